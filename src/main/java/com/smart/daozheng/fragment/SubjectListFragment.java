/*
 * Shows a pull-to-refresh list of subject entries, with an optional banner carousel above it and a
 * hidden "load more" footer below it. newInstance sets the lazy-load and banner flags.
 * finishCreateView then builds the RecyclerView and refresh layout and calls onUserVisible, which
 * decides whether to fetch now. loadData sends a signed request off the main thread, replaces
 * newsList with the response on the main thread, and always ends in finishLoadData. finishLoadData
 * rebuilds the banner, stops the spinners and redraws the wrapped adapter. The mIsRefreshing flag
 * is set on pull-to-refresh and cleared by finishLoadData; while it is set, touches on the list
 * are swallowed.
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
import android.widget.LinearLayout;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.SubjectContent;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.SubjectListAdapter;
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
 * The view fields are filled by SubjectListFragment_ViewBinding, so they can be null once unbind
 * has run; the progress helpers guard against that.
 */
public class SubjectListFragment extends RxLazyFragment {

    // 下拉刷新控件
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    // 新闻列表
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    // 进度条
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    //这里的变量主要是用与上拉加载更多
    private static final int PAGE_SIZE = 8;  //一页最多显示多少item的滚动
    private int preCount = 0; //当前item的个数
    /**
     * Set to true by the first fetch in onUserVisible; after that, a later lazy visibility only
     * redraws the list through finishLoadData instead of fetching again.
     */
    private boolean isInit = false; //标记是否第一次加载
    /**
     * True from the moment onRefresh fires until finishLoadData runs, which happens on both the
     * success and the error path of loadData. The touch listener uses it to block scrolling during
     * a refresh.
     */
    private boolean mIsRefreshing = false;
    //底部加载更多，进度条
    private View loadMoreView = null;
    /**
     * The inner list adapter; it is never set on the RecyclerView directly but only through
     * mHeaderFooterViewAdapter, which adds the banner header and the footer around it.
     */
    private SubjectListAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    // 加载更多
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * Handed to bannerView.build both in createHeadView and in finishLoadData; the item factory
     * and click handler cast each element to BannerInfo, so only that type may be placed here.
     */
    private List<Object> bannerList = new ArrayList<>();   //banner数据dataSource
    /**
     * The same list instance is passed to the SubjectListAdapter, so loadData clears and refills
     * it in place and notifyDataSetChanged then shows the change; the item click handler also
     * reads from it by position.
     */
    private List<SubjectContent.Subject> newsList = new ArrayList<>();    // itemlist列表
    //banner，如果有头布局，就是用这个
    private View headView = null;
    private BannerView bannerView = null;
    /**
     * When false, onUserVisible fetches on every call with no visibility check; when true, it
     * fetches only once, when data is ready and the page is visible.
     */
    private boolean islazyload = true;//是否懒加载，第一次从前台tab进去的时候，是不需要懒加载的，但是。进入其他tab再滑到这个frgment的时候，需要懒加载
    private boolean hasbanner = true;    //是否需要banner轮播图，由newInstance传入

    public SubjectListFragment() {
    }

    /**
     * Only newhasbanner == 1 turns the banner on; any other value, for example 0 or 2, leaves the
     * fragment without a header or bannerView.
     */
    public static SubjectListFragment newInstance(boolean newislazyload, int newhasbanner) {
        SubjectListFragment fragment = new SubjectListFragment();
        fragment.setMulti(false);
        fragment.setIslazyload(newislazyload);
        if (newhasbanner == 1) {
            fragment.setHasbanner(true);
        } else {
            fragment.setHasbanner(false);
        }
        return fragment;
    }


    public boolean islazyload() {
        return islazyload;
    }


    //设置banner轮播
    private void createHeadView() {
        // Inflated against the RecyclerView with attachToRoot false, so the view gets the parent's
        // layout params but is added only as an adapter header below.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
        //设置点
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        //设置默认背景 不设置也可以
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
        //设置高度 不设置就为默认高度  可以不设置，只要布局里banner布局里设置了高度就足够了。
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16);
        // The height above is the screen width times 9 / 16 with integer division, for example
        // 1080 px wide gives 9720 / 16 = 607 px, a 16:9 banner.
        bannerView.setLayoutParams(layoutParams);
        bannerView.delayTime(5)
                //点击事件
                .setItemClick(new BannerView.ItemClick() {
                    @Override
                    public void onItemClick(Object o) {
                        // A null item is ignored; any other item is cast to BannerInfo and handed
                        // to NewsUtil to open its content.
                        if (o != null) {
                            //处理事件逻辑
                            NewsUtil.showBannerContent(getActivity(), (BannerInfoList.BannerInfo) o);
                        }
                    }
                })
                //设置创建单item的view的逻辑,一般配合自定义的banner
                .setItemViewCreate(new BannerView.ItemViewCreate() {
                    @Override
                    public View oneItemCreate(Object data) {
                        BannerInfoList.BannerInfo  bannerEntity = (BannerInfoList.BannerInfo ) data;
                        // Each banner page is a fresh NewsBannerItemView bound to one BannerInfo
                        // entry from bannerList.
                        NewsBannerItemView itemView = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                        itemView.attachEntity(bannerEntity);
                        return itemView;
                    }
                });
        bannerView.build(bannerList);  //结构build
        // Requires mHeaderFooterViewAdapter to exist already, which is why initRecycleView creates
        // the wrapper before calling this method.
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }

    private void createLoadMoreView() {
        // The footer starts GONE and only becomes visible when the scroll listener reports that
        // the end of the list was reached.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public void setHasbanner(boolean hasbanner) {
        this.hasbanner = hasbanner;
    }

    public boolean isHasbanner() {
        return hasbanner;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Order matters: the views and adapters must exist before onUserVisible, because the fetch
        // ends in finishLoadData, which touches mHeaderFooterViewAdapter and, with a banner,
        // bannerView.
        initRecycleView();    //初始化RecyclerView
        initRefreshLayout();      //下拉刷新
        // Marking the data as ready before calling onUserVisible lets the first fetch start right
        // away if the page is already visible.
        isDataLoaded = true;
        onUserVisible();
    }

    public void showProgress() {
        // The null check covers calls after unbind cleared the field, for example a network
        // callback arriving late.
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

    //设置本来的recycleView不能滚动，
    private void SetRecycleNoScroll() {
        // 初始化 RecycleView手势事件
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 如果是刷新状态，拦截所有事件，直接返回true
                // 如果不是刷新状态，直接返回false
                if (mIsRefreshing) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    public void onUserVisible() {
        // Lazy case: with data ready, the page visible and no fetch yet, it fetches. With data
        // ready, the page visible and a fetch already done, it only redraws. In any other state it
        // does nothing. The non-lazy branch fetches every time.
        if (islazyload) {
            if (isDataLoaded && isVisibleToUser && !isInit) {

                showProgress();    //因为进度条既然是本来就有的，肯定第一次是要显示出来，第二次的时候再走一次finishlaodData()
                loadData();
                // Clearing isDataLoaded stops both lazy branches from running again until
                // isDataLoaded is set back to true.
                isDataLoaded = false;
                isInit = true;
            } else if (isDataLoaded && isVisibleToUser && isInit) {
                finishLoadData();  //展示一下所有的消息
            }
        } else {
            showProgress();    //因为进度条既然是本来就有的，肯定第一次是要显示出来，第二次的时候再走一次finishlaodData()
            loadData();
            isDataLoaded = false;
            isInit = true;
        }
    }
//这里加载数据

    @Override
    public void loadData() {   //加载数据，

        //加密
        String timestamp = DateUtil.getTempDate();
        // The request is signed by appending the app's API token to the current timestamp and
        // hashing the result with StringUtil.md5; both the hash and the plain timestamp are sent.
        String sb = timestamp + MyApplication.getInstance().getApitoken(); //string
        String apitoken = StringUtil.md5(sb);


        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", apitoken);
        params.put("time", timestamp);
        // The request runs on the io scheduler, and the callbacks run on the main thread, where
        // they may touch views. bindToLifecycle ties the subscription to the fragment's lifecycle.
        RetrofitHelper.getLminfolistAPI().getspeciallist(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object objectSubjectContent) throws Exception {
                        // Only a non-null response with status 1 changes the list. Any other
                        // status, or a null response, keeps the old items, but the page still
                        // finishes loading.
                        if (objectSubjectContent != null) {
                            SubjectContent content = (SubjectContent) objectSubjectContent;
                            if (content.getStatus() == 1) {//请求有数据的时候
                                if (content.getData() != null) {
                                    // Clearing first makes a refresh replace the list instead of
                                    // adding the same entries twice; a status-1 response with null
                                    // data leaves the list empty.
                                    newsList.clear();
                                    //然后添加数据
                                    if (content.getData() != null) {
                                        newsList.addAll(content.getData());

                                    }

                                } else {
                                    newsList.clear();
                                }

                            }

                        }
                        // Both the success and the error consumer end the same way, so the
                        // spinner, the refresh indicator and mIsRefreshing are always reset after
                        // a request.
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
     * Runs after every fetch and again when a lazy page becomes visible a second time; it only
     * redraws from the current bannerList and newsList and sends no request.
     */
    public void finishLoadData() {
        //更新banner数据
        if(hasbanner){
            // bannerView exists only when hasbanner is true, because createHeadView runs only
            // then; this guard keeps the two in step.
            bannerView.build(bannerList);
        }
        //刷新新闻列表
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) { //判断是否正在刷新,如果发现是正在刷新，就调用
            mRefreshLayout.setRefreshing(false);
        }
        // The load-more footer is added again only when the wrapper has no footers, so a repeated
        // call never adds it twice.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
            if (loadMoreView != null) {
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }

        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        // Cleared last, so the touch listener accepts events again only after the list has been
        // redrawn.
        mIsRefreshing = false;
    }


    /**
     * 初始化RecycleView
     */
    public void initRecycleView() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setBackgroundColor(Color.parseColor("#eeeeee"));
        // The adapter keeps the newsList instance, not a copy of its items, so later changes to
        // newsList are what it displays.
        mAdapter = new SubjectListAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // Opens the detail screen for the clicked entry, passing its id and title from
                // newsList together with a fixed source tag and flag.
                NewsUtil.GoTypeinforActivity(getContext(), newsList.get(position).getId(), "SubjectFragment", newsList.get(position).getTitle(), 1);
            }
        });

        // The order below matters: wrap the adapter, set it on the list, then add the header and
        // the footer to the wrapper.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        if (hasbanner) {
            createHeadView();
        }

        createLoadMoreView(); //添加Adapter的底部控件
        //这个是用于上拉加载更多
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                //显示底部加载更多
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        // The listener here only shows the footer when the end is reached; it requests no further
        // page.
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        // Installs the touch listener that blocks the list while mIsRefreshing is true.
        SetRecycleNoScroll();
    }


    /**
     * 初始化下拉刷新事件
     */
    public void initRefreshLayout() {
        // 设置刷新的颜色
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // 设置刷新事件
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // A pull sets the refresh flag, starts a full reload and resets the listener's item
            // count, so a later scroll to the end can trigger it again.
            @Override
            public void onRefresh() {
                //标记为刷新状态，刷新期间拦截列表的触摸事件
                mIsRefreshing = true;
                //重新加载数据
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }


    /**
     * These static accessors give other code read or write access to private state without going
     * through an instance method.
     */
    public static boolean isRefreshing(SubjectListFragment fragment) {
        return fragment.mIsRefreshing;
    }

    public static boolean setRefreshing(SubjectListFragment fragment, boolean isRefreshing) {
        // Returns the value that was just assigned, not the flag's earlier value.
        return fragment.mIsRefreshing = isRefreshing;
    }

    public static LoadMoreOnScrollListener getLoadMoreOnScrollListener(SubjectListFragment fragment) {
        return fragment.mLoadMoreOnScrollListener;
    }

    public static BannerView getBannerView(SubjectListFragment fragment) {
        return fragment.bannerView;
    }

    public static List getNewsList(SubjectListFragment fragment) {
        return fragment.newsList;
    }

    public static View getLoadMoreView(SubjectListFragment fragment) {
        return fragment.loadMoreView;
    }
}
