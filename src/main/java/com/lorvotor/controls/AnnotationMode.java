package com.lorvotor.controls;

/// <summary>
/// Annotation types
/// </summary>
public enum AnnotationMode
{
	/// <summary>
	/// Default rectangle mode
	/// </summary>
	RECTANGLE (0),
	/// <summary>
	/// Default circle mode
	/// </summary>
	CIRCLE (1),
	/// <summary>
	/// Default line mode
	/// </summary>
	LINE (2),
	/// <summary>
	/// Default arrow mode
	/// </summary>
	ARROW (3),
	/// <summary>
	/// Default pen (no shape) mode
	/// </summary>
	FREE_FORM_PEN (4),
	/// <summary>
	/// Default label mode
	/// </summary>
	LABEL (5);

    /**
     * The codes 0–5 follow declaration order, and valueOf(int) must gain a case for any new
     * constant.
     */
    private int _value;

    private AnnotationMode(int value)
    {
        _value = value;
    }

    public int getValue()
    {
        return _value;
    }
    /**
     * Unknown codes return null.
     */
    public static AnnotationMode valueOf(int value)
    {
        switch (value)
        {
            case 0:
                return RECTANGLE;
            case 1:
                return CIRCLE;
            case 2:
                return LINE;
            case 3:
                return ARROW;
            case 4:
                return FREE_FORM_PEN;
            case 5:
                return LABEL;
            default:
                return null;
        }
    }
}
