/*
 * Appends a detail item's id to a caller-supplied builder and returns the builder's full
 * accumulated text.
 */
package com.smart.core.widget;

import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;

public final class DetailIdFormatter {
    public static String appendDetailId(NewsDetailInfo.DetailInfo detailInfo, StringBuilder sb) {

        sb.append(detailInfo.getId());

        return sb.toString();
    }
}
