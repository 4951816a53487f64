/*
 * Shows a four-column grid of entries in a RecyclerView and sends each tap to a screen chosen from
 * the entry's type, style and value. A view built with a layout resource inflates it and binds
 * gridview. Either attach method then copies its input into the shared gridlist as HomeGridItem
 * objects, sets a HomeGridAdapter or LifeGridAdapter, and installs a click listener that reads
 * gridlist by position. Two tap paths first fetch a signed live list over the network, showing a
 * progress dialog until the result or error arrives on the main thread.
 */
package com.smart.daozheng.banner;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.HomeGridItem;
import com.smart.core.cmsdata.model.v1_1.LifeData;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.creditshop.CreditActivity;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.xwmcenter.XWMHomeActivity;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.LifeActivity;
import com.smart.daozheng.activity.LiveActivity;
import com.smart.daozheng.activity.RadioPlayActivity;
import com.smart.daozheng.activity.UserLoginActivity;
import com.smart.daozheng.adapter.section.HomeGridAdapter;
import com.smart.daozheng.adapter.section.LifeGridAdapter;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GirdBannerItemView  extends RelativeLayout {
    /**
     * Backing list for whichever adapter was attached; the click listeners index it by adapter
     * position, so it must stay in step with what the adapter shows. Nothing here clears it, so
     * each attach call appends after the entries of earlier calls.
     */
    private List<HomeGridItem> gridlist = new ArrayList<HomeGridItem>();
    @BindView(R.id.recycle_bianming_item)
    public RecyclerView gridview;
    /**
     * Created on the first showProgressBar call and reused after that.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Inflates no layout, so gridview stays null unless the views are bound another way; both
     * attach methods dereference it.
     */
    public GirdBannerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    /**
     * Inflates layoutResId into this view, then binds gridview to its recycle_bianming_item child;
     * binding throws if the layout lacks that id. The attach methods rely on this constructor
     * having run.
     */
    public GirdBannerItemView(Context context, int layoutResId) {
        this(context, null);
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
        ButterKnife.bind(this);
    }
    public GirdBannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Turns column entries into grid items and installs the home grid adapter. Each item keeps the
     * column's icon (an empty string when null), name, type, content, id, style and banner flag
     * for the click handler.
     */
    public void attachEntity(List<ColInfoList.ColInfo> list) {

        //网格列表
        gridview .setHasFixedSize(true);
        // Four columns per row, so eight entries fill two rows.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 4);
        gridview.setLayoutManager(linearLayoutManager);

        for (int i = 0; i < list.size(); i++) {
            HomeGridItem item = new HomeGridItem(1, list.get(i).getIcon() == null ? "" : list.get(i).getIcon(), list.get(i).getName(), list.get(i).getType(), list.get(i).getContent(), list.get(i).getId(), list.get(i).getStyle(), list.get(i).getHasbanner());
            gridlist.add(item);
        }
        BaseRecyclerViewAdapter adapter;
        adapter = new HomeGridAdapter(gridview, gridlist);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // Dispatch on item type: 0 does nothing, 1 opens a web page, 2 and 3 pick a
                // fragment by style, 5 and 10 open a named fragment, 6 acts on its value, 7 opens
                // the life screen and 8 the credit shop; any other type does nothing.
                if (gridlist.get(position).getType() == 0) { //类型0不处理

                }else if (gridlist.get(position).getType() == 1) { //内容
                    // Falls back to an empty logo when the icon is null or empty.
                    String logo= gridlist.get(position).getIcon()!=null&&gridlist.get(position).getIcon().length()>0? gridlist.get(position).getIcon():"";

                    WapOpinion wapOpinion=new WapOpinion(true,false,gridlist.get(position).getValue(),gridlist.get(position).getValue(),logo,gridlist.get(position).getTitle(),-1);

                    NewsUtil.GoShowWapActivity(getContext(),wapOpinion);
                }else if (gridlist.get(position).getType() == 2){ //政务类型
                    // Style picks the fragment name passed to GoTypeinforActivity, with the value
                    // parsed as the id, so a non-numeric value arrives as -1. Style 6 ignores the
                    // value and opens XWMHomeActivity directly; unknown styles fall back to
                    // HomeFragment.
                    switch (gridlist.get(position).getStyle())         {
                        case 1://政务Fragment
                            NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "ZhengWuFragment", gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                            break;
                        case  2://乡政
                            NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "XiangZhengFragment", gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                            break;
                        case 3:
                            NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "SingleFragment", gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                            break;
                        case 4:
                            NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "TianFuFragment", gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                            break;
                        case 5:

                            NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "ListvodFragment", gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                            break;
                        case 6:
                            Intent intent = new Intent(getContext(), XWMHomeActivity.class);
                            getContext().startActivity(intent);
                            break;
                        case 7:
                            NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "XWMCountryFragment", gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                            break;

                        default:
                            NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "HomeFragment", gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                            break;

                    }

                }else if (gridlist.get(position).getType() == 3){
                    // Same scheme for type 3: styles 1, 2 and 100 have their own fragments, and
                    // every other style uses FragmentColNews.
                    switch (gridlist.get(position).getStyle())
                    {
                        case 1:
                            NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "HuoDongFragment", gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                            break;
                        case 2://论影Fragment
                            NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "LunYingFragment", gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());

                            break;
                        case 100:
                            NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "BigShopFragment", gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());

                            break;
                        default:
                            NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "FragmentColNews", gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());

                            break;

                    }

                }else if (gridlist.get(position).getType() == 5){ //栏目fragment
                    NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "SubjectListFragment", gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());

                }else if (gridlist.get(position).getType() == 6){

                    // The value is compared as a string, so "01" or " 1" match no branch and the
                    // tap does nothing.
                    if(gridlist.get(position).getValue().equals("1")) {

                        // Values 1 and 2 send the same broadcast action and differ only in the
                        // send_int extra (3 for value 1, 1 for value 2); whatever receives it
                        // decides the effect.
                        Intent intent4 = new Intent("com.smatrt.daozheng.bc.homepage_turn_on");
                        intent4.putExtra("send_int",3);
                        getContext().sendBroadcast(intent4);

                    }else if(gridlist.get(position).getValue().equals("2")) {
                        Intent intent4 = new Intent("com.smatrt.daozheng.bc.homepage_turn_on");
                        intent4.putExtra("send_int",1);
                        getContext().sendBroadcast(intent4);

                    }else if(gridlist.get(position).getValue().equals("3")) { //视频
                        // The dialog goes up before the request and is hidden in both the result
                        // and error callbacks, so it stays shown for the whole request.
                        showProgressBar();
                        String time= DateUtil.getTempDate();
                        //计算出签名
                        HashMap<String, Object> query = new HashMap<>();
                        // Signs the query with the current time string, then adds the media type
                        // the live API should list.
                        SignUtil.putSignedParams(new StringBuilder().append(time), query, "apitoken", "time", time);
                        query.put("type","video");

                        // The request runs on an IO thread while the callbacks run on the main
                        // thread, where activities are started and toasts shown.
                        RetrofitHelper.getLiveAPI().getList(query)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Object>() {
                                    @Override
                                    public void accept(Object response) throws Exception {
                                        hideProgressBar();
                                        // The response arrives untyped and is cast; status 1 means
                                        // success, and any other status shows the server's
                                        // message.
                                        LiveList livelist=(LiveList)response;
                                        if(livelist!=null&&livelist.getStatus()==1) {
                                            Intent intent = new Intent();
                                            intent.setClass(getContext(), LiveActivity.class);
                                            // The data must be Serializable at runtime for this
                                            // cast to succeed.
                                            intent.putExtra("send_object",(Serializable) livelist.getData());
                                            getContext().startActivity(intent);
                                        }else {
                                            ToastHelper.showToastShort(livelist.getMessage());
                                        }

                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // Any network or parsing failure ends here with a generic
                                        // no-content toast.
                                        hideProgressBar();
                                        ToastHelper.showToastShort("暂无内容");

                                    }
                                }, new Action() {
                                    // Completion needs no work because the result callback has
                                    // already handled everything.
                                    @Override
                                    public void run() throws Exception {
                                    }
                                });

                    }else if(gridlist.get(position).getValue().equals("4")){ //音频
                        // Same flow as the video branch, but it requests type audio and opens
                        // RadioPlayActivity at index 0 with the list under "bean".
                        showProgressBar();
                        String time= DateUtil.getTempDate();
                        //计算出签名
                        HashMap<String, Object> query = new HashMap<>();
                        SignUtil.putSignedParams(new StringBuilder().append(time), query, "apitoken", "time", time);
                        query.put("type","audio");

                        RetrofitHelper.getLiveAPI().getList(query)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Object>() {
                                    @Override
                                    public void accept(Object response) throws Exception {
                                        hideProgressBar();
                                        LiveList livelist=(LiveList)response;
                                        if(livelist!=null&&livelist.getStatus()==1) {

                                            Intent  intent =new Intent(getContext(),RadioPlayActivity.class);
                                            intent.putExtra("index",0);
                                            intent.putExtra("bean",(Serializable)livelist.getData());
                                            getContext().startActivity(intent);

                                        }else {
                                            ToastHelper.showToastShort(livelist.getMessage());
                                        }

                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        hideProgressBar();
                                        ToastHelper.showToastShort("暂无内容");

                                    }
                                }, new Action() {
                                    @Override
                                    public void run() throws Exception {
                                    }
                                });

                    }

                }else if (gridlist.get(position).getType() == 7) { //生活服务

                    Intent intent = new Intent();
                    intent.setClass(getContext(), LifeActivity.class);
                    // The value is parsed as an int, so a non-numeric value is passed as -1.
                    intent.putExtra("send_int",parseInt(gridlist.get(position).getValue()));
                    getContext().startActivity(intent);

                }else if (gridlist.get(position).getType() == 8) { //积分商城

                    Intent intent = new Intent();
                    // Without a logged-in user, the tap goes to the login screen instead of the
                    // credit shop.
                    if(MyApplication.getInstance().getCurrentUser()==null){

                        intent.setClass(getContext(), UserLoginActivity.class);

                    }else {
                        intent.setClass(getContext(), CreditActivity.class);

                    }
                     getContext().startActivity(intent);

                }else if (gridlist.get(position).getType() == 10){

                    // Type 10 behaves like the default branch of type 3.
                    NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "FragmentColNews", gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());



                }

            }
        });
        gridview.setAdapter(adapter);
    }
    /**
     * The dialog can be dismissed with back but not by touching outside it; hideProgressBar closes
     * it with cancel.
     */
    public void showProgressBar() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage("正在加载...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }
    /**
     * Expects showProgressBar to have run first, since that is the only place the dialog is
     * created.
     */
    public void hideProgressBar() {

        mProgressDialog.cancel();
    }
    /**
     * Returns -1 instead of throwing when str is null or not a valid int: "42" gives 42, while
     * "4a" and "" give -1. Callers pass the result on as an id, so -1 reaches the next screen
     * unchanged.
     */
    public int parseInt(String str) {
        try {
           int i=Integer.parseInt(str);
            return i;

        } catch (NumberFormatException e) {

        }

                return   -1;

    }

    /**
     * Builds grid items from life-service side entries and opens FragmentLife for a tapped one,
     * passing the item's lmid and a banner flag of 1.
     */
    public void attachEntity_Life(List<LifeData.LifeSidelist> list) {
        //网格列表
        gridview .setHasFixedSize(true);
        // The cast requires the grid's parent in the inflated layout to be a LinearLayout; the
        // margins are 20 pixels on the left and right.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) gridview.getLayoutParams();
        layoutParams.setMargins(20,0,20,0);
        gridview.setLayoutParams(layoutParams);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 4);
        gridview.setLayoutManager(linearLayoutManager);

        for (int i = 0; i < list.size(); i++) {
            // Each item takes the entry's image (empty when null), name, cancomment value and id,
            // and the remaining arguments are the same fixed values for every entry.
            HomeGridItem item = new HomeGridItem(1, list.get(i).getImg() == null ? "" : list.get(i).getImg(), list.get(i).getName(), list.get(i).getCancomment(), "", list.get(i).getId(),0,1);
            gridlist.add(item);
        }
        BaseRecyclerViewAdapter adapter;
        adapter = new LifeGridAdapter(gridview, gridlist);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {

                // Unlike attachEntity, a tap here ignores type and style and always opens
                // FragmentLife.
                NewsUtil.GoTypeinforActivity(getContext(), gridlist.get(position).getLmid(), "FragmentLife", gridlist.get(position).getTitle(),1);

            }
        });
        gridview.setAdapter(adapter);
    }
}
