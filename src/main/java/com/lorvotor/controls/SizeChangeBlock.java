package com.lorvotor.controls;

/**
 * Abstract callback whose subclasses receive two int arguments through invoke.
 */
public abstract class SizeChangeBlock
{
	public SizeChangeBlock()
	{

	}

	public abstract void invoke(int arg1, int arg2);
}
