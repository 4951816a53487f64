/*
 * Turns a tapped column entry (ColInfoList.ColInfo) into the screen it should open. GoModuler is
 * the entry point: it switches on the column's type and either starts an activity itself or hands
 * off to GoShowWapActivity, GoLmsActivity, GoLmActivity or GoSpecialActivity, which switch on
 * style or content in turn. Most routes end in NewsUtil.GoTypeinforActivity with a fragment name,
 * the column's name and banner flag, and its content read as an int through parseInt. The
 * live-video and radio routes first fetch a signed list from the live API on an IO thread, then
 * open the player on the main thread. Routes that need an account check MyApplication's current
 * user and open UserLoginActivity when there is none.
 */
package com.smart.core.tools;

import android.content.Context;
import android.content.Intent;

import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.creditshop.CreditActivity;
import com.smart.core.xwmcenter.XWMHomeActivity;
import com.smart.daozheng.activity.LifeActivity;
import com.smart.daozheng.activity.LiveActivity;
import com.smart.daozheng.activity.RadioPlayActivity;
import com.smart.daozheng.activity.ShowWapActivity;
import com.smart.daozheng.activity.UploadAllActivity;
import com.smart.daozheng.activity.UserLoginActivity;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds no state; every member is a static routing helper that needs a Context able to start
 * activities.
 */
public class ModulerUtil {
    /**
     * Reached from GoModuler for types 3 and 4. Only styles 1, 2 and 100 have their own fragments,
     * and every other style falls back to FragmentColNews. For example, style 100 with content
     * "42" opens BigShopFragment for id 42, while style 3 with the same content opens
     * FragmentColNews.
     */
    public static void GoLmActivity(Context context,
                                    ColInfoList.ColInfo colinfo) {
        switch (colinfo.getStyle()) {
            case 1:
                NewsUtil.GoTypeinforActivity(context,
                        parseInt(colinfo.getContent()),
                        "HuoDongFragment", colinfo.getName(),
                        colinfo.getHasbanner());
                break;
            case 2:
                NewsUtil.GoTypeinforActivity(context,
                        parseInt(colinfo.getContent()),
                        "LunYingFragment", colinfo.getName(),
                        colinfo.getHasbanner());
                break;

            case 100:
                NewsUtil.GoTypeinforActivity(context,
                        parseInt(colinfo.getContent()),
                        "BigShopFragment", colinfo.getName(),
                        colinfo.getHasbanner());
                break;
            default:
                NewsUtil.GoTypeinforActivity(context,
                        parseInt(colinfo.getContent()),
                        "FragmentColNews", colinfo.getName(),
                        colinfo.getHasbanner());
                break;

        }
    }

    public static void GoLmsActivity(Context context,
                                     ColInfoList.ColInfo colinfo) {
        // Styles 1 to 5 and 7 pick their own fragments, style 6 opens the volunteer home, and any
        // other style opens the home fragment, so a new style code needs its own case here or it
        // lands on home (GirdBannerItemView's grid routes its type-2 items the same way).
        switch (colinfo.getStyle()) {
            case 1:
                NewsUtil.GoTypeinforActivity(context,
                        parseInt(colinfo.getContent()),
                        "ZhengWuFragment", colinfo.getName(),
                        colinfo.getHasbanner());
                break;
            case 2:
                NewsUtil.GoTypeinforActivity(context,
                        parseInt(colinfo.getContent()),
                        "XiangZhengFragment", colinfo.getName(),
                        colinfo.getHasbanner());
                break;
            case 3:
                NewsUtil.GoTypeinforActivity(context,
                        parseInt(colinfo.getContent()),
                        "SingleFragment", colinfo.getName(),
                        colinfo.getHasbanner());
                break;
            case 4:
                NewsUtil.GoTypeinforActivity(context,
                        parseInt(colinfo.getContent()),
                        "TianFuFragment", colinfo.getName(),
                        colinfo.getHasbanner());
                break;
            case 5:
                NewsUtil.GoTypeinforActivity(context,
                        parseInt(colinfo.getContent()),
                        "ListvodFragment", colinfo.getName(),
                        colinfo.getHasbanner());
                break;
            // Style 6 ignores the column's content, name and banner flag and opens the volunteer
            // home screen directly.
            case 6:
                context.startActivity(new Intent(context, XWMHomeActivity.class));
                break;
            case 7:
                NewsUtil.GoTypeinforActivity(context,
                        parseInt(colinfo.getContent()),
                        "XWMCountryFragment", colinfo.getName(),
                        colinfo.getHasbanner());
                break;
            default:
                NewsUtil.GoTypeinforActivity(context,
                        parseInt(colinfo.getContent()),
                        "HomeFragment", colinfo.getName(), colinfo.getHasbanner());
                break;

        }
    }

    /**
     * Dispatches on getType(), not getStyle(). Types 3 and 4 share one route, and type 9 or any
     * unlisted type falls to the empty default, so the tap does nothing and nothing is reported.
     */
    public static void GoModuler(ColInfoList.ColInfo
                                         colinfo, Context context) {
        switch (colinfo.getType()) {
            case 1:
                GoShowWapActivity(context, colinfo);
                break;
            case 2:
                GoLmsActivity(context, colinfo);
                break;
            case 3:
            case 4:
                GoLmActivity(context, colinfo);
                break;
            case 5:
                NewsUtil.GoTypeinforActivity(context,
                        parseInt(colinfo.getContent()),
                        "SubjectListFragment", colinfo.getName(),
                        colinfo.getHasbanner());
                break;
            case 6:
                GoSpecialActivity(context, colinfo);
                break;
            case 7:
                // LifeActivity receives the parsed content under "send_int", so non-numeric
                // content arrives there as -1.
                Intent t_intent = new Intent();
                t_intent.setClass(context, LifeActivity.class);
                t_intent.putExtra("send_int", parseInt(colinfo.getContent()));
                context.startActivity(t_intent);
                break;
            case 8:
                Intent intentc = new Intent();
                // The credit shop opens only for a signed-in user; otherwise the login screen
                // opens with no toast, unlike the UGC route in GoSpecialActivity.
                intentc.setClass(context, (MyApplication
                        .getInstance().getCurrentUser() == null) ? UserLoginActivity.class : CreditActivity.class);
                context.startActivity(intentc);
                break;
            // Type 10 opens FragmentColNews without looking at the style, unlike types 3 and 4.
            case 10:
                NewsUtil.GoTypeinforActivity(context,
                        parseInt(colinfo.getContent()),
                        "FragmentColNews", colinfo.getName(),
                        colinfo.getHasbanner());
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the column in a WapOpinion and passes it to ShowWapActivity under "send_object". The
     * content string fills two constructor slots, and a non-zero needreg becomes true.
     */
    public static void GoShowWapActivity(Context context,
                                         ColInfoList.ColInfo colinfo) {
        // A null icon becomes "", so WapOpinion never receives null here.
        String icon = (colinfo.getIcon() != null && colinfo
                .getIcon().length() > 0) ? colinfo.getIcon() : "";
        WapOpinion opinion = new WapOpinion(true, colinfo.getNeedreg() != 0, colinfo
                .getContent(), colinfo.getContent(), icon, colinfo.getName(),
                colinfo.getId());
        Intent t_intent = new Intent();
        t_intent.setClass(context, ShowWapActivity.class);
        t_intent.putExtra("send_object", opinion);
        context.startActivity(t_intent);
    }

    /**
     * Switches on the content string itself, so content must be non-null: a switch on a null
     * String throws NullPointerException. Content values not listed, such as "1" or "9", fall
     * through the switch and do nothing.
     */
    public static void GoSpecialActivity(Context context,
                                         ColInfoList.ColInfo colinfo) {
        switch (colinfo.getContent()) {
            case "6":
                // The same content is parsed again as the id, so this case always passes 6 to
                // DateNewsFragment.
                NewsUtil.GoTypeinforActivity(context,
                        parseInt(colinfo.getContent()),
                        "DateNewsFragment", colinfo.getName(),
                        colinfo.getHasbanner());
                break;
            case "7":
                //用户UGC发布页
                Intent intent = new Intent();
                intent.setClass(context, (MyApplication.getInstance()
                        .getCurrentUser() == null) ? UserLoginActivity.class
                        : UploadAllActivity.class);
                // The user is read a second time only to decide whether to explain the redirect; a
                // signed-in user goes straight to UploadAllActivity.
                if (MyApplication.getInstance().getCurrentUser() == null)
                    ToastHelper.showToastShort("登录后才能发布内容");
                context.startActivity(intent);
                break;
            case "8":
                NewsUtil.GoTypeinforActivity(context,
                        parseInt(colinfo.getContent()),
                        "BianMingFragment", colinfo.getName(),
                        colinfo.getHasbanner());
                break;
            case "10":
                //论坛社区
                NewsUtil.GoTypeinforActivity(context,
                        parseInt(colinfo.getContent()),
                        "FragmentCircle", colinfo.getName(),
                        colinfo.getHasbanner());
                break;
            case "3":
            case "112":
                //视频直播
                HashMap<String, Object> videoparam = new HashMap<>();
                // One timestamp serves as both the signing input and the "time" value, so the
                // server can recompute the token from the fields it receives.
                String videookey = DateUtil.getTempDate();
                // adds the token derived from the timestamp and the timestamp itself
                SignUtil.putSignedParams(new StringBuilder().append(videookey), videoparam,
                        "apitoken", "time", videookey);
                // The "type" field is the only difference from the radio request below, which
                // calls the same getList endpoint with "audio".
                videoparam.put("type", "video");
                // The request is asynchronous: GoSpecialActivity returns before any screen opens.
                // The work runs on Schedulers.io(), and observeOn moves the callbacks to the
                // Android main thread, where startActivity and the toasts are called.
                RetrofitHelper
                        .getLiveAPI()
                        .getList(videoparam)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                                       @Override
                                       public void accept(Object o) throws Exception {
                                           // getList is consumed as Object and cast here; status 1
                                           // is the success case, and any other status shows the
                                           // server's message instead of opening a screen.
                                           LiveList list = (LiveList) o;
                                           if (list != null && list.getStatus() == 1) {
                                               Intent t_intent = new Intent();
                                               t_intent.setClass(context, LiveActivity.class);
                                               // getData() is cast to Serializable to travel as an
                                               // extra, so its runtime type must implement
                                               // Serializable.
                                               t_intent.putExtra("send_object", (Serializable) list.getData());
                                               context.startActivity(t_intent);
                                           } else ToastHelper.showToastShort(list.getMessage());
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // Any error signalled by the request shows a fixed "no
                                        // content" toast, and the error itself is discarded.
                                        ToastHelper.showToastShort("暂无内容");
                                    }
                                },
                                new Action() {
                                    // Completion needs no action because the success callback has
                                    // already opened the screen or shown a message.
                                    @Override
                                    public void run() throws Exception {
                                    }
                                });
                break;
            case "4":
                //电台广播
                HashMap<String, Object> soundfreq = new HashMap<>();
                String soundkey = DateUtil.getTempDate();
                // Built the same way as the video request: the same timestamp is the signing input
                // and the "time" value.
                SignUtil.putSignedParams(new StringBuilder().append(soundkey), soundfreq,
                        "apitoken", "time", soundkey);
                soundfreq.put("type", "audio");
                RetrofitHelper
                        .getLiveAPI()
                        .getList(soundfreq)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                                       @Override
                                       public void accept(Object data) throws Exception {
                                           LiveList list = (LiveList) data;
                                           if (list != null && list.getStatus() == 1) {
                                               // The radio player gets the whole fetched list under
                                               // "bean" and starts at "index" 0, the first entry.
                                               Intent t_intent = new Intent(context, RadioPlayActivity.class);
                                               t_intent.putExtra("index", 0);
                                               t_intent.putExtra("bean",
                                                       (Serializable) list.getData());
                                               context.startActivity(t_intent);
                                           } else {
                                               ToastHelper.showToastShort(list.getMessage());
                                           }


                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // As in the video branch, errors end in the same fixed
                                        // toast.
                                        ToastHelper.showToastShort("暂无内容");
                                    }
                                },
                                new Action() {
                                    @Override
                                    public void run() throws Exception {
                                    }
                                });
                break;
            case "5":
                //我要爆料
                NewsUtil.GoTypeinforActivity(context,
                        parseInt(colinfo.getContent()),
                        "UGCBaoLiaoFragment", colinfo.getName(),
                        colinfo.getHasbanner());
                break;

        }
    }

    /**
     * Returns -1 whenever Integer.parseInt throws NumberFormatException, which it does for null,
     * empty, non-numeric and out-of-range text. So "12" gives 12, and both "abc" and "99999999999"
     * give -1. A literal "-1" also gives -1, so callers can't tell that input apart from a
     * failure.
     */
    public static int parseInt(String intstr) {
        int result = -1;
        try {
            result = Integer.parseInt(intstr);
        } catch (NumberFormatException e) {
        }
        return result;
    }
}
