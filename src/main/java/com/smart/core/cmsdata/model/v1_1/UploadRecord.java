/*
 * Wraps an upload response whose data carries a single img string in a nested Record.
 */
package com.smart.core.cmsdata.model.v1_1;

public class UploadRecord extends BaseInfo {
    private Record data;

    public Record getData() {
        return data;
    }

    public static class Record {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
