/*
 * Wraps a list of ColInfo entries with the BaseInfo fields. Every ColInfo field has a getter and a
 * setter, so an entry can be edited or built by hand as well as filled by reflection. ColData
 * reuses the same type.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class ColInfoList extends BaseInfo {
    /**
     * Null until it is set or filled. The getter and setter share the reference, so a caller who
     * edits the returned list edits this one.
     */
    private List<ColInfo> data;

    public List<ColInfo> getData() {
        return data;
    }

    public void setData(List<ColInfo> data) {
        this.data = data;
    }

    /**
     * Serializing a ColInfo writes its ints and three Strings. A String that was never filled is
     * written as null, and an int that was never set reads as 0.
     */
    public static class ColInfo implements Serializable {
        private int id;
        private String name;
        private String content;
        private String icon;
        private int type;
        private int style;
        private int hasbanner;
        private int needreg;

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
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

        public int getNeedreg() {
            return needreg;
        }

        public void setNeedreg(int needreg) {
            this.needreg = needreg;
        }
    }
}
