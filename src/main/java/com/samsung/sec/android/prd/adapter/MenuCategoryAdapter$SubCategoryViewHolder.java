/*
 * Adds nothing to BaseViewHolder; gives the sub-category binding its parameter type.
 */
package com.samsung.sec.android.prd.adapter;

import holder.BaseViewHolder;

public class MenuCategoryAdapter$SubCategoryViewHolder extends BaseViewHolder {
}
