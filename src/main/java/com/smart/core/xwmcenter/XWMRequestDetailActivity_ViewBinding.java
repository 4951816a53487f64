/*
 * Connects XWMRequestDetailActivity's public view fields to the views in its layout, and
 * disconnects them again. The one-argument constructor searches the window's decor view. The
 * two-argument constructor looks up each id under source and assigns the typed view to the
 * matching field, so those fields must stay non-private and match the widget types in the layout.
 * unbind nulls every field and may run only once per binding.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hedgehog.ratingbar.RatingBar;
import com.smart.daozheng.R;

public class XWMRequestDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets it to null, and that is how a second unbind
     * call is detected.
     */
    private XWMRequestDetailActivity target;

    @UiThread
    public XWMRequestDetailActivity_ViewBinding(XWMRequestDetailActivity target) {
        // The decor view is the root of the whole window, so every id in the activity's content
        // layout can be found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XWMRequestDetailActivity_ViewBinding(XWMRequestDetailActivity target, View source) {
        this.target = target;

        // Each required lookup throws when its id is absent from source, with the field name in
        // the message, so a layout missing any of these views fails at bind time.
        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        // This id comes from com.smart.photo.R rather than the app's R, so the layout must contain
        // that id.
        target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
        // The AsType lookups also cast to the given class, so a widget of a different type fails
        // here instead of where the field is used.
        target.mainTopimg = Utils.findRequiredViewAsType(source, R.id.main_topimg, "field 'mainTopimg'", ImageView.class);
        target.liveShare = Utils.findRequiredViewAsType(source, R.id.live_share, "field 'liveShare'", ImageView.class);
        target.orderTakingTitle = Utils.findRequiredViewAsType(source, R.id.order_taking_title, "field 'orderTakingTitle'", TextView.class);
        target.requestDetailState = Utils.findRequiredViewAsType(source, R.id.request_detail_state, "field 'requestDetailState'", TextView.class);
        target.requestDetailType = Utils.findRequiredViewAsType(source, R.id.request_detail_type, "field 'requestDetailType'", TextView.class);
        target.orderTakingAddress = Utils.findRequiredViewAsType(source, R.id.order_taking_address, "field 'orderTakingAddress'", TextView.class);
        target.requestDetailName = Utils.findRequiredViewAsType(source, R.id.request_detail_name, "field 'requestDetailName'", TextView.class);
        target.requestDetailPhone = Utils.findRequiredViewAsType(source, R.id.request_detail_phone, "field 'requestDetailPhone'", TextView.class);
        target.requestDetailPerson = Utils.findRequiredViewAsType(source, R.id.request_detail_person, "field 'requestDetailPerson'", TextView.class);
        target.requestDetailPersonnum = Utils.findRequiredViewAsType(source, R.id.request_detail_personnum, "field 'requestDetailPersonnum'", TextView.class);
        target.requestDetailAccepttime = Utils.findRequiredViewAsType(source, R.id.request_detail_accepttime, "field 'requestDetailAccepttime'", TextView.class);
        target.requestDetailFinishtime = Utils.findRequiredViewAsType(source, R.id.request_detail_finishtime, "field 'requestDetailFinishtime'", TextView.class);
        target.requestDetailEvaluate = Utils.findRequiredViewAsType(source, R.id.request_detail_evaluate, "field 'requestDetailEvaluate'", TextView.class);
        target.volunteerSignup = Utils.findRequiredViewAsType(source, R.id.volunteer_signup, "field 'volunteerSignup'", Button.class);
        target.ecaluat_time = Utils.findRequiredViewAsType(source, R.id.ecaluat_time, "field 'ecaluat_time'", TextView.class);
        target.llperson = Utils.findRequiredViewAsType(source, R.id.ll_person, "field 'llperson'", LinearLayout.class);
        target.ll_request = Utils.findRequiredViewAsType(source, R.id.ll_request, "field 'll_request'", LinearLayout.class);
        target.ieaIvVoiceLine = Utils.findRequiredViewAsType(source, R.id.iea_iv_voiceLine, "field 'ieaIvVoiceLine'", ImageView.class);
        target.ieaLlSinger = Utils.findRequiredViewAsType(source, R.id.iea_ll_singer, "field 'ieaLlSinger'", LinearLayout.class);
        target.ieaTvVoicetime1 = Utils.findRequiredViewAsType(source, R.id.iea_tv_voicetime1, "field 'ieaTvVoicetime1'", TextView.class);
        target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
        target.ratingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", RatingBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is cleared, so its view fields can
        // still be nulled below.
        XWMRequestDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbinding, any code still reading these fields gets null instead of a detached
        // view.
        target.back = null;
        target.titleview = null;
        target.mainTopimg = null;
        target.liveShare = null;
        target.orderTakingTitle = null;
        target.requestDetailState = null;
        target.requestDetailType = null;
        target.orderTakingAddress = null;
        target.requestDetailName = null;
        target.requestDetailPhone = null;
        target.requestDetailPerson = null;
        target.requestDetailPersonnum = null;
        target.requestDetailAccepttime = null;
        target.requestDetailFinishtime = null;
        target.requestDetailEvaluate = null;
        target.volunteerSignup = null;
        target.ecaluat_time = null;
        target.llperson = null;
        target.ll_request = null;
        target.ieaIvVoiceLine = null;
        target.ieaLlSinger = null;
        target.ieaTvVoicetime1 = null;
        target.llRecord = null;
        target.ratingbar = null;
    }
}
