/*
 * Base for CAML elements that store attributes in a name-to-value map. It renders them as an
 * opening tag, optionally self-closing, plus a matching end tag. Subclasses supply nodeName and
 * build getCAML from startTag and endTag.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public abstract class CamlElement extends CamlElementBase {

	private HashMap<String, String> mAttributes = new HashMap<String, String>();

	protected CamlElement() {
		mAttributes = new HashMap<String, String>();
	}

	/**
	 * Keeps the given map itself rather than a copy, so the caller and addAttribute share it. A
	 * null map makes startTag write no attributes, but addAttribute would then throw.
	 */
	protected CamlElement(HashMap<String, String> pAttributes) {
		mAttributes = pAttributes;
	}

	protected final HashMap<String, String> getAttributes() {
		return mAttributes;
	}

	public final void addAttribute(String pAttributeName,
			String pAttributeValue) {
		mAttributes.put(pAttributeName, pAttributeValue);
	}

	protected final String startTag(boolean closeTag) {
		StringBuilder view = new StringBuilder();
		view.append("<").append(nodeName());
		if (mAttributes != null && !mAttributes.isEmpty()) {

			// HashMap iteration order is unspecified, so attribute order can vary. Names and
			// values are escaped, for example a<b becomes a&lt;b.
			Iterator<Map.Entry<String, String>> it = mAttributes.entrySet()
					.iterator();

			while (it.hasNext()) {
				Map.Entry<String, String> pairs = it
						.next();
				String key = pairs.getKey();
				String value = pairs.getValue();
				view.append(" ").append(StringEscapeUtils.escapeXml(key)).append("=\"")
						.append(StringEscapeUtils.escapeXml(value)).append("\"");
			}
		}

		if (closeTag) {
			view.append(" /");
		}

		view.append(">");

		return view.toString();
	}

	protected final String endTag() {
		return "</" + nodeName() + ">";
	}
}
