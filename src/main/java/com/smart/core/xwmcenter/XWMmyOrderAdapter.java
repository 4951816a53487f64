/*
 * Lists order details as rows showing a title led by a red rounded tag holding the order type,
 * plus contact name, phone, address (shown twice) and posting time. Each bind builds the title
 * span, picks a status icon from three drawables, and scales two gray icons before attaching them
 * to the location and time texts. onCreateViewHolder stores the parent's context before inflating,
 * since binding reads it.
 */
package com.smart.core.xwmcenter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.daozheng.R;

import java.util.List;

public class XWMmyOrderAdapter extends BaseRecyclerViewAdapter {
    private List<XWMOrderDetail.OrderDetail> _list = null;

    public XWMmyOrderAdapter(RecyclerView recyclerView, List<XWMOrderDetail.OrderDetail> list) {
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
            XWMOrderDetail.OrderDetail order = _list.get(position);
            simpleItemHolder.address.setText("地    址：" + order.getAddress());
            simpleItemHolder.desc.setText("联系人：" + order.getName());
            simpleItemHolder.phone.setText("电    话：" + order.getPhone());
            // Seconds times 1000L give milliseconds as a long before DateUtil.getDateThree1
            // formats them.
            simpleItemHolder.postTime.setText(DateUtil.getDateThree1(order.getAddtime() * 1000L));
            // Concatenating with "" turns a null address into the text "null" rather than passing
            // null to setText.
            simpleItemHolder.location.setText("" + order.getAddress());

            // The type number becomes text so its length marks where the tag span ends.
            String t = order.getType() + "";
            String info = t + order.getRemark();

            // For type 3 and remark "Clean up", info is "3Clean up" and the span covers only [0,
            // 1), the "3". SPAN_INCLUSIVE_EXCLUSIVE lets the span grow over text inserted at its
            // start but not at its end.
            SpannableString spanText = new SpannableString(info);
            int color = Color.parseColor("#FF0000");
            int cornerColor = Color.parseColor("#FF0000");
            int textColor = 15;
            // RoundBackgroundColorSpan receives red for both of its colours and 15 as its third
            // argument.
            spanText.setSpan(new RoundBackgroundColorSpan(color, cornerColor, textColor), 0, t.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            simpleItemHolder.title.setText(spanText);

            // 使其可点击，否则点击无效
            simpleItemHolder.title.setMovementMethod(LinkMovementMethod.getInstance());

            // Status 0 and 1 get their own icons; every other value, negative ones included, shows
            // icon_finished.
            if (order.getStatus() == 0) {
                simpleItemHolder.typeIcon.setImageResource(R.drawable.icon_donthave);
            } else if (order.getStatus() == 1) {
                simpleItemHolder.typeIcon.setImageResource(R.drawable.icon_have);
            } else {
                simpleItemHolder.typeIcon.setImageResource(R.drawable.icon_finished);
            }
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_address_gray);
            // The address icon shrinks to 45% and the clock icon to 60% of intrinsic size, e.g. 40
            // px becomes 18 and 24. setCompoundDrawables draws them with these bounds as set.
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.45), (int)(drawable.getIntrinsicHeight() * 0.45));
            simpleItemHolder.location.setCompoundDrawables(drawable, null, null, null);

            Drawable drawable1 = getContext().getResources().getDrawable(R.drawable.icon_time_gray);
            drawable1.setBounds(0, 0, (int) (drawable1.getIntrinsicWidth() * 0.6), (int)(drawable1.getIntrinsicHeight() * 0.6));
            simpleItemHolder.postTime.setCompoundDrawables(drawable1, null, null, null);
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // bindContext runs first because inflating here and binding later both read getContext().
        bindContext(parent.getContext());
        return new OrderViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.xwm_order_item_layout, parent, false));
    }

    public class OrderViewHolder extends BaseViewHolder {
        public TextView title, desc, address, postTime, phone, location;
        public ImageView typeIcon;
        public OrderViewHolder(View view) {
            super(view);
            title = (TextView) $(R.id.homepage_sub_item_title);
            desc = (TextView) $(R.id.homepage_sub_item_des);
            address = (TextView) $(R.id.order_adddr);
            postTime = (TextView) $(R.id.item_posttime);
            TextView statusText = (TextView) $(R.id.item_tj);
            phone = (TextView) $(R.id.order_phone);
            typeIcon = (ImageView) $(R.id.iv_type);
            location = (TextView) $(R.id.item_address);
        }
    }
}
