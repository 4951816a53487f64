/*
 * Drives playback with a self-reposting Runnable: start resets the index and shows frame 0 at
 * once, and each showFrame delivers one drawable, advances mIndex and posts mNextFrame again. Only
 * one post is pending at a time, and stop clears both mRunning and that post. Instances come only
 * from FrameAnimationBuilder.
 */
package com.smart.core.FrameAnimation;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

/**
 * 逐帧动画：按顺序把 raw 资源里的帧解成图片（经 ImageCache 缓存），每隔 duration 毫秒交给监听器一帧；
 * 循环的动画放完最后一帧回到第一帧，不循环的放完回调 onFinish。
 */
public class FrameAnimation {

    private final Resources mResources;
    private final int[] mResIds;
    private final int mDuration;
    private final boolean mLoop;
    private final ImageCache mImageCache = new ImageCache();
    /**
     * Posts run on the main looper, so every frame after the first is decoded and delivered on the
     * main thread; the first runs on whichever thread calls start.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnImageLoadListener mOnImageLoadListener;
    /**
     * Index of the next frame to show; it can equal mResIds.length until the next showFrame wraps
     * it or ends the run.
     */
    private int mIndex;
    private boolean mRunning;

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            showFrame();
        }
    };

    private FrameAnimation(FrameAnimationBuilder builder) {
        mResources = builder.resources;
        mResIds = builder.resIds;
        mDuration = builder.duration;
        mLoop = builder.loop;
    }

    public void setOnImageLoadListener(OnImageLoadListener listener) {
        mOnImageLoadListener = listener;
    }

    /**
     * 从第一帧开始播放；已在播放时不重复开始
     */
    public void start() {
        // Without this guard a second chain of posts would start and frames would advance twice as
        // fast.
        if (mRunning) return;
        mRunning = true;
        mIndex = 0;
        showFrame();
    }

    public void stop() {
        mRunning = false;
        // Removing the pending post matters when start follows stop quickly: otherwise the old
        // post would also call showFrame and two chains would run.
        mHandler.removeCallbacks(mNextFrame);
    }

    private void showFrame() {
        if (!mRunning) return;
        // Example with 3 frames and mDuration 100: frames 0, 1 and 2 show at 0, 100 and 200 ms; at
        // 300 ms mIndex is 3, so a looping run shows frame 0 again, while a one-shot run calls
        // onFinish and posts nothing more.
        if (mIndex >= mResIds.length) {
            if (mLoop) {
                mIndex = 0;
            } else {
                mRunning = false;
                if (mOnImageLoadListener != null) {
                    mOnImageLoadListener.onFinish();
                }
                return;
            }
        }
        // Each frame is decoded to fit the screen size, going through the shared mImageCache.
        DisplayMetrics metrics = mResources.getDisplayMetrics();
        BitmapDrawable drawable = BitmapLoadUtil.loadSampledBitmapDrawable(mResources, mResIds[mIndex],
                metrics.widthPixels, metrics.heightPixels, mImageCache);
        if (mOnImageLoadListener != null) {
            mOnImageLoadListener.onImageLoad(drawable);
        }
        mIndex++;
        // The delay starts after decoding, so the real interval between frames is mDuration plus
        // the decode time.
        mHandler.postDelayed(mNextFrame, mDuration);
    }

    public static class FrameAnimationBuilder {

        private final Resources resources;
        private int[] resIds;
        /**
         * 100 ms per frame when setDuration is never called.
         */
        private int duration = 100;
        private boolean loop;

        public FrameAnimationBuilder(Resources resources) {
            this.resources = resources;
        }

        public FrameAnimationBuilder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        /**
         * The array is stored as given, not copied; it must be set before start, since showFrame
         * reads its length.
         */
        public FrameAnimationBuilder setResIds(int[] resIds) {
            this.resIds = resIds;
            return this;
        }

        public FrameAnimationBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public FrameAnimation build() {
            return new FrameAnimation(this);
        }
    }
}
