/*
 * Response model whose data is a list of XWMOrderDetail.OrderDetail records.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import java.util.List;

public class XWMmyOrderList extends BaseInfo {
    private List<XWMOrderDetail.OrderDetail> data;

    public List<XWMOrderDetail.OrderDetail> getData() {
        return data;
    }
}
