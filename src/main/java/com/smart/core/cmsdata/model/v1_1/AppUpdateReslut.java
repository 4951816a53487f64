/*
 * Response model for the update check; data carries a version code, a file location and a
 * description.
 */
package com.smart.core.cmsdata.model.v1_1;

public class AppUpdateReslut extends BaseInfo {
    private AppUpdate data;

    public AppUpdate getData() {
        return data;
    }

    public static class AppUpdate {
        /**
         * Stays 0 when the response omits it.
         */
        private int versioncode;
        private String file;
        private String des;

        public int getVersioncode() {
            return versioncode;
        }

        public String getFile() {
            return file;
        }

        public String getDes() {
            return des;
        }
    }
}
