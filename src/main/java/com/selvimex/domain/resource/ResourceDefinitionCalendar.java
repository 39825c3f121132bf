/*
 * Read-only calendar entry holding a name, start and end dates as strings, and a nested Shift that
 * holds just a shift name. Nothing here assigns these fields.
 */
package com.selvimex.domain.resource;

import java.io.Serializable;

public class ResourceDefinitionCalendar implements Serializable {

    private String calendarName;
    private String startDate;
    private String endDate;
    private Shift shift;

    public String getCalendarName() {
        return calendarName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public Shift getShift() {
        return shift;
    }

    public static class Shift implements Serializable {
        private String shiftName;

        public String getShiftName() {
            return shiftName;
        }
    }
}
