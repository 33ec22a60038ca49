/*
 * Reads property-list XML into nested Hashtables from an asset, a File, a String or a stream.
 * Every entry point ends in parseFile(InputStream), which parses a DOM and walks it with
 * FillTheDictionary. That walk pairs each key element with the value element after it, and it
 * recurses into dicts and arrays. Any failure is reported to analytics and is not thrown. The
 * asset and File overloads return null when the stream cannot be opened; the stream overload
 * returns a possibly empty table.
 */
package com.lorvotor.reportplus.Utils.Parsers;

import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.UI.Utils.FileManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PlistParser {
	
	/**
	 * Opens the named asset and closes it after parsing. If opening fails, the method returns null
	 * and does not parse.
	 */
	public static Hashtable<String, Object> parseFile(String plistFileName)
	{
		
		Hashtable<String, Object> result = null;
		InputStream stream = null;
		try
		{
			stream = FileManager.openAssetStream(plistFileName);
		}
		catch (Exception ex)
		{
			String msg = ex.getMessage();
			Analytics.sendAnalyticException("PlistParser", "parseFile", msg);
		}
		
		if(stream != null)
		{
			result = parseFile(stream);
			// Close failures are ignored; the parsed table is already built.
			try { stream.close(); } catch (Exception ex) { }
		}
		
		return result;
	}
	/**
	 * Same flow as the asset overload, but reads from a file on disk.
	 */
	public static Hashtable<String, Object> parseFile(File plistFile)
	{
		
		Hashtable<String, Object> result = null;
		InputStream stream = null;
		try
		{
			stream = new FileInputStream(plistFile);
		}
		catch (Exception ex)
		{
			String msg = ex.getMessage();
			Analytics.sendAnalyticException("PlistParser", "parseFile", msg);
		}
		
		if(stream != null)
		{
			result = parseFile(stream);
			try { stream.close(); } catch (Exception ex) { }
		}
		
		return result;
	}
	public static Hashtable<String, Object> parseContents(String contents){
		
		// getBytes uses the platform default charset, so non-ASCII text depends on the device
		// encoding.
		final InputStream stream = new ByteArrayInputStream(contents.getBytes());
		return parseFile(stream);
	}
	
	public static Hashtable<String, Object> parseFile(InputStream inputStream){
		
		// The table is filled while the walk runs. A failure partway through returns the entries
		// added so far, not null.
		Hashtable<String, Object> result = new Hashtable<String, Object>();
				
		Document document = null;
		
		try{
	
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			
			document = db.parse(inputStream);
			
			FillTheDictionary(result, document.getChildNodes());
		}
		catch(Exception ex){
			
			String msg = ex.getMessage();
			Analytics.sendAnalyticException("PlistParser", "parseFile", msg);
		}
		
		return result;
	}
	
	// Real values are stored rounded to integers.
	private static void FillTheDictionary(Hashtable<String, Object> dictionary, NodeList children) {
		// The key lasts across siblings: each value element is stored under the most recent key
		// element. A value that comes before any key makes put throw NullPointerException, since
		// Hashtable rejects null keys, and parseFile catches it.
		String key = null;
		for(int i=0; i<children.getLength(); i++){
			
			Node child = children.item(i);
			String childName = child.getNodeName();
			
			// A dict that follows a key becomes a nested table under that key. A dict with no key
			// yet, such as the root dict, merges into the current table.
			if(childName.equals("dict")){
				if(key!=null){
					Hashtable<String, Object> ht = new Hashtable<String, Object>();
					dictionary.put(key, ht);
					FillTheDictionary(ht, child.getChildNodes());
				}else{
					FillTheDictionary(dictionary, child.getChildNodes());
				}
			}
			else if(childName.equals("key"))
			{
				Node firstChild = child.getFirstChild();
				key = firstChild.getNodeValue();
			}
			else if(childName.equals("string")){
				
				Node firstChild = child.getFirstChild();
				if(firstChild!=null){
					String value = firstChild.getNodeValue();
					dictionary.put(key, value);
				}
				else 
				{
					// An empty string element is stored as "", not skipped.
					dictionary.put(key, "");
				}
			}
			
			else if(childName.equals("integer")){
				Node firstChild = child.getFirstChild();
				if(firstChild!=null)
				{
					Integer value = Integer.parseInt(firstChild.getNodeValue());
					dictionary.put(key, value);
				}
				else 
				{
					// An empty integer element is stored as 0.
					dictionary.put(key, 0);
				}
			}
			else if(childName.equals("real")){
				Node firstChild = child.getFirstChild();
				if(firstChild!=null)
				{
					Float fl = Float.parseFloat(firstChild.getNodeValue());
					// Math.round on a float gives an int, for example 2.5 becomes 3 and -2.5
					// becomes -2.
					dictionary.put(key, Math.round(fl));
				}
				else
				{
					dictionary.put(key, 0);
				}
			}
			else if(childName.equals("true"))
				dictionary.put(key, true);
			else if(childName.equals("false"))
				dictionary.put(key, false);
			else if(childName.equals("array")){ 
				// Only dict, string, integer and real items are kept. Whitespace text nodes and
				// other items, such as true or false, are skipped.
				NodeList arrayNode = child.getChildNodes();
				ArrayList<Object> array = new ArrayList<Object>();
				for(int j=0; j<arrayNode.getLength(); j++)
				{
					Node arrayItem = arrayNode.item(j);
					if(arrayItem.getNodeName().equals("dict")){
						Hashtable<String, Object> ht = new Hashtable<String, Object>();
						array.add(ht);
						FillTheDictionary(ht, arrayItem.getChildNodes());
					}
					else if(arrayItem.getNodeName().equals("string")){
						Node child2 = arrayItem.getFirstChild();
						String value = child2 != null ? child2.getNodeValue() : "";
						array.add(value);
					}
					else if(arrayItem.getNodeName().equals("integer")){
						Node child2 = arrayItem.getFirstChild();
						Integer value = Integer.parseInt(child2.getNodeValue());
						array.add(value);
					}
					else if(arrayItem.getNodeName().equals("real")){
						Node child2 = arrayItem.getFirstChild();
						Float value = Float.parseFloat(child2.getNodeValue());
						array.add(Math.round(value));
					}
				}
				dictionary.put(key, array);
			}
			else 
			{
				// Unknown elements, such as the plist root, are descended into with the same table
				// and the current key.
				if(child.hasChildNodes())
					FillTheDictionary(dictionary, child.getChildNodes());
			}
		}
	}
}
