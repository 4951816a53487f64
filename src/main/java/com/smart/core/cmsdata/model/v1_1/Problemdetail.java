package com.smart.core.cmsdata.model.v1_1;

public class Problemdetail extends BaseInfo {
    private Detail data;

    public Detail getData() {
        return data;
    }

    public static class Detail extends ProblemList.ProblemInfo {
        private String adminname;
        private String reply;
        private long replytime;

        public String getAdminname() {
            return adminname;
        }

        public String getReply() {
            return reply;
        }

        public long getReplytime() {
            return replytime;
        }
    }
}
