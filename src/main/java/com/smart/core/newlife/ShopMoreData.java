/*
 * Reply for the load-more request: the BaseInfo fields, whose status callers check, plus a flat
 * list of shop items.
 */
package com.smart.core.newlife;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

public class ShopMoreData extends BaseInfo {
   private List<NewLifeData.NewLifeItem> data;

    public List<NewLifeData.NewLifeItem> getData() {
        return data;
    }

    public void setData(List<NewLifeData.NewLifeItem> data) {
        this.data = data;
    }
}
