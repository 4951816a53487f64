/*
 * Puts the int await into keyValues under key, then returns MyApplication's current user, which
 * callers test for null.
 */
package com.smart.core.circle2;

import com.smart.core.cmsdata.model.v1_1.User;
import com.smart.daozheng.app.MyApplication;

import java.util.Map;

public final class UserParamHelper {
    public static User.UserInfo putParamAndGetUser(int await, Map<String, Object> keyValues, String key) {
        keyValues.put(key, await);
        return MyApplication.getInstance().getCurrentUser();
    }
}
