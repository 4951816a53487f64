/*
 * Response model whose data holds a banner list of news entries and a list of LmInforList.LmData
 * columns, both types reused from the shared model package.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import java.util.List;

public class XWMLmInforList extends BaseInfo {
    private XWMLmInfo data;

    public XWMLmInfo getData() {
        return data;
    }

    public static class XWMLmInfo {
        private List<NewsInfoList.NewsInfo> banner;
        private List<LmInforList.LmData> cols;

        public List<NewsInfoList.NewsInfo> getBanner() {
            return banner;
        }

        public List<LmInforList.LmData> getCols() {
            return cols;
        }
    }
}
