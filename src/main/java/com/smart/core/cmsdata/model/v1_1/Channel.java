/*
 * Plain holder for one channel tile, built directly from the values passed in.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;

/**
 * 频道管理里的一个频道：itemType 区分“我的频道”(3)和“其他频道”(4)，channelCode 是栏目id。
 */
public class Channel implements Serializable {
    /**
     * Fields are public and mutable, read and written without getters.
     */
    public int itemType;
    public String title;
    public String channelCode;
    public String content;
    public int type;
    public int style;
    public int hasbanner;

    /**
     * Arguments map one-to-one to fields in declaration order; none is checked.
     */
    public Channel(int itemType, String title, String channelCode, String content, int type, int style, int hasbanner) {
        this.itemType = itemType;
        this.title = title;
        this.channelCode = channelCode;
        this.content = content;
        this.type = type;
        this.style = style;
        this.hasbanner = hasbanner;
    }
}
