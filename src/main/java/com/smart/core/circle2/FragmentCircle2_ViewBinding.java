/*
 * Connects FragmentCircle2's three view fields to views found by id in the inflated layout and
 * clears them again on unbind. The constructor fails through Utils when a required view is absent
 * or has the wrong type. unbind can run only once, because it nulls target and a second call then
 * throws.
 */
package com.smart.core.circle2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.daozheng.R;

public class FragmentCircle2_ViewBinding implements Unbinder {
  private FragmentCircle2 target;

  @UiThread
  public FragmentCircle2_ViewBinding(FragmentCircle2 target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.colhome_line = Utils.findRequiredView(source, R.id.colhome_line, "field 'colhome_line'");
    target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTab'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCircle2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.colhome_line = null;
    target.mSlidingTab = null;
  }
}
