/*
 * Shows a list of live activities in a pull-to-refresh RecyclerView inside a header/footer wrapper
 * adapter, and opens an item's content when it is tapped. finishCreateView builds the list and the
 * refresh layout, marks isDataLoaded, and hands off to onUserVisible. onUserVisible uses
 * islazyload, visibility and isInit to decide whether to fetch now. loadData signs the request
 * with the time and an MD5 token, refills newsList and bannerList in place on status 1, and always
 * ends in finishLoadData. mIsRefreshing is raised by pull-to-refresh and cleared in
 * finishLoadData; while it is set, the touch listener swallows list touches.
 */
package com.smart.daozheng.fragment;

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
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.LiveHuoDongAdapter;
import com.smart.daozheng.app.MyApplication;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveHuoDongFragment extends RxLazyFragment {
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    /**
     * isInit turns true once onUserVisible starts the first fetch, which separates the first
     * visible call from later ones; mIsRefreshing is true from a pull-to-refresh until
     * finishLoadData.
     */
    private boolean isInit = false,mIsRefreshing = false;
    /**
     * True means the first fetch waits until the fragment is visible; newInstance overwrites this
     * before the view is created.
     */
    private boolean islazyload = true;
    private static final int PAGE_SIZE = 8;
    private int preCount = 0;
    /**
     * The footer view is created once in createLoadMoreView; hideLoadMore and onLoadMore use it
     * without a null check, so they assume initRecyclerView has run.
     */
    private View loadMoreView = null,headView = null;
    private BannerView bannerView = null;
    private LiveHuoDongAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * Takes the footer out of the wrapper adapter, redraws the list and hides the spinner;
     * finishLoadData is what puts the footer back after the next load.
     */
    public void hideLoadMore() {
        loadMoreView.setVisibility(View.GONE);
        mHeaderFooterViewAdapter.removeFootView();
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }
    /**
     * Refilled from the response's banner list on each status-1 load, and emptied when that
     * response carries no data.
     */
    private List<Object> bannerList = new ArrayList<>();
    /**
     * The adapter is given this same list instance, and loadData clears and refills it in place,
     * so click positions index the rows currently shown.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();
    private void SetRecycleNoScroll(){
        // 刷新时屏蔽列表触摸
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so no scroll or tap reaches the list while a
                // refresh runs; false lets it through.
                return mIsRefreshing;
            }
        });
    }
    private void createLoadMoreView() {
        // attachToRoot is false because the wrapper adapter, not the RecyclerView, places the
        // footer; it starts GONE so it shows nothing until made visible.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }
    public static LiveHuoDongFragment newInstance(boolean isNewArrival) {
        // isNewArrival is stored as islazyload: true defers the first fetch until the fragment is
        // visible, and false fetches as soon as the view is created.
        LiveHuoDongFragment fragment = new LiveHuoDongFragment();
        fragment.setMulti(false);
        fragment.setIslazyload(isNewArrival);
        return fragment;
    }
    public void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new LiveHuoDongAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // Only an unread item is written to DBHelper, and it is marked read and its row
                // redrawn only when addNews reports success; the content opens either way.
                if (!newsList.get(position).isReaded()){
                    if (DBHelper.getInstance().addNews(newsList.get(position).getId())){
                        newsList.get(position).setReaded(true);
                        NewsUtil.updateView(holder,position);
                    }
                }
                NewsUtil.showNewsContent(getContext(),newsList.get(position));
            }
        });
        // The wrapper must exist before createLoadMoreView, which adds the footer to it, and it is
        // the adapter the RecyclerView actually uses.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createLoadMoreView();
        // Scrolling to the end only hides the footer; no next page is requested, so the footer
        // stays hidden when finishLoadData re-attaches it.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                hideLoadMore();
                loadMoreView.setVisibility(View.GONE);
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
                // The flag is raised before loadData so list touches stay blocked for the whole
                // request, and the load-more listener's count is reset along with the new load.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }
    public void showProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }
    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        // Setting this before onUserVisible lets a lazy fragment that is already visible start its
        // first fetch right away; if it is hidden, nothing is fetched here.
        isDataLoaded = true;
        onUserVisible();
    }
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // The footer is re-added only when none is attached, so one removed by hideLoadMore comes
        // back once and is never added twice.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0){
            if (loadMoreView != null){
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        // Cleared last, which ends the touch block set by onRefresh.
        mIsRefreshing = false;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_huodong_live;
    }
    public boolean islazyload() {
        return islazyload;
    }
    @Override
    public void loadData() {
                /*
                直播活动列表
                apitoken = MD5（time + UserToken）
                 */
        String times = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("apitoken",
                StringUtil.md5(new StringBuilder().append(times).append(MyApplication.getInstance()
                        .getApitoken()).toString()));
        params.put("time", times);
        // The call runs on an IO thread and delivers on the main thread, and bindToLifecycle ties
        // the subscription to this fragment's lifecycle.
        RetrofitHelper
                .getLminfolistAPI()
                .getactivelist(params)
                .compose(this.<LmInforList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object liveList) throws Exception {
                        if (liveList != null) {
                            LmInforList infor =
                                    (LmInforList) liveList;
                            // Only status 1 changes the lists: any other status leaves the
                            // previous rows and banners in place, while status 1 with null data
                            // empties both.
                            if (infor.getStatus() == 1) {
                                if
                                (infor
                                            .getData()
                                            != null) {
                                    newsList
                                            .clear();
                                    if
                                    (infor
                                            .getData()
                                            .getItems()
                                            != null) {
                                        // The list returned by NewsUtil.isRead, not the raw items,
                                        // is what the adapter shows.
                                        newsList
                                                .addAll
                                                        (NewsUtil
                                                                .isRead
                                                                        (infor
                                                                                .getData()
                                                                                .getItems
                                                                                        ()));
                                    }
                                    bannerList
                                            .clear();
                                    if
                                    (infor
                                            .getData()
                                            .getBanner()
                                            != null) {
                                        bannerList
                                                .addAll
                                                        (infor
                                                                .getData()
                                                                .getBanner());
                                    }
                                } else {
                                    newsList
                                            .clear();
                                    bannerList
                                            .clear();
                                }
                            }
                        }
                        // Runs after every delivered response, whatever its status, so the spinner
                        // and the refresh state always end.
                        hideProgress();
                        finishLoadData();
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the lists are left as they were, but the same cleanup runs so
                        // the refresh indicator and the touch block do not stay on.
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
        if (!islazyload){
            showProgress();
            loadData();
            isDataLoaded = false;
            isInit = true;
        }
        else{
            if (isDataLoaded && isVisibleToUser && !isInit){
                showProgress();
                loadData();
                isDataLoaded = false;
                isInit = true;
            }
            else if (isDataLoaded && isVisibleToUser && isInit){
                finishLoadData();
            }
        }

    }
}
