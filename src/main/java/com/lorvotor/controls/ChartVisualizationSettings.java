/*
 * Holds the settings of a chart visualization as plain properties and reports which data columns
 * the chart reads. getVisualizationType returns the fixed CHART name. getColumnNameReferences
 * walks the label, X, Y and Z axis fields, the left and right axis lists, the series list and the
 * four financial fields. It adds each non-empty name not already gathered to one set and returns
 * that set as a list. Each setter stores its value and returns it, so an assignment can also be
 * used as an expression, and none of them validates its input.
 */
package com.lorvotor.controls;

/// <summary>
/// Provides information about the ChartVisualization. 
/// </summary>
public class ChartVisualizationSettings extends VisualizationSettings
{
    /// <summary>
    /// The name used to identify a ChartVisualization
    /// </summary>
    public static final String VisualizationName = "CHART";

    /// <summary>
    /// Gets the unique name identifying a type of visualization.
    /// </summary>
    /// <value>The visualization type.</value>
    @Override
    public String getVisualizationType()
    {
        // Every instance reports the same static name, so the result identifies this kind of
        // settings rather than a particular chart.
        return ChartVisualizationSettings.VisualizationName;
    }

    /// <summary>
    /// Returns a collection of Column/NamedRange name strings used by the Chart.
    /// </summary>
    /// <returns>An IList&lt;String&gt;.  This list indicates the references that the chart depends upon.</returns>
    @Override
    public IList__1<String> getColumnNameReferences()
    {
        // The anonymous predicates below may only capture effectively final locals, so the set
        // lives in a field of this final holder, which they can read while the loops keep adding
        // to it.
        final ChartVisualizationSettings.ColumnNameCollector collector = this.new ColumnNameCollector();
                {
                    // Each candidate name is checked against this set before it is added, so a
                    // column used in several roles appears once; for example, a label field and X
                    // axis field both set to "Region" yield one entry.
                    collector.result = new HashSet__1<String>(new TypeInfo(String.class));
                    
                    // Null or empty field names are skipped, so unset roles contribute nothing to
                    // the references.
                    if (!StringHelper.isNullOrEmpty(this.getLabelField()) && !collector.result.contains(this.getLabelField()))
                    {
                        collector.result.add(this.getLabelField());
                    }
                    if (!StringHelper.isNullOrEmpty(this.getXAxisField()) && !collector.result.contains(this.getXAxisField()))
                    {
                        collector.result.add(this.getXAxisField());
                    }
                    if (!StringHelper.isNullOrEmpty(this.getYAxisField()) && !collector.result.contains(this.getYAxisField()))
                    {
                        collector.result.add(this.getYAxisField());
                    }
                    if (!StringHelper.isNullOrEmpty(this.getZAxisField()) && !collector.result.contains(this.getZAxisField()))
                    {
                        collector.result.add(this.getZAxisField());
                    }
                    //collect all the columns for all the axis
                    IEnumerator__1<String> column;
                    // Axis lists are optional; a null list is skipped rather than enumerated.
                    if (this.getLeftAxisFields() != null)
                    for (column = EnumerableLinq.where(new TypeInfo(String.class), this.getLeftAxisFields(), new Func__2<String, Boolean>()
                    {
                        @Override
                        public Boolean invoke(String field)
                        {
                            // The predicate checks the set as it stands at each step, and the loop
                            // body is empty, so each element passing the filter is added in the
                            // update clause right after moveNext. Tracing a left list of "Sales",
                            // "" and "Cost" with a Y axis of "Sales" adds only "Cost".
                            return !StringHelper.isNullOrEmpty(field) && !collector.result.contains(field);
                        }
                    }).getEnumerator(); column.moveNext(); collector.result.add(column.getCurrent()))
                    {
                    }
                    // Right axis fields go through the same filter-and-add loop as the left axis.
                    if (this.getRightAxisFields() != null)
                    for (column = EnumerableLinq.where(new TypeInfo(String.class), this.getRightAxisFields(), new Func__2<String, Boolean>()
                    {
                        @Override
                        public Boolean invoke(String field)
                        {
                            return !StringHelper.isNullOrEmpty(field) && !collector.result.contains(field);
                        }
                    }).getEnumerator(); column.moveNext(); collector.result.add(column.getCurrent()))
                    {
                    }
                    // Series names are gathered the same way, after both axis lists.
                    if (this.getSeries() != null)
                    for (column = EnumerableLinq.where(new TypeInfo(String.class), this.getSeries(), new Func__2<String, Boolean>()
                    {
                        @Override
                        public Boolean invoke(String field)
                        {
                            return !StringHelper.isNullOrEmpty(field) && !collector.result.contains(field);
                        }
                    }).getEnumerator(); column.moveNext(); collector.result.add(column.getCurrent()))
                    {
                    }
                    // The financial open, close, low and high fields are read only when a
                    // FinancialSettings object is attached, and each is added under the same empty
                    // and duplicate checks.
                    if (this.getFinancial() != null)
                    {
                        if (!StringHelper.isNullOrEmpty(this.getFinancial().getFinancialOpenField()) && !collector.result.contains(this.getFinancial().getFinancialOpenField()))
                        {
                            collector.result.add(this.getFinancial().getFinancialOpenField());
                        }
                        if (!StringHelper.isNullOrEmpty(this.getFinancial().getFinancialCloseField()) && !collector.result.contains(this.getFinancial().getFinancialCloseField()))
                        {
                            collector.result.add(this.getFinancial().getFinancialCloseField());
                        }
                        if (!StringHelper.isNullOrEmpty(this.getFinancial().getFinancialLowField()) && !collector.result.contains(this.getFinancial().getFinancialLowField()))
                        {
                            collector.result.add(this.getFinancial().getFinancialLowField());
                        }
                        if (!StringHelper.isNullOrEmpty(this.getFinancial().getFinancialHighField()) && !collector.result.contains(this.getFinancial().getFinancialHighField()))
                        {
                            collector.result.add(this.getFinancial().getFinancialHighField());
                        }
                    }
                    
                }
                
                // The gathered set is handed back to the caller as a list through EnumerableLinq.
                return EnumerableLinq.toList(new TypeInfo(String.class), collector.result);
    }

    /**
     * This is an inner, non-static class, so it is created with this.new and tied to one settings
     * instance; it only holds the set for the predicates.
     */
    class ColumnNameCollector
    {
        public HashSet__1<String> result;
    }

    /// <summary>
    /// Gets or sets the name of the theme.
    /// </summary>
    /// <value>The name of the theme.</value>
    private String _themeName;
    public String setThemeName(String value)
    {
        return _themeName = value;
    }

    public String getThemeName()
    {
        return _themeName;
    }

    private boolean _useGradient;
    public boolean setUseGradient(boolean value)
    {
        return _useGradient = value;
    }

    public boolean getUseGradient()
    {
        return _useGradient;
    }

    /**
     * Read by getColumnNameReferences; a null or empty label adds no column.
     */
    private String _labelField;
    public String setLabelField(String value)
    {
        return _labelField = value;
    }

    public String getLabelField()
    {
        return _labelField;
    }

    /**
     * Holds one of the ChartType constants and is null until set.
     */
    private ChartType _chartType;
    public ChartType setChartType(ChartType value)
    {
        return _chartType = value;
    }

    public ChartType getChartType()
    {
        return _chartType;
    }

    /**
     * Boolean flags such as this one are false until a setter runs.
     */
    private boolean _transpose;
    public boolean setTranspose(boolean value)
    {
        return _transpose = value;
    }

    public boolean getTranspose()
    {
        return _transpose;
    }

    private boolean _allSeries;
    public boolean setAllSeries(boolean value)
    {
        return _allSeries = value;
    }

    public boolean getAllSeries()
    {
        return _allSeries;
    }

    private boolean _showLegends;
    public boolean setShowLegends(boolean value)
    {
        return _showLegends = value;
    }

    public boolean getShowLegends()
    {
        return _showLegends;
    }

    /**
     * Null until set; no default trendline type is chosen here.
     */
    private TrendlineType _trendlineType;
    public TrendlineType setTrendlineType(TrendlineType value)
    {
        return _trendlineType = value;
    }

    public TrendlineType getTrendlineType()
    {
        return _trendlineType;
    }

    private boolean _singleAxisMode;
    public boolean setSingleAxisMode(boolean value)
    {
        return _singleAxisMode = value;
    }

    public boolean getSingleAxisMode()
    {
        return _singleAxisMode;
    }

    /**
     * Optional; when it is null, getColumnNameReferences skips the four financial fields.
     */
    private FinancialSettings _financial;
    public FinancialSettings setFinancial(FinancialSettings value)
    {
        return _financial = value;
    }

    public FinancialSettings getFinancial()
    {
        return _financial;
    }

    /**
     * The X, Y and Z axis fields each add one column name to the references when non-empty.
     */
    private String _xAxisField;
    public String setXAxisField(String value)
    {
        return _xAxisField = value;
    }

    public String getXAxisField()
    {
        return _xAxisField;
    }

    private String _yAxisField;
    public String setYAxisField(String value)
    {
        return _yAxisField = value;
    }

    public String getYAxisField()
    {
        return _yAxisField;
    }

    private String _zAxisField;
    public String setZAxisField(String value)
    {
        return _zAxisField = value;
    }

    public String getZAxisField()
    {
        return _zAxisField;
    }

    private String _colorAxisField;
    public String setColorAxisField(String value)
    {
        return _colorAxisField = value;
    }

    public String getColorAxisField()
    {
        return _colorAxisField;
    }

    /**
     * Each non-empty name in this sequence is added to the column references; a null sequence
     * contributes no series names.
     */
    private IEnumerable__1<String> _series;
    public IEnumerable__1<String> setSeries(IEnumerable__1<String> value)
    {
        return _series = value;
    }

    public IEnumerable__1<String> getSeries()
    {
        return _series;
    }

    /**
     * Names plotted against the left axis; getColumnNameReferences enumerates them and ignores
     * empty entries and names already collected.
     */
    private IEnumerable__1<String> _leftAxisFields;
    public IEnumerable__1<String> setLeftAxisFields(IEnumerable__1<String> value)
    {
        return _leftAxisFields = value;
    }

    public IEnumerable__1<String> getLeftAxisFields()
    {
        return _leftAxisFields;
    }

    private IEnumerable__1<String> _rightAxisFields;
    public IEnumerable__1<String> setRightAxisFields(IEnumerable__1<String> value)
    {
        return _rightAxisFields = value;
    }

    public IEnumerable__1<String> getRightAxisFields()
    {
        return _rightAxisFields;
    }

    /**
     * Logarithmic flags are kept separately for each axis, and both are false by default.
     */
    private boolean _leftAxisLogarithmic;
    public boolean setLeftAxisLogarithmic(boolean value)
    {
        return _leftAxisLogarithmic = value;
    }

    public boolean getLeftAxisLogarithmic()
    {
        return _leftAxisLogarithmic;
    }

    private boolean _rightAxisLogarithmic;
    public boolean setRightAxisLogarithmic(boolean value)
    {
        return _rightAxisLogarithmic = value;
    }

    public boolean getRightAxisLogarithmic()
    {
        return _rightAxisLogarithmic;
    }

    /**
     * Axis bounds start as null and accept any Number subtype; nothing here checks that a minimum
     * lies below its maximum.
     */
    private Number _leftAxisMinValue;
    public Number setLeftAxisMinValue(Number value)
    {
        return _leftAxisMinValue = value;
    }

    public Number getLeftAxisMinValue()
    {
        return _leftAxisMinValue;
    }

    private Number _leftAxisMaxValue;
    public Number setLeftAxisMaxValue(Number value)
    {
        return _leftAxisMaxValue = value;
    }

    public Number getLeftAxisMaxValue()
    {
        return _leftAxisMaxValue;
    }

    private Number _rightAxisMinValue;
    public Number setRightAxisMinValue(Number value)
    {
        return _rightAxisMinValue = value;
    }

    public Number getRightAxisMinValue()
    {
        return _rightAxisMinValue;
    }

    private Number _rightAxisMaxValue;
    public Number setRightAxisMaxValue(Number value)
    {
        return _rightAxisMaxValue = value;
    }

    public Number getRightAxisMaxValue()
    {
        return _rightAxisMaxValue;
    }

    /**
     * Holds a ChartLayoutName and is null until set, which is distinct from ChartLayoutName.EMPTY.
     */
    private ChartLayoutName _layoutName;
    public ChartLayoutName setLayoutName(ChartLayoutName value)
    {
        return _layoutName = value;
    }

    public ChartLayoutName getLayoutName()
    {
        return _layoutName;
    }

    /**
     * Starts at 0; any value, including a negative one, is accepted.
     */
    private int _brushOffsetIndex;
    public int setBrushOffsetIndex(int value)
    {
        return _brushOffsetIndex = value;
    }

    public int getBrushOffsetIndex()
    {
        return _brushOffsetIndex;
    }

    /**
     * Stored as given; nothing in this class updates it.
     */
    private int _totalSeriesRendered;
    public int setTotalSeriesRendered(int value)
    {
        return _totalSeriesRendered = value;
    }

    public int getTotalSeriesRendered()
    {
        return _totalSeriesRendered;
    }

    private boolean _isShowValuesEnabled;
    public boolean setIsShowValuesEnabled(boolean value)
    {
        return _isShowValuesEnabled = value;
    }

    public boolean getIsShowValuesEnabled()
    {
        return _isShowValuesEnabled;
    }

    /**
     * Separate from the series field that getColumnNameReferences reads; this sequence is only
     * stored and returned here.
     */
    private IEnumerable__1<String> _chartSeries;
    public IEnumerable__1<String> setChartSeries(IEnumerable__1<String> value)
    {
        return _chartSeries = value;
    }

    public IEnumerable__1<String> getChartSeries()
    {
        return _chartSeries;
    }

    /**
     * Starts at 0 and is stored without range checks.
     */
    private int _numberOfPoints;
    public int setNumberOfPoints(int value)
    {
        return _numberOfPoints = value;
    }

    public int getNumberOfPoints()
    {
        return _numberOfPoints;
    }
}
