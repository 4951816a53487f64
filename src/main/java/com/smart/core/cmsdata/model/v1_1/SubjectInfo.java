/*
 * Holds one Special that pairs a SpecialInfo header, made of a title and an img, with an items
 * list of NewsInfoList.NewsInfo. That is the same item type LmInforList.LmInfo uses.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class SubjectInfo extends BaseInfo {
    private Special data;

    public Special getData() {
        return data;
    }

    public static class Special {
        private SpecialInfo special;
        /**
         * Null until filled.
         */
        private List<NewsInfoList.NewsInfo> items;

        public SpecialInfo getSpecial() {
            return special;
        }

        public List<NewsInfoList.NewsInfo> getItems() {
            return items;
        }
    }

    public static class SpecialInfo {
        private String title;
        private String img;

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }
    }
}
