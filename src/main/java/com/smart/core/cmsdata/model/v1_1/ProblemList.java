/*
 * Wraps a list of ProblemInfo entries with the BaseInfo fields. ProblemInfo is read-only except
 * for follows, isfollow and show, which callers can change in place on a loaded entry.
 * Problemdetail.Detail extends ProblemInfo, so every field and setter here is also part of the
 * detail shape.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class ProblemList extends BaseInfo {
    private List<ProblemInfo> data;

    public List<ProblemInfo> getData() {
        return data;
    }

    public static class ProblemInfo {
        /**
         * id and helpid are separate ints, and each reads 0 if never filled.
         */
        private int id;
        private int helpid;
        private int classid;
        private String classname;
        private String username;
        private String userface;
        private String content;
        /**
         * Null until filled, and returned as the stored list.
         */
        private List<String> imgs;
        private String mediaurl;
        private long time;
        private int finish;
        private int follows;
        private int isfollow;
        private int isself;
        /**
         * show is the only String with a setter. It is null until filled or set.
         */
        private String show;

        public int getId() {
            return id;
        }

        public int getHelpid() {
            return helpid;
        }

        public int getClassid() {
            return classid;
        }

        public String getClassname() {
            return classname;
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

        public int getFinish() {
            return finish;
        }

        public int getFollows() {
            return follows;
        }

        public void setFollows(int follows) {
            this.follows = follows;
        }

        public int getIsfollow() {
            return isfollow;
        }

        public void setIsfollow(int isfollow) {
            this.isfollow = isfollow;
        }

        public int getIsself() {
            return isself;
        }

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }
    }
}
