/*
 * Shows one video news article: it plays the article's media in an IJK player, renders the article
 * header, and lists related news and paged comments, with actions to like, favourite, share,
 * comment, like a comment and delete a comment. initViews reads the article id and a
 * jump-to-comments flag from the Intent, starts loadData, then builds the adapters and the player.
 * The detail response fills the header, and once the header reports it has finished loading,
 * loadCommentData fetches the comments and related news. Each request is an RxJava chain composed
 * with bindToLifecycle, run on the io scheduler, with results handled on the main thread.
 */
package com.smart.core.xwmcenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also serves as the comment adapter's load-more listener: onLoadMoreRequested pages further
 * comments using the last loaded comment's id as the cursor.
 */
public class XWMVodDetailActivity extends RxBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Not view-bound; created in initViews by injecting into mFlContent. It switches between
     * content and retry layouts based on the detail request result.
     */
    public StateView stateView;
    @BindView(R.id.rv_comment)
    public PowerfulRecyclerView mRvComment;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.tv_comment_count)
    public TextView mTvCommentCount;
    @BindView(R.id.fl_content)
    public FrameLayout mFlContent;
    /**
     * Backing list shared by reference with mCommentAdapter. It is only cleared, appended to or
     * removed from, never reassigned, so notifyDataSetChanged sees the same list the adapter was
     * built with.
     */
    private List<CommentList.Comment> mCommentList = new ArrayList<>();
    /**
     * Expected load-more page size: a page shorter than this is taken to mean no more comments
     * exist.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Article id from the "send_int" extra, sent as "id" in the detail, comment, related, like,
     * favourite and comment-posting requests; -1 when the extra is absent.
     */
    private int newsid = -1;
    private RecyclerView news_relatesrecycle;
    private View relatelistView = null;
    /**
     * From the "send_boolean" extra; when true, finishLoadData scrolls the comment list after each
     * comment load.
     */
    private boolean GotoComment = false;
    private NewsLinerAdapter mAdapter = null;
    /**
     * Backing list shared by reference with mAdapter for the related-news list, refilled in place
     * by loadCommentData.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();
    @BindView(R.id.video_player)
    public IJKPlayerView mPlayerView;
    /**
     * Portrait player height (width * 9 / 16), kept so the full-screen callback can restore it on
     * exit.
     */
    private int nTempHeight;
    private XWMNewsDetailHeaderView mHeaderView;
    private CommentAdapter mCommentAdapter;
    /**
     * Current user's like and favourite flags for this article, set only by the user-info response
     * in loadData. It stays null for signed-out users or until that response arrives, which keeps
     * the like and favourite buttons inert.
     */
    private Digginfo.Digg mDigg;
    @BindView(R.id.news_fav)
    public ImageView news_fav;
    @BindView(R.id.news_digg)
    public ImageView news_digg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_xwmvod_detail;
    }

    /**
     * Back first leaves player full screen if active; only a second press (or a press in normal
     * mode) finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (mPlayerView != null) {
            if (mPlayerView.isFullScreen()) {
                mPlayerView.ExitFullScreen();
            } else {
                finish();
            }
        }
    }

    /**
     * The player is released before super.onDestroy so playback resources are freed while the view
     * still exists.
     */
    @Override
    public void onDestroy() {
        if (mPlayerView != null) {
            mPlayerView.release();
        }
        super.onDestroy();
    }

    /**
     * Called after every comment load, including when the response was null. With GotoComment set,
     * it smoothly scrolls the comment list to adapter position 2.
     */
    @Override
    public void finishLoadData() {
        if (GotoComment == true) {
            // Returning -1 (LinearSmoothScroller.SNAP_TO_START) makes the target item align with
            // the top edge of the list rather than just becoming visible.
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(
                    this) {
                @Override
                public int getVerticalSnapPreference() {
                    return -1;
                }
            };
            // 设置你想要跳转的position位置
            smoothScroller.setTargetPosition(2);
            mRvComment.getLayoutManager().startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Fires the article detail request and, for a signed-in user, a second request for that user's
     * like/favourite state. Both use the same timestamp. Retry in stateView calls this again.
     */
    @Override
    public void loadData() {
        String tempdate = DateUtil.getTempDate();
        HashMap<String, Object> parameter = new HashMap<>();
        // Adds the signed "apitoken" and "time" entries for this timestamp before the article id
        // is added.
        SignUtil.putSignedParams(new StringBuilder().append(tempdate), parameter, "apitoken", "time", tempdate);
        parameter.put("id", newsid);
        RetrofitHelper.getXWMAPI().getnewsdetail(parameter)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(
                        io.reactivex.schedulers.Schedulers.io())
                .observeOn(
                        AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               // The response arrives on the main thread after initViews has
                               // returned, so stateView and mHeaderView already exist here even
                               // though loadData is called before they are created.
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {

                                       stateView.showContent();
                                       NewsDetailInfo newsinfo = (NewsDetailInfo) o;
                                       if (newsinfo.getData() != null) {

                                           // The comment and related-news requests are chained to
                                           // the header's load-finished callback, so they run only
                                           // after the header content is ready, and run again each
                                           // time the detail is reloaded.
                                           mHeaderView.setDetail(newsinfo.getData(), new NewsDetailHeaderView.LoadWebListener() {
                                               @Override
                                               public void onLoadFinished() {
                                                   loadCommentData();
                                               }
                                           });
                                           // Without a media URL the player is left without video
                                           // info.
                                           if (newsinfo.getData().getMediaurl() != null) {

                                               mPlayerView.setVideoInfo(newsinfo.getData().getTitle(), newsinfo.getData().getImg(), newsinfo.getData().getMediaurl(), false);
                                           }
                                           // A count of 0 hides the badge rather than showing "0";
                                           // for example 12 shows "12", 0 hides it.
                                           if (newsinfo.getData().getComment() != 0) {
                                               mTvCommentCount.setText(newsinfo.getData().getComment() + "");
                                               mTvCommentCount.setVisibility(View.VISIBLE);
                                           } else {
                                               mTvCommentCount.setVisibility(View.GONE);
                                           }
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            // Any detail failure swaps the page to the retry layout; tapping retry
                            // re-runs loadData.
                            public void accept(Throwable throwable) {
                                stateView.showRetry();
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
        // Signed-out users skip this request, so mDigg stays null and both toolbar buttons keep
        // their default unselected state.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            HashMap<String, Object> parameter2 = new HashMap<>();
            SignUtil.putSignedParams(new StringBuilder().append(tempdate), parameter2, "apitoken", "time", tempdate);
            parameter2.put("id", newsid);
            parameter2.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            RetrofitHelper.getXWMAPI().getnewsuserinfo(parameter2)
                    .compose(this.<BaseInfo>bindToLifecycle())
                    .subscribeOn(
                            io.reactivex.schedulers.Schedulers.io())
                    .observeOn(
                            AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object o) throws Exception {
                                       if (o != null) {
                                           Digginfo info = (Digginfo) o;
                                           if (info.getData() != null) {
                                               mDigg = info.getData();
                                               // The server reports 1 for liked or favourited; any
                                               // other value is shown as not selected.
                                               if (info.getData().getDigg() == 1) {
                                                   news_digg.setSelected(true);
                                               } else {
                                                   news_digg.setSelected(false);
                                               }

                                               if (info.getData().getFav() == 1) {
                                                   news_fav.setSelected(true);
                                               } else {
                                                   news_fav.setSelected(false);
                                               }
                                           }
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                public void accept(Throwable throwable) {


                                }
                            }, new Action() {
                                @Override
                                public void run() throws Exception {

                                }
                            });
        }
    }

    @Override
    public void initToolBar() {

    }

    /**
     * Loads the first comment page and the related-news list in parallel, reusing one signed
     * parameter map for both. The comment branch replaces mCommentList wholesale, so a reload does
     * not duplicate comments.
     */
    private void loadCommentData() {

        String tempdate = DateUtil.getTempDate();
        HashMap<String, Object> parameter = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(tempdate), parameter, "apitoken", "time", tempdate);
        // The return value of UserParamHelper decides whether SessionUtil also adds the "sid" key.
        // With no user, the requests go out without a session.
        if (UserParamHelper.putParamAndGetUser(newsid, parameter, "id") != null)
            SessionUtil.putSid(parameter, "sid");
        RetrofitHelper.getXWMAPI().getnewscomment(parameter)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(
                        io.reactivex.schedulers.Schedulers.io())
                .observeOn(
                        AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {

                                       CommentList temp = (CommentList) o;
                                       // A non-success status or empty data clears the list so
                                       // stale comments from a previous load are not shown; the
                                       // adapter then shows its empty view.
                                       if (temp.getStatus() == 1 && temp.getData() != null) {
                                           mCommentList.clear();
                                           mCommentList.addAll(temp.getData());

                                       } else {

                                           mCommentList.clear();
                                       }
                                   }
                                   // Refresh and the optional scroll run even for a null response,
                                   // so the jump-to-comments scroll still happens with no data.
                                   mCommentAdapter.notifyDataSetChanged();
                                   finishLoadData();
                               }
                           },
                        new Consumer<Throwable>() {
                            public void accept(Throwable throwable) {
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
        // Same parameter map as the comment request, so both requests carry the same id, timestamp
        // and optional sid.
        RetrofitHelper.getXWMAPI().getrelatelist(parameter)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(
                        io.reactivex.schedulers.Schedulers.io())
                .observeOn(
                        AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {

                                       NewsInfoList temp = (NewsInfoList) o;
                                       if (temp.getStatus() == 1 && temp.getData() != null) {

                                           newsList.clear();
                                           // The list is passed through XWMNewsUtil.isRead before
                                           // storing, and each item's isReaded flag is later
                                           // checked by the item click handler.
                                           newsList.addAll(XWMNewsUtil.isRead(temp.getData()));

                                           mAdapter.notifyDataSetChanged();
                                           // The related block starts hidden in initViews and is
                                           // only revealed once a successful related response
                                           // arrives; on failure it stays hidden.
                                           relatelistView.setVisibility(View.VISIBLE);
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            public void accept(Throwable throwable) {


                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }


    /**
     * Order matters: the Intent extras must be read before loadData uses newsid. The adapters,
     * headers and stateView are then created before any main-thread response callback can run.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全屏
        // A missing "send_int" extra leaves newsid at -1, which is still sent to the server.
        newsid = getIntent().getExtras().getInt("send_int", -1);
        GotoComment = getIntent().getBooleanExtra("send_boolean", false);
        loadData();
        stateView = StateView.inject(mFlContent);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setRetryResource(R.layout.page_net_error);
        // The comment adapter gets three callbacks: delete (with confirmation), like on a comment
        // (login required), and reply (opens the reply dialog for that comment).
        mCommentAdapter = new CommentAdapter(this, R.layout.item_comment, mCommentList, new CommentAdapter.MyItemClickListener() {
            @Override
            public void onDeleteClick(final BaseViewHolder holder, final CommentList.Comment item) {
                new AlertDialog.Builder(XWMVodDetailActivity.this)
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

            @Override
            public void onItemClick(BaseViewHolder holder, CommentList.Comment item) {
                // Liking a comment requires a signed-in user; otherwise a toast is shown and the
                // login screen opened, and nothing is sent.
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能点赞");
                    Intent intent = new Intent();
                    intent.setClass(XWMVodDetailActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    if (mCommentList != null) {
                        StartCommentZan(holder, item);
                    }
                }
            }

            @Override
            public void onItemClick(CommentList.Comment item) {
                //回复评论
                ReplyDialogFragment.newInstance(item).show(getSupportFragmentManager(), "ReplyDialogFragment");
            }
        });
        mRvComment.setAdapter(mCommentAdapter);
        // The article header is added first, so it sits above the related-news block added later.
        mHeaderView = new XWMNewsDetailHeaderView(this);
        mCommentAdapter.addHeaderView(mHeaderView);
        relatelistView = LayoutInflater.from(this).inflate(
                R.layout.layout_relatelistview, mRvComment, false);
        news_relatesrecycle = (RecyclerView) relatelistView.findViewById(R.id.news_relatesrecycle);
        news_relatesrecycle.setHasFixedSize(true);
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this);
        news_relatesrecycle.setLayoutManager(linearlayoutmanager);
        mAdapter = new NewsLinerAdapter(news_relatesrecycle, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, final BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // Only unread items are recorded. If DBHelper.addNews fails, the item stays unread
                // and its row is not redrawn, but the article still opens below.
                if (!newsList.get(position).isReaded()) {
                    if (DBHelper.getInstance().addNews(newsList.get(position).getId())) {
                        newsList.get(position).setReaded(true);
                        XWMNewsUtil.updateView(holder, position);
                    }
                }
                XWMNewsUtil.showNewsContent(XWMVodDetailActivity.this, newsList.get(position));
            }
        });
        news_relatesrecycle.setAdapter(mAdapter);
        // Hidden until loadCommentData gets a successful related-news response.
        relatelistView.setVisibility(View.GONE);
        mCommentAdapter.addHeaderView(relatelistView);
        // Load-more is tied to mRvComment. The handler only requests a page when mCommentList
        // already holds at least one comment, because the cursor is the last comment's id.
        mCommentAdapter.setEnableLoadMore(true);
        mCommentAdapter.setOnLoadMoreListener(this, mRvComment);
        mCommentAdapter.setEmptyView(R.layout.pager_no_comment);
        // Keeps the header views visible alongside the empty-comment layout when there are no
        // comments.
        mCommentAdapter.setHeaderAndEmpty(true);
        mCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mCommentList directly to pick the comment being replied to.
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
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The player is configured last, after all list setup, and its size depends on the screen
        // width at that moment.
        initPlayer();
    }

    /**
     * Sizes the player to a 16:9 strip and wires full-screen, thumbnail and brightness callbacks.
     * For example, a 1080 px wide screen gives 1080 * 9 / 16 = 607 px (integer division drops the
     * .5).
     */
    private void initPlayer() {
        final int nwidth = DisplayUtil.getScreenWidth(this);
        nTempHeight = nwidth * 9 / 16;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                nTempHeight);
        mPlayerView.setLayoutParams(layoutParams);
        mPlayerView.setOnFullScreenCallBack(new IJKPlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(boolean bfullScream) {
                try {
                    if (bfullScream) {
                        RelativeLayout.LayoutParams plp = new RelativeLayout.LayoutParams(DisplayUtil.getScreenHeight(XWMVodDetailActivity.this), DisplayUtil.getScreenWidth(XWMVodDetailActivity.this));
                        mPlayerView.setLayoutParams(plp);
                        iv_back.setVisibility(View.GONE);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 切换成横屏
                    } else {
                        RelativeLayout.LayoutParams plp = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, nTempHeight);
                        mPlayerView.setLayoutParams(plp);
                        iv_back.setVisibility(View.VISIBLE);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 切换成竖屏
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
        mPlayerView.setShowThumbnailCallBack(new IJKPlayerView.ShowThumbnailCallBack() {
            @Override
            public void ShowThumbnail(ImageView imageView, String userV) {
                // The thumbnail is loaded fit-center with full disk caching and a placeholder, and
                // without a fade so it appears at once.
                GlideApp.with(XWMVodDetailActivity.this)
                        .load(userV)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_360)
                        .dontAnimate()
                        .into(imageView);
            }
        });
        // 系统亮度调节
        mPlayerView.setOnLightSetCallBack(new IJKPlayerView.OnLightSetCallBack() {

            @Override
            public float getWindowLight() {
                // screenBrightness is -1 when the window has never overridden brightness, so 0.5
                // is reported as a mid-point starting value for the player's brightness gesture.
                float nf = getWindow().getAttributes().screenBrightness;
                if (nf == -1) // 没有访问过无法获取值
                {
                    return 0.5f;
                }
                return nf;
            }

            @Override
            public void setWindowLight(float brightness) {
                // Brightness is applied to this window's attributes only, not the system setting,
                // so it lasts only while this window is shown.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.screenBrightness = brightness;
                getWindow().setAttributes(lp);
            }
        });
        // Closes the application-wide audio service if one exists, so its audio is stopped once
        // the video player is set up.
        if (MyApplication.getAudioService() != null) {
            MyApplication.getAudioService().close();
        }
    }

    /**
     * One handler for the comment icon, comment input, share, favourite and like buttons,
     * dispatched by view id.
     */
    @OnClick({R.id.fl_comment_icon, R.id.tv_comment, R.id.news_share,R.id.news_fav,R.id.news_digg})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.fl_comment_icon:
                RecyclerView.LayoutManager layoutManager = mRvComment.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItem = linearManager.findFirstVisibleItemPosition();
                    int lastItemPosition = linearManager.findLastVisibleItemPosition();
                    // When the first and last visible positions are both 0, only the top item
                    // fills the screen, so this jumps to position 1; otherwise it jumps back to
                    // the top, making the icon toggle between the two.
                    if (firstVisibleItem == 0 && lastItemPosition == 0) {
                        mRvComment.scrollToPosition(1);
                    } else {
                        mRvComment.scrollToPosition(0);
                    }
                }
                break;
            case R.id.news_fav:
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能收藏");
                    intent = new Intent();
                    intent.setClass(XWMVodDetailActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    // Favouriting needs both the loaded article detail and mDigg. Tapping before
                    // both responses arrive does nothing, with no toast.
                    if (mHeaderView != null && mHeaderView.mdetail != null && mDigg != null) {
                        StartCollect();
                    }
                }
                break;
            case R.id.news_digg:
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能点赞");
                    intent = new Intent();
                    intent.setClass(XWMVodDetailActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    if (mHeaderView != null && mHeaderView.mdetail != null && mDigg != null) {
                        StartZan();
                    }
                }
                break;
            case R.id.news_share:
                if (mHeaderView != null && mHeaderView.mdetail != null) {
                    // The cached header bitmap is used only when the article has a non-empty image
                    // URL and the bitmap has finished loading; otherwise the share goes out with
                    // an empty image and a null bitmap.
                    if (mHeaderView.mdetail.getImg() != null && mHeaderView.mdetail.getImg().length() > 0 && mHeaderView.ImageCacheAsyncTask.getBmp() != null) {
                        // The share link is built by DetailIdFormatter appending the article's id
                        // to a fixed base address.
                        mHeaderView.myshare.showShareDialog(mHeaderView.mdetail.getTitle(), DetailIdFormatter.appendDetailId(mHeaderView.mdetail, new StringBuilder().append("http://www.news-portal.example/EraShow/news?infoid=")), mHeaderView.mdetail.getImg(), mHeaderView.mdetail.getDes(), mHeaderView.ImageCacheAsyncTask.getBmp(), mHeaderView.mdetail.getId());
                    } else {
                        mHeaderView.myshare.showShareDialog(mHeaderView.mdetail.getTitle(), DetailIdFormatter.appendDetailId(mHeaderView.mdetail, new StringBuilder().append("http://www.news-portal.example/EraShow/news?infoid=")), "", mHeaderView.mdetail.getDes(), null, mHeaderView.mdetail.getId());
                    }
                }
                break;
            case R.id.tv_comment:
                // The comment dialog opens only when the detail has loaded and getCancomment() is
                // 1. Otherwise, including before the detail arrives, a comments-closed toast is
                // shown.
                if (mHeaderView != null && mHeaderView.mdetail != null && mHeaderView.mdetail.getCancomment() == 1) {
                    new CommentDialog("优质评论将会被优先展示", new CommentDialog.SendListener() {
                        @Override
                        public void sendComment(String inputText) {
                            SendComment(inputText);
                        }
                    }).show(getSupportFragmentManager(), "comment");
                } else {
                    ToastHelper.showToastShort("文章已关闭评论");
                }
                break;
        }
    }

    /**
     * Deletes one comment on the server. On status 1 it removes that same object from mCommentList
     * by remove(Object) and refreshes; otherwise it shows the server's message.
     */
    private void startRemove(final CommentList.Comment s) {
        String tempdate = DateUtil.getTempDate();
        HashMap<String, Object> parameter = new HashMap<>();
        // The signature value returned by ApiSigner.signRequest is stored under "sid", alongside
        // the comment id.
        final String signature = ApiSigner.signRequest(
                new StringBuilder().append(tempdate), parameter, "apitoken", "time", tempdate);
        parameter.put("sid", signature);
        parameter.put("id", s.getId());
        RetrofitHelper.UpdateuserAPI().deletecomment(parameter)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(
                        io.reactivex.schedulers.Schedulers.io())
                .observeOn(
                        AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {

                                       BaseInfo temp = (BaseInfo) o;
                                       if (temp.getStatus() == 1) {
                                           ToastHelper.showToastShort("删除成功");
                                           mCommentList.remove(s);
                                           mCommentAdapter.notifyDataSetChanged();
                                       } else {
                                           ToastHelper.showToastShort(temp.getMessage());
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            public void accept(Throwable throwable) {
                                ToastHelper.showToastShort("删除失败,请稍后重试");
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    @Override
    public void finishLoadMoreData() {

    }

    /**
     * Posts a new comment. Login is checked again here because the dialog can be opened while
     * signed out. Success only shows a pending-review toast; the comment list is not reloaded or
     * appended to.
     */
    private void SendComment(String comment) {
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("登陆后才能评论");
            Intent intent = new Intent();
            intent.setClass(this, UserLoginActivity.class);
            startActivity(intent);
        } else {
            String tempdate = DateUtil.getTempDate();
            HashMap<String, Object> parameter = new HashMap<>();
            // This request builds "apitoken" by hand as the MD5 of the timestamp followed by the
            // app's api token, instead of going through SignUtil.
            parameter.put("apitoken",
                    StringUtil.md5(
                            new StringBuilder().append(tempdate) + MyApplication.getInstance()
                                    .getApitoken()));

            parameter.put("time", tempdate);
            parameter.put("id", newsid + "");
            parameter.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            // The "from" field is fixed at "2" and, like "id", is sent as a string.
            parameter.put("from", 2 + "");
            parameter.put("content", comment);
            RetrofitHelper.getXWMAPI().commentnews(parameter)
                    .compose(this.<BaseInfo>bindToLifecycle())
                    .subscribeOn(
                            io.reactivex.schedulers.Schedulers.io())
                    .observeOn(
                            AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object o) throws Exception {
                                       if (o != null) {

                                           BaseInfo info = (BaseInfo) o;
                                           ToastHelper.showToastShort(info.getStatus() == 1 ? "评论成功，请等待审核" : info.getMessage() + "");
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                public void accept(Throwable throwable) {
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
     * Fetches the next comment page after the last loaded comment. With an empty list no request
     * is made, and the adapter's load-more state is left as is.
     */
    @Override
    public void onLoadMoreRequested() {
        if (mCommentList.size() > 0) {
            String tempdate = DateUtil.getTempDate();
            HashMap<String, Object> parameter = new HashMap<>();
            SignUtil.putSignedParams(
                    new StringBuilder().append(tempdate), parameter, "apitoken", "time", tempdate);

            parameter.put("id", newsid);
            // The cursor is the id of the last comment already in the list, so pages must be
            // appended in order for the next cursor to be correct.
            parameter.put("plid", mCommentList.get(mCommentList.size() - 1).getId());
            if ((MyApplication.getInstance().getCurrentUser()) != null)
                SessionUtil.putSid(parameter, "sid");
            RetrofitHelper.getXWMAPI().getnewscommentmore(parameter)
                    .compose(this.<BaseInfo>bindToLifecycle())
                    .subscribeOn(
                            io.reactivex.schedulers.Schedulers.io())
                    .observeOn(
                            AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object o) throws Exception {
                                       if (o != null) {

                                           CommentList info = (CommentList) o;
                                           if (info.getStatus() == 1 && info.getData() != null) {
                                               // For example, with PAGE_SIZE 5, a page of 3 ends
                                               // load-more permanently, while a page of 5 marks it
                                               // complete so the next scroll can request more.
                                               if (info.getData().size() < PAGE_SIZE) {
                                                   mCommentAdapter.loadMoreEnd();
                                               } else {
                                                   mCommentAdapter.loadMoreComplete();
                                               }
                                               mCommentList.addAll(info.getData());
                                               mCommentAdapter.notifyDataSetChanged();
                                           } else {
                                               // A non-success status or missing data is treated as
                                               // the end of the list.
                                               mCommentAdapter.loadMoreEnd();
                                           }
                                       }
                                       finishLoadMoreData();
                                   }
                               },
                            new Consumer<Throwable>() {
                                public void accept(Throwable throwable) {
                                    // A network error only marks this load complete, so scrolling
                                    // can trigger another attempt.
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
     * Toggles the article like. The type sent is 0 (undo) when mDigg says already liked and 1
     * otherwise. The local flag and button state flip only after the server returns status 1.
     */
    private void StartZan() {

        String tempdate = DateUtil.getTempDate();
        HashMap<String, Object> parameter = new HashMap<>();
        SignUtil.putSignedParams(
                new StringBuilder().append(tempdate), parameter, "apitoken", "time", tempdate);
        parameter.put("id", newsid);
        parameter.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // For example, getDigg() of 1 sends type 0; on success mDigg becomes 0 and the button is
        // unselected.
        parameter.put("type", mDigg.getDigg() == 1 ? 0 : 1);
        RetrofitHelper.getXWMAPI().diggnews(parameter)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(
                        io.reactivex.schedulers.Schedulers.io())
                .observeOn(
                        AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {
                                       BaseInfo info = (BaseInfo) o;
                                       if (info.getStatus() == 1) {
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
                                           ToastHelper.showToastShort(info.getMessage());
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            public void accept(Throwable throwable) {
                                ToastHelper.showToastShort("网络错误，请稍后重试");
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    /**
     * Same toggle as StartZan but for favourites, driven by mDigg.getFav(); the local flag and the
     * news_fav state change only on status 1.
     */
    private void StartCollect() {
        String tempdate = DateUtil.getTempDate();
        HashMap<String, Object> parameter = new HashMap<>();
        SignUtil.putSignedParams(
                new StringBuilder().append(tempdate), parameter, "apitoken", "time", tempdate);
        parameter.put("id", newsid);
        parameter.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        parameter.put("type", mDigg.getFav() == 1 ? 0 : 1);
        RetrofitHelper.getXWMAPI().favoritenews(parameter)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(
                        io.reactivex.schedulers.Schedulers.io())
                .observeOn(
                        AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {

                                       BaseInfo info = (BaseInfo) o;
                                       if (info.getStatus() == 1) {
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
                                           ToastHelper.showToastShort(info.getMessage());
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            public void accept(Throwable throwable) {
                                ToastHelper.showToastShort("网络错误，请稍后重试");
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    /**
     * Toggles a like on a single comment through the comment-info API. On success it updates the
     * comment object's flag and count and redraws just that row's like text and icon through the
     * holder, with no adapter refresh.
     */
    private void StartCommentZan(final BaseViewHolder holder, final CommentList.Comment item) {

        String tempdate = DateUtil.getTempDate();
        HashMap<String, Object> parameter = new HashMap<>();
        SignUtil.putSignedParams(
                new StringBuilder().append(tempdate), parameter, "apitoken", "time", tempdate);
        parameter.put("id", item.getId());
        parameter.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // Like the article toggle, a comment already liked (isdigg 1) sends type 0 and any other
        // value sends type 1.
        parameter.put("type", item.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getLminfolistAPI().diggcomment(parameter)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(
                        io.reactivex.schedulers.Schedulers.io())
                .observeOn(
                        AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {

                                       BaseInfo temp = (BaseInfo) o;
                                       if (temp.getStatus() == 1) {
                                           if (item.getIsdigg() == 1) {

                                               ToastHelper.showToastShort("已取消");
                                               item.setIsdigg(0);
                                               // The count is adjusted locally, for example 8 likes
                                               // becomes 7 on undo or 9 on like, and written into
                                               // the row as text.
                                               item.setDiggs(item.getDiggs() - 1);
                                               Drawable drawable = XWMVodDetailActivity.this.getResources().getDrawable(R.drawable.zan);
                                               // The icon is drawn at half its intrinsic width and
                                               // height; setCompoundDrawables needs these bounds
                                               // set or the drawable would not be sized.
                                               drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
                                               ((TextView) (holder.getView(R.id.tv_like_count))).setCompoundDrawables(drawable, null, null, null);
                                               holder.setText(R.id.tv_like_count, item.getDiggs() + "");

                                           } else {

                                               ToastHelper.showToastShort("点赞成功");
                                               item.setIsdigg(1);
                                               item.setDiggs(item.getDiggs() + 1);
                                               Drawable drawable = XWMVodDetailActivity.this.getResources().getDrawable(R.drawable.zan_nor);
                                               drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
                                               ((TextView) (holder.getView(R.id.tv_like_count))).setCompoundDrawables(drawable, null, null, null);
                                               holder.setText(R.id.tv_like_count, item.getDiggs() + "");
                                           }
                                       } else {

                                           ToastHelper.showToastShort(temp.getMessage());
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            public void accept(Throwable throwable) {
                                ToastHelper.showToastShort("网络错误，请稍后重试");
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }
}
