/*
 * Shared string constants naming dynamic-widget types and the attribute keys read from form
 * metadata, such as required, maxCharCount and sections. As interface fields they are implicitly
 * public static final.
 */
package com.selvimex.common;

public interface MZDyWidgetConstants {
    public final String TEXT = "text";
    public final String TEXT_FLOAT_LABLE = "textfloatlable";
    public final String INSTRUCTION = "instruction";
    public final String LABEL = "label";
    public final String BUTTON = "button";
    public final String RATING_BAR = "rating";
    public final String ADDRESS = "address";
    public final String CHECKBOX = "checkbox";
    public final String COMMENTS = "comments";
    public final String DATE = "date";
    public final String DECIMAL = "decimal";
    public final String ENABLED = "enabled";
    public final String EDITABLE_DROPDOWN = "editabledropdown";
    /**
     * IMPORT_DROP_DOWN and DROPDOWN hold the same value "dropdown", so a comparison by value
     * cannot tell them apart.
     */
    public final String IMPORT_DROP_DOWN = "dropdown";
    public final String DROPDOWN = "dropdown";
    public final String PASSWORD = "password";
    public final String ATTACHMENTS="attachments";
    public final String LOOKUP="lookup";
    public final String ADD_ENTITY="addentity";
    public final String IMPORT_ENTITY="importentity";
    public final String SERVICE_ENTITY_REQUESTER="serviceentityrequester";
    public final String ACTION="action";
    public final String REQUIRED="required";
    public final String MAX_CHAR_COUNT="maxCharCount";
    public final String SECTIONS="sections";
    public final String SECTION_GROUPS="sectionGroups";
    /**
     * Unlike the lowercase keys around it, this value is uppercase, the same text as the
     * _META_JSON cache-key suffix.
     */
    public final String META_JSON = "META_JSON";
    public final String FIELD_GROUP = "fieldgroup";
    public final String REPEATABLE="repeatable";
    public final String ADDRESS_LOCATOR="addresslocator";
    public final String TAG="tag";
    public final String SHOW_SECTION_GROUP_TITLE="showSectionGroupTitle";
    public final String DISPLAY_TITLES="displayTitles";
    public final String APPEND_TITLE="appendTitle";
    /**
     * The string values here read repeatModalKey and mapModalKey; code matching JSON keys must use
     * these exact values.
     */
    public final String REPEAT_MODEL_KEY="repeatModalKey";
    public final String MAP_MODEL_KEY="mapModalKey";
    public final String DISPLAY_MAP_MODAL_KEYS="displayMapModalKeys";
    public final String HINT_TEXT_LOCALE = "hintTextLocale";
    public final String LOOP_CONDITION_KEY="loopConditionKey";
    public final String LOOP_CONDITION_VALUE="loopConditionValue";
    public final String LOOP_DISPLAY_KEY="loopDisplayKey";
    public final String LOOP_MODAL_KEY="loopModalKey";


}
