/*
 * Transforms pages by offset, where position is 0 for the current page, -1 for one page to the
 * left and 1 for one page to the right. Pages leaving to the left move normally, and the incoming
 * right page stays put underneath, fading and growing in.
 */
package com.smart.core.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 看图翻页效果：左滑出去的页正常移走，右边的下一页叠在当前页下面并从小放大
 */
public class StackTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        // Pages more than one width away are hidden.
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            page.setAlpha(1 - position);
            // 抵消默认的滑动，让下一页停在原处
            page.setTranslationX(pageWidth * -position);
            // Scale runs from MIN_SCALE at position 1 to full size at 0. At 0.5 the alpha is 0.5
            // and the scale is 0.875.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
