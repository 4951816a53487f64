/*
 * Binds the views of a LiveActivity's live-playback screen into that activity's fields by resource
 * id, and clears them again. The one-argument constructor searches the activity window's decor
 * view, while the two-argument one accepts any root view to search. Each lookup goes through
 * Butter Knife's findRequiredView or findRequiredViewAsType, which throw when the id is absent or,
 * for typed lookups, when the view has another class. The quoted field name is used in that error
 * message. unbind nulls every bound field along with the stored target, so it can run only once
 * per binding.
 */
package com.smart.daozheng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.smart.daozheng.R;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

public class LiveActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value here marks the bindings as already cleared.
   */
  private LiveActivity target;

  @UiThread
  public LiveActivity_ViewBinding(LiveActivity target) {
    // Passes the decor view so that every lookup below searches the whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveActivity_ViewBinding(LiveActivity target, View source) {
    this.target = target;

    // Lookups run in this order, and the first missing or mistyped view throws, which leaves the
    // fields assigned before it already set.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.test_player, "field 'mPlayerView'", IJKPlayerView.class);
    // Untyped lookups such as this one keep the field as a plain View, with no cast.
    target.back = Utils.findRequiredView(source, R.id.iv_back, "field 'back'");
    target.live_listview = Utils.findRequiredViewAsType(source, R.id.live_listview, "field 'live_listview'", ListView.class);
    target.livelistLayout = Utils.findRequiredView(source, R.id.live_list_layout, "field 'livelistLayout'");
    target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.commentView = Utils.findRequiredView(source, R.id.live_comment_layout, "field 'commentView'");
    target.live_change_to_program_btn = Utils.findRequiredViewAsType(source, R.id.live_change_to_program_btn, "field 'live_change_to_program_btn'", ImageView.class);
    target.comment_btn = Utils.findRequiredViewAsType(source, R.id.comment_btn, "field 'comment_btn'", ImageView.class);
    target.comment_layout = Utils.findRequiredView(source, R.id.comment_layout, "field 'comment_layout'");
    target.program_layout = Utils.findRequiredView(source, R.id.program_layout, "field 'program_layout'");
    target.live_comment_edittext = Utils.findRequiredViewAsType(source, R.id.live_comment_edittext, "field 'live_comment_edittext'", TextView.class);
    target.radio_top = Utils.findRequiredViewAsType(source, R.id.live_radio_top, "field 'radio_top'", RadioGroup.class);
    target.mhsv = Utils.findRequiredViewAsType(source, R.id.live_mhsv, "field 'mhsv'", CommonTabLayout.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.live_radio_fl, "field 'mFrameLayout'", FrameLayout.class);
    target.iv_top_more = Utils.findRequiredViewAsType(source, R.id.iv_top_more, "field 'iv_top_more'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveActivity target = this.target;
    // A second unbind call fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are cleared, so any later call hits the guard
    // above.
    this.target = null;

    target.mPlayerView = null;
    target.back = null;
    target.live_listview = null;
    target.livelistLayout = null;
    target.contentLayout = null;
    target.commentView = null;
    target.live_change_to_program_btn = null;
    target.comment_btn = null;
    target.comment_layout = null;
    target.program_layout = null;
    target.live_comment_edittext = null;
    target.radio_top = null;
    target.mhsv = null;
    target.mFrameLayout = null;
    target.iv_top_more = null;
  }
}
