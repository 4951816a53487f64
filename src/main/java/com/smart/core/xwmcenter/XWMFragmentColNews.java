/*
 * Shows one news column as a RecyclerView list with an optional banner header and a load-more
 * footer, filled from two signed API requests. finishCreateView builds the list, the header/footer
 * adapter wrapper and the views, then onUserVisible decides whether to run loadData. loadData
 * replaces newsList and bannerList and ends in finishLoadData. Scrolling near the end triggers
 * loadMoreData, which appends the next page keyed by the last item's id and ends in
 * finishLoadMoreData. The mIsRefreshing flag is shared by the pull-to-refresh listener, the touch
 * blocker and finishLoadData, and the static accessors let the anonymous callbacks reach the
 * fragment's fields.
 */
package com.smart.core.xwmcenter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述:栏目页
 */

public class XWMFragmentColNews extends RxLazyFragment {
    /**
     * Expected page length for load-more: a response with fewer items than this is taken as the
     * last page, so the footer is removed. Example: 5 items come back, 5 < 8, so the footer goes
     * and the 5 items are still appended.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * Column id sent as lmid with every request; it is set only through setmLmID, which
     * newInstance calls.
     */
    private int mLmID;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    private int preCount = 0;
    /**
     * Becomes true once the first load of a lazy fragment has started, so onUserVisible later only
     * redraws instead of requesting again.
     */
    private boolean isInit = false;
    /**
     * True from the start of a pull-to-refresh until finishLoadData runs; while true, the
     * RecyclerView's touch listener consumes every touch event.
     */
    private boolean mIsRefreshing = false;
    /**
     * initRecyclerView creates these; bannerView stays null when hasbanner is false, so every
     * banner call is guarded by that flag.
     */
    private View headView = null;
    private BannerView bannerView = null;
    private View loadMoreView = null;
    private XWMNewsLinerAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * 新闻轮播banner信息
     */
    private List<Object> bannerList = new ArrayList<>();
    /**
     * 新闻信息的list
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();

    /**
     * 是否懒加载（可见时才加载数据）
     */
    private boolean islazyload = true;
    /**
     * 是否有banner
     */
    private boolean hasbanner = true;

    /**
     * 二级分类
     */
    private int classid = -1;

    /**
     * 同步刷新状态
     *
     * @return 是否在刷新中
     */
    public static boolean isRefreshing(XWMFragmentColNews xwmFragmentColNews) {
        return xwmFragmentColNews.mIsRefreshing;
    }

    /**
     * Stores the flag and returns the same value, so a caller can use the call inline.
     */
    public static boolean setRefreshing(XWMFragmentColNews xwmFragmentColNews, boolean falg) {
        xwmFragmentColNews.mIsRefreshing = falg;
        return falg;
    }


    /**
     * Returns the fragment's own list object, not a copy, so the callbacks that clear or append
     * through it change the data the adapter was given.
     */
    public static List getNewsList(XWMFragmentColNews xwmFragmentColNews) {
        return xwmFragmentColNews.newsList;

    }

    public static List getBannerList(XWMFragmentColNews xwmFragmentColNews) {
        return xwmFragmentColNews.bannerList;
    }

    public static LoadMoreOnScrollListener getLoadMoreOnScrollListener(XWMFragmentColNews xwmFragmentColNews) {
        return xwmFragmentColNews.mLoadMoreOnScrollListener;
    }

    public static View getLoadMoreView(XWMFragmentColNews xwmFragmentColNews) {
        return xwmFragmentColNews.loadMoreView;
    }

    public static BannerView getBannerView(XWMFragmentColNews xwmFragmentColNews) {
        return xwmFragmentColNews.bannerView;
    }

    public static HeaderFooterViewAdapter getHeaderFooterViewAdapter(XWMFragmentColNews xwmFragmentColNews) {
        return xwmFragmentColNews.mHeaderFooterViewAdapter;
    }

    /**
     * 刷新期间屏蔽所有recycleview的触摸事件
     */
    private void SetRecycleNoScroll() {
        // Returning mIsRefreshing from onTouch consumes touches during a refresh, so the user
        // cannot scroll or tap rows while newsList is being cleared and refilled. When the flag is
        // false, events pass on as usual.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return mIsRefreshing;
            }
        });
    }


    /**
     * 加载头部布局
     */
    private void createHeadView() {
        // Inflated with the RecyclerView as parent but not attached, so its layout params resolve;
        // the adapter wrapper adds it as a header at the end of this method.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
        //设置圆点
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.drawable.xwmdefaut640_360);
        //设置banner的宽高
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16);
        bannerView.setLayoutParams(params);
        //开始创建view
        bannerView.delayTime(5)//设置轮播间隔时间
                .setItemClick(new BannerView.ItemClick() {//设置点击监听
                    @Override
                    public void onItemClick(Object ob) {
                        // Banner items are the NewsInfo objects from bannerList; a null item is
                        // ignored instead of opening content.
                        if (ob != null) {
                            XWMNewsUtil.showNewsContent(getActivity(), (NewsInfoList.NewsInfo) ob);
                        }
                    }
                }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object ob) {
                NewsInfoList.NewsInfo data = (NewsInfoList.NewsInfo) ob;
                XWMNewsBannerItemView xwmNewsBannerItemView = new XWMNewsBannerItemView(XWMFragmentColNews.getBannerView(XWMFragmentColNews.this).getContext(), R.layout.widget_banner_item);
                xwmNewsBannerItemView.attachEntity(data);//每一个view设置上一条数据
                return xwmNewsBannerItemView;
            }
        });
        // bannerList is empty here until loadData fills it; finishLoadData calls build again with
        // the loaded items.
        bannerView.build(bannerList);

        // Needs mHeaderFooterViewAdapter to exist already, so this method may only run from
        // initRecyclerView after the wrapper is created.
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }

    /**
     * 加载底部布局
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more,
                mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // The footer is added hidden. onLoadMore shows it, and the load-more callbacks hide it
        // again.
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * 创建栏目实例，classid为二级分类
     */

    public static XWMFragmentColNews newInstance(int lmid, boolean islazyload, int hasbanner, int classid) {
        // hasbanner arrives as an int, and only the value 1 turns the banner on; 0 or any other
        // value turns it off.
        XWMFragmentColNews fragment = new XWMFragmentColNews();
        fragment.setmLmID(lmid);
        fragment.setMulti(true);
        fragment.setClassid(classid);
        fragment.setIslazyload(islazyload);
        fragment.setHasbanner(hasbanner == 1);
        return fragment;
    }

    /**
     * Leaves classid at -1, so no classid parameter is sent with requests.
     */
    public static XWMFragmentColNews newInstance(int lmid, boolean islazyload, int hasbanner) {
        XWMFragmentColNews fragment = new XWMFragmentColNews();
        fragment.setmLmID(lmid);
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        fragment.setHasbanner(hasbanner == 1);
        return fragment;
    }

    /**
     * 显示进度条
     */
    public void showProgress() {
        // The null check lets the progress view be shown or hidden even when the view fields are
        // not bound.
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

    /**
     * 初始化recycleview
     * 使用LinearLayoutManager初始化recycleview，设置Adapter、头部和底部布局
     * 以及点击和加载更多的监听
     */
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets newsList itself; loadData and loadMoreData change that list and then
        // notify the wrapper.
        mAdapter = new XWMNewsLinerAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // An item is marked read only when it was not read yet and DBHelper.addNews
                // returns true, and only then is its row redrawn. The content screen opens in
                // every case.
                if (!newsList.get(position).isReaded()) {

                    if (DBHelper.getInstance().addNews(newsList.get(position).getId())) {
                        newsList.get(position).setReaded(true);
                        XWMNewsUtil.updateView(holder, position);
                    }
                }
                XWMNewsUtil.showNewsContent(getContext(), newsList.get(position));
            }
        });

        // The wrapper must exist before createHeadView and createLoadMoreView, because both add
        // their views to it.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        if (hasbanner) {
            createHeadView();
        }
        createLoadMoreView();

        // onLoadMore starts the request and then shows the footer. Results are delivered on the
        // main thread, so the footer is visible until one of the callbacks hides it.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                getLoadMoreView(XWMFragmentColNews.this).setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
    }

    /**
     * 初始化下拉刷新，控制变量,刷新时和刷新后的view处理
     */
    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before loadData, so touches stay blocked for the whole reload.
                // The load-more listener's count is then reset, with a null check because the
                // listener is created in initRecyclerView.
                setRefreshing(XWMFragmentColNews.this, true);
                loadData();
                if (getLoadMoreOnScrollListener(XWMFragmentColNews.this) != null)
                    getLoadMoreOnScrollListener(XWMFragmentColNews.this).resetCurrentCount();
            }
        });

    }

    /**
     * 完成界面创建后初始化列表和下拉刷新，
     * 标记视图已创建并尝试加载数据
     */
    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // Order matters: initRecyclerView creates the adapters that finishLoadData uses, and the
        // inherited isDataLoaded must be true before onUserVisible so the first lazy load can run.
        initRecyclerView();
        initRefreshLayout();
        isDataLoaded = true;
        onUserVisible();
    }

    /**
     * 新闻栏目加载更多，按当前最后一条新闻的id请求
     */
    public void loadMoreData() {
        // With an empty list there is no last id to page from, so no request is made and the
        // progress is not shown.
        if (newsList.size() > 0) {
            showProgress();
            String mCurdate = DateUtil.getTempDate();

            final HashMap<String, Object> params = new HashMap<>();
            // The request is signed with the current time string; loadData signs its requests the
            // same way.
            SignUtil.putSignedParams(new StringBuilder().append(mCurdate), params, "apitoken", "time", mCurdate);
            params.put("lmid", mLmID);
            if (classid != -1) {
                params.put("classid", classid);
            }
            // The paging key is the id of the last item currently in newsList.
            params.put("id", newsList.get(newsList.size() - 1).getId());
            RetrofitHelper.getXWMAPI().getlminfomore(params)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object loadnewsdata) throws Exception {

                            if (loadnewsdata != null) {
                                NewsInfoList xwmNewsInforList = (NewsInfoList) loadnewsdata;
                                // Only status 1 changes anything. When data is null, the footer is
                                // removed as if the last page had been reached. finishLoadMoreData
                                // runs for every successful response, whatever its status.
                                if (xwmNewsInforList.getStatus() == 1) {
                                    if (xwmNewsInforList.getData() == null) {
                                        getLoadMoreView(XWMFragmentColNews.this).setVisibility(View.GONE);
                                        getHeaderFooterViewAdapter(XWMFragmentColNews.this).removeFootView();
                                    } else {
                                        if (xwmNewsInforList.getData().size() < PAGE_SIZE) {
                                            getLoadMoreView(XWMFragmentColNews.this).setVisibility(View.GONE);
                                            getHeaderFooterViewAdapter(XWMFragmentColNews.this).removeFootView();
                                        }
                                        // New items go after the existing ones, so the positions
                                        // of rows already shown stay the same.
                                        getNewsList(XWMFragmentColNews.this).addAll(NewsUtil.isRead(xwmNewsInforList.getData()));
                                    }
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {


                            // On error the list is left as it was, and only the footer and the
                            // progress are hidden.
                            getLoadMoreView(XWMFragmentColNews.this).setVisibility(View.GONE);
                            hideProgress();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            getLoadMoreView(XWMFragmentColNews.this).setVisibility(View.GONE);
                            hideProgress();
                        }
                    });
        }

    }

    /**
     * 请求栏目新闻列表，hasbanner时一并请求banner信息
     */
    @Override
    public void loadData() {
        String mCurdate = DateUtil.getTempDate();

        final HashMap<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(mCurdate), params, "apitoken", "time", mCurdate);
        params.put("lmid", mLmID);
        if (classid != -1) {
            params.put("classid", classid);
        }
        // hasbanner is sent as 1 or 0.
        params.put("hasbanner", hasbanner ? 1 : 0);
        RetrofitHelper.getXWMAPI().getlminfolist(params).compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object loadnewsdata) throws Exception {

                        if (loadnewsdata != null) {

                            XWMNewsInforList dataBean = (XWMNewsInforList) loadnewsdata;
                            // With status 1 and data, both lists are replaced, and an empty list
                            // is used when items or banner is null. With status 1 and null data,
                            // both lists are emptied. Any other status, or a null response, leaves
                            // the lists as they were. In every case hideProgress and
                            // finishLoadData run.
                            if (dataBean.getStatus() == 1) {
                                if (dataBean.getData() != null) {
                                    getNewsList(XWMFragmentColNews.this).clear();
                                    if (dataBean.getData().getItems() != null) {
                                        getNewsList(XWMFragmentColNews.this).addAll(NewsUtil.isRead(dataBean.getData().getItems()));
                                    }

                                    getBannerList(XWMFragmentColNews.this).clear();
                                    if (dataBean.getData().getBanner() != null) {
                                        getBannerList(XWMFragmentColNews.this).addAll(dataBean.getData().getBanner());
                                    }
                                } else {
                                    getNewsList(XWMFragmentColNews.this).clear();
                                    getBannerList(XWMFragmentColNews.this).clear();
                                }
                            }
                        }
                        hideProgress();
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // The error path also calls finishLoadData, so the refresh spinner and
                        // mIsRefreshing are cleared even when the request fails.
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
     * 数据加载完成后重新build banner，
     * 结束刷新状态并通知Adapter更新界面
     */
    public void finishLoadData() {
        // bannerView exists only when hasbanner is true, so this guard keeps build from running on
        // null.
        if (hasbanner)
            bannerView.build(bannerList);
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(false);
        // Puts back the footer that loadMoreData removes at the last page, so after a refresh the
        // list can page again. The null check covers calls made before createLoadMoreView.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0)
            if (loadMoreView != null)
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        // Cleared last, so touches stay blocked until the adapter has been notified of the new
        // data.
        mIsRefreshing = false;
    }

    /**
     * 加载更多后的事件监听完成
     */
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        // loadMoreView is expected to be non-null here; createLoadMoreView sets it during
        // initRecyclerView.
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }

    /**
     * 可见时加载数据：
     * 非懒加载，或视图已创建、可见且未初始化时加载数据；
     * 懒加载且已初始化时只刷新界面
     */
    @Override
    public void onUserVisible() {

        // Trace: a lazy fragment that is created and visible has isDataLoaded true,
        // isVisibleToUser true and isInit false, so it loads and the flags change to false and
        // true. A fragment that is not lazy loads on every call. Later, when isDataLoaded is true
        // again while the fragment is visible, only finishLoadData runs, which redraws without a
        // request.
        if (!islazyload || (isDataLoaded && isVisibleToUser && !isInit)) {
            showProgress();
            loadData();
            isDataLoaded = false;
            isInit = true;
        } else if (isDataLoaded && isVisibleToUser && isInit) {
            finishLoadData();
        }
    }

    @Override
    public int getLayoutResId() {
        // The binding class looks up recycle, circle_progress and swipe_refresh_layout, so this
        // layout must contain all three ids.
        return R.layout.fragment_col_news;
    }


    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public boolean isHasbanner() {
        return hasbanner;
    }

    public void setHasbanner(boolean hasbanner) {
        this.hasbanner = hasbanner;
    }

    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }

    /**
     * 通知Adapter更新界面
     */
    public void SetStyle() {
        // Redraws every row from the current lists without requesting new data.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }


}
