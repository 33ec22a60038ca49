package com.lorvotor.controls;

/**
 * Alignment of the text in the visualization styles' columns. INHERIT takes the enclosing style's.
 */
public enum TextAlignment
{
	INHERIT,

	LEFT,

	CENTER,

	RIGHT
}
