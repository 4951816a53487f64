/*
 * Plays an on-demand video from the "send_string" extra in a 16:9 player, and switches to
 * landscape full screen through the player's callback. initViews sets up the player only when the
 * path is non-empty. It sizes the player, starts playback, supplies thumbnail loading through
 * Glide and access to window brightness, and closes the app's audio service if one exists. Back,
 * the close button and any touch the activity itself receives all go through onBackPressed, which
 * first leaves full screen and otherwise finishes.
 */
package com.smart.daozheng.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

public class PlayVodActivity extends RxBaseActivity implements View.OnClickListener{
    private String mPlayPath="";
    @BindView(R.id.video_player) public IJKPlayerView mPlayerView;
    @BindView(R.id.smallvideo_close) public AppCompatImageView smallvideo_close;

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_vod;
    }
    @Override
    public void initToolBar() {
    }
    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // If the key is absent this is null and the player setup is skipped; only the close button
        // gets wired.
        mPlayPath = getIntent().getExtras().getString("send_string");
        if(mPlayPath!=null&&mPlayPath.length()>0) {
            // The height is 16:9 of the screen width and is kept for returning from full screen; a
            // 1080-pixel-wide screen gives 1080*9/16 = 607 after integer division.
            nTempHeight = DisplayUtil.getScreenWidth(this) * 9 / 16;
            mPlayerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nTempHeight));
            mPlayerView.immediatelyPlay(mPlayPath, false);
            mPlayerView.requestFocus();
            mPlayerView.setOnFullScreenCallBack(new IJKPlayerView.OnFullScreenCallBack() {
                @Override
                public void OnFullScream(boolean mBoo) {
                    try {
                        if (mBoo) {
                            // Width and height are swapped because the screen turns to landscape
                            // (orientation 0) right after, so the player fills the rotated screen.
                            RelativeLayout.LayoutParams mLlParams = new RelativeLayout.LayoutParams(DisplayUtil.getScreenHeight(PlayVodActivity.this), DisplayUtil.getScreenWidth(PlayVodActivity.this));
                            mPlayerView.setLayoutParams(mLlParams);
                            smallvideo_close.setVisibility(View.GONE);
                            setRequestedOrientation(0);

                        } else {
                            // Goes back to the stored 16:9 height and portrait (orientation 1),
                            // and shows the close button again.
                            RelativeLayout.LayoutParams mLlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nTempHeight);
                            mLlParams.addRule(RelativeLayout.END_OF);
                            mPlayerView.setLayoutParams(mLlParams);
                            smallvideo_close.setVisibility(View.VISIBLE);
                            setRequestedOrientation(1);
                        }
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
            mPlayerView.setShowThumbnailCallBack(new IJKPlayerView.ShowThumbnailCallBack() {
                @Override
                public void ShowThumbnail(ImageView mImageView, String mUrl) {
                    GlideApp.with(PlayVodActivity.this).load(mUrl).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut640_360).dontAnimate().into(mImageView);
                }
            });
            mPlayerView.setOnLightSetCallBack(new IJKPlayerView.OnLightSetCallBack() {
                @Override
                public float getWindowLight() {
                    float mWindowScream = getWindow().getAttributes().screenBrightness;
                    // A value of -1 means the window follows the system brightness; in that case
                    // the player is given 0.5 as a middle value.
                    return mWindowScream == -1 ? 0.5f : mWindowScream;
                }
                @Override
                public void setWindowLight(float mIndex) {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // The new value overrides this window's brightness only, not the system
                    // setting.
                    lp.screenBrightness = mIndex;
                    getWindow().setAttributes(lp);
                }
            });
            // If the application-wide audio service exists, it is closed before this video plays.
            if (MyApplication.getAudioService() != null)
                MyApplication.getAudioService().close();
        }
        smallvideo_close.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }
    @Override
    public void finishLoadData() {

    }
    @Override
    public void finishLoadMoreData() {

    }
    @Override
    public void onDestroy() {
        if(mPlayerView!=null){
            mPlayerView.release();
        }
        super.onDestroy();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no child view consumes counts as back.
        onBackPressed();
        return true;
    }
    private int nTempHeight;
    @Override
    public void onBackPressed() {
        // With no player view, back does nothing.
        if (mPlayerView!=null) {
            if(mPlayerView.isFullScreen())
                mPlayerView.ExitFullScreen();
            else
                finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.smallvideo_close:{
                onBackPressed();
            }
            break;
            default:
            break;
        }
    }

}
