/*
 * Holds one Cost whose only value, count, is read-only and reads as 0 if absent.
 */
package com.smart.core.cmsdata.model.v1_1;

public class ExchangeCost extends BaseInfo {
    private Cost data;

    public Cost getData() {
        return data;
    }

    public static class Cost {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
