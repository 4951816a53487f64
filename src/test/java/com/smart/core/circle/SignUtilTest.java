/*
 * Checks that SignUtil.putSignedParams and ApiSigner.signRequest both store md5 of the time
 * followed by MyApplication's apitoken under the key, plus the time itself; for time "42" and
 * token "tok" the value is md5("42tok"). signRequest also returns the current user's sid, here
 * "s1".
 */
package com.smart.core.circle;

import static org.junit.Assert.assertEquals;

import com.smart.core.cmsdata.model.v1_1.User;
import com.smart.core.creditshop.ApiSigner;
import com.smart.core.tools.StringUtil;
import com.smart.daozheng.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SignUtilTest {

    @Test
    public void bothSignersPutMd5OfTimeAndTokenAndTheTime() {
        MyApplication.getInstance().setApitoken("tok");
        HashMap<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder("1700000000"), params, "apitoken", "time", "1700000000");
        assertEquals(StringUtil.md5("1700000000tok"), params.get("apitoken"));
        assertEquals("1700000000", params.get("time"));

        User.UserInfo user = new User.UserInfo();
        user.setSid("s1");
        MyApplication.getInstance().setCurrentUser(user);
        HashMap<String, Object> body = new HashMap<>();
        assertEquals("s1", ApiSigner.signRequest(new StringBuilder("42"), body, "apitoken", "time", "42"));
        assertEquals(StringUtil.md5("42tok"), body.get("apitoken"));
        assertEquals("42", body.get("time"));
    }
}
