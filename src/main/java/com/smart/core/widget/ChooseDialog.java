package com.smart.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.smart.daozheng.R;

/**
 * 底部选择框：itemNames[0] 为标题，[1]、[2] 两个选项，[3] 为最下面单独的一项（取消）；
 * 点任一项先关掉对话框再回调 onFirst / onTwo / onThree
 */
public class ChooseDialog extends Dialog implements View.OnClickListener {

    private final String[] mItemNames;
    private final OnCallBackListener mListener;

    public interface OnCallBackListener {
        void onFirst();

        void onTwo();

        void onThree();
    }

    public ChooseDialog(Activity activity, String[] itemNames, OnCallBackListener listener) {
        super(activity);
        mItemNames = itemNames;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choose_dialog);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);

        int[] ids = {R.id.choose_dialog_title, R.id.choose_dialog_first, R.id.choose_dialog_two, R.id.choose_dialog_three};
        for (int i = 0; i < ids.length && i < mItemNames.length; i++) {
            ((TextView) findViewById(ids[i])).setText(mItemNames[i]);
        }
        findViewById(R.id.choose_dialog_first).setOnClickListener(this);
        findViewById(R.id.choose_dialog_two).setOnClickListener(this);
        findViewById(R.id.choose_dialog_three).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        if (id == R.id.choose_dialog_first) {
            mListener.onFirst();
        } else if (id == R.id.choose_dialog_two) {
            mListener.onTwo();
        } else if (id == R.id.choose_dialog_three) {
            mListener.onThree();
        }
    }
}
