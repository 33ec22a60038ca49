/*
 * Groups an item's margin, padding, border and background settings. Each group is null until its
 * setter runs, and each setter stores and returns the given value, so a new instance has no style
 * until it is filled in.
 */
package com.lorvotor.controls;

public class DashboardItemStyleSettings
{
	private MarginSettings _marginSettings;
	public MarginSettings setMarginSettings(MarginSettings value)
	{
		_marginSettings = value;
		return value;
	}
	public MarginSettings getMarginSettings()
	{
		return _marginSettings;
	}

	private PaddingSettings _paddingSettings;
	public PaddingSettings setPaddingSettings(PaddingSettings value)
	{
		_paddingSettings = value;
		return value;
	}
	public PaddingSettings getPaddingSettings()
	{
		return _paddingSettings;
	}

	private BorderSettings _borderSettings;
	public BorderSettings setBorderSettings(BorderSettings value)
	{
		_borderSettings = value;
		return value;
	}
	public BorderSettings getBorderSettings()
	{
		return _borderSettings;
	}

	private BackgroundSettings _backgroundSettings;
	public BackgroundSettings setBackgroundSettings(BackgroundSettings value)
	{
		_backgroundSettings = value;
		return value;
	}
	public BackgroundSettings getBackgroundSettings()
	{
		return _backgroundSettings;
	}

	/**
	 * Leaves all four groups null.
	 */
	public DashboardItemStyleSettings()
	{
	}
}
