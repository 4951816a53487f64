/*
 * Connects OtherBannerItemView's five public view fields, img_bg among them, to their ids under a
 * source view, and sets them back to null on unbind. Passing only the target uses that view as its
 * own source, as ButterKnife.bind(this) does.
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

public class OtherBannerItemView_ViewBinding implements Unbinder {
    private OtherBannerItemView target;

    @UiThread
    public OtherBannerItemView_ViewBinding(OtherBannerItemView target) {
        this(target, target);
    }

    @UiThread
    public OtherBannerItemView_ViewBinding(OtherBannerItemView target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or names a view of another class. The inflated
        // layout must therefore contain banner_item_title_bg as well as the four ids shared with
        // the other banner items.
        target.img = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_img, "field 'img'", ImageView.class);
        target.img_bg = Utils.findRequiredViewAsType(source, R.id.banner_item_title_bg, "field 'img_bg'", ImageView.class);

        target.title = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_title, "field 'title'", TextView.class);
        target.contentType = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_content_flag, "field 'contentType'", TextView.class);
        target.mediaType = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_media_flag, "field 'mediaType'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OtherBannerItemView target = this.target;
        // Clearing target first means a repeated unbind throws instead of nulling the fields a
        // second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img = null;
        target.img_bg = null;

        target.title = null;
        target.contentType = null;
        target.mediaType = null;
    }
}
