/*
 * Shows a list of orders in a RecyclerView. Each row gets the address, contact name, phone,
 * posting time and an icon-labelled address. Each row's title starts with the order type, drawn on
 * a rounded coloured badge, followed by the remark. The holder finds its views when it is created,
 * and binding fills them from the order at that position.
 */
package com.smart.core.xwmcenter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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

public class XWMOrderAdapter
  extends BaseRecyclerViewAdapter
{
  /**
   * The list is kept by reference, so changes the caller makes to it show up after the next
   * notify. A null list is treated as empty.
   */
  private List<XWMOrderList.XWMOrder> _list = null;
  
  public XWMOrderAdapter(RecyclerView paramRecyclerView, List<XWMOrderList.XWMOrder> paramList)
  {
    super(paramRecyclerView);
    this._list = paramList;
  }
  
  @Override
  public int getItemCount()
  {
    if (this._list == null) {
      return 0;
    }
    return this._list.size();
  }
  
  @Override
  public void onBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder paramBaseViewHolder, int paramInt)
  {
    if ((paramBaseViewHolder instanceof OrderViewHolder))
    {
      OrderViewHolder localOrderViewHolder = (OrderViewHolder)paramBaseViewHolder;
      XWMOrderList.XWMOrder localXWMOrder = this._list.get(paramInt);
      localOrderViewHolder.address.setText("地    址：" + localXWMOrder.getAddress());
      localOrderViewHolder.contactName.setText("联系人：" + localXWMOrder.getName());
      localOrderViewHolder.phone.setText("电    话：" + localXWMOrder.getPhone());
      // addtime is in seconds and is scaled to milliseconds for formatting. For example,
      // 1,500,000,000 becomes 1,500,000,000,000 ms.
      localOrderViewHolder.postTime.setText(DateUtil.getDateThree1(localXWMOrder.getAddtime() * 1000L));
      // The type icon is hidden on every bound row, so recycled rows never show it.
      localOrderViewHolder.typeIcon.setVisibility(View.GONE);
      localOrderViewHolder.addressLabel.setText("" + localXWMOrder.getAddress());

      // The type string is followed directly by the remark. The span covers only the type's
      // characters. For example, type 2 and remark "abc" give "2abc", with the badge over index 0
      // to 1.
      String typeText = "" + localXWMOrder.getType();
      String fullText = typeText + localXWMOrder.getRemark();
      SpannableString spannableString = new SpannableString(fullText);
      int textColor = Color.parseColor("#FF0000");
      int bgColor = Color.parseColor("#FF0000");
      // SPAN_EXCLUSIVE_EXCLUSIVE keeps the badge from spreading to text inserted at either edge.
      // The last argument is passed to the span's own constructor.
      spannableString.setSpan(new RoundBackgroundColorSpan(textColor ,
                      bgColor,
                      15),
              0,
              typeText.length(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      localOrderViewHolder.title.setText(spannableString);
      localOrderViewHolder.title.setMovementMethod(LinkMovementMethod.getInstance());
      Drawable localDrawable1 = getContext().getResources().getDrawable(R.drawable.icon_address_gray);
      // The address icon is scaled to 45% of its own size and the time icon to 60%. For example, a
      // 40 px icon becomes 18 px and 24 px. setCompoundDrawables needs these explicit bounds to
      // draw at all.
      localDrawable1.setBounds(0, 0, (int)(localDrawable1.getIntrinsicWidth() * 0.45D), (int)(localDrawable1.getIntrinsicHeight() * 0.45D));
      localOrderViewHolder.addressLabel.setCompoundDrawables(localDrawable1, null, null, null);
      Drawable localDrawable2 = getContext().getResources().getDrawable(R.drawable.icon_time_gray);
      localDrawable2.setBounds(0, 0, (int)(localDrawable2.getIntrinsicWidth() * 0.6D), (int)(localDrawable2.getIntrinsicHeight() * 0.6D));
      localOrderViewHolder.postTime.setCompoundDrawables(localDrawable2, null, null, null);
    }
    // The base adapter is called for every holder, including any that are not order holders.
    super.onBindViewHolder(paramBaseViewHolder, paramInt);
  }
  
  @Override
  public BaseRecyclerViewAdapter.BaseViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    // The context must be bound before inflation, because getContext supplies the inflater here
    // and the drawables in onBindViewHolder.
    bindContext(paramViewGroup.getContext());
    return new OrderViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.xwm_order_item_layout, paramViewGroup, false));
  }
  
  /**
   * The field initializers run after super(paramView) returns, so the $ lookups already have the
   * item view to search.
   */
  public class OrderViewHolder
    extends BaseRecyclerViewAdapter.BaseViewHolder
  {
    public TextView contactName = (TextView)$(R.id.homepage_sub_item_des);
    public TextView title = (TextView)$(R.id.homepage_sub_item_title);
    public TextView address = (TextView)$(R.id.order_adddr);
    public TextView postTime = (TextView)$(R.id.item_posttime);
    public TextView phone;
    public ImageView typeIcon;
    public TextView addressLabel;
    
    public OrderViewHolder(View paramView)
    {
      super(paramView);
      TextView tjView = (TextView)$(R.id.item_tj);
      phone = (TextView)$(R.id.order_phone);
      typeIcon = (ImageView)$(R.id.iv_type);
      addressLabel = (TextView)$(R.id.item_address);
    }
  }
}
