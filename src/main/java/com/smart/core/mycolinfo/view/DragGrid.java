/*
 * Grid for the user channel list that starts a drag on long press and, while dragPosition is set,
 * takes over touch handling. Each move over another movable cell calls DragAdapter.exchange and
 * follows the item to its new index, and lifting or cancelling ends the drag and clears the blank
 * slot. It measures to its full content height so it can sit inside a scrolling parent.
 */
package com.smart.core.mycolinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 用户栏目的 GridView：长按一项后拖动可换位置(适配器的前 getFixedCount() 项固定)，高度撑开不滚动
 */
public class DragGrid extends GridView {

    /** 正在拖动的位置，-1 表示没有拖动 */
    private int dragPosition = -1;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unhandled for fixed items or a different
                // adapter type.
                if (!(getAdapter() instanceof DragAdapter) || position < ((DragAdapter) getAdapter()).getFixedCount()) {
                    return false;
                }
                dragPosition = position;
                view.setVisibility(View.INVISIBLE);
                // 拖动时不让外层的 ScrollView 抢走触摸
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == -1 || !(getAdapter() instanceof DragAdapter)) {
            return super.onTouchEvent(ev);
        }
        DragAdapter adapter = (DragAdapter) getAdapter();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // 固定的项不参与交换
                if (position != INVALID_POSITION && position >= adapter.getFixedCount() && position != dragPosition) {
                    adapter.exchange(dragPosition, position);
                    // Tracking the new index makes the next move start from where the item now
                    // sits.
                    dragPosition = position;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = -1;
                adapter.setShowDropItem();
                // 结束这次触摸，避免抬起时再触发点击
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            // Other actions are consumed so the grid neither scrolls nor clicks during a drag.
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets the grid lay out every row; the shift keeps the size
        // within the bits MeasureSpec leaves beside the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
