/*
 * Holds a user profile reply with three strings, openid, nickname and headimgurl; none is assigned
 * here.
 */
package com.smart.core.cmsdata.model.v1_1;

public class WeiXinUserinfor {
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
