/*
 * Plays a live channel picked from a list passed in the starting Intent, with a channel list, a
 * comment area and a five-day program schedule under the player. initViews reads the list and
 * start position, wires the views, registers a broadcast receiver and then calls finishLoadData,
 * which calls startToPlay. startToPlay sets the stream, rebuilds the five day fragments through
 * RefreshViewPager and posts a view record. The radio group's checked id picks the day fragment
 * that replaceFragment shows, tracked in curIndex. A schedule broadcast switches the player
 * between a replay and the live stream through changePlayUrl.
 */
package com.smart.daozheng.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.SessionUtil;
import com.smart.core.circle.SignUtil;
import com.smart.core.circle2.UserParamHelper;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.glide.getImageCacheAsyncTask;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.TabEntity;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CommentDialog;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.LiveListAdapter;
import com.smart.daozheng.app.MyApplication;
import com.smart.daozheng.app.SmartContent;
import com.smart.daozheng.fragment.ListLiveProgramFragMent;
import com.smart.daozheng.fragment.LiveCommentFragment;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveActivity extends RxBaseActivity implements RadioGroup.OnCheckedChangeListener {

    //直播地址
    private String mPicUrl = "";
    /**
     * Live stream address of the current channel, set in startToPlay; changePlayUrl replays it
     * when switching back to live.
     */
    private String mPlayPath = "";
    //是直播
    private boolean isLive = false;

    private LiveListAdapter madapter;
    /**
     * Id of the current channel; it is handed to each schedule fragment and sent as "id" with
     * comment and view requests.
     */
    private int currentid = 0;
    /**
     * Set to the list position in startToPlay.
     */
    private int curid = 0;
    /**
     * Same channel id as currentid, passed to the comment fragment through setmLmID.
     */
    private int lmid = 0;
    /**
     * Replaced in initViews by the serializable "send_object" extra, so the starting Intent
     * decides what can be played.
     */
    private List<LiveList.Liveinfor> mlist = new ArrayList<>();


    //当前播放的位置
    private int curPlayPosition = -1;

    @BindView(R.id.comment_layout)
    public View comment_layout;
    @BindView(R.id.program_layout)
    public View program_layout;
    @BindView(R.id.live_change_to_program_btn)
    public ImageView live_change_to_program_btn;
    //测试播放器
    @BindView(R.id.test_player)
    public IJKPlayerView mPlayerView;

    @BindView(R.id.iv_back)
    public View back;
    @BindView(R.id.iv_top_more)
    public ImageView iv_top_more;
    @BindView(R.id.comment_btn)
    public ImageView comment_btn;
    @BindView(R.id.content_layout)
    public View contentLayout;
    @BindView(R.id.live_list_layout)
    public View livelistLayout;

    @BindView(R.id.live_listview)
    public ListView live_listview;

    @BindView(R.id.live_mhsv)
    public CommonTabLayout mhsv;

    //radio点击切换界面
    @BindView(R.id.live_radio_fl)
    public FrameLayout mFrameLayout;


    @BindView(R.id.live_radio_top)
    public RadioGroup radio_top;

    //评论代码
    @BindView(R.id.live_comment_layout)
    public View commentView;

    private boolean isSoftKeybordShow = false;
    private boolean isLastShow = false;
    //软键盘高度
    private int softKeybordHieght = 0;
    /**
     * Filled once by the pre-draw listener in initViews with the measured height of the comment
     * view.
     */
    private int commentViewHeight = 0;


    //当前播放窗口
    private int curPlayingFragmentIndex = 0;

    /**
     * Start position from the Intent's "send_int" extra; used for the first play and for the
     * initially checked list row.
     */
    private int curlivepostion = 0;


    private ShareTools myshare;



    /**
     * Portrait player height for a 16:9 frame, computed in initPlayer and restored when full
     * screen ends.
     */
    public int playerHeight;


    //----------------radio
    private LiveCommentFragment fragment;


    @BindView(R.id.live_comment_edittext)
    public TextView live_comment_edittext;


    ////------------------radio
    private static final int[] mIconSelectIds = {R.mipmap.replay_select, R.mipmap.live_select};
    /**
     * Indexed together with mIconSelectIds and mTitles; the tab loop in initViews runs over
     * mIconSelectIds, so each of the three arrays needs the same number of entries.
     */
    private static final int[] mIconUnselectIds = {R.mipmap.replay, R.mipmap.live};

    /**
     * Five schedule fragments where index i covers the day i days ago; the indexes match the radio
     * button ids set by setRadioButtonId.
     */
    private List<ListLiveProgramFragMent> fragments = new ArrayList<>();
    private String mUploadFile = "";
    /**
     * Runs the delayed radio check posted by RefreshViewPager; its pending callbacks are cleared
     * in onDestroy.
     */
    private Handler mHandler = new Handler();

    /**
     * Index of the day fragment shown in mFrameLayout, or -1 when none is shown; startToPlay
     * resets it before rebuilding the fragments.
     */
    private int curIndex = -1;

    public getImageCacheAsyncTask ImageCacheAsyncTask;


    /**
     * Rebuilds the schedule for the current channel: clears the frame and the list, then creates
     * fragments for today back to four days ago (day offsets 0 to -4).
     */
    private void RefreshViewPager() {
        mFrameLayout.removeAllViews();
        fragments.clear();

        for (int i = 0; i < 5; i++) {
            fragments.add(ListLiveProgramFragMent.newInstance(currentid, DateUtil.day_of_day(-i), true));
        }

        // The playing-fragment marker goes back to today, so checkCurPlayingFragment compares
        // against the new fragments.
        this.curPlayingFragmentIndex = 0;
        // Checking 1 first changes the group's checked id, so the later check(0) fires
        // onCheckedChanged even if today was already checked; RadioGroup ignores a check of the id
        // it already holds.
        radio_top.check(1);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                radio_top.check(0);
            }
        }, 500);
    }


    /**
     * Posts a comment on the current channel for a signed-in user; with no user it shows a toast
     * and opens the login screen, and nothing is sent.
     */
    private void SendComment(String content) {
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("登陆后才能评论");
            //如果没有登录
            Intent intent = new Intent();
            intent.setClass(this, UserLoginActivity.class);
            startActivity(intent);
        } else {

            String nowdate = DateUtil.getTempDate();

            HashMap<String, Object> paramsmap = new HashMap<>();
            // The apitoken is the MD5 of the timestamp followed by the app's API token, sent next
            // to the same "time" value.
            String MD5value = StringUtil.md5(nowdate + MyApplication.getInstance().getApitoken());
            paramsmap.put("apitoken", MD5value);
            paramsmap.put("time", nowdate);
            paramsmap.put("id", currentid + "");
            String sid = MyApplication.getInstance().getCurrentUser().getSid();
            paramsmap.put("sid", sid);
            paramsmap.put("from", "2");
            paramsmap.put("content", content);

            // bindToLifecycle ties the request to the activity's lifecycle; the call runs on the
            // io scheduler and the toasts are shown on the main thread.
            RetrofitHelper.getLiveAPI().commentlive(paramsmap).compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (o != null) {
                        // Status 1 means the comment was accepted and waits for review; any other
                        // status shows the server's message, and a null result shows nothing.
                        BaseInfo info = (BaseInfo) o;
                        if (info.getStatus() == 1) {
                            ToastHelper.showToastShort("评论成功，请等待审核");
                        } else {
                            ToastHelper.showToastShort(info.getMessage() + "");
                        }
                    }
                }

            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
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
     * Reports that the channel with this id was viewed. The signed time parameters are always
     * added, and "sid" only when putParamAndGetUser returns a user. The result and any error are
     * dropped, so this report never reaches the user.
     */
    private void SendPlayRecord(int liveID) {
        String nowdate = DateUtil.getTempDate();
        HashMap<String, Object> paramsmap = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(nowdate), paramsmap, "apitoken", "time", nowdate);
        if (UserParamHelper.putParamAndGetUser(liveID, paramsmap, "id") != null) {
            SessionUtil.putSid(paramsmap, "sid");
        }
        RetrofitHelper.getLiveAPI().viewlive(paramsmap).compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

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
     * Type 0 plays the given id as a replay with isLive false; type 1 goes back to the live
     * mPlayPath. Any other type, such as the -1 default when the broadcast lacks "send_int",
     * leaves the player untouched.
     */
    private void changePlayUrl(String id, int typeint) {
        //切换播放地址
        if (typeint == 0) {
            isLive = false;
            mPlayerView.release();
            mPlayerView.immediatelyPlay(id, isLive);
        } else if (typeint == 1) {
            //切换播放地址
            isLive = true;
            mPlayerView.release();
            mPlayerView.immediatelyPlay(mPlayPath, isLive);
        }
    }


    /**
     * When the day fragment now shown differs from the one that last held the playing program, the
     * old fragment's program state is cleared with -1 and the marker moves to the shown index.
     */
    private void checkCurPlayingFragment() {
        if (this.curPlayingFragmentIndex != this.curIndex) {
            fragments.get(this.curPlayingFragmentIndex).changeLiveProgramState(-1);
            this.curPlayingFragmentIndex = this.curIndex;
        }
    }


    @Override
    public void initToolBar() {

    }

    @Override
    public void loadData() {

    }

    /**
     * Starts playback at the Intent's start position only when the list has entries; an empty or
     * null list leaves the player idle.
     */
    @Override
    public void finishLoadData() {
        if (mlist != null && mlist.size() > 0) {
            startToPlay(curlivepostion);
        }
    }

    @Override
    public void finishLoadMoreData() {

    }


    @Override
    public void initViews(Bundle saveInstanceState) {
        // getExtras() must return extras here; the start position defaults to 0.
        curlivepostion = getIntent().getExtras().getInt("send_int", 0);

        // Unchecked cast: the extra must be a serialized list of Liveinfor.
        mlist = (List<LiveList.Liveinfor>) getIntent().getExtras().getSerializable("send_object");
        myshare = new ShareTools(this);


        madapter = new LiveListAdapter(this, mlist);
        live_listview.setAdapter(madapter);


        live_listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        live_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already playing returns early, so the stream is not
                // restarted.
                if (position == getCurPlayPosition(LiveActivity.this)) {
                    //没有切换
                    return;
                }
                startToPlay(position);
                setCurPlayPosition(LiveActivity.this, position);
                live_listview.setSelection(position);
            }
        });

        //选中
        live_listview.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the row is checked once the list view has processed its new adapter.
                live_listview.setItemChecked(getCurLivePosition(LiveActivity.this), true);
            }
        });


        //记录评论布局高度
        commentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so the comment view height is recorded only once,
                // from the first measured pre-draw.
                commentView.getViewTreeObserver().removeOnPreDrawListener(this);
                setCommentViewHeight(LiveActivity.this, commentView.getMeasuredHeight());
                return true;
            }

        });


        comment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment button swaps the program panel for the comment panel;
                // live_change_to_program_btn swaps them back.
                comment_layout.setVisibility(View.VISIBLE);
                program_layout.setVisibility(View.GONE);
            }
        });

        live_change_to_program_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment_layout.setVisibility(View.GONE);
                program_layout.setVisibility(View.VISIBLE);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //init Player
        initPlayer();

        // The comment fragment must exist before finishLoadData runs, because startToPlay calls
        // fragment.setmLmID.
        fragment = new LiveCommentFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.live_commentlayout, fragment).commit();

        live_comment_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a comment dialog whose send callback passes the typed text to SendComment.
                new CommentDialog("优质评论将会被优先展示", new CommentDialog.SendListener() {
                    @Override
                    public void sendComment(String content) {
                        SendComment(content);
                    }
                }).show(getSupportFragmentManager(), "comment");

            }
        });


        //----------------------------radio

        for (int i = 0; i < mIconSelectIds.length; i++) {
            // Builds the two tabs from mTitles and the icon arrays; mTitles is set by its field
            // initializer, so it is filled before initViews runs.
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mhsv.setTabData(mTabEntities);
        mhsv.setTabPadding(10);
        mhsv.setIndicatorWidth(DisplayUtil.dp2px(this, 0f));
        mhsv.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab 0 shows the comment view and hides the channel list; tab 1 shows the channel
                // list.
                if (position == 0) {
                    livelistLayout.setVisibility(View.GONE);
                    commentView.setVisibility(View.VISIBLE);

                } else if (position == 1) {
                    livelistLayout.setVisibility(View.VISIBLE);
                    commentView.setVisibility(View.GONE);

                }

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        //设置分割线
        LinearLayout layout = (LinearLayout) mhsv.getChildAt(0);
        // The tab layout's first child is cast to LinearLayout so a divider can be drawn between
        // the tabs.
        layout.setShowDividers(layout.SHOW_DIVIDER_MIDDLE);
        layout.setDividerDrawable(getDrawable(R.drawable.bm_exposure_select));

        radio_top.setOnCheckedChangeListener(this);


        // Radio ids must be 0 to n-1 before finishLoadData runs, since RefreshViewPager checks ids
        // 1 and 0 and replaceFragment uses the checked id as an index into fragments.
        setRadioButtonId();

        registerBroadCast();


        finishLoadData();

        iv_top_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the playing channel and returns on an empty list. The cached bitmap and
                // image URL are used only when the item has an image and the cache task holds a
                // bitmap; otherwise an empty image and a null bitmap are passed.
                if (mlist == null || mlist.size() == 0) return;
                ShareTools myshareTools;
                if (mlist.get(getCurPlayPosition(LiveActivity.this)).getImg() != null && mlist.get(getCurPlayPosition(LiveActivity.this)).getImg().length() > 0 && ImageCacheAsyncTask.getBmp() != null) {
                    myshareTools = getShare(LiveActivity.this);
                    myshareTools.showShareDialog(mlist.get(getCurPlayPosition(LiveActivity.this)).getTitle(), "http://www.media-center.example/Show/live?id=" + mlist.get(getCurPlayPosition(LiveActivity.this)).getId(), mlist.get(getCurPlayPosition(LiveActivity.this)).getImg(), mlist.get(getCurPlayPosition(LiveActivity.this)).getDes(), ImageCacheAsyncTask.getBmp(), mlist.get(getCurPlayPosition(LiveActivity.this)).getId());

                } else {
                    myshareTools = getShare(LiveActivity.this);
                    myshareTools.showShareDialog(mlist.get(getCurPlayPosition(LiveActivity.this)).getTitle(), "http://www.media-center.example/Show/live?id=" + mlist.get(getCurPlayPosition(LiveActivity.this)).getId(), "", mlist.get(getCurPlayPosition(LiveActivity.this)).getDes(), null, mlist.get(getCurPlayPosition(LiveActivity.this)).getId());

                }


            }
        });

    }

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context so AUDIO_SERVICE is looked up on the application context while
        // every other service comes from the base.
        super.attachBaseContext(new ContextWrapper(base) {
            @SuppressWarnings("deprecation")
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    /**
     * 播放位置
     */
    public static int getCurLivePosition(LiveActivity activity) {
        // These static helpers give other code holding this activity access to its private
        // positions, list, share tool and methods.
        return activity.curlivepostion;
    }


    /**
     * 当前正在播放的位置
     */
    public static int getCurPlayPosition(LiveActivity activity) {
        return activity.curPlayPosition;
    }

    /**
     * 当前正在播放的位置
     */
    public static int setCurPlayPosition(LiveActivity activity, int position) {
        activity.curPlayPosition = position;
        return position;
    }

    //评论布局位置
    public static int setCommentViewHeight(LiveActivity activity, int editHeight) {
        activity.commentViewHeight = editHeight;
        return editHeight;
    }

    public static void postComment(LiveActivity activity, String content) {
        activity.SendComment(content); // access the private function
    }

    private void initPlayer() {
        // Height is the screen width times 9/16 in integer math; a 1080-pixel width gives 607.
        playerHeight = (DisplayUtil.getScreenWidth(this)) * 9 / 16;
        mPlayerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight));

        //全屏时隐藏上面的状态栏
        mPlayerView.setOnFullScreenCallBack(new IJKPlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(boolean isFullScream) {
                try {
                    if (isFullScream) {
                        // For full screen the player takes screen height by screen width, matching
                        // the landscape orientation requested below, and the window swaps its
                        // fullscreen flags.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.getScreenHeight(LiveActivity.this), DisplayUtil.getScreenWidth(LiveActivity.this));
                        mPlayerView.setLayoutParams(params);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        //去掉状态栏
                        back.setVisibility(View.GONE);
                        iv_top_more.setVisibility(View.GONE);

                    } else {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight);
                        mPlayerView.setLayoutParams(params);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        //显示顶部视图
                        back.setVisibility(View.VISIBLE);
                        iv_top_more.setVisibility(View.VISIBLE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mPlayerView.setShowThumbnailCallBack(new IJKPlayerView.ShowThumbnailCallBack() {
            @Override
            public void ShowThumbnail(ImageView view, String imagePath) {
                // Thumbnails load through Glide, scaled to fit and cached on disk, with a default
                // image shown while loading.
                GlideApp.with(LiveActivity.this)
                        .load(imagePath)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_360)
                        .dontAnimate()
                        .into(view);
            }
        });
        mPlayerView.setOnLightSetCallBack(new IJKPlayerView.OnLightSetCallBack() {
            @Override
            public float getWindowLight() {
                float light = getWindow().getAttributes().screenBrightness;
                // A brightness of -1 means the window follows the system setting, so 0.5 is
                // reported as a starting value for the player's brightness control.
                return light== -1 ?0.5f:light;
            }

            @Override
            public void setWindowLight(float value) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Brightness changes take effect only when the attributes are set back on the
                // window.
                lp.screenBrightness =value;
                getWindow().setAttributes(lp);
            }
        });


    }


    /**
     * Switches playback to the list entry at this position: closes the app's audio service, plays
     * the live stream, points the comment fragment at the channel, rebuilds the schedule, shows or
     * hides the comment button, posts a view record and starts caching the share image.
     */
    public void startToPlay(int positon) {

        if (MyApplication.getAudioService() != null) {
            MyApplication.getAudioService().close();
        }

        //切换播放地址
        mPicUrl = mlist.get(positon).getImg();
        mPlayPath = mlist.get(positon).getLive();
        madapter.changeData(positon);

        curid = positon;
        // curIndex is -1 so the next replaceFragment adds a fragment without hiding an old one.
        curIndex = -1;
        isLive = true;
        currentid = mlist.get(positon).getId();
        mPlayerView.immediatelyPlay(mPlayPath, isLive);
        lmid = mlist.get(positon).getId();
        fragment.setmLmID(lmid);

        RefreshViewPager();


        //判断是否可以评论
        if (mlist.get(positon).getCancomment() == 1) {
            comment_btn.setVisibility(View.VISIBLE);
        } else {
            comment_btn.setVisibility(View.GONE);
        }

        SendPlayRecord(currentid);

        curPlayPosition = positon;

        // With no image a fresh task holds a null bitmap, so the share button falls back to
        // sharing without an image.
        if (mlist.get(positon) != null && mlist.get(positon).getImg() != null && mlist.get(positon).getImg().length() > 0) {
            ImageCacheAsyncTask = new getImageCacheAsyncTask(LiveActivity.this);
            ImageCacheAsyncTask.execute(mlist.get(positon).getImg());
        } else {
            ImageCacheAsyncTask = new getImageCacheAsyncTask(LiveActivity.this);
            ImageCacheAsyncTask.setBmp(null);
        }

    }


    public static List getLiveList(LiveActivity activity) {
        return activity.mlist; // access the private variable
    }


    public static ShareTools getShare(LiveActivity activity) {
        return activity.myshare; // access the private variable
    }

    public static void handleProgramChange(LiveActivity activity) {
        activity.checkCurPlayingFragment(); // access the private function
    }

    public static void switchPlayUrl(LiveActivity activity, String id, int typeint) {
        activity.changePlayUrl(id, typeint); // access the private function
    }


    /**
     * A schedule broadcast carries the program id in "send_string" and the play type in
     * "send_int"; the day marker is updated before the URL changes.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.smart.daozheng.bc.live_program_change".equals(intent.getAction())) {
                handleProgramChange(LiveActivity.this);
                switchPlayUrl(LiveActivity.this, intent.getStringExtra("send_string"), intent.getIntExtra("send_int", -1));

            }
        }
    };


    //仅接收本应用发出的广播（Context.RECEIVER_NOT_EXPORTED）
    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;

    private void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.smart.daozheng.bc.live_program_change");

        // From API 33 the receiver is registered with the not-exported flag; below it, only
        // senders holding SmartContent.BC_PERMISSION can deliver to it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mBroadcastReceiver, intentFilter, RECEIVER_NOT_EXPORTED_FLAG);
        } else {
            registerReceiver(mBroadcastReceiver, intentFilter, SmartContent.BC_PERMISSION, null);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home item closes the activity.
            case android.R.id.home:

                finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses with the activity and restarts in onResume.
        if (mPlayerView != null)
            mPlayerView.pause();

    }


    @Override
    public void onResume() {
        super.onResume();
        if (mPlayerView != null)
            mPlayerView.start();
    }

    @Override
    public void onBackPressed() {
        // Back in full screen only leaves full screen; otherwise it closes the activity.
        if (mPlayerView.isFullScreen()) {
            mPlayerView.ExitFullScreen();
            return;
        } else {
            finish();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Pending delayed radio checks are dropped so none runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
        mPlayerView.release();

        if (mBroadcastReceiver != null) {
            try {
                // Any exception from unregistering is swallowed so destruction always reaches
                // super.onDestroy.
                unregisterReceiver(mBroadcastReceiver);
            } catch (Exception e) {

            }
        }


        super.onDestroy();
    }

    //------------radio onclick

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Checking the already shown index does nothing; checkedId equals the fragment index
        // because of setRadioButtonId.
        if (curIndex == checkedId) {
            return;
        }
            replaceFragment(checkedId);
    }

    /**
     * A fragment's first show adds it to the frame, hiding the current one when curIndex is set,
     * and records a back stack entry. Later shows hide the current fragment and show the chosen
     * one. For example, with curIndex 0 and a first pick of 2, fragment 0 is hidden and fragment 2
     * added.
     */
    private void replaceFragment(int id) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        //一个设置进来一个设置退出
        if (!fragments.get(id).isAdded()) {    // 先判断是否被add过
            try {
                if (curIndex != -1) {
                    ft.hide(fragments.get(curIndex)).add(R.id.live_radio_fl, fragments.get(id));  // 隐藏当前的fragment，add下一个到Activity中
                } else {
                    ft.add(R.id.live_radio_fl, fragments.get(id));  // add下一个到Activity中
                }
                ft.addToBackStack(null);
            } catch (Exception ex) {
                ex.getMessage();
            }
        } else {
            ft.hide(fragments.get(curIndex));  // 隐藏当前的fragment，显示下一个
            ft.show(fragments.get(id));
        }

            ft.commit();

        // Recorded after commit so the next selection knows which fragment to hide.
        curIndex = id;
    }

    /**
     * Sets each radio button's id to its index and labels 0, 1 and 2 as today, yesterday and the
     * day before; from index 3 the label is DateUtil's date for that day with its first five
     * characters removed.
     */
    private void setRadioButtonId() {
        for (int i = 0; i < radio_top.getChildCount(); i++) {
            (radio_top.getChildAt(i)).setId(i);
            String textString = i == 0 ? "今天" : i == 1 ? "昨天" : i == 2 ? "前天" : DateUtil.get_day_of_day(-i).substring(5);
            ((RadioButton) radio_top.getChildAt(i)).setText(textString);
        }
    }

    /**
     * Tab titles: program list and change channel.
     */
    private String[] mTitles = {"节目单", "换台"};


    /**
     * Tab entries built in initViews from mTitles and the icon arrays.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();


}
