/*
 * Builds data requirements that list the values of one quick-filter field on a tabular dashboard
 * item. build binds the item's data source, resolves the schema, keeps only the quick-filter
 * column and sets up an evaluation context before adding the retrieve and transpose
 * transformations. The overridden hooks below supply page-binding, fixed and cascading filters, a
 * DISTINCT filter on the field, computations for calculated fields, and a single sort on the
 * field. The constructor must run first, because build reads the widget and parameters it stores.
 */
package com.lorvotor.controls;

/**
 * @hidden
 */
public class QuickFilterDataRequirementsBuilder extends DataRequirementsBuilderBase
{
	private String _quickFilter;
	private FilterParameters _parameters;
	private TabularDashboardItem _widget;
	private TabularDashboardItem setWidget(TabularDashboardItem value)
	{
		_widget = value;
		return value;
	}
	private TabularDashboardItem getWidget()
	{
		return _widget;
	}
	private String setQuickFilter(String value)
	{
		_quickFilter = value;
		return value;
	}
	private String getQuickFilter()
	{
		return _quickFilter;
	}
	private FilterParameters setParameters(FilterParameters value)
	{
		_parameters = value;
		return value;
	}
	private FilterParameters getParameters()
	{
		return _parameters;
	}

	public QuickFilterDataRequirementsBuilder(
			IServiceResolver serviceResolver,
			IIncrementalDataProvider provider,
			TabularDashboardItem widget,
			String quickfilter,
			FilterParameters parameters,
			boolean includeFormatting)
	{
		setServiceResolver(serviceResolver);
		setProvider(provider);
		setWidget(widget);
		setQuickFilter(quickfilter);
		// Null parameters become an empty FilterParameters, so build and the filter hooks can read
		// the filter context and cache metadata without null checks.
		setParameters(parameters != null ? parameters : new FilterParameters());
		setApplyFormmating(includeFormatting);
	}

	public IDataRequirements build()
	{
		DataRequirements requirements = new DataRequirements(DataRequirementKind.QUICK_FILTER_VALUES);
		requirements.setExpiration(getWidget().getExpiration());
		requirements.setCacheMetadata(getParameters().getCacheMetadata());
		setRequirements(requirements);

		// Binds the item's data source against the widget's page binding and the page bindings of
		// the current filter context. The bound item feeds the schema lookup on the next line.
		setDatasourceItem(DataRequirementsHelper.bind(getWidget().getDataSourceItem(), getWidget().getPagesBinding(), EnumerableLinq.toList(new TypeInfo(PagesParameterBinding.class), getParameters()
				.getFiltersContext().getPagesBindings()), getDateTimeService()));
		setSchema(getSchema(getProvider(), getDatasourceItem(), new SchemaRequirements(getWidget().getExpiration(), getParameters().getCacheMetadata(), null)));
		// The full schema is derived from the widget and the fetched schema. detectRequiredColumns
		// and the evaluation context both read it, so it must be set before them.
		setFullSchema(DataRequirementsHelper.getFullSchema(getWidget(), getSchema()));

		setRequiredColumns(detectRequiredColumns());

		setRetrieve(new RetrieveTransformation(getDatasourceItem(), getSchema(), getRequiredColumns()));
		setPostRetrieve(new DataTransformation());
		// The context must exist before the transformations are added, because the filter and
		// computation hooks pass getContext() to the helpers.
		setContext(new EvaluationContext(getFullSchema()));

		addRetrieveTransformations();
		addTransposeTransformations();

		return getRequirements();
	}

	protected IList__1<IDataColumn> detectRequiredColumns()
	{
		// Keeps the full-schema columns whose field name equals the quick-filter name, so only
		// that column is retrieved. No match gives an empty list, and duplicate names are all
		// kept.
		return EnumerableLinq.toList(new TypeInfo(IDataColumn.class), EnumerableLinq.where(new TypeInfo(IDataColumn.class), getFullSchema(), new Func__2<IDataColumn, Boolean>()
		{
			public Boolean invoke(IDataColumn c)
			{
				return StringHelper.areEqual(c.getFieldName(), getQuickFilter());
			}
		}));
	}

	protected boolean isTransposed()
	{
		return getWidget().getIsTransposed();
	}

	protected IEnumerable__1<String> getTransposedFields()
	{
		// Returns, as a list, the names of the transposed fields whose isHidden flag is true.
		return EnumerableLinq.toList(new TypeInfo(String.class), EnumerableLinq.select(new TypeInfo(Field.class), new TypeInfo(String.class), EnumerableLinq.where(
				new TypeInfo(Field.class),
				getWidget().getTransposedFields(), new Func__2<Field, Boolean>()
				{
					public Boolean invoke(Field f)
					{
						return f.getIsHidden();
					}
				}), new Func__2<Field, String>()
				{
					public String invoke(Field f)
					{
						return f.getFieldName();
					}
				}));
	}

	protected IEnumerable__1<IDataFormatting> getFormatters()
	{
		// No formatting is applied for quick-filter values, so this returns an empty list.
		return new List__1<IDataFormatting>(new TypeInfo(IDataFormatting.class));
	}

	protected IEnumerable__1<IDataFilter> getGlobalFilters()
	{
		// Builds a global filter for each widget field used by page bindings, against the current
		// filter context. Fields for which the helper returns null are dropped.
		IEnumerable__1<IDataFilter> filters = EnumerableLinq.toList(new TypeInfo(IDataFilter.class), 
				EnumerableLinq.where(new TypeInfo(IDataFilter.class), 
				EnumerableLinq.select(new TypeInfo(Field.class), new TypeInfo(IDataFilter.class), EnumerableLinq.where(new TypeInfo(Field.class), getWidget().getFields(),
				new Func__2<Field, Boolean>()
				{
					public Boolean invoke(Field field)
					{
						return field.getUsedByPagesBindings();
					}
				}), new Func__2<Field, IDataFilter>()
				{
					public IDataFilter invoke(Field globalFilter)
					{
						return DataRequirementsHelper.buildGlobalFilter(getExpressionAnalyzer(), getFilterParser(), globalFilter, getWidget().getPagesBinding(), getParameters()
								.getFiltersContext(), getContext());
					}
				}), new Func__2<IDataFilter, Boolean>()
				{
					public Boolean invoke(IDataFilter f)
					{
						return f != null;
					}
				}));
		return filters;
	}

	protected IEnumerable__1<IDataFilter> getDrilldownFilters()
	{
		// Drilldown filters are not applied here, so this returns an empty list.
		return new List__1<IDataFilter>(new TypeInfo(IDataFilter.class));
	}

	/**
	 * Holds the current user-filter name, so the nested field lookup inside the anonymous selector
	 * can read it.
	 */
	class QuickFilterNameHolder
	{
		public String f;

	}

	protected IEnumerable__1<IDataFilter> getQuickFilters()
	{
		final QuickFilterNameHolder holder = new QuickFilterNameHolder();

		Field quickFilterField = EnumerableLinq.firstOrDefault(new TypeInfo(Field.class), getWidget().getFields(), new Func__2<Field, Boolean>()
		{
			public Boolean invoke(Field f)
			{
				return StringHelper.areEqual(f.getFieldName(), getQuickFilter());
			}
		});

		// Cascading filters are built only when the quick-filter field exists and is dynamic, and
		// they come from the user filters listed before it. takeWhile stops at the first matching
		// name. Example: with user filters Region, Country, City and quick filter Country, only
		// Region contributes.
		IEnumerable__1<IDataFilter> filters = quickFilterField != null && quickFilterField.getIsDynamicFilter() 
				? 
				EnumerableLinq.toList(new TypeInfo(IDataFilter.class), 
					EnumerableLinq.where(new TypeInfo(IDataFilter.class), 
						EnumerableLinq.select(new TypeInfo(Field.class), new TypeInfo(IDataFilter.class), EnumerableLinq.select(new TypeInfo(String.class), new TypeInfo(Field.class),
							EnumerableLinq.takeWhile(new TypeInfo(String.class), getWidget().getUserFilters(), 
								new Func__2<String, Boolean>()
								{
									public Boolean invoke(String f) 
									{
										return StringHelper.areNotEqual(f, getQuickFilter());
									}
								}),
								new Func__2<String, Field>()
								{
									public Field invoke(String f)
									{
										holder.f = f;
										// A name with no matching widget field yields null here,
										// and that null is passed to buildQuickFilter. Only nulls
										// returned by the helper are removed by the later where.
										return EnumerableLinq.firstOrDefault(new TypeInfo(Field.class), getWidget().getFields(), new Func__2<Field, Boolean>()
												{
													public Boolean invoke(Field field)
													{
														return StringHelper.areEqual(field.getFieldName(), holder.f);
													}
												});
									}
								}),
								new Func__2<Field, IDataFilter>()
								{
									public IDataFilter invoke(Field cascadeFilter)
									{
										return DataRequirementsHelper.buildQuickFilter(getExpressionAnalyzer(), getFilterParser(), cascadeFilter, getParameters().getFiltersContext(), getContext());
									}
								}),
								new Func__2<IDataFilter, Boolean>()
								{
									public Boolean invoke(IDataFilter f)
									{
										return f != null;
									}
								}))
				: new List__1<IDataFilter>(new TypeInfo(IDataFilter.class));
		return filters;
	}

	protected IEnumerable__1<IDataFilter> getFixedFilters()
	{
		List__1<IDataFilter> filters = EnumerableLinq.toList(new TypeInfo(IDataFilter.class), 
				EnumerableLinq.where(new TypeInfo(IDataFilter.class), 
				EnumerableLinq.select(new TypeInfo(Field.class), new TypeInfo(IDataFilter.class), 
				EnumerableLinq.where(new TypeInfo(Field.class), getWidget().getFields(), new Func__2<Field, Boolean>()
				{
					public Boolean invoke(Field field)
					{
						// Skips fields handled as global or cascading filters and keeps those the
						// helper says must filter.
						return !field.getUsedByPagesBindings() && !field.getUsedByUserFilters() && DataRequirementsHelper.mustFilter(field);
					}
				}), new Func__2<Field, IDataFilter>()
				{
					public IDataFilter invoke(Field fixedFilter)
					{
						return DataRequirementsHelper.buildFixedFilter(getExpressionAnalyzer(), getFilterParser(), fixedFilter, getContext());
					}
				}), new Func__2<IDataFilter, Boolean>()
				{
					public Boolean invoke(IDataFilter f)
					{
						return f != null;
					}
				}));
		// Appends a DISTINCT function call on the quick-filter field after the helper-built
		// filters. Its arguments are the field name as a string literal and as a column reference.
		List__1<IExp> arguments = new List__1<IExp>(new TypeInfo(IExp.class));
		arguments.add(new StringLiteral(getQuickFilter()));
		arguments.add(new RPColumnReference(getQuickFilter()));
		filters.add(new DataFilter(getQuickFilter(), getExpressionAnalyzer().analyze(new FunctionCall("DISTINCT", new Arguments(arguments)), getContext())));
		return filters;
	}

	protected IEnumerable__1<IDataComputation> getComputations()
	{
		// Each calculated widget field becomes a computation, and null results are dropped.
		IEnumerable__1<IDataComputation> computations = EnumerableLinq.toList(new TypeInfo(IDataComputation.class), 
				EnumerableLinq.where(new TypeInfo(IDataComputation.class), 
				EnumerableLinq.select(new TypeInfo(Field.class), new TypeInfo(IDataComputation.class), EnumerableLinq.where(new TypeInfo(Field.class), getWidget().getFields(),
				new Func__2<Field, Boolean>()
				{
					public Boolean invoke(Field field)
					{
						return field.getIsCalculated();
					}
				}), new Func__2<Field, IDataComputation>()
				{
					public IDataComputation invoke(Field computedField)
					{
						return DataRequirementsHelper.buildComputation(getExpressionAnalyzer(), computedField, getContext());
					}
				}), new Func__2<IDataComputation, Boolean>()
				{
					public Boolean invoke(IDataComputation c)
					{
						return c != null;
					}
				}));
		return computations;
	}

	protected IEnumerable__1<IDataSorting> getSortings()
	{
		// If no widget field matches, the sort still uses the quick-filter name and treats it as
		// not calculated and ascending.
		final Field quickFilterField = EnumerableLinq.firstOrDefault(new TypeInfo(Field.class), getWidget().getFields(), new Func__2<Field, Boolean>()
		{
			public Boolean invoke(Field f)
			{
				return StringHelper.areEqual(f.getFieldName(), getQuickFilter());
			}
		});
		List__1<IDataSorting> sortings = new List__1<IDataSorting>(new TypeInfo(IDataSorting.class));
		// The second flag marks a calculated field. The third sorts descending only when the
		// field's sorting is DESC.
		sortings.add(new DataSorting(getQuickFilter(), quickFilterField != null && quickFilterField.getIsCalculated(), quickFilterField != null && quickFilterField.getSorting() == SortingType.DESC));
		return sortings;
	}

}
