/*
 * Wires Circle2Activity's back and titleview fields to views found under the activity's decor
 * view, and clears them again on unbind.
 */
package com.smart.core.circle2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

public class Circle2Activity_ViewBinding implements Unbinder {
  private Circle2Activity target;

  @UiThread
  public Circle2Activity_ViewBinding(Circle2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Circle2Activity_ViewBinding(Circle2Activity target, View source) {
    this.target = target;

    // The required-view lookups throw when the id is absent from the layout; the title id comes
    // from the com.smart.photo R class rather than the app's own.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Circle2Activity target = this.target;
    // A second unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleview = null;
  }
}
