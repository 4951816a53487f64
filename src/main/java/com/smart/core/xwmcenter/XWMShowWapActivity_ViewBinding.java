/*
 * Binds the activity's public view fields to views found under a root view and clears them again
 * on unbind. The one-argument constructor uses the window's decor view as that root. The Butter
 * Knife helper methods throw if a required view is missing or has the wrong type.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

public class XWMShowWapActivity_ViewBinding implements Unbinder {
  private XWMShowWapActivity target;

  @UiThread
  public XWMShowWapActivity_ViewBinding(XWMShowWapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XWMShowWapActivity_ViewBinding(XWMShowWapActivity target, View source) {
    this.target = target;

    // back is taken as a plain View, while the other fields are checked against their declared
    // class.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.live_share, "field 'share'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.wap_progress, "field 'mProgressBar'", ProgressBar.class);
    // This is the container that loadData fills with the web view.
    target.mViewParent = Utils.findRequiredViewAsType(source, R.id.newsplayer_webview, "field 'mViewParent'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XWMShowWapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a second unbind call throws instead
    // of running again.
    this.target = null;

    target.back = null;
    target.titleview = null;
    target.share = null;
    target.mProgressBar = null;
    target.mViewParent = null;
  }
}
