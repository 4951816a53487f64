/*
 * Wraps a list of Comment entries with the BaseInfo fields. Comment has setters for most of its
 * fields but none for replys, replyusername and replycontent, which keep the values they were
 * filled with. ReplyList reuses Comment both for a single parent comment and for its list of
 * replies.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class CommentList extends BaseInfo {
    /**
     * Null until filled. getData returns the stored list itself, so adding or removing through it
     * changes this object.
     */
    private List<Comment> data;

    public List<Comment> getData() {
        return data;
    }

    public static class Comment {
        /**
         * id is a String, unlike the int ids in most other models here, so compare it with equals.
         */
        private String id;
        private String username;
        private String userface;
        private String content;
        private long time;
        private int diggs;
        private int isdigg;
        private int isself;
        /**
         * replys, replyusername and replycontent have getters only, so an edited Comment keeps
         * whatever values it was filled with.
         */
        private int replys;
        private String replyusername;
        private String replycontent;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUserface() {
            return userface;
        }

        public void setUserface(String userface) {
            this.userface = userface;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getDiggs() {
            return diggs;
        }

        public void setDiggs(int diggs) {
            this.diggs = diggs;
        }

        public int getIsdigg() {
            return isdigg;
        }

        public void setIsdigg(int isdigg) {
            this.isdigg = isdigg;
        }

        public int getIsself() {
            return isself;
        }

        public void setIsself(int isself) {
            this.isself = isself;
        }

        public int getReplys() {
            return replys;
        }

        public String getReplyusername() {
            return replyusername;
        }

        public String getReplycontent() {
            return replycontent;
        }
    }
}
