/*
 * One grid entry, built entirely through its constructor. There are no setters, so its values are
 * fixed once it is made, and unlike most models here it does not extend BaseInfo.
 */
package com.smart.core.cmsdata.model.v1_1;

/**
 * 首页宫格的一项：icontype 为1时 icon 是图片地址，value 是栏目id或网页地址，lmid 是栏目id。
 */
public class HomeGridItem {
    private int icontype;
    private String icon;
    private String title;
    private int type;
    private String value;
    private int lmid;
    private int style;
    private int hasbanner;

    /**
     * Arguments are stored in the order given with no checks, so a null title, or value and icon
     * passed the wrong way round, is kept as is.
     */
    public HomeGridItem(int icontype, String icon, String title, int type, String value, int lmid, int style, int hasbanner) {
        this.icontype = icontype;
        this.icon = icon;
        this.title = title;
        this.type = type;
        this.value = value;
        this.lmid = lmid;
        this.style = style;
        this.hasbanner = hasbanner;
    }

    public int getIcontype() {
        return icontype;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public int getLmid() {
        return lmid;
    }

    public int getStyle() {
        return style;
    }

    public int getHasbanner() {
        return hasbanner;
    }
}
