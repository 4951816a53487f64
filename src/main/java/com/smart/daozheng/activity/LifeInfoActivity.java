/*
 * Shows one life-info item as a header above a paged list of its comments, and lets a signed-in
 * user like the item, favourite it, comment on it, and like or delete individual comments.
 * initViews reads the item id from the intent and starts loadData. loadData fetches the detail,
 * records a view and, for a signed-in user, fetches the like/favourite state into mDigg. When the
 * detail arrives, loadCommentData fills mCommentList, and onLoadMoreRequested appends later pages
 * using the last comment's id as the cursor. Every request signs its parameters with the current
 * time and delivers its result on the main thread, bound to the activity's lifecycle.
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
import com.smart.core.cmsdata.model.v1_1.LifeDetail;
import com.smart.core.creditshop.ApiSigner;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CommentDialog;
import com.smart.core.widget.LifeDetailHeaderView;
import com.smart.core.widget.PowerfulRecyclerView;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.CommentAdapter;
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
 * Acts as the adapter's load-more listener, so scrolling to the end of the comment list calls
 * onLoadMoreRequested.
 */
public class LifeInfoActivity extends RxBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener  {


    @BindView(R.id.back)
    public View iv_back;
    @BindView(R.id.rv_comment)
    public PowerfulRecyclerView mRvComment;
    @BindView(R.id.news_share)
    public ImageView news_share;
    @BindView(R.id.share_empt)
    public View share_empt;
    @BindView(R.id.news_digg)
    public ImageView news_digg;
    @BindView(R.id.news_fav)
    public ImageView news_fav;
    @BindView(R.id.tv_comment_count)
    public TextView mTvCommentCount;
    @BindView(R.id.fl_content)
    public FrameLayout mFlContent;

    public StateView stateView;
    /**
     * Backing list shared with mCommentAdapter; it is only ever changed in place (clear, addAll,
     * remove) and then followed by notifyDataSetChanged, so the adapter keeps seeing the same list
     * object.
     */
    private List<CommentList.Comment> mCommentList = new ArrayList<>();
    /**
     * Page size the server is assumed to use; a load-more page shorter than this is taken to mean
     * there are no further comments.
     */
    private static final int PAGE_SIZE = 5;
    private CommentAdapter mCommentAdapter;
    private LifeDetailHeaderView mHeaderView;
    /**
     * Item id taken from the intent extra "send_int"; it stays -1 when the extra is absent, and
     * every request sends it as "id".
     */
    private int newsid = -1;
    /**
     * Like/favourite state of the current user for this item; it stays null until getsideuserinfo
     * succeeds, which only happens when a user is signed in, and the toolbar like and favourite
     * taps do nothing while it is null.
     */
    private Digginfo.Digg mDigg;
    /**
     * Taken from the intent extra "send_boolean"; when true, finishLoadData scrolls the first
     * comment to the top after each comment load.
     */
    private boolean GotoComment=false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_life_info;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // getExtras() is dereferenced directly, so the activity expects to be started with an
        // extras bundle.
        newsid = getIntent().getExtras().getInt("send_int",-1);
        GotoComment = getIntent().getBooleanExtra("send_boolean",false);

        // loadData runs before stateView and mCommentAdapter are created, but its callbacks arrive
        // through the main-thread scheduler after initViews has returned, so those fields are set
        // by the time the callbacks use them.
        loadData();
        stateView = StateView.inject(mFlContent);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setRetryResource(R.layout.page_net_error);
        mCommentAdapter = new CommentAdapter(this, R.layout.item_comment, mCommentList, new CommentAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, CommentList.Comment comment) {
                // Liking a comment needs a session sid, so a signed-out user is sent to the login
                // screen and no request is made.
                if(MyApplication.getInstance().getCurrentUser()==null){
                    ToastHelper.showToastShort("登陆后才能点赞");
                    Intent intent = new Intent();
                    intent.setClass(LifeInfoActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                }else if (mCommentList != null) {
                    StartCommentZan(holder,comment);
                }
            }

            @Override
            public void onDeleteClick(BaseViewHolder holder, CommentList.Comment comment) {
                 // Deletion asks for confirmation first; only the positive button reaches
                 // startRemove, and the negative button has no listener, so it just closes the
                 // dialog.
                 new AlertDialog.Builder(LifeInfoActivity.this)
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
            public void onItemClick(CommentList.Comment comment) {
                ReplyDialogFragment.newInstance(comment).show(getSupportFragmentManager(),"ReplyDialogFragment");
            }
        });
        mRvComment.setAdapter(mCommentAdapter);

        // The header takes adapter position 0, so comment i sits at adapter position i + 1; the
        // scroll targets of 1 in onViewClicked and finishLoadData rely on this.
        mHeaderView = new LifeDetailHeaderView(this);
        mCommentAdapter.addHeaderView(mHeaderView);
        mCommentAdapter.setEnableLoadMore(true);
        mCommentAdapter.setOnLoadMoreListener(this, mRvComment);
        mCommentAdapter.setEmptyView(R.layout.pager_no_comment);
        // Keeps the header visible while the empty view is shown, so the item detail still appears
        // when there are no comments.
        mCommentAdapter.setHeaderAndEmpty(true);
        mCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position passed in is used as a direct index into mCommentList and opens the
                // same reply dialog that the custom listener's onItemClick opens.
                ReplyDialogFragment.newInstance(mCommentList.get(position)).show(getSupportFragmentManager(),"ReplyDialogFragment");
            }
        });

        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry hides the error page and runs loadData again, which refetches the detail
                // and, once it succeeds, the comments.
                stateView.showContent();
                loadData();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The share button and its spacer are hidden, so the news_share branch in onViewClicked
        // can only run if these views are shown again.
        news_share.setVisibility(View.GONE);
        share_empt.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        // One timestamp serves as both the signed "time" field and the input to the signature, so
        // the two values always match within a request.
        String date = DateUtil.getTempDate();
        Map<String,Object> body = new HashMap<String,Object>();
        SignUtil.putSignedParams(new StringBuilder().append(date),body,"apitoken","time",date);
        body.put("id",newsid);
        // getdetail is the only request that drives the loading state: a success fills the header
        // and triggers the comment load, and a failure shows the retry page.
        RetrofitHelper.getLminfolistAPI().getdetail(body).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A null result changes nothing; a result with null data leaves the header
                        // empty and skips the comment load, so comments appear only after a detail
                        // has loaded.
                        if(o!=null){
                          LifeDetail mo=(LifeDetail)o;
                          if(mo.getData()!=null){
                              mHeaderView.setDetail(mo.getData());
                              loadCommentData();
                          }
                          // The count badge shows the server's reply count and is hidden both when
                          // that count is 0 and when no detail came back.
                          if(mo.getData()!=null && mo.getData().getReplys()!=0) {
                              mTvCommentCount.setText(mo.getData().getReplys()+"");
                              mTvCommentCount.setVisibility(View.VISIBLE);
                          }else{
                              mTvCommentCount.setVisibility(View.GONE);
                          }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only the detail request shows the retry page. The retry button then
                        // reloads the detail, and with it the comments.
                        stateView.showRetry();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
        //浏览
        if(MyApplication.getInstance().getCurrentUser()!=null){
            // The view record reuses the same signed body as the detail request and adds the
            // session sid only for a signed-in user; its result and errors are ignored.
            SessionUtil.putSid(body,"sid");
        }
        RetrofitHelper.getLminfolistAPI().viewside(body).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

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
        //状态
        if(MyApplication.getInstance().getCurrentUser()!=null) {
            // Built as a separate map with the sid taken straight from the current user; only this
            // request fills mDigg and sets the initial selected state of the like and favourite
            // icons.
            Map<String,Object> ubody = new HashMap<String,Object>();
            SignUtil.putSignedParams(new StringBuilder().append(date),ubody,"apitoken","time",date);
            ubody.put("id",newsid);
            ubody.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
            RetrofitHelper.getLminfolistAPI().getsideuserinfo(ubody).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o != null) {
                                Digginfo mdigg = (Digginfo) o;
                                if (mdigg.getData() != null) {
                                    mDigg=mdigg.getData();
                                    // A value of 1 means already liked or already favourited; any
                                    // other value leaves the icon unselected.
                                    if (mdigg.getData().getDigg() == 1) {
                                        news_digg.setSelected(true);
                                    } else {
                                        news_digg.setSelected(false);
                                    }
                                    if (mdigg.getData().getFav()== 1) {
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
     * Reloads the first page of comments and replaces the whole list; it is called after the
     * detail loads and can also be triggered through callLoadCommentData.
     */
    private void loadCommentData(){
        String date = DateUtil.getTempDate();
        Map<String,Object> map = new HashMap<String,Object>();
        SignUtil.putSignedParams(new StringBuilder().append(date),map,"apitoken","time",date);
        // The session sid is added only when this helper returns a non-null user, so a signed-out
        // user still gets the comments.
        if(UserParamHelper.putParamAndGetUser(newsid,map,"id")!=null){
            SessionUtil.putSid(map,"sid");
        }
        RetrofitHelper.getLminfolistAPI().getsidecomment(map).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if(o!=null){
                    CommentList mo = (CommentList)o;
                    // A status other than 1, or null data, empties the list, so a failed reload
                    // does not leave stale comments on screen.
                    if(mo.getStatus()==1){
                        if(mo.getData()!=null) {
                            mCommentList.clear();
                            mCommentList.addAll(mo.getData());
                        }else{
                            mCommentList.clear();
                        }
                    }else{
                        mCommentList.clear();
                    }
                }
                // The adapter is refreshed and finishLoadData runs even when the result is null; a
                // network error in this request reaches neither, so no scroll happens and the list
                // keeps its old content.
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
    }
/**
 * Deletes one comment on the server and, only if the server reports status 1, removes that same
 * object from mCommentList; otherwise the server's message is shown.
 */
private void startRemove(CommentList.Comment comment){
    String date = DateUtil.getTempDate();
    Map<String, Object> map = new HashMap<String, Object>();
    // The signer fills the time and token fields in map, and its return value is stored under
    // "sid".
    map.put("sid", ApiSigner.signRequest(new StringBuilder().append(date), map, "apitoken", "time", date));
    map.put("id", comment.getId());
    RetrofitHelper.UpdateuserAPI().deletecomment(map).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (o != null) {
                        BaseInfo mo = (BaseInfo) o;
                        if (mo.getStatus() == 1) {
                            ToastHelper.showToastShort("删除成功");
                            mCommentList.remove(comment);
                            mCommentAdapter.notifyDataSetChanged();
                        }else{
                            ToastHelper.showToastShort(mo.getMessage());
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
     * Toggles the item's like. Callers must make sure a user is signed in and mDigg is non-null,
     * because both are dereferenced here without a check; onViewClicked guarantees this.
     */
    private void StartZan(){
        String date = DateUtil.getTempDate();
        Map<String,Object> body = new HashMap<String,Object>();
        SignUtil.putSignedParams(new StringBuilder().append(date),body,"apitoken","time",date);
        body.put("id",newsid);
        body.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        // Sends the opposite of the current state: if already liked (1) it sends type 0 to cancel,
        // otherwise type 1 to like.
        body.put("type",mDigg.getDigg()==1?0:1);
        RetrofitHelper.getLminfolistAPI().diggside(body).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if(o!=null){
                    BaseInfo baseInfo =(BaseInfo)o;
                    // Local state and the icon change only after the server accepts with status 1;
                    // the branch is chosen from the state before the toggle, so a liked item
                    // becomes 0 and an unliked one becomes 1.
                    if(baseInfo.getStatus()==1){
                        if (mDigg.getDigg() == 1) {
                            ToastHelper.showToastShort("已取消");
                            mDigg.setDigg(0);
                            news_digg.setSelected(false);
                        } else {
                            ToastHelper.showToastShort("点赞成功");
                            mDigg.setDigg(1);
                            news_digg.setSelected(true);
                        }
                    }else{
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
     * Toggles a like on a single comment and updates that row directly through its view holder,
     * without refreshing the whole adapter.
     */
    private void StartCommentZan(BaseViewHolder viewHolder,CommentList.Comment comment){
        String date = DateUtil.getTempDate();
        Map<String,Object> body = new HashMap<String,Object>();
        SignUtil.putSignedParams(new StringBuilder().append(date),body,"apitoken","time",date);
        body.put("id",comment.getId());
        body.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        // Uses the same toggle rule as StartZan, based on the comment's own isdigg flag.
        body.put("type",comment.getIsdigg()==1?0:1);
        RetrofitHelper.getLminfolistAPI().diggcomment(body).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if(o!=null){
                    BaseInfo baseInfo =(BaseInfo)o;
                    if(baseInfo.getStatus()==1){
                        // On cancel the count drops by one and on like it rises by one; for
                        // example, a liked comment with 7 likes becomes unliked with 6, and the
                        // row text is set to "6".
                        if (comment.getIsdigg() == 1) {
                            ToastHelper.showToastShort("已取消");
                            comment.setIsdigg(0);
                            comment.setDiggs(comment.getDiggs() - 1);
                            Drawable drawable = getResources().getDrawable(R.drawable.zan);
                            // The icon is drawn at half its natural size, so a 48x48 drawable is
                            // given bounds 0,0 to 24,24; setCompoundDrawables needs these bounds
                            // set or the icon has no size.
                            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
                            ((TextView) viewHolder.getView(R.id.tv_like_count)).setCompoundDrawables(drawable, null, null, null);
                            viewHolder.setText(R.id.tv_like_count,comment.getDiggs()+"");
                        } else {
                            ToastHelper.showToastShort("点赞成功");
                            comment.setIsdigg(1);
                            comment.setDiggs(comment.getDiggs() + 1);
                            Drawable drawable = getResources().getDrawable(R.drawable.zan_nor);
                            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
                            ((TextView) viewHolder.getView(R.id.tv_like_count)).setCompoundDrawables(drawable, null, null, null);
                            viewHolder.setText(R.id.tv_like_count,comment.getDiggs()+"");
                        }
                    }else{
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
     * Toggles the favourite with the same rules as StartZan, using mDigg.getFav() instead of
     * getDigg(), and carries the same preconditions.
     */
    private void StartCollect(){
        String date = DateUtil.getTempDate();
        Map<String,Object> body = new HashMap<String,Object>();
        SignUtil.putSignedParams(new StringBuilder().append(date),body,"apitoken","time",date);
        body.put("id",newsid);
        body.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        // Sends type 0 when the item is already favourited (1) and type 1 otherwise; mDigg and the
        // icon change only on status 1.
        body.put("type",mDigg.getFav()==1?0:1);
        RetrofitHelper.getLminfolistAPI().favoriteside(body).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if(o!=null){
                    BaseInfo baseInfo =(BaseInfo)o;
                    if(baseInfo.getStatus()==1){
                        if (mDigg.getFav() == 1) {
                            ToastHelper.showToastShort("已取消");
                            mDigg.setFav(0);
                            news_fav.setSelected(false);
                        } else {
                            ToastHelper.showToastShort("收藏成功");
                            mDigg.setFav(1);
                            news_fav.setSelected(true);
                        }
                    }else{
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
     * Posts a new comment for the current item; a signed-out user is sent to login instead.
     */
    private void SendComment(String content){
        if(MyApplication.getInstance().getCurrentUser()==null){
            ToastHelper.showToastShort("登陆后才能评论");
            Intent intent = new Intent();
            intent.setClass(LifeInfoActivity.this, UserLoginActivity.class);
            startActivity(intent);
        }else {
            String date = DateUtil.getTempDate();
            Map<String, String> body = new HashMap<String, String>();
            // Builds its signature by hand rather than through SignUtil: an MD5 of the timestamp
            // followed by the app's API token, sent together with that same timestamp.
            body.put("apitoken", StringUtil.md5(new StringBuilder().append(date).append(MyApplication.getInstance().getApitoken()).toString()));
            body.put("time", date);
            body.put("id", newsid + "");
            body.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            // Every value in this body is a string, so the id is converted with newsid + "", and
            // "from" is sent as the literal "2".
            body.put("from", "2");
            body.put("content", content);
            RetrofitHelper.getLminfolistAPI().commentside(body).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (o != null) {
                        BaseInfo baseInfo = (BaseInfo) o;
                        // On success the comment list is not reloaded; the toast tells the user
                        // the comment awaits review, and any other status shows the server's
                        // message.
                        ToastHelper.showToastShort(baseInfo.getStatus() == 1 ? "评论成功，请等待审核" : baseInfo.getMessage() + "");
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
     * One handler for the bottom bar and the header actions, dispatched by view id.
     */
    @OnClick({R.id.fl_comment_icon, R.id.tv_comment, R.id.news_fav, R.id.news_digg, R.id.news_share})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.fl_comment_icon:
                RecyclerView.LayoutManager manager = mRvComment.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    //只显示头部时跳到第一条评论，否则回到顶部
                    if (firstPosition == 0 && lastPosition == 0) {
                        // When only the header (position 0) is visible this jumps to the first
                        // comment at position 1; in any other case it jumps back to the header.
                        mRvComment.scrollToPosition(1);
                    } else {
                        mRvComment.scrollToPosition(0);
                    }
                }
                break;
            case R.id.news_digg:
                if(MyApplication.getInstance().getCurrentUser()==null) {
                ToastHelper.showToastShort("登陆后才能点赞");
                intent = new Intent();
                intent.setClass(this, UserLoginActivity.class);
                startActivity(intent);
                }else{
                    // Like and favourite taps are silently ignored until both the detail and the
                    // user's like/favourite state have loaded.
                    if(mHeaderView!=null&&mHeaderView.mdetail!=null&&mDigg!=null) {
                       StartZan();
                    }
                }
                break;
            case R.id.news_fav:
                if(MyApplication.getInstance().getCurrentUser()==null) {
                    ToastHelper.showToastShort("登陆后才能收藏");
                    intent = new Intent();
                    intent.setClass(this, UserLoginActivity.class);
                    startActivity(intent);
                }else{
                    if(mHeaderView!=null&&mHeaderView.mdetail!=null&&mDigg!=null) {
                      StartCollect();
                    }
                }
                break;
            case R.id.news_share:
                // Sharing needs a loaded detail; the cached bitmap and first image URL are passed
                // only when the detail has images and the header's image task has produced a
                // bitmap, and otherwise an empty image URL and a null bitmap are passed.
                if(mHeaderView!=null&&mHeaderView.mdetail!=null) {
                    if (mHeaderView.mdetail.getImgs() != null && mHeaderView.mdetail.getImgs().size() > 0 && ((LifeDetailHeaderView) mHeaderView).ImageCacheAsyncTask.getBmp() != null) {
                        ShareTools myshare = ((LifeDetailHeaderView) mHeaderView).myshare;
                        myshare.showShareDialog(((LifeDetailHeaderView) mHeaderView).mdetail.getTitle(), "http://www.news-portal.example/Show/news?infoid=" + ((LifeDetailHeaderView) mHeaderView).mdetail.getId(), (String) mHeaderView.mdetail.getImgs().get(0), mHeaderView.mdetail.getDescription(), ((LifeDetailHeaderView) mHeaderView).ImageCacheAsyncTask.getBmp(), mHeaderView.mdetail.getId());
                    } else {
                        ShareTools myshare = ((LifeDetailHeaderView) mHeaderView).myshare;
                        myshare.showShareDialog(((LifeDetailHeaderView) mHeaderView).mdetail.getTitle(), "http://www.news-portal.example/Show/news?infoid=" + ((LifeDetailHeaderView) mHeaderView).mdetail.getId(), "", mHeaderView.mdetail.getDescription(), null,  ((LifeDetailHeaderView) mHeaderView).mdetail.getId());
                    }
                }
                break;
            case R.id.tv_comment:
                 // The comment dialog opens only after the detail has loaded; before that the tap
                 // shows a toast instead.
                 if(mHeaderView!=null&&mHeaderView.mdetail!=null) {
                      CommentDialog mcomment = new CommentDialog("优质评论将会被优先展示", new CommentDialog.SendListener() {
                         @Override
                         public void sendComment(String inputText) {
                                 SendComment(inputText);
                             }
                     });
                    mcomment.show(getSupportFragmentManager(), "comment");
                 }else{
                     ToastHelper.showToastShort("已关闭评论");
                 }
                break;

        }
    }
    /**
     * Fetches the next page of comments by cursor rather than by page number.
     */
    @Override
    public void onLoadMoreRequested() {
        // With an empty list there is no last comment to use as a cursor, so no request is sent.
        if(mCommentList.size()>0) {
            String date = DateUtil.getTempDate();
            Map<String, Object> map = new HashMap<String, Object>();
            SignUtil.putSignedParams(new StringBuilder().append(date), map, "apitoken", "time", date);
            map.put("id", newsid);
            // The cursor is the id of the last comment already shown, so the server returns the
            // comments after it.
            map.put("plid", mCommentList.get(mCommentList.size() - 1).getId());
            if (MyApplication.getInstance().getCurrentUser() != null) {
                SessionUtil.putSid(map, "sid");
            }
            RetrofitHelper.getLminfolistAPI().getsidecommentmore(map).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (o != null) {
                        CommentList mo = (CommentList) o;
                        if (mo.getStatus() == 1 && mo.getData() != null) {
                            // For example, 3 comments returned with PAGE_SIZE 5 ends paging, while
                            // exactly 5 marks the load complete so another page can be requested;
                            // a bad status or null data also ends paging.
                            if (mo.getData().size() < PAGE_SIZE) {
                                mCommentAdapter.loadMoreEnd();
                            } else {
                                mCommentAdapter.loadMoreComplete();
                            }
                            mCommentList.addAll(mo.getData());
                            mCommentAdapter.notifyDataSetChanged();
                        } else {
                            mCommentAdapter.loadMoreEnd();
                        }
                    }
                    finishLoadMoreData();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // A network error only resets the loading footer, so scrolling to the end
                    // again will retry the same cursor.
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
     * These static helpers let other classes that hold the activity read or change its private
     * comment list, adapter, header and like state, and call its private request methods.
     */
    public static List getCommentList( LifeInfoActivity activity){
        return activity.mCommentList;
    }
    public static CommentAdapter getCommentAdapter( LifeInfoActivity activity){
        return activity.mCommentAdapter;
    }
    public static void callStartCommentZan( LifeInfoActivity activity,BaseViewHolder viewHolder,CommentList.Comment comment) {
        activity.StartCommentZan(viewHolder,comment);
    }
    public static void callSendComment( LifeInfoActivity activity,String input) {
        activity.SendComment(input);
    }

    public static void callStartRemove( LifeInfoActivity activity,CommentList.Comment comment) {
        activity.startRemove(comment);
    }

    public static void callLoadCommentData( LifeInfoActivity activity) {
        activity.loadCommentData();
    }
    public static LifeDetailHeaderView getHeaderView( LifeInfoActivity activity) {
        return activity.mHeaderView;
    }
    public static Digginfo.Digg getDiggInfo( LifeInfoActivity activity) {
        return activity.mDigg;
    }
    /**
     * Replaces the activity's like/favourite state and returns the same object that was passed in.
     */
    public static Digginfo.Digg setDiggInfo( LifeInfoActivity activity, Digginfo.Digg info) {
         activity.mDigg=info;
        return info;
    }


    /**
     * Runs after each first-page comment load, and only acts when the activity was opened with the
     * go-to-comments flag.
     */
    @Override
    public void finishLoadData() {
        if(GotoComment){
            LinearSmoothScroller linearSmoothScroller =
                    new LinearSmoothScroller(this) {
                        @Override public int getVerticalSnapPreference() { return SNAP_TO_START;}
                    };
            // Position 1 is the first comment after the header; SNAP_TO_START makes the smooth
            // scroll stop with that comment at the top of the list rather than just inside the
            // visible area.
            linearSmoothScroller.setTargetPosition(1);
            mRvComment.getLayoutManager().startSmoothScroll(linearSmoothScroller);
        }
    }
    /**
     * Called after each load-more response that has a result; it does nothing here, as the paging
     * state is already set in onLoadMoreRequested.
     */
    @Override
    public void finishLoadMoreData() {

    }
}
