/*
 * Binds the pager and tab views of an AllLifeFragment by id from its inflated view and clears them
 * on unbind. findRequiredViewAsType fails when a view is missing or has another type.
 */
package com.smart.core.newlife;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.daozheng.R;

public class AllLifeFragment_ViewBinding implements Unbinder {
  private AllLifeFragment target;

  @UiThread
  public AllLifeFragment_ViewBinding(AllLifeFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTab'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllLifeFragment target = this.target;
    // unbind may run once per binding; a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSlidingTab = null;
  }
}
