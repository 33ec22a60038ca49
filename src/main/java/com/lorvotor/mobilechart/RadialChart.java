/*
 * Configures a polar chart and answers touch queries against it. setup() gives the snapshot its
 * numeric-radius/category-value mode, turns zoom off and appends the seven drawing layers. The
 * addSeries overloads wrap a single number property into the list that addSeriesHelper expects,
 * and trendlines are computed from each series' first data array. resolveCategoryIndex turns a
 * point into a category index from its angle and its distance to the centre, and getItemsAtPoint
 * builds one tooltip item per series and stack at that index. Every method casts _lastSnapshot to
 * PolarSeriesSnapshot, which is the type createNewSnapshot builds.
 */
package com.lorvotor.mobilechart;

import com.lorvotor.controls.ArrayUtility;
import com.lorvotor.controls.CPPoint;
import com.lorvotor.controls.ColorUtility;

import java.util.ArrayList;

public class RadialChart extends ChartBase  {

	/**
	 * Writes the user override userRadiusAxisMin, not the resolved radiusAxisMin that the label
	 * layer reads, and returns the value unchanged.
	 */
	public float setRadiusAxisMin(float value) {
		PolarSeriesSnapshot snapshot = ((PolarSeriesSnapshot)(_lastSnapshot));
		snapshot.userRadiusAxisMin = value;
		return value;
	}

	public float getRadiusAxisMin() {
		PolarSeriesSnapshot snapshot = ((PolarSeriesSnapshot)(_lastSnapshot));
		return snapshot.userRadiusAxisMin;
	}

	public float setRadiusAxisMax(float value) {
		PolarSeriesSnapshot snapshot = ((PolarSeriesSnapshot)(_lastSnapshot));
		snapshot.userRadiusAxisMax = value;
		return value;
	}

	public float getRadiusAxisMax() {
		PolarSeriesSnapshot snapshot = ((PolarSeriesSnapshot)(_lastSnapshot));
		return snapshot.userRadiusAxisMax;
	}
	
	@Override
	protected void setup() {
		super.setup();
        PolarSeriesSnapshot snapshot = ((PolarSeriesSnapshot)(_lastSnapshot));
        snapshot.mode = ChartAxisMode.NUMERIC_RADIUS_CATEGORY_VALUE;
        this.setZoomType(ZoomType.NONE);
        // Layers are appended in this sequence, so reordering these calls changes each layer's
        // position in the canvas list.
        canvas.getLayers().add(new PolarAxisLayer());
        canvas.getLayers().add(new RadialChartLayer());
        canvas.getLayers().add(new MarkerLayer());
        canvas.getLayers().add(new RadiusAxisLabelLayer());
        canvas.getLayers().add(new AngleAxisLabelLayer());
        canvas.getLayers().add(new LegendLayer());
        canvas.getLayers().add(new TrendlineLayer());
	}
	
	@Override
	protected SnapshotBase createNewSnapshot(boolean setDefaults) {
		return new PolarSeriesSnapshot(setDefaults);
	}
	
    public void addSeries(
    		ArrayList data,
    		String numberProperty,	
    		String labelProperty,
            CategoryDataItemType type,
            int color,
            int negativeColor,
            String key) {
    	// Delegates with a null title.
    	this.addSeries(data, numberProperty, labelProperty, type, color, negativeColor, null, key);
    }
	
    public void addSeries(
    		ArrayList data,
    		String numberProperty,		
    		String labelProperty,
            CategoryDataItemType type,
            int color,
            int negativeColor,
            String title,
            String key) {
    	// addSeriesHelper takes a list of number properties, so the single property goes into a
    	// one-element list.
    	ArrayList numberProperties = new ArrayList();
    	numberProperties.add(numberProperty);
    	CombinedDataItemType combinedType = ChartsUtility.convertCategoryType(type);
    	SeriesObject series = addSeriesHelper(data, numberProperties, labelProperty, null, combinedType, color, negativeColor, title, key);
    	// A period of -1 means no trendline, which is the value removeTrendlineFromSeries
    	// restores. Otherwise the trendline is computed from the first data array only.
    	if (series.trendlinePeriod != -1) {
    		series.trendlineData = TrendCalculators.processTrendline(series.data.get(0), series.trendlineType, series.trendlinePeriod);
    	}
    }
    
    public void addTrendline(String seriesKey, TrendlineType trendType, int period, int color) {
        PolarSeriesSnapshot snapshot = ((PolarSeriesSnapshot) _lastSnapshot);
        // An unknown key gives null, and the call then does nothing.
        SeriesObject s = (SeriesObject) snapshot.seriesKeyLookup.get(seriesKey);
        if (s != null) {
        	s.trendlineData = TrendCalculators.processTrendline(s.data.get(0), trendType, period);
        	s.trendlineType = trendType;
        	s.trendlinePeriod = period;
        	s.trendlineColor = ColorUtility.convertToInt(color);
        }
    }

    public void addTrendline(String seriesKey, TrendlineType trendType, int color) {
        // Uses a default period of 7.
        addTrendline(seriesKey, trendType, 7, color);
    }
    
    public void removeTrendline(String seriesKey) {
        PolarSeriesSnapshot snapshot = ((PolarSeriesSnapshot) _lastSnapshot);
        SeriesObject s = (SeriesObject) snapshot.seriesKeyLookup.get(seriesKey);
        // The helper ignores a null series, so an unknown key is a no-op.
        removeTrendlineFromSeries(s);
    }
    
    public void removeAllTrendlines() {
        PolarSeriesSnapshot snapshot = ((PolarSeriesSnapshot) _lastSnapshot);
        int seriesCount = snapshot.seriesList.size();
        for (int i = 0; i < seriesCount ; i++)
        {
            SeriesObject s = snapshot.seriesList.get(i);
            removeTrendlineFromSeries(s);
        }
    }
    
    private void removeTrendlineFromSeries(SeriesObject series) {
        if (series != null) {
            // Resets to the sentinels: color -1, an empty array and period -1, which addSeries
            // tests before it recomputes.
            series.trendlineColor = -1;
            series.trendlineData = new double[0];
            series.trendlinePeriod = -1;
        }
    }
    
    public void addStackTo(String seriesKey, ArrayList data, String numberProperty, int color, String stackKey) {
    	addStackTo(seriesKey, data, numberProperty, color, null, stackKey);
    }
    
    public void addStackTo(String seriesKey, ArrayList data, String numberProperty, int color, String title, String stackKey) {
    	// Only the number property is bound and the remaining slots are null; null values follow
    	// the snapshot's treatNullValuesAsZeroes setting.
    	DataInfo info = NativeUtility.utility().setData(data, numberProperty, null, null , null, null, null, null, null, _lastSnapshot.treatNullValuesAsZeroes, null);
    	this.addStackHelper(seriesKey,  info, numberProperty, color, title, stackKey);
    }
    
    public void removeStack(String seriesKey, String stackKey) {
    	this.removeStackHelper(seriesKey, stackKey);
    }
    
    public void clearStacks(String seriesKey) {
    	this.clearStacksHelper(seriesKey);
    }
    
    @Override
    public int resolveCategoryIndex(CPPoint point) {
        // The result stays -1 when there is no snapshot or the point falls outside the ring.
        int index = -1;
        PolarSeriesSnapshot snapshot = ((PolarSeriesSnapshot) _lastSnapshot);
        if (snapshot != null)
        {
            float angleOfPoint = ChartsUtility.getAngleFromCenter(snapshot.centerX, snapshot.centerY, point.x, point.y);
            float distanceFromCenter = ChartsUtility.distanceBetweenPoints(snapshot.centerX, snapshot.centerY, point.x, point.y);
            // Accepts only points inside the ring between innerExtent*radius and radius. For
            // example, radius 100 and innerExtent 0.3 accept distances from 30 to 100.
            if ((distanceFromCenter >= snapshot.innerExtent * snapshot.radius) && (distanceFromCenter <= snapshot.radius))
            {
                // The cast truncates. For example, angle 100 with itemSize 45 gives index 2.
                index = (int)(angleOfPoint / snapshot.itemSize);
            }
        }
        return index;
    }

    @Override
    public ArrayList getItemsAtPoint(float x, float y) {
        PolarSeriesSnapshot snapshot = ((PolarSeriesSnapshot) _lastSnapshot);
        ArrayList items = new ArrayList();
        CPPoint pt = new CPPoint(x, y);
        int index = this.resolveCategoryIndex(pt);
        if (index >= 0) {
            // The axis format settings are read once and shared by every tooltip label.
            boolean useMK = snapshot.primaryAxisValueFormatUseMKFormatting;
            FormatSettingsNegativeNumberMode negMode = snapshot.primaryAxisValueFormatNegativeMode;
            FormatSettingsNumberType numType = snapshot.primaryAxisValueFormatType;
            int digits = snapshot.primaryAxisValueFormatFractionDigits;
            String currencySymbol = snapshot.primaryAxisValueFormatCurrencySymbol;
            boolean showGroupingSeparator =  snapshot.primaryAxisValueFormatShowGroupingSeparator;
            int seriesCount = snapshot.seriesList.size();
            for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
                SeriesObject s = snapshot.seriesList.get(seriesIndex);
                for (int stackIndex = 0; stackIndex < s.data.size(); stackIndex++) {
                    TooltipItem item = new TooltipItem();
                    // Falls back to the first color when a series has fewer colors than stacks.
                    item.color = stackIndex < s.colors.length ? s.colors[stackIndex] : s.colors[0];
                    item.value = snapshot.valueForItem(index, seriesIndex, stackIndex);
                    item.valueLabel = item.valueFormatted = ChartsUtility.labelForValue(item.value, useMK, negMode, numType, digits, showGroupingSeparator, currencySymbol);
                    item.point = this.getPointAt(index, stackIndex, s.key);
                    item.bounds = this.getItemBounds(index, s.key, stackIndex);
                    item.seriesKey = s.key;
                    item.propertyNames = ArrayUtility.copyNativeMutableList(s.propertyNames);
                    item.seriesType = s.type;
                    item.index = index;
                    item.numberOfStacks = 0;
                    // For stacked series the tooltip key becomes that stack's key. For financial
                    // or range series it becomes the property name at the same slot.
                    if (s.isStackSeries()) {
	                    	item.seriesKey = (String)s.stackKeys.get(stackIndex);
	                    	item.numberOfStacks = s.stackKeys.size();
                    }
                    else if (s.isFinancialSeries() || s.isRangeSeries()) {
	                    	item.seriesKey = (String)s.propertyNames.get(stackIndex);
                    }
                    items.add(item);
                }
            }
        }
        return items;
    }
    
    @Override
    protected boolean convertNanData() {
    	return true;
    }
    
    @Override
    protected void initializeTransitionFromEmptySeriesList(SeriesSnapshotBase fromSnapshot, SeriesSnapshotBase toSnapshot) {
        // After the base setup, the source snapshot receives the target's axis ranges, so a
        // transition from an empty series list keeps the axis extents fixed.
        super.initializeTransitionFromEmptySeriesList(fromSnapshot, toSnapshot);
        PolarSeriesSnapshot from = ((PolarSeriesSnapshot) fromSnapshot);
        PolarSeriesSnapshot to = ((PolarSeriesSnapshot) toSnapshot);
        from.radiusAxisMin = to.radiusAxisMin;
        from.radiusAxisMax = to.radiusAxisMax;
        from.angleAxisMin = to.angleAxisMin;
        from.angleAxisMax = to.angleAxisMax;
    }
}
