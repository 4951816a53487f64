/*
 * Wraps one int flag under data; ColorGray keeps it in a field named ispale but exposes it through
 * getIsopen and setIsopen, so accessor-based mapping sees the name isopen while field-based
 * mapping sees ispale.
 */
package com.smart.core.cmsdata.model.v1_1;

public class OpenGray extends BaseInfo {
    private ColorGray data;

    public OpenGray() {
    }

    public ColorGray getData() {
        return data;
    }

    public void setData(ColorGray data) {
        this.data = data;
    }

    public static class ColorGray {
        private int ispale;

        public int getIsopen() {
            return ispale;
        }

        public void setIsopen(int isopen) {
            this.ispale = isopen;
        }

    }
}
