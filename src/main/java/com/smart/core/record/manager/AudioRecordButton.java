/*
 * Hold-to-talk button that drives one MediaRecorder through a touch gesture. A press starts
 * recording into a new AMR file. Moves toggle a cancel state, and the release decides whether the
 * file is deleted or handed to the listener with its length in seconds. isRecording gates the move
 * and release handling, so a failed start leaves the rest of the gesture inert. The caller must
 * set the permission flag before any recording can happen.
 */
package com.smart.core.record.manager;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import java.io.File;

/**
 * 按住录音的按钮：按下开始录音，松开结束并回调时长和文件路径；手指移出按钮上方后松开则取消
 */
public class AudioRecordButton extends AppCompatButton {

    /**
     * Raw pixels, compared with the touch Y relative to the view's top edge. A finger more than 50
     * px above the button arms cancellation.
     */
    private static final int DISTANCE_Y_CANCEL = 50;
    /** 短于这个时长(秒)的录音不算数 */
    private static final float MIN_SECONDS = 0.6f;

    /**
     * Starts false, so every press only shows the authorisation toast until the host passes in the
     * permission result.
     */
    private boolean hasRecordPromission = false;
    private AudioFinishRecorderListener mListener;
    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartTime;
    private boolean isRecording = false;
    private boolean wantToCancel = false;

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setHasRecordPromission(boolean hasRecordPromission) {
        this.hasRecordPromission = hasRecordPromission;
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true even when refused keeps the gesture, so the release still resets the
            // label.
            case MotionEvent.ACTION_DOWN:
                if (!hasRecordPromission) {
                    Toast.makeText(getContext(), "请授权,否则无法录音", Toast.LENGTH_SHORT).show();
                    return true;
                }
                startRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    // Only above the top or past either side counts. Sliding below the button
                    // keeps the recording.
                    wantToCancel = event.getY() < -DISTANCE_Y_CANCEL || event.getX() < 0 || event.getX() > getWidth();
                    setText(wantToCancel ? "松开手指，取消发送" : "松开 结束");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isRecording) {
                    // Measured before stop() so release work is not counted. Example: a 0.4 s hold
                    // is deleted with the "too short" toast, while a 2.3 s hold reaches
                    // onFinished(2.3, path).
                    float seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
                    boolean ok = stopRecord();
                    // ACTION_CANCEL means a parent took the gesture, so the recording is always
                    // discarded, as with a failed stop or a cancel release.
                    if (!ok || wantToCancel || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        deleteFile();
                    } else if (seconds < MIN_SECONDS) {
                        deleteFile();
                        Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                    } else if (mListener != null) {
                        mListener.onFinished(seconds, mFilePath);
                    }
                }
                setText("按住 说话");
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Any exception during setup leaves isRecording false and releases the recorder, so the rest
     * of the gesture does nothing.
     */
    private void startRecord() {
        // getExternalFilesDir returns null when shared storage is unavailable; the app's internal
        // files directory is used instead.
        File dir = getContext().getExternalFilesDir("record");
        if (dir == null) {
            dir = new File(getContext().getFilesDir(), "record");
        }
        dir.mkdirs();
        // The millisecond timestamp gives each recording its own name. mFilePath keeps the latest
        // path for deleteFile and the callback.
        mFilePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        try {
            mRecorder = new MediaRecorder();
            // MediaRecorder's state machine requires this order: source, output format, encoder,
            // output file, prepare, start. Another order throws IllegalStateException.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
            // The timer starts only after start() succeeds, so setup time is excluded from the
            // duration.
            mStartTime = SystemClock.elapsedRealtime();
            isRecording = true;
            wantToCancel = false;
            setText("松开 结束");
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            Toast.makeText(getContext(), "无法录音", Toast.LENGTH_SHORT).show();
        }
    }

    /** 停止录音，录音有效时返回 true */
    private boolean stopRecord() {
        // Cleared first so later events in the gesture skip stopping. mRecorder is non-null here
        // because isRecording is set only after a successful start.
        isRecording = false;
        boolean ok = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 录音时间太短时 stop 会抛出异常，文件无效
            ok = false;
        }
        // Runs whether or not stop() threw, so the native recorder is always freed.
        releaseRecorder();
        return ok;
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * File.delete reports failure by returning false, which is ignored here.
     */
    private void deleteFile() {
        if (mFilePath != null) {
            new File(mFilePath).delete();
        }
    }

    /**
     * Called only for recordings that stopped cleanly, were not cancelled, and lasted at least
     * MIN_SECONDS.
     */
    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }
}
