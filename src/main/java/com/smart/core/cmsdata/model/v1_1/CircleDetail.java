package com.smart.core.cmsdata.model.v1_1;

public class CircleDetail extends BaseInfo {
    private CircleItem data;

    public CircleItem getData() {
        return data;
    }

    public static class CircleItem extends com.smart.core.cmsdata.model.v1_1.CircleItem.Circle {
    }
}
