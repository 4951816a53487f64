/*
 * Lists records from the getmyservice endpoint in a RecyclerView, with pull-to-refresh and paging
 * that starts when the list is scrolled. finishCreateView sets up the list and the refresh layout,
 * then hands off to onUserVisible, which decides whether to run the first loadData; loadData
 * replaces newsList. Scrolling near the end calls loadMoreData, which appends the next page, keyed
 * by the id of the last item held. The adapter shares newsList by reference, so each change is
 * followed by notifyDataSetChanged on the header/footer wrapper. A short page removes the footer,
 * and finishLoadData adds it back after each full load.
 */
package com.smart.core.xwmcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.creditshop.ApiSigner;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XWMMyApplyFragment extends RxLazyFragment {
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    /**
     * A load-more page with fewer items than this is taken as the last one: 5 rows (5 < 8) removes
     * the footer, while exactly 8 rows keeps it so another page can be asked for.
     */
    private static final int PAGE_SIZE = 8;

    private int preCount = 0;
    /**
     * Set once the first load has started from onUserVisible; with lazy loading it keeps later
     * visibility calls from loading again.
     */
    private boolean isInit = false;
    /**
     * True from the moment a pull-to-refresh starts until finishLoadData runs; the touch listener
     * reads it to block the list during that time.
     */
    private boolean mIsRefreshing = false;
    /**
     * Footer row shown while the next page loads; it is inflated once and put back by
     * finishLoadData after a short page removes it.
     */
    private View loadMoreView = null;
    private XWMmyOrderAdapter mAdapter = null;
    /**
     * Wraps mAdapter and is the adapter actually set on the RecyclerView, so every data-change
     * notification goes through it.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Backing list given to the adapter; it is changed in place with clear and addAll and never
     * reassigned, so the adapter always sees the current rows.
     */
    private List<XWMOrderDetail.OrderDetail> newsList = new ArrayList<>();
    /**
     * Defaults to true; when false, onUserVisible loads on every call.
     */
    private boolean islazyload = true;
    /**
     * Returning true from onTouch consumes the event, so taps and drags on the list are ignored
     * while a refresh runs and pass through again once mIsRefreshing is false.
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //刷新时拦截触摸
                return mIsRefreshing;
            }
        });
    }

    /**
     * Needs mHeaderFooterViewAdapter to exist already, so initRecyclerView calls it only after the
     * wrapper is created; the footer becomes visible only when onLoadMore fires.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);//传过来直接加载 载入部分隐藏
    }
    /**
     * Puts the lazy flag and the setMulti setting on a new instance before returning it.
     */
    public static XWMMyApplyFragment newInstance(boolean islazyload) {
        XWMMyApplyFragment columnNewsFragment = new XWMMyApplyFragment();
        columnNewsFragment.setMulti(true);
        columnNewsFragment.setIslazyload(islazyload);
        return columnNewsFragment;

    }
    /**
     * The null check covers calls made after unbind, which sets the bound view fields back to
     * null.
     */
    public void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }
    /**
     * Order matters: the wrapper must be set before createLoadMoreView adds the footer, and the
     * scroll listener uses the same LinearLayoutManager that lays out the list.
     */
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new XWMmyOrderAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder vh) {
                // Opens XWMRequestDetailActivity for the tapped row, passing its id as send_int
                // along with the fixed extras send_int_string 1 and type 0.
                Intent intent=new Intent();
                intent.setClass(getContext(), XWMRequestDetailActivity.class);
                intent.putExtra("send_int", newsList.get(position).getId());
                intent.putExtra("send_int_string", 1);
                intent.putExtra("type", 0);
                getContext().startActivity(intent);
            }
        });

        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createLoadMoreView();
        // The scroll listener calls onLoadMore; the footer is shown after the request has been
        // sent, and the request's callbacks hide it again.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                //显示加载进度条
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
    }
    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loadData so touches stay blocked for the whole request;
                // finishLoadData clears it on both the success and the error path.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }
    public void loadMoreData() {
        // Does nothing on an empty list, because the request needs the id of the last item as lid;
        // for example, if the last row has id 42 the request carries lid=42 and the reply is
        // appended after that row.
        if(newsList.size()>0)
        {
            showProgress();
            String temp= DateUtil.getTempDate();
            HashMap<String,Object> map=new HashMap<>();
            // The DateUtil timestamp and the parameter map go to ApiSigner, and the returned
            // signature is then stored under sid.
            String sign= ApiSigner.signRequest(new StringBuilder().append(temp),map,
                    "apitoken","time",temp);
            map.put("sid",sign);
            int msgid=newsList.get(newsList.size()-1).getId();
            map.put("lid",msgid);
            RetrofitHelper.getXWMAPI().getmyservicemore(map)
                    .compose(this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object result) throws Exception {
                            if(result!=null)
                            {
                                XWMmyOrderList res=(XWMmyOrderList)result;
                                // Only status 1 counts as success; any other status, or a null
                                // result, leaves newsList as it was but still reaches
                                // finishLoadMoreData.
                                if (res.getStatus() == 1) {
                                    // No data means there are no more pages, so the footer is
                                    // hidden and taken off; the next full load puts it back.
                                    if (res.getData() == null) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    } else {
                                        if (res.getData().size() < PAGE_SIZE) {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        // A short page is still appended; only the footer goes.
                                        newsList.addAll(res.getData());
                                    }
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error newsList has not changed, so the footer and the progress
                            // view are hidden without notifying the adapter.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgress();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            loadMoreView.setVisibility(View.GONE);
                            hideProgress();
                        }
                    });
        }
    }
    public void showProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }
    //设置风格
    public void SetStyle() {
        // Only redraws the rows through the wrapper adapter.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }
    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        // Marks the views as ready so the onUserVisible call right after can load; with lazy
        // loading the request still waits until isVisibleToUser is true.
        isDataLoaded = true;
        onUserVisible();
    }
    /**
     * Ends both the first load and a refresh: it stops the refresh spinner, puts the footer back
     * if a short page removed it so paging works again on the reloaded list, redraws the rows and
     * unblocks touches.
     */
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if(mHeaderFooterViewAdapter.getFooterViews().size()==0)
        {
            if(loadMoreView!=null)
            {
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        mIsRefreshing = false;
    }
    public void finishLoadMoreData() {
        // Runs after a handled load-more reply so the appended rows appear, then hides the footer
        // and the progress view.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    public boolean islazyload() {
        return islazyload;
    }

    @Override
    public void loadData() {
        String temp= DateUtil.getTempDate();
        HashMap<String,Object> map=new HashMap<>();
        String sign= ApiSigner.signRequest(new StringBuilder().append(temp),map,
                "apitoken","time",temp);
        map.put("sid",sign);
        RetrofitHelper.getXWMAPI().getmyservice(map)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        if(result!=null)
                        {
                            XWMmyOrderList res =(XWMmyOrderList)result;
                            if(res.getStatus()==1) {
                                if (res.getData() != null) {
                                    newsList.clear();
                                    newsList.addAll(res.getData());
                                }
                            }
                        }
                        hideProgress();
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgress();
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    @Override
    public void onUserVisible() {
        if (islazyload) {
            if (!isDataLoaded||!isVisibleToUser||isInit) {
                //懒加载：已加载过则只结束加载状态
                if (isDataLoaded && isVisibleToUser && isInit) {
                    finishLoadData();
                }
                return;
            }
        }
        showProgress();
        loadData();
        // Clearing isDataLoaded and setting isInit record that the first load has started, so the
        // lazy branch will not repeat it.
        isDataLoaded = false;
        isInit = true;
    }
}
