/*
 * RelativeLayout whose background switches between enabledColor and a fixed light grey when it is
 * enabled or disabled. While a view animation runs, it keeps requesting redraws: onAnimationStart
 * sets the flag, onDraw invalidates on every frame while the flag is set, and onAnimationEnd
 * clears it.
 */
package general.smart.uicompotent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomView extends RelativeLayout {


    public final int disabledColor = Color.parseColor("#E2E2E2");
    public boolean isLastTouch = false;
    /**
     * Starts at 0, which is transparent, until something assigns it before setEnabled(true).
     */
    public int enabledColor;
    private boolean animation = false;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setBackgroundColor(enabled ? enabledColor : disabledColor);
        invalidate();
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();

        animation = false;
    }

    @Override

    public void onAnimationStart() {
        super.onAnimationStart();
        animation = true;
    }

    // Keeps redrawing while an animation is running
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animation) {
            // Invalidating inside onDraw schedules the next draw, so this loop only ends once
            // onAnimationEnd clears the flag.
            invalidate();
        }
    }


}
