/*
 * Draws the series of a polar chart onto an Android Canvas as slices, markers, lines, step lines,
 * splines, filled areas, range bands and OHLC or candlestick glyphs. renderLayer casts the
 * snapshot to PolarSeriesSnapshot, keeps it in the seriesSnapshot field, and walks every series,
 * then every stack layer, then the category indices at valueInterval spacing, passing each item to
 * the renderer for its type. Before each call, renderLayer sets the fields _isSpline, _isArea,
 * _isStack and the spline control-point arrays, and the renderers read them, so the private
 * methods work only when called from renderLayer. The renderers reuse the two ItemLayoutInfo
 * scratch objects and the coordinate fields, and send all drawing through NativeUtility.utility().
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

import com.lorvotor.controls.CPPoint;
import com.lorvotor.controls.ColorUtility;

import java.util.ArrayList;

/**
 * Keeps no state from one frame to the next: renderLayer overwrites every field it reads for each
 * series, stack layer and item.
 */
public class RadialChartLayer extends CalculatedLayer {
    /**
     * Stroke width for every line, step line, curve and wick drawn here.
     */
    public static final float LINE_THICKNESS = 2f;

    @Override
    public void renderLayer(Canvas canvas, SnapshotBase snapshot, float offsetX, float offsetY, float width, float height) {
        // Throws ClassCastException if the snapshot is not polar. The field copy lets the
        // renderers reach centerX, centerY, radius and calculateXYPosition.
        seriesSnapshot = (PolarSeriesSnapshot)snapshot;

        // used to adjust column x coordinate when series of columns are rendered side by side
        int sideBySideSeriesIndex = 0;
        // Both offsets stay 0 in this method; they are only passed to the range-area and financial
        // renderers, which add them to x coordinates.
        float renderOffsetX = 0.0f;
        float renderOffsetY = 0.0f;

        // Buckets values only when several categories share one step and combining is on. For
        // example, valueInterval 3 with combineClusteredValues true gives flag 1; valueInterval 1
        // always gives 0.
        boolean useBucketing = seriesSnapshot.valueInterval > 1 && seriesSnapshot.combineClusteredValues;
        int combinedValuesFlag = useBucketing ? 1 : 0;

        int seriesCount = seriesSnapshot.seriesCount;
        for (int i = 0; i < seriesCount; i++) {
            SeriesObject series = seriesSnapshot.seriesList.get(i);
            // In 100% stack mode only stacked series are drawn, and a skipped series also does not
            // advance sideBySideSeriesIndex.
            if (seriesSnapshot.actualStack100ModeEnabled && !series.isStackSeries()) {
                continue;
            }
            CombinedDataItemType valueType = series.type;
            ArrayList stackKeys = series.stackKeys;
            int stackCount = stackKeys.size();

            // These flags are fields because renderLine, renderStepLine and renderSpline read them
            // instead of taking them as parameters.
            _isSpline = valueType == CombinedDataItemType.SPLINE ||
                    valueType == CombinedDataItemType.SPLINE_AREA;

            _isArea = valueType == CombinedDataItemType.AREA ||
                    valueType == CombinedDataItemType.RANGE_AREA ||
                    valueType == CombinedDataItemType.SPLINE_AREA ||
                    valueType == CombinedDataItemType.STEP_AREA;

            // spline and spline area series should not be rendered if count of its points is less than 2
            if (_isSpline && seriesSnapshot.itemCount < 2) {
                continue;
            }

            // Each stack layer is drawn in turn. Layer 0 fills down to the zero baseline, and
            // later layers (_isStack true) fill down to the layer below them.
            for (int st = 0; st < stackCount; st++) {
                _isStack = st > 0;

                if (_isSpline) {
                    // The renderSpline method reads entries 2*index and 2*index+1 of these arrays,
                    // so each array needs two entries per category.
                    _controlPointsX = series.splineXControlPoints.get(st);
                    _controlPointsY = series.splineYControlPoints.get(st);
                    _controlPointsMinY = series.splineMinYControlPoints.get(st);
                }

                // series.colors needs at least stackCount entries, one per layer.
                int color = series.colors[st];

                // Starts one interval early, so the segment that enters the visible range from the
                // left is drawn too. For example, startIndex 4 with interval 2 gives j = 2, 4, 6
                // and so on; startIndex 0 clamps to 0.
                int startingIndex = Math.max(seriesSnapshot.startIndex - seriesSnapshot.valueInterval, 0);

                for (int j = startingIndex; j <= seriesSnapshot.endIndex; j += seriesSnapshot.valueInterval) {
                    // Only multiples of valueInterval reach the renderers; with interval 1 every j
                    // passes.
                    if (j % seriesSnapshot.valueInterval != 0) {
                        continue;
                    }

                    // The renderers compare this index with endIndex / valueInterval, so it is
                    // measured in interval steps, not raw categories.
                    int index = seriesSnapshot.adjustIndexForInterval(j);

                    // Types with no case here, such as pie-like or unknown types, draw nothing.
                    switch (valueType) {
                        case COLUMN:
                        case RANGE_COLUMN:
                        case WATERFALL:
                            renderColumn(canvas, seriesSnapshot, width, height, index, i, st, sideBySideSeriesIndex, series, color, series.negativeColor, combinedValuesFlag);
                            break;
                        case POINT:
                            renderPoint(canvas, seriesSnapshot, index, i, st, series, color, combinedValuesFlag);
                            break;
                        case RANGE_AREA:
                            renderRangeArea(canvas, seriesSnapshot, renderOffsetX, renderOffsetY, index, i, series, color, series.negativeColor, useBucketing);
                            break;
                        case LINE:
                        case AREA:
                            renderLine(canvas, seriesSnapshot, index, i, st, sideBySideSeriesIndex, series, color, valueType, useBucketing, combinedValuesFlag);
                            break;
                        case STEP_LINE:
                        case STEP_AREA:
                            renderStepLine(canvas, seriesSnapshot, index, i, st, sideBySideSeriesIndex, series, color, valueType, useBucketing, combinedValuesFlag);
                            break;
                        case SPLINE:
                        case SPLINE_AREA:
                            renderSpline(canvas, seriesSnapshot, index, i, st, sideBySideSeriesIndex, series, color, valueType, useBucketing, combinedValuesFlag);
                            break;
                        case OHLC:
                        case CANDLESTICK:
                            renderFinancialPoint(canvas, seriesSnapshot, renderOffsetX, renderOffsetY, index, i, sideBySideSeriesIndex, series, color, valueType, series.negativeColor, combinedValuesFlag);
                            break;
                    }
                }
            }

            // Counted only after a side-by-side series has drawn all its layers, so the next such
            // series gets the next slot.
            if (series.isSideBySideSeries()) {
                sideBySideSeriesIndex++;
            }
        }
    }

    /**
     * Fills one annular slice whose angles and radial extents come from
     * calculateCategoryValueBounds. The oval passed to drawSlice is the full chart circle: its
     * top-left corner is the centre minus the radius, and its side is 2 * radius.
     */
    private void renderColumn(Canvas canvas, SeriesSnapshotBase snapshot, float width, float height, int index,
                              int seriesIndex, int stackIndex, int sideBySideIndex, SeriesObject series,
                              int color, int negativeColor, int isBucket) {
        snapshot.calculateCategoryValueBounds(_infoCurrent, index, seriesIndex, stackIndex, sideBySideIndex, series, isBucket);

        if (_infoCurrent.isValid) {
            // Only the base layer uses negativeColor; stacked layers keep their own color even for
            // negative values.
            int fillColor = _infoCurrent.valueIsNegative && !_isStack ? negativeColor : color;

            NativeUtility.utility().drawSlice(canvas,
                    seriesSnapshot.centerX - seriesSnapshot.radius,
                    seriesSnapshot.centerY - seriesSnapshot.radius,
                    2 * seriesSnapshot.radius,
                    2 * seriesSnapshot.radius,
                    _infoCurrent.startAngle,
                    _infoCurrent.endAngle,
                    _infoCurrent.startExtent,
                    _infoCurrent.endExtent,
                    fillColor,
                    0, 0.0f);
        }
    }

    private void renderPoint(Canvas canvas, SeriesSnapshotBase snapshot, int index, int seriesIndex,
                             int stackIndex, SeriesObject series, int color, int isBucket) {
        // Passes -1 as the side-by-side slot, because markers are not offset per series.
        snapshot.calculateCategoryValueBounds(_infoCurrent, index, seriesIndex, stackIndex, -1, series, isBucket);

        if (_infoCurrent.isValid) {

            float radius = snapshot.markerRadius;

            // Fill and stroke use the same color, and the stroke width is 0.
            NativeUtility.utility().drawCircle(canvas, _infoCurrent.valueLocationX, _infoCurrent.valueLocationY,
                    radius, color, color, 0.0f);
        }
    }

    /**
     * Draws the segment from index to the next category and, for area or bucketed series, fills
     * the band under it. After the last index the segment wraps to category 0, which closes the
     * ring.
     */
    private void renderLine(Canvas canvas, SeriesSnapshotBase snapshot, int index, int seriesIndex,
                            int stackIndex, int sideBySideIndex, SeriesObject series, int lineColor,
                            CombinedDataItemType chartType, boolean useAvg, int isBucket) {
        // For example, endIndex 11 with interval 1 gives lastIndex 11, so index 11 pairs with
        // nextIndex 0.
        int lastIndex = snapshot.endIndex / snapshot.valueInterval;

        int nextIndex = index < lastIndex ? index + 1 : 0;

        snapshot.calculateCategoryValueBounds(_infoCurrent, index, seriesIndex, stackIndex, -1, series, isBucket);
        // Both calls overwrite the shared scratch objects, so later steps that reuse them must
        // read the coordinates first.
        snapshot.calculateCategoryValueBounds(_infoNext, nextIndex, seriesIndex, stackIndex, -1, series, isBucket);

        if (!_infoCurrent.isValid || !_infoNext.isValid) {
            return;
        }

        // On a stacked layer, a segment whose ends differ in sign is not drawn at all, because it
        // would cross the layer below.
        if (_isStack && _infoCurrent.valueIsNegative != _infoNext.valueIsNegative) {
            return;
        }

        // Stays 0 when the layer is not stacked, so the else branch below sets stackIndex to 0.
        int prevStackIndex = 0;

        _x0 = _infoCurrent.valueLocationX;
        _y0 = _infoCurrent.valueLocationY;
        _x1 = _infoNext.valueLocationX;
        _y1 = _infoNext.valueLocationY;
        // The outer edge is stroked before any fill, and the fill is semi-transparent, so the line
        // shows through it.
        NativeUtility.utility().drawLine(canvas, _x0, _y0, _x1, _y1, lineColor, LINE_THICKNESS);

        // A fill is needed for area types, and also when values are bucketed, to show the spread
        // of the bucket.
        if (_isArea || useAvg) {
            // Bucketed plain lines: the same items are recomputed with bucket flag -1. That gives
            // a second line, and the band between the two lines is filled.
            if (!_isArea) {
                snapshot.calculateCategoryValueBounds(_infoCurrent, index, seriesIndex, stackIndex, -1, series, -1);
                snapshot.calculateCategoryValueBounds(_infoNext, nextIndex, seriesIndex, stackIndex, -1, series, -1);
                _x2 = _infoCurrent.valueLocationX;
                _y2 = _infoCurrent.valueLocationY;
                _x3 = _infoNext.valueLocationX;
                _y3 = _infoNext.valueLocationY;
            }
            else {
                // getLowerStackIndex gives the stack layer this one rests on, or -1 when there is
                // none.
                if (_isStack)
                    prevStackIndex = snapshot.getLowerStackIndex(index, seriesIndex, stackIndex, isBucket);

                if (_isStack && prevStackIndex == -1) {
                    isBucket *= -1;
                }
                else
                    stackIndex = prevStackIndex;

                // When there is a lower layer, its own line at the same two categories becomes the
                // lower edge of the fill.
                if (_isStack && prevStackIndex != -1) {
                    snapshot.calculateCategoryValueBounds(_infoCurrent, index, seriesIndex, stackIndex, -1, series, isBucket);
                    snapshot.calculateCategoryValueBounds(_infoNext, nextIndex, seriesIndex, stackIndex, -1, series, isBucket);
                    _x2 = _infoCurrent.valueLocationX;
                    _y2 = _infoCurrent.valueLocationY;
                    _x3 = _infoNext.valueLocationX;
                    _y3 = _infoNext.valueLocationY;
                }
                else {
                    // Otherwise the lower edge is value 0 at the same two angles; the + 0.5 puts
                    // each point at the centre of its category.
                    CPPoint ptCurrent = seriesSnapshot.calculateXYPosition(0.0f, index + 0.5f);
                    CPPoint ptNext = seriesSnapshot.calculateXYPosition(0.0f, nextIndex + 0.5f);
                    _x2 = ptCurrent.x;
                    _y2 = ptCurrent.y;
                    _x3 = ptNext.x;
                    _y3 = ptNext.y;
                }
            }

            // The second line is stroked only in bucket mode; an area's lower edge is not stroked.
            if (!_isArea)
                NativeUtility.utility().drawLine(canvas, _x2, _y2, _x3, _y3, lineColor, LINE_THICKNESS);

            // The expression is read as (stacked with a lower layer) or (not an area). The quad
            // goes x0,x1 along the top and returns x3,x2 along the base, so the outline does not
            // cross itself.
            if (_isStack && prevStackIndex != -1 || !_isArea)
                NativeUtility.utility().drawCustomShape(canvas,
                        _x0,
                        _y0,
                        _x1,
                        _y1,
                        _x3,
                        _y3,
                        _x2,
                        _y2,
                        ColorUtility.applyAlphaToColor(100, lineColor),
                        0,
                        0.0f);
            else {

                // The distance from the centre to the baseline point sets the radius of the arc
                // that forms the curved base. For example, centre (100,100) and point (130,140)
                // give radius 50.
                float radius = (float)Math.sqrt(Math.pow(seriesSnapshot.centerX - _x2, 2) + Math.pow(seriesSnapshot.centerY - _y2, 2));

                // _infoCurrent still holds the values from the first calculation here, because
                // this branch does not recompute it, so its angles belong to the current category.
                NativeUtility.utility().drawCustomPolarShape(canvas, seriesSnapshot.centerX, seriesSnapshot.centerY,
                        _x0,
                        _y0,
                        _x1,
                        _y1,
                        _x3,
                        _y3,
                        _x2,
                        _y2,
                        radius,
                        _infoCurrent.startAngle,
                        _infoCurrent.endAngle,
                        ColorUtility.applyAlphaToColor(100, lineColor),
                        0,
                        0.0f);
            }
        }
    }

    /**
     * Draws a step segment: the current value holds across to the next category's angle, and then
     * the line moves to the next value. That gives three points, _x0 to _x2, on the top and _x3 to
     * _x5 on the base.
     */
    private void renderStepLine(Canvas canvas, SeriesSnapshotBase snapshot, int index,
                                int seriesIndex, int stackIndex, int sideBySideIndex, SeriesObject series,
                                int lineColor, CombinedDataItemType chartType, boolean useAvg, int isBucket) {
        int lastIndex = snapshot.endIndex / snapshot.valueInterval;

        int nextIndex = index < lastIndex ? index + 1 : 0;

        snapshot.calculateCategoryValueBounds(_infoCurrent, index, seriesIndex, stackIndex, -1, series, isBucket);
        snapshot.calculateCategoryValueBounds(_infoNext, nextIndex, seriesIndex, stackIndex, -1, series, isBucket);

        if (!_infoCurrent.isValid || !_infoNext.isValid) {
            return;
        }

        // Unlike renderLine, the wrap-around segment at lastIndex is kept even when the sign
        // changes.
        if (_isStack && _infoCurrent.valueIsNegative != _infoNext.valueIsNegative && index != lastIndex) {
            return;
        }

        int prevStackIndex = 0;

        _x0 = _infoCurrent.valueLocationX;
        _y0 = _infoCurrent.valueLocationY;

        // This corner point is the current value placed at the next category's angle, and it forms
        // the step.
        CPPoint ptNext = seriesSnapshot.calculateXYPosition((float)_infoCurrent.value, nextIndex + 0.5f);
        _x1 = ptNext.x;
        _y1 = ptNext.y;

        _x2 = _infoNext.valueLocationX;
        _y2 = _infoNext.valueLocationY;
        NativeUtility.utility().drawComplexLine(canvas, _x0, _y0, _x1, _y1, _x2, _y2, lineColor, LINE_THICKNESS);

        if (_isArea || useAvg) {
            if (!_isArea) {
                snapshot.calculateCategoryValueBounds(_infoCurrent, index, seriesIndex, stackIndex, -1, series, -1);
                snapshot.calculateCategoryValueBounds(_infoNext, nextIndex, seriesIndex, stackIndex, -1, series, -1);
                _x3 = _infoCurrent.valueLocationX;
                _y3 = _infoCurrent.valueLocationY;
                // The bucket-mode second step line is built in the same way from the values
                // recomputed with flag -1.
                ptNext = seriesSnapshot.calculateXYPosition((float) _infoCurrent.value, nextIndex + 0.5f);
                _x4 = ptNext.x;
                _y4 = ptNext.y;
                _x5 = _infoNext.valueLocationX;
                _y5 = _infoNext.valueLocationY;
            }
            else {
                if (_isStack) {
                    prevStackIndex = snapshot.getLowerStackIndex(index, seriesIndex, stackIndex, isBucket);
                }

                // With no lower layer, the fill below drops to the zero baseline.
                if (_isStack && prevStackIndex == -1) {
                    isBucket *= -1;
                }
                else {
                    stackIndex = prevStackIndex;
                }

                if (_isStack && prevStackIndex != -1) {
                    snapshot.calculateCategoryValueBounds(_infoCurrent, index, seriesIndex, stackIndex, -1, series, isBucket);
                    snapshot.calculateCategoryValueBounds(_infoNext, nextIndex, seriesIndex, stackIndex, -1, series, isBucket);
                    _x3 = _infoCurrent.valueLocationX;
                    _y3 = _infoCurrent.valueLocationY;
                    ptNext = seriesSnapshot.calculateXYPosition((float) _infoCurrent.value, nextIndex + 0.5f);
                    _x4 = ptNext.x;
                    _y4 = ptNext.y;
                    _x5 = _infoNext.valueLocationX;
                    _y5 = _infoNext.valueLocationY;
                }
                else {
                    CPPoint ptCurrent = seriesSnapshot.calculateXYPosition(0.0f, index + 0.5f);
                    ptNext = seriesSnapshot.calculateXYPosition(0.0f, nextIndex + 0.5f);
                    _x3 = ptCurrent.x;
                    _y3 = ptCurrent.y;
                    // On the zero baseline the middle point is the same as the first point, so the
                    // base path has only two distinct points.
                    _x4 = _x3;
                    _y4 = _y3;
                    _x5 = ptNext.x;
                    _y5 = ptNext.y;
                }
            }

            if (!_isArea) {
                NativeUtility.utility().drawComplexLine(canvas, _x3, _y3, _x4, _y4, _x5, _y5, lineColor, LINE_THICKNESS);
            }

            // For a stacked layer with a lower layer, the fill is a four-corner shape through the
            // top's first two points, the lower layer's current point and the top's next point.
            if (_isStack && prevStackIndex != -1) {
                NativeUtility.utility().drawCustomShape(canvas,
                        _x0,
                        _y0,
                        _x1,
                        _y1,
                        _x3,
                        _y3,
                        _x2,
                        _y2,
                        ColorUtility.applyAlphaToColor(100, lineColor),
                        0,
                        0.0f);
            }
            else {
                // The radius comes from the baseline's next point, which is at value 0 here, and
                // sets the curved base of the polar shape.
                float radius = (float)Math.sqrt(Math.pow(seriesSnapshot.centerX - _x5, 2) + Math.pow(seriesSnapshot.centerY - _y5, 2));
                NativeUtility.utility().drawCustomPolarShape(canvas, seriesSnapshot.centerX, seriesSnapshot.centerY,
                        _x0,
                        _y0,
                        _x1,
                        _y1,
                        _x5,
                        _y5,
                        _x3,
                        _y3,
                        radius,
                        _infoCurrent.startAngle,
                        _infoCurrent.endAngle,
                        ColorUtility.applyAlphaToColor(100, lineColor),
                        0,
                        0.0f);
            }
        }
    }

    /**
     * Draws a curved segment between two categories using two control points per segment from the
     * precomputed arrays, and fills under it for area or bucketed series. The fill follows the
     * lower layer's curve, or an arc at value 0.
     */
    private void renderSpline(Canvas canvas, SeriesSnapshotBase snapshot, int index, int seriesIndex,
                              int stackIndex, int sideBySideIndex, SeriesObject series, int lineColor,
                              CombinedDataItemType chartType, boolean useAvg, int isBucket) {

        int lastIndex = snapshot.endIndex / snapshot.valueInterval;

        int nextIndex = index < lastIndex ? index + 1 : 0;

        snapshot.calculateCategoryValueBounds(_infoCurrent, index, seriesIndex, stackIndex, -1, series, isBucket);
        snapshot.calculateCategoryValueBounds(_infoNext, nextIndex, seriesIndex, stackIndex, -1, series, isBucket);

        if (!_infoCurrent.isValid || !_infoNext.isValid) {
            return;
        }

        if (_isStack && _infoCurrent.valueIsNegative != _infoNext.valueIsNegative) {
            return;
        }

        int prevStackIndex = 0;

        _x0 = _infoCurrent.valueLocationX;
        _y0 = _infoCurrent.valueLocationY;

        _x1 = _infoNext.valueLocationX;
        _y1 = _infoNext.valueLocationY;

        // Control-point x values are category positions and y values are data values; each pair
        // goes through calculateXYPosition, as data points do.
        CPPoint c0 = seriesSnapshot.calculateXYPosition((float)_controlPointsY[index * 2], (float)_controlPointsX[index * 2] + 0.5f);
        CPPoint c1 = seriesSnapshot.calculateXYPosition((float)_controlPointsY[index * 2 + 1], (float)_controlPointsX[index * 2 + 1] + 0.5f);
        _cx0 = c0.x;
        _cy0 = c0.y;
        _cx1 = c1.x;
        _cy1 = c1.y;
        NativeUtility.utility().drawCurve(canvas, _x0, _y0, _x1, _y1, _cx0, _cy0, _cx1, _cy1, lineColor, LINE_THICKNESS);

        if (_isArea || useAvg) {
            if (!_isArea) {
                snapshot.calculateCategoryValueBounds(_infoCurrent, index, seriesIndex, stackIndex, -1, series, -1);
                snapshot.calculateCategoryValueBounds(_infoNext, nextIndex, seriesIndex, stackIndex, -1, series, -1);
                _x2 = _infoCurrent.valueLocationX;
                _y2 = _infoCurrent.valueLocationY;
                _x3 = _infoNext.valueLocationX;
                _y3 = _infoNext.valueLocationY;
                // Bucket mode builds the lower curve from the minimum-Y control points, and it
                // reuses the same x control points.
                c0 = seriesSnapshot.calculateXYPosition((float)_controlPointsMinY[index * 2], (float)_controlPointsX[index * 2] + 0.5f);
                c1 = seriesSnapshot.calculateXYPosition((float)_controlPointsMinY[index * 2 + 1], (float)_controlPointsX[index * 2 + 1] + 0.5f);
                _cx2 = c0.x;
                _cy2 = c0.y;
                _cx3 = c1.x;
                _cy3 = c1.y;
            }
            else {
                if (_isStack) {
                    prevStackIndex = snapshot.getLowerStackIndex(index, seriesIndex, stackIndex, isBucket);
                }

                if (_isStack && prevStackIndex == -1) {
                    isBucket *= -1;
                }
                else {
                    stackIndex = prevStackIndex;
                }

                if (_isStack && prevStackIndex != -1) {
                    snapshot.calculateCategoryValueBounds(_infoCurrent, index, seriesIndex, stackIndex, -1, series, isBucket);
                    snapshot.calculateCategoryValueBounds(_infoNext, nextIndex, seriesIndex, stackIndex, -1, series, isBucket);
                    _x2 = _infoCurrent.valueLocationX;
                    _y2 = _infoCurrent.valueLocationY;
                    _x3 = _infoNext.valueLocationX;
                    _y3 = _infoNext.valueLocationY;

                    // The lower layer's control points are read from the same series at the lower
                    // stack index, so both layers need arrays of equal length.
                    SeriesObject prevSeries = snapshot.seriesList.get(seriesIndex);
                    double[] controlPointsY = prevSeries.splineYControlPoints.get(stackIndex);
                    double[] controlPointsX = prevSeries.splineXControlPoints.get(stackIndex);

                    c0 = seriesSnapshot.calculateXYPosition((float)controlPointsY[index * 2], (float)controlPointsX[index * 2] + 0.5f);
                    c1 = seriesSnapshot.calculateXYPosition((float)controlPointsY[index * 2 + 1], (float)controlPointsX[index * 2 + 1] + 0.5f);
                    _cx2 = c0.x;
                    _cy2 = c0.y;
                    _cx3 = c1.x;
                    _cy3 = c1.y;

                }
                else {
                    CPPoint ptCurrent = seriesSnapshot.calculateXYPosition(0.0f, index + 0.5f);
                    CPPoint ptNext = seriesSnapshot.calculateXYPosition(0.0f, nextIndex + 0.5f);
                    _x2 = ptCurrent.x;
                    _y2 = ptCurrent.y;
                    _x3 = ptNext.x;
                    _y3 = ptNext.y;
                }
            }

            if (!_isArea) {
                NativeUtility.utility().drawCurve(canvas, _x2, _y2, _x3, _y3, _cx2, _cy2, _cx3, _cy3, lineColor, LINE_THICKNESS);
            }

            // The upper curve runs forward and the lower curve runs backward, with its control
            // points swapped (cx3 before cx2), so the outline closes into one region.
            if (_isStack && prevStackIndex != -1) {
                NativeUtility.utility().drawCustomCurvedShape(canvas,
                    _x0,
                    _y0,
                    _x1,
                    _y1,
                    _cx0,
                    _cy0,
                    _cx1,
                    _cy1,
                    _x3,
                    _y3,
                    _x2,
                    _y2,
                    _cx3,
                    _cy3,
                    _cx2,
                    _cy2,
                    ColorUtility.applyAlphaToColor(100, lineColor),
                    0,
                    0.0f);
            }
            else {
                // The radius from the centre to the baseline's next point sets the arc that closes
                // the spline area.
                float radius = (float)Math.sqrt(Math.pow(seriesSnapshot.centerX - _x3, 2) + Math.pow(seriesSnapshot.centerY - _y3, 2));
                NativeUtility.utility().drawSplineAreaWithCurvedBase(canvas, seriesSnapshot.centerX, seriesSnapshot.centerY,
                    _x0,
                    _y0,
                    _x1,
                    _y1,
                    _cx0,
                    _cy0,
                    _cx1,
                    _cy1,
                    _x3,
                    _y3,
                    _x2,
                    _y2,
                    radius,
                    _infoCurrent.startAngle,
                    _infoCurrent.endAngle,
                    ColorUtility.applyAlphaToColor(100, lineColor),
                    0,
                    0.0f);
            }
        }
    }

    /**
     * Fills the band between the upper and lower values of one range segment, splitting it at the
     * crossing point when the two edges swap, so that each part gets its own color. Unlike the
     * other renderers, it does not wrap around: the last index draws nothing.
     */
    private void renderRangeArea(Canvas canvas, SeriesSnapshotBase snapshot, float renderOffsetX, float renderOffsetY, int index, int seriesIndex, SeriesObject series, int color, int negativeColor, boolean useAvg) {
        int lastIndex = snapshot.endIndex / snapshot.valueInterval;

        if (index >= lastIndex) {
            return;
        }

        int clr = color;

        int isBucket = useAvg ? 1 : 0;
        // Only stack index 0 is read. The lower edge comes from boundsHeight and not from a second
        // value.
        snapshot.calculateCategoryValueBounds(_infoCurrent, index, seriesIndex, 0, -1, series, isBucket);
        snapshot.calculateCategoryValueBounds(_infoNext, index + 1, seriesIndex, 0, -1, series, isBucket);

        if (!_infoCurrent.isValid || !_infoNext.isValid)
            return;

        // The other edge lies boundsHeight away from the value point: above it when the value is
        // negative, below it otherwise.
        float y0_0 = _infoCurrent.valueIsNegative ? _infoCurrent.valueLocationY - _infoCurrent.boundsHeight : _infoCurrent.valueLocationY + _infoCurrent.boundsHeight;
        float y0_1 = _infoNext.valueIsNegative ? _infoNext.valueLocationY - _infoNext.boundsHeight : _infoNext.valueLocationY + _infoNext.boundsHeight;

        // The first segment starts at the left edge of the item's bounds, so the band covers the
        // whole first category.
        _x0 = index == 0 ? _infoCurrent.boundsX + renderOffsetX : _infoCurrent.valueLocationX + renderOffsetX;
        _x1 = _infoCurrent.valueLocationX + renderOffsetX;
        _y0 = _infoCurrent.valueLocationY;
        _y1 = _infoCurrent.valueLocationY;
        _x2 = _infoNext.valueLocationX + renderOffsetX;
        _y2 = _infoNext.valueLocationY;

        // This is the last segment drawn. Its middle point moves to the next item, and the end
        // stretches to the right edge of that item's bounds.
        if (index == snapshot.endIndex / snapshot.valueInterval - 1) {
            _x1 = _x2;
            _x2 = _infoNext.boundsX + _infoNext.boundsWidth + renderOffsetX;
            _y1 = _y2;
        }

        _x3 = _x0;
        _x4 = _x1;
        _x5 = _x2;
        _y3 = y0_0;
        _y4 = y0_0;
        _y5 = y0_1;

        if (index == snapshot.endIndex / snapshot.valueInterval - 1)
            _y4 = _y5;

        // The upper and lower edges are stroked as three-point lines before the band is filled.
        NativeUtility.utility().drawComplexLine(canvas, _x0, _y0, _x1, _y1, _x2, _y2, color, LINE_THICKNESS);
        NativeUtility.utility().drawComplexLine(canvas, _x3, _y3, _x4, _y4, _x5, _y5, color, LINE_THICKNESS);

        // When the lower edge's y is at or above the upper edge's y at both ends, the whole band
        // uses negativeColor.
        if (_y3 <= _y0 && _y5 <= _y2) {
            clr = negativeColor;
        }

        // The edges cross when the order of their y values flips between the ends. For example,
        // _y3 50 against _y0 60, then _y5 70 against _y2 65.
        if (_y3 < _y0 && _y5 > _y2 || _y3 > _y0 && _y5 < _y2) {
            float x1 = index == 0 ? _x1 : _x0;
            float x2 = index == snapshot.endIndex / snapshot.valueInterval - 1 ? _x4 : _x5;
            // Intersects the upper edge from (x1,_y0) to (x2,_y2) with the lower edge from
            // (x1,_y3) to (x2,_y5), both taken at the same two x values.
            CPPoint ptIntersection = ChartsUtility.getIntersectionPointOfTwoLines(x1, _y0, x2, _y2, x1, _y3, x2, _y5);
            float intsX = ptIntersection.x;
            float intsY = ptIntersection.y;

            // The piece before the crossing is drawn as a six-point shape that meets at the
            // intersection (listed twice). It gets negativeColor when the upper edge starts below
            // the lower one.
            NativeUtility.utility().drawCustomShape(canvas,
                    _x0,
                    _y0,
                    _x1,
                    _y1,
                    intsX,
                    intsY,
                    intsX,
                    intsY,
                    _x4,
                    _y4,
                    _x3,
                    _y3,
                    ColorUtility.applyAlphaToColor(100, _y0 > _y3 ? negativeColor : color),
                    0,
                    0.0f);

            // Except on the last segment, the second piece starts its upper edge at the
            // intersection instead of at the old middle point.
            if (index < snapshot.endIndex / snapshot.valueInterval - 1) {
                _x1 = intsX;
                _y1 = intsY;
            }

            // The piece after the crossing uses the opposite color from the first piece.
            NativeUtility.utility().drawCustomShape(canvas,
                    intsX,
                    intsY,
                    _x1,
                    _y1,
                    _x2,
                    _y2,
                    _x5,
                    _y5,
                    _x4,
                    _y4,
                    intsX,
                    intsY,
                    ColorUtility.applyAlphaToColor(100, _y0 > _y3 ? color : negativeColor),
                    0,
                    0.0f);
        }
        else {
            // Without a crossing, the band is one six-point shape: the upper edge forward and then
            // the lower edge backward.
            NativeUtility.utility().drawCustomShape(canvas,
                    _x0,
                    _y0,
                    _x1,
                    _y1,
                    _x2,
                    _y2,
                    _x5,
                    _y5,
                    _x4,
                    _y4,
                    _x3,
                    _y3,
                    ColorUtility.applyAlphaToColor(100, clr),
                    0,
                    0.0f);
        }
    }

    /**
     * Reads open, high, low and close as stack indices 0 to 3 of one item and draws a candlestick
     * body with its wick, or OHLC ticks. Every call overwrites _infoCurrent, so the x and bounds
     * used for drawing come from the close calculation.
     */
    private void renderFinancialPoint(Canvas canvas, SeriesSnapshotBase snapshot, float renderOffsetX, float renderOffsetY, int index, int seriesIndex, int sideBySideIndex, SeriesObject series, int color, CombinedDataItemType chartType, int negativeColor, int isBucket) {
        snapshot.calculateCategoryValueBounds(_infoCurrent, index, seriesIndex, 0, sideBySideIndex, series, isBucket);
        float open = _infoCurrent.valueLocationY;
        snapshot.calculateCategoryValueBounds(_infoCurrent, index, seriesIndex, 1, sideBySideIndex, series, isBucket);
        float high = _infoCurrent.valueLocationY;
        snapshot.calculateCategoryValueBounds(_infoCurrent, index, seriesIndex, 2, sideBySideIndex, series, isBucket);
        float low = _infoCurrent.valueLocationY;
        snapshot.calculateCategoryValueBounds(_infoCurrent, index, seriesIndex, 3, sideBySideIndex, series, isBucket);
        float close = _infoCurrent.valueLocationY;

        // Stops if any of the four y positions is NaN; the floats are widened to double for the
        // check.
        if (Double.isNaN(open) || Double.isNaN(high) || Double.isNaN(low) || Double.isNaN(close)) {
            return;
        }

        float columnHeight = Math.abs(open - close);
        float columnTop = Math.min(open, close);
        // A body with no height is given 1 pixel. For example, open 120 and close 120 give a body
        // at y 120 with height 1.
        if (columnHeight == 0) {
            columnHeight = 1;
        }

        // For example, open at y 80 and close at y 120 use negativeColor, with a body from 80 and
        // a height of 40.
        if (open < close){
            color = negativeColor;
        }

        if (chartType == CombinedDataItemType.CANDLESTICK) {
            // The wick runs from low to high through the item's centre x, and the body is the full
            // bounds width.
            NativeUtility.utility().drawLine(canvas, _infoCurrent.valueLocationX + renderOffsetX, low,
                    _infoCurrent.valueLocationX + renderOffsetX, high, color, LINE_THICKNESS);

            NativeUtility.utility().drawRect(canvas, _infoCurrent.boundsX + renderOffsetX, columnTop,
                    _infoCurrent.boundsWidth, columnHeight, color, color, 0);
        } else {
            // ohlc
            NativeUtility.utility().drawLine(canvas, _infoCurrent.boundsX + renderOffsetX, open,
                    _infoCurrent.valueLocationX + renderOffsetX, open, color, LINE_THICKNESS);

            NativeUtility.utility().drawLine(canvas, _infoCurrent.valueLocationX + renderOffsetX, low,
                    _infoCurrent.valueLocationX + renderOffsetX, high, color, LINE_THICKNESS);

            NativeUtility.utility().drawLine(canvas, _infoCurrent.valueLocationX + renderOffsetX, close,
                    _infoCurrent.valueLocationX + _infoCurrent.boundsWidth/2f + renderOffsetX, close, color, LINE_THICKNESS);
        }
    }

    /**
     * Set at the start of each renderLayer call; the renderers use it alongside their snapshot
     * parameter, which holds the same object.
     */
    PolarSeriesSnapshot seriesSnapshot;
    /**
     * Scratch layout objects reused for every item. Each calculateCategoryValueBounds call
     * overwrites them, so their values must be read before the next call.
     */
    ItemLayoutInfo _infoCurrent = new ItemLayoutInfo();
    ItemLayoutInfo _infoNext = new ItemLayoutInfo();

    /**
     * Their meaning depends on the renderer: in renderLine and renderSpline, 0 and 1 are the top
     * and 2 and 3 are the base; in the step and range-area renderers, 0 to 2 are the top and 3 to
     * 5 are the base.
     */
    float _x0;
    float _y0;
    float _x1;
    float _y1;
    float _x2;
    float _y2;
    float _x3;
    float _y3;
    float _x4;
    float _y4;
    float _x5;
    float _y5;

    /**
     * 0 and 1 are the control points of the upper curve, and 2 and 3 are those of the lower or
     * bucket curve.
     */
    float _cx0;
    float _cy0;
    float _cx1;
    float _cy1;
    float _cx2;
    float _cy2;
    float _cx3;
    float _cy3;

    /**
     * Set by renderLayer for each series and each stack layer, before any renderer runs.
     */
    boolean _isSpline;
    boolean _isStack;
    boolean _isArea;

    /**
     * Filled only for spline series; for other types they keep the previous spline's arrays and
     * are not read.
     */
    double[] _controlPointsX;
    double[] _controlPointsY;
    double[] _controlPointsMinY;
}
