/*
 * Service that builds data requirements from an incremental provider for a page with a filter, a
 * widget with request parameters, or a widget's quick filter on a named dimension. It also derives
 * a table builder from those requirements. Each of the three getDataRequirements overloads takes
 * an honorModifications flag.
 */
package com.lorvotor.controls;

public interface IDataRequirementsBuilder extends IService
{
	IDataRequirements getDataRequirements(IIncrementalDataProvider provider, PagesItem page, PageFilterParameter filterParameter, boolean honorModifications);

	IDataRequirements getDataRequirements(IIncrementalDataProvider provider, TabularDashboardItem widget, DataRequestParameters parameters, boolean honorModifications);

	IDataRequirements getDataRequirements(IIncrementalDataProvider provider, TabularDashboardItem widget, String dimensionName, FilterParameters parameters, boolean honorModifications);

	IAdvancedTableBuilder getTableBuilder(IDataRequirements requirements);
}
