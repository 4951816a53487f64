/*
 * List adapter over a caller-owned list of channel items, held by reference, so adding or removing
 * here changes the caller's list. Each item renders as a text cell; the last item while hidden and
 * the item at remove_position render blank and selected as placeholders until setVisible(true) or
 * remove. setVisible does not refresh by itself, so callers must notify after it.
 */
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
 * 其它栏目的适配器
 */
public class OtherAdapter extends BaseAdapter {

    private final Context context;
    protected final List<ChannelItem> channelList;
    /** 最后一项是否显示(新加入的项在移动动画结束前隐藏) */
    private boolean isVisible = true;
    /** 要删除的位置 */
    public int remove_position = -1;

    public OtherAdapter(Context context, List<ChannelItem> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        // Returns null on an empty list; getView relies on being asked only for positions below
        // getCount.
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
        // Inflates a new view every call and ignores convertView, so no state carries over between
        // positions.
        View view = LayoutInflater.from(context).inflate(R.layout.channel_grid_item, parent, false);
        TextView itemText = (TextView) view.findViewById(R.id.text_item);
        itemText.setText(getItem(position).getName());
        if (!isVisible && position == channelList.size() - 1) {
            itemText.setText("");
            itemText.setSelected(true);
            itemText.setEnabled(true);
        }
        if (position == remove_position) {
            itemText.setText("");
            itemText.setSelected(true);
            itemText.setEnabled(true);
        }
        return view;
    }

    public void addItem(ChannelItem channel) {
        channelList.add(channel);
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
        // An out-of-range or -1 position removes nothing but still clears the marker and
        // refreshes.
        if (remove_position >= 0 && remove_position < channelList.size()) {
            channelList.remove(remove_position);
            }
        remove_position = -1;
        notifyDataSetChanged();
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
