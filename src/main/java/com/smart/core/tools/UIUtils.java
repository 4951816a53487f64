/*
 * Static helpers that all go through the application instance's context: resource lookup, unit
 * conversion, package name, hiding the soft keyboard and showing one shared system toast. Each
 * resource and conversion helper calls getResource, which calls getContext, so they all use the
 * application context and never an Activity's.
 */
package com.smart.core.tools;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.smart.daozheng.app.MyApplication;

/**
 * Toast统一管理类
 *
 */
public class UIUtils {

    /**
     * Created lazily by showToast(String, int) and reused by every later toast call.
     */
    public static Toast mToast;

    /**
     * 获取上下文
     */
    public static Context getContext() {
        return MyApplication.getInstance();
    }

    /**
     * 获取字符串
     */
    public static String getString(int resId) {
        return getResource().getString(resId);
    }

    /**
     * 获取字符串
     */
    public static String getString(int resId, Object... formatArgs) {
        return getResource().getString(resId, formatArgs);
    }

    /**
     * 获取字符串数组
     */
    public static String[] getStringArr(int resId) {
        return getResource().getStringArray(resId);
    }

    /**
     * 获取颜色
     */
    public static int getColor(int resId) {
        return getResource().getColor(resId);
    }

    /**
     * dip转换px
     */
    public static int dip2Px(int dip) {
        //拿到手机像素密度
        final float scale = getResource().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, at density 1.5,
        // 3 dip gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (dip * scale + 0.5f);
    }

    public static float dip2Px_(int dip) {
        //拿到手机像素密度
        final float scale = getResource().getDisplayMetrics().density;
        // Same formula as dip2Px but without the cast, so the 0.5 stays in the float result: 3 dip
        // at density 1.5 returns 5.0.
        return (dip * scale + 0.5f);
    }

    /**
     * px转换dip
     */
    public static int px2dip(int px) {
        //拿到手机像素密度
        final float scale = getResource().getDisplayMetrics().density;
        // Divides by density and rounds the same way: at density 1.5, 5 px gives 3.33 + 0.5, which
        // becomes 3.
        return (int) (px / scale + 0.5f);
    }

    /**
     * sp转px
     */
    public static int sp2px(int sp) {
        // applyDimension with COMPLEX_UNIT_SP uses the user's font scale; the 0.5 rounds the
        // result to the nearest pixel.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResource().getDisplayMetrics()) + 0.5f);
    }

    /**
     * 获取包名
     */
    public static String getPackageName() {
        return getContext().getPackageName();
    }

    /**
     * 获取资源
     */
    public static Resources getResource() {
        return getContext().getResources();
    }

    /**
     * 隐藏软键盘
     */
    public static void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window that the given view is attached to; flag 0 requests no
        // special hide behaviour.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 弹出Toast统一管理
     *      通过资源id
     */
    public static void showToast(int resId){
        showToast(getString(resId));
    }

    /**
     * 弹出Toast统一管理
     *      通过字符串
     */
    public static void showToast(String text){
        // Defaults to LENGTH_SHORT.
        showToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * 动态显示时间的Toast
     */
    public static void showToast(String text, int duration){

        // The duration is only applied when the shared toast is first created; later calls only
        // change the text, so the first caller's duration stays.
        if (mToast == null) {
            mToast = Toast.makeText(getContext(), "", duration);
        }

        //使修改toast setText后立即生效
        mToast.setText(text);
        // Calling show on the same Toast replaces the current message instead of queueing another
        // toast.
        mToast.show();
    }
}
