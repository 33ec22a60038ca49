/*
 * Draws the x-axis title above or below the plot, depending on the location fixed at construction.
 * That location selects between the snapshot's top and bottom frame values and title strings. The
 * four frame methods report this layer's rectangle. renderLayer centres the chosen title
 * horizontally in the box it is given.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

public class XAxisTitleLayer extends CalculatedLayer {

	XAxisLocation _location;
	public XAxisTitleLayer(XAxisLocation location) {
		_location = location;
	}

	/**
	 * Each method casts the snapshot to SeriesSnapshot, so any other snapshot type throws
	 * ClassCastException.
	 */
	@Override
	public float frameX(SnapshotBase snapshot) {
		SeriesSnapshot s = (SeriesSnapshot)snapshot;
		return _location == XAxisLocation.BOTTOM ? s.xTitleBottomFrameX : s.xTitleTopFrameX;
	}

	@Override
	public float frameY(SnapshotBase snapshot) {
		SeriesSnapshot s = (SeriesSnapshot)snapshot;
		return _location == XAxisLocation.BOTTOM ? s.xTitleBottomFrameY : s.xTitleTopFrameY;
	}

	@Override
	public float frameWidth(SnapshotBase snapshot) {
		SeriesSnapshot s = (SeriesSnapshot)snapshot;
		return _location == XAxisLocation.BOTTOM ? s.xTitleBottomFrameWidth : s.xTitleTopFrameWidth;
	}

	@Override
	public float frameHeight(SnapshotBase snapshot) {
		SeriesSnapshot s = (SeriesSnapshot)snapshot;
		return _location == XAxisLocation.BOTTOM ? s.xTitleBottomFrameHeight : s.xTitleTopFrameHeight;
	}

	@Override
	public void renderLayer(Canvas canvas, SnapshotBase snapshot, float x,
			float y, float w, float h) {
		
		SeriesSnapshot s = (SeriesSnapshot)snapshot;
		
		// Skips drawing when the title for this layer's location is null. A title at the other
		// location does not matter.
		if ((s.xAxisTopTitle != null || _location != XAxisLocation.TOP) &&
				(s.xAxisBottomTitle != null || _location != XAxisLocation.BOTTOM)) {
			TextInstructions ti = new TextInstructions();
			
			
			ti.degrees = 0;
			ti.x = x + w / 2;
			// Shifts the text up by 5 density-scaled pixels; for example, −10 at density 2.
			float labelPadding = (-5 * NativeUtility.utility().getScreenDensity());
			ti.y = y + labelPadding + h / 2;
			ti.alignment = TextVerticalAlignment.TOP;
			ti.font = s.fontName;
			ti.fontSize = s.fontSize;
			ti.text = _location == XAxisLocation.TOP ? s.xAxisTopTitle : 
				s.xAxisBottomTitle;
			ti.textColor = s.fontColor;
			ti.draw(canvas);			
		}
	}

}
