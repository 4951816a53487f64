/*
 * Carries a list of news articles in data; each NewsInfo holds text fields, counters for comments,
 * diggs, favourites, hits and heat, int-coded flags for headline and recommendation, three long
 * time values and a list of sub-image strings. NewsInfo is static and Serializable, so it can be
 * built without a NewsInfoList and written with Java object serialization. That works only while
 * every stored value is serializable: the strings and primitives are, but the List objects passed
 * to setImgs must be serializable implementations too.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class NewsInfoList extends BaseInfo {

    /**
     * Null until setData is called; the setter keeps the caller's list, so later edits to that
     * list show through getData.
     */
    private List<NewsInfo> data;


    public List<NewsInfo> getData() {
        return data;
    }

    public void setData(List<NewsInfo> data) {
        this.data = data;
    }

    /**
     * Static nested and Serializable; it declares no explicit serialVersionUID, so the runtime
     * computes one from the class shape and adding or removing a field can make earlier serialized
     * copies unreadable.
     */
    public static class NewsInfo implements Serializable {
        private String address;
        private String author;//作者
        private String col;

        /**
         * A count held in an int, while the text body of comments is not stored here.
         */
        private int comment;//评论数
        private String copyfrom;//来源
        private int ctype;//内容类型
        private String des;//短内容
        private int diggs;//踩
        private long endtime;
        private int fav;//收藏
        private int gets;
        /**
         * The headline marker is an int rather than a boolean, so callers compare it against
         * numbers they agree on with the data source.
         */
        private int head;//头条
        private int hits;//点击
        private int hot;//热度
        private int id;
        private List<String> imgs;//子图
        private int mtype;//消息类型
        private int needs;
        private int share;
        private long starttime;
        /**
         * Stored unchanged as an int; nothing here limits its values.
         */
        private int status;//文章状态
        private int style;//标题样式
        private String subtitle;
        private String tags;//标签
        /**
         * time, starttime and endtime are independent longs; nothing checks that starttime is not
         * after endtime.
         */
        private long time;
        private String title;
        /**
         * Recommendation marker kept as an int, like head.
         */
        private int tj;//推荐
        private String turnurl;


        public String getAddress() {
            return address;
        }

        public String getAuthor() {
            return author;
        }

        public String getCol() {
            return col;
        }

        public int getComment() {
            return comment;
        }

        public String getCopyfrom() {
            return copyfrom;
        }

        public int getCtype() {
            return ctype;
        }

        public String getDes() {
            return des;
        }

        public int getDiggs() {
            return diggs;
        }

        public long getEndtime() {
            return endtime;
        }

        public int getFav() {
            return fav;
        }

        public int getGets() {
            return gets;
        }

        public int getHead() {
            return head;
        }

        public int getHits() {
            return hits;
        }

        public int getHot() {
            return hot;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it alter this
         * NewsInfo.
         */
        public List<String> getImgs() {
            return imgs;
        }

        public int getMtype() {
            return mtype;
        }

        public int getNeeds() {
            return needs;
        }

        public int getShare() {
            return share;
        }

        public long getStarttime() {
            return starttime;
        }

        public int getStatus() {
            return status;
        }

        public int getStyle() {
            return style;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTags() {
            return tags;
        }

        public long getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public int getTj() {
            return tj;
        }

        public String getTurnurl() {
            return turnurl;
        }

        public boolean isReaded() {
            return false;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setCol(String col) {
            this.col = col;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public void setCopyfrom(String copyfrom) {
            this.copyfrom = copyfrom;
        }

        public void setCtype(int ctype) {
            this.ctype = ctype;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setDiggs(int diggs) {
            this.diggs = diggs;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public void setFav(int fav) {
            this.fav = fav;
        }

        public void setGets(int gets) {
            this.gets = gets;
        }

        public void setHead(int head) {
            this.head = head;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public void setHot(int hot) {
            this.hot = hot;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Keeps the caller's list reference; changes made later through either reference are
         * shared.
         */
        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public void setMtype(int mtype) {
            this.mtype = mtype;
        }

        public void setNeeds(int needs) {
            this.needs = needs;
        }

        public void setReaded(boolean readed) {
            this.isReaded = false;
        }

        public void setShare(int share) {
            this.share = share;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTj(int tj) {
            this.tj = tj;
        }

        public void setTurnurl(String turnurl) {
            this.turnurl = turnurl;
        }

        private boolean isReaded;
    }
}
