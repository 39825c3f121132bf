/*
 * Binds lookup result rows and supplies the static row helpers the import adapter also uses. The
 * constructor resolves the display keys, loads condition catalog entries when needed and seeds the
 * shared checked-state map from the preselected ids. getView then fills the text slots through
 * populateRow and attaches the check box, count field and condition spinner. Count and condition
 * edits go straight into the row's attributes through setValue, and check changes go to
 * LookUpSearchResultsFragment.mCheckedStateMap by list position, so both outlive the views.
 * getValue and setValue match attribute names case-insensitively.
 */
package com.selvimex.androidutils.lookupsearch;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.globalsearch.Key;
import com.selvimex.domain.globalsearch.LookUpSearchDisplayKeys;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lookup result rows: up to two main values and four label/value pairs chosen by the display keys
 * (json_name: the JSON itself or an asset file name; without keys the labelled attributes are
 * shown). In a multi selection each row has a check box whose state is kept in
 * LookUpSearchResultsFragment.mCheckedStateMap by position; rows whose selectionKey value is in
 * selectedIds start checked. With count/condition enabled a row also takes a count (default 1) and
 * a condition from catalogName (default "Good"), written into the row under countName/conditionName
 * so they travel with the returned row.
 */
public class LookupProductSerialAdapter extends BaseAdapter {

    /**
     * Finds an h:mm or hh:mm time, optionally with seconds, between word boundaries; group 1 is
     * the hour, group 2 the minutes, group 3 the seconds part with its colon.
     */
    private static final Pattern TIME_24H = Pattern.compile("\\b(\\d{1,2}):(\\d{2})(:\\d{2})?\\b");

    private final Activity activity;
    private final ArrayList<HomeList> serialList;
    private final HashMap<String, String> labelNamesMap;
    private final LookUpSearchDisplayKeys displayKeys;
    private final boolean isMultiSelect;
    private final boolean isCountEnabled;
    private final boolean isConditionEnabled;
    private final String countName;
    private final String conditionName;
    private final boolean enableAMPMFormat;
    private final String selectionKey;
    private final ArrayList<String> selectedIds;
    /**
     * Stays null when conditions are off, no catalog is named or the catalog returns null;
     * bindCondition then hides the spinner.
     */
    private ArrayList<CatalogEntryCaches> conditionEntries;

    public LookupProductSerialAdapter(Activity activity, ArrayList<HomeList> serialList, HashMap<String, String> labelNamesMap,
                                      String jsonFileName, boolean isMultiSelect, boolean isCountEnabled, boolean isConditionEnabled,
                                      String catalogName, String countName, String conditionName, boolean enableAMPMFormat,
                                      String sbName, String selectionKey, ArrayList<String> selectedIds) {
        this.activity = activity;
        this.serialList = serialList;
        this.labelNamesMap = labelNamesMap != null ? labelNamesMap : new HashMap<String, String>();
        this.displayKeys = parseDisplayKeys(activity, jsonFileName);
        this.isMultiSelect = isMultiSelect;
        this.isCountEnabled = isCountEnabled;
        this.isConditionEnabled = isConditionEnabled;
        // Attribute names used to store count and condition in a row; they default to "count" and
        // "condition".
        this.countName = countName != null ? countName : "count";
        this.conditionName = conditionName != null ? conditionName : "condition";
        this.enableAMPMFormat = enableAMPMFormat;
        this.selectionKey = selectionKey;
        this.selectedIds = selectedIds;
        if (isConditionEnabled && catalogName != null) {
            // The activity is cast to AppCompatActivity here and in bindCondition, so a
            // condition-enabled adapter needs one.
            List<CatalogEntryCaches> entries = CatalogUtils.getInstance().getCatalogEntries((AppCompatActivity) activity, catalogName);
            if (entries != null) {
                // Copied into this adapter's own list, which both the spinner adapter and the
                // position lookup in onItemSelected index.
                conditionEntries = new ArrayList<>(entries);
            }
        }
        // Seeding needs multi select, a selection key, a preselection and an existing map;
        // positions already in the map keep their current state.
        if (isMultiSelect && selectionKey != null && selectedIds != null && LookUpSearchResultsFragment.mCheckedStateMap != null) {
            for (int i = 0; i < serialList.size(); i++) {
                // Example: with selectionKey "serial" and selectedIds ["S2"], a row at position 3
                // whose SERIAL attribute is "S2" gets 3 → selected; the name match ignores case
                // but the id match does not.
                String id = getValue(serialList.get(i), selectionKey);
                if (id != null && selectedIds.contains(id) && !LookUpSearchResultsFragment.mCheckedStateMap.containsKey(i)) {
                    LookUpSearchResultsFragment.mCheckedStateMap.put(i, new LookupSearchResult(true));
                }
            }
        }
    }

    @Override
    public int getCount() {
        return serialList.size();
    }

    @Override
    public HomeList getItem(int position) {
        return serialList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are inflated fresh: each carries its own listeners on the count and condition.
        View row = activity.getLayoutInflater().inflate(R.layout.lookup_product_serial_item, parent, false);
        final HomeList item = serialList.get(position);
        // Times follow the AM/PM option, and label/value pairs are always shown in this adapter.
        populateRow(row, item, labelNamesMap, displayKeys, enableAMPMFormat, true);

        CheckBox checkBox = (CheckBox) row.findViewById(R.id.chk_lookup_select);
        if (isMultiSelect) {
            checkBox.setVisibility(View.VISIBLE);
            // With multi select the map must be non-null; a position without an entry reads as
            // unchecked.
            LookupSearchResult state = LookUpSearchResultsFragment.mCheckedStateMap.get(position);
            checkBox.setChecked(state != null && state.isSelected);
            // The listener is attached after setChecked, so restoring the state does not write
            // back to the map.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setChecked(position, item, isChecked);
                }
            });
        } else {
            checkBox.setVisibility(View.GONE);
        }

        View countConditionLayout = row.findViewById(R.id.lookup_count_condition_layout);
        countConditionLayout.setVisibility(isCountEnabled || isConditionEnabled ? View.VISIBLE : View.GONE);
        // Both binders always run and each hides its own widget when its option is off, so count
        // and condition can appear independently inside the shared layout.
        bindCount(row, item);
        bindCondition(row, item);
        return row;
    }

    /**
     * With a preselection the fragment returns every map entry, so an unchecked row leaves the map
     * and the preselection; otherwise the entry stays with isSelected false.
     */
    private void setChecked(int position, HomeList item, boolean isChecked) {
        // A checked box always gets a selected entry, whatever the preselection.
        if (isChecked) {
            LookUpSearchResultsFragment.mCheckedStateMap.put(position, new LookupSearchResult(true));
        } else if (selectedIds != null && !selectedIds.isEmpty()) {
            LookUpSearchResultsFragment.mCheckedStateMap.remove(position);
        } else {
            LookUpSearchResultsFragment.mCheckedStateMap.put(position, new LookupSearchResult(false));
        }
        // Example: preselection ["S2"], user unchecks row 3 holding S2: position 3 leaves the map
        // and "S2" leaves the caller's selectedIds list, so a later constructor run with that list
        // does not check it again.
        if (!isChecked && selectedIds != null && selectionKey != null) {
            selectedIds.remove(getValue(item, selectionKey));
        }
    }

    private void bindCount(View row, final HomeList item) {
        EditText countEdit = (EditText) row.findViewById(R.id.edt_lookup_count);
        if (!isCountEnabled) {
            countEdit.setVisibility(View.GONE);
            return;
        }
        countEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // A missing count is written as the default at first bind, so an untouched row still
        // carries a count in its attributes.
        String count = getValue(item, countName);
        if (count == null) {
            count = String.valueOf(Constants.LOOKUP_DEFAULT_COUNT);
            setValue(item, countName, count);
        }
        countEdit.setText(count);
        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the trimmed text on every change, an empty field included, so the row
                // always holds what the field shows.
                setValue(item, countName, s.toString().trim());
            }
        });
    }

    private void bindCondition(View row, final HomeList item) {
        Spinner conditionSpinner = (Spinner) row.findViewById(R.id.spn_lookup_condition);
        if (!isConditionEnabled || conditionEntries == null || conditionEntries.isEmpty()) {
            conditionSpinner.setVisibility(View.GONE);
            return;
        }
        conditionSpinner.setAdapter(new CatalogAdapter((AppCompatActivity) activity, conditionEntries));
        String condition = getValue(item, conditionName);
        // As with the count, the default condition is stored at first bind so the row carries it
        // even if the spinner is never touched.
        if (condition == null) {
            condition = Constants.LOOKUP_CONDITION_DEFAULT;
            setValue(item, conditionName, condition);
        }
        conditionSpinner.setSelection(CatalogUtils.getInstance().getSlectdPositionFromCatalog(conditionEntries, condition));
        // Attached after setSelection; the spinner may still report its current selection once
        // laid out, which writes the shown entry's code back into the row.
        conditionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes conditionEntries, the same list handed to the
                // CatalogAdapter, so it maps to the chosen entry's code.
                setValue(item, conditionName, conditionEntries.get(position).getEntryCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** Parses the display keys from the JSON text, or from the asset it names; null if neither. */
    static LookUpSearchDisplayKeys parseDisplayKeys(Activity activity, String jsonFileName) {
        // Blank or null input means no display keys; parse and asset errors are logged and also
        // give null.
        if (jsonFileName == null || jsonFileName.trim().isEmpty()) {
            return null;
        }
        String json = jsonFileName.trim();
        try {
            // Trimmed text starting with "{" is taken as the JSON itself; anything else is an
            // asset name. Example: "lookup_keys.json" is loaded from assets, while "{"main":[…]}"
            // is parsed directly.
            if (!json.startsWith("{")) {
                json = CommonUtilities.getInstance().getJsonFromLoaddedAssets(activity, json);
            }
            return json == null ? null : new Gson().fromJson(json, LookUpSearchDisplayKeys.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills main1/main2 and key_sub1..4/value_sub1..4 of a row (mz_searchview_item_layout). Without
     * display keys the first labelled attribute is the main value and the next ones the pairs.
     * Slots left empty are hidden; showSub false hides all pairs.
     */
    static void populateRow(View row, HomeList item, HashMap<String, String> labels, LookUpSearchDisplayKeys keys,
                            boolean ampm, boolean showSub) {
        List<String> mainNames = new ArrayList<>();
        List<String> subNames = new ArrayList<>();
        // Display keys win only when they list at least one main key; an empty or missing main
        // list falls back to the labelled attributes.
        if (keys != null && keys.getMain() != null && !keys.getMain().isEmpty()) {
            for (Key key : keys.getMain()) {
                mainNames.add(key.getKey());
            }
            if (keys.getSub() != null) {
                for (Key key : keys.getSub()) {
                    subNames.add(key.getKey());
                }
            }
        } else if (item.getAttributes() != null) {
            for (Attributes attribute : item.getAttributes()) {
                // In attribute order, the first name found in labels becomes the main value and
                // every later one a pair candidate; unlabelled attributes are not shown.
                if (attribute.getName() != null && labels.containsKey(attribute.getName())) {
                    (mainNames.isEmpty() ? mainNames : subNames).add(attribute.getName());
                }
            }
        }
        // Only two main slots: with three main keys the third is never shown, and a main key
        // without a value hides its slot.
        int[] mainIds = {R.id.main1, R.id.main2};
        for (int i = 0; i < mainIds.length; i++) {
            TextView main = (TextView) row.findViewById(mainIds[i]);
            String value = i < mainNames.size() ? getValue(item, mainNames.get(i)) : null;
            setOrHide(main, value == null ? null : format(value, ampm));
        }
        int[] keyIds = {R.id.key_sub1, R.id.key_sub2, R.id.key_sub3, R.id.key_sub4};
        int[] valueIds = {R.id.value_sub1, R.id.value_sub2, R.id.value_sub3, R.id.value_sub4};
        // Four pair slots, extra sub names ignored; a name whose value is missing hides both its
        // label and value slot, and that slot is not handed to the next name.
        for (int i = 0; i < keyIds.length; i++) {
            String name = showSub && i < subNames.size() ? subNames.get(i) : null;
            String value = name != null ? getValue(item, name) : null;
            String label = name != null ? labels.get(name) : null;
            // The label falls back to the attribute name itself when labelNamesMap has no entry
            // for it.
            setOrHide((TextView) row.findViewById(keyIds[i]), value == null ? null : (label != null ? label : name));
            setOrHide((TextView) row.findViewById(valueIds[i]), value == null ? null : format(value, ampm));
        }
    }

    private static void setOrHide(TextView view, String text) {
        if (text == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    /** With the AM/PM option a 24-hour time in the value, "14:05" or "14:05:30", reads "2:05 PM". */
    private static String format(String value, boolean ampm) {
        if (!ampm) {
            return value;
        }
        Matcher matcher = TIME_24H.matcher(value);
        if (!matcher.find()) {
            return value;
        }
        int hour = Integer.parseInt(matcher.group(1));
        // Hours 24 to 99 match the pattern but are not times; the value is returned unchanged, and
        // later times in it are not tried.
        if (hour > 23) {
            return value;
        }
        // Seconds are dropped because the match end includes them. Example: "Due 14:05:30" becomes
        // "Due 2:05 PM"; hour 0 gives 12 AM, 12 gives 12 PM, 9 gives 9 AM.
        String time = ((hour + 11) % 12 + 1) + ":" + matcher.group(2) + (hour < 12 ? " AM" : " PM");
        // Only the first matching time is rewritten; the text before and after it is kept.
        return value.substring(0, matcher.start()) + time + value.substring(matcher.end());
    }

    static String getValue(HomeList item, String name) {
        if (item.getAttributes() != null && name != null) {
            for (Attributes attribute : item.getAttributes()) {
                // Names compare case-insensitively and the first match wins; the result is null
                // for a missing attribute, a null name, a row without attributes, or a stored null
                // value.
                if (attribute.getName() != null && attribute.getName().equalsIgnoreCase(name)) {
                    return attribute.getValue();
                }
            }
        }
        return null;
    }

    /** Replaces the attribute's value, adding the attribute when the row lacks it. */
    static void setValue(HomeList item, String name, String value) {
        Attributes[] attributes = item.getAttributes() != null ? item.getAttributes() : new Attributes[0];
        for (Attributes attribute : attributes) {
            // Only the first attribute matching the name ignoring case is changed, the same one
            // getValue reads.
            if (attribute.getName() != null && attribute.getName().equalsIgnoreCase(name)) {
                attribute.setValue(value);
                return;
            }
        }
        Attributes added = new Attributes();
        added.setName(name);
        added.setValue(value);
        // The array is rebuilt one element longer, keeping the existing order with the new
        // attribute last.
        ArrayList<Attributes> list = new ArrayList<>(Arrays.asList(attributes));
        list.add(added);
        item.setAttributes(list.toArray(new Attributes[list.size()]));
    }
}
