/*
 * Wraps a read-only list of Subject entries with the BaseInfo fields. Each Subject has an id, a
 * title, an img and a long time; ints and longs are 0, and Strings null, when not filled.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class SubjectContent extends BaseInfo {
    private List<Subject> data;

    public List<Subject> getData() {
        return data;
    }

    public static class Subject {
        private int id;
        private String title;
        private String img;
        private long time;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public long getTime() {
            return time;
        }
    }
}
