/*
 * Wraps a list of CreditGood entries with the BaseInfo fields. There are no setters anywhere, so
 * the list and each field are read-only to callers. An int that was never filled reads as 0.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class CreditGoods extends BaseInfo {
    private List<CreditGood> data;

    public List<CreditGood> getData() {
        return data;
    }

    public static class CreditGood {
        private int id;
        private String name;
        private List<String> imgs;
        private int cost;
        private int num;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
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
    }
}
