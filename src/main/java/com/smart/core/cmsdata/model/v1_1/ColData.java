/*
 * Pairs a list of ColInfoList.ColInfo entries with an int colnum. It does not extend BaseInfo and
 * has setters for both, so it can be assembled in code.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class ColData {
    private List<ColInfoList.ColInfo> colInfo;
    private int colnum;

    public List<ColInfoList.ColInfo> getColInfo() {
        return colInfo;
    }

    public void setColInfo(List<ColInfoList.ColInfo> colInfo) {
        this.colInfo = colInfo;
    }

    public int getColnum() {
        return colnum;
    }

    public void setColnum(int colnum) {
        this.colnum = colnum;
    }
}
