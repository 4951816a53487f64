/*
 * Looks up the audio detail screen's views in a source view, stores them in fields of an
 * AudioDetailActivity, and routes five clickable views to its single onViewClicked(View) handler,
 * which must tell them apart by id. The constructor does all lookup and listener wiring at once;
 * unbind reverses it, clearing the activity's fields and every listener. Binding and unbinding are
 * meant for the UI thread, and unbind may run only once per binding.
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

/**
 * Binds the audio detail views and routes five clicks to target.onViewClicked.
 */
public class AudioDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set to null by unbind, which is how a second unbind call is detected.
   */
  private AudioDetailActivity target;

  /**
   * The five clickable views are kept here, separately from the activity's fields, because three
   * of them have no field on the activity and unbind still has to remove their listeners.
   */
  private View viewNewsFav;

  private View viewNewsDigg;

  private View viewCommentIcon;

  private View viewComment;

  private View viewNewsShare;

  @UiThread
  public AudioDetailActivity_ViewBinding(AudioDetailActivity target) {
    // Uses the window's decor view as the search root, so every id below must be present in the
    // activity's content view once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioDetailActivity_ViewBinding(final AudioDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view has another type, so a layout change shows up at bind time rather than as a later
    // NullPointerException.
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    // The back view is only stored as a plain View; it gets no listener here, so its click must be
    // handled by the activity itself.
    target.iv_back = Utils.findRequiredView(source, R.id.back, "field 'iv_back'");
    view = Utils.findRequiredView(source, R.id.news_fav, "field 'news_fav' and method 'onViewClicked'");
    target.news_fav = Utils.castView(view, R.id.news_fav, "field 'news_fav'", ImageView.class);
    viewNewsFav = view;
    // DebouncingOnClickListener ignores a second click that arrives before the pending one has
    // been handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_digg, "field 'news_digg' and method 'onViewClicked'");
    target.news_digg = Utils.castView(view, R.id.news_digg, "field 'news_digg'", ImageView.class);
    viewNewsDigg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mRvComment'", PowerfulRecyclerView.class);
    // The comment icon, comment text and share views only get a listener; the activity has no
    // fields for them.
    view = Utils.findRequiredView(source, R.id.fl_comment_icon, "method 'onViewClicked'");
    viewCommentIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onViewClicked'");
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_share, "method 'onViewClicked'");
    viewNewsShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioDetailActivity target = this.target;
    // A second unbind throws instead of failing silently, so double unbinding surfaces as an
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlContent = null;
    target.mTvCommentCount = null;
    target.iv_back = null;
    target.news_fav = null;
    target.news_digg = null;
    target.mRvComment = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // the activity through the anonymous listeners.
    viewNewsFav.setOnClickListener(null);
    viewNewsFav = null;
    viewNewsDigg.setOnClickListener(null);
    viewNewsDigg = null;
    viewCommentIcon.setOnClickListener(null);
    viewCommentIcon = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
    viewNewsShare.setOnClickListener(null);
    viewNewsShare = null;
  }
}
