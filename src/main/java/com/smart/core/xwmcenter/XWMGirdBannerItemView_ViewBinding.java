/*
 * Binds XWMGirdBannerItemView's RecyclerView field by id and sets it back to null on unbind.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

public class XWMGirdBannerItemView_ViewBinding implements Unbinder {
  private XWMGirdBannerItemView target;

  @UiThread
  public XWMGirdBannerItemView_ViewBinding(XWMGirdBannerItemView target) {
    // Uses the view itself as the root to search, which matches ButterKnife.bind(this) in the
    // view's inflating constructor.
    this(target, target);
  }

  @UiThread
  public XWMGirdBannerItemView_ViewBinding(XWMGirdBannerItemView target, View source) {
    this.target = target;

    target.gridview = Utils.findRequiredViewAsType(source, R.id.recycle_bianming_item, "field 'gridview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XWMGirdBannerItemView target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridview = null;
  }
}
