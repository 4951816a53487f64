/*
 * One no-argument callback fired on a single tap.
 */
package com.smart.core.listener;

/**
 * 看图页单击图片的回调。
 */
public interface SingleTapListener {
    void singleTap();
}
