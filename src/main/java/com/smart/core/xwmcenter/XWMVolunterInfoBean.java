/*
 * Response model for one volunteer's profile: name, address, mobile, organisation, sex, the cyzk,
 * zzmm and xl strings, and a list of services.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import java.util.List;

public class XWMVolunterInfoBean extends BaseInfo {
    private VolunteerInfo data;

    public VolunteerInfo getData() {
        return data;
    }

    public static class VolunteerInfo {
        private String name;
        private String address;
        private String mobile;
        private String orgname;
        private String sex;
        private String cyzk;
        private String zzmm;
        private String xl;
        /**
         * The services reuse XWMServicetype.Servicetype, so each entry carries its own changeable
         * isselected flag.
         */
        private List<XWMServicetype.Servicetype> services;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOrgname() {
            return orgname;
        }

        public String getSex() {
            return sex;
        }

        public String getCyzk() {
            return cyzk;
        }

        public String getZzmm() {
            return zzmm;
        }

        public String getXl() {
            return xl;
        }

        public List<XWMServicetype.Servicetype> getServices() {
            return services;
        }
    }
}
