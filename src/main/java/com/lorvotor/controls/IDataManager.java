/*
 * Service that returns tabular data for a page's global filter, for a widget's quick filter on a
 * named dimension, or for a widget itself. It also returns a widget's dimension elements and its
 * selected filter values for a dimension.
 */
package com.lorvotor.controls;

public interface IDataManager extends IService
{
	ITabularData getDataForGlobalFilter(PagesItem page, PageFilterParameter filterParameter);

	ITabularData getDataForQuickFilter(DashboardItem widget, String dimensionName, FilterParameters params);

	ITabularData getDataForWidget(DashboardItem widget, DataRequestParameters params);

	IEnumerable__1<XmlaDimensionElement> getDimensionElements(DashboardItem widget);

	IEnumerable__1<IEnumerable__1<FilterValue>> getSelectedFiltersData(DashboardItem widget, String dimensionName);
}
