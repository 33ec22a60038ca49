package com.lorvotor.controls;

/**
 * Scale factors around a center point. ScaleX and ScaleY start at 0, not 1, until they are set.
 */
class ScaleTransform extends Transform 
{
	/**
	 * Property for querying or setting the ScaleX information
	 */
	public double setScaleX(double value)
	{
		return _scaleX = value;
	}
	
	public double getScaleX()
	{
		return _scaleX;
	}
	
	private double _scaleX;
	
	/**
	 * Property for querying or setting the ScaleY information
	 */
	public double setScaleY(double value)
	{
		return _scaleY = value;
	}
	
	public double getScaleY()
	{
		return _scaleY;
	}
	
	private double _scaleY;
	
	/**
	 * Property for querying or setting the CenterX information
	 */
	public double setCenterX(double value)
	{
		return _centerX = value;
	}
	
	public double getCenterX()
	{
		return _centerX;
	}
	
	private double _centerX;
	
	/**
	 * Property for querying or setting the CenterY information
	 */
	public double setCenterY(double value)
	{
		return _centerY = value;
	}
	
	public double getCenterY()
	{
		return _centerY;
	}
	
	private double _centerY;
}
