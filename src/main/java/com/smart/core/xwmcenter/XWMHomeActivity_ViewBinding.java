/*
 * Connects XWMHomeActivity's back button, pager and tab strip to the views in its layout, and
 * clears those fields again on unbind.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.daozheng.R;

public class XWMHomeActivity_ViewBinding implements Unbinder {
  private XWMHomeActivity target;

  @UiThread
  public XWMHomeActivity_ViewBinding(XWMHomeActivity target) {
    // Searches the window's whole decor view, so the ids may sit anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XWMHomeActivity_ViewBinding(XWMHomeActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has the wrong class, and the quoted
    // field name appears in the message.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTab'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XWMHomeActivity target = this.target;
    // unbind works only once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above fails on any later call.
    this.target = null;

    target.back = null;
    target.mViewPager = null;
    target.mSlidingTab = null;
  }
}
