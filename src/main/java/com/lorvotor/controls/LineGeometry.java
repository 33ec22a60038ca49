/*
 * Geometry for a straight segment between a start and an end point, which stay null until set.
 */
package com.lorvotor.controls;

class LineGeometry
	extends Geometry
{
	private Point _startPoint;

	public Point setStartPoint(Point value)
	{
		return this._startPoint = value;
	}

	public Point getStartPoint()
	{
		return this._startPoint;
	}

	private Point _endPoint;

	public Point setEndPoint(Point value)
	{
		return this._endPoint = value;
	}

	public Point getEndPoint()
	{
		return this._endPoint;
	}

	/**
	 * Fixed to LINE regardless of the points.
	 */
	public GeometryType getType()
	{
		return GeometryType.LINE;
	}
}
