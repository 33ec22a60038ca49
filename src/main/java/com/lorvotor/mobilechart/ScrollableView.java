/*
 * An abstract view that adds a SnapshotViewEventListener as a child, sizes it to the full measured
 * area, and turns its viewport changes into canvas scale calls limited by the current zoom type,
 * then requests an update. Taps and long presses are wrapped as CPPoint and passed to this view's
 * own onTap and onLongPress. setup must run before setScrollViewMaximum, because setup creates
 * _eventListener.
 */
package com.lorvotor.mobilechart;

import com.lorvotor.controls.CPPoint;
import com.lorvotor.controls.GestureState;

public abstract class ScrollableView extends AnimatedSnapshotView
{
	SnapshotViewEventListener _eventListener;
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		
		int width = MeasureSpec.getSize(widthSpec);
		int height = MeasureSpec.getSize(heightSpec);		
		// The child listener is laid out at the origin with the full size from the measure specs,
		// so it covers the whole view.
		this.measureView(_eventListener, 0, 0, width, height);
		
		
	}
	
	ZoomType _zoomType;
	
	@Override
	protected void setup() {
		super.setup();
		
		// Both axes zoom until setZoomType changes it.
		_zoomType = ZoomType.BOTH;
		
		_eventListener = new SnapshotViewEventListener(this.getContext());
		_eventListener.setViewportChangedCallBack(new SnapshotViewEventListener.ChartViewEventListenerDelegate()
		{
			@Override
			public void onViewportChanged(SnapshotViewEventListener view, float scrollPositionX,
					float scrollPositionY, float totalExtentX, float totalExtentY,
					float zoomFactor) 
			{
				// The offset is the scroll position as a fraction of the total extent, for example
				// 250 of 1000 gives 0.25. A locked axis gets offset 0 and scale 1. Any other zoom
				// type sets no scale but still triggers the update.
				if (_zoomType == ZoomType.HORIZONTAL_ONLY)
				{
					canvas.setScale(scrollPositionX / totalExtentX, 0, zoomFactor, 1);					
				}
				else
				if (_zoomType == ZoomType.VERTICAL_ONLY)
				{
					canvas.setScale(0, scrollPositionY / totalExtentY, 1, zoomFactor);					
				}
				else
				if (_zoomType == ZoomType.BOTH)
				{
					canvas.setScale(scrollPositionX / totalExtentX, scrollPositionY / totalExtentY, zoomFactor, zoomFactor);				
				}
				
				update(true);
				
			}

			@Override
			public void onLongPress(float x,
					float y, GestureState state) 
			{
				CPPoint location = new CPPoint(x, y);
				ScrollableView.this.onLongPress(location, state);
				
			}

			@Override
			public void onTap(float x, float y) 
			{
				CPPoint location = new CPPoint(x, y);
				ScrollableView.this.onTap(location);				
			}  
		});
		
		addView(_eventListener);
	}

	public void setScrollViewMaximum(float maximum)
	{
		_eventListener.setMaxZoomScale(maximum);
	}
	
	@Override
	public void setZoomType(ZoomType zoomType) 
	{
		_zoomType = zoomType;
	}
}
