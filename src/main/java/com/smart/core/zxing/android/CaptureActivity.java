/*
 * Scanner screen. The camera opens once the preview surface exists, and each preview frame reaches
 * onPreviewFrame, which passes at most one at a time to a single background thread for zxing
 * decoding. A decoded text is posted to the main thread, where onDecoded plays the beep and
 * vibration chosen in ZxingConfig, returns the text as the activity result and finishes. Two
 * volatile flags are shared across threads: decoding gates new frames, and finished lets only the
 * first result through. The camera is released when the surface goes away or the activity is
 * destroyed.
 */
package com.smart.core.zxing.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.smart.core.zxing.bean.ZxingConfig;
import com.smart.daozheng.R;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫码界面：相机预览的每一帧交给 zxing 解码，解出后按设置响铃/震动，
 * 以 "codedContent" 返回扫到的文字并关闭
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * The extra key the caller reads the scanned text from.
     */
    private static final String CODED_CONTENT = "codedContent";

    private ZxingConfig config;
    private Camera camera;
    private Camera.Size previewSize;
    /**
     * A single worker thread, so frames are decoded strictly one after another.
     */
    private final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 正在解码的帧还没结束时丢掉新帧 */
    private volatile boolean decoding = false;
    /**
     * Set on the main thread on the first result. After that, later frames and later posted
     * results are ignored.
     */
    private volatile boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // A missing config extra falls back to default settings, so config is never null after
        // this.
        config = (ZxingConfig) getIntent().getSerializableExtra("zxingConfig");
        if (config == null) {
            config = new ZxingConfig();
        }
        findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        // Opening the camera waits for surfaceCreated, because the preview needs a ready surface.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            if (camera == null) {
                // A null camera is turned into an exception so the same catch handles both
                // failures.
                throw new RuntimeException("no camera");
            }
            // This only rotates what is shown. The bytes given to onPreviewFrame keep the sensor
            // orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            // Read once here and used to interpret every frame's bytes.
            previewSize = camera.getParameters().getPreviewSize();
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            // On failure the camera is released and the method returns before autofocus is tried.
            closeCamera();
            return;
        }
        try {
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            // 没有自动对焦的相机照常预览
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here stops preview callbacks once there is nothing left to draw on.
        closeCamera();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Drops the frame while another is being decoded, after a result is found, or before a
        // preview size is known.
        if (decoding || finished || data == null || previewSize == null) {
            return;
        }
        // The size is copied into locals that the worker task captures with the frame.
        final int width = previewSize.width;
        final int height = previewSize.height;
        // Set on the camera callback thread before submitting, so the following frames are skipped
        // until the worker clears it.
        decoding = true;
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String text = decodeFrame(data, width, height);
                // Cleared whether or not decoding succeeded, so the next frame can be taken.
                decoding = false;
                if (text != null) {
                    // onDecoded touches views and finishes the activity, so it runs on the main
                    // looper.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDecoded(text);
                        }
                    });
                }
            }
        });
    }

    /**
     * 解一帧 YUV(NV21) 预览数据，只用亮度部分；解不出返回 null
     */
    static String decodeFrame(byte[] yuv, int width, int height) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limits the reader to QR plus four linear formats, and decodes byte content as UTF-8.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE,
                BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        // Only the first width*height bytes, the luminance plane, are read, with the whole frame
        // as the crop and no mirroring. A 640x480 NV21 frame is 460800 bytes, of which 307200 are
        // used.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void onDecoded(String text) {
        // A second frame can finish decoding after the first result is posted but before this
        // runs. This check drops it.
        if (finished) {
            return;
        }
        finished = true;
        if (config.isPlayBeep()) {
            // A 150 ms beep at volume 80 out of 100 on the music stream.
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (config.isShake()) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibration is skipped when no vibrator service is returned.
            if (vibrator != null) {
                vibrator.vibrate(200);
            }
        }
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        Intent intent = new Intent();
        intent.putExtra(CODED_CONTENT, text);
        // The back button finishes without setting a result, so the caller then gets
        // RESULT_CANCELED.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stopping so no frame arrives during release. Nulling
            // camera turns the second call, from surfaceDestroyed and then onDestroy, into a
            // no-op.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        closeCamera();
        // shutdownNow interrupts the worker and discards any queued frame task.
        decodeExecutor.shutdownNow();
        super.onDestroy();
    }
}
