/*
 * Describes one multidimensional retrieval step as a DataTransformation. It carries a data source
 * item, a spec, a pages binding definition and the page parameter bindings. The setters are
 * private, so the values are fixed by the constructor and the interface getters return them
 * unchanged.
 */
package com.lorvotor.controls;

public class MultidimensionalRetrieve extends DataTransformation implements IMultidimensionalRetrieve
{
	//#region Fields
	private PagesBindingDefinition _bindings;
	private DataSourceItem _dataSourceItem;
	private IList__1<PagesParameterBinding> _parameters;
	private XmlaSpec _spec;

	//#endregion

	//#region .ctor
	public MultidimensionalRetrieve(DataSourceItem dataSourceItem, XmlaSpec spec, PagesBindingDefinition bindings, IList__1<PagesParameterBinding> parameters)
	{
		this.setDataSourceItem(dataSourceItem);
		this.setSpec(spec);
		this.setBindings(bindings);
		// The list reference is stored as given, so later changes the caller makes to that list
		// show through getParameters.
		this.setParameters(parameters);
	}
	//#endregion

	//#region IMultidimensionalRetrieve
	private DataSourceItem setDataSourceItem(DataSourceItem value)
	{
		this._dataSourceItem = value; return value;
	}
	@Override
	public DataSourceItem getDataSourceItem()
	{
		return this._dataSourceItem;
	}

	private XmlaSpec setSpec(XmlaSpec value)
	{
		this._spec = value;
		return value;
	}
	@Override
	public XmlaSpec getSpec()
	{
		return this._spec;
	}

	private PagesBindingDefinition setBindings(PagesBindingDefinition value)
	{
		this._bindings = value;
		return value;
	}
	@Override
	public PagesBindingDefinition getBindings()
	{
		return this._bindings;
	}

	private IList__1<PagesParameterBinding> setParameters(IList__1<PagesParameterBinding> value)
	{
		this._parameters = value;
		return value;
	}
	@Override
	public IList__1<PagesParameterBinding> getParameters()
	{
		return this._parameters;
	}
	//#endregion
}
