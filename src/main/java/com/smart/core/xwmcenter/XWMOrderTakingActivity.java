/*
 * Shows one service order fetched from the XWM API, plays its attached voice recording, and sends
 * a request to take the order. initViews reads the order id from the intent, wires the click
 * handlers and calls loadData. When loadData's response arrives it stores mOrderDetail, and
 * finishLoadData fills the text views and, if a voice file is present, rebuilds the MediaPlayer
 * through initRecord. The play button, isPlay and animationDrawable share state: a tap starts or
 * pauses playback while the background animation runs or returns to its first frame.
 */
package com.smart.core.xwmcenter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.creditshop.ApiSigner;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

public class XWMOrderTakingActivity extends RxBaseActivity {
    @BindView(R.id.back)
    public View back;
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    @BindView(R.id.order_taking_title)
    public TextView orderTakingTitle;
    @BindView(R.id.iea_iv_voiceLine)
    public ImageView ieaIvVoiceLine;
    @BindView(R.id.iea_ll_singer)
    public LinearLayout ieaLlSinger;
    @BindView(R.id.iea_tv_voicetime1)
    public TextView ieaTvVoicetime1;
    @BindView(R.id.ll_record)
    public LinearLayout llRecord;
    @BindView(R.id.order_taking_type)
    public TextView orderTakingType;
    @BindView(R.id.order_taking_address)
    public TextView orderTakingAddress;
    @BindView(R.id.order_taking_name)
    public TextView orderTakingName;
    @BindView(R.id.order_taking_phone)
    public TextView orderTakingPhone;
    @BindView(R.id.volunteer_signup)
    public Button volunteerSignup;
    /**
     * Order id read from the launching intent's "send_int" extra. It is 0 when that key is absent.
     */
    private int id = 0;
    /**
     * Created by initRecord and released on back press and in onDestroy. It stays null until an
     * order with a voice file has loaded.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Replaced only when the detail request returns status 1 with non-null data. StartSignUp and
     * finishLoadData do nothing while it is null.
     */
    private XWMOrderDetail.OrderDetail mOrderDetail;
    /**
     * Taken from ieaLlSinger's background by a cast, so that view's background must be an
     * AnimationDrawable or initViews throws ClassCastException.
     */
    private AnimationDrawable animationDrawable;
    /**
     * True after the button starts playback. It is reset by the pause branch, by completion, by
     * errors and by initRecord.
     */
    private boolean isPlay = false;

    @Override
    public void initToolBar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_taking;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // getExtras() returns null when the intent carries no extras, so the launcher must supply
        // a bundle for this read to work.
        id = getIntent().getExtras().getInt("send_int", 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is released before the screen closes so audio does not outlive the
                // activity.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                finish();
            }
        });
        titleview.setText("详情");
        // The request is asynchronous; the views are filled later by finishLoadData on the main
        // thread.
        loadData();
        // Animation
        animationDrawable = (AnimationDrawable) ieaLlSinger.getBackground();

        ieaIvVoiceLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The animation is started on every tap, but the else branch stops it at once and
                // rewinds to frame 0, so it keeps running only on the play path.
                animationDrawable.start();
                if (!isPlay) {
                    isPlay = true;

                    // initRecord keeps this button disabled until the player reports that it is
                    // prepared.
                    mediaPlayer.start();
                } else {
                    isPlay = false;
                    mediaPlayer.pause();
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }
            }
        });
        volunteerSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartSignUp();
            }
        });
    }

    /**
     * Signs a timestamp, sends the loaded order's id, then shows the server's message, or closes
     * the screen when the status is 1.
     */
    private void StartSignUp() {
        if (mOrderDetail == null) {
            return;
        }
        String time = DateUtil.getTempDate();
        final HashMap<String, String> params = new HashMap<String, String>();
        // 生成签名参数
        params.put("sid", ApiSigner.signRequest(new StringBuilder().append(time), params, "apitoken", "time", time));
        // params is still empty when it is passed to signRequest; the id is added only afterwards.
        params.put("id", mOrderDetail.getId() + "");
        // The call runs on the io scheduler and its results arrive on the main thread, where the
        // toasts and finish() touch the UI.
        RetrofitHelper.getXWMAPI()
                .provideservice(params)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo e) throws Exception {
                        // A null response shows no toast and only re-renders the views.
                        if (e != null) {
                            if (e.getStatus() == 1) {
                                ToastHelper.showToastShort("接单成功");
                                finish();
                            } else {
                                // String concatenation shows a null message as the text "null".
                                ToastHelper.showToastShort("" + e.getMessage());
                            }
                        }
                        // Re-renders from mOrderDetail, which includes rebuilding the player when
                        // the order has a voice file.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        ToastHelper.showToastShort("接单失败，请稍后重试");
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Precondition: mOrderDetail is non-null and has a non-empty voice file, as checked by
     * finishLoadData, the only caller.
     */
    private void initRecord() {
        // When a player already exists, it is released and the play flag and animation are reset,
        // so a reload starts from the idle state.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            isPlay = false;
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(mOrderDetail.getVoicefile());
            // prepareAsync() loads the file off the main thread; the length is shown and the play
            // button taken once ready.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // getDuration() is in milliseconds and integer division drops the remainder,
                    // so 65400 ms is shown as 65''.
                    ieaTvVoicetime1.setText(mp.getDuration() / 1000 + "''");
                    ieaIvVoiceLine.setEnabled(true);
                }
            });
            // Disabled before prepareAsync so taps cannot reach start() before onPrepared enables
            // the button again.
            ieaIvVoiceLine.setEnabled(false);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // If setDataSource throws, prepareAsync is skipped and the button stays disabled.
            e.printStackTrace();
        }

        // Returning false tells MediaPlayer the error was not handled, so it also calls the
        // completion listener, which resets the animation.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                isPlay = false;
                return false;
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Returning to frame 0 with isPlay false means the next tap takes the play branch.
                isPlay = false;
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }
        });
    }

    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> rawParams = new HashMap<String, Object>();
        // 生成签名参数
        SignUtil.putSignedParams(new StringBuilder().append(time), rawParams, "apitoken", "time", time);
        // putSignedParams receives rawParams before id and sid are added.
        rawParams.put("id", id);
        rawParams.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.getXWMAPI()
                .getservicedetail(rawParams)
                .compose(this.<XWMOrderDetail>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XWMOrderDetail>() {
                    @Override
                    public void accept(XWMOrderDetail e) throws Exception {
                        if (e != null) {
                            // Any other status, or null data, keeps the previous value (null on
                            // first load), and finishLoadData then leaves the views untouched.
                            if (e.getStatus() == 1) {
                                if (e.getData() != null) {
                                    mOrderDetail = e.getData();
                                }
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Failures show no message; the views keep whatever mOrderDetail already
                        // held.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    @Override
    public void finishLoadData() {
        if (mOrderDetail != null) {
            orderTakingTitle.setText(mOrderDetail.getRemark());
            orderTakingType.setText(mOrderDetail.getType());
            orderTakingAddress.setText(mOrderDetail.getAddress());
            orderTakingName.setText(mOrderDetail.getName());
            orderTakingPhone.setText(mOrderDetail.getPhone());
            // TextUtils.isEmpty treats null and "" alike, so in either case the record row is
            // hidden.
            if (!TextUtils.isEmpty(mOrderDetail.getVoicefile())) {
                llRecord.setVisibility(View.VISIBLE);
                // Each call releases the previous MediaPlayer and creates a new one.
                initRecord();
            } else {
                llRecord.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void onDestroy() {
        // Nulling after release stops later null checks from reaching a released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
