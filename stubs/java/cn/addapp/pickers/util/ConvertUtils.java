// Stand-in replacement for AndroidPicker's ConvertUtils (cn.addapp.pickers.util): dp to pixels.
package cn.addapp.pickers.util;

import android.content.Context;
import android.util.TypedValue;

public class ConvertUtils {

    public static int toPx(Context context, float dpValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
