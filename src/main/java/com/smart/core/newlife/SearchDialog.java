/*
 * A dialog with one text field and a send button, placed at the bottom of the screen at full
 * width. Pressing send trims the text and hands it to SendListener. Sending does not dismiss the
 * dialog; touching outside it does. The hint and listener come from the two-argument constructor.
 */
package com.smart.core.newlife;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.smart.daozheng.R;

public class SearchDialog extends DialogFragment implements TextWatcher,View.OnClickListener{
    private EditText et_content;
    private TextView tv_send;
    /**
     * Only the two-argument constructor sets this. Otherwise it stays null, and checkContent then
     * sends nothing.
     */
    public SendListener sendListener;
    private Dialog dialog;
    private String hintText;

    public interface SendListener{
        public void sendComment(String commentText);
    }


    /**
     * The fragment framework needs a public no-argument constructor to re-create the dialog. An
     * instance made this way has no hint and no listener.
     */
    public SearchDialog() {
    }

    @SuppressLint("ValidFragment")
    public SearchDialog(String hiltText,SendListener sendListener) {
        this.hintText = hiltText;
        this.sendListener = sendListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The whole view is built here on a plain Dialog, not in onCreateView.
        dialog = new Dialog(getActivity(), R.style.Comment_Dialog);
        //去掉dialog的标题，一定要在setContentView之前调用
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_search, null);
        dialog.setContentView(view);
        //点击灰色区域便可以关闭dialog
        dialog.setCanceledOnTouchOutside(true);
        //获得窗体对象
        dialog.getWindow().setWindowAnimations(R.style.dialogSlideAnim);
        Window window = dialog.getWindow();
        //设置窗体的布局样式
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置dialog在布局中的位置
        lp.gravity = Gravity.BOTTOM;
        //设置window背景透明度
        lp.alpha = 1.0f;
        //设置dialog灰度 0~1 ->白~黑
        lp.dimAmount = 0.0f;
        //设置宽度全屏
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Applies the settings above: bottom gravity, full width, full opacity and zero dim.
        window.setAttributes(lp);
        // The dim flag is set, but with dimAmount 0 the screen behind is not darkened.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        et_content = (EditText) view.findViewById(R.id.dialog_comment_content);

        // hintText is null when the no-argument constructor was used.
        et_content.setHint(hintText);
        tv_send = (TextView) view.findViewById(R.id.dialog_comment_send);
        // The dialog itself serves as both the text watcher and the click listener.
        et_content.addTextChangedListener(this);
        tv_send.setOnClickListener(this);

        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        // Requests focus so the field is ready for input as soon as the dialog appears.
        et_content.requestFocus();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the send view do anything; other ids fall through.
        switch (v.getId()) {
            case R.id.dialog_comment_send:
                checkContent();
                break;
        }
    }

    private void checkContent() {
        // Trims surrounding spaces, so "  tea " becomes "tea". An empty result is still passed on.
        String commentText = et_content.getText().toString().trim();
        if (sendListener != null) {
            sendListener.sendComment(commentText);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit, even deleting all text, enables the send view and colors it. Nothing in this
        // class disables it again.
        tv_send.setEnabled(true);
        tv_send.setTextColor(Color.parseColor("#0e7eda"));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void cleanText(){
        // Clearing the field also triggers afterTextChanged, which enables send again.
        et_content.setText("");
    }
}
