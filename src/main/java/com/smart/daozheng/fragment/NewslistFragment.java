/*
 * Shows a searchable, paged news list with pull-to-refresh and scroll-to-load-more.
 * finishCreateView builds the list and refresh control, then loadData fetches the first page for
 * the current search key and replaces newsList. When the scroll listener reaches the end,
 * loadMoreData requests the items after the last loaded id and appends them. newsList is shared by
 * the adapter and both loaders, and the footer view is removed once a short page signals the end,
 * then put back by the next full load. mIsRefreshing links the refresh gesture to the touch
 * blocker until finishLoadData clears it.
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
import com.smart.core.circle.SessionUtil;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.NewsLinerAdapter;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewslistFragment extends RxLazyFragment{
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    /**
     * A load-more reply with fewer than this many items is taken as the last page; 5 items removes
     * the footer, 8 leaves it.
     */
    private static final int PAGE_SIZE = 8;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    private int preCount = 0;

    private boolean isInit = false;

    /**
     * Set by the refresh gesture and cleared in finishLoadData; while true the touch listener
     * consumes all list touches.
     */
    private boolean mIsRefreshing = false;

    private View loadMoreView = null;

    private NewsLinerAdapter mAdapter = null;

    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * The search key sent as "key" by both loadData and loadMoreData; empty until seach sets it.
     */
    private List<Object> bannerList = new ArrayList<>();

    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();

    private String title = "";


    public static NewslistFragment newInstance() {
        NewslistFragment fragment = new NewslistFragment();
        fragment.setMulti(false);
        return fragment;
    }

    // Swallows touches on the list while a refresh is running
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }


    private void createHeadView() {
    }

    private void createLoadMoreView() {
        // Inflated with attachToRoot false because the header/footer adapter, not the
        // RecyclerView, attaches it as a footer; this needs mHeaderFooterViewAdapter to exist
        // already.
        loadMoreView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // Stays hidden until onLoadMore shows it, and is hidden again when a load-more request
        // ends.
        loadMoreView.setVisibility(View.GONE);
    }

    public void initRecycleView() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearlayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearlayoutManager);

        // The adapter shares newsList itself, so loaders change the list in place and then notify
        // the wrapping adapter.
        mAdapter = new NewsLinerAdapter(mRecyclerView, newsList);

        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // The row is marked read only when DBHelper reports the id was added; the news
                // content opens on every click either way.
                if (!newsList.get(position).isReaded()) {
                    if (DBHelper.getInstance().addNews(newsList.get(position).getId())) {
                        newsList.get(position).setReaded(true);
                        NewsUtil.updateView(holder, position);
                    }
                }
                NewsUtil.showNewsContent(getActivity(), newsList.get(position));
            }
        });

        // The wrapper becomes the RecyclerView's adapter, so data-change notifications go through
        // mHeaderFooterViewAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createHeadView();

        createLoadMoreView();

        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearlayoutManager) {
            @Override
            public void onLoadMore() {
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
                // Set before loading so list touches are swallowed until finishLoadData resets the
                // flag.
                mIsRefreshing = true;
                loadData();

                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    // Loads the page that follows the last item in the list
    public void loadMoreData() {
        // The next page is keyed by the id of the last loaded item, so nothing is requested while
        // the list is empty.
        if (newsList.size() > 0) {
            showProgress();
            String temp = DateUtil.getTempDate();

            HashMap<String,Object> map = new HashMap<>();
            // Signs the request with the current timestamp under "apitoken" and "time", as
            // loadData does.
            SignUtil.putSignedParams(new StringBuilder().append(temp),map,"apitoken","time",temp);

            map.put("key", title);
            map.put("id", newsList.get(newsList.size() - 1).getId() + "");

            RetrofitHelper.getLminfolistAPI()
                    .searchinfomore(map)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object obj) throws Exception {
                            if (obj != null) {
                                NewsInfoList newsInfoList = (NewsInfoList) obj;
                                if (newsInfoList.getStatus() == 1) {
                                    // A short page means there is nothing more, so the footer is
                                    // removed; finishLoadData adds it back on the next full load.
                                    if (newsInfoList.getData().size() < PAGE_SIZE) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    // Appended items pass through NewsUtil.isRead before joining
                                    // the list, as in loadData.
                                    newsList.addAll(NewsUtil.isRead(newsInfoList.getData()));
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure no items are added and the adapter is not notified; only
                            // the footer and spinner are hidden.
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

    @Override
    public int getLayoutResId() {
        // This layout must contain the recycle, circle_progress and swipe_refresh_layout ids, or
        // view binding throws.
        return R.layout.fragment_col_news;
    }

    public void showProgress() {
        // mProgress is null once the view binding is cleared, so late callbacks skip the spinner
        // instead of failing.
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

    @Override
    public void finishCreateView(Bundle state) {

        // The list and its wrapper adapter must exist before loadData, whose callbacks notify
        // mHeaderFooterViewAdapter.
        initRecycleView();
        initRefreshLayout();
        showProgress();
        loadData();
        isInit = true;
    }


    @Override
    public void loadData() {
        String temp = DateUtil.getTempDate();

        HashMap<String,Object> map = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(temp),map,"apitoken","time",temp);

        map.put("key", title);

        // The session id goes out only when a user is logged in; the search itself works without
        // it.
        if(MyApplication.getInstance().getCurrentUser()!=null){
            SessionUtil.putSid(map, "sid");
        }

        RetrofitHelper.getLminfolistAPI()
                .searchinfolist(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) throws Exception {
                        if (obj != null) {
                            NewsInfoList newsInfoList = (NewsInfoList) obj;
                            // Status 1 replaces the whole list with the new page; any other status
                            // empties it, and a null reply leaves it as it was.
                            if (newsInfoList.getStatus() == 1) {
                                newsList.clear();
                                newsList.addAll(NewsUtil.isRead(newsInfoList.getData()));
                            }else{
                                newsList.clear();
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error path also calls finishLoadData, so the spinner stops and
                        // touches are released even when the request fails.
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

        // Puts back a footer removed after a short load-more page, so a fresh list can page again.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        // Releases the touch block set by the refresh gesture.
        mIsRefreshing = false;
    }

    public void finishLoadMoreData() {
        // Notifies the wrapper so rows added by loadMoreData appear.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }

    //根据输入词条搜索
    public void seach(String input) {
        // The new key replaces the whole list through loadData, and later load-more requests keep
        // using it.
        title = input;
        loadData();
    }
}
