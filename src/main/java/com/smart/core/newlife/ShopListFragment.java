/*
 * Shows the shops of one column (mLmID) as a paged list, with pull-to-refresh, a load-more footer
 * and an optional banner header. finishCreateView builds the RecyclerView, wraps ShopListAdapter
 * in a HeaderFooterViewAdapter and wires refresh, then calls onUserVisible, which starts the first
 * loadData once the view exists and the page is visible. loadData replaces newsList and bannerList
 * from the first-page request. Scrolling to the end calls loadMoreData, which requests items after
 * the last loaded id and appends them; a short page removes the footer. newsList is shared by
 * reference with the adapter, so each load mutates it and then notifies the wrapper adapter on the
 * main thread.
 */
package com.smart.core.newlife;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.LifeData;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.LifeInfoActivity;
import com.smart.daozheng.banner.NewsBannerItemView;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopListFragment extends RxLazyFragment {
    /**
     * A load-more reply shorter than this ends paging, e.g. 3 items < 5 removes the footer, while
     * exactly 5 keeps it.
     */
    private static final int PAGE_SIZE = 5;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;   //RecyclerView
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress; //加载动画
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    /**
     * Column id sent as "subclassid" in both requests; set through newInstance.
     */
    private int mLmID;     //栏目id
    private int preCount = 0;
    /**
     * Set after the first load from onUserVisible; with lazy loading on, later visible calls use
     * it to skip reloading.
     */
    private boolean isInit = false; //是否是第一次初始化
    /**
     * True from a pull-to-refresh until finishLoadData. While it is true, the touch listener
     * consumes every touch so the list can't scroll.
     */
    private boolean mIsRefreshing = false;
    private View headView = null; //头部
    private BannerView bannerView = null; //轮播
    private View loadMoreView = null; //底部
    private ShopListAdapter mAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

    /*初始化数据*/
    private List<Object> bannerList = new ArrayList<>();
    /**
     * The same list object handed to mAdapter. loadData clears and refills it, and loadMoreData
     * appends to it.
     */
    private List<NewLifeData.NewLifeItem> newsList = new ArrayList<>();
    /**
     * When true, onUserVisible loads only once the view is created and visible. When false, every
     * onUserVisible call shows progress and reloads.
     */
    private boolean islazyload=true;



    /*防止下拉刷新的时候可以上下滚动*/
    private void SetRecycleNoScroll() {
        // Returning true consumes the event before RecyclerView handles it, and false lets it
        // through.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //如果是正在刷新，就禁止recycleview滚动，如果刷新完成就可以滚动
                return mIsRefreshing;
            }
        });
    }

    /*创建头部*/
    private void createHeadView() {
        // Not attached here; it is added as a header through the wrapper adapter below.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner); //轮播
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);  //坐标点
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);    //加载图片
        /*计算轮播的大小*/
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16);
        // Height is 9/16 of the screen width in integer math, e.g. 1080 px wide gives 9720 / 16 =
        // 607 px.
        bannerView.setLayoutParams(params);
        bannerView.delayTime(5)
                .setItemClick(new BannerView.ItemClick() {
                    @Override
                    public void onItemClick(Object o) {
                        if (o != null) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), LifeInfoActivity.class);
                            // The clicked object is cast to LifeBanner, so bannerList must hold
                            // only LifeBanner entries. Its id is passed under "send_int".
                            intent.putExtra("send_int", ((LifeData.LifeBanner) o).getId()); //传入id
                            getContext().startActivity(intent);
                        }
                    }
                }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object o) {
                // The same cast rule applies here: each banner entry must be a LifeBanner.
                LifeData.LifeBanner carouselData = (LifeData.LifeBanner) o;
                NewsBannerItemView view = new NewsBannerItemView(getBannerView(ShopListFragment.this).getContext(), R.layout.widget_banner_item);
                view.attachEntity_Life(carouselData);
                return view;
            }
        });
        bannerView.build(bannerList);
        // Needs mHeaderFooterViewAdapter, which exists only after initRecycleView.
        mHeaderFooterViewAdapter.addHeaderView(headView);  //将view加入到头部里面
    }

    /*创建尾部*/
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        // Added as a footer but hidden until onLoadMore shows it.
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /*设置lmid 并多栏目为真*/
    public static ShopListFragment newInstance(int lmid,boolean islazyload) {
        // Factory that sets the column id and lazy flag on a fresh instance, leaving the empty
        // constructor for the framework.
        ShopListFragment fragment = new ShopListFragment();
        fragment.setmLmID(lmid);
        fragment.setMulti(true);//设置多栏目
        fragment.setIslazyload(islazyload);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    public void hideProgress() {
        // The views are null after the view binding is cleared, so late network callbacks don't
        // touch them.
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    /*初始化reclycleview*/
    public void initRecycleView() {
        mRecyclerView.setHasFixedSize(true);
        //创建管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        //布局管理器对象绑定到RecyclerView
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Shares newsList rather than a copy, which is why the load methods only notify and never
        // pass new data.
        mAdapter = new ShopListAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, BaseRecyclerViewAdapter.BaseViewHolder vh) {
                // Reads the item at pos straight from newsList and opens its detail by id.
                NewsUtil.GoNewLifeActivity(getContext(),
                        ((NewLifeData.NewLifeItem) getNewsList(ShopListFragment.this).get(pos)).getId()); //传入id
            }
        });
        // Every notify call in this class goes through this wrapper, not through mAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // Must follow the wrapper's creation, because the footer is added to it.
        createLoadMoreView();
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // Starts the request, then shows the footer. The request's callbacks hide it
                // again.
                loadMoreData();
                getLoadMoreView(ShopListFragment.this).setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        // Installed last, once the adapter and scroll listener are in place.
        SetRecycleNoScroll(); //防止刷新的时候recycleview可以滚动的问题
    }

    /*初始化刷新*/
    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before loadData so touches stay blocked for the whole reload;
                // finishLoadData clears it.
                setRefreshing(ShopListFragment.this, true);
                loadData();
                if (getLoadMoreOnScrollListener(ShopListFragment.this) != null) {
                    // Resets the scroll listener's count along with the reload of the first page.
                    getLoadMoreOnScrollListener(ShopListFragment.this).resetCurrentCount();
                }
            }
        });
    }

    /*加载更多*/
    public void loadMoreData() {
        // Needs at least one item, because the next page is keyed on the last item's id; with an
        // empty list nothing is requested.
        if (newsList.size() > 0) {
            showProgress();
            //获取时间
            String time = DateUtil.getTempDate();
            //签名
            HashMap<String, Object> params = new HashMap<>();
            // Signed the same way as in loadData, based on the current time string.
            SignUtil.putSignedParams(new StringBuilder(time), params, "apitoken", "time", time);
            params.put("subclassid", mLmID);
            // The paging cursor is the last loaded item's id, sent as a string.
            params.put("id", ""+newsList.get(newsList.size() - 1).getId());
            // The request runs on the io scheduler and callbacks run on the main thread;
            // bindToLifecycle ties the subscription to the fragment's lifecycle.
            RetrofitHelper.getLifeAPI().getinfolistmore(params)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o != null) {
                                // The reply is cast to ShopMoreData; status 1 counts as success.
                                ShopMoreData body = (ShopMoreData)o;
                                if (body.getStatus() == 1) {
                                    // A short page means no more data: the footer is hidden and
                                    // removed so it isn't shown again.
                                    if (body.getData().size() < PAGE_SIZE) { //小于5个 设置不再加载更多
                                        getLoadMoreView(ShopListFragment.this).setVisibility(View.GONE);
                                        getHeaderFooterViewAdapter(ShopListFragment.this).removeFootView();  //去除尾部
                                    }
                                    // New items go after the existing ones, keeping the last id as
                                    // the next cursor.
                                    getNewsList(ShopListFragment.this).addAll(body.getData()); //添加元素
                                }
                            }
                            // Runs whether or not status was 1, so the list is re-notified and the
                            // spinner stops.
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error the footer and spinner go away, but the list is not
                            // re-notified since it was not changed.
                            getLoadMoreView(ShopListFragment.this).setVisibility(View.GONE);
                            hideProgress();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            getLoadMoreView(ShopListFragment.this).setVisibility(View.GONE);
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

    /*设置样式*/
    public void SetStyle() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The order matters: the views and adapters come first, then isDataLoaded is set, because
        // onUserVisible's lazy check requires it before any load starts.
        initRecycleView();
        initRefreshLayout();
        isDataLoaded = true;
        onUserVisible();
    }

    /*加载数据结束*/
    public void finishLoadData() {
        // The null check covers a callback that arrives after unbind, and isRefreshing limits the
        // call to an active pull-to-refresh.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress(); //隐藏动画
        // Clears the touch block set by the refresh listener.
        mIsRefreshing = false;
    }

    /*加载更多结束*/
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress(); //隐藏动画
    }

    @Override
    public void loadData() {
        //获取时间
        String time = DateUtil.getTempDate();
        //签名
        HashMap<String, Object> params = new HashMap<>();
        // Signed in the same way as loadMoreData.
        SignUtil.putSignedParams(new StringBuilder(time), params, "apitoken", "time", time);
        params.put("subclassid", mLmID);
        params.put("hasbanner", 0);
        RetrofitHelper.getLifeAPI().getinfolistbycid(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            // The reply is cast to ShopData; status 1 counts as success.
                            ShopData body = (ShopData)o;
                            if (body.getStatus() == 1) { //成功
                                if (body.getData() != null) {
                                    // Replaces the items rather than appending to them. A success
                                    // with null data empties both lists, and a non-1 status leaves
                                    // them as they were.
                                    getNewsList(ShopListFragment.this).clear();
                                    if(body.getData().getItems() != null){
                                        getNewsList(ShopListFragment.this).addAll(body.getData().getItems());
                                    }
                                    getBannerList(ShopListFragment.this).clear();
                                    if(body.getData().getBanner() != null){
                                        getBannerList(ShopListFragment.this).addAll(body.getData().getBanner());
                                    }
                                } else {
                                    getNewsList(ShopListFragment.this).clear();
                                    getBannerList(ShopListFragment.this).clear();
                                }
                            }
                        }
                        // finishLoadData also hides the progress; both paths call it so the
                        // refresh spinner and touch block end for success, failure status or
                        // error.
                        hideProgress(); //隐藏动画
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgress(); //隐藏动画
                        finishLoadData();
                    }
                }, new Action() {
                    // Empty because the item and error callbacks already finish the load.
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Static accessors through which the anonymous callbacks reach this instance's fields.
     */
    public static LoadMoreOnScrollListener getLoadMoreOnScrollListener(ShopListFragment fragment) {
        return fragment.mLoadMoreOnScrollListener;
    }

    public static BannerView getBannerView(ShopListFragment fragment) {
        return fragment.bannerView;
    }

    public static View getLoadMoreView(ShopListFragment fragment) {
        return fragment.loadMoreView;
    }

    public static List getBannerList(ShopListFragment fragment) {
        return fragment.bannerList;
    }

    public static List getNewsList(ShopListFragment fragment) {
        return fragment.newsList;
    }

    public static HeaderFooterViewAdapter getHeaderFooterViewAdapter(ShopListFragment fragment) {
        return fragment.mHeaderFooterViewAdapter;
    }

    public static boolean isRefreshing(ShopListFragment fragment) {
        return fragment.mIsRefreshing;
    }

    /**
     * Returns the value it stored, so a caller can set it and test it in one expression.
     */
    public static boolean setRefreshing(ShopListFragment fragment, boolean refreshing) {
        fragment.mIsRefreshing = refreshing;
        return refreshing;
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
        if (islazyload) { //要开启懒加载
            // With lazy loading on, this returns unless the view is created, the page is visible
            // and no first load has happened yet.
            if (!isDataLoaded || !isVisibleToUser || isInit) {
                // This case is reached when finishCreateView has set isDataLoaded again after a
                // first load, e.g. a recreated view while visible. It only finishes any pending
                // refresh instead of reloading.
                if(isDataLoaded && isVisibleToUser && isInit){
                    finishLoadData();
                }
                return;
            }
        }
        showProgress();
        loadData();
        // Clearing isDataLoaded stops further lazy loads until finishCreateView sets it again;
        // isInit records that the first load has happened.
        isDataLoaded = false;
        isInit = true;
    }
}
