/*
 * Holds a list of Circle entries next to the BaseInfo fields. Circle has no setters except for
 * diggs and isdigg, so callers can only read its other fields, which get their values through
 * reflection or deserialization.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class CircleItem extends BaseInfo {
    /**
     * Null until filled. getData hands back this same list, not a copy, so a caller's changes show
     * up here.
     */
    private List<Circle> data;

    public List<Circle> getData() {
        return data;
    }

    /**
     * Serializing a Circle also serializes imgs, so the List instance it holds must itself be
     * serializable or writeObject throws NotSerializableException.
     */
    public static class Circle implements Serializable {
        private int id;
        private String username;
        private String userface;
        private String content;
        private List<String> imgs;
        private String mediaurl;
        private long time;
        private int hits;
        private int diggs;
        private int replys;
        private int isdigg;
        private int istop;

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getUserface() {
            return userface;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getMediaurl() {
            return mediaurl;
        }

        public long getTime() {
            return time;
        }

        public int getHits() {
            return hits;
        }

        public int getDiggs() {
            return diggs;
        }

        /**
         * This and setIsdigg are the only mutators, so a loaded entry's counts can change in
         * place.
         */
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

        public int getIstop() {
            return istop;
        }
    }
}
