/*
 * Applies a shared set of Glide options to a request: the given disk cache strategy, a placeholder
 * drawable resource shown while loading, and no animation; it returns the resulting chained
 * request.
 */
package com.smart.core.circle;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideRequest;

/**
 * 功能描述：Glide配置类
 */
public final class GlideOptions {
    public static GlideRequest applyOptions(GlideRequest glideRequest, DiskCacheStrategy diskCacheStrategy, int imageDefault) {
        glideRequest = glideRequest.diskCacheStrategy(diskCacheStrategy)
                                   .placeholder(imageDefault)
                                   .dontAnimate();
        return glideRequest;
    }

}
