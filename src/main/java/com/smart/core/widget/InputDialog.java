/*
 * Shows a centred input dialog, 70% of the display wide, whose title, initial text, hint and
 * empty-input warning come from a string array. The constructors store the array, callback and
 * input type and size the window. onCreate inflates the layout and fills the views, and onClick
 * then routes the cancel and OK buttons to the callback.
 */
package com.smart.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.daozheng.R;

public class InputDialog extends Dialog implements View.OnClickListener {

    private Activity mActivity;

    public interface OnInputDialogCallBackListener {
        public void onOk(String data);

        public void onCancel();

    }

    private OnInputDialogCallBackListener onCallBackListener;
    /**
     * Index 0 is the title, 1 the initial text, 2 the hint and 3 the toast shown when OK is
     * pressed with empty input. The array needs at least four entries.
     */
    private String[] s;
    private int inputType;

    public InputDialog(Activity a, String[] s,
                       OnInputDialogCallBackListener onCallBackListener,
                       int inputType) {
        super(a, R.style.dialog);
        init(a, s, onCallBackListener, inputType);
    }

    public InputDialog(Activity a, String[] s,
                       OnInputDialogCallBackListener onCallBackListener) {
        super(a, R.style.dialog);
        // Defaults to plain text input.
        init(a, s, onCallBackListener, InputType.TYPE_CLASS_TEXT);

    }

    private void init(Activity a, String[] s,
                      OnInputDialogCallBackListener onCallBackListener,
                      int inputType) {

        this.onCallBackListener = onCallBackListener;
        this.s = s;
        this.mActivity = a;
        this.inputType = inputType;
        Display d = a.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // For example, a 1080 px wide display gives a 756 px wide dialog; the height follows the
        // content.
        p.width = (int) (d.getWidth() * 0.7);
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        // A tap outside closes the dialog without passing through onClick, so onCancel is not
        // called for it.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // With no callback set, neither button does anything, not even dismiss.
        if (onCallBackListener != null) {

            if (v.getId() == R.id.inputdialog_cancel) {
                onCallBackListener.onCancel();
                dismiss();
            } else {
                // Empty input keeps the dialog open and shows s[3]. Text made only of spaces
                // counts as non-empty.
                if (mEditText.getText().toString().equals("")) {
                    Toast.makeText(mActivity, s[3], Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is dismissed before onOk runs, and the text is read from the same
                    // EditText after dismiss.
                    dismiss();
                    onCallBackListener.onOk(mEditText.getText().toString());
                }

            }

        }

    }

    private TextView title, ok, cancel;
    private EditText mEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inputdialog_layout);
        title = (TextView) findViewById(R.id.inputdialog_title);
        title.setText(s[0]);
        ok = (TextView) findViewById(R.id.inputdialog_ok);
        ok.setOnClickListener(this);
        cancel = (TextView) findViewById(R.id.inputdialog_cancel);
        cancel.setOnClickListener(this);
        // mEditText exists only after onCreate, which runs when the dialog is first shown; onClick
        // relies on it.
        mEditText = (EditText) findViewById(R.id.inputdialog_edittext);
        mEditText.setHint(s[2]);
        mEditText.setText(s[1]);
        mEditText.setInputType(inputType);
    }
}
