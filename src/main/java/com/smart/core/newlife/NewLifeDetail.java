/*
 * Models a detail response as a BaseInfo subclass whose data field holds one NewLifeinfo record.
 * NewLifeinfo is a flat holder of location, opening times, phone and image lists, counters and
 * several text fields, each reached only through its own getter and setter, with no checks or
 * derived values. Unset object fields stay null and unset int fields stay 0, so readers must
 * handle both. As a non-static inner class, NewLifeinfo can only be created with new through an
 * enclosing NewLifeDetail instance.
 */
package com.smart.core.newlife;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

public class NewLifeDetail extends BaseInfo{
    /**
     * Stays null until setData runs, so getData can return null.
     */
    private NewLifeinfo data;

    public NewLifeinfo getData() {
        return data;
    }

    public void setData(NewLifeinfo data) {
        this.data = data;
    }

    public class NewLifeinfo {
        private int id;
        private int cid;
        private String cname;
        private String title;
        /**
         * Longitude and latitude are kept as strings, so any map or distance use has to parse them
         * and cope with null or malformed text.
         */
        private String longitude;
        private String latitude;
        private String address;
        /**
         * Stored as an int with no validation; setIs24hours accepts any value.
         */
        private int is24hours;
        /**
         * Start and end times are strings in no checked format, and nothing here compares them, so
         * an end before the start is accepted.
         */
        private String starttime;
        private String endtime;
        private String description;
        /**
         * phones, imgs and propaganda are returned as the same list objects that were stored, so a
         * caller editing one changes this record.
         */
        private List<String> phones;
        private List<String> imgs;//商户风采
        /**
         * The counter fields default to 0 when never set and can hold negative values, since the
         * setters store whatever int they receive.
         */
        private int diggs;
        private int favs;
        private int shares;
        private int tj;
        private int hits;
        private int replys;
        private List<String> propaganda;//宣传语
        private String other;
        /**
         * linkurl is stored as any string, with no URL check.
         */
        private String linkurl;
        private String weixinname;
        /**
         * weixinID and wexinqrcode are separate strings, and their getter and setter names follow
         * these field spellings exactly, so code that looks them up by name must use them as
         * written.
         */
        private String weixinID;
        private String wexinqrcode;//公众号二维码
        public int getId() {
            return id;
        }
        public int getCid() {
            return cid;
        }
        public String getCname() {
            return cname;
        }
        public String getTitle() {
            return title;
        }
        public String getLongitude() {
            return longitude;
        }
        public String getLatitude() {
            return latitude;
        }
        public String getAddress() {
            return address;
        }
        public int getIs24hours() {
            return is24hours;
        }
        public String getStarttime() {
            return starttime;
        }
        public String getEndtime() {
            return endtime;
        }
        public String getDescription() {
            return description;
        }
        public List<String> getPhones() {
            return phones;
        }
        public List<String> getImgs() {
            return imgs;
        }
        public int getDiggs() {
            return diggs;
        }
        public int getFavs() {
            return favs;
        }
        public int getShares() {
            return shares;
        }
        public int getTj() {
            return tj;
        }
        public int getHits() {
            return hits;
        }
        public int getReplys() {
            return replys;
        }
        public List<String> getPropaganda() {
            return propaganda;
        }
        public String getOther() {
            return other;
        }
        public String getLinkurl() {
            return linkurl;
        }
        public String getWeixinname() {
            return weixinname;
        }
        public String getWeixinID() {
            return weixinID;
        }
        /**
         * Named after the field wexinqrcode, not weixin, so callers must use this spelling.
         */
        public String getWexinqrcode() {
            return wexinqrcode;
        }
        public void setId(int id) {
            this.id = id;
        }
        public void setCid(int cid) {
            this.cid = cid;
        }
        public void setCname(String cname) {
            this.cname = cname;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }
        public void setAddress(String address) {
            this.address = address;
        }
        public void setIs24hours(int is24hours) {
            this.is24hours = is24hours;
        }
        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }
        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }
        public void setDescription(String description) {
            this.description = description;
        }
        public void setPhones(List<String> phones) {
            this.phones = phones;
        }
        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }
        public void setDiggs(int diggs) {
            this.diggs = diggs;
        }
        public void setFavs(int favs) {
            this.favs = favs;
        }
        public void setShares(int shares) {
            this.shares = shares;
        }
        public void setTj(int tj) {
            this.tj = tj;
        }
        public void setHits(int hits) {
            this.hits = hits;
        }
        public void setReplys(int replys) {
            this.replys = replys;
        }
        public void setPropaganda(List<String> propaganda) {
            this.propaganda = propaganda;
        }
        public void setOther(String other) {
            this.other = other;
        }
        public void setLinkurl(String linkurl) {
            this.linkurl = linkurl;
        }
        public void setWeixinname(String weixinname) {
            this.weixinname = weixinname;
        }
        public void setWeixinID(String weixinID) {
            this.weixinID = weixinID;
        }
        public void setWexinqrcode(String wexinqrcode) {
            this.wexinqrcode = wexinqrcode;
        }


    }
}
