package com.bumptech.glide.load.resource.f;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.w;
import com.bumptech.glide.load.resource.bitmap.j;

/**
 * Picks the bitmap side of the wrapper when it has one and passes it through the given transcoder;
 * otherwise it returns the wrapper's GIF resource. Both branches rely on raw casts.
 */
public class b implements com.bumptech.glide.load.resource.f.e<com.bumptech.glide.load.resource.e.a, com.bumptech.glide.load.resource.b.b> {

    private final com.bumptech.glide.load.resource.f.e<Bitmap, j> bitmapTranscoder;

    public b(com.bumptech.glide.load.resource.f.e<Bitmap, j> bitmapTranscoder) {
        this.bitmapTranscoder = bitmapTranscoder;
    }

    @Override
    public w<com.bumptech.glide.load.resource.b.b>
    transcode(w<com.bumptech.glide.load.resource.e.a> resource) {
        com.bumptech.glide.load.resource.e.a gifBitmap = resource.get();
        w<Bitmap> bitmapResource = gifBitmap.getBitmapResource();

        // The bitmap resource takes priority, so the GIF resource is only returned when no bitmap
        // resource is present.
        if (bitmapResource != null) {
            w<j> jResource = bitmapTranscoder.transcode(bitmapResource);

            return (w) jResource;
        } else {
            return ((w) gifBitmap.getGifResource());
        }
    }

    @Override
    public String getId() {
        return "GifBitmapWrapperDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
