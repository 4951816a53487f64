/*
 * Marks a picked media item as an image; it adds no state.
 */
package com.smart.photo.boxing.model.entity.impl;

import com.smart.photo.boxing.model.entity.BaseMedia;

/**
 * 图片
 */
public class ImageMedia extends BaseMedia {

    public ImageMedia(String id, String path) {
        super(id, path);
    }
}
