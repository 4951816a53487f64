package com.smart.daozheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.smart.core.tools.PreferencesHelper;
import com.smart.daozheng.app.MyApplication;

import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class NewsJobsTest extends AppTestBase {

    /** The program's start: the splash screen (agreeing to the privacy terms on a first run) opens MainActivity. */
    static MainActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null || agree(splash));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return (MainActivity) follow(splash);
    }

    private static boolean agree(SplashActivity splash) {
        for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                View agree = ((DialogFragment) f).getDialog().findViewById(R.id.make_sure);
                if (agree != null) {
                    return agree.performClick();
                }
            }
        }
        return false;
    }

    /** Clicks the first clickable view holding the shown text (a list row, a button). */
    static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertTrue("no " + text + " in " + texts(a.getWindow().getDecorView()), v != null);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Scrolls the lists on screen down until the text shows. */
    static boolean scrollTo(Activity a, String text) {
        for (int i = 0; i < 40 && !shows(a, text); i++) {
            scroll(a.getWindow().getDecorView());
            long until = System.currentTimeMillis() + 200;
            waitFor(() -> System.currentTimeMillis() > until);
        }
        return shows(a, text);
    }

    private static void scroll(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            view.scrollBy(0, 300);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** What the web engine does when the article body is shown: calls the page's WebViewClient.onPageFinished. */
    static void pageFinished(View view) {
        if (view instanceof WebView) {
            shadowOf((WebView) view).getWebViewClient().onPageFinished((WebView) view, null);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pageFinished(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    /** Logs the test user in as the app does at start (saved name and password, MainActivity's auto login). */
    static MainActivity launchLoggedIn() {
        PreferencesHelper.getInstance().saveUser("test", "123456", "1", "", "");
        MainActivity main = launch();
        assertTrue(waitFor(() -> MyApplication.getInstance().getCurrentUser() != null));
        return main;
    }

    @After
    public void logOut() {
        // runs what the clicks posted (butterknife's debouncer enables clicks again in a post)
        waitFor(() -> true);
        PreferencesHelper.getInstance().saveUser("", "", "", "", "");
        MyApplication.getInstance().setCurrentUser(null);
    }

    @Test
    public void browseColumnsAndHomeFeedThenReadAnArticle() {
        MainActivity main = launch();
        assertTrue(texts(main.getWindow().getDecorView()).toString(), waitFor(() -> shows(main, "回看：全民健身运动会开幕式")) && scrollTo(main, "全县秋粮收购工作有序推进"));
        // 栏目：服务器的顶级栏目都成了标签
        assertTrue(texts(main.getWindow().getDecorView()).containsAll(Arrays.asList("推荐", "本地", "视频", "政务", "活动", "网站")));
        int hits = server.store.find("news", 1002).get("hits").getAsInt();
        click(main, "全县秋粮收购工作有序推进");
        Activity detail = follow(main);
        assertTrue(detail instanceof NewsDetailActivity);
        assertTrue(waitFor(() -> texts(detail.getWindow().getDecorView()).toString().contains("全县秋粮收购工作有序推进")));
        assertEquals(hits + 1, server.store.find("news", 1002).get("hits").getAsInt());
    }

    @Test
    public void loggedOutUserIsSentToLoginToLike() {
        MainActivity main = launch();
        assertTrue(waitFor(() -> shows(main, "回看：全民健身运动会开幕式")) && scrollTo(main, "全县秋粮收购工作有序推进"));
        click(main, "全县秋粮收购工作有序推进");
        Activity detail = follow(main);
        assertTrue(waitFor(() -> shows(detail, "全县秋粮收购工作有序推进")));
        detail.findViewById(R.id.news_digg).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentLikeAndCollectAnArticle() {
        MainActivity main = launchLoggedIn();
        assertTrue(waitFor(() -> shows(main, "回看：全民健身运动会开幕式")) && scrollTo(main, "全县秋粮收购工作有序推进"));
        JsonObject news = server.store.find("news", 1002);
        int diggs = news.get("diggs").getAsInt();
        int favs = news.get("fav").getAsInt();
        click(main, "全县秋粮收购工作有序推进");
        NewsDetailActivity detail = (NewsDetailActivity) follow(main);
        assertTrue(waitFor(() -> shows(detail, "全县秋粮收购工作有序推进")));
        View digg = detail.findViewById(R.id.news_digg);
        View fav = detail.findViewById(R.id.news_fav);
        // a tap is ignored until the user's like state has arrived too (it comes in its own call)
        long settled = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > settled);
        digg.performClick();
        assertTrue(waitFor(digg::isSelected));
        fav.performClick();
        assertTrue(waitFor(fav::isSelected));
        assertEquals(diggs + 1, news.get("diggs").getAsInt());
        assertEquals(favs + 1, news.get("fav").getAsInt());

        detail.findViewById(R.id.tv_comment).performClick();
        waitFor(() -> false);
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("comment");
        ((EditText) dialog.getDialog().findViewById(R.id.dialog_comment_content)).setText("长街宴一定要去");
        dialog.getDialog().findViewById(R.id.dialog_comment_send).performClick();
        assertTrue(waitFor(() -> server.store.list("comments").toString().contains("长街宴一定要去")));

        // 重新打开：点赞、收藏状态来自服务器，评论在列表里
        detail.finish();
        click(main, "全县秋粮收购工作有序推进");
        NewsDetailActivity again = (NewsDetailActivity) follow(main);
        assertTrue(waitFor(() -> shows(again, "全县秋粮收购工作有序推进")));
        pageFinished(again.getWindow().getDecorView());
        assertTrue(waitFor(() -> scrollTo(again, "长街宴一定要去")));
        assertTrue(again.findViewById(R.id.news_digg).isSelected() && again.findViewById(R.id.news_fav).isSelected());
        // 取消点赞
        again.findViewById(R.id.news_digg).performClick();
        assertTrue(waitFor(() -> !again.findViewById(R.id.news_digg).isSelected()));
        assertEquals(diggs, news.get("diggs").getAsInt());
    }

    @Test
    public void searchShowsHotWordsResultsAndKeepsHistory() {
        MainActivity main = launch();
        main.findViewById(R.id.right_topimg).performClick();
        // 热词：服务器按热度排的词
        assertTrue(waitFor(() -> shows(main, "乡村振兴") && shows(main, "疫苗接种")));
        ((EditText) main.findViewById(R.id.top_search)).setText("视频");
        main.findViewById(R.id.mian_search).performClick();
        assertTrue(waitFor(() -> shows(main, "视频：航拍新县城") && shows(main, "视频：非遗传承人的一天")));
        assertTrue(PreferencesHelper.getInstance().getSearch().contains("视频"));
    }
}
