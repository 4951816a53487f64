/*
 * Downloads an image through Glide's cache in the background and decodes it into a bitmap when
 * done. doInBackground takes the URL as its first argument and returns the cached file, or null on
 * failure. onPostExecute then decodes that file into bmp, which getBmp returns; bmp stays null
 * until then, or when the download or decode fails.
 */
package com.smart.core.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.bumptech.glide.request.target.Target;
import com.smart.GlideApp;

import java.io.File;

/**
 * Description:异步task 下载图片并解码为 Bitmap
 */
public class getImageCacheAsyncTask extends AsyncTask {
    private final Context context;

    private Bitmap bmp;
    @Override
    public Object doInBackground(Object[] objects) {
        // The first argument is the URL.
        String url = (String) objects[0];
        // Any exception leaves the file null instead of propagating.
        File imageFile = null;
        try {
            // get() blocks until the download finishes, which this method tolerates because
            // AsyncTask runs it off the main thread.
            imageFile = GlideApp.with(context)
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        }catch (Exception e){}
        return imageFile;
    }

    @Override
    public void onPostExecute(Object result) {
        File imageFile = (File)result;
        if (null != imageFile) {
            // Decoding runs on the main thread after the background work ends; decodeFile yields
            // null for an undecodable file.
            bmp = BitmapFactory.decodeFile(imageFile.getPath());
        }
    }

    public getImageCacheAsyncTask(Context context) {
        this.context = context;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }


}
