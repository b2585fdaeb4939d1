/*
 * Configures Glide while it builds its instance: it sets the view tag id Glide uses and a disk
 * cache in the app's internal cache directory.
 */
package com.ixdario.videobar.network;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.ixdario.videobar.R;

public class MyGlideModule implements GlideModule {
    @Override
    public void applyOptions(final Context context, final GlideBuilder builder) {
        setTagId();

        // 定义图片硬盘缓存的大小和存放缓存图片的目录名称
        int cacheSize = 1024 * 1024 * 50; // 图片硬盘缓存的容量(字节)
        // 1024 * 1024 * 50 is 52,428,800 bytes, kept in the image_cache folder.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "image_cache", cacheSize));
    }

    private static void setTagId() {
        // Glide stores its request on each view under this id, which leaves the view's plain tag
        // free for app code.
        ViewTarget.setTagId(R.id.glide_tag_id);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }

}
