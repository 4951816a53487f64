/*
 * Shows search results for life items in a RecyclerView wrapped by a header/footer adapter, with
 * pull-to-refresh and paging on scroll. finishCreateView wires up the list and the refresh layout,
 * then loads the first page. seach stores a keyword and reloads. loadData replaces newsList with
 * the results of a signed request, while loadMoreData appends the next batch, keyed by the last
 * item's id, and removes the footer once a short batch arrives. mIsRefreshing is set by a
 * pull-to-refresh and blocks touches on the list until finishLoadData clears it.
 */
package com.smart.daozheng.fragment;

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
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.LifeItems;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.LifeInfoActivity;
import com.smart.daozheng.adapter.section.LifeListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查询活动 fragment
 */

public class LifeSearchFragment extends RxLazyFragment {

    /**
     * The three bound views are assigned by LifeSearchFragment_ViewBinding and set back to null by
     * its unbind, which is why the progress helpers null-check mProgress.
     */
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    private int preCount = 0;
    /**
     * Set to true only after finishCreateView has built the views and started the first load.
     */
    private boolean isInit = false;

    /**
     * True from the start of a pull-to-refresh until finishLoadData runs; while it is true the
     * touch listener consumes every touch, so the list cannot be scrolled during the reload.
     */
    private boolean mIsRefreshing = false;
    /**
     * A load-more batch smaller than this counts as the last page: for example, 3 items where 5
     * would fill a page hides the loading view and removes the footer.
     */
    private static final int PAGE_SIZE = 5;

    /**
     * Footer inflated in createLoadMoreView; it is visible only while a load-more request is
     * running.
     */
    private View loadMoreView = null;//加载更多
    private LifeListAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    private List<Object> bannerList = new ArrayList<>();
    /**
     * This same instance is passed to LifeListAdapter, so loads clear it and add to it in place
     * instead of reassigning the field.
     */
    private List<LifeItems.LifeItem> newsList = new ArrayList<>();
    /**
     * Sent as "key" on every request; it is empty until seach is called, so the first load sends
     * an empty key.
     */
    private String title = "";//搜索关键字

    /**
     * No arguments are needed, because the keyword arrives later through seach.
     */
    public static LifeSearchFragment newInstance() {
        LifeSearchFragment fragment = new LifeSearchFragment();

        fragment.setMulti(false);
        return fragment;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The RecyclerView must be set up before loadData, because finishLoadData uses
        // mHeaderFooterViewAdapter, which only setupRecyclerView creates.
        setupRecyclerView();
        setupRefreshLayout();
        showProgress();
        loadData();
        isInit = true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    public void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    public void showProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    public void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new LifeListAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {

                // The position indexes newsList directly, and the item's id is passed to
                // LifeInfoActivity as "send_int".
                Intent intent = new Intent();
                intent.setClass(getContext(), LifeInfoActivity.class);
                intent.putExtra("send_int", newsList.get(position).getId());
                getContext().startActivity(intent);
            }
        });

        // Wrapping the list adapter lets a footer sit below the items; the footer is added only
        // after this wrapper exists.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createHeadView();
        createLoadMoreView();

        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // loadMoreData sends nothing while newsList is empty, but the loading view is
                // still made visible here after the call.
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };

        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
    }

    //屏蔽滑动
    private void SetRecycleNoScroll() {
        // Returning true consumes the event, so while mIsRefreshing is set the RecyclerView gets
        // no scroll gestures.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 屏蔽滑动
                return mIsRefreshing;
            }
        });
    }

    public void setupRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before the reload, so touches are blocked until finishLoadData
                // clears it; the scroll listener's count is reset along with the reload.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null)
                    mLoadMoreOnScrollListener.resetCurrentCount();
            }
        });
    }

    //头部 banner
    private void createHeadView() {

    }

    //底部：显示更多加载项
    private void createLoadMoreView() {
        // Inflating with the RecyclerView as parent but without attaching gives the view the right
        // layout params; it joins the list only as the adapter's footer.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Common end step for first loads, searches and refreshes, on both success and error.
     */
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        // Puts the footer back if an earlier short load-more batch removed it, so paging works
        // again after a new search or refresh; the size check stops it from being added twice.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null)
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        // Cleared last, which re-enables touches on the list.
        mIsRefreshing = false;
    }

    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }

    @Override
    public void loadData() {
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<String, Object>();
        StringBuilder token = new StringBuilder().append(tempDate);
        // SignUtil adds the "apitoken" and "time" entries from a builder seeded with the same
        // timestamp; loadMoreData builds its parameters the same way.
        SignUtil.putSignedParams(token, params, "apitoken", "time", tempDate);

        //搜索参数
        params.put("key", title);

        // The request runs on the io scheduler, its result is handled on the main thread, and
        // bindToLifecycle ends the subscription with the fragment.
        RetrofitHelper.getLminfolistAPI()
                .lifesearchinfolist(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            LifeItems res = (LifeItems) o;
                            // Status 1 replaces the list with the new results; any other status
                            // empties it, so results for an old keyword disappear. A null response
                            // leaves the list as it was.
                            if (res.getStatus() == 1) { //活动正常
                                getNewsList(LifeSearchFragment.this).clear();
                                getNewsList(LifeSearchFragment.this).addAll(res.getData());
                            } else {
                                getNewsList(LifeSearchFragment.this).clear();
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    // On error the list is left unchanged, but the refresh indicator and spinner
                    // still stop.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 请求失败时结束刷新状态
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }

    //查找
    public void seach(String title) {
        // The keyword stays in the field, so later load-more requests search for it too.
        this.title = title;
        loadData();
    }

    //加载更多
    public void loadMoreData() {
        // Paging needs the last item's id as a cursor, so nothing is requested while the list is
        // empty.
        if (newsList.size() > 0) {
            showProgress();
            String tempDate = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<String, Object>();
            StringBuilder token = new StringBuilder().append(tempDate);
            SignUtil.putSignedParams(token, params, "apitoken", "time", tempDate);

            //搜索参数
            params.put("key", title);
            // The last item's id is sent as a string; for example, an id of 42 becomes "42".
            params.put("id", newsList.get(newsList.size() - 1).getId() + "");

            RetrofitHelper.getLminfolistAPI()
                    .lifesearchinfomore(params)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o != null) {
                                LifeItems res = (LifeItems) o;
                                if (res.getStatus() == 1) {
                                    if (res.getData().size() < PAGE_SIZE) { //加载完
                                        loadMoreView.setVisibility(View.GONE);
                                        // After this the footer stays gone until finishLoadData
                                        // adds it back on the next full load.
                                        getHeaderFooterViewAdapter(LifeSearchFragment.this).removeFootView();
                                    }
                                    getNewsList(LifeSearchFragment.this).addAll(res.getData());
                                }
                            }
                            // Runs for any response, including a null one or one with a status
                            // other than 1, so the adapter is notified and the spinner is hidden.
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error the list is left unchanged; only the loading view and the
                            // spinner are hidden.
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

    /**
     * These static accessors reach private fields through an instance; the anonymous callbacks
     * above use getNewsList and getHeaderFooterViewAdapter.
     */
    public static HeaderFooterViewAdapter getHeaderFooterViewAdapter(LifeSearchFragment colNewsFragment) {
        return colNewsFragment.mHeaderFooterViewAdapter;
    }

    public static boolean isRefreshing(LifeSearchFragment colNewsFragment) {
        return colNewsFragment.mIsRefreshing;
    }

    /**
     * Returns the same value it stores.
     */
    public static boolean setRefreshing(
            LifeSearchFragment colNewsFragment, boolean isRefreshing) {
        colNewsFragment.mIsRefreshing = isRefreshing;
        return isRefreshing;
    }

    public static LoadMoreOnScrollListener getLoadMoreOnScrollListener(
            LifeSearchFragment colNewsFragment) {
        return colNewsFragment.mLoadMoreOnScrollListener;
    }

    public static List getNewsList(LifeSearchFragment colNewsFragment) {
        return colNewsFragment.newsList;
    }

    public static View getLoadMoreView(LifeSearchFragment colNewsFragment) {
        return colNewsFragment.loadMoreView;
    }
}
