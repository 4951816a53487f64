package com.smart.daozheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.smart.core.mycolinfo.bean.ChannelManage;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.tools.PreferencesHelper;
import com.smart.daozheng.app.MyApplication;
import com.smart.daozheng.fragment.LivelistFragment;
import com.smart.daozheng.fragment.MyColFragment;
import com.smart.stubserver.Store;

import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsJobsTest extends AppTestBase {

    /** The program's start: the splash screen (agreeing to the privacy terms on a first run) opens MainActivity. */
    static MainActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first wait ends as soon as the agree button is clicked, before MainActivity is
        // started, so the second wait is needed for the start itself.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null || agree(splash));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return (MainActivity) follow(splash);
    }

    /**
     * Returns performClick's result, which is true only when a listener handled the click; false
     * when no dialog holding make_sure is shown.
     */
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
        click(a.getWindow().getDecorView(), text);
    }

    /**
     * Unlike LifeActivityTest's version, a missing text fails the test here, and the message lists
     * every shown text to help find the cause.
     */
    static void click(View root, String text) {
        View v = find(root, text);
        assertTrue("no " + text + " in " + texts(root), v != null);
        // Climbs to the nearest ancestor that has a click listener, such as a list row holding the
        // title.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the whole text exactly, without trimming.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // the last one shown: a list row rather than the banner above it
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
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
        // At most 100 rounds; each scrolls every shown list 300 px, then waits about 200 ms of
        // wall time through waitFor so the looper runs and the next page can load.
        for (int i = 0; i < 100 && !shows(a, text); i++) {
            scroll(a.getWindow().getDecorView());
            long until = System.currentTimeMillis() + 200;
            waitFor(() -> System.currentTimeMillis() > until);
        }
        return shows(a, text);
    }

    private static void scroll(View view) {
        // A RecyclerView that is not shown is a ViewGroup, so the else branch searches inside it;
        // a shown one is scrolled, and its children are not searched.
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
            // The URL passed is null; the page clients reached this way get no address.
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
        // Saves the test account as the stored login, so MainActivity's start logs in with it.
        PreferencesHelper.getInstance().saveUser("test", "123456", "1", "", "");
        MainActivity main = launch();
        assertTrue(waitFor(() -> MyApplication.getInstance().getCurrentUser() != null));
        return main;
    }

    @After
    public void logOut() {
        // runs what the clicks posted (butterknife's debouncer enables clicks again in a post)
        waitFor(() -> true);
        // Clears both the stored login and the in-memory user; launchLoggedIn sets up the first,
        // and the app's auto login the second.
        PreferencesHelper.getInstance().saveUser("", "", "", "", "");
        MyApplication.getInstance().setCurrentUser(null);
    }

    @Test
    public void browseColumnsAndHomeFeedThenReadAnArticle() {
        MainActivity main = launch();
        // The failure message is the screen's text dump, so a missing feed item shows what was
        // there instead.
        assertTrue(texts(main.getWindow().getDecorView()).toString(), waitFor(() -> shows(main, "回看：全民健身运动会开幕式")) && scrollTo(main, "全县秋粮收购工作有序推进"));
        // 栏目：服务器的顶级栏目都成了标签
        assertTrue(texts(main.getWindow().getDecorView()).containsAll(Arrays.asList("推荐", "本地", "视频", "政务", "活动", "网站")));
        // Read before opening, because opening the detail is expected to raise the server's hit
        // count by one.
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
        // getNextStartedActivity shows that the like tap started the login screen instead of
        // liking.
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
        // the test user's seed records may already hold this collect: a tap turns it the other way
        boolean faved = fav.isSelected();
        fav.performClick();
        assertTrue(waitFor(() -> fav.isSelected() != faved));
        // news is the store's live object, so it already holds the server's new counts; for
        // example faved true and 3 favs must leave 2.
        assertEquals(diggs + 1, news.get("diggs").getAsInt());
        assertEquals(favs + (faved ? -1 : 1), news.get("fav").getAsInt());

        detail.findViewById(R.id.tv_comment).performClick();
        // The condition never holds, so this waits the full 20 s, running the looper so the
        // comment dialog is shown before it is looked up.
        waitFor(() -> false);
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("comment");
        ((EditText) dialog.getDialog().findViewById(R.id.dialog_comment_content)).setText("长街宴一定要去");
        dialog.getDialog().findViewById(R.id.dialog_comment_send).performClick();
        assertTrue(waitFor(() -> server.store.list("comments").toString().contains("长街宴一定要去")));
        // 都记入用户的"我的"列表
        assertTrue(server.store.list("records").toString().contains("长街宴一定要去"));

        // 重新打开：点赞、收藏状态来自服务器，评论在列表里
        detail.finish();
        click(main, "全县秋粮收购工作有序推进");
        NewsDetailActivity again = (NewsDetailActivity) follow(main);
        assertTrue(waitFor(() -> shows(again, "全县秋粮收购工作有序推进")));
        // Robolectric's WebView never calls its client's onPageFinished, so it is called by hand
        // before scrolling to the comments.
        pageFinished(again.getWindow().getDecorView());
        assertTrue(scrollTo(again, "长街宴一定要去"));
        assertTrue(again.findViewById(R.id.news_digg).isSelected() && again.findViewById(R.id.news_fav).isSelected() != faved);
        // 取消点赞
        again.findViewById(R.id.news_digg).performClick();
        assertTrue(waitFor(() -> !again.findViewById(R.id.news_digg).isSelected()));
        // Undoing the like brings the count back to the value read before the first tap.
        assertEquals(diggs, news.get("diggs").getAsInt());
    }

    @Test
    public void searchShowsHotWordsResultsAndKeepsHistory() {
        MainActivity main = launch();
        // right_topimg opens the search view with its hot words.
        main.findViewById(R.id.right_topimg).performClick();
        // 热词：服务器按热度排的词
        assertTrue(waitFor(() -> shows(main, "乡村振兴") && shows(main, "疫苗接种")));
        // 第一次搜索：结果页的列表在回答到来之前已建好（回答不会落空而报错）
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            ((EditText) main.findViewById(R.id.top_search)).setText("视频");
            main.findViewById(R.id.mian_search).performClick();
            assertTrue(waitFor(() -> shows(main, "视频：航拍新县城") && shows(main, "视频：非遗传承人的一天")));
            assertTrue(errors.toString(), errors.isEmpty());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        // The search word is kept in the saved search history.
        assertTrue(PreferencesHelper.getInstance().getSearch().contains("视频"));
        // 更多：第一页之后的结果滚动时接着来
        ((EditText) main.findViewById(R.id.top_search)).setText("：");
        main.findViewById(R.id.mian_search).performClick();
        assertTrue(waitFor(() -> shows(main, "回看：全民健身运动会开幕式")));
        assertTrue(scrollTo(main, "图集：初冬的茶山"));
    }

    @Test
    public void openVideoAudioAtlasSpecialAndWebItemsFromTheFeed() {
        MainActivity main = launchLoggedIn();
        assertTrue(waitFor(() -> shows(main, "回看：全民健身运动会开幕式")));
        // 首页"专题"模块（横排的末尾）：专题列表，点开一个
        RecyclerView modules = main.findViewById(R.id.news_center);
        // Scrolls the module bar far right, then steps back 50 px at a time, at most 100 steps,
        // until "专题" shows.
        modules.scrollBy(10000, 0);
        for (int i = 0; i < 100 && !shows(main, "专题"); i++) {
            modules.scrollBy(-50, 0);
        }
        click(main, "专题");
        Activity specials = follow(main);
        assertTrue(waitFor(() -> shows(specials, "乡村振兴在行动") && shows(specials, "非遗在身边")));
        click(specials, "非遗在身边");
        Activity one = follow(specials);
        assertTrue(waitFor(() -> shows(one, "视频：非遗传承人的一天") && !shows(one, "玉溪镇举办农民丰收节")));
        // 网页：要登录的页带上用户的 sid，其它的不带
        Activity web = open(main, "政务公开：县人民政府工作报告");
        // This page gets no sid, so the URL is the item's address alone.
        assertEquals("http://www.media-portal.example/Show/news?infoid=1013", urlOf(web));
        // 音频、视频：详情来自服务器
        Activity audio = open(main, "音频：早间新闻播报");
        assertTrue(audio instanceof AudioDetailActivity);
        assertTrue(waitFor(() -> shows(audio, "音频：早间新闻播报")));
        Activity vod = open(main, "视频：航拍新县城");
        assertTrue(vod instanceof VodDetailActivity);
        assertTrue(waitFor(() -> shows(vod, "视频：航拍新县城")));
        // 专题：专题里的资讯
        Activity special = open(main, "专题：乡村振兴在行动");
        assertTrue(special instanceof TypeinforActivity);
        assertTrue(waitFor(() -> shows(special, "玉溪镇举办农民丰收节") && shows(special, "三江镇完成农村公路提质改造")));
        web = open(main, "网上办事大厅使用指南");
        // This item needs login, so the current user's sid is appended to the query.
        assertEquals("http://www.media-portal.example/Show/news?infoid=1004&sid=" + MyApplication.getInstance().getCurrentUser().getSid(), urlOf(web));
        // 图集：每张图的说明和页码
        Activity atlas = open(main, "图集：初冬的茶山");
        assertTrue(atlas instanceof NewsScanPicActivity);
        // "1/3" is the atlas's page counter for the first of three pictures.
        assertTrue(waitFor(() -> shows(atlas, "1/3")));
    }

    /**
     * Scrolls the feed to the title, clicks it and returns the started activity; the title is the
     * failure message of both checks.
     */
    private static Activity open(MainActivity main, String title) {
        assertTrue(title, scrollTo(main, title));
        click(main, title);
        Activity next = follow(main);
        assertTrue(title, next != null);
        return next;
    }

    private static String urlOf(Activity web) {
        assertTrue(web instanceof ShowWapActivity);
        // Takes the first WebView in the tree and asks its shadow for the last URL it loaded.
        return shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    /**
     * Depth-first and includes the root itself; unlike the text search it ignores visibility.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T v = find(((ViewGroup) view).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void replyToACommentLikeAndDeleteTheReply() {
        MainActivity main = launchLoggedIn();
        // the list's row, below the banner's
        assertTrue(waitFor(() -> shows(main, "回看：全民健身运动会开幕式")) && scrollTo(main, "全县秋粮收购工作有序推进"));
        // One more scroll round, and a waitFor that returns on its first idle round, let the list
        // settle before open scrolls to the next article.
        scroll(main.getWindow().getDecorView());
        waitFor(() -> true);
        NewsDetailActivity detail = (NewsDetailActivity) open(main, "县城新建三座口袋公园正式开放");
        assertTrue(waitFor(() -> shows(detail, "县城新建三座口袋公园正式开放")));
        pageFinished(detail.getWindow().getDecorView());
        assertTrue(scrollTo(detail, "公园环境很好，周末带孩子去了。"));
        click(detail, "公园环境很好，周末带孩子去了。");
        DialogFragment replies = waitForDialog(detail, "ReplyDialogFragment");
        assertTrue(waitFor(() -> texts(replies.getDialog().getWindow().getDecorView()).contains("同感！")));
        // 回复别人的回复
        rowOf(find(replies.getDialog().getWindow().getDecorView(), "同感！")).performClick();
        // The input dialog is a child of the reply dialog fragment, so it is looked up in that
        // fragment's child manager.
        DialogFragment toReply = waitForDialog(replies, "comment");
        ((EditText) toReply.getDialog().findViewById(R.id.dialog_comment_content)).setText("说得对");
        toReply.getDialog().findViewById(R.id.dialog_comment_send).performClick();
        assertTrue(waitFor(() -> server.store.list("replys").toString().contains("说得对")));
        replies.getView().findViewById(R.id.tv_comment).performClick();
        DialogFragment input = waitForDialog(replies, "comment");
        ((EditText) input.getDialog().findViewById(R.id.dialog_comment_content)).setText("我也去过");
        input.getDialog().findViewById(R.id.dialog_comment_send).performClick();
        assertTrue(waitFor(() -> server.store.list("replys").toString().contains("我也去过")));

        // 重新打开：自己的回复（回复别人的那条带着“//@小王:”）在列表里，点赞它，再删除它
        replies.getDialog().findViewById(R.id.icon_close).performClick();
        assertTrue(scrollTo(detail, "公园环境很好，周末带孩子去了。"));
        click(detail, "公园环境很好，周末带孩子去了。");
        DialogFragment again = waitForDialog(detail, "ReplyDialogFragment");
        View window = again.getDialog().getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(window).contains("我也去过") && texts(window).contains("说得对//@小王:同感！")));
        // Keeps the last reply in the store whose content matches; reply below is the effectively
        // final copy the lambdas need.
        JsonObject mine = null;
        for (JsonElement r : server.store.list("replys")) {
            if (r.getAsJsonObject().get("content").getAsString().equals("我也去过")) {
                mine = r.getAsJsonObject();
            }
        }
        JsonObject reply = mine;
        View row = rowOf(find(window, "我也去过"));
        row.findViewById(R.id.tv_like_count).performClick();
        // Passes once the server records one digger and the row's like count reads "1".
        assertTrue(waitFor(() -> reply.getAsJsonArray("diggers").size() == 1 && texts(rowOf(find(window, "我也去过"))).contains("1")));
        rowOf(find(window, "我也去过")).findViewById(R.id.tv_delete).performClick();
        // The delete asks for confirmation; its positive button sends the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> !texts(window).contains("我也去过")));
        // The removed object is the one captured above, so the check compares that very JSON
        // object against the store's list.
        assertTrue(!server.store.list("replys").contains(reply));
    }

    /** The list row holding the view. */
    static View rowOf(View view) {
        // Climbs until the parent is a RecyclerView; the view must sit inside one.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * A Fragment host is searched through its child manager and any other host through its
     * activity's support manager; the one-slot array carries the match out of the lambda.
     */
    static DialogFragment waitForDialog(Object host, String tag) {
        DialogFragment[] found = new DialogFragment[1];
        assertTrue(tag, waitFor(() -> {
            Fragment f = host instanceof Fragment ? ((Fragment) host).getChildFragmentManager().findFragmentByTag(tag)
                    : ((android.support.v4.app.FragmentActivity) host).getSupportFragmentManager().findFragmentByTag(tag);
            found[0] = (DialogFragment) f;
            // getDialog is non-null only once the fragment has built its dialog, so the caller can
            // use the dialog's views at once.
            return f != null && ((DialogFragment) f).getDialog() != null;
        }));
        return found[0];
    }

    @Test
    public void reorderedChannelsKeepTheirOrderWhenTheScreenIsRebuilt() {
        MainActivity main = launch();
        MyColFragment cols = columns(main);
        assertTrue(waitFor(() -> texts(cols.mSlidingTab).contains("网站")));
        cols.button_more_columns.performClick();
        DialogFragment dialog = waitForDialog(cols, "CHANNEL");
        GridView grid = (GridView) dialog.getDialog().findViewById(R.id.channel_my_grid);
        // Waits until every grid item is laid out and the grid has a height, so child positions
        // can be used as touch targets.
        assertTrue(waitFor(() -> grid.getChildCount() == grid.getAdapter().getCount() && grid.getHeight() > 0));
        List<String> order = texts(grid);
        // 长按最后一个栏目，拖到它前一个上，松手
        int from = order.size() - 1;
        View target = grid.getChildAt(from - 1);
        // The long click starts the drag; the move and up events at 5 px inside the target's
        // top-left corner drop it there.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(from), from, from);
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, target.getLeft() + 5, target.getTop() + 5, 0));
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, target.getLeft() + 5, target.getTop() + 5, 0));
        order.add(from - 1, order.remove(from));
        dialog.getDialog().findViewById(R.id.channel_close).performClick();
        assertTrue(waitFor(() -> texts(cols.mSlidingTab).equals(order)));
        // the rebuilt pages belong to the columns screen, not to the activity
        assertEquals(cols, ((FragmentStatePagerAdapter) cols.mViewPager.getAdapter()).getItem(0).getParentFragment());
        // the rebuilt pages load their columns as before
        assertTrue(waitFor(() -> texts(page(cols, "本地")).contains("专题：乡村振兴在行动")));

        // 重建界面：顺序从数据库来
        MainActivity again = launch();
        // A second launch builds a fresh MainActivity, so the tab order can come only from the
        // stored channels.
        assertTrue(waitFor(() -> texts(columns(again).mSlidingTab).equals(order)));
    }

    private static MyColFragment columns(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyColFragment) {
                return (MyColFragment) f;
            }
        }
        throw new AssertionError("no columns");
    }

    @Test
    public void columnPagesOfEachKindAndASubColumnList() {
        MainActivity main = launch();
        MyColFragment cols = columns(main);
        assertTrue(waitFor(() -> texts(cols.mSlidingTab).contains("政务")));
        // 资讯列表、活动、网站栏目：各页（选中时才加载）是服务器给的内容
        assertTrue(waitFor(() -> texts(page(cols, "本地")).contains("专题：乡村振兴在行动")));
        assertTrue(waitFor(() -> texts(page(cols, "活动")).contains("预告：新春长街宴")));
        // The web column's page loads the site root in its WebView.
        assertTrue(waitFor(() -> "http://www.media-portal.example/".equals(shadowOf(find(page(cols, "网站"), WebView.class)).getLastLoadedUrl())));
        // 政务：子栏目，点开一个是它自己的资讯
        assertTrue(waitFor(() -> texts(page(cols, "政务")).contains("乡镇动态")));
        click(page(cols, "政务"), "乡镇动态");
        Activity sub = follow(main);
        assertTrue(sub instanceof TypeinforActivity);
        assertTrue(waitFor(() -> shows(sub, "玉溪镇举办农民丰收节") && shows(sub, "三江镇完成农村公路提质改造")));
        // The sub-column list holds only its own news, not items from other columns.
        assertTrue(!shows(sub, "县医保局发布年度参保缴费通知"));
    }

    @Test
    public void reloadedColumnsFollowTheServerList() {
        MainActivity main = launch();
        MyColFragment cols = columns(main);
        assertTrue(waitFor(() -> texts(cols.mSlidingTab).contains("政务")));
        // 政务撤下后再加载：每页仍是自己标签的栏目
        server.store.list("columns").remove(server.store.find("columns", 4));
        cols.loadData();
        assertTrue(waitFor(() -> !texts(cols.mSlidingTab).contains("政务")));
        assertTrue(waitFor(() -> texts(page(cols, "活动")).contains("预告：新春长街宴")));
        // 只剩两个栏目、固定栏目数为 0（仍按上次的 3 个）
        for (int id : new int[] {3, 5, 6, 7}) {
            server.store.list("columns").remove(server.store.find("columns", id));
        }
        server.store.seedObject("app").addProperty("indexcolnum", 0);
        cols.loadData();
        assertTrue(waitFor(() -> texts(cols.mSlidingTab).equals(Arrays.asList("推荐", "本地")) && cols.mViewPager.isShown()));
        // 没有栏目：原有栏目和存下的频道都留着
        server.store.list("columns").remove(server.store.find("columns", 1));
        server.store.list("columns").remove(server.store.find("columns", 2));
        cols.loadData();
        assertTrue(waitFor(() -> texts(cols.mSlidingTab).equals(Arrays.asList("推荐", "本地")) && cols.mViewPager.isShown()));
        // The database still holds the two channels kept from the last non-empty load.
        assertEquals(2, ChannelManage.getManage(DBHelper.getInstance()).getUserChannel().size());
        // the stored channels outlive the test (the helper's database stays open): the next tests start without them
        ChannelManage.getManage(DBHelper.getInstance()).deleteAllChannel();
    }

    @Test
    public void liveListRefreshEndsWhenTheSubColumnsAreRefused() throws Exception {
        // There is no splash start in this test, so the token is set by hand from the server
        // store.
        MyApplication.getInstance().setApitoken(server.store.apiToken);
        // A bare FragmentActivity hosts the fragment alone, without the app's main screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LivelistFragment live = LivelistFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, live).commitNow();
        // Waits for the first load to finish before the route below is replaced.
        assertTrue(waitFor(() -> !live.mProgress.isShown()));
        int[] asked = {0};
        // From here on, every sub-column request is refused and counted.
        server.route("news/getsublmlist", r -> {
            asked[0]++;
            return Store.fail("栏目不存在");
        });
        // 下拉刷新
        SwipeRefreshLayout pull = live.mRefreshLayout;
        // A synthetic drag from y 10 to y 600 pulls far enough to start a refresh when it is
        // released.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 600, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(pull.isRefreshing());
        // the spinner circle's move into place ends (Robolectric never calls a view's onAnimationEnd)
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(pull.getChildAt(1));
        // The refresh must stop after exactly one refused request.
        assertTrue(waitFor(() -> asked[0] == 1 && !pull.isRefreshing()));
    }

    /** Selects the column's tab and gives its page. */
    private static View page(MyColFragment cols, String name) {
        // Selects the tab by its index in the strip, then returns the view of the fragment that
        // the adapter's getItem gives for that index.
        int i = texts(cols.mSlidingTab).indexOf(name);
        cols.mViewPager.setCurrentItem(i);
        return ((FragmentStatePagerAdapter) cols.mViewPager.getAdapter()).getItem(i).getView();
    }
}
