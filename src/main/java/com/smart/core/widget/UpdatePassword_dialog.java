/*
 * Shows a centred dialog with old-password and new-password fields and reports the user's choice
 * to a callback. onCreate inflates the layout and wires both buttons to onClick, so the fields
 * exist only after the dialog has been shown. On OK, checkPassword runs the format check on the
 * old password, compares it with the current user's stored password, then checks the new password.
 * Only when all three pass does it dismiss the dialog and call onOk. Cancel dismisses first and
 * then calls onCancel.
 */
package com.smart.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

/**
 * 功能描述：
 * 修改个人密码框
 */
public class UpdatePassword_dialog extends Dialog implements View.OnClickListener {

    private EditText oldPassword;
    private EditText newPassword;
    private TextView mCancel;
    private TextView mOk;

    /**
     * May be null; onClick then ignores every button, so even Cancel does not close the dialog.
     */
    private OnUpdatePasswordCallBackListener onUpdatePasswordCallBackListener;

    public interface OnUpdatePasswordCallBackListener {

        void onOk(String oldPassword, String newPassword);

        void onCancel();
    }

    public UpdatePassword_dialog(Activity context, OnUpdatePasswordCallBackListener onUpdatePasswordCallBackListener) {
        super(context, R.style.dialog);
        this.onUpdatePasswordCallBackListener = onUpdatePasswordCallBackListener;

        Display screen = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 70% of the display width, truncated to an int: a 1080-pixel-wide screen gives
        // 756 pixels.
        lp.width = (int) (screen.getWidth() * 0.7);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        if (onUpdatePasswordCallBackListener != null) {
            switch (v.getId()) {
                case R.id.updatepassword_dialog_cancel:
                    dismiss();
                    onUpdatePasswordCallBackListener.onCancel();
                    break;

                case R.id.updatepassword_dialog_ok:
                    String oldPwd = oldPassword.getText().toString();
                    String newPwd = newPassword.getText().toString();
                    // On failure the dialog stays open with both texts kept, so the user can
                    // correct them and press OK again.
                    if (checkPassword(oldPwd, newPwd)) {
                        onUpdatePasswordCallBackListener.onOk(oldPwd, newPwd);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Stops at the first failing check. Dismissal happens here, before onClick goes on to invoke
     * onOk.
     */
    private boolean checkPassword(String oldPwd, String newPwd) {
        if (!StringUtil.isPaswordOk(oldPwd)) {
            return false;
        }
        if (!passwordIsRight(oldPwd)) {
            return false;
        }
        if (!StringUtil.isPaswordOk(newPwd)) {
            return false;
        }
        dismiss();
        return true;
    }

    private boolean passwordIsRight(String oldWord) {
        // Requires an exact text match with the password held on the application's current user; a
        // mismatch shows a short toast and keeps the dialog open.
        if (!MyApplication.getInstance().getCurrentUser().getPwd().equals(oldWord)) {
            ToastHelper.showToastShort("旧密码不正确");
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatapassword_layout);

        TextView title = (TextView) findViewById(R.id.updatepassword_dialog_title);
        title.setText("修改密码");

        oldPassword = (EditText) findViewById(R.id.updatepassword_dialog_edittext);
        oldPassword.setHint("请输入旧密码");

        newPassword = (EditText) findViewById(R.id.updatepassword_dialog_edittext2);
        newPassword.setHint("请输入新密码");

        mCancel = (TextView) findViewById(R.id.updatepassword_dialog_cancel);
        mCancel.setOnClickListener(this);

        mOk = (TextView) findViewById(R.id.updatepassword_dialog_ok);
        mOk.setOnClickListener(this);

    }

}
