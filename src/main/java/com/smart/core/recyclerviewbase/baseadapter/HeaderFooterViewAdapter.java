/*
 * Decorator that puts header and footer views around an inner adapter. Each fixed view gets a
 * reserved view type from which its list index is recovered, and the inner adapter receives
 * positions with the header count subtracted. Inner change notifications are shifted by the header
 * count and re-issued, and a GridLayoutManager is given a span lookup so fixed views fill a whole
 * row. Inner view types must stay outside the two reserved ranges.
 */
package com.smart.core.recyclerviewbase.baseadapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 装饰器：在被包装的适配器前后加头部、尾部 View。
 * 位置顺序：头部（按加入顺序）、内层条目、尾部（按加入顺序）。
 */
public class HeaderFooterViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 头部、尾部各用一段内层适配器不会用到的类型值，类型值减去起点就是它在列表里的下标
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    /**
     * Half the int range apart from TYPE_HEADER, so the header and footer ranges cannot overlap
     * for any realistic number of views.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    /**
     * Raw type, so calls into it are unchecked.
     */
    private final RecyclerView.Adapter mAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    public HeaderFooterViewAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // 内层适配器的变化按头部数量平移后转给列表
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Example: with 2 headers, an inner change at 3 is reported to the list at 5.
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A moved range is not shifted by the header count; the whole list is refreshed
                // instead.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Adding a view shifts every later position, so the whole list is refreshed.
     */
    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        notifyDataSetChanged();
    }

    /**
     * 去掉尾部（加载更多）View
     */
    public void removeFootView() {
        // Removes all footers, not just one.
        mFooterViews.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list. Changing it directly does not notify the RecyclerView.
     */
    public List<View> getFooterViews() {
        return mFooterViews;
    }

    /**
     * The list is laid out as headers, then inner items, then footers.
     */
    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = mHeaderViews.size();
        if (position < headers) {
            // Example: 2 headers, 10 items, 1 footer. Positions 0 and 1 give TYPE_HEADER and
            // TYPE_HEADER+1.
            return TYPE_HEADER + position;
        }
        int inner = mAdapter.getItemCount();
        if (position < headers + inner) {
            // Positions 2 to 11 use the inner types of items 0 to 9.
            return mAdapter.getItemViewType(position - headers);
        }
        // Position 12 gives TYPE_FOOTER + 0.
        return TYPE_FOOTER + (position - headers - inner);
    }

    /**
     * The upper bound uses the current list size, so a type left over from a removed view no
     * longer matches.
     */
    private boolean isHeaderType(int viewType) {
        return viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size();
    }

    private boolean isFooterType(int viewType) {
        return viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            // Subtracting the range start recovers the index into the view list.
            return new FixedViewHolder(detach(mHeaderViews.get(viewType - TYPE_HEADER)));
        }
        if (isFooterType(viewType)) {
            return new FixedViewHolder(detach(mFooterViews.get(viewType - TYPE_FOOTER)));
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * Header and footer holders are never bound; the views are shown as they were added.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headers = mHeaderViews.size();
        if (position >= headers && position < headers + mAdapter.getItemCount()) {
            mAdapter.onBindViewHolder(holder, position - headers);
        }
    }

    /**
     * The span lookup is installed only if a GridLayoutManager is already set when the adapter
     * attaches.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // 网格里头部、尾部占满一整行
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The previous lookup is kept and asked about inner items only.
            final GridLayoutManager.SpanSizeLookup old = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int headers = mHeaderViews.size();
                    if (position < headers || position >= headers + mAdapter.getItemCount()) {
                        return gridManager.getSpanCount();
                    }
                    // The previous lookup receives inner positions, without the header offset.
                    return old.getSpanSize(position - headers);
                }
            });
        }
    }

    // 同一个头部/尾部 View 重新建 ViewHolder 时，先从上一个父容器里拿下来
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /**
     * Holds a header or footer view; nothing binds to it.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
