package com.lorvotor.reportplus.DashboardModel.Xml;
import com.lorvotor.reportplus.DashboardModel.DashboardTextAlignment;
import com.lorvotor.reportplus.DashboardModel.DashboardTimeRuleType;
import com.lorvotor.reportplus.DashboardModel.DashboardTreeMapLayoutEnumType;
import com.lorvotor.reportplus.DashboardModel.DashboardTrendlineType;
import com.lorvotor.reportplus.DashboardModel.Field;
import com.lorvotor.reportplus.DashboardModel.FilterValue;
import com.lorvotor.reportplus.DashboardModel.GlobalFilterSelectedItem;
import com.lorvotor.reportplus.DashboardModel.QuickFilter;
import com.lorvotor.reportplus.DashboardModel.SummarizationBaseField;
import com.lorvotor.reportplus.DashboardModel.SummarizationDateField;
import com.lorvotor.reportplus.DashboardModel.SummarizationDimensionField;
import com.lorvotor.reportplus.DashboardModel.SummarizationRegularField;
import com.lorvotor.reportplus.DashboardModel.SummarizationSpec;
import com.lorvotor.reportplus.DashboardModel.SummarizationValueField;
import com.lorvotor.reportplus.DashboardModel.TabularDataSpec;
import com.lorvotor.reportplus.DashboardModel.TabularGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.TimeFilter;
import com.lorvotor.reportplus.DashboardModel.TreeMapVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.UrlBinding;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/// <summary>
/// Methods that write summarization, tabular data, global filter, text alignment,
/// time filter, tree map, trendline and URL binding XML elements.
/// </summary>
public class Serializer
{

	/**
	 * Writes any summarization field by handing it to the writer for its concrete class. A null
	 * field returns null, which appendChildIfNotNull then drops, so a null field writes no
	 * element.
	 */
	private static Element writeSummarizationBaseFieldType(SummarizationBaseField summarizationBaseField, String elementName, Document doc)
	{
		Element retval;
		if (summarizationBaseField == null)
		{
			return null;
		}

		// The dispatch compares the exact simple class name rather than using instanceof. An
		// instance of a subclass of one of these four types, or of an anonymous class, has a
		// different simple name, falls through to default and throws.
		switch (summarizationBaseField.getClass().getSimpleName())
		{
			case "SummarizationDateField":
				retval = writeSummarizationDateFieldType((SummarizationDateField)summarizationBaseField, elementName, doc);
				break;

			case "SummarizationDimensionField":
				retval = writeSummarizationDimensionFieldType((SummarizationDimensionField)summarizationBaseField, elementName, doc);
				break;

			case "SummarizationRegularField":
				retval = writeSummarizationRegularFieldType((SummarizationRegularField)summarizationBaseField, elementName, doc);
				break;

			case "SummarizationValueField":
				retval = writeSummarizationValueFieldType((SummarizationValueField)summarizationBaseField, elementName, doc);
				break;

			default:
				throw new RuntimeException("Invalid element type: " + summarizationBaseField.getClass().getSimpleName());
		}

		return retval;
	}

	/**
	 * Writes the same three children as a regular field and appends DateAggregationType last. The
	 * xsi:type attribute lets a reader tell a date field from a regular one written under the same
	 * element name.
	 */
	private static Element writeSummarizationDateFieldType(SummarizationDateField summarizationDateField, String elementName, Document doc)
	{
		if (summarizationDateField == null)
		{
			return null;
		}

		Element summarizationDateFieldElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
		summarizationDateFieldElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "SummarizationDateFieldType");

		appendChildIfNotNull(summarizationDateFieldElement, createElementWithValue(summarizationDateField.fieldName, "FieldName", doc));
		appendChildIfNotNull(summarizationDateFieldElement, writeArrayOfString(summarizationDateField.drillDownElements, "DrillDownElements", doc));
		appendChildIfNotNull(summarizationDateFieldElement, writeArrayOfString(summarizationDateField.expandedItems, "ExpandedItems", doc));
		appendChildIfNotNull(summarizationDateFieldElement, createElementWithValue(writeDateAggregationType(summarizationDateField.dateAggregationType), "DateAggregationType", doc));
		return summarizationDateFieldElement;
	}

	/**
	 * Only date and regular fields are accepted here, because Rows and Columns are written through
	 * this method. Any other SummarizationDimensionField class reaches default and throws.
	 */
	private static Element writeSummarizationDimensionFieldType(SummarizationDimensionField summarizationDimensionField, String elementName, Document doc)
	{
		Element retval;
		if (summarizationDimensionField == null)
		{
			return null;
		}

		switch (summarizationDimensionField.getClass().getSimpleName())
		{
			case "SummarizationDateField":
				retval = writeSummarizationDateFieldType((SummarizationDateField)summarizationDimensionField, elementName, doc);
				break;

			case "SummarizationRegularField":
				retval = writeSummarizationRegularFieldType((SummarizationRegularField)summarizationDimensionField, elementName, doc);
				break;

			default:
				throw new RuntimeException("Invalid element type: " + summarizationDimensionField.getClass().getSimpleName());
		}

		return retval;
	}

	private static Element writeSummarizationRegularFieldType(SummarizationRegularField summarizationRegularField, String elementName, Document doc)
	{
		if (summarizationRegularField == null)
		{
			return null;
		}

		Element summarizationRegularFieldElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
		summarizationRegularFieldElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "SummarizationRegularFieldType");

		appendChildIfNotNull(summarizationRegularFieldElement, createElementWithValue(summarizationRegularField.fieldName, "FieldName", doc));
		appendChildIfNotNull(summarizationRegularFieldElement, writeArrayOfString(summarizationRegularField.drillDownElements, "DrillDownElements", doc));
		appendChildIfNotNull(summarizationRegularFieldElement, writeArrayOfString(summarizationRegularField.expandedItems, "ExpandedItems", doc));
		return summarizationRegularFieldElement;
	}

	/**
	 * This element carries no xsi:type attribute, unlike the field elements. Children appear in
	 * call order: the three flags first, then Rows, Columns and Values.
	 */
	private static Element writeSummarizationSpecType(SummarizationSpec summarizationSpec, String elementName, Document doc)
	{
		if (summarizationSpec == null)
		{
			return null;
		}

		Element summarizationSpecElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);

		appendChildIfNotNull(summarizationSpecElement, createElementWithValue(summarizationSpec.hideGrandTotalRow, "HideGrandTotalRow", doc));
		appendChildIfNotNull(summarizationSpecElement, createElementWithValue(summarizationSpec.hideGrandTotalCol, "HideGrandTotalCol", doc));
		appendChildIfNotNull(summarizationSpecElement, createElementWithValue(summarizationSpec.adHocFields, "AdHocFields", doc));

		// A null list and an empty list both leave out the Rows element entirely, so the written
		// document is the same for either. Columns and Values follow the same rule.
		if (summarizationSpec.rows != null && summarizationSpec.rows.size() > 0)
		{
			Element rowsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Rows");
			// Every row is written under the child name SummarizationField. Only its xsi:type
			// tells a date field from a regular one.
			for (SummarizationDimensionField field : summarizationSpec.rows)
			{
				appendChildIfNotNull(rowsElement, writeSummarizationDimensionFieldType(field, "SummarizationField", doc));
			}
			appendChildIfNotNull(summarizationSpecElement, rowsElement);
		}

		if (summarizationSpec.columns != null && summarizationSpec.columns.size() > 0)
		{
			Element columnsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Columns");
			for (SummarizationDimensionField field : summarizationSpec.columns)
			{
				appendChildIfNotNull(columnsElement, writeSummarizationDimensionFieldType(field, "SummarizationField", doc));
			}
			appendChildIfNotNull(summarizationSpecElement, columnsElement);
		}

		if (summarizationSpec.values != null && summarizationSpec.values.size() > 0)
		{
			Element valuesElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Values");
			// Values go through the value-field writer directly, so a value field is never sent
			// through the dimension dispatch.
			for (SummarizationValueField field : summarizationSpec.values)
			{
				appendChildIfNotNull(valuesElement, writeSummarizationValueFieldType(field, "SummarizationValueField", doc));
			}
			appendChildIfNotNull(summarizationSpecElement, valuesElement);
		}
		return summarizationSpecElement;
	}

	/**
	 * Writes a value field's children in call order. The enum fields go through their writers
	 * before createElementWithValue, so each must be non-null if those writers reject null. Nested
	 * formatting, conditional formatting and filter elements are skipped when null.
	 */
	private static Element writeSummarizationValueFieldType(SummarizationValueField summarizationValueField, String elementName, Document doc)
	{
		if (summarizationValueField == null)
		{
			return null;
		}

		Element summarizationValueFieldElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
		summarizationValueFieldElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "SummarizationValueFieldType");

		appendChildIfNotNull(summarizationValueFieldElement, createElementWithValue(summarizationValueField.fieldName, "FieldName", doc));
		appendChildIfNotNull(summarizationValueFieldElement, createElementWithValue(summarizationValueField.fieldLabel, "FieldLabel", doc));
		appendChildIfNotNull(summarizationValueFieldElement, createElementWithValue(summarizationValueField.isHidden, "IsHidden", doc));
		appendChildIfNotNull(summarizationValueFieldElement, createElementWithValue(writeAggregationType(summarizationValueField.aggregationType), "AggregationType", doc));
		appendChildIfNotNull(summarizationValueFieldElement, createElementWithValue(writeSortingType(summarizationValueField.sorting), "Sorting", doc));
		appendChildIfNotNull(summarizationValueFieldElement, createElementWithValue(summarizationValueField.isCalculated, "IsCalculated", doc));
		appendChildIfNotNull(summarizationValueFieldElement, createElementWithValue(summarizationValueField.expression, "Expression", doc));
		appendChildIfNotNull(summarizationValueFieldElement, writeFormattingSpecType(summarizationValueField.formatting, "Formatting", doc));
		appendChildIfNotNull(summarizationValueFieldElement, writeConditionalFormattingSpecType(summarizationValueField.conditionalFormatting, "ConditionalFormatting", doc));
		appendChildIfNotNull(summarizationValueFieldElement, writeFilterType(summarizationValueField.filter, "Filter", doc));
		return summarizationValueFieldElement;
	}

	/**
	 * Writes the data spec with its children in call order. Null scalar or nested values are
	 * skipped by appendChildIfNotNull, and lists are left out when null or empty.
	 */
	private static Element writeTabularDataSpecType(TabularDataSpec tabularDataSpec, String elementName, Document doc)
	{
		if (tabularDataSpec == null)
		{
			return null;
		}

		Element tabularDataSpecElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
		tabularDataSpecElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "TabularDataSpecType");

		appendChildIfNotNull(tabularDataSpecElement, writeBaseDataSourceItemType(tabularDataSpec.dataSourceItem, "DataSourceItem", doc));
		appendChildIfNotNull(tabularDataSpecElement, createElementWithValue(tabularDataSpec.expiration, "Expiration", doc));
		appendChildIfNotNull(tabularDataSpecElement, writeDataSpecBindingsType(tabularDataSpec.bindings, "Bindings", doc));
		appendChildIfNotNull(tabularDataSpecElement, createElementWithValue(tabularDataSpec.isTransposed, "IsTransposed", doc));

		// Fields and TransposedFields use the same child name, Field. Only the wrapper element
		// tells the two lists apart.
		if (tabularDataSpec.fields != null && tabularDataSpec.fields.size() > 0)
		{
			Element fieldsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Fields");
			for (Field field : tabularDataSpec.fields)
			{
				appendChildIfNotNull(fieldsElement, writeFieldType(field, "Field", doc));
			}
			appendChildIfNotNull(tabularDataSpecElement, fieldsElement);
		}

		if (tabularDataSpec.transposedFields != null && tabularDataSpec.transposedFields.size() > 0)
		{
			Element transposedFieldsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "TransposedFields");
			for (Field field : tabularDataSpec.transposedFields)
			{
				appendChildIfNotNull(transposedFieldsElement, writeFieldType(field, "Field", doc));
			}
			appendChildIfNotNull(tabularDataSpecElement, transposedFieldsElement);
		}

		if (tabularDataSpec.quickFilters != null && tabularDataSpec.quickFilters.size() > 0)
		{
			Element quickFiltersElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "QuickFilters");
			for (QuickFilter filter : tabularDataSpec.quickFilters)
			{
				appendChildIfNotNull(quickFiltersElement, writeQuickFilterType(filter, "QuickFilter", doc));
			}
			appendChildIfNotNull(tabularDataSpecElement, quickFiltersElement);
		}

		// SummarizationSpec is appended last, after QuickFilters. A null spec writes nothing.
		appendChildIfNotNull(tabularDataSpecElement, writeSummarizationSpecType(tabularDataSpec.summarizationSpec, "SummarizationSpec", doc));
		return tabularDataSpecElement;
	}

	/**
	 * Writes a global filter tagged TabularGlobalFilterType. Its nested DataSpec goes through the
	 * same writer as a visualization's data spec.
	 */
	private static Element writeTabularGlobalFilterType(TabularGlobalFilter tabularGlobalFilter, String elementName, Document doc)
	{
		if (tabularGlobalFilter == null)
		{
			return null;
		}

		Element tabularGlobalFilterElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
		tabularGlobalFilterElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "TabularGlobalFilterType");

		appendChildIfNotNull(tabularGlobalFilterElement, createElementWithValue(tabularGlobalFilter.id, "Id", doc));
		appendChildIfNotNull(tabularGlobalFilterElement, createElementWithValue(tabularGlobalFilter.title, "Title", doc));
		appendChildIfNotNull(tabularGlobalFilterElement, createElementWithValue(tabularGlobalFilter.isDynamic, "IsDynamic", doc));
		appendChildIfNotNull(tabularGlobalFilterElement, createElementWithValue(tabularGlobalFilter.allowMultipleSelection, "AllowMultipleSelection", doc));
		appendChildIfNotNull(tabularGlobalFilterElement, createElementWithValue(tabularGlobalFilter.allowEmptySelection, "AllowEmptySelection", doc));
		// Selected items are appended straight under the filter element, one SelectedItem each,
		// with no wrapper like Rows or Fields. They therefore sit between AllowEmptySelection and
		// DataSpec. An empty list adds nothing.
		if (tabularGlobalFilter.selectedItems != null && tabularGlobalFilter.selectedItems.size() > 0)
		{
			for (GlobalFilterSelectedItem item : tabularGlobalFilter.selectedItems)
			{
				appendChildIfNotNull(tabularGlobalFilterElement, writeGlobalFilterSelectedItemType(item, "SelectedItem", doc));
			}
		}
		appendChildIfNotNull(tabularGlobalFilterElement, writeTabularDataSpecType(tabularGlobalFilter.dataSpec, "DataSpec", doc));
		appendChildIfNotNull(tabularGlobalFilterElement, createElementWithValue(tabularGlobalFilter.selectedFieldName, "SelectedFieldName", doc));
		return tabularGlobalFilterElement;
	}

	/**
	 * Maps the enum to its XML token; for example, CENTER becomes "Center". A null value makes the
	 * switch throw NullPointerException, so callers must pass a non-null value.
	 */
	private static String writeTextAlignment(DashboardTextAlignment value)
	{
		String retval;
		switch (value)
		{
			case INHERIT:
				retval = "Inherit";
				break;

			case LEFT:
				retval = "Left";
				break;

			case CENTER:
				retval = "Center";
				break;

			case RIGHT:
				retval = "Right";
				break;

			// Reached only by an enum constant that has no case here, so adding a constant to the
			// enum without a case makes serialization throw.
			default:
				throw new RuntimeException("Invalid enum value: " + value);
		}
		return retval;
	}

	private static Element writeTimeFilterType(TimeFilter timeFilter, String elementName, Document doc)
	{
		if (timeFilter == null)
		{
			return null;
		}

		Element timeFilterElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
		timeFilterElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "TimeFilterType");

		// The filter type is written first, then SelectedValues, RuleType and CustomTimeRange, in
		// that order.
		appendChildIfNotNull(timeFilterElement, createElementWithValue(writeFilterEnumType(timeFilter.filterType), "FilterType", doc));
		if (timeFilter.selectedValues != null && timeFilter.selectedValues.size() > 0)
		{
			Element selectedValuesElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "SelectedValues");
			for (FilterValue value : timeFilter.selectedValues)
			{
				appendChildIfNotNull(selectedValuesElement, writeFilterValueType(value, "FilterValue", doc));
			}
			appendChildIfNotNull(timeFilterElement, selectedValuesElement);
		}
		// ruleType must be non-null. The enum writer throws on null instead of returning null, so
		// a missing rule type is not simply skipped the way a null element is.
		appendChildIfNotNull(timeFilterElement, createElementWithValue(writeTimeRuleType(timeFilter.ruleType), "RuleType", doc));
		appendChildIfNotNull(timeFilterElement, writeDateRangeType(timeFilter.customTimeRange, "CustomTimeRange", doc));
		return timeFilterElement;
	}

	/**
	 * Maps the time rule to its XML token; for example, CUSTOM_RANGE becomes "CustomRange". A null
	 * value throws NullPointerException from the switch.
	 */
	private static String writeTimeRuleType(DashboardTimeRuleType value)
	{
		String retval;
		switch (value)
		{
			case NONE:
				retval = "None";
				break;

			case CUSTOM_RANGE:
				retval = "CustomRange";
				break;

			case ALL_TIME:
				retval = "AllTime";
				break;

			default:
				throw new RuntimeException("Invalid enum value: " + value);
		}
		return retval;
	}

	/**
	 * Maps the layout to its XML token; for example, SLICE_AND_DICE becomes "SliceAndDice". Any
	 * constant without a case throws.
	 */
	private static String writeTreeMapLayoutEnumType(DashboardTreeMapLayoutEnumType value)
	{
		String retval;
		switch (value)
		{
			case SQUARIFIED:
				retval = "Squarified";
				break;

			case SLICE_AND_DICE:
				retval = "SliceAndDice";
				break;

			case STRIP:
				retval = "Strip";
				break;

			default:
				throw new RuntimeException("Invalid enum value: " + value);
		}
		return retval;
	}

	/**
	 * Writes tree map settings tagged TreeMapVisualizationSettingsType. Null scalar settings are
	 * left out by appendChildIfNotNull.
	 */
	private static Element writeTreeMapVisualizationSettingsType(TreeMapVisualizationSettings treeMapVisualizationSettings, String elementName, Document doc)
	{
		if (treeMapVisualizationSettings == null)
		{
			return null;
		}

		Element treeMapVisualizationSettingsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
		treeMapVisualizationSettingsElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "TreeMapVisualizationSettingsType");

		appendChildIfNotNull(treeMapVisualizationSettingsElement, createElementWithValue(treeMapVisualizationSettings.visualizationType, "VisualizationType", doc));
		// layout must be non-null, because the layout writer throws on null rather than returning
		// a value that could be skipped.
		appendChildIfNotNull(treeMapVisualizationSettingsElement, createElementWithValue(writeTreeMapLayoutEnumType(treeMapVisualizationSettings.layout), "Layout", doc));
		appendChildIfNotNull(treeMapVisualizationSettingsElement, createElementWithValue(treeMapVisualizationSettings.brushOffsetIndex, "BrushOffsetIndex", doc));
		appendChildIfNotNull(treeMapVisualizationSettingsElement, createElementWithValue(treeMapVisualizationSettings.labelColumnName, "LabelColumnName", doc));
		appendChildIfNotNull(treeMapVisualizationSettingsElement, createElementWithValue(treeMapVisualizationSettings.valueColumnName, "ValueColumnName", doc));
		appendChildIfNotNull(treeMapVisualizationSettingsElement, createElementWithValue(treeMapVisualizationSettings.showDetails, "ShowDetails", doc));
		return treeMapVisualizationSettingsElement;
	}

	/**
	 * Maps the trendline type to its XML token by turning the constant name into PascalCase; for
	 * example, POWER_LAW_FIT becomes "PowerLawFit". Null or an unlisted constant throws.
	 */
	private static String writeTrendlineType(DashboardTrendlineType value)
	{
		String retval;
		switch (value)
		{
			case NONE:
				retval = "None";
				break;

			case LINEAR_FIT:
				retval = "LinearFit";
				break;

			case QUADRATIC_FIT:
				retval = "QuadraticFit";
				break;

			case CUBIC_FIT:
				retval = "CubicFit";
				break;

			case QUARTIC_FIT:
				retval = "QuarticFit";
				break;

			case LOGARITHMIC_FIT:
				retval = "LogarithmicFit";
				break;

			case EXPONENTIAL_FIT:
				retval = "ExponentialFit";
				break;

			case POWER_LAW_FIT:
				retval = "PowerLawFit";
				break;

			case SIMPLE_AVERAGE:
				retval = "SimpleAverage";
				break;

			case EXPONENTIAL_AVERAGE:
				retval = "ExponentialAverage";
				break;

			case MODIFIED_AVERAGE:
				retval = "ModifiedAverage";
				break;

			case CUMULATIVE_AVERAGE:
				retval = "CumulativeAverage";
				break;

			case WEIGHTED_AVERAGE:
				retval = "WeightedAverage";
				break;

			default:
				throw new RuntimeException("Invalid enum value: " + value);
		}
		return retval;
	}

	/**
	 * Writes a URL binding with no xsi:type attribute, holding GlobalFilterId and then
	 * UrlExpression. Either child is left out when its value is null.
	 */
	private static Element writeUrlBindingType(UrlBinding urlBinding, String elementName, Document doc)
	{
		if (urlBinding == null)
		{
			return null;
		}

		Element urlBindingElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
		appendChildIfNotNull(urlBindingElement, createElementWithValue(urlBinding.globalFilterId, "GlobalFilterId", doc));
		appendChildIfNotNull(urlBindingElement, createElementWithValue(urlBinding.urlExpression, "UrlExpression", doc));
		return urlBindingElement;
	}
}
