/*
 * Shows one category's circle posts as a two-column grid with pull-to-refresh, scroll-driven
 * paging and an upload button. loadData fetches the first page for lmid and the current search key
 * and replaces circleList. loadMoreData sends the id of the last loaded item, appends the next
 * page and drops the load-more footer once a page comes back shorter than PAGE_SIZE. Both end in
 * finishLoadData or finishLoadMoreData, which notify the header/footer wrapper around the
 * LivingVideoAdapter that shares circleList. mIsRefreshing blocks touches on the list from a
 * pull-to-refresh until finishLoadData clears it.
 */
package com.smart.core.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.widget.UploadTypeDialog;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.UploadVodActivity;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LivingVideoFragment extends RxLazyFragment {

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView(R.id.circle_upload)
    public ImageView circle_upload;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    private int preCount = 0;//记录进入页面时候的数量


    private boolean isInit = false;

    //是否处于刷新状态
    private boolean mIsRefreshing = false;


    //loadmore图标
    private View loadMoreView = null;

    /**
     * Wrapped by mHeaderFooterViewAdapter; both are created in initRecyclerView.
     */
    private LivingVideoAdapter mAdapter = null;

    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * A page with fewer items than this is treated as the last one; e.g. 5 returned items mean the
     * footer is removed and paging stops.
     */
    private static final int PAGE_SIZE = 8;//这个页面都是8个数据填充
    private List<Object> bannerList = new ArrayList<>();//广播列列
    /**
     * The same list object the adapter displays; it is only cleared and appended to, never
     * replaced, so the adapter keeps seeing the current items.
     */
    private List<CircleItem.Circle> circleList = new ArrayList<>();//动态列表
    /**
     * Sent as key in both requests; empty by default and changed by seach.
     */
    private String title = "";

    /**
     * Sent as zoneid in both requests; also kept in the arguments bundle so a recreated fragment
     * gets it back.
     */
    private int lmid = 0;

    /**
     * Writes to the arguments only when a bundle is already attached, which is why newInstance
     * attaches an empty one first.
     */
    public void setLmid(int lmid) {
        this.lmid = lmid;
        if (getArguments() != null) {
            getArguments().putInt("lmid", lmid);
        }
    }

    /**
     * The empty bundle must be attached before setLmid; otherwise the id is not saved and a
     * recreated fragment would load zone 0.
     */
    public static LivingVideoFragment newInstance(int lmid){
        LivingVideoFragment subFragment = new LivingVideoFragment();
        subFragment.setMulti(false);
        subFragment.setArguments(new Bundle());
        subFragment.setLmid(lmid);
        return subFragment;
    }

    public int getLmid() {
        return lmid;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.circle_layout;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // Restores the id from the arguments, where it survives the system recreating the
        // fragment.
        if (getArguments() != null && getArguments().containsKey("lmid")) {
            lmid = getArguments().getInt("lmid");
        }

        // The adapter, wrapper and footer must exist before loadData, because its callbacks use
        // mHeaderFooterViewAdapter in finishLoadData.
        initRecyclerView();
        initRefreshLayout();

        showProgress();
        //无论是否可见都保证加载首频
        loadData();
        isInit = true;//不开放懒加载
        circle_upload.setVisibility(View.VISIBLE);
        // Only a logged-in user gets the upload type dialog; type 2 opens UploadVodActivity with
        // this category id, 0 and "circle" as extras, and type 1 does nothing.
        circle_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getInstance().getCurrentUser()!=null) {
                    new UploadTypeDialog(new UploadTypeDialog.ClickListener() {
                        @Override
                        public void ClickType(int type) {
                            if (type == 1) {
                                //拍照
                            } else if(type == 2){
                                //选择视频录像
                                Intent UploadVod = new Intent();
                      	    		UploadVod.setClass(getContext(),UploadVodActivity.class);
                      	            UploadVod.putExtra("send_int",getLmidFrom(LivingVideoFragment.this)); 
                      	            UploadVod.putExtra("send_int_string",0); 
                      	            UploadVod.putExtra("send_string","circle");
                      	            getContext().startActivity(UploadVod);
                            }
                        }
                    }, false).show(getChildFragmentManager(), "upload");
                } else {
                    ToastHelper.showToastShort("登录后才能发布内容");
                }
            }
        });
    }


    //停止滚动，防止撞车
    private void SetRecycleNoScroll() {
        // Returning true consumes every touch while mIsRefreshing is set, so the list cannot be
        // scrolled or tapped during a pull-to-refresh.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isRefreshing(LivingVideoFragment.this);
            }
        });
    }

    public void initRecyclerView() {
        //固定Item尺寸
        mRecyclerView.setHasFixedSize(true);

        //网格布局
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //初始数据
        mAdapter = new LivingVideoAdapter(mRecyclerView, circleList);
        // Opens Smallvideo with the tapped item and its position under request code 119; the item
        // is cast to Serializable for the extra, so the cast throws if CircleItem.Circle does not
        // implement it.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder baseViewHolder) {
                Intent intent = new Intent();
                intent.setClass(getContext(), Smallvideo.class);
                intent.putExtra("send_object", (Serializable)getCircleList(LivingVideoFragment.this).get(position));
                intent.putExtra("send_int", position);
                startActivityForResult(intent, 119);
            }
        });

        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        // The wrapper, not mAdapter, is set on the RecyclerView, so finishLoadData and
        // finishLoadMoreData notify the wrapper.
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        //设置头部view
        createHeadView();        //增加加载更多
        createLoadMoreView();

        //加载更多
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();//更新数据源
                getLoadMoreView(LivingVideoFragment.this).setVisibility(View.VISIBLE); //(加载更多的时候进行可见)
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);

        //滑动停止掉
        SetRecycleNoScroll();
    }

    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新的时候禁用listrecycle的点击
                mIsRefreshing = true;
                // Sets the touch-blocking flag before reloading the first page, and resets the
                // scroll listener's count so paging starts over for the new list.
                loadData();
                //刷新的时候重新计算count
                if (getLoadMoreOnScrollListener(LivingVideoFragment.this) != null) {
                    getLoadMoreOnScrollListener(LivingVideoFragment.this).resetCurrentCount();
                }
            }
        });
    }

    //增加加载更多的控件
    private void createLoadMoreView() {
        // Inflated with the list as parent for its layout params but not attached; the wrapper
        // adds it as a footer that stays hidden until a load-more starts.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        getHeaderFooterViewAdapter(LivingVideoFragment.this).addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);//刚开始不可见
    }

    //这里可以增加view
    private void createHeadView() {
    }

    //加载更多的时候更新数据源
    public void loadMoreData() {
        // Needs at least one loaded item, because the last item's id is sent with the request;
        // with an empty list nothing is requested.
        if ( circleList.size() > 0) {
            showProgress();

            final String tempDate = DateUtil.getTempDate();
            //先获取数据
            HashMap<String, Object> hashMap = new HashMap<>();
            // Adds the signed apitoken and time fields built from the same timestamp, as loadData
            // does.
            SignUtil.putSignedParams(new StringBuilder(tempDate), hashMap, "apitoken", "time", tempDate);
            hashMap.put("zoneid", lmid);
            hashMap.put("subid", 0);
            hashMap.put("key", title);
            if (MyApplication.getInstance().getCurrentUser() != null) {
                // The session id goes in only for a logged-in user.
                SessionUtil.putSid(hashMap, "sid");
            }
            // Only this request sends an id: that of the last item in circleList, so the response
            // is appended after it.
            hashMap.put("id",circleList.get(circleList.size()-1).getId());
            RetrofitHelper.getCircleAPI()
                    .getzoneinfolistmore(hashMap)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object object) {
                            if (object != null) {
                                CircleItem RefreshList = (CircleItem) object;
                                if (RefreshList.getStatus() == 1) {
                                    // A null data list ends paging: the footer is hidden and
                                    // removed so further scrolling no longer shows it.
                                    if (RefreshList.getData() == null) {
                                        getLoadMoreView(LivingVideoFragment.this).setVisibility(View.GONE);//物理上屏蔽
                                        getHeaderFooterViewAdapter(LivingVideoFragment.this).removeFootView();
                                    } else {
                                        // e.g. 3 items on a page of 8 end paging, but those 3 are
                                        // still appended below.
                                        if (RefreshList.getData().size() < PAGE_SIZE) {
                                            getLoadMoreView(LivingVideoFragment.this).setVisibility(View.GONE);
                                            getHeaderFooterViewAdapter(LivingVideoFragment.this).removeFootView();
                                        }
                                        //后添加
                                        getCircleList(LivingVideoFragment.this).addAll(RefreshList.getData());
                                    }
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) {
                            // Failure hides the footer and spinner without notifying the adapter,
                            // so the list is left as it was.
                            getLoadMoreView(LivingVideoFragment.this).setVisibility(View.GONE);//加载停止可见
                            hideProgress();
                        }
                    }, new Action() {
                        @Override
                        public void run() {
                            getLoadMoreView(LivingVideoFragment.this).setVisibility(View.GONE);//加载停止可见
                            hideProgress();
                        }
                    });
        }
    }

    /**
     * Sets the search key and reloads from the first page; the key also stays in force for later
     * loadMoreData calls.
     */
    public void seach(String keyword){
        title = keyword;
        loadData();
    }

    public void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
        mProgress.spin();
    }

    public void hideProgress() {
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }


    @Override
    public void loadData() {
        //现获取数据
        final String tempDate = DateUtil.getTempDate();
        HashMap<String,Object> hashMap = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder(tempDate), hashMap,"apitoken", "time", tempDate);
        hashMap.put("zoneid",lmid);
        hashMap.put("subid",0);
        hashMap.put("key", title);
        if (MyApplication.getInstance().getCurrentUser()!=null) {
            SessionUtil.putSid(hashMap, "sid");
        }
        RetrofitHelper.getCircleAPI()
                .getzoneinfolist(hashMap)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object object) {
                        if (object != null) {
                            CircleItem RefreshList = (CircleItem) object;
                            if (RefreshList.getStatus() == 1) {
                                // The list is cleared only for status 1; on any other status or a
                                // null response the current items stay.
                                getCircleList(LivingVideoFragment.this).clear();
                                if (RefreshList.getData() != null)
                                    getCircleList(LivingVideoFragment.this).addAll(RefreshList.getData());
                            }
                        }
                        // Runs for every response, so the refresh spinner stops and the touch
                        // block is lifted.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        finishLoadData();
                        hideProgress();
                        showLoadFail();
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });

    }

    /**
     * Stops the refresh spinner and releases the touch block once a full load ends.
     */
    public void finishLoadData() {
        //刷新数据之后控件更新
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        //避免多次重复添加
        if (getHeaderFooterViewAdapter(this).getFooterViews().size() == 0) {
            if (loadMoreView != null) {
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        mIsRefreshing = false;
    }

    /**
     * Unlike finishLoadData, it neither re-adds the footer nor changes the refresh state.
     */
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }

    /**
     * Static accessors let the anonymous listeners above reach private fields through the fragment
     * instance.
     */
    public static View getLoadMoreView(LivingVideoFragment livingVideoFragment) {
        return livingVideoFragment.loadMoreView;
    }

    public static HeaderFooterViewAdapter getHeaderFooterViewAdapter(LivingVideoFragment livingVideoFragment) {
        return livingVideoFragment.mHeaderFooterViewAdapter;
    }

    /**
     * Sets the flag and returns the value it was given.
     */
    public static boolean setRefreshing(LivingVideoFragment livingVideoFragment, boolean refreshing) {
        livingVideoFragment.mIsRefreshing = refreshing;
        return refreshing;
    }

    public static boolean isRefreshing(LivingVideoFragment livingVideoFragment) {
        return livingVideoFragment.mIsRefreshing;
    }

    public static LoadMoreOnScrollListener getLoadMoreOnScrollListener(LivingVideoFragment livingVideoFragment) {
        return livingVideoFragment.mLoadMoreOnScrollListener;
    }

    public static int getLmidFrom(LivingVideoFragment livingVideoFragment) {
        return livingVideoFragment.lmid;
    }

    public static List getCircleList(LivingVideoFragment livingVideoFragment) {
        return livingVideoFragment.circleList;
    }

}
