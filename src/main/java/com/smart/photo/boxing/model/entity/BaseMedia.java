/*
 * Holds a picked media item's id and file path; only the path has a getter, and subclasses reach
 * both fields.
 */
package com.smart.photo.boxing.model.entity;

import java.io.Serializable;

/**
 * 选中的媒体文件(图片或视频)
 */
public class BaseMedia implements Serializable {

    protected String mId;
    protected String mPath;

    public BaseMedia(String id, String path) {
        mId = id;
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
