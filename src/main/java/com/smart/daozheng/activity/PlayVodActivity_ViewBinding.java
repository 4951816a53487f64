/*
 * Binds the IJK player view and close button from PlayVodActivity's layout to its public fields.
 * Each is looked up by id under the given root or the window's decor view, and a missing view or
 * one of the wrong type fails the bind.
 */
package com.smart.daozheng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

public class PlayVodActivity_ViewBinding implements Unbinder {
  private PlayVodActivity target;

  @UiThread
  public PlayVodActivity_ViewBinding(PlayVodActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayVodActivity_ViewBinding(PlayVodActivity target, View source) {
    this.target = target;

    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mPlayerView'", IJKPlayerView.class);
    target.smallvideo_close = Utils.findRequiredViewAsType(source, R.id.smallvideo_close, "field 'smallvideo_close'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayVodActivity target = this.target;
    // A second unbind throws; one call sets both fields to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerView = null;
    target.smallvideo_close = null;
  }
}
