/*
 * Dashboard item that carries one XmlaSpec describing the rows, columns, measures and filters of
 * an Xmla pivot.
 */
package com.lorvotor.controls;

public class XmlaDashboardItem extends DashboardItem
{
    private XmlaSpec _xmlaSpec;
    public XmlaSpec setXmlaSpec(XmlaSpec value)
    {
        _xmlaSpec = value;
        return value;
    }
    public XmlaSpec getXmlaSpec()
    {
        return _xmlaSpec;
    }
    public XmlaDashboardItem()
    {
    }
}
