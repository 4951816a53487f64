/*
 * Shows one live or recorded event: its player, title, start and end times, description and hit
 * count, plus a comment pane and a way to post comments. initViews reads the event id and a flag
 * from the starting Intent, sets up the player, starts loadData, attaches a comment fragment and
 * builds a two-tab switch between two panes. loadData's success callback stores the server result
 * with setLiveInfo and only then calls finishLoadData, which reads that stored value, so the two
 * must stay in this order. The player's full-screen callback swaps the player size and screen
 * orientation, and back first leaves full screen before closing the screen.
 */
package com.smart.core.xwmcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.TabEntity;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CommentDialog;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.UserLoginActivity;
import com.smart.daozheng.app.MyApplication;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class XWMLiveActivity extends RxBaseActivity {
    /**
     * Event id, taken from the "send_int" extra (-1 if absent). It is sent with the detail
     * request, passed to the comment fragment and included with every posted comment.
     */
    private int newsid = 0;
    private boolean CanComment = false;
    /**
     * The length of this array sets how many tab entities initViews builds.
     */
    private String[] mTitles = {"简介", "评论"};
    private static final int[] mIconSelectIds = {
            R.mipmap.replay_select, R.mipmap.live_select};
    private static final int[] mIconUnselectIds = {
            R.mipmap.replay, R.mipmap.live};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private XWMLiveCommentFragment fragment;
    @BindView(R.id.video_player)
    public IJKPlayerView mPlayerView;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.live_mhsv)
    public CommonTabLayout mhsv;
    @BindView(R.id.live_title)
    public TextView live_title;
    @BindView(R.id.live_starttime)
    public TextView live_starttime;
    @BindView(R.id.live_endtime)
    public TextView live_endtime;
    @BindView(R.id.live_hits)
    public TextView live_hits;
    @BindView(R.id.live_text)
    public TextView live_text;
    @BindView(R.id.live_comment_edittext)
    public TextView live_comment_edittext;
    @BindView(R.id.live_list_layout)
    public View livelistLayout;
    @BindView(R.id.content_layout)
    public View contentLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_xwmlive;
    }

    @Override
    public void initToolBar() {
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void initViews(Bundle savedInstanceState) {
        // The Intent must carry an extras bundle; getExtras() is dereferenced directly.
        newsid = getIntent().getExtras().getInt("send_int", -1);
        CanComment = getIntent().getBooleanExtra("send_boolean", false);
        initPlayer();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        loadData();
        fragment = new XWMLiveCommentFragment();
        // commit only schedules the transaction, so the id set on the fragment further down still
        // reaches it before it is attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.live_commentlayout, fragment).commit();
        //提交评论
        live_comment_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog hands the typed text to the static relaySendComment, which forwards
                // it to the private SendComment on this activity.
                new CommentDialog("优质评论将会被优先展示", new CommentDialog.SendListener() {
                    @Override
                    public void sendComment(String input) {
                        relaySendComment(XWMLiveActivity.this, input);
                    }
                }).show(getSupportFragmentManager(), "comment");
            }
        });
        fragment.setmLmID(newsid);
        // One tab entity per title, so two tabs, at positions 0 and 1.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        mhsv.setTabData(mTabEntities);
        mhsv.setTabPadding(10);
        // An indicator width of 0 dp leaves no visible underline under the selected tab.
        mhsv.setIndicatorWidth(DisplayUtil.dp2px(this, 0));
        mhsv.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 0 shows the pane bound as livelistLayout and hides contentLayout;
                // position 1 does the reverse. Any other position leaves both panes unchanged.
                if (position == 0) {
                    contentLayout.setVisibility(View.GONE);
                    livelistLayout.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    contentLayout.setVisibility(View.VISIBLE);
                    livelistLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // The tab layout's first child is assumed to be the LinearLayout holding the tab views, so
        // that dividers can be drawn between the tabs.
        LinearLayout linearLayout = (LinearLayout) mhsv.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(getDrawable(R.drawable.bm_exposure_select));
    }

    @Override
    public void loadData() {
        String dateTimem = DateUtil.getTempDate();
        //apitoken 组成：md5（公钥{日期}+私钥）；
        HashMap<String, Object> map = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder(dateTimem), map, "apitoken", "time", dateTimem);
        map.put("id", newsid);
        RetrofitHelper.getXWMAPI()
                .getzbacdetail(map)
                .compose(this.<XWMLiveInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XWMLiveInfo>() {
                    @Override
                    public void accept(XWMLiveInfo result) throws Exception {
                        // A null result, or a status other than 1, leaves mLiveInfo unset.
                        // finishLoadData still runs, and with no info it changes nothing. A null
                        // message shows as the text "null" because of the string concatenation.
                        if (result != null) {
                            if (result.getStatus() == 1) {
                                setLiveInfo(XWMLiveActivity.this, result.getData());
                            } else {
                                ToastHelper.showToastShort(result.getMessage() + "");
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /**
     * Portrait player height in pixels, as 16:9 of the screen width. It is kept so leaving full
     * screen can restore it.
     */
    private int nTempHeight;

    private void initPlayer() {
        // Integer arithmetic truncates: a width of 1080 gives 1080*9/16 = 607.
        nTempHeight = DisplayUtil.getScreenWidth(this) * 9 / 16;
        RelativeLayout.LayoutParams mVideoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nTempHeight);
        mPlayerView.setLayoutParams(mVideoParams);
        mPlayerView.setOnFullScreenCallBack(new IJKPlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(boolean mFullScream) {
                try {
                    if (mFullScream) {
                        // Screen height is used as the width and screen width as the height,
                        // because these values are read before the landscape orientation request
                        // takes effect.
                        RelativeLayout.LayoutParams mVideoParams = new RelativeLayout.LayoutParams(DisplayUtil.getScreenHeight(XWMLiveActivity.this), DisplayUtil.getScreenWidth(XWMLiveActivity.this));
                        mPlayerView.setLayoutParams(mVideoParams);
                        iv_back.setVisibility(View.GONE);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        // Restores the portrait size saved by initPlayer.
                        RelativeLayout.LayoutParams mVideoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getTempHeight(XWMLiveActivity.this));
                        mPlayerView.setLayoutParams(mVideoParams);
                        iv_back.setVisibility(View.VISIBLE);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //设置显示缩略图
        mPlayerView.setShowThumbnailCallBack(new IJKPlayerView.ShowThumbnailCallBack() {
            @Override
            public void ShowThumbnail(ImageView mThumbnail, String mUrl) {
                GlideApp
                        .with(XWMLiveActivity.this)
                        .load(mUrl)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.xwmdefaut640_360)
                        .dontAnimate()
                        .into(mThumbnail);
            }
        });

        //读取和设置窗口亮度
        mPlayerView.setOnLightSetCallBack(new IJKPlayerView.OnLightSetCallBack() {
            @Override
            public float getWindowLight() {
                // A screenBrightness of -1 means the window follows the system setting. In that
                // case 0.5 is reported, so brightness gestures start from the middle of the range.
                float light = getWindow().getAttributes().screenBrightness;
                if (light == -1)
                    light = 0.5f;
                return light;
            }

            //滑动设置屏幕亮度
            @Override
            public void setWindowLight(float mData) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Setting screenBrightness overrides brightness for this window only, on a 0 to 1
                // scale.
                lp.screenBrightness = mData;
                getWindow().setAttributes(lp);
            }
        });
        //播放器停止播放音乐服务
        if (MyApplication.getAudioService() != null) {
            MyApplication.getAudioService().close();
        }
    }

    /**
     * Static relay that lets the dialog listener reach the private SendComment on the given
     * activity.
     */
    public static void relaySendComment(XWMLiveActivity mc, String data) {
        mc.SendComment(data);
    }

    private void SendComment(String mComment) {
        // With no signed-in user, the comment is dropped and the login screen opens, so the text
        // has to be typed again after logging in.
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("登陆后才能评论");
            Intent i = new Intent();
            i.setClass(this, UserLoginActivity.class);
            startActivity(i);
        } else {
            String dateTimem = DateUtil.getTempDate();
            //apitoken 组成：md5（公钥{日期}+私钥）；
            HashMap<String, Object> data = new HashMap<>();
            // The token is hashed here from the timestamp plus the application's api token, and
            // the same timestamp is sent as "time". The id is sent as a string, and "from" is
            // fixed at "2".
            data.put("apitoken", StringUtil.md5(new StringBuilder(dateTimem).append(MyApplication.getInstance().getApitoken()).toString()));
            data.put("time", dateTimem);
            data.put("id", newsid + "");
            data.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            data.put("from", "2");
            data.put("content", mComment);
            RetrofitHelper.getXWMAPI()
                    .commentnews(data)
                    .compose(this.<BaseInfo>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseInfo>() {
                        @Override
                        public void accept(BaseInfo result) throws Exception {
                            if (result != null) {
                                // Status 1 shows a pending-review message; any other status shows
                                // the server's message, or "null" if the message is missing.
                                ToastHelper.showToastShort(result.getStatus() == 1 ? "评论成功，请等待审核" : "" + result.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Any failure, network or otherwise, shows the same generic retry
                            // message.
                            ToastHelper.showToastShort("评论失败，请稍后重试");
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                        }
                    });
        }
    }

    /**
     * Static accessor used by the full-screen callback to read the height that initPlayer
     * computed.
     */
    public static int getTempHeight(XWMLiveActivity mc) {
        return mc.nTempHeight;
    }

    /**
     * Null until a successful detail response is stored through setLiveInfo.
     */
    private XWMLiveInfo.LiveInfo mLiveInfo;

    /**
     * Stores the info on the given activity and returns the same object; the caller in loadData
     * ignores the return value.
     */
    public static XWMLiveInfo.LiveInfo setLiveInfo(XWMLiveActivity a, XWMLiveInfo.LiveInfo newss) {
        a.mLiveInfo = newss;
        return newss;
    }

    @Override
    public void finishLoadData() {
        // Both the info and its media URL must be present before anything is handed to the player.
        if (mLiveInfo != null && mLiveInfo.getMediaurl() != null) {
            // A URL containing "live" plays at once as a live stream; any other URL is loaded as
            // a video with title and cover and not started.
            if (mLiveInfo.getMediaurl().contains("live")) {
                mPlayerView.immediatelyPlay(mLiveInfo.getMediaurl(), true);
            } else {
                mPlayerView
                        .setVideoInfo(
                                mLiveInfo.getTitle()
                                , mLiveInfo.getImg()
                                , mLiveInfo.getMediaurl()
                                , false
                        );
            }
        }
        if (mLiveInfo != null) {
            live_title.setText(mLiveInfo.getTitle());
            // Start and end times are in seconds. The long literal 1000L makes the multiplication
            // long, so a value such as 1,600,000,000 does not overflow int when it becomes
            // milliseconds.
            live_starttime.setText(new StringBuilder("活动时间：").append(DateUtil.getDateThree1(mLiveInfo.getStarttime() * 1000L)).toString());
            live_endtime.setText(new StringBuilder("截止日期：").append(DateUtil.getDateThree1(mLiveInfo.getEndtime() * 1000L)).toString());
            // A null description is appended as the text "null".
            live_text.setText(new StringBuilder("活动内容：").append(mLiveInfo.getDes()).toString());
            live_hits.setText(new StringBuilder("浏览次数：").append(mLiveInfo.getHits()).toString());
        }
    }

    @Override
    public void finishLoadMoreData() {
    }

    @Override
    public void onBackPressed() {
        // Back only leaves full screen when the player is in it, and otherwise finishes the
        // activity. If the player view is null, back does nothing.
        if (mPlayerView != null) {
            if (mPlayerView.isFullScreen()) {
                mPlayerView.ExitFullScreen();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mPlayerView != null) {
            // The player is released before the base class's teardown runs.
            mPlayerView.release();
        }
        super.onDestroy();
    }
}
