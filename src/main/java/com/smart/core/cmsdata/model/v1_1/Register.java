/*
 * Holds a status, a message and a RegistInfo that carries a sid. status is an Integer that stays
 * null when absent, and in that case getStatus().intValue() throws NullPointerException.
 */
package com.smart.core.cmsdata.model.v1_1;

/**
 * 登录/注册的返回。不继承 BaseInfo：调用处按 Integer 读 status（getStatus().intValue()）。
 */
public class Register {
    private Integer status;
    private String message;
    private RegistInfo data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public RegistInfo getData() {
        return data;
    }

    public static class RegistInfo {
        private String sid;

        public String getSid() {
            return sid;
        }
    }
}
