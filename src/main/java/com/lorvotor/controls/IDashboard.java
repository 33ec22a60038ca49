/*
 * Mutable dashboard model holding the dashboard's id, title, theme, grid rows and columns,
 * background and padding settings, items, pages, variables and data sources. Each property has
 * both a getter and a setter.
 */
package com.lorvotor.controls;

public interface IDashboard
{
	BackgroundSettings getBackgroundSettings();

	int getColumns();

	IEnumerable__1<RPDataSource> getDataSources();

	String getId();

	IList__1<DashboardItem> getItems();

	PaddingSettings getPaddingSettings();

	IList__1<PagesItem> getPagesDefinition();

	int getRows();

	String getTheme();

	String getTitle();

	IList__1<DashboardVariable> getVariables();

	/**
	 * Setters are declared to return the property's type rather than void.
	 */
	BackgroundSettings setBackgroundSettings(BackgroundSettings value);

	int setColumns(int value);

	IEnumerable__1<RPDataSource> setDataSources(IEnumerable__1<RPDataSource> value);

	String setId(String value);

	IList__1<DashboardItem> setItems(IList__1<DashboardItem> value);

	PaddingSettings setPaddingSettings(PaddingSettings value);

	IList__1<PagesItem> setPagesDefinition(IList__1<PagesItem> value);

	int setRows(int value);

	String setTheme(String value);

	String setTitle(String value);

	IList__1<DashboardVariable> setVariables(IList__1<DashboardVariable> value);
}
