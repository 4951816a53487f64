/*
 * Binds the login screen's views into a UserLoginActivity's fields and clears them on unbind. Each
 * lookup runs under the given root, which by default is the window's decor view. A missing view,
 * or a view whose type does not match the field, makes the constructor throw instead of leaving a
 * null field. unbind may run only once.
 */
package com.smart.daozheng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

public class UserLoginActivity_ViewBinding implements Unbinder {
    private UserLoginActivity target;

    @UiThread
    public UserLoginActivity_ViewBinding(UserLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserLoginActivity_ViewBinding(UserLoginActivity target, View source) {
        this.target = target;

        target.mUserName = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'mUserName'", EditText.class);
        target.mPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mPassword'", EditText.class);
        target.remember_password = Utils.findRequiredViewAsType(source, R.id.remember_password, "field 'remember_password'", ImageView.class);
        // back, login and registe are bound as plain View with no cast, so any widget type under
        // those ids is accepted; the other fields must match their declared widget types.
        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        target.login = Utils.findRequiredView(source, R.id.login, "field 'login'");
        target.registe = Utils.findRequiredView(source, R.id.registe, "field 'registe'");
        target.menu_qq = Utils.findRequiredViewAsType(source, R.id.menu_qq, "field 'menu_qq'", ImageView.class);
        target.menu_weixin = Utils.findRequiredViewAsType(source, R.id.menu_weixin, "field 'menu_weixin'", ImageView.class);
        target.menu_xinlang = Utils.findRequiredViewAsType(source, R.id.menu_xinlang, "field 'menu_xinlang'", ImageView.class);
        target.find_password = Utils.findRequiredViewAsType(source, R.id.find_password, "field 'find_password'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before nulling the fields makes a second unbind throw instead of running
        // again.
        this.target = null;

        target.mUserName = null;
        target.mPassword = null;
        target.remember_password = null;
        target.back = null;
        target.login = null;
        target.registe = null;
        target.menu_qq = null;
        target.menu_weixin = null;
        target.menu_xinlang = null;
        target.find_password = null;
    }
}
