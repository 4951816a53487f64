/*
 * Binds the three views that LifeSearchFragment marks with BindView. The constructor finds each
 * one by id in the inflated source view, checks its type and stores it in the fragment's field;
 * unbind sets those fields back to null.
 */
package com.smart.daozheng.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;

public class LifeSearchFragment_ViewBinding implements Unbinder {
  private LifeSearchFragment target;

  @UiThread
  public LifeSearchFragment_ViewBinding(LifeSearchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has a different type, and the
    // description string names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeSearchFragment target = this.target;
    // Because target is cleared on the first call, unbinding a second time throws instead of
    // failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
  }
}
