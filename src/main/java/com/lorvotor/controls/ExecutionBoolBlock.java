/*
 * Abstract callback whose invoke receives a single selection flag from its caller.
 */
package com.lorvotor.controls;

public abstract class ExecutionBoolBlock
{
    public ExecutionBoolBlock(  )
    {
    }

    public abstract void invoke( boolean isSelected );
}
