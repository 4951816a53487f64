/*
 * Binds XWMSpeakActivity's view fields to views in its layout and clears them again. The
 * one-argument constructor uses the activity's decor view as the search root and delegates to the
 * two-argument one. That constructor looks up each id and assigns the cast view to the matching
 * public field. unbind reverses this once, setting every field it assigned back to null.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.record.manager.AudioRecordButton;
import com.smart.daozheng.R;

public class XWMSpeakActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private XWMSpeakActivity target;

  @UiThread
  public XWMSpeakActivity_ViewBinding(XWMSpeakActivity target) {
    // The decor view is the root of the whole window, so every id is searched across the
    // activity's full view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XWMSpeakActivity_ViewBinding(XWMSpeakActivity target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw when the id is missing from source, and
    // the field name appears in the message. The AsType form also casts the view to the given
    // class.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    // This lookup uses an id from com.smart.photo.R, matching the annotation on the activity
    // field.
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    target.volunteer_name = Utils.findRequiredViewAsType(source, R.id.volunteer_name, "field 'volunteer_name'", EditText.class);
    target.volunteer_phone = Utils.findRequiredViewAsType(source, R.id.volunteer_phone, "field 'volunteer_phone'", EditText.class);
    target.volunteer_addr = Utils.findRequiredViewAsType(source, R.id.volunteer_addr, "field 'volunteer_addr'", EditText.class);
    target.volunteer_service = Utils.findRequiredViewAsType(source, R.id.volunteer_service, "field 'volunteer_service'", TextView.class);
    target.speak_context = Utils.findRequiredViewAsType(source, R.id.speak_context, "field 'speak_context'", EditText.class);
    target.volunteer_signup = Utils.findRequiredViewAsType(source, R.id.volunteer_signup, "field 'volunteer_signup'", Button.class);
    target.volunteer_cancer = Utils.findRequiredViewAsType(source, R.id.volunteer_cancer, "field 'volunteer_cancer'", Button.class);
    target.mEmTvBtn = Utils.findRequiredViewAsType(source, R.id.bt_record, "field 'mEmTvBtn'", AudioRecordButton.class);
    target.ieaIvVoiceLine = Utils.findRequiredViewAsType(source, R.id.iea_iv_voiceLine, "field 'ieaIvVoiceLine'", ImageView.class);
    target.ieaLlSinger = Utils.findRequiredViewAsType(source, R.id.iea_ll_singer, "field 'ieaLlSinger'", LinearLayout.class);
    target.ieaTvVoicetime1 = Utils.findRequiredViewAsType(source, R.id.iea_tv_voicetime1, "field 'ieaTvVoicetime1'", TextView.class);
    target.ieaIvRed = Utils.findRequiredViewAsType(source, R.id.iea_iv_red, "field 'ieaIvRed'", ImageView.class);
    target.ieaIvDelete = Utils.findRequiredViewAsType(source, R.id.iea_iv_delete, "field 'ieaIvDelete'", TextView.class);
    target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    target.locate = Utils.findRequiredViewAsType(source, R.id.locate, "field 'locate'", ImageView.class);
    target.volunteer_name1 = Utils.findRequiredViewAsType(source, R.id.volunteer_name1, "field 'volunteer_name1'", TextView.class);
    target.volunteer_phone1 = Utils.findRequiredViewAsType(source, R.id.volunteer_phone1, "field 'volunteer_phone1'", TextView.class);
    target.volunteer_addr1 = Utils.findRequiredViewAsType(source, R.id.volunteer_addr1, "field 'volunteer_addr1'", TextView.class);
    target.volunteer_service1 = Utils.findRequiredViewAsType(source, R.id.volunteer_service1, "field 'volunteer_service1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XWMSpeakActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the activity stops referencing its views once unbinding is done.
    target.back = null;
    target.titleview = null;
    target.volunteer_name = null;
    target.volunteer_phone = null;
    target.volunteer_addr = null;
    target.volunteer_service = null;
    target.speak_context = null;
    target.volunteer_signup = null;
    target.volunteer_cancer = null;
    target.mEmTvBtn = null;
    target.ieaIvVoiceLine = null;
    target.ieaLlSinger = null;
    target.ieaTvVoicetime1 = null;
    target.ieaIvRed = null;
    target.ieaIvDelete = null;
    target.llRecord = null;
    target.locate = null;
    target.volunteer_name1 = null;
    target.volunteer_phone1 = null;
    target.volunteer_addr1 = null;
    target.volunteer_service1 = null;
  }
}
