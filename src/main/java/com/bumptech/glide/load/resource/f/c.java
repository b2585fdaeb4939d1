package com.bumptech.glide.load.resource.f;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Unwraps the resource and wraps the bytes returned by getData() in a new resource.
 */
public class c implements e<GifDrawable, byte[]> {

    @Override
    public Resource<byte[]> transcode(Resource<GifDrawable> resource) {
        GifDrawable data = resource.get();
        return new BytesResource(data.getData());
    }

    @Override
    public String getId() {
        return "GifDrawableBytesTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
