package com.lorvotor.reportplus.DashboardModel;

public class XmlaHierarchy extends XmlaDimensionElement {
	/**
	Order in which this hierarchy occured in a given dimension
	*/	
	public int origin;

	/**
	Description of hierarchy
	*/	
	public String description;

	/**
	Number of hierarchy elements 
	*/	
	public Integer cardinality;

	public String displayFolder;

	/**
	An id of all member of dimension to which current hierarchy belongs
	*/	
	public String allMember;

	/**
	An id of default member of dimension to which current hierarchy belongs
	*/	
	public String defaultMember;



	@Override public Object clone() throws CloneNotSupportedException {
		XmlaHierarchy clone = (XmlaHierarchy) super.clone();
		clone.origin = this.origin;
		if (this.description != null) {
			clone.description = this.description;
		}
		if (this.cardinality != null) {
			clone.cardinality = this.cardinality;
		}
		if (this.displayFolder != null) {
			clone.displayFolder = this.displayFolder;
		}
		if (this.allMember != null) {
			clone.allMember = this.allMember;
		}
		if (this.defaultMember != null) {
			clone.defaultMember = this.defaultMember;
		}
		return clone;
	} 

}
