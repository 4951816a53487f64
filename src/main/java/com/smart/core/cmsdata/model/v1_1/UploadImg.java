/*
 * Wraps an upload response whose data holds one image as two strings, img and imgshow; nothing
 * here assigns either.
 */
package com.smart.core.cmsdata.model.v1_1;

public class UploadImg extends BaseInfo {
    private Img data;

    public Img getData() {
        return data;
    }

    public static class Img {
        private String img;
        private String imgshow;

        public String getImg() {
            return img;
        }

        public String getImgshow() {
            return imgshow;
        }
    }
}
