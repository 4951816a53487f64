/*
 * Holds one read-only Lifeinfo next to the BaseInfo fields. Callers cannot set any of its values.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class LifeDetail extends BaseInfo {
    private Lifeinfo data;

    public Lifeinfo getData() {
        return data;
    }

    public static class Lifeinfo {
        private int id;
        private String title;
        private String description;
        private String address;
        /**
         * starttime and endtime are Strings here, not longs as in other models, so they are passed
         * on as text and are never converted.
         */
        private String starttime;
        private String endtime;
        /**
         * imgs and phones are null until filled, so callers must check them before iterating.
         */
        private List<String> imgs;
        private List<String> phones;
        private int replys;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getAddress() {
            return address;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public List<String> getPhones() {
            return phones;
        }

        public int getReplys() {
            return replys;
        }
    }
}
