/*
 * Plays a list of audio entries in a background service through a VideoView held in a 1x1 overlay
 * window. An ongoing custom notification has prev, play-pause, next and close buttons, which send
 * broadcasts back to a receiver inside the service. onCreate sets up the player, the notification
 * and the receiver, and later callbacks rely on all three. A client supplies the list with
 * setPlayList and picks an entry with playChange or with an index extra in the start intent.
 * Loading an entry fires onPrepared, which starts playback. index and isError decide whether a
 * request resumes or reloads, status goes out through a RadioBinder, and subclasses handle an
 * unbound close in onClosed.
 */
package general.smart.uicompotent.radioservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.VideoView;

import com.smart.daozheng.app.SmartContent;
import com.smart.general.R;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeRadioService extends Service implements
        MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * Bundle key for the list index that onStartCommand reads.
     */
    public static final String RADIO_SERVICE_SEND_INDEX = "radio_service_send_index";
    public static Class<?> mResultActivityClass = null;//点击通知需要打开的界面

    private VideoView mPlayer;
    private static final String RADIO_NOTIFICATION_BC_NEXT = "radio_notification_bc_next";//广播
    private static final String RADIO_NOTIFICATION_BC_PLAYER_PAUSE = "radio_notification_bc_pause_play";
    private static final String RADIO_NOTIFICATION_BC_PREV = "radio_notification_bc_prev";
    public static final String RADIO_NOTIFICATION_BC_CLOSE = "radio_notification_bc_close";
    /**
     * A single ID is used, so each notify replaces the notification on screen and onDestroy can
     * cancel it.
     */
    private static final int RADIO_NOTIFICATION_ID = 273;
    private Notification mNotification = null;
    private NotificationManager mNotificationManager = null;
    private WindowManager mWindowManager = null;
    /**
     * Set by onError; it makes the next OpenPlay or playPause reload the current entry instead of
     * resuming it.
     */
    private boolean isError = false;//current is error radio
    private BroadcastReceiver mReceiver = null;
    private List<Audio> mAudioList = new ArrayList<>();
    /**
     * Starts at -1 and is reset to -1 by setPlayList, so the first OpenPlay of any position
     * reloads, and a next step moves to entry 0.
     */
    private int index = -1;//当前播放的音乐下标
    private RadioBinder mBinder = null;

    private boolean isBinding = false;//if is binding the Service
    private boolean isStartService = false;//if is start the Service
    /**
     * Cleared when adding the player window fails, so that onDestroy does not remove a window that
     * was never added.
     */
    private boolean isAddplayer = true;//if can add player on the windowhanager

    /**
     * Only the first class is kept; later calls are ignored while a class is set. InitNotification
     * reads the class when the service is created, so it has to be set before that.
     */
    public static void setResultActivityClass(Class<?> rest) {
        if (mResultActivityClass == null) {
            mResultActivityClass = rest;
        }
    }

    public enum IconStatus {
        PLAY,
        PAUSE
    }

    /**
     * 初始化通知
     */
    private void InitNotification() {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.radio_notification_layout);
        remoteViews.setTextViewText(R.id.radio_notification_title, "");

        // Each button sends its own action with its own request code, which keeps the four
        // PendingIntents separate; InitReceiver listens for these same actions.
        Intent prevIntent = new Intent(RADIO_NOTIFICATION_BC_PREV);
        PendingIntent prevPendingIntent = PendingIntent.getBroadcast(this, 0, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.radio_notification_prev, prevPendingIntent);

        Intent playIntent = new Intent(RADIO_NOTIFICATION_BC_PLAYER_PAUSE);
        PendingIntent playPendingIntent = PendingIntent.getBroadcast(this, 1, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.radio_notification_pause_play, playPendingIntent);

        Intent nextIntent = new Intent(RADIO_NOTIFICATION_BC_NEXT);
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(this, 2, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.radio_notification_next, nextPendingIntent);

        Intent closeIntent = new Intent(RADIO_NOTIFICATION_BC_CLOSE);
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(this, 3, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.radio_notification_close, closePendingIntent);


        // Tapping the notification body opens this activity with its declared parent activities
        // stacked below it.
        Class<?> cls = mResultActivityClass;
        Intent resultIntent = new Intent(this, cls);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(NativeRadioService.this);
        stackBuilder.addParentStack(cls);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel id "radio" matches the channel that is registered below on Android O and
        // later.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "radio")
                .setSmallIcon(R.drawable.ic_notification)
                .setOngoing(true)
                .setTicker("")
                .setContentIntent(resultPendingIntent)
                .setContent(remoteViews);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("radio", "安卓10a", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setShowBadge(false);
            // The notification is built once and kept. Later changes to the title and icon edit
            // its content view and post it again.
            if (mNotification == null) {
                mNotification = mBuilder.build();
            }
            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            }
            mNotificationManager.notify(RADIO_NOTIFICATION_ID, mNotification);
            mNotificationManager.createNotificationChannel(mChannel);
        } else {
            if (mNotification == null) {
                mNotification = mBuilder.build();
            }
            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            }
            mNotificationManager.notify(RADIO_NOTIFICATION_ID, mNotification);
        }
    }

    /**
     * 初始化视频播放器
     */
    private void InitPlayer() {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
        }
        if (mPlayer == null) {
            //用1x1大小的悬浮窗承载播放器
            WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
            wmParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            wmParams.format = PixelFormat.RGBA_8888;
            // Not focusable, so the overlay does not take key input away from the app in front.
            wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            wmParams.gravity = Gravity.LEFT | Gravity.TOP;
            Point point = new Point(0, 0);
            mWindowManager.getDefaultDisplay().getSize(point);
            // Places the 1x1 window at the right edge, halfway down the screen: on a 1080x1920
            // display, x = 1079 and y = (1920-1)/2 = 959.
            wmParams.x = point.x - 1;
            wmParams.y = (point.y - 1) / 2;
            wmParams.width = 1;
            wmParams.height = 1;
            mPlayer = new VideoView(this);
            // If the system refuses the overlay window, the player is still created and given its
            // listeners, but isAddplayer is left false.
            try {
                mWindowManager.addView(mPlayer, wmParams);
                isAddplayer = true;
            } catch (Exception e) {
                isAddplayer = false;
                e.printStackTrace();
            }
            mPlayer.setOnInfoListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnErrorListener(this);
        }
    }

    private void InitReceiver() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals(RADIO_NOTIFICATION_BC_CLOSE)) {
                        if (isPlaying()) {
                            mPlayer.pause();
                            mPlayer.stopPlayback();
                            NotificationPlayPauseIconChange(IconStatus.PLAY);
                        }
                        // mBinder is only created in onBind or onRebind, so it may be null when
                        // no bind has happened.
                        if (mBinder != null) {
                            mBinder.onPause();
                        }
                        // The service stops before the close is reported. A bound client hears
                        // onClose through the binder; otherwise the subclass's onClosed runs.
                        stopSelf();
                        isStartService = false;
                        if (isBinding) {
                            mBinder.onClose();
                        } else {
                            onClosed();
                        }

                    } else if (action.equals(RADIO_NOTIFICATION_BC_PLAYER_PAUSE)) {
                        playPause();
                    } else if (action.equals(RADIO_NOTIFICATION_BC_PREV)) {
                        playPrev();
                    } else if (action.equals(RADIO_NOTIFICATION_BC_NEXT)) {
                        playNext();
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(RADIO_NOTIFICATION_BC_CLOSE);
            intentFilter.addAction(RADIO_NOTIFICATION_BC_PLAYER_PAUSE);
            intentFilter.addAction(RADIO_NOTIFICATION_BC_PREV);
            intentFilter.addAction(RADIO_NOTIFICATION_BC_NEXT);
            // Registered with SmartContent.BC_PERMISSION, so only senders that hold that
            // permission reach this receiver.
            registerReceiver(mReceiver, intentFilter, SmartContent.BC_PERMISSION, null);
        }
    }

    /**
     * 通知播放图标变化
     */
    private void NotificationPlayPauseIconChange(IconStatus status) {
        // PLAY shows the play icon, used while paused or loading, and PAUSE shows the pause icon,
        // used while playing. Both edit the notification built in InitNotification and post it
        // again under the same ID.
        if (status == IconStatus.PLAY) {
            mNotification.contentView.setImageViewResource(R.id.radio_notification_pause_play, R.drawable.radio_notification_play);
        } else {
            mNotification.contentView.setImageViewResource(R.id.radio_notification_pause_play, R.drawable.radio_notification_pause);
        }
        mNotificationManager.notify(RADIO_NOTIFICATION_ID, mNotification);
    }

    /**
     * 通知电台名称变化
     */
    private void NotificationTitleChange(String title) {
        mNotification.contentView.setTextViewText(R.id.radio_notification_title, title);
        mNotificationManager.notify(RADIO_NOTIFICATION_ID, mNotification);
    }

    /**
     * 把需要播放的radio加载进去
     */
    private void OpenPlay(int pos) {
        // The same entry with no error resumes the loaded track. Anything else loads the entry's
        // path, which later fires onPrepared to start it. For example, with index 2 loaded,
        // OpenPlay(2) resumes, while OpenPlay(3), or OpenPlay(2) after an error, reloads.
        if (pos == index && !isError) {
            mPlayer.start();
        } else {
            isError = false;
            index = pos;
            mPlayer.setVideoURI(Uri.parse(mAudioList.get(index).getPath()));
            mBinder.onPrepare();
            NotificationTitleChange(mAudioList.get(index).getTitle());
            // The play icon shows while the entry loads; onPrepared switches it to the pause icon
            // once playback begins.
            NotificationPlayPauseIconChange(IconStatus.PLAY);
        }
    }

    public enum PlayWay {
        PREV,
        NEXT
    }

    /**
     * 播放上一首或下一首
     */
    private void PlayPrevOrNext(PlayWay way) {
        int pos = index;
        boolean isChange = false;
        // Moves one step without wrapping: with 3 entries, NEXT at index 2 and PREV at index 0
        // change nothing, and NEXT from -1 opens entry 0.
        if (way == PlayWay.NEXT) {
            if (pos < mAudioList.size() - 1) {
                pos++;
                isChange = true;
            }
        } else {
            if (pos > 0) {
                pos--;
                isChange = true;
            }
        }
        if (isChange) {
            OpenPlay(pos);
            if (mBinder != null) {
                mBinder.onChangeAudio(pos);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a new binder, which replaces any earlier one.
        mBinder = new RadioBinder(this);
        isBinding = true;
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        // Reuses the binder from the earlier bind and reports onStart to it.
        if (mBinder == null) {
            mBinder = new RadioBinder(this);
        }
        mBinder.onStart();
        isBinding = true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mBinder.setRadioPlayStatusCallBack(null);
        isBinding = false;
        // Returning true asks the system to call onRebind, not onBind, when a client binds again.
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        InitPlayer();
        InitNotification();
        InitReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isStartService = true;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && !bundle.isEmpty()) {
                // getInt returns 0 when the key is missing, so a non-empty bundle without this key
                // plays entry 0 when the list has one.
                int pos = bundle.getInt(RADIO_SERVICE_SEND_INDEX);
                if (pos >= 0 && pos < mAudioList.size()) {//如果此下标对应的音乐存在
                    OpenPlay(pos);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Undoes what onCreate set up: the receiver, the player, the overlay window and then the
        // notification.
        unregisterReceiver(mReceiver);
        if (mPlayer != null) {
            mPlayer.suspend();
        }
        // Removes the window only when the earlier addView succeeded.
        if (isAddplayer) {
            mWindowManager.removeView(mPlayer);
        }
        mNotificationManager.cancel(RADIO_NOTIFICATION_ID);
        super.onDestroy();
    }

    /**
     * 音乐播放完成时会回调这个方法
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Advances to the next entry; after the last entry, playback ends, because PlayPrevOrNext
        // does not wrap.
        PlayPrevOrNext(PlayWay.NEXT);
    }

    /**
     * 当播放时加载成功时，会回调这个方法
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // A freshly loaded entry is not playing and OpenPlay has cleared isError, so playPause
        // takes its start branch: it sets the pause icon and calls onStart. The binder's onStart
        // then runs a second time on the next line.
        playPause();
        mBinder.onStart();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mBinder.onError();
        // Returning true reports the error as handled; isError then makes playPause reload the
        // entry instead of starting it.
        isError = true;
        return true;
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * 以下是关于播放时控制的方法
     */

    /**
     * 视频缓冲回调
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {

        switch (what) {
            // Pauses while the stream buffers, which shows the play icon, and resumes when
            // buffering ends; returning false leaves the event unmarked as handled.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    NotificationPlayPauseIconChange(IconStatus.PLAY);
                    mBinder.onBuffer(true);
                }

                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (!mPlayer.isPlaying()) {
                    mPlayer.start();
                    NotificationPlayPauseIconChange(IconStatus.PAUSE);
                }
                mBinder.onBuffer(false);
                break;
        }
        return false;
    }

    /**
     * 设置播放列表
     *
     * @param list 音频列表
     */
    public void setPlayList(List<Audio> list) {
        mAudioList.clear();
        mAudioList.addAll(list);
        // Resetting index makes the next OpenPlay reload even when it gets the old position, since
        // the entry at that position may have changed.
        index = -1;
    }

    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    /**
     * Called on close when no client is bound; a bound client gets the binder's onClose instead.
     */
    public abstract void onClosed();

    /**
     * 改变播放电台
     */
    public void playChange(int pos) {
        // Unlike playPrev and playNext, this reports no onChangeAudio to the binder.
        OpenPlay(pos);
    }

    /**
     * 播放或暂停
     */
    public void playPause() {
        if (isPlaying()) {
            mPlayer.pause();
            NotificationPlayPauseIconChange(IconStatus.PLAY);
            if (mBinder != null) {
                mBinder.onPause();
            }
        } else if (!isError) {
            mPlayer.start();
            NotificationPlayPauseIconChange(IconStatus.PAUSE);
            if (mBinder != null) {
                mBinder.onStart();
            }
        } else if (isError) {
            OpenPlay(index);
        }
    }

    /**
     * 播放上一首
     */
    public void playPrev() {
        PlayPrevOrNext(PlayWay.PREV);
    }

    /**
     * Does the same shutdown as the notification's close button.
     */
    public void close() {
        if (isPlaying()) {
            mPlayer.pause();
            mPlayer.stopPlayback();
            NotificationPlayPauseIconChange(IconStatus.PLAY);
        }
        mBinder.onPause();
        stopSelf();
        isStartService = false;
        if (isBinding) {
            mBinder.onClose();
        } else {
            onClosed();
        }
    }

    /**
     * 播放下一首
     */
    public void playNext() {
        PlayPrevOrNext(PlayWay.NEXT);
    }

    /**
     * 返回当前播放的位置
     */
    public int getCurrentPos() {
        // Returns the playback position in milliseconds within the track, not the list index, and
        // 0 when there is no player.
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    /**
     * 返回当前播放音频文件的总时长
     */
    public int getDuration() {
        // Returns the length in milliseconds of the loaded track, and 0 when there is no player.
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    /**
     * 拖动进度条时调用这个方法，传入当前的位置，让播放器从这个位置开始播放
     */
    public void seekTo(int position) {
        if (mPlayer != null) {
            mPlayer.seekTo(position);
        }
    }
}
