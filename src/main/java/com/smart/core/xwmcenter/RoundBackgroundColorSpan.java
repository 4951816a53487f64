/*
 * Draws a run of text inside a rounded outline, with separate outline and text colors. getSize
 * measures the text plus padding and stores the width in mSize; draw reads mSize for the outline's
 * right edge, so it relies on getSize having run first.
 */
package com.smart.core.xwmcenter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

public class RoundBackgroundColorSpan extends ReplacementSpan {
    private int bgColor;
    private int textColor;
    private int mRadius;
    private int mSize;

    public RoundBackgroundColorSpan(int bgColor, int textColor, int radius) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.mRadius = radius;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int color = paint.getColor();
        float strokeWidth = paint.getStrokeWidth();

        // Despite its name, bgColor becomes the stroke color of the outline; the paint's original
        // color and stroke width are saved above and restored later.
        paint.setColor(this.bgColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);

        // The box runs from the font's ascent to its descent around baseline y, inset 2.5 px at
        // the left and top, with its right edge at x plus the measured width.
        RectF rect = new RectF(x+2.5f,y+paint.ascent()+2.5f,x+ mSize,y+paint.descent());
        // 绘制圆角矩形
        canvas.drawRoundRect(rect, mRadius,mRadius, paint);
        paint.setColor(this.textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        // Text starts radius pixels in from x, matching the radius of padding added on each side
        // in getSize.
        canvas.drawText(text, start, end, x+ mRadius, y, paint);
        paint.setColor(color);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width is text width plus twice the radius: text 40 px wide with radius 8 gives mSize 56
        // and a reported width of 61.
        mSize =(int) (paint.measureText(text,start,end)+(2* mRadius));
        return mSize+5;
    }

}
