package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import java.util.List;

public class XWMOrderList extends BaseInfo {
    private List<XWMOrder> data;

    public List<XWMOrder> getData() {
        return data;
    }

    public static class XWMOrder {
        private int id;
        private String name;
        private String phone;
        private String address;
        private String type;
        private String remark;
        private long addtime;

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

        public long getAddtime() {
            return addtime;
        }
    }
}
