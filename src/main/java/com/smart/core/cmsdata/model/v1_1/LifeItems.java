/*
 * Wraps a read-only list of LifeItem entries with the BaseInfo fields. LifeData.Life reuses
 * LifeItem for its items list, so both shapes change together.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class LifeItems extends BaseInfo {
    private List<LifeItem> data;

    public List<LifeItem> getData() {
        return data;
    }

    public static class LifeItem {
        private int id;
        private String title;
        private String cname;
        private String address;
        /**
         * Null until filled, and returned as the stored list.
         */
        private List<String> imgs;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCname() {
            return cname;
        }

        public String getAddress() {
            return address;
        }

        public List<String> getImgs() {
            return imgs;
        }
    }
}
