/*
 * Holds one DetailInfo next to the BaseInfo fields. DetailInfo extends NewsDetailIteam, so mtype
 * lives in the parent and reaches DetailInfo only through the inherited getMtype. The other detail
 * fields sit in DetailInfo, and nothing here has setters.
 */
package com.smart.core.cmsdata.model.v1_1;

public class NewsDetailInfo extends BaseInfo {
    private DetailInfo data;

    public DetailInfo getData() {
        return data;
    }

    /**
     * 只读 mtype 的调用处用这个类型接 getData()；DetailInfo 是完整的详情。
     */
    public static class NewsDetailIteam {
        /**
         * Private to NewsDetailIteam, so DetailInfo code cannot touch it directly. An int, 0 when
         * not filled.
         */
        private int mtype;

        public int getMtype() {
            return mtype;
        }
    }

    public static class DetailInfo extends NewsDetailIteam {
        private int id;
        private String title;
        private String des;
        private String img;
        private String content;
        private String copyfrom;
        private String mediaurl;
        private int hits;
        private int comment;
        private int cancomment;
        /**
         * A long, unlike the String times in LifeDetail. It is 0 when not filled.
         */
        private long time;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }

        public String getImg() {
            return img;
        }

        public String getContent() {
            return content;
        }

        public String getCopyfrom() {
            return copyfrom;
        }

        public String getMediaurl() {
            return mediaurl;
        }

        public int getHits() {
            return hits;
        }

        public int getComment() {
            return comment;
        }

        public int getCancomment() {
            return cancomment;
        }

        public long getTime() {
            return time;
        }
    }
}
