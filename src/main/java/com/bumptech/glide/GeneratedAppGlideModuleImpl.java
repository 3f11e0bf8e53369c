/*
 * Glide module that Glide instantiates with a Context. It delegates options, component
 * registration and the manifest-parsing flag to SecAppGlideModule, excludes no library modules,
 * and makes Glide build each request manager as a GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.sec.android.prd.common.SecAppGlideModule;

import java.util.Collections;
import java.util.Set;

import app.auth.GlideRequests;

/**
 * The app's Glide module as Glide loads it by name; its request managers are {@link GlideRequests}.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final SecAppGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    // The context argument is not used; the wrapped module is built without arguments.
    appGlideModule = new SecAppGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @NonNull
  @Override
  public Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  @Override
  @NonNull
  com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // Constructor reference whose parameters match the factory's build method, so every request
    // manager is a GlideRequests.
    return GlideRequests::new;
  }
}
