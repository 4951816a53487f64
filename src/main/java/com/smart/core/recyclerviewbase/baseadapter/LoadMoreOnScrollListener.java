/*
 * Scroll listener that calls onLoadMore once each time the last item becomes visible and the item
 * count has grown past the count at the previous trigger. The count lives in this listener, so
 * resetCurrentCount must be called when the list restarts from a smaller size.
 */
package com.smart.core.recyclerviewbase.baseadapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 滑到列表最后一项时加载更多。记下触发时的条目总数，总数没有变多之前不再触发，
 * 这样一次请求只发一次；下拉刷新后调用 resetCurrentCount 重新计数。
 */
public abstract class LoadMoreOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Supplies the total count and the last visible position; it should be the RecyclerView's own
     * layout manager.
     */
    private final LinearLayoutManager mLayoutManager;
    // 上一次触发加载更多时的条目总数
    private int currentCount = 0;

    public LoadMoreOnScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    /**
     * Example: 20 items with the last one visible triggers once and sets the count to 20. It fires
     * again only after the list grows past 20.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalCount = mLayoutManager.getItemCount();
        int lastVisible = mLayoutManager.findLastVisibleItemPosition();
        // An empty list never triggers, because 0 > 0 is false. A load that adds nothing leaves
        // the total unchanged, so no further trigger happens until resetCurrentCount.
        if (totalCount > currentCount && lastVisible >= totalCount - 1) {
            currentCount = totalCount;
            onLoadMore();
        }
    }

    public void resetCurrentCount() {
        currentCount = 0;
    }

    public abstract void onLoadMore();
}
