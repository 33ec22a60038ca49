/*
 * Path segment that holds the points of a polyline. It starts with an empty PointCollection and
 * always reports POLY_LINE as its type.
 */
package com.lorvotor.controls;

class PolyLineSegment extends PathSegment
{
	public PolyLineSegment()
	{
		this.setPoints(new PointCollection());
	}

	public PointCollection setPoints(PointCollection value)
	{
		return this._points = value;
	}

	private PointCollection _points;
	public PointCollection getPoints()
	{
		return this._points;
	}

	@Override
	public PathSegmentType getType()
	{
		return PathSegmentType.POLY_LINE;
	}
}
