package com.baidu.android.pushservice.d;

import java.util.Map;

/**
 * 恢复代码留下的辅助方法：放入一个参数，再返回一个空的 StringBuilder 供拼接下一个参数值。
 */
public final class o {
    public static StringBuilder a(Map<String, ? super String> params, String key, String value) {
        params.put(key, value);
        return new StringBuilder();
    }
}
