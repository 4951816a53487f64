package com.smart.core.webview;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * 网页的 WebChromeClient：视频全屏交给 VideoImpl；页面可以再覆盖进度、弹窗等回调
 */
public class BaseWebChromeClient extends WebChromeClient {

    private final VideoImpl mVideoImpl;

    public BaseWebChromeClient(VideoImpl videoImpl) {
        mVideoImpl = videoImpl;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        mVideoImpl.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        mVideoImpl.onHideCustomView();
    }
}
