/*
 * Static helpers for form input checks, string formatting and a few Android lookups. The is...Ok
 * validators return false after showing a short toast through ToastHelper with a Chinese message,
 * while isEmpty returns its answer without a toast. The remaining helpers read manifest meta-data,
 * resolve a content Uri to a file path, split comma lists, build query URLs, hash with MD5 and
 * keep a log string under "log_text" in the default SharedPreferences.
 */
package com.smart.core.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class StringUtil {
    public static final String TAG = "PushDemoActivity";
    public static String logStringCache = "";
    /**
     * Used only by hidePhoneNumber; it requires exactly 11 digits whose leading digits fall within
     * the listed prefixes.
     */
    private static final Pattern phoneNumber = Pattern
            .compile("^((13[0-9])|(15[^4,\\D])|(17[678])|(18[0,0-9]))\\d{8}$");

    /**
     * 校验输入内容的长度，如果超过限制，删除光标前的字符。
     *
     * @param editText
     *     输入框
     * @param editable
     */
    public static void checkEditLength(EditText editText, Editable editable) {
        final int selStart = editText.getSelectionStart();
        final int selEnd = editText.getSelectionEnd();
        final int len = 16;

        // The cap is 16 characters. With the cursor at the end of a 17-character text, selStart
        // and selEnd are 17, so delete(16, 17) drops the last typed character and leaves 16. Each
        // call removes any selected range plus one character before it.
        if (editable.length() > len) {
            editable.delete(selStart - 1, selEnd);
            // setTextKeepState replaces the text while keeping the view's cursor and selection
            // state.
            editText.setTextKeepState(editable);
        }
    }

    public static String getLogText(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Returns "" until setLogText has written the same key.
        return sp.getString("log_text", "");
    }

    /**
     * 获取AndroidManifest.xml里面的指定数据项
     *
     * @param context
     *     上下文
     * @param metaKey
     *     指定数据
     */
    public static String getMetaValue(Context context, String metaKey) {
        // Stays null when the package has no meta-data bundle or the key is absent, so null covers
        // every miss.
        Bundle metaData = null;
        String apiKey = null;

        if (context == null || metaKey == null) {
            return null;
        }

        try {
            ApplicationInfo ai = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            if (null != ai) {
                metaData = ai.metaData;
            }

            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package is swallowed, and the method then returns
            // null.
            e.getMessage();
        }

        return apiKey;
    }

    /**
     * 解析Uri，获取文件路径名
     */
    public static String getPath(Context context, Uri uri) {
        // Only the MediaStore DATA column is requested; getColumnIndexOrThrow throws
        // IllegalArgumentException if the provider does not return it.
        String[] projection = {MediaStore.Images.Media.DATA};

        Cursor cursor = context.getContentResolver()
                .query(uri, projection, null, null, null);

        String result = null;

        if (cursor == null) {
            return null;
        }

        try {
            if (cursor.moveToFirst()) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                result = cursor.getString(column_index);
            }
        } finally {
            // The finally block closes the cursor even when the column lookup throws.
            cursor.close();
        }
        return result;
    }

    /**
     * 按逗号拆分字符串
     */
    public static List<String> getTagsList(String text) {
        // Null or empty input returns null rather than an empty list.
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        List<String> result = new ArrayList<>();
        int index = text.indexOf(',');

        if (index == -1) {
            result.add(text);
            return result;
        }
        else {
            // Empty pieces are kept: "a,,b" gives [a, "", b], and "a," gives [a, ""].
            while (index != -1) {

                result.add(text.substring(0, index));
                text = text.substring(index + 1);
                index = text.indexOf(',');
            }

            result.add(text);
        }

        return result;
    }

    /**
     * 隐藏电话号码中间4位
     *
     * @param phoneNum
     *     手机号
     * @return String
     */
    public static String hidePhoneNumber(String phoneNum) {
        String res = phoneNum;

        // Masks the fourth to seventh digits; 13800001111 becomes 138****1111. Input that fails
        // any check is returned unchanged.
        if (phoneNum.length() == 11 && TextUtils.isDigitsOnly(phoneNum)
                && phoneNumber.matcher(phoneNum).matches()) {
            res = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, 11);
        }

        return res;
    }

    public static boolean isEmailOk(String email) {
        String toastStr = "";

        // The only format rule is that an "@" appears somewhere.
        if (TextUtils.isEmpty(email)) {
            toastStr = "邮箱不能为空";
        }
        else if (!email.contains("@")) {
            toastStr = "邮箱不符合规则";
        }
        else {
            return true;
        }

        ToastHelper.showToastShort(toastStr);
        return false;
    }

    /**
     * The literal text "null" also counts as empty, which catches values produced by
     * String.valueOf(null).
     */
    public static boolean isEmpty(String obj) {
        if (obj == null) {
            return true;
        }
        if ("".equals(obj)) {
            return true;
        }
        if ("null".equals(obj)) {
            return true;
        }
        return false;
    }

    public static boolean isNicknameOk(String nickname) {
        String toastStr = "";

        if (TextUtils.isEmpty(nickname)) {
            toastStr = "昵称不能为空";
        }
        else if (nickname.length() < 2) {
            toastStr = "昵称不符合规则";
        }
        else {
            return true;
        }

        ToastHelper.showToastShort(toastStr);
        return false;
    }

    public static boolean isPaswordOk(String password) {
        String toastStr = "";

        if (TextUtils.isEmpty(password)) {
            toastStr = "密码不能为空";
        }
        else if (password.length() < 6) {
            toastStr = "密码长度至少6位";
        }
        else {
            return true;
        }

        ToastHelper.showToastShort(toastStr);
        return false;
    }

    /**
     * 判断是否是电话号码
     */
    public static boolean isPhoneOk(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showToastShort("电话号码不能为空");
            return false;
        }

        // Length is checked before digits, and both failures show the same message.
        if (phone.length() != 11) {
            ToastHelper.showToastShort("电话号码必须为11位数字");
            return false;
        }

        if (!phone.matches("[0-9]+")) {
            ToastHelper.showToastShort("电话号码必须为11位数字");
            return false;
        }

        return true;
    }

    public static boolean isUsernameOk(String username) {
        String toastStr = "";

        if (TextUtils.isEmpty(username)) {
            toastStr = "用户名不能为空";
        }
        else {
            // Accepts lengths 2 through 11 inclusive before checking characters.
            if (username.length() < 2 | username.length() > 11) {
                toastStr = "用户名长度3-10位";
            }

            else {
                // Only ASCII letters and digits pass; the pattern is compiled on each call.
                Pattern p = Pattern.compile("^[A-Za-z0-9]+$");

                if (p.matcher(username).matches()) {
                    return true;
                }

                toastStr = "用户名只能使用字母和数字";
            }
        }

        ToastHelper.showToastShort(toastStr);
        return false;
    }

    /**
     * 根据参数生成url地址
     *
     * @param host
     *     服务器地址
     * @param params
     *     参数
     */
    public static String makeURL(String host, Map<String, Object> params) {
        StringBuilder url = new StringBuilder(host);

        if (url.indexOf("?") < 0) {
            url.append('?');
        }
        for (String name : params.keySet()) {
            url.append('&');
            url.append(name);
            url.append('=');
            url.append(Uri.encode(String.valueOf(params.get(name))));
        }
        return url.toString().replace("?&", "?");
    }

    public static String md5(String string) {

        byte[] hash;

        try {
            hash = MessageDigest.getInstance("MD5")
                    .digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked; every Java platform must provide MD5
            // and UTF-8, so these paths are not expected to run.
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);

        for (byte b : hash) {
            // Pads each byte to two hex digits, e.g. 0x0A becomes "0a", so the result is always 32
            // lowercase hex characters.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }

            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

    public static void setLogText(Context context, String text) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("log_text", text);
        // commit writes synchronously, so getLogText sees the new text as soon as this returns.
        editor.commit();
    }

}
