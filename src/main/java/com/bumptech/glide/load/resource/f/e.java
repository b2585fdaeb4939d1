package com.bumptech.glide.load.resource.f;

import com.bumptech.glide.load.engine.Resource;

/**
 *
 * 从Z -> R 类型的转换
 */
public interface e<Z, R> {
    /**
     * Converts a resource holding Z into one holding R, e.g. Bitmap to GlideBitmapDrawable in d.
     */
    Resource<R> transcode(Resource<Z> toTranscode);

    String getId();
}
