/*
 * Shows one list screen built from a single network call: a vertical news list, topped by an
 * optional image banner and a four-column grid filled from the same response. finishCreateView
 * builds the views, then onUserVisible decides whether to fetch. loadData sends the signed request
 * and, on the main thread, refills the three lists that the adapters and banner were given. Both
 * the success and error paths end in finishLoadData, which rebuilds the banner, stops the refresh
 * spinner, redraws the wrapped adapter and re-enables touches. The header adapter must exist
 * before createHeadView runs, and the views must be set up before any load, because the callbacks
 * use them directly.
 */
package com.smart.daozheng.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.NewsLinerAdapter;
import com.smart.daozheng.adapter.section.SingleGirdAdapter;
import com.smart.daozheng.banner.NewsBannerItemView;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SingleFragment extends RxLazyFragment {
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    private static final int PAGE_SIZE = 8;
    private int preCount = 0;
    /**
     * Set once the first load has started; after that, a lazy fragment that becomes visible again
     * only reruns finishLoadData instead of fetching.
     */
    private boolean isInit = false;
    /**
     * True from a pull-to-refresh until finishLoadData; while it is true the list swallows touch
     * events.
     */
    private boolean mIsRefreshing = false;
    private View headView = null;
    private View centerView = null;
    private BannerView bannerView = null;
    private NewsLinerAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    /**
     * These lists are handed to the adapters and banner once, then cleared and refilled in place
     * rather than reassigned.
     */
    private List<Object> bannerList = new ArrayList<>();
    private List<LmInforList.LmData> lmList = new ArrayList<>();
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();
    private SingleGirdAdapter mGirdadapter;
    private boolean islazyload = true;
    /**
     * When false, no banner header is created and bannerView stays null, so every banner call is
     * guarded by this flag.
     */
    private boolean hasbanner = true;
    private RecyclerView centercycle;

    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list cannot be scrolled or tapped
                // while a refresh is in flight.
                return mIsRefreshing;
            }
        });

    }

    private void createHeadView() {
        if (hasbanner) {
            //banner的初始化
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
            bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
            bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
            bannerView.setDefaultBackGround(R.mipmap.defaut640_360);


            // Height keeps a 16:9 ratio to screen width using integer arithmetic, e.g. 1080 px
            // wide gives 1080*9/16 = 607 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16);
            bannerView.setLayoutParams(params);

            bannerView.delayTime(5)
                    .setItemClick(new BannerView.ItemClick() {
                        @Override
                        public void onItemClick(Object entity) {
                            // Null entities are ignored; any other entity is cast, so banner data
                            // must hold BannerInfo items.
                            if (entity != null) {
                                NewsUtil.showBannerContent(getActivity(), (BannerInfoList.BannerInfo) entity);
                            }
                        }
                    })
                    .setItemViewCreate(new BannerView.ItemViewCreate() {
                        @Override
                        public View oneItemCreate(Object entity) {
                            BannerInfoList.BannerInfo bannerEntity = (BannerInfoList.BannerInfo) entity;
                            NewsBannerItemView itemView = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                            itemView.attachEntity(bannerEntity);
                            return itemView;
                        }
                    });
            // Built from the list as it stands now, which is empty on first creation;
            // finishLoadData rebuilds it after each load.
            bannerView.build(bannerList);
            // Added before the grid header so the banner sits on top.
            mHeaderFooterViewAdapter.addHeaderView(headView);
        }

        //栏目章节点击
        centerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_lmcenter, mRecyclerView, false);

        centercycle = (RecyclerView) centerView.findViewById(R.id.news_center);
        centercycle.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        centercycle.setLayoutManager(gridLayoutManager);
        mGirdadapter = new SingleGirdAdapter(getContext(), R.layout.single_gv_item, lmList);
        centercycle.setAdapter(mGirdadapter);


        mGirdadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used as an index into lmList, the list the grid adapter was
                // built from.
                NewsUtil.showLMActivity(getActivity(), lmList.get(position));
            }
        });


        mHeaderFooterViewAdapter.addHeaderView(centerView);
    }

    /**
     * Only hasbanner == 1 enables the banner; 0 or any other value disables it.
     */
    public static SingleFragment newInstance(int lmid, boolean islazyload, int hasbanner) {
        SingleFragment fragment = new SingleFragment();
        fragment.setmLmID(lmid);
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        fragment.setHasbanner(hasbanner == 1);
        return fragment;
    }

    public void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    private int mLmID;

    /**
     * Must run before any load, and must create the header adapter before createHeadView is called
     * at the end, since headers are added to it.
     */
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new NewsLinerAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // An item is marked read only when the database insert reports success, and only
                // then is its row redrawn; the detail screen opens whether or not it was already
                // read.
                if (!newsList.get(position).isReaded()) {
                    if (DBHelper.getInstance().addNews(newsList.get(position).getId())) {
                        newsList.get(position).setReaded(true);
                        NewsUtil.updateView(holder, position);
                    }
                }
                NewsUtil.showNewsContent(getActivity(), newsList.get(position));
            }
        });

        // Wrapping the news adapter lets header views sit above the news rows.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        SetRecycleNoScroll();
    }

    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loading so that touches stay blocked until finishLoadData clears the
                // flag.
                mIsRefreshing = true;
                loadData();
            }
        });
    }

    public void showProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    public void SetStyle() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        // Marking the view ready and calling onUserVisible here lets a lazy fragment that is
        // already visible start its first load right away.
        isDataLoaded = true;
        onUserVisible();
    }

    @Override
    public void loadData() {
        String date = DateUtil.getTempDate();

        HashMap<String, Object> params = new HashMap<>();
        // The current time string is passed both as the signing input and as the time parameter.
        SignUtil.putSignedParams(new StringBuilder().append(date), params, "apitoken", "time", date);

        params.put("lmid", mLmID);
        params.put("haslist", 1);
        params.put("hasbanner", hasbanner ? 1 : 0);

        // bindToLifecycle ties the request to the fragment's lifecycle; the work runs on an IO
        // thread and results arrive on the main thread, where the lists and adapters are touched.
        RetrofitHelper.getLminfolistAPI()
                .getsublmlist(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            LmInforList lmInforList = (LmInforList) o;
                            // A status other than 1 leaves all lists as they were, but the spinner
                            // and refresh state are still reset below.
                            if (lmInforList.getStatus() == 1) {
                                if (lmInforList.getData() != null) {
                                    // Each list is cleared before it is refilled, so a successful
                                    // response replaces rather than appends; e.g. a missing items
                                    // array leaves newsList empty.
                                    newsList.clear();
                                    if (lmInforList.getData().getItems() != null) {
                                        List<NewsInfoList.NewsInfo> newsInfos = NewsUtil.isRead(lmInforList.getData().getItems());
                                        newsList.addAll(newsInfos);
                                        mAdapter.notifyDataSetChanged();
                                    }

                                    lmList.clear();
                                    if (lmInforList.getData().getLmlist() != null) {
                                        List<LmInforList.LmData> lmDatas = lmInforList.getData().getLmlist();
                                        lmList.addAll(lmDatas);
                                    }
                                    mGirdadapter.notifyDataSetChanged();

                                    // The banner is not rebuilt here; finishLoadData does that
                                    // from this list.
                                    bannerList.clear();
                                    if (lmInforList.getData().getBanner() != null) {
                                        bannerList.addAll(lmInforList.getData().getBanner());
                                    }
                                } else {
                                    // When the data block is missing entirely, all three lists are
                                    // emptied so that no stale entries remain.
                                    newsList.clear();
                                    lmList.clear();
                                    bannerList.clear();
                                    mGirdadapter.notifyDataSetChanged();
                                }

                            }
                        }
                        // Runs for null and failed-status responses too, so the spinner stops
                        // after every reply.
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
     * Shared ending for every load and for each later visit; the null checks matter because the
     * bindings are cleared on unbind.
     */
    public void finishLoadData() {
        // bannerView only exists when hasbanner is true.
        if (hasbanner)
            bannerView.build(bannerList);
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(false);
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        mIsRefreshing = false;
    }

    @Override
    public void onUserVisible() {
       /*
        非懒加载时 每次都直接加载

        如果 islazyload==true
        isDataLoaded == true
        isVisibleToUser == true 第一次可见执行
        未初始化 执行

        重第二次执行起 执行finishLoadData()
         */
        if (islazyload) {
            // In lazy mode a fetch happens only when the view is ready, the page is visible and no
            // load has started yet; e.g. a later visit with all three true just calls
            // finishLoadData.
            if (!isDataLoaded || !isVisibleToUser || isInit) {
                if (isDataLoaded && isVisibleToUser && isInit) {
                    finishLoadData();
                }
                return;
            }
        }
        // Non-lazy fragments reach this point on every call and reload each time.
        showProgress();
        loadData();
        // Clearing isDataLoaded and setting isInit stop a lazy fragment from fetching again on
        // later visibility changes.
        isDataLoaded = false;
        isInit = true;
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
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
}
