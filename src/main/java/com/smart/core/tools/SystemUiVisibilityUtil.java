/*
 * Thin helpers that set, clear or test system UI visibility bits on a view, plus one that toggles
 * a window flag bit for the status bar.
 */
package com.smart.core.tools;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SystemUiVisibilityUtil {
    public static void addFlags(View view, int flags) {
        int visibility = view.getSystemUiVisibility();
        view.setSystemUiVisibility(visibility | flags);
    }

    public static void clearFlags(View view, int flags) {
        int visibility = view.getSystemUiVisibility();
        view.setSystemUiVisibility(visibility & (~flags));
    }

    public static boolean hasFlags(View view, int flags) {
        return (view.getSystemUiVisibility() & flags) == flags;
    }

    public static void hideStatusBar(Window window, boolean hide) {
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Sets or clears bit 1024 in the window flags; FLAG_LAYOUT_NO_LIMITS is added below in
        // both cases and is never removed here.
        attrs.flags = (hide ? attrs.flags | 1024
                : attrs.flags & (~1024));
        window.setAttributes(attrs);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
}
