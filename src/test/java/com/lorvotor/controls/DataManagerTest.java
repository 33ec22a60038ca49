/*
 * Robolectric tests that run DataManager end to end. Services resolves engine services from a map
 * of registered instances first and otherwise builds a new one on each call. setUp clears the
 * cache directory, registers the table manager, the queue manager and a provider resolver that
 * returns whatever current holds, and fills MemoryProvider with three rows. Tests can swap current
 * or register query and SSAS clients before widgetData, then check the column names, the formatted
 * rows or the recorded statements.
 */
package com.lorvotor.controls;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives DataManager as the app's DashboardDataManager does: one resolver of the engine's
 * services, a widget or filter model, request parameters, and the SQLite cache on the app's cache
 * directory.
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest
{
	/** Resolves the engine's services the way the app's ServiceResolver maps them. */
	static class Services extends JavaServiceResolverBase
	{
		/**
		 * Instances registered here win over the built-in list below.
		 */
		final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

		@SuppressWarnings("unchecked")
		protected <T> T resolve(Class<T> clazz)
		{
			// Any class not in the map or the list throws, so a service the engine asks for but
			// the test has not registered fails at once.
			if (services.containsKey(clazz)) return (T)services.get(clazz);
			if (clazz == IDataRequirementsBuilder.class) return (T)new DataRequirementsBuilder(this);
			if (clazz == IDataCacheManager.class) return (T)new DataCacheManager(this);
			if (clazz == ICacheDatabaseMapper.class) return (T)new CacheDatabaseMapper(this);
			if (clazz == IFilterParser.class) return (T)new FilterParser(this);
			if (clazz == IExpressionAnalyzer.class) return (T)new ExpressionAnalyzer();
			if (clazz == IExpressionEvaluator.class) return (T)new ExpressionEvaluator(this);
			if (clazz == IDateTimeService.class) return (T)new DateTimeService();
			throw new RuntimeException("Not supported service: " + clazz.getName());
		}
	}

	/** A source that hands every row of a small table to the builder, as the app's Java providers do. */
	static class MemoryProvider extends JavaBasicDataProvider
	{
		/**
		 * The order of schema entries is the order of the values in each row array.
		 */
		final List<IDataColumn> schema = new ArrayList<IDataColumn>();
		final List<Object[]> rows = new ArrayList<Object[]>();
		/**
		 * Counts calls to loadData, so the cache test can tell a reload from a cache hit.
		 */
		int loads;

		public List<IDataColumn> getJavaSchema(DataSourceItem item, ISchemaRequirements requirements)
		{
			return schema;
		}

		public void loadData(ITableBuilder builder, IDataRequirements requirements)
		{
			loads++;
			// Only the columns the request asks for are emitted, in the order it asks for them,
			// matched by field name; a name missing from the schema gives null.
			List<IDataColumn> required = RPJavaUtils.getRequiredColumns(RPJavaUtils.getRetrieveTransformation(requirements));
			for (Object[] row : rows)
			{
				List<Object> values = new ArrayList<Object>();
				for (IDataColumn c : required)
				{
					Object value = null;
					for (int i = 0; i < schema.size(); i++)
						if (schema.get(i).getFieldName().equals(c.getFieldName())) value = row[i];
					values.add(value);
				}
				builder.addRow(new RPJavaListWrapper<Object>(Object.class, values));
			}
		}
	}

	Services services;
	MemoryProvider provider;
	IDataProvider current;

	@Before
	public void setUp()
	{
		// Without this, tables cached by an earlier test could answer a request and skip the
		// provider.
		RPTableManager.clearCacheDir(RuntimeEnvironment.getApplication());
		services = new Services();
		services.services.put(ITableManager.class, new RPTableManager(RuntimeEnvironment.getApplication()));
		services.services.put(IProcessQueueManager.class, new RPProcessQueueManager());
		// The resolver reads current each time it is called, so assigning current later still
		// redirects the engine.
		services.services.put(IDataProviderResolver.class, new IDataProviderResolver()
		{
			public IDataProvider getProvider(DataSourceItem dataSource)
			{
				return current;
			}
		});
		provider = new MemoryProvider();
		provider.schema.addAll(Arrays.<IDataColumn>asList(new ColumnMetadata("Region", DataType.STRING1),
				new ColumnMetadata("Product", DataType.STRING1), new ColumnMetadata("Sales", DataType.NUMBER),
				new ColumnMetadata("Day", DataType.DATE)));
		// Summed by region and product: East has Tea 10 and Cake 30, West has Tea 5. The totals
		// are Tea 15, Cake 30 and 45 in all.
		provider.rows.add(new Object[] {"East", "Tea", 10.0, DateHelpers.getDate(2023, 12, 31)});
		provider.rows.add(new Object[] {"West", "Tea", 5.0, DateHelpers.getDate(2024, 2, 10)});
		provider.rows.add(new Object[] {"East", "Cake", 30.0, DateHelpers.getDate(2024, 2, 20)});
		current = provider;
	}

	static Field field(String name, DataType type)
	{
		Field f = new Field();
		f.setFieldName(name);
		f.setFieldType(type);
		return f;
	}

	static SummarizationField summarize(Field f, AggregationType aggregation)
	{
		SummarizationField s = new SummarizationField();
		s.setField(f);
		s.setAggregationType(aggregation);
		s.setSortRule(SortingType.NONE);
		return s;
	}

	/**
	 * The items are copied into an ArrayList, so the wrapped list can grow, which a list from
	 * Arrays.asList cannot.
	 */
	static <T> RPJavaListWrapper<T> list(Class<T> type, T... items)
	{
		return new RPJavaListWrapper<T>(type, new ArrayList<T>(Arrays.asList(items)));
	}

	static TabularDashboardItem widget(DataSourceItem item, Field... fields)
	{
		TabularDashboardItem w = new TabularDashboardItem();
		w.setId("w1");
		w.setDataSourceItem(item);
		w.setFields(list(Field.class, fields));
		return w;
	}

	static TabularDashboardItem widget(Field... fields)
	{
		// The item type does not choose the data: the resolver still hands back current.
		SqlServerDataSourceItem item = new SqlServerDataSourceItem();
		item.setTableName("Orders");
		return widget(item, fields);
	}

	static SummarizationSpec summary(SummarizationField[] rows, SummarizationField[] columns, SummarizationField... values)
	{
		SummarizationSpec spec = new SummarizationSpec();
		spec.setRows(list(SummarizationField.class, rows));
		spec.setColumns(list(SummarizationField.class, columns));
		spec.setValues(list(SummarizationField.class, values));
		// Grand totals are hidden by default; the pivot test turns them back on.
		spec.setHideGrandTotalRow(true);
		spec.setHideGrandTotalCol(true);
		return spec;
	}

	/**
	 * Each row becomes its formatted cells joined by "|", so an empty cell shows as "||".
	 */
	static List<String> rows(ITabularData data)
	{
		List<String> rows = new ArrayList<String>();
		for (IDataRow row : new RPJavaListProxy<IDataRow>(data.getData()))
		{
			List<String> cells = new ArrayList<String>();
			for (IDataCell c : new RPJavaListProxy<IDataCell>(row)) cells.add(c.getFormattedValue());
			rows.add(String.join("|", cells));
		}
		return rows;
	}

	static List<String> columns(ITabularData data)
	{
		List<String> names = new ArrayList<String>();
		for (IDataColumn c : new RPJavaListProxy<IDataColumn>(data.getMetadata())) names.add(c.getColumnName());
		return names;
	}

	ITabularData widgetData(DashboardItem w, DataRequestParameters parameters)
	{
		// A new DataManager is made for each request, so any reuse across calls comes from the
		// shared services and the cache directory.
		return new DataManager(services).getDataForWidget(w, parameters);
	}

	@Test
	public void pivotsColumnsWithGrandTotals()
	{
		Field region = field("Region", DataType.STRING1);
		Field product = field("Product", DataType.STRING1);
		Field sales = field("Sales", DataType.NUMBER);
		TabularDashboardItem w = widget(region, product, sales);
		SummarizationSpec spec = summary(new SummarizationField[] {summarize(region, AggregationType.AUTO)},
				new SummarizationField[] {summarize(product, AggregationType.AUTO)}, summarize(sales, AggregationType.SUM));
		spec.setHideGrandTotalRow(false);
		spec.setHideGrandTotalCol(false);
		w.setSummarization(spec);

		ITabularData data = widgetData(w, new DataRequestParameters());

		assertEquals(Arrays.asList("Region", "Cake", "Tea", "Sum of Sales"), columns(data));
		// West sold no Cake, so its cell is empty. The Grand Total row is 30, then 10 + 5 = 15,
		// then 45.
		assertEquals(Arrays.asList("East|30.00|10.00|40.00", "West||5.00|5.00", "Grand Total|30.00|15.00|45.00"), rows(data));
	}

	@Test
	public void transposesATableWithoutRows()
	{
		// The provider returns no rows, so only field names can appear in the result.
		provider.rows.clear();
		TabularDashboardItem w = widget(field("Region", DataType.STRING1), field("Sales", DataType.NUMBER));
		w.setIsTransposed(true);
		w.setTransposedFields(list(Field.class));

		ITabularData data = widgetData(w, new DataRequestParameters());

		// The field names become the one column and its rows, with nothing beside them.
		assertEquals(Arrays.asList("Region"), columns(data));
		// The schema fields the widget does not name, Product and Day, follow Sales as rows.
		assertEquals(Arrays.asList("Sales", "Product", "Day"), rows(data));
	}

	@Test
	public void formatsNumbersAndDates()
	{
		Field sales = field("Sales", DataType.NUMBER);
		FormattingSpec currency = new FormattingSpec();
		currency.setFormatType(FormattingType.CURRENCY);
		currency.setCurrencySymbol("$");
		// With one decimal digit and grouping, -1234.56 is expected as "-$1,234.6", with the sign
		// before the symbol.
		currency.setDecimalDigits(1);
		currency.setShowGroupingSeparator(true);
		sales.setFormat(currency);
		Field day = field("Day", DataType.DATE);
		FormattingSpec date = new FormattingSpec();
		date.setFormatType(FormattingType.DATE);
		date.setDateFormat("dd/MM/yyyy");
		day.setFormat(date);
		provider.rows.add(new Object[] {"North", "Tea", -1234.56, DateHelpers.getDate(2024, 3, 1)});

		ITabularData data = widgetData(widget(sales, day), new DataRequestParameters());

		// The widget's fields come first with their formats, then the schema's other fields,
		// Region and Product.
		assertEquals(Arrays.asList("$10.0|31/12/2023|East|Tea", "$5.0|10/02/2024|West|Tea", "$30.0|20/02/2024|East|Cake",
				"-$1,234.6|01/03/2024|North|Tea"), rows(data));
	}

	@Test
	public void computesWeekdaysAndCoordinatesInCalculatedFields()
	{
		Field weekday = field("Weekday", DataType.NUMBER);
		weekday.setIsCalculated(true);
		weekday.setExpression("WEEKDAY([Day])");
		Field latitude = field("Latitude", DataType.NUMBER);
		latitude.setIsCalculated(true);
		// Only the first number of the coordinate pair is taken, so every row gets 40.50.
		latitude.setExpression("GETLATITUDE(\"40.5, -3.7\")");

		// Fields without a format are expected as dd-MMM-yyyy dates and numbers with two decimals.
		ITabularData data = widgetData(widget(field("Day", DataType.DATE), weekday, latitude), new DataRequestParameters());

		// 31 December 2023 was a Sunday, 10 February 2024 a Saturday.
		assertEquals(Arrays.asList("31-Dec-2023|1.00|40.50|East|Tea|10.00", "10-Feb-2024|7.00|40.50|West|Tea|5.00", "20-Feb-2024|3.00|40.50|East|Cake|30.00"),
				rows(data));
	}

	@Test
	public void reusesTheCacheUntilItIsReset()
	{
		TabularDashboardItem w = widget(field("Region", DataType.STRING1));
		// One hour in milliseconds, 3,600,000.
		w.setExpiration(60 * 60 * 1000);

		widgetData(w, new DataRequestParameters());
		ITabularData cached = widgetData(w, new DataRequestParameters());
		// The second request is served from the cache, so the provider has loaded only once.
		assertEquals(1, provider.loads);
		RPTableManager.clearCacheDir(RuntimeEnvironment.getApplication());
		widgetData(w, new DataRequestParameters());

		assertEquals(2, provider.loads);
		// Data returned before the cache was cleared still holds its three rows.
		assertEquals(3, rows(cached).size());
	}

	/** Records the statement a SQL or OData provider sends, as the app's query clients receive it. */
	static class RecordingClient implements IQueryClient, IDataClientResolver
	{
		final List<IDataColumn> schema;
		/**
		 * The last statement received; loadData adds no rows, so the widget's data is empty and
		 * only this string is checked.
		 */
		String query;

		RecordingClient(List<IDataColumn> schema)
		{
			this.schema = schema;
		}

		public IQueryClient getClient(String encodedClientDescriptor)
		{
			return this;
		}

		public IList__1<IDataColumn> getSchema(DataSourceItem db, ICustomQuery query)
		{
			return new RPJavaListWrapper<IDataColumn>(IDataColumn.class, schema);
		}

		public void loadData(DataSourceItem db, ICustomQuery query, ITableBuilder dataSink)
		{
			this.query = ((SqlQuery)query).getQuery();
		}
	}

	/**
	 * Registers a recording client and makes sqlProvider the current provider. It then requests
	 * Region filtered to "East" with Sales sorted descending, which gives the WHERE and ORDER BY
	 * of every dialect.
	 */
	String statementFor(IDataProvider sqlProvider, DataSourceItem item)
	{
		RecordingClient client = new RecordingClient(provider.schema);
		services.services.put(IDataClientResolver.class, client);
		current = sqlProvider;
		Field region = field("Region", DataType.STRING1);
		FilterStringRule east = new FilterStringRule();
		east.setRuleType(StringRuleType.EQUALS);
		east.setValue("East");
		region.setRule(east);
		Field sales = field("Sales", DataType.NUMBER);
		sales.setSorting(SortingType.DESC);
		widgetData(widget(item, region, sales), new DataRequestParameters());
		// Runs of whitespace are collapsed, so only the tokens are compared, not the line breaks.
		return client.query.replaceAll("\\s+", " ").trim();
	}

	static <T extends DataSourceItem> T table(T item)
	{
		item.setItemId("Orders");
		return item;
	}

	@Test
	public void writesEachDialectsStatementForOneRequest()
	{
		MySqlDataSourceItem mysql = table(new MySqlDataSourceItem());
		mysql.setDatabase("shop");
		mysql.setTableName("Orders");
		// The 50000 row cap is expected as LIMIT for MySQL and Postgres, TOP for SQL Server and
		// Sybase, ROWNUM in the WHERE clause for Oracle and $top for OData. Each dialect quotes
		// names in its own way, and the OData query selects only the two widget fields.
		assertEquals("SELECT `T0`.`Region` AS `Region`, `T0`.`Sales` AS `Sales`, `T0`.`Product` AS `Product`, `T0`.`Day` AS `Day` FROM shop.Orders `T0` "
				+ "WHERE `T0`.`Region` = 'East' ORDER BY `T0`.`Sales` DESC LIMIT 50000", statementFor(new MySqlDataProvider(services), mysql));
		SqlServerDataSourceItem mssql = table(new SqlServerDataSourceItem());
		mssql.setDatabase("shop");
		mssql.setSchema("dbo");
		mssql.setTableName("Orders");
		assertEquals("SELECT TOP 50000 [T0].[Region] AS [Region], [T0].[Sales] AS [Sales], [T0].[Product] AS [Product], [T0].[Day] AS [Day] "
				+ "FROM [shop].[dbo].[Orders] [T0] WHERE [T0].[Region] = 'East' ORDER BY [T0].[Sales] DESC", statementFor(new MsSqlDataProvider(services), mssql));
		OracleDataSourceItem oracle = table(new OracleDataSourceItem());
		oracle.setDatabase("SHOP");
		oracle.setTableName("Orders");
		assertEquals("SELECT T0.Region AS Region, T0.Sales AS Sales, T0.Product AS Product, T0.Day AS Day FROM SHOP.Orders T0 "
				+ "WHERE T0.Region = 'East' AND ROWNUM <= 50000 ORDER BY T0.Sales DESC", statementFor(new OracleDataProvider(services), oracle));
		PostgresDataSourceItem postgres = table(new PostgresDataSourceItem());
		postgres.setDatabase("shop");
		postgres.setSchema("public");
		postgres.setTableName("Orders");
		assertEquals("SELECT \"T0\".\"Region\" AS \"Region\", \"T0\".\"Sales\" AS \"Sales\", \"T0\".\"Product\" AS \"Product\", \"T0\".\"Day\" AS \"Day\" "
				+ "FROM \"shop\".\"public\".\"Orders\" \"T0\" WHERE \"T0\".\"Region\" = 'East' ORDER BY \"T0\".\"Sales\" DESC LIMIT 50000",
				statementFor(new PostgresDataProvider(services), postgres));
		SybaseDataSourceItem sybase = table(new SybaseDataSourceItem());
		sybase.setDatabase("shop");
		sybase.setSchema("dbo");
		sybase.setTableName("Orders");
		assertEquals("SELECT TOP 50000 [T0].[Region] AS [Region], [T0].[Sales] AS [Sales], [T0].[Product] AS [Product], [T0].[Day] AS [Day] "
				+ "FROM [shop].[dbo].[Orders] [T0] WHERE [T0].[Region] = 'East' ORDER BY [T0].[Sales] DESC", statementFor(new SybaseDataProvider(services), sybase));
		ODataDataSourceItem odata = table(new ODataDataSourceItem());
		ODataDataSource service = new ODataDataSource();
		service.setUrl("http://127.0.0.1/odata");
		odata.setDataSource(service);
		assertEquals("$top=50000&$select=Region,Sales&$filter=(Region eq 'East')&$orderby=Sales desc", statementFor(new ODataProvider(services), odata));
	}

	/** Answers schema rowsets for the hierarchies asked about and records each statement. */
	static class RecordingSsasClient implements ISsasClient
	{
		final List<String> statements = new ArrayList<String>();

		/**
		 * The statement itself is returned as the response; parse ignores it and builds a fixed
		 * cell set.
		 */
		public Object execute(SSASDataSourceItem db, String query)
		{
			statements.add(query);
			return query;
		}

		public IEnumerable__1<SsasDataRow> getSchemaDataSet(SSASDataSource db, String xmlaServerTable, SsasRestrictions restrictions)
		{
			List<SsasDataRow> rows = new ArrayList<SsasDataRow>();
			// Only the hierarchies rowset is answered, with one row whose All member and default
			// member are built from the asked hierarchy and a cardinality of 3; every other rowset
			// comes back empty.
			if (xmlaServerTable.equals("MDSCHEMA_HIERARCHIES"))
			{
				String hierarchy = (String)restrictions.getItem("HIERARCHY_UNIQUE_NAME");
				SsasDataRow row = new SsasDataRow();
				row.setItem("HIERARCHY_UNIQUE_NAME", hierarchy);
				row.setItem("DIMENSION_UNIQUE_NAME", (String)restrictions.getItem("DIMENSION_UNIQUE_NAME"));
				row.setItem("ALL_MEMBER", hierarchy + ".[All]");
				row.setItem("DEFAULT_MEMBER", hierarchy + ".[All]");
				row.setItem("HIERARCHY_CARDINALITY", "3");
				rows.add(row);
			}
			return new RPJavaListWrapper<SsasDataRow>(SsasDataRow.class, rows);
		}

		/** One category row with its Amount, as a cell set with the measure on columns reads. */
		public ITabularData parse(Object response, SsasMetadata metadata)
		{
			AxisMember amount = new AxisMember();
			amount.setCaption("Amount");
			amount.setUniqueName("[Measures].[Amount]");
			TabularDataAxisCell tea = new TabularDataAxisCell();
			tea.setCaption("Tea");
			tea.setValue("Tea");
			tea.setUniqueName("[Product].[Category].&[Tea]");
			TabularDataCell__1<Number> value = new TabularDataCell__1<Number>(new TypeInfo(Number.class));
			value.setValue(40.0);
			// The cube's formatted "40" is what the Amount column is expected to show.
			value.setFmtValue("40");
			List<IEnumerable__1<IDataCell>> rows = new ArrayList<IEnumerable__1<IDataCell>>();
			rows.add(new TabularDataRow(list(IDataCell.class, tea, value)));
			return new TabularData(new RPJavaListWrapper<IEnumerable__1<IDataCell>>(rows), list(IDataColumn.class, new ColumnMetadata("Category", DataType.STRING1),
					new MultidimensionalColumn(list(AxisMember.class, amount), DataType.NUMBER)));
		}
	}

	static XmlaHierarchy hierarchy(String dimension, String name)
	{
		XmlaHierarchy h = new XmlaHierarchy();
		h.setDimensionUniqueName(dimension);
		// For example "[Product]" and "[Category]" give the unique name "[Product].[Category]".
		h.setUniqueName(dimension + "." + name);
		return h;
	}

	@Test
	public void writesTheMdxOfACubeWidgetAndItsFilterValues()
	{
		RecordingSsasClient client = new RecordingSsasClient();
		services.services.put(ISsasClient.class, client);
		services.services.put(ISsasCache.class, new ISsasCache()
		{
			final Map<String, Object> elements = new HashMap<String, Object>();

			public void clear()
			{
				elements.clear();
			}

			public Object ensureElement(String key, SsasCacheCreateElementFunction createElement)
			{
				// Each key is created once and then returned from the map, as a cache across
				// requests would do.
				if (!elements.containsKey(key)) elements.put(key, createElement.invoke());
				return elements.get(key);
			}
		});
		current = new SsasDataProvider(services);
		SSASDataSourceItem cube = new SSASDataSourceItem();
		cube.setDataSource(new SSASDataSource());
		cube.setCatalogName("Shop");
		cube.setCubeName("Sales");
		XmlaDashboardItem w = new XmlaDashboardItem();
		w.setId("w2");
		w.setDataSourceItem(cube);
		XmlaMeasure amount = new XmlaMeasure();
		amount.setUniqueName("[Measures].[Amount]");
		amount.setCaption("Amount");
		XmlaMeasure margin = new XmlaMeasure();
		margin.setUniqueName("Margin");
		margin.setCaption("Margin");
		margin.setIsCalculated(true);
		// Worked through for the one row: 40 × 0.1 = 4, shown as 4.00.
		margin.setExpression("[Amount] * 0.1");
		XmlaHierarchy category = hierarchy("[Product]", "[Category]");
		XmlaHierarchy region = hierarchy("[Store]", "[Region]");
		XmlaFilter selected = new XmlaFilter();
		FilterStringRule east = new FilterStringRule();
		// The East member is selected by its unique name, which becomes the subselect of the
		// widget's MDX.
		east.getValues().setItem("East", "[Store].[Region].&[East]");
		selected.setRule(east);
		region.setFilter(selected);
		XmlaSpec spec = new XmlaSpec();
		spec.setRows(list(XmlaDimensionElement.class, category));
		spec.setColumns(list(XmlaDimensionElement.class));
		spec.setFilters(list(XmlaDimensionElement.class, region));
		spec.setMeasures(list(XmlaMeasure.class, amount, margin));
		w.setXmlaSpec(spec);
		GridVisualizationSettings grid = new GridVisualizationSettings();
		grid.setStyle(new GridVisualizationStyle());
		w.setVisualizationSettings(grid);

		ITabularData data = widgetData(w, new DataRequestParameters());
		// Asked after the widget, so its statement is second: the children of the region's All
		// member, with no measures.
		new DataManager(services).getDataForQuickFilter(w, "[Store].[Region]", new FilterParameters());

		assertEquals(Arrays.asList(
				"SELECT NON EMPTY {[Measures].[Amount]} ON COLUMNS, NON EMPTY HIERARCHIZE({[Product].[Category].[All], [Product].[Category].[All].CHILDREN}) ON ROWS "
				+ "FROM (SELECT {[Store].[Region].&[East]} ON COLUMNS FROM [Sales])",
				"SELECT {} ON COLUMNS, {[Store].[Region].[All].CHILDREN} ON ROWS FROM [Sales]"), client.statements);
		// The calculated measure is not asked of the cube; the post-processor computes it.
		assertEquals(Arrays.asList("Category", "Amount", "Margin"), columns(data));
		assertEquals(Arrays.asList("Tea|40|4.00"), rows(data));

		// A hidden measure and no calculated one: the visible measure keeps its own cells.
		XmlaMeasure cost = new XmlaMeasure();
		cost.setUniqueName("[Measures].[Cost]");
		cost.setCaption("Cost");
		cost.setIsHidden(true);
		spec.setMeasures(list(XmlaMeasure.class, amount, cost));
		// Cost is hidden, so it is dropped and only Amount's "40" remains beside the category.
		assertEquals(Arrays.asList("Tea|40"), rows(widgetData(w, new DataRequestParameters())));
	}
}
