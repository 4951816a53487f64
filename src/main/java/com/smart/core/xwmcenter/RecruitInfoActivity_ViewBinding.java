/*
 * Connects RecruitInfoActivity's public view fields to the views in its layout and releases them
 * again. Each constructor looks up every field's view by id under a source view and assigns it to
 * the activity, and unbind sets each field back to null. A binding object can be unbound only
 * once.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

public class RecruitInfoActivity_ViewBinding implements Unbinder {
  private RecruitInfoActivity target;

  @UiThread
  public RecruitInfoActivity_ViewBinding(RecruitInfoActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecruitInfoActivity_ViewBinding(RecruitInfoActivity target, View source) {
    this.target = target;

    // findRequiredView throws when the id is not found, so each of these ids must exist in the
    // layout; the AsType variants also check the view's class before assigning.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    // The title id comes from com.smart.photo.R rather than the app's own R class.
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    target.recruit_title = Utils.findRequiredViewAsType(source, R.id.recruit_title, "field 'recruit_title'", TextView.class);
    target.liveShare = Utils.findRequiredViewAsType(source, R.id.live_share, "field 'liveShare'", ImageView.class);
    target.recruit_endtime = Utils.findRequiredViewAsType(source, R.id.recruit_endtime, "field 'recruit_endtime'", TextView.class);
    target.recruit_starttime = Utils.findRequiredViewAsType(source, R.id.recruit_starttime, "field 'recruit_starttime'", TextView.class);
    target.recruit_addr = Utils.findRequiredViewAsType(source, R.id.recruit_addr, "field 'recruit_addr'", TextView.class);
    target.recruit_organization = Utils.findRequiredViewAsType(source, R.id.recruit_organization, "field 'recruit_organization'", TextView.class);
    target.recruit_contact = Utils.findRequiredViewAsType(source, R.id.recruit_contact, "field 'recruit_contact'", TextView.class);
    target.recruit_contactphone = Utils.findRequiredViewAsType(source, R.id.recruit_contactphone, "field 'recruit_contactphone'", TextView.class);
    target.recruit_type = Utils.findRequiredViewAsType(source, R.id.recruit_type, "field 'recruit_type'", TextView.class);
    target.recruit_des = Utils.findRequiredViewAsType(source, R.id.recruit_des, "field 'recruit_des'", TextView.class);
    target.recruit_signups = Utils.findRequiredViewAsType(source, R.id.recruit_signups, "field 'recruit_signups'", TextView.class);
    target.recruit_gets = Utils.findRequiredViewAsType(source, R.id.recruit_gets, "field 'recruit_gets'", TextView.class);
    // back and recruit_up are declared as plain View, so no type check is needed for them.
    target.recruit_up = Utils.findRequiredView(source, R.id.recruit_up, "field 'recruit_up'");
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.recruit_topimg = Utils.findRequiredViewAsType(source, R.id.recruit_topimg, "field 'recruit_topimg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecruitInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw instead of running again.
    this.target = null;

    // Nulling every field means the activity no longer holds references to its views after
    // unbinding.
    target.back = null;
    target.titleview = null;
    target.recruit_title = null;
    target.liveShare = null;
    target.recruit_endtime = null;
    target.recruit_starttime = null;
    target.recruit_addr = null;
    target.recruit_organization = null;
    target.recruit_contact = null;
    target.recruit_contactphone = null;
    target.recruit_type = null;
    target.recruit_des = null;
    target.recruit_signups = null;
    target.recruit_gets = null;
    target.recruit_up = null;
    target.ll_bottom = null;
    target.recruit_topimg = null;
  }
}
