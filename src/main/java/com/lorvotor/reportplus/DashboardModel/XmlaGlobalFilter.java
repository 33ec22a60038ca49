package com.lorvotor.reportplus.DashboardModel;

public class XmlaGlobalFilter extends DataSourceBasedGlobalFilter {
	/**
	DataSourceItem which is filtered
	*/	
	public BaseDataSourceItem dataSourceItem;

	/**
	An id of filtered dimension
	*/	
	public String dimensionUniqueName;

	/**
	An id of filtered hierarchy
	*/	
	public String hierarchyUniqueName;

	/**
	An id of filtered level
	*/	
	public String levelUniqueName;

	/**
	An id of filtered measure
	*/	
	public String measureUniqueName;



	@Override public Object clone() throws CloneNotSupportedException {
		XmlaGlobalFilter clone = (XmlaGlobalFilter) super.clone();
		if (this.dataSourceItem != null) {
			clone.dataSourceItem = this.dataSourceItem;
		}
		if (this.dimensionUniqueName != null) {
			clone.dimensionUniqueName = this.dimensionUniqueName;
		}
		if (this.hierarchyUniqueName != null) {
			clone.hierarchyUniqueName = this.hierarchyUniqueName;
		}
		if (this.levelUniqueName != null) {
			clone.levelUniqueName = this.levelUniqueName;
		}
		if (this.measureUniqueName != null) {
			clone.measureUniqueName = this.measureUniqueName;
		}
		return clone;
	} 

}
