package com.lorvotor.graphics;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of brushes. getBrushes returns the list itself, so callers fill the palette
 * through it.
 */
public class BrushPalette
{
    private List<Brush> _brushes = new ArrayList<Brush>();

    public List<Brush> getBrushes() { return _brushes; }
}
