/*
 * Maps a voice clip's length in seconds to a bar width in pixels as a fraction of screen width.
 */
package com.smart.core.record.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class CommonsUtils {

    /**
     * 录音条的宽度：最短为屏幕宽的 0.16，随秒数增长，最长为屏幕宽的 0.7 (60 秒)
     */
    public static int getVoiceLineWight(Context context, int seconds) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Both bounds are truncated to whole pixels.
        int minWidth = (int) (dm.widthPixels * 0.16f);
        int maxWidth = (int) (dm.widthPixels * 0.7f);
        if (seconds <= 0) {
            return minWidth;
        }
        if (seconds >= 60) {
            return maxWidth;
        }
        // Multiplication comes before division to keep integer precision. Example at 1080 px wide:
        // min 172, max 756; 30 s gives 172 + 584*30/60 = 464.
        return minWidth + (maxWidth - minWidth) * seconds / 60;
    }
}
