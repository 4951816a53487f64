/*
 * Shows a web page whose address is fetched from a server for an item passed in through the
 * launching Intent. initViews reads the item, starts caching its image for sharing, wires the back
 * and share buttons, sets the title, and then calls loadData. loadData builds the embedded web
 * view and its clients, then sends a signed request carrying the item id. The response detail is
 * kept in a field, and finishLoadData loads the returned address into the web view. Back presses
 * walk back through the web history before the activity closes.
 */
package com.smart.core.xwmcenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.glide.getImageCacheAsyncTask;
import com.smart.core.tools.DateUtil;
import com.smart.core.webview.BaseWebChromeClient;
import com.smart.core.webview.VideoImpl;
import com.smart.core.widget.X5WebView;
import com.smart.daozheng.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class XWMShowWapActivity extends RxBaseActivity {
    @BindView(R.id.back)
    public View back;
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    @BindView(R.id.live_share)
    public ImageView share;
    @BindView(R.id.wap_progress)
    public ProgressBar mProgressBar;
    @BindView(R.id.newsplayer_webview)
    public ViewGroup mViewParent;

    /**
     * Created in code by loadData and added to mViewParent rather than bound from the layout, so
     * it stays null until loadData runs.
     */
    private X5WebView mWebView;

    private String curUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_wap;
    }

    @Override
    public void initToolBar() {

    }

    private XWMShareTools myshare;
    private WapOpinion opinion;
    /**
     * Stays null unless a response arrives with status 1; finishLoadData loads nothing while it is
     * null.
     */
    private XWMWapInfo.XWMWapDetail mxwmWapDetail;

    @Override
    public void loadData() {
        mWebView = new X5WebView(this, null);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every navigated link is loaded in this same view, and returning true keeps the
                // system from handing the link to another app.
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Makes the view visible again when a new page starts, undoing the INVISIBLE set
                // by onReceivedError.
                mWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 将 target=_blank 的链接改为在当前页面打开
                view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.href = link.href;link.setAttribute('target','_self');}}}");
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hides the view so a failed load shows no page content, until the next
                // onPageStarted.
                mWebView.setVisibility(View.INVISIBLE);
            }
        });

        mWebView.setWebChromeClient(new BaseWebChromeClient(new VideoImpl(this, mWebView)) {
            @Override
            public void onProgressChanged(WebView wView, int progress) {
                int newProgress=progress;
                // Full progress is shown as 0 so the bar empties once loading is done, e.g. 40
                // shows 40 but 100 shows 0.
                if (progress == 100) {
                    newProgress= 0;
                }
                mProgressBar.setProgress(newProgress);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, final JsResult jsResult) {
                return super.onJsAlert(null, url, message, jsResult);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
        });

        String date = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();

        // The current timestamp from DateUtil goes to SignUtil with map and the key names apitoken
        // and time before the item id is added.
        SignUtil.putSignedParams(new StringBuilder().append(date), map, "apitoken", "time", date);

        // Reads opinion, so initViews must have set it first, which it does by calling loadData at
        // its end.
        map.put("id",opinion.getId());

        RetrofitHelper.getXWMAPI().getlinkdetail(map)
                .compose(this.<XWMWapInfo>bindToLifecycle())      //保证rxjava生命周期，在onDestory是自事关闭请求
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XWMWapInfo>() {
                    @Override
                    public void accept(XWMWapInfo mResponse) throws Exception {
                        {
                            if (mResponse != null) {
                                XWMWapInfo res = (XWMWapInfo) mResponse;
                                // Only status 1 counts as success; any other status leaves
                                // mxwmWapDetail as it was.
                                if (res.getStatus() == 1) {
                                    mxwmWapDetail = res.getData();
                                }
                            }
                            // Success and error both end in finishLoadData, so the page load
                            // happens in one place.
                            finishLoadData();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // The launching Intent must carry a serialized WapOpinion under "send_object".
        opinion = (WapOpinion) getIntent().getExtras().getSerializable("send_object");
        myshare = new XWMShareTools(this);

        ImageCacheAsyncTask = new getImageCacheAsyncTask(this);

        // The image is fetched only for a non-empty URL; otherwise the bitmap is set to null so
        // sharing falls back to no image.
        if (opinion.getImgUrl() != null && opinion.getImgUrl().length() > 0) {
            ImageCacheAsyncTask.execute(opinion.getImgUrl());

        } else {
            ImageCacheAsyncTask.setBmp(null);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The image is shared only when its URL is non-empty and the bitmap is ready. If
                // the cache task has not finished yet, the share goes out with an empty image URL
                // and a null bitmap.
                if (opinion.getImgUrl() != null && opinion.getImgUrl().length() > 0 && ImageCacheAsyncTask.getBmp() != null) {
                    myshare.showShareDialog(opinion.getTitle(), opinion.getShareUrl(), opinion.getImgUrl(), opinion.getTitle(), ImageCacheAsyncTask.getBmp(), opinion.getId());
                } else {
                    myshare.showShareDialog(opinion.getTitle(), opinion.getShareUrl(), "", opinion.getTitle(), null, opinion.getId());
                }

            }
        });

        titleview.setText(opinion.getTitle());
        if (opinion.isshare()) {
            share.setVisibility(View.VISIBLE);
        } else {
            share.setVisibility(View.GONE);
        }

        // Loading starts only after opinion and the views are set up, because loadData depends on
        // both.
        loadData();

    }

    @Override
    public void onBackPressed() {
        // A back press first steps back in the web history and closes the activity only when there
        // is no page to return to.
        if (!isCanBack()) {
            finish();
        }
    }

    public boolean isCanBack() {
        // Has a side effect: when history exists it goes back one page and returns true.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // The null check covers an activity destroyed before loadData created the web view.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }



    private getImageCacheAsyncTask ImageCacheAsyncTask;

    @Override
    public void finishLoadData() {
        if (mxwmWapDetail != null) {
            curUrl = mxwmWapDetail.getTurnurl();
            // Also records the loaded address on the item passed in.
            opinion.setWapUrl(mxwmWapDetail.getTurnurl());
            mWebView.loadUrl(mxwmWapDetail.getTurnurl());

        }
    }

    @Override
    public void finishLoadMoreData() {

    }


}
