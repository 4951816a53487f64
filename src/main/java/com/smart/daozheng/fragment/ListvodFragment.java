/*
 * Shows the sub-list for column id mLmID as a two-column grid, optionally topped by a banner
 * header, with pull-to-refresh and a spinner. finishCreateView builds the grid and refresh layout,
 * sets isDataLoaded and calls onUserVisible, which decides whether to fetch now. loadData fills
 * newsList and bannerList, the lists handed to the grid adapter and the banner. Every response or
 * error ends in finishLoadData, which rebuilds the banner, stops the refresh animation, notifies
 * the header wrapper adapter and clears mIsRefreshing. While a pull-to-refresh is running, touches
 * on the grid are consumed.
 */
package com.smart.daozheng.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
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
import com.smart.daozheng.adapter.section.VodGirdAdapter;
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

public class ListvodFragment extends RxLazyFragment {


    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;  //列表
    private int preCount = 0; //上一次条目数量
    private boolean isInit = false; //是否初始化


    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout; //下拉刷新组件
    /**
     * Set by the refresh listener and cleared in finishLoadData. The grid's touch listener reads
     * it.
     */
    private boolean mIsRefreshing = false;
    private static final int PAGE_SIZE = 8;


    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress; //菊花进度组件
    private View headView = null;
    private BannerView bannerView = null;
    private VodGirdAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

    private int mLmID;

    /**
     * Typed as Object for BannerView.build. Items are cast to BannerInfo when clicked or turned
     * into views.
     */
    private List<Object> bannerList = new ArrayList<>();


    private List<LmInforList.LmData> newsList=new ArrayList<>();

    /**
     * When false, onUserVisible fetches on every call instead of gating on visibility.
     */
    private boolean islazyload = true;
    /**
     * Also decides whether bannerView is created at all. When false, bannerView stays null.
     */
    private boolean hasbanner = true;


    public static ListvodFragment newInstance(int lmnid, boolean needLazyLoad, int hashead) {
        ListvodFragment b = new ListvodFragment();
        b.setmLmID(lmnid);
        b.setMulti(true);
        b.setIslazyload(needLazyLoad);
        // Only a hashead value of 1 turns the banner on.
        b.setHasbanner(hashead == 1 ? true : false);
        return b;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }


    @Override
    public void finishCreateView(Bundle state) {

        initRecyclerView();
        initRefreshLayout();

        isDataLoaded = true;
        onUserVisible();
    }


    /**
     * Returning true consumes every touch, so the grid can't be scrolled or tapped while a refresh
     * is running.
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsRefreshing) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }


    /**
     * Needs mHeaderFooterViewAdapter to exist, because the header is added to it at the end. For
     * that reason initRecyclerView calls this only after creating the wrapper.
     */
    private void createHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
        // Keeps a 16:9 banner. For example, a 1080 px wide screen gives 1080 * 9 / 16 = 607 px
        // after integer division.
        LinearLayout.LayoutParams bannerparames = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16);
        bannerView.setLayoutParams(bannerparames);
        bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object obj) {
                if (obj != null) {
                    BannerInfoList.BannerInfo item = (BannerInfoList.BannerInfo) obj;
                    NewsUtil.showBannerContent(getActivity(), item);
                }
            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object o) {
                BannerInfoList.BannerInfo item = (BannerInfoList.BannerInfo) o;
                NewsBannerItemView _NewsBannerItemView = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                _NewsBannerItemView.attachEntity(item);
                return _NewsBannerItemView;
            }
        });
        // At this point bannerList is usually empty. finishLoadData builds the banner again once
        // data arrives.
        bannerView.build(bannerList);
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }

    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new VodGirdAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // The position is used directly as an index into newsList.
                LmInforList.LmData move = (LmInforList.LmData) newsList.get(position);
                NewsUtil.showLMActivity(getActivity(), move);
            }
        });
        // The RecyclerView sees only this wrapper, so data changes are announced through it rather
        // than through mAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        if (hasbanner) {
            createHeadView();
        }
        SetRecycleNoScroll();
    }


    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before loading so the touch listener blocks the grid until
                // finishLoadData clears it.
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

    public void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }


    @Override
    public void onUserVisible() {
        // With lazy loading, a fetch happens only when isDataLoaded and isVisibleToUser are true
        // and isInit is still false. For example, the first visible call after finishCreateView
        // fetches. A later call with all three flags true only redraws through finishLoadData, and
        // any other combination does nothing.
        if (islazyload && (!isDataLoaded || !isVisibleToUser || isInit)) {
            if (isDataLoaded && isVisibleToUser && isInit) {
                finishLoadData();
            }
            return;
        }
        showProgress();
        loadData();
        // Clearing isDataLoaded stops later calls from fetching again until finishCreateView sets
        // it once more.
        isDataLoaded = false;
        isInit = true;
    }




    public void SetStyle() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }


    public void finishLoadData() {
        // Guarded because bannerView exists only when hasbanner is true.
        if (hasbanner) {
            bannerView.build(bannerList);
        }
        if (mRefreshLayout != null) {
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        mIsRefreshing = false;
    }

    @Override
    public void loadData() {  //获取频道专辑列表数据
        String currentTime = DateUtil.getTempDate();
        Map<String, Object> requestParameters = new HashMap<>();
        com.smart.core.circle.SignUtil.putSignedParams(
                new StringBuilder().append(currentTime), requestParameters,
                "apitoken", "time", currentTime
        );
        requestParameters.put("lmid", mLmID);
        // haslist is always sent as 0, and hasbanner mirrors the flag as 1 or 0.
        requestParameters.put("haslist", 0);//是否直接多条新闻
        requestParameters.put("hasbanner", hasbanner ? 1 : 0);//是否有banner
        RetrofitHelper.getLminfolistAPI().getsublmlist(requestParameters)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if(o!=null){
                                    LmInforList lminforlist = (LmInforList) o;
                                    // A non-1 status keeps both lists as they were. Null data
                                    // empties both.
                                    if (lminforlist.getStatus()==1) {
                                        if (lminforlist.getData() != null) {
                                            // The lists are refilled in place so the adapter and
                                            // banner keep using the same instances.
                                            newsList.clear();
                                            if (lminforlist.getData().getLmlist() != null) {
                                                newsList.addAll(lminforlist.getData().getLmlist());
                                            }
                                            bannerList.clear();
                                            if (lminforlist.getData().getBanner() != null) {
                                                bannerList.addAll(lminforlist.getData().getBanner());
                                            }
                                        } else {
                                            newsList.clear();
                                            bannerList.clear();
                                        }
                                    }
                                }
                                hideProgress();
                                finishLoadData();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On failure the previous lists stay, but the spinner and refresh
                                // state are still reset.
                                hideProgress();
                                finishLoadData();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        }
                );
    }

    public boolean islazyload() {
        return islazyload;
    }

    public boolean isHasbanner() {
        return hasbanner;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public void setHasbanner(boolean hasbanner) {
        this.hasbanner = hasbanner;
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }

}
