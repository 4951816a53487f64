// Stand-in replacement for AndroidPicker's LineConfig (cn.addapp.pickers.common): colour,
// alpha and thickness of the lines that mark a WheelListView's selected item.
package cn.addapp.pickers.common;

import android.graphics.Color;

public class LineConfig {
    private int color = 0xff83cde6;
    private int alpha = 220;
    private float thick = 1;
    private boolean shadowVisible = true;

    public void setColor(int color) {
        this.color = color;
    }

    /** 0 to 255. */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /** In pixels. */
    public void setThick(float thick) {
        this.thick = thick;
    }

    public void setShadowVisible(boolean shadowVisible) {
        this.shadowVisible = shadowVisible;
    }

    /** The line colour with the alpha applied. */
    public int getLineColor() {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public float getThick() {
        return thick;
    }

    public boolean isShadowVisible() {
        return shadowVisible;
    }
}
