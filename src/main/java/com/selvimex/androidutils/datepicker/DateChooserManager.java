package com.selvimex.androidutils.datepicker;

/**
 * Hands the date picked in SelectDateFragment back to the screen that opened it. The screen sets
 * dateChooserListener before it shows the picker.
 */
public class DateChooserManager {

    public static DateChooserListener dateChooserListener;

    public interface DateChooserListener {
        /** Receives the picked date, formatted with the locale's date format. */
        void setSelectedDateFromDateFragment(String selectedDate);
    }
}
