/*
 * Spins the image with one ObjectAnimator on the rotation property: one full turn every
 * ROUND_DURATION milliseconds at constant speed, repeated forever. Start, pause, resume and stop
 * all drive that single animator, so its running or paused state is the only state they share.
 */
package com.smart.core.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * 电台播放页的唱片图：播放时匀速旋转，暂停停在当前角度，继续从该角度接着转，停止后回正
 */
public class MusicButton extends ImageView {

    private static final long ROUND_DURATION = 20000;  // 转一圈 20 秒

    private final ObjectAnimator mAnimator;

    public MusicButton(Context context) {
        this(context, null);
    }

    public MusicButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Rotating 0 to 360 with a linear interpolator and infinite repeat gives an even spin with
        // no easing at the seam between turns.
        mAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        mAnimator.setDuration(ROUND_DURATION);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * 从头开始转
     */
    public void startAction() {
        // Cancelling and zeroing first means this always begins at 0 degrees, even when called
        // while already spinning or paused.
        mAnimator.cancel();
        setRotation(0f);
        mAnimator.start();
    }

    public void pauseAction() {
        if (mAnimator.isRunning()) {
            mAnimator.pause();
        }
    }

    /**
     * 接着暂停时的角度转；还没转过则开始转
     */
    public void resumeAction() {
        // A paused animator keeps its elapsed fraction, so it continues from the same angle. One
        // that was never started or was cancelled starts from 0 instead.
        if (mAnimator.isPaused()) {
            mAnimator.resume();
        } else if (!mAnimator.isRunning()) {
            mAnimator.start();
        }
    }

    public void stopMusic() {
        // cancel leaves the view at whatever angle it reached, so the rotation is reset here.
        mAnimator.cancel();
        setRotation(0f);
    }
}
