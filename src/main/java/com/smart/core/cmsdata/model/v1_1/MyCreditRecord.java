/*
 * Holds one MyCredit next to the BaseInfo fields. It has an int integral, which is 0 if absent,
 * and a records list that reuses CreditRecord.Credit and is null until filled.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class MyCreditRecord extends BaseInfo {
    private MyCredit data;

    public MyCredit getData() {
        return data;
    }

    public static class MyCredit {
        private int integral;
        private List<CreditRecord.Credit> records;

        public int getIntegral() {
            return integral;
        }

        public List<CreditRecord.Credit> getRecords() {
            return records;
        }
    }
}
