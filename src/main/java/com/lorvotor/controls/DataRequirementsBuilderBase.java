/*
 * Shared machinery for building data requirements. Subclasses supply columns, computations,
 * formatters, four groups of filters, sortings and transpose settings. The base places each item
 * either in a retrieve transformation the provider can resolve itself or in a post-retrieve
 * transformation run afterwards. The add methods read the requirements, provider, retrieve,
 * post-retrieve and full schema without null checks, so a subclass's build() must set these first.
 * Services are resolved through the service resolver on first use and cached in fields.
 */
package com.lorvotor.controls;

public abstract class DataRequirementsBuilderBase
{
	/**
	 * The function name that isDistinctFilter compares against a filter expression's function
	 * name.
	 */
	protected final static String DistinctFilterFunctionName = "DISTINCT";

	/** @private */
	private IEvaluationContext _context;
	protected IEvaluationContext setContext(IEvaluationContext value)
	{
		_context = value;
		return value;
	}
	protected IEvaluationContext getContext()
	{
		return _context;
	}
	private IRetrieveTransformation _retrieve;
	protected IRetrieveTransformation setRetrieve(IRetrieveTransformation value)
	{
		_retrieve = value;
		return value;
	}
	protected IRetrieveTransformation getRetrieve()
	{
		return _retrieve;
	}
	private IDataTransformation _postRetrieve;
	protected IDataTransformation setPostRetrieve(IDataTransformation value)
	{
		_postRetrieve = value;
		return value;
	}
	protected IDataTransformation getPostRetrieve()
	{
		return _postRetrieve;
	}
	private DataSourceItem _datasourceItem;
	protected DataSourceItem setDatasourceItem(DataSourceItem value)
	{
		_datasourceItem = value;
		return value;
	}
	protected DataSourceItem getDatasourceItem()
	{
		return _datasourceItem;
	}
	/**
	 * Passed, together with the post-retrieve hide list and the full schema, to
	 * DataRequirementsHelper.addRequiredColumns for every item that has to be resolved after
	 * retrieval.
	 */
	private IList__1<IDataColumn> _requiredColumns;
	protected IList__1<IDataColumn> setRequiredColumns(IList__1<IDataColumn> value)
	{
		_requiredColumns = value;
		return value;
	}
	protected IList__1<IDataColumn> getRequiredColumns()
	{
		return _requiredColumns;
	}
	/**
	 * The schema that column-type overrides and required-column lookups run against in
	 * addComputedColumns and the filter and sorting methods.
	 */
	private IList__1<IDataColumn> _fullSchema;
	protected IList__1<IDataColumn> setFullSchema(IList__1<IDataColumn> value)
	{
		_fullSchema = value;
		return value;
	}
	protected IList__1<IDataColumn> getFullSchema()
	{
		return _fullSchema;
	}
	private IList__1<IDataColumn> _schema;
	protected IList__1<IDataColumn> setSchema(IList__1<IDataColumn> value)
	{
		_schema = value;
		return value;
	}
	protected IList__1<IDataColumn> getSchema()
	{
		return _schema;
	}
	/** @private */
	private boolean _applyFormmating;
	protected boolean setApplyFormmating(boolean value)
	{
		_applyFormmating = value;
		return value;
	}
	protected boolean getApplyFormmating()
	{
		return _applyFormmating;
	}
	/** @private */
	private IIncrementalDataProvider _provider;
	protected IIncrementalDataProvider setProvider(IIncrementalDataProvider value)
	{
		_provider = value;
		return value;
	}
	protected IIncrementalDataProvider getProvider()
	{
		return _provider;
	}
	/** @private */
	private IServiceResolver _serviceResolver;
	protected IServiceResolver setServiceResolver(IServiceResolver value)
	{
		_serviceResolver = value;
		return value;
	}
	protected IServiceResolver getServiceResolver()
	{
		return _serviceResolver;
	}
	/** @private */
	private IFilterParser internalFilterParser;
	/**
	 * Resolved on the first call and reused afterwards. If the resolver returns null, nothing is
	 * cached and the next call resolves again. The three getters below follow the same pattern.
	 */
	protected IFilterParser getFilterParser()
	{
		IFilterParser tempVar;
		if (internalFilterParser != null)
		{
			tempVar = internalFilterParser;
		}
		else
		{
			internalFilterParser = (IFilterParser)getServiceResolver().resolve(new TypeInfo(IFilterParser.class));
			tempVar = internalFilterParser;
		}
		return tempVar;
	}
	/** @private */
	private IExpressionAnalyzer internalExpressionAnalyzer;
	protected IExpressionAnalyzer getExpressionAnalyzer()
	{
		IExpressionAnalyzer tempVar;
		if (internalExpressionAnalyzer != null)
		{
			tempVar = internalExpressionAnalyzer;
		}
		else
		{
			internalExpressionAnalyzer = (IExpressionAnalyzer)getServiceResolver().resolve(new TypeInfo(IExpressionAnalyzer.class));
			tempVar = internalExpressionAnalyzer;
		}
		return tempVar;
	}
	/** @private */
	private IDateTimeService internalDateTimeService;
	protected IDateTimeService getDateTimeService()
	{
		IDateTimeService tempVar;
		if (internalDateTimeService != null)
		{
			tempVar = internalDateTimeService;
		}
		else
		{
			internalDateTimeService = (IDateTimeService)getServiceResolver().resolve(new TypeInfo(IDateTimeService.class));
			tempVar = internalDateTimeService;
		}
			return tempVar;
	}

	/** @private */
	private IDataCacheManager internalDataCacheManager;
	/** @private */
	private IDataCacheManager getDataCacheManager()
	{
		IDataCacheManager result;
		if (internalDataCacheManager != null)
		{
			result = internalDataCacheManager;
		}
		else
		{
			internalDataCacheManager = (IDataCacheManager)getServiceResolver().resolve(new TypeInfo(IDataCacheManager.class));
			result = internalDataCacheManager;
		}

		return result;
	}
	public abstract IDataRequirements build();
	private IDataRequirements _requirements;
	protected IDataRequirements setRequirements(IDataRequirements value)
	{
		_requirements = value;
		return value;
	}
	protected IDataRequirements getRequirements()
	{
		return _requirements;
	}
	protected abstract IList__1<IDataColumn> detectRequiredColumns();
	protected abstract IEnumerable__1<IDataComputation> getComputations();
	protected abstract IEnumerable__1<IDataFormatting> getFormatters();
	protected abstract IEnumerable__1<IDataFilter> getGlobalFilters();
	protected abstract IEnumerable__1<IDataFilter> getDrilldownFilters();
	protected abstract IEnumerable__1<IDataFilter> getQuickFilters();
	protected abstract IEnumerable__1<IDataFilter> getFixedFilters();
	protected abstract IEnumerable__1<IDataSorting> getSortings();
	protected abstract boolean isTransposed();
	protected abstract IEnumerable__1<String> getTransposedFields();

	/**
	 * Schema lookup goes through the cache manager, which is fetched from the service resolver the
	 * first time this runs.
	 */
	protected IList__1<IDataColumn> getSchema(IIncrementalDataProvider provider, DataSourceItem datasourceItem, ISchemaRequirements schemaRequirements)
	{
		return this.getDataCacheManager().getSchema(provider, datasourceItem, schemaRequirements);
	}

	/**
	 * The order fixes the order of entries in each list: formatters, then computations, then
	 * global, drilldown, quick and fixed filters, then sortings. The retrieve is appended to the
	 * provider list only after it is filled. Call this before addTransposeTransformations, whose
	 * placement depends on whether post-processing is empty.
	 */
	protected void addRetrieveTransformations()
	{
		this.addFormatters();
		this.addComputedColumns();
		this.addGlobalFilters();
		this.addDrilldownFilters();
		this.addQuickFilters();
		this.addFixedFilters();
		this.addSortings();
		this.getRequirements().getTransformations().add(this.getRetrieve());
		// Only the retrieve's own filters are searched, so a DISTINCT filter the provider could
		// not resolve is already on the post-retrieve and is not found here. When the retrieve
		// needs more than one column, the first DISTINCT filter is also copied to the
		// post-retrieve. For example, with required columns [Region, Year] it ends up in both
		// lists, while with one column it stays provider-only.
		IDataFilter distinctFilter = EnumerableLinq.firstOrDefault(new TypeInfo(IDataFilter.class), this.getRetrieve().getFilterBy(), new Func__2<IDataFilter, Boolean>(null, "DataLayer.DataRequirementsBuilderBase.IsDistinctFilter")
		{
			@Override
			public Boolean invoke(IDataFilter it)
			{
				return DataRequirementsBuilderBase.isDistinctFilter(it);
			}
		});
		if (distinctFilter != null && this.getRetrieve().getRequiredColumns().getCount() > 1)
		{
			this.getPostRetrieve().getFilterBy().add(distinctFilter);
		}
		// The post-retrieve is queued only if at least one of its five lists is non-empty, so an
		// empty step is never added. Any formatter alone is enough, because addFormatters always
		// puts formatters here.
		if (EnumerableLinq.any(new TypeInfo(IDataFormatting.class), this.getPostRetrieve().getFormatAs()) || EnumerableLinq.any(new TypeInfo(IDataComputation.class), this.getPostRetrieve().getCompute()) || EnumerableLinq.any(new TypeInfo(String.class), this.getPostRetrieve().getHide()) || EnumerableLinq.any(new TypeInfo(IDataFilter.class), this.getPostRetrieve().getFilterBy()) || EnumerableLinq.any(new TypeInfo(IDataSorting.class), this.getPostRetrieve().getOrderBy()))
		{
			this.getRequirements().getPostProcessing().add(this.getPostRetrieve());
		}
	}
	private static boolean isDistinctFilter(IDataFilter filter)
	{
		// Only filters whose expression is a FunctionCall can match; for any other expression type
		// the result is false.
		return Caster.dynamicCast(filter.getFilterDescription().getExpression(), FunctionCall.class) != null && DataRequirementsBuilderBase.isDistinctFilter((FunctionCall)filter.getFilterDescription().getExpression());
	}
	private static boolean isDistinctFilter(FunctionCall fc)
	{
		return StringHelper.areEqual(fc.getFunctionName(), DistinctFilterFunctionName);
	}
	/**
	 * The transpose goes to the provider only if post-processing is still empty and the provider
	 * can resolve it. Otherwise it is appended to post-processing, after any post-retrieve step.
	 * For example, if one filter the provider could not resolve queued a post-retrieve step, the
	 * transpose runs after that step.
	 */
	protected void addTransposeTransformations()
	{
		if (isTransposed())
		{
			TransposeTransformation t = new TransposeTransformation();
			IEnumerator__1<String> columns = this.getTransposedFields().getEnumerator();
			while (columns.moveNext())
			{
				String column = columns.getCurrent();
				// Every transposed field becomes a hidden column of the transpose.
				t.getHiddenColumns().add(column);
			}

			if (!EnumerableLinq.any(new TypeInfo(IDataTransformation.class), this.getRequirements().getPostProcessing()) && this.getProvider().canResolve(t))
			{
				this.getRequirements().getTransformations().add(t);
			}
			else
			{
				this.getRequirements().getPostProcessing().add(t);
			}
		}
	}
	protected void addComputedColumns()
	{
		IEnumerator__1<IDataComputation> computations = this.getComputations().getEnumerator();
		while (computations.moveNext())
		{
			IDataComputation computation = computations.getCurrent();
			// The type override runs against the full schema for every computation, before
			// deciding which side resolves it.
			DataRequirementsHelper.overrideColumnType(this.getFullSchema(), computation);
			// Computations the provider can resolve go into the retrieve. The rest run after
			// retrieval, and the columns they need are registered with the required columns and
			// the post-retrieve hide list.
			if (this.getProvider().canResolve(computation))
			{
				this.getRetrieve().getCompute().add(computation);
			}
			else
			{
				this.getPostRetrieve().getCompute().add(computation);
				DataRequirementsHelper.addRequiredColumns(this.getRequiredColumns(), this.getPostRetrieve().getHide(), computation, this.getFullSchema());
			}
		}
	}
	/**
	 * Formatting is never sent to the provider; every formatter is placed on the post-retrieve.
	 */
	protected void addFormatters()
	{
		IEnumerator__1<IDataFormatting> formatters = this.getFormatters().getEnumerator();
		while (formatters.moveNext())
		{
			IDataFormatting formatting = formatters.getCurrent();
			this.getPostRetrieve().getFormatAs().add(formatting);
		}
	}
	/**
	 * Each filter goes to the retrieve when the provider can resolve it. Otherwise it is filtered
	 * after retrieval and its columns are registered as required. The drilldown, quick and fixed
	 * filter methods below use the same split and differ only in their source.
	 */
	protected void addGlobalFilters()
	{
		IEnumerator__1<IDataFilter> filters = this.getGlobalFilters().getEnumerator();
		while (filters.moveNext())
		{
			IDataFilter filter = filters.getCurrent();
			if (this.getProvider().canResolve(filter))
			{
				this.getRetrieve().getFilterBy().add(filter);
			}
			else
			{
				this.getPostRetrieve().getFilterBy().add(filter);
				DataRequirementsHelper.addRequiredColumns(this.getRequiredColumns(), this.getPostRetrieve().getHide(), filter, this.getFullSchema());
			}
		}
	}
	protected void addDrilldownFilters()
	{
		IEnumerator__1<IDataFilter> filters = this.getDrilldownFilters().getEnumerator();
		while (filters.moveNext())
		{
			IDataFilter filter = filters.getCurrent();
			if (this.getProvider().canResolve(filter))
			{
				this.getRetrieve().getFilterBy().add(filter);
			}
			else
			{
				this.getPostRetrieve().getFilterBy().add(filter);
				DataRequirementsHelper.addRequiredColumns(this.getRequiredColumns(), this.getPostRetrieve().getHide(), filter, this.getFullSchema());
			}
		}
	}
	protected void addQuickFilters()
	{
		IEnumerator__1<IDataFilter> filters = this.getQuickFilters().getEnumerator();
		while (filters.moveNext())
		{
			IDataFilter filter = filters.getCurrent();
			if (this.getProvider().canResolve(filter))
			{
				this.getRetrieve().getFilterBy().add(filter);
			}
			else
			{
				this.getPostRetrieve().getFilterBy().add(filter);
				DataRequirementsHelper.addRequiredColumns(this.getRequiredColumns(), this.getPostRetrieve().getHide(), filter, this.getFullSchema());
			}
		}
	}
	protected void addFixedFilters()
	{
		IEnumerator__1<IDataFilter> filters = this.getFixedFilters().getEnumerator();
		while (filters.moveNext())
		{
			IDataFilter filter = filters.getCurrent();
			if (this.getProvider().canResolve(filter))
			{
				this.getRetrieve().getFilterBy().add(filter);
			}
			else
			{
				this.getPostRetrieve().getFilterBy().add(filter);
				DataRequirementsHelper.addRequiredColumns(this.getRequiredColumns(), this.getPostRetrieve().getHide(), filter, this.getFullSchema());
			}
		}
	}
	/**
	 * Sortings follow the same split as filters: provider-side when resolvable, otherwise after
	 * retrieval with their columns registered as required.
	 */
	protected void addSortings()
	{
		IEnumerator__1<IDataSorting> sortings = this.getSortings().getEnumerator();
		while (sortings.moveNext())
		{
			IDataSorting sorting = sortings.getCurrent();
			if (this.getProvider().canResolve(sorting))
			{
				this.getRetrieve().getOrderBy().add(sorting);
			}
			else
			{
				this.getPostRetrieve().getOrderBy().add(sorting);
				DataRequirementsHelper.addRequiredColumns(this.getRequiredColumns(), this.getPostRetrieve().getHide(), sorting, this.getFullSchema());
			}
		}
	}
}
