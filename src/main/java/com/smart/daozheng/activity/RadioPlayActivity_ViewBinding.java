/*
 * Looks up each view that RadioPlayActivity marks with @BindView and assigns it to the matching
 * field, using either the activity's decor view or a given root view. The single-argument
 * constructor passes the window's decor view to the two-argument one. unbind clears the fields and
 * the target so the views are no longer referenced, and a second call fails.
 */
package com.smart.daozheng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.MusicButton;
import com.smart.daozheng.R;

import general.smart.uicompotent.widget.Slider;

public class RadioPlayActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; null once unbind has run.
     */
    private RadioPlayActivity target;

    @UiThread
    public RadioPlayActivity_ViewBinding(RadioPlayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RadioPlayActivity_ViewBinding(RadioPlayActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted field
        // name goes into that error message.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.liveShare = Utils.findRequiredViewAsType(source, R.id.live_share, "field 'liveShare'", ImageView.class);
        target.mCurrentTime = Utils.findRequiredViewAsType(source, R.id.radio_play_curret_time, "field 'mCurrentTime'", TextView.class);
        target.mSlider = Utils.findRequiredViewAsType(source, R.id.mp_bar_progress, "field 'mSlider'", Slider.class);
        target.mDuration = Utils.findRequiredViewAsType(source, R.id.radio_play_total_time, "field 'mDuration'", TextView.class);
        target.mPrevBtn = Utils.findRequiredViewAsType(source, R.id.radio_prev, "field 'mPrevBtn'", ImageView.class);
        target.mPlayPauseBtn = Utils.findRequiredViewAsType(source, R.id.radio_play_pause, "field 'mPlayPauseBtn'", CheckBox.class);
        target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.radio_next, "field 'mNextBtn'", ImageView.class);
        target.radioPicture = Utils.findRequiredViewAsType(source, R.id.radio_picture, "field 'radioPicture'", MusicButton.class);
        target.tvRadioName = Utils.findRequiredViewAsType(source, R.id.tv_radio_name, "field 'tvRadioName'", TextView.class);

        target.live_replay = Utils.findRequiredViewAsType(source, R.id.live_replay, "field 'live_replay'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RadioPlayActivity target = this.target;
        // Clearing target first makes any later unbind throw instead of touching the activity
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is set back to null so the activity holds no views after unbinding.
        target.back = null;
        target.title = null;
        target.liveShare = null;
        target.mCurrentTime = null;
        target.mSlider = null;
        target.mDuration = null;
        target.mPrevBtn = null;
        target.mPlayPauseBtn = null;
        target.mNextBtn = null;

        target.radioPicture = null;
        target.tvRadioName = null;
        target.live_replay = null;
    }
}
