/*
 * Binds the views of an UploadVodActivity's layout into its fields and clears them again. The
 * constructor looks up each view under the given root, which by default is the window's decor
 * view, and fails at once if a required view is missing or has the wrong type. unbind nulls every
 * field and may run only once, because the stored target is cleared first.
 */
package com.smart.daozheng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

public class UploadVodActivity_ViewBinding implements Unbinder {
    private UploadVodActivity target;

    @UiThread
    public UploadVodActivity_ViewBinding(UploadVodActivity target) {
        // Uses the whole window as the search root, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UploadVodActivity_ViewBinding(UploadVodActivity target, View source) {
        this.target = target;

        // The back field is taken from the view with id exit, not from a view with id back.
        target.back = Utils.findRequiredViewAsType(source, R.id.exit, "field 'back'", TextView.class);
        target.noScrollgridview = Utils.findRequiredViewAsType(source, R.id.noScrollgridview, "field 'noScrollgridview'", GridView.class);
        target.upload = Utils.findRequiredViewAsType(source, R.id.upload, "field 'upload'", TextView.class);
        target.total_length = Utils.findRequiredViewAsType(source, R.id.total_length, "field 'total_length'", TextView.class);
        target.input_circle = Utils.findRequiredViewAsType(source, R.id.input_circle, "field 'input_circle'", EditText.class);
        target.recyclerView_class = Utils.findRequiredViewAsType(source, R.id.recyclerView_class, "field 'recyclerView_class'", RecyclerView.class);
        target.class_layout = Utils.findRequiredView(source, R.id.class_layout, "field 'class_layout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        UploadVodActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.noScrollgridview = null;
        target.upload = null;
        target.total_length = null;
        target.input_circle = null;
        target.recyclerView_class = null;
        target.class_layout = null;
    }
}
