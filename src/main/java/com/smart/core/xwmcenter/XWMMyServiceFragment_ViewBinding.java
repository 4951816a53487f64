/*
 * Fills XWMMyServiceFragment's RecyclerView, CircleProgressView and SwipeRefreshLayout fields from
 * its layout by id. Binding fails if any of the three is missing or has another type. As an
 * Unbinder, it nulls those fields again on unbind.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;

public class XWMMyServiceFragment_ViewBinding implements Unbinder {
  private XWMMyServiceFragment target;

  @UiThread
  public XWMMyServiceFragment_ViewBinding(XWMMyServiceFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XWMMyServiceFragment target = this.target;
    // Guards against unbinding twice. target is cleared before the fields, so afterwards the
    // binding holds no fragment reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
  }
}
