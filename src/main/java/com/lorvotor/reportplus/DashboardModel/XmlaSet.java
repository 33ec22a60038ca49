/*
 * An XMLA set element that adds its hierarchy's unique name and a display folder. clone builds on
 * XmlaDimensionElement.clone, which gives fresh drill-down and expanded-item lists, then carries
 * these two strings over.
 */
package com.lorvotor.reportplus.DashboardModel;

public class XmlaSet extends XmlaDimensionElement {
	/**
	An id of hierarchy to which current set belongs
	*/	
	public String hierarchyUniqueName;

	public String displayFolder;



	@Override public Object clone() throws CloneNotSupportedException {
		XmlaSet clone = (XmlaSet) super.clone();
		if (this.hierarchyUniqueName != null) {
			clone.hierarchyUniqueName = this.hierarchyUniqueName;
		}
		if (this.displayFolder != null) {
			clone.displayFolder = this.displayFolder;
		}
		return clone;
	} 

}
