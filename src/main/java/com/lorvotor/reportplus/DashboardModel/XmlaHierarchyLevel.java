package com.lorvotor.reportplus.DashboardModel;

public class XmlaHierarchyLevel extends XmlaDimensionElement {
	/**
	An id of hierarchy to which current hierarchy level belongs
	*/	
	public String hierarchyUniqueName;

	/**
	Order number of current level in a hierarchy
	*/	
	public int levelNumber;

	/**
	Number of elements on current level
	*/	
	public int cardinality;



	@Override public Object clone() throws CloneNotSupportedException {
		XmlaHierarchyLevel clone = (XmlaHierarchyLevel) super.clone();
		if (this.hierarchyUniqueName != null) {
			clone.hierarchyUniqueName = this.hierarchyUniqueName;
		}
		clone.levelNumber = this.levelNumber;
		clone.cardinality = this.cardinality;
		return clone;
	} 

}
