/*
 * Binds the back button and title view of the order screen by id, and clears them on unbind.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

public class XWMOrderActivity_ViewBinding
implements Unbinder
{
  private XWMOrderActivity target;
  
  @UiThread
  public XWMOrderActivity_ViewBinding(XWMOrderActivity paramXWMOrderActivity)
  {
    // Looks up the views under the window's decor view, which covers the whole activity layout.
    this(paramXWMOrderActivity, paramXWMOrderActivity.getWindow().getDecorView());
  }
  
  @UiThread
  public XWMOrderActivity_ViewBinding(XWMOrderActivity paramXWMOrderActivity, View paramView)
  {
    this.target = paramXWMOrderActivity;
    // findRequiredView throws if the id is missing, and the field name in the message identifies
    // which view failed.
    paramXWMOrderActivity.back = Utils.findRequiredView(paramView, R.id.back, "field 'back'");
    paramXWMOrderActivity.titleview = Utils.findRequiredViewAsType(paramView, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    XWMOrderActivity localXWMOrderActivity = this.target;
    if (localXWMOrderActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    localXWMOrderActivity.back = null;
    localXWMOrderActivity.titleview = null;
  }
}
