package com.lorvotor.graphics;

/**
 * Base of the brushes; each kind tells its type so that callers can cast to it.
 */
public abstract class Brush
{
    public abstract BrushType getBrushType();
}
