/*
 * Service supplying the current moment and today's date as Calendar values.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public interface IDateTimeService extends IService
{
	Calendar getNow();

	Calendar getToday();
}
