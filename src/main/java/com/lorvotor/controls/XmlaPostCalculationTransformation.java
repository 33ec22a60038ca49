package com.lorvotor.controls;

/** 
 * Post-calculation transformation for Xmla data source.
 */
public class XmlaPostCalculationTransformation extends DataTransformation
{
    /** 
     * Gets or sets the XmlaSpec of the transformation.
     * 
     */
    private XmlaSpec _spec;
    /**
     * Stores the reference as given, so the same XmlaSpec may also be held elsewhere. It is null
     * until set.
     */
    public XmlaSpec setSpec(XmlaSpec value)
    {
        _spec = value;
        return value;
    }
    public XmlaSpec getSpec()
    {
        return _spec;
    }
    public XmlaPostCalculationTransformation()
    {
    }
}
