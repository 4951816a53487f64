/*
 * Lists sign-up records from the getmysignup endpoint in a RecyclerView, with pull-to-refresh and
 * paging driven by scrolling. Once the view is created, the list and the refresh layout are set up
 * and onUserVisible decides whether the first loadData runs; that load replaces newsList
 * wholesale. Reaching the end of the list triggers loadMoreData, which asks getmysignupmore for
 * the rows after the last held id and appends them. Tapping a row opens RecruitInfoActivity for
 * that row's info id. A flag set during pull-to-refresh makes the list ignore touches until
 * finishLoadData clears it.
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

public class XWMMyJoinFragment extends RxLazyFragment {
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    /**
     * Short-page limit for load-more: 3 returned rows (3 < 8) ends paging by removing the footer,
     * while a full 8 leaves it so the next scroll can fetch again.
     */
    private static final int PAGE_SIZE = 8;

    private int preCount = 0;
    /**
     * Becomes true when onUserVisible first starts a load, so that in lazy mode later visibility
     * calls do not reload.
     */
    private boolean isInit = false;
    /**
     * Raised by onRefresh and lowered in finishLoadData; while it is true the list's touch
     * listener swallows events.
     */
    private boolean mIsRefreshing = false;
    /**
     * Load-more footer, inflated once; a short page removes it from the wrapper and finishLoadData
     * adds it back.
     */
    private View loadMoreView = null;
    private XWMmyJoinAdapter mAdapter = null;
    /**
     * The adapter actually attached to the RecyclerView; it wraps mAdapter to hold the footer, so
     * redraws are requested on it.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Shared by reference with mAdapter and only modified in place, so the adapter's view of the
     * rows stays current.
     */
    private List<XWMMyJoinList.MyJoin> newsList = new ArrayList<>();
    /**
     * True unless newInstance is given false, in which case every onUserVisible call loads.
     */
    private boolean islazyload = true;
    /**
     * onTouch returning true marks the event as handled, so the list cannot be scrolled or tapped
     * while mIsRefreshing holds.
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
     * Relies on the wrapper already being set on the list, which initRecyclerView guarantees by
     * calling this after creating it.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(this.getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);//传过来直接加载 载入部分隐藏
    }
    /**
     * Creates the fragment and sets setMulti and the lazy flag on it before returning it.
     */
    public static XWMMyJoinFragment newInstance(boolean islazyload) {
        XWMMyJoinFragment columnNewsFragment = new XWMMyJoinFragment();
        columnNewsFragment.setMulti(true);
        columnNewsFragment.setIslazyload(islazyload);
        return columnNewsFragment;

    }
    /**
     * Safe to call after unbind: the bound progress field is null by then and the check skips it.
     */
    public void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }
    /**
     * The wrapper adapter has to be in place before the footer is added, and the load-more
     * listener is built on the same layout manager the list uses.
     */
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new XWMmyJoinAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder vh) {
                Intent intent=new Intent();
                // Opens RecruitInfoActivity with the tapped row's info id as send_int and type 1;
                // the id used for paging is a different field, getId.
                intent.setClass(getActivity(), RecruitInfoActivity.class);
                intent.putExtra("send_int", newsList.get(position).getInfoid());
                intent.putExtra("type", 1);
                getActivity().startActivity(intent);
            }
        });

        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createLoadMoreView();
        // Fired by the scroll listener near the end of the list; the footer is shown right after
        // the request is sent and is hidden by its callbacks.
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
                // Raised before the request so the list is frozen for its whole duration;
                // finishLoadData lowers it on success or error.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }
    public void loadMoreData() {
        // An empty list skips the request, since lid comes from the last row; with a last row of
        // id 17 the call sends lid=17 and the reply is added after it.
        if(newsList.size()>0)
        {
            showProgress();
            String temp= DateUtil.getTempDate();
            HashMap<String,Object> map=new HashMap<>();
            // The timestamp and the map are passed to ApiSigner, and its return value is put into
            // the map as sid.
            String sign= ApiSigner.signRequest(new StringBuilder().append(temp),map,
                    "apitoken","time",temp);
            map.put("sid",sign);
            int msgid=newsList.get(newsList.size()-1).getId();
            map.put("lid",msgid);
            RetrofitHelper.getXWMAPI().getmysignupmore(map)
                    .compose(this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object result) throws Exception {
                            if(result!=null)
                            {
                                XWMMyJoinList res=(XWMMyJoinList)result;
                                // Status 1 is the only success case; a null result or another
                                // status changes nothing but still runs finishLoadMoreData.
                                if (res.getStatus() == 1) {
                                    // Null data is read as the end of the list: the footer is
                                    // hidden and detached until the next full load re-adds it.
                                    if (res.getData() == null) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    } else {
                                        if (res.getData().size() < PAGE_SIZE) {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        // Rows from a short page are still added even though the
                                        // footer was removed.
                                        newsList.addAll(res.getData());
                                    }
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // newsList is unchanged on failure, so only the footer and the
                            // progress view are hidden.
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
        // Just asks the wrapper adapter to redraw every row.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }
    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        // Flags the views as ready before onUserVisible runs; in lazy mode the load still waits
        // for isVisibleToUser.
        isDataLoaded = true;
        onUserVisible();
    }
    /**
     * Shared end step for the first load and for refreshes: it stops the spinner, re-attaches the
     * footer if paging had removed it, redraws and lets touches through again.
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
        // Called after a handled load-more reply so the new rows show, then hides the footer and
        // the progress view.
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
        RetrofitHelper.getXWMAPI().getmysignup(map)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        if(result!=null)
                        {
                            XWMMyJoinList res =(XWMMyJoinList)result;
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
        // Marks the first load as started, so the lazy checks above stop further automatic loads.
        isDataLoaded = false;
        isInit = true;
    }
}
