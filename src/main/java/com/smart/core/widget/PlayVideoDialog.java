/*
 * Plays one path or URL full screen in a VideoView with the platform media controls. A loading
 * view stays up until the player reports prepared or an error, and playback starts on prepared.
 * The close button dismisses the dialog, and onStop stops playback so the player does not keep
 * running after the dialog is gone.
 */
package com.smart.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import com.smart.daozheng.R;

/**
 * 全屏播放一个视频文件或地址（报料、上传前预览）：准备好后自动播放，关闭时停止
 */
public class PlayVideoDialog extends Dialog {

    private final Activity mActivity;
    private final String mPath;
    private VideoView mVideoView;

    public PlayVideoDialog(Activity activity, String path) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mActivity = activity;
        mPath = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.play_video_dialog);
        // The window is stretched to fill the screen in both directions after the content view is
        // set.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final View loading = findViewById(R.id.play_video_dialog_loading);
        mVideoView = (VideoView) findViewById(R.id.play_video_dialog_video);
        // The controller is built on the activity, not on the dialog.
        mVideoView.setMediaController(new MediaController(mActivity));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starting waits for this callback because the player can only play once the
                // source is prepared.
                loading.setVisibility(View.GONE);
                mVideoView.start();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loading.setVisibility(View.GONE);
                // Returning false lets VideoView carry on with its own error handling once the
                // loading view is hidden.
                return false;
            }
        });
        // The listeners are registered before the source is set, so both callbacks are in place
        // when the video opens.
        mVideoView.setVideoURI(Uri.parse(mPath));
        findViewById(R.id.play_video_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onStop() {
        // Stops playback and releases the player before the dialog's own stop handling.
        mVideoView.stopPlayback();
        super.onStop();
    }
}
