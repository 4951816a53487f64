/*
 * Offers a bottom sheet for choosing a video or image upload and reports the choice through
 * ClickListener. onCreateDialog builds a full-width window anchored to the bottom and finds both
 * options. When the constructor's flag is false, it hides the image option and the center_white
 * view. onClick reports 2 for video and 1 for image, then dismisses. A tap anywhere else on the
 * content root also dismisses, without a report.
 */
package com.smart.core.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.smart.daozheng.R;

//上传图片或者视频
public class UploadTypeDialog extends DialogFragment implements View.OnClickListener {

    private View rl_video, rl_image;
    public ClickListener sendListener;
    /**
     * Defaults to true, so an instance built with the no-argument constructor shows both options
     * and has no listener.
     */
    private boolean isShowImg = true;
    private View center_white;
    private Dialog dialog;

    /**
     * The framework uses this constructor when it recreates the fragment, so values passed to the
     * other constructor are not restored then.
     */
    public UploadTypeDialog() {
    }

    @SuppressLint("ValidFragment")
    public UploadTypeDialog(ClickListener sendListener, boolean isAttend) {
        this.sendListener = sendListener;
        this.isShowImg = isAttend;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_video:
                if (sendListener != null)
                    sendListener.ClickType(2);
                break;
            case R.id.rl_image:
                if (sendListener != null)
                    sendListener.ClickType(1);
                break;
            default:
                // Other ids return early and leave the dialog open.
                return;
        }
        dismiss();
    }


    public interface ClickListener {
        void ClickType(int isDelete);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.Upload_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = View.inflate(getActivity(), R.layout.dialog_upload, null);
        dialog.setContentView(inflate);

        dialog.setCanceledOnTouchOutside(true);

        dialog.getWindow().setWindowAnimations(R.style.dialogSlideAnim);
        Window window = dialog.getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = (Gravity.BOTTOM);
        wl.alpha = 1.0f;
        // FLAG_DIM_BEHIND is added below, but with a dim amount of zero the content behind the
        // sheet is not darkened.
        wl.dimAmount = 0f;

        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        rl_video = inflate.findViewById(R.id.rl_video);
        rl_image = inflate.findViewById(R.id.rl_image);

        center_white = inflate.findViewById(R.id.center_white);

        rl_video.setOnClickListener(this);
        rl_image.setOnClickListener(this);
        // With isShowImg false only the video option remains, so onClick can only report 2.
        rl_image.setVisibility(isShowImg ? View.VISIBLE : View.GONE);
        center_white.setVisibility(isShowImg ? View.VISIBLE : View.GONE);
        // The two options have their own listeners and consume their taps, so this root listener
        // handles only taps elsewhere in the layout.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final Handler handler = new Handler();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 200);
            }
        });
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }
}
