/*
 * Shows a date held at the field's domain path as plain text and lets the user replace it through
 * the app's date picker. getView builds the label, value and error rows from MZDynamicView
 * helpers. On an editable field, a tap registers this view with the activity and in the static
 * DateChooserManager.dateChooserListener, then opens SelectDateFragment. The picked string returns
 * through setValue, which updates the text and the domain JSON. The nested MZDatePickerFragment is
 * a standalone DatePickerDialog that reads its start date from a TextView.
 */
package com.selvimex.dywidgets;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.datepicker.DateChooserManager;
import com.selvimex.androidutils.datepicker.SelectDateFragment;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.uimodel.MZMetaField;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Labelled date field. A tap opens the date picker (SelectDateFragment); the chosen date, in the
 * user's date format, is shown and written to the field's domain path.
 */
public class MZDateTimeView extends MZDynamicView {
    private final AppCompatActivity mzContext;
    private final MZMetaField fieldObj;
    private final MZDomainUtils domUtils;
    private final String mapKey;
    private TextView dateText;

    public MZDateTimeView(AppCompatActivity mzContext, MZMetaField fieldObj, MZDomainUtils domUtils) {
        this.mzContext = mzContext;
        this.fieldObj = fieldObj;
        this.domUtils = domUtils;
        this.mapKey = getMapKey(fieldObj);
    }

    @Override
    public View getView(int indexId) throws UIException {
        if (fieldObj == null) {
            throw new UIException("field cannot be null");
        }
        LinearLayout layout = newFieldLayout(mzContext, fieldObj);
        dateText = new TextView(mzContext);
        dateText.setId(indexId);
        dateText.setTag(fieldObj);
        // A missing key, a missing value and the literal text "null" in any case all show as an
        // empty field, so the hint appears.
        String value = mapKey != null ? domUtils.getValue(mapKey) : null;
        dateText.setText(value == null || value.equalsIgnoreCase("null") ? "" : value);
        dateText.setHint("--/--/----");
        layout.addView(dateText);
        String error = getErrorText(mzContext, mapKey);
        if (error != null) {
            TextView errorText = new TextView(mzContext);
            errorText.setTextColor(Color.RED);
            errorText.setText(error);
            layout.addView(errorText);
        }
        if (isEditable(mzContext, fieldObj)) {
            dateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity keeps the view being edited, so the picked date can reach this
                    // field.
                    if (mzContext instanceof MZBaseDyActivity) {
                        ((MZBaseDyActivity) mzContext).mzDateTimeView = MZDateTimeView.this;
                    }
                    // the app's date picker: it starts on the shown date and hands the picked one back
                    DateChooserManager.dateChooserListener = new DateChooserManager.DateChooserListener() {
                        @Override
                        public void setSelectedDateFromDateFragment(String selectedDate) {
                            setValue(selectedDate);
                        }
                    };
                    Bundle arguments = new Bundle();
                    // The text as shown is passed, which is empty when no date is set yet.
                    arguments.putString(Constants.BUNDLE_KEY_PREVIOUS_SELECTED_DATE, dateText.getText().toString());
                    // The flag is true unless setMinDate is "Y" in any case, so a field without
                    // the attribute also passes true.
                    arguments.putBoolean(Constants.DISABLE_LESS_THAN_CURRENT_DATE_INDICATE_PICKER,
                            !"Y".equalsIgnoreCase(MZDomainUtils.getValueFrmAttrs("setMinDate", fieldObj.getAttrs())));
                    SelectDateFragment picker = new SelectDateFragment();
                    picker.setArguments(arguments);
                    picker.show(mzContext.getSupportFragmentManager(), "datePicker");
                }
            });
        }
        return layout;
    }

    public String getValue() {
        return dateText != null ? dateText.getText().toString() : null;
    }

    /**
     * The domain write runs even before getView has built the text view; updateDomValue ignores it
     * when the key is null or the context is not an MZBaseDyActivity.
     */
    public void setValue(String value) {
        if (dateText != null) {
            dateText.setText(value);
        }
        updateDomValue(mzContext, domUtils, mapKey, value);
    }

    /**
     * The given pattern, else the app's "Date" format, else the default format.
     */
    static SimpleDateFormat getDateFormat(AppCompatActivity context, String pattern) {
        // An empty pattern counts as no pattern and falls through to the app's formats.
        if (pattern != null && !pattern.isEmpty()) {
            return new SimpleDateFormat(pattern);
        }
        SimpleDateFormat sdf = CommonUtilities.getInstance().getDateFormat(context, "Date");
        return sdf != null ? sdf : CommonUtilities.getInstance().getDefaultDateFormat();
    }

    /**
     * Date picker that starts on the date shown in the text view (today when it is empty or
     * unreadable). With setMinDate=Y days before today cannot be picked.
     */
    public static class MZDatePickerFragment extends DialogFragment {
        private final AppCompatActivity mzContext;
        private final TextView dateText;
        private final String dateFormat;
        private final MZDomainUtils domUtils;
        private final ArrayList attrArr;
        private final DatePickerDialog.OnDateSetListener listener;

        public MZDatePickerFragment(AppCompatActivity mzContext, TextView dateText, String dateFormat, MZDomainUtils domUtils,
                                    ArrayList attrArr, DatePickerDialog.OnDateSetListener listener) {
            this.mzContext = mzContext;
            this.dateText = dateText;
            this.dateFormat = dateFormat;
            this.domUtils = domUtils;
            this.attrArr = attrArr;
            this.listener = listener;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The calendar starts at the current time, so an empty, unparsable or null-parsed text
            // leaves the picker on today; parse errors are only printed.
            Calendar calendar = Calendar.getInstance();
            String text = dateText != null ? dateText.getText().toString().trim() : "";
            if (!text.isEmpty()) {
                try {
                    Date date = getDateFormat(mzContext, dateFormat).parse(text);
                    if (date != null) {
                        calendar.setTime(date);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Calendar.MONTH is zero-based, as DatePickerDialog expects, so a parsed March is
            // passed as 2.
            DatePickerDialog dialog = new DatePickerDialog(mzContext, listener, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            String setMinDate = MZDomainUtils.getValueFrmAttrs("setMinDate", attrArr);
            if (setMinDate != null && setMinDate.equalsIgnoreCase("Y")) {
                // The minimum sits one second before now, so today stays selectable while every
                // earlier day is blocked.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            }
            return dialog;
        }
    }
}
