/*
 * Checks the server for a newer app version and walks the user through updating. It reports that
 * no update is needed, offers to install an APK already saved for that version, or shows a notice
 * dialog that leads to a download with a progress dialog. The APK is written under savePath and is
 * only handed to the system installer when its package name and signatures match the installed
 * app. The static currentVersion and saveFileName are set inside checkUpdateInfo, and apkUrl is
 * set there too, so that call has to come before the dialog, download and install steps. Outcomes
 * go to the ChooseListener as a single int code.
 */
package com.smart.core.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;

import com.ljd.retrofit.progress.DownloadProgressHandler;
import com.ljd.retrofit.progress.ProgressHelper;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.api.v1_1.service.FileDownloadService;
import com.smart.core.cmsdata.model.v1_1.AppUpdateReslut;
import com.smart.core.listener.OnOkCancelListener;
import com.smart.core.widget.SmartAlertDialog;
import com.smart.core.widget.SmartProgressDialog;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;
import com.smart.daozheng.app.SmartContent;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import okhttp3.ResponseBody;

import org.reactivestreams.Publisher;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Listener codes: 0 means the installed version is current, 1 means the user declined, pressed
 * Back or the URL could not be parsed, and -1 means the check or download failed.
 */
public class UpdateHelper {
    private Context mContext;
    /* 现在版本号 */
    private static int currentVersion;
    /* 保存路径 */
    private static String savePath = SmartContent.SRC_PATH;
    /* 保存文件名 */
    private static String saveFileName = "";
    /* apk 下载链接地址 */
    private String apkUrl = "";
    /* 提醒对话框 */
    private SmartAlertDialog noticeDialog;
    /* 下载是否取消 (set on the main thread, read by the copy on the io pool) */
    private volatile boolean iscancel = false;
    /**
     * Null until startDownload creates it; onProgress reaches it through getDownProgress.
     */
    private SmartProgressDialog mDownProgress;
    /* 回调函数 */
    private ChooseListener cListener;
    private FileDownloadService downloadService;

    private Flowable<ResponseBody> respon;



    /**
     * Only the first Back press (repeat count 0) ends the download with code 1. It returns false,
     * so the dialog still gets the key. It is attached to both the notice dialog and the progress
     * dialog.
     */
    public class DialogOnKeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                endDownload(1);
            }
            return false;
        }
    }

    public static int getCurrentVersion() {
        return currentVersion;
    }

    /**
     * Returns its argument so callers can assign and use the value in one expression.
     */
    public static int setCurrentVersion(int cv) {
        currentVersion = cv;
        return cv;
    }

    public static String setSaveFileName(String fileName) {
        saveFileName = fileName;
        return fileName;
    }

    public interface ChooseListener {
        void ChooseCallBack(int param);
    }

    public UpdateHelper(Context context, ChooseListener cl) {
        cListener = cl;
        mContext = context;
    }

    /**
     * Sends apitoken as md5(date + the app's apitoken) together with the same date as time. The
     * request runs on the io scheduler and the result is handled on the main thread.
     */
    public void checkUpdateInfo() {
        String date = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(date + MyApplication.getInstance().getApitoken()));
        params.put("time", date);

        RetrofitHelper.getImgAPI().getReslut(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
            public void accept(Object result) throws Exception {
                AppUpdateReslut vResult = (AppUpdateReslut)result;
                // A null result or data, or any status other than 1, reports -1.
                if(vResult != null && vResult.getData() != null && vResult.getStatus() == 1) {
                    // This local variable is the installed app's version code, while the static
                    // field receives the server's version code. For example, installed 5 and
                    // server 7 goes on to update; installed 7 and server 7 reports 0.
                    int currentVersion = MyApplication.getInstance().getVersionCode();
                    UpdateHelper.setCurrentVersion(vResult.getData().getVersioncode());

                    // Computed after the server version is stored, so the name includes it, for
                    // example savePath + "/daozheng7.apk".
                    saveFileName = getApkName(savePath);
                    if(currentVersion >= UpdateHelper.getCurrentVersion()) {
                        UpdateHelper.callNotUpdata(UpdateHelper.this, 0);
                    } else {
                        //如果本地已下载最新版，则直接提示安装
                        if(FileUtil.fileIsExists(getApkName(savePath))) {
                            UpdateHelper.triggerInstall(UpdateHelper.this);
                        } else {
                            //否则执行更新操作
                            if (vResult.getData().getFile().length() > 0) {
                                apkUrl = vResult.getData().getFile();
                                UpdateHelper.triggerNoticeDialog(UpdateHelper.this, vResult.getData().getDes());
                            } else {
                                UpdateHelper.callNotUpdata(UpdateHelper.this, -1);
                            }
                        }
                    }
                } else {
                    UpdateHelper.callNotUpdata(UpdateHelper.this, -1);
                }

            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                // Any error in the check, such as a network failure or a failed cast, reports -1.
                UpdateHelper.callNotUpdata(UpdateHelper.this, -1);
            }
        }, new Action() {
            public void run() throws Exception {
            }
        });
    }


    /**
     * OK dismisses the dialog and starts the download; Cancel reports 1. An empty description
     * falls back to the default update_msg string.
     */
    private void showNoticeDialog(String msg) {
        (noticeDialog = new SmartAlertDialog(mContext, R.layout.alertdialog_layout, new OnOkCancelListener() {
            public void onOk() {
                noticeDialog.dismiss();
                startDownload();
            }

            public void onCancel() {
                noticeDialog.dismiss();
                UpdateHelper.callNotUpdata(UpdateHelper.this, 1);
            }
        })).show();
        if (msg.length() == 0)
            noticeDialog.setMessage(R.string.update_msg);
        else
            noticeDialog.setMessage(msg);

        noticeDialog.setTitle(R.string.update_title);
        noticeDialog.setOnKeyListener(new DialogOnKeyListener());
        noticeDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * OK calls installApk without dismissing the dialog, so the prompt stays available if the
     * installer is left; Cancel reports 1.
     */
    private void showInstall() {
        (noticeDialog = new SmartAlertDialog(mContext, R.layout.alertdialog_layout, new OnOkCancelListener() {
            public void onOk() {
                installApk();
            }

            public void onCancel() {
                noticeDialog.dismiss();
                UpdateHelper.callNotUpdata(UpdateHelper.this, 1);
            }
        })).show();
        noticeDialog.setTitle(R.string.update_title);
        noticeDialog.setMessage(R.string.upadtaed_msg);
        noticeDialog.setOKText("立即安装");
        noticeDialog.setCancelText("稍后安装");
        noticeDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The progress dialog is shown before the request starts, so progress callbacks find a
     * non-null mDownProgress. Cancel or Back on it ends the download with code 1.
     */
    public void startDownload() {
        mDownProgress = new SmartProgressDialog(mContext, R.layout.progressdialog_layout, new OnOkCancelListener() {
            public void onOk() {}

            public void onCancel() {
                endDownload(1);
            }
        });
        mDownProgress.setOnKeyListener(new DialogOnKeyListener());
        mDownProgress.show();
        retrofitDownload();
    }

    /**
     * 结束下载
     */
    public void endDownload(int param) {
        // Pending requests are cancelled before the dialog is dismissed and the listener told.
        // Back on the update notice comes here before startDownload has made mDownProgress.
        RetrofitHelper.Cancel();
        if (mDownProgress != null) {
            mDownProgress.dismiss();
        }
        // Stops the copy loop at its next check, causes the partial file to be deleted, and makes
        // onFailure skip a second callback.
        iscancel = true;
        notUpdata(param);
    }

    /**
     * 安装APK文件
     */
    public void installApk() {
        // saveFileName matches the file the download writes, because getApkName and the download
        // both build savePath/daozheng<version>.apk.
        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {
            return;
        }
        // A file whose package or signatures do not match is deleted and nothing is reported, so
        // the next check downloads it again.
        if (!isSignedLikeInstalledApp(apkfile)) {
            apkfile.delete();
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work when mContext is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24，使用FileProvider兼容安装apk
            String authority = mContext.getApplicationContext().getPackageName() + ".file.provider";

            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致，参数3 共享的文件
            uri = FileProvider.getUriForFile(mContext, authority, apkfile);

            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.parse("file://" + apkfile.toString());
        }
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }

    /**
     * 安装包与当前应用包名一致且签名相同
     */
    private boolean isSignedLikeInstalledApp(File apk) {
        PackageManager pm = mContext.getPackageManager();
        String packageName = mContext.getPackageName();
        // Reads the package name and signatures from the APK file itself. A file that cannot be
        // parsed, has no signatures, or belongs to another package is rejected.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !packageName.equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Comparing as sets ignores order and duplicates, so the check needs the same signers
            // on both sides.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 通知
     */
    private void notUpdata(int param) {
        // With no listener, outcomes are silently dropped.
        if (cListener != null) {
            cListener.ChooseCallBack(param);
        }
    }



    /**
     * 安装包完整路径
     */
    public static String getApkName(String path){
        // For example, path "/sdcard/x" with currentVersion 7 gives "/sdcard/x/daozheng7.apk".
        return new StringBuilder(path).append("/daozheng").append(currentVersion).append(".apk").toString();
    }

    /**
     * 获取保存路径
     */
    public static String getSavePath() {
        return savePath;
    }


    private void retrofitDownload() {
        URL url = null;
        String baseUrl = "";
        String relativePath = "";
        try {
            url = new URL(apkUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if(url != null) {
            relativePath =  url.getPath();
            baseUrl = apkUrl.substring(0, apkUrl.length() - relativePath.length());
        } else {
            // A URL that cannot be parsed ends the download with code 1, which also dismisses the
            // progress dialog.
            endDownload(1);
            return;
        }


        Retrofit retrofit = new Retrofit
                .Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl + "/")
                .client(ProgressHelper.addProgress(null).build())
                // onResponse and onFailure run on the io pool: the APK is not copied on the main thread
                .callbackExecutor(command -> Schedulers.io().scheduleDirect(command))
                .build();

        FileDownloadService downloadService = retrofit.create(FileDownloadService.class);
        // The handler updates the progress dialog, setting the total length as its maximum and the
        // bytes read so far as its progress, both cast to int.
        ProgressHelper.setProgressHandler(new DownloadProgressHandler() {
            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                UpdateHelper.getDownProgress(UpdateHelper.this).setMaxSize((int)contentLength);
                UpdateHelper.getDownProgress(UpdateHelper.this).setProgress((int)bytesRead);
            }
        });

        // enqueue returns at once; the callbacks below run later on the io pool.
        downloadService.retrofitDownload(relativePath).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try{
                    // A response without a body ends the download with -1.
                    if (response.body() != null) {
                        InputStream is = response.body().byteStream();
                        File file = new File(UpdateHelper.getSavePath());
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // Uses the same name that getApkName produces, so installApk and a later
                        // checkUpdateInfo find this file.
                        File apkFile = new File(UpdateHelper.getSavePath(), "daozheng" + UpdateHelper.getCurrentVersion() + ".apk");
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        BufferedInputStream bis = new BufferedInputStream(is);

                        // Copies in 1 KB chunks and flushes after each write, until done or cancelled.
                        byte[] buffer = new byte[1024];
                        int len;
                        // iscancel is tested before each read, so a cancel stops the copy within
                        // one 1 KB chunk.
                        while (!iscancel && (len = bis.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            fos.flush();
                        }
                        //完成
                        fos.close();
                        bis.close();
                        is.close();

                        // Installation starts only after the whole body has been written and the
                        // streams closed; a cancelled download's partial file is deleted instead.
                        if (iscancel) {
                            apkFile.delete();
                        } else {
                            UpdateHelper.this.installApk();
                        }

                    } else {
                        UpdateHelper.this.endDownload(-1);
                    }
                }catch (IOException e){
                    e.printStackTrace();
                    // A read or write error reports -1 and dismisses the progress dialog.
                    UpdateHelper.this.endDownload(-1);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // After a cancel, endDownload has already reported code 1, so a failure caused by
                // that cancel is not reported again as -1.
                if (!iscancel) {
                    UpdateHelper.this.endDownload(-1);
                }
            }
        });

    }


    private static FlowableTransformer<ResponseBody, ResponseBody> ioMainDownload() {
        return new FlowableTransformer<ResponseBody, ResponseBody>() {
            @Override
            public Publisher<ResponseBody> apply(Flowable<ResponseBody> upstream) {
                Flowable<ResponseBody> responseBodyFlowable = upstream.subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .map(new Function<ResponseBody, ResponseBody>() {
                            @Override
                            public ResponseBody apply(ResponseBody responseBody) throws Exception {
                                return responseBody;
                            }
                        }).observeOn(AndroidSchedulers.mainThread());
                return responseBodyFlowable;
            }
        };
    }

    /**
     * Static wrappers let the anonymous callbacks above reach a given instance's private members
     * and fields.
     */
    public static void triggerNoticeDialog(UpdateHelper helper, String des) {
        helper.showNoticeDialog(des);
    }

    public static void triggerInstall(UpdateHelper cons) {
        cons.showInstall();
    }

    public static void callNotUpdata(UpdateHelper cons, int param) {
        cons.notUpdata(param);
    }

    public static SmartProgressDialog getDownProgress(UpdateHelper helper) {
        return helper.mDownProgress;
    }

    /**
     * Replaces the URL that retrofitDownload splits and fetches, and returns the argument.
     */
    public static String setApkUrl(UpdateHelper helper, String url) {
        helper.apkUrl = url;
        return url;
    }

    public static SmartAlertDialog getNoticeDialog(UpdateHelper helper) {
        return helper.noticeDialog;
    }

}
