/*
 * Wires an XWMNewsDetailActivity to its layout: it stores six views in the activity's fields and
 * routes clicks on five views to onViewClicked. The views that carry listeners are also kept in
 * this object's own fields, so unbind can remove their listeners after nulling the activity
 * fields. The one-argument constructor searches the window's decor view, so it has to run after
 * the activity's content view is set.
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

public class XWMNewsDetailActivity_ViewBinding implements Unbinder {
  private XWMNewsDetailActivity target;

  /**
   * Each of these five references exists so unbind can remove its click listener. Views bound only
   * for clicks, such as the comment icon and share button, have no activity field.
   */
  private View newsDiggView;

  private View newsFavView;

  private View flCommentIconView;

  private View tvCommentView;

  private View newsShareView;

  @UiThread
  public XWMNewsDetailActivity_ViewBinding(XWMNewsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XWMNewsDetailActivity_ViewBinding(final XWMNewsDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mRvComment'", PowerfulRecyclerView.class);
      // iv_back is looked up as a plain View with no type cast, and no click listener is set on it
      // here.
      target.iv_back =Utils.findRequiredView(source, R.id.back, "field 'iv_back'");
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    // The view is looked up once and reused for both the typed field and the listener. The message
    // names both uses for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.news_digg, "field 'news_digg' and method 'onViewClicked'");
    target.news_digg = Utils.castView(view, R.id.news_digg, "field 'news_digg'", ImageView.class);
    newsDiggView = view;
    // Each debounced listener passes the clicked view as p0, so the single onViewClicked method
    // receives all five sources.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_fav, "field 'news_fav' and method 'onViewClicked'");
    target.news_fav = Utils.castView(view, R.id.news_fav, "field 'news_fav'", ImageView.class);
    newsFavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_comment_icon, "method 'onViewClicked'");
    flCommentIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onViewClicked'");
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_share, "method 'onViewClicked'");
    newsShareView = view;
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
    XWMNewsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlContent = null;
    target.mRvComment = null;
    target.iv_back = null;
    target.mTvCommentCount = null;
    target.news_digg = null;
    target.news_fav = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which capture
    // the activity.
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
