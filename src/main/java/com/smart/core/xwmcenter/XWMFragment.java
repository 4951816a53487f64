/*
 * Shows one column, identified by mLmID, as an optional banner header and a fixed center header
 * above a three-column grid of sub-items. newInstance stores the column id, the lazy-load flag and
 * the banner flag both in fields and in arguments. finishCreateView builds the list and the swipe
 * refresh, then calls onUserVisible, which decides whether to load now. loadData sends a signed
 * request off the main thread and refills newsList and bannerList in place on the main thread.
 * finishLoadData then rebuilds the banner, stops the indicators, notifies the adapter and clears
 * mIsRefreshing, which the touch listener reads to block the list during a pull refresh.
 */
package com.smart.core.xwmcenter;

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
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XWMFragment extends RxLazyFragment {

    private static final int PAGE_SIZE = 8;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    private int preCount = 0;
    /**
     * Becomes true after the first load started from onUserVisible; after that, onUserVisible only
     * re-applies the current data through finishLoadData.
     */
    private boolean isInit = false;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    /**
     * True from a swipe until finishLoadData clears it; the RecyclerView touch listener reads it.
     */
    private boolean mIsRefreshing = false;


    private View headView = null;
    private View centerView = null;

    private BannerView bannerView = null;

    private XWMGirdAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;


    /**
     * Both lists are owned here and handed by reference to the grid adapter and to
     * bannerView.build, so loadData clears and refills them in place rather than replacing them.
     */
    private List<Object> bannerList = new ArrayList<>();
    private List<LmInforList.LmData> newsList = new ArrayList<>();
    private boolean islazyload = true;
    private boolean hasbanner = true;

    private int mLmID;

    private void SetRecycleNoScroll()
    {
        // Block touch scrolling while a refresh is running
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event before the RecyclerView handles it, so no
                // scrolling happens while the flag is set.
                return mIsRefreshing;
            }
        });
    }

    private void createCenterView()
    {
        // Inflated with the RecyclerView as parent only for its layout params, without attaching;
        // the header adapter adds it. setupRecyclerView calls this after createHeadView.
        centerView = LayoutInflater.from(getActivity()).inflate(R.layout.center_xwm_layout,mRecyclerView,false);
        mHeaderFooterViewAdapter.addHeaderView(centerView);
    }

    private void createHeadView()
    {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner,mRecyclerView,false);
        bannerView = headView.findViewById(R.id.news_head_banner);
        bannerView.setPointsRes(R.drawable.shape_dot,R.drawable.shape_dot_,20);
        bannerView.setDefaultBackGround(R.drawable.xwmdefaut640_360);
        // The height is 9/16 of the screen width, giving a 16:9 banner; for example, a width of
        // 1080 px gives 9720 / 16 = 607 px after integer division.
        LinearLayout.LayoutParams perent_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getApplicationContext())*9/16);//宽高
        bannerView.setLayoutParams(perent_params);

        bannerView.delayTime(5)
                .setItemClick(new BannerView.ItemClick() {
                    @Override
                    public void onItemClick(Object item) {
                        // Banner items are cast to NewsInfo here and in oneItemCreate, so
                        // bannerList must hold only NewsInfo objects.
                        if (item != null) {
                            XWMNewsUtil.showNewsContent(getActivity(), (NewsInfoList.NewsInfo)item);
                        }
                    }
                }).setItemViewCreate(new BannerView.ItemViewCreate() {
                    @Override
                    public View oneItemCreate(Object item) {
                        NewsInfoList.NewsInfo info = (NewsInfoList.NewsInfo) item;
                        XWMNewsBannerItemView view = new XWMNewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                        view.attachEntity(info);
                        return view;
                    }
                });
        // Built with whatever the list holds at setup, which is empty the first time;
        // finishLoadData builds it again after each load.
        bannerView.build(bannerList);

        mHeaderFooterViewAdapter.addHeaderView(headView);
    }




    /**
     * itemsize becomes the lazy-load flag, and a hasbanner value of 1 means show a banner while
     * any other value means none. The values also go into the arguments so that onCreate can
     * recover them when the system recreates the fragment.
     */
    public static XWMFragment newInstance(int lmid,boolean itemsize,int hasbanner) {
        XWMFragment fragment = new XWMFragment();
        fragment.setmLmID(lmid);
        fragment.setMulti(true);
        fragment.setIslazyload(itemsize);
        fragment.setHasbanner(hasbanner==1?true:false);
        Bundle args = new Bundle();
        args.putInt("lmid", lmid);
        args.putBoolean("islazyload", itemsize);
        args.putBoolean("hasbanner", fragment.hasbanner);
        fragment.setArguments(args);
        return fragment;
    }





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Restores the values only when there is a saved state; a new instance keeps the fields
        // that newInstance set.
        if (savedInstanceState != null && args != null) {
            mLmID = args.getInt("lmid", mLmID);
            islazyload = args.getBoolean("islazyload", islazyload);
            hasbanner = args.getBoolean("hasbanner", hasbanner);
        }
    }

    public void hideProgress() {
        if (null != mProgress) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }


    /**
     * These static accessors return the live lists and view, not copies, so a caller that changes
     * them changes what the next finishLoadData shows.
     */
    public static List getNewsList(XWMFragment fagment)
    {
        return fagment.newsList;
    }

    public static List getBannerList(XWMFragment fagment)
    {
        return fagment.bannerList;
    }

    public static BannerView getBannerView(XWMFragment fagment)
    {
        return fagment.bannerView;
    }


    public void setupRecyclerView() {
        //给RecyclerView设置布局管理器
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new XWMGirdAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                XWMNewsUtil.showLMActivity(getActivity(), newsList.get(i));
            }
        });
        // The wrapper, not mAdapter, is set on the RecyclerView, so later refreshes are sent
        // through mHeaderFooterViewAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        if(hasbanner)
        {
            createHeadView();
        }
        createCenterView();
        SetRecycleNoScroll();
    }

    public void setupRefreshLayout()
    {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loadData so that touches stay blocked until finishLoadData resets the
                // flag.
                mIsRefreshing = true;
                loadData();
            }
        });
    }

    public static boolean mIsRefreshing(XWMFragment fagment) {
        return fagment.mIsRefreshing;
    }
    /**
     * Returns the value it was given, not the previous one.
     */
    public static boolean mSetRefreshing(XWMFragment fagment, boolean mIsRefreshing) {
        fagment.mIsRefreshing = mIsRefreshing;
        return mIsRefreshing;
    }

    public void showProgress() {
        if (null != mProgress) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }


    public  void SetStyle()
    {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishCreateView(Bundle state) {
        setupRecyclerView();
        setupRefreshLayout();
        // Marks the view as ready so that the onUserVisible call below can pass its check.
        isDataLoaded = true;
        onUserVisible();
    }

    public void finishLoadData()
    {
        // bannerView exists only if hasbanner was true during setupRecyclerView, so the same flag
        // guards the rebuild.
        if(hasbanner)
        {
            bannerView.build(bannerList);
        }
        if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        // Cleared last, so touches stay blocked until the views show the new data.
        mIsRefreshing = false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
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

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }

    @Override
    public void loadData() {
        // The current time is sent as "time" and also starts the string builder handed to
        // SignUtil.putSignedParams along with the "apitoken" and "time" keys.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        StringBuilder signtecode = new StringBuilder().append(time);
        SignUtil.putSignedParams(signtecode, map, "apitoken", "time", time);
        map.put("lmid",mLmID);
        map.put("hasbanner",hasbanner?1:0);
        // The request runs on the io scheduler and its result is delivered on the main thread;
        // bindToLifecycle ties the subscription to this fragment's lifecycle.
        RetrofitHelper.getXWMAPI()
                .getsublmlist(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object baseobj) throws Exception {
                        if (baseobj != null) {
                            // The cast assumes getsublmlist emits an XWMLmInforList.
                            XWMLmInforList inforList = (XWMLmInforList)baseobj;
                            // On a null response or a status other than 1, both lists keep their
                            // previous contents, but the views are still refreshed below.
                            if(inforList.getStatus() == 1)
                            {
                                if(inforList.getData()!=null)
                                {
                                    // Filled in place because the adapter and the banner hold
                                    // these same list objects.
                                    newsList.clear();
                                    if(inforList.getData().getCols()!=null)
                                    {
                                        newsList.addAll(inforList.getData().getCols());
                                    }
                                    bannerList.clear();
                                    if(inforList.getData().getBanner()!=null)
                                    {
                                        bannerList.addAll(inforList.getData().getBanner());
                                    }
                                }
                                else
                                {
                                    newsList.clear();
                                    bannerList.clear();
                                }
                            }
                        }
                        // The success and error handlers both end in finishLoadData, so the
                        // spinner and the swipe indicator stop either way.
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

    @Override
    public void onUserVisible() {
        // Without lazy loading the data is loaded on every call
        if (!islazyload || (isDataLoaded && isVisibleToUser && !isInit)) {
            showProgress();
            loadData();
            isDataLoaded = false;
            isInit = true;
        } else if (isDataLoaded && isVisibleToUser && isInit) {
            finishLoadData();
        }
    }
}
