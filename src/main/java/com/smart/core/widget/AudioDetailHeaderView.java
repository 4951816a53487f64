package com.smart.core.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.glide.getImageCacheAsyncTask;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.DateUtil;
import com.smart.daozheng.R;

import java.util.Locale;

/**
 * 音频文章详情的头部：标题、来源、时间、阅读数，音频播放条（播放/暂停、进度、时长）和正文网页。
 * 正文加载完回调 LoadWebListener；分享用 myshare 和封面图缓存 ImageCacheAsyncTask。
 */
public class AudioDetailHeaderView extends FrameLayout {

    public NewsDetailInfo.DetailInfo mdetail;
    public AudioVoice audio_voice;
    public getImageCacheAsyncTask ImageCacheAsyncTask;
    public ShareTools myshare;

    private final Context mContext;
    private TextView mTvTitle;
    private TextView mTvAuthor;
    private TextView mTvTime;
    private TextView mTvHits;
    private WebView mWvContent;
    private LoadWebListener mWebListener;

    public interface LoadWebListener {
        void onLoadFinished();
    }

    public AudioDetailHeaderView(Context context) {
        this(context, null);
    }

    public AudioDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate(context, R.layout.audio_detail_header_view, this);
        mTvTitle = (TextView) findViewById(R.id.audio_detail_header_title);
        mTvAuthor = (TextView) findViewById(R.id.audio_detail_header_author);
        mTvTime = (TextView) findViewById(R.id.audio_detail_header_time);
        mTvHits = (TextView) findViewById(R.id.audio_detail_header_hits);
        mWvContent = (WebView) findViewById(R.id.audio_detail_header_content);
        myshare = new ShareTools(mContext);
    }

    public void setDetail(NewsDetailInfo.DetailInfo model, LoadWebListener webListener) {
        mWebListener = webListener;
        mdetail = model;
        ImageCacheAsyncTask = new getImageCacheAsyncTask(mContext);
        if (model.getImg() != null && model.getImg().length() > 0) {
            ImageCacheAsyncTask.execute(model.getImg());
        } else {
            ImageCacheAsyncTask.setBmp(null);
        }
        mTvTitle.setText(model.getTitle());
        mTvAuthor.setText(model.getCopyfrom());
        mTvTime.setText(DateUtil.getDate(model.getTime() * 1000L));
        mTvHits.setText("阅" + model.getHits());

        if (audio_voice != null) {
            audio_voice.stop();
        }
        audio_voice = new AudioVoice(model.getMediaurl());

        String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1,user-scalable=no\">"
                + "<style>body{font-size:15px;line-height:1.6;color:#333;margin:0}img{max-width:100%!important;height:auto!important}</style>"
                + "</head><body>" + model.getContent() + "</body></html>";
        mWvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (mWebListener != null) {
                    mWebListener.onLoadFinished();
                }
            }
        });
        mWvContent.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * 页面关闭时释放播放器和网页
     */
    public void destory() {
        if (audio_voice != null) {
            audio_voice.stop();
        }
        mWvContent.destroy();
    }

    /**
     * 头部的音频播放条：第一次点“播放”时开始缓冲，之后在播放/暂停间切换；进度条可拖动
     */
    public class AudioVoice implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

        private final String mUrl;
        private final TextView mPlay;
        private final SeekBar mSeek;
        private final TextView mDuration;
        private final Handler mHandler = new Handler();
        private MediaPlayer mPlayer;
        private boolean mPrepared;

        private final Runnable mProgressTask = new Runnable() {
            @Override
            public void run() {
                if (mPlayer != null && mPrepared) {
                    showProgress();
                    mHandler.postDelayed(this, 500);
                }
            }
        };

        AudioVoice(String url) {
            mUrl = url;
            mPlay = (TextView) findViewById(R.id.audio_detail_header_play);
            mSeek = (SeekBar) findViewById(R.id.audio_detail_header_seek);
            mDuration = (TextView) findViewById(R.id.audio_detail_header_duration);
            mPlay.setText("播放");
            mSeek.setProgress(0);
            mDuration.setText("00:00/00:00");
            mPlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isplaying()) {
                        pause();
                    } else {
                        play();
                    }
                }
            });
            mSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser && mPlayer != null && mPrepared) {
                        mPlayer.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        private void play() {
            if (mUrl == null || mUrl.length() == 0) {
                return;
            }
            if (mPlayer == null) {
                try {
                    mPlayer = new MediaPlayer();
                    mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mPlayer.setOnPreparedListener(this);
                    mPlayer.setOnCompletionListener(this);
                    mPlayer.setDataSource(mUrl);
                    mPlayer.prepareAsync();
                    mPlay.setText("缓冲中");
                } catch (Exception e) {
                    stop();
                }
            } else if (mPrepared) {
                mPlayer.start();
                mPlay.setText("暂停");
                mHandler.post(mProgressTask);
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            mPrepared = true;
            mSeek.setMax(mp.getDuration());
            mp.start();
            mPlay.setText("暂停");
            mHandler.post(mProgressTask);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            mPlay.setText("播放");
            mHandler.removeCallbacks(mProgressTask);
            showProgress();
        }

        public boolean isplaying() {
            return mPlayer != null && mPrepared && mPlayer.isPlaying();
        }

        public void pause() {
            if (isplaying()) {
                mPlayer.pause();
            }
            mPlay.setText("播放");
            mHandler.removeCallbacks(mProgressTask);
        }

        /**
         * 停止并释放播放器，再点“播放”从头缓冲
         */
        public void stop() {
            mHandler.removeCallbacks(mProgressTask);
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            mPrepared = false;
            mPlay.setText("播放");
        }

        private void showProgress() {
            int position = mPlayer.getCurrentPosition();
            mSeek.setProgress(position);
            mDuration.setText(format(position) + "/" + format(mPlayer.getDuration()));
        }

        private String format(int millis) {
            int seconds = millis / 1000;
            return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
        }
    }
}
