/*
 * Response model for convenience services: each group pairs a module column with its item columns.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class BianMingData extends BaseInfo {
    private List<BianMingInfo> data;

    public List<BianMingInfo> getData() {
        return data;
    }

    public static class BianMingInfo {
        /**
         * Both reuse ColInfoList.ColInfo, so groups and entries share the column model.
         */
        private ColInfoList.ColInfo module;
        private List<ColInfoList.ColInfo> items;

        public ColInfoList.ColInfo getModule() {
            return module;
        }

        public List<ColInfoList.ColInfo> getItems() {
            return items;
        }
    }
}
