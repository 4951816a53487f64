/*
 * Shows one item's detail page: a header view with the item's content, a paged comment list under
 * it, and a bottom bar for commenting, liking, favoriting and sharing. initViews reads the item id
 * from the intent and calls loadData, which sends up to three signed requests: detail, view
 * record, and the logged-in user's like/favorite state. A successful detail response fills the
 * header and then triggers loadCommentData, which replaces the comment list and may scroll to the
 * first comment. Further pages are appended by onLoadMoreRequested, keyed on the last comment's
 * id. Like and favorite read the shared mDigg state to choose the request type and flip it after
 * the server accepts.
 */
package com.smart.core.newlife;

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
import com.smart.core.creditshop.ApiSigner;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.cmsdata.model.v1_1.Digginfo;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CommentDialog;
import com.smart.core.widget.PowerfulRecyclerView;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.UserLoginActivity;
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

public class NewLifeInfoActivity extends RxBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

  /**
   * A load-more page shorter than this ends paging. For example, 3 comments returned (3 < 5) calls
   * loadMoreEnd, while 5 returned calls loadMoreComplete so another page can be requested.
   */
  private static final int PAGE_SIZE = 5;

  @BindView(R.id.rv_comment) public PowerfulRecyclerView mRvComment;
  /**
   * Built in initViews over mCommentList and given the header view. Callbacks refresh it with
   * notifyDataSetChanged after changing the list.
   */
  private CommentAdapter mCommentAdapter;
  /**
   * The same list instance is handed to the adapter, so it is only cleared, added to or removed
   * from in place. Replacing the reference would detach it from the adapter.
   */
  private List<CommentList.Comment> mCommentList = new ArrayList<>();
  @BindView(R.id.back) public View iv_back;
  @BindView(R.id.share_empt) public View share_empt;
  @BindView(R.id.news_share) public ImageView news_share;
  @BindView(R.id.news_fav) public ImageView news_fav;
  @BindView(R.id.news_digg) public ImageView news_digg;
  /**
   * The current user's like and favorite flags, set from the getsideuserinfo response. It stays
   * null until that response arrives, and it is never requested without a logged-in user, so like
   * and favorite clicks do nothing while it is null.
   */
  private Digginfo.Digg mDigg;
  /**
   * Wraps mFlContent and swaps in the loading or retry layouts. The retry page is shown when the
   * detail request fails.
   */
  public StateView stateView;

  /**
   * Added as the adapter header, so it sits at list position 0 and the first comment is at
   * position 1. Its mdetail field is null until the detail response is applied.
   */
  private NewLifeDetailHeaderView mHeaderView;
  @BindView(R.id.fl_content) public FrameLayout mFlContent;
  @BindView(R.id.tv_comment_count) public TextView mTvCommentCount;
  /**
   * Stays -1 when the intent carries no "send_int" extra. It is sent as the item id in every
   * item-level request.
   */
  private int newsid = -1;
  /**
   * When true, every completed comment load scrolls the list to the first comment.
   */
  private boolean GotoComment = false;

  @Override
  public int getLayoutId() {
    return R.layout.activity_new_life_info;
  }

  @Override
  public void initToolBar() {

  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    newsid = getIntent().getExtras().getInt("send_int", -1);
    GotoComment = getIntent().getBooleanExtra("send_boolean", false);
    // The requests finish later through the main-thread scheduler. Their callbacks therefore run
    // after this method returns, by which time stateView and mCommentAdapter are set up.
    loadData();
    stateView = StateView.inject(mFlContent);
    stateView.setLoadingResource(R.layout.page_loading);
    stateView.setRetryResource(R.layout.page_net_error);
    // The listener's three callbacks do the following: like a comment (login required), open the
    // reply dialog, and confirm then delete a comment.
    mCommentAdapter =
        new CommentAdapter(this, R.layout.item_comment, mCommentList, new CommentAdapter.MyItemClickListener() {
          @Override public void onItemClick(BaseViewHolder helper, CommentList.Comment comment) {
            // Without a logged-in user, StartCommentZan would fail when reading the user's sid, so
            // the user is sent to the login screen instead.
            if (MyApplication.getInstance().getCurrentUser() == null) {
              ToastHelper.showToastShort("登陆后才能点赞");
              Intent intent = new Intent();
              intent.setClass(NewLifeInfoActivity.this, UserLoginActivity.class);
              startActivity(intent);
            } else {
              if (mCommentList != null) {
                dispatchCommentZan(NewLifeInfoActivity.this, helper, comment);
              }
            }
          }

          @Override public void onItemClick(CommentList.Comment comment) {
            ReplyDialogFragment.newInstance(comment)
                .show(getSupportFragmentManager(), "ReplyDialogFragment");
          }

          @Override public void onDeleteClick(BaseViewHolder helper, CommentList.Comment comment) {
            new AlertDialog.Builder(NewLifeInfoActivity.this).setMessage("确认删除此条评论吗？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                  @Override public void onClick(DialogInterface dialog, int which) {

                    dispatchRemove(NewLifeInfoActivity.this, comment);
                  }
                })
                .setNegativeButton("取消", null)
                .show();
          }
        });
    mRvComment.setAdapter(mCommentAdapter);
    mHeaderView = new NewLifeDetailHeaderView(this);
    // Must come after setAdapter and before setHeaderAndEmpty. Together these make the no-comment
    // placeholder appear below the header instead of replacing it.
    mCommentAdapter.addHeaderView(mHeaderView);
    mCommentAdapter.setEnableLoadMore(true);
    // BaseQuickAdapter calls onLoadMoreRequested when the list is scrolled to its end.
    mCommentAdapter.setOnLoadMoreListener(this, mRvComment);
    mCommentAdapter.setEmptyView(R.layout.pager_no_comment);
    mCommentAdapter.setHeaderAndEmpty(true);
    mCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The click position is used directly as an index into mCommentList.
        ReplyDialogFragment.newInstance(mCommentList.get(position))
            .show(getSupportFragmentManager(), "ReplyDialogFragment");
      }
    });
    stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
      @Override public void onRetryClick() {
        // Retry re-runs only the comment request, through the same static helper the detail
        // callback uses.
        dispatchLoadComments(NewLifeInfoActivity.this);
      }
    });
    iv_back.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The back view just closes the activity. No result is set.
        finish();
      }
    });
  }

  @Override public void loadData() {
    String time = DateUtil.getTempDate();

    HashMap<String, Object> bodys = new HashMap<>();
    // Fills the timestamp-based signed entries under the key names passed in. The item id is then
    // added beside them.
    SignUtil.putSignedParams(new StringBuilder().append(time), bodys, "apitoken", "time", time);
    bodys.put("id", newsid);

    RetrofitHelper.getLifeAPI()
        .getdetail(bodys)
        .compose(bindToLifecycle())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Object>() {
          @Override public void accept(Object response) throws Exception {
            if (response != null) {
              // getdetail yields Object, so this cast fixes the response type expected from that
              // endpoint.
              NewLifeDetail detail = (NewLifeDetail) response;
              if (detail.getData() != null) {
                getHeaderView(NewLifeInfoActivity.this).setDetail(detail.getData());
                // Comments are requested only after the detail has data. A detail with no data
                // never loads the comment list.
                dispatchLoadComments(NewLifeInfoActivity.this);
              }

              // The reply count badge is shown only for a non-zero count. For example, 0 hides it
              // and 12 shows "12".
              if (detail.getData().getReplys() != 0) {
                mTvCommentCount.setText(detail.getData().getReplys() + "");
                mTvCommentCount.setVisibility(View.VISIBLE);
              } else {
                mTvCommentCount.setVisibility(View.GONE);
              }
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable error) throws Exception {
            stateView.showRetry();
          }
        }, new Action() {
          @Override public void run() throws Exception {

          }
        });
    // Second request: sends the item id, plus the session sid when putParamAndGetUser returns a
    // user. Its response and errors are ignored.
    String time2 = DateUtil.getTempDate();

    HashMap<String, Object> bodys2 = new HashMap<>();
    SignUtil.putSignedParams(new StringBuilder().append(time2), bodys2, "apitoken", "time", time2);
    if (UserParamHelper.putParamAndGetUser(newsid, bodys2, "id") != null) {
      SessionUtil.putSid(bodys2, "sid");
    }

    RetrofitHelper.getLifeAPI()
        .viewside(bodys2)
        .compose(bindToLifecycle())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Object>() {
          @Override public void accept(Object response) throws Exception {

          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable error) throws Exception {

          }
        }, new Action() {
          @Override public void run() throws Exception {

          }
        });
    // The like/favorite state exists only for a logged-in user. Otherwise mDigg stays null and the
    // two bottom icons keep their default selected state.
    if (MyApplication.getInstance().getCurrentUser() != null) {
      String time3 = DateUtil.getTempDate();

      HashMap<String, Object> bodys3 = new HashMap<>();
      SignUtil.putSignedParams(new StringBuilder().append(time3), bodys3, "apitoken", "time", time3);
      bodys3.put("id", newsid);
      bodys3.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

      RetrofitHelper.getLifeAPI()
          .getsideuserinfo(bodys3)
          .compose(bindToLifecycle())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Object>() {
            @Override public void accept(Object response) throws Exception {
              if (response != null) {
                Digginfo diggInfo = (Digginfo) response;
                if (diggInfo.getData() != null) {
                  setDiggInfo(NewLifeInfoActivity.this, diggInfo.getData());
                  // A value of 1 means already liked (or favorited, below). Any other value leaves
                  // the icon unselected.
                  if (diggInfo.getData().getDigg() == 1) {
                    news_digg.setSelected(true);
                  } else {
                    news_digg.setSelected(false);
                  }
                  if (diggInfo.getData().getFav() == 1) {
                    news_fav.setSelected(true);
                  } else {
                    news_fav.setSelected(false);
                  }
                }
              }
            }
          }, new Consumer<Throwable>() {
            @Override public void accept(Throwable error) throws Exception {

            }
          }, new Action() {
            @Override public void run() throws Exception {

            }
          });
    }
  }

  /**
   * Loads the first comment page for newsid. Each call replaces the list instead of appending, so
   * repeated loads do not duplicate entries.
   */
  private void loadCommentData() {

    String time = DateUtil.getTempDate();

    HashMap<String, Object> bodys = new HashMap<>();
    SignUtil.putSignedParams(new StringBuilder().append(time), bodys, "apitoken", "time", time);
    if (UserParamHelper.putParamAndGetUser(newsid, bodys, "id") != null) {
      SessionUtil.putSid(bodys, "sid");
    }

    RetrofitHelper.getLifeAPI()
        .getsidecomment(bodys)
        .compose(bindToLifecycle())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Object>() {
          @Override public void accept(Object response) throws Exception {
            if (response != null) {
              CommentList commentinfo = (CommentList) response;
              // A status other than 1, or missing data, empties the list so the empty view shows.
              // A failed request leaves the list as it was and skips finishLoadData.
              if (commentinfo.getStatus() == 1 && commentinfo.getData() != null) {
                getCommentList(NewLifeInfoActivity.this).clear();
                getCommentList(NewLifeInfoActivity.this).addAll(commentinfo.getData());
              } else {
                getCommentList(NewLifeInfoActivity.this).clear();
              }
            }

            // Runs even when the response is null, so the adapter is refreshed and the
            // scroll-to-comment step is attempted after every successful reply.
            getCommentAdapter(NewLifeInfoActivity.this).notifyDataSetChanged();
            finishLoadData();
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable error) throws Exception {
          }
        }, new Action() {
          @Override public void run() throws Exception {

          }
        });
  }

  /**
   * Called after each comment load. With GotoComment set, it smooth-scrolls to position 1, the
   * first comment after the header.
   */
  @Override public void finishLoadData() {

    //  滑动到头部之后的第一条评论
    if (GotoComment) {
      LinearSmoothScroller scroller = new LinearSmoothScroller(this) {

        @Override public int getVerticalSnapPreference() {
          // SNAP_TO_START aligns the target item's top with the list's top, instead of scrolling
          // only until it is visible.
          return LinearSmoothScroller.SNAP_TO_START;
        }
      };
      scroller.setTargetPosition(1);
      mRvComment.getLayoutManager().startSmoothScroll(scroller);

    }
  }

  @Override public void finishLoadMoreData() {

  }

  @OnClick({
      R.id.tv_comment, R.id.news_fav, R.id.news_digg, R.id.news_share, R.id.fl_comment_icon
  }) public void onViewClicked(View view) {
    Intent intent;
    switch (view.getId()) {
      case R.id.fl_comment_icon:
        // Toggles between detail and comments. If only position 0 is visible (the header fills the
        // screen, first == last == 0), it jumps to the first comment. Otherwise, for example first
        // 0 and last 3, it returns to the top.
        RecyclerView.LayoutManager manager = mRvComment.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
          LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
          int first = layoutManager.findFirstVisibleItemPosition();
          int last = layoutManager.findLastVisibleItemPosition();
          if (first == 0 && last == 0) {
            //  是头部的位置
            mRvComment.scrollToPosition(1);
          } else {
            mRvComment.scrollToPosition(0);
          }
        }
        break;
      case R.id.tv_comment://评论
        // A missing detail is treated as comments being closed. No dialog is offered.
        if(mHeaderView==null||mHeaderView.mdetail==null){
          ToastHelper.showToastShort("已关闭评论");
        }else {
          new CommentDialog("优质评论将会被优先展示", new CommentDialog.SendListener() {
            @Override public void sendComment(String inputText) {
              // The dialog's text goes through the static helper to SendComment, which checks
              // login again.
              dispatchSendComment(NewLifeInfoActivity.this, inputText);
            }
          }).show(getSupportFragmentManager(), "comment");
        }
        break;
      case R.id.news_digg://点赞
        if (MyApplication.getInstance().getCurrentUser() == null) {
          ToastHelper.showToastShort("登陆后才能点赞");
          intent = new Intent();
          intent.setClass(NewLifeInfoActivity.this, UserLoginActivity.class);
          startActivity(intent);
        } else {
          // Liking needs the loaded detail and the loaded like state. Without either, the tap is
          // silently ignored.
          if (mHeaderView != null &&mHeaderView.mdetail != null &&getDiggInfo(this) != null) {
            StartZan();
          }
        }
        break;
      case R.id.news_fav://收藏

        if (MyApplication.getInstance().getCurrentUser() == null) {
          ToastHelper.showToastShort("登陆后才能收藏");
          intent = new Intent();
          intent.setClass(NewLifeInfoActivity.this, UserLoginActivity.class);
          startActivity(intent);
        } else {
          // Same preconditions as liking. The favorite toggle also reads its current value from
          // mDigg.
          if (mHeaderView != null &&mHeaderView.mdetail != null &&getDiggInfo(this) != null) {
            StartCollect();
          }
        }
        break;
      case R.id.news_share://分享
        if (mHeaderView != null &&mHeaderView.mdetail != null) {
          // The first image URL and the header's cached bitmap are shared only when the detail has
          // images and the bitmap is ready. Otherwise an empty image URL and a null bitmap are
          // passed.
          if (mHeaderView.mdetail.getImgs() != null &&mHeaderView.mdetail.getImgs().size() > 0
              && mHeaderView.ImageCacheAsyncTask.getBmp() != null) {
            // The share link is a fixed prefix with the item id appended.
            mHeaderView.myshare.showShareDialog(mHeaderView.mdetail.getTitle(),
                new StringBuilder().append("http://www.news-portal.example/Show/news?infoid=/show/newside?id=").append(mHeaderView.mdetail.getId()).toString(), (String) mHeaderView.mdetail.getImgs().get(0),
                mHeaderView.mdetail.getDescription(), mHeaderView.ImageCacheAsyncTask.getBmp(), mHeaderView.mdetail.getId());
          } else {
            mHeaderView.myshare.showShareDialog(mHeaderView.mdetail.getTitle(),
                new StringBuilder().append("http://www.news-portal.example/Show/news?infoid=/show/newside?id=").append(mHeaderView.mdetail.getId()).toString(),
                "", mHeaderView.mdetail.getDescription(), null, mHeaderView.mdetail.getId());
          }
        }
        break;
    }
  }

  //点赞
  private void StartZan() {
    String time = DateUtil.getTempDate();

    HashMap<String, Object> bodys = new HashMap<>();
    SignUtil.putSignedParams(new StringBuilder().append(time), bodys, "apitoken", "time", time);
    bodys.put("id", newsid);
    bodys.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
    // The request type is the opposite of the current state. Digg 1 sends 0 to cancel, and
    // anything else sends 1 to like.
    bodys.put("type", getDiggInfo(this).getDigg() == 1 ? 0 : 1);

    RetrofitHelper.getLifeAPI()
        .diggside(bodys)
        .compose(bindToLifecycle())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Object>() {
          @Override public void accept(Object response) throws Exception {
            if (response != null) {
              BaseInfo baseinfo = (BaseInfo) response;
              if (baseinfo.getStatus() == 1) {
                // The local flag and icon change only after a status-1 reply, and they flip based
                // on the value at that moment. A failed request leaves both untouched.
                if (getDiggInfo(NewLifeInfoActivity.this).getDigg() == 1) {
                  ToastHelper.showToastShort("已取消");
                  getDiggInfo(NewLifeInfoActivity.this).setDigg(0);
                  news_digg.setSelected(false);
                } else {
                  ToastHelper.showToastShort("点赞成功");
                  getDiggInfo(NewLifeInfoActivity.this).setDigg(1);
                  news_digg.setSelected(true);
                }
              } else {
                // Any non-1 status shows the server's message and changes nothing locally.
                ToastHelper.showToastShort(baseinfo.getMessage());
              }
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable error) throws Exception {
            ToastHelper.showToastShort("网络错误，请稍后重试");
          }
        }, new Action() {
          @Override public void run() throws Exception {

          }
        });
  }

  //评论点赞
  private void StartCommentZan(final BaseViewHolder viewHolder, final CommentList.Comment item) {
    // Likes a single comment, not the item. It uses the comment's own id and isdigg flag and a
    // different API than item likes.
    String time = DateUtil.getTempDate();

    HashMap<String, Object> bodys = new HashMap<>();
    SignUtil.putSignedParams(new StringBuilder().append(time), bodys, "apitoken", "time", time);
    bodys.put("id", item.getId());
    bodys.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
    bodys.put("type", item.getIsdigg() == 1 ? 0 : 1);

    RetrofitHelper.getLminfolistAPI()
        .diggcomment(bodys)
        .compose(bindToLifecycle())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Object>() {
          @Override public void accept(Object response) throws Exception {
            if (response != null) {
              BaseInfo baseinfo = (BaseInfo) response;
              if (baseinfo.getStatus() == 1) {
                if (item.getIsdigg() == 1) {
                  ToastHelper.showToastShort("已取消");
                  item.setIsdigg(0);
                  // The count is adjusted locally by one instead of being refetched. For example,
                  // 7 likes becomes 6 on cancel and 8 on a new like.
                  item.setDiggs(item.getDiggs() - 1);

                  Drawable drawable_edit2 = getResources().getDrawable(R.drawable.zan);
                  // setCompoundDrawables draws using the drawable's bounds, so they must be set
                  // here. Half the intrinsic size is used, for example a 48x48 icon is drawn at
                  // 24x24.
                  drawable_edit2.setBounds(0, 0, (int) (drawable_edit2.getIntrinsicWidth() * 0.5),
                      (int) (drawable_edit2.getIntrinsicHeight() * 0.5));
                  ((TextView) viewHolder.getView(R.id.tv_like_count)).setCompoundDrawables(
                      drawable_edit2, null, null, null);
                  // Only the clicked row's holder is updated, without notifying the adapter, so
                  // the rest of the list keeps its state.
                  viewHolder.setText(R.id.tv_like_count, item.getDiggs() + "");
                } else {
                  ToastHelper.showToastShort("点赞成功");
                  item.setIsdigg(1);
                  item.setDiggs(item.getDiggs() + 1);

                  // Same resizing as the cancel branch, with the other icon for the liked state.
                  Drawable drawable_edit2 = getResources().getDrawable(R.drawable.zan_nor);
                  drawable_edit2.setBounds(0, 0, (int) (drawable_edit2.getIntrinsicWidth() * 0.5),
                      (int) (drawable_edit2.getIntrinsicHeight() * 0.5));
                  ((TextView) viewHolder.getView(R.id.tv_like_count)).setCompoundDrawables(
                      drawable_edit2, null, null, null);
                  viewHolder.setText(R.id.tv_like_count, item.getDiggs() + "");
                }
              } else {
                // The comment's flags and the row stay unchanged when the server rejects the
                // request.
                ToastHelper.showToastShort(baseinfo.getMessage());
              }
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable error) throws Exception {
            ToastHelper.showToastShort("网络错误，请稍后重试");
          }
        }, new Action() {
          @Override public void run() throws Exception {

          }
        });
  }

  //收藏
  private void StartCollect() {
    String time = DateUtil.getTempDate();

    HashMap<String, Object> bodys = new HashMap<>();
    SignUtil.putSignedParams(new StringBuilder().append(time), bodys, "apitoken", "time", time);
    bodys.put("id", newsid);
    bodys.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
    // Same toggle rule as liking, using the fav flag. Fav 1 sends 0 to remove, and anything else
    // sends 1 to add.
    bodys.put("type", getDiggInfo(this).getFav() == 1 ? 0 : 1);

    RetrofitHelper.getLifeAPI()
        .favoriteside(bodys)
        .compose(bindToLifecycle())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Object>() {
          @Override public void accept(Object response) throws Exception {
            if (response != null) {
              BaseInfo baseinfo = (BaseInfo) response;
              if (baseinfo.getStatus() == 1) {
                // As with likes, the flag and icon flip only after a status-1 reply.
                if (getDiggInfo(NewLifeInfoActivity.this).getFav() == 1) {
                  ToastHelper.showToastShort("已取消");
                  getDiggInfo(NewLifeInfoActivity.this).setFav(0);
                  news_fav.setSelected(false);
                } else {
                  ToastHelper.showToastShort("收藏成功");
                  getDiggInfo(NewLifeInfoActivity.this).setFav(1);
                  news_fav.setSelected(true);
                }
              } else {
                ToastHelper.showToastShort(baseinfo.getMessage());
              }
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable error) throws Exception {
            ToastHelper.showToastShort("网络错误，请稍后重试");
          }
        }, new Action() {
          @Override public void run() throws Exception {

          }
        });
  }

  //发表评论
  private void SendComment(String inputText) {
    // Checked again here because this method is reached from the comment dialog callback,
    // independently of the bar's own checks.
    if (MyApplication.getInstance().getCurrentUser() == null) {
      ToastHelper.showToastShort("登陆后才能评论");
      Intent intent = new Intent();
      intent.setClass(NewLifeInfoActivity.this, UserLoginActivity.class);
      startActivity(intent);
    } else {
      String time = DateUtil.getTempDate();

      HashMap<String, Object> bodys = new HashMap<>();
      // Signs the request inline: apitoken is the MD5 of the timestamp followed by the
      // application's apitoken. Id and from are sent as strings here.
      bodys.put("apitoken", StringUtil.md5(new StringBuilder().append(time).append(MyApplication.getInstance().getApitoken()).toString()));
      bodys.put("time", time);
      bodys.put("id", newsid + "");
      bodys.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
      bodys.put("from", 2 + "");
      bodys.put("content", inputText);

      RetrofitHelper.getLifeAPI()
          .commentside(bodys)
          .compose(bindToLifecycle())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Object>() {
            @Override public void accept(Object response) throws Exception {
              if (response != null) {
                BaseInfo baseinfo = (BaseInfo) response;
                if (baseinfo.getStatus() == 1) {
                  // On success the list is not reloaded. The toast tells the user the comment
                  // awaits review.
                  ToastHelper.showToastShort("评论成功，请等待审核");
                } else {
                  ToastHelper.showToastShort(baseinfo.getMessage() + "");
                }
              }
            }
          }, new Consumer<Throwable>() {
            @Override public void accept(Throwable error) throws Exception {
              ToastHelper.showToastShort("评论失败，请稍后重试");
            }
          }, new Action() {
            @Override public void run() throws Exception {

            }
          });
    }
  }

  /**
   * Deletes one comment after the confirm dialog.
   */
  private void startRemove(final CommentList.Comment comment) {
    String time = DateUtil.getTempDate();
    HashMap<String, Object> bodys = new HashMap<>();
    // signRequest receives the map and the timestamp, and its return value is stored under "sid".
    bodys.put("sid", ApiSigner.signRequest(new StringBuilder().append(time), bodys, "apitoken", "time", time));
    bodys.put("id", comment.getId());

    RetrofitHelper.UpdateuserAPI()
        .deletecomment(bodys)
        .compose(bindToLifecycle())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Object>() {
          @Override public void accept(Object response) throws Exception {
            if (response != null) {
              BaseInfo baseinfo = (BaseInfo) response;
              if (baseinfo.getStatus() == 1) {
                ToastHelper.showToastShort("删除成功");
                // The comment object is removed from the list, matched by equals, followed by a
                // full adapter refresh. A rejected or failed request keeps it in the list.
                getCommentList(NewLifeInfoActivity.this).remove(comment);
                getCommentAdapter(NewLifeInfoActivity.this).notifyDataSetChanged();
              } else {
                ToastHelper.showToastShort(baseinfo.getMessage());
              }
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable error) throws Exception {
            ToastHelper.showToastShort("删除失败,请稍后重试");
          }
        }, new Action() {
          @Override public void run() throws Exception {
          }
        });
  }

  /**
   * Fetches the next page using the id of the last loaded comment as the cursor. It does nothing
   * when the list is empty, so there is no cursor to page from.
   */
  @Override public void onLoadMoreRequested() {
    if (mCommentList.size() >0) {
      String time = DateUtil.getTempDate();

      HashMap<String, Object> bodys = new HashMap<>();
      SignUtil.putSignedParams(new StringBuilder().append(time), bodys, "apitoken", "time", time);
      bodys.put("id", newsid);
      bodys.put("plid", mCommentList.get(mCommentList.size() - 1).getId());

      if (MyApplication.getInstance().getCurrentUser() != null) {
        // The session sid is added only for a logged-in user. Anonymous users still get pages.
        SessionUtil.putSid(bodys, "sid");
      }

      RetrofitHelper.getLifeAPI()
          .getsidecommentmore(bodys)
          .compose(bindToLifecycle())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Object>() {
            @Override public void accept(Object response) throws Exception {
              if (response !=null){
                CommentList commentListInfo = (CommentList) response;
                if (commentListInfo.getStatus() == 1 && commentListInfo.getData() != null) {
                  // The adapter's load-more state is settled before the new rows are appended. A
                  // short page marks the end so the listener stops firing.
                  if (commentListInfo.getData().size() < PAGE_SIZE) {
                    //把评论结束
                    getCommentAdapter(NewLifeInfoActivity.this).loadMoreEnd();
                  } else {
                    getCommentAdapter(NewLifeInfoActivity.this).loadMoreComplete();
                  }
                  getCommentList(NewLifeInfoActivity.this).addAll(commentListInfo.getData());
                  getCommentAdapter(NewLifeInfoActivity.this).notifyDataSetChanged();
                } else {
                  // A status other than 1 or missing data is treated as the end of the comments.
                  getCommentAdapter(NewLifeInfoActivity.this).loadMoreEnd();
                }
              }
              finishLoadMoreData();
            }
          }, new Consumer<Throwable>() {
            @Override public void accept(Throwable error) throws Exception {
              // After a failed request the load-more state is reset to complete, so scrolling to
              // the end again retries the same cursor.
              getCommentAdapter(NewLifeInfoActivity.this).loadMoreComplete();
            }
          }, new Action() {
            @Override public void run() throws Exception {

            }
          });
    }
  }

  /**
   * The static helpers below let anonymous callbacks reach this activity's private members through
   * an explicit activity reference.
   */
  public static void dispatchLoadComments(NewLifeInfoActivity activity) {
    activity.loadCommentData();
  }

  public static CommentAdapter getCommentAdapter(NewLifeInfoActivity activity) {
    return activity.mCommentAdapter;
  }

  /**
   * Returns the same list backing the adapter, untyped. Callers change it in place and then notify
   * the adapter.
   */
  public static List getCommentList(NewLifeInfoActivity activity) {
    return activity.mCommentList;
  }

  public static NewLifeDetailHeaderView getHeaderView(NewLifeInfoActivity activity) {
    return activity.mHeaderView;
  }

  public static void dispatchCommentZan(NewLifeInfoActivity activity, BaseViewHolder helper,
      CommentList.Comment comment) {
    activity.StartCommentZan(helper, comment);
  }

  public static Digginfo.Digg getDiggInfo(NewLifeInfoActivity activity) {
    return activity.mDigg;
  }

  /**
   * Stores the state read by the like and favorite handlers, and returns the value just assigned.
   */
  public static Digginfo.Digg setDiggInfo(NewLifeInfoActivity activity, Digginfo.Digg diggInfo) {
    return activity.mDigg = diggInfo;
  }

  public static void dispatchSendComment(NewLifeInfoActivity activity, String inputText) {
    activity.SendComment(inputText);
  }

  public static void dispatchRemove(NewLifeInfoActivity activity, CommentList.Comment comment) {
    activity.startRemove(comment);
  }
}
