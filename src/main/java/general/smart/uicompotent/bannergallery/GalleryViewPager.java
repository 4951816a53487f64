/*
 * A ViewPager that records where each touch went down and, on release, checks whether the finger
 * moved more than DISTANCE pixels along either axis. Every event is still passed on to ViewPager's
 * own dispatch. A helper finds which child page lies under a touch's raw screen coordinates, using
 * each child's tag as its page index.
 */
package general.smart.uicompotent.bannergallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GalleryViewPager extends ViewPager {

    /**
     * Movement threshold in view pixels: a press at (100,50) released at (105,58) stays within it
     * on both axes, while a release at (120,50) exceeds it.
     */
    private static final float DISTANCE = 10f;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each child must carry an Integer tag, or the unboxing cast fails. Hits use strict
     * inequalities, so the bounds' edge pixels do not count, and null is returned when no child
     * contains the point.
     */
    private View viewOfClickOnScreen(MotionEvent ev) {

        int childCount = getChildCount();
        int currentIndex = getCurrentItem();
        int[] location = new int[2];
        View child;
        float x = ev.getRawX();
        float y = ev.getRawY();

        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            int index = (int) child.getTag();//这里获取设置的tag
            // 获取在屏幕上的绝对坐标
            child.getLocationOnScreen(location);
            int leftMargin = location[0];
            int topMargin = location[1];
            int rightMargin = location[0] + child.getWidth();
            int bottomMargin = location[1] + child.getHeight();

            if (index < currentIndex) {
                leftMargin -= child.getWidth() * Math.abs(0.0f) * 0.5
                        + child.getWidth() * 0.0f * 0.5;
                rightMargin -= child.getWidth() * Math.abs(0.0f) * 0.5
                        + child.getWidth() * 0.0f * 0.5;
            } else if (index == currentIndex) {
                leftMargin += child.getWidth() * Math.abs(0.0f);
            } else if (index > currentIndex) {
                rightMargin -= child.getWidth() * Math.abs(0.0f) * 0.5;
                leftMargin -= child.getWidth() * Math.abs(0.0f) * 0.5;
            }
            if (x > leftMargin && x < rightMargin && y > topMargin && y < bottomMargin) {
                return child;
            }
        }
        return null;
    }

    private float downX;
    private float downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float currentX;
        float currentY;
        // The press coordinates are kept in fields because the release arrives as a separate
        // event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            currentX = ev.getX();
            currentY = ev.getY();
            if (Math.abs(currentX - downX) > DISTANCE
                    || Math.abs(currentY - downY) > DISTANCE) {
                return super.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
