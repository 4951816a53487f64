/*
 * Handles callbacks from the push SDK's PushMessageReceiver base class. Bind, unbind and tag
 * results, pass-through messages and arriving notifications are formatted into text and appended,
 * with a time stamp, to the shared StringUtil.logStringCache through the String overload of
 * updateContent. Only a clicked notification leads to navigation. Its custom JSON is parsed into a
 * NewsInfo, and the NewsInfo overload of updateContent then opens SplashActivity,
 * VodDetailActivity or NewsDetailActivity from the application context, passing the id as an
 * extra.
 */
package com.smart.daozheng.app;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.tools.StringUtil;
import com.smart.daozheng.activity.NewsDetailActivity;
import com.smart.daozheng.activity.SplashActivity;
import com.smart.daozheng.activity.VodDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。onBind处理startWork返回值；</br>
 * onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；</br>
 * onNotificationClicked在通知被点击时回调； onUnbind是stopWork接口的返回值回调</br>
 */

public class MyPushMessageReceiver extends PushMessageReceiver {

    public static final String TAG = MyPushMessageReceiver.class.getSimpleName();

    private static  int msgcount =0;

    /**
     * 绑定请求的结果回调，结果记入日志缓存。
     *
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appId
     *            应用id
     * @param userId
     *            应用user id
     * @param channelId
     *            应用channel id
     * @param requestId
     *            向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId) {
        // Every argument is concatenated as it is, so a null id shows up as the text null in the
        // log.
        String responseString = "onBind errorCode=" + errorCode + " appid=" + appId + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;

        updateContent(context, responseString);
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param successTags
     *            成功删除的tag
     * @param failTags
     *            删除失败的tag
     * @param requestId
     *            请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode + " successTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;

        updateContent(context, responseString);
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param tags
     *            当前应用设置的所有tag。
     * @param requestId
     *            请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        // Unlike the other tag callbacks, this entry does not include the request id.
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;

        updateContent(context, responseString);
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param customContentString
     *            自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
        // The raw message is logged whether or not the custom content parses. A JSONException is
        // only printed, and updateContent runs after the try block.
        String messageString = "透传消息 onMessage=\"" + message + "\" customContentString=" + customContentString;

        // 自定义内容获取方式，mykey对应透传消息推送时自定义内容中设置的键
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                String myvalue = null;
                if (!customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        updateContent(context, messageString);
    }

    /**
     * 接收通知到达的函数。
     *
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        String notifyString = "通知到达 onNotificationArrived  title=\"" + title + "\" description=\"" + description + "\" customContent="
                + customContentString;

        // 自定义内容获取方式，id和mtype对应通知推送时自定义内容中设置的键
        NewsInfoList.NewsInfo info = new NewsInfoList.NewsInfo();
        info.setTitle(description);
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson;
            try {
                customJson = new JSONObject(customContentString);
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case leaves the field untouched.
                if (!customJson.isNull("id")) {
                    info.setId(customJson.getInt("id"));
                }
                if (!customJson.isNull("mtype")) {
                    info.setMtype(customJson.getInt("mtype"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        updateContent(context, notifyString);
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        // The notification description, not its title, becomes the NewsInfo title.
        NewsInfoList.NewsInfo info = new NewsInfoList.NewsInfo();
        info.setTitle(description);

        // 自定义内容获取方式，id和mtype对应通知推送时自定义内容中设置的键
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                // getInt accepts numbers and numeric strings and throws JSONException otherwise.
                // The catch keeps any field already set, so a bad mtype that follows a good id
                // still opens a page for that id.
                if (!customJson.isNull("id")) {
                    info.setId(customJson.getInt("id"));
                }
                if (!customJson.isNull("mtype")) {
                    info.setMtype(customJson.getInt("mtype"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        updateContent(context, info);
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param successTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode + " successTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;

        updateContent(context, responseString);
    }

    /**
     * unBind() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param requestId
     *            请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;

        updateContent(context, responseString);

    }

    /**
     * Appends one entry to the static cache: a newline only when the cache already holds text,
     * then the time as HH-mm-ss, a colon and the content. Example: with an empty cache, an
     * onUnbind at 14:05:09 gives "14-05-09: onUnbind errorCode=0 requestId = r1", and the next
     * entry adds a line break before its own stamp.
     */
    private void updateContent(Context context, String content) {
        String logText = "";
        logText += StringUtil.logStringCache;

        if (!logText.equals("")) {
            logText += "\n";
        }

        // A new formatter is built on each call, and it uses the device's default time zone.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH-mm-ss");
        logText += sDateFormat.format(new Date());
        logText += ": ";
        logText += content;

        StringUtil.logStringCache = logText;
    }

    /**
     * An id of 0 opens the splash screen. Any other id opens VodDetailActivity when mtype equals
     * SmartContent.TYPE_VOD (1) and NewsDetailActivity otherwise, with the id passed under
     * SmartContent.SEND_INT. Example: custom content {"id":42,"mtype":1} opens VodDetailActivity
     * with send_int 42, while mtype 3 opens NewsDetailActivity.
     */
    private void updateContent(Context context, NewsInfoList.NewsInfo info) {
        if (info.getId() == 0) {
            Intent aIntent = new Intent();
            aIntent.setClass(context.getApplicationContext(),
                    SplashActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application
            // context, not from an activity.
            aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(aIntent);
        } else {
            Intent aIntent = new Intent();
            if (info.getMtype() == SmartContent.TYPE_VOD) {
                aIntent.setClass(context.getApplicationContext(),
                        VodDetailActivity.class);
            } else {
                aIntent.setClass(context.getApplicationContext(),
                        NewsDetailActivity.class);
            }
            aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            aIntent.putExtra(SmartContent.SEND_INT, info.getId());
            context.getApplicationContext().startActivity(aIntent);
        }

    }

}
