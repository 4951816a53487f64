/*
 * Wraps a list of Liveinfor entries with the BaseInfo fields. Liveinfor is Serializable and
 * read-only except for isplaying, which callers switch in place through setIsplaying.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class LiveList extends BaseInfo {
    private List<Liveinfor> data;

    public List<Liveinfor> getData() {
        return data;
    }

    /**
     * Its fields are all primitives or Strings, so serializing an entry needs no other type to be
     * serializable.
     */
    public static class Liveinfor implements Serializable {
        private int id;
        private String title;
        private String img;
        private String des;
        private String live;
        private int ctype;
        private int cancomment;
        /**
         * Starts false, and is read through isplaying() rather than a get-prefixed getter.
         */
        private boolean isplaying;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getDes() {
            return des;
        }

        public String getLive() {
            return live;
        }

        public int getCtype() {
            return ctype;
        }

        public int getCancomment() {
            return cancomment;
        }

        public boolean isplaying() {
            return isplaying;
        }

        public void setIsplaying(boolean isplaying) {
            this.isplaying = isplaying;
        }
    }
}
