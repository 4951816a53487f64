/*
 * Connects each view field of HelpInfoActivity to its view in the layout, and later releases those
 * references. One constructor looks views up under the activity window's decor view, and the other
 * accepts any root view. Each lookup passes a resource id and a field description, and the typed
 * lookups also cast the view to the field's class. unbind sets every field and the stored target
 * to null.
 */
package com.smart.core.myhelp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.SmartGridView;
import com.smart.daozheng.R;

public class HelpInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from binding until unbind. A null value marks the bindings as cleared.
   */
  private HelpInfoActivity target;

  @UiThread
  public HelpInfoActivity_ViewBinding(HelpInfoActivity target) {
    // Uses the window decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpInfoActivity_ViewBinding(HelpInfoActivity target, View source) {
    this.target = target;

    // The lookup fails when no view has this id, and the description string names the field in
    // that failure.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    // This id comes from the com.smart.photo R class, unlike the others, so the view must exist
    // under that resource id.
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    target.headimage = Utils.findRequiredViewAsType(source, R.id.myhelp_headimage, "field 'headimage'", ImageView.class);
    target.myhelp_follow = Utils.findRequiredViewAsType(source, R.id.myhelp_follow, "field 'myhelp_follow'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.myhelp_nickname, "field 'title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.myhelp_posttime, "field 'time'", TextView.class);
    target.myhelp_finishs = Utils.findRequiredViewAsType(source, R.id.myhelp_finishs, "field 'myhelp_finishs'", TextView.class);
    target.myhelp_follows = Utils.findRequiredViewAsType(source, R.id.myhelp_follows, "field 'myhelp_follows'", TextView.class);
    target.myhelp_finish = Utils.findRequiredViewAsType(source, R.id.myhelp_finish, "field 'myhelp_finish'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.myhelp_text_content, "field 'content'", TextView.class);
    target.myhelp_gridviwe = Utils.findRequiredViewAsType(source, R.id.myhelp_gridviwe, "field 'myhelp_gridviwe'", SmartGridView.class);
    // rl_video and myhelp_replyview are bound as plain View, so no cast is applied. The activity
    // only toggles their visibility and, for rl_video, sets a click listener.
    target.rl_video = Utils.findRequiredView(source, R.id.rl_video, "field 'rl_video'");
    target.vod_bg = Utils.findRequiredViewAsType(source, R.id.homepage_sub_item_img, "field 'vod_bg'", ImageView.class);
    target.myhelp_reply = Utils.findRequiredViewAsType(source, R.id.myhelp_reply, "field 'myhelp_reply'", TextView.class);
    target.myhelp_replytime = Utils.findRequiredViewAsType(source, R.id.myhelp_replytime, "field 'myhelp_replytime'", TextView.class);
    target.myhelp_text_classname = Utils.findRequiredViewAsType(source, R.id.myhelp_text_classname, "field 'myhelp_text_classname'", TextView.class);
    target.myhelp_oneimg = Utils.findRequiredViewAsType(source, R.id.myhelp_oneimg, "field 'myhelp_oneimg'", ImageView.class);
    target.myhelp_replyview = Utils.findRequiredView(source, R.id.myhelp_replyview, "field 'myhelp_replyview'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpInfoActivity target = this.target;
    // A second call to unbind fails here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are reset, so any later unbind call stops at the
    // check above.
    this.target = null;

    target.back = null;
    target.titleview = null;
    target.headimage = null;
    target.myhelp_follow = null;
    target.title = null;
    target.time = null;
    target.myhelp_finishs = null;
    target.myhelp_follows = null;
    target.myhelp_finish = null;
    target.content = null;
    target.myhelp_gridviwe = null;
    target.rl_video = null;
    target.vod_bg = null;
    target.myhelp_reply = null;
    target.myhelp_replytime = null;
    target.myhelp_text_classname = null;
    target.myhelp_oneimg = null;
    target.myhelp_replyview = null;
  }
}
