/*
 * Fills the view fields of TVFragment from the inflated layout and nulls them in unbind. The
 * constructor does one typed, required lookup per field: six RecyclerViews, four TextViews, five
 * LinearLayouts, the IJKPlayerView, the SwipeRefreshLayout, an ImageView and an EditText. unbind
 * clears the same nineteen fields in the same order and throws if called twice.
 */
package com.smart.daozheng.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

public class TVFragment_ViewBinding implements Unbinder {
  private TVFragment target;

  @UiThread
  public TVFragment_ViewBinding(TVFragment target, View source) {
    this.target = target;

    // The id and the field name match for most entries, but the text and "more" views do not, so
    // check the ids below before renaming a field or a layout id.
    target.rv_top_text = Utils.findRequiredViewAsType(source, R.id.rv_top_text, "field 'rv_top_text'", RecyclerView.class);
    target.rv_mid_moudle = Utils.findRequiredViewAsType(source, R.id.rv_mid_moudle, "field 'rv_mid_moudle'", RecyclerView.class);
    target.rv_news = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'rv_news'", RecyclerView.class);
    target.rv_jinxuan = Utils.findRequiredViewAsType(source, R.id.rv_jinxuan, "field 'rv_jinxuan'", RecyclerView.class);
    target.rv_zhuanti = Utils.findRequiredViewAsType(source, R.id.rv_zhuanti, "field 'rv_zhuanti'", RecyclerView.class);
    target.rv_zhibo = Utils.findRequiredViewAsType(source, R.id.rv_zhibo, "field 'rv_zhibo'", RecyclerView.class);
    // The four TextView fields map to ids text1 through text4 in order: tv_news, tv_lm, tv_zt and
    // tv_zb.
    target.tv_news = Utils.findRequiredViewAsType(source, R.id.text1, "field 'tv_news'", TextView.class);
    target.tv_lm = Utils.findRequiredViewAsType(source, R.id.text2, "field 'tv_lm'", TextView.class);
    target.tv_zt = Utils.findRequiredViewAsType(source, R.id.text3, "field 'tv_zt'", TextView.class);
    target.tv_zb = Utils.findRequiredViewAsType(source, R.id.text4, "field 'tv_zb'", TextView.class);
    // The three "more" layouts map to layout_more_1, layout_more_3 and layout_more_4; there is no
    // field for layout_more_2.
    target.layout_more_news = Utils.findRequiredViewAsType(source, R.id.layout_more_1, "field 'layout_more_news'", LinearLayout.class);
    target.layout_more_zt = Utils.findRequiredViewAsType(source, R.id.layout_more_3, "field 'layout_more_zt'", LinearLayout.class);
    target.layout_more_zb = Utils.findRequiredViewAsType(source, R.id.layout_more_4, "field 'layout_more_zb'", LinearLayout.class);
    target.ll_tv_top = Utils.findRequiredViewAsType(source, R.id.ll_tv_top, "field 'll_tv_top'", LinearLayout.class);
    target.ll_rv = Utils.findRequiredViewAsType(source, R.id.ll_rv, "field 'll_rv'", LinearLayout.class);
    // The player view field is bound to the id test_player, and the refresh layout below to
    // refreshLayout, not swipe_refresh_layout.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.test_player, "field 'mPlayerView'", IJKPlayerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.img_seach = Utils.findRequiredViewAsType(source, R.id.img_seach, "field 'img_seach'", ImageView.class);
    // The EditText field mEditText is bound to the id et_secah.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_secah, "field 'mEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVFragment target = this.target;
    // The null check on target makes a second unbind fail with IllegalStateException instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here, so TVFragment must not use these
    // views after unbind.
    target.rv_top_text = null;
    target.rv_mid_moudle = null;
    target.rv_news = null;
    target.rv_jinxuan = null;
    target.rv_zhuanti = null;
    target.rv_zhibo = null;
    target.tv_news = null;
    target.tv_lm = null;
    target.tv_zt = null;
    target.tv_zb = null;
    target.layout_more_news = null;
    target.layout_more_zt = null;
    target.layout_more_zb = null;
    target.ll_tv_top = null;
    target.ll_rv = null;
    target.mPlayerView = null;
    target.mRefreshLayout = null;
    target.img_seach = null;
    target.mEditText = null;
  }
}
