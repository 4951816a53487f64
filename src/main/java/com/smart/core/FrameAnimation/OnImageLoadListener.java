/*
 * Callbacks FrameAnimation invokes for each decoded frame and once when a non-looping run ends.
 */
package com.smart.core.FrameAnimation;

import android.graphics.drawable.BitmapDrawable;

/**
 * 逐帧动画的回调：每解出一帧回调 onImageLoad，不循环的动画放完后回调 onFinish
 */
public interface OnImageLoadListener {

    void onImageLoad(BitmapDrawable drawable);

    void onFinish();
}
