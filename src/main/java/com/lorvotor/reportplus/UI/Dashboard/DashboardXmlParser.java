/*
 * Reads dashboard XML back into objects. Dashboard and DashboardLayoutDescription are parsed by
 * Deserializer and ThumbnailDeserializer, each configured with an XSL migration stylesheet from
 * the app assets. Any other class is built by reflection: buildObjectFromNode matches public
 * fields to child elements or attributes, then recurses through getArray, getDictionary and
 * getObjectForType. Type names such as STRING, DICTIONARY and NUMBER match those
 * DashboardXMLSerializer writes on map entries. Loading a layout falls back to rebuilding it from
 * the full dashboard file and saving the result.
 */
package com.lorvotor.reportplus.UI.Dashboard;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.util.Log;

import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DashboardModel.DashboardLayoutDescription;
import com.lorvotor.reportplus.DashboardModel.Xml.Deserializer;
import com.lorvotor.reportplus.DashboardModel.Xml.ThumbnailDeserializer;
import com.lorvotor.reportplus.ObjectModel.DashboardModels.DashboardBase;
import com.lorvotor.reportplus.UI.Utils.FileManager;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.Utils.DashboardLayoutUtils;
import com.lorvotor.reportplus.Utils.Parsers.NamedHashMap;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Dashboard XML  parser
 *
*/
public class DashboardXmlParser {

	public static Dashboard parseSerializedDashboard(File input) {
		byte[] bytes = FileManager.readFile(input);
		// An unreadable file yields null; parse failures on the bytes still throw
		// RuntimeException.
		return bytes != null ? parseSerializedDashboard(bytes) : null;
	}

	/**
	 * Tries the cached layout file first. If that yields null (file missing, empty or
	 * unparseable), it derives the layout from the full dashboard and writes it back, so the next
	 * load reads the cached file. A corrupt full dashboard file makes parseSerializedDashboard
	 * throw a RuntimeException out of this method.
	 */
	public static DashboardLayoutDescription parseSerializedDashboardLayout(String dashboardGuuid, boolean shared) {
		File thumbnailXmlFile = DashboardFileManager.getSerializedDashboardLayoutXmlFile(dashboardGuuid, shared);
		DashboardLayoutDescription dashboard = (DashboardLayoutDescription) deserialize(thumbnailXmlFile, DashboardLayoutDescription.class);

		if (dashboard == null) {
			File originalFile = DashboardFileManager.getDashboardFile(dashboardGuuid, shared);
			if (originalFile.exists()) {
				Dashboard fullDash = parseSerializedDashboard(originalFile);
				if (fullDash != null) {
					dashboard = DashboardLayoutUtils.loadFromDashboard(fullDash);

					if (dashboard != null)
						DashboardXMLSerializer.saveDashboardLayoutDescription(dashboard, dashboardGuuid, shared);
				}
			}
		}

		return dashboard;
	}

	public static Object deserialize(File file, Class objectClass) {
		byte[] bytes = FileManager.readFile(file);
		// An empty file yields null here, while parseXml passes an empty array on to
		// parseXmlBytes.
		return bytes != null && bytes.length > 0 ? parseXmlBytes(bytes, objectClass) : null;
	}

	public static Dashboard parseSerializedDashboard(byte[] bytes) {
		try {
			AssetManager assetManager = App.getContext().getAssets();
			// The asset stream stays open until deserialization finishes and is then closed by
			// try-with-resources. The stylesheet is read as UTF-8, but the dashboard bytes are
			// read with the platform default charset.
			try (InputStream mappingStream = assetManager.open("DashboardMigration.xsl")) {
			Deserializer deserializer = new Deserializer(new InputStreamReader(mappingStream, "UTF-8"));
			return deserializer.deserialize(new InputStreamReader(new ByteArrayInputStream(bytes)));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Unlike the Dashboard variant, failures here are logged along with the raw input and return
	 * null, which lets parseSerializedDashboardLayout fall back.
	 */
	public static DashboardLayoutDescription parseSerializedDashboardLayout(byte[] bytes) {
		try {
			AssetManager assetManager = App.getContext().getAssets();
			try (InputStream mappingStream = assetManager.open("ThumbnailMigration.xsl")) {
			ThumbnailDeserializer deserializer = new ThumbnailDeserializer(new InputStreamReader(mappingStream, "UTF-8"));
			return deserializer.deserialize(new InputStreamReader(new ByteArrayInputStream(bytes)));
			}
		} catch (Exception e) {
			if (bytes != null) Log.d("ReportPlus", "Failed to parse dashboard layout: " + new String(bytes));
			Log.d("ReportPlus", "Failed to parse dashboard layout: " + e, e);
			return null;
		}
	}

	public static Object parseXml(File file, Class objectClass) {
		byte[] bytes = FileManager.readFile(file);
		return bytes != null ? parseXmlBytes(bytes, objectClass) : null;
	}
	
	public static Object parseXmlBytes(byte[] bytes, Class rootObjectClass) {
		Object obj;
		if (rootObjectClass.equals(Dashboard.class)) {
			obj = parseSerializedDashboard(bytes);
		} else if (rootObjectClass.equals(DashboardLayoutDescription.class)) {
			obj = parseSerializedDashboardLayout(bytes);
		}
		else {
			Document dom = FileManager.openXmlFile(bytes);

			if (dom != null) {
				// The Document's first child node is taken as the root, and its children are
				// mapped onto the fields of rootObjectClass.
				Node root = dom.getChildNodes().item(0);
				obj = buildObjectFromNode(rootObjectClass, root);
			} else {
				obj = null;
			}
		}

		return obj;
	}

	/**
	 * Creates the object with the first public constructor, called with no arguments, then fills
	 * public fields whose names match a child element or, failing that, an attribute of root. Any
	 * exception stops the loop and is reported. If it happens after construction, the partly
	 * filled object is returned; if the constructor itself fails, null is returned.
	 */
	public static Object buildObjectFromNode(Class rootObjectClass, Node root) {
		Object obj = null;

		try {
			// Children are keyed by node name, so repeated elements keep only the last one, and
			// text nodes share the key "#text".
			HashMap<String, Node> ht = hashChildren(root.getChildNodes());
			NamedNodeMap attr = root.getAttributes();

			Constructor constructor = rootObjectClass.getConstructors()[0];
			obj = constructor.newInstance();
			Field[] declaredFields = rootObjectClass.getFields();
			Set<String> htKeys = ht.keySet();

			for (Field declaredField : declaredFields) {
				
				String key = declaredField.getName();
				Class type = declaredField.getType();
				Node val = ht.get(key);				
				// The attribute fallback lets a field be read from an attribute, such as the date
				// attributes the serializer adds to the owning element.
				if (val == null && attr != null) {
					val = attr.getNamedItem(key);
				}
				

				if (val == null) {
					continue;
				}

				if (type.equals(int.class)) {
				    // Mirrors the serializer: int fields whose name contains "color" are read from
				    // hex, not decimal.
				    if (key.toLowerCase().contains("color")) {
                        declaredField.setInt(obj, getColor(val));
                    } else {
                        declaredField.setInt(obj, getInt(val));
                    }
				} else if (type.equals(float.class)) {
					declaredField.setFloat(obj, getFloat(val));
										
				} else if (type.equals(Number.class)) {
					declaredField.set(obj, getNumber(val));

				} else if (type.equals(HashMap.class)) {
					declaredField.set(obj, getDictionary(val));
					
				} else if (type.equals(String.class)) {					
	                declaredField.set(obj, getString(val));

				} else if (type.equals(boolean.class)) {
					declaredField.setBoolean(obj, getBool(val));

				} else if (type.equals(ArrayList.class)) {
                    ParameterizedType collectionType = (ParameterizedType) declaredField
                            .getGenericType();
                    Type arrayClass = collectionType
                            .getActualTypeArguments()[0];

					try {
						Class clazz;
						// For a nested generic such as ArrayList<HashMap<String, Object>>, the raw
						// type HashMap is used as the element class.
						if (arrayClass instanceof ParameterizedType) {
							clazz = (Class) (((ParameterizedType) arrayClass).getRawType());
						} else {
							clazz = (Class) arrayClass;
						}
						declaredField.set(obj, getArray(clazz, val));

					} catch (Exception Ex) {
						
						String ExObj = Ex.getMessage();
						Analytics.sendAnalyticException("DashboardXmlParser", "buildObjectFromNode", ExObj);
					}
				
				} else if (DashboardBase.class.isAssignableFrom(type)) {
					declaredField.set(obj, buildObjectFromNode(type, val));

				} else if(type.getName().contains("DataModelEnums")) {
					String stringVal = getString(val);

					if (stringVal != null) {
						declaredField.set(obj, Enum.valueOf(type, stringVal));
					}

				} else if (type.equals(Date.class)) {
					declaredField.set(obj, getDate(val));

				}

				// htKeys is a view of ht, so this removes the matched child from the map.
				htKeys.remove(key);
			}			
			
		} catch (Exception Ex) {
			
			String ExObj = Ex.getMessage();
			Analytics.sendAnalyticException("DashboardXmlParser", "buildObjectFromNode", ExObj);

		}

		return obj;
	}

	private static HashMap<String, Node> hashChildren(NodeList nodes) {
		HashMap<String, Node> hash = new HashMap<>();
		final int count = nodes.getLength();

		for (int i = 0; i < count; i++) {
			Node node = nodes.item(i);
			String localName = node.getNodeName();

			hash.put(localName, node);
		}

		return hash;
	}

	/**
	 * resolveChild turns <x>5</x> or an attribute into its text node, whose value is "5". An empty
	 * element yields a null value, and parseInt then throws.
	 */
	private static int getInt(Node val) {
		val = resolveChild(val);

		return Integer.parseInt(val.getNodeValue());
	}

	private static float getFloat(Node val) {
		val = resolveChild(val);
		
		return Float.parseFloat(val.getNodeValue());
	}

	/**
	 * NUMBER values always come back as Float, even when an Integer was written.
	 */
	private static Number getNumber(Node val) {
		val = resolveChild(val);
		
		return Float.parseFloat(val.getNodeValue());
	}

    private static int getColor(Node val) {
        val = resolveChild(val);
        String strVal = val.getNodeValue();

        return getColor(strVal);
    }

    public static int getColor(String strVal) {
        return StyleSettingsHelper.convertRGBHexToColor(strVal);
    }

    private static String getString(Node val) {
        val = resolveChild(val);
		return val.getNodeValue();
	}

	/**
	 * Uses the same UTC pattern as the serializer. A string that does not match is reported and
	 * yields null.
	 */
	private static Date getDate(Node val) {
		val = resolveChild(val);
		String dateStr = val.getNodeValue();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

		Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException Ex) {
            
            String ExObj = Ex.getMessage();
            Analytics.sendAnalyticException("DashboardXmlParser", "getDate", ExObj);
        }

        return date;
	}

	/**
	 * Only "true", in any letter case, gives true; anything else, including a missing value, gives
	 * false.
	 */
	private static boolean getBool(Node val) {
		val = resolveChild(val);

		return Boolean.parseBoolean(val.getNodeValue());
	}

	/**
	 * Returns the first child when one exists, otherwise the node itself. For an element with no
	 * children, getNodeValue is then null; if the first child is an element, the value read is
	 * also null.
	 */
	private static Node resolveChild(Node val) {
		NodeList nNodes = val.getChildNodes();

		if (nNodes.getLength() != 0) {
			Node child = nNodes.item(0);
			val = (child != null ? child : val);
		}

		return val;
	}

	/**
	 * With no element class given, the class is inferred from the first element or text node's
	 * name, for example <String> gives String.class, and is then kept for all later items. An
	 * unrecognised name such as "#text" stops the loop and returns the items gathered so far. Text
	 * nodes count as items, so whitespace between elements is added when the class is known.
	 */
	private static ArrayList getArray(Class elementClass, Node val) {
		ArrayList items = new ArrayList();
		NodeList nodes = val.getChildNodes();
		final int count = nodes.getLength();
		
		for (int i = 0; i < count; i++) {
			Node node = nodes.item(i);
			
			if (node.getNodeType() == Node.ELEMENT_NODE || node.getNodeType() == Node.TEXT_NODE) {
				if (elementClass == null) {
					elementClass = resolveClassFromString(node.getNodeName());
				}
				
				if (elementClass != null) {
					items.add(getObjectForType(node, elementClass));
				} else {					
					break;
				}
			}
		}
		return items;
	}

	/**
	 * Primitive and known classes come back boxed.
	 */
	private static Object getObjectForType(Node node, Class elementClass) {
		Object obj;
		
		if (elementClass.equals(String.class)) {
			obj = getString(node);
		
		} else if (elementClass.equals(Date.class)) {
			obj = getDate(node);
		
		} else if (elementClass.equals(boolean.class)) {
			obj = getBool(node);
			
		} else if (elementClass.equals(int.class)) {
			obj = getInt(node);
			
		}  else if (elementClass.equals(float.class)) {
            obj = getFloat(node);

        } else if (elementClass.equals(Color.class)) {
		    obj = getColor(node);

		} else if (elementClass.equals(HashMap.class)) {
			obj = getDictionary( node);
		
		} else if (elementClass.equals(ArrayList.class)) {
			obj = getArray(null, node);
	
		} else {
			// Prefers a model class named after the node, for example <chartView> gives
			// DashboardModels.ChartView, so a list declared with a base type can hold subclasses.
			// Otherwise it falls back to elementClass.
			Class c = resolveClassForName(node.getNodeName());
			
			if (c != null) {
				obj = buildObjectFromNode(c, node);
			} else {
				obj = buildObjectFromNode(elementClass, node);
			}		
		}
		
		return obj;
	}

	/**
	 * Matching ignores letter case. COLOR maps to int and is then read as a decimal, not hex;
	 * NUMBER maps to float.
	 */
	private static Class resolveClassFromString(String typeStr) {
		Class objectClass = null;

		String upperTypeStr = typeStr.toUpperCase();

		if (upperTypeStr.equals("STRING")) {
			objectClass = String.class;
			
		} else if (upperTypeStr.equals("DICTIONARY")) {
			objectClass = HashMap.class;
			
		} else if (upperTypeStr.equals("DATE")) {
			objectClass = Date.class;
			
		} else if (upperTypeStr.equals("INT")) {
			objectClass = int.class;
			
		} else if (upperTypeStr.equals("FLOAT")) {
			objectClass = float.class;

		} else if (upperTypeStr.equals("COLOR")) {
			objectClass = int.class;

		} else if (upperTypeStr.equals("BOOLEAN")) {
			objectClass = boolean.class;
			
		} else if (upperTypeStr.equals("NUMBER")) {
			objectClass = float.class;	
			
		} else if (upperTypeStr.equals("ARRAY")) {
			objectClass = ArrayList.class;	
		}
		
		return objectClass;
	}

	/**
	 * Returns a NamedHashMap named after the node. <entry> children use their key and valueType
	 * attributes. Any other child becomes a model object when a DashboardModels class matches its
	 * name, or else a string. Whitespace text nodes therefore end up stored under the key "#text".
	 */
	private static HashMap getDictionary(Node val) {
		NamedHashMap hash = new NamedHashMap();
		hash.name = val.getNodeName();

		NodeList nodes = val.getChildNodes();
		
		int nodesCount = nodes.getLength();
		
		for (int i = 0; i < nodesCount; i++) {
			Node node = nodes.item(i);
			String localName = node.getNodeName();
			
			if (localName.equals("entry")) {
				if (node.getAttributes() != null) {
					// An entry without a key or valueType attribute throws NullPointerException
					// here.
					String hashKey = node.getAttributes().getNamedItem("key").getNodeValue();
					String typeStr = node.getAttributes().getNamedItem("valueType").getNodeValue();
					Class elementType = resolveClassFromString(typeStr);
					
					// An unrecognised valueType leaves elementType null, and getObjectForType then
					// throws.
					Object obj = getObjectForType(node, elementType);					
					hash.put(hashKey, obj);					
				}
			
			} else {				
				Class c = resolveClassForName(localName);
				
				if (c != null) {
					Object dicObject = buildObjectFromNode(c, node);					
					hash.put(localName, dicObject);
					
				} else {
					hash.put(localName, getString(node));				
				}
			}			
		}		
		
		return hash;
	}


	/**
	 * Uppercases the first character and looks the name up in the DashboardModels package, for
	 * example "chartView" becomes ...DashboardModels.ChartView. An empty name or a missing class
	 * yields null.
	 */
	private static Class resolveClassForName(String name) {
		Class c = null;
		try {
			String fixedName = name.substring(0, 1).toUpperCase()
					+ name.substring(1, name.length());
			c = Class
					.forName("com.lorvotor.reportplus.ObjectModel.DashboardModels."+fixedName);
		} catch (Exception ex) {
			// names without a matching model class resolve to null
		}

		return c;
	}

	/**
	 * Maps each child's node name to its text, so duplicate names keep the last value.
	 */
	private static HashMap<String, String> getHash(Node val) {
		HashMap<String, String> set = new HashMap<>();
		HashMap<String, Node> ht = hashChildren(val.getChildNodes());

		for (String key : ht.keySet()) {
			set.put(key, getString(ht.get(key)));
		}

		return set;
	}

}
