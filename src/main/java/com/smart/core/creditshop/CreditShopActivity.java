/*
 * Shows the points shop: a two-column grid of exchangeable goods under a label with the user's
 * available points, with pull-to-refresh and paging triggered by scrolling. loadData requests the
 * first goods page and the point balance together, and a good goods response replaces mlist.
 * loadMoreData appends the next page, keyed by the last item's id. mlist is shared by reference
 * with CreditGoodsListAdapter, which sits inside a HeaderFooterViewAdapter that the RecyclerView
 * actually uses, so every change is announced through that wrapper. A load-more footer shows while
 * paging, is removed once a short page arrives, and is added back after the next full reload.
 */
package com.smart.core.creditshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.CreditGoods;
import com.smart.core.cmsdata.model.v1_1.MyCreditRecord;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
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

/**
 * 积分兑换
 */
public class CreditShopActivity extends RxBaseActivity {

    @BindView(R.id.back)
    public View back;
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    @BindView(R.id.my_credit)
    public TextView my_credit;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    /**
     * Page length expected from the server; a load-more response with fewer items, such as 5, is
     * treated as the last page.
     */
    private static final int PAGE_SIZE = 8;
    public static final int defaultValue = 0;
    private boolean isInit = false;
    /**
     * True from the start of a pull-to-refresh until finishLoadData runs; while it is set, the
     * touch listener consumes touches so the grid can't be scrolled.
     */
    private boolean mIsRefreshing = false;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private CreditGoodsListAdapter mAdapter;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private View loadMoreView = null;
    /**
     * The same list object the adapter reads; it is cleared and refilled in place, so the adapter
     * keeps seeing the current contents.
     */
    private List<CreditGoods.CreditGood> mlist = new ArrayList<>();

    private int myCredit = defaultValue;


    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_shop;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleview.setText("积分兑换");

        // The wrapper and footer must exist before loadData runs, because its callbacks go through
        // finishLoadData, which uses mHeaderFooterViewAdapter.
        initRecyclerView();
        initRefreshLayout();
        loadData();
        isInit = true;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void onPause() {
        isPause = true;
        super.onPause();
    }

    @Override
    public void onStart() {
        // Requests the goods and the balance again each time the activity starts, including on
        // return from GoodsInfoActivity.
        isPause = true;
        loadData();
        isPause = false;
        super.onStart();
    }

    private boolean isPause = false;

    @Override
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        final GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        mRecyclerView.setLayoutManager(layoutManager);

        // The RecyclerView gets the wrapper rather than mAdapter, so notifications must go to
        // mHeaderFooterViewAdapter.
        mAdapter = new CreditGoodsListAdapter(mRecyclerView, mlist);
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);


        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                Intent intent = new Intent();
                intent.setClass(CreditShopActivity.this, GoodsInfoActivity.class);
                // The click position indexes mlist directly; the goods id is passed to
                // GoodsInfoActivity under the key send_int.
                intent.putExtra("send_int",mlist.get(position).getId());
                startActivity(intent);
            }
        });

        // Must come after the wrapper is created, because the footer is added to it.
        createLoadMoreView();
        SetRecycleNoScroll();

        //加载更多
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // The footer is made visible here; when a request is actually sent, its callbacks
                // hide it again.
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };

        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
    }


    /**
     * Returning true from onTouch consumes the event, so the RecyclerView ignores touches while
     * mIsRefreshing is set and handles them normally otherwise.
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {//设置RecycleView的触摸事件屏蔽

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                //当处于刷新状态时 屏蔽recycleview 不可滑动
                return mIsRefreshing;
            }
        });
    }

    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Touches are blocked before the reload starts; finishLoadData clears the flag
                // when the goods request succeeds or fails.
                mIsRefreshing = true;
                // 下拉刷新
                loadData();

                if (mLoadMoreOnScrollListener != null) {
                    // The scroll listener's count is reset along with the reload, since a
                    // successful reload replaces every page appended before.
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    @Override
    public void loadData() {
        // One map carries the signature for both the goods request and the balance request.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("sid", ApiSigner.signRequest(new StringBuilder(time),
                requestMap,
                "apitoken", "time", time));


        // bindToLifecycle ties the request to the activity's lifecycle. Results arrive on the main
        // thread because the callbacks touch views.
        RetrofitHelper.getCreditAPI().getgoodlist(requestMap)
                .compose(this.<CreditGoods>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CreditGoods>() {
                    @Override
                    public void accept(CreditGoods creditGoods) throws Exception {
                        // A successful page replaces mlist as a whole; a status other than 1 or
                        // null data leaves the current list as it is. On success or error,
                        // finishLoadData then stops the spinner and notifies the wrapper.
                        if (creditGoods != null && creditGoods.getStatus() == 1) {
                            if (creditGoods.getData() != null) {

                                mlist.clear();
                                mlist.addAll(creditGoods.getData());

                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

        RetrofitHelper.getCreditAPI().getuserintegral(requestMap)
                .compose(this.<MyCreditRecord>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyCreditRecord>() {
                    @Override
                    public void accept(MyCreditRecord creditRecord) throws Exception {
                        // The label changes only on status 1 with data, for example to 可用积分:120
                        // for a balance of 120. Errors are ignored, so the previous text stays.
                        if (creditRecord != null && creditRecord.getStatus() == 1) {
                            if (creditRecord.getData() != null) {
                                myCredit = creditRecord.getData().getIntegral();
                                my_credit.setText(new StringBuilder("可用积分:").append(creditRecord.getData().getIntegral()).toString());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Ends a full reload: stops the spinner if it is showing, adds the footer back if a short page
     * removed it earlier so paging can resume, redraws through the wrapper and lets touches
     * through again.
     */
    @Override
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();

        mIsRefreshing = false;
    }

    @Override
    public void finishLoadMoreData() {
        // Ends a page load; loadMoreView must already exist, and initRecyclerView creates it.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
    }

    public void loadMoreData() {

        // Paging needs at least one item, because the last item's id is the cursor; with ids 3, 7
        // and 11, the request carries id 11.
        if (mlist.size() > 0) {
            String time = DateUtil.getTempDate();
            HashMap<String, Object> requestMap = new HashMap<>();
            SignUtil.putSignedParams(new StringBuilder(time),
                    requestMap,
                    "apitoken", "time", time);

            requestMap.put("id", mlist.get(mlist.size() - 1).getId());
            // Here sid is the current user's sid, written after SignUtil fills in the signed
            // parameters, rather than the ApiSigner value that loadData uses.
            requestMap.put("sid", MyApplication.getInstance().getCurrentUser().getSid());


            RetrofitHelper.getCreditAPI().getgoodlistmore(requestMap)
                    .compose(this.<CreditGoods>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CreditGoods>() {
                        @Override
                        public void accept(CreditGoods creditGoods) throws Exception {
                            if (creditGoods != null && creditGoods.getStatus() == 1) {
                                // Null data or a page shorter than PAGE_SIZE ends paging: the
                                // footer is hidden and removed. A short page is still appended, so
                                // 5 items are added and no footer remains, while a full page of 8
                                // is only appended.
                                if (creditGoods.getData() == null) {
                                    loadMoreView.setVisibility(View.GONE);
                                    mHeaderFooterViewAdapter.removeFootView();
                                } else if (creditGoods.getData().size() < PAGE_SIZE) {
                                    loadMoreView.setVisibility(View.GONE);
                                    mHeaderFooterViewAdapter.removeFootView();
                                    mlist.addAll(creditGoods.getData());
                                } else {
                                    mlist.addAll(creditGoods.getData());
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error the footer is only hidden; the list and the wrapper are
                            // left unchanged.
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
}
