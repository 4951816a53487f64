/*
 * Fills the public view fields of a NewsBannerItemView by id from a source view, and resets them
 * to null when unbound. When only the target is given, that view serves as its own source, as
 * happens through ButterKnife.bind(this).
 */
package com.smart.daozheng.banner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

public class NewsBannerItemView_ViewBinding implements Unbinder {
    private NewsBannerItemView target;

    @UiThread
    public NewsBannerItemView_ViewBinding(NewsBannerItemView target) {
        this(target, target);
    }

    @UiThread
    public NewsBannerItemView_ViewBinding(NewsBannerItemView target, View source) {
        this.target = target;

        // Each required lookup throws when its id is missing or the view has the wrong class. The
        // "field '...'" text names the field in that exception.
        target.img = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_img, "field 'img'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_title, "field 'title'", TextView.class);
        target.contentType = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_content_flag, "field 'contentType'", TextView.class);
        target.mediaType = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_media_flag, "field 'mediaType'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsBannerItemView target = this.target;
        // Nulling target before clearing the fields makes any later unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img = null;
        target.title = null;
        target.contentType = null;
        target.mediaType = null;
    }
}
