/*
 * Abstract base for category charts that keeps its settings on the last snapshot, which every
 * method casts to SeriesSnapshot, so that snapshot must exist before any call. After each update
 * or resize, the scroll maximum is recomputed from the item count. A touch point becomes a
 * category index through resolveCategoryIndex, and getItemsAtPoint then builds one tooltip item
 * per data array of every series at that index. The remaining methods add category, range and
 * stack data through inherited helpers, and attach or clear trendlines on series found by key.
 */
package com.lorvotor.mobilechart;

import com.lorvotor.controls.ArrayUtility;
import com.lorvotor.controls.CPPoint;
import com.lorvotor.controls.ColorUtility;

import java.util.ArrayList;

public abstract class CategoryChartBase extends CartesianChartBase{
	/**
	 * Writes straight into the last snapshot rather than a field, and returns the value it was
	 * given.
	 */
	public boolean setStack100ModeEnabled(boolean value) { ((SeriesSnapshot)_lastSnapshot).stack100ModeEnabled = value; return value; }
	public boolean getStack100ModeEnabled() { return ((SeriesSnapshot)_lastSnapshot).stack100ModeEnabled; }
	
	public boolean setAlignNumericAxesByZero(boolean value) { ((SeriesSnapshot)_lastSnapshot).alignNumericAxesByZero = value; return value; }
	public boolean getAlignNumericAxesByZero() { return ((SeriesSnapshot)_lastSnapshot).alignNumericAxesByZero; }
		
	/**
	 * The scroll maximum is recomputed after the base update so that it follows the new item
	 * count.
	 */
	public void update(boolean async) {
		super.update(async);
		updateScroll();
	}
	
	protected void sizeChanged() {
		super.sizeChanged();
		updateScroll();
	}
	
	/**
	 * The viewport width cancels out, so the maximum scale is itemCount * 0.25; for example, 20
	 * items give 5 and 4 items give 1.
	 */
	protected void updateScroll() {
		SeriesSnapshot s = (SeriesSnapshot)_lastSnapshot;
		// When fully zoomed, each item takes at most a quarter of the visible width.
		float maxItemPercent = .25f;
		float viewportSize = s.canvasFrameWidth;
		float maxItemSize = viewportSize * maxItemPercent;
		float maxScale = s.itemCount * maxItemSize / viewportSize;
		setScrollViewMaximum(maxScale);
	}
	
	protected SnapshotBase createNewSnapshot(boolean setDefaults) { return new SeriesSnapshot(setDefaults); }
	
	protected boolean convertNanData() { return true; }
	
	/**
	 * Copies all eight axis extents from the target into the empty source snapshot, so that both
	 * ends of the transition share the same axis ranges.
	 */
	protected void initializeTransitionFromEmptySeriesList(SeriesSnapshotBase fromSnapshot, SeriesSnapshotBase toSnapshot) {
		super.initializeTransitionFromEmptySeriesList(fromSnapshot, toSnapshot);
		SeriesSnapshot ss = (SeriesSnapshot)fromSnapshot;
		SeriesSnapshot toss = (SeriesSnapshot)toSnapshot;
		ss.maxLeft = toss.maxLeft;
		ss.minLeft = toss.minLeft;
		ss.maxRight = toss.maxRight;
		ss.minRight = toss.minRight;
		ss.minTop = toss.minTop;
		ss.maxTop = toss.maxTop;
		ss.minBottom = toss.minBottom;
		ss.maxBottom = toss.maxBottom;
	}
	
	/**
	 * Returns an empty list when the point falls outside the canvas band. Otherwise the list holds
	 * one item per series and per data array, in series order.
	 */
	public ArrayList getItemsAtPoint(float x, float y) {
		SeriesSnapshot snapshot = (SeriesSnapshot)_lastSnapshot;
		ArrayList items = new ArrayList();
		
		CPPoint pt = new CPPoint(x,y);
		
		int index = resolveCategoryIndex(pt);
		if (index >= 0) {
			
			boolean useMK = snapshot.primaryAxisValueFormatUseMKFormatting;
			FormatSettingsNegativeNumberMode negMode = snapshot.primaryAxisValueFormatNegativeMode;
			FormatSettingsNumberType numType = snapshot.primaryAxisValueFormatType;
			int digits = snapshot.primaryAxisValueFormatFractionDigits;
			String currencySymbol = snapshot.primaryAxisValueFormatCurrencySymbol;
			boolean showGroupingSeparator = snapshot.primaryAxisValueFormatShowGroupingSeparator;
			
			int seriesCount = snapshot.seriesList.size();
			for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
				
				SeriesObject s = snapshot.seriesList.get(seriesIndex);
				
				for (int stackIndex = 0; stackIndex < s.data.size(); stackIndex++) {
					TooltipItem item = new TooltipItem();
				
					// Falls back to the first color when a series has fewer colors than data
					// arrays, which assumes it has at least one.
					item.color = stackIndex < s.colors.length ? s.colors[stackIndex] : s.colors[0];
					
					item.value = snapshot.valueForItem(index, seriesIndex, stackIndex);
					// valueLabel and valueFormatted below use the same primary-axis format
					// settings, so they hold the same text.
					item.valueLabel = ChartsUtility.labelForValue(item.value, 
							useMK, 
							negMode, 
							numType, 
							digits, 
							showGroupingSeparator, 
							currencySymbol);
				
					
					// setting value for non stacks which can be overwritten below
					item.point = getPointAt(index, stackIndex, s.key); // passing the real stackIndex
					item.bounds = getItemBounds(index, s.key, stackIndex); // passing the real stackIndex
					item.seriesKey = s.key;
					
					item.propertyNames = ArrayUtility.copyNativeMutableList(s.propertyNames);
					item.seriesType = s.type;
					item.index = index;
					// Stays 0 for any series that is not a stack series.
					item.numberOfStacks = 0;
					
					item.valueFormatted =  ChartsUtility.labelForValue(item.value,
							snapshot.primaryAxisValueFormatUseMKFormatting, 
							snapshot.primaryAxisValueFormatNegativeMode, 
							snapshot.primaryAxisValueFormatType, 
							snapshot.primaryAxisValueFormatFractionDigits, 
							snapshot.primaryAxisValueFormatShowGroupingSeparator, 
							snapshot.primaryAxisValueFormatCurrencySymbol);
					
					if (s.isStackSeries()) {
						item.numberOfStacks = s.stackKeys.size();
						
						// now setting the actual stack information
						item.seriesKey = (String)s.stackKeys.get(stackIndex);
						
						// Example: stack values 30, -10 and 60 give a total of 100, so the -10
						// stack shows "-10%" with no fraction digits. NaN values are skipped in
						// the total, and a zero total gives 0%.
						if (snapshot.stack100ModeEnabled) {
							// summing the absolute stack values
							double total = 0;
							for (int i = 0; i < s.stackKeys.size(); i++) {
								double currentValue = snapshot.valueForItem(index, seriesIndex, i);
								if (!Double.isNaN(currentValue)) {
									total += Math.abs(currentValue);
								}
							}
							
							// share of this stack in percent
							double stackPercentage = total == 0 ? 0 : item.value / total * 100;
							item.percentage = NativeUtility.utility().appendString(
										NativeUtility.utility().convertNumberToString(stackPercentage,0,false),
										"%");
						}
					} else {
						if (s.isFinancialSeries() || s.isRangeSeries()) {
							// For range series, the data arrays follow the order of the number
							// properties, so index 0 reports the min property name and index 1 the
							// max.
							item.seriesKey = (String)s.propertyNames.get(stackIndex);
						}
					}
					
					items.add(item);
				}			
			} // series loop
		}		
		
		return items;
	}
	
	/**
	 * Only x is checked. The method returns -1 when there is no snapshot or when x lies outside
	 * the half-open range [canvasFrameX, canvasFrameX + width); otherwise the offset from the
	 * canvas left edge is mapped to an index.
	 */
	public int resolveCategoryIndex(CPPoint point) {
		int index = -1;
		SeriesSnapshot last = (SeriesSnapshot)_lastSnapshot;
		if (last != null) {
			float start = last.canvasFrameX;
			float end = start + last.canvasFrameWidth;
			if (point.x >= start && point.x < end) {
				index = last.calculateIndexForPosition(point.x - start);
			}
		}
		return index;
	}
	
	protected void addCategorySeries(ArrayList data, String numberProperty, String labelProperty, CategoryDataItemType type, int color, int negativeColor, XAxisLocation xLocation, YAxisLocation yLocation, String key) {
		// Same as the titled overload, with a null title.
		addCategorySeries(data, numberProperty, labelProperty, type, color, negativeColor, xLocation, yLocation, null, key);
	}
	
	protected void addCategorySeries(ArrayList data, String numberProperty, String labelProperty, CategoryDataItemType type, int color, int negativeColor, XAxisLocation xLocation, YAxisLocation yLocation, String title, String key) {
		ArrayList numberProperties = new ArrayList();
		numberProperties.add(numberProperty);

		CombinedDataItemType ctype = ChartsUtility.convertCategoryType(type);
		SeriesObject s = addSeriesHelper(data, numberProperties, labelProperty, null, ctype, color, negativeColor, title, key);
		s.xLocation = xLocation;
		s.yLocation = yLocation;

		// A period of -1 means no trendline, which is the value removeTrendlineFromSeries sets.
		// Otherwise the stored type and period are reapplied to the series' first data array.
		if (s.trendlinePeriod != -1) {
			s.trendlineData = TrendCalculators.processTrendline(s.data.get(0), s.trendlineType, s.trendlinePeriod);
		}
	}
	
	public void addRangeCategorySeries(ArrayList data, String minValueProperty, String maxValueProperty, String labelProperty, RangeCategoryDataItemType type, int color, int negativeColor, YAxisLocation location, String key) {
		addRangeCategorySeries(data, minValueProperty, maxValueProperty, labelProperty, type, color, negativeColor, location, null, key);
	}
	
	/**
	 * The min property is added before the max property, and this order fixes the data array order
	 * and the property names the tooltips report.
	 */
	public void addRangeCategorySeries(ArrayList data, String minValueProperty, String maxValueProperty, String labelProperty, RangeCategoryDataItemType type, int color, int negativeColor, YAxisLocation location, String title, String key) {
		ArrayList numberProperties = new ArrayList();
		numberProperties.add(minValueProperty);
		numberProperties.add(maxValueProperty);

		CombinedDataItemType ctype = ChartsUtility.convertRangeCategoryType(type);
		SeriesObject s = addSeriesHelper(data, numberProperties, labelProperty, null, ctype, color, negativeColor, title, key);
		s.yLocation = location;
		s.xLocation = XAxisLocation.BOTTOM; // all range series are rendered at bottom
	}
	
	/**
	 * Unknown keys are ignored. The type, period and color are stored so that addCategorySeries
	 * can rebuild the trendline from the first data array.
	 */
	public void addTrendline(String seriesKey, TrendlineType type, int period, int color) {
		SeriesSnapshot ss = (SeriesSnapshot)_lastSnapshot;
		SeriesObject s = (SeriesObject)ss.seriesKeyLookup.get(seriesKey);
		if (s != null) {
			s.trendlineData = TrendCalculators.processTrendline(s.data.get(0), type, period);
			s.trendlineType = type;
			s.trendlinePeriod = period;
			s.trendlineColor = ColorUtility.convertToInt(color);
		}
	}
	
	public void addTrendline(String seriesKey, TrendlineType type, int color) {
		// Uses a default period of 7.
		addTrendline(seriesKey, type, 7, color);
	}
	
	/**
	 * An unknown key yields null, which removeTrendlineFromSeries treats as a no-op.
	 */
	public void removeTrendline(String seriesKey) {
		SeriesSnapshot ss = (SeriesSnapshot)_lastSnapshot;
		SeriesObject s = (SeriesObject)ss.seriesKeyLookup.get(seriesKey);
		removeTrendlineFromSeries(s);
	}
	
	public void removeAllTrendlines() {
		SeriesSnapshot ss = (SeriesSnapshot)_lastSnapshot;
		int seriesCount = ss.seriesList.size();
		for (int i = 0; i < seriesCount; i++) {
			SeriesObject s = ss.seriesList.get(i);
			removeTrendlineFromSeries(s);
	    }
	}
	/**
	 * Resets the period to -1 and the data to an empty array, which stops addCategorySeries from
	 * recalculating the trendline.
	 */
	private void removeTrendlineFromSeries(SeriesObject s) {
		if (s != null) {
			s.trendlineColor = -1;
			s.trendlineData = new double[0];
			s.trendlinePeriod = -1;
		}
	}
	
	public void addStackWithValuesTo(String seriesKey, double[] data, int color, String title, String stackKey) {
		// Raw values are wrapped with "Values" as the property name, following the snapshot's
		// null-as-zero setting.
		addStackHelper(seriesKey, DataInfo.createDataInfo(data, null, _lastSnapshot.treatNullValuesAsZeroes), "Values", color, title, stackKey);
	}
	
	public void addStackTo(String seriesKey, ArrayList data, String numberProperty, int color, String stackKey) {
		addStackTo(seriesKey, data, numberProperty, color, null, stackKey);
	}
	
	public void addStackTo(String seriesKey, ArrayList data, String numberProperty, int color, String title, String stackKey) {
		
		DataInfo info = NativeUtility.utility().setData(data, numberProperty, null, null, null, null, null, null, null, _lastSnapshot.treatNullValuesAsZeroes, null);
		
		addStackHelper(seriesKey, info, numberProperty, color, title, stackKey);
	}
	
	public void removeStack(String seriesKey, String stackKey) {
		removeStackHelper(seriesKey, stackKey);
	}
	
	public void clearStacks(String seriesKey) {
		clearStacksHelper(seriesKey);
	}
	
	/**
	 * Does nothing for category charts.
	 */
	public void itemProcessed(int index, double value1, double value2, double value3, double value4, double value5, String label, long date, ArrayList children) { }
}
