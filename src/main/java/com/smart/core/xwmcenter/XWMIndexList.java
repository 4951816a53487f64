/*
 * Response model whose data holds a logo string, a list of column entries (moduler) and a list of
 * news entries. It reuses ColInfoList.ColInfo and NewsInfoList.NewsInfo rather than defining its
 * own item types.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import java.util.List;

public class XWMIndexList extends BaseInfo {
    private XWMIndex data;

    public XWMIndex getData() {
        return data;
    }

    public static class XWMIndex {
        private String logo;
        private List<ColInfoList.ColInfo> moduler;
        private List<NewsInfoList.NewsInfo> list;

        public String getLogo() {
            return logo;
        }

        public List<ColInfoList.ColInfo> getModuler() {
            return moduler;
        }

        public List<NewsInfoList.NewsInfo> getList() {
            return list;
        }
    }
}
