/*
 * A two-button alert built on a caller-supplied layout, which must contain TextViews with the ids
 * dialog_alert, dialog_messge, dialog_ok and dialog_cancel. Taps on ok and cancel go to
 * OnOkCancelListener without closing the dialog, so the listener decides when to dismiss it.
 */
package com.smart.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smart.core.listener.OnOkCancelListener;
import com.smart.daozheng.R;

/**
 * 自定义dialog
 */

public class SmartAlertDialog extends Dialog implements
        android.view.View.OnClickListener {

    private OnOkCancelListener onCallBackListener;
    private int layoutId;
    private TextView title;
    private TextView message;
    private TextView ok;
    private TextView cacel;

    /**
     * The listener must be non-null, because onClick calls it without a check.
     */
    public SmartAlertDialog(Context context, int layoutId, OnOkCancelListener l) {
        super(context, R.style.dialog);
        this.layoutId = layoutId;
        this.onCallBackListener = l;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_ok:
                onCallBackListener.onOk();
                break;
            case R.id.dialog_cancel:
                onCallBackListener.onCancel();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        title = findViewById(R.id.dialog_alert);
        message = findViewById(R.id.dialog_messge);
        ok = findViewById(R.id.dialog_ok);
        cacel = findViewById(R.id.dialog_cancel);
        ok.setOnClickListener(this);
        cacel.setOnClickListener(this);
    }

    public void setCancelText(String value) {
        cacel.setText(value);
    }

    @Override
    public void setTitle(int id) {
        title.setText(id);

    }

    public void setTitle(String value) {
        title.setText(value);
    }

    public void setMessage(String value) {
        message.setText(value);
    }

    public void setMessage(int msg) {
        message.setText(msg);
    }

    public void setOKText(String msg) {
        ok.setText(msg);
    }
}
