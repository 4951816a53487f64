/*
 * Binds each view field of RecordInfoActivity to its layout view and clears the fields again. The
 * one-argument constructor searches the activity's decor view. The two-argument constructor looks
 * up each id in the given source view; the findRequired lookups fail with the quoted field name
 * when a view is missing or has the wrong type. unbind nulls the stored target before clearing
 * every field, so calling it a second time throws IllegalStateException.
 */
package com.smart.core.creditshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

import general.smart.uicompotent.banner.BannerView;

public class RecordInfoActivity_ViewBinding implements Unbinder {
  private RecordInfoActivity target;

  @UiThread
  public RecordInfoActivity_ViewBinding(RecordInfoActivity target) {
    // The decor view spans the whole window, so the activity's content view must already be set
    // for the ids to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordInfoActivity_ViewBinding(RecordInfoActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    // titleview is looked up with the id from com.smart.photo.R, matching its @BindView
    // annotation.
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.goods_head_banner, "field 'bannerView'", BannerView.class);
    target.goods_title = Utils.findRequiredViewAsType(source, R.id.goods_title, "field 'goods_title'", TextView.class);
    target.goods_status = Utils.findRequiredViewAsType(source, R.id.goods_status, "field 'goods_status'", TextView.class);
    target.goods_time = Utils.findRequiredViewAsType(source, R.id.goods_time, "field 'goods_time'", TextView.class);
    target.goods_points = Utils.findRequiredViewAsType(source, R.id.goods_points, "field 'goods_points'", TextView.class);
    target.goods_amount = Utils.findRequiredViewAsType(source, R.id.goods_amount, "field 'goods_amount'", TextView.class);
    target.goods_numbers = Utils.findRequiredViewAsType(source, R.id.goods_numbers, "field 'goods_numbers'", TextView.class);
    // back and goods_linear are plain Views, so they are fetched without a type check.
    target.goods_linear = Utils.findRequiredView(source, R.id.goods_linear, "field 'goods_linear'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleview = null;
    target.bannerView = null;
    target.goods_title = null;
    target.goods_status = null;
    target.goods_time = null;
    target.goods_points = null;
    target.goods_amount = null;
    target.goods_numbers = null;
    target.goods_linear = null;
  }
}
