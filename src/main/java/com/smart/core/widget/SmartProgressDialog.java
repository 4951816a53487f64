/*
 * A download progress dialog on a caller-supplied layout that the back key cannot close.
 * setMaxSize records the total byte count and starts the download icon flashing. Each setProgress
 * call shows the figures in megabytes and sets the bar to a percentage; at 100% it retitles the
 * dialog and stops the animation. The cancel view forwards to OnOkCancelListener.
 */
package com.smart.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.core.listener.OnOkCancelListener;
import com.smart.core.tools.AnimHelper;
import com.smart.daozheng.R;

/**
 * 自定义dialog
 */

public class SmartProgressDialog extends Dialog implements
        android.view.View.OnClickListener {

    private OnOkCancelListener onCallBackListener;
    private int layoutId;
    private TextView title;
    private TextView size;
    private ImageView dialog_download;
    private TextView cacel;
    private NumberProgressBar mProgressBar;
    /**
     * Total size in bytes; set it through setMaxSize before setProgress, which divides by it.
     */
    private long mMaxSize = 0;
    private String mNumberFormat;//M/M 进度

    public SmartProgressDialog(Context context, int layoutId, OnOkCancelListener l) {
        super(context, R.style.dialog);
        this.layoutId = layoutId;
        this.onCallBackListener = l;
        // Two decimals for each value: for example, 1572864 of 3145728 bytes prints 1.50M/3.00M.
        mNumberFormat = "%1.2fM/%2.2fM";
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
        size = findViewById(R.id.size);
        cacel = findViewById(R.id.dialog_cancel);
        cacel.setOnClickListener(this);
        dialog_download = findViewById(R.id.dialog_download);
        mProgressBar = findViewById(R.id.numberbar);
        // The back key does not close the dialog; it stays until dismissed in code.
        setCancelable(false);

    }

    @Override
    public void setTitle(int id) {
        title.setText(id);

    }

    public void setTitle(String value) {
        title.setText(value);
    }

    /**
     * Starts the flashing that setProgress stops on completion. Call this after show(), since
     * dialog_download is bound in onCreate.
     */
    public void setMaxSize(long maxSize) {
        this.mMaxSize = maxSize;
        AnimHelper.startFlashing(dialog_download, true, 0);
    }

    /**
     * 直接设置进度
     *
     * @param progress
     */
    public void setProgress(long progress) {
        // 进度
        double dMax = mMaxSize / (1024 * 1024.0);
        double dProgress = progress / (1024 * 1024.0);
        size.setText(String.format(mNumberFormat, dProgress, dMax));
        // Float division avoids integer division, which would give 0 for every partial download;
        // the result is truncated, so 1572864 of 3145728 gives 50.
        int sum = (int) ((progress / (float) mMaxSize) * 100);
        // 判断进度条是否为null
        if (null != mProgressBar) {
            // 直接使用setprogress设置进度
            mProgressBar.setProgress(sum);
        }
        // The truncated percentage is exactly 100 only once progress reaches mMaxSize, because
        // 99.99% still truncates to 99.
        if (sum == 100) {
            setTitle("下载完成");
            dialog_download.clearAnimation();

        }
    }

}
