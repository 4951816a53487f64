/*
 * Binds four views from the home fragment's layout into the fragment's fields by resource id, and
 * clears them again on unbind. The constructor looks each view up under the given root. If a view
 * is missing or has the wrong type, it throws an exception naming the field. unbind may be called
 * once only.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;

public class XWMHomeFragment_ViewBinding implements Unbinder {
  private XWMHomeFragment target;

  @UiThread
  public XWMHomeFragment_ViewBinding(XWMHomeFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.home_order = Utils.findRequiredViewAsType(source, R.id.home_order, "field 'home_order'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before clearing. A second unbind
    // then fails the check and throws instead of touching the fragment again.
    XWMHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
    target.home_order = null;
  }
}
