package com.lorvotor.controls;

/** 
 * Measure returned from Xmla provider.
 */
public class XmlaMeasure
{
    /** 
     * Gets or sets the unique name of the measure.
     * 
     */
    private String _uniqueName;
    public String setUniqueName(String value)
    {
        _uniqueName = value;
        return value;
    }
    public String getUniqueName()
    {
        return _uniqueName;
    }
    /** 
     * Gets or sets the caption of the measure.
     * 
     */
    private String _caption;
    public String setCaption(String value)
    {
        _caption = value;
        return value;
    }
    public String getCaption()
    {
        return _caption;
    }
    /** 
     * Gets or sets a value indicating whether the measure is calculated.
     * 
     */
    private boolean _isCalculated;
    /**
     * Defaults to false.
     */
    public boolean setIsCalculated(boolean value)
    {
        _isCalculated = value;
        return value;
    }
    public boolean getIsCalculated()
    {
        return _isCalculated;
    }
    /** 
     * Gets or sets the expression for calculation of the measure.
     * 
     */
    private String _expression;
    /**
     * Kept independently of IsCalculated; nothing here keeps the flag and the expression in step.
     */
    public String setExpression(String value)
    {
        _expression = value;
        return value;
    }
    public String getExpression()
    {
        return _expression;
    }
    /** 
     * Gets or sets a value indicating whether the measure is hidden in the cube.
     * 
     */
    private boolean _isHidden;
    /**
     * Defaults to false, so a new measure is not marked hidden.
     */
    public boolean setIsHidden(boolean value)
    {
        _isHidden = value;
        return value;
    }
    public boolean getIsHidden()
    {
        return _isHidden;
    }
    /** 
     * Gets or sets the default formatting specification of the measure.
     * 
     */
    private FormattingSpec _format;
    /**
     * Null until set; no default format is created.
     */
    public FormattingSpec setFormat(FormattingSpec value)
    {
        _format = value;
        return value;
    }
    public FormattingSpec getFormat()
    {
        return _format;
    }
}
