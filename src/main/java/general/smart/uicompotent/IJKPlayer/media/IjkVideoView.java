/*
 * Plays a URI through an IjkMediaPlayer drawn on a child SurfaceView and keeps two states:
 * mCurrentState is what the player has reached, and mTargetState is what the caller asked for. The
 * player is created only once both a URI and a surface exist, so setVideoURI and surfaceCreated
 * each try openVideo, and whichever runs second succeeds. Requests made before preparation, a
 * target of playing or a pending seek, are stored and applied in the prepared callback. Player
 * events pass through internal listeners that update the state and resize the surface before
 * forwarding to the caller's listeners.
 */
package general.smart.uicompotent.IJKPlayer.media;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * 视频播放 view：SurfaceView 上的 IjkMediaPlayer，接口同 android.widget.VideoView；
 * 画面按视频宽高比居中
 */
public class IjkVideoView extends FrameLayout {

    /**
     * States in the order normal playback moves through them; only PREPARED, PLAYING, PAUSED and
     * PLAYBACK_COMPLETED count as playable in isInPlaybackState.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private Uri mUri;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    /**
     * Seek position in ms, held until the player is prepared. 0 means none, which lands at the
     * same place as a pending seek to 0.
     */
    private long mSeekWhenPrepared;

    private final SurfaceView mSurfaceView;
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed; openVideo waits for it.
     */
    private SurfaceHolder mSurfaceHolder;
    private IMediaPlayer mMediaPlayer;
    /**
     * Last known video size in pixels, used by fitSurface; it stays 0 until prepared or a
     * size-change event.
     */
    private int mVideoWidth, mVideoHeight;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private IMediaPlayer.OnTimedTextListener mOnTimedTextListener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        // The surface fills the frame until fitSurface gives it a size matching the video's aspect
        // ratio.
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                // A player that survived a surface loss is reattached to the new surface instead
                // of being recreated. Otherwise this is where a URI set earlier finally gets
                // opened.
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                } else {
                    openVideo();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaching the display lets the player object outlive the surface, so
                // surfaceCreated can reattach it.
                mSurfaceHolder = null;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Clears any pending seek and opens immediately if a surface already exists; otherwise the
     * open happens in surfaceCreated.
     */
    public void setVideoURI(Uri uri) {
        mUri = uri;
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Returns quietly until both the URI and the surface are present. Any existing player is
     * released first, but the target state is kept, so a start requested earlier still takes
     * effect once the new player is prepared.
     */
    private void openVideo() {
        if (mUri == null || mSurfaceHolder == null) {
            return;
        }
        release(false);
        try {
            mMediaPlayer = new IjkMediaPlayer();
            // The internal listeners are attached before preparing so that no early event is
            // missed.
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mMediaPlayer.setOnTimedTextListener(mTimedTextListener);
            mMediaPlayer.setDataSource(getContext(), mUri);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
            // prepareAsync returns at once; the state moves to PREPARED only in mPreparedListener.
            mCurrentState = STATE_PREPARING;
        } catch (Exception e) {
            // A failure anywhere in setup marks both states as error and is reported through the
            // same path as a player error, with fixed codes 1 and 0, so the caller's error
            // listener sees it.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, 1, 0);
        }
    }

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Order matters: the state becomes PREPARED first, so seekTo and start below see a
            // playable player and act directly instead of storing the request again.
            mCurrentState = STATE_PREPARED;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            fitSurface();
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            // A seek stored before preparation is applied here, and seekTo clears it once it runs.
            if (mSeekWhenPrepared != 0) {
                seekTo((int) mSeekWhenPrepared);
            }
            // Playback starts only if the caller asked for it, for example start() called right
            // after setVideoURI.
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            // Size changes during playback rerun the aspect fit.
            mVideoWidth = width;
            mVideoHeight = height;
            fitSurface();
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Both states become COMPLETED; since that still counts as playable, a later start()
            // calls the player directly.
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // The error counts as handled only if a caller listener exists and returns true.
            return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(mp);
            }
        }
    };

    private final IMediaPlayer.OnTimedTextListener mTimedTextListener = new IMediaPlayer.OnTimedTextListener() {
        @Override
        public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
            if (mOnTimedTextListener != null) {
                mOnTimedTextListener.onTimedText(mp, text);
            }
        }
    };

    /** 按视频宽高比缩放 SurfaceView，居中显示 */
    private void fitSurface() {
        int width = getWidth();
        int height = getHeight();
        // Skips until both the video size and this view's size are known; it is retried from
        // onPrepared, from size-change events and from onSizeChanged.
        if (mVideoWidth <= 0 || mVideoHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        LayoutParams lp = (LayoutParams) mSurfaceView.getLayoutParams();
        // Compares aspect ratios by cross-multiplying in long, which avoids int overflow. A
        // relatively wider video fills the width, and its height shrinks. For example, a 1920x1080
        // video in a 1080x1080 view gives width 1080 and height 1080*1080/1920 = 607.
        if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
            lp.width = width;
            lp.height = (int) ((long) width * mVideoHeight / mVideoWidth);
        } else {
            // Otherwise the height is filled; for example, a 720x1280 video in a 1080x1080 view
            // gets height 1080 and width 1080*720/1280 = 607.
            lp.height = height;
            lp.width = (int) ((long) height * mVideoWidth / mVideoHeight);
        }
        lp.gravity = Gravity.CENTER;
        mSurfaceView.setLayoutParams(lp);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Deferred to the message queue so the surface's layout params change after the current
        // layout pass rather than during it.
        post(new Runnable() {
            @Override
            public void run() {
                fitSurface();
            }
        });
    }

    /**
     * Resets, releases and drops the player. clearTargetState decides whether a pending play or
     * pause request survives; openVideo and suspend pass false so a later reopen follows the
     * caller's last request.
     */
    private void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    /**
     * True from PREPARED onward, including PAUSED and PLAYBACK_COMPLETED; outside that, calls are
     * stored as targets or return defaults.
     */
    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        // The target is set even when the player isn't ready, so a start() before preparation
        // takes effect in onPrepared.
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    /**
     * Unlike release(false), this also clears the target, so a reopen from a later surfaceCreated
     * prepares without auto-playing.
     */
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    /** 释放播放器，保留地址 */
    public void suspend() {
        release(false);
    }

    /**
     * Before preparation the position is kept and applied in onPrepared, and a later call
     * overwrites an earlier pending one.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /**
     * Returns -1 for an unknown duration when not playable, while getCurrentPosition returns 0 in
     * that case; both narrow the player's long values to int milliseconds.
     */
    public int getDuration() {
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    public void setOnTimedTextListener(IMediaPlayer.OnTimedTextListener l) {
        mOnTimedTextListener = l;
    }
}
