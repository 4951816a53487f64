/*
 * Assigns TVPlayFragment's RecyclerView and progress view from the inflated layout by id, and
 * nulls both in unbind. unbind may run only once: the saved target is cleared, and a second call
 * throws IllegalStateException.
 */
package com.smart.daozheng.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;

public class TVPlayFragment_ViewBinding implements Unbinder {
  private TVPlayFragment target;

  @UiThread
  public TVPlayFragment_ViewBinding(TVPlayFragment target, View source) {
    this.target = target;

    // The ids recycle and circle_progress are the same ones SubjectListFragment's binding uses, so
    // both layouts must define them.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVPlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgress = null;
  }
}
