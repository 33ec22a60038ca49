/*
 * Reads OData version 4 JSON responses into rows appended to the caller's list. It works like the
 * version 3 parser, but keys starting with "@" are dropped. Those are annotation entries such as
 * "@odata.etag", not entity properties. Atom XML and plain XML use the base class hooks.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.OData.OData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ODataVersion4 extends ODataVersionBase {
	
	@Override
	public ArrayList<Map<String, String>> parseJson(ArrayList<Map<String, String>> data, String response, final String [] selectFields) {

		try {
			JSONObject jsonObj = new JSONObject(response);

			JSONArray itemsArray = jsonObj.getJSONArray("value");

			int totalRows = itemsArray.length();

			for (int i =0; i< totalRows;++i){
				HashMap<String, String> row = new HashMap<String, String>();

				JSONObject itemObject = itemsArray.getJSONObject(i);

				for (int j = 0; j < itemObject.names().length(); ++j) {
					String	valueItemName = itemObject.names().getString(j);
					String	valueItemValue = String.valueOf(itemObject.get(valueItemName));

					// The "@" check runs before the select filter, so such keys are skipped even
					// when listed in selectFields.
					if (!valueItemName.startsWith("@")) {

						Boolean addData = isItemInSelect(selectFields, valueItemName);

						if (addData) {
							row.put(valueItemName, valueItemValue);
						}
					}
				}

				data.add(row);
			}
		} catch (JSONException e) {			
			e.printStackTrace();
		}

		return data;
	}
	
	@Override
	public ArrayList<Map<String, String>> parseAtomXml(ArrayList<Map<String, String>> data, String response, final String [] selectFields) {
		return super.parseAtomXml(data, response,selectFields);
	}
	
	@Override
	public ArrayList<Map<String, String>> parseXml(ArrayList<Map<String, String>> data, String response, final String [] selectFields) {
		return super.parseXml(data, response,selectFields);
	}
}
