/*
 * Binds three views of LiveFragmentActivity (back, title and top image) by resource id, using
 * Butter Knife lookups that throw when a view is missing or has the wrong class. unbind nulls
 * those fields and the target, and a second call throws.
 */
package com.smart.daozheng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

public class LiveFragmentActivity_ViewBinding implements Unbinder {
  private LiveFragmentActivity target;

  @UiThread
  public LiveFragmentActivity_ViewBinding(LiveFragmentActivity target) {
    // Uses the window decor view as the root, so ids anywhere in the activity layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveFragmentActivity_ViewBinding(LiveFragmentActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.titleview = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleview'", TextView.class);
    target.main_topimg = Utils.findRequiredViewAsType(source, R.id.main_topimg, "field 'main_topimg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFragmentActivity target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleview = null;
    target.main_topimg = null;
  }
}
