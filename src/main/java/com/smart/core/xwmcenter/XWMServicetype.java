/*
 * Response model whose data is a list of service types, each with an id, a name and a selection
 * flag.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import java.util.List;

public class XWMServicetype extends BaseInfo {
    private List<Servicetype> data;

    public List<Servicetype> getData() {
        return data;
    }

    public static class Servicetype {
        private int id;
        private String name;
        /**
         * The only field with a setter, so it can be changed after parsing while id and name
         * cannot. It is false unless set.
         */
        private boolean isselected;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isIsselected() {
            return isselected;
        }

        public void setIsselected(boolean isselected) {
            this.isselected = isselected;
        }
    }
}
