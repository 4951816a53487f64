/*
 * Shows the signed-in user's followed help items in a paged list with pull-to-refresh and
 * scroll-triggered loading. initViews sets up the list and refresh layout, then loadData fetches
 * the first page into mlist, which the adapter is built on. loadMoreData appends the next batch,
 * keyed on the id of the last item. finishLoadData and finishLoadMoreData notify the header/footer
 * wrapper adapter. Item callbacks open detail, class, picture or video screens, and StartCare
 * toggles follow state on the server, then patches the model and the visible holder in place.
 * mIsRefreshing is shared by the refresh listener, the touch listener and finishLoadData.
 */
package com.smart.core.myhelp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.SessionUtil;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.ProblemList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.PlayVideoActivity;
import com.smart.daozheng.activity.ScanPictureActivity;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFollowHelpActivity extends RxBaseActivity{
    /**
     * End-of-list threshold: a load-more batch with fewer than 4 items hides and removes the
     * load-more footer.
     */
    private static final int PAGE_SIZE = 4;

    @BindView(R.id.back)
    public View back;
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    @BindView(R.id.myhelp_upload)
    public ImageView myhelp_upload;

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    private boolean isInit = false;
    /**
     * Set true when a pull-to-refresh starts and cleared in finishLoadData; the touch listener
     * returns it to consume touches while a refresh runs.
     */
    private boolean mIsRefreshing = false;



    private MyHelpAdapter mAdapter;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private View loadMoreView = null;
    /**
     * Passed to MyHelpAdapter; loadData replaces its contents, loadMoreData appends to it, and
     * every click callback indexes into it by position.
     */
    private List<ProblemList.ProblemInfo> mlist=new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_help;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleview.setText("我的关注");
        // finishLoadData uses mHeaderFooterViewAdapter and loadMoreView, so the recycler view must
        // be set up before the first load can complete.
        initRecyclerView();
        initRefreshLayout();
        loadData();
        isInit = true;
        myhelp_upload.setVisibility(View.GONE);
    }
    ///重写方法别删
    @Override
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Each callback uses its position directly as an index into mlist to pick the help or
        // class id.
        mAdapter = new MyHelpAdapter(mRecyclerView, mlist,new MyHelpAdapter.MyHelpClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent =new Intent();
                intent.setClass(MyFollowHelpActivity.this,HelpInfoActivity.class);
                // The same "send_int" key carries helpid here and classid in onClassNameClick; the
                // target screen decides which it is.
                intent.putExtra("send_int",mlist.get(position).getHelpid());
                startActivity(intent);
            }

            @Override
            public void onClassNameClick(int position) {
                Intent intent =new Intent();
                intent.setClass(MyFollowHelpActivity.this,ClassHelpActivity.class);
                intent.putExtra("send_int",mlist.get(position).getClassid());
                startActivity(intent);

            }

            @Override
            public void onItemCareClick(BaseRecyclerViewAdapter.BaseViewHolder viewHolder, ProblemList.ProblemInfo problem) {
                // Following needs a signed-in user, because StartCare reads the sid from
                // getCurrentUser() without a null check.
                if (MyApplication.getInstance().getCurrentUser() != null){
                    StartCare(viewHolder,problem);
                } else {
                    ToastHelper.showToastShort("登录后才能关注");
                }
            }

            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder viewHolder, ProblemList.ProblemInfo problem, int position) {
                // A non-negative position opens the image viewer at that image; a negative one
                // stands for the video, which plays mediaurl or shows a toast when it is empty.
                if (position >= 0) {
                    ScanPictureActivity.startActivity(MyFollowHelpActivity.this, problem.getImgs(), position);
                } else {
                    if (!StringUtil.isEmpty(problem.getMediaurl())) {
                        Intent intent =new Intent();
                        intent.setClass(MyFollowHelpActivity.this,PlayVideoActivity.class);
                        intent.putExtra("send_string",problem.getMediaurl());
                        startActivity(intent);
                    } else {
                        ToastHelper.showToastShort("视频不存在");
                    }
                }
            }
        });
        // The recycler view gets the wrapper, not mAdapter, so all change notifications in this
        // class go through mHeaderFooterViewAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // A second click path on the base adapter, opening the same detail screen as
        // MyHelpClickListener.onItemClick.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                Intent intent =new Intent();
                intent.setClass(MyFollowHelpActivity.this,HelpInfoActivity.class);
                intent.putExtra("send_int",mlist.get(position).getHelpid());
                startActivity(intent);
            }
        });
        // createLoadMoreView adds the footer to mHeaderFooterViewAdapter, so it must follow the
        // wrapper's creation above.
        createLoadMoreView();
        SetRecycleNoScroll();
        // onLoadMore starts the next request and shows the footer; the response handlers hide it
        // again. Pull-to-refresh resets this listener's count.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
    }

    /**
     * Returning true from onTouch consumes the event before the RecyclerView handles it, so
     * dragging is blocked only while mIsRefreshing is true.
     */
    private void SetRecycleNoScroll()
    {

        //设置RecycleView正在刷新的时候手动不能滑动
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    private void createLoadMoreView() {
        // Inflated with the RecyclerView as parent for layout params but not attached; the wrapper
        // adapter holds it as a footer, hidden until onLoadMore shows it.
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }
    @Override
    public void loadData() {
        String tempDate = DateUtil.getTempDate();
        HashMap<String,Object> params = new HashMap<>();
        // apitoken is the MD5 of tempDate followed by the app's api token, and the same tempDate
        // string is sent as "time" beside it.
        params.put("apitoken", StringUtil.md5(new StringBuilder().append(tempDate).append(MyApplication.getInstance().getApitoken()).toString()));
        params.put("time",tempDate);
        // sid is only added for a signed-in user; otherwise the request goes out without it.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            SessionUtil.putSid(params,"sid");
        }
        // bindToLifecycle ties the subscription to the activity's lifecycle; the request runs on
        // the io scheduler and results arrive on the main thread so they can touch views.
        RetrofitHelper.getMyHelpAPI().gethelpfollows(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(o!=null)
                        {
                            ProblemList temp=(ProblemList) o;
                            // Only status 1 with non-null data replaces the list; any other
                            // response keeps the old items but still ends the refresh.
                            if(temp.getStatus()==1)
                            {
                                if (temp.getData() != null) {
                                    mlist.clear();
                                    mlist.addAll(temp.getData());
                                }
                            }
                        }
                        // finishLoadData runs on both the success and error paths, so the spinner
                        // and mIsRefreshing are cleared either way.
                        finishLoadData();
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });


    }

    /**
     * Does nothing on an empty list, since there is no last item to page from; e.g. with 4 items
     * it sends the id of mlist.get(3).
     */
    public void loadMoreData() {
        if (mlist.size() > 0) {
            String tempDate = DateUtil.getTempDate();
            HashMap<String,Object> params = new HashMap<>();
            // Signs with SignUtil.putSignedParams instead of the inline MD5 used in loadData.
            SignUtil.putSignedParams(new StringBuilder().append(tempDate),params,"apitoken","time",tempDate);
            params.put("id",mlist.get(mlist.size() - 1).getId());
            if(MyApplication.getInstance().getCurrentUser() != null)
            {
                SessionUtil.putSid(params,"sid");
            }
            RetrofitHelper.getMyHelpAPI().gethelpfollowsmore(params)
                    .compose(this.<Object>bindToLifecycle())//与ui的生命周期绑定在一起
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if(o!=null)
                            {
                                ProblemList temp=(ProblemList) o;
                                if(temp.getStatus()==1)
                                {
                                    // Null data or a short batch (e.g. 3 items against PAGE_SIZE
                                    // 4) marks the end: the footer is hidden and removed until
                                    // finishLoadData re-adds it on the next refresh. A full batch
                                    // of 4 keeps it.
                                    if (temp.getData() == null) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    } else {
                                        if (temp.getData().size() < PAGE_SIZE) {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        // Short batches are still appended; only the footer
                                        // handling differs.
                                        mlist.addAll(temp.getData());
                                    }
                                }
                            }
                            finishLoadMoreData();
                        }

                    }, new Consumer<Throwable>() {
                        // Errors only hide the footer; the list and adapter are left unchanged.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            loadMoreView.setVisibility(View.GONE);
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            loadMoreView.setVisibility(View.GONE);
                        }
                    });
        }
    }
    @Override
    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // mIsRefreshing is set before loadData so touches are blocked for the whole request;
        // resetting the load-more listener's count lets paging restart from the fresh first page.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshing = true;
                loadData();
                if(mLoadMoreOnScrollListener != null)
                {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    @Override
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Re-adds the footer that loadMoreData removed at the end of the list; checking for no
        // footers first keeps it from being added twice.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
            if (loadMoreView != null) {
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }
        // The wrapper is notified because it is the RecyclerView's adapter, and it covers both the
        // data and the footer.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        mIsRefreshing = false;
    }

    @Override
    public void finishLoadMoreData() {
        // The whole list is refreshed, not just the appended range.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Sends type 0 (unfollow) when the item is followed and 1 (follow) otherwise. On status 1 it
     * flips isfollow, moves follows by one and restyles the holder's views directly without
     * notifying the adapter; e.g. a followed item with 5 follows becomes unfollowed with 4 and
     * shows "4人关注". Other statuses toast the server message, and failures toast a network error.
     */
    private void StartCare(final BaseRecyclerViewAdapter.BaseViewHolder viewHolder, final ProblemList.ProblemInfo problem) {
        String tempDate = DateUtil.getTempDate();

        HashMap<String,Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(tempDate),params,"apitoken","time",tempDate);
        params.put("id",problem.getHelpid());
        // getCurrentUser() is assumed non-null here; onItemCareClick checks it before calling.
        params.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        if(problem.getIsfollow()==1){
            params.put("type",0); //取关
        }else{
            params.put("type",1); //关注
        }
        RetrofitHelper.getMyHelpAPI().followhelp(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(o!=null)
                        {
                            BaseInfo j=(BaseInfo) o;
                            if(j.getStatus()==1)
                            {
                                // The branch reads isfollow when the response arrives, which is
                                // the value the request type was chosen from unless it changed in
                                // between.
                                if (problem.getIsfollow() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    problem.setIsfollow(0);
                                    problem.setFollows(problem.getFollows() - 1);
                                    // The two holder types name their views differently but get
                                    // the same styling; any other holder type gets only the model
                                    // update.
                                    if(viewHolder instanceof MyHelpAdapter.MyHelpItemViewHolder)
                                    {
                                        MyHelpAdapter.MyHelpItemViewHolder itemholder = (MyHelpAdapter.MyHelpItemViewHolder) viewHolder;
                                        itemholder.myhelp_follows.setText(problem.getFollows() + "人关注");
                                        itemholder.myhelp_follows.setBackground(null);
                                        itemholder.myhelp_follow.setBackgroundResource(R.drawable.myhelp_follow);
                                        itemholder.myhelp_follow.setVisibility(View.VISIBLE);
                                        itemholder.myhelp_follows.setTextColor(Color.parseColor("#b0b0b0"));
                                    }
                                    else if(viewHolder instanceof MyHelpAdapter.MyHelpVodViewHolder)
                                    {
                                        MyHelpAdapter.MyHelpVodViewHolder vodholder = (MyHelpAdapter.MyHelpVodViewHolder) viewHolder;
                                        vodholder.followText.setText(problem.getFollows() + "人关注");
                                        vodholder.followText.setBackground(null);
                                        vodholder.followIcon.setBackgroundResource(R.drawable.myhelp_follow);
                                        vodholder.followIcon.setVisibility(View.VISIBLE);
                                        vodholder.followText.setTextColor(Color.parseColor("#b0b0b0"));
                                    }


                                } else {
                                    ToastHelper.showToastShort("关注成功");
                                    problem.setIsfollow(1);
                                    problem.setFollows(problem.getFollows() + 1);
                                    if(viewHolder instanceof MyHelpAdapter.MyHelpItemViewHolder)
                                    {
                                        MyHelpAdapter.MyHelpItemViewHolder itemholder = (MyHelpAdapter.MyHelpItemViewHolder) viewHolder;
                                        itemholder.myhelp_follows.setText("已关注");
                                        itemholder.myhelp_follow.setVisibility(View.GONE);
                                        itemholder.myhelp_follows.setBackground(getResources().getDrawable(R.drawable.border_care));
                                        itemholder.myhelp_follows.setTextColor(getResources().getColor(R.color.red));
                                    }
                                    else if(viewHolder instanceof MyHelpAdapter.MyHelpVodViewHolder)
                                    {
                                        MyHelpAdapter.MyHelpVodViewHolder vodholder = (MyHelpAdapter.MyHelpVodViewHolder) viewHolder;
                                        vodholder.followText.setText("已关注");
                                        vodholder.followIcon.setVisibility(View.GONE);
                                        vodholder.followText.setBackground(getResources().getDrawable(R.drawable.border_care));
                                        vodholder.followText.setTextColor(getResources().getColor(R.color.red));
                                    }


                                }

                            }else{
                                ToastHelper.showToastShort(j.getMessage());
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


}
