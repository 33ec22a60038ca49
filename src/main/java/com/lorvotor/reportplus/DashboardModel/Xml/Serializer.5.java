package com.lorvotor.reportplus.DashboardModel.Xml;
import com.lorvotor.reportplus.DashboardModel.DashboardLabelDisplayMode;
import com.lorvotor.reportplus.DashboardModel.DashboardMapLocationType;
import com.lorvotor.reportplus.DashboardModel.DashboardMapVisualizationType;
import com.lorvotor.reportplus.DashboardModel.DashboardNegativeFormatType;
import com.lorvotor.reportplus.DashboardModel.DashboardNumberFormattingType;
import com.lorvotor.reportplus.DashboardModel.DashboardNumberRuleType;
import com.lorvotor.reportplus.DashboardModel.DashboardShapeType;
import com.lorvotor.reportplus.DashboardModel.DashboardSortingType;
import com.lorvotor.reportplus.DashboardModel.DashboardStringRuleType;
import com.lorvotor.reportplus.DashboardModel.FilterValue;
import com.lorvotor.reportplus.DashboardModel.HeatMapVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.MapBaseVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.MapVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.NumberFilter;
import com.lorvotor.reportplus.DashboardModel.NumberFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.ParameterBindingSource;
import com.lorvotor.reportplus.DashboardModel.PublicWidget;
import com.lorvotor.reportplus.DashboardModel.QuickFilter;
import com.lorvotor.reportplus.DashboardModel.ResourceDataSpec;
import com.lorvotor.reportplus.DashboardModel.SingleRowVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.StringFilter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes dashboard model objects as DOM elements in the ReportPlus namespace. Each object writer
 * returns null for a null input instead of an empty element. Each enum writer turns a constant
 * into its spelling in the XML.
 */
public class Serializer {

    /**
     * Writes the same first eight children as writeMapVisualizationSettingsType but differs at the
     * end. LocationType goes through writeHeatMapLocationType, and Layers takes the place of
     * GeolocationColumnName.
     */
    private static Element writeHeatMapVisualizationSettingsType(HeatMapVisualizationSettings heatMapVisualizationSettings, String elementName, Document doc) {
        Element heatMapVisualizationSettingsElement = null;
        if(heatMapVisualizationSettings == null) return null;
        else {
            heatMapVisualizationSettingsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            // xsi:type names the concrete settings type. writeMapBaseVisualizationSettingsType
            // hands both map variants the same element name, so this attribute is what tells them
            // apart.
            heatMapVisualizationSettingsElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "HeatMapVisualizationSettingsType");
        }

        // visualizationType is passed as is, while mapType and locationType go through enum
        // writers.
        appendChildIfNotNull(heatMapVisualizationSettingsElement, createElementWithValue(heatMapVisualizationSettings.visualizationType, "VisualizationType", doc));
        // A null mapType makes the switch in writeMapVisualizationType throw NullPointerException.
        // So unlike the plain string fields, it aborts the whole write instead of leaving MapType
        // out.
        appendChildIfNotNull(heatMapVisualizationSettingsElement, createElementWithValue(writeMapVisualizationType(heatMapVisualizationSettings.mapType), "MapType", doc));
        appendChildIfNotNull(heatMapVisualizationSettingsElement, createElementWithValue(heatMapVisualizationSettings.latitudeColumnName, "LatitudeColumnName", doc));
        appendChildIfNotNull(heatMapVisualizationSettingsElement, createElementWithValue(heatMapVisualizationSettings.longitudeColumnName, "LongitudeColumnName", doc));
        appendChildIfNotNull(heatMapVisualizationSettingsElement, createElementWithValue(heatMapVisualizationSettings.latitudeLongitudeColumnName, "LatitudeLongitudeColumnName", doc));
        appendChildIfNotNull(heatMapVisualizationSettingsElement, createElementWithValue(heatMapVisualizationSettings.displayColumnName, "DisplayColumnName", doc));
        appendChildIfNotNull(heatMapVisualizationSettingsElement, createElementWithValue(heatMapVisualizationSettings.displayValueColumnName, "DisplayValueColumnName", doc));
        appendChildIfNotNull(heatMapVisualizationSettingsElement, createElementWithValue(heatMapVisualizationSettings.displayValueColor, "DisplayValueColor", doc));
        appendChildIfNotNull(heatMapVisualizationSettingsElement, createElementWithValue(writeHeatMapLocationType(heatMapVisualizationSettings.locationType), "LocationType", doc));
        appendChildIfNotNull(heatMapVisualizationSettingsElement, writeHeatMapLayersSettingsType(heatMapVisualizationSettings.layers, "Layers", doc));
        return heatMapVisualizationSettingsElement;
    }

    /**
     * The spelling returned, not the Java constant name, is what the output carries, so renaming a
     * constant leaves the XML unchanged. A null value throws NullPointerException from the switch.
     * The default branch is reached only by a constant not listed here.
     */
    private static String writeLabelDisplayMode(DashboardLabelDisplayMode value) {
        // result is final and left unassigned so the compiler rejects any case that neither sets
        // it nor throws.
        final String result;
        switch (value) {
            case PERCENTAGE:
                result = "Percentage";
                break;
            case VALUE:
                result = "Value";
                break;
            case VALUE_AND_PERCENTAGE:
                result = "ValueAndPercentage";
                break;
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }

        return result;
    }

    /**
     * Picks the concrete writer from the runtime class and passes elementName through unchanged. A
     * null input returns null before any class check.
     */
    private static Element writeMapBaseVisualizationSettingsType(MapBaseVisualizationSettings mapBaseVisualizationSettings, String elementName, Document doc) {
        Element mapBaseVisualizationSettingsElement = null;
        if(mapBaseVisualizationSettings == null) {
            return null;
        }
        else if(mapBaseVisualizationSettings.getClass().getSimpleName().equals("HeatMapVisualizationSettings")) {
            mapBaseVisualizationSettingsElement = writeHeatMapVisualizationSettingsType((HeatMapVisualizationSettings)mapBaseVisualizationSettings, elementName, doc);
        }
        else if(mapBaseVisualizationSettings.getClass().getSimpleName().equals("MapVisualizationSettings")) {
            mapBaseVisualizationSettingsElement = writeMapVisualizationSettingsType((MapVisualizationSettings)mapBaseVisualizationSettings, elementName, doc);
        }
        else {
            throw new RuntimeException("Invalid element type: " + mapBaseVisualizationSettings.getClass().getSimpleName());
        }
        return mapBaseVisualizationSettingsElement;
    }

    private static String writeMapLocationType(DashboardMapLocationType value) {
        final String result;
        switch (value) {
            case GEOCODING:
                result = "Geocoding";
                break;
            // For example, LATITUDE_LONGITUDE_SINGLE_FIELD becomes "LatitudeLongitudeSingleField",
            // the words of the constant joined in PascalCase.
            case LATITUDE_LONGITUDE_SINGLE_FIELD:
                result = "LatitudeLongitudeSingleField";
                break;
            case LATITUDE_LONGITUDE_FIELDS:
                result = "LatitudeLongitudeFields";
                break;
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }
        return result;
    }

    /**
     * Writes the heat-map child sequence up to LocationType, then GeolocationColumnName in place
     * of Layers.
     */
    private static Element writeMapVisualizationSettingsType(MapVisualizationSettings mapVisualizationSettings, String elementName, Document doc) {
        Element mapVisualizationSettingsElement = null;
        if(mapVisualizationSettings == null) return null;
        else {
            mapVisualizationSettingsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            mapVisualizationSettingsElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "MapVisualizationSettingsType");
        }

        // Children appear in the output in the order of these calls, so reordering the calls
        // reorders the document.
        appendChildIfNotNull(mapVisualizationSettingsElement, createElementWithValue(mapVisualizationSettings.visualizationType, "VisualizationType", doc));
        appendChildIfNotNull(mapVisualizationSettingsElement, createElementWithValue(writeMapVisualizationType(mapVisualizationSettings.mapType), "MapType", doc));
        appendChildIfNotNull(mapVisualizationSettingsElement, createElementWithValue(mapVisualizationSettings.latitudeColumnName, "LatitudeColumnName", doc));
        appendChildIfNotNull(mapVisualizationSettingsElement, createElementWithValue(mapVisualizationSettings.longitudeColumnName, "LongitudeColumnName", doc));
        appendChildIfNotNull(mapVisualizationSettingsElement, createElementWithValue(mapVisualizationSettings.latitudeLongitudeColumnName, "LatitudeLongitudeColumnName", doc));
        appendChildIfNotNull(mapVisualizationSettingsElement, createElementWithValue(mapVisualizationSettings.displayColumnName, "DisplayColumnName", doc));
        appendChildIfNotNull(mapVisualizationSettingsElement, createElementWithValue(mapVisualizationSettings.displayValueColumnName, "DisplayValueColumnName", doc));
        appendChildIfNotNull(mapVisualizationSettingsElement, createElementWithValue(mapVisualizationSettings.displayValueColor, "DisplayValueColor", doc));
        // A null locationType throws from the switch in writeMapLocationType rather than omitting
        // LocationType.
        appendChildIfNotNull(mapVisualizationSettingsElement, createElementWithValue(writeMapLocationType(mapVisualizationSettings.locationType), "LocationType", doc));
        appendChildIfNotNull(mapVisualizationSettingsElement, createElementWithValue(mapVisualizationSettings.geolocationColumnName, "GeolocationColumnName", doc));
        return mapVisualizationSettingsElement;
    }

    private static String writeMapVisualizationType(DashboardMapVisualizationType value) {
        final String result;
        switch (value) {
            case STANDARD:
                result = "Standard";
                break;
            case SATELLITE:
                result = "Satellite";
                break;
            case HYBRID:
                result = "Hybrid";
                break;
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }
        return result;
    }

    private static String writeNegativeFormatType(DashboardNegativeFormatType value) {
        final String result;
        switch (value) {
            case EMPTY:
                result = "Empty";
                break;
            case MINUS_SIGN:
                result = "MinusSign";
                break;
            case PARENTHESIS:
                result = "Parenthesis";
                break;
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }
        return result;
    }

    /**
     * Writes FilterType, the optional SelectedValues list, RuleType, then Value, in that order.
     */
    private static Element writeNumberFilterType(NumberFilter numberFilter, String elementName, Document doc) {
        Element numberFilterElement = null;
        if(numberFilter == null) return null;
        else {
            numberFilterElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            numberFilterElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "NumberFilterType");
        }

        appendChildIfNotNull(numberFilterElement, createElementWithValue(writeFilterEnumType(numberFilter.filterType), "FilterType", doc));

        // SelectedValues is written only for a non-empty list. Null and empty both produce no
        // SelectedValues element, so the output cannot tell them apart.
        if(numberFilter.selectedValues != null && numberFilter.selectedValues.size() > 0) {
            Element selectedValuesElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "SelectedValues");
            for(FilterValue filterValue : numberFilter.selectedValues) {
                // Each entry gets its own FilterValue child, in list order.
                appendChildIfNotNull(selectedValuesElement, writeFilterValueType(filterValue, "FilterValue", doc));
            }
            appendChildIfNotNull(numberFilterElement, selectedValuesElement);
        }
        // RuleType and Value follow whether or not SelectedValues was written. A null ruleType
        // throws from writeNumberRuleType.
        appendChildIfNotNull(numberFilterElement, createElementWithValue(writeNumberRuleType(numberFilter.ruleType), "RuleType", doc));
        appendChildIfNotNull(numberFilterElement, createElementWithValue(numberFilter.value, "Value", doc));
        return numberFilterElement;
    }

    /**
     * FormatType and NegativeFormat go through enum writers, so a null in either throws. The other
     * four fields are passed as is.
     */
    private static Element writeNumberFormattingSpecType(NumberFormattingSpec numberFormattingSpec, String elementName, Document doc) {
        Element numberFormattingSpecElement = null;
        if(numberFormattingSpec == null) return null;
        else {
            numberFormattingSpecElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
                numberFormattingSpecElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "NumberFormattingSpecType");
        }

        appendChildIfNotNull(numberFormattingSpecElement, createElementWithValue(writeNumberFormattingType(numberFormattingSpec.formatType), "FormatType", doc));
        appendChildIfNotNull(numberFormattingSpecElement, createElementWithValue(numberFormattingSpec.decimalDigits, "DecimalDigits", doc));
        appendChildIfNotNull(numberFormattingSpecElement, createElementWithValue(numberFormattingSpec.showGroupingSeparator, "ShowGroupingSeparator", doc));
        appendChildIfNotNull(numberFormattingSpecElement, createElementWithValue(numberFormattingSpec.currencySymbol, "CurrencySymbol", doc));
        appendChildIfNotNull(numberFormattingSpecElement, createElementWithValue(writeNegativeFormatType(numberFormattingSpec.negativeFormat), "NegativeFormat", doc));
        appendChildIfNotNull(numberFormattingSpecElement, createElementWithValue(numberFormattingSpec.applyMkFormat, "ApplyMkFormat", doc));
        return numberFormattingSpecElement;
    }

    private static String writeNumberFormattingType(DashboardNumberFormattingType value) {
        final String result;
        switch (value) {
            case NONE:
                result = "None";
                break;
            case NUMBER:
                result = "Number";
                break;
            case PERCENT:
                result = "Percent";
                break;
            case CURRENCY:
                result = "Currency";
                break;
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }
        return result;
    }

    private static String writeNumberRuleType(DashboardNumberRuleType value) {
        final String result;
        switch (value) {
            case NONE:
                result = "None";
                break;
            case TOP_ITEMS:
                result = "TopItems";
                break;
            case TOP_PERCENT:
                result = "TopPercent";
                break;
            case BOTTOM_ITEMS:
                result = "BottomItems";
                break;
            case BOTTOM_PERCENT:
                result = "BottomPercent";
                break;
            case ABOVE_AVERAGE:
                result = "AboveAverage";
                break;
            case ABOVE_VALUE:
                result = "AboveValue";
                break;
            case BELOW_AVERAGE:
                result = "BelowAverage";
                break;
            case BELOW_VALUE:
                result = "BelowValue";
                break;
            case ABOVE_EQUALS_VALUE:
                result = "AboveEqualsValue";
                break;
            case BELOW_EQUALS_VALUE:
                result = "BelowEqualsValue";
                break;
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }
        return result;
    }

    /**
     * Writes only ParameterName.
     */
    private static Element writeParameterBindingSourceType(ParameterBindingSource parameterBindingSource, String elementName, Document doc) {
        Element parameterBindingSourceElement = null;
        if(parameterBindingSource == null) return null;
        else {
            parameterBindingSourceElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            parameterBindingSourceElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "ParameterBindingSourceType");
        }

        appendChildIfNotNull(parameterBindingSourceElement, createElementWithValue(parameterBindingSource.parameterName, "ParameterName", doc));
        return parameterBindingSourceElement;
    }

    /**
     * PublicWidget and QuickFilter get no xsi:type attribute, unlike the other object writers
     * here. Their element carries only the name passed in.
     */
    private static Element writePublicWidgetType(PublicWidget publicWidget, String elementName, Document doc) {
        Element publicWidgetElement = null;
        if(publicWidget == null) return null;
        else {
            publicWidgetElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
        }

        // DataSource is written before Widget.
        appendChildIfNotNull(publicWidgetElement, writeBaseDataSourceType(publicWidget.dataSource, "DataSource", doc));
        appendChildIfNotNull(publicWidgetElement, writeWidgetType(publicWidget.widget, "Widget", doc));
        return publicWidgetElement;
    }

    private static Element writeQuickFilterType(QuickFilter quickFilter, String elementName, Document doc) {
        Element quickFilterElement = null;
        if(quickFilter == null) return null;
        else {
            quickFilterElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
        }

        appendChildIfNotNull(quickFilterElement, createElementWithValue(quickFilter.fieldName, "FieldName", doc));
        // isDynamic is passed as is to createElementWithValue, the same as the string field above
        // it.
        appendChildIfNotNull(quickFilterElement, createElementWithValue(quickFilter.isDynamic, "IsDynamic", doc));
        return quickFilterElement;
    }

    /**
     * DataSourceItem and Bindings are delegated to their own writers. Expiration is passed as is,
     * between them.
     */
    private static Element writeResourceDataSpecType(ResourceDataSpec resourceDataSpec, String elementName, Document doc) {
        Element resourceDataSpecElement = null;
        if(resourceDataSpec == null) return null;
        else {
            resourceDataSpecElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            resourceDataSpecElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "ResourceDataSpecType");
        }

        appendChildIfNotNull(resourceDataSpecElement, writeBaseDataSourceItemType(resourceDataSpec.dataSourceItem, "DataSourceItem", doc));
        appendChildIfNotNull(resourceDataSpecElement, createElementWithValue(resourceDataSpec.expiration, "Expiration", doc));
        appendChildIfNotNull(resourceDataSpecElement, writeDataSpecBindingsType(resourceDataSpec.bindings, "Bindings", doc));
        return resourceDataSpecElement;
    }

    private static String writeShapeType(DashboardShapeType value) {
        final String result;
        switch (value) {
            case NONE:
                result = "None";
                break;
            case CIRCLE:
                result = "Circle";
                break;
            case ARROW_UP:
                result = "ArrowUp";
                break;
            case ARROW_RIGHT:
                result = "ArrowRight";
                break;
            case ARROW_DOWN:
                result = "ArrowDown";
                break;
            case ARROW_LEFT:
                result = "ArrowLeft";
                break;
            case DASH:
                result = "Dash";
                break;
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }
        return result;
    }

    /**
     * Only VisualizationType is written, passed as is rather than through an enum writer.
     */
    private static Element writeSingleRowVisualizationSettingsType(SingleRowVisualizationSettings singleRowVisualizationSettings, String elementName, Document doc) {
        Element singleRowVisualizationSettingsElement = null;
        if(singleRowVisualizationSettings == null) return null;
        else {
            singleRowVisualizationSettingsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            singleRowVisualizationSettingsElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "SingleRowVisualizationSettingsType");
        }

        appendChildIfNotNull(singleRowVisualizationSettingsElement, createElementWithValue(singleRowVisualizationSettings.visualizationType, "VisualizationType", doc));
        return singleRowVisualizationSettingsElement;
    }

    private static String writeSortingType(DashboardSortingType value) {
        final String result;
        switch (value) {
            case NONE:
                result = "None";
                break;
            case ASC:
                result = "Asc";
                break;
            case DESC:
                result = "Desc";
                break;
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }
        return result;
    }

    /**
     * Follows the same layout and order as writeNumberFilterType. RuleType uses the string rule
     * spellings.
     */
    private static Element writeStringFilterType(StringFilter stringFilter, String elementName, Document doc) {
        Element stringFilterElement = null;
        if(stringFilter == null) return null;
        else {
            stringFilterElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            stringFilterElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "StringFilterType");
        }
        
        appendChildIfNotNull(stringFilterElement, createElementWithValue(writeFilterEnumType(stringFilter.filterType), "FilterType", doc));
        
        // As in writeNumberFilterType, a null or empty selectedValues list leaves SelectedValues
        // out entirely.
        if(stringFilter.selectedValues != null && stringFilter.selectedValues.size() > 0) {
            Element selectedValuesElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "SelectedValues");
            for(FilterValue filterValue : stringFilter.selectedValues) {
                appendChildIfNotNull(selectedValuesElement, writeFilterValueType(filterValue, "FilterValue", doc));
            }
            appendChildIfNotNull(stringFilterElement, selectedValuesElement);
        }
        // A null ruleType throws from writeStringRuleType.
        appendChildIfNotNull(stringFilterElement, createElementWithValue(writeStringRuleType(stringFilter.ruleType), "RuleType", doc));
        appendChildIfNotNull(stringFilterElement, createElementWithValue(stringFilter.value, "Value", doc));
        return stringFilterElement;
    }

    private static String writeStringRuleType(DashboardStringRuleType value) {
        final String result;
        switch (value) {
            case NONE:
                result = "None";
                break;
            case EQUALS:
                result = "Equals";
                break;
            case NOT_EQUALS:
                result = "NotEquals";
                break;
            case CONTAINS:
                result = "Contains";
                break;
            case NOT_CONTAINS:
                result = "NotContains";
                break;
            case STARTS_WITH:
                result = "StartsWith";
                break;
            case ENDS_WITH:
                result = "EndsWith";
                break;
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }
        return result;
    }

}
