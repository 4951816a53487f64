/*
 * Looks up the reply page's list, pull-to-refresh layout, progress view and comment input bar in
 * the fragment's view and stores them in CircleReplyFragment fields. No click listeners are set,
 * so the send button's behaviour belongs to the fragment. unbind clears the same six fields and
 * may run only once.
 */
package com.smart.daozheng.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;

public class CircleReplyFragment_ViewBinding implements Unbinder {
  private CircleReplyFragment target;

  @UiThread
  public CircleReplyFragment_ViewBinding(CircleReplyFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so every id here must
    // exist in the fragment's layout.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.comment_edittext, "field 'commentContent'", EditText.class);
    target.comment_send = Utils.findRequiredViewAsType(source, R.id.comment_send, "field 'comment_send'", ImageView.class);
    // The comment bar is bound as a plain View, so only View methods such as visibility changes
    // can be used on it without a cast.
    target.comment_bar = Utils.findRequiredView(source, R.id.comment_bar, "field 'comment_bar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleReplyFragment target = this.target;
    // A cleared target means unbind already ran; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the old views be freed while the fragment instance lives on.
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mProgress = null;
    target.commentContent = null;
    target.comment_send = null;
    target.comment_bar = null;
  }
}
