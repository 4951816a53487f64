/*
 * Month calendar drawn entirely on a Canvas, in seven rows of equal height: one weekday row, then
 * up to six rows of dates. The displayed year and month are the only navigation state. Each
 * navigation call changes them, redraws, and reports the new month to the listener. Sign-in marks
 * are looked up per day in a string-keyed map during drawing.
 */
package com.smart.core.sign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 签到日历：按月显示日期，签到过的日子（setSignRecords 的键，格式 yyyy-MM-dd）画实心圆，今天画圆圈。
 * 切换月份（上月、下月、回到今天）和设置监听时回调 SelectListener.change(年, 月)，月份从 1 开始。
 */
public class ZWCalendarView extends View {

    /**
     * Column order starts on Sunday, which matches Calendar.DAY_OF_WEEK minus one.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SIGN_COLOR = 0xfff4511e;
    private static final int TODAY_COLOR = 0xff2196f3;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Converts dp values (cell cap, stroke width) to pixels.
     */
    private final float mDensity;
    private int mYear;
    private int mMonth;   // 1～12
    /**
     * The map is kept by reference; only entries whose value is Boolean.TRUE mark a day.
     */
    private HashMap<String, Boolean> mSignRecords = new HashMap<>();
    private SelectListener mSelectListener;

    /**
     * select is part of the interface, but no method in this class calls it.
     */
    public interface SelectListener {
        /**
         * 选中一段年月区间时回调（签到页只看月历，不选区间）
         */
        void select(int startYear, int startMonth, int endYear, int endMonth);

        /**
         * 显示的月份变化时回调
         */
        void change(int year, int month);
    }

    public ZWCalendarView(Context context) {
        this(context, null);
    }

    /**
     * The initial month is the current one from the default-time-zone Calendar.
     */
    public ZWCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 14 sp, so the text follows the user's font scale.
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH) + 1;
    }

    /**
     * 设置监听，并马上回调一次当前显示的年月
     */
    public void setSelectListener(SelectListener listener) {
        mSelectListener = listener;
        notifyChange();
    }

    /**
     * Redraws only; the listener is not notified because the month is unchanged.
     */
    public void setSignRecords(HashMap<String, Boolean> signRecords) {
        mSignRecords = signRecords;
        invalidate();
    }

    /**
     * January steps back to December of the previous year.
     */
    public void showPreviousMonth() {
        if (mMonth == 1) {
            mMonth = 12;
            mYear--;
        } else {
            mMonth--;
        }
        notifyChange();
    }

    /**
     * December steps forward to January of the next year.
     */
    public void showNextMonth() {
        if (mMonth == 12) {
            mMonth = 1;
            mYear++;
        } else {
            mMonth++;
        }
        notifyChange();
    }

    public void backToday() {
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH) + 1;
        notifyChange();
    }

    /**
     * Redraws before calling back, so the listener sees the new month already scheduled for
     * display.
     */
    private void notifyChange() {
        invalidate();
        if (mSelectListener != null) {
            mSelectListener.change(mYear, mMonth);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 一行星期 + 最多 6 行日期，格子为正方形（最高 48dp）
        float cell = Math.min(width / 7f, 48 * mDensity);
        // Cells are square, capped at 48 dp. Example: width 1080 and density 3 give cell
        // min(154.3, 144) = 144 and a requested height of 1008, then resolveSize applies the
        // parent's limit.
        setMeasuredDimension(width, resolveSize((int) (cell * 7), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width and height are split separately, so the grid fills whatever size the parent
        // finally gave.
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / 7f;
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        // ascent is negative, so subtracting this half-sum centres the glyphs vertically on the y
        // coordinate.
        float textOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2;

        mTextPaint.setColor(0xff999999);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellWidth * (i + 0.5f), cellHeight / 2 - textOffset, mTextPaint);
        }

        // Today's fields are read before clear() resets the same instance.
        Calendar calendar = Calendar.getInstance();
        int todayYear = calendar.get(Calendar.YEAR);
        int todayMonth = calendar.get(Calendar.MONTH) + 1;
        int todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        // clear() drops time-of-day and other fields, so the date is exactly the first of the
        // shown month.
        calendar.clear();
        calendar.set(mYear, mMonth - 1, 1);
        // Sunday gives column 0. Example: a month starting on Wednesday (DAY_OF_WEEK 4) puts day 1
        // in column 3.
        int firstColumn = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Gives the real month length, including 29 days for February in leap years.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int day = 1; day <= days; day++) {
            // Row and column come from one running index. In the Wednesday example, day 5 has
            // index 7 and wraps to column 0 of the next row.
            int index = firstColumn + day - 1;
            float cx = cellWidth * (index % 7 + 0.5f);
            // The +1 skips the weekday row, and +0.5 moves to the cell centre. The largest index,
            // 36, lands in the sixth date row.
            float cy = cellHeight * (index / 7 + 1.5f);
            // The key is year-month-day with zero-padded month and day. A fixed locale keeps the
            // digits independent of the device locale.
            boolean signed = Boolean.TRUE.equals(mSignRecords.get(
                    String.format(Locale.CHINA, "%d-%02d-%02d", mYear, mMonth, day)));
            boolean today = mYear == todayYear && mMonth == todayMonth && day == todayDay;
            // A signed day takes precedence over today, so today shows the filled circle once
            // signed.
            if (signed) {
                mCirclePaint.setStyle(Paint.Style.FILL);
                mCirclePaint.setColor(SIGN_COLOR);
                canvas.drawCircle(cx, cy, radius, mCirclePaint);
            } else if (today) {
                mCirclePaint.setStyle(Paint.Style.STROKE);
                mCirclePaint.setStrokeWidth(mDensity);
                mCirclePaint.setColor(TODAY_COLOR);
                canvas.drawCircle(cx, cy, radius, mCirclePaint);
            }
            // White text is drawn on the filled circle, so it must come after the circle.
            mTextPaint.setColor(signed ? 0xffffffff : (today ? TODAY_COLOR : 0xff333333));
            canvas.drawText(String.valueOf(day), cx, cy - textOffset, mTextPaint);
        }
    }
}
