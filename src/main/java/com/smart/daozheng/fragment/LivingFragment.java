/*
 * Shows a live-TV screen with a video player on top and a tab strip of channels plus one on-demand
 * tab. Below the player sits either a row of seven day buttons over per-day program list
 * fragments, or a banner with an on-demand list. Once the view is created, onUserVisible calls
 * loadData, which fetches the channel list and the banner list in parallel. The channel response
 * flows into finishLoadData, which builds the tabs and starts or prepares playback through
 * startToPlay or SetPlay; both rebuild the day fragments in RefreshViewPager. A broadcast with the
 * program-change action is turned by the receiver into checkCurPlayingFragment followed by
 * changePlayUrl.
 */
package com.smart.daozheng.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.smart.GlideApp;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.SessionUtil;
import com.smart.core.circle.SignUtil;
import com.smart.core.circle2.UserParamHelper;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.TabEntity;
import com.smart.core.tools.ToastHelper;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;
import com.smart.daozheng.app.SmartContent;
import com.smart.daozheng.banner.OtherBannerItemView;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;
import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listens to its own day radio row; finishLoadData registers it, so day switches reach
 * replaceFragment only after the channel list has loaded.
 */
public class LivingFragment extends RxLazyFragment implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.test_player)
    public IJKPlayerView mPlayerView;
    @BindView(R.id.live_radio_top)
    public RadioGroup radio_top;
    @BindView(R.id.live_radio_fl)
    public FrameLayout mFrameLayout;
    @BindView(R.id.live_mhsv)
    public CommonTabLayout mhsv;
    @BindView(R.id.vod_banner)
    public BannerView bannerView;
    @BindView(R.id.vod_fl)
    public FrameLayout vod_fl;
    @BindView(R.id.vod_line)
    public View vod_line;

    /**
     * Set once the first loadData has been issued, so later visibility callbacks reuse the loaded
     * list instead of fetching again.
     */
    private boolean isInit = false;

    /**
     * Seven per-day program list fragments, where index i holds day offset -i; rebuilt for every
     * channel and indexed by the radio button ids.
     */
    private List<ListLiveProgramFragMent> fragments = new ArrayList<>();
    private String mPicUrl = "";
    /**
     * Live stream address of the selected channel; changePlayUrl with type 1 returns to it after
     * an on-demand replay.
     */
    private String mPlayPath = "";
    private boolean isLive = false;

    /**
     * Channels kept from the last successful list response, filtered to the two known channel
     * titles; a tab position at or past its size means the on-demand view.
     */
    private List<LiveList.Liveinfor> mlist = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Banner entries handed to bannerView.build; the banner response replaces them in place.
     */
    private List<Object> bannerList = new ArrayList<>();
    private int curPlayingFragmentIndex = 0; // 视频正在轮播的条目position
    private int curIndex = -1;  //当前的checkedid
    private int curid = 0;//传过来想固定播放的id
    private Handler mHandler = new Handler();
    private boolean isplaying = false; //是否需要固定播放
    public static final int DEFAULT_INDEX = 0;

    /**
     * Icon ids per tab slot; finishLoadData uses slots 0, 2 and 3 only.
     */
    private static final int[] mIconSelectIds = {
            R.mipmap.ic_launcher, R.mipmap.ic_launcher,
            R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    private static final int[] mIconUnselectIds = {
            R.mipmap.ic_launcher, R.mipmap.ic_launcher,
            R.mipmap.ic_launcher, R.mipmap.ic_launcher,
    };

    /**
     * Handles the program-change broadcast by first settling which day fragment owns the playing
     * program, then switching the stream; send_int defaults to -1, which changePlayUrl ignores.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.smart.daozheng.bc.live_program_change".equals(intent.getAction())) {
                LivingFragment.checkCurrentPlaying(LivingFragment.this);
                LivingFragment.applyPlayUrl(LivingFragment.this, intent.getStringExtra("send_string"), intent.getIntExtra("send_int", -1));
            }

        }
    };

    /**
     * Rebuilds the day fragments for the channel in curid. It drops child views and the whole
     * child back stack, and clears the radio selection (the listener receives -1 and ignores it).
     * It then reassigns the ids, creates seven fragments for offsets 0 to -6, and resets both
     * indexes so the next selection adds a fragment rather than showing one.
     */
    private void RefreshViewPager() {
        mFrameLayout.removeAllViews();
        getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragments.clear();
        radio_top.clearCheck();
        setRadioButtonId();

        for (int i = 0; i < 7; i++) {
            fragments.add((ListLiveProgramFragMent.newInstance(curid,DateUtil.day_of_day(-i),true)));
        }
        curPlayingFragmentIndex = 0;
        curIndex = -1;
        // Selects day 0 one second later; because setRadioButtonId gave the first button id 0,
        // this reaches replaceFragment(0) and attaches today's list. onDestroy removes this
        // pending post.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                radio_top.check(0);
            }
        },1000);
    }

    /**
     * Reports a channel view to the live API with the signed time parameters and the channel id.
     * The session id is added only when the user helper returns non-null, and both the response
     * and any error are discarded.
     */
    private void SendPlayRecord(int id){
        final String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        StringBuilder s = new StringBuilder().append(tempDate);
        SignUtil.putSignedParams(s, map, "apitoken", "time", tempDate);
        if (UserParamHelper.putParamAndGetUser(id, map, "id") != null) {
            SessionUtil.putSid(map, "sid");
        }
        RetrofitHelper.getLiveAPI().viewlive(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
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
     * Factory taking whether a given channel should start playing at once and that channel's id;
     * finishLoadData reads both.
     */
    public static LivingFragment newInstance(boolean isplaying, int curid) {

        LivingFragment fragment = new LivingFragment();
        fragment.setMulti(false);
        fragment.setIsplaying(isplaying);
        fragment.setCurid(curid);
        return fragment;
    }

    public static void checkCurrentPlaying(LivingFragment livingFragment) {
        livingFragment.checkCurPlayingFragment();
    }

    /**
     * When the visible day (curIndex) differs from the one last holding the playing program, tells
     * that earlier fragment to clear its playing mark with -1 and makes the visible day the new
     * owner; the receiver runs this before changePlayUrl.
     */
    private void checkCurPlayingFragment() {
        if (curPlayingFragmentIndex != curIndex) {
            fragments.get(curPlayingFragmentIndex).changeLiveProgramState(-1);
            curPlayingFragmentIndex = curIndex;
        }
    }

    public int playerHeight;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_live;
    }

    private void initPlayer() {

        // Keeps a 16:9 box: a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 after integer
        // division.
        playerHeight = DisplayUtil.getScreenWidth(getContext()) * 9 / 16;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, playerHeight);
        mPlayerView.setLayoutParams(layoutParams);
        mPlayerView.setOnFullScreenCallBack(new IJKPlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(boolean isFullscream) {

                try {

                    if (isFullscream) {
                        // In landscape the portrait screen metrics swap, so the screen height
                        // becomes the player width and the screen width its height.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                DisplayUtil.getScreenHeight(getContext()), DisplayUtil.getScreenWidth(getContext()));
                        mPlayerView.setLayoutParams(layoutParams);
                        // Swaps the force-not-fullscreen flag for fullscreen to hide the status
                        // bar; the else branch undoes this.
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        //设置为横屏
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, playerHeight);
                        // Restores the 16:9 height saved in playerHeight.
                        mPlayerView.setLayoutParams(layoutParams);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        //设置为竖屏
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mPlayerView.setShowThumbnailCallBack(new IJKPlayerView.ShowThumbnailCallBack() {
            @Override
            public void ShowThumbnail(ImageView imageView, String url) {
                // Loads the thumbnail with the default placeholder image, caching every variant on
                // disk and without a fade animation.
                GlideApp.with(getContext()).load(url).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut640_360).dontAnimate().into(imageView);
            }
        });

        mPlayerView.setOnLightSetCallBack(new IJKPlayerView.OnLightSetCallBack() {
            /**
             * 获取当前屏幕亮度
             */
            @Override
            public float getWindowLight() {
                float LightBrightness = getActivity().getWindow().getAttributes().screenBrightness;
                // -1 is WindowManager's BRIGHTNESS_OVERRIDE_NONE, meaning the window follows the
                // system setting, so the midpoint 0.5 is reported as the starting level.
                if (LightBrightness == -1) {
                    LightBrightness = 0.5f;
                }
                return LightBrightness;
            }

            /**
             * 设置当前屏幕亮度
             */
            @Override
            public void setWindowLight(float scale) {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                // Changes only this window's brightness; the system setting is not touched.
                lp.screenBrightness = scale;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Order matters: the player is sized first, the radio ids are set before any check can happen,
     * the receiver is registered, and the on-demand area is prepared up front.
     */
    private void initView() {
        initPlayer();
        setRadioButtonId();
        registerBroadCast();
        initvod();
    }

    @SuppressLint("RestrictedApi")
    private void initvod() {
        // Places the on-demand list into vod_fl once; startToPlay only toggles its visibility
        // afterwards.
        ListvodFragment listvodFragment = ListvodFragment.newInstance(10, false, 0);
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.vod_fl, listvodFragment);
        fragmentTransaction.commit();

        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
        //参数为图片的高度
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16);
        bannerView.setLayoutParams(layoutParams1);
        // Clicks and item views cast each entry back to BannerInfo, so bannerList must hold only
        // BannerInfo objects, which is what the banner response adds.
        bannerView.delayTime(5)
                .setItemClick(new BannerView.ItemClick() {
                    @Override
                    public void onItemClick(Object liveList) {
                        if (liveList != null)
                            NewsUtil.showBannerContent(getActivity(), (BannerInfoList.BannerInfo) liveList);
                    }
                })
                .setItemViewCreate(new BannerView.ItemViewCreate() {
                    @Override
                    public View oneItemCreate(Object one) {
                        BannerInfoList.BannerInfo point = (BannerInfoList.BannerInfo) one;
                        OtherBannerItemView otherBannerItemView = new OtherBannerItemView(bannerView.getContext(), R.layout.layout_other_banner);
                        otherBannerItemView.attachEntity(point);
                        return otherBannerItemView;
                    }
                });
        // Built with the still empty list first; the banner response calls build again with the
        // filled list.
        bannerView.build(bannerList);
    }

    /**
     * Attaches the day fragment at checkId the first time, hiding the one at curIndex if any. It
     * adds that step to the back stack so that RefreshViewPager's inclusive pop removes it. Later
     * visits only hide the current fragment and show the target. curIndex is updated after the
     * commit, so onCheckedChanged compares against the last shown day.
     */
    private void replaceFragment(int checkId) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        //当前fragment没有被添加，则直接添加一个fragment
        if (!fragments.get(checkId).isAdded()) {
            try {
                if (curIndex != -1) {
                    fragmentTransaction.hide(fragments.get(curIndex)).add(R.id.live_radio_fl, fragments.get(checkId));
                } else {
                    fragmentTransaction.add(R.id.live_radio_fl, fragments.get(checkId));
                }

                fragmentTransaction.addToBackStack(null);
            } catch (Exception e) {
                // Exceptions while building the transaction are swallowed; the commit below still
                // runs.
                e.getMessage();
            }

        } else {
            fragmentTransaction.hide(fragments.get(curIndex));

            fragmentTransaction.show(fragments.get(checkId));
        }

        fragmentTransaction.commit();
        curIndex = checkId;
    }

    /**
     * Gives each radio child an id equal to its index, so checkedId doubles as an index into
     * fragments. Buttons 0 to 2 are labelled today, yesterday and the day before; older days show
     * the date text from character 5 onwards.
     */
    private void setRadioButtonId() {
        for (int i = 0; i < radio_top.getChildCount(); i++) {
            View childAt = radio_top.getChildAt(i);
            childAt.setId(i);
            String text;
            if (i == 0) {
                text = "今天";
            } else if (i == 1) {
                text = "昨天";
            } else if (i == 2) {
                text = "前天";
            } else {
                String day_of_day = DateUtil.get_day_of_day(-i);
                text = day_of_day.substring(5);
            }

            ((RadioButton) radio_top.getChildAt(i)).setText(text);
        }
    }

    private void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.smart.daozheng.bc.live_program_change");
        // Only senders holding SmartContent.BC_PERMISSION reach the receiver; onDestroy
        // unregisters it.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter, SmartContent.BC_PERMISSION, null);
    }

    @Override
    public void finishCreateView(Bundle state) {
        initView();
        isDataLoaded = true;
        onUserVisible();
    }

    public void finishLoadData() {
        // An empty channel list leaves the tabs, the listener and the player untouched.
        if (mlist.size() > 0) {
            mTabEntities.clear();
            for (int i = 0; i < mlist.size(); i++) {
                // Because loadData keeps only these two titles, tab i lines up with mlist entry i,
                // and the trailing on-demand tab sits at position mlist.size().
                if (mlist.get(i).getTitle().equals("综合频道")) {
                    mTabEntities.add(new TabEntity(mlist.get(i).getTitle(), mIconSelectIds[0], mIconUnselectIds[0]));
                } else if (mlist.get(i).getTitle().equals("综艺频道")) {
                    mTabEntities.add(new TabEntity(mlist.get(i).getTitle(), mIconSelectIds[2], mIconUnselectIds[2]));
                }
            }
            mTabEntities.add(new TabEntity("栏目点播", mIconSelectIds[3], mIconUnselectIds[3]));
            mhsv.setTabData(mTabEntities);
            ViewGroup.LayoutParams params = mhsv.getLayoutParams();
            // Each tab gets 112 dp, so three tabs give 336 dp.
            params.width = DisplayUtil.dp2px(getContext(), mTabEntities.size() * 112);
            mhsv.setLayoutParams(params);

            mhsv.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    startToPlay(position);

                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            radio_top.setOnCheckedChangeListener(this);
            // With a requested channel, the last list entry whose id equals curid is chosen, and
            // an absent id leaves position 0. Positions 0 to 2 also move the tab strip, while a
            // higher position plays channel 0 without moving it. Without a request, SetPlay
            // prepares channel 0 without starting it.
            if (isplaying) {
                if (curid != 0) {
                    int temposition = 0;
                    for (int i = 0; i < mlist.size(); i++) {
                        if (mlist.get(i).getId() == curid) {
                            temposition = i;
                        }
                    }
                    if (temposition < 3) {
                        mhsv.setCurrentTab(temposition);
                        startToPlay(temposition);
                    } else {
                        startToPlay(0);
                    }
                } else {
                    startToPlay(0);
                }
            } else {
                SetPlay(0);
            }
        }
    }

    /**
     * Handles a tab choice and first stops the app's audio service. A position at or past
     * mlist.size() switches to the on-demand layout and pauses the player; otherwise it plays that
     * channel live, records the view, stores the id in curid and rebuilds the day fragments. With
     * two channels, position 2 is the on-demand tab.
     */
    public void startToPlay(int position) {
        if (MyApplication.getAudioService() != null) {
            MyApplication.getAudioService().close();
        }
        if (mlist.size() <= position) {
            vod_fl.setVisibility(View.VISIBLE);
            radio_top.setVisibility(View.GONE);
            mFrameLayout.setVisibility(View.GONE);
            if (mPlayerView != null && mPlayerView.isPlaying()) {
                mPlayerView.pause();
            }
            mPlayerView.setVisibility(View.GONE);
            bannerView.setVisibility(View.VISIBLE);
            vod_line.setVisibility(View.VISIBLE);
        } else {
            vod_line.setVisibility(View.GONE);
            mPlayerView.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.GONE);
            vod_fl.setVisibility(View.GONE);
            radio_top.setVisibility(View.VISIBLE);
            mFrameLayout.setVisibility(View.VISIBLE);
            mPicUrl = mlist.get(position).getImg();
            mPlayPath = mlist.get(position).getLive();
            isLive = true;
            SendPlayRecord(mlist.get(position).getId());
            mPlayerView.immediatelyPlay(mPlayPath, isLive);
            curid = mlist.get(position).getId();
            RefreshViewPager();
        }

    }

    /**
     * Switches to the live layout like startToPlay, but hands the title, image and stream to the
     * player through setVideoInfo instead of starting playback. It has no bounds check, so
     * position must lie inside mlist.
     */
    public void SetPlay(int position) {
        if (MyApplication.getAudioService() != null) {
            MyApplication.getAudioService().close();
        }
        mPlayerView.setVisibility(View.VISIBLE);
        bannerView.setVisibility(View.GONE);
        vod_fl.setVisibility(View.GONE);
        radio_top.setVisibility(View.VISIBLE);
        mFrameLayout.setVisibility(View.VISIBLE);
        mPicUrl = mlist.get(position).getImg();
        mPlayPath = mlist.get(position).getLive();
        isLive = true;
        SendPlayRecord(mlist.get(position).getId());
        mPlayerView.setVideoInfo(mlist.get(position).getTitle(), mlist.get(position).getImg(), mPlayPath, isLive);
        curid = mlist.get(position).getId();
        RefreshViewPager();

    }

    @Override
    public void loadData() {
        //直播列表
        String day_of_day = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        StringBuilder s = new StringBuilder().append(day_of_day);
        SignUtil.putSignedParams(s, map,
                "apitoken",
                "time", day_of_day);
        map.put("type", "video");
        // Fetches the live channel list. On success the handler keeps only the two known channel
        // titles and then calls finishLoadData. A status other than 1 shows the server message and
        // keeps the previous list.
        RetrofitHelper.getLiveAPI().getList(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        LiveList dataTest = (LiveList) o;
                        if (dataTest != null && dataTest.getStatus() == 1) {
                            getList2(LivingFragment.this).clear();
                            for (int i = 0; i < dataTest.getData().size(); i++) {
                                if (((LiveList.Liveinfor) dataTest.getData().get(i)).getTitle().equals("综合频道")||((LiveList.Liveinfor) dataTest.getData().get(i)).getTitle().equals("综艺频道")) {
                                    getList2(LivingFragment.this).add((LiveList.Liveinfor) dataTest.getData().get(i));
                                }
                            }

                        } else {
                            ToastHelper.showToastShort(dataTest.getMessage());
                        }
                        finishLoadData();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request shows a no-live message and skips finishLoadData.
                        ToastHelper.showToastShort("暂无直播");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

        //抓取广告
        HashMap<String, Object> map2 = new HashMap<>();
        StringBuilder s2 = new StringBuilder().append(day_of_day);
        SignUtil.putSignedParams(s2, map2,
                "apitoken",
                "time", day_of_day);
        map2.put("lmid", 10);
        map2.put("haslist", 0);
        // Asks for banners without the item list.
        map2.put("hasbanner", 1);
        RetrofitHelper.getLminfolistAPI().getsublmlist(map2)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Status 1 replaces the banners, clearing them when the data or its banner
                        // list is absent; any other outcome keeps the current list. The banner is
                        // rebuilt in every case.
                        if (o != null) {
                            LmInforList dataTest = (LmInforList) o;

                            if (dataTest.getStatus() == 1) {
                                if (dataTest.getData() != null) {

                                    getBannerList(LivingFragment.this).clear();
                                    if (null != dataTest.getData().getBanner()) {
                                        getBannerList(LivingFragment.this).addAll(dataTest.getData().getBanner());
                                    }
                                } else {
                                    getBannerList(LivingFragment.this).clear();
                                }
                            }
                        }
                        bannerView.build(getBannerList(LivingFragment.this));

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

    @Override
    public void onUserVisible() {
        // The first call after finishCreateView fetches the data and clears isDataLoaded. Later
        // calls with isDataLoaded set again only rerun finishLoadData on the cached channel list.
        if (isDataLoaded && !isInit) {
            loadData();
            isDataLoaded = false;
            isInit = true;
        } else if (isDataLoaded && isInit) {
            finishLoadData();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Skips -1, sent when clearCheck empties the group, and skips the day already shown.
        if (curIndex != checkedId && -1 != checkedId) {
            replaceFragment(checkedId);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the delayed first-day check so it cannot touch views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (mBroadcastReceiver != null) {
            try {
                // unregisterReceiver throws when the receiver is not registered, for example if
                // initView never ran; that exception is ignored.
                getActivity().unregisterReceiver(mBroadcastReceiver);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {

        // Pauses playback when the fragment is paused.
        if (null != mPlayerView && mPlayerView.isPlaying()) {
            mPlayerView.pause();
        }

        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    public static void applyPlayUrl(LivingFragment livingFragment, String playurl, int type) {
        livingFragment.changePlayUrl(playurl, type);
    }

    /**
     * Type 0 plays the given address as on-demand, and type 1 returns to the channel's stored live
     * path, ignoring playUrl. Any other value, such as the receiver's default -1, leaves the
     * player alone. The player is released before each new start.
     */
    private void changePlayUrl(String playUrl, int type) {
        if (type == 0) {
            isLive = false;
            mPlayerView.release();
            mPlayerView.immediatelyPlay(playUrl, isLive);
        } else if (type == 1) {
            isLive = true;
            mPlayerView.release();
            mPlayerView.immediatelyPlay(mPlayPath, isLive);
        }

    }

    public int getCurid() {
        return curid;
    }

    public void setCurid(int curid) {
        this.curid = curid;
    }

    public boolean isIsplaying() {
        return isplaying;
    }

    public void setIsplaying(boolean isplaying) {
        this.isplaying = isplaying;
    }

    /**
     * Hands out the fragment's own lists, so the response handlers clear and fill the same lists
     * the fragment reads.
     */
    public static List getList2(LivingFragment livingFragment) {
        return livingFragment.mlist;
    }

    public static List getBannerList(LivingFragment livingFragment) {
        return livingFragment.bannerList;
    }
}
