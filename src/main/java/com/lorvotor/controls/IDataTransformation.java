/*
 * Groups computations, filters, formats, sort orders and a list of column names to hide.
 */
package com.lorvotor.controls;

public interface IDataTransformation
{
	IList__1<IDataComputation> getCompute();

	IList__1<IDataFilter> getFilterBy();

	IList__1<IDataFormatting> getFormatAs();

	IList__1<String> getHide();

	IList__1<IDataSorting> getOrderBy();
}
