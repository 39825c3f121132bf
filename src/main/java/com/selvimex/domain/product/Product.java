/*
 * Product record with an id, code, model and type, and with brand and category held as plain codes
 * and names. It also holds richer linked objects: a BrandItem, a ProductCategory, localized names,
 * attachments and relations to other products. Brand and category data therefore appear twice, as
 * flat strings and as objects. The setters change only the flat strings, so the two forms can
 * differ.
 */
package com.selvimex.domain.product;

import com.selvimex.domain.brand.BrandItem;
import com.selvimex.domain.common.EntityAttachment;
import java.io.Serializable;
import java.util.List;

public class Product implements Serializable {

    private Long id;
    private String productCode;
    private String model;
    private String productType;
    private String brandCode;
    private String brandName;
    private String categoryCode;
    private String categoryName;
    /**
     * The creation date is kept as text, so sorting or comparing by it follows the string format,
     * not time order.
     */
    private String createdDate;
    private BrandItem brand;
    private ProductCategory productCategory;
    private List<ProductIntl> productIntl;
    private List<EntityAttachment> attachments;
    /**
     * Each relation points at another Product, so products can reference each other in a cycle. A
     * recursive walk over relations must track the products it has already visited.
     */
    private List<ProductRelation> productRelations;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getProductType() {
        return productType;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public BrandItem getBrand() {
        return brand;
    }

    public ProductCategory getProductCategory() {
        return productCategory;
    }

    public List<ProductIntl> getProductIntl() {
        return productIntl;
    }

    public void setProductIntl(List<ProductIntl> productIntl) {
        this.productIntl = productIntl;
    }

    public List<EntityAttachment> getAttachments() {
        return attachments;
    }

    public List<ProductRelation> getProductRelations() {
        return productRelations;
    }
}
