package com.lorvotor.reportplus.DashboardModel.Xml;
import com.lorvotor.reportplus.DashboardModel.DashboardFontSizeType;
import com.lorvotor.reportplus.DashboardModel.DashboardGaugeViewType;
import com.lorvotor.reportplus.DashboardModel.DashboardGlobalFilterBindingOperatorType;
import com.lorvotor.reportplus.DashboardModel.DashboardGlobalVariableValueType;
import com.lorvotor.reportplus.DashboardModel.DashboardHeatMapLocationType;
import com.lorvotor.reportplus.DashboardModel.DataSourceBasedGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.DateFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.DateGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.DateTimeFilter;
import com.lorvotor.reportplus.DashboardModel.Filter;
import com.lorvotor.reportplus.DashboardModel.FilterValue;
import com.lorvotor.reportplus.DashboardModel.FinancialSettings;
import com.lorvotor.reportplus.DashboardModel.FormattingSpec;
import com.lorvotor.reportplus.DashboardModel.GaugeBand;
import com.lorvotor.reportplus.DashboardModel.GaugeVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.GlobalFilter;
import com.lorvotor.reportplus.DashboardModel.GlobalFilterSelectedItem;
import com.lorvotor.reportplus.DashboardModel.GlobalVariable;
import com.lorvotor.reportplus.DashboardModel.GlobalVariableBindingTarget;
import com.lorvotor.reportplus.DashboardModel.GridVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.GridVisualizationStyle;
import com.lorvotor.reportplus.DashboardModel.HeatMapLayersSettings;
import com.lorvotor.reportplus.DashboardModel.NumberFilter;
import com.lorvotor.reportplus.DashboardModel.NumberFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.StringFilter;
import com.lorvotor.reportplus.DashboardModel.TabularGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.TimeFilter;
import com.lorvotor.reportplus.DashboardModel.VisualizationColumnStyle;
import com.lorvotor.reportplus.DashboardModel.XmlaDateFilter;
import com.lorvotor.reportplus.DashboardModel.XmlaGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.XmlaRegularFilter;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*
 * Turns dashboard model objects into XML elements.
 */
public class Serializer
{
	/**
	 * Picks the writer by the runtime class's simple name, so only these six exact names are
	 * accepted. A subclass under any other name, even one of NumberFilter, ends in the exception
	 * below. A null filter gives null, which appendChildIfNotNull then drops.
	 */
	private static Element writeFilterType(Filter filter, String elementName, Document doc)
	{
		Element filterElement;

		if (filter == null)
		{
			filterElement = null;
		}
		else
		{
			String filterClassName = filter.getClass().getSimpleName();

			if (filterClassName.equals("DateTimeFilter"))
			{
				filterElement = writeDateTimeFilterType((DateTimeFilter)filter, elementName, doc);
			}
			else if (filterClassName.equals("NumberFilter"))
			{
				filterElement = writeNumberFilterType((NumberFilter)filter, elementName, doc);
			}
			else if (filterClassName.equals("StringFilter"))
			{
				filterElement = writeStringFilterType((StringFilter)filter, elementName, doc);
			}
			else if (filterClassName.equals("TimeFilter"))
			{
				filterElement = writeTimeFilterType((TimeFilter)filter, elementName, doc);
			}
			else if (filterClassName.equals("XmlaDateFilter"))
			{
				filterElement = writeXmlaDateFilterType((XmlaDateFilter)filter, elementName, doc);
			}
			else if (filterClassName.equals("XmlaRegularFilter"))
			{
				filterElement = writeXmlaRegularFilterType((XmlaRegularFilter)filter, elementName, doc);
			}
			else
			{
				// Any Filter class not listed above ends here, so a new filter class needs its own
				// branch.
				throw new RuntimeException("Invalid element type: " + filter.getClass().getSimpleName());
			}
		}
		
		return filterElement;
	}

	/**
	 * Name and Value are appended in that order. Value goes through writeObject because it is
	 * typed as Object.
	 */
	private static Element writeFilterValueType(FilterValue filterValue, String elementName, Document doc)
	{
		Element filterValueElement;

		if (filterValue == null)
		{
			filterValueElement = null;
		}
		else
		{
			filterValueElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus",elementName);

			// Children appear in the order they are appended, and a null field adds no child, so
			// Name or Value may be absent.
			appendChildIfNotNull(filterValueElement, createElementWithValue(filterValue.name, "Name", doc));
			appendChildIfNotNull(filterValueElement, writeObject(filterValue.value, "Value", doc));
		}
		
		return filterValueElement;
	}

	private static Element writeFinancialSettingsType(FinancialSettings financialSettings, String elementName, Document doc)
	{
		Element financialSettingsElement;

		if (financialSettings == null)
		{
			financialSettingsElement = null;
		}
		else
		{
			financialSettingsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus",elementName);

			// Each field that is null produces no element, so any of the four may be missing from
			// the output.
			appendChildIfNotNull(financialSettingsElement, createElementWithValue(financialSettings.financialOpenField, "FinancialOpenField", doc));
			appendChildIfNotNull(financialSettingsElement, createElementWithValue(financialSettings.financialHighField, "FinancialHighField", doc));
			appendChildIfNotNull(financialSettingsElement, createElementWithValue(financialSettings.financialLowField, "FinancialLowField", doc));
			appendChildIfNotNull(financialSettingsElement, createElementWithValue(financialSettings.financialCloseField, "FinancialCloseField", doc));
		}
		
		return financialSettingsElement;
	}

	/**
	 * Switching on a null enum throws NullPointerException before any case is tried, so fontSize
	 * must be set. The default only catches a constant with no mapping here.
	 */
	private static String writeFontSizeType(DashboardFontSizeType value)
	{
		String elementValue;
		
		switch(value)
		{
			case MEDIUM:
				elementValue = "Medium";
				break;
				
			case SMALL:
				elementValue = "Small";
				break;
				
			case LARGE:
				elementValue = "Large";
				break;
				
			default:
				throw new RuntimeException("Invalid enum value: " + value);
		}
		
		return elementValue;
	}

	private static Element writeFormattingSpecType(FormattingSpec formattingSpec, String elementName, Document doc)
	{
		Element formattingSpecElement;

		if (formattingSpec == null)
		{
			formattingSpecElement = null;
		}
		else
		{
			// Dispatches on the exact simple class name, like writeFilterType. Only
			// DateFormattingSpec and NumberFormattingSpec are written; anything else throws, and
			// null gives null.
			String formattingSpecClassName = formattingSpec.getClass().getSimpleName();

			if (formattingSpecClassName.equals("DateFormattingSpec"))
			{
				formattingSpecElement = writeDateFormattingSpecType((DateFormattingSpec)formattingSpec, elementName, doc);
			}
			else if (formattingSpecClassName.equals("NumberFormattingSpec"))
			{
				formattingSpecElement = writeNumberFormattingSpecType((NumberFormattingSpec)formattingSpec, elementName, doc);
			}
			else
			{
				throw new RuntimeException("Invalid element type: " + formattingSpec.getClass().getSimpleName());
			}
		}
		
		return formattingSpecElement;
	}

	private static Element writeGaugeBandType(GaugeBand gaugeBand, String elementName, Document doc)
	{
		Element gaugeBandElement;

		if (gaugeBand == null)
		{
			gaugeBandElement = null;
		}
		else
		{
			gaugeBandElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus",elementName);
			// setAttributeNS binds the prefix "xsi" to the XML Schema instance namespace and names
			// the element's schema type explicitly.
			gaugeBandElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "GaugeBandType");

			// Type, Color and Shape are mapped to text by their own writers before being wrapped.
			// Value is passed through as it is.
			appendChildIfNotNull(gaugeBandElement, createElementWithValue(writeBandType(gaugeBand.type), "Type", doc));
			appendChildIfNotNull(gaugeBandElement, createElementWithValue(writeBandColorType(gaugeBand.color), "Color", doc));
			appendChildIfNotNull(gaugeBandElement, createElementWithValue(gaugeBand.value, "Value", doc));
			appendChildIfNotNull(gaugeBandElement, createElementWithValue(writeShapeType(gaugeBand.shape), "Shape", doc));	
		}
		
		return gaugeBandElement;
	}

	/**
	 * Maps each view type to its element text. SINGLE_VALUE and BULLET_GRAPH become the joined
	 * words "SingleValue" and "BulletGraph".
	 */
	private static String writeGaugeViewType(DashboardGaugeViewType value)
	{
		String elementValue;
		
		switch(value)
		{
			case CIRCULAR:
				elementValue = "Circular";
				break;
				
			case LINEAR:
				elementValue = "Linear";
				break;
				
			case SINGLE_VALUE:
				elementValue = "SingleValue";
				break;
				
			case BULLET_GRAPH:
				elementValue = "BulletGraph";
				break;				
				
			default:
				throw new RuntimeException("Invalid enum value: " + value);
		}
		
		return elementValue;
	}

	private static Element writeGaugeVisualizationSettingsType(GaugeVisualizationSettings gaugeVisualizationSettings, String elementName, Document doc)
	{
		Element gaugeVisualizationSettingsElement;

		if (gaugeVisualizationSettings == null)
		{
			gaugeVisualizationSettingsElement = null;
		}
		else
		{
			gaugeVisualizationSettingsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus",elementName);
			// The xsi:type marks this element as the gauge settings type, so a reader can tell
			// which settings class it holds.
			gaugeVisualizationSettingsElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "GaugeVisualizationSettingsType");

			appendChildIfNotNull(gaugeVisualizationSettingsElement, createElementWithValue(gaugeVisualizationSettings.visualizationType, "VisualizationType", doc));
			// viewType must be non-null, because writeGaugeViewType switches on it and a null
			// throws NullPointerException.
			appendChildIfNotNull(gaugeVisualizationSettingsElement, createElementWithValue(writeGaugeViewType(gaugeVisualizationSettings.viewType), "ViewType", doc));
			appendChildIfNotNull(gaugeVisualizationSettingsElement, writeBoundType(gaugeVisualizationSettings.minimum, "Minimum", doc));
			appendChildIfNotNull(gaugeVisualizationSettingsElement, writeBoundType(gaugeVisualizationSettings.maximum, "Maximum", doc));

			// array element
			if (gaugeVisualizationSettings.gaugeBands != null && gaugeVisualizationSettings.gaugeBands.size() > 0)
			{
				for(GaugeBand item : gaugeVisualizationSettings.gaugeBands)
				{
					appendChildIfNotNull(gaugeVisualizationSettingsElement, writeGaugeBandType(item, "GaugeBand", doc));
				}
			}

			appendChildIfNotNull(gaugeVisualizationSettingsElement, createElementWithValue(gaugeVisualizationSettings.valueColumnName, "ValueColumnName", doc));
			appendChildIfNotNull(gaugeVisualizationSettingsElement, createElementWithValue(gaugeVisualizationSettings.labelColumnName, "LabelColumnName", doc));
			appendChildIfNotNull(gaugeVisualizationSettingsElement, createElementWithValue(gaugeVisualizationSettings.targetColumnName, "TargetColumnName", doc));
		}
		
		return gaugeVisualizationSettingsElement;
	}

	/**
	 * Maps each binding operator to its element text; a null operator throws NullPointerException
	 * at the switch.
	 */
	private static String writeGlobalFilterBindingOperatorType(DashboardGlobalFilterBindingOperatorType value)
	{
		String elementValue;
		
		switch(value)
		{
			case EQUALS:
				elementValue = "Equals";
				break;
				
			case CONTAINS:
				elementValue = "Contains";
				break;
				
			case BETWEEN:
				elementValue = "Between";
				break;
				
			default:
				throw new RuntimeException("Invalid enum value: " + value);
		}
		
		return elementValue;
	}

	private static Element writeGlobalFilterSelectedItemType(GlobalFilterSelectedItem globalFilterSelectedItem, String elementName, Document doc)
	{
		Element globalFilterSelectedItemElement;

		if (globalFilterSelectedItem == null)
		{
			globalFilterSelectedItemElement = null;
		}
		else
		{
			globalFilterSelectedItemElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus",elementName);

			// A null or empty map still returns an empty element rather than null, so the caller's
			// appendChildIfNotNull keeps it.
			if (globalFilterSelectedItem.fieldValues != null && globalFilterSelectedItem.fieldValues.size() > 0)
			{
				// one FieldValue element per map entry
				for(Map.Entry<String, java.lang.Object> item : globalFilterSelectedItem.fieldValues.entrySet())
				{
					Element fieldValueElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "FieldValue");
					appendChildIfNotNull(fieldValueElement, writeObject(item.getKey(), "FieldName", doc, false));
					appendChildIfNotNull(fieldValueElement, writeObject(item.getValue(), "Value", doc, true));

					// fieldValueElement is never null here; it simply goes through the same append
					// helper as the other children.
					appendChildIfNotNull(globalFilterSelectedItemElement, fieldValueElement);
				}
			}
		}
		
		return globalFilterSelectedItemElement;
	}

	private static Element writeGlobalFilterType(GlobalFilter globalFilter, String elementName, Document doc)
	{
		Element globalFilterElement;

		if (globalFilter == null)
		{
			globalFilterElement = null;
		}
		else
		{
			// Same exact-name dispatch: only the four listed global filter classes are written,
			// and null gives null.
			String globalFilterClassName = globalFilter.getClass().getSimpleName();

			if (globalFilterClassName.equals("DataSourceBasedGlobalFilter"))
			{
				globalFilterElement = writeDataSourceBasedGlobalFilterType((DataSourceBasedGlobalFilter)globalFilter, elementName, doc);
			}
			else if (globalFilterClassName.equals("DateGlobalFilter"))
			{
				globalFilterElement = writeDateGlobalFilterType((DateGlobalFilter)globalFilter, elementName, doc);
			}
			else if (globalFilterClassName.equals("TabularGlobalFilter"))
			{
				globalFilterElement = writeTabularGlobalFilterType((TabularGlobalFilter)globalFilter, elementName, doc);
			}
			else if (globalFilterClassName.equals("XmlaGlobalFilter"))
			{
				globalFilterElement = writeXmlaGlobalFilterType((XmlaGlobalFilter)globalFilter, elementName, doc);
			}
			else
			{
				throw new RuntimeException("Invalid element type: " + globalFilter.getClass().getSimpleName());
			}
		}
		
		return globalFilterElement;
	}

	private static Element writeGlobalVariableBindingTargetType(GlobalVariableBindingTarget globalVariableBindingTarget, String elementName, Document doc)
	{
		Element globalVariableBindingTargetElement;

		if (globalVariableBindingTarget == null)
		{
			globalVariableBindingTargetElement = null;
		}
		else
		{
			globalVariableBindingTargetElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus",elementName);
			// The xsi:type names the schema type of this binding target explicitly.
			globalVariableBindingTargetElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "GlobalVariableBindingTargetType");

			appendChildIfNotNull(globalVariableBindingTargetElement, createElementWithValue(globalVariableBindingTarget.globalVariableName, "GlobalVariableName", doc));
		}
		
		return globalVariableBindingTargetElement;
	}

	private static Element writeGlobalVariableType(GlobalVariable globalVariable, String elementName, Document doc)
	{
		Element globalVariableElement;

		if (globalVariable == null)
		{
			globalVariableElement = null;
		}
		else
		{
			globalVariableElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus",elementName);

			appendChildIfNotNull(globalVariableElement, createElementWithValue(globalVariable.name, "Name", doc));
			appendChildIfNotNull(globalVariableElement, createElementWithValue(globalVariable.isHidden, "IsHidden", doc));
			// type must be non-null for the same reason, since writeGlobalVariableValueType
			// switches on it.
			appendChildIfNotNull(globalVariableElement, createElementWithValue(writeGlobalVariableValueType(globalVariable.type), "Type", doc));
			appendChildIfNotNull(globalVariableElement, writeObject(globalVariable.value, "Value", doc));
		}
		
		return globalVariableElement;
	}

	private static String writeGlobalVariableValueType(DashboardGlobalVariableValueType value)
	{
		String elementValue;
		
		switch(value)
		{
			// The constant STRING1 is written as the text "String".
			case STRING1:
				elementValue = "String";
				break;
				
			case NUMBER:
				elementValue = "Number";
				break;
				
			case DATE_TIME:
				elementValue = "DateTime";
				break;
				
			default:
				throw new RuntimeException("Invalid enum value: " + value);
		}
		
		return elementValue;
	}

	private static Element writeGridVisualizationSettingsType(GridVisualizationSettings gridVisualizationSettings, String elementName, Document doc)
	{
		Element gridVisualizationSettingsElement;
		if (gridVisualizationSettings == null)
		{
			gridVisualizationSettingsElement = null;
		}
		else
		{
			gridVisualizationSettingsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus",elementName);
			// The xsi:type marks this element as the grid settings type, so a reader can tell
			// which settings class it holds.
			gridVisualizationSettingsElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "GridVisualizationSettingsType");

			appendChildIfNotNull(gridVisualizationSettingsElement, createElementWithValue(gridVisualizationSettings.visualizationType, "VisualizationType", doc));
			appendChildIfNotNull(gridVisualizationSettingsElement, createElementWithValue(gridVisualizationSettings.hideGrandTotals, "HideGrandTotals", doc));
			// fontSize goes through a switch, so a null here throws instead of omitting FontSize.
			appendChildIfNotNull(gridVisualizationSettingsElement, createElementWithValue(writeFontSizeType(gridVisualizationSettings.fontSize), "FontSize", doc));
			appendChildIfNotNull(gridVisualizationSettingsElement, writeGridVisualizationStyle(gridVisualizationSettings.style, "Style", doc));

			// collection element
			if (gridVisualizationSettings.visualizationColumns != null && gridVisualizationSettings.visualizationColumns.size() > 0)
			{
				// All column styles are grouped under this single wrapper, unlike gauge bands,
				// which sit directly in their parent.
				Element visualizationColumnsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "VisualizationColumns");

				for (VisualizationColumnStyle item : gridVisualizationSettings.visualizationColumns)
				{
					appendChildIfNotNull(visualizationColumnsElement, writeVisualizationColumnStyleType(item, "VisualizationColumnStyle", doc));
				}

				appendChildIfNotNull(gridVisualizationSettingsElement, visualizationColumnsElement);
			}

		}
		return gridVisualizationSettingsElement;
	}

	private static Element writeGridVisualizationStyle(GridVisualizationStyle gridVisualizationStyle, String elementName, Document doc)
	{
		Element gridVisualizationStyleElement;
		if (gridVisualizationStyle == null)
		{
			gridVisualizationStyleElement = null;
		}
		else
		{
			gridVisualizationStyleElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus",elementName);

			appendChildIfNotNull(gridVisualizationStyleElement, createElementWithValue(gridVisualizationStyle.fixedLeftColumns, "FixedLeftColumns", doc));
			// The three alignments share one text mapping, so a change in writeTextAlignment
			// affects all of them.
			appendChildIfNotNull(gridVisualizationStyleElement, createElementWithValue(writeTextAlignment(gridVisualizationStyle.textAlignment), "TextAlignment", doc));
			appendChildIfNotNull(gridVisualizationStyleElement, createElementWithValue(writeTextAlignment(gridVisualizationStyle.numericAlignment), "NumericAlignment", doc));
			appendChildIfNotNull(gridVisualizationStyleElement, createElementWithValue(writeTextAlignment(gridVisualizationStyle.dateAlignment), "DateAlignment", doc));
		}
		return gridVisualizationStyleElement;
	}

	private static Element writeHeatMapLayersSettingsType(HeatMapLayersSettings heatMapLayersSettings, String elementName, Document doc)
	{
		Element heatMapLayersSettingsElement;

		if (heatMapLayersSettings == null)
		{
			heatMapLayersSettingsElement = null;
		}
		else
		{
			heatMapLayersSettingsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus",elementName);

			// Both flags are written one after the other, and either is omitted when
			// createElementWithValue returns null for it.
			appendChildIfNotNull(heatMapLayersSettingsElement, createElementWithValue(heatMapLayersSettings.pinsLayerEnabled, "PinsLayerEnabled", doc));
			appendChildIfNotNull(heatMapLayersSettingsElement, createElementWithValue(heatMapLayersSettings.heatMapLayerEnabled, "HeatMapLayerEnabled", doc));
		}
		
		return heatMapLayersSettingsElement;
	}

	/**
	 * Only two location kinds are mapped; any other constant throws, and a null value throws
	 * NullPointerException at the switch.
	 */
	private static String writeHeatMapLocationType(DashboardHeatMapLocationType value)
	{
		String elementValue;
		
		switch(value)
		{
			case LATITUDE_LONGITUDE_SINGLE_FIELD:
				elementValue = "LatitudeLongitudeSingleField";
				break;
				
			case LATITUDE_LONGITUDE_FIELDS:
				elementValue = "LatitudeLongitudeFields";
				break;
				
			default:
				throw new RuntimeException("Invalid enum value: " + value);
		}
		
		return elementValue;
	}

}
