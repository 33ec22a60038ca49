/*
 * Data provider that says which computations, filters, sortings, pivots and transposes it can
 * resolve, returns a data source item's column schema and loads data into a table builder.
 */
package com.lorvotor.controls;

public interface IIncrementalDataProvider extends IDataProvider
{
	public boolean canResolve(IDataComputation computation);
	public boolean canResolve(IDataFilter filter);
	public boolean canResolve(IDataSorting sorting);
	public boolean canResolve(IPivotTransformation transformation);
	public boolean canResolve(ITransposeTransformation transformation);

	public IList__1<IDataColumn> getSchema(DataSourceItem dataSourceItem, ISchemaRequirements requirements);

	public void loadData(ITableBuilder builder, IDataRequirements requirements);
}
