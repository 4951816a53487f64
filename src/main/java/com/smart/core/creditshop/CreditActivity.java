/*
 * Shows the user's credit balance and a paged list of credit records that can be filtered by type
 * (all, gained, used) through a popup. loadData fetches the balance together with the records and
 * resets the filter to type 0. GetData refetches the first page for the current type, and
 * loadMoreData appends the next page using the last record's id as a cursor. All three write into
 * mlist, which the CreditRecordAdapter shares, and then notify the HeaderFooterViewAdapter that
 * wraps it. A footer row shows while a page loads, is removed at the end of the records and is
 * re-added by finishLoadData.
 */
package com.smart.core.creditshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.CreditRecord;
import com.smart.core.cmsdata.model.v1_1.MyCreditRecord;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreditActivity extends RxBaseActivity {

    /**
     * A page shorter than this count marks the end of the records, so a page of 5 items from
     * loadMoreData removes the footer and ends paging.
     */
    private static final int PAGE_SIZE=8;
    @BindView(R.id.back)
    public View back;
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    private boolean isInit = false;
    @BindView(R.id.my_credit)
    public TextView my_credit;
    @BindView(R.id.credit_exchange)
    public TextView credit_exchange;
    @BindView(R.id.live_share)
    public ImageView exchange_record;
    @BindView(R.id.record_type)
    public TextView record_type;
    @BindView(R.id.arrow)
    public ImageView arrow;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    public static final int defaultType = 0;
    private CreditRecordAdapter mAdapter;
    /**
     * True from a pull-to-refresh until finishLoadData, and while true the touch listener from
     * SetRecycleNoScroll consumes touches so the list cannot be scrolled.
     */
    private boolean mIsRefreshing = false;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Footer row shown while a next page loads; it is removed from the wrapper adapter at the end
     * of the records and put back by finishLoadData.
     */
    private View loadMoreView = null;
    private PopupWindow morePop;
    /**
     * Tracks whether morePop is open so that a tap on record_type toggles it; the dismiss listener
     * resets it.
     */
    private boolean isMorePopShowing = false;
    /**
     * Backing list handed to CreditRecordAdapter; every load changes it in place and then notifies
     * the wrapper adapter.
     */
    private List<CreditRecord.Credit> mlist=new ArrayList<CreditRecord.Credit>();

    /*
    参数type：0全部，1获取，2使用

    点击    获取   按钮             获取 type=1

    点击    使用   按钮             获取 type=2
     */
    private int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit;
    }

    @Override
    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            // Set before the request so touches on the list stay blocked until finishLoadData
            // clears the flag.
            mIsRefreshing = true;
                // A refresh reloads only the records for the current filter, not the balance.
                GetData(type);
                if(mLoadMoreOnScrollListener!=null){
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreditActivity.this.finish();
            }
        });
        titleview.setText("兑积分");
        // The list and its footer are set up before loadData because its callbacks notify
        // mHeaderFooterViewAdapter and touch loadMoreView.
        initRecyclerView();
        initRefreshLayout();
        loadData();
        isInit = true;
        exchange_record.setBackgroundResource(R.drawable.exchange_record);
        exchange_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(CreditActivity.this, ExchangeRecordActivity.class);//兑换记录界面
                startActivity(intent);
            }
        });
        exchange_record.setVisibility(View.VISIBLE);
        credit_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(CreditActivity.this, CreditShopActivity.class);//兑换积分界面
                startActivity(intent);
            }
        });
        record_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMore(v);
            }
        });
        // The popup is built once here and reused by showMore on every tap.
        initMorePopView();
    }

    /*
    PopupWindow  更多布局
     */
    private void initMorePopView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.credit_alltype_layout, null);
        popView.findViewById(R.id.type_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record_type.setText("全部");//设置text   可以点击到下拉列表中去
                morePop.dismiss();
                // The type field is set before GetData so that pull-to-refresh and loadMoreData
                // keep using the chosen filter.
                type=0;
                GetData(0);
            }
        });
        popView.findViewById(R.id.type_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record_type.setText("获取");//设置text   可以点击到下拉列表中去
                morePop.dismiss();
                type=1;
                GetData(1);
            }
        });
        popView.findViewById(R.id.type_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record_type.setText("使用");//设置text   可以点击到下拉列表中去
                morePop.dismiss();
                type=2;
                GetData(2);
            }
        });
        // On a screen 1080 px wide the popup is 180 px wide, and its height wraps its content.
        morePop = new PopupWindow(popView, DisplayUtil.getScreenWidth(getApplicationContext()) / 6, ViewGroup.LayoutParams.WRAP_CONTENT);//设置width   为 屏幕的 1/6
        morePop.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_pop_bg));
        morePop.setAnimationStyle(R.style.MorePopupWindowStyle);
        // Focusable together with outside-touchable lets a tap outside close the popup, which runs
        // the dismiss listener below.
        morePop.setFocusable(true);
        morePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Turns the arrow back and clears the flag, so the next tap on record_type opens
                // the popup again however it was closed.
                arrow.setRotation(180);
                isMorePopShowing = false;

            }

        });
        morePop.setOutsideTouchable(true);
    }

    @Override
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new CreditRecordAdapter(mRecyclerView,mlist);

        // The record adapter is wrapped so that a footer row can follow the records.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createLoadMoreView();

        SetRecycleNoScroll();

        // GetData and pull-to-refresh call resetCurrentCount on this listener whenever the first
        // page is reloaded.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                // The footer is made visible once the request has been started, and loadMoreData's
                // callbacks hide it again.
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
    }
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so while a refresh runs the list ignores
                // drags and taps.
                return mIsRefreshing;
            }

        });
    }
    /*
    recycleview添加底部加载更多视图
     */
    private void createLoadMoreView() {
        // Inflated against mRecyclerView without attaching it, so the footer gets the list's
        // layout params.
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.layout_load_more, mRecyclerView, false);


            mHeaderFooterViewAdapter.addFooterView(loadMoreView);


        // Stays hidden until onLoadMore shows it.
        loadMoreView.setVisibility(View.GONE);
    }
    @Override
    public void loadData() {
        // A fresh timestamp is taken for each request and passed to ApiSigner.signRequest together
        // with the map.
        final String temTime = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("sid", ApiSigner.signRequest(new StringBuilder().append(temTime), map, "apitoken", "time", temTime));
        // bindToLifecycle ties the subscription to the activity's lifecycle; the request runs on
        // the io scheduler and the callbacks run on the main thread, where they update views.
        RetrofitHelper.getCreditAPI().getuserintegral(map)
                .compose(this.<MyCreditRecord>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Only a non-null response with status 1 and non-null data changes
                        // anything; the records are replaced only when the list is present, but
                        // the balance and filter are updated either way.
                        if (o != null) {
                            MyCreditRecord record=(MyCreditRecord) o;
                            if(record.getStatus()==1){
                                if(record.getData()!=null){
                                    if(record.getData().getRecords()!=null){
                                        mlist.clear();
                                        mlist.addAll(record.getData().getRecords());
                                    }
                                    myCredit=record.getData().getIntegral();
                                    my_credit.setText(""+record.getData().getIntegral());
                                    // A full reload returns to the all-records filter, so the
                                    // label and type are reset to match.
                                    record_type.setText("全部");
                                    type=0;
                                }
                            }
                        }
                        // Runs for every status, so the refresh spinner and the touch block are
                        // released.
                        finishLoadData();
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error keeps the old records but still releases the refresh state.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });

    }
    @Override
    public void finishLoadData() {
        if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Paging may have removed the footer at the end of the previous list, so it is re-added
        // and the new first page can page again.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        // Clearing the flag lets the list take touches again.
        mIsRefreshing = false;
    }

    @Override
    public void finishLoadMoreData() {
        // Records were appended to mlist, so the wrapper redraws before the loading footer is
        // hidden.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * 主动加载更多
     */

    public void loadMoreData() {
        // Paging needs a cursor, so nothing is requested while the list is empty.
        if(mlist.size()>0){
            final String temTime = DateUtil.getTempDate();
            HashMap<String, Object> map = new HashMap<>();
            SignUtil.putSignedParams(new StringBuilder().append(temTime), map, "apitoken", "time", temTime);
            map.put("type",type);
            // The id of the last loaded record is sent together with the current type to select
            // the next page.
            map.put("id",mlist.get(mlist.size() - 1).getId());
            // Here sid comes from MyApplication's current user.
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            RetrofitHelper.getCreditAPI().getintegralrecordmore(map)
                    .compose(this.<CreditRecord>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o != null) {
                                CreditRecord record=(CreditRecord) o;
                                if(record.getStatus()==1){
                                    // Null data or a short page means there are no more records,
                                    // so the footer is hidden and dropped from the wrapper until
                                    // finishLoadData puts it back.
                                    if(record.getData()==null){
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }else{
                                        // With PAGE_SIZE 8, a page of 8 keeps the footer, while a
                                        // page of 3 is appended and ends paging.
                                        if(record.getData().size()<PAGE_SIZE){
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        mlist.addAll(record.getData());
                                    }
                                }
                            }
                            finishLoadMoreData();
                        }
                    },new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed page keeps the records already shown and only hides the
                            // footer.
                            loadMoreView.setVisibility(View.GONE);
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            loadMoreView.setVisibility(View.GONE);
                        }
                    });

        }
    }
    private int myCredit=0;

    private void showMore(View v) {
        // The flag flips before the check, so successive taps open and close the popup in turn.
        isMorePopShowing = !isMorePopShowing;
        if (isMorePopShowing) {

            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Placed just below v and shifted 25 px left of its left edge.
            morePop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] -25,
                    location[1] + v.getHeight());
            // The arrow is rotated to 0 while the popup is open, and the dismiss listener turns it
            // back to 180.
            arrow.setRotation(0);
        } else {
            morePop.dismiss();
        }
    }
    private boolean isPause=false;
    @Override
    public void onPause() {
        isPause=true;
        super.onPause();
    }

    @Override
    public void onStart() {
        isPause=true;
        // Balance and records are reloaded each time the activity starts, including after
        // returning from the exchange screens opened here.
        loadData();
        isPause=false;
        super.onStart();
    }

    /**
     * The parameter hides the type field; callers either pass the field or set it just before the
     * call.
     */
    private void GetData(int type){
        // The load-more counter is reset because the list is about to be replaced by a first page.
        if(mLoadMoreOnScrollListener!=null){
            mLoadMoreOnScrollListener.resetCurrentCount();
        }
        String temTime = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(temTime), map, "apitoken", "time", temTime);
        map.put("type", type);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.getCreditAPI().getintegralrecord(map)
                .compose(this.<CreditRecord>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            CreditRecord record=(CreditRecord) o;
                            // Any non-null response clears the list, so a status other than 1
                            // leaves it empty instead of showing the previous filter's records.
                            mlist.clear();
                            if(record.getStatus()==1&&record.getData()!=null){
                                mlist.addAll(record.getData());
                            }
                        }
                        finishLoadData();
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }
}
