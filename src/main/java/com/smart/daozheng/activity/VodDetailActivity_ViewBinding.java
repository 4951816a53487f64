/*
 * Binds a VodDetailActivity's views into its fields and wires five clickable views to its
 * onViewClicked method. Each click goes through a DebouncingOnClickListener, and the clicked view
 * is passed along so onViewClicked can tell the sources apart by id. The click views are also kept
 * in private fields here, so unbind can detach their listeners after it clears the target's
 * fields.
 */
package com.smart.daozheng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.core.widget.PowerfulRecyclerView;
import com.smart.daozheng.R;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

public class VodDetailActivity_ViewBinding implements Unbinder {
    private VodDetailActivity target;

    /**
     * Kept only so unbind can remove their click listeners; fl_comment_icon, tv_comment and
     * news_share have no field in the target, so these are the only references to them.
     */
    private View newsDiggView;
    private View newsFavView;
    private View flCommentIconView;
    private View tvCommentView;
    private View newsShareView;

    @UiThread
    public VodDetailActivity_ViewBinding(VodDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VodDetailActivity_ViewBinding(final VodDetailActivity target, View source) {
        this.target = target;

        target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
        target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mRvComment'", PowerfulRecyclerView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mPlayerView'", IJKPlayerView.class);
        target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
        View view;
        // news_digg both fills a field and receives clicks, so one lookup serves both: the view is
        // found once, cast for the field, and that same instance gets the listener.
        view = Utils.findRequiredView(source, R.id.news_digg, "field 'news_digg' and method 'onViewClicked'");
        target.news_digg = Utils.castView(view, R.id.news_digg, "field 'news_digg'", ImageView.class);
        newsDiggView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the main thread's
        // next pass, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.news_fav, "field 'news_fav' and method 'onViewClicked'");
        target.news_fav = Utils.castView(view, R.id.news_fav, "field 'news_fav'", ImageView.class);
        newsFavView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onViewClicked(clicked);
            }
        });
        // These three views are bound for clicks only, so the error text names just the method.
        view = Utils.findRequiredView(source, R.id.fl_comment_icon, "method 'onViewClicked'");
        flCommentIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onViewClicked'");
        tvCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.news_share, "method 'onViewClicked'");
        newsShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VodDetailActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFlContent = null;
        target.mRvComment = null;
        target.iv_back = null;
        target.mPlayerView = null;
        target.mTvCommentCount = null;
        target.news_digg = null;
        target.news_fav = null;

        // Removing the listeners matters because each anonymous listener captures target; without
        // this, the views would keep the activity reachable.
        newsDiggView.setOnClickListener(null);
        newsDiggView = null;
        newsFavView.setOnClickListener(null);
        newsFavView = null;
        flCommentIconView.setOnClickListener(null);
        flCommentIconView = null;
        tvCommentView.setOnClickListener(null);
        tvCommentView = null;
        newsShareView.setOnClickListener(null);
        newsShareView = null;
    }
}
