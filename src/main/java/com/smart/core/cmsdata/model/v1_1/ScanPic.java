/*
 * Holds a Pics object whose items list carries Items entries, each with an img String and an intro
 * String. Nothing is settable, so callers can only read the values.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class ScanPic extends BaseInfo {
    private Pics data;

    public Pics getData() {
        return data;
    }

    public static class Pics {
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }
    }

    public static class Items {
        private String img;
        private String intro;

        public String getImg() {
            return img;
        }

        public String getIntro() {
            return intro;
        }
    }
}
