/*
 * An ImageView that drops its drawable when detached, before the usual detach handling, so it no
 * longer holds a frame bitmap.
 */
package com.smart.core.FrameAnimation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 离开窗口时放开所显示的图片，帧图的 Bitmap 才能被缓存复用或回收
 */
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Once reattached, the view shows nothing until a drawable is set again.
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }
}
