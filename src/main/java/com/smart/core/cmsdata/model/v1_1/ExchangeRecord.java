/*
 * Wraps a read-only list of Record entries with the BaseInfo fields. Record is Serializable and
 * has no setters, so its values come from reflection or deserialization and stay fixed for
 * callers.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class ExchangeRecord extends BaseInfo {
    private List<Record> data;

    public List<Record> getData() {
        return data;
    }

    /**
     * Serializing a Record also serializes imgs and virtuals, so the List instances they hold must
     * themselves be serializable or writeObject throws NotSerializableException.
     */
    public static class Record implements Serializable {
        private int id;
        private String name;
        private List<String> imgs;
        private int num;
        private int value;
        private String type;
        private int status;
        /**
         * addtime, gettime and endtime are longs, and each is 0 when not filled.
         */
        private long addtime;
        private long gettime;
        private long endtime;
        private List<String> virtuals;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public int getNum() {
            return num;
        }

        public int getValue() {
            return value;
        }

        public String getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public long getAddtime() {
            return addtime;
        }

        public long getGettime() {
            return gettime;
        }

        public long getEndtime() {
            return endtime;
        }

        public List<String> getVirtuals() {
            return virtuals;
        }
    }
}
