/*
 * Reads data from an SSAS cube for dashboard widgets, quick filters and global (page) filters by
 * building MDX text, sending it through an SsasPortableClient and parsing the reply into tabular
 * data. Each entry point first casts the item's data source to SSASDataSourceItem, then gets cube
 * metadata through a shared cache keyed per dashboard item. It then works out the hierarchy, level
 * or member to query, builds the MDX with MdxQueryBuilder and runs it. Widget requests also change
 * the widget's XmlaSpec before the query is built: they set the grand-total flag and prune
 * expanded items. The service resolver supplies the SSAS client and the cache. The cache is
 * resolved once and kept, while each portable client wraps a newly resolved SSAS client.
 */
package com.lorvotor.controls;

/**
 * Provides data from an SSAS database on the basis of {@link XmlaDashboardItem}.
 */
public class SsasDataProvider implements IMultidimensionalDataProvider, IConnectionVerifier
{
	/**
	 * Set once in the constructor; every client and cache lookup in this class goes through it.
	 */
	private IServiceResolver _serviceResolver;

	/**
	 * Filled on first use by getCache and kept, so all metadata lookups and portable clients made
	 * by this provider share one cache.
	 */
	private ISsasCache internalCache;
	/**
	 * Filled on first use by the no-argument getClient and used only for connection checks; query
	 * paths resolve a new client each time instead.
	 */
	private ISsasClient internalClient;

	/**
	 * Creates a new instance of the {@link SsasDataProvider} class.
	 *
	 * @param serviceResolver
	 *      The service resolver.
	 */
	public SsasDataProvider(IServiceResolver serviceResolver)
	{
		this.setServiceResolver(serviceResolver);
	}

	private IServiceResolver setServiceResolver(IServiceResolver value)
	{
		_serviceResolver = value;
		return value;
	}

	private IServiceResolver getServiceResolver()
	{
		return _serviceResolver;
	}

	/**
	 * Resolves ISsasClient on the first call and keeps it in internalClient, so later calls return
	 * the same instance without asking the resolver again.
	 */
	private ISsasClient getClient()
	{
		ISsasClient client;
		if (this.internalClient != null)
		{
			client = this.internalClient;
		}
		else
		{
			client = (ISsasClient)this.getServiceResolver().resolve(new TypeInfo(ISsasClient.class));
			this.internalClient = client;
		}
	
		return client;
	}

	/**
	 * Resolves ISsasCache on the first call and keeps it in internalCache, so every caller shares
	 * one cache.
	 */
	private ISsasCache getCache()
	{
		ISsasCache cache;
		if (this.internalCache != null)
		{
			cache = this.internalCache;
		}
		else
		{
			cache = (ISsasCache)this.getServiceResolver().resolve(new TypeInfo(ISsasCache.class));
			this.internalCache = cache;
		}
	
		return cache;
	}

	/**
	 * Gets the global filter data on the basis of appropriate {@link XmlaPagesItem}.
	 *
	 * @param globalfilter
	 *      The global filter metadata.
	 *
	 * @param parameters
	 *      Additional parameters for the global filter.
	 *
	 * @return 
	 *      The data model for the global filter.
	 */
	@Override
	public ITabularData getDataForGlobalFilter(XmlaPagesItem globalfilter, PageFilterParameter parameters)
	{
		// Both names start as null and are filled by getHierarchyAndLevel through ByRefParam
		// holders, which stand in for out parameters.
		String hierarchyName = null;
		String levelName = null;
	
		SSASDataSourceItem dataSourceItem = (SSASDataSourceItem)Caster.dynamicCast(globalfilter.getDataSourceItem(), SSASDataSourceItem.class);
		if (dataSourceItem == null)
		{
			throw new ExtendedIllegalArgumentException();
		}
	
		SsasPortableClient portableClient = getClient(dataSourceItem);
		ByRefParam<String> tempRef_hierarchyName = new ByRefParam<String>(hierarchyName);
		ByRefParam<String> tempRef_levelName = new ByRefParam<String>(levelName);
		// This step fills in a missing hierarchy with the dimension's default hierarchy and a
		// missing level with the hierarchy's default level, so both are usually set after it
		// returns.
		SsasDataProvider.getHierarchyAndLevel(portableClient, dataSourceItem, globalfilter, tempRef_hierarchyName, tempRef_levelName);
	// Copies the out values back; later code reads only the locals, not the holders.
	hierarchyName = tempRef_hierarchyName.value;
	levelName = tempRef_levelName.value;
	
		MdxQueryBuilder queryBuilder = new MdxQueryBuilder(this.getServiceResolver());
	
		SsasMetadata metadata = getMetadata(globalfilter);
		List__1<IFilterParameters> pageFilters;
	
		// The page filters are cast to IFilterParameters and copied into a new list; a null
		// parameters object or a null filter set gives an empty list rather than null.
		if (parameters != null && parameters.getPageFilters() != null)
		{
			pageFilters = EnumerableLinq.toList(new TypeInfo(IFilterParameters.class), EnumerableLinq.cast(new TypeInfo(IFilterParameters.class),parameters.getPageFilters()));
		}
		else
		{
			pageFilters = new List__1<IFilterParameters>(new TypeInfo(IFilterParameters.class));
		}
	
		// The last argument is true only when a level name was found, so the builder gets a
		// level-based query in that case.
		String mdx = queryBuilder.getFilterValuesOnHierarchy(dataSourceItem.getCubeName(), hierarchyName, levelName, pageFilters,  !StringHelper.isNullOrEmpty(levelName));
		Object resultXml = portableClient.execute(mdx);
	
		ITabularData resultData;
		// A null reply from the server gives the shared empty table instead of going through the
		// parser.
		if (resultXml == null)
		{
			resultData = TabularData.getEmpty();
		}
		else
		{
			resultData = portableClient.parseResult(resultXml, metadata);
		}
	
		// The output always has exactly these two string columns, whatever columns the parsed
		// result had.
		ColumnMetadata uniqueNameColumn = new ColumnMetadata("MEMBER_UNIQUE_NAME", DataType.STRING1);
		ColumnMetadata captionColumn = new ColumnMetadata("MEMBER_CAPTION", DataType.STRING1);
	
		List__1<IDataColumn> columns = new List__1<IDataColumn>(new TypeInfo(IDataColumn.class));
		columns.add(uniqueNameColumn);
		columns.add(captionColumn);
	
		List__1<IEnumerable__1<IDataCell>> rows = new List__1<IEnumerable__1<IDataCell>>(new TypeInfo(IEnumerable__1.class, new TypeInfo[0]));
		// Only the first 3000 parsed rows are read; any rows past that are silently dropped from
		// the filter list.
		IEnumerator__1<IDataRow> en = EnumerableLinq.take(new TypeInfo(IDataRow.class), resultData.getData(), 3000).getEnumerator();
		while(en.moveNext())
		{
			IDataRow dataRow = en.getCurrent();
	
			// Only the first cell of each row is used. Rows whose first cell is not an axis cell
			// are skipped, so the output can have fewer rows than the input.
			TabularDataAxisCell cell = (TabularDataAxisCell)Caster.dynamicCast(EnumerableLinq.elementAt(new TypeInfo(IDataCell.class), dataRow, 0), TabularDataAxisCell.class);
			if (cell != null)
			{
				List__1<IDataCell> tdCells = new List__1<IDataCell>(new TypeInfo(IDataCell.class));
	
				TabularDataCell__1<String> uniqueNameCell = new TabularDataCell__1<String>(new TypeInfo(String.class));
				// Value and formatted value are both the raw unique name (and below, the raw
				// caption); no formatting is applied.
				uniqueNameCell.setValue(cell.getUniqueName());
				uniqueNameCell.setFmtValue(cell.getUniqueName());
				tdCells.add(uniqueNameCell);
	
				TabularDataCell__1<String> captionCell = new TabularDataCell__1<String>(new TypeInfo(String.class));
				captionCell.setValue(cell.getCaption());
				captionCell.setFmtValue(cell.getCaption());
				tdCells.add(captionCell);
	
				rows.add(new TabularDataRow(tdCells));
			}
		}
	
		return new TabularData(rows, columns);
	}

	/**
	 * Prunes each row or column element's expanded items in place. One MDX query per element asks
	 * the cube for the unique name, parent name and level number of every expanded member. An item
	 * is kept only if its chain of parents, down to level 1, is also in the expanded set. The
	 * metadata argument is returned unchanged.
	 */
	private SsasMetadata hierarchizeExpandedItems(SSASDataSourceItem dataSourceItem, XmlaSpec xmlaSpec, SsasMetadata metadata)
	{
		// Rows and columns are visited together. Elements with no expanded items cost no query.
		IEnumerator__1<XmlaDimensionElement> en = EnumerableLinq.union(new TypeInfo(XmlaDimensionElement.class), xmlaSpec.getRows(), xmlaSpec.getColumns()).getEnumerator();
		while(en.moveNext())
		{
			XmlaDimensionElement dimElement = en.getCurrent();
			IEnumerable__1<String> expandedItems = dimElement.getExpandedItems();
	
			if (EnumerableLinq.any(new TypeInfo(String.class), expandedItems))
			{
				XmlaDimension dimension = (XmlaDimension)Caster.dynamicCast(dimElement, XmlaDimension.class);
	
				// For a dimension, the query runs on its default hierarchy; for any other element,
				// it runs on the element's own unique name.
				final String dimensionName = dimension != null ? dimension.getDefaultHierarchy() : dimElement.getUniqueName();
	
				IGStringBuilder stringBuilder = new IGStringBuilder();
				stringBuilder.append("WITH ");
				stringBuilder.append(StringHelper.format("    MEMBER [Measures].[UniqueName]  AS {0}.CURRENTMEMBER.MEMBER_UNIQUE_NAME ",dimensionName));
				stringBuilder.append(StringHelper.format("    MEMBER [Measures].[ParentName]  AS {0}.CURRENTMEMBER.PARENT_UNIQUE_NAME ",dimensionName));
				stringBuilder.append(StringHelper.format("    MEMBER [Measures].[LevelNumber] AS {0}.CURRENTMEMBER.LEVEL_NUMBER ",dimensionName));
				stringBuilder.append("SELECT {{ [Measures].[UniqueName], [Measures].[ParentName], [Measures].[LevelNumber] }} ON COLUMNS, ");
				// The filter keeps only members whose unique name equals one of the expanded
				// items, joined with OR. Each name is quote-escaped so that an apostrophe does not
				// end the MDX string literal.
				stringBuilder.append(StringHelper.format("       FILTER({0}.MEMBERS, {1}) ON ROWS ",dimensionName, TypeHelperString.join(new TypeInfo(String.class), " OR ",EnumerableLinq.select(new TypeInfo(String.class), new TypeInfo(String.class), expandedItems, new Func__2<String, String>() { @Override public String invoke(final String m) {return StringHelper.format("{0}.CURRENTMEMBER.MEMBER_UNIQUE_NAME ='{1}'",dimensionName,escapeMdxStringLiteral(m));}}))));
				stringBuilder.append(StringHelper.format("FROM [{0}]",metadata.getCubeName()));
	
				// Both calls go through the cached client from getClient(), not a per-data-source
				// portable client.
				Object membersResult = getClient().execute(dataSourceItem, stringBuilder.toString());
				final ITabularData members = getClient().parse(membersResult, metadata);
	
				// Result columns are read by position: 1 is the unique name, 2 the parent name and
				// 3 the level number. Members deeper than level 1 go into this map with a null
				// value, which marks them as not yet evaluated.
				final Dictionary__2<String,Boolean> children = EnumerableLinq.toDictionary(new TypeInfo(IDataRow.class), new TypeInfo(String.class), new TypeInfo(Boolean.class, new TypeInfo[0]), EnumerableLinq.where(new TypeInfo(IDataRow.class), members.getData(), new Func__2<IDataRow, Boolean>() { @Override public Boolean invoke(final IDataRow r) {return Integer.parseInt(r.getItem(3).getFormattedValue())>1;}}), new Func__2<IDataRow, String>() { @Override public String invoke(final IDataRow r) {return r.getItem(1).getFormattedValue();}}, new Func__2<IDataRow, Boolean>() { @Override public Boolean invoke(final IDataRow r) {return (Boolean) null;}});
				// The parent map (unique name to parent unique name) is rebuilt from the same
				// result for every item tested. addToExpression then writes each evaluated answer
				// back into the children map, so later items reuse it.
				expandedItems = EnumerableLinq.toList(new TypeInfo(String.class), EnumerableLinq.where(new TypeInfo(String.class), expandedItems, new Func__2<String, Boolean>() { @Override public Boolean invoke(final String item) {return addToExpression(item, children, EnumerableLinq.toDictionary(new TypeInfo(IDataRow.class), new TypeInfo(String.class), new TypeInfo(String.class), members.getData(), new Func__2<IDataRow, String>() { @Override public String invoke(final IDataRow r) {return r.getItem(1).getFormattedValue();}}, new Func__2<IDataRow, String>() { @Override public String invoke(final IDataRow r) {return r.getItem(2).getFormattedValue();}}));}}));
				// Writes the pruned list back into the spec, which changes the widget's XmlaSpec
				// before createMdxQuery reads it.
				dimElement.setExpandedItems(expandedItems);
			}
		}
	
		return metadata;
	}

	/**
	 * Doubles each single quote, MDX's escape inside a quoted string. For example, O'Neil becomes
	 * O''Neil. Null passes through unchanged.
	 */
	private static String escapeMdxStringLiteral(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Decides by recursion whether a member stays expanded. Example: expanded items A (level 1),
	 * A.B (parent A) and X.Y (parent X, where X is not expanded). A is not in children, and the
	 * query returned it, so A is true. A.B has no stored answer, so it recurses to A, gets true
	 * and stores it. X.Y recurses to X, which is neither in children nor among the returned
	 * members, so X.Y is false and is dropped.
	 */
	private boolean addToExpression(String memberName, IDictionary__2<String, Boolean> children, IDictionary__2<String, String> memberParents)
	{
		Boolean parentPresent = null;
	
		ByRefParam<Boolean> tempRef_parentPresent = new ByRefParam<Boolean>(parentPresent);
		boolean tempVar = !children.tryGetValue(memberName, tempRef_parentPresent);
	parentPresent = tempRef_parentPresent.value;
		boolean result;
		// The member is not in children, so it is level 1 or above: it counts only if the filter
		// query returned it.
		if (tempVar)
		{
			result = memberParents.containsKey(memberName);
		}
		else
		{
			if (parentPresent != null) // No need to evaluate - it has been evaluated already
			{
				result = parentPresent;
			}
			else
			{
				String parentName = memberParents.getItem(memberName);
				result = addToExpression(parentName, children, memberParents);
				// Stores the answer so each member's parent chain is walked at most once across
				// all items.
				children.setItem(memberName, result);
			}
		}
	
		return result;
	}

	/**
	 * Gets widget data on the basis of appropriate {@link XmlaDashboardItem}.
	 *
	 * @param widget
	 *      The widget metadata.
	 *
	 * @param parameters
	 *      Filters and sort settings for the widget.
	 *
	 * @return 
	 *      The data model for the widget.
	 */
	@Override
	public ITabularData getDataForWidget(XmlaDashboardItem widget, DataRequestParameters parameters)
	{
		// Runs before any metadata or query work because createMdxQuery reads the grand-total flag
		// from the spec.
		adjustShowGrandTotals(widget);
	
		SSASDataSourceItem datasourceItem = (SSASDataSourceItem)Caster.dynamicCast(widget.getDataSourceItem(), SSASDataSourceItem.class);
		if (datasourceItem == null)
		{
			throw new ExtendedIllegalArgumentException();
		}
	
		MdxQueryBuilder queryBuilder = new MdxQueryBuilder(this.getServiceResolver());
	
		SsasMetadata metadata = getMetadata(widget);
	
		// Must run before the query is built, because it rewrites the expanded items the builder
		// reads from the same XmlaSpec.
		metadata = hierarchizeExpandedItems(datasourceItem, widget.getXmlaSpec(), metadata);
	
		IEnumerable__1<PagesParameterBinding> pageBindings;
	
		// Missing parameters or bindings become an empty list, so the query builder is never given
		// null page bindings.
		if (parameters != null && parameters.getPagesBindings() != null)
		{
			pageBindings = parameters.getPagesBindings();
		}
		else
		{
			pageBindings = new List__1<PagesParameterBinding>(new TypeInfo(PagesParameterBinding.class));
		}
	
		String mdx = queryBuilder.createMdxQuery(widget.getXmlaSpec(), widget.getPagesBinding(), pageBindings, metadata);
	
		SsasPortableClient portableClient = this.getClient(datasourceItem);
		Object resultXml = portableClient.execute(mdx);
	
		return resultXml == null ? TabularData.getEmpty() : portableClient.parseResult(resultXml, metadata);
	}

	/**
	 * Gets the data for the quick filter on the basis of appropriate {@link XmlaDashboardItem}.
	 *
	 * @param widget
	 *      The widget metadata.
	 *
	 * @param quickfilter
	 *      The name (unique) of the quick filter
	 *
	 * @param parameters
	 *      Additional settings for the filter.
	 *
	 * @return 
	 *      The data model for the quick filter.
	 */
	@Override
	public ITabularData getDataForQuickFilter(XmlaDashboardItem widget, String quickfilter, FilterParameters parameters)
	{
		String hierarchyName = null;
		String levelName = null;
		String memberName = null;
	
		SSASDataSourceItem dataSourceItem = (SSASDataSourceItem)Caster.dynamicCast(widget.getDataSourceItem(), SSASDataSourceItem.class);
		if (dataSourceItem == null)
		{
			throw new ExtendedIllegalArgumentException();
		}
	
		SsasPortableClient portableClient = getClient(dataSourceItem);
		ByRefParam<String> tempRef_hierarchyName = new ByRefParam<String>(hierarchyName);
		ByRefParam<String> tempRef_levelName = new ByRefParam<String>(levelName);
		ByRefParam<String> tempRef_memberName = new ByRefParam<String>(memberName);
		// Returns true only when the quick filter name matched a level. Otherwise the filter
		// resolved to a hierarchy, whose all or default member was written to the level value, or
		// to a single member.
		boolean isLevel = getHierarchyAndLevelOrMember(widget, quickfilter, tempRef_hierarchyName, tempRef_levelName, tempRef_memberName);
	hierarchyName = tempRef_hierarchyName.value;
	levelName = tempRef_levelName.value;
	memberName = tempRef_memberName.value;
	
		MdxQueryBuilder queryBuilder = new MdxQueryBuilder(this.getServiceResolver());
	
		SsasMetadata metadata = getMetadata(widget);
	
		// The single FilterParameters object, if any, is wrapped in a one-item list because the
		// builder takes a list of filters.
		List__1<IFilterParameters> filters = new List__1<IFilterParameters>(new TypeInfo(IFilterParameters.class));
		if (parameters != null)
		{
			filters.add(parameters);
		}
	
		String mdx;
		// A non-empty level value (a level name, or a hierarchy's all or default member) is
		// queried. Otherwise the member name found by the lookup is queried.
		if (!StringHelper.isNullOrEmpty(levelName)) // Hierarchy data
		{
			mdx = queryBuilder.getFilterValuesOnHierarchy(dataSourceItem.getCubeName(), hierarchyName, levelName, filters, isLevel);
		}
		else
		{
			mdx = queryBuilder.getFilterValuesOnHierarchy(dataSourceItem.getCubeName(), hierarchyName, memberName, filters, isLevel);
		}
	
		Object resultXml = portableClient.execute(mdx);
	
		return resultXml == null ? TabularData.getEmpty() : portableClient.parseResult(resultXml, metadata);
	}

	/**
	 * Gets the list of dimension elements that are applicable for a widget.
	 * Always throws an UnsupportedOperationException.
	 *
	 * @param dashboardItem
	 *      The widget metadata.
	 *
	 * @return 
	 *      The list of dimension elements for the widget.
	 *
	 * @throws UnsupportedOperationException
	 */
	@Override
	public IEnumerable__1<XmlaDimensionElement> getDimensionElements(XmlaDashboardItem dashboardItem)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Gets a list of selected values for the quick filter.
	 *
	 * @param dashboardItem
	 *      The quick filter metadata.
	 *
	 * @param quickfilter
	 *      The name (unique) of the parameter item.
	 *
	 * @return 
	 *      The list of selected values for the quick filter.
	 */
	@Override
	public IEnumerable__1<IEnumerable__1<FilterValue>> getSelectedFiltersData(XmlaDashboardItem dashboardItem, final String quickfilter)
	{
		String hierarchyName = null;
		String levelName = null;
		String memberName = null;
	
		// Only the hierarchy name is used below; the level and member outputs are filled but not
		// read.
		ByRefParam<String> tempRef_hierarchyName = new ByRefParam<String>(hierarchyName);
		ByRefParam<String> tempRef_levelName = new ByRefParam<String>(levelName);
		ByRefParam<String> tempRef_memberName = new ByRefParam<String>(memberName);
		getHierarchyAndLevelOrMember(dashboardItem, quickfilter, tempRef_hierarchyName, tempRef_levelName, tempRef_memberName);
	hierarchyName = tempRef_hierarchyName.value;
	levelName = tempRef_levelName.value;
	memberName = tempRef_memberName.value;
	
	
		SSASDataSourceItem dataSourceItem = (SSASDataSourceItem)Caster.dynamicCast(dashboardItem.getDataSourceItem(), SSASDataSourceItem.class);
		if (dataSourceItem == null)
		{
			throw new ExtendedIllegalArgumentException();
		}
	
		// The quick filter must match a filter element by unique name; if none matches, or the
		// data source is not SSAS, an ExtendedIllegalArgumentException is thrown.
		XmlaDimensionElement filter = EnumerableLinq.firstOrDefault(new TypeInfo(XmlaDimensionElement.class), dashboardItem.getXmlaSpec().getFilters(), new Func__2<XmlaDimensionElement, Boolean>() { @Override public Boolean invoke(final XmlaDimensionElement f) {return StringHelper.areEqual(f.getUniqueName(),quickfilter);}});
		if (filter == null)
		{
			throw new ExtendedIllegalArgumentException();
		}
	
		FilterStringRule rule = (FilterStringRule)Caster.dynamicCast(filter.getFilter().getRule(), FilterStringRule.class);
	
		IEnumerable__1<IEnumerable__1<FilterValue>> enumerable__;
		// Filters whose rule is not a string rule have no stored selections, so they give an empty
		// list without querying the cube.
		if (rule == null)
		{
			enumerable__ = new List__1<IEnumerable__1<FilterValue>>(new TypeInfo(IEnumerable__1.class, new TypeInfo[0]));
		}
		else
		{
			IDictionary__2<String,String> fv = rule.getValues();
			// Each rule entry becomes a FilterValue with the key and value swapped: the dictionary
			// value becomes the FilterValue key and the dictionary key becomes its value.
			enumerable__ = this.getAncestorsForSelectedValuesForItem(dataSourceItem, hierarchyName, EnumerableLinq.toArray(new TypeInfo(FilterValue.class), EnumerableLinq.select(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), new TypeInfo(FilterValue.class), fv, new Func__2<KeyValuePair__2<String, String>, FilterValue>() { @Override public FilterValue invoke(final KeyValuePair__2<String, String> f) {FilterValue filterValue = new FilterValue(); filterValue.setKey(f.getValue()); filterValue.setValue(f.getKey()); return filterValue;}})));
		}
	
		return enumerable__;
	}

	/**
	 * Grand totals are turned on only for grid visualisations that have a style that does not hide
	 * them. Any other visualisation, or a grid with no style, turns them off.
	 */
	private static void adjustShowGrandTotals(XmlaDashboardItem widget)
	{
	GridVisualizationSettings visualizationSettings = (GridVisualizationSettings)Caster.dynamicCast(widget.getVisualizationSettings(), GridVisualizationSettings.class);
	widget.getXmlaSpec().setShowGrandTotals(visualizationSettings != null && visualizationSettings.getStyle() != null &&  !visualizationSettings.getStyle().getHideGrandTotals());
	}

	/**
	 * Cache key is dashboard id plus widget id, for example 7-WIDGET-12. The factory passed to
	 * ensureElement asks the server for metadata covering every element the widget refers to.
	 */
	private SsasMetadata getMetadata(final XmlaDashboardItem widget)
	{
		String key = StringHelper.format("{0}-WIDGET-{1}", widget.getDashboardId(), widget.getId());
		SsasMetadata metadata = (SsasMetadata)Caster.dynamicCast(getCache().ensureElement(key, new SsasCacheCreateElementFunction() { @Override public Object invoke() {
			SSASDataSourceItem dataSourceItem = (SSASDataSourceItem)Caster.dynamicCast(widget.getDataSourceItem(), SSASDataSourceItem.class);
			if (dataSourceItem == null)
			{
				throw new ExtendedIllegalArgumentException();
			}
	
			final XmlaSpec spec = widget.getXmlaSpec();
			// Rows, columns and filters are merged into one list, so a single metadata request
			// covers all of them.
			final List__1<XmlaDimensionElement> elements = EnumerableLinq.toList(new TypeInfo(XmlaDimensionElement.class), EnumerableLinq.union(new TypeInfo(XmlaDimensionElement.class), EnumerableLinq.union(new TypeInfo(XmlaDimensionElement.class), spec.getRows(), spec.getColumns()), spec.getFilters()));
	
			if (widget.getPagesBinding() != null)
			{
				// Adds a page join binding's field only if it has a name and no element in the
				// list already has that unique name. This avoids asking twice for the same
				// element.
				IEnumerator__1<PagesJoinBinding> en = EnumerableLinq.where(new TypeInfo(PagesJoinBinding.class), widget.getPagesBinding().getJoinBindings(), new Func__2<PagesJoinBinding, Boolean>() { @Override public Boolean invoke(final PagesJoinBinding pagesJoinBinding) {return StringHelper.areNotEqual(pagesJoinBinding.getFieldName(),null) && EnumerableLinq.all(new TypeInfo(XmlaDimensionElement.class), elements, new Func__2<XmlaDimensionElement, Boolean>() { @Override public Boolean invoke(final XmlaDimensionElement e) {return StringHelper.areNotEqual(e.getUniqueName(),pagesJoinBinding.getFieldName());}});}}).getEnumerator();
				while(en.moveNext())
				{
					PagesJoinBinding pagesJoinBinding = en.getCurrent();
					// Builds the element from the binding's XmlaFilter when one is given.
					// Otherwise its kind is inferred from the field name's shape.
					elements.add(createElementFromField(pagesJoinBinding.getField(), pagesJoinBinding.getFieldName()));
				}
			}
	
			SsasPortableClient client = SsasDataProvider.this.getClient(dataSourceItem);
			return client.getMetadata(dataSourceItem.getCatalogName(), dataSourceItem.getCubeName(), elements);}}), SsasMetadata.class);
	
		return metadata;
	}

	private SsasMetadata getMetadata(final XmlaPagesItem globalFilter)
	{
		// The key is per dashboard, dimension name and hierarchy, so global filters on the same
		// dimension and hierarchy in one dashboard share one metadata entry.
		String key = StringHelper.format("{0}-GLOBALFILTER-{1}-{2}", globalFilter.getDashboardId(), globalFilter.getDimensionName(), globalFilter.getHierarchyUniqueName());
	
		SsasMetadata metadata = (SsasMetadata)Caster.dynamicCast(getCache().ensureElement(key, new SsasCacheCreateElementFunction() { @Override public Object invoke() {
			SSASDataSourceItem dataSourceItem = (SSASDataSourceItem)Caster.dynamicCast(globalFilter.getDataSourceItem(), SSASDataSourceItem.class);
			if (dataSourceItem == null)
			{
				throw new ExtendedIllegalArgumentException();
			}
	
			SsasPortableClient client = SsasDataProvider.this.getClient(dataSourceItem);
			String hierarchyName = globalFilter.getHierarchyUniqueName();
			// With no hierarchy set, the factory takes the filter's dimension, or the first
			// dimension in the cube if none is set, and uses that dimension's default hierarchy.
			if (StringHelper.isNullOrEmpty(hierarchyName))
			{
				SsasMetadata dimensions = client.getDimensions(dataSourceItem.getCatalogName(), dataSourceItem.getCubeName());
				final String dimension = StringHelper.isNullOrEmpty(globalFilter.getDimensionUniqueName()) ? EnumerableLinq.firstOrDefault(new TypeInfo(String.class), EnumerableLinq.select(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), new TypeInfo(String.class), dimensions.getDimensions(), new Func__2<KeyValuePair__2<String, XmlaDimension>, String>() { @Override public String invoke(final KeyValuePair__2<String, XmlaDimension> d) {return d.getValue().getUniqueName();}})) : globalFilter.getDimensionUniqueName();
				hierarchyName = EnumerableLinq.firstOrDefault(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), dimensions.getDimensions(), new Func__2<KeyValuePair__2<String, XmlaDimension>, Boolean>() { @Override public Boolean invoke(final KeyValuePair__2<String, XmlaDimension> d) {return StringHelper.areEqual(d.getValue().getUniqueName(),dimension);}}).getValue().getDefaultHierarchy();
			}
	
			// Metadata is requested for that one hierarchy only.
			List__1<XmlaDimensionElement> elements = new List__1<XmlaDimensionElement>(new TypeInfo(XmlaDimensionElement.class));
			XmlaHierarchy hierarchy = new XmlaHierarchy();
			hierarchy.setUniqueName(hierarchyName);
			elements.add(hierarchy);
			return client.getMetadata(dataSourceItem.getCatalogName(), dataSourceItem.getCubeName(), elements);}}), SsasMetadata.class);
	
		return metadata;
	}

	/**
	 * Every call resolves a fresh ISsasClient and wraps it with this data source and the shared
	 * cache; the client kept in internalClient is not used here.
	 */
	private SsasPortableClient getClient(SSASDataSourceItem dataSourceItem)
	{
		return new SsasPortableClient(dataSourceItem, (ISsasClient)getServiceResolver().resolve(new TypeInfo(ISsasClient.class)), this.getCache());
	}

	private IEnumerable__1<IEnumerable__1<FilterValue>> getAncestorsForSelectedValuesForItem(SSASDataSourceItem dataSourceItem, String hierarchy, FilterValue[] selectedValues)
	{
		IEnumerable__1<IEnumerable__1<FilterValue>> enumerable__;
		// An empty selection returns an empty list without creating a client or contacting the
		// server.
		if (selectedValues.length == 0)
		{
			enumerable__ = new List__1<IEnumerable__1<FilterValue>>(new TypeInfo(IEnumerable__1.class, new TypeInfo[0]));
		}
		else
		{
			SsasPortableClient client = getClient(dataSourceItem);
			enumerable__ = client.getAncestorsForSelectedValues(dataSourceItem.getCatalogName(), dataSourceItem.getCubeName(), hierarchy, selectedValues);
		}
	
		return enumerable__;
	}

	private static void getHierarchyAndLevel(SsasPortableClient client, SSASDataSourceItem dataSourceItem, XmlaPagesItem pagesItem, ByRefParam<String> hierarchyName, ByRefParam<String> levelName)
	{
		// The dimension list is always fetched, even when the pages item already names a hierarchy
		// and the dimension is not needed.
		SsasMetadata dimensions = client.getDimensions(dataSourceItem.getCatalogName(), dataSourceItem.getCubeName());
		// Uses the item's dimension if set, otherwise the unique name of the first dimension the
		// cube reports.
		final String dimension = StringHelper.isNullOrEmpty(pagesItem.getDimensionUniqueName()) ? EnumerableLinq.firstOrDefault(new TypeInfo(String.class), EnumerableLinq.select(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), new TypeInfo(String.class), dimensions.getDimensions(), new Func__2<KeyValuePair__2<String, XmlaDimension>, String>() { @Override public String invoke(final KeyValuePair__2<String, XmlaDimension> d) {return d.getValue().getUniqueName();}})) : pagesItem.getDimensionUniqueName();
	
		hierarchyName.value = pagesItem.getHierarchyUniqueName();
		if (StringHelper.isNullOrEmpty(hierarchyName.value))
		{
			hierarchyName.value = EnumerableLinq.firstOrDefault(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), dimensions.getDimensions(), new Func__2<KeyValuePair__2<String, XmlaDimension>, Boolean>() { @Override public Boolean invoke(final KeyValuePair__2<String, XmlaDimension> d) {return StringHelper.areEqual(d.getValue().getUniqueName(),dimension);}}).getValue().getDefaultHierarchy();
		}
	
		levelName.value = pagesItem.getLevelUniqueName();
		// With no level set, metadata for the chosen hierarchy is fetched so its default level can
		// be worked out.
		if (StringHelper.isNullOrEmpty(levelName.value))
		{
			List__1<XmlaDimensionElement> hierarchyElements = new List__1<XmlaDimensionElement>(new TypeInfo(XmlaDimensionElement.class));
			XmlaHierarchy hierarchy = new XmlaHierarchy();
			hierarchy.setUniqueName(hierarchyName.value);
			hierarchyElements.add(hierarchy);
	
			SsasMetadata metadata = client.getMetadata(dataSourceItem.getCatalogName(), dataSourceItem.getCubeName(), hierarchyElements);
			levelName.value = getDefaultLevel(metadata.getHierarchies().getItem(hierarchyName.value), (IEnumerable__1<XmlaHierarchyLevel>)metadata.getHierarchyLevels().getItem(hierarchyName.value));
		}
	}

	/**
	 * Picks a level from the hierarchy's default member. If the member has an '&' key part wrapped
	 * in brackets, that part is parsed as an integer and the level with that number is returned.
	 * Otherwise, or if parsing fails, the first level whose caption is not "(All)" is returned.
	 */
	private static String getDefaultLevel(XmlaHierarchy hierarchy, IEnumerable__1<XmlaHierarchyLevel> levels)
	{
		String[] parts = StringHelper.split(hierarchy.getDefaultMember(), '&');
	
		if (parts.length > 1 && parts[1].startsWith("[") && parts[1].endsWith("]"))
		{
			String numberString = StringHelper.substring(parts[1], 1, parts[1].length() - 2);
			ByRefParam<Integer> tempRef_number = new ByRefParam<Integer>(0);
			// When parsing fails, number holds the holder's initial 0 but is not used, because
			// tempVar is false.
			boolean tempVar = NumberUtil.tryParseInt(numberString, tempRef_number);
			final int number = tempRef_number.value.intValue();
			if (tempVar)
			{
				return EnumerableLinq.first(new TypeInfo(XmlaHierarchyLevel.class), levels, new Func__2<XmlaHierarchyLevel, Boolean>() { @Override public Boolean invoke(final XmlaHierarchyLevel l) {return l.getLevelNumber() == number;}}).getUniqueName();
			}
		}
	
		return EnumerableLinq.first(new TypeInfo(XmlaHierarchyLevel.class), levels, new Func__2<XmlaHierarchyLevel, Boolean>() { @Override public Boolean invoke(final XmlaHierarchyLevel l) {return StringHelper.areNotEqual(l.getCaption(),"(All)");}}).getUniqueName();
	}

	/**
	 * Resolves a quick filter name by trying, in order: a dimension (mapped to its default
	 * hierarchy), a hierarchy, a level, and finally a member. The outputs are reset to empty
	 * strings at the start. The method returns true only for a level match.
	 */
	private boolean getHierarchyAndLevelOrMember(XmlaDashboardItem widget, final String quickFilter, ByRefParam<String> hierarchyName, ByRefParam<String> levelUniqueName, ByRefParam<String> memberUniqueName)
	{
		SsasMetadata metadata = getMetadata(widget);
		XmlaHierarchy hierarchy = null;
	
		levelUniqueName.value = "";
		hierarchyName.value = "";
	
		if (metadata.getDimensions().containsKey(quickFilter))
		{
			XmlaDimension dimension = metadata.getDimensions().getItem(quickFilter);
			hierarchy = metadata.getHierarchies().getItem(dimension.getDefaultHierarchy());
		}
	
		if (hierarchy == null && metadata.getHierarchies().containsKey(quickFilter))
		{
			hierarchy = metadata.getHierarchies().getItem(quickFilter);
		}
	
		// Not a dimension or hierarchy, so each hierarchy's levels are searched for a level with
		// exactly this unique name; the first match ends the search.
		if (hierarchy == null) // try to find level
		{
			IEnumerator__1<String> en = metadata.getHierarchyLevels().getKeys().getEnumerator();
			while(en.moveNext())
			{
				String hierachyUniqueName = en.getCurrent();
				XmlaHierarchyLevel level = EnumerableLinq.firstOrDefault(new TypeInfo(XmlaHierarchyLevel.class), (IEnumerable__1<XmlaHierarchyLevel>)metadata.getHierarchyLevels().getItem(hierachyUniqueName), new Func__2<XmlaHierarchyLevel, Boolean>() { @Override public Boolean invoke(final XmlaHierarchyLevel l) {return StringHelper.areEqual(l.getUniqueName(),quickFilter);}});
				if (level != null)
				{
					hierarchyName.value = level.getHierarchyUniqueName();
					levelUniqueName.value = quickFilter;
					memberUniqueName.value = "";
	
					return true;
				}
			}
	
			// With no level match, the name is treated as a member. Its hierarchy is the first
			// hierarchy key contained in the name; for example, [Product].[Category].&[4] contains
			// [Product].[Category]. If no key matches, the hierarchy name is null.
			hierarchyName.value = EnumerableLinq.firstOrDefault(new TypeInfo(String.class), metadata.getHierarchies().getKeys(), new Func__2<String, Boolean>(quickFilter, "System.String.Contains") { @Override public Boolean invoke(String arg1) {return quickFilter.contains(arg1);}});
			levelUniqueName.value = "";
			memberUniqueName.value = quickFilter;
	
			return false;
		}
	
		// For a dimension or hierarchy match, the level output carries a member, not a level: the
		// all member if the hierarchy has one, otherwise the default member.
		levelUniqueName.value = !StringHelper.isNullOrEmpty(hierarchy.getAllMember()) ? hierarchy.getAllMember() : hierarchy.getDefaultMember();
		hierarchyName.value = hierarchy.getUniqueName();
		memberUniqueName.value = "";
	
		return false;
	}

	/**
	 * With an XmlaFilter, the element kind comes from its element type, and any type other than
	 * dimension, hierarchy or level throws. Without one, a name with no "].[" becomes a dimension,
	 * and any other name becomes a hierarchy whose dimension is the name's first bracketed part.
	 */
	private static XmlaDimensionElement createElementFromField(XmlaFilter xmlaFilter, String uniqueName)
	{
		XmlaDimensionElement element;
	
		if (xmlaFilter != null)
		{
			switch (xmlaFilter.getElementType())
			{
				case DIMENSION:
					XmlaDimension dimension = new XmlaDimension();
					dimension.setUniqueName(xmlaFilter.getUniqueName());
					element = dimension;
					break;
				case HIERARCHY:
					XmlaHierarchy hierarchy = new XmlaHierarchy();
					hierarchy.setUniqueName(xmlaFilter.getUniqueName());
					hierarchy.setDimensionUniqueName(getDimensionFromHierarchyName(xmlaFilter.getUniqueName()));
					element = hierarchy;
					break;
				case LEVEL:
					XmlaHierarchyLevel level = new XmlaHierarchyLevel();
					level.setUniqueName(xmlaFilter.getUniqueName());
					element = level;
					break;
				default:
					throw new ExtendedIllegalArgumentException();
			}
		}
		else
		{
			final String dimName = getDimensionFromHierarchyName(uniqueName);
			if (StringHelper.areEqual(dimName,uniqueName))
			{
				XmlaDimension dimension = new XmlaDimension();
				dimension.setUniqueName(uniqueName);
				element = dimension;
			}
			else
			{
				XmlaHierarchy hierarchy = new XmlaHierarchy();
				hierarchy.setUniqueName(uniqueName);
				hierarchy.setDimensionUniqueName(dimName);
				element = hierarchy;
			}
		}
	
		return element;
	}

	/**
	 * Returns the text up to and including the first closing bracket before "].[". For example,
	 * [Date].[Calendar] gives [Date]. A name without that separator is returned whole, which is
	 * how createElementFromField detects a dimension.
	 */
	private static String getDimensionFromHierarchyName(String hName)
	{
		int index = hName.indexOf("].[");
		return index >= 0 ? StringHelper.substring(hName, 0, index + 1) : hName;
	}

	/**
	 * Verifies the data source connection.
	 *
	 * @param dataSource
	 *      The {@link RPDataSource} object that must be verified.
	 *
	 * @param securityInfo
	 *      Additional security information.
	 *
	 * @return 
	 *      The result of the verification operation.
	 */
	@Override
	public ConnectionVerificationResult verifyConnection(RPDataSource dataSource, ISecurityInfo securityInfo)
	{
		// Checks through the kept client from getClient(). If that client does not implement
		// IConnectionVerifier, a failed result with a fixed message is returned instead of
		// throwing.
		IConnectionVerifier verifier = (IConnectionVerifier)Caster.dynamicCast(this.getClient(), IConnectionVerifier.class);
		if (verifier == null)
		{
			ConnectionVerificationResult result = new ConnectionVerificationResult();
			result.setIsSuccessful(false);
			result.setErrorMessage("The connection cannot be verified.");
			return result;
		}
	
		return verifier.verifyConnection(dataSource, securityInfo);
	}
}
