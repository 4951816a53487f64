/*
 * Request manager that hands out GlideRequest builders instead of plain RequestBuilders and keeps
 * its default options as GlideOptions. Every typed builder is created by as, and the other factory
 * methods cast what the superclass returns to a GlideRequest of the matching type.
 */
package com.smart;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode) {
        super(glide, lifecycle, treeNode);
    }

    // Plain options are wrapped so the GlideOptions extensions stay available.
    @Override
    public void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // An options object that is already a GlideOptions passes through as is. Any other is
        // applied onto a new GlideOptions first.
        super.setRequestOptions(requestOptions instanceof GlideOptions ? requestOptions : new GlideOptions().apply(requestOptions));
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        // Building a GlideRequest here is what lets the casts in the as-methods, download and load
        // succeed when the superclass creates those requests through as.
        return new GlideRequest<>(glide, this, resourceClass);
    }

    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @Override
    public GlideRequest<File> download(Object o) {
        return (GlideRequest<File>) super.download(o);
    }

    @Override
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    @Override
    public GlideRequest<Drawable> load(Object o) {
        return (GlideRequest<Drawable>) super.load(o);
    }
}
