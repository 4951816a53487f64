/*
 * Extends the ContentAdapter1 list with two switches: a cap on how many rows are reported and a
 * per-row delete button. getItemCount reports the smaller of the real count and the cap, so rows
 * beyond it are never bound. Each bind sets the delete button's visibility from showDelete and
 * attaches a listener that passes the row's position to the registered OnItemDeleteListener. The
 * setters only store values; the caller has to refresh the adapter before the list reflects them.
 */
package com.smart.daozheng.adapter.section;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.daozheng.R;

import java.util.List;

/**
 * 搜索历史的列表：同 ContentAdapter1，另可限制显示条数，并在编辑时每行显示删除按钮
 */
public class ContentAdapter2 extends ContentAdapter1 {

    /**
     * Kept here because onCreateViewHolder inflates a different row layout from ContentAdapter1's.
     */
    private Context context;
    private OnItemDeleteListener itemDeleteListener;
    /**
     * Integer.MAX_VALUE means no cap; with 12 entries and a cap of 5, getItemCount returns min(12,
     * 5) = 5.
     */
    private int displayCount = Integer.MAX_VALUE;
    private boolean showDelete = false;

    public ContentAdapter2(Context context, List<String> contentList) {
        super(context, contentList);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return Math.min(super.getItemCount(), displayCount);
    }

    @Override
    public void onBindViewHolder(@NonNull ContentAdapter1.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The cast holds because onCreateViewHolder below always returns this class's ViewHolder.
        TextView tvDelete = ((ViewHolder) holder).tvDelete;
        tvDelete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind so the captured position matches the row currently
        // shown in a recycled holder.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener a delete tap does nothing.
                if (itemDeleteListener != null)
                    itemDeleteListener.onItemDelete(v, position);
            }
        });
    }

    @NonNull
    @Override
    public ContentAdapter1.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This layout must contain an item_delete TextView, otherwise tvDelete is null and the
        // next bind fails.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_search_item2, parent, false);
        return new ViewHolder(view);
    }

    public void setItemDeleteListener(OnItemDeleteListener itemDeleteListener) {
        this.itemDeleteListener = itemDeleteListener;
    }

    /** 最多显示的条数 */
    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    /**
     * Takes effect only for rows bound after the call.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends ContentAdapter1.ViewHolder {

        private TextView tvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDelete = (TextView) itemView.findViewById(R.id.item_delete);
        }
    }
}
