/*
 * Signs a user in either with a username and password or through QQ, Weibo or WeChat, and ends
 * every successful path in loginOk. Password login posts the credentials, takes the sid from the
 * reply, fetches the profile in GetUserinfor, then stores the user, broadcasts a login notice and
 * closes the screen. QQ goes SDK login, then initOpenidAndToken, then updateUserInfo, whose worker
 * thread hands an OtherLogin to loginHandler. Weibo goes authorize, then SelfWbAuthListener, then
 * a uid lookup and a profile lookup. WeChat identities arrive through the broadcast receiver
 * registered in initViews and removed in onDestroy. Every third-party path meets in
 * StartOtherLogin, which shares the clickcount guard and the curUser field with the rest.
 */
package com.smart.daozheng.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.OtherLogin;
import com.smart.core.cmsdata.model.v1_1.Register;
import com.smart.core.cmsdata.model.v1_1.User;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.cmsdata.model.v1_1.WeiboUser;
import com.smart.core.cmsdata.model.v1_1.WeiboUser.Uid;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.BindPhoneDialog;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;
import com.smart.daozheng.app.SmartContent;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity handles the taps on all its bound views through onClick, and every network call is
 * bound to its lifecycle with bindToLifecycle.
 */
public class UserLoginActivity extends RxBaseActivity implements View.OnClickListener {

    /**
     * Static and null until the first QQ tap creates it in startToQQLogin; the static
     * initOpenidAndToken and the QQ profile thread both read it.
     */
    public static Tencent mTencent;
    private IWXAPI api;
    //新浪
    private AuthInfo authInfo;
    private IWBAPI mWBAPI;
    private BindPhoneDialog mDialog;
    @BindView(R.id.login)
    public View login;
    @BindView(R.id.registe)
    public View registe;
    @BindView(R.id.back)
    public View back;
    @BindView(R.id.menu_weixin)
    public ImageView menu_weixin;
    @BindView(R.id.menu_qq)
    public ImageView menu_qq;
    @BindView(R.id.menu_xinlang)
    public ImageView menu_xinlang;
    @BindView(R.id.login_username)
    public EditText mUserName;
    @BindView(R.id.login_password)
    public EditText mPassword;
    @BindView(R.id.remember_password)
    public ImageView remember_password;
    @BindView(R.id.find_password)
    public TextView find_password;
    /**
     * Holds the saved credentials read in initViews, with index 0 used as the username and index 1
     * as the password.
     */
    private String[] Userinfor;
    /**
     * Mirrors the remember-password preference: it is read in initViews, flipped and saved in
     * onClick, and checked in loginOk to decide whether to save the user.
     */
    private boolean isRemember = false;
    //QQInfo表示QQ用户信息
    private UserInfo mInfo;
    /**
     * Set on the UI thread by SelfWbAuthListener; both Weibo lookups return at once while it is
     * still null.
     */
    private Oauth2AccessToken mAccessToken;
    /**
     * Counts the QQ profile results handed to StartOtherLogin since the last third-party tap;
     * StartOtherLogin drops the attempt and resets it once it reaches 2.
     */
    private int clickcount = 0;

    //登陆,使用SDK才调用
    public IUiListener qqListener = new BaseUiListener() {
        @Override
        public void onJsonComplete(JSONObject values) {
            long timestart = SystemClock.elapsedRealtime();
            initOpenidAndToken(values);
            //获取用户信息
            updateUserInfo();

        }


    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is registered in initViews, and missing extras fall back to empty
            // strings.
            if (intent.getAction().equals("com.smatrt.daozheng.bc.wiexin_login")) {
                String truename = intent.getExtras().getString("truename", "");
                String openid = intent.getExtras().getString("send_string", "");
                String iocn = intent.getExtras().getString("icon", "");

                // This WeChat path does not touch clickcount, so the guard only stops it if QQ
                // results have already raised the count.
                StartOtherLogin(truename, openid, iocn, "wx");


            }
        }
    };


    public Handler loginHandler = new Handler() {
        // What 0 carries the raw QQ profile and is ignored; only what 1, sent by the profile
        // thread with a built OtherLogin, starts a login on the main thread.
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                OtherLogin user = (OtherLogin) msg.obj;
                // The count goes up before the guard in StartOtherLogin runs, so the first result
                // passes at 1 and the second since the last tap reaches 2 and is dropped.
                clickcount++;
                StartOtherLogin(user.getNickname(), user.getOpenid(), user.getIocn(), user.getType());
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_login;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The scope string is one comma-joined list of Weibo permissions, made by plain
        // concatenation.
        authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                "email,direct_messages_read," +
                        "direct_messages_write," +
                        "friendships_groups_read," +
                        "friendships_groups_write," +
                        "statuses_to_me_read," +
                        "follow_app_official_microblog"
                        + "," + "invitation_write");
        mWBAPI = WBAPIFactory.createWBAPI(this);
        // The app has to be registered here before startToSinaLogin calls authorize on the same
        // instance.
        mWBAPI.registerApp(this, authInfo);
        //注册广播
        IntentFilter mks = new IntentFilter();
        mks.addAction("com.smatrt.daozheng.bc.wiexin_login");
        // From API 33 the receiver is registered as not exported; on older versions only senders
        // holding SmartContent.BC_PERMISSION can deliver to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, mks, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, mks, SmartContent.BC_PERMISSION, null);
        }
        // The password watcher limits the field through StringUtil.checkEditLength each time its
        // text changes.
        isRemember = PreferencesHelper.getInstance().getRememberPassword();
        remember_password.setOnClickListener(this);
        back.setOnClickListener(this);
        login.setOnClickListener(this);
        registe.setOnClickListener(this);
        menu_qq.setOnClickListener(this);
        menu_weixin.setOnClickListener(this);
        menu_xinlang.setOnClickListener(this);
        mPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                StringUtil.checkEditLength(mPassword, s);

            }
        });
        mUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                StringUtil.checkEditLength(mPassword, s);

            }
        });
        // Fields are prefilled only when the flag is set and a saved user exists; each field is
        // filled only when its saved value is non-empty.
        if (isRemember && PreferencesHelper.getInstance().getUser() != null) {
            remember_password.setSelected(true);
            Userinfor = PreferencesHelper.getInstance().getUser();
            if (!StringUtil.isEmpty(Userinfor[0])) {
                mUserName.setText(Userinfor[0]);
            }
            if (!StringUtil.isEmpty(Userinfor[1])) {
                mPassword.setText(Userinfor[1]);
            }
        } else {
            remember_password.setSelected(false);
        }
        find_password.setOnClickListener(this);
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


    //QQ登录
    private void startToQQLogin() {
        // A fresh instance is made on every tap and replaces the static one, so any earlier token
        // and openid are dropped.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        // The "all" scope is requested, and the result goes to qqListener.
        mTencent.login(this, "all", qqListener);
        long l = SystemClock.elapsedRealtime();
    }



    private void startToSinaLogin() {
        // The Weibo SDK reports back through SelfWbAuthListener, and onActivityResult forwards
        // every result that is not a QQ one to mWBAPI.
        mWBAPI.authorize(this, new SelfWbAuthListener());
    }


    //微信登录
    private void startToWenxingin() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The request is fire-and-forget here; the identity later reaches StartOtherLogin through
        // mReceiver with type "wx".
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    //注册事件
    private void startToRegiste() {
        Intent regestintent = new Intent(UserLoginActivity.this, UserRegisteActivity.class);
        startActivity(regestintent);

    }

    /**
     * 开启登录事件  传递条件：用户名不为空  密码不能为空 调用登录接口 跳转传递
     */

    //电话登录
    private void startToLogin() {
        // Stops a second login while MyApplication still holds a current user.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            ToastHelper.showToastShort("用户已登录");
            return;
        }
        // One timestamp feeds both "apitoken" and "time", so the two fields always match.
        String timestamp = DateUtil.getTempDate();

        // Invalid input returns before any request is built or sent.
        if (!StringUtil.isUsernameOk(mUserName.getText().toString())
                || !StringUtil.isPaswordOk(mPassword.getText().toString())) {
            return;

        }

        //先获取 成功  在 跳转 失败提示
        HashMap<String, Object> fields = new HashMap<String, Object>();

        fields.put("name", mUserName.getText().toString().trim());

        // Only the MD5 of the trimmed password is sent, never the plain text.
        fields.put("pwd", StringUtil.md5(mPassword.getText().toString().trim()));

        // The token is the MD5 of the timestamp followed by the app api token; for a timestamp T
        // and token K it is md5 of the text "TK".
        fields.put("apitoken", StringUtil.md5(timestamp + MyApplication.getInstance().getApitoken()));

        fields.put("time", timestamp);

        RetrofitHelper.LoginAPI().login((HashMap<String, Object>) fields)
                .compose(this.<Register>bindToLifecycle())

                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        Register mRegister = (Register) object;

                        // Status 1 means success, and its data carries the sid that GetUserinfor
                        // sends to fetch the profile; any other status shows the server's message.
                        if (mRegister.getStatus() == 1) {
                            GetUserinfor(mRegister.getData());
                        } else {

                            ToastHelper.showToastShort(mRegister.getMessage());

                        }


                    }
                }, new Consumer<Throwable>() {
                    // Network errors are swallowed, so a failed request shows nothing to the user.
                    @Override
                    public void accept(Throwable throwable) throws Exception {


                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }


                });
    }

    //更新完用户信息   去登陆

    private void GetUserinfor(final Register.RegistInfo registInfo) {

        // Shared second step for password, QQ, Weibo and WeChat logins, each of which calls it
        // with the RegistInfo from a successful reply.
        String timestamp = DateUtil.getTempDate();

        //先获取 成功  在 跳转 失败提示
        HashMap<String, Object> fields = new HashMap<String, Object>();

        // SignUtil fills the "apitoken" and "time" keys from this timestamp instead of the inline
        // MD5 the login calls use.
        SignUtil.putSignedParams(new StringBuilder().append(timestamp), fields, "apitoken", "time", timestamp);

        fields.put("sid", registInfo.getSid());

        RetrofitHelper.LoginAPI().getInfo((HashMap<String, Object>) fields)
                .compose(this.<User>bindToLifecycle())

                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {

                        // The reply is kept in the curUser field because executeBind later reads
                        // its data to finish a phone binding.
                        curUser = (User) object;

                        if (curUser.getStatus() == 1) {
                            ToastHelper.showToastShort("登录成功");
                            // The profile and the sid from the earlier login reply are passed on
                            // together, since the profile reply is not used for the sid.
                            loginOk(curUser.getData(), registInfo.getSid());
                        } else {
                            ToastHelper.showToastShort(curUser.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }


                });
    }


    //第三方登录
    private void StartOtherLogin(String nickname,
                                 final String openid, String iocn, final String type) {

        // With clickcount at 2 or more the call does nothing and the count goes back to 0, so a
        // later call can go through.
        if (clickcount >= 2) {
            clickcount = 0;
            return;
        }
        // The three branches build the same signed fields and handle the reply the same way; they
        // differ only in the id key and the endpoint called.
        Observable<Register> other = null;
        if (type.equals("qq")) {
            String timestamp = DateUtil.getTempDate();

            //先获取 成功  在 跳转 失败提示
            HashMap<String, Object> fields = new HashMap<String, Object>();
            // The QQ openid goes under "qqopenid"; Weibo uses "sinaid" and WeChat "wxopenid".
            fields.put("qqopenid", openid);
            fields.put("icon", iocn);
            fields.put("nickname", nickname);
            fields.put("apitoken", StringUtil.md5(timestamp + MyApplication.getInstance().getApitoken()));
            fields.put("time", timestamp);
            other = RetrofitHelper.LoginAPI().qqlogin(fields).compose(this.<Register>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            other.subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object object) throws Exception {
                                    Register mRegister = (Register) object;
                                    // Success hands the reply's data to GetUserinfor as in
                                    // password login; any other status shows the server's message.
                                    if (mRegister.getStatus() == 1) {
                                        GetUserinfor(mRegister.getData());
                                    } else {
                                        ToastHelper.showToastShort(mRegister.getMessage());

                                    }


                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            }, new Action() {
                                @Override
                                public void run() throws Exception {

                                }


                            }
            );


        } else if (type.equals("wb")) {
            String timestamp = DateUtil.getTempDate();

            //先获取 成功  在 跳转 失败提示
            HashMap<String, Object> fields = new HashMap<String, Object>();
            fields.put("sinaid", openid);
            fields.put("icon", iocn);
            fields.put("nickname", nickname);
            fields.put("apitoken", StringUtil.md5(timestamp + MyApplication.getInstance().getApitoken()));
            fields.put("time", timestamp);

            other = RetrofitHelper.LoginAPI().sinalogin(fields).compose(this.<Register>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            other.subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object object) throws Exception {
                                    Register mRegister = (Register) object;
                                    if (mRegister.getStatus() == 1) {
                                        GetUserinfor(mRegister.getData());
                                    } else {
                                        ToastHelper.showToastShort(mRegister.getMessage());

                                    }


                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            }, new Action() {
                                @Override
                                public void run() throws Exception {

                                }


                            }
            );

        } else if (type.equals("wx")) {
            String timestamp = DateUtil.getTempDate();

            //先获取 成功  在 跳转 失败提示
            HashMap<String, Object> fields = new HashMap<String, Object>();
            fields.put("wxopenid", openid);
            fields.put("icon", iocn);
            fields.put("nickname", nickname);
            fields.put("apitoken", StringUtil.md5(timestamp + MyApplication.getInstance().getApitoken()));
            fields.put("time", timestamp);

            other = RetrofitHelper.LoginAPI().wxlogin(fields).compose(this.<Register>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            other.subscribe(new Consumer<Object>() {

                                @Override
                                public void accept(Object object) throws Exception {
                                    Register mRegister = (Register) object;

                                    if (mRegister.getStatus() == 1) {

                                        GetUserinfor(mRegister.getData());
                                    } else {

                                        ToastHelper.showToastShort(mRegister.getMessage());

                                    }


                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            }, new Action() {
                                @Override
                                public void run() throws Exception {

                                }


                            }
            );

        }

    }


    /**
     * Filters QQ SDK replies so subclasses override onJsonComplete and only ever see a non-empty
     * JSONObject; errors, cancels and warnings are ignored.
     */
    public class BaseUiListener implements IUiListener {

        /**
         * The private constructor still lets the outer activity create instances such as
         * qqListener.
         */
        private BaseUiListener() {
        }

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            // The cast assumes every non-null reply is a JSONObject; anything else would throw
            // ClassCastException here.
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }

            onJsonComplete(jsonResponse);

        }

        public void onJsonComplete(JSONObject response) {

        }

        ;

        @Override
        public void onError(UiError e) {


        }

        @Override
        public void onCancel() {

        }


        @Override
        public void onWarning(int arg0) {

        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11101 / 10102：QQ登录请求码，其余交给微博处理
        if (requestCode == 11101 || requestCode == 10102) {
            // Passing qqListener makes a result that arrives through the activity end in the same
            // onJsonComplete path as a direct callback.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        } else if (mWBAPI != null) {
            // The null check covers results that arrive before initViews has created the Weibo
            // API.
            mWBAPI.authorizeCallback(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.login://登录
                startToLogin();
                break;
            case R.id.registe://注册
                startToRegiste();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.menu_qq://QQ 登录
                // Each third-party tap resets the guard so a fresh attempt is not blocked by an
                // earlier one.
                clickcount = 0;
                startToQQLogin();
                break;
            case R.id.menu_xinlang://新浪 登录
                clickcount = 0;
                startToSinaLogin();
                break;
            case R.id.menu_weixin://微信 登录
                clickcount = 0;
                startToWenxingin();
                break;
            case R.id.remember_password: //记住密码
                // The new state is saved at once, so it lasts even if the login then fails.
                if (isRemember) {
                    isRemember = false;
                    PreferencesHelper.getInstance().saveRememberPassword(false);
                    remember_password.setSelected(false);
                } else {
                    isRemember = true;
                    remember_password.setSelected(true);
                    PreferencesHelper.getInstance().saveRememberPassword(true);
                }
                break;

            case R.id.find_password://忘记密码
                startToFindPassword();
                break;

            default:
                break;
        }
    }


    private void startToFindPassword() {
        // The page descriptor is titled 找回密码 and reaches ShowWapActivity under the "send_object"
        // extra.
        WapOpinion Opinion = new WapOpinion(false, false, "http://app.media-center.example:8201/v1_1//wap/sendpwd.php",
                "http://app.media-center.example:8201/v1_1//wap/sendpwd.php", "", "找回密码", -1);

        Intent mIntent = new Intent();

        mIntent.setClass(UserLoginActivity.this, ShowWapActivity.class);

        mIntent.putExtra("send_object", Opinion);

        startActivity(mIntent);
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        // Balances the registerReceiver call in initViews.
        unregisterReceiver(mReceiver);
    }

    /**
     * If any of the three keys is missing, getString throws, the exception is swallowed and
     * nothing is set; empty values are skipped too.
     */
    public static void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                // mTencent must already exist; it is set in startToQQLogin before qqListener can
                // fire.
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 获取用户信息(QQ)
     */

    private void updateUserInfo() {
        // Does nothing if QQ login was never started, because there is no token to query with.
        if (mTencent != null) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {

                }

                @Override
                public void onComplete(final Object response) {
                    // This what-0 message is ignored by loginHandler; the useful result is the
                    // what-1 message sent from the thread below.
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = 0;
                    loginHandler.sendMessage(msg);

                    // The OtherLogin is built off the main thread and then sent through
                    // loginHandler, so StartOtherLogin and its toasts run on the main thread.
                    new Thread() {
                        @Override
                        public void run() {
                            JSONObject json = (JSONObject) response;
                            OtherLogin user = new OtherLogin();
                            // The icon is read from "figureurl_qq_2" only when the reply has
                            // "figureurl"; if reading fails it becomes an empty string, and if the
                            // key is absent the icon stays unset.
                            if (json.has("figureurl")) {
                                try {
                                    user.setIocn(json.getString("figureurl_qq_2"));
                                } catch (JSONException e) {
                                    user.setIocn("");
                                }
                            }
                            if (json.has("nickname")) {
                                try {
                                    user.setNickname(json.getString("nickname"));
                                } catch (JSONException e) {
                                    user.setNickname("");
                                }
                            }

                            // The openid comes from mTencent, where initOpenidAndToken stored it,
                            // not from the profile reply.
                            user.setOpenid(mTencent.getOpenId());
                            user.setType("qq");
                            Message msg = new Message();
                            msg.obj = user;
                            msg.what = 1;
                            loginHandler.sendMessage(msg);

                        }

                    }.start();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onWarning(int arg0) {

                }
            };

            // The profile request uses the token set on mTencent during login, so it must follow
            // initOpenidAndToken.
            mInfo = new UserInfo(UserLoginActivity.this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);

        }

    }

    /**
     * 微博登录授权回调
     */
    public class SelfWbAuthListener implements WbAuthListener {

        private SelfWbAuthListener() {
        }

        @Override
        public void onComplete(final Oauth2AccessToken token) {
            // The token is stored and the uid lookup started on the UI thread, whatever thread the
            // SDK calls back on.
            UserLoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccessToken = token;
                    WeiboGetUserUid();
                }
            });
        }

        @Override
        public void onError(final com.sina.weibo.sdk.common.UiError error) {

        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * 获取用户的uid
     */
    private void WeiboGetUserUid() {

        if (mAccessToken == null)
            return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", mAccessToken.getAccessToken());

        // Only the access token is sent; the uid in the reply feeds WeiboGetUserInfor.
        RetrofitHelper.getWeiBoUserAPI().getweiboUid(params)
                .compose(this.<Uid>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {


                    @Override
                    public void accept(Object object) throws Exception {

                        // A null reply ends the Weibo chain quietly, as do errors.
                        if (object != null) {
                            Uid uid = (Uid) object;

                            WeiboGetUserInfor(uid.getUid());
                        }

                    }
                }, new Consumer<Throwable>() {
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
     * 获取用户信息
     */

    private void WeiboGetUserInfor(String Uid) {

        if (mAccessToken == null)
            return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", mAccessToken.getAccessToken());
        params.put("uid", Uid);
        RetrofitHelper.getWeiBoUserAPI().getweiboinfor(params)
                .compose(this.<WeiboUser>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {


                    @Override
                    public void accept(Object object) throws Exception {

                        if (object != null) {
                            WeiboUser user = (WeiboUser) object;

                            // The numeric id becomes a string by concatenation, so an id of 12345
                            // is sent as "12345" under "sinaid".
                            StartOtherLogin(user.getName(), user.getId() + "", user.getProfile_image_url(), "wb");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }


                });
    }


    //绑定手机

    private void BindPhone(final String sid) {

        // The dialog forwards the entered phone and code, together with the captured sid, to
        // executeBind.
        mDialog = new BindPhoneDialog(UserLoginActivity.this, new BindPhoneDialog.BindCallBackListener() {

            @Override
            public void onOk(String phone, String code) {
                executeBind(phone, code, sid);

            }

            @Override
            public void onCancel() {

            }

        });
        mDialog.show();

    }

    private void executeBind(final String phone, final String code, final String sid) {

        String timestamp = DateUtil.getTempDate();

        //先获取 成功  在 跳转 失败提示
        HashMap<String, String> fields = new HashMap<String, String>();


        // Signed the same way as GetUserinfor, with the code and sid added after it.
        SignUtil.putSignedParams(new StringBuilder().append(timestamp), fields, "apitoken", "time", timestamp);

        fields.put("code", code);
        fields.put("sid", sid);

        RetrofitHelper.LoginAPI().validphone((HashMap<String, String>) fields)
                .compose(this.<BaseInfo>bindToLifecycle())

                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {

                        BaseInfo curUserResp = (BaseInfo) object;
                        // Success finishes the login with the profile kept in curUser by
                        // GetUserinfor, then closes the dialog.
                        if (curUserResp.getStatus() == 1) {
                            ToastHelper.showToastShort("绑定成功");
                            loginOk(curUser.getData(), sid);
                            mDialog.dismiss();

                        } else {

                            ToastHelper.showToastShort(curUserResp.getMessage());

                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // Unlike the other requests, a failed bind request does tell the user to
                        // retry.
                        ToastHelper.showToastShort("绑定失败，请重试");

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }


                });
    }

    /**
     * Set only by GetUserinfor and read by executeBind, so it holds the most recent profile reply.
     */
    private User curUser;


    /**
     * The steps run in order: copy the password field and the sid into the profile, save it if
     * remember is on, make it the current user, broadcast the login, then close this screen.
     */
    private void loginOk(User.UserInfo curUserResp, String sid) {

        User.UserInfo userInfo = curUserResp;

        //1.设置密码和sid
        userInfo.setPwd(mPassword.getText().toString());
        userInfo.setSid(sid);
        //2.保存到sp
        if (isRemember)
            PreferencesHelper.getInstance().saveUser(userInfo.getName() + "", userInfo.getPwd(), userInfo.getSid(), userInfo.getUserface() + "", userInfo.getSid());

        // Once set, startToLogin refuses another login until the current user is cleared
        // elsewhere.
        MyApplication.getInstance().setCurrentUser(userInfo);
        //3.发送登录成功的通知
        Intent intent = new Intent("com.smatrt.daozheng.bc.user_login");
        // Receivers of this action learn that a user has just logged in; the broadcast carries no
        // extras.
        sendBroadcast(intent);
        UserLoginActivity.this.finish();
    }

}
