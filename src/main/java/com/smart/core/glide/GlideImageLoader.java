/*
 * Image loader for the youth banner that loads each item with Glide and caches everything on disk.
 * path must be a String: URLs ending in .gif load as animated GIFs fitted to the view, and all
 * others load without animation.
 */
package com.smart.core.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.GlideRequests;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideRequests requests = GlideApp.with(context);
        // The cast throws ClassCastException for non-String paths, and the suffix test is
        // case-sensitive, so ".GIF" takes the other branch.
        if (((String) path).endsWith(".gif")) {
            //gif 用 asGif 加载
          requests.asGif().load(path)
                  .fitCenter()
                  .diskCacheStrategy(DiskCacheStrategy.ALL)
                  .into(imageView);
        } else {
            requests.load(path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate().into(imageView);
        }

    }
}
