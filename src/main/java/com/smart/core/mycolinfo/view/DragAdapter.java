/*
 * Extends the channel grid adapter with drag reordering: exchange moves an item and blanks its new
 * slot until setShowDropItem, and items before fixedCount render disabled and grey. isListChanged
 * turns true on any add, move or valid removal and is never reset, so it tells whether the list
 * has changed since the adapter was built.
 */
package com.smart.core.mycolinfo.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.core.mycolinfo.bean.ChannelItem;
import com.smart.daozheng.R;

import java.util.List;

/**
 * 用户栏目的适配器，可拖动换位置；前几个(默认两个)栏目固定
 */
public class DragAdapter extends OtherAdapter {

    /** 拖动中被隐藏的位置 */
    private int holdPosition = -1;
    /** 列表是否改变过 */
    private boolean isListChanged = false;
    /** 前面固定、不可移动的栏目个数 */
    private int fixedCount = 2;

    public DragAdapter(Context context, List<ChannelItem> channelList) {
        super(context, channelList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView itemText = (TextView) view.findViewById(R.id.text_item);
        // OtherAdapter inflates a fresh view on every call, so positions past fixedCount need no
        // color reset.
        if (position < fixedCount) {
            // 固定的栏目不可移动，显示为灰色
            itemText.setEnabled(false);
            itemText.setTextColor(0xFFAAAAAA);
        }
        if (position == holdPosition) {
            itemText.setText("");
            itemText.setSelected(true);
            itemText.setEnabled(true);
        }
        return view;
    }

    @Override
    public void addItem(ChannelItem channel) {
        isListChanged = true;
        super.addItem(channel);
    }

    /**
     * 拖动时交换：把 dragPosition 的项移到 dropPosition
     */
    public void exchange(int dragPosition, int dropPosition) {
        holdPosition = dropPosition;
        ChannelItem dragItem = getItem(dragPosition);
        // The item ends at dropPosition, and inserting before removing needs the index shift: for
        // [A,B,C,D], moving 1 to 3 adds B at 4 then removes index 1, giving [A,C,D,B]; moving 3 to
        // 1 adds D at 1 then removes index 4, giving [A,D,B,C].
        if (dragPosition < dropPosition) {
            channelList.add(dropPosition + 1, dragItem);
            channelList.remove(dragPosition);
        } else {
            channelList.add(dropPosition, dragItem);
            channelList.remove(dragPosition + 1);
        }
        isListChanged = true;
        notifyDataSetChanged();
    }

    /** 拖动结束，不再隐藏 */
    public void setShowDropItem() {
        holdPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void remove() {
        // Checked before super.remove, which resets remove_position to -1.
        if (remove_position >= 0 && remove_position < channelList.size()) {
            isListChanged = true;
        }
        super.remove();
    }

    public int getFixedCount() {
        return fixedCount;
    }

    public void setFixedCount(int fixedCount) {
        this.fixedCount = fixedCount;
    }

    public boolean isListChanged() {
        return isListChanged;
    }
}
