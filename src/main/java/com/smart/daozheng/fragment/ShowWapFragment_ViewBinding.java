/*
 * Attaches ShowWapFragment's container and progress bar to views found by id in the inflated
 * layout, failing if either is missing or has the wrong type. unbind clears both fields, and
 * calling it a second time throws IllegalStateException.
 */
package com.smart.daozheng.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

public class ShowWapFragment_ViewBinding implements Unbinder {
  private ShowWapFragment target;

  @UiThread
  public ShowWapFragment_ViewBinding(ShowWapFragment target, View source) {
    this.target = target;

    target.mViewParent = Utils.findRequiredViewAsType(source, R.id.newsplayer_webview, "field 'mViewParent'", ViewGroup.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.wap_progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowWapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewParent = null;
    target.mProgressBar = null;
  }
}
