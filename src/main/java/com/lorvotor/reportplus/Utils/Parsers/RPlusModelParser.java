/*
 * Generates Java source files from a model description XML and writes them to a folder on external
 * storage. parseModel sorts the root's children into enum, array and class maps, keyed by the
 * xmlName attribute. createEnumsFile then writes all enums into one DataModelEnums.java, and
 * createClassesFile writes one file per class. resolveDataType maps each property's dataType to a
 * Java type, using the array element types recorded during the scan. Errors from parsing and from
 * missing attributes end in parseModel's catch, which reports to analytics.
 */
package com.lorvotor.reportplus.Utils.Parsers;

import android.content.Context;
import android.os.Environment;

import com.lorvotor.reportplus.Analytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RPlusModelParser {

	// Generates Java model sources from the model XML description.
	public static void parseModel(Context context, InputStream inputStream){
		
		final String LOG_TAG = "RPlusModelParser";
		final HashMap<String, Node> classes = new HashMap<String, Node>();
		final HashMap<String, String> arrays = new HashMap<String, String>();
		final HashMap<String, Node> enums = new HashMap<String, Node>();
		
		try{
			Document document = null;
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			document = db.parse(inputStream);
			// Only the direct children of the first document node are scanned.
			Node model = document.getChildNodes().item(0);
			
			NodeList items = model.getChildNodes();
			for(int i=0; i<items.getLength(); i++){
				
				Node item = items.item(i);
				String nodeName = item.getNodeName();
				
				if(nodeName.equals("ModelEnum")){
					// Entries are keyed by xmlName, so a later duplicate replaces an earlier one.
					enums.put(getKey(item), item);
				}
				else if(nodeName.equals("ModelArray")){
					
					NodeList elements = item.getChildNodes();
					
					// Only the first element defines the array's element type.
					for(int j=0; j<elements.getLength(); j++){
						
						Node element = elements.item(j);
						String elementName = element.getNodeName();
						if(elementName.equals("ModelArrayElement")){
							
							String elementKey = getKey(element);
							String dataType = getDataType(element);
							String value = dataType;
							if(dataType.equals("UDC")){
								// A UDC element is stored as its capitalized key, for example
								// "series" becomes "Series". resolveDataType later returns that
								// unchanged, because it matches no case.
								value = upperCase(elementKey);
							}
							arrays.put(getKey(item), value);
							break;
						}
					}
				}
				else if(nodeName.equals("ModelClass")){
					classes.put(getKey(item), item);
				}
			}
			
			// The enums file is written first and is always created, even when the map is empty.
			createEnumsFile(enums);
			createClassesFile(enums, classes, arrays);
		}
		catch(Exception ex){
			String msg = ex.getMessage();
			Analytics.sendAnalyticException(LOG_TAG, "parseModel",msg);
		}
	}
	
	public static void createClassesFile(HashMap<String, Node> enums, HashMap<String, Node> classes, HashMap<String, String> arrays) {

		OutputStreamWriter modelClasses = null;

		try{

			// HashMap order means classes are written in no fixed order. Each class gets its own
			// writer, closed at the end of its pass. An exception ends the loop in the empty
			// catch, so the remaining classes are not written.
			for(String name :  classes.keySet()){

				Node properties = classes.get(name);
				String className = upperCase(name);
				modelClasses = createFile(className + ".java");
				modelClasses.write("package com.lorvotor.reportplus.ObjectModel.DashboardModels;");
				modelClasses.write("\n\nimport java.util.ArrayList;");
				modelClasses.write("\nimport java.util.Date;");
				modelClasses.write("\nimport java.util.HashMap;");
				modelClasses.write("\n\npublic class " + className + " extends DashboardBase {");
				modelClasses.write("\n");
				
				NodeList props = properties.getChildNodes();
				
				for(int i = 0; i<props.getLength(); i++){
					
					Node property = props.item(i);
					if(property.getNodeName().equals("ModelProperty")){
						
						String propertyName = getPropertyName(property);
						if(propertyName.contains(".")){
							// Only the text after the first dot is kept, for example "chart.title"
							// becomes "title".
							propertyName = propertyName.substring((propertyName.indexOf(".") + 1));
						}
						modelClasses.write("\tpublic ");
						String dataType = getDataType(property);
						// The property's own xmlName is the lookup key for ARRAY, UDC and ENUM
						// types.
						modelClasses.write(resolveDataType(dataType, getKey(property), arrays));
						modelClasses.write(" " + propertyName +";\n");
					}
				}
				
				modelClasses.write("\n}\n\n");
				modelClasses.flush();
				modelClasses.close();
			}
		}
		catch(Exception ex){
			
		}
	}
	
	public static String resolveDataType(String type, String key, HashMap<String, String> arrayTypeHash) {
		
		// Maps model type names to Java type names. Anything not listed comes back unchanged.
		if(type.equals("STRING")){
			type = "String";
		}
		else if(type.equals("INT"))
			type="int";
		else if(type.equals("FLOAT"))
			type = "float";
		else if(type.equals("COLOR"))
			type="int";
		else if(type.equals("BOOLEAN"))
			type ="boolean";
		else if(type.equals("DICTIONARY"))
			type="HashMap";
		else if(type.equals("NUMBER"))
			type="Number";
		else if(type.equals("UDC")){
			// For example, key "legend" gives "Legend".
			type = upperCase(key);
		}
		else if(type.equals("ARRAY")){
			String elementType;
			// ARRAY looks up the element type recorded for the same key, for example an entry
			// "Series" gives "ArrayList<Series>" and "INT" gives "ArrayList<Integer>", as a type
			// argument takes the boxed type. Without an entry it falls back to ArrayList<String>.
			if(arrayTypeHash.containsKey(key)){
				elementType = arrayTypeHash.get(key);
				elementType = resolveDataType(elementType, key, arrayTypeHash);
				if(elementType.equals("int"))
					elementType = "Integer";
				else if(elementType.equals("float"))
					elementType = "Float";
				else if(elementType.equals("boolean"))
					elementType = "Boolean";
			}
			else
				elementType = "String";
			
			type = "ArrayList<" + elementType + ">";
		}
		else if(type.equals("DATE"))
			type = "Date";
		else if(type.equals("ENUM")){
			// For example, key "chartType" gives "DataModelEnums.ChartType", a nested enum in the
			// generated enums file.
			type = "DataModelEnums." + upperCase(key);
		}
		
		
		return type;
	}

	public static void createEnumsFile(HashMap<String, Node> enums){
		
		// This call sits outside the try, so a failure here reaches parseModel's catch.
		OutputStreamWriter enumsFile = createFile("DataModelEnums.java");
		
		try{
			enumsFile.write("package com.lorvotor.reportplus.ObjectModel.DashboardModels;");
			enumsFile.write("\n\npublic class DataModelEnums\n{");
			
			for(String name : enums.keySet()){
				
				Node item = enums.get(name);
				ArrayList<String> names = new ArrayList<String>();
				ArrayList<String> values = new ArrayList<String>();
				String enumName = upperCase(name);
				NodeList childs = item.getChildNodes();
				// Only ModelEnumItem children count; their names are written in document order.
				for(int i=0; i<childs.getLength(); i++){
					
					Node child = childs.item(i);
					if(child.getNodeName().equals("ModelEnumItem")){
						names.add(getName(child));
						values.add(getValue(child));
					}
				}
				
				enumsFile.write("\n");
				enumsFile.write("\tpublic enum " + enumName + "{\n");
				
				for(int i=0; i<names.size(); i++){
					
					enumsFile.write("\t\t" + names.get(i));
					// Constants are separated by commas, and the last one has none.
					if(i<(names.size() - 1)){
						enumsFile.write(",");
					}
					enumsFile.write("\n");
				}
				
				enumsFile.write("\t}");
				enumsFile.write("\n\n");
			}
			
			enumsFile.write("\n}");
			enumsFile.flush();
			enumsFile.close();
		}
		catch(Exception ex){
			
		}
	}

	public static OutputStreamWriter createFile(String fileName) {
		
		// The folder "Rplus Gen" is created under the external storage root. mkdirs does nothing
		// if it already exists.
		File dir = new File (Environment.getExternalStorageDirectory() + File.separator + "Rplus Gen");
		dir.mkdirs();
		File file = new File(dir, fileName);
		FileOutputStream fOut = null;
		
		try{
			file.createNewFile();
			// FileOutputStream truncates an existing file, so each run overwrites earlier output.
			fOut = new FileOutputStream(file);
		}
		catch(Exception ex){
			
		}
		
		// If opening failed, fOut is null and this constructor throws NullPointerException to the
		// caller.
		OutputStreamWriter myOutWriter = 
		        new OutputStreamWriter(fOut);
		
		return myOutWriter;
	}
	
	public static String upperCase(String value){
		
		// Capitalizes only the first character, for example "series" becomes "Series". An empty
		// string throws StringIndexOutOfBoundsException.
		String firstLetter = value.substring(0,1);
		firstLetter = firstLetter.toUpperCase();
		String rest = value.substring(1, value.length());
		
		return firstLetter + rest;
	}
	
	public static String getKey(Node node){
		// A missing attribute makes getNamedItem return null, and the chained call then throws
		// NullPointerException.
		return node.getAttributes().getNamedItem("xmlName").getNodeValue();
	}
	public static String getPropertyName(Node node){
		return node.getAttributes().getNamedItem("xmlName").getNodeValue();
	}
	public static String getDataType(Node node){
		return node.getAttributes().getNamedItem("dataType").getNodeValue();
	}
	public static String getName(Node node){
		return node.getAttributes().getNamedItem("name").getNodeValue();
	}
	public static String getValue(Node node){
		return node.getAttributes().getNamedItem("value").getNodeValue();
	}
}
