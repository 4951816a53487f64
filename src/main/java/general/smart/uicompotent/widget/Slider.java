/*
 * Draws a horizontal track with a filled part and a round thumb for an int value clamped to
 * 0..MAX. A touch sets the value from the finger's x on every event and redraws. setValue lets
 * code outside update the value, and the dragging flag keeps the two sources from overwriting each
 * other mid-drag.
 */
package general.smart.uicompotent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 进度条：值从 0 到 1000；拖动时跟随手指，松开后回调 onValueChanged
 */
public class Slider extends CustomView {

    private static final int MAX = 1000;

    private int value = 0;
    private boolean dragging = false;
    private OnValueChangedListener onValueChangedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        enabledColor = Color.parseColor("#FF1E88E5");
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    /**
     * 外部更新进度；拖动中不接受，避免和手指位置打架
     */
    public void setValue(int value) {
        if (dragging) {
            return;
        }
        this.value = Math.max(0, Math.min(MAX, value));
        invalidate();
    }

    /**
     * The thumb radius is a quarter of the height, so the thumb's diameter spans half the view.
     */
    private float radius() {
        return getHeight() / 4f;
    }

    /**
     * The inverse of onDraw: the track runs from r to width - r. For example, height 40 gives r =
     * 10, a 220 px view has a 200 px track, and x = 110 gives (100/200)*1000 = 500; positions past
     * either end clamp to 0 or 1000.
     */
    private int valueAt(float x) {
        float r = radius();
        float width = getWidth() - 2 * r;
        // A view too narrow for the thumb returns 0 instead of dividing by zero or by a negative
        // width.
        if (width <= 0) {
            return 0;
        }
        int v = (int) ((x - r) / width * MAX);
        return Math.max(0, Math.min(MAX, v));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parent views from taking over the gesture while dragging; the request is
                // withdrawn on UP and CANCEL.
                getParent().requestDisallowInterceptTouchEvent(true);
                dragging = true;
                value = valueAt(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                value = valueAt(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                value = valueAt(event.getX());
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (onValueChangedListener != null) {
                    onValueChangedListener.onValueChanged(value);
                }
                break;
            // Cancel ends the drag without notifying, leaving the value where the last move put
            // it.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        float cy = getHeight() / 2f;
        float start = r;
        float end = getWidth() - r;
        // Maps the value back to a pixel; for example, value 500 on a 220 px view with r = 10
        // gives x = 10 + 200*500/1000 = 110.
        float x = start + (end - start) * value / MAX;
        // The stroke is half the radius thick. The grey full track is drawn first, then the
        // colored part and the thumb on top of it.
        paint.setStrokeWidth(r / 2f);
        paint.setColor(Color.parseColor("#FFB0B0B0"));
        canvas.drawLine(start, cy, end, cy, paint);
        paint.setColor(isEnabled() ? enabledColor : disabledColor);
        canvas.drawLine(start, cy, x, cy, paint);
        canvas.drawCircle(x, cy, r, paint);
    }

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }
}
