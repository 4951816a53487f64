/*
 * Binds GirdBannerItemView's gridview field to the recycle_bianming_item RecyclerView found under
 * a source view, and sets it back to null on unbind.
 */
package com.smart.daozheng.banner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

public class GirdBannerItemView_ViewBinding implements Unbinder {
  private GirdBannerItemView target;

  @UiThread
  public GirdBannerItemView_ViewBinding(GirdBannerItemView target) {
    // Searches the target's own view tree.
    this(target, target);
  }

  @UiThread
  public GirdBannerItemView_ViewBinding(GirdBannerItemView target, View source) {
    this.target = target;

    target.gridview = Utils.findRequiredViewAsType(source, R.id.recycle_bianming_item, "field 'gridview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GirdBannerItemView target = this.target;
    // A second unbind throws because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridview = null;
  }
}
