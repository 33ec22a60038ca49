/*
 * Abstract no-argument callback whose subclasses supply the action in invoke.
 */
package com.lorvotor.controls;

public abstract class ExecutionBlock
{
    public ExecutionBlock(  )
    {
    }

    public abstract void invoke(  );
}
