/*
 * Writes a user profile as indented XML to an output stream under one fixed namespace. serialize
 * creates an empty DOM document and builds the tree through one writer per model type, each
 * returning null for a null object. An identity transform then copies the tree to the stream. The
 * profile writer nests user settings, favorites, recent dashboards and export settings in that
 * order, while scalars go through createElementWithValue and serializeValue. appendChildIfNotNull
 * discards null results, so missing data produces no element, and the static-only class keeps no
 * state between calls.
 */
package com.lorvotor.reportplus.DashboardModel.Xml;

import com.lorvotor.reportplus.UserProfile.ExportCompanyLogoSettingType;
import com.lorvotor.reportplus.UserProfile.ExportSettings;
import com.lorvotor.reportplus.UserProfile.FavoriteDashboard;
import com.lorvotor.reportplus.UserProfile.RecentDashboard;
import com.lorvotor.reportplus.UserProfile.UserProfile;
import com.lorvotor.reportplus.UserProfile.UserSettings;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * UserProfile serializer.
 * 
 */
public class UserProfileSerializer {
	/**
	 * Namespace applied to every element created below, the root included.
	 */
	private static final String NS_URI = "http://www.lorvotor.com/2015/ReportPlus/UserProfile";
	private static final String XSD_URI = "http://www.w3.org/2001/XMLSchema";
	private static final String XSI_URI = "http://www.w3.org/2001/XMLSchema-instance";
	
	/**
	 * Zero offset, so a Calendar value is written in UTC regardless of its own zone.
	 */
	private static final TimeZone utcTimeZone = TimeZone.getTimeZone("GMT-0");
		
	/**
	 * Serializes the provided object to the provided stream.
	 * @param userProfile The object to be serialized.
	 * @param stream The stream to serialize to.
	 * @throws ParserConfigurationException 
	 * @throws TransformerException 
	 */
	public static void serialize(UserProfile userProfile, OutputStream stream) throws ParserConfigurationException, TransformerException {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		
		// root elements
		Document doc = docBuilder.newDocument();
		// A null userProfile makes the writer return null, and the next line then throws
		// NullPointerException, so callers must pass a profile.
		Element rootElement = writeUserProfileType(userProfile, "UserProfile", doc);
		// These raw xmlns attributes bind the xsi and xsd prefixes that xsi:type attributes and
		// their xsd: values rely on.
		rootElement.setAttribute("xmlns:xsi", XSI_URI);
		rootElement.setAttribute("xmlns:xsd", XSD_URI);
		
		doc.appendChild(rootElement);
		
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer serializationTransform = transformerFactory.newTransformer();
		serializationTransform.setOutputProperty(OutputKeys.INDENT, "yes");
		serializationTransform.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
		// With no stylesheet the transform only copies the tree; failures surface to the caller as
		// TransformerException.
		serializationTransform.transform(new DOMSource(doc), new StreamResult(stream));
	}
	
	/**
	 * Maps each logo setting to its XML text, for example USE_DEFAULT to UseDefault. An unmapped
	 * constant throws RuntimeException, and null throws NullPointerException in the switch.
	 */
	private static String writeExportCompanyLogoSettingType(ExportCompanyLogoSettingType value) {
		switch (value) {
		case USE_DEFAULT:
			return "UseDefault";
		case IMAGE:
			return "Image";
		case NONE:
			return "None";
		default:
			throw new RuntimeException("Invalid enum value: " + value);
		}
	}
	
	/**
	 * Children follow a fixed order from AuthorName to MaxRowNumber, and null fields are left out.
	 * companyLogoSetting is the exception: it is mapped before any null check, so a null setting
	 * aborts the whole serialization instead of being omitted.
	 */
	private static Element writeExportSettingsType(ExportSettings exportSettings, String elementName, Document doc) {
		Element exportSettingsElement;
		if (exportSettings == null) {
			exportSettingsElement = null;
		} else {
			exportSettingsElement = doc.createElementNS(NS_URI, elementName);
			appendChildIfNotNull(exportSettingsElement, createElementWithValue(exportSettings.authorName, "AuthorName", doc));
			appendChildIfNotNull(exportSettingsElement, createElementWithValue(exportSettings.companyName, "CompanyName", doc));
			appendChildIfNotNull(exportSettingsElement, createElementWithValue(exportSettings.companyColor, "CompanyColor", doc));
			appendChildIfNotNull(exportSettingsElement, createElementWithValue(exportSettings.companyLogo, "CompanyLogo", doc));
			appendChildIfNotNull(exportSettingsElement, createElementWithValue(writeExportCompanyLogoSettingType(exportSettings.companyLogoSetting), "CompanyLogoSetting", doc));
			appendChildIfNotNull(exportSettingsElement, createElementWithValue(exportSettings.maxColumnNumber, "MaxColumnNumber", doc));
			appendChildIfNotNull(exportSettingsElement, createElementWithValue(exportSettings.maxRowNumber, "MaxRowNumber", doc));
		}
		return exportSettingsElement;
	}
	
	/**
	 * Produces DashboardId then Favorited; if favorited is a Boolean, serializeValue writes it as
	 * true or false.
	 */
	private static Element writeFavoriteDashboardType(FavoriteDashboard favoriteDashboard, String elementName, Document doc) {
		Element favoriteDashboardElement;
		if (favoriteDashboard == null) {
			favoriteDashboardElement = null;
		} else {
			favoriteDashboardElement = doc.createElementNS(NS_URI, elementName);
			appendChildIfNotNull(favoriteDashboardElement, createElementWithValue(favoriteDashboard.dashboardId, "DashboardId", doc));
			appendChildIfNotNull(favoriteDashboardElement, createElementWithValue(favoriteDashboard.favorited, "Favorited", doc));
		}
		return favoriteDashboardElement;
	}
	
	/**
	 * A Calendar in lastOpened is printed in UTC, so a local 14:05:09 in a UTC+2 zone ends in
	 * 12:05:09Z.
	 */
	private static Element writeRecentDashboardType(RecentDashboard recentDashboard, String elementName, Document doc) {
		Element recentDashboardElement;
		if (recentDashboard == null) {
			recentDashboardElement = null;
		} else {
			recentDashboardElement = doc.createElementNS(NS_URI, elementName);
			appendChildIfNotNull(recentDashboardElement, createElementWithValue(recentDashboard.dashboardId, "DashboardId", doc));
			appendChildIfNotNull(recentDashboardElement, createElementWithValue(recentDashboard.lastOpened, "LastOpened", doc));
		}
		return recentDashboardElement;
	}
	
	/**
	 * Builds the root with children in a fixed order: LastSavedWith, FormatVersion, UserSettings,
	 * Favorites, Recent, ExportSettings. Each list wrapper appears only for a non-empty list and
	 * holds one child per non-null entry, so a list of only nulls still leaves an empty wrapper. A
	 * null nested object drops just its own element.
	 */
	private static Element writeUserProfileType(UserProfile userProfile, String elementName, Document doc) {
		Element userProfileElement;
		if (userProfile == null) {
			userProfileElement = null;
		} else {
			userProfileElement = doc.createElementNS(NS_URI, elementName);
			appendChildIfNotNull(userProfileElement, createElementWithValue(userProfile.lastSavedWith, "LastSavedWith", doc));
			appendChildIfNotNull(userProfileElement, createElementWithValue(userProfile.formatVersion, "FormatVersion", doc));
			appendChildIfNotNull(userProfileElement, writeUserSettingsType(userProfile.userSettings, "UserSettings", doc));
			if (userProfile.favorites != null && userProfile.favorites.size() > 0) {
				Element favoritesElement = doc.createElementNS(NS_URI, "Favorites");
				for (FavoriteDashboard favoriteDashboard : userProfile.favorites) {
					appendChildIfNotNull(favoritesElement, writeFavoriteDashboardType(favoriteDashboard, "FavoriteDashboard", doc));
				}
				appendChildIfNotNull(userProfileElement, favoritesElement);
			}
			if (userProfile.recent != null && userProfile.recent.size() > 0) {
				Element recentElement = doc.createElementNS(NS_URI, "Recent");
				for (RecentDashboard recentDashboard : userProfile.recent) {
					appendChildIfNotNull(recentElement, writeRecentDashboardType(recentDashboard, "RecentDashboard", doc));
				}
				appendChildIfNotNull(userProfileElement, recentElement);
			}
			appendChildIfNotNull(userProfileElement, writeExportSettingsType(userProfile.exportSettings, "ExportSettings", doc));
		}
		return userProfileElement;
	}
	
	/**
	 * Holds only RecentLimit, so a null recentLimit still leaves an empty UserSettings element.
	 */
	private static Element writeUserSettingsType(UserSettings userSettings, String elementName, Document doc) {
		Element userSettingsElement;
		if (userSettings == null) {
			userSettingsElement = null;
		} else {
			userSettingsElement = doc.createElementNS(NS_URI, elementName);
			appendChildIfNotNull(userSettingsElement, createElementWithValue(userSettings.recentLimit, "RecentLimit", doc));
		}
		return userSettingsElement;
	}
	
	/**
	 * Null children stand for absent data and are skipped, which lets callers pass writer results
	 * unchecked.
	 */
	private static void appendChildIfNotNull(Element parent, Element element) {
		if (element != null)
			parent.appendChild(element);
	}
	
	/**
	 * Creates a namespaced element holding the value's text, with no xsi:type. It returns null
	 * whenever serializeValue does, so null values never become empty elements.
	 */
	private static Element createElementWithValue(Object value, String elementName, Document doc) {
		Element valElem;
		String valString = serializeValue(value);

		if (valString == null)
			valElem = null;
		else {
			valElem = doc.createElementNS(NS_URI, elementName);
			Text textNode = doc.createTextNode(valString);
			valElem.appendChild(textNode);
		}
		return valElem;
	}

	/**
	 * Only null maps to null. A Calendar is converted to UTC and printed with a literal Z,
	 * dropping milliseconds. Booleans give true or false, and other objects use toString, so an
	 * Integer 25 gives 25.
	 */
	private static String serializeValue(Object value) {
		String valString;
		if (value == null) {
			valString = null;
		} else {
			if (value instanceof Calendar) {
				Calendar cal = (Calendar) value;
				// Created per call because SimpleDateFormat is not thread-safe and must not be
				// shared across concurrent calls.
				SimpleDateFormat xmlFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
				xmlFormatter.setTimeZone(utcTimeZone);
				valString = xmlFormatter.format(cal.getTime());
			} else if (value instanceof Boolean) {
				valString = ((boolean) value ? "true" : "false");
			} else {
				valString = value.toString();
			}
		}
		return valString;
	}

	@SuppressWarnings("unused")
	private static Element writeArrayOfString(List<String> list, String elemName, Document doc) {
		Element listElemRoot;
		if (list == null || list.size() == 0) {
			listElemRoot = null;
		} else {
			listElemRoot = doc.createElementNS(NS_URI, elemName);
			for (String listItem : list) {
				appendChildIfNotNull(listElemRoot, createElementWithValue(listItem, "string", doc));
			}
		}
		return listElemRoot;
	}

	@SuppressWarnings("unused")
	private static Element writeObject(Object value, String elemName, Document doc) {
		return writeObject(value, elemName, doc, true);
	}

	/**
	 * A List gets past the null check through its toString text and then takes the list branch. A
	 * non-empty list becomes ArrayOfString with one string child per entry, while an empty list
	 * gives null. Any other value gets a single text child and, if useType is set, an xsi:type
	 * chosen by getXsiTypeForObject.
	 */
	private static Element writeObject(Object value, String elemName, Document doc, boolean useType) {
		Element valElem = null;
		String valString = serializeValue(value);

		if (valString != null) {
			if (value instanceof List) {
				List<?> list = (List<?>) value;
				if (list.size() != 0) {
					valElem = doc.createElementNS(NS_URI, elemName);
					valElem.setAttributeNS(XSI_URI, "xsi:type", "ArrayOfString");
					for (Object listItem : list) {
						Element listItemElem = doc.createElementNS(NS_URI, "string");
						Text textNode = doc.createTextNode(serializeValue(listItem));
						listItemElem.appendChild(textNode);
						valElem.appendChild(listItemElem);
					}
				}
			} else {
				valElem = doc.createElementNS(NS_URI, elemName);
				if (useType) {
					valElem.setAttributeNS(XSI_URI, "xsi:type", getXsiTypeForObject(value));
				}
				Text textNode = doc.createTextNode(valString);
				valElem.appendChild(textNode);
			}
		}
		return valElem;
	}

	/**
	 * First match wins, and unlisted types are reported as xsd:string; for example, a Float 1.5
	 * gets xsd:string, but a Double 1.5 gets xsd:double.
	 */
	private static String getXsiTypeForObject(Object value) {
		if (value instanceof Integer) {
			return "xsd:int";
		} else if (value instanceof Double) {
			return "xsd:double";
		} else if (value instanceof Calendar) {
			return "xsd:dateTime";
		} else if (value instanceof Boolean) {
			return "xsd:boolean";
		}

		return "xsd:string";
	}
}
