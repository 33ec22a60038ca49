/*
 * Holds one figure of a path: its start point, its segment collection and whether it is closed and
 * filled.
 */
package com.lorvotor.controls;

class PathFigure
{
	// :constructors
	public PathFigure()
	{
		// A new figure is open and filled, has a fresh segment collection and leaves the start
		// point null until it is set.
		this.setSegments(new PathSegmentCollection());
		this.setIsClosed(false);
		this.setIsFilled(true);
	}
	
	// :properties
	private PathSegmentCollection _segments;
	public PathSegmentCollection setSegments(PathSegmentCollection value)
	{
		_segments = value;
		return value;
	}
	public PathSegmentCollection getSegments()
	{
		return _segments;
	}
	
	private Point _startPoint;
	public Point setStartPoint(Point value)
	{
		_startPoint = value;
		return value;
	}
	public Point getStartPoint()
	{
		return _startPoint;
	}
	
	private boolean _isFilled;
	public boolean setIsFilled(boolean value)
	{
		_isFilled = value;
		return value;
	}
	
	public boolean getIsFilled()
	{
		return _isFilled;
	}
	
	private boolean _isClosed;
	public boolean setIsClosed(boolean value)
	{
		_isClosed = value;
		return value;
	}
	
	public boolean getIsClosed()
	{
		return _isClosed;
	}
}
