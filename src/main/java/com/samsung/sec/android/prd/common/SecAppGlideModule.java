/*
 * Marks this empty AppGlideModule for Glide's annotation processor, which generates the app's
 * Glide API.
 */
package com.samsung.sec.android.prd.common;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class SecAppGlideModule extends AppGlideModule {
}
