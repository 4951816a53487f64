/*
 * Binds the registration screen's input fields, buttons and title into a UserRegisteActivity's
 * fields and clears them on unbind. The lookups must finish before the activity fills mListET from
 * these fields, or that list would hold nulls. A missing view or a mismatched type makes the
 * constructor throw.
 */
package com.smart.daozheng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

public class UserRegisteActivity_ViewBinding implements Unbinder {
    private UserRegisteActivity target;

    @UiThread
    public UserRegisteActivity_ViewBinding(UserRegisteActivity target) {
        // Searches the whole window, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserRegisteActivity_ViewBinding(UserRegisteActivity target, View source) {
        this.target = target;

        target.mUserName = Utils.findRequiredViewAsType(source, R.id.registe_username, "field 'mUserName'", EditText.class);
        target.mPassword = Utils.findRequiredViewAsType(source, R.id.registe_password, "field 'mPassword'", EditText.class);
        target.mPassword_again = Utils.findRequiredViewAsType(source, R.id.registe_password_again, "field 'mPassword_again'", EditText.class);
        target.registe_phone = Utils.findRequiredViewAsType(source, R.id.registe_phone, "field 'registe_phone'", EditText.class);
        target.verification_code = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verification_code'", EditText.class);
        target.registe_now = Utils.findRequiredViewAsType(source, R.id.registe_now, "field 'registe_now'", Button.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // back is bound as a plain View, so any widget under that id is accepted.
        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        target.get_verification_code = Utils.findRequiredViewAsType(source, R.id.get_verification_code, "field 'get_verification_code'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserRegisteActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind throw instead of running twice.
        this.target = null;

        target.mUserName = null;
        target.mPassword = null;
        target.mPassword_again = null;
        target.registe_phone = null;
        target.verification_code = null;
        target.registe_now = null;
        target.title = null;
        target.back = null;
        target.get_verification_code = null;
    }
}
