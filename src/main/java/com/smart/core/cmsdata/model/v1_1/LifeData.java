/*
 * Holds one Life object that groups three lists: LifeBanner entries, LifeItems.LifeItem entries
 * reused from LifeItems, and LifeSidelist entries. No type here has setters, so callers can only
 * read the values.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class LifeData extends BaseInfo {
    private Life data;

    public Life getData() {
        return data;
    }

    public static class Life {
        /**
         * Each of the three lists is null until filled, and the getters return the stored lists
         * themselves.
         */
        private List<LifeBanner> banner;
        /**
         * Uses the same LifeItem type as LifeItems, so a field added there also appears here.
         */
        private List<LifeItems.LifeItem> items;
        private List<LifeSidelist> sidelist;

        public List<LifeBanner> getBanner() {
            return banner;
        }

        public List<LifeItems.LifeItem> getItems() {
            return items;
        }

        public List<LifeSidelist> getSidelist() {
            return sidelist;
        }
    }

    public static class LifeBanner {
        private int id;
        private String title;
        private List<String> imgs;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getImgs() {
            return imgs;
        }
    }

    public static class LifeSidelist {
        private int id;
        private String name;
        private String img;
        private int cancomment;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public int getCancomment() {
            return cancomment;
        }
    }
}
