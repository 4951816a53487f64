/*
 * Shows a web page described by a WapOpinion passed in the intent, with a title, an optional share
 * button and a progress bar. initViews reads the object, starts fetching the share thumbnail in
 * the background, wires the buttons and builds the page URL. It then calls loadData, which creates
 * an X5WebView inside the bound container, attaches its clients and loads the URL. The clients
 * keep navigation inside the view, rewrite links that target "_blank", send pop-up window
 * navigation back to the main view and pass downloads to an external browser. onDestroy destroys
 * the web view.
 */
package com.smart.daozheng.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.glide.getImageCacheAsyncTask;
import com.smart.core.share.ShareTools;
import com.smart.core.webview.BaseWebChromeClient;
import com.smart.core.webview.VideoImpl;
import com.smart.core.widget.X5WebView;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

public class ShowWapActivity extends RxBaseActivity {
    @BindView(R.id.back)
    public View back;
    @BindView(R.id.title)
    public TextView titleview;
    @BindView(R.id.live_share)
    public ImageView share;
    @BindView(R.id.wap_progress)
    public ProgressBar mProgressBar;
    @BindView(R.id.newsplayer_webview)
    public ViewGroup mViewParent;

    private X5WebView mWebView;

    private String curUrl;
    private WapOpinion opinion;
    private ShareTools myshare;
    private getImageCacheAsyncTask ImageCacheAsyncTask;

    /**
     * Hands the URL to whatever app accepts a browsable view intent, so the download happens
     * outside this activity.
     */
    private void downloadByBrowser(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_wap;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle bundle) {
        // The extras must carry a WapOpinion under "send_object"; everything below reads from it.
        opinion=(WapOpinion) getIntent().getExtras().getSerializable("send_object");
        myshare=new ShareTools(this);
        ImageCacheAsyncTask=new getImageCacheAsyncTask(ShowWapActivity.this);
        // A thumbnail is fetched only for a non-empty image URL; otherwise the bitmap is set to
        // null so sharing uses the no-image path.
        if(opinion.getImgUrl()!=null&&opinion.getImgUrl().length()>0) {
            ImageCacheAsyncTask.execute(opinion.getImgUrl());
        }else{
            ImageCacheAsyncTask.setBmp(null);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares with an image only when the URL is present and the bitmap has already
                // arrived; a tap before the fetch ends shares without one.
                if(opinion.getImgUrl()!=null && opinion.getImgUrl().length()>0 && ImageCacheAsyncTask.getBmp()!=null) {
                    myshare.showShareDialog(opinion.getTitle(),opinion.getShareUrl(),opinion.getImgUrl(),opinion.getTitle(),ImageCacheAsyncTask.getBmp(),opinion.getId());
                } else {
                    myshare.showShareDialog(opinion.getTitle(),opinion.getShareUrl(),"",opinion.getTitle(),null,opinion.getId());
                }
            }
        });
        titleview.setText(opinion.getTitle());
        share.setVisibility(opinion.isshare()?View.VISIBLE:View.GONE);
        // The session id is joined with "&", so a URL ending in "?id=3" becomes "?id=3&sid="
        // followed by the id. A page that needs login gets it only when a user is signed in.
        if(opinion.islogin() && MyApplication.getInstance().getCurrentUser()!=null){
            curUrl= opinion.getWapUrl()+"&sid="+ MyApplication.getInstance().getCurrentUser().getSid();
        } else {
            curUrl= opinion.getWapUrl();
        }
        loadData();
    }

    @Override
    public void loadData() {
        // Built in code and added to the bound container, filling it on both axes.
        mWebView = new X5WebView(ShowWapActivity.this, null);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Shown at each page start and made invisible on error, so a failed load stays
                // hidden until the next page starts.
                mWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // After each page, injected script retargets "_blank" links to "_self" so they
                // open in this view instead of asking for a new window.
                webView.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.href = link.href;link.setAttribute('target','_self');}}}");
                super.onPageFinished(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Loads every navigation in the same view and returns true, so no link leaves it.
                webView.loadUrl(s);
                return true;
            }

            @Override
            public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {

            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                mWebView.setVisibility(View.INVISIBLE);
            }
        });
        mWebView.setWebChromeClient(new BaseWebChromeClient(new VideoImpl(this,mWebView)){
            @Override
            public boolean onCreateWindow(WebView webView, boolean b, boolean b1, Message message) {
                // A requested new window gets a child WebView handed back through the transport
                // message; its navigations are then loaded in the main view.
                WebView newView = new WebView(ShowWapActivity.this);
                webView.addView(newView);
                WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) message.obj;
                webViewTransport.setWebView(newView);
                message.sendToTarget();
                newView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url){
                        mWebView.loadUrl(url);
                        return true;
                    }
                });
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // A finished load resets the bar to zero instead of leaving it full.
                if (progress == 100) {
                    progress = 0;
                }
                mProgressBar.setProgress(progress);
            }
        });

        mWebView.setDownloadListener(new DownloadListener(){
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                downloadByBrowser(url);
            }
        });
        mWebView.loadUrl(curUrl);
    }

    /**
     * Steps back through the web history and returns true, or returns false when there is no
     * earlier page.
     */
    public boolean isCanBack(){
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the activity at once instead of walking back through the web history.
        finish();
    }

    @Override
    public void onDestroy() {
        // The view is null if loadData never ran.
        if (mWebView != null)
            mWebView.destroy();
        super.onDestroy();
    }
}
