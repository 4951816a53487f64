/*
 * Binds the five banner-item subviews by id into XWMNewsBannerItemView's public fields and clears
 * them on unbind. The one-argument constructor uses the view itself as the search root, matching
 * ButterKnife.bind(this) in the item view, which runs after the layout has been inflated into it.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

public class XWMNewsBannerItemView_ViewBinding implements Unbinder {
  private XWMNewsBannerItemView target;

  @UiThread
  public XWMNewsBannerItemView_ViewBinding(XWMNewsBannerItemView target) {
    // The item view is both the target and the root searched for ids.
    this(target, target);
  }

  @UiThread
  public XWMNewsBannerItemView_ViewBinding(XWMNewsBannerItemView target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_img, "field 'img'", ImageView.class);
    target.img_bg = Utils.findRequiredViewAsType(source, R.id.banner_item_title_bg, "field 'img_bg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_title, "field 'title'", TextView.class);
    target.contentType = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_content_flag, "field 'contentType'", TextView.class);
    target.mediaType = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_media_flag, "field 'mediaType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XWMNewsBannerItemView target = this.target;
    // A repeated unbind throws, since the first call set target to null before clearing the
    // fields. After unbind, the fields that attachEntity writes to are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.img_bg = null;
    target.title = null;
    target.contentType = null;
    target.mediaType = null;
  }
}
