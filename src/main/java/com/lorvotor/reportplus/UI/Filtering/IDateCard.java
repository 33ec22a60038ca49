/*
 * Contract for cards that edit a from date and a to date and choose which pickers to show.
 */
package com.lorvotor.reportplus.UI.Filtering;

import java.util.Date;

public interface IDateCard {
    Date getFromDate();
    Date getToDate();
    void setFromDate(Date date);
    void setToDate(Date date);
    boolean displayDatePickers();
    boolean displayTimePickers();
}
