/*
 * Holds four strings (openid, nickname, icon and type) as public fields that the four-argument
 * constructor fills in that order. The icon field is read and written through getIocn and setIocn,
 * so accessor-based mappers see that property name while direct field access and field-based
 * mappers use icon.
 */
package com.smart.core.cmsdata.model.v1_1;

public class OtherLogin {

    public String openid;
    public String nickname;
    public String icon;
    public String type;

    public OtherLogin() {
    }

    /**
     * Argument order matters: all four are strings, so swapped arguments compile without error and
     * land in the wrong fields.
     */
    public OtherLogin(String openid, String nickname, String icon, String type) {
        this.openid = openid;
        this.nickname = nickname;
        this.icon = icon;
        this.type = type;
    }

    public String getIocn() {
        return icon;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getType() {
        return type;
    }

    public void setIocn(String iocn) {
        this.icon = iocn;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setType(String type) {
        this.type = type;
    }

}
