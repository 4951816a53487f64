/*
 * Shows a paged, pull-to-refresh list of circle posts for one zone id (lmid), fetched through
 * Retrofit with RxJava on an io thread and delivered on the main thread. finishCreateView sets up
 * the list, the refresh layout and the upload button, then starts the first loadData. loadData
 * replaces circleList, and loadMoreData appends the page that follows the last item's id; they end
 * in finishLoadData and finishLoadMoreData, which notify the header/footer wrapper adapter.
 * circleList is handed to CircleAdapter, so the list changes by mutating it and then notifying the
 * wrapper. Like toggles call diggzone and patch the tapped row's views in place instead of
 * reloading.
 */
package com.smart.core.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.widget.UploadTypeDialog;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.ScanPictureActivity;
import com.smart.daozheng.activity.UploadImgActivity;
import com.smart.daozheng.activity.UploadVodActivity;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleFragment extends RxLazyFragment {
    /**
     * Expected page size for load-more: a page with fewer items, e.g. 5 < 8, is treated as the
     * last one and the footer is removed.
     */
    private final static int PAGE_SIZE = 8;
    public int getLmid() {
        return lmid;
    }

    public void setLmid(int lmid) {
        this.lmid = lmid;
    }

    /**
     * Zone id sent as zoneid on both list requests and as send_int to the upload screens; set by
     * newInstance, 0 until then.
     */
    private int lmid = 0;
    private int preCount = 0;
    private boolean isInit = false; //是否已创建view

    /**
     * True from a swipe refresh until finishLoadData ends it; while true, the touch listener from
     * SetRecycleNoScroll consumes every touch, so the list cannot be dragged mid-refresh.
     */
    private boolean mIsRefreshing = false; //是否正在刷新


    /**
     * Footer row with the load-more indicator, inflated once; removed from the wrapper at the last
     * page and re-added by finishLoadData on the next full load.
     */
    private View loadMoreView = null;

    private CircleAdapter mAdapter = null;
    /**
     * Wraps mAdapter and is the adapter actually set on the RecyclerView, so footer changes and
     * data notifications go through this object.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * Rows shared with CircleAdapter: loadData clears and refills it, loadMoreData appends to it,
     * and row clicks look items up in it by position.
     */
    private List<CircleItem.Circle> circleList = new ArrayList<>();

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;   //滚动控件
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.circle_upload)
    public ImageView circle_upload;


    // 当前没有头部视图
    private void createHeadView() {
    }

    /**
     * 添加LoadMoreView
     */
    private void createLoadMoreView() {
        // attachToRoot is false so the footer adapter, not the RecyclerView, places the view;
        // mHeaderFooterViewAdapter must already exist, which initRecycleView ensures by building
        // it first.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // Kept in the footer list but hidden until onLoadMore shows it, so finishLoadData's
        // footer-count check still finds it there.
        loadMoreView.setVisibility(View.GONE);


    }

    @Override
    public int getLayoutResId() {
        return R.layout.circle_layout;
    }


    /**
     * Stores the zone id on the new instance before it is attached, so the first loadData requests
     * that zone.
     */
    public static CircleFragment newInstance(int lmid) {
        CircleFragment newFragment = new CircleFragment();
        newFragment.setMulti(false);
        newFragment.setLmid(lmid);
        return newFragment;
    }

    /**
     * Stops and hides the spinner; reached at the end of every load path, success or failure.
     */
    public void hideProgress() {
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }


    public void initRecycleView() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The listener has three actions: a body tap opens the reply screen, a media tap opens the
        // video or image viewer, and a like tap toggles the like for a logged-in user.
        mAdapter = new CircleAdapter(mRecyclerView, circleList, new CircleAdapter.MyZanClickListener() {
            @Override
            public void onItemClick(CircleItem.Circle circleItem) {
                NewsUtil.GoCircleReplyActivity(getContext(), circleItem,false);
            }

            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder viewHolder, CircleItem.Circle circleItem, int position) {
                // position为-1时表示点击视频
                if (position == -1) {
                    // Without a media URL the video screen is not started and a toast says the
                    // video does not exist.
                    if (!StringUtil.isEmpty(circleItem.getMediaurl())) {
                        Intent intent = new Intent();
                        // Smallvideo receives the tapped post as send_object and 0 as send_int.
                        intent.setClass(getContext(), Smallvideo.class);
                        intent.putExtra("send_object", circleItem);
                        intent.putExtra("send_int", 0);
                        startActivity(intent);
                    } else {
                        ToastHelper.showToastShort("视频不存在");
                    }
                } else {
                    // Any other position is an index into the post's image list, so the picture
                    // viewer opens at that image.
                    ScanPictureActivity.startActivity(getContext(), circleItem.getImgs(), position);
                }
            }

            @Override
            public void onItemZanClick(BaseRecyclerViewAdapter.BaseViewHolder viewHolder, CircleItem.Circle circleItem) {
                // Likes need a logged-in user because StartCircleCommentZan reads the user's sid
                // directly.
                if (MyApplication.getInstance().getCurrentUser() != null)
                    StartCircleCommentZan(viewHolder, circleItem);
                else {
                    ToastHelper.showToastShort("登录后才能点赞");
                }
            }
        });
        // The wrapper must be built and set before createLoadMoreView adds the footer to it.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        //添加HeaderView和LoadMoreView
        createHeadView();
        createLoadMoreView();


        // Row taps open the same reply screen as onItemClick above, looking the post up in
        // circleList by the reported position.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                NewsUtil.GoCircleReplyActivity(getContext(), circleList.get(position),false);
            }
        });

        // onLoadMore fires from scrolling; the footer shown here is hidden again by
        // finishLoadMoreData or by the error and completion handlers.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };

        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();

    }

    //刷新时禁止列表滚动
    private void SetRecycleNoScroll() {
        // Returning true consumes the touch, so the list ignores drags while mIsRefreshing is set;
        // once finishLoadData clears it, touches pass through again.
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
                // Set before the request starts so the list stays locked for the whole refresh.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    // Without this reset, the scroll listener's count would still reflect the old
                    // list after the refresh replaces it.
                    mLoadMoreOnScrollListener.resetCurrentCount();  //从新初始化计数
                }
            }
        });


    }

    /**
     * 启动评论点赞,与取消
     *
     * @param baseViewHolder
     * @param circleItem
     */
    private void StartCircleCommentZan(final BaseRecyclerViewAdapter.BaseViewHolder baseViewHolder, final CircleItem.Circle circleItem) {
        // Each request is signed the same way: the md5 of the time string followed by the app's
        // api token is sent as apitoken, and the raw time string as time.
        String tempData = DateUtil.getTempDate();
        Map<String, Object> params = new HashMap<>();
        String sign = StringUtil.md5(tempData + MyApplication.getInstance().getApitoken());
        params.put("apitoken", sign);
        params.put("time", tempData);
        params.put("id", circleItem.getId());
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // The request toggles: a post already liked (isdigg 1) sends type 0 to remove the like,
        // any other value sends 1 to add one.
        params.put("type", circleItem.getIsdigg() == 1 ? 0 : 1);  //去掉赞为0
        // bindToLifecycle ties the call to the fragment's lifecycle; results come back on the main
        // thread so the row views can be changed directly.
        RetrofitHelper.getCircleAPI().diggzone(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object baseInfo) throws Exception {
                        // Local state changes only when the server answers status 1; any other
                        // status shows the server's message and leaves the count as it was.
                        if (baseInfo != null) {
                            BaseInfo mbaseInfo = ((BaseInfo) baseInfo);
                            if (mbaseInfo.getStatus() == 1) {
                                //                            更新点赞
                                if (circleItem.getIsdigg() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    circleItem.setIsdigg(0);
                                    circleItem.setDiggs(circleItem.getDiggs() - 1);
                                    // Only these two holder types get their icon and count
                                    // updated; for any other holder only the model changes, and
                                    // the row shows it when it is bound again.
                                    if (baseViewHolder instanceof CircleAdapter.CircleItemViewHolder) {
                                        ((CircleAdapter.CircleItemViewHolder) baseViewHolder).dianzan.setBackgroundResource(R.drawable.bottom_good_image);
                                        ((CircleAdapter.CircleItemViewHolder) baseViewHolder).digg.setText(circleItem.getDiggs() + "");
                                    } else if (baseViewHolder instanceof CircleAdapter.CircleVodViewHolder) {
                                        ((CircleAdapter.CircleVodViewHolder) baseViewHolder).dianzan.setBackgroundResource(R.drawable.bottom_good_image);
                                        ((CircleAdapter.CircleVodViewHolder) baseViewHolder).digg.setText(circleItem.getDiggs() + "");
                                    }
                                } else {
                                    // Like case: diggs 5 becomes 6, isdigg becomes 1, and the icon
                                    // switches to bottom_good_image_nor.
                                    ToastHelper.showToastShort("点赞成功");
                                    circleItem.setIsdigg(1);
                                    circleItem.setDiggs(circleItem.getDiggs() + 1);
                                    if (baseViewHolder instanceof CircleAdapter.CircleItemViewHolder) {
                                        ((CircleAdapter.CircleItemViewHolder) baseViewHolder).dianzan.setBackgroundResource(R.drawable.bottom_good_image_nor);
                                        ((CircleAdapter.CircleItemViewHolder) baseViewHolder).digg.setText(circleItem.getDiggs() + "");
                                    } else if (baseViewHolder instanceof CircleAdapter.CircleVodViewHolder) {
                                        ((CircleAdapter.CircleVodViewHolder) baseViewHolder).dianzan.setBackgroundResource(R.drawable.bottom_good_image_nor);
                                        ((CircleAdapter.CircleVodViewHolder) baseViewHolder).digg.setText(circleItem.getDiggs() + "");
                                    }
                                }
                            } else {
                                ToastHelper.showToastShort(mbaseInfo.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // On a network error only a toast is shown; the post's like state is
                        // untouched.
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Requests the page after the current last item, whose id is sent as the cursor; the new posts
     * are appended, never replacing the list.
     */
    public void loadMoreData() {

        // An empty list has no cursor, so no request is made and the spinner is not shown.
        if (circleList.size() > 0) {
            showProgress();

            String tempData = DateUtil.getTempDate();
            Map<String, Object> params = new HashMap<>();
            String sign = StringUtil.md5(tempData + MyApplication.getInstance().getApitoken());
            params.put("apitoken", sign);
            params.put("time", tempData);
            params.put("zoneid", lmid);
            params.put("subid", 0);
            params.put("id", circleList.get(circleList.size() - 1).getId());
            // sid is sent only when a user is logged in; the request still goes out without it.
            if (MyApplication.getInstance().getCurrentUser() != null) {
                params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            }
            RetrofitHelper.getCircleAPI().getzoneinfolistmore(params)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object circleItem) throws Exception {
                            // A null response or a status other than 1 leaves the list untouched,
                            // but still reaches finishLoadMoreData to hide the footer and spinner.
                            if (circleItem != null && ((CircleItem) circleItem).getStatus() == 1) {
                                // Null data is taken as the end of the list: the footer is removed
                                // so no further load-more indicator appears.
                                if (((CircleItem) circleItem).getData() == null) {
                                    loadMoreView.setVisibility(View.GONE);
                                    mHeaderFooterViewAdapter.removeFootView();
                                } else {
                                    // A short page, e.g. 3 items, removes the footer as the last
                                    // page, but those 3 items are still appended on the next line.
                                    if (((CircleItem) circleItem).getData().size() < PAGE_SIZE) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    circleList.addAll(((CircleItem) circleItem).getData());
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                            // A failure hides the footer and spinner and keeps the items already
                            // loaded.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgress();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // Completion hides the footer and spinner again after the result
                            // handler has run.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgress();
                        }
                    });
        }
    }


    public void showProgress() {
        // 动画效果
        mProgress.setVisibility(View.VISIBLE);
        mProgress.spin();
    }

    /**
     * Order matters: initRecycleView builds the adapters and scroll listener that onRefresh and
     * loadData's result handlers use, so it must run before initRefreshLayout and loadData.
     */
    @Override
    public void finishCreateView(Bundle state) {
        initRecycleView();
        initRefreshLayout();
        showProgress();
        loadData();
        isInit = true;

        circle_upload.setVisibility(View.VISIBLE);
        circle_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing needs a logged-in user; otherwise only a toast asking the user to log
                // in is shown.
                if (MyApplication.getInstance().getCurrentUser() != null) {
                    // The dialog reports 1 for an image upload and 2 for a video upload, and any
                    // other type opens nothing; both screens get lmid as send_int, 0 as
                    // send_int_string and "circle" as send_string.
                    new UploadTypeDialog(new UploadTypeDialog.ClickListener() {
                        @Override
                        public void ClickType(int type) {
                            Intent intent = null;
                            if (type == 1) {
                                intent = new Intent();
                                intent.setClass(getContext(), UploadImgActivity.class);
                                intent.putExtra("send_int", getLmid());
                                intent.putExtra("send_int_string", 0);
                                intent.putExtra("send_string", "circle");
                                getContext().startActivity(intent);
                            } else if (type == 2) {
                                intent = new Intent();
                                intent.setClass(getContext(), UploadVodActivity.class);
                                intent.putExtra("send_int", getLmid());
                                intent.putExtra("send_int_string", 0);
                                intent.putExtra("send_string", "circle");
                                getContext().startActivity(intent);
                            }
                        }
                    }, true).show(getChildFragmentManager(), "upload");
                } else {
                    ToastHelper.showToastShort("登录后才能发布内容");
                }
            }
        });

    }

    /**
     * Loads the first page for lmid into circleList; used for the initial load and for every swipe
     * refresh.
     */
    @Override
    public void loadData() {
        String tempData = DateUtil.getTempDate();
        Map<String, Object> params = new HashMap<>();
        String sign = StringUtil.md5(tempData + MyApplication.getInstance().getApitoken());
        params.put("apitoken", sign);
        params.put("time", tempData);
        params.put("zoneid", lmid);
        params.put("subid", 0);
        if (MyApplication.getInstance().getCurrentUser() != null) {
            params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        }
        RetrofitHelper.getCircleAPI().getzoneinfolist(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object circleItem) throws Exception {
                        // On status 1 the list is cleared before refilling, so a null data field
                        // leaves it empty; any other response keeps the old rows.
                        if (circleItem != null && ((CircleItem) circleItem).getStatus() == 1) {
                            circleList.clear();
                            if (((CircleItem) circleItem).getData() != null)
                                circleList.addAll(((CircleItem) circleItem).getData());

                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // On error the refresh indicator and the touch lock are released first,
                        // then the base class's load-failure view is shown.
                        finishLoadData();
                        hideProgress();
                        showLoadFail();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Completion only stops the spinner; the refresh state was already reset
                        // in the result handler.
                        hideProgress();
                    }
                });
    }

    /**
     * Restores the screen after a full load: stops the refresh indicator, re-adds the footer if a
     * last-page response removed it, redraws the rows and unlocks touches.
     */
    public void finishLoadData() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
            if (loadMoreView != null) {
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        // Cleared last, so the touch lock set in onRefresh lasts until the new rows have been
        // requested to redraw.
        mIsRefreshing = false;
    }

    /**
     * Redraws through the wrapper so the appended rows appear, then hides the footer and the
     * spinner.
     */
    public void finishLoadMoreData() {

        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }
}
