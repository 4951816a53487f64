/*
 * Routes taps on news items, banners, favourites, column entries and circle posts to the matching
 * screen by building an explicit Intent with string-keyed extras ("send_int", "send_boolean",
 * "send_title", "send_fragmenttype", "send_int_string", "send_object") and starting it from the
 * given Context. showBannerContent copies a banner into a NewsInfo and hands it to
 * showNewsContent. showNewsContent first reports the view to the server through SendClickHistory,
 * then dispatches on the item's ctype. showCollect and showLMActivity dispatch in the same way on
 * a favourite's typeid and on a column's type, style and modeltype. isRead and updateView support
 * list screens by flagging items found in the local read-history database and greying a row's
 * title.
 */
package com.smart.core.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.smart.core.newlife.NewLifeInfoActivity;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.xwmcenter.XWMTypeActivity;
import com.smart.daozheng.activity.AudioDetailActivity;
import com.smart.daozheng.activity.LifeInfoActivity;
import com.smart.daozheng.activity.NewsDetailActivity;
import com.smart.daozheng.activity.NewsScanPicActivity;
import com.smart.daozheng.activity.ShowWapActivity;
import com.smart.daozheng.activity.TypeinforActivity;
import com.smart.daozheng.activity.VodDetailActivity;
import com.smart.daozheng.adapter.section.HuoDongAdapter;
import com.smart.daozheng.adapter.section.LunYingAdapter;
import com.smart.daozheng.adapter.section.NewsLinerAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class NewsUtil {

    /**
     * Opens the detail screen for a favourite. mtype 1 picks the video screen, 2 the audio screen
     * and any other value the article screen. The favourite's targetid goes in "send_int" and
     * isShowReply in "send_boolean".
     */
    public static void GoNewInforActivity(final Context mActivity,
                                          final CollectList.Collect info, final int mtype, boolean isShowReply) {
        Intent localIntent = new Intent();
        if (mtype == 1) {
            localIntent.setClass(mActivity, VodDetailActivity.class);
        } else if (mtype == 2) {
            localIntent.setClass(mActivity, AudioDetailActivity.class);
        } else {
            localIntent.setClass(mActivity, NewsDetailActivity.class);
        }

        localIntent.putExtra("send_boolean", isShowReply);
        localIntent.putExtra("send_int", info.getTargetid());
        mActivity.startActivity(localIntent);
    }

    /**
     * Same routing as the favourite overload, but driven by the item's own mtype and id, and with
     * no "send_boolean" extra.
     */
    public static void GoNewInforActivity(final Context mActivity,
                                          final NewsInfoList.NewsInfo info) {
        Intent localIntent = new Intent();
        if (info.getMtype() == 1) {
            localIntent.setClass(mActivity, VodDetailActivity.class);
        } else if (info.getMtype() == 2) {
            localIntent.setClass(mActivity, AudioDetailActivity.class);
        } else {
            localIntent.setClass(mActivity, NewsDetailActivity.class);
        }

        localIntent.putExtra("send_int", info.getId());
        mActivity.startActivity(localIntent);
    }

    /**
     * Differs from the two-argument overload only by also setting "send_boolean", which carries
     * isShowReply.
     */
    public static void GoLifeActivity(Context mActivity, int id, boolean isShowReply) {
        Intent localIntent = new Intent();
        localIntent.setClass(mActivity, LifeInfoActivity.class);
        localIntent.putExtra("send_int", id);
        localIntent.putExtra("send_boolean", isShowReply);
        mActivity.startActivity(localIntent);
    }

    public static void GoNewLifeActivity(Context mActivity, int id) {
        Intent localIntent = new Intent();
        localIntent.setClass(mActivity, NewLifeInfoActivity.class);
        localIntent.putExtra("send_int", id);
        mActivity.startActivity(localIntent);
    }

    public static void GoLifeActivity(Context mActivity, int id) {
        Intent localIntent = new Intent();
        localIntent.setClass(mActivity, LifeInfoActivity.class);
        localIntent.putExtra("send_int", id);
        mActivity.startActivity(localIntent);
    }

    /**
     * Opens the picture viewer by id only when the item carries at least one image; a null or
     * empty image list shows a short toast and starts nothing.
     */
    public static void GoScanPictureActivity(Context mActivity,
                                             NewsInfoList.NewsInfo info) {
        List<String> list = info.getImgs();
        if (list != null && list.size() > 0) {
            NewsScanPicActivity.startActivity(mActivity, info.getId());
        } else {
            ToastHelper.showToastShort("当前图集没有图片");
        }

    }

    /**
     * 跳转到WEB页面
     *
     * @param mActivity
     */
    public static void GoShowWapActivity(Context mActivity, WapOpinion wapOpinion) {

        Intent localIntent = new Intent();
        localIntent.setClass(mActivity, ShowWapActivity.class);
        localIntent.putExtra("send_object", wapOpinion);
        mActivity.startActivity(localIntent);
    }

    /**
     * 跳转到WEB页面
     *
     * @param mActivity
     */
    public static void GoShowWapActivity(Context mActivity, NewsInfoList.NewsInfo info,
                                         boolean isWeb, boolean isShare) {
        // The first image becomes the page image, or "" when there are none. turnurl fills both
        // URL slots of WapOpinion, and the item id is carried along.
        List<String> list = info.getImgs();
        String imgUrl = "";
        if (list != null && list.size() > 0) {
            imgUrl = list.get(0);
        }

        WapOpinion mOpinion = new WapOpinion(isWeb, isShare, info.getTurnurl(), info.getTurnurl(), imgUrl, info.getTitle(), info.getId());
        Intent localIntent = new Intent();
        localIntent.setClass(mActivity, ShowWapActivity.class);
        localIntent.putExtra("send_object", mOpinion);
        mActivity.startActivity(localIntent);
    }

    public static void GoTypeinforActivity(Context mActivity, int itid, String fragmenttype, String title, int type) {
        Intent localIntent = new Intent();
        localIntent.setClass(mActivity, TypeinforActivity.class);
        localIntent.putExtra("send_title", title);
        localIntent.putExtra("send_int", itid);
        localIntent.putExtra("send_fragmenttype", fragmenttype);
        localIntent.putExtra("send_int_string", type);
        mActivity.startActivity(localIntent);
    }

    /**
     * turnurl is read as the column id here. A turnurl that is null or not a plain integer, e.g.
     * "abc", makes parseInt throw NumberFormatException, which is swallowed and leaves itid at 0.
     */
    public static void GoTypeinforActivity(Context mActivity, NewsInfoList.NewsInfo info, String fragmenttype) {
        Intent localIntent = new Intent();
        localIntent.setClass(mActivity, TypeinforActivity.class);
        localIntent.putExtra("send_title", info.getTitle());
        int itid = 0;
        try {
            itid = Integer.parseInt(info.getTurnurl());
        } catch (NumberFormatException e) {
        }
        localIntent.putExtra("send_int", itid);
        localIntent.putExtra("send_fragmenttype", fragmenttype);
        // "send_int_string" is fixed at 1 on this path, whereas showCollect's subject route passes
        // 0 through the other overload.
        localIntent.putExtra("send_int_string", 1);
        mActivity.startActivity(localIntent);
    }

    public static void GoXWMTypeActivity(Context mActivity, int itid, String fragmenttype, String title, int type) {
        Intent localIntent = new Intent();
        localIntent.setClass(mActivity, XWMTypeActivity.class);
        localIntent.putExtra("send_title", title);
        localIntent.putExtra("send_int", itid);
        localIntent.putExtra("send_fragmenttype", fragmenttype);
        localIntent.putExtra("send_int_string", 1);
        mActivity.startActivity(localIntent);
    }

    /**
     * Adapts a banner to the news path by copying the fields that matter into a fresh NewsInfo
     * with style 0. Banners therefore get the same click report and ctype dispatch as list items.
     */
    public static void showBannerContent(Context context, BannerInfoList.BannerInfo info) {
        NewsInfoList.NewsInfo newsInfo = new NewsInfoList.NewsInfo();
        newsInfo.setCtype(info.getCtype());
        newsInfo.setId(info.getId());
        newsInfo.setImgs(info.getImgs());
        newsInfo.setMtype(info.getMtype());
        newsInfo.setTitle(info.getTitle());
        newsInfo.setTurnurl(info.getTurnurl());
        newsInfo.setStyle(0);
        showNewsContent(context, newsInfo);
    }

    public static void showCollect(final Context context,
                                   final CollectList.Collect info, final int mtype, boolean isShowReply) {
        // typeid 0 is an ordinary article: it is reported as viewed, then routed by the caller's
        // mtype. typeid 1 is a special topic opened with SubjectFragment and "send_int_string" 0.
        // typeid 29 is a life item. Every other typeid falls through, so the tap does nothing.
        switch (info.getTypeid()) {

            case 0: {
                SendClickHistory(info.getTargetid());
                GoNewInforActivity(context, info, mtype, isShowReply);
                break;
            }

            case 1: {
                GoTypeinforActivity(context, info.getTargetid(), "SubjectFragment",
                        info.getTitle(), 0);
                break;
            }

            case 29: {

                GoLifeActivity(context, info.getTargetid(), isShowReply);
                break;
            }

            default:
                break;
        }
    }

    /**
     * 根据新闻数据类型，执行对应功能
     *
     * @param context
     * @param info
     */
    public static void showNewsContent(final Context context,
                                       final NewsInfoList.NewsInfo info) {
        // The view is reported before dispatch, so every ctype counts as a click, including those
        // that only open a web page.
        SendClickHistory(info.getId());
        // Although default is written first, it only catches ctypes without their own case. For
        // example, ctype 3 opens the detail screen by mtype and 2 the gallery. 4 opens an album
        // column and 5 a special topic. 6, 7 and 10 open a web page with sharing, while 8 and 9
        // open one without sharing.
        switch (info.getCtype()) {
            // new
            default: {
                GoNewInforActivity(context, info);
                break;
            }
            // 图集
            case 2: {
                GoScanPictureActivity(context, info);
                break;
            }
            // 专辑新闻
            case 4: {
                GoTypeinforActivity(context, info, "FragmentColNews");
                break;
            }
            // 专题
            case 5: {
                GoTypeinforActivity(context, info, "SubjectFragment");
                break;
            }
            // URL
            case 6:
            case 7:
            case 10:
                GoShowWapActivity(context, info, true, true);
                break;

            case 8:
            case 9: {
                GoShowWapActivity(context, info, true, false);
                break;
            }
        }
    }

    /**
     * Returns -1 for any text that is not an integer, including null, so a failure cannot be told
     * apart from a real "-1". For example, "12" gives 12 and "1a" gives -1.
     */
    public static int parseInt(String num) {
        int result = -1;
        try {
            result = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            result = -1;
        }
        return result;
    }


    /**
     * Fire-and-forget report that an item was opened. The request is sent on the io scheduler, and
     * the empty callbacks drop its result, error and completion. A failed report therefore shows
     * nothing and never holds up navigation.
     */
    private static void SendClickHistory(int infoId) {
        HashMap<String, Object> fieldMap = new HashMap<>();
        String time = DateUtil.getTempDate();
        SignUtil.putSignedParams(new StringBuilder().append(time), fieldMap, "apitoken", "time", time);

        // The item id goes in under "id". The session id is added only when UserParamHelper
        // returns a non-null user object, so otherwise the request is sent without "sid".
        Object mUser = UserParamHelper.putParamAndGetUser(infoId, fieldMap,
                "id");
        if (mUser != null) {
            SessionUtil.putSid(fieldMap, "sid");
        }
        RetrofitHelper.getLminfolistAPI()
                .viewnews(fieldMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                }, new Action() {
                    @Override
                    public void run() {

                    }
                });
    }


    public static void GoCircleReplyActivity(Context mContext, CircleItem.Circle circle, boolean isShowReply) {

        // The post is put into a Bundle with putSerializable under "send_object", so
        // CircleItem.Circle must implement Serializable for this to compile.
        Intent intent = new Intent(mContext, CircleReplyActivity.class);
        intent.putExtra("send_boolean", isShowReply);
        Bundle bundle = new Bundle();
        bundle.putSerializable("send_object", circle);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Opens a column screen chosen by its type. Type 0 picks the fragment by style, with unknown
     * styles falling back to HomeFragment. Type 1 uses FragmentColNews for modeltype 4 and
     * otherwise picks by style, again with FragmentColNews as fallback. Type 2 opens the circle
     * list or one circle, and type 3 opens a web page; any other type does nothing. Every fragment
     * route passes the column id, its name and "send_int_string" 1.
     */
    public static void showLMActivity(final Context context,
                                      final LmInforList.LmData data) {

        int lm_id = data.getId();
        String fragmenttype = null;
        String title = data.getName();

        if (data.getType() == 0) {
            switch (data.getStyle()) {
                case 1:
                    fragmenttype = "ZhengWuFragment";
                    GoTypeinforActivity(context, lm_id, fragmenttype, title, 1);
                    break;
                case 2:
                    fragmenttype = "XiangZhengFragment";
                    GoTypeinforActivity(context, lm_id, fragmenttype, title, 1);
                    break;
                case 3:
                    fragmenttype = "SingleFragment";
                    GoTypeinforActivity(context, lm_id, fragmenttype, title, 1);
                    break;
                case 4:
                    fragmenttype = "TianFuFragment";
                    GoTypeinforActivity(context, lm_id, fragmenttype, title, 1);
                    break;
                case 5:
                    fragmenttype = "ListvodFragment";
                    GoTypeinforActivity(context, lm_id, fragmenttype, title, 1);
                    break;
                case 6:
                    fragmenttype = "XWMFragment";
                    GoTypeinforActivity(context, lm_id, fragmenttype, title, 1);
                    break;
                case 7:
                    fragmenttype = "XWMCountryFragment";
                    GoTypeinforActivity(context, lm_id, fragmenttype, title, 1);
                    break;
                //首页
                default:
                    fragmenttype = "HomeFragment";
                    GoTypeinforActivity(context, lm_id, fragmenttype, title, 1);
                    break;
            }

        } else if (data.getType() == 1) {
            // modeltype 4 takes precedence over style. A type-1 column with modeltype 4 and style
            // 1 opens FragmentColNews, not HuoDongFragment.
            switch (data.getModeltype()) {
                case 4:
                    fragmenttype = "FragmentColNews";
                    GoTypeinforActivity(context, lm_id, fragmenttype, title, 1);
                    break;
                default:
                    switch (data.getStyle()) {
                        case 100:
                            fragmenttype = "BigShopFragment";
                            GoTypeinforActivity(context, lm_id, fragmenttype, title, 1);
                            break;
                        //活动
                        case 1:
                            fragmenttype = "HuoDongFragment";
                            GoTypeinforActivity(context, lm_id, fragmenttype, title, 1);
                            break;
                        case 2:
                            fragmenttype = "LunYingFragment";
                            GoTypeinforActivity(context, lm_id, fragmenttype, title, 1);
                            break;
                        default:
                            fragmenttype = "FragmentColNews";
                            GoTypeinforActivity(context, lm_id, fragmenttype, title, 1);
                            break;
                    }

            }
        } else if (data.getType() == 2) {
            // A turnurl of exactly "zone" opens the circle list, and "zone:<digits>" opens that
            // single circle; for example "zone:15" gives zone id 15. Any other value opens
            // nothing.
            String turnurl = data.getTurnurl();
            if (turnurl.equals("zone")) {
                fragmenttype = "FragmentCircle";
                GoTypeinforActivity(context, lm_id, fragmenttype, title, 1);
            } else if (turnurl.startsWith("zone:")) {
                int zoneId = getIdByUrl(turnurl);
                Intent mIntent = new Intent();
                mIntent.setClass(context, Circle2Activity.class);
                mIntent.putExtra("send_title", title);
                mIntent.putExtra("send_int", zoneId);
                context.startActivity(mIntent);
            }

        } else if (data.getType() == 3) {
            // The image falls back to "" when null or empty. The page opens with sharing off and
            // id -1.
            String imgUrl = "";
            if (data.getImg() != null && data.getImg().length() > 0) {
                imgUrl = data.getImg();
            }
            WapOpinion wapOpinion = new WapOpinion(true, false, data.getTurnurl(), data.getTurnurl(), imgUrl, data.getName(), -1);
            GoShowWapActivity(context, wapOpinion);
        }

    }

    /**
     * Reads the digits right after the first colon and stops at the first non-digit. "zone:42abc"
     * gives 42, while "zone:" or "zone:x" gives 0. Null, empty or input without "zone:" also gives
     * 0. A digit run too large for int makes parseInt throw.
     */
    private static int getIdByUrl(String url) {
        int id = 0;
        int start = 0;
        String id_str = "";
        if (!TextUtils.isEmpty(url) && url.contains("zone:")) {
            start = url.indexOf(":");
            if (start >= 0) {
                start++;
                while (start < url.length() && Character.isDigit(url.charAt(start))) {
                    id_str += url.charAt(start);
                    start++;
                }
            }
            if (!TextUtils.isEmpty(id_str)) {
                id = Integer.parseInt(id_str);
            }
        }
        return id;
    }

    /**
     * 判断已读新闻
     *
     * @param list 新闻列表
     */
    public static List<NewsInfoList.NewsInfo> isRead(List<NewsInfoList.NewsInfo> list) {
        // Flags each item in place with one database lookup per id and returns the same list
        // object. A null list throws on size().
        for (int i = 0; i < list.size(); i++) {
            if (DBHelper.getInstance().isExistNews(list.get(i).getId())) {
                list.get(i).setReaded(true);
            } else {
                list.get(i).setReaded(false);
            }
        }
        return list;
    }

    /**
     * Only the listed holder types expose a title view; any other holder is left unchanged.
     */
    public static void updateView(BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {
        TextView text = null;
        if (holder instanceof NewsLinerAdapter.NewsItemViewHolder) {
            text = ((NewsLinerAdapter.NewsItemViewHolder) holder).title;
        } else if (holder instanceof NewsLinerAdapter.PicItemViewHolder) {
            text = ((NewsLinerAdapter.PicItemViewHolder) holder).title;
        } else if (holder instanceof NewsLinerAdapter.TextItemViewHolder) {
            text = ((NewsLinerAdapter.TextItemViewHolder) holder).title;
        } else if (holder instanceof NewsLinerAdapter.TextImgViewHolder) {
            text = ((NewsLinerAdapter.TextImgViewHolder) holder).title;
        } else if (holder instanceof HuoDongAdapter.HuoDongViewHolder) {
            text = ((HuoDongAdapter.HuoDongViewHolder) holder).hd_title;
        } else if (holder instanceof LunYingAdapter.LunYingAdapterViewHolder) {
            text = ((LunYingAdapter.LunYingAdapterViewHolder) holder).lueying_lm_title;
        }
        if (text != null) {
            text.setTextColor(Color.GRAY);
        }
    }
}
