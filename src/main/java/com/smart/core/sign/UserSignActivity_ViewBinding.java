/*
 * Looks up the five view fields of UserSignActivity by id in a source view, which defaults to the
 * window's decor view, and requires each view to exist with the expected type. unbind nulls those
 * fields again and may succeed only once.
 */
package com.smart.core.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

public class UserSignActivity_ViewBinding implements Unbinder {
    private UserSignActivity target;

    @UiThread
    public UserSignActivity_ViewBinding(UserSignActivity target) {
        // The decor view is the root of the whole window, so every id in the activity layout can
        // be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserSignActivity_ViewBinding(UserSignActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        // The title id comes from the com.smart.photo R class, not this module's R.
        target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
        target.sign_bt = Utils.findRequiredViewAsType(source, R.id.sign_bt, "field 'sign_bt'", Button.class);
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", ZWCalendarView.class);
        target.show = Utils.findRequiredViewAsType(source, R.id.tv_calendar_show, "field 'show'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UserSignActivity target = this.target;
        // The first call nulls target, so any later call throws IllegalStateException instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.titleview = null;
        target.sign_bt = null;
        target.calendarView = null;
        target.show = null;
    }
}
