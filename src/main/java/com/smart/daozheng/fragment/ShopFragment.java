/*
 * Shows a paged, pull-to-refresh list of news items for one column id in a RecyclerView wrapped in
 * a header/footer adapter. finishCreateView wires the list and the refresh layout, then loadData
 * fetches the first page and replaces newsList. Scrolling to the end triggers loadMoreData, which
 * requests items after the last shown id and appends them. Both requests run on the io scheduler,
 * deliver on the main thread and are bound to the fragment lifecycle. Their handlers end in
 * finishLoadData or finishLoadMoreData, which stop the spinners and redraw the list. mIsRefreshing
 * is true from a swipe until finishLoadData, and touches on the list are blocked meanwhile.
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
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.ShopAdapter;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopFragment extends RxLazyFragment {

    public ShopFragment() {

    }
    /**
     * A load-more reply shorter than this, such as 5 items against 8, is treated as the last page
     * and removes the footer.
     */
    private static final  int PAGE_SIZE =8;
    private int preCount = 0;
    /**
     * Set after the first load started from onUserVisible; with lazy loading on, it makes later
     * visibility calls skip reloading.
     */
    private boolean isInit=false;
    /**
     * True from the start of a swipe refresh until finishLoadData; while set, the touch listener
     * swallows all touches on the list.
     */
    private boolean mIsRefreshing = false;
    private View headView = null;
    private BannerView bannerView = null;
    private View loadMoreView = null;
    private ShopAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Backing list shared with ShopAdapter: loadData clears and refills it, loadMoreData appends
     * to it, and click handling reads it by position.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    /**
     * Column id sent as the lmid parameter of both list requests.
     */
    private int mLmID = 0;
    /**
     * When true, onUserVisible reloads only on the first visible call after view creation; when
     * false, every call reloads.
     */
    private boolean islazyload=true;

    /**
     * Returning mIsRefreshing from onTouch consumes every touch event during a refresh, so the
     * list cannot be scrolled or tapped until finishLoadData clears the flag.
     */
    private void SetRecycleNoScroll(){
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    /**
     * Inflates the footer with attachToRoot false because the header/footer adapter, not the
     * RecyclerView, places it. It starts hidden and is shown only while a load-more request runs.
     * It needs mHeaderFooterViewAdapter to exist, so it is called after the adapter is created.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Sets the column id and the lazy flag before the fragment is attached, so they are in place
     * when finishCreateView and onUserVisible run.
     */
    public static ShopFragment newInstance(int id,boolean lazy) {
        ShopFragment fragment = new ShopFragment();
        fragment.setmLmID(id);
        fragment.setMulti(true);
        fragment.setIslazyload(lazy);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_huodong_live;
    }
    
    public void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }
    
    /**
     * Builds the list chain: ShopAdapter over newsList, wrapped in the HeaderFooterViewAdapter
     * that the RecyclerView actually shows. The footer, the scroll listener and the touch blocking
     * are attached afterwards.
     */
    public void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ShopAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // Marks an item read only when it was unread and DBHelper reports the id as added,
                // then redraws that row; the content screen opens on every click either way.
                if(!newsList.get(position).isReaded()&&DBHelper.getInstance().addNews(newsList.get(position).getId()))
                {
                    newsList.get(position).setReaded(true);
                    NewsUtil.updateView(holder, position);
                }
                NewsUtil.showNewsContent(getContext(), newsList.get(position));
            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);        
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createLoadMoreView();
        // onLoadMore fires when the linear layout nears its end; the footer spinner becomes
        // visible while the request is in flight.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
    }

    /**
     * A swipe sets mIsRefreshing, fetches page one again and resets the scroll listener's count so
     * that load-more can trigger again on the new list.
     */
    public void setupRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshing = true;
                loadData();
                if (null != mLoadMoreOnScrollListener) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    /**
     * Pages by cursor: it sends the id of the last item in newsList along with the column id. It
     * does nothing when the list is empty, because there is no last id to send.
     */
    public void loadMoreData() {
        if (newsList.size() > 0) {
            showProgress();
            String time = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<>();
            StringBuilder signed = new StringBuilder().append(time);
            SignUtil.putSignedParams(signed, params, "apitoken", "time", time);
            params.put("lmid", mLmID);            
            params.put("id", newsList.get(newsList.size() - 1).getId());
            RetrofitHelper.getLminfolistAPI().getNewsMoreList(params)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object object) throws Exception {
                            if(object != null){
                                NewsInfoList newsInfoList=(NewsInfoList) object;
                                // Status 1 is the success case; any other status, or a null reply,
                                // appends nothing but still reaches finishLoadMoreData.
                                if(newsInfoList.getStatus()==1) {
                                    if(newsInfoList.getData() == null){
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }else{
                                        // A short page means there are no more items, so the
                                        // footer is removed; the items are still appended after
                                        // passing through NewsUtil.isRead.
                                        if(newsInfoList.getData().size()<PAGE_SIZE)
                                        {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        newsList.addAll(NewsUtil.isRead(newsInfoList.getData()));
                                    }
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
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
    
    /**
     * Redraws every row through the outer adapter, so header and footer positions are included.
     */
    public void SetStyle() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the inherited isDataLoaded flag before the first fetch so the following onUserVisible
     * call sees the view as ready.
     */
    @Override
    public void finishCreateView(Bundle state) {
        setupRecyclerView();
        setupRefreshLayout();
        isDataLoaded=true;
        loadData();
    }
    
    /**
     * Ends a first-page load. It stops the swipe indicator and puts the footer back if a short
     * final page removed it earlier. It then redraws and clears mIsRefreshing, so touches reach
     * the list again.
     */
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if(mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null)
        {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        mIsRefreshing = false;
    }
    
    /**
     * Ends a load-more: redraws with the appended items and hides the footer spinner and the
     * progress view.
     */
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }

    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }

    /**
     * Fetches the first page of the column. On status 1 the list is replaced, and a null data
     * block or null items leave it empty. Success and failure both end in finishLoadData, and the
     * completion action does nothing because the success path has already finished.
     */
    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        StringBuilder signed = new StringBuilder().append(time);
        SignUtil.putSignedParams(signed, params, "apitoken", "time", time);
        params.put("lmid", mLmID);
        RetrofitHelper.getLminfolistAPI().getcolinfoList(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        if(object != null){
                            LmInforList lmInforList=(LmInforList) object;
                            if(lmInforList.getStatus()==1) {
                                if(lmInforList.getData() != null){
                                    newsList.clear();
                                    if(lmInforList.getData().getItems() != null) {
                                        newsList.addAll(lmInforList.getData().getItems());  
                                    }
                                }else{
                                    newsList.clear();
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

    /**
     * With lazy loading on, the first visible call after finishCreateView finds isDataLoaded and
     * visibility true and isInit false, so it loads. The load sets isDataLoaded false and isInit
     * true, which makes later calls return early. Only when all three flags are true does it run
     * finishLoadData alone. With lazy loading off, every call shows the progress view and reloads.
     */
    @Override
    public void onUserVisible() {
         if(islazyload && (!isDataLoaded||!isVisibleToUser|| isInit)){
             if(isDataLoaded&&isVisibleToUser&&isInit) {
                 finishLoadData();
             }
            return;
         }

        showProgress();
        loadData();
        isDataLoaded = false;
        isInit=true;
    }
}
