/*
 * Two-tab live media screen. The TV tab shows a 16:9 video player above a two-column grid of
 * module entries, and the radio tab hides the player and plays live audio through a bound
 * background audio service, with a top image acting as play/pause. finishCreateView wires the
 * tabs, refresh, grid and player, then calls loadData, which sends three independent signed
 * requests: the module list fills toplist for the grid, the video live list fills mlist and
 * auto-plays its first entry, and the audio live list becomes the Audio playlist in _list. The
 * audio service is shared through MyApplication's static getter and setter, receives _list when
 * the connection arrives, and is bound only when the radio tab is selected while _list is
 * non-empty.
 */
package com.smart.daozheng.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.smart.GlideApp;
import com.smart.core.audioservice.BaseNewsAudioService;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.ModulerUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.MainActivity;
import com.smart.daozheng.adapter.section.TVGirdAdapter;
import com.smart.daozheng.app.MyApplication;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;
import general.smart.uicompotent.radioservice.Audio;
import general.smart.uicompotent.radioservice.RadioBinder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VodLiveFragment extends RxLazyFragment {
    @BindView(R.id.recyclerview_vod)
    public RecyclerView recyclerview_vod;

    /**
     * The adapter reads toplist directly, so clearing and refilling that list and then calling
     * notifyDataSetChanged is how the grid is refreshed.
     */
    private TVGirdAdapter liveAdapter;

    @BindView(R.id.radio_topimg)
    public ImageView radio_topimg;

    @BindView(R.id.test_player)
    public IJKPlayerView mPlayerView;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout mRefreshLayout;

    /**
     * Player layout in portrait mode; nTempHeight keeps the 16:9 height so leaving full screen can
     * restore it.
     */
    private RelativeLayout.LayoutParams params;
    private int nTempHeight;

    /**
     * Bound as an ImageView and shown only while the radio tab is selected.
     */
    @BindView(R.id.recyclerview_radio)
    public ImageView recyclerview_radio;

    @BindView(R.id.tl_2)
    public SegmentTabLayout tabLayout_2;
    /**
     * Index 0 is the TV tab and index 1 the radio tab, which is what the position check in
     * onTabSelect relies on.
     */
    private String[] mTitles_2 = {"电视", "广播"};

    /**
     * Playlist handed to the audio service on connection; it is rebuilt from mradiolist whenever
     * the audio list request returns entries.
     */
    private List<Audio> _list = new ArrayList<>();
    private ServiceConnection mConnection = null;
    /**
     * Guards against binding twice and against unbinding a connection that is not bound, which
     * unbindService would reject.
     */
    private boolean isBindService = false;

    private List<ColInfoList.ColInfo> toplist = new ArrayList<>();
    private List<LiveList.Liveinfor> mlist = new ArrayList<>();
    private List<LiveList.Liveinfor> mradiolist = new ArrayList<>();

    /**
     * Returns at once if already bound; otherwise it builds a connection whose callback installs
     * the playlist and starts playback, and then requests the bind.
     */
    private void BindAudioService() {
        if (isBindService)
            return;

        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                RadioBinder binder = (RadioBinder) service;
                // Only the first service instance is stored globally, and later connections reuse
                // it until onClose sets it back to null.
                if (MyApplication.getAudioService() == null) {
                    MyApplication
                            .setAudioService((BaseNewsAudioService) binder
                                    .getService());
                }

                // The service gets the current _list, and then an explicit start intent asks for
                // index 0, so playback begins at the first station.
                MyApplication.getAudioService().setPlayList(_list);
                firstStartService(0);

                // These callbacks keep radio_topimg in step with the service: the pause image
                // while playing, and the play image after pause, error, completion or close.
                binder.setRadioPlayStatusCallBack(new RadioBinder.RadioPlayStatusCallBack() {
                    @Override
                    public void onChangeAudio(int index) {

                    }
                    @Override
                    public void onStart() {
                        radio_topimg.setBackgroundResource(R.drawable.radio_topimg_pause);
                    }
                    @Override
                    public void onPause() {
                        radio_topimg.setBackgroundResource(R.drawable.radio_topimg);
                    }
                    @Override
                    public void onBuffer(boolean isBuffer) {

                    }
                    @Override
                    public void onError() {
                        radio_topimg.setBackgroundResource(R.drawable.radio_topimg);
                    }
                    @Override
                    public void onPrepare() {

                    }
                    @Override
                    public void onClose() {
                        radio_topimg.setBackgroundResource(R.drawable.radio_topimg);
                        // On close the fragment unbinds and clears the global service, so the next
                        // bind stores a fresh instance at the null check above.
                        UnBindAudioService();

                        MyApplication.setAudioService(null);
                    }
                    @Override
                    public void onComplete() {
                        radio_topimg.setBackgroundResource(R.drawable.radio_topimg);
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        getContext().bindService(
                new Intent(getContext(), BaseNewsAudioService.class),
                mConnection, Context.BIND_AUTO_CREATE);

        // The flag is set as soon as the bind is requested, not when the connection arrives, so a
        // quick second switch to the radio tab does not bind again.
        isBindService = true;
    }

    private void UnBindAudioService() {
        if (isBindService) {
            getContext().unbindService(mConnection);

            isBindService = false;
        }
    }

    /**
     * startService keeps the service running on its own beyond the binding; the index travels in
     * the intent extra.
     */
    private void firstStartService(int index) {
        Intent i = new Intent(getContext(), BaseNewsAudioService.class);
        i.putExtra("radio_service_send_index", index);
        getContext().startService(i);
    }

    private void InitOtherView(){
        radio_topimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the radio tab has bound the service this click does nothing; otherwise it
                // toggles playback and swaps the image to match.
                if(MyApplication.getAudioService() != null){
                    if(MyApplication.getAudioService().isPlaying()) {
                        MyApplication.getAudioService().playPause();
                        radio_topimg.setBackgroundResource(R.drawable.radio_topimg);
                    }else {
                        MyApplication.getAudioService().start();
                        radio_topimg.setBackgroundResource(R.drawable.radio_topimg_pause);
                    }
                }
            }
        });

        // Settings.canDrawOverlays exists only from API 23, so older devices skip the check;
        // without the permission the user sees the settings path in a toast and is sent to this
        // package's overlay settings page with request code 100.
        if(Build.VERSION.SDK_INT>=23) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                ToastHelper.showToastShort("请设置 通用 -- 应用管理 -- 更多 -- 配置应用 --- 在其他应用的上层显示 ---" + getString(R.string.app_name) + "-- 运行在其他应用的上层显示");
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                startActivityForResult(intent, 100);
            }
        }
    }

    public void initRecyclerView(){
        recyclerview_vod.setHasFixedSize(true);
        // Two columns; a tap opens the toplist entry at that position through ModulerUtil.
        GridLayoutManager layoutmanage = new GridLayoutManager(getActivity(), 2);
        recyclerview_vod.setLayoutManager(layoutmanage);
        liveAdapter = new TVGirdAdapter(recyclerview_vod, toplist);
        liveAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                ModulerUtil.GoModuler(toplist.get(position),getContext());
            }
        });

        recyclerview_vod.setAdapter(liveAdapter);
    }

    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Pull to refresh repeats all three requests in loadData.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                VodLiveFragment.this.loadData();
            }
        });
    }

    /**
     * Starts the video only when the player view is bound and the video list has at least one
     * entry, so it is a no-op before the video response arrives.
     */
    public void Play(){
        if(mPlayerView == null)
            return;
        if(mlist == null)
            return;
        if(mlist.size() <=0)
            return;

        mPlayerView.start();
    }

    private void initPlayer(){

        // Integer math gives a 16:9 height, for example a width of 1080 gives 1080 * 9 / 16 = 607
        // after truncation.
        nTempHeight = DisplayUtil.getScreenWidth(getContext()) * 9 / 16;
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nTempHeight);
        mPlayerView.setLayoutParams(params);
        mPlayerView.setOnFullScreenCallBack(new IJKPlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(boolean isfullscreen) {
                try {
                    if(isfullscreen){
                        // The portrait screen sizes are swapped because the orientation is
                        // switched to landscape just after, so a 1080x1920 screen gives a
                        // 1920x1080 player.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.getScreenHeight(getContext()),DisplayUtil.getScreenWidth(getContext()));
                        mPlayerView.setLayoutParams(params);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        ((MainActivity)getActivity()).hideTopAndBottom();
                        // Refresh is disabled in full screen so that swipes on the player do not
                        // start a reload.
                        mRefreshLayout.setEnabled(false);
                    }else {
                        // Leaving full screen restores the stored 16:9 height, the non-full-screen
                        // window flags, portrait orientation and the host's bars.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nTempHeight);
                        mPlayerView.setLayoutParams(params);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        ((MainActivity)getActivity()).showTopAndBottom();
                        mRefreshLayout.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mPlayerView.setShowThumbnailCallBack(new IJKPlayerView.ShowThumbnailCallBack() {
            @Override
            public void ShowThumbnail(ImageView iv,String url) {
                // Glide loads the thumbnail URL fitted to the view, caches it on disk and shows a
                // placeholder without a fade.
                GlideApp.with(getContext())
                        .load(url)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_360)
                        .dontAnimate().into(iv);
            }
        });

        mPlayerView.setOnLightSetCallBack(new IJKPlayerView.OnLightSetCallBack() {
            @Override
            public void setWindowLight(float light) {
                // Setting screenBrightness on the window attributes changes brightness only for
                // this window, not the system setting.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.screenBrightness = light;//应用该亮度
                getActivity().getWindow().setAttributes(lp);
            }

            @Override
            public float getWindowLight() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                float light;
                // BRIGHTNESS_OVERRIDE_NONE means the window follows the system brightness and has
                // no value of its own to report.
                if (lp.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
                    light = 0.5f;//没有获取到当前app的亮度值，就先赋 0.5f
                } else {
                    light = lp.screenBrightness;
                }
                return light;
            }
        });
    }

    @Override
    public void finishCreateView(Bundle state) {
        tabLayout_2.setTabData(mTitles_2);
        tabLayout_2.setOnTabSelectListener(new OnTabSelectListener(){
            @Override
            public void onTabSelect(int position) {
                // TV tab: show the grid and the player, hide the radio views, and close any global
                // audio service so that radio does not keep playing.
                if(position == 0){
                    recyclerview_radio.setVisibility(View.GONE);
                    recyclerview_vod.setVisibility(View.VISIBLE);
                    radio_topimg.setVisibility(View.GONE);
                    // The player is paused on both tabs, so switching back to TV does not resume
                    // video on its own.
                    if(mPlayerView != null){
                        mPlayerView.setVisibility(View.VISIBLE);
                        mPlayerView.pause();
                    }
                    if(MyApplication.getAudioService() != null){
                        MyApplication.getAudioService().close();
                    }
                }else {
                    recyclerview_radio.setVisibility(View.VISIBLE);
                    recyclerview_vod.setVisibility(View.GONE);
                    radio_topimg.setVisibility(View.VISIBLE);
                    if(mPlayerView != null){
                        mPlayerView.setVisibility(View.INVISIBLE);
                        mPlayerView.pause();
                    }
                    // If the audio list has not arrived yet nothing is bound, and the user has to
                    // select the radio tab again later.
                    if(_list != null && _list.size() > 0)
                        BindAudioService();
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // The adapter must exist before loadData because its responses call finishLoadData, and
        // the player must be set up before the video response may call immediatelyPlay.
        initRefreshLayout();
        initRecyclerView();
        initPlayer();
        loadData();
        InitOtherView();
    }

    /**
     * Stops the refresh spinner and redraws the grid; only the module request calls it, on success
     * or error, so the spinner ends when that request finishes.
     */
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        liveAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_vodlive_layout;
    }

    /**
     * 获取板块模板对象
     */
    @Override
    public void loadData() {

        // Each of the three requests builds its own timestamp and parameter map, with SignUtil
        // adding the signing fields based on that time.
        String time = DateUtil.getTempDate();
        HashMap<String,Object> params = new HashMap<String, Object>();
        SignUtil.putSignedParams(new StringBuilder().append(time),params,"apitoken",
                "time",time);
        params.put("classid",14);
        RetrofitHelper.getLminfolistAPI().getmodulerlist(params)
                .compose(VodLiveFragment.this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())          //请求完成后在主线程更显UI
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            ColInfoList colInfoList= (ColInfoList) o;
                            // Only status 1 changes the grid: non-null data replaces toplist and
                            // null data empties it, while any other status leaves the old entries
                            // in place.
                            if(colInfoList.getStatus() == 1){
                                if(colInfoList.getData() != null){
                                    toplist.clear();
                                    toplist.addAll(colInfoList.getData());
                                }else {
                                    toplist.clear();
                                }
                            }

                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

        // Video live list request; its result feeds mlist and the player, not the grid.
        time = DateUtil.getTempDate();
        params = new HashMap<String, Object>();
        SignUtil.putSignedParams(new StringBuilder().append(time),params,"apitoken",
                "time",time);
        params.put("type","video");
        RetrofitHelper.getLiveAPI().getList(params)
                .compose(VodLiveFragment.this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())          //请求完成后在主线程更显UI
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            mlist.clear();
                            LiveList liveList= (LiveList) o;
                            mlist.addAll(liveList.getData());
                            if(mlist.size() >0) {
                                // Auto-plays the first stream only if the player is idle, so a
                                // pull to refresh does not restart a running video.
                                if(mPlayerView != null && !mPlayerView.isPlaying()) {
                                    mPlayerView.immediatelyPlay(liveList.getData().get(0).getLive(),true);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are ignored, so mlist keeps its previous entries.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

        //广播
        time = DateUtil.getTempDate();
        // Audio live list request; its result becomes the radio playlist.
        params = new HashMap<String, Object>();
        SignUtil.putSignedParams(new StringBuilder().append(time),params,"apitoken",
                "time",time);
        params.put("type","audio");
        RetrofitHelper.getLiveAPI().getList(params)
                .compose(VodLiveFragment.this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())          //请求完成后在主线程更显UI
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            mradiolist.clear();
                            LiveList liveList= (LiveList) o;
                            mradiolist.addAll(liveList.getData());
                            if(mradiolist.size() >0) {
                                // _list is rebuilt only when the response has entries. Ids are
                                // list positions, for example three stations get ids 0, 1 and 2,
                                // with an empty picture and the live URL as the path.
                                _list.clear();
                                for (int i=0; i<mradiolist.size(); i++){
                                    Audio audio=new Audio();
                                    audio.setId(i);
                                    audio.setTitle(mradiolist.get(i).getTitle());
                                    audio.setPic("");
                                    audio.setPath(mradiolist.get(i).getLive());
                                    _list.add(audio);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are ignored, so the previous _list stays available for binding.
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
    public void onPause() {
        // Only the video is paused when the fragment pauses; radio playback in the audio service
        // is left running.
        if(mPlayerView!=null && mPlayerView.isPlaying())
            mPlayerView.pause();

        super.onPause();
    }

    /**
     * Same pause as in onPause, for callers outside the fragment lifecycle.
     */
    public void stopPlay() {
        if(mPlayerView!=null && mPlayerView.isPlaying())
            mPlayerView.pause();
    }
}
