/*
 * Writes the current user's session id into a request parameter map under a key the caller
 * chooses.
 */
package com.smart.core.circle;

import com.smart.daozheng.app.MyApplication;

import java.util.Map;

public final class SessionUtil {
    /**
     * Calls `getCurrentUser()` without a null check, so callers must first confirm that a user is
     * logged in.
     */
    public static void putSid(Map<String, Object> params, String sidParam) {
        params.put(sidParam, MyApplication.getInstance().getCurrentUser().getSid());
    }
}
