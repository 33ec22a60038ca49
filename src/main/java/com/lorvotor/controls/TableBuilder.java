/*
 * Builds a table from rows pushed one at a time. Each row may be recorded in an input cache and
 * reordered through a column map, then goes through stage 1 filters and computations. It is then
 * either stored at once or, when aggregate filters, aggregate computations or sortings exist,
 * staged in a TemporalBuilder while aggregators accumulate. getData replays the staged rows in
 * sorted order through stage 2 filters and computations. getDataInternal then drops hidden
 * columns, marks a trailing totals row and turns values into typed, formatted cells. The builder
 * is also the IEvaluationContext the expression evaluator reads, supplying column values, distinct
 * checks, aggregate values and the previous row.
 */
package com.lorvotor.controls;

import java.util.Calendar;

/**
 * Serves as both the builder (columns, rows, filters, computations, formats, sortings) and the
 * evaluation context that the expression evaluator queries while it evaluates an expression
 * against the current context row.
 */
public class TableBuilder implements IAdvancedTableBuilder, IEvaluationContext
{
    /**
     * Text shown in place of a total marker when a formatter was built with showGrandTotal set;
     * getFormatter sets that flag only for column 0 when that column is flagged getLastRowIsTotal.
     */
    private static final String GranTotalLabel = "Grand Total";
    /**
     * When non-null, the transformation, output cache setup, added columns, flushing and the
     * formatter builder are handed to this builder instead of being handled here.
     */
    private IAdvancedTableBuilder _innerBuilder;
    /**
     * Names of columns to leave out of the result; getDataInternal drops any input column whose
     * measure name or field name equals an entry. initializeDataTransformation replaces the whole
     * list.
     */
    private IList__1<String> _hidden;

    /**
     * Setters in this class return the assigned value so a call can be used as an expression; they
     * store the reference as given.
     */
    protected IAdvancedTableBuilder setInnerBuilder(IAdvancedTableBuilder value)
    {
        _innerBuilder = value;
        return value;
    }

    protected IAdvancedTableBuilder getInnerBuilder()
    {
        return _innerBuilder;
    }

    protected IList__1<String> setHidden(IList__1<String> value)
    {
        _hidden = value;
        return value;
    }

    protected IList__1<String> getHidden()
    {
        return _hidden;
    }

    /**
     * Formatting rules that getFormatter matches to columns, first by column name and then by
     * measure name; getFormatterBuilder also copies them into the builder it returns.
     */
    private IList__1<IDataFormatting> _formatters;

    protected IList__1<IDataFormatting> setFormatters(IList__1<IDataFormatting> value)
    {
        _formatters = value;
        return value;
    }

    protected IList__1<IDataFormatting> getFormatters()
    {
        return _formatters;
    }

    /**
     * Created by setupInputCache. When present, addRow hands it each row as received, before the
     * column map reorders it, and getData flushes it.
     */
    private ICacheBuilder _inputCacheBuilder;

    protected ICacheBuilder setInputCacheBuilder(ICacheBuilder value)
    {
        _inputCacheBuilder = value;
        return value;
    }

    protected ICacheBuilder getInputCacheBuilder()
    {
        return _inputCacheBuilder;
    }

    /**
     * Receives the visible columns and rows in getDataInternal, and the stored rows in flush when
     * there is no inner builder.
     */
    private ICacheBuilder _outputCacheBuilder;

    protected ICacheBuilder setOutputCacheBuilder(ICacheBuilder value)
    {
        _outputCacheBuilder = value;
        return value;
    }

    protected ICacheBuilder getOutputCacheBuilder()
    {
        return _outputCacheBuilder;
    }

    private IList__1<IList__1<Object>> _inputRows;

    private IList__1<IList__1<Object>> setInputRows(IList__1<IList__1<Object>> value)
    {
        _inputRows = value;
        return value;
    }

    private IList__1<IList__1<Object>> getInputRows()
    {
        return _inputRows;
    }

    /**
     * Rows accepted so far, each holding one value per input column in input column order; filled
     * by addRowInternal and, in flush, by the temporal replay.
     */
    private IList__1<IList__1<Object>> _rows;

    private IList__1<IList__1<Object>> setRows(IList__1<IList__1<Object>> value)
    {
        _rows = value;
        return value;
    }

    private IList__1<IList__1<Object>> getRows()
    {
        return _rows;
    }

    private IList__1<IList__1<Object>> _tempRows;

    private IList__1<IList__1<Object>> setTempRows(IList__1<IList__1<Object>> value)
    {
        _tempRows = value;
        return value;
    }

    private IList__1<IList__1<Object>> getTempRows()
    {
        return _tempRows;
    }

    /**
     * Filters that reference neither columns nor aggregations; addRow checks them before any stage
     * 1 computation runs.
     */
    private IList__1<IDataFilter> _stage1AFilters;

    protected IList__1<IDataFilter> setStage1AFilters(IList__1<IDataFilter> value)
    {
        _stage1AFilters = value;
        return value;
    }

    protected IList__1<IDataFilter> getStage1AFilters()
    {
        return _stage1AFilters;
    }

    /**
     * Filters that reference columns but no aggregation; they are checked after the stage 1
     * computations, so they can see computed values.
     */
    private IList__1<IDataFilter> _stage1BFilters;

    protected IList__1<IDataFilter> setStage1BFilters(IList__1<IDataFilter> value)
    {
        _stage1BFilters = value;
        return value;
    }

    protected IList__1<IDataFilter> getStage1BFilters()
    {
        return _stage1BFilters;
    }

    /**
     * Filters containing aggregations; applied only during the replay in getData, after every
     * staged row has fed the aggregators. Their presence switches addRow to the temporal path.
     */
    private IList__1<IDataFilter> _stage2Filters;

    protected IList__1<IDataFilter> setStage2Filters(IList__1<IDataFilter> value)
    {
        _stage2Filters = value;
        return value;
    }

    protected IList__1<IDataFilter> getStage2Filters()
    {
        return _stage2Filters;
    }

    /**
     * Aggregators keyed by the text of the aggregate function call, so two expressions containing
     * the same call text share one running aggregate.
     */
    private IDictionary__2<String, IAggregator> aggregators = new Dictionary__2<String, IAggregator>(new TypeInfo(String.class), new TypeInfo(IAggregator.class));
    /**
     * One distinct counter per column name, created on first use by distinct.
     */
    private IDictionary__2<String, CountDistinctAggregator> distincters = new Dictionary__2<String, CountDistinctAggregator>(new TypeInfo(String.class), new TypeInfo(CountDistinctAggregator.class));
    /**
     * Computations with no aggregation; addRow evaluates them for each row and writes the result
     * into the matching column.
     */
    private IList__1<IDataComputation> _stage1Computings;

    protected IList__1<IDataComputation> setStage1Computings(IList__1<IDataComputation> value)
    {
        _stage1Computings = value;
        return value;
    }

    protected IList__1<IDataComputation> getStage1Computings()
    {
        return _stage1Computings;
    }

    /**
     * Computations containing aggregations; addRow feeds their aggregates, and their values are
     * written during the replay in getData.
     */
    private IList__1<IDataComputation> _stage2Computings;

    protected IList__1<IDataComputation> setStage2Computings(IList__1<IDataComputation> value)
    {
        _stage2Computings = value;
        return value;
    }

    protected IList__1<IDataComputation> getStage2Computings()
    {
        return _stage2Computings;
    }

    /**
     * For each column of the input cache settings, the index of the same-named schema column, or
     * -1 when absent; addRow uses it to reorder incoming rows.
     */
    private IList__1<Integer> _columnsMap;

    private IList__1<Integer> setColumnsMap(IList__1<Integer> value)
    {
        _columnsMap = value;
        return value;
    }

    private IList__1<Integer> getColumnsMap()
    {
        return _columnsMap;
    }

    /**
     * Last row that passed the stage 2 filters in the getData replay; evaluatePrevious reads it.
     * It is null before the first such row.
     */
    private IList__1<Object> _previousRow;

    private IList__1<Object> setPreviousRow(IList__1<Object> value)
    {
        _previousRow = value;
        return value;
    }

    private IList__1<Object> getPreviousRow()
    {
        return _previousRow;
    }

    /**
     * Row that getColumnValue, and through it the evaluator, currently sees; set before each
     * filter or computation pass and swapped briefly by evaluatePrevious.
     */
    private IList__1<Object> _contextRow;

    private IList__1<Object> setContextRow(IList__1<Object> value)
    {
        _contextRow = value;
        return value;
    }

    private IList__1<Object> getContextRow()
    {
        return _contextRow;
    }

    /**
     * Column definitions that fix the order and type of every stored row; addColumn adds to them,
     * and getColumnIndex and getColumnType search them by name.
     */
    private IList__1<IDataColumn> _inputColumns;

    private IList__1<IDataColumn> setInputColumns(IList__1<IDataColumn> value)
    {
        _inputColumns = value;
        return value;
    }

    @Override
    public IList__1<IDataColumn> getInputColumns()
    {
        return _inputColumns;
    }

    /**
     * Sort orders passed to the temporal query in getData; any entry forces the temporal path in
     * addRow.
     */
    private IList__1<IDataSorting> _sortings;

    protected IList__1<IDataSorting> setSortings(IList__1<IDataSorting> value)
    {
        _sortings = value;
        return value;
    }

    protected IList__1<IDataSorting> getSortings()
    {
        return _sortings;
    }

    /**
     * Created lazily by the first addRow that needs it; holds rows until getData or flush replays
     * them through a query.
     */
    private TemporalBuilder _temporalBuilder;

    private TemporalBuilder setTemporalBuilder(TemporalBuilder value)
    {
        _temporalBuilder = value;
        return value;
    }

    private TemporalBuilder getTemporalBuilder()
    {
        return _temporalBuilder;
    }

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

    private IFilterParser internalFilterParser;

    /**
     * Resolves the parser from the service resolver on first use and keeps it; a resolver must be
     * set before the first call. The three getters below follow the same pattern.
     */
    protected IFilterParser getFilterParser()
    {
        IFilterParser res;
        if (this.internalFilterParser != null)
        {
            res = this.internalFilterParser;
        }
        else
        {
            // A null result is not cached, so resolution is repeated on the next call.
            res = (IFilterParser)getServiceResolver().resolve(new TypeInfo(IFilterParser.class));
            this.internalFilterParser = res;
        }

        return res;
    }

    private IExpressionAnalyzer internalExpressionParser;

    protected IExpressionAnalyzer getExpressionParser()
    {
        IExpressionAnalyzer res;
        if (this.internalExpressionParser != null)
        {
            res = this.internalExpressionParser;
        }
        else
        {
            res = (IExpressionAnalyzer)getServiceResolver().resolve(new TypeInfo(IExpressionAnalyzer.class));
            this.internalExpressionParser = res;
        }

        return res;
    }

    private IExpressionEvaluator internalExpressionEvaluator;

    protected IExpressionEvaluator getExpressionEvaluator()
    {
        IExpressionEvaluator res;
        if (this.internalExpressionEvaluator != null)
        {
            res = this.internalExpressionEvaluator;
        }
        else
        {
            res = (IExpressionEvaluator)getServiceResolver().resolve(new TypeInfo(IExpressionEvaluator.class));
            this.internalExpressionEvaluator = res;
        }

        return res;
    }

    private ITableManager internalTableManager;

    protected ITableManager getTableManager()
    {
        ITableManager res;
        if (this.internalTableManager != null)
        {
            res = this.internalTableManager;
        }
        else
        {
            res = (ITableManager)getServiceResolver().resolve(new TypeInfo(ITableManager.class));
            this.internalTableManager = res;
        }

        return res;
    }

    /**
     * Starts with empty internal lists; columns, filters and other rules arrive later through the
     * add methods or apply.
     */
    public TableBuilder(IServiceResolver serviceResolver)
    {
        setServiceResolver(serviceResolver);
        initializeInternalCollections();
    }

    /**
     * The empty lists must exist before initializeDataTransformation runs, because it adds to
     * them.
     */
    public TableBuilder(IServiceResolver serviceResolver, IDataTransformation transformation)
    {
        setServiceResolver(serviceResolver);
        initializeInternalCollections();
        initializeDataTransformation(transformation);
    }

    /**
     * With an inner builder, the transformation goes to that builder. This builder's own filters,
     * computations and sortings then stay empty, and its rows take the direct path through
     * addRowInternal.
     */
    public TableBuilder(IServiceResolver serviceResolver, IDataTransformation transformation, IAdvancedTableBuilder innerBuilder)
    {
        setServiceResolver(serviceResolver);
        setInnerBuilder(innerBuilder);
        initializeInternalCollections();
        if (innerBuilder != null)
        {
            innerBuilder.apply(transformation);
        }
        else
        {
            initializeDataTransformation(transformation);
        }

    }

    @Override
    public void addComputing(IDataComputation computation)
    {
        // Any aggregation makes the computation depend on all rows, so it is deferred to stage 2;
        // otherwise it is evaluated row by row in addRow.
        if (EnumerableLinq.<IExp>any(new TypeInfo(IExp.class), computation.getComputationDescription().getAggregations()))
        {
            getStage2Computings().add(computation);
        }
        else
        {
            getStage1Computings().add(computation);
        }

    }

    @Override
    public void addFilter(IDataFilter filter)
    {
        // Three tiers: a filter whose description lists aggregations goes to stage 2; one that
        // lists column references but no aggregations goes to stage 1B; any other filter goes to
        // stage 1A.
        if (EnumerableLinq.<IExp>any(new TypeInfo(IExp.class), filter.getFilterDescription().getAggregations()))
        {
            getStage2Filters().add(filter);
        }
        else if (EnumerableLinq.<IExp>any(new TypeInfo(IExp.class), filter.getFilterDescription().getColumnReferences()))
        {
            getStage1BFilters().add(filter);
        }
        else
        {
            getStage1AFilters().add(filter);
        }

    }

    @Override
    public void addFormat(IDataFormatting format)
    {
        getFormatters().add(format);
    }

    @Override
    public void addSorting(IDataSorting sorting)
    {
        getSortings().add(sorting);
    }

    /**
     * Adds to the existing rules rather than replacing them; only the hidden list is replaced,
     * inside initializeDataTransformation.
     */
    @Override
    public void apply(IDataTransformation transformation)
    {
        initializeDataTransformation(transformation);
    }

    @Override
    public void flush()
    {
        // Writes out stored rows without the stage 2 pass: temporal rows are replayed unsorted and
        // unfiltered straight into the row list, after any rows already there.
        if (getTemporalBuilder() != null)
        {
            Action__1<IList__1<Object>> rowProcessor = new Action__1<IList__1<Object>>()
            {
                @Override
                public void invoke(IList__1<Object> row)
                {
                    getRows().add(row);
                }
            };
            ISqlSelectStatement query = getTemporalBuilder().getQuery();
            getTemporalBuilder().forEachRow(query, rowProcessor);
            // The output schema is rebuilt from the settings' own column list, so it matches the
            // rows about to be written.
            getOutputCacheBuilder().getSettings().getSchema().clear();
            IEnumerator__1<IDataColumn> en = getOutputCacheBuilder().getSettings().getColumns().getEnumerator();

            while (en.moveNext())
            {
                IDataColumn c = en.getCurrent();
                getOutputCacheBuilder().getSettings().getSchema().add(c);
            }

        }

        // The inner builder flushes itself; otherwise every stored row goes to the output cache in
        // order, followed by the cache's own flush.
        if (getInnerBuilder() != null)
        {
            getInnerBuilder().flush();
        }
        else if (getOutputCacheBuilder() != null)
        {
            IEnumerator__1<IList__1<Object>> en = getRows().getEnumerator();

            while (en.moveNext())
            {
                IList__1<Object> r = en.getCurrent();
                getOutputCacheBuilder().addRow(r);
            }

            getOutputCacheBuilder().flush();
        }

    }

    /**
     * Linear search by column name that returns the first match or -1. Example: schema [A, B, C]
     * and column C give 2.
     */
    private static int find(IDataColumn column, IList__1<IDataColumn> schema)
    {
        for (int i = 0; i < schema.getCount(); i++)
        {
            if (StringHelper.areEqual(schema.getItem(i).getColumnName(), column.getColumnName()))
            {
                return i;
            }

        }

        return -1;
    }

    /**
     * Creates the input cache and computes the column map once, so later addRow calls only index
     * into it. Example: schema [A, B, C] with settings columns [C, A, X] gives the map [2, 0, -1].
     */
    @Override
    public void setupInputCache(ICacheBuilderSettings cacheBuilderSettings)
    {
        final class _SetupInputCacheClosure
        {
            public ICacheBuilderSettings cacheBuilderSettings;
        }

        final _SetupInputCacheClosure closure = new _SetupInputCacheClosure();
        closure.cacheBuilderSettings = cacheBuilderSettings;
        setInputCacheBuilder(new CacheBuilder(getTableManager(), closure.cacheBuilderSettings));
        setColumnsMap(ListCaster.toIListInt(EnumerableLinq.toList(new TypeInfo(Integer.class), EnumerableLinq.select(new TypeInfo(IDataColumn.class), new TypeInfo(Integer.class), closure.cacheBuilderSettings.getColumns(), new Func__2<IDataColumn, Integer>()
        {
            @Override
            public Integer invoke(IDataColumn c)
            {
                return TableBuilder.find(c, closure.cacheBuilderSettings.getSchema());
            }
        }))));
    }

    @Override
    public void setupOutputCache(ICacheBuilderSettings cacheBuilderSettings)
    {
        // Only the innermost builder owns an output cache.
        if (getInnerBuilder() != null)
        {
            getInnerBuilder().setupOutputCache(cacheBuilderSettings);
        }
        else
        {
            setOutputCacheBuilder(new CacheBuilder(getTableManager(), cacheBuilderSettings));
        }

    }

    /**
     * Records the column locally and also forwards it to the inner builder, if there is one.
     */
    @Override
    public void addColumn(IDataColumn column)
    {
        getInputColumns().add(column);
        addColumnInternal(column);
    }

    /**
     * Pushes one row through stage 1 and returns true in every case, including for rows that a
     * filter rejects.
     */
    @Override
    public boolean addRow(IList__1<Object> row)
    {
        final class _AddRowClosure
        {
            public IList__1<Object> row;
        }

        final _AddRowClosure closure = new _AddRowClosure();
        closure.row = row;
        // The cache gets the row as received; the filters and computations see the remapped copy.
        // Example: map [2, 0, -1] turns [1, 2, 3] into [3, 1, null]; an index past the row's end
        // also gives null.
        if (getInputCacheBuilder() != null)
        {
            getInputCacheBuilder().addRow(closure.row);
            closure.row = EnumerableLinq.toList(new TypeInfo(Object.class), EnumerableLinq.select(new TypeInfo(Integer.class), new TypeInfo(Object.class), getColumnsMap(), new Func__2<Integer, Object>()
            {
                @Override
                public Object invoke(Integer c)
                {
                    return c >= 0 && c < closure.row.getCount() ? closure.row.getItem(c) : null;
                }
            }));
        }

        // Created on the first row, using the columns known at that time, and only if stage 2
        // filters, stage 2 computations or sortings exist.
        if (getUseTemporalBuilder() && getTemporalBuilder() == null)
        {
            setTemporalBuilder(new TemporalBuilder(getTableManager(), getInputColumns()));
        }

        // Must be set before the filters run, since the evaluator reads column values through
        // getColumnValue.
        setContextRow(closure.row);

        // Stage 1A: a row failing any of these filters is dropped. An empty list passes every row.
        if (EnumerableLinq.all(new TypeInfo(IDataFilter.class), getStage1AFilters(), new Func__2<IDataFilter, Boolean>(this, "DataLayer.TableBuilder.IsTrue")
        {
            @Override
            public Boolean invoke(IDataFilter arg1)
            {
                return isTrue(arg1);
            }
        }))
        {
            IEnumerator__1<IDataComputation> en = getStage1Computings().getEnumerator();

            while (en.moveNext())
            {
                IDataComputation c = en.getCurrent();
                // Computed values are written in place into the context row, so later computations
                // and the stage 1B filters see them. A name with no matching column, or an index
                // past the row's end, is skipped.
                int i = getColumnIndex(c.getColumnName());
                if (i >= 0 && i < closure.row.getCount())
                {
                    closure.row.setItem(i, getExpressionEvaluator().evaluate(c.getComputationDescription().getExpression(), this));
                }

            }

            if (EnumerableLinq.all(new TypeInfo(IDataFilter.class), getStage1BFilters(), new Func__2<IDataFilter, Boolean>(this, "DataLayer.TableBuilder.IsTrue")
            {
                @Override
                public Boolean invoke(IDataFilter arg1)
                {
                    return isTrue(arg1);
                }
            }))
            {
                // Without a temporal builder the row is final and is stored now.
                if (getTemporalBuilder() == null)
                {
                    return addRowInternal(closure.row);
                }
                else
                {
                    // The row is staged, and each stage 2 computation and filter description is
                    // handed to the evaluator with this builder as context. Their aggregates
                    // therefore accumulate over every staged row before any row is emitted.
                    getTemporalBuilder().addRow(closure.row);
                    IEnumerator__1<IDataComputation> en1 = getStage2Computings().getEnumerator();

                    while (en1.moveNext())
                    {
                        IDataComputation c1 = en1.getCurrent();
                        getExpressionEvaluator().aggregate(c1.getComputationDescription(), this);
                    }

                    IEnumerator__1<IDataFilter> en2 = getStage2Filters().getEnumerator();

                    while (en2.moveNext())
                    {
                        IDataFilter c2 = en2.getCurrent();
                        getExpressionEvaluator().aggregate(c2.getFilterDescription(), this);
                    }

                }

            }

        }

        return true;
    }

    /**
     * Must follow all addRow calls, because the aggregators are only complete then. Staged rows
     * are replayed in sorted order. Each row must pass the stage 2 filters, then receives its
     * stage 2 computed values and is stored.
     */
    @Override
    public ITabularData getData()
    {
        final class _GetDataClosure
        {
            public IDataComputation c;
        }

        final _GetDataClosure closure = new _GetDataClosure();
        if (getTemporalBuilder() != null)
        {
            Action__1<IList__1<Object>> rowProcessor = new Action__1<IList__1<Object>>()
            {
                @Override
                public void invoke(IList__1<Object> row)
                {
                    // Each replayed row becomes the context, so the filters and computations read
                    // its values.
                    setContextRow(row);

                    if (EnumerableLinq.all(new TypeInfo(IDataFilter.class), getStage2Filters(), new Func__2<IDataFilter, Boolean>(this, "DataLayer.TableBuilder.IsTrue")
                    {
                        @Override
                        public Boolean invoke(IDataFilter arg1)
                        {
                            return isTrue(arg1);
                        }
                    }))
                    {
                        // Values are written into the replayed row itself before it is stored.
                        IEnumerator__1<IDataComputation> en = getStage2Computings().getEnumerator();

                        while (en.moveNext())
                        {
                            closure.c = en.getCurrent();
                            int colIndex = getColumnIndex(closure.c.getColumnName());
                            if (colIndex >= 0)
                            {
                                row.setItem(colIndex, getExpressionEvaluator().evaluate(closure.c.getComputationDescription().getExpression(), TableBuilder.this));
                            }

                        }

                        addRowInternal(row);
                        // Only rows that pass stage 2 become the previous row, so previous() skips
                        // rows that were filtered out.
                        setPreviousRow(getContextRow());
                    }

                }
            };
            // The query carries the sortings, so the replay order, and with it what previous()
            // sees, follows them.
            ISqlSelectStatement query = getTemporalBuilder().getQuery(getSortings());
            getTemporalBuilder().forEachRow(query, rowProcessor);
        }

        // The input cache is flushed only here, after all input rows are in.
        if (getInputCacheBuilder() != null)
        {
            getInputCacheBuilder().flush();
        }

        return getDataInternal();
    }

    /**
     * Returns a fresh builder that carries only this builder's formatters, with no columns,
     * filters or rows, or else the innermost builder's equivalent.
     */
    @Override
    public IAdvancedTableBuilder getFormatterBuilder()
    {
        if (getInnerBuilder() != null)
        {
            return getInnerBuilder().getFormatterBuilder();
        }
        else
        {
            TableBuilder builder = new TableBuilder(getServiceResolver());
            IEnumerator__1<IDataFormatting> en = getFormatters().getEnumerator();

            while (en.moveNext())
            {
                IDataFormatting fmt = en.getCurrent();
                builder.addFormat(fmt);
            }

            return builder;
        }

    }

    /**
     * Forwards the column to the inner builder; without one nothing happens.
     */
    public void addColumnInternal(IDataColumn column)
    {
        if (getInnerBuilder() != null)
        {
            getInnerBuilder().addColumn(column);
        }

    }

    /**
     * Converts each value to its column's declared type by position and leaves total markers
     * untouched, so the row must not be longer than the input column list. A row that is an
     * ITotalsList is stored as a TotalsRow so that status survives the copy.
     */
    public boolean addRowInternal(IList__1<Object> row)
    {
        List__1 r = EnumerableLinq.toList(new TypeInfo(Object.class), EnumerableLinq.select(new TypeInfo(Object.class), new TypeInfo(Object.class), row, new Func__3<Object, Integer, Object>()
        {
            @Override
            public Object invoke(Object c, Integer i)
            {
                return Caster.dynamicCast(c, ITotalValue.class) == null ? TypeHelperObject.convertTo(c, getInputColumns().getItem(i).getColumnType()) : c;
            }
        }));
        IList__1<IList__1<Object>> rows = getRows();

        if (Caster.dynamicCast(row, ITotalsList.class) != null)
        {
            r = new TotalsRow(r);
        }

        rows.add(r);
        return true;
    }

    public ITabularData getDataInternal()
    {
        final class _GetDataInternalClosure
        {
            public int i;
            public IntList pry;
            public IList__1<Object> r;
        }

        final _GetDataInternalClosure closure = new _GetDataInternalClosure();
        // pry collects the indices of visible columns in order. Example: columns [Region, Sales,
        // Cost] with Cost hidden give [0, 1]; an empty hidden list keeps every column.
        closure.pry = new IntList();
        for (closure.i = 0; closure.i < getInputColumns().getCount(); closure.i++)
        {
            if (EnumerableLinq.all(new TypeInfo(String.class), getHidden(), new Func__2<String, Boolean>()
            {
                @Override
                public Boolean invoke(String h)
                {
                    return StringHelper.areNotEqual(h, getInputColumns().getItem(closure.i).getMeasureName()) && StringHelper.areNotEqual(h, getInputColumns().getItem(closure.i).getFieldName());
                }
            }))
            {
                closure.pry.add(closure.i);
            }

        }

        // The output cache receives only the visible columns and, for each stored row, only the
        // visible values in the same order, and is then flushed.
        if (getOutputCacheBuilder() != null)
        {
            IEnumerator__1<IDataColumn> en = EnumerableLinq.select(new TypeInfo(Integer.class), new TypeInfo(IDataColumn.class), closure.pry, new Func__2<Integer, IDataColumn>()
            {
                @Override
                public IDataColumn invoke(Integer i)
                {
                    return getInputColumns().getItem(i);
                }
            }).getEnumerator();
            while (en.moveNext())
            {
                IDataColumn c = en.getCurrent();
                getOutputCacheBuilder().addColumn(c);
            }

            IEnumerator__1<IList__1<Object>> en1 = getRows().getEnumerator();

            while (en1.moveNext())
            {
                closure.r = en1.getCurrent();
                getOutputCacheBuilder().addRow(EnumerableLinq.toList(new TypeInfo(Object.class), EnumerableLinq.select(new TypeInfo(Integer.class), new TypeInfo(Object.class), closure.pry, new Func__2<Integer, Object>()
                {
                    @Override
                    public Object invoke(Integer i)
                    {
                        return closure.r.getItem(i);
                    }
                })));
            }

            getOutputCacheBuilder().flush();
        }

        // Checks for a trailing total. For each column flagged getLastRowIsTotal whose last-row
        // value is null or an empty string, that value becomes a TotalValue marker, and the last
        // row is rewrapped as a TotalsRow. Example: last row [null, 150] with column 0 flagged
        // becomes [TotalValue, 150].
        if (EnumerableLinq.any(new TypeInfo(IList__1.class, new TypeInfo[0]), getRows()))
        {
            boolean lastRowIsTotal = false;
            for (int columnIndex = 0; columnIndex < getInputColumns().getCount(); columnIndex++)
            {
                if (getInputColumns().getItem(columnIndex).getLastRowIsTotal() && (getRows().getItem(getRows().getCount() - 1).getItem(columnIndex) == null || StringHelper.areEqual(getRows().getItem(getRows().getCount() - 1).getItem(columnIndex).toString(), "")))
                {
                    getRows().getItem(getRows().getCount() - 1).setItem(columnIndex, new TotalValue());
                    lastRowIsTotal = true;
                }

            }

            if (lastRowIsTotal)
            {
                getRows().setItem(getRows().getCount() - 1, new TotalsRow((IEnumerable__1)getRows().getItem(getRows().getCount() - 1)));
            }

        }

        // Each row is turned into cells for all columns and then projected to the visible indices;
        // the column list is projected the same way, so cells and columns line up.
        TabularData result = new TabularData(EnumerableLinq.toList(new TypeInfo(IEnumerable__1.class, new TypeInfo[0]), EnumerableLinq.select(new TypeInfo(IList__1.class, new TypeInfo[0]), new TypeInfo(IEnumerable__1.class, new TypeInfo[0]), getRows(), new Func__2<IList__1<Object>, IEnumerable__1<IDataCell>>()
        {
            @Override
            public IEnumerable__1<IDataCell> invoke(IList__1<Object> r)
            {
                return buildRow(r, ListCaster.toIListInt(closure.pry));
            }
        })), EnumerableLinq.toList(new TypeInfo(IDataColumn.class), EnumerableLinq.select(new TypeInfo(Integer.class), new TypeInfo(IDataColumn.class), closure.pry, new Func__2<Integer, IDataColumn>()
        {
            @Override
            public IDataColumn invoke(Integer i)
            {
                return getInputColumns().getItem(i);
            }
        })));
        return result;
    }

    @Override
    public DataType getColumnType(final String columnName)
    {
        // Unknown names resolve to STRING1 rather than failing.
        IDataColumn column = EnumerableLinq.firstOrDefault(new TypeInfo(IDataColumn.class), getInputColumns(), new Func__2<IDataColumn, Boolean>()
        {
            @Override
            public Boolean invoke(IDataColumn c)
            {
                return StringHelper.areEqual(c.getColumnName(), columnName);
            }
        });
        return column != null ? column.getColumnType() : DataType.STRING1;
    }

    @Override
    public Object getColumnValue(String columnName)
    {
        // Reads from the current context row; an unknown name, or an index past the row's end,
        // gives null.
        int c = getColumnIndex(columnName);
        return c >= 0 && c < getContextRow().getCount() ? getContextRow().getItem(c) : null;
    }

    @Override
    public boolean distinct(String columnName, Object value)
    {
        // Returns true when adding the value raises the column's CountDistinctAggregator value
        // above what it was before the call; a null value is not added and gives false.
        boolean res = false;
        if (value != null)
        {
            if (!distincters.containsKey(columnName))
            {
                distincters.setItem(columnName, new CountDistinctAggregator());
            }

            Number oldCount = distincters.getItem(columnName).getValue();
            distincters.getItem(columnName).addObject(value);
            res = NullUtil.nullableGreaterThan(distincters.getItem(columnName).getValue(), oldCount);
        }

        return res;
    }

    @Override
    public void aggregate(IExp expression, IList__1<IExp> aggregations)
    {
        // Each aggregation call gets an aggregator keyed by its text and created on first sight.
        // The aggregator is fed the call's first argument, evaluated against the current context
        // row.
        IEnumerator__1<FunctionCall> en = EnumerableLinq.<FunctionCall>cast(new TypeInfo(FunctionCall.class), aggregations).getEnumerator();

        while (en.moveNext())
        {
            FunctionCall a = en.getCurrent();
            String key = a.toString();
            if (!aggregators.containsKey(key))
            {
                aggregators.setItem(key, createAggregator(a));
            }

            aggregators.getItem(key).addObject(getExpressionEvaluator().evaluate(EnumerableLinq.first(new TypeInfo(IExp.class), a.getArguments()), this));
        }

    }

    @Override
    public Object getAggregationValue(IExp expression)
    {
        // Null until aggregate has handled a call with this exact text; the key is built the same
        // way as in aggregate.
        String key = expression.toString();
        return aggregators.containsKey(key) ? aggregators.getItem(key).getObjectValue() : null;
    }

    /**
     * Builds a cell typed for its DataType, with the value converted to that type and the
     * formatted text taken from the formatter given the same value and type; any other type
     * throws.
     */
    private static IDataCell buildCell(Object value, DataType type, Func__3<Object, DataType, String> formatter)
    {
        final class _BuildCellClosure
        {
            public Func__3<Object, DataType, String> formatter;
            public DataType type;
            public Object value;
        }

        final _BuildCellClosure closure = new _BuildCellClosure();
        closure.value = value;
        closure.type = type;
        closure.formatter = formatter;

        TabularDataCell__1 dataCell;
        switch (closure.type)
        {
            case STRING1:
            {
                dataCell = new Func__1<TabularDataCell__1<String>>()
                {
                    @Override
                    public TabularDataCell__1<String> invoke()
                    {
                        TabularDataCell__1<String> cell = new TabularDataCell__1<String>(new TypeInfo(String.class));
                        // A total marker becomes a null value, while the formatter still receives
                        // the marker itself, so it can print the grand total label.
                        cell.setValue(Caster.dynamicCast(closure.value, ITotalValue.class) != null ? null : TypeHelperObject.toString(closure.value));
                        cell.setFmtValue(closure.formatter.invoke(closure.value, closure.type));
                        return cell;
                    }
                }.invoke();
                break;
            }

            case NUMBER:
            {
                dataCell = new Func__1<TabularDataCell__1<Number>>()
                {
                    @Override
                    public TabularDataCell__1<Number> invoke()
                    {
                        TabularDataCell__1<Number> cell = new TabularDataCell__1<Number>(new TypeInfo(Number.class, new TypeInfo[0]));
                        cell.setValue(Caster.dynamicCast(closure.value, ITotalValue.class) != null ? null : TypeHelperObject.toDouble(closure.value));
                        cell.setFmtValue(closure.formatter.invoke(closure.value, closure.type));
                        return cell;
                    }
                }.invoke();
                break;
            }

            case DATE:
            {
                dataCell = new Func__1<TabularDataCell__1<Calendar>>()
                {
                    @Override
                    public TabularDataCell__1<Calendar> invoke()
                    {
                        TabularDataCell__1<Calendar> cell = new TabularDataCell__1<Calendar>(new TypeInfo(Calendar.class, new TypeInfo[0]));
                        cell.setValue(Caster.dynamicCast(closure.value, ITotalValue.class) != null ? null : TypeHelperObject.toDate(closure.value));
                        cell.setFmtValue(closure.formatter.invoke(closure.value, closure.type));
                        return cell;
                    }
                }.invoke();
                break;
            }

            case TIME:
            {
                dataCell = new Func__1<TabularDataCell__1<Calendar>>()
                {
                    @Override
                    public TabularDataCell__1<Calendar> invoke()
                    {
                        TabularDataCell__1<Calendar> cell = new TabularDataCell__1<Calendar>(new TypeInfo(Calendar.class, new TypeInfo[0]));
                        cell.setValue(Caster.dynamicCast(closure.value, ITotalValue.class) != null ? null : TypeHelperObject.toTime(closure.value));
                        cell.setFmtValue(closure.formatter.invoke(closure.value, closure.type));
                        return cell;
                    }
                }.invoke();
                break;
            }

            case DATE_TIME:
            {
                dataCell = new Func__1<TabularDataCell__1<Calendar>>()
                {
                    @Override
                    public TabularDataCell__1<Calendar> invoke()
                    {
                        TabularDataCell__1<Calendar> cell = new TabularDataCell__1<Calendar>(new TypeInfo(Calendar.class, new TypeInfo[0]));
                        cell.setValue(Caster.dynamicCast(closure.value, ITotalValue.class) != null ? null : TypeHelperObject.toDateTime(closure.value));
                        cell.setFmtValue(closure.formatter.invoke(closure.value, closure.type));
                        return cell;
                    }
                }.invoke();
                break;
            }

            default:
            {
                throw new UnsupportedOperationException(StringHelper.format("Unexpected data type: {0}", closure.type));
            }

        }

        return dataCell;
    }

    /**
     * Holds the spec and the grand-total flag captured by the formatter functions that
     * buildFormater returns.
     */
    static class BuildFormaterClosure
    {
        public boolean showGrandTotal;
        public FormattingSpec spec;
    }

    /**
     * Maps a FormattingSpec to a formatter function. A null spec or NONE falls back to
     * defaultFormat, and an unknown format type throws at once rather than when a value is
     * formatted.
     */
    private static Func__3<Object, DataType, String> buildFormater(FormattingSpec spec, boolean showGrandTotal)
    {
        final BuildFormaterClosure closure = new BuildFormaterClosure();
        closure.spec = spec;
        closure.showGrandTotal = showGrandTotal;
        Func__3<Object, DataType, String> result;
        if (closure.spec == null)
        {
            result = new Func__3<Object, DataType, String>()
            {
                @Override
                public String invoke(Object v, DataType t)
                {
                    return defaultFormat(v, t, closure.showGrandTotal);
                }
            };
        }
        else
        {
            switch (closure.spec.getFormatType())
            {
                case NONE:
                {
                    result = new Func__3<Object, DataType, String>()
                    {
                        @Override
                        public String invoke(Object v, DataType t)
                        {
                            return defaultFormat(v, t, closure.showGrandTotal);
                        }
                    };
                    break;
                }

                case NUMBER:
                {
                    result = new Func__3<Object, DataType, String>()
                    {
                        @Override
                        public String invoke(Object v, DataType t)
                        {
                            // Parentheses for negatives are requested only when the spec's
                            // negative format is PARENTHESIS; the same holds for currency and
                            // percent below.
                            return formatNumber(v, closure.spec.getDecimalDigits(), closure.spec.getShowGroupingSeparator(), closure.spec.getNegativeFormat() == NegativeFormatType.PARENTHESIS, closure.spec.getApplyMkFormat(), closure.showGrandTotal);
                        }
                    };
                    break;
                }

                case CURRENCY:
                {
                    result = new Func__3<Object, DataType, String>()
                    {
                        @Override
                        public String invoke(Object v, DataType t)
                        {
                            return formatCurrency(v, closure.spec.getDecimalDigits(), closure.spec.getShowGroupingSeparator(), closure.spec.getNegativeFormat() == NegativeFormatType.PARENTHESIS, closure.spec.getApplyMkFormat(), closure.spec.getCurrencySymbol(), closure.showGrandTotal);
                        }
                    };
                    break;
                }

                case PERCENT:
                {
                    result = new Func__3<Object, DataType, String>()
                    {
                        @Override
                        public String invoke(Object v, DataType t)
                        {
                            return formatPercent(v, closure.spec.getDecimalDigits(), closure.spec.getShowGroupingSeparator(), closure.spec.getNegativeFormat() == NegativeFormatType.PARENTHESIS, closure.spec.getApplyMkFormat(), closure.showGrandTotal);
                        }
                    };
                    break;
                }

                case DATE_TIME:
                {
                    result = new Func__3<Object, DataType, String>()
                    {
                        @Override
                        public String invoke(Object v, DataType t)
                        {
                            return formatDateTime(v, closure.spec.getDateFormat(), closure.showGrandTotal);
                        }
                    };
                    break;
                }

                case DATE:
                {
                    result = new Func__3<Object, DataType, String>()
                    {
                        @Override
                        public String invoke(Object v, DataType t)
                        {
                            return formatDate(v, closure.spec.getDateFormat(), closure.showGrandTotal);
                        }
                    };
                    break;
                }

                case TIME:
                {
                    result = new Func__3<Object, DataType, String>()
                    {
                        @Override
                        public String invoke(Object v, DataType t)
                        {
                            return formatTime(v, closure.spec.getDateFormat(), closure.showGrandTotal);
                        }
                    };
                    break;
                }

                default:
                {
                    throw new UnsupportedOperationException(StringHelper.format("Unsupported format type: {0}", closure.spec.getFormatType()));
                }

            }

        }

        return result;
    }

    /**
     * Per-type defaults: numbers get two decimals and no grouping, and dates, times and date-times
     * get fixed patterns. Every other type, strings included, falls to plain text conversion, with
     * the grand total label for a total marker when requested.
     */
    private static String defaultFormat(Object value, DataType type, boolean showGrandTotal)
    {
        switch (type)
        {
            case NUMBER:
            {
                // Example: 1234.5 is formatted with the pattern "0.00".
                return formatNumber(value, 2, false, false, false, showGrandTotal);
            }


            case DATE:
            {
                return formatDate(value, "dd-MMM-yyyy", showGrandTotal);
            }


            case TIME:
            {
                return formatTime(value, "HH':'mm':'ss", showGrandTotal);
            }


            case DATE_TIME:
            {
                return formatDateTime(value, "dd-MMM-yyyy HH':'mm", showGrandTotal);
            }


            default:
                return (Caster.dynamicCast(value, ITotalValue.class) != null && showGrandTotal ? GranTotalLabel : TypeHelperObject.toString(value));
        }

    }

    /**
     * Builds the pattern from the inside out: decimals, then grouping, then the K or M suffix,
     * then the negative section, and scales the value to match. Example: 2500000 with 2 decimals,
     * grouping, useMk and parentheses gives 2.5 and "#,##0.00'M';(#,##0.00'M')".
     */
    private static String formatNumber(Object value, int decimalDigits, boolean showThousandsSeparator, boolean useParenthesisForNegativeNumbers, boolean useMk, boolean showGrandTotal)
    {
        if (Caster.dynamicCast(value, TotalValue.class) != null && showGrandTotal)
        {
            return GranTotalLabel;
        }
        else
        {
            Number dValue = value == null ? null : TypeHelperObject.toDouble(value);
            // A null value, or one that converts to null, gives an empty string.
            return NullUtil.nullableEquals(dValue, null) ? "" : TypeHelperNumber.toString(mkValue(dValue.doubleValue(), useMk), negativeFormat(mkFormat(thousandsFormat(decimalsFormat(decimalDigits), showThousandsSeparator), dValue.doubleValue(), useMk), useParenthesisForNegativeNumbers));
        }

    }

    /**
     * The quoted symbol is put in front before the negative section is added. Example: symbol $
     * with 0 decimals, no grouping, no K or M and no parentheses gives the pattern "'$'0".
     */
    private static String formatCurrency(Object value, int decimalDigits, boolean showThousandsSeparator, boolean useParenthesisForNegativeNumbers, boolean useMk, String currencySymbol, boolean showGrandTotal)
    {
        if (Caster.dynamicCast(value, TotalValue.class) != null && showGrandTotal)
        {
            return GranTotalLabel;
        }
        else
        {
            Number dValue = value == null ? null : TypeHelperObject.toDouble(value);
            return NullUtil.nullableEquals(dValue, null) ? "" : TypeHelperNumber.toString(mkValue(dValue.doubleValue(), useMk), negativeFormat(StringHelper.add(StringHelper.add(StringHelper.add("'", currencySymbol), "'"), mkFormat(thousandsFormat(decimalsFormat(decimalDigits), showThousandsSeparator), dValue.doubleValue(), useMk)), useParenthesisForNegativeNumbers));
        }

    }

    /**
     * The percent sign is appended after any K or M suffix; apart from that K or M scaling, this
     * code leaves the value as it is. Example: 1 decimal with no other options gives the pattern
     * "0.0%".
     */
    private static String formatPercent(Object value, int decimalDigits, boolean showThousandsSeparator, boolean useParenthesisForNegativeNumbers, boolean useMk, boolean showGrandTotal)
    {
        if (Caster.dynamicCast(value, TotalValue.class) != null && showGrandTotal)
        {
            return GranTotalLabel;
        }
        else
        {
            Number dValue = value == null ? null : TypeHelperObject.toDouble(value);
            return NullUtil.nullableEquals(dValue, null) ? "" : TypeHelperNumber.toString(mkValue(dValue.doubleValue(), useMk), negativeFormat(StringHelper.add(mkFormat(thousandsFormat(decimalsFormat(decimalDigits), showThousandsSeparator), dValue.doubleValue(), useMk), "%"), useParenthesisForNegativeNumbers));
        }

    }

    /**
     * Example: "0.00" becomes "0.00;(0.00)", a positive section followed by a parenthesised
     * negative section.
     */
    private static String negativeFormat(String fmt, boolean useParenthesisForNegativeNumbers)
    {
        return useParenthesisForNegativeNumbers ? StringHelper.format("{0};({0})", fmt) : fmt;
    }

    /**
     * Adds the grouping part in front; "0.00" becomes "#,##0.00".
     */
    private static String thousandsFormat(String fmt, boolean showThousandsSeparator)
    {
        return showThousandsSeparator ? StringHelper.add("#,##", fmt) : fmt;
    }

    /**
     * Zero or a negative count gives "0"; 3 gives "0.000".
     */
    private static String decimalsFormat(int decimals)
    {
        return decimals > 0 ? StringHelper.add("0.", TypeHelperString.replicate("0", decimals)) : "0";
    }

    /**
     * Uses the same thresholds as mkValue, so the suffix and the scaling agree. By absolute value,
     * at least one million adds 'M' and at least one thousand adds 'K', so negatives qualify too.
     */
    private static String mkFormat(String fmt, double value, boolean useMk)
    {
        if (useMk && Math.abs(value) >= 1e6)
        {
            fmt = StringHelper.format("{0}'M'", fmt);
        }
        else if (useMk && Math.abs(value) >= 1e3)
        {
            fmt = StringHelper.format("{0}'K'", fmt);
        }

        return fmt;
    }

    /**
     * Example: -4200 becomes -4.2, matching the K suffix; 999 is returned unchanged.
     */
    private static double mkValue(double value, boolean useMk)
    {
        if (useMk && Math.abs(value) >= 1e6)
        {
            value /= 1e6;
        }
        else if (useMk && Math.abs(value) >= 1e3)
        {
            value /= 1e3;
        }

        return value;
    }

    private static String formatDateTime(Object value, String fmt, boolean showGrandTotal)
    {
        if (Caster.dynamicCast(value, TotalValue.class) != null && showGrandTotal)
        {
            return GranTotalLabel;
        }
        else
        {
            // When the cast yields no Calendar, the result is an empty string.
            Calendar dateTime = (Calendar)Caster.dynamicCast(value, Calendar.class);
            return NullUtil.nullableNotEquals(dateTime, null) ? TypeHelperDateTime.toString(dateTime, fmt) : "";
        }

    }

    private static String formatDate(Object value, String fmt, boolean showGrandTotal)
    {
        if (Caster.dynamicCast(value, TotalValue.class) != null && showGrandTotal)
        {
            return GranTotalLabel;
        }
        else
        {
            // Same shape as formatDateTime, using the date conversion.
            Calendar dateTime = (Calendar)Caster.dynamicCast(value, Calendar.class);
            return NullUtil.nullableNotEquals(dateTime, null) ? TypeHelperDate.toString(dateTime, fmt) : "";
        }

    }

    private static String formatTime(Object value, String fmt, boolean showGrandTotal)
    {
        if (Caster.dynamicCast(value, TotalValue.class) != null && showGrandTotal)
        {
            return GranTotalLabel;
        }
        else
        {
            // Same shape as formatDateTime, using the time conversion.
            Calendar dateTime = (Calendar)Caster.dynamicCast(value, Calendar.class);
            return NullUtil.nullableNotEquals(dateTime, null) ? TypeHelperTime.toString(dateTime, fmt) : "";
        }

    }

    /**
     * Gives every collection a fresh empty list; the constructors call it before anything is
     * added.
     */
    private void initializeInternalCollections()
    {
        setInputColumns(new List__1<IDataColumn>(new TypeInfo(IDataColumn.class)));
        setInputRows(new List__1<IList__1<Object>>(new TypeInfo(IList__1.class, new TypeInfo[0])));
        setRows(new List__1<IList__1<Object>>(new TypeInfo(IList__1.class, new TypeInfo[0])));
        setTempRows(new List__1<IList__1<Object>>(new TypeInfo(IList__1.class, new TypeInfo[0])));
        setStage1AFilters(new List__1<IDataFilter>(new TypeInfo(IDataFilter.class)));
        setStage1BFilters(new List__1<IDataFilter>(new TypeInfo(IDataFilter.class)));
        setStage2Filters(new List__1<IDataFilter>(new TypeInfo(IDataFilter.class)));
        setStage1Computings(new List__1<IDataComputation>(new TypeInfo(IDataComputation.class)));
        setStage2Computings(new List__1<IDataComputation>(new TypeInfo(IDataComputation.class)));
        setFormatters(new List__1<IDataFormatting>(new TypeInfo(IDataFormatting.class)));
        setHidden(new List__1<String>(new TypeInfo(String.class)));
        setSortings(new List__1<IDataSorting>(new TypeInfo(IDataSorting.class)));
    }

    /**
     * Hidden names are replaced, not merged. Required columns of a retrieve transformation are
     * recreated with only a name and a type. Formats, computations, filters and sortings are then
     * added in that order, and the add methods sort each into its stage.
     */
    private void initializeDataTransformation(IDataTransformation transformation)
    {
        setHidden(transformation.getHide());
        IRetrieveTransformation retrieve = (IRetrieveTransformation)Caster.dynamicCast(transformation, IRetrieveTransformation.class);
        if (retrieve != null)
        {
            IEnumerator__1<IDataColumn> en = retrieve.getRequiredColumns().getEnumerator();

            while (en.moveNext())
            {
                IDataColumn field = en.getCurrent();
                addColumn(new ColumnMetadata(field.getColumnName(), field.getColumnType()));
            }

        }

        IEnumerator__1<IDataFormatting> en1 = transformation.getFormatAs().getEnumerator();

        while (en1.moveNext())
        {
            IDataFormatting formatting = en1.getCurrent();
            addFormat(formatting);
        }

        IEnumerator__1<IDataComputation> en2 = transformation.getCompute().getEnumerator();

        while (en2.moveNext())
        {
            IDataComputation computing = en2.getCurrent();
            addComputing(computing);
        }

        IEnumerator__1<IDataFilter> en3 = transformation.getFilterBy().getEnumerator();

        while (en3.moveNext())
        {
            IDataFilter filter = en3.getCurrent();
            addFilter(filter);
        }

        IEnumerator__1<IDataSorting> en4 = transformation.getOrderBy().getEnumerator();

        while (en4.moveNext())
        {
            IDataSorting sorting = en4.getCurrent();
            addSorting(sorting);
        }

    }

    private boolean getUseTemporalBuilder()
    {
        // True when any stage 2 filter, stage 2 computation or sorting exists; only then are rows
        // staged in the temporal builder.
        return EnumerableLinq.<IDataFilter>any(new TypeInfo(IDataFilter.class), getStage2Filters()) || EnumerableLinq.<IDataComputation>any(new TypeInfo(IDataComputation.class), getStage2Computings()) || EnumerableLinq.<IDataSorting>any(new TypeInfo(IDataSorting.class), getSortings());
    }

    /**
     * Returns null for an index outside the input columns. A rule is looked up by exact column
     * name and, only when none matches, by the column's measure name; with no rule the type
     * default applies. The grand total label is enabled only for column 0 flagged
     * getLastRowIsTotal.
     */
    private Func__3<Object, DataType, String> getFormatter(int columnIndex)
    {
        final class _GetFormatterClosure
        {
            public IDataColumn column;
            public int columnIndex;
        }

        final _GetFormatterClosure closure = new _GetFormatterClosure();
        closure.columnIndex = columnIndex;
        Func__3<Object, DataType, String> formatter = null;
        closure.column = closure.columnIndex >= 0 && closure.columnIndex < getInputColumns().getCount() ? getInputColumns().getItem(closure.columnIndex) : null;
        if (closure.column != null)
        {
            IDataFormatting formatting;
            // The first lookup only tests for a name match; the second fetches that same rule.
            if (EnumerableLinq.firstOrDefault(new TypeInfo(IDataFormatting.class), getFormatters(), new Func__2<IDataFormatting, Boolean>()
            {
                @Override
                public Boolean invoke(IDataFormatting f)
                {
                    return StringHelper.areEqual(f.getColumnName(), closure.column.getColumnName());
                }
            }) != null)
            {
                formatting = EnumerableLinq.firstOrDefault(new TypeInfo(IDataFormatting.class), getFormatters(), new Func__2<IDataFormatting, Boolean>()
                {
                    @Override
                    public Boolean invoke(IDataFormatting f)
                    {
                        return StringHelper.areEqual(f.getColumnName(), closure.column.getColumnName());
                    }
                });
            }
            else
            {
                formatting = EnumerableLinq.firstOrDefault(new TypeInfo(IDataFormatting.class), getFormatters(), new Func__2<IDataFormatting, Boolean>()
                {
                    @Override
                    public Boolean invoke(IDataFormatting f)
                    {
                        return StringHelper.areEqual(f.getColumnName(), closure.column.getMeasureName());
                    }
                });
            }

            if (formatting != null)
            {
                formatter = buildFormater(formatting.getFormatDescription(), closure.columnIndex == 0 && closure.column.getLastRowIsTotal());
            }
            else
            {
                formatter = new Func__3<Object, DataType, String>()
                {
                    @Override
                    public String invoke(Object v, DataType t)
                    {
                        return defaultFormat(v, t, closure.columnIndex == 0 && closure.column.getLastRowIsTotal());
                    }
                };
            }

        }

        return formatter;
    }

    /**
     * Tries exact column names first; only if none matches does it compare the last element of
     * each column's name tuple. Returns -1 when neither matches.
     */
    private int getColumnIndex(String columnName)
    {
        for (int i = 0; i < getInputColumns().getCount(); i++)
        {
            if (StringHelper.areEqual(getInputColumns().getItem(i).getColumnName(), columnName))
            {
                return i;
            }

        }

        for (int i = 0; i < getInputColumns().getCount(); i++)
        {
            if (getInputColumns().getItem(i).getColumnNameTuple() != null && StringHelper.areEqual(EnumerableLinq.<String>lastOrDefault(new TypeInfo(String.class), getInputColumns().getItem(i).getColumnNameTuple()), columnName))
            {
                return i;
            }

        }

        return -1;
    }

    private boolean isTrue(IDataFilter filter)
    {
        // Only a Boolean true passes; null or any non-Boolean result counts as false.
        Object r = getExpressionEvaluator().evaluate(filter.getFilterDescription().getExpression(), this);
        return Caster.dynamicCast(r, Boolean.class) != null && (boolean)(Boolean)r;
    }

    /**
     * Builds cells for every value by position against the input columns, then picks them in the
     * order given by project, which may drop or reorder columns. Example: project [0, 2] over a
     * three-value row returns the first and third cells.
     */
    private IEnumerable__1<IDataCell> buildRow(IList__1<Object> r, IList__1<Integer> project)
    {
        final class _BuildRowClosure
        {
            public List__1<IDataCell> cells;
        }

        final _BuildRowClosure closure = new _BuildRowClosure();

        closure.cells = EnumerableLinq.toList(new TypeInfo(IDataCell.class), EnumerableLinq.select(new TypeInfo(Object.class), new TypeInfo(IDataCell.class), r, new Func__3<Object, Integer, IDataCell>()
        {
            @Override
            public IDataCell invoke(Object c, Integer i)
            {
                return buildCell(Caster.dynamicCast(c, ITotalValue.class) == null ? TypeHelperObject.convertTo(c, getInputColumns().getItem(i).getColumnType()) : c, getInputColumns().getItem(i).getColumnType(), getFormatter(i));
            }
        }));

        return EnumerableLinq.toList(new TypeInfo(IDataCell.class), EnumerableLinq.select(new TypeInfo(Integer.class), new TypeInfo(IDataCell.class), project, new Func__2<Integer, IDataCell>()
        {
            @Override
            public IDataCell invoke(Integer i)
            {
                return closure.cells.inner[i];
            }
        }));
    }

    /**
     * With no previous row, the last argument is evaluated as a fallback when there are two or
     * more arguments, and null is returned when there is one. Otherwise the first argument is
     * evaluated with the previous row as context. A failure gives null, and the finally block
     * restores the current row.
     */
    private Object evaluatePrevious(FunctionCall expression)
    {
        if (getPreviousRow() == null)
        {
            return EnumerableLinq.<IExp>count(new TypeInfo(IExp.class), expression.getArguments()) > 1 ? getExpressionEvaluator().evaluate(EnumerableLinq.<IExp>last(new TypeInfo(IExp.class), expression.getArguments()), this) : null;
        }
        else
        {
            IList__1<Object> currentRow = getContextRow();
            setContextRow(getPreviousRow());

            try
            {
                return getExpressionEvaluator().evaluate(EnumerableLinq.<IExp>first(new TypeInfo(IExp.class), expression.getArguments()), this);
            }
            catch (Exception e)
            {
                return null;
            }
            finally
            {
                setContextRow(currentRow);
            }
        }

    }

    /**
     * The lowercased function name selects the aggregator, so Sum and SUM both match sum. The
     * do-while(false) block lets each match break out, and an unknown name throws. The variants
     * ending in if get the same aggregators as their plain forms.
     */
    private IAggregator createAggregator(FunctionCall expression)
    {
        final class _CreateAggregatorClosure
        {
            public FunctionCall expression;
        }

        final _CreateAggregatorClosure closure = new _CreateAggregatorClosure();
        closure.expression = expression;
        IAggregator aggregator;
        String functionName = StringHelper.toLowerCaseInvariant(closure.expression.getFunctionName());
        do
        {
            if (StringHelper.areEqual(functionName, "row"))
            {
                aggregator = new CurrentRowAggregator();
                break;
            }

            if (StringHelper.areEqual(functionName, "previous"))
            {
                aggregator = new PreviousAggregator(new Func__1<Object>()
                {
                    @Override
                    public Object invoke()
                    {
                        return evaluatePrevious(closure.expression);
                    }
                });
                break;
            }

            if (StringHelper.areEqual(functionName, "top"))
            {
                // The count for top, bottom and their percent forms comes from the last argument,
                // evaluated once when the aggregator is created, against the context row at that
                // moment.
                aggregator = new TopAggregator(TypeHelperObject.convertToInt32(getExpressionEvaluator().evaluate(EnumerableLinq.<IExp>last(new TypeInfo(IExp.class), closure.expression.getArguments()), this)));
                break;
            }

            if (StringHelper.areEqual(functionName, "toppercent"))
            {
                aggregator = new TopPercentAggregator(TypeHelperObject.convertToInt32(getExpressionEvaluator().evaluate(EnumerableLinq.<IExp>last(new TypeInfo(IExp.class), closure.expression.getArguments()), this)));
                break;
            }

            if (StringHelper.areEqual(functionName, "bottom"))
            {
                aggregator = new BottomAggregator(TypeHelperObject.convertToInt32(getExpressionEvaluator().evaluate(EnumerableLinq.<IExp>last(new TypeInfo(IExp.class), closure.expression.getArguments()), this)));
                break;
            }

            if (StringHelper.areEqual(functionName, "bottompercent"))
            {
                aggregator = new BottomPercentAggregator(TypeHelperObject.convertToInt32(getExpressionEvaluator().evaluate(EnumerableLinq.<IExp>last(new TypeInfo(IExp.class), closure.expression.getArguments()), this)));
                break;
            }

            if (StringHelper.areEqual(functionName, "count"))
            {
                aggregator = new CountAggregator();
                break;
            }

            if (StringHelper.areEqual(functionName, "min"))
            {
                aggregator = new MinAggregator();
                break;
            }

            if (StringHelper.areEqual(functionName, "max"))
            {
                aggregator = new MaxAggregator();
                break;
            }

            if (StringHelper.areEqual(functionName, "sum"))
            {
                aggregator = new SumAggregator();
                break;
            }

            if (StringHelper.areEqual(functionName, "average"))
            {
                aggregator = new AvgAggregator();
                break;
            }

            if (StringHelper.areEqual(functionName, "stdev"))
            {
                aggregator = new StDevAggregator();
                break;
            }

            if (StringHelper.areEqual(functionName, "var"))
            {
                aggregator = new VarAggregator();
                break;
            }

            if (StringHelper.areEqual(functionName, "countif"))
            {
                aggregator = new CountAggregator();
                break;
            }

            if (StringHelper.areEqual(functionName, "minif"))
            {
                aggregator = new MinAggregator();
                break;
            }

            if (StringHelper.areEqual(functionName, "maxif"))
            {
                aggregator = new MaxAggregator();
                break;
            }

            if (StringHelper.areEqual(functionName, "sumif"))
            {
                aggregator = new SumAggregator();
                break;
            }

            if (StringHelper.areEqual(functionName, "averageif"))
            {
                aggregator = new AvgAggregator();
                break;
            }

            if (StringHelper.areEqual(functionName, "stdevif"))
            {
                aggregator = new StDevAggregator();
                break;
            }

            if (StringHelper.areEqual(functionName, "varif"))
            {
                aggregator = new VarAggregator();
                break;
            }

            throw new UnsupportedOperationException();
        }
        while (false);

        return aggregator;
    }

}
