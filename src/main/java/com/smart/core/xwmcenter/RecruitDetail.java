/*
 * Response model: the BaseInfo fields plus a data object holding one record with an organisation,
 * contact details, counts, three long timestamps and coordinates. The nested type exposes getters
 * only, and nothing in it sets a field.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

public class RecruitDetail extends BaseInfo {
    /**
     * Stays null when the response carries no data object.
     */
    private Recruit data;

    public Recruit getData() {
        return data;
    }

    public static class Recruit {
        private int id;
        private String title;
        private String img;
        private String orgname;
        private String servicetype;
        private String address;
        private String des;
        private String linker;
        private String linkphone;
        /**
         * needs, signups and gets are ints that stay 0 when unset, so a missing count reads the
         * same as zero.
         */
        private int needs;
        private int signups;
        private int gets;
        private long recruittime;
        private long starttime;
        private long endtime;
        /**
         * The coordinates stay 0.0 when unset. A 0,0 pair cannot be told apart from a missing
         * location.
         */
        private double longitude;
        private double latitude;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getOrgname() {
            return orgname;
        }

        public String getServicetype() {
            return servicetype;
        }

        public String getAddress() {
            return address;
        }

        public String getDes() {
            return des;
        }

        public String getLinker() {
            return linker;
        }

        public String getLinkphone() {
            return linkphone;
        }

        public int getNeeds() {
            return needs;
        }

        public int getSignups() {
            return signups;
        }

        public int getGets() {
            return gets;
        }

        public long getRecruittime() {
            return recruittime;
        }

        public long getStarttime() {
            return starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }
    }
}
