/*
 * Exercises account creation and the pages around it, reading the stub server's store to confirm
 * what was saved. Registration asks the server for an SMS code. A wrong code must be refused with
 * a toast while the form stays open, and the right code must create a user. The other tests check
 * that forgot password opens the sendpwd page, and that each link in the privacy guide shows its
 * text in the protocol dialog.
 */
package com.smart.daozheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.daozheng.R;
import com.smart.stubserver.AccountRoutes;
import com.smart.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Register with a phone and an SMS code, forgot password, privacy guide and user agreement. */
public class UserRegisteActivityTest extends AccountTestBase {

    /**
     * Fills an edit text of the given activity by view id.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerWithSmsCodeWrongCodeRefused() {
        MainActivity main = main();
        main.findViewById(R.id.my_user_head_image).performClick();
        Activity login = follow(main);
        login.findViewById(R.id.registe).performClick();
        Activity reg = follow(login);
        assertTrue(reg instanceof UserRegisteActivity);

        // A fresh store id makes the name and phone unique for each run. For example, id 42 gives
        // r42 and 13700000042, an eleven-digit number.
        int n = server.store.newId();
        String name = "r" + n;
        String phone = "137" + String.format("%08d", n);
        type(reg, R.id.registe_username, name);
        type(reg, R.id.registe_password, "abc123");
        type(reg, R.id.registe_password_again, "abc123");
        type(reg, R.id.registe_phone, phone);
        TextView send = reg.findViewById(R.id.get_verification_code);
        send.performClick();
        // The code is ready once the server holds one for this phone and the send button is
        // disabled for its countdown.
        assertTrue(waitFor(() -> AccountRoutes.smsCode(phone) != null && !send.isEnabled()));
        assertTrue(send.getText().toString().endsWith("秒后可重新发送"));

        String code = AccountRoutes.smsCode(phone);
        // The wrong code is chosen so it can never equal the real one: 111111 if the real code is
        // 000000, otherwise 000000.
        type(reg, R.id.verification_code, code.equals("000000") ? "111111" : "000000");
        reg.findViewById(R.id.registe_now).performClick();
        assertTrue(waitFor(() -> "验证码错误".equals(toast())));
        assertFalse(reg.isFinishing());

        type(reg, R.id.verification_code, code);
        reg.findViewById(R.id.registe_now).performClick();
        assertTrue(waitFor(reg::isFinishing));
        // The newest user record is the one just registered. It stores the MD5 of the password,
        // not the password itself.
        assertEquals(Store.md5("abc123"), server.store.list("users").get(server.store.list("users").size() - 1)
                .getAsJsonObject().get("pwd").getAsString());
        assertEquals(phone, server.store.list("users").get(server.store.list("users").size() - 1)
                .getAsJsonObject().get("mobile").getAsString());
    }

    @Test
    public void forgotPasswordOpensThePage() {
        MainActivity main = main();
        main.findViewById(R.id.my_user_head_image).performClick();
        Activity login = follow(main);
        login.findViewById(R.id.find_password).performClick();
        // The intent is consumed here and then used directly to build the page activity, so the
        // test does not rely on the follow helper.
        android.content.Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ShowWapActivity.class.getName(), next.getComponent().getClassName());
        WapOpinion page = (WapOpinion) next.getSerializableExtra("send_object");
        assertTrue(page.getWapUrl().endsWith("/wap/sendpwd.php"));
        assertNotNull(Robolectric.buildActivity(ShowWapActivity.class, next).setup().get());
    }

    @Test
    public void privacyGuideShowsAgreementAndPolicy() {
        MainActivity main = main();
        main.findViewById(R.id.my_secret).performClick();
        Activity about = follow(main);
        TextView links = about.findViewById(R.id.serect);
        // The spans are taken in text order, with the agreement link first and the privacy link
        // second, matching the expected array.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        String[] expected = {server.store.seedObject("app").get("agreement").getAsString(),
                server.store.seedObject("app").get("privacy").getAsString()};
        for (int i = 0; i < 2; i++) {
            // The first line of each seeded text serves as its title, which must appear in the
            // HTML loaded into the dialog's WebView.
            String title = expected[i].split("\n")[0];
            spans[i].onClick(links);
            assertTrue(waitFor(() -> {
                Fragment f = ((FragmentActivity) about).getSupportFragmentManager().findFragmentByTag("ProtocolDialog");
                // Every step is null-checked, because while waiting the fragment may not be added
                // yet or its dialog not yet created.
                WebView web = f == null || ((DialogFragment) f).getDialog() == null ? null
                        : ((DialogFragment) f).getDialog().findViewById(R.id.text_protocol);
                return web != null && shadowOf(web).getLastLoadDataWithBaseURL() != null
                        && shadowOf(web).getLastLoadDataWithBaseURL().data.contains(title);
            }));
            ((DialogFragment) ((FragmentActivity) about).getSupportFragmentManager().findFragmentByTag("ProtocolDialog")).dismiss();
            // Lets the dismissal finish before the loop continues.
            waitFor(() -> true);
        }
    }
}
