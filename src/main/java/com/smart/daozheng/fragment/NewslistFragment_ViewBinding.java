/*
 * Binds the list, progress spinner and swipe-refresh container of a NewslistFragment by id from
 * its inflated view, and nulls them again in unbind. No click handlers are wired, so unbind only
 * has fields to clear.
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

public class NewslistFragment_ViewBinding implements Unbinder {
  private NewslistFragment target;

  @UiThread
  public NewslistFragment_ViewBinding(NewslistFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view's type does not match, so the fragment
    // never receives a null view from binding.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewslistFragment target = this.target;
    // unbind can run once; a repeat call throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
  }
}
