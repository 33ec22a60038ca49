/*
 * Represents a CAML FieldRef element with a field name and a sort direction. These are kept both
 * as typed fields and in the attribute map, which getCAML renders as a self-closing tag. Later
 * addAttribute calls change only the map, not the typed fields.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import java.util.HashMap;

public final class FieldRefElement extends CamlElement {

	public static final String NODE_NAME = "FieldRef";
	
	public static final String ATTR_NAME = "Name";
	public static final String ATTR_ASCENDING = "Ascending";
	private String name;
	private boolean ascending;
	
	public FieldRefElement(String pName, boolean pAscending) {
		super(new HashMap<String, String>() {
			private static final long serialVersionUID = 1L;

			{
				put(ATTR_NAME, pName);
				put(ATTR_ASCENDING, String.valueOf(pAscending));
			}
		});
		
		name = pName;
		ascending = pAscending;
	}
	
	public FieldRefElement(HashMap<String, String> pAttributes) {
		super(pAttributes);
		
		name = pAttributes.get(ATTR_NAME);
		// A missing Ascending attribute counts as ascending. Any value other than true, in any
		// case, counts as descending; for example, "yes" gives false.
		ascending = pAttributes.get(ATTR_ASCENDING) == null || Boolean.parseBoolean( pAttributes.get(ATTR_ASCENDING));
	}
	
	@Override
	public String getCAML() {
		return startTag(true); 
	}

	@Override
	public String nodeName() {
		return NODE_NAME;
	}

	public String getName() {
		return name;
	}
	
	public boolean isAscending() {
		return ascending;
	}

}
