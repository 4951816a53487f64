/*
 * The fragment is both the TextWatcher and the click listener of the views that onCreateDialog
 * looks up, so that method must have run before afterTextChanged or onClick can work. The comment
 * text reaches the caller only through the SendListener passed to the two-argument constructor. An
 * instance built by the system through the no-argument constructor has no listener, and onCreate
 * dismisses it at once.
 */
package com.smart.core.widget;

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

import com.smart.core.tools.ToastHelper;
import com.smart.daozheng.R;

/**
 * 底部评论输入框：hintText 作提示；有内容时“发送”可点，发送时把去掉首尾空白的内容交给 SendListener 并关闭
 */
public class CommentDialog extends DialogFragment implements TextWatcher, View.OnClickListener {

    private EditText et_content;
    private TextView tv_send;
    private SendListener sendListener;
    private String hintText;

    public interface SendListener {
        void sendComment(String inputText);
    }

    /**
     * Used when the fragment manager recreates the dialog, for example after rotation; hint and
     * listener stay null here.
     */
    public CommentDialog() {
    }

    /**
     * Hint and listener live only in fields and are not saved in the arguments, so they are lost
     * whenever the fragment is rebuilt.
     */
    @SuppressLint("ValidFragment")
    public CommentDialog(String hintText, SendListener sendListener) {
        this.hintText = hintText;
        this.sendListener = sendListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 系统重建的对话框没有 SendListener，关掉它，免得输入的评论发不出去
        if (sendListener == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Comment_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.comment_dialog, null);
        dialog.setContentView(view);
        // A tap outside the window closes the dialog without sending anything.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogSlideAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // 弹出时直接打开软键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        et_content = (EditText) view.findViewById(R.id.dialog_comment_content);
        et_content.setHint(hintText);
        tv_send = (TextView) view.findViewById(R.id.dialog_comment_send);
        et_content.addTextChangedListener(this);
        tv_send.setOnClickListener(this);
        // Takes focus so the soft keyboard opened by the ALWAYS_VISIBLE mode above types into this
        // field.
        et_content.requestFocus();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_comment_send) {
            // Trimming makes whitespace-only input count as empty: for example "  " gives "" and
            // raises the toast below, while " hi " is sent as "hi".
            String content = et_content.getText().toString().trim();
            if (content.length() == 0) {
                ToastHelper.showToastShort("评论内容不能为空");
                return;
            }
            if (sendListener != null) {
                sendListener.sendComment(content);
            }
            // The dialog closes only after a non-empty send; an empty send leaves it open with the
            // text still in place.
            dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Uses the same trimmed-length test as onClick, so the button's enabled state matches what
        // a send would accept.
        boolean hasText = s.toString().trim().length() > 0;
        tv_send.setEnabled(hasText);
        tv_send.setTextColor(hasText ? Color.parseColor("#0e7eda") : Color.parseColor("#999999"));
    }
}
