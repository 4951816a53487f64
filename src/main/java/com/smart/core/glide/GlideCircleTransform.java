/*
 * Glide transformation that crops a bitmap to a centred circle, optionally ringed by a border.
 * transform delegates to circleCrop. circleCrop takes the centred square, paints it as a circle
 * through a clamped shader into a pooled or new ARGB_8888 bitmap, and strokes a border only when
 * the three-argument constructor set one.
 */
package com.smart.core.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Description:图片加载之圆形裁剪
 */

public class GlideCircleTransform extends BitmapTransformation {

    /**
     * Stays null unless the border constructor ran, and circleCrop draws a border only when it is
     * set.
     */
    private Paint mBorderPaint;
    /**
     * Border width in pixels; it is 0 without a border, so the crop then uses the full shorter
     * side.
     */
    private float mBorderWidth;

    public GlideCircleTransform(Context context) {
        super(context);
        /** 暂时不添加边框 **/
    }

    public GlideCircleTransform(Context context, int borderWidth, int borderColor) {
        super(context);
        // Converts dp to px with the system density, e.g. 2 dp at density 3 gives 6 px.
        mBorderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidth;
        mBorderPaint = new Paint();
        mBorderPaint.setDither(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // The side is the shorter edge minus half the border, truncated; e.g. 300×200 with a 6 px
        // border gives size 197, x 51 and y 1.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (mBorderWidth / 2));
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // A new bitmap is created only when the pool has none of this size and config.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The radius is half the side, and the border is drawn at r minus half its width so the
        // stroke, centred on its path, stays inside the bitmap.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (mBorderPaint != null) {
            float borderRadius = r - mBorderWidth / 2;
            canvas.drawCircle(r, r, borderRadius, mBorderPaint);
        }
        return result;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }


}
