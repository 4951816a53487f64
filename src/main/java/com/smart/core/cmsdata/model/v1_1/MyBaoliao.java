/*
 * Holds a list of Baoliao entries, each with its own list of Attachlist entries, next to the
 * BaseInfo fields. The list field is named list, not data as in the other models here, so it is
 * read through getList.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class MyBaoliao extends BaseInfo {
    private List<Baoliao> list;

    public List<Baoliao> getList() {
        return list;
    }

    public static class Baoliao {
        private int id;
        private String ugcuname;
        private String ugcuface;
        private String content;
        private long addtime;
        /**
         * Null until filled. Each Attachlist element holds a filepath String and a filetype
         * String, both read-only.
         */
        private List<Attachlist> attachlist;

        public int getId() {
            return id;
        }

        public String getUgcuname() {
            return ugcuname;
        }

        public String getUgcuface() {
            return ugcuface;
        }

        public String getContent() {
            return content;
        }

        public long getAddtime() {
            return addtime;
        }

        public List<Attachlist> getAttachlist() {
            return attachlist;
        }
    }

    public static class Attachlist {
        private String filepath;
        private String filetype;

        public String getFilepath() {
            return filepath;
        }

        public String getFiletype() {
            return filetype;
        }
    }
}
