/*
 * Holds one chart series: its kind, axis placement, raw data arrays, spline control points, date
 * range, colors and stack information. copyTo writes every field onto another SeriesObject.
 * transition blends a subset of the numeric fields into the target. reset zeroes the value arrays
 * but keeps their lengths. createNew combines copyTo and reset, giving an object with the same
 * shape whose values are all zero.
 */
package com.lorvotor.mobilechart;

import com.lorvotor.controls.ArrayUtility;
import com.lorvotor.controls.CPMathUtility;

import java.util.ArrayList;

public class SeriesObject extends KeyedObject {
			
	public boolean isSideBySideSeries() {
		
		return (this.type == CombinedDataItemType.COLUMN || this.type == CombinedDataItemType.CANDLESTICK || this.type == CombinedDataItemType.OHLC ||
				this.type == CombinedDataItemType.RANGE_COLUMN || this.type == CombinedDataItemType.WATERFALL);
	}
	
	public boolean isFinancialSeries() {
		
		return (this.type == CombinedDataItemType.OHLC || this.type == CombinedDataItemType.CANDLESTICK);
	}
	
	public boolean isRangeSeries() {
		
		return (this.type == CombinedDataItemType.RANGE_AREA || this.type == CombinedDataItemType.RANGE_COLUMN);
	}
	
	public boolean isStackSeries() {
		
		// The series counts as stacked only when there is more than one stack key and one data
		// array per key. For example, 3 keys with 3 arrays gives true, while 1 key, or 3 keys with
		// 2 arrays, gives false. Both lists must be non-null.
		return (this.stackKeys.size() > 1 && this.data.size() == this.stackKeys.size());
	}
	
	public boolean isScatterSeries() {
		
		return (this.type == CombinedDataItemType.SCATTER || this.type == CombinedDataItemType.SCATTER_LINE || this.type == CombinedDataItemType.BUBBLE);
	}
	
	public TrendlineType trendlineType;
	public int trendlinePeriod;
	public int trendlineColor;
	
	public CombinedDataItemType type;
	public String title;
	public XAxisLocation xLocation;
	public YAxisLocation yLocation;
	
	public String longestLabel;
	
	public int negativeColor;

	public ArrayList<double[]> data;
	public ArrayList maxSubsetData;
	public ArrayList minSubsetData;
	public ArrayList<double[]> splineXControlPoints;
	public ArrayList<double[]> splineYControlPoints;	
	public ArrayList<double[]> splineMinYControlPoints;
	public ArrayList splineTangents;
	public ArrayList splineMinYTangents;
	public float splineMinTangentValue;
	public float splineMaxTangentValue;
	public double[] minValues;
	public double[] maxValues;
	
	public double[] trendlineData;
	
	public int[] colors;
	
	public ArrayList stackKeys;
	public ArrayList stackTitles;
	
	public ArrayList labels;
	public ArrayList propertyNames;
	public long[] dateData;
	public long minDate;
	public long maxDate;
	
	public float[] stackTotals;
	
	public float[] legendPositions;
	
	/**
	 * The cast throws ClassCastException unless obj is a SeriesObject. Enums, strings and
	 * primitives are assigned directly, while lists and arrays go through the ArrayUtility copy
	 * helpers.
	 */
	public void copyTo(KeyedObject obj)
	{
		super.copyTo(obj);
		
		SeriesObject target = (SeriesObject)obj;
		target.trendlineColor = this.trendlineColor;
		target.trendlineType = this.trendlineType;
		target.trendlinePeriod = this.trendlinePeriod;
		
		target.type = this.type;
		target.title = this.title;
		target.xLocation = this.xLocation;
		target.yLocation = this.yLocation;
		
		target.longestLabel = this.longestLabel;
		
		target.negativeColor = this.negativeColor;
		
		target.data = ArrayUtility.copyMutableListOfDoubleArrays(this.data);
		target.maxSubsetData = ArrayUtility.copyMutableListOfDoubleArrays(this.maxSubsetData);
		target.minSubsetData = ArrayUtility.copyMutableListOfDoubleArrays(this.minSubsetData);
		target.splineXControlPoints = ArrayUtility.copyMutableListOfDoubleArrays(this.splineXControlPoints);
		target.splineYControlPoints = ArrayUtility.copyMutableListOfDoubleArrays(this.splineYControlPoints);
		target.splineMinYControlPoints = ArrayUtility.copyMutableListOfDoubleArrays(this.splineMinYControlPoints);
		target.splineTangents = ArrayUtility.copyMutableListOfDoubleArrays(this.splineTangents);
		
		target.splineMinYTangents = ArrayUtility.copyMutableListOfDoubleArrays(this.splineMinYTangents);
		target.splineMinTangentValue = this.splineMinTangentValue;
		target.splineMaxTangentValue = this.splineMaxTangentValue;
		
		target.minValues = ArrayUtility.copyDoubleArray(this.minValues);
		target.maxValues = ArrayUtility.copyDoubleArray(this.maxValues);
		target.trendlineData = ArrayUtility.copyDoubleArray(this.trendlineData);
		target.colors = ArrayUtility.copyColorArray(this.colors);
		
		target.stackKeys = ArrayUtility.copyNativeMutableList(this.stackKeys);
		target.stackTitles = ArrayUtility.copyNativeMutableList(this.stackTitles);
		target.labels = ArrayUtility.copyNativeMutableList(this.labels);
		target.propertyNames = ArrayUtility.copyNativeMutableList(this.propertyNames);
		
		target.dateData = ArrayUtility.copyLongArray(this.dateData);
		target.minDate = this.minDate;
		target.maxDate = this.maxDate;
		target.stackTotals = ArrayUtility.copyNativeNumberArray(this.stackTotals);
		target.legendPositions = ArrayUtility.copyNativeNumberArray(this.legendPositions);
	}
	
	/**
	 * The target is the object that changes: its minDate and maxDate are overwritten with the
	 * blend at percent. The arrays and lists are passed to ArrayUtility with this object's values
	 * first and the target's second. splineTangents, splineMinYTangents, stackTotals,
	 * legendPositions, labels and stack keys are not blended in this method.
	 */
	public void transition(KeyedObject obj, double percent)
	{
		super.transition(obj, percent);
		SeriesObject target = (SeriesObject)obj;
		
		ArrayUtility.transitionDoubleArray(this.minValues, target.minValues, percent);
		ArrayUtility.transitionDoubleArray(this.maxValues, target.maxValues, percent);
		ArrayUtility.transitionColorArray(this.colors, target.colors, percent);
		
		ArrayUtility.transitionDoubleArray(this.trendlineData, target.trendlineData, percent);
		ArrayUtility.transitionMutableListOfDoubleArrays(this.data, target.data, percent);
		ArrayUtility.transitionMutableListOfDoubleArrays(this.maxSubsetData, target.maxSubsetData, percent);
		ArrayUtility.transitionMutableListOfDoubleArrays(this.minSubsetData, target.minSubsetData, percent);
		
		ArrayUtility.transitionLongArray(this.dateData, target.dateData, percent);
		
		
		target.minDate = CPMathUtility.transitionLong(this.minDate, target.minDate, percent);
		target.maxDate = CPMathUtility.transitionLong(this.maxDate, target.maxDate, percent);		
		
		ArrayUtility.transitionMutableListOfDoubleArrays(this.splineXControlPoints, target.splineXControlPoints, percent);
		ArrayUtility.transitionMutableListOfDoubleArrays(this.splineYControlPoints, target.splineYControlPoints, percent);
		ArrayUtility.transitionMutableListOfDoubleArrays(this.splineMinYControlPoints, target.splineMinYControlPoints, percent);
	}
	
	@Override
	protected void reset()
	{
		// Only the value-bearing data is zeroed. splineXControlPoints, minValues, maxValues,
		// colors and the tangent lists keep their values.
		this.data = resetData(this.data);
		this.maxSubsetData = resetData(this.maxSubsetData);
		this.minSubsetData = resetData(this.minSubsetData);	
		this.splineYControlPoints = resetData(this.splineYControlPoints);
		this.splineMinYControlPoints = resetData(this.splineMinYControlPoints);
		
		// A replacement array of the same length is built only when one exists, so a null dateData
		// or trendlineData stays null.
		if (this.dateData != null)
			this.dateData = ArrayUtility.createZeroedLongArray(this.dateData.length);
		
		if (this.trendlineData != null)
			this.trendlineData = ArrayUtility.createZeroedDoubleArray(this.trendlineData.length);
	}
	
	/**
	 * Returns null for null input. Otherwise it returns a new list with one zeroed array per
	 * element, matching each length. For example, [[3,5],[7]] becomes [[0,0],[0]]. Each element
	 * must be a double[], or the cast throws.
	 */
	private ArrayList resetData(ArrayList data)
	{
		if (data == null)
		{
			return null;
		}
		
		int count = data.size();
		
		ArrayList result = new ArrayList();
		
		for (int i = 0; i < count; i++)
		{
			double[] array = (double[])data.get(i);
			
			result.add(ArrayUtility.createZeroedDoubleArray(array.length));
		}
		
		return result;
	}
	
	public KeyedObject createNew()
	{
		SeriesObject result = new SeriesObject();
		// The copy must come before reset, since reset reads the copied array lengths to size the
		// zeroed arrays.
		this.copyTo(result);
		result.reset();
		
		return result;
	}
}
