/*
 * Response model that adds a list of NewLifeData.NewLifeSidelist entries to the fields inherited
 * from BaseInfo.
 */
package com.smart.core.newlife;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

public class ListSideData extends BaseInfo {
    private List<NewLifeData.NewLifeSidelist> data;

    public List<NewLifeData.NewLifeSidelist> getData() {
        return data;
    }

    public void setData(List<NewLifeData.NewLifeSidelist> data) {
        this.data = data;
    }
}
