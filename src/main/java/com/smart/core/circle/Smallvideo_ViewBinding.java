/*
 * Binds the eleven view fields of the small-video activity to views found by id, and clears them
 * again on unbind. The one-argument constructor uses the activity window's decor view as the
 * search root, and the two-argument one does the lookups. Each lookup throws if the id is missing
 * or the view has the wrong type. `unbind` nulls every bound field and can run only once.
 */
package com.smart.core.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

import general.smart.uicompotent.IJKPlayer.media.IjkVideoView;

public class Smallvideo_ViewBinding implements Unbinder {
  private Smallvideo target;

  @UiThread
  public Smallvideo_ViewBinding(Smallvideo target) {
    // Searching from the decor view covers the activity's entire view tree, so the ids can sit
    // anywhere in its content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Smallvideo_ViewBinding(Smallvideo target, View source) {
    this.target = target;

    // These lookups fill fields that `Smallvideo.initViews` reads, so binding must happen before
    // that method runs.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.mp_player_view, "field 'mVideoView'", IjkVideoView.class);
    target.smallvideo_close = Utils.findRequiredViewAsType(source, R.id.smallvideo_close, "field 'smallvideo_close'", AppCompatImageView.class);
    target.smallvideo_write = Utils.findRequiredViewAsType(source, R.id.smallvideo_write, "field 'smallvideo_write'", ImageView.class);
    target.smallvideo_des = Utils.findRequiredViewAsType(source, R.id.smallvideo_des, "field 'smallvideo_des'", TextView.class);
    target.smallvideo_icon = Utils.findRequiredViewAsType(source, R.id.smallvideo_icon, "field 'smallvideo_icon'", ImageView.class);
    target.smallvideo_username = Utils.findRequiredViewAsType(source, R.id.smallvideo_username, "field 'smallvideo_username'", TextView.class);
    target.smallvideo_zan = Utils.findRequiredViewAsType(source, R.id.smallvideo_zan, "field 'smallvideo_zan'", ImageView.class);
    target.smallvideo_zannumber = Utils.findRequiredViewAsType(source, R.id.smallvideo_zannumber, "field 'smallvideo_zannumber'", TextView.class);
    target.smallvideo_commit = Utils.findRequiredViewAsType(source, R.id.smallvideo_commit, "field 'smallvideo_commit'", ImageView.class);
    target.smallvideo_commitnumber = Utils.findRequiredViewAsType(source, R.id.smallvideo_commitnumber, "field 'smallvideo_commitnumber'", TextView.class);
    target.smallvideo_share = Utils.findRequiredViewAsType(source, R.id.smallvideo_share, "field 'smallvideo_share'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Smallvideo target = this.target;
    // Nulling the stored target makes a second `unbind` throw instead of clearing twice; after
    // this call the activity's view fields are all null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.smallvideo_close = null;
    target.smallvideo_write = null;
    target.smallvideo_des = null;
    target.smallvideo_icon = null;
    target.smallvideo_username = null;
    target.smallvideo_zan = null;
    target.smallvideo_zannumber = null;
    target.smallvideo_commit = null;
    target.smallvideo_commitnumber = null;
    target.smallvideo_share = null;
  }
}
