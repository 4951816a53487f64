/*
 * Looks up each view that XWMVolunteerActivity uses for its volunteer form and assigns it to the
 * activity's matching field, then clears those fields again in unbind. The one-argument
 * constructor takes the window's decor view as the search root and hands it to the two-argument
 * constructor, which does every lookup. unbind may run only once, since a second call throws.
 * EditTexts hold name, ID and phone, a RadioGroup holds sex, and two Buttons sit beside them,
 * while every field ending in 1, plus volunteer_exaddr, is a TextView.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

public class XWMVolunteerActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; unbind sets this to null, and that null is how a
     * repeated unbind is detected.
     */
    private XWMVolunteerActivity target;

    @UiThread
    public XWMVolunteerActivity_ViewBinding(XWMVolunteerActivity target) {
        // The decor view is the root of the whole window, so any id in the activity's content
        // layout can be found from it; the content must already be set before this runs or the
        // required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XWMVolunteerActivity_ViewBinding(XWMVolunteerActivity target, View source) {
        // Each lookup below throws if the id is absent from source, and the typed lookups also
        // throw when the view is not of the given class, with the quoted field name used in the
        // message. So a layout change that drops or retypes one of these views fails here at bind
        // time rather than later.
        this.target = target;

        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        // The title id comes from the com.smart.photo resource class rather than this module's R,
        // so the inflated layout must contain a view with that id.
        target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
        // mRecyclerView is bound to the volunteer_type id, so a layout that renames that id breaks
        // this field.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.volunteer_type, "field 'mRecyclerView'", RecyclerView.class);
        target.volunteer_political = Utils.findRequiredViewAsType(source, R.id.volunteer_political, "field 'volunteer_political'", TextView.class);
        target.volunteer_qualifications = Utils.findRequiredViewAsType(source, R.id.volunteer_qualifications, "field 'volunteer_qualifications'", TextView.class);
        target.volunteer_job = Utils.findRequiredViewAsType(source, R.id.volunteer_job, "field 'volunteer_job'", TextView.class);
        target.volunteer_organization = Utils.findRequiredViewAsType(source, R.id.volunteer_organization, "field 'volunteer_organization'", TextView.class);
        target.volunteer_name = Utils.findRequiredViewAsType(source, R.id.volunteer_name, "field 'volunteer_name'", EditText.class);
        target.volunteer_peopleid = Utils.findRequiredViewAsType(source, R.id.volunteer_peopleid, "field 'volunteer_peopleid'", EditText.class);
        target.volunteer_phone = Utils.findRequiredViewAsType(source, R.id.volunteer_phone, "field 'volunteer_phone'", EditText.class);
        target.volunteer_addr = Utils.findRequiredViewAsType(source, R.id.volunteer_addr, "field 'volunteer_addr'", TextView.class);
        target.volunteer_sex = Utils.findRequiredViewAsType(source, R.id.volunteer_sex, "field 'volunteer_sex'", RadioGroup.class);
        target.volunteer_signup = Utils.findRequiredViewAsType(source, R.id.volunteer_signup, "field 'volunteer_signup'", Button.class);
        target.volunteer_cancer = Utils.findRequiredViewAsType(source, R.id.volunteer_cancer, "field 'volunteer_cancer'", Button.class);
        target.volunteer_political1 = Utils.findRequiredViewAsType(source, R.id.volunteer_political1, "field 'volunteer_political1'", TextView.class);
        target.volunteer_qualifications1 = Utils.findRequiredViewAsType(source, R.id.volunteer_qualifications1, "field 'volunteer_qualifications1'", TextView.class);
        target.volunteer_job1 = Utils.findRequiredViewAsType(source, R.id.volunteer_job1, "field 'volunteer_job1'", TextView.class);
        target.volunteer_organization1 = Utils.findRequiredViewAsType(source, R.id.volunteer_organization1, "field 'volunteer_organization1'", TextView.class);
        target.volunteer_name1 = Utils.findRequiredViewAsType(source, R.id.volunteer_name1, "field 'volunteer_name1'", TextView.class);
        target.volunteer_peopleid1 = Utils.findRequiredViewAsType(source, R.id.volunteer_peopleid1, "field 'volunteer_peopleid1'", TextView.class);
        target.volunteer_phone1 = Utils.findRequiredViewAsType(source, R.id.volunteer_phone1, "field 'volunteer_phone1'", TextView.class);
        target.volunteer_addr1 = Utils.findRequiredViewAsType(source, R.id.volunteer_addr1, "field 'volunteer_addr1'", TextView.class);
        target.volunteer_sex1 = Utils.findRequiredViewAsType(source, R.id.volunteer_sex1, "field 'volunteer_sex1'", TextView.class);
        target.volunteer_exaddr = Utils.findRequiredViewAsType(source, R.id.volunteer_exaddr, "field 'volunteer_exaddr'", TextView.class);
        target.volunteer_type1 = Utils.findRequiredViewAsType(source, R.id.volunteer_type1, "field 'volunteer_type1'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field nulled before clearing, so a second unbind
        // sees null and throws instead of running again.
        XWMVolunteerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every view reference leaves the activity holding none of these views after
        // unbind.
        target.back = null;
        target.titleview = null;
        target.mRecyclerView = null;
        target.volunteer_political = null;
        target.volunteer_qualifications = null;
        target.volunteer_job = null;
        target.volunteer_organization = null;
        target.volunteer_name = null;
        target.volunteer_peopleid = null;
        target.volunteer_phone = null;
        target.volunteer_addr = null;
        target.volunteer_sex = null;
        target.volunteer_signup = null;
        target.volunteer_cancer = null;
        target.volunteer_political1 = null;
        target.volunteer_qualifications1 = null;
        target.volunteer_job1 = null;
        target.volunteer_organization1 = null;
        target.volunteer_name1 = null;
        target.volunteer_peopleid1 = null;
        target.volunteer_phone1 = null;
        target.volunteer_addr1 = null;
        target.volunteer_sex1 = null;
        target.volunteer_exaddr = null;
        target.volunteer_type1 = null;
    }
}
