/*
 * Defines the fixed rows of a settings screen as enum constants, each carrying up to four Android
 * resource IDs: title, description, right-side text and right-side image. Section header constants
 * are mixed in with the item rows. isHeader tells the two kinds apart.
 */
package com.samsung.sec.android.prd.data;

import com.samsung.sec.android.prd.R;

public enum SettingItem {
    /**
     * Declaration order fixes ordinal() and values() order, and each header is followed by its
     * section's items, so reordering constants changes both.
     */
    NOTIFICATION_HEADER(R.string.setting_section_notification, 0, 0, 0),
    GENERAL_NOTIFICATION_ITEM(R.string.setting_general_notification_title, R.string.setting_general_notification_description, 0, 0),
    MARKETING_NOTIFICATION_ITEM(R.string.setting_marketing_notification_title, R.string.setting_marketing_notification_description, 0, 0),

    GENERAL_HEADER(R.string.setting_section_general, 0, 0, 0),
    DELETE_CACHE_ITEM(R.string.remove_cache, R.string.setting_remove_cache_description, R.string.remove, 0),

    CUSTOMER_SERVICE_HEADER(R.string.setting_header_customer_service, 0, 0, 0),
    PRODUCT_INQUIRY_ITEM(R.string.product_inquiry_contact_number, R.string.product_inquiry_description, 0, R.drawable.ic_phone),
    PURCHASE_INQUIRY_ITEM(R.string.purchase_inquiry_contact_number, R.string.purchase_inquiry_description, 0, R.drawable.ic_phone),

    APP_VERSION_HEADER(R.string.setting_header_app_version, 0, 0, 0),
    TUTORIAL_ITEM(R.string.setting_tutorial, 0, 0, 0),
    APP_VERSION_ITEM(R.string.current_version, 0, R.string.update_to_latest_version, 0),
    OPEN_SOURCE_LICENSE(R.string.opensource_license, 0, 0, 0),
    PRIVACY_POLICY(R.string.privacy_policy, 0, 0, 0),

    ACCESS_RIGHT(R.string.access_right, 0, 0, 0),

    RUNESTONE_SETTING(R.string.runestone_setting, 0, 0, 0);

    /**
     * Each value is a resource ID, or 0 where the item has none, since Android never assigns 0 as
     * a resource ID. Headers carry only a title. DELETE_CACHE_ITEM, for example, has a title, a
     * description and right text but a rightImgResId of 0.
     */
    private int titleResId;
    private int descriptionResId;
    private int rightTextResId;
    private int rightImgResId;

    SettingItem(int titleResId, int descriptionResId, int rightTextResId, int rightImgResId) {
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
        this.rightTextResId = rightTextResId;
        this.rightImgResId = rightImgResId;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    public int getRightImgResId() {
        return rightImgResId;
    }

    public int getRightTextResId() {
        return rightTextResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    /**
     * Ignores both its argument and this constant, and returns false for every item.
     */
    public boolean isToggleable(SettingItem settingItem) {
        return false;
    }

    /**
     * Answers for the argument, not for this constant, so X.isHeader(Y) depends only on Y. It is
     * true for the four *_HEADER constants and false for all others, including ACCESS_RIGHT and
     * RUNESTONE_SETTING. A null argument throws NullPointerException when the switch runs.
     */
    public boolean isHeader(SettingItem settingItem) {
        switch (settingItem) {
            case CUSTOMER_SERVICE_HEADER:
            case GENERAL_HEADER:
            case APP_VERSION_HEADER:
            case NOTIFICATION_HEADER:
                return true;

            default:
                return false;
        }
    }
}
