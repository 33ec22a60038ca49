/*
 * Lays out a chart with up to four axes (left and right Y, top and bottom X) and then maps data
 * values and category indices to pixels. The work runs in stages that each read fields written by
 * the stages before them, so they need this order: calculateStructInfo, calculateFontInfo,
 * calculateSizeInfo, calculatePositionInfo, calculateDataInfo, finishCalculations.
 * calculateStructInfo gathers per-series ranges, user limits and zero alignment. calculateFontInfo
 * fits the font and measures the widest axis label. calculateSizeInfo turns those widths into axis
 * bands, titles, the canvas and category item sizes, and calculatePositionInfo places every frame.
 * calculateDataInfo picks the visible index range, finishCalculations rounds each range to whole
 * label steps, and copyTo and transition carry the state from one snapshot to the next.
 */
package com.lorvotor.mobilechart;

import com.lorvotor.controls.CPMathUtility;
import com.lorvotor.controls.CPSize;

/**
 * All fields are public and are overwritten in place by the calculate stages. The plain flags
 * (labels hidden, logarithmic) hold what the caller set. The resolved* copies are re-derived from
 * them on every pass and may be overridden, so drawing code should read the resolved ones.
 */
public class SeriesSnapshot extends SeriesSnapshotBase
{
    /**
     * Width of a single "W" in the fitted font. In category-X mode it is the lower bound for the
     * bottom label band, so that band never collapses below one character.
     */
    public float minLabelWidth;

    /**
     * Reset from the matching *LabelsHidden flag at the start of calculateSizeInfo. They are then
     * forced to true when the labels would take too much of the chart (more than half the width
     * for X labels, 60% for Y labels).
     */
    public boolean resolvedXAxisTopLabelsHidden;
    public boolean resolvedXAxisBottomLabelsHidden;
    public boolean resolvedYAxisLeftLabelsHidden;
    public boolean resolvedYAxisRightLabelsHidden;
    /**
     * Heights reserved for the top and bottom X label rows. Both are zeroed together when their
     * sum exceeds half the chart height.
     */
    public float   xAxisTopHeight, xAxisBottomHeight;
    /**
     * Rotation of the bottom category labels in degrees, between 0 and 90. rotatedLabelWidth is
     * the width of the rotated label's bounding box, which calculateDataInfo uses to decide how
     * many labels to skip.
     */
    public float   labelAngle;
    public float   rotatedLabelWidth;

    public boolean xAxisTopIsLogarithmic;
    public boolean xAxisTopLabelsHidden;
    /**
     * Equals the user flag except in 100% stacked mode, where calculateStructInfo forces every
     * axis to linear.
     */
    public boolean resolvedXAxisTopIsLogarithmic;
    /**
     * Base used when the axis is logarithmic. The constructor sets it to 10 when defaults are
     * requested, and transition interpolates it like the other numbers.
     */
    public float   xAxisTopLogBase;

    public boolean xAxisBottomIsLogarithmic;
    public boolean xAxisBottomLabelsHidden;
    public boolean resolvedXAxisBottomIsLogarithmic;
    public float   xAxisBottomLogBase;

    public boolean yAxisLeftIsLogarithmic;
    public boolean yAxisLeftLabelsHidden;
    public boolean resolvedYAxisLeftIsLogarithmic;
    public float   yAxisLeftLogBase;

    public boolean yAxisRightIsLogarithmic;
    public boolean yAxisRightLabelsHidden;
    public boolean resolvedYAxisRightIsLogarithmic;
    public float   yAxisRightLogBase;

    public String xAxisTopTitle;
    public String xAxisBottomTitle;
    public String yAxisLeftTitle;
    public String yAxisRightTitle;

    /**
     * Set in calculateStructInfo when at least one series is placed on that side. These flags
     * decide which axes reserve space, get measured labels and take part in zero alignment.
     */
    public boolean hasTopAxis;
    public boolean hasBottomAxis;
    public boolean hasLeftAxis;
    public boolean hasRightAxis;

    /**
     * Gap kept free around the whole chart on every side. The default is 2 * density, so it scales
     * with screen density.
     */
    public float outerPadding;

    /**
     * Length of the category axis after zoom, with the axis and padding space taken off. It is the
     * height in category-Y mode and the width otherwise. calculateDataInfo divides it by itemCount
     * to get the unzoomed item size.
     */
    public float availableSize;
    /**
     * Tells which side carries categories: Y for CATEGORY_YNUMERIC_X, X for NUMERIC_YCATEGORY_X
     * and NONE for NUMERIC_YNUMERIC_X. calculateCategoryBounds and the item position helpers
     * branch on it.
     */
    public AxisLocation categoryAxisLocation;

    /**
     * Measured label widths per axis. The max* values are the widest of the max, min and step
     * labels. The min* values for the X axes are the width of the min label alone and set the
     * overhang reserved on the left.
     */
    public float minValueBottomAxisTextWidth;
    public float maxValueBottomAxisTextWidth;
    public float minValueTopAxisTextWidth;
    public float maxValueTopAxisTextWidth;
    public float maxValueLeftAxisTextWidth;
    public float maxValueRightAxisTextWidth;

    /**
     * Frames computed by calculatePositionInfo as x, y, width and height. They are in the same
     * coordinates as canvasFrameX/Y, with the legend offsets and outerPadding already included.
     */
    public float xAxisTopFrameX, xAxisTopFrameY, xAxisTopFrameWidth, xAxisTopFrameHeight;
    public float xAxisBottomFrameX, xAxisBottomFrameY, xAxisBottomFrameWidth, xAxisBottomFrameHeight;
    public float yAxisLeftFrameX, yAxisLeftFrameY, yAxisLeftFrameWidth, yAxisLeftFrameHeight;
    public float yAxisRightFrameX, yAxisRightFrameY, yAxisRightFrameWidth, yAxisRightFrameHeight;
    public float axisLinesFrameX, axisLinesFrameY, axisLinesFrameWidth, axisLinesFrameHeight;
    public float xTitleTopFrameX, xTitleTopFrameY, xTitleTopFrameWidth, xTitleTopFrameHeight;
    public float xTitleBottomFrameX, xTitleBottomFrameY, xTitleBottomFrameWidth, xTitleBottomFrameHeight;
    public float yTitleLeftFrameX, yTitleLeftFrameY, yTitleLeftFrameWidth, yTitleLeftFrameHeight;
    public float yTitleRightFrameX, yTitleRightFrameY, yTitleRightFrameWidth, yTitleRightFrameHeight;

    /**
     * Widths of the Y label bands and the thickness of the title bands, filled in by
     * calculateSizeInfo. A value of 0 means that band takes no space.
     */
    public float yAxisLeftWidth;
    public float yAxisRightWidth;
    public float xAxisTopTitleHeight;
    public float xAxisBottomTitleHeight;
    public float yAxisLeftTitleWidth;
    public float yAxisRightTitleWidth;

    /**
     * Working axis ranges. calculateStructInfo starts them at ±Float.MAX_VALUE when there are
     * series and widens them per series. finishCalculations then rounds them to whole steps, and
     * the position methods map values through them.
     */
    public double minRight;
    public double maxRight;
    public double minLeft;
    public double maxLeft;
    public double minTop;
    public double maxTop;
    public double minBottom;
    public double maxBottom;

    /**
     * Set to true when the matching user limit is a number. After that, zero alignment, spline
     * widening and range rounding leave that end as it is.
     */
    public boolean minLeftFixed;
    public boolean maxLeftFixed;
    /**
     * User limits. NaN means no limit is set, and any other value pins that end of the range
     * unless 100% stacked mode is on.
     */
    public double userLeftMin;
    public double userLeftMax;

    public boolean minRightFixed;
    public boolean maxRightFixed;
    public double userRightMin;
    public double userRightMax;

    public boolean minTopFixed;
    public boolean maxTopFixed;
    public double userTopMin;
    public double userTopMax;

    public boolean minBottomFixed;
    public boolean maxBottomFixed;
    public double userBottomMin;
    public double userBottomMax;

    /**
     * Part of each rounded range shown at the current zoom and scroll, computed at the end of
     * finishCalculations from scale.
     */
    public double visibleLeftMin;
    public double visibleLeftMax;
    public double visibleRightMin;
    public double visibleRightMax;
    public double visibleTopMin;
    public double visibleTopMax;
    public double visibleBottomMin;
    public double visibleBottomMax;

    /**
     * Upper bounds on how many numeric labels fit across and down. They are used as divisors for
     * the step sizes, and the bottom value is replaced by the actual interval count once the
     * bottom range is rounded.
     */
    public int numberOfMaxHorizontalNumericLabels;
    public int numberOfMaxVerticalNumericLabels;
    public float numericTopAxisStepSize;
    public float numericBottomAxisStepSize;
    public float numericLeftAxisStepSize;
    public float numericRightAxisStepSize;
    /**
     * When true and both opposing axes exist, their ranges are adjusted so zero falls at matching
     * positions. The constructor defaults it to true.
     */
    public boolean alignNumericAxesByZero;

    /**
     * When setDefaults is false, every field keeps Java's zero, false or null value. The user
     * limits are then 0 rather than NaN, so calculateStructInfo would treat them as fixed limits
     * until copyTo or the caller overwrites them.
     */
    public SeriesSnapshot(boolean setDefaults)
    {
        super(setDefaults);

        if (setDefaults)
        {
            this.outerPadding = 2 * density;

            this.yAxisLeftLogBase = 10;
            this.yAxisRightLogBase = 10;
            this.xAxisTopLogBase = 10;
            this.xAxisBottomLogBase = 10;

            // NaN is the "no limit" marker that calculateStructInfo tests with Double.isNaN.
            // Leaving these at 0 would pin every axis to 0.
            this.userBottomMax = Double.NaN;
            this.userBottomMin = Double.NaN;
            this.userLeftMax = Double.NaN;
            this.userLeftMin = Double.NaN;
            this.userRightMax = Double.NaN;
            this.userRightMin = Double.NaN;
            this.userTopMax = Double.NaN;
            this.userTopMin = Double.NaN;

            this.alignNumericAxesByZero = true;
        }
    }

    /**
     * Copies this snapshot's own fields onto snapshot after the base fields, overwriting what the
     * target had. The target must be a SeriesSnapshot, or the cast throws ClassCastException. A
     * field added to this class has to be added here too, or the copy keeps the target's old value
     * for it.
     */
    @Override
    public void copyTo(SnapshotBase snapshot)
    {
        super.copyTo(snapshot);
        SeriesSnapshot target = (SeriesSnapshot)snapshot;

        target.xAxisTopLabelsHidden = this.xAxisTopLabelsHidden;
        target.xAxisBottomLabelsHidden = this.xAxisBottomLabelsHidden;
        target.yAxisLeftLabelsHidden = this.yAxisLeftLabelsHidden;
        target.yAxisRightLabelsHidden = this.yAxisRightLabelsHidden;
        target.resolvedXAxisBottomLabelsHidden = this.resolvedXAxisBottomLabelsHidden;
        target.resolvedXAxisTopLabelsHidden = this.resolvedXAxisTopLabelsHidden;
        target.resolvedYAxisLeftLabelsHidden = this.resolvedYAxisLeftLabelsHidden;
        target.resolvedYAxisRightLabelsHidden = this.resolvedYAxisRightLabelsHidden;

        target.xAxisTopIsLogarithmic = this.xAxisTopIsLogarithmic;
        target.xAxisBottomIsLogarithmic = this.xAxisBottomIsLogarithmic;
        target.yAxisLeftIsLogarithmic = this.yAxisLeftIsLogarithmic;
        target.yAxisRightIsLogarithmic = this.yAxisRightIsLogarithmic;
        target.xAxisTopLogBase = this.xAxisTopLogBase;
        target.xAxisBottomLogBase = this.xAxisBottomLogBase;
        target.yAxisLeftLogBase = this.yAxisLeftLogBase;
        target.yAxisRightLogBase = this.yAxisRightLogBase;
        target.resolvedXAxisTopIsLogarithmic = this.resolvedXAxisTopIsLogarithmic;
        target.resolvedXAxisBottomIsLogarithmic = this.resolvedXAxisBottomIsLogarithmic;
        target.resolvedYAxisLeftIsLogarithmic = this.resolvedYAxisLeftIsLogarithmic;
        target.resolvedYAxisRightIsLogarithmic = this.resolvedYAxisRightIsLogarithmic;

        target.xAxisTopTitle = this.xAxisTopTitle;
        target.xAxisBottomTitle = this.xAxisBottomTitle;
        target.yAxisLeftTitle = this.yAxisLeftTitle;
        target.yAxisRightTitle = this.yAxisRightTitle;

        target.hasTopAxis = this.hasTopAxis;
        target.hasBottomAxis = this.hasBottomAxis;
        target.hasLeftAxis = this.hasLeftAxis;
        target.hasRightAxis = this.hasRightAxis;

        target.outerPadding = this.outerPadding;
        target.categoryAxisLocation = this.categoryAxisLocation;

        target.minValueBottomAxisTextWidth = this.minValueBottomAxisTextWidth;
        target.minValueTopAxisTextWidth = this.minValueTopAxisTextWidth;
        target.maxValueLeftAxisTextWidth = this.maxValueLeftAxisTextWidth;
        target.maxValueRightAxisTextWidth = this.maxValueRightAxisTextWidth;
        target.maxValueTopAxisTextWidth = this.maxValueTopAxisTextWidth;
        target.maxValueBottomAxisTextWidth = this.maxValueBottomAxisTextWidth;

        target.xAxisTopFrameX = this.xAxisTopFrameX;
        target.xAxisTopFrameY = this.xAxisTopFrameY;
        target.xAxisTopFrameWidth = this.xAxisTopFrameWidth;
        target.xAxisTopFrameHeight = this.xAxisTopFrameHeight;

        target.xAxisBottomFrameX = this.xAxisBottomFrameX;
        target.xAxisBottomFrameY = this.xAxisBottomFrameY;
        target.xAxisBottomFrameWidth = this.xAxisBottomFrameWidth;
        target.xAxisBottomFrameHeight = this.xAxisBottomFrameHeight;

        target.yAxisLeftFrameX = this.yAxisLeftFrameX;
        target.yAxisLeftFrameY = this.yAxisLeftFrameY;
        target.yAxisLeftFrameWidth = this.yAxisLeftFrameWidth;
        target.yAxisLeftFrameHeight = this.yAxisLeftFrameHeight;

        target.yAxisRightFrameX = this.yAxisRightFrameX;
        target.yAxisRightFrameY = this.yAxisRightFrameY;
        target.yAxisRightFrameWidth = this.yAxisRightFrameWidth;
        target.yAxisRightFrameHeight = this.yAxisRightFrameHeight;

        target.axisLinesFrameX = this.axisLinesFrameX;
        target.axisLinesFrameY = this.axisLinesFrameY;
        target.axisLinesFrameWidth = this.axisLinesFrameWidth;
        target.axisLinesFrameHeight = this.axisLinesFrameHeight;

        target.xTitleTopFrameX = this.xTitleTopFrameX;
        target.xTitleTopFrameY = this.xTitleTopFrameY;
        target.xTitleTopFrameWidth = this.xTitleTopFrameWidth;
        target.xTitleTopFrameHeight = this.xTitleTopFrameHeight;

        target.xTitleBottomFrameX = this.xTitleBottomFrameX;
        target.xTitleBottomFrameY = this.xTitleBottomFrameY;
        target.xTitleBottomFrameWidth = this.xTitleBottomFrameWidth;
        target.xTitleBottomFrameHeight = this.xTitleBottomFrameHeight;

        target.yTitleLeftFrameX = this.yTitleLeftFrameX;
        target.yTitleLeftFrameY = this.yTitleLeftFrameY;
        target.yTitleLeftFrameWidth = this.yTitleLeftFrameWidth;
        target.yTitleLeftFrameHeight = this.yTitleLeftFrameHeight;

        target.yTitleRightFrameX = this.yTitleRightFrameX;
        target.yTitleRightFrameY = this.yTitleRightFrameY;
        target.yTitleRightFrameWidth = this.yTitleRightFrameWidth;
        target.yTitleRightFrameHeight = this.yTitleRightFrameHeight;

        target.labelAngle = this.labelAngle;
        target.rotatedLabelWidth = this.rotatedLabelWidth;
        target.availableSize = this.availableSize;

        target.yAxisLeftWidth = this.yAxisLeftWidth;
        target.yAxisRightWidth = this.yAxisRightWidth;
        target.xAxisTopTitleHeight = this.xAxisTopTitleHeight;
        target.xAxisBottomTitleHeight = this.xAxisBottomTitleHeight;
        target.yAxisLeftTitleWidth = this.yAxisLeftTitleWidth;
        target.yAxisRightTitleWidth = this.yAxisRightTitleWidth;

        target.minLeft = this.minLeft;
        target.maxLeft = this.maxLeft;
        target.minRight = this.minRight;
        target.maxRight = this.maxRight;
        target.minTop = this.minTop;
        target.maxTop = this.maxTop;
        target.minBottom = this.minBottom;
        target.maxBottom = this.maxBottom;

        target.userLeftMin = this.userLeftMin;
        target.userLeftMax = this.userLeftMax;
        target.userRightMin = this.userRightMin;
        target.userRightMax = this.userRightMax;
        target.userTopMin = this.userTopMin;
        target.userTopMax = this.userTopMax;
        target.userBottomMin = this.userBottomMin;
        target.userBottomMax = this.userBottomMax;

        target.visibleLeftMin = this.visibleLeftMin;
        target.visibleLeftMax = this.visibleLeftMax;
        target.visibleRightMin = this.visibleRightMin;
        target.visibleRightMax = this.visibleRightMax;
        target.visibleTopMin = this.visibleTopMin;
        target.visibleTopMax = this.visibleTopMax;
        target.visibleBottomMin = this.visibleBottomMin;
        target.visibleBottomMax = this.visibleBottomMax;

        target.numberOfMaxHorizontalNumericLabels = this.numberOfMaxHorizontalNumericLabels;
        target.numberOfMaxVerticalNumericLabels = this.numberOfMaxVerticalNumericLabels;
        target.numericTopAxisStepSize = this.numericTopAxisStepSize;
        target.numericBottomAxisStepSize = this.numericBottomAxisStepSize;
        target.numericLeftAxisStepSize = this.numericLeftAxisStepSize;
        target.numericRightAxisStepSize = this.numericRightAxisStepSize;
        target.alignNumericAxesByZero = this.alignNumericAxesByZero;
    }

    /**
     * Writes into newSnapshot values that move from this snapshot's values toward newSnapshot's
     * own, according to percent. It covers the axis ranges, the user limits, outerPadding and the
     * four log bases. Every other field of newSnapshot keeps its own value, so frames and flags
     * jump rather than animate.
     */
    @Override
    public void transition(SnapshotBase newSnapshot, double percent)
    {
        super.transition(newSnapshot, percent);

        SeriesSnapshot target = (SeriesSnapshot)newSnapshot;

        // Each line reads the target's current value as the end point before overwriting it.
        // Calling transition twice on the same target therefore starts the second call from the
        // already interpolated values.
        target.maxLeft = CPMathUtility.transitionDouble(this.maxLeft, target.maxLeft, percent);
        target.minLeft = CPMathUtility.transitionDouble(this.minLeft, target.minLeft, percent);
        target.maxRight = CPMathUtility.transitionDouble(this.maxRight, target.maxRight, percent);
        target.minRight = CPMathUtility.transitionDouble(this.minRight, target.minRight, percent);
        target.maxTop = CPMathUtility.transitionDouble(this.maxTop, target.maxTop, percent);
        target.minTop = CPMathUtility.transitionDouble(this.minTop, target.minTop, percent);
        target.maxBottom = CPMathUtility.transitionDouble(this.maxBottom, target.maxBottom, percent);
        target.minBottom = CPMathUtility.transitionDouble(this.minBottom, target.minBottom, percent);

        target.userLeftMin = CPMathUtility.transitionDouble(this.userLeftMin, target.userLeftMin, percent);
        target.userLeftMax = CPMathUtility.transitionDouble(this.userLeftMax, target.userLeftMax, percent);
        target.userRightMin = CPMathUtility.transitionDouble(this.userRightMin, target.userRightMin, percent);
        target.userRightMax = CPMathUtility.transitionDouble(this.userRightMax, target.userRightMax, percent);
        target.userTopMin = CPMathUtility.transitionDouble(this.userTopMin, target.userTopMin, percent);
        target.userTopMax = CPMathUtility.transitionDouble(this.userTopMax, target.userTopMax, percent);
        target.userBottomMin = CPMathUtility.transitionDouble(this.userBottomMin, target.userBottomMin, percent);
        target.userBottomMax = CPMathUtility.transitionDouble(this.userBottomMax, target.userBottomMax, percent);

        target.outerPadding = CPMathUtility.transitionNativeNumber(this.outerPadding, target.outerPadding, percent);
        target.yAxisLeftLogBase = CPMathUtility.transitionNativeNumber(this.yAxisLeftLogBase, target.yAxisLeftLogBase, percent);
        target.yAxisRightLogBase = CPMathUtility.transitionNativeNumber(this.yAxisRightLogBase, target.yAxisRightLogBase, percent);
        target.xAxisTopLogBase = CPMathUtility.transitionNativeNumber(this.xAxisTopLogBase, target.xAxisTopLogBase, percent);
        target.xAxisBottomLogBase = CPMathUtility.transitionNativeNumber(this.xAxisBottomLogBase, target.xAxisBottomLogBase, percent);
    }

    /**
     * Derives the axis structure from the series list: effective log flags, which sides are in
     * use, the item count and labels, and each side's data range. It then applies user limits and
     * zero alignment and chooses the category axis from mode.
     */
    @Override
    protected void calculateStructInfo()
    {
        super.calculateStructInfo();

        // Copy the user log flags first, so a pass in 100% stacked mode does not leave axes stuck
        // as linear in later passes.
        this.resolvedYAxisLeftIsLogarithmic = this.yAxisLeftIsLogarithmic;
        this.resolvedYAxisRightIsLogarithmic = this.yAxisRightIsLogarithmic;
        this.resolvedXAxisTopIsLogarithmic = this.xAxisTopIsLogarithmic;
        this.resolvedXAxisBottomIsLogarithmic = this.xAxisBottomIsLogarithmic;
        if (this.actualStack100ModeEnabled)
        {
            this.resolvedYAxisLeftIsLogarithmic = false;
            this.resolvedYAxisRightIsLogarithmic = false;
            this.resolvedXAxisTopIsLogarithmic = false;
            this.resolvedXAxisBottomIsLogarithmic = false;
        }

        // Cleared on every pass, so an axis disappears once no series uses it any more.
        this.hasBottomAxis = this.hasTopAxis = this.hasLeftAxis = this.hasRightAxis = false;

        if (this.seriesCount > 0)
        {
            // Float sentinels rather than Double ones, because calculateAxisMinMax stores
            // float-cast values. Any series value is then below the min sentinel and above the max
            // sentinel.
            this.minBottom = this.minTop = this.minRight = this.minLeft = Float.MAX_VALUE;
            this.maxBottom = this.maxTop = this.maxRight = this.maxLeft = -Float.MAX_VALUE;

            // itemCount becomes the shortest data array across all stacks of all series, so index
            // loops never run past any array. A series with no stack keys does not lower it.
            this.itemCount = Integer.MAX_VALUE;

            this.sideBySideSeriesCount = 0;

            for (int index = 0; index < this.seriesCount; index++)
            {
                SeriesObject series = this.seriesList.get(index);

                // The last series with a non-empty label list supplies labels and longestLabel for
                // the whole chart.
                if (series.labels != null && series.labels.size() != 0)
                {
                    this.labels = series.labels;
                    this.longestLabel = series.longestLabel;
                }

                for (int stackIndex = 0; stackIndex < series.stackKeys.size(); stackIndex++)
                {
                    double[] data = series.data.get(stackIndex);
                    this.itemCount = Math.min(this.itemCount, data.length);
                }

                // Each side is in use if any series points at it. The flags are accumulated with
                // OR across the loop.
                this.hasLeftAxis = this.hasLeftAxis || series.yLocation == YAxisLocation.LEFT;
                this.hasRightAxis = this.hasRightAxis || series.yLocation == YAxisLocation.RIGHT;
                this.hasTopAxis = this.hasTopAxis || series.xLocation == XAxisLocation.TOP;
                this.hasBottomAxis = this.hasBottomAxis || series.xLocation == XAxisLocation.BOTTOM;

                this.calculateAxisMinMax(series);
            }
        }

        // A flat range would make (max - min) zero in every later division. Each one is widened by
        // 0.5 on both sides, so all values at 5 give 4.5 to 5.5. When there are no series, the
        // ranges keep their previous values and are widened the same way.
        if (this.minLeft == this.maxLeft)
        {
            this.minLeft = this.minLeft - 0.5;
            this.maxLeft = this.maxLeft + 0.5;
        }
        if (this.minRight == this.maxRight)
        {
            this.minRight = this.minRight - 0.5;
            this.maxRight = this.maxRight + 0.5;
        }
        if (this.minTop == this.maxTop)
        {
            this.minTop = this.minTop - 0.5;
            this.maxTop = this.maxTop + 0.5;
        }
        if (this.minBottom == this.maxBottom)
        {
            this.minBottom = this.minBottom - 0.5;
            this.maxBottom = this.maxBottom + 0.5;
        }

        // User limits are ignored in 100% stacked mode, so the ranges found from the stacked data
        // are kept.
        if(!this.actualStack100ModeEnabled)
        {
            if(!Double.isNaN(this.userLeftMin))
            {
                this.minLeftFixed = true;
                this.minLeft = this.userLeftMin;
            }

            if(!Double.isNaN(this.userLeftMax))
            {
                this.maxLeftFixed = true;
                this.maxLeft = this.userLeftMax;
            }

            if(!Double.isNaN(this.userRightMin))
            {
                minRightFixed = true;
                this.minRight = this.userRightMin;
            }

            if(!Double.isNaN(this.userRightMax))
            {
                this.maxRightFixed = true;
                this.maxRight = this.userRightMax;
            }

            if(!Double.isNaN(this.userTopMin))
            {
                this.minTopFixed = true;
                this.minTop = this.userTopMin;
            }

            if(!Double.isNaN(this.userTopMax))
            {
                this.maxTopFixed = true;
                this.maxTop = this.userTopMax;
            }

            if(!Double.isNaN(this.userBottomMin))
            {
                this.minBottomFixed = true;
                this.minBottom = this.userBottomMin;
            }

            if(!Double.isNaN(this.userBottomMax))
            {
                this.maxBottomFixed = true;
                this.maxBottom = this.userBottomMax;
            }
        }

        // Aligns zero between the left and right axes when both exist. If one axis ends at zero
        // where the other starts at zero, both are mirrored: left 0..100 with right -50..0 becomes
        // left -100..100 and right -50..50. The first two branches require both touched ends to be
        // free, and the last two change only the left end.
        if (this.hasLeftAxis && this.hasRightAxis && this.alignNumericAxesByZero)
        {
            if (this.minLeft == 0 && this.maxRight == 0 && !this.minLeftFixed && !this.maxRightFixed)
            {
                this.minLeft = -1 * this.maxLeft;
                this.maxRight = -1 * this.minRight;
            }
            else if (this.maxLeft == 0 && this.minRight == 0 && !this.maxLeftFixed && !this.minRightFixed)
            {
                this.maxLeft = -1 * this.minLeft;
                this.minRight = -1 * this.maxRight;
            }
            else if (this.minLeft == 0 && this.minRight < 0 && this.maxRight > 0 && !this.minLeftFixed)
            {
                // Left starts at 0 while the right axis spans zero, so the left minimum is pulled
                // below zero by the right axis's share below zero. For left 0..100 and right
                // -20..80, the share is 1 - 80/100 = 0.2 and minLeft becomes -20.
                this.minLeft = -1 * this.maxLeft * (1 - this.maxRight / (this.maxRight - this.minRight));
            }
            else if (this.maxLeft == 0 && this.minRight < 0 && this.maxRight > 0 && !this.maxLeftFixed)
            {
                // Mirror case for a left axis ending at 0. For left -100..0 and right -20..80,
                // maxLeft becomes 100 * 80/100 = 80.
                this.maxLeft = -1 * this.minLeft * (this.maxRight / (this.maxRight - this.minRight));
            }
        }

        // Same zero alignment for top and bottom. Top plays the role of left and bottom the role
        // of right, with the same four cases and formulas.
        if (this.hasTopAxis && this.hasBottomAxis && this.alignNumericAxesByZero)
        {
            if (this.minTop == 0 && this.maxBottom == 0 && !this.minTopFixed && !this.maxBottomFixed)
            {
                this.minTop = -1 * this.maxTop;
                this.maxBottom = -1 * this.minBottom;
            }
            else if (this.maxTop == 0 && this.minBottom == 0 && !this.maxTopFixed && !this.minBottomFixed)
            {
                this.maxTop = -1 * this.minTop;
                this.minBottom = -1 * this.maxBottom;
            }
            else if (this.minTop == 0 && this.minBottom < 0 && this.maxBottom > 0 && !this.minTopFixed)
            {
                this.minTop = -1 * this.maxTop * (1 - this.maxBottom / (this.maxBottom - this.minBottom));
            }
            else if (this.maxTop == 0 && this.minBottom < 0 && this.maxBottom > 0 && !this.maxTopFixed)
            {
                this.maxTop = -1 * this.minTop * (this.maxBottom / (this.maxBottom - this.minBottom));
            }
        }

        // The mode fixes the category axis. Category positions are then laid along Y, along X, or
        // not used at all.
        switch (this.mode)
        {
            case CATEGORY_YNUMERIC_X:
                this.categoryAxisLocation = AxisLocation.Y;
                break;
            case NUMERIC_YCATEGORY_X:
                this.categoryAxisLocation = AxisLocation.X;
                break;
            case NUMERIC_YNUMERIC_X:
                this.categoryAxisLocation = AxisLocation.NONE;
                break;
        }
    }

    /**
     * Fits the font and measures label text. The longest category label sets maxLabelWidth and
     * labelTextHeight. For each axis in use, the widest of its max, min and step labels is
     * measured after formatting with that axis's number format.
     */
    @Override
    protected void calculateFontInfo()
    {
        super.calculateFontInfo();

        String label;
        // When no label has been seen, a fixed placeholder word is measured, so the sizes stay
        // non-zero and usable.
        if(this.longestLabel == null)
        {
             label = "temp";
        }
        else
        {
            label = this.longestLabel;
        }

        // In category-Y mode the labels sit beside the bars. The font shrinks by one point at a
        // time until the longest label, plus 10%, fits in under half the chart width, or until
        // minFontSize is reached. With a 300 wide chart, a label 160 wide gives 176, which is not
        // below 150, so the font drops one point and is measured again.
        if (this.mode == ChartAxisMode.CATEGORY_YNUMERIC_X)
        {
            while (this.fontSize > this.minFontSize)
            {
                float labelWidth = NativeUtility.utility().measureText(label, this.fontName, this.fontSize).width;
                if (labelWidth * 1.1 < this.size.width / 2)
                    break;

                this.fontSize--;
            }
        }
        
        // Measured without baseline so the height covers the glyphs only. The 10% margin added to
        // the width is carried in maxLabelWidth, which calculateSizeInfo reserves for category
        // labels.
        CPSize maxSizeForFont = NativeUtility.utility().measureTextIgnoreBaseline(label, this.fontName, this.fontSize);
        this.labelTextHeight = maxSizeForFont.height;
        this.maxLabelWidth = (float)(maxSizeForFont.width * 1.1);
        this.minLabelWidth = NativeUtility.utility().measureText("W", this.fontName, this.fontSize).width;

        boolean primaryAxisValueFormatUseMKFormatting = this.primaryAxisValueFormatUseMKFormatting;
        FormatSettingsNegativeNumberMode negMode = this.primaryAxisValueFormatNegativeMode;
        FormatSettingsNumberType numType = this.primaryAxisValueFormatType;
        int digits = this.primaryAxisValueFormatFractionDigits;
        String currencySymbol = this.primaryAxisValueFormatCurrencySymbol;
        boolean primaryAxisValueFormatShowGroupingSeparator = this.primaryAxisValueFormatShowGroupingSeparator;

        // Right and top axes use the secondary format only when useSecondaryAxisValueFormat is
        // set. Otherwise each setting falls back to the primary format.
        boolean useMKSecondary = this.useSecondaryAxisValueFormat ? this.secondaryAxisValueFormatUseMKFormatting : this.primaryAxisValueFormatUseMKFormatting;
        FormatSettingsNegativeNumberMode negModeSecondary = this.useSecondaryAxisValueFormat ? this.secondaryAxisValueFormatNegativeMode : this.primaryAxisValueFormatNegativeMode;
        FormatSettingsNumberType numTypeSecondary = this.useSecondaryAxisValueFormat ? this.secondaryAxisValueFormatType : this.primaryAxisValueFormatType;
        int digitsSecondary = this.useSecondaryAxisValueFormat ? this.secondaryAxisValueFormatFractionDigits : this.primaryAxisValueFormatFractionDigits;
        String currencySymbolSecondary = this.useSecondaryAxisValueFormat ? this.secondaryAxisValueFormatCurrencySymbol : this.primaryAxisValueFormatCurrencySymbol;
        boolean secondaryAxisValueFormatShowGroupingSeparator = this.useSecondaryAxisValueFormat ? this.secondaryAxisValueFormatShowGroupingSeparator : this.primaryAxisValueFormatShowGroupingSeparator;

        // In 100% stacked mode every axis shows whole percentages with no grouping or M/K
        // shortening, whatever the format settings say.
        if(this.actualStack100ModeEnabled)
        {
            primaryAxisValueFormatUseMKFormatting = useMKSecondary = false;
            numType = numTypeSecondary = FormatSettingsNumberType.PERCENT;
            digits = digitsSecondary = 0;
            primaryAxisValueFormatShowGroupingSeparator = secondaryAxisValueFormatShowGroupingSeparator = false;
        }

        // Zeroed first so an axis that is not in use reserves no width in calculateSizeInfo.
        this.maxValueLeftAxisTextWidth = 0;
        if (this.hasLeftAxis)
        {
            // Three candidates cover the widest label the axis is likely to draw: the rounded max,
            // the rounded min (which may carry a minus sign) and a tenth of the range (which may
            // need more fraction digits).
            label = ChartsUtility.labelForValue(ChartsUtility.nextRoundNumber(this.maxLeft), primaryAxisValueFormatUseMKFormatting, negMode, numType, digits, primaryAxisValueFormatShowGroupingSeparator, currencySymbol);
            String minLabel = ChartsUtility.labelForValue(ChartsUtility.nextRoundNumber(this.minLeft), primaryAxisValueFormatUseMKFormatting, negMode, numType, digits, primaryAxisValueFormatShowGroupingSeparator, currencySymbol);
            String stepSize = ChartsUtility.labelForValue(ChartsUtility.nextRoundNumber((this.maxLeft - this.minLeft) / 10), primaryAxisValueFormatUseMKFormatting, negMode, numType, digits, primaryAxisValueFormatShowGroupingSeparator, currencySymbol);

            CPSize labelSize = NativeUtility.utility().measureText(label, this.fontName, this.fontSize);
            CPSize minLabelSize = NativeUtility.utility().measureText(minLabel, this.fontName, this.fontSize);
            CPSize stepSizeLabelSize = NativeUtility.utility().measureText(stepSize, this.fontName, this.fontSize);

            this.maxValueLeftAxisTextWidth = ChartsUtility.max(labelSize.width, minLabelSize.width, stepSizeLabelSize.width);
        }

        // The bottom axis keeps the min label width on its own because its first label is centred
        // on the left edge of the canvas. calculateSizeInfo reserves half of that width on the
        // left.
        this.minValueBottomAxisTextWidth = this.maxValueBottomAxisTextWidth = 0;
        if (this.hasBottomAxis)
        {
            String maxLabel = ChartsUtility.labelForValue(ChartsUtility.nextRoundNumber(this.maxBottom), primaryAxisValueFormatUseMKFormatting, negMode, numType, digits, primaryAxisValueFormatShowGroupingSeparator, currencySymbol);
            String minLabel = ChartsUtility.labelForValue(ChartsUtility.nextRoundNumber(this.minBottom), primaryAxisValueFormatUseMKFormatting, negMode, numType, digits, primaryAxisValueFormatShowGroupingSeparator, currencySymbol);
            String stepSize = ChartsUtility.labelForValue(ChartsUtility.nextRoundNumber((this.maxBottom - this.minBottom) / 10), primaryAxisValueFormatUseMKFormatting, negMode, numType, digits, primaryAxisValueFormatShowGroupingSeparator, currencySymbol);

            CPSize maxSize = NativeUtility.utility().measureText(maxLabel, this.fontName, this.fontSize);
            CPSize minSize = NativeUtility.utility().measureText(minLabel, this.fontName, this.fontSize);
            CPSize stepSizeSize = NativeUtility.utility().measureText(stepSize, this.fontName, this.fontSize);

            this.minValueBottomAxisTextWidth = minSize.width;
            this.maxValueBottomAxisTextWidth = ChartsUtility.max(maxSize.width, minSize.width, stepSizeSize.width);
        }

        // The right axis is formatted with the secondary settings, mirroring the left axis.
        this.maxValueRightAxisTextWidth = 0;
        if (this.hasRightAxis)
        {
            String maxLabel = ChartsUtility.labelForValue(ChartsUtility.nextRoundNumber(this.maxRight), useMKSecondary, negModeSecondary, numTypeSecondary, digitsSecondary, secondaryAxisValueFormatShowGroupingSeparator, currencySymbolSecondary);
            String minLabel = ChartsUtility.labelForValue(ChartsUtility.nextRoundNumber(this.minRight), useMKSecondary, negModeSecondary, numTypeSecondary, digitsSecondary, secondaryAxisValueFormatShowGroupingSeparator, currencySymbolSecondary);
            String stepSize = ChartsUtility.labelForValue(ChartsUtility.nextRoundNumber((this.maxRight - this.minRight) / 10), useMKSecondary, negModeSecondary, numTypeSecondary, digitsSecondary, secondaryAxisValueFormatShowGroupingSeparator, currencySymbolSecondary);

            CPSize maxSize = NativeUtility.utility().measureText(maxLabel, this.fontName, this.fontSize);
            CPSize minSize = NativeUtility.utility().measureText(minLabel, this.fontName, this.fontSize);
            CPSize stepSizeSize = NativeUtility.utility().measureText(stepSize, this.fontName, this.fontSize);

            this.maxValueRightAxisTextWidth = ChartsUtility.max(maxSize.width, minSize.width, stepSizeSize.width);
        }

        // The top axis uses the secondary settings and keeps its min label width for the left
        // overhang, like the bottom axis.
        this.minValueTopAxisTextWidth = this.maxValueTopAxisTextWidth = 0;
        if (this.hasTopAxis)
        {
            String maxLabel = ChartsUtility.labelForValue(ChartsUtility.nextRoundNumber(this.maxTop), useMKSecondary, negModeSecondary, numTypeSecondary, digitsSecondary, secondaryAxisValueFormatShowGroupingSeparator, currencySymbolSecondary);
            String minLabel = ChartsUtility.labelForValue(ChartsUtility.nextRoundNumber(this.minTop), useMKSecondary, negModeSecondary, numTypeSecondary, digitsSecondary, secondaryAxisValueFormatShowGroupingSeparator, currencySymbolSecondary);
            String stepSize = ChartsUtility.labelForValue(ChartsUtility.nextRoundNumber((this.maxTop - this.minTop) / 10), useMKSecondary, negModeSecondary, numTypeSecondary, digitsSecondary, secondaryAxisValueFormatShowGroupingSeparator, currencySymbolSecondary);

            CPSize maxSize = NativeUtility.utility().measureText(maxLabel, this.fontName, this.fontSize);
            CPSize minSize = NativeUtility.utility().measureText(minLabel, this.fontName, this.fontSize);
            CPSize stepSizeSize = NativeUtility.utility().measureText(stepSize, this.fontName, this.fontSize);

            this.minValueTopAxisTextWidth = minSize.width;
            this.maxValueTopAxisTextWidth = ChartsUtility.max(maxSize.width, minSize.width, stepSizeSize.width);
        }
    }

    /**
     * Turns the measured widths into bands and sizes. It sets the Y label widths, the title bands,
     * canvasFrameWidth/Height, the zoom scroll limits and, for the category axis, the item size,
     * spacing and side-by-side slot sizes. It also decides which labels are hidden and how bottom
     * category labels are rotated.
     */
    @Override
    protected void calculateSizeInfo()
    {
        super.calculateSizeInfo();

        // Start each pass from the user choices. The code below may only switch these to hidden,
        // never back.
        this.resolvedXAxisBottomLabelsHidden = this.xAxisBottomLabelsHidden;
        this.resolvedXAxisTopLabelsHidden = this.xAxisTopLabelsHidden;
        this.resolvedYAxisLeftLabelsHidden = this.yAxisLeftLabelsHidden;
        this.resolvedYAxisRightLabelsHidden = this.yAxisRightLabelsHidden;

        this.yAxisLeftWidth = 0;
        // In category-Y mode the left band holds category labels and is reserved even without a
        // left numeric axis. In the other modes it holds numeric labels and only when the left
        // axis exists.
        switch (this.mode)
        {
            case CATEGORY_YNUMERIC_X:
                if (!this.resolvedYAxisLeftLabelsHidden)
                    this.yAxisLeftWidth = this.maxLabelWidth;
                break;
            case NUMERIC_YCATEGORY_X:
            case NUMERIC_YNUMERIC_X:
                if (this.hasLeftAxis && !this.resolvedYAxisLeftLabelsHidden)
                    this.yAxisLeftWidth = this.maxValueLeftAxisTextWidth;
                break;
        }

        this.yAxisRightWidth = 0;
        if (this.hasRightAxis && !this.resolvedYAxisRightLabelsHidden)
            this.yAxisRightWidth = this.maxValueRightAxisTextWidth;

        // X axis value labels are centred on their ticks, so the first and last ones stick out
        // past the canvas by half their width. The wider overhang of top and bottom is reserved on
        // each side. A bottom min label 30 wide widens the left band to at least 15.
        float yAxisLeftWidthOffset = 0f;
        float yAxisRightWidthOffset = 0f;
        if (this.mode == ChartAxisMode.CATEGORY_YNUMERIC_X || this.mode == ChartAxisMode.NUMERIC_YNUMERIC_X)
        {
            // If category labels already take half the width or more, there is no room for X
            // labels, so those labels are hidden instead of reserving overhang.
            if (Math.ceil(this.maxLabelWidth) < this.size.width * 0.5f)
            {
                float topValue = (this.hasTopAxis && !this.resolvedXAxisTopLabelsHidden) ? this.minValueTopAxisTextWidth / 2 : 0;
                float bottomValue = (this.hasBottomAxis && !this.resolvedXAxisBottomLabelsHidden) ? this.minValueBottomAxisTextWidth / 2 : 0;
                yAxisLeftWidthOffset = Math.max(topValue, bottomValue);
                this.yAxisLeftWidth = Math.max(this.yAxisLeftWidth, yAxisLeftWidthOffset);

                topValue = (this.hasTopAxis && !this.resolvedXAxisTopLabelsHidden) ? this.maxValueTopAxisTextWidth / 2 : 0;
                bottomValue = (this.hasBottomAxis && !this.resolvedXAxisBottomLabelsHidden) ? this.maxValueBottomAxisTextWidth / 2 : 0;
                yAxisRightWidthOffset = Math.max(topValue, bottomValue);
                this.yAxisRightWidth = Math.max(this.yAxisRightWidth, yAxisRightWidthOffset);
            }
            else
                this.resolvedXAxisBottomLabelsHidden = this.resolvedXAxisTopLabelsHidden = true;
        }

        // If both Y bands together take more than 60% of the width (192 for a 320 wide chart), the
        // Y labels are hidden. Only the X label overhang is kept as the band width.
        if (this.yAxisLeftWidth + this.yAxisRightWidth > this.size.width * 0.6f)
        {
            this.resolvedYAxisLeftLabelsHidden = true;
            this.resolvedYAxisRightLabelsHidden = true;
            this.yAxisLeftWidth = yAxisLeftWidthOffset;
            this.yAxisRightWidth = yAxisRightWidthOffset;
        }

        // A title band is two label lines thick. Titles are used only with exactly one series and
        // no legend, and each is dropped when its text is longer than the side it runs along.
        float axisTitleWidth = this.labelTextHeight * 2;
        boolean canHaveAxisTitle = this.seriesCount == 1 && this.legendLocation == LegendLocation.NONE;

        this.yAxisLeftTitleWidth = 0;
        if (canHaveAxisTitle && this.hasLeftAxis && this.yAxisLeftTitle != null && this.yAxisLeftTitle.length() > 0)
        {
            float yLeftTitleSize = NativeUtility.utility().measureText(this.yAxisLeftTitle, this.fontName, this.fontSize).width;
            if (yLeftTitleSize < this.size.height)
                this.yAxisLeftTitleWidth = axisTitleWidth;
        }

        this.yAxisRightTitleWidth = 0;
        if (canHaveAxisTitle && this.hasRightAxis && this.yAxisRightTitle != null && this.yAxisRightTitle.length() > 0)
        {
            float yRightTitleSize = NativeUtility.utility().measureText(this.yAxisRightTitle, this.fontName, this.fontSize).width;
            if (yRightTitleSize < this.size.height)
                this.yAxisRightTitleWidth = axisTitleWidth;
        }

        // Canvas width is the chart width minus, from the outside in: padding on both sides, axis
        // padding and line for each Y axis in use, inner padding on both sides, both Y label
        // bands, both title bands and the legend space.
        float width = this.size.width;
        width -= 2 * this.outerPadding;
        width -= this.hasLeftAxis ? this.outerAxisPadding + this.axisLineThickness : 0;
        width -= this.hasRightAxis ? this.outerAxisPadding + this.axisLineThickness : 0;
        width -= 2 * this.innerAxisPadding;
        width -= this.yAxisLeftWidth;
        width -= this.yAxisRightWidth;
        width -= this.yAxisLeftTitleWidth;
        width -= this.yAxisRightTitleWidth;
        width -= this.legendWidthToRemove;

        this.canvasFrameWidth = width;

        // Width outside the canvas that scrolls with the content. availableWidth is the zoomed
        // content width, and horizontalScaleMin is the scroll offset into it, measured in pixels.
        float offsetValueX = this.size.width - this.canvasFrameWidth;
        float availableWidth = this.size.width * this.scale.width;
        float availableHeight = this.size.height * this.scale.height;

        this.horizontalScaleMin = this.scale.x * availableWidth;
        this.horizontalScaleMax = this.horizontalScaleMin + this.canvasFrameWidth;

        availableWidth -= offsetValueX;
        int ic = 0;

        this.xAxisTopHeight = 0;
        this.xAxisBottomHeight = 0;

        // Category-X sizing. When items are narrower than a text line, they are grouped
        // valueInterval at a time. With 300 px for 100 items, each item gets 3 px. A 12 px label
        // then gives valueInterval 4, and ic = ceil(300 / 12) = 25 groups of 12 px each.
        if (this.mode == ChartAxisMode.NUMERIC_YCATEGORY_X)
        {
            this.itemSize = availableWidth / (ic = this.itemCount);

            float itemSizeLimit = this.labelTextHeight;
            if (this.itemSize < itemSizeLimit)
            {
                this.valueInterval = (int)Math.ceil(itemSizeLimit / this.itemSize);
                if (this.valueInterval < 0)
                    this.valueInterval = 0;
                if (this.valueInterval > 1)
                {
                    itemSizeLimit = this.valueInterval * this.itemSize;
                    this.itemSize = availableWidth / (ic = (int)Math.ceil(availableWidth / itemSizeLimit));
                }
            }

            // Spacing is a share of the item size, with ic + 1 gaps so the first and last items
            // also have space outside them. With 300 px, 25 items and a 20% share, spacing is 2.4
            // and each bar is (300 - 2.4 * 26) / 25 ≈ 9.5 px.
            this.itemSpacing = this.itemSize * this.categorySpacingPercent;
            float availSizeForItemSpacing = availableWidth - this.itemSpacing * (ic + 1);

            this.itemSizeWithSpacing = availSizeForItemSpacing / ic;

            // When several series stand side by side, each gets an equal share of the bar with
            // gaps of 10% of that share. A 60 px bar with 3 series gives 2 px gaps and bars of (60
            // - 8) / 3 ≈ 17.3 px.
            if (this.sideBySideSeriesCount == 1 || this.sideBySideSeriesCount == 0)
            {
                this.itemSpacingSideBySide = 0;
                this.itemSizeSideBySide = this.itemSizeWithSpacing;
            }
            else
            {
                this.itemSpacingSideBySide = this.itemSizeWithSpacing / this.sideBySideSeriesCount * 0.1f;
                float sideBySideItemSize = this.itemSizeWithSpacing - this.itemSpacingSideBySide * (this.sideBySideSeriesCount + 1);
                this.itemSizeSideBySide = sideBySideItemSize / this.sideBySideSeriesCount;
            }

            // Picks how bottom category labels are rotated. Grouped items go straight to 90
            // degrees. Otherwise the label is turned one degree at a time, up to 90, until its
            // rotated bounding box is no wider than one bar. The band height is the rotated
            // height, but at least one "W" wide.
            if (!this.resolvedXAxisBottomLabelsHidden && this.labels != null)
            {
                float labelWidth = (int)Math.ceil(this.maxLabelWidth);
                float labelHeight = (int)Math.ceil(this.labelTextHeight);

                float originalLabelWidth = labelWidth;
                float originalLabelHeight = labelHeight;
                RectRotationBounds rotatedBounds = new RectRotationBounds();

                this.labelAngle = 0f;
                if (this.valueInterval > 1)
                {
                    this.labelAngle = 90f;
                    float radians = CPMathUtility.convertDegreesToRadians(this.labelAngle);
                    ChartsUtility.calculateBoundsOfRect(rotatedBounds, 0, 0, originalLabelWidth, originalLabelHeight, radians);
                    labelWidth = rotatedBounds.width;
                    labelHeight = rotatedBounds.height;
                }
                else
                {
                    // rotate one degree at a time until the label fits the item
                    while ((int)labelWidth > this.itemSizeWithSpacing && this.labelAngle <= 89)
                    {
                        this.labelAngle++;
                        float loopRadians = CPMathUtility.convertDegreesToRadians(this.labelAngle);
                        ChartsUtility.calculateBoundsOfRect(rotatedBounds, 0, 0, originalLabelWidth, originalLabelHeight, loopRadians);
                        labelWidth = rotatedBounds.width;
                        labelHeight = rotatedBounds.height;
                    }
                }

                this.rotatedLabelWidth = labelWidth;

                this.xAxisBottomHeight = Math.max(labelHeight, this.minLabelWidth);
            }
        }

        // The numeric modes draw one unrotated line of bottom labels, so the rotation is reset to
        // 0 for them.
        if (this.mode == ChartAxisMode.CATEGORY_YNUMERIC_X)
        {
            if (this.hasBottomAxis && !this.resolvedXAxisBottomLabelsHidden)
                this.xAxisBottomHeight = this.labelTextHeight;

            this.labelAngle = 0;
        }
        if (this.mode == ChartAxisMode.NUMERIC_YNUMERIC_X)
        {
            if (this.hasBottomAxis && !this.resolvedXAxisBottomLabelsHidden)
                this.xAxisBottomHeight = this.labelTextHeight;

            this.labelAngle = 0;
        }

        // The top axis always carries a single line of value labels.
        if (this.hasTopAxis && !this.resolvedXAxisTopLabelsHidden)
            this.xAxisTopHeight = this.labelTextHeight;

        // If the X label rows would take more than half the chart height, both are dropped rather
        // than squeezing the canvas.
        if (this.xAxisBottomHeight + this.xAxisTopHeight > this.size.height * 0.5f)
        {
            this.xAxisTopHeight = 0;
            this.xAxisBottomHeight = 0;
        }

        // X titles do not check whether the axis exists, and each is kept only when its text is
        // shorter than the chart width.
        this.xAxisTopTitleHeight = 0;
        if (canHaveAxisTitle && this.xAxisTopTitle != null && this.xAxisTopTitle.length() > 0)
        {
            float xTopTitleSize = NativeUtility.utility().measureText(this.xAxisTopTitle, this.fontName, this.fontSize).width;
            if (xTopTitleSize < this.size.width)
                this.xAxisTopTitleHeight = axisTitleWidth;
        }

        this.xAxisBottomTitleHeight = 0;
        if (canHaveAxisTitle && this.xAxisBottomTitle != null && this.xAxisBottomTitle.length() > 0)
        {
                float xBottomTitleSize = NativeUtility.utility().measureText(this.xAxisBottomTitle, this.fontName, this.fontSize).width;
                if (xBottomTitleSize < this.size.width)
                    this.xAxisBottomTitleHeight = axisTitleWidth;
        }

        // Canvas height is built like the width, with the top and bottom axes, X label rows, X
        // titles and legend height taken off.
        float height = this.size.height;
        height -= 2 * this.outerPadding;
        height -= this.hasTopAxis ? this.outerAxisPadding + this.axisLineThickness : 0;
        height -= this.hasBottomAxis ? this.outerAxisPadding + this.axisLineThickness : 0;
        height -= 2 * this.innerAxisPadding;
        height -= this.xAxisTopHeight;
        height -= this.xAxisBottomHeight;
        height -= this.xAxisTopTitleHeight;
        height -= this.xAxisBottomTitleHeight;
        height -= this.legendHeighToRemove;

        this.canvasFrameHeight = height;

        float offsetValueY = this.size.height - this.canvasFrameHeight;

        // Vertical scroll offset. In category-Y mode items are stacked from the bottom (see
        // calcItemStartPosition), so the offset is measured from the opposite end and shifted by
        // one chart height.
        this.verticalScaleMin = this.scale.y * availableHeight;

        if (this.mode == ChartAxisMode.CATEGORY_YNUMERIC_X)
        {
            this.verticalScaleMin = (1 - this.scale.y) * availableHeight - this.size.height;
        }

        this.verticalScaleMax = this.verticalScaleMin + this.canvasFrameHeight;

        availableHeight -= offsetValueY;

        // The category axis length is stored for calculateDataInfo. It is the height in category-Y
        // mode and the width in every other mode, including the numeric-numeric one.
        availableWidth = this.mode == ChartAxisMode.CATEGORY_YNUMERIC_X ? availableHeight : availableWidth;
        this.availableSize = availableWidth;

        // Category-Y sizing follows the same grouping as category-X but rounds the group count to
        // the nearest whole number. With 400 px for 200 items and a 12 px label, valueInterval is
        // 6 and ic = round(33.3) = 33, giving about 12.1 px per group.
        if (this.mode == ChartAxisMode.CATEGORY_YNUMERIC_X)
        {
            this.itemSize = availableHeight / (ic = this.itemCount);

            float itemSizeLimit = this.labelTextHeight;
            if (this.itemSize < itemSizeLimit)
            {
                this.valueInterval = (int)Math.ceil(itemSizeLimit / this.itemSize);
                if (this.valueInterval < 0)
                    this.valueInterval = 0;
                if (this.valueInterval > 1)
                {
                    itemSizeLimit = this.valueInterval * this.itemSize;
                    this.itemSize = availableHeight / (ic = Math.round(availableHeight / itemSizeLimit));
                }
            }

            this.itemSpacing = this.itemSize * this.categorySpacingPercent;
            float availSizeForItemSpacing = availableHeight - this.itemSpacing * (ic + 1);
            this.itemSizeWithSpacing = availSizeForItemSpacing / ic;

            if (this.sideBySideSeriesCount == 1 || this.sideBySideSeriesCount == 0)
            {
                this.itemSpacingSideBySide = 0;
                this.itemSizeSideBySide = this.itemSizeWithSpacing;
            }
            else
            {
                this.itemSpacingSideBySide = this.itemSizeWithSpacing / this.sideBySideSeriesCount * 0.1f;
                float sideBySideItemSize = this.itemSizeWithSpacing - this.itemSpacingSideBySide * (this.sideBySideSeriesCount + 1);
                this.itemSizeSideBySide = sideBySideItemSize / this.sideBySideSeriesCount;
            }
        }
    }

    /**
     * Places each frame from the sizes computed in calculateSizeInfo, adding bands from the outer
     * edge inward. It also decides whether value text markers fit inside the bars.
     */
    @Override
    protected void calculatePositionInfo()
    {
        super.calculatePositionInfo();

        // The canvas left edge adds, in order: padding and legend offset, left title, left label
        // band, axis padding and line, and inner padding. calculateSizeInfo subtracted these same
        // bands from the width, so the canvas stays inside the chart.
        this.canvasFrameX = this.outerPadding + this.legendLeftOffset;
        this.canvasFrameX += this.yAxisLeftTitleWidth;
        this.canvasFrameX += this.yAxisLeftWidth;
        this.canvasFrameX += this.hasLeftAxis ? this.outerAxisPadding + this.axisLineThickness : 0;
        this.canvasFrameX += this.innerAxisPadding;

        this.canvasFrameY = this.outerPadding + this.legendTopOffset;
        this.canvasFrameY += this.xAxisTopTitleHeight;
        this.canvasFrameY += this.xAxisTopHeight;
        this.canvasFrameY += this.hasTopAxis ? this.outerAxisPadding + this.axisLineThickness : 0;
        this.canvasFrameY += this.innerAxisPadding;

        // The axis-line frame wraps the canvas with innerAxisPadding on every side. The axis lines
        // are drawn on its edges, one line thickness outside the canvas padding.
        this.axisLinesFrameX = this.outerPadding + this.legendLeftOffset;
        this.axisLinesFrameX += this.yAxisLeftTitleWidth;
        this.axisLinesFrameX += this.hasLeftAxis ? this.yAxisLeftWidth + this.outerAxisPadding : 0;

        this.axisLinesFrameY = this.outerPadding + this.legendTopOffset;
        this.axisLinesFrameY += this.xAxisTopTitleHeight;
        this.axisLinesFrameY += this.hasTopAxis ? this.xAxisTopHeight + this.outerAxisPadding : 0;

        this.axisLinesFrameWidth = this.canvasFrameWidth + this.innerAxisPadding * 2;
        this.axisLinesFrameHeight = this.canvasFrameHeight + this.innerAxisPadding * 2;

        this.xAxisTopFrameX = this.canvasFrameX;
        this.xAxisTopFrameY = this.outerPadding + this.legendTopOffset + this.xAxisTopTitleHeight;
        this.xAxisTopFrameWidth = this.canvasFrameWidth;
        this.xAxisTopFrameHeight = this.xAxisTopHeight;

        this.xAxisBottomFrameX = this.canvasFrameX;
        // The bottom label row starts below the axis-line frame, after the line thickness and axis
        // padding when the bottom axis exists.
        this.xAxisBottomFrameY = this.axisLinesFrameY + this.axisLinesFrameHeight;
        this.xAxisBottomFrameY += this.hasBottomAxis ? this.axisLineThickness + this.outerAxisPadding : 0;
        this.xAxisBottomFrameWidth = this.canvasFrameWidth;
        this.xAxisBottomFrameHeight = this.xAxisBottomHeight;

        this.yAxisLeftFrameX = this.outerPadding + this.legendLeftOffset;
        this.yAxisLeftFrameX += this.yAxisLeftTitleWidth;
        this.yAxisLeftFrameY = this.canvasFrameY;
        this.yAxisLeftFrameWidth = this.yAxisLeftWidth;
        this.yAxisLeftFrameHeight = this.canvasFrameHeight;

        // The right label band starts to the right of the axis-line frame, after the right axis
        // line and padding.
        this.yAxisRightFrameX = this.axisLinesFrameX + this.axisLinesFrameWidth;
        this.yAxisRightFrameX += this.hasRightAxis ? this.axisLineThickness + this.outerAxisPadding : 0;
        this.yAxisRightFrameY = this.canvasFrameY;
        this.yAxisRightFrameWidth = this.yAxisRightWidth;
        this.yAxisRightFrameHeight = this.canvasFrameHeight;

        // The left title frame starts at the outer padding and also spans the left legend offset,
        // so the title band and the legend space share that strip.
        this.yTitleLeftFrameX = this.outerPadding;
        this.yTitleLeftFrameY = this.canvasFrameY;
        this.yTitleLeftFrameWidth = this.yAxisLeftTitleWidth + this.legendLeftOffset;
        this.yTitleLeftFrameHeight = this.canvasFrameHeight;

        this.yTitleRightFrameX = this.yAxisRightFrameX + this.yAxisRightFrameWidth;
        this.yTitleRightFrameY = this.canvasFrameY;
        this.yTitleRightFrameWidth = this.yAxisRightTitleWidth;
        this.yTitleRightFrameHeight = this.canvasFrameHeight;

        // The top title frame likewise spans the top legend offset above the canvas.
        this.xTitleTopFrameX = this.canvasFrameX;
        this.xTitleTopFrameY = this.outerPadding;
        this.xTitleTopFrameWidth = this.canvasFrameWidth;
        this.xTitleTopFrameHeight = this.xAxisTopTitleHeight + this.legendTopOffset;

        this.xTitleBottomFrameX = this.canvasFrameX;
        this.xTitleBottomFrameY = this.xAxisBottomFrameY + this.xAxisBottomFrameHeight;
        this.xTitleBottomFrameWidth = this.canvasFrameWidth;
        this.xTitleBottomFrameHeight = this.xAxisBottomTitleHeight;

        // In category-Y mode value markers always show. In the other modes they show only when
        // 1.25 times the widest left and right value text fits in one side-by-side slot, so text
        // 40 wide needs a slot of 50.
        switch (this.mode)
        {
            case CATEGORY_YNUMERIC_X:
                this.textMarkersVisible = true;
                break;
            case NUMERIC_YCATEGORY_X:
            case NUMERIC_YNUMERIC_X:
                this.textMarkersVisible = (this.maxValueLeftAxisTextWidth * 1.25 <= this.itemSizeSideBySide) &&
                        this.maxValueRightAxisTextWidth * 1.25 <= this.itemSizeSideBySide;
                break;
        }
    }

    /**
     * Works out which category indices are visible and how often to label them. startIndex and
     * endIndex are snapped to the valueInterval grouping, and endIndex is clamped to the last
     * item.
     */
    @Override
    protected void calculateDataInfo()
    {
        super.calculateDataInfo();

        // With no grouping interval, nothing can be indexed, so the range and label interval are
        // all zero.
        if (this.valueInterval == 0)
        {
            this.startIndex = this.endIndex = this.labelInterval = 0;
            return;
        }

        // Ungrouped item size along the category axis. Scroll offsets in pixels divide by it to
        // give raw item indices.
        float originalItemSize = this.availableSize / this.itemCount;
        switch (this.mode)
        {
            case CATEGORY_YNUMERIC_X:
                // Worked example with offset 130, item size 3 and interval 4. The start is
                // floor(43.3) = 43, rounded down to 40. The end is ceil((130 + 250) / 3) = 127,
                // plus 127 % 4 gives 130, then clamped to itemCount - 1.
                this.startIndex = (int)Math.floor(this.verticalScaleMin / originalItemSize);
                if (this.startIndex < 0)
                    this.startIndex = 0;
                this.startIndex -= this.startIndex % this.valueInterval;
                this.endIndex = (int)Math.ceil((this.verticalScaleMin + this.canvasFrameHeight) / originalItemSize);
                this.endIndex += this.endIndex % this.valueInterval;
                if (this.endIndex >= this.itemCount)
                    this.endIndex = this.itemCount - 1;

                // Label every group whose spacing leaves room for one line of text. With a 12 px
                // line, 9.5 px bars and an interval of 4, this gives ceil(1.26) * 4 = 8.
                this.labelInterval = (int)Math.ceil(this.labelTextHeight / this.itemSizeWithSpacing) * this.valueInterval;
                break;
            case NUMERIC_YCATEGORY_X:
                this.startIndex = (int)Math.floor(this.horizontalScaleMin / originalItemSize);
                if (this.startIndex < 0)
                    this.startIndex = 0;
                this.startIndex -= this.startIndex % this.valueInterval;
                this.endIndex = (int)Math.ceil((this.horizontalScaleMin + this.canvasFrameWidth) / originalItemSize);
                this.endIndex += this.endIndex % this.valueInterval;
                if (this.endIndex >= this.itemCount)
                    this.endIndex = this.itemCount - 1;

                // Bottom category labels are thinned only if their rotated width still exceeds one
                // bar. Otherwise every group is labelled.
                if (!this.resolvedXAxisBottomLabelsHidden && this.labels != null)
                    if ((int)this.rotatedLabelWidth > this.itemSizeWithSpacing)
                        this.labelInterval = (int)Math.ceil(this.rotatedLabelWidth / this.itemSizeWithSpacing) * this.valueInterval;
                    else
                        this.labelInterval = this.valueInterval * 1;
                break;
        }
    }

    /**
     * Number of grouped points between startIndex and endIndex inclusive. Start 40, end 99 and
     * interval 4 give ceil(60 / 4) = 15. The caller sizes the arrays it passes to
     * calculateTrendlineData from this.
     */
    @Override
    public int calculateNumberOfTrendlinePoints(int trendlineIndex)
    {
        super.calculateNumberOfTrendlinePoints(trendlineIndex);

        int startX = this.startIndex;
        int endX = this.endIndex;

        return (int)Math.ceil((double)((endX - startX) + 1) / this.valueInterval);
    }

    /**
     * Fills trendPointsX/Y with pixel positions for series trendlineIndex, one point per group
     * starting at startIndex. Non-fit trendlines take their values per item, and fit trendlines
     * evaluate the fitted curve.
     */
    @Override
    public void calculateTrendlineData(int trendlineIndex, float[] trendPointsX, float[] trendPointsY)
    {
        super.calculateTrendlineData(trendlineIndex, trendPointsX, trendPointsY);

        ItemLayoutInfo info = new ItemLayoutInfo();
        SeriesObject s = this.seriesList.get(trendlineIndex);

        // A trendline colour of -1 or 0, or no fitted data, returns at once and leaves the arrays
        // unchanged.
        if (s.trendlineColor == -1 || s.trendlineColor == 0 || s.trendlineData == null || s.trendlineData.length == 0)
            return;

        boolean isFit = TrendCalculators.isFitTrendline(s.trendlineType);

        int startX = this.startIndex;

        if (this.valueInterval == 0)
            return;

        int i = startX;

        if (!isFit)
        {
            // For non-fit lines, each point takes its value at the grouped item index. A NaN value
            // stops filling, so later array entries keep whatever they held.
            for (int valueIndex = 0; valueIndex < trendPointsX.length; valueIndex++)
            {
                int adjustedIndex = this.adjustIndexForInterval(i);
                int index = adjustedIndex * this.valueInterval;

                double unscaledValue = this.trendValueForItem(index, trendlineIndex);

                if (Double.isNaN(unscaledValue))
                    return;

                // The category coordinate comes from the bounds at adjustedIndex. The value
                // coordinate depends only on the value, so index 0 is used for that call.
                if (this.categoryAxisLocation == AxisLocation.X)
                {
                    this.calculateCategoryBounds(info, adjustedIndex, -1, unscaledValue, s);
                    trendPointsX[valueIndex] = info.valueLocationX;

                    this.calculateCategoryBounds(info, 0, -1, unscaledValue, s);
                    trendPointsY[valueIndex] = info.valueLocationY;
                }
                else
                {
                    this.calculateCategoryBounds(info, 0, -1, unscaledValue, s);
                    trendPointsX[valueIndex] = info.valueLocationX;

                    this.calculateCategoryBounds(info, adjustedIndex, -1, unscaledValue, s);
                    trendPointsY[valueIndex] = info.valueLocationY;
                }

                i += this.valueInterval;
            }

            return;
        }

        // For fit lines, the category coordinate comes from adjustedIndex with value 0. The curve
        // is evaluated at i + 1 because the fitted x values start at 1, and only the value
        // coordinate of the second bounds call is used.
        if (this.categoryAxisLocation == AxisLocation.X)
        {
            for (int valueIndex = 0; valueIndex < trendPointsX.length; valueIndex++)
            {
                int adjustedIndex = this.adjustIndexForInterval(i);
                this.calculateCategoryBounds(info, adjustedIndex, -1, 0, s);
                trendPointsX[valueIndex] = info.valueLocationX;

                double unscaledValue = this.trendlineEvaluate(s.trendlineType, s.trendlineData, i + 1.0);

                this.calculateCategoryBounds(info, i, -1, unscaledValue, s);
                trendPointsY[valueIndex] = info.valueLocationY;
                i += this.valueInterval;
            }
        }
        else
        {
            for (int valueIndex = 0; valueIndex < trendPointsX.length; valueIndex++)
            {
                int adjustedIndex = this.adjustIndexForInterval(i);
                this.calculateCategoryBounds(info, adjustedIndex, -1, 0, s);
                trendPointsY[valueIndex] = info.valueLocationY;

                double unscaledValue = this.trendlineEvaluate(s.trendlineType, s.trendlineData, i + 1.0);

                this.calculateCategoryBounds(info, i, -1, unscaledValue, s);
                trendPointsX[valueIndex] = info.valueLocationX;
                i += this.valueInterval;
            }
        }
    }

    /**
     * Rounds every axis range to whole multiples of a nice step, so labels land on the ends. It
     * first widens ranges for spline overshoot, and may stretch right or top to share zero with
     * left or bottom. It finishes by deriving the visible sub-ranges from the zoom.
     */
    @Override
    protected void finishCalculations()
    {
        super.finishCalculations();

        // Whether each axis crossed zero is taken before any rounding or spline widening. The zero
        // alignment below depends on these values.
        boolean leftHasZero = this.minLeft <= 0 && this.maxLeft >= 0;
        boolean rightHasZero = this.minRight <= 0 && this.maxRight >= 0;
        boolean topHasZero = this.minTop <= 0 && this.maxTop >= 0;
        boolean bottomHasZero = this.minBottom <= 0 && this.maxBottom >= 0;

        // One numeric label per three label widths (or three text lines). A 300 px canvas with 50
        // px labels allows 2 horizontal labels, and 250 px with 12 px lines allows 6 vertical
        // ones. Each count is raised to at least 1 so the step division stays finite.
        this.numberOfMaxHorizontalNumericLabels = (int)(this.canvasFrameWidth / Math.max(this.maxValueBottomAxisTextWidth, this.maxValueTopAxisTextWidth) / 3);
        this.numberOfMaxVerticalNumericLabels = (int)(this.canvasFrameHeight / this.labelTextHeight / 3);

        if (this.numberOfMaxHorizontalNumericLabels == 0)
            this.numberOfMaxHorizontalNumericLabels = 1;
        if (this.numberOfMaxVerticalNumericLabels == 0)
            this.numberOfMaxVerticalNumericLabels = 1;

        int sCount = this.seriesList.size();
        // Spline curves can overshoot the data between points. Each spline series widens the free
        // ends of both Y ranges by its tangent extremes.
        for (int seriesIndex = 0; seriesIndex < sCount; seriesIndex++)
        {
            SeriesObject series = this.seriesList.get(seriesIndex);
            if (series.type == CombinedDataItemType.SPLINE || series.type == CombinedDataItemType.SPLINE_AREA)
            {
                float minTangent = series.splineMinTangentValue;
                float maxTangent = series.splineMaxTangentValue;
                this.minLeft = this.minLeftFixed ? this.minLeft : Math.min(this.minLeft, minTangent);
                this.maxLeft = this.maxLeftFixed ? this.maxLeft : Math.max(this.maxLeft, maxTangent);
                this.minRight = this.minRightFixed ? this.minRight : Math.min(this.minRight, minTangent);
                this.maxRight = this.maxRightFixed ? this.maxRight : Math.max(this.maxRight, maxTangent);
            }
        }

        // Each range is rounded by CPMathUtility with its fixed ends and log settings, and the
        // result is stored as float like the rest of the ranges.
        double[] range = CPMathUtility.calculateRoundRange(this.minLeft, this.maxLeft, this.minLeftFixed, this.maxLeftFixed, this.resolvedYAxisLeftIsLogarithmic, this.yAxisLeftLogBase);
        this.minLeft = (float)range[0];
        this.maxLeft = (float)range[1];

        range = CPMathUtility.calculateRoundRange(this.minRight, this.maxRight, this.minRightFixed, this.maxRightFixed, this.resolvedYAxisRightIsLogarithmic, this.yAxisRightLogBase);
        this.minRight = (float)range[0];
        this.maxRight = (float)range[1];

        range = CPMathUtility.calculateRoundRange(this.minTop, this.maxTop, this.minTopFixed, this.maxTopFixed, this.resolvedXAxisTopIsLogarithmic, this.xAxisTopLogBase);
        this.minTop = (float)range[0];
        this.maxTop = (float)range[1];

        range = CPMathUtility.calculateRoundRange(this.minBottom, this.maxBottom, this.minBottomFixed, this.maxBottomFixed, this.resolvedXAxisBottomIsLogarithmic, this.xAxisBottomLogBase);
        this.minBottom = (float)range[0];
        this.maxBottom = (float)range[1];

        // Step sizes come from each range divided by the label count. Right and top use the
        // secondary fraction digits when the secondary format is on.
        this.numericLeftAxisStepSize = (float)CPMathUtility.niceNumber((this.maxLeft - this.minLeft) / this.numberOfMaxVerticalNumericLabels, false, this.primaryAxisValueFormatFractionDigits, this.actualStack100ModeEnabled);
        this.numericRightAxisStepSize = (float)CPMathUtility.niceNumber((this.maxRight - this.minRight) / this.numberOfMaxVerticalNumericLabels, false, this.useSecondaryAxisValueFormat ? this.secondaryAxisValueFormatFractionDigits : this.primaryAxisValueFormatFractionDigits, this.actualStack100ModeEnabled);
        this.numericBottomAxisStepSize = (float)CPMathUtility.niceNumber((this.maxBottom - this.minBottom) / this.numberOfMaxHorizontalNumericLabels, false, this.primaryAxisValueFormatFractionDigits, this.actualStack100ModeEnabled);
        this.numericTopAxisStepSize = (float)CPMathUtility.niceNumber((this.maxTop - this.minTop) / this.numberOfMaxHorizontalNumericLabels, false, this.useSecondaryAxisValueFormat ? this.secondaryAxisValueFormatFractionDigits : this.primaryAxisValueFormatFractionDigits, this.actualStack100ModeEnabled);

        // Snaps min down and max up to whole steps. Integer truncation goes toward zero, so the
        // extra -1 or +1 turns it into floor for min and ceiling for max. With step 5, min -13
        // becomes -15, min 13 becomes 10, max 87 becomes 90 and max -13 becomes -10. A value that
        // is already on a step is left as it is.
        if (this.numericLeftAxisStepSize != 0)
        {
            int minWholeIntervals, maxWholeIntervals;
            double numIntervals = this.minLeft / this.numericLeftAxisStepSize;
            minWholeIntervals = (int)numIntervals;
            if (numIntervals != minWholeIntervals)
            {
                minWholeIntervals -= this.minLeft < 0 ? 1 : 0;
                this.minLeft = minWholeIntervals * this.numericLeftAxisStepSize;
            }
            numIntervals = this.maxLeft / this.numericLeftAxisStepSize;
            maxWholeIntervals = (int)numIntervals;
            if (numIntervals != maxWholeIntervals)
            {
                maxWholeIntervals += this.maxLeft < 0 ? 0 : 1;
                this.maxLeft = maxWholeIntervals * this.numericLeftAxisStepSize;
            }

            // On a log axis the whole-step counts are treated as exponents. With base 10 and step
            // 1, counts 0 and 3 make the range 1 to 1000.
            if (this.resolvedYAxisLeftIsLogarithmic)
            {
                this.minLeft = (float)Math.pow(this.yAxisLeftLogBase, minWholeIntervals * this.numericLeftAxisStepSize);
                this.maxLeft = (float)Math.pow(this.yAxisLeftLogBase, maxWholeIntervals * this.numericLeftAxisStepSize);
            }
        }

        if (this.numericRightAxisStepSize != 0)
        {
            int minWholeIntervals, maxWholeIntervals;
            double rightZero;
            // stretch the right range so that its zero lines up with the left axis zero
            if (this.numericLeftAxisStepSize != 0 && leftHasZero && rightHasZero && this.alignNumericAxesByZero)
            {
                // rightZero is the share of the left range above zero. The right range is
                // stretched at one end to match it. For left -20..80 the share is 0.8, so right
                // -50..50 (share 0.5) gets maxRight = -50 * 0.8 / -0.2 = 200. For left -50..50,
                // right -20..80 gets minRight = 80 - 80 / 0.5 = -80. This branch skips the step
                // snapping.
                rightZero = this.maxLeft / (this.maxLeft - this.minLeft);
                double rightZeroOld = this.maxRight / (this.maxRight - this.minRight);
                if(rightZero > rightZeroOld)
                    this.maxRight = this.minRight * rightZero / (rightZero - 1);
                else
                    this.minRight = this.maxRight - this.maxRight / rightZero;

                if (this.resolvedYAxisRightIsLogarithmic)
                {
                    this.minRight = Math.pow(this.yAxisRightLogBase, this.minRight);
                    this.maxRight = Math.pow(this.yAxisRightLogBase, this.maxRight);
                }
            }
            else
            {
                double numIntervals = this.minRight / this.numericRightAxisStepSize;
                minWholeIntervals = (int)numIntervals;
                if (numIntervals != minWholeIntervals)
                {
                    minWholeIntervals -= this.minRight < 0 ? 1 : 0;
                    this.minRight = minWholeIntervals * this.numericRightAxisStepSize;
                }
                numIntervals = this.maxRight / this.numericRightAxisStepSize;
                maxWholeIntervals = (int)numIntervals;
                if (numIntervals != maxWholeIntervals)
                {
                    maxWholeIntervals += this.maxRight < 0 ? 0 : 1;
                    this.maxRight = maxWholeIntervals * this.numericRightAxisStepSize;
                }

                if (this.resolvedYAxisRightIsLogarithmic)
                {
                    this.minRight = (float)Math.pow(this.yAxisRightLogBase, minWholeIntervals * this.numericRightAxisStepSize);
                    this.maxRight = (float)Math.pow(this.yAxisRightLogBase, maxWholeIntervals * this.numericRightAxisStepSize);
                }
            }
        }

        // Bottom is snapped like left. The horizontal label count is then replaced by the number
        // of whole steps, so 0..100 with step 20 gives 5.
        if (this.numericBottomAxisStepSize != 0)
        {
            int minWholeIntervals, maxWholeIntervals;
            double numIntervals = this.minBottom / this.numericBottomAxisStepSize;
            minWholeIntervals = (int)numIntervals;
            if (numIntervals != minWholeIntervals)
            {
                minWholeIntervals -= this.minBottom < 0 ? 1 : 0;
                this.minBottom = minWholeIntervals * this.numericBottomAxisStepSize;
            }
            numIntervals = this.maxBottom / this.numericBottomAxisStepSize;
            maxWholeIntervals = (int)numIntervals;
            if (numIntervals != maxWholeIntervals)
            {
                maxWholeIntervals += this.maxBottom < 0 ? 0 : 1;
                this.maxBottom = maxWholeIntervals * this.numericBottomAxisStepSize;
            }

            if (this.resolvedXAxisBottomIsLogarithmic)
            {
                this.minBottom = (float)Math.pow(this.xAxisBottomLogBase, minWholeIntervals * this.numericBottomAxisStepSize);
                this.maxBottom = (float)Math.pow(this.xAxisBottomLogBase, maxWholeIntervals * this.numericBottomAxisStepSize);
            }

            this.numberOfMaxHorizontalNumericLabels = (int)((this.maxBottom - this.minBottom) / this.numericBottomAxisStepSize);
        }

        if (this.numericTopAxisStepSize != 0)
        {
            int minWholeIntervals, maxWholeIntervals;
            double topZero;
            // stretch the top range so that its zero lines up with the bottom axis zero
            if (this.numericBottomAxisStepSize != 0 && bottomHasZero && topHasZero && this.alignNumericAxesByZero)
            {
                // Top is stretched to share its zero position with bottom, using the same formulas
                // as right against left.
                topZero = this.maxBottom / (this.maxBottom - this.minBottom);
                double topZeroOld = this.maxTop / (this.maxTop - this.minTop);
                if (topZero > topZeroOld)
                    this.maxTop = this.minTop * topZero / (topZero - 1);
                else
                    this.minTop = this.maxTop - this.maxTop / topZero;

                if (this.resolvedXAxisTopIsLogarithmic)
                {
                    this.minTop = (float)Math.pow(this.xAxisTopLogBase, this.minTop);
                    this.maxTop = (float)Math.pow(this.xAxisTopLogBase, this.maxTop);
                }
            }
            else
            {
                double numIntervals = this.minTop / this.numericTopAxisStepSize;
                minWholeIntervals = (int)numIntervals;
                if (numIntervals != minWholeIntervals)
                {
                    minWholeIntervals -= this.minTop < 0 ? 1 : 0;
                    this.minTop = minWholeIntervals * this.numericTopAxisStepSize;
                }
                numIntervals = this.maxTop / this.numericTopAxisStepSize;
                maxWholeIntervals = (int)numIntervals;
                if (numIntervals != maxWholeIntervals)
                {
                    maxWholeIntervals += this.maxTop < 0 ? 0 : 1;
                    this.maxTop = maxWholeIntervals * this.numericTopAxisStepSize;
                }

                if (this.resolvedXAxisTopIsLogarithmic)
                {
                    this.minTop = (float)Math.pow(this.xAxisTopLogBase, minWholeIntervals * this.numericTopAxisStepSize);
                    this.maxTop = (float)Math.pow(this.xAxisTopLogBase, maxWholeIntervals * this.numericTopAxisStepSize);
                }
            }
        }

        // Visible sub-ranges for the current zoom. For Y, scale.y is measured down from the max.
        // Range 0..100 with scale.height 2 and scale.y 0.25 shows 25..75. For X, range 0..100 with
        // scale.x 0.5 and scale.width 2 shows 50..100.
        this.visibleLeftMax = this.minLeft + (this.maxLeft - this.minLeft) * (1 - this.scale.y);
        this.visibleLeftMin = this.visibleLeftMax - (this.maxLeft - this.minLeft) / this.scale.height;
        this.visibleRightMax = this.minRight + (this.maxRight - this.minRight) * (1 - this.scale.y);
        this.visibleRightMin = this.visibleRightMax - (this.maxRight - this.minRight) / this.scale.height;

        this.visibleTopMin = this.minTop + (this.maxTop - this.minTop) * this.scale.x;
        this.visibleTopMax = this.visibleTopMin + (this.maxTop - this.minTop) / this.scale.width;
        this.visibleBottomMin = this.minBottom + (this.maxBottom - this.minBottom) * this.scale.x;
        this.visibleBottomMax = this.visibleBottomMin + (this.maxBottom - this.minBottom) / this.scale.width;
    }

    /**
     * Adds one series' value range to one X axis (top, else bottom) and one Y axis (left, else
     * right). The range is read from currentAxisMin/currentAxisMax after the base call. In 100%
     * stacked mode only stacked series count.
     */
    @Override
    protected void calculateAxisMinMax(SeriesObject series)
    {
        if (this.actualStack100ModeEnabled && !series.isStackSeries())
            return;

        super.calculateAxisMinMax(series);

        if(series.xLocation == XAxisLocation.TOP)
        {
            // Values are cast to float so they compare the same way as the Float.MAX_VALUE
            // sentinels set in calculateStructInfo.
            this.minTop = (float)Math.min(this.minTop, this.currentAxisMin);
            this.maxTop = (float)Math.max(this.maxTop, this.currentAxisMax);
        }
        else
        {
            this.minBottom = (float)Math.min(this.minBottom, this.currentAxisMin);
            this.maxBottom = (float)Math.max(this.maxBottom, this.currentAxisMax);
        }

        if(series.yLocation == YAxisLocation.LEFT)
        {
            this.minLeft = (float)Math.min(this.minLeft, this.currentAxisMin);
            this.maxLeft = (float)Math.max(this.maxLeft, this.currentAxisMax);
        }
        else
        {
            this.minRight = (float)Math.min(this.minRight, this.currentAxisMin);
            this.maxRight = (float)Math.max(this.maxRight, this.currentAxisMax);
        }
    }

    /**
     * With a zero width or height, nothing is recomputed and the previous layout stays. This keeps
     * the size and spacing divisions from running on an empty chart.
     */
    @Override
    public void invalidate()
    {
        if(this.size.width == 0 || this.size.height == 0)
            return;

        super.invalidate();
    }

    /**
     * Start of the bar inside the item slot, after half of the item spacing.
     */
    private float calcItemStartPositionWithSpacing(int index)
    {
        float left = this.calcItemStartPosition(index);
        return left + this.itemSpacing / 2;
    }

    public float calcItemCenter(int index)
    {
        return this.calcItemStartPosition(index) + this.itemSize / 2;
    }

    /**
     * Leading edge of an item along the category axis, in canvas coordinates. On X it is index *
     * itemSize minus the scroll offset. On Y, items count up from the bottom and this is the top
     * edge: height 200, item size 20 and no scroll put index 0 at 180.
     */
    private float calcItemStartPosition(int index)
    {
        float startPosition;

        if (this.categoryAxisLocation == AxisLocation.X)
            startPosition = index * this.itemSize - this.horizontalScaleMin;
        else
        {
            float y = index * this.itemSize + this.itemSize - this.verticalScaleMin;
            startPosition = this.canvasFrameHeight - y;
        }

        return startPosition;
    }
    
    /**
     * Start of one series' bar among side-by-side bars. It is offset by series + 1 gaps and by
     * series bar widths, so with 2 px gaps and 17 px bars, series 1 starts 21 px in.
     */
    private float calcItemStartPosition(int index, int series)
    {
        float left = this.calcItemStartPositionWithSpacing(index);
        return left + (this.itemSpacingSideBySide * (series + 1) + this.itemSizeSideBySide * series);
    }

    /**
     * Returns the pixel for a value on the series' numeric axis. It uses the vertical axis when
     * categories run along X and the horizontal axis when they run along Y, and returns 0 in
     * numeric-numeric mode.
     */
    @Override
    public float calculateValuePosition(double val, SeriesObject series)
    {
        return this.mode == ChartAxisMode.NUMERIC_YCATEGORY_X ? this.calculateVerticalValuePosition(val, series.yLocation) :
                this.mode == ChartAxisMode.CATEGORY_YNUMERIC_X ? this.calculateHorizontalValuePosition(val, series.xLocation) : 0;
    }

    /**
     * Maps a value to a y pixel on the left or right axis. 0 is the top, so the fraction is
     * inverted. Range 0..100, value 25, canvas y 10, height 200, scale 1 and no scroll give 10 +
     * 200 * 0.75 = 160. Log axes map min, max and the value through the log first, except in 100%
     * stacked mode.
     */
    public float calculateVerticalValuePosition(double val, YAxisLocation location)
    {
        double max = location == YAxisLocation.LEFT ? this.maxLeft : this.maxRight;
        double min = location == YAxisLocation.LEFT ? this.minLeft : this.minRight;

        double calcMin = min;
        double calcMax = max;
        double calcVal = val;
        if (!this.actualStack100ModeEnabled && this.resolvedYAxisLeftIsLogarithmic && location == YAxisLocation.LEFT)
        {
            calcMin = CPMathUtility.convertToLogarithmic(min, this.yAxisLeftLogBase);
            calcMax = CPMathUtility.convertToLogarithmic(max, this.yAxisLeftLogBase);
            calcVal = CPMathUtility.convertToLogarithmic(val, this.yAxisLeftLogBase);
        }
        else if (!this.actualStack100ModeEnabled && this.resolvedYAxisRightIsLogarithmic && location == YAxisLocation.RIGHT)
        {
            calcMin = CPMathUtility.convertToLogarithmic(min, this.yAxisRightLogBase);
            calcMax = CPMathUtility.convertToLogarithmic(max, this.yAxisRightLogBase);
            calcVal = CPMathUtility.convertToLogarithmic(val, this.yAxisRightLogBase);
        }

        float percent = (float )(1 - (calcVal - calcMin) / (calcMax - calcMin));

        float scaleOffset = this.verticalScaleMin;
        // In numeric-numeric mode the scroll offset is derived from the zoomed canvas height
        // rather than taken from verticalScaleMin.
        if (this.mode == ChartAxisMode.NUMERIC_YNUMERIC_X)
            scaleOffset = this.canvasFrameHeight * this.scale.height * this.scale.y;

        return this.canvasFrameY + this.canvasFrameHeight * this.scale.height * percent - scaleOffset;
    }

    /**
     * Maps a value to an x pixel on the top or bottom axis. Range 0..100, value 25, canvas x 40,
     * width 200, scale 1 and no scroll give 40 + 50 = 90. Log handling and the numeric-numeric
     * scroll offset follow the vertical version.
     */
    public float calculateHorizontalValuePosition(double val, XAxisLocation location)
    {
        double max = location == XAxisLocation.TOP ? this.maxTop : this.maxBottom;
        double min = location == XAxisLocation.TOP ? this.minTop : this.minBottom;

        double calcMin = min;
        double calcMax = max;
        double calcVal = val;
        if (!this.actualStack100ModeEnabled && this.resolvedXAxisTopIsLogarithmic && location == XAxisLocation.TOP)
        {
            calcMin = CPMathUtility.convertToLogarithmic(min, this.xAxisTopLogBase);
            calcMax = CPMathUtility.convertToLogarithmic(max, this.xAxisTopLogBase);
            calcVal = CPMathUtility.convertToLogarithmic(val, this.xAxisTopLogBase);
        }
        else if (!this.actualStack100ModeEnabled && this.resolvedXAxisBottomIsLogarithmic && location == XAxisLocation.BOTTOM)
        {
            calcMin = CPMathUtility.convertToLogarithmic(min, this.xAxisBottomLogBase);
            calcMax = CPMathUtility.convertToLogarithmic(max, this.xAxisBottomLogBase);
            calcVal = CPMathUtility.convertToLogarithmic(val, this.xAxisBottomLogBase);
        }

        float percent = (float)((calcVal - calcMin) / (calcMax - calcMin));

        float scaleOffset = this.horizontalScaleMin;
        if (this.mode == ChartAxisMode.NUMERIC_YNUMERIC_X)
            scaleOffset = this.canvasFrameWidth * this.scale.width * this.scale.x;

        return this.canvasFrameX + this.canvasFrameWidth * this.scale.width * percent - scaleOffset;
    }

    /**
     * Centre of the item at a possibly fractional index, relative to the canvas and the horizontal
     * scroll only. With a 12 px item, index 2 and no scroll it returns 30.
     */
    @Override
    public float calculateCategoryPosition(float index)
    {
        return this.itemSize / 2 + this.itemSize * index - this.horizontalScaleMin;
    }

    /**
     * Inverse of item placement. It adds the scroll offset, truncates to an item slot, then scales
     * by valueInterval to get a raw data index. Position 50, scroll 10, a 12 px item and interval
     * 4 give slot 5, which is index 20.
     */
    public int calculateIndexForPosition(float position)
    {
        int index = (int)((position + (this.categoryAxisLocation == AxisLocation.X ? (double)this.horizontalScaleMin : this.verticalScaleMin)) / this.itemSize);
        return index * this.valueInterval;
    }

    /**
     * Fills info with the bar rectangle running from the zero line to val, plus the point where
     * the value sits. A negative sideBySideIndex gives the full item slot, and otherwise the
     * series' own side-by-side slot. When categoryAxisLocation is NONE, only the value fields are
     * set.
     */
    @Override
    public void calculateCategoryBounds(ItemLayoutInfo info, int index, int sideBySideIndex, double val, SeriesObject series, double zero)
    {
        float w, h, x, y, valX, valY;
        float zeroPoint;
        XAxisLocation xLocation = series.xLocation;
        YAxisLocation yLocation = series.yLocation;

        info.value = val;
        info.valueIsNegative = val < zero;

        if (this.categoryAxisLocation == AxisLocation.X)
        {
            w = sideBySideIndex < 0 ? this.itemSizeWithSpacing : this.itemSizeSideBySide;
            x = sideBySideIndex < 0 ? this.calcItemStartPositionWithSpacing(index) : this.calcItemStartPosition(index, sideBySideIndex);

            zeroPoint = this.calculateVerticalValuePosition(zero, yLocation);
            // Values below zero hang down from the zero line, so y stays at zero and the height
            // grows downward. Values at or above zero start at the value pixel and run down to
            // zero. The height is therefore never negative.
            if (val < zero)
            {
                valY = this.calculateVerticalValuePosition(val, yLocation);
                h = valY - zeroPoint;
                y = zeroPoint;
            }
            else
            {
                y = this.calculateVerticalValuePosition(val, yLocation);
                h = zeroPoint - y;
                valY = y;
            }

            info.boundsX = x;
            info.boundsY = y;
            info.boundsWidth = w;
            info.boundsHeight = h;
            // The value point is the middle of the bar's width at the value end.
            info.valueLocationX = x + w / 2;
            info.valueLocationY = valY;
        }
        else if (this.categoryAxisLocation == AxisLocation.Y)
        {
            h = sideBySideIndex < 0 ? this.itemSizeWithSpacing : this.itemSizeSideBySide;
            y = sideBySideIndex < 0 ? this.calcItemStartPositionWithSpacing(index) : this.calcItemStartPosition(index, sideBySideIndex);
            zeroPoint = this.calculateHorizontalValuePosition(zero, xLocation);
            valX = this.calculateHorizontalValuePosition(val, xLocation);
            // Horizontally, negative bars extend left from zero and others extend right, so the
            // width stays non-negative.
            if (val < zero)
            {
                x = valX;
                w = zeroPoint - x;
            }
            else
            {
                x = zeroPoint;
                w = valX - zeroPoint;
            }

            info.boundsX = x;
            info.boundsY = y;
            info.boundsWidth = w;
            info.boundsHeight = h;
            info.valueLocationX = valX;
            info.valueLocationY = y + h / 2;
        }
    }

    /**
     * Looks up the trend value at the raw index valueInterval * valueIndex, but places the bounds
     * at slot valueIndex. This keeps grouped data aligned with grouped slots.
     */
    public void calculateTrendValueBounds(ItemLayoutInfo info, int valueIndex, int trendlineIndex, int sideBySideIndex, SeriesObject series)
    {
        double val = this.trendValueForItem(valueInterval * valueIndex, trendlineIndex);
        this.calculateCategoryBounds(info, valueIndex, sideBySideIndex, val, series);
    }
}
