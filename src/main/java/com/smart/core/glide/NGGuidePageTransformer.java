/*
 * ViewPager page transformer that holds each visible page in place and fades it. Its translation
 * cancels the pager's scroll offset, and its alpha falls linearly from 1 at the centre to 0 one
 * page away, so pages crossfade instead of sliding.
 */
package com.smart.core.glide;

import android.support.v4.view.ViewPager;
import android.view.View;

public class NGGuidePageTransformer implements ViewPager.PageTransformer {

    /** 最小透明度 **/
    private static final float MIN_ALPHA = 0.0f;

    @Override
    public void transformPage(View page, float position) {
        float width = page.getWidth();
        // Pages outside [-1, 1] are hidden, and so are NaN positions, since !(position <= 1) is
        // true for NaN.
        if (position < -1 || !(position <= 1)) {
            page.setAlpha(0);
        } else {
            if (position < 0) {
                // e.g. position -0.25 shifts the page right by a quarter of its width and gives
                // alpha 0.75.
                page.setTranslationX(-width * position);
                float alpha = 1 + position;
                page.setAlpha(Math.max(MIN_ALPHA, alpha));
            } else {
                page.setTranslationX(width);
                float alpha = 1 - position;
                page.setTranslationX(-width * position);
                page.setAlpha(Math.max(MIN_ALPHA, alpha));
            }

        }

    }

}
