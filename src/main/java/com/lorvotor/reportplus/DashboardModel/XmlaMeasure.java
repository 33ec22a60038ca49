package com.lorvotor.reportplus.DashboardModel;

public class XmlaMeasure implements ICloneable {
	/**
	Formatting parameters
	*/	
	public FormattingSpec formatting;

	/**
	Conditional formatting parameters
	*/	
	public ConditionalFormattingSpec conditionalFormatting;

	/**
	Indicator showing measure visibility in dashboard
	*/	
	public boolean isHidden;

	/**
	Measure expression
	*/	
	public String expression;

	/**
	Indicator showing if measure is a calculated one
	*/	
	public boolean isCalculated;

	/**
	Measure identifier in globalspace
	*/	
	public String uniqueName;

	/**
	Measure caption 
	*/	
	public String caption;

	public String displayFolder;

	/**
	Measure group to which current measure belongs 
	*/	
	public String measureGroupName;

	/**
	String displayed to user instead of measure name
	*/	
	public String userCaption;



	@Override public Object clone() throws CloneNotSupportedException {
		XmlaMeasure clone = (XmlaMeasure) super.clone();
		clone.isHidden = this.isHidden;
		if (this.uniqueName != null) {
			clone.uniqueName = this.uniqueName;
		}
		if (this.caption != null) {
			clone.caption = this.caption;
		}
		if (this.displayFolder != null) {
			clone.displayFolder = this.displayFolder;
		}
		if (this.measureGroupName != null) {
			clone.measureGroupName = this.measureGroupName;
		}
		if (this.userCaption != null) {
			clone.userCaption = this.userCaption;
		}
		clone.isCalculated = this.isCalculated;
		if (this.expression != null) {
			clone.expression = this.expression;
		}
		if (this.formatting != null) {
			clone.formatting = this.formatting;
		}
		if (this.conditionalFormatting != null) {
			clone.conditionalFormatting = this.conditionalFormatting;
		}
		return clone;
	} 

}
