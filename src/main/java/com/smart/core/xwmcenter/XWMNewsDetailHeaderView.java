/*
 * Shows the top of a news detail screen: title, source, hit count, time, the article body as HTML
 * in a WebView, and five share icons. setDetail fills the text views, starts fetching the lead
 * image as a bitmap, wraps the body in a styled page and loads it. When the page finishes,
 * injected scripts hook image taps, keep links inside the view and report the body height back
 * through the App bridge. Share clicks read the detail and bitmap stored by setDetail, so
 * setDetail must run before those clicks do anything.
 */
package com.smart.core.xwmcenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.glide.getImageCacheAsyncTask;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.NewsDetailHeaderView;
import com.smart.core.widget.DetailIdFormatter;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.ScanPictureActivity;

public class XWMNewsDetailHeaderView extends FrameLayout {

    /**
     * Construction context, later cast to Activity by resize, so the view must be built with an
     * Activity context for height changes to work.
     */
    private Context mContext;

    //用于分享图标点击
    public getImageCacheAsyncTask ImageCacheAsyncTask;
    /**
     * Detail from the last setDetail call; it stays null until then, and every share branch checks
     * it before use.
     */
    public NewsDetailInfo.DetailInfo mdetail;
    /**
     * Created once in initView and reused for every share click.
     */
    public XWMShareTools myshare;

    /**
     * Each bound field below is filled during ButterKnife.bind in initView; they are null before
     * that and again after unbind.
     */
    @BindView(R.id.tvTitle)
    public TextView mTvTitle;
    @BindView(R.id.ll_info)
    public LinearLayout mLlInfo;
    @BindView(R.id.tv_author)
    public TextView mTvAuthor;
    @BindView(R.id.tv_time)
    public TextView mTvTime;
    @BindView(R.id.tv_hits)
    public TextView mhits;
    @BindView(R.id.wv_content)
    public WebView mWvContent;
    @BindView(R.id.share_icon1)
    public ImageView share_icon1;
    @BindView(R.id.share_icon2)
    public ImageView share_icon2;
    @BindView(R.id.share_icon3)
    public ImageView share_icon3;
    @BindView(R.id.share_icon4)
    public ImageView share_icon4;
    @BindView(R.id.share_icon5)
    public ImageView share_icon5;


    private static final String NICK = "sample_nick";

    /**
     * Every constructor chains to the three-argument one, so initView runs on every creation path.
     */
    public XWMNewsDetailHeaderView(Context context) {
        this(context, null);
    }

    public XWMNewsDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation and binding finish here, so every bound field is ready as soon as construction
     * returns.
     */
    public XWMNewsDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Static entry point used by the WebViewClient after each page load; it re-runs the image-tap
     * script against whatever img elements the page then holds.
     */
    public static void enableImageClicks(XWMNewsDetailHeaderView xwmNewsDetailHeaderView) {
        xwmNewsDetailHeaderView.addImageClickListner();
    }

    //注入js函数监听
    private void addImageClickListner() {
        //这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，点击时把所有图片的url和当前序号传给android
        mWvContent.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "var imgUrls = new Array(objs.length);"
                + "for(var i=0;i<objs.length;i++)  "
                + "{"
                + "imgUrls[i]=objs[i].src;"
                + "objs[i].title=i;"
                + "    objs[i].onclick=function(position)  "
                + "    {    "
                + "      window.imagelistner.openImage(imgUrls, parseInt(this.title));  "
                + "    }"
                + "  }"
                + "})()");
    }

    /**
     * Callback given to setDetail, told at the end of each onPageFinished.
     */
    private NewsDetailHeaderView.LoadWebListener mWebListener;

    /**
     * Exposes the handler that moves image taps from the JavaScript thread to the thread that
     * built this view.
     */
    public static Handler getLocalHandler(XWMNewsDetailHeaderView xwmNewsDetailHeaderView) {
        return xwmNewsDetailHeaderView.localHandler;
    }

    /**
     * Read on every page load, so a listener replaced by a later setDetail call is the one
     * notified.
     */
    public static NewsDetailHeaderView.LoadWebListener getWebListener(XWMNewsDetailHeaderView xwmNewsDetailHeaderView) {
        return xwmNewsDetailHeaderView.mWebListener;
    }

    /**
     * Order matters: the layout must be inflated into this view before ButterKnife.bind looks up
     * the ids, or the required-view lookups fail.
     */
    private void initView() {
        inflate(getContext(), R.layout.header_news_detail, this);
        ButterKnife.bind(this, this);
        myshare = new XWMShareTools(this.mContext);
    }

    /**
     * Stores the detail and listener, then rebuilds the image task: a non-empty image URL starts
     * an async fetch whose bitmap later feeds the share calls; otherwise the task gets a null
     * bitmap, so shares fall back to no image.
     */
    public void setDetail(NewsDetailInfo.DetailInfo detail, NewsDetailHeaderView.LoadWebListener webListener) {
        this.mWebListener = webListener;
        this.mdetail = detail;
        if (detail != null && mdetail.getImg() != null && mdetail.getImg().length() > 0) {
            ImageCacheAsyncTask = new getImageCacheAsyncTask(this.mContext);
            ImageCacheAsyncTask.execute(mdetail.getImg());
        } else {
            ImageCacheAsyncTask = new getImageCacheAsyncTask(this.mContext);
            ImageCacheAsyncTask.setBmp(null);
        }
        mTvTitle.setText(detail.getTitle());
        mTvAuthor.setText(detail.getCopyfrom());
        // The count is shown after the character 阅, so 120 hits is displayed as 阅120.
        mhits.setText("阅" + detail.getHits());
        // getTime is treated as seconds and scaled to milliseconds; the L suffix keeps the product
        // in long, since 1,500,000,000 times 1000 would overflow an int.
        mTvTime.setText(DateUtil.getDate(detail.getTime() * 1000L));

        // JavaScript is needed for the style-stripping script in the page and for every script
        // injected after load.
        mWvContent.getSettings().setJavaScriptEnabled(true);
        // Wraps the raw body in a page whose viewport and akr styles cap every element at the
        // screen width; the trailing script removes inline style from images so their own widths
        // cannot override max-width and height:auto.
        String css =
                "<!DOCTYPE html>\n" +
                        "<html lang=\"en\">\n" +
                        "<head>\n" +
                        "    <meta charset=\"UTF-8\">\n" +
                        "    <title>仡佬道真</title>\n" +
                        "    <meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1,user-scalable=no\">\n" +
                        "    <meta content=\"yes\" name=\"apple-mobile-web-app-capable\">\n" +
                        "    <meta content=\"black\" name=\"apple-mobile-web-app-status-bar-style\">\n" +
                        "    <meta content=\"telephone=no\" name=\"format-detection\">\n" +
                        "    <meta content=\"email=no\" name=\"format-detection\" />\n" +
                        "    <meta name=\"referrer\" content=\"never\">\n" +
                        "    <style>\n" +
                        "        .akr{font-size:14px;line-height:1.5;color:#666}\n" +
                        "        .akr *{max-width:100%!important;box-sizing:border-box!important;-webkit-box-sizing:border-box!important;word-wrap:break-word!important}\n" +
                        "        .akr img{max-width:100%!important;height:auto!important}\n" +
                        "        .akr p{margin:0}\n" +
                        "    </style>\n" +
                        "</head>\n" +
                        "<body>\n" +
                        "<div class=\"akr\">" +
                        detail.getContent() +
                        "</div>\n" +
                        "\n" +
                        "<script>\n" +
                        "    var x = document.getElementsByTagName(\"img\");\n" +
                        "    var i;\n" +
                        "    for (i = 0; i < x.length; i++) {x[i].removeAttribute(\"style\");}\n" +
                        "</script>\n" +
                        "</body>\n" +
                        "</html>";
        // Both bridges are registered before the page loads, so they exist when page scripts call
        // imagelistner.openImage and App.resize; the App name exposes this view's resize method to
        // the page.
        mWvContent.addJavascriptInterface(new JSInterface(), "imagelistner");//对应js中调用android的方法
        mWvContent.addJavascriptInterface(this, "App");
        // With a null base URL the page loads as about:blank, so relative src or href values in
        // the body do not resolve to a web host.
        mWvContent.loadDataWithBaseURL(null, css, "text/html", "UTF-8", null);
        mWvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Image hooks are added only after load because the img elements must already
                // exist; each later load rebinds them with fresh indices.
                enableImageClicks(XWMNewsDetailHeaderView.this);
                //防止打开新的浏览器加载链接
                view.loadUrl("javascript: " +
                        "var allLinks = document.getElementsByTagName('a'); " +
                        "if (allLinks) {" +
                        "var i;" +
                        "for (i=0; i<allLinks.length; i++) {" +
                        "var link = allLinks[i];" +
                        "var target = link.getAttribute('target'); " +
                        "if (target && target == '_blank') {" +
                        "link.href = link.href;" +
                        "link.setAttribute('target','_self');" +
                        "}" +
                        "}" +
                        "}");
                // Sends the rendered body height in CSS pixels to resize through the App bridge,
                // where it arrives off the UI thread.
                view.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                //当之前的操作完成以后
                if (getWebListener(XWMNewsDetailHeaderView.this) != null) {
                    // The null check lets setDetail be called without a listener.
                    getWebListener(XWMNewsDetailHeaderView.this).onLoadFinished();
                }
            }
        });
    }

    /**
     * js通信接口
     */
    public class JSInterface {

        //作用：点击网页中的图片时打开大图浏览
        @JavascriptInterface
        public void openImage(final String[] imgUrls, final int position) {
            // JavaScript bridge methods are called off the UI thread, so the tap is posted to
            // localHandler before an activity is started.
            localHandler.post(new Runnable() {
                @Override
                public void run() {
                    // position is the index the tap script stored in each img title, so it points
                    // into imgUrls; the third image gives 2.
                    showImage(imgUrls, position);

                }
            });
        }
    }

    //显示图片
    public void showImage(String[] imgUrls, int position) {
        // Hands the full URL list and the tapped index to ScanPictureActivity.
        ScanPictureActivity.startActivity(mContext, imgUrls, position);
    }

    /**
     * 在此处处理分享图标的点击
     */
    @OnClick({R.id.share_icon1, R.id.share_icon2, R.id.share_icon3, R.id.share_icon4, R.id.share_icon5})
    public void onViewClicked(View view) {
        // Every case applies one rule. If the detail has a non-empty image URL and the task
        // already holds a bitmap, it shares with that URL and bitmap; otherwise it shares with an
        // empty image URL and a null bitmap. A click before setDetail does nothing because mdetail
        // is null.
        switch (view.getId()) {
            //微信朋友圈
            case R.id.share_icon1:
                // getBmp is still null while the fetch has not produced a bitmap, which drops to
                // the imageless branch instead of waiting.
                if (mdetail != null && mdetail.getImg() != null && mdetail.getImg().length() > 0 && ImageCacheAsyncTask.getBmp() != null) {
                    // A fresh StringBuilder per call keeps appended text from piling onto an
                    // earlier link.
                    myshare.Share_weixinfriend(
                            mdetail.getTitle(),
                            DetailIdFormatter.appendDetailId(mdetail, new StringBuilder("http://www.news-portal.example/show/news?infoid=")),
                            mdetail.getImg(),
                            mdetail.getDes(),
                            ImageCacheAsyncTask.getBmp(),
                            mdetail.getId()
                    );
                } else if (mdetail != null) {
                    // Same title, link, description and id as above; only the image URL and bitmap
                    // are left out.
                    myshare.Share_weixinfriend(
                            mdetail.getTitle(),
                            DetailIdFormatter.appendDetailId(mdetail, new StringBuilder("http://www.news-portal.example/show/news?infoid=")),
                            "",
                            mdetail.getDes(),
                            null,
                            mdetail.getId()
                    );
                }
                break;

            //微信好友
            case R.id.share_icon2:
                if (mdetail != null && mdetail.getImg() != null && mdetail.getImg().length() > 0 && ImageCacheAsyncTask.getBmp() != null) {
                    myshare.Share_weixin(
                            mdetail.getTitle(),
                            DetailIdFormatter.appendDetailId(mdetail, new StringBuilder("http://www.news-portal.example/show/news?infoid=")),
                            mdetail.getImg(),
                            mdetail.getDes(),
                            ImageCacheAsyncTask.getBmp(),
                            mdetail.getId()
                    );
                } else if (mdetail != null) {
                    myshare.Share_weixin(
                            mdetail.getTitle(),
                            DetailIdFormatter.appendDetailId(mdetail, new StringBuilder("http://www.news-portal.example/show/news?infoid=")),
                            "",
                            mdetail.getDes(),
                            null,
                            mdetail.getId()
                    );
                }
                break;

            //QQ
            case R.id.share_icon3:
                // Same rule as above, sent through Share_qq.
                if (mdetail != null && mdetail.getImg() != null && mdetail.getImg().length() > 0 && ImageCacheAsyncTask.getBmp() != null) {
                    myshare.Share_qq(
                            mdetail.getTitle(),
                            DetailIdFormatter.appendDetailId(mdetail, new StringBuilder("http://www.news-portal.example/show/news?infoid=")),
                            mdetail.getImg(),
                            mdetail.getDes(),
                            ImageCacheAsyncTask.getBmp(),
                            mdetail.getId()
                    );
                } else if (mdetail != null) {
                    myshare.Share_qq(
                            mdetail.getTitle(),
                            DetailIdFormatter.appendDetailId(mdetail, new StringBuilder("http://www.news-portal.example/show/news?infoid=")),
                            "",
                            mdetail.getDes(),
                            null,
                            mdetail.getId()
                    );
                }
                break;

            // Same rule again, sent through Share_qqzone.
            case R.id.share_icon4:
                if (mdetail != null && mdetail.getImg() != null && mdetail.getImg().length() > 0 && ImageCacheAsyncTask.getBmp() != null) {
                    myshare.Share_qqzone(
                            mdetail.getTitle(),
                            DetailIdFormatter.appendDetailId(mdetail, new StringBuilder("http://www.news-portal.example/show/news?infoid=")),
                            mdetail.getImg(),
                            mdetail.getDes(),
                            ImageCacheAsyncTask.getBmp(),
                            mdetail.getId()
                    );
                } else if (mdetail != null) {
                    myshare.Share_qqzone(
                            mdetail.getTitle(),
                            DetailIdFormatter.appendDetailId(mdetail, new StringBuilder("http://www.news-portal.example/show/news?infoid=")),
                            "",
                            mdetail.getDes(),
                            null,
                            mdetail.getId()
                    );
                }
                break;

            // Same rule again, sent through Share_sina.
            case R.id.share_icon5:
                if (mdetail != null && mdetail.getImg() != null && mdetail.getImg().length() > 0 && ImageCacheAsyncTask.getBmp() != null) {
                    myshare.Share_sina(
                            mdetail.getTitle(),
                            DetailIdFormatter.appendDetailId(mdetail, new StringBuilder("http://www.news-portal.example/show/news?infoid=")),
                            mdetail.getImg(),
                            mdetail.getDes(),
                            ImageCacheAsyncTask.getBmp(),
                            mdetail.getId()
                    );
                } else if (mdetail != null) {
                    myshare.Share_sina(
                            mdetail.getTitle(),
                            DetailIdFormatter.appendDetailId(mdetail, new StringBuilder("http://www.news-portal.example/show/news?infoid=")),
                            "",
                            mdetail.getDes(),
                            null,
                            mdetail.getId()
                    );
                }
                break;
            // Other ids are ignored; only the five share icons are routed here.
            default:
        }
    }

    /**
     * Created during field initialization on the constructing thread, normally the main thread, so
     * runnables posted from the JavaScript thread run there.
     */
    private Handler localHandler = new Handler();

    /**
     * Called from page script with the body height. Only heights under 50 are acted on: the
     * WebView is then fixed at (height + 50) dp, so 30 on a density-2 screen gives (30 + 50) × 2 =
     * 160 px. Taller content keeps the existing layout height.
     */
    @JavascriptInterface
    public void resize(final float extra) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final float webViewHeight = extra;
                if (webViewHeight < 50.0F) {
                    // Assumes the WebView's parent is a LinearLayout; any other parent makes this
                    // cast fail.
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mWvContent.getLayoutParams();
                    linearParams.height = (int) ((webViewHeight + 50) * getResources().getDisplayMetrics().density);
                    mWvContent.setLayoutParams(linearParams);
                }
            }
        });
    }

    /**
     * Nested one-method callback; setDetail takes the NewsDetailHeaderView type instead.
     */
    public interface LoadWebListener {
        void onLoadFinished();
    }

}
