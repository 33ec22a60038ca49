/*
 * Path segment that holds the points of a poly-Bezier curve. It starts with an empty
 * PointCollection and always reports POLY_BEZIER as its type.
 */
package com.lorvotor.controls;

class PolyBezierSegment extends PathSegment
{
	public PolyBezierSegment()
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
		return PathSegmentType.POLY_BEZIER;
	}
}
