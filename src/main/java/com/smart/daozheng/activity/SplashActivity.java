/*
 * Runs the launch screen. initViews picks a background image from the screen's aspect ratio and
 * calls CheckNetWork. CheckNetWork fetches an encrypted api token and, on first launch, shows a
 * consent dialog. checkPermission then secures storage access and calls loadData. loadData
 * requests splash images and a display-mode flag, and schedules finishLoadData 1.5 s later. The
 * image-list response is shared through mStartImgList, which the static accessors expose to the
 * anonymous listeners, and every exit path ends in StartMain.
 */
package com.smart.daozheng.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.smart.core.FrameAnimation.FrameAnimView;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.OpenGray;
import com.smart.core.cmsdata.model.v1_1.StartImgList;
import com.smart.core.cmsdata.model.v1_1.Token;
import com.smart.core.glide.GlideImageLoader;
import com.smart.core.glide.NGGuidePageTransformer;
import com.smart.core.tools.CommonUtil;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.RC4Util;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.SystemUiVisibilityUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.SecretDialog;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;
import com.smart.daozheng.app.SmartContent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SplashActivity extends RxBaseActivity {

    /**
     * Cycles the server-provided splash images; finishLoadData makes it visible only when the
     * image list has at least one entry.
     */
    @BindView(R.id.splash_img)
    public Banner splash_img;

    @BindView(R.id.mask)
    public View mask;

    @BindView(R.id.splash_bg)
    public FrameAnimView splash_bg;

    @BindView(R.id.img_bg)
    public ImageView img_bg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initToolBar() {

    }

    /**
     * Latch set when the banner reaches its final page, so onPageSelected schedules the move to
     * MainActivity only once even if more page events arrive.
     */
    public Boolean reachedLastPage = false;

    /**
     * Written by the loadData image callback through setStartImgList and read by finishLoadData;
     * still null when the timer fires if the request failed or has not finished.
     */
    private StartImgList mStartImgList = null;

    /**
     * Filled from mStartImgList in finishLoadData; it is appended to and never cleared.
     */
    private List<String> imgurls = new ArrayList<>();
    /**
     * Created on the main thread, so both delayed runnables (the 1.5 s load timer and the 2 s wait
     * on the last page) run on the UI thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Cache directory, created before loadData runs whenever write permission is held or not
     * needed.
     */
    private File dir = new File(SmartContent.IMAGELOADER_CACHE_PATH);

    @Override
    public void initViews(Bundle savedInstanceState) {
        SystemUiVisibilityUtil.hideStatusBar(getWindow(), true);
        NotificationManagerCompat.from(SplashActivity.this).areNotificationsEnabled();
        // Height over width chooses the drawable. For example, 2340×1080 ≈ 2.17 gives the 1624
        // image, 2160×1080 = 2.0 gives 1500, and 1920×1080 ≈ 1.78 gives 1334. A ratio of exactly
        // 1.9 falls to 1334 because the middle range excludes both ends.
        double screenrate = (double) DisplayUtil.getScreenHeight(SplashActivity.this) / (double) DisplayUtil.getScreenWidth(SplashActivity.this);
        if (screenrate >= 2.1) {
            img_bg.setBackgroundResource(R.drawable.splash750_1624);
        } else if ((screenrate < 2.1) && (screenrate > 1.9)) {
            img_bg.setBackgroundResource(R.drawable.splash750_1500);
        } else {
            img_bg.setBackgroundResource(R.drawable.splash750_1334);
        }

        // An empty listener still makes the mask clickable, so it swallows taps instead of passing
        // them to views behind it.
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // loadData is reached from here only through the token callback and checkPermission, so
        // requests signed with the token never run before it is set.
        CheckNetWork();
    }


    /**
     * Starts a 1.5 s timer for finishLoadData and sends two requests. Each request is signed with
     * apitoken = MD5(time string + decrypted token), with the same time string sent alongside. The
     * banner uses whatever mStartImgList holds when the timer fires, so an image response arriving
     * after 1.5 s is stored but not shown by that timer.
     */
    @Override
    public void loadData() {
        //延时后展示启动图
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadData();
            }
        }, 1500);

        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(new StringBuilder().append(time).append(MyApplication.getInstance().getApitoken()).toString()));
        params.put("time", time);
        // bindToLifecycle ties the request to this activity. Network work runs on the io scheduler
        // and results arrive on the main thread. Errors are ignored, which leaves mStartImgList
        // null and sends finishLoadData straight to MainActivity.
        RetrofitHelper.getImgAPI().getImgList(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        // The response is cast without a check; a different type would throw
                        // inside the callback.
                        setStartImgList(SplashActivity.this, (StartImgList) response);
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

        String grayTime = DateUtil.getTempDate();
        HashMap<String, Object> grayParams = new HashMap<>();
        grayParams.put("apitoken", StringUtil.md5(new StringBuilder().append(grayTime).append(MyApplication.getInstance().getApitoken()).toString()));
        grayParams.put("time", grayTime);
        RetrofitHelper.getImgAPI().getispale(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        OpenGray gray = (OpenGray) response;
                        // Maps the server flag to the stored show mode: isopen 1 → 1, isopen 2 →
                        // 2. Any other isopen, a status other than 1, missing data or a request
                        // error (below) all store 0.
                        if (gray.getStatus() == 1 && gray.getData() != null) {
                            if (gray.getData().getIsopen() == 1) {
                                PreferencesHelper.getInstance().setShowMode(1);
                                return;
                            }
                            if (gray.getData().getIsopen() == 2) {
                                PreferencesHelper.getInstance().setShowMode(2);
                                return;
                            }
                        }
                        PreferencesHelper.getInstance().setShowMode(0);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        PreferencesHelper.getInstance().setShowMode(0);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }


    @Override
    public void finishLoadData() {
        // The banner path needs status 1 and a non-empty list; otherwise MainActivity opens at
        // once.
        if (mStartImgList != null && mStartImgList.getStatus() == 1 && mStartImgList.getData() != null && mStartImgList.getData().size() > 0) {
            splash_img.setVisibility(View.VISIBLE);
            for (int i = 0; i < mStartImgList.getData().size(); i++) {
                imgurls.add(mStartImgList.getData().get(i).getImg());
            }
            splash_img.setImageLoader(new GlideImageLoader());
            splash_img.setImages(imgurls);
            // Pages advance automatically every 3 s, with no indicator and the
            // NGGuidePageTransformer animation.
            splash_img.isAutoPlay(true);
            splash_img.setDelayTime(3000);
            splash_img.setBannerStyle(BannerConfig.NOT_INDICATOR);
            splash_img.setBannerAnimation(NGGuidePageTransformer.class);

            //设置静止且不可滑动
            splash_img.setClickable(false);
            // With swiping and clicks disabled, autoplay is the only way pages change, so the
            // last-page check below is what ends the splash.
            splash_img.setViewPagerIsScroll(false);
            splash_img.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (reachedLastPage) {
                        return;
                    }
                    // The last index is size − 1. With 3 images, position 2 sets the latch, stops
                    // autoplay and opens MainActivity 2 s later, so the final image stays on
                    // screen for that time.
                    if (position >= getStartImgList(SplashActivity.this).getData().size() - 1) {
                        //停止轮播
                        reachedLastPage = true;
                        splash_img.stopAutoPlay();
                        getHandler(SplashActivity.this).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                launchMain(SplashActivity.this);
                            }
                        }, 2000);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            splash_img.start();
        } else {
            StartMain();
        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    /**
     * With no network, shows a toast and opens MainActivity immediately. Otherwise it fetches the
     * token. On first open, the SecretDialog must be answered before anything continues. A status
     * of 1 with data other than the empty string is RC4-decrypted with a fixed key, stored in
     * MyApplication, and leads to checkPermission. A bad response or a request error stores an
     * empty token and goes to MainActivity without showing splash images.
     */
    private void CheckNetWork() {
        if (CommonUtil.isNetworkAvailable(getApplicationContext())) {
            Observable<Token> observable = RetrofitHelper.GetTokenAPI().getapitoken();
            observable.compose(this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Token>() {
                        @Override
                        public void accept(final Token response) throws Exception {
                            if (PreferencesHelper.getInstance().getIsFirstOpen()) {
                                SecretDialog dialog = new SecretDialog();
                                dialog.setOnCallBackListener(new SecretDialog.OnCallBackListener() {
                                    @Override
                                    public void onCallBackListener(int ok) {
                                        // A callback value of 0 closes every tracked activity and
                                        // then kills this process. Any other value clears the
                                        // first-open flag so the dialog is not shown again, then
                                        // continues with the same token handling as later
                                        // launches.
                                        if (ok == 0) {
                                            MyApplication.getInstance().removeALLActivity();
                                            int pid = android.os.Process.myPid();
                                            android.os.Process.killProcess(pid);
                                        } else {
                                            PreferencesHelper.getInstance().setIsFirstOpen(false);
                                            if (response.getStatus() == 1 && !"".equals(response.getData())) {
                                                String decryRC4 = RC4Util.decryRC4(response.getData(), "cdakr.cms1.1");
                                                MyApplication.getInstance().setApitoken(decryRC4);
                                                checkPermission();
                                            } else {
                                                MyApplication.getInstance().setApitoken("");
                                                launchMain(SplashActivity.this);
                                            }
                                        }
                                    }
                                });
                                dialog.show(getSupportFragmentManager(), "SecretDialog");
                            } else {
                                if (response.getStatus() == 1 && !"".equals(response.getData())) {
                                    String decryRC4 = RC4Util.decryRC4(response.getData(), "cdakr.cms1.1");
                                    MyApplication.getInstance().setApitoken(decryRC4);
                                    checkPermission();
                                } else {
                                    MyApplication.getInstance().setApitoken("");
                                    launchMain(SplashActivity.this);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            MyApplication.getInstance().setApitoken("");
                            launchMain(SplashActivity.this);
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                        }
                    });
        } else {
            ToastHelper.showToastShort("暂无网络连接");
            StartMain();
        }
    }


    /**
     * finish() removes the splash from the back stack, so pressing Back in MainActivity does not
     * return here.
     */
    private void StartMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    /**
     * The static accessors give the anonymous listeners access to private state through an
     * explicit instance.
     */
    public static StartImgList getStartImgList(SplashActivity splashactivity) {
        return splashactivity.mStartImgList;
    }

    public static StartImgList setStartImgList(SplashActivity splashactivity, StartImgList startImgList) {
        splashactivity.mStartImgList = startImgList;
        return startImgList;
    }

    public static void launchMain(SplashActivity splashactivity) {
        splashactivity.StartMain();
    }

    public static Handler getHandler(SplashActivity splashactivity) {
        return splashactivity.mHandler;
    }

    //检测读取写入权限
    //根据API的版本区分获取读取写入权限
    public void checkPermission() {
        // On API 23 and above, write permission is a runtime grant. If it is missing, a request is
        // sent with code 123 and the flow resumes in onRequestPermissionsResult. Otherwise, and on
        // older versions where the grant comes at install, the cache directory is created if
        // absent and loadData runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //当系统API大于等于23时候，需要请求权限
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//没有获得写的权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            } else {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                loadData();
            }
        } else {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            loadData();
        }
    }

    /**
     * Only request 123 is handled, and only the first entry is checked. A grant creates the cache
     * directory and calls loadData. A denial skips the splash images and opens MainActivity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == 123) {
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                loadData();
            } else {
                StartMain();
            }
        }

    }

    /**
     * For request 100 on API 23 and above, if drawing over other apps is still not allowed, a long
     * toast shows the settings path with the app name. It only informs the user and does not
     * change the launch flow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //悬浮窗权限
        if (requestCode == 100) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(SplashActivity.this)) {
                    Toast.makeText(SplashActivity.this, new StringBuilder().append("请设置 通用 -- 应用管理 -- 更多 -- 配置应用 --- 在其他应用的上层显示 --- ").append(getString(R.string.app_name)).append(" -- 运行在其他应用的上层显示").toString(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
