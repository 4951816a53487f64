/*
 * Tells the caller whether a full-image load succeeded or failed.
 */
package com.smart.photo.boxing.loader;

/**
 * 原图加载结果的回调
 */
public interface IBoxingCallback {

    void onSuccess();

    void onFail(Throwable t);
}
