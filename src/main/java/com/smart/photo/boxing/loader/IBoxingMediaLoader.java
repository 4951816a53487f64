/*
 * Loads an image from an absolute file path into an ImageView, either as a thumbnail or as the
 * full image with a result callback.
 */
package com.smart.photo.boxing.loader;

import android.widget.ImageView;

/**
 * 图片加载器：选择器用它显示缩略图和原图，由应用提供实现
 */
public interface IBoxingMediaLoader {

    void displayThumbnail(ImageView imageView, String absPath, int width, int height);

    void displayRaw(ImageView imageView, String absPath, int width, int height, IBoxingCallback callback);
}
