/*
 * Extends ITableBuilder with steps to add computed columns, filters, formats and sorts, apply a
 * whole transformation, set up input and output caches, flush, and read back the resulting tabular
 * data.
 */
package com.lorvotor.controls;

public interface IAdvancedTableBuilder extends ITableBuilder
{
	void addComputing(IDataComputation expressionInfo);

	void addFilter(IDataFilter filter);

	void addFormat(IDataFormatting formatParams);

	void addSorting(IDataSorting sort);

	void apply(IDataTransformation transformations);

	void flush();

	ITabularData getData();

	IAdvancedTableBuilder getFormatterBuilder();

	void setupInputCache(ICacheBuilderSettings settings);

	void setupOutputCache(ICacheBuilderSettings settings);
}
