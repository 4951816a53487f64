/*
 * Binds the views of a LivingFragment layout to the fragment's fields and later clears them. The
 * constructor looks up each view by id under the given root view and assigns it to the matching
 * field. unbind must be called once to null those fields; a second call throws because the target
 * reference is cleared on the first.
 */
package com.smart.daozheng.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.smart.daozheng.R;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;
import general.smart.uicompotent.banner.BannerView;

public class LivingFragment_ViewBinding implements Unbinder {
  private LivingFragment target;

  @UiThread
  public LivingFragment_ViewBinding(LivingFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // layout ids and field types must stay in step.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.test_player, "field 'mPlayerView'", IJKPlayerView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.live_radio_fl, "field 'mFrameLayout'", FrameLayout.class);
    target.vod_fl = Utils.findRequiredViewAsType(source, R.id.vod_fl, "field 'vod_fl'", FrameLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.vod_banner, "field 'bannerView'", BannerView.class);
    target.mhsv = Utils.findRequiredViewAsType(source, R.id.live_mhsv, "field 'mhsv'", CommonTabLayout.class);
    target.radio_top = Utils.findRequiredViewAsType(source, R.id.live_radio_top, "field 'radio_top'", RadioGroup.class);
    // vod_line is bound as a plain View, so no type check is made for it.
    target.vod_line = Utils.findRequiredView(source, R.id.vod_line, "field 'vod_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LivingFragment target = this.target;
    // Clearing target before the fields makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerView = null;
    target.mFrameLayout = null;
    target.vod_fl = null;
    target.bannerView = null;
    target.mhsv = null;
    target.radio_top = null;
    target.vod_line = null;
  }
}
