/*
 * Looks up the search bar, history panel and history list in a view tree and stores them in the
 * given activity's fields, then clears those fields on unbind. The one-argument constructor
 * searches the activity's decor view, and unbind may run only once per binding, since a second
 * call throws.
 */
package com.smart.daozheng.activity;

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
import butterknife.internal.Utils;

import com.smart.core.hintlayout.AutoHintLayout;
import com.smart.daozheng.R;

public class LifeActivity_ViewBinding implements Unbinder {
  private LifeActivity target;

  @UiThread
  public LifeActivity_ViewBinding( LifeActivity target ) {
    // Using the decor view as root searches the whole window, so every id below must already be in
    // the activity's content, which means setContentView must have run first.
    this( target, target.getWindow( ).getDecorView( ) );
  }

  @UiThread
  public LifeActivity_ViewBinding( LifeActivity target, View source ) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted field name goes into that error message.
    target.life_search = Utils.findRequiredViewAsType( source, R.id.life_search, "field 'life_search'", EditText.class );
    target.life_search_bt = Utils.findRequiredViewAsType( source, R.id.life_search_bt, "field 'life_search_bt'",
            TextView.class );
    // back is looked up without a type check or cast, so the activity field holds it as a plain
    // View.
    target.back = Utils.findRequiredView( source, R.id.life_back, "field 'back'" );
    target.top_search_layout = Utils.findRequiredViewAsType( source, R.id.top_search_layout, "field 'top_search_layout'",
            AutoHintLayout.class );
    target.life_fl = Utils.findRequiredViewAsType( source, R.id.life_fl, "field 'life_fl'", FrameLayout.class );
    target.life_history = Utils.findRequiredViewAsType( source, R.id.life_history, "field 'life_history'",
            LinearLayout.class );
    target.ivHistoryDelete = Utils.findRequiredViewAsType( source, R.id.iv_delete, "field 'ivHistoryDelete'", ImageView.class );
    target.tvHistoryDeleteFinish = Utils.findRequiredViewAsType( source, R.id.tv_finish, "field 'tvHistoryDeleteFinish'",
            TextView.class );
    target.recyclerViewHistory = Utils.findRequiredViewAsType( source, R.id.rv_recommend_bar_history, "field 'recyclerViewHistory'",
            RecyclerView.class );
  }

  @Override
  @CallSuper
  public void unbind( ) {
    LifeActivity target = this.target;
    // Nulling this.target before clearing makes a repeated unbind throw IllegalStateException
    // rather than silently clearing again.
    if ( target == null ) throw new IllegalStateException( "Bindings already cleared." );
    this.target = null;

    // Dropping these references lets the views be collected with the layout after the activity is
    // destroyed.
    target.life_search = null;
    target.life_search_bt = null;
    target.back = null;
    target.top_search_layout = null;
    target.life_fl = null;
    target.life_history = null;
    target.ivHistoryDelete = null;
    target.tvHistoryDeleteFinish = null;
    target.recyclerViewHistory = null;
  }
}
