/*
 * Connects VolunteerInfoActivity's annotated view fields to the views with matching ids and clears
 * them again. ButterKnife.bind(activity) creates it with the activity's decor view as the search
 * root. unbind sets every field back to null and may run only once per instance.
 */
package com.smart.daozheng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

public class VolunteerInfoActivity_ViewBinding implements Unbinder {
  private VolunteerInfoActivity target;

  /**
   * Searches the window's decor view, so each id is looked up across the activity's whole content.
   */
  @UiThread
  public VolunteerInfoActivity_ViewBinding(VolunteerInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VolunteerInfoActivity_ViewBinding(VolunteerInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has another class, so removing or retyping any of these views in the layout makes binding
    // fail.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mainTopimg = Utils.findRequiredViewAsType(source, R.id.main_topimg, "field 'mainTopimg'", ImageView.class);
    target.liveShare = Utils.findRequiredViewAsType(source, R.id.live_share, "field 'liveShare'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.volunteerName = Utils.findRequiredViewAsType(source, R.id.volunteer_name, "field 'volunteerName'", LinearLayout.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.volunteerSex = Utils.findRequiredViewAsType(source, R.id.volunteer_sex, "field 'volunteerSex'", LinearLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.volunteerType = Utils.findRequiredViewAsType(source, R.id.volunteer_type, "field 'volunteerType'", LinearLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.volunteerAddress = Utils.findRequiredViewAsType(source, R.id.volunteer_address, "field 'volunteerAddress'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.volunteerPhone = Utils.findRequiredViewAsType(source, R.id.volunteer_phone, "field 'volunteerPhone'", LinearLayout.class);
    target.tvEducation = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tvEducation'", TextView.class);
    target.volunteerEducation = Utils.findRequiredViewAsType(source, R.id.volunteer_education, "field 'volunteerEducation'", LinearLayout.class);
    target.tvZzmm = Utils.findRequiredViewAsType(source, R.id.tv_zzmm, "field 'tvZzmm'", TextView.class);
    target.volunteerZzmm = Utils.findRequiredViewAsType(source, R.id.volunteer_zzmm, "field 'volunteerZzmm'", LinearLayout.class);
    target.tvCyqk = Utils.findRequiredViewAsType(source, R.id.tv_cyqk, "field 'tvCyqk'", TextView.class);
    target.volunteerCyqk = Utils.findRequiredViewAsType(source, R.id.volunteer_cyqk, "field 'volunteerCyqk'", LinearLayout.class);
    target.tvOrganizationname = Utils.findRequiredViewAsType(source, R.id.tv_organizationname, "field 'tvOrganizationname'", TextView.class);
    target.volunteerOrganizationname = Utils.findRequiredViewAsType(source, R.id.volunteer_organizationname, "field 'volunteerOrganizationname'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields are, so a second call hits the null check and throws
    // instead of clearing twice.
    VolunteerInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, the activity's fields no longer point into the old view tree, and any later
    // use of them sees null.
    target.back = null;
    target.title = null;
    target.mainTopimg = null;
    target.liveShare = null;
    target.tvName = null;
    target.volunteerName = null;
    target.tvSex = null;
    target.volunteerSex = null;
    target.tvType = null;
    target.volunteerType = null;
    target.tvAddress = null;
    target.volunteerAddress = null;
    target.tvPhone = null;
    target.volunteerPhone = null;
    target.tvEducation = null;
    target.volunteerEducation = null;
    target.tvZzmm = null;
    target.volunteerZzmm = null;
    target.tvCyqk = null;
    target.volunteerCyqk = null;
    target.tvOrganizationname = null;
    target.volunteerOrganizationname = null;
  }
}
