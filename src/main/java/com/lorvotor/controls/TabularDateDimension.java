/*
 * Builds a date-hierarchy member cell from a source date cell. It truncates the source value to
 * the start of its year, month, day or hour, then derives a caption, a level name and a unique
 * name from that result. Expansion is disabled in every case. With a null source cell only that
 * flag is set, and the caption and names stay null.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class TabularDateDimension extends TabularDataCell__1<Calendar>
{
	public TabularDateDimension( TabularDataCell__1<Calendar> realCell, DateAggregationType aggregationType )
	{
		super( new TypeInfo( Calendar.class ) );
		setDisableExpand( true );

		if ( realCell != null )
		{
			setIsEmpty( realCell.getIsEmpty() );
			{
				// Example: a source value of 15 Mar 2021 14:30 becomes 1 Mar 2021 with MONTH and
				// "MonthLevel", and 15 Mar 2021 14:00 with HOUR. Any other aggregation type leaves
				// the value, caption and level name unset.
				switch ( aggregationType )
				{
					case YEAR:
						setValue( DateHelpers.getDate( DateHelpers.getYear( realCell.getValue() ), 1, 1 ) );
						// An empty source still gets the truncated value, but its caption is the
						// empty string instead of a formatted date.
						setCaption( getIsEmpty() ? "" : DateAggregationHelper.getYearDateString( getValue() ) );
						setLevelUniqueName( "YearLevel" );
						break;
					case MONTH:
						setValue( DateHelpers.getDate( DateHelpers.getYear( realCell.getValue() ), DateHelpers.getMonth( realCell.getValue() ), 1 ) );
						setCaption( getIsEmpty() ? "" : DateAggregationHelper.getMonthDateString( getValue() ) );
						setLevelUniqueName( "MonthLevel" );
						break;
					case DAY:
						setValue( DateHelpers.getDate( DateHelpers.getYear( realCell.getValue() ), DateHelpers.getMonth( realCell.getValue() ), DateHelpers.getDay( realCell.getValue() ) ) );
						setCaption( getIsEmpty() ? "" : DateAggregationHelper.getDateString( getValue() ) );
						setLevelUniqueName( "DayLevel" );
						break;
					case HOUR:
						setValue( DateHelpers.getDate( DateHelpers.getYear( realCell.getValue() ), DateHelpers.getMonth( realCell.getValue() ), DateHelpers.getDay( realCell.getValue() ), DateHelpers.getHour( realCell.getValue() ), 0, 0, 0 ) );
						setCaption( getIsEmpty() ? "" : DateAggregationHelper.getHourDateString( getValue() ) );
						setLevelUniqueName( "HourLevel" );
						break;
				}
			}
			// Combines the fixed hierarchy name "DateHierarchy" with the level and caption, so it
			// must run after the switch has set both.
			setUniqueName( DateAggregationHelper.getDateItemUniqueName( "DateHierarchy", getLevelUniqueName(), getCaption() ) );
		}
	}

	private String _caption;

	public String setCaption( String value )
	{
		_caption = value;
		return value;
	}

	public String getCaption()
	{
		return _caption;
	}

	private String _levelUniqueName;

	public String setLevelUniqueName( String value )
	{
		_levelUniqueName = value;
		return value;
	}

	public String getLevelUniqueName()
	{
		return _levelUniqueName;
	}

	private String _uniqueName;

	public String setUniqueName( String value )
	{
		_uniqueName = value;
		return value;
	}

	public String getUniqueName()
	{
		return _uniqueName;
	}

	private boolean _disableExpand;

	public boolean setDisableExpand( boolean value )
	{
		_disableExpand = value;
		return value;
	}

	public boolean getDisableExpand()
	{
		return _disableExpand;
	}
}
