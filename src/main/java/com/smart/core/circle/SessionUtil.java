package com.smart.core.circle;

import com.smart.daozheng.app.MyApplication;

import java.util.HashMap;

public final class SessionUtil {
    /**
     * Throws if no user is logged in; callers check getCurrentUser first.
     */
    public static void putSid(HashMap<String, Object> params, String sidParam) {
        params.put(sidParam, MyApplication.getInstance().getCurrentUser().getSid());
    }
}
