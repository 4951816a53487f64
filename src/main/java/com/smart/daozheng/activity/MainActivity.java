/*
 * Runs the app's main screen: a five-tab bottom bar whose tabs swap fragments 0–4 inside one
 * frame, plus a search mode that widens a top search box, shows recommended and history keywords,
 * and sends queries to a sixth, results fragment. On start it logs in with saved credentials,
 * checks for updates, starts push notifications, fetches hot keywords and registers for a
 * broadcast that selects a tab. All content switches go through replaceFragment, and curIndex
 * remembers the last tab so that leaving search can return to it. Search history lives in two
 * lists kept in step and saved through PreferencesHelper on each change. Static helpers expose
 * private members to code holding the activity.
 */
package com.smart.daozheng.activity;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.transition.AutoTransition;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.KeywordList;
import com.smart.core.cmsdata.model.v1_1.Register;
import com.smart.core.cmsdata.model.v1_1.User;
import com.smart.core.hintlayout.AutoHintLayout;
import com.smart.core.newlife.HomeLifeFragment;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.PermissionChecker;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.TabEntity;
import com.smart.core.tools.ToastHelper;
import com.smart.core.tools.UpdateHelper;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.ContentAdapter1;
import com.smart.daozheng.adapter.section.ContentAdapter2;
import com.smart.daozheng.adapter.section.OnItemClickListener;
import com.smart.daozheng.adapter.section.OnItemDeleteListener;
import com.smart.daozheng.app.MyApplication;
import com.smart.daozheng.app.SmartContent;
import com.smart.daozheng.fragment.LiveHuoDongFragment;
import com.smart.daozheng.fragment.MyColFragment;
import com.smart.daozheng.fragment.MyFragment;
import com.smart.daozheng.fragment.NewslistFragment;
import com.smart.daozheng.fragment.VodLiveFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实现主页功能
 */

public class MainActivity extends RxBaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.mian_search)
    public TextView mian_search;
    @BindView(R.id.mian_back)
    public ImageView mian_back;
    @BindView(R.id.home_topview)
    public View home_topview;
    @BindView(R.id.mian_top)
    public View mian_top;
    @BindView(R.id.rl_bottom)
    public View rl_bottom;
    @BindView(R.id.top_search)
    public EditText top_search;
    @BindView(R.id.top_search_layout)
    public AutoHintLayout top_search_layout;
    /**
     * Shown by reduce and hidden by expand; onKeyDown checks whether it is visible to decide if
     * back exits or steps out of search.
     */
    @BindView(R.id.search_scrollview)
    public NestedScrollView search_scrollview;
    @BindView(R.id.main_toptitle)
    public TextView main_toptitle;
    @BindView(R.id.main_left)
    public ImageView main_left;
    @BindView(R.id.right_topimg)
    public ImageView right_topimg;
    @BindView(R.id.line)
    public View line;
    @BindView(R.id.main_topimg_line)
    public View main_topimg_line;
    @BindView(R.id.linear_recommendbar1)
    public LinearLayout llRecommend1Bar;
    @BindView(R.id.linear_recommendbar2)
    public LinearLayout llRecommend2Bar;
    @BindView(R.id.linear_show_recommend)
    public LinearLayout llShowRecommendBar;
    @BindView(R.id.tv_history)
    public TextView tvHistory;
    @BindView(R.id.iv_delete)
    public ImageView ivHistoryDelete;
    @BindView(R.id.tv_finish)
    public TextView tvHistoryDeleteFinish;
    @BindView(R.id.rv_recommend_bar_1)
    public RecyclerView recyclerViewRecommend1;
    @BindView(R.id.rv_recommend_bar_2)
    public RecyclerView recyclerViewRecommend2;
    @BindView(R.id.rv_recommend_bar_history)
    public RecyclerView recyclerViewHistory;
    @BindView(R.id.main_bottom)
    public CommonTabLayout mMainBottomRG;
    /**
     * Container that every fragment is added to; hidden while the search page shows keywords,
     * shown for tabs and for search results.
     */
    @BindView(R.id.main_fl)
    public FrameLayout main_fl;

    /**
     * Indexed 0–4 by bottom tab position and 5 for search results; createFragment fills it and
     * must run before any replaceFragment call.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Time in ms of the last back press that showed the exit toast; a second press within 2000 ms
     * of it exits.
     */
    private long exitTime = 0;
    /**
     * Last tab shown, 0–4, or -1 before the first switch; replaceFragment never stores 5, so after
     * a search it still names the tab to return to.
     */
    private int curIndex = -1;
    /**
     * True while the tab layout is shown; right_topimg sets it false when it opens the search
     * page, and mian_back sets it true when returning.
     */
    public boolean topSearchCollapsed=true;

    private List<String> recommend1ContentList = new ArrayList<>();
    private List<String> recommend2ContentList = new ArrayList<>();
    /**
     * Keywords shown in the history grid: the saved entries without empty strings, capped at 4 by
     * SetHistory.
     */
    private List<String> historyContentList = new ArrayList<>();
    /**
     * Full saved history as written to preferences; new searches go to index 0, and unlike
     * historyContentList it is never trimmed.
     */
    private List<String> historyList = new ArrayList<>();
    private ContentAdapter1 recommend1Adapter, recommend2Adapter;
    private ContentAdapter2 historyAdapter;

    /**
     * isShowRecommend chooses between the two recommend bars and the show-recommend bar,
     * isHidePartialHistory limits the history grid to 4 entries, and isInHistoryDelete makes taps
     * on history delete instead of search.
     */
    private boolean isShowRecommend = true, isHidePartialHistory = true, isInHistoryDelete = false;

    /**
     * Runs the delayed process kill after a confirmed exit.
     */
    private Handler mHandler = new Handler();
    /**
     * Titles and the two icon arrays are parallel and are read with the same index in
     * setRadioButtonId, so all three must keep the same length.
     */
    private String[] mTitles = { "资讯", "视听", "搜道真", "直播", "我的"};
    private int[] mIconSelectIds = {
            R.mipmap.home_1_sel, R.mipmap.home_2_sel,
            R.mipmap.home_4_sel, R.mipmap.home_3_sel,R.mipmap.home_5_sel};
    private int[] mIconUnselectIds = {
            R.mipmap.home_1, R.mipmap.home_2,
            R.mipmap.home_4, R.mipmap.home_3,R.mipmap.home_5};

    /**
     * Index 5 of mFragments; it is reached only through searches, never through the tab bar.
     */
    private NewslistFragment searchFragment;
    private MyColFragment mMyColFragment;
    private VodLiveFragment mTVFragment;
    public HomeLifeFragment mHomeLifeFragment;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private BroadcastReceiver mReceiver;


    /**
     * Searches for the tapped fixed recommend word; performSearch also records it in history.
     */
    private OnItemClickListener recommend1BarItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            performSearch(MainActivity.this,recommend1ContentList.get(position));
        }
    };

    /**
     * Searches for the tapped hot keyword that loadData put into recommend2ContentList.
     */
    private OnItemClickListener recommend2BarItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            performSearch(MainActivity.this,recommend2ContentList.get(position));
        }
    };

    /**
     * Outside delete mode, a tap re-runs that entry: it moves to index 0 in both lists from the
     * same position, the lists are saved, and the results fragment is shown and queried. Unlike
     * SetHistory, this keeps the grid's display count as it is.
     */
    private OnItemClickListener historyBarItemClickListener=new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (!isInHistoryDelete){
                top_search.setText(historyContentList.get(position));
                String currentSearch= historyContentList.get(position);
                historyList.remove(position);
                historyList.add(0, currentSearch);
                historyContentList.remove(position);
                historyContentList.add(0, currentSearch);
                PreferencesHelper.getInstance().saveSearch(historyList);
                switchFragment(MainActivity.this,5);
                searchFragment.seach(currentSearch);
                if( main_fl.getVisibility()==View.GONE){
                    main_fl.setVisibility(View.VISIBLE);
                }
                historyAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Removes the same position from both lists and saves them. The display count becomes the full
     * size, which matches delete mode, since onHistoryDeleteToggle enters it only after showing
     * every entry.
     */
    private OnItemDeleteListener historyBarItemDeleteListener=new OnItemDeleteListener() {
        @Override
        public void onItemDelete(View view, int position) {
            historyContentList.remove(position);
            historyList.remove(position);
            PreferencesHelper.getInstance().saveSearch(historyList);
            historyAdapter.setDisplayCount(historyContentList.size());
            historyAdapter.notifyDataSetChanged();
        }
    };
    @Override
    public void initToolBar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Order matters: createFragment must fill mFragments before setRadioButtonId, whose last
        // step replaceFragment(0) indexes it, and initData must load the lists before intView
        // wraps them in adapters. loadData can come first because its result is delivered on the
        // main thread after this method returns, when recommend2Adapter already exists.
        initLogin();
        startToUpdate();
        createFragment();//创建Fragment并添加到List
        setRadioButtonId();//底下按钮组
        initPush();
        top_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search key: typed text wins; with an empty box the hint layout's current keyword
                // is searched instead, and only when that is empty too is a toast shown. Returning
                // true consumes the action in every branch.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(top_search.getText().toString())) {
                        if(top_search_layout.getcurrenttitle().equals("")){
                            ToastHelper.showToastShort("请输入搜索内容");
                            return true;
                        }else {performSearch(MainActivity.this,top_search_layout.getcurrenttitle());}

                    }else {
                        performSearch(MainActivity.this, top_search.getText().toString());
                    }
                    return true;
                }
                return false;
            }

        });
        top_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Index 2 is the right compound drawable; without one there is nothing to
                // hit-test.
                Drawable drawable = top_search.getCompoundDrawables()[2];
                if (drawable == null)
                    return false;
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // Clears the text when the touch lifts within the drawable's width at the right
                // edge: with width 600, right padding 20 and a 40px drawable, any x above 540
                // counts. Returning false lets the EditText still handle the touch.
                if (event.getX() > top_search.getWidth() - top_search.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    top_search.setText("");
                }
                return false;
            }
        });
        // Same choice of query as the IME search action.
        mian_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(top_search.getText().toString())) {
                    if(top_search_layout.getcurrenttitle().equals("")){
                        ToastHelper.showToastShort("请输入搜索内容");
                    }else {performSearch(MainActivity.this,top_search_layout.getcurrenttitle());}

                }else {
                    performSearch(MainActivity.this, top_search.getText().toString());
                }
            }
        });
        mian_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two levels of back: from results, hide them and show the keyword page; from the
                // keyword page, shrink the box through expand, restore the tab header icons and
                // hide the keyboard.
                if(main_fl.getVisibility()==View.VISIBLE){
                    main_fl.setVisibility(View.GONE);
                    search_scrollview.setVisibility(View.VISIBLE);

                }else {
                    expandSearch(MainActivity.this);
                    topSearchCollapsed=true;
                    top_search.setVisibility(View.GONE);
                    main_left.setVisibility(View.VISIBLE);
                   right_topimg.setVisibility(View.VISIBLE);
                    hideKeyboard(MainActivity.this);
                }
            }
        });
        loadData();
        initData();
        intView();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the extras 1, 2 and 3 select a tab; other values are ignored.
                if (intent.getAction().equals("com.smatrt.daozheng.bc.homepage_turn_on")) {
                  if (intent.getExtras().getInt("send_int")==3||intent.getExtras().getInt("send_int")==1){
                      mMainBottomRG.setCurrentTab(intent.getExtras().getInt("send_int"));
                  }else if(intent.getExtras().getInt("send_int")==2){
                      mMainBottomRG.setCurrentTab(2);
                  }

                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.smatrt.daozheng.bc.homepage_turn_on");
        // Only senders holding SmartContent.BC_PERMISSION reach this receiver; onDestroy
        // unregisters it.
        registerReceiver(mReceiver, intentFilter, SmartContent.BC_PERMISSION, null);
        right_topimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search page only from tab mode; reduce widens the box and hides the
                // tab content.
                if(topSearchCollapsed){
                    top_search_layout.setVisibility(View.VISIBLE);
                    main_left.setVisibility(View.GONE);
                    right_topimg.setVisibility(View.GONE);
                    top_search.setVisibility(View.VISIBLE);

                    collapseSearch(MainActivity.this);
                    topSearchCollapsed=false;
                }

            }
        });
    }

    private void initLogin(){
        // Saved user fields are read by index: 0 and 1 as name and password for a login, and 4 as
        // a session id used when either of those is empty. With none of them set, nothing is
        // requested.
        final String[] userinfo=PreferencesHelper.getInstance().getUser();
        final String time=DateUtil.getTempDate();
        if(StringUtil.isEmpty(userinfo[0])||StringUtil.isEmpty(userinfo[1])){
            if(!StringUtil.isEmpty(userinfo[4])){
                GetUserInfo(userinfo[4], "");
            }
        }else{
            Map<String,Object> params=new HashMap<String,Object>();
            params.put("name",userinfo[0]);
            params.put("pwd", StringUtil.md5(userinfo[1]));
            // The password is sent as an MD5 hash, and the request is signed with the MD5 of the
            // timestamp followed by the app's API token.
            params.put("apitoken", StringUtil.md5(time+MyApplication.getInstance().getApitoken()));
            params.put("time",time);
            RetrofitHelper.LoginAPI().login(params).compose(this.<Register>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Register>() {
                        @Override
                        public void accept(Register register) throws Exception {
                            // Status 1 means success: the returned sid is saved, then used to
                            // fetch the profile, with the stored plain password passed along.
                            // Failures and other statuses are dropped silently.
                            if (register.getStatus().intValue() == 1){
                                PreferencesHelper.getInstance().saveuserid(register.getData().getSid(),register.getData().getSid());
                                GetUserInfo(register.getData().getSid(),userinfo[1]);
                            }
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
    }
    /**
     * Fetches the profile for sid and, on status 1, sets pwd and sid on it before making it the
     * application's current user; pwd is empty when only a saved sid was available. Errors are
     * ignored.
     */
    private void GetUserInfo(final String sid, final String pwd){
        final String time=DateUtil.getTempDate();
        Map<String, Object> params = new HashMap<>();
        // The signing entries come from SignUtil using the same timestamp; sid is added
        // afterwards.
        SignUtil.putSignedParams( new StringBuilder().append(time), params, "apitoken", "time", time);
        params.put("sid",sid);
        RetrofitHelper.LoginAPI().getInfo(params)
                .compose(this.<User>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(User info) throws Exception {
                        if(info.getStatus()==1){
                            info.getData().setPwd(pwd);
                            info.getData().setSid(sid);
                            MyApplication.getInstance().setCurrentUser(info.getData());
                        }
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
     * 获取热词
     */
    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        Map<String, Object> params = new HashMap<>();
        // apitoken is the MD5 of the timestamp followed by the app token, the same scheme as the
        // login request.
        params.put("apitoken", StringUtil.md5(new StringBuilder().append(time).append(MyApplication.getInstance().getApitoken()).toString())) ;
        params.put("time", time);
        RetrofitHelper.getLminfolistAPI().gethotsearchlist(params)
                .compose(this.<KeywordList>bindToLifecycle())
                .subscribeOn(Schedulers.io()) //在io线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<KeywordList>() {
                    @Override
                    public void accept(KeywordList keywordList) throws Exception {
                        // Keywords feed both the search box's rotating hint and the second
                        // recommend grid; they are appended to whatever that list already holds.
                        if (keywordList!= null) {
                            if(keywordList.getStatus()==1){
                                if(keywordList.getData()!=null) {
                                    List<String >mHotSearch = keywordList.getData().getKeywords();
                                    if (mHotSearch != null) {
                                        top_search_layout.setTextList(mHotSearch);
                                        recommend2ContentList.addAll(mHotSearch);
                                        recommend2Adapter.notifyDataSetChanged();
                                    }
                                }
                            }

                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //  失败回调
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // 完成回调
                    }
                });


    }

    private void startToUpdate(){
        // The result chosen in the update dialog is not acted on here.
        UpdateHelper updateHelper=new UpdateHelper(MainActivity.this, new UpdateHelper.ChooseListener() {
            @Override
            public void ChooseCallBack(int res) {

            }
        });
        updateHelper.checkUpdateInfo();
    }
    private void initPush(){
        PushManager.startWork(this, 0, "YOUR_BAIDU_PUSH_API_KEY");
        // Registers a custom notification layout under builder id 1 that cancels on tap, vibrates
        // and shows the app icon in the status bar.
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(R.layout.notification_custom_builder, R.id.notification_icon,R.id.notification_title, R.id.notification_text);
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
       cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
        // The drawable is looked up by name at run time; getIdentifier returns 0 if no such
        // drawable exists.
        cBuilder.setLayoutDrawable(getResources().getIdentifier("simple_notification_icon", "drawable", getPackageName()));
        //取得声音文件的URI
        String paySound = Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString();
        cBuilder.setNotificationSound(paySound);
        PushManager.setNotificationBuilder(this, 1, cBuilder);
    }
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The checked id is used directly as an index into mFragments; reselecting the current one
        // does nothing.
        if (curIndex != checkedId) {
            replaceFragment(checkedId);
        }
    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    /**
     * Click handler keyed by view id; each pair of views drives the same toggle.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
            case R.id.tv_history:
                onHistoryHideToggle();
                break;
            case R.id.iv_delete:
            case R.id.tv_finish:
                onHistoryDeleteToggle();
                break;
            case R.id.iv_recommend_toggle:
            case R.id.linear_show_recommend:
                onRecommendBarToggle();
                break;
        }
    }

    private void initData() {
        recommend1ContentList.add("国际");
        recommend1ContentList.add("新闻");
        recommend1ContentList.add("领导");
        // Empty saved entries stay in historyList but are left out of the grid's list.
        historyList=PreferencesHelper.getInstance().getSearch();
        for (int i = 0; i < historyList.size(); i++) {
            if (!(historyList.get(i).equals(""))) {
                historyContentList.add(historyList.get(i));
            }
        }
    }

    private void intView(){
        //初始化RecyclerView
        DividerItemDecoration recommendDecorationHor = new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.HORIZONTAL);
        recommendDecorationHor.setDrawable(new ColorDrawable(Color.parseColor("#e0e0e0")));
        DividerItemDecoration recommendDecorationVer = new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL);
        recommendDecorationVer.setDrawable(new ColorDrawable(Color.parseColor("#e0e0e0")));

        //for Recommend1 bar
        recommend1Adapter = new ContentAdapter1(getApplicationContext(), recommend1ContentList);
        recommend1Adapter.setItemClickListener(recommend1BarItemClickListener);
        // The fixed recommend words use three columns; hot keywords and history use two.
        GridLayoutManager manager1 = new GridLayoutManager(getApplicationContext(), 3);
        recyclerViewRecommend1.setLayoutManager(manager1);
        recyclerViewRecommend1.addItemDecoration(recommendDecorationHor);
        recyclerViewRecommend1.addItemDecoration(recommendDecorationVer);
        recyclerViewRecommend1.setAdapter(recommend1Adapter);
        //for Recommend2 bar
        recommend2Adapter = new ContentAdapter1(getApplicationContext(), recommend2ContentList);
        recommend2Adapter.setItemClickListener(recommend2BarItemClickListener);
        GridLayoutManager manager2 = new GridLayoutManager(getApplicationContext(), 2);
        recyclerViewRecommend2.setLayoutManager(manager2);
        recyclerViewRecommend2.addItemDecoration(recommendDecorationHor);
        recyclerViewRecommend2.addItemDecoration(recommendDecorationVer);
        recyclerViewRecommend2.setAdapter(recommend2Adapter);
        //for History bar
        historyAdapter = new ContentAdapter2(getApplicationContext(), historyContentList);
        // History first shows at most 4 entries: 7 saved entries show 4, and 3 show 3.
        int historyDisplayCount = historyContentList.size() <= 4 ? historyContentList.size() : 4;
        historyAdapter.setDisplayCount( historyDisplayCount);
        historyAdapter.setItemClickListener(historyBarItemClickListener);
        historyAdapter.setItemDeleteListener(historyBarItemDeleteListener);
        GridLayoutManager manager3 = new GridLayoutManager(getApplicationContext(), 2);
        recyclerViewHistory.setLayoutManager(manager3);
        recyclerViewHistory.addItemDecoration(recommendDecorationHor);
        recyclerViewHistory.addItemDecoration(recommendDecorationVer);
        recyclerViewHistory.setAdapter(historyAdapter);
        //初始化状态收缩
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top_search_layout.getLayoutParams();
        int maxheight = DisplayUtil.dp2px(this, 45);
        int minheight = DisplayUtil.dp2px(this, 5);
        params.setMargins(0,0,minheight,0);
        params.height=maxheight;
        params.width = maxheight;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        top_search_layout.setLayoutParams(params);
        top_search_layout.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. While a player is full screen it does nothing; in tab
        // mode, or when the keyword page is hidden, two presses within 2000 ms are needed to exit;
        // otherwise it clicks mian_back to step back one search level.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!playerIsFullScreen) {
                if(topSearchCollapsed||search_scrollview.getVisibility()!=View.VISIBLE){
                    // Example: with exitTime 0, a press at 10000 ms shows the toast and stores
                    // 10000; a press at 11500 comes 1500 ms later and exits.
                    if(System.currentTimeMillis() - exitTime > 2000) {
                        ToastHelper.showToastShort("再按一次退出程序");
                        exitTime = System.currentTimeMillis();

                    }else {
                        //将service后台服务关闭
                        if(MyApplication.getAudioService()!=null)
                        {
                             MyApplication.getAudioService().close();
                        }
                        // After the audio service is closed, this waits 500 ms, then removes every
                        // activity and kills the process.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                removeALLActivity();
                                android.os.Process.killProcess(android.os.Process.myPid());

                            }
                        }, 500);
                        }
                }else {
                    mian_back.performClick();
                }

            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The runtime check runs only on Android 6.0 (M) and later, so older versions get true; a
     * denial shows a toast.
     */
    private boolean CheckPermission() {
        Boolean flag = true;
        PermissionChecker checker = new PermissionChecker(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!checker.checkPermission()) {
                flag = false;
            }
        }
        if (!flag) {
            ToastHelper.showToastShort("部分权限被禁止");
        }
        return flag;
    }
    /**
     * Positions here are the indexes replaceFragment uses: 0–4 for the tabs in bottom-bar order
     * and 5 for search results.
     */
    private void createFragment() {
        mMyColFragment = new MyColFragment();
        mFragments.add(mMyColFragment);
        mTVFragment = new VodLiveFragment();
        mFragments.add(mTVFragment);
        mHomeLifeFragment = new HomeLifeFragment();
        mFragments.add(mHomeLifeFragment);
        mFragments.add(LiveHuoDongFragment.newInstance(false));
        mFragments.add(new MyFragment());

        searchFragment = NewslistFragment.newInstance();
        mFragments.add(searchFragment);
    }
    /**
     * Transition for expand and reduce, replaced on each call.
     */
    private TransitionSet mSet;
    /**
     * Static pass-throughs to private members of the given activity; the list getters return the
     * live lists, so changes made through them appear in the grids after a notify.
     */
    public static void performSearch(MainActivity mainActivity,String s) {
            mainActivity.SetHistory(s);
    }
    public static void expandSearch(MainActivity mainActivity){
        mainActivity.expand();
    }
    public static NewslistFragment getSearchFragment(MainActivity mainActivity){
        return mainActivity.searchFragment;
    }
    public static List getHistoryList(MainActivity mainActivity){
        return mainActivity.historyList;
    }
    public static ContentAdapter2 getHistoryAdapter(MainActivity mainActivity){
        return mainActivity.historyAdapter;
    }
    public static void requestUserInfo(MainActivity mainActivity, String sid, String pwd){
        mainActivity.GetUserInfo(sid, pwd);
    }
    public static ContentAdapter1 getRecommend2Adapter(MainActivity mainActivity){
        return mainActivity.recommend2Adapter;
    }
    public static void hideKeyboard(MainActivity mainActivity){
        mainActivity.hideSoftKeybord();
    }
    public static void collapseSearch(MainActivity mainActivity){mainActivity.reduce();}
    public static List getRecommend1ContentList(MainActivity mainActivity){
        return mainActivity.recommend1ContentList;
    }
    public static List getRecommend2ContentList(MainActivity mainActivity){
        return mainActivity.recommend2ContentList;
    }
    public static boolean isInHistoryDelete(MainActivity mainActivity){
        return mainActivity.isInHistoryDelete;
    }
    public static List getHistoryContentList(MainActivity mainActivity){
        return mainActivity.historyContentList;
    }
    public static int getCurIndex(MainActivity mainActivity){
        return mainActivity.curIndex;
    }
    public static void switchFragment(MainActivity mainActivity,int index){
        mainActivity.replaceFragment(index);
    }
    /**
     * Records s as the newest search and shows its results. Example: grid [a,b,c,d] with a search
     * for c becomes [c,a,b,d]; a search for e then gives [e,c,a,b,d], and the oldest entry, d, is
     * dropped to keep 4. historyList loses only its first copy of s and is never trimmed.
     */
    private void SetHistory(String s){
        int index=-1;
        top_search.setText(s);
        for (int i = 0; i < historyContentList.size(); i++) {
            if (historyContentList.get(i).equals(s)) {
                index = i;
            }
        }
        if (index != -1) {
            historyContentList.remove(index);
        }
        historyList.remove(s);
        historyList.add(0, s);
        historyContentList.add(0, s);
        if (historyContentList.size() > 4) {
            historyContentList.remove(historyContentList.size() - 1);
        }
        PreferencesHelper.getInstance().saveSearch(historyList);
        // Switches to the results fragment; curIndex stays on the tab so that expand can return to
        // it.
        switchFragment(MainActivity.this,5);
        // after the fragment's transaction is queued, so the answer finds its list built
        searchFragment.seach(s);
        if( main_fl.getVisibility()==View.GONE){
            main_fl.setVisibility(View.VISIBLE);
        }
        // The display count follows the full list, which is at most 4 after the trim above.
        historyAdapter.setDisplayCount(historyContentList.size());
        historyAdapter.notifyDataSetChanged();

    }
    /**
     * Returns from search to the tabs: clears the query, restarts the hint rotation, shrinks the
     * box to a 5dp square with a 45dp right margin, and swaps the results for the last tab.
     */
    private void expand(){
        top_search.setText("");
        top_search_layout.restart();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top_search_layout.getLayoutParams();
        int minheight = DisplayUtil.dp2px(this, 5);
        int maxheight = DisplayUtil.dp2px(this, 45);
        params.setMargins(0,0,maxheight,0);
        params.height=minheight;
        params.width = minheight;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        top_search_layout.setLayoutParams(params);
        mSet = new AutoTransition();
        mSet.setDuration(300);
        // Layout has not run since the new params were set, so the old bounds serve as the
        // transition's start and the size change animates over 300 ms.
        TransitionManager.beginDelayedTransition(top_search_layout, mSet);
        mian_back.setVisibility(View.GONE);
        mian_search.setVisibility(View.GONE);
        // curIndex still names the last tab, and that fragment is already added, so
        // replaceFragment hides index 5 and shows the tab.
        replaceFragment(curIndex);
        search_scrollview.setVisibility(View.GONE);
        main_fl.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        rl_bottom.setVisibility(View.VISIBLE);
        main_left.setVisibility(View.VISIBLE);
        right_topimg.setVisibility(View.VISIBLE);
    }
    /**
     * Opens the search page: stops the hint rotation, makes the box match its parent (-1 is
     * MATCH_PARENT) inside 45dp side margins, shows the back and search buttons, hides the tab
     * content and bottom bar, and shows the keyword page.
     */
    private void reduce(){
        top_search_layout.stop();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top_search_layout.getLayoutParams();
        int maxWidth = DisplayUtil.dp2px(this, 45);
        int maxHeight=-1;
        params.height=maxHeight;
        params.width = maxHeight;
        params.setMargins(maxWidth,0,maxWidth,0);
        top_search_layout.setLayoutParams(params);
        mSet = new AutoTransition();
        mSet.setDuration(300);
        TransitionManager.beginDelayedTransition(top_search_layout, mSet);
        mian_back.setVisibility(View.VISIBLE);
        mian_search.setVisibility(View.VISIBLE);
        Drawable d = getResources().getDrawable(R.mipmap.main_topright);
        // setCompoundDrawables needs explicit bounds; the icon is drawn at 80%, so a 50x50 image
        // gets 40x40 bounds.
        d.setBounds(0, 0,(int)(d.getIntrinsicWidth()*0.8),(int)(d.getIntrinsicHeight()*0.8));
        top_search.setCompoundDrawables(d, null, null, null);
        search_scrollview.setVisibility(View.VISIBLE);
        main_fl.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        rl_bottom.setVisibility(View.GONE);
        main_left.setVisibility(View.GONE);
    }
    /**
     * Hides the soft keyboard using the window token of the decor view.
     */
    private void hideSoftKeybord() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0) ;
    }
    //0,1,2,3,4分别为咨询,视听,搜道真,直播,我的
    private void replaceFragment(@IdRes int checkId) {
        // Header: hidden for tab 4; tabs 1 and 3 show a text title, 0 and 5 show the home header,
        // and 2 hides the whole header bar.
        if (checkId!=4){
            mian_top.setVisibility(View.VISIBLE);
        }else {
            mian_top.setVisibility(View.GONE);
        }
        if(checkId==3||checkId==1){
            home_topview.setVisibility(View.GONE);
            main_toptitle.setVisibility(View.VISIBLE);
        }else if(checkId==0){
            // Returning to tab 0 also resets its pager to the first page; the null checks let this
            // run before that fragment has a pager.
            if(mMyColFragment!=null &&mMyColFragment.mViewPager!=null){
                if(mMyColFragment.mViewPager.getCurrentItem()!=0){
                    mMyColFragment.mViewPager.setCurrentItem(0,true);
                }
            }
            home_topview.setVisibility(View.VISIBLE);
            mian_top.setVisibility(View.VISIBLE);
            main_toptitle.setVisibility(View.GONE);
        }else if(checkId==2){
            home_topview.setVisibility(View.GONE);
            mian_top.setVisibility(View.GONE);
        }
        else if(checkId!=4){
            home_topview.setVisibility(View.VISIBLE);
            main_toptitle.setVisibility(View.GONE);
        }
        // Video in the tab 1 fragment plays only while that tab is shown; every other switch,
        // including one to search results, stops it.
        if (checkId==1){
            main_topimg_line.setVisibility(View.VISIBLE);
            main_toptitle.setText("视听");
            if(mTVFragment!=null ){
                mTVFragment.Play();
            }
        }else {
            main_topimg_line.setVisibility(View.GONE);
            if (checkId==3) {
                main_toptitle.setText("直播");
            }
            if (mTVFragment!=null){
                mTVFragment.stopPlay();
            }
        }

        // The first visit adds the fragment, hiding the current tab if there is one, and puts the
        // step on the back stack; later visits only hide and show. When checkId equals curIndex,
        // the fragment on screen is the results one, so index 5 is hidden instead.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment currFragment = mFragments.get(checkId);
        if (!currFragment.isAdded()) {
            try {
                getSupportFragmentManager().beginTransaction();
                if (curIndex != -1) {
                    transaction.hide(mFragments.get(curIndex)).add(R.id.main_fl, mFragments.get(checkId));

                } else {
                    transaction.add(R.id.main_fl, mFragments.get(checkId));

                }
                transaction.addToBackStack(null);
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            transaction.hide(curIndex==checkId?mFragments.get(5):mFragments.get(curIndex));
            transaction.show(mFragments.get(checkId));
        }
        transaction.commit();
        // 5 is never stored, so curIndex keeps the tab to return to.
        if(checkId!=5)curIndex = checkId;
    }


    /**
     * Builds the five tab entries, colors the header red in show mode 2, and selects tab 0 last,
     * which needs mFragments already filled.
     */
    private void setRadioButtonId() {
        for (int i=0;i<mTitles.length;i++){
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        if(PreferencesHelper.getInstance().getShowMode()==2){
            mian_top.setBackgroundColor(getResources().getColor(R.color.colorPrimary_red));
        }
        mMainBottomRG.setTabData(mTabEntities);
        mMainBottomRG.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Switches only when the selection differs from the current tab.
                if(getCurIndex(MainActivity.this)!=position){switchFragment(MainActivity.this,position);}
            }
            @Override
            public void onTabReselect(int position) {

            }
        });
        replaceFragment(0);
    }

    private boolean playerIsFullScreen = false;

    /**
     * Set by full-screen playback; while it is set, back presses are consumed without any action.
     */
    public void hideTopAndBottom() {
        playerIsFullScreen = true;
        mMainBottomRG.setVisibility(View.GONE);
        mian_top.setVisibility(View.GONE);
    }

    public void showTopAndBottom() {
        playerIsFullScreen = false;
        mMainBottomRG.setVisibility(View.VISIBLE);
        mian_top.setVisibility(View.VISIBLE);
    }

    /**
     * Entering delete mode first expands a partly hidden history so that every entry can be
     * deleted, swaps the delete icon for the finish text, and disables tvHistory so the list can't
     * be folded in the meantime. Leaving delete mode does not fold the list again.
     */
    private void onHistoryDeleteToggle() {
        isInHistoryDelete ^= true;
        if (isInHistoryDelete) {
            if (isHidePartialHistory)
                onHistoryHideToggle();
            historyAdapter.setShowDelete(true);

            ivHistoryDelete.setVisibility(View.GONE);
            tvHistoryDeleteFinish.setVisibility(View.VISIBLE);
        } else {
            historyAdapter.setShowDelete(false);
            ivHistoryDelete.setVisibility(View.VISIBLE);
            tvHistoryDeleteFinish.setVisibility(View.GONE);
        }
        tvHistory.setClickable(!isInHistoryDelete);
        historyAdapter.notifyDataSetChanged();
    }

    private void onHistoryHideToggle() {
        // Folded shows the smaller of the size and 4, so 6 entries show 4 and 2 show 2; unfolded
        // shows all.
        isHidePartialHistory ^= true;
        historyAdapter.setDisplayCount(isHidePartialHistory ?
                (historyContentList.size() <= 4 ? historyContentList.size() : 4)
                : historyContentList.size());
        historyAdapter.notifyDataSetChanged();

    }

    private void onRecommendBarToggle() {
        // The two recommend bars and the show-recommend bar are always in opposite states.
        isShowRecommend ^= true;
        llRecommend1Bar.setVisibility(isShowRecommend ? View.VISIBLE : View.GONE);
        llRecommend2Bar.setVisibility(isShowRecommend ? View.VISIBLE : View.GONE);
        llShowRecommendBar.setVisibility(isShowRecommend ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in initViews.
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }
}
