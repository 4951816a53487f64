/*
 * Keeps discarded pager views per view type, keyed by the position they last showed, so they can
 * be handed back for reuse. setViewTypeCount must run first to build one sparse array per type.
 * addScrapView and getScrapView ignore types outside that range, and a put at an occupied position
 * replaces the earlier view.
 */
package general.smart.uicompotent.bannergallery;

import android.util.SparseArray;
import android.view.View;

/**
 * MyPageradapter 的废弃 view 缓存：按 view 类型分堆，取用时优先取同一位置用过的 view
 */
public class AdapterBean {

    /** 每种类型最多保留的废弃 view 个数 */
    private static final int MAX_SCRAP = 8;

    private SparseArray<View>[] scrapViews;

    @SuppressWarnings("unchecked")
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
    }

    public void addScrapView(View scrap, int position, int viewType) {
        if (viewType >= 0 && viewType < scrapViews.length) {
            scrapViews[viewType].put(position, scrap);
        }
    }

    public View getScrapView(int position, int viewType) {
        if (viewType < 0 || viewType >= scrapViews.length) {
            return null;
        }
        SparseArray<View> heap = scrapViews[viewType];
        int size = heap.size();
        if (size == 0) {
            return null;
        }
        // Prefers the view last used at the same position and otherwise takes the one with the
        // highest position key; the returned view is removed from the heap.
        int index = heap.indexOfKey(position);
        if (index < 0) {
            index = size - 1;
        }
        View view = heap.valueAt(index);
        heap.removeAt(index);
        return view;
    }

    /**
     * 数据变化时调用：丢掉超出上限的旧 view
     */
    public void scrapActiveViews() {
        for (SparseArray<View> heap : scrapViews) {
            while (heap.size() > MAX_SCRAP) {
                // Trims from the lowest position keys first until at most MAX_SCRAP remain.
                heap.removeAt(0);
            }
        }
    }
}
