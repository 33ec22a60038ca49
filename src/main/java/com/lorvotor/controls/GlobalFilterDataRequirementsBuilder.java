/*
 * Builds the data requirements for loading a global filter's values: the schema of its data
 * source, the columns it needs, and the filters and sorting used when retrieving. The constructor
 * stores the services and inputs. build then fills the inherited state in a fixed order, and the
 * protected overrides of DataRequirementsBuilderBase supply columns, filters and sorting from that
 * state. Transposition, formatting, computations and drilldown filters are all empty.
 * getFixedFilters adds a DISTINCT filter on the selected field, and getSortings orders by that
 * field.
 */
package com.lorvotor.controls;

public class GlobalFilterDataRequirementsBuilder extends DataRequirementsBuilderBase
{
	public GlobalFilterDataRequirementsBuilder(IServiceResolver serviceResolver, IIncrementalDataProvider provider, PagesItem globalFilter, PageFilterParameter parameter, boolean includeFormatting)
	{
		setServiceResolver(serviceResolver);
		setProvider(provider);
		setGlobalFilter(globalFilter);
		// A null parameter is replaced by an empty PageFilterParameter, so later calls to
		// getParameters need no null check.
		setParameters((parameter == null) ? new PageFilterParameter() : parameter);
		setApplyFormmating(includeFormatting);
	}

	private PagesItem _globalFilter;
	private PagesItem setGlobalFilter(PagesItem value)
	{
		this._globalFilter = value;
		return value;		
	}
	private PagesItem getGlobalFilter()
	{
		return this._globalFilter;
	}

	private PageFilterParameter _parameters;
	private PageFilterParameter setParameters(PageFilterParameter value)
	{
		this._parameters = value;
		return value;		
	}
	private PageFilterParameter getParameters()
	{
		return this._parameters;
	}

	public IDataRequirements build()
	{
		DataRequirements requirements = new DataRequirements(DataRequirementKind.GLOBAL_FILTER_VALUES);
		// Expiration comes from the global filter and cache metadata from the parameters, and the
		// same pair feeds the schema request below.
		requirements.setExpiration(this.getGlobalFilter().getExpiration());
		requirements.setCacheMetadata(this.getParameters().getCacheMetadata());
		this.setRequirements(requirements);
		this.setSchema(this.getSchema(this.getProvider(), this.getGlobalFilter().getDataSourceItem(),
				new SchemaRequirements(this.getGlobalFilter().getExpiration(), this.getParameters().getCacheMetadata(), null)));
		// The full schema must be set before detectRequiredColumns runs, because that method
		// matches fields against getFullSchema.
		this.setFullSchema(this.getSchema());
		IList__1<IDataColumn> requiredColumns = detectRequiredColumns();
		this.setRequiredColumns(requiredColumns);
		this.setDatasourceItem(this.getGlobalFilter().getDataSourceItem());
		// The retrieve step receives the schema and the detected columns, while post-retrieve
		// starts as an empty transformation.
		this.setRetrieve(new RetrieveTransformation(this.getDatasourceItem(), this.getSchema(), requiredColumns));
		this.setPostRetrieve(new DataTransformation());
		// The filter hooks below pass getContext to the expression analyzer, so the context is
		// built on the full schema and set here before the retrieve transformations are added.
		EvaluationContext context = new EvaluationContext(this.getFullSchema());
		this.setContext(context);
		this.addRetrieveTransformations();
		return this.getRequirements();
	}

	/**
	 * Keeps the fields used by page bindings plus the selected field, and maps each one to the
	 * full-schema column with the same field name. For example, with fields A (bound), B
	 * (selected) and C (neither), the result holds the columns for A and B. A field with no
	 * matching column yields firstOrDefault's default value. getSelectedField must be non-null
	 * here.
	 */
	protected IList__1<IDataColumn> detectRequiredColumns()
	{
		return EnumerableLinq.toList(new TypeInfo(IDataColumn.class), 
					 EnumerableLinq.select(new TypeInfo(Field.class), new TypeInfo(IDataColumn.class),
						 EnumerableLinq.where(new TypeInfo(Field.class), this.getGlobalFilter().getFields(), new Func__2<Field, Boolean>()
						 {
							public Boolean invoke(final Field f)
							{
								return f.getUsedByPagesBindings() || StringHelper.areEqual(f.getFieldName(), GlobalFilterDataRequirementsBuilder.this.getGlobalFilter().getSelectedField().getFieldName());
							}
						}), 
						new Func__2<Field, IDataColumn>()
						{
							public IDataColumn invoke(final Field f)
							{
								return EnumerableLinq.firstOrDefault(new TypeInfo(IDataColumn.class), GlobalFilterDataRequirementsBuilder.this.getFullSchema(), 
								new Func__2<IDataColumn, Boolean>()
								{
									public Boolean invoke(final IDataColumn c)
									{
										return StringHelper.areEqual(c.getFieldName(), f.getFieldName());
									}
								});
							}
						}));
	}

	/**
	 * No transposition is applied, which matches the empty list from getTransposedFields.
	 */
	protected boolean isTransposed()
	{
		return false;
	}

	protected IEnumerable__1<String> getTransposedFields()
	{
		return new List__1<String>(new TypeInfo(String.class));
	}

	/**
	 * Formatters and computations are empty, so the values are retrieved without formatting or
	 * computed columns.
	 */
	protected IEnumerable__1<IDataFormatting> getFormatters()
	{
		return new List__1<IDataFormatting>(new TypeInfo(IDataFormatting.class));
	}

	protected IEnumerable__1<IDataComputation> getComputations()
	{
		return new List__1<IDataComputation>(new TypeInfo(IDataComputation.class));
	}

	/**
	 * Only a dynamic global filter is narrowed by page bindings. Each binding is turned into a
	 * filter, and bindings for which buildGlobalFilter returns null are dropped. A non-dynamic
	 * filter gets an empty list.
	 */
	protected IEnumerable__1<IDataFilter> getGlobalFilters()
	{
		return this.getGlobalFilter().getIsDynamic()
			? EnumerableLinq.toList(new TypeInfo(IDataFilter.class), 
								EnumerableLinq.where(new TypeInfo(IDataFilter.class), 
										EnumerableLinq.select(new TypeInfo(PagesParameterBinding.class), new TypeInfo(IDataFilter.class), 
											this.getParameters().getPagesBindings(), new Func__2<PagesParameterBinding, IDataFilter>()
											{
											public IDataFilter invoke(final PagesParameterBinding binding)
											{
												return DataRequirementsHelper.buildGlobalFilter(GlobalFilterDataRequirementsBuilder.this.getExpressionAnalyzer(), 
																	  				GlobalFilterDataRequirementsBuilder.this.getFilterParser(), 
																	  				GlobalFilterDataRequirementsBuilder.this.getGlobalFilter(), 
																	  				binding, 
																	  				GlobalFilterDataRequirementsBuilder.this.getContext());
											}
											}), 
										new Func__2<IDataFilter, Boolean>()
										{
											public Boolean invoke(final IDataFilter f)
											{
												return f != null;
											}
										}))
			: new List__1<IDataFilter>(new TypeInfo(IDataFilter.class));
	}

	protected IEnumerable__1<IDataFilter> getDrilldownFilters()
	{
		return new List__1<IDataFilter>(new TypeInfo(IDataFilter.class));
	}

	/**
	 * Every page filter in the parameters is converted, and null results from buildFixedFilter are
	 * dropped. For example, three page filters of which one cannot be built yield two filters.
	 */
	protected IEnumerable__1<IDataFilter> getQuickFilters()
	{
		return EnumerableLinq.toList(new TypeInfo(IDataFilter.class),
							EnumerableLinq.where(new TypeInfo(IDataFilter.class),
								EnumerableLinq.select(new TypeInfo(PageFilter.class), new TypeInfo(IDataFilter.class),
									this.getParameters().getPageFilters(),
									new Func__2<PageFilter, IDataFilter>()
									{
									public IDataFilter invoke(final PageFilter f)
									{
										return DataRequirementsHelper.buildFixedFilter(GlobalFilterDataRequirementsBuilder.this.getExpressionAnalyzer(), 
																				GlobalFilterDataRequirementsBuilder.this.getFilterParser(), 
																	  			f, GlobalFilterDataRequirementsBuilder.this.getContext());
									}
									}),
								new Func__2<IDataFilter, Boolean>()
								{
									public Boolean invoke(final IDataFilter f)
									{
										return f != null;
									}
								}));
	}

	/**
	 * First keeps the fields that mustFilter accepts and builds a fixed filter for each one,
	 * dropping any nulls. It then appends a DISTINCT filter on the selected field.
	 */
	protected IEnumerable__1<IDataFilter> getFixedFilters()
	{
		List__1<IDataFilter> filters = EnumerableLinq.toList(new TypeInfo(IDataFilter.class), 
									EnumerableLinq.where(new TypeInfo(IDataFilter.class), 
										EnumerableLinq.select(new TypeInfo(Field.class), new TypeInfo(IDataFilter.class),
											EnumerableLinq.where(new TypeInfo(Field.class), this.getGlobalFilter().getFields(),
															 new Func__2<Field, Boolean>(DataRequirementsHelper.class, "DataLayer.DataRequirementsHelper.MustFilter")
															 {
															 	public Boolean invoke(final Field field)
																{
													 				return DataRequirementsHelper.mustFilter(field);
												 				}
															 }), 
															new Func__2<Field, IDataFilter>()
															{
																public IDataFilter invoke(final Field fixedFilter)
																{
														 			return DataRequirementsHelper.buildFixedFilter(GlobalFilterDataRequirementsBuilder.this.getExpressionAnalyzer(), 
																			   						 GlobalFilterDataRequirementsBuilder.this.getFilterParser(), 
																	   									 fixedFilter, 
																			   						 GlobalFilterDataRequirementsBuilder.this.getContext());
												 				}
															}),
										new Func__2<IDataFilter, Boolean>()
										{
											public Boolean invoke(final IDataFilter f)
											{
												return f != null;
											}
										}));
		// The selected field must be set here. Its name serves as both the string literal and the
		// column reference passed to DISTINCT.
		String displayColumn = this.getGlobalFilter().getSelectedField().getFieldName();

		List__1<IExp> args = new List__1<IExp>(new TypeInfo(IExp.class));
		args.add(new StringLiteral(displayColumn));
		args.add(new RPColumnReference(displayColumn));
		FunctionCall forcedDistinctFunction = new FunctionCall("DISTINCT", new Arguments(args));
		// The call is analyzed against the current context, so build must have called setContext
		// first.
		IExpressionInfo distinctFunction = this.getExpressionAnalyzer().analyze(forcedDistinctFunction, this.getContext());
		DataFilter distinctFilter = new DataFilter(displayColumn, distinctFunction);
		// Appended after the field-based filters, so it is always the last entry.
		filters.add(distinctFilter);
		return filters;
	}
	
	/**
	 * Sorts by the selected field, descending only when that field's sorting is DESC and ascending
	 * otherwise. When no field is selected, no sorting is applied.
	 */
	protected IEnumerable__1<IDataSorting> getSortings()
	{
		if (this.getGlobalFilter().getSelectedField() != null)
		{
			List__1<IDataSorting> sortings = new List__1<IDataSorting>(new TypeInfo(IDataSorting.class));
			sortings.add(new DataSorting(this.getGlobalFilter().getSelectedField().getFieldName(), this.getGlobalFilter().getSelectedField().getIsCalculated(), this.getGlobalFilter().getSelectedField().getSorting() == SortingType.DESC));
			return sortings;
		}
		return new List__1<IDataSorting>(new TypeInfo(IDataSorting.class));
	}
}
