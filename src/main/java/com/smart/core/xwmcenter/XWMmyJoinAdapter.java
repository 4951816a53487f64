/*
 * Lists the user's joined activities, each row showing a title, recruitment deadline, activity
 * content, posting time and a status label. The row's address view is hidden, and status codes 0
 * to 3 each map to their own label text. Timestamps arrive in seconds and are turned into
 * milliseconds before DateUtil formats them.
 */
package com.smart.core.xwmcenter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.daozheng.R;

import java.util.List;

public class XWMmyJoinAdapter extends BaseRecyclerViewAdapter {
    private List<XWMMyJoinList.MyJoin> _list = null;

    public XWMmyJoinAdapter(RecyclerView recyclerView, List<XWMMyJoinList.MyJoin> list) {
        super(recyclerView);
        this._list = list;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return _list == null ? 0 : _list.size();
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof OrderViewHolder) {
            OrderViewHolder simpleItemHolder = (OrderViewHolder) holder;
            XWMMyJoinList.MyJoin order = _list.get(position);
            simpleItemHolder.title.setText(order.getTitle());
            simpleItemHolder.address.setVisibility(View.GONE);
            // Multiplying by 1000L converts seconds to milliseconds in long arithmetic, so
            // 1,500,000,000 s becomes 1,500,000,000,000 ms without overflowing an int.
            simpleItemHolder.desc.setText("招募截止：" + DateUtil.getDateThree2(order.getResulttime() * 1000L));
            simpleItemHolder.phone.setText("活动内容：" + order.getRemark());
            simpleItemHolder.postTime.setText(DateUtil.getDateThree2(order.getAddtime() * 1000L));
            // The label is made visible on every bind, so a recycled row always shows it.
            simpleItemHolder.statusText.setVisibility(View.VISIBLE);
            if (order.getStatus() == 0) {
                simpleItemHolder.statusText.setText(" 提交 ");
            } else if (order.getStatus() == 1) {
                simpleItemHolder.statusText.setText(" 录用 ");
            } else if (order.getStatus() == 2) {
                simpleItemHolder.statusText.setText(" 不被录用 ");
            } else if (order.getStatus() == 3) {
                simpleItemHolder.statusText.setText(" 评价 ");
            }
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_time_gray);
            // setCompoundDrawables draws with the bounds set here, so the clock icon shows at 60%
            // of its intrinsic size, e.g. 40×40 becomes 24×24. Without setBounds it would keep
            // empty bounds and not appear.
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int)(drawable.getIntrinsicHeight() * 0.6));
            simpleItemHolder.postTime.setCompoundDrawables(drawable, null, null, null);
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // bindContext runs first because inflating here and binding later both read getContext().
        bindContext(parent.getContext());
        return new OrderViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.xwm_my_join_item_layout, parent, false));
    }

    public class OrderViewHolder extends BaseViewHolder {
        public TextView title, desc, address, postTime, statusText, phone;
        public OrderViewHolder(View view) {
            super(view);
            title = (TextView) $(R.id.homepage_sub_item_title);
            desc = (TextView) $(R.id.homepage_sub_item_des);
            address = (TextView) $(R.id.order_adddr);
            postTime = (TextView) $(R.id.item_posttime);
            statusText = (TextView) $(R.id.item_tj);
            phone = (TextView) $(R.id.order_phone);
        }
    }
}
