/*
 * A system WebView that applies its settings once, in the only constructor defined, the
 * two-argument one that layout inflation calls. It turns on JavaScript and DOM storage, fits pages
 * to the screen width and allows pinch zoom without on-screen buttons.
 */
package com.smart.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 打开外部网页用的 WebView（系统 WebView）：建好时就打开网页常用的设置
 */
public class X5WebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport honours the page's viewport tag, and overview mode zooms out to fit the
        // content width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setSupportMultipleWindows(false);
    }
}
