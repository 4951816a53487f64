/*
 * Returns false from both touch hooks, so this pager never takes a gesture from its children and
 * never acts on one itself. A swipe does not change the page.
 */
package com.smart.core.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手指左右滑动的 ViewPager，只由代码 setCurrentItem 切页（配合顶部标签/底部导航）
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets the child pages still receive and handle their own touches.
        return false;
    }
}
