/*
 * Implements a video player view built on VideoView. It has a poster with a play mask, a bottom
 * control bar with a 0–1000 slider, a title strip, a lock button, and overlays for volume,
 * brightness and swipe-seek. setVideoInfo stores the title, poster and path, and a tap on the
 * poster (or immediatelyPlay) runs Play, which starts a self-reposting first-load animation on
 * mHandler until the player reports rendering start. The same handler refreshes progress every 500
 * ms while the bar is shown and hides the bar after a delay. Touches on the video go through
 * GestureTools to volume, brightness or a pending seek, gated by the shared flags isLocked,
 * isLive, isFullScreen and isBarShowing.
 */
package general.smart.uicompotent.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.smart.general.R;

import general.smart.common.utils.DateUtils;
import general.smart.common.utils.GestureTools;
import general.smart.uicompotent.widget.Slider;

/**
 * <p>类描述：</p>
 * <p>      原生播放器用户界面 </p>
 */
public class NativePlayerView extends RelativeLayout implements View.OnClickListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener, Slider.OnValueChangedListener {
    /**
     * Poster container: visible until Play hides it, and while it is visible MPTouchListener does
     * not pass touches to gesture detection.
     */
    private View mThumbnailCtl = null;
    private ImageView mThumbnail = null;
    private ImageView mThumbnailPlay = null;
    private VideoView mVideoView = null;
    private View mVideoViewDefaultBackground = null;
    private ProgressBar mLoading = null;
    private View mTitleTop = null;
    private ImageView mBack = null;
    private TextView mTitleContent = null;
    private TextView mTitleTime = null;
    private ImageView mTitleBattery = null;
    private ImageView mTitleMore = null;
    private ImageView mLock = null;
    private View mSoundChangeCtl = null;
    private ImageView mSoundValue = null;
    private View mLightChangeCtl = null;
    private ImageView mLightValue = null;
    private View mFastSeekCtl = null;
    private ImageView mFastSeekWay = null;
    private TextView mFastSeekTime = null;
    private ImageView mUserPauseBtn = null;
    private View mCtlBar = null;
    private ImageView mPlayPauseBtn = null;
    private TextView mBeforeTextShow = null;
    /**
     * Slider values are read as per-mille of the duration (0..1000) by both setProgress and
     * onValueChanged.
     */
    private Slider mSlider = null;
    private TextView mAfterTextShow = null;
    private ImageView mFullScreenBtn = null;


    //第一次加载View
    private View firstLoadView;

    //进度加载进度条
    private SeekBar mSeekBar;
    //底部控制条显示和隐藏时的动画
    public Animation controlInAnim;
    public Animation controlOutAnim;

    public Animation topInAnim;
    public Animation topOutAnim;

    /**
     * Path parsed into a Uri by Play; the poster play mask ignores taps while this is empty.
     */
    private String mPlayPath = "";
    private boolean isLive = false;
    private boolean isStop = false;
    private boolean isFullScreen = false;
    /**
     * True between showMPBar and hideMPBar; it keeps the in/out animations from replaying and lets
     * the progress refresh chain stop once the bar is hidden.
     */
    private boolean isBarShowing = false;

    /**
     * When set, clicks other than the lock only show the bar, and gestures and slider changes are
     * ignored.
     */
    public boolean isLocked = false;

    private AudioManager mAM = null;
    /**
     * Music stream volume captured at gesture begin; each volume swipe adds its delta to this
     * base, so repeated callbacks in one drag do not compound.
     */
    private int mVolume;
    private int mMaxVolume;

    /**
     * Brightness base in 0..1, refreshed from OnLightSetCallBack at gesture begin; it stays 0.5
     * when no callback is set.
     */
    private float mLight = 0.5f;

    private GestureTools mGestures;

    /**
     * Set by a horizontal slide and consumed by onGestureEnd, which seeks to needSeekToTime
     * (milliseconds) once.
     */
    private boolean isFastSeek = false;
    private float slidingDis = 0.0f;
    private long needSeekToTime = 0;

    //是否第一次加载进度条
    private boolean isFirstLoad = true;

    /**
     * Handled by mHandler: progress refresh, which reschedules itself every 500 ms.
     */
    public static final int MSG_PLAYER_UPDATE_INFO = 105;
    /**
     * When delivered, this message hides the bar; it is sent delayed to make the bar auto-hide.
     */
    public static final int MSG_PLAYER_SHOW_CONTROL_BAR = 106;

    /**
     * Drives the first-load SeekBar; each delivery reposts itself 10 ms later.
     */
    public static final int MSG_PLAYER_FIRST_LOAD = 108;

    /**
     * The cast is unchecked, so a wrong T only fails with ClassCastException where the result is
     * assigned.
     */
    private <T extends View> T findView(@IdRes int viewId) {
        View view = findViewById(viewId);
        return (T) view;
    }

    public NativePlayerView(Context context) {
        this(context, null);
    }

    public NativePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view before InitViews looks up children, and InitViews must
     * run before InitData because InitData registers listeners on those fields.
     */
    public NativePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_default_player, this, true);
        InitViews();
        InitData();
    }

    /**
     * Reads the maximum music volume once for later clamping and scaling. It routes button clicks,
     * clicks on the view itself, and player events to this class, video touches to
     * MPTouchListener, and slider touches to mOtherTouchListener.
     */
    private void InitData() {

        mAM = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mThumbnailPlay.setOnClickListener(this);
        mPlayPauseBtn.setOnClickListener(this);
        mLock.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mFullScreenBtn.setOnClickListener(this);
        mUserPauseBtn.setOnClickListener(this);
        setOnClickListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mSlider.setOnValueChangedListener(this);
        mGestures = new GestureTools(this);
        mGestures.setTouchListener(mTouchListener, true);
        mVideoView.setOnTouchListener(new MPTouchListener());
        mSlider.setOnTouchListener(mOtherTouchListener);
        mFullScreenBtn.setImageLevel(0);
        mVideoView.requestFocus();
        mCtlBar.requestFocus();
    }

    private void InitViews() {
        mThumbnailCtl = findView(R.id.mp_poster);
        mThumbnail = findView(R.id.mp_poster_thumbnail);
        mThumbnailPlay = findView(R.id.mp_poster_mask_play);
        mVideoView = findView(R.id.mp_player_view);
        mVideoViewDefaultBackground = findView(R.id.mp_default_bg);
        mLoading = findView(R.id.mp_loading);
        mTitleTop = findView(R.id.mp_control_top);
        mBack = findView(R.id.mp_control_top_back);
        mTitleContent = findView(R.id.mp_control_top_title);
        mTitleTime = findView(R.id.mp_control_top_time);
        mTitleBattery = findView(R.id.mp_control_top_battery);
        mTitleMore = findView(R.id.mp_control_top_more);
        mLock = findView(R.id.mp_lock_button);
        mSoundChangeCtl = findView(R.id.mp_sound_change);
        mSoundValue = findView(R.id.mp_sound_per);
        mLightChangeCtl = findView(R.id.mp_light_change);
        mLightValue = findView(R.id.mp_light_per);
        mFastSeekCtl = findView(R.id.mp_fast_seek);
        mFastSeekWay = findView(R.id.play_fast_seek_way);
        mFastSeekTime = findView(R.id.play_sliding_time);
        mUserPauseBtn = findView(R.id.mp_user_pause);
        mCtlBar = findView(R.id.mp_control_bar);
        mPlayPauseBtn = findView(R.id.mp_bar_play_pause);
        mBeforeTextShow = findView(R.id.mp_bar_time_current);
        mSlider = findView(R.id.mp_bar_progress);
        mAfterTextShow = findView(R.id.mp_bar_time_total);
        mFullScreenBtn = findView(R.id.mp_bar_fullscreen);


        //加载控制栏
        firstLoadView = findView(R.id.mp_first_load);
        mSeekBar = findView(R.id.mp_first_load_seekbar);

        controlInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mp_bottom_enter);
        controlOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mp_bottom_out);

        topInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mp_top_enter);
        topOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mp_top_out);
    }

    /**
     * Returns the view to the poster state without starting playback. The poster image is loaded
     * only through ShowThumbnailCallBack; without one it is left unchanged. For live streams the
     * current-time label shows the live text, which stays because setProgress returns early for
     * live.
     */
    public void setVideoInfo(String video_title, String video_thumbnail, String video_url, boolean isLive) {
        mThumbnailCtl.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.GONE);
        mTitleContent.setText(video_title);
        if (mShowThumbnailCallBack != null) {
            mShowThumbnailCallBack.ShowThumbnail(mThumbnail, video_thumbnail);
        }
        mPlayPath = video_url;
        this.isLive = isLive;

        if (this.isLive) {
            //直播文字
            mBeforeTextShow.setText(R.string.live_title);
            mAfterTextShow.setVisibility(View.GONE);
        } else {
            mAfterTextShow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts only when not already playing, so repeated calls do not restart the video; the button
     * icon is refreshed either way.
     */
    public void start() {
        if (!mVideoView.isPlaying()) {
            mVideoView.start();
        }
        UpdatePlayPauseBtn();
    }

    /**
     * Skips the poster and plays at once; unlike setVideoInfo it leaves the title and the live
     * label as they were.
     */
    public void immediatelyPlay(String playPath, boolean isLive) {
        this.mPlayPath = playPath;
        this.isLive = isLive;
        Play();
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * Goes through the full-screen button's click, so it toggles isFullScreen rather than forcing
     * windowed mode, shows the bar, and does nothing to the mode while isLocked is set.
     */
    public void ExitFullScreen() {
        mFullScreenBtn.performClick();
    }

    public void pause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        UpdatePlayPauseBtn();
    }

    /**
     * stopPlayback follows the pause; isStop is cleared again by the next Play.
     */
    public void stop() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        mVideoView.stopPlayback();
        isStop = true;
        UpdatePlayPauseBtn();
    }

    /**
     * Pending first-load, progress and hide messages are removed so that none touch the suspended
     * view. isFirstLoad is reset so the next Play shows the loading overlay again.
     */
    public void release() {
        mHandler.removeMessages(MSG_PLAYER_FIRST_LOAD);
        mHandler.removeMessages(MSG_PLAYER_UPDATE_INFO);
        mHandler.removeMessages(MSG_PLAYER_SHOW_CONTROL_BAR);
        if (mVideoView != null) {
            mVideoView.suspend();
            mVideoView.setVisibility(View.GONE);
        }
        isFirstLoad = true;
    }

    /**
     * The callback runs before isFullScreen is updated, so isFullScreen() still returns the old
     * mode inside it. Full screen hides the full-screen button and shows the title strip and lock;
     * windowed mode reverses all three.
     */
    private void OnFullScreen(boolean isFS) {
        if (mOnFullScreenCallBack != null) {
            mOnFullScreenCallBack.OnFullScream(isFS);
        }

        isFullScreen = isFS;
        if (isFS) {
            mFullScreenBtn.setVisibility(View.GONE);

            mTitleTop.setVisibility(View.VISIBLE);

            mLock.setVisibility(View.VISIBLE);
        } else {
            mFullScreenBtn.setVisibility(View.VISIBLE);

            mTitleTop.setVisibility(View.GONE);

            mLock.setVisibility(View.GONE);
        }
    }

    /**
     * setVideoURI starts preparation, and onPrepared then starts playback. Old first-load messages
     * are removed before one is sent, so only one 10 ms chain runs per Play.
     */
    private void Play() {
        mThumbnailCtl.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
        isStop = false;
        mVideoView.setVideoURI(Uri.parse(mPlayPath));
        mVideoView.requestFocus();
        mLoading.setVisibility(View.VISIBLE);
        firstLoadView.setVisibility(View.VISIBLE);

        mHandler.removeMessages(MSG_PLAYER_FIRST_LOAD);
        mHandler.sendEmptyMessage(MSG_PLAYER_FIRST_LOAD);
    }

    /**
     * Stops the progress refresh and hides the title strip (only in full screen), bar and lock.
     * Visibility is set to GONE before each out animation starts, and any IllegalArgumentException
     * is swallowed.
     */
    public void hideMPBar() {
        if (isBarShowing) {
            try {
                mHandler.removeMessages(MSG_PLAYER_UPDATE_INFO);
                if (isFullScreen) {
                    mTitleTop.setVisibility(View.GONE);
                    mTitleTop.startAnimation(topOutAnim);
                }
                mCtlBar.setVisibility(View.GONE);

                mCtlBar.startAnimation(controlOutAnim);
                mLock.setVisibility(View.GONE);
                isBarShowing = false;
            } catch (IllegalArgumentException e) {

            }
        }
    }

    /**
     * Counter for the first-load SeekBar, cycling 1..100.
     */
    private int count = 0;

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the view; all
     * UI work in handleMessage depends on that being the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAYER_UPDATE_INFO: {
                    // After a refresh, the next one is queued only while the bar shows and the
                    // video plays, so pausing ends the chain and the next showMPBar restarts it.
                    setProgress();
                    if (isBarShowing) {
                        if (mVideoView.isPlaying()) {
                            Message refresh_progress = mHandler.obtainMessage(MSG_PLAYER_UPDATE_INFO);
                            mHandler.sendMessageDelayed(refresh_progress, 500);
                        }
                    }
                }
                break;
                case MSG_PLAYER_SHOW_CONTROL_BAR: {
                    hideMPBar();
                    mHandler.removeMessages(MSG_PLAYER_SHOW_CONTROL_BAR);
                }
                break;

                case MSG_PLAYER_FIRST_LOAD: {
                    // At 100 the counter resets to 0 and is then incremented, so the bar runs
                    // 1..100 and restarts, about 1 s per sweep at 10 ms per tick.
                    if (count >= 100) {
                        count = 0;
                    }
                    count++;
                    mSeekBar.setProgress(count);

                    // Set on every tick, which keeps gestures blocked while the loop runs; only
                    // onInfo's rendering start clears it and removes the pending tick.
                    isFirstLoad = true;

                    mHandler.sendEmptyMessageDelayed(MSG_PLAYER_FIRST_LOAD, 10);
                }

                break;
            }
        }
    };

    /**
     * Position as per-mille of duration: 30000 ms of 120000 ms gives 1000*30000/120000 = 250. The
     * 1000L makes the product a long, so durations over about 35 minutes do not overflow an int. A
     * duration of 0 or less leaves the slider unchanged, but both time labels are still written.
     */
    private void setProgress() {
        if (isLive) {
            return;
        }
        long position = mVideoView.getCurrentPosition();
        long duration = mVideoView.getDuration();
        if (mSlider != null) {
            if (duration > 0) {
                long pos = 1000L * position / duration;
                mSlider.setValue((int) pos);
            }
        }
        mBeforeTextShow.setText(DateUtils.generateTime(position));
        mAfterTextShow.setText(DateUtils.generateTime(duration));
    }


    /**
     * The first call animates the bar in; in full screen it also shows the lock and title. The
     * clock and battery are refreshed on every call in full screen, even if the bar was already
     * up, and the auto-hide timer is restarted each time.
     */
    private void showMPBar(int hideDelay) {
        if (!isBarShowing) {
            setProgress();

            mCtlBar.setVisibility(View.VISIBLE);

            mCtlBar.startAnimation(controlInAnim);
            mCtlBar.requestFocus();
            isBarShowing = true;
            if (isFullScreen) {
                mLock.setVisibility(View.VISIBLE);
                mTitleTop.setVisibility(View.VISIBLE);
                mTitleTop.startAnimation(topInAnim);
            } else {
                mTitleTop.setVisibility(View.GONE);
                mLock.setVisibility(View.GONE);
            }
        }
        if (isFullScreen) {
            mTitleTime.setText(DateUtils.getDateTime());
            UpdateBatteryImageView();
        }
        UpdatePlayPauseBtn();
        SendMPBarHandleMessage(hideDelay);
    }


    /**
     * Sends an immediate progress refresh, then replaces any pending hide with one after hideDelay
     * ms. A hideDelay of 0 or less leaves an already pending hide in place and schedules none.
     */
    private void SendMPBarHandleMessage(int hideDelay) {
        mHandler.sendEmptyMessage(MSG_PLAYER_UPDATE_INFO);
        Message hide_control_bar = mHandler.obtainMessage(MSG_PLAYER_SHOW_CONTROL_BAR);
        if (hideDelay > 0) {
            try {
                mHandler.removeMessages(MSG_PLAYER_SHOW_CONTROL_BAR);
                mHandler.sendMessageDelayed(hide_control_bar, hideDelay);
            } catch (IllegalArgumentException e) {
            }
        }
    }


    /**
     * Clamps to 0..1 before handing the value to the window callback and the icon.
     */
    private void SetLight(float light) {
        if (light > 1.0f) {
            light = 1.0f;
        } else if (light < 0.0f) {
            light = 0.0f;
        }
        if (mOnLightSetCallBack != null) {
            mOnLightSetCallBack.setWindowLight(light);
        }
        ShowLight(light);
    }

    /**
     * Maps 0..1 brightness to 12 icon levels: 0.5 gives round(6.0) = 6; clamped input always lands
     * in 0..12.
     */
    private void ShowLight(float light) {
        int level = Math.round(12 * light);
        if (level < 0) {
            level = 1;
        } else if (level > 12) {
            level = 12;
        }
        mLightValue.setImageLevel(level);
    }


    /**
     * Clamps to 0..mMaxVolume; flag 0 sets the stream without showing the system volume UI.
     */
    private void SetVolume(int volume) {
        if (volume > mMaxVolume) {
            volume = mMaxVolume;
        } else if (volume < 0) {
            volume = 0;
        }
        mAM.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        ShowVolume(volume);
    }

    /**
     * 12 * volume / mMaxVolume is integer division before Math.round, so it truncates: max 15,
     * volume 7 gives 84/15 = 5. A maximum of 0 would throw ArithmeticException.
     */
    private void ShowVolume(int volume) {
        int level = Math.round(12 * volume / mMaxVolume);
        if (level < 0) {
            level = 1;
        } else if (level > 12) {
            level = 12;
        }
        mSoundValue.setImageLevel(level);
    }

    /**
     * Shows only the sound overlay. The delta is mMaxVolume * precent truncated toward zero and
     * added to the gesture-start base: max 15, precent 0.3 gives delta 4, so base 7 becomes 11; a
     * negative precent lowers it.
     */
    private void controlVolume(float precent) {
        if (mFastSeekCtl.getVisibility() == View.VISIBLE) {
            mFastSeekCtl.setVisibility(View.GONE);
        }
        if (mLightChangeCtl.getVisibility() == View.VISIBLE) {
            mLightChangeCtl.setVisibility(View.GONE);
        }
        mSoundChangeCtl.setVisibility(VISIBLE);
        int delta = (int) (mMaxVolume * precent);
        int volume = mVolume + delta;
        SetVolume(volume);
    }

    /**
     * Adds precent straight to the gesture-start brightness: 0.5 + 0.2 = 0.7; SetLight clamps the
     * result.
     */
    private void controlLight(float precent) {
        if (mFastSeekCtl.getVisibility() == View.VISIBLE) {
            mFastSeekCtl.setVisibility(View.GONE);
        }
        if (mSoundChangeCtl.getVisibility() == View.VISIBLE) {
            mSoundChangeCtl.setVisibility(View.GONE);
        }
        mLightChangeCtl.setVisibility(View.VISIBLE);
        float light = mLight + precent;
        SetLight(light);
    }

    /**
     * The poster play mask is handled first and returns before the bar is shown. Every other
     * click, including one on this view itself, shows the bar with a 3 s auto-hide. While locked,
     * only the lock button gets past the bar.
     */
    @Override
    public void onClick(View v) {
        if (v == mThumbnailPlay) {
            if (!this.mPlayPath.isEmpty()) {
                Play();
            }
            return;
        }

        showMPBar(3000);

        if (v == mLock) {
            // Net effect: icon level 3 when the toggle locks and 0 when it unlocks; the first
            // setImageLevel is overwritten in the same call.
            if (isLocked) {
                mLock.setImageLevel(1);
            } else {
                mLock.setImageLevel(2);
            }
            isLocked = !isLocked;
            if (isLocked) {
                mLock.setImageLevel(3);
            } else {
                mLock.setImageLevel(0);
            }
        } else if (isLocked) {
            return;
        } else if (v == mPlayPauseBtn) {
            // The pause overlay is chosen from the state before the toggle: it appears when the
            // bar pauses the video and disappears when it resumes.
            if (mVideoView.isPlaying()) {
                mUserPauseBtn.setVisibility(View.VISIBLE);
            } else {
                mUserPauseBtn.setVisibility(View.GONE);
            }
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            } else {
                mVideoView.start();
            }
            UpdatePlayPauseBtn();
        } else if (v == mFullScreenBtn || v == mBack) {
            OnFullScreen(!isFullScreen);
        } else if (v == mUserPauseBtn) {
            mUserPauseBtn.setVisibility(View.GONE);
            mVideoView.start();
        }
        showMPBar(3000);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        UpdatePlayPauseBtn();
    }

    /**
     * Clears the spinner and first-load overlay and shows the bar. Returning true tells VideoView
     * the error has been handled.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mLoading.setVisibility(View.GONE);
        UpdatePlayPauseBtn();
        showMPBar(3000);

        if (isFirstLoad) {
            firstLoadView.setVisibility(View.GONE);
        }

        return true;
    }

    /**
     * Rendering start ends the first-load loop once and enables gestures. Buffering start pauses a
     * playing video and shows the spinner; buffering end starts a stopped video again, whatever
     * paused it. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                if (isFirstLoad) {
                    isFirstLoad = false;
                    firstLoadView.setVisibility(View.GONE);
                    mHandler.removeMessages(MSG_PLAYER_FIRST_LOAD);
                }

                mUserPauseBtn.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
            }
            break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    if (mLoading.getVisibility() == View.GONE) {
                        mLoading.setVisibility(View.VISIBLE);
                    }
                } else {
                    mLoading.setVisibility(View.VISIBLE);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (!mVideoView.isPlaying()) {
                    mVideoView.start();
                    mVideoView.requestFocus();
                }
                mUserPauseBtn.setVisibility(GONE);
                mLoading.setVisibility(View.GONE);
                break;
        }
        UpdatePlayPauseBtn();
        return false;
    }

    /**
     * Playback starts as soon as preparation completes, and the bar is shown for 3 s.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mVideoView.start();
        mVideoView.requestFocus();
        mLoading.setVisibility(View.GONE);
        UpdatePlayPauseBtn();
        showMPBar(3000);
    }

    /**
     * The slider value is per-mille: 250 with a 120000 ms duration seeks to 30000 ms. Live streams
     * and the locked state ignore it; a paused video is started and its pause overlay is hidden.
     */
    @Override
    public void onValueChanged(int value) {
        if (isLive || isLocked) {
            return;
        }
        double d = (double) value / 1000.0;
        double newposition = d * mVideoView.getDuration();
        if (!mVideoView.isPlaying()) {
            mVideoView.start();
            mUserPauseBtn.setVisibility(View.GONE);
        }
        mVideoView.seekTo((int) Math.round(newposition));
    }


    /**
     * GestureTools callbacks; scale, double tap and long press do nothing here.
     */
    private GestureTools.TouchListener mTouchListener = new GestureTools.TouchListener() {
        @Override
        public void onScale(float scaleFactor, int state) {

        }

        @Override
        public void onSingleTap() {
            showMPBar(3000);
        }

        @Override
        public void onDoubleTap() {
        }

        @Override
        public void onLongPress() {

        }

        @Override
        public void onRightSlide(float percent) {
            if (!isLocked) {
                controlVolume(percent);
            }
        }

        @Override
        public void onLeftSlide(float percent) {
            // With a brightness callback set, left slides change brightness; otherwise they change
            // volume like right slides.
            if (!isLocked) {
                if (mOnLightSetCallBack != null) {
                    controlLight(percent);
                } else {
                    controlVolume(percent);
                }
            }
        }

        // The target is the current position plus slidingDis/7 seconds: percent 35 forward gives
        // +5000 ms. It is recomputed from the current position on each callback, so only the last
        // value counts. Forward targets are capped at the duration, and backward ones are floored
        // at 1 ms.
        @Override
        public void onHorizontalSliding(boolean isForward, float percent) {
            if (!isLocked) {
                if (isLive) {
                    return;
                }
                mSoundChangeCtl.setVisibility(View.GONE);
                mLightChangeCtl.setVisibility(View.GONE);
                mFastSeekWay.setBackgroundResource(
                        isForward ? R.drawable.mp_fastforward : R.drawable.mp_rewind);
                mFastSeekCtl.setVisibility(VISIBLE);
                slidingDis = isForward ? percent : -percent;
                needSeekToTime = mVideoView.getCurrentPosition()
                        + (long) (slidingDis / 7 * 1000);
                if (isForward) {
                    needSeekToTime = needSeekToTime > mVideoView.getDuration() ?
                            mVideoView.getDuration() : needSeekToTime;
                } else {
                    needSeekToTime = needSeekToTime <= 0 ? 1 : needSeekToTime;
                }
                mFastSeekTime.setText(DateUtils.generateTime(needSeekToTime) + "/"
                        + DateUtils.generateTime(mVideoView.getDuration()));
                isFastSeek = true;
            }
        }

        @Override
        public void onGestureBegin() {
            // Captures the bases that the volume and brightness swipes offset from during this
            // gesture.
            mVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mOnLightSetCallBack != null) {
                mLight = mOnLightSetCallBack.getWindowLight();
            }
        }

        @Override
        public void onGestureEnd() {
            // Hides the volume and brightness overlays; a pending horizontal seek is applied once
            // here, then the bar is shown.
            if (!isLocked) {
                mSoundChangeCtl.setVisibility(View.GONE);
                mLightChangeCtl.setVisibility(View.GONE);
                if (isFastSeek) {
                    mFastSeekCtl.setVisibility(View.GONE);
                    isFastSeek = false;
                    int pos = (int) needSeekToTime;
                    mVideoView.seekTo(pos);
                    showMPBar(3000);
                }
            }
        }
    };

    /**
     * Attached to the slider, so OnTouchCallBack hears down and up/cancel events on it.
     */
    public OtherTouchListener mOtherTouchListener = new OtherTouchListener();

    public class OtherTouchListener implements View.OnTouchListener {
        private OtherTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && mOnOtherTouchCallBack != null) {
                mOnOtherTouchCallBack.onTouchDown();
            }
            else if ((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) && mOnOtherTouchCallBack != null) {
                mOnOtherTouchCallBack.onTouchCancelOrUp();
            }
            // Returning false leaves the touch unconsumed, so the slider still handles its own
            // dragging.
            return false;
        }
    }

    /**
     * Attached to the VideoView; the player touch callback is told of every down and up/cancel,
     * whether or not gestures are enabled.
     */
    public class MPTouchListener implements View.OnTouchListener {
        private MPTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && mOnPlayerTouchCallBack != null) {
                mOnPlayerTouchCallBack.onTouchDown();
            }
            else if ((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) && mOnPlayerTouchCallBack != null) {
                mOnPlayerTouchCallBack.onTouchCancelOrUp();
            }

            if (mThumbnailCtl.getVisibility() != VISIBLE && !isFirstLoad) {
                mGestures.onTouchEvent(event);
            }

            // Consumes every event so the VideoView keeps receiving the whole sequence that
            // GestureTools needs.
            return true;
        }
    }

    /**
     * A charging status picks the charging icon. Otherwise capacity picks a level: at most 20
     * gives 1, 21–50 gives 2, 51–80 gives 3, 81–97 gives 4, and 98 or more gives 5, so 90 gives 4.
     */
    private void UpdateBatteryImageView() {
        mTitleBattery.setVisibility(View.VISIBLE);
        BatteryManager batteryManager = (BatteryManager) (getContext().getSystemService(Context.BATTERY_SERVICE));
        int bet = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        int status = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            if(status == BatteryManager.BATTERY_STATUS_FULL)
            {
                mTitleBattery.setImageLevel(7);
            }
            else
            {
                mTitleBattery.setImageLevel(6);
            }
        } else {
            if (bet <= 20) {
                mTitleBattery.setImageLevel(1);
            } else if (bet <= 50) {
                mTitleBattery.setImageLevel(2);
            } else if (bet <= 80) {
                mTitleBattery.setImageLevel(3);
            } else if (bet >= 98) {
                mTitleBattery.setImageLevel(5);
            } else {
                mTitleBattery.setImageLevel(4);
            }
        }
    }

    /**
     * Level 1 while playing, 0 otherwise.
     */
    private void UpdatePlayPauseBtn() {
        mPlayPauseBtn.setImageLevel((mVideoView.isPlaying() ? 1 : 0));
    }


    private OnFullScreenCallBack mOnFullScreenCallBack = null;

    /**
     * Passing false disables and hides the full-screen button; passing true changes nothing,
     * although leaving full screen through OnFullScreen shows the button again.
     */
    public void setOnFullScream(boolean haveFullScream) {
        if (!haveFullScream) {
            mFullScreenBtn.setEnabled(false);
            mFullScreenBtn.setVisibility(View.GONE);
        }
    }

    public void setOnFullScreenCallBack(OnFullScreenCallBack cb) {
        mOnFullScreenCallBack = cb;
    }

    public interface OnFullScreenCallBack {
        public void OnFullScream(boolean fullscreen);
    }


    /**
     * Whether this is set decides if left slides control brightness or volume.
     */
    private OnLightSetCallBack mOnLightSetCallBack = null;

    public void setOnLightSetCallBack(OnLightSetCallBack cb) {
        mOnLightSetCallBack = cb;
    }

    public interface OnLightSetCallBack {
        public void setWindowLight(float light);

        public float getWindowLight();
    }


    private ShowThumbnailCallBack mShowThumbnailCallBack = null;

    public void setShowThumbnailCallBack(ShowThumbnailCallBack cb) {
        mShowThumbnailCallBack = cb;
    }

    public interface ShowThumbnailCallBack {
        public void ShowThumbnail(ImageView imageView, String uri);
    }


    /**
     * One callback hears touches on the video surface and the other hears touches on the slider.
     */
    private OnTouchCallBack mOnPlayerTouchCallBack = null;

    private OnTouchCallBack mOnOtherTouchCallBack = null;

    public void setmOnOtherTouchCallBack(OnTouchCallBack onTouchCallBack) {
        mOnOtherTouchCallBack = onTouchCallBack;
    }

    public void setOnPlayerTouchCallBack(OnTouchCallBack touchCb) {
        mOnPlayerTouchCallBack = touchCb;
    }

    public interface OnTouchCallBack {
        public void onTouchDown();

        public void onTouchCancelOrUp();
    }
}
