/*
 * Wraps an upload response whose data has six fixed file slots, onefile through onefile5, each a
 * FileInfo carrying one furl string. The slots are separate fields rather than a list, so a reader
 * must check each getter in turn. A slot the source leaves out stays null.
 */
package com.smart.core.cmsdata.model.v1_1;

public class UploadImgs extends BaseInfo {
    private Files data;

    public Files getData() {
        return data;
    }

    public static class Files {
        private FileInfo onefile;
        private FileInfo onefile1;
        private FileInfo onefile2;
        private FileInfo onefile3;
        private FileInfo onefile4;
        private FileInfo onefile5;

        public FileInfo getOnefile() {
            return onefile;
        }

        public FileInfo getOnefile1() {
            return onefile1;
        }

        public FileInfo getOnefile2() {
            return onefile2;
        }

        public FileInfo getOnefile3() {
            return onefile3;
        }

        public FileInfo getOnefile4() {
            return onefile4;
        }

        public FileInfo getOnefile5() {
            return onefile5;
        }
    }

    public static class FileInfo {
        private String furl;

        public String getFurl() {
            return furl;
        }
    }
}
