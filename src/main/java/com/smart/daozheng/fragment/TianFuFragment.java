/*
 * Shows one column's sub-list in a pull-to-refresh RecyclerView, optionally topped by an
 * auto-rotating banner. finishCreateView builds the list and the refresh layout, then
 * onUserVisible decides whether to start loadData. loadData posts a signed request and, on the
 * main thread, refills newsList and bannerList in place. finishLoadData then rebuilds the banner,
 * stops the spinners and notifies the wrapping adapter. Both lists belong to the fragment and are
 * shared by reference with the adapter and the banner. mIsRefreshing is set by a pull and cleared
 * by finishLoadData, and it decides whether touches on the list are swallowed.
 */
package com.smart.daozheng.fragment;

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
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.TianfuAdapter;
import com.smart.daozheng.banner.NewsBannerItemView;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TianFuFragment extends RxLazyFragment
{
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    private static final int PAGE_SIZE = 8;
    private int preCount = 0;

    /**
     * Set once the first load has been started, so later visible calls only redraw from the lists
     * already held instead of fetching again.
     */
    private boolean isInit = false;
    /**
     * True only from a pull-to-refresh until finishLoadData, so the initial load started by
     * onUserVisible never blocks touches.
     */
    private boolean mIsRefreshing = false;

    /**
     * The header and banner exist only when hasbanner is true and stay null otherwise, which is
     * why finishLoadData checks hasbanner before touching bannerView.
     */
    private View headView = null;
    private BannerView bannerView = null;
    private TianfuAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    /**
     * Typed as Object for BannerView.build; the banner callbacks cast each item back to
     * BannerInfo.
     */
    private List<Object> bannerList = new ArrayList<Object>();
    /**
     * This same instance is handed to TianfuAdapter, so loadData must clear and refill it rather
     * than assign a new list, or the adapter would keep showing the old one.
     */
    private List<LmInforList.LmData> newsList = new ArrayList<LmInforList.LmData>();

    private int mLmID;
    private boolean islazyload = true;
    private boolean hasbanner = true;

    @Override
    public int getLayoutResId()
    {
        return R.layout.fragment_col_news;
    }

    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        // Marks the view as ready so the first onUserVisible check can pass and start a load.
        isDataLoaded = true;
        onUserVisible();
    }

    @Override
    public void loadData() {
        String api_time = DateUtil.getTempDate();
        HashMap<String, Object> signParams = new HashMap<String, Object>();
        // The request is signed by SignUtil from the timestamp, with the same api_time also sent
        // as the time value, so both must come from this one call to getTempDate.
        SignUtil.putSignedParams(new StringBuilder().append(api_time), signParams,
                "apitoken", "time", api_time);

        signParams.put("lmid", mLmID);
        signParams.put("haslist", 0);
        // The banner flag is sent as 1 or 0, matching the header built in initRecyclerView.
        signParams.put("hasbanner", hasbanner ? 1 : 0);

        RetrofitHelper
                .getLminfolistAPI()
                .getsublmlist(signParams)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object apiResult) throws Exception {
                        if (null != apiResult) {
                            LmInforList lmInfoResult = (LmInforList) apiResult;
                            int status = lmInfoResult.getStatus();
                            // Only status 1 changes the lists; any other status, or a null result,
                            // keeps the previous contents, but the UI is still finished below.
                            if (status == 1) {
                                if (lmInfoResult.getData() != null) {
                                    newsList.clear();
                                    if (lmInfoResult.getData().getLmlist() != null)
                                        newsList.addAll(lmInfoResult.getData().getLmlist());

                                    bannerList.clear();
                                    if (lmInfoResult.getData().getBanner() != null)
                                        bannerList.addAll(lmInfoResult.getData().getBanner());
                                }
                                else {
                                    newsList.clear();
                                    bannerList.clear();
                                }
                            }


                        }
                        hideProgress();
                        // Success and error both end in finishLoadData, which resets
                        // mIsRefreshing; skipping it would leave touches blocked after a pull.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        hideProgress();
                        finishLoadData();
                    }
                }, new Action() {
                    // Nothing is done on completion because onNext has already finished the UI.
                    @Override
                    public void run() throws Exception {

                    }
                }
                );
    }

    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // Item clicks index newsList directly by adapter position.
        mAdapter = new TianfuAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                LmInforList.LmData newsData = newsList.get(position);
                NewsUtil.showLMActivity(getActivity(), newsData);
            }
        });

        // The wrapper must be created before createHeadView, which adds the banner as its header.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        if(hasbanner)
            createHeadView();
        SetRecycleNoScroll();
    }

    // Blocks touch scrolling while a refresh is running
    private void SetRecycleNoScroll()
    {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loading so the touch listener blocks scrolling until finishLoadData
                // clears it.
                mIsRefreshing = true;
                loadData();
            }
        });
    }

    public void SetStyle()
    {
        // Redraws through the wrapper so that header rows and list rows are rebound together.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    private void createHeadView() {
        headView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_head_banner, mRecyclerView, false);

        bannerView = (BannerView)headView.findViewById(R.id.news_head_banner);

        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);

        // The banner keeps a 16:9 ratio to screen width; for a 1080-pixel screen, integer math
        // gives 1080 * 9 / 16 = 607 pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16);
        bannerView.setLayoutParams(lp);
        bannerView
                .delayTime(5)
                .setItemClick(new BannerView.ItemClick() {
                    @Override
                    public void onItemClick(Object o) {
                        if (null != o)
                            NewsUtil.showBannerContent(getActivity(), (BannerInfoList.BannerInfo) o);
                    }
                })
                .setItemViewCreate(new BannerView.ItemViewCreate() {
                    @Override
                    public View oneItemCreate(Object data) {
                        BannerInfoList.BannerInfo item = (BannerInfoList.BannerInfo)data;
                        // This local shadows the field of the same name, so the field is reached
                        // through TianFuFragment.this for its context.
                        NewsBannerItemView bannerView = new NewsBannerItemView(TianFuFragment.this.bannerView.getContext(),
                                R.layout.widget_banner_item);
                        bannerView.attachEntity(item);
                        return bannerView;
                    }
                });
        // Built now with whatever bannerList holds, possibly empty, and rebuilt by finishLoadData
        // once data arrives.
        bannerView.build(bannerList);


        mHeaderFooterViewAdapter.addHeaderView(headView);

    }

    public void finishLoadData(){
        // bannerView is null when hasbanner is false, so the rebuild is skipped then.
        if(hasbanner) {
            bannerView
                    .build(bannerList);
        }

        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();

        // Cleared last, after the list is redrawn, so touches resume only on the updated list.
        mIsRefreshing = false;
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
        // A load starts on each call when lazy loading is off; otherwise it starts only on the
        // first call where the view is ready and visible, and clearing isDataLoaded stops it from
        // starting again.
        if(!islazyload || (isDataLoaded && isVisibleToUser && !isInit))
        {
            showProgress();
            loadData();
            isDataLoaded = false;
            isInit = true;
        }
        else if(isDataLoaded && isVisibleToUser && isInit)
        {
            finishLoadData();
        }
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }

    public static TianFuFragment newInstance(int lmid, boolean islazyload, int hasbanner)
    {
        TianFuFragment fragment = new TianFuFragment();
        fragment.setmLmID(lmid);
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        // Only the value 1 enables the banner; any other number disables it.
        fragment.setHasbanner(hasbanner == 1);
        return fragment;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public boolean islazyload() {
        return islazyload;
    }

    public boolean isHasbanner() {
        return hasbanner;
    }

    public void setHasbanner(boolean hasbanner) {
        this.hasbanner = hasbanner;
    }
}
