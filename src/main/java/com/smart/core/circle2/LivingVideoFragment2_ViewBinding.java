/*
 * Connects LivingVideoFragment2's RecyclerView, progress view, SwipeRefreshLayout and upload
 * button to views found by id in the inflated layout, and sets them to null on unbind. Each lookup
 * goes through Utils, which fails when the id is absent or the view has another type. unbind works
 * only once: it clears target first, so a second call throws IllegalStateException.
 */
package com.smart.core.circle2;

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

public class LivingVideoFragment2_ViewBinding implements Unbinder {
  private LivingVideoFragment2 target;

  @UiThread
  public LivingVideoFragment2_ViewBinding(LivingVideoFragment2 target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.circle_upload = Utils.findRequiredViewAsType(source, R.id.circle_upload, "field 'circle_upload'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivingVideoFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
    target.circle_upload = null;
  }
}
