/*
 * Runs the volunteer (XWM) centre through its screens against the server whose JSON store each
 * test reads back. The flows cover the home and news, columns in the news tab bar, sign-ups,
 * videos and lives, a service request with a voice note and a map point, volunteer registration,
 * and taking, finishing and rating an order. Each test logs in through login and finds list rows
 * with row or clickRow. Started activities are followed with follow, and toasts are read through
 * toast. Counts are taken from the store before an action, so each check holds whatever earlier
 * tests added.
 */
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

/** The volunteer centre against the server stand-in. */
public class XWMJobsTest extends AppTestBase {

    @Before
    public void token() {
        // the application's own token load first, then the token as SplashActivity stores it
        waitFor(() -> MyApplication.getInstance().getApitoken() != null && MyApplication.getInstance().getApitoken().length() > 0);
        MyApplication.getInstance().setApitoken(server.store.apiToken);
    }

    /** Logs in through UserLoginActivity as the app does. */
    private void login(String name) {
        // A fresh login screen is built each time. The wait on getCurrentUser marks the login as
        // finished.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        assertTrue(waitFor(() -> MyApplication.getInstance().getCurrentUser() != null));
    }

    /** The text of the last toast (ToastHelper shows its own view). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // Returns null before any toast has been shown; otherwise it reads the text of toast_msg.
        return t == null ? null : ((android.widget.TextView) t.getView().findViewById(R.id.toast_msg)).getText().toString();
    }

    private JsonObject news(int id) {
        // Returns the live object in the store, so counters read from it later reflect the app's
        // requests. Returns null when no news item has that id.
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
        // Measuring unspecified and laying out 20000 px tall makes the recycler create every row
        // of what has loaded, so rows far down are found too. A null recycler gives null, which
        // lets callers poll inside waitFor.
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(title)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    // The XWM home (nav tabs, module grid, news) and an article with comment, like and collect
    @Test
    public void homeAndArticle() {
        login("test");
        Activity home = Robolectric.buildActivity(XWMHomeActivity.class).setup().get();
        XWMHomeActivity h = (XWMHomeActivity) home;
        // Once the navigation answer is in, the pager holds three pages, and tab 1 is titled 志愿活动.
        assertTrue(waitFor(() -> h.mViewPager.getAdapter() != null && h.mViewPager.getAdapter().getCount() == 3));
        assertEquals("志愿活动", h.mSlidingTab.getTitleView(1).getText().toString());
        RecyclerView rv = home.findViewById(R.id.recycle);
        assertTrue(waitFor(() -> row(rv, "理论宣讲小分队走进田间地头") != null));
        assertTrue(texts(rv).contains("我要求助"));
        // "more" pages on after the last item shown
        XWMHomeFragment index = (XWMHomeFragment) h.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof XWMHomeFragment).findFirst().get();
        // The row is absent before loadMoreNews and present after it, so it belongs to the next
        // page.
        assertTrue(row(rv, "农家书屋开展读书月活动") == null);
        index.loadMoreNews();
        assertTrue(waitFor(() -> row(rv, "农家书屋开展读书月活动") != null));

        JsonObject n = news(2001);
        int hits = n.get("hits").getAsInt();
        int diggs = n.get("diggs").getAsInt();
        // Opening the detail from the list is what adds the hit on the server, which is checked
        // right after follow.
        row(rv, "理论宣讲小分队走进田间地头").performClick();
        Activity detail = follow(home);
        assertTrue(detail instanceof XWMNewsDetailActivity);
        assertEquals(hits + 1, n.get("hits").getAsInt());
        assertTrue(waitFor(() -> texts(detail.getWindow().getDecorView()).contains("理论宣讲小分队走进田间地头")));
        // a tap is ignored until the user's like state has arrived too (it comes in its own call)
        long settled = System.currentTimeMillis() + 3000;
        // waitFor serves here only to let three seconds pass; its result is not used.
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
        // comments is the live array. The newest comment is last, and the object kept here is used
        // after deletion to check it has left the array.
        com.google.gson.JsonArray comments = server.store.seedObject("xwm").getAsJsonArray("comments");
        JsonObject mine = comments.get(comments.size() - 1).getAsJsonObject();
        assertEquals(words, mine.get("content").getAsString());
        // the like and the comment are in the user's records (Me's lists), as XWM content (typeid 59)
        JsonObject user = server.store.find("users", 1);
        assertTrue(com.smart.stubserver.AccountRoutes.has(server.store, user, "digg", 59, 2001));
        assertTrue(com.smart.stubserver.AccountRoutes.has(server.store, user, "comment", 59, 2001));

        // opened again: the own comment on top, the older ones after "more", and the own one deleted
        row(rv, "理论宣讲小分队走进田间地头").performClick();
        XWMNewsDetailActivity again = (XWMNewsDetailActivity) follow(home);
        assertTrue(waitFor(() -> texts(again.getWindow().getDecorView()).contains("理论宣讲小分队走进田间地头")));
        // Comments load once the page body finishes, so every WebView under mRvComment gets
        // onPageFinished by hand.
        pageFinished(again.mRvComment);
        assertTrue(waitFor(() -> row(again.mRvComment, words) != null));
        // The user's own comment is on the first page and the oldest seeded comment is not;
        // onLoadMoreRequested brings the next page.
        assertTrue(row(again.mRvComment, "第一条评论") == null);
        again.onLoadMoreRequested();
        assertTrue(waitFor(() -> row(again.mRvComment, "第一条评论") != null));
        // A comment from another user hides its delete button.
        assertEquals(android.view.View.GONE, row(again.mRvComment, "讲得生动").findViewById(R.id.tv_delete).getVisibility());
        // another's comment liked once
        row(again.mRvComment, "讲得生动").findViewById(R.id.tv_like_count).performClick();
        assertTrue(toast(), waitFor(() -> "1".equals(((android.widget.TextView) row(again.mRvComment, "讲得生动").findViewById(R.id.tv_like_count)).getText().toString())));
        // Entry 2 of the comments array is the one liked here, and its counter goes to 1.
        assertEquals(1, comments.get(2).getAsJsonObject().get("diggs").getAsInt());
        row(again.mRvComment, words).findViewById(R.id.tv_delete).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> row(again.mRvComment, words) == null));
        // contains compares JSON content, so no equal entry may be left in the array.
        assertTrue(!comments.contains(mine));
        assertTrue(!com.smart.stubserver.AccountRoutes.has(server.store, user, "comment", 59, 2001));
    }

    /** What the web engine does when the body is shown: the page's WebViewClient.onPageFinished (comments load then). */
    static void pageFinished(android.view.View view) {
        // Reaches WebViews anywhere in the tree and ignores other views. The URL passed to
        // onPageFinished is null.
        if (view instanceof android.webkit.WebView) {
            shadowOf((android.webkit.WebView) view).getWebViewClient().onPageFinished((android.webkit.WebView) view, null);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                pageFinished(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    // From the app's start: the style-6 column of the news tab bar is the XWM fragment, a banner and a grid of its sub-columns
    @Test
    public void fromTheNewsTab() {
        com.smart.daozheng.activity.MainActivity main = launchMain();
        // The news tab bar is the MyColFragment among MainActivity's fragments. Its fragments list
        // gains an XWMFragment once the columns have arrived.
        com.smart.daozheng.fragment.MyColFragment cols = (com.smart.daozheng.fragment.MyColFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.smart.daozheng.fragment.MyColFragment).findFirst().orElse(null);
        assertTrue(waitFor(() -> cols.fragments.stream().anyMatch(f -> f instanceof XWMFragment)));
        // The tab index comes from the fragment's place in the list, so the title, the click and
        // the pager item are all checked at that same index. The click goes to the title's parent,
        // the tab container.
        int tab = cols.fragments.indexOf(cols.fragments.stream().filter(f -> f instanceof XWMFragment).findFirst().get());
        assertEquals("文明实践", cols.mSlidingTab.getTitleView(tab).getText().toString());
        ((android.view.View) cols.mSlidingTab.getTitleView(tab).getParent()).performClick();
        assertEquals(tab, cols.mViewPager.getCurrentItem());
        // its banner and sub-column grid; a sub-column opens with its news
        assertTrue(waitFor(() -> cols.fragments.get(tab).getView() != null && texts(cols.fragments.get(tab).getView()).contains("理论宣讲小分队走进田间地头")));
        // clickRow returns false until the grid row exists. Here the banner text has already been
        // seen, so the grid is expected to be present.
        assertTrue(clickRow(cols.fragments.get(tab).getView(), "移风易俗"));
        Activity column = follow(main);
        assertTrue(waitFor(() -> clickRow(column.getWindow().getDecorView(), "村规民约倡导婚事新办")));
        assertTrue(follow(column) instanceof XWMNewsDetailActivity);
    }

    // A style-7 column without a banner in the news tab bar shows its grid of sub-columns too
    @Test
    public void columnWithoutBanner() {
        // Column 7 is changed in the store before MainActivity starts, so the tab bar is built
        // from the new style and banner flag and holds an XWMCountryFragment.
        JsonObject col = server.store.find("columns", 7);
        col.addProperty("style", 7);
        col.addProperty("hasbanner", 0);
        com.smart.daozheng.activity.MainActivity main = launchMain();
        com.smart.daozheng.fragment.MyColFragment cols = (com.smart.daozheng.fragment.MyColFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.smart.daozheng.fragment.MyColFragment).findFirst().orElse(null);
        assertTrue(waitFor(() -> cols.fragments.stream().anyMatch(f -> f instanceof XWMCountryFragment)));
        int tab = cols.fragments.indexOf(cols.fragments.stream().filter(f -> f instanceof XWMCountryFragment).findFirst().get());
        ((android.view.View) cols.mSlidingTab.getTitleView(tab).getParent()).performClick();
        assertTrue(waitFor(() -> clickRow(cols.fragments.get(tab).getView(), "移风易俗")));
    }

    /** The XWM home with its news list loaded. */
    private XWMHomeActivity home(String title) {
        XWMHomeActivity home = Robolectric.buildActivity(XWMHomeActivity.class).setup().get();
        // row returns null while the recycler is missing or still empty, so the wait covers both
        // cases.
        assertTrue(waitFor(() -> row(home.findViewById(R.id.recycle), title) != null));
        return home;
    }

    // Sign up for an activity from the XWM home (twice is refused), then its navigation screen
    @Test
    public void signUpAndNavigate() {
        String title = "招募：敬老院周末陪伴志愿者";
        XWMHomeActivity home = home(title);
        row(home.findViewById(R.id.recycle), title).performClick();
        RecruitInfoActivity recruit = (RecruitInfoActivity) follow(home);
        assertTrue(waitFor(() -> recruit.recruit_signups.getText().length() > 0));
        // Before login, recruit_up only shows a toast and sends nothing.
        recruit.findViewById(R.id.recruit_up).performClick();
        assertEquals("登录后才能报名", toast());

        login("test");
        // The sign-up count is read from the store so the check is relative to whatever earlier
        // tests added.
        int before = server.store.seedObject("xwm").getAsJsonArray("signups").size();
        recruit.findViewById(R.id.recruit_up).performClick();
        assertTrue(waitFor(() -> "报名成功".equals(toast())));
        assertEquals(before + 1, server.store.seedObject("xwm").getAsJsonArray("signups").size());
        assertTrue(waitFor(() -> recruit.recruit_signups.getText().toString().equals("已报名:1人")));
        // A second sign-up is refused by the server, and the count stays at before + 1.
        recruit.findViewById(R.id.recruit_up).performClick();
        assertTrue(waitFor(() -> "您已报名该活动".equals(toast())));
        assertEquals(before + 1, server.store.seedObject("xwm").getAsJsonArray("signups").size());

        // live_share opens BDNaviGuideActivity, whose screen shows the destination's latitude and
        // longitude.
        recruit.findViewById(R.id.live_share).performClick();
        Activity navi = follow(recruit);
        assertTrue(navi instanceof BDNaviGuideActivity);
        assertTrue(texts(navi.getWindow().getDecorView()).contains("目的地  纬度：30.67  经度：104.06"));
    }

    // A video (collect), a live (comment listed, then deleted) and a link page, each from the XWM home list
    @Test
    public void videoLiveAndLink() {
        login("test");
        XWMHomeActivity home = home("志愿服务宣传片");
        RecyclerView rv = home.findViewById(R.id.recycle);
        JsonObject video = news(1996);
        // fav is the video's collect counter in the store, read before the tap.
        int favs = video.get("fav").getAsInt();
        row(rv, "志愿服务宣传片").performClick();
        XWMVodDetailActivity vod = (XWMVodDetailActivity) follow(home);
        assertTrue(waitFor(() -> texts(vod.getWindow().getDecorView()).contains("志愿服务宣传片")));
        // a tap is ignored until the user's collect state has arrived too (it comes in its own call)
        long settled = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > settled);
        vod.findViewById(R.id.news_fav).performClick();
        assertTrue(waitFor(() -> favs + 1 == video.get("fav").getAsInt()));
        assertTrue(com.smart.stubserver.AccountRoutes.has(server.store, server.store.find("users", 1), "fav", 59, 1996));

        row(rv, "志愿服务启动仪式直播").performClick();
        XWMLiveActivity live = (XWMLiveActivity) follow(home);
        assertTrue(waitFor(() -> "志愿服务启动仪式直播".equals(live.live_title.getText().toString())));
        String words = "直播真精彩 " + System.nanoTime();
        // Tapping the edit text opens the comment dialog. Idling the main looper commits the
        // dialog fragment so it can be found by tag.
        live.live_comment_edittext.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) live.getSupportFragmentManager().findFragmentByTag("comment")).getDialog();
        ((EditText) dialog.findViewById(R.id.dialog_comment_content)).setText(words);
        dialog.findViewById(R.id.dialog_comment_send).performClick();
        assertTrue(waitFor(() -> "评论成功，请等待审核".equals(toast())));
        XWMLiveCommentFragment comments = (XWMLiveCommentFragment) live.getSupportFragmentManager().findFragmentById(R.id.live_commentlayout);
        // loadData is called by hand to reload the comment list after posting.
        comments.loadData();
        RecyclerView list = comments.getView().findViewById(R.id.recycle);
        assertTrue(waitFor(() -> row(list, words) != null));
        row(list, words).findViewById(R.id.tv_delete).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> row(list, words) == null));
        assertTrue(!server.store.seedObject("xwm").getAsJsonArray("comments").toString().contains(words));

        row(rv, "文明实践中心地图").performClick();
        XWMShowWapActivity wap = (XWMShowWapActivity) follow(home);
        // The WebView is added to mViewParent at runtime. The wait holds until one exists and its
        // last loaded URL is the link page's.
        assertTrue(waitFor(() -> wap.mViewParent.getChildCount() > 0
                && "http://www.media-portal.example/map".equals(shadowOf((android.webkit.WebView) wap.mViewParent.getChildAt(0)).getLastLoadedUrl())));
    }

    // A service request from the home grid's "我要求助": a voice note recorded and uploaded, a place picked on the map
    @Test
    public void requestAService() throws Exception {
        // Both permissions are granted up front so that recording and writing the file are not
        // held up by a permission request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("test");
        XWMHomeActivity home = home("理论宣讲小分队走进田间地头");
        assertTrue(clickRow(home.findViewById(R.id.recycle), "我要求助"));
        XWMSpeakActivity speak = (XWMSpeakActivity) follow(home);
        speak.volunteer_name.setText("测试用户");
        speak.volunteer_phone.setText("13800000000");
        speak.speak_context.setText("水管漏水需要帮忙");
        // the type picker opens once the service types have arrived; its first item is taken
        assertTrue(waitFor(() -> {
            // Clicking before the service types arrive shows nothing, so each try clicks again and
            // commits pending transactions before looking for the picker.
            speak.volunteer_service.performClick();
            speak.getSupportFragmentManager().executePendingTransactions();
            return speak.getSupportFragmentManager().findFragmentByTag("XWMDialog1Fragment") != null;
        }));
        ((DialogFragment) speak.getSupportFragmentManager().findFragmentByTag("XWMDialog1Fragment")).getDialog().findViewById(R.id.url_ok).performClick();
        // url_ok takes the picker's first item.
        assertEquals("助老服务", speak.volunteer_service.getText().toString());

        // held for three seconds: what the recorder wrote to its file is uploaded with the request
        speak.mEmTvBtn.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A press, three seconds of main-looper time, then a release stamped at 3000 ms, so the
        // label shows the held time as 3''.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        speak.mEmTvBtn.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 3000, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("3''", speak.ieaTvVoicetime1.getText().toString());
        byte[] voice = "#!AMR\n voice".getBytes("UTF-8");
        // Known bytes overwrite the recorder's first file, so the upload can be compared byte for
        // byte.
        java.nio.file.Files.write(java.nio.file.Paths.get(speak.recordFiles.get(0)), voice);

        // the map is moved to the place and confirmed; the stand-in geocoder finds no address, so it is typed
        speak.locate.performClick();
        // The request intent is kept because the map's result is handed back to it by hand below.
        android.content.Intent mapIntent = shadowOf(speak).peekNextStartedActivityForResult().intent;
        BDMapActivity map = (BDMapActivity) follow(speak);
        // Moving the map's centre sets the point. The confirmed result carries 30.68, 104.05,
        // which the created request is checked against.
        map.mMapView.getMap().setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.newMapStatus(
                new com.baidu.mapapi.map.MapStatus.Builder().target(new com.baidu.mapapi.model.LatLng(30.68, 104.05)).zoom(15).build()));
        map.iv_map_sure.performClick();
        // Delivers the map's result code and intent to speak, as the system would when the map
        // screen finishes.
        shadowOf(speak).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        speak.volunteer_addr.setText("城关镇北街社区12号");

        speak.volunteer_signup.performClick();
        assertTrue(waitFor(() -> "提交成功".equals(toast())));
        // A successful submit finishes the screen.
        assertTrue(speak.isFinishing());
        com.google.gson.JsonArray services = server.store.seedObject("xwm").getAsJsonArray("services");
        JsonObject created = services.get(services.size() - 1).getAsJsonObject();
        assertEquals("城关镇北街社区12号", created.get("address").getAsString());
        assertEquals("助老服务", created.get("type").getAsString());
        assertEquals(30.68, created.get("latitude").getAsDouble(), 1e-6);
        assertEquals(104.05, created.get("longitude").getAsDouble(), 1e-6);
        String file = created.get("voicefile").getAsString();
        // The stored file name is the part of voicefile after the last '/', and the bytes saved
        // under it must equal those written above.
        assertTrue(java.util.Arrays.equals(voice, server.store.uploads.get(file.substring(file.lastIndexOf('/') + 1))));

        // listed in my requests; its detail plays the uploaded note (3 s long to the player)
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(file),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        // The media info registered above gives the uploaded file a 3000 ms duration, which the
        // detail shows as 3''.
        XWMRequestDetailActivity detail = detailFrom("XWMMyApplyFragment", "地    址：城关镇北街社区12号");
        assertTrue(waitFor(() -> texts(detail.getWindow().getDecorView()).contains("水管漏水需要帮忙")));
        assertEquals("3''", detail.ieaTvVoicetime1.getText().toString());

        // a volunteer plays the note and takes the order: the screen's redraw lets the playing player go
        java.util.List<android.media.MediaPlayer> players = new java.util.ArrayList<>();
        // Every MediaPlayer created from here on is kept, so the first one's state can be checked
        // after the order is taken.
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The current user is cleared first so that login's wait sees the new user arrive, instead
        // of passing at once on the old one.
        MyApplication.getInstance().setCurrentUser(null);
        login("volunteer");
        XWMHomeActivity home2 = home("理论宣讲小分队走进田间地头");
        home2.findViewById(R.id.home_order).performClick();
        Activity orders = follow(home2);
        assertTrue(waitFor(() -> clickRow(orders.getWindow().getDecorView(), "地    址：城关镇北街社区12号")));
        XWMOrderTakingActivity taking = (XWMOrderTakingActivity) follow(orders);
        assertTrue(waitFor(() -> "3''".equals(taking.ieaTvVoicetime1.getText().toString())));
        // Starts playing the note before the order is taken.
        taking.ieaIvVoiceLine.performClick();
        taking.volunteerSignup.performClick();
        assertTrue(waitFor(() -> "接单成功".equals(toast())));
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener(null);
        // END is the state after release(), so the playing player was released when the screen
        // redrew.
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    /** Clicks the row of a RecyclerView that shows the text, under root. */
    private static boolean clickRow(android.view.View root, String text) {
        // Depth-first: nested views are tried before root itself, and the first row showing the
        // text is clicked. Returns whether a click happened, so callers can poll it inside
        // waitFor.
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

    // From the main screen's 志愿服务 module (type 2, style 6) to the XWM home, whose grid registers a
    // volunteer; a volunteer's profile and a phone edit
    @Test
    public void registerAndProfile() {
        // The registration is checked later on user 3, the account this login is expected to be.
        login("resident");
        Activity home = openModule(launchMain(), "志愿服务");
        assertTrue(home instanceof XWMHomeActivity);
        assertTrue(waitFor(() -> clickRow(home.findViewById(R.id.recycle), "志愿者注册")));
        XWMVolunteerActivity reg = (XWMVolunteerActivity) follow(home);
        assertTrue(waitFor(() -> texts(reg.findViewById(R.id.volunteer_type).getRootView()).contains("环境保护")));
        reg.volunteer_name.setText("李四");
        reg.volunteer_peopleid.setText("510000199202020000");
        reg.volunteer_phone.setText("13800000009");
        reg.volunteer_addr.setText("河西乡柳湾村");
        reg.volunteer_political.setText("群众");
        reg.volunteer_qualifications.setText("本科");
        reg.volunteer_job.setText("在职");
        // the organization list opens once its answer has come
        assertTrue(waitFor(() -> {
            // The organization picker appears only after its list has come, so each try clicks and
            // idles the looper before checking.
            reg.volunteer_organization.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return reg.getSupportFragmentManager().findFragmentByTag("XWMDialog1Fragment") != null;
        }));
        Dialog orgs = ((DialogFragment) reg.getSupportFragmentManager().findFragmentByTag("XWMDialog1Fragment")).getDialog();
        orgs.findViewById(R.id.url_ok).performClick();
        assertEquals("县志愿者协会", reg.volunteer_organization.getText().toString());
        // Submitting before a service type is chosen is refused on the device with a toast.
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
        // orgid and servicetypes are stored as strings: the first organization and the chosen type
        // arrive as 1 and 3.
        assertEquals("1", v.get("orgid").getAsString());
        assertEquals("3", v.get("servicetypes").getAsString());

        // the profile of the seed volunteer, and its phone changed
        MyApplication.getInstance().setCurrentUser(null);
        login("volunteer");
        com.smart.daozheng.activity.VolunteerInfoActivity info =
                Robolectric.buildActivity(com.smart.daozheng.activity.VolunteerInfoActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(info.getWindow().getDecorView()).contains("县志愿者协会")));
        // The seed volunteer's service types are shown joined by a comma.
        assertTrue(texts(info.getWindow().getDecorView()).contains("助老服务,环境保护"));
        info.findViewById(R.id.volunteer_phone).performClick();
        Dialog edit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.inputdialog_edittext)).setText("13811112222");
        edit.findViewById(R.id.inputdialog_ok).performClick();
        assertTrue(waitFor(() -> "修改成功".equals(toast())));
        // The seed volunteer is the first entry of volunteers, and its phone is changed in place.
        assertEquals("13811112222", server.store.seedObject("xwm").getAsJsonArray("volunteers").get(0).getAsJsonObject().get("phone").getAsString());
    }

    // A picker of the volunteer form, open while the screen turns, is shown again
    @Test
    public void pickerAfterRotation() {
        login("resident");
        org.robolectric.android.controller.ActivityController<XWMVolunteerActivity> reg = Robolectric.buildActivity(XWMVolunteerActivity.class).setup();
        // Opens the political-status picker and idles the looper so its dialog fragment is added
        // before the activity is recreated.
        reg.get().volunteer_political.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // recreate() destroys and rebuilds the activity; the restored fragment must show its
        // dialog again.
        reg.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((DialogFragment) reg.get().getSupportFragmentManager().findFragmentByTag("XWMDialogFragment")).getDialog().isShowing());
    }

    // A volunteer takes an open service request from the XWM home's order button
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
        // services[0] is the open request shown first. Its status becomes 1 when taken, 2 when
        // finished and 3 when rated.
        JsonObject order = server.store.seedObject("xwm").getAsJsonArray("services").get(0).getAsJsonObject();
        taking.volunteerSignup.performClick();
        assertTrue(waitFor(() -> "接单成功".equals(toast())));
        assertEquals(1, order.get("status").getAsInt());
        assertEquals("志愿者小张", order.get("volunteer").getAsString());
        // Taking the same order a second time is refused by the server.
        taking.volunteerSignup.performClick();
        assertTrue(waitFor(() -> "该需求已被接单".equals(toast())));

        // The volunteer finishes it from my services, the requester rates it from my requests
        XWMRequestDetailActivity done = detailFrom("XWMMyServiceFragment");
        assertTrue(waitFor(() -> "已接单".equals(done.requestDetailState.getText().toString())));
        done.volunteerSignup.performClick();
        assertTrue(waitFor(() -> "完成".equals(toast())));
        assertEquals(2, order.get("status").getAsInt());

        MyApplication.getInstance().setCurrentUser(null);
        login("test");
        XWMRequestDetailActivity rate = detailFrom("XWMMyApplyFragment");
        assertTrue(waitFor(() -> "已完成".equals(rate.requestDetailState.getText().toString())));
        // On a finished request, volunteerSignup opens the score dialog.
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
        // Defaults to the row of the seeded request.
        return detailFrom(fragment, "地    址：城关镇西街社区");
    }

    private XWMRequestDetailActivity detailFrom(String fragment, String row) {
        // The extras give an empty title, 0, the name of the list fragment to show, and 1.
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), XWMTypeActivity.class);
        intent.putExtra("send_title", "");
        intent.putExtra("send_int", 0);
        intent.putExtra("send_fragmenttype", fragment);
        intent.putExtra("send_int_string", 1);
        Activity list = Robolectric.buildActivity(XWMTypeActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> clickRow(list.getWindow().getDecorView(), row)));
        return (XWMRequestDetailActivity) follow(list);
    }
}
