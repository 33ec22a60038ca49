/*
 * Framework element holding an untyped image source and a hit-test flag; each setter stores its
 * argument and returns that same value.
 */
package com.lorvotor.controls;

class Image extends FrameworkElement
{
	/**
	 * Starts false, the Java default, until setIsHitTestVisible is called.
	 */
	private boolean _isHitTestVisible;
	private Object _source;

	public Object setSource(Object value)
	{
		_source = value; 
		return value;
	}
	public Object getSource()
	{
		return _source;
	}

	public boolean setIsHitTestVisible(boolean value)
	{
		_isHitTestVisible = value; 
		return value;
	}
	public boolean getIsHitTestVisible()
	{
		return _isHitTestVisible; 
	}


}
