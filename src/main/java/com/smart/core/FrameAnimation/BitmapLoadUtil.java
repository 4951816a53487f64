package com.smart.core.FrameAnimation;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

/**
 * Description :动画中使用到的 load Bitmap 方法
 */

public class BitmapLoadUtil {


    /**
     * Decodes bounds, works out the sample size, then looks in the cache. Only a cache miss opens
     * the raw resource a second time to decode pixels, and the result is stored.
     */
    public static BitmapDrawable loadSampledBitmapDrawable(Resources res,
                                                           @RawRes int resId,
                                                           int reqWidth, int reqHeight, ImageCache cache) {
        //  inJustDecodeBounds: If set to true, the decoder will return null (no  bitmap), but the out...
        //   fields will still be set, allowing the caller to query the bitmap without having to allocate
        //   the memory for its pixels.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass only fills outWidth/outHeight for
        // calculateInSampleSize; no pixels are allocated.
        BitmapFactory.decodeStream(res.openRawResource(resId), null, options);

        //计算InSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        // The key is only the resource name, so a later call with a different reqWidth/reqHeight
        // gets back the bitmap decoded at the first call's size.
        String key = res.getResourceName(resId);
        BitmapDrawable drawable = cache.getBitmapFromCache(key);
        if (drawable == null) {
             drawable = readBitmapFromRes(res, resId, cache, options);
            cache.addBitmapToCache(key, drawable);
        }
        return drawable;
    }

    //api>=11才能用
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void addInBitmapOptions(BitmapFactory.Options options,
                                           ImageCache cache) {
        // inBitmap only works with mutable bitmaps so force the decoder to
        // return mutable bitmaps.
        options.inMutable = true;

        if (cache != null) {
            //尝试从缓存中复用bitmap，

            Bitmap inBitmap = cache.getReusableBitmap(options);



            // inBitmap is set only when the cache finds a reusable bitmap; otherwise the decoder
            // allocates a new one.
            if (inBitmap != null) {

                options.inBitmap = inBitmap;
            }
        }
    }

    /**
     * 计算解码时使用的 inSampleSize（2 的幂），使解码后的图片接近请求的宽高。
     * <p>
     * -------》 if set >1, requests the decoder to subsample the original
     * -------》 image, returning a smaller image to save memory. </br>
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        //原图大小
        final int originHeight = options.outHeight;
        final int originWidth = options.outWidth;
        int inSampleSize = 1;

        // An image already within both requested dimensions is decoded at full size (returns 1).
        if (originHeight > reqHeight || originWidth > reqWidth) {

            final int halfHeight = originHeight / 2;
            final int halfWidth = originWidth / 2;


            //当原图宽高的一半除以 inSampleSize 后都仍大于请求的宽高时，加倍 inSampleSize
            while (halfHeight / inSampleSize > reqHeight
                    && halfWidth / inSampleSize > reqWidth) {
                // Example: 1000x800 with 100x100 requested: halves 500x400 step to 2, then 4, and
                // stop at 125x100 because 100 is not > 100.
                inSampleSize *= 2;
            }


            long totalPixels = originWidth * originHeight / (inSampleSize * inSampleSize);

            // Anything more than 2x the requested pixels we'll sample further.
            final long totalReqPixelsCap = reqWidth * reqHeight * 2;
            // Continuing the example: 800000/16 = 50000 against a cap of 20000 quarters once,
            // so the final size is 8.
            while (totalPixels > totalReqPixelsCap) {
                totalPixels /= 4;
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 从资源文件中解析bitmap
     *
     * @param res
     * @param resId
     * @param reqWidth
     * @param reqHeight
     * @param cache
     * @return 从资源文件中解析的bitmap
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res,
                                                         int resId, int reqWidth, int reqHeight, ImageCache cache) {
        //  inJustDecodeBounds: If set to true, the decoder will return null (no  bitmap), but the out...
        //   fields will still be set, allowing the caller to query the bitmap without having to allocate
        //   the memory for its pixels.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(res, resId, options);
        //计算InSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        addInBitmapOptions(options, cache);

        //将Options的属性设置回来
        options.inJustDecodeBounds = false;
        // inJustDecodeBounds must be false here or this call returns no bitmap.
        Bitmap b = BitmapFactory.decodeResource(res, resId, options);
        return b;
    }


    @NonNull
    private static BitmapDrawable readBitmapFromRes(Resources res, @RawRes int resId, ImageCache cache,
                                                    BitmapFactory.Options options) {
        // The options already carry inSampleSize from the bounds pass; only reuse and a full
        // decode are added here.
        addInBitmapOptions(options, cache);
        options.inJustDecodeBounds = false;
        BitmapDrawable bk = new BitmapDrawable(res, BitmapFactory.decodeStream(res.openRawResource(resId), null, options));
        return bk;
    }
}
