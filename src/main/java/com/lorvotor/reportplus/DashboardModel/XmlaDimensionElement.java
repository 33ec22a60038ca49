package com.lorvotor.reportplus.DashboardModel;

import java.util.ArrayList;
import java.util.List;

public abstract class XmlaDimensionElement implements ICloneable {
	/**
	Xmla filter applied to dimension element
	*/	
	public XmlaFilter xmlaFilter;

	/**
	Property which shows whether to order by label or by value
	*/	
	public boolean fieldSortingByLabel;

	/**
	Property which defines dimension element sorting direction
	*/	
	public DashboardSortingType sorting;

	/**
	Collection of drill-down dimension elements
	*/	
	public List<String> drillDownElements;

	/**
	An id of dimension element
	*/	
	public String uniqueName;

	/**
	Dimension element labels
	*/	
	public String caption;

	/**
	String displayed to user as dimension element label
	*/	
	public String userCaption;

	/**
	An id of dimension to which this dimension element belongs
	*/	
	public String dimensionUniqueName;

	/**
	Type of dimension
	*/	
	public DashboardXmlaDimensionEnumType dimensionType;

	/**
	Value indicator showing depth expanded items
	*/	
	public int fullyExpandedLevels;

	/**
	Collection of expanded identifiers
	*/	
	public List<String> expandedItems;



	protected XmlaDimensionElement() {
		this.drillDownElements = new ArrayList<String>();
		this.expandedItems = new ArrayList<String>();
	} 



	@Override public Object clone() throws CloneNotSupportedException {
		XmlaDimensionElement clone = (XmlaDimensionElement) super.clone();
		if (this.uniqueName != null) {
			clone.uniqueName = this.uniqueName;
		}
		if (this.caption != null) {
			clone.caption = this.caption;
		}
		if (this.userCaption != null) {
			clone.userCaption = this.userCaption;
		}
		if (this.dimensionUniqueName != null) {
			clone.dimensionUniqueName = this.dimensionUniqueName;
		}
		if (this.dimensionType != null) {
			clone.dimensionType = this.dimensionType;
		}
		if (this.drillDownElements != null) {
			clone.drillDownElements = new ArrayList<String>(this.drillDownElements);
		}
		if (this.sorting != null) {
			clone.sorting = this.sorting;
		}
		clone.fieldSortingByLabel = this.fieldSortingByLabel;
		if (this.xmlaFilter != null) {
			clone.xmlaFilter = this.xmlaFilter;
		}
		clone.fullyExpandedLevels = this.fullyExpandedLevels;
		if (this.expandedItems != null) {
			clone.expandedItems = new ArrayList<String>(this.expandedItems);
		}
		return clone;
	} 

}
