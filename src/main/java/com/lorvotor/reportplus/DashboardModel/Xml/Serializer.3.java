package com.lorvotor.reportplus.DashboardModel.Xml;
import com.lorvotor.reportplus.DashboardModel.Binding;
import com.lorvotor.reportplus.DashboardModel.DIYVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.DashboardDataType;
import com.lorvotor.reportplus.DashboardModel.DashboardDateAggregationType;
import com.lorvotor.reportplus.DashboardModel.DashboardDateRuleType;
import com.lorvotor.reportplus.DashboardModel.DashboardFilterEnumType;
import com.lorvotor.reportplus.DashboardModel.DataSource;
import com.lorvotor.reportplus.DashboardModel.DataSourceItem;
import com.lorvotor.reportplus.DashboardModel.DataSpec;
import com.lorvotor.reportplus.DashboardModel.DataSpecBindings;
import com.lorvotor.reportplus.DashboardModel.DateFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.DateGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.DateGlobalFilterBindingTarget;
import com.lorvotor.reportplus.DashboardModel.DateRange;
import com.lorvotor.reportplus.DashboardModel.DateTimeFilter;
import com.lorvotor.reportplus.DashboardModel.EntitiesQuery;
import com.lorvotor.reportplus.DashboardModel.EntitiesQueryField;
import com.lorvotor.reportplus.DashboardModel.ExcelRange;
import com.lorvotor.reportplus.DashboardModel.Field;
import com.lorvotor.reportplus.DashboardModel.FieldBindingSource;
import com.lorvotor.reportplus.DashboardModel.FilterValue;
import com.lorvotor.reportplus.DashboardModel.ResourceDataSpec;
import com.lorvotor.reportplus.DashboardModel.TabularDataSpec;
import com.lorvotor.reportplus.DashboardModel.XmlaDataSpec;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds DOM elements in the ReportPlus namespace from dashboard model objects. Each element
 * writer returns null when given a null object and does not append its own result; the caller
 * places it. The order of the append calls in each writer sets the order of the child elements in
 * the output.
 */
public class Serializer {
    /**
     * Writes Id, Title, Description, DataSourceId, HasTabularData and HasAsset, then Properties,
     * then Parameters, then ResourceItem, always in that order.
     */
    private static Element writeDataSourceItemType(DataSourceItem dataSourceItem, String elementName, Document doc) {
        Element result = null;
        if (dataSourceItem != null) {
            result = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);

            // The qualified name "xsi:type" carries the prefix, so this names the concrete type on
            // the element without any xmlns attribute being set here. Writers without this line
            // emit an untyped element.
            result.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "DataSourceItemType");

            appendChildIfNotNull(result, createElementWithValue(dataSourceItem.id, "Id", doc));
            appendChildIfNotNull(result, createElementWithValue(dataSourceItem.title, "Title", doc));
            appendChildIfNotNull(result, createElementWithValue(dataSourceItem.description, "Description", doc));
            appendChildIfNotNull(result, createElementWithValue(dataSourceItem.dataSourceId, "DataSourceId", doc));
            appendChildIfNotNull(result, createElementWithValue(dataSourceItem.hasTabularData, "HasTabularData", doc));
            appendChildIfNotNull(result, createElementWithValue(dataSourceItem.hasAsset, "HasAsset", doc));

            // A null map and an empty map give the same output: no Properties element. A reader
            // therefore cannot tell the two apart.
            if (dataSourceItem.properties != null && dataSourceItem.properties.size() > 0) {
                Element propertiesParent = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Properties");
                // Property elements follow the map's own iteration order, so the output order is
                // only as stable as that map's.
                for (Map.Entry<String, Object> prop : dataSourceItem.properties.entrySet()) {
                    Element propertyEl = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Property");
                    Element nameEl = writeObject(prop.getKey(), "Name", doc, false);
                    appendChildIfNotNull(propertyEl, nameEl);
                    Element valueEl = writeObject(prop.getValue(), "Value", doc, true);
                    appendChildIfNotNull(propertyEl, valueEl);
                    appendChildIfNotNull(propertiesParent, propertyEl);
                }
                appendChildIfNotNull(result, propertiesParent);
            }

            // Parameters follow the same rules as Properties: omitted when null or empty, and
            // written in the map's iteration order.
            if (dataSourceItem.parameters != null && dataSourceItem.parameters.size() > 0) {
                Element paramsParent = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Parameters");
                for (Map.Entry<String, Object> param : dataSourceItem.parameters.entrySet()) {
                    Element paramEl = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Parameter");
                    Element nameEl = writeObject(param.getKey(), "Name", doc, false);
                    appendChildIfNotNull(paramEl, nameEl);
                    Element valueEl = writeObject(param.getValue(), "Value", doc, true);
                    appendChildIfNotNull(paramEl, valueEl);
                    appendChildIfNotNull(paramsParent, paramEl);
                }
                appendChildIfNotNull(result, paramsParent);
            }

            // Nested after the parameters. This element is null, and so skipped, when resourceItem
            // is null.
            appendChildIfNotNull(result, writeBaseDataSourceItemType(dataSourceItem.resourceItem, "ResourceItem", doc));
        }
        return result;
    }

    /**
     * Writes the same element shape as a data source item but with only Id, Provider, Description
     * and Properties. It has no Parameters.
     */
    private static Element writeDataSourceType(DataSource dataSource, String elementName, Document doc) {
        Element result = null;
        if (dataSource != null) {
            result = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);

            result.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "DataSourceType");

            appendChildIfNotNull(result, createElementWithValue(dataSource.id, "Id", doc));
            appendChildIfNotNull(result, createElementWithValue(dataSource.provider, "Provider", doc));
            appendChildIfNotNull(result, createElementWithValue(dataSource.description, "Description", doc));

            if (dataSource.properties != null && dataSource.properties.size() > 0) {
                Element propertiesParent = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Properties");
                for (Map.Entry<String, Object> prop : dataSource.properties.entrySet()) {
                    Element propertyEl = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Property");
                    Element nameEl = writeObject(prop.getKey(), "Name", doc, false);
                    appendChildIfNotNull(propertyEl, nameEl);
                    Element valueEl = writeObject(prop.getValue(), "Value", doc, true);
                    appendChildIfNotNull(propertyEl, valueEl);
                    appendChildIfNotNull(propertiesParent, propertyEl);
                }
                appendChildIfNotNull(result, propertiesParent);
            }
        }
        return result;
    }

    /**
     * UrlBinding is written before the Bindings wrapper. The wrapper is left out when the list is
     * null or empty, so an empty list and a missing list serialize the same.
     */
    private static Element writeDataSpecBindingsType(DataSpecBindings dataSpecBindings, String elementName, Document doc) {
        Element result = null;
        if (dataSpecBindings != null) {
            result = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);

            appendChildIfNotNull(result, writeUrlBindingType(dataSpecBindings.urlBinding, "UrlBinding", doc));

            if (dataSpecBindings.bindings != null && dataSpecBindings.bindings.size() > 0) {
                Element bindingsParent = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Bindings");
                for (Binding binding : dataSpecBindings.bindings) {
                    appendChildIfNotNull(bindingsParent, writeBindingType(binding, "Binding", doc));
                }
                appendChildIfNotNull(result, bindingsParent);
            }
        }
        return result;
    }

    /**
     * Returns null for null. Any DataSpec other than the three handled kinds throws instead of
     * being skipped.
     */
    private static Element writeDataSpecType(DataSpec value, String elementName, Document doc) {
        Element result;
        if (value == null)
            result = null;
        else {
            // Dispatch uses the simple class name, not instanceof. A subclass of one of these
            // specs has a different name and throws. Renaming a spec class breaks this branch
            // without any compile error.
            String typeName = value.getClass().getSimpleName();
            if (typeName.equals("ResourceDataSpec"))
                result = writeResourceDataSpecType((ResourceDataSpec) value, elementName, doc);
            else if (typeName.equals("TabularDataSpec"))
                result = writeTabularDataSpecType((TabularDataSpec) value, elementName, doc);
            else if (typeName.equals("XmlaDataSpec"))
                result = writeXmlaDataSpecType((XmlaDataSpec) value, elementName, doc);
            else
                throw new RuntimeException("Invalid element type: " + value.getClass().getSimpleName());
        }
        return result;
    }

    /**
     * Switching on a null enum throws NullPointerException, so each caller must supply a non-null
     * fieldType.
     */
    private static String writeDataType(DashboardDataType value) {
        switch (value) {
            // The constant is STRING1, but the value written is "String".
            case STRING1:
                return "String";
            case NUMBER:
                return "Number";
            case DATE:
                return "Date";
            case DATE_TIME:
                return "DateTime";
            case TIME:
                return "Time";
            // Reached only by constants with no case here. A constant added to the enum must also
            // get a case, or serializing it throws.
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }
    }

    private static String writeDateAggregationType(DashboardDateAggregationType value) {
        switch (value) {
            case YEAR:
                return "Year";
            case MONTH:
                return "Month";
            case DAY:
                return "Day";
            case HOUR:
                return "Hour";
            case MINUTE:
                return "Minute";
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }
    }

    private static Element writeDateFormattingSpecType(DateFormattingSpec dateFormattingSpec, String elementName, Document doc) {
        Element result = null;
        if (dateFormattingSpec != null) {
            result = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);

            result.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "DateFormattingSpecType");

            appendChildIfNotNull(result, createElementWithValue(dateFormattingSpec.dateFormat, "DateFormat", doc));
        }
        return result;
    }

    private static Element writeDateGlobalFilterBindingTargetType(DateGlobalFilterBindingTarget dateGlobalFilterBindingTarget, String elementName, Document doc) {
        Element result = null;
        if (dateGlobalFilterBindingTarget != null) {
            result = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);

            result.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "DateGlobalFilterBindingTargetType");

            appendChildIfNotNull(result, createElementWithValue(dateGlobalFilterBindingTarget.globalFilterFieldName, "GlobalFilterFieldName", doc));
        }
        return result;
    }

    /**
     * Unlike the other fields, ruleType must be non-null. It goes through writeDateRuleType, whose
     * switch throws on null.
     */
    private static Element writeDateGlobalFilterType(DateGlobalFilter dateGlobalFilter, String elementName, Document doc) {
        Element result = null;
        if (dateGlobalFilter != null) {
            result = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);

            result.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "DateGlobalFilterType");

            appendChildIfNotNull(result, createElementWithValue(dateGlobalFilter.id, "Id", doc));
            appendChildIfNotNull(result, createElementWithValue(dateGlobalFilter.title, "Title", doc));
            appendChildIfNotNull(result, createElementWithValue(writeDateRuleType(dateGlobalFilter.ruleType), "RuleType", doc));
            // Written only when customDateRange is non-null, regardless of ruleType.
            appendChildIfNotNull(result, writeDateRangeType(dateGlobalFilter.customDateRange, "CustomDateRange", doc));
        }
        return result;
    }

    /**
     * Untyped element holding only From and To. Either child is skipped when its value yields no
     * element.
     */
    private static Element writeDateRangeType(DateRange dateRange, String elementName, Document doc) {
        Element result = null;
        if (dateRange != null) {
            result = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);

            appendChildIfNotNull(result, createElementWithValue(dateRange.from, "From", doc));
            appendChildIfNotNull(result, createElementWithValue(dateRange.to, "To", doc));
        }
        return result;
    }

    /**
     * Every rule constant needs a case here. Any other value, including one added later, throws,
     * and null throws NullPointerException.
     */
    private static String writeDateRuleType(DashboardDateRuleType value) {
        switch (value) {
            case NONE:
                return "None";
            case CUSTOM_RANGE:
                return "CustomRange";
            case LAST_WEEK:
                return "LastWeek";
            case LAST_MONTH:
                return "LastMonth";
            case LAST_YEAR:
                return "LastYear";
            case YEAR_TO_DATE:
                return "YearToDate";
            case QUARTER_TO_DATE:
                return "QuarterToDate";
            case MONTH_TO_DATE:
                return "MonthToDate";
            case ALL_TIME:
                return "AllTime";
            case YESTERDAY:
                return "Yesterday";
            case TODAY:
                return "Today";
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }
    }

    /**
     * Child order is FilterType, SelectedValues, DateFiscalYearStartMonth, DisplayInLocalTimeZone,
     * RuleType, then CustomDateRange. Both filterType and ruleType must be non-null because their
     * converters switch on them.
     */
    private static Element writeDateTimeFilterType(DateTimeFilter dateTimeFilter, String elementName, Document doc) {
        Element result = null;
        if (dateTimeFilter != null) {
            result = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);

            result.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "DateTimeFilterType");

            appendChildIfNotNull(result, createElementWithValue(writeFilterEnumType(dateTimeFilter.filterType), "FilterType", doc));

            // Each value is wrapped in a FilterValue element inside SelectedValues. The wrapper is
            // omitted when the list is null or empty.
            if (dateTimeFilter.selectedValues != null && dateTimeFilter.selectedValues.size() > 0) {
                Element selectedValuesParent = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "SelectedValues");
                for (FilterValue selectedValuesItem : dateTimeFilter.selectedValues) {
                    appendChildIfNotNull(selectedValuesParent, writeFilterValueType(selectedValuesItem, "FilterValue", doc));
                }
                appendChildIfNotNull(result, selectedValuesParent);
            }

            appendChildIfNotNull(result, createElementWithValue(dateTimeFilter.dateFiscalYearStartMonth, "DateFiscalYearStartMonth", doc));
            appendChildIfNotNull(result, createElementWithValue(dateTimeFilter.displayInLocalTimeZone, "DisplayInLocalTimeZone", doc));
            appendChildIfNotNull(result, createElementWithValue(writeDateRuleType(dateTimeFilter.ruleType), "RuleType", doc));
            appendChildIfNotNull(result, writeDateRangeType(dateTimeFilter.customDateRange, "CustomDateRange", doc));
        }
        return result;
    }

    private static Element writeDIYVisualizationSettingsType(DIYVisualizationSettings dIYVisualizationSettings, String elementName, Document doc) {
        Element result = null;
        if (dIYVisualizationSettings != null) {
            result = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);

            result.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "DIYVisualizationSettingsType");

            appendChildIfNotNull(result, createElementWithValue(dIYVisualizationSettings.visualizationType, "VisualizationType", doc));
            appendChildIfNotNull(result, createElementWithValue(dIYVisualizationSettings.title, "Title", doc));
            appendChildIfNotNull(result, createElementWithValue(dIYVisualizationSettings.url, "Url", doc));
        }
        return result;
    }

    private static Element writeEntitiesQueryFieldType(EntitiesQueryField entitiesQueryField, String elementName, Document doc) {
        Element result = null;
        if (entitiesQueryField != null) {
            result = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);

            appendChildIfNotNull(result, createElementWithValue(entitiesQueryField.name, "Name", doc));
            appendChildIfNotNull(result, writeArrayOfString(entitiesQueryField.path, "Path", doc));
        }
        return result;
    }

    /**
     * Selected fields are added directly under this element with no wrapper, one SelectedField per
     * entry. A null or empty list still yields an empty element, not null.
     */
    private static Element writeEntitiesQueryType(EntitiesQuery entitiesQuery, String elementName, Document doc) {
        Element result = null;
        if (entitiesQuery != null) {
            result = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            if (entitiesQuery.selectedFields != null && entitiesQuery.selectedFields.size() > 0) {
                for (EntitiesQueryField selectedFieldsItem : entitiesQuery.selectedFields) {
                    appendChildIfNotNull(result, writeEntitiesQueryFieldType(selectedFieldsItem, "SelectedField", doc));
                }
            }
        }
        return result;
    }

    /**
     * Children are written in X location, X length, Y location, Y length order, not grouped by
     * location then length.
     */
    private static Element writeExcelRangeType(ExcelRange excelRange, String elementName, Document doc) {
        Element result = null;
        if (excelRange != null) {
            result = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);

            appendChildIfNotNull(result, createElementWithValue(excelRange.locationX, "LocationX", doc));
            appendChildIfNotNull(result, createElementWithValue(excelRange.lengthX, "LengthX", doc));
            appendChildIfNotNull(result, createElementWithValue(excelRange.locationY, "LocationY", doc));
            appendChildIfNotNull(result, createElementWithValue(excelRange.lengthY, "LengthY", doc));
        }
        return result;
    }

    private static Element writeFieldBindingSourceType(FieldBindingSource fieldBindingSource, String elementName, Document doc) {
        Element result = null;
        if (fieldBindingSource != null) {
            result = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);

            result.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "FieldBindingSourceType");

            appendChildIfNotNull(result, createElementWithValue(fieldBindingSource.fieldName, "FieldName", doc));
        }
        return result;
    }

    /**
     * Untyped element. fieldType must be non-null, because writeDataType switches on it before
     * anything is appended.
     */
    private static Element writeFieldType(Field field, String elementName, Document doc) {
        Element result = null;
        if (field != null) {
            result = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);

            appendChildIfNotNull(result, createElementWithValue(field.fieldName, "FieldName", doc));
            appendChildIfNotNull(result, createElementWithValue(field.fieldLabel, "FieldLabel", doc));
            appendChildIfNotNull(result, createElementWithValue(writeDataType(field.fieldType), "FieldType", doc));
            appendChildIfNotNull(result, createElementWithValue(field.isHidden, "IsHidden", doc));
            appendChildIfNotNull(result, createElementWithValue(field.isCalculated, "IsCalculated", doc));
            appendChildIfNotNull(result, createElementWithValue(field.expression, "Expression", doc));
            appendChildIfNotNull(result, createElementWithValue(writeSortingType(field.sorting), "Sorting", doc));
            appendChildIfNotNull(result, writeFilterType(field.filter, "Filter", doc));
            appendChildIfNotNull(result, writeFormattingSpecType(field.formatting, "Formatting", doc));
            appendChildIfNotNull(result, writeConditionalFormattingSpecType(field.conditionalFormatting, "ConditionalFormatting", doc));
        }
        return result;
    }

    /**
     * As with the other enum converters, null throws NullPointerException and any unlisted
     * constant throws RuntimeException.
     */
    private static String writeFilterEnumType(DashboardFilterEnumType value) {
        switch (value) {
            case ALL_VALUES:
                return "AllValues";
            case FILTER_EMPTY_VALUES:
                return "FilterEmptyValues";
            case SELECTED_VALUES:
                return "SelectedValues";
            case FILTER_BY_RULE:
                return "FilterByRule";
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }
    }

}
