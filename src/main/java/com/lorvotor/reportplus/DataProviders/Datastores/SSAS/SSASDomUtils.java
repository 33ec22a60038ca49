/*
 * Small DOM helpers for reading XMLA replies, such as the row elements parsed during instance
 * discovery. getFirstElementByTagName searches all descendants in document order, while the child
 * helpers look only at direct children; the numeric helpers turn absent or non-numeric text into 0
 * instead of failing.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.SSAS;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SSASDomUtils {
    public static Element getFirstElementByTagName(Element parent, String tagName) {
        NodeList list = parent.getElementsByTagName(tagName);
        return list.getLength() == 0 ? null : (Element)list.item(0);
    }

    public static Element getFirstChildElementWithAttribute(Element parent, String attributeName, String attributeValue) {
        NodeList children = parent.getChildNodes();
        int count = children.getLength();
        for(int c = 0; c < count; c++) {
            Node n = children.item(c);
            if(n instanceof Element) {
                Element element = (Element)n;
                // DOM getAttribute yields an empty string for a missing attribute, so an empty
                // attributeValue matches the first child element that lacks the attribute.
                String value = element.getAttribute(attributeName);
                if(value != null && value.equals(attributeValue))
                    return element;
            }
        }
        return null;
    }

    public static List<Element> getChildElementsByTagName(Element parent, String tagName) {
        NodeList children = parent.getChildNodes();
        int count = children.getLength();
        ArrayList<Element> list = new ArrayList<Element>();
        for(int c = 0; c < count; c++) {
            Node n = children.item(c);
            if(n instanceof  Element) {
                Element e = (Element)n;
                // Compares the full tag name, including any namespace prefix, with tagName.
                if(tagName.equals(e.getTagName()))
                    list.add(e);
            }
        }
        return list;
    }

    public static String getFirstElementByTagNameStringValue(Element parent, String tagName) {
        Element e = getFirstElementByTagName(parent, tagName);
        return e == null ? null : e.getTextContent();
    }

    public static int getFirstElementByTagNameIntValue(Element parent, String tagName) {
        // A missing element gives null text, and Integer.parseInt(null) throws
        // NumberFormatException, so missing, non-numeric, space-padded or out-of-range text all
        // yield 0.
        String text = getFirstElementByTagNameStringValue(parent, tagName);
        int number = 0;
        try {
            number = Integer.parseInt(text);
        }
        catch(NumberFormatException e) {}
        return number;
    }

    public static int getIntAttributeValue(Element element, String attributeName) {
        int number = 0;
        // A missing attribute gives an empty string, which fails to parse and leaves the result at
        // 0.
        String value = element.getAttribute(attributeName);
        if(value != null)
            try {
                number = Integer.parseInt(value);
            }
            catch(NumberFormatException e) {}
        return number;
    }


}
