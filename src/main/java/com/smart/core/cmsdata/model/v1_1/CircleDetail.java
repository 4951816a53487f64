/*
 * Response model for one circle's detail.
 */
package com.smart.core.cmsdata.model.v1_1;

public class CircleDetail extends BaseInfo {
    /**
     * Typed as the nested CircleItem, which adds nothing to CircleItem.Circle, so it fits wherever
     * a Circle is expected.
     */
    private CircleItem data;

    public CircleItem getData() {
        return data;
    }

    /**
     * 与 CircleItem.Circle 是同一条圈子内容；调用处两种类型都用来接 getData()。
     */
    public static class CircleItem extends com.smart.core.cmsdata.model.v1_1.CircleItem.Circle {
    }
}
