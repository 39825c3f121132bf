/*
 * Shows a date picker seeded with a previously chosen date from the arguments, or today, and sends
 * the picked date as a locale-formatted string to DateChooserManager's static listener. The same
 * DateFormatManager format parses the incoming string and formats the outgoing one, so a returned
 * value can be passed back in.
 */
package com.selvimex.androidutils.datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.selvimex.androidutils.R;
import com.selvimex.dateformat.DateFormatManager;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class SelectDateFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {
    private int year, month, date;
    /**
     * Built when the fragment is created; it supplies today's date and the minimum date, and
     * onDateSet then overwrites its day, keeping the original time of day.
     */
    final Calendar  calendar  = Calendar.getInstance();
    boolean         isLessThanCurrentDateChooser    = false;
    boolean         isDISABLE_LESS_THAN_CURRENT_DATE_INDATE_PICKER = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        String previousTimestamp = "";
        Bundle bundle = getArguments();
        if(bundle != null){

            if(bundle.getString("previous_selected_date") != null){
                previousTimestamp = bundle.getString("previous_selected_date");
            }else{
                previousTimestamp = "";
            }
            // A missing key reads as false, which keeps past days disabled.
            isLessThanCurrentDateChooser = bundle.getBoolean("DISABLE_LESS_THAN_CURRENT_DATE_INDICATE_PICKER");
        }

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        date = calendar.get(Calendar.DAY_OF_MONTH);
        try {
            if(!previousTimestamp.isEmpty()) {
                DateFormat dateFormatter = DateFormatManager.getDateFormatForLocale(getActivity());
                Date date1=dateFormatter.parse(previousTimestamp);
                // Date.getYear counts from 1900, so 124 means 2024; its month is 0-based like the
                // picker's, so it passes through unchanged.
                year = date1.getYear()+1900;
                month = date1.getMonth();
                date = date1.getDate();
            }
        }catch (Exception e){
            // An unparseable string keeps today's date.
            e.printStackTrace();
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                getActivity(), R.style.DatePicker, this, year, month, date);

        // False is the default, and then days before now cannot be chosen.
        if(isLessThanCurrentDateChooser == false) {
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        }

        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year2, int monthOfYear,
            int dayOfMonth) {
        calendar.set(Calendar.YEAR, year2);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        DateFormat dateFormatter = DateFormatManager.getDateFormatForLocale(getActivity());
        String dateString = dateFormatter.format(calendar.getTime());
        DateChooserManager.dateChooserListener.setSelectedDateFromDateFragment(dateString); //passing the selected date
    }



}
