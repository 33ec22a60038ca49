/*
 * Lays out a polar chart: it gathers radius and angle axis ranges from the series data, measures
 * axis label text, fits the chart circle, its angle labels and a free-standing radius axis into
 * the view, then rounds the axis ranges to step multiples and maps values to screen points. The
 * calculate overrides share state through public fields and need each other's results in order:
 * calculateStructInfo sets the ranges and itemCount, calculateFontInfo measures labels for those
 * ranges, calculateSizeInfo turns text sizes into radius and item angles, and finishCalculations
 * uses radius to size and round the axes. distanceFromCenter, getExtent and calculateXYPosition
 * convert values with those results for calculateCategoryBounds and the trendline methods, while
 * copyTo and transition copy or blend the fields between two snapshots by a completion fraction.
 */
package com.lorvotor.mobilechart;

import com.lorvotor.controls.CPMathUtility;
import com.lorvotor.controls.CPPoint;
import com.lorvotor.controls.CPSize;

public class PolarSeriesSnapshot extends SeriesSnapshotBase {	
	// methods
	public PolarSeriesSnapshot(boolean setDefaults) {
		super(setDefaults);
		
		// With setDefaults false every polar field keeps its Java default (0, false or null) until
		// something assigns it.
		if (setDefaults) {
			radiusFactor = 1f;
			innerExtent = .2f;
			useRadiusScale = false;
			
			maxBubbleRadius = Float.NaN;
			minBubbleRadius = Float.NaN;
			
			// NaN marks a user bound as unset; calculateStructInfo applies a user bound only when
			// it is not NaN.
			userRadiusAxisMax = Float.NaN;
			userRadiusAxisMin = Float.NaN;
			userAngleAxisMax = Float.NaN;
			userAngleAxisMin = Float.NaN;
			
			angleAxisIsLogarithmic = false;
			radiusAxisIsLogarithmic = false;
			
			angleAxisLogBase = 10;
			radiusAxisLogBase = 10;

			// The gap between the chart rim and the angle labels is 10 units scaled by the screen
			// density from the base class.
			labelExtent = 10 * density;
			
			// This is only the starting value; calculateSizeInfo sets it to true again and may
			// then hide the axis when it does not fit.
			resolvedFreeStandingRadiusAxisVisible = true;
			freeStandingRadiusAxisLocation = RadiusAxisLocation.TOP_RIGHT;
			freeStandingRadiusAxisOrientation = Orientation.VERTICAL;
		}
	}
	
	@Override public void copyTo(SnapshotBase snapshot) {	
		super.copyTo(snapshot);

		// The target must be a PolarSeriesSnapshot, otherwise this cast throws ClassCastException.
		PolarSeriesSnapshot nextSnapshot = (PolarSeriesSnapshot)snapshot;
		
		nextSnapshot.centerX = this.centerX;
		nextSnapshot.centerY = this.centerY;
		nextSnapshot.radius = this.radius;
		nextSnapshot.availableSize = this.availableSize;

		nextSnapshot.radiusFactor = this.radiusFactor;
		nextSnapshot.actualRadiusFactor = this.actualRadiusFactor;
		nextSnapshot.innerExtent = this.innerExtent;

		nextSnapshot.radiusAxisMin = this.radiusAxisMin;
		nextSnapshot.radiusAxisMax = this.radiusAxisMax;

		nextSnapshot.angleAxisMin = this.angleAxisMin;
		nextSnapshot.angleAxisMax = this.angleAxisMax;

		nextSnapshot.userRadiusAxisMin = this.userRadiusAxisMin;
		nextSnapshot.userRadiusAxisMax = this.userRadiusAxisMax;

		nextSnapshot.userAngleAxisMin = this.userAngleAxisMin;
		nextSnapshot.userAngleAxisMax = this.userAngleAxisMax;

		nextSnapshot.useRadiusScale = this.useRadiusScale;

		nextSnapshot.minBubbleRadius = this.minBubbleRadius;
		nextSnapshot.maxBubbleRadius = this.maxBubbleRadius;
		nextSnapshot.minMarkerRadiusValue = this.minMarkerRadiusValue;
		nextSnapshot.maxMarkerRadiusValue = this.maxMarkerRadiusValue;

		nextSnapshot.numberOfMaxRadiusAxisLabels = this.numberOfMaxRadiusAxisLabels;
		nextSnapshot.numberOfMaxAngleAxisLabels = this.numberOfMaxAngleAxisLabels;
		nextSnapshot.radiusAxisStepSize = this.radiusAxisStepSize;
		nextSnapshot.angleAxisStepSize = this.angleAxisStepSize;

		nextSnapshot.angleAxisIsLogarithmic = this.angleAxisIsLogarithmic;
		nextSnapshot.radiusAxisIsLogarithmic = this.radiusAxisIsLogarithmic;

		nextSnapshot.angleAxisLogBase = this.angleAxisLogBase;
		nextSnapshot.radiusAxisLogBase = this.radiusAxisLogBase;

		nextSnapshot.angleAxisLabelOrientation = this.angleAxisLabelOrientation;

		nextSnapshot.labelExtent = this.labelExtent;
		nextSnapshot.radiusAxisTextWidth = this.radiusAxisTextWidth;
		nextSnapshot.radiusAxisTextHeight = this.radiusAxisTextHeight;
		nextSnapshot.angleAxisTextWidth = this.angleAxisTextWidth;
		nextSnapshot.angleAxisTextHeight = this.angleAxisTextHeight;

		nextSnapshot.resolvedFreeStandingRadiusAxisVisible = this.resolvedFreeStandingRadiusAxisVisible;
		nextSnapshot.freeStandingRadiusAxisLocation = this.freeStandingRadiusAxisLocation;
		nextSnapshot.freeStandingRadiusAxisOrientation = this.freeStandingRadiusAxisOrientation;

		nextSnapshot.radiusAxisFrameX = this.radiusAxisFrameX;
		nextSnapshot.radiusAxisFrameY = this.radiusAxisFrameY;
		nextSnapshot.radiusAxisFrameWidth = this.radiusAxisFrameWidth;
		nextSnapshot.radiusAxisFrameHeight = this.radiusAxisFrameHeight;

	}
	
	/**
	 * Blends a chosen subset of numeric fields, writing into the new snapshot; fields not listed
	 * here, such as centerX and radius, keep the new snapshot's own values.
	 */
	@Override public void transition(SnapshotBase _newSnapshot, double percentComplete) {
		super.transition(_newSnapshot, percentComplete);
		
		PolarSeriesSnapshot nextSnapshot = (PolarSeriesSnapshot)_newSnapshot;
		
	    // Each target field is read as the end value and then overwritten with the blend, so the
	    // new snapshot must hold its end values when this runs.
	    nextSnapshot.radiusFactor = CPMathUtility.transitionNativeNumber(this.radiusFactor, nextSnapshot.radiusFactor, percentComplete);
	    nextSnapshot.innerExtent = CPMathUtility.transitionNativeNumber(this.innerExtent, nextSnapshot.innerExtent, percentComplete);
	    
	    nextSnapshot.radiusAxisMin = CPMathUtility.transitionNativeNumber(this.radiusAxisMin, nextSnapshot.radiusAxisMin, percentComplete);
		nextSnapshot.radiusAxisMax = CPMathUtility.transitionNativeNumber(this.radiusAxisMax, nextSnapshot.radiusAxisMax, percentComplete);

	    nextSnapshot.angleAxisMin = CPMathUtility.transitionNativeNumber(this.angleAxisMin, nextSnapshot.angleAxisMin, percentComplete);
	    nextSnapshot.angleAxisMax = CPMathUtility.transitionNativeNumber(this.angleAxisMax, nextSnapshot.angleAxisMax, percentComplete);
	    
	    nextSnapshot.userRadiusAxisMin = CPMathUtility.transitionNativeNumber(this.userRadiusAxisMin, nextSnapshot.userRadiusAxisMin, percentComplete);
	    nextSnapshot.userRadiusAxisMax = CPMathUtility.transitionNativeNumber(this.userRadiusAxisMax, nextSnapshot.userRadiusAxisMax, percentComplete);

	    nextSnapshot.userAngleAxisMin = CPMathUtility.transitionNativeNumber(this.userAngleAxisMin, nextSnapshot.userAngleAxisMin, percentComplete);
	    nextSnapshot.userAngleAxisMax = CPMathUtility.transitionNativeNumber(this.userAngleAxisMax, nextSnapshot.userAngleAxisMax, percentComplete);
	    
	    nextSnapshot.minBubbleRadius = CPMathUtility.transitionNativeNumber(this.minBubbleRadius, nextSnapshot.minBubbleRadius, percentComplete);
	    nextSnapshot.maxBubbleRadius = CPMathUtility.transitionNativeNumber(this.maxBubbleRadius, nextSnapshot.maxBubbleRadius, percentComplete);

	    nextSnapshot.labelExtent = CPMathUtility.transitionNativeNumber(this.labelExtent, nextSnapshot.labelExtent, percentComplete);
	}
	
	/**
	 * Each series feeds calculateAxisMinMax, which widens the running radius and angle ranges, and
	 * the shortest data array across all series and stack keys becomes itemCount.
	 */
	@Override protected void calculateStructInfo() {
		// struct info
		super.calculateStructInfo();

		if (seriesCount > 0) {
			// The bubble-size maximum starts at 0 rather than at -Float.MAX_VALUE, so it never
			// drops below 0.
			maxMarkerRadiusValue = 0;
			minMarkerRadiusValue = Float.MAX_VALUE;
			// These sentinels make the first Math.min or Math.max in calculateAxisMinMax take the
			// series value as it is.
			angleAxisMin = Float.MAX_VALUE;
			radiusAxisMin = Float.MAX_VALUE;
			angleAxisMax = -Float.MAX_VALUE;
			radiusAxisMax = -Float.MAX_VALUE;
			// Starting at Integer.MAX_VALUE lets Math.min pick the shortest array; a series list
			// with no stack keys leaves it at that value.
			itemCount = Integer.MAX_VALUE;

			sideBySideSeriesCount = 0;

			for (int i = 0; i < seriesCount; ++i) {
				SeriesObject series = seriesList.get(i);

				// When several series carry labels, the last one in the list wins.
				if (series.labels != null) {
					this.labels = series.labels;
					longestLabel = series.longestLabel;
				}

				for (int j = 0; j < series.stackKeys.size(); ++j) {
					double[] data = series.data.get(j);

					itemCount = Math.min(itemCount, data.length);
				}

				calculateAxisMinMax(series);
			}
		}

		// A flat range is widened by one on each side; e.g. all radius values 5 give 4..6, which
		// keeps the (calcMax - calcMin) divisor in distanceFromCenter from being zero.
		if (angleAxisMin == angleAxisMax) {
			angleAxisMin -= 1;
			angleAxisMax += 1;
		}

		if (radiusAxisMin == radiusAxisMax) {
			radiusAxisMin -= 1;
			radiusAxisMax += 1;
		}

		// User bounds are ignored in 100% stacked mode; the Fixed flags are only ever set to true
		// here, never cleared.
		if (!this.actualStack100ModeEnabled) {
			if (!Double.isNaN(userAngleAxisMin)) {
				angleAxisMinFixed = true;
				angleAxisMin = userAngleAxisMin;
			}

			if (!Double.isNaN(userAngleAxisMax)) {
				angleAxisMaxFixed = true;
				angleAxisMax = userAngleAxisMax;
			}

			if (!Double.isNaN(userRadiusAxisMin)) {
				radiusAxisMinFixed = true;
				radiusAxisMin = userRadiusAxisMin;
			}

			if (!Double.isNaN(userRadiusAxisMax)) {
				radiusAxisMaxFixed = true;
				radiusAxisMax = userRadiusAxisMax;
			}
		}
	}
	
	// font info
	@Override protected void calculateFontInfo() {
		// The six format settings below come from the secondary or the primary axis format as a
		// group, and they apply only to the angle axis labels.
		super.calculateFontInfo();

		boolean useMK;
		if (useSecondaryAxisValueFormat)
			useMK = secondaryAxisValueFormatUseMKFormatting;
		else
			useMK = primaryAxisValueFormatUseMKFormatting;

		FormatSettingsNegativeNumberMode negMode;
		if (useSecondaryAxisValueFormat)
			negMode = secondaryAxisValueFormatNegativeMode;
		else
			negMode = primaryAxisValueFormatNegativeMode;

		FormatSettingsNumberType numType;
		if (useSecondaryAxisValueFormat)
			numType = secondaryAxisValueFormatType;
		else
			numType = primaryAxisValueFormatType;

		int digits;
		if (useSecondaryAxisValueFormat)
			digits = secondaryAxisValueFormatFractionDigits;
		else
			digits = primaryAxisValueFormatFractionDigits;

		String currencySymbol;
		if (useSecondaryAxisValueFormat)
			currencySymbol = secondaryAxisValueFormatCurrencySymbol;
		else
			currencySymbol = primaryAxisValueFormatCurrencySymbol;

		boolean showGroupingSeparator;
		if (useSecondaryAxisValueFormat)
			showGroupingSeparator = secondaryAxisValueFormatShowGroupingSeparator;
		else
			showGroupingSeparator = primaryAxisValueFormatShowGroupingSeparator;

		// text heights
		String label;
		// With no category labels a placeholder word is measured so labelTextHeight still gets a
		// real font height.
		if (longestLabel == null)
			label = "temp";
		else
			label = longestLabel;

		CPSize maxSizeForFont = NativeUtility.utility().measureText(label, this.fontName, this.fontSize);

		this.labelTextHeight = maxSizeForFont.height;
		this.maxLabelWidth = maxSizeForFont.width;

		radiusAxisTextHeight = 0;
		radiusAxisTextWidth = 0;

		// Radius axis labels always use the primary axis format, whatever
		// useSecondaryAxisValueFormat says.
		String maxText = ChartsUtility.labelForValue(radiusAxisMax, primaryAxisValueFormatUseMKFormatting, primaryAxisValueFormatNegativeMode,
				primaryAxisValueFormatType, primaryAxisValueFormatFractionDigits, primaryAxisValueFormatShowGroupingSeparator, primaryAxisValueFormatCurrencySymbol);
		String minText = ChartsUtility.labelForValue(radiusAxisMin, primaryAxisValueFormatUseMKFormatting, primaryAxisValueFormatNegativeMode,
				primaryAxisValueFormatType, primaryAxisValueFormatFractionDigits, primaryAxisValueFormatShowGroupingSeparator, primaryAxisValueFormatCurrencySymbol);

		CPSize maxTextSizeBase = NativeUtility.utility().measureText(maxText, this.fontName, this.fontSize);
		CPSize minTextSizeBase = NativeUtility.utility().measureText(minText, this.fontName, this.fontSize);

		                    
		// Only the labels for the two range ends are measured; the wider of the two stands for the
		// width of every radius label.
		radiusAxisTextWidth = Math.max(maxTextSizeBase.width , minTextSizeBase.width);
		radiusAxisTextHeight = labelTextHeight;
		                
		angleAxisTextHeight = 0;
		angleAxisTextWidth = 0;
		                    
		maxText = ChartsUtility.labelForValue(angleAxisMax, useMK, negMode, numType, digits, showGroupingSeparator, currencySymbol);
		minText = ChartsUtility.labelForValue(angleAxisMin, useMK, negMode, numType, digits, showGroupingSeparator, currencySymbol);
		                    
		maxTextSizeBase = NativeUtility.utility().measureText(maxText, this.fontName, this.fontSize);
		minTextSizeBase = NativeUtility.utility().measureText(minText, this.fontName, this.fontSize);
		                    
		angleAxisTextWidth = Math.max(maxTextSizeBase.width , minTextSizeBase.width);
		
		angleAxisTextHeight = labelTextHeight;

		// In numeric-on-both-axes mode the widest angle end label replaces the category label as
		// the longest label, so calculateSizeInfo sizes the label ring from numeric angle labels.
		if (mode == ChartAxisMode.NUMERIC_RADIUS_NUMERIC_VALUE) {
			longestLabel = (maxTextSizeBase.width > minTextSizeBase.width) ? maxText : minText;
			maxLabelWidth = angleAxisTextWidth;
		}
	}
	
	// size info
	public static final int FreeStandingAxisPadding = 5;
	
	/**
	 * Centers the circle in the area right of and below the legend, reserves strips for the
	 * free-standing radius axis, picks how angle labels are placed, then derives radius, the
	 * canvas frame, the radius axis frame and the angular size of each item.
	 */
	@Override protected void calculateSizeInfo() {
		super.calculateSizeInfo();

		// E.g. width 400 and legendLeftOffset 100 give centerX = 100 + 300 / 2 = 250.
		centerX = legendLeftOffset + (size.width - legendLeftOffset) / 2;
		centerY = legendTopOffset + (size.height - legendTopOffset) / 2;

		float currentFrameX = legendLeftOffset, currentFrameY = legendTopOffset, currentFrameWidth = size.width - legendLeftOffset, currentFrameHeight = size.height - legendTopOffset;

		float spaceForChart, spaceForLabels, totalSpace;

		// A local count that may shrink when items are skipped, so itemCount itself is left
		// intact.
		int ic = itemCount;

		float itemSizeLimit = 0;
		float categoryAxisLength = 0;

		radiusAxisFrameX = 0;
		radiusAxisFrameY = 0;
		radiusAxisFrameWidth = 0;
		radiusAxisFrameHeight = 0;

		// Visibility is decided again on every layout pass, so an axis hidden at a small size can
		// come back at a larger one.
		resolvedFreeStandingRadiusAxisVisible = true;

		// adjust frame for radius axis
		if (currentFrameWidth > currentFrameHeight) {
			// A wider-than-tall frame gets a vertical radius axis beside the circle; otherwise the
			// axis lies horizontally above or below it.
			freeStandingRadiusAxisOrientation = Orientation.VERTICAL;

			// how much space we need for the vertical radius axis
			radiusAxisFrameWidth = radiusAxisTextWidth + FreeStandingAxisPadding;

			// hide the axis when it would take more than a quarter of the frame width
			if (radiusAxisFrameWidth > currentFrameWidth / 4) {
				resolvedFreeStandingRadiusAxisVisible = false;
				radiusAxisFrameWidth = 0;
			} else {
				// A strip is removed on both sides and X moves by one strip, keeping the frame
				// centered; e.g. width 400 and a 45-wide axis (not over 400 / 4 = 100) leave 310
				// wide starting 45 in.
				currentFrameWidth -= 2 * radiusAxisFrameWidth;
				currentFrameX += radiusAxisFrameWidth;
			}
		} else {
			freeStandingRadiusAxisOrientation = Orientation.HORIZONTAL;

			// how much space we need for the horizontal radius axis
			radiusAxisFrameHeight = radiusAxisTextWidth + FreeStandingAxisPadding;

			// hide the axis when it would take more than a quarter of the frame height
			if (radiusAxisFrameHeight > currentFrameHeight / 4) {
				resolvedFreeStandingRadiusAxisVisible = false;
				radiusAxisFrameHeight = 0;
			} else {
				currentFrameHeight -= 2 * radiusAxisFrameHeight;
				currentFrameY += radiusAxisFrameHeight;
			}
		}

		boolean vertical = (freeStandingRadiusAxisOrientation == Orientation.VERTICAL) ? true : false;

		// The circle's diameter is limited by the smaller side of the remaining frame.
		float currentAvailableSize = Math.min(currentFrameWidth, currentFrameHeight);

		// These defaults hold for any mode the switch below does not handle: half the size for the
		// chart and no label space.
		spaceForChart = currentAvailableSize / 2;
		totalSpace = spaceForLabels = 0;

		switch(mode) {
		case NUMERIC_RADIUS_CATEGORY_VALUE:
		{
			// In this mode items are spread over 360 degrees, so itemSize below comes out in
			// degrees per item.
			categoryAxisLength = 360;

			// arc size
			float categoryArcLength = (float)Math.PI * (radiusFactor * currentAvailableSize - 2 * labelTextHeight) / itemCount;
			// categoryArcLength above is the circumference for diameter radiusFactor * size less
			// two label heights, split among items; e.g. size 300, factor 1, label height 15 and
			// 10 items give π * 270 / 10 ≈ 84.8 pixels per item.
			float longestLabelArcWidth = maxLabelWidth;

			// spoke length
			double heightDif = currentAvailableSize / 2 * Math.sin(Math.PI / 2) - currentAvailableSize / 2
					* Math.sin(Math.PI / 2 - (360.0 / itemCount * Math.PI / 180));

			// heightDif above is r * (1 - cos θ) for one item's angle θ = 360 / itemCount degrees;
			// e.g. r 150 and 10 items give about 28.6. Labels are drawn only when some exist and
			// label width plus gap is at most 75% of the half size.
			if (labels != null && labels.size() != 0 && !((maxLabelWidth + labelExtent) / (currentAvailableSize / 2) > .75f)) {
				// long labels fit around
				if (categoryArcLength > longestLabelArcWidth) {

					// When each item's arc is longer than the widest label, labels follow the arc
					// and cost only one text height of depth.
					angleAxisLabelOrientation = AngleAxisLabelOrientation.ARC;

					spaceForChart = Math.min(currentFrameHeight / 2 - labelTextHeight, currentFrameWidth / 2 - labelTextHeight) - labelExtent;

					actualRadiusFactor = radiusFactor - (labelTextHeight + labelExtent) / (currentAvailableSize / 2);

					spaceForLabels = labelTextHeight + labelExtent;
					totalSpace = spaceForLabels;
				}
				// labels fit horizontally
				else if (heightDif > labelTextHeight) {
					// Neighbouring spoke ends that differ in height by more than a text height
					// leave room for level labels, which need full width sideways but only one
					// text height above and below.
					angleAxisLabelOrientation = AngleAxisLabelOrientation.HORIZONTAL;

					spaceForChart = Math.min(currentFrameHeight / 2 - labelTextHeight, currentFrameWidth / 2 - maxLabelWidth) - labelExtent;

					spaceForLabels = maxLabelWidth + labelExtent;
					totalSpace = labelTextHeight + labelExtent;

					// The factor drops by the share of the half size given up; e.g. half size 150
					// and spaceForChart 120 turn factor 1 into 0.8.
					actualRadiusFactor = radiusFactor - (1 - spaceForChart / (currentAvailableSize / 2));
				} else {
					// Otherwise labels run along the spokes and need the full label width in both
					// directions.
					angleAxisLabelOrientation = AngleAxisLabelOrientation.SPOKE;

					spaceForChart = Math.min(currentFrameHeight / 2 - maxLabelWidth, currentFrameWidth / 2 - maxLabelWidth) - labelExtent;

					spaceForLabels = maxLabelWidth + labelExtent;
					totalSpace = spaceForLabels;

					actualRadiusFactor = radiusFactor - (maxLabelWidth + labelExtent) / (currentAvailableSize / 2);
				}
			} else {
				angleAxisLabelOrientation = AngleAxisLabelOrientation.NO_LABELS;

				// an unset radius factor is reduced a little to leave room around the chart
				actualRadiusFactor = radiusFactor;

				// Exactly 1.0 counts as unset; it is cut to 0.90 when the radius axis is shown or
				// the view is not taller than wide.
				if (radiusFactor == 1.0f && (resolvedFreeStandingRadiusAxisVisible || size.height <= size.width))
					actualRadiusFactor = .90f;

				spaceForChart = currentAvailableSize / 2 * actualRadiusFactor;
			}

			// The skip limit is the text height converted to degrees of circumference; e.g. height
			// 15, size 300 and factor 0.9 give 15 / (π * 270) * 360 ≈ 6.37 degrees.
			itemSizeLimit = labelTextHeight / ((float) Math.PI * currentAvailableSize * actualRadiusFactor) * 360;
			radius = currentAvailableSize / 2 * actualRadiusFactor;
		}
		break;
		case CATEGORY_RADIUS_NUMERIC_VALUE:
		case NUMERIC_RADIUS_NUMERIC_VALUE:
		{

			// Angle labels are dropped when label width plus gap would take more than 75% of the
			// half size.
			if ((maxLabelWidth + labelExtent) / (currentAvailableSize / 2) > .75f) {
				angleAxisLabelOrientation = AngleAxisLabelOrientation.NO_LABELS;

				actualRadiusFactor = radiusFactor;
				if (radiusFactor == 1.0f && (resolvedFreeStandingRadiusAxisVisible || size.height <= size.width))
					actualRadiusFactor = .90f;

				spaceForChart = currentAvailableSize / 2 * actualRadiusFactor;
			} else {
				angleAxisLabelOrientation = AngleAxisLabelOrientation.HORIZONTAL;

				spaceForChart = Math.min(currentFrameHeight / 2 - labelTextHeight, currentFrameWidth / 2 - maxLabelWidth) - labelExtent;

				// Label space comes from the measured angle text width plus one and a half gaps.
				spaceForLabels = angleAxisTextWidth + labelExtent * 1.5f;

				// Chart plus labels is clamped to the half size so the labels stay inside the
				// frame.
				if (spaceForChart + spaceForLabels > (currentAvailableSize / 2))
					spaceForChart = (currentAvailableSize / 2) - spaceForLabels;

				totalSpace = labelTextHeight + labelExtent;

				actualRadiusFactor = radiusFactor - (1 - spaceForChart / (currentAvailableSize / 2));
			}

			radius = currentAvailableSize / 2 * actualRadiusFactor;

			// In these modes itemSize and its limit are in pixels along the radius, not in
			// degrees.
			itemSizeLimit = labelTextHeight;
			categoryAxisLength = radius;
		}	            
		break;
		// Any other mode leaves radius and actualRadiusFactor at their values from the previous
		// pass.
		default:
			break;
		}

		// The canvas box is sized with spaceForLabels sideways and totalSpace up and down, because
		// level labels need width at the sides but only text height at top and bottom.
		canvasFrameX = centerX - spaceForChart - spaceForLabels;
		canvasFrameY = centerY - spaceForChart - totalSpace;
		canvasFrameWidth = 2 * (spaceForChart + spaceForLabels);
		canvasFrameHeight = 2 * (spaceForChart + totalSpace);

		availableSize = Math.min(canvasFrameWidth, canvasFrameHeight);

		// The axis spans only the ring between the inner hole and the rim: radius * (1 -
		// innerExtent).
		if (resolvedFreeStandingRadiusAxisVisible) {       		
			if (vertical)
				radiusAxisFrameHeight = radius * (1 - innerExtent);
			else
				radiusAxisFrameWidth = radius * (1 - innerExtent);

			// A vertical axis sits just outside the canvas's left or right edge and starts at the
			// top of the chart or at the inner hole below the center; a horizontal axis sits above
			// or below the canvas.
			switch (freeStandingRadiusAxisLocation) {
			case TOP_RIGHT:
				radiusAxisFrameX = vertical ? (canvasFrameX + canvasFrameWidth) : (centerX + radius * innerExtent);
				radiusAxisFrameY = vertical ? (centerY - spaceForChart) : (canvasFrameY - radiusAxisFrameHeight);
				break;
			case BOTTOM_RIGHT:
				radiusAxisFrameX = vertical ? (canvasFrameX + canvasFrameWidth) : (centerX + radius * innerExtent);
				radiusAxisFrameY = vertical ? (centerY + radius * innerExtent) : (canvasFrameY + canvasFrameHeight);            			
				break;
			case TOP_LEFT:
				radiusAxisFrameX = vertical ? (canvasFrameX - radiusAxisFrameWidth) : (centerX - spaceForChart);
				radiusAxisFrameY = vertical ? (centerY - spaceForChart) : (canvasFrameY - radiusAxisFrameHeight);
				break;
			case BOTTOM_LEFT:
				radiusAxisFrameX = vertical ? (canvasFrameX - radiusAxisFrameWidth) : (centerX - spaceForChart);
				radiusAxisFrameY = vertical ? (centerY + radius * innerExtent) : (canvasFrameY + canvasFrameHeight);
				break;
			default:
				break;
			}
		}

		// E.g. 360 degrees over 10 items gives 36 degrees per item.
		itemSize = categoryAxisLength / ic;

		// need to skip items when we have too many data items.
		if (itemSize < itemSizeLimit) {
			// Every valueInterval-th item is kept; e.g. 720 items at 0.5 degrees with a 6.37 limit
			// give interval 13, ic = round(360 / 6.5) = 55 and itemSize ≈ 6.545. When items are
			// large enough, valueInterval keeps whatever value it already had.
			valueInterval = (int) Math.ceil(itemSizeLimit / itemSize);

			if (valueInterval < 0)
				valueInterval = 0;

			if (valueInterval > 1) {
				float newLimit = valueInterval * itemSize;

				ic = Math.round(categoryAxisLength / newLimit);
				itemSize = categoryAxisLength / ic;
			}
		}

		// Gaps are a percentage of the item size, and ic items need ic + 1 gaps.
		itemSpacing = itemSize * categorySpacingPercent;

		float availSizeForItemSpacing = categoryAxisLength - (itemSpacing) * (ic + 1);

		itemSizeWithSpacing = availSizeForItemSpacing / ic;

		// A single side-by-side series uses the full spaced item; more series split it with gaps
		// of 10% of the share; e.g. 30 with 3 series gives gap 1 and items (30 - 4) / 3 ≈ 8.67.
		if (sideBySideSeriesCount == 1) {
			itemSpacingSideBySide = 0;
			itemSizeSideBySide = itemSizeWithSpacing;
		} else {
			itemSpacingSideBySide = itemSizeWithSpacing / sideBySideSeriesCount * 0.1f;

			float sideBySideItemSize = itemSizeWithSpacing - itemSpacingSideBySide * (sideBySideSeriesCount + 1);
			itemSizeSideBySide = sideBySideItemSize / sideBySideSeriesCount;
		}
	}
	
	// position info
	@Override protected void calculatePositionInfo() {
		super.calculatePositionInfo();
	}
	
	// data info
	@Override protected void calculateDataInfo() {
		super.calculateDataInfo();

		// An interval of 0 marks an empty layout, so the range collapses and label skipping is
		// turned off.
		if (valueInterval == 0) {
			this.startIndex = 0;
			this.endIndex = 0;
			this.labelInterval = 0;
		} else {
			this.startIndex = 0;
			// Otherwise every item from the first to the last is in range.
			this.endIndex = this.itemCount - 1;
		}
	}
	
	@Override protected void calculateAxisMinMax(SeriesObject series) {
		// In 100% stacked mode only stack series contribute to the ranges; super must set
		// currentAxisMin and currentAxisMax before they are read below.
		if (!actualStack100ModeEnabled || series.isStackSeries()) {
			super.calculateAxisMinMax(series);

			radiusAxisMin = (float)Math.min(radiusAxisMin, currentAxisMin);
			radiusAxisMax = (float)Math.max(radiusAxisMax, currentAxisMax);

			if (mode == ChartAxisMode.NUMERIC_RADIUS_NUMERIC_VALUE) {
				// The angle axis takes its range from the second value column and bubble sizes
				// from the third.
				angleAxisMin = (float)Math.min(angleAxisMin, series.minValues[1]);
				angleAxisMax = (float)Math.max(angleAxisMax, series.maxValues[1]);

				// for sizing bubbles
				if (series.type == CombinedDataItemType.BUBBLE) {
					minMarkerRadiusValue = Math.min(minMarkerRadiusValue, (float)series.minValues[2]);
					maxMarkerRadiusValue = Math.max(maxMarkerRadiusValue, (float)series.maxValues[2]);
				}
			}

			if (mode == ChartAxisMode.NUMERIC_RADIUS_CATEGORY_VALUE) {
				// In category mode the angle range runs over item positions, from startIndex to
				// itemCount.
				angleAxisMin = startIndex;
				angleAxisMax = itemCount;
			}
		}
	}
	
	@Override protected void calculateSubsetData() {
		super.calculateSubsetData();
	}
	
	@Override protected void calculateSplineData() {
		super.calculateSplineData();
	}
	
	/**
	 * Fit trendlines sample about one point per pixel of circumference: increment = (endX -
	 * startX) / (π * radius), so the count reduces to ceil(π * radius / valueInterval); e.g.
	 * radius 100 and interval 1 give 315. Equal endX and startX give 0 / 0 = NaN, which casts to
	 * 0.
	 */
	@Override public int calculateNumberOfTrendlinePoints(int trendlineIndex) {
		super.calculateNumberOfTrendlinePoints(trendlineIndex);

		SeriesObject s = seriesList.get(trendlineIndex);
		
		int startX = startIndex, endX = endIndex, i;

		if(TrendCalculators.isFitTrendline(s.trendlineType)) {

			float increment = ((endX - startX) * 2) / (2 * (float)Math.PI * radius);

			i = (int)Math.ceil((float)(endX - startX) / (valueInterval * increment));
		}
		else {
			// Other trendlines get one point per kept item; e.g. items 0..9 with interval 3 give
			// 10 / 3 = 3. valueInterval must be nonzero, since integer division by zero throws.
			i = (endX - startX + 1) / valueInterval;
		}

		return i;
	}
	
	/**
	 * Fills the caller's arrays until they are full; a plain trendline stops early at a NaN value
	 * and leaves the remaining slots untouched.
	 */
	@Override public void calculateTrendlineData(int trendlineIndex, float[] trendPointsX, float[] trendPointsY) {
		super.calculateTrendlineData(trendlineIndex, trendPointsX, trendPointsY);

		double unscaledValue;
		CPPoint pt;
		
		int i;
		int startX, endX;
		
		float x;
		float counter;
		float increment;

		ItemLayoutInfo info = new ItemLayoutInfo();

		SeriesObject s = seriesList.get(trendlineIndex);

		// no trendline is drawn when the period is -1 or a fit has too few points
		if (s.trendlinePeriod == -1 || s.trendlineData == null)
			return;

		boolean isFit = TrendCalculators.isFitTrendline(s.trendlineType);

		startX = startIndex;
		endX = endIndex;
		// When the range does not start at the first item, drawing begins one item earlier.
		if (startX > 0)
			startX -= 1;
		if (!isFit) {
			counter = 0;

			// Indices step by valueInterval so the points line up with the items kept after
			// skipping.
			for (i = startX; counter < trendPointsX.length; i += valueInterval, counter++) {
				int index = adjustIndexForInterval(i);

				unscaledValue = trendValueForItem(i, trendlineIndex);

				if (Double.isNaN(unscaledValue))
					break;

				// The point is placed where calculateCategoryBounds puts the item's value, with -1
				// for a whole item rather than a side-by-side slot.
				calculateCategoryBounds(info, index, -1, unscaledValue, s);

				trendPointsX[(int)counter] = info.valueLocationX;
				trendPointsY[(int)counter] = info.valueLocationY;
			}
		}
		// fit trendlines are evaluated along the category axis and then placed on the polar layout
		else {
			// x is in kept-item units: the fit is evaluated at x * valueInterval in raw item terms
			// and drawn at x + 0.5, the center of the slot.
			x = startX;

			counter = 0;

			increment = ((((endX - startX) * 2) / (2 * (float)Math.PI * radius)));

			for (; (counter < trendPointsX.length); x += increment, counter++) {
				float unscaledValue2 = (float)trendlineEvaluate(s.trendlineType, s.trendlineData, x * (float)valueInterval);

				pt = calculateXYPosition(unscaledValue2, x + .5f);

				trendPointsX[(int)counter] = pt.x;
				trendPointsY[(int)counter] = pt.y;
			}                

		}
	}

	public int numberOfMaxRadiusAxisLabels;
	public int numberOfMaxAngleAxisLabels;

	/**
	 * Sizes the label counts, widens the radius range for bubble and marker overhang and spline
	 * tangents, rounds both ranges, picks step sizes and snaps the range ends to whole steps.
	 */
	@Override protected void finishCalculations() {
		super.finishCalculations();

		double minOffset = 0, maxOffset = 0;

		// One radius label per three text heights of axis length; e.g. radius 150, innerExtent 0.2
		// and height 15 give 120 / 15 / 3 = 2.
		numberOfMaxRadiusAxisLabels = (int)((radius * (1 - innerExtent) / labelTextHeight) / 3.0);
		// One angle label per three text heights of circumference; e.g. availableSize 300 gives
		// 942 / 15 / 3 ≈ 20, later capped at 10 outside category mode.
		numberOfMaxAngleAxisLabels = (int)((Math.PI * availableSize / labelTextHeight) / 3.0);

		// make sure we have at least one
		if (numberOfMaxRadiusAxisLabels == 0)
			numberOfMaxRadiusAxisLabels = 1;

		// Category mode allows one angle label per item, up to 360.
		if (mode == ChartAxisMode.NUMERIC_RADIUS_CATEGORY_VALUE)
			numberOfMaxAngleAxisLabels = Math.min(itemCount, 360);
		else
			numberOfMaxAngleAxisLabels = Math.min(numberOfMaxAngleAxisLabels, 10);

		int sc = seriesList.size();

		for (int i = 0; i < sc; i++) {
			SeriesObject series = seriesList.get(i);

			// this will compute the ACTUAL start and end of the radius axis
			double minXpx, maxXpx;
			// Pixel positions of the axis ends are recomputed for each series because the spline
			// step below can widen the range before later series are checked.
			minXpx = centerX + distanceFromCenter(radiusAxisMin);
			maxXpx = centerX + distanceFromCenter(radiusAxisMax);

			if (series.type == CombinedDataItemType.BUBBLE) {
				// Bubble series keep the radius-axis value in column 0 and the bubble size in
				// column 2.
				double[] xValues = series.data.get(0);
				double[] rValues = series.data.get(2);

				for (int j = 0; j < rValues.length; j++) {
					double x = centerX + distanceFromCenter((float)xValues[j]);
					double r = rValues[j];

					// With the radius scale on, raw sizes are mapped linearly from the data size
					// range onto the min..max bubble radius.
					if (useRadiusScale)
						r = ChartsUtility.getLinearSize(minMarkerRadiusValue, maxMarkerRadiusValue, minBubbleRadius, maxBubbleRadius, r);

					// Only the largest overhang past each end is kept, since one margin must cover
					// every bubble.
					if (x - r < minXpx)
						minOffset = Math.max(minOffset, r);

					if (x + r > maxXpx)
						maxOffset = Math.max(maxOffset, r);
				}
			}

			if (series.type == CombinedDataItemType.SPLINE || series.type == CombinedDataItemType.SPLINE_AREA) {
				radiusAxisMin = Math.min(radiusAxisMin, series.splineMinTangentValue);
				radiusAxisMax = Math.max(radiusAxisMax, series.splineMaxTangentValue);				
			}

			// Scatter markers get one marker radius of margin at both ends.
			if (series.type == CombinedDataItemType.SCATTER || series.type == CombinedDataItemType.SCATTER_LINE) {
				minOffset = Math.max(minOffset, markerRadius);
				maxOffset = Math.max(maxOffset, markerRadius);
			}

		}

		// this will convert our pixel offset to a value offset
		double range = (radiusAxisMax - radiusAxisMin) * radius / (radius - (minOffset + maxOffset));

		// E.g. min 0, max 100, radius 150 and offsets 10 and 10 give range = 100 * 150 / 130 ≈
		// 115.4, moving the ends to about -7.69 and 107.69.
		radiusAxisMin -= (float)(minOffset / radius * range);
		radiusAxisMax += (float)(maxOffset / radius * range);

		// convert it to a nice range
		double[] rangeRadius = CPMathUtility.calculateRoundRange(radiusAxisMin, radiusAxisMax, false, false);
		radiusAxisMin = (float)rangeRadius[0];
		radiusAxisMax = (float)rangeRadius[1];

		double[] rangeValue = CPMathUtility.calculateRoundRange(angleAxisMin, angleAxisMax, false, false);
		angleAxisMin = (float)rangeValue[0];
		angleAxisMax = (float)rangeValue[1];

		radiusAxisStepSize = (float)CPMathUtility.niceNumber((radiusAxisMax - radiusAxisMin) / numberOfMaxRadiusAxisLabels, false,primaryAxisValueFormatFractionDigits, this.actualStack100ModeEnabled);
		angleAxisStepSize = (float)CPMathUtility.niceNumber((angleAxisMax - angleAxisMin) / numberOfMaxAngleAxisLabels, false);

		// The int cast truncates toward zero, so the sign picks the direction that moves each end
		// outward; e.g. min -7.69 with step 20 becomes -20, max 107.69 becomes 120, giving 7
		// steps.
		if (radiusAxisStepSize > 0) {
			double numIntervals = radiusAxisMin / (radiusAxisStepSize);
			int numWholeIntervals = (int)numIntervals;

			if (numWholeIntervals != numIntervals)
				radiusAxisMin = (numWholeIntervals - (radiusAxisMin < 0 ? 1 : 0)) * radiusAxisStepSize;

			numIntervals = radiusAxisMax / (radiusAxisStepSize);
			numWholeIntervals = (int)numIntervals;

			if (numIntervals != numWholeIntervals)
				radiusAxisMax = (numWholeIntervals + (radiusAxisMax < 0 ? 0 : 1)) * radiusAxisStepSize;

			numberOfMaxRadiusAxisLabels = (int)((radiusAxisMax - radiusAxisMin) / radiusAxisStepSize);
		}

		// The angle axis is snapped the same way; the label count becomes the number of whole
		// steps.
		if (angleAxisStepSize > 0) {
			double numIntervals = angleAxisMin / (angleAxisStepSize);
			int numWholeIntervals = (int)numIntervals;

			if (numWholeIntervals != numIntervals) {
				numWholeIntervals -= (angleAxisMin < 0 ? 1 : 0);
				angleAxisMin = numWholeIntervals * angleAxisStepSize;
			}

			numIntervals = angleAxisMax / (angleAxisStepSize);
			numWholeIntervals = (int)numIntervals;

			if (numIntervals != numWholeIntervals) {
				numWholeIntervals += (angleAxisMax < 0 ? 0 : 1);
				angleAxisMax = numWholeIntervals * angleAxisStepSize;
			}

			numberOfMaxAngleAxisLabels = (int)((angleAxisMax - angleAxisMin) / angleAxisStepSize);
		}
	}
	
	@Override public void invalidate() {
		// A zero-width or zero-height view keeps the previous layout, since the size math divides
		// by half the available size.
		if (size.width == 0 || size.height == 0)
			return;
				
		super.invalidate();
	}
	
	@Override public boolean isPolar() {
		return true;
	}
	
	// members
	public float centerX;
	public float centerY;
	/**
	 * Pixel distance from centerX, centerY to the outer ring, set by calculateSizeInfo.
	 */
	public float radius;
	/**
	 * The smaller side of the canvas frame, used for angle label capacity and category bounds.
	 */
	public float availableSize;

	/**
	 * radiusFactor is the requested share of the half size; actualRadiusFactor is what remains
	 * after label space is taken.
	 */
	public float radiusFactor;
	public float actualRadiusFactor;
	/**
	 * The fraction of the radius left empty at the center; the lowest radius value maps to this
	 * fraction, the highest to the rim.
	 */
	public float innerExtent;

	public float radiusAxisMin;
	public float radiusAxisMax;
	public float angleAxisMin;
	public float angleAxisMax;

	/**
	 * NaN means no user bound, so the data range is used.
	 */
	public float userRadiusAxisMin;
	public float userRadiusAxisMax;
	public float userAngleAxisMin;
	public float userAngleAxisMax;

	public boolean useRadiusScale;

	public float minBubbleRadius;
	public float maxBubbleRadius;
	/**
	 * The data extremes of the bubble-size column, used to scale bubbles between minBubbleRadius
	 * and maxBubbleRadius.
	 */
	public float minMarkerRadiusValue;
	public float maxMarkerRadiusValue;

	public float radiusAxisStepSize;
	public float angleAxisStepSize;

	public boolean angleAxisIsLogarithmic;
	public boolean radiusAxisIsLogarithmic;

	/**
	 * A base counts only when the matching logarithmic flag is set and the base is greater than 1.
	 */
	public int angleAxisLogBase;
	public int radiusAxisLogBase;

	public AngleAxisLabelOrientation angleAxisLabelOrientation;

	/**
	 * The gap in pixels between the rim and the angle labels.
	 */
	public float labelExtent;
	public float radiusAxisTextWidth;
	public float radiusAxisTextHeight;
	public float angleAxisTextWidth;
	public float angleAxisTextHeight;

	public RadiusAxisLocation freeStandingRadiusAxisLocation;
	public Orientation freeStandingRadiusAxisOrientation;
	public boolean resolvedFreeStandingRadiusAxisVisible;

	/**
	 * Pixel frame of the free-standing radius axis; width or height stays 0 when the axis is
	 * hidden.
	 */
	public float radiusAxisFrameX;
	public float radiusAxisFrameY;
	public float radiusAxisFrameWidth;
	public float radiusAxisFrameHeight;
	
	/**
	 * Set to true when a user bound replaced the data bound in calculateStructInfo.
	 */
	public boolean angleAxisMinFixed;
	public boolean angleAxisMaxFixed;
	
	public boolean radiusAxisMinFixed;
	public boolean radiusAxisMaxFixed;
	
	/**
	 * Values map linearly onto the ring and are not clamped; e.g. range 0..100, radius 150 and
	 * innerExtent 0.2 put 50 at 30 + 120 * 0.5 = 90 pixels.
	 */
	public float distanceFromCenter(float value) {
	    double calcMin, calcMax, calcVal;
	    
	    calcMin = radiusAxisMin;
	    calcMax = radiusAxisMax;
	    calcVal = value;
	    
	    if (radiusAxisIsLogarithmic && radiusAxisLogBase > 1) {
	        calcMin = CPMathUtility.convertToLogarithmic(radiusAxisMin, radiusAxisLogBase);
	        calcMax = CPMathUtility.convertToLogarithmic(radiusAxisMax, radiusAxisLogBase);
	        calcVal = CPMathUtility.convertToLogarithmic(value, radiusAxisLogBase);
	    }
	    
	    float percent = (float)((calcVal - calcMin) / (calcMax - calcMin));

	    return radius * innerExtent + radius * (1f - innerExtent) * percent;
	}
	
	/**
	 * The same mapping as a fraction of the radius, so distanceFromCenter(v) equals radius *
	 * getExtent(v); e.g. 50 on 0..100 with innerExtent 0.2 gives 0.6.
	 */
	public float getExtent(float value) {
	    double calcMin, calcMax, calcVal;
	    
	    calcMin = radiusAxisMin;
	    calcMax = radiusAxisMax;
	    calcVal = value;
	    
	    if (radiusAxisIsLogarithmic && radiusAxisLogBase > 1) {
	        calcMin = CPMathUtility.convertToLogarithmic(radiusAxisMin, radiusAxisLogBase);
	        calcMax = CPMathUtility.convertToLogarithmic(radiusAxisMax, radiusAxisLogBase);
	        calcVal = CPMathUtility.convertToLogarithmic(value, radiusAxisLogBase);
	    }
	    
	    float percent = (float)((calcVal - calcMin) / (calcMax - calcMin));

	    return innerExtent + (1f - innerExtent) * percent;
	}
	
	public CPPoint calculateXYPosition(float radiusAxisValue, float angleAxisValue) {
	    float r = distanceFromCenter(radiusAxisValue);
	    
	    double calcMin = 0, calcMax = 0, calcVal = angleAxisValue;
	    
	    // In category mode the full turn covers the kept items; e.g. 720 items with interval 13
	    // make 55.38 slots.
	    if (mode == ChartAxisMode.NUMERIC_RADIUS_CATEGORY_VALUE) {
	        calcMin = startIndex;
	        calcMax = (double)itemCount / valueInterval;
	    }
	    
	    if (mode == ChartAxisMode.NUMERIC_RADIUS_NUMERIC_VALUE) {
	        calcMin = angleAxisMin;
	        calcMax = angleAxisMax;
	            
	        if (angleAxisIsLogarithmic && angleAxisLogBase > 1) {
	            calcMin = CPMathUtility.convertToLogarithmic(angleAxisMin, angleAxisLogBase);
	            calcMax = CPMathUtility.convertToLogarithmic(angleAxisMax, angleAxisLogBase);
	            calcVal = CPMathUtility.convertToLogarithmic(angleAxisValue, angleAxisLogBase);
	        }
	    }

	    double percent = (calcVal - calcMin) / (calcMax - calcMin);

	    // The angle fraction becomes a full turn in radians starting along the positive x
	    // direction.
	    float angleRadians = (float)(2 * Math.PI * percent);

	    float x = centerX + (float)Math.cos(angleRadians) * r;
	    float y = centerY + (float)Math.sin(angleRadians) * r;

	    return new CPPoint(x, y);
	}
	
	/**
	 * Angles here are in degrees because itemSize was derived from 360; only category mode fills
	 * the geometry, other modes set just the value and its sign.
	 */
	@Override public void calculateCategoryBounds(ItemLayoutInfo info, int index, int sideBySideIndex, double val, SeriesObject series, double zero) {
		info.value = val;		
		info.valueIsNegative = (val < zero);
        
	    if (mode == ChartAxisMode.NUMERIC_RADIUS_CATEGORY_VALUE) {
	        float angleSweep;
	        
	        if (sideBySideIndex < 0) {
	            // A whole item sweeps its slot minus the spacing; a side-by-side item sweeps only
	            // its share.
	            angleSweep = itemSize - itemSpacing;
	        }
	        else {
	            angleSweep = itemSizeSideBySide;
	        }
	        
	        if (sideBySideIndex < 0){
	            info.startAngle = itemSize * index + itemSpacing / 2;
	            info.endAngle = Math.min(360, (info.startAngle + angleSweep));
	        }
	        else {
	            info.startAngle = itemSize * index + itemSpacing / 2;
	            // E.g. itemSize 36, itemSpacing 3.6, side gap 1, side size 9, index 2 and side
	            // slot 1 give 72 + 1.8 + 2 + 9 = 84.8, ending at 93.8.
	            info.startAngle += itemSpacingSideBySide * (sideBySideIndex + 1) + itemSizeSideBySide * sideBySideIndex;

	            info.endAngle = Math.min(360, (info.startAngle + angleSweep));
	        }
	        
	        // The extents are ordered so the start lies nearer the axis minimum whether the value
	        // is below or above zero.
	        if (val < zero) {
	            info.startExtent = getExtent((float)val);
	            info.endExtent = getExtent((float)zero);
	        }
	        else {
	            info.startExtent = getExtent((float)zero);
	            info.endExtent = getExtent((float)val);
	        }
	        
	        // The value point sits at the middle of the item's slot.
	        CPPoint pt = calculateXYPosition((float)val, index + .5f);

	        info.valueLocationX = pt.x;
	        info.valueLocationY = pt.y;
	        // The bounds are a square whose side is the circumference split among the items.
	        info.boundsWidth = (float)Math.PI * (availableSize) / itemCount;
	        info.boundsHeight = info.boundsWidth;
	        info.boundsX = pt.x;
	        info.boundsY = pt.y;
	    }
	    else if (mode == ChartAxisMode.CATEGORY_RADIUS_NUMERIC_VALUE) {
	        
	    }        
		
	}
}
