/*
 * Renders a repeatable phone-number editor for one dynamic form field and keeps it in step with
 * the JSON document held in the hosting MZBaseDyActivity's domObjJSonString. The constructor reads
 * the field's attributes. It deserializes a phone list from the array under mapModalKey and, when
 * addPhoneMapModalKey is set, a contact-details list from that key. getView inflates the container
 * and adds one row per stored entry through addPhoneLayout or addDetailsPhoneLayout. In dynamic
 * mode, row listeners find their entry by the row's current position in phoneViewList, update it,
 * serialize the whole list back into the activity JSON and set
 * MZBaseDyActivity.isDataChangeDetected. Attribute flags can collapse the editor to one fixed row
 * or hide the extension field, and view mode makes rows read-only with tap-to-dial.
 */
package com.selvimex.dywidgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.MZStyleUtils;
import com.selvimex.common.UIException;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.common.EntityAddressPhone;
import com.selvimex.domain.common.EntityContactDetails;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends MZDynamicView, which supplies the fieldObj field assigned in the constructor. The
 * constructor casts mzContext to MZBaseDyActivity without a check, so building this view inside
 * any other activity ends in a ClassCastException.
 */
public class MZPhoneView extends MZDynamicView {

    /**
     * ll_phone_main receives every row in display order. ll_add_phone is the empty-state add bar:
     * it is hidden as soon as a row is added and shown again by the delete handlers when the last
     * row goes.
     */
    private LinearLayout ll_phone_main, ll_add_phone;
    /**
     * Each flag is true only when its attribute equals "N", ignoring case; a missing attribute or
     * any other value leaves it false. isNotDynamicLayout switches to one fixed row whose text
     * goes to separate JSON keys, and isNoExtnFieldAvailable hides the extension input.
     */
    private boolean isNotDynamicLayout, isNoExtnFieldAvailable;

    /**
     * Root view built by the latest getView call, the same view that call returns.
     */
    View inflatedView;
    /**
     * Hosting activity. It serves as Context for inflation, resources and catalog lookups, and is
     * cast to MZBaseDyActivity to read and replace domObjJSonString, MODE and the error map.
     */
    AppCompatActivity mzContext;
    LayoutInflater mzInfalter;
    /**
     * Rebuilt with MZDomainUtils.getInstance from the activity's current JSON string before and
     * after each list write, so every list write starts from the latest document.
     */
    MZDomainUtils domUtils;
    /**
     * Icon font loaded once from the app assets and applied to the add-bar icon and to each row's
     * spinner icon, error icon and buttons.
     */
    Typeface typeface;
    private TextView mz_add_phone_icon, mz_add_phone_txt;

    /**
     * Row containers in display order. For phone rows the position here is the index in
     * entityAddressPhoneList; details rows use position minus one. Positions are looked up with
     * indexOf at event time, so after a delete every later row maps one index lower without any
     * renumbering. Example: rows A, B, C at 0, 1, 2; deleting B removes entry 1, and C then edits
     * entry 1.
     */
    ArrayList<LinearLayout> phoneViewList = new ArrayList<>();
    /**
     * Phone type catalog of the spinner built last. Every call of setPhoneTypeSpinnerValues
     * replaces it, and the spinner listeners and prefill loops of all rows read whatever list it
     * holds when they run.
     */
    ArrayList<CatalogEntryCaches> phoneTypeCatalogEntryCacheses;
    /**
     * Attributes of fieldObj, searched by getValueForKey and MZDomainUtils.getValueFrmAttrs for
     * map keys and flags.
     */
    ArrayList<MZMetaAttrs> attrArr;

    /**
     * Text between the first and the last bracket pair of the map modal key, or "0" when there is
     * none; worked examples are on getIndex and getRepeatedIndex.
     */
    String index, repeatedIndex;
    /**
     * Phone entries bound to phone rows and serialized as a whole under mapModalKey; it becomes an
     * empty list when that key holds no array.
     */
    ArrayList<EntityAddressPhone> entityAddressPhoneList;
    /**
     * Contact-details entries bound to details rows and serialized under addPhoneMapModalKey. It
     * stays null when that attribute is absent, and that null decides which row type the add
     * controls create.
     */
    ArrayList<EntityContactDetails> entityContactDetailsList;

    /**
     * Reads all configuration up front, so getView and the row builders only consume fields.
     * attrArr must be set before getIndex and getRepeatedIndex run, because both read it through
     * getValueForKey.
     */
    public MZPhoneView(AppCompatActivity mzContext, MZMetaField fieldObj, MZDomainUtils domUtils) {
        this.mzContext = mzContext;
        // The inflater comes from the system service and is reused by getView and both row
        // builders.
        this.mzInfalter = (LayoutInflater) mzContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fieldObj = fieldObj;
        this.domUtils = domUtils;
        this.typeface = Typeface.createFromAsset(mzContext.getAssets(), "fonts/ccmize.ttf");
        this.attrArr = fieldObj.getAttrs();
        this.index = getIndex();
        this.repeatedIndex = getRepeatedIndex();
        String mapModalKey = MZDomainUtils.getValueFrmAttrs("mapModalKey", attrArr);
        // The phone array is looked up under the mapModalKey attribute in the activity's current
        // JSON string; a null result means no stored phones and gives an empty list below.
        JSONArray jsonArray = MZDomainUtils.getJSONArrValueForKey(mapModalKey, ((MZBaseDyActivity) mzContext).domObjJSonString);

        if (jsonArray != null) {
            // The anonymous TypeToken subclass carries the generic type List<EntityAddressPhone>
            // to Gson, which a plain class literal cannot express because of type erasure.
            entityAddressPhoneList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<EntityAddressPhone>>() {
            }.getType());
        } else entityAddressPhoneList = new ArrayList<>();

        String addPhoneMapModalKey = MZDomainUtils.getValueFrmAttrs("addPhoneMapModalKey", attrArr);
        // The contact-details list exists only when addPhoneMapModalKey is configured, and it
        // starts with the entries stored under that key. Its presence switches later adds to detail rows.
        if (addPhoneMapModalKey != null) {
            // The details array comes from the same activity JSON string as the phone list.
            JSONArray detailsJsonArray = MZDomainUtils.getJSONArrValueForKey(addPhoneMapModalKey, ((MZBaseDyActivity) mzContext).domObjJSonString);
            if (detailsJsonArray != null) {
                entityContactDetailsList = new Gson().fromJson(detailsJsonArray.toString(), new TypeToken<List<EntityContactDetails>>() {
                }.getType());
            } else entityContactDetailsList = new ArrayList<>();
        }

        String isDynamicLayout = MZDomainUtils.getValueFrmAttrs("isDynamicLayout", attrArr);
        if (isDynamicLayout != null && isDynamicLayout.equalsIgnoreCase("N")) isNotDynamicLayout = true;
        String isExtnFieldAvailable = MZDomainUtils.getValueFrmAttrs("isExtnFieldAvailable", attrArr);
        if (isExtnFieldAvailable != null && isExtnFieldAvailable.equalsIgnoreCase("N")) isNoExtnFieldAvailable = true;
    }

    /**
     * Builds a fresh container on each call and wires the add-bar controls. It then creates one
     * blank row in fixed layout, or one row per stored phone followed by one row per stored
     * details entry.
     */
    public View getView(int index) throws UIException {
        inflatedView = mzInfalter.inflate(R.layout.mz_phone_add_view, null);
        mz_add_phone_icon = inflatedView.findViewById(R.id.mz_add_phone_icon);
        mz_add_phone_txt = inflatedView.findViewById(R.id.mz_add_phone_txt);
        ll_phone_main = inflatedView.findViewById(R.id.ll_phone_main);
        ll_add_phone = inflatedView.findViewById(R.id.ll_add_phone);
        mz_add_phone_icon.setTypeface(typeface);
        // The icon picks the row type: with no phones it creates the first phone row. After that
        // it creates details rows when addPhoneMapModalKey was configured, otherwise more phone
        // rows. Example: one stored phone and a details list give a details row at position 1,
        // bound to details entry 0. The blank entry is only added in memory here; it reaches the
        // JSON when a later edit serializes its list.
        mz_add_phone_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (entityAddressPhoneList != null) {
                    if (entityAddressPhoneList.size() == 0) {
                        entityAddressPhoneList.add(new EntityAddressPhone());
                        addPhoneLayout(null, -1);
                    } else {
                        if (entityContactDetailsList != null) {
                            entityContactDetailsList.add(new EntityContactDetails());
                            addDetailsPhoneLayout(null, -1);
                        } else {
                            entityAddressPhoneList.add(new EntityAddressPhone());
                            addPhoneLayout(null, -1);
                        }
                    }
                    // Set only when a phone list exists, after the row has been built.
                    MZBaseDyActivity.isDataChangeDetected = true;
                }
            }
        });
        // Fixed layout hides the add bar and shows a single blank row backed by a blank entry
        // appended to the phone list. Stored phones do not become rows in this mode, since the
        // loops below are skipped.
        if (isNotDynamicLayout) {
            ll_add_phone.setVisibility(View.GONE);
            if (entityAddressPhoneList != null) {
                entityAddressPhoneList.add(new EntityAddressPhone());
                addPhoneLayout(null, -1);
            }
        }
        // Unlike the icon, the text adds only phone rows, never details rows, and it sets the
        // change flag even when the phone list is null.
        mz_add_phone_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap appends one blank phone entry and its row; nothing is written to the
                // JSON until an edit on that list serializes it.
                if (entityAddressPhoneList != null) {
                    entityAddressPhoneList.add(new EntityAddressPhone());
                    addPhoneLayout(null, -1);
                }
                MZBaseDyActivity.isDataChangeDetected = true;
            }
        });
        // Stored rows pass their list position as strechedIndex, which setErrorMessage substitutes
        // into the validation key; rows added later pass -1.
        if (!isNotDynamicLayout && entityAddressPhoneList != null && entityAddressPhoneList.size() > 0) {
            for (int ind = 0; ind < entityAddressPhoneList.size(); ind++) {
                addPhoneLayout(entityAddressPhoneList.get(ind), ind);
            }
        }
        // Details rows are appended after all phone rows, so the phone rows come first in
        // phoneViewList. The details listeners map position minus one to a details entry, which
        // lines up with these rows when exactly one phone row precedes them: with one phone,
        // details entries 0 and 1 sit at positions 1 and 2.
        if (!isNotDynamicLayout && entityContactDetailsList != null && entityContactDetailsList.size() > 0) {
            for (int ind = 0; ind < entityContactDetailsList.size(); ind++) {
                addDetailsPhoneLayout(entityContactDetailsList.get(ind), ind);
            }
        }
        // In view mode no rows can be added.
        if (this.mzContext instanceof MZBaseDyActivity && ((MZBaseDyActivity) this.mzContext).MODE == MZBaseDyActivity.VIEW_MODE_CONSTATNT) {
            // The row builders have already run by this point; they hide each row's own add and
            // delete buttons in view mode.
            mz_add_phone_txt.setEnabled(false);
            mz_add_phone_icon.setEnabled(false);
        }


        // The caller receives the container with all initial rows already attached.
        return inflatedView;
    }

    /**
     * Shows the error icon and message for this row from the activity's error map. The icon is
     * hidden in view mode, when no error map exists, or when the entry has no non-blank short
     * description.
     */
    private void setErrorMessage(TextView mzErrorIcon, TextView catalogErrorMsg, int repeatedIndex) {
        // When the host is not an MZBaseDyActivity nothing here runs, so the icon keeps its
        // visibility from the layout.
        if (this.mzContext instanceof MZBaseDyActivity) {
            // View mode and a missing error map both hide the icon without consulting the
            // validation key.
            if (((MZBaseDyActivity) this.mzContext).MODE == MZBaseDyActivity.VIEW_MODE_CONSTATNT
                    || ((MZBaseDyActivity) this.mzContext).getErrorMsgMap() == null) {
                mzErrorIcon.setVisibility(View.GONE);
            } else {
                // The configured validateMapModalKey is normalized by getUpdatedErrorMapKey, and
                // the normalized form is what is looked up in the error map.
                String validateMapModalKey = MZDomainUtils.getUpdatedErrorMapKey(
                        MZDomainUtils.getValueFrmAttrs("validateMapModalKey", fieldObj.getAttrs()));
                // For stored rows the "_repetableIndex_" placeholder becomes the row's list
                // position. Example: a key "phones_repetableIndex_number" with index 2 becomes
                // "phones_2_number". New rows pass -1, so their key keeps the placeholder.
                if (repeatedIndex != -1 && repeatedIndex >= 0) {
                    validateMapModalKey = validateMapModalKey.replace(
                            "_repetableIndex_", "_" + repeatedIndex + "_");
                }
                // Both a missing key and a key mapped to null hide the icon.
                if (validateMapModalKey != null &&
                        ((MZBaseDyActivity) this.mzContext).getErrorMsgMap().containsKey(validateMapModalKey)
                        && ((MZBaseDyActivity) this.mzContext).getErrorMsgMap().get(validateMapModalKey) != null) {
                    AppMessage appMessage =
                            ((MZBaseDyActivity) this.mzContext).getErrorMsgMap().get(validateMapModalKey);
                    // A blank or whitespace-only short description counts as no error, so the icon
                    // is hidden.
                    if (appMessage != null && appMessage.getShortDesc() != null
                            && appMessage.getShortDesc().trim().length() > 0) {
                        mzErrorIcon.setVisibility(View.VISIBLE);

                        // The message text and colors are applied only when the message has a
                        // severity and the style defines a severity color map. Otherwise the icon
                        // turns visible but no message text is set here.
                        if (appMessage.getSeverity() != null &&
                                MZStyleUtils.componentStyle != null &&
                                MZStyleUtils.componentStyle.getErrorSeverityColor() != null) {
                            // Colors are keyed by the severity's string form, so severity 2 reads
                            // the entry "2". Color.parseColor throws IllegalArgumentException for
                            // text that is neither #RRGGBB, #AARRGGBB nor a color name it knows.
                            String colorCode = MZStyleUtils.componentStyle.getErrorSeverityColor().get(String.valueOf(appMessage.getSeverity()));
                            if (colorCode != null && colorCode.trim().length() > 0)
                                mzErrorIcon.setTextColor(Color.parseColor(colorCode));

                            // Making the text visible here shows the message at once; the error
                            // icon's click handler toggles it afterwards.
                            catalogErrorMsg.setVisibility(View.VISIBLE);
                            catalogErrorMsg.setText(appMessage.getShortDesc());
                            if (colorCode != null && colorCode.trim().length() > 0)
                                catalogErrorMsg.setTextColor(Color.parseColor(colorCode));
                        }
                    } else mzErrorIcon.setVisibility(View.GONE);
                } else mzErrorIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one phone row bound to an entry of entityAddressPhoneList. entityAddressPhone is the
     * stored entry to show, or null for a new blank row, and strechedIndex is its list position or
     * -1. The caller must already have appended the matching entry, because the listeners locate
     * it by the row's position in phoneViewList.
     */
    private void addPhoneLayout(EntityAddressPhone entityAddressPhone, int strechedIndex) {
        // Every row inflates its own copy of the layout, so each row has its own spinner, fields
        // and buttons.
        View customLayout = mzInfalter.inflate(R.layout.mzphone_layout, null);
        LinearLayout mz_ll_phoneLayout = customLayout.findViewById(R.id.mz_ll_phoneLayout);
        LinearLayout ll_phone_type_spinner = customLayout.findViewById(R.id.ll_phone_type_spinner);
        TextView mz_phone_txt = customLayout.findViewById(R.id.mz_phone_txt);  //Tv_for Label
        Spinner mzPhoneTypeSpinner = customLayout.findViewById(R.id.mzPhoneTypeSpinner);
        TextView spinnerIcon = customLayout.findViewById(R.id.mzPhoneTypeSpinnerIcon);
        spinnerIcon.setTypeface(typeface);
        // Loads the catalog into this row's spinner and replaces the shared
        // phoneTypeCatalogEntryCacheses, which the listener and the prefill loop below read.
        setPhoneTypeSpinnerValues(mzPhoneTypeSpinner);
        EditText mzPhoneValue = customLayout.findViewById(R.id.mzPhoneValue);
        EditText mzPhoneExtValue = customLayout.findViewById(R.id.mzPhoneExtValue);
        TextView mz_extn_seperator = customLayout.findViewById(R.id.tv_extn_seperator);
        TextView iscompulsoryText = customLayout.findViewById(R.id.iscompulsoryText);
        TextView catalogErrorMsg = customLayout.findViewById(R.id.catalogErrorMsg);
        TextView mzErrorIcon = customLayout.findViewById(R.id.mz_error_icon);
        mzErrorIcon.setTypeface(typeface);
        if (getValueForKey("required") != null && getValueForKey("required").equalsIgnoreCase("Y"))
            iscompulsoryText.setVisibility(View.VISIBLE);
        else iscompulsoryText.setVisibility(View.GONE);
        MZStyleUtils.loadCatalogStyle(iscompulsoryText, mz_phone_txt, spinnerIcon, typeface);

        setErrorMessage(mzErrorIcon, catalogErrorMsg, strechedIndex);
        // Tapping the icon opens the spinner's dropdown as if the spinner itself were tapped.
        spinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mzPhoneTypeSpinner.performClick();
            }
        });

        //Add button
        Button mz_btn_AddPhone = customLayout.findViewById(R.id.mz_btn_AddPhone);
        mz_btn_AddPhone.setTypeface(typeface);
        // Each button gets its own rounded background; setCornerRadius takes pixels, so the 8 is
        // not scaled by screen density.
        GradientDrawable gdAdd = new GradientDrawable();
        gdAdd.setColor(Utils.getInstance().getColor(mzContext, R.color.addBtnColor));
        gdAdd.setCornerRadius(8);
        mz_btn_AddPhone.setBackground(gdAdd);

        //Delete button
        Button mz_btn_deletePhone = customLayout.findViewById(R.id.mz_btn_deletePhone);
        mz_btn_deletePhone.setTypeface(typeface);
        GradientDrawable gdDelete = new GradientDrawable();
        gdDelete.setColor(Utils.getInstance().getColor(mzContext, R.color.removeBtnColor));
        gdDelete.setCornerRadius(8);
        mz_btn_deletePhone.setBackground(gdDelete);

        // Tags record the row's position at creation, which is size minus one right after the add.
        // Deletes do not renumber them, so the listeners below rely on indexOf rather than on the
        // tag.
        phoneViewList.add(mz_ll_phoneLayout);
        mz_ll_phoneLayout.setTag(phoneViewList.indexOf(mz_ll_phoneLayout));
        mz_btn_deletePhone.setTag(phoneViewList.indexOf(mz_ll_phoneLayout));
        ll_phone_main.addView(mz_ll_phoneLayout);
        ll_add_phone.setVisibility(View.GONE);

        // With both intl and code, the code is localized with the first intl display value as
        // default. With only intl, that display value is shown; with only code, the code is
        // localized with itself as default; with neither, the label keeps its layout text.
        if (fieldObj.getLabel().getIntl() != null && fieldObj.getLabel().getCode() != null) {
            mz_phone_txt.setText(LocalizationHelper.getInstance().getLocaleString(fieldObj.getLabel().getCode(), MZDomainUtils.getDispValue(fieldObj.getLabel().getIntl(), 0)));
        } else if (fieldObj.getLabel().getIntl() != null) {
            if (fieldObj.getLabel().getCode() == null) {
                mz_phone_txt.setText(MZDomainUtils.getDispValue(fieldObj.getLabel().getIntl(), 0));
            }
        } else if (fieldObj.getLabel().getCode() != null) {
            mz_phone_txt.setText(LocalizationHelper.getInstance().getLocaleString(fieldObj.getLabel().getCode(), fieldObj.getLabel().getCode()));
        }

        // Stores the selected catalog entry code as this row's phone type and rewrites the whole
        // phone list. A Spinner reports its initial selection once it is laid out, so this can
        // also run for the preselected entry at display time and set isDataChangeDetected then.
        mzPhoneTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int arg2, long arg3) {
                // Read at event time, so the row finds its entry even after earlier rows were
                // deleted.
                int phoneTypeIndex = phoneViewList.indexOf(mz_ll_phoneLayout);
                // The size check skips rows with no backing entry at their position.
                if (entityAddressPhoneList != null && entityAddressPhoneList.size() > phoneTypeIndex) {
                    String addPhoneMapModalKey = MZDomainUtils.getValueFrmAttrs("addPhoneMapModalKey", attrArr);
                    // Both branches perform the same update, so the test on position and
                    // addPhoneMapModalKey does not change the result.
                    if (phoneTypeIndex > 0 && addPhoneMapModalKey != null) {
                        // A selected entry with no entry code leaves the stored phone type
                        // unchanged, but the list is still rewritten below.
                        if (phoneTypeCatalogEntryCacheses != null && phoneTypeCatalogEntryCacheses.size() >= mzPhoneTypeSpinner.getSelectedItemPosition() &&
                                phoneTypeCatalogEntryCacheses.get(mzPhoneTypeSpinner.getSelectedItemPosition()) != null
                                && phoneTypeCatalogEntryCacheses.get(mzPhoneTypeSpinner.getSelectedItemPosition()).getEntryCode() != null)
                            entityAddressPhoneList.get(phoneTypeIndex).setPhoneType(
                                    phoneTypeCatalogEntryCacheses.get(mzPhoneTypeSpinner.getSelectedItemPosition()).getEntryCode());

                        // Rebuilding domUtils from the activity's current string makes the write
                        // start from the latest document; the returned object's text replaces
                        // domObjJSonString.
                        domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                        try {
                            ((MZBaseDyActivity) mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSONArray
                                    (MZDomainUtils.getValueFrmAttrs("mapModalKey", attrArr)
                                            , new Gson().toJson(entityAddressPhoneList),
                                            new JSONObject(((MZBaseDyActivity) mzContext).domObjJSonString)).toString();
                            // The second rebuild lets the next write and later reads start from
                            // the updated string.
                            domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                        } catch (JSONException e) {
                            // A JSONException leaves domObjJSonString as it was while the entity
                            // change above stays in memory. The two then differ until a later
                            // successful write of this list.
                            Log.e(MZEditTextWithLable.class.getName(), " - Err in onTextChanged");
                            e.printStackTrace();
                        }
                    } else {
                        if (phoneTypeCatalogEntryCacheses != null && phoneTypeCatalogEntryCacheses.size() >= mzPhoneTypeSpinner.getSelectedItemPosition() &&
                                phoneTypeCatalogEntryCacheses.get(mzPhoneTypeSpinner.getSelectedItemPosition()) != null
                                && phoneTypeCatalogEntryCacheses.get(mzPhoneTypeSpinner.getSelectedItemPosition()).getEntryCode() != null)
                            entityAddressPhoneList.get(phoneTypeIndex).setPhoneType(
                                    phoneTypeCatalogEntryCacheses.get(mzPhoneTypeSpinner.getSelectedItemPosition()).getEntryCode());

                        domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                        try {
                            ((MZBaseDyActivity) mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSONArray
                                    (MZDomainUtils.getValueFrmAttrs("mapModalKey", attrArr)
                                            , new Gson().toJson(entityAddressPhoneList),
                                            new JSONObject(((MZBaseDyActivity) mzContext).domObjJSonString)).toString();
                            domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                        } catch (JSONException e) {
                            Log.e(MZEditTextWithLable.class.getName(), " - Err in onTextChanged");
                            e.printStackTrace();
                        }
                    }
                }
                // Set on every selection event, including ones where no entry was updated.
                MZBaseDyActivity.isDataChangeDetected = true;
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //region -- phone value input handling
        mzPhoneValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // In fixed layout the raw text goes straight to the phnMapModalKey entry through
            // setValueAndRetUpdateJSON with the activity's template object, and the phone list is
            // not touched. In dynamic mode the text goes to the row's entry and the whole list is
            // rewritten under mapModalKey on each text change, so typing three digits rewrites it
            // three times.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isNotDynamicLayout) {
                    try {
                        ((MZBaseDyActivity) mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSON
                                (MZDomainUtils.getValueFrmAttrs("phnMapModalKey", attrArr)
                                        , s != null ? s.toString() : "",
                                        new JSONObject(((MZBaseDyActivity) mzContext).domObjJSonString)
                                        , ((MZBaseDyActivity) mzContext).templateJSONObject).toString();
                    } catch (Exception e) {
                        // Any failure, including an unparsable JSON string, is printed and the
                        // JSON string stays as it was.
                        e.printStackTrace();
                    }
                } else {
                    int phoneTypeIndex = phoneViewList.indexOf(mz_ll_phoneLayout);
                    // Same position lookup as the spinner; a row whose position has no entry is
                    // ignored.
                    if (entityAddressPhoneList != null && entityAddressPhoneList.size() > phoneTypeIndex) {
                        entityAddressPhoneList.get(phoneTypeIndex).setPhoneValue(s.toString());

                        domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                        try {
                            ((MZBaseDyActivity) mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSONArray
                                    (MZDomainUtils.getValueFrmAttrs("mapModalKey", attrArr)
                                            , new Gson().toJson(entityAddressPhoneList),
                                            new JSONObject(((MZBaseDyActivity) mzContext).domObjJSonString)).toString();
                            domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                        } catch (JSONException e) {
                            Log.e(MZEditTextWithLable.class.getName(), " - Err in onTextChanged");
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //endregion

        //region -- phone extn value input handling
        mzPhoneExtValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Same flow as the number field, but fixed layout writes to extMapModalKey and dynamic
            // mode stores the text as the entry's phone extension.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isNotDynamicLayout) {
                    try {
                        ((MZBaseDyActivity) mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSON
                                (MZDomainUtils.getValueFrmAttrs("extMapModalKey", attrArr)
                                        , s != null ? s.toString() : "",
                                        new JSONObject(((MZBaseDyActivity) mzContext).domObjJSonString)
                                        , ((MZBaseDyActivity) mzContext).templateJSONObject).toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    int phoneTypeIndex = phoneViewList.indexOf(mz_ll_phoneLayout);
                    if (entityAddressPhoneList != null && entityAddressPhoneList.size() > phoneTypeIndex) {
                        entityAddressPhoneList.get(phoneTypeIndex).setPhoneExt(s.toString());

                        domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                        try {
                            ((MZBaseDyActivity) mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSONArray
                                    (MZDomainUtils.getValueFrmAttrs("mapModalKey", attrArr)
                                            , new Gson().toJson(entityAddressPhoneList),
                                            new JSONObject(((MZBaseDyActivity) mzContext).domObjJSonString)).toString();
                            domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                        } catch (JSONException e) {
                            Log.e(MZEditTextWithLable.class.getName(), " - Err in onTextChanged");
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //endregion

        mz_btn_AddPhone.setOnClickListener(new View.OnClickListener() {
            // Appends a new row at the end, whichever row was tapped. With a details list it adds
            // a blank details entry and a details row and saves under addPhoneMapModalKey.
            // Otherwise it adds a phone entry and a phone row and saves under mapModalKey. The
            // entry is added before the row is built, so the new row's position finds it.
            @Override
            public void onClick(View view) {
                if (entityContactDetailsList != null) {
                    entityContactDetailsList.add(new EntityContactDetails());
                    addDetailsPhoneLayout(null, -1);

                    domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                    try {
                        ((MZBaseDyActivity) mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSONArray
                                (MZDomainUtils.getValueFrmAttrs("addPhoneMapModalKey", attrArr)
                                        , new Gson().toJson(entityContactDetailsList),
                                        new JSONObject(((MZBaseDyActivity) mzContext).domObjJSonString)).toString();
                        domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                    } catch (JSONException e) {
                        Log.e(MZEditTextWithLable.class.getName(), " - Err in onTextChanged");
                        e.printStackTrace();
                    }
                } else if (entityAddressPhoneList != null) {
                    // This path sets an empty phone type, while the add-bar paths leave it at the
                    // EntityAddressPhone default.
                    EntityAddressPhone entityAddPhone = new EntityAddressPhone();
                    entityAddPhone.setPhoneType("");
                    entityAddressPhoneList.add(entityAddPhone);
                    addPhoneLayout(null, -1);
                    domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                    try {
                        ((MZBaseDyActivity) mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSONArray
                                (MZDomainUtils.getValueFrmAttrs("mapModalKey", attrArr)
                                        , new Gson().toJson(entityAddressPhoneList),
                                        new JSONObject(((MZBaseDyActivity) mzContext).domObjJSonString)).toString();
                        domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                    } catch (JSONException e) {
                        Log.e(MZEditTextWithLable.class.getName(), " - Err in onTextChanged");
                        e.printStackTrace();
                    }
                }
                MZBaseDyActivity.isDataChangeDetected = true;
            }
        });

        // Finds the row's current position and removes the row from phoneViewList and from the
        // container. It then removes the entry at the same position from the phone list and
        // rewrites the list under mapModalKey.
        mz_btn_deletePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int phoneTypeDeleteIndex = phoneViewList.indexOf(mz_ll_phoneLayout);
                // indexOf gives -1 only when this row is already out of phoneViewList; then
                // nothing is removed, but the empty check and the change flag still run.
                View deleteView = phoneTypeDeleteIndex != -1 ? mz_ll_phoneLayout : null;
                if (deleteView != null) {
                    phoneViewList.remove(deleteView);
                    ll_phone_main.removeView(deleteView);
                    ll_phone_main.invalidate();
                    // The row has already left the view by the time the entity list is changed.
                    if (entityAddressPhoneList != null && entityAddressPhoneList.size() >= phoneTypeDeleteIndex) {
                        entityAddressPhoneList.remove(phoneTypeDeleteIndex);
                        domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                        try {
                            ((MZBaseDyActivity) mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSONArray
                                    (MZDomainUtils.getValueFrmAttrs("mapModalKey", attrArr)
                                            , new Gson().toJson(entityAddressPhoneList),
                                            new JSONObject(((MZBaseDyActivity) mzContext).domObjJSonString)).toString();
                            domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                        } catch (JSONException e) {
                            Log.e(MZEditTextWithLable.class.getName(), " - Err in onTextChanged");
                            e.printStackTrace();
                        }
                    }
                }
                // Once the last row is gone, the add bar is the only control left for adding a
                // row.
                if (phoneViewList.size() == 0) ll_add_phone.setVisibility(View.VISIBLE);
                MZBaseDyActivity.isDataChangeDetected = true;
            }//onClick
        });
        // Tapping the error icon shows or hides the message text.
        mzErrorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (catalogErrorMsg.getVisibility() == View.VISIBLE) {
                    catalogErrorMsg.setVisibility(View.GONE);
                } else {
                    catalogErrorMsg.setVisibility(View.VISIBLE);
                }
            }
        });

        // The loop starts at catalog position 1, so position 0 is never matched, and codes compare
        // case-insensitively: a stored type "home" selects an entry with code "HOME". With no
        // match, the spinner keeps the default position set by setPhoneTypeSpinnerValues.
        if (entityAddressPhone != null) {
            if (entityAddressPhone.getPhoneType() != null && phoneTypeCatalogEntryCacheses != null && phoneTypeCatalogEntryCacheses.size() > 0) {
                for (int i = 1; i < phoneTypeCatalogEntryCacheses.size(); i++) {
                    if (phoneTypeCatalogEntryCacheses.get(i) != null && phoneTypeCatalogEntryCacheses.get(i).getEntryCode() != null) {
                        if (entityAddressPhone.getPhoneType().equalsIgnoreCase(phoneTypeCatalogEntryCacheses.get(i).getEntryCode())) {
                            mzPhoneTypeSpinner.setSelection(i);
                            break;
                        }
                    }
                }
            }
            // The text watchers are attached above, so setting stored text here fires them and
            // writes the list back to the JSON while the row is built.
            if (entityAddressPhone.getPhoneValue() != null)
                mzPhoneValue.setText(entityAddressPhone.getPhoneValue());
            if (entityAddressPhone.getPhoneExt() != null)
                mzPhoneExtValue.setText(entityAddressPhone.getPhoneExt());
        }
        // Captured once after prefill; the dial handler below uses this value, not later edits.
        String phoneNumber = mzPhoneValue.getText().toString();
        if (this.mzContext instanceof MZBaseDyActivity) {
            // In view mode the row cannot be edited. The add and delete buttons and the spinner icon
            // are hidden, and the fields get grey backgrounds.
            if (((MZBaseDyActivity) this.mzContext).MODE == MZBaseDyActivity.VIEW_MODE_CONSTATNT) {
                iscompulsoryText.setVisibility(View.GONE);
                mzPhoneExtValue.setEnabled(false);
                mz_btn_AddPhone.setVisibility(View.GONE);
                mz_btn_deletePhone.setVisibility(View.GONE);
                mzPhoneValue.setBackgroundResource(R.drawable.grey_border_lightgrey_filled);
                mzPhoneExtValue.setBackgroundResource(R.drawable.grey_border_lightgrey_filled);
                ll_phone_type_spinner.setEnabled(false);
                mzPhoneTypeSpinner.setEnabled(false);
                ll_phone_type_spinner.setBackgroundResource(R.drawable.grey_border_lightgrey_filled);
                spinnerIcon.setVisibility(View.GONE);
                // Focus is removed so the fields cannot be typed into, while they stay enabled and
                // clickable so taps still reach the click handler. This also re-enables the
                // extension field disabled above.
                mzPhoneValue.setFocusable(false);
                mzPhoneValue.setClickable(true);
                mzPhoneValue.setEnabled(true);
                mzPhoneExtValue.setFocusable(false);
                mzPhoneExtValue.setClickable(true);
                mzPhoneExtValue.setEnabled(true);
                // ACTION_DIAL opens the dialer with the number filled in and does not place a
                // call. An empty number does nothing.
                mzPhoneValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (phoneNumber == null || phoneNumber.isEmpty())
                            return;
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phoneNumber));
                        // resolveActivity returns null when no installed app handles the dial
                        // intent; the user then gets a short toast instead.
                        if (intent.resolveActivity(mzContext.getPackageManager()) != null) {
                            mzContext.startActivity(intent);
                        } else {
                            Toast.makeText(mzContext, mzContext.getResources().getString(R.string.label_no_apps_available), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                // Edit mode turns every row control on; the fixed-layout and no-extension checks
                // below can still hide some of them.
                mzPhoneValue.setEnabled(true);
                mzPhoneExtValue.setEnabled(true);
                mz_btn_AddPhone.setVisibility(View.VISIBLE);
                mz_btn_deletePhone.setVisibility(View.VISIBLE);
                ll_phone_type_spinner.setEnabled(true);
                spinnerIcon.setVisibility(View.VISIBLE);
                mzPhoneTypeSpinner.setEnabled(true);
            }

        }
        // Runs after the mode block, so in fixed layout the spinner and row buttons stay hidden
        // even in edit mode.
        if (isNotDynamicLayout) {
            ll_phone_type_spinner.setVisibility(View.GONE);
            mz_btn_AddPhone.setVisibility(View.GONE);
            mz_btn_deletePhone.setVisibility(View.GONE);
        }
        if (isNoExtnFieldAvailable) {
            mzPhoneExtValue.setVisibility(View.GONE);
            mz_extn_seperator.setVisibility(View.GONE);
            // The number field takes the freed width with weight 1 and a height of 40 dp converted
            // to pixels for the screen: at a density of 2.0 that is 80 px, and the int cast drops
            // any fraction.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            40, mzContext.getResources().getDisplayMetrics()));
            lp.weight = 1.0f;
            mzPhoneValue.setLayoutParams(lp);
        }
    }

    /**
     * Builds a row like addPhoneLayout, but bound to entityContactDetailsList. A row at
     * phoneViewList position p edits details entry p minus one, storing type code, value and
     * extension value and rewriting the list under addPhoneMapModalKey. Example: the row at
     * position 3 edits details entry 2; a details row at position 0 maps to no entry, so its edits
     * are not stored.
     */
    private void addDetailsPhoneLayout(EntityContactDetails entityContactDetails, int strechedIndex) {
        View customLayout = mzInfalter.inflate(R.layout.mzphone_layout, null);
        LinearLayout mz_ll_phoneLayout = customLayout.findViewById(R.id.mz_ll_phoneLayout);
        LinearLayout ll_phone_type_spinner = customLayout.findViewById(R.id.ll_phone_type_spinner);
        TextView mz_phone_txt = customLayout.findViewById(R.id.mz_phone_txt);  //Tv_for Label
        Spinner mzPhoneTypeSpinner = customLayout.findViewById(R.id.mzPhoneTypeSpinner);
        TextView spinnerIcon = customLayout.findViewById(R.id.mzPhoneTypeSpinnerIcon);
        spinnerIcon.setTypeface(typeface);
        // Shares the same catalog field with the phone rows; this call replaces it again.
        setPhoneTypeSpinnerValues(mzPhoneTypeSpinner);
        EditText mzPhoneValue = customLayout.findViewById(R.id.mzPhoneValue);
        EditText mzPhoneExtValue = customLayout.findViewById(R.id.mzPhoneExtValue);
        TextView mz_extn_seperator = customLayout.findViewById(R.id.tv_extn_seperator);

        Button mz_btn_AddPhone = customLayout.findViewById(R.id.mz_btn_AddPhone);
        mz_btn_AddPhone.setTypeface(typeface);
        GradientDrawable gdAdd = new GradientDrawable();
        gdAdd.setColor(Utils.getInstance().getColor(mzContext, R.color.addBtnColor));
        gdAdd.setCornerRadius(8);
        mz_btn_AddPhone.setBackground(gdAdd);

        TextView iscompulsoryText = customLayout.findViewById(R.id.iscompulsoryText);
        TextView catalogErrorMsg = customLayout.findViewById(R.id.catalogErrorMsg);
        TextView mzErrorIcon = customLayout.findViewById(R.id.mz_error_icon);
        mzErrorIcon.setTypeface(typeface);
        if (getValueForKey("required") != null && getValueForKey("required").equalsIgnoreCase("Y"))
            iscompulsoryText.setVisibility(View.VISIBLE);
        else iscompulsoryText.setVisibility(View.GONE);
        MZStyleUtils.loadCatalogStyle(iscompulsoryText, mz_phone_txt, spinnerIcon, typeface);

        // strechedIndex here is the details list position, or -1 for new rows, and fills the same
        // validation key placeholder as phone rows.
        setErrorMessage(mzErrorIcon, catalogErrorMsg, strechedIndex);
        spinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mzPhoneTypeSpinner.performClick();
            }
        });

        //Delete button
        Button mz_btn_deletePhone = customLayout.findViewById(R.id.mz_btn_deletePhone);
        mz_btn_deletePhone.setTypeface(typeface);
        GradientDrawable gdDelete = new GradientDrawable();
        gdDelete.setColor(Utils.getInstance().getColor(mzContext, R.color.removeBtnColor));
        gdDelete.setCornerRadius(8);
        mz_btn_deletePhone.setBackground(gdDelete);

        // Like phone rows, the row is appended to phoneViewList and the container, so it lands
        // after all existing rows.
        phoneViewList.add(mz_ll_phoneLayout);
        mz_ll_phoneLayout.setTag(phoneViewList.indexOf(mz_ll_phoneLayout));
        mz_btn_deletePhone.setTag(phoneViewList.indexOf(mz_ll_phoneLayout));
        ll_phone_main.addView(mz_ll_phoneLayout);
        ll_add_phone.setVisibility(View.GONE);

        //Label content handling
        if (fieldObj.getLabel().getIntl() != null && fieldObj.getLabel().getCode() != null) {
            mz_phone_txt.setText(LocalizationHelper.getInstance().getLocaleString(fieldObj.getLabel().getCode(), MZDomainUtils.getDispValue(fieldObj.getLabel().getIntl(), 0)));
        } else if (fieldObj.getLabel().getIntl() != null) {
            if (fieldObj.getLabel().getCode() == null) {
                mz_phone_txt.setText(MZDomainUtils.getDispValue(fieldObj.getLabel().getIntl(), 0));
            }
        } else if (fieldObj.getLabel().getCode() != null) {
            mz_phone_txt.setText(LocalizationHelper.getInstance().getLocaleString(fieldObj.getLabel().getCode(), fieldObj.getLabel().getCode()));
        }

        mzPhoneTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int arg2, long arg3) {
                // Position in phoneViewList, counting phone rows and details rows together.
                int phoneTypeIndex = phoneViewList.indexOf(mz_ll_phoneLayout);
                // Position 0 is rejected, and position p needs at least p details entries so that
                // entry p minus one exists.
                if (entityContactDetailsList != null && phoneTypeIndex > 0 && entityContactDetailsList.size() > phoneTypeIndex - 1) {
                    String addPhoneMapModalKey = MZDomainUtils.getValueFrmAttrs("addPhoneMapModalKey", attrArr);
                    // As in the phone row, both branches perform the same update.
                    if (phoneTypeIndex - 1 > 0 && addPhoneMapModalKey != null) {
                        // An entry without a code leaves the type code unchanged, though the list
                        // is still rewritten.
                        if (phoneTypeCatalogEntryCacheses != null && phoneTypeCatalogEntryCacheses.size() >= mzPhoneTypeSpinner.getSelectedItemPosition() &&
                                phoneTypeCatalogEntryCacheses.get(mzPhoneTypeSpinner.getSelectedItemPosition()) != null &&
                                phoneTypeCatalogEntryCacheses.get(mzPhoneTypeSpinner.getSelectedItemPosition()).getEntryCode() != null)
                            entityContactDetailsList.get(phoneTypeIndex - 1).setTypeCode(
                                    phoneTypeCatalogEntryCacheses.get(mzPhoneTypeSpinner.getSelectedItemPosition()).getEntryCode());

                        // Writes go under addPhoneMapModalKey, so the phone list stored under
                        // mapModalKey is left as it is.
                        domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                        try {
                            ((MZBaseDyActivity) mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSONArray
                                    (MZDomainUtils.getValueFrmAttrs("addPhoneMapModalKey", attrArr)
                                            , new Gson().toJson(entityContactDetailsList),
                                            new JSONObject(((MZBaseDyActivity) mzContext).domObjJSonString)).toString();
                            domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                        } catch (JSONException e) {
                            Log.e(MZEditTextWithLable.class.getName(), " - Err in onTextChanged");
                            e.printStackTrace();
                        }
                    } else {
                        if (phoneTypeCatalogEntryCacheses != null && phoneTypeCatalogEntryCacheses.size() >= mzPhoneTypeSpinner.getSelectedItemPosition() &&
                                phoneTypeCatalogEntryCacheses.get(mzPhoneTypeSpinner.getSelectedItemPosition()) != null
                                && phoneTypeCatalogEntryCacheses.get(mzPhoneTypeSpinner.getSelectedItemPosition()).getEntryCode() != null)
                            entityContactDetailsList.get(phoneTypeIndex - 1).setTypeCode(
                                    phoneTypeCatalogEntryCacheses.get(mzPhoneTypeSpinner.getSelectedItemPosition()).getEntryCode());

                        domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                        try {
                            ((MZBaseDyActivity) mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSONArray
                                    (MZDomainUtils.getValueFrmAttrs("addPhoneMapModalKey", attrArr)
                                            , new Gson().toJson(entityContactDetailsList),
                                            new JSONObject(((MZBaseDyActivity) mzContext).domObjJSonString)).toString();
                            domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                        } catch (JSONException e) {
                            Log.e(MZEditTextWithLable.class.getName(), " - Err in onTextChanged");
                            e.printStackTrace();
                        }
                    }
                }
                // Set on every selection event, whether or not a details entry was updated.
                MZBaseDyActivity.isDataChangeDetected = true;
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        //region -- phone value input handling
        mzPhoneValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fixed layout writes this row's text to the same phnMapModalKey entry used by
                // phone rows; dynamic mode stores it as the details entry's value.
                if (isNotDynamicLayout) {
                    try {
                        ((MZBaseDyActivity) mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSON
                                (MZDomainUtils.getValueFrmAttrs("phnMapModalKey", attrArr)
                                        , s != null ? s.toString() : "",
                                        new JSONObject(((MZBaseDyActivity) mzContext).domObjJSonString)
                                        , ((MZBaseDyActivity) mzContext).templateJSONObject).toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    int phoneTypeIndex = phoneViewList.indexOf(mz_ll_phoneLayout);
                    // Same position-minus-one check as the spinner listener.
                    if (entityContactDetailsList != null && phoneTypeIndex > 0 && entityContactDetailsList.size() > phoneTypeIndex - 1) {
                        entityContactDetailsList.get(phoneTypeIndex - 1).setValue(s.toString());

                        domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                        try {
                            ((MZBaseDyActivity) mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSONArray
                                    (MZDomainUtils.getValueFrmAttrs("addPhoneMapModalKey", attrArr)
                                            , new Gson().toJson(entityContactDetailsList),
                                            new JSONObject(((MZBaseDyActivity) mzContext).domObjJSonString)).toString();
                            domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                        } catch (JSONException e) {
                            Log.e(MZEditTextWithLable.class.getName(), " - Err in onTextChanged");
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //endregion

        //region -- phone extn value input handling
        mzPhoneExtValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Extension text goes to extMapModalKey in fixed layout, otherwise to the details
                // entry's extension value.
                if (isNotDynamicLayout) {
                    try {
                        ((MZBaseDyActivity) mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSON
                                (MZDomainUtils.getValueFrmAttrs("extMapModalKey", attrArr)
                                        , s != null ? s.toString() : "",
                                        new JSONObject(((MZBaseDyActivity) mzContext).domObjJSonString)
                                        , ((MZBaseDyActivity) mzContext).templateJSONObject).toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    int phoneTypeIndex = phoneViewList.indexOf(mz_ll_phoneLayout);
                    if (entityContactDetailsList != null && phoneTypeIndex > 0 && entityContactDetailsList.size() > phoneTypeIndex - 1) {
                        entityContactDetailsList.get(phoneTypeIndex - 1).setExtValue(s.toString());

                        domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                        try {
                            ((MZBaseDyActivity) mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSONArray
                                    (MZDomainUtils.getValueFrmAttrs("addPhoneMapModalKey", attrArr)
                                            , new Gson().toJson(entityContactDetailsList),
                                            new JSONObject(((MZBaseDyActivity) mzContext).domObjJSonString)).toString();
                            domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                        } catch (JSONException e) {
                            Log.e(MZEditTextWithLable.class.getName(), " - Err in onTextChanged");
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //endregion

        mz_btn_AddPhone.setOnClickListener(new View.OnClickListener() {
            // With a details list, adds a blank details entry and row at the end and saves the
            // list under addPhoneMapModalKey.
            @Override
            public void onClick(View view) {
                if (entityContactDetailsList != null) {
                    entityContactDetailsList.add(new EntityContactDetails());
                    addDetailsPhoneLayout(null, -1);

                    domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                    try {
                        ((MZBaseDyActivity) mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSONArray
                                (MZDomainUtils.getValueFrmAttrs("addPhoneMapModalKey", attrArr)
                                        , new Gson().toJson(entityContactDetailsList),
                                        new JSONObject(((MZBaseDyActivity) mzContext).domObjJSonString)).toString();
                        domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                    } catch (JSONException e) {
                        Log.e(MZEditTextWithLable.class.getName(), " - Err in onTextChanged");
                        e.printStackTrace();
                    }
                } else if (entityAddressPhoneList != null) {
                    EntityAddressPhone entityAddPhone = new EntityAddressPhone();
                    entityAddPhone.setPhoneType("");
                    entityAddressPhoneList.add(entityAddPhone);
                    addDetailsPhoneLayout(null, -1);
                    domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                    try {
                        ((MZBaseDyActivity) mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSONArray
                                (MZDomainUtils.getValueFrmAttrs("mapModalKey", attrArr)
                                        , new Gson().toJson(entityAddressPhoneList),
                                        new JSONObject(((MZBaseDyActivity) mzContext).domObjJSonString)).toString();
                        domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                    } catch (JSONException e) {
                        Log.e(MZEditTextWithLable.class.getName(), " - Err in onTextChanged");
                        e.printStackTrace();
                    }
                }
                MZBaseDyActivity.isDataChangeDetected = true;
            }
        });

        mz_btn_deletePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the details entry at the row's position minus one: deleting the row at
                // position 2 removes details entry 1.
                int phoneTypeDeleteIndex = phoneViewList.indexOf(mz_ll_phoneLayout);
                View deleteView = phoneTypeDeleteIndex != -1 ? mz_ll_phoneLayout : null;
                if (deleteView != null) {
                    phoneViewList.remove(deleteView);
                    ll_phone_main.removeView(deleteView);
                    ll_phone_main.invalidate();
                    // The check uses position minus one, the details index this row maps to.
                    if (entityContactDetailsList != null && entityContactDetailsList.size() >= phoneTypeDeleteIndex - 1) {
                        entityContactDetailsList.remove(phoneTypeDeleteIndex - 1);
                        domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                        try {
                            ((MZBaseDyActivity) mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSONArray
                                    (MZDomainUtils.getValueFrmAttrs("addPhoneMapModalKey", attrArr)
                                            , new Gson().toJson(entityContactDetailsList),
                                            new JSONObject(((MZBaseDyActivity) mzContext).domObjJSonString)).toString();
                            domUtils = MZDomainUtils.getInstance((((MZBaseDyActivity) mzContext).domObjJSonString));
                        } catch (JSONException e) {
                            Log.e(MZEditTextWithLable.class.getName(), " - Err in onTextChanged");
                            e.printStackTrace();
                        }
                    }
                }
                // When no rows of either kind remain, the add bar comes back.
                if (phoneViewList.size() == 0) ll_add_phone.setVisibility(View.VISIBLE);
                MZBaseDyActivity.isDataChangeDetected = true;
            }//onClick
        });
        mzErrorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (catalogErrorMsg.getVisibility() == View.VISIBLE) {
                    catalogErrorMsg.setVisibility(View.GONE);
                } else {
                    catalogErrorMsg.setVisibility(View.VISIBLE);
                }
            }
        });

        // Prefill uses the entry's type code, value and extension value, with the same catalog
        // search from position 1 as phone rows. The setText calls fire the watchers attached
        // above.
        if (entityContactDetails != null) {
            if (entityContactDetails.getTypeCode() != null && phoneTypeCatalogEntryCacheses != null && phoneTypeCatalogEntryCacheses.size() > 0) {
                for (int i = 1; i < phoneTypeCatalogEntryCacheses.size(); i++) {
                    if (phoneTypeCatalogEntryCacheses.get(i) != null && phoneTypeCatalogEntryCacheses.get(i).getEntryCode() != null) {
                        if (entityContactDetails.getTypeCode().equalsIgnoreCase(phoneTypeCatalogEntryCacheses.get(i).getEntryCode())) {
                            mzPhoneTypeSpinner.setSelection(i);
                            break;
                        }
                    }
                }
            }
            if (entityContactDetails.getValue() != null)
                mzPhoneValue.setText(entityContactDetails.getValue());
            if (entityContactDetails.getExtValue() != null)
                mzPhoneExtValue.setText(entityContactDetails.getExtValue());
        }
        // Snapshot of the number for the dial handler, taken after prefill.
        String phoneNumber = mzPhoneValue.getText().toString();
        if (this.mzContext instanceof MZBaseDyActivity) {
            // View mode matches the phone row: the fields stay unfocusable but clickable for
            // dialing, the spinner is disabled and the buttons are hidden.
            if (((MZBaseDyActivity) this.mzContext).MODE == MZBaseDyActivity.VIEW_MODE_CONSTATNT) {
                iscompulsoryText.setVisibility(View.GONE);
                mzPhoneExtValue.setEnabled(false);
                mz_btn_AddPhone.setVisibility(View.GONE);
                mz_btn_deletePhone.setVisibility(View.GONE);
                mzPhoneValue.setBackgroundResource(R.drawable.grey_border_lightgrey_filled);
                mzPhoneExtValue.setBackgroundResource(R.drawable.grey_border_lightgrey_filled);
                ll_phone_type_spinner.setEnabled(false);
                mzPhoneTypeSpinner.setEnabled(false);
                ll_phone_type_spinner.setBackgroundResource(R.drawable.grey_border_lightgrey_filled);
                spinnerIcon.setVisibility(View.GONE);
                mzPhoneValue.setFocusable(false);
                mzPhoneValue.setClickable(true);
                mzPhoneValue.setEnabled(true);
                mzPhoneExtValue.setFocusable(false);
                mzPhoneExtValue.setClickable(true);
                mzPhoneExtValue.setEnabled(true);
                mzPhoneValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (phoneNumber == null || phoneNumber.isEmpty())
                            return;
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phoneNumber));
                        if (intent.resolveActivity(mzContext.getPackageManager()) != null) {
                            mzContext.startActivity(intent);
                        } else {
                            Toast.makeText(mzContext, mzContext.getResources().getString(R.string.label_no_apps_available), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                mzPhoneValue.setEnabled(true);
                mzPhoneExtValue.setEnabled(true);
                mz_btn_AddPhone.setVisibility(View.VISIBLE);
                mz_btn_deletePhone.setVisibility(View.VISIBLE);
                ll_phone_type_spinner.setEnabled(true);
                spinnerIcon.setVisibility(View.VISIBLE);
                mzPhoneTypeSpinner.setEnabled(true);
            }
        }
        // Applied after the mode block, so fixed layout hides the spinner and buttons whatever the
        // mode.
        if (isNotDynamicLayout) {
            ll_phone_type_spinner.setVisibility(View.GONE);
            mz_btn_AddPhone.setVisibility(View.GONE);
            mz_btn_deletePhone.setVisibility(View.GONE);
        }
        // Same full-width, 40 dp number field as in phone rows when the extension is hidden.
        if (isNoExtnFieldAvailable) {
            mzPhoneExtValue.setVisibility(View.GONE);
            mz_extn_seperator.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            40, mzContext.getResources().getDisplayMetrics()));
            lp.weight = 1.0f;
            mzPhoneValue.setLayoutParams(lp);
        }
    }

    /**
     * Loads the "PhoneType" catalog through CatalogUtils.getCatalogsFromDB and takes the entries
     * of its first catalog item. It passes them through addEmptyValues and binds the result to the
     * spinner with its default position selected.
     */
    private void setPhoneTypeSpinnerValues(Spinner mzPhoneTypeSpinner) {
        try {
            // Reset before the lookup, so a lookup that throws leaves an empty list here.
            phoneTypeCatalogEntryCacheses = new ArrayList<>();
            List<CatalogItem> phoneTypeCatalogList = CatalogUtils.getInstance().getCatalogsFromDB
                    ("PhoneType", mzContext);
            // Only the first catalog item is used; a null or empty result leaves the list empty
            // before addEmptyValues.
            if (phoneTypeCatalogList != null && phoneTypeCatalogList.size() != 0)
                phoneTypeCatalogEntryCacheses.addAll(phoneTypeCatalogList.get(0).getCatalogEntryCaches());
            // addEmptyValues returns the list to use, which replaces the field, so the adapter and
            // the listeners share that returned list.
            phoneTypeCatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(phoneTypeCatalogEntryCacheses);

            mzPhoneTypeSpinner.setAdapter(new CatalogAdapter(mzContext, phoneTypeCatalogEntryCacheses));
            // getDefaultCatalogPosition picks the starting selection, which the spinner listener
            // reports once the spinner is laid out.
            mzPhoneTypeSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition
                    (phoneTypeCatalogEntryCacheses));
        } catch (Exception e) {
            // Exceptions are only printed; the row is still built, possibly with an empty or
            // unbound spinner.
            e.printStackTrace();
        }

    }

    /**
     * Returns the first row whose creation-time tag equals id, or null. Tags are not renumbered
     * after deletes, so id means the position a row had when built, not its current one.
     */
    private View getViewWithTag(int id, ArrayList<LinearLayout> phoneViewList) {
        if (phoneViewList != null) {
            for (View view : phoneViewList) {
                // setTag stored an Integer, which the cast unboxes.
                int phoneViewTag = (int) view.getTag();
                if (phoneViewTag == id) return view;
            }
        }
        return null;
    }

    /**
     * Case-insensitive search of the field attributes that returns the trimmed value of the first
     * matching name.
     */
    public String getValueForKey(String Key) {
        // A null or empty attribute list goes straight to the fallback below.
        if (attrArr != null && attrArr.size() > 0) {
            for (int ind = 0; ind < attrArr.size(); ind++) {
                if (attrArr.get(ind).getName().equalsIgnoreCase(Key)) {
                    return attrArr.get(ind).getValue().trim();
                }
            }
        }
        //if key not found fall back to the field's map modal key
        return fieldObj.getMapModalKey();

    }

    /**
     * Returns the text between the first "[" and the first "]" of the map modal key, or "0" when
     * either is missing. Example: "a[2].b[5]" gives "2"; "phones" gives "0".
     */
    private String getIndex() {
        String mapModalKey = getValueForKey("mapModalKey");
        if (mapModalKey != null) {
            // indexOf finds the first bracket of each kind.
            int startIndex = mapModalKey.indexOf("[");
            int endIndex = mapModalKey.indexOf("]");
            if (startIndex != -1 && endIndex != -1) {
                Log.e("MZPHONEVIEW", "Index is : " + mapModalKey.substring(startIndex + 1, endIndex));
                return mapModalKey.substring(startIndex + 1, endIndex);
            } else return "0";
        } else return "0";
    }

    /**
     * Like getIndex but with the last "[" and the last "]": "a[2].b[5]" gives "5", and a key with
     * one pair such as "x[3]" gives "3" from both methods.
     */
    private String getRepeatedIndex() {
        String mapModalKey = getValueForKey("mapModalKey");
        if (mapModalKey != null) {
            // lastIndexOf finds the last bracket of each kind.
            int startIndex = mapModalKey.lastIndexOf('[');
            int endIndex = mapModalKey.lastIndexOf(']');
            if (startIndex != -1 && endIndex != -1) {
                Log.e("MZCATVIEW", "RepeatedIndex is : " + mapModalKey.substring(startIndex + 1, endIndex));
                return mapModalKey.substring(startIndex + 1, endIndex);
            } else return "0";
        } else return "0";
    }


}
