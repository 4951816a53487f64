/*
 * Edits the user's channel layout in a full-screen dialog and saves it when the dialog closes. The
 * two channel lists arrive as Serializable Channel lists in the arguments and are turned into
 * ChannelItem lists in onCreate; both grids share these lists with their adapters. Every click or
 * drag changes the lists in place, refreshes both adapters and reports the move through
 * OnChannelListener. On dismiss the whole table is rewritten from the two lists, and only
 * afterwards is the caller's OnDismissListener run, so a caller reading the database there sees
 * the saved state.
 */
package com.smart.daozheng.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.smart.core.cmsdata.model.v1_1.Channel;
import com.smart.core.listener.OnChannelListener;
import com.smart.core.mycolinfo.bean.ChannelItem;
import com.smart.core.mycolinfo.bean.ChannelManage;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.mycolinfo.view.DragAdapter;
import com.smart.core.mycolinfo.view.DragGrid;
import com.smart.core.mycolinfo.view.OtherAdapter;
import com.smart.core.mycolinfo.view.OtherGridView;
import com.smart.daozheng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理：上面是我的频道(前 fixedCount 个固定；长按拖动排序，点击移到其他频道)，
 * 下面是其他频道(点击加到我的频道末尾)。每次变动回调 OnChannelListener；关闭时先把两个列表存入数据库，
 * 再通知 OnDismissListener
 */
public class ChannelDialogFragment extends DialogFragment {

    /**
     * Both lists are shared by reference with the grid adapters, which is why a move only needs
     * notifyDataSetChanged afterwards.
     */
    private ArrayList<ChannelItem> userChannels = new ArrayList<>();
    private ArrayList<ChannelItem> otherChannels = new ArrayList<>();
    /**
     * Number of leading user channels that cannot be moved out; they can still be shown but a tap
     * on them is ignored.
     */
    private int fixedCount;
    private DragAdapter userAdapter;
    private OtherAdapter otherAdapter;
    private OnChannelListener mOnChannelListener;
    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * Passing the lists through arguments rather than fields lets them survive the fragment being
     * recreated.
     */
    public static ChannelDialogFragment newInstance(ArrayList<Channel> userChannels, ArrayList<Channel> otherChannels, int fixedCount) {
        ChannelDialogFragment fragment = new ChannelDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("userChannels", userChannels);
        args.putSerializable("otherChannels", otherChannels);
        args.putInt("fixedCount", fixedCount);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnChannelListener(OnChannelListener onChannelListener) {
        mOnChannelListener = onChannelListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar and a light full-screen theme make the dialog cover the screen.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
        Bundle args = getArguments();
        // Without arguments both lists stay empty and fixedCount stays 0, so nothing is fixed.
        if (args != null) {
            userChannels = toItems((List<Channel>) args.getSerializable("userChannels"));
            otherChannels = toItems((List<Channel>) args.getSerializable("otherChannels"));
            fixedCount = args.getInt("fixedCount");
        }
    }

    /**
     * Copies each Channel into a ChannelItem; a null list gives an empty list.
     */
    private static ArrayList<ChannelItem> toItems(List<Channel> channels) {
        ArrayList<ChannelItem> items = new ArrayList<>();
        if (channels == null) {
            return items;
        }
        for (Channel channel : channels) {
            ChannelItem item = new ChannelItem();
            // channelCode must be a decimal integer string such as "12", which gives id 12; any
            // other text throws NumberFormatException and onCreate fails.
            item.setId(Integer.parseInt(channel.channelCode));
            item.setName(channel.title);
            item.setContent(channel.content);
            item.setType(channel.type);
            item.setStyle(channel.style);
            item.setHasbanner(channel.hasbanner);
            items.add(item);
        }
        return items;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_channel, container, false);
        view.findViewById(R.id.channel_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        DragGrid userGrid = (DragGrid) view.findViewById(R.id.channel_my_grid);
        OtherGridView otherGrid = (OtherGridView) view.findViewById(R.id.channel_other_grid);
        // Reorder after a drag is done by the adapter's exchange; the listener is told only after
        // the adapter has updated the list.
        userAdapter = new DragAdapter(getContext(), userChannels) {
            @Override
            public void exchange(int dragPosition, int dropPosition) {
                super.exchange(dragPosition, dropPosition);
                if (mOnChannelListener != null) {
                    mOnChannelListener.onItemMove(dragPosition, dropPosition);
                }
            }
        };
        // The drag adapter needs the fixed count so it can keep the leading channels from being
        // dragged.
        userAdapter.setFixedCount(fixedCount);
        otherAdapter = new OtherAdapter(getContext(), otherChannels);
        userGrid.setAdapter(userAdapter);
        otherGrid.setAdapter(otherAdapter);

        userGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Taps on fixed channels are ignored.
                if (position < fixedCount) {
                    return;
                }
                // Moves the channel to the end of the other list. With 6 user channels, 4 other
                // channels and a tap at position 3, the item leaves index 3 and lands at index 4
                // of the other list, so the listener receives (3, 4).
                ChannelItem item = userChannels.remove(position);
                otherChannels.add(item);
                userAdapter.notifyDataSetChanged();
                otherAdapter.notifyDataSetChanged();
                if (mOnChannelListener != null) {
                    mOnChannelListener.onMoveToOtherChannel(position, otherChannels.size() - 1);
                }
            }
        });
        otherGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The reverse move: the tapped other channel is appended to the user list, and the
                // listener gets its old index and its new last index.
                ChannelItem item = otherChannels.remove(position);
                userChannels.add(item);
                userAdapter.notifyDataSetChanged();
                otherAdapter.notifyDataSetChanged();
                if (mOnChannelListener != null) {
                    mOnChannelListener.onMoveToMyChannel(position, userChannels.size() - 1);
                }
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The table is emptied first and then both lists are saved, so channels removed during
        // this session do not remain in storage.
        ChannelManage manage = ChannelManage.getManage(DBHelper.getInstance());
        manage.deleteAllChannel();
        manage.saveUserChannel(userChannels);
        manage.saveOtherChannel(otherChannels);
        // The caller's listener runs after the save and after the dialog's own dismissal.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
