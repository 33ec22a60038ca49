package com.lorvotor.reportplus.Utils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * DOM helpers for the XLSX reader. A null node is read as one with no children and no attributes.
 */
public class XMLHelper 
{
	/**
	 * Returns the first child element with the given name, or null.
	 */
	public static Node findChildNodeWithName(Node parent, String name)
	{
		for (Node child : getChildNodes(parent))
		{
			if (child.getNodeName().equals(name))
			{
				return child;
			}
		}
		return null;
	}

	/**
	 * Returns the child elements of the node, in document order.
	 */
	public static ArrayList<Node> getChildNodes(Node parent)
	{
		ArrayList<Node> nodes = new ArrayList<>();
		if (parent != null)
		{
			NodeList list = parent.getChildNodes();
			for (int i = 0; i < list.getLength(); i++)
			{
				Node child = list.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE)
				{
					nodes.add(child);
				}
			}
		}
		return nodes;
	}

	/**
	 * Returns the value of the named attribute, or null when the node lacks it.
	 */
	public static String getAttribute(Node node, String name)
	{
		if (node == null || node.getAttributes() == null)
		{
			return null;
		}
		Node attribute = node.getAttributes().getNamedItem(name);
		return attribute != null ? attribute.getNodeValue() : null;
	}

	/**
	 * Returns the first child element whose attribute has the given value, or null.
	 */
	public static Node firstChildElementWhereAttributeHasValue(Node parent, String attributeName, String value)
	{
		for (Node child : getChildNodes(parent))
		{
			if (value.equals(getAttribute(child, attributeName)))
			{
				return child;
			}
		}
		return null;
	}

	/**
	 * Adds the value of the named attribute of each child element to items, in order.
	 */
	public static void addItemsToArray(Node parent, String attributeName, List<String> items)
	{
		for (Node child : getChildNodes(parent))
		{
			items.add(getAttribute(child, attributeName));
		}
	}
}
