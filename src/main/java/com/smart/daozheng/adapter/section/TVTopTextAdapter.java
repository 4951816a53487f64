/*
 * Shows a row of ColInfo names, one per item, in a RecyclerView. onCreateViewHolder binds the
 * parent's context and inflates item_tv_top_text_layout. The holder constructor then fixes each
 * text container's width to a third of the screen width less 20 px. onBindViewHolder copies the
 * entry's name into the title and then hands off to the base class.
 */
package com.smart.daozheng.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;

import java.util.List;

public class TVTopTextAdapter extends BaseRecyclerViewAdapter {
    /**
     * Holds the caller's list by reference, not a copy; null is treated as an empty list.
     */
    private List<ColInfoList.ColInfo> _list = null;

    public TVTopTextAdapter(RecyclerView rv, List<ColInfoList.ColInfo> list) {
        super(rv);
        _list = list;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so onBindViewHolder is never called against it.
        if (_list == null) {
            return 0;
        }
        return _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast is unchecked, so only holders made by this adapter's onCreateViewHolder may be
        // bound here.
        final TVTopTextAdapterViewHolder viewHolder = (TVTopTextAdapterViewHolder) holder;
        ColInfoList.ColInfo dataBean = _list.get(position);
        // A null entry leaves the recycled holder showing whatever text it had before.
        if (dataBean != null) {
            viewHolder.titleText.setText(dataBean.getName());
        }
        super.onBindViewHolder(holder, position);
    }

    public class TVTopTextAdapterViewHolder extends BaseViewHolder {

        public LinearLayout textContainer;
        public TextView titleText;

        public TVTopTextAdapterViewHolder(View itemView) {
            super(itemView);
            titleText = $(R.id.top_text);
            textContainer = $(R.id.ll_text);

            // Example: on a 1080 px screen this is (1080 - 20) / 3 = 353 px, because integer
            // division drops the remainder. It is set once per holder, not on every bind.
            int textContainerWidth = (DisplayUtil.getScreenWidth(
                    TVTopTextAdapter.this.getContext()) - 20) / 3;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(textContainerWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This must run before the inflate and the holder constructor, because both read
        // getContext().
        bindContext(parent.getContext());
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_tv_top_text_layout,
                parent, false);
        return new TVTopTextAdapterViewHolder(v);
    }

}
