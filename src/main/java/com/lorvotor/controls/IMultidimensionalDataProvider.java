/*
 * Data provider over Xmla dashboards and pages that returns tabular data for a global page filter,
 * a named quick filter or a widget request. It also returns dimension elements and, for a quick
 * filter id, the selected values as a sequence of sequences.
 */
package com.lorvotor.controls;

public interface IMultidimensionalDataProvider extends IDataProvider
{
	public ITabularData getDataForGlobalFilter(XmlaPagesItem pagesItem, PageFilterParameter filterParameter);
	public ITabularData getDataForQuickFilter(XmlaDashboardItem dashboard, String name, FilterParameters filterParameters);
	public ITabularData getDataForWidget(XmlaDashboardItem dashboard, DataRequestParameters requestParameters);

	public IEnumerable__1<XmlaDimensionElement> getDimensionElements(XmlaDashboardItem dashboard);

	public IEnumerable__1<IEnumerable__1<FilterValue>> getSelectedFiltersData(XmlaDashboardItem dashboard, String quickFilterId);
}
