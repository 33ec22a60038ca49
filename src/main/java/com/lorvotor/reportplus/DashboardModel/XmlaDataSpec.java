/*
 * Describes an XMLA query layout: dimension elements for rows, columns and filters, a list of
 * measures and a grand-totals flag. The constructor starts all four lists empty. clone copies the
 * flag and passes each list through CloneUtils.deepCloneList.
 */
package com.lorvotor.reportplus.DashboardModel;

import com.lorvotor.reportplus.DashboardModel.Util.CloneUtils;

import java.util.ArrayList;
import java.util.List;

public class XmlaDataSpec extends DataSpec {
    public XmlaDataSpec() {
        this.rows = new ArrayList<>();
        this.columns = new ArrayList<>();
        this.measures = new ArrayList<>();
        this.filters = new ArrayList<>();
    }

    public boolean showGrandTotals;
    public List<XmlaDimensionElement> rows;
    public List<XmlaDimensionElement> columns;
    public List<XmlaMeasure> measures;
    public List<XmlaDimensionElement> filters;

    @Override
    public Object clone() throws CloneNotSupportedException {
        XmlaDataSpec xmlaDataSpecClone = (XmlaDataSpec) super.clone();
        xmlaDataSpecClone.showGrandTotals = this.showGrandTotals;
        xmlaDataSpecClone.rows = CloneUtils.deepCloneList(this.rows);
        xmlaDataSpecClone.columns = CloneUtils.deepCloneList(this.columns);
        xmlaDataSpecClone.measures = CloneUtils.deepCloneList(this.measures);
        xmlaDataSpecClone.filters = CloneUtils.deepCloneList(this.filters);
        return xmlaDataSpecClone;
    }
}
