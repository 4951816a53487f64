/*
 * Tests the profile screen that opens from MainActivity's avatar. Each test logs in through the
 * base class's login and opens the profile as DecodingPersional, built from the intent
 * MainActivity started. It then drives the screen's list rows and dialogs and checks the user
 * records in server.store. Edits change the store's user object itself, so the password test puts
 * the seed password back afterwards. Closing an account is done on a copy of the test user, so the
 * shared test account stays in place.
 */
package com.smart.daozheng.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.smart.core.cmsdata.model.v1_1.User;
import com.smart.core.tools.PreferencesHelper;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;
import com.smart.stubserver.Store;

import okio.BufferedSource;
import okio.Okio;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;

/** Edit the profile (avatar upload too), log out / close the account. */
public class PersionalActivityTest extends AccountTestBase {

    /**
     * The profile screen, whose picture type is read from the file's bytes as a device's decoder
     * does (Robolectric's legacy BitmapFactory.decodeFile leaves outMimeType null).
     */
    public static class DecodingPersional extends PersionalActivity {
        /**
         * Reads the first bytes with URLConnection.guessContentTypeFromStream, which gives
         * image/png for a PNG. It returns null for content it doesn't know or when the file can't
         * be read.
         */
        @Override
        public String getMimeType(String filePath) {
            try (InputStream in = new BufferedInputStream(new FileInputStream(filePath))) {
                return URLConnection.guessContentTypeFromStream(in);
            } catch (IOException e) {
                return null;
            }
        }
    }

    private Activity openProfile(MainActivity main) {
        main.findViewById(R.id.my_user_head_image).performClick();
        // Robolectric doesn't start the next screen by itself, so the started intent is taken and
        // the subclass is built from it, which puts the override to use.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PersionalActivity.class.getName(), open.getComponent().getClassName());
        // The user before the profile loads. The wait below needs this object to be replaced, not
        // just the name to show.
        User.UserInfo before = MyApplication.getInstance().getCurrentUser();
        Activity persional = Robolectric.buildActivity(DecodingPersional.class, open).setup().get();
        // the screen takes taps once the server's profile answer replaced the stored user
        assertTrue(waitFor(() -> MyApplication.getInstance().getCurrentUser() != before
                && texts(persional.getWindow().getDecorView()).contains(before.getName())));
        return persional;
    }

    private static Dialog clickRow(Activity persional, int row) {
        ListView list = persional.findViewById(R.id.persional_listview);
        // The row index is the child position among the laid-out rows, and it serves as both
        // position and id. The click's dialog is returned as the latest shown. Rows used here: 1
        // nickname, 2 sex, 3 password, 6 close account, 7 referrer.
        list.performItemClick(list.getChildAt(row), row, row);
        return ShadowDialog.getLatestDialog();
    }

    private JsonObject user(String name) {
        // A linear search by name; it returns null when there is no match, as after an account is
        // closed.
        for (int i = 0; i < server.store.list("users").size(); i++) {
            JsonObject u = server.store.list("users").get(i).getAsJsonObject();
            if (u.get("name").getAsString().equals(name)) {
                return u;
            }
        }
        return null;
    }

    @Test
    public void editAvatarNicknameSexPasswordAndReferrer() throws Exception {
        // u is the store's live record, so the waits below see the server's updates on it.
        JsonObject u = user("test");
        Activity persional = openProfile(login("test", "123456"));
        try {
            // avatar: pick from the gallery, crop (the cropper writes the file it was given), upload
            shadowOf(persional.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            persional.findViewById(R.id.persion_user_head_image).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.choose_dialog_two).performClick();
            Intent pick = shadowOf(persional).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // The picture's bytes come from the stub server's uploads. They are written to a cache
            // file, and the file's uri goes back as the gallery result.
            byte[] png = server.store.uploads.get("news1.png");
            File picked = new File(persional.getCacheDir(), "picked.png");
            Files.write(picked.toPath(), png);
            shadowOf(persional).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            Intent crop = shadowOf(persional).getNextStartedActivityForResult().intent;
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            // The crop intent carries its output file in EXTRA_OUTPUT. No cropper runs, so the
            // test writes the PNG there itself before returning the result.
            Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), png);
            String before = u.get("userface").getAsString();
            shadowOf(persional).receiveResult(crop, Activity.RESULT_OK, new Intent());
            assertTrue(waitFor(() -> "上传成功".equals(toast())));
            // the picture the profile and Me show is the stored one, at an address the app can load
            String face = MyApplication.getInstance().getCurrentUser().getUserface();
            assertEquals(u.get("userface").getAsString(), face);
            assertNotEquals(before, face);
            // Downloads the avatar from its address and checks the bytes equal the uploaded PNG.
            try (BufferedSource in = Okio.buffer(Okio.source(new URL(face).openStream()))) {
                assertArrayEquals(png, in.readByteArray());
            }

            // newId makes the nickname differ from whatever is stored.
            String nick = "昵称" + server.store.newId();
            Dialog d = clickRow(persional, 1);
            ((EditText) d.findViewById(R.id.inputdialog_edittext)).setText(nick);
            d.findViewById(R.id.inputdialog_ok).performClick();
            assertTrue(waitFor(() -> nick.equals(u.get("nick").getAsString())));
            assertTrue(waitFor(() -> texts(persional.getWindow().getDecorView()).contains(nick)));

            // Picks the opposite of the stored sex so the change can be seen. 女 is the dialog's
            // second choice and 男 the first.
            String sex = "男".equals(u.get("sex").getAsString()) ? "女" : "男";
            d = clickRow(persional, 2);
            d.findViewById("女".equals(sex) ? R.id.choose_dialog_two : R.id.choose_dialog_first).performClick();
            assertTrue(waitFor(() -> sex.equals(u.get("sex").getAsString())));

            // The referrer can only be set while it is empty, so that row is tested only then.
            if (u.get("agent").getAsString().isEmpty()) {
                d = clickRow(persional, 7);
                ((EditText) d.findViewById(R.id.inputdialog_edittext)).setText("A1001");
                d.findViewById(R.id.inputdialog_ok).performClick();
                assertTrue(waitFor(() -> "A1001".equals(u.get("agent").getAsString())));
            }
            // a wrong old password is refused; the right one changes the stored md5
            d = clickRow(persional, 3);
            ((EditText) d.findViewById(R.id.updatepassword_dialog_edittext)).setText("000000");
            ((EditText) d.findViewById(R.id.updatepassword_dialog_edittext2)).setText("1234567");
            d.findViewById(R.id.updatepassword_dialog_ok).performClick();
            // The refusal toast is read right away, with no wait.
            assertEquals("旧密码不正确", toast());
            ((EditText) d.findViewById(R.id.updatepassword_dialog_edittext)).setText("123456");
            d.findViewById(R.id.updatepassword_dialog_ok).performClick();
            // The store keeps passwords as md5, so the new password 1234567 must show up as its
            // md5.
            assertTrue(waitFor(() -> Store.md5("1234567").equals(u.get("pwd").getAsString())));
            // then the app asks to log in again
            assertTrue(waitFor(() -> MyApplication.getInstance().getCurrentUser() == null));
            // After a password change the next screen started is the login screen.
            assertTrue(follow(persional) instanceof UserLoginActivity);

        } finally {
            // Puts back the md5 of 123456 even when an assertion failed, because the other tests
            // log in with that password.
            u.addProperty("pwd", Store.md5("123456"));
        }
    }

    @Test
    public void logOutThenCloseAnotherAccount() {
        MainActivity main = login("test", "123456");
        // Logging out clears the current user and the saved name at once; both are checked without
        // waiting.
        openProfile(main).findViewById(R.id.persional_exit_login).performClick();
        assertNull(MyApplication.getInstance().getCurrentUser());
        assertEquals("", PreferencesHelper.getInstance().getUser()[0]);
        main.findViewById(R.id.my_user_head_image).performClick();
        assertTrue(follow(main) instanceof UserLoginActivity);

        // A copy of the test user with a new id, a name made from newId, and a mobile built from
        // that name. For example, name u42 gives mobile 1394200.
        JsonObject other = user("test").deepCopy();
        String name = "u" + server.store.newId();
        other.addProperty("id", server.store.newId());
        other.addProperty("name", name);
        other.addProperty("mobile", "139" + name.substring(1) + "00");
        server.store.list("users").add(other);
        Activity persional = openProfile(login(name, "123456"));
        clickRow(persional, 6);
        // Closing the account asks for confirmation in an AlertDialog, and its positive button
        // confirms.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> MyApplication.getInstance().getCurrentUser() == null));
        assertNull(user(name));
        // No session may still map to the closed account's record.
        assertFalse(server.store.sessions.containsValue(other));
    }

    @Test
    public void galleryPickNeedsNoCameraPermission() {
        Activity persional = openProfile(login("test", "123456"));
        // Even with the camera permission denied, choosing the gallery must still start the pick.
        shadowOf(persional.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        persional.findViewById(R.id.persion_user_head_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_dialog_two).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(persional).getNextStartedActivityForResult().intent.getAction());
    }
}
