/*
 * Sets up a horizontal bar chart: categories run along the Y axis and numeric values along X axes
 * at the top and bottom, with vertical-only zoom. Setup adds a fixed sequence of layers. Axis
 * range and logarithm settings are written straight into the shared SeriesSnapshot in
 * _lastSnapshot. Hit-testing maps a touch to a category index, and item bounds come from the
 * snapshot's layout math. Series can be added either from property-named data or from raw arrays.
 */
package com.lorvotor.mobilechart;

import com.lorvotor.controls.CPPoint;
import com.lorvotor.controls.CPRect;

import java.util.ArrayList;

public class BarChart extends CategoryChartBase {

    @Override
    protected void setup() {
        // The base setup runs before _lastSnapshot and canvas are used below.
        super.setup();
        SeriesSnapshot info = (SeriesSnapshot)_lastSnapshot;
        info.mode = ChartAxisMode.CATEGORY_YNUMERIC_X;

        setZoomType(ZoomType.VERTICAL_ONLY);

        // Adding order matters because CanvasView.draw renders layers in list order. Grid and axis
        // lines therefore sit beneath the bars, while titles, text markers and the legend are
        // drawn over them.
        canvas.getLayers().add(new XMajorAxisLinesLayer());
        canvas.getLayers().add(new AxisLineLayer());

        canvas.getLayers().add(new CategoryYAxisLayer());

        canvas.getLayers().add(new NumericXAxisLayer(XAxisLocation.TOP));
        canvas.getLayers().add(new NumericXAxisLayer(XAxisLocation.BOTTOM));

        canvas.getLayers().add(new BarChartLayer());
        canvas.getLayers().add(new TrendlineLayer());

        canvas.getLayers().add(new XAxisTitleLayer(XAxisLocation.TOP));
        canvas.getLayers().add(new XAxisTitleLayer(XAxisLocation.BOTTOM));

        canvas.getLayers().add(new YAxisTitleLayer(YAxisLocation.LEFT));
        canvas.getLayers().add(new YAxisTitleLayer(YAxisLocation.RIGHT));

        canvas.getLayers().add(new BarTextMarkerLayer());

        canvas.getLayers().add(new LegendLayer());
    }

    /**
     * Each axis setter stores the value in the snapshot and returns its argument unchanged.
     */
    public double setTopAxisMin(double x)
    {
        ((SeriesSnapshot)_lastSnapshot).userTopMin = x;
        return x;
    }

    public double getTopAxisMin() { return ((SeriesSnapshot)_lastSnapshot).userTopMin; }

    public double setTopAxisMax(double x)
    {
        ((SeriesSnapshot)_lastSnapshot).userTopMax = x;
        return x;
    }

    public double getTopAxisMax() { return ((SeriesSnapshot)_lastSnapshot).userTopMax; }

    public double setBottomAxisMin(double x)
    {
        ((SeriesSnapshot)_lastSnapshot).userBottomMin = x;
        return x;
    }

    public double getBottomAxisMin() { return ((SeriesSnapshot)_lastSnapshot).userBottomMin; }

    public double setBottomAxisMax(double x)
    {
        ((SeriesSnapshot)_lastSnapshot).userBottomMax = x;
        return x;
    }

    public double getBottomAxisMax() { return ((SeriesSnapshot)_lastSnapshot).userBottomMax; }

    public boolean setTopXAxisIsLogarithmic(boolean x)
    {
        ((SeriesSnapshot)_lastSnapshot).xAxisTopIsLogarithmic = x;
        return x;
    }

    public boolean getTopXAxisIsLogarithmic() { return ((SeriesSnapshot)_lastSnapshot).xAxisTopIsLogarithmic; }

    /**
     * A base of 1 or less, such as 0.5, is ignored. The argument is still returned, so the return
     * value does not show whether the base was accepted.
     */
    public float setTopXAxisLogBase(float x)
    {
        if (x > 1)
            ((SeriesSnapshot)_lastSnapshot).xAxisTopLogBase = x;
        return x;
    }

    public float getTopXAxisLogBase() { return ((SeriesSnapshot)_lastSnapshot).xAxisTopLogBase; }

    public boolean setBottomXAxisIsLogarithmic(boolean x)
    {
        ((SeriesSnapshot)_lastSnapshot).xAxisBottomIsLogarithmic = x;
        return x;
    }

    public boolean getBottomXAxisIsLogarithmic() { return ((SeriesSnapshot)_lastSnapshot).xAxisBottomIsLogarithmic; }

    /**
     * The same rule applies here: only a base greater than 1 replaces the stored bottom log base.
     */
    public float setBottomXAxisLogBase(float x)
    {
        if (x > 1)
            ((SeriesSnapshot)_lastSnapshot).xAxisBottomLogBase = x;
        return x;
    }

    public float getBottomXAxisLogBase() { return ((SeriesSnapshot)_lastSnapshot).xAxisBottomLogBase; }

    @Override
    public int resolveCategoryIndex(CPPoint point) {
        int result = -1;
        SeriesSnapshot info = (SeriesSnapshot)_lastSnapshot;
        if (info != null) {
            float min = info.canvasFrameY;
            float max = min + info.canvasFrameHeight;

            if (point.y >= min && point.y <= max) {
                float y = max - point.y;
                result = info.calculateIndexForPosition(y);
            }
        }
        return result;
    }

    @Override
    public CPRect getItemBounds(int index, String key, int valueIndex) {
        SeriesSnapshotBase info = (SeriesSnapshotBase)_lastSnapshot;
        if (info != null) {
            ItemPath path = getItemPath(index, key);
            if (path.seriesIndex < info.seriesList.size()) {
                ItemLayoutInfo layoutBounds = new ItemLayoutInfo();
                index = info.adjustIndexForInterval(index);
                boolean allowClusteredValues = info.valueInterval > 1 && info.combineClusteredValues;
                SeriesObject series = info.seriesList.get(path.seriesIndex);
                info.calculateCategoryValueBounds(layoutBounds, index, path.seriesIndex, valueIndex, path.sideBySideIndex, series, allowClusteredValues ? 1 : 0);

                return new CPRect(layoutBounds.boundsX, info.canvasFrameY + layoutBounds.boundsY, layoutBounds.boundsWidth, layoutBounds.boundsHeight);
            }
        }
        return new CPRect(0, 0, 0, 0);
    }

    public void addSeries(ArrayList data, String numberProperty, String labelProperty, CategoryDataItemType type, int color, XAxisLocation xAxis, String name) {
        addSeries(data, numberProperty, labelProperty, type, color, xAxis, null, name);
    }

    public void addSeries(ArrayList data, String numberProperty, String labelProperty, CategoryDataItemType type, int color,
                          XAxisLocation xAxis, String name, String label) {
        // The same color is passed for both color arguments, and the Y axis is always LEFT.
        addCategorySeries(data, numberProperty, labelProperty, type, color, color, xAxis, YAxisLocation.LEFT, name, label);
    }

    /**
     * The category type is converted to a combined type, and the arrays are wrapped with the
     * snapshot's null-as-zero setting under the single property "Values". The X axis is fixed to
     * BOTTOM.
     */
    public void addSeries(double[] numericValues, Object[] labelValues, CategoryDataItemType type, int color,
                          YAxisLocation yAxis, String title, String label) {
        CombinedDataItemType cType = ChartsUtility.convertCategoryType(type);
        ArrayList propertyNames = new ArrayList();
        propertyNames.add("Values");
        SeriesObject sObj = addSeriesHelper(DataInfo.createDataInfo(numericValues, labelValues, this._lastSnapshot.treatNullValuesAsZeroes),
                propertyNames, cType, color, color, title, label);
        sObj.xLocation = XAxisLocation.BOTTOM;
        sObj.yLocation = yAxis;
        // A period of -1 means no trendline. Otherwise the trendline is computed from the first
        // data set.
        if (sObj.trendlinePeriod != -1) {
            sObj.trendlineData = TrendCalculators.processTrendline(sObj.data.get(0), sObj.trendlineType, sObj.trendlinePeriod);
        }
    }
}
