/*
 * Fills FragmentCircle's three view fields from its inflated layout by id and clears them again on
 * unbind. Butter Knife's required-view lookup throws if an id is missing from the layout, naming
 * the field in its message.
 */
package com.smart.core.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.daozheng.R;

public class FragmentCircle_ViewBinding implements Unbinder {
  private FragmentCircle target;

  @UiThread
  public FragmentCircle_ViewBinding(FragmentCircle target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.colhome_line = Utils.findRequiredView(source, R.id.colhome_line, "field 'colhome_line'");
    target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTab'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCircle target = this.target;
    // unbind may run only once: target is nulled here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.colhome_line = null;
    target.mSlidingTab = null;
  }
}
