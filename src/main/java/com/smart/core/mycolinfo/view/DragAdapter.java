package com.smart.core.mycolinfo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.smart.core.mycolinfo.bean.ChannelItem;
import com.smart.daozheng.R;

import java.util.List;

/**
 * 用户栏目的适配器，可拖动换位置；前几个(默认两个)栏目固定
 */
public class DragAdapter extends BaseAdapter {

    private final Context context;
    private final List<ChannelItem> channelList;
    /** 拖动中被隐藏的位置 */
    private int holdPosition = -1;
    /** 列表是否改变过 */
    private boolean isListChanged = false;
    /** 最后一项是否显示(新加入的项在移动动画结束前隐藏) */
    private boolean isVisible = true;
    /** 要删除的位置 */
    public int remove_position = -1;
    /** 前面固定、不可移动的栏目个数 */
    private int fixedCount = 2;

    public DragAdapter(Context context, List<ChannelItem> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        if (channelList != null && channelList.size() != 0) {
            return channelList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.channel_grid_item, parent, false);
        TextView itemText = (TextView) view.findViewById(R.id.text_item);
        itemText.setText(getItem(position).getName());
        if (position < fixedCount) {
            // 固定的栏目不可移动，显示为灰色
            itemText.setEnabled(false);
            itemText.setTextColor(0xFFAAAAAA);
        }
        if (!isVisible && position == channelList.size() - 1) {
            itemText.setText("");
            itemText.setSelected(true);
            itemText.setEnabled(true);
        }
        if (position == holdPosition || position == remove_position) {
            itemText.setText("");
            itemText.setSelected(true);
            itemText.setEnabled(true);
        }
        return view;
    }

    public void addItem(ChannelItem channel) {
        channelList.add(channel);
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 拖动时交换：把 dragPosition 的项移到 dropPosition
     */
    public void exchange(int dragPosition, int dropPosition) {
        holdPosition = dropPosition;
        ChannelItem dragItem = getItem(dragPosition);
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

    public List<ChannelItem> getChannnelLst() {
        return channelList;
    }

    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    public void remove() {
        if (remove_position >= 0 && remove_position < channelList.size()) {
            channelList.remove(remove_position);
            isListChanged = true;
        }
        remove_position = -1;
        notifyDataSetChanged();
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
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
