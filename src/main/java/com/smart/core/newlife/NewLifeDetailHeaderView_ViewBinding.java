/*
 * Connects the header view's fields to its child views by ID, and later releases them.
 * ButterKnife.bind finds this class by the view's class name. Each lookup throws at once if an ID
 * is missing or its view has the wrong type, so layout errors show up when the view is built.
 * unbind clears all ten fields and may be called only once.
 */
package com.smart.core.newlife;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.CollapsibleTextView;
import com.smart.daozheng.R;

import general.smart.uicompotent.banner.BannerView;

public class NewLifeDetailHeaderView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind checks this and throws.
     */
    private NewLifeDetailHeaderView target;

    @UiThread
    public NewLifeDetailHeaderView_ViewBinding(NewLifeDetailHeaderView target) {
        // The header is itself a view, so it also serves as the view that the IDs are searched in.
        this(target, target);
    }

    @UiThread
    public NewLifeDetailHeaderView_ViewBinding(NewLifeDetailHeaderView target, View source) {
        this.target = target;

        // The quoted field name is used in the exception message when this ID is not found.
        target.lifeTitle = Utils.findRequiredViewAsType(source, R.id.lifeTitle, "field 'lifeTitle'", TextView.class);
        target.lifeaddr = Utils.findRequiredViewAsType(source, R.id.lifeaddr, "field 'lifeaddr'", TextView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.life_banner, "field 'bannerView'", BannerView.class);
        target.showbanner = Utils.findRequiredViewAsType(source, R.id.show_recycle, "field 'showbanner'", RecyclerView.class);
        target.lifedes = Utils.findRequiredViewAsType(source, R.id.lifedes, "field 'lifedes'", CollapsibleTextView.class);
        target.liferecycle = Utils.findRequiredViewAsType(source, R.id.liferecycle, "field 'liferecycle'", RecyclerView.class);
        // A plain lookup is enough here because the field is declared as View.
        target.linear_wxid = Utils.findRequiredView(source, R.id.linear_wxid, "field 'linear_wxid'");
        target.wxid = Utils.findRequiredViewAsType(source, R.id.wxid, "field 'wxid'", TextView.class);
        target.lifeurl = Utils.findRequiredViewAsType(source, R.id.lifeurl, "field 'lifeurl'", TextView.class);
        target.lifeother = Utils.findRequiredViewAsType(source, R.id.lifeother, "field 'lifeother'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NewLifeDetailHeaderView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binding holds the header
        // no longer.
        this.target = null;

        target.lifeTitle = null;
        target.lifeaddr = null;
        target.bannerView = null;
        target.showbanner = null;
        target.lifedes = null;
        target.liferecycle = null;
        target.linear_wxid = null;
        target.wxid = null;
        target.lifeurl = null;
        target.lifeother = null;
    }
}
