/*
 * Connects XWMVodDetailActivity's video, comment and toolbar views to its fields by resource id.
 * It gives five views debouncing click listeners that all forward to the activity's onViewClicked.
 * The clickable views are kept in this object's own fields so that unbind can detach their
 * listeners after the activity's references are cleared. The constructor must run before the
 * activity reads the fields, and unbind may run only once.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.core.widget.PowerfulRecyclerView;
import com.smart.daozheng.R;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

public class XWMVodDetailActivity_ViewBinding implements Unbinder {
  private XWMVodDetailActivity target;

  /**
   * These five references exist only so unbind can remove the listeners. Three of the views
   * (fl_comment_icon, tv_comment, news_share) have no field in the activity at all.
   */
  private View newsDiggView;

  private View newsFavView;

  private View flCommentIconView;

  private View tvCommentView;

  private View newsShareView;

  @UiThread
  public XWMVodDetailActivity_ViewBinding(XWMVodDetailActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XWMVodDetailActivity_ViewBinding(final XWMVodDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mRvComment'", PowerfulRecyclerView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mPlayerView'", IJKPlayerView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    // Each required lookup throws if the id is missing from source; the description names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.news_digg, "field 'news_digg' and method 'onViewClicked'");
    // castView checks the found view is an ImageView before assigning it, failing with the same
    // descriptive message otherwise.
    target.news_digg = Utils.castView(view, R.id.news_digg, "field 'news_digg'", ImageView.class);
    newsDiggView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener forwards the clicked view, so onViewClicked must tell the five sources
        // apart by the view's id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_fav, "field 'news_fav' and method 'onViewClicked'");
    target.news_fav = Utils.castView(view, R.id.news_fav, "field 'news_fav'", ImageView.class);
    newsFavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Only the click handler is wired here; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.fl_comment_icon, "method 'onViewClicked'");
    flCommentIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onViewClicked'");
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_share, "method 'onViewClicked'");
    newsShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XWMVodDetailActivity target = this.target;
    // Reading and nulling target first makes a repeated unbind fail fast with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlContent = null;
    target.mRvComment = null;
    target.iv_back = null;
    target.mPlayerView = null;
    target.mTvCommentCount = null;
    target.news_digg = null;
    target.news_fav = null;

    // Each listener holds the activity as its final captured target, so removing them stops these
    // views from reaching it after unbind.
    newsDiggView.setOnClickListener(null);
    newsDiggView = null;
    newsFavView.setOnClickListener(null);
    newsFavView = null;
    flCommentIconView.setOnClickListener(null);
    flCommentIconView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    newsShareView.setOnClickListener(null);
    newsShareView = null;
  }
}
