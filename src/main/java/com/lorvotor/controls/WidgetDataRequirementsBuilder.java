/*
 * Turns a tabular dashboard widget plus per-request parameters into a DataRequirements object that
 * describes how to retrieve, filter, compute, format, sort, transpose and pivot its data. The
 * constructor stores the collaborators. build() then fills shared builder state in a fixed order:
 * the bound data source item, the provider schema, the full schema, the required columns, the
 * retrieve transformation and an evaluation context. After that it adds retrieve, transpose and
 * pivot transformations. The overridden hooks read the widget's fields model and the request
 * parameters together with that stored state, so they depend on build() having set schema, full
 * schema, required columns and context before they run.
 */
package com.lorvotor.controls;

/** 
 * A helper class for building data requirements for a simple tabular fields model.
 */
public class WidgetDataRequirementsBuilder extends DataRequirementsBuilderBase
{
	/**
	 * Widget whose fields model, summarization, expiration and data source item drive the choices
	 * below; set only in the constructor.
	 */
	private TabularDashboardItem _widget;
	private TabularDashboardItem setWidget(TabularDashboardItem value) {
		_widget = value;
		return _widget;
	}
	private TabularDashboardItem getWidget() {
		return _widget;
	}

	/**
	 * Never null once constructed, because the constructor substitutes a fresh
	 * DataRequestParameters for a null argument and this setter is private.
	 */
	private DataRequestParameters _parameters;
	private DataRequestParameters setParameters(DataRequestParameters value) {
		_parameters = value;
		return _parameters;
	}
	private DataRequestParameters getParameters() {
		return _parameters;
	}

	/** 
	 * Create a new instance of WidgetDataRequirementsBuilder class.
	 * 
	 * @param serviceResolver The service resolver used to resolve services.
	 * @param provider The data provider that will be processing the transformation.
	 * @param widget The widget to create transformations for.
	 * @param parameters The parameters to use when creating the datasource items.
	 * @param includeFormatting A value indicating whether to create formatting computations from the fields model.
	 */
	public WidgetDataRequirementsBuilder(IServiceResolver serviceResolver, IIncrementalDataProvider provider, TabularDashboardItem widget, DataRequestParameters parameters, boolean includeFormatting)
	{
		super();
		this.setServiceResolver(serviceResolver);
		this.setProvider(provider);
		this.setWidget(widget);
		// With this substitution, later calls such as getParameters().getCacheMetadata() or
		// getDimensionsState() need no null check on the parameters object itself.
		this.setParameters(parameters != null ? parameters : new DataRequestParameters());
		// This flag is read only by getFormatters, which also ignores it for transposed or
		// summarized widgets.
		this.setApplyFormmating(includeFormatting);
	}

	/** 
	 * Returns a DataRequirements object that holds the data retrieval and transformation requirements.
	 * 
	 * @return IDataRequirements
	 */
	@Override
	public IDataRequirements build()
	{
		DataRequirements requirements = new DataRequirements(DataRequirementKind.WIDGET_DATA);
		// Expiration and cache metadata are copied onto the requirements and passed again into the
		// SchemaRequirements below, so the schema lookup uses the same caching rules as the data.
		requirements.setExpiration(this.getWidget().getExpiration());
		requirements.setCacheMetadata(this.getParameters().getCacheMetadata());
		// Stored before the transformation steps because addPivotTransformations reads
		// getRequirements() to pick between transformations and post-processing.
		this.setRequirements(requirements);
		// Binds the widget's data source item to both the widget's own pages binding and the
		// request's pages bindings, copied into a list; the bound item, not the raw one, feeds the
		// schema lookup and the retrieve step.
		this.setDatasourceItem(DataRequirementsHelper.bind(this.getWidget().getDataSourceItem(), this.getWidget().getPagesBinding(), EnumerableLinq.toList(new TypeInfo(PagesParameterBinding.class), this.getParameters().getPagesBindings()), this.getDateTimeService()));
		// The provider schema is requested for the bound item, with the custom query chosen by
		// getCustomQuery from the widget's unbound data source item.
		this.setSchema(this.getSchema(this.getProvider(), this.getDatasourceItem(), new SchemaRequirements(this.getWidget().getExpiration(), this.getParameters().getCacheMetadata(), getCustomQuery(this.getWidget()))));
		// The helper derives the full schema from the widget and the provider schema; the
		// field-name lookups in detectRequiredColumns, the drilldown filters and the evaluation
		// context all search it, while the provider schema stays as the retrieval schema.
		this.setFullSchema(DataRequirementsHelper.getFullSchema(this.getWidget(), this.getSchema()));
		// Must follow the full-schema step, since detectRequiredColumns matches field names
		// against getFullSchema().
		this.setRequiredColumns(this.detectRequiredColumns());
		this.setRetrieve(new RetrieveTransformation(this.getDatasourceItem(), this.getSchema(), this.getRequiredColumns()));
		this.setPostRetrieve(new DataTransformation());
		// Computations and filters built by the hooks evaluate against this context, so it must
		// exist before the transformation steps run.
		this.setContext(new EvaluationContext(this.getFullSchema()));
		this.addRetrieveTransformations();
		this.addTransposeTransformations();
		// Pivot goes last: it places itself in post-processing whenever anything is already there,
		// so steps added before it decide where it can run.
		this.addPivotTransformations();
		return this.getRequirements();
	}

	/** 
	 * Detects the data columns necessary to satisfy the widget fields model.
	 * 
	 * @return The list of required data columns.
	 */
	@Override
	protected IList__1<IDataColumn> detectRequiredColumns()
	{
		// Anonymous classes can only capture effectively final locals, so the mutable loop values
		// live in this local object; each field is overwritten just before the nested predicate
		// reads it.
		class RequiredColumnsClosure
		{
			public String fieldName;
			public HashSet__1<String> fieldNames;
			public Field field;
			public IDataColumn c;
		}
		RequiredColumnsClosure closure = new RequiredColumnsClosure();
		List__1<IDataColumn> columns;
		// Summarized, non-transposed widgets take their columns from the summarization rows,
		// columns and values; every other widget takes them from the fields model.
		if (this.getWidget().getIsSummarized() && !this.getWidget().getIsTransposed())
		{
			// Names are collected into a set, and each filter also skips names already present, so
			// a field used in several areas is required once. Example: rows [Region, Region],
			// columns [Year], values [Sales, Region] give {Region, Year, Sales} if all three exist
			// in the full schema.
			closure.fieldNames = new HashSet__1<String>(new TypeInfo(String.class));
			// Row dimensions without a field are skipped; a name is kept only when some
			// full-schema column has the same field name.
			IEnumerator__1<String> en = EnumerableLinq.where(new TypeInfo(String.class), EnumerableLinq.select(new TypeInfo(SummarizationField.class), new TypeInfo(String.class), EnumerableLinq.where(new TypeInfo(SummarizationField.class), this.getWidget().getSummarization().getRows(), new Func__2<SummarizationField, Boolean>()
			{
				public Boolean invoke(SummarizationField dimension)
				{
					return dimension.getField() != null;
				}
			}), new Func__2<SummarizationField, String>()
			{
				public String invoke(SummarizationField dimension)
				{
					return dimension.getField().getFieldName();
				}
			}), new Func__2<String, Boolean>()
			{
				public Boolean invoke(String fieldName)
				{
					closure.fieldName = fieldName;
					return !closure.fieldNames.contains(closure.fieldName) && EnumerableLinq.any(new TypeInfo(IDataColumn.class), getFullSchema(), new Func__2<IDataColumn, Boolean>()
					{
						public Boolean invoke(IDataColumn c)
						{
							return StringHelper.areEqual(c.getFieldName(), closure.fieldName);
						}
					});
				}
			}).getEnumerator();
			while (en.moveNext())
			{
				String fieldName = en.getCurrent();
				closure.fieldNames.add(fieldName);
			}

			// Same selection for column dimensions, adding to the names gathered from the rows.
			IEnumerator__1<String> en1 = EnumerableLinq.where(new TypeInfo(String.class), EnumerableLinq.select(new TypeInfo(SummarizationField.class), new TypeInfo(String.class), EnumerableLinq.where(new TypeInfo(SummarizationField.class), this.getWidget().getSummarization().getColumns(), new Func__2<SummarizationField, Boolean>()
			{
				public Boolean invoke(SummarizationField dimension)
				{
					return dimension.getField() != null;
				}
			}), new Func__2<SummarizationField, String>()
			{
				public String invoke(SummarizationField dimension)
				{
					return dimension.getField().getFieldName();
				}
			}), new Func__2<String, Boolean>()
			{
				public Boolean invoke(String fieldName)
				{
					closure.fieldName = fieldName;
					return !closure.fieldNames.contains(closure.fieldName) && EnumerableLinq.any(new TypeInfo(IDataColumn.class), getFullSchema(), new Func__2<IDataColumn, Boolean>()
					{
						public Boolean invoke(IDataColumn c)
						{
							return StringHelper.areEqual(c.getFieldName(), closure.fieldName);
						}
					});
				}
			}).getEnumerator();
			while (en1.moveNext())
			{
				String fieldName1 = en1.getCurrent();
				closure.fieldNames.add(fieldName1);
			}

			// Same selection for value fields, so measures are retrieved alongside their
			// dimensions.
			IEnumerator__1<String> en2 = EnumerableLinq.where(new TypeInfo(String.class), EnumerableLinq.select(new TypeInfo(SummarizationField.class), new TypeInfo(String.class), EnumerableLinq.where(new TypeInfo(SummarizationField.class), this.getWidget().getSummarization().getValues(), new Func__2<SummarizationField, Boolean>()
			{
				public Boolean invoke(SummarizationField dimension)
				{
					return dimension.getField() != null;
				}
			}), new Func__2<SummarizationField, String>()
			{
				public String invoke(SummarizationField dimension)
				{
					return dimension.getField().getFieldName();
				}
			}), new Func__2<String, Boolean>()
			{
				public Boolean invoke(String fieldName)
				{
					closure.fieldName = fieldName;
					return !closure.fieldNames.contains(closure.fieldName) && EnumerableLinq.any(new TypeInfo(IDataColumn.class), getFullSchema(), new Func__2<IDataColumn, Boolean>()
					{
						public Boolean invoke(IDataColumn c)
						{
							return StringHelper.areEqual(c.getFieldName(), closure.fieldName);
						}
					});
				}
			}).getEnumerator();
			while (en2.moveNext())
			{
				String fieldName2 = en2.getCurrent();
				closure.fieldNames.add(fieldName2);
			}

			// Each collected name maps to the first full-schema column with that field name; null
			// results are dropped, though the earlier filters already required a match.
			columns = EnumerableLinq.toList(new TypeInfo(IDataColumn.class), EnumerableLinq.where(new TypeInfo(IDataColumn.class), EnumerableLinq.select(new TypeInfo(String.class), new TypeInfo(IDataColumn.class), closure.fieldNames, new Func__2<String, IDataColumn>()
			{
				public IDataColumn invoke(String fieldName)
				{
					closure.fieldName = fieldName;
					return EnumerableLinq.firstOrDefault(new TypeInfo(IDataColumn.class), getFullSchema(), new Func__2<IDataColumn, Boolean>()
					{
						public Boolean invoke(IDataColumn c)
						{
							return StringHelper.areEqual(c.getFieldName(), closure.fieldName);
						}
					});
				}
			}), new Func__2<IDataColumn, Boolean>()
			{
				public Boolean invoke(IDataColumn c)
				{
					return c != null;
				}
			}));
		}
		else
		{
			// Hidden fields are excluded; each visible field maps to the first full-schema column
			// with the same field name, and fields without a match are dropped.
			columns = EnumerableLinq.toList(new TypeInfo(IDataColumn.class), EnumerableLinq.where(new TypeInfo(IDataColumn.class), EnumerableLinq.select(new TypeInfo(Field.class), new TypeInfo(IDataColumn.class), EnumerableLinq.where(new TypeInfo(Field.class), this.getWidget().getFields(), new Func__2<Field, Boolean>()
			{
				public Boolean invoke(Field field)
				{
					return !field.getIsHidden();
				}
			}), new Func__2<Field, IDataColumn>()
			{
				public IDataColumn invoke(Field field)
				{
					closure.field = field;
					return EnumerableLinq.firstOrDefault(new TypeInfo(IDataColumn.class), getFullSchema(), new Func__2<IDataColumn, Boolean>()
					{
						public Boolean invoke(IDataColumn c)
						{
							return StringHelper.areEqual(c.getFieldName(), closure.field.getFieldName());
						}
					});
				}
			}), new Func__2<IDataColumn, Boolean>()
			{
				public Boolean invoke(IDataColumn c)
				{
					return c != null;
				}
			}));
			// Then every provider-schema column whose field name matches no widget field, hidden
			// or not, is appended. Example: fields A (visible) and B (hidden) with schema columns
			// A, B, C yield [A, C]; B is left out because it is in the fields model but hidden.
			columns.addRange(EnumerableLinq.where(new TypeInfo(IDataColumn.class), getSchema(), new Func__2<IDataColumn, Boolean>()
			{
				public Boolean invoke(IDataColumn c)
				{
					closure.c = c;
					return EnumerableLinq.all(new TypeInfo(Field.class), getWidget().getFields(), new Func__2<Field, Boolean>()
					{
						public Boolean invoke(Field f)
						{
							return StringHelper.areNotEqual(f.getFieldName(), closure.c.getFieldName());
						}
					});
				}
			}));
		}

		return columns;
	}

	@Override
	protected boolean isTransposed()
	{
		// Same flag that detectRequiredColumns and getFormatters test to skip their summarized or
		// formatting paths.
		return this.getWidget().getIsTransposed();
	}

	@Override
	protected IEnumerable__1<String> getTransposedFields()
	{
		// Returns the field names of those transposed fields whose isHidden flag is true,
		// materialized as a list.
		return EnumerableLinq.toList(new TypeInfo(String.class), EnumerableLinq.select(new TypeInfo(Field.class), new TypeInfo(String.class), EnumerableLinq.where(new TypeInfo(Field.class), this.getWidget().getTransposedFields(), new Func__2<Field, Boolean>()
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

	@Override
	protected IEnumerable__1<IDataFormatting> getFormatters()
	{
		// Holds the current required column so the nested predicate can read it; it is reassigned
		// on each loop pass before the lookup runs.
		class FormattersClosure
		{
			public IDataColumn c;
		}
		FormattersClosure closure = new FormattersClosure();
		List__1<IDataFormatting> formatters;
		// Formatting is produced only when it was requested and the widget is neither transposed
		// nor summarized; in the other cases an empty list is returned, never null.
		if (this.getApplyFormmating() && !this.getWidget().getIsTransposed() && !this.getWidget().getIsSummarized())
		{
			formatters = new List__1<IDataFormatting>(new TypeInfo(IDataFormatting.class));
			// Walks the columns chosen by detectRequiredColumns, so build() must have set them
			// first.
			IEnumerator__1<IDataColumn> en = this.getRequiredColumns().getEnumerator();
			while (en.moveNext())
			{
				closure.c = en.getCurrent();
				// The field is matched by field name, but the formatting is keyed by the column's
				// column name below; columns with no widget field, such as schema-only columns
				// appended in detectRequiredColumns, find null and get no formatting.
				Field field = EnumerableLinq.firstOrDefault(new TypeInfo(Field.class), this.getWidget().getFields(), new Func__2<Field, Boolean>()
				{
					public Boolean invoke(Field f)
					{
						return StringHelper.areEqual(f.getFieldName(), closure.c.getFieldName());
					}
				});
				// A field whose format is missing or of type NONE contributes nothing.
				if (field != null && field.getFormat() != null && field.getFormat().getFormatType() != FormattingType.NONE)
				{
					formatters.add(new DataFormatting(closure.c.getColumnName(), field.getFormat()));
				}
			}

		}
		else
		{
			formatters = new List__1<IDataFormatting>(new TypeInfo(IDataFormatting.class));
		}

		return formatters;
	}

	@Override
	protected IEnumerable__1<IDataComputation> getComputations()
	{
		// Each calculated field is built into a computation against the context from build();
		// fields for which the helper returns null are dropped.
		return EnumerableLinq.toList(new TypeInfo(IDataComputation.class), EnumerableLinq.where(new TypeInfo(IDataComputation.class), EnumerableLinq.select(new TypeInfo(Field.class), new TypeInfo(IDataComputation.class), EnumerableLinq.where(new TypeInfo(Field.class), this.getWidget().getFields(), new Func__2<Field, Boolean>()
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
	}

	@Override
	protected IEnumerable__1<IDataFilter> getGlobalFilters()
	{
		// Fields used by pages bindings become global filters, built with the widget's pages
		// binding and the request parameters; null results are dropped.
		return EnumerableLinq.toList(new TypeInfo(IDataFilter.class), EnumerableLinq.where(new TypeInfo(IDataFilter.class), EnumerableLinq.select(new TypeInfo(Field.class), new TypeInfo(IDataFilter.class), EnumerableLinq.where(new TypeInfo(Field.class), this.getWidget().getFields(), new Func__2<Field, Boolean>()
		{
			public Boolean invoke(Field field)
			{
				return field.getUsedByPagesBindings();
			}
		}), new Func__2<Field, IDataFilter>()
		{
			public IDataFilter invoke(Field globalFilter)
			{
				return DataRequirementsHelper.buildGlobalFilter(getExpressionAnalyzer(), getFilterParser(), globalFilter, getWidget().getPagesBinding(), getParameters(), getContext());
			}
		}), new Func__2<IDataFilter, Boolean>()
		{
			public Boolean invoke(IDataFilter f)
			{
				return f != null;
			}
		}));
	}

	@Override
	protected IEnumerable__1<IDataFilter> getDrilldownFilters()
	{
		class DrilldownFiltersClosure
		{
			public XmlaDimensionElement drilldownFilter;
		}
		DrilldownFiltersClosure closure = new DrilldownFiltersClosure();
		// One filter per entry in the request's dimensions state, paired with the first
		// full-schema column whose field name equals the entry's caption; that column is null when
		// none matches, and null filters are dropped.
		return EnumerableLinq.toList(new TypeInfo(IDataFilter.class), EnumerableLinq.where(new TypeInfo(IDataFilter.class), EnumerableLinq.select(new TypeInfo(XmlaDimensionElement.class), new TypeInfo(IDataFilter.class), this.getParameters().getDimensionsState(), new Func__2<XmlaDimensionElement, IDataFilter>()
		{
			public IDataFilter invoke(XmlaDimensionElement drilldownFilter)
			{
				closure.drilldownFilter = drilldownFilter;
				return DataRequirementsHelper.buildDrilldownFilter(getExpressionAnalyzer(), getFilterParser(), closure.drilldownFilter, EnumerableLinq.firstOrDefault(new TypeInfo(IDataColumn.class), getFullSchema(), new Func__2<IDataColumn, Boolean>()
				{
					public Boolean invoke(IDataColumn f)
					{
						return StringHelper.areEqual(f.getFieldName(), closure.drilldownFilter.getCaption());
					}
				}), getContext());
			}
		}), new Func__2<IDataFilter, Boolean>()
		{
			public Boolean invoke(IDataFilter x)
			{
				return x != null;
			}
		}));
	}

	@Override
	protected IEnumerable__1<IDataFilter> getQuickFilters()
	{
		// Quick filters come from fields used by user filters but not by pages bindings, so no
		// field is both a global and a quick filter.
		return EnumerableLinq.toList(new TypeInfo(IDataFilter.class), EnumerableLinq.where(new TypeInfo(IDataFilter.class), EnumerableLinq.select(new TypeInfo(Field.class), new TypeInfo(IDataFilter.class), EnumerableLinq.where(new TypeInfo(Field.class), this.getWidget().getFields(), new Func__2<Field, Boolean>()
		{
			public Boolean invoke(Field field)
			{
				return !field.getUsedByPagesBindings() && field.getUsedByUserFilters();
			}
		}), new Func__2<Field, IDataFilter>()
		{
			public IDataFilter invoke(Field quickFilter)
			{
				return DataRequirementsHelper.buildQuickFilter(getExpressionAnalyzer(), getFilterParser(), quickFilter, getParameters(), getContext());
			}
		}), new Func__2<IDataFilter, Boolean>()
		{
			public Boolean invoke(IDataFilter f)
			{
				return f != null;
			}
		}));
	}

	@Override
	protected IEnumerable__1<IDataFilter> getFixedFilters()
	{
		// Fixed filters take the remaining fields, those used by neither pages bindings nor user
		// filters, and only when mustFilter accepts them. The three filter hooks therefore never
		// pick the same field twice.
		return EnumerableLinq.toList(new TypeInfo(IDataFilter.class), EnumerableLinq.where(new TypeInfo(IDataFilter.class), EnumerableLinq.select(new TypeInfo(Field.class), new TypeInfo(IDataFilter.class), EnumerableLinq.where(new TypeInfo(Field.class), this.getWidget().getFields(), new Func__2<Field, Boolean>()
		{
			public Boolean invoke(Field field)
			{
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
	}

	@Override
	protected IEnumerable__1<IDataSorting> getSortings()
	{
		// One sorting per field whose sorting is not NONE, in fields-model order; unlike the
		// filter hooks, no null results are removed.
		return EnumerableLinq.toList(new TypeInfo(IDataSorting.class), EnumerableLinq.select(new TypeInfo(Field.class), new TypeInfo(IDataSorting.class), EnumerableLinq.where(new TypeInfo(Field.class), this.getWidget().getFields(), new Func__2<Field, Boolean>()
		{
			public Boolean invoke(Field field)
			{
				return field.getSorting() != SortingType.NONE;
			}
		}), new Func__2<Field, IDataSorting>(DataRequirementsHelper.class, "DataLayer.DataRequirementsHelper.BuildSorting")
		{
			public IDataSorting invoke(Field arg1)
			{
				return DataRequirementsHelper.buildSorting(arg1);
			}
		}));
	}

	/**
	 * Returns null when the widget has no data source item.
	 */
	private static ICustomQuery getCustomQuery(TabularDashboardItem widget)
	{
		ICustomQuery query;
		if (widget.getDataSourceItem() == null)
			query = null;
		else
		{
			String providerType = widget.getDataSourceItem().getProviderType();
			// an unknown or missing provider type yields no custom query
			switch (providerType == null ? "" : providerType)
			{
				case "SQLSERVER":
					// Each of the five SQL provider types casts the item to its own data source
					// item class and wraps that item's custom query; the cast assumes the item's
					// class matches its provider type string.
					query = new SqlQuery(((SqlServerDataSourceItem)widget.getDataSourceItem()).getCustomQuery(), 0);
					break;
				case "MYSQL":
					query = new SqlQuery(((MySqlDataSourceItem)widget.getDataSourceItem()).getCustomQuery(), 0);
					break;
				case "ORACLE":
					query = new SqlQuery(((OracleDataSourceItem)widget.getDataSourceItem()).getCustomQuery(), 0);
					break;
				case "POSTGRES":
					query = new SqlQuery(((PostgresDataSourceItem)widget.getDataSourceItem()).getCustomQuery(), 0);
					break;
				case "SYBASE":
					query = new SqlQuery(((SybaseDataSourceItem)widget.getDataSourceItem()).getCustomQuery(), 0);
					break;
				case "ODATAPROVIDER":
					// The ODATAPROVIDER type builds its query from the widget's fields rather than
					// from a stored query text.
					query = new ODataQuery(EnumerableLinq.cast(new TypeInfo(IField.class), widget.getFields()));
					break;
				default:
					query = null;
					break;
			}
		}

		return query;
	}

	/**
	 * True for DATE_TIME, DATE and TIME fields; the dimension must have a non-null field.
	 */
	private static boolean shouldApplyAggregationFormat(SummarizationField dimension)
	{
		return dimension.getField().getFieldType() == DataType.DATE_TIME || dimension.getField().getFieldType() == DataType.DATE || dimension.getField().getFieldType() == DataType.TIME;
	}

	private void addPivotTransformations()
	{
		class PivotClosure
		{
			public SummarizationField m;
			public String mn;
			public String ml;
		}
		PivotClosure closure = new PivotClosure();
		// Non-summarized widgets get no pivot at all.
		if (this.getWidget().getIsSummarized())
		{
			PivotTransformation transformation = new PivotTransformation();
			// The pivot schema grows as row dimensions and then measures are added; column
			// dimensions are never added to it. Computed measures and measure filters are built
			// against pivotContext rather than the builder's main context.
			List__1<IDataColumn> pivotSchema = new List__1<IDataColumn>(new TypeInfo(IDataColumn.class));
			EvaluationContext pivotContext = new EvaluationContext(pivotSchema);
			IEnumerator__1<SummarizationField> en = this.getWidget().getSummarization().getRows().getEnumerator();
			while (en.moveNext())
			{
				SummarizationField d = en.getCurrent();
				// A drilldown in the request can override the configured date aggregation; see
				// getDrilldownState.
				DateAggregationType dateAggregationType = this.getDrilldownState(d.getField().getFieldName(), d.getDateAggregationType());
				// The dimension sorts descending only when its sort rule is DESC; any other rule
				// gives ascending.
				transformation.getRowDimensions().add(new PivotDimension(d.getField().getFieldName(), dateAggregationType, DataRequirementsHelper.buildAggregator(d, dateAggregationType), DataRequirementsHelper.buildFormatter(d, dateAggregationType), d.getSortRule() == SortingType.DESC));
				// Date-like row dimensions get an aggregation-aware format, while numeric ones get
				// a NUMBER format with zero decimal digits.
				if (shouldApplyAggregationFormat(d))
				{
					transformation.getFormatAs().add(DataRequirementsHelper.buildFormatting(d, dateAggregationType));
				}
				else if (d.getField().getFieldType() == DataType.NUMBER)
				{
					FormattingSpec spec = new FormattingSpec();
					spec.setFormatType(FormattingType.NUMBER);
					spec.setDecimalDigits(0);
					transformation.getFormatAs().add(new DataFormatting(d.getField().getFieldName(), spec));
				}

				pivotSchema.add(new ColumnMetadata(d.getField().getFieldName(), d.getField().getFieldType()));
			}

			// Grand totals are computed unless the summarization hides the grand total row.
			transformation.setComputeGrandTotals(!this.getWidget().getSummarization().getHideGrandTotalRow());
			IEnumerator__1<SummarizationField> en1 = this.getWidget().getSummarization().getColumns().getEnumerator();
			while (en1.moveNext())
			{
				SummarizationField d1 = en1.getCurrent();
				DateAggregationType dateAggregationType1 = this.getDrilldownState(d1.getField().getFieldName(), d1.getDateAggregationType());
				transformation.getColDimensions().add(new PivotDimension(d1.getField().getFieldName(), dateAggregationType1, DataRequirementsHelper.buildAggregator(d1, dateAggregationType1), DataRequirementsHelper.buildFormatter(d1, dateAggregationType1), d1.getSortRule() == SortingType.DESC));
				// Column dimensions only get the zero-decimal NUMBER format; unlike rows,
				// date-like column dimensions get no aggregation format here.
				if (d1.getField().getFieldType() == DataType.NUMBER)
				{
					FormattingSpec spec1 = new FormattingSpec();
					spec1.setFormatType(FormattingType.NUMBER);
					spec1.setDecimalDigits(0);
					transformation.getFormatAs().add(new DataFormatting(d1.getField().getFieldName(), spec1));
				}

			}

			// Plain and computed measures are numbered by separate counters. Example: values
			// [Sales, Margin (calculated), Qty] give PivotMeasure Sales 0, ComputedMeasure Margin
			// 0, PivotMeasure Qty 1.
			int measureIndeIndex = 0;
			int computationIndex = 0;
			boolean ignoreOrdering;
			// With at least one column dimension and grand totals off, measure sort rules are not
			// turned into orderings. Example: one column dimension with the grand total row hidden
			// sets ignoreOrdering true; with no column dimensions it stays false whatever the
			// totals setting.
			if (EnumerableLinq.any(new TypeInfo(IPivotDimension.class), transformation.getColDimensions()) && !transformation.getComputeGrandTotals())
			{
				ignoreOrdering = true;
			}
			else
			{
				ignoreOrdering = false;
			}

			IEnumerator__1<SummarizationField> en2 = this.getWidget().getSummarization().getValues().getEnumerator();
			while (en2.moveNext())
			{
				closure.m = en2.getCurrent();
				if (closure.m.getIsCalculated())
				{
					// Computed measures are evaluated against the pivot schema, so they can refer
					// to row dimensions and measures added earlier in this loop.
					IDataComputation c = DataRequirementsHelper.buildComputation(this.getExpressionAnalyzer(), closure.m, pivotContext);
					transformation.getCompute().add(c);
					transformation.getMeasures().add(new ComputedMeasure(c, computationIndex++, closure.m.getIsHidden()));
					pivotSchema.add(new ColumnMetadata(c.getColumnName(), c.getComputationDescription().getDataType()));
					if (closure.m.getIsHidden())
					{
						// Hidden computed measures are identified by field label, whereas plain
						// measures below are identified by their measure column name.
						transformation.getHide().add(closure.m.getFieldLabel());
					}

					if (closure.m.getSortRule() != SortingType.NONE && !ignoreOrdering)
					{
						transformation.getOrderBy().add(DataRequirementsHelper.buildSorting(closure.m));
					}

					if (closure.m.getFormat() != null && closure.m.getFormat().getFormatType() != FormattingType.NONE)
					{
						// Formatting for a computed measure is also keyed by field label.
						transformation.getFormatAs().add(new DataFormatting(closure.m.getFieldLabel(), closure.m.getFormat()));
					}

				}
				else
				{
					// Column name and label come from the helper. The name keys the schema column,
					// hiding and formatting, while the PivotMeasure itself is built from the field
					// name and field label.
					closure.mn = DataRequirementsHelper.getMeasureColumnName(closure.m);
					closure.ml = DataRequirementsHelper.getMeasureColumnLabel(closure.m);
					transformation.getMeasures().add(new PivotMeasure(closure.m.getField().getFieldName(), measureIndeIndex++, closure.m.getAggregationType(), closure.m.getFieldLabel(), closure.m.getIsHidden()));
					ColumnMetadata columnMetadata = new ColumnMetadata(closure.mn, closure.m.getField().getFieldType());
					columnMetadata.setColumnLabel(closure.ml);
					pivotSchema.add(columnMetadata);
					if (closure.m.getIsHidden())
					{
						transformation.getHide().add(closure.mn);
					}

					if (closure.m.getFormat() != null && closure.m.getFormat().getFormatType() != FormattingType.NONE)
					{
						transformation.getFormatAs().add(new DataFormatting(closure.mn, closure.m.getFormat()));
					}

					if (closure.m.getSortRule() != SortingType.NONE && !ignoreOrdering)
					{
						transformation.getOrderBy().add(DataRequirementsHelper.buildSorting(closure.m));
					}

				}

			}

			// Value fields that mustFilter accepts each add a measure filter evaluated against the
			// pivot context.
			IEnumerator__1<SummarizationField> en3 = EnumerableLinq.where(new TypeInfo(SummarizationField.class), this.getWidget().getSummarization().getValues(), new Func__2<SummarizationField, Boolean>(DataRequirementsHelper.class, "DataLayer.DataRequirementsHelper.MustFilter")
			{
				public Boolean invoke(SummarizationField arg1)
				{
					return DataRequirementsHelper.mustFilter(arg1);
				}
			}).getEnumerator();
			while (en3.moveNext())
			{
				SummarizationField d2 = en3.getCurrent();
				transformation.getFilterBy().add(DataRequirementsHelper.buildMeasureFilter(this.getExpressionAnalyzer(), this.getFilterParser(), d2, pivotContext));
			}

			// The pivot is handed to the provider only when nothing has gone into post-processing
			// yet and the provider can resolve it; otherwise it joins post-processing, after any
			// steps already queued there.
			if (!EnumerableLinq.any(new TypeInfo(IDataTransformation.class), this.getRequirements().getPostProcessing()) && this.getProvider().canResolve(transformation))
			{
				this.getRequirements().getTransformations().add(transformation);
			}
			else
			{
				this.getRequirements().getPostProcessing().add(transformation);
			}

		}

	}

	/**
	 * Maps a dimension's drilldown state to a date aggregation. With no state whose caption equals
	 * the field, or a state with null drilldown elements, the default is kept; an empty elements
	 * list gives YEAR.
	 */
	private DateAggregationType getDrilldownState(String field, DateAggregationType defaultValue)
	{
		class DrilldownStateClosure
		{
			public String field;
		}
		DrilldownStateClosure closure = new DrilldownStateClosure();
		closure.field = field;
		XmlaDimensionElement state = EnumerableLinq.firstOrDefault(new TypeInfo(XmlaDimensionElement.class), this.getParameters().getDimensionsState(), new Func__2<XmlaDimensionElement, Boolean>()
		{
			public Boolean invoke(XmlaDimensionElement s)
			{
				return StringHelper.areEqual(s.getCaption(), closure.field);
			}
		});
		if (state != null && state.getDrillDownElements() != null)
		{
			if (EnumerableLinq.any(new TypeInfo(String.class), state.getDrillDownElements()))
			{
				// The last element is split on dots and its second-to-last part picks the next
				// finer level, so it needs at least two parts. Example: "a.MonthLevel.b" splits
				// into [a, MonthLevel, b], and parts[1] selects DAY.
				String[] parts = StringHelper.split(EnumerableLinq.last(new TypeInfo(String.class), state.getDrillDownElements()),  '.');
				switch (parts[parts.length - 2])
				{
					case "YearLevel":
						defaultValue = DateAggregationType.MONTH;
						return defaultValue;
					case "MonthLevel":
						defaultValue = DateAggregationType.DAY;
						return defaultValue;
					case "DayLevel":
						defaultValue = DateAggregationType.HOUR;
						return defaultValue;
					case "HourLevel":
						defaultValue = DateAggregationType.MINUTE;
						return defaultValue;
				}
			}

			// Reached for an empty elements list or an unrecognized level name; both yield YEAR.
			defaultValue = DateAggregationType.YEAR;
		}

		return defaultValue;
	}
}
