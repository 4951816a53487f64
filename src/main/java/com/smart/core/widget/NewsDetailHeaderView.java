/*
 * Shows a news article header: title, source, hit count and time in text views, and the article
 * body rendered in a WebView from an HTML page built around the content. setDetail must be called
 * first. It stores mdetail, starts getImageCacheAsyncTask on the cover image and loads the page.
 * When loading finishes, injected JavaScript makes every image clickable, so a click calls back
 * through JSInterface to open ScanPictureActivity. The same scripts retarget _blank links, report
 * the page height to resize, and then notify the LoadWebListener. The five share icons read the
 * shared mdetail and ImageCacheAsyncTask at click time and pass the article to a ShareTools
 * method.
 */
package com.smart.core.widget;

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
import com.smart.core.share.ShareTools;
import com.smart.core.tools.DateUtil;
import com.smart.core.webview.BaseWebChromeClient;
import com.smart.core.webview.VideoImpl;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.ScanPictureActivity;

/**
 * The view is built from R.layout.header_news_detail. Several parts cast the constructor context
 * to Activity, so the view must be created with an Activity context.
 */
public class NewsDetailHeaderView extends FrameLayout {
    private static final String NICK = "newsdev";
    /**
     * ButterKnife assigns the bound fields in initView; they must not be private so the generated
     * binding can set them.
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
    /**
     * Created once in initView with this view's context and reused for every share click.
     */
    public ShareTools myshare;

    private Context mContext;
    private LoadWebListener mWebListener;
    /**
     * A Handler created with no arguments uses the Looper of the constructing thread, so runnables
     * posted from JSInterface run on that thread.
     */
    private Handler localHandler = new Handler();

    /**
     * Stays null until setDetail runs; while it is null, onViewClicked ignores every share icon.
     */
    public NewsDetailInfo.DetailInfo mdetail;

    public NewsDetailHeaderView(Context context) {
        this(context, null);
    }

    public NewsDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Inflation must come before binding, because the binding looks up required views by id and
     * throws if a view is missing.
     */
    private void initView() {
        inflate(getContext(), R.layout.header_news_detail, this);
        ButterKnife.bind(this, this);
        myshare = new ShareTools(mContext);
    }
    /**
     * Called once per page load, from onPageFinished, after the link, image and resize scripts
     * have been queued.
     */
    public interface LoadWebListener {
        void onLoadFinished();
    }
    /**
     * Replaced on every setDetail. The click handler reads its bitmap at click time, so a share
     * before the image finishes loading takes the no-image branch.
     */
    public getImageCacheAsyncTask ImageCacheAsyncTask;
    /**
     * Each icon calls a different ShareTools method with the same arguments. The image variant is
     * used only when getImg is non-empty and getBmp is not null. For example, if img is "a.jpg"
     * but the task has not finished, getBmp is null, so the call passes "" and null instead.
     */
    @OnClick({R.id.share_icon1, R.id.share_icon2, R.id.share_icon3, R.id.share_icon4, R.id.share_icon5})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.share_icon1:
                if(mdetail!=null) {
                    if(mdetail.getImg()!=null&&mdetail.getImg().length()>0&&ImageCacheAsyncTask.getBmp()!=null) {
                        // Each call passes a fresh StringBuilder, so appendDetailId adds the id to
                        // a clean base string and repeated clicks never accumulate ids.
                        myshare.Share_weixinfriend(mdetail.getTitle(), DetailIdFormatter.appendDetailId(mdetail, new StringBuilder("http://www.county-news.example/Show/news?infoid=")), mdetail.getImg(), mdetail.getDes(),ImageCacheAsyncTask.getBmp(), mdetail.getId());
                    }else {
                        myshare.Share_weixinfriend(mdetail.getTitle(), DetailIdFormatter.appendDetailId(mdetail, new StringBuilder("http://www.county-news.example/Show/news?infoid=")), "", mdetail.getDes(), null, mdetail.getId());
                    }
                }
                break;
            case R.id.share_icon2:
                if(mdetail!=null) {
                    if(mdetail.getImg()!=null&&mdetail.getImg().length()>0&&ImageCacheAsyncTask.getBmp()!=null) {
                        myshare.Share_weixin(mdetail.getTitle(), DetailIdFormatter.appendDetailId(mdetail, new StringBuilder("http://www.county-news.example/Show/news?infoid=")), mdetail.getImg(), mdetail.getDes(), ImageCacheAsyncTask.getBmp(), mdetail.getId());
                    }else {
                        myshare.Share_weixin(mdetail.getTitle(), DetailIdFormatter.appendDetailId(mdetail, new StringBuilder("http://www.county-news.example/Show/news?infoid=")), "", mdetail.getDes(), null, mdetail.getId());
                    }
                }
                break;
            case R.id.share_icon3:
                if(mdetail!=null) {
                    if(mdetail.getImg()!=null&&mdetail.getImg().length()>0&&ImageCacheAsyncTask.getBmp()!=null) {
                        myshare.Share_qq(mdetail.getTitle(), DetailIdFormatter.appendDetailId(mdetail, new StringBuilder("http://www.county-news.example/Show/news?infoid=")), mdetail.getImg(), mdetail.getDes(), ImageCacheAsyncTask.getBmp(), mdetail.getId());
                    }else {
                        myshare.Share_qq(mdetail.getTitle(), DetailIdFormatter.appendDetailId(mdetail, new StringBuilder("http://www.county-news.example/Show/news?infoid=")), "", mdetail.getDes(), null, mdetail.getId());
                    }
                }
                break;
            case R.id.share_icon4:
                if(mdetail!=null) {
                    if(mdetail.getImg()!=null&&mdetail.getImg().length()>0&&ImageCacheAsyncTask.getBmp()!=null) {
                        myshare.Share_qqzone(mdetail.getTitle(), DetailIdFormatter.appendDetailId(mdetail, new StringBuilder("http://www.county-news.example/Show/news?infoid=")), mdetail.getImg(), mdetail.getDes(), ImageCacheAsyncTask.getBmp(), mdetail.getId());
                    }else {
                        myshare.Share_qqzone(mdetail.getTitle(), DetailIdFormatter.appendDetailId(mdetail, new StringBuilder("http://www.county-news.example/Show/news?infoid=")), "", mdetail.getDes(), null, mdetail.getId());
                    }
                }
                break;
            case R.id.share_icon5:
                if(mdetail!=null) {
                    if(mdetail.getImg()!=null&&mdetail.getImg().length()>0&&ImageCacheAsyncTask.getBmp()!=null) {
                        myshare.Share_sina(mdetail.getTitle(), DetailIdFormatter.appendDetailId(mdetail, new StringBuilder("http://www.county-news.example/Show/news?infoid=")), mdetail.getImg(), mdetail.getDes(), ImageCacheAsyncTask.getBmp(), mdetail.getId());
                    }else {
                        myshare.Share_sina(mdetail.getTitle(), DetailIdFormatter.appendDetailId(mdetail, new StringBuilder("http://www.county-news.example/Show/news?infoid=")), "", mdetail.getDes(), null, mdetail.getId());
                    }
                }
                break;
                default:
                break;
        }
    }
    /**
     * Called from page JavaScript as App.resize. JavascriptInterface methods run on a WebView
     * background thread, so the layout change is posted to the UI thread.
     */
    @JavascriptInterface
    public void resize(final float height) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only heights under 50 change the layout. For example, a reported height of 30 at
                // density 3 gives (30 + 50) × 3 = 240 pixels. Heights of 50 or more leave the
                // layout params as they are.
                if (height < 50) {
                    // The cast requires the WebView's parent in the layout to be a LinearLayout.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mWvContent.getLayoutParams();
                    params.height = (int) ((height + 50) * getResources().getDisplayMetrics().density);
                    mWvContent.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Fills the header, then configures and loads the WebView. Calling it again replaces mdetail,
     * the image task and the listener.
     */
    public void setDetail(NewsDetailInfo.DetailInfo model,final LoadWebListener webListener) {
        mWebListener = webListener;
        mdetail=model;
        // An image task is started only for a non-empty image string.
        if(model!=null&&model.getImg()!=null&&model.getImg().length()>0) {
             ImageCacheAsyncTask = new getImageCacheAsyncTask(mContext);
            ImageCacheAsyncTask.execute(model.getImg());
        }else {
             // A new task with a null bitmap replaces any previous one, so an earlier article's
             // image can never be shared with this one.
             ImageCacheAsyncTask = new getImageCacheAsyncTask(mContext);
            ImageCacheAsyncTask.setBmp(null);
        }
        mTvTitle.setText(model.getTitle());
        mTvAuthor.setText(model.getCopyfrom());
        mhits.setText("阅"+model.getHits());
       // The 1000L suffix makes the product long. A value such as 1,500,000,000 becomes
       // 1,500,000,000,000 with no int overflow.
       mTvTime.setText(DateUtil.getDate(model.getTime()*1000L));

        // JavaScript is required for the inline image script, the injected click and link scripts,
        // and the App.resize callback.
        mWvContent.getSettings().setJavaScriptEnabled(true);
        // The chrome client wraps a VideoImpl built from the hosting Activity and this WebView.
        mWvContent.setWebChromeClient(new BaseWebChromeClient(new VideoImpl((Activity) mContext, mWvContent)));

        // The content is placed unescaped inside the .akr div. The CSS caps every element at 100%
        // width and makes images scale in height. The trailing script removes inline style
        // attributes from images so those CSS rules take effect.
        final String result = "" +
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
                "<div class=\"akr\">" + model.getContent() + "</div>\n" +
                "\n" +
                "<script>\n" +
                "    var x = document.getElementsByTagName(\"img\");\n" +
                "    var i;\n" +
                "    for (i = 0; i < x.length; i++) {x[i].removeAttribute(\"style\");}\n" +
                "</script>\n" +
                "</body>\n" +
                "</html>";

        // Both interfaces are registered before the page loads. Their names must match
        // "window.imagelistner" in addImageClickListner and "App" in onPageFinished.
        mWvContent.addJavascriptInterface(new JSInterface(), "imagelistner");
        mWvContent.addJavascriptInterface(this,"App");
        mWvContent.loadDataWithBaseURL(null,result,"text/html","UTF-8",null);
        mWvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //页面加载完后添加点击事件
                addImageClickListner();
                // Links opened with target _blank are switched to _self, so they navigate inside
                // this WebView. Reassigning link.href to itself stores the resolved value.
                view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.href = link.href;link.setAttribute('target','_self');}}}");
                // Queues a script that reports the body's rendered height to resize through the
                // App interface.
                view.loadUrl("javascript:"+"App.resize(document.body.getBoundingClientRect().height)");
                // The listener is called right after these scripts are queued; their results may
                // still be pending.
                if (mWebListener!= null) {
                    mWebListener.onLoadFinished();
                }
            }
        });


    }
    // 注入js函数监听
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
        mWvContent.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "var imgUrls = new Array(objs.length);" +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "imgUrls[i]=objs[i].src;" +
                "objs[i].title=i;" +
                "    objs[i].onclick=function(position)  " +
                "    {  " +
                "        window.imagelistner.openImage(imgUrls, parseInt(this.title));" +
                "      }  " +
                "}" +
                "})()");
    }
    /**
     * Exposed to the page as "imagelistner". openImage receives every image URL plus the index
     * that the injected script stored in each image's title.
     */
    public class JSInterface {

        @JavascriptInterface
        public void openImage(final String[] strings, final int position) {
            // The call arrives on the JavaScript bridge thread, so posting to localHandler starts
            // the activity on the view's constructing thread instead.
            localHandler.post(new Runnable() {

                @Override
                public void run() {
                    showImage(strings, position);
                }
            });
        }
    }

    /**
     * 跳转到大图
     */
    public void showImage(String[] imgUrls, int position) {
        // Passes the whole URL array and the clicked index, so the viewer opens on the tapped
        // image and can move to the others.
        ScanPictureActivity.startActivity(mContext, imgUrls, position);
    }
}
