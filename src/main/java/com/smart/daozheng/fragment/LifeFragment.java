/*
 * Shows one column's life items in a RecyclerView under two headers: an image banner and a paged
 * grid of side links. A load-more footer sits at the end. finishCreateView builds the adapter
 * chain, the headers and the refresh listener, then onUserVisible decides whether to fetch.
 * loadData fetches items, side links and banners for column mLmID on an io thread, then replaces
 * newsList, girdlist and bannerList on the main thread; finishLoadData rebuilds the banner and
 * redraws the list. Reaching the end of the list calls loadMoreData, which appends the next page.
 * While a refresh runs, touches on the list are consumed.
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
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.LifeInfoActivity;
import com.smart.daozheng.adapter.section.LifeListAdapter;
import com.smart.daozheng.adapter.section.SingleGirdAdapter;
import com.smart.daozheng.app.MyApplication;
import com.smart.daozheng.banner.GirdBannerItemView;
import com.smart.daozheng.banner.NewsBannerItemView;

import general.smart.uicompotent.banner.BannerView;
import general.smart.uicompotent.bannergird.BannerGirdView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LifeFragment extends RxLazyFragment {

    /**
     * Expected page length for load-more; a shorter page means the server has no more items.
     */
    private static final int PAGE_SIZE = 5;

    private int preCount = 0;

    /**
     * Set once a load has been started from onUserVisible; later visibility calls in lazy mode
     * then only redraw cached data instead of fetching again.
     */
    private boolean isInit = false;

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    /**
     * Set by the refresh listener and cleared in finishLoadData; while true the list's touch
     * listener consumes every touch.
     */
    private boolean mIsRefreshing = false;

    private View headView = null;
    private View centerView = null;
    private BannerView bannerView = null;

    private View loadMoreView = null;

    private LifeListAdapter mAdapter = null;

    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

    /**
     * Banner entries shared with bannerView; loadData clears and refills this list, and
     * bannerView.build is called again with it after each load.
     */
    private List<Object> bannerList = new ArrayList<>();

    /**
     * Backing list of LifeListAdapter, so clearing or appending here changes what the adapter
     * shows once notifyDataSetChanged is called.
     */
    private List<LifeItems.LifeItem> newsList = new ArrayList<>();

    private RecyclerView centercycle;

    private BannerGirdView centerbannerView = null;

    private SingleGirdAdapter mGirdadapter;

    /**
     * Pages for the center grid banner, each element a List of up to four side-link entries built
     * by CheckeList.
     */
    private List<Object> girdlist = new ArrayList<>();

    private int mLmID;

    /**
     * True means the first fetch waits until the fragment is both created and visible; false
     * fetches whenever onUserVisible runs.
     */
    private boolean islazyload = true;


    public static List getBannerList(LifeFragment fragment) {
        return fragment.bannerList;
    }

    public static View getLoadMoreView(LifeFragment fragment) {
        return fragment.loadMoreView;
    }

    public static HeaderFooterViewAdapter getHeaderFooterViewAdapter(LifeFragment fragment) {
        return fragment.mHeaderFooterViewAdapter;
    }


    /**
     * Splits the side links into pages of four for the grid banner, then rebuilds it. For example,
     * 10 entries give count = 10 / 4 + 1 = 3 pages: indices 0–3, 4–7 and 8–9. An empty list gives
     * zero pages.
     */
    private void CheckeList(List<LifeData.LifeSidelist> sidelist) {
        girdlist.clear();
        int pageSize = 4;
        int count = sidelist.size() % pageSize == 0 ? sidelist.size() / pageSize :
                sidelist.size() / pageSize + 1;
        int j = 0;
        for (int i = 0; i < count; i++) {
            List<LifeData.LifeSidelist> home_nav_items = new ArrayList<>();
            // j is the first index of page i; the four bounds checks keep the last page short
            // instead of reading past the end.
            j = i * pageSize;
            if (j < sidelist.size()) {
                home_nav_items.add(sidelist.get(j));
            }
            if ((j + 1) < sidelist.size()) {
                home_nav_items.add(sidelist.get(j + 1));
            }
            if ((j + 2) < sidelist.size()) {
                home_nav_items.add(sidelist.get(j + 2));
            }
            if ((j + 3) < sidelist.size()) {
                home_nav_items.add(sidelist.get(j + 3));
            }
            girdlist.add(home_nav_items);
        }
        // Requires createHeadView to have run, since centerbannerView is only assigned there.
        centerbannerView.build(girdlist);
    }

    public static boolean isRefreshing(LifeFragment fragment) {
        return fragment.mIsRefreshing;
    }

    public static boolean setRefreshing(LifeFragment fragment, boolean refreshing) {
        fragment.mIsRefreshing = refreshing;
        return fragment.mIsRefreshing;
    }

    public static LoadMoreOnScrollListener getLoadMoreOnScrollListener(LifeFragment fragment) {
        return fragment.mLoadMoreOnScrollListener;
    }

    public static BannerView getBannerView(LifeFragment fragment) {
        return fragment.bannerView;
    }

    /**
     * Swallows touches on the list while a refresh is running.
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so scrolling is blocked until finishLoadData
                // clears mIsRefreshing.
                return isRefreshing(LifeFragment.this);
            }
        });
    }

    /**
     * Builds both list headers and adds them to the header/footer adapter, so
     * mHeaderFooterViewAdapter must already exist. The image banner is added first and the
     * side-link grid second, which is the order they appear above the items.
     */
    private void createHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner,
                mRecyclerView, false);
        bannerView = headView.findViewById(R.id.news_head_banner);
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
        // The banner is 16:9 at full screen width; a 1080 px wide screen gives 1080 * 9 / 16 = 607
        // px (integer division).
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16);
        bannerView.setLayoutParams(layoutParams);
        // Pages auto-advance on a delay of 5; a tap opens LifeInfoActivity with the tapped
        // banner's id under "send_int".
        bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object o) {
                if (o != null) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), LifeInfoActivity.class);
                    intent.putExtra("send_int", ((LifeData.LifeBanner) o).getId());
                    getContext().startActivity(intent);
                }
            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object o) {
                LifeData.LifeBanner bannerEntity = (LifeData.LifeBanner) o;
                NewsBannerItemView itemView = new NewsBannerItemView(getBannerView(LifeFragment.this).getContext(), R.layout.widget_banner_item);
                itemView.attachEntity_Life(bannerEntity);
                return itemView;
            }
        });
        bannerView.build(bannerList);
        mHeaderFooterViewAdapter.addHeaderView(headView);
        centerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_center,
                mRecyclerView, false);
        centerbannerView = centerView.findViewById(R.id.home_banner);
        centerbannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        // The grid banner is 3/10 of screen width tall; 1080 px gives 324 px.
        LinearLayout.LayoutParams centerlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenWidth(getApplicationContext()) * 3 / 10);
        centerbannerView.setLayoutParams(centerlayoutParams);
        centerbannerView.setItemViewCreate(new BannerGirdView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object o) {
                // Each page object here is one of the sub-lists CheckeList put into girdlist.
                List<LifeData.LifeSidelist> items = (List<LifeData.LifeSidelist>) o;
                GirdBannerItemView itemView = new GirdBannerItemView(getBannerView(LifeFragment.this).getContext(), R.layout.gird_gallery_item);
                itemView.attachEntity_Life(items);
                return itemView;
            }
        });
        centerbannerView.build(girdlist);
        mHeaderFooterViewAdapter.addHeaderView(centerView);
    }


    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // Hidden until onLoadMore shows it; it is hidden again when a load-more request ends or
        // fails.
        loadMoreView.setVisibility(View.GONE);
    }


    /**
     * Fragments are expected to be created here so that the column id, the multi flag and the lazy
     * flag are set before the view exists.
     */
    public static LifeFragment newInstance(int lmId, boolean islazy) {
        LifeFragment fragment = new LifeFragment();
        fragment.setmLmID(lmId);
        fragment.setMulti(true);
        fragment.setIslazyload(islazy);
        return fragment;
    }

    public static List getNewsList(LifeFragment fragment) {
        return fragment.newsList;
    }

    public static void checkSidelist(LifeFragment fragment, List list) {
        fragment.CheckeList(list);
    }

    public void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    /**
     * Wires the LifeListAdapter into a HeaderFooterViewAdapter and sets that wrapper on the list.
     * The wrapper must exist before createHeadView and createLoadMoreView add views to it. Data
     * changes are therefore announced through the wrapper, not mAdapter.
     */
    public void initRecyclerView() {
        //使用 setHasFixedSize() 以防止不必要的重新请求布局。
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new LifeListAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i, BaseRecyclerViewAdapter.BaseViewHolder baseViewHolder) {
                // Position i indexes newsList directly, so clicks open the matching item's detail
                // screen by id.
                NewsUtil.GoLifeActivity(getContext(), newsList.get(i).getId());
            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createHeadView();
        createLoadMoreView();

        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                // The footer is shown after the request is started; the callbacks hide it again.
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
                // The flag is raised before loadData so that touches are blocked for the whole
                // request.
                setRefreshing(LifeFragment.this, true);
                loadData();
                if (getLoadMoreOnScrollListener(LifeFragment.this) != null) {
                    // Resets the scroll listener's count so load-more can trigger again on the
                    // refreshed list.
                    getLoadMoreOnScrollListener(LifeFragment.this).resetCurrentCount();
                }
            }
        });
    }

    public void loadMoreData() {
        // The next page is keyed by the id of the last item held, so nothing is requested while
        // the list is empty.
        if (newsList.size() > 0) {
            showProgress();

            String date = DateUtil.getTempDate();
            HashMap map = new HashMap<>();
            // The token is the MD5 of the current date string followed by the app's api token, and
            // the same date string is sent as "time".
            map.put("apitoken", StringUtil.md5(new StringBuilder().append(date).append(MyApplication.getInstance().getApitoken()).toString()));
            map.put("time", date);
            map.put("id", "" + newsList.get(newsList.size() - 1).getId());

            RetrofitHelper.getLminfolistAPI().getinfolistmore(map)
                    .compose(this.<LifeItems>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<LifeItems>() {
                        @Override
                        public void accept(LifeItems newsEntity) throws Exception {
                            if (newsEntity != null) {
                                if (newsEntity.getStatus() == 1) {
                                    // A page shorter than PAGE_SIZE, e.g. 3 of 5 items, removes
                                    // the footer so that the end of the list is final.
                                    if (newsEntity.getData().size() < PAGE_SIZE) {
                                        loadMoreView.setVisibility(View.GONE);
                                        getHeaderFooterViewAdapter(LifeFragment.this).removeFootView();
                                    }
                                    // New items are appended to newsList, so existing positions
                                    // and their click targets keep their place.
                                    getNewsList(LifeFragment.this).addAll(newsEntity.getData());
                                }
                            }
                            // Runs whether the status was 1 or not, so the list is redrawn and the
                            // spinner is stopped in every success case.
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


    public void SetStyle() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }


    /**
     * Lifecycle hook for the inflated view: sets up the list and refresh layout, marks the view
     * ready through isDataLoaded, then lets onUserVisible decide on the first fetch.
     */
    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        isDataLoaded = true;
        onUserVisible();
    }


    public void finishLoadData() {
        // Rebuilds the banner from bannerList, which loadData may have cleared or refilled.
        bannerView.build(bannerList);
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        // Ends the refresh and re-enables touches on the list.
        mIsRefreshing = false;
    }

    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    public boolean islazyload() {
        return islazyload;
    }

    @Override
    public void loadData() {
        String date = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        // The request carries the column id and sets haslist and hasbanner to 1 so that items and
        // banners come back with the side links.
        SignUtil.putSignedParams(new StringBuilder().append(date), map, "apitoken", "time", date);
        map.put("lmid", mLmID);
        map.put("haslist", 1);
        map.put("hasbanner", 1);

        RetrofitHelper.getLminfolistAPI().getsidelist(map)
                .compose(this.<LifeData>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LifeData>() {
                    @Override
                    public void accept(LifeData LifeEntity) throws Exception {
                        if (LifeEntity != null) {
                            if (LifeEntity.getStatus() == 1) {
                                if (LifeEntity.getData() != null) {
                                    // A status 1 response with data replaces the items wholesale;
                                    // the side-link grid is rebuilt only when the response
                                    // includes side links.
                                    getNewsList(LifeFragment.this).clear();
                                    if (LifeEntity.getData().getItems() != null) {
                                        getNewsList(LifeFragment.this).addAll(LifeEntity.getData().getItems());
                                    }
                                    if (LifeEntity.getData().getSidelist() != null) {
                                        checkSidelist(LifeFragment.this, LifeEntity.getData().getSidelist());
                                    }
                                    getBannerList(LifeFragment.this).clear();
                                    if (LifeEntity.getData().getBanner() != null) {
                                        getBannerList(LifeFragment.this).addAll(LifeEntity.getData().getBanner());
                                    }
                                } else {
                                    // Status 1 with no data empties both the list and the banner,
                                    // so stale content is not shown.
                                    getNewsList(LifeFragment.this).clear();
                                    getBannerList(LifeFragment.this).clear();
                                }
                            }
                        }
                        // Called whatever the status, so the spinner and refresh state are always
                        // reset after a response.
                        hideProgress();
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the previous lists are kept and still redrawn, and the
                        // refresh state is cleared.
                        hideProgress();
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }

    @Override
    public void onUserVisible() {
        // Without lazy loading every call fetches again and marks the fragment as loaded.
        if (!islazyload) {
            showProgress();
            loadData();
            isDataLoaded = false;
            isInit = true;
        } else {
            // In lazy mode a fetch happens only when the view is ready, visible and no load has
            // started yet. If all three conditions hold but a load was already started, the cached
            // lists are only redrawn.
            if (!isDataLoaded || !isVisibleToUser || isInit) {
                if (isDataLoaded && isVisibleToUser && isInit) {
                    finishLoadData();
                }
                return;
            }
            showProgress();
            loadData();
            isDataLoaded = false;
            isInit = true;
        }
    }
}
