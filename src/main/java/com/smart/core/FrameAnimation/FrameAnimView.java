/*
 * A RecyclingImageView subclass that plays a frame animation. init stores the raw frame ids, the
 * per-frame duration, the loop flag and a finish listener, then builds a FrameAnimation. Its load
 * callback shows each decoded drawable and its finish callback forwards to the listener. start and
 * stop do nothing until an animation exists.
 */
package com.smart.core.FrameAnimation;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

public class FrameAnimView extends RecyclingImageView {

    //帧的raw资源id
    private int[] mRes = null;
    //每帧时长
    private int mDuration = 100;
    private boolean mLoop;
    //动画监听器
    private AnimationListener animationListener = null;
    //逐帧动画
    public FrameAnimation animation;




    public FrameAnimView(Context context) {
        super(context);
    }

    public FrameAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static AnimationListener getAnimationListener(FrameAnimView frameAnimView) {


        return frameAnimView.animationListener;
    }

    public void init(int[] drawableRes, int dur, boolean looping, AnimationListener l) {
        mRes = drawableRes;
        mDuration = dur;
        mLoop = looping;
        this.animationListener = l;
        // With a null or empty id array the fields are still stored but no animation is built, so
        // any earlier animation is kept.
        if (mRes == null || mRes.length == 0) return;
        animation = new FrameAnimation.FrameAnimationBuilder(this.getResources())
                .setLoop(mLoop)
                .setResIds(mRes)
                .setDuration(mDuration)
                .build();
        animation.setOnImageLoadListener(new OnImageLoadListener() {
            @Override
            public void onImageLoad(BitmapDrawable drawable) {
                setImageDrawable(drawable);
                
            }

            @Override
            public void onFinish() {
                // The listener is read again at finish time, so a later init call's listener, or
                // null, applies here too.
                if (getAnimationListener(FrameAnimView.this) != null) {
                    getAnimationListener(FrameAnimView.this).onAnimationFinsh();

                }
            }
        });


    }

    public void start() {
        if (animation != null)
            animation.start();
    }

    public void stop() {
        if (animation != null)
            animation.stop();
    }

    /**
     * 动画结束监听器
     */
    public interface AnimationListener {
        void onAnimationFinsh();
    }


}
