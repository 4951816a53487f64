/*
 * Glide bitmap transformation that center-crops the image to the requested size and paints it
 * through a shader into a new ARGB_8888 bitmap as a rounded rectangle. Each corner flagged by
 * setExceptCorner is then painted back as a square, so that corner stays sharp. Radius and flags
 * feed both the drawing and the disk cache key, so set the flags before the transformation is
 * first used.
 */
package com.smart.core.creditshop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 图片圆角：半径单位为像素；setExceptCorner 指定的角保持直角（不切圆角）。
 */
public class CornerTransform extends BitmapTransformation {

    /**
     * Hashed first into the disk cache key to tie cached results to this class.
     */
    private static final String ID = "com.smart.core.creditshop.CornerTransform";

    /**
     * Corner radius in pixels, used unchanged for drawing and for the cache key.
     */
    private final float radius;
    private boolean exceptLeftTop, exceptRightTop, exceptLeftBottom, exceptRightBottom;

    public CornerTransform(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    /**
     * 传 true 的角不做圆角，顺序：左上、右上、左下、右下
     */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.exceptLeftTop = leftTop;
        this.exceptRightTop = rightTop;
        this.exceptLeftBottom = leftBottom;
        this.exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // Reuses a pooled bitmap of the same size when there is one; a null from the pool falls
        // back to a new allocation.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The CLAMP shader maps the cropped source pixel for pixel onto the target, so any shape
        // drawn with this paint shows the image beneath it.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // 被排除的角用直角补上
        if (exceptLeftTop) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (exceptRightTop) {
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (exceptLeftBottom) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (exceptRightBottom) {
            // Same paint fills a radius-sized square, restoring pixels the rounded corner left
            // transparent; for a 200 by 100 result with radius 20 this square spans x 180 to 200
            // and y 80 to 100.
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        // Eight bytes: four for the float radius, then one byte per corner flag in left-top,
        // right-top, left-bottom, right-bottom order, so any change in radius or flags gives a
        // different key.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radius)
                .put((byte) (exceptLeftTop ? 1 : 0)).put((byte) (exceptRightTop ? 1 : 0))
                .put((byte) (exceptLeftBottom ? 1 : 0)).put((byte) (exceptRightBottom ? 1 : 0)).array());
    }
}
