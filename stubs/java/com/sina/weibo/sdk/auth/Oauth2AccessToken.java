/* Stand-in for the Sina Weibo SDK: the served AAR loads a native library ("sharewind") that cannot load on the JVM under Robolectric. No Weibo app or account here: authorising and sharing report an error to the caller. */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private String accessToken;

    public String getAccessToken() {
        // Nothing sets this in the stub, so it is always null.
        return accessToken;
    }
}
