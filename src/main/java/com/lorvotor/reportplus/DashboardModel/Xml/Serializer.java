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

public class Serializer {

        private static final String NS_URI = "http://www.lorvotor.com/2015/ReportPlus";
        private static final String XSD_URI = "http://www.w3.org/2001/XMLSchema";
        private static final String XSI_URI = "http://www.w3.org/2001/XMLSchema-instance";
        private static final TimeZone utcTimeZone = TimeZone.getTimeZone("GMT-0");

    /**
     * Writes the dashboard as an indented XML document to the given stream. The caller's dashboard
     * is changed: its formatVersion is set to 5 before it is written, so whatever value it held is
     * replaced. The stream is not closed here.
     */
    public static void serialize(Dashboard dashboard, OutputStream stream) throws ParserConfigurationException, TransformerException
    {
        DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Document doc = docBuilder.newDocument();
        // This has to come before writeDashboardType reads the dashboard, or the old formatVersion
        // would be used for the element.
        dashboard.formatVersion = 5;
        Element root = writeDashboardType(dashboard, "Dashboard", doc);
        // The prefixes are declared with plain setAttribute, not setAttributeNS. They appear on
        // the root element as written, so nested xsi:type attributes can resolve the "xsi" prefix
        // in the output.
        root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        root.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        doc.appendChild(root);
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer serializationTransform = transformerFactory.newTransformer();
        serializationTransform.setOutputProperty("indent", "yes");
        // This namespaced key is read by the JDK's built-in transformer to set the indent width.
        // JAXP accepts namespaced keys on any transformer, and a transformer may ignore them.
        // Indentation only changes whitespace, not content.
        serializationTransform.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
        serializationTransform.transform(new DOMSource(doc), new StreamResult(stream));
    }

        /**
         * The strings returned by these enum writers are the tokens stored in the XML. Renaming
         * one changes what existing readers see. A null value fails in the switch with a
         * NullPointerException before the default branch. The default branch only catches enum
         * constants with no case here.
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
     * Each element writer returns null for null input, and appendChildIfNotNull drops it. A null
     * model object is therefore left out of the output rather than written as an empty element.
     * The order of the appends is the order of the child elements written.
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
    private static Element writeActionsModelType(ActionsModel actionsModel, String elementName, Document doc) {
        Element actionsModelElement = null;
        if (actionsModel != null)
        {
            actionsModelElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            // Trigger is appended before Actions, so it comes first in the output.
            appendChildIfNotNull(actionsModelElement, createElementWithValue(writeActionTriggerType(actionsModel.trigger), "Trigger", doc));
            // A null or empty actions list leaves out the Actions element completely. No empty
            // container is written. A null entry inside the list is skipped.
            if(actionsModel.actions != null && actionsModel.actions.size() > 0)
            {
                Element actionsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", "Actions");
                for(Action action : actionsModel.actions) {
                    appendChildIfNotNull(actionsElement, writeActionType(action, "Action", doc));
                }
                appendChildIfNotNull(actionsModelElement, actionsElement);
            }
        }
        return actionsModelElement;
    }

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

    private static Element writeActionType(Action action, String elementName, Document doc) {
        Element actionElement = null;
        if (action != null)
        {
            actionElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            appendChildIfNotNull(actionElement, createElementWithValue(writeActionTargetType(action.type), "Type", doc));
            appendChildIfNotNull(actionElement, createElementWithValue(action.title, "Title", doc));
            appendChildIfNotNull(actionElement, createElementWithValue(action.url, "Url", doc));
            // As with actions, Parameters is written only when at least one parameter exists. Null
            // parameters are skipped inside it.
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

    private static Element writeAssetVisualizationSettingsType(AssetVisualizationSettings assetVisualizationSettings, String elementName, Document doc) {
        Element assetVisualizationSettingsElement = null;
        if (assetVisualizationSettings != null)
        {
            assetVisualizationSettingsElement = doc.createElementNS("http://www.lorvotor.com/2015/ReportPlus", elementName);
            // The element name comes from the caller. The xsi:type attribute records the concrete
            // settings type so that a reader can tell it apart.
            assetVisualizationSettingsElement.setAttributeNS(XSI_URI, "xsi:type", "AssetVisualizationSettingsType");

            appendChildIfNotNull(assetVisualizationSettingsElement, createElementWithValue(assetVisualizationSettings.visualizationType, "VisualizationType", doc));
            appendChildIfNotNull(assetVisualizationSettingsElement, createElementWithValue(writeContentModeType(assetVisualizationSettings.contentMode), "ContentMode", doc));
            appendChildIfNotNull(assetVisualizationSettingsElement, createElementWithValue(assetVisualizationSettings.zoomEnabled, "ZoomEnabled", doc));
            appendChildIfNotNull(assetVisualizationSettingsElement, createElementWithValue(assetVisualizationSettings.urlColumn, "UrlColumn", doc));
        }
        return assetVisualizationSettingsElement;
    }

    /**
     * Band subtypes share one element name, chosen by the caller, and each concrete band writer
     * builds it. Null input gives null, so the band is left out.
     */
    private static Element writeBandBaseType(BandBase bandBase, String elementName, Document doc) {
        Element element = null;
        if (bandBase != null)
        {
            String bandBaseClassName = bandBase.getClass().getSimpleName();

            // The dispatch compares exact simple class names, not instanceof. A subclass of
            // ConditionalFormattingBand or GaugeBand has a different simple name and so reaches
            // the exception. A class with the same simple name from another package would pass the
            // check and then fail the cast with a ClassCastException.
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
                // Reached for any BandBase class other than the two exact names above.
                throw new RuntimeException("Invalid element type: " + bandBase.getClass().getSimpleName());
            }
        }
        return element;
    }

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
     * DashboardBandType and DashboardBoundValueType both use the token "NumberValue". They are
     * separate enums with separate switches, so a change to one does not change the other.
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

    private static Element writeBaseDataSourceItemType(BaseDataSourceItem baseDataSourceItem, String elementName, Document doc) {
        Element element = null;
        if (baseDataSourceItem != null)
        {
            String baseDataSourceItemClassName = baseDataSourceItem.getClass().getSimpleName();

            // Same exact-name dispatch as for bands: subclasses of CompositeDataSourceItem or
            // DataSourceItem are rejected. Both branches are checked by equality, so their order
            // does not matter.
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

    private static Element writeBaseDataSourceType(BaseDataSource baseDataSource, String elementName, Document doc) {
        Element element = null;
        if (baseDataSource != null)
        {
            String baseDataSourceClassName = baseDataSource.getClass().getSimpleName();

            // Exact simple-name match again. A new BaseDataSource subtype needs its own branch
            // here, or it throws.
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

    private static Element writeBindingSourceType(BindingSource bindingSource, String elementName, Document doc) {
        Element element = null;
        if (bindingSource != null)
        {
            String bindingSourceClassName = bindingSource.getClass().getSimpleName();

            // Only these two exact class names are accepted. Any other BindingSource, including
            // subclasses of them, throws.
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

    private static Element writeBindingTargetType(BindingTarget bindingTarget, String elementName, Document doc) {
        Element element = null;
        if (bindingTarget != null)
        {
            String bindingTargetClassName = bindingTarget.getClass().getSimpleName();

            // Three exact class names are accepted. A new BindingTarget subtype throws until a
            // branch is added here.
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
     * Source, Operator and Target are written in this order. A null source or target leaves out
     * that child element only.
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
     * ValueType comes before Value. A null bound leaves out the whole element.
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
     * Both chart type and action parameter source type map COLUMN to "Column". The token alone
     * does not tell which enum it came from; the enclosing element does.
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
}
