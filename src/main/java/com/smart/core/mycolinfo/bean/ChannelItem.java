/*
 * Plain serializable channel record with a setter and getter for every column of the local channel
 * table, so DBHelper can build items from cursor rows and write them back field for field.
 */
package com.smart.core.mycolinfo.bean;

import java.io.Serializable;

/**
 * 栏目项：服务器栏目的字段，加上本地保存的顺序(orderId)和是否在"我的栏目"中(selected: 1 是, 0 否)
 */
public class ChannelItem implements Serializable {

    private int id;
    private String name;
    private String content;
    private int type;
    private int style;
    private int hasbanner;
    /**
     * Position within its list; ChannelManage sets it from the list index before saving, and
     * getChannels sorts by it.
     */
    private int orderId;
    /**
     * Stored and queried as an INTEGER column, so only the values 1 and 0 match the two list
     * queries.
     */
    private int selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getHasbanner() {
        return hasbanner;
    }

    public void setHasbanner(int hasbanner) {
        this.hasbanner = hasbanner;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
