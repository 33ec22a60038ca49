/*
 * Shared base for the version-specific response parsers. getParsedData switches on the response
 * format and calls one of three hooks. Subclasses override these hooks to append rows to the given
 * list; the base hooks return it untouched. isItemInSelect gives subclasses one rule for which
 * fields to keep.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.OData.OData;

import com.lorvotor.reportplus.DataProviders.Datastores.OData.ODataParser;

import java.util.ArrayList;
import java.util.Map;

public class ODataVersionBase {
	/**
	 * A null select list keeps every field. Otherwise matching is exact and case-sensitive, so an
	 * empty array keeps nothing and "name" does not match "Name".
	 */
	public Boolean isItemInSelect(final String [] selectFields, String itemName){
		Boolean addData = true;

		if(selectFields!= null){
			addData = false;
			for (String field : selectFields) {
			    if(itemName.equals(field)){
			    	addData = true;
			    	break;
			    }
			}
		}
		return addData;
	}

	/**
	 * The hooks add to the passed list in place, so their return values are ignored and the same
	 * list is returned. dataFormat must not be null because the switch dereferences it.
	 */
	public ArrayList<Map<String, String>> getParsedData(ArrayList<Map<String, String>> data, String response, ODataParser.ResponseFormat dataFormat, String [] selectFields) {

		switch (dataFormat) {
			case ATOMXML:
				parseAtomXml(data, response, selectFields);
				break;
			case JSON:
				parseJson(data, response, selectFields);
				break;
			case XML:
				parseXml(data, response, selectFields);
				break;
			// Formats with no case here leave the list unchanged.
			default:
			break;
		}

		return data;
	}

	public ArrayList<Map<String, String>> parseAtomXml(ArrayList<Map<String, String>> data, String response, final String [] selectFields) {
		return data;
	}

	public ArrayList<Map<String, String>> parseJson(ArrayList<Map<String, String>> data, String response, final String [] selectFields) {
		return data;
	}

	public ArrayList<Map<String, String>> parseXml(ArrayList<Map<String, String>> data, String response, final String [] selectFields) {
		return data;
	}
}
