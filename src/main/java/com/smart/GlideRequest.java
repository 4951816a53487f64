/*
 * Typed Glide request builder whose chained methods all return GlideRequest, so a call chain keeps
 * the subclass type from start to finish. Loading, listener, thumbnail, transition and apply calls
 * go to RequestBuilder, and the result is cast back. Option setters go through GlideOptions
 * instead. Each setter turns the builder's current RequestOptions into a GlideOptions if needed,
 * adds its one setting, and stores the result back into requestOptions. That field is the shared
 * state, so settings build up in call order across the chain.
 */
package com.smart;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * TranscodeType is the resource class the finished request delivers, for example Bitmap, Drawable
 * or File. It is fixed when the builder is made, and every chained method keeps it.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {


    /**
     * Creates a fresh builder bound to the given Glide instance and request manager.
     * GlideRequests.as uses this constructor, so every request it starts is a GlideRequest.
     */
    public GlideRequest(Glide glide,
                        RequestManager requestManager,
                        Class<TranscodeType> transcodeClass) {
        super(glide, requestManager, transcodeClass);
    }

    /**
     * Creates a builder for transcodeClass that starts from the state of another builder.
     * getDownloadOnlyRequest uses it to turn this request into a File-typed one.
     */
    public GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    @CheckResult
    @Override
    public RequestBuilder getDownloadOnlyRequest() {
        // The copy is typed to File and receives RequestBuilder's download-only options on top of
        // whatever it takes from this builder. The raw RequestBuilder return type matches the
        // overridden signature.
        return new GlideRequest<>(File.class, this).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Merges the given options through the superclass and narrows the builder it returns back to
     * GlideRequest. The cast assumes the superclass returns this same builder, because a plain
     * RequestBuilder would throw ClassCastException here.
     */
    @Override
    public GlideRequest<TranscodeType> apply(RequestOptions requestOptions) {
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    // Each option below reuses the current GlideOptions, or wraps the plain options in one first.
    public GlideRequest<TranscodeType> centerCrop() {
        // Example: if the builder still holds plain RequestOptions with a placeholder set, the
        // else branch runs. A new GlideOptions receives those settings through apply, centerCrop
        // is added, and that GlideOptions becomes requestOptions. The next setter then finds a
        // GlideOptions and takes the first branch.
        GlideOptions options = this.getMutableOptions() instanceof GlideOptions ? (GlideOptions) this.getMutableOptions() : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.centerCrop();
        return this;
    }

    /**
     * Same conversion as centerCrop; only the scaling call made on the GlideOptions differs.
     */
    public GlideRequest<TranscodeType> centerInside() {
        GlideOptions options = this.getMutableOptions() instanceof GlideOptions ? (GlideOptions) this.getMutableOptions() : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.centerInside();
        return this;
    }

    /**
     * Same conversion path; the circle crop is layered onto whatever options are already present.
     */
    public GlideRequest<TranscodeType> circleCrop() {
        GlideOptions options = this.getMutableOptions() instanceof GlideOptions ? (GlideOptions) this.getMutableOptions() : new GlideOptions().apply(this.requestOptions);
        this.requestOptions = options.circleCrop();
        return this;
    }


    /**
     * The returned copy must be kept, as CheckResult marks. The cast back to GlideRequest assumes
     * the superclass clone keeps the runtime class of this builder.
     */
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    /**
     * Sets the class to decode into. Unlike some setters it names requestOptions without this,
     * which refers to the same inherited field.
     */
    public GlideRequest<TranscodeType> decode(Class<?> clazz) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        requestOptions = options.decode(clazz);
        return this;
    }

    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.disallowHardwareConfig();
        return this;
    }
    /**
     * The strategy object is forwarded unchanged. No null check happens here, so handling of null
     * is left to GlideOptions.
     */
    public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.diskCacheStrategy(diskCacheStrategy);
        return this;
    }
    public GlideRequest<TranscodeType> dontAnimate() {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.dontAnimate();
        return this;
    }
    public GlideRequest<TranscodeType> dontTransform() {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.dontTransform();
        return this;
    }
    public GlideRequest<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.downsample(downsampleStrategy);
        return this;
    }
    public GlideRequest<TranscodeType> encodeFormat(Bitmap.CompressFormat compressFormat) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.encodeFormat(compressFormat);
        return this;
    }
    /**
     * The quality value goes to GlideOptions unchanged. No range check happens here, so any bound
     * on i is enforced, if at all, by GlideOptions.
     */
    public GlideRequest<TranscodeType> encodeQuality(int i) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.encodeQuality(i);
        return this;
    }
    /**
     * error and fallback each come as an int overload and a Drawable overload. Both overloads
     * store their value through the same conversion path.
     */
    public GlideRequest<TranscodeType> error(int i) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.error(i);
        return this;
    }
    public GlideRequest<TranscodeType> error(Drawable drawable) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.error(drawable);
        return this;
    }
    public GlideRequest<TranscodeType> fallback(int resourceId) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.fallback(resourceId);
        return this;
    }
    public GlideRequest<TranscodeType> fallback(Drawable drawable) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.fallback(drawable);
        return this;
    }
    public GlideRequest<TranscodeType> fitCenter() {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.fitCenter();
        return this;
    }
    public GlideRequest<TranscodeType> format(DecodeFormat decodeFormat) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.format(decodeFormat);
        return this;
    }
    /**
     * The long value is handed to GlideOptions.frame unchanged, with no check on sign or range.
     */
    public GlideRequest<TranscodeType> frame(long frameTimeMicros) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.frame(frameTimeMicros);
        return this;
    }

    /**
     * Registers the listener through the superclass and casts back, keeping the chain typed. The
     * listener's generic type must match TranscodeType.
     */
    @Override
    public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    /**
     * Each load overload passes its source to the matching superclass overload and casts the
     * builder back. The parameter is named bitmap but holds whatever source type the overload
     * accepts: Uri, File, Integer, Object, String, URL or byte array.
     */
    @Override
    public GlideRequest<TranscodeType> load(Uri bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @Override
    public GlideRequest<TranscodeType> load(File bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @Override
    public GlideRequest<TranscodeType> load(Integer bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @Override
    public GlideRequest<TranscodeType> load(Object bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @Override
    public GlideRequest<TranscodeType> load(String bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    /**
     * Marked deprecated, yet it forwards to the superclass exactly like the other load overloads.
     */
    @Override
    @Deprecated
    public GlideRequest<TranscodeType> load(URL bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @Override
    public GlideRequest<TranscodeType> load(byte[] bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.onlyRetrieveFromCache(flag);
        return this;
    }
    /**
     * The optional variants go through the same conversion as centerCrop, centerInside, circleCrop
     * and fitCenter; only the GlideOptions method they call differs.
     */
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.optionalCenterCrop();
        return this;
    }
    public GlideRequest<TranscodeType> optionalCenterInside() {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.optionalCenterInside();
        return this;
    }
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.optionalCircleCrop();
        return this;
    }
    public GlideRequest<TranscodeType> optionalFitCenter() {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.optionalFitCenter();
        return this;
    }
    public GlideRequest<TranscodeType> optionalTransform(Transformation<Bitmap> transformation) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.optionalTransform(transformation);
        return this;
    }
    /**
     * The class-keyed overload pairs a transformation with the resource type T it applies to. The
     * generics require the class and the transformation to agree at compile time.
     */
    public <T> GlideRequest<TranscodeType> optionalTransform(Class<T> tClass, Transformation<T> transformation) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.optionalTransform(tClass, transformation);
        return this;
    }
    /**
     * One int is forwarded as a single size, while override(width, height) below passes the two
     * dimensions separately. For example, override(200) sends one value and override(200, 100)
     * sends two.
     */
    public GlideRequest<TranscodeType> override(int size) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.override(size);
        return this;
    }
    public GlideRequest<TranscodeType> override(int width, int height) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.override(width,height);
        return this;
    }
    public GlideRequest<TranscodeType> placeholder(int resourceId) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.placeholder(resourceId);
        return this;
    }
    public GlideRequest<TranscodeType> placeholder(Drawable drawable) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.placeholder(drawable);
        return this;
    }
    public GlideRequest<TranscodeType> priority(Priority priority) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.priority(priority);
        return this;
    }
    /**
     * The type parameter T ties the value to its option, so a value of the wrong type is rejected
     * at compile time rather than when the request runs.
     */
    public <T> GlideRequest<TranscodeType> set(Option<T> option, T value) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.set(option, value);
        return this;
    }
    public GlideRequest<TranscodeType> signature(Key key) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.signature(key);
        return this;
    }
    /**
     * The float is forwarded unchanged; this method does no range check.
     */
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.sizeMultiplier(sizeMultiplier);
        return this;
    }
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.skipMemoryCache(skipMemoryCache);
        return this;
    }
    public GlideRequest<TranscodeType> theme(Resources.Theme theme) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.theme(theme);
        return this;
    }

    /**
     * The superclass builds the thumbnail request; the cast only keeps the chain typed as
     * GlideRequest.
     */
    @Override
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * The thumbnail builder must share TranscodeType with this request, which the generic
     * parameter enforces at compile time.
     */
    @Override
    public GlideRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    /**
     * The timeout int is passed on as given, with no check on sign or range here.
     */
    public GlideRequest<TranscodeType> timeout(int timeout) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.timeout(timeout);
        return this;
    }
    public GlideRequest<TranscodeType> transform(Transformation<Bitmap> transformation) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.transform(transformation);
        return this;
    }
    /**
     * As with optionalTransform, the class argument and the transformation must agree on T.
     */
    public <T> GlideRequest<TranscodeType> transform(Class<T> tClass, Transformation<T> transformation) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.transform(tClass, transformation);
        return this;
    }
    /**
     * The varargs transformations are forwarded as one array, in the order given. A call with no
     * arguments passes an empty array.
     */
    public GlideRequest<TranscodeType> transforms(Transformation<Bitmap>... transformations) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.transforms(transformations);
        return this;
    }

    /**
     * The wildcard ? super TranscodeType accepts transition options written for TranscodeType or
     * any of its supertypes.
     */
    @Override
    public GlideRequest<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * The boolean is forwarded unchanged to GlideOptions.
     */
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        GlideOptions options = getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().apply(requestOptions);
        this.requestOptions = options.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
        return this;
    }
}
