/*
 * Loads one thumbnail URL from the test server through ImageLoader into a circular avatar view and
 * into a plain view given a placeholder. The plain view shows its placeholder resource at once and
 * holds Glide's request under the tag id of the module named in the manifest, so its untagged slot
 * stays empty; both views then end with a bitmap, the plain one read through shown in case a
 * cross-fade wraps the result.
 */
package com.ixdario.videobar.network;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.ixdario.videobar.AppTestCase;
import com.ixdario.videobar.R;

import org.junit.Test;

import de.hdodenhof.circleimageview.CircleImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImageLoadingTest extends AppTestCase {

    private <T extends ImageView> T sized(T view) {
        // A fixed 48 by 48 size gives Glide a target size, since these views are never laid out.
        view.setLayoutParams(new ViewGroup.LayoutParams(48, 48));
        return view;
    }

    /** What the view ends up showing, past a cross-fade from the placeholder. */
    private static Drawable shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        // During a cross-fade the view holds a layered drawable whose layer 0 is the placeholder
        // and layer 1 the loaded image.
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
}
