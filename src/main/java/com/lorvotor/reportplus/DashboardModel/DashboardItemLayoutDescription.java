package com.lorvotor.reportplus.DashboardModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/// <summary>
/// Dashboard layout item definition
/// </summary>
public class DashboardItemLayoutDescription
    implements ICloneable
{
    /**
     * This value is read each time series data is generated, so changing it only affects items
     * that have not yet called ensureData.
     */
    public static int DashboardItemDynamicIconMaxDataPoints = 15;

    /// <summary>
    /// Gets or sets the row span of the dashboard item
    /// </summary>
    public int rowSpan;

    /// <summary>
    /// Gets or sets the column span of the dashboard item
    /// </summary>
    public int columnSpan;

    /// <summary>
    /// True if the title is visible
    /// </summary>
    public boolean isTitleVisible;

    /// <summary>
    /// The title of the dashboard item
    /// </summary>
    public String title;

    /// <summary>
    /// The type of the dashboard item
    /// </summary>
    public String type;

    /// <summary>
    /// The chart rendering type
    /// </summary>
    public DashboardChartType chartType;

    /// <summary>
    /// Gauge type
    /// </summary>
    public DashboardGaugeViewType gaugeType;

    /// <summary>
    /// The numeber of series
    /// </summary>
    public int seriesCount;

    /// <summary>
    /// The brush offset
    /// </summary>
    public int brushOffset;

    /// <summary>
    /// The number of points in the chart
    /// </summary>
    public int numberOfPoints;

    /**
     * Sample series are created lazily by ensureData. The field is null until then.
     */
    private List<List<Float>> _seriesDataSet;

    private List<Float> _pieDataSet;

    public DashboardItemLayoutDescription()
    {
    }

    /**
     * Both sample sets are generated together and only once; the null check on _seriesDataSet also
     * guards _pieDataSet.
     */
    public void ensureData()
    {
        if (_seriesDataSet == null) {
            // This always produces 8 series of DashboardItemDynamicIconMaxDataPoints points each.
            _seriesDataSet = generateSeriesData(8);
            _pieDataSet = generateRandomPieData(this.numberOfPoints);
        }
    }

    private List<Float> generateRandomPieData(int slices)
    {
        // At least 3 slices are produced. Each slice is 1/count, for example 4 points gives four
        // slices of 0.25, and 0 or a negative count gives three slices of about 0.333.
        int count = Math.max(slices, 3);
        ArrayList<Float> data = new ArrayList<Float>();
        float val = ((100.0f / count) / 100.0f);
        for (int i = 0; i < count; i++) {
            data.add(val);
        }

        return data;
    }

    private List<List<Float>> generateSeriesData(int numberOfSeries)
    {
        ArrayList<List<Float>> dataSets = new ArrayList<List<Float>>();
        int dataPoints = DashboardItemDynamicIconMaxDataPoints;
        for (int i = 0; i < numberOfSeries; i++)
        {
            // Values are drawn from 0 to 99; draws below 25 are raised by 25, so every value falls
            // between 25 and 99 before scaling.
            dataSets.add(generateRandomData(dataPoints, 25.0f, 100f));
        }
        return dataSets;
    }

    private List<Float> generateRandomData(int count, float min, float max)
    {
        ArrayList<Float> data = new ArrayList<Float>();
        for (int i = 0; i < count; i++)
        {
            float val = random(max);
            if (val < min)
            {
                if (val + min < max)
                    val += min;
                else
                    val = min;
            }
            // Dividing by 100 maps each value to the 0.25 to 0.99 range, for example 10 is raised
            // to 35 and stored as 0.35.
            data.add(val / 100);
        }
        return data;
    }

    public static int random(float max)
    {
        Random rand = new Random();
        // The bound must be at least 1 in magnitude; negative values use their absolute value. The
        // result is an int from 0 up to bound minus one.
        return rand.nextInt((int) (max < 0 ? Math.abs(max) : max));
    }

    /**
     * ensureData must run first, and index must be 0 to 7; otherwise this throws.
     */
    public List<Float> getSeriesDataAtIndex(int index)
    {
        return _seriesDataSet.get(index);
    }

    /**
     * Returns null until ensureData has run.
     */
    public List<Float> getPieDataSet()
    {
        return _pieDataSet;
    }

    /// <summary>
    /// Creates a deep copy of current layout model
    /// </summary>
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        DashboardItemLayoutDescription clone = (DashboardItemLayoutDescription) super.clone();

        clone.rowSpan = this.rowSpan;
        clone.columnSpan = this.columnSpan;
        clone.isTitleVisible = this.isTitleVisible;
        clone.title = this.title;
        clone.type = this.type;
        clone.chartType = this.chartType;
        clone.gaugeType = this.gaugeType;
        clone.seriesCount = this.seriesCount;
        clone.brushOffset = this.brushOffset;
        clone.numberOfPoints = this.numberOfPoints;

        // The private sample lists are not reassigned, so the clone shares any data the original
        // had already generated.
        return clone;
    }
}
