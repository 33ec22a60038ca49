package com.lorvotor.controls;

// ** Class
// ** Name : ArcSegment
// ** Base Class: PathSegment
class ArcSegment extends PathSegment
{
	private boolean _isLargeArc;
	
	private Point _point;
	
	private double _rotationAngle;
	
	private Size _size;
	
	private SweepDirection _sweepDirection;
	
	
	/**
	 * Defaults to a small counterclockwise arc. Point and size stay null and the rotation stays 0
	 * until they are set.
	 */
	public ArcSegment()
	{
		this.setIsLargeArc(false);
		this.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
	}
	
	// ** Property
	// ** Name: Point
	// ** Type: Point
	public Point setPoint(Point value) { return _point = value; }
	/**
	 * Setters return the assigned value, so a call can be used as an expression.
	 */
	public Point getPoint() { return _point; }
	
	// ** Property
	// ** Name: IsLargeArc
	// ** Type: boolean
	public boolean setIsLargeArc(boolean value) { return _isLargeArc = value; }
	public boolean getIsLargeArc() { return _isLargeArc; }
	
	// ** Property
	// ** Name: SweepDirection
	// ** Type: SweepDirection
	public SweepDirection setSweepDirection(SweepDirection value) { return _sweepDirection = value; }
	public SweepDirection getSweepDirection() { return _sweepDirection; }
	
	// ** Property
	// ** Name: Size
	// ** Type: Size
	public Size setSize(Size value) { return _size = value; }
	public Size getSize() { return _size; }
	
	// ** Property
	// ** Name: RotationAngle
	// ** Type: double
	public double setRotationAngle(double value) { return _rotationAngle = value; }
	public double getRotationAngle() { return _rotationAngle; }
	
	@Override
	public PathSegmentType getType() { return PathSegmentType.ARC; }
}
