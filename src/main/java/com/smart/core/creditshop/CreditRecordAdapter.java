/*
 * Binds point-history records to list rows that show a description, a formatted time and a signed
 * point change coloured by record type. The list is held by reference, and a null list counts as
 * empty. onCreateViewHolder binds the parent's context before inflating, because onBindViewHolder
 * reads colour resources through that context.
 */
package com.smart.core.creditshop;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.core.cmsdata.model.v1_1.CreditRecord;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.daozheng.R;

import java.util.List;

//适配器
public class CreditRecordAdapter extends BaseRecyclerViewAdapter {

    private List<CreditRecord.Credit> _list = null;

    public CreditRecordAdapter(RecyclerView recyclerView, List<CreditRecord.Credit> list) {
        super(recyclerView);
        _list = list;
    }

    @Override
    public int getItemCount() {
        if (_list == null) {
            return 0;
        }
        return _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof TextItemViewHolder) {
            TextItemViewHolder viewHolder = (TextItemViewHolder) holder;
            CreditRecord.Credit item = _list.get(position);

            viewHolder.titleView.setText(item.getDescription());
            // The stored time is multiplied by 1000 as a long before DateUtil formats it, so large
            // values can't overflow int; for example, 1500000000 becomes 1500000000000.
            viewHolder.timeView.setText(DateUtil.getDateThree(item.getTime() * 1000L));

            // Type "get" shows +value in the primary colour and "use" shows -value in grey; a
            // value of 20 gives +20 or -20. Any other type leaves the point text and colour
            // unchanged, which on a recycled row means the previous row's values remain.
            if (item.getType().equals("get")) {
                viewHolder.pointView.setText(new StringBuilder("+").append(item.getValue()).append("").toString());
                viewHolder.pointView.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
            } else if (item.getType().equals("use")) {
                viewHolder.pointView.setText(new StringBuilder("-").append(item.getValue()).append("").toString());
                viewHolder.pointView.setTextColor(Color.parseColor("#a0a0a0"));
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        return new TextItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.credit_item_layout, parent, false));
    }

    public class TextItemViewHolder extends BaseViewHolder {

        public TextView titleView;
        public TextView timeView;
        public TextView pointView;

        public TextItemViewHolder(View itemView) {
            super(itemView);
            titleView = $(R.id.credit_title);
            timeView = $(R.id.credit_time);
            pointView = $(R.id.credit_point);
        }
    }
}
