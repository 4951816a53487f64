/*
 * Binds the article content area, comment list, back view, comment counter and three action icons
 * to the activity's fields, and routes clicks from five views to the activity's onViewClicked
 * through ButterKnife's debouncing listeners. Each clickable view is also kept in a field of this
 * binding, so unbind can detach its listener even when the activity has no field for it.
 * Construction binds fields and listeners together, and one later call to unbind clears both; a
 * second unbind throws.
 */
package com.smart.daozheng.activity;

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

public class LifeInfoActivity_ViewBinding implements Unbinder {
  private LifeInfoActivity target;

  /**
   * These five fields exist only so unbind can remove listeners; the comment text and comment icon
   * have no matching field on the activity.
   */
  private View tvCommentView;
  private View newsDiggView;
  private View newsFavView;
  private View newsShareView;
  private View flCommentIconView;

  @UiThread
  public LifeInfoActivity_ViewBinding( LifeInfoActivity target ) {
    this( target, target.getWindow( ).getDecorView( ) );
  }

  @UiThread
  public LifeInfoActivity_ViewBinding( final LifeInfoActivity target, View source ) {
    this.target = target;

    target.mFlContent = Utils.findRequiredViewAsType( source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class );
    target.mRvComment = Utils.findRequiredViewAsType( source, R.id.rv_comment, "field 'mRvComment'", PowerfulRecyclerView.class);
    target.iv_back = Utils.findRequiredView(source, R.id.back, "field 'iv_back'");
    target.mTvCommentCount = Utils.findRequiredViewAsType( source, R.id.tv_comment_count, "field 'mTvCommentCount'",
            TextView.class);
    View view;
    // The message names both the field and the method, so an exception for a missing id tells
    // which binding needed it.
    view = Utils.findRequiredView(source, R.id.news_digg, "field 'news_digg' and method 'onViewClicked'");
    // castView checks that the already-found view is an ImageView and throws with the field name
    // if it is not.
    target.news_digg = Utils.castView(view, R.id.news_digg, "field 'news_digg'", ImageView.class);
    newsDiggView = view;
    // A DebouncingOnClickListener ignores further clicks until the main thread re-enables
    // clicking, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All five listeners call the same method, so the activity must tell them apart from the
        // clicked view it receives.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_fav, "field 'news_fav' and method 'onViewClicked'");
    target.news_fav = Utils.castView(view, R.id.news_fav, "field 'news_fav'", ImageView.class);
    newsFavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.share_empt = Utils.findRequiredView(source ,R.id.share_empt, "field 'share_empt'");
    view = Utils.findRequiredView(source, R.id.news_share, "field 'news_share' and method 'onViewClicked'");
    target.news_share = Utils.castView(view, R.id.news_share, "field 'news_share'", ImageView.class);
    newsShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // This view is bound for its click only; the activity keeps no reference to it.
    view = Utils.findRequiredView(source, R.id.fl_comment_icon, "method 'onViewClicked'");
    flCommentIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onViewClicked'");
    tvCommentView =view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind( ) {
    LifeInfoActivity target = this.target;
    // Nulling target first makes a repeated unbind throw instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlContent = null;
    target.mRvComment = null;
    target.iv_back = null;
    target.mTvCommentCount = null;
    target.news_digg = null;
    target.news_fav = null;
    target.share_empt = null;
    target.news_share = null;

    // Removing each listener breaks the path from the view to the anonymous listener and from
    // there to the captured activity.
    newsDiggView.setOnClickListener(null);
    newsDiggView = null;
    newsFavView.setOnClickListener(null);
    newsFavView = null;
    newsShareView.setOnClickListener(null);
    newsShareView = null;
    flCommentIconView.setOnClickListener(null);
    flCommentIconView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
  }
}
