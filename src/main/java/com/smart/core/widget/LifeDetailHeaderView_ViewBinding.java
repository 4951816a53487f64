/*
 * Binds and clears the seven view fields of LifeDetailHeaderView in the ButterKnife style. The
 * constructor looks up each id in the source view and assigns it after a type check. unbind sets
 * the same fields back to null and works only once.
 */
package com.smart.core.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

import general.smart.uicompotent.banner.BannerView;

import me.codeboy.android.aligntextview.AlignTextView;

public class LifeDetailHeaderView_ViewBinding implements Unbinder {
    private LifeDetailHeaderView target;

    @UiThread
    public LifeDetailHeaderView_ViewBinding(LifeDetailHeaderView target) {
        // Uses the header itself as the view tree to search, matching ButterKnife.bind(this, this)
        // in initView.
        this(target, target);
    }

    @UiThread
    public LifeDetailHeaderView_ViewBinding(LifeDetailHeaderView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted field name appears in that error.
        target.lifeTitle = Utils.findRequiredViewAsType(source, R.id.lifeTitle, "field 'lifeTitle'", TextView.class);
        target.lifeaddr = Utils.findRequiredViewAsType(source, R.id.lifeaddr, "field 'lifeaddr'", TextView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.life_banner, "field 'bannerView'", BannerView.class);
	    target.lifedes = Utils.findRequiredViewAsType(source, R.id.lifedes, "field 'lifedes'", AlignTextView.class);
        target.lifebusinesstime = Utils.findRequiredViewAsType(source, R.id.lifebusinesstime, "field 'lifebusinesstime'", TextView.class);
        target.lifephone1 = Utils.findRequiredViewAsType(source, R.id.lifephone1, "field 'lifephone1'", TextView.class);
        target.lifephone2 = Utils.findRequiredViewAsType(source, R.id.lifephone2, "field 'lifephone2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LifeDetailHeaderView target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lifeTitle = null;
        target.lifeaddr = null;
        target.bannerView = null;
	    target.lifedes = null;
		target.lifebusinesstime=null;
        target.lifephone1=null;
        target.lifephone2=null;
    }
}
