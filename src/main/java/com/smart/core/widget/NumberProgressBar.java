/*
 * Draws a horizontal progress bar by hand: a thin coloured reached bar, then the "N%" text, then a
 * grey bar filling the rest. setProgress clamps the value and invalidates, and onMeasure sizes the
 * height to the taller of the bar and the text. onDraw lays the three pieces out left to right
 * from the current progress, so the text moves along with the bar.
 */
package com.smart.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分数的横向进度条：已完成部分、百分数文字、未完成部分依次排开（最大值 100）
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;
    private static final int REACHED_COLOR = 0xff3498db;
    private static final int UNREACHED_COLOR = 0xffcccccc;

    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBarHeight;
    private final float mTextOffset;
    private int mProgress = 0;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        // The bar is 2 dp thick with a 3 dp gap on each side of the text. The text size uses
        // scaledDensity, so it follows the user's font scale.
        mBarHeight = 2 * density;
        mTextOffset = 3 * density;
        mReachedPaint.setColor(REACHED_COLOR);
        mUnreachedPaint.setColor(UNREACHED_COLOR);
        mTextPaint.setColor(REACHED_COLOR);
        mTextPaint.setTextSize(10 * scaled);
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped: 150 is stored as 100 and -5 as 0.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is the larger of the bar thickness and the text line height (descent minus
        // ascent), plus vertical padding. The width takes whatever size the spec offers.
        int height = (int) (Math.max(mBarHeight, mTextPaint.descent() - mTextPaint.ascent())
                + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = mProgress + "%";
        float textWidth = mTextPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // Space the reached bar can grow into once the text and its two gaps are set aside.
        // Example: 300 px inner width, 30 px text and 6 px gaps leave 258 px, so at 50% the bar
        // ends at left + 129.
        float usable = right - left - textWidth - 2 * mTextOffset;
        float reachedEnd = left + usable * mProgress / MAX;
        // At 0% reachedEnd equals left, so no reached bar is drawn and the text starts one gap
        // from the left edge.
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - mBarHeight / 2, reachedEnd, centerY + mBarHeight / 2, mReachedPaint);
        }
        float textStart = reachedEnd + mTextOffset;
        // Subtracting half of (descent + ascent) from centerY puts the baseline where the text is
        // vertically centred on the bar.
        canvas.drawText(text, textStart, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        float unreachedStart = textStart + textWidth + mTextOffset;
        // At 100% the text ends exactly at right, so unreachedStart equals right and the grey bar
        // is skipped.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - mBarHeight / 2, right, centerY + mBarHeight / 2, mUnreachedPaint);
        }
    }
}
