/*
 * Builds a time-of-day hierarchy member cell from a source date cell. Only HOUR aggregation is
 * handled: it keeps only the hour on a fixed 1900-01-01 date, so that values from different days
 * share one member. Other types leave the value, caption and level name unset. Expansion is always
 * disabled.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class TabularTimeDimension extends TabularDataCell__1<Calendar>
{
	public TabularTimeDimension( TabularDataCell__1<Calendar> realCell, DateAggregationType aggregationType )
	{
		super( new TypeInfo( Calendar.class ) );
		setDisableExpand( true );

		if ( realCell != null )
		{
			setIsEmpty( realCell.getIsEmpty() );
			{
				switch ( aggregationType )
				{
					case HOUR:
						// Example: 2021-03-15 14:30 becomes 1900-01-01 14:00, so 14:xx on any day
						// yields an equal value and caption.
						setValue( DateHelpers.getDate( 1900, 1, 1, DateHelpers.getHour( realCell.getValue() ), 0, 0, 0 ) );
						setCaption( getIsEmpty() ? "" : DateAggregationHelper.getHourTimeString( getValue() ) );
						setLevelUniqueName( "HourLevel" );
						break;
				}
			}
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
