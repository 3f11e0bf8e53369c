/*
 * Holds one interest category with its name, icon path and a list of SubInterestCategory children.
 */
package com.samsung.sec.android.prd.data.ux2_0.interest;

import java.util.List;

public class InterestCategory {
    String name;
    String iconImgPath;
    List<SubInterestCategory> subInterestCategoryList;

    public String getName() {
        return name;
    }

    public String getIconImgPath() {
        return iconImgPath;
    }

    /**
     * Returns the same name field as getName, since no separate display name is stored.
     */
    public String getDisplayName() {
        return name;
    }

    public List<SubInterestCategory> getSubInterestCategoryList() {
        return subInterestCategoryList;
    }

}
