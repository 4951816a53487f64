/*
 * Wraps a response whose data payload is one plain string.
 */
package com.smart.core.cmsdata.model.v1_1;

public class Token extends BaseInfo {
    private String data;

    public String getData() {
        return data;
    }
}
