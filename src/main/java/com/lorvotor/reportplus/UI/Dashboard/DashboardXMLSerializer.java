/*
 * Writes dashboard models to XML files. Dashboard and DashboardLayoutDescription objects are
 * handed to the dedicated Serializer and ThumbnailSerializer. Any other object is walked by
 * reflection into a DOM tree, which a default Transformer then writes to the stream. The static
 * _exportOnlyDeclaredProps flag is shared state: most public save methods set it before writing,
 * and serializeProperties reads it, so concurrent saves can see each other's setting. Failures are
 * reported through Analytics or swallowed, never thrown to the caller.
 */
package com.lorvotor.reportplus.UI.Dashboard;

import android.os.Environment;

import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DashboardModel.DashboardLayoutDescription;
import com.lorvotor.reportplus.DashboardModel.Xml.Serializer;
import com.lorvotor.reportplus.DashboardModel.Xml.ThumbnailSerializer;
import com.lorvotor.reportplus.ObjectModel.DashboardModels.DashboardBase;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.Utils.Parsers.NamedHashMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DashboardXMLSerializer {

    /**
     * Chooses which fields serializeProperties reads. When true, it uses getDeclaredFields (fields
     * of any access declared on the class itself, without inherited ones). When false, it uses
     * getFields (public fields, including inherited ones). It matters only for objects that reach
     * the reflective branch of serializeDashboard.
     */
    static boolean _exportOnlyDeclaredProps;

    /**
     * Serialize dashboard for export, writing only declared fields
     * @param dashboard dashboard object model
     * @param file target file
     */
    public static void saveDashboardForExport(Dashboard dashboard, File file) {
        // The flag must be set before serialize, because serializeProperties reads it during the
        // write.
        _exportOnlyDeclaredProps = true;
        serialize(dashboard, file);
    }

    /**
     * The target file is resolved from the dashboard GUID and the shared flag, so the same GUID
     * can map to two different files.
     */
    public static void saveDashboard(Dashboard dashboard, String guuid, boolean shared) {
        _exportOnlyDeclaredProps = false;
        File file = DashboardFileManager.getDashboardFile(guuid, shared);
        serialize(dashboard, file);
    }

    /**
     * Serialize dashboard layout description
     * @param dashboard dashboard layout object model
     * @param file target file
     */
    public static void saveDashboardLayoutDescriptionForExport(DashboardLayoutDescription dashboard, File file) {
        _exportOnlyDeclaredProps = false;
        serialize(dashboard, file);
    }

    /**
     * Serialize dashboard layout description
     * @param dashboard dashboard layout object model
     * @param guuid target dashboard GUID
     * @param shared determine if dashboard is shared
     */
    public static void saveDashboardLayoutDescription(DashboardLayoutDescription dashboard, String guuid, boolean shared) {
        _exportOnlyDeclaredProps = false;
        File file = DashboardFileManager.getSerializedDashboardLayoutXmlFile(guuid, shared);
        serialize(dashboard, file);
    }

    /**
     * Always writes to Dashboard/thumbnail.xml under external storage, replacing the previous
     * debug dump. Any exception is discarded without being reported.
     */
    public static void saveDashboardLayoutDescriptionExternallyForDebugUse(DashboardLayoutDescription dashboard) {
        _exportOnlyDeclaredProps = false;
        File targetDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Dashboard");
        // mkdirs returns false when the directory already exists; that result is ignored, and
        // opening the file then succeeds or fails on its own.
        targetDirectory.mkdirs();
        File xmlFile = new File(targetDirectory, "thumbnail.xml");
        try {
            OutputStream os = new FileOutputStream(xmlFile);
            serializeDashboard(dashboard, os);
            os.flush();
            os.close();
        } catch (Exception ex) {}
    }

    /**
     * Opens the file, creating or truncating it, and delegates the write. serializeDashboard
     * catches its own errors, so flush and close still run after a failed write. Only failures in
     * opening, flushing or closing the file reach this catch.
     */
    public static void serialize(Object object, File file) {
        try {
            OutputStream oStream = new FileOutputStream(file);
            serializeDashboard(object, oStream);
            oStream.flush();
            oStream.close();
        } catch (Exception ex) {
            String ExObj = ex.getMessage();
            Analytics.sendAnalyticException( "DashboardXMLSerializer", "serialize", ExObj);
        }
    }

    /**
     * Does not set _exportOnlyDeclaredProps, so it keeps whatever value the last save left.
     */
    public static void saveDashboardExternallyForDebugUse(Dashboard dashboard) {
        File targetDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Dashboard");
        targetDirectory.mkdirs();
        // The file name comes straight from the dashboard title, so a title containing a path
        // separator changes the target path.
        File xmlFile = new File(targetDirectory, dashboard.title + ".xml");
        try {
            OutputStream os = new FileOutputStream(xmlFile);
            serializeDashboard(dashboard, os);
            os.flush();
            os.close();
        } catch (Exception ex) {}
    }

    /**
     * Dispatches on the runtime type. The two model roots use their own serializers; everything
     * else takes the generic DOM path below.
     */
    private static void serializeDashboard(Object obj, OutputStream os) {
        try {
            if (obj instanceof Dashboard) {
                Serializer serializer = new Serializer();
                serializer.serialize((Dashboard)obj, os);
			}
			else if(obj instanceof DashboardLayoutDescription) {
                ThumbnailSerializer serializer = new ThumbnailSerializer();
                serializer.serialize((DashboardLayoutDescription)obj, os);
				
				
			} else {
				DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder docBuilder;
				docBuilder = docFactory.newDocumentBuilder();
				 
				Document doc = docBuilder.newDocument();
				// The Document itself is the parent, so the top object's element becomes the
				// document element. rootNode is null and attrName is empty, which keeps the Date
				// attribute branch from running at this level.
				createNodeForObject(obj, doc, null, doc, "");
				
				 StreamResult sr = new StreamResult();
				 sr.setOutputStream(os);
                 
                 TransformerFactory transformerFactory = TransformerFactory.newInstance();
				 Transformer transformer = transformerFactory.newTransformer();
				 DOMSource source = new DOMSource(doc);
				 // A Transformer created with no stylesheet copies the DOM to the stream
				 // unchanged, with default output settings.
				 transformer.transform(source, sr);
                            
			}
		} catch (Exception ex) {
            String ExObj = ex.getMessage();
            Analytics.sendAnalyticException( "DashboardXMLSerializer", "serializeDashboard", ExObj);
        }
	}

    /**
     * Lowercases only the first character, for example "ChartView" becomes "chartView". An empty
     * string throws StringIndexOutOfBoundsException.
     */
    private static String fixName(String val) {
        return val.substring(0, 1).toLowerCase() + val.substring(1, val.length());
    }

    private static boolean createNodeForObject(Object object,
            Node parentNode, Node rootNode, Document doc, String attrName) {
        return createNodeForObject(object, parentNode, rootNode, doc, attrName, null);
    }

	/**
	 * Appends the XML form of object under parentNode. It returns false for null or unsupported
	 * types, and callers use that result to decide whether to attach an element they created in
	 * advance. rootNode is the element that owns the current property; attrName is that property's
	 * name and drives the Date and color handling; prevClass marks items that come from an
	 * ArrayList.
	 */
	private static boolean createNodeForObject(Object object,
			Node parentNode, Node rootNode, Document doc, String attrName, Class prevClass) {				
		
		if (object == null)
			return false;

		Class objectClass = object.getClass();
		String className = objectClass.getSimpleName();
		
		if (object instanceof DashboardBase) {
            //the dashboard class keeps its class name as the element name
            if (!(object instanceof Dashboard))
                className = fixName(className);

			//avoid repeated nodes when the parent already has the object's name
			if (parentNode.getNodeName().equals(className)) {
 				// Example: a field named chartSettings that holds a ChartSettings object already
 				// has a <chartSettings> element from serializeProperties. Its properties go
 				// straight into that element instead of producing <chartSettings><chartSettings>.
 				serializeProperties(object, parentNode, doc);
			} else {
				Node node = doc.createElement(className);
				parentNode.appendChild(node);				
				serializeProperties(object, node, doc);
			}
		} else if (objectClass.equals(String.class)) {
			
			Node node = doc.createTextNode((String) object);	
			
			// Strings inside a list are wrapped in <String>. Otherwise adjacent text nodes would
			// be written as one run and the items could not be told apart.
			if (prevClass != null && prevClass.equals(ArrayList.class)) {
				Node stringNode = doc.createElement("String");				
				stringNode.appendChild(node);
				node = stringNode;
			}		
			
			parentNode.appendChild(node);		
			
		} else if (object instanceof Enum) {
			Enum en = (Enum) object;
			String val = en.toString();
			Node node = doc.createTextNode(val);
			parentNode.appendChild(node);
		
		} else if (objectClass.equals(Float.class)) {			
			String val = ((Float) object).toString();
			// Formats the value without an exponent. For example, 1.0E-5f becomes "1.0E-5" and
			// then "0.000010". NaN or infinite values make BigDecimal throw, and the exception
			// ends up in the caller's catch.
			String valFormatted = new BigDecimal(val).toPlainString();
			
			Node node = doc.createTextNode(valFormatted);
			parentNode.appendChild(node);
			
		} else if (objectClass.equals(Boolean.class)) {
			boolean bVal = (Boolean) object;
			Node node = doc.createTextNode(bVal ? "true" : "false");
			parentNode.appendChild(node);

		} else if (objectClass.equals(ArrayList.class)) {
			// Only the exact ArrayList class matches; subclasses fall through to the final else.
			// NamedHashMap items get their own element named from hm.name. Other items are
			// appended directly under the list's element, with ArrayList passed as prevClass.
			ArrayList array = (ArrayList) object;

			for (Object arrayKey : array) {
				if (arrayKey instanceof NamedHashMap) {
					NamedHashMap hm = (NamedHashMap) arrayKey;
					Node childNode = doc.createElement(fixName(hm.name));
					parentNode.appendChild(childNode);
					createNodeForObject(arrayKey, childNode, rootNode, doc, "");							 
				} else {
					createNodeForObject(arrayKey, parentNode, rootNode, doc, "", objectClass);		
				}
			}
		} else if (objectClass.equals(HashMap.class)
				|| objectClass.equals(NamedHashMap.class)) {
			HashMap hm = (HashMap) object;
						
			// Keys are assumed to be Strings. HashMap iteration order is unspecified, so the order
			// of the output elements can vary between runs.
			Set<String> keys = hm.keySet();			

			for (String key : keys) {
				Object val = hm.get(key);		
				
				if (val != null) {
					String valueType = resolveTypeName(val.getClass());

					//untyped values and data source attributes become named child elements
					if (valueType == null || attrName.equals("dataSourceAttributes")) {
						Node childNode = doc.createElement(fixName(key));
						parentNode.appendChild(childNode);
						
						createNodeForObject(val, childNode, parentNode, doc, "");					
					} else {
						Element entryNode = doc.createElement("entry");						
						
						Attr keyAttr = doc.createAttribute("key");
						keyAttr.setValue(key);
						entryNode.setAttributeNode(keyAttr);
						
						Attr typeAttr = doc.createAttribute("valueType");
						typeAttr.setValue(valueType);
						entryNode.setAttributeNode(typeAttr);
						
						 boolean valCorrect = createNodeForObject(val, entryNode, parentNode, doc, "");
						 
						 // The entry is attached only when its value could be written. Null values
						 // were already skipped above.
						 if (valCorrect) {
							 parentNode.appendChild(entryNode);
						 }													
					}
				}	
			}			

		} else if (objectClass.equals(Date.class)) { 
			Date date = (Date) object;
			// Writes UTC in this fixed pattern; for example, the epoch becomes
			// "1970-01-01T00:00:00Z".
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			String val = sdf.format(date);

			// For a named property, the date is also set as an attribute on the element that owns
			// the property, in addition to the text inside the property's own element.
			if (attrName != null && attrName.length() > 0) {
				Attr keyAttr = doc.createAttribute(attrName);
				keyAttr.setValue(val);
				((Element) rootNode).setAttributeNode(keyAttr);
			}			
			
			Node dateValue = doc.createTextNode(val);
			parentNode.appendChild(dateValue);

		} else if (objectClass.equals(Integer.class) && attrName.toLowerCase().contains("color")) {
            int val = (Integer)object;
            String colorHex = StyleSettingsHelper.convertColorToRGBAHex(val);
            Node node = doc.createTextNode(colorHex);
            parentNode.appendChild(node);

        } else if (objectClass.equals(Integer.class)) {
			Node node = doc.createTextNode(Integer.toString((Integer) object));
			parentNode.appendChild(node);

		}  else {
			// Any other type (for example Long, Double, or an object that is not a DashboardBase)
			// is skipped, and the caller drops the element it created.
			return false;		
		}
		
		return true;
	}

	/**
	 * Maps a value's class to the valueType written on map entries. Integer and Float both map to
	 * NUMBER. A null result makes the map branch write the value as a named element instead.
	 */
	private static String resolveTypeName(Class objectClass) {
		String type = null;

		if (objectClass.equals(String.class)) {
			type = "STRING";
		} else if (objectClass.equals(HashMap.class)
				|| objectClass.equals(NamedHashMap.class)) {
			type = "DICTIONARY";
		} else if (objectClass.equals(Date.class)) {
			type = "DATE";
		} else if (objectClass.equals(Integer.class)) {
			type = "NUMBER";
		} else if (objectClass.equals(int.class)) {
            type = "INT";
        } else if (objectClass.equals(Float.class)) {
			type = "NUMBER";
		} else if (objectClass.equals(float.class)) {
            type = "FLOAT";
        } else if (objectClass.equals(boolean.class)) {
            type = "BOOLEAN";

        } else if (objectClass.equals(Boolean.class)) {
            type = "BOOLEAN";

        } else if (objectClass.equals(ArrayList.class)) {
			type = "ARRAY";

        } else if (objectClass.equals(Number.class)) {
            type = "NUMBER";
        }

		return type;
	}

	/**
	 * Writes each selected field as an element named after the field. The field's value is written
	 * with parentNode as rootNode and the field name as attrName. Private fields returned by
	 * getDeclaredFields make Field.get throw IllegalAccessException; that field is reported and
	 * skipped, and the loop goes on.
	 */
	private static void serializeProperties(Object object, Node parentNode,
			Document doc) {		
		Class c = object.getClass();
		Field[] declaredFields;
		
		if (_exportOnlyDeclaredProps) {
			declaredFields = c.getDeclaredFields();
		} else {
			declaredFields = c.getFields();
		} 		
		
		for (Field declaredField : declaredFields) {
			String propName = declaredField.getName();			
			// Created before the value is known, and appended only if createNodeForObject reports
			// that something was written.
			Element node = doc.createElement(propName);
			
			try {
				Object declaredObject = declaredField.get(object);
				boolean valCorrect = createNodeForObject(declaredObject, node, parentNode, doc, propName);
				
				if (valCorrect) {					
					parentNode.appendChild(node);
				}
			} catch (Exception ex) {
                    String ExObj = ex.getMessage();
                    Analytics.sendAnalyticException( "DashboardXMLSerializer", "serializeProperties", ExObj);
                }
		}
	}	
}
