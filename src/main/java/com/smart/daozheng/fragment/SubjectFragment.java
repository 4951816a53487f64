/*
 * Shows one special topic as a news list: a header with the topic image and title, the news items,
 * and a load-more footer. Setup builds the adapter chain (NewsLinerAdapter wrapped by
 * HeaderFooterViewAdapter) before any request, because the request callbacks write into the header
 * views and notify the wrapper. loadData signs a request with a timestamp and the column id and
 * replaces newsList. loadMore asks for the items after the last one in newsList and appends them.
 * newsList is shared by the adapter, both loaders and the click handler, and mIsRefreshing blocks
 * touch scrolling while a pull-to-refresh reload runs.
 */
package com.smart.daozheng.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.GlideOptions;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.cmsdata.model.v1_1.SubjectInfo;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.NewsLinerAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubjectFragment extends RxLazyFragment {
    /**
     * A load-more page with fewer than this many items is taken as the last one, and the footer is
     * removed.
     */
    private static final int PAGE_SIZE = 8;
    private View loadMoreView = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private int preCount = 0;
    /**
     * Set after the first request in onUserVisible, so later visible calls on a lazy page do not
     * fetch again.
     */
    private boolean isInit = false;
    /**
     * True from the start of a pull-to-refresh until finishLoadData; while true the touch listener
     * swallows every touch.
     */
    private boolean mIsRefreshing = false;
    private NewsLinerAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    /**
     * Backing list handed to the adapter by reference: loadData replaces its contents, loadMore
     * appends to it, and the click handler reads from it by position.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();
    private ColInfoList mColInfoList = null;
    private View TopView = null;
    private ImageView topimg;
    private TextView title;
    private boolean islazyload = true;
    private List<ColInfoList.ColInfo> colList = new ArrayList<>();
    /**
     * Column id sent under the key "id" with both the first-page and the load-more requests.
     */
    private int mLmID;
    //Butterknife
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    //creates a new instance of this fragment using the provided parameters
    public static SubjectFragment newInstance(int mLmID, boolean islazyload) {
        SubjectFragment fragment = new SubjectFragment();
        fragment.setmLmID(mLmID);
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        return fragment;
    }

    //block touch scrolling while refreshing
    private void SetRecycleNoScroll(){
        // Returning true consumes the touch so the list cannot be scrolled by hand; returning
        // false passes the touch on as usual.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    //create Header view
    private void createHeadView() {
        // Inflating with the RecyclerView as parent but without attaching gives the header the
        // right layout params; it becomes the first header, and the divider added below is the
        // second.
        TopView = LayoutInflater.from(getActivity())
                .inflate(R.layout.subject_top_layout, mRecyclerView, false);
        topimg = TopView.findViewById(R.id.subject_content_image);
        title= TopView.findViewById(R.id.subject_content_title);
        mHeaderFooterViewAdapter.addHeaderView(TopView);
        //Fragment中添加新闻列表的分割线
        View newsListcAeearedLine = LayoutInflater.from(getActivity()).inflate(R.layout.gov_centerlineview, mRecyclerView, false);
        mHeaderFooterViewAdapter.addHeaderView(newsListcAeearedLine);
    }

    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // The footer sits in the adapter from the start but stays hidden until onLoadMore shows
        // it.
        loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public void finishCreateView(Bundle state) {
        // initRecyclerView must run first, because the first load in onUserVisible writes to the
        // header views and notifies the wrapper adapter that it creates.
        initRecyclerView();
        initRefreshLayout();
        onUserVisible();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_subject_layout;
    }

    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        //createAdapter
        mAdapter = new NewsLinerAdapter(mRecyclerView,newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // The position is used as an index straight into newsList. The item is marked read
                // only when the database insert reports success, and then only its own row is
                // redrawn.
                if (!newsList.get(position).isReaded()) {
                    boolean b = DBHelper.getInstance().addNews(newsList.get(position).getId());
                    if (b) {
                        newsList.get(position).setReaded(true);
                        //更新
                        NewsUtil.updateView(holder, position);
                    }
                }
                // The content opens whether or not the read flag could be stored.
                NewsUtil.showNewsContent(getActivity(), newsList.get(position));
            }
        });
        // The wrapper, not mAdapter, is set on the RecyclerView, so it is the one notified after
        // list changes.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        //create HeaderView Length Image
        createHeadView();
        //create LoadMore
        createLoadMoreView();
        //add scroll listener
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore() {
                // Starts the next page request and shows the footer while it runs.
                loadMore();
                loadMoreView.setVisibility(View.VISIBLE);
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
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
                // Set before the request so touches stay blocked until finishLoadData clears the
                // flag.
                mIsRefreshing = true;
                loadData();
            }
        });
    }

    @Override
    public void loadData() {
        //对请求参数进行签名
        String tempData = DateUtil.getTempDate();
        HashMap<String,Object> params = new HashMap<>();
        // The same timestamp string is given to SignUtil as its input and under the "time" key,
        // together with the "apitoken" key.
        SignUtil.putSignedParams(new StringBuilder().append(tempData),params,"apitoken","time",tempData);
        params.put("id",mLmID);
        // The subscription is bound to the fragment lifecycle; the request runs on the io
        // scheduler and its result is handled on the main thread.
        RetrofitHelper.
                getLminfolistAPI().getallspecialinfolist(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o!=null){
                            SubjectInfo newsInfoList = (SubjectInfo) o;
                            // Only status 1 with non-null data and items replaces the list; any
                            // other reply keeps the old items, but finishLoadData still runs.
                            if (newsInfoList.getStatus() == 1 && newsInfoList.getData() != null && newsInfoList.getData().getItems() != null) {
                                // Cleared first so a refresh replaces the items instead of adding
                                // them a second time.
                                newsList.clear();
                                newsList.addAll(NewsUtil.isRead(newsInfoList.getData().getItems()));
                                //glide
                                if (newsInfoList.getData().getSpecial() != null && newsInfoList.getData().getSpecial().getImg() != null) {
                                   GlideOptions.applyOptions(GlideApp.with(getContext()).load(newsInfoList.getData().getSpecial().getImg()).fitCenter(), DiskCacheStrategy.ALL, R.mipmap.defaut640_360).into(topimg);
                                }
                                // Concatenating with an empty string turns the title into a
                                // String; a null title shows as the text null.
                                title.setText(""+newsInfoList.getData().getSpecial().getTitle());
                            }
                        }
                        // Runs for null and rejected replies too, so the refresh spinner and the
                        // touch block are always released.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error also ends the refresh, leaving the current items in place.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }

    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // loadMore removes the footer after the last page; a reload adds it back so paging can
        // start again on the new list.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
            //Footer被移除时重新添加
            if (loadMoreView != null) {
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }
        // Notifying the wrapper rebinds the headers, the items and the footer in one pass.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        mIsRefreshing = false;
    }

    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }

    //加载更多
    public void loadMore() {
        // The next page is keyed by the id of the last item, so with an empty list nothing is
        // requested and no progress is shown.
        if (newsList.size() > 0) {
            showProgress();
            String tempData = DateUtil.getTempDate();
            HashMap<String,Object> params = new HashMap<>();
            SignUtil.putSignedParams(new StringBuilder().append(tempData),params,"apitoken","time",tempData);
            params.put("infoid",newsList.get(newsList.size() -1).getId());
            params.put("id",mLmID);
            RetrofitHelper.getLminfolistAPI().getallspecialinfomore(params)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o!=null){
                                NewsInfoList response  = (NewsInfoList) o;
                                if (response.getStatus() == 1) {
                                    // A successful reply with no data is taken as the end of the
                                    // list: the footer is hidden and removed.
                                    if (response.getData() == null) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }else {
                                        // Example: a page of 5 items is under PAGE_SIZE 8, so the
                                        // 5 are appended and the footer is removed; a full page of
                                        // 8 keeps the footer for the next scroll.
                                        if (response.getData().size() < PAGE_SIZE) {
                                            //隐藏底部加载布局
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        newsList.addAll(NewsUtil.isRead(response.getData()));
                                    }
                                }
                            }
                            // Runs after every reply, refreshing the list and hiding the footer
                            // and progress.
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error the list is left as it was; only the footer and progress
                            // are hidden, and the adapter is not notified.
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

    public void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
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

    @Override
    public void onUserVisible() {
        //懒加载页只在首次满足条件时请求数据
        if(islazyload){
            // On a lazy page, a fetch happens only when isDataLoaded and isVisibleToUser are true
            // and isInit is still false. Example: on the first visible call with isDataLoaded
            // true, the page fetches and then sets isDataLoaded false and isInit true. Any later
            // call returns early, and if all three flags are true it only runs finishLoadData to
            // reset the views.
            if (isDataLoaded == false || isVisibleToUser == false || isInit == true){
                if (isDataLoaded == true && isVisibleToUser == true && isInit == true){
                    finishLoadData();
                }
                return;
            }
        }
        // A page that is not lazy reaches this point and fetches on every call.
        showProgress();
        loadData();
        // Cleared here and isInit set, so a lazy page does not fetch again until the base class
        // sets isDataLoaded once more.
        isDataLoaded = false;
        isInit = true;
    }
}
