package com.lorvotor.controls;

/**
 * The engine's entry point for the app. Each request finds the provider of the item's data
 * source. An incremental provider gets data requirements built for the request and is loaded
 * through the data cache into the requirements' table builder. A multidimensional provider
 * answers the request itself, and its widget data is post-processed for computed and hidden
 * measures and formats.
 */
public class DataManager implements IDataManager
{
	public DataManager(IServiceResolver serviceResolver)
	{
		this.setServiceResolver(serviceResolver);
	}

	private IServiceResolver _serviceResolver;

	private IServiceResolver setServiceResolver(IServiceResolver value)
	{
		this._serviceResolver = value;
		return value;
	}

	private IServiceResolver getServiceResolver()
	{
		return this._serviceResolver;
	}

	private IDataProviderResolver internalDataProviderResolver;
	private IDataRequirementsBuilder internalDataRequirementsBuilder;
	private IDataCacheManager internalDataCacheManager;

	/**
	 * The services are resolved on first use and kept. A null result is not kept, so resolve runs
	 * again on the next call.
	 */
	private IDataProviderResolver getDataProviderResolver()
	{
		return this.internalDataProviderResolver != null ? this.internalDataProviderResolver : (this.internalDataProviderResolver = (IDataProviderResolver)this.getServiceResolver().resolve(new TypeInfo(IDataProviderResolver.class)));
	}

	private IDataRequirementsBuilder getDataRequirementsBuilder()
	{
		return this.internalDataRequirementsBuilder != null ? this.internalDataRequirementsBuilder : (this.internalDataRequirementsBuilder = (IDataRequirementsBuilder)this.getServiceResolver().resolve(new TypeInfo(IDataRequirementsBuilder.class)));
	}

	private IDataCacheManager getDataCacheManager()
	{
		return this.internalDataCacheManager != null ? this.internalDataCacheManager : (this.internalDataCacheManager = (IDataCacheManager)this.getServiceResolver().resolve(new TypeInfo(IDataCacheManager.class)));
	}

	public ITabularData getDataForGlobalFilter(PagesItem page, PageFilterParameter filterParameter)
	{
		IDataProvider provider = this.getProvider(page.getDataSourceItem());
		if (DataProviderExtensions.isIncremental(provider))
		{
			return this.getData((IIncrementalDataProvider)provider, this.getDataRequirementsBuilder().getDataRequirements((IIncrementalDataProvider)provider, page, filterParameter, true));
		}

		return ((IMultidimensionalDataProvider)provider).getDataForGlobalFilter((XmlaPagesItem)page, filterParameter);
	}

	public ITabularData getDataForQuickFilter(DashboardItem widget, String dimensionName, FilterParameters params)
	{
		IDataProvider provider = this.getProvider(widget.getDataSourceItem());
		if (DataProviderExtensions.isIncremental(provider))
		{
			return this.getData((IIncrementalDataProvider)provider, this.getDataRequirementsBuilder().getDataRequirements((IIncrementalDataProvider)provider, (TabularDashboardItem)widget, dimensionName, params, true));
		}

		return ((IMultidimensionalDataProvider)provider).getDataForQuickFilter((XmlaDashboardItem)widget, dimensionName, params);
	}

	public ITabularData getDataForWidget(DashboardItem widget, DataRequestParameters params)
	{
		IDataProvider provider = this.getProvider(widget.getDataSourceItem());
		if (DataProviderExtensions.isIncremental(provider))
		{
			return this.getData((IIncrementalDataProvider)provider, this.getDataRequirementsBuilder().getDataRequirements((IIncrementalDataProvider)provider, (TabularDashboardItem)widget, params, true));
		}

		MultidimensionalPostProcessor postProcessor = new MultidimensionalPostProcessor(this.getServiceResolver());
		return postProcessor.postProccess(((IMultidimensionalDataProvider)provider).getDataForWidget((XmlaDashboardItem)widget, params), (XmlaDashboardItem)widget);
	}

	/**
	 * Only multidimensional providers know dimension elements.
	 */
	public IEnumerable__1<XmlaDimensionElement> getDimensionElements(DashboardItem widget)
	{
		return ((IMultidimensionalDataProvider)this.getProvider(widget.getDataSourceItem())).getDimensionElements((XmlaDashboardItem)widget);
	}

	public IEnumerable__1<IEnumerable__1<FilterValue>> getSelectedFiltersData(DashboardItem widget, String dimensionName)
	{
		return ((IMultidimensionalDataProvider)this.getProvider(widget.getDataSourceItem())).getSelectedFiltersData((XmlaDashboardItem)widget, dimensionName);
	}

	private IDataProvider getProvider(DataSourceItem dataSourceItem)
	{
		return this.getDataProviderResolver().getProvider(dataSourceItem);
	}

	private ITabularData getData(IIncrementalDataProvider provider, IDataRequirements requirements)
	{
		return this.getDataCacheManager().getData(provider, requirements, this.getDataRequirementsBuilder().getTableBuilder(requirements));
	}
}
