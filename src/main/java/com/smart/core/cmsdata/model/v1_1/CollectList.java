/*
 * Wraps a list of Collect entries with the BaseInfo fields. Collect is read-only except for diggs,
 * isdigg and selected, which callers can change in place on a loaded entry. All other fields get
 * their values through reflection.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class CollectList extends BaseInfo {
    /**
     * Null until filled. There is no setter, and getData returns the stored list itself.
     */
    private List<Collect> data;

    public List<Collect> getData() {
        return data;
    }

    public static class Collect {
        /**
         * id is a String while typeid and targetid are ints, so comparisons on id must use equals
         * rather than ==.
         */
        private String id;
        private int typeid;
        private String type;
        private int targetid;
        private String title;
        private String content;
        private List<String> targetimgs;
        private int ctype;
        private long time;
        private int diggs;
        private int replys;
        private int isdigg;
        private int verify;
        /**
         * Starts false on every new entry and changes only through setSelected.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public int getTypeid() {
            return typeid;
        }

        public String getType() {
            return type;
        }

        public int getTargetid() {
            return targetid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public List<String> getTargetimgs() {
            return targetimgs;
        }

        public int getCtype() {
            return ctype;
        }

        public long getTime() {
            return time;
        }

        public int getDiggs() {
            return diggs;
        }

        public void setDiggs(int diggs) {
            this.diggs = diggs;
        }

        public int getReplys() {
            return replys;
        }

        public int getIsdigg() {
            return isdigg;
        }

        public void setIsdigg(int isdigg) {
            this.isdigg = isdigg;
        }

        public int getVerify() {
            return verify;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
