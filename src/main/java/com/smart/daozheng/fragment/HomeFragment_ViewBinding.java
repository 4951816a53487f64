/*
 * Binds HomeFragment's view pager, divider line and sliding tab bar from an inflated layout, and
 * clears them again on unbind, using ButterKnife's Unbinder contract.
 */
package com.smart.daozheng.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.daozheng.R;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * Each field is looked up by id in source and, where a type is given, cast to it;
     * ButterKnife's required lookup fails if the id is absent from the layout.
     */
    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
        target.colhome_line = Utils.findRequiredView(source, R.id.colhome_line, "field 'colhome_line'");
        target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTab'", SlidingTabLayout.class);
    }

    /**
     * Nulls the fragment's view fields and drops the target, so a second unbind throws instead of
     * silently passing.
     */
    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.colhome_line = null;
        target.mSlidingTab = null;
    }
}
