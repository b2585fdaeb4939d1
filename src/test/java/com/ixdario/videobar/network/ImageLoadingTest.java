package com.ixdario.videobar.network;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.f.b;
import com.bumptech.glide.load.resource.f.c;
import com.bumptech.glide.load.resource.f.d;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifResourceDecoder;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;
import com.ixdario.videobar.AppTestCase;
import com.ixdario.videobar.R;

import org.junit.Test;

import java.io.ByteArrayInputStream;

import de.hdodenhof.circleimageview.CircleImageView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImageLoadingTest extends AppTestCase {

    private static final byte[] GIF = Base64.decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==", 0);

    private <T extends ImageView> T sized(T view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(48, 48));
        return view;
    }

    /** What the view ends up showing, past a cross-fade from the placeholder. */
    private static Drawable shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof LayerDrawable ? ((LayerDrawable) drawable).getDrawable(1) : drawable;
    }

    @Test
    public void circleViewsGetABitmapAndPlainOnesTheirPlaceholderFirst() {
        CircleImageView avatar = sized(new CircleImageView(app));
        ImageView plain = sized(new ImageView(app));
        String url = server.baseUrl() + "files/thumb/303.png";
        ImageLoader.load(app, avatar, url);
        ImageLoader.load(app, plain, url, R.drawable.loading_small);

        assertEquals(R.drawable.loading_small, shadowOf(plain.getDrawable()).getCreatedFromResId());
        assertNotNull(plain.getTag(R.id.glide_tag_id)); // MyGlideModule's tag id, read from the manifest
        assertNull(plain.getTag());
        waitFor(() -> avatar.getDrawable() != null && shown(plain) instanceof GlideBitmapDrawable);
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void transcodersWrapBitmapsAndUnwrapGifs() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        d bitmapTranscoder = new d(app);
        Resource<GlideBitmapDrawable> drawable = bitmapTranscoder.transcode(new SimpleResource<>(bitmap));
        assertSame(bitmap, drawable.get().getBitmap());

        Resource<GifDrawable> gif = new GifResourceDecoder(app).decode(new ByteArrayInputStream(GIF), 1, 1);
        assertArrayEquals(GIF, new c().transcode(gif).get());

        b either = new b(bitmapTranscoder);
        Resource<GlideDrawable> fromBitmap = either.transcode(new SimpleResource<>(
                new GifBitmapWrapper(new SimpleResource<>(bitmap), null)));
        assertSame(bitmap, ((GlideBitmapDrawable) fromBitmap.get()).getBitmap());
        GlideDrawable fromGif = either.transcode(new SimpleResource<>(new GifBitmapWrapper(null, gif))).get();
        assertArrayEquals(GIF, ((GifDrawable) fromGif).getData());
    }
}
