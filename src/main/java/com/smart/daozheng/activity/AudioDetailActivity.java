/*
 * Shows the detail page of one audio news item: a header view that plays the audio and renders the
 * article, a related-news list, and a paged comment list, all stacked in one RecyclerView.
 * initViews reads the news id from the Intent, wires the adapters and listeners, and calls
 * loadData. loadData fetches the detail and, for a logged-in user, the like and favourite state. A
 * successful detail response triggers loadCommentData, which fills the comments and related news;
 * onLoadMoreRequested then appends later pages. The like, favourite, comment-like, post-comment
 * and delete-comment actions each send a signed request built from a fresh timestamp, and local
 * state changes only after the server reports status 1.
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
import com.smart.core.widget.AudioDetailHeaderView;
import com.smart.core.widget.CommentDialog;
import com.smart.core.widget.DetailIdFormatter;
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

/**
 * 音频新闻详情
 */
public class AudioDetailActivity extends RxBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Page size the comment-paging endpoint is expected to return. A page shorter than this tells
     * onLoadMoreRequested that no further pages exist.
     */
    private static final int PAGE_SIZE = 5;
    @BindView(R.id.fl_content)
    public FrameLayout mFlContent;
    /**
     * Not bound by ButterKnife. It is injected over mFlContent in initViews, so it is null until
     * that call runs.
     */
    public StateView stateView;
    @BindView(R.id.tv_comment_count)
    public TextView mTvCommentCount;
    @BindView(R.id.back)
    public View iv_back;
    @BindView(R.id.news_fav)
    public ImageView news_fav;
    @BindView(R.id.news_digg)
    public ImageView news_digg;
  
    
    /**
     * Created in initViews and added as the adapter's first header. Its mdetail field stays null
     * until the detail request succeeds, which is why the click handlers check it before acting on
     * the article.
     */
    private AudioDetailHeaderView mHeaderView;
    
    private RecyclerView news_relatesrecycle;

    private CommentAdapter mCommentAdapter;
    /**
     * Backing list for mCommentAdapter, which holds a reference to it. For that reason it is
     * cleared and refilled in place and never replaced with a new list.
     */
    private List<CommentList.Comment> mCommentList = new ArrayList();
    /**
     * News id from the launching Intent, or -1 when the extra is absent. Every request sends it as
     * "id", except comment-level likes and deletions, which send the comment's own id.
     */
    private int newsid=-1;
    /**
     * Header view that holds the related-news list. It stays GONE until the related-list request
     * returns status 1 with data.
     */
    private View relatelistView=null;

    private NewsLinerAdapter mAdapter=null;
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();  //相关新闻数据
    @BindView(R.id.rv_comment)
    public PowerfulRecyclerView mRvComment;// 评论列表
    /**
     * Set from the Intent's "send_boolean" extra. When true, each time the first comment page
     * finishes loading, finishLoadData scrolls the list down to the comments.
     */
    private boolean GotoComment=false;

    /**
     * Saved scroll state of mRvComment, restored after the header's web content finishes loading.
     * getPositionAndOffset only stores a position after checking it equals 0, so lastPosition can
     * only ever hold 0, and lastOffset holds a negative pixel value.
     */
    private int lastOffset = 0;
    private int lastPosition = 0;

    /**
     * Called by loadCommentData after the comment list has been refreshed, so the comment rows
     * already exist when the scroll starts.
     */
    @Override
    public void finishLoadData() {
    	// 进入页面时点击进入评论页面,直接跳转到评论区
        if(GotoComment){
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this){
                // A snap preference of -1 is LinearSmoothScroller.SNAP_TO_START. The target item's
                // top edge is aligned with the list's top, rather than scrolling only until the
                // item becomes visible.
                @Override public int getVerticalSnapPreference() {
                    return -1;
                }
            };
            smoothScroller.setTargetPosition(2);
            mRvComment.getLayoutManager().startSmoothScroll(smoothScroller);
        }
    }

    @Override
    public void finishLoadMoreData() {}

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // getExtras() is dereferenced directly, so this Activity must be started with an extras
        // Bundle. A missing "send_int" key yields -1.
        newsid=getIntent().getExtras().getInt("send_int",-1);
        GotoComment=getIntent().getBooleanExtra("send_boolean",false);
        // 加载详情数据
        loadData();
        // loadData has already been called above, but its callbacks arrive on the main thread only
        // after initViews returns. By then stateView has been injected, so the error handler's
        // showRetry call finds it set.
        stateView=StateView.inject(mFlContent);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setRetryResource(R.layout.page_net_error);
        //Adapter
        mCommentAdapter = new CommentAdapter(AudioDetailActivity.this, R.layout.item_comment,
                mCommentList, new CommentAdapter.MyItemClickListener() {
                   
                    // 删除动作响应
                    @Override
                    public void onDeleteClick(BaseViewHolder helper, CommentList.Comment item) {
                        new AlertDialog.Builder(AudioDetailActivity.this)
                            .setMessage("确认删除此条评论吗？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                               
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    removeComment(AudioDetailActivity.this, item);
                                }
                            })
                            .setNegativeButton("取消",null)
                            .show();
                    }

                    // 点赞动作反馈
                    @Override
                    public void onItemClick(BaseViewHolder helper, CommentList.Comment item) {
                        if(MyApplication.getInstance().getCurrentUser()==null){
                            ToastHelper.showToastShort("登陆后才能点赞");
                            Intent laIntent=new Intent();
                            laIntent.setClass(AudioDetailActivity.this, UserLoginActivity.class);
                            AudioDetailActivity.this.startActivity(laIntent);
                            return;
                        }
                        if (getCommentList(AudioDetailActivity.this) == null) {
                            return;
                        }
                        AudioDetailActivity.dispatchCommentZan(AudioDetailActivity.this, helper, item);
                    }

                    @Override
                    public void onItemClick(CommentList.Comment item) {
                        ReplyDialogFragment replyDialogFragment = ReplyDialogFragment.newInstance(item);
                        replyDialogFragment.show(AudioDetailActivity.this.getSupportFragmentManager(), "ReplyDialogFragment");
                    }
                });
        // The adapter is attached before any header is added. The headers then go into the
        // adapter's header layout in call order: the article header first, the related list
        // second.
        mRvComment.setAdapter(mCommentAdapter);
        // 文章头部信息栏
        mHeaderView=new AudioDetailHeaderView(this);
        // Header views occupy the adapter positions ahead of the comments. This is why the
        // comment-icon handler treats position 0 as "article" and scrolls to position 1 to reach
        // the comments.
        mCommentAdapter.addHeaderView(mHeaderView);

        // Inflated with mRvComment as parent for layout parameters only; attachToRoot is false, so
        // it is not added to the RecyclerView here. It becomes visible only through addHeaderView
        // below.
        relatelistView=LayoutInflater.from(this).inflate(R.layout.layout_relatelistview,
                mRvComment, false);

        // The related list is a nested RecyclerView with its own LinearLayoutManager. It scrolls
        // as part of the outer comment list.
        news_relatesrecycle=(RecyclerView)relatelistView.findViewById(R.id.news_relatesrecycle);
        news_relatesrecycle.setHasFixedSize(true);
        LinearLayoutManager relatemanager = new LinearLayoutManager(this);
        //布局管理器
        news_relatesrecycle.setLayoutManager(relatemanager);
        //Adapter
        mAdapter=new NewsLinerAdapter(news_relatesrecycle,newsList);
        // Opens a related news item. When the item is not yet marked read, its id is first
        // inserted into the local read-history database. The in-memory readed flag is set only
        // when that insert reports success. The row's look is refreshed and the item is opened
        // whether or not the insert succeeded.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder vh) {
                if( !((NewsInfoList.NewsInfo) AudioDetailActivity.getNewsList(AudioDetailActivity.this).get(position)).isReaded() ) {
                    boolean is_insert=DBHelper.getInstance().addNews(((NewsInfoList.NewsInfo) AudioDetailActivity.getNewsList(AudioDetailActivity.this).get(position)).getId());
                    if(is_insert){
                        ((NewsInfoList.NewsInfo) AudioDetailActivity.getNewsList(AudioDetailActivity.this).get(position)).setReaded(true);
                    }
                }
                // Refreshes the clicked row so any change in read state shows, before NewsUtil
                // opens the item's content.
                NewsUtil.updateView(vh,position);
                NewsUtil.showNewsContent(AudioDetailActivity.this, (NewsInfoList.NewsInfo) AudioDetailActivity.getNewsList(AudioDetailActivity.this).get(position));
            }
        });
        news_relatesrecycle.setAdapter(mAdapter);
        // Kept hidden so an empty related section takes no space. loadCommentData makes it visible
        // once related news has arrived.
        relatelistView.setVisibility(View.GONE);
        mCommentAdapter.addHeaderView(relatelistView);
        
        // Passing mRvComment lets the adapter call onLoadMoreRequested when the list is scrolled
        // near its end.
        mCommentAdapter.setEnableLoadMore(true);// 启用加载更多功能
        mCommentAdapter.setOnLoadMoreListener(this, mRvComment);// 设置监听加载更多事件
        // With setHeaderAndEmpty(true), the headers stay visible while the "no comment" layout is
        // shown, so the article can still be read when it has no comments.
        mCommentAdapter.setEmptyView(R.layout.pager_no_comment);
        mCommentAdapter.setHeaderAndEmpty(true);
        // Plain row taps open the reply dialog for that comment. The adapter's position argument
        // indexes mCommentList directly.
        mCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                          @Override
                                          public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                              ReplyDialogFragment replyDialogFragment = ReplyDialogFragment.newInstance(mCommentList.get(position));
                                              replyDialogFragment.show(AudioDetailActivity.this.getSupportFragmentManager(), "ReplyDialogFragment");
                                          }
                                      });

        //内容加载失败时点击重新加载
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadData();
            }
        });
        // 返回上级Activity
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // 监听评论区滚动事件
        mRvComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Records the scroll state on every scroll event. getPositionAndOffset keeps only
            // offsets where the article header is scrolled far up.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getLayoutManager() != null) {
                    AudioDetailActivity.savePositionAndOffset(AudioDetailActivity.this);
                }
            }
        });

    }
    
    @Override
    public void initToolBar() {}
    
    /**
     * 加载详情数据
     */
    @Override
    public void loadData() {
    	// 加载文章详情
        String time =DateUtil.getTempDate();// 获取时间戳
        // Every request in this class builds a fresh map stamped with the current time. SignUtil
        // fills in "apitoken" and "time" from that timestamp, and the endpoint-specific fields are
        // added afterwards.
        HashMap<String,Object> fields=new HashMap<String,Object>();// 创建请求参数表
        SignUtil.putSignedParams(new StringBuilder().append(time),
                fields, "apitoken","time",time);// apitoken参数赋值
        fields.put("id",newsid);
        // bindToLifecycle ties the request to the Activity's lifecycle. The request runs on the IO
        // scheduler and its results are delivered on the main thread, so the callbacks can touch
        // views directly.
        RetrofitHelper.getLminfolistAPI().getnewsdetail(fields).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if(o!=null){
                                       NewsDetailInfo ninfo=(NewsDetailInfo)o;
                                       // A null response or a null data field leaves the page as
                                       // it is. Only a populated detail fills the header and
                                       // starts loading comments.
                                       if(ninfo.getData()!=null){
                                    	   // 设置文章详情信息
                                           getHeaderView(AudioDetailActivity.this).setDetail(ninfo.getData(),
                                        		   new AudioDetailHeaderView.LoadWebListener(){
                                               // The saved scroll position is restored only after
                                               // the web content has loaded. Before that, the
                                               // header's height is not final and the offset would
                                               // land in the wrong place.
                                               @Override
                                               public void onLoadFinished() {
                                                   // webview内容加载完毕后再移动至前一次滑动位置
                                                   AudioDetailActivity.scrollToSavedPosition(AudioDetailActivity.this);
                                               }
                                           });
                                        
                                           // Comments and related news are requested only after
                                           // the detail succeeds. If the detail fails, the retry
                                           // view appears and neither request is sent.
                                           AudioDetailActivity.loadComments(AudioDetailActivity.this);// 加载文章评论
                                           // 设置评论数
                                           if(ninfo.getData().getComment()!=0){
                                               mTvCommentCount.setText(ninfo.getData().getComment() + "");
                                               mTvCommentCount.setVisibility(View.VISIBLE);
                                           }
                                           else{
                                               mTvCommentCount.setVisibility(View.GONE);
                                           }
                                       }
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            	stateView.showRetry();
                            }
                        }
                        , new Action() {
                            @Override
                            public void run() throws Exception {
                            }
                        });

       // Like and favourite state is requested only for a logged-in user. For a guest, mDigg stays
       // null until a click handler creates a default.
       if(MyApplication.getInstance().getCurrentUser()!=null) {
            //用户对此新闻的点赞、收藏状态
    	   String time2 =DateUtil.getTempDate();
           HashMap<String, Object> fields2 = new HashMap<String, Object>();
           SignUtil.putSignedParams(new StringBuilder().append(time2),
                   fields2, "apitoken", "time", time2);
           fields2.put("id", newsid);
           // The current user's sid identifies whose like and favourite state is returned.
           fields2.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
           RetrofitHelper.getLminfolistAPI().getnewsuserinfo(fields2).compose(bindToLifecycle())
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new Consumer<Object>() {
                                  @Override
                                  public void accept(Object o) throws Exception {
                                      if (o != null) {
                                          Digginfo dinfo = (Digginfo) o;
                                          if (dinfo.getData() != null) {
                                              // Keeps the server's Digg object as mDigg. StartZan
                                              // and StartCollect read its flags to choose whether
                                              // to add or remove, so the icons and the next action
                                              // stay in step. A value of 1 means set; any other
                                              // value is treated as not set.
                                              setDigg(AudioDetailActivity.this, dinfo.getData());
                                              if (dinfo.getData().getDigg() == 1) {
                                                  news_digg.setSelected(true);
                                              } else {
                                                  news_digg.setSelected(false);
                                              }
                                              if (dinfo.getData().getFav() == 1) {
                                                  news_fav.setSelected(true);
                                              } else {
                                                  news_fav.setSelected(false);
                                              }
                                          }
                                      }
                                  }
                              }
                           , new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {

                               }
                           }
                           , new Action() {
                               @Override
                               public void run() throws Exception {
                               }
                           });
       }

    }

    /**
     * Like and favourite state of the current user for this news item. It is filled by the
     * user-info request, or created with both flags 0 by the click handlers when still null.
     * StartZan and StartCollect flip its flags only after a successful server reply.
     */
    private Digginfo.Digg mDigg;

    /**
     * 加载评论及相关新闻
     */
    private void loadCommentData() {
    	// 加载文章评论
        String time =DateUtil.getTempDate();
        // The same map is sent to both the comment request and the related-list request below, so
        // both carry the same time, token, id and optional sid.
        HashMap<String,Object> fields3=new HashMap<String,Object>();
        SignUtil.putSignedParams(new StringBuilder().append(time),
                fields3, "apitoken","time",time);
        // The sid is added only when putParamAndGetUser returns a non-null result, so the reply can mark
        // which comments the current user has liked.
        if (UserParamHelper.putParamAndGetUser(newsid, fields3, "id") != null) {// 非空提示用户是否点赞
            SessionUtil.putSid(fields3, "sid");
        }
        RetrofitHelper.getLminfolistAPI().getnewscomment(fields3).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   // On a non-null response the list is replaced with the new
                                   // data, or cleared when status is not 1 or data is missing. On
                                   // a null response the list keeps its old contents. In every
                                   // case the adapter is notified and finishLoadData runs.
                                   if(o!=null){
                                       CommentList clist=(CommentList)o;
                                       if(clist.getStatus()==1&&clist.getData()!=null){
                                           getCommentList(AudioDetailActivity.this).clear();
                                           getCommentList(AudioDetailActivity.this).addAll(clist.getData());
                                       }
                                       else{
                                           getCommentList(AudioDetailActivity.this).clear();
                                       }
                                   }
                                   // notifyDataSetChanged redraws the whole list, headers
                                   // included, since the adapter's positions may all have shifted
                                   // after the replace.
                                   getCommentAdapter(AudioDetailActivity.this).notifyDataSetChanged();
                                   AudioDetailActivity.this.finishLoadData();
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        }
                        , new Action() {
                            @Override
                            public void run() throws Exception {
                            }
                        });
        // This runs in parallel with the comment request. The two callbacks touch separate lists
        // and can complete in either order.
        RetrofitHelper.getLminfolistAPI().getrelatelist(fields3).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if(o!=null){
                                       NewsInfoList nlist=(NewsInfoList)o;
                                       if(nlist.getStatus()==1&&nlist.getData()!=null){
                                           getNewsList(AudioDetailActivity.this).clear();
                                           // NewsUtil.isRead is applied to the fetched items
                                           // before they are stored, so rows already in the read
                                           // history can be drawn as read.
                                           getNewsList(AudioDetailActivity.this).addAll(NewsUtil.isRead(nlist.getData()));
                                           getNewsAdapter(AudioDetailActivity.this).notifyDataSetChanged();
                                           // The related section appears only on success. A
                                           // failure or an empty reply keeps it hidden rather than
                                           // showing an empty block.
                                           getRelateListView(AudioDetailActivity.this).setVisibility(View.VISIBLE);
                                       }
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        }
                        , new Action() {
                            @Override
                            public void run() throws Exception {
                            }
                        });
    }
    
    /**
     *  恢复评论区之前的滑动位置
     */
    private void scrollToPosition() {
        // scrollToPositionWithOffset puts the item's top at lastOffset pixels from the list top.
        // With position 0 and offset -1200, the article header starts 1200 px above the top edge,
        // which matches what was recorded. With nothing recorded, both values are 0 and the list
        // goes to the top.
        if (mRvComment.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) mRvComment.getLayoutManager())
                    .scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }
    
    /**
     * 记录评论区的滑动位置
     */
    private void getPositionAndOffset() {
        // The manager is read back through RecyclerView.LayoutManager, but it must be a
        // LinearLayoutManager, since the cast on this line throws for any other type.
        RecyclerView.LayoutManager layoutManager = (LinearLayoutManager) mRvComment.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        // Records only while the first attached child is the article header and its top is at
        // least 800 px above the list. For example, a top of -1200 stores offset -1200 at position
        // 0, while a top of -500 leaves the previous values untouched. Small scrolls and scrolls
        // past the header change nothing.
        if (topView != null && layoutManager.getPosition(topView) == 0 &&
                topView.getTop() <= -800) {// 头部文章信息被划无时
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }
    
    /**
     * Stops the audio before the header is torn down, then finishes the Activity.
     */
    @Override
    public void onBackPressed() {
        // Each level is null-checked because this may run before initViews has created the header,
        // or before the header has created its player.
        if(mHeaderView!=null){
            if(mHeaderView.audio_voice!=null){
		        if(mHeaderView.audio_voice.isplaying()){
			       mHeaderView.audio_voice.stop();
		        }
	        }    
        }
        // destory is called on every back press, whether or not audio was playing, and it runs
        // before finish so the header releases its resources first.
        if(mHeaderView!=null){
            mHeaderView.destory();
        }
        finish();
    }
    
    /**
     * Stops playback on any destroy, including exits that do not go through onBackPressed.
     */
    @Override
    public void onDestroy() {
        if(mHeaderView!=null){
            if(mHeaderView.audio_voice!=null){
		        if(mHeaderView.audio_voice.isplaying()){
			       mHeaderView.audio_voice.stop();
		        }
	        }    
        }
        super.onDestroy();
    }

    /**
     * Activity不可见时暂停音频播放
     */
    @Override
    public void onStop(){
        // Leaving the screen only pauses the audio, unlike destroy, which stops it, so playback
        // can be resumed if the user returns.
        if(mHeaderView!=null){
            if(mHeaderView.audio_voice!=null){
		        if(mHeaderView.audio_voice.isplaying()){
			       mHeaderView.audio_voice.pause();
		        }
	        }    
        }
        super.onStop();
    }
    
    /**
     * One handler serves the five bottom-bar controls. Each branch checks its own preconditions:
     * being logged in, having a loaded article, and comments being open.
     */
    @OnClick({R.id.fl_comment_icon, R.id.tv_comment, R.id.news_fav, R.id.news_digg, R.id.news_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_comment_icon: {
                RecyclerView.LayoutManager lm = mRvComment.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) lm;
                    // Together these two positions show whether only the header item is on screen.
                    // If so the list jumps to position 1, the first item after the header;
                    // otherwise it jumps back to position 0, so repeated taps toggle between the
                    // article and its comments.
                    int f = llm.findFirstVisibleItemPosition();
                    int l = llm.findLastVisibleItemPosition();
                    // 仅头部可见时滚动到评论区
                    if (f == 0 && l == 0) {
                        mRvComment.scrollToPosition(1);
                    } else {
                        mRvComment.scrollToPosition(0);
                    }
                }
                break;
            }
            case R.id.tv_comment: {
                // Commenting needs a loaded article whose cancomment flag equals 1. Any other
                // value, or detail data that has not arrived yet, shows the "comments closed"
                // toast instead of the dialog.
                if (mHeaderView == null || mHeaderView.mdetail == null || mHeaderView.mdetail.getCancomment() != 1) {
                    ToastHelper.showToastShort("文章已关闭评论");// 评论区已关闭
                    return;
                }
                // The dialog's send callback goes through postComment to SendComment, which
                // repeats the login check, so a guest who types a comment is sent to login at
                // submit time.
                CommentDialog commentDialog = new CommentDialog("优质评论将会被优先展示", new CommentDialog.SendListener() {
                    @Override
                    public void sendComment(String inputText) {
                    	// 发送评论
                        AudioDetailActivity.postComment(AudioDetailActivity.this, inputText);
                    }
                });
                commentDialog.show(getSupportFragmentManager(), "comment");
                break;
            }
            case R.id.news_fav:// 收藏
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能收藏");
                    Intent laIntent = new Intent();
                    laIntent.setClass(AudioDetailActivity.this, UserLoginActivity.class);
                    AudioDetailActivity.this.startActivity(laIntent);
                    return;
                }
                // Both like and favourite need the article to be loaded first. Without detail data
                // the tap is ignored silently.
                if (mHeaderView == null || mHeaderView.mdetail == null) {
                    return;
                }
                // mDigg is still null when the user-info request has not returned or has failed.
                // Defaulting both flags to 0 makes the first tap send an "add" request.
                if (mDigg == null) {
                    mDigg = new Digginfo.Digg();
                    mDigg.setDigg(0);
                    mDigg.setFav(0);
                }
                StartCollect();
                break;
            case R.id.news_digg: // 点赞
                if(MyApplication.getInstance().getCurrentUser()==null){
                    ToastHelper.showToastShort("登陆后才能点赞");
                    Intent laIntent=new Intent();
                    laIntent.setClass(AudioDetailActivity.this, UserLoginActivity.class);
                    AudioDetailActivity.this.startActivity(laIntent);
                    return;
                }
                if(mHeaderView==null||mHeaderView.mdetail==null){
                    return;
                }
                if(mDigg==null){
                    mDigg=new Digginfo.Digg();
                    mDigg.setDigg(0);
                    mDigg.setFav(0);
                }
                // StartZan reads mDigg and the current user's sid, and both were checked just
                // above.
                StartZan();
                break;
            case R.id.news_share: {// 分享
                if (mHeaderView == null || mHeaderView.mdetail == null) {
                    return;
                }
                // The cached bitmap is shared only when the article has a non-empty image URL and
                // the header's image task has produced a bitmap. Otherwise the dialog gets an
                // empty image and a null bitmap but the same title, link, description and id.
                if (mHeaderView.mdetail.getImg() != null && mHeaderView.mdetail.getImg().length() > 0
                        && mHeaderView.ImageCacheAsyncTask.getBmp() != null) {
                    //分享
                    mHeaderView.myshare.showShareDialog(mHeaderView.mdetail.getTitle(), DetailIdFormatter.appendDetailId(mHeaderView.mdetail, new StringBuilder().append("http://www.mediacenter.example/Show/news?infoid=")), mHeaderView.mdetail.getImg(), mHeaderView.mdetail.getDes(),
                            mHeaderView.ImageCacheAsyncTask.getBmp(), mHeaderView.mdetail.getId());
                } else {
                    // The link is built by DetailIdFormatter appending the article's id to the
                    // fixed base address.
                    mHeaderView.myshare.showShareDialog(mHeaderView.mdetail.getTitle(),
                            DetailIdFormatter.appendDetailId(mHeaderView.mdetail, new StringBuilder().append("http://www.mediacenter.example/Show/news?infoid=")), "", mHeaderView.mdetail.getDes(), null, mHeaderView.mdetail.getId());
                }
                break;
            }
        }
    }
    
    // 发表评论
    private void SendComment(String inputText) {
        if(MyApplication.getInstance().getCurrentUser()==null){
            ToastHelper.showToastShort("登陆后才能评论");
            Intent laIntent=new Intent();
            laIntent.setClass(AudioDetailActivity.this, UserLoginActivity.class);
            AudioDetailActivity.this.startActivity(laIntent);
            return;
        }
        // Unlike the other requests, this one builds the token by hand. It is the MD5 of the
        // timestamp followed by the application's apitoken, with time, id, sid, source code "2"
        // and the comment text added after.
        String time =DateUtil.getTempDate();
        HashMap<String,Object> params=new HashMap<String,Object>();
        params.put("apitoken",StringUtil.md5(new StringBuilder().append(time).append(MyApplication.getInstance().getApitoken()).toString()));
        params.put("time",time);
        // The id is sent here as a String, while the other requests put newsid in as an int.
        params.put("id",""+newsid);
        params.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        params.put("from","2");
        params.put("content",inputText);
        RetrofitHelper.getLminfolistAPI().commentnews(params).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if(o!=null){
                                       BaseInfo binfo=(BaseInfo)o;
                                       // On status 1 a fixed "submitted, awaiting review" message
                                       // is shown; otherwise the server's message is shown. The
                                       // comment is not added to mCommentList, so it appears only
                                       // after a later reload.
                                       ToastHelper.showToastShort(binfo.getStatus()==1?"评论成功，请等待审核":""+binfo.getMessage());
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            	ToastHelper.showToastShort("评论失败，请稍后重试");
                            }
                        }
                        , new Action() {
                            @Override
                            public void run() throws Exception {
                            }
                        });
    }
    
    //用户收藏此新闻
    private void StartCollect() {
        // Precondition: mDigg is non-null and a user is logged in, as ensured by the news_fav
        // branch of onViewClicked.
        String time =DateUtil.getTempDate();
        HashMap<String, Object> fields = new HashMap<String, Object>();
        SignUtil.putSignedParams(new StringBuilder().append(time),
                fields, "apitoken", "time", time);
        fields.put("id", newsid);
        fields.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // type is the requested new state. A current fav of 1 sends 0 (remove), and any other
        // value sends 1 (add).
        fields.put("type", (mDigg.getFav()==1)?0:1); // 用户当前已收藏,则取消收藏
        RetrofitHelper.getLminfolistAPI().favoritenews(fields).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {
                                       BaseInfo binfo = (BaseInfo) o;
                                       // The local flag and the icon are flipped only when the
                                       // server confirms. A failed status shows the server message
                                       // and leaves both unchanged, so a retry sends the same type
                                       // again.
                                       if (binfo.getStatus() == 1) {// 收藏状态更新成功
                                           if (mDigg.getFav()==1) {
                                               ToastHelper.showToastShort("已取消");
                                               mDigg.setFav(0);
                                               news_fav.setSelected(false);
                                           } else {
                                               ToastHelper.showToastShort("收藏成功");
                                               mDigg.setFav(1);
                                               news_fav.setSelected(true);
                                           }
                                       } else {
                                           ToastHelper.showToastShort(binfo.getMessage());
                                       }
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            	ToastHelper.showToastShort("网络错误，请稍后重试");
                            }
                        }
                        , new Action() {
                            @Override
                            public void run() throws Exception {
                            }
                        });
    }
    
    //用户对新闻点赞
    private void StartZan() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> fields = new HashMap<String, Object>();
        SignUtil.putSignedParams(new StringBuilder().append(time),
                fields, "apitoken", "time", time);
        fields.put("id",newsid);
        fields.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // Same toggle rule as the favourite request: a current digg of 1 sends 0, anything else
        // sends 1.
        fields.put("type", (mDigg.getDigg()==1)?0:1);
        RetrofitHelper.getLminfolistAPI().diggnews(fields).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {
                                       BaseInfo binfo = (BaseInfo) o;
                                       // On status 1 the like flag and news_digg's selected state
                                       // flip together. The icon therefore always reflects the
                                       // last state the server accepted.
                                       if (binfo.getStatus() == 1) {
                                           if (mDigg.getDigg()==1) {
                                               ToastHelper.showToastShort("已取消");
                                               mDigg.setDigg(0);
                                               news_digg.setSelected(false);
                                           } else {
                                               ToastHelper.showToastShort("点赞成功");
                                               mDigg.setDigg(1);
                                               news_digg.setSelected(true);
                                           }
                                       } else {
                                           ToastHelper.showToastShort(binfo.getMessage());
                                       }
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            	ToastHelper.showToastShort("网络错误，请稍后重试");
                            }
                        }
                        , new Action() {
                            @Override
                            public void run() throws Exception {
                            }
                        });
    }

    /**
     * Toggles the current user's like on one comment and updates that comment's row in place
     * through its view holder, without rebinding the list. Called via dispatchCommentZan after the
     * row click handler has checked login.
     */
    private void StartCommentZan(final BaseViewHolder helper, final CommentList.Comment item) {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> fields = new HashMap<String, Object>();
        SignUtil.putSignedParams(new StringBuilder().append(time),
                fields, "apitoken", "time", time);
        fields.put("id", item.getId());
        fields.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // The comment's own isdigg flag decides the direction: 1 sends 0 (unlike), and anything
        // else sends 1 (like).
        fields.put("type", (item.getIsdigg() == 1) ? 0 : 1);
        RetrofitHelper.getLminfolistAPI().diggcomment(fields).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {
                                       BaseInfo binfo = (BaseInfo) o;
                                       // Within the success branch, the comment's model and its
                                       // row view are kept together. The flag and count change on
                                       // the item, and the icon and count text change on the
                                       // holder. A comment with 4 likes being liked becomes isdigg
                                       // 1 and shows "5".
                                       if (binfo.getStatus() == 1) {
                                           if (item.getIsdigg() == 1) {
                                               ToastHelper.showToastShort("已取消");
                                               item.setIsdigg(0);
                                               item.setDiggs(item.getDiggs() - 1);
                                               Drawable drawable = AudioDetailActivity.this.getResources().getDrawable(R.drawable.zan);
                                               // The icon is drawn at half its intrinsic size.
                                               // setCompoundDrawables needs explicit bounds, so a
                                               // 48×48 drawable gets bounds 0,0,24,24.
                                               drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
                                               TextView tv_like_count = helper.getView(R.id.tv_like_count);
                                               tv_like_count.setCompoundDrawables(drawable, null, null, null);
                                               helper.setText(R.id.tv_like_count, item.getDiggs() + "");
                                           } else {
                                               ToastHelper.showToastShort("点赞成功");
                                               item.setIsdigg(1);
                                               item.setDiggs(item.getDiggs() + 1);
                                               Drawable drawable = AudioDetailActivity.this.getResources().getDrawable(R.drawable.zan_nor);
                                               drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
                                               TextView tv_like_count = helper.getView(R.id.tv_like_count);
                                               tv_like_count.setCompoundDrawables(drawable, null, null, null);
                                               helper.setText(R.id.tv_like_count, item.getDiggs() + "");
                                           }
                                       } else {
                                           ToastHelper.showToastShort(binfo.getMessage());
                                       }
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            	ToastHelper.showToastShort("网络错误，请稍后重试");
                            }
                        }
                        , new Action() {
                            @Override
                            public void run() throws Exception {
                            }
                        });
    }

    /**
     * 删除评论
     */
    private void startRemove(final CommentList.Comment item) {
        // Deletion goes through a different API object from the other calls. ApiSigner.signRequest
        // fills the map from the timestamp, and its return value is stored under "sid".
        String time = DateUtil.getTempDate();
        HashMap<String, Object> fields = new HashMap<String, Object>();
        fields.put("sid",  ApiSigner.signRequest(new StringBuilder().append(time),
                fields, "apitoken", "time", time));
        fields.put("id", item.getId());
        RetrofitHelper.UpdateuserAPI().deletecomment(fields).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if(o!=null) {
                                       BaseInfo info=(BaseInfo)o;
                                       if (info.getStatus() == 1) {
                                           ToastHelper.showToastShort("删除成功");
                                           // The item is removed from mCommentList by equality
                                           // only after the server confirms. A failed status or a
                                           // network error leaves the list unchanged.
                                           getCommentList(AudioDetailActivity.this).remove(item);
                                           getCommentAdapter(AudioDetailActivity.this).notifyDataSetChanged();
                                       } else {
                                           ToastHelper.showToastShort(info.getMessage());
                                       }
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            	ToastHelper.showToastShort("删除失败,请稍后重试");
                            }
                        }
                        , new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }
    
    /**
     * Called by the adapter when the list nears its end. Pages are keyed by the id of the last
     * loaded comment rather than by a page number.
     */
    @Override
    public void onLoadMoreRequested() {
        // With no comments loaded there is no cursor id, so no request is made.
        if (mCommentList.size() > 0) {
            String time = DateUtil.getTempDate();
            HashMap<String, Object> fields = new HashMap<String, Object>();
            SignUtil.putSignedParams(new StringBuilder().append(time),
                    fields, "apitoken", "time", time);
            fields.put("id", newsid);
            // plid is the id of the last comment currently held. The server is expected to return
            // the comments that follow it.
            fields.put("plid", mCommentList.get(mCommentList.size() - 1).getId());
            if (MyApplication.getInstance().getCurrentUser() != null) {
                // Adding sid only for a logged-in user lets the reply mark the user's own likes,
                // as in loadCommentData.
                SessionUtil.putSid(fields, "sid");
            }
            RetrofitHelper.getLminfolistAPI().getnewscommentmore(fields).compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object o) throws Exception {
                                       if(o!=null){
                                           CommentList clist=(CommentList)o;
                                           // A full page ends with loadMoreComplete, so another
                                           // load can be triggered. A short page ends paging. With
                                           // PAGE_SIZE 5, a reply of 3 comments calls loadMoreEnd,
                                           // while a reply of 5 keeps paging on. A non-1 status or
                                           // missing data also ends paging.
                                           if(clist.getStatus()==1&&clist.getData()!=null){
                                               // 加载的评论数小于一页的评论,则结束加载
                                               if(clist.getData().size() < PAGE_SIZE) {
                                                   // 结束加载
                                                   getCommentAdapter(AudioDetailActivity.this).loadMoreEnd();
                                               }else {
                                               // 加载完成提示
                                                   getCommentAdapter(AudioDetailActivity.this).loadMoreComplete();
                                               }
                                               // New comments are appended after the existing ones,
                                               // and the last of them becomes the cursor for the
                                               // next request.
                                               getCommentList(AudioDetailActivity.this).addAll(clist.getData());// 添加加载的评论
                                               getCommentAdapter(AudioDetailActivity.this).notifyDataSetChanged();
                                           } else{
                                               getCommentAdapter(AudioDetailActivity.this).loadMoreEnd();
                                           }
                                       }
                                       AudioDetailActivity.this.finishLoadMoreData();
                                   }
                               }
                            , new Consumer<Throwable>() {
                                // A network error calls loadMoreComplete rather than loadMoreEnd,
                                // so scrolling to the end again retries the same cursor.
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // 加载失败,允许再次加载
                                    getCommentAdapter(AudioDetailActivity.this).loadMoreComplete();
                                }
                            }
                            , new Action() {
                                @Override
                                public void run() throws Exception {

                                }
                            });
        }
    }

  	// 获取文章头部信息栏
    public static AudioDetailHeaderView getHeaderView(AudioDetailActivity activity) {
        // These static helpers give the anonymous callbacks in this class access to private fields
        // and methods, always taking the owning Activity explicitly.
        return activity.mHeaderView;
    }

    // 加载评论
    public static void loadComments(AudioDetailActivity activity) {
        activity.loadCommentData();
    }

    public static void removeComment(AudioDetailActivity activity, CommentList.Comment item) {
        activity.startRemove(item);
    }

    /**
     * Returns the live related-news list that backs mAdapter, not a copy. The raw List type means
     * callers cast each element to NewsInfoList.NewsInfo.
     */
    public static List getNewsList(AudioDetailActivity activity) {
        return activity.newsList;
    }

    public static void savePositionAndOffset(AudioDetailActivity activity) {
        activity.getPositionAndOffset();
    }

    /**
     * Returns the live list that backs mCommentAdapter. Any change made through it must be
     * followed by notifying the adapter.
     */
    public static List getCommentList(AudioDetailActivity activity) {
        return activity.mCommentList;
    }

    public static CommentAdapter getCommentAdapter(AudioDetailActivity activity) {
        return activity.mCommentAdapter;
    }

    public static void postComment(AudioDetailActivity activity, String inputText) {
        activity.SendComment(inputText);
    }

    public static Digginfo.Digg getDigg(AudioDetailActivity activity) {
        return activity.mDigg;
    }

    /**
     * Replaces mDigg and returns the stored object, which is what the user-info callback uses to
     * hold the server state.
     */
    public static Digginfo.Digg setDigg(AudioDetailActivity activity, Digginfo.Digg digg) {
        activity.mDigg = digg;
        return activity.mDigg;
    }

    public static NewsLinerAdapter getNewsAdapter(AudioDetailActivity activity) {
        return activity.mAdapter;
    }

    public static View getRelateListView(AudioDetailActivity activity) {
        return activity.relatelistView;
    }

    /**
     * Entry point for the comment row's like action. The caller must already have checked that a
     * user is logged in, since StartCommentZan reads the current user's sid.
     */
    public static void dispatchCommentZan(AudioDetailActivity activity, BaseViewHolder helper, CommentList.Comment item) {
        activity.StartCommentZan(helper,item);
    }

    /**
     * Used as the header's web-load callback so the saved scroll state is applied only once the
     * article content has its final height.
     */
    public static void scrollToSavedPosition(AudioDetailActivity activity) {
        activity.scrollToPosition();
    }
}
