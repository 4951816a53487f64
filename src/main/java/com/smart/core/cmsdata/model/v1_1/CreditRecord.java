/*
 * Wraps a read-only list of Credit entries with the BaseInfo fields. Callers can only read the
 * values.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class CreditRecord extends BaseInfo {
    private List<Credit> data;

    public List<Credit> getData() {
        return data;
    }

    /**
     * MyCreditRecord.MyCredit also uses this type for its records list, so changing a field here
     * changes both shapes.
     */
    public static class Credit {
        private int id;
        private String description;
        private String type;
        private int value;
        private long time;

        public int getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        public String getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public long getTime() {
            return time;
        }
    }
}
