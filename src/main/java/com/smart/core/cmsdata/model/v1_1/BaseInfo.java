/*
 * Base of every response model, carrying the status code and message.
 */
package com.smart.core.cmsdata.model.v1_1;

/**
 * 接口返回的公共部分：status 为1表示成功，否则 message 是要提示的原因。
 */
public class BaseInfo {
    /**
     * Stays 0 when missing from the response, which counts as failure under the rule above.
     */
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
