/*
 * Plays one video full screen from the path in the "send_string" extra, with a close button that
 * acts like back. The base activity calls getLayoutId, initToolBar and initViews, and initViews
 * starts playback right away. When called, the player callbacks restart the video on completion
 * and show a short failure toast on error. The player is paused on stop and released on destroy.
 */
package com.smart.daozheng.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.tools.ToastHelper;
import com.smart.daozheng.R;

import general.smart.uicompotent.player.NativePlayerView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayVideoActivity extends RxBaseActivity implements View.OnClickListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnErrorListener {
    private String mPlayPath="";
    @BindView(R.id.test_player) public NativePlayerView mVideoView;
    @BindView(R.id.smallvideo_close) public AppCompatImageView smallvideo_close;
    @Override
    public int getLayoutId() {
        // Besides returning the layout, this sets the window to keep the screen on, go full screen
        // and drop the title.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.content_play_video;
    }
    @Override
    public void initToolBar() {
    }
    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // If "send_string" is absent the path is empty, and it is still passed to the player.
        mPlayPath = getIntent().getExtras().getString("send_string","");
        mVideoView.immediatelyPlay(mPlayPath,false);
        mVideoView.setOnFullScream(false);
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
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        mVideoView.start();
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Starting again on completion makes the video loop.
        mVideoView.start();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        ToastHelper.showToastShort("视频加载失败");
        // Returning false reports the error as not handled by this listener.
        return false;

    }
    @Override
    public void onDestroy() {
        // The player is released and hidden before the activity finishes destroying.
        if(mVideoView!=null) {
            mVideoView.release();
            mVideoView.setVisibility(View.GONE);
        }
        super.onDestroy();
    }
    @Override
    public void onStop() {
        if(mVideoView!=null)
            mVideoView.pause();
        super.onStop();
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
