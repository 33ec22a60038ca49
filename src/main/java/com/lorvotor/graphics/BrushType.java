/*
 * Kinds of brush that Brush.getBrushType reports, so callers know which subclass to cast to.
 */
package com.lorvotor.graphics;

public enum BrushType
{
    SOLID,
    LINEAR_GRADIENT,
    RADIAL_GRADIENT
}
