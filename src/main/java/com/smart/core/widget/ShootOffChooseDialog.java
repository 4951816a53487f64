/*
 * A plain dialog of five buttons that closes on any of them. Only btn_takevideo and btn_localvideo
 * report a code to the optional listener, 3 and 4 respectively.
 */
package com.smart.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.smart.daozheng.R;

public class ShootOffChooseDialog extends Dialog implements View.OnClickListener {

    public ShootOffChooseDialog(@NonNull Context context) {
        super(context);
    }

    public ShootOffChooseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Forwards the code only when a listener is set, so the dialog can be shown without one.
     */
    private void dialogClick(int where) {
        if (onDialogOnClickListenr != null) {
            onDialogOnClickListenr.onDialogOnClick(where);
        }
    }

    @Override
    public void onClick(View v) {
        // The switch only decides whether to call the listener; dismiss() follows for every
        // registered button, after any callback returns.
        switch (v.getId()) {
            case R.id.btn_takephoto:
                break;
            case R.id.btn_album:
                break;
            case R.id.btn_localvideo:
                dialogClick(4);
                break;
            case R.id.btn_takevideo:
                dialogClick(3);
                break;
            case R.id.btn_canecl:
                break;
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shootoff_choose_dialog);
        findViewById(R.id.btn_takephoto).setOnClickListener(this);
        findViewById(R.id.btn_album).setOnClickListener(this);
        findViewById(R.id.btn_localvideo).setOnClickListener(this);
        findViewById(R.id.btn_canecl).setOnClickListener(this);
        findViewById(R.id.btn_takevideo).setOnClickListener(this);
    }

    /**
     * Read at click time, so it may be set before or after show().
     */
    private OnDialogOnClickListenr onDialogOnClickListenr;

    public void setOnDialogOnClickListener(OnDialogOnClickListenr onDialogOnClickListenr) {
        this.onDialogOnClickListenr = onDialogOnClickListenr;
    }

    public interface OnDialogOnClickListenr {
        void onDialogOnClick(int which);
    }


}
