/*
 * A RelativeLayout that inflates a given layout, binds a RecyclerView, and shows it as a
 * four-column grid built from either of two data shapes. attachEntity_xwmhome converts column
 * entries into HomeGridItems and routes taps by type and style to XWMNewsUtil.GoXWMTypeActivity or
 * to activities that need a logged-in user. attachEntity_xwm shows XWMLmData entries and opens a
 * news list or Circle2Activity. A progress dialog is created the first time it is shown.
 */
package com.smart.core.xwmcenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.smart.core.circle2.Circle2Activity;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.HomeGridItem;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.ToastHelper;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class XWMGirdBannerItemView extends RelativeLayout {
    /**
     * Rebuilt on each attachEntity_xwmhome call; the click listener reads it when a cell is
     * tapped.
     */
    private List<HomeGridItem> gridlist = new ArrayList<HomeGridItem>();
    @BindView(R.id.recycle_bianming_item)
    public RecyclerView gridview;
    private ProgressDialog mProgressDialog;

    /**
     * Only this constructor inflates and binds, so views built through the other two constructors
     * leave gridview null, and the attach methods cannot be used on them.
     */
    public XWMGirdBannerItemView(Context context, int resId) {
        this(context, null);
        LayoutInflater.from(getContext()).inflate(resId, this, true);
        ButterKnife.bind(this);
    }

    public XWMGirdBannerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XWMGirdBannerItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void attachEntity_xwmhome(List<ColInfoList.ColInfo> list) {

        gridview.setHasFixedSize(true);
        // Each attach call sets a new layout manager and a new adapter.
        GridLayoutManager gWManager = new GridLayoutManager(getContext(), 4);
        gridview.setLayoutManager(gWManager);
        // Clears gridlist first, so each call shows only the entries passed in.
        gridlist.clear();
        for (int k = 0; k < list.size(); k++) {
            // A null icon becomes an empty string. The click handler below reads type, style,
            // value, title and hasbanner back from these items.
            HomeGridItem item = new HomeGridItem(1, list.get(k).getIcon() == null ? "" : list.get(k).getIcon(), list.get(k).getName(), list.get(k).getType(),
                    list.get(k).getContent(), list.get(k).getId(), list.get(k).getStyle(), list.get(k).getHasbanner());
            gridlist.add(item);
        }
        XWMhomeGirdAdapter adapter = new XWMhomeGirdAdapter(gridview, gridlist);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                // Type 1 with style 0, 6 or 7 opens a column view, and other styles do nothing.
                // Type 2 opens a column-news view. Type 3 uses value "1" for help and "2" for
                // sign-up. For example, an item of type 1, style 6 and value "35" calls
                // GoXWMTypeActivity with id 35 and "XWMFragment".
                if (gridlist.get(position).getType() == 1) {//跳转栏目
                    if (gridlist.get(position).getStyle() == 0) {  //文章列表
                        XWMNewsUtil.GoXWMTypeActivity(getContext(), parseInt(gridlist.get(position).getValue()), "XWMFragmnetHome",
                                gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                    } else if (gridlist.get(position).getStyle() == 6) { //专题列表
                        XWMNewsUtil.GoXWMTypeActivity(getContext(), parseInt(gridlist.get(position).getValue()), "XWMFragment",
                                gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                    } else if (gridlist.get(position).getStyle() == 7) { //组合列表
                        XWMNewsUtil.GoXWMTypeActivity(getContext(), parseInt(gridlist.get(position).getValue()), "XWMCountryFragment",
                                gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                    }
                } else if (gridlist.get(position).getType() == 2) { //跳转专栏
                    XWMNewsUtil.GoXWMTypeActivity(getContext(), parseInt(gridlist.get(position).getValue()), "XWMFragmentColNews",
                            gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                } else if (gridlist.get(position).getType() == 3) { //跳转我要求助\报名
                    if (gridlist.get(position).getValue().equals("1")) {//跳转我要求助
                        if (MyApplication.getInstance().getCurrentUser() != null) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), XWMSpeakActivity.class);
                            getContext().startActivity(intent);
                        } else {
                            ToastHelper.showToastShort("登录后才能发布求助");
                        }
                    } else if (gridlist.get(position).getValue().equals("2")) {//报名
                        // A signed-in user whose group id is 2 gets a message instead of the
                        // volunteer screen.
                        if (MyApplication.getInstance().getCurrentUser() == null) {
                            ToastHelper.showToastShort("登录后才能报名");
                        } else if (MyApplication.getInstance().getCurrentUser().getGroupid() != 2) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), XWMVolunteerActivity.class);
                            getContext().startActivity(intent);
                        } else {
                            ToastHelper.showToastShort("你已经是志愿者了");
                        }
                    }
                }
            }
        });
        gridview.setAdapter(adapter);
    }

    /**
     * Returns the parsed number, or -1 when the text is not an integer: "12" gives 12, while "abc"
     * and null give -1.
     */
    public int parseInt(String intstring) {
        int j;
        try {
            j = Integer.parseInt(intstring);
        } catch (NumberFormatException ex) {
            j = -1;
        }
        return j;
    }

    /**
     * The items list is used as given, and taps read it when they happen. Type 0 opens
     * XWMNewsListActivity with the title, the lmid as send_int and the id as send_int_string. Type
     * 1 opens Circle2Activity with the id as send_int. Other types do nothing.
     */
    public void attachEntity_xwm(List<XWMNewsInforList.XWMLmData> items) {

        gridview.setHasFixedSize(true);
        GridLayoutManager gWManager = new GridLayoutManager(getContext(), 4);
        gridview.setLayoutManager(gWManager);
        XWMCountryGirdAdapter adapter = new XWMCountryGirdAdapter(gridview, items);
        gridview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                if (items.get(position).getType() == 0) {//栏目
                    Intent intent = new Intent();
                    intent.setClass(getContext(), XWMNewsListActivity.class);
                    intent.putExtra("send_title", items.get(position).getTitle());
                    intent.putExtra("send_int", items.get(position).getLmid());
                    intent.putExtra("send_int_string", items.get(position).getId());
                    getContext().startActivity(intent);
                } else if (items.get(position).getType() == 1) { //专栏
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Circle2Activity.class);
                    intent.putExtra("send_title", items.get(position).getTitle());
                    intent.putExtra("send_int", items.get(position).getId());
                    getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * show progress bar
     */
    public void showProgressBar() {
        // Created once and reused. The back key can dismiss it, but a touch outside cannot.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage("正在加载...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    /**
     * hide progress bar
     */
    public void hideProgressBar() {
        // Must come after at least one showProgressBar call, since the dialog is only created
        // there.
        mProgressDialog.cancel();
    }
}
