/* Stand-in for the Sina Weibo SDK: the served AAR loads a native library ("sharewind") that cannot load on the JVM under Robolectric. No Weibo app or account here: authorising and sharing report an error to the caller. */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
