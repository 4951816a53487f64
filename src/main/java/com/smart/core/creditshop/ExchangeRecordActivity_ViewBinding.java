/*
 * Binds the five view fields of ExchangeRecordActivity by id from a root view and clears them
 * again. The one-argument constructor uses the activity window's decor view as that root. unbind
 * may run only once, since it nulls target before clearing the fields.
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

public class ExchangeRecordActivity_ViewBinding implements Unbinder {
    private ExchangeRecordActivity target;

    @UiThread
    public ExchangeRecordActivity_ViewBinding(ExchangeRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExchangeRecordActivity_ViewBinding(ExchangeRecordActivity target, View source) {
        this.target = target;

        // The required-view lookups throw instead of leaving a field null when an id is absent
        // from the layout.
        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        // The title id comes from com.smart.photo.R, not from this module's R.
        target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExchangeRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.titleview = null;
        target.mRecyclerView = null;
        target.mProgress = null;
        target.mRefreshLayout = null;
    }
}
