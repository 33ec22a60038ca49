/*
 * Reads OData version 2 Atom XML feeds into rows and appends them to the caller's list. Each
 * m:properties element becomes one map from property name, with the "d:" prefix removed, to the
 * text of that element's first child. Fields are filtered through isItemInSelect from
 * ODataVersionBase. JSON and plain XML go to the base class hooks.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.OData.OData;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ODataVersion2 extends ODataVersionBase {


	@Override
	public ArrayList<Map<String, String>> parseAtomXml(ArrayList<Map<String, String>> data, String response, final String [] selectFields) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;

		// Keep the parser from loading external entities and DTDs
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
		}

		try {
			db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
		    is.setCharacterStream(new StringReader(response));

		    Document dataDocument = db.parse(is);

		    // The factory is left at its default, which is not namespace-aware, so elements are
		    // matched by their literal qualified name "m:properties".
		    NodeList propertyNodes = dataDocument.getElementsByTagName("m:properties");

		    int totalRows = propertyNodes.getLength();

		    for (int i = 0; i < totalRows; ++i) {
		    	HashMap<String, String> row = new HashMap<String, String>();

		    	Node propertyNode = propertyNodes.item(i);

	    		for (int j = 0; j < propertyNode.getChildNodes().getLength(); ++j) {
	    			Node potentialValueNode = propertyNode.getChildNodes().item(j);

	    			// replace removes every "d:" occurrence, so "d:ProductID" becomes "ProductID".
	    			String valueNodeName = potentialValueNode.getNodeName().replace("d:", "");
    				String valueNodeValue = null;

    				// An empty element such as <d:Name/> has no children, so its key is stored
    				// with a null value.
    				if (potentialValueNode.hasChildNodes()) {
    					valueNodeValue = potentialValueNode.getChildNodes().item(0).getNodeValue();
    				}

    				// Whitespace between elements shows up as nodes named "#text" and must not
    				// become keys.
    				if (!valueNodeName.equals("#text")) {
    					if (isItemInSelect(selectFields, valueNodeName)){
    						row.put(valueNodeName, valueNodeValue);

    					}
    				}
	    		}

		    	// A row is added even when the select list filtered out all of its fields.
		    	data.add(row);
		    }
		} catch (Exception e) {
			// Rows appended before a failure stay in the list that is returned.
			e.printStackTrace();
		}

		return data;
	}

	@Override
	public ArrayList<Map<String, String>> parseJson(ArrayList<Map<String, String>> data, String response, final String [] selectFields) {
		return super.parseJson(data, response,selectFields);
	}

	@Override
	public ArrayList<Map<String, String>> parseXml(ArrayList<Map<String, String>> data, String response, final String [] selectFields) {
		return super.parseXml(data, response,selectFields);
	}

}
