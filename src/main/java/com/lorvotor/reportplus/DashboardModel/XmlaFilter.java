package com.lorvotor.reportplus.DashboardModel;

public class XmlaFilter implements ICloneable {
	/**
	Basic filtering object
	*/	
	public Filter filter;

	/**
	An id of dimension element for which this filter is defined
	*/	
	public String uniqueName;

	/**
	Type of data
	*/	
	public DashboardDataType dataType;

	/**
	Type of dimension element
	*/	
	public DashboardXmlaElementType elementType;

	/**
	Indicator showing if filter is dynamic
	*/	
	public boolean isDynamic;



	@Override public Object clone() throws CloneNotSupportedException {
		XmlaFilter clone = (XmlaFilter) super.clone();
		if (this.filter != null) {
			clone.filter = this.filter;
		}
		if (this.uniqueName != null) {
			clone.uniqueName = this.uniqueName;
		}
		if (this.dataType != null) {
			clone.dataType = this.dataType;
		}
		if (this.elementType != null) {
			clone.elementType = this.elementType;
		}
		clone.isDynamic = this.isDynamic;
		return clone;
	} 

}
