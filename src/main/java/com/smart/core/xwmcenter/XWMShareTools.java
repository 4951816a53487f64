/*
 * Gathers the share paths behind one bottom dialog: QQ, Qzone, Weibo, WeChat chat, WeChat Moments
 * and the system plain-text chooser. The constructor sets up each platform's SDK client from the
 * given context, which must be an Activity because it is cast to one there and in the share calls.
 * showShareDialog sends a tapped entry to the matching Share_ method. Each of those first reports
 * the share to the server through SendShare with its own type code, then builds that platform's
 * message. WeChat thumbnails are scaled to 120 by 120 and encoded by bmpToByteArray.
 */
package com.smart.core.xwmcenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import java.util.Map;

public class XWMShareTools implements IWXAPIEventHandler
{
    /**
     * Channel numbering; within this class SINA and SMS are also passed to SendShare as type
     * codes.
     */
    public static final int QQ=1;
    public static final int QZONE=2;
    public static final int SMS=3;
    public static final int SINA=4;
    public static final int WECHAT=5;
    public static final int WXCIRCLE=6;

    /**
     * QQ client created in the constructor and used by both QQ and Qzone sharing.
     */
    public Tencent mTencent;
    public Context context;
    //新浪微博SDK接口类
    private IWBAPI mWBAPI = null;
    /**
     * Passed to both Share_qq and Share_qqzone; every callback body is empty, so a share's outcome
     * changes nothing here.
     */
    public IUiListener qqShareListener = new IUiListener() {

        @Override
        public void onCancel() {
            //取消分享
        }
        @Override
        public void onWarning(int i) {
            //警告分享
        }
        @Override
        public void onError(UiError arg0) {
            //分享出错
        }

        @Override
        public void onComplete(Object arg0) {
            //分享成功
        }
    };


    /**
     *  腾讯AppID,与open.qq.com上申请的AppID一致
     */
    public final static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public final static String QQ_APP_SECRET= "YOUR_QQ_APP_SECRET";
    /**
     * 微信的APPID
     */
    public final static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public final static String WEIXIN_APP_SECRET="YOUR_WEIXIN_APP_SECRET";
    /**
     * 新浪微博的APPID
     */
    public static final String XINLANG_APP_ID = "YOUR_XINLANG_APP_ID";
    public static final String XINLANG_APP_SECRET = "YOUR_XINLANG_APP_SECRET";
    /**
     * 微信分享调用的接口
     */
    private IWXAPI api;
    /**
     * 微博相关
     */
    public static final String REDIRECT_URL = "http://www.sina.com";//应用的回调页
    /**
     * Scope string given to the Weibo AuthInfo in the constructor, together with the app id and
     * the redirect URL.
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";//应用申请的高级权限

    //应用程序保存的context，这样可以正确地弹出分享页面
    public XWMShareTools(Context c) {
        this.context = c;
        // The QQ client is created from the QQ app id and this context.
        mTencent = Tencent.createInstance(QQ_APP_ID, context);

        AuthInfo authInfo = new AuthInfo(this.context, XINLANG_APP_ID, REDIRECT_URL,
                SCOPE);
        mWBAPI = WBAPIFactory.createWBAPI(this.context);
        // The Weibo API is registered with the app id, redirect URL and scope before any
        // shareMessage call can use it.
        mWBAPI.registerApp(this.context, authInfo);
        mWBAPI.setLoggerEnable(true);

        api = WXAPIFactory.createWXAPI(c, WEIXIN_APP_ID, false);
        // The hosting activity's intent goes to the WeChat API with this object as handler, so any
        // WeChat request or response it carries reaches onReq or onResp; a non-Activity context
        // throws ClassCastException here.
        api.handleIntent(((Activity) context).getIntent(), this);

    }

    /**
     * Encodes the bitmap as PNG first. While the bytes exceed bmpSizeLimit, it re-encodes as JPEG
     * at quality 100, then 90, and so on down to 20. The loop stops once options reaches 10, so
     * the result can stay above the limit. With the 32-byte limit used below, a thumbnail runs
     * through all nine JPEG passes unless one of them reaches 32 bytes or fewer.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp,int bmpSizeLimit) {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();

        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);

        int options=100;
        while (output.toByteArray().length > bmpSizeLimit && options != 10 ) {
            // Clearing the stream stops each pass from appending to the previous encoding, which
            // would make the size test count both.
            output.reset(); //清空output
            bmp.compress(Bitmap.CompressFormat.JPEG, options, output);//这里压缩options%，把压缩后的数据存放到output中
            options -= 10;
        }

        return output.toByteArray();
    }

    /**
     * Gives each WeChat request a distinct tag: "webpage" followed by the current milliseconds, or
     * only the milliseconds when type is null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Reports a share of article artID with channel code st to the server; an artID of -1 means
     * there is no article, and nothing is sent.
     */
    public void SendShare(final int artID, int st)
    {
        if(artID==-1)return;
        final String currentDateString = DateUtil.getTempDate();
        Map<String, Object> params = new HashMap<String, Object>();
        // Signing entries built from the current timestamp go into params before the id and type
        // are added.
        SignUtil.putSignedParams(new StringBuilder(currentDateString), params, "apitoken", "time",currentDateString);

        params.put("id",artID);
        params.put("type",st);

        // A session id is added only when a current user exists, so anonymous shares are reported
        // without one.
        if(MyApplication.getInstance().getCurrentUser()!=null)
        {
            SessionUtil.putSid(params,"sid");
        }
        // The request runs on an io thread with callbacks on the main thread. All three callbacks
        // are empty, and the call is asynchronous, so the platform share that follows never waits
        // on it.
        RetrofitHelper.getXWMAPI()
                .sharenews(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object result) throws Exception {

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    /**
     * Reports type 0 and opens QQ's share screen with the title, link and image URL; the title
     * also fills the summary.
     */
    public void Share_qq(String title, String targetUrl, String imageUrl, String description, final Bitmap bm,int artID) {
        SendShare(artID,0);
        //分享图文
        final Bundle params = new Bundle();
        params.putString("targetUrl", targetUrl);
        params.putString("title", title);
        params.putString("imageUrl", imageUrl);
        params.putString("summary", title);
        mTencent.shareToQQ((Activity) context, params, qqShareListener);
    }

    public void Share_qqzone(String title, String targetUrl, String imageUrl, String description, final Bitmap bm,int artID) {
        SendShare(artID,1);
        Bundle params = new Bundle();
        //分享类型
        params.putInt("req_type", 1);
        params.putString("title", title);//必填
        params.putString("summary", title);//选填
        params.putString("targetUrl", targetUrl);//必填
        // Qzone takes images as a list, so the single image URL is wrapped in one.
        ArrayList<String> imgUrlList = new ArrayList<String>();
        imgUrlList.add(imageUrl);
        params.putStringArrayList("imageUrl", imgUrlList);
        mTencent.shareToQzone((Activity) context, params, qqShareListener);
    }

    /**
     * Reports type SINA (4) and sends a Weibo message whose text and title are the title with the
     * link appended, plus an image.
     */
    public void Share_sina(String title, String targetUrl, String imageUrl, String description, final Bitmap bm,int artID) {
        SendShare(artID,SINA);
        WeiboMultiMessage wbMessage = new WeiboMultiMessage();
        TextObject ob_text = new TextObject();

        ob_text.text = title + targetUrl;
        ob_text.title= title + targetUrl;
        ob_text.actionUrl= targetUrl;
        wbMessage.textObject=ob_text;

        ImageObject imageObj=new ImageObject();
        Bitmap imgbm=null;
        if(bm!=null)
        {
            // A mutable ARGB_8888 copy is attached instead of the caller's bitmap; with no bitmap,
            // the launcher icon is decoded and used.
            imgbm = bm.copy(Bitmap.Config.ARGB_8888, true);
        }else{
            imgbm = BitmapFactory.decodeResource(context
                    .getResources(), R.mipmap.ic_launcher);
        }
        imageObj.setImageData(imgbm);
        //添加图片到消息体
        wbMessage.imageObject=imageObj;
        mWBAPI.shareMessage((Activity)this.context, wbMessage,true);

    }


    /**
     * Reports type 2 and sends a webpage card with the title as both title and description to a
     * WeChat chat.
     */
    public void Share_weixin(String title, String targetUrl, String imageUrl, String description, final Bitmap bm,int artID) {
        SendShare(artID,2);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = title;
        Bitmap thumb=null;
        if(bm!=null)
        {
            thumb = bm.copy(Bitmap.Config.ARGB_8888, true);
        }else {
            thumb = BitmapFactory.decodeResource(context
                    .getResources(), R.mipmap.ic_launcher);
        }
        // The copy or decoded icon is scaled to 120 by 120, then recycled because only the scaled
        // bitmap is needed; the caller's bm is never recycled.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
        thumb.recycle();
        // thumbData gets the PNG or JPEG bytes from bmpToByteArray under a 32-byte limit.
        msg.thumbData= bmpToByteArray(thumbBmp, 32);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WXSceneSession targets a chat; Share_weixinfriend differs from this method only in this
        // scene, using WXSceneTimeline, and in its report code.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Reports type SMS (3) and sends the same webpage card as Share_weixin, but to WeChat Moments.
     */
    public void Share_weixinfriend(String title, String targetUrl, String imageUrl, String description, final Bitmap bm,int artID) {
        SendShare(artID,SMS);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = title;
        Bitmap thumb=null;
        if(bm!=null)
        {
            thumb = bm.copy(Bitmap.Config.ARGB_8888, true);
        }else {
            thumb = BitmapFactory.decodeResource(context
                    .getResources(), R.mipmap.ic_launcher);
        }
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
        thumb.recycle();
        msg.thumbData= bmpToByteArray(thumbBmp, 32);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    @Override
    public void onReq(BaseReq req) {
        int type = req.getType();
    }
    @Override
    public void onResp(BaseResp resp) {
        int errCode = resp.errCode;
    }



    /**
     * Shows the share panel at full width on the bottom of the screen. Every entry and the cancel
     * button share one listener, which runs the chosen share and then always dismisses the dialog.
     * Each share method receives an empty description.
     */
    public void showShareDialog(final String title, final String meturl, final String imgurl, String imgcontent, final Bitmap imageBM,final int artID) {
        View view = LayoutInflater.from(context).inflate(R.layout.customshare_layout, null);
        final Dialog dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        View.OnClickListener listenr = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button's id matches no case, so tapping it only dismisses the dialog.
                switch (v.getId()) {
                    case R.id.share_qqzone:
                        Share_qqzone(title, meturl, imgurl, "", imageBM,artID);
                        break;
                    case R.id.view_share_qq:
                        Share_qq(title, meturl, imgurl, "", imageBM,artID);
                        break;
                    case R.id.view_share_weixinfriend:
                        Share_weixinfriend(title, meturl, imgurl, "", imageBM,artID);
                        break;
                    case R.id.view_share_weixin:
                        Share_weixin(title, meturl, imgurl, "",imageBM ,artID);
                        break;
                    case R.id.view_share_sina:
                        Share_sina(title, meturl, imgurl, "",imageBM,artID);
                        break;
                    case R.id.view_share_sms:
                        // The text entry skips the server report and opens the system chooser with
                        // plain text made of the title followed by the link.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain"); // 纯文本
                        intent.putExtra(Intent.EXTRA_SUBJECT, com.smart.photo.R.string.app_name);
                        intent.putExtra(Intent.EXTRA_TEXT, title+meturl);
                        context.startActivity(Intent.createChooser(intent, "分享"));
                        break;

                }
                dialog.dismiss();
            }
        };

        ViewGroup share_weixin = (ViewGroup) view.findViewById(R.id.view_share_weixin);
        ViewGroup share_weixinfriend = (ViewGroup) view.findViewById(R.id.view_share_weixinfriend);
        ViewGroup share_qq = (ViewGroup) view.findViewById(R.id.view_share_qq);
        ViewGroup share_qqzone = (ViewGroup) view.findViewById(R.id.share_qqzone);
        ViewGroup share_sms = (ViewGroup) view.findViewById(R.id.view_share_sms);
        ViewGroup share_sina = (ViewGroup) view.findViewById(R.id.view_share_sina);
        TextView share_cancel_btn = (TextView) view.findViewById(R.id.share_cancel_btn);

        share_weixin.setOnClickListener(listenr);
        share_weixinfriend.setOnClickListener(listenr);
        share_qq.setOnClickListener(listenr);
        share_qqzone.setOnClickListener(listenr);
        share_cancel_btn.setOnClickListener(listenr);
        share_sms.setOnClickListener(listenr);
        share_sina.setOnClickListener(listenr);
        Window dialogWindow = dialog.getWindow();
        // Removing the decor view's padding lets the MATCH_PARENT width reach the screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度设置为全屏
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }
}
