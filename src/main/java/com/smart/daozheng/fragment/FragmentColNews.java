/*
 * Shows one column's news list in a RecyclerView, with an optional banner header and a load-more
 * footer, fetched with Retrofit and RxJava. finishCreateView builds the list and the refresh
 * layout, then onUserVisible decides whether loadData runs; loadData replaces newsList and
 * bannerList and always ends in finishLoadData. Scrolling near the end calls loadMoreNews, which
 * requests items after the last loaded id and appends them, dropping the footer when a page comes
 * back short. mIsRefreshing is set on pull-to-refresh and cleared by finishLoadData, and list
 * touches are blocked while it is set.
 */
package com.smart.daozheng.fragment;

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
import com.smart.daozheng.adapter.section.NewsLinerAdapter;
import com.smart.daozheng.banner.NewsBannerItemView;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于新闻频道页面，多专题，热点等等
 */
public class FragmentColNews extends RxLazyFragment {


    /**
     * A load-more response with fewer than 8 items counts as the last page; for example, 5 items
     * removes the footer.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * Column id sent as "lmid" in both requests; set through newInstance.
     */
    private int mLmID = 0;
    private int preCount = 0;
    /**
     * Stays false until onUserVisible first starts loadData; after that, a lazy fragment becoming
     * visible again only redraws through finishLoadData and does not request again.
     */
    private boolean isInit = false;
    private View headView = null;
    private BannerView bannerView = null;
    private View loadMoreView = null;
    private NewsLinerAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * True from the start of a pull-to-refresh until finishLoadData, including after a failed
     * request.
     */
    private boolean mIsRefreshing = false;


    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;


    /**
     * Holds BannerInfo objects, since the banner click and item-creation callbacks cast to that
     * type; refilled by loadData and passed to bannerView.build.
     */
    private List<Object> bannerList = new ArrayList<>();
    /**
     * The same list instance is given to NewsLinerAdapter, so it is changed in place
     * (clear/addAll) and then notifyDataSetChanged is called, never reassigned.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();

    /**
     * 是否需要懒加载
     */
    private boolean islazyload = true;
    /**
     * 是否需要轮播图
     */
    private boolean hasbanner = true;


    /**
     * Only hasbanner == 1 turns the banner on; 0, 2 or any other value turns it off.
     */
    public static FragmentColNews newInstance(int lmid, boolean islazyload, int hasbanner) {
        FragmentColNews fragment = new FragmentColNews();
        fragment.setmLmID(lmid);
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        fragment.setHasbanner(hasbanner == 1);
        return fragment;
    }

    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the list can't be scrolled or clicked
                // while a refresh is running.
                if (mIsRefreshing)//上拉刷新和下拉加载同时请求禁止任何操作
                    return true;
                else
                    return false;
            }
        });
    }

    private void createHeadView() {
        // Inflated against mRecyclerView with attachToRoot false, so it gets suitable layout
        // params but is added only as an adapter header.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
        // Banner height is screen width × 9 / 16 in integer math; for example, 1080 px wide gives
        // 9720 / 16 = 607 px.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16);
        bannerView.setLayoutParams(mLayoutParams);
        bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object obj) {
                if (obj != null) {
                    NewsUtil.showBannerContent(getActivity(), (BannerInfoList.BannerInfo) obj);
                }
            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object data) {
                // Depends on bannerList holding only BannerInfo items.
                BannerInfoList.BannerInfo itemData = (BannerInfoList.BannerInfo) data;
                NewsBannerItemView item = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                item.attachEntity(itemData);
                return item;
            }
        });
        // At creation bannerList is usually still empty; finishLoadData calls build again once
        // data has arrived.
        bannerView.build(bannerList);
        // Needs mHeaderFooterViewAdapter to exist, which is why initRecyclerView creates it before
        // calling this.
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }


    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // The footer starts hidden and is shown only from onLoadMore.
        loadMoreView.setVisibility(View.GONE);
    }


    public void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new NewsLinerAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                // An item is recorded as read only once; the flag and row view change only if
                // DBHelper.addNews reports success, and the detail page opens in every case.
                if (!newsList.get(position).isReaded()) {//添加已读记录
                    if (DBHelper.getInstance().addNews(newsList.get(position).getId())) {
                        newsList.get(position).setReaded(true);
                        NewsUtil.updateView(viewHolder, position);
                    }
                }
                NewsUtil.showNewsContent(getContext(), newsList.get(position));

            }
        });
        // Must be created before createHeadView and createLoadMoreView, since both add views to
        // it.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        if (hasbanner)
            createHeadView();
        createLoadMoreView();
        // The footer is shown right after the request starts; the success, error and completion
        // paths of loadMoreNews hide it again.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreNews();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
    }

    /**
     * 初始化 swipeRefreshLayout
     */
    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loadData so touches stay blocked until finishLoadData clears the
                // flag.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null)
                    mLoadMoreOnScrollListener.resetCurrentCount();
            }
        });
    }

    public void loadMoreNews() {
        // An empty list has no last id to page from, so no request is sent and the footer shown by
        // onLoadMore stays visible.
        if (newsList.size() > 0) {
            showProgress();
            String strTime = DateUtil.getTempDate();
            Map<String, Object> p = new HashMap<>();
            StringBuilder token = new StringBuilder().append(strTime);
            // Fills p with the "apitoken" and "time" entries from the timestamp; loadData signs
            // its request the same way.
            SignUtil.putSignedParams(token, p, "apitoken", "time", strTime);
            p.put("lmid", mLmID);
            // The id of the last loaded item is sent as the paging anchor.
            p.put("id", newsList.get(newsList.size() - 1).getId());
            RetrofitHelper
                    .getLminfolistAPI()
                    .getNewsMoreList(p)
                    .compose(this.<NewsInfoList>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<NewsInfoList>() {
                                   @Override
                                   public void accept(NewsInfoList result) throws Exception {
                                       if (result != null) {
                                           if (result.getStatus() == 1) {
                                               // Null data or a short page removes the footer, and
                                               // load-more stays off until finishLoadData adds it
                                               // back after a full reload.
                                               if (result.getData() == null) {//结束刷新
                                                   loadMoreView.setVisibility(View.GONE);
                                                   mHeaderFooterViewAdapter.removeFootView();
                                               } else {
                                                   if (result.getData().size() < PAGE_SIZE) {//结束刷新
                                                       loadMoreView.setVisibility(View.GONE);
                                                       mHeaderFooterViewAdapter.removeFootView();
                                                   }
                                                   // New items go through NewsUtil.isRead before being
                                                   // appended after the existing ones.
                                                   newsList.addAll(NewsUtil.isRead(result.getData()));
                                               }

                                           }
                                       }
                                       // Runs for every success result, including null or a status
                                       // other than 1, so the list is redrawn and the footer and
                                       // progress are hidden.
                                       finishLoadMoreData();
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // On error the footer and progress are hidden, but the adapter
                                    // is not notified, because newsList has not changed.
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

    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        // isDataLoaded is set here so the first onUserVisible call can pass its gate once the
        // views exist.
        isDataLoaded = true;
        onUserVisible();
    }

    public void finishLoadData() {
        // bannerView exists only when hasbanner is true, so the same check guards this rebuild.
        if (hasbanner)
            bannerView.build(bannerList);
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Adds back a footer that a short load-more page removed, so paging works again after a
        // reload; the size check keeps it from being added twice.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        // Clears the touch block set by pull-to-refresh.
        mIsRefreshing = false;
    }

    public void finishLoadMoreData() {
        // Redraws to show the rows that loadMoreNews appended.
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
        String strTime = DateUtil.getTempDate();
        Map<String, Object> p = new HashMap<>();
        StringBuilder token = new StringBuilder().append(strTime);
        SignUtil.putSignedParams(token, p, "apitoken", "time", strTime);
        p.put("lmid", mLmID);
        // Asks for banner data only when this fragment shows a banner: 1 or 0.
        p.put("hasbanner", hasbanner ? 1 : 0);
        RetrofitHelper
                .getLminfolistAPI()
                .getcolinfoList(p)
                .compose(this.<LmInforList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LmInforList>() {
                               @Override
                               public void accept(LmInforList result) throws Exception {
                                   if (result != null) {
                                       if (result.getStatus() == 1) {
                                           if (result.getData() != null) {
                                               // The lists are replaced only when the status is 1;
                                               // any other status leaves the current contents on
                                               // screen.
                                               newsList.clear();
                                               if (result.getData().getItems() != null) {
                                                   newsList.addAll(NewsUtil.isRead(result.getData().getItems()));
                                               }
                                               bannerList.clear();
                                               if (result.getData().getBanner() != null) {
                                                   bannerList.addAll(result.getData().getBanner());
                                               }
                                           } else {
                                               newsList.clear();
                                               bannerList.clear();
                                           }
                                       }
                                   }
                                   hideProgress();
                                   // Called for every success result, so the refresh spinner and
                                   // the touch block are always cleared.
                                   finishLoadData();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideProgress();
                                // The error path also runs finishLoadData, so a failed refresh
                                // doesn't leave mIsRefreshing set and the list blocked.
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

    @Override
    public void onUserVisible() {
        // On the first lazy call isInit is false, so the second branch loads, clears isDataLoaded
        // and sets isInit. Later calls with isDataLoaded true and the fragment visible only
        // redraw. When islazyload is false, this branch never matches, so every call reloads.
        if ((islazyload && isDataLoaded && isVisibleToUser) && isInit) {//首次不会进入
            finishLoadData();
        } else if (!islazyload || (isDataLoaded && isVisibleToUser && (!isInit))) {
            showProgress();
            loadData();
            // Cleared so that lazy visibility calls don't start another load until isDataLoaded is
            // set true again.
            isDataLoaded = false;
            isInit = true;
        }
    }
}
