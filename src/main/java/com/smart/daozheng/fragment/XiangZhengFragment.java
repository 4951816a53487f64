/*
 * Shows one column's sub-column entries as a three-column grid, optionally headed by an
 * auto-rotating banner, and fetches both from the sub-column list API. finishCreateView sets up
 * the RecyclerView and pull-to-refresh, then runs the visibility check that decides whether to
 * load. loadData refills the shared newsList and bannerList, and finishLoadData pushes them into
 * the banner and the adapter. The adapter holds newsList itself, so the lists are changed in place
 * rather than replaced. mIsRefreshing is set by a swipe and cleared when a load finishes; while it
 * is set, the list swallows touches.
 */
package com.smart.daozheng.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.XiangZhenGridViewAdapter;
import com.smart.daozheng.banner.NewsBannerItemView;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新闻列表 fragment
 */
public class XiangZhengFragment extends RxLazyFragment {
    private static final int PAGE_SIZE = 8;
    private int preCount = 0;
    /**
     * Set once the first load has started, so in lazy mode later visible passes only redraw
     * instead of fetching again.
     */
    private boolean isInit = false;
    /**
     * Set by onRefresh and cleared in finishLoadData; while true, the touch listener from
     * SetRecycleNoScroll consumes events on the list.
     */
    private boolean mIsRefreshing = false;

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    /**
     * Column id sent as lmid in every request; set through newInstance or setmLmID before any
     * load.
     */
    private int mLmID;
    private View headView = null;
    private BannerView bannerView = null;
    private XiangZhenGridViewAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    /**
     * Holds BannerInfoList.BannerInfo items from the response; the banner's item-view and click
     * callbacks cast each element to that type.
     */
    private List<Object> bannerList = new ArrayList();
    /**
     * Same list instance that mAdapter is built on, so loadData must clear and refill it rather
     * than assign a new list.
     */
    private List<LmInforList.LmData> newsList = new ArrayList();

    private boolean islazyload = true;
    /**
     * Controls both whether the header banner is built and the hasbanner flag sent with each
     * request. Set it before initRecyclerView: finishLoadData calls bannerView whenever this is
     * true, but bannerView exists only if this was true when the view was set up.
     */
    private boolean hasbanner = true;

    /**
     * The null check covers calls made before the views are bound or after the binding has cleared
     * them.
     */
    public void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // Three cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);

        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new XiangZhenGridViewAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                NewsUtil.showLMActivity(getActivity(), newsList.get(position));
            }
        });
        // Wraps the grid adapter so a header view can sit above the items; the RecyclerView gets
        // the wrapper, and every later refresh notifies the wrapper.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // Must come after mHeaderFooterViewAdapter is created, because createHeadView registers
        // the header on it.
        if (hasbanner) createHeadView();
        SetRecycleNoScroll();
    }

    public void SetStyle() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Views are configured before onUserVisible because a load's callbacks call
        // finishLoadData, which uses mHeaderFooterViewAdapter and, with a banner, bannerView.
        initRecyclerView();
        initRefreshLayout();
        // Marks the view as ready so the lazy check in onUserVisible can start the first load.
        isDataLoaded = true;
        this.onUserVisible();
    }

    public void finishLoadData() {
        // Rebuilds the banner pages from whatever bannerList holds now.
        if (hasbanner) bannerView.build(bannerList);
        // Stops the swipe indicator only if a pull-to-refresh is showing it.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);

        }

        mHeaderFooterViewAdapter.notifyDataSetChanged();

        hideProgress();
        // Lets touches reach the list again.
        mIsRefreshing = false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    public boolean isHasbanner() {
        return hasbanner;
    }

    @Override
    public void loadData() {
        String t = DateUtil.getTempDate();
        StringBuilder m = new StringBuilder().append(t);
        HashMap<String, Object> params = new HashMap<>();
        // SignUtil.putSignedParams receives a builder seeded with the timestamp, the key names
        // apitoken and time, and the timestamp itself. The column fields are added to the same map
        // afterwards.
        SignUtil.putSignedParams(m, params, "apitoken", "time", t);

        params.put("lmid", mLmID);
        // haslist is always 0. hasbanner is 1 or 0 from the field, e.g. a fragment made with
        // bannerFlag 1 sends hasbanner=1.
        params.put("haslist", 0);
        params.put("hasbanner", hasbanner ? 1 : 0);


        // bindToLifecycle ties the request to the fragment's lifecycle; the call runs on the io
        // scheduler and results arrive on the main thread, where views may be touched.
        RetrofitHelper.getLminfolistAPI()
                .getsublmlist(params)
                .compose(this.<LmInforList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        if (response != null) {
                            LmInforList entry = (LmInforList) response;
                            // The lists change only when status is 1. If data is present, both
                            // lists are replaced with whatever non-null parts came back; if data
                            // is absent, both are emptied. Any other status, or a null response,
                            // leaves the previous contents on screen.
                            if (entry.getStatus() == 1) {
                                if (entry.getData() != null) {
                                    XiangZhengFragment.this.newsList.clear();

                                    if (entry.getData().getLmlist() != null)
                                        XiangZhengFragment.this.newsList.addAll(entry.getData().getLmlist());

                                    bannerList.clear();
                                    if (entry.getData().getBanner() != null)
                                        bannerList.addAll(entry.getData().getBanner());
                                } else {
                                    XiangZhengFragment.this.newsList.clear();
                                    bannerList.clear();

                                }
                            }
                        }
                        // Runs for every response, including ones that changed nothing, so the
                        // spinner and the refresh state are always reset.
                        hideProgress();

                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // A failed request keeps the current lists but still ends the loading
                        // state, so neither the spinner nor the touch guard stays on.
                        hideProgress();
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    public void setHasbanner(boolean hasbanner) {
        this.hasbanner = hasbanner;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }

    public void showProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    public boolean islazyload() {
        return islazyload;
    }

    @Override
    public void onUserVisible() {
        if (islazyload) {
            //已准备好、当前可见且是第一次加载
            if (isDataLoaded && isVisibleToUser && !isInit) {
                showProgress();
                loadData();
                // Cleared so the lazy branch cannot fetch twice; finishCreateView sets it back to
                // true.
                isDataLoaded = false;
                isInit = true;
            } else {
                if (isDataLoaded && isVisibleToUser && isInit) {
                    finishLoadData();
                }
            }
        } else {
            //每次进来就刷新
            showProgress();
            loadData();
            isDataLoaded = false;
            isInit = true;
        }
    }

    /**
     * @param mLmID  栏目ID
     * @param lazyLoad   是否懒加载
     * @param bannerFlag      是否有头部banner
     */
    public static XiangZhengFragment newInstance(int mLmID, boolean lazyLoad, int bannerFlag) {
        XiangZhengFragment newsListFragment = new XiangZhengFragment();
        newsListFragment.setmLmID(mLmID);
        newsListFragment.setMulti(true);
        newsListFragment.setIslazyload(lazyLoad);
        // Only a bannerFlag of exactly 1 enables the banner; 0, 2 or -1 all disable it.
        newsListFragment.setHasbanner(bannerFlag == 1);
        return newsListFragment;
    }

    public static boolean getRefreshing(XiangZhengFragment object){
        return object.mIsRefreshing;
    }
    public static boolean setRefreshing(XiangZhengFragment object, boolean mIsRefreshing){
       // Returns the value just assigned.
       return object.mIsRefreshing = mIsRefreshing;
    }
    public static BannerView getBannerView(XiangZhengFragment object){
        return object.bannerView;
    }
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the touch event, so the list cannot be scrolled or
                // tapped while a refresh is running; false passes the event on as usual.
                return getRefreshing(XiangZhengFragment.this);
            }
        });
    }


    private void createHeadView() {
        // Inflated against the RecyclerView to get its layout params but not attached to it; the
        // header adapter attaches it.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16);
        bannerView.setLayoutParams(layoutParams);
        // Pages rotate with a delay of 5, and a click on a non-null page item opens that banner's
        // content.
        bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object data) {
                if (data != null)
                    NewsUtil.showBannerContent(getActivity(), (BannerInfoList.BannerInfo) data);
            }
        })
                .setItemViewCreate(new BannerView.ItemViewCreate() {
                    @Override
                    public View oneItemCreate(Object item) {
                        BannerInfoList.BannerInfo bannerInfo = (BannerInfoList.BannerInfo) item;
                        NewsBannerItemView view = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                        view.attachEntity(bannerInfo);
                        return view;
                    }
                });
        // The first build uses bannerList while it may still be empty; finishLoadData builds again
        // once data arrives.
        bannerView.build(bannerList);
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }

    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loading so the touch guard stays on for the whole request.
                mIsRefreshing = true;
                loadData();
            }
        });

    }

}
