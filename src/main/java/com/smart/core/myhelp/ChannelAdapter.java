/*
 * Shows a list of problem classes as selectable tags in a RecyclerView, one row per list item,
 * with the class name as the row text. Selection lives in each item's selected flag rather than in
 * the adapter. notifychange rewrites those flags so at most one index stays selected and then
 * redraws all rows, and onBindViewHolder reads the flag to pick the row's background and text
 * color.
 */
package com.smart.core.myhelp;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.daozheng.R;

import java.util.List;

/**
 * Channel Adapter
 */
public class ChannelAdapter extends BaseRecyclerViewAdapter {
    /**
     * Kept by reference, not copied, so changes the caller makes to this list appear after the
     * next notify call; a null list yields zero rows.
     */
    private List<ProblemClassList.ProblemClass> mListStr;

    public ChannelAdapter(RecyclerView recyclerView, List<ProblemClassList.ProblemClass> list) {
        super(recyclerView);
        mListStr = list;
    }

    @Override
    public int getItemCount() {
        return mListStr == null ? 0 : mListStr.size();
    }

    public class ChannelViewHolder extends BaseViewHolder {
        public TextView title;
        public View borderView;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            title = $(R.id.tvChannel);
            borderView = itemView;
        }
    }

    /**
     * Example: with five items and num 2, only item 2 ends up selected; a num outside 0..4, such
     * as -1, leaves every item deselected. The whole list is redrawn afterwards because the
     * previously selected row must lose its highlight too.
     */
    public void notifychange(int num)
    {
        for(int i=0;i<mListStr.size();i++)
        {
            ProblemClassList.ProblemClass classdata=mListStr.get(i);
            if(i==num)
            {
                classdata.setSelected(true);
            }
            else {
                classdata.setSelected(false);
            }

        }
        notifyDataSetChanged();
    }
    /**
     * Selected rows get border_select with white text and others get border_select_nor with gray
     * text; both branches set every property, so a recycled view never keeps the previous row's
     * look.
     */
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        if (holder instanceof ChannelViewHolder) {
            ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
            channelViewHolder.title.setText(mListStr.get(position).getName());
            if (mListStr.get(position).isSelected()) {
                channelViewHolder.borderView.setBackgroundResource(R.drawable.border_select);
                channelViewHolder.title.setTextColor(Color.parseColor("#ffffff"));
            } else {
                channelViewHolder.borderView.setBackgroundResource(R.drawable.border_select_nor);
                channelViewHolder.title.setTextColor(Color.parseColor("#666666"));
            }
        }
        // The base adapter's bind still runs for every holder type, after the styling above.
        super.onBindViewHolder(holder, position);
    }

    /**
     * bindContext is called with the parent's context before getContext is used to inflate the row
     * layout.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.helpitem_channel, parent, false);
        return new ChannelViewHolder(itemView);
    }


}
