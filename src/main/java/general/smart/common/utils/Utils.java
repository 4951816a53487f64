/*
 * Converts density-independent pixels to whole pixels for the given resources, rounding half up;
 * the int overload delegates to the float one.
 */
package general.smart.common.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class Utils {

    public static int dp2px(int dp, Resources resources) {
        return dp2px((float) dp, resources);
    }

    public static int dp2px(float dp, Resources resources) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()) + 0.5f);
    }
}
