/*
 * Routes taps on news items, banners, saved items and column entries to the matching screen,
 * building each Intent with shared extra keys such as "send_int", "send_boolean" and
 * "send_object". The two show methods for news and saved items first post a click record to the
 * server, then switch on the item's ctype to choose a screen. Banner taps reuse the news path by
 * copying banner fields into a fresh news item. Column entries switch on their type, and then on
 * style or turn URL, to pick a list screen, a circle screen or a web page. The class also marks
 * list items as read from the local database and greys out the titles of rows already visited.
 */
package com.smart.core.xwmcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.smart.core.circle.CircleReplyActivity;
import com.smart.core.circle.SessionUtil;
import com.smart.core.circle.SignUtil;
import com.smart.core.circle2.Circle2Activity;
import com.smart.core.circle2.UserParamHelper;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.cmsdata.model.v1_1.CollectList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.daozheng.activity.LifeInfoActivity;
import com.smart.daozheng.activity.NewsScanPicActivity;
import com.smart.daozheng.activity.ShowWapActivity;
import com.smart.daozheng.activity.TypeinforActivity;
import com.smart.daozheng.adapter.section.HuoDongAdapter;
import com.smart.daozheng.adapter.section.LunYingAdapter;
import com.smart.daozheng.adapter.section.NewsLinerAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class XWMNewsUtil {
    /**
     * Passes the circle as a Serializable under "send_object" inside a separate Bundle, plus the
     * flag under "send_boolean", then starts the reply screen.
     */
    public static void GoCircleReplyActivity(Context paramContext, CircleItem.Circle paramCircle, boolean paramBoolean) {
        Intent localIntent = new Intent(paramContext, CircleReplyActivity.class);
        localIntent.putExtra("send_boolean", paramBoolean);
        Bundle localBundle = new Bundle();
        localBundle.putSerializable("send_object", paramCircle);
        localIntent.putExtras(localBundle);
        paramContext.startActivity(localIntent);
    }

    /**
     * Only "send_int" is set, so the target screen sees no "send_boolean" extra. The overload
     * below adds one.
     */
    public static void GoLifeActivity(Context paramContext, int paramInt) {
        Intent localIntent = new Intent();
        localIntent.setClass(paramContext, LifeInfoActivity.class);
        localIntent.putExtra("send_int", paramInt);
        paramContext.startActivity(localIntent);
    }

    public static void GoLifeActivity(Context paramContext, int paramInt, boolean paramBoolean) {
        Intent localIntent = new Intent();
        localIntent.setClass(paramContext, LifeInfoActivity.class);
        localIntent.putExtra("send_int", paramInt);
        localIntent.putExtra("send_boolean", paramBoolean);
        paramContext.startActivity(localIntent);
    }

    /**
     * A type of 1 opens the video detail screen and any other value opens the text detail screen.
     * Either way the saved item's target id, not its own id, goes under "send_int".
     */
    public static void GoNewInforActivity(Context paramContext, CollectList.Collect paramCollect, int paramInt, boolean paramBoolean) {
        Intent localIntent = new Intent();
        if (paramInt == 1) {
            localIntent.setClass(paramContext, XWMVodDetailActivity.class);
        } else {
            localIntent.setClass(paramContext, XWMNewsDetailActivity.class);
        }
        localIntent.putExtra("send_boolean", paramBoolean);
        localIntent.putExtra("send_int", paramCollect.getTargetid());
        paramContext.startActivity(localIntent);
    }

    /**
     * Same split as the saved-item version, but on the item's mtype and with its own id. No
     * "send_boolean" extra is set.
     */
    public static void GoNewInforActivity(Context paramContext, NewsInfoList.NewsInfo paramNewsInfo) {
        Intent localIntent = new Intent();
        if (paramNewsInfo.getMtype() == 1) {
            localIntent.setClass(paramContext, XWMVodDetailActivity.class);
        } else {
            localIntent.setClass(paramContext, XWMNewsDetailActivity.class);
        }
        localIntent.putExtra("send_int", paramNewsInfo.getId());
        paramContext.startActivity(localIntent);
    }

    /**
     * Always puts "type" as 0 next to the item id.
     */
    public static void GoRecruitInfoActivity(Context paramContext, NewsInfoList.NewsInfo paramNewsInfo) {
        Intent localIntent = new Intent();
        localIntent.setClass(paramContext, RecruitInfoActivity.class);
        localIntent.putExtra("send_int", paramNewsInfo.getId());
        localIntent.putExtra("type", 0);
        paramContext.startActivity(localIntent);
    }

    /**
     * An item with a null or empty image list only shows a short toast and does not navigate.
     * Otherwise the picture screen gets the item id.
     */
    public static void GoScanPictureActivity(Context paramContext, NewsInfoList.NewsInfo paramNewsInfo) {
        if ((paramNewsInfo.getImgs() == null) || (paramNewsInfo.getImgs().size() <= 0)) {
            ToastHelper.showToastShort("当前图集没有图片");
        } else {
            NewsScanPicActivity.startActivity(paramContext, paramNewsInfo.getId());
        }
    }

    /**
     * The first image, or "" when there are none, is passed as the page image. The turn URL is
     * passed in both URL slots of the WapOpinion.
     */
    public static void GoShowWapActivity(Context paramContext, NewsInfoList.NewsInfo paramNewsInfo, boolean paramBoolean1, boolean paramBoolean2) {
        String str = "";
        if ((paramNewsInfo.getImgs() != null) && (paramNewsInfo.getImgs().size() > 0)) {
            str = (String) paramNewsInfo.getImgs().get(0);
        }
        WapOpinion localWapOpinion = new WapOpinion(paramBoolean1, paramBoolean2, paramNewsInfo.getTurnurl(), paramNewsInfo.getTurnurl(), str, paramNewsInfo.getTitle(), paramNewsInfo.getId());
        Intent localIntent = new Intent();
        localIntent.setClass(paramContext, ShowWapActivity.class);
        localIntent.putExtra("send_object", localWapOpinion);
        paramContext.startActivity(localIntent);
    }

    public static void GoShowWapActivity(Context paramContext, WapOpinion paramWapOpinion) {
        Intent localIntent = new Intent();
        localIntent.setClass(paramContext, ShowWapActivity.class);
        localIntent.putExtra("send_object", paramWapOpinion);
        paramContext.startActivity(localIntent);
    }

    /**
     * Every argument is put straight into the intent. paramInt2 becomes "send_int_string", so
     * callers choose that value here.
     */
    public static void GoTypeinforActivity(Context paramContext, int paramInt1, String paramString1, String paramString2, int paramInt2) {
        Intent localIntent = new Intent();
        localIntent.setClass(paramContext, TypeinforActivity.class);
        localIntent.putExtra("send_title", paramString2);
        localIntent.putExtra("send_int", paramInt1);
        localIntent.putExtra("send_fragmenttype", paramString1);
        localIntent.putExtra("send_int_string", paramInt2);
        paramContext.startActivity(localIntent);
    }

    /**
     * The target column id is read from the item's turn URL. A non-numeric or null URL leaves it
     * at 0, because the NumberFormatException is swallowed. For example, "42" gives 42 and "abc"
     * gives 0. "send_int_string" is fixed at 1.
     */
    public static void GoTypeinforActivity(Context paramContext, NewsInfoList.NewsInfo paramNewsInfo, String paramString) {
        Intent localIntent = new Intent();
        localIntent.setClass(paramContext, TypeinforActivity.class);
        localIntent.putExtra("send_title", paramNewsInfo.getTitle());
        int id = 0;
        try {
            id = Integer.parseInt(paramNewsInfo.getTurnurl());
        } catch (NumberFormatException e) {
        }
        localIntent.putExtra("send_int", id);
        localIntent.putExtra("send_fragmenttype", paramString);
        localIntent.putExtra("send_int_string", 1);
        paramContext.startActivity(localIntent);
    }

    /**
     * "send_boolean" is always true on this path. The saved-item branch in showCollect builds the
     * same intent.
     */
    public static void GoXWMLiveActivity(Context paramContext, NewsInfoList.NewsInfo paramNewsInfo) {
        Intent localIntent = new Intent();
        localIntent.setClass(paramContext, XWMLiveActivity.class);
        localIntent.putExtra("send_int", paramNewsInfo.getId());
        localIntent.putExtra("send_boolean", true);
        paramContext.startActivity(localIntent);
    }

    /**
     * Unlike GoTypeinforActivity, "send_int_string" is always 1 here rather than taken from
     * paramInt2.
     */
    public static void GoXWMTypeActivity(Context paramContext, int paramInt1, String paramString1, String paramString2, int paramInt2) {
        Intent localIntent = new Intent();
        localIntent.setClass(paramContext, XWMTypeActivity.class);
        localIntent.putExtra("send_title", paramString2);
        localIntent.putExtra("send_int", paramInt1);
        localIntent.putExtra("send_fragmenttype", paramString1);
        localIntent.putExtra("send_int_string", 1);
        paramContext.startActivity(localIntent);
    }

    /**
     * Reached only from ctype 4 in showNewsContent. The first flag is true and the second false.
     * The second URL is a fixed link with the item id appended, while the first URL is the item's
     * own turn URL.
     */
    private static void GoXWMWapActivity(Context paramContext, NewsInfoList.NewsInfo paramNewsInfo) {
        String str = "";
        if ((paramNewsInfo.getImgs() != null) && (paramNewsInfo.getImgs().size() > 0)) {
            str = (String) paramNewsInfo.getImgs().get(0);
        }
        WapOpinion localWapOpinion = new WapOpinion(true, false, paramNewsInfo.getTurnurl(), "http://www.news-center.example/EraShow/get_link?infoid=" + paramNewsInfo.getId(), str, paramNewsInfo.getTitle(), paramNewsInfo.getId());
        Intent localIntent = new Intent();
        localIntent.setClass(paramContext, XWMShowWapActivity.class);
        localIntent.putExtra("send_object", localWapOpinion);
        paramContext.startActivity(localIntent);
    }

    /**
     * Posts a view record for the given id without waiting for the result. Signed params are built
     * from the current timestamp under "apitoken" and "time".
     */
    private static void SendClickHistory(int paramInt) {
        String str = DateUtil.getTempDate();
        HashMap<String, Object> localHashMap = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(str), localHashMap, "apitoken", "time", str);
        // The session id is added only when the helper puts the "id" param and returns a user. A
        // call with no user is still sent, just without "sid".
        if (UserParamHelper.putParamAndGetUser(paramInt, localHashMap, "id") != null) {
            SessionUtil.putSid(localHashMap, "sid");
        }
        // The request runs on the IO scheduler and reports back on the main thread. The result,
        // error and completion callbacks all do nothing, so a failed call has no visible effect.
        RetrofitHelper.getXWMAPI()
                .viewnews(localHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object paramAnonymousObject) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable paramAnonymousThrowable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /**
     * Returns the run of digits that follows the first ':' when the string contains "zone:".
     * Anything else returns 0.
     */
    private static int getIdByUrl(String paramString) {
        int n = 0;
        // Trace: "zone:123abc" gives index 4. The loop collects '1', '2' and '3', stops at 'a',
        // and returns 123. "zone:" collects nothing and returns 0.
        if ((!TextUtils.isEmpty(paramString)) && (paramString.contains("zone:"))) {
            int i = paramString.indexOf(":");
            String str1 = "";
            if (i >= 0) {
                // Each pass moves one character right. The loop stops at the end of the string or
                // at the first non-digit.
                for (;;) {
                    int k = i + 1;
                    i = k;
                    if (k >= paramString.length()) {
                        break;
                    }
                    i = k;
                    if (!Character.isDigit(paramString.charAt(k))) {
                        break;
                    }
                    str1 = str1 + paramString.charAt(k);
                }
            }
            if (!TextUtils.isEmpty(str1)) {
                n = Integer.parseInt(str1);
            }
        }
        return n;
    }

    /**
     * Mutates the given list in place and returns that same list. Each item's read flag is set
     * from a local database lookup by id, one query per item. An empty list is returned unchanged.
     */
    public static List<NewsInfoList.NewsInfo> isRead(List<NewsInfoList.NewsInfo> paramList) {
        for (int i = 0; i < paramList.size(); i++) {
            if (DBHelper.getInstance().isExistNews(paramList.get(i).getId())) {
                paramList.get(i).setReaded(true);
            } else {
                paramList.get(i).setReaded(false);
            }
        }
        return paramList;
    }

    /**
     * Returns -1 for any non-numeric input, including null, since Integer.parseInt throws
     * NumberFormatException for both.
     */
    public static int parseInt(String paramString) {
        try {
            int i = Integer.parseInt(paramString);
            return i;
        } catch (NumberFormatException localNumberFormatException) {
        }
        return -1;
    }

    /**
     * Copies the banner's type, id, images, mtype, title and turn URL into a new news item with
     * style 0. It then goes through showNewsContent, so banner taps are also recorded as clicks.
     */
    public static void showBannerContent(Context paramContext, BannerInfoList.BannerInfo paramBannerInfo) {
        NewsInfoList.NewsInfo localNewsInfo = new NewsInfoList.NewsInfo();
        localNewsInfo.setCtype(paramBannerInfo.getCtype());
        localNewsInfo.setId(paramBannerInfo.getId());
        localNewsInfo.setImgs(paramBannerInfo.getImgs());
        localNewsInfo.setMtype(paramBannerInfo.getMtype());
        localNewsInfo.setTitle(paramBannerInfo.getTitle());
        localNewsInfo.setTurnurl(paramBannerInfo.getTurnurl());
        localNewsInfo.setStyle(0);
        showNewsContent(paramContext, localNewsInfo);
    }

    /**
     * The click is recorded with the target id before the switch. An unknown ctype records the
     * click but opens nothing.
     */
    public static void showCollect(Context paramContext, CollectList.Collect paramCollect, int paramInt, boolean paramBoolean) {
        SendClickHistory(paramCollect.getTargetid());
        switch (paramCollect.getCtype()) {
            default:
                return;
            case 1:
                GoNewInforActivity(paramContext, paramCollect, paramInt, paramBoolean);
                return;
            case 2:
                Intent localIntent2 = new Intent();
                localIntent2.setClass(paramContext, RecruitInfoActivity.class);
                localIntent2.putExtra("send_int", paramCollect.getTargetid());
                localIntent2.putExtra("type", 0);
                paramContext.startActivity(localIntent2);
                return;
            case 3:
                Intent localIntent1 = new Intent();
                localIntent1.setClass(paramContext, XWMLiveActivity.class);
                localIntent1.putExtra("send_int", paramCollect.getTargetid());
                localIntent1.putExtra("send_boolean", true);
                paramContext.startActivity(localIntent1);
                return;
            // Case 4 has no return, so it falls out of the switch into the web page code below.
            // That code is reached only for ctype 4.
            case 4:
        }
        String str = "";
        if ((paramCollect.getTargetimgs() != null) && (paramCollect.getTargetimgs().size() > 0)) {
            str = (String) paramCollect.getTargetimgs().get(0);
        }
        // Unlike the news path, the first URL is empty here. Only the fixed link with the target
        // id is passed.
        WapOpinion localWapOpinion = new WapOpinion(true, false, "", "http://www.news-center.example/EraShow/get_link?infoid=" + paramCollect.getTargetid(), str, paramCollect.getTitle(), paramCollect.getTargetid());
        Intent localIntent3 = new Intent();
        localIntent3.setClass(paramContext, XWMShowWapActivity.class);
        localIntent3.putExtra("send_object", localWapOpinion);
        paramContext.startActivity(localIntent3);
    }

    /**
     * Type 0 opens the home list, using the "XWMFragment" variant when style is 6. Type 1 opens
     * the country list. Type 2 opens circle screens. Type 3 opens a web page. Any other type does
     * nothing.
     */
    public static void showLMActivity(Context paramContext, LmInforList.LmData paramLmInforList) {
        if (paramLmInforList.getType() != 0) {
            if (paramLmInforList.getType() != 1) {
                if (paramLmInforList.getType() != 2) {
                    if (paramLmInforList.getType() == 3) {
                        String str = "";
                        if ((paramLmInforList.getImg() != null) && (paramLmInforList.getImg().length() > 0)) {
                            str = paramLmInforList.getImg();
                        }
                        // The page gets -1 as its id, and the column image, or "" if it is null or
                        // empty.
                        GoShowWapActivity(paramContext, new WapOpinion(true, false, paramLmInforList.getTurnurl(), paramLmInforList.getTurnurl(), str, paramLmInforList.getName(), -1));
                    }
                    return;
                }
                // An exact "zone" opens the circle list through the type screen with
                // send_int_string 1. A "zone:<digits>" value opens a single circle by its parsed
                // id. Any other turn URL does nothing.
                if (paramLmInforList.getTurnurl().equals("zone")) {
                    GoTypeinforActivity(paramContext, paramLmInforList.getId(), "FragmentCircle", paramLmInforList.getName(), 1);
                    return;
                }
                if (paramLmInforList.getTurnurl().startsWith("zone:")) {
                    int i = getIdByUrl(paramLmInforList.getTurnurl());
                    Intent localIntent1 = new Intent();
                    localIntent1.setClass(paramContext, Circle2Activity.class);
                    localIntent1.putExtra("send_title", paramLmInforList.getName());
                    localIntent1.putExtra("send_int", i);
                    paramContext.startActivity(localIntent1);
                }
                return;
            }
            paramLmInforList.getStyle();
            GoXWMTypeActivity(paramContext, paramLmInforList.getId(), "XWMCountryFragment", paramLmInforList.getName(), 1);
            return;
        }
        if (paramLmInforList.getStyle() == 6) {
            GoXWMTypeActivity(paramContext, paramLmInforList.getId(), "XWMFragment", paramLmInforList.getName(), 1);
            return;
        }
        GoXWMTypeActivity(paramContext, paramLmInforList.getId(), "XWMFragmnetHome", paramLmInforList.getName(), 1);
    }

    /**
     * Each call records the click. ctype 1, 2 and 3 go to detail, recruit and live screens. ctype
     * 4 falls out of the switch to the web page. Every other value, including 0, is handled like
     * ctype 1.
     */
    public static void showNewsContent(Context paramContext, NewsInfoList.NewsInfo paramNewsInfo) {
        SendClickHistory(paramNewsInfo.getId());
        switch (paramNewsInfo.getCtype()) {
            default:
                GoNewInforActivity(paramContext, paramNewsInfo);
                return;
            case 1:
                GoNewInforActivity(paramContext, paramNewsInfo);
                return;
            case 2:
                GoRecruitInfoActivity(paramContext, paramNewsInfo);
                return;
            case 3:
                GoXWMLiveActivity(paramContext, paramNewsInfo);
                return;
            case 4:
        }
        GoXWMWapActivity(paramContext, paramNewsInfo);
    }

    /**
     * Finds the title view of one of six known holder types and sets it to a fixed colour to show
     * the row was read. Any other holder type returns without changes.
     */
    public static void updateView(BaseRecyclerViewAdapter.BaseViewHolder paramBaseViewHolder, int paramInt) {
        TextView localTextView;
        if ((paramBaseViewHolder instanceof NewsLinerAdapter.NewsItemViewHolder)) {
            localTextView = ((NewsLinerAdapter.NewsItemViewHolder) paramBaseViewHolder).title;
        } else if ((paramBaseViewHolder instanceof NewsLinerAdapter.PicItemViewHolder)) {
            localTextView = ((NewsLinerAdapter.PicItemViewHolder) paramBaseViewHolder).title;
        } else if ((paramBaseViewHolder instanceof NewsLinerAdapter.TextItemViewHolder)) {
            localTextView = ((NewsLinerAdapter.TextItemViewHolder) paramBaseViewHolder).title;
        } else if ((paramBaseViewHolder instanceof NewsLinerAdapter.TextImgViewHolder)) {
            localTextView = ((NewsLinerAdapter.TextImgViewHolder) paramBaseViewHolder).title;
        } else if ((paramBaseViewHolder instanceof HuoDongAdapter.HuoDongViewHolder)) {
            localTextView = ((HuoDongAdapter.HuoDongViewHolder) paramBaseViewHolder).hd_title;
        } else if ((paramBaseViewHolder instanceof LunYingAdapter.LunYingAdapterViewHolder)) {
            localTextView = ((LunYingAdapter.LunYingAdapterViewHolder) paramBaseViewHolder).lueying_lm_title;
        } else {
            return;
        }
        localTextView.setTextColor(-7829368);
    }
}
