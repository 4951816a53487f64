/*
 * Shows a two-column grid of circle items for one zone and sub-type, with pull-to-refresh, paging
 * by scroll and an upload button. finishCreateView builds the RecyclerView stack, then loadData
 * fetches the first page into circleList and finishLoadData refreshes the wrapper adapter.
 * Scrolling triggers loadMoreData, which sends the last held item's id and appends what comes
 * back, after which finishLoadMoreData refreshes the same wrapper. Both paths share the list, the
 * footer view and the wrapper adapter, and mIsRefreshing blocks touches on the grid from a pull
 * until the reload finishes.
 */
package com.smart.core.circle2;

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
import com.smart.core.circle.LivingVideoAdapter;
import com.smart.core.circle.SessionUtil;
import com.smart.core.circle.SignUtil;
import com.smart.core.circle.Smallvideo;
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
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LivingVideoFragment2 extends RxLazyFragment {
    private boolean isInit = false;
    /**
     * Set to true when a pull starts, and set back to false in finishLoadData, which runs after
     * both success and failure of loadData.
     */
    private boolean mIsRefreshing = false;

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.circle_upload)
    public ImageView circle_upload;


    /**
     * A page returned by loadMoreData with fewer items than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 8;
    private int preCount = 0;

    private View loadMoreView = null;
    private LivingVideoAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    private List<Object> bannerList = new ArrayList<>();
    /**
     * Backing list handed to LivingVideoAdapter; both loads change it in place and then notify the
     * wrapper adapter.
     */
    private List<CircleItem.Circle> circleList = new ArrayList<>();

    private String title = "";

    private void SetRecycleNoScroll() {
        // swallow touches while a refresh is running
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    private void createHeadView() {
    }


    /**
     * Inflated against the RecyclerView without attaching it, because the wrapper adapter places
     * it as a footer. mHeaderFooterViewAdapter must already exist, and the view stays hidden until
     * onLoadMore shows it.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    public void hideProgress() {
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }

    public void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new LivingVideoAdapter(mRecyclerView,circleList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, final BaseRecyclerViewAdapter.BaseViewHolder holder) {
                Intent intent = new Intent();
                // The tapped item and its index go to Smallvideo as extras, and the activity is
                // started with request code 119.
                intent.setClass(getContext(), Smallvideo.class);
                intent.putExtra("send_object",(Serializable)circleList.get(position));
                intent.putExtra("send_int",position);
                startActivityForResult(intent, 119);

            }

        });
        // The wrapper is what the RecyclerView holds, so footer changes and data refreshes go
        // through it; it must exist before createLoadMoreView runs.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
    }
    public void setupRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loadData so that touches are blocked from the moment the reload
                // starts.
                mIsRefreshing = true;
                loadData();
                // resetCurrentCount is called after the reload starts, and only once
                // setupRecyclerView has created the listener.
                if (mLoadMoreOnScrollListener != null)
                    mLoadMoreOnScrollListener.resetCurrentCount();
            }
        });
    }
    public void loadMoreData() {

        // An empty list has no last id to send, so nothing is requested.
        if (circleList.size() > 0) {
            showProgress();
            String date = DateUtil.getTempDate();
            HashMap<String, Object> keyValues = new HashMap<>();
            SignUtil.putSignedParams(new StringBuilder().append(date), keyValues, "apitoken", "time", date);
            keyValues.put("zoneid", lmid);
            keyValues.put("subid", subid);
            // The last held item's id is sent as "id", alongside zoneid and subid, so each request
            // depends on what is already loaded.
            keyValues.put("id", circleList.get(circleList.size()-1).getId());
           // "sid" is added only when MyApplication has a current user.
           if( MyApplication.getInstance().getCurrentUser()!=null)
            SessionUtil.putSid(keyValues, "sid");
            RetrofitHelper.getCircleAPI().getzoneinfolistmore(keyValues)
                    .compose(this.<CircleItem>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CircleItem>() {
                        @Override
                        public void accept(CircleItem infoContentList) throws Exception {
                            if (infoContentList != null) {
                                if (infoContentList.getStatus() == 1) {
                                    // A status-1 reply with null data ends paging: the footer is
                                    // hidden and removed.
                                    if (infoContentList.getData() == null) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    } else {
                                        // a short page means there is nothing more to load
                                        if (infoContentList.getData().size() < PAGE_SIZE) {
                                            // With PAGE_SIZE 8, a page of 5 removes the footer and
                                            // still appends the 5 items, while a page of 8 keeps
                                            // the footer.
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        circleList.addAll(infoContentList.getData());
                                    }
                                }
                            }
                            // Runs for every reply that is not an error, including other statuses,
                            // so the footer and progress are cleared each time.
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed request leaves circleList as it was.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgress();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // On completion the footer and progress are hidden again, after the
                            // success handler has already done so.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgress();
                        }
                    });
        }
    }

    public void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
        mProgress.spin();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.circle_layout;
    }


    @Override
    public void finishCreateView(Bundle state) {
        // The order matters: setupRecyclerView creates the wrapper adapter and footer that
        // finishLoadData uses once loadData replies.
        setupRecyclerView();
        setupRefreshLayout();
        showProgress();
        loadData();
        isInit = true;
        circle_upload.setVisibility(View.VISIBLE);
        circle_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a current user, only a short toast is shown.
                if( MyApplication.getInstance().getCurrentUser()!=null) {
                    UploadTypeDialog dgln = new UploadTypeDialog(new UploadTypeDialog.ClickListener() {
                        @Override
                        public void ClickType(int id) {
                            // Choice 2 opens UploadVodActivity with lmid under "send_int", subid
                            // under "send_int_string" and "circle" under "send_string"; choice 1
                            // and any other id do nothing.
                            switch (id) {
                                case 1:
                                    break;
                                case 2:
                                    Intent intent1 = new Intent();
                                    intent1.setClass(getContext(), UploadVodActivity.class);
                                    intent1.putExtra("send_int", getLmidOf(LivingVideoFragment2.this));
                                    intent1.putExtra("send_int_string", getSubidOf(LivingVideoFragment2.this));
                                    intent1.putExtra("send_string", "circle");
                                    getContext().startActivity(intent1);
                                    break;

                                default:
                                    break;
                            }
                        }
                    }, false);
                    dgln.show(getChildFragmentManager(), "upload");
                }else{
                    ToastHelper.showToastShort("登录后才能发布内容");
                }
            }
        });
    }


    public void finishLoadMoreData() {
        // Notifies the wrapper adapter, which is the one attached to the RecyclerView, rather than
        // LivingVideoAdapter.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }

    public void finishLoadData() {
        if (mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(false);
        // put the load-more footer back if a previous load removed it
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null){
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);

        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        // Cleared last, so touches are let through again after either a successful or a failed
        // reload.
        mIsRefreshing = false;
    }

    @Override
    public void loadData() {
        String date = DateUtil.getTempDate();
        HashMap<String, Object> keyValues = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(date), keyValues, "apitoken", "time", date);
        keyValues.put("zoneid", lmid);
        // UserParamHelper puts subid under "subid" and returns the current user; "sid" is added
        // only when that user is non-null.
        if(UserParamHelper.putParamAndGetUser(subid,keyValues,"subid")!=null)
            SessionUtil.putSid(keyValues, "sid");
        RetrofitHelper.getCircleAPI().getzoneinfolist(keyValues)
                .compose(this.<CircleItem>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CircleItem>() {
                    @Override
                    public void accept(CircleItem infoContentList) throws Exception {
                        if (infoContentList != null) {
                            // Only status 1 replaces the list. It is cleared first so that a
                            // refresh does not duplicate items, and null data leaves it empty; any
                            // other status keeps the current items.
                            if (infoContentList.getStatus() == 1) {
                                circleList.clear();
                                if (infoContentList.getData() != null)
                                    circleList.addAll(infoContentList.getData());
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // finishLoadData also runs on failure, so the refresh spinner stops and
                        // touches are unblocked before the failure view appears.
                        finishLoadData();
                        hideProgress();
                        showLoadFail();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        hideProgress();
                    }
                });
    }

    /**
     * Stores the given title, then reruns loadData.
     */
    public void seach(String title) {
        this.title = title;
        loadData();
    }

    private int lmid = 0;
    private int subid = 0;
    /**
     * lmid and subid are kept only in fields; nothing is written to the arguments.
     */
    public static LivingVideoFragment2 newInstance(int lmid, int subid) {
        LivingVideoFragment2 fragment = new LivingVideoFragment2();
        fragment.setMulti(false);
        fragment.setLmid(lmid);
        fragment.setSubid(subid);
        return fragment;

    }

    /**
     * These static accessors expose private state through an instance passed in, as the upload
     * click handler does with getLmidOf and getSubidOf.
     */
    public static int getLmidOf(LivingVideoFragment2 mf) {
        return mf.lmid;
    }
    public static int getSubidOf(LivingVideoFragment2 mf) {
        return mf.subid;
    }
    public int getLmid() {
        return lmid;
    }
    public int getSubid() {
        return subid;
    }
    public void setLmid(int lmid) {
        this.lmid = lmid;
    }

    public void setSubid(int subid) {
        this.subid = subid;
    }

    public static LoadMoreOnScrollListener getLoadMoreOnScrollListener(LivingVideoFragment2 mf) {
        return mf.mLoadMoreOnScrollListener;
    }

    public static List getCircleList(LivingVideoFragment2 mf) {
        return mf.circleList;
    }
    public static View getLoadMoreView(LivingVideoFragment2 mf) {
        return mf.loadMoreView;
    }
    public static HeaderFooterViewAdapter getHeaderFooterViewAdapter(LivingVideoFragment2 mf) {
        return mf.mHeaderFooterViewAdapter;
    }
    public static boolean isRefreshing(LivingVideoFragment2 mf) {
        return mf.mIsRefreshing;
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setRefreshing(LivingVideoFragment2 mf,boolean isrefresh) {
        mf.mIsRefreshing=isrefresh;
        return mf.mIsRefreshing;
    }
}
