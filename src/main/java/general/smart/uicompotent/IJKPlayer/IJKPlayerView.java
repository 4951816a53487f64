/*
 * Wraps an IJK video view in a RelativeLayout with a poster screen, top and bottom control bars, a
 * lock button and gesture overlays for volume, brightness and seeking. Callers set the video with
 * setVideoInfo or immediatelyPlay. Play hides the poster, hands the URI to the video view and
 * starts a 10 ms loading tick that runs until rendering starts, an error arrives or release is
 * called. The player's prepared, info and error callbacks start playback, toggle the loading
 * spinner and show the bottom bar. One Handler refreshes that bar every 500 ms and hides it after
 * a delay, and touches on the video feed GestureTools, whose callbacks share the seek, volume and
 * brightness fields with the rest of the class.
 */
package general.smart.uicompotent.IJKPlayer;

import android.content.Context;
import android.media.AudioManager;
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

import com.smart.general.R;

import general.smart.common.utils.DateUtils;
import general.smart.common.utils.GestureTools;
import general.smart.uicompotent.IJKPlayer.media.IjkVideoView;
import general.smart.uicompotent.widget.Slider;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * IJKPlayer播放器组件View
 *
 */

public class IJKPlayerView extends RelativeLayout
        implements View.OnClickListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnBufferingUpdateListener,
        Slider.OnValueChangedListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnTimedTextListener {
    /**
     * Handler message that refreshes the slider and time labels; it re-posts itself every 500 ms
     * while the bar is showing and the video is playing.
     */
    public static final int MSG_PLAYER_UPDATE_INFO = 105;              //更新底部控制条

    /**
     * Despite the name, handling this message hides the bars; it is posted with a delay so the bar
     * disappears after a timeout.
     */
    public static final int MSG_PLAYER_SHOW_CONTROL_BAR = 106;         //隐藏底部控制条
    /**
     * Handler message that advances the first-load progress bar by one step every 10 ms.
     */
    public static final int MSG_PLAYER_FIRST_LOAD = 108;               //首次加载

    public Animation controlInAnim, controlOutAnim                      //底部控制条进出动画
            , topInAnim, topOutAnim;                                     //头部控制条进出动画

    //播放相关
    private View mThumbnailCtl = null;      //视频缩略图的容器，初始时显示
    private ImageView mThumbnail = null;        //缩略图封面
    private ImageView mThumbnailPlay = null;    //播放按钮
    private IjkVideoView mVideoView = null;     //播放器
    private View mVideoViewDefaultBackground = null;    //播放器默认背景
    private ProgressBar mLoading = null;    //视频加载进度条
    private View mTitleTop = null;  //头部控制条
    private ImageView mBack = null; //头部控制条：返回按钮
    private TextView mTitleContent = null;  //头部控制条：视频标题
    private TextView mTitleTime = null; //头部控制条：时间
    private ImageView mTitleBattery = null; //头部控制条：电池
    private ImageView mTitleMore = null;    //头部控制条：更多
    private ImageView mLock = null; //屏幕锁定按钮
    private View mSoundChangeCtl = null;    //音量控制布局
    private ImageView mSoundValue = null;   //音量值
    private View mLightChangeCtl = null;    //亮度控制布局
    private ImageView mLightValue = null;   //亮度值
    private View mFastSeekCtl = null;   //滑动快进、快退的控制布局
    private ImageView mFastSeekWay = null;  //滑动快进的方向
    private TextView mFastSeekTime = null;  //快进和快退的时间
    private ImageView mUserPauseBtn = null; //用户暂停时显示的按钮
    private View mCtlBar = null;    //底部控制条
    private ImageView mPlayPauseBtn = null; //底部控制条：视频播放暂停按钮
    private TextView mBeforeTextShow = null;    //底部控制条：当前时间
    private Slider mSlider = null;  //底部控制条：视频进度条
    private TextView mAfterTextShow = null; //底部控制条：视频时间
    private ImageView mFullScreenBtn = null;    //底部控制条：全屏按钮

    /**
     * Read by Play, so setVideoInfo or immediatelyPlay must set it first; the poster play button
     * ignores clicks while it is empty.
     */
    private String mPlayPath = "";  //播放的地址
    private boolean isLive = false; //是否是直播
    private boolean isStop = false; //是否停止

    private boolean isFullScreen = false;   //是否全屏
    private boolean isBarShowing = false;   //底部控制条是否显示
    public boolean isLocked = false;        //是否锁屏

    private AudioManager mAM = null;    //系统音量管理器对象
    private int mMaxVolume; //系统最大音量
    private int mVolume;    //当前音量
    /**
     * Brightness from 0 to 1 that a left-side slide starts from; it stays 0.5 unless a brightness
     * callback supplies the window value at gesture start.
     */
    private float mLight = 0.5f;    //当前亮度

    private GestureTools mGestures; //手势处理类
    private boolean isFastSeek = false; //是否快进、快退
    /**
     * Signed horizontal slide value, positive toward fast forward and negative toward rewind.
     */
    private float slidingDis = 0;  //快进、快退滑动的距离
    /**
     * Target position in milliseconds, computed while sliding and only applied by seekTo when the
     * gesture ends.
     */
    private long needSeekToTime = 0;   //快进、快退到某个时间

    /**
     * Stays true while the loading overlay is up; while true, touches on the video are not passed
     * to the gesture handler.
     */
    private boolean isFirstLoad = true; //是否第一次加载
    private SeekBar mSeekBar; //首次加载进度条
    private View firstLoadView; //首次加载进度条背景

    /**
     * Attached to the slider in InitData, and public so other views can share it.
     */
    public OtherTouchListener otherTouchListener = new OtherTouchListener(); //底部控制条的触控监听

    /**
     * 触控事件的回调接口
     *
     */
    public interface OnTouchCallBack {
        void onTouchDown();
        void onTouchCancelOrUp();
    }

    //播放器的触控监听
    public class MPTouchListener implements OnTouchListener {
        private MPTouchListener() {}

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Callbacks fire only for down, and for up or cancel; move events are never reported
            // to them.
            if (motionEvent.getAction() == motionEvent.ACTION_DOWN && mOnPlayerTouchCallBack != null) {
                mOnPlayerTouchCallBack.onTouchDown();
            } else if ((motionEvent.getAction() == MotionEvent.ACTION_CANCEL
                    || motionEvent.getAction() == MotionEvent.ACTION_UP)
                    && mOnPlayerTouchCallBack != null) {
                mOnPlayerTouchCallBack.onTouchCancelOrUp();
            }

            // Gestures are ignored while the poster is showing or the first load is still running,
            // so nothing can seek or change volume before the video renders.
            if (mThumbnailCtl.getVisibility() != VISIBLE && ! isFirstLoading()) {
                mGestures.onTouchEvent(motionEvent);
            }

            // Returning true consumes the whole event stream, so later move and up events keep
            // arriving here.
            return true;
        }
    }

    //底部控制条的触摸监听
    public class OtherTouchListener implements  OnTouchListener {
        private OtherTouchListener() {}

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == motionEvent.ACTION_DOWN && mOnOtherTouchCallBack != null) {
                mOnOtherTouchCallBack.onTouchDown();
            } else if ((motionEvent.getAction() == MotionEvent.ACTION_CANCEL
                    || motionEvent.getAction() == MotionEvent.ACTION_UP)
                    && mOnOtherTouchCallBack != null) {
                mOnOtherTouchCallBack.onTouchCancelOrUp();
            }

            // Returning false lets the slider still handle the touch itself after the callback is
            // notified.
            return false;
        }
    }

    //手势监听回调
    private GestureTools.TouchListener mTouchListener = new GestureTools.TouchListener() {
        @Override
        public void onGestureBegin() {
            // Snapshots the starting volume and brightness so each slide adjusts them relative to
            // where the gesture began, not cumulatively.
            mVolume = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
            if (getLightSetCallBack() != null) {
                mLight = getLightSetCallBack().getWindowLight();
            }
        }

        @Override
        public void onGestureEnd() {
            // When locked, the overlays stay as they are and no pending seek is applied.
            if (! isLocked) {
                getSoundChangeCtl().setVisibility(GONE);
                getLightChangeCtl().setVisibility(GONE);

                if (isFastSeeking()) {
                    getFastSeekCtl().setVisibility(GONE);
                    setFastSeeking(false);
                    // The seek is done once on release rather than on each move, using the
                    // position clamped during sliding.
                    getVideoView().seekTo((int) getNeedSeekToTime());
                    showBarFor(3000);
                }
            }
        }

        @Override
        public void onDoubleTap() {
        }

        @Override
        public void onSingleTap() {
            showBarFor(3000);
        }

        @Override
        public void onLongPress() {
        }

        @Override
        public void onLeftSlide(float percent) {
            // The left side adjusts brightness only when the host supplies a brightness callback;
            // otherwise it falls back to volume like the right side.
            if (! isLocked) {
                if (getLightSetCallBack() != null) {
                    IJKPlayerView.this.controlLightFor(percent);
                } else {
                    IJKPlayerView.this.controlVolumeFor(percent);
                }
            }
        }

        @Override
        public void onRightSlide(float percent) {
            if (! isLocked) {
                IJKPlayerView.this.controlVolumeFor(percent);
            }
        }

        @Override
        public void onHorizontalSliding(boolean isRight, float percent) {
            // Live streams cannot be scrubbed, so horizontal slides do nothing there.
            if (! isLocked && ! isLiveStream()) {
                getSoundChangeCtl().setVisibility(GONE);
                getLightChangeCtl().setVisibility(GONE);
                getFastSeekWay().setBackgroundResource( isRight ? R.drawable.mp_fastforward : R.drawable.mp_rewind);
                getFastSeekCtl().setVisibility(VISIBLE);

                // The slide value is truncated to a whole number, divided by 7 with integer
                // division, then scaled to milliseconds and added to the current position. A value
                // of 35 adds 5000 ms and -14 subtracts 2000 ms, while any value from -6 to 6 adds
                // nothing. Forward targets are then capped at the duration and rewind targets at
                // or below 0 become 1.
                setSlidingDis(isRight ? percent : -percent);
                //以当前播放位置为起点，按滑动距离计算要跳转到的时间
                setNeedSeekToTime(getVideoView().getCurrentPosition() + ((long) getSlidingDis()) / 7 * 1000);

                //如果快进时间大于视频总长度或者快退时间小于0，那么快进或者快退就是视频的总长度或者0，也就是到最后和最起始位置
                setNeedSeekToTime(isRight ?
                        (getNeedSeekToTime() > getVideoView().getDuration() ? getVideoView().getDuration() : getNeedSeekToTime()) :
                        (getNeedSeekToTime() <= 0 ? 1 : getNeedSeekToTime()));

                //显示要跳转到的时间和总时长
                getFastSeekTime().setText(DateUtils.generateTime(getNeedSeekToTime())
                        + "/" + DateUtils.generateTime(getVideoView().getDuration()));

                // Marks a seek as pending so onGestureEnd applies it and hides the overlay.
                setFastSeeking(true);
            }
        }

        @Override
        public void onScale(float i, int way) {
        }
    };

    /**
     * 控制操作的回调接口
     */
    public interface OnFullScreenCallBack {
        /**
         * Called with true when entering full screen and false when leaving, before the local flag
         * changes.
         */
        void OnFullScream(boolean b);
    }
    //设置全屏与否的回调接口
    private OnFullScreenCallBack mOnFullScreenCallBack = null;
    public void setOnFullScreenCallBack(OnFullScreenCallBack callBack) {
        this.mOnFullScreenCallBack = callBack;
    }
    //控制显示缩略图的回调接口
    public interface ShowThumbnailCallBack {
        /**
         * The host loads the image itself; without this callback the poster image is never filled.
         */
        void ShowThumbnail(ImageView view, String thumbnailUrl);
    }
    //显示缩略图的回调接口对象
    private ShowThumbnailCallBack mShowThumbnailCallBack = null;
    public void setShowThumbnailCallBack(ShowThumbnailCallBack callBack) {
        this.mShowThumbnailCallBack = callBack;
    }


    //设置亮度的回调接口
    public interface OnLightSetCallBack {
        void setWindowLight(float light);
        float getWindowLight();
    }
    private OnLightSetCallBack mOnLightSetCallBack = null;
    public void setOnLightSetCallBack(OnLightSetCallBack callBack) {
        this.mOnLightSetCallBack = callBack;
    }

    //设置播放器触摸的回调接口
    private OnTouchCallBack mOnPlayerTouchCallBack = null;
    public void setOnPlayerTouchCallBack(OnTouchCallBack mOnPlayerTouchCallBack) {
        this.mOnPlayerTouchCallBack = mOnPlayerTouchCallBack;
    }

    //设置底部控制条滑动的回调接口
    private OnTouchCallBack mOnOtherTouchCallBack = null;
    public void setmOnOtherTouchCallBack(OnTouchCallBack mOnOtherTouchCallBack) {
        this.mOnOtherTouchCallBack = mOnOtherTouchCallBack;
    }

    //View的构造方法
    public IJKPlayerView(Context context) {
        this(context, null);
    }
    public IJKPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * The layout must be inflated into this view before InitViews looks up its children, and
     * InitData relies on those children being found.
     */
    public IJKPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //初始化播放器View
        LayoutInflater.from(getContext()).inflate(R.layout.widget_ijk_player, this, true);


        InitViews();            //初始化View
        InitData();             //初始化数据
    }
    private <T extends View> T findView(@IdRes int id) {    //查找子View
        return findViewById(id);
    }
    private void InitViews() {  //初始化View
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
        firstLoadView = findView(R.id.mp_first_load);
        mSeekBar = findView(R.id.mp_first_load_seekbar);

        //进出动画
        controlInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mp_bottom_enter);
        controlOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mp_bottom_out);
        topInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mp_top_enter);
        topOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mp_top_out);
    }
    /**
     * Reads the maximum music volume once so later volume math can scale against it, then wires
     * listeners and gestures.
     */
    private void InitData() { //初始化数据
        mAM = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        //注册事件监听器
        mThumbnailPlay.setOnClickListener(this);
        mPlayPauseBtn.setOnClickListener(this);
        mLock.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mFullScreenBtn.setOnClickListener(this);
        mUserPauseBtn.setOnClickListener(this);
        // Clicks on the container itself fall into onClick and just show the control bar.
        this.setOnClickListener(this);

        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnTimedTextListener(this);
        mVideoView.setOnSeekCompleteListener(this);
        mSlider.setOnValueChangedListener(this);

        //手势事件
        this.mGestures = new GestureTools(this);
        // GestureTools receives this view and the listener; it only gets events forwarded from
        // MPTouchListener.
        this.mGestures.setTouchListener(mTouchListener, true);
        mVideoView.setOnTouchListener(new MPTouchListener());
        mSlider.setOnTouchListener(otherTouchListener);

        //设置全屏按钮与退出全屏按钮
        mFullScreenBtn.setImageLevel(0);

        mVideoView.requestFocus();
        mCtlBar.requestFocus();

    }
    /**
     * Loads the native player libraries; any Throwable, including a missing native library, is
     * swallowed and reported as false.
     */
    public static boolean InitPlayer() {
        try {
            IjkMediaPlayer.loadLibrariesOnce(null); //初始化一下，加载一下
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    //直播：true   点播：false
    public void immediatelyPlay(String path, boolean i) {
        // The second argument is true for a live stream and false for on-demand video; playback
        // starts at once without showing the poster.
        this.mPlayPath = path;
        this.isLive = i;

        Play();
    }

    /**
     * Cycles from 1 to 100: at 100 it resets to 0 and is incremented, so one sweep of the
     * first-load bar takes about 1 s.
     */
    private int count = 0;  //进度跳动数值
    /**
     * Handler created on the constructing thread, which for a view is the UI thread, so all three
     * message kinds run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PLAYER_UPDATE_INFO) {
                setProgress();  //设置进度条
                // The loop stops by itself once the bar hides or playback pauses; showMPBar
                // restarts it.
                if (isBarShowing && mVideoView.isPlaying()) {
                    //处于500毫秒后自行调用
                    sendMessageDelayed(obtainMessage(MSG_PLAYER_UPDATE_INFO), 500);
                }
            } else if (msg.what == MSG_PLAYER_FIRST_LOAD) {
                if(count >= 100){
                    count = 0;
                }
                count++;
                mSeekBar.setProgress(count);
                // The tick re-posts itself unconditionally, so only removeMessages in onInfo,
                // onError or release ends it.
                isFirstLoad = true;
                mHandler.sendEmptyMessageDelayed(MSG_PLAYER_FIRST_LOAD, 10);
            } else if (msg.what == MSG_PLAYER_SHOW_CONTROL_BAR) {
                // Removing pending copies avoids a second hide firing after a later showMPBar
                // rescheduled one.
                hideMPBar();
                mHandler.removeMessages(MSG_PLAYER_SHOW_CONTROL_BAR);
            }
        }
    };

    //播放视频
    private void Play() {
        // The poster is hidden before the URI is set so the video surface is visible when
        // rendering begins.
        mThumbnailCtl.setVisibility(GONE);
        mVideoView.setVisibility(VISIBLE);

        isStop = false;

        mVideoView.setVideoURI(Uri.parse(mPlayPath));
        mVideoView.requestFocus();
        mLoading.setVisibility(VISIBLE);
        firstLoadView.setVisibility(VISIBLE);
        // Clearing earlier ticks first keeps a repeated Play from running two loading loops at
        // double speed.
        mHandler.removeMessages(MSG_PLAYER_FIRST_LOAD);
        mHandler.sendEmptyMessage(MSG_PLAYER_FIRST_LOAD);
    }

    //隐藏底部控制条
    public void hideMPBar() {
        // Does nothing if the bar is already hidden, so repeated timeouts are harmless.
        if (isBarShowing) {
            try {
                // Stops the 500 ms progress refresh, since nothing is shown to update.
                mHandler.removeMessages(MSG_PLAYER_UPDATE_INFO);

                if (isFullScreen) {
                    mTitleTop.setVisibility(GONE);
                    mTitleTop.startAnimation(topOutAnim);
                }

                mCtlBar.setVisibility(GONE);
                mCtlBar.startAnimation(controlOutAnim);

                mLock.setVisibility(GONE);

                // Any IllegalArgumentException from the steps above is ignored, and this flag is
                // then left unchanged.
                isBarShowing = false;
            } catch (IllegalArgumentException e) {
                //忽略此异常
            }
        }
    }

    //退出全屏
    public void ExitFullScreen() {
        // Simulates a click so full-screen exit goes through the same onClick path, including the
        // host callback and the bar refresh.
        mFullScreenBtn.performClick();
    }

    /**
     * 播放器音量控制
     */
    //设置音量
    public void SetVolume(int v) {
        // Clamps to the range 0 to mMaxVolume; with a maximum of 15, a request of 18 becomes 15
        // and -2 becomes 0.
        v = (v > mMaxVolume) ? mMaxVolume : ((v < 0) ? 0 : v);
        mAM.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);   //设置当前设备的streamtype类型的输出音量
        ShowVolume(v);  //显示音量
    }
    //显示音量
    private void ShowVolume(int v) {
        // Integer division happens before rounding; with a maximum of 15, a volume of 7 gives 84 /
        // 15 = 5, so level 5 of 12 is shown.
        int per = Math.round(v * 12 / mMaxVolume);
        if (per < 0)
            per = 1;
        if (per > 12)
            per = 12;
        mSoundValue.setImageLevel(per);
    }

    /**
     * 播放器亮度控制
     */
    private void SetLight(float l) { //设置亮度
        // Clamps to 0 to 1 before passing it to the host, so a slide past either end pins
        // brightness there.
        l = (l > 1f) ? 1f : ((l < 0) ? 0 : l);
        if (mOnLightSetCallBack != null) {
            mOnLightSetCallBack.setWindowLight(l);
        }
        ShowLight(l);
    }
    private void ShowLight(float l) {
        // Maps 0 to 1 onto image levels 0 to 12, for example 0.5 gives level 6 and 0.96 rounds to
        // 12.
        int v = Math.round(l * 12);
        if (v < 0) {
            v = 1;
        }
        if (v > 12) {
            v = 12;
        }
        mLightValue.setImageLevel(v);
    }

    //更新电池图形
    private void UpdateBatteryImageView() {
        mTitleBattery.setVisibility(VISIBLE);
        // Reads the battery percentage and status on each call, so the icon is current whenever
        // the full-screen bar is shown.
        BatteryManager manager = (BatteryManager) getContext().getSystemService(Context.BATTERY_SERVICE);
        int volume = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        int status = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            if (status == BatteryManager.BATTERY_STATUS_FULL) {
                mTitleBattery.setImageLevel(7);
            } else {
                mTitleBattery.setImageLevel(6);
            }
        } else if (volume <= 20) {
            mTitleBattery.setImageLevel(1);
        } else if (volume <= 50) {
            mTitleBattery.setImageLevel(2);
        } else if (volume <= 80) {
            mTitleBattery.setImageLevel(3);
        } else if (volume >= 98) {
            mTitleBattery.setImageLevel(5);
        } else {
            mTitleBattery.setImageLevel(4);
        }
    }

    //初始化全屏及关闭
    private void OnFullScreen(boolean b) {
        // The host is told first so it can change orientation or layout before the local views
        // switch.
        if (mOnFullScreenCallBack != null) {
            mOnFullScreenCallBack.OnFullScream(b);
        }

        // While true, showMPBar also shows the title bar, clock, battery and lock button.
        isFullScreen = b;   //保存全屏标志
        if (b) {
            mFullScreenBtn.setVisibility(GONE); //设置全屏按钮消失
            mTitleTop.setVisibility(VISIBLE);   //显示头部控制条
            mLock.setVisibility(VISIBLE);       //显示锁定按钮

        } else {
            mFullScreenBtn.setVisibility(VISIBLE);  //显示全屏按钮
            mTitleTop.setVisibility(GONE);            //关闭头部控制条
            mLock.setVisibility(GONE);          //关闭锁定按钮
        }
    }
    //更新播放、暂停按钮的图标
    private void UpdatePlayPauseBtn() {
        // Level 1 shows the playing state and level 0 the paused or stopped state.
        mPlayPauseBtn.setImageLevel(mVideoView.isPlaying() ? 1 : 0);
    }

    /**
     * Restarts the progress refresh, and when time is positive replaces any pending hide with one
     * after that many milliseconds; zero or less leaves the bar up.
     */
    private void SendMPBarHandleMessage(int time) {
        //发送Handler消息
        mHandler.sendEmptyMessage(MSG_PLAYER_UPDATE_INFO);
        Message msg = mHandler.obtainMessage(MSG_PLAYER_SHOW_CONTROL_BAR);
        if (time > 0) {
            try {
                mHandler.removeMessages(MSG_PLAYER_SHOW_CONTROL_BAR);
                mHandler.sendMessageDelayed(msg, time);
            } catch (IllegalArgumentException e) {
                //忽略此异常
            }
        }
    }
    //显示控制条多少时间  单位毫秒
    private void showMPBar(int time) {  //单位毫秒
        // Only the first call shows and animates the views; later calls while shown just refresh
        // the status and restart the hide timer.
        if (! isBarShowing) {
            setProgress();
            mCtlBar.setVisibility(VISIBLE);
            mCtlBar.startAnimation(controlInAnim);
            mCtlBar.requestFocus(); //设置焦点

            isBarShowing = true;
            if (isFullScreen) { //对于全屏状态下MP需要显示的额外控件
                mLock.setVisibility(VISIBLE);
                mTitleTop.setVisibility(VISIBLE);  //显示头部控制条
                mTitleTop.startAnimation(topInAnim);
            } else {
                mTitleTop.setVisibility(GONE);
                mLock.setVisibility(GONE);
            }
        }

        // Clock and battery are refreshed on every show in full screen, not only when the bar
        // first appears.
        if (isFullScreen) { //设置全屏状态下的通知控件显示
            mTitleTime.setText(DateUtils.getDateTime());
            UpdateBatteryImageView();
        }
        UpdatePlayPauseBtn();
        SendMPBarHandleMessage(time);
    }
    //设置进度条进度
    private void setProgress() {
        // Live streams keep their label and have no progress, so nothing is updated.
        if (isLive)
            return;
        long currentPosition = mVideoView.getCurrentPosition();
        long totalDuration = mVideoView.getDuration();

        if (mSlider != null) {
            if (totalDuration > 0) {
                // The slider runs from 0 to 1000; 30000 ms into a 120000 ms video gives 250. It is
                // skipped while the duration is not yet known.
                long pos = 1000L * currentPosition / totalDuration;
                mSlider.setValue((int) pos);
            }
        }

        mBeforeTextShow.setText(DateUtils.generateTime(currentPosition));
        mAfterTextShow.setText(DateUtils.generateTime(totalDuration));
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    public void onClick(View v) {
        // The poster button only starts playback and never shows the bar.
        if (v == mThumbnailPlay) {  //缩略图上点击播放
            if (!mPlayPath.isEmpty())
                Play();
            return;
        }

        // Any other click first shows the bar and restarts its 3 s timeout.
        showMPBar(3000);        //显示控制条

        //点击锁屏按钮
        if (v == mLock) {
            // The lock image level is set once for the old state and then for the new state, so
            // the new state decides the final image: 3 when locked and 0 when unlocked.
            if (isLocked) {
                mLock.setImageLevel(1);
            } else {
                mLock.setImageLevel(2);
            }
            isLocked = ! isLocked;
            if (isLocked) {
                mLock.setImageLevel(3);
            } else {
                mLock.setImageLevel(0);
            }
        } else if (isLocked) {
            // While locked, every click other than the lock itself only shows the bar.
            return;
        }
        // The large pause overlay is shown only when this click pauses a playing video.
        if (v == mPlayPauseBtn) {
            if (mVideoView.isPlaying()) {
                mUserPauseBtn.setVisibility(VISIBLE);
            } else {
                mUserPauseBtn.setVisibility(GONE);
            }
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            } else {
                mVideoView.start();
            }
            UpdatePlayPauseBtn();
        } else if (v == mFullScreenBtn || v == mBack) {  //全屏按钮与退出全屏
            OnFullScreen(!isFullScreen);
        } else if (v == mUserPauseBtn) {
            mUserPauseBtn.setVisibility(GONE);
            mVideoView.start();
        }

        showMPBar(3000);        //显示控制条
    }


    /**
     * 播放器回调接口
     */
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Buffering pauses playback and shows the spinner; when buffering ends, playback resumes
        // and the overlays are cleared.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    if (mLoading.getVisibility() == GONE)
                        mLoading.setVisibility(VISIBLE);
                } else {
                    mLoading.setVisibility(VISIBLE);
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                // Resumes only if not already playing, so buffering end does not restart a video
                // that is running.
                if (! mVideoView.isPlaying()) {
                    mVideoView.start();
                    mVideoView.requestFocus();
                }
                mUserPauseBtn.setVisibility(GONE);
                mLoading.setVisibility(GONE);
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: //视频渲染开始
                // The first rendered frame ends the loading overlay and its tick loop.
                if (isFirstLoad) {
                    isFirstLoad = false;
                    firstLoadView.setVisibility(GONE);
                    mHandler.removeMessages(MSG_PLAYER_FIRST_LOAD);
                }
                mUserPauseBtn.setVisibility(GONE);
                mLoading.setVisibility(GONE);
                break;
        }

        UpdatePlayPauseBtn();

        // Returning false leaves info handling open to other code.
        return false;
    }
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        UpdatePlayPauseBtn();
    }
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Playback starts as soon as the source is prepared, without waiting for a user action.
        mVideoView.start();
        mVideoView.requestFocus();

        mLoading.setVisibility(GONE);
        UpdatePlayPauseBtn();

        showMPBar(3000);
    }
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        mLoading.setVisibility(GONE);
        UpdatePlayPauseBtn();

        showMPBar(3000);

        // An error also ends the first-load loop, so the overlay does not spin forever on a bad
        // source.
        if (isFirstLoad){
            isFirstLoad = false;
            firstLoadView.setVisibility(GONE);
            mHandler.removeMessages(MSG_PLAYER_FIRST_LOAD);
        }

        return true;
    }
    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
    }
    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) { }
    @Override
    public void onTimedText(IMediaPlayer iMediaPlayer, IjkTimedText ijkTimedText) { }

    //拖动进度条跳转
    @Override
    public void onValueChanged(int value) {
        // Ignored on live streams and while locked, so the slider cannot seek in either case.
        if (!isLive && !isLocked) {
            // Reverses the 0 to 1000 scale of setProgress: 250 of a 120000 ms video gives 30000
            // ms.
            double position = value / 1000.0 * mVideoView.getDuration();
            // Dragging a paused video also starts playback and hides the pause overlay.
            if (!mVideoView.isPlaying()) {
                mVideoView.start();
                mUserPauseBtn.setVisibility(GONE);
            }
            mVideoView.seekTo((int) Math.round(position));
        }
    }

    //设置是否可全屏
    public void setOnFullScream(boolean enable) {
        // Only false has an effect; passing true leaves the button as it is.
        if (!enable) {
            mFullScreenBtn.setEnabled(false);
            mFullScreenBtn.setVisibility(GONE);
        }
    }

    //设置视频信息：标题、缩略图地址、播放地址、是否直播
    public void setVideoInfo(String title, String thumbnailUrl, String path, boolean live) {
        // Shows the poster instead of the video; playback waits for the poster's play button.
        mThumbnailCtl.setVisibility(VISIBLE);
        mVideoView.setVisibility(GONE);
        mTitleContent.setText(title);
        if (mShowThumbnailCallBack != null) {
            mShowThumbnailCallBack.ShowThumbnail(mThumbnail, thumbnailUrl);
        }
        this.mPlayPath = path;
        this.isLive = live;
        // Live streams show a label in place of the current time and hide the total time.
        if (live) {
            mBeforeTextShow.setText(R.string.live_title);
            mAfterTextShow.setVisibility(GONE);
        } else {
            mAfterTextShow.setVisibility(VISIBLE);
        }
    }

    //暂停
    public void pause(){
        // The pause overlay appears only when this call actually paused a playing video.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mUserPauseBtn.setVisibility(VISIBLE);
        }
        UpdatePlayPauseBtn();
    }

    //停止
    public void stop(){
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }

        // Stops the video view after any pause, and the state flag is set afterward.
        mVideoView.stopPlayback();

        isStop = true;

        UpdatePlayPauseBtn();
    }

    //开始
    public void start(){
        // Starting is skipped if already playing, but the overlay is hidden either way.
        if (! mVideoView.isPlaying()) {
            mVideoView.start();
        }
        UpdatePlayPauseBtn();
        mUserPauseBtn.setVisibility(GONE);
    }

    //是否播放中
    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    //释放资源
    public void release() {
        // The first-load tick is removed here too; the next Play() starts it again.
        mHandler.removeMessages(MSG_PLAYER_FIRST_LOAD);
        mHandler.removeMessages(MSG_PLAYER_UPDATE_INFO);
        mHandler.removeMessages(MSG_PLAYER_SHOW_CONTROL_BAR);

        // The video view is suspended and hidden, but the poster is not brought back, so
        // setVideoInfo or Play is needed to show content again.
        if (mVideoView != null) {
            mVideoView.suspend();
            mVideoView.setVisibility(GONE);
        }

        // Reset so the next Play shows the loading overlay and blocks gestures until the first
        // frame renders.
        isFirstLoad = true;
    }


    //滑动音量操作
    private void controlVolume(float percent) {
        if (mFastSeekCtl.getVisibility() == VISIBLE) {
            mFastSeekCtl.setVisibility(GONE);
        }
        if (mLightChangeCtl.getVisibility() == VISIBLE) {
            mLightChangeCtl.setVisibility(GONE);
        }

        mSoundChangeCtl.setVisibility(VISIBLE);

        // The slide fraction is scaled by the maximum and added to the volume captured at gesture
        // start; with a maximum of 15, a fraction of 0.2 adds 3.
        SetVolume((int) (percent * mMaxVolume) + mVolume);  //百分比 * 最大音量
    }
    //滑动亮度操作
    private void controlLight(float percent) {
        if (mFastSeekCtl.getVisibility() == VISIBLE) {
            mFastSeekCtl.setVisibility(GONE);
        }
        if (mSoundChangeCtl.getVisibility() == VISIBLE) {
            mSoundChangeCtl.setVisibility(GONE);
        }

        mLightChangeCtl.setVisibility(VISIBLE);

        // Adds the slide fraction to the brightness captured at gesture start, and SetLight then
        // clamps the sum.
        SetLight(mLight + percent);
    }
    private void controlVolumeFor(float percent) {
        this.controlVolume(percent);
    }
    private void controlLightFor(float percent) {
        this.controlLight(percent);
    }
    private OnLightSetCallBack getLightSetCallBack() {
        return mOnLightSetCallBack;
    }

    //tip:用于滑动控制
    private float getSlidingDis() {
        return slidingDis;
    }
    private float setSlidingDis(float slidingDis) {
        this.slidingDis = slidingDis;

        return slidingDis;
    }
    private long getNeedSeekToTime() {
        return needSeekToTime;
    }
    private long setNeedSeekToTime(long needSeekToTime) {
        this.needSeekToTime = needSeekToTime;

        return needSeekToTime;
    }
    /**
     * Sets the starting brightness used by the next left-side slide.
     */
    private float setLightLevel(float f) {
        mLight = f;

        return mLight;
    }
    private ImageView getFastSeekWay() {
        return mFastSeekWay;
    }
    private TextView getFastSeekTime() {
        return mFastSeekTime;
    }
    private boolean isFastSeeking() {
        return isFastSeek;
    }
    private boolean setFastSeeking(boolean fastSeeking) {
        isFastSeek = fastSeeking;
        return fastSeeking;
    }
    private View getSoundChangeCtl() {
        return mSoundChangeCtl;
    }
    private View getLightChangeCtl() {
        return mLightChangeCtl;
    }
    private AudioManager getAudioManager() {
        return mAM;
    }
    private int setCurrentVolume(int volume) {
        mVolume = volume;
        return mVolume;
    }

    private View getFastSeekCtl() {
        return mFastSeekCtl;
    }

    private boolean isBarShown() {
        return isBarShowing;
    }

    private SeekBar getSeekBar() {
        return mSeekBar;
    }

    private int getCount() {
        return count;
    }

    private int incrementCount() {
        return count ++;
    }
    private int setCount(int count) {
        this.count = count;
        return count;
    }

    private boolean isFirstLoading() {
        return isFirstLoad;
    }
    private boolean setFirstLoad(boolean b) {
        return isFirstLoad = b;
    }

    //是否是直播
    private boolean isLiveStream() {
        return isLive;
    }

    private void refreshProgress() {
        setProgress();
    }

    private void showBarFor(int milliS){
        showMPBar(milliS);
    }
    /**
     * Static pass-throughs that let other code reach this instance's private state and helpers;
     * each forwards to the private member with the same name.
     */
    public static void refreshProgress(IJKPlayerView view) {
        view.refreshProgress();
    }
    public static boolean isBarShown(IJKPlayerView view) {
         return view.isBarShown();
    }
    public static AudioManager getAudioManager(IJKPlayerView view) {
        return view.getAudioManager();
    }


    private IjkVideoView getVideoView() {
        return mVideoView;
    }

    private OnTouchCallBack getPlayerTouchCallBack() {
        return mOnPlayerTouchCallBack;
    }
    private ImageView getThumbnail() {
        return mThumbnail;
    }
    private GestureTools getGestures() {
        return mGestures;
    }

    private OnTouchCallBack getOtherTouchCallBack() {
        return mOnOtherTouchCallBack;
    }

    public static long getNeedSeekToTime(IJKPlayerView view) {
        return view.getNeedSeekToTime();
    }
    public static long setNeedSeekToTime(IJKPlayerView view, long time) {
        return view.setNeedSeekToTime(time);
    }
    public static boolean isFastSeeking(IJKPlayerView view) {
        return view.isFastSeeking();
    }
    public static boolean setFastSeeking(IJKPlayerView view, boolean x) {
        return view.setFastSeeking(x);
    }
    public static View getFastSeekCtl(IJKPlayerView view) {
        return view.getFastSeekCtl();
    }
    public static View getSoundChangeCtl(IJKPlayerView view) {
        return view.getSoundChangeCtl();
    }
    public static View getLightChangeCtl(IJKPlayerView view) {
        return view.getLightChangeCtl();
    }
    public static int setCurrentVolume(IJKPlayerView view, int volume) {
        return view.setCurrentVolume(volume);
    }
    public static ImageView getFastSeekWay(IJKPlayerView view) {
        return view.getFastSeekWay();
    }
    public static float getSlidingDis(IJKPlayerView view) {
        return view.getSlidingDis();
    }
    public static float setSlidingDis(IJKPlayerView view, float dis) {
        return view.setSlidingDis(dis);
    }
    public static TextView getFastSeekTime(IJKPlayerView view) {
        return view.getFastSeekTime();
    }
    public static boolean isLiveStream(IJKPlayerView view) {
        return view.isLiveStream();
    }
    public static void controlVolumeFor(IJKPlayerView view, float percent) {
        view.controlVolumeFor(percent);
    }
    public static void controlLightFor(IJKPlayerView view, float percent) {
        view.controlLightFor(percent);
    }
    public static OnLightSetCallBack getLightSetCallBack(IJKPlayerView view) {
        return view.getLightSetCallBack();
    }
    public static float setLightLevel(IJKPlayerView view, float level) {
        return view.setLightLevel(level);
    }
    public static boolean setFirstLoad(IJKPlayerView view, boolean b) {
        return view.setFirstLoad(b);
    }
    public static void showBarFor(IJKPlayerView view, int milliS) {
        view.showBarFor(milliS);
    }
    /**
     * Exposes the internal Handler so its messages can be posted or removed from outside.
     */
    public static Handler getHandler(IJKPlayerView view) {
        return view.mHandler;
    }
    public static int getCount(IJKPlayerView view) {
        return view.getCount();
    }

    public static int setCount(IJKPlayerView view, int num) {
        return view.setCount(num);
    }
    public static SeekBar getSeekBar(IJKPlayerView view) {
        return view.getSeekBar();
    }

    public static int incrementCount(IJKPlayerView view) {
        return view.incrementCount();
    }
    public static IjkVideoView getVideoView(IJKPlayerView view) {
        return view.getVideoView();
    }
    public static boolean isFirstLoading(IJKPlayerView view) {
        return view.isFirstLoading();
    }
    public static ImageView getThumbnail(IJKPlayerView view) {
        return view.getThumbnail();
    }
    public static OnTouchCallBack getPlayerTouchCallBack(IJKPlayerView view) {
        return view.getPlayerTouchCallBack();
    }
    public static GestureTools getGestures(IJKPlayerView view) {
        return view.getGestures();
    }
    public static OnTouchCallBack getOtherTouchCallBack(IJKPlayerView view) {
        return view.getOtherTouchCallBack();
    }
}
