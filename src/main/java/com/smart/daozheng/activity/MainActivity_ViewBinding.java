/*
 * Binds the main screen's views into MainActivity fields by resource id, and releases them in
 * unbind. The views bound include the top search box with its hint layout, the search results
 * area, and the recommendation and history lists. They also include the bottom tab bar and several
 * top-bar parts. Each lookup uses Butter Knife's findRequiredView or findRequiredViewAsType. The
 * untyped form stores a plain View; the typed form casts to the given class. Both throw
 * IllegalStateException, naming the quoted field, when the id is missing or the class does not
 * match. Construction therefore either binds every field or stops at the first failure, leaving
 * only the earlier fields set. unbind detaches the target first and then nulls each field, so a
 * repeated call throws instead of acting twice.
 */
package com.smart.daozheng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.smart.core.hintlayout.AutoHintLayout;
import com.smart.daozheng.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, and doubles as the flag that tells unbind
   * whether the bindings are still live.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Delegates to the two-argument constructor with the decor view, so lookups cover the full
    // window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The typed lookups fail when the layout declares a different class for the id, for example a
    // TextView where EditText is expected.
    target.top_search = Utils.findRequiredViewAsType(source, R.id.top_search, "field 'top_search'", EditText.class);
    target.top_search_layout = Utils.findRequiredViewAsType(source, R.id.top_search_layout, "field 'top_search_layout'", AutoHintLayout.class);
    target.mian_back = Utils.findRequiredViewAsType(source, R.id.mian_back, "field 'mian_back'", ImageView.class);
    target.mian_search = Utils.findRequiredViewAsType(source, R.id.mian_search, "field 'mian_search'", TextView.class);
    target.main_fl = Utils.findRequiredViewAsType(source, R.id.main_fl, "field 'main_fl'", FrameLayout.class);
    target.mian_top = Utils.findRequiredView(source, R.id.mian_top, "field 'mian_top'");
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.main_left = Utils.findRequiredViewAsType(source, R.id.main_left, "field 'main_left'", ImageView.class);
    // The three RecyclerView fields map to differently named ids (rv_recommend_bar_1,
    // rv_recommend_bar_2 and rv_recommend_bar_history), so renaming either side must keep this
    // mapping in step.
    target.recyclerViewRecommend1 = Utils.findRequiredViewAsType(source, R.id.rv_recommend_bar_1, "field 'recyclerViewRecommend1'", RecyclerView.class);
    target.recyclerViewRecommend2 = Utils.findRequiredViewAsType(source, R.id.rv_recommend_bar_2, "field 'recyclerViewRecommend2'", RecyclerView.class);
    target.recyclerViewHistory = Utils.findRequiredViewAsType(source, R.id.rv_recommend_bar_history, "field 'recyclerViewHistory'", RecyclerView.class);
    target.home_topview = Utils.findRequiredView(source, R.id.home_topview, "field 'home_topview'");
    target.ivHistoryDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivHistoryDelete'", ImageView.class);
    target.right_topimg = Utils.findRequiredViewAsType(source, R.id.right_topimg, "field 'right_topimg'", ImageView.class);
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", TextView.class);
    target.tvHistoryDeleteFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvHistoryDeleteFinish'", TextView.class);
    target.llShowRecommendBar = Utils.findRequiredViewAsType(source, R.id.linear_show_recommend, "field 'llShowRecommendBar'", LinearLayout.class);
    target.llRecommend1Bar = Utils.findRequiredViewAsType(source, R.id.linear_recommendbar1, "field 'llRecommend1Bar'", LinearLayout.class);
    target.llRecommend2Bar = Utils.findRequiredViewAsType(source, R.id.linear_recommendbar2, "field 'llRecommend2Bar'", LinearLayout.class);
    target.search_scrollview = Utils.findRequiredViewAsType(source, R.id.search_scrollview, "field 'search_scrollview'", NestedScrollView.class);
    // The bottom bar field is bound as a CommonTabLayout, even though its name suggests a radio
    // group.
    target.mMainBottomRG = Utils.findRequiredViewAsType(source, R.id.main_bottom, "field 'mMainBottomRG'", CommonTabLayout.class);
    target.main_toptitle = Utils.findRequiredViewAsType(source, R.id.main_toptitle, "field 'main_toptitle'", TextView.class);
    // rl_bottom, like the other untyped bindings, is stored as a plain View, so callers can use
    // only View methods on it without a cast.
    target.rl_bottom = Utils.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'");
    target.main_topimg_line = Utils.findRequiredView(source, R.id.main_topimg_line, "field 'main_topimg_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Throws when unbind is called again after the bindings were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means a failure part-way through still leaves the
    // binding marked as cleared.
    this.target = null;

    // Nulling the fields drops the activity's references to its views once it no longer needs
    // them.
    target.top_search = null;
    target.top_search_layout = null;
    target.mian_back = null;
    target.mian_search = null;
    target.main_fl = null;
    target.mian_top = null;
    target.line = null;
    target.main_left = null;
    target.recyclerViewRecommend1 = null;
    target.recyclerViewRecommend2 = null;
    target.recyclerViewHistory = null;
    target.home_topview = null;
    target.ivHistoryDelete = null;
    target.right_topimg = null;
    target.tvHistory = null;
    target.tvHistoryDeleteFinish = null;
    target.llShowRecommendBar = null;
    target.llRecommend1Bar = null;
    target.llRecommend2Bar = null;
    target.search_scrollview = null;
    target.mMainBottomRG = null;
    target.main_toptitle = null;
    target.rl_bottom = null;
    target.main_topimg_line = null;
  }
}
