/*
 * Models one link between a BOM item and a part as a mutable bean, carrying the link's display,
 * ordering, validity and import attributes. Instances can nest: each may hold one related instance
 * and two lists of further instances, so callers can build a tree of links. Both lists start
 * empty, but nothing here sets back-references or checks that the single reference and the lists
 * agree, so whoever builds the tree must keep it consistent. Most attributes, including quantity,
 * dates and yes/no flags, are Strings that are passed through without checks.
 */
package com.selvimex.domain.partscatalog;

import com.selvimex.domain.common.MizeExtension;

import java.util.ArrayList;
import java.util.List;

public class BomItemToPart extends MizeExtension{

	private static final long serialVersionUID = 1835559313133109691L;

	private Part part;
	private BomItem bomItem;
	private String specification;
	private String reference;
	/**
	 * The misspelled name is also the bean property name exposed by getSequeneceNo, so renaming it
	 * changes that property for anything that binds by name.
	 */
	private Long sequeneceNo;
	private String uom;
	/**
	 * Flags such as isActive and isServiceable are Strings, not booleans, so any test of them
	 * depends on the exact text callers store.
	 */
	private String isActive;
	/**
	 * Starts as an empty list so getChildParts is non-null on a new instance; setChildParts may
	 * still replace it with null.
	 */
	private List<BomItemToPart> childParts = new ArrayList<BomItemToPart>();
	private BomItemToPart bomItemToPart;
	private String quantity;
	private String positionCode;
	private String isServiceable;
	private String elLegend;
	/**
	 * A wrapper Boolean, so it can be null as well as true or false; its accessors drop the is
	 * prefix and expose the property as partSubstitute.
	 */
	private Boolean isPartSubstitute;
	private String importFileName;
	private String importFrom;
	private String importFileType;
	private BomItem partBomItem;
	private String partItemType;
    private String partItemCode;
    /**
     * The only id held as a Long; parentItemId below is a String, so comparing the two needs a
     * conversion.
     */
    private Long itemsId;
    private String partItemName;
	/**
	 * Validity bounds are free-form strings; nothing here parses them or checks that the start
	 * comes before the end.
	 */
	private String designNotificationStart;
	private String designNotificationEnd;
	private String endDate;
	private String startDate;
	private String parentItemId;
    private String parentReference;
    private String parentItemCode;
    /**
     * A second child list, kept apart from childParts; filling one list does not change the other.
     */
    private List<BomItemToPart> bomItemToParts = new ArrayList<BomItemToPart>();
    private String addlAttribute;
	
	
	
	
	
	public List<BomItemToPart> getBomItemToParts() {
		return bomItemToParts;
	}

	public void setBomItemToParts(List<BomItemToPart> bomItemToParts) {
		this.bomItemToParts = bomItemToParts;
	}

	public String getParentItemId() {
		return parentItemId;
	}

	public void setParentItemId(String parentItemId) {
		this.parentItemId = parentItemId;
	}

	public String getParentReference() {
		return parentReference;
	}

	public void setParentReference(String parentReference) {
		this.parentReference = parentReference;
	}

	public String getParentItemCode() {
		return parentItemCode;
	}

	public void setParentItemCode(String parentItemCode) {
		this.parentItemCode = parentItemCode;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getDesignNotificationStart() {
		return designNotificationStart;
	}

	public void setDesignNotificationStart(String designNotificationStart) {
		this.designNotificationStart = designNotificationStart;
	}

	public String getDesignNotificationEnd() {
		return designNotificationEnd;
	}

	public void setDesignNotificationEnd(String designNotificationEnd) {
		this.designNotificationEnd = designNotificationEnd;
	}

	public String getElLegend() {
		return elLegend;
	}

	public void setElLegend(String elLegend) {
		this.elLegend = elLegend;
	}

	/**
	 * Returns the live list, so callers can add children in place; the children added this way do
	 * not get their bomItemToPart set.
	 */
	public List<BomItemToPart> getChildParts() {
		return childParts;
	}

	public void setChildParts(List<BomItemToPart> childParts) {
		this.childParts = childParts;
	}
	/**
	 * Primitive, so it is false until setCartEnable is called.
	 */
	private boolean cartEnable;

	public boolean isCartEnable() {
		return cartEnable;
	}

	public void setCartEnable(boolean cartEnable) {
		this.cartEnable = cartEnable;
	}

	/**
	 * This single nested reference is not tied to either list; setting it does not add this object
	 * to the referenced object's children.
	 */
	public BomItemToPart getBomItemToPart() {
		return bomItemToPart;
	}

	public void setBomItemToPart(BomItemToPart bomItemToPart) {
		this.bomItemToPart = bomItemToPart;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public Long getSequeneceNo() {
		return sequeneceNo;
	}

	public void setSequeneceNo(Long sequeneceNo) {
		this.sequeneceNo = sequeneceNo;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getUom() {
		return uom;
	}

	public void setUom(String uom) {
		this.uom = uom;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
	
	public String getPositionCode() {
		return positionCode;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}

	public String getIsServiceable() {
		return isServiceable;
	}

	public void setIsServiceable(String isServiceable) {
		this.isServiceable = isServiceable;
	}

	public Part getPart() {
		return part;
	}

	public void setPart(Part part) {
		this.part = part;
	}

	public BomItem getBomItem() {
		return bomItem;
	}

	public void setBomItem(BomItem bomItem) {
		this.bomItem = bomItem;
	}

	/**
	 * Returns null when the flag was never set, so unboxing the result into a boolean without a
	 * null check throws NullPointerException.
	 */
	public Boolean getPartSubstitute() {
		return isPartSubstitute;
	}

	public void setPartSubstitute(Boolean isPartSubstitute) {
		this.isPartSubstitute = isPartSubstitute;
	}

	public String getImportFileName() {
		return importFileName;
	}

	public void setImportFileName(String importFileName) {
		this.importFileName = importFileName;
	}

	public String getImportFrom() {
		return importFrom;
	}

	public void setImportFrom(String importFrom) {
		this.importFrom = importFrom;
	}

	public String getImportFileType() {
		return importFileType;
	}

	public void setImportFileType(String importFileType) {
		this.importFileType = importFileType;
	}

	public BomItem getPartBomItem() {
		return partBomItem;
	}

	public void setPartBomItem(BomItem partBomItem) {
		this.partBomItem = partBomItem;
	}

	public String getPartItemType() {
		return partItemType;
	}

	public void setPartItemType(String partItemType) {
		this.partItemType = partItemType;
	}

	public String getPartItemCode() {
		return partItemCode;
	}

	public void setPartItemCode(String partItemCode) {
		this.partItemCode = partItemCode;
	}

	public Long getItemsId() {
		return itemsId;
	}

	public void setItemsId(Long itemsId) {
		this.itemsId = itemsId;
	}

	public String getPartItemName() {
		return partItemName;
	}

	public void setPartItemName(String partItemName) {
		this.partItemName = partItemName;
	}

	public String getAddlAttribute() {
		return addlAttribute;
	}

	public void setAddlAttribute(String addlAttribute) {
		this.addlAttribute = addlAttribute;
	}

	
}
