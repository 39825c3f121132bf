/*
 * Describes one form field and its settings, and lets a field that names another field through its
 * instance alias inherit that field's attributes and label. getAttrs and getLabel look the alias
 * up in the allFieldsMap of the DomainUtils singleton. They follow each field's instance alias
 * until they reach a field with none, and take from that root field. getAttrs also caches the
 * merged list in allParentFieldsAttrMap under this field's alias, so the maps must be filled
 * before these getters are called if inherited values are wanted. Both walks overwrite this
 * field's own instance alias as they go.
 */
package com.selvimex.domain.form;

import com.selvimex.DomainUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Field extends FormElement {
	
	private String graphType;
	private String key;
	private String addEnabledFieldType;
	private String instanceAlias;
	private String instanceKey;
	private int errSeverity;
	private int totalCount;
	private int doneCount;
	private String selectedDefectCodes;
	private String defectCodes;
	private String failureCode;
	private String failureSeverity;
	private String mapKey;
	private String targets;
	private String attrTargets;
	private String fmlaResult;
	private String formula;
	/**
	 * Package-private and null until set, unlike the attachments, attrs and fieldList lists, which
	 * start empty.
	 */
	List<EntityMapping> sourceMapping;
	List<EntityMapping> targetMapping;
	private List<String> values;
	private List<Attachments> attachments = new ArrayList<Attachments>();
	private String type;
	private String value;
	private String sameRow;
	private List<FieldProperties> attrs = new ArrayList<FieldProperties>();
	private List<Field>fieldList = new ArrayList<Field>();
	private String itemType;
	
	public String getGraphType() {
		return graphType;
	}
	public void setGraphType(String graphType) {
		this.graphType = graphType;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getAddEnabledFieldType() {
		return addEnabledFieldType;
	}
	public void setAddEnabledFieldType(String addEnabledFieldType) {
		this.addEnabledFieldType = addEnabledFieldType;
	}
	public String getInstanceAlias() {
		return instanceAlias;
	}
	public void setInstanceAlias(String instanceAlias) {
		this.instanceAlias = instanceAlias;
	}
	public String getInstanceKey() {
		return instanceKey;
	}
	public void setInstanceKey(String instanceKey) {
		this.instanceKey = instanceKey;
	}
	public int getErrSeverity() {
		return errSeverity;
	}
	public void setErrSeverity(int errSeverity) {
		this.errSeverity = errSeverity;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public int getDoneCount() {
		return doneCount;
	}
	public void setDoneCount(int doneCount) {
		this.doneCount = doneCount;
	}
	public List<EntityMapping> getSourceMapping() {
		return sourceMapping;
	}
	public void setSourceMapping(List<EntityMapping> sourceMapping) {
		this.sourceMapping = sourceMapping;
	}
	public List<EntityMapping> getTargetMapping() {
		return targetMapping;
	}
	public void setTargetMapping(List<EntityMapping> targetMapping) {
		this.targetMapping = targetMapping;
	}
	
	/**
	 * Null until set; holds nested Field objects and is separate from fieldList.
	 */
	private List<Field> instance;
	

	
	public List<Field> getInstance() {
		return instance;
	}
	public void setInstance(List<Field> instance) {
		this.instance = instance;
	}
	public List<String> getValues() {
		return values;
	}
	public void setValues(List<String> values) {
		this.values = values;
	}
	public String getSelectedDefectCodes() {
		return selectedDefectCodes;
	}
	public void setSelectedDefectCodes(String selectedDefectCodes) {
		this.selectedDefectCodes = selectedDefectCodes;
	}
	public String getDefectCodes() {
		return defectCodes;
	}
	public void setDefectCodes(String defectCodes) {
		this.defectCodes = defectCodes;
	}
	public String getFailureSeverity() {
		return failureSeverity;
	}
	public void setFailureSeverity(String failureSeverity) {
		this.failureSeverity = failureSeverity;
	}
	public String getMapKey() {
		return mapKey;
	}
	public void setMapKey(String mapKey) {
		this.mapKey = mapKey;
	}
	public String getTargets() {
		return targets;
	}
	public void setTargets(String targets) {
		this.targets = targets;
	}
	public String getAttrTargets() {
		return attrTargets;
	}
	public void setAttrTargets(String attrTargets) {
		this.attrTargets = attrTargets;
	}
	public String getFmlaResult() {
		return fmlaResult;
	}
	public void setFmlaResult(String fmlaResult) {
		this.fmlaResult = fmlaResult;
	}
	public String getFormula() {
		return formula;
	}
	public void setFormula(String formula) {
		this.formula = formula;
	}
	public List<Attachments> getAttachments() {
		return attachments;
	}
	public void setAttachments(List<Attachments> attachments) {
		this.attachments = attachments;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getSameRow() {
		return sameRow;
	}
	public void setSameRow(String sameRow) {
		this.sameRow = sameRow;
	}
	/**
	 * Returns the field's own list unless it has a non-empty instance alias found in allFieldsMap.
	 * In that case it returns the list cached for its alias, or else merges the root field's
	 * attributes into its own list and caches that.
	 */
	public List<FieldProperties> getAttrs() {
		if(getInstanceAlias()!=null && !getInstanceAlias().isEmpty() && DomainUtils.getInstance().allFieldsMap!=null && DomainUtils.getInstance().allFieldsMap.size()>0 && DomainUtils.getInstance().allFieldsMap.get(getInstanceAlias())!=null) {
			if(DomainUtils.getInstance().allParentFieldsAttrMap!=null && DomainUtils.getInstance().allParentFieldsAttrMap.size()>0 && DomainUtils.getInstance().allParentFieldsAttrMap.get(getAlias())!=null) {
				return DomainUtils.getInstance().allParentFieldsAttrMap.get((getAlias()));
			}else {
				Field field = new Field();
				// Records each alias visited, so a chain that loops back, such as A to B to A,
				// ends instead of repeating.
				Set<String> visitedAliases = new HashSet<String>();
				// follow the instance alias chain up to the root field
				for(int i=1;i>0;i++)
				{
					// Stops when the alias is missing from the map or was already seen; the root
					// then stays an empty Field and nothing is inherited.
					if(DomainUtils.getInstance().allFieldsMap.get(getInstanceAlias())!=null && visitedAliases.add(getInstanceAlias()))
					{
						if (DomainUtils.getInstance().allFieldsMap.get(getInstanceAlias()).getInstanceAlias() == null) {
							field = DomainUtils.getInstance().allFieldsMap.get(getInstanceAlias());
							break;
						} else {
							// Moves one link up by overwriting this field's own instance alias.
							// For example, with alias B, where B points to C and C has none, the
							// first pass sets the alias to C and the second picks C as the root.
							setInstanceAlias(DomainUtils.getInstance().allFieldsMap.get(getInstanceAlias()).getInstanceAlias());
						}
					}
					else
					{
						break;
					}
				}
				// The root has no instance alias, so this call returns its own list without
				// walking further.
				List<FieldProperties> listOfAttrs = field.getAttrs();
				if(listOfAttrs!=null && listOfAttrs.size()>0)
				{
					for(FieldProperties fp:listOfAttrs)
					{
						// Only attributes without a formula are inherited; those with a formula
						// stay on the root.
						if(fp!=null && (fp.getFormula()==null || fp.getFormula().isEmpty())) {
							boolean entryFound = false;
							for (FieldProperties existingAttr : attrs) {
								// Names match ignoring case, so an own attribute named Color keeps
								// a root one named COLOR out, and the own entry wins.
								if (existingAttr.getName() != null && existingAttr.getName().equalsIgnoreCase(fp.getName())) {
									entryFound = true;
									break;
								}
							}
							if (!entryFound) {
								attrs.add(fp);
							}
						
				    	}
					}
				}
				// Caches the very list this field holds, so later changes to attrs show through
				// the cache, and the next call returns it without merging again.
				DomainUtils.getInstance().allParentFieldsAttrMap.put(getAlias(), attrs);
				return attrs;
			}
		}
		return attrs;
	}
	public void setAttrs(List<FieldProperties> attrs) {
		this.attrs = attrs;
	}
	public List<Field> getFieldList() {
		return fieldList;
	}
	public void setFieldList(List<Field> fieldList) {
		this.fieldList = fieldList;
	}
	
	@Override
	public Label getLabel() {
		// Inherits only when no label is set here and an instance alias is present; with an own
		// label the chain is skipped.
		if(this.label==null && getInstanceAlias()!=null && !getInstanceAlias().isEmpty())
		{
			if(DomainUtils.getInstance().allFieldsMap!=null && DomainUtils.getInstance().allFieldsMap.size()>0 && DomainUtils.getInstance().allFieldsMap.get(getInstanceAlias())!=null) {
				Field f = new Field();
				Set<String> visitedAliases = new HashSet<String>();
				// Uses the same chain walk as getAttrs, also rewriting the instance alias, but
				// caches nothing; after a walk that reached a root, the alias already names that
				// root, so later calls take one step.
				for(int i=1;i>0;i++)
				{
					if(DomainUtils.getInstance().allFieldsMap.get(getInstanceAlias())!=null && visitedAliases.add(getInstanceAlias()))
					{
						if (DomainUtils.getInstance().allFieldsMap.get(getInstanceAlias()).getInstanceAlias() == null) {
							f = DomainUtils.getInstance().allFieldsMap.get(getInstanceAlias());
							break;
						} else {
							setInstanceAlias(DomainUtils.getInstance().allFieldsMap.get(getInstanceAlias()).getInstanceAlias());
						}
					}
					else
					{
						break;
					}
				}
			
				// The root has no instance alias, so its getLabel takes the plain path; if the
				// walk broke off, f is an empty Field and its label is returned instead.
				return f.getLabel();
			}
		}else {
			super.getLabel();
		}
		// Reached when the label is set, the alias is empty, or the alias is missing from
		// allFieldsMap.
		return super.getLabel();
	}
	public String getItemType() {
		return itemType;
	}
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
		
}
