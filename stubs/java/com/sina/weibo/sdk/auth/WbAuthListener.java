/* Stand-in for the Sina Weibo SDK: the served AAR loads a native library ("sharewind") that cannot load on the JVM under Robolectric. No Weibo app or account here: authorising and sharing report an error to the caller. */
package com.sina.weibo.sdk.auth;

import com.sina.weibo.sdk.common.UiError;

public interface WbAuthListener {
    void onComplete(Oauth2AccessToken token);

    void onError(UiError error);

    void onCancel();
}
