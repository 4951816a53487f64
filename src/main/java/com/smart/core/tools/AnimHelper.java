/*
 * Builds view animations: a staggered slide-up fade-in for list rows, and an endlessly repeating
 * alpha blink for icons.
 */
package com.smart.core.tools;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 列表项进入动画、图标闪烁动画。
 */
public final class AnimHelper {
    /**
     * Milliseconds for each row's slide and fade.
     */
    private static final long ITEM_DURATION = 300;
    private static final long ITEM_DELAY = 100;

    /**
     * 列表项从下方滑入并淡入。一屏之内的项依次错开 ITEM_DELAY 出现；滚动时新出现的项只等一个 ITEM_DELAY。
     * startMillis 为 -1 时从现在算起。
     */
    public static AnimatorSet buildShowAnimatorList(ViewGroup parent, ListView listView, View view,
                                                    long startMillis, int lastAnimatedPosition, int firstAnimatedPosition) {
        // A start time of -1 lets the first call anchor the stagger to the current time.
        if (startMillis == -1) {
            startMillis = System.currentTimeMillis();
        }
        // One less than the number of visible rows.
        int itemsOnScreen = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
        int animatedItems = lastAnimatedPosition - firstAnimatedPosition;
        long delay;
        // Once more rows have animated than fit on one screen, newly revealed rows use a fixed
        // short delay instead of the growing stagger.
        if (itemsOnScreen + 1 < animatedItems) {
            delay = ITEM_DELAY;
        } else {
            // Example: started just now with animatedItems 2, the delay is 300 ms. If that moment
            // has already passed, the delay is 0.
            delay = Math.max(0, startMillis + (animatedItems + 1) * ITEM_DELAY - System.currentTimeMillis());
        }
        // The row starts half the parent's measured height below its final place.
        Animator slide = ObjectAnimator.ofFloat(view, "translationY", parent.getMeasuredHeight() / 2f, 0);
        Animator fade = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(slide, fade);
        // The set is returned unstarted; the caller decides when to start it.
        set.setStartDelay(delay);
        set.setDuration(ITEM_DURATION);
        return set;
    }

    /**
     * flashing 为 true 时让图标反复淡入淡出（offset 为开始前的等待毫秒），为 false 时停止；停止也可直接 clearAnimation()。
     */
    public static void startFlashing(ImageView view, boolean flashing, int offset) {
        // clearAnimation removes any blink running on the view.
        if (!flashing) {
            view.clearAnimation();
            return;
        }
        // One fade from full to 20% opacity takes 500 ms. REVERSE with INFINITE then fades back
        // and forth until cleared.
        AlphaAnimation animation = new AlphaAnimation(1f, 0.2f);
        animation.setDuration(500);
        animation.setStartOffset(offset);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }
}
