/*
 * Holds the data and layout state for a series-based chart snapshot and derives the numbers that
 * drawing needs from it. copyTo makes a separate copy of a snapshot, rebuilding every series
 * through its own copyTo. transition blends numeric and color fields from this snapshot into a
 * target snapshot. invalidate runs a fixed pipeline: series structure, fonts, legend, sizes,
 * positions, data, bucketed subsets, then spline control points. Later steps read what earlier
 * steps stored, such as valueInterval, stackTotals and the min/max subset arrays. The stack-offset
 * and interval accessors below serve both that pipeline and per-item bound calculation.
 */
package com.lorvotor.mobilechart;

import com.lorvotor.controls.ArrayUtility;
import com.lorvotor.controls.CPMathUtility;
import com.lorvotor.controls.ColorUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class SeriesSnapshotBase extends LegendSnapshotBase {
	
	/**
	 * When setDefaults is false none of these fields are assigned here, so seriesList and
	 * seriesKeyLookup stay null until copyTo or a caller fills them; getSeriesCount tolerates a
	 * null list but invalidate calls seriesList.size() directly.
	 */
	public SeriesSnapshotBase(boolean setDefaults) {
		super(setDefaults);
		
		if (setDefaults) {
			categorySpacingPercent = .10f;
			
			// Sizes scale with the inherited density; markerRadius is half of a 7-unit diameter,
			// so a density of 2 gives a radius of 7.
			markerRadius = 7f * density / 2f;
			axisLineThickness = 1f * density;
			outerAxisPadding = 3f * density;
			innerAxisPadding = 5f * density;
			majorAxisLineThickness = 1f * density;
			majorAxisLineColor = ColorUtility.createColor(0xFF, 0xE6, 0xE6, 0xE6);
			combineClusteredValues = true;
			seriesCount = 0;
			seriesList = new ArrayList();
			seriesKeyLookup = new HashMap();
			// Takes the fontColor value as it stands after the super constructor; because colors
			// are ints, a later change to fontColor does not follow into the axis line color.
			primaryAxisLineColor = fontColor;
			markerStrokeColor = ColorUtility.createColor(0xFF, 0xFF, 0xFF, 0xFF);
			
			useSecondaryAxisValueFormat = false;
			
			primaryAxisValueFormatFractionDigits = 2;
			primaryAxisValueFormatNegativeMode = FormatSettingsNegativeNumberMode.PARENS;
			primaryAxisValueFormatType = FormatSettingsNumberType.NUMBER;
			primaryAxisValueFormatUseMKFormatting = true;
			primaryAxisValueFormatCurrencySymbol = "$";
			primaryAxisValueFormatShowGroupingSeparator = true;
			
			secondaryAxisValueFormatFractionDigits = 2;
			secondaryAxisValueFormatNegativeMode = FormatSettingsNegativeNumberMode.PARENS;
			secondaryAxisValueFormatType = FormatSettingsNumberType.NUMBER;
			secondaryAxisValueFormatUseMKFormatting = true;
			secondaryAxisValueFormatCurrencySymbol = "$";
			secondaryAxisValueFormatShowGroupingSeparator = true;
			
			stack100ModeEnabled = false;
			actualStack100ModeEnabled = false;

			hasNanData = false;
		}
	}

	/**
	 * The target must be a SeriesSnapshotBase, or the cast throws ClassCastException; scalar and
	 * enum fields are copied by plain assignment.
	 */
	public void copyTo(SnapshotBase snapshot) {
		super.copyTo(snapshot);
		
		SeriesSnapshotBase s = (SeriesSnapshotBase)snapshot;
		
		s.categorySpacingPercent = this.categorySpacingPercent;
		s.mode = this.mode;
		s.majorAxisLineThickness = this.majorAxisLineThickness;
		s.majorAxisLineColor = this.majorAxisLineColor;
		s.outerAxisPadding = this.outerAxisPadding;
		s.innerAxisPadding = this.innerAxisPadding;
		s.axisLineThickness = this.axisLineThickness;
		s.primaryAxisLineColor = this.primaryAxisLineColor;
		s.combineClusteredValues = this.combineClusteredValues;
		s.valueInterval = this.valueInterval;
		s.labelTextHeight = this.labelTextHeight;
		s.maxLabelWidth = this.maxLabelWidth;
		s.textMarkersVisible = this.textMarkersVisible;
		s.itemCount = this.itemCount;
		s.seriesCount = this.seriesCount;
		s.sideBySideSeriesCount = this.sideBySideSeriesCount;
		s.itemSize = this.itemSize;
		s.itemSpacing = this.itemSpacing;
		s.itemSizeSideBySide = this.itemSizeSideBySide;
		s.itemSizeWithSpacing = this.itemSizeWithSpacing;
		s.itemSpacingSideBySide = this.itemSpacingSideBySide;
		s.endIndex = this.endIndex;
		s.startIndex = this.startIndex;
		s.labelInterval = this.labelInterval;
		s.fontColor = this.fontColor;
		s.markerStrokeColor = this.markerStrokeColor;
		
		s.useSecondaryAxisValueFormat = this.useSecondaryAxisValueFormat;
		
		s.primaryAxisValueFormatType = this.primaryAxisValueFormatType;
		s.primaryAxisValueFormatFractionDigits = this.primaryAxisValueFormatFractionDigits;
		s.primaryAxisValueFormatNegativeMode = this.primaryAxisValueFormatNegativeMode;
		s.primaryAxisValueFormatUseMKFormatting = this.primaryAxisValueFormatUseMKFormatting;
		s.primaryAxisValueFormatCurrencySymbol = this.primaryAxisValueFormatCurrencySymbol;
		s.primaryAxisValueFormatShowGroupingSeparator = this.primaryAxisValueFormatShowGroupingSeparator;
		
		s.secondaryAxisValueFormatType = this.secondaryAxisValueFormatType;
		s.secondaryAxisValueFormatFractionDigits = this.secondaryAxisValueFormatFractionDigits;
		s.secondaryAxisValueFormatNegativeMode = this.secondaryAxisValueFormatNegativeMode;
		s.secondaryAxisValueFormatUseMKFormatting = this.secondaryAxisValueFormatUseMKFormatting;
		s.secondaryAxisValueFormatCurrencySymbol = this.secondaryAxisValueFormatCurrencySymbol;
		s.secondaryAxisValueFormatShowGroupingSeparator = this.secondaryAxisValueFormatShowGroupingSeparator;
		
		// The target gets a new list and map, each series is copied through SeriesObject.copyTo
		// and re-registered under its key; if two series share a key, both stay in the list but
		// the map keeps the later one.
		s.seriesList = new ArrayList();
		s.seriesKeyLookup = new HashMap();
		
		for (int i = 0; i < this.seriesList.size(); i++) {
			SeriesObject current  = this.seriesList.get(i);
			SeriesObject n = new SeriesObject();
			current.copyTo(n);
			
			s.seriesList.add(n);
			s.seriesKeyLookup.put(n.key, n);
		}
		
		// labels and subsetIndices pass through the ArrayUtility copy helpers instead of being
		// assigned directly.
		s.labels = ArrayUtility.copyNativeMutableList(this.labels);
		s.subsetIndices = ArrayUtility.copyIntArray(this.subsetIndices);
		s.longestLabel = this.longestLabel;
		
		s.markerRadius = this.markerRadius;
		
		s.horizontalScaleMin = this.horizontalScaleMin;
		s.horizontalScaleMax = this.horizontalScaleMax;
		s.verticalScaleMin = this.verticalScaleMin;
		s.verticalScaleMax = this.verticalScaleMax;
		
		s.stack100ModeEnabled = this.stack100ModeEnabled;
		s.actualStack100ModeEnabled = this.actualStack100ModeEnabled;	
		s.hasNanData = this.hasNanData;
	}
	
	/**
	 * Results are written into newSnapshot itself, so its own target values are replaced by the
	 * blend; fields not listed here, such as counts, formats, labels and mode, keep newSnapshot's
	 * values.
	 */
	public void transition(SnapshotBase newSnapshot, double percent) {
		super.transition(newSnapshot, percent);
		
		SeriesSnapshotBase snapshot = (SeriesSnapshotBase)newSnapshot;
		
		snapshot.categorySpacingPercent = CPMathUtility.transitionNativeNumber(this.categorySpacingPercent, snapshot.categorySpacingPercent, percent);
		snapshot.markerRadius = CPMathUtility.transitionNativeNumber(this.markerRadius, snapshot.markerRadius, percent);
		snapshot.axisLineThickness = CPMathUtility.transitionNativeNumber(this.axisLineThickness, snapshot.axisLineThickness, percent);
		snapshot.majorAxisLineThickness = CPMathUtility.transitionNativeNumber(this.majorAxisLineThickness, snapshot.majorAxisLineThickness, percent);
		snapshot.majorAxisLineColor = ColorUtility.transitionColor(this.majorAxisLineColor, snapshot.majorAxisLineColor, percent);
		snapshot.markerStrokeColor = ColorUtility.transitionColor(this.markerStrokeColor, snapshot.markerStrokeColor, percent);
		snapshot.primaryAxisLineColor = ColorUtility.transitionColor(this.primaryAxisLineColor, snapshot.primaryAxisLineColor, percent);
		
		snapshot.horizontalScaleMin = CPMathUtility.transitionNativeNumber(this.horizontalScaleMin, snapshot.horizontalScaleMin, percent);
		snapshot.horizontalScaleMax = CPMathUtility.transitionNativeNumber(this.horizontalScaleMax, snapshot.horizontalScaleMax, percent);
		snapshot.verticalScaleMin = CPMathUtility.transitionNativeNumber(this.verticalScaleMin, snapshot.verticalScaleMin, percent);
		snapshot.verticalScaleMax = CPMathUtility.transitionNativeNumber(this.verticalScaleMax, snapshot.verticalScaleMax, percent);
		
		snapshot.innerAxisPadding = CPMathUtility.transitionNativeNumber(this.innerAxisPadding, snapshot.innerAxisPadding, percent);
		snapshot.outerAxisPadding = CPMathUtility.transitionNativeNumber(this.outerAxisPadding, snapshot.outerAxisPadding, percent);
		
		// Series are matched by position, not by key: newSnapshot needs at least as many series as
		// this snapshot or get(i) throws, and any extra series it has are left untouched.
		for (int i = 0; i < this.seriesList.size(); i++) {
			SeriesObject current = this.seriesList.get(i);
			SeriesObject next = snapshot.seriesList.get(i);
			
			current.transition(next, percent);
		}
	}
	
	/**
	 * A snapshot counts as valid only once it has at least one series and a positive
	 * valueInterval, which calculateStructInfo sets to 1.
	 */
	public boolean isValid() {
		return seriesCount > 0 && valueInterval > 0;
	}
	
	/**
	 * Treats sub-series 0 to 3 as open, high, low and close, and collapses items [start, end) into
	 * one candle; for start 4 and end 8, open comes from item 4, close from item 7, and high and
	 * low are the extremes over items 4 to 7.
	 */
	private void processFinancialSubsetDataBucket(int start, int end, int bucketIndex, SeriesObject series) {
		// Get the first open value and the last close value:
		double open = series.data.get(0)[start];	
		// end is exclusive, so the closing value is read at end - 1; an empty bucket with end
		// equal to start would read the item before it.
		double close = series.data.get(3)[end - 1];
		
		// Find the highest high and the lowest low in the bucket:
		double low = Double.POSITIVE_INFINITY;
		double high = Double.NEGATIVE_INFINITY;
		
		double[] highValues = series.data.get(1);
		double[] lowValues = series.data.get(2);
		
		for (int j = start; j < end; j++) {
			double h = highValues[j];
			double l = lowValues[j];
			
			high = Math.max(high, h);
			low = Math.min(low, l);
		}
		
		((double[])series.maxSubsetData.get(0))[bucketIndex] = open;
		((double[])series.maxSubsetData.get(1))[bucketIndex] = high;
		((double[])series.maxSubsetData.get(2))[bucketIndex] = low;
		((double[])series.maxSubsetData.get(3))[bucketIndex] = close;
		
		// Records the bucket's first item as its representative position; calculateSubsetData
		// later overwrites this entry with its own chosen index.
		subsetIndices[bucketIndex] = start;
	}

	/**
	 * Runs first in invalidate and resets valueInterval to 1 each time, so any bucketing depends
	 * on a later step raising it again.
	 */
	protected void calculateStructInfo() {
		this.valueInterval = 1;
		this.seriesCount = this.seriesList.size();
		this.actualStack100ModeEnabled = this.stack100ModeEnabled;
		// verify stack 100 mode. We only support the mode when all visible (active) series are stacked:
		if (this.actualStack100ModeEnabled) {
			for (int i = 0; i < this.seriesCount; i++) {
				SeriesObject s = this.seriesList.get(i);

				// There is no break, so a single unstacked series turns the effective mode off;
				// stack100ModeEnabled keeps the requested setting.
				if (!s.isStackSeries())
				{
					this.actualStack100ModeEnabled = false;
				}
			}
		}
	}

	protected void calculateSizeInfo() {
	}

	protected void calculatePositionInfo() {
	}

	protected void calculateDataInfo() {
	}

	/**
	 * Scratch extremes written by calculateAxisMinMax for one series at a time; the caller reads
	 * them after each call.
	 */
	protected double currentAxisMin;
	protected double currentAxisMax;
	
	protected void calculateAxisMinMax(SeriesObject series) {
		boolean isStacked = series.isStackSeries();
		boolean isRange = series.isRangeSeries();
		boolean isFinancial = series.isFinancialSeries();

		// calculate the current and max axis values:
		if (!this.actualStack100ModeEnabled || isStacked) {
			// Plain and stacked series start from 0 so the range always includes zero, while range
			// and financial series start at the infinities so only their own data bound it.
			this.currentAxisMin = 0;
			this.currentAxisMax = 0;

			if (isRange || isFinancial) {
				this.currentAxisMin = Double.POSITIVE_INFINITY;
				this.currentAxisMax = Double.NEGATIVE_INFINITY;
			}

			if (isStacked) {
				series.stackTotals = new float[this.itemCount];

				// Each item's stack is split by sign: for values 3, -1 and 2 the positive sum is
				// 5, the negative sum is -1 and the total is 6, which in stack-100 mode become
				// about 0.833 and -0.167.
				for (int j = 0; j < this.itemCount; j++) {
					double negativeVal = 0, positiveVal = 0;
					double totalVal = 0;

					for (int k = 0; k < series.stackKeys.size(); k++) {
						double[] subData = series.data.get(k);

						double val;
						
						// A sub-series shorter than itemCount contributes 0 for its missing items
						// instead of throwing.
						if (j < subData.length) {
							val = subData[j];
						} else {
							val = 0;
						}
						
						if (!Double.isNaN(val)) {
							totalVal += Math.abs(val);
							if (val < 0) {
								negativeVal += val;
							} else {
								positiveVal += val;
							}
						}
					}

					// An item whose values are all zero or NaN leaves the extremes unchanged but
					// still stores a 0 total.
					if (totalVal != 0) {
						if (this.actualStack100ModeEnabled) {
							positiveVal = positiveVal / totalVal;
							negativeVal = negativeVal / totalVal;
						}

						this.currentAxisMin = Math.min(this.currentAxisMin, negativeVal);
						this.currentAxisMax = Math.max(this.currentAxisMax, positiveVal);
					}

					// Stores the sum of absolute values per item; calculateSplineData divides by
					// these totals in stack-100 mode.
					series.stackTotals[j] = (float)totalVal;
				}
			} else {
				if (isFinancial) {
					// Financial series take their minimum from sub-series 2 and their maximum from
					// sub-series 1, the low and high positions used by
					// processFinancialSubsetDataBucket.
					this.currentAxisMin = Math.min(this.currentAxisMin, series.minValues[2]);
					this.currentAxisMax = Math.max(this.currentAxisMax, series.maxValues[1]);
				} else {
					this.currentAxisMin = Math.min(this.currentAxisMin, series.minValues[0]);
					this.currentAxisMax = Math.max(this.currentAxisMax, series.maxValues[0]);
				}
			}
			
			// This method only increments the count and does not reset it, so the caller must zero
			// sideBySideSeriesCount before looping over series.
			if (series.isSideBySideSeries() && (!this.actualStack100ModeEnabled || (this.actualStack100ModeEnabled && isStacked))) {
				this.sideBySideSeriesCount++;
			}
		}
	}

	/**
	 * Reduces every valueInterval raw items to one bucket. All series in a bucket share a single
	 * representative item, and the max and min subset arrays hold each series' values at that item
	 * and at the minimum item.
	 */
	protected void calculateSubsetData() {
		// clear out previous data:
		for (int i = 0; i < this.seriesCount; i++) {
			SeriesObject series = this.seriesList.get(i);

			series.maxSubsetData = null;
			series.minSubsetData = null;
		}
		
		// Without bucketing the subsets stay null and subsetIndices is empty, so readers must use
		// minMaxType 0.
		this.subsetIndices = new int[0];

		if (this.valueInterval > 1 && this.combineClusteredValues) {
			// Integer ceiling division: 10 items at an interval of 3 give 3, then 9 < 10 raises it
			// to 4 buckets, [0,3), [3,6), [6,9) and [9,10).
			int arraySize = this.itemCount / this.valueInterval;

			if (this.valueInterval * arraySize < this.itemCount) {
				arraySize++;
			}

			for (int i = 0; i < this.seriesCount; i++) {
				SeriesObject series = this.seriesList.get(i);

				series.maxSubsetData = new ArrayList();
				series.minSubsetData = new ArrayList();

				int size = series.data.size();

				for (int k = 0; k < size; k++) {
					series.minSubsetData.add(new double[arraySize]);
					series.maxSubsetData.add(new double[arraySize]);
				}
			}
			
			this.subsetIndices = new int[arraySize];

			for (int j = 0; j < arraySize; j++) {
				int start = j * this.valueInterval;
				// The last bucket is clipped to itemCount, so it can hold fewer items than
				// valueInterval.
				int end = Math.min(this.valueInterval + start, this.itemCount);

				double max;
				double min;

				max = Double.NEGATIVE_INFINITY;
				min = Double.POSITIVE_INFINITY;

				// These running extremes and indices are set once per bucket and shared by all
				// series in it, so each series' search continues from the earlier series' results.
				int max_index = 0;
				int min_index = 0;
				int index = 0;
				
				for (int seriesIndex = 0; seriesIndex < this.seriesCount; seriesIndex++) {
					SeriesObject series = this.seriesList.get(seriesIndex);
				
					int size = series.data.size();

					boolean isStacked = series.isStackSeries();
					boolean isRange = series.isRangeSeries();
					boolean isFinancial = series.isFinancialSeries();
					
					if (isFinancial) {
						this.processFinancialSubsetDataBucket(start, end, j, series);
						// Financial buckets are handled in one call and take the bucket's first
						// item as the index.
						index = start;
					} else {						
						for (index = start; index < end; index++) {
							double posVal = 0;
							double negVal = 0;
							double rangeVal = 0;
							double val = 0;

							// Combines the sub-series at one item; NaN counts as 0 here, and val
							// ends as the last sub-series value.
							for (int k = 0; k < size; k++) {
								double[] subData = series.data.get(k);
								val = subData[index];

								if (Double.isNaN(val)) {
									val = 0;
								}

								if (val < 0) {
									negVal += val;
								} else {
									posVal += val;
								}
								
								// For a low and high pair the first value is kept and the second
								// minus it is stored, so low 2 and high 5 give 3; a low of 0 still
								// gives 5 - 0 = 5 by the first branch.
								if (rangeVal == 0) {
									rangeVal = val;
								} else {
									rangeVal = val - rangeVal;
								}
							}

							// Stacked series compare the signed stack sums, range series compare
							// the span, and others compare the last sub-series value.
							if (isStacked) {
								if (negVal < min) {
									min = negVal;
									min_index = index;
								}

								if (posVal > max) {
									max = posVal;
									max_index = index;
								}
							} else if (isRange) {
								if (rangeVal < min) {
									min = rangeVal;
									min_index = index;
								}

								if (rangeVal > max) {
									max = rangeVal;
									max_index = index;
								}
							} else {
								if (val < min) {
									min = val;
									min_index = index;
								}

								if (val > max) {
									max = val;
									max_index = index;
								}
							}
						}

						// swap the min/max if it was actually a min/max
						if (min > max) {
							double d = min;
							min = max;
							max = d;
						}
						
						// Determine which extreme value is more extreme:
						if (Math.abs(min) > max) {
							index = min_index;
						} else {
							index = max_index;
						}
					}
				}
				
				// Second pass, so that every non-financial series samples the same item chosen
				// after all series were scanned.
				for (int seriesIndex = 0; seriesIndex < this.seriesCount; seriesIndex++) {
					SeriesObject series = this.seriesList.get(seriesIndex);
					
					int size = series.data.size();	
					boolean isFinancial = series.isFinancialSeries();
					
					// set the values for this interval:
					if (!isFinancial) {
						for (int k = 0; k < size; k++) {
							double[] subData = series.data.get(k);
							double[] minSeries = (double[])series.minSubsetData.get(k);
							double[] maxSeries = (double[])series.maxSubsetData.get(k);
							
							maxSeries[j] = subData[index];
							// The min subset always comes from min_index, whichever extreme was
							// chosen for the max subset.
							minSeries[j] = subData[min_index];
						}
					}
				}

				// The final chosen item marks the bucket's position and replaces the start
				// recorded for financial series.
				this.subsetIndices[j] = index;
			}
		}
	}
	
	/**
	 * Earlier variant that buckets each series on its own: the search state is reset per bucket
	 * per series, and a later series overwrites subsetIndices entries written by earlier ones.
	 */
	protected void calculateSubsetDataOld() {

		// clear out previous data:
		for (int i = 0; i < this.seriesCount; i++) {
			SeriesObject series = this.seriesList.get(i);

			series.maxSubsetData = null;
			series.minSubsetData = null;
		}

		this.subsetIndices = new int[]{};
		
		if (this.valueInterval > 1 && this.combineClusteredValues) {
			// Ceiling through float division; the check inside the loop raises arraySize only if
			// the ceiling fell short of itemCount.
			int arraySize = (int)Math.ceil((float)this.itemCount / this.valueInterval);
			double max;
			double min;

			int totalItemCount = this.itemCount;
			for (int i = 0; i < this.seriesCount; i++) {
				SeriesObject series = this.seriesList.get(i);

				int size = series.data.size();
				boolean isStacked = series.isStackSeries();
				boolean isRange = series.isRangeSeries();
				boolean isFinancial = series.isFinancialSeries();

				series.minSubsetData = new ArrayList();
				series.maxSubsetData = new ArrayList();
				
				if (this.valueInterval * arraySize < totalItemCount) {
					arraySize++;
				}
				
				for (int k = 0; k < size; k++) {
					series.minSubsetData.add(new double[arraySize]);
					series.maxSubsetData.add(new double[arraySize]);
				}

				if (this.subsetIndices.length == 0)
					this.subsetIndices = new int[arraySize];

				for (int j = 0; j < arraySize; j++) {
					int start = j * this.valueInterval;
					int end = start + this.valueInterval;

					if (end >= totalItemCount) {
						end = totalItemCount;
					}
					
					if (isFinancial) {
						this.processFinancialSubsetDataBucket(start, end, j, series);
					} else {						
						max = Double.NEGATIVE_INFINITY;
						min = Double.POSITIVE_INFINITY;

						int max_index = 0;
						int min_index = 0;

						for (int index = start; index < end; index++) {
							double posVal = 0;
							double negVal = 0;
							double rangeVal = 0;
							double val = 0;

							for (int k = 0; k < size; k++) {
								double[] subData = series.data.get(k);
								val = subData[index];

								if (Double.isNaN(val)) {
									val = 0;
								}

								if (val < 0) {
									negVal += val;
								} else {
									posVal += val;
								}
								
								if (rangeVal == 0) {
									rangeVal = val;
								} else {
									rangeVal = val - rangeVal;
								}
							}

							if (isStacked) {
								if (negVal < min) {
									min = negVal;
									min_index = index;
								}

								if (posVal > max) {
									max = posVal;
									max_index = index;
								}
							} else if (isRange) {
								if (rangeVal < min) {
									min = rangeVal;
									min_index = index;
								}

								if (rangeVal > max) {
									max = rangeVal;
									max_index = index;
								}
							} else {
								if (val < min) {
									min = val;
									min_index = index;
								}

								if (val > max) {
									max = val;
									max_index = index;
								}
							}
						}

						// swap the min/max if it was actually a min/max
						if (min > max) {
							double d = min;
							min = max;
							max = d;
						}

						// set the values for this interval:
						for (int k = 0; k < size; k++) {
							double[] subData = series.data.get(k);
							double[] minSeries = (double[])series.minSubsetData.get(k);
							double[] maxSeries = (double[])series.maxSubsetData.get(k);
							
							if (isStacked || isRange) {
								maxSeries[j] = subData[max_index];
								minSeries[j] = subData[min_index];
							} else {
								// Plain series store the bucket's extreme values themselves, while
								// stacked and range series store their sub-series values at the
								// extreme items.
								maxSeries[j] = max;
								minSeries[j] = min;
							}
						}

						this.subsetIndices[j] = max_index;
					}
				}
			}
		}
	}

	/**
	 * Builds per-stack spline control points and tangents for SPLINE and SPLINE_AREA series, plus
	 * the extreme tangent values across all stacks.
	 */
	protected void calculateSplineData() {
		// With fewer than two items this returns early and leaves earlier spline lists in place.
		if (this.itemCount < 2)
			return;

		for (int i = 0; i < this.seriesCount; i++) {
			SeriesObject s = this.seriesList.get(i);

			if (s.type == CombinedDataItemType.SPLINE || s.type == CombinedDataItemType.SPLINE_AREA) {
				// One spline per stack key; a range series with one key and two data arrays gets a
				// spline only for its first array.
				int size = s.stackKeys.size();
				
				s.splineXControlPoints = new ArrayList();
				s.splineYControlPoints = new ArrayList();
				s.splineMinYControlPoints = new ArrayList();
				s.splineTangents = new ArrayList();
				s.splineMinYTangents = new ArrayList();
				s.splineMaxTangentValue = -Float.MAX_VALUE;
				s.splineMinTangentValue = Float.MAX_VALUE;

				for (int k = 0; k < size; k++) {
					int minMaxType = 0;
					int minSubsetCount = 0;
					// calculate the number of points and the indices:
					int visibleItemCount = this.itemCount;

					// When bucketed, one spline point is made per bucket: minMaxType 1 reads the
					// max subset and -1 the min subset, both of which calculateSubsetData must
					// already have built.
					if (this.valueInterval > 1) {
						visibleItemCount = ((double[])s.maxSubsetData.get(k)).length;
						minMaxType = 1;
						minSubsetCount = visibleItemCount;
					}

					int splinePointCount = visibleItemCount;

					// If the chart is polar, we add the starting point onto the end
					// of the series so that the line will end where it started.
					if (this.isPolar()) {
						// add a point for the ending position:
						splinePointCount++;

						// do the same for the minimum series:
						if (minSubsetCount > 0) {
							minSubsetCount++;
						} else {
							minSubsetCount = 0;
						}
					}

					// populate the x, y & minY arrays:
					double[] x = new double[splinePointCount];
					double[] y = new double[splinePointCount];
					double[] minY = new double[minSubsetCount];

					// initialize the prev value as the first non NaN value:
					double prevVal = 0;
					double prevMinVal = 0;

					// Finds the first non-NaN value so that leading NaN items are filled with it
					// instead of 0.
					for (int j = 0; j < splinePointCount; j++) {
						int ind = 0;
						
						if (j < visibleItemCount) {
							ind = j;
						}
						
						// Adds the same-sign values of lower stacks so the curve follows the top
						// of its stack layer.
						double val = this.getValueForInterval(ind, i, k, minMaxType) + this.getLowerStackValue(ind, i, k, minMaxType, true);

						if (Double.isNaN(val)) {
							continue;
						} else {
							prevVal = val;
						}
						
						if (this.valueInterval > 1) {
							double minVal = this.getValueForInterval(ind, i, k, -1) + this.getLowerStackValue(ind, i, k, -1, true);

							if (Double.isNaN(minVal)) {
								prevMinVal = val;
							} else {
								prevMinVal = minVal;
							}
						}

						break;
					}

					// x is the plain point index, so control points are spaced evenly whatever the
					// bucket sizes.
					for (int j = 0; j < splinePointCount; j++) {
						int ind = 0;
						
						if (j < visibleItemCount) {
							ind = j;
						}
						
						x[j] = j;

						double val = this.getValueForInterval(ind, i, k, minMaxType) + this.getLowerStackValue(ind, i, k, minMaxType, true);

						// NaN items take the previous value: values NaN, 3, NaN, 5 become 3, 3, 3,
						// 5.
						if (Double.isNaN(val)) {
							val = prevVal;
						} else {
							prevVal = val;
						}

						y[j] = val;

						// minY is allocated only when bucketing, so it is written only under the
						// same condition.
						if (this.valueInterval > 1) {
							val = this.getValueForInterval(ind, i, k, -1) + this.getLowerStackValue(ind, i, k, -1, true);

							if (Double.isNaN(val)) {
								val = prevMinVal;
							} else {
								prevMinVal = val;
							}

							minY[j] = val;
						}
					}

					double[] xcp = ChartsUtility.calculateSplineControlPoints(x);
					double[] ycp = ChartsUtility.calculateSplineControlPoints(y);
					double[] ycpMin = new double[]{};
					double[] tangents = ChartsUtility.calculateSplineTangents(y, ycp);
					double[] tangentsMin = new double[]{};
					
					s.splineXControlPoints.add(xcp);
					s.splineYControlPoints.add(ycp);
					s.splineTangents.add(tangents);
					
					if (this.valueInterval > 1) {
						ycpMin = ChartsUtility.calculateSplineControlPoints(minY);
						tangentsMin = ChartsUtility.calculateSplineTangents(minY, ycpMin);
						s.splineMinYControlPoints.add(ycpMin);
						s.splineMinYTangents.add(tangentsMin);
					} else {
						s.splineMinYControlPoints.add(new double[]{});
						s.splineMinYTangents.add(new double[]{});
					}
					
					// if stack100 mode is on, make sure we do a percentage operation on the control points:
					if (this.actualStack100ModeEnabled) {
						for (int n = 0; n < splinePointCount - 1; n++) {
							ycp[n * 2] = ycp[n * 2]/s.stackTotals[n];
							ycp[n * 2 + 1] = ycp[n * 2 + 1]/s.stackTotals[n];
							
							tangents[n * 2] = tangents[n * 2]/s.stackTotals[n];
							tangents[n * 2 + 1] = tangents[n * 2 + 1]/s.stackTotals[n];
							
							if (this.valueInterval > 1) {
								ycpMin[n * 2] = ycpMin[n * 2]/s.stackTotals[n];
								ycpMin[n * 2 + 1] = ycpMin[n * 2 + 1]/s.stackTotals[n];		
								
								tangentsMin[n * 2] = tangentsMin[n * 2]/s.stackTotals[n];
								tangentsMin[n * 2 + 1] = tangentsMin[n * 2 + 1]/s.stackTotals[n];
							}
						}
					}
				}
				
				// found the maximum value in all of the arrays:
				int ln = ((double[])s.splineTangents.get(0)).length;
				
				for (int n = 0; n < ln; n++) {
					for (int m = 0; m < size; m++) {
						// The float cast keeps NaN as NaN, so the NaN check still skips gaps.
						float g = (float)((double[])s.splineTangents.get(m))[n];
						
						if (!Double.isNaN(g)) {
							s.splineMaxTangentValue = Math.max(s.splineMaxTangentValue, g);
							s.splineMinTangentValue = Math.min(s.splineMinTangentValue, g);
						}
						
						
						// Min-subset tangents can only lower the minimum; they never raise the
						// maximum.
						if (this.valueInterval > 1) {
							g = (float)((double[])s.splineMinYTangents.get(m))[n];
							
							if (!Double.isNaN(g)) {
								s.splineMinTangentValue = Math.min(s.splineMinTangentValue, g);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns 0 here, and calculateTrendlineData below leaves the arrays unchanged.
	 */
	public int calculateNumberOfTrendlinePoints(int seriesIndex) {
		return 0;
	}

	public void calculateTrendlineData(int seriesIndex, float[] xData, float[] yData) {
	}

	protected void finishCalculations() {
	}

	/**
	 * The order matters: calculateStructInfo sets valueInterval and the effective stack-100 mode
	 * that later steps read, and calculateSubsetData must come before calculateSplineData, which
	 * reads the subsets.
	 */
	@Override
	public void invalidate() {
		// An empty series list skips recomputation entirely, leaving all derived values from the
		// previous run.
		if (this.seriesList.size() == 0) {
			return;
		}
		
		this.calculateStructInfo();
		this.calculateFontInfo();
		this.calculateLegendSizeInfo();
		this.calculateSizeInfo();
		this.calculatePositionInfo();
		this.calculateDataInfo();
		this.calculateSubsetData();
		this.calculateSplineData();
		this.finishCalculations();
	}
	
	public boolean isPolar() {
		return false;
	}

	public float categorySpacingPercent;

	public ArrayList<SeriesObject> seriesList;
	/**
	 * Number of raw items per plotted point; 1 means no bucketing and raw items are read directly.
	 */
	public int valueInterval;
	public ChartAxisMode mode;
	public boolean stack100ModeEnabled;
	/**
	 * The stack-100 mode actually applied, which calculateStructInfo derives from
	 * stack100ModeEnabled and the series' stack types.
	 */
	public boolean actualStack100ModeEnabled;
	public boolean hasNanData = false;
	public ArrayList labels;
	public String longestLabel;
	public float labelTextHeight;
	public float maxLabelWidth;

	public boolean textMarkersVisible;
	public int itemCount;
	public int seriesCount;
	public int sideBySideSeriesCount;
	public float itemSize;
	public float itemSpacing;
	public float itemSizeSideBySide;
	public float itemSizeWithSpacing;
	public float itemSpacingSideBySide;
	public int endIndex;
	public int startIndex;

	public int labelInterval;

	/**
	 * Per bucket, the raw item index that represents it; empty when no bucketing is done.
	 */
	public int[] subsetIndices;

	public float markerRadius;
	public float horizontalScaleMin;
	public float horizontalScaleMax;
	public float verticalScaleMin;
	public float verticalScaleMax;

	public float axisLineThickness;
	public float majorAxisLineThickness;
	public int majorAxisLineColor;
	public float outerAxisPadding;
	public float innerAxisPadding;

	/**
	 * Maps each series key to its SeriesObject; copyTo rebuilds it for the copy.
	 */
	public HashMap seriesKeyLookup;

	public boolean combineClusteredValues;

	public int primaryAxisLineColor;
	public int markerStrokeColor;

	public int primaryAxisValueFormatFractionDigits;
	public FormatSettingsNegativeNumberMode primaryAxisValueFormatNegativeMode;
	public FormatSettingsNumberType primaryAxisValueFormatType;
	public boolean primaryAxisValueFormatUseMKFormatting;
	public String primaryAxisValueFormatCurrencySymbol;
	public boolean primaryAxisValueFormatShowGroupingSeparator;

	public boolean useSecondaryAxisValueFormat;
	public int secondaryAxisValueFormatFractionDigits;
	public FormatSettingsNegativeNumberMode secondaryAxisValueFormatNegativeMode;
	public FormatSettingsNumberType secondaryAxisValueFormatType;
	public boolean secondaryAxisValueFormatUseMKFormatting;
	public String secondaryAxisValueFormatCurrencySymbol;
	public boolean secondaryAxisValueFormatShowGroupingSeparator;
	
	public int getSeriesCount() {
		// Returns 0 for a null list instead of throwing.
		return this.seriesList != null ? this.seriesList.size() : 0;
	}
	
	/**
	 * Reads raw data without any interval mapping; an out-of-range index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public double valueForItem(int index, int seriesIndex, int subSeriesIndex) {
    	SeriesObject series = this.seriesList.get(seriesIndex);
    	double[] array = series.data.get(subSeriesIndex);
    	
    	return array[index];
    }
    
    public double valueForItem(int index, int seriesIndex) {
    	return this.valueForItem(index, seriesIndex, 0);
    }
    
    /**
     * Indices past the end of labels give an empty string.
     */
    public String labelForItem(int index) {
    	return index < this.labels.size() ? (String)this.labels.get(index) : "";
    }
    
    public double minValueForInterval(int index, int seriesIndex) {
    	return this.minValueForInterval(index, seriesIndex, 0);
    }
    
    /**
     * Only usable after calculateSubsetData has built the subsets; otherwise minSubsetData is
     * null.
     */
    public double minValueForInterval(int index, int seriesIndex, int subSeriesIndex) {
    	SeriesObject s = this.seriesList.get(seriesIndex);
    	double[] a = (double[])s.minSubsetData.get(subSeriesIndex);
    	
    	return a[index];
    }
    
    public double maxValueForInterval(int index, int seriesIndex) {
    	return this.maxValueForInterval(index, seriesIndex, 0);
    }
    
    public double maxValueForInterval(int index, int seriesIndex, int subSeriesIndex) {
    	SeriesObject s = this.seriesList.get(seriesIndex);
    	double[] a = (double[])s.maxSubsetData.get(subSeriesIndex);
    	
    	return a[index];
    }
    
    /**
     * Type 0 maps the plotted index back to a raw item, so at an interval of 3 index 2 reads item
     * 6; type 1 reads the max subset and any other value reads the min subset.
     */
    public double getValueForInterval(int index, int seriesIndex, int stackIndex, int minMaxType) {
    	return (minMaxType == 0) ? this.valueForItem(this.valueInterval * index, seriesIndex, stackIndex) : 
    		(minMaxType == 1) ? this.maxValueForInterval(index, seriesIndex, stackIndex) : 
    		this.minValueForInterval(index, seriesIndex, stackIndex);
   }

    /**
     * Finds the nearest lower stack with the same sign as this one, with zero counted as
     * non-negative: for values 2, -1, 3 at stack 2 it skips -1 and returns 0.
     */
    public int getLowerStackIndex(int index, int seriesIndex, int stackIndex, int minMaxType) {
    	if (stackIndex == 0) {
    		return -1;
    	}

    	SeriesObject s = this.seriesList.get(seriesIndex);
    	boolean sign = false;
    	double val = getValueForInterval(index, seriesIndex, stackIndex, minMaxType);
    	ArrayList stackKeys = s.stackKeys;
    	ArrayList stackData = s.data;
    	
    	if (val < 0) {
    		sign =  true;
    	} else {
    		sign =  false;
    	}

    	// Applies only to multi-key stacks whose key and data counts match; anything else yields
    	// -1.
    	if (stackKeys.size() > 1 && stackKeys.size() == stackData.size()) {
    		for (int i = stackIndex - 1; i >= 0; i--) {
    			double v = getValueForInterval(index, seriesIndex, i, minMaxType);

    			if (v < 0 && sign || v >= 0 && !sign) {
    				return i;
    			}
    		}
    		
    		return -1;
    	}
    	else {
    		// this should only be called for stack series:
    		return -1;
    	}
    }

    /**
     * Sums the same-sign values of the lower stacks, or returns the nearest one alone when
     * includeAllStacks is false; for values 2, -1, 3 at stack 2 both give 2, and a NaN lower value
     * matches neither sign and is skipped.
     */
    public float getLowerStackValue(int index, int seriesIndex, int stackIndex, int minMaxType, boolean includeAllStacks) {
    	if (stackIndex == 0) {
    		return 0;
    	}

    	SeriesObject s = this.seriesList.get(seriesIndex);
    	boolean sign = false;
    	float lowerStackValue = 0;
    	double val = getValueForInterval(index, seriesIndex, stackIndex, minMaxType);
    	
    	if (val < 0) {
    		sign =  true;
    	} else {
    		sign =  false;
    	}

    	if (s.isStackSeries()) {
    		for (int i = stackIndex - 1; i >= 0; i--) {
    			float v = (float)getValueForInterval(index, seriesIndex, i, minMaxType);

    			if (v < 0 && sign || v >= 0 && !sign) {
    				if (!includeAllStacks) {
    					return v;
    				}

    				lowerStackValue += v;
    			}
    		}
    	}

    	return lowerStackValue;
    }
    
    /**
     * Same sign rule as getLowerStackValue, but sums upward from stack 0 in double precision and
     * also covers stack 0, which yields 0.
     */
    public double getLowerBoundValue(int index, int seriesIndex, int stackIndex, int minMaxType) {
    	SeriesObject s = this.seriesList.get(seriesIndex);
        double currentBase = 0;
        double val = getValueForInterval(index, seriesIndex, stackIndex, minMaxType);
        boolean sign = false;
        ArrayList stackKeys = s.stackKeys;
        ArrayList stackData = s.data;
        
        if (val < 0) {
        	sign = true;
        }

        if (stackKeys.size() > 1 && stackKeys.size() == stackData.size()) {
        	for (int i = 0; i < stackIndex; i++) {
        		double v = getValueForInterval(index, seriesIndex, i, minMaxType);
        		
        		if (v < 0 && sign || v >= 0 && !sign) {
        			currentBase += v;
        		} 
        	}
        } else {
        	// in the range series case, we translate by the lower bound...
        	if (stackKeys.size() == 1 && stackData.size() == 2) {
        		currentBase = val;
        	}
        }
        
        return currentBase;
    }
    
    public double trendValueForItem(int i, int s) {
    	SeriesObject series = this.seriesList.get(s);
    	
    	// Reads trendlineData precomputed on the series; the array must already hold entry i.
    	return series.trendlineData[i];
    }
    
    public double trendlineEvaluate(TrendlineType type, double[] coefficients, double x) {
    	double calculatedValue;
    	
    	// The linear through quartic fits share one polynomial evaluator, so the degree comes from
    	// the length of coefficients.
    	switch (type) {
    		case LINEAR_FIT:
    		case QUADRATIC_FIT:
    		case CUBIC_FIT:
    		case QUARTIC_FIT:
    			calculatedValue = TrendCalculators.polynomialEvaluate(coefficients, x);
    			break;
    		case EXPONENTIAL_FIT:
    			calculatedValue = TrendCalculators.exponentialEvaluate(coefficients, x);
    			break;
    		case LOGARITHMIC_FIT:
    			calculatedValue = TrendCalculators.logarithmicEvaluate(coefficients, x);
    			break;
    		case POWER_LAW_FIT:
    			calculatedValue = TrendCalculators.powerLawEvaluate(coefficients, x);
    			break;
    		default:
    			// Unhandled trend types yield NaN.
    			calculatedValue = Double.NaN;
    			break;
    	}
    		
    	return calculatedValue;
    }
	
    /*
     * Returns the adjusted index due to value intervals.
     */
    public int adjustIndexForInterval(int index) {
    	// Maps a raw item index to its bucket by truncation: item 7 at an interval of 3 is bucket
    	// 2.
    	return (int)(index/(double)this.valueInterval);
    }

    public void calculateValueBounds(
    		ItemLayoutInfo itemLayoutInfo,
    		int index, int seriesIndex, int stackIndex,
    		int sideBySideIndex, SeriesObject series) {
    	// Passes type 0, so bounds come from raw items at valueInterval times index.
    	this.calculateValueBoundsHelper(itemLayoutInfo, index, seriesIndex, stackIndex, sideBySideIndex, series, 0);
	}
    
	public void calculateCategoryBounds(ItemLayoutInfo itemLayoutInfo, int index, int seriesSideBySideIndex, double val, SeriesObject series) {
    	this.calculateCategoryBounds(itemLayoutInfo, index, seriesSideBySideIndex, val, series, 0d);
	}

	/**
	 * Derives the value and base of one item, adding lower stacks, range bottom, waterfall step
	 * and stack-100 scaling, then passes both to calculateCategoryBounds unless either is NaN.
	 */
	protected void calculateValueBoundsHelper(
			ItemLayoutInfo itemLayoutInfo,
			int index, int seriesIndex, int stackIndex,
			int sideBySideIndex, SeriesObject series,
			int categorySubsetType) {
		itemLayoutInfo.isValid = true;

		double baseValue = 0;		
		double val = this.getValueForInterval(index, seriesIndex, stackIndex, categorySubsetType);
		ArrayList stackKeys = series.stackKeys;
		ArrayList stackData = series.data;

		// For stack 2 with values 2, -1, 3, the 3 becomes 5 and the base becomes 2, so the segment
		// spans 2 to 5.
		if (stackKeys.size() == stackData.size() && stackIndex > 0) {
			// In stack mode the value is offset by the lower stacks of the same sign:
			boolean greaterThanOrEq = false;
			boolean lessThanOrEq = false;

			if (val >= 0) {
				greaterThanOrEq = true;
			}

			// A zero value sets both flags, so it is stacked on top of both positive and negative
			// lower values.
			if (val <= 0) {
				lessThanOrEq = true;
			}

			for (int t = 0; t < stackIndex; t++) {
				double d = getValueForInterval(index, seriesIndex, t, categorySubsetType);

				if (greaterThanOrEq && d > 0 || lessThanOrEq && d < 0) {
					val += d;
					baseValue += d;
				}
			}
		} else {
			// Range series use this sub-series as the bottom and the next one as the top, so
			// stackIndex + 1 must exist.
			if (series.isRangeSeries()) {
				baseValue = val;

				// in the range series case, the bottom line is represented by the first set of values & the top by the second set:
				val = getValueForInterval(index, seriesIndex, stackIndex + 1, categorySubsetType);
			} else {
				// Waterfall items rise from the previous item's value; the first item keeps a base
				// of 0.
				if (series.type == CombinedDataItemType.WATERFALL && index > 0) {
					baseValue = getValueForInterval(index - 1, seriesIndex, stackIndex, categorySubsetType);
				} 
			}
		}
		
		if (this.actualStack100ModeEnabled && series.isStackSeries()) {
			double totalVal = 0;
			
			for (int k = 0; k < stackKeys.size(); k++) {
				double currentVal = getValueForInterval(index, seriesIndex, k, categorySubsetType);
				
				if (!Double.isNaN(currentVal)) {
					totalVal += Math.abs(currentVal);
				}
			}
			
			// Scales by the sum of absolute values, so with values 2, -1 and 3 a top of 5 becomes
			// about 0.833.
			val = val / totalVal;
			baseValue = baseValue / totalVal;
		}

		// check for NaN:
		if (Double.isNaN(val) || Double.isNaN(baseValue)) {
			itemLayoutInfo.isValid = false;
		} else {
			this.calculateCategoryBounds(itemLayoutInfo, index, sideBySideIndex, val, series, baseValue);
		}
	}
	
	public void calculateCategoryValueBounds(
    		ItemLayoutInfo itemLayoutInfo,
    		int index, int seriesIndex, int stackIndex,
    		int sideBySideIndex, SeriesObject series,
    		int categorySubsetValue) {
		
		this.calculateValueBoundsHelper(itemLayoutInfo, index, seriesIndex, stackIndex, 
				sideBySideIndex, series, categorySubsetValue);
	}

	/**
	 * Has an empty body here, so itemLayoutInfo keeps only the isValid flag set by the helper.
	 */
	public void calculateCategoryBounds(
			ItemLayoutInfo itemLayoutInfo,
			int index, int sideBySideIndex, double val,
			SeriesObject series, double baseValue) {
	}

	/**
	 * Returns 0 here; the scatter and category variants below do the same.
	 */
	public float calculateValuePosition(double v, SeriesObject series) {
		return 0;
	}
	
	public float calculateScatterValuePosition(double v, SeriesObject series, boolean isMax) {
		return 0;
	}
	
	public float calculateCategoryPosition(float i) {
		return 0;
	}

	@Override
	public int getValueInterval() {
		return this.valueInterval;
	}

	@Override
	public float[] getLegendPositions(int legendItemIndex) {
		// Allocates a new array of four floats per stack key on every call, stores it on the
		// series and returns it for the caller to fill.
		SeriesObject s = this.seriesList.get(legendItemIndex);
		s.legendPositions = new float[s.stackKeys.size() * 4];
		
		return s.legendPositions;
	}

	@Override
	public String getLabelForLegend(int legendItemIndex, int subIndex) {
		SeriesObject s = this.seriesList.get(legendItemIndex);
		String title = (String)s.stackTitles.get(subIndex);

		// An empty stack title falls back to the stack key; a null title would throw.
		return title.equals("") ? (String)s.stackKeys.get(subIndex) : title;
	}

	@Override
	public int getNumberOfLegendItemsInSeries(int legendItemIndex) {
		SeriesObject s = this.seriesList.get(legendItemIndex);
		
		// Each stack key is one legend entry, so a plain series with one key contributes one.
		return s.stackKeys.size();
	}
}
