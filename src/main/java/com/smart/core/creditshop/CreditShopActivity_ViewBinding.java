/*
 * Connects CreditShopActivity's six view fields to views found by id under a source view, which is
 * the window's decor view by default, and disconnects them again in unbind. Each lookup goes
 * through butterknife's Utils, which throws when a required view is missing or has the wrong type,
 * naming the field in the message.
 */
package com.smart.core.creditshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;

public class CreditShopActivity_ViewBinding implements Unbinder {
    private CreditShopActivity target;

    @UiThread
    public CreditShopActivity_ViewBinding(CreditShopActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreditShopActivity_ViewBinding(CreditShopActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        // The title id comes from the com.smart.photo R class, not from this app's R.
        target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
        target.my_credit = Utils.findRequiredViewAsType(source, R.id.my_credit, "field 'my_credit'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    /**
     * Clearing target first makes a second unbind throw; the fields are then set to null so the
     * activity no longer holds its views.
     */
    @Override
    @CallSuper
    public void unbind() {
        CreditShopActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.titleview = null;
        target.my_credit = null;
        target.mRecyclerView = null;
        target.mProgress = null;
        target.mRefreshLayout = null;
    }
}
