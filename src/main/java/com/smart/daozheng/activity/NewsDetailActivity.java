/*
 * Displays one news article with its comments, a related-news list, sharing, liking, favouriting
 * and comment posting. initViews reads the article id, starts loadData and builds the comment
 * list, adding the article header view and the related-news view as header views. When the header
 * reports that its content has finished loading, loadCommentData fetches the first comments and
 * the related list, and finishLoadData may then scroll to the comments. Like, favourite and
 * comment-like each send a type of 1 to set the state or 0 to undo it, and flip the local state
 * and icon only when the server replies with status 1. Every request runs on the io scheduler,
 * delivers on the main thread and is bound to the activity lifecycle.
 */
package com.smart.daozheng.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.nukc.stateview.StateView;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.SessionUtil;
import com.smart.core.circle.SignUtil;
import com.smart.core.circle2.UserParamHelper;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.cmsdata.model.v1_1.Digginfo;
import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.creditshop.ApiSigner;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CommentDialog;
import com.smart.core.widget.DetailIdFormatter;
import com.smart.core.widget.NewsDetailHeaderView;
import com.smart.core.widget.PowerfulRecyclerView;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.CommentAdapter;
import com.smart.daozheng.adapter.section.NewsLinerAdapter;
import com.smart.daozheng.app.MyApplication;
import com.smart.daozheng.fragment.ReplyDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter's load-more listener, so onLoadMoreRequested is called when the comment
 * list scrolls to its end.
 */
public class NewsDetailActivity extends RxBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Wraps mFlContent to switch between the loading page, the retry page and the content; it is
     * created in initViews after loadData has started its requests.
     */
    public StateView stateView;
    @BindView(R.id.fl_content)
    public FrameLayout mFlContent;
    @BindView(R.id.back)
    public View iv_back;

    @BindView(R.id.rv_comment)
    public PowerfulRecyclerView mRvComment;
    /**
     * Shows the article content and holds the loaded detail (mdetail) and share helper used by the
     * bottom bar; its mdetail is null until loadData succeeds.
     */
    private NewsDetailHeaderView mHeaderView;

    private CommentAdapter mCommentAdapter;
    /**
     * Backing list of the comment adapter; it is changed in place so the adapter keeps the same
     * reference. The first-page load replaces its contents, load-more appends to it and deletion
     * removes from it.
     */
    private List<CommentList.Comment> mCommentList = new ArrayList<>();
    /**
     * Article id from the launching intent; -1 when the extra is absent. It is sent as "id" in
     * every article-level request.
     */
    private int newsid = -1;
    /**
     * Threshold for the end of paging: a load-more page with fewer than this many comments is
     * treated as the last one.
     */
    private static final int PAGE_SIZE = 5;
    @BindView(R.id.tv_comment_count)
    public TextView mTvCommentCount;
    @BindView(R.id.news_digg)
    public ImageView news_digg;
    @BindView(R.id.news_fav)
    public ImageView news_fav;
    /**
     * Inflated related-news block, added as a second header view; it stays GONE until a
     * related-list response with status 1 arrives.
     */
    private View relatelistView = null;
    private RecyclerView news_relatesrecycle;
    private NewsLinerAdapter mAdapter = null;
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();
    /**
     * Set from the intent; when true, finishLoadData scrolls the list toward the comments after
     * each first-page comment load.
     */
    private boolean GotoComment = false;
    /**
     * The current user's like and favourite state for this article, filled by the user-info
     * request in loadData. It stays null if that request has not returned or the user is not
     * logged in, so click handlers create a 0/0 default first.
     */
    private Digginfo.Digg mDigg;

    /**
     * Routes clicks from the bottom bar. Like and favourite need a logged-in user and a loaded
     * article; commenting needs the article's cancomment flag to equal 1.
     */
    @OnClick({R.id.news_share, R.id.tv_comment,
            R.id.news_digg, R.id.news_fav, R.id.fl_comment_icon})
    public void onViewClicked(View view) {
        Intent mIntent;
        switch (view.getId()) {
            case R.id.news_share:
                // Sharing needs the loaded detail. The image URL and cached bitmap are passed only
                // when the image URL is non-empty and the header's image task already has a
                // bitmap; otherwise the share is sent without an image.
                if (mHeaderView != null && mHeaderView.mdetail != null) {
                    if (mHeaderView.mdetail.getImg() != null && mHeaderView.mdetail.getImg().length() > 0 && mHeaderView.ImageCacheAsyncTask.getBmp() != null) {
                        mHeaderView.myshare.showShareDialog(mHeaderView.mdetail.getTitle(), DetailIdFormatter.appendDetailId(mHeaderView.mdetail, new StringBuilder().append("http://www.news.example/Show/news?infoid=")),
                                mHeaderView.mdetail.getImg(), "", mHeaderView.ImageCacheAsyncTask.getBmp(), mHeaderView.mdetail.getId());
                    } else {
                        mHeaderView.myshare.showShareDialog(mHeaderView.mdetail.getTitle(), DetailIdFormatter.appendDetailId(mHeaderView.mdetail, new StringBuilder().append("http://www.news.example/Show/news?infoid=")),
                                "", "", null, mHeaderView.mdetail.getId());
                    }
                }
                break;
            case R.id.tv_comment:
                // The comment dialog opens only when cancomment is 1; a missing detail or any
                // other value shows the comments-closed toast. Login is checked later, in
                // SendComment.
                if (mHeaderView != null && mHeaderView.mdetail != null && mHeaderView.mdetail.getCancomment() == 1) {
                    new CommentDialog("优质评论将会被优先展示", new CommentDialog.SendListener() {
                        @Override
                        public void sendComment(String content) {
                            SendComment(content);
                        }
                    }).show(getSupportFragmentManager(), "comment");
                } else {
                    ToastHelper.showToastShort("文章已关闭评论");
                }
                break;
            case R.id.news_digg:
                // Without a logged-in user, this shows a toast and opens the login screen instead
                // of sending a request. This check guards StartZan, which reads the user's sid
                // without a null check.
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能点赞");
                    mIntent = new Intent();
                    mIntent.setClass(this, UserLoginActivity.class);
                    startActivity(mIntent);
                } else {
                    if (mHeaderView != null && mHeaderView.mdetail != null) {
                        // If the user-info request has not filled mDigg, assume not liked and not
                        // favourited, so the first tap sends type 1.
                        if (mDigg == null) {
                            mDigg = new Digginfo.Digg();
                            mDigg.setDigg(0);
                            mDigg.setFav(0);
                        }
                        StartZan();
                    }
                }
                break;
            case R.id.news_fav:
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能收藏");
                    mIntent = new Intent();
                    mIntent.setClass(this, UserLoginActivity.class);
                    startActivity(mIntent);
                } else {
                    if (mHeaderView != null && mHeaderView.mdetail != null) {
                        if (mDigg == null) {
                            mDigg = new Digginfo.Digg();
                            mDigg.setDigg(0);
                            mDigg.setFav(0);
                        }
                        StartCollect();
                    }
                }
                break;
            // Toggles between the top and the comments. When only item 0 is visible (first and
            // last visible are both 0), it jumps to item 1; in any other case it jumps back to
            // item 0.
            case R.id.fl_comment_icon:
                RecyclerView.LayoutManager layoutManager = mRvComment.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager l = (LinearLayoutManager) layoutManager;
                    int i = l.findFirstVisibleItemPosition();
                    int j = l.findLastVisibleItemPosition();
                    if (i == 0 && j == 0) {
                        mRvComment.scrollToPosition(1);
                    } else {
                        mRvComment.scrollToPosition(0);
                    }
                }
                break;
        }
    }

    /**
     * Posts a new comment. A missing user redirects to login, because the dialog can be opened
     * while logged out.
     */
    private void SendComment(String content) {
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("登陆后才能评论");
            Intent mIntent = new Intent();
            mIntent.setClass(this, UserLoginActivity.class);
            startActivity(mIntent);
        } else {
            String today = DateUtil.getTempDate();
            Map<String, Object> params = new HashMap<>();
            // Builds the token inline as the MD5 of the date string concatenated with the app's
            // api token, and sends the same date as "time".
            params.put("apitoken", StringUtil.md5(new StringBuilder().append(today).append(MyApplication.getInstance().getApitoken()).toString()));
            params.put("time", today);
            // The id goes in as a string here, while the other requests put the int itself.
            params.put("id", newsid + "");
            params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            params.put("from", "2");
            params.put("content", content);
            RetrofitHelper.getLminfolistAPI()
                    .commentnews(params)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object object) throws Exception {
                            // The success message says the comment awaits review; the list is not
                            // reloaded, so the new comment does not appear immediately. Any status
                            // other than 1 shows the server message.
                            if (object != null) {
                                BaseInfo mBaseInfo = (BaseInfo) object;
                                ToastHelper.showToastShort(mBaseInfo.getStatus() == 1 ? "评论成功，请等待审核" : mBaseInfo.getMessage() + "");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastHelper.showToastShort("评论失败，请稍后重试");
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                        }
                    });

        }
    }

    /**
     * Toggles the favourite state of the article. Callers must ensure a logged-in user and a
     * non-null mDigg, since both are read without checks.
     */
    private void StartCollect() {
        String today = DateUtil.getTempDate();
        Map<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(today), params, "apitoken", "time", today);
        params.put("id", newsid);
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // Type is the opposite of the current state: fav 1 sends 0 to remove, fav 0 sends 1 to
        // add.
        params.put("type", mDigg.getFav() == 1 ? 0 : 1);
        RetrofitHelper.getLminfolistAPI()
                .favoritenews(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        if (object != null) {
                            BaseInfo mBaseInfo = (BaseInfo) object;
                            if (mBaseInfo.getStatus() == 1) {
                                // The branch reads mDigg at reply time, so it reflects the state
                                // the request was sent for. For example, fav 1 sends type 0, and
                                // on success fav becomes 0 and the icon is deselected.
                                if (mDigg.getFav() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    mDigg.setFav(0);
                                    news_fav.setSelected(false);
                                } else {
                                    ToastHelper.showToastShort("收藏成功");
                                    mDigg.setFav(1);
                                    news_fav.setSelected(true);
                                }
                            } else {
                                ToastHelper.showToastShort(mBaseInfo.getMessage());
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
     * Toggles the like on the article, following the same pattern as StartCollect, with mDigg.digg
     * and the news_digg icon. It needs a logged-in user and a non-null mDigg.
     */
    private void StartZan() {
        String today = DateUtil.getTempDate();
        Map<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(today), params, "apitoken", "time", today);
        params.put("id", newsid);
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // Digg 1 sends type 0 to unlike; digg 0 sends type 1 to like.
        params.put("type", mDigg.getDigg() == 1 ? 0 : 1);
        RetrofitHelper.getLminfolistAPI()
                .diggnews(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        if (object != null) {
                            BaseInfo mBaseInfo = (BaseInfo) object;
                            // Local state and icon change only on status 1; on any other status
                            // the server message is shown and nothing changes.
                            if (mBaseInfo.getStatus() == 1) {
                                if (mDigg.getDigg() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    mDigg.setDigg(0);
                                    news_digg.setSelected(false);
                                } else {
                                    ToastHelper.showToastShort("点赞成功");
                                    mDigg.setDigg(1);
                                    news_digg.setSelected(true);
                                }
                            } else {
                                ToastHelper.showToastShort(mBaseInfo.getMessage());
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
     * @return The layout id.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    /**
     * init ToolBar
     * <p>
     * If you don't want to use ToolBar, just leave blank.
     */
    @Override
    public void initToolBar() {

    }

    /**
     * init All Views and add Events
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Both extras must be read before loadData, because its requests and finishLoadData use
        // newsid and GotoComment.
        newsid = getIntent().getExtras().getInt("send_int", -1);
        GotoComment = getIntent().getBooleanExtra("send_boolean", false);
        // Starts the requests before stateView and mHeaderView exist. Their results are delivered
        // through the main-thread scheduler and so run after initViews returns, when both fields
        // are set.
        loadData();
        stateView = StateView.inject(mFlContent);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setRetryResource(R.layout.page_net_error);
        //init Adapter
        mCommentAdapter = new CommentAdapter(this, R.layout.item_comment, mCommentList, new CommentAdapter.MyItemClickListener() {

            // Asks for confirmation before startRemove sends the delete request.
            @Override
            public void onDeleteClick(BaseViewHolder helper, final CommentList.Comment item) {
                new AlertDialog.Builder(NewsDetailActivity.this)
                        .setMessage("确认删除此条评论吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startRemove(item);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }

            // Comment like. A missing user redirects to login, because StartCommentZan reads the
            // user's sid directly.
            @Override
            public void onItemClick(BaseViewHolder helper, CommentList.Comment item) {
                Intent mIntent;
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能点赞");
                    mIntent = new Intent();
                    mIntent.setClass(NewsDetailActivity.this, UserLoginActivity.class);
                    startActivity(mIntent);
                } else {
                    if (mCommentList != null)
                        StartCommentZan(helper, item);
                }

            }

            // Opens the reply dialog for the tapped comment.
            @Override
            public void onItemClick(CommentList.Comment item) {
                // 评论
                ReplyDialogFragment.newInstance(item).show(getSupportFragmentManager(), "ReplyDialogFragment");

            }

        });
        // The adapter must be set before headers, the empty view and load-more are configured,
        // because those calls act on this adapter.
        mRvComment.setAdapter(mCommentAdapter);
        // Added first, so the article content sits above the related-news block.
        mHeaderView = new NewsDetailHeaderView(this);
        mCommentAdapter.addHeaderView(mHeaderView);
        // Inflated with the comment list as parent but not attached, so it gets the right layout
        // params and is then added as a header.
        relatelistView = LayoutInflater.from(this).inflate(R.layout.layout_relatelistview, mRvComment, false);
        news_relatesrecycle = (RecyclerView) relatelistView.findViewById(R.id.news_relatesrecycle);
        //使RecyclerView保持固定的大小,这样会提高RecyclerView的性能
        news_relatesrecycle.setHasFixedSize(true);
        //创建线性布局
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        //给RecyclerView设置布局管理器
        news_relatesrecycle.setLayoutManager(mLayoutManager);
        // The related list owns its own list and adapter; loadCommentData refreshes newsList in
        // place and notifies this adapter.
        mAdapter = new NewsLinerAdapter(news_relatesrecycle, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                // Marks an item read only once: the flag is set and the row redrawn only when it
                // was unread and DBHelper.addNews returns true. The article opens in either case.
                if (!newsList.get(position).isReaded() && DBHelper.getInstance().addNews(newsList.get(position).getId())) {
                    newsList.get(position).setReaded(true);
                    NewsUtil.updateView(viewHolder, position);
                }
                NewsUtil.showNewsContent(NewsDetailActivity.this, newsList.get(position));
            }
        });
        news_relatesrecycle.setAdapter(mAdapter);
        // Hidden until a related-list response arrives, so no empty block shows.
        relatelistView.setVisibility(View.GONE);
        mCommentAdapter.addHeaderView(relatelistView);
        // Load-more stays enabled. onLoadMoreRequested sends nothing while the comment list is
        // empty.
        mCommentAdapter.setEnableLoadMore(true);
        //set load more listener
        mCommentAdapter.setOnLoadMoreListener(this, mRvComment);
        // With setHeaderAndEmpty(true), the headers stay visible above the no-comments view when
        // the list is empty.
        mCommentAdapter.setEmptyView(R.layout.pager_no_comment);
        mCommentAdapter.setHeaderAndEmpty(true);
        // Taps on a comment row open the reply dialog for the comment at that position in
        // mCommentList.
        mCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReplyDialogFragment.newInstance(NewsDetailActivity.this.mCommentList.get(position)).show(getSupportFragmentManager(), "ReplyDialogFragment");
            }
        });


        // Retry reruns the whole of loadData, including the user-info request.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadData();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * load data, may be from server or local file.
     */
    @Override
    public void loadData() {
        // One date string is used for every signed parameter set made in this call.
        String today = DateUtil.getTempDate();

        Map<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(today), params, "apitoken", "time", today);
        params.put("id", newsid);
        RetrofitHelper.getLminfolistAPI()
                .getnewsdetail(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {

                        // A response ends the loading page even when its data is null; a null
                        // response leaves the loading page shown.
                        if (object != null) {
                            stateView.showContent();
                            NewsDetailInfo mNewsDetailInfo = (NewsDetailInfo) object;
                            if (mNewsDetailInfo.getData() != null) {
                                // The comment list and related list load only after the header
                                // reports that its content has finished loading, through this
                                // callback.
                                mHeaderView.setDetail(mNewsDetailInfo.getData(), new NewsDetailHeaderView.LoadWebListener() {
                                    @Override
                                    public void onLoadFinished() {
                                        loadCommentData();
                                    }
                                });
                                // A count of 0 hides the badge instead of showing "0".
                                if (mNewsDetailInfo.getData().getComment() != 0) {
                                    mTvCommentCount.setText(mNewsDetailInfo.getData().getComment() + "");
                                    mTvCommentCount.setVisibility(View.VISIBLE);
                                } else {
                                    mTvCommentCount.setVisibility(View.GONE);
                                }

                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only a failed article request shows the retry page; a failed user-info
                        // request is ignored.
                        stateView.showRetry();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
        // The like and favourite state is asked for only when a user is logged in. It runs in
        // parallel with the article request, so either may return first.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            Map<String, Object> mparams = new HashMap<>();
            SignUtil.putSignedParams(new StringBuilder().append(today), mparams, "apitoken", "time", today);
            mparams.put("id", newsid);
            mparams.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            RetrofitHelper.getLminfolistAPI()
                    .getnewsuserinfo(mparams)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object object) throws Exception {
                            if (object != null) {
                                Digginfo mDigginfo = (Digginfo) object;
                                if (mDigginfo.getData() != null) {
                                    // Stores the server object, which later toggles update in
                                    // place; the icons are set to match its digg and fav values.
                                    mDigg = mDigginfo.getData();
                                    if (mDigginfo.getData().getDigg() == 1) {
                                        news_digg.setSelected(true);
                                    } else {
                                        news_digg.setSelected(false);
                                    }
                                    if (mDigginfo.getData().getFav() == 1) {
                                        news_fav.setSelected(true);
                                    } else {
                                        news_fav.setSelected(false);
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                        }
                    });

        }
    }


    /**
     * Loads the first comment page and the related list, reusing one parameter map for both
     * requests. It runs again each time the header finishes loading.
     */
    private void loadCommentData() {
        String today = DateUtil.getTempDate();
        Map<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(today), params, "apitoken", "time", today);

        // Adds the sid only when putParamAndGetUser returns non-null.
        if (UserParamHelper.putParamAndGetUser(newsid, params, "id") != null) {
            SessionUtil.putSid(params, "sid");
        }
        RetrofitHelper.getLminfolistAPI()
                .getnewscomment(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        if (object != null) {
                            // The local name hides the field, so the field is reached through
                            // NewsDetailActivity.this.
                            CommentList mCommentList = (CommentList) object;
                            if (mCommentList.getStatus() == 1 && mCommentList.getData() != null) {
                                NewsDetailActivity.this.mCommentList.clear();
                                NewsDetailActivity.this.mCommentList.addAll(mCommentList.getData());
                            } else {
                                // A response whose status is not 1, or whose data is null, empties
                                // the list, so stale comments are not kept.
                                NewsDetailActivity.this.mCommentList.clear();
                            }
                        }
                        // Refresh and the optional scroll run even when the response object is
                        // null; a failed request skips both.
                        mCommentAdapter.notifyDataSetChanged();
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

        // Related list: data replaces newsList after NewsUtil.isRead processes it, and the block
        // becomes visible. Failures and other statuses leave it as it was.
        RetrofitHelper.getLminfolistAPI()
                .getrelatelist(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        if (object != null) {
                            NewsInfoList mNewsInfoList = (NewsInfoList) object;
                            if (mNewsInfoList.getStatus() == 1 && mNewsInfoList.getData() != null) {
                                newsList.clear();
                                newsList.addAll(NewsUtil.isRead(mNewsInfoList.getData()));
                                mAdapter.notifyDataSetChanged();
                                relatelistView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * finish load data.
     */
    @Override
    public void finishLoadData() {
        // Runs after each first-page comment load while GotoComment is true.
        if (GotoComment) {
            RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(this) {
                // snap the target item to the start of the list
                @Override
                public int getVerticalSnapPreference() {
                    // -1 is LinearSmoothScroller.SNAP_TO_START, so the target lines up with the
                    // top of the list instead of just coming into view.
                    return -1;
                }
            };
            // Fixed adapter position 2 is the scroll target.
            scroller.setTargetPosition(2);
            mRvComment.getLayoutManager().startSmoothScroll(scroller);
        }
    }

    /**
     * finish load more.
     */
    @Override
    public void finishLoadMoreData() {

    }

    /**
     * Loads the next page of comments.
     */
    @Override
    public void onLoadMoreRequested() {
        // Paging needs a last comment to continue from; with an empty list no request is made.
        if (mCommentList.size() > 0) {
            //加载更多数据
            String today = DateUtil.getTempDate();
            Map<String, Object> params = new HashMap<>();
            SignUtil.putSignedParams(new StringBuilder().append(today), params, "apitoken", "time", today);
            params.put("id", newsid);
            // Cursor paging: plid is the id of the last comment held, and the server returns the
            // comments after it.
            params.put("plid", mCommentList.get(mCommentList.size() - 1).getId());
            if (MyApplication.getInstance().getCurrentUser() != null)
                SessionUtil.putSid(params, "sid");
            RetrofitHelper.getLminfolistAPI()
                    .getnewscommentmore(params)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object object) throws Exception {
                            if (object != null) {
                                CommentList mCommentList = (CommentList) object;
                                if (mCommentList.getStatus() == 1 && mCommentList.getData() != null) {
                                    // Example: 3 new comments are fewer than PAGE_SIZE 5, so
                                    // loadMoreEnd stops further requests; 5 comments call
                                    // loadMoreComplete and allow the next page. The data is
                                    // appended in both cases.
                                    if (mCommentList.getData().size() < PAGE_SIZE) {
                                        //数据全部加载完毕
                                        mCommentAdapter.loadMoreEnd();
                                    } else {
                                        //成功获取更多数据
                                        mCommentAdapter.loadMoreComplete();
                                    }
                                    NewsDetailActivity.this.mCommentList.addAll(mCommentList.getData());
                                    mCommentAdapter.notifyDataSetChanged();

                                } else {
                                    // Status other than 1, or null data, ends paging.
                                    mCommentAdapter.loadMoreEnd();
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On a network error, loadMoreComplete clears the loading state
                            // without ending paging, so a later scroll can try again.
                            mCommentAdapter.loadMoreComplete();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                        }
                    });

        }
    }

    /**
     * Toggles the like on one comment, then updates that comment's model and its visible row
     * through the holder passed in, without rebinding the list.
     */
    private void StartCommentZan(final BaseViewHolder helper, final CommentList.Comment item) {
        String today = DateUtil.getTempDate();
        Map<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(today), params, "apitoken", "time", today);
        params.put("id", item.getId());
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // isdigg 1 sends type 0 to unlike; any other value sends type 1.
        params.put("type", item.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getLminfolistAPI()
                .diggcomment(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        if (object != null) {
                            BaseInfo mBaseInfo = (BaseInfo) object;
                            if (mBaseInfo.getStatus() == 1) {
                                Drawable leftDrawable;
                                // Example: a comment with diggs 4 and isdigg 1 becomes isdigg 0
                                // with diggs 3, and the count text shows "3".
                                if (item.getIsdigg() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    item.setIsdigg(0);
                                    item.setDiggs(item.getDiggs() - 1);
                                    leftDrawable = getResources().getDrawable(R.drawable.zan);
                                    // setCompoundDrawables uses the bounds as given, so the bounds
                                    // must be set first. Here they are half the intrinsic size: a
                                    // 48x48 drawable gets bounds 0,0,24,24.
                                    leftDrawable.setBounds(0, 0, (int) (leftDrawable.getIntrinsicWidth() * 0.5), (int) (leftDrawable.getIntrinsicHeight() * 0.5));
                                    ((TextView) helper.getView(R.id.tv_like_count)).setCompoundDrawables(leftDrawable, null, null, null);
                                    helper.setText(R.id.tv_like_count, item.getDiggs() + "");
                                } else {
                                    ToastHelper.showToastShort("点赞成功");
                                    item.setIsdigg(1);
                                    item.setDiggs(item.getDiggs() + 1);
                                    leftDrawable = getResources().getDrawable(R.drawable.zan_nor);
                                    leftDrawable.setBounds(0, 0, (int) (leftDrawable.getIntrinsicWidth() * 0.5), (int) (leftDrawable.getIntrinsicHeight() * 0.5));
                                    ((TextView) helper.getView(R.id.tv_like_count)).setCompoundDrawables(leftDrawable, null, null, null);
                                    helper.setText(R.id.tv_like_count, item.getDiggs() + "");

                                }
                            } else {
                                ToastHelper.showToastShort(mBaseInfo.getMessage());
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
     * Deletes a comment through the user API after confirmation; the local list changes only on
     * status 1.
     */
    private void startRemove(final CommentList.Comment comment) {
        String today = DateUtil.getTempDate();

        Map<String, Object> params = new HashMap<>();
        // The string returned by ApiSigner.signRequest is sent as "sid".
        String sign = ApiSigner.signRequest(new StringBuilder().append(today), params, "apitoken", "time", today);
        params.put("sid", sign);
        params.put("id", comment.getId());
        RetrofitHelper.UpdateuserAPI()
                .deletecomment(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        if (object != null) {
                            BaseInfo mBaseInfo = (BaseInfo) object;
                            if (mBaseInfo.getStatus() == 1) {
                                ToastHelper.showToastShort("删除成功");
                                // Removes the comment from the list by object equality and redraws
                                // the whole adapter.
                                mCommentList.remove(comment);
                                mCommentAdapter.notifyDataSetChanged();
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
}
