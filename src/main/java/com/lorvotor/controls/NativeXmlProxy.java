/*
 * Parses an XML string once, in the constructor, into a DOM document and answers tag-name lookups
 * with element proxies or text. A failed parse is stored instead of thrown. Each lookup calls
 * checkParsed first, so the failure surfaces at first use as an IllegalStateException that carries
 * the original exception as its cause.
 */
package com.lorvotor.controls;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class NativeXmlProxy
{
	Document _document = null;
	Exception _parseError = null;
	
	private void checkParsed()
	{
		if (_document == null)
			throw new IllegalStateException("XML could not be parsed", _parseError);
	}
	
	/**
	 * Parses the string into a DOM. Any failure in setup or parsing leaves _document null and
	 * is kept so the lookups can report it.
	 */
	public NativeXmlProxy(String xml)
	{
		try
		{
		    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		    try
		    {
		        // keep external entities from being resolved
		        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    }
		    catch (ParserConfigurationException ex)
		    {
		        // the parser does not support these features
		    }
		    DocumentBuilder dBuilder;		
		    dBuilder = dbFactory.newDocumentBuilder();		
		    _document = dBuilder.parse(new InputSource(new StringReader(xml)));
		    Element doc = _document.getDocumentElement();
		    // normalize merges adjacent text nodes and removes empty ones under the root, so each
		    // run of text is read as one node.
		    doc.normalize();					
		   
		}
		catch (Exception ex)
		{
			_parseError = ex;
		
		}
	}
	
	public java.util.ArrayList findElementsByName(String name)
	{
		checkParsed();
		java.util.ArrayList results = new java.util.ArrayList();
		// Matches elements at any depth in document order.
		NodeList elements = _document.getElementsByTagName(name); 
		for (int i = 0; i < elements.getLength(); ++i)
		{
			Node node = elements.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) 
				results.add(new NativeXmlElementProxy(node));				
		}

		return results;	
	}
	
	public java.util.ArrayList findElementTextByName(String name)
	{
		checkParsed();
		java.util.ArrayList results = new java.util.ArrayList();
		NodeList elements = _document.getElementsByTagName(name); 
		for (int i = 0; i < elements.getLength(); ++i)
		{
			Node node = elements.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) 
				results.add(node.getTextContent());				
		}

		return results;			
	}
	
	public Object getXmlRoot()
	{
		// Skips checkParsed and returns null when parsing failed.
		return _document;			
	}
	
	
}
