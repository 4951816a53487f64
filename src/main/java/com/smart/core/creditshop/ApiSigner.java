/*
 * Finishes request signing: the caller builds the parameter string, and signRequest appends the
 * API token, hashes the result into the body and returns the current user's sid.
 */
package com.smart.core.creditshop;

import com.smart.core.tools.StringUtil;
import com.smart.daozheng.app.MyApplication;

import java.util.Map;

/**
 * Description:签名工具类
 */
public final class ApiSigner {
    /**
     * 签名算法：拼接 apitoken 后取 MD5 放入参数，返回当前用户的 sid
     */
    public static String signRequest(StringBuilder str, Map body, String token, String sid, String md5sign) {
        //参与签名的参数
        str.append(MyApplication.getInstance().getApitoken());
        // The builder is appended to before hashing, so the MD5 also covers the API token.
        body.put(token, StringUtil.md5(str.toString()));
        // md5sign is stored as given under the key named by sid; it is not hashed here.
        body.put(sid, md5sign);
        return MyApplication.getInstance().getCurrentUser().getSid();

    }
}
