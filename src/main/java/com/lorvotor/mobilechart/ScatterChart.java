package com.lorvotor.mobilechart;

import com.lorvotor.controls.ArrayUtility;
import com.lorvotor.controls.CPPoint;
import com.lorvotor.controls.CPRect;
import com.lorvotor.controls.ColorUtility;

/**
 * A class that renders a scatter chart with numeric x and numeric y axis.
 */
public class ScatterChart extends CartesianChartBase {
	/**
	 * Indicates whether the sizes of the bubbles are scaled using the provided minimum and maximum bubble radius.
	*/
	public boolean setUseRadiusScale(boolean value) {
		((ScatterSeriesSnapshot)this._lastSnapshot).useRadiusScale = value;

		// The flag is stored on the last snapshot rather than on the chart, and
		// ScatterSeriesSnapshot.copyTo carries it into copies. The argument is returned unchanged.
		return value;
	}

	/**
	 * False by default, because an initial ScatterSeriesSnapshot sets useRadiusScale to false.
	 */
	public boolean getUseRadiusScale() {
		return ((ScatterSeriesSnapshot)this._lastSnapshot).useRadiusScale;
	}


	/**
	 * Minimum Radius of the bubbles.
	*/
	public float setMinBubbleRadius(float value) {
		((ScatterSeriesSnapshot)this._lastSnapshot).minBubbleRadius = value;

		// Returns the argument unchanged. This is the lower end of the drawn radius range, and it
		// is read only when useRadiusScale is true.
		return value;
	}

	/**
	 * NaN until set, because an initial snapshot starts both bubble radius bounds at NaN.
	 */
	public float getMinBubbleRadius() {
		return ((ScatterSeriesSnapshot)this._lastSnapshot).minBubbleRadius;
	}


	/**
	 * Maximum radius of the bubbles.
	*/
	public float setMaxBubbleRadius(float value) {
		((ScatterSeriesSnapshot)this._lastSnapshot).maxBubbleRadius = value;

		// Returns the argument unchanged. This is the upper end of the drawn radius range, and it
		// is read only when useRadiusScale is true.
		return value;
	}

	/**
	 * NaN until set, the same as the minimum radius.
	 */
	public float getMaxBubbleRadius() {
		return ((ScatterSeriesSnapshot)this._lastSnapshot).maxBubbleRadius;
	}

	/**
	 * Constructs a new ScatterChart.
    */
	public ScatterChart() {
		super();
	}


	@Override
	protected void setup() {
		super.setup();
		ScatterSeriesSnapshot ls = (ScatterSeriesSnapshot)this._lastSnapshot;

		ls.mode = ChartAxisMode.NUMERIC_YNUMERIC_X;

		// allow zooming in both directions:
		this.setZoomType(ZoomType.BOTH);

		// register our layers:
		this.canvas.getLayers().add(new YMajorAxisLinesLayer());
		this.canvas.getLayers().add(new XMajorAxisLinesLayer());
		this.canvas.getLayers().add(new AxisLineLayer());
		// There are axis and title layers for all four sides. Each series picks the sides it is
		// measured against through xLocation and yLocation, which addSeries sets.
		this.canvas.getLayers().add(new NumericXAxisLayer(XAxisLocation.TOP));
		this.canvas.getLayers().add(new NumericXAxisLayer(XAxisLocation.BOTTOM));
		this.canvas.getLayers().add(new NumericYAxisLayer(YAxisLocation.LEFT));
		this.canvas.getLayers().add(new NumericYAxisLayer(YAxisLocation.RIGHT));
		this.canvas.getLayers().add(new ScatterChartLayer());
		this.canvas.getLayers().add(new XAxisTitleLayer(XAxisLocation.TOP));
		this.canvas.getLayers().add(new XAxisTitleLayer(XAxisLocation.BOTTOM));
		this.canvas.getLayers().add(new YAxisTitleLayer(YAxisLocation.LEFT));
		this.canvas.getLayers().add(new YAxisTitleLayer(YAxisLocation.RIGHT));
		this.canvas.getLayers().add(new LegendLayer());
		this.setScrollViewMaximum(25);
	}

	@Override
	protected SnapshotBase createNewSnapshot(boolean setDefaults) {
		// Every snapshot of this chart is a ScatterSeriesSnapshot. The casts of _lastSnapshot
		// throughout this class depend on that.
		return new ScatterSeriesSnapshot(setDefaults);
	}


	/**
	 * Adds a new series to the chart, and sets the color to be used and the key  to be used to uniquely identify the series.
	 * @param itemsSource The data source to be used for the series.
	 * @param xMemberPath The x-values for the scatter points  will be pulled from casting the fields on this property  name to double values. This should be the name of a field  that contains a numeric value on the objects in the itemsSource .
	 * @param yMemberPath The y-values for the scatter points  will be pulled from casting the fields on this property  name to double values. This should be the name of a field  that contains a numeric value on the objects in the itemsSource .
	 * @param includeLines Whether to draw lines connecting the  scatter points in the series.
	 * @param seriesColor A 32-bit integer (4 bytes) representing  the opaque color and transparency  to be used for the data series.
	 * @param key A string value to be stored as the Key  property of the newly created data series. This property  in combination with the Key property on the object  containing the data (i.e. data point or slice) can be used  to uniquely identify the item when handling events,  watching for changes, etc.
	*/
	public void addSeries(java.util.ArrayList itemsSource, String xMemberPath, String yMemberPath, boolean includeLines, int seriesColor, String key) {
		// includeLines picks SCATTER_LINE instead of SCATTER. No radius or label path is passed,
		// and the series uses the bottom and left axes.
		this.addSeries(itemsSource, xMemberPath, yMemberPath, null, null, includeLines ? ScatterDataItemType.SCATTER_LINE : ScatterDataItemType.SCATTER, seriesColor, XAxisLocation.BOTTOM, YAxisLocation.LEFT, null, key);
	}

	/**
	 * Adds a new series to the chart, and sets the color to be used and the key  to be used to uniquely identify the series.
	 * @param itemsSource The data source to be used for the series.
	 * @param xMemberPath The x-values for the scatter points  will be pulled from casting the fields on this property  name to double values. This should be the name of a field  that contains a numeric value on the objects in the itemsSource .
	 * @param yMemberPath The y-values for the scatter points  will be pulled from casting the fields on this property  name to double values. This should be the name of a field  that contains a numeric value on the objects in the itemsSource .
	 * @param includeLines Whether to draw lines connecting the  scatter points in the series.
	 * @param seriesColor A 32-bit integer (4 bytes) representing  the opaque color and transparency  to be used for the data series.
	 * @param title A string value that can be shown in the series title area.
	 * @param key A string value to be stored as the Key  property of the newly created data series. This property  in combination with the Key property on the object  containing the data (i.e. data point or slice) can be used  to uniquely identify the item when handling events,  watching for changes, etc.
	*/
	public void addSeries(java.util.ArrayList itemsSource, String xMemberPath, String yMemberPath, boolean includeLines, int seriesColor, String title, String key) {
		// Same as the overload above, but with a title.
		this.addSeries(itemsSource, xMemberPath, yMemberPath, null, null, includeLines ? ScatterDataItemType.SCATTER_LINE : ScatterDataItemType.SCATTER, seriesColor, XAxisLocation.BOTTOM, YAxisLocation.LEFT, title, key);
	}

	/**
	 * Adds a new series to the chart, and sets the color to be used and the key  to be used to uniquely identify the series.
	 * @param itemsSource The data source to be used for the series.
	 * @param xMemberPath The x-values for the data points in the series will be pulled from this property name of the objects in the itemsSource .
	 * @param yMemberPath The y-values for the data points in the series will be pulled from this property name of the objects in the itemsSource .
	 * @param valueMemberPath The radius values for the data points in the series will be pulled from this property name of the objects in the itemsSource .
	 * @param seriesColor A 32-bit integer (4 bytes) representing  the opaque color and transparency  to be used for the data series.
	 * @param key A string value to be stored as the Key  property of the newly created data series. This property  in combination with the Key property on the object  containing the data (i.e. data point or slice) can be used  to uniquely identify the item when handling events,  watching for changes, etc.
	*/
	public void addSeries(java.util.ArrayList itemsSource, String xMemberPath, String yMemberPath, String valueMemberPath, int seriesColor, String key) {
		// A radius path makes this a BUBBLE series on the bottom and left axes, with no label
		// path.
		this.addSeries(itemsSource, xMemberPath, yMemberPath, valueMemberPath, null, ScatterDataItemType.BUBBLE, seriesColor, XAxisLocation.BOTTOM, YAxisLocation.LEFT, null, key);
	}

	/**
	 * Adds a new series to the chart, and sets the color to be used and the key  to be used to uniquely identify the series.
	 * @param itemsSource The data source to be used for the series.
	 * @param xMemberPath The x-values for the data points in the series will be pulled from this property name of the objects in the itemsSource .
	 * @param yMemberPath The y-values for the data points in the series will be pulled from this property name of the objects in the itemsSource .
	 * @param valueMemberPath The radius values for the data points in the series will be pulled from this property name of the objects in the itemsSource .
	 * @param seriesColor A 32-bit integer (4 bytes) representing  the opaque color and transparency  to be used for the data series.
	 * @param title A string value that can be shown in the series title area.
	 * @param key A string value to be stored as the Key  property of the newly created data series. This property  in combination with the Key property on the object  containing the data (i.e. data point or slice) can be used  to uniquely identify the item when handling events,  watching for changes, etc.
	*/
	public void addSeries(java.util.ArrayList itemsSource, String xMemberPath, String yMemberPath, String valueMemberPath, int seriesColor, String title, String key) {
		this.addSeries(itemsSource, xMemberPath, yMemberPath, valueMemberPath, null, ScatterDataItemType.BUBBLE, seriesColor, XAxisLocation.BOTTOM, YAxisLocation.LEFT, title, key);
	}

	/**
	 * Adds a new series to the chart, and sets the color to be used and the key  to be used to uniquely identify the series.
	 * @param itemsSource The data source to be used for the series.
	 * @param xMemberPath The x-values for the data items in the series will be pulled from this property name of the objects in the itemsSource .
	 * @param yMemberPath The y-values for the data items in the series will be pulled from this property name of the objects in the itemsSource .
	 * @param valueMemberPath The radius values for the data points in the series will be pulled from this property name of the objects in the itemsSource .
	 * @param labelMemberPath The field from the data to use to label data points in the series.
	 * @param type The type of data items drawn in the series: scatter, bubble or scatterline.
	 * @param seriesColor A 32-bit integer (4 bytes) representing  the opaque color and transparency  to be used for the data series.
	 * @param key A string value to be stored as the Key  property of the newly created data series. This property  in combination with the Key property on the object  containing the data (i.e. data point or slice) can be used  to uniquely identify the item when handling events,  watching for changes, etc.
	*/
	public void addSeries(java.util.ArrayList itemsSource, String xMemberPath, String yMemberPath, String valueMemberPath, String labelMemberPath, ScatterDataItemType type, int seriesColor, XAxisLocation xAxisLocation, YAxisLocation yAxisLocation, String key) {
		// Forwards to the full overload with no title.
		this.addSeries(itemsSource, xMemberPath, yMemberPath, valueMemberPath, labelMemberPath, type, seriesColor, xAxisLocation, yAxisLocation, null, key);
	}

	/**
	 * Adds a new series to the chart, and sets the color to be used and the key  to be used to uniquely identify the series.
	 * @param itemsSource The data source to be used for the series.
	 * @param xMemberPath The x-values for the data items in the series will be pulled from this property name of the objects in the itemsSource .
	 * @param yMemberPath The y-values for the data items in the series will be pulled from this property name of the objects in the itemsSource .
	 * @param valueMemberPath The radius values for the data points in the series will be pulled from this property name of the objects in the itemsSource .
	 * @param labelMemberPath The field from the data to use to label data points in the series.
	 * @param type The type of data items drawn in the series: scatter, bubble or scatterline.
	 * @param seriesColor A 32-bit integer (4 bytes) representing  the opaque color and transparency  to be used for the data series.
	 * @param title A string value that can be shown in the series title area.
	 * @param key A string value to be stored as the Key  property of the newly created data series. This property  in combination with the Key property on the object  containing the data (i.e. data point or slice) can be used  to uniquely identify the item when handling events,  watching for changes, etc.
	*/
	public void addSeries(java.util.ArrayList itemsSource, String xMemberPath, String yMemberPath, String valueMemberPath, String labelMemberPath, ScatterDataItemType type, int seriesColor, XAxisLocation xAxisLocation, YAxisLocation yAxisLocation, String title, String key) {
		// The data vectors are read by position: index 0 holds x, 1 holds y, and 2 holds the
		// radius. A null valueMemberPath gives only two vectors.
		int numDataVectors = valueMemberPath == null ? 2 : 3;

		java.util.ArrayList numericMemberPaths = new java.util.ArrayList();
		numericMemberPaths.add(xMemberPath);
		numericMemberPaths.add(yMemberPath);

		if (numDataVectors == 3) {
			numericMemberPaths.add(valueMemberPath);
		}

		CombinedDataItemType combinedType = ChartsUtility.convertScatterType(type);
		int negativeColor = ColorUtility.convertToNative(0);
		SeriesObject series = this.addSeriesHelper(itemsSource, numericMemberPaths, labelMemberPath, null, combinedType, seriesColor, negativeColor, title, key);
		// The requested axis sides are assigned after the helper returns, so they override any
		// value it set.
		series.yLocation = yAxisLocation;
		series.xLocation = xAxisLocation;
	}


	/**
	 *  Gets the items at a specific point on the visualization.
	 * An item is returned when the point lies within its marker or bubble.
	 * @param listPoint_X The x coordinate of the logical point to get items at, within the chart 0,0 is top left.
	 * @param listPoint_Y The y coordinate of the logical point to get items at.
	 * @return The items under the point.
	*/
	@Override
	public java.util.ArrayList getItemsAtPoint(float listPoint_X, float listPoint_Y) {
		// Hit test in chart coordinates. Each point is tested against a circle of the radius it is
		// drawn with. Overlapping points from several series are all returned, in series order and
		// then item order.
		ScatterSeriesSnapshot bcs = (ScatterSeriesSnapshot)this._lastSnapshot;
		java.util.ArrayList items = new java.util.ArrayList();

		int seriesCount = bcs.seriesList.size();

		for(int i = 0; i < seriesCount; i++)
		{
			SeriesObject series = bcs.seriesList.get(i);
			double minX = series.xLocation == XAxisLocation.BOTTOM ? bcs.minBottom : bcs.minTop;
			double maxX = series.xLocation == XAxisLocation.BOTTOM ? bcs.maxBottom : bcs.maxTop;
			double minY = series.yLocation == YAxisLocation.LEFT ? bcs.minLeft : bcs.minRight;
			double maxY = series.yLocation == YAxisLocation.LEFT ? bcs.maxLeft : bcs.maxRight;

			double[] xVectors = series.data.get(0);
			double[] yVectors = series.data.get(1);
			// Only bubble series carry a third vector.
			double[] bubbleSizes = series.type == CombinedDataItemType.BUBBLE ? series.data.get(2) : null;

			for(int j = 0; j < xVectors.length; j++)
			{
			    double xPosition = bcs.calculateHorizontalValuePosition(xVectors[j], series.xLocation);
			    double yPosition = bcs.calculateVerticalValuePosition(yVectors[j], series.yLocation);
				// The NaN stays in result.radius for non-bubble items, which tells them apart from
				// a bubble whose size is 0.
				double bubbleSize = Double.NaN;
				double r = 0f;

				if (series.type == CombinedDataItemType.BUBBLE) {
					bubbleSize = bubbleSizes[j];
					r = bubbleSize;

					// Scaled the same way as in ScatterChartLayer, so the hit area matches the
					// drawn circle.
					if (bcs.useRadiusScale) {
						r = ChartsUtility.getLinearSize(bcs.minRadiusValue, bcs.maxRadiusValue, bcs.minBubbleRadius, bcs.maxBubbleRadius, r);
					}
				} else {
					// Non-bubble points use the shared marker radius.
					r = bcs.markerRadius;
				}

				// are we hit:
				if ((listPoint_X - xPosition) * (listPoint_X - xPosition) + (listPoint_Y - yPosition) * (listPoint_Y - yPosition) <= r * r)
				{
					// Reached when the squared distance is at most r * r, so a point exactly on
					// the rim counts. For example, r = 5 with an offset of (3, 4) gives 25 <= 25.
					TooltipItem result = new TooltipItem();
					result.index = j;
					result.x = xVectors[j];
					result.y = yVectors[j];
					result.radius = bubbleSize;
					result.color = series.colors[0];
					result.point = new CPPoint((float)xPosition, (float)yPosition);
					// The bounds are the square around the hit circle. For example, centre (100,
					// 50) with r = 5 gives (95, 45, 10, 10).
					result.bounds = new CPRect((float)(xPosition - r), (float)(yPosition- r), (float)r * 2.0f, (float)r * 2.0f);

					result.seriesKey = series.key;
					result.propertyNames = ArrayUtility.copyNativeMutableList(series.propertyNames);
					result.seriesType = series.type;

					items.add(result);
				}
			}
		}

		return items;
	}

	@Override
	public void initializeSnapshotTransition(SnapshotBase from, SnapshotBase to) {
		super.initializeSnapshotTransition(from, to);
		ScatterSeriesSnapshot sfrom = (ScatterSeriesSnapshot)from;
		ScatterSeriesSnapshot sto = (ScatterSeriesSnapshot)to;

		if (sfrom.seriesList.size() == 0 && sto.seriesList.size() > 0) {
			for (int i = 0; i < sfrom.seriesList.size(); i++) {
				SeriesObject src = sfrom.seriesList.get(i);
				SeriesObject dst = sto.seriesList.get(i);

				// setup radius/bubble:
				if (src.type == CombinedDataItemType.BUBBLE) {
					dst.copyTo(src);

					double[] sizes = src.data.get(2);
					sizes = ArrayUtility.createZeroedDoubleArray(sizes.length);
					src.data.set(2, sizes);
				}

				// setup y from zero:
				if (src.type == CombinedDataItemType.SCATTER || src.type == CombinedDataItemType.SCATTER_LINE) {
					dst.copyTo(src);

					double[] newY = src.data.get(1);

					double[] arr = ArrayUtility.createZeroedDoubleArray(newY.length);
					src.data.set(1, arr);
				}
			}
		}
	}
}
