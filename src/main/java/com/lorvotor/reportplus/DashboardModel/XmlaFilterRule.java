/*
 * An abstract base for XMLA filter rules that has no fields. Only subclasses can construct it, and
 * its clone defers entirely to super.clone.
 */
package com.lorvotor.reportplus.DashboardModel;

public abstract class XmlaFilterRule implements ICloneable {


	protected XmlaFilterRule() {
	} 




	@Override public Object clone() throws CloneNotSupportedException {
		XmlaFilterRule clone = (XmlaFilterRule) super.clone();
		return clone;
	} 

}
