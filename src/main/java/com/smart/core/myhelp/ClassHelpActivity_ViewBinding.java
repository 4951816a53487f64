/*
 * Connects ClassHelpActivity's annotated view fields to views found under a source view, by
 * default the window's decor view, using Butterknife's Utils lookups, which throw when a required
 * view is missing or has the wrong type. unbind nulls those same fields and the target reference,
 * so a second unbind throws IllegalStateException. The ids and field set here must match the
 * activity's @BindView declarations.
 */
package com.smart.core.myhelp;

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

public class ClassHelpActivity_ViewBinding implements Unbinder {
    private ClassHelpActivity target;

    @UiThread
    public ClassHelpActivity_ViewBinding(ClassHelpActivity target) {
        // The one-argument form looks up every view under the activity's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClassHelpActivity_ViewBinding(ClassHelpActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        // Uses the com.smart.photo resource id to match the activity's annotation for titleview.
        target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'",
                TextView.class);
        target.myhelp_upload = Utils.findRequiredViewAsType(source, R.id.myhelp_upload, "field 'myhelp_upload'",
                ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'",
                RecyclerView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'",
                CircleProgressView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout,
                "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ClassHelpActivity target = this.target;
        // Clearing target right after the check makes any later unbind call fail instead of
        // silently nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.titleview = null;
        target.myhelp_upload = null;
        target.mRecyclerView = null;
        target.mProgress = null;
        target.mRefreshLayout = null;
    }
}
