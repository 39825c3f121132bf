/*
 * Holds the current global filter: a flag saying whether it is applied, and the chosen brand,
 * category and model items. All four are read and written independently. Setting an item leaves
 * the flag unchanged, and setting the flag leaves the items unchanged.
 */
package com.selvimex.domain.productfilter;

import com.selvimex.domain.brand.BrandItem;
import com.selvimex.domain.category.CategoryItem;
import com.selvimex.model.ModelItem;
import java.io.Serializable;

public class GlobalFilterModel implements Serializable {

    private boolean isFilterApplied;
    private BrandItem brandItem;
    private CategoryItem categoryItem;
    private ModelItem modelItem;

    /**
     * Because the getter is named getIsFilterApplied, JavaBeans tools see the property as
     * isFilterApplied.
     */
    public boolean getIsFilterApplied() {
        return isFilterApplied;
    }

    public void setIsFilterApplied(boolean isFilterApplied) {
        this.isFilterApplied = isFilterApplied;
    }

    public BrandItem getBrandItem() {
        return brandItem;
    }

    public CategoryItem getCategoryItem() {
        return categoryItem;
    }

    public ModelItem getModelItem() {
        return modelItem;
    }

    public void setBrandItem(BrandItem brandItem) {
        this.brandItem = brandItem;
    }

    public void setCategoryItem(CategoryItem categoryItem) {
        this.categoryItem = categoryItem;
    }

    public void setModelItem(ModelItem modelItem) {
        this.modelItem = modelItem;
    }
}
