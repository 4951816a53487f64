/*
 * Wraps each Glide.with overload and casts the result to GlideRequests, giving callers the typed
 * request chain. The cast holds only while GeneratedAppGlideModuleImpl and its factory are in use;
 * without them each call throws ClassCastException. The lifecycle a request is bound to is
 * whatever Glide.with picks for the given argument.
 */
package com.smart;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Glide 的入口：与 Glide.with 相同，但返回 GlideRequests，请求链上可用 GlideRequest 的类型化选项。
 * 返回的类型来自 com.bumptech.glide.GeneratedAppGlideModuleImpl 提供的 RequestManager 工厂。
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    public static GlideRequests with(android.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    public static GlideRequests with(View view) {
        return (GlideRequests) Glide.with(view);
    }
}
