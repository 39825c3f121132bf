/*
 * Shows a date field with a calendar icon and requests available schedules for that date. When
 * built, it may prefill today's date, then posts an availability request to
 * "/entitySchedule/available" with the date shown and a zip code read from the activity's current
 * domain JSON. The calendar icon opens MZDateTimeView.MZDatePickerFragment, which reports through
 * onDateSetListener; that listener formats the picked date in the locale format, shows it and
 * sends the request again.
 */
package com.selvimex.dywidgets;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;

public class MZScheduleSlotsView extends MZDynamicView {
    private LayoutInflater mzInfalter;
    private AppCompatActivity mzContext;
    private TextView dateText;
    private TextView date_error_msg;
    private TextView lableText;
    LinearLayout date_outline_view;
    private TextView mz_calander_icon;
    private ArrayList attrArr;
    private MZDomainUtils domUtils;
    private Typeface typeface;
    /**
     * Static, so one Calendar is shared by every instance; each pick overwrites only year, month
     * and day, and the other fields keep their earlier values.
     */
    private static final Calendar calendar = Calendar.getInstance();
    private MZMetaField curField;
    private Map<String, MZMetaAttrs> currFieldAttrMap;
    MZSectionFragment mzSectionFragment;


    public MZScheduleSlotsView(AppCompatActivity context, MZMetaField field,
                               MZDomainUtils domUtils, MZSectionFragment mzFragment) {
        this.mzInfalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mzContext = context;
        this.domUtils = domUtils;
        this.mzSectionFragment = mzFragment;
        this.curField = field;
        typeface = Typeface.createFromAsset(mzContext.getAssets(), "fonts/ccmize.ttf");
        attrArr = field.getAttrs();
    }

    @Override
    public View getView(int indexId) throws UIException {
        View view = this.mzInfalter.inflate(R.layout.mzdate_timeslots_view_layout, null);
        lableText = (TextView) view.findViewById(R.id.mzdatetimeslots_view_lable_text);
        mz_calander_icon = (TextView) view.findViewById(R.id.mzdatetimeslots_view_ttf_calendar_icon);
        mz_calander_icon.setTypeface(typeface);
        date_error_msg = (TextView) view.findViewById(R.id.date_error_msg);
        dateText = (TextView) view.findViewById(R.id.mzdatetimeslots_view_edit_text);
        date_outline_view = (LinearLayout) view.findViewById(R.id.mzdatetimeslots_outline_view);
        currFieldAttrMap = MZDomainUtils.getAttrMapFromList(attrArr);
        // The label is set only when intl exists: with a code it is localized with the intl
        // display value as fallback, otherwise that value is shown directly.
        if ((curField != null) && (curField.getLabel() != null) && (curField.getLabel().getIntl() != null)) {
            if ((curField.getLabel().getCode() != null)) {
                lableText.setText(LocalizationHelper.getInstance().getLocaleString(curField.getLabel().getCode(), MZDomainUtils.getDispValue(curField.getLabel().getIntl(), 0)));
            } else {
                if (curField.getLabel().getCode() == null) {
                    lableText.setText(MZDomainUtils.getDispValue(curField.getLabel().getIntl(), 0));
                }
            }
        }
        // Only an attribute equal to "Y", ignoring case, prefills today's date before the first
        // request.
        boolean setMinDate = false;
        if (MZDomainUtils.getValueFrmAttrs("setMinDate", attrArr) != null) {
            if (MZDomainUtils.getValueFrmAttrs("setMinDate", attrArr).equalsIgnoreCase("Y")) {
                setMinDate = true;
            }
        }

        if (setMinDate) {
            setCurrentDate();
        }

        // The first request uses whatever dateText holds: today's date when setMinDate is on,
        // otherwise the text the layout inflated with.
        getSchedules(dateText.getText().toString());

        mz_calander_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker receives dateText, domUtils, the attributes and this view's listener;
                // the activity's change flag is set as soon as the picker opens, whether or not a
                // date is chosen.
                MZDateTimeView.MZDatePickerFragment newFragment = new MZDateTimeView.MZDatePickerFragment(mzContext, dateText, "", domUtils, attrArr, onDateSetListener);
                newFragment.show(mzContext.getSupportFragmentManager(), "datePicker");
                ((MZBaseDyActivity) mzContext).isDataChangeDetected = true;
            }
        });

        return view;
    }

    /**
     * Returns the trimmed value of the first attribute whose name matches key, ignoring case; with
     * no match it falls back to the field's mapModalKey. Example: attrs [searchparam=" address.zip
     * "] give "address.zip".
     */
    public String getValueForKey(String key, ArrayList<MZMetaAttrs> attrArr) {
        String value = null;
        if (attrArr != null && attrArr.size() > 0) {
            for (int myidx = 0; myidx < attrArr.size(); myidx++) {
                String name = attrArr.get(myidx).getName();
                if (name.equalsIgnoreCase(key)) {
                    value = attrArr.get(myidx).getValue().trim();
                    break;
                }
            }
        }

        if (value == null) {
            value = curField.getMapModalKey();
        }
        return value;
    }

    /**
     * Writes today's date to the text view only, not into the domain data.
     */
    private void setCurrentDate() {
        // Uses the locale's format, the same one that dates picked later use.
        SimpleDateFormat sdf = DateFormatManager.getDateFormatForLocale(mzContext);
        String format = sdf.format(Calendar.getInstance().getTime());
        dateText.setText(format);
    }

    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear is zero-based, as Calendar.MONTH expects, so it is set unchanged.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DATE, dayOfMonth);

            SimpleDateFormat sdf = DateFormatManager.getDateFormatForLocale(mzContext);
            String format = sdf.format(calendar.getTime());
            dateText.setText(format);
            getSchedules(format);
        }
    };

    /**
     * Runs only when a searchparam attribute exists; its value is a domain key whose value is sent
     * as the zip code.
     */
    private void getSchedules(final String selectDate) {
        if ((MZDomainUtils.getValueFrmAttrs("searchparam", attrArr) != null)
                && ((MZDomainUtils.getValueFrmAttrs("searchparam", attrArr) != null))
                && (getValueForKey("searchparam", attrArr) != null)) {

            try {
                String dat = getValueForKey("searchparam", attrArr);
                // Reads from a fresh MZDomainUtils over the activity's current JSON string rather
                // than the domUtils field, so changes saved since construction are seen.
                MZDomainUtils currentDomUtils = MZDomainUtils.getInstance(((MZBaseDyActivity) mzContext).domObjJSonString);
                String zipValue = currentDomUtils.getValue(dat);

                // Example body:
                // {"entityLockInfo":{"holdLock":"Y"},"beTypeCode":"dealer,servicecenter","zipCode":"<value>","requestedDate":"<date>"}.
                JSONObject postObject = new JSONObject();
                JSONObject entityLockInfo = new JSONObject();
                entityLockInfo.put("holdLock", "Y");
                postObject.put("entityLockInfo",entityLockInfo);
                postObject.put("beTypeCode","dealer,servicecenter");
                postObject.put("zipCode",zipValue);
                postObject.put("requestedDate",selectDate);

                String postString = postObject.toString();
                AsyncTaskListener taskListener = new AsyncTaskListener() {
                    @Override
                    public void OnTaskStarted() {

                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse res) {
                        if(res!=null){
                            if(res.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){

                            }

                        }
                    }

                    @Override
                    public void OnTaskInProgress(int progress) {

                    }
                };
                // The body and relative URL travel to GenericPostDataAsyncTaskPost in a Bundle
                // under the keys "postString" and "URL".
                Bundle args = new Bundle();
                args.putString("postString",postString);
                args.putString("URL","/entitySchedule/available");

                GenericPostDataAsyncTaskPost apt = new GenericPostDataAsyncTaskPost(mzContext,args,taskListener);
                // The post runs on AsyncTaskManager's thread-pool executor, and the listener
                // receives the response.
                apt.executeOnExecutor(AsyncTaskManager.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                // Any exception while building the request is printed, and no request is sent.
                e.printStackTrace();
            }
        }
    }

}
