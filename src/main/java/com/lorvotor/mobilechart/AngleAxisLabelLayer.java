/*
 * Draws the labels around the angle axis of a polar chart. renderLayer reads fonts, axis ranges
 * and value formats from a PolarSeriesSnapshot and works out how many labels to draw and the angle
 * value of each. calculateXYPosition turns that value and a radial offset just beyond the outer
 * ring into a point. The text is then drawn horizontally, rotated along a spoke, or bent along an
 * arc. One TextInstructions object is reused for every label.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

import com.lorvotor.controls.CPMathUtility;
import com.lorvotor.controls.CPPoint;
import com.lorvotor.controls.CPSize;

public class AngleAxisLabelLayer extends CalculatedLayer {
	TextInstructions _textInstructions;

	public AngleAxisLabelLayer() {
		_textInstructions = new TextInstructions();
		_textInstructions.alignment = TextVerticalAlignment.CENTER;
	}

	@Override
	public void renderLayer(Canvas canvas, SnapshotBase snapshot, float x,
			float y, float w, float h) {
		PolarSeriesSnapshot pSnapshot = (PolarSeriesSnapshot) snapshot;

		// do not render if missing data
		if (pSnapshot.angleAxisLabelOrientation == AngleAxisLabelOrientation.NO_LABELS)
			return;

		if (pSnapshot.mode == ChartAxisMode.NUMERIC_RADIUS_CATEGORY_VALUE) {
			if (pSnapshot.labels == null || pSnapshot.labels.size() == 0)
				return;
		}

		_textInstructions.textColor = pSnapshot.fontColor;
		_textInstructions.font = pSnapshot.fontName;
		_textInstructions.fontSize = pSnapshot.fontSize;
		_textInstructions.degrees = 0;

		int numberOfVisibleLabels;
		float stepSize = 1;
		float logBase = -1;
		float labelOffset, categoryOffset;

		// Converts the pixel gap beyond the radius into radius-axis units by scaling by range over
		// radius. With max 100, min 0, extent 10, text height 20 and radius 200, the offset is 100
		// + 100*20/200 = 110.
		labelOffset = pSnapshot.radiusAxisMax
				+ (pSnapshot.radiusAxisMax - pSnapshot.radiusAxisMin)
				* (pSnapshot.labelExtent + pSnapshot.labelTextHeight / 2)
				/ pSnapshot.radius;
		categoryOffset = 0.5f;

		int numberOfLabels;
		double min = 0;

		// Each format setting comes from the secondary axis format when
		// useSecondaryAxisValueFormat is set, and from the primary format otherwise.
		boolean useMKFormatting = pSnapshot.useSecondaryAxisValueFormat ? pSnapshot.secondaryAxisValueFormatUseMKFormatting : pSnapshot.primaryAxisValueFormatUseMKFormatting;
		FormatSettingsNegativeNumberMode negativeMode = pSnapshot.useSecondaryAxisValueFormat ? pSnapshot.secondaryAxisValueFormatNegativeMode : pSnapshot.primaryAxisValueFormatNegativeMode;
		FormatSettingsNumberType valueType = pSnapshot.useSecondaryAxisValueFormat ? pSnapshot.secondaryAxisValueFormatType : pSnapshot.primaryAxisValueFormatType;
		int fractionDigits = pSnapshot.useSecondaryAxisValueFormat ? pSnapshot.secondaryAxisValueFormatFractionDigits : pSnapshot.primaryAxisValueFormatFractionDigits;
		String currencySymbol = pSnapshot.useSecondaryAxisValueFormat ? pSnapshot.secondaryAxisValueFormatCurrencySymbol : pSnapshot.primaryAxisValueFormatCurrencySymbol;
		boolean showGroupingSeparator = pSnapshot.useSecondaryAxisValueFormat ? pSnapshot.secondaryAxisValueFormatShowGroupingSeparator : pSnapshot.primaryAxisValueFormatShowGroupingSeparator;

		if (pSnapshot.mode == ChartAxisMode.NUMERIC_RADIUS_CATEGORY_VALUE) {
			int totalItems = pSnapshot.endIndex - pSnapshot.startIndex + 1;
			// Integer division drops leftover items and throws if valueInterval is zero. For
			// example, 12 items with interval 3 give 4 labels, for items 0, 3, 6 and 9.
			numberOfLabels = totalItems / pSnapshot.valueInterval;
			numberOfVisibleLabels = numberOfLabels;

		} else {
			stepSize = pSnapshot.angleAxisStepSize;
			// Truncates to whole steps, so a range of 0 to 360 with step 45 gives 8 labels;
			// category centering is also switched off.
			numberOfLabels = (int) ((pSnapshot.angleAxisMax - pSnapshot.angleAxisMin) / stepSize);
			numberOfVisibleLabels = numberOfLabels;
			categoryOffset = 0;

			min = pSnapshot.angleAxisMin;
			if (pSnapshot.angleAxisIsLogarithmic)
				logBase = pSnapshot.angleAxisLogBase;
		}

		// calculate the min paying attention to the step size and make sure
		// that the calculated min is not outside the bounds

		// when the min is negative, then casting the min to an int truncates
		// the first value.
		double actualMin = ((int) (min / stepSize) * stepSize);

		// For log axis case, we could end up here if the label range
		// is out of bounds.
		if (actualMin < 0 && logBase != -1)
			actualMin = 0;

		for (int i = 0; i < numberOfVisibleLabels; i++) {
			// Numeric labels step up from actualMin. The log case replaces this with logBase
			// raised to i, plus actualMin, so base 10 places labels at 1, 10 and 100 above the
			// minimum.
			float value = (float) (i * stepSize + actualMin);

			if (logBase != -1) {
				value = (float) (Math.pow(logBase, i) + actualMin);
			}

			String label;

			if (pSnapshot.mode != ChartAxisMode.NUMERIC_RADIUS_CATEGORY_VALUE) {
				label = ChartsUtility.labelForValue(value, useMKFormatting, negativeMode, valueType, fractionDigits, showGroupingSeparator, currencySymbol);
			} else {
				// Adding 0.5 places each category label in the middle of its slot rather than on
				// its boundary.
				value += categoryOffset;
				label = pSnapshot
						.labelForItem(i
								* pSnapshot.valueInterval);
			}

			CPSize stringSize = NativeUtility.utility().measureText(label,
					_textInstructions.font, _textInstructions.fontSize);

			// re-calc label offset
			if (pSnapshot.angleAxisLabelOrientation == AngleAxisLabelOrientation.SPOKE)
				labelOffset = pSnapshot.radiusAxisMax
						+ (pSnapshot.radiusAxisMax - pSnapshot.radiusAxisMin)
						* (pSnapshot.labelExtent + pSnapshot.labelTextHeight
								/ 2 + stringSize.width / 2) / pSnapshot.radius;

			CPPoint labelAnchor = pSnapshot.calculateXYPosition(labelOffset,
					value);

			// draw the label

			_textInstructions.text = label;

			float degrees;
			switch (pSnapshot.angleAxisLabelOrientation) {
			case HORIZONTAL:
				// Moves the text outward by half its width so that it clears the ring: to the
				// right when the anchor is right of center, to the left otherwise.
				_textInstructions.x = labelAnchor.x > pSnapshot.centerX ? labelAnchor.x
						+ stringSize.width / 2
						: labelAnchor.x - stringSize.width / 2;
				_textInstructions.y = labelAnchor.y;
				_textInstructions.draw(canvas);
				break;
			case SPOKE:
				_textInstructions.x = labelAnchor.x;
				_textInstructions.y = labelAnchor.y;

				// Spaces labels evenly around 360 degrees. With 8 labels, i = 3 gives 135, which
				// lies between 90 and 270, so the text is drawn at 315 to keep it from appearing
				// upside down.
				degrees = (i + categoryOffset) * 360
						/ numberOfVisibleLabels;

				// flip label if the label drawn on the left side of the chart
				_textInstructions.degrees = (degrees > 90
						&& degrees < 270 ? degrees + 180 : degrees);
				_textInstructions.draw(canvas);
				break;
			case ARC:
				// Arc angles run the other way, counting down from 360. The last argument tells
				// drawCenteredArcText whether the anchor lies above the center.
				degrees = 360 - (i + categoryOffset) * 360
						/ numberOfVisibleLabels;

				NativeUtility.utility().drawCenteredArcText(canvas,
						pSnapshot.centerX, pSnapshot.centerY, label,
						pSnapshot.distanceFromCenter(labelOffset),
						CPMathUtility.convertDegreesToRadians(degrees),
						_textInstructions.textColor, _textInstructions.font,
						_textInstructions.fontSize,
						labelAnchor.y < pSnapshot.centerY);
				break;
			}
		}
	}
}
