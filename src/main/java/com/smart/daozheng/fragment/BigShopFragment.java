/*
 * Shows one column, chosen by mLmID, as a pull-to-refresh list: an optional banner header, a
 * two-column subject grid header, then a news list with a load-more footer. finishCreateView
 * builds the list and refresh layout, then onUserVisible decides whether to call loadData.
 * loadData sends two separate requests, one for column info (news and banners) and one for the
 * subject list. Both refill the shared lists newsList, bannerList and subjectList in place, so the
 * adapters holding those same lists show new data after notifyDataSetChanged. Scrolling near the
 * end calls loadMoreData, which pages from the last news id; while mIsRefreshing is true, touches
 * on the list are swallowed.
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
import com.smart.core.cmsdata.model.v1_1.SubjectContent;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.NewsLinerAdapter;
import com.smart.daozheng.adapter.section.SubjectGirdAdapter;
import com.smart.daozheng.app.MyApplication;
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
 * 单个栏目的Fragment：顶部为banner切换，中间为专题网格，下方为新闻列表
 */

public class BigShopFragment extends RxLazyFragment {

    /**
     * Expected size of a full page from the more-news request; a shorter page counts as the last
     * one, e.g. 5 items < 8 removes the footer.
     */
    private static final int PAGE_SIZE = 8;
    private NewsLinerAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Holds BannerInfoList.BannerInfo objects; this same instance is passed to bannerView.build,
     * so it is cleared and refilled rather than reassigned.
     */
    private List<Object> bannerList = new ArrayList<>();
    /**
     * The same instance backs NewsLinerAdapter, and click handlers index into it by position, so
     * it must be changed in place.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();
    /**
     * Backing list of mGirdadapter; loadData clears and refills it in place.
     */
    private List<SubjectContent.Subject> subjectList = new ArrayList<>();

    /**
     * Assigned by BigShopFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;


    //新闻列表数据起始条数
    private int preCount = 0;
    //专题显示Fragment数据初始化标记，为true则不加载没有显示的数据
    private boolean isInit = false;

    //页面是否在进行头部刷新（用于判断页面是否可滚动，如果为true则让滚动失效）
    private boolean mIsRefreshing = false;

    //头部banner+中心推荐 頭部和中间固定界面
    private View headView = null;
    /**
     * Only created when hasbanner is true; otherwise it stays null, so every use is guarded by
     * hasbanner.
     */
    private BannerView bannerView = null;
    /**
     * Footer view, added once and then shown or hidden; it may be detached at end of list and
     * re-added by finishLoadData.
     */
    private View loadMoreView = null;

    /**
     * Nested two-column grid inside centerView, the second header of the list.
     */
    private RecyclerView centercycle;
    private SubjectGirdAdapter mGirdadapter;
    private View centerView = null;
    ///////////////////////////////////////初始化参数区///////////////////////////////////

    //是否为懒加载
    private boolean islazyload = true;
    //该加载是否生成banner部分
    private boolean hasbanner = true;
    //lm对应的id
    private int mLmID;

    /**
     * Fragments need a public no-argument constructor; configuration is applied through the
     * setters in newInstance instead.
     */
    public BigShopFragment() {
    }

    /**
     * hasbanner is an int flag: 1 turns the banner on, any other value turns it off.
     */
    public static BigShopFragment newInstance(int lmid, boolean lazyload,
                                              int hasbanner) {
        BigShopFragment fragment = new BigShopFragment();
        fragment.setmLmID(lmid);
        fragment.setMulti(true);
        fragment.setIslazyload(lazyload);
        fragment.setHasbanner(hasbanner == 1 ? true : false);
        return fragment;
    }

    /**
     * Static accessors let the anonymous listeners below reach private state through an explicit
     * fragment instance.
     */
    public static List getNewsList(BigShopFragment fragment) {
        return fragment.newsList;
    }

    public static List getSubjectList(BigShopFragment fragment) {
        return fragment.subjectList;
    }
    public static SubjectGirdAdapter getGirdadapter(BigShopFragment fragment) {
        return fragment.mGirdadapter;
    }
    public static List getBannerList(BigShopFragment fragment) {
        return fragment.bannerList;
    }

    public static View getLoadMoreView(BigShopFragment fragment) {
        return fragment.loadMoreView;
    }

    public static HeaderFooterViewAdapter getHeaderFooterViewAdapter(BigShopFragment fragment) {
        return fragment.mHeaderFooterViewAdapter;
    }

    public static boolean isRefreshing(BigShopFragment fragment) {
        return fragment.mIsRefreshing;
    }

    /**
     * Stores the flag and returns the value that was passed in.
     */
    public static boolean setRefreshing(BigShopFragment fragment, boolean isrefresh) {
        fragment.mIsRefreshing = isrefresh;
        return isrefresh;
    }

    public static LoadMoreOnScrollListener getLoadMoreOnScrollListener(BigShopFragment fragment) {
        return fragment.mLoadMoreOnScrollListener;
    }

    public static BannerView getBannerView(BigShopFragment fragment) {
        return fragment.bannerView;
    }

    /**
     * 刷新数据时禁止列表滚动
     */
    private void SetRecycleNoScroll() {
        // Returning true consumes the touch, so the list cannot scroll while a refresh runs; the
        // flag is read on every touch, so nothing needs re-registering when it changes.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isRefreshing(BigShopFragment.this);
            }
        });
    }

    /**
     * 创建头部的显示界面
     */
    private void createHeadView() {
        // Banner height is derived from screen width at 16:9, e.g. 1080 px wide gives 1080 * 9 /
        // 16 = 607 px after integer division.
        if (hasbanner) {
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
            bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
            bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
            bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
            LinearLayout.LayoutParams parmes = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16);
            bannerView.setLayoutParams(parmes);
            bannerView.delayTime(5)
                    .setItemClick(new BannerView.ItemClick() {
                        @Override
                        public void onItemClick(Object item) {
                            // A null item in the banner is ignored on click.
                            if (item != null) {
                                NewsUtil.showBannerContent(getActivity(), (BannerInfoList.BannerInfo) item);
                            }
                        }
                    }).setItemViewCreate(new BannerView.ItemViewCreate() {
                @Override
                public View oneItemCreate(Object bnnerinfo) {
                    BannerInfoList.BannerInfo temp = (BannerInfoList.BannerInfo) bnnerinfo;
                    NewsBannerItemView newsBannerItemView = new NewsBannerItemView(BigShopFragment.this.getBannerView(BigShopFragment.this).getContext(), R.layout.widget_banner_item);
                    newsBannerItemView.attachEntity(temp);
                    return newsBannerItemView;
                }
            });
            // Built now with the current, possibly empty, list; finishLoadData builds it again
            // once banner data arrives.
            bannerView.build(bannerList);

            // Needs mHeaderFooterViewAdapter to already exist; initRecyclerView creates it before
            // calling this method.
            mHeaderFooterViewAdapter.addHeaderView(headView);
        }
        centerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_lmcenter, mRecyclerView, false);
        centercycle=  (RecyclerView) centerView.findViewById(R.id.news_center);
        centercycle.setHasFixedSize(true);
        GridLayoutManager gridlayoutManager = new GridLayoutManager(getActivity(),2);
        centercycle.setLayoutManager(gridlayoutManager);
        mGirdadapter = new SubjectGirdAdapter(BigShopFragment.this.getContext(),R.layout.shop_grid_item,subjectList);
        mGirdadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the clicked subject in subjectList by grid position and opens it with
                // its id and title, the tag "SubjectFragment" and 1.
                NewsUtil.GoTypeinforActivity(getContext(), ((SubjectContent.Subject) getSubjectList(BigShopFragment.this).get(position)).getId(),"SubjectFragment", ((SubjectContent.Subject) getSubjectList(BigShopFragment.this).get(position)).getTitle(),1);

            }
        });
        centercycle.setAdapter(mGirdadapter);
        mHeaderFooterViewAdapter.addHeaderView(centerView);


    }

    /**
     * 创建加载更多的View
     */
    private void createLoadMoreView() {
        // Added as a footer and hidden right away; onLoadMore makes it visible while a page is
        // loading.
        loadMoreView = (View) LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * 隐藏进度条
     */
    public void hideProgress() {
        // Null check because unbind sets mProgress to null.
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    /**
     * 初始化RecyclerView
     */
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new NewsLinerAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // Marks a news item read only when DBHelper.addNews returns true, then redraws
                // that row through NewsUtil.updateView; the content opens either way.
                if (!((NewsInfoList.NewsInfo) getNewsList(BigShopFragment.this).get(position)).isReaded()) {
                    if (DBHelper.getInstance().addNews(((NewsInfoList.NewsInfo) getNewsList(BigShopFragment.this).get(position)).getId())) {
                        ((NewsInfoList.NewsInfo) getNewsList(BigShopFragment.this).get(position)).setReaded(true);
                        NewsUtil.updateView(holder, position);
                    }
                }
                NewsUtil.showNewsContent(BigShopFragment.this.getContext(), (NewsInfoList.NewsInfo) getNewsList(BigShopFragment.this).get(position));
            }
        });
        // News adapter wrapped so header and footer views can surround the news rows.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // Must follow adapter creation, because both create methods add views to
        // mHeaderFooterViewAdapter.
        createHeadView();
        createLoadMoreView();
        // Each onLoadMore starts a page request and shows the footer while it runs.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                getLoadMoreView(BigShopFragment.this).setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
    }

    /**
     * 初始化下拉刷新界面
     */
    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Flag set before loading so touches stay blocked until finishLoadData clears it;
                // the scroll listener's count is reset so paging starts over.
                setRefreshing(BigShopFragment.this, true);
                loadData();
                if (getLoadMoreOnScrollListener(BigShopFragment.this) != null) {
                    getLoadMoreOnScrollListener(BigShopFragment.this).resetCurrentCount();
                }
            }
        });
    }

    /**
     * 加载更多数据
     */
    public void loadMoreData() {
        // With an empty list nothing happens, since the request needs the last item's id as its
        // cursor.
        if (newsList.size() > 0) {
            showProgress();
            String tempdate = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<>();
            SignUtil.putSignedParams(
                    new StringBuilder().append(tempdate), params, "apitoken", "time", tempdate);
            params.put("lmid", mLmID);
            // Cursor for the next page: the id of the last loaded news item.
            params.put("id", newsList.get(newsList.size() - 1).getId());
            RetrofitHelper.getLminfolistAPI().getNewsMoreList(params)
                    .compose(this.<NewsInfoList>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<NewsInfoList>() {
                        @Override
                        public void accept(NewsInfoList newsInfoList) throws Exception {
                            if (newsInfoList != null && newsInfoList.getStatus() == 1) {
                                // A successful reply with null data is treated as the end of the
                                // list, so the footer is hidden and removed.
                                if (newsInfoList.getData() == null) {
                                    getLoadMoreView(BigShopFragment.this).setVisibility(View.GONE);
                                    getHeaderFooterViewAdapter(BigShopFragment.this).removeFootView();
                                } else {
                                    if (newsInfoList.getData().size() < PAGE_SIZE) {
                                        getLoadMoreView(BigShopFragment.this).setVisibility(View.GONE);
                                        getHeaderFooterViewAdapter(BigShopFragment.this).removeFootView();
                                    }
                                    // New items go through NewsUtil.isRead before being appended
                                    // after the existing ones.
                                    getNewsList(BigShopFragment.this).addAll(NewsUtil.isRead(newsInfoList.getData()));
                                }
                            }
                            // Runs for any emitted reply, including status other than 1, so the
                            // footer and spinner are reset either way.
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error the loaded list is kept as it is; only the footer and
                            // spinner are hidden.
                            getLoadMoreView(BigShopFragment.this).setVisibility(View.GONE);
                            hideProgress();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            getLoadMoreView(BigShopFragment.this).setVisibility(View.GONE);
                            hideProgress();
                        }
                    });
        }
    }

    /**
     * 显示进度条
     */
    public void showProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    /**
     * 刷新列表显示
     */
    public void SetStyle() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The recycler must be set up before onUserVisible, because loading writes into its
        // adapters.
        initRecyclerView();
        initRefreshLayout();
        // Marks the view as ready; calling onUserVisible directly lets a non-lazy or already
        // visible fragment load at once.
        isDataLoaded = true;
        onUserVisible();
    }

    /**
     * 填充界面数据
     */
    public void finishLoadData() {
        if (hasbanner) {
            // Rebuilds the banner from the refreshed bannerList.
            bannerView.build(bannerList);
        }
        if (mRefreshLayout != null) {
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
        }
        // Puts the footer back if an earlier end-of-list reply removed it, so a refresh brings
        // paging back.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        // Clearing the flag lets touches through again (see SetRecycleNoScroll).
        mIsRefreshing = false;
    }

    /**
     * 填充更多界面数据
     */
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    public boolean isHasbanner() {
        return hasbanner;
    }

    public boolean islazyload() {
        return islazyload;
    }

    @Override
    public void loadData() {
        // One timestamp is shared by both requests and their signatures.
        String tempdate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<String, Object>();
        SignUtil.putSignedParams(
                new StringBuilder().append(tempdate), params,
                "apitoken", "time", tempdate);
        params.put("lmid", mLmID);
        // Sent as 1 or 0 to match the banner setting.
        params.put("hasbanner", hasbanner ? 1 : 0);

        RetrofitHelper.getLminfolistAPI().getcolinfoList(params)
                .compose(this.<LmInforList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LmInforList>() {
                    @Override
                    public void accept(LmInforList lmInforList) throws Exception {
                        // When the status is not 1, the lists are left unchanged, but the UI is
                        // still finalized below.
                        if (lmInforList != null && lmInforList.getStatus() == 1) {
                            if (lmInforList.getData() != null) {
                                // News is cleared before refilling; null items leave it empty.
                                getNewsList(BigShopFragment.this).clear();
                                if (lmInforList.getData().getItems() != null) {
                                    getNewsList(BigShopFragment.this).addAll(NewsUtil.isRead(lmInforList.getData().getItems()));
                                }
                                getBannerList(BigShopFragment.this).clear();
                                if (lmInforList.getData().getBanner() != null) {
                                    getBannerList(BigShopFragment.this).addAll(lmInforList.getData().getBanner());
                                }
                            } else {
                                // Null data clears both news and banners.
                                getNewsList(BigShopFragment.this).clear();
                                getBannerList(BigShopFragment.this).clear();
                            }
                        }
                        hideProgress();
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error path also calls finishLoadData so the spinner, the refresh
                        // indicator and mIsRefreshing are all reset.
                        hideProgress();
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

        // The subject request builds its apitoken itself as the md5 of tempdate followed by the
        // application's api token.
        HashMap<String, Object> subjectparams = new HashMap<String, Object>();
        subjectparams.put("apitoken", StringUtil.md5(new StringBuilder().append(tempdate)
                .append(MyApplication.getInstance().getApitoken())
                .toString()));
        subjectparams.put("time", tempdate);

        RetrofitHelper.getLminfolistAPI().getspeciallist(subjectparams)
                .compose(this.<SubjectContent>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SubjectContent>() {
                    @Override
                    public void accept(SubjectContent subjectcontent) throws Exception {
                        // A null reply leaves the grid untouched; a status other than 1 only
                        // notifies the grid, with no change to its data.
                        if (subjectcontent != null) {
                            if (subjectcontent.getStatus() == 1) {
                                if (subjectcontent.getData() != null) {
                                    getSubjectList(BigShopFragment.this).clear();
                                    getSubjectList(BigShopFragment.this).addAll(subjectcontent.getData());
                                } else {
                                    getSubjectList(BigShopFragment.this).clear();
                                }
                            }
                            getGirdadapter(BigShopFragment.this).notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are ignored; the grid keeps its earlier contents.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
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

    /**
     * 懒加载判断：非懒加载时直接加载数据，懒加载时仅在可见且未初始化时加载
     */
    @Override
    public void onUserVisible() {
        // Three cases: lazy, ready, visible and first time loads once; non-lazy loads on every
        // call; lazy, already loaded and ready again only redraws. For example, when the view is
        // created again with isInit still true, finishCreateView sets isDataLoaded to true and
        // this call goes to the third branch, showing the kept lists without a request.
        if (islazyload && isDataLoaded && isVisibleToUser && !isInit) {
            showProgress();
            loadData();
            isDataLoaded = false;
            isInit = true;
        } else if (!islazyload) {
            showProgress();
            loadData();
            isDataLoaded = false;
            isInit = true;
        } else if (isDataLoaded && isVisibleToUser && isInit) {
            finishLoadData();
        }
    }
}
