/*
 * Signs a request map by appending the app's API token to the caller's builder and storing the MD5
 * of that text, plus the timestamp, under caller-given keys.
 */
package com.smart.core.circle;

import com.smart.core.tools.StringUtil;
import com.smart.daozheng.app.MyApplication;

import java.util.Map;

/**
 * 功能描述：加签工具类
 */

public final class SignUtil {
    public static void putSignedParams(StringBuilder stringBuilder, Map<String, ? super String> params, String apitoken, String timeParam, String timetString) {
        // Mutates the caller's builder; callers seed it with the timestamp, so the hash is
        // md5(time + token).
        stringBuilder.append(MyApplication.getInstance().getApitoken());
        params.put(apitoken, StringUtil.md5(stringBuilder.toString()));
        params.put(timeParam, timetString);
    }
}
