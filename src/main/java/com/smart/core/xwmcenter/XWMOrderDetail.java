/*
 * Response model for one order record: requester name, phone and address, type and remark, a voice
 * file reference, status and result ints, the handling volunteer's name and phone, result text,
 * four long timestamps and coordinates. Both XWMOrderList and XWMmyOrderList build on this nested
 * type.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

public class XWMOrderDetail extends BaseInfo {
    private OrderDetail data;

    public OrderDetail getData() {
        return data;
    }

    public static class OrderDetail {
        private int id;
        private String name;
        private String phone;
        private String address;
        private String type;
        private String remark;
        /**
         * voicefile is stored and returned as a plain string.
         */
        private String voicefile;
        /**
         * status and result are separate raw ints with no meaning mapped in this class, and both
         * are 0 when unset.
         */
        private int status;
        private String volunteer;
        private String linkphone;
        private int result;
        private String resultcontent;
        /**
         * addtime, gettime, finishtime and resulttime are longs and stay 0 when unset.
         */
        private long addtime;
        private long gettime;
        private long finishtime;
        private long resulttime;
        /**
         * As with other coordinates in these models, an unset pair reads as 0,0.
         */
        private double longitude;
        private double latitude;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getType() {
            return type;
        }

        public String getRemark() {
            return remark;
        }

        public String getVoicefile() {
            return voicefile;
        }

        public int getStatus() {
            return status;
        }

        public String getVolunteer() {
            return volunteer;
        }

        public String getLinkphone() {
            return linkphone;
        }

        public int getResult() {
            return result;
        }

        public String getResultcontent() {
            return resultcontent;
        }

        public long getAddtime() {
            return addtime;
        }

        public long getGettime() {
            return gettime;
        }

        public long getFinishtime() {
            return finishtime;
        }

        public long getResulttime() {
            return resulttime;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }
    }
}
