/*
 * Drives the first tab of that home screen: a pull-to-refresh feed with a logo header, a paged
 * grid of module shortcuts and an endless news list. Loading is lazy. finishCreateView marks the
 * view as prepared, and onUserVisible fetches only the first time the fragment is both prepared
 * and visible. loadData fills the header image, the module grid and newsList. Scrolling to the end
 * calls loadMoreNews, which uses the last item's id to append the next page. The flags, the footer
 * view and the wrapping adapter are shared by these paths, and finishLoadData or
 * finishLoadMoreData ends each one.
 */
package com.smart.core.xwmcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.GlideOptions;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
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
import com.smart.daozheng.app.MyApplication;

import general.smart.uicompotent.bannergird.BannerGirdView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XWMHomeFragment extends RxLazyFragment {

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    /**
     * Order button. It is made visible only for a current user whose group id is 2.
     */
    @BindView(R.id.home_order)
    public ImageView home_order;

    /**
     * isInit becomes true once the first fetch starts. isPrepared is set when the views exist and
     * cleared as that fetch begins.
     */
    private boolean isInit = false;
    private boolean isPrepared = false;

    /**
     * True from a pull-to-refresh until finishLoadData runs. While it is true, the list swallows
     * touches.
     */
    private boolean mIsRefreshing = false;

    private View headView = null;

    private ImageView topimg = null;
    private View centerView = null;

    private BannerGirdView centerbannerView = null;

    private XWMNewsLinerAdapter mAdapter = null;

    /**
     * Footer shown while a next page is requested. It is removed once the server returns fewer
     * than PAGE_SIZE items or no data.
     */
    private View loadMoreView = null;

    /**
     * A page shorter than this is treated as the last one.
     */
    private static final int PAGE_SIZE = 8;

    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * Feed items behind mAdapter. The adapter was given this same list, so changes appear after
     * the wrapper is notified.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();

    /**
     * Banner pages, each an ArrayList of up to four columns, which is the shape oneItemCreate
     * casts to.
     */
    private List<Object> girdlist = new ArrayList<>();

    public static XWMHomeFragment newInstance() {
        XWMHomeFragment fragment = new XWMHomeFragment();
        fragment.setMulti(false);
        return fragment;
    }


    /**
     * Splits the modules into rows of four, rounding the row count up, then rebuilds the banner.
     * For example, 10 modules give 3 rows holding items 0-3, 4-7 and 8-9. Each index is
     * bounds-checked, so the last row may hold fewer than four.
     */
    private void CheckeList(List<ColInfoList.ColInfo> list)
    {
        // Cleared first so a refresh replaces the old pages instead of adding to them.
        girdlist.clear();
        ArrayList<Object> subList = null;
        int row = list.size() % 4 == 0 ? list.size() / 4 : list.size() / 4 + 1;
        for (int item = 0; item < row; item++) {
            subList = new ArrayList<>();
            if (item * 4 < list.size()) {
                subList.add(list.get(item * 4));
            }
            if (item * 4 + 1 < list.size()) {
                subList.add(list.get(item * 4 + 1));
            }
            if (item * 4 + 2 < list.size()) {
                subList.add(list.get(item * 4 + 2));
            }
            if (item * 4 + 3 < list.size()) {
                subList.add(list.get(item * 4 + 3));
            }
            girdlist.add(subList);
        }
        centerbannerView.build(girdlist);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.xwmhomepage_layout;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // initRecycler must run first: it creates topimg, the banner and the load-more listener
        // that loadData and initRefresh rely on.
        initRecycler();
        initRefresh();
        isPrepared = true;
        // The fragment may already be visible when its view is created, so the visibility check
        // also runs here.
        onUserVisible();
        if (MyApplication.getInstance().getCurrentUser()!=null&&MyApplication.getInstance().getCurrentUser().getGroupid()==2) {
            home_order.setVisibility(View.VISIBLE);
            home_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), XWMOrderActivity.class);
                    getContext().startActivity(intent);
                }
            });
        }

    }

    @Override
    public void loadData() {
        final String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        // Same signing as the activity: MD5 of the timestamp plus the API token, with the
        // timestamp sent as "time".
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        RetrofitHelper.getXWMAPI().getindexinfo(map)
                .compose(this.<XWMIndexList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XWMIndexList>() {
                    @Override
                    public void accept(XWMIndexList result) throws Exception {
                        if (result != null) {
                            if (result.getStatus() == 1) {
                                if (result.getData() != null) {
                                    // Each part of the reply is applied only when present and
                                    // non-empty. An empty module list, logo or news list leaves
                                    // what is already on screen.
                                    if (result.getData().getModuler() != null && result.getData().getModuler().size() > 0) {
                                        CheckeList(result.getData().getModuler());
                                    }
                                    if (result.getData().getLogo() != null && result.getData().getLogo().length() > 0) {
                                        if (topimg != null) {
                                            GlideOptions.applyOptions(GlideApp.with(getContext())
                                                            .load(result.getData().getLogo()),
                                                    DiskCacheStrategy.ALL,
                                                    R.drawable.xwm_topbg)
                                                    .into(topimg);
                                        }
                                    }
                                    if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                                        newsList.clear();
                                        // The feed is replaced, not appended to, and the items
                                        // pass through NewsUtil.isRead before being stored.
                                        newsList.addAll(NewsUtil.isRead(result.getData().getList()));
                                    }
                                }
                            }
                        }
                        // Called after success and failure alike, so the spinner, the refresh
                        // indicator and the touch lock are always released.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.getMessage();
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    @Override
    public void onUserVisible() {
        // The first time the fragment is prepared and visible, it shows the spinner, fetches and
        // marks itself loaded, so later visibility changes do not fetch again. If the view is
        // created again after that, only the adapter is redrawn from the items kept in newsList.
        if (isPrepared && isVisibleToUser && !isInit) {
            showProgress();
            loadData();
            isPrepared = false;
            isInit = true;
        } else if (isPrepared && isVisibleToUser && isInit) {
            finishLoadData();
        }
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

    public void initRecycler() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new XWMNewsLinerAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // An unread item is marked read only when DBHelper.addNews reports success, and
                // then its row is redrawn. The article opens whether or not that succeeded.
                if (!newsList.get(position).isReaded()) {
                    if (DBHelper.getInstance().addNews(newsList.get(position).getId())) {
                        ((NewsInfoList.NewsInfo) newsList.get(position)).setReaded(true);
                        XWMNewsUtil.updateView(holder, position);
                    }
                }
                XWMNewsUtil.showNewsContent(getActivity(), (NewsInfoList.NewsInfo) newsList.get(position));
            }
        });
        // The news adapter is wrapped so header and footer views can sit around the feed. The
        // wrapper, not mAdapter, is the one notified of changes.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // Headers are added after the wrapper is attached, with the top image first and the module
        // banner below it.
        createHeadView();
        createLoadMoreView();
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                // The footer is shown as the request starts. finishLoadMoreData, or the error or
                // completion handler, hides it again.
                loadMoreNews();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        // 刷新期间拦截列表的触摸事件
        SetRecycleNoScroll();
    }

    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The flag is cleared in finishLoadData, so touches work again whether the reload
                // succeeded or failed.
                return mIsRefreshing;
            }
        });
    }

    private void createHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_topimg, mRecyclerView, false);
        topimg = headView.findViewById(R.id.top_img);
        // The header height is 7/20 of the screen width; a 1080-wide screen gives 378.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenWidth(getApplicationContext()) * 7 / 20);
        headView.setLayoutParams(param);
        mHeaderFooterViewAdapter.addHeaderView(headView);
        centerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_center, mRecyclerView, false);
        centerbannerView= centerView.findViewById(R.id.home_banner);
        centerbannerView.setPointsResGone(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        // The banner height is 6/25 of the screen width; 1080 gives 259 after integer division.
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenWidth(getApplicationContext()) * 6 / 25);
        centerbannerView.setLayoutParams(param2);
        centerbannerView.setItemViewCreate(new BannerGirdView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object object) {
                // Each banner page is one row list produced by CheckeList.
                List<ColInfoList.ColInfo> list = (List<ColInfoList.ColInfo>) object;
                XWMGirdBannerItemView itemView = new XWMGirdBannerItemView(centerbannerView.getContext(), R.layout.gird_gallery_item);
                itemView.attachEntity_xwmhome(list);
                return itemView;
            }
        });
        // Built here with the still-empty girdlist. CheckeList builds it again when modules
        // arrive.
        centerbannerView.build(girdlist);
        mHeaderFooterViewAdapter.addHeaderView(centerView);
    }

    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // Attached but hidden until onLoadMore shows it.
        loadMoreView.setVisibility(View.GONE);
    }

    public void initRefresh() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loadData so touches stay blocked for the whole reload.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    // The reset happens right after the request is sent, not when its reply
                    // arrives.
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // A load-more that reached the last page removes the footer, and a full reload puts it
        // back so paging can start again.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        // Clearing the flag here releases the touch lock set in onRefresh.
        mIsRefreshing = false;
    }

    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }

    public void loadMoreNews() {
        // Needs at least one item, because the last item's id is the paging cursor.
        if (newsList.size() > 0) {
            showProgress();
            final String time = DateUtil.getTempDate();
            HashMap<String, Object> map = new HashMap<>();
            // SignUtil fills the request's signing entries from this same timestamp.
            SignUtil.putSignedParams(new StringBuilder(time), map, "apitoken", "time", time);
            // The id of the last item shown is sent so the next page can follow it.
            map.put("id", ((NewsInfoList.NewsInfo) newsList.get(newsList.size() - 1)).getId());
            RetrofitHelper.getXWMAPI().getindexinfomore(map)
                    .compose(this.<NewsInfoList>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<NewsInfoList>() {
                        @Override
                        public void accept(NewsInfoList result) throws Exception {
                            if (result != null) {
                                if (result.getStatus() == 1) {
                                    // Null data is treated as the end of the feed: the footer is
                                    // hidden and removed.
                                    if (result.getData() == null) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    } else {
                                        // A short page, for example 5 items when PAGE_SIZE is 8,
                                        // is still appended, but the footer is removed. A page of
                                        // exactly 8 keeps the footer for another request.
                                        if (result.getData().size() < PAGE_SIZE) {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        List<NewsInfoList.NewsInfo> list = NewsUtil.isRead(result.getData());
                                        newsList.addAll(list);
                                    }
                                }
                            }
                            // Runs for every non-error reply, whatever its status, so the list is
                            // redrawn and the footer and spinner are hidden.
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure nothing is appended and the list is not notified. The
                            // footer stays attached, so a later scroll can try again.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgress();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // Completion hides the footer and spinner again.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgress();
                        }
                    });
        }
    }

}
