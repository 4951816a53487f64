package com.smart.core.cmsdata.model.v1_1;

/**
 * Holds one Detail next to the BaseInfo fields. The ProblemInfo fields are private, so Detail code
 * reaches them only through the inherited getters and setters.
 */
public class Problemdetail extends BaseInfo {
    private Detail data;

    public Detail getData() {
        return data;
    }

    /**
     * 求助详情：列表项的字段加上管理员的回复。
     */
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
