/*
 * Abstract root of expression nodes, leaving visitor traversal through accept to each subclass.
 */
package com.lorvotor.controls;

public abstract class Exp implements IExp
{
    public Exp(  )
    {
    }

    public abstract boolean accept( IExpVisitor visitor );
}
