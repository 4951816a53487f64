/*
 * Fills XWMNewsListActivity's back and titleview fields from its view tree and clears them again
 * on unbind.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

public class XWMNewsListActivity_ViewBinding implements Unbinder {
  private XWMNewsListActivity target;

  @UiThread
  public XWMNewsListActivity_ViewBinding(XWMNewsListActivity target) {
    // Searches from the window's decor view, so the activity's content must be set before this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XWMNewsListActivity_ViewBinding(XWMNewsListActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing, and the message names the field.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XWMNewsListActivity target = this.target;
    // A second unbind throws, because target is set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleview = null;
  }
}
