/*
 * Holds a home-page payload: data carries one Index, which groups banner entries, module columns,
 * partitions, a single picture-news column and a scrolling headline list. Banner and column
 * entries reuse the nested types of BannerInfoList and ColInfoList, and each Partition reuses
 * NewsInfoList.NewsInfo for its items, so field changes in those classes change the shape of this
 * one. Every member is a plain field with a getter and setter and no checks, so any field left
 * unset stays null or zero.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class IndexInfo extends BaseInfo {

    /**
     * Null until setData is called; the no-argument constructor does not create an Index.
     */
    private Index data;

    public IndexInfo() {

    }

    public Index getData() {
        return data;
    }

    public void setData(Index data) {
        this.data = data;
    }

    /**
     * Static, so an Index can be built on its own, unlike Scroll, Partitions and Partition below,
     * which are inner classes.
     */
    public static class Index {
        private List<BannerInfoList.BannerInfo> banner;
        private List<ColInfoList.ColInfo> moduler;
        /**
         * Each Partition sits inside a Partitions holder, so reaching the news items takes
         * getPartitions().get(i).getPartition().getItems(), with a possible null at each step.
         */
        private List<Partitions> partitions;
        /**
         * A single column object rather than a list, unlike banner and moduler.
         */
        private ColInfoList.ColInfo picNews;
        private List<Scroll> scroll;

        public List<BannerInfoList.BannerInfo> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerInfoList.BannerInfo> banner) {
            this.banner = banner;
        }

        public List<ColInfoList.ColInfo> getModuler() {
            return moduler;
        }

        public void setModuler(List<ColInfoList.ColInfo> moduler) {
            this.moduler = moduler;
        }

        public List<Partitions> getPartitions() {
            return partitions;
        }

        public void setPartitions(List<Partitions> partitions) {
            this.partitions = partitions;
        }

        public ColInfoList.ColInfo getPicNews() {
            return picNews;
        }

        public void setPicNews(ColInfoList.ColInfo picNews) {
            this.picNews = picNews;
        }

        public List<Scroll> getScroll() {
            return scroll;
        }

        public void setScroll(List<Scroll> scroll) {
            this.scroll = scroll;
        }
    }

    //滚动的新闻列表
    public class Scroll {

        /**
         * Scroll is a non-static inner class, so creating one outside IndexInfo needs an enclosing
         * instance, as in info.new Scroll(); ctype and mtype are kept as raw ints with no range
         * check.
         */
        private int ctype;//内容类型
        private int id;
        private int mtype;//消息类型
        private String title;
        private String turnurl;

        public int getCtype() {
            return ctype;
        }

        public void setCtype(int ctype) {
            this.ctype = ctype;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMtype() {
            return mtype;
        }

        public void setMtype(int mtype) {
            this.mtype = mtype;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTurnurl() {
            return turnurl;
        }

        public void setTurnurl(String turnurl) {
            this.turnurl = turnurl;
        }
    }

    /**
     * Also an inner class; its only content is one Partition, so an empty holder yields null from
     * getPartition.
     */
    public class Partitions {
        private Partition partition;

        public Partition getPartition() {
            return partition;
        }

        public void setPartition(Partition partition) {
            this.partition = partition;
        }
    }


    /**
     * Inner class as well; items holds full NewsInfo objects, so each partition carries complete
     * article records rather than ids.
     */
    public class Partition {

        private String des;//短内容
        private String icon;//图标
        private int id;
        private List<NewsInfoList.NewsInfo> items;
        private String name;
        /**
         * Stored as a raw int; nothing here limits its values.
         */
        private int ptype;//分区类型

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<NewsInfoList.NewsInfo> getItems() {
            return items;
        }

        public void setItems(List<NewsInfoList.NewsInfo> items) {
            this.items = items;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPtype() {
            return ptype;
        }

        public void setPtype(int ptype) {
            this.ptype = ptype;
        }
    }


}
