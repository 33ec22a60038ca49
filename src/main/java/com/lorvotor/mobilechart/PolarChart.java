package com.lorvotor.mobilechart;

import com.lorvotor.controls.ArrayUtility;
import com.lorvotor.controls.CPPoint;
import com.lorvotor.controls.CPRect;
import com.lorvotor.controls.ColorUtility;

import java.util.ArrayList;

/**
 * A chart which renders angle value against a radius value. In its simplest form, a heart can be drawn using this data:
 * Angle: 0 to 180
 * Radius: Math.Sin(val / 180) * (val / 30)
 *
 */
public class PolarChart extends ChartBase implements ISecondaryAxisFormatting{
    
// region Properties
    /**
     * Sets the user defined minimum value for the angle axis.
     * @return The value that was set.
     */
    public float setAngleAxisMin(float value)
    {
        ((PolarSeriesSnapshot)_lastSnapshot).userAngleAxisMin = value;
        // The cast relies on _lastSnapshot being a PolarSeriesSnapshot, the type createNewSnapshot
        // builds. Like every setter here, it returns the argument unchanged.
        return value;
    }
    public float getAngleAxisMin()
    {
        return ((PolarSeriesSnapshot)_lastSnapshot).userAngleAxisMin;
    }

    /**
     * Sets the user defined maximum value for the angle axis.
     * @return The value that was set.
     */
    public float setAngleAxisMax(float value)
    {
        ((PolarSeriesSnapshot)_lastSnapshot).userAngleAxisMax = value;
        return value;
    }
    public float getAngleAxisMax()
    {
        return ((PolarSeriesSnapshot)_lastSnapshot).userAngleAxisMax;
    }
    
    /**
     * Sets the user defined minimum value for the radius axis. Value is the distance from center.
     * @return The value that was set.
     */
    public float setRadiusAxisMin(float value)
    {
        ((PolarSeriesSnapshot)_lastSnapshot).userRadiusAxisMin = value;
        return value;
    }
    public float getRadiusAxisMin()
    {
        return ((PolarSeriesSnapshot)_lastSnapshot).userRadiusAxisMin;
    }

    /**
     * Sets the user defined maximum value for the radius axis. Value is the distance from center.
     * @return The value that was set.
     */
    public float setRadiusAxisMax(float value)
    {
        ((PolarSeriesSnapshot)_lastSnapshot).userRadiusAxisMax = value;
        return value;
    }
    public float getRadiusAxisMax()
    {
        return ((PolarSeriesSnapshot)_lastSnapshot).userRadiusAxisMax;
    }

// region ISecondaryAxisFormatting implementation

    /**
     * If true, the Secondary format properties will be used to format values along the category data.
     * @return The value that was set.
     */
    @Override
    public boolean setUseSecondaryFormatForSecondaryAxis(boolean value)
    {
        ((SeriesSnapshotBase)_lastSnapshot).useSecondaryAxisValueFormat = value;
        // Only a SeriesSnapshotBase cast is used, since these format fields sit on the base
        // snapshot.
        return value;
    }
    @Override
    public boolean getUseSecondaryFormatForSecondaryAxis()
    {
        return ((SeriesSnapshotBase)_lastSnapshot).useSecondaryAxisValueFormat;
    }
        
    /**
     * Get or sets how values are formatted along the category data.
     * @return The value that was set.
     */
    @Override
    public FormatSettingsNumberType setSecondaryAxisValueFormatType(FormatSettingsNumberType value)
    {
        ((SeriesSnapshotBase)_lastSnapshot).secondaryAxisValueFormatType = value;
        return value;
    }
    @Override
    public FormatSettingsNumberType getSecondaryAxisValueFormatType()
    {
        return ((SeriesSnapshotBase)_lastSnapshot).secondaryAxisValueFormatType;
    }

    /**
     * Gets or sets how many fraction digits will be present when values are formatted along the category data.
     * @return The value that was set.
     */
    @Override
    public int setSecondaryAxisValueFormatFractionDigits(int value)
    {
        ((SeriesSnapshotBase)_lastSnapshot).secondaryAxisValueFormatFractionDigits = value;
        return value;
    }
    @Override
    public int getSecondaryAxisValueFormatFractionDigits()
    {
        return ((SeriesSnapshotBase)_lastSnapshot).secondaryAxisValueFormatFractionDigits;
    }

    /**
     * Gets or sets how negative values will rendered when values are formatted along the category data.
     * @return The value that was set.
     */
    @Override
    public FormatSettingsNegativeNumberMode setSecondaryAxisValueFormatNegativeMode(FormatSettingsNegativeNumberMode value)
    {
        ((SeriesSnapshotBase)_lastSnapshot).secondaryAxisValueFormatNegativeMode = value;
        return value;
    }
    @Override
    public FormatSettingsNegativeNumberMode getSecondaryAxisValueFormatNegativeMode()
    {
        return ((SeriesSnapshotBase)_lastSnapshot).secondaryAxisValueFormatNegativeMode;
    }

    /**
     * Gets or sets how values along the category data will be formatted as: 1000 if false and 1K if true.
     * @return The value that was set.
     */
    @Override
    public boolean setSecondaryAxisValueFormatUseMKFormatting(boolean value)
    {
        ((SeriesSnapshotBase)_lastSnapshot).secondaryAxisValueFormatUseMKFormatting = value;
        return value;
    }
    @Override
    public boolean getSecondaryAxisValueFormatUseMKFormatting()
    {
        return ((SeriesSnapshotBase)_lastSnapshot).secondaryAxisValueFormatUseMKFormatting;
    }
    
    /**
     * Gets or set the currency symbol used by the secondary axis.
     * @return The value that was set.
     */
    @Override
    public String setSecondaryAxisValueFormatCurrencySymbol(String value)
    {
        ((SeriesSnapshotBase)_lastSnapshot).secondaryAxisValueFormatCurrencySymbol = value;
        return value;
    }
    @Override
    public String getSecondaryAxisValueFormatCurrencySymbol()
    {
        return ((SeriesSnapshotBase)_lastSnapshot).secondaryAxisValueFormatCurrencySymbol;
    }
    
    /**
     * Gets or sets whether or not values along the category data will be formatted with a grouping separator when formatting values as numbers.
     * @return The value that was set.
     */
    @Override
    public boolean setSecondaryAxisValueFormatShowGroupingSeparator(boolean value)
    {
        ((SeriesSnapshotBase)_lastSnapshot).secondaryAxisValueFormatShowGroupingSeparator = value;
        return value;
    }
    @Override
    public boolean getSecondaryAxisValueFormatShowGroupingSeparator()
    {
        return ((SeriesSnapshotBase)_lastSnapshot).secondaryAxisValueFormatShowGroupingSeparator;
    }

// endregion // ISecondaryAxisFormatting implementation

//endregion //Properties

    // region Initialization

    /**
     * Sets up the snapshot and the layers of this chart.
     */
    @Override
    
    protected void setup()
    {
        super.setup();

        PolarSeriesSnapshot s = (PolarSeriesSnapshot)_lastSnapshot;
        // Numeric mode makes PolarAxisLayer use the numeric angle range rather than the category
        // index range.
        s.mode = ChartAxisMode.NUMERIC_RADIUS_NUMERIC_VALUE;

        this.setZoomType(ZoomType.NONE); // can't zoom in polar chart
        
        // Five layers are added on each setup call, with the axis layer first and the legend last.
        this.canvas.getLayers().add(new PolarAxisLayer());
        this.canvas.getLayers().add(new PolarScatterChartLayer());
        this.canvas.getLayers().add(new RadiusAxisLabelLayer());
        this.canvas.getLayers().add(new AngleAxisLabelLayer());
        this.canvas.getLayers().add(new LegendLayer());
    }   

    /**
     * Creates the right type of snapshot for this chart.
     * @return A new PolarSeriesSnapshot
     */
    @Override
    protected SnapshotBase createNewSnapshot(boolean includeSeries)
    {
        return new PolarSeriesSnapshot(includeSeries);
    } 

    // endregion //Initialization

    // region Methods

    /**
     * Adds a series to this chart without a title.
     */
    public void addSeries(ArrayList data, String radiusAxisProperty, String angleAxisProperty, String markerRadiusProperty, String labelProperty, ScatterDataItemType type, int color, String key)
    {
        addSeries(data, radiusAxisProperty, angleAxisProperty, markerRadiusProperty, labelProperty, type, color, null, key);
    }

    /**
     * Adds a series to this chart. The marker radius property is only used when it is not null.
     */
    public void addSeries(ArrayList data, String radiusAxisProperty, String angleAxisProperty, String markerRadiusProperty, String labelProperty, ScatterDataItemType type, int color, String title, String key)
    {        
        // Radius and angle are always read; the marker radius becomes a third column only when it
        // is given.
        int requiredItems = 3;
        if (markerRadiusProperty == null)
            requiredItems = 2;
       
        // This order fixes the data columns: 0 radius, 1 angle, 2 marker radius. getItemsAtPoint
        // and PolarScatterChartLayer read them by these indexes.
        ArrayList numberProperties = new ArrayList();
        numberProperties.add(radiusAxisProperty);
        numberProperties.add(angleAxisProperty);
        if (requiredItems == 3) 
            numberProperties.add(markerRadiusProperty);

        CombinedDataItemType combinedType = ChartsUtility.convertScatterType(type);
        // Every polar series gets the native form of 0 as its negative color.
        int negativeColor = ColorUtility.convertToNative(0);        
        addSeriesHelper(data, numberProperties, labelProperty, null, combinedType, color, negativeColor, title, key);
    }

    /**
     * Retrieves the data for the items at the given point.
     * @param x The x
     * @param y The y
     * @return The TooltipItem list, empty if none is found.
     */
    @Override
    public ArrayList getItemsAtPoint(float x, float y)
    {
        // Every item whose marker circle contains (x, y) is returned, in series then item order,
        // so overlapping markers yield several items.
        PolarSeriesSnapshot snapshot = (PolarSeriesSnapshot)_lastSnapshot;
        ArrayList ret = new ArrayList();
        
        int count = snapshot.seriesList.size();
        for (int k = 0; k < count; k++)
        {
            SeriesObject s = snapshot.seriesList.get(k);
            
            // Despite the x and y names, column 0 holds radius values and column 1 holds angle
            // values.
            double[] x_values = s.data.get(0);
            double[] y_values = s.data.get(1);            
            double[] rValues = null;
            
            if(s.type == CombinedDataItemType.BUBBLE)
                rValues = s.data.get(2);            

            for (int i = 0; i < x_values.length; i++)
            {
                double xPos, yPos;
                // This stays NaN for non-bubble series, so their TooltipItem.radius is NaN.
                double rValue = Double.NaN;
                double r;
                CPPoint pos = snapshot.calculateXYPosition((float)x_values[i], (float)y_values[i]);
                xPos = pos.x;
                yPos = pos.y;                    

                if(s.type == CombinedDataItemType.BUBBLE)
                {
                    rValue = rValues[i];
                    r = rValue;
                    // When useRadiusScale is set, the raw bubble value is mapped into the min and
                    // max bubble radius range.
                    if(snapshot.useRadiusScale)
                    {
                        r = ChartsUtility.getLinearSize(snapshot.minMarkerRadiusValue, snapshot.maxMarkerRadiusValue, 
                                snapshot.minBubbleRadius, snapshot.maxBubbleRadius, r);
                    }
                }
                else
                {
                    // Non-bubble series all use the shared marker radius.
                    r = snapshot.markerRadius;
                }

                // Comparing squared distances avoids a square root, and a point exactly on the
                // edge counts as a hit. Example: a marker at (100, 100) with r 5 is hit at (103,
                // 104), since 9 + 16 = 25.
                if ((x - xPos) * (x - xPos) + (y - yPos) * (y - yPos) <= r * r)
                {
                    TooltipItem item = new TooltipItem();
                    item.index = i;
                    item.x = x_values[i];
                    item.y = y_values[i];
                    item.radius = rValue;
                    item.color = s.colors[0];       
                    item.point = new CPPoint((float)xPos, (float)yPos);                    
                    // This is the square around the marker: center (100, 100) with r 5 gives (95,
                    // 95, 10, 10).
                    item.bounds = new CPRect((float)(xPos - r), (float)(yPos - r), (float)r * 2, (float)r * 2);
                    item.seriesKey = s.key;
                    // Each item gets its own copy of the property names list.
                    item.propertyNames = ArrayUtility.copyNativeMutableList(s.propertyNames);
                    item.seriesType = s.type;
                    ret.add(item);                    
                }
            }
        }

        return ret;
    }
    
    
    // endregion // Methods
    
    /**
     * This is called before a transition where the previous snapshot would be null
     */
    @Override
    public void initializeSnapshotTransition(SnapshotBase fromSnapshot, SnapshotBase toSnapshot) 
    {
        // The base transition setup runs before the polar-specific adjustments.
        super.initializeSnapshotTransition(fromSnapshot, toSnapshot);  
        
        PolarSeriesSnapshot from = (PolarSeriesSnapshot)fromSnapshot;
        PolarSeriesSnapshot to = (PolarSeriesSnapshot)toSnapshot;
        
        // This runs only when the chart goes from having no series to having some.
        if(from.seriesList.size() == 0 && to.seriesList.size() > 0)
        {
            for(int i = 0; i < from.seriesList.size(); i++)
            {
                // copy the new series into the old one
                SeriesObject oldSeries = from.seriesList.get(i);
                SeriesObject newSeries = to.seriesList.get(i);
                // The old series takes on the new series' settings, and its column 0 is then
                // replaced by zeros of the same length, so the transition starts from zero radius.
                newSeries.copyTo(oldSeries);
                
                // zero out the data
                double[] yData = oldSeries.data.get(0);
                yData = ArrayUtility.createZeroedDoubleArray(yData.length);
                oldSeries.data.set(0, yData);
            }
                
        }
    }
} // PolarChart
