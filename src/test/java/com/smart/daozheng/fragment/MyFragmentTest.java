/*
 * Drives the Me tab's scan, share, clear-cache and update buttons on the activity from `me()`
 * against the fake `server`, and checks what each one opens, deletes, downloads or toasts. The
 * update tests seed the server's `app` version object, predict the APK path from its
 * `versioncode`, and delete that file first so each run downloads afresh. The first update test
 * aligns external storage and clears the cached `FileProvider` roots before any activity runs,
 * because both keep values set by earlier tests. The last test builds `UpdateHelper` directly and
 * records the codes its listener receives: 1 for back on the notice, -1 for a failed download or a
 * failed check.
 */
package com.smart.daozheng.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.smart.core.creditshop.CreditShopTest;
import com.smart.core.tools.UpdateHelper;
import com.smart.core.zxing.android.CaptureActivity;
import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.MainActivity;
import com.smart.daozheng.app.SmartContent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Me tab utilities: scan, share the app, clear the cache, check for an update. */
public class MyFragmentTest extends AppTestBase {

    /**
     * Every test starts from the activity returned by `CreditShopTest.me(true)`.
     */
    MainActivity me() {
        return CreditShopTest.me(true);
    }

    @Test
    public void scanOpensTheScannerOverTheCamera() {
        // Camera and audio are granted up front, so the click opens the capture screen directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity main = me();
        main.findViewById(R.id.my_sao).performClick();
        Activity scan = follow(main);
        assertTrue(scan instanceof CaptureActivity);
        // The scanner receives its configuration as a serializable extra named "zxingConfig".
        assertNotNull(scan.getIntent().getSerializableExtra("zxingConfig"));
        assertNotNull(scan.findViewById(R.id.capture_preview));
    }

    @Test
    public void shareTheAppShowsThePlatforms() {
        MainActivity main = me();
        main.findViewById(R.id.my_share).performClick();
        // The share choice appears in the newest dialog, which must include the share-to-WeChat
        // view.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(d.findViewById(R.id.view_share_weixin));
    }

    @Test
    public void clearTheCache() throws Exception {
        File dir = new File(SmartContent.IMAGELOADER_CACHE_PATH);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.jpg"))) {
            // Writes a 2 MiB (2 × 1024 × 1024 = 2,097,152 bytes) file so the cache directory holds
            // something to clear.
            out.write(new byte[2 * 1024 * 1024]);
        }
        MainActivity main = me();
        main.findViewById(R.id.my_clean_cache).performClick();
        // The first click deletes the file and shows the completion toast.
        assertTrue(waitFor(() -> CreditShopTest.toast().contains("清理完成")));
        assertFalse(new File(dir, "a.jpg").exists());
        // A second click finds an empty cache, so it must show the nothing-to-clean toast instead;
        // the order of the two clicks matters.
        main.findViewById(R.id.my_clean_cache).performClick();
        assertTrue(waitFor(() -> CreditShopTest.toast().contains("没有缓存可以清理")));
    }

    @Test
    public void updateDownloadsANewerVersionAndHandsItToTheInstaller() {
        // the app's paths are fixed when SmartContent loads (an earlier test's storage): the same storage for FileProvider
        ShadowEnvironment.setExternalStorageDirectory(new File(SmartContent.APP_CACHE_PATH).getParentFile().toPath());
        // FileProvider keeps the roots it read first (an earlier test's storage, e.g. the avatar crop's): read them anew
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        MainActivity main = me();
        JsonObject version = server.store.seedObject("app").getAsJsonObject("version");
        int code = version.get("versioncode").getAsInt();
        // The download is saved as "daozheng" plus the server's version code plus ".apk" under
        // `SRC_PATH`, so the test can find it and check its length.
        File apk = new File(SmartContent.SRC_PATH, "daozheng" + code + ".apk");
        apk.delete();
        // the downloaded file is read as an APK of this app signed like it (the package parser's answer for a real one)
        String pkg = main.getPackageName();
        Signature sig = new Signature(new byte[] {1, 2, 3});
        // The same `Signature` is set on the installed package and on the archive answer for the
        // APK path, so the signatures match.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures = new Signature[] {sig};
        PackageInfo archive = new PackageInfo();
        archive.packageName = pkg;
        archive.signatures = new Signature[] {sig};
        shadowOf(main.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        shadowOf(main).clearNextStartedActivities();
        // a download cancelled at once hands nothing to the installer (only the next one is installed, below)
        main.findViewById(R.id.my_update).performClick();
        // The notice is shown once the version check returns; its OK button starts the download.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // After OK, the newest dialog is the progress dialog, and its cancel button stops this
        // first download.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();

        main.findViewById(R.id.my_update).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // The second download runs to the end and then starts the installer activity.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is passed as a content URI from this app's `FileProvider` authority (package
        // name plus ".file.provider"), with read permission granted.
        assertEquals(pkg + ".file.provider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The saved file must have exactly as many bytes as the server holds for that file name.
        assertEquals(server.store.uploads.get("daozheng" + code + ".apk").length, apk.length());
        assertEquals(code, UpdateHelper.getCurrentVersion());
        // Only one activity was started, which confirms that the cancelled download handed nothing
        // to the installer.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void updateRefusesAFileNotSignedLikeTheAppAndSaysWhenCurrent() {
        MainActivity main = me();
        JsonObject version = server.store.seedObject("app").getAsJsonObject("version");
        int code = version.get("versioncode").getAsInt();
        // This test sets no package-archive answer, so the downloaded file is not seen as signed
        // like the app.
        File apk = new File(SmartContent.SRC_PATH, "daozheng" + code + ".apk");
        apk.delete();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.my_update).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // the progress shows as the download is read off the main thread; the refused file is deleted after it
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits until the progress text is filled in and the refused APK has been deleted; no
        // installer may start.
        assertTrue(waitFor(() -> ((android.widget.TextView) progress.findViewById(R.id.size)).getText().length() > 0 && !apk.exists()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // 服务器上的版本与安装的相同
        version.addProperty("versioncode", 1);
        try {
            main.findViewById(R.id.my_update).performClick();
            assertTrue(waitFor(() -> CreditShopTest.toast().contains("当前是最新版本")));
        } finally {
            // Puts the version code back on the shared seed object, even if the check fails, so
            // later tests see the server's version again.
            version.addProperty("versioncode", code);
        }
    }

    @Test
    public void updateTellsItsListenerOfBackOnTheNoticeAndOfFailures() {
        MainActivity main = me();
        int code = server.store.seedObject("app").getAsJsonObject("version").get("versioncode").getAsInt();
        new File(SmartContent.SRC_PATH, "daozheng" + code + ".apk").delete();
        List<Integer> codes = new CopyOnWriteArrayList<>(); // the download tells it on the io pool
        // back on the update notice, before any download: the notice closes
        UpdateHelper helper = new UpdateHelper(main, codes::add);
        helper.checkUpdateInfo();
        // The notice appears only after the check's request returns, so the test polls for it.
        assertTrue(waitFor(() -> UpdateHelper.getNoticeDialog(helper) != null));
        Dialog notice = UpdateHelper.getNoticeDialog(helper);
        // A full back press (down, then up) closes the notice and reports code 1 to the listener.
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(waitFor(() -> !notice.isShowing()));
        assertTrue(codes.contains(1));

        // the download fails (nothing listens at its address): the progress closes
        server.store.seedObject("app").getAsJsonObject("version").addProperty("file", "http://app.media-portal.example:1/files/daozheng.apk");
        UpdateHelper download = new UpdateHelper(main, codes::add);
        download.checkUpdateInfo();
        assertTrue(waitFor(() -> UpdateHelper.getNoticeDialog(download) != null));
        UpdateHelper.getNoticeDialog(download).findViewById(R.id.dialog_ok).performClick();
        Dialog progress = UpdateHelper.getDownProgress(download);
        // The failure reports -1 to the listener and closes the progress dialog.
        assertTrue(waitFor(() -> codes.contains(-1) && !progress.isShowing()));

        // the check's request fails
        server.route("app/getappversion", r -> {
            throw new IllegalStateException("server down");
        });
        // Clears the earlier codes so that only this check's -1 can pass the next assertion.
        codes.clear();
        new UpdateHelper(main, codes::add).checkUpdateInfo();
        assertTrue(waitFor(() -> codes.contains(-1)));
    }
}
