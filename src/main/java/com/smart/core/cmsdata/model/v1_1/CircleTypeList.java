/*
 * Wraps a list of CircleType entries with the BaseInfo fields. Unlike most models here, the list
 * and every CircleType field can be set directly, so instances can be built in code as well as
 * filled by reflection.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class CircleTypeList extends BaseInfo {
    /**
     * Stays null until it is set or filled. getData returns this exact list.
     */
    private List<CircleType> data;

    public List<CircleType> getData() {
        return data;
    }

    public void setData(List<CircleType> data) {
        this.data = data;
    }

    public static class CircleType {
        private int id;
        private String name;
        private int ctype;
        private int cancomment;
        private String des;
        private String img;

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

        public int getCtype() {
            return ctype;
        }

        public void setCtype(int ctype) {
            this.ctype = ctype;
        }

        public void setCancomment(int cancomment) {
            this.cancomment = cancomment;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
