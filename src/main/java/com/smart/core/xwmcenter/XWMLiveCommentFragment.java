/*
 * Shows a paged list of comments for one id (mLmID) and lets the user like, delete or reply to
 * them. loadData fetches the first page and replaces newsList. loadMoreData fetches the next page,
 * using the last comment's id as a cursor, and appends to newsList. Both requests are signed and
 * run on an IO thread, with results handled on the main thread. newsList is the same list the
 * LiveCommentAdapter displays, so every loader edits it in place and then notifies an adapter. Any
 * refresh sets mIsRefreshing, which blocks touches on the list until finishLoadData clears it.
 */
package com.smart.core.xwmcenter;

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
import com.smart.daozheng.fragment.ReplyDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XWMLiveCommentFragment extends RxLazyFragment {

    /**
     * A load-more response with fewer items than this is treated as the last page. For example, 5
     * returned items removes the footer, while 8 keeps it.
     */
    private final static int PAGE_SIZE = 8;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    private int preCount = 0;
    private boolean isInit = false;
    /**
     * Set to true by the swipe refresh and by setmLmID, and cleared only in finishLoadData. While
     * it is true, the touch listener consumes every touch on the list.
     */
    private boolean mIsRefreshing = false;
    /**
     * Footer row shown only while a load-more request runs. finishLoadData re-adds it after a
     * short page has removed it.
     */
    private View loadMoreView = null;
    private LiveCommentAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * This same instance is passed to the adapter, so loaders must clear, add and remove on it
     * rather than assign a new list.
     */
    private List<CommentList.Comment> newsList = new ArrayList<>();

    /**
     * Stays -1 until setmLmID runs; newInstance always sets it.
     */
    private int mLmID = -1;


    // Swallow touch events while a refresh is running
    private void SetRecycleNoScroll() {
        // Returning true consumes the event, so the user can neither scroll nor tap items
        // mid-refresh. Returning false lets it pass through.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    /**
     * Toggles the like on one comment. When the server answers with status 1, it flips isdigg,
     * moves diggs by one and redraws only this holder's count and icon, without notifying the
     * adapter. For example, a liked comment with 3 likes becomes unliked with 2.
     */
    private void StartCommentZan(final LiveCommentAdapter.LmTypeItemViewHolder holder, final CommentList.Comment comment) {
        String date = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(date), map, "apitoken", "time", date);
        map.put("id", comment.getId());
        // Dereferences the current user, so callers must check that a user is logged in first, as
        // the item listener does.
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // An already liked comment (isdigg 1) sends 0 to remove the like, and any other value
        // sends 1 to add it.
        map.put("type", (comment.getIsdigg() == 1) ? 0 : 1);
        RetrofitHelper.getLminfolistAPI().diggcomment(map)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            BaseInfo mBaseInfo = (BaseInfo) o;
                            if (mBaseInfo.getStatus() == 1) {
                                if (comment.getIsdigg() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    comment.setIsdigg(0);
                                    comment.setDiggs(comment.getDiggs() - 1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                    // The icon is drawn at half its intrinsic size. Bounds must be
                                    // set because setCompoundDrawables uses the drawable's bounds
                                    // as given.
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
                                    holder.tv_like_count.setCompoundDrawables(drawable, null, null, null);
                                    holder.tv_like_count.setText(comment.getDiggs() + "");
                                } else {
                                    ToastHelper.showToastShort("点赞成功");
                                    comment.setIsdigg(1);
                                    comment.setDiggs(comment.getDiggs() + 1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
                                    holder.tv_like_count.setCompoundDrawables(drawable, null, null, null);
                                    holder.tv_like_count.setText(comment.getDiggs() + "");
                                }
                            } else {
                                // A non-1 status only shows the server's message and leaves the
                                // comment's local state untouched.
                                ToastHelper.showToastShort(mBaseInfo.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network failure the like state and count stay as they were.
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
     * Must run after mHeaderFooterViewAdapter is created, because it adds the footer to that
     * wrapper.
     */
    private void createLoadMoreView() {
        //加载更多布局
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // Hidden until onLoadMore shows it.
        loadMoreView.setVisibility(View.GONE);
    }


    public XWMLiveCommentFragment() {

    }


    /**
     * setmLmID runs here before the view exists, so it only stores the id. finishCreateView
     * starts the first load.
     */
    public static XWMLiveCommentFragment newInstance(int id) {
        XWMLiveCommentFragment myFragment = new XWMLiveCommentFragment();
        myFragment.setmLmID(id);
        myFragment.setMulti(true);
        return myFragment;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    /**
     * The views are null before binding and after unbinding, hence the null check.
     */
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

    /**
     * Deletes one comment on the server. Only on status 1 does it remove that same object from
     * newsList and refresh the inner adapter.
     */
    private void startRemove(final CommentList.Comment comment) {
        String date = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        Object sign = ApiSigner.signRequest(new StringBuilder().append(date), map, "apitoken", "time", date);
        map.put("sid", sign);
        map.put("id", comment.getId());
        RetrofitHelper.UpdateuserAPI().deletecomment(map)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            BaseInfo mBaseInfo = (BaseInfo) o;
                            if (mBaseInfo.getStatus() == 1) {
                                ToastHelper.showToastShort("删除成功");
                                newsList.remove(comment);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                ToastHelper.showToastShort(mBaseInfo.getMessage());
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
     * Wraps the inner adapter over newsList in a HeaderFooterViewAdapter. The wrapper must exist
     * before createLoadMoreView, and the scroll listener before the refresh listener resets it.
     */
    public void initRecycleView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new LiveCommentAdapter(mRecyclerView, newsList, new LiveCommentAdapter.MyItemClickListener() {
            @Override
            public void onDeleteClick(LiveCommentAdapter.LmTypeItemViewHolder holder, final CommentList.Comment comment) {
                new AlertDialog.Builder(getContext())
                        .setMessage("确认删除此条评论吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startRemove(comment);
                            }
                        })
                        .setNegativeButton("取消", null).show();
            }

            @Override
            public void onItemClick(final CommentList.Comment comment) {

                // Tapping a comment's reply target opens the reply dialog as a child fragment.
                ReplyDialogFragment.newInstance(comment).show(getChildFragmentManager(), "ReplyDialogFragment");
            }

            @Override
            public void onItemClick(final LiveCommentAdapter.LmTypeItemViewHolder holder, final CommentList.Comment comment) {
                // Liking needs a logged-in user, so a guest gets a toast and is sent to the login
                // screen.
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能点赞");
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    if (newsList != null) {
                        StartCommentZan(holder, comment);
                    }
                }
            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // The position comes from the inner adapter, so it indexes newsList directly.
                ReplyDialogFragment.newInstance(newsList.get(position)).show(getChildFragmentManager(), "ReplyDialogFragment");
            }
        });
        createHeadView();
        createLoadMoreView();
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mLayoutManager) {

            @Override
            public void onLoadMore() {
                // loadMoreData does nothing when the list is empty, but the footer is still made
                // visible here.
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }

        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);

        // Installs the touch guard that reads mIsRefreshing.
        SetRecycleNoScroll();
    }

    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the request so touches stay blocked until finishLoadData runs on
                // success or error.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    // Resets the load-more listener's counter together with the first-page reload.
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }


    public void loadMoreData() {
        // An empty list has no last id to page from, so no request is sent.
        if (newsList.size() > 0) {
            showProgress();
            String date = DateUtil.getTempDate();
            HashMap<String, Object> map = new HashMap<>();
            SignUtil.putSignedParams(new StringBuilder().append(date), map, "apitoken", "time", date);
            map.put("id", mLmID);
            // Pages by cursor: if the last shown comment has id 120, the request asks for comments
            // after plid 120.
            map.put("plid", newsList.get(newsList.size() - 1).getId());
            // The session id is sent only for a logged-in user.
            if (MyApplication.getInstance().getCurrentUser() != null) {
                SessionUtil.putSid(map, "sid");
            }
            RetrofitHelper.getXWMAPI().getnewscommentmore(map)
                    .compose(this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object response) throws Exception {
                            if (response != null) {
                                // This local name shadows the field, which is why the field is
                                // reached through XWMLiveCommentFragment.this.
                                CommentList newsList = (CommentList) response;
                                if (newsList.getStatus() == 1) {
                                    // A short page means no more data, so the footer is removed to
                                    // stop showing the loader. The items of that page are still
                                    // appended below.
                                    if (newsList.getData().size() < PAGE_SIZE) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    XWMLiveCommentFragment.this.newsList.addAll(newsList.getData());
                                }
                            }
                            // Runs even for a null response or a non-1 status, so the progress
                            // view is always hidden.
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            loadMoreView.setVisibility(View.GONE);
                            hideProgress();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // Completion also hides the footer and the progress view, after the
                            // success handler has already done so.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgress();
                        }
                    });
        }
    }

    public void finishLoadMoreData() {
        // Notifies the wrapper rather than the inner adapter so that footer positions stay
        // consistent.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The recycler view setup must come first, because finishLoadData, reached from loadData,
        // uses mHeaderFooterViewAdapter.
        initRecycleView();
        initRefreshLayout();
        showProgress();
        loadData();
        isInit = true;
    }

    @Override
    public void loadData() {
        String date = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(date), map, "apitoken", "time", date);
        // When the helper returns a user, the session id is added too, next to the id parameter.
        if (UserParamHelper.putParamAndGetUser(mLmID, map, "id") != null) {
            SessionUtil.putSid(map, "sid");
        }
        RetrofitHelper.getXWMAPI().getnewscomment(map)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        if (response != null) {
                            CommentList newsList = (CommentList) response;
                            if (newsList.getStatus() == 1) {
                                // Status 1 replaces the whole list with the first page, while any
                                // other status empties it.
                                XWMLiveCommentFragment.this.newsList.clear();
                                XWMLiveCommentFragment.this.newsList.addAll(newsList.getData());
                            } else {
                                XWMLiveCommentFragment.this.newsList.clear();
                            }
                        }
                        // Called on both branches and for a null response, so the refresh state
                        // always ends.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the old list stays visible but the refresh still ends.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Restores the footer if a short load-more page had removed it, so a fresh first page can
        // page again.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        // Cleared last, which re-enables touches on the list.
        mIsRefreshing = false;
    }

    /**
     * Setting the id starts a reload immediately once the adapters exist. Before that, only the id
     * is stored and finishCreateView loads it.
     */
    public void setmLmID(int id) {
        mLmID = id;
        // The wrapper exists only after initRecycleView, so a null here means the view is not
        // built yet.
        if (mHeaderFooterViewAdapter == null) {
            return;
        }
        // Blocks touches until the reload finishes.
        mIsRefreshing = true;
        loadData();
        if (mLoadMoreOnScrollListener != null) {
            mLoadMoreOnScrollListener.resetCurrentCount();
        }
    }


}
