/*
 * Turns dashboard item settings (filters, sort rules, page bindings, measures and date aggregation
 * levels) into the objects a data request needs: filters, sortings, computations, formattings,
 * bucket and label functions, and an adjusted column schema. Filters follow one path: a rule is
 * taken from the field, a request parameter or a pages definition; mustFilter decides whether it
 * restricts anything; and parse hands field name and rule to the filter parser, then the resulting
 * expression to the expression analyzer. Page bindings either supply values for global filters or,
 * through bind, write parameter values and a URL into a data source item. Every method of the
 * outer class is static. The small nested State classes hold values that the anonymous predicates
 * and selectors read, and several of those values are reassigned on each loop pass so the
 * callbacks see the current element.
 */
package com.lorvotor.controls;

import java.util.Calendar;

/**
 * Keeps no state of its own; the public constructor does nothing and every method is called on the
 * class directly.
 */
public class DataRequirementsHelper
{
    public DataRequirementsHelper()
    {
    }
    
    /**
     * Holder read by the two predicates in the sorting overload of addRequiredColumns, which
     * compare each column's name with sorting.getColumnName().
     */
    static class AddSortingColumnState
    {
        public IDataSorting sorting;
    }
    
    /**
     * Ensures the sort column is part of the requested columns. When no column in requiredColumns
     * has the sort column's name, the column with that name is taken from fullSchema, appended to
     * requiredColumns, and its name appended to columnsToHide, so it is fetched for sorting but
     * can be kept out of the displayed result. If the name is already required nothing changes,
     * which keeps duplicates out; if fullSchema has no such column nothing is added either. Both
     * lists are changed in place.
     */
    public static void addRequiredColumns(IList__1<IDataColumn> requiredColumns, IList__1<String> columnsToHide, IDataSorting sorting, IList__1<IDataColumn> fullSchema)
    {
        DataRequirementsHelper.AddSortingColumnState state = new DataRequirementsHelper.AddSortingColumnState();
        state.sorting = sorting;
        // all over an empty requiredColumns is true, so with nothing required yet the sort column
        // is still looked up and added.
        if (EnumerableLinq.all(new TypeInfo(IDataColumn.class), requiredColumns, new Func__2<IDataColumn, Boolean>()
        {
            @Override
            public Boolean invoke(IDataColumn c)
            {
                return StringHelper.areNotEqual(c.getColumnName(), state.sorting.getColumnName());
            }
        }))
        {
            // The schema is searched by column name, the same key the check above used, so the
            // column found is exactly the one that was missing.
            IDataColumn column = EnumerableLinq.firstOrDefault(new TypeInfo(IDataColumn.class), fullSchema, new Func__2<IDataColumn, Boolean>()
            {
                @Override
                public Boolean invoke(IDataColumn c)
                {
                    return StringHelper.areEqual(c.getColumnName(), state.sorting.getColumnName());
                }
            });

            // firstOrDefault yields null when no schema column carries the name; that case is
            // passed over silently rather than reported.
            if (column != null)
            {
                // The column and its name are added together, so every column added through this
                // path is also listed for hiding.
                requiredColumns.add(column);
                columnsToHide.add(column.getColumnName());
            }
        }
    }
    
    /**
     * Holder read by the predicates in the filter overload; it carries the filter whose column
     * name is being checked.
     */
    static class AddFilterColumnState
    {
        public IDataFilter filter;
    }
    
    /**
     * Same rule as the sorting overload, keyed on the filter's column name: a column that a filter
     * refers to has to be fetched even when it is not displayed. It is copied from fullSchema and
     * listed in columnsToHide unless a column of that name is already required; a name missing
     * from fullSchema adds nothing.
     */
    public static void addRequiredColumns(IList__1<IDataColumn> requiredColumns, IList__1<String> columnsToHide, IDataFilter filter, IList__1<IDataColumn> fullSchema)
    {
        DataRequirementsHelper.AddFilterColumnState state = new DataRequirementsHelper.AddFilterColumnState();
        state.filter = filter;
        if (EnumerableLinq.all(new TypeInfo(IDataColumn.class), requiredColumns, new Func__2<IDataColumn, Boolean>()
        {
            @Override
            public Boolean invoke(IDataColumn c)
            {
                return StringHelper.areNotEqual(c.getColumnName(), state.filter.getColumnName());
            }
        }))
        {
            IDataColumn column = EnumerableLinq.firstOrDefault(new TypeInfo(IDataColumn.class), fullSchema, new Func__2<IDataColumn, Boolean>()
            {
                @Override
                public Boolean invoke(IDataColumn c)
                {
                    return StringHelper.areEqual(c.getColumnName(), state.filter.getColumnName());
                }
            });

            if (column != null)
            {
                requiredColumns.add(column);
                columnsToHide.add(column.getColumnName());
            }
        }
    }
    
    /**
     * Holder for the column reference currently examined by the loop in the computation overload.
     */
    static class AddReferenceColumnState
    {
        public RPColumnReference reference;
    }
    
    /**
     * Repeats the required-column check for every RPColumnReference among the computation's column
     * references, so each column an expression reads gets fetched and hidden. References of other
     * types are skipped by ofType. Because requiredColumns grows during the loop, a column
     * referenced twice is added only once: on the second pass the all check finds it. The
     * computation's own result column is not added here.
     */
    public static void addRequiredColumns(IList__1<IDataColumn> requiredColumns, IList__1<String> columnsToHide, IDataComputation computation, IList__1<IDataColumn> fullSchema)
    {
        // state.reference is overwritten on each pass; all and firstOrDefault run their predicates
        // within that same pass, so the comparisons use the current reference.
        DataRequirementsHelper.AddReferenceColumnState state = new DataRequirementsHelper.AddReferenceColumnState();
        
        {IEnumerator__1<RPColumnReference> en = EnumerableLinq.<RPColumnReference>ofType(new TypeInfo(RPColumnReference.class), computation.getComputationDescription().getColumnReferences()).getEnumerator();
        while (en.moveNext())
        {
            state.reference = en.getCurrent();
            // Columns appended by earlier passes already count here, which is what stops repeated
            // references from adding a column again.
            if (EnumerableLinq.all(new TypeInfo(IDataColumn.class), requiredColumns, new Func__2<IDataColumn, Boolean>()
            {
                @Override
                public Boolean invoke(IDataColumn c)
                {
                    return StringHelper.areNotEqual(c.getColumnName(), state.reference.getColumnName());
                }
            }))
            {
                IDataColumn column = EnumerableLinq.firstOrDefault(new TypeInfo(IDataColumn.class), fullSchema, new Func__2<IDataColumn, Boolean>()
                {
                    @Override
                    public Boolean invoke(IDataColumn c)
                    {
                        return StringHelper.areEqual(c.getColumnName(), state.reference.getColumnName());
                    }
                });

                if (column != null)
                {
                    requiredColumns.add(column);
                    columnsToHide.add(column.getColumnName());
                }
            }
        }}
    }
    
    /**
     * Holder giving the filter predicate in overrideColumnType access to the computation's name.
     */
    static class OverrideColumnTypeState
    {
        public IDataComputation computation;
    }
    
    /**
     * Sets the column type of each calculated ColumnMetadata in fullSchema whose name equals the
     * computation's name to the data type reported by the computation description. getFullSchema
     * adds calculated fields with DataType.ANY, and this call replaces that placeholder once the
     * expression has been analysed. Columns that are not ColumnMetadata, or that are not flagged
     * calculated, keep their type even when the name matches. The list itself is not replaced; the
     * matching objects are changed in place.
     */
    public static void overrideColumnType(IList__1<IDataColumn> fullSchema, IDataComputation computation)
    {
        DataRequirementsHelper.OverrideColumnTypeState state = new DataRequirementsHelper.OverrideColumnTypeState();
        state.computation = computation;
        {IEnumerator__1<ColumnMetadata> en = EnumerableLinq.where(new TypeInfo(ColumnMetadata.class), EnumerableLinq.ofType(new TypeInfo(ColumnMetadata.class), fullSchema), new Func__2<ColumnMetadata, Boolean>()
        {
            @Override
            public Boolean invoke(ColumnMetadata c)
            {
                // Both conditions must hold, so a plain source column that happens to share the
                // computation's name keeps its type.
                return StringHelper.areEqual(c.getColumnName(), state.computation.getColumnName()) && c.getIsCalculated();
            }
        }).getEnumerator();
        while (en.moveNext())
        {
            ColumnMetadata column = en.getCurrent();

            column.setColumnType(state.computation.getComputationDescription().getDataType());
        }}
    }
    
    /**
     * Holder giving the binding predicate in buildQuickFilter access to the quick filter's field
     * name.
     */
    static class BuildQuickFilterState
    {
        public IFilter filter;
    }
    
    /**
     * Builds the filter for a quick filter field, letting a request parameter override the stored
     * rule. If parameters holds a filter binding whose field name equals the filter's, that
     * binding's rule is parsed whether or not mustFilter would accept it; otherwise the filter's
     * own rule is parsed only when mustFilter says it restricts something. The parsed expression
     * is analysed in context and wrapped in a DataFilter named after the field. No binding plus an
     * inactive rule, or a parser result of null, gives null.
     */
    public static IDataFilter buildQuickFilter(IExpressionAnalyzer expressionAnalyzer, IFilterParser filterParser, IFilter filter, DataRequestParameters parameters, IEvaluationContext context)
    {
        DataRequirementsHelper.BuildQuickFilterState state = new DataRequirementsHelper.BuildQuickFilterState();
        state.filter = filter;
        IExp exp;
        FilterParameterBinding par;
        // A null parameters object counts as having no binding, so the stored rule decides.
        if (parameters != null)
        {
            par = EnumerableLinq.firstOrDefault(new TypeInfo(FilterParameterBinding.class), parameters.getFilterBindings(), new Func__2<FilterParameterBinding, Boolean>()
            {
                @Override
                public Boolean invoke(FilterParameterBinding b)
                {
                    return StringHelper.areEqual(b.getFieldName(), state.filter.getFieldName());
                }
            });
        }
        else
        {
            par = null;
        }

        if (par != null)
        {
            // The binding's rule replaces the filter's own rule entirely; the two are not
            // combined.
            exp = filterParser.parse(state.filter.getFieldName(), par.getRule());
        }
        else
        {
            // Without a binding, mustFilter is the gate: a rule of type NONE with no values never
            // reaches the parser.
            exp = mustFilter(state.filter) ? filterParser.parse(state.filter.getFieldName(), state.filter.getRule()) : null;
        }

        // A null expression from either branch gives a null filter, so the analyzer is only called
        // with a parsed expression.
        return exp != null ? new DataFilter(state.filter.getFieldName(), expressionAnalyzer.analyze(exp, context)) : null;
    }
    
    /**
     * Fixed filter from a field's own rule: parse is called only when mustFilter reports an active
     * rule, so a null filter, a null rule, or a NONE rule with no values gives null without
     * touching the parser.
     */
    public static IDataFilter buildFixedFilter(IExpressionAnalyzer expressionAnalyzer, IFilterParser filterParser, IFilter filter, IEvaluationContext context)
    {
        return mustFilter(filter) ? parse(expressionAnalyzer, filterParser, filter.getFieldName(), filter.getRule(), context) : null;
    }
    
    /**
     * Page filter variant: the parser receives the field name with a null rule, mustFilter is not
     * consulted, and a DataFilter is constructed from the analysed expression in every case.
     */
    public static IDataFilter buildFixedFilter(IExpressionAnalyzer expressionAnalyzer, IFilterParser filterParser, PageFilter filter, IEvaluationContext context)
    {
        IExp exp = filterParser.parse(filter.getFieldName(), null);
        return new DataFilter(filter.getFieldName(), expressionAnalyzer.analyze(exp, context));
    }
    
    /**
     * Filter on an aggregated measure. It is named with getMeasureColumnName, so it targets the
     * aggregated column (for SUM over Amount, "Sum of Amount"; for a calculated measure, its
     * label) rather than the raw field. mustFilter(SummarizationField) decides whether the
     * measure's rule is active; when it is not, null is returned.
     */
    public static IDataFilter buildMeasureFilter(IExpressionAnalyzer expressionAnalyzer, IFilterParser filterParser, SummarizationField measure, IEvaluationContext context)
    {
        return mustFilter(measure) ? parse(expressionAnalyzer, filterParser, getMeasureColumnName(measure), measure.getRule(), context) : null;
    }
    
    /**
     * Returns null when the field's sorting is NONE; otherwise a DataSorting on the field name
     * carrying the calculated flag, with descending set only for DESC, so every other non-NONE
     * value sorts ascending.
     */
    public static IDataSorting buildSorting(ISorting field)
    {
        return field.getSorting() != SortingType.NONE ? new DataSorting(field.getFieldName(), field.getIsCalculated(), field.getSorting() == SortingType.DESC) : null;
    }
    
    /**
     * Calculated measures sort by their label, the same name buildComputation gives their result
     * column, with the calculated flag true; plain measures sort by the aggregated name from
     * getMeasureColumnName, such as "Max of Price", with the flag false. NONE gives null.
     */
    public static IDataSorting buildSorting(SummarizationField measure)
    {
        return measure.getSortRule() != SortingType.NONE ? (measure.getIsCalculated() ? new DataSorting(measure.getFieldLabel(), true, measure.getSortRule() == SortingType.DESC) : new DataSorting(getMeasureColumnName(measure), false, measure.getSortRule() == SortingType.DESC)) : null;
    }
    
    /**
     * Carries the dimension name of the matched join binding into the predicate that searches the
     * request's pages bindings.
     */
    static class BuildGlobalFilterDimensionState
    {
        public String dimensionName;
    }
    
    /**
     * Shared by the selectors in the pages-definition overload of buildGlobalFilter: bnd is set
     * once, while itm and f are reassigned as each selected item and each of its fields is
     * inspected.
     */
    static class BuildGlobalFilterPagesState
    {
        public PagesJoinBinding bnd;
        public PagesSelectedItem itm;
        public PagesSelectedField f;
    }
    
    /**
     * Shared by the key and value selectors in the parameter overload of buildGlobalFilter; bnd
     * and par are set once, t and str are scratch slots each selector writes before reading.
     */
    static class BuildGlobalFilterParamState
    {
        public PagesJoinBinding bnd;
        public IDictionary__2<String, String> t;
        public String str;
        public PagesParameterBinding par;
    }
    
    /**
     * Finds the first join binding whose field name equals the field's and builds the global
     * filter for it; the break means later bindings with the same field name are ignored. When the
     * request supplies a pages parameter binding for that binding's dimension, values come from
     * the request through the parameter overload; otherwise they come from the selections stored
     * in the binding's pages definition. With no matching join binding the result is null.
     */
    public static IDataFilter buildGlobalFilter(IExpressionAnalyzer expressionAnalyzer, IFilterParser filterParser, IField field, PagesBindingDefinition bindings, DataRequestParameters parameters, IEvaluationContext context)
    {
        IDataFilter filter = null;
        DataRequirementsHelper.BuildGlobalFilterDimensionState state = new DataRequirementsHelper.BuildGlobalFilterDimensionState();
        {
            IEnumerator__1<PagesJoinBinding> en = bindings.getJoinBindings().getEnumerator();
            while (en.moveNext())
            {
                PagesJoinBinding bnd = en.getCurrent();

                if (StringHelper.areEqual(bnd.getFieldName(), field.getFieldName()))
                {
                    PagesParameterBinding par;
                    state.dimensionName = bnd.getDimensionName();
                    // A null parameters object or null pages bindings both fall back to the stored
                    // selections instead of failing.
                    par = parameters != null && parameters.getPagesBindings() != null ? EnumerableLinq.firstOrDefault(new TypeInfo(PagesParameterBinding.class), parameters.getPagesBindings(), new Func__2<PagesParameterBinding, Boolean>()
                    {
                        @Override
                        public Boolean invoke(PagesParameterBinding b)
                        {
                            return StringHelper.areEqual(b.getDimensionName(), state.dimensionName);
                        }
                    }) : null;
                    // The dimension match is by dimension name, while the join binding was matched
                    // by field name; the two lookups use different keys.
                    filter = par != null ? buildGlobalFilter(expressionAnalyzer, filterParser, bnd, field, par, context) : buildGlobalFilter(expressionAnalyzer, filterParser, bnd, field, context);
                    break;
                }
            }
        }

        return filter;
    }
    
    public static IDataFilter buildGlobalFilter(IExpressionAnalyzer expressionAnalyzer, IFilterParser filterParser, PagesItem globalFilter, PagesParameterBinding parameters, IEvaluationContext context)
    {
        return null;
    }
    
    /**
     * Builds a global filter from values carried in a request parameter binding. For a date
     * dimension the parameter's date rule type is used and an explicit from/to range is read from
     * the first tuple; for other bindings the field type picks the rule class, and every tuple
     * becomes one dictionary entry keyed by its raw string under the binding's pages field name,
     * with a parsed value. Any RuntimeException along the way, such as a NumberFormatException or
     * a date parse failure, is logged and the result is null.
     */
    public static IDataFilter buildGlobalFilter(IExpressionAnalyzer expressionAnalyzer, IFilterParser filterParser, PagesJoinBinding bnd, IField fld, PagesParameterBinding par, IEvaluationContext context)
    {
        DataRequirementsHelper.BuildGlobalFilterParamState state = new DataRequirementsHelper.BuildGlobalFilterParamState();
        state.bnd = bnd;
        state.par = par;
        IDataFilter filter;
        try
        {
            // The date-dimension check comes before the field type switch, so a date dimension
            // always uses the range form, whatever type the dashboard field has.
            if (state.bnd.getPagesDefinition().getIsDateDimension())
            {
                IDictionary__2<String, String> dictionary;
                FilterDateRule result = new Object()
                {
                    public FilterDateRule invoke()
                    {
                        // The rule type comes from the request parameter, not from the stored
                        // pages definition, so a request can switch the preset range.
                        FilterDateRule rule = new FilterDateRule();
                        rule.setRuleType(state.par.getPagerDateRule());
                        return rule;
                    }
                }.invoke();
                
                // Only the first tuple is read for the range; any further tuples are ignored, and
                // a null tuple list leaves the rule with just its rule type.
                dictionary = state.par.getTuples() != null ? EnumerableLinq.<IDictionary__2<String, String>>firstOrDefault(new TypeInfo(IDictionary__2.class, new TypeInfo[0]), state.par.getTuples()) : null;
                if (dictionary != null)
                {
                    // from and to are set independently; a tuple holding only one of them leaves
                    // the other bound unset on the rule.
                    if (dictionary.containsKey("from"))
                    {
                        // Only the first ten characters are parsed, the length of yyyy-MM-dd, so a
                        // 19-character value with a time part is cut to its date and the time is
                        // discarded.
                        result.setFrom(DateHelpers.parseDate(StringHelper.substring(dictionary.getItem("from"), 0, 10), "yyyy-MM-dd", CultureInfo.getInvariantCulture()));
                    }

                    if (dictionary.containsKey("to"))
                    {
                        result.setTo(DateHelpers.parseDate(StringHelper.substring(dictionary.getItem("to"), 0, 10), "yyyy-MM-dd", CultureInfo.getInvariantCulture()));
                    }
                }

                // The filter is named after the dashboard field, not the pages field, so the range
                // is applied to the item's own column.
                filter = parse(expressionAnalyzer, filterParser, fld.getFieldName(), result, context);
            }
            else
            {
                switch (fld.getFieldType())
                {
                    case DATE_TIME:
                        // Each branch below builds its rule through an anonymous object's invoke,
                        // which lets the rule be created and filled inside one expression passed
                        // straight to parse.
                        filter = parse(expressionAnalyzer, filterParser, fld.getFieldName(), new Object()
                        {
                            public FilterDateRule invoke()
                            {
                                FilterDateRule rule = new FilterDateRule();
                                rule.setValues(EnumerableLinq.toDictionary(new TypeInfo(IDictionary__2.class, new TypeInfo[0]), new TypeInfo(String.class), new TypeInfo(Calendar.class), state.par.getTuples(), new Func__2<IDictionary__2<String, String>, String>()
                                {
                                    @Override
                                    public String invoke(IDictionary__2<String, String> t)
                                    {
                                        // Each selector stores the tuple in state.t before reading
                                        // it, so the shared slot is current for the tuple being
                                        // converted, whichever order the dictionary builder calls
                                        // the two selectors in.
                                        state.t = t;
                                        return state.t.getItem(state.bnd.getPagesFieldName());
                                    }
                                }, new Func__2<IDictionary__2<String, String>, Calendar>()
                                {
                                    @Override
                                    public Calendar invoke(IDictionary__2<String, String> t)
                                    {
                                        state.t = t;
                                        state.str = state.t.getItem(state.bnd.getPagesFieldName());
                                        // The 16-character threshold chooses the pattern: a
                                        // 10-character value is parsed with yyyy-MM-dd, while a
                                        // 19-character value shaped like yyyy-MM-dd HH:mm:ss is
                                        // cut to 16 characters and parsed to the minute, dropping
                                        // the seconds.
                                        return state.str.length() < 16 ? DateHelpers.parseDate(StringHelper.substring(state.str, 0, 10), "yyyy-MM-dd", CultureInfo.getInvariantCulture()) : DateHelpers.parseDate(StringHelper.substring(state.str, 0, 16), "yyyy-MM-dd HH:mm", CultureInfo.getInvariantCulture());
                                    }
                                }));
                                return rule;
                            }
                        }.invoke(), context);
                        break;
                        
                    case DATE:
                        filter = parse(expressionAnalyzer, filterParser, fld.getFieldName(), new Object()
                        {
                            public FilterDateRule invoke()
                            {
                                FilterDateRule rule = new FilterDateRule();
                                rule.setValues(EnumerableLinq.toDictionary(new TypeInfo(IDictionary__2.class, new TypeInfo[0]), new TypeInfo(String.class), new TypeInfo(Calendar.class), state.par.getTuples(), new Func__2<IDictionary__2<String, String>, String>()
                                {
                                    @Override
                                    public String invoke(IDictionary__2<String, String> t)
                                    {
                                        state.t = t;
                                        return state.t.getItem(state.bnd.getPagesFieldName());
                                    }
                                }, new Func__2<IDictionary__2<String, String>, Calendar>()
                                {
                                    @Override
                                    public Calendar invoke(IDictionary__2<String, String> t)
                                    {
                                        state.t = t;
                                        // Date fields ignore any time part: whatever the value's
                                        // length, only its first ten characters are parsed with
                                        // yyyy-MM-dd.
                                        return DateHelpers.parseDate(StringHelper.substring(state.t.getItem(state.bnd.getPagesFieldName()), 0, 10), "yyyy-MM-dd", CultureInfo.getInvariantCulture());
                                    }
                                }));
                                return rule;
                            }
                        }.invoke(), context);
                        break;
                        
                    case TIME:
                        filter = parse(expressionAnalyzer, filterParser, fld.getFieldName(), new Object()
                        {
                            public FilterTimeRule invoke()
                            {
                                FilterTimeRule rule = new FilterTimeRule();
                                rule.setValues(EnumerableLinq.toDictionary(new TypeInfo(IDictionary__2.class, new TypeInfo[0]), new TypeInfo(String.class), new TypeInfo(Calendar.class), state.par.getTuples(), new Func__2<IDictionary__2<String, String>, String>()
                                {
                                    @Override
                                    public String invoke(IDictionary__2<String, String> t)
                                    {
                                        state.t = t;
                                        return state.t.getItem(state.bnd.getPagesFieldName());
                                    }
                                }, new Func__2<IDictionary__2<String, String>, Calendar>()
                                {
                                    @Override
                                    public Calendar invoke(IDictionary__2<String, String> t)
                                    {
                                        state.t = t;
                                        // The first eight characters are read as HH:mm:ss and
                                        // moved onto asTime's fixed base day, so a value such as
                                        // 08:30:00.000 keeps only 08:30:00 and compares as a time
                                        // of day.
                                        return asTime(DateHelpers.parseDate(StringHelper.substring(state.t.getItem(state.bnd.getPagesFieldName()), 0, 8), "HH:mm:ss", CultureInfo.getInvariantCulture()));
                                    }
                                }));
                                return rule;
                            }
                        }.invoke(), context);
                        break;
                        
                    case NUMBER:
                        filter = parse(expressionAnalyzer, filterParser, fld.getFieldName(), new Object()
                        {
                            public FilterNumberRule invoke()
                            {
                                FilterNumberRule rule = new FilterNumberRule();
                                rule.setValues(EnumerableLinq.toDictionary(new TypeInfo(IDictionary__2.class, new TypeInfo[0]), new TypeInfo(String.class), new TypeInfo(Double.class), state.par.getTuples(), new Func__2<IDictionary__2<String, String>, String>()
                                {
                                    @Override
                                    public String invoke(IDictionary__2<String, String> t)
                                    {
                                        state.t = t;
                                        return state.t.getItem(state.bnd.getPagesFieldName());
                                    }
                                }, new Func__2<IDictionary__2<String, String>, Double>()
                                {
                                    @Override
                                    public Double invoke(IDictionary__2<String, String> t)
                                    {
                                        state.t = t;
                                        // Double.parseDouble throws NumberFormatException on text
                                        // such as 1,5 or an empty string; the catch below turns
                                        // that into a null filter.
                                        return Double.parseDouble(state.t.getItem(state.bnd.getPagesFieldName()));
                                    }
                                }));
                                return rule;
                            }
                        }.invoke(), context);
                        break;
                        
                    // Every field type without its own case keeps the raw string as both key and
                    // value, with no parsing that could fail.
                    default:
                        filter = parse(expressionAnalyzer, filterParser, fld.getFieldName(), new Object()
                        {
                            public FilterStringRule invoke()
                            {
                                FilterStringRule rule = new FilterStringRule();
                                rule.setValues(EnumerableLinq.toDictionary(new TypeInfo(IDictionary__2.class, new TypeInfo[0]), new TypeInfo(String.class), new TypeInfo(String.class), state.par.getTuples(), new Func__2<IDictionary__2<String, String>, String>()
                                {
                                    @Override
                                    public String invoke(IDictionary__2<String, String> t)
                                    {
                                        state.t = t;
                                        return state.t.getItem(state.bnd.getPagesFieldName());
                                    }
                                }, new Func__2<IDictionary__2<String, String>, String>()
                                {
                                    @Override
                                    public String invoke(IDictionary__2<String, String> t)
                                    {
                                        state.t = t;
                                        return state.t.getItem(state.bnd.getPagesFieldName());
                                    }
                                }));
                                return rule;
                            }
                        }.invoke(), context);
                        break;
                        
                }
            }
        }
        catch (RuntimeException exc)
        {
            // Errors are logged and swallowed; callers see only null, the same result a
            // non-filtering rule produces.
            RPLogger.error(StringHelper.add("Error building filter: ", exc), exc);
            filter = null;
        }

        return filter;
    }
    
    /**
     * Keeps the hour, minute and second of h and places them on one fixed base day (year 1900,
     * month 1, day 1 as passed to DateHelpers.getDate), so two values with the same clock time
     * compare equal whatever date they originally carried. Only these three parts are passed on.
     */
    public static Calendar asTime(Calendar h)
    {
        return DateHelpers.getDate(1900, 1, 1, DateHelpers.getHour(h), DateHelpers.getMinute(h), DateHelpers.getSecond(h));
    }
    
    /**
     * Builds a global filter from the selections saved in the binding's pages definition, the path
     * taken when the request carries no parameter for the dimension. A null pages definition gives
     * null. A date dimension passes on only the stored date rule type, with no explicit values;
     * otherwise each selected item contributes its field whose name equals the binding's pages
     * field name, and the get*SelectedValues helper for the field's type turns those into the
     * rule's value dictionary. Exceptions are logged and the result stays null.
     */
    public static IDataFilter buildGlobalFilter(IExpressionAnalyzer expressionAnalyzer, IFilterParser filterParser, PagesJoinBinding bnd, IField fld, IEvaluationContext context)
    {
        IDataFilter filter = null;
        DataRequirementsHelper.BuildGlobalFilterPagesState state = new DataRequirementsHelper.BuildGlobalFilterPagesState();
        state.bnd = bnd;
        try
        {
            if (state.bnd.getPagesDefinition() != null)
            {
                if (state.bnd.getPagesDefinition().getIsDateDimension())
                {
                    FilterDateRule result = new Object()
                    {
                        public FilterDateRule invoke()
                        {
                            FilterDateRule rule = new FilterDateRule();
                            // Unlike the parameter overload, no from/to values are read; the
                            // stored rule type alone describes the range.
                            rule.setRuleType(state.bnd.getPagesDefinition().getPagerDateRule());
                            return rule;
                        }
                    }.invoke();
                    filter = parse(expressionAnalyzer, filterParser, fld.getFieldName(), result, context);
                }
                else
                {
                    switch (fld.getFieldType())
                    {
                        case DATE_TIME:
                            filter = parse(expressionAnalyzer, filterParser, fld.getFieldName(), new Object()
                            {
                                public FilterDateRule invoke()
                                {
                                    FilterDateRule rule = new FilterDateRule();
                                    // Each selected item is reduced to the one field that feeds
                                    // this binding; the helper then keys the dictionary by that
                                    // field's stored value.
                                    rule.setValues(getDateTimeSelectedValues(EnumerableLinq.select(new TypeInfo(PagesSelectedItem.class), new TypeInfo(PagesSelectedField.class), state.bnd.getPagesDefinition().getSelectedItems(), new Func__2<PagesSelectedItem, PagesSelectedField>()
                                    {
                                        @Override
                                        public PagesSelectedField invoke(PagesSelectedItem itm)
                                        {
                                            state.itm = itm;
                                            // firstOrDefault yields null for a selected item that
                                            // has no field with the binding's pages field name.
                                            return EnumerableLinq.firstOrDefault(new TypeInfo(PagesSelectedField.class), state.itm.getFields(), new Func__2<PagesSelectedField, Boolean>()
                                            {
                                                @Override
                                                public Boolean invoke(PagesSelectedField f)
                                                {
                                                    state.f = f;
                                                    return StringHelper.areEqual(state.f.getField().getFieldName(), state.bnd.getPagesFieldName());
                                                }
                                            });
                                        }
                                    })));
                                    return rule;
                                }
                            }.invoke(), context);
                            break;

                        case DATE:
                            filter = parse(expressionAnalyzer, filterParser, fld.getFieldName(), new Object()
                            {
                                public FilterDateRule invoke()
                                {
                                    FilterDateRule rule = new FilterDateRule();
                                    rule.setValues(getDateSelectedValues(EnumerableLinq.select(new TypeInfo(PagesSelectedItem.class), new TypeInfo(PagesSelectedField.class), state.bnd.getPagesDefinition().getSelectedItems(), new Func__2<PagesSelectedItem, PagesSelectedField>()
                                    {
                                        @Override
                                        public PagesSelectedField invoke(PagesSelectedItem itm)
                                        {
                                            state.itm = itm;
                                            return EnumerableLinq.firstOrDefault(new TypeInfo(PagesSelectedField.class), state.itm.getFields(), new Func__2<PagesSelectedField, Boolean>()
                                            {
                                                @Override
                                                public Boolean invoke(PagesSelectedField f)
                                                {
                                                    state.f = f;
                                                    return StringHelper.areEqual(state.f.getField().getFieldName(), state.bnd.getPagesFieldName());
                                                }
                                            });
                                        }
                                    })));
                                    return rule;
                                }
                            }.invoke(), context);
                            break;

                        case TIME:
                            filter = parse(expressionAnalyzer, filterParser, fld.getFieldName(), new Object()
                            {
                                public FilterTimeRule invoke()
                                {
                                    FilterTimeRule rule = new FilterTimeRule();
                                    rule.setValues(getTimeSelectedValues(EnumerableLinq.select(new TypeInfo(PagesSelectedItem.class), new TypeInfo(PagesSelectedField.class), state.bnd.getPagesDefinition().getSelectedItems(), new Func__2<PagesSelectedItem, PagesSelectedField>()
                                    {
                                        @Override
                                        public PagesSelectedField invoke(PagesSelectedItem itm)
                                        {
                                            state.itm = itm;
                                            return EnumerableLinq.firstOrDefault(new TypeInfo(PagesSelectedField.class), state.itm.getFields(), new Func__2<PagesSelectedField, Boolean>()
                                            {
                                                @Override
                                                public Boolean invoke(PagesSelectedField f)
                                                {
                                                    state.f = f;
                                                    return StringHelper.areEqual(state.f.getField().getFieldName(), state.bnd.getPagesFieldName());
                                                }
                                            });
                                        }
                                    })));
                                    return rule;
                                }
                            }.invoke(), context);
                            break;

                        case NUMBER:
                            filter = parse(expressionAnalyzer, filterParser, fld.getFieldName(), new Object()
                            {
                                public FilterNumberRule invoke()
                                {
                                    FilterNumberRule rule = new FilterNumberRule();
                                    rule.setValues(getNumericSelectedValues(EnumerableLinq.select(new TypeInfo(PagesSelectedItem.class), new TypeInfo(PagesSelectedField.class), state.bnd.getPagesDefinition().getSelectedItems(), new Func__2<PagesSelectedItem, PagesSelectedField>()
                                    {
                                        @Override
                                        public PagesSelectedField invoke(PagesSelectedItem itm)
                                        {
                                            state.itm = itm;
                                            return EnumerableLinq.firstOrDefault(new TypeInfo(PagesSelectedField.class), state.itm.getFields(), new Func__2<PagesSelectedField, Boolean>()
                                            {
                                                @Override
                                                public Boolean invoke(PagesSelectedField f)
                                                {
                                                    state.f = f;
                                                    return StringHelper.areEqual(state.f.getField().getFieldName(), state.bnd.getPagesFieldName());
                                                }
                                            });
                                        }
                                    })));
                                    return rule;
                                }
                            }.invoke(), context);
                            break;

                        default:
                            filter = parse(expressionAnalyzer, filterParser, fld.getFieldName(), new Object()
                            {
                                public FilterStringRule invoke()
                                {
                                    FilterStringRule rule = new FilterStringRule();
                                    rule.setValues(getStringSelectedValues(EnumerableLinq.select(new TypeInfo(PagesSelectedItem.class), new TypeInfo(PagesSelectedField.class), state.bnd.getPagesDefinition().getSelectedItems(), new Func__2<PagesSelectedItem, PagesSelectedField>()
                                    {
                                        @Override
                                        public PagesSelectedField invoke(PagesSelectedItem itm)
                                        {
                                            state.itm = itm;
                                            return EnumerableLinq.firstOrDefault(new TypeInfo(PagesSelectedField.class), state.itm.getFields(), new Func__2<PagesSelectedField, Boolean>()
                                            {
                                                @Override
                                                public Boolean invoke(PagesSelectedField f)
                                                {
                                                    state.f = f;
                                                    return StringHelper.areEqual(state.f.getField().getFieldName(), state.bnd.getPagesFieldName());
                                                }
                                            });
                                        }
                                    })));
                                    return rule;
                                }
                            }.invoke(), context);
                            break;

                    }
                }
            }
        }
        catch (RuntimeException exc)
        {
            // filter keeps its null starting value, since the assignment inside the try only
            // happens after parse returns.
            RPLogger.error(StringHelper.add("Error building filter: ", exc), exc);
        }

        return filter;
    }
    
    /**
     * Maps selected fields to a dictionary keyed by each field's raw value string, with the value
     * parsed either as a plain date or as a date with hours and minutes depending on its length.
     * The key is therefore the exact string the pager stored, while the rule receives the parsed
     * Calendar.
     */
    public static IDictionary__2<String, Calendar> getDateTimeSelectedValues(IEnumerable__1<PagesSelectedField> selectedItems)
    {
        return EnumerableLinq.toDictionary(new TypeInfo(PagesSelectedField.class), new TypeInfo(String.class), new TypeInfo(Calendar.class), selectedItems, new Func__2<PagesSelectedField, String>()
        {
            @Override
            public String invoke(PagesSelectedField f)
            {
                return f.getValue();
            }
        }, new Func__2<PagesSelectedField, Calendar>()
        {
            @Override
            public Calendar invoke(PagesSelectedField f)
            {
                // Values shorter than 16 characters carry only a date, longer ones also hours and minutes
                return DateHelpers.parseDate(f.getValue().length() < 16 ? StringHelper.substring(f.getValue(), 0, 10) : StringHelper.substring(f.getValue(), 0, 16), f.getValue().length() < 16 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm", CultureInfo.getInvariantCulture());
            }
        });
    }
    
    /**
     * Same keying as the date-time helper, but every value is parsed as a plain date from its
     * first ten characters, so for a 19-character stored value only the yyyy-MM-dd prefix counts.
     */
    public static IDictionary__2<String, Calendar> getDateSelectedValues(IEnumerable__1<PagesSelectedField> selectedItems)
    {
        return EnumerableLinq.toDictionary(new TypeInfo(PagesSelectedField.class), new TypeInfo(String.class), new TypeInfo(Calendar.class), selectedItems, new Func__2<PagesSelectedField, String>()
        {
            @Override
            public String invoke(PagesSelectedField f)
            {
                return f.getValue();
            }
        }, new Func__2<PagesSelectedField, Calendar>()
        {
            @Override
            public Calendar invoke(PagesSelectedField f)
            {
                return DateHelpers.parseDate(StringHelper.substring(f.getValue(), 0, 10), "yyyy-MM-dd", CultureInfo.getInvariantCulture());
            }
        });
    }
    
    /**
     * Parses the first eight characters as HH:mm:ss and passes the result through asTime, so only
     * the time of day survives into the rule.
     */
    public static IDictionary__2<String, Calendar> getTimeSelectedValues(IEnumerable__1<PagesSelectedField> selectedItems)
    {
        return EnumerableLinq.toDictionary(new TypeInfo(PagesSelectedField.class), new TypeInfo(String.class), new TypeInfo(Calendar.class), selectedItems, new Func__2<PagesSelectedField, String>()
        {
            @Override
            public String invoke(PagesSelectedField f)
            {
                return f.getValue();
            }
        }, new Func__2<PagesSelectedField, Calendar>()
        {
            @Override
            public Calendar invoke(PagesSelectedField f)
            {
                return asTime(DateHelpers.parseDate(StringHelper.substring(f.getValue(), 0, 8), "HH:mm:ss", CultureInfo.getInvariantCulture()));
            }
        });
    }
    
    /**
     * Values are parsed with Double.parseDouble, which takes a dot as the decimal separator: 12.5
     * becomes 12.5, while a grouped value such as 1,200 throws NumberFormatException.
     */
    public static IDictionary__2<String, Double> getNumericSelectedValues(IEnumerable__1<PagesSelectedField> selectedItems)
    {
        return EnumerableLinq.toDictionary(new TypeInfo(PagesSelectedField.class), new TypeInfo(String.class), new TypeInfo(Double.class), selectedItems, new Func__2<PagesSelectedField, String>()
        {
            @Override
            public String invoke(PagesSelectedField f)
            {
                return f.getValue();
            }
        }, new Func__2<PagesSelectedField, Double>()
        {
            @Override
            public Double invoke(PagesSelectedField f)
            {
                return Double.parseDouble(f.getValue());
            }
        });
    }
    
    /**
     * Uses each selected value unchanged as both key and value.
     */
    public static IDictionary__2<String, String> getStringSelectedValues(IEnumerable__1<PagesSelectedField> selectedItems)
    {
        return EnumerableLinq.toDictionary(new TypeInfo(PagesSelectedField.class), new TypeInfo(String.class), new TypeInfo(String.class), selectedItems, new Func__2<PagesSelectedField, String>()
        {
            @Override
            public String invoke(PagesSelectedField f)
            {
                return f.getValue();
            }
        }, new Func__2<PagesSelectedField, String>()
        {
            @Override
            public String invoke(PagesSelectedField f)
            {
                return f.getValue();
            }
        });
    }
    
    /**
     * bindingDefinitions is set once; binding is reassigned per join binding so the parameter
     * predicate compares against the current binding's dimension.
     */
    static class BindState
    {
        public PagesBindingDefinition bindingDefinitions;
        public PagesJoinBinding binding;
    }
    
    /**
     * Writes page selections into a data source item before it is queried. For each join binding
     * flagged as a parameter, a value is taken from bindingParameters when one matches the
     * binding's dimension, otherwise from the binding's stored pages definition, and a non-null
     * value replaces the data source parameter named by the binding's field name. If URL binding
     * is on and a URL pages definition exists, the URL expression has its placeholders filled from
     * the matching request parameter's tuples and is set on the item. The same dsi is returned; a
     * null dsi or null bindingDefinitions leaves it untouched.
     */
    public static DataSourceItem bind(DataSourceItem dsi, PagesBindingDefinition bindingDefinitions, IList__1<PagesParameterBinding> bindingParameters, IDateTimeService dateTimeService)
    {
        PagesParameterBinding urlParameter = null;
        DataRequirementsHelper.BindState state = new DataRequirementsHelper.BindState();
        state.bindingDefinitions = bindingDefinitions;

        if (dsi != null && state.bindingDefinitions != null)
        {
            {IEnumerator__1<PagesJoinBinding> en = EnumerableLinq.toList(new TypeInfo(PagesJoinBinding.class), EnumerableLinq.where(new TypeInfo(PagesJoinBinding.class), state.bindingDefinitions.getJoinBindings(), new Func__2<PagesJoinBinding, Boolean>()
            {
                @Override
                public Boolean invoke(PagesJoinBinding b)
                {
                    return b.getIsParameter();
                }
            })).getEnumerator();
            while (en.moveNext())
            {
                String parameterValue;

                state.binding = en.getCurrent();
                // A null bindingParameters list skips the search and falls through to the stored
                // selection.
                PagesParameterBinding parameter = bindingParameters == null ? null : EnumerableLinq.firstOrDefault(new TypeInfo(PagesParameterBinding.class), bindingParameters, new Func__2<PagesParameterBinding, Boolean>()
                {
                    @Override
                    public Boolean invoke(PagesParameterBinding parameterBinding)
                    {
                        return StringHelper.areEqual(parameterBinding.getDimensionName(), state.binding.getPagesDefinition().getDimensionName());
                    }
                });
                // A request parameter wins over the stored selection; the date-dimension flag and
                // the pages field name are read from the binding, so both sources resolve the same
                // parameter.
                parameterValue = parameter != null ? getParameterValue(parameter, state.binding.getPagesDefinition().getIsDateDimension(), state.binding.getPagesFieldName(), dateTimeService) : getParameterValue(state.binding.getPagesDefinition(), state.binding.getPagesFieldName(), dateTimeService);
                // A null value means no selection was found, and the data source parameter keeps
                // whatever it held before; it is not cleared here.
                if (StringHelper.areNotEqual(parameterValue, null))
                {
                    dsi.updateParameter(state.binding.getFieldName(), parameterValue);
                }
            }}

            // URL substitution uses only request parameters; without a matching one the URL is
            // left as it was, even when the pages definition exists.
            if (state.bindingDefinitions.getUseUrlBinding() && state.bindingDefinitions.getUrlPagesDefinition() != null)
            {
                if (bindingParameters != null)
                {
                    urlParameter = EnumerableLinq.firstOrDefault(new TypeInfo(PagesParameterBinding.class), bindingParameters, new Func__2<PagesParameterBinding, Boolean>()
                    {
                        @Override
                        public Boolean invoke(PagesParameterBinding b)
                        {
                            return StringHelper.areEqual(b.getDimensionName(), state.bindingDefinitions.getUrlPagesDefinition().getDimensionName());
                        }
                    });
                }

                if (urlParameter != null)
                {
                    // Starting from the URL expression, each tuple, and within it each key/value
                    // pair, replaces every occurrence of [key] with its value: /orders/[id] with a
                    // tuple {id: 42} becomes /orders/42. Placeholders with no matching key stay in
                    // the text, and once a placeholder is filled a later tuple cannot change it.
                    dsi.updateUrl(EnumerableLinq.aggregate(new TypeInfo(IDictionary__2.class, new TypeInfo[0]), new TypeInfo(String.class), urlParameter.getTuples(), state.bindingDefinitions.getUrlExpression(), new Func__3<String, IDictionary__2<String, String>, String>()
                    {
                        @Override
                        public String invoke(String current1, IDictionary__2<String, String> tuple)
                        {
                            return EnumerableLinq.aggregate(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), new TypeInfo(String.class), tuple, current1, new Func__3<String, KeyValuePair__2<String, String>, String>()
                            {
                                @Override
                                public String invoke(String current, KeyValuePair__2<String, String> item)
                                {
                                    // String.replace matches the bracketed key literally, not as a
                                    // regular expression, so keys containing characters such as .
                                    // or * match themselves; a null value makes String.replace
                                    // throw a NullPointerException.
                                    return current.replace(StringHelper.format("[{0}]", item.getKey()), item.getValue());
                                }
                            });
                        }
                    }));
                }
            }
        }

        return dsi;
    }
    
    /**
     * Carries parameterName into the predicate that scans a pages item's selected fields.
     */
    static class GetGlobalFilterValueState
    {
        public String parameterName;
    }
    
    /**
     * Resolves one parameter from a pages item's stored state. A date dimension whose rule is not
     * CUSTOM_RANGE computes the value from the rule type and today's date; otherwise the selected
     * items are scanned in order and the value of the first field whose field name equals
     * parameterName is returned. With no such field the result is null, which bind treats as leave
     * the parameter unchanged.
     */
    public static String getParameterValue(PagesItem globalFilter, String parameterName, IDateTimeService dateTimeService)
    {
        DataRequirementsHelper.GetGlobalFilterValueState state = new DataRequirementsHelper.GetGlobalFilterValueState();
        state.parameterName = parameterName;
        if (globalFilter.getIsDateDimension() && globalFilter.getPagerDateRule() != DateRuleType.CUSTOM_RANGE)
        {
            // Preset date rules ignore the stored selections entirely; only CUSTOM_RANGE reads the
            // selected values.
            return getParameterValue(globalFilter.getPagerDateRule(), state.parameterName, dateTimeService);
        }
        else
        {
            {IEnumerator__1<PagesSelectedItem> en = globalFilter.getSelectedItems().getEnumerator();
            while (en.moveNext())
            {
                PagesSelectedField item;
                PagesSelectedItem selectedItem = en.getCurrent();
                {
                    item = EnumerableLinq.firstOrDefault(new TypeInfo(PagesSelectedField.class), selectedItem.getFields(), new Func__2<PagesSelectedField, Boolean>()
                    {
                        @Override
                        public Boolean invoke(PagesSelectedField f)
                        {
                            // Fields with no field object are skipped instead of being
                            // dereferenced.
                            return f.getField() != null && StringHelper.areEqual(f.getField().getFieldName(), state.parameterName);
                        }
                    });
                    if (item != null)
                    {

                        // The first match wins; later selected items are not examined once a value
                        // is found.
                        return item.getValue();
                    }
                }
            }}

            return null;
        }
    }
    
    /**
     * Carries parameterName into the predicate that searches the binding's tuples for that key.
     */
    static class GetBindingValueState
    {
        public String parameterName;
    }
    
    /**
     * Request-side counterpart of the pages-item overload: for a date dimension with a preset rule
     * the value is computed from that rule; otherwise the first tuple that has parameterName as a
     * key supplies the value, and if none has it the result is null.
     */
    public static String getParameterValue(PagesParameterBinding bindingParameter, boolean isDatedimension, String parameterName, IDateTimeService dateTimeService)
    {
        IDictionary__2<String, String> tuple;
        DataRequirementsHelper.GetBindingValueState state = new DataRequirementsHelper.GetBindingValueState();
        state.parameterName = parameterName;
        if (isDatedimension && bindingParameter.getPagerDateRule() != DateRuleType.CUSTOM_RANGE)
        {
            return getParameterValue(bindingParameter.getPagerDateRule(), state.parameterName, dateTimeService);
        }
        else
        {
            // The search is by key presence, so a tuple that contains the key with a null value
            // still wins and its null is returned.
            tuple = EnumerableLinq.<IDictionary__2<String, String>>firstOrDefault(new TypeInfo(IDictionary__2.class, new TypeInfo[0]), bindingParameter.getTuples(), new Func__2<IDictionary__2<String, String>, Boolean>()
            {
                @Override
                public Boolean invoke(IDictionary__2<String, String> t)
                {
                    return t.containsKey(state.parameterName);
                }
            });
            return tuple != null ? tuple.getItem(state.parameterName) : null;
        }
    }
    
    /**
     * Turns a preset date rule into the from or to bound string, formatted as
     * yyyy-MM-dd'T'HH:mm:ssZ from dateTimeService.getToday(). The LAST_ ranges count back whole
     * days: 365 for last year, 30 for last month, 7 for last week, so LAST_WEEK gives today minus
     * 7 days for from and today for to. Any parameter name other than from or to, and any rule
     * type without a case here, yields null.
     */
    public static String getParameterValue(DateRuleType dateRuleType, String parameterName, IDateTimeService dateTimeService)
    {
        String value = null;
        switch (dateRuleType)
        {
            case LAST_YEAR:
                if (StringHelper.areEqual(parameterName, "from"))
                {
                    // The bound is built from the date service rather than the system clock, so
                    // tests and callers can set what today means.
                    value = DateHelpers.dateToString(DateHelpers.addDays(dateTimeService.getToday(), -365), "yyyy-MM-dd'T'HH:mm:ssZ");
                }
                else if (StringHelper.areEqual(parameterName, "to"))
                {
                    value = DateHelpers.dateToString(dateTimeService.getToday(), "yyyy-MM-dd'T'HH:mm:ssZ");
                }

                break;

            case LAST_MONTH:
                if (StringHelper.areEqual(parameterName, "from"))
                {
                    value = DateHelpers.dateToString(DateHelpers.addDays(dateTimeService.getToday(), -30), "yyyy-MM-dd'T'HH:mm:ssZ");
                }
                else if (StringHelper.areEqual(parameterName, "to"))
                {
                    value = DateHelpers.dateToString(dateTimeService.getToday(), "yyyy-MM-dd'T'HH:mm:ssZ");
                }

                break;

            case LAST_WEEK:
                if (StringHelper.areEqual(parameterName, "from"))
                {
                    value = DateHelpers.dateToString(DateHelpers.addDays(dateTimeService.getToday(), -7), "yyyy-MM-dd'T'HH:mm:ssZ");
                }
                else if (StringHelper.areEqual(parameterName, "to"))
                {
                    value = DateHelpers.dateToString(dateTimeService.getToday(), "yyyy-MM-dd'T'HH:mm:ssZ");
                }

                break;

            // Both bounds are yesterday, so from and to name the same day; TODAY below does the
            // same with today.
            case YESTERDAY:
                if (StringHelper.areEqual(parameterName, "from"))
                {
                    value = DateHelpers.dateToString(DateHelpers.addDays(dateTimeService.getToday(), -1), "yyyy-MM-dd'T'HH:mm:ssZ");
                }
                else if (StringHelper.areEqual(parameterName, "to"))
                {
                    value = DateHelpers.dateToString(DateHelpers.addDays(dateTimeService.getToday(), -1), "yyyy-MM-dd'T'HH:mm:ssZ");
                }

                break;

            case TODAY:
                if (StringHelper.areEqual(parameterName, "from"))
                {
                    value = DateHelpers.dateToString(dateTimeService.getToday(), "yyyy-MM-dd'T'HH:mm:ssZ");
                }
                else if (StringHelper.areEqual(parameterName, "to"))
                {
                    value = DateHelpers.dateToString(dateTimeService.getToday(), "yyyy-MM-dd'T'HH:mm:ssZ");
                }

                break;

            case YEAR_TO_DATE:
                if (StringHelper.areEqual(parameterName, "from"))
                {
                    // from is the first day of today's year, month 1 and day 1.
                    value = DateHelpers.dateToString(DateHelpers.getDate(DateHelpers.getYear(dateTimeService.getToday()), 1, 1), "yyyy-MM-dd'T'HH:mm:ssZ");
                }
                else if (StringHelper.areEqual(parameterName, "to"))
                {
                    value = DateHelpers.dateToString(dateTimeService.getToday(), "yyyy-MM-dd'T'HH:mm:ssZ");
                }

                break;

            case QUARTER_TO_DATE:
                if (StringHelper.areEqual(parameterName, "from"))
                {
                    // The quarter's first month comes from integer arithmetic on the current
                    // month: (month - 1) / 3 * 3 + 1, so month 8 gives 7 / 3 = 2, then 2 * 3 + 1 =
                    // 7, and month 3 gives 2 / 3 = 0, then 1. This relies on getMonth returning 1
                    // for January, the same base that MONTH_TO_DATE passes back to getDate.
                    value = DateHelpers.dateToString(DateHelpers.getDate(DateHelpers.getYear(dateTimeService.getToday()), (DateHelpers.getMonth(dateTimeService.getToday()) - 1) / 3 * 3 + 1, 1), "yyyy-MM-dd'T'HH:mm:ssZ");
                }
                else if (StringHelper.areEqual(parameterName, "to"))
                {
                    value = DateHelpers.dateToString(dateTimeService.getToday(), "yyyy-MM-dd'T'HH:mm:ssZ");
                }

                break;

            case MONTH_TO_DATE:
                if (StringHelper.areEqual(parameterName, "from"))
                {
                    // from keeps today's year and month and sets the day to 1.
                    value = DateHelpers.dateToString(DateHelpers.getDate(DateHelpers.getYear(dateTimeService.getToday()), DateHelpers.getMonth(dateTimeService.getToday()), 1), "yyyy-MM-dd'T'HH:mm:ssZ");
                }
                else if (StringHelper.areEqual(parameterName, "to"))
                {
                    value = DateHelpers.dateToString(dateTimeService.getToday(), "yyyy-MM-dd'T'HH:mm:ssZ");
                }

                break;

        }

        return value;
    }
    
    /**
     * result is the schema being built; field and c are reassigned per item field and per schema
     * column so the predicates read the current one.
     */
    static class GetFullSchemaState
    {
        public List__1<IDataColumn> result;
        public Field field;
        public IDataColumn c;
    }
    
    /**
     * Builds the schema an item works with: first a column for each of the item's fields, in the
     * item's order, then each remaining column of schema whose column name is not yet present.
     * Item fields are matched to schema columns by field name; a found column takes the field's
     * label when that label is non-empty, a missing calculated field gets a new ColumnMetadata of
     * type ANY carrying its expression, and a missing plain field is only logged. A null item
     * returns schema unchanged.
     */
    public static IList__1<IDataColumn> getFullSchema(TabularDashboardItem item, IList__1<IDataColumn> schema)
    {
        DataRequirementsHelper.GetFullSchemaState state = new DataRequirementsHelper.GetFullSchemaState();
        if (item != null)
        {
            // A fresh list is used so the result order can differ from schema without reordering
            // the caller's list.
            state.result = new List__1<IDataColumn>(new TypeInfo(IDataColumn.class));
            {IEnumerator__1<Field> en = item.getFields().getEnumerator();
            while (en.moveNext())
            {
                IDataColumn column;
                state.field = en.getCurrent();
                {
                    column = EnumerableLinq.firstOrDefault(new TypeInfo(IDataColumn.class), schema, new Func__2<IDataColumn, Boolean>()
                    {
                        @Override
                        public Boolean invoke(IDataColumn c)
                        {
                            return StringHelper.areEqual(c.getFieldName(), state.field.getFieldName());
                        }
                    });
                    if (column != null)
                    {
                        if (!StringHelper.isNullOrEmpty(state.field.getFieldLabel()))
                        {
                            // The label is written onto the schema's own column object, so anyone
                            // holding the original schema list sees the new label too.
                            column.setColumnLabel(state.field.getFieldLabel());
                        }

                        state.result.add(column);
                        // A type mismatch is only reported; the column keeps the type the schema
                        // gives it.
                        if (column.getColumnType() != state.field.getFieldType())
                        {
                            RPLogger.warning(StringHelper.format("Invalid field type for field: {0}. Expected: {1} Actual: {2}", state.field.getFieldName(), state.field.getFieldType(), column.getColumnType()));
                        }

                        // A calculated field whose name already exists in the schema keeps the
                        // schema column, and its expression is not attached; the warning records
                        // the name clash.
                        if (state.field.getIsCalculated())
                        {
                            RPLogger.warning(StringHelper.format("Invalid calculated field name: {0}", state.field.getFieldName()));
                        }
                    }
                    else if (state.field.getIsCalculated())
                    {
                        state.result.add(new Object()
                        {
                            public ColumnMetadata invoke()
                            {
                                // DataType.ANY is a placeholder that overrideColumnType later
                                // replaces with the computed type.
                                ColumnMetadata metadata = new ColumnMetadata(state.field.getFieldName(), DataType.ANY);
                                metadata.setIsCalculated(true);
                                metadata.setExpression(state.field.getExpression());
                                return metadata;
                            }
                        }.invoke());
                    }
                    else
                    {
                        // A plain field absent from the schema produces no column at all, so the
                        // result can be shorter than the item's field list.
                        RPLogger.warning(StringHelper.format("Missing field: {0}", state.field.getFieldName()));
                    }
                }

            }}

            {IEnumerator__1<IDataColumn> en1 = EnumerableLinq.where(new TypeInfo(IDataColumn.class), schema, new Func__2<IDataColumn, Boolean>()
            {
                @Override
                public Boolean invoke(IDataColumn c)
                {
                    // The second pass compares column names, while the first matched by field
                    // name, so a schema column is appended here unless a result column already
                    // carries its column name.
                    state.c = c;
                    return EnumerableLinq.all(new TypeInfo(IDataColumn.class), state.result, new Func__2<IDataColumn, Boolean>()
                    {
                        @Override
                        public Boolean invoke(IDataColumn r)
                        {
                            return StringHelper.areNotEqual(r.getColumnName(), state.c.getColumnName());
                        }
                    });
                }
            }).getEnumerator();
            while (en1.moveNext())
            {
                IDataColumn column1 = en1.getCurrent();

                state.result.add(column1);
            }}

            // The returned list is a new list, not the schema argument; its items are the schema's
            // objects plus any new calculated columns.
            schema = state.result;
        }

        return schema;
    }
    
    /**
     * Returns a function that maps a dimension value to its bucket for date grouping, chosen by
     * level: year, month, day, hour or minute, through DateAggregationHelper. Only DATE_TIME, DATE
     * and TIME fields get one; any other field type, or a level without a case, leaves the result
     * null. The function returns null for values that are not Calendar, null included.
     */
    public static Func__2<Object, Object> buildAggregator(SummarizationField dimension, DateAggregationType dateAggregationType)
    {
        Func__2<Object, Object> func = null;
        switch (dimension.getField().getFieldType())
        {
            // All three temporal types share the same bucket functions; unlike buildFormatter, a
            // TIME field here also accepts YEAR, MONTH or DAY.
            case DATE_TIME:
            case DATE:
            case TIME:
                switch (dateAggregationType)
                {
                    case YEAR:
                        func = new Func__2<Object, Object>()
                        {
                            @Override
                            public Object invoke(Object d)
                            {
                                return d instanceof Calendar ? DateAggregationHelper.aggregateByYear((Calendar)d) : null;
                            }
                        };
                        break;

                    case MONTH:
                        func = new Func__2<Object, Object>()
                        {
                            @Override
                            public Object invoke(Object d)
                            {
                                return d instanceof Calendar ? DateAggregationHelper.aggregateByMonth((Calendar)d) : null;
                            }
                        };
                        break;

                    case DAY:
                        func = new Func__2<Object, Object>()
                        {
                            @Override
                            public Object invoke(Object d)
                            {
                                return d instanceof Calendar ? DateAggregationHelper.aggregateByDay((Calendar)d) : null;
                            }
                        };
                        break;

                    case HOUR:
                        func = new Func__2<Object, Object>()
                        {
                            @Override
                            public Object invoke(Object d)
                            {
                                return d instanceof Calendar ? DateAggregationHelper.aggregateByHour((Calendar)d) : null;
                            }
                        };
                        break;

                    case MINUTE:
                        func = new Func__2<Object, Object>()
                        {
                            @Override
                            public Object invoke(Object d)
                            {
                                return d instanceof Calendar ? DateAggregationHelper.aggregateByMinute((Calendar)d) : null;
                            }
                        };
                        break;

                }

                break;

        }

        return func;
    }
    
    /**
     * Returns a function that renders an aggregated dimension value as text. Supported levels
     * depend on the field type: DATE_TIME accepts year through minute, DATE only year, month and
     * day, and TIME only hour and minute with its own time strings. Unsupported combinations and
     * non-temporal fields give a null function; the function returns an empty string for values
     * that are not Calendar.
     */
    public static Func__2<Object, String> buildFormatter(SummarizationField dimension, DateAggregationType dateAggregationType)
    {
        Func__2<Object, String> func = null;
        switch (dimension.getField().getFieldType())
        {
            case DATE_TIME:
                switch (dateAggregationType)
                {
                    case YEAR:
                        func = new Func__2<Object, String>()
                        {
                            @Override
                            public String invoke(Object d)
                            {
                                return d instanceof Calendar ? DateAggregationHelper.getYearDateString((Calendar)d) : "";
                            }
                        };
                        break;

                    case MONTH:
                        func = new Func__2<Object, String>()
                        {
                            @Override
                            public String invoke(Object d)
                            {
                                return d instanceof Calendar ? DateAggregationHelper.getMonthDateString((Calendar)d) : "";
                            }
                        };
                        break;

                    case DAY:
                        func = new Func__2<Object, String>()
                        {
                            @Override
                            public String invoke(Object d)
                            {
                                return d instanceof Calendar ? DateAggregationHelper.getDateString((Calendar)d) : "";
                            }
                        };
                        break;

                    case HOUR:
                        func = new Func__2<Object, String>()
                        {
                            @Override
                            public String invoke(Object d)
                            {
                                return d instanceof Calendar ? DateAggregationHelper.getHourDateString((Calendar)d) : "";
                            }
                        };
                        break;

                    case MINUTE:
                        func = new Func__2<Object, String>()
                        {
                            @Override
                            public String invoke(Object d)
                            {
                                return d instanceof Calendar ? DateAggregationHelper.getMinuteDateString((Calendar)d) : "";
                            }
                        };
                        break;

                }

                break;

            case DATE:
                switch (dateAggregationType)
                {
                    case YEAR:
                        func = new Func__2<Object, String>()
                        {
                            @Override
                            public String invoke(Object d)
                            {
                                return d instanceof Calendar ? DateAggregationHelper.getYearDateString((Calendar)d) : "";
                            }
                        };
                        break;

                    case MONTH:
                        func = new Func__2<Object, String>()
                        {
                            @Override
                            public String invoke(Object d)
                            {
                                return d instanceof Calendar ? DateAggregationHelper.getMonthDateString((Calendar)d) : "";
                            }
                        };
                        break;

                    case DAY:
                        func = new Func__2<Object, String>()
                        {
                            @Override
                            public String invoke(Object d)
                            {
                                return d instanceof Calendar ? DateAggregationHelper.getDateString((Calendar)d) : "";
                            }
                        };
                        break;

                }

                break;

            // TIME uses time-only strings, so no date part is printed for hour or minute groups.
            case TIME:
                switch (dateAggregationType)
                {
                    case HOUR:
                        func = new Func__2<Object, String>()
                        {
                            @Override
                            public String invoke(Object d)
                            {
                                return d instanceof Calendar ? DateAggregationHelper.getHourTimeString((Calendar)d) : "";
                            }
                        };
                        break;

                    case MINUTE:
                        func = new Func__2<Object, String>()
                        {
                            @Override
                            public String invoke(Object d)
                            {
                                return d instanceof Calendar ? DateAggregationHelper.getMinuteTimeString((Calendar)d) : "";
                            }
                        };
                        break;

                }

                break;

        }

        return func;
    }
    
    /**
     * Keeps only the pivot's measures that are not flagged hidden.
     */
    public static IEnumerable__1<IMeasureElement> getVisibleMeasures(IPivotTransformation spec)
    {
        return EnumerableLinq.where(new TypeInfo(IMeasureElement.class), spec.getMeasures(), new Func__2<IMeasureElement, Boolean>()
        {
            @Override
            public Boolean invoke(IMeasureElement m)
            {
                return !m.getIsHidden();
            }
        });
    }
    
    /**
     * Display text for a measure: its label when one is set, otherwise the generated column name,
     * so a SUM over Amount without a label shows "Sum of Amount".
     */
    public static String getMeasureColumnLabel(SummarizationField measure)
    {
        return !StringHelper.isNullOrEmpty(measure.getFieldLabel()) ? measure.getFieldLabel() : getMeasureColumnName(measure);
    }
    
    /**
     * Name of the aggregated result column. Calculated measures use their label, which matches the
     * name buildComputation gives them. Otherwise the name is a prefix for the aggregation type
     * followed by the source field name: AVG over Price gives "Avg of Price", and COUNT_ROWS and
     * COUNT_NON_EMPTY both give "Count of Price".
     */
    public static String getMeasureColumnName(SummarizationField measure)
    {
        String fieldLabel;
        if (measure.getIsCalculated())
        {
            fieldLabel = measure.getFieldLabel();
        }
        else
        {
            switch (measure.getAggregationType())
            {
                case COUNT_ROWS:
                    fieldLabel = StringHelper.format("Count of {0}", measure.getField().getFieldName());
                    break;

                case COUNT_NON_EMPTY:
                    fieldLabel = StringHelper.format("Count of {0}", measure.getField().getFieldName());
                    break;

                case COUNT_DISTINCT:
                    fieldLabel = StringHelper.format("Count Distinct of {0}", measure.getField().getFieldName());
                    break;

                case MIN:
                    fieldLabel = StringHelper.format("Min of {0}", measure.getField().getFieldName());
                    break;

                case MAX:
                    fieldLabel = StringHelper.format("Max of {0}", measure.getField().getFieldName());
                    break;

                case SUM:
                    fieldLabel = StringHelper.format("Sum of {0}", measure.getField().getFieldName());
                    break;

                case AVG:
                    fieldLabel = StringHelper.format("Avg of {0}", measure.getField().getFieldName());
                    break;

                case VARIANCE:
                    fieldLabel = StringHelper.format("Var of {0}", measure.getField().getFieldName());
                    break;

                case ST_DEV:
                    fieldLabel = StringHelper.format("StDev of {0}", measure.getField().getFieldName());
                    break;

                default:
                    // An aggregation type without a case here throws, so adding a new aggregation
                    // type requires a new name here as well.
                    throw new UnsupportedOperationException(StringHelper.format("Unexpected aggregation type: {0}", measure.getAggregationType()));
            }
        }

        return fieldLabel;
    }
    
    /**
     * Pivot variant with a total flag. A non-empty label is used as is, or with " Total" appended.
     * Without a label, a total uses the source column rather than the generated name, so SUM over
     * Amount gives "Amount Total" for totals but "Sum of Amount" otherwise.
     */
    public static String getMeasureColumnLabel(IPivotMeasure measure, boolean total)
    {
        return !StringHelper.isNullOrEmpty(measure.getMeasureLabel()) ? (total ? StringHelper.format("{0} Total", measure.getMeasureLabel()) : measure.getMeasureLabel()) : (total ? StringHelper.format("{0} Total", measure.getSourceColumn()) : getMeasureColumnName(measure));
    }
    
    /**
     * Same naming scheme as the SummarizationField version, built from the pivot measure's source
     * column; there is no calculated branch for pivot measures.
     */
    public static String getMeasureColumnName(IPivotMeasure measure)
    {
        String columnName;
        switch (measure.getAggregationType())
        {
            case COUNT_ROWS:
                columnName = StringHelper.format("Count of {0}", measure.getSourceColumn());
                break;

            case COUNT_NON_EMPTY:
                columnName = StringHelper.format("Count of {0}", measure.getSourceColumn());
                break;

            case COUNT_DISTINCT:
                columnName = StringHelper.format("Count Distinct of {0}", measure.getSourceColumn());
                break;

            case MIN:
                columnName = StringHelper.format("Min of {0}", measure.getSourceColumn());
                break;

            case MAX:
                columnName = StringHelper.format("Max of {0}", measure.getSourceColumn());
                break;

            case SUM:
                columnName = StringHelper.format("Sum of {0}", measure.getSourceColumn());
                break;

            case AVG:
                columnName = StringHelper.format("Avg of {0}", measure.getSourceColumn());
                break;

            case VARIANCE:
                columnName = StringHelper.format("Var of {0}", measure.getSourceColumn());
                break;

            case ST_DEV:
                columnName = StringHelper.format("StDev of {0}", measure.getSourceColumn());
                break;

            default:
                throw new UnsupportedOperationException(StringHelper.format("Unexpected aggregation type: {0}", measure.getAggregationType()));
        }

        return columnName;
    }
    
    /**
     * Display format for a date dimension grouped at the given level, attached to the dimension's
     * field name: year as yyyy, month as MMM-yyyy, day as dd-MMM-yyyy, hour as the day plus
     * HH':00', minute as the day plus HH':'mm. Any other level throws
     * UnsupportedOperationException. The field type is not consulted, so a TIME dimension at HOUR
     * still gets a pattern with a day part.
     */
    public static IDataFormatting buildFormatting(SummarizationField dimension, DateAggregationType dateAggregationType)
    {
        DataFormatting formatting;
        switch (dateAggregationType)
        {
            case YEAR:
                formatting = new DataFormatting(dimension.getField().getFieldName(), new Object()
                {
                    public FormattingSpec invoke()
                    {
                        FormattingSpec spec = new FormattingSpec();
                        spec.setFormatType(FormattingType.DATE_TIME);
                        spec.setDateFormat("yyyy");
                        return spec;
                    }
                }.invoke());
                break;

            case MONTH:
                formatting = new DataFormatting(dimension.getField().getFieldName(), new Object()
                {
                    public FormattingSpec invoke()
                    {
                        FormattingSpec spec = new FormattingSpec();
                        spec.setFormatType(FormattingType.DATE_TIME);
                        spec.setDateFormat("MMM-yyyy");
                        return spec;
                    }
                }.invoke());
                break;

            case DAY:
                formatting = new DataFormatting(dimension.getField().getFieldName(), new Object()
                {
                    public FormattingSpec invoke()
                    {
                        FormattingSpec spec = new FormattingSpec();
                        spec.setFormatType(FormattingType.DATE_TIME);
                        spec.setDateFormat("dd-MMM-yyyy");
                        return spec;
                    }
                }.invoke());
                break;

            case HOUR:
                formatting = new DataFormatting(dimension.getField().getFieldName(), new Object()
                {
                    public FormattingSpec invoke()
                    {
                        FormattingSpec spec = new FormattingSpec();
                        spec.setFormatType(FormattingType.DATE_TIME);
                        // The quoted ':00' is literal text, so an hour bucket prints its hour
                        // followed by :00 with no minute field.
                        spec.setDateFormat("dd-MMM-yyyy HH':00'");
                        return spec;
                    }
                }.invoke());
                break;

            case MINUTE:
                formatting = new DataFormatting(dimension.getField().getFieldName(), new Object()
                {
                    public FormattingSpec invoke()
                    {
                        FormattingSpec spec = new FormattingSpec();
                        spec.setFormatType(FormattingType.DATE_TIME);
                        spec.setDateFormat("dd-MMM-yyyy HH':'mm");
                        return spec;
                    }
                }.invoke());
                break;

            default:
                throw new UnsupportedOperationException();
        }

        return formatting;
    }
    
    /**
     * Parses the field's expression in context and names the computed column after the field name,
     * the same name getFullSchema gives a calculated placeholder and overrideColumnType looks for.
     */
    public static IDataComputation buildComputation(IExpressionAnalyzer expressionAnalyzer, IField field, IEvaluationContext context)
    {
        IExpressionInfo info = expressionAnalyzer.parse(field.getExpression(), context);
        return new DataComputation(field.getFieldName(), info);
    }
    
    /**
     * Measures are named by their label instead, matching buildSorting and getMeasureColumnName
     * for calculated measures.
     */
    public static IDataComputation buildComputation(IExpressionAnalyzer expressionAnalyzer, SummarizationField measure, IEvaluationContext context)
    {
        IExpressionInfo info = expressionAnalyzer.parse(measure.getExpression(), context);
        return new DataComputation(measure.getFieldLabel(), info);
    }
    
    /**
     * Decides whether a field's rule actually restricts data. A null field or rule gives false;
     * filterEmptyValues gives true for any rule type. Otherwise a date or time rule is inactive
     * when its type is NONE or ALL_TIME and it has no values, and a number or string rule when its
     * type is NONE and it has no values; every other case of those four types is active. A rule of
     * none of these four types gives false.
     */
    public static boolean mustFilter(IFilter field)
    {
        boolean result = false;
        if (field != null && field.getRule() != null)
        {
            if (field.getRule().getFilterEmptyValues())
            {
                result = true;
            }
            else
            {
                // Each branch tries one rule class; the code treats a null cast result as not this
                // rule type and moves on to the next class.
                FilterDateRule dateFilter = (FilterDateRule)Caster.dynamicCast(field.getRule(), FilterDateRule.class);
                if (dateFilter != null)
                {
                    // ALL_TIME counts as NONE for dates: ALL_TIME with a null or empty values
                    // dictionary gives false, while ALL_TIME with one value gives true.
                    if ((dateFilter.getRuleType() == DateRuleType.NONE || dateFilter.getRuleType() == DateRuleType.ALL_TIME) && (dateFilter.getValues() == null || !EnumerableLinq.any(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), dateFilter.getValues())))
                    {
                        result = false;
                    }
                    else
                    {
                        result = true;
                    }
                }
                else
                {
                    FilterTimeRule timeFilter = (FilterTimeRule)Caster.dynamicCast(field.getRule(), FilterTimeRule.class);
                    if (timeFilter != null)
                    {
                        if ((timeFilter.getRuleType() == TimeRuleType.NONE || timeFilter.getRuleType() == TimeRuleType.ALL_TIME) && (timeFilter.getValues() == null || !EnumerableLinq.any(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), timeFilter.getValues())))
                        {
                            result = false;
                        }
                        else
                        {
                            result = true;
                        }
                    }
                    else
                    {
                        FilterNumberRule numericFilter = (FilterNumberRule)Caster.dynamicCast(field.getRule(), FilterNumberRule.class);
                        if (numericFilter != null)
                        {
                            if (numericFilter.getRuleType() == NumberRuleType.NONE && (numericFilter.getValues() == null || !EnumerableLinq.any(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), numericFilter.getValues())))
                            {
                                result = false;
                            }
                            else
                            {
                                result = true;
                            }
                        }
                        else
                        {
                            FilterStringRule stringfilter = (FilterStringRule)Caster.dynamicCast(field.getRule(), FilterStringRule.class);
                            if (stringfilter != null)
                            {
                                if (stringfilter.getRuleType() == StringRuleType.NONE && (stringfilter.getValues() == null || !EnumerableLinq.any(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), stringfilter.getValues())))
                                {
                                    result = false;
                                }
                                else
                                {
                                    result = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return result;
    }
    
    /**
     * Same decision for a measure's rule, written as one condition per type: true when
     * filterEmptyValues is set, when the rule type is not an inactive one (NONE, plus ALL_TIME for
     * date and time), or when values has an entry. Here filterEmptyValues is read only after the
     * rule class is recognised, so a rule of another class gives false even with that flag set; a
     * null measure also gives false.
     */
    public static boolean mustFilter(SummarizationField measure)
    {
        boolean result = false;
        if (measure != null)
        {
            FilterDateRule dateFilter = (FilterDateRule)Caster.dynamicCast(measure.getRule(), FilterDateRule.class);
            if (dateFilter != null)
            {
                if (dateFilter.getFilterEmptyValues() || (dateFilter.getRuleType() != DateRuleType.NONE && dateFilter.getRuleType() != DateRuleType.ALL_TIME) || dateFilter.getValues() != null && EnumerableLinq.any(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), dateFilter.getValues()))
                {
                    result = true;
                }
            }
            else
            {
                FilterTimeRule timeFilter = (FilterTimeRule)Caster.dynamicCast(measure.getRule(), FilterTimeRule.class);
                if (timeFilter != null)
                {
                    if (timeFilter.getFilterEmptyValues() || (timeFilter.getRuleType() != TimeRuleType.NONE && timeFilter.getRuleType() != TimeRuleType.ALL_TIME) || timeFilter.getValues() != null && EnumerableLinq.any(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), timeFilter.getValues()))
                    {
                        result = true;
                    }
                }
                else
                {
                    FilterNumberRule numericFilter = (FilterNumberRule)Caster.dynamicCast(measure.getRule(), FilterNumberRule.class);
                    if (numericFilter != null)
                    {
                        if (numericFilter.getFilterEmptyValues() || numericFilter.getRuleType() != NumberRuleType.NONE || numericFilter.getValues() != null && EnumerableLinq.any(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), numericFilter.getValues()))
                        {
                            result = true;
                        }
                    }
                    else
                    {
                        FilterStringRule stringfilter = (FilterStringRule)Caster.dynamicCast(measure.getRule(), FilterStringRule.class);
                        if (stringfilter != null)
                        {
                            if (stringfilter.getFilterEmptyValues() || stringfilter.getRuleType() != StringRuleType.NONE || stringfilter.getValues() != null && EnumerableLinq.any(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), stringfilter.getValues()))
                            {
                                result = true;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }
    
    /**
     * Builds a filter for a drill-down step from the last drill-down element split on '.': the
     * second-to-last part is the level and the last part the value, so a.Month.7 gives level Month
     * and value 7. The caption names the filtered field and the column supplies its data type;
     * DateAggregationHelper turns these into a rule. A null element or column, no drill-down
     * elements, or a last element with fewer than two parts gives null.
     */
    public static IDataFilter buildDrilldownFilter(IExpressionAnalyzer expressionAnalyzer, IFilterParser filterParser, XmlaDimensionElement drilldownFilter, IDataColumn column, IEvaluationContext context)
    {
        IDataFilter filter;
        if (drilldownFilter != null && column != null)
        {
            String field = drilldownFilter.getCaption();
            DataType type = column.getColumnType();
            if (drilldownFilter.getDrillDownElements() != null && EnumerableLinq.any(new TypeInfo(String.class), drilldownFilter.getDrillDownElements()))
            {
                // Only the last element is used; earlier drill-down elements do not narrow the
                // filter further.
                String[] parts = StringHelper.split(EnumerableLinq.last(new TypeInfo(String.class), drilldownFilter.getDrillDownElements()), '.');
                if (parts.length < 2)
                {
                    filter = null;
                }
                else
                {
                    String level = parts[parts.length - 2];
                    String value = parts[parts.length - 1];
                    filter = parse(expressionAnalyzer, filterParser, field, DateAggregationHelper.getDateTimeDrillDownFilter(field, type, level, value), context);
                }
            }
            else
            {
                filter = null;
            }
        }
        else
        {
            filter = null;
        }

        return filter;
    }
    
    /**
     * Last step shared by most of the filter builders: the filter parser turns the field name and
     * rule into an expression, a null expression gives a null filter, and any other expression is
     * analysed in context and wrapped in a DataFilter named after the field.
     */
    public static IDataFilter parse(IExpressionAnalyzer expressionAnalyzer, IFilterParser filterParser, String fieldName, FilterRule rule, IEvaluationContext context)
    {
        IExp exp = filterParser.parse(fieldName, rule);
        return exp != null ? new DataFilter(fieldName, expressionAnalyzer.analyze(exp, context)) : null;
    }
}
