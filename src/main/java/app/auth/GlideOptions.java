/*
 * Gives the app a RequestOptions type that keeps its own type through chained calls. Each setter
 * declared here calls the same method on the Glide base class unchanged and casts the result back
 * to GlideOptions. The casts hold because the base setters return either this instance or, once
 * autoClone is on, a clone of it, and a clone keeps its runtime class. No fields are added, so
 * every option is still stored by the base class. lock, autoClone and clone shape later calls just
 * as they do there.
 */
package app.auth;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestOptions} subclass whose chained option methods return
 * {@link app.auth.GlideOptions}.
 */
public final class GlideOptions extends RequestOptions {
  /**
   * Chooses which video frame to decode by its time in microseconds, so 2_000_000 asks for the
   * frame at or near the two-second mark; the annotation allows only zero or more.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions frame(@IntRange(from = 0) long frameTimeMicros) {
    return (GlideOptions) super.frame(frameTimeMicros);
  }

  /**
   * Marks these options locked and returns the same instance; after this the base class rejects
   * further changes to it unless autoClone is on, so shared defaults should be locked only once
   * they are fully built.
   */
  @NonNull
  @Override
  public GlideOptions lock() {
    return (GlideOptions) super.lock();
  }

  /**
   * With true the load is served only from the memory or disk cache and fails rather than fetching
   * from the source.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
    return (GlideOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
  }

  /**
   * The optional variants apply the crop only to resource types that have a matching
   * transformation and skip the others; centerCrop and its non-optional peers fail instead.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions optionalCenterCrop() {
    return (GlideOptions) super.optionalCenterCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions optionalCenterInside() {
    return (GlideOptions) super.optionalCenterInside();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions optionalCircleCrop() {
    return (GlideOptions) super.optionalCircleCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions optionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
    return (GlideOptions) super.optionalTransform(transformation);
  }

  @CheckResult
  @NonNull
  @Override
  public <Y> GlideOptions optionalTransform(@NonNull Class<Y> resourceClass,
      @NonNull Transformation<Y> transformation) {
    return (GlideOptions) super.optionalTransform(resourceClass, transformation);
  }

  /**
   * A single size sets both width and height, so override(300) behaves like override(300, 300).
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions override(int size) {
    return (GlideOptions) super.override(size);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions override(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions placeholder(@DrawableRes int resourceId) {
    return (GlideOptions) super.placeholder(resourceId);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions placeholder(@Nullable Drawable drawable) {
    return (GlideOptions) super.placeholder(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions priority(@NonNull Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  /**
   * Stores a typed option; the generic signature makes the compiler check that the value matches
   * the option's type Y.
   */
  @CheckResult
  @NonNull
  @Override
  public <Y> GlideOptions set(@NonNull Option<Y> option, @NonNull Y y) {
    return (GlideOptions) super.set(option, y);
  }

  /**
   * The key becomes part of the cache key, so changing it makes earlier cached results for the
   * same model miss.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions signature(@NonNull Key signature) {
    return (GlideOptions) super.signature(signature);
  }

  /**
   * Scales the target size by a fraction between 0 and 1, so 0.5 on a 200x100 target loads at
   * 100x50.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
    return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
  }

  /**
   * With true the result is neither read from nor written to the memory cache; the disk cache
   * strategy is separate.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions skipMemoryCache(boolean skipMemoryCache) {
    return (GlideOptions) super.skipMemoryCache(skipMemoryCache);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions theme(@Nullable Resources.Theme theme) {
    return (GlideOptions) super.theme(theme);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions timeout(@IntRange(from = 0) int timeout) {
    return (GlideOptions) super.timeout(timeout);
  }

  /**
   * Merges another options object into this one; values set in the argument replace those here,
   * and values it leaves unset keep their current state.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions apply(@NonNull BaseRequestOptions<?> requestOptions) {
    return (GlideOptions) super.apply(requestOptions);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
    return (GlideOptions) super.transform(transformation);
  }

  /**
   * From now on each setter applies its change to a clone and returns that clone, leaving this
   * instance untouched; the setters' casts still succeed because the clone is a GlideOptions.
   */
  @NonNull
  @Override
  public GlideOptions autoClone() {
    return (GlideOptions) super.autoClone();
  }

  @CheckResult
  @NonNull
  @Override
  public <Y> GlideOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
    return (GlideOptions) super.transform(resourceClass, transformation);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions centerCrop() {
    return (GlideOptions) super.centerCrop();
  }

  /**
   * SafeVarargs is allowed only on methods that cannot be overridden, which is why this override
   * is final.
   */
  @SafeVarargs
  @CheckResult
  @NonNull
  @Override
  public final GlideOptions transform(@NonNull Transformation<Bitmap>... transformations) {
    return (GlideOptions) super.transform(transformations);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions centerInside() {
    return (GlideOptions) super.centerInside();
  }

  @SafeVarargs
  @CheckResult
  @NonNull
  @Override
  @Deprecated
  public final GlideOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
    return (GlideOptions) super.transforms(transformations);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions circleCrop() {
    return (GlideOptions) super.circleCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions useAnimationPool(boolean useAnimationPool) {
    return (GlideOptions) super.useAnimationPool(useAnimationPool);
  }

  /**
   * The cast relies on the base clone keeping the runtime class, so the copy is a GlideOptions
   * that can be changed without touching this one.
   */
  @CheckResult
  @Override
  public GlideOptions clone() {
    return (GlideOptions) super.clone();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions useUnlimitedSourceGeneratorsPool(
      boolean useUnlimitedSourceGeneratorsPool) {
    return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions decode(@NonNull Class<?> decodeClass) {
    return (GlideOptions) super.decode(decodeClass);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions disallowHardwareConfig() {
    return (GlideOptions) super.disallowHardwareConfig();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return (GlideOptions) super.diskCacheStrategy(strategy);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions dontAnimate() {
    return (GlideOptions) super.dontAnimate();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions dontTransform() {
    return (GlideOptions) super.dontTransform();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
    return (GlideOptions) super.encodeFormat(format);
  }

  /**
   * The annotation limits quality to 0 through 100; it is used together with the format chosen by
   * encodeFormat.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
    return (GlideOptions) super.encodeQuality(quality);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions error(@DrawableRes int resourceId) {
    return (GlideOptions) super.error(resourceId);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions error(@Nullable Drawable drawable) {
    return (GlideOptions) super.error(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions fallback(@DrawableRes int resourceId) {
    return (GlideOptions) super.fallback(resourceId);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions fallback(@Nullable Drawable drawable) {
    return (GlideOptions) super.fallback(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions fitCenter() {
    return (GlideOptions) super.fitCenter();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideOptions format(@NonNull DecodeFormat format) {
    return (GlideOptions) super.format(format);
  }
}
