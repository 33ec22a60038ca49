/*
 * Draws the title of one Y axis, on the side given at construction, as rotated text centred in its
 * frame. The four frame methods pick the left or right title frame fields from the snapshot.
 * renderLayer then draws the title inside the frame it is handed. Every method casts the snapshot
 * to SeriesSnapshot, so it must be one.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

	public class YAxisTitleLayer extends CalculatedLayer 
	{
	
		/**
		 * Chooses which set of left or right snapshot fields every method reads.
		 */
		YAxisLocation _location;

		public YAxisTitleLayer(YAxisLocation location) 
		{
			_location = location;
		}

		@Override
		public float frameX(SnapshotBase snapshot) 
		{
			SeriesSnapshot s = (SeriesSnapshot)snapshot;

			return _location == YAxisLocation.LEFT ? s.yTitleLeftFrameX : s.yTitleRightFrameX;
		}

		@Override
		public float frameY(SnapshotBase snapshot) 
		{
			SeriesSnapshot s = (SeriesSnapshot)snapshot;

			return _location == YAxisLocation.LEFT ? s.yTitleLeftFrameY : s.yTitleRightFrameY;
		}

		@Override
		public float frameWidth(SnapshotBase snapshot) 
		{
			SeriesSnapshot s = (SeriesSnapshot)snapshot;

			return _location == YAxisLocation.LEFT ? s.yTitleLeftFrameWidth : s.yTitleRightFrameWidth;
		}

		@Override
		public float frameHeight(SnapshotBase snapshot) 
		{
			SeriesSnapshot s = (SeriesSnapshot)snapshot;

			return _location == YAxisLocation.LEFT ? s.yTitleLeftFrameHeight : s.yTitleRightFrameHeight;
		}

		@Override
		public void renderLayer(Canvas canvas, SnapshotBase snapshot, float frameX, float frameY, float frameWidth, float frameHeight) 
		{
			SeriesSnapshot s = (SeriesSnapshot)snapshot;

			// Nothing to draw when the axis on this side is missing or has no title
			if (
					(_location == YAxisLocation.LEFT && (!s.hasLeftAxis || s.yAxisLeftTitle == null || s.yAxisLeftTitle.length() == 0)) ||
					(_location == YAxisLocation.RIGHT && (!s.hasRightAxis || s.yAxisRightTitle == null || s.yAxisRightTitle.length() == 0))) {
				return;
			}

			TextInstructions instr = new TextInstructions();
			// Left and right titles are turned in opposite directions, 270 and 90 degrees.
			instr.degrees = _location == YAxisLocation.LEFT ? 270.0f : 90.0f;

			// The gap scales with screen density, so a density of 2.0 gives 10 pixels.
			float pad = 5.0f * NativeUtility.utility().getScreenDensity();

			// Moves x off the frame's centre by pad, to the left for LEFT and to the right for
			// RIGHT: with frameX 0, width 40 and pad 10, left gives 10 and right gives 30.
			instr.x = frameX + ((frameWidth / 2.0f) + (_location == YAxisLocation.LEFT ? -1 : 1) * pad);
			instr.y = frameY + (frameHeight / 2.0f);
			instr.alignment = TextVerticalAlignment.CENTER;
			instr.font = s.fontName;
			instr.fontSize = s.fontSize;
			instr.text = _location == YAxisLocation.LEFT ? s.yAxisLeftTitle : s.yAxisRightTitle;
			instr.textColor = s.fontColor;

			instr.draw(canvas);
		}

	}
