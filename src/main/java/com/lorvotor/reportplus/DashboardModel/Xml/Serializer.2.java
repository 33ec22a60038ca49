package com.lorvotor.reportplus.DashboardModel.Xml;
import com.lorvotor.reportplus.DashboardModel.BaseDataSource;
import com.lorvotor.reportplus.DashboardModel.ChartVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.CompositeDataSource;
import com.lorvotor.reportplus.DashboardModel.CompositeDataSourceItem;
import com.lorvotor.reportplus.DashboardModel.ConditionalFormattingBand;
import com.lorvotor.reportplus.DashboardModel.ConditionalFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DashboardModel.DashboardContentModeType;
import com.lorvotor.reportplus.DashboardModel.DataBasedGlobalFilterBindingTarget;
import com.lorvotor.reportplus.DashboardModel.DataSetItem;
import com.lorvotor.reportplus.DashboardModel.DataSourceBasedGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.GlobalFilter;
import com.lorvotor.reportplus.DashboardModel.GlobalVariable;
import com.lorvotor.reportplus.DashboardModel.TabularGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.DashboardModel.XmlaGlobalFilter;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

// XML writer methods that turn dashboard model objects (charts, composite sources, conditional
// formatting, dashboards and global filters) into DOM elements.
public class Serializer
{
/**
 * Returns null for null settings so the caller's null-skipping append drops the whole element. The
 * order of the appends fixes the child order in the output, from VisualizationType first to
 * PieStartPosition last.
 */
private static Element writeChartVisualizationSettingsType(ChartVisualizationSettings chartVisualizationSettings, String elementName, Document doc) {
    Element chartVisualizationSettingsElement = null;
    if (chartVisualizationSettings != null) {
        chartVisualizationSettingsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
        // xsi:type in the XML Schema instance namespace names the concrete type carried by this
        // element.
        chartVisualizationSettingsElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "ChartVisualizationSettingsType");
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.visualizationType, "VisualizationType", doc));
        // Enum-valued fields are turned into text by their write helpers before
        // createElementWithValue wraps them.
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(writeChartType(chartVisualizationSettings.chartType), "ChartType", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.allSeries, "AllSeries", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.showLegends, "ShowLegends", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(writeTrendlineType(chartVisualizationSettings.trendlineType), "TrendlineType", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.singleAxisMode, "SingleAxisMode", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, writeFinancialSettingsType(chartVisualizationSettings.financial, "Financial", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.labelField, "LabelField", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.xAxisField, "XAxisField", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.yAxisField, "YAxisField", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.zAxisField, "ZAxisField", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.colorAxisField, "ColorAxisField", doc));
        // Each string list becomes its own wrapper element named Series, LeftAxisFields or
        // RightAxisFields.
        appendChildIfNotNull(chartVisualizationSettingsElement, writeArrayOfString(chartVisualizationSettings.series, "Series", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, writeArrayOfString(chartVisualizationSettings.leftAxisFields, "LeftAxisFields", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, writeArrayOfString(chartVisualizationSettings.rightAxisFields, "RightAxisFields", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.leftAxisLogarithmic, "LeftAxisLogarithmic", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.rightAxisLogarithmic, "RightAxisLogarithmic", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(writeLabelDisplayMode(chartVisualizationSettings.labelDisplayMode), "LabelDisplayMode", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.isPercentageDistributed, "IsPercentageDistributed", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.leftAxisMinValue, "LeftAxisMinValue", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.leftAxisMaxValue, "LeftAxisMaxValue", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.rightAxisMinValue, "RightAxisMinValue", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.rightAxisMaxValue, "RightAxisMaxValue", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.brushOffsetIndex, "BrushOffsetIndex", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.pieStartPosition, "PieStartPosition", doc));
    }

    return chartVisualizationSettingsElement;
}

/**
 * Returns null for a null item. Children are written in this order: Id, Title, Description,
 * DataSourceId, HasTabularData, HasAsset, Properties, Parameters, ResourceItem. A null scalar
 * field produces no child.
 */
private static Element writeCompositeDataSourceItemType(CompositeDataSourceItem compositeDataSourceItem, String elementName, Document doc) {
    Element compositeDataSourceItemElement = null;
    if (compositeDataSourceItem != null) {
        compositeDataSourceItemElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
        compositeDataSourceItemElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "CompositeDataSourceItemType");
        appendChildIfNotNull(compositeDataSourceItemElement, createElementWithValue(compositeDataSourceItem.id, "Id", doc));
        appendChildIfNotNull(compositeDataSourceItemElement, createElementWithValue(compositeDataSourceItem.title, "Title", doc));
        appendChildIfNotNull(compositeDataSourceItemElement, createElementWithValue(compositeDataSourceItem.description, "Description", doc));
        appendChildIfNotNull(compositeDataSourceItemElement, createElementWithValue(compositeDataSourceItem.dataSourceId, "DataSourceId", doc));
        appendChildIfNotNull(compositeDataSourceItemElement, createElementWithValue(compositeDataSourceItem.hasTabularData, "HasTabularData", doc));
        appendChildIfNotNull(compositeDataSourceItemElement, createElementWithValue(compositeDataSourceItem.hasAsset, "HasAsset", doc));
        // A null or empty map writes no Properties element at all, not an empty one. Each entry
        // becomes one Property holding Name and then Value, and Property elements follow the map's
        // iteration order.
        if (compositeDataSourceItem.properties != null && compositeDataSourceItem.properties.size() > 0) {
            Element PropertiesElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Properties");
            for (Map.Entry<String, Object> item : compositeDataSourceItem.properties.entrySet()) {
                Element PropertyElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Property");
                // The key and the value both go through writeObject but with different final
                // flags. Name is always appended before Value.
                appendChildIfNotNull(PropertyElement, writeObject(item.getKey(), "Name", doc, false));
                appendChildIfNotNull(PropertyElement, writeObject(item.getValue(), "Value", doc, true));
                appendChildIfNotNull(PropertiesElement, PropertyElement);
            }

            appendChildIfNotNull(compositeDataSourceItemElement, PropertiesElement);
        }

        // Parameters use the same layout as Properties, with Parameters and Parameter as the
        // element names, and are also omitted when the map is null or empty.
        if (compositeDataSourceItem.parameters != null && compositeDataSourceItem.parameters.size() > 0) {
            Element ParametersElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Parameters");
            for (Map.Entry<String, Object> item : compositeDataSourceItem.parameters.entrySet()) {
                Element ParameterElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Parameter");
                appendChildIfNotNull(ParameterElement, writeObject(item.getKey(), "Name", doc, false));
                appendChildIfNotNull(ParameterElement, writeObject(item.getValue(), "Value", doc, true));
                appendChildIfNotNull(ParametersElement, ParameterElement);
            }

            appendChildIfNotNull(compositeDataSourceItemElement, ParametersElement);
        }

        // ResourceItem is always the last child, after both optional wrappers.
        appendChildIfNotNull(compositeDataSourceItemElement, writeBaseDataSourceItemType(compositeDataSourceItem.resourceItem, "ResourceItem", doc));
    }

    return compositeDataSourceItemElement;
}

/**
 * Returns null for a null source. Children are written in this order: Id, Provider, Description,
 * Properties, JoinExpression, then the data set items.
 */
private static Element writeCompositeDataSourceType(CompositeDataSource compositeDataSource, String elementName, Document doc) {
    Element compositeDataSourceElement = null;
    if (compositeDataSource != null) {
        compositeDataSourceElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
        compositeDataSourceElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "CompositeDataSourceType");
        appendChildIfNotNull(compositeDataSourceElement, createElementWithValue(compositeDataSource.id, "Id", doc));
        appendChildIfNotNull(compositeDataSourceElement, createElementWithValue(compositeDataSource.provider, "Provider", doc));
        appendChildIfNotNull(compositeDataSourceElement, createElementWithValue(compositeDataSource.description, "Description", doc));
        if (compositeDataSource.properties != null && compositeDataSource.properties.size() > 0) {
            Element PropertiesElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Properties");
            for (Map.Entry<String, Object> item : compositeDataSource.properties.entrySet()) {
                Element PropertyElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Property");
                appendChildIfNotNull(PropertyElement, writeObject(item.getKey(), "Name", doc, false));
                appendChildIfNotNull(PropertyElement, writeObject(item.getValue(), "Value", doc, true));
                appendChildIfNotNull(PropertiesElement, PropertyElement);
            }

            appendChildIfNotNull(compositeDataSourceElement, PropertiesElement);
        }

        appendChildIfNotNull(compositeDataSourceElement, createElementWithValue(compositeDataSource.joinExpression, "JoinExpression", doc));
        // DataSetItem elements are appended directly under the data source element, with no
        // wrapping list element, and they come after JoinExpression.
        if (compositeDataSource.dataSetItems != null && compositeDataSource.dataSetItems.size() > 0) {
            for (DataSetItem item : compositeDataSource.dataSetItems) {
                // writeDataSetItemType returns null for a null item, so null entries in the list
                // add nothing.
                appendChildIfNotNull(compositeDataSourceElement, writeDataSetItemType(item, "DataSetItem", doc));
            }
        }
    }

    return compositeDataSourceElement;
}

/**
 * Returns null for a null band. Children are written in the order Type, Color, Value, Shape, and
 * the enum fields are converted to text first.
 */
private static Element writeConditionalFormattingBandType(ConditionalFormattingBand conditionalFormattingBand, String elementName, Document doc) {
    Element conditionalFormattingBandElement = null;
    if (conditionalFormattingBand != null) {
        conditionalFormattingBandElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
        conditionalFormattingBandElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "ConditionalFormattingBandType");
        appendChildIfNotNull(conditionalFormattingBandElement, createElementWithValue(writeBandType(conditionalFormattingBand.type), "Type", doc));
        appendChildIfNotNull(conditionalFormattingBandElement, createElementWithValue(writeBandColorType(conditionalFormattingBand.color), "Color", doc));
        appendChildIfNotNull(conditionalFormattingBandElement, createElementWithValue(conditionalFormattingBand.value, "Value", doc));
        appendChildIfNotNull(conditionalFormattingBandElement, createElementWithValue(writeShapeType(conditionalFormattingBand.shape), "Shape", doc));
    }

    return conditionalFormattingBandElement;
}

/**
 * No xsi:type attribute is set on this element, unlike the band elements inside it. Minimum and
 * Maximum come before Bands.
 */
private static Element writeConditionalFormattingSpecType(ConditionalFormattingSpec conditionalFormattingSpec, String elementName, Document doc) {
    Element conditionalFormattingSpecElement = null;
    if (conditionalFormattingSpec != null) {
        conditionalFormattingSpecElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
        appendChildIfNotNull(conditionalFormattingSpecElement, writeBoundType(conditionalFormattingSpec.minimum, "Minimum", doc));
        appendChildIfNotNull(conditionalFormattingSpecElement, writeBoundType(conditionalFormattingSpec.maximum, "Maximum", doc));
        // writeConditionalFormattingBandType returns null for a null band, so a list that holds
        // only nulls still produces an empty Bands element.
        if (conditionalFormattingSpec.bands != null && conditionalFormattingSpec.bands.size() > 0) {
            Element BandsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Bands");
            for (ConditionalFormattingBand band : conditionalFormattingSpec.bands) {
                appendChildIfNotNull(BandsElement, writeConditionalFormattingBandType(band, "ConditionalFormattingBand", doc));
            }

            appendChildIfNotNull(conditionalFormattingSpecElement, BandsElement);
        }
    }

    return conditionalFormattingSpecElement;
}

/**
 * Maps each content mode constant to its XML text. For example, ASPECT_FIT is written as
 * "AspectFit" and FULL_SIZE as "FullSize".
 */
private static String writeContentModeType(DashboardContentModeType value) {
    String retValue;
    // A null value makes this switch throw NullPointerException before default is reached, so
    // callers must pass a non-null mode.
    switch (value) {
        case ASPECT_FIT:
            retValue = "AspectFit";
            break;
        case ASPECT_FILL:
            retValue = "AspectFill";
            break;
        case FULL_SIZE:
            retValue = "FullSize";
            break;
        // A constant without a case here throws instead of writing an unrecognised string.
        default:
            throw new RuntimeException("Invalid enum value: " + value);
    }

    return retValue;
}

/**
 * Returns null for a null dashboard. Scalar fields are written first, followed by Widgets,
 * DataSources, GlobalFilters and GlobalVariables. Each wrapper appears only when its list is
 * non-null and non-empty.
 */
private static Element writeDashboardType(Dashboard dashboard, String elementName, Document doc) {
    Element dashboardElement = null;
    if (dashboard != null) {
        // No xsi:type is set on the dashboard element.
        dashboardElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
        appendChildIfNotNull(dashboardElement, createElementWithValue(dashboard.title, "Title", doc));
        appendChildIfNotNull(dashboardElement, createElementWithValue(dashboard.description, "Description", doc));
        appendChildIfNotNull(dashboardElement, createElementWithValue(dashboard.themeName, "ThemeName", doc));
        appendChildIfNotNull(dashboardElement, createElementWithValue(dashboard.createdWith, "CreatedWith", doc));
        appendChildIfNotNull(dashboardElement, createElementWithValue(dashboard.savedWith, "SavedWith", doc));
        appendChildIfNotNull(dashboardElement, createElementWithValue(dashboard.formatVersion, "FormatVersion", doc));
        appendChildIfNotNull(dashboardElement, createElementWithValue(dashboard.autoRefreshInterval, "AutoRefreshInterval", doc));
        appendChildIfNotNull(dashboardElement, createElementWithValue(dashboard.passwordHash, "PasswordHash", doc));
        appendChildIfNotNull(dashboardElement, createElementWithValue(dashboard.tags, "Tags", doc));
        if (dashboard.widgets != null && dashboard.widgets.size() > 0) {
            Element WidgetsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Widgets");
            for (Widget widget : dashboard.widgets) {
                appendChildIfNotNull(WidgetsElement, writeWidgetType(widget, "Widget", doc));
            }

            appendChildIfNotNull(dashboardElement, WidgetsElement);
        }

        if (dashboard.dataSources != null && dashboard.dataSources.size() > 0) {
            Element DataSourcesElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "DataSources");
            for (BaseDataSource source : dashboard.dataSources) {
                // Each source is written as DataSource whatever its concrete type, and it sits
                // inside the DataSources wrapper.
                appendChildIfNotNull(DataSourcesElement, writeBaseDataSourceType(source, "DataSource", doc));
            }

            appendChildIfNotNull(dashboardElement, DataSourcesElement);
        }

        if (dashboard.globalFilters != null && dashboard.globalFilters.size() > 0) {
            Element GlobalFiltersElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "GlobalFilters");
            for (GlobalFilter filter : dashboard.globalFilters) {
                appendChildIfNotNull(GlobalFiltersElement, writeGlobalFilterType(filter, "GlobalFilter", doc));
            }

            appendChildIfNotNull(dashboardElement, GlobalFiltersElement);
        }

        if (dashboard.globalVariables != null && dashboard.globalVariables.size() > 0) {
            Element GlobalVariablesElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "GlobalVariables");
            for (GlobalVariable variable : dashboard.globalVariables) {
                appendChildIfNotNull(GlobalVariablesElement, writeGlobalVariableType(variable, "GlobalVariable", doc));
            }

            appendChildIfNotNull(dashboardElement, GlobalVariablesElement);
        }
    }

    return dashboardElement;
}

/**
 * Writes the id and the field name of the global filter a target binds to. A null target yields
 * null, and a null field produces no child.
 */
private static Element writeDataBasedGlobalFilterBindingTargetType(DataBasedGlobalFilterBindingTarget dataBasedGlobalFilterBindingTarget, String elementName, Document doc) {
    Element dataBasedGlobalFilterBindingTargetElement = null;
    if (dataBasedGlobalFilterBindingTarget != null) {
        dataBasedGlobalFilterBindingTargetElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
        dataBasedGlobalFilterBindingTargetElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "DataBasedGlobalFilterBindingTargetType");
        appendChildIfNotNull(dataBasedGlobalFilterBindingTargetElement, createElementWithValue(dataBasedGlobalFilterBindingTarget.globalFilterId, "GlobalFilterId", doc));
        appendChildIfNotNull(dataBasedGlobalFilterBindingTargetElement, createElementWithValue(dataBasedGlobalFilterBindingTarget.globalFilterFieldName, "GlobalFilterFieldName", doc));
    }

    return dataBasedGlobalFilterBindingTargetElement;
}

/**
 * Writes Alias and then DataSpec, with no xsi:type. A null item yields null.
 */
private static Element writeDataSetItemType(DataSetItem dataSetItem, String elementName, Document doc) {
    Element dataSetItemElement = null;
    if (dataSetItem != null) {
        dataSetItemElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
        appendChildIfNotNull(dataSetItemElement, createElementWithValue(dataSetItem.alias, "Alias", doc));
        appendChildIfNotNull(dataSetItemElement, writeDataSpecType(dataSetItem.dataSpec, "DataSpec", doc));
    }

    return dataSetItemElement;
}

/**
 * Writes a data-source-based global filter through the writer for its concrete type. elementName
 * is passed through unchanged, so the result carries the caller's element name. A null filter
 * returns null without any type check.
 */
private static Element writeDataSourceBasedGlobalFilterType(DataSourceBasedGlobalFilter dataSourceBasedGlobalFilter, String elementName, Document doc) {
    Element element = null;
    if (dataSourceBasedGlobalFilter != null) {
        // Dispatch compares the runtime class's simple name exactly instead of using instanceof,
        // so a subclass of TabularGlobalFilter or XmlaGlobalFilter has its own simple name and
        // ends up in the throw branch below. Renaming either class changes which branch it takes.
        String dataSourceBasedGlobalFilterClassName = dataSourceBasedGlobalFilter.getClass().getSimpleName();
        if (dataSourceBasedGlobalFilterClassName.equals("TabularGlobalFilter")) {
            element = writeTabularGlobalFilterType((TabularGlobalFilter) dataSourceBasedGlobalFilter, elementName, doc);
        } else if (dataSourceBasedGlobalFilterClassName.equals("XmlaGlobalFilter")) {
            element = writeXmlaGlobalFilterType((XmlaGlobalFilter) dataSourceBasedGlobalFilter, elementName, doc);
        } else {
            // Any other concrete type stops the whole serialization with an exception rather than
            // being left out.
            throw new RuntimeException("Invalid element type: " + dataSourceBasedGlobalFilter.getClass().getSimpleName());
        }
    }

    return element;
}
}
