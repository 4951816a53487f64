/*
 * Holds a single Digg with the int fields digg and fav, next to the BaseInfo fields.
 */
package com.smart.core.cmsdata.model.v1_1;

public class Digginfo extends BaseInfo {
    private Digg data;

    public Digg getData() {
        return data;
    }

    /**
     * Both ints can be set in place, and each reads as 0 if never set.
     */
    public static class Digg {
        private int digg;
        private int fav;

        public int getDigg() {
            return digg;
        }

        public void setDigg(int digg) {
            this.digg = digg;
        }

        public int getFav() {
            return fav;
        }

        public void setFav(int fav) {
            this.fav = fav;
        }
    }
}
