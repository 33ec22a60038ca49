/*
 * Supplies the current moment from the local clock, and today's local midnight through
 * DateHelpers.getToday.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class DateTimeService implements IDateTimeService
{
    @Override
    public Calendar getToday()
    {
        return DateHelpers.getToday();
    }
    
    @Override
    public Calendar getNow()
    {
    	return Calendar.getInstance();
    }
}
