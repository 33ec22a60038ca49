/*
 * Writes a dashboard layout description as indented XML to an output stream, with every element in
 * one fixed namespace. serialize creates an empty DOM document and passes the root object to the
 * layout writer. That writer emits scalar fields through createElementWithValue and each item
 * through the item writer, after which an identity transform copies the tree to the stream. Every
 * writer returns null for a null object, and appendChildIfNotNull drops null results, so absent
 * values produce no element. The class holds only constants and static methods, so calls share no
 * state.
 */
package com.lorvotor.reportplus.DashboardModel.Xml;

import com.lorvotor.reportplus.DashboardModel.DashboardChartType;
import com.lorvotor.reportplus.DashboardModel.DashboardGaugeViewType;
import com.lorvotor.reportplus.DashboardModel.DashboardItemLayoutDescription;
import com.lorvotor.reportplus.DashboardModel.DashboardLayoutDescription;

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
 * Thumbnail serializer.
 * 
 */
public class ThumbnailSerializer {
	/**
	 * Namespace given to every element created here, the root included.
	 */
	private static final String NS_URI = "http://www.lorvotor.com/2015/ReportPlusThumbnail";
	private static final String XSD_URI = "http://www.w3.org/2001/XMLSchema";
	private static final String XSI_URI = "http://www.w3.org/2001/XMLSchema-instance";
	
	/**
	 * Zero-offset zone used by serializeValue, so any Calendar value is written in UTC whatever
	 * zone it carries.
	 */
	private static final TimeZone utcTimeZone = TimeZone.getTimeZone("GMT-0");
		
	/**
	 * Serializes the provided object to the provided stream.
	 * @param dashboardLayout The object to be serialized.
	 * @param stream The stream to serialize to.
	 * @throws ParserConfigurationException 
	 * @throws TransformerException 
	 */
	public static void serialize(DashboardLayoutDescription dashboardLayout, OutputStream stream) throws ParserConfigurationException, TransformerException {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		
		// root elements
		Document doc = docBuilder.newDocument();
		// The root must exist: a null dashboardLayout makes the writer return null, and
		// setAttribute on it throws NullPointerException before anything reaches the stream.
		Element rootElement = writeDashboardLayoutDescriptionType(dashboardLayout, "DashboardLayoutDescription", doc);
		// Declares the xsi and xsd prefixes on the root, so xsi:type attributes and their xsd:
		// values resolve anywhere below it.
		rootElement.setAttribute("xmlns:xsi", XSI_URI);
		rootElement.setAttribute("xmlns:xsd", XSD_URI);
		
		doc.appendChild(rootElement);
		
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		// With no stylesheet the transformer copies the tree unchanged; the two properties only
		// request indentation, four spaces per level.
		Transformer serializationTransform = transformerFactory.newTransformer();
		serializationTransform.setOutputProperty(OutputKeys.INDENT, "yes");
		serializationTransform.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
		serializationTransform.transform(new DOMSource(doc), new StreamResult(stream));
	}
	
	/**
	 * Maps each chart constant to its XML spelling, for example SPLINE_AREA to SplineArea. A
	 * constant without a case throws RuntimeException, and a null value throws
	 * NullPointerException from the switch, so an item's chartType can never be left out the way
	 * null scalars are.
	 */
	private static String writeChartType(DashboardChartType value) {
		switch (value) {
		case COLUMN:
			return "Column";
		case LINE:
			return "Line";
		case BAR:
			return "Bar";
		case AREA:
			return "Area";
		case SPLINE:
			return "Spline";
		case SPLINE_AREA:
			return "SplineArea";
		case STEP_AREA:
			return "StepArea";
		case STEP_LINE:
			return "StepLine";
		case COMPOSITE:
			return "Composite";
		case BUBBLE:
			return "Bubble";
		case CANDLESTICK:
			return "Candlestick";
		case OHLC:
			return "OHLC";
		case PIE:
			return "Pie";
		case RADIAL_LINES:
			return "RadialLines";
		case RADIAL_COLUMNS:
			return "RadialColumns";
		case RADIAL_PIE:
			return "RadialPie";
		case SCATTER:
			return "Scatter";
		case POLAR_AREA:
			return "PolarArea";
		case POLAR_LINES:
			return "PolarLines";
		case POLAR_SCATTER:
			return "PolarScatter";
		case STACKED_COLUMN:
			return "StackedColumn";
		case STACKED_AREA:
			return "StackedArea";
		case STACKED_BAR:
			return "StackedBar";
		case DOUGHNUT:
			return "Doughnut";
		case FUNNEL:
			return "Funnel";
		default:
			throw new RuntimeException("Invalid enum value: " + value);
		}
	}
	
	/**
	 * Builds one item element with children in a fixed order, RowSpan first and NumberOfPoints
	 * last; reordering the calls reorders the XML. A null item gives null so the caller skips it.
	 * Scalar fields that are null are omitted, but chartType and gaugeType pass through the enum
	 * writers first and so must be set.
	 */
	private static Element writeDashboardItemLayoutDescriptionType(DashboardItemLayoutDescription dashboardItemLayoutDescription, String elementName, Document doc) {
		Element dashboardItemLayoutDescriptionElement;
		if (dashboardItemLayoutDescription == null) {
			dashboardItemLayoutDescriptionElement = null;
		} else {
			dashboardItemLayoutDescriptionElement = doc.createElementNS(NS_URI, elementName);
			appendChildIfNotNull(dashboardItemLayoutDescriptionElement, createElementWithValue(dashboardItemLayoutDescription.rowSpan, "RowSpan", doc));
			appendChildIfNotNull(dashboardItemLayoutDescriptionElement, createElementWithValue(dashboardItemLayoutDescription.columnSpan, "ColumnSpan", doc));
			appendChildIfNotNull(dashboardItemLayoutDescriptionElement, createElementWithValue(dashboardItemLayoutDescription.isTitleVisible, "IsTitleVisible", doc));
			appendChildIfNotNull(dashboardItemLayoutDescriptionElement, createElementWithValue(dashboardItemLayoutDescription.title, "Title", doc));
			appendChildIfNotNull(dashboardItemLayoutDescriptionElement, createElementWithValue(dashboardItemLayoutDescription.type, "Type", doc));
			appendChildIfNotNull(dashboardItemLayoutDescriptionElement, createElementWithValue(writeChartType(dashboardItemLayoutDescription.chartType), "ChartType", doc));
			appendChildIfNotNull(dashboardItemLayoutDescriptionElement, createElementWithValue(writeGaugeViewType(dashboardItemLayoutDescription.gaugeType), "GaugeType", doc));
			appendChildIfNotNull(dashboardItemLayoutDescriptionElement, createElementWithValue(dashboardItemLayoutDescription.seriesCount, "SeriesCount", doc));
			appendChildIfNotNull(dashboardItemLayoutDescriptionElement, createElementWithValue(dashboardItemLayoutDescription.brushOffset, "BrushOffset", doc));
			appendChildIfNotNull(dashboardItemLayoutDescriptionElement, createElementWithValue(dashboardItemLayoutDescription.numberOfPoints, "NumberOfPoints", doc));
		}
		return dashboardItemLayoutDescriptionElement;
	}
	
	/**
	 * Writes three scalar children, then an Items wrapper holding one child per non-null item in
	 * list order. A null or empty list emits no Items at all, while a list holding only nulls
	 * still emits an empty Items element.
	 */
	private static Element writeDashboardLayoutDescriptionType(DashboardLayoutDescription dashboardLayoutDescription, String elementName, Document doc) {
		Element dashboardLayoutDescriptionElement;
		if (dashboardLayoutDescription == null) {
			dashboardLayoutDescriptionElement = null;
		} else {
			dashboardLayoutDescriptionElement = doc.createElementNS(NS_URI, elementName);
			appendChildIfNotNull(dashboardLayoutDescriptionElement, createElementWithValue(dashboardLayoutDescription.themeName, "ThemeName", doc));
			appendChildIfNotNull(dashboardLayoutDescriptionElement, createElementWithValue(dashboardLayoutDescription.createdWith, "CreatedWith", doc));
			appendChildIfNotNull(dashboardLayoutDescriptionElement, createElementWithValue(dashboardLayoutDescription.formatVersion, "FormatVersion", doc));
			if (dashboardLayoutDescription.items != null && dashboardLayoutDescription.items.size() > 0) {
				Element itemsElement = doc.createElementNS(NS_URI, "Items");
				for (DashboardItemLayoutDescription dashboardItemLayoutDescription : dashboardLayoutDescription.items) {
					appendChildIfNotNull(itemsElement, writeDashboardItemLayoutDescriptionType(dashboardItemLayoutDescription, "DashboardItemLayoutDescription", doc));
				}
				appendChildIfNotNull(dashboardLayoutDescriptionElement, itemsElement);
			}
		}
		
		return dashboardLayoutDescriptionElement;
	}
	
	/**
	 * Same contract as writeChartType: BULLET_GRAPH gives BulletGraph, and null fails inside the
	 * switch.
	 */
	private static String writeGaugeViewType(DashboardGaugeViewType value) {
		switch (value) {
		case CIRCULAR:
			return "Circular";
		case LINEAR:
			return "Linear";
		case SINGLE_VALUE:
			return "SingleValue";
		case BULLET_GRAPH:
			return "BulletGraph";
		default:
			throw new RuntimeException("Invalid enum value: " + value);
		}
	}
	
	/**
	 * Lets writers pass results straight through, since a null child means the value was absent.
	 */
	private static void appendChildIfNotNull(Element parent, Element element) {
		if (element != null)
			parent.appendChild(element);
	}
	
	/**
	 * Wraps a value's text in a namespaced element without a type attribute; a null value yields
	 * no element rather than an empty one.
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
	 * Turns a value into element text. A Calendar is converted to UTC and printed with a literal Z
	 * and no milliseconds, so one at 14:05:09 in a UTC+2 zone ends in 12:05:09Z. Booleans become
	 * true or false, and anything else uses toString, so an Integer 3 becomes 3.
	 */
	private static String serializeValue(Object value) {
		String valString;
		if (value == null) {
			valString = null;
		} else {
			if (value instanceof Calendar) {
				Calendar cal = (Calendar) value;
				// Built per call because SimpleDateFormat is not thread-safe and must not be
				// shared between concurrent calls.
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
	 * A non-null List passes the null check because serializeValue gives it its toString text,
	 * then takes the list branch. A non-empty list becomes an ArrayOfString element with one
	 * string child per entry, and an empty list gives null. Other values get one text child and,
	 * when useType is true, an xsi:type from getXsiTypeForObject.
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
	 * Checks run in order and the first match wins; unlisted types fall through, so a Long 5 gets
	 * xsd:string while an Integer 5 gets xsd:int.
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
