package com.lorvotor.reportplus.DashboardModel.Xml;

import com.lorvotor.reportplus.DashboardModel.AssetVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.ChartVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.DIYVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.DashboardXmlaDimensionEnumType;
import com.lorvotor.reportplus.DashboardModel.DashboardXmlaElementType;
import com.lorvotor.reportplus.DashboardModel.FilterValue;
import com.lorvotor.reportplus.DashboardModel.GaugeVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.GlobalFilterSelectedItem;
import com.lorvotor.reportplus.DashboardModel.GridVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.HeatMapVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.MapBaseVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.MapVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.SingleRowVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.TreeMapVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.VisualizationColumnStyle;
import com.lorvotor.reportplus.DashboardModel.VisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.DashboardModel.XmlaDataSpec;
import com.lorvotor.reportplus.DashboardModel.XmlaDateFilter;
import com.lorvotor.reportplus.DashboardModel.XmlaDimension;
import com.lorvotor.reportplus.DashboardModel.XmlaDimensionElement;
import com.lorvotor.reportplus.DashboardModel.XmlaFilter;
import com.lorvotor.reportplus.DashboardModel.XmlaFilterRule;
import com.lorvotor.reportplus.DashboardModel.XmlaGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.XmlaHierarchy;
import com.lorvotor.reportplus.DashboardModel.XmlaHierarchyLevel;
import com.lorvotor.reportplus.DashboardModel.XmlaMeasure;
import com.lorvotor.reportplus.DashboardModel.XmlaNumberFilterRule;
import com.lorvotor.reportplus.DashboardModel.XmlaSet;
import com.lorvotor.reportplus.DashboardModel.XmlaStringFilterRule;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Turns dashboard model objects into XML elements.
 */
public class Serializer {
    /**
     * Returns null for a null style, so the caller's appendChildIfNotNull leaves the element out
     * rather than writing an empty one.
     */
    private static Element writeVisualizationColumnStyleType(VisualizationColumnStyle visualizationColumnStyle, String elementName, Document doc) {
        Element visualizationColumnStyleElement;
        if (visualizationColumnStyle == null) {
            visualizationColumnStyleElement = null;
        } else {
            // Children are appended in this fixed order, and the output follows the call order.
            // Reordering the calls reorders the XML.
            visualizationColumnStyleElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            appendChildIfNotNull(visualizationColumnStyleElement, createElementWithValue(visualizationColumnStyle.columnName, "ColumnName", doc));
            appendChildIfNotNull(visualizationColumnStyleElement, createElementWithValue(visualizationColumnStyle.width, "Width", doc));
            // The alignment is turned into text by writeTextAlignment before it is wrapped in an
            // element.
            appendChildIfNotNull(visualizationColumnStyleElement, createElementWithValue(writeTextAlignment(visualizationColumnStyle.textAlignment), "TextAlignment", doc));
        }
        return visualizationColumnStyleElement;
    }

    private static Element writeVisualizationSettingsType(VisualizationSettings visualizationSettings, String elementName, Document doc) {
        Element element;
        if (visualizationSettings == null) {
            element = null;
        }
        else {
            // Dispatch matches the exact simple class name, not instanceof, so branch order does
            // not matter and a subclass with no branch of its own throws even when its parent has
            // one. Renaming a settings class breaks this lookup silently until it runs. A
            // same-named class from another package would pass the name check and then fail the
            // cast with a ClassCastException.
            String visualizationSettingsClassName = visualizationSettings.getClass().getSimpleName();
            if (visualizationSettingsClassName.equals("AssetVisualizationSettings")) {
                element = writeAssetVisualizationSettingsType((AssetVisualizationSettings)visualizationSettings, elementName, doc);
            }
            else if (visualizationSettingsClassName.equals("ChartVisualizationSettings")) {
                element = writeChartVisualizationSettingsType((ChartVisualizationSettings)visualizationSettings, elementName, doc);
            }
            else if (visualizationSettingsClassName.equals("DIYVisualizationSettings")) {
                element = writeDIYVisualizationSettingsType((DIYVisualizationSettings)visualizationSettings, elementName, doc);
            }
            else if (visualizationSettingsClassName.equals("GaugeVisualizationSettings")) {
                element = writeGaugeVisualizationSettingsType((GaugeVisualizationSettings)visualizationSettings, elementName, doc);
            }
            else if (visualizationSettingsClassName.equals("GridVisualizationSettings")) {
                element = writeGridVisualizationSettingsType((GridVisualizationSettings)visualizationSettings, elementName, doc);
            }
            else if (visualizationSettingsClassName.equals("HeatMapVisualizationSettings")) {
                element = writeHeatMapVisualizationSettingsType((HeatMapVisualizationSettings)visualizationSettings, elementName, doc);
            }
            else if (visualizationSettingsClassName.equals("MapBaseVisualizationSettings")) {
                element = writeMapBaseVisualizationSettingsType((MapBaseVisualizationSettings)visualizationSettings, elementName, doc);
            }
            else if (visualizationSettingsClassName.equals("MapVisualizationSettings")) {
                element = writeMapVisualizationSettingsType((MapVisualizationSettings)visualizationSettings, elementName, doc);
            }
            else if (visualizationSettingsClassName.equals("SingleRowVisualizationSettings")) {
                element = writeSingleRowVisualizationSettingsType((SingleRowVisualizationSettings)visualizationSettings, elementName, doc);
            }
            else if (visualizationSettingsClassName.equals("TreeMapVisualizationSettings")) {
                element = writeTreeMapVisualizationSettingsType((TreeMapVisualizationSettings)visualizationSettings, elementName, doc);
            }
            else {
                throw new RuntimeException("Invalid element type: " + visualizationSettings.getClass().getSimpleName());
            }
        }
        return element;
    }

    /**
     * A null widget yields null. Otherwise the widget's fields become children in a fixed order:
     * scalar fields first, then the data spec, the visualization settings and the actions model.
     */
    private static Element writeWidgetType(Widget widget, String elementName, Document doc) {
        Element widgetElement;
        if (widget == null) {
            widgetElement = null;
        } else {
            widgetElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            appendChildIfNotNull(widgetElement, createElementWithValue(widget.id, "Id", doc));
            appendChildIfNotNull(widgetElement, createElementWithValue(widget.rowSpan, "RowSpan", doc));
            appendChildIfNotNull(widgetElement, createElementWithValue(widget.columnSpan, "ColumnSpan", doc));
            appendChildIfNotNull(widgetElement, createElementWithValue(widget.isTitleVisible, "IsTitleVisible", doc));
            appendChildIfNotNull(widgetElement, createElementWithValue(widget.title, "Title", doc));
            appendChildIfNotNull(widgetElement, writeDataSpecType(widget.dataSpec, "DataSpec", doc));
            // The tag is always "VisualizationSettings"; writeVisualizationSettingsType picks the
            // writer from the settings object's runtime class.
            appendChildIfNotNull(widgetElement, writeVisualizationSettingsType(widget.visualizationSettings, "VisualizationSettings", doc));
            appendChildIfNotNull(widgetElement, writeActionsModelType(widget.actionsModel, "ActionsModel", doc));
        }
        return widgetElement;
    }

    /**
     * Writes a data spec whose XMLA rows, columns, measures and filters are each wrapped in their
     * own container element. A null spec yields null.
     */
    private static Element writeXmlaDataSpecType(XmlaDataSpec xmlaDataSpec, String elementName, Document doc) {
        Element xmlaDataSpecElement;
        if (xmlaDataSpec == null) {
            xmlaDataSpecElement = null;
        } else {
            xmlaDataSpecElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            // The xsi:type attribute records the concrete type, because the element name comes
            // from the caller and says nothing about the subtype. The "xsi" prefix is bound to the
            // XML Schema instance namespace.
            xmlaDataSpecElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "XmlaDataSpecType");
            appendChildIfNotNull(xmlaDataSpecElement, writeBaseDataSourceItemType(xmlaDataSpec.dataSourceItem, "DataSourceItem", doc));
            appendChildIfNotNull(xmlaDataSpecElement, createElementWithValue(xmlaDataSpec.expiration, "Expiration", doc));
            appendChildIfNotNull(xmlaDataSpecElement, writeDataSpecBindingsType(xmlaDataSpec.bindings, "Bindings", doc));
            appendChildIfNotNull(xmlaDataSpecElement, createElementWithValue(xmlaDataSpec.showGrandTotals, "ShowGrandTotals", doc));
            // A null or empty list writes no Rows element at all, not an empty one. The same rule
            // holds for Columns, Measures and Filters below.
            if (xmlaDataSpec.rows != null && xmlaDataSpec.rows.size() > 0) {
                Element rowsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Rows");
                // Every item uses the tag "XmlaDimensionElement"; its concrete kind is resolved
                // per item by writeXmlaDimensionElementType.
                for (XmlaDimensionElement element : xmlaDataSpec.rows) appendChildIfNotNull(rowsElement, writeXmlaDimensionElementType(element, "XmlaDimensionElement", doc));
                appendChildIfNotNull(xmlaDataSpecElement, rowsElement);
            }
            if (xmlaDataSpec.columns != null && xmlaDataSpec.columns.size() > 0) {
                Element columnsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Columns");
                for (XmlaDimensionElement element : xmlaDataSpec.columns) appendChildIfNotNull(columnsElement, writeXmlaDimensionElementType(element, "XmlaDimensionElement", doc));
                appendChildIfNotNull(xmlaDataSpecElement, columnsElement);
            }
            if (xmlaDataSpec.measures != null && xmlaDataSpec.measures.size() > 0) {
                Element measuresElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Measures");
                // Measures are written with the fixed tag "XmlaMeasure", in list order.
                for (XmlaMeasure measure : xmlaDataSpec.measures) appendChildIfNotNull(measuresElement, writeXmlaMeasureType(measure, "XmlaMeasure", doc));
                appendChildIfNotNull(xmlaDataSpecElement, measuresElement);
            }
            if (xmlaDataSpec.filters != null && xmlaDataSpec.filters.size() > 0) {
                Element filtersElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Filters");
                // Filters hold the same element type as rows and columns and are written the same
                // way, each item dispatched by its runtime class.
                for (XmlaDimensionElement element : xmlaDataSpec.filters) appendChildIfNotNull(filtersElement, writeXmlaDimensionElementType(element, "XmlaDimensionElement", doc));
                appendChildIfNotNull(xmlaDataSpecElement, filtersElement);
            }
        }
        return xmlaDataSpecElement;
    }

    /**
     * Unlike writeXmlaFilterType, this writer sets an xsi:type attribute, since a date filter can
     * appear where a more general filter type is expected.
     */
    private static Element writeXmlaDateFilterType(XmlaDateFilter xmlaDateFilter, String elementName, Document doc) {
        Element xmlaDateFilterElement;
        if (xmlaDateFilter == null) {
            xmlaDateFilterElement = null;
        } else {
            xmlaDateFilterElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            xmlaDateFilterElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "XmlaDateFilterType");
            appendChildIfNotNull(xmlaDateFilterElement, createElementWithValue(writeFilterEnumType(xmlaDateFilter.filterType), "FilterType", doc));
            // SelectedValues goes between FilterType and RuleType. Moving this block changes the
            // child order in the output.
            if (xmlaDateFilter.selectedValues != null && xmlaDateFilter.selectedValues.size() > 0) {
                Element selectedValuesElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "SelectedValues");
                for (FilterValue value : xmlaDateFilter.selectedValues) appendChildIfNotNull(selectedValuesElement, writeFilterValueType(value, "FilterValue", doc));
                appendChildIfNotNull(xmlaDateFilterElement, selectedValuesElement);
            }
            appendChildIfNotNull(xmlaDateFilterElement, createElementWithValue(writeDateRuleType(xmlaDateFilter.ruleType), "RuleType", doc));
            appendChildIfNotNull(xmlaDateFilterElement, writeDateRangeType(xmlaDateFilter.customDateRange, "CustomDateRange", doc));
        }
        return xmlaDateFilterElement;
    }

    private static Element writeXmlaDimensionElementType(XmlaDimensionElement xmlaDimensionElement, String elementName, Document doc) {
        Element element;
        if (xmlaDimensionElement == null) {
            element = null;
        }
        else {
            // Same exact-name dispatch as for visualization settings: only these four concrete
            // classes are written, and any other XmlaDimensionElement subtype throws. The caller's
            // elementName is passed through unchanged, so every branch emits the same tag name
            // whatever the subtype.
            String xmlaDimensionElementClassName = xmlaDimensionElement.getClass().getSimpleName();
            if (xmlaDimensionElementClassName.equals("XmlaDimension")) {
                element = writeXmlaDimensionType((XmlaDimension)xmlaDimensionElement, elementName, doc);
            }
            else if (xmlaDimensionElementClassName.equals("XmlaHierarchyLevel")) {
                element = writeXmlaHierarchyLevelType((XmlaHierarchyLevel)xmlaDimensionElement, elementName, doc);
            }
            else if (xmlaDimensionElementClassName.equals("XmlaHierarchy")) {
                element = writeXmlaHierarchyType((XmlaHierarchy)xmlaDimensionElement, elementName, doc);
            }
            else if (xmlaDimensionElementClassName.equals("XmlaSet")) {
                element = writeXmlaSetType((XmlaSet)xmlaDimensionElement, elementName, doc);
            }
            else {
                throw new RuntimeException("Invalid element type: " + xmlaDimensionElement.getClass().getSimpleName());
            }
        }
        return element;
    }

    /**
     * Maps the dimension kind to the text stored in the XML, e.g. DATE to "Date".
     */
    private static String writeXmlaDimensionEnumType(DashboardXmlaDimensionEnumType value) {
        String enumValue;
        // Switching on a null enum throws NullPointerException before any case runs, so
        // dimensionType must be non-null even though a null XmlaDimension is allowed. Any constant
        // other than REGULAR or DATE reaches the default and throws.
        switch (value) {
            case REGULAR:
                enumValue = "Regular";
                break;
            case DATE:
                enumValue = "Date";
                break;
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }
        return enumValue;
    }

    /**
     * Null gives null. Fields are written in a fixed order, and the two string lists go through
     * writeArrayOfString.
     */
    private static Element writeXmlaDimensionType(XmlaDimension xmlaDimension, String elementName, Document doc) {
        Element xmlaDimensionElement;
        if (xmlaDimension == null) {
            xmlaDimensionElement = null;
        } else {
            xmlaDimensionElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            // Marks this element as the dimension subtype. The other XmlaDimensionElement writers
            // share the same caller-chosen tag name, so this attribute is what tells them apart.
            xmlaDimensionElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "XmlaDimensionType");
            appendChildIfNotNull(xmlaDimensionElement, createElementWithValue(xmlaDimension.uniqueName, "UniqueName", doc));
            appendChildIfNotNull(xmlaDimensionElement, createElementWithValue(xmlaDimension.caption, "Caption", doc));
            appendChildIfNotNull(xmlaDimensionElement, createElementWithValue(xmlaDimension.userCaption, "UserCaption", doc));
            appendChildIfNotNull(xmlaDimensionElement, createElementWithValue(xmlaDimension.dimensionUniqueName, "DimensionUniqueName", doc));
            appendChildIfNotNull(xmlaDimensionElement, createElementWithValue(writeXmlaDimensionEnumType(xmlaDimension.dimensionType), "DimensionType", doc));
            appendChildIfNotNull(xmlaDimensionElement, writeArrayOfString(xmlaDimension.drillDownElements, "DrillDownElements", doc));
            appendChildIfNotNull(xmlaDimensionElement, createElementWithValue(writeSortingType(xmlaDimension.sorting), "Sorting", doc));
            appendChildIfNotNull(xmlaDimensionElement, createElementWithValue(xmlaDimension.fieldSortingByLabel, "FieldSortingByLabel", doc));
            appendChildIfNotNull(xmlaDimensionElement, writeXmlaFilterType(xmlaDimension.xmlaFilter, "XmlaFilter", doc));
            appendChildIfNotNull(xmlaDimensionElement, createElementWithValue(xmlaDimension.fullyExpandedLevels, "FullyExpandedLevels", doc));
            appendChildIfNotNull(xmlaDimensionElement, writeArrayOfString(xmlaDimension.expandedItems, "ExpandedItems", doc));
            appendChildIfNotNull(xmlaDimensionElement, createElementWithValue(xmlaDimension.defaultHierarchy, "DefaultHierarchy", doc));
        }
        return xmlaDimensionElement;
    }

    /**
     * Maps the XMLA element kind to the text written in ElementType.
     */
    private static String writeXmlaElementType(DashboardXmlaElementType value) {
        String enumValue;
        // A null elementType throws NullPointerException at the switch rather than leaving
        // ElementType out. Each constant maps to its capitalised name, e.g. HIERARCHY to
        // "Hierarchy".
        switch (value) {
            case DIMENSION:
                enumValue = "Dimension";
                break;
            case LEVEL:
                enumValue = "Level";
                break;
            case HIERARCHY:
                enumValue = "Hierarchy";
                break;
            case MEMBER:
                enumValue = "Member";
                break;
            case SET:
                enumValue = "Set";
                break;
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }
        return enumValue;
    }

    private static Element writeXmlaFilterRuleType(XmlaFilterRule xmlaFilterRule, String elementName, Document doc) {
        Element element;
        if (xmlaFilterRule == null) {
            element = null;
        }
        else {
            // Only the number and string rule classes are accepted, matched by exact simple name;
            // a subclass of either throws here.
            String xmlaFilterRuleClassName = xmlaFilterRule.getClass().getSimpleName();
            if (xmlaFilterRuleClassName.equals("XmlaNumberFilterRule")) {
                element = writeXmlaNumberFilterRuleType((XmlaNumberFilterRule)xmlaFilterRule, elementName, doc);
            }
            else if (xmlaFilterRuleClassName.equals("XmlaStringFilterRule")) {
                element = writeXmlaStringFilterRuleType((XmlaStringFilterRule)xmlaFilterRule, elementName, doc);
            }
            else {
                throw new RuntimeException("Invalid element type: " + xmlaFilterRule.getClass().getSimpleName());
            }
        }
        return element;
    }

    /**
     * No xsi:type is set here. The nested filter is written first as "Filter", followed by the
     * XMLA-specific fields.
     */
    private static Element writeXmlaFilterType(XmlaFilter xmlaFilter, String elementName, Document doc) {
        Element xmlaFilterElement;
        if (xmlaFilter == null) {
            xmlaFilterElement = null;
        } else {
            xmlaFilterElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            appendChildIfNotNull(xmlaFilterElement, writeFilterType(xmlaFilter.filter, "Filter", doc));
            appendChildIfNotNull(xmlaFilterElement, createElementWithValue(xmlaFilter.uniqueName, "UniqueName", doc));
            appendChildIfNotNull(xmlaFilterElement, createElementWithValue(writeDataType(xmlaFilter.dataType), "DataType", doc));
            // The element type is mapped to its text name first; a null value throws inside
            // writeXmlaElementType.
            appendChildIfNotNull(xmlaFilterElement, createElementWithValue(writeXmlaElementType(xmlaFilter.elementType), "ElementType", doc));
            appendChildIfNotNull(xmlaFilterElement, createElementWithValue(xmlaFilter.isDynamic, "IsDynamic", doc));
        }
        return xmlaFilterElement;
    }

    /**
     * Writes a global filter bound to XMLA names. The dimension, hierarchy, level and measure
     * unique names come last, after the data source item.
     */
    private static Element writeXmlaGlobalFilterType(XmlaGlobalFilter xmlaGlobalFilter, String elementName, Document doc) {
        Element xmlaGlobalFilterElement;
        if (xmlaGlobalFilter == null) {
            xmlaGlobalFilterElement = null;
        } else {
            xmlaGlobalFilterElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            xmlaGlobalFilterElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "XmlaGlobalFilterType");
            appendChildIfNotNull(xmlaGlobalFilterElement, createElementWithValue(xmlaGlobalFilter.id, "Id", doc));
            appendChildIfNotNull(xmlaGlobalFilterElement, createElementWithValue(xmlaGlobalFilter.title, "Title", doc));
            appendChildIfNotNull(xmlaGlobalFilterElement, createElementWithValue(xmlaGlobalFilter.isDynamic, "IsDynamic", doc));
            appendChildIfNotNull(xmlaGlobalFilterElement, createElementWithValue(xmlaGlobalFilter.allowMultipleSelection, "AllowMultipleSelection", doc));
            appendChildIfNotNull(xmlaGlobalFilterElement, createElementWithValue(xmlaGlobalFilter.allowEmptySelection, "AllowEmptySelection", doc));
            // Selected items get no wrapper element. Each one is appended directly as a
            // "SelectedItem" sibling between AllowEmptySelection and DataSourceItem. That differs
            // from the Rows, Columns, Measures and Filters lists, which each get a container.
            if (xmlaGlobalFilter.selectedItems != null && xmlaGlobalFilter.selectedItems.size() > 0) {
                for (GlobalFilterSelectedItem item : xmlaGlobalFilter.selectedItems) appendChildIfNotNull(xmlaGlobalFilterElement, writeGlobalFilterSelectedItemType(item, "SelectedItem", doc));
            }
            appendChildIfNotNull(xmlaGlobalFilterElement, writeBaseDataSourceItemType(xmlaGlobalFilter.dataSourceItem, "DataSourceItem", doc));
            appendChildIfNotNull(xmlaGlobalFilterElement, createElementWithValue(xmlaGlobalFilter.dimensionUniqueName, "DimensionUniqueName", doc));
            appendChildIfNotNull(xmlaGlobalFilterElement, createElementWithValue(xmlaGlobalFilter.hierarchyUniqueName, "HierarchyUniqueName", doc));
            appendChildIfNotNull(xmlaGlobalFilterElement, createElementWithValue(xmlaGlobalFilter.levelUniqueName, "LevelUniqueName", doc));
            appendChildIfNotNull(xmlaGlobalFilterElement, createElementWithValue(xmlaGlobalFilter.measureUniqueName, "MeasureUniqueName", doc));
        }
        return xmlaGlobalFilterElement;
    }
}
