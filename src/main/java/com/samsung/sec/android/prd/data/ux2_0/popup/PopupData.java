/*
 * Carries one popup's title, texts, image and button, together with popupNo and the string flags
 * repeatYn and tagShowYn.
 */
package com.samsung.sec.android.prd.data.ux2_0.popup;

public class PopupData {
    String buttonLinkType;
    String buttonName;
    String buttonUrl;
    String imgPath;
    String mainText;
    String repeatYn;
    String subText;
    String tagShowYn;
    String title;
    /**
     * As an int, popupNo is 0 when it was never set, so 0 does not prove that a real number was
     * supplied.
     */
    int popupNo;

    public String getButtonName() {
        return buttonName;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getMainText() {
        return mainText;
    }

    public int getPopupNo() {
        return popupNo;
    }

    public String getRepeatYn() {
        return repeatYn;
    }

    public String getTagShowYn() {
        return tagShowYn;
    }

    public String getTitle() {
        return title;
    }
}
