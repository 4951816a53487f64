/*
 * Response model whose data is a list of join records, each with its own id, the id of the related
 * info (infoid), title, remark, an int status and two long timestamps.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import java.util.List;

public class XWMMyJoinList extends BaseInfo {
    private List<MyJoin> data;

    public List<MyJoin> getData() {
        return data;
    }

    public static class MyJoin {
        private int id;
        private int infoid;
        private String title;
        private String remark;
        /**
         * The status is a raw int. Its meaning is not mapped anywhere in this class.
         */
        private int status;
        private long addtime;
        private long resulttime;

        public int getId() {
            return id;
        }

        public int getInfoid() {
            return infoid;
        }

        public String getTitle() {
            return title;
        }

        public String getRemark() {
            return remark;
        }

        public int getStatus() {
            return status;
        }

        public long getAddtime() {
            return addtime;
        }

        public long getResulttime() {
            return resulttime;
        }
    }
}
