package com.smart.core.xwmcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.UserLoginActivity;
import com.smart.daozheng.app.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs N1–N8: the volunteer centre against the server stand-in. */
public class XWMJobsTest extends AppTestBase {

    @Before
    public void token() {
        // the application's own token load first, then the token as SplashActivity stores it
        waitFor(() -> MyApplication.getInstance().getApitoken() != null && MyApplication.getInstance().getApitoken().length() > 0);
        MyApplication.getInstance().setApitoken(server.store.apiToken);
    }

    /** Logs in through UserLoginActivity as the app does. */
    private void login(String name) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        assertTrue(waitFor(() -> MyApplication.getInstance().getCurrentUser() != null));
    }

    /** The text of the last toast (ToastHelper shows its own view). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((android.widget.TextView) t.getView().findViewById(R.id.toast_msg)).getText().toString();
    }

    private JsonObject news(int id) {
        for (Object o : server.store.seedObject("xwm").getAsJsonArray("news")) {
            if (((JsonObject) o).get("id").getAsInt() == id) {
                return (JsonObject) o;
            }
        }
        return null;
    }

    /** The row of the recycler whose texts contain the title. */
    private static android.view.View row(RecyclerView rv, String title) {
        if (rv == null) {
            return null;
        }
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(title)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    // N1 + N2: the XWM home (nav tabs, module grid, news) and an article with comment, like and collect
    @Test
    public void homeAndArticle() {
        login("test");
        Activity home = Robolectric.buildActivity(XWMHomeActivity.class).setup().get();
        XWMHomeActivity h = (XWMHomeActivity) home;
        assertTrue(waitFor(() -> h.mViewPager.getAdapter() != null && h.mViewPager.getAdapter().getCount() == 3));
        assertEquals("志愿活动", h.mSlidingTab.getTitleView(1).getText().toString());
        RecyclerView rv = home.findViewById(R.id.recycle);
        assertTrue(waitFor(() -> row(rv, "理论宣讲小分队走进田间地头") != null));
        assertTrue(texts(rv).contains("我要求助"));

        JsonObject n = news(2001);
        int hits = n.get("hits").getAsInt();
        int diggs = n.get("diggs").getAsInt();
        row(rv, "理论宣讲小分队走进田间地头").performClick();
        Activity detail = follow(home);
        assertTrue(detail instanceof XWMNewsDetailActivity);
        assertEquals(hits + 1, n.get("hits").getAsInt());
        assertTrue(waitFor(() -> texts(detail.getWindow().getDecorView()).contains("理论宣讲小分队走进田间地头")));
        // a tap is ignored until the user's like state has arrived too (it comes in its own call)
        long settled = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > settled);

        detail.findViewById(R.id.news_digg).performClick();
        assertTrue(waitFor(() -> diggs + 1 == n.get("diggs").getAsInt()));

        String words = "讲得好 " + System.nanoTime();
        detail.findViewById(R.id.tv_comment).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) ((XWMNewsDetailActivity) detail).getSupportFragmentManager().findFragmentByTag("comment")).getDialog();
        ((EditText) dialog.findViewById(R.id.dialog_comment_content)).setText(words);
        dialog.findViewById(R.id.dialog_comment_send).performClick();
        assertTrue(waitFor(() -> "评论成功，请等待审核".equals(toast())));
        com.google.gson.JsonArray comments = server.store.seedObject("xwm").getAsJsonArray("comments");
        assertEquals(words, comments.get(comments.size() - 1).getAsJsonObject().get("content").getAsString());
    }

    /** The XWM home with its news list loaded. */
    private XWMHomeActivity home(String title) {
        XWMHomeActivity home = Robolectric.buildActivity(XWMHomeActivity.class).setup().get();
        assertTrue(waitFor(() -> row(home.findViewById(R.id.recycle), title) != null));
        return home;
    }

    // N3: sign up for an activity from the XWM home (twice is refused), then its navigation screen
    @Test
    public void signUpAndNavigate() {
        String title = "招募：敬老院周末陪伴志愿者";
        XWMHomeActivity home = home(title);
        row(home.findViewById(R.id.recycle), title).performClick();
        RecruitInfoActivity recruit = (RecruitInfoActivity) follow(home);
        assertTrue(waitFor(() -> recruit.recruit_signups.getText().length() > 0));
        recruit.findViewById(R.id.recruit_up).performClick();
        assertEquals("登录后才能报名", toast());

        login("test");
        int before = server.store.seedObject("xwm").getAsJsonArray("signups").size();
        recruit.findViewById(R.id.recruit_up).performClick();
        assertTrue(waitFor(() -> "报名成功".equals(toast())));
        assertEquals(before + 1, server.store.seedObject("xwm").getAsJsonArray("signups").size());
        assertTrue(waitFor(() -> recruit.recruit_signups.getText().toString().equals("已报名:1人")));
        recruit.findViewById(R.id.recruit_up).performClick();
        assertTrue(waitFor(() -> "您已报名该活动".equals(toast())));
        assertEquals(before + 1, server.store.seedObject("xwm").getAsJsonArray("signups").size());

        recruit.findViewById(R.id.live_share).performClick();
        Activity navi = follow(recruit);
        assertTrue(navi instanceof BDNaviGuideActivity);
        assertTrue(texts(navi.getWindow().getDecorView()).contains("目的地  纬度：30.67  经度：104.06"));
    }

    /** Clicks the row of a RecyclerView that shows the text, under root. */
    private static boolean clickRow(android.view.View root, String text) {
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (clickRow(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        android.view.View r = root instanceof RecyclerView ? row((RecyclerView) root, text) : null;
        if (r != null) {
            r.performClick();
        }
        return r != null;
    }

    // N5 + N6: register as a volunteer from the XWM home grid; a volunteer's profile and a phone edit
    @Test
    public void registerAndProfile() {
        login("resident");
        XWMHomeActivity home = home("理论宣讲小分队走进田间地头");
        assertTrue(clickRow(home.findViewById(R.id.recycle), "志愿者注册"));
        XWMVolunteerActivity reg = (XWMVolunteerActivity) follow(home);
        assertTrue(waitFor(() -> texts(reg.findViewById(R.id.volunteer_type).getRootView()).contains("环境保护")));
        reg.volunteer_name.setText("李四");
        reg.volunteer_peopleid.setText("510000199202020000");
        reg.volunteer_phone.setText("13800000009");
        reg.volunteer_addr.setText("河西乡柳湾村");
        reg.volunteer_political.setText("群众");
        reg.volunteer_qualifications.setText("本科");
        reg.volunteer_job.setText("在职");
        reg.volunteer_organization.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog orgs = ((DialogFragment) reg.getSupportFragmentManager().findFragmentByTag("XWMDialog1Fragment")).getDialog();
        orgs.findViewById(R.id.url_ok).performClick();
        assertEquals("县志愿者协会", reg.volunteer_organization.getText().toString());
        reg.volunteer_signup.performClick();
        assertEquals("请选择服务类型", toast());
        assertTrue(clickRow(reg.getWindow().getDecorView(), "环境保护"));
        reg.volunteer_signup.performClick();
        assertTrue(waitFor(() -> "报名成功".equals(toast())));
        JsonObject user = server.store.find("users", 3);
        assertEquals(2, user.get("groupid").getAsInt());
        com.google.gson.JsonArray vs = server.store.seedObject("xwm").getAsJsonArray("volunteers");
        JsonObject v = vs.get(vs.size() - 1).getAsJsonObject();
        assertEquals("李四", v.get("name").getAsString());
        assertEquals("1", v.get("orgid").getAsString());
        assertEquals("3", v.get("servicetypes").getAsString());

        // the profile of the seed volunteer, and its phone changed
        MyApplication.getInstance().setCurrentUser(null);
        login("volunteer");
        com.smart.daozheng.activity.VolunteerInfoActivity info =
                Robolectric.buildActivity(com.smart.daozheng.activity.VolunteerInfoActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(info.getWindow().getDecorView()).contains("县志愿者协会")));
        assertTrue(texts(info.getWindow().getDecorView()).contains("助老服务,环境保护"));
        info.findViewById(R.id.volunteer_phone).performClick();
        Dialog edit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.inputdialog_edittext)).setText("13811112222");
        edit.findViewById(R.id.inputdialog_ok).performClick();
        assertTrue(waitFor(() -> "修改成功".equals(toast())));
        assertEquals("13811112222", server.store.seedObject("xwm").getAsJsonArray("volunteers").get(0).getAsJsonObject().get("phone").getAsString());
    }

    // N7 + N8: a volunteer takes an open service request from the XWM home's order button
    @Test
    public void volunteerTakesAnOrder() {
        login("volunteer");
        XWMHomeActivity home = home("理论宣讲小分队走进田间地头");
        home.findViewById(R.id.home_order).performClick();
        Activity orders = follow(home);
        assertTrue(orders instanceof XWMOrderActivity);
        assertTrue(waitFor(() -> clickRow(orders.getWindow().getDecorView(), "地    址：城关镇西街社区")));
        XWMOrderTakingActivity taking = (XWMOrderTakingActivity) follow(orders);
        assertTrue(waitFor(() -> texts(taking.getWindow().getDecorView()).contains("家中老人需要陪同就医")));
        JsonObject order = server.store.seedObject("xwm").getAsJsonArray("services").get(0).getAsJsonObject();
        taking.volunteerSignup.performClick();
        assertTrue(waitFor(() -> "接单成功".equals(toast())));
        assertEquals(1, order.get("status").getAsInt());
        assertEquals("志愿者小张", order.get("volunteer").getAsString());
        taking.volunteerSignup.performClick();
        assertTrue(waitFor(() -> "该需求已被接单".equals(toast())));

        // N8: the volunteer finishes it from my services, the requester rates it from my requests
        XWMRequestDetailActivity done = detailFrom("XWMMyServiceFragment");
        assertTrue(waitFor(() -> "已接单".equals(done.requestDetailState.getText().toString())));
        done.volunteerSignup.performClick();
        assertTrue(waitFor(() -> "完成".equals(toast())));
        assertEquals(2, order.get("status").getAsInt());

        MyApplication.getInstance().setCurrentUser(null);
        login("test");
        XWMRequestDetailActivity rate = detailFrom("XWMMyApplyFragment");
        assertTrue(waitFor(() -> "已完成".equals(rate.requestDetailState.getText().toString())));
        rate.volunteerSignup.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog score = ((DialogFragment) rate.getSupportFragmentManager().findFragmentByTag("XWMScoreDialogFragment")).getDialog();
        ((EditText) score.findViewById(R.id.et_score)).setText("很及时");
        score.findViewById(R.id.url_ok).performClick();
        assertTrue(waitFor(() -> "评价成功".equals(toast())));
        assertEquals(3, order.get("status").getAsInt());
        assertEquals("很及时", order.get("resultcontent").getAsString());
    }

    /** XWMTypeActivity with the named list, as the Me page opens it, and the detail of the first request in it. */
    private XWMRequestDetailActivity detailFrom(String fragment) {
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), XWMTypeActivity.class);
        intent.putExtra("send_title", "");
        intent.putExtra("send_int", 0);
        intent.putExtra("send_fragmenttype", fragment);
        intent.putExtra("send_int_string", 1);
        Activity list = Robolectric.buildActivity(XWMTypeActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> clickRow(list.getWindow().getDecorView(), "地    址：城关镇西街社区")));
        return (XWMRequestDetailActivity) follow(list);
    }
}
