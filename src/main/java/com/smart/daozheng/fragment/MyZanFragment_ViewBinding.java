/*
 * Wires a MyZanFragment to its layout: the constructor finds each view by id, assigns it to the
 * fragment, and sends clicks on delete_all and delete_more to the fragment's single onViewClicked
 * handler. unbind undoes all of it, nulling the fragment's view fields and clearing both
 * listeners, and may be called only once after construction.
 */
package com.smart.daozheng.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;

public class MyZanFragment_ViewBinding implements Unbinder {
  private MyZanFragment target;

  /**
   * Kept so unbind can still reach this view and remove its listener after the fragment's own
   * delete_all field has been nulled.
   */
  private View viewDeleteAll;

  private View viewDeleteMore;

  @UiThread
  public MyZanFragment_ViewBinding(final MyZanFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of an incompatible type makes this lookup throw immediately rather
    // than returning null.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.check_rl = Utils.findRequiredView(source, R.id.check_rl, "field 'check_rl'");
    view = Utils.findRequiredView(source, R.id.delete_all, "field 'delete_all' and method 'onViewClicked'");
    target.delete_all = Utils.castView(view, R.id.delete_all, "field 'delete_all'", TextView.class);
    viewDeleteAll = view;
    // Both listeners forward to the same onViewClicked, which must tell the two apart by the view
    // passed in; the debouncing wrapper drops repeat clicks that arrive before it resets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_more, "field 'delete_more' and method 'onViewClicked'");
    target.delete_more = Utils.castView(view, R.id.delete_more, "field 'delete_more'", TextView.class);
    viewDeleteMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyZanFragment target = this.target;
    // Calling unbind twice throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
    target.check_rl = null;
    target.delete_all = null;
    target.delete_more = null;

    // Clearing the listeners drops the last references from these views back to the fragment held
    // by the anonymous classes.
    viewDeleteAll.setOnClickListener(null);
    viewDeleteAll = null;
    viewDeleteMore.setOnClickListener(null);
    viewDeleteMore = null;
  }
}
