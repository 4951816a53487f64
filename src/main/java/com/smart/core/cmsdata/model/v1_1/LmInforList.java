/*
 * Holds one LmInfo that groups three lists: banner, of BannerInfoList.BannerInfo; items, of
 * NewsInfoList.NewsInfo; and lmlist, of LmData. Nothing here has setters, so callers can only read
 * the values.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class LmInforList extends BaseInfo {
    private LmInfo data;

    public LmInfo getData() {
        return data;
    }

    public static class LmInfo {
        /**
         * banner and items reuse types from other models, so changes to those classes change what
         * this holds.
         */
        private List<BannerInfoList.BannerInfo> banner;
        private List<NewsInfoList.NewsInfo> items;
        private List<LmData> lmlist;

        public List<BannerInfoList.BannerInfo> getBanner() {
            return banner;
        }

        public List<NewsInfoList.NewsInfo> getItems() {
            return items;
        }

        public List<LmData> getLmlist() {
            return lmlist;
        }
    }

    /**
     * Read-only. id, type, style and modeltype read as 0, and name, img and turnurl as null, when
     * absent.
     */
    public static class LmData {
        private int id;
        private String name;
        private String img;
        private int type;
        private int style;
        private int modeltype;
        private String turnurl;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public int getType() {
            return type;
        }

        public int getStyle() {
            return style;
        }

        public int getModeltype() {
            return modeltype;
        }

        public String getTurnurl() {
            return turnurl;
        }
    }
}
