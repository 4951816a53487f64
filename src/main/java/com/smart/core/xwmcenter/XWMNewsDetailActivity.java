/*
 * Shows one news article by the id passed in the launching Intent, with a comment list, a
 * related-news list and a bottom bar for like, favourite, comment and share. initViews reads the
 * extras, starts loadData and builds a single RecyclerView. That view shows the article header,
 * then a hidden related-news header, then the comments. loadData fetches the article and, for a
 * logged-in user, the like/favourite state into mDigg. The header's web-load callback then
 * triggers loadCommentData, which fills the comments and related news; paging, liking,
 * favouriting, posting and deleting each send one signed request and update local state on status
 * 1.
 */
package com.smart.core.xwmcenter;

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
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CommentDialog;
import com.smart.core.widget.DetailIdFormatter;
import com.smart.core.widget.NewsDetailHeaderView;
import com.smart.core.widget.PowerfulRecyclerView;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.UserLoginActivity;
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

/**
 * 新闻详情页面
 */
public class XWMNewsDetailActivity extends RxBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    //评论数量文本
    @BindView(R.id.tv_comment_count)
    public TextView mTvCommentCount;
    @BindView(R.id.news_digg)
    public ImageView news_digg;
    @BindView(R.id.news_fav)
    public ImageView news_fav;
//        返回按钮
    @BindView(R.id.back)
    public View iv_back;
//    评论列表
    @BindView(R.id.rv_comment)
    public PowerfulRecyclerView mRvComment;
//    stateView容器view
    @BindView(R.id.fl_content)
    public FrameLayout mFlContent;

    /**
     * Loading/retry overlay injected into mFlContent; loadData's error handler switches it to the
     * retry layout, and retry calls loadData again.
     */
    public StateView stateView;

    /**
     * Adapter header at position 0; the share, comment and like/favourite handlers read its
     * mdetail, so they do nothing until the article has loaded.
     */
    private XWMNewsDetailHeaderView mHeaderView;

    private CommentAdapter mCommentAdapter;

    /**
     * Backing list of mCommentAdapter, so every change here must be followed by a notify on that
     * adapter; replaced on a full load, appended on paging, shrunk on delete.
     */
    private List<CommentList.Comment> mCommentList = new ArrayList<>();  /*评论列表*/
    /**
     * Stays -1 when the Intent has no "send_int" extra; every request sends it as the article id.
     */
    private int newsid = -1;                                              /*新闻id*/
    /**
     * Page length the server is expected to return; a load-more reply shorter than this ends
     * paging.
     */
    private static final int PAGE_SIZE = 5;

    /**
     * Second adapter header, kept GONE until a related-news reply with status 1 and non-null data
     * arrives.
     */
    private View relatelistView = null;//相关新闻view
    private RecyclerView news_relatesrecycle;//相关新闻列表
    private NewsLinerAdapter mAdapter = null; //新闻列表适配器
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>(); /*相关新闻列表*/
    /**
     * When true, finishLoadData scrolls to the first comment after the comment list loads.
     */
    private boolean GotoComment = false;//是否跳转评论
    /**
     * Like/favourite flags from the user-info request; stays null when no user is logged in or
     * that request fails, which makes the like and favourite buttons do nothing.
     */
    private Digginfo.Digg mDigg;//喜爱与收藏的信息

    @Override
    public void initToolBar() {

    }
    //返回activity布局
    @Override
    public int getLayoutId() {
        return R.layout.activity_xwmnews_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // A missing id falls back to -1, and a missing boolean falls back to false.
        newsid = this.getIntent().getExtras().getInt("send_int", -1);
        GotoComment = this.getIntent().getBooleanExtra("send_boolean", false);
        // The detail result is delivered on the main-thread scheduler, so stateView and
        // mHeaderView, which are assigned further down in this method, must exist before that
        // callback runs.
        loadData();
//       加载与重试状态视图
        stateView = StateView.inject(mFlContent);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setRetryResource(R.layout.page_net_error);
//        评论列表的界面设置
        mCommentAdapter = new CommentAdapter(this, R.layout.item_comment, mCommentList, new CommentAdapter.MyItemClickListener() {
            @Override
            public void onDeleteClick(BaseViewHolder helper, CommentList.Comment comment) {
                new AlertDialog.Builder(XWMNewsDetailActivity.this)
                        .setMessage("确认删除此条评论吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removal from the list happens only after the server confirms,
                                // inside startRemove.
                                startRemove(comment);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }

//            评论赞的实现
            @Override
            public void onItemClick(BaseViewHolder helper, CommentList.Comment comment) {
                // Liking a comment needs the user's sid, so a logged-out user gets a toast and the
                // login screen instead of a request.
                if (MyApplication.getInstance().getCurrentUser()==null){
                    ToastHelper.showToastShort("登陆后才能点赞");
                    Intent intent = new Intent();
                    intent.setClass(XWMNewsDetailActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                }
                else{
                    if (mCommentList!=null)
                    {
                        // The helper is passed through so the like count and icon of that row can
                        // be updated in place without rebinding the list.
                        StartCommentZan(helper,comment);
                    }
                }
            }

//                回复评论的实现
            @Override
            public void onItemClick(CommentList.Comment comment) {
                // Replying goes through a dialog fragment tagged "ReplyDialogFragment"; nothing in
                // this class refreshes the comments after a reply.
                ReplyDialogFragment.newInstance(comment).
                        show(getSupportFragmentManager(), "ReplyDialogFragment");
            }
        });

        //设置头部
        mRvComment.setAdapter(mCommentAdapter);
        // Added first, so the article header is adapter position 0 and the related-news header is
        // position 1; finishLoadData and the comment-icon toggle rely on these positions.
        mHeaderView = new XWMNewsDetailHeaderView(this);
        mCommentAdapter.addHeaderView(mHeaderView);
//        相关联新闻
        relatelistView = LayoutInflater.from(this)
                .inflate(R.layout.layout_relatelistview, mRvComment, false);//添加相关联新闻列表
        // Inflated against mRvComment with attachToRoot false, so it gets layout params from the
        // list without being added to it; addHeaderView attaches it.
        news_relatesrecycle = (RecyclerView) relatelistView.findViewById(R.id.news_relatesrecycle);
        news_relatesrecycle.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        news_relatesrecycle.setLayoutManager(linearLayoutManager);
        mAdapter = new NewsLinerAdapter(news_relatesrecycle, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // A row is written to the read-history DB only once; the model and row are marked
                // read only when DBHelper reports the insert succeeded, and the article opens
                // either way.
                if (!newsList.get(position).isReaded()) {
                    if (DBHelper.getInstance().addNews(newsList.get(position).getId())) {
                        newsList.get(position).setReaded(true);
                        XWMNewsUtil.updateView(holder, position);//更新view
                    }
                }
//                跳到相关联新闻的详情
                XWMNewsUtil.showNewsContent(XWMNewsDetailActivity.this, newsList.get(position));

            }
        });
        news_relatesrecycle.setAdapter(mAdapter);
        // Hidden so an empty related block takes no space; loadCommentData shows it only on a
        // successful reply.
        relatelistView.setVisibility(View.GONE);
        // Added after mHeaderView, which makes it the second header.
        mCommentAdapter.addHeaderView(relatelistView);
//        评论信息的加载
        mCommentAdapter.setEnableLoadMore(true);
        mCommentAdapter.setOnLoadMoreListener(this, mRvComment);
        mCommentAdapter.setEmptyView(R.layout.pager_no_comment);
        // Keeps both headers visible when the comment list is empty, so the article still shows
        // above the no-comment layout.
        mCommentAdapter.setHeaderAndEmpty(true);
        mCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping anywhere on a comment row opens the same reply dialog as the row's reply
                // action, using the comment at that position in mCommentList.
                ReplyDialogFragment.newInstance(mCommentList.get(position)).
                        show(getSupportFragmentManager(), "ReplyDialogFragment");
            }
        });
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retries the whole chain: the detail request, then comments via the header's load
                // callback.
                loadData();
            }
        });
//        返回键实现
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XWMNewsDetailActivity.this.finish();
            }
        });

    }
//触发评论加载数据
    private void loadCommentData() {
        // Each request signs with the current time through SignUtil, which fills "apitoken" and
        // "time" into the map.
        String tempdate = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(tempdate), map, "apitoken", "time", tempdate);//调用加密算法
        // The id is put into the map by the helper; the session id is added only when the helper
        // returns a user, so anonymous readers still get comments.
        if (UserParamHelper.putParamAndGetUser(newsid, map, "id") != null) {
            SessionUtil.putSid(map, "sid");
        }
        Consumer<Object> doOnNext = new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o != null) {
                    CommentList entity = (CommentList) o;
                    if (entity.getStatus() == 1 && entity.getData() != null) {
                        // A successful reply replaces the list rather than appending, so calling
                        // this again, such as after a retry, does not duplicate comments.
                        mCommentList.clear();
                        mCommentList.addAll(entity.getData());
                    } else {
                        mCommentList.clear();
                    }
                }
                // Runs even when the reply object is null, so the adapter is refreshed and the
                // scroll-to-comments step still happens.
                mCommentAdapter.notifyDataSetChanged();
                finishLoadData();
            }
        };
        // The comment list and the related list are sent as two independent requests built from
        // the same map, and their replies may arrive in either order.
        RetrofitHelper.getXWMAPI().getnewscomment(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(doOnNext, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
        /*获取相关联新闻列表*/
        Consumer<Object> doOnNext1 = new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o != null) {
                    NewsInfoList entity = (NewsInfoList) o;
                    if (entity.getStatus() == 1 && entity.getData() != null) {
                        newsList.clear();
                        // Items pass through XWMNewsUtil.isRead before display, which sets up the
                        // read marks used by the row-click logic.
                        newsList.addAll(XWMNewsUtil.isRead(entity.getData()));
                        mAdapter.notifyDataSetChanged();
                        // Revealed only here, so a failed or empty related reply leaves the block
                        // hidden.
                        relatelistView.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // Same signed map as the comment request, so both calls carry the same id, time and
        // optional sid.
        RetrofitHelper.getXWMAPI().getrelatelist(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(doOnNext1, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }
//    评论的点赞操作
    private void StartCommentZan(final BaseViewHolder helper, final CommentList.Comment comment)
    {
        String tempdate = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(tempdate), map, "apitoken", "time", tempdate);
        map.put("id",comment.getId());
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // type 1 asks to like and type 0 to unlike, chosen from the comment's current state:
        // isdigg 1 sends 0, anything else sends 1.
        map.put("type",comment.getIsdigg()==1?0:1);
        Consumer<Object> doOnNext = new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o != null) {
                    BaseInfo entity = (BaseInfo) o;
                    if (entity.getStatus() == 1){
                        // Local state is flipped only after status 1, using the same isdigg value
                        // that chose the request type, so the UI follows what was sent.
                        if (comment.getIsdigg()==1){
                            ToastHelper.showToastShort("已取消");
                            comment.setIsdigg(0);
                            // Example: diggs 7 with isdigg 1 becomes 6 with isdigg 0; liking from
                            // 7 gives 8.
                            comment.setDiggs(comment.getDiggs()-1);
                            Drawable drawable = getResources().
                                    getDrawable(R.drawable.zan);
                            // The icon is drawn at half its intrinsic size, so a 40x40 drawable
                            // gets bounds 20x20; setCompoundDrawables uses these bounds as set.
                            drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*0.5), (int)(drawable.getIntrinsicHeight()*0.5));
                            TextView tv = helper.getView(R.id.tv_like_count);
                            tv.setCompoundDrawables(drawable, null, null, null);
                            helper.setText(R.id.tv_like_count,comment.getDiggs()+"");

                        }
                        else
                        {
                            ToastHelper.showToastShort("点赞成功");
                            comment.setIsdigg(1);
                            comment.setDiggs(comment.getDiggs()+1);
                            Drawable drawable1 = getResources().
                                    getDrawable(R.drawable.zan_nor);
                            drawable1.setBounds(0, 0, (int)(drawable1.getIntrinsicWidth()*0.5), (int)(drawable1.getIntrinsicHeight()*0.5));
                            TextView tv = helper.getView(R.id.tv_like_count);
                            tv.setCompoundDrawables(drawable1, null, null, null);
                            helper.setText(R.id.tv_like_count,comment.getDiggs()+"");
                        }
                    }
                    else{
                        ToastHelper.showToastShort(entity.getMessage());
                    }
                }
            }

        };
        Consumer<Throwable> doOnError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastHelper.showToastShort("网络错误，请稍后重试");
            }
        };

        Action onComplete = new Action() {
            @Override
            public void run() throws Exception {

            }
        };
        // Comment likes go through a different API helper than the article requests in this class.
        RetrofitHelper.getLminfolistAPI().diggcomment(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(doOnNext,
                        doOnError, onComplete);
    }
    //        需要跳转评论时滚动到评论区
    @Override
    public void finishLoadData() {
        // The scroll runs only when the screen was opened with "send_boolean" true; otherwise
        // loading leaves the position alone.
        if (GotoComment){
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this) {
                // -1 is LinearSmoothScroller.SNAP_TO_START, which puts the target item at the top
                // of the list.
                @Override public int getVerticalSnapPreference() { return -1
                        ;}
            };
            // Position 2 is the first comment, after the article header (0) and the related-news
            // header (1).
            smoothScroller.setTargetPosition(2);
            (mRvComment.getLayoutManager()).startSmoothScroll(smoothScroller);
        }
    }

    @Override
    public void finishLoadMoreData() {

    }
//  加载新闻详情及点赞收藏状态
    @Override
    public void loadData() {
            // Builds one signed map for the article request and reuses the same time for the
            // user-info request below.
            String tempdate = DateUtil.getTempDate();
            HashMap<String, Object> map = new HashMap<>();
            SignUtil.putSignedParams(new StringBuilder().append(tempdate), map, "apitoken", "time", tempdate);//调用加密算法
            map.put("id", newsid);
            Consumer<Object> doOnNext = new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (o != null) {
                        NewsDetailInfo entity = (NewsDetailInfo) o;
                        if (entity.getData()!=null){
                            // The loading overlay is replaced only when data is present; a
                            // null-data reply leaves it showing.
                            stateView.showContent();
                            // Comments are requested only after the header reports that its
                            // content finished loading, so the comment list never loads before the
                            // article.
                            mHeaderView.setDetail(entity.getData(), new NewsDetailHeaderView.LoadWebListener() {
                                @Override
                                public void onLoadFinished() {
                                    loadCommentData();//触发评论数据加载
                                }
                            });
//                            显示评论数量
                            if (entity.getData().getComment()!=0){
                                // A count of 0 hides the badge instead of showing "0".
                                mTvCommentCount.setText(entity.getData().getComment()+"");
                                mTvCommentCount.setVisibility(View.VISIBLE);
                            }
                            else{
                                mTvCommentCount.setVisibility(View.GONE);
                            }
                        }

                    }
                }
            };
            Consumer<Throwable> doOnError = new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    stateView.showRetry();
                }
            };
            Action onComplete = new Action() {
                @Override
                public void run() throws Exception {

                }
            };
            // A network error here shows the retry view; the user-info request below has no error
            // feedback.
            RetrofitHelper.getXWMAPI().getnewsdetail(map)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(doOnNext,
                            doOnError, onComplete);
        // Like and favourite state is per user, so it is requested only with a logged-in user's
        // sid; otherwise mDigg stays null.
        if (MyApplication.getInstance().getCurrentUser()!=null){
            HashMap<String, Object> map1 = new HashMap<>();
            SignUtil.putSignedParams(new StringBuilder().append(tempdate), map1, "apitoken", "time", tempdate);//调用加密算法
            map1.put("id", newsid);
            map1.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            Consumer<Object> doOnNext1 = new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (o != null) {
                        Digginfo entity = (Digginfo) o;
                        if (entity.getData()!=null){
                            // Stored so StartZan and StartCollect can choose between like/unlike
                            // and add/remove, and flip the values after success.
                            mDigg = entity.getData();
                            if (entity.getData().getDigg()==1){
                                news_digg.setSelected(true);
                            }
                            else
                            {
                                news_digg.setSelected(false);
                            }
//                            判断收藏
                            if (entity.getData().getFav()==1){
                                news_fav.setSelected(true);
                            }
                            else
                            {
                                news_fav.setSelected(false);
                            }
                        }

                    }
                }
            };
            Consumer<Throwable> doOnError1 = new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            };
            Action onComplete1 = new Action() {
                @Override
                public void run() throws Exception {

                }
            };
            // Runs in parallel with the detail request; both replies are handled independently on
            // the main thread.
            RetrofitHelper.getXWMAPI().getnewsuserinfo(map1)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(doOnNext1,
                            doOnError1, onComplete1);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Paging uses the last loaded comment as a cursor, so nothing is requested until at least
        // one comment has loaded.
        if (mCommentList.size() > 0)
        {
            String tempdate = DateUtil.getTempDate();
            HashMap<String, Object> map = new HashMap<>();
            SignUtil.putSignedParams(new StringBuilder().append(tempdate), map, "apitoken", "time", tempdate);//调用加密算法
            map.put("id", newsid);
            // "plid" is the id of the last comment already shown; the server returns the comments
            // that follow it.
            map.put("plid", mCommentList.get(mCommentList.size() - 1)
                    .getId());
            if (MyApplication.getInstance().getCurrentUser() != null) {
                SessionUtil.putSid(map, "sid");//记录登录者id
            }
            Consumer<Object> doOnNext = new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (o != null) {
                        CommentList entity = (CommentList) o;
                        if (entity.getStatus()==1&&entity.getData()!=null){
                            // Example: a page of 3 comments with PAGE_SIZE 5 ends paging, while a
                            // full page of 5 leaves it enabled for the next scroll.
                            if (entity.getData().size()<PAGE_SIZE) {
                                mCommentAdapter.loadMoreEnd();
                            } else {
                                mCommentAdapter.loadMoreComplete();
                            }
                            // Appended, not replaced, because this page continues the existing
                            // list.
                            mCommentList.addAll(entity.getData());
                            mCommentAdapter.notifyDataSetChanged();
                        }
                        else
                        {
                                // A non-success status or null data is treated as the end of the
                                // comments.
                                mCommentAdapter.loadMoreEnd();
                            }

                    }
                    finishLoadMoreData();
                }
            };
            Consumer<Throwable> doOnError = new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // On error the loading footer is reset so the user can scroll to trigger
                    // another attempt.
                    mCommentAdapter.loadMoreComplete();
                }
            };
            Action onComplete = new Action() {
                @Override
                public void run() throws Exception {

                }
            };
            /*加载评论更多列表*/
            RetrofitHelper.getXWMAPI().getnewscommentmore(map)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(doOnNext,
                            doOnError, onComplete);
        }
    }
    /*发表评论*/
    private void SendComment(String comment) {
//登录检测
        if (MyApplication.getInstance().getCurrentUser()==null){
            ToastHelper.showToastShort("登陆后才能评论");
            Intent intent = new Intent();
            intent.setClass(XWMNewsDetailActivity.this, UserLoginActivity.class);
            startActivity(intent);
        }
        else{
            String tempdate = DateUtil.getTempDate();
            HashMap<String, Object> map = new HashMap<>();
            // The token here is the MD5 of the time string followed by the app's apitoken, built
            // inline rather than through SignUtil.
            map.put("apitoken", StringUtil.md5(new StringBuilder().append(tempdate).append(MyApplication.getInstance().getApitoken()).toString()));
            map.put("time", tempdate);
            // Unlike the other requests, this one sends the news id as a string.
            map.put("id",newsid+"");//新闻ID
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            map.put("from","2");
            map.put("content", comment);
            Consumer<Object> doOnNext = new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (o != null) {
                        BaseInfo entity = (BaseInfo) o;
                        // A successful post is reported as pending review and the comment list is
                        // not reloaded, so the new comment does not appear here.
                        ToastHelper.showToastShort(entity.getStatus() == 1 ? "评论成功，请等待审核" : entity.getMessage() + "");

                    }
                }
            };
            Consumer<Throwable> doOnError = new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ToastHelper.showToastShort("评论失败，请稍后重试");
                }
            };
            Action onComplete = new Action() {
                @Override
                public void run() throws Exception {

                }
            };
            /*提交评论*/
            RetrofitHelper.getXWMAPI().commentnews(map)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(doOnNext,
                            doOnError, onComplete);
        }
    }
//    喜爱点赞实现
    private void StartZan()
    {
        String tempdate = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(tempdate), map, "apitoken", "time", tempdate);//调用加密算法
        map.put("id",newsid);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // Requires a logged-in user and a non-null mDigg, both checked by onViewClicked; digg 1
        // sends type 0 (unlike), otherwise type 1.
        map.put("type",mDigg.getDigg()==1?0:1);
        Consumer<Object> doOnNext = new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o != null) {
                    BaseInfo entity = (BaseInfo) o;
                    if (entity.getStatus() == 1){
                       // Branches on the value that chose the request type, then flips both mDigg
                       // and the button's selected state.
                       if (mDigg.getDigg()==1){
                           ToastHelper.showToastShort("已取消");
                           mDigg.setDigg(0);
                           news_digg.setSelected(false);
                       }
                       else
                       {
                           ToastHelper.showToastShort("点赞成功");
                           mDigg.setDigg(1);
                           news_digg.setSelected(true);
                       }
                    }
                    else{
                        ToastHelper.showToastShort(entity.getMessage());
                    }
                }
            }

        };
        Consumer<Throwable> doOnError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastHelper.showToastShort("网络错误，请稍后重试");
            }
        };

        Action onComplete = new Action() {
            @Override
            public void run() throws Exception {

            }
        };
        RetrofitHelper.getXWMAPI().diggnews(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(doOnNext,
                        doOnError, onComplete);
    }
//    收藏的实现
private void StartCollect()
{
    String tempdate = DateUtil.getTempDate();
    HashMap<String, Object> map = new HashMap<>();
    SignUtil.putSignedParams(new StringBuilder().append(tempdate), map, "apitoken", "time", tempdate);//调用加密算法
    map.put("id",newsid);
    map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
    // Same toggle rule as liking: fav 1 sends type 0 to remove the favourite, and any other value
    // sends 1 to add it.
    map.put("type",mDigg.getFav()==1?0:1);
    Consumer<Object> doOnNext = new Consumer<Object>() {
        @Override
        public void accept(Object o) throws Exception {
            if (o != null) {
                BaseInfo entity = (BaseInfo) o;
                if (entity.getStatus() == 1){
                    // Local favourite state and the button change only on status 1; any other
                    // status shows the server's message.
                    if (mDigg.getFav()==1){
                        ToastHelper.showToastShort("已取消");
                        mDigg.setFav(0);
                        news_fav.setSelected(false);
                    }
                    else
                    {
                        ToastHelper.showToastShort("收藏成功");
                        mDigg.setFav(1);
                        news_fav.setSelected(true);
                    }
                }
                else{
                    ToastHelper.showToastShort(entity.getMessage());
                }
            }
        }

    };
    Consumer<Throwable> doOnError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            ToastHelper.showToastShort("网络错误，请稍后重试");
        }
    };

    Action onComplete = new Action() {
        @Override
        public void run() throws Exception {

        }
    };
    RetrofitHelper.getXWMAPI().favoritenews(map)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(doOnNext,
                    doOnError, onComplete);
}
//    删除评论
    private void startRemove(final CommentList.Comment comment)
    {
        String tempdate = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        // The signer fills "apitoken" and "time" and returns the value sent as "sid".
        String sid = ApiSigner.signRequest(new StringBuilder().append(tempdate), map, "apitoken", "time", tempdate);
        map.put("sid",sid);
        map.put("id",comment.getId());
        Consumer<Object> doOnNext = new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o != null) {
                    BaseInfo entity = (BaseInfo) o;
                    if (entity.getStatus() == 1){
                        ToastHelper.showToastShort("删除成功");
                        // Removes the same object the dialog was opened for, so any position shift
                        // from earlier edits does not matter.
                        mCommentList.remove(comment);
                        mCommentAdapter.notifyDataSetChanged();
                    }
                    else {
                        ToastHelper.showToastShort(entity.getMessage());
                    }

                }
            }

        };
        Consumer<Throwable> doOnError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastHelper.showToastShort("删除失败,请稍后重试");
            }
        };

        Action onComplete = new Action() {
            @Override
            public void run() throws Exception {

            }
        };
        // Deletion uses the user-update API helper rather than the news API used for the other
        // comment calls.
        RetrofitHelper.UpdateuserAPI().deletecomment(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(doOnNext,
                        doOnError, onComplete);
    }
//    底部操作栏点击处理
    @OnClick({R.id.tv_comment, R.id.news_share, R.id.fl_comment_icon,R.id.news_digg,R.id.news_fav})
    public void onViewClicked(View view) {
        // Set only by the like and favourite branches for logged-out users; when non-null after
        // the switch it opens the login screen.
        Intent intent =null;
        switch (view.getId()) {
            case R.id.fl_comment_icon:
                RecyclerView.LayoutManager layoutManager = mRvComment.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                    int lastItemPosition = linearManager.findLastVisibleItemPosition();
                    // Toggles between the article and the comments: if only the article header is
                    // visible, jump to the related header at position 1, otherwise go back to the
                    // top.
                    if (firstItemPosition == 0 && lastItemPosition == 0) {
                        mRvComment.scrollToPosition(1);
                    } else {
                        mRvComment.scrollToPosition(0);
                    }

                }
                break;
            case R.id.news_digg:
                // A logged-out tap only prepares the login Intent; the request needs a sid and
                // mDigg.
                if (MyApplication.getInstance().getCurrentUser()==null){
                    ToastHelper.showToastShort("登陆后才能点赞");
                    intent =new Intent();
                }
                else{
                     // Needs both the article detail and the like/favourite state; until both have
                     // arrived the tap does nothing.
                     if (mHeaderView!=null&&mHeaderView.mdetail!=null&&mDigg!=null){

                         StartZan();
                     }
                }
                break;
            case R.id.news_fav:
                if (MyApplication.getInstance().getCurrentUser()==null){
                    ToastHelper.showToastShort("登陆后才能收藏");
                    intent =new Intent();
                }
                else{
                    if (mHeaderView!=null&&mHeaderView.mdetail!=null&&mDigg!=null){
                        StartCollect();
                    }
                }
                break;
            case R.id.tv_comment:
                // Comments can be posted only when the loaded article has cancomment 1; before the
                // article loads this branch shows the comments-closed toast.
                if (mHeaderView!=null&&mHeaderView.mdetail!=null&&mHeaderView.mdetail.getCancomment()==1){
                    CommentDialog dialog = new  CommentDialog("优质评论将会被优先展示", new CommentDialog.SendListener() {
                        @Override
                        public void sendComment(String inputText) {
                            SendComment(inputText);
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "comment");
                }
                else
                {
                    ToastHelper.showToastShort("文章已关闭评论");
                }
                break;
            case R.id.news_share:
                if (mHeaderView!=null&&mHeaderView.mdetail!=null){
                      // The cached header bitmap and image URL are passed only when both exist;
                      // otherwise the dialog gets an empty image string and a null bitmap.
                      if (mHeaderView.mdetail.getImg()!=null&&mHeaderView.mdetail.getImg().length()>0&&mHeaderView.ImageCacheAsyncTask.getBmp()!=null)
                      {
                          mHeaderView.myshare.showShareDialog(mHeaderView.mdetail.getTitle(),DetailIdFormatter.appendDetailId(mHeaderView.mdetail, new StringBuilder().append("http://www.newscenter.example/EraShow/news?infoid=")),mHeaderView.mdetail.getImg(),mHeaderView.mdetail.getDes(),mHeaderView.ImageCacheAsyncTask.getBmp(),mHeaderView.mdetail.getId());
                      }
                      else{
                          mHeaderView.myshare.showShareDialog(mHeaderView.mdetail.getTitle(),DetailIdFormatter.appendDetailId(mHeaderView.mdetail, new StringBuilder().append("http://www.newscenter.example/EraShow/news?infoid=")),"",mHeaderView.mdetail.getDes(),null,mHeaderView.mdetail.getId());
                      }
                }
                break;
        }
        // The single launch point for the login screen that both logged-out branches rely on.
        if (intent!=null)
        {
            intent.setClass(XWMNewsDetailActivity.this, UserLoginActivity.class);
            startActivity(intent);
        }
    }
}
