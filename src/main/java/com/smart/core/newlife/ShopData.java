/*
 * Response model for a shop list: BaseInfo plus a data object. That object holds a banner list and
 * an item list, both using NewLifeData types. NewLifeService's getinfolistbycid returns it.
 */
package com.smart.core.newlife;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

public class ShopData extends BaseInfo {

    private Side data;

    public Side getData() {
        return data;
    }

    public void setData(Side data) {
        this.data = data;
    }

    /**
     * An inner, non-static class, so each Side instance belongs to a ShopData.
     */
    public class Side {
        private List<NewLifeData.NewLifeBanner> banner;

        public List<NewLifeData.NewLifeBanner> getBanner() {
            return banner;
        }

        public List<NewLifeData.NewLifeItem> getItems() {
            return items;
        }

        public void setBanner(List<NewLifeData.NewLifeBanner> banner) {
            this.banner = banner;
        }

        public void setItems(List<NewLifeData.NewLifeItem> items) {
            this.items = items;
        }

        private List<NewLifeData.NewLifeItem> items;
    }

}
