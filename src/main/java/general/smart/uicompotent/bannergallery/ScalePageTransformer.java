/*
 * Scales each page according to its distance from the centre, clamped to one page width on either
 * side. Because MAX_SCALE equals MIN_SCALE, every page ends up at scale 1.
 */
package general.smart.uicompotent.bannergallery;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    public static final float MAX_SCALE = 1.0f;
    public static final float MIN_SCALE = 1.0f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        // The factor is 1 minus the distance: at position -0.5 it is 0.5, which gives 1.0 + 0.5 *
        // 0 = 1.0.
        float tempScale = position < 0 ? 1 + position : 1 - position;
        float slope = MAX_SCALE - MIN_SCALE;
        float scaleValue = MIN_SCALE + tempScale * slope;
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);
    }
}
