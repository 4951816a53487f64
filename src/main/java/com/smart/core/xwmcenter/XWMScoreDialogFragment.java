/*
 * Shows a rating dialog at the bottom of the screen, with a star bar and a text field, and hands
 * the entered text and a whole-number score to a caller-supplied listener when the confirm view is
 * tapped. newInstance stores the listener through setmSelectListener. onCreateDialog builds the
 * window and wires the views. The score field keeps the latest rating until the confirm click
 * reads it.
 */
package com.smart.core.xwmcenter;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hedgehog.ratingbar.RatingBar;
import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;

/**
 * 最底部弹出的评分对话框
 */

public class XWMScoreDialogFragment extends DialogFragment {

    private TextView url_cancel;
    private TextView url_ok;
    private EditText mEditText;
    private RatingBar mRatingBar;
    private Dialog dialog;
    /**
     * Score reported if the user never touches the rating bar; each rating change overwrites it.
     */
    private int score = 2;


    public interface SelectListener {
        void Select(String text, int score);
    }

    /**
     * Read only by the confirm click; if it is left null, confirming does nothing.
     */
    public SelectListener mSelectListener;

    public static XWMScoreDialogFragment newInstance(XWMScoreDialogFragment.SelectListener mSelectListener) {
        XWMScoreDialogFragment fragment = new XWMScoreDialogFragment();
        fragment.setmSelectListener(mSelectListener);
        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.CustomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = View.inflate(getActivity(), R.layout.xwm_score_dialog_layout, null);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);

        // 设置显示动画
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogSlideAnim);
        // Bottom gravity plus a width equal to the screen width make the dialog span the foot of
        // the screen from edge to edge, and the dim flag darkens the activity behind it.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = DisplayUtil.getScreenWidth(getContext());
        window.setAttributes(wl);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        url_cancel = content.findViewById(R.id.url_cancel);
        url_ok = content.findViewById(R.id.url_ok);
        mEditText = content.findViewById(R.id.et_score);
        mRatingBar = content.findViewById(R.id.ratingbar);
        mRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float v) {
                // The float rating is truncated, not rounded, so 3.5 becomes 3.
                score = (int) v;
            }
        });
        url_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XWMScoreDialogFragment.this.dismiss();
            }
        });

        url_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so it stays open after confirming; cancel or a
                // touch outside closes it.
                if (mSelectListener != null) {
                    mSelectListener.Select(mEditText.getText().toString(), score);
                }
            }
        });
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

    }

    public SelectListener getmSelectListener() {
        return mSelectListener;
    }

    public void setmSelectListener(SelectListener mSelectListener) {
        this.mSelectListener = mSelectListener;
    }
}
