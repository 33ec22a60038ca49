/*
 * Draws every visible series of a category chart onto a Canvas, one data point or segment at a
 * time. renderLayer walks the series, then each series' stack levels, then the point indices
 * stepped by valueInterval, and dispatches on the series type to one of the private render
 * methods. Each render method asks SeriesSnapshotBase to fill the shared scratch objects
 * _infoCurrent and _infoNext with pixel bounds, copies what it needs into the coordinate fields
 * and draws through NativeUtility. renderLayer sets _isStack, _isArea, _isSpline and the spline
 * control-point arrays before each render call reads them, so the render methods depend on being
 * called from inside that loop.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

import com.lorvotor.controls.CPPoint;
import com.lorvotor.controls.ColorUtility;

import java.util.ArrayList;

public class CategoryChartLayer extends CalculatedLayer {
	/**
	 * Scratch layout objects that are reused for every point. Each calculateCategoryValueBounds
	 * call overwrites them, so the fill passes below replace values the line pass read. That is
	 * why the line vertices are copied into the _x/_y fields first.
	 */
	ItemLayoutInfo _infoCurrent = new ItemLayoutInfo();
	ItemLayoutInfo _infoNext = new ItemLayoutInfo();
	/**
	 * True for every stack level except the first (i > 0). Renderers use it to pick the negative
	 * color and the lower fill edge.
	 */
	boolean _isStack;
	boolean _isArea;
	boolean _isSpline;
	/**
	 * Control points for the current stack level, two entries per segment (pointIndex * 2 and
	 * pointIndex * 2 + 1). They are assigned only for spline series and keep their previous values
	 * otherwise.
	 */
	double[] _controlPointsX;
	double[] _controlPointsY;
	double[] _controlPointsMinY;
	/**
	 * Polygon vertices: _x0.._x2/_y0.._y2 trace the top edge left to right, and _x3.._x5/_y3.._y5
	 * the bottom edge. The _cx/_cy fields hold Bezier control points for spline segments.
	 */
	float _x0;
	float _x1;
	float _x2;
	float _x3;
	float _x4;
	float _x5;
	float _y0;
	float _y1;
	float _y2;
	float _y3;
	float _y4;
	float _y5;
	float _cx0;
	float _cx1;
	float _cx2;
	float _cx3;
	float _cy0;
	float _cy1;
	float _cy2;
	float _cy3;
	/**
	 * Stroke width for lines, wicks and ticks. renderRangeArea passes the literal 2.0f instead.
	 */
	public final static float LINE_THICKNESS = 2.0f;

	@Override
	public void renderLayer(Canvas canvas, SnapshotBase snapshot, 
		float deltaX, float deltaY, float width, float height) {
		SeriesSnapshotBase snapshotBase = (SeriesSnapshotBase)snapshot;
		// Bucketing applies only when several raw values share one drawn slot and combining is
		// enabled. dataSubsetType 1 is then passed to every bounds calculation, otherwise 0.
		boolean shouldUseBucketing = snapshotBase.valueInterval > 1 && snapshotBase.combineClusteredValues;
		int dataSubsetType = shouldUseBucketing ? 1 : 0;

		int sideBySideIndex = 0;
		for (int s = 0; s < snapshotBase.seriesCount; s++) {
			SeriesObject series = snapshotBase.seriesList.get(s);
			if (snapshotBase.actualStack100ModeEnabled && series.isStackSeries() == false)
				continue;

			CombinedDataItemType type = series.type;
			ArrayList<String> stackKeys = series.stackKeys;
			int stackCount = stackKeys.size();
			// These flags describe only the series currently being drawn. They are reassigned on
			// every series iteration.
			_isSpline = type == CombinedDataItemType.SPLINE || type == CombinedDataItemType.SPLINE_AREA;
			_isArea = type == CombinedDataItemType.AREA || 
				type == CombinedDataItemType.RANGE_AREA ||
				type == CombinedDataItemType.SPLINE_AREA ||
				type == CombinedDataItemType.STEP_AREA;

			// a spline needs at least two points
			if (_isSpline && snapshotBase.itemCount < 2)
				continue;

			// Each stack key is one level of the series. i selects its color and control-point
			// arrays.
			for (int i = 0; i < stackCount; i++) {
				_isStack = i > 0;
				if (_isSpline) {
					_controlPointsX = series.splineXControlPoints.get(i);
					_controlPointsY = series.splineYControlPoints.get(i);
					_controlPointsMinY = series.splineMinYControlPoints.get(i);
				}

				int color = series.colors[i];

				// Starts one interval before the visible start so the segment entering the
				// viewport from the left is still drawn, clamped at 0. For example, startIndex 6
				// and interval 3 give 3, which then visits 3, 6, 9 and so on up to endIndex.
				int startIndex = Math.max(snapshotBase.startIndex - snapshotBase.valueInterval, 0);
				for (int pointIndex = startIndex; pointIndex <= snapshotBase.endIndex; pointIndex += snapshotBase.valueInterval)
				{
					// Only indices that are multiples of valueInterval reach the renderers. With
					// interval 1 every index passes.
					if (pointIndex % snapshotBase.valueInterval != 0)
						continue;

					// The renderers compare this value with endIndex / valueInterval, so they all
					// work in interval units rather than raw indices.
					int scaledPointIndex = snapshotBase.adjustIndexForInterval(pointIndex);

					// AREA shares renderLine with LINE, and STEP_AREA shares renderStepLine with
					// STEP_LINE; _isArea is what makes them fill. Types not listed fall to default
					// and draw nothing.
					switch (type) {
					case AREA:
					case LINE:
						this.renderLine(canvas, snapshotBase,
								deltaX, deltaY,
								scaledPointIndex, s, i,	sideBySideIndex, series, color,
								type, shouldUseBucketing, dataSubsetType);
						break;
					case POINT:
						this.renderPoint(canvas, snapshotBase,
								deltaX, deltaY,
								scaledPointIndex, s, i,	series, color, dataSubsetType);
						break;
					case STEP_LINE:
					case STEP_AREA:
						this.renderStepLine(canvas, snapshotBase,
								deltaX, deltaY,
								scaledPointIndex, s, i,	sideBySideIndex, series, color,
								type, shouldUseBucketing, dataSubsetType);
						break;
					case COLUMN:
					case RANGE_COLUMN:
					case WATERFALL:
						this.renderColumn(canvas, snapshotBase,
								deltaX, deltaY, width, height,
								scaledPointIndex, s, i,
								sideBySideIndex, series, color, series.negativeColor, dataSubsetType);
						break;
					case RANGE_AREA:
						this.renderRangeArea(canvas, snapshotBase,
								deltaX, deltaY,
								scaledPointIndex, s, series,
								color, series.negativeColor, shouldUseBucketing);
						break;
					case OHLC:
					case CANDLESTICK:
						this.renderFinancialPoint(canvas, snapshotBase,
								deltaX, deltaY,
								scaledPointIndex, s, sideBySideIndex, series,
								color, type, series.negativeColor, dataSubsetType);
						break;
					case SPLINE:
					case SPLINE_AREA:
						this.renderSpline(canvas, snapshotBase,
								deltaX, deltaY,
								scaledPointIndex, s, i,	sideBySideIndex, series, color,
								type, shouldUseBucketing, dataSubsetType);
						break;
					default:
						break;
					}
				}
			}
			// The slot advances once per side-by-side series, after all its stack levels, so the
			// next such series is placed beside it.
			if (series.isSideBySideSeries())
				sideBySideIndex++;
		}
	}

	/**
	 * Fills the rectangle that calculateCategoryValueBounds computes for this point, shifted only
	 * horizontally by deltaX.
	 */
	private void renderColumn(Canvas canvas, SeriesSnapshotBase snapshotBase,
			float deltaX, float deltaY, float width, float height,
			int pointIndex, int seriesIndex, int stackIndex,
			int sideBySideIndex, SeriesObject series, int color, int negativeColor, int dataSubsetType)
	{
		snapshotBase.calculateCategoryValueBounds(_infoCurrent, pointIndex, seriesIndex, stackIndex, sideBySideIndex, series, dataSubsetType);

		if (_infoCurrent.isValid)
		{
			// negative values use the negative color, except on upper stack levels
			if (_infoCurrent.valueIsNegative && !_isStack) {
				color = negativeColor;
			}

			NativeUtility.utility().drawRect(canvas,
					_infoCurrent.boundsX + deltaX,
					_infoCurrent.boundsY,
					_infoCurrent.boundsWidth,
					_infoCurrent.boundsHeight,
					color, color, 0.0f);
		}
	}

	/**
	 * Draws a filled circle of markerRadius at the value location. -1 is passed as the
	 * side-by-side index, so points take no column slot.
	 */
	private void renderPoint(Canvas canvas, SeriesSnapshotBase snapshotBase,
			float deltaX, float deltaY, int pointIndex, int seriesIndex,
			int stackIndex, SeriesObject series, int color, int dataSubsetType) {
		snapshotBase.calculateCategoryValueBounds(_infoCurrent, pointIndex, seriesIndex, stackIndex, -1, series, dataSubsetType);

		if (_infoCurrent.isValid)
		{
			float radius = snapshotBase.markerRadius;

			NativeUtility.utility()
					.drawCircle(canvas, _infoCurrent.valueLocationX + deltaX,
							_infoCurrent.valueLocationY, radius,
							color, color, 0.0f);
		}
	}

	/**
	 * Draws the segment from this point to the next one and, for areas or bucketing, the fill
	 * under it. The last index, endIndex, has no next point and is skipped. The segment ending
	 * there instead gets a horizontal tail to the right edge of its category.
	 */
	private void renderLine(Canvas canvas, SeriesSnapshotBase snapshotBase,
			float deltaX, float deltaY, int pointIndex, int seriesIndex, int stackIndex, int sideBySideIndex, SeriesObject series, int color,
			CombinedDataItemType type, boolean shouldUseBucketing, int dataSubsetType) {
		int endIndex = snapshotBase.endIndex / snapshotBase.valueInterval;
		if (pointIndex < endIndex)
		{
			snapshotBase.calculateCategoryValueBounds(_infoCurrent, pointIndex, seriesIndex, stackIndex, -1, series, dataSubsetType);
			snapshotBase.calculateCategoryValueBounds(_infoNext, pointIndex + 1, seriesIndex, stackIndex, -1, series, dataSubsetType);
			
		    // On stacked levels a segment whose two ends differ in sign is not drawn at all.
		    if (_infoCurrent.isValid == true && 
		    		_infoNext.isValid == true &&
		    		(!_isStack || 
		    				_infoCurrent.valueIsNegative == _infoNext.valueIsNegative)) {
				// do the line stuff first
				_x0 = pointIndex == 0 ? _infoCurrent.boundsX : _infoCurrent.valueLocationX;
				_x1 = _infoCurrent.valueLocationX;
				_x0 += deltaX;
				_x1 += deltaX;
				_y0 = _infoCurrent.valueLocationY;
				_y1 = _infoCurrent.valueLocationY;
				_x2 = _infoNext.valueLocationX + deltaX;
				_y2 = _infoNext.valueLocationY;

				NativeUtility.utility().drawComplexLine(canvas, _x0, _y0, _x1, _y1, _x2, _y2, color, LINE_THICKNESS);
				
				// Draw a horizontal segment for the last point.
				if (pointIndex == endIndex - 1) {
					NativeUtility.utility().drawLine(canvas, _x2, _y2, _infoNext.boundsX + _infoNext.boundsWidth + deltaX, _y2, color, LINE_THICKNESS);
				}

				// area series and bucketed series also get a fill
				if (_isArea || shouldUseBucketing) {
					_x3 = _x0;
					_x4 = _x1;
					_x5 = _x2;

					// For bucketed non-area series, both points are recomputed with dataSubsetType
					// -1. Those y values become the lower edge of a band, drawn as a second line
					// below.
					if (!_isArea)
					{
						snapshotBase.calculateCategoryValueBounds(_infoCurrent, pointIndex, seriesIndex, stackIndex, -1, series, -1);
						snapshotBase.calculateCategoryValueBounds(_infoNext, pointIndex + 1, seriesIndex, stackIndex, -1, series, -1);

						_y3 = _infoCurrent.valueLocationY;
						_y4 = _infoCurrent.valueLocationY;
						_y5 = _infoNext.valueLocationY;
					} else {
						// stacked areas fill down to the stack level below, others down to zero
						int lowerStackIndex = 0;
						if (_isStack)
							lowerStackIndex = snapshotBase.getLowerStackIndex(pointIndex, seriesIndex, stackIndex, dataSubsetType);
						if (_isStack && lowerStackIndex == -1) {
							dataSubsetType *= -1;
						} else {
							stackIndex = lowerStackIndex;
						}

						if (_isStack && lowerStackIndex != -1) {
							snapshotBase.calculateCategoryValueBounds(_infoCurrent, pointIndex, seriesIndex, stackIndex, -1, series, dataSubsetType);
							snapshotBase.calculateCategoryValueBounds(_infoNext, pointIndex + 1, seriesIndex, stackIndex, -1, series, dataSubsetType);
							_y3 = _infoCurrent.valueLocationY;
							_y4 = _infoCurrent.valueLocationY;
							_y5 = _infoNext.valueLocationY;
						} else {
							// The pixel position of value 0 is used as a flat bottom edge for all
							// three lower vertices.
							float categoryAxisPosition = snapshotBase.calculateValuePosition(0.0, series);
							_y5 = categoryAxisPosition;
							_y4 = categoryAxisPosition;
							_y3 = categoryAxisPosition;
						}
					}
					
					if (!_isArea)
							NativeUtility.utility().drawComplexLine(canvas, _x3, _y3, _x4, _y4, _x5, _y5, color, LINE_THICKNESS);
							
					if (pointIndex == endIndex - 1) {
						if (!_isArea)
							NativeUtility.utility().drawLine(canvas, _x2, _y5, _infoNext.boundsX + _infoNext.boundsWidth + deltaX, _y5, color, LINE_THICKNESS);
					}
					
					// The six vertices form a closed polygon: the top edge left to right, then the
					// bottom edge right to left. It is filled with the color at alpha 100.
					NativeUtility.utility().drawCustomShape(canvas, _x0, _y0, _x1, _y1, _x2, _y2, _x5, _y5, _x4, _y4, _x3, _y3, ColorUtility.applyAlphaToColor(100, color), 0, 0.0f);
					if (pointIndex == endIndex - 1) {
						// Fills the tail region under the last segment's flat extension, from _x2
						// to the right edge, between _y2 and _y5.
						NativeUtility.utility().drawRect(canvas, _x2, _y2, _infoNext.boundsX + _infoNext.boundsWidth + deltaX - _x2, _y5 - _y2, 
								ColorUtility.applyAlphaToColor(100, color), 0, 0.0f);
					}
				}
			}
		}
	}

	/**
	 * Draws a step: a horizontal run at this point's value from the boundary before this category
	 * to the boundary before the next one, then a vertical riser to the next value. Unlike
	 * renderLine it also handles pointIndex == endIndex, where the "next" bounds are the current
	 * point's own.
	 */
	private void renderStepLine(Canvas canvas, SeriesSnapshotBase snapshotBase,
			float deltaX, float deltaY, int pointIndex, int seriesIndex, int stackIndex, int sideBySideIndex, SeriesObject series, int color,
			CombinedDataItemType type, boolean shouldUseBucketing, int dataSubsetType) {
		int endIndex = snapshotBase.endIndex / snapshotBase.valueInterval;
		snapshotBase.calculateCategoryValueBounds(_infoCurrent, pointIndex, seriesIndex, stackIndex, -1, series, dataSubsetType);
		snapshotBase.calculateCategoryValueBounds(_infoNext, pointIndex < endIndex ? pointIndex + 1 : pointIndex, seriesIndex, stackIndex, -1, series, dataSubsetType);

	    // The sign check on stacked levels is waived for the last point, whose "next" is itself.
	    if (_infoCurrent.isValid == true && 
	    		_infoNext.isValid == true &&
	    		(!_isStack || 
	    				_infoCurrent.valueIsNegative == _infoNext.valueIsNegative
	    				|| pointIndex == endIndex)) {
	        // line stuff first
			_x0 = _infoCurrent.boundsX - snapshotBase.itemSpacing / 2.0f;
			_x1 = _infoNext.boundsX - snapshotBase.itemSpacing / 2.0f;
			_x0 += deltaX;
			_x1 += deltaX;
			_y0 = _infoCurrent.valueLocationY;
			_y1 = _y0;
			_y2 = _infoNext.valueLocationY;
			if (pointIndex == 0)
				_x0 = _infoCurrent.boundsX + deltaX;
			// At the last point there is no riser. The run goes from _x0 to the right edge of its
			// own bounds at a constant height.
			if (pointIndex == endIndex)
			{
				_x1 = _x0;
				_x2 = _infoCurrent.boundsX + _infoCurrent.boundsWidth + deltaX;
				_y2 = _y0;
			} else {
				// The riser is vertical, so the path is (_x0,_y0) to (_x1,_y0) to (_x1,_y2).
				_x2 = _x1;
			}

			NativeUtility.utility().drawComplexLine(canvas, _x0, _y0, _x1, _y1, _x2, _y2, color, LINE_THICKNESS);

		    // Step areas take the same rendering logic as step lines, plus a filled shape at the end.
		    if (_isArea || shouldUseBucketing) {
				_x3 = _x0;
				_x4 = _x1;
				_x5 = _x2;

				if (!_isArea)
				{
					snapshotBase.calculateCategoryValueBounds(_infoCurrent, pointIndex, seriesIndex, stackIndex, -1, series, -1);
					snapshotBase.calculateCategoryValueBounds(_infoNext, pointIndex < endIndex ? pointIndex + 1 : pointIndex, seriesIndex, stackIndex, -1, series, -1);
					_y3 = _infoCurrent.valueLocationY;
					_y4 = _infoCurrent.valueLocationY;
					// At the last point the lower edge stays at the current value. Otherwise its
					// right end steps to the next point's lower value.
					_y5 = _infoCurrent.valueLocationY;
					if (pointIndex < endIndex)
						_y5 = _infoNext.valueLocationY;
				} else {
					// stacked areas fill down to the stack level below, others down to zero
					int lowerStackIndex = 0;
					if (_isStack)
						lowerStackIndex = snapshotBase.getLowerStackIndex(pointIndex, seriesIndex, stackIndex, dataSubsetType);
					if (_isStack && lowerStackIndex == -1) {
						dataSubsetType *= -1;
					} else {
						stackIndex = lowerStackIndex;
					}

					if (_isStack && lowerStackIndex != -1) {
						snapshotBase.calculateCategoryValueBounds(_infoCurrent, pointIndex, seriesIndex, stackIndex, -1, series, dataSubsetType);
						snapshotBase.calculateCategoryValueBounds(_infoNext, pointIndex < endIndex ? pointIndex + 1 : pointIndex, seriesIndex, stackIndex, -1, series, dataSubsetType);
						_y3 = _infoCurrent.valueLocationY;
						_y4 = _infoCurrent.valueLocationY;
						_y5 = _infoCurrent.valueLocationY;
						if (pointIndex < endIndex)
							_y5 = _infoNext.valueLocationY;
					} else {
						float categoryAxisPosition = snapshotBase.calculateValuePosition(0.0, series);
						_y5 = categoryAxisPosition;
						_y4 = categoryAxisPosition;
						_y3 = categoryAxisPosition;
					}
				}

				if (!_isArea)
						NativeUtility.utility().drawComplexLine(canvas, _x3, _y3, _x4, _y4, _x5, _y5, color, LINE_THICKNESS);
				
				NativeUtility.utility().drawCustomShape(canvas, _x0, _y0, _x1, _y1, _x2, _y2, _x5, _y5, _x4, _y4, _x3, _y3, ColorUtility.applyAlphaToColor(100, color), 0, 0.0f);
		    }

	    }

	}

	/**
	 * Draws a cubic Bezier from this point to the next. The control points are stored in data
	 * coordinates and converted here with calculateCategoryPosition and calculateValuePosition.
	 * The last index, endIndex, starts no segment.
	 */
	private void renderSpline(Canvas canvas, SeriesSnapshotBase snapshotBase,
			float deltaX, float deltaY, int pointIndex, int seriesIndex, int stackIndex, int sideBySideIndex, SeriesObject series, int color,
			CombinedDataItemType type, boolean shouldUseBucketing, int dataSubsetType) {
		int endIndex = snapshotBase.endIndex / snapshotBase.valueInterval;
		if (pointIndex < endIndex)
		{
			snapshotBase.calculateCategoryValueBounds(_infoCurrent, pointIndex, seriesIndex, stackIndex, -1, series, dataSubsetType);
			snapshotBase.calculateCategoryValueBounds(_infoNext, pointIndex + 1, seriesIndex, stackIndex, -1, series, dataSubsetType);
			
		    if (_infoCurrent.isValid == true && 
		    		_infoNext.isValid == true &&
		    		(!_isStack ||
		    				_infoCurrent.valueIsNegative == _infoNext.valueIsNegative)) {
				_x0 = _infoCurrent.valueLocationX + deltaX;
				_y0 = _infoCurrent.valueLocationY;
				_x1 = _infoNext.valueLocationX + deltaX;
				_y1 = _infoNext.valueLocationY;
 					
				// each segment has two control points
				_cx0 = snapshotBase.calculateCategoryPosition((float)_controlPointsX[pointIndex * 2]) + deltaX;
				_cy0 = snapshotBase.calculateValuePosition(_controlPointsY[pointIndex * 2], series);
				_cx1 = snapshotBase.calculateCategoryPosition((float)_controlPointsX[pointIndex * 2 + 1]) + deltaX;
				_cy1 = snapshotBase.calculateValuePosition(_controlPointsY[pointIndex * 2 + 1], series);
				NativeUtility.utility().drawCurve(canvas, _x0, _y0, _x1, _y1, _cx0, _cy0, _cx1, _cy1, color, LINE_THICKNESS);

				// area series and bucketed series also get a fill
				if (_isArea || shouldUseBucketing) {
					_x2 = _x0;
					_x3 = _x1;
					_cx2 = _cx0;
					_cx3 = _cx1;

					if (!_isArea)
					{
						snapshotBase.calculateCategoryValueBounds(_infoCurrent, pointIndex, seriesIndex, stackIndex, -1, series, -1);
						snapshotBase.calculateCategoryValueBounds(_infoNext, pointIndex + 1, seriesIndex, stackIndex, -1, series, -1);
						_y2 = _infoCurrent.valueLocationY;
						_y3 = _infoNext.valueLocationY;

						// The bucketed lower curve uses the min-Y control points of the same stack
						// level.
						_cy2 = snapshotBase.calculateValuePosition((float)_controlPointsMinY[pointIndex * 2], series);
						_cy3 = snapshotBase.calculateValuePosition((float)_controlPointsMinY[pointIndex * 2 + 1], series);
					} else {
						// stacked areas fill down to the stack level below, others down to zero
						int lowerStackIndex = 0;
						if (_isStack)
							lowerStackIndex = snapshotBase.getLowerStackIndex(pointIndex, seriesIndex, stackIndex, dataSubsetType);
						if (_isStack && lowerStackIndex == -1) {
							dataSubsetType *= -1;
						} else {
							stackIndex = lowerStackIndex;
						}

						if (_isStack && lowerStackIndex != -1) {
							snapshotBase.calculateCategoryValueBounds(_infoCurrent, pointIndex, seriesIndex, stackIndex, -1, series, dataSubsetType);
							snapshotBase.calculateCategoryValueBounds(_infoNext, pointIndex + 1, seriesIndex, stackIndex, -1, series, dataSubsetType);
							_y2 = _infoCurrent.valueLocationY;
							_y3 = _infoNext.valueLocationY;
							// The lower edge follows the lower stack level's own curve. stackIndex
							// now names that level, so its Y control points are fetched from the
							// series list.
							SeriesObject seriesObject = snapshotBase.seriesList.get(seriesIndex);
							double[] splineYControlPoints = seriesObject.splineYControlPoints.get(stackIndex);
							_cy2 = snapshotBase.calculateValuePosition((float)splineYControlPoints[pointIndex * 2], series);
							_cy3 = snapshotBase.calculateValuePosition((float)splineYControlPoints[pointIndex * 2 + 1], series);
						} else {
							// With a zero baseline the control points also lie on it, so the
							// bottom edge is a straight line.
							float categoryAxisPosition = snapshotBase.calculateValuePosition(0.0, series);
							_cy3 = categoryAxisPosition;
							_cy2 = categoryAxisPosition;
							_y3 = categoryAxisPosition;
							_y2 = categoryAxisPosition;
						}
					}
					
					if (!_isArea)
						NativeUtility.utility().drawCurve(canvas, _x2, _y2, _x3, _y3, _cx2, _cy2, _cx3, _cy3, color, LINE_THICKNESS);
					
					// The shape is the top curve forward, then the bottom curve from _x3 back to
					// _x2 with its control points in reverse order. It is filled at alpha 100.
					NativeUtility.utility().drawCustomCurvedShape(canvas, _x0, _y0, _x1, _y1, _cx0, _cy0, _cx1, _cy1, _x3, _y3, _x2, _y2, _cx3, _cy3, _cx2, _cy2, ColorUtility.applyAlphaToColor(100, color), 0, 0.0f);
				}
			}
		}
	}

	/**
	 * Always reads stack level 0 and derives dataSubsetType from shouldUseBucketing itself. The
	 * second edge of the range is the value location offset by the bounds height.
	 */
	private void renderRangeArea(Canvas canvas, SeriesSnapshotBase snapshotBase,
			float deltaX, float deltaY,
			int pointIndex, int seriesIndex, SeriesObject series, int color, int negativeColor, boolean shouldUseBucketing) {
	    
		if (pointIndex < snapshotBase.endIndex / snapshotBase.valueInterval)
		{
			int currentColor = color;
			int dataSubsetType = shouldUseBucketing ? 1 : 0;
			snapshotBase.calculateCategoryValueBounds(_infoCurrent, pointIndex, seriesIndex, 0, -1, series, dataSubsetType);
			snapshotBase.calculateCategoryValueBounds(_infoNext, pointIndex + 1, seriesIndex, 0, -1, series, dataSubsetType);

		    if (_infoCurrent.isValid == true && _infoNext.isValid == true) {

				// the other edge of the range, offset by the bounds height
				float bottomLeft;
				// The offset direction follows the sign. For example, valueLocationY 40 with
				// boundsHeight 30 gives 70 for a positive value and 10 for a negative one.
				if (_infoCurrent.valueIsNegative)
					bottomLeft = _infoCurrent.valueLocationY - _infoCurrent.boundsHeight;
				else
					bottomLeft = _infoCurrent.valueLocationY + _infoCurrent.boundsHeight;

				float bottomRight;
				if (_infoNext.valueIsNegative)
					bottomRight = _infoNext.valueLocationY - _infoNext.boundsHeight;
				else
					bottomRight = _infoNext.valueLocationY + _infoNext.boundsHeight;

				_x0 = (pointIndex == 0 ? _infoCurrent.boundsX : _infoCurrent.valueLocationX) + deltaX;
				_x1 = _infoCurrent.valueLocationX + deltaX;
				_y0 = _infoCurrent.valueLocationY;
				_y1 = _infoCurrent.valueLocationY;
				_x2 = _infoNext.valueLocationX + deltaX;
				_y2 = _infoNext.valueLocationY;

				// On the last segment the middle vertex moves to the next point and the end
				// extends to the right edge of its bounds, giving a flat tail at _y2.
				if (pointIndex == snapshotBase.endIndex / snapshotBase.valueInterval - 1)
				{
					_x1 = _x2;
					_x2 = _infoNext.boundsX + _infoNext.boundsWidth + deltaX;
					_y1 = _y2;
				}

				_x3 = _x0;
				_x4 = _x1;
				_x5 = _x2;
				_y4 = bottomLeft;
				_y3 = bottomLeft;
				_y5 = bottomRight;
				// Matching the top edge, the lower edge's middle vertex on the last segment sits
				// at the next point's height, so its tail is flat too.
				if (pointIndex == snapshotBase.endIndex / snapshotBase.valueInterval - 1)
				{
					_y4 = _y5;
				}

				NativeUtility.utility().drawComplexLine(canvas, _x0, _y0, _x1, _y1, _x2, _y2, color, 2.0f);
				
				NativeUtility.utility().drawComplexLine(canvas, _x3, _y3, _x4, _y4, _x5, _y5, color, 2.0f);
				// When the second edge lies at or above the first at both ends (smaller or equal
				// y), the fill uses negativeColor.
				if (_y3 <= _y0 && _y5 <= _y2) {
					currentColor = negativeColor;
				}
				// the two edges cross: split the fill at the intersection
				if ((_y3 < _y0 && _y5 > _y2) ||
					(_y3 > _y0 && _y5 < _y2)) {
					// Both intersection endpoints are taken at the value locations. On the first
					// segment _x0 is the bounds edge, so _x1 is used. On the last segment _x1 and
					// _x2 were moved, so _x4, which still holds the next point's x, is used.
					float x1;
					if (pointIndex == 0)
						x1 = _x1;
					else
						x1 = _x0;
					float x2;
					if (pointIndex == snapshotBase.endIndex / snapshotBase.valueInterval - 1)
						x2 = _x4;
					else
						x2 = _x5;
					CPPoint intersectionPoint = ChartsUtility.getIntersectionPointOfTwoLines(
	    					x1, _y0, x2, _y2,
	    					x1, _y3, x2, _y5);

					float xi = intersectionPoint.x;
					float yi = intersectionPoint.y;
					// The left piece runs from the segment start to the intersection. It is
					// colored by which edge is higher at the left end.
					NativeUtility.utility().drawCustomShape(canvas, _x0, 
							_y0, _x1, _y1, xi, yi, 
							xi, yi, _x4, _y4, _x3, _y3, ColorUtility.applyAlphaToColor(100, _y0 > _y3 ? negativeColor : color), 
							0, 0.0f);
					// For inner segments the right piece starts at the intersection. On the last
					// segment _x1 already sits at the next point and is kept.
					if (pointIndex < snapshotBase.endIndex / snapshotBase.valueInterval - 1) {
						_x1 = xi;
						_y1 = yi;
					}

					// The right piece takes the opposite color of the left piece.
					NativeUtility.utility().drawCustomShape(canvas, xi, yi, _x1, _y1, _x2, _y2, _x5, _y5, _x4, _y4, xi, yi, ColorUtility.applyAlphaToColor(100,
							(_y0 > _y3 ? color : negativeColor)), 0, 0.0f);

    			} else {
    				NativeUtility.utility().drawCustomShape(canvas, _x0, _y0, _x1, _y1, _x2, _y2, _x5, _y5, _x4, _y4, _x3, _y3, ColorUtility.applyAlphaToColor(100,
							currentColor), 0, 0.0f);
    			}
	    	}
	    }

	}

	/**
	 * Reads four stack levels of one point: 0 open, 1 high, 2 low, 3 close. Each call overwrites
	 * _infoCurrent, so the x and width used for drawing come from the close level's bounds.
	 */
	private void renderFinancialPoint(Canvas canvas, SeriesSnapshotBase snapshotBase, float deltaX, float deltaY, 
			int pointIndex, int seriesIndex, int sideBySideIndex, SeriesObject series, int color, CombinedDataItemType type,
			int negativeColor, int dataSubsetType) {
		float open,
			high,
			low,
			close;

		snapshotBase.calculateCategoryValueBounds(_infoCurrent, pointIndex, seriesIndex, 0, sideBySideIndex, series, dataSubsetType); //Open
		open = _infoCurrent.valueLocationY;

		snapshotBase.calculateCategoryValueBounds(_infoCurrent, pointIndex, seriesIndex, 1, sideBySideIndex, series, dataSubsetType); //High
		high = _infoCurrent.valueLocationY;

		snapshotBase.calculateCategoryValueBounds(_infoCurrent, pointIndex, seriesIndex, 2, sideBySideIndex, series, dataSubsetType); //Low
		low = _infoCurrent.valueLocationY;

		snapshotBase.calculateCategoryValueBounds(_infoCurrent, pointIndex, seriesIndex, 3, sideBySideIndex, series, dataSubsetType); //Close
		close = _infoCurrent.valueLocationY;

		// Body height and top are in pixels. top is the smaller y of open and close.
		float columnHeight = Math.abs(open - close);
		float top = Math.min(open, close);
    	
		if (!Double.isNaN(open) &&
			!Double.isNaN(high) &&
			!Double.isNaN(low) &&
			!Double.isNaN(close))
		{
			// A zero-height body, where open equals close, is raised to 1 pixel so it stays
			// visible.
			if (columnHeight == 0)
				columnHeight = 1;

			// negativeColor is used when open lies above close on screen (smaller y).
			if (open < close)
			{
				color = negativeColor;
			}

			if (type == CombinedDataItemType.CANDLESTICK)
			{
			    // The wick is a vertical line from low to high at the point's center x.
			    NativeUtility.utility().drawLine(canvas, 
			    		_infoCurrent.valueLocationX + deltaX,
			    		low,
			    		_infoCurrent.valueLocationX + deltaX,
			    		high,
			    		color, LINE_THICKNESS);

				NativeUtility.utility()
						.drawRect(canvas,
								_infoCurrent.boundsX + deltaX,
								top,
								_infoCurrent.boundsWidth,
								columnHeight != 0.0f ? columnHeight : 1.0f,
								color, color, 0.0f);
			}
			else
			{
				// open tick, high-low line, close tick
				NativeUtility.utility().
							drawLine(canvas, 
							_infoCurrent.boundsX + deltaX,
							open,
							_infoCurrent.valueLocationX + deltaX,
							open,
							color, LINE_THICKNESS);
				NativeUtility.utility().
			    		drawLine(canvas, 
			    		_infoCurrent.valueLocationX + deltaX,
			    		low,
			    		_infoCurrent.valueLocationX + deltaX,
			    		high,
			    		color, LINE_THICKNESS);
				NativeUtility.utility().
	    							drawLine(canvas, 
	    								_infoCurrent.valueLocationX + deltaX,
	    								close,
	    								_infoCurrent.valueLocationX + _infoCurrent.boundsWidth / 2 + deltaX,
	    								close,
	    								color, LINE_THICKNESS);
			}

		
		}
	}
}
