/*
 * Shows one service order's details and lets the user act on it, according to the order's status
 * and the caller's "type" extra. initViews reads the extras, wires the click handlers and calls
 * loadData. loadData stores the fetched detail in mOrderDetail and then calls finishLoadData,
 * which renders every label and, when the order has a voice file, calls initRecord to prepare a
 * MediaPlayer. The single action button goes through signup: it either posts finishService (type
 * 1) or opens a rating dialog (any other type), and each call closes the screen when the server
 * returns status 1. mediaPlayer, isPlay and animationDrawable are shared by the play handler,
 * initRecord's listeners, the back handler and onDestroy.
 */
package com.smart.core.xwmcenter;

import android.content.Intent;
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

import com.hedgehog.ratingbar.RatingBar;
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

public class XWMRequestDetailActivity extends RxBaseActivity {

    @BindView(R.id.back)
    public View back;
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    @BindView(R.id.main_topimg)
    public ImageView mainTopimg;
    @BindView(R.id.live_share)
    public ImageView liveShare;
    @BindView(R.id.order_taking_title)
    public TextView orderTakingTitle;
    @BindView(R.id.request_detail_state)
    public TextView requestDetailState;
    @BindView(R.id.request_detail_type)
    public TextView requestDetailType;
    @BindView(R.id.order_taking_address)
    public TextView orderTakingAddress;
    @BindView(R.id.request_detail_name)
    public TextView requestDetailName;
    @BindView(R.id.request_detail_phone)
    public TextView requestDetailPhone;
    @BindView(R.id.request_detail_person)
    public TextView requestDetailPerson;
    @BindView(R.id.request_detail_personnum)
    public TextView requestDetailPersonnum;
    @BindView(R.id.request_detail_accepttime)
    public TextView requestDetailAccepttime;
    @BindView(R.id.request_detail_finishtime)
    public TextView requestDetailFinishtime;
    @BindView(R.id.request_detail_evaluate)
    public TextView requestDetailEvaluate;
    @BindView(R.id.volunteer_signup)
    public Button volunteerSignup;
    @BindView(R.id.ecaluat_time)
    public TextView ecaluat_time;
    @BindView(R.id.ll_person)
    public LinearLayout llperson;
    @BindView(R.id.ll_request)
    public LinearLayout ll_request;
    @BindView(R.id.iea_iv_voiceLine)
    public ImageView ieaIvVoiceLine;
    @BindView(R.id.iea_ll_singer)
    public LinearLayout ieaLlSinger;
    @BindView(R.id.iea_tv_voicetime1)
    public TextView ieaTvVoicetime1;
    @BindView(R.id.ll_record)
    public LinearLayout llRecord;
    @BindView(R.id.ratingbar)
    public RatingBar ratingbar;
    /**
     * Player for the current order's voice file. It is created and replaced by initRecord,
     * released by the back handler and onDestroy, and null until a detail with a voice file has
     * been rendered.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Background animation of the voice row, taken in initViews. Play starts it; pause, completion
     * and re-initialisation stop it and rewind it to frame 0.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Set only when the detail response has status 1 and non-null data. The navigation and finish
     * paths check it for null before using it.
     */
    private XWMOrderDetail.OrderDetail mOrderDetail;
    /**
     * Play/pause toggle. It is true from a start tap until the next tap, completion or a player
     * error.
     */
    private boolean isPlay = false;
    /**
     * Order id from the "send_int" extra (0 when absent), sent as "id" in the detail request.
     */
    private int id = 0;
    /**
     * From the "type" extra (0 when absent). signup uses it to choose finish or rate, and
     * finishLoadData uses it to decide when the button is shown.
     */
    private int type = 0;
    /**
     * Kept in a field so the evaluation success callback can dismiss the dialog it belongs to.
     */
    private XWMScoreDialogFragment xwmScoreDialogFragment;

    @Override
    public void initToolBar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xwmrequest_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The launching intent must carry extras, because getExtras() is dereferenced directly.
        id = getIntent().getExtras().getInt("send_int", 0);
        type = getIntent().getExtras().getInt("type", 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any playback before the screen closes.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                finish();
            }
        });
        // The share icon is reused as a navigation button that passes the order's coordinates to
        // BDNaviGuideActivity.
        liveShare.setBackground(getResources().getDrawable(R.drawable.icon_daohang));
        liveShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XWMRequestDetailActivity.this, BDNaviGuideActivity.class);
                // No coordinates exist until loadData has succeeded, so a toast is shown instead
                // of navigating.
                if (mOrderDetail != null) {
                    intent.putExtra("longitude", mOrderDetail.getLongitude());
                    intent.putExtra("latitude", mOrderDetail.getLatitude());
                    startActivity(intent);
                } else {
                    ToastHelper.showToastShort("未获取到详情");
                }
            }
        });
        liveShare.setVisibility(View.VISIBLE);
        // The cast requires the layout to give this view an AnimationDrawable background; any
        // other drawable throws ClassCastException here.
        animationDrawable = (AnimationDrawable) ieaLlSinger.getBackground();
        titleview.setText("详情");
        // The load is asynchronous, so the handlers set below can run before mOrderDetail is
        // filled.
        loadData();
        ieaIvVoiceLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlay) {
                }
                // The animation is started on every tap, and the pause branch stops and rewinds it
                // at once. Trace: first tap, isPlay false, so it starts playing; second tap,
                // isPlay true, so it pauses with the animation back on frame 0.
                animationDrawable.start();
                if (!isPlay) {
                    isPlay = true;
                    mediaPlayer.start();
                } else {
                    isPlay = false;
                    mediaPlayer.pause();
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }

            }
        });
        // signup picks the action by type.
        volunteerSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signup();
            }
        });
    }

    /**
     * Builds a player for the order's voice file and prepares it asynchronously; the duration
     * label is filled in once preparation completes.
     */
    private void initRecord() {

        // A later render replaces the player, so the old one is released and the flag and
        // animation are reset first; the new voice always starts paused.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            isPlay = false;
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(mOrderDetail.getVoicefile());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Duration is in milliseconds, and integer division truncates it: 65432 ms
                    // shows as 65''.
                    ieaTvVoicetime1.setText(mp.getDuration() / 1000 + "''");
                    ieaIvVoiceLine.setEnabled(true);
                }
            });
            // Taps on play wait until the player is prepared.
            ieaIvVoiceLine.setEnabled(false);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // If setDataSource fails, the player is kept but never prepared, and the
            // duration label stays unset.
            e.printStackTrace();
        }
        // Returning false makes MediaPlayer also invoke the completion listener, which resets the
        // animation.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                isPlay = false;
                return false;
            }
        });
        // Clears the flag so the next tap calls start() again, which restarts playback from the
        // beginning after completion.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlay = false;
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);

            }
        });

    }


    @Override
    public void loadData() {
        // The same timestamp string goes to SignUtil both as the builder content and as the "time"
        // value.
        String date = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(date), params, "apitoken",
                "time", date);
        params.put("id", id);
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // bindToLifecycle drops the result once the activity is destroyed. The request runs on the
        // io scheduler, and the callbacks run on the main thread because finishLoadData writes to
        // views.
        RetrofitHelper.getXWMAPI()
                .getservicedetail(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            XWMOrderDetail object = (XWMOrderDetail) o;
                            // A non-1 status or missing data keeps the previous mOrderDetail. If
                            // that is still null, finishLoadData renders nothing.
                            if (object.getStatus() == 1 && object.getData() != null) {
                                mOrderDetail = object.getData();
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request still re-renders whatever detail is already held. With
                        // none held, the screen stays unchanged.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }


    /**
     * Opens the rating dialog. Its Select callback receives the typed message and star count and
     * posts them as an evaluation of the loaded order.
     */
    private void showScoreDialog() {
        xwmScoreDialogFragment = XWMScoreDialogFragment.newInstance(new XWMScoreDialogFragment.SelectListener() {

            @Override
            public void Select(final String msg, final int star) {
                // An empty message is rejected with a toast and returns before any request, so the
                // dialog stays open for another try.
                if (TextUtils.isEmpty(msg)) {
                    ToastHelper.showToastShort("请输入评价");
                    return;
                }
                String date = DateUtil.getTempDate();
                HashMap<String, String> params = new HashMap<>();
                // sign the request, then add the order id
                params.put("sid", ApiSigner.signRequest(
                        new StringBuilder().append(date), params, "apitoken",
                        "time", date));
                // Requires mOrderDetail to be loaded, since its id is read without a null check.
                params.put("id", mOrderDetail.getId() + "");
                // Values are sent as strings; 4 stars becomes "4".
                params.put("result", star + "");
                params.put("msg", msg);
                RetrofitHelper.getXWMAPI()
                        .evaluate(params)
                        .compose(XWMRequestDetailActivity.this.<Object>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if (o != null) {
                                    BaseInfo baseInfo = (BaseInfo) o;
                                    // On status 1 the rating is shown, the dialog is dismissed and
                                    // the screen closes. Otherwise the server's message is shown
                                    // and the dialog stays open.
                                    if (baseInfo.getStatus() == 1) {
                                        ToastHelper.showToastShort("评价成功");
                                        ll_request.setVisibility(View.VISIBLE);
                                        ratingbar.setStar(star);
                                        requestDetailEvaluate.setText(msg);
                                        xwmScoreDialogFragment.dismiss();
                                        finish();

                                    } else {
                                        ToastHelper.showToastShort(baseInfo.getMessage() + "");
                                    }
                                }
                                finishLoadData();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastHelper.showToastShort("接单失败，请稍后重试");
                                finishLoadData();
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
            }

        });

        xwmScoreDialogFragment.show(
                getSupportFragmentManager(), "XWMScoreDialogFragment");
    }

    /**
     * Type 1 posts finishService for the loaded order; every other type opens the rating dialog
     * instead.
     */
    private void signup() {


        if (type == 1) {
            // Without a loaded detail there is no order id to send, so the tap is ignored.
            if (mOrderDetail == null) {
                return;
            }
            String date = DateUtil.getTempDate();
            HashMap<String, String> params = new HashMap<>();
            // sign the request, then add the order id
            params.put("sid", ApiSigner.signRequest(
                    new StringBuilder().append(date), params, "apitoken",
                    "time", date));
            params.put("id", mOrderDetail.getId() + "");
            RetrofitHelper.getXWMAPI()
                    .finishService(params)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o != null) {
                                BaseInfo baseInfo = (BaseInfo) o;
                                // On status 1 the state label changes to completed and the screen
                                // closes. Otherwise the server's message is shown and the screen
                                // stays.
                                if (baseInfo.getStatus() == 1) {
                                    ToastHelper.showToastShort("完成");
                                    requestDetailState.setText("已完成");
                                    finish();
                                } else {
                                    ToastHelper.showToastShort(baseInfo.getMessage() + "");
                                }
                            }
                            finishLoadData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastHelper.showToastShort("接单失败，请稍后重试");
                            finishLoadData();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                        }
                    });
        } else {
            showScoreDialog();
        }
    }


    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void onDestroy() {
        // Releases the native player and nulls the field, so nothing later sees a released player
        // through it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Renders mOrderDetail into every view and does nothing while it is null. It runs after the
     * detail load and after each action request.
     */
    @Override
    public void finishLoadData() {
        if (mOrderDetail != null) {
            orderTakingTitle.setText(mOrderDetail.getRemark());
            // Status 0 is shown as not accepted, 1 as accepted, 2 as completed and 3 as evaluated;
            // any other value leaves the label and button as they were. The button shows "finish"
            // for status 1 unless type is 0, shows "rate" for status 2 only when type is 0, and is
            // hidden for status 3. Example: status 2, type 0 gives a visible rate button.
            switch (mOrderDetail.getStatus()) {
                case 0:
                    requestDetailState.setText("未接单");
                    break;
                case 1:
                    requestDetailState.setText("已接单");
                    if (type == 0) {
                        volunteerSignup.setVisibility(View.GONE);
                    } else {
                        volunteerSignup.setVisibility(View.VISIBLE);
                        volunteerSignup.setText("完成");
                    }
                    break;
                case 2:
                    requestDetailState.setText("已完成");
                    if (type == 0) {
                        volunteerSignup.setVisibility(View.VISIBLE);
                        volunteerSignup.setText("评价");
                    } else {
                        volunteerSignup.setVisibility(View.GONE);
                    }
                    break;

                case 3:
                    volunteerSignup.setVisibility(View.GONE);
                    requestDetailState.setText("已评价");
                    break;
            }

            // A null or empty voice file hides the record row. Otherwise a fresh player is
            // prepared on each render.
            if (!TextUtils.isEmpty(mOrderDetail.getVoicefile())) {
                llRecord.setVisibility(View.VISIBLE);
                initRecord();
            } else {
                llRecord.setVisibility(View.GONE);
            }
            requestDetailType.setText(mOrderDetail.getType());
            orderTakingAddress.setText(mOrderDetail.getAddress());
            requestDetailName.setText(mOrderDetail.getName());
            requestDetailPhone.setText(mOrderDetail.getPhone());
            // The volunteer block is filled only when a volunteer name is present; otherwise the
            // whole llperson row is hidden.
            if (!TextUtils.isEmpty(mOrderDetail.getVolunteer())) {
                requestDetailPerson.setText(mOrderDetail.getVolunteer());
                if (!TextUtils.isEmpty(mOrderDetail.getLinkphone())) {
                    requestDetailPersonnum.setText(mOrderDetail.getLinkphone());
                }
                // Times come in seconds and are converted to milliseconds. The cast to long
                // happens before the multiplication, so 1700000000 × 1000 does not overflow int.
                if (!TextUtils.isEmpty(DateUtil.getDateThree2((long) mOrderDetail.getAddtime() * 1000))) {
                    requestDetailAccepttime.setText(DateUtil.getDateThree2((long) mOrderDetail.getAddtime() * 1000));
                }
                if (!TextUtils.isEmpty(DateUtil.getDateThree2((long) mOrderDetail.getFinishtime() * 1000))) {
                    requestDetailFinishtime.setText(DateUtil.getDateThree2((long) mOrderDetail.getFinishtime() * 1000));
                }
            } else {
                llperson.setVisibility(View.GONE);
            }
            // A result of 0 means the order has no rating, so the rating row is hidden. Otherwise
            // the star count, text and rating time are shown.
            if (mOrderDetail.getResult() == 0) {
                ll_request.setVisibility(View.GONE);
            } else {
                ll_request.setVisibility(View.VISIBLE);
                ratingbar.setStar(mOrderDetail.getResult());
                if (mOrderDetail.getResultcontent() != null) {
                    requestDetailEvaluate.setText(mOrderDetail.getResultcontent() + "");
                }
                ecaluat_time.setText(DateUtil.getDateThree2((long) mOrderDetail.getResulttime() * 1000));
            }
        }
    }
}
