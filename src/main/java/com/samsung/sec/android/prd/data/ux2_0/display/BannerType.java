/*
 * Enumerates banner kinds, covering key-visual, sub-visual, product-list, section and
 * device-upgrade variants.
 */
package com.samsung.sec.android.prd.data.ux2_0.display;

public enum BannerType {
    MAIN_KEY_VISUAL,
    MAIN_SUB_VISUAL,
    RECENTLY_PRODUCTS,
    RECOMMEND_PRODUCTS,
    GNB_KEY_VISUAL,
    GNB_SUB_VISUAL,

    OFFER_KEY_VISUAL,
    MAIN_HAND_RAISER_KEY_VISUAL,
    THREE_SECTION_BANNER,
    UPGRADE_DEVICE
}
