/*
 * Thin layer over DBHelper that reads and writes the two channel lists, told apart by the selected
 * flag, and rewrites each item's order from its list position before inserting it.
 */
package com.smart.core.mycolinfo.bean;

import com.smart.core.mycolinfo.db.DBHelper;

import java.util.List;

/**
 * 栏目管理：用户栏目和其它栏目的读取与保存
 */
public class ChannelManage {

    private static ChannelManage channelManage;
    private final DBHelper dbHelper;

    private ChannelManage(DBHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Returns the shared instance, replacing it whenever a different DBHelper is passed, so it
     * always wraps the most recent helper given.
     */
    public static synchronized ChannelManage getManage(DBHelper dbHelper) {
        if (channelManage == null || channelManage.dbHelper != dbHelper) {
            channelManage = new ChannelManage(dbHelper);
        }
        return channelManage;
    }

    /**
     * 用户栏目，按保存的顺序
     */
    public List<ChannelItem> getUserChannel() {
        return dbHelper.getChannels(1);
    }

    /**
     * 其它栏目，按保存的顺序
     */
    public List<ChannelItem> getOtherChannel() {
        return dbHelper.getChannels(0);
    }

    public void deleteAllChannel() {
        dbHelper.deleteAllChannel();
    }

    /**
     * 保存用户栏目：列表中的位置即顺序
     */
    public void saveUserChannel(List<ChannelItem> userList) {
        // Saving only inserts rows, so without a prior deleteAllChannel earlier rows remain and
        // the list comes back with duplicates; items in the given list are changed in place.
        for (int i = 0; i < userList.size(); i++) {
            ChannelItem item = userList.get(i);
            item.setOrderId(i);
            item.setSelected(1);
            dbHelper.addChannel(item);
        }
    }

    /**
     * 保存其它栏目：列表中的位置即顺序
     */
    public void saveOtherChannel(List<ChannelItem> otherList) {
        for (int i = 0; i < otherList.size(); i++) {
            ChannelItem item = otherList.get(i);
            item.setOrderId(i);
            item.setSelected(0);
            dbHelper.addChannel(item);
        }
    }
}
