/*
 * Holds one Goods entry next to the BaseInfo fields. Only num can change after filling, through
 * setNum, so a caller can adjust it in place while every other field stays as filled.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class GoodInfo extends BaseInfo {
    private Goods data;

    public Goods getData() {
        return data;
    }

    public static class Goods {
        private int id;
        private String name;
        private String description;
        private List<String> imgs;
        private int cost;
        private int num;
        /**
         * A long, read as 0 when the value was never filled.
         */
        private long endtime;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public int getCost() {
            return cost;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public long getEndtime() {
            return endtime;
        }
    }
}
