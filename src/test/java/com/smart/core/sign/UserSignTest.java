/*
 * Signs in as user 1 from the Me page, then checks the button, the month calendar and the server's
 * sign list. The sign count is read from the store first, since earlier runs may already hold
 * entries. One sign-in adds exactly one entry, and a second attempt through doSign is refused with
 * a toast and adds nothing.
 */
package com.smart.core.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.smart.core.creditshop.CreditShopTest;
import com.smart.core.tools.DateUtil;
import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;

import org.junit.Test;

/** Me → 签到: sign in today, the month's calendar marks it, a second sign-in the same day is refused. */
public class UserSignTest extends AppTestBase {

    @Test
    public void signTodayOnce() {
        // The signs object holds one array per user key, and a missing key counts as zero.
        int signs = server.store.seedObject("credit").getAsJsonObject("signs").has("1")
                ? server.store.seedObject("credit").getAsJsonObject("signs").getAsJsonArray("1").size() : 0;
        UserSignActivity sign = (UserSignActivity) CreditShopTest.openFromMe(R.id.my_sign);
        assertTrue(sign.show.getText().toString().contains("年"));
        assertTrue(sign.sign_bt.isEnabled());
        sign.sign_bt.performClick();
        assertTrue(waitFor(() -> "已签到".equals(sign.sign_bt.getText().toString())));
        assertFalse(sign.sign_bt.isEnabled());
        assertEquals(signs + 1, server.store.seedObject("credit").getAsJsonObject("signs").getAsJsonArray("1").size());

        // 再次打开：本月签到记录里有今天，按钮已锁；再签一次服务器拒绝
        UserSignActivity again = (UserSignActivity) CreditShopTest.openFromMe(R.id.my_sign);
        // signedDays is keyed by today's date in the same format DateUtil.getDateTime produces.
        assertTrue(waitFor(() -> Boolean.TRUE.equals(again.signedDays.get(DateUtil.getDateTime()))));
        assertFalse(again.sign_bt.isEnabled());
        // doSign is called directly because the disabled button would not accept a click.
        UserSignActivity.doSign(again);
        assertTrue(waitFor(() -> CreditShopTest.toast().contains("今天已经签到过了")));
        assertEquals(signs + 1, server.store.seedObject("credit").getAsJsonObject("signs").getAsJsonArray("1").size());
    }
}
