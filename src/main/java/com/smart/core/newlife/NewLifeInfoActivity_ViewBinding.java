/*
 * Binds NewLifeInfoActivity's content, comment list, back, count and action views from a root view
 * and routes clicks on five views to the activity's onViewClicked. The one-argument constructor
 * uses the window's decor view as the root. Each clicked view is kept in its own field so unbind
 * can remove its listener; unbind also clears the activity fields and throws if bindings were
 * already cleared.
 */
package com.smart.core.newlife;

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

public class NewLifeInfoActivity_ViewBinding implements Unbinder {
  private NewLifeInfoActivity target;

  /**
   * Held only so unbind can detach the listener; the same goes for the four fields below.
   */
  private View newsDiggClick;

  private View newsFavClick;

  private View newsShareClick;

  private View flCommentIconClick;

  private View tvCommentClick;

  @UiThread
  public NewLifeInfoActivity_ViewBinding(NewLifeInfoActivity target) {
    // Binding from the decor view needs the activity's content set first, or the required lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewLifeInfoActivity_ViewBinding(final NewLifeInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mRvComment'", PowerfulRecyclerView.class);
    target.iv_back = Utils.findRequiredView(source, R.id.back, "field 'iv_back'");
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    // The description names both the field and the method, so a failed lookup reports each use of
    // this view.
    view = Utils.findRequiredView(source, R.id.news_digg, "field 'news_digg' and method 'onViewClicked'");
    target.news_digg = Utils.castView(view, R.id.news_digg, "field 'news_digg'", ImageView.class);
    this.newsDiggClick = view;
    // DebouncingOnClickListener drops repeated clicks until the main thread re-enables it, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same method; the clicked view passed in is what tells the
        // sources apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_fav, "field 'news_fav' and method 'onViewClicked'");
    target.news_fav = Utils.castView(view, R.id.news_fav, "field 'news_fav'", ImageView.class);
    this.newsFavClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // share_empt is bound but gets no listener.
    target.share_empt = Utils.findRequiredView(source, R.id.share_empt, "field 'share_empt'");
    view = Utils.findRequiredView(source, R.id.news_share, "field 'news_share' and method 'onViewClicked'");
    target.news_share = Utils.castView(view, R.id.news_share, "field 'news_share'", ImageView.class);
    this.newsShareClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // fl_comment_icon and tv_comment get listeners only, with no activity field.
    view = Utils.findRequiredView(source, R.id.fl_comment_icon, "method 'onViewClicked'");
    this.flCommentIconClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onViewClicked'");
    this.tvCommentClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewLifeInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind fail at the check above instead of touching
    // released views.
    this.target = null;

    target.mFlContent = null;
    target.mRvComment = null;
    target.iv_back = null;
    target.mTvCommentCount = null;
    target.news_digg = null;
    target.news_fav = null;
    target.share_empt = null;
    target.news_share = null;

    // Each listener captures the activity, so removing them drops those references; the stored
    // views allow this after the activity fields are nulled.
    newsDiggClick.setOnClickListener(null);
    newsDiggClick = null;
    newsFavClick.setOnClickListener(null);
    newsFavClick = null;
    newsShareClick.setOnClickListener(null);
    newsShareClick = null;
    flCommentIconClick.setOnClickListener(null);
    flCommentIconClick = null;
    tvCommentClick.setOnClickListener(null);
    tvCommentClick = null;
  }
}
