/*
 * Shows a pull-to-refresh, paged list of circle posts for one zone (lmid) and sub id, with liking
 * and uploading. finishCreateView builds the list with I, hooks the refresh gesture with J, shows
 * the spinner with L and calls loadData for the first page; the scroll listener's onLoadMore calls
 * K, which requests posts after the last loaded id and appends them. Every request is signed, runs
 * on an io thread, delivers on the main thread and is bound to the fragment lifecycle. circleList
 * is the one list shared by the adapter and both loaders, which mutate it and then notify the
 * wrapping header/footer adapter.
 */
package com.smart.core.circle2;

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
import com.smart.core.circle.CircleAdapter;
import com.smart.core.circle.Smallvideo;
import com.smart.core.circle.SessionUtil;
import com.smart.core.circle.SignUtil;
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

public class CircleFragment2 extends RxLazyFragment{


    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.circle_upload)
    public ImageView circle_upload;


    private int lmid=0;//栏目id
    private int preCount = 0;
    private boolean isInit = false;
    /**
     * Page size K compares against: a page shorter than this means there is nothing more, so the
     * load-more footer is removed.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * True from a pull-to-refresh until finishLoadData runs; the touch listener from
     * SetRecycleNoScroll consumes touches while it is set, freezing the list during a refresh.
     */
    private boolean mIsRefreshing = false;

    /**
     * Footer row inflated once in createLoadMoreView; shown while a more-load is pending and
     * detached from the wrapper when a short or empty page arrives.
     */
    private View loadMoreView = null;
    private CircleAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * Handed to CircleAdapter by reference; loaders change it in place rather than replacing it,
     * so the adapter sees new rows after notifyDataSetChanged.
     */
    private List<CircleItem.Circle> circleList = new ArrayList<>();

    private int subid=0;


    /**
     * @param lmid 列表的id
     * @param subid 子id
     */
    public static CircleFragment2 newInstance(int lmid,int subid
    ) {
        // Both ids are later sent as zoneid and subid on list requests and passed as extras to the
        // upload screens.
        CircleFragment2 ft = new CircleFragment2();
        ft.setMulti(false);
        ft.setLmid(lmid);
        ft.setSubid(subid);
        return ft;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.circle_layout;
    }

    @Override
    public void finishCreateView(Bundle state) {
        I();
        J();
        L();

        loadData();

        isInit = true;

        circle_upload.setVisibility(View.VISIBLE);

        // The upload dialog opens only for a signed-in user; choice 1 opens the image uploader, 2
        // the video uploader, each given lmid as send_int, subid as send_int_string and "circle"
        // as send_string, and any other choice does nothing.
        circle_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyApplication.getInstance().getCurrentUser()!=null){
                UploadTypeDialog uploadTypeDialog=new UploadTypeDialog(new UploadTypeDialog.ClickListener() {
                    @Override
                    public void ClickType(int item) {
                        Intent intent;
                        switch (item){
                            case 1:
                                 intent = new Intent();
                                intent.setClass(getContext(), UploadImgActivity.class);
                                intent.putExtra("send_int",getLmid());
                                intent.putExtra("send_int_string",getSubid());
                                intent.putExtra("send_string","circle");
                                getContext().startActivity(intent);
                                break;

                            case 2:
                                 intent = new Intent();
                                intent.setClass(getContext(), UploadVodActivity.class);
                                intent.putExtra("send_int",getLmid());
                                intent.putExtra("send_int_string",getSubid());
                                intent.putExtra("send_string","circle");
                                getContext().startActivity(intent);
                                break;

                            default:
                                break;
                        }
                    }
                },true);
                uploadTypeDialog.show(getChildFragmentManager(),"upload");
                }else {
                    ToastHelper.showToastShort("登录后才能发布内容");
                }
            }
        });

    }


    @Override
    public void loadData() {

        // Each request passes the current time string to SignUtil.putSignedParams together with
        // the key names apitoken and time before the zone parameters are added.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(time), params, "apitoken", "time", time);
        params.put("zoneid", lmid);

        // The subid entry is written by UserParamHelper, and the session id is attached only when
        // that call returns non-null; K instead puts subid directly and checks MyApplication's
        // current user.
        if(UserParamHelper.putParamAndGetUser(subid,params,"subid")!=null){
            SessionUtil.putSid(params, "sid");
        }

            RetrofitHelper.getCircleAPI()
                    .getzoneinfolist(params)
                    .compose(this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object response) throws Exception {
                            if (response != null) {
                                CircleItem baseInfo = (CircleItem) response;
                                // A status other than 1 leaves the current list untouched; status
                                // 1 with null data empties it, so no posts are shown.
                                if (baseInfo.getStatus() == 1) {
                                        circleList.clear();
                                    if (baseInfo.getData() != null) {
                                        circleList.addAll(baseInfo.getData());
                                    }
                                }
                            }
                            // Runs for any delivered response whatever its status, so the refresh
                            // indicator and the touch lock are released.
                            finishLoadData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            finishLoadData();
                            H();
                            showLoadFail();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            H();
                        }
                    });

    }

    /**
     * Shared end of a first-page load: stops the swipe indicator, re-adds the load-more footer if
     * K removed it, redraws the list, hides the spinner and clears mIsRefreshing. Example: after a
     * short page removed the footer, a pull-to-refresh puts it back so paging can resume.
     */
    public void finishLoadData() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        H();
        mIsRefreshing = false;
    }

    /**
     * Ends a more-load by redrawing the appended rows and hiding the footer; unlike finishLoadData
     * it leaves the refresh state alone.
     */
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        H();
    }
    /**
     * 网络加载结束，隐藏进度条
     */
    public void H() {
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }

    /**
     * 显示进度条
     */
    public void L() {
        mProgress.setVisibility(View.VISIBLE);
        mProgress.spin();
    }

    /**
     * item点击
     */
    public void I() {
        // Builds a vertical list: CircleAdapter over circleList is wrapped in
        // HeaderFooterViewAdapter, which must exist before createLoadMoreView adds the footer to
        // it, then click handlers and the scroll listener that drives K are attached.
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new CircleAdapter(mRecyclerView, circleList, new CircleAdapter.MyZanClickListener() {
            @Override
            public void onItemClick(CircleItem.Circle circle) {
                NewsUtil.GoCircleReplyActivity(getContext(), circle,false);
            }

            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CircleItem.Circle circle, int positon) {
                // A position of -1 marks a tap on the post's video, which opens Smallvideo only
                // when mediaurl is non-empty and toasts otherwise; any other value is the tapped
                // picture's index, passed with the post's image list to the picture viewer.
                if (positon == -1) {
                    if(!StringUtil.isEmpty(circle.getMediaurl())) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Smallvideo.class);
                    intent.putExtra("send_object", circle);
                    intent.putExtra("send_int", 0);
                    startActivity(intent);
                }else {
                        ToastHelper.showToastShort("视频不存在");
                    }
                } else {
                    ScanPictureActivity.startActivity(getContext(), circle.getImgs(), positon);
                }
            }
            @Override
            public void onItemZanClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CircleItem.Circle circle) {
                if (MyApplication.getInstance().getCurrentUser() != null) {
                    StartCircleCommentZan(holder,circle);
                } else {
                    ToastHelper.showToastShort("登录后才能点赞");
                }
            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                NewsUtil.GoCircleReplyActivity(getContext(),circleList.get(position),false);
            }
        });
        // K starts the next-page request asynchronously and the footer is shown at once; K's
        // callbacks hide it again on the main thread.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                //底部加载更多区域
                K();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
    }


    /**
     * 网络下拉刷新
     */
    public void J() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before reloading so touches are locked until finishLoadData; the
                // scroll listener's current count is reset after the request starts.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    /**
     * 网络获取更多
     */
    public void K() {
        // Nothing is requested while the list is empty, because the next page is keyed by the id
        // of the last loaded post. Example: if the last post has id 120, the request carries
        // id=120 and the reply is appended after it.
        if (circleList.size() > 0) {
            L();

            String time = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<>();
            SignUtil.putSignedParams(new StringBuilder().append(time), params, "apitoken", "time", time);
            params.put("zoneid", lmid);
            params.put("subid", subid);
            params.put("id", circleList.get(circleList.size() - 1).getId());
            if(MyApplication.getInstance().getCurrentUser()!=null){
                SessionUtil.putSid(params, "sid");
            }
                RetrofitHelper.getCircleAPI()
                        .getzoneinfolistmore(params)
                        .compose(this.bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object response) throws Exception {
                                if (response != null) {
                                    CircleItem baseInfo = (CircleItem) response;
                                    if (baseInfo.getStatus() == 1) {
                                         // With status 1, a null or short page ends paging by
                                         // hiding the footer and removing it from the wrapper.
                                         // Example: with PAGE_SIZE 8, a reply of 5 posts is
                                         // appended and the footer removed, while 8 posts keep it
                                         // for another load.
                                         if (baseInfo.getData() == null) {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        } else {
                                            if(baseInfo.getData().size()<PAGE_SIZE){
                                                loadMoreView.setVisibility(View.GONE);
                                                mHeaderFooterViewAdapter.removeFootView();
                                            }
                                             circleList.addAll(baseInfo.getData());
                                        }
                                    }
                                }
                                // Runs for any delivered response; the error and completion
                                // handlers only hide the footer and the spinner, without
                                // redrawing.
                                finishLoadMoreData();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                loadMoreView.setVisibility(View.GONE);
                                H();
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                loadMoreView.setVisibility(View.GONE);
                                H();
                            }
                        });
            }
        }


    /**
     * Toggles the like on one post: sends type 0 when it is already liked (isdigg 1) and 1
     * otherwise, with the post id and the user's sid. Only on status 1 does it flip isdigg, change
     * the count by one and update the row's icon and count for picture and video holders; other
     * holder types get only the model change. Example: a liked post with 10 likes sends type 0 and
     * becomes isdigg 0 with 9.
     */
    private void StartCircleCommentZan(final BaseRecyclerViewAdapter.BaseViewHolder holder, final CircleItem.Circle circle) {
            String time = DateUtil.getTempDate();
            HashMap<String, Object> map = new HashMap<>();
            SignUtil.putSignedParams(new StringBuilder().append(time), map, "apitoken", "time", time);
            map.put("id", circle.getId());
            // The current user is dereferenced without a check, so callers must confirm a
            // signed-in user first, as onItemZanClick does.
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            map.put("type", circle.getIsdigg() == 1 ? 0 : 1);
            RetrofitHelper.getCircleAPI()
                    .diggzone(map)
                    .compose(this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o != null) {
                                BaseInfo baseInfo = (BaseInfo) o;
                                if (baseInfo.getStatus() == 1) {
                                    if (circle.getIsdigg() == 1) {
                                        ToastHelper.showToastShort("已取消");
                                        circle.setIsdigg(0);
                                        circle.setDiggs(circle.getDiggs() - 1);
                                        if(holder instanceof CircleAdapter.CircleItemViewHolder){
                                            CircleAdapter.CircleItemViewHolder h=(CircleAdapter.CircleItemViewHolder)holder;
                                            h.dianzan.setBackgroundResource(R.drawable.bottom_good_image);
                                            h.digg.setText(circle.getDiggs() + "");
                                        }else if(holder instanceof CircleAdapter.CircleVodViewHolder){
                                            CircleAdapter.CircleVodViewHolder h=(CircleAdapter.CircleVodViewHolder)holder;
                                            h.dianzan.setBackgroundResource(R.drawable.bottom_good_image);
                                            h.digg.setText(circle.getDiggs() + "");
                                        }
                                    } else {
                                        ToastHelper.showToastShort("点赞成功");
                                        circle.setIsdigg(1);
                                        circle.setDiggs(circle.getDiggs() + 1);
                                        if(holder instanceof CircleAdapter.CircleItemViewHolder){
                                            CircleAdapter.CircleItemViewHolder h=(CircleAdapter.CircleItemViewHolder)holder;
                                            h.dianzan.setBackgroundResource(R.drawable.bottom_good_image_nor);
                                            h.digg.setText(circle.getDiggs() + "");
                                        }else if(holder instanceof CircleAdapter.CircleVodViewHolder){
                                            CircleAdapter.CircleVodViewHolder h=(CircleAdapter.CircleVodViewHolder)holder;
                                            h.dianzan.setBackgroundResource(R.drawable.bottom_good_image_nor);
                                            h.digg.setText(circle.getDiggs() + "");
                                        }
                                    }

                                } else {
                                    // A non-1 status shows the server's message and leaves the
                                    // post unchanged.
                                    ToastHelper.showToastShort(baseInfo.getMessage());
                                }

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastHelper.showToastShort("网络错误，请稍后重试");
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                        }
                    });
    }

    /**
     * 创建头view
     */
    private void createHeadView() {

    }

    /**
     * 底部加载更多区域
     */
    private void createLoadMoreView() {
        // Inflated against the recycler view without attaching, so it gets list-row layout params;
        // it starts hidden and appears only once a more-load begins.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }


    public int getLmid() {
        return lmid;
    }

    public void setLmid(int lmid) {
        this.lmid = lmid;
    }

    public int getSubid() {
        return subid;
    }

    public void setSubid(int subid) {
        this.subid = subid;
    }

    /**
     * recycleview不滚动
     */
    private void SetRecycleNoScroll() {
        // Returning true consumes the touch, so while mIsRefreshing is set the list ignores drags
        // and taps; once finishLoadData clears the flag, touches pass through again.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                return mIsRefreshing;
            }
        });
    }

}
