/*
 * Binds the view fields of UploadImgActivity by looking up each id in a source view, and clears
 * them again in unbind. The one-argument constructor uses the window's decor view as the source,
 * so the content view must already be set. Each lookup is required and fails if its view is
 * missing or has the wrong type. unbind may run only once, because a second call throws
 * IllegalStateException.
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

public class UploadImgActivity_ViewBinding implements Unbinder {
    private UploadImgActivity target;

    @UiThread
    public UploadImgActivity_ViewBinding(UploadImgActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UploadImgActivity_ViewBinding(UploadImgActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.exit, "field 'back'", TextView.class);
        target.noScrollgridview = Utils.findRequiredViewAsType(source, R.id.noScrollgridview, "field 'noScrollgridview'", GridView.class);
        target.upload = Utils.findRequiredViewAsType(source, R.id.upload, "field 'upload'", TextView.class);
        target.total_length = Utils.findRequiredViewAsType(source, R.id.total_length, "field 'total_length'", TextView.class);
        target.input_circle = Utils.findRequiredViewAsType(source, R.id.input_circle, "field 'input_circle'", EditText.class);
        target.recyclerView_class = Utils.findRequiredViewAsType(source, R.id.recyclerView_class, "field 'recyclerView_class'", RecyclerView.class);
        // class_layout is bound as a plain View, so no type is checked for it.
        target.class_layout = Utils.findRequiredView(source, R.id.class_layout, "field 'class_layout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        UploadImgActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeated unbind call reach the exception above.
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
