/*
 * Draws one legend entry per visible slice, Others included, as a filled circle marker followed by
 * its label. Both are placed from legendPositions, which must hold four floats per entry. Marker
 * colors are the slice fill color, lightened more for later entries.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

import com.lorvotor.controls.ColorUtility;

/**
 * Renders the legend entries of a slice-based chart.
 */
public class SliceLegendLayer extends LegendLayer
{
	// region Fields
	public SliceBase _slice;
	// endregion

	// region Methods and member functions

	@Override
	public void renderLayer(Canvas c, SnapshotBase snapshotRender, float x, float y, float w, float h)
	{
		SliceChartSnapshot sliceSnapshotToUse = (SliceChartSnapshot) snapshotRender;

		// Height of a sample glyph, used to center the label text on the marker.
		float underTextHeight = NativeUtility.utility()
				.measureText("a", sliceSnapshotToUse.legendFontName, sliceSnapshotToUse.legendFontSize).height;

		// only draw if the location is not set to none
		if (sliceSnapshotToUse.legendLocation != LegendLocation.NONE && w > 0.0f && h > 0.0f)
		{
			float markerRadius = sliceSnapshotToUse.legendMarkerSize / 2;

			for (int j = 0; j < sliceSnapshotToUse.visibleSliceCount; j++)
			{
				int i = 0;
				if (sliceSnapshotToUse.flipIndexOrder)
				{
					// Flipping changes which slice and label are drawn, but the position slot k
					// still follows j, so the slots are filled in the same order.
					i = sliceSnapshotToUse.visibleSliceCount - (j + 1);
				}
				else
				{
					i = j;
				}

				this._slice = sliceSnapshotToUse.resolveVisibleSliceAtIndex(i);

				// Offsets k, k+1 and k+3 are read as x, y and height.
				int k = j * 4;

				float pointX = x + sliceSnapshotToUse.legendPositions[k], pointY = y + sliceSnapshotToUse.legendPositions[k + 1],
						pointH = sliceSnapshotToUse.legendPositions[k + 3];

				int fillColor = this._slice.fillColor;
				int colorFilIndex;

				// Correcting length calculation when using only one color
				if (sliceSnapshotToUse.fillColors.length == 1)
				{
					// With one color, entry j is lightened j+1 times.
					colorFilIndex = j + 1;
				}
				else
				{
					// With 5 colors this is j/4: entries 0–3 are not lightened, 4–7 are lightened
					// once.
					colorFilIndex = j / (sliceSnapshotToUse.fillColors.length - 1);
				}

				for (int l = 0; l < colorFilIndex; l++)
				{
					if (colorFilIndex == 0)
					{
						break;
					}

					fillColor = ColorUtility.lightenColor(fillColor, .1);
				}

				float colCenterX = pointX + markerRadius;
				float colCenterY = pointY + (pointH / 2);

				NativeUtility.utility().drawCircle(c, colCenterX, colCenterY, markerRadius, fillColor, 0, 0.0f);

				String legendLabel = sliceSnapshotToUse.getLabelForLegend(0, i);

				// The label starts legendItemSpacing past the marker center, not past its edge.
				float legendLabelLeft = colCenterX + sliceSnapshotToUse.legendItemSpacing;
				float legendLabelTop = colCenterY - (underTextHeight / 2);

				NativeUtility.utility().drawText(c, legendLabelLeft, legendLabelTop, 0.0f, legendLabel,
						sliceSnapshotToUse.legendLabelColor, sliceSnapshotToUse.legendFontSize,
						sliceSnapshotToUse.legendFontName, underTextHeight);
			}
		}
	}
	// endregion
}
