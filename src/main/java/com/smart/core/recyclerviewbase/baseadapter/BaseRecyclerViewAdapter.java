/*
 * Base adapter that wires an item click listener onto each bound row. The click reports an
 * up-to-date position even after rows were inserted or removed without a rebind. Subclasses create
 * holders, bind data, and then call this onBindViewHolder so the click handler is attached.
 */
package com.smart.core.recyclerviewbase.baseadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 适配器基类：子类在 onCreateViewHolder 里 bindContext，
 * 在 onBindViewHolder 末尾调用 super.onBindViewHolder，由这里挂上条目点击。
 * 点击回调给出的位置是本适配器里的位置（外面包了 HeaderFooterViewAdapter 时不含头部）。
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<BaseRecyclerViewAdapter.BaseViewHolder> {

    /**
     * Taken from the RecyclerView at construction; bindContext can replace it.
     */
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public BaseRecyclerViewAdapter(RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
    }

    public void bindContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Binds a fresh click listener on every bind, replacing the one from the holder's previous
     * row.
     */
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // 列表里的行在插入、删除后不重绑，点击时按行移过的位数改正绑定时的位置
        final int boundPosition = holder.getAdapterPosition();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an adapter position at bind time, the click falls back to the raw bind
                // position.
                int current = position;
                // Each click recalculates the position from the live adapter position.
                if (boundPosition != RecyclerView.NO_POSITION) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        // The row has been removed or is pending a change, so the click is
                        // dropped.
                        return;
                    }
                    // Only the shift since binding is added, so a header offset from an outer
                    // adapter cancels out. Example: bound at 5, two rows inserted above, now 7,
                    // reported 7.
                    current = position + adapterPosition - boundPosition;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(current, holder);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position, BaseViewHolder holder);
    }

    /**
     * Plain holder that lets subclasses look up child views through $.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * 在条目里按 id 找控件
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T $(int id) {
            // Unchecked cast: a wrong target type fails with ClassCastException where the result
            // is assigned, and an unknown id yields null.
            return (T) itemView.findViewById(id);
        }
    }
}
