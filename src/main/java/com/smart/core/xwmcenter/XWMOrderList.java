/*
 * Response model whose data is a list of order records.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import java.util.List;

public class XWMOrderList extends BaseInfo {
    private List<XWMOrder> data;

    public List<XWMOrder> getData() {
        return data;
    }

    /**
     * 与 XWMOrderDetail.OrderDetail 是同一条工单记录。
     */
    public static class XWMOrder extends XWMOrderDetail.OrderDetail {
    }
}
