/*
 * Shows a paged list of news items for one column id (lmid) in a pull-to-refresh RecyclerView,
 * optionally headed by an auto-scrolling banner. finishCreateView builds the adapter chain, in
 * which HuoDongAdapter is wrapped by a HeaderFooterViewAdapter that carries the banner header and
 * the load-more footer, and then asks onUserVisible whether to fetch now. loadData replaces
 * newsList and bannerList from getcolinfoList, and finishLoadData rebuilds the banner and redraws.
 * loadMoreData appends the next page, asked for by the id of the last item held. The mIsRefreshing
 * flag is shared by the refresh listener, the touch blocker and finishLoadData.
 */
package com.smart.daozheng.fragment;

import android.graphics.Color;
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
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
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
import com.smart.daozheng.adapter.section.HuoDongAdapter;
import com.smart.daozheng.banner.NewsBannerItemView;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HuoDongFragment extends RxLazyFragment {

    /**
     * A load-more reply with fewer than this many items is taken as the last page, and the footer
     * is removed.
     */
    private static final int PAGE_SIZE = 8;

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    private int preCount = 0;
    /**
     * Set once onUserVisible has started the first load; with lazy loading on, later calls then
     * skip fetching.
     */
    private boolean isInit = false;
    /**
     * True from the swipe-refresh callback until finishLoadData; while true, the touch listener
     * swallows every touch on the list.
     */
    private boolean mIsRefreshing = false;
    /**
     * Footer row shown while a next page is fetched; removed at the end of data and re-added by
     * finishLoadData.
     */
    private View loadMoreView=null;

    private HuoDongAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Holds BannerInfoList.BannerInfo objects typed as Object for BannerView's callbacks; the same
     * instance is cleared and refilled, never replaced, because it is what bannerView.build
     * receives.
     */
    private List<Object> bannerList = new ArrayList<>();
    /**
     * Shared by reference with HuoDongAdapter, so both loads mutate it in place and then call
     * notifyDataSetChanged.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();

    private View headView = null;
    private BannerView bannerView = null;

    /**
     * When true, fetching waits until onUserVisible finds the views created and the fragment
     * visible.
     */
    private boolean islazyload=true;
    /**
     * Sent as "lmid" in both the first-page and the next-page requests.
     */
    private int lmid = 0;
    /**
     * Decides whether the header is created and is sent as "hasbanner" 1 or 0.
     */
    private boolean hasbanner=true;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    /**
     * Consuming touches during a refresh keeps the user from scrolling, which would start a
     * load-more, or tapping while the list is being replaced.
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsRefreshing) {
                    return true;//返回true表示事件被消费，不再被传递
                }
                return false;//没有消费
            }
        });
    }

    /**
     * Must run after mHeaderFooterViewAdapter exists, since it adds the header to it. The banner
     * height is width * 9 / 16 in integer math, for example 1080 px wide gives 607 px.
     */
    private void createHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView=(BannerView) headView.findViewById(R.id.news_head_banner);
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
        int width = DisplayUtil.getScreenWidth(getApplicationContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 9 / 16);
        bannerView.setLayoutParams(params);
        bannerView.delayTime(5)
                .setItemClick(new BannerView.ItemClick() {
                    @Override
                    public void onItemClick(Object bannerInfo) {
                        // A null banner entry is ignored rather than cast and opened.
                        if (bannerInfo != null) {
                            NewsUtil.showBannerContent(getActivity(), (BannerInfoList.BannerInfo) bannerInfo);
                        }
                    }
                }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object o) {
                BannerInfoList.BannerInfo bannerInfo = (BannerInfoList.BannerInfo) o;
                // Each banner page is a fresh NewsBannerItemView bound to one BannerInfo.
                NewsBannerItemView itemView = new NewsBannerItemView(getBannerView(HuoDongFragment.this).getContext(), R.layout.widget_banner_item);
                itemView.attachEntity(bannerInfo);
                return itemView;
            }
        });
        bannerView.build(bannerList);
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }

    /**
     * Needs mHeaderFooterViewAdapter; the footer is added hidden and only shown by onLoadMore.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        //第一次默认不可见
        loadMoreView.setVisibility(View.GONE);
    }

    public void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    /**
     * Order matters: the inner adapter is built first, then wrapped, and only then can the header
     * and footer be attached to the wrapper.
     */
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setBackgroundColor(Color.parseColor("#eeeeee"));

        mAdapter = new HuoDongAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // The read mark is stored through DBHelper first, and the item is marked and
                // redrawn only if that reports success; the content opens either way.
                if (!newsList.get(position).isReaded()) {
                    boolean b= DBHelper.getInstance().addNews(newsList.get(position).getId());
                    if(b){
                        newsList.get(position).setReaded(b);
                        NewsUtil.updateView(holder,position);
                    }
                }
                NewsUtil.showNewsContent(getContext(), newsList.get(position));
            }
        });

        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        if(hasbanner) createHeadView();
        createLoadMoreView();
        // onLoadMore starts the request and then shows the footer.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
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
     * Besides reloading, refresh resets the scroll listener's count so load-more detection starts
     * over on the replaced list.
     */
    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshing = true;
                loadData();
                //复位最原始的数据
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    /**
     * Only hasbanenr == 1 enables the banner; 0, 2 or any other value gives a list without a
     * header.
     */
    public static HuoDongFragment newInstance(int lmid,boolean islazyload,int hasbanenr) {
        HuoDongFragment newsFragment = new HuoDongFragment();
        newsFragment.setMulti(false);
        newsFragment.setLmid(lmid);
        newsFragment.setIslazyload(islazyload);
        if(hasbanenr==1) newsFragment.setHasbanner(true);
        else newsFragment.setHasbanner(false);
        return newsFragment;
    }

    /**
     * Setting the inherited isDataLoaded flag after the views exist lets onUserVisible's check
     * pass, so an already-visible fragment loads at once.
     */
    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();

        isDataLoaded = true;
        onUserVisible();
    }

    /**
     * Reattaches the footer if a load-more run removed it on reaching the end, so paging works
     * again after a refresh; mIsRefreshing is cleared last, which unblocks touches.
     */
    public void finishLoadData() {
        if(hasbanner) bannerView.build(bannerList);
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        // The footer check keeps the same view from being added twice.
        if(mHeaderFooterViewAdapter.getFooterViews().size()==0&&loadMoreView!=null){
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        mIsRefreshing = false;
    }

    /**
     * Runs only after a successful reply; the error path hides the footer without redrawing.
     */
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }

    /**
     * Signs the request with the current time through SignUtil. Only a reply with status 1 touches
     * the lists: null data empties both, otherwise both are replaced. Any other reply, or an
     * error, keeps the old lists and just ends the refresh UI.
     */
    @Override
    public void loadData() {
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(tempDate), params, "apitoken", "time", tempDate);
        params.put("lmid",lmid);
        params.put("hasbanner",hasbanner?1:0);

        RetrofitHelper.getLminfolistAPI().getcolinfoList(params)
                .compose(this.<LmInforList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LmInforList>() {
                    @Override
                    public void accept(LmInforList list) throws Exception {
                        if (list != null) {
                            if (list.getStatus() == 1) {
                                if (list.getData() != null) {
                                    // Clearing before the null check means a reply with null items
                                    // leaves an empty list, not the old one.
                                    getNewsList(HuoDongFragment.this).clear();
                                    if (list.getData().getItems() != null)
                                        //判断阅读状态
                                        getNewsList(HuoDongFragment.this).addAll(NewsUtil.isRead(list.getData().getItems()));
                                    getBannerList(HuoDongFragment.this).clear();
                                    if(list.getData().getBanner()!=null)
                                        getBannerList(HuoDongFragment.this).addAll(list.getData().getBanner());
                                } else {
                                    getNewsList(HuoDongFragment.this).clear();
                                    getBannerList(HuoDongFragment.this).clear();
                                }
                            }
                        }
                        // finishLoadData also hides the progress view.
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
     * With lazy loading on, the first call from finishCreateView returns while hidden; the first
     * call that finds the views ready, the fragment visible and isInit false fetches, then sets
     * isDataLoaded false and isInit true. After that, calls only redraw the held lists if
     * isDataLoaded has been set again while visible. With lazy loading off, every call fetches.
     */
    @Override
    public void onUserVisible() {
        if(islazyload){
            if (!isDataLoaded || !isVisibleToUser||isInit) {
                if (isDataLoaded && isVisibleToUser&&isInit) {
                    finishLoadData();
                }
                return;
            }
        }
        showProgress();
        loadData();

        isDataLoaded = false;
        isInit = true;
    }

    /**
     * Pages by cursor: the id of the last held item is sent, so nothing is requested while the
     * list is empty.
     */
    public void loadMoreData() {
        //请求接口
        if (newsList.size() > 0) {
            showProgress();

            String tempDate = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<>();
            SignUtil.putSignedParams(new StringBuilder().append(tempDate), params, "apitoken", "time", tempDate);
            params.put("lmid", lmid);
            final NewsInfoList.NewsInfo item = newsList.get(newsList.size() - 1);
            params.put("id", item.getId());

            RetrofitHelper.getLminfolistAPI().getNewsMoreList(params)
                    .compose(this.<NewsInfoList>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<NewsInfoList>() {
                        @Override
                        public void accept(NewsInfoList list) throws Exception {
                            if (list != null) {
                                if (list.getStatus() == 1) {
                                    if (list.getData() == null) {
                                        getLoadMoreView(HuoDongFragment.this).setVisibility(View.GONE);
                                        getHeaderFooterViewAdapter(HuoDongFragment.this).removeFootView();
                                    } else {
                                        // For example, a reply of 5 items is appended, and the
                                        // footer is hidden and removed, ending paging until a
                                        // refresh.
                                        if (list.getData().size() < PAGE_SIZE) {
                                            //隐藏加载更多的view
                                            getLoadMoreView(HuoDongFragment.this).setVisibility(View.GONE);
                                            getHeaderFooterViewAdapter(HuoDongFragment.this).removeFootView();
                                        }
                                        getNewsList(HuoDongFragment.this).addAll(NewsUtil.isRead(list.getData()));
                                    }
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error, no items are added and the footer and spinner are hidden
                            // without a redraw.
                            getLoadMoreView(HuoDongFragment.this).setVisibility(View.GONE);
                            hideProgress();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // The completion action hides the footer again after onNext, which
                            // does no harm.
                            getLoadMoreView(HuoDongFragment.this).setVisibility(View.GONE);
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

    public int getLmid() {
        return lmid;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public void setLmid(int lmid) {
        this.lmid = lmid;
    }

    public boolean isHasbanner() {
        return hasbanner;
    }

    public void setHasbanner(boolean hasbanner) {
        this.hasbanner = hasbanner;
    }

    public boolean islazyload() {
        return islazyload;
    }

    /**
     * Static accessors let the anonymous callbacks reach private fields through the fragment
     * passed in; each returns the live field, not a copy.
     */
    public static View getLoadMoreView(HuoDongFragment fragment) {
        return fragment.loadMoreView;
    }

    public static HeaderFooterViewAdapter getHeaderFooterViewAdapter(HuoDongFragment fragment) {
        return fragment.mHeaderFooterViewAdapter;
    }

    public static boolean isRefreshing(HuoDongFragment fragment) {
        return fragment.mIsRefreshing;
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setRefreshing(HuoDongFragment fragment, boolean isRefresh) {
        fragment.mIsRefreshing = isRefresh;
        return fragment.mIsRefreshing;
    }

    public static LoadMoreOnScrollListener getLoadMoreOnScrollListener(HuoDongFragment fragment) {
        return fragment.mLoadMoreOnScrollListener;
    }

    public static BannerView getBannerView(HuoDongFragment fragment) {
        return fragment.bannerView;
    }

    /**
     * Returns a raw List, which lets callbacks addAll items without a cast.
     */
    public static List getNewsList(HuoDongFragment fragment) {
        return fragment.newsList;
    }

    public static List getBannerList(HuoDongFragment fragment) {
        return fragment.bannerList;
    }
}
