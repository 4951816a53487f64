/*
 * Plays a list of live radio streams through a background audio service that is bound here and
 * kept in MyApplication. initViews runs loadData, which turns the Intent's station list into Audio
 * entries. It then runs InitOtherView, which wires the controls, builds the ServiceConnection and
 * binds. On connection, the service reuses the app's cached playlist if the same station is still
 * current; otherwise it takes the new list and is started at the chosen index. Station id, audio
 * index and day are then saved to MyApplication. A Handler refreshes the slider and time labels
 * every 500 ms, and the replay screen can return another index to start.
 */
package com.smart.daozheng.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.audioservice.BaseNewsAudioService;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.ProgramInfoList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.MusicButton;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

import general.smart.common.utils.DateUtils;
import general.smart.uicompotent.radioservice.Audio;
import general.smart.uicompotent.radioservice.RadioBinder;
import general.smart.uicompotent.widget.Slider;

import java.util.ArrayList;
import java.util.List;

public class RadioPlayActivity extends RxBaseActivity {

    @BindView(R.id.back)
    public LinearLayout back;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.live_share)
    public ImageView liveShare;

    @BindView(R.id.radio_play_curret_time)
    public TextView mCurrentTime;
    @BindView(R.id.mp_bar_progress)
    public Slider mSlider;
    @BindView(R.id.radio_play_total_time)
    public TextView mDuration;

    @BindView(R.id.radio_prev)
    public ImageView mPrevBtn;
    @BindView(R.id.radio_play_pause)
    public CheckBox mPlayPauseBtn;//Checkbox
    @BindView(R.id.radio_next)
    public ImageView mNextBtn;

    @BindView(R.id.radio_picture)
    public MusicButton radioPicture;

    @BindView(R.id.tv_radio_name)
    public TextView tvRadioName;

    @BindView(R.id.live_replay)
    public ImageView live_replay;

    /**
     * Created in InitOtherView just before BindAudioService runs, so binding must not happen
     * earlier; UnBindAudioService needs the same instance later.
     */
    private ServiceConnection mConnection = null;
    /**
     * Guards bind and unbind so each happens once, even when both onClose and onDestroy try to
     * unbind.
     */
    private boolean isBindService = false;
    /**
     * REQUEST_CODE is passed when opening the replay list; onActivityResult checks only the result
     * code against RESULT_CODE, not the request code.
     */
    public static final int REQUEST_CODE = 0x79;
    public static final int RESULT_CODE = 0x76;
    /**
     * One Audio per station, in the same order as liveInfoList, handed to the service when the
     * station differs from the cached one.
     */
    private List<Audio> playList = new ArrayList<>();
    private List<Audio> listSecond = new ArrayList<>();

    private List<LiveList.Liveinfor> liveInfoList = new ArrayList<>();

    /**
     * Position in liveInfoList of the station shown here, read from the "index" extra and
     * defaulting to 0.
     */
    private int indexS;
    private ProgramInfoList.LiveProgram listBean;
    /**
     * Audio index and day exchanged with the replay list. They stay -1 and 0 until the cached
     * station is reused or a replay item is picked, and are saved to MyApplication on every
     * connect.
     */
    private int item = -1;
    private int page = 0;

    /**
     * Binds with BIND_AUTO_CREATE, so the service is created if it is not running; the flag stops
     * a second binding of the same connection.
     */
    private void BindAudioService() {
        if (!isBindService) {
            Intent intent = new Intent(RadioPlayActivity.this, BaseNewsAudioService.class);
            bindService(intent, mConnection, BIND_AUTO_CREATE);
            isBindService = true;
        }
    }


    /**
     * 初始化其他View，顯示View上面各種控件
     */
    private void InitOtherView() {

        // Loads the current station's image into the spinning disc, cropped to a circle, with
        // Glide caching both the source and the transformed result on disk.
        GlideApp.with(this).load(liveInfoList.get(indexS).getImg()).fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL).transform(
                new GlideCircleTransform(RadioPlayActivity.this)).dontAnimate().into(radioPicture);

        //Slider滑動條拖動或點擊Slider變化的回調
        mSlider.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            public void onValueChanged(int progress) {
                // Progress runs from 0 to 1000 and scales the duration: with progress 250 and a
                // 200000 ms duration, the seek target is 50000 ms; the button is then shown as
                // playing.
                if (MyApplication.getAudioService() != null) {
                    //Slider分成1000份，按比例换算成播放器的位置
                    double newposition = MyApplication.getAudioService().getDuration() * (((double) progress / 1000));
                    //如是暫停了的，則播放它
                    if (!MyApplication.getAudioService().isPlaying()) {
                        MyApplication.getAudioService().start();
                    }
                    //跳轉到指定的時間位置
                    MyApplication.getAudioService().seekTo((int) Math.round(newposition));
                    mPlayPauseBtn.setChecked(true);
                }
            }
        });

        //播放/暫停按鈕
        mPlayPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getAudioService() != null) {
                    // The service chooses between play and pause; the button's checked state is
                    // then set by the status callbacks registered on connect.
                    MyApplication.getAudioService().playPause();
                }
            }
        });

        //上一个/下一个频道
        mPrevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getAudioService() != null) {
                    MyApplication.getAudioService().playPrev();
                }
            }
        });
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getAudioService() != null) {
                    MyApplication.getAudioService().playNext();
                }
            }
        });


        // From API 23, drawing over other apps needs a per-app permission, so without it a toast
        // gives the user the settings path to allow it.
        if (Build.VERSION.SDK_INT >= 23) {//6.0
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                String packageName = "请设置 通用 -- 应用管理 -- 更多 -- 配置应用 --- 在其他应用的上层显示 ---" + getString(R.string.app_name) + "-- 运行在其他应用的上层显示";
                ToastHelper.showToastShort(packageName);
            }
        }

        mConnection = new ServiceConnection() {
            //链接成功之后获取Service对象;
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder hands out the service instance; an instance already stored in
                // MyApplication is kept rather than replaced.
                RadioBinder serviceBinder = (RadioBinder) service;
                //我们要通过Service的中转拿到提供服务的实例，也就是后台播放service对象
                if (MyApplication.getAudioService() == null)
                    MyApplication.setAudioService((BaseNewsAudioService) serviceBinder.getService());

                //如果当前电台未变
                if (MyApplication.getInstance().getCurRadio_id() == liveInfoList.get(indexS).getId()
                        && (MyApplication.getInstance().getRadioCache() != null && MyApplication.getInstance().getRadioCache().size() > 0)) {
                    //即，当前电台未变了且电台缓存有值，则把缓存里值赋给播放列表
                    MyApplication.getAudioService().setPlayList(MyApplication.getInstance().getRadioCache());
                    // Same station with a non-empty cache: the cached playlist is restored and
                    // playback resumes, and item and page take the saved audio index and day so
                    // the replay list opens on them.
                    MyApplication.getAudioService().start();

                    item = MyApplication.getInstance().getCurAudio_id();
                    page = MyApplication.getInstance().getCurDay();
                } else {
                    // Otherwise the station list becomes the playlist, and the service is started
                    // with the station index as an Intent extra.
                    MyApplication.getAudioService().setPlayList(playList);
                    firstStartService(indexS);
                }

                //记录当前电台id、当前播放节目音频索引和节目日期
                MyApplication.getInstance().setCurRadio_id(liveInfoList.get(indexS).getId());
                // Saved whichever branch ran, so the next connection can tell whether the station
                // changed.
                MyApplication.getInstance().setCurAudio_id(item);
                MyApplication.getInstance().setCurDay(page);

                //开始播放动画
                radioPicture.startAction();
                //后台播放状态变化时更新界面
                serviceBinder.setRadioPlayStatusCallBack(new RadioBinder.RadioPlayStatusCallBack() {
                    @Override
                    public void onStart() {
                        // These callbacks keep the play button and disc animation in step with the
                        // service's state.
                        mPlayPauseBtn.setChecked(true);
                        radioPicture.resumeAction();
                    }

                    @Override
                    public void onBuffer(boolean buffer) {
                        // Checked means playing, so the start of buffering clears the box and the
                        // end of buffering sets it.
                        mPlayPauseBtn.setChecked(!buffer);
                    }

                    @Override
                    public void onPause() {
                        radioPicture.pauseAction();
                        mPlayPauseBtn.setChecked(false);
                    }

                    @Override
                    public void onPrepare() {
                    }

                    @Override
                    public void onComplete() {
                        mPlayPauseBtn.setChecked(false);
                        radioPicture.stopMusic();
                    }

                    @Override
                    public void onError() {
                        mPlayPauseBtn.setChecked(false);
                    }

                    @Override
                    public void onChangeAudio(int index) {
                    }

                    @Override
                    public void onClose() {
                        // The service is closing, so the animation stops, this screen unbinds, and
                        // the shared reference is cleared so the next connection stores a fresh
                        // instance.
                        radioPicture.stopMusic();
                        UnBindAudioService();
                        MyApplication.setAudioService(null);
                    }
                });
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        };
        BindAudioService();
    }

    /**
     * Unbinds only when bound, so onClose and onDestroy may both call it.
     */
    private void UnBindAudioService() {
        if (isBindService) {
            unbindService(mConnection);
            isBindService = false;
        }
    }

    /**
     * Progress loop on message 201: each tick updates the views if a service exists and reposts
     * itself 500 ms later, so it runs until onDestroy removes the pending message.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    if (MyApplication.getAudioService() != null) {
                        setProgress();
                    }
                    mHandler.sendEmptyMessageDelayed(201, 500);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Starts the service with an index in "radio_service_send_index"; used for the first play of a
     * station and after a replay pick.
     */
    private void firstStartService(int index) {
        Intent sevice = new Intent(RadioPlayActivity.this, BaseNewsAudioService.class);
        sevice.putExtra("radio_service_send_index", index);
        startService(sevice);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_radio_play;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void loadData() {
        // Expects a serializable station list under "bean" and the chosen position under "index".
        liveInfoList = (List<LiveList.Liveinfor>) getIntent().getSerializableExtra("bean");
        indexS = getIntent().getIntExtra("index", 0);

        for (int i = 0; i < liveInfoList.size(); i++) {
            Audio audio = new Audio();

            // The Audio id is the station's list position, and no picture is set.
            audio.setId(i);
            audio.setTitle(liveInfoList.get(i).getTitle());
            audio.setPic("");
            audio.setPath(liveInfoList.get(i).getLive());

            playList.add(audio);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // loadData must run first, since InitOtherView and the lines below index liveInfoList with
        // indexS.
        loadData();

        InitOtherView();

        if (!TextUtils.isEmpty(liveInfoList.get(indexS).getTitle()))
            title.setText(liveInfoList.get(indexS).getTitle());
        tvRadioName.setText("《" + liveInfoList.get(indexS).getTitle() + "》");

        liveShare.setVisibility(View.GONE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioPlayActivity.this.finish();
            }
        });

        // Starts the 500 ms progress loop.
        mHandler.sendEmptyMessageDelayed(201, 500);

        live_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the replay list with the station id, live stream path, current audio index
                // and day, and expects a result in onActivityResult.
                Intent intent = new Intent();
                intent.setClass(RadioPlayActivity.this, BroadcastList.class);
                intent.putExtra("send_int", liveInfoList.get(indexS).getId());
                intent.putExtra("send_string", liveInfoList.get(indexS).getLive());
                intent.putExtra("send_int_string", item);
                intent.putExtra("send_fragmenttype", page);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    //设置播放的音频——改变其progress和信息
    private void setProgress() {
        if (MyApplication.getAudioService() == null) {
            return;
        }
        int position = MyApplication.getAudioService().getCurrentPos();
        int duration = MyApplication.getAudioService().getDuration();
        // The slider is skipped when the duration is 0 or less, which also avoids dividing by
        // zero. 1000L keeps the product in long range; for example, 30000 ms of 120000 ms gives
        // 250.
        if (mSlider != null && duration > 0) {
            //把Slider分成1000份，按当前位置占总时长的比例设置
            long pos = 1000L * position / duration;
            mSlider.setValue((int) pos);
        }
        if (mCurrentTime != null) {
            //把毫秒转成时间格式
            mCurrentTime.setText(DateUtils.generateTime(position));
        }
        if (mDuration != null) {
            mDuration.setText(DateUtils.generateTime(duration));
        }
    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unbinding and removing message 201 end both the service link and the progress loop along
        // with the screen.
        UnBindAudioService();
        if (mHandler != null) {
            mHandler.removeMessages(201);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on RESULT_CODE with a "current" extra other than -1; the chosen index and its
        // day from "send_int" are stored, and the service is restarted at that index.
        if (resultCode == RESULT_CODE) {
            if (data.getIntExtra("current", -1) != -1) {
                item = data.getIntExtra("current", -1);
                page = data.getIntExtra("send_int", 0);

                MyApplication.getInstance().setCurAudio_id(item);
                MyApplication.getInstance().setCurDay(page);

                firstStartService(item);
            }
        }
    }
}
