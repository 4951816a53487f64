/*
 * Builds and sends share requests for an article to QQ, Qzone, Weibo, WeChat chat, WeChat Moments
 * or the system share sheet, and reports each platform share to the backend. The constructor
 * registers the Tencent, Weibo and WeChat SDK clients once and keeps them in fields, so it must
 * run before any Share_ method. showShareDialog is the usual entry point: its bottom dialog routes
 * a tap to one Share_ method, which first calls SendShare and then hands a platform message to its
 * SDK. The context is cast to Activity throughout, so the class only works when constructed with
 * an Activity.
 */
package com.smart.core.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.smart.core.circle.SessionUtil;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.tools.DateUtil;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分享
 */

public class ShareTools implements IWXAPIEventHandler {


    /**
     * Weibo permission scope; passed together with XINLANG_APP_ID and REDIRECT_URL into the
     * AuthInfo used to register the Weibo client in the constructor.
     */
    public  static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    public static final String XINLANG_APP_ID = "YOUR_XINLANG_APP_ID";
    public static final String XINLANG_APP_SECRET = "YOUR_XINLANG_APP_SECRET";

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_SECRET = "YOUR_QQ_APP_SECRET";


    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

    public  static final String REDIRECT_URL = "http://www.sina.com";

    //短信分享
    public static final int SMS = 3;
    //分享到微信朋友圈
    public static final int WXCIRCLE = 6;
    //分享到微信
    public static final int WECHAT = 5;
    //分享到weibo
    public static final int SINA = 4;
    //分享到QQ
    public static final int QQ = 1;
    //分享到QQzone
    public static final int QZONE = 2;
    /**
     * 腾讯api
     */
    public Tencent mTencent;

    /**
     * 开放平台提供的sdk访问类
     */
    private IWBAPI mWBAPI = null;

    /**
     * 上下文
     */
    public Context context;

    /**
     * WeChat client created in the constructor; Share_weixin and Share_weixinfriend send their
     * requests through it.
     */
    private IWXAPI api;

    /**
     * The context must be an Activity: the cast when reading its Intent throws ClassCastException
     * otherwise, and every share call casts it again.
     */
    public ShareTools(Context context) {
        this.context = context;
        mTencent = Tencent.createInstance(QQ_APP_ID, context);


        // 创建weiboapi对象
        AuthInfo authInfo = new AuthInfo(this.context, XINLANG_APP_ID, REDIRECT_URL, SCOPE);
        // The Weibo client must be registered with the AuthInfo before Share_sina calls
        // shareMessage on it.
        mWBAPI = WBAPIFactory.createWBAPI(this.context);
        mWBAPI.registerApp(this.context, authInfo);
        //  是否启用调试日志。
        mWBAPI.setLoggerEnable(true);


        // IWXAPI 是第三方app和微信通信的openapi接口
        api = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID, false);

        // 处理当前Activity收到的微信回调Intent
        Intent intent = ((Activity) this.context).getIntent();
        // Passes the hosting Activity's launch Intent to the WeChat SDK with this object as
        // handler, so any WeChat callback carried by that Intent reaches onReq or onResp.
        api.handleIntent(intent, this);


    }

    /**
     * Returns PNG bytes when the lossless encoding already fits within maxkb bytes; otherwise
     * returns JPEG bytes at the first quality that fits, or at the lowest quality tried.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final int maxkb) {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // 超过maxkb（按字节计）时逐步降低jpg质量重新压缩，最低到20
        int options = 100;
        // Qualities tried are 100, 90 and so on down to 20: after the quality-20 pass options
        // becomes 10 and the loop stops. The callers pass 32, so a thumbnail is recompressed until
        // it is 32 bytes or smaller, or until quality 20 has been used, and that last result is
        // returned even if it is still larger.
        while (output.toByteArray().length > maxkb && options != 10) {
            output.reset(); //清空output，按当前质量把bmp压缩成jpg到output
            bmp.compress(Bitmap.CompressFormat.JPEG, options, output);
            options -= 10;
        }
        return output.toByteArray();
    }

    /**
     * WeChat transaction id: the type followed by the current millisecond count, for example
     * "webpage" plus the clock digits; with null only the digits are used.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 上传分享数据
     */
    public void SendShare(int resourceId, int type) {
        // A resourceId of -1 means there is nothing to report, so no request is sent.
        if (resourceId == -1 ) {
            return;
        }

        String str_date = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The request is signed using the same timestamp that is sent as the time parameter, so
        // both must come from the one str_date value.
        SignUtil.putSignedParams(new StringBuilder().append(str_date), params,
                "apitoken", "time", str_date);
        params.put("id", resourceId);
        params.put("type", type);
        // The session id is added only when a user is logged in; anonymous shares are still
        // reported.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            SessionUtil.putSid(params, "sid");
        }
        // Runs on the IO scheduler and delivers on the main thread; the share UI is launched by
        // the caller at once, without waiting for this request to finish.
        RetrofitHelper.getLminfolistAPI().sharenews(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * qq分享
     *
     * @param title      标题
     * @param actionUrl  文章链接地址
     * @param imageUrl   文章标题图片
     * @param sharePhoto 分享的bitmap
     * @param resourceId 资源id
     */
    public void Share_qq(String title, String actionUrl, String imageUrl, String objectId,
                         Bitmap sharePhoto, final int resourceId) {
        // 上传分享数据
        SendShare(resourceId, 0);

        // Bundle keys are the ones read by the Tencent SDK's shareToQQ; the image is passed by
        // URL, so sharePhoto plays no part in a QQ share.
        final Bundle params = new Bundle();
        params.putString("targetUrl", actionUrl);
        params.putString("title", title);
        params.putString("imageUrl", imageUrl);
        params.putString("summary", "");

        mTencent.shareToQQ((Activity) context, params, qqListener);
    }

    /**
     * 分享到qq空间
     *
     * @param title      发布标题
     * @param actionUrl  文章链接地址
     * @param imageUrl   文章标题图片
     * @param resourceId 资源id
     */
    public void Share_qqzone(String title, String actionUrl, String imageUrl, String objectId,
                             Bitmap sharePhoto, final int resourceId) {

        // 上传分享数据
        SendShare(resourceId, 1);

        final Bundle params = new Bundle();
        // Qzone takes its images as a list under imageUrl, so the single article image is wrapped
        // in a one-element list.
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", "");
        params.putString("targetUrl", actionUrl);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(imageUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone((Activity) context, params, qqListener);

    }

    /**
     * sina Weibo 新浪微博
     *
     * @param title      标题
     * @param actionUrl  文章链接地址
     * @param sharePhoto 分享的bitmap
     * @param resourceId 资源id
     */
    public void Share_sina(String title, String actionUrl, String imageUrl, String objectId, Bitmap sharePhoto, final int resourceId) {
        // 上传分享数据
        SendShare(resourceId, SINA);

        // 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        //设置文本
        TextObject textObject = new TextObject();
        // The Weibo text carries only the link, while the title joins the article title and link
        // with no separator between them.
        textObject.text = "" + actionUrl;
        textObject.title = title + actionUrl;
        textObject.actionUrl = actionUrl;
        weiboMessage.textObject = textObject;
        //设置图片
        ImageObject imageObject = new ImageObject();
        Bitmap bitmap = null;
        // The passed bitmap is copied as a mutable ARGB_8888 bitmap so the SDK never receives the
        // caller's instance; with no bitmap the app launcher icon is used.
        if (sharePhoto != null) {
            bitmap = sharePhoto.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            Resources res = context.getResources();
            bitmap = BitmapFactory.decodeResource(res, R.mipmap.ic_launcher);
        }
        imageObject.setImageData(bitmap);
        weiboMessage.imageObject = imageObject;


        // 发送请求消息到微博，唤起微博分享界面
        mWBAPI.shareMessage((Activity) context, weiboMessage, true);

    }

    /**
     * weixin Share 微信分享
     *
     * @param title      标题
     * @param actionUrl  文章链接地址
     * @param sharePhoto 分享的bitmap
     * @param resourceId 资源id
     */
    public void Share_weixin(String title, String actionUrl, String imageUrl, String objectId, Bitmap sharePhoto, final int resourceId) {


        // 上传分享数据
        SendShare(resourceId, 2);

        // 初始化一个WXWebpageObject对象，填写分享的网页地址
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = actionUrl;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = "";

        // Same image choice as Share_sina: a copy of sharePhoto, or the launcher icon when it is
        // null.
        Bitmap partShare;
        if (sharePhoto != null) {
            partShare = sharePhoto.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            Resources res = context.getResources();
            partShare = BitmapFactory.decodeResource(res, R.mipmap.ic_launcher);
        }
        // WeChat thumbnails are built from a 120 by 120 scaled copy, which keeps the input to
        // bmpToByteArray small.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(partShare, 120, 120, true);
        // Frees the intermediate copy or decoded icon; the caller's sharePhoto is untouched
        // because only the copy was assigned here.
        partShare.recycle();

        // Callers of bmpToByteArray here always use 32 as the size limit; see the loop there for
        // how the final byte array is chosen.
        msg.thumbData = bmpToByteArray(thumbBmp, 32);//设置缩略图

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each call gets a fresh id because the clock value changes, but two requests within the
        // same millisecond would share one.
        req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求（必填）
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;    // 微信好友列表

        // 调用api接口发送数据到微信
        api.sendReq(req);

    }

    /**
     * wexinFriem Share 微信朋友圈分享
     *
     * @param title      标题
     * @param actionUrl  文章链接地址
     * @param sharePhoto 分享的bitmap
     * @param resourceId 资源id
     */
    public void Share_weixinfriend(String title, String actionUrl,
                                   String imageUrl,
                                   String objectId,
                                   Bitmap sharePhoto,
                                   final int resourceId) {


        // 上传分享数据
        SendShare(resourceId, 3);


        // 初始化一个WXWebpageObject对象，填写分享的网页地址
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = actionUrl;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = "";

        // Identical to Share_weixin apart from the type code 3 sent to SendShare and the Moments
        // scene chosen below.
        Bitmap partShare;
        if (sharePhoto != null) {
            partShare = sharePhoto.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            Resources res = context.getResources();
            partShare = BitmapFactory.decodeResource(res, R.mipmap.ic_launcher);
        }
        Bitmap thumbBmp = Bitmap.createScaledBitmap(partShare, 120, 120, true);
        partShare.recycle();

        msg.thumbData = bmpToByteArray(thumbBmp, 32);//设置缩略图

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求（必填）
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;    // 微信朋友圈


        // 调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * Receives requests that WeChat delivers through handleIntent in the constructor; only the
     * request type is read.
     */
    @Override
    public void onReq(BaseReq baseReq) {
        baseReq.getType();
    }

    /**
     * Receives WeChat's reply delivered through handleIntent; the error code is read into a local
     * and no further action follows.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        int result = baseResp.errCode;
    }

    /**
     * 腾讯分享回调函数
     */
    public IUiListener qqListener = new IUiListener() {

        // Shared by Share_qq and Share_qzone as the Tencent SDK callback; none of its methods take
        // any action.
        @Override
        public void onWarning(final int warning) {

        }

        @Override
        public void onError(final UiError error) {

        }

        @Override
        public void onComplete(final Object response) {

        }

        @Override
        public void onCancel() {

        }

    };

    /**
     * 显示分享Dialog
     *
     * @param title      标题
     * @param actionUrl  文章链接地址
     * @param imageUrl   文章标题图片
     * @param sharePhoto 分享的bitmap
     * @param resourceId 资源id
     */
    public void showShareDialog(final String title,
                                final String actionUrl,
                                final String imageUrl,
                                final String objectId,
                                final Bitmap sharePhoto,
                                final int resourceId) {
        // 取得自定义View
        View view = LayoutInflater.from(context).inflate(
                R.layout.customshare_layout, null);
        // 创建自定义样式Dialog
        final Dialog dialog = new Dialog(context,
                R.style.common_dialog);
        // The dialog is shown before listeners are attached; taps only arrive on the main thread
        // after this method returns, so every view is wired by then.
        dialog.setContentView(view);


        dialog.show();

        View.OnClickListener click = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Type codes sent by the Share_ methods are 0 for QQ, 1 for Qzone, SINA (4) for
                // Weibo, 2 for WeChat chat and 3 for Moments; the SMS branch sends no report at
                // all.
                switch (v.getId()) {
                    case R.id.view_share_weixin:
                        Share_weixin(title, actionUrl, imageUrl, "", sharePhoto, resourceId);
                        break;
                    case R.id.view_share_weixinfriend:
                        Share_weixinfriend(title, actionUrl, imageUrl, "", sharePhoto, resourceId);
                        break;
                    case R.id.view_share_qq:
                        Share_qq(title, actionUrl, imageUrl, "", sharePhoto, resourceId);
                        break;
                    case R.id.share_qqzone:
                        Share_qqzone(title, actionUrl, imageUrl, "", sharePhoto, resourceId);
                        break;
                    case R.id.view_share_sina:
                        Share_sina(title, actionUrl, imageUrl, "", sharePhoto, resourceId);
                        break;
                    // Opens the system chooser with plain text of title and link run together, so
                    // any installed app that accepts text can send it.
                    case R.id.view_share_sms:
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        //设置分享列表的标题，并且每次都显示分享列表
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(com.smart.photo.R.string.app_name));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, title + actionUrl);
                        context.startActivity(Intent.createChooser(shareIntent, "分享"));
                        break;
                }
                // Runs for every tapped view, including the cancel button, whose id matches no
                // case and therefore only closes the dialog.
                dialog.dismiss();

            }
        };
        // 为控件设置监听器

        final ViewGroup share_weixin = (ViewGroup) view
                .findViewById(R.id.view_share_weixin);
        final ViewGroup share_weixinfriend = (ViewGroup) view
                .findViewById(R.id.view_share_weixinfriend);

        final ViewGroup share_qq = (ViewGroup) view
                .findViewById(R.id.view_share_qq);

        final ViewGroup share_qqzone = (ViewGroup) view
                .findViewById(R.id.share_qqzone);

        final ViewGroup share_sms = (ViewGroup) view
                .findViewById(R.id.view_share_sms);

        final ViewGroup share_sina = (ViewGroup) view
                .findViewById(R.id.view_share_sina);

        // The cancel button shares the same click listener; it falls through the switch to the
        // dismiss call.
        TextView share_cancel_btn = (TextView) view
                .findViewById(R.id.share_cancel_btn);


        share_weixin.setOnClickListener(click);
        share_weixinfriend.setOnClickListener(click);
        share_qq.setOnClickListener(click);
        share_qqzone.setOnClickListener(click);
        share_cancel_btn.setOnClickListener(click);
        share_sms.setOnClickListener(click);
        share_sina.setOnClickListener(click);


        // Window attributes are changed after show(), so the dialog must already be showing for
        // these settings to apply to its window.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 水平满屏并显示在底部
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        // Clears the decor view padding so the MATCH_PARENT width truly reaches both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(wl);
    }
}
