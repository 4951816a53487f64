/*
 * Response model holding a list of problem categories. Each category carries an id and a name from
 * the server, plus a selected flag that the UI changes locally.
 */
package com.smart.core.myhelp;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import java.util.List;

public class ProblemClassList extends BaseInfo {
    private List<ProblemClass> data;

    public List<ProblemClass> getData() {
        return data;
    }

    public static class ProblemClass {
        private int id;
        private String name;
        /**
         * The only field with a setter. It holds UI selection state rather than server data.
         */
        private boolean selected;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
