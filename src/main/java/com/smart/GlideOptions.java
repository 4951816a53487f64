/*
 * Narrows RequestOptions.apply so chained calls keep the GlideOptions type.
 */
package com.smart;

import com.bumptech.glide.request.RequestOptions;

/**
 * GlideRequest/GlideRequests 使用的 RequestOptions 子类：apply 返回 GlideOptions，
 * 其余选项沿用父类（父类在 autoClone 时的 clone 保留本类的类型）。
 */
public final class GlideOptions extends RequestOptions {

    @Override
    public GlideOptions apply(RequestOptions other) {
        // The cast relies on super.apply handing back an object of this class.
        return (GlideOptions) super.apply(other);
    }
}
