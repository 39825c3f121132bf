package com.selvimex.dateformat;

import com.selvimex.domain.MizeResponse;

/**
 * Callbacks of RetreiveDateFormat: items are the user's DateFormat entries.
 */
public interface RetreiveDateFormatListener {
    void onDateFormatTaskStarted();

    void OnDateFormatTaskCompleted(MizeResponse mizeResponse);
}
