package com.lorvotor.controls;

/** 
 * Spec for Xmla data source.
 */
public class XmlaSpec
{
    /** 
     * Gets or sets a value indicating whether grand totals should be shown.
     * 
     */
    private boolean _showGrandTotals;
    public boolean setShowGrandTotals(boolean value)
    {
        _showGrandTotals = value;
        return value;
    }
    public boolean getShowGrandTotals()
    {
        return _showGrandTotals;
    }
    /** 
     * Gets or sets the rows dimensions.
     * 
     */
    private IEnumerable__1<XmlaDimensionElement> _rows;
    /**
     * Rows, columns and filters accept any XmlaDimensionElement subtype, so a dimension,
     * hierarchy, level or set can go on any axis. XmlaHelper resolves each one to hierarchy and
     * dimension names.
     */
    public IEnumerable__1<XmlaDimensionElement> setRows(IEnumerable__1<XmlaDimensionElement> value)
    {
        _rows = value;
        return value;
    }
    public IEnumerable__1<XmlaDimensionElement> getRows()
    {
        return _rows;
    }
    /** 
     * Gets or sets the columns dimensions.
     * 
     */
    private IEnumerable__1<XmlaDimensionElement> _columns;
    public IEnumerable__1<XmlaDimensionElement> setColumns(IEnumerable__1<XmlaDimensionElement> value)
    {
        _columns = value;
        return value;
    }
    public IEnumerable__1<XmlaDimensionElement> getColumns()
    {
        return _columns;
    }
    /** 
     * Gets or sets the measures.
     * 
     */
    private IEnumerable__1<XmlaMeasure> _measures;
    /**
     * Measures are XmlaMeasure, which is not a dimension element, so XmlaHelper does not apply to
     * them.
     */
    public IEnumerable__1<XmlaMeasure> setMeasures(IEnumerable__1<XmlaMeasure> value)
    {
        _measures = value;
        return value;
    }
    public IEnumerable__1<XmlaMeasure> getMeasures()
    {
        return _measures;
    }
    /** 
     * Gets or sets the filter dimensions.
     * 
     */
    private IEnumerable__1<XmlaDimensionElement> _filters;
    public IEnumerable__1<XmlaDimensionElement> setFilters(IEnumerable__1<XmlaDimensionElement> value)
    {
        _filters = value;
        return value;
    }
    public IEnumerable__1<XmlaDimensionElement> getFilters()
    {
        return _filters;
    }
    /**
     * All four collections start null and ShowGrandTotals starts false; nothing here creates empty
     * lists.
     */
    public XmlaSpec()
    {
    }
}
