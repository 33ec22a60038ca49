package com.lorvotor.reportplus.DashboardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents dashboard chart settings 
 * 
 */
public class ChartVisualizationSettings
    extends VisualizationSettings
{

    /**
     * Gets or sets the type of the chart 
     */
    public DashboardChartType chartType;

    /**
     * Gets or sets the type of the label display mode 
     */
    public DashboardLabelDisplayMode labelDisplayMode = DashboardLabelDisplayMode.PERCENTAGE;

    /**
     * Gets or sets all series field 
     */
    public boolean allSeries;

    /**
     * Gets or sets the show legend option 
     */
    public boolean showLegends;

    /**
     * Gets or sets the trendline type 
     */
    public DashboardTrendlineType trendlineType;

    /**
     * Gets or sets an options for single axis mode of scichart 
     */
    public boolean singleAxisMode;

    /**
     * Gets the series fields 
     */
    public List<String> series = new ArrayList<String>();

    /**
     * Gets a Boolean value that will indicate if the values in the chart series are displayed as percentage-of-the-total or as actual values. 
     */
    public Boolean isPercentageDistributed;

    /**
     * Gets the financial settings 
     */
    public FinancialSettings financial;

    /**
     * Gets an array of property names of the corresponding object property of the Y-Axis 
     */
    public List<String> leftAxisFields = new ArrayList<String>();

    /**
     * Gets an array of property names of the corresponding object property of the Y1-Axis 
     */
    public List<String> rightAxisFields = new ArrayList<String>();

    /**
     * Gets the left axis logarithmic transformation 
     */
    public boolean leftAxisLogarithmic;

    /**
     * Gets the right axis logarithmic transformation 
     */
    public boolean rightAxisLogarithmic;

    /**
     * Gets the left axis minimum value 
     */
    public Double leftAxisMinValue = 0.0;

    /**
     * Gets the left axis maximum value 
     */
    public Double leftAxisMaxValue;

    /**
     * Gets the right axis minimum value 
     */
    public Double rightAxisMinValue = 0.0;

    /**
     * Gets the right axis maximum value 
     */
    public Double rightAxisMaxValue;

    /**
     * Gets the value of the brush offset for scichart 
     */
    public Integer brushOffsetIndex = -1;

    /**
     * Gets an Integer value representing the degree at which the pie or doughnut chart starts drawing 
     */
    public Integer pieStartPosition = 270;

    /**
     * Defines the name of the label field of the chart 
     */
    public String labelField;

    /**
     * Gets the field to be applied for the X axis of the scatter or bubble chart 
     */
    public String xAxisField;

    /**
     * Gets the field to be applied for the Y axis of the scatter or bubble chart 
     */
    public String yAxisField;

    /**
     * Gets the field to be applied for the Z axis of the bubble chart 
     */
    public String zAxisField;

    /**
     * Defines the name of the color axis field of the candlestick chart 
     */
    public String colorAxisField;

    /**
     * Gets the number of points in the chart 
     */
    public int numberOfPoints;

    /**
     * Gets the total number of series rendered 
     */
    public int totalSeriesRendered;

    /**
     * The defaults come from the field initializers: PERCENTAGE labels, both axis minimums at 0.0,
     * brush offset -1, pie start at 270 degrees and empty field lists.
     */
    public ChartVisualizationSettings()
    {
    }

    /**
     * Callers get an int even when brushOffsetIndex was set to null; null is reported as -1, the
     * same as the field's default.
     */
    public int getBrushOffsetIndex()
    {
        return brushOffsetIndex == null ? -1 : brushOffsetIndex;
    }

    /**
     * Creates a deep copy of current chart visualization settings 
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Fields declared in VisualizationSettings are handled by super.clone().
        ChartVisualizationSettings clone = (ChartVisualizationSettings) super.clone(); 
        
        clone.chartType = this.chartType;
        clone.allSeries = this.allSeries;
        clone.showLegends = this.showLegends;
        clone.trendlineType = this.trendlineType;
        clone.singleAxisMode = this.singleAxisMode;
        // financial is assigned, not cloned, so the clone and the original share one
        // FinancialSettings object.
        clone.financial = this.financial;
        clone.labelField = this.labelField;
        clone.xAxisField = this.xAxisField;
        clone.yAxisField = this.yAxisField;
        clone.zAxisField = this.zAxisField;
        clone.colorAxisField = this.colorAxisField;
        // The three string lists are copied into new ArrayLists; strings are immutable, so this
        // gives independent lists. A null list stays null.
        clone.series = this.series == null ? null :new ArrayList<String>(this.series);
        clone.leftAxisFields = this.leftAxisFields == null ? null :new ArrayList<String>(this.leftAxisFields);
        clone.rightAxisFields = this.rightAxisFields == null ? null : new ArrayList<String>(this.rightAxisFields);
        clone.leftAxisLogarithmic = this.leftAxisLogarithmic;
        clone.rightAxisLogarithmic = this.rightAxisLogarithmic;
        clone.labelDisplayMode = this.labelDisplayMode;
        clone.isPercentageDistributed = this.isPercentageDistributed;
        clone.leftAxisMinValue = this.leftAxisMinValue;
        clone.leftAxisMaxValue = this.leftAxisMaxValue;
        clone.rightAxisMinValue = this.rightAxisMinValue;
        clone.rightAxisMaxValue = this.rightAxisMaxValue;
        // numberOfPoints and totalSeriesRendered are not reassigned here and keep whatever
        // super.clone() produced.
        clone.brushOffsetIndex = this.brushOffsetIndex;
        clone.pieStartPosition = this.pieStartPosition;
        
        return clone; 
    }
}
