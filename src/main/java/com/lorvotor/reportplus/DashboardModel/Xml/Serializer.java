/*
 * Turns an in-memory Dashboard model into an indented XML document written to an output stream.
 * serialize builds a DOM Document and passes it down through writeDashboardType, which calls one
 * writer per model type. Each writer returns null for null input, and appendChildIfNotNull drops
 * those nulls, so absent parts leave no trace in the output. Abstract members are routed by the
 * runtime class's simple name to a concrete writer that marks its element with xsi:type. Enum
 * fields become fixed tokens through switch helpers, scalars go through createElementWithValue,
 * and untyped values go through writeObject, which adds xsd type hints.
 */
package com.lorvotor.reportplus.DashboardModel.Xml;

import com.lorvotor.reportplus.DashboardModel.Action;
import com.lorvotor.reportplus.DashboardModel.ActionParameter;
import com.lorvotor.reportplus.DashboardModel.ActionsModel;
import com.lorvotor.reportplus.DashboardModel.AssetVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.BandBase;
import com.lorvotor.reportplus.DashboardModel.BaseDataSource;
import com.lorvotor.reportplus.DashboardModel.BaseDataSourceItem;
import com.lorvotor.reportplus.DashboardModel.Binding;
import com.lorvotor.reportplus.DashboardModel.BindingSource;
import com.lorvotor.reportplus.DashboardModel.BindingTarget;
import com.lorvotor.reportplus.DashboardModel.Bound;
import com.lorvotor.reportplus.DashboardModel.CompositeDataSource;
import com.lorvotor.reportplus.DashboardModel.CompositeDataSourceItem;
import com.lorvotor.reportplus.DashboardModel.ConditionalFormattingBand;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DashboardModel.DashboardActionParameterSourceType;
import com.lorvotor.reportplus.DashboardModel.DashboardActionTargetType;
import com.lorvotor.reportplus.DashboardModel.DashboardActionTriggerType;
import com.lorvotor.reportplus.DashboardModel.DashboardAggregationType;
import com.lorvotor.reportplus.DashboardModel.DashboardBandColorType;
import com.lorvotor.reportplus.DashboardModel.DashboardBandType;
import com.lorvotor.reportplus.DashboardModel.DashboardBoundValueType;
import com.lorvotor.reportplus.DashboardModel.DashboardChartType;
import com.lorvotor.reportplus.DashboardModel.DataBasedGlobalFilterBindingTarget;
import com.lorvotor.reportplus.DashboardModel.DataSource;
import com.lorvotor.reportplus.DashboardModel.DataSourceItem;
import com.lorvotor.reportplus.DashboardModel.DateGlobalFilterBindingTarget;
import com.lorvotor.reportplus.DashboardModel.FieldBindingSource;
import com.lorvotor.reportplus.DashboardModel.GaugeBand;
import com.lorvotor.reportplus.DashboardModel.GlobalVariableBindingTarget;
import com.lorvotor.reportplus.DashboardModel.ParameterBindingSource;

import java.io.OutputStream;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import com.lorvotor.reportplus.DashboardModel.ChartVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.ConditionalFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.DashboardContentModeType;
import com.lorvotor.reportplus.DashboardModel.DataSetItem;
import com.lorvotor.reportplus.DashboardModel.DataSourceBasedGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.GlobalFilter;
import com.lorvotor.reportplus.DashboardModel.GlobalVariable;
import com.lorvotor.reportplus.DashboardModel.TabularGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.DashboardModel.XmlaGlobalFilter;
import java.util.Map;
import com.lorvotor.reportplus.DashboardModel.DIYVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.DashboardDataType;
import com.lorvotor.reportplus.DashboardModel.DashboardDateAggregationType;
import com.lorvotor.reportplus.DashboardModel.DashboardDateRuleType;
import com.lorvotor.reportplus.DashboardModel.DashboardFilterEnumType;
import com.lorvotor.reportplus.DashboardModel.DataSpec;
import com.lorvotor.reportplus.DashboardModel.DataSpecBindings;
import com.lorvotor.reportplus.DashboardModel.DateFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.DateGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.DateRange;
import com.lorvotor.reportplus.DashboardModel.DateTimeFilter;
import com.lorvotor.reportplus.DashboardModel.EntitiesQuery;
import com.lorvotor.reportplus.DashboardModel.EntitiesQueryField;
import com.lorvotor.reportplus.DashboardModel.ExcelRange;
import com.lorvotor.reportplus.DashboardModel.Field;
import com.lorvotor.reportplus.DashboardModel.FilterValue;
import com.lorvotor.reportplus.DashboardModel.ResourceDataSpec;
import com.lorvotor.reportplus.DashboardModel.TabularDataSpec;
import com.lorvotor.reportplus.DashboardModel.XmlaDataSpec;
import com.lorvotor.reportplus.DashboardModel.DashboardFontSizeType;
import com.lorvotor.reportplus.DashboardModel.DashboardGaugeViewType;
import com.lorvotor.reportplus.DashboardModel.DashboardGlobalFilterBindingOperatorType;
import com.lorvotor.reportplus.DashboardModel.DashboardGlobalVariableValueType;
import com.lorvotor.reportplus.DashboardModel.DashboardHeatMapLocationType;
import com.lorvotor.reportplus.DashboardModel.Filter;
import com.lorvotor.reportplus.DashboardModel.FinancialSettings;
import com.lorvotor.reportplus.DashboardModel.FormattingSpec;
import com.lorvotor.reportplus.DashboardModel.GaugeVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.GlobalFilterSelectedItem;
import com.lorvotor.reportplus.DashboardModel.GridVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.GridVisualizationStyle;
import com.lorvotor.reportplus.DashboardModel.HeatMapLayersSettings;
import com.lorvotor.reportplus.DashboardModel.NumberFilter;
import com.lorvotor.reportplus.DashboardModel.NumberFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.StringFilter;
import com.lorvotor.reportplus.DashboardModel.TimeFilter;
import com.lorvotor.reportplus.DashboardModel.VisualizationColumnStyle;
import com.lorvotor.reportplus.DashboardModel.XmlaDateFilter;
import com.lorvotor.reportplus.DashboardModel.XmlaRegularFilter;
import com.lorvotor.reportplus.DashboardModel.DashboardLabelDisplayMode;
import com.lorvotor.reportplus.DashboardModel.DashboardMapLocationType;
import com.lorvotor.reportplus.DashboardModel.DashboardMapVisualizationType;
import com.lorvotor.reportplus.DashboardModel.DashboardNegativeFormatType;
import com.lorvotor.reportplus.DashboardModel.DashboardNumberFormattingType;
import com.lorvotor.reportplus.DashboardModel.DashboardNumberRuleType;
import com.lorvotor.reportplus.DashboardModel.DashboardShapeType;
import com.lorvotor.reportplus.DashboardModel.DashboardSortingType;
import com.lorvotor.reportplus.DashboardModel.DashboardStringRuleType;
import com.lorvotor.reportplus.DashboardModel.HeatMapVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.MapBaseVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.MapVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.PublicWidget;
import com.lorvotor.reportplus.DashboardModel.QuickFilter;
import com.lorvotor.reportplus.DashboardModel.SingleRowVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.DashboardTextAlignment;
import com.lorvotor.reportplus.DashboardModel.DashboardTimeRuleType;
import com.lorvotor.reportplus.DashboardModel.DashboardTreeMapLayoutEnumType;
import com.lorvotor.reportplus.DashboardModel.DashboardTrendlineType;
import com.lorvotor.reportplus.DashboardModel.SummarizationBaseField;
import com.lorvotor.reportplus.DashboardModel.SummarizationDateField;
import com.lorvotor.reportplus.DashboardModel.SummarizationDimensionField;
import com.lorvotor.reportplus.DashboardModel.SummarizationRegularField;
import com.lorvotor.reportplus.DashboardModel.SummarizationSpec;
import com.lorvotor.reportplus.DashboardModel.SummarizationValueField;
import com.lorvotor.reportplus.DashboardModel.TreeMapVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.UrlBinding;
import com.lorvotor.reportplus.DashboardModel.DashboardXmlaDimensionEnumType;
import com.lorvotor.reportplus.DashboardModel.DashboardXmlaElementType;
import com.lorvotor.reportplus.DashboardModel.VisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.XmlaDimension;
import com.lorvotor.reportplus.DashboardModel.XmlaDimensionElement;
import com.lorvotor.reportplus.DashboardModel.XmlaFilter;
import com.lorvotor.reportplus.DashboardModel.XmlaFilterRule;
import com.lorvotor.reportplus.DashboardModel.XmlaHierarchy;
import com.lorvotor.reportplus.DashboardModel.XmlaHierarchyLevel;
import com.lorvotor.reportplus.DashboardModel.XmlaMeasure;
import com.lorvotor.reportplus.DashboardModel.XmlaNumberFilterRule;
import com.lorvotor.reportplus.DashboardModel.XmlaSet;
import com.lorvotor.reportplus.DashboardModel.XmlaStringFilterRule;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Holds only static methods and constants, so it keeps no state between calls. serialize is the
 * only public method. Every private writer takes the same Document so that each node it creates
 * belongs to that document and can be appended anywhere in its tree.
 */
public class Serializer {

        /**
         * Namespace URI that matches the literal each createElementNS call in this class passes.
         * Elements are created in it without a prefix, so in the output it acts as the default
         * namespace of the whole tree.
         */
        private static final String NS_URI = "http://www.lorvotor.com/2015/ReportPlus";
        /**
         * XML Schema namespace. serialize binds the xsd prefix to this URI on the root, and that
         * binding is what gives meaning to values such as xsd:int and xsd:double that
         * getXsiTypeForObject places inside xsi:type attributes.
         */
        private static final String XSD_URI = "http://www.w3.org/2001/XMLSchema";
        /**
         * XML Schema instance namespace. Attributes named xsi:type are set in it on polymorphic
         * elements so a reader can tell which concrete model type an element such as DataSpec or
         * Filter holds.
         */
        private static final String XSI_URI = "http://www.w3.org/2001/XMLSchema-instance";
        /**
         * TimeZone parses GMT-0 as a custom zone with zero offset, so serializeValue formats every
         * Calendar in UTC whatever zone the Calendar itself carries, which makes the literal Z
         * suffix in the pattern accurate.
         */
        private static final TimeZone utcTimeZone = TimeZone.getTimeZone("GMT-0");

    /**
     * Writes the whole dashboard as one XML document into the stream and doesn't close it, so the
     * caller keeps ownership. It throws ParserConfigurationException if no DOM builder can be made
     * and TransformerException if output fails. Any writer below can also throw a RuntimeException
     * when it meets an unsupported subtype or an unmapped enum constant, and then nothing is
     * written to the stream because the transform hasn't started yet.
     */
    public static void serialize(Dashboard dashboard, OutputStream stream) throws ParserConfigurationException, TransformerException
    {
        // The builder is only used to create an empty document, never to parse, so the factory's
        // default settings are enough; namespaces come from createElementNS on each element rather
        // than from parser configuration.
        DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Document doc = docBuilder.newDocument();
        // The caller's Dashboard is changed in place: FormatVersion is forced to 5 before writing,
        // so the output always carries 5 and the model keeps that value after the call returns. A
        // null dashboard fails here with NullPointerException, so root below is never null.
        dashboard.formatVersion = 5;
        Element root = writeDashboardType(dashboard, "Dashboard", doc);
        // A plain attribute is used to declare the xsi prefix on the root so that the xsi:type
        // attributes set deeper in the tree resolve against one declaration at the top rather than
        // being declared element by element.
        root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        // The xsd prefix must be declared because values such as xsd:int written by
        // getXsiTypeForObject are QNames inside attribute text. The DOM doesn't track prefixes
        // used in attribute values, so only this explicit declaration binds them for a
        // schema-aware reader.
        root.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        // The tree is fully built before it becomes the document element; a Document accepts a
        // single element child, so this is done exactly once.
        doc.appendChild(root);
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer serializationTransform = transformerFactory.newTransformer();
        // indent=yes puts each element on its own line. The JDK's built-in transformer reads the
        // indent width from the Apache-keyed indent-amount property, set here to four spaces per
        // nesting level.
        serializationTransform.setOutputProperty("indent", "yes");
        serializationTransform.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
        // DOMSource wraps the finished in-memory tree and StreamResult writes the bytes to the
        // caller's stream. No encoding is set, so the transformer's default for the XML output
        // method, UTF-8, applies, and an XML declaration is emitted first.
        serializationTransform.transform(new DOMSource(doc), new StreamResult(stream));
    }

        /**
         * Maps the parameter source enum to its XML token, for example GLOBAL_FILTER to
         * GlobalFilter. Switching on a null enum reference throws NullPointerException, and a
         * constant not listed reaches default and throws, so ActionParameter.type must always hold
         * one of the three listed values.
         */
        private static String writeActionParameterSourceType(DashboardActionParameterSourceType value)
    {
        String s;
        switch (value)
        {
            case COLUMN: s = "Column"; break;
            case LITERAL: s = "Literal"; break;
            case GLOBAL_FILTER: s = "GlobalFilter"; break;
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }
        return s;
    }

    /**
     * Returns null for a null parameter so the caller's appendChildIfNotNull skips it. Otherwise
     * the children come out as Namespace, Name, Type, Value; each is left out when its field is
     * null, except Type, whose converter needs a non-null enum.
     */
    private static Element writeActionParameterType(ActionParameter actionParameter, String elementName, Document doc) {
        Element actionParameterElement = null;
        if (actionParameter != null)
        {
            actionParameterElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            appendChildIfNotNull(actionParameterElement, createElementWithValue(actionParameter.namespace, "Namespace", doc));
            appendChildIfNotNull(actionParameterElement, createElementWithValue(actionParameter.name, "Name", doc));
            appendChildIfNotNull(actionParameterElement, createElementWithValue(writeActionParameterSourceType(actionParameter.type), "Type", doc));
            appendChildIfNotNull(actionParameterElement, createElementWithValue(actionParameter.value, "Value", doc));
        }
        return actionParameterElement;
    }
    /**
     * Writes Trigger first and then an Actions wrapper with one Action child per list entry. The
     * wrapper is built only for a non-empty list, so a null list and an empty list give the same
     * output, with Trigger alone.
     */
    private static Element writeActionsModelType(ActionsModel actionsModel, String elementName, Document doc) {
        Element actionsModelElement = null;
        if (actionsModel != null)
        {
            actionsModelElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            // The trigger enum must be set: a null trigger makes the switch in
            // writeActionTriggerType throw before any action is written.
            appendChildIfNotNull(actionsModelElement, createElementWithValue(writeActionTriggerType(actionsModel.trigger), "Trigger", doc));
            if(actionsModel.actions != null && actionsModel.actions.size() > 0)
            {
                Element actionsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Actions");
                // A null entry yields null from writeActionType and is skipped, so the wrapper can
                // have fewer children than the list has entries. If every entry is null, the
                // wrapper is still appended, but empty.
                for(Action action : actionsModel.actions) {
                    appendChildIfNotNull(actionsElement, writeActionType(action, "Action", doc));
                }
                appendChildIfNotNull(actionsModelElement, actionsElement);
            }
        }
        return actionsModelElement;
    }

    /**
     * Maps the action target enum to OpenDashboard or OpenUrl. A null value throws
     * NullPointerException at the switch, and any constant added to the enum later falls into
     * default and throws until a case is added here.
     */
    private static String writeActionTargetType(DashboardActionTargetType value)
    {
        String s;
        switch (value)
        {
            case OPEN_DASHBOARD: s = "OpenDashboard"; break;
            case OPEN_URL: s = "OpenUrl"; break;
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }
        return s;
    }

    /**
     * Maps the trigger enum to SelectRow or Maximize. Both the null case and an unlisted constant
     * throw, so the ActionsModel writer can never produce a Trigger element with an unknown token.
     */
    private static String writeActionTriggerType(DashboardActionTriggerType value)
    {
        String s;
        switch (value)
        {
            case SELECT_ROW: s = "SelectRow"; break;
            case MAXIMIZE: s = "Maximize"; break;
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }
        return s;
    }

    /**
     * Children come out in the order Type, Title, Url, Parameters. Type is mandatory because of
     * the enum converter. Title and Url are skipped when null, and the Parameters wrapper appears
     * only for a non-empty list, holding one Parameter element per non-null entry.
     */
    private static Element writeActionType(Action action, String elementName, Document doc) {
        Element actionElement = null;
        if (action != null)
        {
            actionElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            appendChildIfNotNull(actionElement, createElementWithValue(writeActionTargetType(action.type), "Type", doc));
            appendChildIfNotNull(actionElement, createElementWithValue(action.title, "Title", doc));
            appendChildIfNotNull(actionElement, createElementWithValue(action.url, "Url", doc));
            if(action.parameters != null && action.parameters.size() > 0)
            {
                Element parametersElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Parameters");
                for(ActionParameter parameter : action.parameters) {
                    appendChildIfNotNull(parametersElement, writeActionParameterType(parameter, "Parameter", doc));
                }
                appendChildIfNotNull(actionElement, parametersElement);
            }
        }
        return actionElement;
    }

    /**
     * Maps each of the ten aggregation constants to a PascalCase token, for example
     * COUNT_NON_EMPTY to CountNonEmpty and ST_DEV to StDev. The token is what a reader sees in
     * AggregationType, so renaming an enum constant doesn't change the output, but changing a
     * string here does.
     */
    private static String writeAggregationType(DashboardAggregationType value)
    {
        String s;
        switch (value)
        {
            case AUTO: s = "Auto"; break;
            case COUNT_ROWS: s = "CountRows"; break;
            case COUNT_NON_EMPTY: s = "CountNonEmpty"; break;
            case COUNT_DISTINCT: s = "CountDistinct"; break;
            case MIN: s = "Min"; break;
            case MAX: s = "Max"; break;
            case SUM: s = "Sum"; break;
            case AVG: s = "Avg"; break;
            case ST_DEV: s = "StDev"; break;
            case VARIANCE: s = "Variance"; break;
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }
        return s;
    }

    /**
     * Tagged with xsi:type because it is written under the generic VisualizationSettings element
     * name, where only the attribute tells a reader which settings type follows. In this file it
     * is reached through writeVisualizationSettingsType.
     */
    private static Element writeAssetVisualizationSettingsType(AssetVisualizationSettings assetVisualizationSettings, String elementName, Document doc) {
        Element assetVisualizationSettingsElement = null;
        if (assetVisualizationSettings != null)
        {
            assetVisualizationSettingsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            assetVisualizationSettingsElement.setAttributeNS(XSI_URI, "xsi:type", "AssetVisualizationSettingsType");

            appendChildIfNotNull(assetVisualizationSettingsElement, createElementWithValue(assetVisualizationSettings.visualizationType, "VisualizationType", doc));
            // ContentMode must be non-null, because writeContentModeType switches on it and throws
            // for null or for any constant other than the three it lists.
            appendChildIfNotNull(assetVisualizationSettingsElement, createElementWithValue(writeContentModeType(assetVisualizationSettings.contentMode), "ContentMode", doc));
            // A Boolean value comes out as the word true or false through serializeValue; a null
            // Boolean drops the ZoomEnabled element entirely.
            appendChildIfNotNull(assetVisualizationSettingsElement, createElementWithValue(assetVisualizationSettings.zoomEnabled, "ZoomEnabled", doc));
            appendChildIfNotNull(assetVisualizationSettingsElement, createElementWithValue(assetVisualizationSettings.urlColumn, "UrlColumn", doc));
        }
        return assetVisualizationSettingsElement;
    }

    /**
     * Dispatches on the exact simple class name rather than instanceof. Only objects whose runtime
     * class is named ConditionalFormattingBand or GaugeBand are accepted, and any other BandBase
     * subclass throws instead of being written as its parent type.
     */
    private static Element writeBandBaseType(BandBase bandBase, String elementName, Document doc) {
        Element element = null;
        if (bandBase != null)
        {
            // getSimpleName drops the package, so the comparison below matches on the short class
            // name only.
            String bandBaseClassName = bandBase.getClass().getSimpleName();

            if (bandBaseClassName.equals("ConditionalFormattingBand"))
            {
                element = writeConditionalFormattingBandType((ConditionalFormattingBand)bandBase, elementName, doc);
            }
            else if (bandBaseClassName.equals("GaugeBand"))
            {
                element = writeGaugeBandType((GaugeBand)bandBase, elementName, doc);
            }
            else
            {
                throw new RuntimeException("Invalid element type: " + bandBase.getClass().getSimpleName());
            }
        }
        return element;
    }

    /**
     * Maps band colours to tokens such as Blue or None. NONE is a real constant with its own
     * token, which is different from a null colour: null makes the switch throw
     * NullPointerException.
     */
    private static String writeBandColorType(DashboardBandColorType value)
    {
        String s;
        switch (value)
        {
            case BLUE: s = "Blue"; break;
            case GREEN: s = "Green"; break;
            case RED: s = "Red"; break;
            case YELLOW: s = "Yellow"; break;
            case GRAY: s = "Gray"; break;
            case WHITE: s = "White"; break;
            case NONE: s = "None"; break;
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }
        return s;
    }

    /**
     * Maps PERCENTAGE and NUMBER_VALUE to their tokens. Both band writers call this for their Type
     * child, so a band with a null type can't be written.
     */
    private static String writeBandType(DashboardBandType value)
    {
        String s;
        switch (value)
        {
            case PERCENTAGE: s = "Percentage"; break;
            case NUMBER_VALUE: s = "NumberValue"; break;
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }
        return s;
    }

    /**
     * Picks the writer by the item's simple class name: CompositeDataSourceItem and DataSourceItem
     * each produce an element marked with its own xsi:type. Anything else, including a subclass
     * with a different name, throws a RuntimeException naming that class.
     */
    private static Element writeBaseDataSourceItemType(BaseDataSourceItem baseDataSourceItem, String elementName, Document doc) {
        Element element = null;
        if (baseDataSourceItem != null)
        {
            String baseDataSourceItemClassName = baseDataSourceItem.getClass().getSimpleName();

            if (baseDataSourceItemClassName.equals("CompositeDataSourceItem"))
            {
                element = writeCompositeDataSourceItemType((CompositeDataSourceItem)baseDataSourceItem, elementName, doc);
            }
            else if (baseDataSourceItemClassName.equals("DataSourceItem"))
            {
                element = writeDataSourceItemType((DataSourceItem)baseDataSourceItem, elementName, doc);
            }
            else
            {
                throw new RuntimeException("Invalid element type: " + baseDataSourceItem.getClass().getSimpleName());
            }
        }
        return element;
    }

    /**
     * Chooses between the composite and plain data source writers by simple class name, so the
     * DataSource element name stays the same while xsi:type records which one it is. An unknown
     * subtype throws.
     */
    private static Element writeBaseDataSourceType(BaseDataSource baseDataSource, String elementName, Document doc) {
        Element element = null;
        if (baseDataSource != null)
        {
            String baseDataSourceClassName = baseDataSource.getClass().getSimpleName();

            if (baseDataSourceClassName.equals("CompositeDataSource"))
            {
                element = writeCompositeDataSourceType((CompositeDataSource)baseDataSource, elementName, doc);
            }
            else if (baseDataSourceClassName.equals("DataSource"))
            {
                element = writeDataSourceType((DataSource)baseDataSource, elementName, doc);
            }
            else
            {
                throw new RuntimeException("Invalid element type: " + baseDataSource.getClass().getSimpleName());
            }
        }
        return element;
    }

    /**
     * Routes a binding source to the field-based or parameter-based writer by simple class name;
     * each result carries xsi:type so the shared Source element name can hold either form.
     */
    private static Element writeBindingSourceType(BindingSource bindingSource, String elementName, Document doc) {
        Element element = null;
        if (bindingSource != null)
        {
            String bindingSourceClassName = bindingSource.getClass().getSimpleName();

            if (bindingSourceClassName.equals("FieldBindingSource"))
            {
                element = writeFieldBindingSourceType((FieldBindingSource)bindingSource, elementName, doc);
            }
            else if (bindingSourceClassName.equals("ParameterBindingSource"))
            {
                element = writeParameterBindingSourceType((ParameterBindingSource)bindingSource, elementName, doc);
            }
            else
            {
                throw new RuntimeException("Invalid element type: " + bindingSource.getClass().getSimpleName());
            }
        }
        return element;
    }

    /**
     * Three binding target kinds are recognised by simple class name: data-based global filter,
     * date global filter and global variable. Each is written under the caller's element name,
     * Target, with its own xsi:type, and any other class throws.
     */
    private static Element writeBindingTargetType(BindingTarget bindingTarget, String elementName, Document doc) {
        Element element = null;
        if (bindingTarget != null)
        {
            String bindingTargetClassName = bindingTarget.getClass().getSimpleName();

            if (bindingTargetClassName.equals("DataBasedGlobalFilterBindingTarget"))
            {
                element = writeDataBasedGlobalFilterBindingTargetType((DataBasedGlobalFilterBindingTarget)bindingTarget, elementName, doc);
            }
            else if (bindingTargetClassName.equals("DateGlobalFilterBindingTarget"))
            {
                element = writeDateGlobalFilterBindingTargetType((DateGlobalFilterBindingTarget)bindingTarget, elementName, doc);
            }
            else if (bindingTargetClassName.equals("GlobalVariableBindingTarget"))
            {
                element = writeGlobalVariableBindingTargetType((GlobalVariableBindingTarget)bindingTarget, elementName, doc);
            }
            else
            {
                throw new RuntimeException("Invalid element type: " + bindingTarget.getClass().getSimpleName());
            }
        }
        return element;
    }

    /**
     * Children follow the order Source, Operator, Target. Source and Target go through the
     * dispatchers and so carry xsi:type, while Operator is a plain token from an enum that must be
     * set; null source or target just leaves that child out.
     */
    private static Element writeBindingType(Binding binding, String elementName, Document doc) {
        Element bindingElement = null;
        if (binding != null)
        {
            bindingElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            appendChildIfNotNull(bindingElement, writeBindingSourceType(binding.source, "Source", doc));
            appendChildIfNotNull(bindingElement, createElementWithValue(writeGlobalFilterBindingOperatorType(binding.operator), "Operator", doc));
            appendChildIfNotNull(bindingElement, writeBindingTargetType(binding.target, "Target", doc));
        }
        return bindingElement;
    }

    /**
     * Writes one end of a range: ValueType is mandatory through the enum converter, and Value is
     * omitted when null, so a bound with only a type produces a single child.
     */
    private static Element writeBoundType(Bound bound, String elementName, Document doc) {
        Element boundElement = null;
        if (bound != null)
        {
            boundElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            appendChildIfNotNull(boundElement, createElementWithValue(writeBoundValueType(bound.valueType), "ValueType", doc));
            appendChildIfNotNull(boundElement, createElementWithValue(bound.value, "Value", doc));
        }
        return boundElement;
    }

    /**
     * Maps bound kinds to NumberValue, LowestValue or HighestValue. A null or unlisted value
     * throws, which also stops writeBoundType mid-element.
     */
    private static String writeBoundValueType(DashboardBoundValueType value)
    {
        String s;
        switch (value)
        {
            case NUMBER_VALUE: s = "NumberValue"; break;
            case LOWEST_VALUE: s = "LowestValue"; break;
            case HIGHEST_VALUE: s = "HighestValue"; break;
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }
        return s;
    }

    /**
     * Twenty-five chart constants map to PascalCase tokens, for example SPLINE_AREA to SplineArea.
     * OHLC keeps its all-caps form, so the rule is not a mechanical camel-casing of the constant
     * name and each new constant needs its own explicit case.
     */
    private static String writeChartType(DashboardChartType value)
    {
        String s;
        switch (value)
        {
            case COLUMN: s = "Column"; break;
            case LINE: s = "Line"; break;
            case BAR: s = "Bar"; break;
            case AREA: s = "Area"; break;
            case SPLINE: s = "Spline"; break;
            case SPLINE_AREA: s = "SplineArea"; break;
            case STEP_AREA: s = "StepArea"; break;
            case STEP_LINE: s = "StepLine"; break;
            case COMPOSITE: s = "Composite"; break;
            case BUBBLE: s = "Bubble"; break;
            case CANDLESTICK: s = "Candlestick"; break;
            case OHLC: s = "OHLC"; break;
            case PIE: s = "Pie"; break;
            case RADIAL_LINES: s = "RadialLines"; break;
            case RADIAL_COLUMNS: s = "RadialColumns"; break;
            case RADIAL_PIE: s = "RadialPie"; break;
            case SCATTER: s = "Scatter"; break;
            case POLAR_AREA: s = "PolarArea"; break;
            case POLAR_LINES: s = "PolarLines"; break;
            case POLAR_SCATTER: s = "PolarScatter"; break;
            case STACKED_COLUMN: s = "StackedColumn"; break;
            case STACKED_AREA: s = "StackedArea"; break;
            case STACKED_BAR: s = "StackedBar"; break;
            case DOUGHNUT: s = "Doughnut"; break;
            case FUNNEL: s = "Funnel"; break;
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }
        return s;
    }

    // XML writer methods that turn dashboard model objects (charts, composite sources, conditional
    // formatting, dashboards and global filters) into DOM elements.
private static Element writeChartVisualizationSettingsType(ChartVisualizationSettings chartVisualizationSettings, String elementName, Document doc) {
    // Writes chart settings as a flat list of children in a fixed order. ChartType, TrendlineType
    // and LabelDisplayMode pass through enum converters and so must be set, while any other null
    // field is left out of the output.
    Element chartVisualizationSettingsElement = null;
    if (chartVisualizationSettings != null) {
        chartVisualizationSettingsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
        // The xsi:type marks this as chart settings, since the element itself is written under the
        // generic VisualizationSettings name by the dispatcher.
        chartVisualizationSettingsElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "ChartVisualizationSettingsType");
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.visualizationType, "VisualizationType", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(writeChartType(chartVisualizationSettings.chartType), "ChartType", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.allSeries, "AllSeries", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.showLegends, "ShowLegends", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(writeTrendlineType(chartVisualizationSettings.trendlineType), "TrendlineType", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.singleAxisMode, "SingleAxisMode", doc));
        // Financial is a nested element with four field-name children; it is skipped when the
        // settings hold no financial part.
        appendChildIfNotNull(chartVisualizationSettingsElement, writeFinancialSettingsType(chartVisualizationSettings.financial, "Financial", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.labelField, "LabelField", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.xAxisField, "XAxisField", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.yAxisField, "YAxisField", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.zAxisField, "ZAxisField", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.colorAxisField, "ColorAxisField", doc));
        // Series and the two axis field lists each become a wrapper with one string child per
        // name. A null or empty list writes nothing at all, so a reader can't tell the two apart.
        appendChildIfNotNull(chartVisualizationSettingsElement, writeArrayOfString(chartVisualizationSettings.series, "Series", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, writeArrayOfString(chartVisualizationSettings.leftAxisFields, "LeftAxisFields", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, writeArrayOfString(chartVisualizationSettings.rightAxisFields, "RightAxisFields", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.leftAxisLogarithmic, "LeftAxisLogarithmic", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.rightAxisLogarithmic, "RightAxisLogarithmic", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(writeLabelDisplayMode(chartVisualizationSettings.labelDisplayMode), "LabelDisplayMode", doc));
        appendChildIfNotNull(chartVisualizationSettingsElement, createElementWithValue(chartVisualizationSettings.isPercentageDistributed, "IsPercentageDistributed", doc));
        // Axis limits are written through toString, so a Double of 5 comes out as 5.0, while an
        // Integer of 5 comes out as 5.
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
 * Writes the same children as a plain data source item but tagged with
 * CompositeDataSourceItemType. Properties and Parameters are both maps turned into repeated
 * name/value pairs, and ResourceItem recurses so one item can wrap another.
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
        if (compositeDataSourceItem.properties != null && compositeDataSourceItem.properties.size() > 0) {
            Element PropertiesElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Properties");
            // Each entry becomes a Property whose Name has no type hint and whose Value carries
            // xsi:type from getXsiTypeForObject. For an entry mapping k to Integer 7, this gives a
            // Name with text k and a Value with xsi:type xsd:int and text 7. Entries appear in the
            // map's iteration order.
            for (Map.Entry<String, Object> item : compositeDataSourceItem.properties.entrySet()) {
                Element PropertyElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Property");
                // writeObject returns null for a null key or a null value, so such an entry still
                // writes a Property element but without that child.
                appendChildIfNotNull(PropertyElement, writeObject(item.getKey(), "Name", doc, false));
                appendChildIfNotNull(PropertyElement, writeObject(item.getValue(), "Value", doc, true));
                appendChildIfNotNull(PropertiesElement, PropertyElement);
            }

            appendChildIfNotNull(compositeDataSourceItemElement, PropertiesElement);
        }

        // Parameters is handled exactly like Properties but under Parameter children, so the two
        // maps stay separate in the output even when they share keys.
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

        // ResourceItem goes through the item dispatcher, so it may be composite or plain. The
        // recursion stops where resourceItem is null, which writes no ResourceItem child.
        appendChildIfNotNull(compositeDataSourceItemElement, writeBaseDataSourceItemType(compositeDataSourceItem.resourceItem, "ResourceItem", doc));
    }

    return compositeDataSourceItemElement;
}

/**
 * Writes Id, Provider, Description, the Properties map, JoinExpression and then the data set
 * items. Unlike most lists in this file, the items are not wrapped: each DataSetItem is a direct
 * child of the data source element.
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
        // The size check only guards the loop; since no wrapper is created here, an empty list and
        // a null list both leave the element without DataSetItem children.
        if (compositeDataSource.dataSetItems != null && compositeDataSource.dataSetItems.size() > 0) {
            for (DataSetItem item : compositeDataSource.dataSetItems) {
                appendChildIfNotNull(compositeDataSourceElement, writeDataSetItemType(item, "DataSetItem", doc));
            }
        }
    }

    return compositeDataSourceElement;
}

/**
 * Writes one conditional formatting band with Type, Color, Value and Shape. Type, Color and Shape
 * come from enum converters and must be set; only Value may be null.
 */
private static Element writeConditionalFormattingBandType(ConditionalFormattingBand conditionalFormattingBand, String elementName, Document doc) {
    Element conditionalFormattingBandElement = null;
    if (conditionalFormattingBand != null) {
        conditionalFormattingBandElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
        // xsi:type is set even though the spec writer calls this method directly, so bands read
        // back the same way whether they arrive here through the BandBase dispatcher or not.
        conditionalFormattingBandElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "ConditionalFormattingBandType");
        appendChildIfNotNull(conditionalFormattingBandElement, createElementWithValue(writeBandType(conditionalFormattingBand.type), "Type", doc));
        appendChildIfNotNull(conditionalFormattingBandElement, createElementWithValue(writeBandColorType(conditionalFormattingBand.color), "Color", doc));
        appendChildIfNotNull(conditionalFormattingBandElement, createElementWithValue(conditionalFormattingBand.value, "Value", doc));
        appendChildIfNotNull(conditionalFormattingBandElement, createElementWithValue(writeShapeType(conditionalFormattingBand.shape), "Shape", doc));
    }

    return conditionalFormattingBandElement;
}

/**
 * Writes Minimum and Maximum bounds and then a Bands wrapper. Each band is written under the fixed
 * name ConditionalFormattingBand, and the wrapper is left out when the list is null or empty.
 */
private static Element writeConditionalFormattingSpecType(ConditionalFormattingSpec conditionalFormattingSpec, String elementName, Document doc) {
    Element conditionalFormattingSpecElement = null;
    if (conditionalFormattingSpec != null) {
        conditionalFormattingSpecElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
        appendChildIfNotNull(conditionalFormattingSpecElement, writeBoundType(conditionalFormattingSpec.minimum, "Minimum", doc));
        appendChildIfNotNull(conditionalFormattingSpecElement, writeBoundType(conditionalFormattingSpec.maximum, "Maximum", doc));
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
 * Maps content mode constants to AspectFit, AspectFill or FullSize. A null mode or an unlisted
 * constant throws, and the Asset settings writer then stops partway through its element.
 */
private static String writeContentModeType(DashboardContentModeType value) {
    String retValue;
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
        default:
            throw new RuntimeException("Invalid enum value: " + value);
    }

    return retValue;
}

/**
 * Writes the dashboard header fields first and then four optional wrappers in fixed order:
 * Widgets, DataSources, GlobalFilters and GlobalVariables. A wrapper is written only when its list
 * has at least one entry, and each entry goes through the writer for its type.
 */
private static Element writeDashboardType(Dashboard dashboard, String elementName, Document doc) {
    Element dashboardElement = null;
    if (dashboard != null) {
        dashboardElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
        appendChildIfNotNull(dashboardElement, createElementWithValue(dashboard.title, "Title", doc));
        appendChildIfNotNull(dashboardElement, createElementWithValue(dashboard.description, "Description", doc));
        appendChildIfNotNull(dashboardElement, createElementWithValue(dashboard.themeName, "ThemeName", doc));
        appendChildIfNotNull(dashboardElement, createElementWithValue(dashboard.createdWith, "CreatedWith", doc));
        appendChildIfNotNull(dashboardElement, createElementWithValue(dashboard.savedWith, "SavedWith", doc));
        // The value written here is the 5 set by serialize, since serialize assigns formatVersion
        // before calling this method.
        appendChildIfNotNull(dashboardElement, createElementWithValue(dashboard.formatVersion, "FormatVersion", doc));
        appendChildIfNotNull(dashboardElement, createElementWithValue(dashboard.autoRefreshInterval, "AutoRefreshInterval", doc));
        appendChildIfNotNull(dashboardElement, createElementWithValue(dashboard.passwordHash, "PasswordHash", doc));
        appendChildIfNotNull(dashboardElement, createElementWithValue(dashboard.tags, "Tags", doc));
        if (dashboard.widgets != null && dashboard.widgets.size() > 0) {
            Element WidgetsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Widgets");
            for (Widget widget : dashboard.widgets) {
                // A null widget in the list is skipped by appendChildIfNotNull, so the Widgets
                // wrapper can hold fewer children than the list.
                appendChildIfNotNull(WidgetsElement, writeWidgetType(widget, "Widget", doc));
            }

            appendChildIfNotNull(dashboardElement, WidgetsElement);
        }

        if (dashboard.dataSources != null && dashboard.dataSources.size() > 0) {
            Element DataSourcesElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "DataSources");
            for (BaseDataSource source : dashboard.dataSources) {
                // Each source goes through the dispatcher, so every DataSource child carries
                // xsi:type naming its concrete source type.
                appendChildIfNotNull(DataSourcesElement, writeBaseDataSourceType(source, "DataSource", doc));
            }

            appendChildIfNotNull(dashboardElement, DataSourcesElement);
        }

        if (dashboard.globalFilters != null && dashboard.globalFilters.size() > 0) {
            Element GlobalFiltersElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "GlobalFilters");
            for (GlobalFilter filter : dashboard.globalFilters) {
                // Each filter is routed by its runtime class, so GlobalFilter children differ only
                // in xsi:type and content.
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
 * Writes the id of the global filter and the field name within it that a binding targets, tagged
 * with xsi:type so it can stand under the generic Target element.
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
 * A data set item is an alias plus a DataSpec. The spec goes through the DataSpec dispatcher, so
 * it can be resource, tabular or XMLA, each identified by xsi:type.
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
 * Chooses the tabular or XMLA writer by simple class name. The element name passed in is kept, so
 * only xsi:type distinguishes the two forms; other classes throw.
 */
private static Element writeDataSourceBasedGlobalFilterType(DataSourceBasedGlobalFilter dataSourceBasedGlobalFilter, String elementName, Document doc) {
    Element element = null;
    if (dataSourceBasedGlobalFilter != null) {
        String dataSourceBasedGlobalFilterClassName = dataSourceBasedGlobalFilter.getClass().getSimpleName();
        if (dataSourceBasedGlobalFilterClassName.equals("TabularGlobalFilter")) {
            element = writeTabularGlobalFilterType((TabularGlobalFilter) dataSourceBasedGlobalFilter, elementName, doc);
        } else if (dataSourceBasedGlobalFilterClassName.equals("XmlaGlobalFilter")) {
            element = writeXmlaGlobalFilterType((XmlaGlobalFilter) dataSourceBasedGlobalFilter, elementName, doc);
        } else {
            throw new RuntimeException("Invalid element type: " + dataSourceBasedGlobalFilter.getClass().getSimpleName());
        }
    }

    return element;
}

    /**
     * Writes the plain data source item: identity fields, the Properties and Parameters maps as
     * name/value pairs, then an optional nested ResourceItem. Map values keep an xsi:type hint so
     * a reader can rebuild numbers, booleans and dates rather than strings.
     */
    private static Element writeDataSourceItemType(DataSourceItem dataSourceItem, String elementName, Document doc) {
        Element result = null;
        if (dataSourceItem != null) {
            result = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);

            result.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "DataSourceItemType");

            appendChildIfNotNull(result, createElementWithValue(dataSourceItem.id, "Id", doc));
            appendChildIfNotNull(result, createElementWithValue(dataSourceItem.title, "Title", doc));
            appendChildIfNotNull(result, createElementWithValue(dataSourceItem.description, "Description", doc));
            appendChildIfNotNull(result, createElementWithValue(dataSourceItem.dataSourceId, "DataSourceId", doc));
            appendChildIfNotNull(result, createElementWithValue(dataSourceItem.hasTabularData, "HasTabularData", doc));
            appendChildIfNotNull(result, createElementWithValue(dataSourceItem.hasAsset, "HasAsset", doc));

            if (dataSourceItem.properties != null && dataSourceItem.properties.size() > 0) {
                Element propertiesParent = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Properties");
                // Iteration order follows the map implementation, so a HashMap gives no stable
                // order between runs, while an ordered map gives a stable order.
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

            // The nested item goes back through writeBaseDataSourceItemType, so an item can wrap
            // either a plain or a composite item to any depth.
            appendChildIfNotNull(result, writeBaseDataSourceItemType(dataSourceItem.resourceItem, "ResourceItem", doc));
        }
        return result;
    }

    /**
     * Writes a plain data source: Id, Provider, Description and the Properties map. Unlike the
     * composite form, it has no JoinExpression or data set items.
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
     * Writes an optional UrlBinding followed by a Bindings wrapper with one Binding child per
     * non-null entry. An empty binding list leaves out the wrapper, so an element with no bindings
     * can be entirely empty.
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
     * Picks the writer for a data spec by its simple class name. Resource, tabular and XMLA specs
     * each tag their element with xsi:type; any other class throws. Null returns null so widgets
     * and data set items may lack a spec.
     */
    private static Element writeDataSpecType(DataSpec value, String elementName, Document doc) {
        Element result;
        if (value == null)
            result = null;
        else {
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
     * Maps field data types to String, Number, Date, DateTime or Time. The constant for strings is
     * STRING1 but its token is String. Each case returns directly, so the default branch is
     * reached only by an unlisted constant, while a null value throws at the switch.
     */
    private static String writeDataType(DashboardDataType value) {
        switch (value) {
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
            default:
                throw new RuntimeException("Invalid enum value: " + value);
        }
    }

    /**
     * Maps date aggregation levels, from YEAR down to MINUTE, to their tokens. The summarization
     * date field writer needs a non-null level, or this switch throws.
     */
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

    /**
     * Writes date formatting as a single DateFormat child, tagged with xsi:type because it shares
     * the Formatting element name with number formatting.
     */
    private static Element writeDateFormattingSpecType(DateFormattingSpec dateFormattingSpec, String elementName, Document doc) {
        Element result = null;
        if (dateFormattingSpec != null) {
            result = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);

            result.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "DateFormattingSpecType");

            appendChildIfNotNull(result, createElementWithValue(dateFormattingSpec.dateFormat, "DateFormat", doc));
        }
        return result;
    }

    /**
     * Writes only the global filter field name that a date binding targets; the xsi:type tells it
     * apart from the data-based and global variable targets.
     */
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
     * Writes a date global filter: Id, Title, a mandatory RuleType token and an optional
     * CustomDateRange. The range is written whenever it is non-null, whatever the rule type.
     */
    private static Element writeDateGlobalFilterType(DateGlobalFilter dateGlobalFilter, String elementName, Document doc) {
        Element result = null;
        if (dateGlobalFilter != null) {
            result = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);

            result.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "DateGlobalFilterType");

            appendChildIfNotNull(result, createElementWithValue(dateGlobalFilter.id, "Id", doc));
            appendChildIfNotNull(result, createElementWithValue(dateGlobalFilter.title, "Title", doc));
            appendChildIfNotNull(result, createElementWithValue(writeDateRuleType(dateGlobalFilter.ruleType), "RuleType", doc));
            appendChildIfNotNull(result, writeDateRangeType(dateGlobalFilter.customDateRange, "CustomDateRange", doc));
        }
        return result;
    }

    /**
     * Writes From and To through serializeValue. If they are Calendar values they come out as UTC
     * timestamps with a literal Z, for example a time of 14:30 in a zone two hours ahead of UTC is
     * written with 12:30:00.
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
     * Eleven date rules map to tokens such as CustomRange or YearToDate. Three writers call this:
     * date global filters, date-time filters and XMLA date filters, so a new constant must be
     * added here for all of them to accept it.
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
     * Writes FilterType, an optional SelectedValues wrapper, fiscal year start month, local time
     * zone flag, a mandatory RuleType and an optional custom range, in that order. FilterType and
     * RuleType must both be set or their converters throw.
     */
    private static Element writeDateTimeFilterType(DateTimeFilter dateTimeFilter, String elementName, Document doc) {
        Element result = null;
        if (dateTimeFilter != null) {
            result = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);

            result.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "DateTimeFilterType");

            appendChildIfNotNull(result, createElementWithValue(writeFilterEnumType(dateTimeFilter.filterType), "FilterType", doc));

            if (dateTimeFilter.selectedValues != null && dateTimeFilter.selectedValues.size() > 0) {
                Element selectedValuesParent = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "SelectedValues");
                for (FilterValue selectedValuesItem : dateTimeFilter.selectedValues) {
                    // Each selected value goes through writeFilterValueType, which writes its
                    // Value with an xsi:type hint so numeric and date values keep their type.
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

    /**
     * Writes the settings for a custom visualization as VisualizationType, Title and Url, all
     * optional, under xsi:type DIYVisualizationSettingsType.
     */
    private static Element writeDIYVisualizationSettingsType(DIYVisualizationSettings diyVisualizationSettings, String elementName, Document doc) {
        Element result = null;
        if (diyVisualizationSettings != null) {
            result = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);

            result.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "DIYVisualizationSettingsType");

            appendChildIfNotNull(result, createElementWithValue(diyVisualizationSettings.visualizationType, "VisualizationType", doc));
            appendChildIfNotNull(result, createElementWithValue(diyVisualizationSettings.title, "Title", doc));
            appendChildIfNotNull(result, createElementWithValue(diyVisualizationSettings.url, "Url", doc));
        }
        return result;
    }

    /**
     * Writes a selected field as its Name and a Path wrapper with one string child per step. An
     * empty path writes no Path element.
     */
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
     * Writes one SelectedField child per field directly under the query element, with no wrapper.
     * The element is created even for an empty list, so writeObject can always add its xsi:type to
     * the result.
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
     * Writes four coordinates, LocationX, LengthX, LocationY and LengthY, in that fixed order. In
     * this file it is reached through writeObject, which adds the xsi:type attribute afterwards.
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

    /**
     * Writes the name of the data field that feeds a binding, tagged FieldBindingSourceType so a
     * reader can tell it from a parameter source.
     */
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
     * Writes a data field with its name, label and flags, then Filter, Formatting and
     * ConditionalFormatting. FieldType and Sorting pass through enum converters and must be set.
     * Filter and Formatting go through dispatchers and carry xsi:type when present.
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
     * Maps filter modes to AllValues, FilterEmptyValues, SelectedValues or FilterByRule. The same
     * token list is shared by all six concrete filter writers, which each write it as FilterType.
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


    /*
     * Turns dashboard model objects into XML elements.
     */
	private static Element writeFilterType(Filter filter, String elementName, Document doc)
	{
		// Dispatches on the exact simple class name to one of six filter writers. Each writes
		// under the caller's element name, usually Filter, and sets its own xsi:type, so the
		// reader relies on that attribute. An unlisted class throws.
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
				throw new RuntimeException("Invalid element type: " + filter.getClass().getSimpleName());
			}
		}
		
		return filterElement;
	}

	/**
	 * Writes a selected filter value as an optional Name and a Value through writeObject with its
	 * type hint. For example a Double 2.5 becomes a Value with xsi:type xsd:double and text 2.5,
	 * and a null value leaves only Name.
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

			appendChildIfNotNull(filterValueElement, createElementWithValue(filterValue.name, "Name", doc));
			appendChildIfNotNull(filterValueElement, writeObject(filterValue.value, "Value", doc));
		}
		
		return filterValueElement;
	}

	/**
	 * Writes the four column names used for open, high, low and close; each is omitted when null,
	 * so a chart may name only some of them.
	 */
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

			appendChildIfNotNull(financialSettingsElement, createElementWithValue(financialSettings.financialOpenField, "FinancialOpenField", doc));
			appendChildIfNotNull(financialSettingsElement, createElementWithValue(financialSettings.financialHighField, "FinancialHighField", doc));
			appendChildIfNotNull(financialSettingsElement, createElementWithValue(financialSettings.financialLowField, "FinancialLowField", doc));
			appendChildIfNotNull(financialSettingsElement, createElementWithValue(financialSettings.financialCloseField, "FinancialCloseField", doc));
		}
		
		return financialSettingsElement;
	}

	/**
	 * Maps font sizes to Small, Medium or Large. A grid whose fontSize is null can't be written,
	 * because the grid writer always calls this.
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

	/**
	 * Chooses between date and number formatting by simple class name; both keep the caller's
	 * element name, usually Formatting, and mark the kind with xsi:type. Other classes throw.
	 */
	private static Element writeFormattingSpecType(FormattingSpec formattingSpec, String elementName, Document doc)
	{
		Element formattingSpecElement;

		if (formattingSpec == null)
		{
			formattingSpecElement = null;
		}
		else
		{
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

	/**
	 * Writes a gauge band with the same four children as a conditional formatting band but tagged
	 * GaugeBandType. Type, Color and Shape are mandatory enums; Value may be null.
	 */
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
			gaugeBandElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "GaugeBandType");

			appendChildIfNotNull(gaugeBandElement, createElementWithValue(writeBandType(gaugeBand.type), "Type", doc));
			appendChildIfNotNull(gaugeBandElement, createElementWithValue(writeBandColorType(gaugeBand.color), "Color", doc));
			appendChildIfNotNull(gaugeBandElement, createElementWithValue(gaugeBand.value, "Value", doc));
			appendChildIfNotNull(gaugeBandElement, createElementWithValue(writeShapeType(gaugeBand.shape), "Shape", doc));	
		}
		
		return gaugeBandElement;
	}

	/**
	 * Maps gauge view types, including BULLET_GRAPH to BulletGraph. The gauge settings writer
	 * always calls this, so its viewType must be non-null.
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

	/**
	 * Writes gauge settings: type, view, Minimum and Maximum bounds, then each band as a direct
	 * GaugeBand child with no wrapper, then the three column names. Because bands sit between
	 * Maximum and ValueColumnName, moving that loop changes child order in the output.
	 */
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
			gaugeVisualizationSettingsElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "GaugeVisualizationSettingsType");

			appendChildIfNotNull(gaugeVisualizationSettingsElement, createElementWithValue(gaugeVisualizationSettings.visualizationType, "VisualizationType", doc));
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
	 * Maps binding operators to Equals, Contains or Between. Every Binding writes an Operator
	 * child, so a binding with a null operator can't be serialized.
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

	/**
	 * Creates the SelectedItem element even when the map is null or empty, so an empty selection
	 * still appears as an empty element. Each FieldValue carries FieldName without a type hint and
	 * Value with one.
	 */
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

			if (globalFilterSelectedItem.fieldValues != null && globalFilterSelectedItem.fieldValues.size() > 0)
			{
				// one FieldValue element per map entry
				for(Map.Entry<String, java.lang.Object> item : globalFilterSelectedItem.fieldValues.entrySet())
				{
					Element fieldValueElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "FieldValue");
					appendChildIfNotNull(fieldValueElement, writeObject(item.getKey(), "FieldName", doc, false));
					appendChildIfNotNull(fieldValueElement, writeObject(item.getValue(), "Value", doc, true));

					appendChildIfNotNull(globalFilterSelectedItemElement, fieldValueElement);
				}
			}
		}
		
		return globalFilterSelectedItemElement;
	}

	/**
	 * Handles date, tabular and XMLA global filters by simple class name. Tabular and XMLA filters
	 * are written here directly and give the same element as the route through
	 * writeDataSourceBasedGlobalFilterType. Any other class throws.
	 */
	private static Element writeGlobalFilterType(GlobalFilter globalFilter, String elementName, Document doc)
	{
		Element globalFilterElement;

		if (globalFilter == null)
		{
			globalFilterElement = null;
		}
		else
		{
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

	/**
	 * Writes the name of the global variable a binding targets, with xsi:type
	 * GlobalVariableBindingTargetType to separate it from the filter targets.
	 */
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
			globalVariableBindingTargetElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "GlobalVariableBindingTargetType");

			appendChildIfNotNull(globalVariableBindingTargetElement, createElementWithValue(globalVariableBindingTarget.globalVariableName, "GlobalVariableName", doc));
		}
		
		return globalVariableBindingTargetElement;
	}

	/**
	 * Writes Name, IsHidden, a mandatory Type token and the current Value. Value goes through
	 * writeObject with a type hint, so a Double variable yields xsd:double and a String yields
	 * xsd:string.
	 */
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
			appendChildIfNotNull(globalVariableElement, createElementWithValue(writeGlobalVariableValueType(globalVariable.type), "Type", doc));
			appendChildIfNotNull(globalVariableElement, writeObject(globalVariable.value, "Value", doc));
		}
		
		return globalVariableElement;
	}

	/**
	 * Maps global variable types to String, Number or DateTime. STRING1 is the constant for
	 * strings. A null type throws at the switch and stops the variable from being written.
	 */
	private static String writeGlobalVariableValueType(DashboardGlobalVariableValueType value)
	{
		String elementValue;
		
		switch(value)
		{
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

	/**
	 * Writes grid settings: type, grand total flag, a mandatory FontSize, an optional Style, then
	 * a VisualizationColumns wrapper holding one VisualizationColumnStyle per non-null entry. The
	 * wrapper is left out for a null or empty column list.
	 */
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
			gridVisualizationSettingsElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "GridVisualizationSettingsType");

			appendChildIfNotNull(gridVisualizationSettingsElement, createElementWithValue(gridVisualizationSettings.visualizationType, "VisualizationType", doc));
			appendChildIfNotNull(gridVisualizationSettingsElement, createElementWithValue(gridVisualizationSettings.hideGrandTotals, "HideGrandTotals", doc));
			appendChildIfNotNull(gridVisualizationSettingsElement, createElementWithValue(writeFontSizeType(gridVisualizationSettings.fontSize), "FontSize", doc));
			appendChildIfNotNull(gridVisualizationSettingsElement, writeGridVisualizationStyle(gridVisualizationSettings.style, "Style", doc));

			// collection element
			if (gridVisualizationSettings.visualizationColumns != null && gridVisualizationSettings.visualizationColumns.size() > 0)
			{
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

	/**
	 * Writes fixed column count and three alignments. All three alignment fields must be non-null,
	 * since each goes through writeTextAlignment, which throws on null.
	 */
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
			appendChildIfNotNull(gridVisualizationStyleElement, createElementWithValue(writeTextAlignment(gridVisualizationStyle.textAlignment), "TextAlignment", doc));
			appendChildIfNotNull(gridVisualizationStyleElement, createElementWithValue(writeTextAlignment(gridVisualizationStyle.numericAlignment), "NumericAlignment", doc));
			appendChildIfNotNull(gridVisualizationStyleElement, createElementWithValue(writeTextAlignment(gridVisualizationStyle.dateAlignment), "DateAlignment", doc));
		}
		return gridVisualizationStyleElement;
	}

	/**
	 * Writes two layer flags, pins and heat map, each omitted when null.
	 */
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

			appendChildIfNotNull(heatMapLayersSettingsElement, createElementWithValue(heatMapLayersSettings.pinsLayerEnabled, "PinsLayerEnabled", doc));
			appendChildIfNotNull(heatMapLayersSettingsElement, createElementWithValue(heatMapLayersSettings.heatMapLayerEnabled, "HeatMapLayerEnabled", doc));
		}
		
		return heatMapLayersSettingsElement;
	}

	/**
	 * Maps heat map locations to a single combined field or separate latitude and longitude
	 * fields. Unlike writeMapLocationType, it has no geocoding option, so a heat map can't be
	 * written with that choice.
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



    /**
     * Writes heat map settings in the same order as map settings up to LocationType, then a Layers
     * element. MapType and LocationType are mandatory; the other fields are dropped when null. It
     * returns early on null, so the appends below always have an element.
     */
    private static Element writeHeatMapVisualizationSettingsType(HeatMapVisualizationSettings heatMapVisualizationSettings, String elementName, Document doc) {
        Element heatMapVisualizationSettingsElement = null;
        if(heatMapVisualizationSettings == null) return null;
        else {
            heatMapVisualizationSettingsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            heatMapVisualizationSettingsElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "HeatMapVisualizationSettingsType");
        }

        appendChildIfNotNull(heatMapVisualizationSettingsElement, createElementWithValue(heatMapVisualizationSettings.visualizationType, "VisualizationType", doc));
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
     * Maps label display modes to Percentage, Value or ValueAndPercentage. Charts always write
     * LabelDisplayMode, so their labelDisplayMode must be set.
     */
    private static String writeLabelDisplayMode(DashboardLabelDisplayMode value) {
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
     * Chooses between heat map and plain map settings by simple class name. Both writers keep the
     * given element name and set their own xsi:type. Any other class throws a RuntimeException.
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

    /**
     * Maps map location types, including Geocoding, which only plain maps accept. The converter
     * needs a non-null value, like every enum mapper here.
     */
    private static String writeMapLocationType(DashboardMapLocationType value) {
        final String result;
        switch (value) {
            case GEOCODING:
                result = "Geocoding";
                break;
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
     * Writes map settings: type, mandatory MapType and LocationType, location and display column
     * names, and finally GeolocationColumnName, which heat maps don't have.
     */
    private static Element writeMapVisualizationSettingsType(MapVisualizationSettings mapVisualizationSettings, String elementName, Document doc) {
        Element mapVisualizationSettingsElement = null;
        if(mapVisualizationSettings == null) return null;
        else {
            mapVisualizationSettingsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            mapVisualizationSettingsElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "MapVisualizationSettingsType");
        }

        appendChildIfNotNull(mapVisualizationSettingsElement, createElementWithValue(mapVisualizationSettings.visualizationType, "VisualizationType", doc));
        appendChildIfNotNull(mapVisualizationSettingsElement, createElementWithValue(writeMapVisualizationType(mapVisualizationSettings.mapType), "MapType", doc));
        appendChildIfNotNull(mapVisualizationSettingsElement, createElementWithValue(mapVisualizationSettings.latitudeColumnName, "LatitudeColumnName", doc));
        appendChildIfNotNull(mapVisualizationSettingsElement, createElementWithValue(mapVisualizationSettings.longitudeColumnName, "LongitudeColumnName", doc));
        appendChildIfNotNull(mapVisualizationSettingsElement, createElementWithValue(mapVisualizationSettings.latitudeLongitudeColumnName, "LatitudeLongitudeColumnName", doc));
        appendChildIfNotNull(mapVisualizationSettingsElement, createElementWithValue(mapVisualizationSettings.displayColumnName, "DisplayColumnName", doc));
        appendChildIfNotNull(mapVisualizationSettingsElement, createElementWithValue(mapVisualizationSettings.displayValueColumnName, "DisplayValueColumnName", doc));
        appendChildIfNotNull(mapVisualizationSettingsElement, createElementWithValue(mapVisualizationSettings.displayValueColor, "DisplayValueColor", doc));
        appendChildIfNotNull(mapVisualizationSettingsElement, createElementWithValue(writeMapLocationType(mapVisualizationSettings.locationType), "LocationType", doc));
        appendChildIfNotNull(mapVisualizationSettingsElement, createElementWithValue(mapVisualizationSettings.geolocationColumnName, "GeolocationColumnName", doc));
        return mapVisualizationSettingsElement;
    }

    /**
     * Maps map base layers to Standard, Satellite or Hybrid; both map writers use it, so a new
     * layer must be added here once for both.
     */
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

    /**
     * Maps how negative numbers are shown to Empty, MinusSign or Parenthesis. Number formatting
     * always writes NegativeFormat, so the field must be set.
     */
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
     * Writes FilterType, optional SelectedValues, a mandatory RuleType, then Value. A rule such as
     * TOP_ITEMS with value 10 would give RuleType TopItems and Value 10, and the selected values
     * and rule are written together when both are present.
     */
    private static Element writeNumberFilterType(NumberFilter numberFilter, String elementName, Document doc) {
        Element numberFilterElement = null;
        if(numberFilter == null) return null;
        else {
            numberFilterElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            numberFilterElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "NumberFilterType");
        }

        appendChildIfNotNull(numberFilterElement, createElementWithValue(writeFilterEnumType(numberFilter.filterType), "FilterType", doc));

        if(numberFilter.selectedValues != null && numberFilter.selectedValues.size() > 0) {
            Element selectedValuesElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "SelectedValues");
            for(FilterValue filterValue : numberFilter.selectedValues) {
                appendChildIfNotNull(selectedValuesElement, writeFilterValueType(filterValue, "FilterValue", doc));
            }
            appendChildIfNotNull(numberFilterElement, selectedValuesElement);
        }
        appendChildIfNotNull(numberFilterElement, createElementWithValue(writeNumberRuleType(numberFilter.ruleType), "RuleType", doc));
        appendChildIfNotNull(numberFilterElement, createElementWithValue(numberFilter.value, "Value", doc));
        return numberFilterElement;
    }

    /**
     * Writes FormatType, decimal digits, grouping separator flag, currency symbol, NegativeFormat
     * and the ApplyMkFormat flag. FormatType and NegativeFormat must be set; the others are
     * omitted when null.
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

    /**
     * Maps number format kinds to None, Number, Percent or Currency. NONE is a real token here,
     * distinct from a null field, which throws.
     */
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

    /**
     * Maps number rule types to tokens such as TopPercent or AboveEqualsValue. Both the number
     * filter and the XMLA number filter rule use this mapping, so a new constant affects both.
     */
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
     * Writes the parameter name a binding reads from, tagged ParameterBindingSourceType so it can
     * stand under the same Source name as a field source.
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
     * Writes a data source and a widget side by side: the source through the data source
     * dispatcher, with xsi:type, and the widget with its full tree.
     */
    private static Element writePublicWidgetType(PublicWidget publicWidget, String elementName, Document doc) {
        Element publicWidgetElement = null;
        if(publicWidget == null) return null;
        else {
            publicWidgetElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
        }

        appendChildIfNotNull(publicWidgetElement, writeBaseDataSourceType(publicWidget.dataSource, "DataSource", doc));
        appendChildIfNotNull(publicWidgetElement, writeWidgetType(publicWidget.widget, "Widget", doc));
        return publicWidgetElement;
    }

    /**
     * Writes a quick filter as its field name and the dynamic flag, both optional, with no
     * xsi:type since it has only one form.
     */
    private static Element writeQuickFilterType(QuickFilter quickFilter, String elementName, Document doc) {
        Element quickFilterElement = null;
        if(quickFilter == null) return null;
        else {
            quickFilterElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
        }

        appendChildIfNotNull(quickFilterElement, createElementWithValue(quickFilter.fieldName, "FieldName", doc));
        appendChildIfNotNull(quickFilterElement, createElementWithValue(quickFilter.isDynamic, "IsDynamic", doc));
        return quickFilterElement;
    }

    /**
     * Writes the data source item, expiration and bindings for a resource-based spec, tagged
     * ResourceDataSpecType. It shares the first three children with tabular and XMLA specs but has
     * no fields of its own.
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

    /**
     * Maps shapes to tokens such as ArrowUp or Dash. Both band kinds write Shape, so a band with
     * no shape set can't be written.
     */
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
     * Writes only the visualization type, under xsi:type SingleRowVisualizationSettingsType; the
     * attribute alone distinguishes it from other settings.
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

    /**
     * Maps sort directions to None, Asc or Desc. Fields, value fields and the three XMLA element
     * kinds all call this, so each needs a non-null sorting value.
     */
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
     * Writes FilterType, optional SelectedValues, a mandatory RuleType and a Value, the same
     * layout as number filters but with string rules.
     */
    private static Element writeStringFilterType(StringFilter stringFilter, String elementName, Document doc) {
        Element stringFilterElement = null;
        if(stringFilter == null) return null;
        else {
            stringFilterElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            stringFilterElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "StringFilterType");
        }
        
        appendChildIfNotNull(stringFilterElement, createElementWithValue(writeFilterEnumType(stringFilter.filterType), "FilterType", doc));
        
        if(stringFilter.selectedValues != null && stringFilter.selectedValues.size() > 0) {
            Element selectedValuesElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "SelectedValues");
            for(FilterValue filterValue : stringFilter.selectedValues) {
                appendChildIfNotNull(selectedValuesElement, writeFilterValueType(filterValue, "FilterValue", doc));
            }
            appendChildIfNotNull(stringFilterElement, selectedValuesElement);
        }
        appendChildIfNotNull(stringFilterElement, createElementWithValue(writeStringRuleType(stringFilter.ruleType), "RuleType", doc));
        appendChildIfNotNull(stringFilterElement, createElementWithValue(stringFilter.value, "Value", doc));
        return stringFilterElement;
    }

    /**
     * Maps string rules to tokens such as NotContains or StartsWith. String filters and XMLA
     * string filter rules both use it.
     */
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


    /// <summary>
    /// Methods that write summarization, tabular data, global filter, text alignment,
    /// time filter, tree map, trendline and URL binding XML elements.
    /// </summary>

	private static Element writeSummarizationBaseFieldType(SummarizationBaseField summarizationBaseField, String elementName, Document doc)
	{
		// A switch on a String compares with equals, so this matches on the short class name just
		// like the if chains elsewhere. Date, dimension, regular and value fields are accepted;
		// any other class throws.
		Element retval;
		if (summarizationBaseField == null)
		{
			return null;
		}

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
	 * Writes FieldName, drill-down and expanded item lists, and a mandatory DateAggregationType.
	 * The lists are written as wrappers of string children and dropped when empty.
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
	 * Only date and regular fields are valid here, so a value field placed in a row or column list
	 * throws. Both writers set xsi:type, which a reader uses since every entry shares the name
	 * SummarizationField.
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

	/**
	 * Writes FieldName and the two string lists, the same as a date field but without an
	 * aggregation level, tagged SummarizationRegularFieldType.
	 */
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
	 * Writes the two grand total flags and the ad hoc flag, then Rows, Columns and Values
	 * wrappers, each only for a non-empty list. Rows and Columns entries go through the dimension
	 * dispatcher, so each carries its concrete xsi:type.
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

		if (summarizationSpec.rows != null && summarizationSpec.rows.size() > 0)
		{
			Element rowsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Rows");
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
			for (SummarizationValueField field : summarizationSpec.values)
			{
				// Value fields call their writer directly rather than through the base dispatcher,
				// and the result still carries SummarizationValueFieldType.
				appendChildIfNotNull(valuesElement, writeSummarizationValueFieldType(field, "SummarizationValueField", doc));
			}
			appendChildIfNotNull(summarizationSpecElement, valuesElement);
		}
		return summarizationSpecElement;
	}

	/**
	 * Writes a value field: name, label, flags, mandatory AggregationType and Sorting, expression,
	 * then Formatting, ConditionalFormatting and Filter. The last three are written only when set,
	 * and Formatting and Filter pass through dispatchers.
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
	 * Writes the shared spec part (data source item, expiration, bindings), then IsTransposed,
	 * Fields, TransposedFields, QuickFilters and SummarizationSpec. Each list gets a wrapper only
	 * when non-empty, and fields in both lists use the element name Field.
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

		appendChildIfNotNull(tabularDataSpecElement, writeSummarizationSpecType(tabularDataSpec.summarizationSpec, "SummarizationSpec", doc));
		return tabularDataSpecElement;
	}

	/**
	 * Writes identity and selection flags, then one SelectedItem per entry directly under the
	 * filter with no wrapper, then the tabular DataSpec and SelectedFieldName. The DataSpec is
	 * written by the tabular writer directly, so it always carries TabularDataSpecType.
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
	 * Maps alignments to Inherit, Left, Center or Right. Grid styles call this three times and
	 * column styles once, each time needing a non-null alignment.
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

			default:
				throw new RuntimeException("Invalid enum value: " + value);
		}
		return retval;
	}

	/**
	 * Writes FilterType, optional SelectedValues, a mandatory RuleType and a CustomTimeRange. The
	 * time range reuses the DateRange writer, so its From and To children follow the same rules as
	 * for dates.
	 */
	private static Element writeTimeFilterType(TimeFilter timeFilter, String elementName, Document doc)
	{
		if (timeFilter == null)
		{
			return null;
		}

		Element timeFilterElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
		timeFilterElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "TimeFilterType");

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
		appendChildIfNotNull(timeFilterElement, createElementWithValue(writeTimeRuleType(timeFilter.ruleType), "RuleType", doc));
		appendChildIfNotNull(timeFilterElement, writeDateRangeType(timeFilter.customTimeRange, "CustomTimeRange", doc));
		return timeFilterElement;
	}

	/**
	 * Time rules allow only None, CustomRange and AllTime. That is far fewer than the date rules,
	 * so a time filter can't use the relative date periods.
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
	 * Maps tree map layouts to Squarified, SliceAndDice or Strip. A tree map with a null layout
	 * throws here.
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
	 * Writes tree map settings: type, mandatory Layout, brush offset, label and value columns and
	 * the ShowDetails flag, tagged TreeMapVisualizationSettingsType.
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
		appendChildIfNotNull(treeMapVisualizationSettingsElement, createElementWithValue(writeTreeMapLayoutEnumType(treeMapVisualizationSettings.layout), "Layout", doc));
		appendChildIfNotNull(treeMapVisualizationSettingsElement, createElementWithValue(treeMapVisualizationSettings.brushOffsetIndex, "BrushOffsetIndex", doc));
		appendChildIfNotNull(treeMapVisualizationSettingsElement, createElementWithValue(treeMapVisualizationSettings.labelColumnName, "LabelColumnName", doc));
		appendChildIfNotNull(treeMapVisualizationSettingsElement, createElementWithValue(treeMapVisualizationSettings.valueColumnName, "ValueColumnName", doc));
		appendChildIfNotNull(treeMapVisualizationSettingsElement, createElementWithValue(treeMapVisualizationSettings.showDetails, "ShowDetails", doc));
		return treeMapVisualizationSettingsElement;
	}

	/**
	 * Maps thirteen trendline kinds to tokens such as PowerLawFit or CumulativeAverage. Every
	 * chart writes TrendlineType, so NONE must be used for no trendline instead of null.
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
	 * Writes the global filter id and the URL expression, each omitted when null; there is no
	 * xsi:type since a data spec has just one kind of URL binding.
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

    /**
     * Turns dashboard model objects into XML elements.
     */
    private static Element writeVisualizationColumnStyleType(VisualizationColumnStyle visualizationColumnStyle, String elementName, Document doc) {
        // Writes the column name, width and a mandatory TextAlignment for one grid column. A null
        // style returns null, so the grid writer skips it.
        Element visualizationColumnStyleElement;
        if (visualizationColumnStyle == null) {
            visualizationColumnStyleElement = null;
        } else {
            visualizationColumnStyleElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            appendChildIfNotNull(visualizationColumnStyleElement, createElementWithValue(visualizationColumnStyle.columnName, "ColumnName", doc));
            appendChildIfNotNull(visualizationColumnStyleElement, createElementWithValue(visualizationColumnStyle.width, "Width", doc));
            appendChildIfNotNull(visualizationColumnStyleElement, createElementWithValue(writeTextAlignment(visualizationColumnStyle.textAlignment), "TextAlignment", doc));
        }
        return visualizationColumnStyleElement;
    }

    /**
     * Picks one of ten settings writers by the exact simple class name. Heat map and plain map
     * settings are handled both directly and through the MapBase branch, which dispatches again.
     * Anything else throws, so a new settings class needs a branch here.
     */
    private static Element writeVisualizationSettingsType(VisualizationSettings visualizationSettings, String elementName, Document doc) {
        Element element;
        if (visualizationSettings == null) {
            element = null;
        }
        else {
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
     * Writes Id, spans, title flag and Title, then DataSpec, VisualizationSettings and
     * ActionsModel. DataSpec and VisualizationSettings pass through dispatchers and carry
     * xsi:type; a null part is simply left out, so a widget can have no data or no actions.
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
            appendChildIfNotNull(widgetElement, writeVisualizationSettingsType(widget.visualizationSettings, "VisualizationSettings", doc));
            appendChildIfNotNull(widgetElement, writeActionsModelType(widget.actionsModel, "ActionsModel", doc));
        }
        return widgetElement;
    }

    /**
     * Writes the shared spec part and ShowGrandTotals, then Rows, Columns, Measures and Filters
     * wrappers, each only when non-empty. Rows, Columns and Filters entries go through the
     * dimension element dispatcher, so each XmlaDimensionElement carries its concrete xsi:type.
     */
    private static Element writeXmlaDataSpecType(XmlaDataSpec xmlaDataSpec, String elementName, Document doc) {
        Element xmlaDataSpecElement;
        if (xmlaDataSpec == null) {
            xmlaDataSpecElement = null;
        } else {
            xmlaDataSpecElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            xmlaDataSpecElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "XmlaDataSpecType");
            appendChildIfNotNull(xmlaDataSpecElement, writeBaseDataSourceItemType(xmlaDataSpec.dataSourceItem, "DataSourceItem", doc));
            appendChildIfNotNull(xmlaDataSpecElement, createElementWithValue(xmlaDataSpec.expiration, "Expiration", doc));
            appendChildIfNotNull(xmlaDataSpecElement, writeDataSpecBindingsType(xmlaDataSpec.bindings, "Bindings", doc));
            appendChildIfNotNull(xmlaDataSpecElement, createElementWithValue(xmlaDataSpec.showGrandTotals, "ShowGrandTotals", doc));
            if (xmlaDataSpec.rows != null && xmlaDataSpec.rows.size() > 0) {
                Element rowsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Rows");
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
                for (XmlaMeasure measure : xmlaDataSpec.measures) appendChildIfNotNull(measuresElement, writeXmlaMeasureType(measure, "XmlaMeasure", doc));
                appendChildIfNotNull(xmlaDataSpecElement, measuresElement);
            }
            if (xmlaDataSpec.filters != null && xmlaDataSpec.filters.size() > 0) {
                Element filtersElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Filters");
                for (XmlaDimensionElement element : xmlaDataSpec.filters) appendChildIfNotNull(filtersElement, writeXmlaDimensionElementType(element, "XmlaDimensionElement", doc));
                appendChildIfNotNull(xmlaDataSpecElement, filtersElement);
            }
        }
        return xmlaDataSpecElement;
    }

    /**
     * Writes FilterType, optional SelectedValues, a mandatory date RuleType and an optional custom
     * range, matching the date-time filter but without fiscal year and time zone fields.
     */
    private static Element writeXmlaDateFilterType(XmlaDateFilter xmlaDateFilter, String elementName, Document doc) {
        Element xmlaDateFilterElement;
        if (xmlaDateFilter == null) {
            xmlaDateFilterElement = null;
        } else {
            xmlaDateFilterElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            xmlaDateFilterElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "XmlaDateFilterType");
            appendChildIfNotNull(xmlaDateFilterElement, createElementWithValue(writeFilterEnumType(xmlaDateFilter.filterType), "FilterType", doc));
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

    /**
     * Accepts XmlaDimension, XmlaHierarchyLevel, XmlaHierarchy and XmlaSet by simple class name.
     * All four share the XmlaDimensionElement name in the output, so xsi:type alone tells them
     * apart; any other class throws.
     */
    private static Element writeXmlaDimensionElementType(XmlaDimensionElement xmlaDimensionElement, String elementName, Document doc) {
        Element element;
        if (xmlaDimensionElement == null) {
            element = null;
        }
        else {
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
     * Maps XMLA dimension kinds to Regular or Date. The four dimension element writers all write
     * DimensionType, so each needs this value set.
     */
    private static String writeXmlaDimensionEnumType(DashboardXmlaDimensionEnumType value) {
        String enumValue;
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
     * Writes names, captions, a mandatory DimensionType and Sorting, drill-down and expanded
     * lists, an optional XmlaFilter, the fully expanded levels value and DefaultHierarchy. The
     * field order here is shared with the hierarchy, level and set writers up to ExpandedItems.
     */
    private static Element writeXmlaDimensionType(XmlaDimension xmlaDimension, String elementName, Document doc) {
        Element xmlaDimensionElement;
        if (xmlaDimension == null) {
            xmlaDimensionElement = null;
        } else {
            xmlaDimensionElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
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
     * Maps XMLA element kinds to Dimension, Level, Hierarchy, Member or Set. XmlaFilter always
     * writes ElementType, so its elementType must be set.
     */
    private static String writeXmlaElementType(DashboardXmlaElementType value) {
        String enumValue;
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

    /**
     * Chooses the number or string rule writer by simple class name. Both write RuleType and Value
     * under the FilterRule name with distinct xsi:type values; other classes throw.
     */
    private static Element writeXmlaFilterRuleType(XmlaFilterRule xmlaFilterRule, String elementName, Document doc) {
        Element element;
        if (xmlaFilterRule == null) {
            element = null;
        }
        else {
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
     * Wraps a regular filter with XMLA details: the nested Filter goes through the general filter
     * dispatcher, then UniqueName, mandatory DataType and ElementType, and IsDynamic. No xsi:type
     * is set, as it has only one form.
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
            appendChildIfNotNull(xmlaFilterElement, createElementWithValue(writeXmlaElementType(xmlaFilter.elementType), "ElementType", doc));
            appendChildIfNotNull(xmlaFilterElement, createElementWithValue(xmlaFilter.isDynamic, "IsDynamic", doc));
        }
        return xmlaFilterElement;
    }

    /**
     * Writes identity and selection flags, SelectedItem children directly under the filter, the
     * data source item through its dispatcher, then the dimension, hierarchy, level and measure
     * unique names, each omitted when null.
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

	/**
	 * The ternary creates the element only for non-null input, and the same null test guards the
	 * body, so the element is never touched when it is null. Children follow the dimension layout,
	 * then HierarchyUniqueName, LevelNumber and Cardinality.
	 */
	private static Element writeXmlaHierarchyLevelType(XmlaHierarchyLevel xmlaHierarchyLevel, String elementName, Document doc) {
		Element xmlaHierarchyLevelElement = xmlaHierarchyLevel == null ? null : doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
		if (xmlaHierarchyLevel != null) {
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
	 * Follows the same layout as a dimension up to ExpandedItems, then adds origin, description,
	 * cardinality, display folder and the all and default member names. A null hierarchy returns
	 * null without creating an element.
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
	 * Writes a measure's flags, names, caption, display folder, group, expression and then the
	 * optional formatting and conditional formatting. No xsi:type is set, since measures are
	 * written directly rather than through a dispatcher.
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
	/**
	 * Writes a mandatory number RuleType and an optional Value under xsi:type
	 * XmlaNumberFilterRuleType, using the same rule tokens as ordinary number filters.
	 */
	private static Element writeXmlaNumberFilterRuleType(XmlaNumberFilterRule xmlaNumberFilterRule, String elementName, Document doc) {
		Element xmlaNumberFilterRuleElement = xmlaNumberFilterRule == null ? null : doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
		if (xmlaNumberFilterRule != null) {
			xmlaNumberFilterRuleElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "XmlaNumberFilterRuleType");
			appendChildIfNotNull(xmlaNumberFilterRuleElement, createElementWithValue(writeNumberRuleType(xmlaNumberFilterRule.ruleType), "RuleType", doc));
			appendChildIfNotNull(xmlaNumberFilterRuleElement, createElementWithValue(xmlaNumberFilterRule.value, "Value", doc));
		}
		return xmlaNumberFilterRuleElement;
	}
	/**
	 * Writes FilterType, optional SelectedValues and an optional FilterRule; the rule passes
	 * through writeXmlaFilterRuleType, so it carries its own xsi:type.
	 */
	private static Element writeXmlaRegularFilterType(XmlaRegularFilter xmlaRegularFilter, String elementName, Document doc) {
		Element xmlaRegularFilterElement = xmlaRegularFilter == null ? null : doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
		if (xmlaRegularFilter != null) {
			xmlaRegularFilterElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "XmlaRegularFilterType");
			appendChildIfNotNull(xmlaRegularFilterElement, createElementWithValue(writeFilterEnumType(xmlaRegularFilter.filterType), "FilterType", doc));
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
	/**
	 * Follows the dimension layout up to ExpandedItems, then HierarchyUniqueName and
	 * DisplayFolder, tagged XmlaSetType.
	 */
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
	/**
	 * Writes a mandatory string RuleType and an optional Value under xsi:type
	 * XmlaStringFilterRuleType.
	 */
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
	 * Every writer returns null for absent input, and this is where those nulls are absorbed.
	 * Writers can therefore append each child unconditionally, and missing model parts produce no
	 * element.
	 */
	private static void appendChildIfNotNull(Element parent, Element element) {
		if (element != null) {
			parent.appendChild(element);
		}
	}
	/**
	 * Creates a text-only element, or returns null when serializeValue gives null. Only a null
	 * value suppresses the element, so a boxed primitive field is always written. A Calendar
	 * becomes a UTC timestamp and a Boolean becomes true or false.
	 */
	private static Element createElementWithValue(Object value, String elementName, Document doc) {
		String serializedValue = serializeValue(value);
		Element element = serializedValue == null ? null : doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
		if (element != null) {
			element.appendChild(doc.createTextNode(serializedValue));
		}
		return element;
	}
	/**
	 * SimpleDateFormat is not thread-safe, so a new formatter is made per call instead of being
	 * shared in a static field. The pattern writes the UTC time of the Calendar's instant with a
	 * literal Z and no fractional seconds.
	 */
	private static String serializeValue(Object value) {
		if (value instanceof Calendar) {
			// dates are written as UTC xsd:dateTime
			SimpleDateFormat xmlFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			xmlFormatter.setTimeZone(utcTimeZone);
			return xmlFormatter.format(((Calendar) value).getTime());
		}
		// Booleans become true or false and every other value uses toString, so an Integer 3 gives
		// 3 and a Double 3 gives 3.0. Null yields null, which the callers treat as writing no
		// element.
		return value == null ? null :
				value instanceof Boolean ? (boolean) value ? "true" : "false" : value.toString();
	}
	/**
	 * Writes a wrapper with one string child per entry, or returns null for a null or empty list.
	 * A null entry inside a non-empty list is skipped by createElementWithValue, so the wrapper
	 * may hold fewer children than the list.
	 */
	private static Element writeArrayOfString(List<String> list, String elementName, Document doc) {
		Element listElement = list == null || list.size() == 0 ? null : doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
		if (listElement != null) {
			for (String s : list) {
				appendChildIfNotNull(listElement, createElementWithValue(s, "string", doc));
			}
		}
		return listElement;
	}
	/**
	 * Same as the four-argument form with withType true, so the element carries an xsi:type hint;
	 * used where a value can be of several kinds, as in filter values and global variables.
	 */
	private static Element writeObject(Object value, String elementName, Document doc) {
		return writeObject(value, elementName, doc, true);
	}
	/**
	 * Writes an untyped value and picks its shape by runtime type. A non-empty List becomes an
	 * ArrayOfString wrapper of string children. EntitiesQuery and ExcelRange use their own writers
	 * and always get their xsi:type. Anything else becomes text, typed only when withType is set.
	 */
	private static Element writeObject(Object value, String elementName, Document doc, boolean withType) {
		Element element = null;
		String serializedValue = serializeValue(value);

		// serializeValue is used here only as a null test for lists and the two structured types;
		// their text is rebuilt below, element by element.
		if (serializedValue != null) {
			if (value instanceof List) {
				// An empty list has a non-null toString, so this inner check is what stops an
				// empty list from producing an element; the method then returns null.
				if (((List) value).size() != 0) {
					element = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
					element.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "ArrayOfString");
					for (Object o: (List) value) {
						Element strElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "string");
						// Each list item goes through serializeValue on its own, so a list holding
						// Integer 4 and Boolean true gives string children with text 4 and true.
						strElement.appendChild(doc.createTextNode(serializeValue(o)));
						element.appendChild(strElement);
					}
				}
			}
			else if (value instanceof EntitiesQuery) {
				// The xsi:type is set here regardless of withType, so a Name or FieldName holding
				// one of these types still gets the attribute.
				element = writeEntitiesQueryType((EntitiesQuery)value, elementName, doc);
				element.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "EntitiesQueryType");
			}
			else if (value instanceof ExcelRange) {
				element = writeExcelRangeType((ExcelRange)value, elementName, doc);
				element.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "ExcelRangeType");
			}
			else {
				element = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
				// withType is false for map keys and field names, which are always written as
				// plain text without a type hint.
				if (withType) {
					element.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", getXsiTypeForObject(value));
				}
				element.appendChild(doc.createTextNode(serializedValue));
			}
		}
		return element;
	}
	/**
	 * Maps Integer to xsd:int, Double to xsd:double, Calendar to xsd:dateTime and Boolean to
	 * xsd:boolean. Every other type, including Long, Float and enums, falls through to xsd:string,
	 * so a Long 5 is written as text 5 typed xsd:string.
	 */
	private static String getXsiTypeForObject(Object value) {
		return value instanceof Integer ? "xsd:int" :
				value instanceof Double ? "xsd:double" :
						value instanceof Calendar ? "xsd:dateTime" :
						value instanceof Boolean ? "xsd:boolean" : "xsd:string";
	}
}
