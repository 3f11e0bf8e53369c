/*
 * Callbacks a category menu raises for category, sub-category, link and item taps; the implementer
 * decides how each URL or list is shown.
 */
package common;

import com.samsung.sec.android.prd.data.CategoryItem;

import java.util.List;

public interface CategoryClickListener {
    void onCategoryClick(String url);

    void onCategoryClick(String url, String name);

    void onSubCategoryOpen(List<CategoryItem> subCategories);

    void onSubCategoryClick(List<CategoryItem> subCategories, boolean isLink);

    void onLinkClick(String url, String menuType);

    void onItemClick(String url, String label);
}
