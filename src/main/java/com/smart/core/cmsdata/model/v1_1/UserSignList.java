/*
 * Wraps a response whose data is a list of sign records, each holding only a long signtime.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class UserSignList extends BaseInfo {
    private List<UserSign> data;

    public List<UserSign> getData() {
        return data;
    }

    public static class UserSign {
        private long signtime;

        public long getSigntime() {
            return signtime;
        }
    }
}
