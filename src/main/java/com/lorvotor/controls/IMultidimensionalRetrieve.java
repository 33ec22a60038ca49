/*
 * Data transformation carrying the page bindings, data source item, parameter bindings and Xmla
 * spec of a retrieve.
 */
package com.lorvotor.controls;

public interface IMultidimensionalRetrieve extends IDataTransformation
{
	public PagesBindingDefinition getBindings();

	public DataSourceItem getDataSourceItem();


	public IList__1<PagesParameterBinding> getParameters();

	public XmlaSpec getSpec();
}
