/*
 * Shows one column's list of life items under an optional banner: it loads the first page from the
 * server, appends older pages as the user scrolls, and reloads on pull-to-refresh.
 * finishCreateView builds the RecyclerView and the refresh layout, then calls onUserVisible, which
 * decides whether to start loadData. The RecyclerView's adapter is wrapped in a
 * HeaderFooterViewAdapter that carries the banner header and the load-more footer. loadData and
 * loadMoreData fill the shared newsList and bannerList on the main thread and end in
 * finishLoadData or finishLoadMoreData, which rebuild the banner, notify the adapter and hide the
 * spinner. The mIsRefreshing flag is set by a pull and cleared by finishLoadData, and while it is
 * set the list swallows touches.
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
import android.widget.LinearLayout;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.LifeData;
import com.smart.core.cmsdata.model.v1_1.LifeItems;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.LifeInfoActivity;
import com.smart.daozheng.adapter.section.LifeListAdapter;
import com.smart.daozheng.banner.NewsBannerItemView;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentLife extends RxLazyFragment {
    /**
     * Builds a fragment for column lmID with multi mode on; hasbaner is an int flag where only 1
     * turns the banner header on, so 0 or 2 both leave it off.
     */
    public static FragmentLife newInstance(int lmID, boolean islazyLoad, int hasbaner) {
        FragmentLife fragment = new FragmentLife();
        fragment.setmLmID(lmID);
        fragment.setMulti(true);
        fragment.setIslazyload(islazyLoad);
        fragment.setHasbanner(hasbaner == 1);

        return fragment;
    }

    /**
     * Column id sent as "cid" on both the first-page and the load-more requests.
     */
    private int mLmID;


    private int preCount = 0;
    /**
     * Becomes true once onUserVisible has started the first load; in lazy mode it keeps later
     * visibility changes from loading again.
     */
    private boolean isInit = false;//是不是初次调用


    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    /**
     * True from the start of a pull-to-refresh until finishLoadData runs; the RecyclerView touch
     * listener returns this value, so touches are consumed during that time.
     */
    private boolean mIsRefreshing = false;

    private View headView = null;
    private BannerView bannerView = null;
    private View loadMoreView = null;
    /**
     * Expected size of one load-more page; a reply with fewer items than this is treated as the
     * last page.
     */
    private static final int PAGE_SIZE = 8;
    private LifeListAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Holds LifeData.LifeBanner objects; the banner click and item-view callbacks cast each entry
     * to that type.
     */
    private List<Object> bannerList = new ArrayList<>();
    /**
     * The same list instance the LifeListAdapter is built with, so the loaders clear and add to it
     * in place and then notify the wrapping adapter.
     */
    private List<LifeItems.LifeItem> newsList = new ArrayList<>();

    /**
     * With lazy loading on, onUserVisible loads only on the first call where the view is ready and
     * the page visible; with it off, every call loads.
     */
    private boolean islazyload = true;
    private boolean hasbanner = true;

    public FragmentLife() {
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }


    @Override
    public void finishCreateView(Bundle state) {
        initRecycleView();
        initRefreshLayout();

        // onUserVisible sets isDataLoaded back to false as soon as it starts a load.
        isDataLoaded = true;//提前设置initdata加载完毕，确保创造view后会被调用数据呢加载
        //确保调用
        onUserVisible();
    }


    //初始化列表
    public void initRecycleView() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter reads newsList directly, so loaders only need to change that list and
        // notify.
        mAdapter = new LifeListAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                Intent intent = new Intent();
                intent.setClass(FragmentLife.this.getContext(), LifeInfoActivity.class);
                // position is used as an index into newsList, and that item's id is handed to
                // LifeInfoActivity under the "send_int" extra.
                intent.putExtra("send_int", newsList.get(position).getId());
                FragmentLife.this.getContext().startActivity(intent);
            }
        });
        // We need to wrap our adapter in a HeaderFooterViewAdapter
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        // Header and footer are added only after mHeaderFooterViewAdapter exists, because both
        // creators call into it; without a banner the items start at the top.
        if (this.hasbanner) {
            //创建头view
            createHeadView();
        }


        //创建加载更多loadmore
        createLoadMoreView();

        // When the scroll listener asks for more, the request is started first and the footer is
        // then shown; finishLoadMoreData or the error and complete callbacks hide it again.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                getLoadMoreView(FragmentLife.this).setVisibility(View.VISIBLE);
            }
        };

        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
    }

    /**
     * 刷新时禁止滑动
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so while mIsRefreshing is set the list cannot
                // be scrolled or tapped.
                return isRefreshing(FragmentLife.this);
            }
        });
    }


    /**
     * 创建loadmoreview
     */
    private void createLoadMoreView() {
        // Inflated against mRecyclerView with attachToRoot false so it takes the list's layout
        // params but is attached only as a footer; it starts hidden.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more,
                mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * 创建头视图
     */
    private void createHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
        //设置bannerview大小
        int w = DisplayUtil.getScreenWidth(getApplicationContext());
        // Banner height is screen width times 9/16 in integer arithmetic, e.g. a width of 1080
        // gives 9720 / 16 = 607 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                (int) (w * 9 / 16));
        bannerView.setLayoutParams(params);
        bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object obj) {
                // Null items are ignored; others are cast to LifeData.LifeBanner and their id
                // opens LifeInfoActivity under "send_int".
                if (obj != null) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), LifeInfoActivity.class);
                    intent.putExtra("send_int", ((LifeData.LifeBanner) obj).getId());
                    getContext().startActivity(intent);
                }

            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object item) {
                LifeData.LifeBanner newData = (LifeData.LifeBanner) item;
                // Each banner page is a NewsBannerItemView filled from one LifeBanner.
                NewsBannerItemView itemView = new NewsBannerItemView(getBannerView(FragmentLife.this).getContext(), R.layout.widget_banner_item);
                itemView.attachEntity_Life(newData);

                return itemView;
            }
        });

        // Built with the still-empty bannerList; finishLoadData calls build again once banners
        // arrive.
        bannerView.build(bannerList);

        mHeaderFooterViewAdapter.addHeaderView(headView);
    }


    public void initRefreshLayout() {
        // Configure the SwipeRefreshLayout
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);//画刷颜色
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before loadData so the touch listener blocks the list until
                // finishLoadData clears it.
                setRefreshing(FragmentLife.this, true);
                loadData();
                // Reset the LoadMoreOnScrollListener
                if (getLoadMoreOnScrollListener(FragmentLife.this) != null) {
                    getLoadMoreOnScrollListener(FragmentLife.this).resetCurrentCount();
                }
            }
        });
    }


    @Override
    public void onUserVisible() {
        //懒加载模式下，只在view创建完成且可见时首次加载
        if (islazyload) {
            // Trace for lazy mode: the first call after finishCreateView with the page visible has
            // isDataLoaded true and isInit false, so it falls through to load; a call with all
            // three true only redraws through finishLoadData; any other combination does nothing.
            if (!isDataLoaded || !isVisibleToUser || isInit) {
                //已加载过的页面再次可见时，只刷新显示
                if (isDataLoaded && isVisibleToUser && isInit) {
                    finishLoadData();
                }
                return;
            }
        }
        //加载数据
        showProgress();
        // After the request starts, isDataLoaded goes false and isInit true, so the lazy checks
        // above stop this path from loading again.
        loadData();
        isDataLoaded = false;
        isInit = true;
    }

    //加载生活家页面的数据
    @Override
    public void loadData() {
        //加载数据
        String data = DateUtil.getTempDate();
        HashMap<String,Object> mapn=new HashMap<>();
        // SignUtil receives the time string, the map and the names "apitoken" and "time"; cid is
        // added afterwards.
        SignUtil.putSignedParams(new StringBuilder().append(data),mapn,
                "apitoken", "time",data);
        mapn.put("cid",this.mLmID);

        // The request runs on the io scheduler, results come back on the main thread, and
        // bindToLifecycle ties the subscription to the fragment's lifecycle.
        RetrofitHelper.getLminfolistAPI().getinfolistbycid(mapn)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object info) throws Exception {
                        if(info!=null) {
                            LifeData model = (LifeData)info;
                            // Lists change only on status 1; a null reply or another status leaves
                            // the current items and banners as they were, yet finishLoadData still
                            // runs.
                            if (model.getStatus() == 1) {
                                if (model.getData() != null) {
                                    // Clearing before adding makes a refresh replace the first
                                    // page instead of appending to it; null data empties both
                                    // lists.
                                    getNewsList(FragmentLife.this).clear();

                                    if (model.getData().getItems() != null)
                                        getNewsList(FragmentLife.this).addAll(model.getData().getItems());

                                    getBannerList(FragmentLife.this).clear();
                                    if (model.getData().getBanner() != null)
                                        getBannerList(FragmentLife.this).addAll(model.getData().getBanner());

                                } else {
                                    getNewsList(FragmentLife.this).clear();
                                    getBannerList(FragmentLife.this).clear();
                                }
                            }
                        }

                        hideProgress();
                        finishLoadData();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the old lists stay, and the screen is still finished so the
                        // spinner and refresh indicator stop.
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
     * 加载更多数据
     */
    public void loadMoreData() {
        // The last item's id is needed as a paging value, so with an empty list no request is
        // made.
        if (newsList.size() > 0) {
            showProgress();

            String data = DateUtil.getTempDate();
            HashMap<String,Object> mapn=new HashMap<>();
            SignUtil.putSignedParams(new StringBuilder().append(data),mapn,
                    "apitoken", "time",data);
            mapn.put("cid",mLmID);
            // The id of the last item currently in newsList is sent as "id" next to cid.
            mapn.put("id",newsList.get(newsList.size() - 1).getId());
            RetrofitHelper.getLminfolistAPI().getinfolistmore(mapn)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object object) throws Exception {
                            if (object != null) {
                                LifeItems listData = (LifeItems)object;

                                if (listData.getStatus() == 1) {
                                    if (listData.getData() == null) {
                                        getLoadMoreView(FragmentLife.this).setVisibility(View.GONE);
                                        //删除底部
                                        getHeaderFooterViewAdapter(FragmentLife.this).removeFootView();
                                    } else {
                                        // Example: a reply of 5 items is under PAGE_SIZE 8, so the
                                        // footer is hidden and removed and the 5 items are still
                                        // appended; a reply of 8 keeps the footer.
                                        if (listData.getData().size() < PAGE_SIZE) {
                                            getLoadMoreView(FragmentLife.this).setVisibility(View.GONE);
                                            //删除底部
                                            getHeaderFooterViewAdapter(FragmentLife.this).removeFootView();
                                        }
                                        getNewsList(FragmentLife.this).addAll(listData.getData());
                                    }
                                }
                            }

                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error only the footer and spinner are hidden; the list and
                            // adapter are left untouched.
                            getLoadMoreView(FragmentLife.this).setVisibility(View.GONE);
                            hideProgress();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            getLoadMoreView(FragmentLife.this).setVisibility(View.GONE);
                            hideProgress();
                        }
                    });
        }
    }


    /**
     * 完成数据加载操作
     */
    public void finishLoadData() {
        // bannerView exists only when hasbanner is set, so the rebuild is skipped otherwise.
        if (this.hasbanner)
            bannerView.build(bannerList);

        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        // A footer removed after the last page is put back here, so a refresh makes paging
        // possible again.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        // Clearing the flag lets touches reach the list again.
        mIsRefreshing = false;
    }

    /**
     * Redraws the list with the appended items, then hides the footer and the spinner.
     */
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }

    public void SetStyle() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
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

    public boolean isHasbanner() {
        return hasbanner;
    }

    public void setHasbanner(boolean hasbanner) {
        this.hasbanner = hasbanner;
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }

    /**
     * These static accessors let the anonymous listeners above reach private fields through the
     * fragment instance.
     */
    public static boolean isRefreshing(FragmentLife fragment) {
        return fragment.mIsRefreshing;
    }

    public static boolean setRefreshing(FragmentLife fragment, boolean isRefreshing) {
        return fragment.mIsRefreshing = isRefreshing;
    }

    public static LoadMoreOnScrollListener getLoadMoreOnScrollListener(FragmentLife fragment) {
        return fragment.mLoadMoreOnScrollListener;
    }

    public static HeaderFooterViewAdapter getHeaderFooterViewAdapter(FragmentLife fragment) {
        return fragment.mHeaderFooterViewAdapter;
    }

    public static View getLoadMoreView(FragmentLife fragment) {
        return fragment.loadMoreView;
    }

    public static List getNewsList(FragmentLife fragment) {
        return fragment.newsList;
    }

    public static List getBannerList(FragmentLife fragment) {
        return fragment.bannerList;
    }

    public static BannerView getBannerView(FragmentLife fragment) {
        return fragment.bannerView;
    }
}
