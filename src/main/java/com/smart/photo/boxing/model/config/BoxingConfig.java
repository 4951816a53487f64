/*
 * Describes what the picker may select: a mode, whether gifs are included, and a maximum count
 * that is 9 in multi-image mode and 1 otherwise. Setters return this so calls can be chained, and
 * the object is Serializable so Boxing can put it into an Intent.
 */
package com.smart.photo.boxing.model.config;

import java.io.Serializable;

/**
 * 选择器的设置：选图片(多选)还是视频(单选)，最多几张，是否包括 gif；
 * 拍照入口(needCamera)记下了图标，选择界面还没有提供拍照
 */
public class BoxingConfig implements Serializable {

    /**
     * Used as the maximum in multi-image mode.
     */
    public static final int DEFAULT_MAX_COUNT = 9;

    public enum Mode {
        SINGLE_IMG, MULTI_IMG, VIDEO
    }

    private final Mode mMode;
    private int mCameraRes;
    private boolean mNeedCamera;
    private boolean mNeedGif;
    private int mMaxCount = DEFAULT_MAX_COUNT;

    public BoxingConfig(Mode mode) {
        mMode = mode;
    }

    /**
     * Records the camera icon resource and turns the camera entry on in one call.
     */
    public BoxingConfig needCamera(int cameraRes) {
        mCameraRes = cameraRes;
        mNeedCamera = true;
        return this;
    }

    public BoxingConfig needGif() {
        mNeedGif = true;
        return this;
    }

    public Mode getMode() {
        return mMode;
    }

    public boolean isNeedGif() {
        return mNeedGif;
    }

    /**
     * Only MULTI_IMG uses mMaxCount; single image and video always give 1, and since nothing shown
     * changes mMaxCount, multi-image mode gives 9.
     */
    public int getMaxCount() {
        return mMode == Mode.MULTI_IMG ? mMaxCount : 1;
    }

    public boolean isVideoMode() {
        return mMode == Mode.VIDEO;
    }
}
