/*
 * Resolves which SimpleDateFormat pattern to use for showing dates and date-times. It checks, in
 * order, the signed-in user's profile, then a stored per-locale list of formats matched against
 * the saved locale preference, then the client defaults held by AppPropertiesHolder, and finally a
 * hardcoded pattern. The three static methods share no state. Each one rereads the preferences and
 * session on every call and returns a new formatter.
 */
package com.selvimex.dateformat;

import android.app.Activity;
import android.content.Context;

import com.selvimex.CommonUtilities;
import com.selvimex.appproperties.AppPropertiesHolder;
import com.selvimex.domain.user.DateFormat;

import java.text.SimpleDateFormat;
import java.util.List;

import models.UserSessionInfo;

public class DateFormatManager {
    /**
     * When called with an Activity, Java picks this overload over the Context one, and both run
     * the same lookup for the "Date" pattern.
     */
    public static SimpleDateFormat getDateFormatForLocale(Activity context){
        String selectedLocale = CommonUtilities.getInstance().getPreference(context,"LOCALE_ID");
        String dateFormat = null;
        // Last-resort pattern, kept only when every source below yields nothing.
        SimpleDateFormat dateFormatObj=new SimpleDateFormat("dd/MMM/yyyy");
        UserSessionInfo session = CommonUtilities.getInstance().getUserSessionInfo(context);
        // A profile pattern wins outright, even if it is empty, and the locale list is then not
        // consulted; a pattern that SimpleDateFormat rejects throws IllegalArgumentException out
        // of this method.
        if(session!=null && session.getUserProfile()!=null && session.getUserProfile().getUserDateFormat()!=null){
            dateFormat = session.getUserProfile().getUserDateFormat();
            dateFormatObj=new SimpleDateFormat(dateFormat);
        }else{

            List<DateFormat> dateFormatList = CommonUtilities.getInstance().getDatePreference(context,"DATE_FORMATS");

            if(dateFormatList!=null && dateFormatList.size()>0){
                // The loop does not stop at a match, so the last matching entry wins; for locale
                // id 3 with entries (3, Date, "dd.MM.yyyy") then (3, DATE, "yyyy/MM/dd"), the
                // result is "yyyy/MM/dd", because formatType is compared ignoring case.
                for(int i=0;i<dateFormatList.size();i++){
                    // Concatenation turns a null id into the text "null", so id is never null and
                    // the null check that follows always passes; a null getLocale() would throw
                    // here.
                    String id = "" + dateFormatList.get(i).getLocale().getId();
                    if(id!=null && selectedLocale!=null && id.equals(selectedLocale) && dateFormatList.get(i).formatType.equalsIgnoreCase("Date")){
                        dateFormat = dateFormatList.get(i).getFormatValue();
                    }
                }
            }
            // An empty matched value counts as no match and falls through to the client default.
            if(dateFormat!=null && !dateFormat.equals("")){
                dateFormatObj=new SimpleDateFormat(dateFormat);
            }else{
                // Fall back to the client's default date format
                if (AppPropertiesHolder.getInstance() != null && AppPropertiesHolder.getInstance().getAppProperties() != null &&
                        AppPropertiesHolder.getInstance().getAppProperties().getClientProperties() != null) {
                    // Clears any empty string left over from the locale list, so only a real
                    // client default replaces the hardcoded pattern.
                    dateFormat = null;
                    if (AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getDefaultDateFormat() != null)
                        dateFormat = AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getDefaultDateFormat();
                    if (dateFormat != null) {
                        dateFormatObj = new SimpleDateFormat(dateFormat);
                    }
                }
            }
        }

        return dateFormatObj;
    }
    /**
     * Same resolution as the Activity overload, for callers that hold only a Context.
     */
    public static SimpleDateFormat getDateFormatForLocale(Context context){
        String selectedLocale = CommonUtilities.getInstance().getPreference(context,"LOCALE_ID");
        String dateFormat = null;
        SimpleDateFormat dateFormatObj=new SimpleDateFormat("dd/MMM/yyyy");
        UserSessionInfo session = CommonUtilities.getInstance().getUserSessionInfo(context);
        if(session!=null && session.getUserProfile()!=null && session.getUserProfile().getUserDateFormat()!=null){
            dateFormat = session.getUserProfile().getUserDateFormat();
            dateFormatObj=new SimpleDateFormat(dateFormat);
        }else{

            List<DateFormat> dateFormatList = CommonUtilities.getInstance().getDatePreference(context,"DATE_FORMATS");

            if(dateFormatList!=null && dateFormatList.size()>0){
                for(int i=0;i<dateFormatList.size();i++){
                    String id = "" + dateFormatList.get(i).getLocale().getId();
                    if(id!=null && selectedLocale!=null && id.equals(selectedLocale) && dateFormatList.get(i).formatType.equalsIgnoreCase("Date")){
                        dateFormat = dateFormatList.get(i).getFormatValue();
                    }
                }
            }
            if(dateFormat!=null && !dateFormat.equals("")){
                dateFormatObj=new SimpleDateFormat(dateFormat);
            }else{
                if (AppPropertiesHolder.getInstance() != null && AppPropertiesHolder.getInstance().getAppProperties() != null &&
                        AppPropertiesHolder.getInstance().getAppProperties().getClientProperties() != null) {
                    dateFormat = null;
                    if (AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getDefaultDateFormat() != null)
                        dateFormat = AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getDefaultDateFormat();
                    if (dateFormat != null) {
                        dateFormatObj = new SimpleDateFormat(dateFormat);
                    }
                }
            }
        }

        return dateFormatObj;
    }
    /**
     * Same order as the date lookup, but it reads the profile's date-time pattern, matches entries
     * whose formatType is "DateTime", and falls back to the client's default date-time pattern or
     * to "MM-dd-yyyy HH:mm:ss".
     */
    public static SimpleDateFormat getDateTimeFormatForLocale(Activity activity){
        String selectedLocale = CommonUtilities.getInstance().getPreference(activity,"LOCALE_ID");
        String dateFormat = null;
        SimpleDateFormat dateFormatObj=new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        UserSessionInfo session = CommonUtilities.getInstance().getUserSessionInfo(activity);
        if(session!=null && session.getUserProfile()!=null && session.getUserProfile().getUserDateTimeFormat()!=null){
            dateFormat = session.getUserProfile().getUserDateTimeFormat();
            dateFormatObj=new SimpleDateFormat(dateFormat);
        }else {
            List<DateFormat> dateFormatList = CommonUtilities.getInstance().getDatePreference(activity, "DATE_FORMATS");

            if (dateFormatList != null && dateFormatList.size() > 0) {
                for (int i = 0; i < dateFormatList.size(); i++) {
                    String id = "" + dateFormatList.get(i).getLocale().getId();
                    // Only entries typed "DateTime" (in any case) count here, so a locale with
                    // just a "Date" entry falls through to the client default.
                    if (id != null && selectedLocale != null && id.equals(selectedLocale) && dateFormatList.get(i).formatType.equalsIgnoreCase("DateTime")) {
                        dateFormat = dateFormatList.get(i).getFormatValue();
                    }
                }
            }
            if (dateFormat != null && !dateFormat.equals("")) {
                dateFormatObj = new SimpleDateFormat(dateFormat);
            } else {
                // Fall back to the client's default date-time format
                if (AppPropertiesHolder.getInstance() != null && AppPropertiesHolder.getInstance().getAppProperties() != null &&
                        AppPropertiesHolder.getInstance().getAppProperties().getClientProperties() != null) {
                    dateFormat = null;
                    if (AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getDefaultDateTimeFormat() != null)
                        dateFormat = AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getDefaultDateTimeFormat();
                    if (dateFormat != null) {
                        dateFormatObj = new SimpleDateFormat(dateFormat);
                    }
                }
            }
        }
        return dateFormatObj;
    }
}
