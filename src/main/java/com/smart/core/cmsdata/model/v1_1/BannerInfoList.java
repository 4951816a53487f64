/*
 * Holds a list of banner entries, each with an id, a title, image addresses, two integer kinds and
 * a jump address. BannerInfo is Serializable, so one entry can be put in an Intent or Bundle as an
 * extra.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class BannerInfoList extends BaseInfo {
    /**
     * Has a getter but no setter, so code can only read the list from here.
     */
    private List<BannerInfo> data;

    public List<BannerInfo> getData() {
        return data;
    }

    /**
     * ctype and turnurl have getters but no setters, so once the object exists they can only be
     * read from here.
     */
    public static class BannerInfo implements Serializable {
        private int ctype;
        private int id;
        private List<String> imgs;
        private int mtype;
        private String title;
        private String turnurl;

        public int getCtype() {
            return ctype;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public int getMtype() {
            return mtype;
        }

        public void setMtype(int mtype) {
            this.mtype = mtype;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTurnurl() {
            return turnurl;
        }
    }
}
