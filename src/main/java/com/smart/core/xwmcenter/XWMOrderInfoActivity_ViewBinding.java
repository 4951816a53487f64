/*
 * Binds the order-info activity's header views and its recruitment detail and status views to the
 * activity's public fields, and clears them again later. The one-argument constructor searches the
 * window's decor view and hands that root to the two-argument constructor, which fills every
 * field. unbind() nulls the same fields and drops the held activity, so it can succeed only once
 * per binding.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

public class XWMOrderInfoActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind() sets this to null, which is how a second
     * unbind() call is detected.
     */
    private XWMOrderInfoActivity target;

    @UiThread
    public XWMOrderInfoActivity_ViewBinding(XWMOrderInfoActivity target) {
        // Searches the whole window's decor view, so the activity's content view must already be
        // set when this runs or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XWMOrderInfoActivity_ViewBinding(XWMOrderInfoActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        // The title id comes from the com.smart.photo R class, not this app's R, so the layout
        // must contain a view with that id.
        target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
        // findRequiredViewAsType also fails if the found view is not an instance of the class
        // passed, so a widget type changed in the layout must be changed here too.
        target.recruit_starttime = Utils.findRequiredViewAsType(source, R.id.recruit_starttime, "field 'recruit_starttime'", TextView.class);
        target.recruit_addr = Utils.findRequiredViewAsType(source, R.id.recruit_addr, "field 'recruit_addr'", TextView.class);
        target.recruit_contact = Utils.findRequiredViewAsType(source, R.id.recruit_contact, "field 'recruit_contact'", TextView.class);
        target.recruit_contactphone = Utils.findRequiredViewAsType(source, R.id.recruit_contactphone, "field 'recruit_contactphone'", TextView.class);
        target.recruit_type = Utils.findRequiredViewAsType(source, R.id.recruit_type, "field 'recruit_type'", TextView.class);
        target.recruit_des = Utils.findRequiredViewAsType(source, R.id.recruit_des, "field 'recruit_des'", TextView.class);
        target.volunteer_signup = Utils.findRequiredViewAsType(source, R.id.volunteer_signup, "field 'volunteer_signup'", Button.class);

        // From here on each row is bound as a TextView plus an ImageView whose id ends in 1, for
        // example recruit_status with recruit_status1.
        target.recruit_status = Utils.findRequiredViewAsType(source, R.id.recruit_status, "field 'recruit_status'", TextView.class);
        target.recruit_status1 = Utils.findRequiredViewAsType(source, R.id.recruit_status1, "field 'recruit_status1'", ImageView.class);
        target.recruit_volunteer = Utils.findRequiredViewAsType(source, R.id.recruit_volunteer, "field 'recruit_volunteer'", TextView.class);
        target.recruit_volunteer1 = Utils.findRequiredViewAsType(source, R.id.recruit_volunteer1, "field 'recruit_volunteer1'", ImageView.class);
        target.recruit_linkphone = Utils.findRequiredViewAsType(source, R.id.recruit_linkphone, "field 'recruit_linkphone'", TextView.class);
        target.recruit_linkphone1 = Utils.findRequiredViewAsType(source, R.id.recruit_linkphone1, "field 'recruit_linkphone1'", ImageView.class);
        target.recruit_gettime = Utils.findRequiredViewAsType(source, R.id.recruit_gettime, "field 'recruit_gettime'", TextView.class);
        target.recruit_gettime1 = Utils.findRequiredViewAsType(source, R.id.recruit_gettime1, "field 'recruit_gettime1'", ImageView.class);
        target.recruit_finishtime = Utils.findRequiredViewAsType(source, R.id.recruit_finishtime, "field 'recruit_finishtime'", TextView.class);
        target.recruit_finishtime1 = Utils.findRequiredViewAsType(source, R.id.recruit_finishtime1, "field 'recruit_finishtime1'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the views can still be
        // nulled through it afterwards.
        XWMOrderInfoActivity target = this.target;
        // A repeated call finds null here and throws, so each binding must be unbound exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields drops the activity's references to the view tree once the bindings
        // are released.
        target.back = null;
        target.titleview = null;

        target.recruit_starttime = null;
        target.recruit_addr = null;
        target.recruit_contact = null;
        target.recruit_contactphone = null;
        target.recruit_type = null;
        target.recruit_des = null;
        target.volunteer_signup = null;

        target.recruit_status = null;
        target.recruit_status1 = null;
        target.recruit_volunteer = null;
        target.recruit_volunteer1 = null;
        target.recruit_linkphone = null;
        target.recruit_linkphone1 = null;
        target.recruit_gettime = null;
        target.recruit_gettime1 = null;
        target.recruit_finishtime = null;
        target.recruit_finishtime1 = null;
    }
}
