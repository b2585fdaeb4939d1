package com.bumptech.glide.load.resource.f;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.w;
import com.bumptech.glide.load.resource.bitmap.j;
import com.bumptech.glide.load.resource.bitmap.l;

public class d implements e<Bitmap, j> {

    private final Resources resources;
    private final com.bumptech.glide.load.engine.a.e bitmapPool;

    /**
     * Takes the pool from the Glide singleton, so Glide must be usable with this context.
     */
    public d(Context context) {
        this(context.getResources(), Glide.get(context).getBitmapPool());
    }

    public d(Resources resources, com.bumptech.glide.load.engine.a.e bitmapPool) {
        this.resources = resources;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public w<j> transcode(w<Bitmap> toTranscode) {
        // The bitmap comes from the incoming resource, and the pool is handed to the wrapper
        // created below.
        j drawable = new j(resources, toTranscode.get());
        return new l(drawable, bitmapPool);
    }

    @Override
    public String getId() {
        return "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
