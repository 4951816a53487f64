package com.smart.photo.boxing.model.entity.impl;

import com.smart.photo.boxing.model.entity.BaseMedia;

/**
 * 图片
 */
public class ImageMedia extends BaseMedia {

    private String mMimeType;

    public ImageMedia(String id, String path) {
        super(id, path);
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }
}
