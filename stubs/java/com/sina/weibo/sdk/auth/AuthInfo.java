/* Stand-in for the Sina Weibo SDK: the served AAR loads a native library ("sharewind") that cannot load on the JVM under Robolectric. No Weibo app or account here: authorising and sharing report an error to the caller. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
