// Stand-in replacement for ImmersionBar (com.gyf.immersionbar), written from the app's one call
// ImmersionBar.with(activity).statusBarDarkFont(true).init(): asks the window for dark status
// bar icons (API 23 and up) on a light status bar.
package com.gyf.immersionbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class ImmersionBar {

    private final Activity mActivity;
    private boolean mDarkFont;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        mDarkFont = isDarkFont;
        return this;
    }

    /**
     * Only the light-status-bar flag changes here; the bar's colour and transparency stay as they
     * are, while ImmersionBar's init also styles the status bar itself.
     */
    public void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = mActivity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (mDarkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
