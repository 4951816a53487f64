/*
 * Binds the order-taking activity's header, voice-playback views, order text fields and take-order
 * button to its public fields, and clears them on unbind. The one-argument constructor uses the
 * window's decor view as the search root and hands it to the two-argument constructor, which fills
 * every field. unbind() nulls the same fields and the held activity, so it can succeed only once.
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

import com.smart.daozheng.R;

public class XWMOrderTakingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), which is how a second call is detected.
     */
    private XWMOrderTakingActivity target;

    @UiThread
    public XWMOrderTakingActivity_ViewBinding(XWMOrderTakingActivity target) {
        // The content view must already be set, or the decor view lacks the required ids and the
        // lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XWMOrderTakingActivity_ViewBinding(XWMOrderTakingActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        // The title id is taken from the com.smart.photo R class rather than this app's R.
        target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
        // Each lookup throws if the id is missing or the view is not of the given class; the
        // quoted name appears in that error.
        target.orderTakingTitle = Utils.findRequiredViewAsType(source, R.id.order_taking_title, "field 'orderTakingTitle'", TextView.class);
        target.ieaIvVoiceLine = Utils.findRequiredViewAsType(source, R.id.iea_iv_voiceLine, "field 'ieaIvVoiceLine'", ImageView.class);
        // Bound as a LinearLayout; the activity then casts its background to AnimationDrawable, so
        // the layout must give it an animation background.
        target.ieaLlSinger = Utils.findRequiredViewAsType(source, R.id.iea_ll_singer, "field 'ieaLlSinger'", LinearLayout.class);
        target.ieaTvVoicetime1 = Utils.findRequiredViewAsType(source, R.id.iea_tv_voicetime1, "field 'ieaTvVoicetime1'", TextView.class);
        target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
        target.orderTakingType = Utils.findRequiredViewAsType(source, R.id.order_taking_type, "field 'orderTakingType'", TextView.class);
        target.orderTakingAddress = Utils.findRequiredViewAsType(source, R.id.order_taking_address, "field 'orderTakingAddress'", TextView.class);
        target.orderTakingName = Utils.findRequiredViewAsType(source, R.id.order_taking_name, "field 'orderTakingName'", TextView.class);
        target.orderTakingPhone = Utils.findRequiredViewAsType(source, R.id.order_taking_phone, "field 'orderTakingPhone'", TextView.class);
        target.volunteerSignup = Utils.findRequiredViewAsType(source, R.id.volunteer_signup, "field 'volunteerSignup'", Button.class);


    }

    @Override
    @CallSuper
    public void unbind() {
        XWMOrderTakingActivity target = this.target;
        // A repeated unbind() finds null here and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to the released views.
        target.back = null;
        target.titleview = null;
        target.orderTakingTitle = null;
        target.ieaIvVoiceLine = null;
        target.ieaLlSinger = null;
        target.ieaTvVoicetime1 = null;
        target.llRecord = null;
        target.orderTakingType = null;
        target.orderTakingAddress = null;
        target.orderTakingName = null;
        target.orderTakingPhone = null;
        target.volunteerSignup = null;


    }
}
