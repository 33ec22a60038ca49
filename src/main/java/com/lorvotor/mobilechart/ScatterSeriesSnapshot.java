/*
 * Holds the computed layout of a scatter, scatter-line or bubble chart: value ranges for the four
 * axes, the range of bubble size values and the bubble scaling settings. calculateStructInfo
 * clears the per-pass accumulators before the base calculation, and calculateAxisMinMax merges one
 * series at a time into the ranges of the axes that series is bound to. finishCalculations then
 * widens zero-width ranges, pads the ranges so markers and bubbles near an edge are shown in full,
 * derives the visible window from the zoom scale and picks axis step sizes. copyTo carries the
 * bubble settings to clones, and transition interpolates the radius limits.
 */
package com.lorvotor.mobilechart;

import com.lorvotor.controls.CPMathUtility;

public class ScatterSeriesSnapshot extends SeriesSnapshot {

	// maximum radius values for bubble
	public float maxRadiusValue;

	// minimum radius values for bubble
	public float minRadiusValue;

	/**
	 * When true, bubble size values are mapped linearly from minRadiusValue..maxRadiusValue onto
	 * minBubbleRadius..maxBubbleRadius, both by the chart layer and by hit testing; when false,
	 * size values are used as radii directly.
	 */
	public boolean useRadiusScale;
	/**
	 * Both radius limits start as NaN in an initial snapshot and are interpolated by transition.
	 */
	public float maxBubbleRadius;
	public float minBubbleRadius;

	// whether the axis ranges have been taken from a series in the current pass
	private boolean rangeSeeded, topSeeded, bottomSeeded, leftSeeded, rightSeeded;

	/**
	 * Defaults are set only for an initial snapshot; otherwise the fields keep Java defaults until
	 * copyTo fills them.
	 */
	public ScatterSeriesSnapshot(boolean initial) {
		super(initial);

		if (initial) {
			useRadiusScale = false;
			maxBubbleRadius = Float.NaN;
			minBubbleRadius = Float.NaN;
		}
	}

	@Override
	protected void calculateStructInfo() {
		// The size range starts from sentinels so the first bubble series sets it; because the
		// maximum starts at 0, it never ends below 0. Bubble sizes 5..12 and 3..8 give 3..12. The
		// seeding flags are cleared so each pass starts ranges afresh.
		maxRadiusValue = 0.0f;
		minRadiusValue = Float.MAX_VALUE;
		rangeSeeded = topSeeded = bottomSeeded = leftSeeded = rightSeeded = false;
		super.calculateStructInfo();
	}



	@Override
	protected void calculateAxisMinMax(SeriesObject series) {
		float newMinX = (float)series.minValues[0];
		float newMinY = (float)series.minValues[1];
		float newMaxX = (float)series.maxValues[0];
		float newMaxY = (float)series.maxValues[1];

		// The first series seeds all four axes, so an axis that no series is bound to still ends
		// up with that series' range.
		if (!rangeSeeded) {
			this.minLeft = minRight = newMinY;
			this.minTop = minBottom = newMinX;
			this.maxLeft = maxRight = newMaxY;
			this.maxTop = maxBottom = newMaxX;
			rangeSeeded = true;
		}
		// The first series bound to an axis replaces the seeded range and later ones widen it.
		// Series A on the bottom axis with x 0..10 and series B on the top axis with x 5..20 give
		// bottom 0..10 and top 5..20.
		if (series.xLocation == XAxisLocation.TOP) {
			this.minTop = topSeeded ? Math.min(this.minTop, newMinX) : newMinX;
			this.maxTop = topSeeded ? Math.max(this.maxTop, newMaxX) : newMaxX;
			topSeeded = true;
		}
		if (series.xLocation == XAxisLocation.BOTTOM) {
			this.minBottom = bottomSeeded ? Math.min(this.minBottom, newMinX) : newMinX;
			this.maxBottom = bottomSeeded ? Math.max(this.maxBottom, newMaxX) : newMaxX;
			bottomSeeded = true;
		}
		if (series.yLocation == YAxisLocation.LEFT) {
			this.minLeft = leftSeeded ? Math.min(this.minLeft, newMinY) : newMinY;
			this.maxLeft = leftSeeded ? Math.max(this.maxLeft, newMaxY) : newMaxY;
			leftSeeded = true;
		}
		if (series.yLocation == YAxisLocation.RIGHT) {
			this.minRight = rightSeeded ? Math.min(this.minRight, newMinY) : newMinY;
			this.maxRight = rightSeeded ? Math.max(this.maxRight, newMaxY) : newMaxY;
			rightSeeded = true;
		}

		if (series.type == CombinedDataItemType.BUBBLE) {
			minRadiusValue = Math.min(minRadiusValue, (float)series.minValues[2]);
			maxRadiusValue = Math.max(maxRadiusValue, (float)series.maxValues[2]);
		}
	}

	@Override
	protected void calculateSubsetData() {

	}

	@Override
	protected void finishCalculations() {

		// A range holding a single distinct value would have zero span; x values all equal to 4
		// become 3..5.
		if (hasBottomAxis && this.minBottom == this.maxBottom)
		{
			this.minBottom--;
			this.maxBottom++;
		}

		if (hasTopAxis && this.minTop == this.maxTop)
		{
			this.minTop--;
			this.maxTop++;
		}

		if (hasLeftAxis && this.minLeft == this.maxLeft)
		{
			this.minLeft--;
			this.maxLeft++;
		}

		if (hasRightAxis && this.minRight == this.maxRight)
		{
			this.minRight--;
			this.maxRight++;
		}

		// Padding per side in pixels: the largest radius of any marker that would cross that edge.
		double topOffset = 0;
 		double bottomOffset = 0;
		double leftOffset = 0;
		double rightOffset = 0;

		// figure out the offset we need to be able to show the markers in full
		// we need to determine by how much the top, bottom, left and right axis min/max need to be adjusted


		// for now limit maximum number of labels which we allow:
		this.numberOfMaxHorizontalNumericLabels = (int)Math.min(20.0, this.canvasFrameWidth / Math.max(this.maxValueBottomAxisTextWidth, this.maxValueTopAxisTextWidth) / 3.0);
		// Label counts are capped at 20 and at a third of the space per label: a height of 300
		// with label height 15 gives 300/15/3 = 6.66, truncated to 6.
		this.numberOfMaxVerticalNumericLabels = (int)Math.min(20.0, this.canvasFrameHeight / this.labelTextHeight / 3.0);

		final int sc = this.seriesList.size();
		for (int i = 0; i < sc; i++) {
			com.lorvotor.mobilechart.SeriesObject sp = this.seriesList.get(i);

			// Pixel positions of this series' own axis range ends, used to find which markers
			// overflow.
			double leftSide = this.calculateHorizontalValuePosition(sp.xLocation == XAxisLocation.BOTTOM
																		? this.minBottom
																		: this.minTop,
																		sp.xLocation);
			double rightSide = this.calculateHorizontalValuePosition(sp.xLocation == XAxisLocation.BOTTOM
																		? this.maxBottom
																		: this.maxTop,
																		sp.xLocation);
			double bottomSide = this.calculateVerticalValuePosition(sp.yLocation == YAxisLocation.LEFT
																	? this.minLeft
																	: this.minRight,
																	sp.yLocation);
			double topSide = this.calculateVerticalValuePosition(sp.yLocation == YAxisLocation.LEFT
																		? this.maxLeft
																		: this.maxRight,
																		sp.yLocation);

			if (sp.type == CombinedDataItemType.BUBBLE) {
				double[] vectorX = sp.data.get(0);
				double[] vectorY = sp.data.get(1);
				double[] vectorR = sp.data.get(2);

				for (int j = 0; j < vectorR.length; j++)
				{
					double valueX = this.calculateHorizontalValuePosition(vectorX[j], sp.xLocation);
					double valueY = this.calculateVerticalValuePosition(vectorY[j], sp.yLocation);
					double valueR = vectorR[j];

					// The same radius mapping as in drawing, so the padding matches the drawn
					// bubble size.
					if (this.useRadiusScale) {
						valueR = ChartsUtility.getLinearSize(this.minRadiusValue, this.maxRadiusValue, this.minBubbleRadius, this.maxBubbleRadius, valueR);
					}

					// Each bubble reaching past an edge raises that side's padding to at least its
					// radius.
					if (valueX - valueR < leftSide)
					{
						leftOffset = Math.max(leftOffset, valueR);
					}
					if (valueX + valueR > rightSide)
					{
						rightOffset = Math.max(rightOffset, valueR);
					}
					if (valueY - valueR < topSide)
					{
						topOffset = Math.max(topOffset, valueR);
					}
					if (valueY + valueR > bottomSide)
					{
						bottomOffset = Math.max(bottomOffset, valueR);
					}
				}
			}
			else {
				// Non-bubble series compare the canvas frame edges against the range edges and pad
				// by the shared marker radius.
				if (this.canvasFrameX - this.markerRadius < leftSide)
				{
					leftOffset = Math.max(leftOffset, this.markerRadius);
				}
				if (this.canvasFrameX + this.canvasFrameWidth + this.markerRadius > rightSide)
				{
					rightOffset = Math.max(rightOffset, this.markerRadius);
				}
				if (this.canvasFrameY - this.markerRadius < topSide)
				{
					topOffset = Math.max(topOffset, this.markerRadius);
				}
				if (this.canvasFrameY + this.canvasFrameHeight + this.markerRadius > bottomSide)
				{
					bottomOffset = Math.max(bottomOffset, (double)this.markerRadius);
				}
			}
		}

		// calculate points per px:
		double scaledCanvasFrameWidth = this.canvasFrameWidth * scale.width;
		double scaledCanvasFrameHeight = this.canvasFrameHeight * scale.height;

		if (this.hasTopAxis)
		{
			// The data span is stretched so the padding pixels fall outside the original values.
			// Span 0..100, scaled width 500 and padding 10 per side give 100*500/480 = 104.17 and
			// 10/500*104.17 = 2.08 per side, so -2.08..102.08. The paddings must sum to less than
			// the scaled width.
			double spanOverride = (this.maxTop - this.minTop) * scaledCanvasFrameWidth / (scaledCanvasFrameWidth - (leftOffset + rightOffset));
			double leftOverride = leftOffset / scaledCanvasFrameWidth * spanOverride;
			double rightOverride = rightOffset / scaledCanvasFrameWidth * spanOverride;
			this.minTop -= (float)leftOverride;
			this.maxTop += (float)rightOverride;
		}

		if (this.hasBottomAxis)
		{
			double spanOverride = (this.maxBottom - this.minBottom) * scaledCanvasFrameWidth / (scaledCanvasFrameWidth - (leftOffset + rightOffset));
			double leftOverride = leftOffset / scaledCanvasFrameWidth * spanOverride;
			double rightOverride = rightOffset / scaledCanvasFrameWidth * spanOverride;
			this.minBottom -= (float)leftOverride;
			this.maxBottom += (float)rightOverride;
		}

		if (this.hasLeftAxis)
		{
			// Bottom padding lowers the minimum and top padding raises the maximum.
			double spanOverride = (this.maxLeft - this.minLeft) * scaledCanvasFrameHeight / (scaledCanvasFrameHeight - (bottomOffset + topOffset));
			double leftOverride = bottomOffset / scaledCanvasFrameHeight * spanOverride;
			double rightOverride = topOffset / scaledCanvasFrameHeight * spanOverride;
			this.minLeft -= (float)leftOverride;
			this.maxLeft += (float)rightOverride;
		}

		if (this.hasRightAxis)
		{
			double spanOverride = (this.maxRight - this.minRight) * scaledCanvasFrameHeight / (scaledCanvasFrameHeight - (bottomOffset + topOffset));
			double leftOverride = bottomOffset / scaledCanvasFrameHeight * spanOverride;
			double rightOverride = topOffset / scaledCanvasFrameHeight * spanOverride;
			this.minRight -= (float)leftOverride;
			this.maxRight += (float)rightOverride;
		}

		// scale.y shifts the window down from the top and scale.height zooms: range 0..100 with
		// scale.y 0 and height 2 gives a visible 50..100.
		this.visibleLeftMax = this.minLeft + (this.maxLeft - this.minLeft) * (1.0f - this.scale.y);
		this.visibleLeftMin = this.visibleLeftMax - ((this.maxLeft - this.minLeft)) / this.scale.height;

		this.visibleRightMax = this.minRight + (this.maxRight - this.minRight) * (1.0f - this.scale.y);
		this.visibleRightMin = this.visibleRightMax - ((this.maxRight - this.minRight)) / this.scale.height;

		// scale.x shifts the window right from the start: range 0..100 with scale.x 0.25 and width
		// 2 gives a visible 25..75.
		this.visibleTopMin = this.minTop + (this.maxTop - this.minTop) * this.scale.x;
		this.visibleTopMax = this.visibleTopMin + (this.maxTop - this.minTop) / this.scale.width;

		this.visibleBottomMin = this.minBottom + (this.maxBottom - this.minBottom) * this.scale.x;
		this.visibleBottomMax = this.visibleBottomMin + (this.maxBottom - this.minBottom) / this.scale.width;

		// Step size is a nice number near the visible span divided by the allowed label count; the
		// left and bottom axes pass fraction digits and the stack flag, while the right and top
		// axes use the two-argument form.
		this.numericLeftAxisStepSize = (float)CPMathUtility.niceNumber(
			(this.visibleLeftMax - this.visibleLeftMin) / (double)this.numberOfMaxVerticalNumericLabels,
			false,
			this.primaryAxisValueFormatFractionDigits,
			this.actualStack100ModeEnabled);

		this.numericRightAxisStepSize = (float)CPMathUtility.niceNumber(
			(this.visibleRightMax - this.visibleRightMin) / (double)this.numberOfMaxVerticalNumericLabels,
			false);

		this.numericBottomAxisStepSize = (float)CPMathUtility.niceNumber(
			(this.visibleBottomMax - this.visibleBottomMin) / (double)this.numberOfMaxHorizontalNumericLabels,
			false,
			this.useSecondaryAxisValueFormat
				? this.secondaryAxisValueFormatFractionDigits
				: this.primaryAxisValueFormatFractionDigits,
			this.actualStack100ModeEnabled);

		this.numericTopAxisStepSize = (float)CPMathUtility.niceNumber(
			(this.visibleTopMax - this.visibleTopMin) / (double)this.numberOfMaxHorizontalNumericLabels,
			false);
	}

	@Override
	public void copyTo(SnapshotBase cloned) {
		// The base fields are copied first; the scatter fields are then set so the clone matches
		// this snapshot.
		super.copyTo(cloned);
		com.lorvotor.mobilechart.ScatterSeriesSnapshot ls = (com.lorvotor.mobilechart.ScatterSeriesSnapshot)cloned;
		ls.useRadiusScale = this.useRadiusScale;
		ls.minBubbleRadius = this.minBubbleRadius;
		ls.maxBubbleRadius = this.maxBubbleRadius;
		ls.minRadiusValue = this.minRadiusValue;
		ls.maxRadiusValue = this.maxRadiusValue;
	}

	@Override
	public void transition(SnapshotBase destination, double progress) {
		// Only the radius limits are interpolated, and the results are written into the
		// destination; its scaling flag and radius-value range keep their own values.
		super.transition(destination, progress);
		com.lorvotor.mobilechart.ScatterSeriesSnapshot ls = (com.lorvotor.mobilechart.ScatterSeriesSnapshot)destination;
		ls.minBubbleRadius = CPMathUtility.transitionNativeNumber(this.minBubbleRadius, ls.minBubbleRadius, progress);
		ls.maxBubbleRadius = CPMathUtility.transitionNativeNumber(this.maxBubbleRadius, ls.maxBubbleRadius, progress);
	}
}
