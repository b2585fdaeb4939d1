package com.bumptech.glide.load.resource.f;

import com.bumptech.glide.load.engine.w;

/**
 * Unwraps the resource and wraps the bytes returned by getData() in a new resource.
 */
public class c implements e<com.bumptech.glide.load.resource.d.b, byte[]> {

    @Override
    public w<byte[]> transcode(w<com.bumptech.glide.load.resource.d.b> resource) {
        com.bumptech.glide.load.resource.d.b data = resource.get();
        return new com.bumptech.glide.load.resource.a.a(data.getData());
    }

    @Override
    public String getId() {
        return "GifDrawableBytesTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
