package com.bumptech.glide.load.resource.f;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;

/**
 * Picks the bitmap side of the wrapper when it has one and passes it through the given transcoder;
 * otherwise it returns the wrapper's GIF resource. Both branches rely on raw casts.
 */
public class b implements com.bumptech.glide.load.resource.f.e<GifBitmapWrapper, GlideDrawable> {

    private final com.bumptech.glide.load.resource.f.e<Bitmap, GlideBitmapDrawable> bitmapTranscoder;

    public b(com.bumptech.glide.load.resource.f.e<Bitmap, GlideBitmapDrawable> bitmapTranscoder) {
        this.bitmapTranscoder = bitmapTranscoder;
    }

    @Override
    public Resource<GlideDrawable>
    transcode(Resource<GifBitmapWrapper> resource) {
        GifBitmapWrapper gifBitmap = resource.get();
        Resource<Bitmap> bitmapResource = gifBitmap.getBitmapResource();

        // The bitmap resource takes priority, so the GIF resource is only returned when no bitmap
        // resource is present.
        if (bitmapResource != null) {
            Resource<GlideBitmapDrawable> jResource = bitmapTranscoder.transcode(bitmapResource);

            return (Resource) jResource;
        } else {
            return ((Resource) gifBitmap.getGifResource());
        }
    }

    @Override
    public String getId() {
        return "GifBitmapWrapperDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
