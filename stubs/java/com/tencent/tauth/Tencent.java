// Plain stand-in for the QQ SDK (no QQ app or QQ service here): login, shareToQQ and shareToQzone
// cannot reach QQ, so each reports an error to its listener on the main thread; no QQ activity
// result ever arrives. The token and open id given are kept.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    /** Error code reported when QQ cannot be reached. */
    static final int ERROR_QQ_NOT_AVAILABLE = -1;

    private final QQToken mToken;

    private Tencent(String appId) {
        mToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Reports an error to the listener on the main thread. */
    private static void reportUnavailable(final IUiListener listener, final String what) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new UiError(ERROR_QQ_NOT_AVAILABLE, "QQ is not available", what));
                }
            }
        });
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        reportUnavailable(listener, "login");
        return ERROR_QQ_NOT_AVAILABLE;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportUnavailable(listener, "shareToQQ");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportUnavailable(listener, "shareToQzone");
    }

    /** No QQ activity ever answers here, so there is never a result to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        // Only the token is kept; expiresIn is ignored, where the SDK also stores the expiry on
        // the QQToken.
        mToken.setAccessToken(accessToken);
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public String getOpenId() {
        return mToken.getOpenId();
    }

    public QQToken getQQToken() {
        return mToken;
    }
}
