/*
 * Assigns CreditActivity's view fields from views looked up by id under a root view, and sets them
 * back to null in unbind. The one-argument constructor searches the window's decor view, and all
 * lookups happen once, during construction.
 */
package com.smart.core.creditshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;

public class CreditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as released.
   */
  private CreditActivity target;

  @UiThread
  public CreditActivity_ViewBinding(CreditActivity target) {
    // Uses the whole window content as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreditActivity_ViewBinding(CreditActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is absent from source,
    // or, for the typed ones, if the view has a different type.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    // The title id comes from the com.smart.photo R class, not the app's own.
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    target.my_credit = Utils.findRequiredViewAsType(source, R.id.my_credit, "field 'my_credit'", TextView.class);
    target.credit_exchange = Utils.findRequiredViewAsType(source, R.id.credit_exchange, "field 'credit_exchange'", TextView.class);
    target.record_type = Utils.findRequiredViewAsType(source, R.id.record_type, "field 'record_type'", TextView.class);
    // The exchange_record field is bound to the view with id live_share.
    target.exchange_record = Utils.findRequiredViewAsType(source, R.id.live_share, "field 'exchange_record'", ImageView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleview = null;
    target.my_credit = null;
    target.credit_exchange = null;
    target.record_type = null;
    target.exchange_record = null;
    target.arrow = null;
    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
  }
}
