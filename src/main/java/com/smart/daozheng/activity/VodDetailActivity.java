/*
 * Shows one video news item: the player sits at the top, and a scrolling list holds the article
 * detail header, a related-news header and the comments beneath them. Loading is chained. The
 * detail request fills the header and starts playback, the header's load-finished callback
 * triggers the comment and related requests, and the comment callback may then scroll to the
 * comments. The like and favourite flags live in mDigg, which the toolbar buttons and the toggle
 * requests share; a toggle flips a flag only after the server answers with status 1. Comments are
 * held in mCommentList, which is handed to the adapter at construction, and each change to it is
 * followed by notifyDataSetChanged. The player follows the activity lifecycle: it is paused in
 * onStop, released in onDestroy, and taken out of full screen before the back key closes the page.
 */
package com.smart.daozheng.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.nukc.stateview.StateView;
import com.smart.GlideApp;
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
import com.smart.core.tools.DisplayUtil;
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

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the adapter's load-more listener, so reaching the end of the comment list calls
 * onLoadMoreRequested.
 */
public class VodDetailActivity extends RxBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Threshold for paging. A load-more response shorter than this means there are no further
     * pages: 3 comments ends loading, while 5 keeps it enabled.
     */
    private static final int PAGE_SIZE = 5;
    @BindView(R.id.tv_comment_count)
    public TextView mTvCommentCount;
    @BindView(R.id.rv_comment)
    public PowerfulRecyclerView mRvComment;
    @BindView(R.id.fl_content)
    public FrameLayout mFlContent;
    @BindView(R.id.video_player)
    public IJKPlayerView mPlayerView;
    /**
     * Not bound by ButterKnife. It is created in initViews by injecting into mFlContent, and it
     * switches to the retry page when the detail request fails.
     */
    public StateView stateView;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.news_digg)
    public ImageView news_digg;
    @BindView(R.id.news_fav)
    public ImageView news_fav;
    /**
     * The current user's like (digg) and favourite flags for this item, where 1 means set. It
     * stays null until the status request answers or a like or favourite tap creates a 0/0
     * default. StartZan and StartCollect read it to choose the request type.
     */
    private Digginfo.Digg mDigg;
    /**
     * Detail header at adapter position 0. Its mdetail holds the loaded article and is checked for
     * null before sharing, commenting, liking or favouriting.
     */
    private NewsDetailHeaderView mHeaderView;
    private CommentAdapter mCommentAdapter;
    /**
     * Comments shown by mCommentAdapter. The list is replaced on the first load, appended to on
     * load-more and shrunk on delete.
     */
    private List<CommentList.Comment> mCommentList = new ArrayList<>();
    /**
     * News id taken from the "send_int" extra, or -1 when absent. It is sent as "id" with the
     * detail, status, like, favourite, comment and related requests.
     */
    private int newsid = -1;
    /**
     * Portrait player height, 9/16 of the screen width, kept so the size can be restored when full
     * screen ends.
     */
    private int nTempHeight;
    /**
     * Related-news header at adapter position 1, hidden until a related list arrives.
     */
    private View relatelistView = null;
    private RecyclerView news_relatesrecycle;
    /**
     * Taken from the "send_boolean" extra. When true, finishLoadData scrolls to the comments once
     * they have loaded.
     */
    private boolean GotoComment = false;

    /**
     * No toolbar setup here; the back arrow is wired in initViews instead.
     */
    @Override
    public void initToolBar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vod_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        newsid = intent.getExtras().getInt("send_int", -1);
        GotoComment = intent.getBooleanExtra("send_boolean", false);
        // The requests start before mHeaderView and stateView are assigned below. Their results
        // are observed on the main thread, so they run only after initViews returns, by which time
        // both fields are set.
        loadData();

        // Overlays the loading and network-error layouts on mFlContent. The retry listener set
        // below calls loadData again.
        stateView = StateView.inject(mFlContent);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setRetryResource(R.layout.page_net_error);

        // CommentAdapter reports two kinds of click. The overload with a view holder toggles the
        // like on that comment; the one without opens the reply dialog.
        mCommentAdapter = new CommentAdapter(this, R.layout.item_comment, mCommentList, new CommentAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder bvh, CommentList.Comment comment) {
                // Liking a comment needs a signed-in user, because StartCommentZan sends that
                // user's sid. Otherwise the login screen opens.
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能点赞");
                    Intent intent = new Intent();
                    intent.setClass(VodDetailActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    if (mCommentList != null) {
                        StartCommentZan(bvh, comment);
                    }
                }

            }

            @Override
            public void onItemClick(CommentList.Comment comment) {
                ReplyDialogFragment.newInstance(comment).show(getSupportFragmentManager(), "ReplyDialogFragment");
            }

            @Override
            public void onDeleteClick(BaseViewHolder bvh, CommentList.Comment comment) {
                // Deletion is confirmed first. startRemove drops the comment from the list only
                // after the server reports success.
                new AlertDialog.Builder(VodDetailActivity.this).setMessage("确认删除此条评论吗？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startRemove(comment);
                    }
                }).setNegativeButton("取消", null).show();
            }
        });
        mRvComment.setAdapter(mCommentAdapter);

        // Added first, so it sits at adapter position 0, ahead of the related list.
        mHeaderView = new NewsDetailHeaderView(this);
        mCommentAdapter.addHeaderView(mHeaderView);

        // Inflated with mRvComment as the parent for layout params but not attached. The adapter
        // attaches it as the second header.
        relatelistView = LayoutInflater.from(this).inflate(R.layout.layout_relatelistview, mRvComment, false);
        news_relatesrecycle = relatelistView.findViewById(R.id.news_relatesrecycle);
        news_relatesrecycle.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        news_relatesrecycle.setLayoutManager(linearLayoutManager);
        mAdapter = new NewsLinerAdapter(news_relatesrecycle, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // The first tap on an unread item records its id in the local database. Only if
                // that succeeds is the item flagged as read and its row redrawn. The item opens
                // either way.
                if (!newsList.get(position).isReaded()) {
                    if (DBHelper.getInstance().addNews(newsList.get(position).getId())) {
                        newsList.get(position).setReaded(true);
                        NewsUtil.updateView(holder, position);
                    }
                }
                NewsUtil.showNewsContent(VodDetailActivity.this, newsList.get(position));
            }
        });
        news_relatesrecycle.setAdapter(mAdapter);
        // Hidden until loadCommentData receives related news, so an empty related block takes no
        // space.
        relatelistView.setVisibility(View.GONE);

        mCommentAdapter.addHeaderView(relatelistView);
        // Load-more pages through comments via onLoadMoreRequested. setHeaderAndEmpty shows the
        // empty layout together with the headers when there are no comments, so the article stays
        // visible.
        mCommentAdapter.setEnableLoadMore(true);
        mCommentAdapter.setOnLoadMoreListener(this, mRvComment);
        mCommentAdapter.setEmptyView(R.layout.pager_no_comment);
        mCommentAdapter.setHeaderAndEmpty(true);

        mCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a row outside the adapter's own click targets also opens the reply
                // dialog for that comment.
                ReplyDialogFragment.newInstance(mCommentList.get(position)).show(getSupportFragmentManager(), "ReplyDialogFragment");
            }
        });
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadData();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Sizes the player and wires its full-screen, thumbnail and brightness callbacks.
        initPlayer();
    }

    /**
     * Related news shown in the header list, rebuilt from each successful related-news response.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();
    private NewsLinerAdapter mAdapter = null;

    @Override
    public void loadData() {
        // One timestamp is shared by the detail request and the status request, and each builds
        // its own signed parameter map from it.
        String timestamp = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(timestamp), map, "apitoken", "time", timestamp);
        map.put("id", newsid);

        // The detail response fills the header, starts the video when there is a media URL, and
        // shows the comment count. The header's load-finished callback is what starts
        // loadCommentData, so comments load only after the detail has been set.
        Observable<?> newsDetail = RetrofitHelper.getLminfolistAPI().getnewsdetail(map);
        // bindToLifecycle ties the subscription to the activity lifecycle. Network work runs on
        // the io scheduler, and results come back on the main thread, where the views are touched.
        newsDetail.compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) throws Exception {
                        if (null != obj) {
                            NewsDetailInfo newsDetailInfo = (NewsDetailInfo) obj;
                            if (newsDetailInfo.getData() != null) {
                                mHeaderView.setDetail(newsDetailInfo.getData(), new NewsDetailHeaderView.LoadWebListener() {
                                    @Override
                                    public void onLoadFinished() {
                                        loadCommentData();
                                    }
                                });
                                if (newsDetailInfo.getData().getMediaurl() != null) {
                                    mPlayerView.immediatelyPlay(newsDetailInfo.getData().getMediaurl(), false);
                                }
                                // A count of 0 hides the badge; a count of 12 shows the text "12".
                                if (newsDetailInfo.getData().getComment() != 0) {
                                    mTvCommentCount.setText(newsDetailInfo.getData().getComment() + "");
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
                        // Only a failed detail request shows the retry page. The other requests in
                        // this class give no error view.
                        stateView.showRetry();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

        // Like and favourite state exists per user, so it is fetched only when someone is signed
        // in. Otherwise mDigg stays null until a button is tapped.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            HashMap<String, Object> map1 = new HashMap<>();
            SignUtil.putSignedParams(new StringBuilder().append(timestamp), map1, "apitoken", "time", timestamp);
            map1.put("id", newsid);
            map1.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            //digg
            Observable<?> digg = RetrofitHelper.getLminfolistAPI().getnewsuserinfo(map1);
            digg.compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object obj) throws Exception {
                    if (null != obj) {
                        Digginfo digginfo = (Digginfo) obj;
                        if (digginfo.getData() != null) {
                            mDigg = digginfo.getData();
                            // Each flag maps to the button's selected state: 1 selects it, and any
                            // other value clears it.
                            if (mDigg.getDigg() == 1) {
                                news_digg.setSelected(true);
                            } else {
                                news_digg.setSelected(false);
                            }
                            if (mDigg.getFav() == 1) {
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

    @Override
    public void finishLoadData() {
        //评论
        if (GotoComment) {
            // Called after the first comment response. Position 2 is the first item after the two
            // headers, which is the first comment or the empty view. Returning -1 (SNAP_TO_START)
            // aligns that item's top with the top of the list, instead of scrolling only far
            // enough to reveal it.
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(this) {
                @Override
                public int getVerticalSnapPreference() {
                    return -1;
                }
            };
            smoothScroller.setTargetPosition(2);
            mRvComment.getLayoutManager().startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Has no body. It is called after each load-more response that delivers a result.
     */
    @Override
    public void finishLoadMoreData() {

    }

    /**
     * Requests the first comment page and the related news with one shared parameter map. It is
     * called from the header's load-finished callback.
     */
    private void loadCommentData() {
        //加载评论
        String timestamp = DateUtil.getTempDate();
        HashMap<String, Object> params2 = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(timestamp), params2, "apitoken", "time", timestamp);
        // The news id goes in under "id" through UserParamHelper. When the helper returns a
        // non-null value, the session id is also added under "sid".
        if (UserParamHelper.putParamAndGetUser(newsid, params2, "id") != null) {
            SessionUtil.putSid(params2, "sid");
        }
        Observable<?> comments = RetrofitHelper.getLminfolistAPI().getnewscomment(params2);//获取新闻评论
        comments.compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj1) throws Exception {
                if (null != obj1) {
                    CommentList newsCommentList = (CommentList) obj1;
                    // Status 1 with data replaces the list, and any other answer empties it so the
                    // empty view shows. A null response leaves the list unchanged, but the adapter
                    // is still refreshed and finishLoadData still runs.
                    if (newsCommentList.getStatus() == 1 && newsCommentList.getData() != null) {
                        mCommentList.clear();
                        mCommentList.addAll(newsCommentList.getData());
                    } else {
                        mCommentList.clear();
                    }
                }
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
        //推荐新闻
        Observable<?> relates = RetrofitHelper.getLminfolistAPI().getrelatelist(params2);//获取推荐新闻
        relates.compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj1) throws Exception {
                if (null != obj1) {
                    NewsInfoList relateList = (NewsInfoList) obj1;
                    // Only a successful answer updates and reveals the related block. Otherwise it
                    // keeps its previous state: hidden on first load, or showing the earlier
                    // items.
                    if (relateList.getStatus() == 1 && relateList.getData() != null) {
                        newsList.clear();
                        newsList.addAll(NewsUtil.isRead(relateList.getData()));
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

    @Override
    public void onLoadMoreRequested() {
        // Nothing is requested while the list is empty, because the next page is keyed on the last
        // comment's id. In that case the adapter's load-more state is left as it is.
        if (mCommentList.size() > 0) {
            String timestamp = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<>();
            SignUtil.putSignedParams(new StringBuilder().append(timestamp), params, "apitoken", "time", timestamp);

            params.put("id", newsid);
            //最后一条评论的id作为分页起点
            params.put("plid", mCommentList.get(mCommentList.size() - 1).getId());
            if (MyApplication.getInstance().getCurrentUser() != null) {
                SessionUtil.putSid(params, "sid");
            }
            Observable<?> newsDetail = RetrofitHelper.getLminfolistAPI().getnewscommentmore(params);
            newsDetail.compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object obj1) throws Exception {
                    if (null != obj1) {
                        CommentList newsCommentList = (CommentList) obj1;
                        if (newsCommentList.getStatus() == 1 && newsCommentList.getData() != null) {
                            // A short page ends paging. With PAGE_SIZE 5, a page of 3 calls
                            // loadMoreEnd, while a page of 5 calls loadMoreComplete, so the next
                            // scroll to the bottom asks again.
                            if (newsCommentList.getData().size() < PAGE_SIZE) {
                                mCommentAdapter.loadMoreEnd();
                            } else {
                                mCommentAdapter.loadMoreComplete();
                            }
                            mCommentList.addAll(newsCommentList.getData());
                            mCommentAdapter.notifyDataSetChanged();
                        } else {
                            // A non-success status is treated as the end of the comments.
                            mCommentAdapter.loadMoreEnd();
                        }
                    }
                    finishLoadMoreData();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // On a network error, paging is left enabled so that another load-more can be
                    // attempted.
                    mCommentAdapter.loadMoreComplete();
                }
            }, new Action() {
                @Override
                public void run() throws Exception {

                }
            });
        }
    }

    private void initPlayer() {
        // Integer arithmetic: a screen 1080 pixels wide gives 1080 * 9 / 16 = 9720 / 16 = 607.
        nTempHeight = DisplayUtil.getScreenWidth(this) * 9 / 16;
        mPlayerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, nTempHeight));
        mPlayerView.setOnFullScreenCallBack(new IJKPlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(boolean bfull) {
                try {
                    if (bfull) {
                        // Entering full screen requests landscape, so the width comes from
                        // getScreenHeight and the height from getScreenWidth. A 1080x1920 portrait
                        // screen gives a player 1920 wide and 1080 high. The back arrow is hidden
                        // and the window flags are swapped to full screen.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getScreenHeight(VodDetailActivity.this), DisplayUtil.getScreenWidth(VodDetailActivity.this));
                        mPlayerView.setLayoutParams(layoutParams);
                        iv_back.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        VodDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    } else {
                        // Leaving full screen restores the saved portrait height, the back arrow
                        // and the non-full-screen flag, then requests portrait.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, nTempHeight);
                        mPlayerView.setLayoutParams(layoutParams);
                        iv_back.setVisibility(View.VISIBLE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                        VodDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mPlayerView.setShowThumbnailCallBack(new IJKPlayerView.ShowThumbnailCallBack() {
            @Override
            public void ShowThumbnail(ImageView imageView, String url) {

                // Loads the thumbnail with Glide, using full disk caching and a placeholder.
                // dontAnimate skips the transition into the player's image view.
                GlideApp.with(VodDetailActivity.this)
                        .load(url)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_360)
                        .dontAnimate()
                        .into(imageView);
            }
        });

        // 设置亮度监听
        mPlayerView.setOnLightSetCallBack(new IJKPlayerView.OnLightSetCallBack() {
            @Override
            public float getWindowLight() {
                // BRIGHTNESS_OVERRIDE_NONE (-1) means the window follows the system setting, so
                // 0.5 is reported instead as a starting value.
                float brightness = VodDetailActivity.this.getWindow().getAttributes().screenBrightness;
                if (brightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
                    brightness = 0.5f;
                }
                return brightness;
            }

            @Override
            public void setWindowLight(float brightness) {
                // Writing screenBrightness into the window attributes affects only this window,
                // not the system setting.
                android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.screenBrightness = brightness;
                getWindow().setAttributes(lp);
            }
        });

        // Any audio playing through the application's audio service is closed, so it does not play
        // over the video.
        if (MyApplication.getAudioService() != null) {
            MyApplication.getAudioService().close();
        }
    }


    @Override
    public void onStop() {
        // Only a video that is currently playing is paused.
        if (mPlayerView != null && mPlayerView.isPlaying()) {
            mPlayerView.pause();
        }
        super.onStop();

    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen; only a press from the normal layout finishes the
        // activity. super.onBackPressed is not called, and finish is used directly.
        if (mPlayerView != null) {
            if (mPlayerView.isFullScreen()) {
                mPlayerView.ExitFullScreen();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mPlayerView != null) {
            // Frees the player before the activity is torn down.
            mPlayerView.release();
        }
        super.onDestroy();
    }

    /**
     * ButterKnife routes all five views here, and each case is chosen by view id.
     */
    @OnClick({R.id.news_share, R.id.tv_comment, R.id.news_fav, R.id.news_digg, R.id.fl_comment_icon})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.news_share:

                // Sharing needs the loaded detail. The image path and bitmap are passed only when
                // the detail has a non-empty image and the header's image task holds a bitmap.
                // Otherwise an empty path and a null bitmap are sent.
                if (mHeaderView != null && mHeaderView.mdetail != null) {
                    String PicList = "";
                    Bitmap bmp = null;
                    String sharelink = DetailIdFormatter.appendDetailId(this.mHeaderView.mdetail, new StringBuilder().append("http://www.daily-news.example/Show/news?infoid="));
                    if (mHeaderView.mdetail.getImg() != null && mHeaderView.mdetail.getImg().length() > 0 && this.mHeaderView.ImageCacheAsyncTask.getBmp() != null) {
                        PicList = mHeaderView.mdetail.getImg();
                        bmp = this.mHeaderView.ImageCacheAsyncTask.getBmp();
                        mHeaderView.myshare.showShareDialog(mHeaderView.mdetail.getTitle(), sharelink, PicList, mHeaderView.mdetail.getDes(), bmp, mHeaderView.mdetail.getId());
                    } else {
                        mHeaderView.myshare.showShareDialog(mHeaderView.mdetail.getTitle(), sharelink, PicList, mHeaderView.mdetail.getDes(), bmp, mHeaderView.mdetail.getId());
                    }
                }
                break;
            case R.id.tv_comment:
                // The comment dialog opens only when the detail allows comments (getCancomment()
                // == 1). Before the detail has loaded, the same closed-comments toast is shown.
                if (mHeaderView != null && mHeaderView.mdetail != null && mHeaderView.mdetail.getCancomment() == 1) {
                    new CommentDialog("优质评论将会被优先展示", new CommentDialog.SendListener() {
                        @Override
                        public void sendComment(String comment) {
                            VodDetailActivity.this.SendComment(comment);
                        }
                    }).show(getSupportFragmentManager(), "comment");
                } else {
                    ToastHelper.showToastShort("文章已关闭评论");
                }

                break;
            case R.id.news_fav:
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能收藏");
                    Intent intent = new Intent();
                    intent.setClass(this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    if (mHeaderView != null && mHeaderView.mdetail != null) {
                        // When the status request never answered, a 0/0 default is created so that
                        // StartCollect has a state to toggle from.
                        if (mDigg == null) {
                            mDigg = new Digginfo.Digg();
                            mDigg.setDigg(0);
                            mDigg.setFav(0);
                        }
                        StartCollect();
                    }
                }
                break;
            case R.id.news_digg:
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能点赞");
                    Intent intent = new Intent();
                    intent.setClass(this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    if (mHeaderView != null && mHeaderView.mdetail != null) {
                        // Same default as for favourites, needed because StartZan reads mDigg.
                        if (mDigg == null) {
                            mDigg = new Digginfo.Digg();
                            mDigg.setDigg(0);
                            mDigg.setFav(0);
                        }
                        StartZan();
                    }
                }
                break;
            case R.id.fl_comment_icon:

                final RecyclerView.LayoutManager lm = mRvComment.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) lm;
                    int top = mLayoutManager.findFirstVisibleItemPosition();
                    int bottom = mLayoutManager.findLastVisibleItemPosition();
                    // When both the first and last visible positions are 0, only the detail header
                    // is on screen, so the list jumps to position 1, the related block followed by
                    // the comments. From any other position it jumps back to the top.
                    if (top == 0 && bottom == 0) {
                        mRvComment.scrollToPosition(1);
                    } else {
                        mRvComment.scrollToPosition(0);
                    }
                }
                break;
        }
    }

    /**
     * Toggles the user's like on one comment. The type is 0 when the comment is already liked and
     * 1 otherwise, so isdigg 1 sends 0. The local flag, the count and the icon change only after
     * status 1, working on the row's holder directly rather than refreshing the whole adapter.
     */
    private void StartCommentZan(final BaseViewHolder bvh, final CommentList.Comment comment) {
        String timestamp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(timestamp), params, "apitoken", "time", timestamp);
        params.put("id", comment.getId());
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        params.put("type", (comment.getIsdigg() == 1) ? 0 : 1);
        Observable<?> result = RetrofitHelper.getLminfolistAPI().diggcomment(params);
        result.compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                if (null != obj) {
                    BaseInfo baseInfo = (BaseInfo) obj;
                    if (baseInfo.getStatus() == 1) {
                        if (comment.getIsdigg() == 1) {
                            ToastHelper.showToastShort("已取消");
                            comment.setIsdigg(0);
                            comment.setDiggs(comment.getDiggs() - 1);
                            // The icon is drawn at half its intrinsic size, so a 48x48 drawable
                            // gets bounds 0,0,24,24. setCompoundDrawables draws it with exactly
                            // these bounds.
                            Drawable drawable = getResources().getDrawable(R.drawable.zan);
                            drawable.setBounds(0, 0, (int) (drawable
                                    .getIntrinsicWidth() * 0.5), (int) (drawable
                                    .getIntrinsicHeight() * 0.5));
                            ((TextView) bvh.getView(R.id.tv_like_count)).setCompoundDrawables(drawable,
                                    null, null, null);
                            bvh.setText(R.id.tv_like_count, comment.getDiggs() + "");
                        } else {
                            ToastHelper.showToastShort("点赞成功");
                            comment.setIsdigg(1);
                            comment.setDiggs(comment.getDiggs() + 1);

                            Drawable drawable = getResources().getDrawable(R.drawable.zan_nor);
                            drawable.setBounds(0, 0, (int) (drawable
                                    .getIntrinsicWidth() * 0.5), (int) (drawable
                                    .getIntrinsicHeight() * 0.5));
                            ((TextView) bvh.getView(R.id.tv_like_count)).setCompoundDrawables(drawable,
                                    null, null, null);
                            bvh.setText(R.id.tv_like_count, comment.getDiggs() + "");
                        }
                    } else {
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
     * Toggles the like on the news item itself: a getDigg() of 1 sends type 0, and any other value
     * sends 1. mDigg must be non-null, which the click handler ensures. The flag and the button's
     * selected state flip only on status 1.
     */
    private void StartZan() {
        String timestamp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(timestamp), params, "apitoken", "time", timestamp);
        params.put("id", newsid);
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        params.put("type", (mDigg.getDigg() == 1) ? 0 : 1);

        Observable<?> result = RetrofitHelper.getLminfolistAPI().diggnews(params);
        result.compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                if (null != obj) {
                    BaseInfo baseInfo = (BaseInfo) obj;
                    if (baseInfo.getStatus() == 1) {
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
     * Same toggle pattern as StartZan, driven by mDigg.getFav() and the favourite button.
     */
    private void StartCollect() {
        String timestamp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(timestamp), params, "apitoken", "time", timestamp);
        params.put("id", newsid);
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        //取消 type 为0 ，收藏为1
        params.put("type", (mDigg.getFav() == 1) ? 0 : 1);
        Observable<?> result = RetrofitHelper.getLminfolistAPI().favoritenews(params);
        result.compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                if (null != obj) {
                    BaseInfo baseInfo = (BaseInfo) obj;
                    if (baseInfo.getStatus() == 1) {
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
     * Posts a new comment. Here the apitoken is built directly, as the MD5 of the timestamp
     * followed by the application's api token, and the id is sent as a string. On success only a
     * toast is shown, and the list is not reloaded, because the message says the comment awaits
     * review.
     */
    private void SendComment(String Comment) {
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("登陆后才能评论");
            Intent intent = new Intent();
            intent.setClass(this, UserLoginActivity.class);
            startActivity(intent);
        } else {
            String timestamp = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<>();
            String token = StringUtil.md5(timestamp + MyApplication.getInstance().getApitoken());
            params.put("apitoken", token);
            params.put("time", timestamp);
            params.put("id", newsid + "");
            params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            params.put("from", "2");
            params.put("content", Comment);

            Observable<?> commentinfo = RetrofitHelper.getLminfolistAPI().commentnews(params);
            commentinfo.compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object obj1) throws Exception {
                    if (null != obj1) {
                        BaseInfo commentInfoInfo = (BaseInfo) obj1;
                        // For a status other than 1, the server's message is shown; appending ""
                        // turns a null message into the text "null".
                        String msg = (commentInfoInfo.getStatus() == 1) ? "评论成功，请等待审核" : commentInfoInfo.getMessage() + "";
                        ToastHelper.showToastShort(msg);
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
     * Deletes a comment through the user API, sending the value returned by ApiSigner.signRequest
     * under "sid". On status 1 the comment is removed from mCommentList with List.remove, which
     * matches by equals, and the adapter is refreshed. Any other outcome leaves the comment in
     * place.
     */
    private void startRemove(final CommentList.Comment mItem) {
        String timestamp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        String sign = ApiSigner.signRequest(new StringBuilder().append(timestamp), params, "apitoken", "time", timestamp);
        params.put("sid", sign);
        params.put("id", mItem.getId());
        Observable<?> commentinfo = RetrofitHelper.UpdateuserAPI().deletecomment(params);
        commentinfo.compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj1) throws Exception {
                if (null != obj1) {
                    BaseInfo commentInfoInfo = (BaseInfo) obj1;
                    if (commentInfoInfo.getStatus() == 1) {
                        ToastHelper.showToastShort("删除成功");
                        mCommentList.remove(mItem);
                        mCommentAdapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.showToastShort(commentInfoInfo.getMessage());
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
