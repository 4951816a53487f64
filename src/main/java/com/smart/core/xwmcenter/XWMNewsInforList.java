/*
 * Response model whose data holds banner news entries, a list of XWMLmData entries returned by
 * getClasss, and a list of news items. XWMLmData is declared here beside the container rather than
 * reused from the shared models.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import java.util.List;

public class XWMNewsInforList extends BaseInfo {
    private XWMNewsInfor data;

    public XWMNewsInfor getData() {
        return data;
    }

    public static class XWMNewsInfor {
        private List<NewsInfoList.NewsInfo> banner;
        private List<XWMLmData> classs;
        private List<NewsInfoList.NewsInfo> items;

        public List<NewsInfoList.NewsInfo> getBanner() {
            return banner;
        }

        public List<XWMLmData> getClasss() {
            return classs;
        }

        public List<NewsInfoList.NewsInfo> getItems() {
            return items;
        }
    }

    /**
     * Each entry carries both an id and a separate lmid, plus a title, an icon and an int type.
     * The int fields default to 0 when unset.
     */
    public static class XWMLmData {
        private int id;
        private int lmid;
        private String title;
        private String icon;
        private int type;

        public int getId() {
            return id;
        }

        public int getLmid() {
            return lmid;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public int getType() {
            return type;
        }
    }
}
