package com.lorvotor.reportplus.DashboardModel;

public class XmlaDimension extends XmlaDimensionElement {
	/**
	An id of hierarchy which should be used as default one for drill-down operation
	*/	
	public String defaultHierarchy;



	@Override public Object clone() throws CloneNotSupportedException {
		XmlaDimension clone = (XmlaDimension) super.clone();
		if (this.defaultHierarchy != null) {
			clone.defaultHierarchy = this.defaultHierarchy;
		}
		return clone;
	} 

}
