/*
 * Shows the comments of one live item (mLmID) in a pull-to-refresh list and lets the user like,
 * reply to and delete them. finishCreateView wires the RecyclerView, wrapping LiveCommentAdapter
 * in a HeaderFooterViewAdapter whose footer is the load-more view, then calls loadData for the
 * first page. Pull-to-refresh and setmLmID reload that page, and scrolling to the end calls
 * loadMoreData, which asks for comments after the last loaded id. Each request carries a
 * date-based signed parameter, runs on the io scheduler, is bound to the fragment lifecycle and
 * updates the shared newsList that the adapter displays.
 */
package com.smart.daozheng.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.SessionUtil;
import com.smart.core.circle.SignUtil;
import com.smart.core.circle2.UserParamHelper;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.creditshop.ApiSigner;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.UserLoginActivity;
import com.smart.daozheng.adapter.section.LiveCommentAdapter;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveCommentFragment extends RxLazyFragment {

    /**
     * A load-more response shorter than this is taken as the last page: if 5 comments come back, 5
     * < 8, so the footer is hidden and removed.
     */
    private static final int PAGE_SIZE = 8;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    private int preCount = 0;

    /**
     * Set only at the end of finishCreateView, so setmLmID triggers a network load only once the
     * list views and adapters exist.
     */
    private boolean isInit = false;
    /**
     * True from the start of a full reload until finishLoadData; while true the touch listener
     * swallows touches on the list.
     */
    private boolean mIsRefreshing = false; //是否正在刷新
    private View loadMoreView = null;
    private LiveCommentAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Backing list handed to LiveCommentAdapter. loadData replaces its contents, loadMoreData
     * appends and startRemove deletes, and each of them must notify an adapter afterwards.
     */
    private List<CommentList.Comment> newsList = new ArrayList<>();
    /**
     * Stays -1 until setmLmID is called, which newInstance always does.
     */
    private int mLmID = -1;//直播ID
    /**
     * These static accessors reach the fragment's private state through an explicit fragment
     * argument; the anonymous listeners below use them with LiveCommentFragment.this.
     */
    public static HeaderFooterViewAdapter getmHeaderFooterViewAdapter(LiveCommentFragment live){
        return live.mHeaderFooterViewAdapter;
    }

    public static void setStartCommentZan(LiveCommentFragment live,LiveCommentAdapter.LmTypeItemViewHolder holder, CommentList.Comment comment){
        live.StartCommentZan(holder, comment);
    }
    public static void setstartRemove(LiveCommentFragment live,CommentList.Comment comment) {
        live.startRemove(comment);
    }
    public static LiveCommentAdapter getmAdapter(LiveCommentFragment live){
        return live.mAdapter;
    }
    public static boolean getmIsRefreshing(LiveCommentFragment live){
        return live.mIsRefreshing;
    }
    /**
     * Returns the value just assigned, not the previous one.
     */
    public static boolean setmIsRefreshing(LiveCommentFragment live,boolean set){
        return live.mIsRefreshing=set;
    }
    public static LoadMoreOnScrollListener getmLoadMoreOnScrollListener(LiveCommentFragment live){
        return live.mLoadMoreOnScrollListener;
    }
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming the touch keeps the list from scrolling while its contents are being
                // replaced by a reload.
                if (getmIsRefreshing(LiveCommentFragment.this)) {
                    //自己处理滚动事件，直接返回true,不交由父类处理，
                    return true;
                } else {
                    //返回false交由父类处理
                    return false;
                }
            }
        });
    }
    /**
     * Toggles the like on one comment on the server, then updates both the model and the visible
     * row through the holder.
     */
    private void StartCommentZan(LiveCommentAdapter.LmTypeItemViewHolder holder, CommentList.Comment comment) {
        String date = DateUtil.getTempDate();
        HashMap<String, Object> headers = new HashMap<>();
        StringBuilder sig = new StringBuilder().append(date);
        SignUtil.putSignedParams(sig, headers, "apitoken", "time", date);
        headers.put("id", comment.getId());
        // Requires a logged-in user; the adapter's click listener checks this before calling here.
        headers.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        // The requested action: 0 when the comment is already liked (isdigg 1), 1 otherwise.
        headers.put("type", (comment.getIsdigg() == 1) ? 0 : 1);
        RetrofitHelper.getLminfolistAPI().diggcomment(headers).compose(this.<BaseInfo>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o != null) {
                    BaseInfo data = (BaseInfo) o;
                    if (data.getStatus() == 1) {
                        // Model and view change only after the server reports status 1, so a
                        // failed request leaves nothing to undo; for example, 10 likes become 9 on
                        // unlike.
                        if (comment.getIsdigg() == 1) {
                            ToastHelper.showToastShort("已取消");
                            comment.setIsdigg(0);
                            comment.setDiggs(comment.getDiggs() - 1);
                            Drawable drawableLift = getContext().getResources().getDrawable(R.drawable.zan);
                            // The icon is drawn at half its intrinsic size: a 48x48 drawable gets
                            // bounds 24x24.
                            drawableLift.setBounds(0, 0, (int) (drawableLift.getIntrinsicWidth() * 0.5), (int) (drawableLift.getIntrinsicHeight() * 0.5));
                            holder.tv_like_count.setCompoundDrawables(drawableLift, null, null, null);
                            holder.tv_like_count.setText(comment.getDiggs() + "");
                        } else {
                            ToastHelper.showToastShort("点赞成功");
                            comment.setIsdigg(1);
                            comment.setDiggs(comment.getDiggs() + 1);
                            Drawable drawableLift = getContext().getResources().getDrawable(R.drawable.zan_nor);
                            drawableLift.setBounds(0, 0, (int) (drawableLift.getIntrinsicWidth() * 0.5), (int) (drawableLift.getIntrinsicHeight() * 0.5));
                            holder.tv_like_count.setCompoundDrawables(drawableLift, null, null, null);
                            holder.tv_like_count.setText(comment.getDiggs() + "");
                        }

                    } else {
                        // Any other status shows the server's message and leaves the comment
                        // untouched.
                        ToastHelper.showToastShort(data.getMessage());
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
    private void createHeadView() {

    }
    /**
     * The footer is added hidden and only becomes visible while a load-more request is pending.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }
    public static LiveCommentFragment newInstance(int lmid) {
        LiveCommentFragment myNewsFragment = new LiveCommentFragment();
        myNewsFragment.setmLmID(lmid);
        // Before the view exists setmLmID only stores the ID; the first load starts in finishCreateView.
        myNewsFragment.setMulti(true);
        return myNewsFragment;
    }
    /**
     * Asks the server to delete one comment and, on status 1, removes it from newsList and
     * refreshes the list.
     */
    private void startRemove(CommentList.Comment comment) {
        String date = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        StringBuilder sig = new StringBuilder().append(date);
        // The value stored under sid is what ApiSigner.signRequest returns, and that same map is
        // passed to it.
        params.put("sid", ApiSigner.signRequest(sig, params, "apitoken", "time", date));
        params.put("id",comment.getId());
        RetrofitHelper.UpdateuserAPI()
                .deletecomment(params)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            BaseInfo list = (BaseInfo) o;
                            if (list.getStatus() == 1) {
                                ToastHelper.showToastShort("删除成功");
                                // List.remove removes the first element equal to comment; the
                                // inner adapter is notified rather than the header/footer wrapper.
                                getNewsList(LiveCommentFragment.this).remove(comment);
                                getmAdapter(LiveCommentFragment.this).notifyDataSetChanged();
                            } else {
                                ToastHelper.showToastShort(list.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("删除失败,请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }
    /**
     * Returns a raw List, so callers must cast elements, as the position click listener does.
     */
    public static List getNewsList(LiveCommentFragment live) {
        return live.newsList;
    }
    public static View getloadMoreView(LiveCommentFragment live) {
        return live.loadMoreView;
    }

    /**
     * mProgress is null when views are not bound, so both progress methods do nothing then.
     */
    public void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }
    /**
     * Must run before loadData, because the load callbacks notify mHeaderFooterViewAdapter and
     * touch loadMoreView, which are created here.
     */
    public void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new LiveCommentAdapter(mRecyclerView, newsList, new LiveCommentAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(LiveCommentAdapter.LmTypeItemViewHolder holder, CommentList.Comment comment) {
                // Liking needs a logged-in user; otherwise the login screen is opened instead.
                if (MyApplication.getInstance().getCurrentUser() != null) {
                    if (getNewsList(LiveCommentFragment.this) != null) {
                        LiveCommentFragment.setStartCommentZan(LiveCommentFragment.this, holder, comment);
                    }
                } else {
                    ToastHelper.showToastShort("登陆后才能点赞");
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UserLoginActivity.class);
                    startActivity(intent);

                }
            }

            @Override
            public void onItemClick(CommentList.Comment comment) {
                // Opens the reply dialog as a child fragment, so its lifetime follows this
                // fragment.
                ReplyDialogFragment dialog = ReplyDialogFragment.newInstance(comment);
                dialog.show(getChildFragmentManager(), "ReplyDialogFragment");
            }

            @Override
            public void onDeleteClick(LiveCommentAdapter.LmTypeItemViewHolder holder, final CommentList.Comment comment) {
                // Deletion happens only after confirmation; the negative button just dismisses the
                // dialog.
                new android.app.AlertDialog.Builder(getContext())
                        .setMessage("确认删除此条评论吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LiveCommentFragment.setstartRemove(LiveCommentFragment.this,comment);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }

        });

        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // The position is used as an index into newsList directly.
        mAdapter.setOnItemClickListener((BaseRecyclerViewAdapter.OnItemClickListener) (position, vh) -> {
            ReplyDialogFragment dialog = ReplyDialogFragment.newInstance((CommentList.Comment) getNewsList(LiveCommentFragment.this).get(position));
            dialog.show(getChildFragmentManager(), "ReplyDialogFragment");
        });
        createHeadView();
        createLoadMoreView();

        // Called when scrolling nears the end of the list; the footer is shown right after the
        // request starts.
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
                // The flag is set before loading so touches are blocked at once; resetCurrentCount
                // lets the scroll listener start counting again from the fresh first page.
                mIsRefreshing = true;
                loadData();
                if (getmLoadMoreOnScrollListener(LiveCommentFragment.this) != null) {
                    getmLoadMoreOnScrollListener(LiveCommentFragment.this).resetCurrentCount();
                }
            }
        });
    }


    public void loadMoreData() {
        // With no comments there is no last id to page from, so nothing is requested.
        if(newsList.size() > 0) {
            showProgress();
            String date = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<>();
            StringBuilder sig = new StringBuilder().append(date);
            SignUtil.putSignedParams(sig, params, "apitoken", "time", date);
            params.put("id",mLmID);
            // Paging uses the id of the last loaded comment as a cursor: if the last item has id
            // 120, the server is asked for comments after 120.
            params.put("plid",newsList.get(newsList.size() - 1).getId());
            // The session id is sent only for a logged-in user.
            if(MyApplication.getInstance().getCurrentUser() != null){
                SessionUtil.putSid(params,"sid");
            }
            RetrofitHelper.getLiveAPI().getlivecommentmore(params)
                    .compose(this.<CommentList>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o != null) {
                                CommentList data = (CommentList) o;
                                if (data.getStatus() == 1) {
                                    // Below a full page means no more data, so the footer is
                                    // removed and scrolling stops showing it; finishLoadData adds
                                    // it back on the next full reload.
                                    if(data.getData().size() < PAGE_SIZE){
                                        getloadMoreView(LiveCommentFragment.this).setVisibility(View.GONE);
                                        getmHeaderFooterViewAdapter(LiveCommentFragment.this).removeFootView();
                                    }
                                    getNewsList(LiveCommentFragment.this).addAll(data.getData());
                                }
                            }
                            // Runs even for a null response or a non-1 status, so the footer and
                            // spinner are always cleared and the adapter is notified.
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure newsList is unchanged and only the loading indicators are
                            // hidden.
                            getloadMoreView(LiveCommentFragment.this).setVisibility(View.GONE);
                            hideProgress();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            getloadMoreView(LiveCommentFragment.this).setVisibility(View.GONE);
                            hideProgress();
                        }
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
     * Order matters: the list and refresh layout must exist before loadData's callback uses them,
     * and isInit is set last.
     */
    @Override
    public void finishCreateView(Bundle state) {
        setupRecyclerView();
        setupRefreshLayout();
        showProgress();
        loadData();
        isInit = true;
    }

    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Restores the footer that loadMoreData removed at the last page, so paging works again
        // after a refresh.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        // Clearing the flag here re-enables touch scrolling after both successful and failed
        // loads.
        mIsRefreshing = false;
    }

    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    public void loadData() {
        String date = DateUtil.getTempDate();
        HashMap<String, Object> headers = new HashMap<>();
        StringBuilder sig = new StringBuilder().append(date);
        SignUtil.putSignedParams(sig, headers, "apitoken", "time", date);
        // sid is added only when UserParamHelper.putParamAndGetUser, given mLmID and the id key,
        // returns non-null.
        if(UserParamHelper.putParamAndGetUser(mLmID,headers,"id") != null){
            SessionUtil.putSid(headers,"sid");
        }
        RetrofitHelper.getLiveAPI().getlivecomment(headers).compose(this.<CommentList>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o != null) {
                    CommentList list = (CommentList) o;
                    if (list.getStatus() == 1) {
                        // A successful response replaces the whole list instead of merging, so a
                        // refresh never duplicates comments.
                        getNewsList(LiveCommentFragment.this).clear();
                        getNewsList(LiveCommentFragment.this).addAll(list.getData());
                    }else {
                        // A non-1 status empties the list, while a null response leaves it as it
                        // was.
                        getNewsList(LiveCommentFragment.this).clear();
                    }
                }
                finishLoadData();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors still run finishLoadData so the refresh spinner stops and scrolling is
                // unblocked.
                finishLoadData();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
    }

    /**
     * Marks a reload as in progress even before the view exists; loadData runs only after
     * initialisation, and the load-more counter is reset whenever its listener exists.
     */
    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
        mIsRefreshing = true;
        if (isInit) {
            loadData();
        }
        if (getmLoadMoreOnScrollListener(LiveCommentFragment.this) != null) {
            getmLoadMoreOnScrollListener(LiveCommentFragment.this).resetCurrentCount();
        }

    }
}
