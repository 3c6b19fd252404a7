/*
 * Working replacement for com.wigetlibrary.wiget.timepicker.SlideDateTimeListener (answer of the
 * date-time picker dialog), written from the app's callers.
 */
package com.wigetlibrary.wiget.timepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);

    /** The dialog was cancelled; nothing by default. */
    public void onDateTimeCancel() {
    }
}
