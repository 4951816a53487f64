/*
 * Response model for one live item: title, image, description, media URL, hit count and start and
 * end times as longs.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

public class XWMLiveInfo extends BaseInfo {
    private LiveInfo data;

    public LiveInfo getData() {
        return data;
    }

    public static class LiveInfo {
        private String title;
        private String img;
        private String des;
        /**
         * mediaurl is handed out exactly as stored, with no parsing or checking here.
         */
        private String mediaurl;
        /**
         * hits is 0 when unset, the same as a real count of zero.
         */
        private int hits;
        private long starttime;
        private long endtime;

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getDes() {
            return des;
        }

        public String getMediaurl() {
            return mediaurl;
        }

        public int getHits() {
            return hits;
        }

        public long getStarttime() {
            return starttime;
        }

        public long getEndtime() {
            return endtime;
        }
    }
}
