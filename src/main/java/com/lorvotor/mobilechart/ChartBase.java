/*
 * ChartBase is an abstract scrollable chart whose public accessors and series-editing methods all
 * read and write one shared mutable state object, _lastSnapshot, cast to SeriesSnapshotBase.
 * Adding a series goes through the list-based addSeriesHelper, which pads the number property
 * names to five slots and asks NativeUtility to extract value arrays, labels and dates. It then
 * hands the result to the DataInfo overload, which fills a new SeriesObject or reuses the one
 * already stored under the same key. The stack helpers grow, shrink or reset the parallel
 * per-stack collections of one series, and the layout queries turn a series key into an ItemPath
 * before asking the snapshot for item geometry. When a transition begins,
 * initializeSnapshotTransition reshapes the from snapshot so that its series, stacks and arrays
 * line up index by index with the to snapshot.
 */
package com.lorvotor.mobilechart;

import com.lorvotor.controls.ArrayUtility;
import com.lorvotor.controls.CPPoint;
import com.lorvotor.controls.CPRect;
import com.lorvotor.controls.ColorUtility;

import java.util.ArrayList;

/**
 * Base class for charts
 */
public abstract class ChartBase extends ScrollableView
{

	/**
	 * Like every property accessor pair here, this writes straight into the current snapshot and
	 * returns the argument it was given. It assumes _lastSnapshot is a non-null
	 * SeriesSnapshotBase; otherwise the cast or the field access throws.
	 */
	public LegendLocation setLegendLocation(LegendLocation value)
	{
		((SeriesSnapshotBase) _lastSnapshot).legendLocation = value;
		return value;
	}

	public LegendLocation getLegendLocation()
	{
		return ((SeriesSnapshotBase) _lastSnapshot).legendLocation;
	}

	public boolean setCombineClusteredValues(boolean value)
	{
		((SeriesSnapshotBase) _lastSnapshot).combineClusteredValues = value;
		return value;
	}

	public boolean getCombineClusteredValues()
	{
		return ((SeriesSnapshotBase) _lastSnapshot).combineClusteredValues;
	}

	public float setAxisLineThickness(float value)
	{
		((SeriesSnapshotBase) _lastSnapshot).axisLineThickness = value;
		return value;
	}

	public float getAxisLineThickness()
	{
		return ((SeriesSnapshotBase) _lastSnapshot).axisLineThickness;
	}

	/**
	 * Colors are stored in the form produced by ColorUtility.convertToInt and turned back by
	 * convertToNative in the getter. The setter returns the caller's value, not the stored one.
	 */
	public int setPrimaryAxisLineColor(int value)
	{
		((SeriesSnapshotBase) _lastSnapshot).primaryAxisLineColor = ColorUtility.convertToInt(value);
		return value;
	}

	public int getPrimaryAxisLineColor()
	{
		return ColorUtility.convertToNative(((SeriesSnapshotBase) _lastSnapshot).primaryAxisLineColor);
	}

	public int setMarkerStrokeColor(int value)
	{
		((SeriesSnapshotBase) _lastSnapshot).markerStrokeColor = ColorUtility.convertToInt(value);
		return value;
	}

	public int getMarkerStrokeColor()
	{
		return ColorUtility.convertToNative(((SeriesSnapshotBase) _lastSnapshot).markerStrokeColor);
	}

	public int setMajorAxisLineColor(int value)
	{
		((SeriesSnapshotBase) _lastSnapshot).majorAxisLineColor = ColorUtility.convertToInt(value);
		return value;
	}

	public int getMajorAxisLineColor()
	{
		return ColorUtility.convertToNative(((SeriesSnapshotBase) _lastSnapshot).majorAxisLineColor);
	}

	public float setMajorAxisLineThickness(float value)
	{
		((SeriesSnapshotBase) _lastSnapshot).majorAxisLineThickness = value;
		return value;
	}

	public float getMajorAxisLineThickness()
	{
		return ((SeriesSnapshotBase) _lastSnapshot).majorAxisLineThickness;
	}

	public FormatSettingsNumberType setPrimaryAxisValueFormatType(FormatSettingsNumberType value)
	{
		((SeriesSnapshotBase) _lastSnapshot).primaryAxisValueFormatType = value;
		return value;
	}

	public FormatSettingsNumberType getPrimaryAxisValueFormatType()
	{
		return ((SeriesSnapshotBase) _lastSnapshot).primaryAxisValueFormatType;
	}

	public int setPrimaryAxisValueFormatFractionDigits(int value)
	{
		((SeriesSnapshotBase) _lastSnapshot).primaryAxisValueFormatFractionDigits = value;
		return value;
	}

	public int getPrimaryAxisValueFormatFractionDigits()
	{
		return ((SeriesSnapshotBase) _lastSnapshot).primaryAxisValueFormatFractionDigits;
	}

	public FormatSettingsNegativeNumberMode setPrimaryAxisValueFormatNegativeMode(FormatSettingsNegativeNumberMode value)
	{
		((SeriesSnapshotBase) _lastSnapshot).primaryAxisValueFormatNegativeMode = value;
		return value;
	}

	public FormatSettingsNegativeNumberMode getPrimaryAxisValueFormatNegativeMode()
	{
		return ((SeriesSnapshotBase) _lastSnapshot).primaryAxisValueFormatNegativeMode;
	}

	public boolean setPrimaryAxisValueFormatUseMKFormatting(boolean value)
	{
		((SeriesSnapshotBase) _lastSnapshot).primaryAxisValueFormatUseMKFormatting = value;
		return value;
	}

	public boolean getPrimaryAxisValueFormatUseMKFormatting()
	{
		return ((SeriesSnapshotBase) _lastSnapshot).primaryAxisValueFormatUseMKFormatting;
	}

	public String setPrimaryAxisValueFormatCurrencySymbol(String value)
	{
		((SeriesSnapshotBase) _lastSnapshot).primaryAxisValueFormatCurrencySymbol = value;
		return value;
	}

	public String getPrimaryAxisValueFormatCurrencySymbol()
	{
		return ((SeriesSnapshotBase) _lastSnapshot).primaryAxisValueFormatCurrencySymbol;
	}

	public boolean setPrimaryAxisValueFormatShowGroupingSeparator(boolean value)
	{
		((SeriesSnapshotBase) _lastSnapshot).primaryAxisValueFormatShowGroupingSeparator = value;
		return value;
	}

	public boolean getPrimaryAxisValueFormatShowGroupingSeparator()
	{
		return ((SeriesSnapshotBase) _lastSnapshot).primaryAxisValueFormatShowGroupingSeparator;
	}

	/**
	 * Accepts at most five number property names, because only slots 0 to 4 exist; a sixth name
	 * would make ArrayList.set throw IndexOutOfBoundsException.
	 */
	protected SeriesObject addSeriesHelper(ArrayList data, ArrayList numberProperties, String labelProperty, String dateProperty, CombinedDataItemType type, int color, int negativeColor, String title, String key)
	{
		ArrayList allProps = new ArrayList();
		// Pre-filling five empty strings lets the set calls below write by index and leaves unused
		// slots empty.
		for (int i = 0; i < 5; i++)
		{
			allProps.add("");
		}
		int numPropCount = numberProperties.size();
		for (int i = 0; i < numPropCount; i++)
		{
			allProps.set(i, (String) numberProperties.get(i));
		}

		// Each empty or null slot is passed as null. For example, ["Open","Close"] becomes
		// "Open","Close",null,null,null, so setData reads only the named properties, plus labels
		// and dates.
		DataInfo info = NativeUtility.utility().setData(data, ChartsUtility.stringIsNullOrEmpty((String) allProps.get(0)) ? null : (String) allProps.get(0), ChartsUtility.stringIsNullOrEmpty((String) allProps.get(1)) ? null : (String) allProps.get(1), ChartsUtility.stringIsNullOrEmpty((String) allProps.get(2)) ? null : (String) allProps.get(2), ChartsUtility.stringIsNullOrEmpty((String) allProps.get(3)) ? null : (String) allProps.get(3), ChartsUtility.stringIsNullOrEmpty((String) allProps.get(4)) ? null : (String) allProps.get(4), labelProperty, dateProperty, null, _lastSnapshot.treatNullValuesAsZeroes, null);

		SeriesObject series = addSeriesHelper(info, numberProperties, type, color, negativeColor, title, key);
		// Date arrays and their bounds are copied onto the series only when a date property was
		// named; otherwise the dates in info are not read.
		if (dateProperty != null)
		{
			series.dateData = info.dates.values;
			series.minDate = info.dates.min;
			series.maxDate = info.dates.max;
		}
		return series;
	}

	/**
	 * Reuses the series already registered under key, so calling this again with the same key
	 * updates that series in place and adds no second one.
	 */
	protected SeriesObject addSeriesHelper(DataInfo info, ArrayList numberProperties, CombinedDataItemType type, int color, int negativeColor, String title, String key)
	{
		SeriesSnapshotBase snapshot = (SeriesSnapshotBase) _lastSnapshot;

		SeriesObject series = null;
		if (NativeUtility.utility().dictionaryContainsKey(snapshot.seriesKeyLookup, key))
		{
			series = (SeriesObject) snapshot.seriesKeyLookup.get(key);
		}

		if (title == null)
		{
			title = "";
		}

		// Range types keep one combined minimum and maximum for both value columns, instead of one
		// pair per property.
		boolean isRange = type == CombinedDataItemType.RANGE_AREA || type == CombinedDataItemType.RANGE_COLUMN;

		int numPropCount = numberProperties.size();
		// For example, RANGE_COLUMN with two properties gives min and max arrays of length 1,
		// while COLUMN with one property also gives length 1, one entry per property.
		int minMaxArrayCount = isRange ? 1 : numPropCount;

		// A new series starts with its own key as stack entry 0. Later stacks from addStackHelper
		// are appended after it, so index 0 always holds the base series in every parallel
		// collection.
		if (series == null)
		{
			series = new SeriesObject();
			series.colors = new int[1];
			snapshot.seriesList.add(series);
			snapshot.seriesKeyLookup.put(key, series);

			series.stackKeys = new ArrayList();
			series.stackKeys.add(key);

			series.stackTitles = new ArrayList();
			series.stackTitles.add(title);

			// A trendline period of -1 marks that no trendline is set; updateData tests this
			// before recomputing.
			series.trendlineColor = -1;
			series.trendlinePeriod = -1;

			series.data = new ArrayList();
			series.propertyNames = new ArrayList();
			// data holds one null placeholder per property so that data.set(i, ...) below can fill
			// it by index.
			for (int i = 0; i < numPropCount; i++)
			{
				series.data.add(null);
				series.propertyNames.add(numberProperties.get(i));
			}

			series.minValues = new double[minMaxArrayCount];
			series.maxValues = new double[minMaxArrayCount];
		}

		// These fields are written for new and reused series alike. On reuse, data, propertyNames
		// and the min and max arrays keep their earlier sizes.
		series.key = key;
		series.type = type;
		series.title = title;
		series.colors[0] = ColorUtility.convertToInt(color);
		series.negativeColor = ColorUtility.convertToInt(negativeColor);

		// The snapshot-wide NaN flag is overwritten with the state of the latest data set, not
		// combined with earlier series.
		snapshot.hasNanData = info.hasNans;

		series.labels = info.labels;
		series.longestLabel = info.longestLabel;
		// The snapshot's shared labels change only when this data supplied labels, so a series
		// without a label property leaves the existing ones in place.
		if (info.labels != null)
		{
			snapshot.labels = info.labels;
			snapshot.longestLabel = info.longestLabel;
		}

		// Collects the non-null value columns in order, so valueInfo.get(i) matches
		// propertyNames.get(i) when every requested column came back.
		ArrayList valueInfo = new ArrayList();
		if (info.value1 != null)
		{
			valueInfo.add(info.value1);
		}
		if (info.value2 != null)
		{
			valueInfo.add(info.value2);
		}
		if (info.value3 != null)
		{
			valueInfo.add(info.value3);
		}
		if (info.value4 != null)
		{
			valueInfo.add(info.value4);
		}
		if (info.value5 != null)
		{
			valueInfo.add(info.value5);
		}

		// Just copy the data pointer over
		if (valueInfo.size() == numPropCount)
		{
			// This runs only when the number of returned columns equals the number of property
			// names. If they differ, the series keeps its earlier arrays, or its null placeholders
			// if it is new.
			for (int i = 0; i < numPropCount; i++)
			{
				series.data.set(i, ((DataValueInfo) valueInfo.get(i)).values);

				if (!isRange)
				{
					series.minValues[i] = ((DataValueInfo) valueInfo.get(i)).min;
					series.maxValues[i] = ((DataValueInfo) valueInfo.get(i)).max;
				}
			}

			// Example: value1 with min 2 and max 8 and value2 with min 5 and max 12 give
			// minValues[0] = 2 and maxValues[0] = 12.
			if (isRange)
			{
				series.minValues[0] = Math.min(info.value2.min, info.value1.min);
				series.maxValues[0] = Math.max(info.value2.max, info.value1.max);
			}
		}

		return series;
	}

	/**
	 * Adds or replaces one stacked value column on an existing series. Data, colors, minValues,
	 * maxValues, propertyNames and stackTitles are kept aligned with stackKeys by index.
	 */
	protected void addStackHelper(String seriesKey, DataInfo info, String numberProperty, int color, String title, String stackKey)
	{
		SeriesSnapshotBase snapshot = (SeriesSnapshotBase) _lastSnapshot;

		SeriesObject s = (SeriesObject) snapshot.seriesKeyLookup.get(seriesKey);

		if (title == null)
		{
			title = "";
		}

		// Only these single-value types accept stacks; range and other types, as well as unknown
		// keys, return without any change.
		boolean stackable = s != null && (s.type == CombinedDataItemType.COLUMN || s.type == CombinedDataItemType.LINE || s.type == CombinedDataItemType.AREA || s.type == CombinedDataItemType.POINT || s.type == CombinedDataItemType.SPLINE || s.type == CombinedDataItemType.SPLINE_AREA || s.type == CombinedDataItemType.STEP_LINE || s.type == CombinedDataItemType.STEP_AREA);

		if (s == null || !stackable)
		{
			return;
		}

		int nativeColor = ColorUtility.convertToInt(color);
		ArrayList keyChain = s.stackKeys;

		// As in addSeriesHelper, the NaN flag reflects only this latest data.
		snapshot.hasNanData = info.hasNans;

		int stackIndex = keyChain.indexOf(stackKey);
		// A key found at index 1 or later replaces that stack in place. Index 0 is the base series
		// and is never overwritten here; any other result, including -1 for a new key, appends.
		if (stackIndex > 0 && stackIndex < keyChain.size())
		{

			// Only value1 is used, so a stack carries exactly one value column.
			s.data.set(stackIndex, info.value1.values);
			
			s.colors[stackIndex] = nativeColor;
			
			s.minValues[stackIndex] = info.value1.min;
			s.maxValues[stackIndex] = info.value1.max;

			s.propertyNames.set(stackIndex, numberProperty);
			s.stackTitles.set(stackIndex, title);
		}
		else
		{
			keyChain.add(stackKey);

			s.data.add(info.value1.values);
			s.stackTitles.add(title);
			

			// colors, minValues and maxValues are plain arrays, so each is reassigned to the array
			// returned by ArrayUtility with the new entry added.
			s.colors = ArrayUtility.addToColorArray(nativeColor, s.colors);
			
			s.minValues = ArrayUtility.addToArray(info.value1.min, s.minValues);
			s.maxValues = ArrayUtility.addToArray(info.value1.max, s.maxValues);

			s.propertyNames.add(numberProperty);
		}
	}

	/**
	 * Removes one stack by key. Nothing happens when the series is unknown, has no stacks, or the
	 * key is the base entry at index 0.
	 */
	protected void removeStackHelper(String seriesKey, String stackKey)
	{
		SeriesSnapshotBase snapshot = (SeriesSnapshotBase) _lastSnapshot;

		SeriesObject s = (SeriesObject) snapshot.seriesKeyLookup.get(seriesKey);

		if (s == null)
		{
			return;
		}

		ArrayList keyChain = s.stackKeys;
		if (keyChain.size() <= 1)
		{
			return;
		}

		// find the stack
		int stackIndex = keyChain.indexOf(stackKey);
		if (stackIndex > 0 && stackIndex < keyChain.size())
		{

			// Every parallel collection drops the same index so they stay aligned. For example,
			// keys [A, B, C] with B removed gives index 1, and each list or array loses its second
			// entry.
			keyChain.remove(stackIndex);

			s.data.remove(stackIndex);
			s.stackTitles.remove(stackIndex);
			

			s.colors = ArrayUtility.removeColorIntAtIndex(stackIndex, s.colors);
			
			s.minValues = ArrayUtility.removeAtIndex(stackIndex, s.minValues);
			s.maxValues = ArrayUtility.removeAtIndex(stackIndex, s.maxValues);

			s.propertyNames.remove(stackIndex);
		}
	}


	/**
	 * Resets a series to its base entry only. Each parallel collection is rebuilt to length one,
	 * holding its index-0 value, so they all stay aligned with stackKeys.
	 */
	protected void clearStacksHelper(String seriesKey)
	{
		SeriesSnapshotBase snapshot = (SeriesSnapshotBase) _lastSnapshot;

		SeriesObject s = (SeriesObject) snapshot.seriesKeyLookup.get(seriesKey);

		if (s == null)
		{
			return;
		}

		ArrayList keyChain = s.stackKeys;
		if (keyChain.size() <= 1)
		{
			return;
		}

		// Clear ALL except the first one

		// Key
		String key = (String) keyChain.get(0);

		keyChain.clear();
		keyChain.add(key);

		// Stack Title
		String title = (String) s.stackTitles.get(0);

		s.stackTitles.clear();
		s.stackTitles.add(title);

		// Attribute
		String valueColumnName = (String) s.propertyNames.get(0);

		s.propertyNames.clear();
		s.propertyNames.add(valueColumnName);

		// Data
		double[] data = s.data.get(0);

		s.data.clear();
		s.data.add(data);

		//Colors
		int color = s.colors[0];

		s.colors = new int[1];
		s.colors[0] = color;

		// Min and Max Values
		double min = s.minValues[0];

		s.minValues = new double[1];
		s.minValues[0] = min;

		double max = s.maxValues[0];

		s.maxValues = new double[1];
		s.maxValues[0] = max;
	}

	/**
	 * Replaces only the base values at index 0 of the series with the given key, and leaves
	 * stacks, colors and type unchanged; an unknown key does nothing.
	 */
	public void updateData(ArrayList data, String numberProperty, String labelProperty, String key)
	{

		SeriesSnapshotBase snapshot = (SeriesSnapshotBase) _lastSnapshot;

		SeriesObject s = (SeriesObject) snapshot.seriesKeyLookup.get(key);
		if (s != null)
		{

			// Only one number column and the labels are requested, so info.value1 carries the new
			// values.
			DataInfo info = NativeUtility.utility().setData(data, numberProperty, null, null, null, null, labelProperty, null, null, _lastSnapshot.treatNullValuesAsZeroes, null);

			snapshot.hasNanData = info.hasNans;

			s.data.set(0, info.value1.values);
			s.minValues[0] = info.value1.min;
			s.maxValues[0] = info.value1.max;

			s.labels = info.labels;
			s.longestLabel = info.longestLabel;
			if (info.labels != null)
			{
				snapshot.labels = info.labels;
				snapshot.longestLabel = info.longestLabel;
			}

			// The trendline is rebuilt from the new base values only when a period other than -1
			// has been set.
			if (s != null && s.trendlinePeriod != -1)
			{
				s.trendlineData = TrendCalculators.processTrendline(s.data.get(0), s.trendlineType, s.trendlinePeriod);
			}
		}

	}

	/**
	 * Changes only the base color at index 0; stack colors keep their values.
	 */
	public void updateSeries(String key, int color)
	{
		SeriesSnapshotBase snapshot = (SeriesSnapshotBase) _lastSnapshot;
		SeriesObject s = (SeriesObject) snapshot.seriesKeyLookup.get(key);
		if (s != null)
		{
			s.colors[0] = ColorUtility.convertToInt(color);
		}
	}

	/**
	 * The category type is mapped to the combined item type stored on the series by ChartsUtility.
	 */
	public void updateCategorySeries(String key, CategoryDataItemType type)
	{
		SeriesSnapshotBase snapshot = (SeriesSnapshotBase) _lastSnapshot;
		SeriesObject s = (SeriesObject) snapshot.seriesKeyLookup.get(key);
		if (s != null)
		{
			s.type = ChartsUtility.convertCategoryType(type);
		}
	}

	public void updateRangeCategorySeries(String key, RangeCategoryDataItemType type)
	{
		SeriesSnapshotBase snapshot = (SeriesSnapshotBase) _lastSnapshot;
		SeriesObject s = (SeriesObject) snapshot.seriesKeyLookup.get(key);
		if (s != null)
		{
			s.type = ChartsUtility.convertRangeCategoryType(type);
		}
	}

	/**
	 * Looks first in the snapshot's shared labels, then in each series' labels in list order, and
	 * returns the first list long enough to hold the index. For example, with 3 shared labels and
	 * index 5, a first series with 10 labels supplies the answer. A negative index or no match
	 * gives null.
	 */
	public String getLabelAt(int index)
	{
		SeriesSnapshotBase snapshot = (SeriesSnapshotBase) _lastSnapshot;
		if (index >= 0)
		{
			
			if (snapshot.labels != null)
			{
				if (index < snapshot.labels.size())
				{
					return (String) snapshot.labels.get(index);
				}
			}
		
			for (int i = 0; i < snapshot.seriesList.size(); i++)
			{
				SeriesObject s = snapshot.seriesList.get(i);
				
				if (s.labels != null)
				{
					if (index < s.labels.size())
					{
						return (String) s.labels.get(index);
					}
				}
			}
		}
		
		return null;
	}

	/**
	 * Removes the series from both the key lookup and the ordered list, so later lookups and
	 * index-based queries no longer see it.
	 */
	public void removeSeries(String key)
	{
		SeriesSnapshotBase snapshot = (SeriesSnapshotBase) _lastSnapshot;
		SeriesObject s = (SeriesObject) snapshot.seriesKeyLookup.get(key);
		if (s != null)
		{
			snapshot.seriesKeyLookup.remove(key);
			snapshot.seriesList.remove(s);
		}
	}

	/**
	 * Also resets seriesCount to zero along with the list and the lookup.
	 */
	public void removeAllSeries()
	{
		SeriesSnapshotBase snapshot = (SeriesSnapshotBase) _lastSnapshot;
		snapshot.seriesCount = 0;
		snapshot.seriesList.clear();
		snapshot.seriesKeyLookup.clear();
	}

	/**
	 * The series position passed to valueForItem is its index in seriesList. An unknown key gives
	 * NaN.
	 */
	public double getValueAt(int index, String seriesKey, int stackIndex)
	{
		SeriesSnapshotBase snapshot = (SeriesSnapshotBase) _lastSnapshot;
		SeriesObject s = (SeriesObject) snapshot.seriesKeyLookup.get(seriesKey);
		if (s != null)
		{
			return snapshot.valueForItem(index, snapshot.seriesList.indexOf(s), stackIndex);
		}
		return Double.NaN;
	}

	public double getValueAt(int index, String seriesKey)
	{
		return getValueAt(index, seriesKey, 0);
	}

	/**
	 * Returns -1 when there is no current snapshot.
	 */
	public int getValueInterval()
	{
		SeriesSnapshotBase last = (SeriesSnapshotBase) _lastSnapshot;

		if (last != null)
		{
			return last.valueInterval;
		}
		else
		{
			return -1;
		}

	}

	/**
	 * Walks the series in order, counting side-by-side series up to and including the target. For
	 * example, with [A side-by-side, B line, C side-by-side] and key C, the count goes from -1 to
	 * 0 at A, stays 0 at B, and reaches 1 at C, so seriesIndex is 2 and sideBySideIndex is 1. When
	 * the key is not found, seriesIndex ends equal to the list size, which callers test.
	 */
	public ItemPath getItemPath(int index, String seriesKey)
	{
		SeriesSnapshotBase snapshot = (SeriesSnapshotBase) _lastSnapshot;
		ItemPath path = new ItemPath();
		path.itemIndex = index;

		int sideBySide = -1;
		int i = 0;
		for (i = 0; i < snapshot.seriesList.size(); i++)
		{
			SeriesObject series = snapshot.seriesList.get(i);
			if (series.isSideBySideSeries())
			{
				sideBySide++;
			}
			if (series.key.equals(seriesKey))
			{
				if (!series.isSideBySideSeries())
				{
					sideBySide = -1;
				}
				break;
			}
		}
		path.seriesIndex =  i;
		path.sideBySideIndex = sideBySide; // -1 when the series is not side-by-side

		return path;
	}

	/**
	 * The base version resolves no category and returns -1.
	 */
	public int resolveCategoryIndex(CPPoint point)
	{
		return -1;
	}

	/**
	 * An unknown key, seen as a seriesIndex equal to the list size, or a missing snapshot gives
	 * (0, 0).
	 */
	public CPPoint getPointAt(int index, int stackIndex, String seriesKey)
	{
		SeriesSnapshotBase snapshot = (SeriesSnapshotBase) _lastSnapshot;

		if (snapshot != null)
		{
			ItemPath path = getItemPath(index, seriesKey);

			if (path.seriesIndex < snapshot.seriesList.size())
			{
				ItemLayoutInfo info = new ItemLayoutInfo();
				
				// The item index is mapped through the snapshot's value interval before layout,
				// and bucketing mode 1 is passed only when the interval exceeds 1 and clustered
				// values are combined.
				int adjustedIndex = snapshot.adjustIndexForInterval(index);

				boolean useBucketing = snapshot.valueInterval > 1 && snapshot.combineClusteredValues;
				
				SeriesObject s = snapshot.seriesList.get(path.seriesIndex);
				snapshot.calculateCategoryValueBounds(info, adjustedIndex, path.seriesIndex, stackIndex, path.sideBySideIndex, s, useBucketing ? 1 : 0);
				
				// Cartesian charts shift x by canvasFrameX into view coordinates; polar results
				// are returned as computed.
				return snapshot.isPolar() ? new CPPoint(info.valueLocationX, info.valueLocationY) : new CPPoint(snapshot.canvasFrameX + info.valueLocationX, info.valueLocationY);
			}
			
		}

		return new CPPoint(0.0f, 0.0f);
	}

	public CPPoint getPointAt(int index, String seriesKey)
	{
		return getPointAt(index, 0, seriesKey);
	}

	public CPRect getItemBounds(int index, String seriesKey)
	{
		return getItemBounds(index, seriesKey, 0);
	}

	/**
	 * Uses the same path, index and bucketing steps as getPointAt, but returns the item rectangle.
	 * An unknown key or a missing snapshot gives an all-zero rectangle.
	 */
	public CPRect getItemBounds(int index, String seriesKey, int stackIndex)
	{
		SeriesSnapshotBase snapshot = (SeriesSnapshotBase) _lastSnapshot;

		if (snapshot != null)
		{
			ItemPath path = getItemPath(index, seriesKey);

			if (path.seriesIndex < snapshot.seriesList.size())
			{
				ItemLayoutInfo info = new ItemLayoutInfo();

				int adjustedIndex = snapshot.adjustIndexForInterval(index);

				boolean useBucketing = snapshot.valueInterval > 1 && snapshot.combineClusteredValues;

				SeriesObject s = snapshot.seriesList.get(path.seriesIndex);

				snapshot.calculateCategoryValueBounds(info, adjustedIndex, path.seriesIndex, stackIndex, path.sideBySideIndex, s, useBucketing ? 1 : 0);
				
				return snapshot.isPolar() ? new CPRect(info.boundsX, info.boundsY, info.boundsWidth, info.boundsHeight) : new CPRect(snapshot.canvasFrameX + info.boundsX, info.boundsY, info.boundsWidth, info.boundsHeight);
			}

		}

		return new CPRect(0.0f, 0.0f, 0.0f, 0.0f);
	}

	/**
	 * Only the label property is requested, so the snapshot's shared labels are replaced without
	 * touching any series data.
	 */
	public void setLabels(ArrayList data, String labelKey)
	{
		DataInfo info = NativeUtility.utility().setData(data, null, null, null, null, null, labelKey, null, null, _lastSnapshot.treatNullValuesAsZeroes, null);
		SeriesSnapshotBase snapshot = (SeriesSnapshotBase) _lastSnapshot;
		snapshot.labels = info.labels;
		snapshot.longestLabel = info.longestLabel;
	}

	/**
	 * Per-series labels stay in place, so getLabelAt can still answer from them after this call.
	 */
	public void clearLabels()
	{
		SeriesSnapshotBase snapshot = (SeriesSnapshotBase) _lastSnapshot;
		snapshot.labels = null;
		snapshot.longestLabel = null;
	}

	public int getSeriesCount()
	{
		return _lastSnapshot.getSeriesCount();
	}

	public int getItemCount()
	{
		SeriesSnapshotBase snapshot = (SeriesSnapshotBase) _lastSnapshot;
		return snapshot.itemCount;
	}

	/**
	 * An index outside seriesList makes ArrayList.get throw IndexOutOfBoundsException;
	 * getSeriesTitleAt behaves the same way.
	 */
	public String getSeriesKeyAt(int index)
	{
		SeriesSnapshotBase snapshot = (SeriesSnapshotBase) _lastSnapshot;
		SeriesObject s = snapshot.seriesList.get(index);
		return s.key;
	}

	public String getSeriesTitleAt(int index)
	{
		SeriesSnapshotBase snapshot = (SeriesSnapshotBase) _lastSnapshot;
		SeriesObject s = snapshot.seriesList.get(index);
		return s.title;
	}

	/**
	 * Used by initializeSnapshotTransition when from has no series but to does, so from keeps the
	 * current non-series settings with an empty list, count and lookup.
	 */
	protected void initializeTransitionFromEmptySeriesList(SeriesSnapshotBase fromSnapshot, SeriesSnapshotBase toSnapshot)
	{
		// start from a copy of the current state, but without any series
		_lastSnapshot.copyTo(fromSnapshot);
		fromSnapshot.seriesCount = 0;
		fromSnapshot.seriesList.clear();
		fromSnapshot.seriesKeyLookup.clear();
	}

	/**
	 * A hook called at the start of each transition; the base version does nothing, and subclasses
	 * can override it.
	 */
	protected void updateScroll()
	{
	}

	/**
	 * When false, as here, NaN values are left in place during transitions; subclasses can return
	 * true to have them replaced by zeroes.
	 */
	protected boolean convertNanData()
	{
		return false;
	}

	/**
	 * The order of steps matters. The empty-list reset and calculateOrder must run before the
	 * index-based loops, because those loops read from.seriesList at the positions of
	 * to.seriesList.
	 */
	@Override
	public void initializeSnapshotTransition(SnapshotBase fromSnapshot, SnapshotBase toSnapshot)
	{
		super.initializeSnapshotTransition(fromSnapshot, toSnapshot);

		SeriesSnapshotBase from = (SeriesSnapshotBase) fromSnapshot;
		SeriesSnapshotBase to = (SeriesSnapshotBase) toSnapshot;

		// Sync scrollviewer state
		updateScroll();

		// if from has no series, reset it to the current state without series
		if (from.seriesList.size() == 0 && to.seriesList.size() > 0)
		{
			initializeTransitionFromEmptySeriesList(from, to);
		}

		// and assign a key and order from to...
		from.seriesList = ChartsUtility.calculateOrder(from.seriesList, from.seriesKeyLookup, to.seriesList);

		// if we have nan data and it should be converted, turn the nans into zeroes
		if (from.hasNanData && convertNanData())
		{
			// The count comes from to, and the same index is used on from, relying on the
			// reordering above.
			int count = to.seriesList.size();
			for (int seriesIndex = 0; seriesIndex < count; seriesIndex++)
			{
				SeriesObject fromSeries = from.seriesList.get(seriesIndex);
				SeriesObject toSeries = to.seriesList.get(seriesIndex);

				// Each call receives the matching from and to collections of one series pair.
				ArrayUtility.convertNansToZeroInListsOfDouble(fromSeries.data, toSeries.data);
				ArrayUtility.convertNansToZeroInListsOfDouble(fromSeries.minSubsetData, toSeries.minSubsetData);
				ArrayUtility.convertNansToZeroInListsOfDouble(fromSeries.maxSubsetData, toSeries.maxSubsetData);
				ArrayUtility.convertNansToZeroInListsOfDouble(fromSeries.splineYControlPoints, toSeries.splineYControlPoints);
				ArrayUtility.convertNansToZeroInListsOfDouble(fromSeries.splineMinYControlPoints, toSeries.splineMinYControlPoints);
				ArrayUtility.convertNansToZeroInDoubleArrays(fromSeries.trendlineData, toSeries.trendlineData);
			}
		}

		// if stack to snapshot has 100 mode enabled, we need to set the "from" values to be the "to's" values
		// only for the last stack in each stack series
		if (to.actualStack100ModeEnabled)
		{
			// Applies to stacked series only. For example, stackKeys [A, B, C] give stackIndex 2,
			// so only the third stack's arrays in from are set to the values of to.
			int count = to.seriesList.size();
			for (int seriesIndex = 0; seriesIndex < count; seriesIndex++)
			{
				SeriesObject fromSeries = from.seriesList.get(seriesIndex);
				SeriesObject toSeries = to.seriesList.get(seriesIndex);

				if (toSeries.isStackSeries())
				{
					int stackIndex = toSeries.stackKeys.size() - 1;

					// Each from collection is checked for null before writing, while the matching
					// to collection is read directly.
					if (fromSeries.data != null)
					{
						fromSeries.data.set(stackIndex, ArrayUtility.copyDoubleArray(toSeries.data.get(stackIndex)));
					}
					if (fromSeries.minSubsetData != null)
					{
						fromSeries.minSubsetData.set(stackIndex, ArrayUtility.copyDoubleArray((double[]) toSeries.minSubsetData.get(stackIndex)));
					}
					if (fromSeries.maxSubsetData != null)
					{
						fromSeries.maxSubsetData.set(stackIndex, ArrayUtility.copyDoubleArray((double[]) toSeries.maxSubsetData.get(stackIndex)));
					}
					if (fromSeries.splineYControlPoints != null)
					{
						fromSeries.splineYControlPoints.set(stackIndex, ArrayUtility.copyDoubleArray(toSeries.splineYControlPoints.get(stackIndex)));
					}
					if (fromSeries.splineMinYControlPoints != null)
					{
						fromSeries.splineMinYControlPoints.set(stackIndex, ArrayUtility.copyDoubleArray(toSeries.splineMinYControlPoints.get(stackIndex)));
					}
				}
			}
		}

		// normalize the composite values
		for (int i = 0; i < to.seriesCount; i++)
		{
			// This loop is bounded by to.seriesCount, not by the size of either list.
			SeriesObject fromSeries = from.seriesList.get(i);
			SeriesObject toSeries = to.seriesList.get(i);

			normalizeDataArrays(fromSeries, toSeries);
		}
	}


	/**
	 * Each array field of from is replaced by ChartsUtility's result for the pair with the
	 * matching field of to. The fields of to are not reassigned here.
	 */
	public void normalizeDataArrays(SeriesObject from, SeriesObject to)
	{
		from.data = ChartsUtility.equalizeMutableListOfDoubleArrays(from.data, to.data);
		from.minSubsetData = ChartsUtility.equalizeMutableListOfDoubleArrays(from.minSubsetData, to.minSubsetData);
		from.maxSubsetData = ChartsUtility.equalizeMutableListOfDoubleArrays(from.maxSubsetData, to.maxSubsetData);
		from.splineXControlPoints = ChartsUtility.equalizeMutableListOfDoubleArrays(from.splineXControlPoints, to.splineXControlPoints);
		from.splineYControlPoints = ChartsUtility.equalizeMutableListOfDoubleArrays(from.splineYControlPoints, to.splineYControlPoints);
		from.splineMinYControlPoints = ChartsUtility.equalizeMutableListOfDoubleArrays(from.splineMinYControlPoints, to.splineMinYControlPoints);
		from.maxValues = ChartsUtility.equalizeDoubleArrays(from.maxValues, to.maxValues);
		from.minValues = ChartsUtility.equalizeDoubleArrays(from.minValues, to.minValues);
		from.colors = ChartsUtility.equalizeColorIntArrays(from.colors, to.colors);
		from.dateData = ChartsUtility.equalizeLongArrays(from.dateData, to.dateData);
		from.trendlineData = ChartsUtility.equalizeDoubleArrays(from.trendlineData, to.trendlineData);
	}
}
