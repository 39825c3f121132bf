/*
 * Keeps the category information screen's state in one eagerly created shared instance: the
 * section list, the card and grid items parsed from a JSON asset, the selected category and the
 * user's favorites. processCategoryViewScreenCards has to run before the section lookups; it
 * resets the shared lists, parses the asset with Gson, drops description and links sections the
 * user lacks privileges for, and expands the knowledge categories section from
 * SBDynamicSectionsHelper data. getCurrentCategorySection and navigateToScreen then find a section
 * or open its fragment by section code. The favorites methods send GET, POST and DELETE requests
 * through GenericAsyncTask, and getFavorites stores its result for getChildFavorites and
 * isFavouriteChild callers. The drawer methods lock or unlock a registered drawer and hide or show
 * its open button.
 */
package com.selvimex.categoryinformation.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.categoryinformation.R;
import com.selvimex.categoryinformation.fragment.CategoryDescriptionFragment;
import com.selvimex.categoryinformation.fragment.CategoryInformationFragment;
import com.selvimex.categoryinformation.fragment.CategoryLinksFragment;
import com.selvimex.categoryinformation.fragment.NewUpdatePublicationFragment;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.SBDynamicSectionsHelper;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.product.ProductCategory;
import com.selvimex.domain.user.UserFavorite;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.web.MizeAsyncTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryInformationUtils {

    /**
     * Filled by processCategoryViewScreenCards after privilege filtering and knowledge-category
     * expansion, and searched by getCurrentCategorySection; null until the first load or when the
     * asset has no sections.
     */
    LinkedList<CategorySection> categorySectionsList;
    LinkedList<CategoryPanelCardItem> categoryPanelCardItemsList;
    LinkedList<CategoryPanelGridItem> categoryPanelGridItems;
    /**
     * Set only when a favorites GET returns at least one item, and cleared both at the start of
     * getFavorites and at every screen load, so readers see null while a request is pending.
     */
    UserFavorite userFavoriteList;

    /**
     * These are constant expressions, so they can serve as case labels; string switches compare
     * them case-sensitively, unlike the equalsIgnoreCase check used for the knowledge categories
     * code.
     */
    final String sectionCode_CTGRY_INF = "ctgry_info";
    final String sectionCode_DESC = "desc";
    final String sectionCode_LINKS = "links";
    final String sectionCode_KC = "KnowledgeCategories";
    final String sectionCodenNewUpdatePublicatons = "updatePublications";

    ProductCategory selectedProductCategory;
    /**
     * Keeps the whole parsed asset, while the three lists above hold only the parts copied out of
     * it.
     */
    DisplayCategoryObject tempDisplayCategoryObject = null;

    /**
     * Created when the class loads, so every caller shares the same lists, favorites, selected
     * category and drawer views until they are overwritten.
     */
    private static final CategoryInformationUtils ourInstance = new CategoryInformationUtils();

    public static CategoryInformationUtils getInstance() {
        return ourInstance;
    }

    private CategoryInformationUtils() {
        tempDisplayCategoryObject = null;
    }

    public ProductCategory getSelectedProductCategory() {
        return selectedProductCategory;
    }

    public void setSelectedProductCategory(ProductCategory selectedProductCategory) {
        this.selectedProductCategory = selectedProductCategory;
    }

    public LinkedList<CategorySection> getCategorySectionsList() {
        return categorySectionsList;
    }

    public void setCategorySectionsList(LinkedList<CategorySection> categorySectionsList) {
        this.categorySectionsList = categorySectionsList;
    }

    public LinkedList<CategoryPanelCardItem> getCategoryPanelCardItemsList() {
        return categoryPanelCardItemsList;
    }
    public void setCategoryPanelCardItemsList(LinkedList<CategoryPanelCardItem> categoryPanelCardItemsList) {
        this.categoryPanelCardItemsList = categoryPanelCardItemsList;
    }

    public LinkedList<CategoryPanelGridItem> getCategoryPanelGridItems() {
        return categoryPanelGridItems;
    }
    public void setCategoryPanelGridItems(LinkedList<CategoryPanelGridItem> categoryPanelGridItems) {
        this.categoryPanelGridItems = categoryPanelGridItems;
    }

    public DisplayCategoryObject getTempDisplayCategoryObject() {
        return tempDisplayCategoryObject;
    }

    public void setTempDisplayCategoryObject(DisplayCategoryObject tempDisplayCategoryObject) {
        this.tempDisplayCategoryObject = tempDisplayCategoryObject;
    }

    /**
     * This method is used to load the screen cards data from JSON
     */
    public void processCategoryViewScreenCards(AppCompatActivity context, String categoryInformationJSONFileName){
        // All shared lists and the favorites are nulled first, so a missing asset or a parse
        // failure leaves no data from a previously loaded file behind.
        try {
            categoryPanelCardItemsList = null;
            categoryPanelGridItems = null;
            categorySectionsList = null;
            this.userFavoriteList = null;
            // The asset text is parsed as a whole into DisplayCategoryObject; Gson returns null
            // for empty input, which the next check turns into an early return with everything
            // still null.
            String screenData = com.selvimex.CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, categoryInformationJSONFileName);
            tempDisplayCategoryObject = null;
            Gson gson = new Gson();
            tempDisplayCategoryObject = gson.fromJson(screenData, DisplayCategoryObject.class);
            if (tempDisplayCategoryObject == null) return;
            // Card and grid lists are copied only when present, so an absent key leaves the field
            // at the null set above.
            if (tempDisplayCategoryObject.getCategoryPanelCardList() != null) {
                categoryPanelCardItemsList = tempDisplayCategoryObject.getCategoryPanelCardList();
            }
            if (tempDisplayCategoryObject.getCategoryPanelGrid() != null) {
                categoryPanelGridItems = tempDisplayCategoryObject.getCategoryPanelGrid();
            }

            // The section list is reused in place: the privilege pass below removes entries from
            // the parsed object's own list before a new list replaces the field.
            categorySectionsList = tempDisplayCategoryObject.getCategorySectionsList();
            if (categorySectionsList != null && categorySectionsList.size() > 0) {
                try {
                    // First pass: an explicit iterator is used because entries are removed during
                    // traversal, which a for-each loop would reject with a
                    // ConcurrentModificationException.
                    Iterator<CategorySection> iterator = categorySectionsList.iterator();
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            CategorySection groupTitleAttribute = iterator.next();
                            if (groupTitleAttribute != null && groupTitleAttribute.getSectionCode() != null) {
                                String sectionCode = groupTitleAttribute.getSectionCode();
                                // Sections whose code is neither "desc" nor "links" pass through
                                // unchanged; the match is case-sensitive, so "Desc" is never
                                // filtered.
                                switch (sectionCode) {
                                    case sectionCode_DESC:

                                        AccessControlManager optimizedAccessControlManager = AccessControlManager.getInstance();
                                        // The description section survives only if access is
                                        // allowed for KO_CD_RETRIEVE; the links section below uses
                                        // KO_WL_RETRIEVE the same way.
                                        if (!optimizedAccessControlManager.isAccessAllowed(context, "KO_CD_RETRIEVE", null, null)) {
                                            iterator.remove();
                                        }
                                        break;
                                    case sectionCode_LINKS:
                                        AccessControlManager optimizedLinkAccessControl = AccessControlManager.getInstance();
                                        if (!optimizedLinkAccessControl.isAccessAllowed(context, "KO_WL_RETRIEVE", null, null)) {
                                            iterator.remove();
                                        }
                                        break;

                                }
                            }

                        }
                    }

                    // Second pass builds a new list so that one knowledge categories section can
                    // be replaced by several sections at the same position, keeping the order of
                    // everything around it.
                    LinkedList<CategorySection> tempcategorySectionsList = new LinkedList<>();

                    Iterator<CategorySection> cSectionsIterator = categorySectionsList.iterator();
                    while (cSectionsIterator.hasNext()) {
                        CategorySection categorySection = cSectionsIterator.next();
                        // Unlike the switch above, this code comparison ignores case, so
                        // "knowledgecategories" also triggers the expansion.
                        if (categorySection.getSectionCode() != null &&
                                categorySection.getSectionCode().equalsIgnoreCase(sectionCode_KC)) {
                            // Replace the knowledge categories section with one section per cross-referenced entry
                            try {
                                // The gate tests the sub-section map, but the loop below walks the
                                // sections list; when the map is null or empty nothing is added,
                                // and the continue still drops the original section.
                                if (SBDynamicSectionsHelper.getInstance().getSubSectionsXrefListMap() != null
                                        && SBDynamicSectionsHelper.getInstance().getSubSectionsXrefListMap().size() > 0) {
                                    LinkedList<CategorySection> koXrefSections = new LinkedList<>();
                                    // One section is appended per entry of the sections list,
                                    // including null or blank-coded entries, which stay as bare
                                    // new CategorySection objects without name, code or
                                    // attributes.
                                    for (int i = 0; i < SBDynamicSectionsHelper.getInstance().getSectionsXrefList().size(); i++) {
                                        CategorySection newSection = new CategorySection();

                                        if (SBDynamicSectionsHelper.getInstance().getSectionsXrefList().get(i) != null) {
                                            String sectionTitle = SBDynamicSectionsHelper.getInstance().getSectionsXrefList().get(i).getName();
                                            String sectionCode =SBDynamicSectionsHelper.getInstance().getSectionsXrefList().get(i).getCode();
                                            // Entries with a null or blank code are skipped for
                                            // filling, yet the empty section is still added after
                                            // this block.
                                            if (sectionCode != null && !sectionCode.trim().isEmpty()) {
                                                newSection.setName(sectionTitle);
                                                newSection.setEnable(true);
                                                newSection.setSectionCode(sectionCode);
                                                // Display settings, counts and the item ACL code are
                                                // copied from the original knowledge categories
                                                // section, so every generated section looks and
                                                // behaves like the template entry from the asset.
                                                newSection.setEntityName(categorySection.getEntityName());
                                                newSection.setShowActionButton(categorySection.getShowActionButton());
                                                newSection.setHeaderBGColor(categorySection.getHeaderBGColor());
                                                newSection.setShowCountView(categorySection.getShowCountView());
                                                newSection.setTotalRecords(categorySection.getTotalRecords());
                                                newSection.setHeaderTextColor(categorySection.getHeaderTextColor());
                                                newSection.setHeaderButtonBGColor(categorySection.getHeaderButtonBGColor());
                                                newSection.setHeaderButtonTextColor(categorySection.getHeaderButtonTextColor());
                                                newSection.setItemAclCode(categorySection.getItemAclCode());

                                                // Four filter attributes are built: modelCodes and
                                                // brandCodes stay empty with map keys categoryCode
                                                // and brandCode, master_Category is pinned to this
                                                // entry's code with EQ, and documentTypes gets the
                                                // comma list built below.
                                                LinkedList<Attribute> attributes = new LinkedList<>();
                                                Attribute attribute = new Attribute();
                                                attribute.setAttributeName("modelCodes");
                                                attribute.setAttributeMapModalKey("categoryCode");
                                                attribute.setAttributeCondition("IN");
                                                attribute.setAttributeValue("");
                                                attributes.add(attribute);
                                                Attribute attribute1 = new Attribute();
                                                attribute1.setAttributeName("brandCodes");
                                                attribute1.setAttributeMapModalKey("brandCode");
                                                attribute1.setAttributeCondition("IN");
                                                attribute1.setAttributeValue("");
                                                attributes.add(attribute1);
                                                Attribute attribute2 = new Attribute();
                                                attribute2.setAttributeName("master_Category");
                                                attribute2.setAttributeValue(sectionCode);
                                                attribute2.setAttributeCondition("EQ");
                                                attributes.add(attribute2);
                                                // Stays empty when the map has no list for this
                                                // code, so the documentTypes attribute then carries
                                                // an empty IN value.
                                                String docTypesTTD = "";
                                                List<EntityXRefResult> subSectionList = null;
                                                // The map is keyed by the section's xref code, so
                                                // each generated section gets only its own document
                                                // types.
                                                if (SBDynamicSectionsHelper.getInstance().getSubSectionsXrefListMap().containsKey(sectionCode) ){
                                                    subSectionList =
                                                            SBDynamicSectionsHelper.getInstance().getSubSectionsXrefListMap().get(sectionCode);
                                                    if (subSectionList != null && subSectionList.size() > 0) {
                                                        // Joins the trimmed non-blank codes with commas; for
                                                        // codes " A ", "B" and "" this gives "A,B," before
                                                        // the trailing comma is cut.
                                                        StringBuilder stringBuilder = new StringBuilder();
                                                        Iterator<EntityXRefResult> docTypesIterator = subSectionList.iterator();
                                                        while (docTypesIterator.hasNext()) {
                                                            EntityXRefResult itemAttr = docTypesIterator.next();
                                                            if (itemAttr != null && itemAttr.getCode() != null && !itemAttr.getCode().trim().isEmpty() ){
                                                                stringBuilder.append(itemAttr.getCode().trim()).append(",");
                                                            }
                                                        }
                                                        docTypesTTD = stringBuilder.toString().trim();
                                                        if (docTypesTTD != null && docTypesTTD.endsWith(",")) {
                                                            // Cutting at the last comma of the builder text
                                                            // turns "A,B," into "A,B"; because every appended
                                                            // code is trimmed and followed by a comma, the
                                                            // trimmed and untrimmed texts end the same way.
                                                            docTypesTTD = stringBuilder.toString().substring(0, stringBuilder.toString().lastIndexOf(","));
                                                        }
                                                    }
                                                }
                                                Attribute attribute3 = new Attribute();
                                                attribute3.setAttributeName("documentTypes");
                                                attribute3.setAttributeValue(docTypesTTD);
                                                attribute3.setAttributeCondition("IN");
                                                attributes.add(attribute3);

                                                // A list with no template child throws here; the
                                                // catch around this block then stops the whole
                                                // expansion, so none of the generated sections are
                                                // added and the original is still dropped.
                                                newSection.setAttributes(attributes);
                                                LinkedList<CategorySection> childSections = new LinkedList<>();
                                                CategorySection inSection = categorySection.getChildSections().get(0);

                                                // The same map lookup is repeated to decide whether
                                                // a child section is built for this entry.
                                                if (SBDynamicSectionsHelper.getInstance().getSubSectionsXrefListMap().containsKey(sectionCode) ){
                                                    List<EntityXRefResult> docTypes =
                                                            SBDynamicSectionsHelper.getInstance().getSubSectionsXrefListMap().get(sectionCode);
                                                    if (docTypes != null && docTypes.size() > 0) {
                                                        CategorySection categorySectionItem;
                                                        // The loop runs once, so only the first document
                                                        // type is checked; if that one is null or blank, no
                                                        // child is added even when later entries are valid.
                                                        for (int j = 0; j < 1; j++) {
                                                            EntityXRefResult ob = docTypes.get(j);
                                                            if (ob != null && ob.getCode() != null && !ob.getCode().trim().isEmpty()){
                                                                if (inSection != null) {
                                                                    // The child copies its service URL, user actions,
                                                                    // field type and ACL code from the template's first
                                                                    // child, and gets the same four filter attributes as
                                                                    // its parent, including the joined document types.
                                                                    categorySectionItem = new CategorySection();
                                                                    categorySectionItem.setEntityName(inSection.getEntityName());
                                                                    categorySectionItem.setHeaderBGColor(inSection.getHeaderBGColor());
                                                                    categorySectionItem.setHeaderTextColor(inSection.getHeaderTextColor());
                                                                    categorySectionItem.setShowCountView(inSection.getShowCountView());
                                                                    categorySectionItem.setHeaderButtonBGColor(inSection.getHeaderButtonBGColor());
                                                                    categorySectionItem.setHeaderButtonTextColor(inSection.getHeaderButtonTextColor());
                                                                    categorySectionItem.setServiceUrl(inSection.getServiceUrl());
                                                                    categorySectionItem.setUserActions(inSection.getUserActions());
                                                                    categorySectionItem.setUserActionCategory(inSection.getUserActionCategory());
                                                                    categorySectionItem.setFieldType(inSection.getFieldType());
                                                                    categorySectionItem.setItemAclCode(inSection.getItemAclCode());
                                                                    LinkedList<Attribute> attrs = new LinkedList<>();
                                                                    Attribute attr = new Attribute();
                                                                    attr.setAttributeName("modelCodes");
                                                                    attr.setAttributeMapModalKey("categoryCode");
                                                                    attr.setAttributeCondition("IN");
                                                                    attr.setAttributeValue("");
                                                                    attrs.add(attr);
                                                                    Attribute attr1 = new Attribute();
                                                                    attr1.setAttributeName("brandCodes");
                                                                    attr1.setAttributeMapModalKey("brandCode");
                                                                    attr1.setAttributeCondition("IN");
                                                                    attr1.setAttributeValue("");
                                                                    attrs.add(attr1);
                                                                    Attribute attr2 = new Attribute();
                                                                    attr2.setAttributeName("master_Category");
                                                                    attr2.setAttributeValue(sectionCode);
                                                                    attr2.setAttributeCondition("EQ");
                                                                    attrs.add(attr2);
                                                                    Attribute docTypesAttribute = new Attribute();
                                                                    docTypesAttribute.setAttributeName("documentTypes");
                                                                    docTypesAttribute.setAttributeValue(docTypesTTD);
                                                                    docTypesAttribute.setAttributeCondition("IN");
                                                                    attrs.add(docTypesAttribute);

                                                                    categorySectionItem.setAttributes(attrs);
                                                                    // Facet criteria and additional attributes are
                                                                    // shared with the template child rather than
                                                                    // rebuilt.
                                                                    categorySectionItem.setFacetCriteriaAttributes(inSection.getFacetCriteriaAttributes());
                                                                    categorySectionItem.setAdditionalAttributes(inSection.getAdditionalAttributes());
                                                                    childSections.add(categorySectionItem);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // Set even when empty, so generated sections with a
                                                // code always have a non-null child list.
                                                newSection.setChildSections(childSections);
                                            }
                                        }

                                        koXrefSections.add(newSection);
                                    }
                                    tempcategorySectionsList.addAll(koXrefSections);
                                    Log.d("CC#","iteration koXrefSections::"+koXrefSections);
                                }
                            } catch (Exception e) {
                                // Any failure inside the expansion is only logged; the continue
                                // below still removes the knowledge categories section from the
                                // result.
                                e.printStackTrace();
                            }
                            // Skips the add below so the original knowledge categories section
                            // never appears in the final list.
                            continue;
                        }


                        // Every other section, including ones with a null code, is kept in its
                        // original order.
                        tempcategorySectionsList.add(categorySection);
                    }

                    // If anything above threw before this line, the field keeps the partly
                    // filtered parsed list instead.
                    categorySectionsList = tempcategorySectionsList;


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            setCategorySectionsList(categorySectionsList);

        } catch (Exception e) {
            // Any failure is only logged; fields set before it keep their values and later ones
            // stay null.
            e.printStackTrace();
        }
    }

    /**
     * Returns the first section whose trimmed code matches the argument ignoring case, or null
     * when the list is empty, the argument is null or nothing matches; the argument itself is not
     * trimmed.
     */
    public CategorySection getCurrentCategorySection(String sectionCode){
        CategorySection currentSection = null;
        try {
            if (categorySectionsList != null && categorySectionsList.size() > 0){
                Iterator<CategorySection> sectionIterator = categorySectionsList.iterator();
                while (sectionIterator.hasNext()){
                    CategorySection categorySection = sectionIterator.next();
                    if (sectionCode != null && categorySection != null &&
                            categorySection.getSectionCode() != null &&
                            categorySection.getSectionCode().trim().equalsIgnoreCase(sectionCode)){
                        currentSection = categorySection;
                        break;
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return currentSection;
    }

    public void navigateToScreen(String sectionCode, AppCompatActivity appCompatActivity){
        if (sectionCode != null){
            // Every target fragment receives the section code as screenCode and
            // CategoryInformation as isFrom.
            Bundle bundle = new Bundle();
            bundle.putString("screenCode",sectionCode);
            bundle.putString("isFrom","CategoryInformation");
            // Only the four codes below open a screen, compared case-sensitively; any other code,
            // including generated knowledge-category codes, does nothing.
            switch (sectionCode){
                case sectionCode_CTGRY_INF:
                    CategoryInformationFragment categoryInformationFragment = new CategoryInformationFragment();
                    // Each case shows its fragment in the ctgry_view_container view, using a new
                    // transaction from the activity's support fragment manager.
                    NavigationHandler.getInstance().navigateToFragment(R.id.ctgry_view_container,
                            appCompatActivity.getSupportFragmentManager(),
                            appCompatActivity.getSupportFragmentManager().beginTransaction(),
                            categoryInformationFragment,bundle);
                    break;
                case sectionCode_DESC:
                    CategoryDescriptionFragment categoryDescriptionFragment = new CategoryDescriptionFragment();
                    NavigationHandler.getInstance().navigateToFragment(R.id.ctgry_view_container,
                            appCompatActivity.getSupportFragmentManager(),
                            appCompatActivity.getSupportFragmentManager().beginTransaction(),
                            categoryDescriptionFragment,bundle);
                    break;
                case sectionCode_LINKS:
                    CategoryLinksFragment categoryLinksFragment = new CategoryLinksFragment();
                    NavigationHandler.getInstance().navigateToFragment(R.id.ctgry_view_container,
                            appCompatActivity.getSupportFragmentManager(),
                            appCompatActivity.getSupportFragmentManager().beginTransaction(),
                            categoryLinksFragment,bundle);
                    break;
                case sectionCodenNewUpdatePublicatons:
                    NewUpdatePublicationFragment newUpdatePublicationFragment = new NewUpdatePublicationFragment();
                    NavigationHandler.getInstance().navigateToFragment(R.id.ctgry_view_container,
                            appCompatActivity.getSupportFragmentManager(),
                            appCompatActivity.getSupportFragmentManager().beginTransaction(),
                            newUpdatePublicationFragment,bundle);
                    break;
            }
        }
    }

    /**
     * Set by setInitializedLeftNavValuesGlobally and used by the enable and disable methods; both
     * stay null until registered.
     */
    DrawerLayout drawerlayout = null;
    TextView drawerOpen = null;

    /**
     * These views are held by the shared instance until they are set again or detached from their
     * window. The enable and disable calls do nothing until they are set.
     */
    public void setInitializedLeftNavValuesGlobally(final DrawerLayout layout, final TextView openBtn){
        drawerlayout = layout;
        drawerOpen = openBtn;
        // The listener goes on the drawer when one is given, otherwise on the button; with both
        // null, only the fields are cleared and no listener is added.
        View anchor = layout != null ? layout : openBtn;
        if (anchor != null) {
            // Each call adds another listener to the anchor view; none is removed here.
            anchor.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Reattaching restores this pair only when the fields were cleared, so a pair
                    // registered later is not overwritten.
                    if (drawerlayout == null && drawerOpen == null) {
                        drawerlayout = layout;
                        drawerOpen = openBtn;
                    }
                }
                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Detaching clears the fields only if they still hold this pair; if a newer
                    // drawer and button were registered, the old view's detach leaves them in
                    // place.
                    if (drawerlayout == layout && drawerOpen == openBtn) {
                        drawerlayout = null;
                        drawerOpen = null;
                    }
                }
            });
        }
    }

    /**
     * Locks the drawer closed and removes the open button from layout; each part is skipped when
     * its view is not registered.
     */
    public void disableLeftNavDrawer(){
        if (drawerlayout != null){
            drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        if (drawerOpen != null){
            drawerOpen.setVisibility(View.GONE);
        }
    }
    /**
     * Reverses disableLeftNavDrawer: unlocks the drawer and shows the open button, again skipping
     * unregistered views.
     */
    public void enableLeftNavDrawer(){
        if (drawerlayout != null){
            drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        if (drawerOpen != null){
            drawerOpen.setVisibility(View.VISIBLE);
        }
    }

    public UserFavorite getUserFavoriteList() {
        return userFavoriteList;
    }

    public void setUserFavoriteList(UserFavorite userFavoriteList) {
        this.userFavoriteList = userFavoriteList;
    }

    /**
     * This method is used to get favourite status for the selected item
     */
    public boolean isFavouriteChild(String selectedItemId, UserFavorite userFavorite){
        // Returns true for the first child whose entity id equals the parsed item id and whose
        // entity code is non-empty; a non-numeric id makes Long.parseLong throw
        // NumberFormatException, which this method does not catch.
        boolean isFavourite = false;
        if (userFavorite != null && userFavorite.getChildren() != null && userFavorite.getChildren().size() > 0){
            for (UserFavorite itemSelected : userFavorite.getChildren()){
                // The id checks are repeated per child, so a null or empty id simply yields false
                // after the loop.
                if (selectedItemId != null && !selectedItemId.isEmpty()
                        && itemSelected.getEntityId() != null
                        && itemSelected.getEntityId().equals(Long.parseLong(selectedItemId))
                        && itemSelected.getEntityCode() != null
                        && !itemSelected.getEntityCode().isEmpty()){
                    return true;
                }
            }
        }
        return isFavourite;
    }

    /**
     * This method is used to get sub favorites for given category
     */
    public UserFavorite getChildFavorites(String ofChildCategory){
        // Reads the shared favorites set by getFavorites rather than taking them as an argument,
        // so it returns null until that request has succeeded.
        UserFavorite  childFavorites = null;
        UserFavorite userFavoriteList = CategoryInformationUtils.getInstance().getUserFavoriteList();
        if (userFavoriteList != null && userFavoriteList.getChildren() != null && userFavoriteList.getChildren().size() > 0) {
            for (UserFavorite userFavorite : userFavoriteList.getChildren()){
                // ofChildCategory must not be null once any child has a level code, because
                // equalsIgnoreCase is called on it.
                if (userFavorite.getLevelCode() != null && !userFavorite.getLevelCode().isEmpty() &&
                        ofChildCategory.equalsIgnoreCase(userFavorite.getLevelCode())){
                    // The argument match ignores case but this switch does not; a child with level
                    // code "knowledge" matches the argument "Knowledge" yet sets nothing, and the
                    // search goes on.
                    switch (userFavorite.getLevelCode()){
                        case "Knowledge":
                            childFavorites = userFavorite;
                            break;
                        case "Web Link":
                            childFavorites = userFavorite;
                            break;
                        case "Product":
                            childFavorites = userFavorite;
                            break;
                        case "ProductCategory":
                            childFavorites = userFavorite;
                            break;
                    }
                    // Stops at the first child accepted by the switch, so an earlier matching
                    // child wins over later ones.
                    if (childFavorites != null){
                        break;
                    }
                }
            }
        }
        return childFavorites;
    }

    /**
     * This method is used to get favorites
     */
    public void getFavorites(Context maContext, final AsyncTaskListener asyncTaskListenerFav){

        // Cleared before the request, so any reader during the request or after a failed one sees
        // null.
        getInstance().setUserFavoriteList(null);

        AsyncTaskListener listener = new AsyncTaskListener() {
            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                Gson gson = new Gson();
                // Only the first item is used; it is serialized and parsed again with Gson to turn
                // the generic response item into a UserFavorite.
                if (mizeResponse != null && mizeResponse.getItems() != null
                        && mizeResponse.getItems().size() > 0 && mizeResponse.getItems().get(0) != null){
                    UserFavorite favoriteResponse = gson.fromJson( gson.toJson(mizeResponse.getItems().get(0)), UserFavorite.class);
                    if (favoriteResponse != null){
                        CategoryInformationUtils.getInstance().setUserFavoriteList(favoriteResponse);
                    }
                }
                // The caller's listener is called whether or not favorites were stored, including
                // for a null response, so it must not be null.
                asyncTaskListenerFav.OnTaskCompleted(mizeResponse);
            }
            @Override
            public void OnTaskStarted() {
            }
            @Override
            public void OnTaskInProgress(int flag) {
            }
        };
        // A GET to the favorites path with no body; the context is cast to AppCompatActivity, so
        // other contexts throw ClassCastException.
        Bundle bundle = new Bundle();
        bundle.putString("URL","/useractionlog/favorites");
        bundle.putString("REQUEST_TYPE","GET");
        GenericAsyncTask getUserLoginTaskAsyncTask = new GenericAsyncTask((AppCompatActivity) maContext, bundle, listener,false);
        getUserLoginTaskAsyncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);

    }

    /**
     * This method is used to save favorite
     */
    public void saveFavorite(Context maContext, String entityId, String actionCategory,String actionType,String entityCode,String entityType,String entityCategory,String entityName, final AsyncTaskListener asyncTaskListenerFav){

        // JSONObject.put with a null value drops the key, so null entityCode, entityType,
        // entityCategory or entityName are left out of the body just like a null entityId.
        JSONObject postDataParams = new JSONObject();
        try {
            postDataParams.put("actionCategory", actionCategory);
            postDataParams.put("actionType", actionType);
            if (entityId != null) {
                postDataParams.put("entityId", entityId);
            }
            postDataParams.put("entityCode", entityCode);
            postDataParams.put("entityType", entityType);
            postDataParams.put("entityCategory", entityCategory);
            postDataParams.put("entityName", entityName);
            Bundle bundle = new Bundle();
            bundle.putString("URL","/useractionlog/save");
            bundle.putString("postString",postDataParams.toString());
            bundle.putString("REQUEST_TYPE","POST");
            // The JSON text is sent as postString in a POST; the caller's listener receives the
            // result directly, and the shared favorites are not refreshed here.
            GenericAsyncTask getUserLoginTaskAsyncTask = new GenericAsyncTask((AppCompatActivity) maContext, bundle, asyncTaskListenerFav);
            getUserLoginTaskAsyncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
        } catch (JSONException e){
            // On a JSON error no request is sent and the listener is never called.
            e.printStackTrace();
        }

    }

    /**
     * This method is used to delete favourite
     */
    public void deleteFavourite(AppCompatActivity maContext, String id, final AsyncTaskListener asyncTaskListenerFav){
        // The favorite id is sent in a body map rather than in the URL, using the GenericAsyncTask
        // constructor that takes body parameters.
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("id",id);
        Bundle bundle = new Bundle();
        bundle.putString("REQUEST_TYPE", "DELETE");
        bundle.putString("URL", "/useractionlog/delete");

        GenericAsyncTask getUserLoginTaskAsyncTask = new GenericAsyncTask(maContext, bundle, bodyParams, asyncTaskListenerFav, true);
        getUserLoginTaskAsyncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
    }

    /**
     * Unlike isFavouriteChild, this does not stop at the first match or check the entity code:
     * with two children for entity 5 having ids 11 and 12, the id "5" returns "12".
     */
    public String getFavouriteChildId(String selectedItemId, UserFavorite userFavorite){
        String id =null;
        if (userFavorite != null && userFavorite.getChildren() != null && userFavorite.getChildren().size() > 0){
            for (UserFavorite itemSelected : userFavorite.getChildren()){
                // A non-numeric selectedItemId makes Long.parseLong throw NumberFormatException,
                // which propagates to the caller.
                if (selectedItemId != null && !selectedItemId.isEmpty()
                        && itemSelected.getEntityId() != null
                        && itemSelected.getEntityId().equals(Long.parseLong(selectedItemId))){
                    // The id is turned into text by string concatenation, and a later match
                    // overwrites an earlier one.
                    id = itemSelected.getId()+"";
                }
            }
        }
        return id;
    }
}
