/*
 * Hands every touch to the standard ViewPager, but an IllegalArgumentException thrown while
 * intercepting or handling a touch is caught and reported as "not handled". A bad multi-touch
 * event is then dropped instead of crashing the view.
 */
package com.smart.core.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图的 ViewPager：图片放大后由 MatrixImageView 接管拖动；
 * 双指缩放时 ViewPager 可能抛出的 pointer index 越界在这里吞掉
 */
public class MatrixViewPager extends ViewPager {

    public MatrixViewPager(Context context) {
        super(context);
    }

    public MatrixViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Returning false means the pager neither intercepts nor consumes this event. The next
            // event goes through the normal path again.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
