/*
 * Holds a token reply: access_token and openid, plus errcode and errmsg.
 */
package com.smart.core.cmsdata.model.v1_1;

public class WeiXinToken {
    private String access_token;
    private String openid;
    /**
     * Boxed Integer, so a missing code reads as null rather than 0.
     */
    private Integer errcode;
    private String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public Integer getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
