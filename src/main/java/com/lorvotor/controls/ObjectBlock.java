package com.lorvotor.controls;

/**
A default action handler with an single object context parameter 
 */
public abstract class ObjectBlock
{
    /**
     * The argument's type is not constrained by this class.
     */
    public abstract void invoke(Object p0);

}
