/*
 * Wraps one DOM element so callers can read attributes, text and descendants through plain lists.
 * A proxy built from a non-element node holds no element, so its getters return null and its list
 * methods return empty lists.
 */
package com.lorvotor.controls;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NativeXmlElementProxy
{
	
	private Element _element;
	
	
	public NativeXmlElementProxy(Object element)
	{
		// non-element nodes (e.g. text) leave the proxy without an element
		if (element instanceof Element)
			_element = (Element) element;
	}
	
	public String getElementAttribute(String name)
	{
		String attrText = null;
		// Checking hasAttribute first makes a missing attribute give null instead of the empty
		// string that DOM getAttribute returns.
		if (_element != null && _element.hasAttribute(name))
		{			
			attrText = _element.getAttribute(name);
		}
		return attrText;
	}
	
	public String getElementText()
	{
		String text = null;
		if (_element != null)
		{
			text = _element.getTextContent();
		}
		return text;
	}
	
	public java.util.ArrayList findElementsByName(String name)
	{
		java.util.ArrayList results = new java.util.ArrayList();
		if (_element != null)
		{
			// Matches descendants at any depth, in document order, not only direct children.
			NodeList elements = _element.getElementsByTagName(name);
			for (int i = 0; i < elements.getLength(); ++i)
			{
				Node node = elements.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) 					
					results.add(new NativeXmlElementProxy(node));	
			}
		}
		return results;	
	}
	
	public java.util.ArrayList getChildNodes()
	{
		java.util.ArrayList results = new java.util.ArrayList();
		if (_element != null)
		{
			NodeList elements = _element.getChildNodes();
			for (int i = 0; i < elements.getLength(); ++i)
			{
				Node node = elements.item(i);
				// Text and comment children are wrapped too and become element-less proxies.
				results.add(new NativeXmlElementProxy(node));	
			}
		}
		return results;		
	}
	
}
