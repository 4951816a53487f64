/*
 * Connects a HomeLifeFragment to the views of a given layout and later releases them. The
 * constructor looks up each required view by id and stores it in the fragment's fields. Any
 * missing view fails with the quoted field description. The delete icon and the finish text also
 * get click listeners that pass clicks to the fragment's onViewClicked. Both views are kept here
 * so that unbind can detach those listeners after it clears the fragment's fields. unbind works
 * once per binding.
 */
package com.smart.core.newlife;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.core.hintlayout.AutoHintLayout;
import com.smart.daozheng.R;

public class HomeLifeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, so a null value marks a binding that has already
   * been released.
   */
  private HomeLifeFragment target;

  /**
   * Kept separately because unbind nulls the fragment's field first but still needs this view to
   * remove its click listener.
   */
  private View ivDeleteView;
  private View tvFinishView;

  @UiThread
  public HomeLifeFragment_ViewBinding(final HomeLifeFragment target, View source) {
    this.target = target;

    View view;
    target.life_search = Utils.findRequiredViewAsType(source, R.id.life_search, "field 'life_search'", EditText.class);
    target.life_search_bt = Utils.findRequiredViewAsType(source, R.id.life_search_bt, "field 'life_search_bt'", TextView.class);
    target.back = Utils.findRequiredView(source, R.id.life_back, "field 'back'");
    target.top_search_layout = Utils.findRequiredViewAsType(source, R.id.top_search_layout, "field 'top_search_layout'", AutoHintLayout.class);
    target.life_fl = Utils.findRequiredViewAsType(source, R.id.life_fl, "field 'life_fl'", FrameLayout.class);
    target.life_history = Utils.findRequiredViewAsType(source, R.id.life_history, "field 'life_history'", LinearLayout.class);
    // The description string is used only in the error raised when the id is absent from the
    // source layout.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivHistoryDelete' and method 'onViewClicked'");
    target.ivHistoryDelete = Utils.castView(view, R.id.iv_delete, "field 'ivHistoryDelete'", ImageView.class);
    ivDeleteView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, then passes the view to the fragment's shared click handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvHistoryDeleteFinish' and method 'onViewClicked'");
    target.tvHistoryDeleteFinish = Utils.castView(view, R.id.tv_finish, "field 'tvHistoryDeleteFinish'", TextView.class);
    tvFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.recyclerViewHistory = Utils.findRequiredViewAsType(source, R.id.rv_recommend_bar_history, "field 'recyclerViewHistory'", RecyclerView.class);
    target.life_topview = Utils.findRequiredView(source, R.id.life_topview, "field 'life_topview'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeLifeFragment target = this.target;
    // A second unbind call fails here instead of nulling an already cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.life_search = null;
    target.life_search_bt = null;
    target.back = null;
    target.top_search_layout = null;
    target.life_fl = null;
    target.life_history = null;
    target.ivHistoryDelete = null;
    target.tvHistoryDeleteFinish = null;
    target.recyclerViewHistory = null;
    target.life_topview = null;

    // Removing the listeners stops these views from keeping the fragment reachable through the
    // anonymous listener classes.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
  }
}
