package com.smart.photo.boxing.model.entity;

import java.io.Serializable;

/**
 * 选中的媒体文件(图片或视频)
 */
public class BaseMedia implements Serializable {

    protected String mId;
    protected String mPath;
    protected long mSize;

    public BaseMedia(String id, String path) {
        mId = id;
        mPath = path;
    }

    public String getId() {
        return mId;
    }

    public String getPath() {
        return mPath;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        mSize = size;
    }
}
