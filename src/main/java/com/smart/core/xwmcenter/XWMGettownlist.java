/*
 * Response model whose data is a list of entries, each a name with a list of village strings.
 * Either list is null when absent.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import java.util.List;

public class XWMGettownlist extends BaseInfo {
    private List<Town> data;

    public List<Town> getData() {
        return data;
    }

    public static class Town {
        private String name;
        private List<String> village;

        public String getName() {
            return name;
        }

        public List<String> getVillage() {
            return village;
        }
    }
}
