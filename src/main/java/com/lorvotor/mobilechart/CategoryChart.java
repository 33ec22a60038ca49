package com.lorvotor.mobilechart;

import java.util.ArrayList;

/**
 * A chart with a category X axis and numeric left and right Y axes.
 */
public class CategoryChart extends CategoryChartBase
{
    
    /**
     * Writes userLeftMax on the snapshot. The value is not compared with the left minimum here,
     * and the same holds for the other three limit setters.
     */
    public double setLeftAxisMax(double value)
    {
        ((SeriesSnapshot)_lastSnapshot).userLeftMax = value;
        return value;
    }

    public double getLeftAxisMax()
    {
        return ((SeriesSnapshot)_lastSnapshot).userLeftMax;
    }

    public double setLeftAxisMin(double value)
    {
        ((SeriesSnapshot)_lastSnapshot).userLeftMin = value;
        return value;
    }

    public double getLeftAxisMin()
    {
        return ((SeriesSnapshot)_lastSnapshot).userLeftMin;
    }

    public double setRightAxisMax(double value)
    {
        ((SeriesSnapshot)_lastSnapshot).userRightMax = value;
        return value;
    }

    public double getRightAxisMax()
    {
        return ((SeriesSnapshot)_lastSnapshot).userRightMax;
    }

    public double setRightAxisMin(double value)
    {
        ((SeriesSnapshot)_lastSnapshot).userRightMin = value;
        return value;
    }

    public double getRightAxisMin()
    {
        return ((SeriesSnapshot)_lastSnapshot).userRightMin;
    }

    public String setYAxisRightTitle(String value)
    {
        ((SeriesSnapshot)_lastSnapshot).yAxisRightTitle = value;
        return value;
    }

    public String getYAxisRightTitle()
    {
        return ((SeriesSnapshot)_lastSnapshot).yAxisRightTitle;
        
    }

    public boolean setYAxisRightLabelsHidden(boolean value)
    {
        ((SeriesSnapshot)_lastSnapshot).yAxisRightLabelsHidden = value;
        return value;
    }

    
    public boolean getYAxisRightLabelsHidden()
    {
        return ((SeriesSnapshot)_lastSnapshot).yAxisRightLabelsHidden;
    }

    public boolean setYAxisLeftIsLogarithmic(boolean value)
    {
        ((SeriesSnapshot)_lastSnapshot).yAxisLeftIsLogarithmic = value;
        return value;
    }

    // Gets whether the YAxisLeft axis is logarithmic.
    public boolean getYAxisLeftIsLogarithmic()
    {
        return ((SeriesSnapshot)_lastSnapshot).yAxisLeftIsLogarithmic;
        
    }

    public boolean setYAxisRightIsLogarithmic(boolean value)
    {
        ((SeriesSnapshot)_lastSnapshot).yAxisRightIsLogarithmic = value;
        return value;
    }

    // Gets whether the YAxis right axis is logarithmic.
    public boolean getYAxisRightIsLogarithmic()
    {
        return ((SeriesSnapshot)_lastSnapshot).yAxisRightIsLogarithmic;
        
    }

    // Sets the logarithmic base for the YAxisLeft axis, if YAxisLeftIsLogarithmic is true. The value provided must be greater than 1, 
    // otherwise this setting is ignored.
    public float setYAxisLeftLogBase(float value)
    {
        // Only bases above 1 are stored. A value of 1, anything below it, and NaN (which fails the
        // comparison) leave the previous base in place. The argument is still returned, so
        // setYAxisLeftLogBase(0.5f) returns 0.5f while getYAxisLeftLogBase() keeps returning the
        // old base.
        if (value > 1.0f)
        {
            ((SeriesSnapshot)_lastSnapshot).yAxisLeftLogBase = value;
        }

        return value;
    }

    // Gets the logarithmic base for the YAxisLeft axis, if YAxisLeftIsLogarithmic is true. The value must be greater than 1 
    // or this setting is ignored.
    public float getYAxisLeftLogBase()
    {
        return ((SeriesSnapshot)_lastSnapshot).yAxisLeftLogBase;
        
    }

    // Sets the logarithmic base for the YAxisRight axis, if YAxisRightIsLogarithmic is true. The value provided must be greater than 1, 
    // otherwise this setting is ignored.
    public float setYAxisRightLogBase(float value)
    {
        // Same rule as the left axis: only values above 1 are stored, yet the argument is always
        // returned, so the return value can differ from what the getter reports.
        if (value > 1.0f)
        {
            ((SeriesSnapshot)_lastSnapshot).yAxisRightLogBase = value;
        }

        return value;
    }

    // Gets the logarithmic base for the YAxisRight axis, if YAxisRightIsLogarithmic is true. The value must be greater than 1 
    // or this setting is ignored.
    public float getYAxisRightLogBase()
    {
        return ((SeriesSnapshot)_lastSnapshot).yAxisRightLogBase;
        
    }

    /**
     * The size is stored in the snapshot's markerRadius field.
     */
    public float setMarkerSize(float value)
    {
        ((SeriesSnapshot)_lastSnapshot).markerRadius = value;
        return value;
    }

    public float getMarkerSize()
    {
        return ((SeriesSnapshot)_lastSnapshot).markerRadius;
        
    }


    @Override
    protected void setup()
    {
        // Base setup runs first. The cast on the next line relies on _lastSnapshot being a
        // SeriesSnapshot once it has run.
        super.setup();

        SeriesSnapshot snap = (SeriesSnapshot)_lastSnapshot;

        // Every CategoryChart gets numeric Y over category X mode and horizontal-only zooming.
        snap.mode = ChartAxisMode.NUMERIC_YCATEGORY_X;
        setZoomType(ZoomType.HORIZONTAL_ONLY);

        // Layers are appended in the order listed, with marker text after markers and the legend
        // last. Nothing here clears existing layers, so each call appends a full new set.
        canvas.getLayers().add(new YMajorAxisLinesLayer());
        canvas.getLayers().add(new AxisLineLayer());
        canvas.getLayers().add(new CategoryXAxisLayer());
        canvas.getLayers().add(new NumericYAxisLayer(YAxisLocation.LEFT));
        canvas.getLayers().add(new NumericYAxisLayer(YAxisLocation.RIGHT));
        canvas.getLayers().add(new CategoryChartLayer());
        canvas.getLayers().add(new TrendlineLayer());
        canvas.getLayers().add(new XAxisTitleLayer(XAxisLocation.TOP));
        canvas.getLayers().add(new XAxisTitleLayer(XAxisLocation.BOTTOM));
        canvas.getLayers().add(new YAxisTitleLayer(YAxisLocation.LEFT));
        canvas.getLayers().add(new YAxisTitleLayer(YAxisLocation.RIGHT));
        canvas.getLayers().add(new MarkerLayer());        //for marker
        canvas.getLayers().add(new TextMarkerLayer());    //for marker text
        canvas.getLayers().add(new LegendLayer());

    }

    public void addSeries(ArrayList data, String numberProperty, String labelProperty, CategoryDataItemType categoryDataType, int color, YAxisLocation yAxisLocation, String id)
    {
        // The same color is passed for both color arguments, and the X axis is always the bottom
        // one.
        addCategorySeries(data, numberProperty, labelProperty, categoryDataType, color, color, XAxisLocation.BOTTOM, yAxisLocation, id);
    }

    public void addSeries(ArrayList data, String numberProperty, String labelProperty, CategoryDataItemType categoryDataType, int color, YAxisLocation yAxisLocation, String title, String id)
    {
        addCategorySeries(data, numberProperty, labelProperty, categoryDataType, color, color, XAxisLocation.BOTTOM, yAxisLocation, title, id);
    }

    /**
     * Adds a series to the chart using category data specified as arrays. dataLabels is a list of the labels to display on the x-axis,
     * each corresponding to a value in dataValues.
     */
    public void addSeries(double[] dataValues, Object[] dataLabels, CategoryDataItemType categoryDataType, int color, YAxisLocation yAxisLocation, String title, String id)
    {
        CombinedDataItemType type = ChartsUtility.convertCategoryType(categoryDataType);
        ArrayList numberProperties = new ArrayList();
        // The arrays become a single value column named "Values".
        numberProperties.add("Values");

        // Null handling follows treatNullValuesAsZeroes as it stands at the moment the series is
        // added.
        DataInfo data =  DataInfo.createDataInfo(dataValues, dataLabels, _lastSnapshot.treatNullValuesAsZeroes);

        SeriesObject series = addSeriesHelper(data, numberProperties, type, color, color, title, id);

        series.xLocation = XAxisLocation.BOTTOM;
        series.yLocation = yAxisLocation;

        // Compute trendline data when a trendline period is set.
        if (series.trendlinePeriod != -1)
        {
            // A period of -1 means no trendline. The trend is computed from data.get(0), the
            // double[] of values, using the series' trendline type and period.
            series.trendlineData = TrendCalculators.processTrendline(series.data.get(0), series.trendlineType, series.trendlinePeriod);
        }
    }

    /**
     * Adds a series to the chart using financial (Open-High-Low-Close) data specified as an arraylist of properties. dateProperty contains the property name that gives the date; Open, High, Low, and 
     * Close contain the property names of the respective price values; labelProperty is the property that contains the names to display on the x-axis.
     */
    public void addFinancialSeries(ArrayList data, String dateProperty, String openProperty, String highProperty, String lowProperty, String closeProperty, String labelProperty, FinancialDataItemType financialDataType, int color, int negativeColor, YAxisLocation yAxisLocation, String id)
    {
        // Delegates with a null title.
        addFinancialSeries(data, dateProperty, openProperty, highProperty, lowProperty, closeProperty, labelProperty, financialDataType, color, negativeColor, yAxisLocation, null, id);
    }

    public void addFinancialSeries(ArrayList data, String dateProperty, String openProperty, String highProperty, String lowProperty, String closeProperty, String labelProperty, FinancialDataItemType financialDataType, int color, int negativeColor, YAxisLocation yAxisLocation, String title, String id)
    {
        // Open, high, low and close are added in that order, and the series' value columns follow
        // this order.
        ArrayList numberProperties = new ArrayList();
        numberProperties.add(openProperty);
        numberProperties.add(highProperty);
        numberProperties.add(lowProperty);
        numberProperties.add(closeProperty);

        CombinedDataItemType type = ChartsUtility.convertFinancialType(financialDataType);

        // Unlike the category overloads, which reuse color for both arguments, negativeColor is
        // passed separately here.
        SeriesObject series = addSeriesHelper(data, numberProperties, labelProperty, dateProperty, type, color, negativeColor, title, id);
        // The X axis is always the bottom one, and only the Y side comes from the caller.
        series.xLocation = XAxisLocation.BOTTOM;
        series.yLocation = yAxisLocation;

    }
}
