package com.lorvotor.reportplus.DashboardModel.Xml;
import com.lorvotor.reportplus.DashboardModel.EntitiesQuery;
import com.lorvotor.reportplus.DashboardModel.ExcelRange;
import com.lorvotor.reportplus.DashboardModel.FilterValue;
import com.lorvotor.reportplus.DashboardModel.XmlaHierarchy;
import com.lorvotor.reportplus.DashboardModel.XmlaHierarchyLevel;
import com.lorvotor.reportplus.DashboardModel.XmlaMeasure;
import com.lorvotor.reportplus.DashboardModel.XmlaNumberFilterRule;
import com.lorvotor.reportplus.DashboardModel.XmlaRegularFilter;
import com.lorvotor.reportplus.DashboardModel.XmlaSet;
import com.lorvotor.reportplus.DashboardModel.XmlaStringFilterRule;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Serializer {
	/**
	 * The "GMT-0" ID gives a zone with zero offset and no daylight saving, so formatted dates
	 * carry no local offset.
	 */
	private static final TimeZone utcTimeZone = TimeZone.getTimeZone("GMT-0");
	/**
	 * Returns null for a null level so the caller's appendChildIfNotNull drops it. Fields that
	 * serialize to null are left out rather than written empty. Children appear in the order of
	 * these calls, so reordering them changes the output.
	 */
	private static Element writeXmlaHierarchyLevelType(XmlaHierarchyLevel xmlaHierarchyLevel, String elementName, Document doc) {
		Element xmlaHierarchyLevelElement = xmlaHierarchyLevel == null ? null : doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
		if (xmlaHierarchyLevel != null) {
			// xsi:type names the concrete type, so a reader of the shared schema type can choose
			// the right subtype.
			xmlaHierarchyLevelElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "XmlaHierarchyLevelType");
			appendChildIfNotNull(xmlaHierarchyLevelElement, createElementWithValue(xmlaHierarchyLevel.uniqueName, "UniqueName", doc));
			appendChildIfNotNull(xmlaHierarchyLevelElement, createElementWithValue(xmlaHierarchyLevel.caption, "Caption", doc));
			appendChildIfNotNull(xmlaHierarchyLevelElement, createElementWithValue(xmlaHierarchyLevel.userCaption, "UserCaption", doc));
			appendChildIfNotNull(xmlaHierarchyLevelElement, createElementWithValue(xmlaHierarchyLevel.dimensionUniqueName, "DimensionUniqueName", doc));
			appendChildIfNotNull(xmlaHierarchyLevelElement, createElementWithValue(writeXmlaDimensionEnumType(xmlaHierarchyLevel.dimensionType), "DimensionType", doc));
			appendChildIfNotNull(xmlaHierarchyLevelElement, writeArrayOfString(xmlaHierarchyLevel.drillDownElements, "DrillDownElements", doc));
			appendChildIfNotNull(xmlaHierarchyLevelElement, createElementWithValue(writeSortingType(xmlaHierarchyLevel.sorting), "Sorting", doc));
			appendChildIfNotNull(xmlaHierarchyLevelElement, createElementWithValue(xmlaHierarchyLevel.fieldSortingByLabel, "FieldSortingByLabel", doc));
			appendChildIfNotNull(xmlaHierarchyLevelElement, writeXmlaFilterType(xmlaHierarchyLevel.xmlaFilter, "XmlaFilter", doc));
			appendChildIfNotNull(xmlaHierarchyLevelElement, createElementWithValue(xmlaHierarchyLevel.fullyExpandedLevels, "FullyExpandedLevels", doc));
			appendChildIfNotNull(xmlaHierarchyLevelElement, writeArrayOfString(xmlaHierarchyLevel.expandedItems, "ExpandedItems", doc));
			appendChildIfNotNull(xmlaHierarchyLevelElement, createElementWithValue(xmlaHierarchyLevel.hierarchyUniqueName, "HierarchyUniqueName", doc));
			appendChildIfNotNull(xmlaHierarchyLevelElement, createElementWithValue(xmlaHierarchyLevel.levelNumber, "LevelNumber", doc));
			appendChildIfNotNull(xmlaHierarchyLevelElement, createElementWithValue(xmlaHierarchyLevel.cardinality, "Cardinality", doc));
		}
		return xmlaHierarchyLevelElement;
	}
	/**
	 * Same pattern as the level writer: null in gives null out, null fields are omitted, and call
	 * order fixes the order of the children.
	 */
	private static Element writeXmlaHierarchyType(XmlaHierarchy xmlaHierarchy, String elementName, Document doc) {
		Element xmlaHierarchyElement = xmlaHierarchy == null ? null : doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
		if (xmlaHierarchy != null) {
			xmlaHierarchyElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "XmlaHierarchyType");
			appendChildIfNotNull(xmlaHierarchyElement, createElementWithValue(xmlaHierarchy.uniqueName, "UniqueName", doc));
			appendChildIfNotNull(xmlaHierarchyElement, createElementWithValue(xmlaHierarchy.caption, "Caption", doc));
			appendChildIfNotNull(xmlaHierarchyElement, createElementWithValue(xmlaHierarchy.userCaption, "UserCaption", doc));
			appendChildIfNotNull(xmlaHierarchyElement, createElementWithValue(xmlaHierarchy.dimensionUniqueName, "DimensionUniqueName", doc));
			appendChildIfNotNull(xmlaHierarchyElement, createElementWithValue(writeXmlaDimensionEnumType(xmlaHierarchy.dimensionType), "DimensionType", doc));
			appendChildIfNotNull(xmlaHierarchyElement, writeArrayOfString(xmlaHierarchy.drillDownElements, "DrillDownElements", doc));
			appendChildIfNotNull(xmlaHierarchyElement, createElementWithValue(writeSortingType(xmlaHierarchy.sorting), "Sorting", doc));
			appendChildIfNotNull(xmlaHierarchyElement, createElementWithValue(xmlaHierarchy.fieldSortingByLabel, "FieldSortingByLabel", doc));
			appendChildIfNotNull(xmlaHierarchyElement, writeXmlaFilterType(xmlaHierarchy.xmlaFilter, "XmlaFilter", doc));
			appendChildIfNotNull(xmlaHierarchyElement, createElementWithValue(xmlaHierarchy.fullyExpandedLevels, "FullyExpandedLevels", doc));
			appendChildIfNotNull(xmlaHierarchyElement, writeArrayOfString(xmlaHierarchy.expandedItems, "ExpandedItems", doc));
			appendChildIfNotNull(xmlaHierarchyElement, createElementWithValue(xmlaHierarchy.origin, "Origin", doc));
			appendChildIfNotNull(xmlaHierarchyElement, createElementWithValue(xmlaHierarchy.description, "Description", doc));
			appendChildIfNotNull(xmlaHierarchyElement, createElementWithValue(xmlaHierarchy.cardinality, "Cardinality", doc));
			appendChildIfNotNull(xmlaHierarchyElement, createElementWithValue(xmlaHierarchy.displayFolder, "DisplayFolder", doc));
			appendChildIfNotNull(xmlaHierarchyElement, createElementWithValue(xmlaHierarchy.allMember, "AllMember", doc));
			appendChildIfNotNull(xmlaHierarchyElement, createElementWithValue(xmlaHierarchy.defaultMember, "DefaultMember", doc));
		}
		return xmlaHierarchyElement;
	}
	/**
	 * Null in gives null out, and each null field is skipped. Formatting and ConditionalFormatting
	 * are nested elements, not text values.
	 */
	private static Element writeXmlaMeasureType(XmlaMeasure xmlaMeasure, String elementName, Document doc) {
		Element xmlaMeasureElement = xmlaMeasure == null ? null : doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
		if (xmlaMeasure != null) {
			appendChildIfNotNull(xmlaMeasureElement, createElementWithValue(xmlaMeasure.isHidden, "IsHidden", doc));
			appendChildIfNotNull(xmlaMeasureElement, createElementWithValue(xmlaMeasure.uniqueName, "UniqueName", doc));
			appendChildIfNotNull(xmlaMeasureElement, createElementWithValue(xmlaMeasure.caption, "Caption", doc));
			appendChildIfNotNull(xmlaMeasureElement, createElementWithValue(xmlaMeasure.displayFolder, "DisplayFolder", doc));
			appendChildIfNotNull(xmlaMeasureElement, createElementWithValue(xmlaMeasure.measureGroupName, "MeasureGroupName", doc));
			appendChildIfNotNull(xmlaMeasureElement, createElementWithValue(xmlaMeasure.userCaption, "UserCaption", doc));
			appendChildIfNotNull(xmlaMeasureElement, createElementWithValue(xmlaMeasure.isCalculated, "IsCalculated", doc));
			appendChildIfNotNull(xmlaMeasureElement, createElementWithValue(xmlaMeasure.expression, "Expression", doc));
			appendChildIfNotNull(xmlaMeasureElement, writeFormattingSpecType(xmlaMeasure.formatting, "Formatting", doc));
			appendChildIfNotNull(xmlaMeasureElement, writeConditionalFormattingSpecType(xmlaMeasure.conditionalFormatting, "ConditionalFormatting", doc));
		}
		return xmlaMeasureElement;
	}
	private static Element writeXmlaNumberFilterRuleType(XmlaNumberFilterRule xmlaNumberFilterRule, String elementName, Document doc) {
		Element xmlaNumberFilterRuleElement = xmlaNumberFilterRule == null ? null : doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
		if (xmlaNumberFilterRule != null) {
			xmlaNumberFilterRuleElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "XmlaNumberFilterRuleType");
			appendChildIfNotNull(xmlaNumberFilterRuleElement, createElementWithValue(writeNumberRuleType(xmlaNumberFilterRule.ruleType), "RuleType", doc));
			appendChildIfNotNull(xmlaNumberFilterRuleElement, createElementWithValue(xmlaNumberFilterRule.value, "Value", doc));
		}
		return xmlaNumberFilterRuleElement;
	}
	private static Element writeXmlaRegularFilterType(XmlaRegularFilter xmlaRegularFilter, String elementName, Document doc) {
		Element xmlaRegularFilterElement = xmlaRegularFilter == null ? null : doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
		if (xmlaRegularFilter != null) {
			xmlaRegularFilterElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "XmlaRegularFilterType");
			appendChildIfNotNull(xmlaRegularFilterElement, createElementWithValue(writeFilterEnumType(xmlaRegularFilter.filterType), "FilterType", doc));
			// SelectedValues is written only when the list has at least one entry, so null and
			// empty lists look the same in the output. Null entries are dropped by
			// appendChildIfNotNull.
			if (xmlaRegularFilter.selectedValues != null && xmlaRegularFilter.selectedValues.size() > 0) {
				Element selectedValuesElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "SelectedValues");
				for (FilterValue value : xmlaRegularFilter.selectedValues) {
					appendChildIfNotNull(selectedValuesElement, writeFilterValueType(value, "FilterValue", doc));
				}
				appendChildIfNotNull(xmlaRegularFilterElement, selectedValuesElement);
			}
			appendChildIfNotNull(xmlaRegularFilterElement, writeXmlaFilterRuleType(xmlaRegularFilter.filterRule, "FilterRule", doc));
		}
		return xmlaRegularFilterElement;
	}
	private static Element writeXmlaSetType(XmlaSet xmlaSet, String elementName, Document doc) {
		Element xmlaSetElement = xmlaSet == null ? null : doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
		if (xmlaSet != null) {
			xmlaSetElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "XmlaSetType");
			appendChildIfNotNull(xmlaSetElement, createElementWithValue(xmlaSet.uniqueName, "UniqueName", doc));
			appendChildIfNotNull(xmlaSetElement, createElementWithValue(xmlaSet.caption, "Caption", doc));
			appendChildIfNotNull(xmlaSetElement, createElementWithValue(xmlaSet.userCaption, "UserCaption", doc));
			appendChildIfNotNull(xmlaSetElement, createElementWithValue(xmlaSet.dimensionUniqueName, "DimensionUniqueName", doc));
			appendChildIfNotNull(xmlaSetElement, createElementWithValue(writeXmlaDimensionEnumType(xmlaSet.dimensionType), "DimensionType", doc));
			appendChildIfNotNull(xmlaSetElement, writeArrayOfString(xmlaSet.drillDownElements, "DrillDownElements", doc));
			appendChildIfNotNull(xmlaSetElement, createElementWithValue(writeSortingType(xmlaSet.sorting), "Sorting", doc));
			appendChildIfNotNull(xmlaSetElement, createElementWithValue(xmlaSet.fieldSortingByLabel, "FieldSortingByLabel", doc));
			appendChildIfNotNull(xmlaSetElement, writeXmlaFilterType(xmlaSet.xmlaFilter, "XmlaFilter", doc));
			appendChildIfNotNull(xmlaSetElement, createElementWithValue(xmlaSet.fullyExpandedLevels, "FullyExpandedLevels", doc));
			appendChildIfNotNull(xmlaSetElement, writeArrayOfString(xmlaSet.expandedItems, "ExpandedItems", doc));
			appendChildIfNotNull(xmlaSetElement, createElementWithValue(xmlaSet.hierarchyUniqueName, "HierarchyUniqueName", doc));
			appendChildIfNotNull(xmlaSetElement, createElementWithValue(xmlaSet.displayFolder, "DisplayFolder", doc));
		}
		return xmlaSetElement;
	}
	private static Element writeXmlaStringFilterRuleType(XmlaStringFilterRule xmlaStringFilterRule, String elementName, Document doc) {
		Element xmlaStringFilterRuleElement = xmlaStringFilterRule == null ? null : doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
		if (xmlaStringFilterRule != null) {
			xmlaStringFilterRuleElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "XmlaStringFilterRuleType");
			appendChildIfNotNull(xmlaStringFilterRuleElement, createElementWithValue(writeStringRuleType(xmlaStringFilterRule.ruleType), "RuleType", doc));
			appendChildIfNotNull(xmlaStringFilterRuleElement, createElementWithValue(xmlaStringFilterRule.value, "Value", doc));
		}
		return xmlaStringFilterRuleElement;
	}
	/**
	 * Every optional child goes through here, so a null from any writer means "omit" and never
	 * causes an exception.
	 */
	private static void appendChildIfNotNull(Element parent, Element element) {
		if (element != null) {
			parent.appendChild(element);
		}
	}
	/**
	 * Only a null value, after serialization, suppresses the element. Any non-null value gets an
	 * element with its text as the single child.
	 */
	private static Element createElementWithValue(Object value, String elementName, Document doc) {
		String serializedValue = serializeValue(value);
		Element element = serializedValue == null ? null : doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
		if (element != null) {
			element.appendChild(doc.createTextNode(serializedValue));
		}
		return element;
	}
	private static String serializeValue(Object value) {
		if (value instanceof Calendar) {
			// dates are written as UTC xsd:dateTime
			SimpleDateFormat xmlFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			xmlFormatter.setTimeZone(utcTimeZone);
			return xmlFormatter.format(((Calendar) value).getTime());
		}
		// Null returns null, and every caller treats null as "emit no element". Booleans become
		// "true" or "false", the xsd:boolean spelling. Every other type uses toString, so its text
		// form depends on that class.
		return value == null ? null :
				value instanceof Boolean ? (boolean) value ? "true" : "false" : value.toString();
	}
	private static Element writeArrayOfString(List<String> list, String elementName, Document doc) {
		// A null or empty list produces no element at all, so readers must treat a missing list as
		// empty. Null entries inside the list are skipped.
		Element listElement = list == null || list.size() == 0 ? null : doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
		if (listElement != null) {
			for (String s : list) {
				appendChildIfNotNull(listElement, createElementWithValue(s, "string", doc));
			}
		}
		return listElement;
	}
	private static Element writeObject(Object value, String elementName, Document doc) {
		return writeObject(value, elementName, doc, true);
	}
	/**
	 * serializeValue is called first only to spot null. For a List its result is just the list's
	 * toString and is never written. An empty List also yields null, so no element is written for
	 * it.
	 */
	private static Element writeObject(Object value, String elementName, Document doc, boolean withType) {
		Element element = null;
		String serializedValue = serializeValue(value);

		if (serializedValue != null) {
			if (value instanceof List) {
				if (((List) value).size() != 0) {
					element = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
					element.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "ArrayOfString");
					// Each list item becomes a "string" child in list order. Unlike
					// writeArrayOfString, items are written here without a null check.
					for (Object o: (List) value) {
						Element strElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "string");
						strElement.appendChild(doc.createTextNode(serializeValue(o)));
						element.appendChild(strElement);
					}
				}
			}
			else if (value instanceof EntitiesQuery) {
				// The xsi:type is set after the shared writer returns, so that writer does not
				// have to know whether it is being written as a typed object.
				element = writeEntitiesQueryType((EntitiesQuery)value, elementName, doc);
				element.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "EntitiesQueryType");
			}
			else if (value instanceof ExcelRange) {
				element = writeExcelRangeType((ExcelRange)value, elementName, doc);
				element.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "ExcelRangeType");
			}
			else {
				element = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
				// With withType false the element holds only text, so a reader must already know
				// the expected type from the element's position.
				if (withType) {
					element.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", getXsiTypeForObject(value));
				}
				element.appendChild(doc.createTextNode(serializedValue));
			}
		}
		return element;
	}
	/**
	 * Only these four boxed types get a specific XSD type. Long, Float, enums and any other type
	 * are written as xsd:string, even when their text looks numeric.
	 */
	private static String getXsiTypeForObject(Object value) {
		return value instanceof Integer ? "xsd:int" :
				value instanceof Double ? "xsd:double" :
						value instanceof Calendar ? "xsd:dateTime" :
						value instanceof Boolean ? "xsd:boolean" : "xsd:string";
	}
}
