package com.smart.core.glide;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.smart.GlideApp;
import com.smart.GlideRequest;
import com.smart.daozheng.R;
import com.smart.photo.boxing.loader.IBoxingCallback;
import com.smart.photo.boxing.loader.IBoxingMediaLoader;

/**
 * Description: Glide加载图片
 */
public class BoxingGlideLoader implements IBoxingMediaLoader {

    @Override
    public void displayRaw(@NonNull final ImageView imageView, @NonNull String absPath, int width, int height, final IBoxingCallback callback) {
        String url = "file://" + absPath;
        final GlideRequest<Bitmap> builder = GlideApp.with(imageView.getContext()).asBitmap().load(url);
        // The override is applied only when both sizes are positive; otherwise the request keeps
        // Glide's default sizing.
        if (width > 0 && height > 0) {
            builder.override(width, height);
        }
        builder.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning true tells Glide the failure was handled so the target's own failure
                // handling is skipped; with no callback, false leaves it to Glide.
                if (callback != null) {
                    callback.onFail(e);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // With a callback the bitmap is set here, and true stops Glide from also setting
                // it on the target; without one, false lets into(imageView) display it.
                if (resource != null && callback != null) {
                    imageView.setImageBitmap(resource);
                    callback.onSuccess();
                    return true;
                }
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void displayThumbnail(@NonNull ImageView imageView, @NonNull String absPath, int width, int height) {
        String url = "file://" + absPath;
        // An IllegalArgumentException from the Glide call is caught and ignored, so in that case
        // the view stays as it was.
        try {
            GlideApp.with(imageView.getContext())
                    .load(url)
                    .centerCrop().override(width, height)
                    .placeholder(R.drawable.ic_boxing_default_image)
                    .dontAnimate().into(imageView);
        } catch (IllegalArgumentException ill) {

        }
    }
}
