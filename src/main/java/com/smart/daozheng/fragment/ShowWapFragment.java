/*
 * Shows one web page in a fragment, using an X5WebView created in code and placed inside the bound
 * container. newInstance stores the start URL, and finishCreateView configures the web view and
 * loads it. Url then follows each link the user opens. Navigation stays in the same view,
 * including links meant for new windows, and a progress bar tracks loading. isCanBack lets the
 * host step back through the page history before leaving.
 */
package com.smart.daozheng.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.webview.BaseWebChromeClient;
import com.smart.core.webview.VideoImpl;
import com.smart.core.widget.X5WebView;
import com.smart.daozheng.R;

public class ShowWapFragment extends RxLazyFragment {

    private String Url;
    private X5WebView mWebView;
    private boolean isInit = false;

    @BindView(R.id.newsplayer_webview)
    public ViewGroup mViewParent;
    @BindView(R.id.wap_progress)
    public ProgressBar mProgressBar;

    @Override
    public int getLayoutResId() {
        return R.layout.showwap_fragment_layout;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The web view is created here rather than in the layout, and it fills the bound container
        // at full size.
        mWebView = new X5WebView(getActivity(), null);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // After a load error the page is hidden but keeps its space. The next page load
                // makes it visible again.
                mWebView.setVisibility(View.INVISIBLE);
            }

            // Loads every link in the same view and returns true so the system does not open it
            // elsewhere; Url is updated so getUrl reports the current page.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                Url = url;
                return true;
            }
        });
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.setWebChromeClient(new BaseWebChromeClient(new VideoImpl(getActivity(), mWebView)) {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                // A new-window request gets a short-lived WebView, handed back through the
                // transport message. Its first navigation is sent into mWebView, so the page opens
                // in the main view instead.
                final WebView newWebView = new WebView(getContext());
                view.addView(newWebView);

                final WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView legacyWebView, String url) {
                        mWebView.loadUrl(url);
                        return true;
                    }
                });
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // At 100 the bar is reset to 0, so a finished page shows an empty bar rather than
                // a full one.
                if (newProgress == 100) {
                    newProgress = 0;
                }
                mProgressBar.setProgress(newProgress);
            }

        });
        // Marks data as loaded for the base class; loadData stays empty because the page load
        // happens here.
        isDataLoaded = true;
        mWebView.loadUrl(Url);
    }

    @Override
    public void loadData() {

    }

    public static ShowWapFragment newInstance(String url) {
        ShowWapFragment showWapFagment = new ShowWapFragment();
        showWapFagment.setUrl(url);
        showWapFagment.setMulti(false);
        return showWapFagment;
    }

    public String getUrl() {
        return Url;
    }

    /**
     * Steps back in the web history and returns true when there was a page to go back to; it
     * returns false so the caller can handle the back press itself.
     */
    public boolean isCanBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Destroys the web view before the base class tears down the fragment.
     */
    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    public void setUrl(String url) {
        Url = url;
    }

}
