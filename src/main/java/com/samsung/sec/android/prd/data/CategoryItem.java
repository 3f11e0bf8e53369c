/*
 * Holds one category menu entry: display texts, image names, badge, flag and link values, a view
 * type, tree position and an optional list of child entries. The constructor fills 19 of its 43
 * fields. The rest are never assigned in this class and hold Java defaults (null, 0 or false) on
 * instances it builds. There are no setters, and each accessor returns its field as stored,
 * without conversion.
 */
package com.samsung.sec.android.prd.data;

import java.util.List;

public class CategoryItem {

    /**
     * Fields from name to badgeText map, in order, onto the constructor's parameters. Keep the two
     * lists aligned when adding one: most adjacent parameters are Strings, so a swap would still
     * compile.
     */
    private String name;
    private String subTitle;
    private String id;
    private String label;
    private String subImage;
    private int viewType;
    private String subText1;
    private String extra1;
    private String round1Flag;
    private String extra2;
    private String subText2;
    private String extra3;
    private String round2Flag;
    private String extra4;
    private String url;
    private String subFlag;
    private String badgeFlag;
    private String badgeColor;
    private String badgeText;
    /**
     * From title onward no field is assigned in this class, so an instance built by the
     * constructor returns null for these strings.
     */
    private String title;
    private String description;
    private String image;
    private String link;
    private String code;
    private String linkType;
    private String subUrl;
    private String typeCode;
    private String newFlag;
    private String textColor;
    private String fontType;
    private String fontWeight;
    private String imageName;
    private String iconVisibleFlag;
    private String iconType;
    private String borderType;
    private String lineType;
    private String menuType;
    private String logName;
    private String displayValue;
    /**
     * level and depth read 0 when never assigned, and callers cannot tell that apart from a real
     * zero.
     */
    private int level;
    private int depth;
    /**
     * No method here changes it, so constructor-built items report false.
     */
    private boolean selected;
    /**
     * Child entries of the same type, forming a tree; constructor-built items hold null here, so
     * code walking the tree must check for null before iterating.
     */
    private List<CategoryItem> children;

    /**
     * Takes only the first 19 fields, in field order; viewType is the only int among them, in
     * sixth position.
     */
    public CategoryItem(String name, String subTitle, String id, String label, String subImage, int viewType,
                        String subText1, String extra1, String round1Flag, String extra2, String subText2, String extra3,
                        String round2Flag, String extra4, String url, String subFlag, String badgeFlag, String badgeColor,
                        String badgeText) {
        this.name = name;
        this.subTitle = subTitle;
        this.id = id;
        this.label = label;
        this.subImage = subImage;
        this.viewType = viewType;
        this.subText1 = subText1;
        this.extra1 = extra1;
        this.round1Flag = round1Flag;
        this.extra2 = extra2;
        this.subText2 = subText2;
        this.extra3 = extra3;
        this.round2Flag = round2Flag;
        this.extra4 = extra4;
        this.url = url;
        this.subFlag = subFlag;
        this.badgeFlag = badgeFlag;
        this.badgeColor = badgeColor;
        this.badgeText = badgeText;
    }

    public String getBadgeColor() {
        return badgeColor;
    }

    public String getBadgeFlag() {
        return badgeFlag;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public String getBorderType() {
        return borderType;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * item.
     */
    public List<CategoryItem> getChildren() {
        return children;
    }

    public String getCode() {
        return code;
    }

    public int getDepth() {
        return depth;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public String getExtra1() {
        return extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public String getExtra4() {
        return extra4;
    }

    public String getFontType() {
        return fontType;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public String getIconType() {
        return iconType;
    }

    public String getIconVisibleFlag() {
        return iconVisibleFlag;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImageName() {
        return imageName;
    }

    public String getLabel() {
        return label;
    }

    public int getLevel() {
        return level;
    }

    public String getLineType() {
        return lineType;
    }

    public String getLink() {
        return link;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLogName() {
        return logName;
    }

    public String getMenuType() {
        return menuType;
    }

    public String getName() {
        return name;
    }

    public String getNewFlag() {
        return newFlag;
    }

    public String getRound1Flag() {
        return round1Flag;
    }

    public String getRound2Flag() {
        return round2Flag;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getSubFlag() {
        return subFlag;
    }

    public String getSubImage() {
        return subImage;
    }

    public String getSubText1() {
        return subText1;
    }

    public String getSubText2() {
        return subText2;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSubUrl() {
        return subUrl;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the int given to the constructor; no range check is done here.
     */
    public int getViewType() {
        return viewType;
    }
}
