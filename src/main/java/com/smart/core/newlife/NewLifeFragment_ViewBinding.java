/*
 * Connects NewLifeFragment's pager and tab fields to the views with ids view_pager and
 * sliding_tabs in the given root, and unbind clears them. findRequiredViewAsType fails if a view
 * is missing or of another type; unbind throws when called twice, because the first call nulls
 * target.
 */
package com.smart.core.newlife;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.NoScrollViewPager;
import com.smart.daozheng.R;

public class NewLifeFragment_ViewBinding implements Unbinder {
  private NewLifeFragment target;

  @UiThread
  public NewLifeFragment_ViewBinding(NewLifeFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mTableLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mTableLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewLifeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTableLayout = null;
  }
}
