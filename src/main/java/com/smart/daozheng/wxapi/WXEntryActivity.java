/*
 * Handles the WeChat SDK callback after a login authorization, exchanges the returned code for an
 * access token, fetches the user's profile with it and broadcasts that profile inside the app.
 * initViews passes the launching intent to the SDK, which calls back onResp; only a successful
 * auth response starts getToken, which hands off to getUserInfor through requestUserInfor. Both
 * requests run on the io scheduler, deliver on the main thread and are bound to the activity
 * lifecycle. Every ending path, success or failure, finishes the activity.
 */
package com.smart.daozheng.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.WeiXinToken;
import com.smart.core.cmsdata.model.v1_1.WeiXinUserinfor;
import com.smart.core.tools.ToastHelper;
import com.smart.daozheng.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class WXEntryActivity extends RxBaseActivity implements IWXAPIEventHandler {


    /**
     * Created in initViews; must exist before handleIntent is called.
     */
    private IWXAPI api;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    @Override
    public int getLayoutId() {
        return R.layout.activity_wxentry;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        // The intent that launched this activity carries the SDK result; handleIntent parses it
        // and invokes this handler's onReq or onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {


        // Only SendAuth responses are handled; any other response type closes the activity.
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                switch (baseResp.errCode) {
                    // Denied or cancelled authorization closes the activity without any message.
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        // The cast holds because the type was checked as COMMAND_SENDAUTH above.
                        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                        String code = resp.code;
                        getToken(code);
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            default:
                finish();
                break;
        }

    }

    /**
     * Stateless forwarder to the instance method, used from the token callback.
     */
    public static void requestUserInfor(WXEntryActivity activity, final String access_token, final String openid) {
        activity.getUserInfor(access_token, openid);

    }


    private void getToken(final String code) {
        // The auth code is exchanged together with APP_ID, APP_SECRET and the fixed grant type
        // "authorization_code".
        RetrofitHelper.getWeiXinTokenAPI().gettoken(APP_ID, APP_SECRET, code, "authorization_code")
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        WeiXinToken weiXinToken = (WeiXinToken) o;
                        // A null errcode marks success; the activity stays open here because
                        // getUserInfor finishes it later.
                        if (weiXinToken.getErrcode() == null) {
                            requestUserInfor(WXEntryActivity.this, weiXinToken.getAccess_token(), weiXinToken.getOpenid());
                        } else {
                            // On an API-reported error, the server's errmsg is shown before
                            // closing.
                            ToastHelper.showToastShort(weiXinToken.getErrmsg());
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing failures show a fixed message and close.
                        ToastHelper.showToastShort("获取token失败");
                        finish();
                    }
                }, new Action() {
                    // Completion does nothing; the success and error consumers already finish the
                    // activity.
                    @Override
                    public void run() throws Exception {

                    }
                });


    }

    private void getUserInfor(final String access_token, final String openid) {
        RetrofitHelper.getWeiXinUserAPI().getuserinfor(access_token, openid)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        WeiXinUserinfor userinfor = (WeiXinUserinfor) o;
                        // Only a non-null profile is broadcast; otherwise a failure toast is
                        // shown.
                        if (userinfor != null) {
                            Intent intent = new Intent("com.smatrt.daozheng.bc.wiexin_login");
                            // Setting the package limits delivery to receivers in this app.
                            intent.setPackage(getPackageName());
                            // Receivers must read these keys: nickname under "truename", avatar
                            // URL under "icon", openid under "send_string".
                            intent.putExtra("truename", userinfor.getNickname());
                            intent.putExtra("icon", userinfor.getHeadimgurl());
                            intent.putExtra("send_string", userinfor.getOpenid());
                            sendBroadcast(intent);
                        } else {
                            ToastHelper.showToastShort("获取用户信息失败");
                        }


                        // Finishes whether or not the broadcast was sent.
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("获取用户信息失败");
                        finish();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }
}
