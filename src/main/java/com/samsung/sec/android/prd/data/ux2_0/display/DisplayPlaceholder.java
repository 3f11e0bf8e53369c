/*
 * An empty final class with no fields or methods, which cannot be subclassed.
 */
package com.samsung.sec.android.prd.data.ux2_0.display;

public final class DisplayPlaceholder {
}
