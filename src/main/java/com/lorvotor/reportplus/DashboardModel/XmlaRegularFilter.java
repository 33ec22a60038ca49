/*
 * A filter that carries one XMLA rule. clone reassigns the same filterRule reference, so the
 * original and the clone share a single rule object.
 */
package com.lorvotor.reportplus.DashboardModel;

public class XmlaRegularFilter extends Filter {
	/**
	Basic Xmla Filter rule
	*/	
	public XmlaFilterRule filterRule;



	@Override public Object clone() throws CloneNotSupportedException {
		XmlaRegularFilter clone = (XmlaRegularFilter) super.clone();
		if (this.filterRule != null) {
			clone.filterRule = this.filterRule;
		}
		return clone;
	} 

}
