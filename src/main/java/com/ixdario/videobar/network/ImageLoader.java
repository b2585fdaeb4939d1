/*
 * Loads an image URL into an ImageView through Glide, optionally with a placeholder resource shown
 * while loading.
 */
package com.ixdario.videobar.network;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 图片缓存加载工具
 */
public class ImageLoader {

    /**
     * 加载网络图片（默认加载方式）
     *
     * @param context   上下文
     * @param imageView 要显示的容器
     * @param url       图片地址
     */
    public static void load(Context context, ImageView imageView, String url) {
        // A CircleImageView gets the image as a plain bitmap with no crossfade, so it is never
        // handed the transition drawable a fade would use; other views take Glide's default load.
        if (imageView instanceof CircleImageView) {
            Glide.with(context).load(url).asBitmap().dontAnimate().into(imageView);
        } else {
            Glide.with(context).load(url).into(imageView);
        }
    }

    /**
     * @param resId 占位图资源ID
     */
    public static void load(Context context, ImageView imageView, String url, int resId) {
        if (imageView instanceof CircleImageView) {
            Glide.with(context).load(url).asBitmap().placeholder(resId)
                    .dontAnimate().into(imageView);
        } else {
            Glide.with(context).load(url).placeholder(resId).into(imageView);
        }
    }

}
