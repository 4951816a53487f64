/*
 * Turns raw touch events on one view into player gestures for a single TouchListener. Each event
 * is fed to a GestureDetector for taps and long press and to a ScaleGestureDetector for pinch. The
 * class itself tracks one-finger slides from the down point. A slide's direction is locked once
 * the finger passes a small threshold and stays fixed until the next down or pointer-up.
 * mSlideType, mDownX and mDownY are the shared state, and they are reset on each down, pointer-up
 * and up.
 */
package general.smart.common.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * 播放器上的手势：单击、双击、长按；左半边上下滑(亮度)、右半边上下滑(音量)、左右滑(快进快退)、双指缩放
 */
public class GestureTools {

    /** 缩放状态：开始、进行中、结束 */
    private static final int SCALE_BEGIN = 0;
    private static final int SCALE_ING = 1;
    private static final int SCALE_END = 2;

    /**
     * Slide directions: NONE until the threshold is crossed, then one of the other three for the
     * rest of the slide.
     */
    private static final int NONE = 0;
    private static final int VERTICAL_LEFT = 1;
    private static final int VERTICAL_RIGHT = 2;
    private static final int HORIZONTAL = 3;

    private final View mView;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private TouchListener mTouchListener;
    private boolean mEnabled = false;
    private boolean mInGesture = false;
    private int mSlideType = NONE;
    private float mDownX, mDownY;

    public GestureTools(View view) {
        mView = view;
        mGestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mTouchListener != null) {
                    mTouchListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mTouchListener != null) {
                    mTouchListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press is suppressed once a slide direction has been locked.
                if (mTouchListener != null && mSlideType == NONE) {
                    mTouchListener.onLongPress();
                }
            }
        });
        mScaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (mTouchListener != null) {
                    // state is SCALE_BEGIN, SCALE_ING or SCALE_END, and the factor is the
                    // detector's value for that callback.
                    mTouchListener.onScale(detector.getScaleFactor(), SCALE_BEGIN);
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mTouchListener != null) {
                    mTouchListener.onScale(detector.getScaleFactor(), SCALE_ING);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (mTouchListener != null) {
                    mTouchListener.onScale(detector.getScaleFactor(), SCALE_END);
                }
            }
        });
    }

    /**
     * The listener and the enabled flag are set together; onTouchEvent ignores every event unless
     * a listener is present and enabled is true.
     */
    public void setTouchListener(TouchListener touchListener, boolean enabled) {
        mTouchListener = touchListener;
        mEnabled = enabled;
    }

    /**
     * Every event goes to both detectors first so taps, long press and pinch are reported; only
     * after that does the slide tracking below run.
     */
    public void onTouchEvent(MotionEvent event) {
        if (!mEnabled || mTouchListener == null) {
            return;
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is the origin for all later dx/dy, so slides report the total
                // offset from here, not per-move deltas.
                mDownX = event.getX();
                mDownY = event.getY();
                mSlideType = NONE;
                mInGesture = true;
                mTouchListener.onGestureBegin();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves with more than one finger or during a pinch are ignored so that zooming
                // doesn't also seek or change brightness or volume.
                if (event.getPointerCount() > 1 || mScaleDetector.isInProgress()) {
                    break;
                }
                onMove(event.getX() - mDownX, event.getY() - mDownY);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the origin moves to a remaining pointer and the slide type
                // resets, so the next one-finger move starts a fresh slide instead of jumping. If
                // index 0 lifts, pointer 1 is used; otherwise pointer 0 is used.
                int remain = event.getActionIndex() == 0 ? 1 : 0;
                mDownX = event.getX(remain);
                mDownY = event.getY(remain);
                mSlideType = NONE;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // mInGesture makes onGestureEnd fire at most once for each onGestureBegin.
                if (mInGesture) {
                    mInGesture = false;
                    mTouchListener.onGestureEnd();
                }
                mSlideType = NONE;
                break;
            default:
                break;
        }
    }

    /**
     * 上下滑：按 view 高度的比例回调(向上为正)；左右滑：回调滑过的像素数
     */
    private void onMove(float dx, float dy) {
        // Nothing is reported before layout, because a zero height would make the vertical
        // fraction divide by zero.
        int width = mView.getWidth();
        int height = mView.getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        if (mSlideType == NONE) {
            // The direction is locked once the finger leaves a 20 dp square around the down point,
            // for example 60 px at density 3; before that no slide is reported.
            float slop = 20 * mView.getResources().getDisplayMetrics().density;
            if (Math.abs(dx) < slop && Math.abs(dy) < slop) {
                return;
            }
            // Horizontal wins only when strictly larger, so an exact diagonal counts as vertical.
            // The left or right half is chosen by the down point's x, not the current one.
            if (Math.abs(dx) > Math.abs(dy)) {
                mSlideType = HORIZONTAL;
            } else {
                mSlideType = mDownX < width / 2f ? VERTICAL_LEFT : VERTICAL_RIGHT;
            }
        }
        switch (mSlideType) {
            case HORIZONTAL:
                // isRight follows the sign of the total offset, so dragging back past the start
                // flips it within the same slide.
                mTouchListener.onHorizontalSliding(dx > 0, Math.abs(dx));
                break;
            case VERTICAL_LEFT:
                // dy is negated so that moving up is positive; with a height of 1000, moving 250
                // px up reports 0.25 and moving 250 px down reports -0.25.
                mTouchListener.onLeftSlide(-dy / height);
                break;
            case VERTICAL_RIGHT:
                mTouchListener.onRightSlide(-dy / height);
                break;
            default:
                break;
        }
    }

    /**
     * onGestureBegin and onGestureEnd bracket each touch sequence; the slide callbacks fire
     * repeatedly between them with cumulative values.
     */
    public interface TouchListener {
        void onGestureBegin();

        void onGestureEnd();

        void onDoubleTap();

        void onSingleTap();

        void onLongPress();

        void onLeftSlide(float percent);

        void onRightSlide(float percent);

        void onHorizontalSliding(boolean isRight, float percent);

        void onScale(float scaleFactor, int state);
    }
}
