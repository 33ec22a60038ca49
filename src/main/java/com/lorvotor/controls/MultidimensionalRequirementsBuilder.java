/*
 * Produces the data requirements for a dashboard widget. build returns a WIDGET_DATA requirements
 * object whose one transformation is a MultidimensionalRetrieve. That retrieve is built from the
 * widget's data source item, spec and pages binding plus the request's page parameter bindings.
 * The resolver, provider and formatting flag are stored and exposed to subclasses, but build reads
 * only the widget and the parameters.
 */
package com.lorvotor.controls;

public class MultidimensionalRequirementsBuilder
{
	//#region Fields
	private boolean _applyFormmating;
	private DataRequestParameters _parameters;
	private IMultidimensionalDataProvider _provider;
	private IServiceResolver _serviceResolver;
	private XmlaDashboardItem _widget;
	//#endregion

	//#region .ctor
	public MultidimensionalRequirementsBuilder(IServiceResolver serviceResolver, IMultidimensionalDataProvider provider, XmlaDashboardItem widget, DataRequestParameters parameters, boolean includeFormatting)
	{
		this.setServiceResolver(serviceResolver);
		this.setProvider(provider);
		this.setWidget(widget);
		// A null parameters argument becomes a default object, so build can read getPagesBindings
		// without a null check.
		this.setParameters(parameters == null ? new DataRequestParameters() : parameters);
		this.setApplyFormmating(includeFormatting);
	}
	//#endregion

	//#region Properties
	protected IServiceResolver setServiceResolver(IServiceResolver value)
	{
		this._serviceResolver = value;
		return value;
	}
	protected IServiceResolver getServiceResolver()
	{
		return this._serviceResolver;
	}

	protected IMultidimensionalDataProvider setProvider(IMultidimensionalDataProvider value)
	{
		this._provider = value;
		return value;
	}
	protected IMultidimensionalDataProvider getProvider()
	{
		return this._provider;
	}

	protected boolean setApplyFormmating(boolean value)
	{
		this._applyFormmating = value;
		return value;
	}
	protected boolean getApplyFormmating()
	{
		return this._applyFormmating;
	}

	private XmlaDashboardItem setWidget(XmlaDashboardItem value)
	{
		this._widget = value;
		return value;
	}
	private XmlaDashboardItem getWidget()
	{
		return this._widget;
	}

	private DataRequestParameters setParameters(DataRequestParameters value)
	{
		this._parameters = value;
		return value;
	}
	private DataRequestParameters getParameters()
	{
		return this._parameters;
	}
	//#endregion

	//#region Methods
	public IDataRequirements build()
	{
		// Each build call creates a new requirements object.
		DataRequirements result = new DataRequirements(DataRequirementKind.WIDGET_DATA);

		//#region retrieve
		MultidimensionalRetrieve retrieve = new MultidimensionalRetrieve(this.getWidget().getDataSourceItem(),
										   this.getWidget().getXmlaSpec(),
										   this.getWidget().getPagesBinding(),
										   EnumerableLinq.toList(new TypeInfo(PagesParameterBinding.class), this.getParameters().getPagesBindings()));
		// The retrieve is the only transformation added, so the requirements ask for exactly one
		// retrieval.
		result.getTransformations().add(retrieve);
		//#endregion

		return result;
	}
	//#endregion
}
