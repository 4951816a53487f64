/*
 * Response model whose data holds a single turnurl string.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

public class XWMWapInfo extends BaseInfo {
    private XWMWapDetail data;

    public XWMWapDetail getData() {
        return data;
    }

    public static class XWMWapDetail {
        private String turnurl;

        public String getTurnurl() {
            return turnurl;
        }
    }
}
