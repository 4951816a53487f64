/*
 * Bundle of options for opening a web page, fixed at construction except the page address, which
 * setWapUrl can replace.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;

/**
 * 打开网页的参数：是否可分享、是否需要登录、网页地址、分享地址、分享图片、标题和内容id（没有时为-1）。
 */
public class WapOpinion implements Serializable {
    private boolean share;
    private boolean login;
    private String wapUrl;
    private String shareUrl;
    private String imgUrl;
    private String title;
    private int id;

    /**
     * Stores every argument in declaration order with no checks, so null strings are kept as
     * given.
     */
    public WapOpinion(boolean share, boolean login, String wapUrl, String shareUrl, String imgUrl, String title, int id) {
        this.share = share;
        this.login = login;
        this.wapUrl = wapUrl;
        this.shareUrl = shareUrl;
        this.imgUrl = imgUrl;
        this.title = title;
        this.id = id;
    }

    public boolean isshare() {
        return share;
    }

    public boolean islogin() {
        return login;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    /**
     * The only mutator: it swaps the page address while the share url, image, title and id stay as
     * built.
     */
    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}
