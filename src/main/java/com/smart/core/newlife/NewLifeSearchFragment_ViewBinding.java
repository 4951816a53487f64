/*
 * Connects NewLifeSearchFragment's five view fields to views in its inflated layout, looked up by
 * id, and sets them back to null on unbind.
 */
package com.smart.core.newlife;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;

public class NewLifeSearchFragment_ViewBinding implements Unbinder {
  private NewLifeSearchFragment target;

  @UiThread
  public NewLifeSearchFragment_ViewBinding(NewLifeSearchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if a view with that id is missing or has the wrong type, so
    // binding either sets all fields or stops.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.top_search = Utils.findRequiredViewAsType(source, R.id.top_search, "field 'top_search'", TextView.class);
    target.top_search_layout = Utils.findRequiredViewAsType(source, R.id.top_search_layout, "field 'top_search_layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewLifeSearchFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's null checks in showProgress, hideProgress and finishLoadData see
    // the views as gone.
    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
    target.top_search = null;
    target.top_search_layout = null;
  }
}
