/*
 * ButterKnife-style binder that finds six required views in a VodLiveFragment's root view by id:
 * the module grid, the radio image, the top radio image, the video player, the refresh layout and
 * the segment tab bar. It stores each one, cast to its declared type, into the fragment's public
 * fields. unbind nulls all six fields and keeps no reference to the fragment, so it can run only
 * once.
 */
package com.smart.daozheng.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.smart.daozheng.R;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

public class VodLiveFragment_ViewBinding implements Unbinder {
  private VodLiveFragment target;

  @UiThread
  public VodLiveFragment_ViewBinding(VodLiveFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted field
    // name is included in that message.
    target.recyclerview_vod = Utils.findRequiredViewAsType(source, R.id.recyclerview_vod, "field 'recyclerview_vod'", RecyclerView.class);
    // The id recyclerview_radio is bound as an ImageView, which matches the fragment field's type.
    target.recyclerview_radio = Utils.findRequiredViewAsType(source, R.id.recyclerview_radio, "field 'recyclerview_radio'", ImageView.class);
    target.radio_topimg = Utils.findRequiredViewAsType(source, R.id.radio_topimg, "field 'radio_topimg'", ImageView.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.test_player, "field 'mPlayerView'", IJKPlayerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.tabLayout_2 = Utils.findRequiredViewAsType(source, R.id.tl_2, "field 'tabLayout_2'", SegmentTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VodLiveFragment target = this.target;
    // A second call fails because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview_vod = null;
    target.recyclerview_radio = null;
    target.radio_topimg = null;
    target.mPlayerView = null;
    target.mRefreshLayout = null;
    target.tabLayout_2 = null;
  }
}
