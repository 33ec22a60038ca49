/*
 * Names the eight resize handles around a selection frame, in clockwise order from the left edge,
 * plus NONE. AnnotationSelectionView treats NONE as a drag of the whole frame. Each constant
 * carries an int code from 0 to 8.
 */
package com.lorvotor.controls;

public enum AnnotationResizeHandleLocation
{

	// region Options

	LEFT (0),
	TOP_LEFT (1),
	TOP (2),
	TOP_RIGHT (3),
	RIGHT (4),
	BOTTOM_RIGHT (5),
	BOTTOM (6),
	BOTTOM_LEFT (7),
	NONE (8);

	// endregion

    private int _value;

    private AnnotationResizeHandleLocation(int value)
    {
        _value = value;
    }

    public int getValue()
    {
        return _value;
    }
    /**
     * This overload takes an int, beside the built-in valueOf(String), and returns null for any
     * code outside 0 to 8.
     */
    public static AnnotationResizeHandleLocation valueOf(int value)
    {
        switch (value)
        {
            case 0:
                return LEFT;
            case 1:
                return TOP_LEFT;
            case 2:
                return TOP;
            case 3:
                return TOP_RIGHT;
            case 4:
                return RIGHT;
            case 5:
                return BOTTOM_RIGHT;
            case 6:
                return BOTTOM;
            case 7:
                return BOTTOM_LEFT;
            case 8:
                return NONE;
            default:
                return null;
        }
    }
}
