// Plain stand-in for a class of Qiniu's short-video demo (com.qiniu.pili.droid.shortvideo.demo):
// the short-video recorder, started for a result. It records the camera with
// android.media.MediaRecorder into the app's cache folder: the button starts recording, a second
// tap stops and returns the clip (result code 120 with a "filePath" extra). When the camera cannot
// record, it says so and finishes with RESULT_CANCELED, so no path is returned.
package com.qiniu.pili.droid.shortvideo.demo;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;

public class VideoRecordActivity extends Activity {

    private SurfaceView mPreview;
    private MediaRecorder mRecorder;
    private File mFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        mPreview = new SurfaceView(this);
        root.addView(mPreview);
        final Button button = new Button(this);
        button.setText("录制");
        root.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecorder == null) {
                    startRecording();
                    button.setText("完成");
                } else {
                    stopRecording();
                }
            }
        });
    }

    private void startRecording() {
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        mFile = new File(dir, "record_" + System.currentTimeMillis() + ".mp4");
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFile.getPath());
            mRecorder.setPreviewDisplay(mPreview.getHolder().getSurface());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            cancel();
        }
    }

    private void stopRecording() {
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            cancel();
            return;
        }
        mRecorder.release();
        mRecorder = null;
        setResult(120, new Intent().putExtra("filePath", mFile.getPath()));
        finish();
    }

    private void cancel() {
        mRecorder.release();
        mRecorder = null;
        mFile.delete();
        ToastUtils.s(this, "video recording is not available");
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        super.onDestroy();
    }
}
