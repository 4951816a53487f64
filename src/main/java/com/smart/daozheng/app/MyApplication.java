/*
 * Keeps process-wide state for the app as an Application subclass: a static self-reference, the
 * current audio service, the current audio, radio and day ids, the logged-in user, a radio list
 * cache and a list of registered activities. onCreate publishes the instance, hands MainActivity
 * to NativeRadioService, sets the media picker's image loader and starts an asynchronous API token
 * fetch. The decrypted token is stored through PreferencesHelper. Activities register with
 * addActivity so removeALLActivity can finish them, and the crash path relies on that before it
 * schedules a relaunch of SplashActivity and kills the process.
 */
package com.smart.daozheng.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.smart.core.audioservice.BaseNewsAudioService;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.Token;
import com.smart.core.cmsdata.model.v1_1.User;
import com.smart.core.glide.BoxingGlideLoader;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.RC4Util;
import com.smart.core.tools.ToastHelper;
import com.smart.daozheng.activity.MainActivity;
import com.smart.daozheng.activity.SplashActivity;
import com.smart.photo.boxing.BoxingMediaLoader;

import general.smart.uicompotent.radioservice.Audio;
import general.smart.uicompotent.radioservice.NativeRadioService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    /**
     * Assigned only in onCreate; the static accessors dereference it and fail if they are called
     * before the application has been created.
     */
    public static MyApplication mInstance;
    private BaseNewsAudioService audioService = null;
    /**
     * Each current id stays -1 until its setter runs or a caller writes the public field directly.
     */
    public int curAudio_id = -1;
    public int curRadio_id = -1;
    public int curDay = -1;

    private User.UserInfo currentUser = null;

    /**
     * Created in onCreate; the activity list methods throw NullPointerException if they are called
     * before that.
     */
    private List<Activity> oList;

    // 线程异常（闪退）处理Handler
    private Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // handleException returns true for any non-null throwable, and this thread then waits
            // one second so the toast thread can show its message before the process dies. A null
            // throwable skips the wait, and both paths restart the app.
            if (!handleException(ex)) {
            } else {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                }
            }

            //并重启app
            restartApp();
        }
    };

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        // A toast needs a Looper thread, so a new thread prepares one; Looper.loop never returns,
        // which keeps that thread alive until the process is killed.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                ToastHelper.showToastShort("很抱歉应用出现异常,即将重启");
                Looper.loop();
            }
        }.start();

        return true;
    }

    private void restartApp() {
        // The alarm is registered before killProcess because the system, not this process, fires
        // it. SplashActivity starts about 500 ms later, which is roughly 1.5 s after a crash that
        // went through the one-second wait.
        Intent intent = new Intent(this, SplashActivity.class);
        PendingIntent restartIntent = PendingIntent.getActivity(MyApplication.getInstance().getApplicationContext(), 0,
                intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager mgr = (AlarmManager) MyApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, restartIntent);
        removeALLActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static BaseNewsAudioService getAudioService() {
        return mInstance.audioService;
    }

    public static MyApplication getInstance() {
        return mInstance;
    }

    private void init() {
        BoxingGlideLoader boxingGlideLoader = new BoxingGlideLoader();
        BoxingMediaLoader.getInstance().init(boxingGlideLoader);
    }

    public static void setAudioService(BaseNewsAudioService audio) {
        mInstance.audioService = audio;
    }

    public void addActivity(Activity activity) {
        if (!oList.contains(activity)) {
            oList.add(activity);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public  String getApitoken() {
        return PreferencesHelper.getInstance().getApitoken();
    }

    public int getCurAudio_id() {
        return curAudio_id;
    }

    public int getCurDay() {
        return curDay;
    }

    public int getCurRadio_id() {
        return curRadio_id;
    }

    public User.UserInfo getCurrentUser() {
        return currentUser;
    }

    /**
     * Never returns null: if the lookup fails, an empty PackageInfo comes back, so getVersionCode
     * gives 0 and getVersionName gives null.
     */
    public PackageInfo getPackageInfo() {
        PackageInfo pi = null;

        try {
            PackageManager pm = getPackageManager();
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }

        if(pi == null){
            pi = new PackageInfo();
        }

        return pi;
    }

    private List<Audio> radioCache=new ArrayList<>();

    /**
     * Returns the field itself, not a copy, so callers share one list until setRadioCache replaces
     * it.
     */
    public List<Audio> getRadioCache() {
        return radioCache;
    }

    public int getVersionCode() {
            return getPackageInfo().versionCode;
    }

    public String getVersionName() {
            return getPackageInfo().versionName;
    }

    /**
     * The token request runs on the io scheduler and its result is handled on the main thread.
     * Only status 1 with a payload other than the empty string is decrypted with RC4Util and
     * saved. The error and completion handlers do nothing, so a failed request keeps the token
     * already stored.
     */
    public void loadData() {
        RetrofitHelper.GetTokenAPI().getapitoken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Token>() {
                    @Override
                    public void accept(Token datas) throws Exception {
                        Token data = datas;
                        if (data.getStatus() == 1 && !"".equals(data.getData())) {
                            String token = RC4Util.decryRC4(data.getData(), "RC4_KEY_PLACEHOLDER");
                            MyApplication.getInstance().setApitoken(token);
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



    @Override
    public void onCreate() {
        super.onCreate();

        // Published first because the loadData callback and any getInstance caller need it.
        mInstance = this;
        NativeRadioService.setResultActivityClass(MainActivity.class);

        init();

        oList = new ArrayList<Activity>();

        loadData();
    }

    /**
     * Finishes each tracked activity but leaves it in oList; only removeActivity drops entries.
     */
    public void removeALLActivity() {
        for (Activity activity : oList) {
            activity.finish();
        }
    }

    public void removeActivity(Activity activity) {
        if (oList.contains(activity)) {
            oList.remove(activity);
            activity.finish();
        }

    }

     public void setApitoken(String apitoken) {
        PreferencesHelper.getInstance().saveApitoken(apitoken);
    }

    public void setCurAudio_id(int curAudio_id) {
        this.curAudio_id = curAudio_id;
    }

    public void setCurDay(int curDay) {
        this.curDay = curDay;
    }

    public void setCurRadio_id(int curRadio_id) {
        this.curRadio_id = curRadio_id;
    }

    public void setCurrentUser(User.UserInfo currentUser) {
        this.currentUser = currentUser;
    }

    public void setRadioCache(List<Audio> radioCache) {
        this.radioCache = radioCache;
    }
}
