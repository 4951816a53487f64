/*
 * Shows a home feed: a banner carousel and a center block (a promo image plus a horizontal row of
 * module shortcuts) above a paged news list, all in one RecyclerView wrapped by a
 * HeaderFooterViewAdapter. finishCreateView builds the list, headers and load-more footer, then
 * onUserVisible runs the first loadData once the view is created and the fragment is visible.
 * loadData fetches the index, refills bannerList, modulerList and gridlist, center_img_data and
 * newsList, and stores the first partition so loadMoreData can page by that partition's id and the
 * last news id. Pull to refresh repeats loadData, and mIsRefreshing swallows list touches until
 * finishLoadData clears it. The lists handed to adapters are only ever cleared and refilled, never
 * replaced, and each update ends with notifyDataSetChanged.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.HomeGridItem;
import com.smart.core.cmsdata.model.v1_1.IndexInfo;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.ModulerUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.UserLoginActivity;
import com.smart.daozheng.adapter.section.HomeTopGirdAdapter;
import com.smart.daozheng.adapter.section.NewsLinerAdapter;
import com.smart.daozheng.app.MyApplication;
import com.smart.daozheng.banner.HomeBannerItemView;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomePageFragment extends RxLazyFragment {

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    /**
     * Horizontal strip of module shortcuts inside centerView; it is found by hand in
     * createHeadView, not bound, so it stays null until initRecyclerView has run.
     */
    private RecyclerView gridview;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    /**
     * Partition taken from the first index response; loadMoreData sends its id as "lmid", so it is
     * null until a loadData response carried a non-empty first partition.
     */
    private IndexInfo.Partition mprivate;
    private ImageView news_img;
    /**
     * The picNews entry opened when news_img is tapped; while it is null, a tap only shows a
     * no-content toast.
     */
    private ColInfoList.ColInfo center_img_data;

    private int preCount = 0;
    /**
     * Set once the first loadData has been started from onUserVisible; later visibility changes
     * then only call finishLoadData.
     */
    private boolean isInit = false;//标记变量
    /**
     * True from the start of a pull-to-refresh until finishLoadData; the list's touch listener
     * returns it to block scrolling meanwhile.
     */
    private boolean mIsRefreshing = false;//标记变量
    private View headView = null;
    private BannerView bannerView = null;
    private View centerView=null;
    private NewsLinerAdapter mAdapter = null;
    /**
     * Footer row shown while a page loads and hidden afterwards; it is removed from the adapter
     * when a short page marks the end, and finishLoadData adds it back.
     */
    private View loadMoreView = null;
    private HomeTopGirdAdapter gridAdapter;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * Typed as Object because BannerView builds from this list; every item is a BannerInfo, as the
     * banner click and item-creation callbacks cast them.
     */
    private List<Object> bannerList = new ArrayList<>();
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();
    private List<ColInfoList.ColInfo> modulerList=new ArrayList<>();
    private List<HomeGridItem> gridlist=new ArrayList<>();
    /**
     * A load-more page with fewer items than this is taken as the last one: a page of 5 removes
     * the footer, a page of 8 keeps it.
     */
    private static final int PAGE_SIZE = 8;


    /**
     * These static accessors take the fragment explicitly; the listeners and Rx callbacks below go
     * through them to read and write its private fields.
     */
    public static LoadMoreOnScrollListener getLoadMoreListener(HomePageFragment homePageFragment) {
        return homePageFragment.mLoadMoreOnScrollListener;
    }

    public static List getModulerList(HomePageFragment homePageFragment) {
        return homePageFragment.modulerList;
    }

    public static void checkModulerList(HomePageFragment homePageFragment,List modulerList) {
        homePageFragment.CheckeList(modulerList);
    }

    /**
     * Replaces modulerList with the given list and rebuilds gridlist with one HomeGridItem per
     * entry in the same order, so a grid position also indexes modulerList. A null icon becomes an
     * empty string. Before createHeadView has made gridAdapter only the data changes, and the
     * adapter picks it up when built.
     */
    private void CheckeList(List<ColInfoList.ColInfo> modulerList){
        gridlist.clear();
        this.modulerList.clear();
        this.modulerList.addAll(modulerList);
        for (int i=0;i<modulerList.size();i++){
            gridlist.add(new HomeGridItem(1,(modulerList.get(i).getIcon()==null?"":modulerList.get(i).getIcon())
                    ,modulerList.get(i).getName(),modulerList.get(i).getType(),modulerList.get(i).getContent(),modulerList.get(i).getId()
            ,modulerList.get(i).getStyle(),modulerList.get(i).getHasbanner()));
        }
        if(gridAdapter!=null){
            gridAdapter.notifyDataSetChanged();
        }
    }

    public static ImageView getNewsImg(HomePageFragment homePageFragment) {
        return homePageFragment.news_img;
    }

    public static ColInfoList.ColInfo getCenterImgData(HomePageFragment homePageFragment) {
        return homePageFragment.center_img_data;
    }

    /**
     * Like setPartition below, this setter returns the value it stored so a caller can chain on
     * it.
     */
    public static ColInfoList.ColInfo setCenterImgData(HomePageFragment homePageFragment, ColInfoList.ColInfo center_img_data) {
        homePageFragment.center_img_data = center_img_data;
        return center_img_data;
    }

    public static List getNewsList(HomePageFragment homePageFragment) {
        return homePageFragment.newsList;
    }

    public static IndexInfo.Partition setPartition(HomePageFragment homePageFragment, IndexInfo.Partition partition) {
        homePageFragment.mprivate = partition;
        return partition;
    }

    public static View getLoadMoreView(HomePageFragment homePageFragment) {
        return homePageFragment.loadMoreView;
    }

    public static HeaderFooterViewAdapter getHeaderFooterViewAdapter(HomePageFragment homePageFragment) {
        return homePageFragment.mHeaderFooterViewAdapter;
    }

    public static boolean isRefreshing(HomePageFragment homePageFragment) {
        return homePageFragment.mIsRefreshing;
    }

    public static boolean setIsRefreshing(HomePageFragment homePageFragment,boolean isRefreshing) {
        homePageFragment.mIsRefreshing = isRefreshing;
        return isRefreshing;
    }

    /**
     * Returning true consumes every touch, so the list cannot be scrolled while a refresh runs;
     * returning false leaves touches to the RecyclerView as usual.
     */
    private void SetRecycleNoScroll(){
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isRefreshing(HomePageFragment.this);//当下拉刷新的时候，RecycleView不能滑动
            }
        });
    }

    /**
     * Needs mHeaderFooterViewAdapter to exist already; the banner header is added before the
     * center header, which places the banner on top.
     */
    private void createHeadView(){
        // Inflating against mRecyclerView without attaching gives the header proper layout params
        // while leaving attachment to the adapter.
        headView= LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_banner,mRecyclerView,false);
        bannerView=headView.findViewById(R.id.news_head_banner);
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
        // Banner height is 9/16 of screen width with integer division: a 1080 px wide screen gives
        // 9720 / 16 = 607 px.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DisplayUtil.getScreenWidth((getApplicationContext())) * 9 / 16);
        bannerView.setLayoutParams(lp);
        bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object bean) {
                // A null entry is ignored rather than cast and opened.
                if(bean!=null){
                    NewsUtil.showBannerContent(getActivity(), (BannerInfoList.BannerInfo)bean);
                }
            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object entity) {
                BannerInfoList.BannerInfo bannerInfo=(BannerInfoList.BannerInfo)entity;
                HomeBannerItemView homeBannerItemView=new HomeBannerItemView(getBannerView(HomePageFragment.this).getContext(),R.layout.home_banner_item);
                homeBannerItemView.attachEntity(bannerInfo);
                return homeBannerItemView;
            }
        });
        // Built from the still-empty list here; loadData rebuilds it once banners arrive.
        bannerView.build(bannerList);
        mHeaderFooterViewAdapter.addHeaderView(headView);

        centerView= LayoutInflater.from(getActivity()).inflate(R.layout.recyclerviewhome_layout,mRecyclerView,false);
        news_img=centerView.findViewById(R.id.news_img);
        gridview=centerView.findViewById(R.id.news_center);
        // The image spans the screen minus an 8 dp margin on each side and is 3/10 as tall: at
        // 1080 px and density 3, res is 24, allres is 1032 and the height is 3096 / 10 = 309 px.
        int res=DisplayUtil.dp2px(getContext(),8);
        int allres=DisplayUtil.getScreenWidth(getApplicationContext())-res*2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(allres,allres*3/10);
        layoutParams.setMargins(res,res ,res ,res );
        news_img.setLayoutParams(layoutParams);
        // With no data a toast is shown; if the entry has needreg 1 and no user is logged in, a
        // toast plus the login screen appear; otherwise the module is opened.
        news_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getCenterImgData(HomePageFragment.this)!=null){
                    if(getCenterImgData(HomePageFragment.this).getNeedreg()==1) {
                        //需要注册
                        if (MyApplication.getInstance().getCurrentUser() == null) {
                            //需要登录
                            ToastHelper.showToastShort("请先登录");
                            Intent it=new Intent();
                            it.setClass(getContext(), UserLoginActivity.class);
                            getContext().startActivity(it);
                        }else{
                            ModulerUtil.GoModuler(getCenterImgData(HomePageFragment.this),getContext());
                        }
                    }else{
                        ModulerUtil.GoModuler(getCenterImgData(HomePageFragment.this),getContext());
                    }

                }else{
                    ToastHelper.showToastShort("暂无内容");
                }
            }
        });

        gridview.setHasFixedSize(true);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        gridview.setLayoutManager(manager);
        // gridlist is built by CheckeList in modulerList's order, which lets the click handler
        // below look up modulerList by the same position.
        gridAdapter=new HomeTopGirdAdapter(gridview,gridlist);
        gridview.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                // Same login gate as the promo image: needreg 1 with no current user leads to
                // login instead of the module.
                if(modulerList.get(position).getNeedreg()==1){
                    //需要注册
                    if (MyApplication.getInstance().getCurrentUser() == null) {
                        //需要登录
                        ToastHelper.showToastShort("请先登录");
                        Intent it=new Intent();
                        it.setClass(getContext(), UserLoginActivity.class);
                        getContext().startActivity(it);
                    }else{
                        ModulerUtil.GoModuler((ColInfoList.ColInfo)getModulerList(HomePageFragment.this).get(position),getContext());
                    }
                }else{
                    ModulerUtil.GoModuler((ColInfoList.ColInfo)getModulerList(HomePageFragment.this).get(position),getContext());
                }
            }
        });
        mHeaderFooterViewAdapter.addHeaderView(centerView);
    }

    /**
     * The footer starts hidden; onLoadMore makes it visible while a page is fetched.
     */
    private void createLoadMoreView(){//创建底部加载更多
        loadMoreView= LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more,
                mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    public static HomePageFragment newInstance() {
        HomePageFragment fragment = new HomePageFragment();
        fragment.setMulti(false);
        return fragment;
    }


    public static List getBannerList(HomePageFragment homePageFragment){
        return homePageFragment.bannerList;
    }

    public static BannerView getBannerView(HomePageFragment homePageFragment){
        return homePageFragment.bannerView;
    }

    /**
     * Null-checked because mProgress is a bound view and is null while no view is bound.
     */
    public void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    /**
     * Order matters: the news adapter is wrapped and set first, then headers and footer are added
     * to the wrapper, then the scroll listener and touch block are attached.
     */
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new NewsLinerAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                // A news item is marked read only once: if not yet read its id is recorded via
                // DBHelper, and only when that succeeds is the flag set and the row redrawn; the
                // content is opened in every case.
                if(!((NewsInfoList.NewsInfo)getNewsList(HomePageFragment.this).get(position)).isReaded()){
                    if(DBHelper.getInstance().addNews(((NewsInfoList.NewsInfo)getNewsList(HomePageFragment.this).get(position)).getId())){
                        ((NewsInfoList.NewsInfo)getNewsList(HomePageFragment.this).get(position)).setReaded(true);
                        NewsUtil.updateView(viewHolder,position);
                    }
                }
                NewsUtil.showNewsContent(getActivity(), (NewsInfoList.NewsInfo)getNewsList(HomePageFragment.this).get(position));
            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        //先添加了header 和 footer 在下面刷新的时候再更新header和footer
        createHeadView();
        createLoadMoreView();
        // Fires the next page request first and then shows the footer row.
        mLoadMoreOnScrollListener=new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                getLoadMoreView(HomePageFragment.this).setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
    }

    /**
     * On pull, the refreshing flag is raised before loadData, and the load-more count is reset so
     * paging starts again from the fresh first page.
     */
    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);///设置下拉刷新的旋转的圆圈的颜色
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//下拉刷新
                setIsRefreshing(HomePageFragment.this,true);
                loadData();
                if (getLoadMoreListener(HomePageFragment.this) != null) {
                    getLoadMoreListener(HomePageFragment.this).resetCurrentCount();
                }
            }
        });
    }

    /**
     * Paging is keyed on the last loaded item, so nothing is requested while newsList is empty;
     * e.g. if the last news id is 42, the request carries id 42 plus the current partition id as
     * lmid.
     */
    public void loadMoreData(){
        if(newsList.size()>0) {
            showProgress();
            String time=DateUtil.getTempDate();
            HashMap<String ,Object> mapdatas=new HashMap<>();
            // The current timestamp is passed to SignUtil, which fills mapdatas with the request's
            // signed parameters.
            SignUtil.putSignedParams(new StringBuilder().append(time),mapdatas,"apitoken","time",time);
            mapdatas.put("lmid",mprivate.getId());
            mapdatas.put("id", newsList.get(newsList.size()-1).getId());
            // bindToLifecycle ties the request to the fragment's lifecycle; the call runs on the
            // io scheduler and results are handled on the main thread.
            RetrofitHelper.getIndexAPI("http://api.newsportal.example:8201/v1_1/").getindexinfomore(mapdatas).compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            object -> {
                                if (object != null) {
                                    NewsInfoList newsInfoList= (NewsInfoList) object;
                                    if(newsInfoList.getStatus()==1) {
                                        // A null data list means no further pages, so the footer
                                        // is hidden and removed.
                                        if(newsInfoList.getData()==null){
                                            getLoadMoreView(HomePageFragment.this).setVisibility(View.GONE);
                                            getHeaderFooterViewAdapter(HomePageFragment.this).removeFootView();
                                        }else{
                                            // A short page is still appended, but the footer is
                                            // removed because no page follows it.
                                            if(newsInfoList.getData().size()<PAGE_SIZE){
                                                getLoadMoreView(HomePageFragment.this).setVisibility(View.GONE);
                                                getHeaderFooterViewAdapter(HomePageFragment.this).removeFootView();
                                            }
                                            newsList.addAll(NewsUtil.isRead(newsInfoList.getData()));
                                        }
                                    }
                                }
                                // Runs for every response, including a null object or a status
                                // other than 1, so the list is redrawn and the spinner stops.
                                finishLoadMoreData();
                            }, throwable -> {
                                // On error the footer and spinner are hidden but newsList is left
                                // unchanged.
                                getLoadMoreView(HomePageFragment.this).setVisibility(View.GONE);
                                hideProgress();
                            }, () -> {
                                getLoadMoreView(HomePageFragment.this).setVisibility(View.GONE);
                                hideProgress();
                            });
        }
    }

    public void showProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    /**
     * isDataLoaded is set before onUserVisible so the first load starts here if the fragment is
     * already visible.
     */
    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        isDataLoaded = true;
        onUserVisible();
    }

    /**
     * Stops the pull spinner, adds the load-more footer back if an earlier short page removed it,
     * redraws everything and clears mIsRefreshing so the list accepts touches again.
     */
    public void finishLoadData(){
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // An empty footer list means the footer was removed after the last page of the previous
        // data.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0
                && loadMoreView != null) {//重新加加载更多布局
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();//记得每一次更新了数据都要执行这句话
        hideProgress();
        mIsRefreshing = false;
    }


    /**
     * Redraws after a page was appended and hides the footer row and progress spinner.
     */
    public void finishLoadMoreData(){
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.homepage_layout;
    }

    /**
     * Each section is replaced only when the response carries non-empty data for it, otherwise the
     * previous content stays; the promo image is the exception and is hidden when picNews is
     * missing.
     */
    @Override
    public void loadData() {
        String time=DateUtil.getTempDate();
        HashMap<String ,Object> mapdatas=new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(time),mapdatas,"apitoken","time",time);
        RetrofitHelper.getIndexAPI("http://api.newsportal.example:8201/v1_1/").getinexList(mapdatas)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(indexInfo -> {
                    if (indexInfo != null) {
                        IndexInfo indexInfo1= (IndexInfo)indexInfo;
                        if(indexInfo1.getStatus()==1) {
                            if(indexInfo1.getData()!=null){
                                if(indexInfo1.getData().getBanner()!=null&&indexInfo1.getData().getBanner().size()>0){
                                    getBannerList(HomePageFragment.this).clear();
                                    getBannerList(HomePageFragment.this).addAll(indexInfo1.getData().getBanner());
                                    getBannerView(HomePageFragment.this).build(getBannerList(HomePageFragment.this));
                                }
                                //moduler
                                if(indexInfo1.getData().getModuler()!=null&&indexInfo1.getData().getModuler().size()>0){
                                    checkModulerList(HomePageFragment.this,indexInfo1.getData().getModuler());
                                }
                                if(indexInfo1.getData().getPicNews()!=null&&getNewsImg(HomePageFragment.this)!=null){
                                    setCenterImgData(HomePageFragment.this,indexInfo1.getData().getPicNews());
                                    // A non-empty icon URL is loaded; otherwise the default center
                                    // drawable is shown, both with the same rounded transform and
                                    // placeholder.
                                    if((indexInfo1.getData().getPicNews().getIcon())!=null&&indexInfo1.getData().getPicNews().getIcon().length()>0){
                                        GlideApp.with(getContext())
                                                .load(indexInfo1.getData().getPicNews().getIcon())
                                                .fitCenter()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .transform(new GlideRoundTransform(getContext(), 10))
                                                .placeholder(R.drawable.default_center_img).dontAnimate()
                                                .into(HomePageFragment.this.getNewsImg(HomePageFragment.this));
                                    }else{
                                        GlideApp.with(getContext())
                                                .load(R.drawable.default_center_img)
                                                .fitCenter()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .transform(new GlideRoundTransform(getContext(), 10))
                                                .placeholder(R.drawable.default_center_img).dontAnimate()
                                                .into(HomePageFragment.this.getNewsImg(HomePageFragment.this));
                                    }
                                    getNewsImg(HomePageFragment.this).setVisibility(View.VISIBLE);
                                }else{
                                    getNewsImg(HomePageFragment.this).setVisibility(View.GONE);
                                }
                                // Only the first partition feeds the news list, and it becomes the
                                // partition used for later paging.
                                if(indexInfo1.getData().getPartitions()!=null&&indexInfo1.getData().getPartitions().size()>0
                                        &&indexInfo1.getData().getPartitions().get(0)!=null&&indexInfo1.getData().getPartitions().get(0).getPartition()!=null
                                        &&indexInfo1.getData().getPartitions().get(0).getPartition().getItems()!=null
                                        &&indexInfo1.getData().getPartitions().get(0).getPartition().getItems().size()>0){
                                    getNewsList(HomePageFragment.this).clear();
                                    getNewsList(HomePageFragment.this).addAll(NewsUtil.isRead(indexInfo1.getData().getPartitions().get(0).getPartition().getItems()));
                                    setPartition(HomePageFragment.this,indexInfo1.getData().getPartitions().get(0).getPartition());
                                }
                            }
                        }
                    }
                    // Called whatever the status, so refresh state and spinner end even when the
                    // response holds no usable data.
                    finishLoadData();
                }, throwable -> {
                    throwable.getMessage();
                    // An error also ends the refresh, so the spinner stops and the list can be
                    // touched again.
                    finishLoadData();
                }, () -> {
                });
    }

    /**
     * If the view is built again later, finishCreateView sets isDataLoaded while isInit is still
     * true, so only finishLoadData runs and no new request is sent.
     */
    @Override
    public void onUserVisible() {//当用户可见的时候，执行加载数据方法
        if (isDataLoaded && isVisibleToUser && !isInit) {
            showProgress();
            loadData();
            // Clearing isDataLoaded stops further visibility changes from triggering either branch
            // until the view is created again.
            isDataLoaded = false;
            isInit = true;
        } else if (isDataLoaded && isVisibleToUser && isInit) {
            finishLoadData();
        }
    }
}
