/*
 * Holds one app-wide IBoxingMediaLoader and passes thumbnail and full-image requests to it. The
 * loader must be set through init before the first display call; until then both display methods
 * throw IllegalStateException. A later init replaces the loader for all later calls.
 */
package com.smart.photo.boxing;

import android.widget.ImageView;

import com.smart.photo.boxing.loader.IBoxingCallback;
import com.smart.photo.boxing.loader.IBoxingMediaLoader;

/**
 * 选择器使用的图片加载器，应用启动时 init 一次
 */
public class BoxingMediaLoader {

    /**
     * Created when the class loads, so getInstance always returns the same object.
     */
    private static final BoxingMediaLoader INSTANCE = new BoxingMediaLoader();
    private IBoxingMediaLoader mLoader;

    private BoxingMediaLoader() {
    }

    public static BoxingMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IBoxingMediaLoader loader) {
        mLoader = loader;
    }

    /**
     * width and height are passed through unchanged; their meaning is up to the loader.
     */
    public void displayThumbnail(ImageView img, String absPath, int width, int height) {
        if (mLoader == null) {
            throw new IllegalStateException("init method should be called first");
        }
        mLoader.displayThumbnail(img, absPath, width, height);
    }

    public void displayRaw(ImageView img, String absPath, int width, int height, IBoxingCallback callback) {
        if (mLoader == null) {
            throw new IllegalStateException("init method should be called first");
        }
        mLoader.displayRaw(img, absPath, width, height, callback);
    }
}
