/*
 * Checks HeaderFooterViewAdapter and LoadMoreOnScrollListener against a real RecyclerView measured
 * at 300×500. The wrapper puts header views before, and footer views after, the rows of a
 * BaseRecyclerViewAdapter. setUp builds twenty text rows in a list that the inner TextAdapter and
 * the tests share and change. The tests check how positions map between wrapper and inner adapter,
 * that clicks report inner positions even after rows shift, that headers and footers span a whole
 * grid row, and when the load-more callback fires.
 */
package com.smart.core.recyclerviewbase.baseadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// 只测适配器，不需要应用自己的 Application
@Config(application = Application.class)
public class HeaderFooterViewAdapterTest {

    private Context context;
    private RecyclerView recyclerView;
    /**
     * Shared with TextAdapter: adding or removing entries here changes what the adapter shows once
     * it is notified.
     */
    private List<String> items;
    private TextAdapter adapter;
    private HeaderFooterViewAdapter wrapper;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        recyclerView = new RecyclerView(context);
        items = new ArrayList<>();
        // Twenty rows of 100 px overflow the 500 px view, so the end of the list starts off
        // screen.
        for (int i = 0; i < 20; i++) {
            items.add("item" + i);
        }
        adapter = new TextAdapter(recyclerView, items);
        wrapper = new HeaderFooterViewAdapter(adapter);
    }

    @Test
    public void headersComeFirstFootersLastAndClicksGiveTheInnerPosition() {
        View header = new View(context);
        View footer = new View(context);
        wrapper.addHeaderView(header);
        wrapper.addFooterView(footer);
        // One header, plus twenty items, plus one footer.
        assertEquals(22, wrapper.getItemCount());

        FrameLayout parent = new FrameLayout(context);
        // Header and footer holders wrap the exact view that was added. Wrapper position 1 is the
        // first inner row and carries the inner adapter's own view type.
        assertSame(header, wrapper.onCreateViewHolder(parent, wrapper.getItemViewType(0)).itemView);
        assertSame(footer, wrapper.onCreateViewHolder(parent, wrapper.getItemViewType(21)).itemView);
        assertEquals(adapter.getItemViewType(0), wrapper.getItemViewType(1));

        final int[] clicked = {-1};
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                clicked[0] = position;
            }
        });
        RecyclerView.ViewHolder holder = wrapper.onCreateViewHolder(parent, wrapper.getItemViewType(3));
        // After one header, wrapper position 3 is inner position 2, so it binds item2 and the
        // click reports 2.
        wrapper.onBindViewHolder(holder, 3);
        assertEquals("item2", ((TextView) holder.itemView).getText().toString());
        holder.itemView.performClick();
        assertEquals(2, clicked[0]);

        wrapper.removeFootView();
        assertEquals(0, wrapper.getFooterViews().size());
        assertEquals(21, wrapper.getItemCount());
    }

    @Test
    public void aRowShiftedByARemovalGivesItsNewPositionOnClick() {
        // With a header in place, inner item 0 is removed using only notifyItemRemoved. The rows
        // below move without being rebound, so any position captured at bind time would be stale.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        wrapper.addHeaderView(new View(context));
        recyclerView.setAdapter(wrapper);
        layout();
        final int[] clicked = {-1};
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                clicked[0] = position;
            }
        });
        // 删掉第一项，下面的行只移动、不重绑（如"我的收藏"批量删除后）
        items.remove(0);
        // The change is reported to the inner adapter only; the test relies on it reaching the
        // RecyclerView through the wrapper.
        adapter.notifyItemRemoved(0);
        layout();
        // The holder now at wrapper position 3 was bound at position 4 and shows item3. The click
        // must report inner position 2, and items.get(2) is item3, whereas the position kept from
        // binding (3) would give item4.
        recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("item3", items.get(clicked[0]));
    }

    @Test
    public void headersAndFootersSpanTheWholeGridRow() {
        // With three columns, the header at 0 and the footer at 21 each take all 3 spans, while an
        // inner row takes 1.
        GridLayoutManager grid = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(grid);
        wrapper.addHeaderView(new View(context));
        wrapper.addFooterView(new View(context));
        recyclerView.setAdapter(wrapper);

        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(21));
    }

    @Test
    public void loadMoreFiresOnceAtTheEndUntilTheListGrowsOrIsReset() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        View footer = new View(context);
        // The footer is 100 px tall like the rows, so 5 of the 21 positions fit on screen at
        // first.
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        wrapper.addFooterView(footer);
        recyclerView.setAdapter(wrapper);
        final int[] loads = {0};
        LoadMoreOnScrollListener listener = new LoadMoreOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        };

        layout();
        // Before any scroll only positions 0 to 4 are visible, so the last one is not shown and
        // nothing fires.
        listener.onScrolled(recyclerView, 0, 10);
        assertEquals(0, loads[0]);              // 最后一项还没露出来

        // At the end the footer, position 20, is visible. A second scroll event with the same
        // total must not fire again.
        scrollToEnd();
        listener.onScrolled(recyclerView, 0, 10);
        listener.onScrolled(recyclerView, 0, 10);
        assertEquals(1, loads[0]);              // 同一个总数只触发一次

        // Ten more items bring the total to 31, a new count, so reaching the end fires once more.
        for (int i = 20; i < 30; i++) {
            items.add("item" + i);
        }
        wrapper.notifyDataSetChanged();
        scrollToEnd();
        listener.onScrolled(recyclerView, 0, 10);
        assertEquals(2, loads[0]);              // 加载到新数据后再到底部又触发

        // Removing the footer drops the total from 31 to 30, and a smaller total reached at the
        // end does not fire.
        wrapper.removeFootView();               // 没有更多数据：总数变少，不再触发
        scrollToEnd();
        listener.onScrolled(recyclerView, 0, 10);
        assertEquals(2, loads[0]);

        // After resetCurrentCount, the same end position fires again without any new items.
        listener.resetCurrentCount();           // 刷新后重新计数
        listener.onScrolled(recyclerView, 0, 10);
        assertEquals(3, loads[0]);
        assertNotEquals(-1, manager.findLastVisibleItemPosition());
    }

    /**
     * Jumps to the last wrapper position, then lays out so findLastVisibleItemPosition reflects
     * the jump.
     */
    private void scrollToEnd() {
        recyclerView.scrollToPosition(wrapper.getItemCount() - 1);
        layout();
    }

    /**
     * RecyclerView creates no children until it is measured and laid out; this fixes it at 300×500
     * with exact specs.
     */
    private void layout() {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 300, 500);
    }

    /**
     * Minimal inner adapter: one 100 px TextView per item, with no view types of its own.
     */
    static class TextAdapter extends BaseRecyclerViewAdapter {
        private final List<String> items;

        TextAdapter(RecyclerView recyclerView, List<String> items) {
            super(recyclerView);
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // bindContext runs first with the parent's context, because the new view is built from
            // getContext.
            bindContext(parent.getContext());
            TextView view = new TextView(getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new BaseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
            // The base binding runs after the text is set; the click tests depend on it reaching
            // the OnItemClickListener.
            super.onBindViewHolder(holder, position);
        }
    }
}
