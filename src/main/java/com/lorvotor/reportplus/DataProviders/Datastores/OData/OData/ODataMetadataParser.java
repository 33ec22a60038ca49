/*
 * Builds the column list for one OData entity from a service metadata document. Each column is a
 * single-entry map from a property name to a column type name. parseMetadata chooses a branch by
 * the format given at construction. The XML branch parses the metadata with DOM and takes the
 * entity name after its last dot as the EntityType name. It then finds the first EntityType
 * element with that Name and maps each Property child's Edm type to a DataProviderColumnType.
 * Columns come back in document order.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.OData.OData;

import com.lorvotor.reportplus.DataProviders.Datastores.OData.ODataParser;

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

public class ODataMetadataParser {
	
	/**
	 * Chosen at construction and compared by identity in parseMetadata to pick the parsing branch.
	 */
	private ODataParser.ResponseFormat _metadataFormat;
	private String _metadata;

	private String _odataVersion;
	private String _entity;

	public ODataMetadataParser(String metadata, ODataParser.ResponseFormat metadataFormat, String odataVersion, String entity) {
		_metadataFormat = metadataFormat;
		_metadata = metadata;

		_odataVersion = odataVersion;
		_entity = entity;
	}

	/**
	 * A new list is built on each call. It stays empty when the metadata is null or the format
	 * matches none of the three branches.
	 */
	public ArrayList<Map<String, String>> parseMetadata() {
		
		ArrayList<Map<String, String>> parsedColumns = new ArrayList<Map<String, String>>();

		if (_metadata != null) {
			if (_metadataFormat == ODataParser.ResponseFormat.ATOMXML) {
				parseAtomXmlMetadata(parsedColumns);
			}
			else if (_metadataFormat == ODataParser.ResponseFormat.XML) {
				parseXmlMetadata(parsedColumns);
			}
			else if (_metadataFormat == ODataParser.ResponseFormat.JSON) {
				parseJsonMetadata(parsedColumns);
			}
		}

		return parsedColumns;
		
	}
	
	private void parseJsonMetadata(ArrayList<Map<String, String>> parsedColumns) {
		//TODO implement
	}
	
	private void parseXmlMetadata(ArrayList<Map<String, String>> parsedColumns) {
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
		    is.setCharacterStream(new StringReader(_metadata));
	
		    Document metadataDocument = db.parse(is);
		    
		    // For an entity of "ODataDemo.Product" this yields "Product". A name with no dot gives
		    // lastIndexOf -1, so substring starts at 0 and keeps the whole string.
		    String entityTypeName = getEntityTypeName(metadataDocument);
		    
		    if (entityTypeName != null) {
		    	Node targetEntityNode = getEntityTypeNode(metadataDocument, entityTypeName);
		    	
		    	if (targetEntityNode != null) {
		    		// Child nodes also include whitespace text and elements such as Key or
		    		// NavigationProperty. Only nodes whose lowercased name is exactly "property"
		    		// become columns.
		    		for (int i = 0; i < targetEntityNode.getChildNodes().getLength(); ++i) {
		    			Node potentialPropertyNode = targetEntityNode.getChildNodes().item(i);
		    			
		    			if (potentialPropertyNode.getNodeName().toLowerCase().equals("property")) {
		    				String propertyNodeName = potentialPropertyNode.getAttributes().getNamedItem("Name").getNodeValue();
		    				String propertyNodeType = potentialPropertyNode.getAttributes().getNamedItem("Type").getNodeValue();
		    				
		    				// Each column gets its own one-entry map, for example {"Price" ->
		    				// "NUMBER"}, so list order follows property order in the metadata.
		    				HashMap<String, String> column = new HashMap<String, String>();
		    				column.put(propertyNodeName, DataProviderColumnType.getString(getColumnTypeFromEdm(propertyNodeType)));

		    				parsedColumns.add(column);
		    			}
		    		}
		    	}
		    }
		} catch (Exception e) {			
		}	
	}
	
	private void parseAtomXmlMetadata(ArrayList<Map<String, String>> parsedColumns) {		
		//TODO implement
	}

	/**
	 * Edm.Int16, Edm.Int32 and Edm.Int64 all match the "Edm.Int" prefix and become NUMBER.
	 * Edm.DateTime becomes DATETIME. Every other type, such as Edm.Boolean or Edm.DateTimeOffset,
	 * stays at the STRING default.
	 */
	private DataProviderColumnType getColumnTypeFromEdm(String entityTypeName) {
		DataProviderColumnType dataProviderColumnType = DataProviderColumnType.STRING; 
		
		if (entityTypeName.equals("Edm.String")) {
			dataProviderColumnType = DataProviderColumnType.STRING;
		}
		else if (entityTypeName.equals("Edm.Double") || entityTypeName.equals("Edm.Decimal") || entityTypeName.equals("Edm.Float") || entityTypeName.startsWith("Edm.Int")) {
			dataProviderColumnType = DataProviderColumnType.NUMBER;
		}
		else if (entityTypeName.equals("Edm.DateTime")) {
			dataProviderColumnType = DataProviderColumnType.DATETIME;
		}

		return dataProviderColumnType;
	}

	/**
	 * getElementsByTagName searches the whole document in order, so the first matching EntityType
	 * in any schema wins. Null is returned when none matches.
	 */
	private Node getEntityTypeNode(Document document, String entityTypeName) {
		NodeList entityTypeNodes = document.getElementsByTagName("EntityType");
		Node targetEntityNode = null;
		
		for (int i = 0; i < entityTypeNodes.getLength(); ++i) {
			Node entityTypeNode = entityTypeNodes.item(i);
			
			if (entityTypeNode.hasAttributes()) {							
				// Elements with attributes but no Name attribute would make getNamedItem return
				// null, so every EntityType is expected to carry Name.
				if (entityTypeNode.getAttributes().getNamedItem("Name").getNodeValue().equals(entityTypeName)) {
					targetEntityNode = entityTypeNode;
					break;
				}
			}
				
		}
		
		return targetEntityNode;
	}

	public static enum DataProviderColumnType {		
		STRING, 
		NUMBER, 
		DATE, 
		DATETIME, 
		TIME;
	
		/**
		 * Returns the same text as the constant's name, for example DATETIME gives "DATETIME".
		 */
		public static String getString(DataProviderColumnType columnType) {			
			String s;
			switch (columnType) {
				case STRING:
					s = "STRING";
					break;
				case NUMBER:
					s = "NUMBER";
					break;
				case DATE:
					s = "DATE";
					break;
				case DATETIME:
					s = "DATETIME";
					break;
				case TIME:
					s = "TIME";
					break;				
				default:
					s = "STRING";
					break;
			}
	
			return s;
		}
	}

	private String getEntityTypeName(Document document) {
		return _entity.substring(_entity.lastIndexOf(".") + 1);
	}
}
