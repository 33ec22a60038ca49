/*
 * Turns a dashboard XML document into an in-memory Dashboard object tree. deserialize reads the
 * whole input into a string and parses it with a namespace-aware DOM builder. When the root
 * element has no namespace, it first rewrites the document through the XSLT stylesheet given to
 * the constructor and parses the result again. readDashboardType then walks the tree top-down:
 * each readXxxType method takes the element for one model type, fills a new object field by field
 * through evaluateXPath and selectSingleNode, and passes nested elements to further readers, while
 * abstract types are resolved from their xsi:type attribute. Missing scalar elements become
 * defaults instead of errors, and the only instance state is the Transformer built by the
 * constructor.
 */
package com.lorvotor.reportplus.DashboardModel.Xml;

import android.util.Log;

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
import com.lorvotor.reportplus.DashboardModel.ChartVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.CompositeDataSource;
import com.lorvotor.reportplus.DashboardModel.CompositeDataSourceItem;
import com.lorvotor.reportplus.DashboardModel.ConditionalFormattingBand;
import com.lorvotor.reportplus.DashboardModel.ConditionalFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.DIYVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DashboardModel.DashboardActionParameterSourceType;
import com.lorvotor.reportplus.DashboardModel.DashboardActionTargetType;
import com.lorvotor.reportplus.DashboardModel.DashboardActionTriggerType;
import com.lorvotor.reportplus.DashboardModel.DashboardAggregationType;
import com.lorvotor.reportplus.DashboardModel.DashboardBandColorType;
import com.lorvotor.reportplus.DashboardModel.DashboardBandType;
import com.lorvotor.reportplus.DashboardModel.DashboardBoundValueType;
import com.lorvotor.reportplus.DashboardModel.DashboardChartType;
import com.lorvotor.reportplus.DashboardModel.DashboardContentModeType;
import com.lorvotor.reportplus.DashboardModel.DashboardDataType;
import com.lorvotor.reportplus.DashboardModel.DashboardDateAggregationType;
import com.lorvotor.reportplus.DashboardModel.DashboardDateRuleType;
import com.lorvotor.reportplus.DashboardModel.DashboardFilterEnumType;
import com.lorvotor.reportplus.DashboardModel.DashboardFontSizeType;
import com.lorvotor.reportplus.DashboardModel.DashboardGaugeViewType;
import com.lorvotor.reportplus.DashboardModel.DashboardGlobalFilterBindingOperatorType;
import com.lorvotor.reportplus.DashboardModel.DashboardGlobalVariableValueType;
import com.lorvotor.reportplus.DashboardModel.DashboardHeatMapLocationType;
import com.lorvotor.reportplus.DashboardModel.DashboardLabelDisplayMode;
import com.lorvotor.reportplus.DashboardModel.DashboardMapLocationType;
import com.lorvotor.reportplus.DashboardModel.DashboardMapVisualizationType;
import com.lorvotor.reportplus.DashboardModel.DashboardNegativeFormatType;
import com.lorvotor.reportplus.DashboardModel.DashboardNumberFormattingType;
import com.lorvotor.reportplus.DashboardModel.DashboardNumberRuleType;
import com.lorvotor.reportplus.DashboardModel.DashboardShapeType;
import com.lorvotor.reportplus.DashboardModel.DashboardSortingType;
import com.lorvotor.reportplus.DashboardModel.DashboardStringRuleType;
import com.lorvotor.reportplus.DashboardModel.DashboardTextAlignment;
import com.lorvotor.reportplus.DashboardModel.DashboardTimeRuleType;
import com.lorvotor.reportplus.DashboardModel.DashboardTreeMapLayoutEnumType;
import com.lorvotor.reportplus.DashboardModel.DashboardTrendlineType;
import com.lorvotor.reportplus.DashboardModel.DashboardXmlaDimensionEnumType;
import com.lorvotor.reportplus.DashboardModel.DashboardXmlaElementType;
import com.lorvotor.reportplus.DashboardModel.DataBasedGlobalFilterBindingTarget;
import com.lorvotor.reportplus.DashboardModel.DataSetItem;
import com.lorvotor.reportplus.DashboardModel.DataSource;
import com.lorvotor.reportplus.DashboardModel.DataSourceBasedGlobalFilter;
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
import com.lorvotor.reportplus.DashboardModel.XmlaRegularFilter;
import com.lorvotor.reportplus.DashboardModel.XmlaSet;
import com.lorvotor.reportplus.DashboardModel.XmlaStringFilterRule;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Holds one compiled stylesheet for converting namespace-less dashboards; all reading helpers are
 * static, and each deserialize call builds fresh model objects from its own parsed document.
 */
public class Deserializer
{

    /**
     * Compiles the stylesheet read from legacyTransformReader once, so every later deserialize of
     * a namespace-less document reuses it; a malformed stylesheet fails here with
     * TransformerException rather than at first use. The reader is consumed by newTransformer and
     * is not closed here.
     */
    public Deserializer(Reader legacyTransformReader) throws TransformerException{
        StreamSource xslSource = new StreamSource(legacyTransformReader);
         
        //Create an XSLT transformer from XSL source
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        transform = transformerFactory.newTransformer(xslSource);
        // Indenting only changes whitespace in the intermediate string; the second parse is
        // unaffected because every reader looks up child elements by local name, and whitespace
        // text nodes have no local name.
        transform.setOutputProperty("indent", "yes");
        transform.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
    }
  	/**
  	 * Returns the Dashboard built from reader, or throws: IOException while reading, SAXException
  	 * for malformed XML, TransformerException if the legacy conversion fails, and RuntimeException
  	 * when the root is not a Dashboard element or carries another namespace. The whole input is
  	 * buffered first because a legacy document is parsed twice, once to inspect the root and once
  	 * as input to the XSLT run.
  	 */
  	public Dashboard deserialize(Reader reader) throws IOException, TransformerException, ParserConfigurationException, SAXException
	{
		// Buffering into a String lets the same text feed several InputSources, while the Reader
		// itself could only be consumed once.
		String contents = getStringContents(reader);
		
	    InputSource insrc = new InputSource(new StringReader(contents));
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    // Namespace awareness is required: without it getLocalName returns null for elements, the
	    // root check below would fail, and every name-based child lookup would find nothing.
	    factory.setNamespaceAware(true);
	    DocumentBuilder builder = factory.newDocumentBuilder();
	    // Every external entity or DTD reference resolves to an empty stream, so parsing fetches
	    // no outside content and a declared external DTD contributes no definitions.
	    builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
	    Document doc = builder.parse(insrc);
	
	    Element rootElement = doc.getDocumentElement();
	    
	    // Compared by local name, so both the namespaced and the namespace-less form pass; any
	    // other root, for example one named Widget, is rejected before any reading starts.
	    if ((!"Dashboard".equals(rootElement.getLocalName())))
	    {
	        throw new RuntimeException("Invalid XML, expected root element Dashboard, found: " + rootElement.getLocalName());
	    }
	
	    // A root with no namespace marks the older format that must be converted; a namespaced
	    // root is accepted only if it matches NS_URI exactly.
	    boolean isLegacyDashboard = rootElement.getNamespaceURI() == null;
	    
	    if (isLegacyDashboard)
	    {
                StringWriter xmlString = new StringWriter();
                
                //Use XSL transformer to do conversion 
                Result transformResult = new StreamResult(xmlString);          
                // The stylesheet input is parsed again from the buffered text through a
                // namespace-aware SAX reader carrying the same empty entity resolver, instead of
                // reusing the DOM already built.
                SAXParserFactory saxFactory = SAXParserFactory.newInstance();
                saxFactory.setNamespaceAware(true);
                XMLReader xmlReader = saxFactory.newSAXParser().getXMLReader();
                xmlReader.setEntityResolver(NO_EXTERNAL_ENTITIES);
                SAXSource source = new SAXSource(xmlReader, new InputSource(new StringReader(contents)));
                // The converted document is written as text into xmlString; closing a StringWriter
                // has no effect, and toString then returns the full output.
                transform.transform(source, transformResult);          
                xmlString.close();
                contents = xmlString.toString();
                
	        insrc = new InputSource(new StringReader(contents));
	        // The same DocumentBuilder, still with its entity resolver, parses the converted text,
	        // and its root is what readDashboardType receives, so the stylesheet output must use
	        // the child names the readers look for.
	        doc = builder.parse(insrc);
                
	        rootElement = doc.getDocumentElement();
	    }
	    else
	    {
	        // A root in any namespace other than NS_URI reaches this throw, while a legacy root
	        // never does because its namespace is null.
	        if ((!NS_URI.equals(rootElement.getNamespaceURI())))
	        {
	            throw new RuntimeException("Invalid XML, wrong namespace found: " + rootElement.getNamespaceURI());
	        }
	    }
	
	    
	    // The root is the context node for the whole walk; all top-level dashboard fields are its
	    // direct children.
	    return readDashboardType(rootElement);
	}


	/**
	 * Namespace of the xsi:type attribute that every polymorphic reader and readObject consult to
	 * choose a concrete type.
	 */
	private static final String XSI_URI = "http://www.w3.org/2001/XMLSchema-instance";

	/**
	 * Shared by the DOM builder and the SAX reader used for conversion; returning an empty
	 * InputSource instead of null makes the parser read nothing rather than fall back to opening
	 * the systemId itself.
	 */
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};
        
        /**
         * Built once in the constructor and used only on the legacy path of deserialize; it is the
         * only instance state, so every deserialize call on one instance shares it.
         */
        private Transformer transform;

	/**
	 * Namespace a non-legacy root must carry; compared with equals, so any difference in spelling
	 * or trailing characters is rejected.
	 */
	private static final String NS_URI = "http://www.lorvotor.com/2015/ReportPlus";

	/**
	 * Zero-offset zone used both to parse serialized timestamps and to stamp the resulting
	 * Calendar, so readCalendar results do not depend on the device's default zone.
	 */
	private static final TimeZone utcTimeZone = TimeZone.getTimeZone("GMT-0");

	/**
	 * Maps the Type text of an action parameter; null or any unlisted spelling falls back to
	 * COLUMN, so 'Literal' gives LITERAL but 'literal' gives COLUMN, because equals is
	 * case-sensitive.
	 */
	private static DashboardActionParameterSourceType readActionParameterSourceType(String value)
	{
		return value == null ? DashboardActionParameterSourceType.COLUMN : (value.equals("Column") ? DashboardActionParameterSourceType.COLUMN : (value.equals("Literal") ? DashboardActionParameterSourceType.LITERAL : (value.equals("GlobalFilter") ? DashboardActionParameterSourceType.GLOBAL_FILTER : DashboardActionParameterSourceType.COLUMN)));
	}

	/**
	 * Reads one Parameter element of an action. Each field is the text of the like-named child; a
	 * missing child leaves namespace, name or value null and type COLUMN. Returns null only when
	 * called with null.
	 */
	private static ActionParameter readActionParameterType(Node contextNode)
	{
		ActionParameter object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new ActionParameter();
			
			String name = null;
			
			// xs:string
			name = "Namespace";
			object.namespace = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Name";
			object.name = readString(evaluateXPath(contextNode, name, null));
			
			// ActionParameterSourceType (as string)
			name = "Type";
			object.type = readActionParameterSourceType(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Value";
			object.value = readString(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * Reads a widget's ActionsModel: the trigger, then every Action child found under the Actions
	 * wrapper, in document order. With no Actions wrapper the list receives no items, and a
	 * missing Trigger defaults to SELECT_ROW.
	 */
	private static ActionsModel readActionsModelType(Node contextNode)
	{
		ActionsModel object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new ActionsModel();
			
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			String name = null;
			
			// ActionTriggerType (as string)
			name = "Trigger";
			object.trigger = readActionTriggerType(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<ActionType>
			objectList = selectNodeList(contextNode, "Actions", "Action");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// ActionType
				Action item;
				item = readActionType(itemNode);
				// The node comes straight from the list, so readActionType never receives null
				// here and never appends a null item.
				object.actions.add(item);
			}
		}
		
		return object;
	}

	/**
	 * Only the exact texts 'OpenDashboard' and 'OpenUrl' are recognised; a missing or unknown Type
	 * yields OPEN_DASHBOARD.
	 */
	private static DashboardActionTargetType readActionTargetType(String value)
	{
		return value == null ? DashboardActionTargetType.OPEN_DASHBOARD : (value.equals("OpenDashboard") ? DashboardActionTargetType.OPEN_DASHBOARD : (value.equals("OpenUrl") ? DashboardActionTargetType.OPEN_URL : DashboardActionTargetType.OPEN_DASHBOARD));
	}

	/**
	 * 'Maximize' selects MAXIMIZE; every other value, including null, selects SELECT_ROW.
	 */
	private static DashboardActionTriggerType readActionTriggerType(String value)
	{
		return value == null ? DashboardActionTriggerType.SELECT_ROW : (value.equals("SelectRow") ? DashboardActionTriggerType.SELECT_ROW : (value.equals("Maximize") ? DashboardActionTriggerType.MAXIMIZE : DashboardActionTriggerType.SELECT_ROW));
	}

	/**
	 * Reads one Action: target type, title, url, and the Parameter children under Parameters,
	 * appended in document order through readActionParameterType. Url is copied as text whatever
	 * the type, so an OPEN_DASHBOARD action can still carry one.
	 */
	private static Action readActionType(Node contextNode)
	{
		Action object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new Action();
			
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			String name = null;
			
			// ActionTargetType (as string)
			name = "Type";
			object.type = readActionTargetType(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Title";
			object.title = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Url";
			object.url = readString(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<ParameterType>
			objectList = selectNodeList(contextNode, "Parameters", "Parameter");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// ActionParameter
				ActionParameter item;
				item = readActionParameterType(itemNode);
				object.parameters.add(item);
			}
		}
		
		return object;
	}

	/**
	 * Ten exact spellings map to their aggregation; null or anything else yields AUTO. Example:
	 * 'StDev' gives ST_DEV, while 'StdDev' fails every test and gives AUTO.
	 */
	private static DashboardAggregationType readAggregationType(String value)
	{
		return value == null ? DashboardAggregationType.AUTO : (value.equals("Auto") ? DashboardAggregationType.AUTO : (value.equals("CountRows") ? DashboardAggregationType.COUNT_ROWS : (value.equals("CountNonEmpty") ? DashboardAggregationType.COUNT_NON_EMPTY : (value.equals("CountDistinct") ? DashboardAggregationType.COUNT_DISTINCT : (value.equals("Min") ? DashboardAggregationType.MIN : (value.equals("Max") ? DashboardAggregationType.MAX : (value.equals("Sum") ? DashboardAggregationType.SUM : (value.equals("Avg") ? DashboardAggregationType.AVG : (value.equals("StDev") ? DashboardAggregationType.ST_DEV : (value.equals("Variance") ? DashboardAggregationType.VARIANCE : DashboardAggregationType.AUTO))))))))));
	}

	/**
	 * Fills asset display settings from four children; ZoomEnabled is true only for the text true
	 * in any letter case, and a missing ContentMode means ASPECT_FIT.
	 */
	private static AssetVisualizationSettings readAssetVisualizationSettingsType(Node contextNode)
	{
		AssetVisualizationSettings object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new AssetVisualizationSettings();
			
			String name = null;
			
			// xs:string
			name = "VisualizationType";
			object.visualizationType = readString(evaluateXPath(contextNode, name, null));
			
			// ContentModeType (as string)
			name = "ContentMode";
			object.contentMode = readContentModeType(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "ZoomEnabled";
			object.zoomEnabled = readBoolean(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "UrlColumn";
			object.urlColumn = readString(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * Resolves an abstract band element by its xsi:type: ConditionalFormattingBandType and
	 * GaugeBandType go to their readers, and any other or missing type throws a RuntimeException
	 * naming it, so one unknown band aborts the whole deserialize.
	 */
	private static BandBase readBandBaseType(Node contextNode)
	{
		BandBase object;
		if (contextNode == null)
			object = null;
		else
		{		
			String typeName = getAttributeNS(contextNode, XSI_URI, "type");
			if (typeName == null)
		        throw new RuntimeException("Invalid abstract node without type, node name: " + contextNode.getLocalName());
		    // The attribute text is compared literally, so a value carrying a namespace prefix,
		    // such as p:GaugeBandType, does not match and is rejected.
		    if (typeName.equals("ConditionalFormattingBandType"))
		        object = readConditionalFormattingBandType(contextNode);
		    else if (typeName.equals("GaugeBandType"))
		        object = readGaugeBandType(contextNode);
		    else
		    	throw new RuntimeException("Invalid element type: " + typeName);
		}
		
		return object;
	}

	/**
	 * Seven colour names are recognised; null or an unknown name gives BLUE, not NONE, so only the
	 * explicit text 'None' produces NONE.
	 */
	private static DashboardBandColorType readBandColorType(String value)
	{
		return value == null ? DashboardBandColorType.BLUE : (value.equals("Blue") ? DashboardBandColorType.BLUE : (value.equals("Green") ? DashboardBandColorType.GREEN : (value.equals("Red") ? DashboardBandColorType.RED : (value.equals("Yellow") ? DashboardBandColorType.YELLOW : (value.equals("Gray") ? DashboardBandColorType.GRAY : (value.equals("White") ? DashboardBandColorType.WHITE : (value.equals("None") ? DashboardBandColorType.NONE : DashboardBandColorType.BLUE)))))));
	}

	/**
	 * 'NumberValue' gives NUMBER_VALUE; everything else, including null, gives PERCENTAGE.
	 */
	private static DashboardBandType readBandType(String value)
	{
		return value == null ? DashboardBandType.PERCENTAGE : (value.equals("Percentage") ? DashboardBandType.PERCENTAGE : (value.equals("NumberValue") ? DashboardBandType.NUMBER_VALUE : DashboardBandType.PERCENTAGE));
	}

	/**
	 * Chooses between composite and plain data source items from xsi:type. Both item readers call
	 * back into this method for their ResourceItem child, so items nest as deep as the document
	 * nests them.
	 */
	private static BaseDataSourceItem readBaseDataSourceItemType(Node contextNode)
	{
		BaseDataSourceItem object;
		if (contextNode == null)
			object = null;
		else
		{		
			String typeName = getAttributeNS(contextNode, XSI_URI, "type");
			if (typeName == null)
		        throw new RuntimeException("Invalid abstract node without type, node name: " + contextNode.getLocalName());
		    if (typeName.equals("CompositeDataSourceItemType"))
		        object = readCompositeDataSourceItemType(contextNode);
		    else if (typeName.equals("DataSourceItemType"))
		        object = readDataSourceItemType(contextNode);
		    else
		    	throw new RuntimeException("Invalid element type: " + typeName);
		}
		
		return object;
	}

	/**
	 * Dispatches a DataSource entry to the composite or plain reader; as in the other abstract
	 * readers, a present node with a missing or unlisted xsi:type throws rather than returning
	 * null.
	 */
	private static BaseDataSource readBaseDataSourceType(Node contextNode)
	{
		BaseDataSource object;
		if (contextNode == null)
			object = null;
		else
		{		
			String typeName = getAttributeNS(contextNode, XSI_URI, "type");
			if (typeName == null)
		        throw new RuntimeException("Invalid abstract node without type, node name: " + contextNode.getLocalName());
		    if (typeName.equals("CompositeDataSourceType"))
		        object = readCompositeDataSourceType(contextNode);
		    else if (typeName.equals("DataSourceType"))
		        object = readDataSourceType(contextNode);
		    else
		    	throw new RuntimeException("Invalid element type: " + typeName);
		}
		
		return object;
	}

	/**
	 * A binding source is either a field name or a parameter name, chosen by xsi:type.
	 */
	private static BindingSource readBindingSourceType(Node contextNode)
	{
		BindingSource object;
		if (contextNode == null)
			object = null;
		else
		{		
			String typeName = getAttributeNS(contextNode, XSI_URI, "type");
			if (typeName == null)
		        throw new RuntimeException("Invalid abstract node without type, node name: " + contextNode.getLocalName());
		    if (typeName.equals("FieldBindingSourceType"))
		        object = readFieldBindingSourceType(contextNode);
		    else if (typeName.equals("ParameterBindingSourceType"))
		        object = readParameterBindingSourceType(contextNode);
		    else
		    	throw new RuntimeException("Invalid element type: " + typeName);
		}
		
		return object;
	}

	/**
	 * Three target kinds are accepted: a data-based global filter, a date global filter and a
	 * global variable; anything else throws.
	 */
	private static BindingTarget readBindingTargetType(Node contextNode)
	{
		BindingTarget object;
		if (contextNode == null)
			object = null;
		else
		{		
			String typeName = getAttributeNS(contextNode, XSI_URI, "type");
			if (typeName == null)
		        throw new RuntimeException("Invalid abstract node without type, node name: " + contextNode.getLocalName());
		    if (typeName.equals("DataBasedGlobalFilterBindingTargetType"))
		        object = readDataBasedGlobalFilterBindingTargetType(contextNode);
		    else if (typeName.equals("DateGlobalFilterBindingTargetType"))
		        object = readDateGlobalFilterBindingTargetType(contextNode);
		    else if (typeName.equals("GlobalVariableBindingTargetType"))
		        object = readGlobalVariableBindingTargetType(contextNode);
		    else
		    	throw new RuntimeException("Invalid element type: " + typeName);
		}
		
		return object;
	}

	/**
	 * Reads one Binding: source and target are polymorphic children read through their
	 * dispatchers, and the Operator text defaults to EQUALS. A missing Source or Target child
	 * gives null for that side, because the dispatchers return null for a null node.
	 */
	private static Binding readBindingType(Node contextNode)
	{
		Binding object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new Binding();
			
			Node objectNode;
			String name = null;
			
			// <BindingSourceType>
			name = "Source";
			// selectSingleNode returns the first direct child named Source, or null when there is
			// none.
			objectNode = selectSingleNode(contextNode, name, null);
			object.source = readBindingSourceType(objectNode);
			
			// GlobalFilterBindingOperatorType (as string)
			name = "Operator";
			object.operator = readGlobalFilterBindingOperatorType(evaluateXPath(contextNode, name, null));
			
			// <BindingTargetType>
			name = "Target";
			objectNode = selectSingleNode(contextNode, name, null);
			object.target = readBindingTargetType(objectNode);
		}
		
		return object;
	}

	/**
	 * Reads a Bound; a missing or unparsable Value becomes 0.0 and a missing ValueType becomes
	 * NUMBER_VALUE, so an empty bound element describes a fixed bound of zero.
	 */
	private static Bound readBoundType(Node contextNode)
	{
		Bound object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new Bound();
			
			String name = null;
			
			// BoundValueType (as string)
			name = "ValueType";
			object.valueType = readBoundValueType(evaluateXPath(contextNode, name, null));
			
			// xs:double
			name = "Value";
			object.value = readDouble(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * 'LowestValue' and 'HighestValue' are the only alternatives to the NUMBER_VALUE default.
	 */
	private static DashboardBoundValueType readBoundValueType(String value)
	{
		return value == null ? DashboardBoundValueType.NUMBER_VALUE : (value.equals("NumberValue") ? DashboardBoundValueType.NUMBER_VALUE : (value.equals("LowestValue") ? DashboardBoundValueType.LOWEST_VALUE : (value.equals("HighestValue") ? DashboardBoundValueType.HIGHEST_VALUE : DashboardBoundValueType.NUMBER_VALUE)));
	}

	/**
	 * Maps exact chart names to chart types; null or any unknown or differently cased name yields
	 * COLUMN. Example: 'Doughnut' gives DOUGHNUT, but 'Donut' and 'doughnut' both give COLUMN.
	 */
	private static DashboardChartType readChartType(String value)
	{
		return value == null ? DashboardChartType.COLUMN : (value.equals("Column") ? DashboardChartType.COLUMN : (value.equals("Line") ? DashboardChartType.LINE : (value.equals("Bar") ? DashboardChartType.BAR : (value.equals("Area") ? DashboardChartType.AREA : (value.equals("Spline") ? DashboardChartType.SPLINE : (value.equals("SplineArea") ? DashboardChartType.SPLINE_AREA : (value.equals("StepArea") ? DashboardChartType.STEP_AREA : (value.equals("StepLine") ? DashboardChartType.STEP_LINE : (value.equals("Composite") ? DashboardChartType.COMPOSITE : (value.equals("Bubble") ? DashboardChartType.BUBBLE : (value.equals("Candlestick") ? DashboardChartType.CANDLESTICK : (value.equals("OHLC") ? DashboardChartType.OHLC : (value.equals("Pie") ? DashboardChartType.PIE : (value.equals("RadialLines") ? DashboardChartType.RADIAL_LINES : (value.equals("RadialColumns") ? DashboardChartType.RADIAL_COLUMNS : (value.equals("RadialPie") ? DashboardChartType.RADIAL_PIE : (value.equals("Scatter") ? DashboardChartType.SCATTER : (value.equals("PolarArea") ? DashboardChartType.POLAR_AREA : (value.equals("PolarLines") ? DashboardChartType.POLAR_LINES : (value.equals("PolarScatter") ? DashboardChartType.POLAR_SCATTER : (value.equals("StackedColumn") ? DashboardChartType.STACKED_COLUMN : (value.equals("StackedArea") ? DashboardChartType.STACKED_AREA : (value.equals("StackedBar") ? DashboardChartType.STACKED_BAR : (value.equals("Doughnut") ? DashboardChartType.DOUGHNUT : (value.equals("Funnel") ? DashboardChartType.FUNNEL : DashboardChartType.COLUMN)))))))))))))))))))))))));
	}

	/**
	 * Reads chart settings. Plain booleans fall back to false when absent, whereas
	 * IsPercentageDistributed, the four axis limits, BrushOffsetIndex and PieStartPosition use the
	 * nullable readers, so an absent element stays null and differs from an explicit false or 0.
	 * Series and the axis field lists are null when their wrapper is missing and empty when it
	 * holds no string children.
	 */
	private static ChartVisualizationSettings readChartVisualizationSettingsType(Node contextNode)
	{
		ChartVisualizationSettings object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new ChartVisualizationSettings();
			
			Node objectNode;
			String name = null;
			
			// xs:string
			name = "VisualizationType";
			object.visualizationType = readString(evaluateXPath(contextNode, name, null));
			
			// ChartType (as string)
			name = "ChartType";
			object.chartType = readChartType(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "AllSeries";
			object.allSeries = readBoolean(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "ShowLegends";
			object.showLegends = readBoolean(evaluateXPath(contextNode, name, null));
			
			// TrendlineType (as string)
			name = "TrendlineType";
			object.trendlineType = readTrendlineType(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "SingleAxisMode";
			object.singleAxisMode = readBoolean(evaluateXPath(contextNode, name, null));
			
			// <FinancialSettingsType>
			name = "Financial";
			objectNode = selectSingleNode(contextNode, name, null);
			// Financial settings live in their own nested element and stay null when it is absent.
			object.financial = readFinancialSettingsType(objectNode);
			
			// xs:string
			name = "LabelField";
			object.labelField = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "XAxisField";
			object.xAxisField = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "YAxisField";
			object.yAxisField = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "ZAxisField";
			object.zAxisField = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "ColorAxisField";
			object.colorAxisField = readString(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<string>
			name = "Series";
			objectNode = selectSingleNode(contextNode, name, null);
			object.series = readArrayOfString(objectNode);
			
			// ArrayOf<string>
			name = "LeftAxisFields";
			objectNode = selectSingleNode(contextNode, name, null);
			object.leftAxisFields = readArrayOfString(objectNode);
			
			// ArrayOf<string>
			name = "RightAxisFields";
			objectNode = selectSingleNode(contextNode, name, null);
			object.rightAxisFields = readArrayOfString(objectNode);
			
			// xs:boolean
			name = "LeftAxisLogarithmic";
			object.leftAxisLogarithmic = readBoolean(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "RightAxisLogarithmic";
			object.rightAxisLogarithmic = readBoolean(evaluateXPath(contextNode, name, null));
			
			// LabelDisplayMode (as string)
			name = "LabelDisplayMode";
			object.labelDisplayMode = readLabelDisplayMode(evaluateXPath(contextNode, name, null));
			
			// xs:boolean?
			name = "IsPercentageDistributed";
			// Example: no IsPercentageDistributed element gives null, while an element with text
			// false gives Boolean.FALSE.
			object.isPercentageDistributed = readBooleanObject(evaluateXPath(contextNode, name, null));
			
			// xs:double?
			name = "LeftAxisMinValue";
			// An axis limit with text 'abc' becomes 0.0, not null, because only null or empty text
			// short-circuits before readDouble swallows the parse error.
			object.leftAxisMinValue = readDoubleObject(evaluateXPath(contextNode, name, null));
			
			// xs:double?
			name = "LeftAxisMaxValue";
			object.leftAxisMaxValue = readDoubleObject(evaluateXPath(contextNode, name, null));
			
			// xs:double?
			name = "RightAxisMinValue";
			object.rightAxisMinValue = readDoubleObject(evaluateXPath(contextNode, name, null));
			
			// xs:double?
			name = "RightAxisMaxValue";
			object.rightAxisMaxValue = readDoubleObject(evaluateXPath(contextNode, name, null));
			
			// xs:int?
			name = "BrushOffsetIndex";
			// readInteger likewise turns '2.0' into 0 rather than null, since Integer.parseInt
			// rejects the decimal point.
			object.brushOffsetIndex = readInteger(evaluateXPath(contextNode, name, null));
			
			// xs:int?
			name = "PieStartPosition";
			object.pieStartPosition = readInteger(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * Reads a composite item: identity and flag fields, two name-to-value dictionaries built from
	 * Property and Parameter entries, and a nested ResourceItem read through the abstract item
	 * dispatcher. Dictionary values get their Java type from readObject, which looks at each Value
	 * child's xsi:type.
	 */
	private static CompositeDataSourceItem readCompositeDataSourceItemType(Node contextNode)
	{
		CompositeDataSourceItem object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new CompositeDataSourceItem();
			
			Node objectNode;
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			String name = null;
			String itemName;
			Object itemValue;
			
			// xs:string
			name = "Id";
			object.id = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Title";
			object.title = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Description";
			object.description = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "DataSourceId";
			object.dataSourceId = readString(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "HasTabularData";
			object.hasTabularData = readBoolean(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "HasAsset";
			object.hasAsset = readBoolean(evaluateXPath(contextNode, name, null));
			
			// Dictionary<xs:string, xs:anyType>
			objectList = selectNodeList(contextNode, "Properties", "Property");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				// Each Property holds a Name child and a Value child; reusing itemNode to point at
				// the Value does not disturb the loop, because the next entry is fetched from
				// objectList afresh.
				itemNode = objectList.item(i);
				// KeyValuePair<xs:string, xs:anyType>
				name = "Name";
				itemName = readString(evaluateXPath(itemNode, name, null));
				
				// xs:anyType
				name = "Value";
				itemNode = selectSingleNode(itemNode, name, null);
				itemValue = readObject(itemNode);
				
				// Entries without a Name are dropped; an entry whose Value is missing is kept with
				// a null value.
				if (itemName != null)
					object.properties.put(itemName, itemValue);
			}
			
			// Dictionary<xs:string, xs:anyType>
			objectList = selectNodeList(contextNode, "Parameters", "Parameter");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// KeyValuePair<xs:string, xs:anyType>
				name = "Name";
				itemName = readString(evaluateXPath(itemNode, name, null));
				
				// xs:anyType
				name = "Value";
				itemNode = selectSingleNode(itemNode, name, null);
				itemValue = readObject(itemNode);
				
				if (itemName != null)
					object.parameters.put(itemName, itemValue);
			}
			
			// <BaseDataSourceItemType>
			name = "ResourceItem";
			objectNode = selectSingleNode(contextNode, name, null);
			object.resourceItem = readBaseDataSourceItemType(objectNode);
		}
		
		return object;
	}

	/**
	 * Reads a composite data source: id, provider, description, its Property dictionary, the join
	 * expression and every DataSetItem child. Unlike the wrapped lists elsewhere, DataSetItem
	 * elements are direct children of the source, and the list is built locally and assigned
	 * whole.
	 */
	private static CompositeDataSource readCompositeDataSourceType(Node contextNode)
	{
		CompositeDataSource object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new CompositeDataSource();
			
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			String name = null;
			String itemName;
			Object itemValue;
			
			// xs:string
			name = "Id";
			object.id = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Provider";
			object.provider = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Description";
			object.description = readString(evaluateXPath(contextNode, name, null));
			
			// Dictionary<xs:string, xs:anyType>
			objectList = selectNodeList(contextNode, "Properties", "Property");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// KeyValuePair<xs:string, xs:anyType>
				name = "Name";
				itemName = readString(evaluateXPath(itemNode, name, null));
				
				// xs:anyType
				name = "Value";
				itemNode = selectSingleNode(itemNode, name, null);
				itemValue = readObject(itemNode);
				
				if (itemName != null)
					object.properties.put(itemName, itemValue);
			}
			
			// xs:string
			name = "JoinExpression";
			object.joinExpression = readString(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<DataSetItemType>
			List<DataSetItem> dataSetItems = new ArrayList<DataSetItem>();
			// A null second-level name makes selectNodeList collect matching direct children
			// instead of looking inside a wrapper.
			objectList = selectNodeList(contextNode, "DataSetItem", null);

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// DataSetItem
				DataSetItem item;
				item = readDataSetItemType(itemNode);
				dataSetItems.add(item);
			}
			object.dataSetItems = dataSetItems;
		}
		
		return object;
	}

	/**
	 * Reads one conditional formatting band: type defaults to PERCENTAGE, colour to BLUE, shape to
	 * NONE and value to 0.0 when their children are absent or unreadable.
	 */
	private static ConditionalFormattingBand readConditionalFormattingBandType(Node contextNode)
	{
		ConditionalFormattingBand object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new ConditionalFormattingBand();
			
			String name = null;
			
			// BandType (as string)
			name = "Type";
			object.type = readBandType(evaluateXPath(contextNode, name, null));
			
			// BandColorType (as string)
			name = "Color";
			object.color = readBandColorType(evaluateXPath(contextNode, name, null));
			
			// xs:double
			name = "Value";
			object.value = readDouble(evaluateXPath(contextNode, name, null));
			
			// ShapeType (as string)
			name = "Shape";
			object.shape = readShapeType(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * Reads the Minimum and Maximum bounds and the ConditionalFormattingBand children under Bands.
	 * Bands are read with the concrete band reader, so no xsi:type is needed on them, unlike in
	 * readBandBaseType.
	 */
	private static ConditionalFormattingSpec readConditionalFormattingSpecType(Node contextNode)
	{
		ConditionalFormattingSpec object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new ConditionalFormattingSpec();
			
			Node objectNode;
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			String name = null;
			
			// <BoundType>
			name = "Minimum";
			objectNode = selectSingleNode(contextNode, name, null);
			object.minimum = readBoundType(objectNode);
			
			// <BoundType>
			name = "Maximum";
			objectNode = selectSingleNode(contextNode, name, null);
			object.maximum = readBoundType(objectNode);
			
			// ArrayOf<ConditionalFormattingBandType>
			objectList = selectNodeList(contextNode, "Bands", "ConditionalFormattingBand");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// ConditionalFormattingBand
				ConditionalFormattingBand item;
				item = readConditionalFormattingBandType(itemNode);
				object.bands.add(item);
			}
		}
		
		return object;
	}

	/**
	 * 'AspectFill' and 'FullSize' are the alternatives; anything else is ASPECT_FIT.
	 */
	private static DashboardContentModeType readContentModeType(String value)
	{
		return value == null ? DashboardContentModeType.ASPECT_FIT : (value.equals("AspectFit") ? DashboardContentModeType.ASPECT_FIT : (value.equals("AspectFill") ? DashboardContentModeType.ASPECT_FILL : (value.equals("FullSize") ? DashboardContentModeType.FULL_SIZE : DashboardContentModeType.ASPECT_FIT)));
	}

	/**
	 * Builds the root object: scalar metadata first, then widgets, data sources, global filters
	 * and global variables, each from its wrapper element. FormatVersion uses readInt, so a
	 * missing version reads as 0, while AutoRefreshInterval uses readInteger and stays null when
	 * absent. An exception from any nested reader propagates out, so no partly filled Dashboard is
	 * returned.
	 */
	private static Dashboard readDashboardType(Node contextNode)
	{
		Dashboard object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new Dashboard();
			
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			String name = null;
			
			// xs:string
			name = "Title";
			object.title = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Description";
			object.description = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "ThemeName";
			object.themeName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "CreatedWith";
			object.createdWith = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "SavedWith";
			object.savedWith = readString(evaluateXPath(contextNode, name, null));
			
			// xs:int
			name = "FormatVersion";
			object.formatVersion = readInt(evaluateXPath(contextNode, name, null));
			
			// xs:int?
			name = "AutoRefreshInterval";
			object.autoRefreshInterval = readInteger(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "PasswordHash";
			// PasswordHash is copied as stored text; nothing here interprets or checks it.
			object.passwordHash = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Tags";
			object.tags = readString(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<WidgetType>
			objectList = selectNodeList(contextNode, "Widgets", "Widget");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// Widget
				Widget item;
				item = readWidgetType(itemNode);
				// Widgets are appended in the order their Widget elements appear under Widgets.
				object.widgets.add(item);
			}
			
			// ArrayOf<BaseDataSourceType>
			objectList = selectNodeList(contextNode, "DataSources", "DataSource");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// BaseDataSource
				BaseDataSource item;
				// Each DataSource entry must carry an xsi:type naming a composite or plain source,
				// or the dispatcher throws.
				item = readBaseDataSourceType(itemNode);
				object.dataSources.add(item);
			}
			
			// ArrayOf<GlobalFilterType>
			objectList = selectNodeList(contextNode, "GlobalFilters", "GlobalFilter");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// GlobalFilter
				GlobalFilter item;
				// Each GlobalFilter goes through the xsi:type dispatcher, so date, tabular and
				// XMLA filters can be mixed in one list.
				item = readGlobalFilterType(itemNode);
				object.globalFilters.add(item);
			}
			
			// ArrayOf<GlobalVariableType>
			objectList = selectNodeList(contextNode, "GlobalVariables", "GlobalVariable");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// GlobalVariable
				GlobalVariable item;
				item = readGlobalVariableType(itemNode);
				object.globalVariables.add(item);
			}
		}
		
		return object;
	}

	/**
	 * Identifies a global filter by id and one of its field names; each is null when its element
	 * is missing.
	 */
	private static DataBasedGlobalFilterBindingTarget readDataBasedGlobalFilterBindingTargetType(Node contextNode)
	{
		DataBasedGlobalFilterBindingTarget object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new DataBasedGlobalFilterBindingTarget();
			
			String name = null;
			
			// xs:string
			name = "GlobalFilterId";
			object.globalFilterId = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "GlobalFilterFieldName";
			object.globalFilterFieldName = readString(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * Reads one member set of a composite source: an alias plus a DataSpec resolved by xsi:type,
	 * so each member can be tabular, XMLA or resource based.
	 */
	private static DataSetItem readDataSetItemType(Node contextNode)
	{
		DataSetItem object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new DataSetItem();
			
			Node objectNode;
			String name = null;
			
			// xs:string
			name = "Alias";
			object.alias = readString(evaluateXPath(contextNode, name, null));
			
			// <DataSpecType>
			name = "DataSpec";
			objectNode = selectSingleNode(contextNode, name, null);
			object.dataSpec = readDataSpecType(objectNode);
		}
		
		return object;
	}

	/**
	 * Narrower dispatcher for filters backed by a data source: only TabularGlobalFilterType and
	 * XmlaGlobalFilterType are accepted.
	 */
	private static DataSourceBasedGlobalFilter readDataSourceBasedGlobalFilterType(Node contextNode)
	{
		DataSourceBasedGlobalFilter object;
		if (contextNode == null)
			object = null;
		else
		{		
			String typeName = getAttributeNS(contextNode, XSI_URI, "type");
			if (typeName == null)
		        throw new RuntimeException("Invalid abstract node without type, node name: " + contextNode.getLocalName());
		    if (typeName.equals("TabularGlobalFilterType"))
		        object = readTabularGlobalFilterType(contextNode);
		    else if (typeName.equals("XmlaGlobalFilterType"))
		        object = readXmlaGlobalFilterType(contextNode);
		    else
		    	throw new RuntimeException("Invalid element type: " + typeName);
		}
		
		return object;
	}

	/**
	 * Reads a plain data source item; fields and dictionaries follow the same layout as the
	 * composite item, including a ResourceItem dispatched by xsi:type, so a chain of items ends
	 * only where a ResourceItem child is absent.
	 */
	private static DataSourceItem readDataSourceItemType(Node contextNode)
	{
		DataSourceItem object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new DataSourceItem();
			
			Node objectNode;
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			String name = null;
			String itemName;
			Object itemValue;
			
			// xs:string
			name = "Id";
			object.id = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Title";
			object.title = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Description";
			object.description = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "DataSourceId";
			object.dataSourceId = readString(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "HasTabularData";
			object.hasTabularData = readBoolean(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "HasAsset";
			object.hasAsset = readBoolean(evaluateXPath(contextNode, name, null));
			
			// Dictionary<xs:string, xs:anyType>
			objectList = selectNodeList(contextNode, "Properties", "Property");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// KeyValuePair<xs:string, xs:anyType>
				name = "Name";
				itemName = readString(evaluateXPath(itemNode, name, null));
				
				// xs:anyType
				name = "Value";
				itemNode = selectSingleNode(itemNode, name, null);
				itemValue = readObject(itemNode);
				
				if (itemName != null)
					object.properties.put(itemName, itemValue);
			}
			
			// Dictionary<xs:string, xs:anyType>
			objectList = selectNodeList(contextNode, "Parameters", "Parameter");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// KeyValuePair<xs:string, xs:anyType>
				name = "Name";
				itemName = readString(evaluateXPath(itemNode, name, null));
				
				// xs:anyType
				name = "Value";
				itemNode = selectSingleNode(itemNode, name, null);
				// An untyped Value yields its text as a String; typed ones become Integer, Double,
				// Boolean, Calendar, List of String, EntitiesQuery or ExcelRange.
				itemValue = readObject(itemNode);
				
				if (itemName != null)
					object.parameters.put(itemName, itemValue);
			}
			
			// <BaseDataSourceItemType>
			name = "ResourceItem";
			objectNode = selectSingleNode(contextNode, name, null);
			object.resourceItem = readBaseDataSourceItemType(objectNode);
		}
		
		return object;
	}

	/**
	 * Reads a plain data source: id, provider, description and the Property dictionary; unlike the
	 * composite reader it has no join expression or data set items.
	 */
	private static DataSource readDataSourceType(Node contextNode)
	{
		DataSource object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new DataSource();
			
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			String name = null;
			String itemName;
			Object itemValue;
			
			// xs:string
			name = "Id";
			object.id = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Provider";
			object.provider = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Description";
			object.description = readString(evaluateXPath(contextNode, name, null));
			
			// Dictionary<xs:string, xs:anyType>
			objectList = selectNodeList(contextNode, "Properties", "Property");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// KeyValuePair<xs:string, xs:anyType>
				name = "Name";
				itemName = readString(evaluateXPath(itemNode, name, null));
				
				// xs:anyType
				name = "Value";
				itemNode = selectSingleNode(itemNode, name, null);
				itemValue = readObject(itemNode);
				
				if (itemName != null)
					object.properties.put(itemName, itemValue);
			}
		}
		
		return object;
	}

	/**
	 * Reads an optional UrlBinding and the Binding list under Bindings; with no Bindings wrapper
	 * the list gains nothing.
	 */
	private static DataSpecBindings readDataSpecBindingsType(Node contextNode)
	{
		DataSpecBindings object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new DataSpecBindings();
			
			Node objectNode;
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			String name = null;
			
			// <UrlBindingType>
			name = "UrlBinding";
			objectNode = selectSingleNode(contextNode, name, null);
			object.urlBinding = readUrlBindingType(objectNode);
			
			// ArrayOf<BindingType>
			objectList = selectNodeList(contextNode, "Bindings", "Binding");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// Binding
				Binding item;
				item = readBindingType(itemNode);
				object.bindings.add(item);
			}
		}
		
		return object;
	}

	/**
	 * Chooses a resource, tabular or XMLA data spec by xsi:type; each of the three readers reads
	 * DataSourceItem, Expiration and Bindings.
	 */
	private static DataSpec readDataSpecType(Node contextNode)
	{
		DataSpec object;
		if (contextNode == null)
			object = null;
		else
		{		
			String typeName = getAttributeNS(contextNode, XSI_URI, "type");
			if (typeName == null)
		        throw new RuntimeException("Invalid abstract node without type, node name: " + contextNode.getLocalName());
		    if (typeName.equals("ResourceDataSpecType"))
		        object = readResourceDataSpecType(contextNode);
		    else if (typeName.equals("TabularDataSpecType"))
		        object = readTabularDataSpecType(contextNode);
		    else if (typeName.equals("XmlaDataSpecType"))
		        object = readXmlaDataSpecType(contextNode);
		    else
		    	throw new RuntimeException("Invalid element type: " + typeName);
		}
		
		return object;
	}

	private static DashboardDataType readDataType(String value)
	{
		// Null and unknown text yield STRING1; 'DateTime' is not confused with 'Date' because
		// equals compares the whole string.
		return value == null ? DashboardDataType.STRING1 : (value.equals("String") ? DashboardDataType.STRING1 : (value.equals("Number") ? DashboardDataType.NUMBER : (value.equals("Date") ? DashboardDataType.DATE : (value.equals("DateTime") ? DashboardDataType.DATE_TIME : (value.equals("Time") ? DashboardDataType.TIME : DashboardDataType.STRING1)))));
	}

	/**
	 * The finest unit listed is Minute; null or anything unknown aggregates by YEAR.
	 */
	private static DashboardDateAggregationType readDateAggregationType(String value)
	{
		return value == null ? DashboardDateAggregationType.YEAR : (value.equals("Year") ? DashboardDateAggregationType.YEAR : (value.equals("Month") ? DashboardDateAggregationType.MONTH : (value.equals("Day") ? DashboardDateAggregationType.DAY : (value.equals("Hour") ? DashboardDateAggregationType.HOUR : (value.equals("Minute") ? DashboardDateAggregationType.MINUTE : DashboardDateAggregationType.YEAR)))));
	}

	/**
	 * The format pattern is copied as raw text and not checked here.
	 */
	private static DateFormattingSpec readDateFormattingSpecType(Node contextNode)
	{
		DateFormattingSpec object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new DateFormattingSpec();
			
			String name = null;
			
			// xs:string
			name = "DateFormat";
			object.dateFormat = readString(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * Unlike the data-based target, only GlobalFilterFieldName is read.
	 */
	private static DateGlobalFilterBindingTarget readDateGlobalFilterBindingTargetType(Node contextNode)
	{
		DateGlobalFilterBindingTarget object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new DateGlobalFilterBindingTarget();
			
			String name = null;
			
			// xs:string
			name = "GlobalFilterFieldName";
			object.globalFilterFieldName = readString(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * Reads a date global filter: id, title, rule and an optional custom range. A missing RuleType
	 * means NONE, and CustomDateRange is null when its element is absent whatever the rule.
	 */
	private static DateGlobalFilter readDateGlobalFilterType(Node contextNode)
	{
		DateGlobalFilter object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new DateGlobalFilter();
			
			Node objectNode;
			String name = null;
			
			// xs:string
			name = "Id";
			object.id = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Title";
			object.title = readString(evaluateXPath(contextNode, name, null));
			
			// DateRuleType (as string)
			name = "RuleType";
			object.ruleType = readDateRuleType(evaluateXPath(contextNode, name, null));
			
			// <DateRangeType>
			name = "CustomDateRange";
			objectNode = selectSingleNode(contextNode, name, null);
			object.customDateRange = readDateRangeType(objectNode);
		}
		
		return object;
	}

	/**
	 * Each bound goes through readCalendar, so a missing or unparsable From or To becomes null
	 * independently of the other.
	 */
	private static DateRange readDateRangeType(Node contextNode)
	{
		DateRange object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new DateRange();
			
			String name = null;
			
			// xs:dateTime
			name = "From";
			object.from = readCalendar(evaluateXPath(contextNode, name, null));
			
			// xs:dateTime
			name = "To";
			object.to = readCalendar(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * Recognises relative rules such as LastWeek, YearToDate and Today plus CustomRange and
	 * AllTime; null or unknown text yields NONE.
	 */
	private static DashboardDateRuleType readDateRuleType(String value)
	{
		return value == null ? DashboardDateRuleType.NONE : (value.equals("None") ? DashboardDateRuleType.NONE : (value.equals("CustomRange") ? DashboardDateRuleType.CUSTOM_RANGE : (value.equals("LastWeek") ? DashboardDateRuleType.LAST_WEEK : (value.equals("LastMonth") ? DashboardDateRuleType.LAST_MONTH : (value.equals("LastYear") ? DashboardDateRuleType.LAST_YEAR : (value.equals("YearToDate") ? DashboardDateRuleType.YEAR_TO_DATE : (value.equals("QuarterToDate") ? DashboardDateRuleType.QUARTER_TO_DATE : (value.equals("MonthToDate") ? DashboardDateRuleType.MONTH_TO_DATE : (value.equals("AllTime") ? DashboardDateRuleType.ALL_TIME : (value.equals("Yesterday") ? DashboardDateRuleType.YESTERDAY : (value.equals("Today") ? DashboardDateRuleType.TODAY : DashboardDateRuleType.NONE)))))))))));
	}

	/**
	 * Reads a date-time field filter: mode, selected values, fiscal year start month, local-zone
	 * flag, rule and custom range. DateFiscalYearStartMonth is stored as read, and a missing
	 * element gives 0.
	 */
	private static DateTimeFilter readDateTimeFilterType(Node contextNode)
	{
		DateTimeFilter object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new DateTimeFilter();
			
			Node objectNode;
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			String name = null;
			
			// FilterEnumType (as string)
			name = "FilterType";
			object.filterType = readFilterEnumType(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<FilterValue>
			objectList = selectNodeList(contextNode, "SelectedValues", "FilterValue");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// FilterValue
				FilterValue item;
				item = readFilterValueType(itemNode);
				object.selectedValues.add(item);
			}
			
			// xs:int
			name = "DateFiscalYearStartMonth";
			object.dateFiscalYearStartMonth = readInt(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "DisplayInLocalTimeZone";
			object.displayInLocalTimeZone = readBoolean(evaluateXPath(contextNode, name, null));
			
			// DateRuleType (as string)
			name = "RuleType";
			object.ruleType = readDateRuleType(evaluateXPath(contextNode, name, null));
			
			// <DateRangeType>
			name = "CustomDateRange";
			objectNode = selectSingleNode(contextNode, name, null);
			object.customDateRange = readDateRangeType(objectNode);
		}
		
		return object;
	}

	/**
	 * Reads the visualization type, title and url as plain text.
	 */
	private static DIYVisualizationSettings readDIYVisualizationSettingsType(Node contextNode)
	{
		DIYVisualizationSettings object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new DIYVisualizationSettings();
			
			String name = null;
			
			// xs:string
			name = "VisualizationType";
			object.visualizationType = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Title";
			object.title = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Url";
			object.url = readString(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * Reads a selected field name and its Path, a list of string segments; Path is null when its
	 * element is missing and empty when it has no string children.
	 */
	private static EntitiesQueryField readEntitiesQueryFieldType(Node contextNode)
	{
		EntitiesQueryField object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new EntitiesQueryField();
			
			Node objectNode;
			String name = null;
			
			// xs:string
			name = "Name";
			object.name = readString(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<string>
			name = "Path";
			objectNode = selectSingleNode(contextNode, name, null);
			object.path = readArrayOfString(objectNode);
		}
		
		return object;
	}

	/**
	 * Reached only from readObject when a Value carries xsi:type EntitiesQueryType; collects every
	 * direct SelectedField child in document order.
	 */
	private static EntitiesQuery readEntitiesQueryType(Node contextNode)
	{
		EntitiesQuery object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new EntitiesQuery();
			
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			
			// ArrayOf<EQField>
			List<EntitiesQueryField> selectedFields = new ArrayList<EntitiesQueryField>();
			objectList = selectNodeList(contextNode, "SelectedField", null);

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// SelectedField
				EntitiesQueryField item;
				item = readEntitiesQueryFieldType(itemNode);
				selectedFields.add(item);
			}
			object.selectedFields = selectedFields;
		}
		
		return object;
	}

	/**
	 * Reads four integer coordinates; each missing or non-integer value becomes 0, so an empty
	 * element describes a zero-sized range at 0,0. Reached only from readObject for xsi:type
	 * ExcelRangeType.
	 */
	private static ExcelRange readExcelRangeType(Node contextNode)
	{
		ExcelRange object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new ExcelRange();
			
			String name = null;
			
			// xs:int
			name = "LocationX";
			object.locationX = readInt(evaluateXPath(contextNode, name, null));
			
			// xs:int
			name = "LengthX";
			object.lengthX = readInt(evaluateXPath(contextNode, name, null));
			
			// xs:int
			name = "LocationY";
			object.locationY = readInt(evaluateXPath(contextNode, name, null));
			
			// xs:int
			name = "LengthY";
			object.lengthY = readInt(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * A binding source that names a data field; FieldName is null when absent.
	 */
	private static FieldBindingSource readFieldBindingSourceType(Node contextNode)
	{
		FieldBindingSource object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new FieldBindingSource();
			
			String name = null;
			
			// xs:string
			name = "FieldName";
			object.fieldName = readString(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * Reads one tabular field: names, data type, hidden and calculated flags, expression, sorting,
	 * and optional filter, formatting and conditional formatting. Filter and Formatting are
	 * abstract and need xsi:type when present; ConditionalFormatting is read as a concrete type.
	 */
	private static Field readFieldType(Node contextNode)
	{
		Field object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new Field();
			
			Node objectNode;
			String name = null;
			
			// xs:string
			name = "FieldName";
			object.fieldName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "FieldLabel";
			object.fieldLabel = readString(evaluateXPath(contextNode, name, null));
			
			// DataType (as string)
			name = "FieldType";
			object.fieldType = readDataType(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "IsHidden";
			object.isHidden = readBoolean(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "IsCalculated";
			object.isCalculated = readBoolean(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Expression";
			object.expression = readString(evaluateXPath(contextNode, name, null));
			
			// SortingType (as string)
			name = "Sorting";
			object.sorting = readSortingType(evaluateXPath(contextNode, name, null));
			
			// <FilterType>
			name = "Filter";
			objectNode = selectSingleNode(contextNode, name, null);
			object.filter = readFilterType(objectNode);
			
			// <FormattingSpecType>
			name = "Formatting";
			objectNode = selectSingleNode(contextNode, name, null);
			object.formatting = readFormattingSpecType(objectNode);
			
			// <ConditionalFormattingSpecType>
			name = "ConditionalFormatting";
			objectNode = selectSingleNode(contextNode, name, null);
			object.conditionalFormatting = readConditionalFormattingSpecType(objectNode);
		}
		
		return object;
	}

	private static DashboardFilterEnumType readFilterEnumType(String value)
	{
		// Four filter modes are recognised; null or unknown text yields ALL_VALUES.
		return value == null ? DashboardFilterEnumType.ALL_VALUES : (value.equals("AllValues") ? DashboardFilterEnumType.ALL_VALUES : (value.equals("FilterEmptyValues") ? DashboardFilterEnumType.FILTER_EMPTY_VALUES : (value.equals("SelectedValues") ? DashboardFilterEnumType.SELECTED_VALUES : (value.equals("FilterByRule") ? DashboardFilterEnumType.FILTER_BY_RULE : DashboardFilterEnumType.ALL_VALUES))));
	}

	/**
	 * Dispatcher for six concrete filter kinds: date-time, number, string, time and two XMLA
	 * variants; an unknown kind aborts the read.
	 */
	private static Filter readFilterType(Node contextNode)
	{
		Filter object;
		if (contextNode == null)
			object = null;
		else
		{		
			String typeName = getAttributeNS(contextNode, XSI_URI, "type");
			if (typeName == null)
		        throw new RuntimeException("Invalid abstract node without type, node name: " + contextNode.getLocalName());
		    if (typeName.equals("DateTimeFilterType"))
		        object = readDateTimeFilterType(contextNode);
		    else if (typeName.equals("NumberFilterType"))
		        object = readNumberFilterType(contextNode);
		    else if (typeName.equals("StringFilterType"))
		        object = readStringFilterType(contextNode);
		    else if (typeName.equals("TimeFilterType"))
		        object = readTimeFilterType(contextNode);
		    else if (typeName.equals("XmlaDateFilterType"))
		        object = readXmlaDateFilterType(contextNode);
		    else if (typeName.equals("XmlaRegularFilterType"))
		        object = readXmlaRegularFilterType(contextNode);
		    else
		    	throw new RuntimeException("Invalid element type: " + typeName);
		}
		
		return object;
	}

	/**
	 * A selected filter value is a Name plus a Value typed through readObject, so a value marked
	 * xsd:double arrives as a Double and untyped text stays a String.
	 */
	private static FilterValue readFilterValueType(Node contextNode)
	{
		FilterValue object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new FilterValue();
			
			Node objectNode;
			String name = null;
			
			// xs:string
			name = "Name";
			object.name = readString(evaluateXPath(contextNode, name, null));
			
			// xs:anyType
			name = "Value";
			objectNode = selectSingleNode(contextNode, name, null);
			object.value = readObject(objectNode);
		}
		
		return object;
	}

	/**
	 * Names the open, high, low and close columns for financial charts; each is null when absent.
	 */
	private static FinancialSettings readFinancialSettingsType(Node contextNode)
	{
		FinancialSettings object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new FinancialSettings();
			
			String name = null;
			
			// xs:string
			name = "FinancialOpenField";
			object.financialOpenField = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "FinancialHighField";
			object.financialHighField = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "FinancialLowField";
			object.financialLowField = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "FinancialCloseField";
			object.financialCloseField = readString(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	private static DashboardFontSizeType readFontSizeType(String value)
	{
		// 'Medium' and 'Large' are recognised; anything else is SMALL.
		return value == null ? DashboardFontSizeType.SMALL : (value.equals("Small") ? DashboardFontSizeType.SMALL : (value.equals("Medium") ? DashboardFontSizeType.MEDIUM : (value.equals("Large") ? DashboardFontSizeType.LARGE : DashboardFontSizeType.SMALL)));
	}

	/**
	 * Formatting is either date or number based, selected by xsi:type.
	 */
	private static FormattingSpec readFormattingSpecType(Node contextNode)
	{
		FormattingSpec object;
		if (contextNode == null)
			object = null;
		else
		{		
			String typeName = getAttributeNS(contextNode, XSI_URI, "type");
			if (typeName == null)
		        throw new RuntimeException("Invalid abstract node without type, node name: " + contextNode.getLocalName());
		    if (typeName.equals("DateFormattingSpecType"))
		        object = readDateFormattingSpecType(contextNode);
		    else if (typeName.equals("NumberFormattingSpecType"))
		        object = readNumberFormattingSpecType(contextNode);
		    else
		    	throw new RuntimeException("Invalid element type: " + typeName);
		}
		
		return object;
	}

	/**
	 * Reads a gauge band with the same four children and defaults as a conditional formatting
	 * band.
	 */
	private static GaugeBand readGaugeBandType(Node contextNode)
	{
		GaugeBand object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new GaugeBand();
			
			String name = null;
			
			// BandType (as string)
			name = "Type";
			object.type = readBandType(evaluateXPath(contextNode, name, null));
			
			// BandColorType (as string)
			name = "Color";
			object.color = readBandColorType(evaluateXPath(contextNode, name, null));
			
			// xs:double
			name = "Value";
			object.value = readDouble(evaluateXPath(contextNode, name, null));
			
			// ShapeType (as string)
			name = "Shape";
			object.shape = readShapeType(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	private static DashboardGaugeViewType readGaugeViewType(String value)
	{
		// 'Linear', 'SingleValue' and 'BulletGraph' are the alternatives; null or unknown text
		// gives CIRCULAR.
		return value == null ? DashboardGaugeViewType.CIRCULAR : (value.equals("Circular") ? DashboardGaugeViewType.CIRCULAR : (value.equals("Linear") ? DashboardGaugeViewType.LINEAR : (value.equals("SingleValue") ? DashboardGaugeViewType.SINGLE_VALUE : (value.equals("BulletGraph") ? DashboardGaugeViewType.BULLET_GRAPH : DashboardGaugeViewType.CIRCULAR))));
	}

	/**
	 * Reads gauge settings: view type, bounds, bands and column names. GaugeBand elements are
	 * direct children here, read as concrete bands, so their xsi:type is not consulted.
	 */
	private static GaugeVisualizationSettings readGaugeVisualizationSettingsType(Node contextNode)
	{
		GaugeVisualizationSettings object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new GaugeVisualizationSettings();
			
			Node objectNode;
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			String name = null;
			
			// xs:string
			name = "VisualizationType";
			object.visualizationType = readString(evaluateXPath(contextNode, name, null));
			
			// GaugeViewType (as string)
			name = "ViewType";
			object.viewType = readGaugeViewType(evaluateXPath(contextNode, name, null));
			
			// <BoundType>
			name = "Minimum";
			objectNode = selectSingleNode(contextNode, name, null);
			object.minimum = readBoundType(objectNode);
			
			// <BoundType>
			name = "Maximum";
			objectNode = selectSingleNode(contextNode, name, null);
			object.maximum = readBoundType(objectNode);
			
			// ArrayOf<GaugeBand>
			List<GaugeBand> gaugeBands = new ArrayList<GaugeBand>();
			objectList = selectNodeList(contextNode, "GaugeBand", null);

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// GaugeBand
				GaugeBand item;
				item = readGaugeBandType(itemNode);
				gaugeBands.add(item);
			}
			object.gaugeBands = gaugeBands;
			
			// xs:string
			name = "ValueColumnName";
			object.valueColumnName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "LabelColumnName";
			object.labelColumnName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "TargetColumnName";
			object.targetColumnName = readString(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	private static DashboardGlobalFilterBindingOperatorType readGlobalFilterBindingOperatorType(String value)
	{
		// 'Contains' and 'Between' are the alternatives to the EQUALS default.
		return value == null ? DashboardGlobalFilterBindingOperatorType.EQUALS : (value.equals("Equals") ? DashboardGlobalFilterBindingOperatorType.EQUALS : (value.equals("Contains") ? DashboardGlobalFilterBindingOperatorType.CONTAINS : (value.equals("Between") ? DashboardGlobalFilterBindingOperatorType.BETWEEN : DashboardGlobalFilterBindingOperatorType.EQUALS)));
	}

	/**
	 * Builds a field-name to value map from direct FieldValue children; a later FieldValue with
	 * the same FieldName replaces the earlier one in the HashMap, and entries without FieldName
	 * are skipped.
	 */
	private static GlobalFilterSelectedItem readGlobalFilterSelectedItemType(Node contextNode)
	{
		GlobalFilterSelectedItem object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new GlobalFilterSelectedItem();
			
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			String name = null;
			String itemName;
			Object itemValue;
			
			// Dictionary<xs:string, xs:anyType>
			Map<String, Object> fieldValues = new HashMap<String, Object>();
			objectList = selectNodeList(contextNode, "FieldValue", null);

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// KeyValuePair<xs:string, xs:anyType>
				name = "FieldName";
				itemName = readString(evaluateXPath(itemNode, name, null));
				
				// xs:anyType
				name = "Value";
				itemNode = selectSingleNode(itemNode, name, null);
				itemValue = readObject(itemNode);
				
				if (itemName != null)
					fieldValues.put(itemName, itemValue);
			}
			object.fieldValues = fieldValues;
		}
		
		return object;
	}

	/**
	 * Resolves a global filter from xsi:type; the date, tabular and XMLA filter types each go
	 * straight to their own readers.
	 */
	private static GlobalFilter readGlobalFilterType(Node contextNode)
	{
		GlobalFilter object;
		if (contextNode == null)
			object = null;
		else
		{		
			String typeName = getAttributeNS(contextNode, XSI_URI, "type");
			if (typeName == null)
		        throw new RuntimeException("Invalid abstract node without type, node name: " + contextNode.getLocalName());
		    if (typeName.equals("DataSourceBasedGlobalFilterType"))
		        object = readDataSourceBasedGlobalFilterType(contextNode);
		    else if (typeName.equals("DateGlobalFilterType"))
		        object = readDateGlobalFilterType(contextNode);
		    else if (typeName.equals("TabularGlobalFilterType"))
		        object = readTabularGlobalFilterType(contextNode);
		    else if (typeName.equals("XmlaGlobalFilterType"))
		        object = readXmlaGlobalFilterType(contextNode);
		    else
		    	throw new RuntimeException("Invalid element type: " + typeName);
		}
		
		return object;
	}

	/**
	 * A binding target that names a global variable.
	 */
	private static GlobalVariableBindingTarget readGlobalVariableBindingTargetType(Node contextNode)
	{
		GlobalVariableBindingTarget object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new GlobalVariableBindingTarget();
			
			String name = null;
			
			// xs:string
			name = "GlobalVariableName";
			object.globalVariableName = readString(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * Reads a global variable; the declared Type and the Value are read independently, so the
	 * Value's own xsi:type, not the Type element, decides its Java class.
	 */
	private static GlobalVariable readGlobalVariableType(Node contextNode)
	{
		GlobalVariable object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new GlobalVariable();
			
			Node objectNode;
			String name = null;
			
			// xs:string
			name = "Name";
			object.name = readString(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "IsHidden";
			object.isHidden = readBoolean(evaluateXPath(contextNode, name, null));
			
			// GlobalVariableValueType (as string)
			name = "Type";
			object.type = readGlobalVariableValueType(evaluateXPath(contextNode, name, null));
			
			// xs:anyType
			name = "Value";
			objectNode = selectSingleNode(contextNode, name, null);
			object.value = readObject(objectNode);
		}
		
		return object;
	}

	private static DashboardGlobalVariableValueType readGlobalVariableValueType(String value)
	{
		// 'Number' and 'DateTime' are the alternatives; null or unknown text gives STRING1.
		return value == null ? DashboardGlobalVariableValueType.STRING1 : (value.equals("String") ? DashboardGlobalVariableValueType.STRING1 : (value.equals("Number") ? DashboardGlobalVariableValueType.NUMBER : (value.equals("DateTime") ? DashboardGlobalVariableValueType.DATE_TIME : DashboardGlobalVariableValueType.STRING1)));
	}

	/**
	 * Reads grid settings: totals flag, font size, an optional Style and the column styles under
	 * VisualizationColumns in document order.
	 */
	private static GridVisualizationSettings readGridVisualizationSettingsType(Node contextNode)
	{
		GridVisualizationSettings object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new GridVisualizationSettings();
			
			Node objectNode;
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			String name = null;
			
			// xs:string
			name = "VisualizationType";
			object.visualizationType = readString(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "HideGrandTotals";
			object.hideGrandTotals = readBoolean(evaluateXPath(contextNode, name, null));
			
			// DashboardFontSizeType (as string)
			name = "FontSize";
			object.fontSize = readFontSizeType(evaluateXPath(contextNode, name, null));
			
			// <GridVisualizationStyle>
			name = "Style";
			objectNode = selectSingleNode(contextNode, name, null);
			// Style is null when absent; it is a concrete type, so no xsi:type is read.
			object.style = readGridVisualizationStyle(objectNode);
			
			// ArrayOf<VisualizationColumnStyle>
			objectList = selectNodeList(contextNode, "VisualizationColumns", "VisualizationColumnStyle");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// VisualizationColumnStyle
				VisualizationColumnStyle item;
				item = readVisualizationColumnStyleType(itemNode);
				object.visualizationColumns.add(item);
			}
		}
		
		return object;
	}

	/**
	 * All three alignments go through readTextAlignment, so each missing one becomes INHERIT
	 * independently of the others.
	 */
	private static GridVisualizationStyle readGridVisualizationStyle(Node contextNode)
	{
		GridVisualizationStyle object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new GridVisualizationStyle();
			
			String name = null;
			
			// xs:boolean
			name = "FixedLeftColumns";
			object.fixedLeftColumns = readBoolean(evaluateXPath(contextNode, name, null));
			
			// DashboardTextAlignment (as string)
			name = "TextAlignment";
			object.textAlignment = readTextAlignment(evaluateXPath(contextNode, name, null));
			
			// DashboardTextAlignment (as string)
			name = "NumericAlignment";
			object.numericAlignment = readTextAlignment(evaluateXPath(contextNode, name, null));
			
			// DashboardTextAlignment (as string)
			name = "DateAlignment";
			object.dateAlignment = readTextAlignment(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * Two layer switches; each is false unless its text reads as true.
	 */
	private static HeatMapLayersSettings readHeatMapLayersSettingsType(Node contextNode)
	{
		HeatMapLayersSettings object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new HeatMapLayersSettings();
			
			String name = null;
			
			// xs:boolean
			name = "PinsLayerEnabled";
			object.pinsLayerEnabled = readBoolean(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "HeatMapLayerEnabled";
			object.heatMapLayerEnabled = readBoolean(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	private static DashboardHeatMapLocationType readHeatMapLocationType(String value)
	{
		// Only coordinate locations exist for heat maps; null or unknown text gives the single
		// combined field form.
		return value == null ? DashboardHeatMapLocationType.LATITUDE_LONGITUDE_SINGLE_FIELD : (value.equals("LatitudeLongitudeSingleField") ? DashboardHeatMapLocationType.LATITUDE_LONGITUDE_SINGLE_FIELD : (value.equals("LatitudeLongitudeFields") ? DashboardHeatMapLocationType.LATITUDE_LONGITUDE_FIELDS : DashboardHeatMapLocationType.LATITUDE_LONGITUDE_SINGLE_FIELD));
	}

	/**
	 * Reads heat map settings. Both the separate latitude and longitude columns and the combined
	 * column are read whatever LocationType says, each left null when missing; Layers is null when
	 * absent.
	 */
	private static HeatMapVisualizationSettings readHeatMapVisualizationSettingsType(Node contextNode)
	{
		HeatMapVisualizationSettings object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new HeatMapVisualizationSettings();
			
			Node objectNode;
			String name = null;
			
			// xs:string
			name = "VisualizationType";
			object.visualizationType = readString(evaluateXPath(contextNode, name, null));
			
			// MapVisualizationType (as string)
			name = "MapType";
			object.mapType = readMapVisualizationType(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "LatitudeColumnName";
			object.latitudeColumnName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "LongitudeColumnName";
			object.longitudeColumnName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "LatitudeLongitudeColumnName";
			object.latitudeLongitudeColumnName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "DisplayColumnName";
			object.displayColumnName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "DisplayValueColumnName";
			object.displayValueColumnName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "DisplayValueColor";
			object.displayValueColor = readString(evaluateXPath(contextNode, name, null));
			
			// HeatMapLocationType (as string)
			name = "LocationType";
			object.locationType = readHeatMapLocationType(evaluateXPath(contextNode, name, null));
			
			// <HeatMapLayersSettingsType>
			name = "Layers";
			objectNode = selectSingleNode(contextNode, name, null);
			object.layers = readHeatMapLayersSettingsType(objectNode);
		}
		
		return object;
	}

	private static DashboardLabelDisplayMode readLabelDisplayMode(String value)
	{
		// 'Value' and 'ValueAndPercentage' are the alternatives to the PERCENTAGE default.
		return value == null ? DashboardLabelDisplayMode.PERCENTAGE : (value.equals("Percentage") ? DashboardLabelDisplayMode.PERCENTAGE : (value.equals("Value") ? DashboardLabelDisplayMode.VALUE : (value.equals("ValueAndPercentage") ? DashboardLabelDisplayMode.VALUE_AND_PERCENTAGE : DashboardLabelDisplayMode.PERCENTAGE)));
	}

	/**
	 * Chooses heat map or plain map settings by xsi:type.
	 */
	private static MapBaseVisualizationSettings readMapBaseVisualizationSettingsType(Node contextNode)
	{
		MapBaseVisualizationSettings object;
		if (contextNode == null)
			object = null;
		else
		{		
			String typeName = getAttributeNS(contextNode, XSI_URI, "type");
			if (typeName == null)
		        throw new RuntimeException("Invalid abstract node without type, node name: " + contextNode.getLocalName());
		    if (typeName.equals("HeatMapVisualizationSettingsType"))
		        object = readHeatMapVisualizationSettingsType(contextNode);
		    else if (typeName.equals("MapVisualizationSettingsType"))
		        object = readMapVisualizationSettingsType(contextNode);
		    else
		    	throw new RuntimeException("Invalid element type: " + typeName);
		}
		
		return object;
	}

	private static DashboardMapLocationType readMapLocationType(String value)
	{
		// Plain maps also allow GEOCODING, which is the default for null or unknown text.
		return value == null ? DashboardMapLocationType.GEOCODING : (value.equals("Geocoding") ? DashboardMapLocationType.GEOCODING : (value.equals("LatitudeLongitudeSingleField") ? DashboardMapLocationType.LATITUDE_LONGITUDE_SINGLE_FIELD : (value.equals("LatitudeLongitudeFields") ? DashboardMapLocationType.LATITUDE_LONGITUDE_FIELDS : DashboardMapLocationType.GEOCODING)));
	}

	/**
	 * Reads the same column names as the heat map reader plus GeolocationColumnName; it has no
	 * Layers child.
	 */
	private static MapVisualizationSettings readMapVisualizationSettingsType(Node contextNode)
	{
		MapVisualizationSettings object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new MapVisualizationSettings();
			
			String name = null;
			
			// xs:string
			name = "VisualizationType";
			object.visualizationType = readString(evaluateXPath(contextNode, name, null));
			
			// MapVisualizationType (as string)
			name = "MapType";
			object.mapType = readMapVisualizationType(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "LatitudeColumnName";
			object.latitudeColumnName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "LongitudeColumnName";
			object.longitudeColumnName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "LatitudeLongitudeColumnName";
			object.latitudeLongitudeColumnName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "DisplayColumnName";
			object.displayColumnName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "DisplayValueColumnName";
			object.displayValueColumnName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "DisplayValueColor";
			object.displayValueColor = readString(evaluateXPath(contextNode, name, null));
			
			// DashboardMapLocationType (as string)
			name = "LocationType";
			object.locationType = readMapLocationType(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "GeolocationColumnName";
			object.geolocationColumnName = readString(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	private static DashboardMapVisualizationType readMapVisualizationType(String value)
	{
		// 'Satellite' and 'Hybrid' are the alternatives; null or unknown gives STANDARD.
		return value == null ? DashboardMapVisualizationType.STANDARD : (value.equals("Standard") ? DashboardMapVisualizationType.STANDARD : (value.equals("Satellite") ? DashboardMapVisualizationType.SATELLITE : (value.equals("Hybrid") ? DashboardMapVisualizationType.HYBRID : DashboardMapVisualizationType.STANDARD)));
	}

	private static DashboardNegativeFormatType readNegativeFormatType(String value)
	{
		// 'MinusSign' and 'Parenthesis' are the alternatives; null or unknown gives EMPTY.
		return value == null ? DashboardNegativeFormatType.EMPTY : (value.equals("Empty") ? DashboardNegativeFormatType.EMPTY : (value.equals("MinusSign") ? DashboardNegativeFormatType.MINUS_SIGN : (value.equals("Parenthesis") ? DashboardNegativeFormatType.PARENTHESIS : DashboardNegativeFormatType.EMPTY)));
	}

	/**
	 * Reads a number filter: mode, selected values, a rule and its threshold Value, which is 0.0
	 * when missing or unparsable. Example: RuleType TopItems with Value 10 gives TOP_ITEMS and
	 * 10.0.
	 */
	private static NumberFilter readNumberFilterType(Node contextNode)
	{
		NumberFilter object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new NumberFilter();
			
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			String name = null;
			
			// FilterEnumType (as string)
			name = "FilterType";
			object.filterType = readFilterEnumType(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<FilterValue>
			objectList = selectNodeList(contextNode, "SelectedValues", "FilterValue");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// FilterValue
				FilterValue item;
				item = readFilterValueType(itemNode);
				object.selectedValues.add(item);
			}
			
			// DashboardNumberRuleType (as string)
			name = "RuleType";
			object.ruleType = readNumberRuleType(evaluateXPath(contextNode, name, null));
			
			// xs:double
			name = "Value";
			object.value = readDouble(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * DecimalDigits reads as 0 when missing; CurrencySymbol is copied as text, and NegativeFormat
	 * defaults to EMPTY.
	 */
	private static NumberFormattingSpec readNumberFormattingSpecType(Node contextNode)
	{
		NumberFormattingSpec object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new NumberFormattingSpec();
			
			String name = null;
			
			// DashboardNumberFormattingType (as string)
			name = "FormatType";
			object.formatType = readNumberFormattingType(evaluateXPath(contextNode, name, null));
			
			// xs:int
			name = "DecimalDigits";
			object.decimalDigits = readInt(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "ShowGroupingSeparator";
			object.showGroupingSeparator = readBoolean(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "CurrencySymbol";
			object.currencySymbol = readString(evaluateXPath(contextNode, name, null));
			
			// DashboardNegativeFormatType (as string)
			name = "NegativeFormat";
			object.negativeFormat = readNegativeFormatType(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "ApplyMkFormat";
			object.applyMkFormat = readBoolean(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	private static DashboardNumberFormattingType readNumberFormattingType(String value)
	{
		// 'Number', 'Percent' and 'Currency' are recognised; null or unknown gives NONE.
		return value == null ? DashboardNumberFormattingType.NONE : (value.equals("None") ? DashboardNumberFormattingType.NONE : (value.equals("Number") ? DashboardNumberFormattingType.NUMBER : (value.equals("Percent") ? DashboardNumberFormattingType.PERCENT : (value.equals("Currency") ? DashboardNumberFormattingType.CURRENCY : DashboardNumberFormattingType.NONE))));
	}

	private static DashboardNumberRuleType readNumberRuleType(String value)
	{
		// Recognises top, bottom, average and value comparison rules; null or unknown text gives
		// NONE.
		return value == null ? DashboardNumberRuleType.NONE : (value.equals("None") ? DashboardNumberRuleType.NONE : (value.equals("TopItems") ? DashboardNumberRuleType.TOP_ITEMS : (value.equals("TopPercent") ? DashboardNumberRuleType.TOP_PERCENT : (value.equals("BottomItems") ? DashboardNumberRuleType.BOTTOM_ITEMS : (value.equals("BottomPercent") ? DashboardNumberRuleType.BOTTOM_PERCENT : (value.equals("AboveAverage") ? DashboardNumberRuleType.ABOVE_AVERAGE : (value.equals("AboveValue") ? DashboardNumberRuleType.ABOVE_VALUE : (value.equals("BelowAverage") ? DashboardNumberRuleType.BELOW_AVERAGE : (value.equals("BelowValue") ? DashboardNumberRuleType.BELOW_VALUE : (value.equals("AboveEqualsValue") ? DashboardNumberRuleType.ABOVE_EQUALS_VALUE : (value.equals("BelowEqualsValue") ? DashboardNumberRuleType.BELOW_EQUALS_VALUE : DashboardNumberRuleType.NONE)))))))))));
	}

	/**
	 * A binding source that names a parameter.
	 */
	private static ParameterBindingSource readParameterBindingSourceType(Node contextNode)
	{
		ParameterBindingSource object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new ParameterBindingSource();
			
			String name = null;
			
			// xs:string
			name = "ParameterName";
			object.parameterName = readString(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * Pairs a data source with a widget, each read through the same readers the dashboard uses, so
	 * both need the xsi:type and child names described there.
	 */
	private static PublicWidget readPublicWidgetType(Node contextNode)
	{
		PublicWidget object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new PublicWidget();
			
			Node objectNode;
			String name = null;
			
			// <BaseDataSourceType>
			name = "DataSource";
			objectNode = selectSingleNode(contextNode, name, null);
			object.dataSource = readBaseDataSourceType(objectNode);
			
			// <WidgetType>
			name = "Widget";
			objectNode = selectSingleNode(contextNode, name, null);
			object.widget = readWidgetType(objectNode);
		}
		
		return object;
	}

	/**
	 * A quick filter is a field name and a dynamic flag that is false when absent.
	 */
	private static QuickFilter readQuickFilterType(Node contextNode)
	{
		QuickFilter object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new QuickFilter();
			
			String name = null;
			
			// xs:string
			name = "FieldName";
			object.fieldName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "IsDynamic";
			object.isDynamic = readBoolean(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * Reads a resource data spec: item, expiration and bindings, with no field list. Expiration is
	 * 0 when missing.
	 */
	private static ResourceDataSpec readResourceDataSpecType(Node contextNode)
	{
		ResourceDataSpec object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new ResourceDataSpec();
			
			Node objectNode;
			String name = null;
			
			// <BaseDataSourceItemType>
			name = "DataSourceItem";
			objectNode = selectSingleNode(contextNode, name, null);
			object.dataSourceItem = readBaseDataSourceItemType(objectNode);
			
			// xs:int
			name = "Expiration";
			object.expiration = readInt(evaluateXPath(contextNode, name, null));
			
			// <DataSpecBindingsType>
			name = "Bindings";
			objectNode = selectSingleNode(contextNode, name, null);
			object.bindings = readDataSpecBindingsType(objectNode);
		}
		
		return object;
	}

	private static DashboardShapeType readShapeType(String value)
	{
		// Six shapes are recognised; null or unknown text gives NONE.
		return value == null ? DashboardShapeType.NONE : (value.equals("None") ? DashboardShapeType.NONE : (value.equals("Circle") ? DashboardShapeType.CIRCLE : (value.equals("ArrowUp") ? DashboardShapeType.ARROW_UP : (value.equals("ArrowRight") ? DashboardShapeType.ARROW_RIGHT : (value.equals("ArrowDown") ? DashboardShapeType.ARROW_DOWN : (value.equals("ArrowLeft") ? DashboardShapeType.ARROW_LEFT : (value.equals("Dash") ? DashboardShapeType.DASH : DashboardShapeType.NONE)))))));
	}

	/**
	 * Only the visualization type is read.
	 */
	private static SingleRowVisualizationSettings readSingleRowVisualizationSettingsType(Node contextNode)
	{
		SingleRowVisualizationSettings object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new SingleRowVisualizationSettings();
			
			String name = null;
			
			// xs:string
			name = "VisualizationType";
			object.visualizationType = readString(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	private static DashboardSortingType readSortingType(String value)
	{
		// 'Asc' and 'Desc' are the alternatives; null or unknown gives NONE.
		return value == null ? DashboardSortingType.NONE : (value.equals("None") ? DashboardSortingType.NONE : (value.equals("Asc") ? DashboardSortingType.ASC : (value.equals("Desc") ? DashboardSortingType.DESC : DashboardSortingType.NONE)));
	}

	/**
	 * Reads a string filter: mode, selected values, a rule and its comparison Value, which stays
	 * null when absent.
	 */
	private static StringFilter readStringFilterType(Node contextNode)
	{
		StringFilter object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new StringFilter();
			
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			String name = null;
			
			// FilterEnumType (as string)
			name = "FilterType";
			object.filterType = readFilterEnumType(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<FilterValue>
			objectList = selectNodeList(contextNode, "SelectedValues", "FilterValue");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// FilterValue
				FilterValue item;
				item = readFilterValueType(itemNode);
				object.selectedValues.add(item);
			}
			
			// DashboardStringRuleType (as string)
			name = "RuleType";
			object.ruleType = readStringRuleType(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Value";
			object.value = readString(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	private static DashboardStringRuleType readStringRuleType(String value)
	{
		// Six comparison rules are recognised; null or unknown text gives NONE.
		return value == null ? DashboardStringRuleType.NONE : (value.equals("None") ? DashboardStringRuleType.NONE : (value.equals("Equals") ? DashboardStringRuleType.EQUALS : (value.equals("NotEquals") ? DashboardStringRuleType.NOT_EQUALS : (value.equals("Contains") ? DashboardStringRuleType.CONTAINS : (value.equals("NotContains") ? DashboardStringRuleType.NOT_CONTAINS : (value.equals("StartsWith") ? DashboardStringRuleType.STARTS_WITH : (value.equals("EndsWith") ? DashboardStringRuleType.ENDS_WITH : DashboardStringRuleType.NONE)))))));
	}

	/**
	 * Dispatcher covering all four summarization field kinds: date, dimension, regular and value.
	 */
	private static SummarizationBaseField readSummarizationBaseFieldType(Node contextNode)
	{
		SummarizationBaseField object;
		if (contextNode == null)
			object = null;
		else
		{		
			String typeName = getAttributeNS(contextNode, XSI_URI, "type");
			if (typeName == null)
		        throw new RuntimeException("Invalid abstract node without type, node name: " + contextNode.getLocalName());
		    if (typeName.equals("SummarizationDateFieldType"))
		        object = readSummarizationDateFieldType(contextNode);
		    else if (typeName.equals("SummarizationDimensionFieldType"))
		        object = readSummarizationDimensionFieldType(contextNode);
		    else if (typeName.equals("SummarizationRegularFieldType"))
		        object = readSummarizationRegularFieldType(contextNode);
		    else if (typeName.equals("SummarizationValueFieldType"))
		        object = readSummarizationValueFieldType(contextNode);
		    else
		    	throw new RuntimeException("Invalid element type: " + typeName);
		}
		
		return object;
	}

	/**
	 * Reads a date dimension field: name, drill-down and expanded item lists, and the aggregation
	 * unit, which defaults to YEAR.
	 */
	private static SummarizationDateField readSummarizationDateFieldType(Node contextNode)
	{
		SummarizationDateField object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new SummarizationDateField();
			
			Node objectNode;
			String name = null;
			
			// xs:string
			name = "FieldName";
			object.fieldName = readString(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<string>
			name = "DrillDownElements";
			objectNode = selectSingleNode(contextNode, name, null);
			object.drillDownElements = readArrayOfString(objectNode);
			
			// ArrayOf<string>
			name = "ExpandedItems";
			objectNode = selectSingleNode(contextNode, name, null);
			object.expandedItems = readArrayOfString(objectNode);
			
			// DashboardDateAggregationType (as string)
			name = "DateAggregationType";
			object.dateAggregationType = readDateAggregationType(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * Rows and columns of a pivot accept only date and regular fields; a value field placed there
	 * is rejected by this narrower dispatcher.
	 */
	private static SummarizationDimensionField readSummarizationDimensionFieldType(Node contextNode)
	{
		SummarizationDimensionField object;
		if (contextNode == null)
			object = null;
		else
		{		
			String typeName = getAttributeNS(contextNode, XSI_URI, "type");
			if (typeName == null)
		        throw new RuntimeException("Invalid abstract node without type, node name: " + contextNode.getLocalName());
		    if (typeName.equals("SummarizationDateFieldType"))
		        object = readSummarizationDateFieldType(contextNode);
		    else if (typeName.equals("SummarizationRegularFieldType"))
		        object = readSummarizationRegularFieldType(contextNode);
		    else
		    	throw new RuntimeException("Invalid element type: " + typeName);
		}
		
		return object;
	}

	/**
	 * Reads a regular dimension field: name plus drill-down and expanded item lists, each null
	 * when its element is missing.
	 */
	private static SummarizationRegularField readSummarizationRegularFieldType(Node contextNode)
	{
		SummarizationRegularField object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new SummarizationRegularField();
			
			Node objectNode;
			String name = null;
			
			// xs:string
			name = "FieldName";
			object.fieldName = readString(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<string>
			name = "DrillDownElements";
			objectNode = selectSingleNode(contextNode, name, null);
			object.drillDownElements = readArrayOfString(objectNode);
			
			// ArrayOf<string>
			name = "ExpandedItems";
			objectNode = selectSingleNode(contextNode, name, null);
			object.expandedItems = readArrayOfString(objectNode);
		}
		
		return object;
	}

	/**
	 * Reads a pivot: grand total switches, AdHocFields, rows and columns as dimension fields, and
	 * values as concrete value fields. Rows and Columns entries need xsi:type; Values entries do
	 * not.
	 */
	private static SummarizationSpec readSummarizationSpecType(Node contextNode)
	{
		SummarizationSpec object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new SummarizationSpec();
			
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			String name = null;
			
			// xs:boolean
			name = "HideGrandTotalRow";
			object.hideGrandTotalRow = readBoolean(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "HideGrandTotalCol";
			object.hideGrandTotalCol = readBoolean(evaluateXPath(contextNode, name, null));
			
			// xs:int?
			name = "AdHocFields";
			object.adHocFields = readInteger(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<SummarizationField>
			objectList = selectNodeList(contextNode, "Rows", "SummarizationField");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// SummarizationField
				SummarizationDimensionField item;
				item = readSummarizationDimensionFieldType(itemNode);
				object.rows.add(item);
			}
			
			// ArrayOf<SummarizationField>
			objectList = selectNodeList(contextNode, "Columns", "SummarizationField");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// SummarizationField
				SummarizationDimensionField item;
				item = readSummarizationDimensionFieldType(itemNode);
				object.columns.add(item);
			}
			
			// ArrayOf<SummarizationValueField>
			objectList = selectNodeList(contextNode, "Values", "SummarizationValueField");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// SummarizationValueField
				SummarizationValueField item;
				item = readSummarizationValueFieldType(itemNode);
				object.values.add(item);
			}
		}
		
		return object;
	}

	/**
	 * Reads a value field: label, hidden flag, aggregation defaulting to AUTO, sorting, calculated
	 * expression, and optional formatting, conditional formatting and filter.
	 */
	private static SummarizationValueField readSummarizationValueFieldType(Node contextNode)
	{
		SummarizationValueField object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new SummarizationValueField();
			
			Node objectNode;
			String name = null;
			
			// xs:string
			name = "FieldName";
			object.fieldName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "FieldLabel";
			object.fieldLabel = readString(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "IsHidden";
			object.isHidden = readBoolean(evaluateXPath(contextNode, name, null));
			
			// DashboardAggregationType (as string)
			name = "AggregationType";
			object.aggregationType = readAggregationType(evaluateXPath(contextNode, name, null));
			
			// SortingType (as string)
			name = "Sorting";
			object.sorting = readSortingType(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "IsCalculated";
			object.isCalculated = readBoolean(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Expression";
			object.expression = readString(evaluateXPath(contextNode, name, null));
			
			// <FormattingSpecType>
			name = "Formatting";
			objectNode = selectSingleNode(contextNode, name, null);
			object.formatting = readFormattingSpecType(objectNode);
			
			// <ConditionalFormattingSpecType>
			name = "ConditionalFormatting";
			objectNode = selectSingleNode(contextNode, name, null);
			object.conditionalFormatting = readConditionalFormattingSpecType(objectNode);
			
			// <FilterType>
			name = "Filter";
			objectNode = selectSingleNode(contextNode, name, null);
			object.filter = readFilterType(objectNode);
		}
		
		return object;
	}

	/**
	 * Reads a tabular data spec: item, expiration and bindings, the transposed flag, Fields and
	 * TransposedFields, quick filters and an optional pivot spec. Both field lists use Field
	 * elements inside their own wrappers, so selectNodeList keeps them apart by wrapper name.
	 */
	private static TabularDataSpec readTabularDataSpecType(Node contextNode)
	{
		TabularDataSpec object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new TabularDataSpec();
			
			Node objectNode;
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			String name = null;
			
			// <BaseDataSourceItemType>
			name = "DataSourceItem";
			objectNode = selectSingleNode(contextNode, name, null);
			object.dataSourceItem = readBaseDataSourceItemType(objectNode);
			
			// xs:int
			name = "Expiration";
			object.expiration = readInt(evaluateXPath(contextNode, name, null));
			
			// <DataSpecBindingsType>
			name = "Bindings";
			objectNode = selectSingleNode(contextNode, name, null);
			object.bindings = readDataSpecBindingsType(objectNode);
			
			// xs:boolean
			name = "IsTransposed";
			object.isTransposed = readBoolean(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<Field>
			objectList = selectNodeList(contextNode, "Fields", "Field");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// Field
				Field item;
				item = readFieldType(itemNode);
				object.fields.add(item);
			}
			
			// ArrayOf<Field>
			objectList = selectNodeList(contextNode, "TransposedFields", "Field");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// Field
				Field item;
				item = readFieldType(itemNode);
				object.transposedFields.add(item);
			}
			
			// ArrayOf<QuickFilter>
			objectList = selectNodeList(contextNode, "QuickFilters", "QuickFilter");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// QuickFilter
				QuickFilter item;
				item = readQuickFilterType(itemNode);
				object.quickFilters.add(item);
			}
			
			// <SummarizationSpecType>
			name = "SummarizationSpec";
			objectNode = selectSingleNode(contextNode, name, null);
			object.summarizationSpec = readSummarizationSpecType(objectNode);
		}
		
		return object;
	}

	/**
	 * Reads a tabular global filter: id, title, selection flags, the SelectedItem entries that are
	 * direct children, its tabular DataSpec read without xsi:type dispatch, and the selected field
	 * name.
	 */
	private static TabularGlobalFilter readTabularGlobalFilterType(Node contextNode)
	{
		TabularGlobalFilter object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new TabularGlobalFilter();
			
			Node objectNode;
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			String name = null;
			
			// xs:string
			name = "Id";
			object.id = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Title";
			object.title = readString(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "IsDynamic";
			object.isDynamic = readBoolean(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "AllowMultipleSelection";
			object.allowMultipleSelection = readBoolean(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "AllowEmptySelection";
			object.allowEmptySelection = readBoolean(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<GlobalFilterSelectedItem>
			List<GlobalFilterSelectedItem> selectedItems = new ArrayList<GlobalFilterSelectedItem>();
			objectList = selectNodeList(contextNode, "SelectedItem", null);

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// SelectedItem
				GlobalFilterSelectedItem item;
				item = readGlobalFilterSelectedItemType(itemNode);
				selectedItems.add(item);
			}
			object.selectedItems = selectedItems;
			
			// <TabularDataSpecType>
			name = "DataSpec";
			objectNode = selectSingleNode(contextNode, name, null);
			object.dataSpec = readTabularDataSpecType(objectNode);
			
			// xs:string
			name = "SelectedFieldName";
			object.selectedFieldName = readString(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	private static DashboardTextAlignment readTextAlignment(String value)
	{
		// 'Left', 'Center' and 'Right' are recognised; null or unknown text gives INHERIT.
		return value == null ? DashboardTextAlignment.INHERIT : (value.equals("Inherit") ? DashboardTextAlignment.INHERIT : (value.equals("Left") ? DashboardTextAlignment.LEFT : (value.equals("Center") ? DashboardTextAlignment.CENTER : (value.equals("Right") ? DashboardTextAlignment.RIGHT : DashboardTextAlignment.INHERIT))));
	}

	/**
	 * Reads a time filter; CustomTimeRange reuses the date range reader, so its bounds must be
	 * full timestamps in the same format.
	 */
	private static TimeFilter readTimeFilterType(Node contextNode)
	{
		TimeFilter object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new TimeFilter();
			
			Node objectNode;
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			String name = null;
			
			// FilterEnumType (as string)
			name = "FilterType";
			object.filterType = readFilterEnumType(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<FilterValue>
			objectList = selectNodeList(contextNode, "SelectedValues", "FilterValue");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// FilterValue
				FilterValue item;
				item = readFilterValueType(itemNode);
				object.selectedValues.add(item);
			}
			
			// DashboardTimeRuleType (as string)
			name = "RuleType";
			object.ruleType = readTimeRuleType(evaluateXPath(contextNode, name, null));
			
			// <DateRangeType>
			name = "CustomTimeRange";
			objectNode = selectSingleNode(contextNode, name, null);
			object.customTimeRange = readDateRangeType(objectNode);
		}
		
		return object;
	}

	private static DashboardTimeRuleType readTimeRuleType(String value)
	{
		// 'CustomRange' and 'AllTime' are the alternatives to NONE.
		return value == null ? DashboardTimeRuleType.NONE : (value.equals("None") ? DashboardTimeRuleType.NONE : (value.equals("CustomRange") ? DashboardTimeRuleType.CUSTOM_RANGE : (value.equals("AllTime") ? DashboardTimeRuleType.ALL_TIME : DashboardTimeRuleType.NONE)));
	}

	private static DashboardTreeMapLayoutEnumType readTreeMapLayoutEnumType(String value)
	{
		// 'SliceAndDice' and 'Strip' are the alternatives; null or unknown gives SQUARIFIED.
		return value == null ? DashboardTreeMapLayoutEnumType.SQUARIFIED : (value.equals("Squarified") ? DashboardTreeMapLayoutEnumType.SQUARIFIED : (value.equals("SliceAndDice") ? DashboardTreeMapLayoutEnumType.SLICE_AND_DICE : (value.equals("Strip") ? DashboardTreeMapLayoutEnumType.STRIP : DashboardTreeMapLayoutEnumType.SQUARIFIED)));
	}

	/**
	 * Reads tree map settings; BrushOffsetIndex is nullable, while ShowDetails is false when
	 * absent.
	 */
	private static TreeMapVisualizationSettings readTreeMapVisualizationSettingsType(Node contextNode)
	{
		TreeMapVisualizationSettings object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new TreeMapVisualizationSettings();
			
			String name = null;
			
			// xs:string
			name = "VisualizationType";
			object.visualizationType = readString(evaluateXPath(contextNode, name, null));
			
			// TreeMapLayoutEnumType (as string)
			name = "Layout";
			object.layout = readTreeMapLayoutEnumType(evaluateXPath(contextNode, name, null));
			
			// xs:int?
			name = "BrushOffsetIndex";
			object.brushOffsetIndex = readInteger(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "LabelColumnName";
			object.labelColumnName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "ValueColumnName";
			object.valueColumnName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "ShowDetails";
			object.showDetails = readBoolean(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	private static DashboardTrendlineType readTrendlineType(String value)
	{
		// Recognises curve fits and moving averages by exact name; null or unknown gives NONE.
		return value == null ? DashboardTrendlineType.NONE : (value.equals("None") ? DashboardTrendlineType.NONE : (value.equals("LinearFit") ? DashboardTrendlineType.LINEAR_FIT : (value.equals("QuadraticFit") ? DashboardTrendlineType.QUADRATIC_FIT : (value.equals("CubicFit") ? DashboardTrendlineType.CUBIC_FIT : (value.equals("QuarticFit") ? DashboardTrendlineType.QUARTIC_FIT : (value.equals("LogarithmicFit") ? DashboardTrendlineType.LOGARITHMIC_FIT : (value.equals("ExponentialFit") ? DashboardTrendlineType.EXPONENTIAL_FIT : (value.equals("PowerLawFit") ? DashboardTrendlineType.POWER_LAW_FIT : (value.equals("SimpleAverage") ? DashboardTrendlineType.SIMPLE_AVERAGE : (value.equals("ExponentialAverage") ? DashboardTrendlineType.EXPONENTIAL_AVERAGE : (value.equals("ModifiedAverage") ? DashboardTrendlineType.MODIFIED_AVERAGE : (value.equals("CumulativeAverage") ? DashboardTrendlineType.CUMULATIVE_AVERAGE : (value.equals("WeightedAverage") ? DashboardTrendlineType.WEIGHTED_AVERAGE : DashboardTrendlineType.NONE)))))))))))));
	}

	/**
	 * Reads a URL binding: the global filter id and the URL expression, each null when absent.
	 */
	private static UrlBinding readUrlBindingType(Node contextNode)
	{
		UrlBinding object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new UrlBinding();
			
			String name = null;
			
			// xs:string
			name = "GlobalFilterId";
			object.globalFilterId = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "UrlExpression";
			object.urlExpression = readString(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * Reads one column style; Width is 0.0 when missing or unparsable, and alignment defaults to
	 * INHERIT.
	 */
	private static VisualizationColumnStyle readVisualizationColumnStyleType(Node contextNode)
	{
		VisualizationColumnStyle object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new VisualizationColumnStyle();
			
			String name = null;
			
			// xs:string
			name = "ColumnName";
			object.columnName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:double
			name = "Width";
			object.width = readDouble(evaluateXPath(contextNode, name, null));
			
			// DashboardTextAlignment (as string)
			name = "TextAlignment";
			object.textAlignment = readTextAlignment(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * Ten-way dispatcher for visualization settings; an unlisted or missing xsi:type on a present
	 * node throws.
	 */
	private static VisualizationSettings readVisualizationSettingsType(Node contextNode)
	{
		VisualizationSettings object;
		if (contextNode == null)
			object = null;
		else
		{		
			String typeName = getAttributeNS(contextNode, XSI_URI, "type");
			if (typeName == null)
		        throw new RuntimeException("Invalid abstract node without type, node name: " + contextNode.getLocalName());
		    if (typeName.equals("AssetVisualizationSettingsType"))
		        object = readAssetVisualizationSettingsType(contextNode);
		    else if (typeName.equals("ChartVisualizationSettingsType"))
		        object = readChartVisualizationSettingsType(contextNode);
		    else if (typeName.equals("DIYVisualizationSettingsType"))
		        object = readDIYVisualizationSettingsType(contextNode);
		    else if (typeName.equals("GaugeVisualizationSettingsType"))
		        object = readGaugeVisualizationSettingsType(contextNode);
		    else if (typeName.equals("GridVisualizationSettingsType"))
		        object = readGridVisualizationSettingsType(contextNode);
		    else if (typeName.equals("HeatMapVisualizationSettingsType"))
		        object = readHeatMapVisualizationSettingsType(contextNode);
		    else if (typeName.equals("MapBaseVisualizationSettingsType"))
		        object = readMapBaseVisualizationSettingsType(contextNode);
		    else if (typeName.equals("MapVisualizationSettingsType"))
		        object = readMapVisualizationSettingsType(contextNode);
		    else if (typeName.equals("SingleRowVisualizationSettingsType"))
		        object = readSingleRowVisualizationSettingsType(contextNode);
		    else if (typeName.equals("TreeMapVisualizationSettingsType"))
		        object = readTreeMapVisualizationSettingsType(contextNode);
		    else
		    	throw new RuntimeException("Invalid element type: " + typeName);
		}
		
		return object;
	}

	/**
	 * Reads one widget: id, grid spans, title flag and title, then its data spec, visualization
	 * settings and actions model. RowSpan and ColumnSpan read as 0 when missing; DataSpec and
	 * VisualizationSettings are dispatched by xsi:type and are null when absent.
	 */
	private static Widget readWidgetType(Node contextNode)
	{
		Widget object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new Widget();
			
			Node objectNode;
			String name = null;
			
			// xs:string
			name = "Id";
			object.id = readString(evaluateXPath(contextNode, name, null));
			
			// xs:int
			name = "RowSpan";
			object.rowSpan = readInt(evaluateXPath(contextNode, name, null));
			
			// xs:int
			name = "ColumnSpan";
			object.columnSpan = readInt(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "IsTitleVisible";
			object.isTitleVisible = readBoolean(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Title";
			object.title = readString(evaluateXPath(contextNode, name, null));
			
			// <DataSpecType>
			name = "DataSpec";
			objectNode = selectSingleNode(contextNode, name, null);
			object.dataSpec = readDataSpecType(objectNode);
			
			// <VisualizationSettingsType>
			name = "VisualizationSettings";
			objectNode = selectSingleNode(contextNode, name, null);
			object.visualizationSettings = readVisualizationSettingsType(objectNode);
			
			// <ActionsModelType>
			name = "ActionsModel";
			objectNode = selectSingleNode(contextNode, name, null);
			object.actionsModel = readActionsModelType(objectNode);
		}
		
		return object;
	}

	/**
	 * Reads an XMLA data spec: item, expiration, bindings, the grand totals flag, and row, column
	 * and filter dimension elements plus measures, each list from its own wrapper. Dimension
	 * elements need xsi:type; measures are concrete.
	 */
	private static XmlaDataSpec readXmlaDataSpecType(Node contextNode)
	{
		XmlaDataSpec object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new XmlaDataSpec();
			
			Node objectNode;
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			String name = null;
			
			// <BaseDataSourceItemType>
			name = "DataSourceItem";
			objectNode = selectSingleNode(contextNode, name, null);
			object.dataSourceItem = readBaseDataSourceItemType(objectNode);
			
			// xs:int
			name = "Expiration";
			object.expiration = readInt(evaluateXPath(contextNode, name, null));
			
			// <DataSpecBindingsType>
			name = "Bindings";
			objectNode = selectSingleNode(contextNode, name, null);
			object.bindings = readDataSpecBindingsType(objectNode);
			
			// xs:boolean
			name = "ShowGrandTotals";
			object.showGrandTotals = readBoolean(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<XmlaDimensionElement>
			objectList = selectNodeList(contextNode, "Rows", "XmlaDimensionElement");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// XmlaDimensionElement
				XmlaDimensionElement item;
				item = readXmlaDimensionElementType(itemNode);
				object.rows.add(item);
			}
			
			// ArrayOf<XmlaDimensionElement>
			objectList = selectNodeList(contextNode, "Columns", "XmlaDimensionElement");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// XmlaDimensionElement
				XmlaDimensionElement item;
				item = readXmlaDimensionElementType(itemNode);
				object.columns.add(item);
			}
			
			// ArrayOf<XmlaMeasureType>
			objectList = selectNodeList(contextNode, "Measures", "XmlaMeasure");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// XmlaMeasure
				XmlaMeasure item;
				item = readXmlaMeasureType(itemNode);
				object.measures.add(item);
			}
			
			// ArrayOf<XmlaDimensionElement>
			objectList = selectNodeList(contextNode, "Filters", "XmlaDimensionElement");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// XmlaDimensionElement
				XmlaDimensionElement item;
				item = readXmlaDimensionElementType(itemNode);
				object.filters.add(item);
			}
		}
		
		return object;
	}

	/**
	 * Reads an XMLA date filter: mode, selected values, date rule and optional custom range.
	 */
	private static XmlaDateFilter readXmlaDateFilterType(Node contextNode)
	{
		XmlaDateFilter object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new XmlaDateFilter();
			
			Node objectNode;
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			String name = null;
			
			// FilterEnumType (as string)
			name = "FilterType";
			object.filterType = readFilterEnumType(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<FilterValue>
			objectList = selectNodeList(contextNode, "SelectedValues", "FilterValue");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// FilterValue
				FilterValue item;
				item = readFilterValueType(itemNode);
				object.selectedValues.add(item);
			}
			
			// DateRuleType (as string)
			name = "RuleType";
			object.ruleType = readDateRuleType(evaluateXPath(contextNode, name, null));
			
			// <DateRangeType>
			name = "CustomDateRange";
			objectNode = selectSingleNode(contextNode, name, null);
			object.customDateRange = readDateRangeType(objectNode);
		}
		
		return object;
	}

	/**
	 * Chooses dimension, hierarchy level, hierarchy or set by xsi:type.
	 */
	private static XmlaDimensionElement readXmlaDimensionElementType(Node contextNode)
	{
		XmlaDimensionElement object;
		if (contextNode == null)
			object = null;
		else
		{		
			String typeName = getAttributeNS(contextNode, XSI_URI, "type");
			if (typeName == null)
		        throw new RuntimeException("Invalid abstract node without type, node name: " + contextNode.getLocalName());
		    if (typeName.equals("XmlaDimensionType"))
		        object = readXmlaDimensionType(contextNode);
		    else if (typeName.equals("XmlaHierarchyLevelType"))
		        object = readXmlaHierarchyLevelType(contextNode);
		    else if (typeName.equals("XmlaHierarchyType"))
		        object = readXmlaHierarchyType(contextNode);
		    else if (typeName.equals("XmlaSetType"))
		        object = readXmlaSetType(contextNode);
		    else
		    	throw new RuntimeException("Invalid element type: " + typeName);
		}
		
		return object;
	}

	private static DashboardXmlaDimensionEnumType readXmlaDimensionEnumType(String value)
	{
		// 'Date' is the only alternative to REGULAR.
		return value == null ? DashboardXmlaDimensionEnumType.REGULAR : (value.equals("Regular") ? DashboardXmlaDimensionEnumType.REGULAR : (value.equals("Date") ? DashboardXmlaDimensionEnumType.DATE : DashboardXmlaDimensionEnumType.REGULAR));
	}

	/**
	 * Reads an XMLA dimension: names and captions, drill-down and expanded lists, sorting, an
	 * optional nested XmlaFilter, expanded level count (0 when missing) and default hierarchy.
	 */
	private static XmlaDimension readXmlaDimensionType(Node contextNode)
	{
		XmlaDimension object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new XmlaDimension();
			
			Node objectNode;
			String name = null;
			
			// xs:string
			name = "UniqueName";
			object.uniqueName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Caption";
			object.caption = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "UserCaption";
			object.userCaption = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "DimensionUniqueName";
			object.dimensionUniqueName = readString(evaluateXPath(contextNode, name, null));
			
			// DashboardXmlaDimensionEnumType (as string)
			name = "DimensionType";
			object.dimensionType = readXmlaDimensionEnumType(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<string>
			name = "DrillDownElements";
			objectNode = selectSingleNode(contextNode, name, null);
			object.drillDownElements = readArrayOfString(objectNode);
			
			// SortingType (as string)
			name = "Sorting";
			object.sorting = readSortingType(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "FieldSortingByLabel";
			object.fieldSortingByLabel = readBoolean(evaluateXPath(contextNode, name, null));
			
			// <XmlaFilterType>
			name = "XmlaFilter";
			objectNode = selectSingleNode(contextNode, name, null);
			object.xmlaFilter = readXmlaFilterType(objectNode);
			
			// xs:int
			name = "FullyExpandedLevels";
			object.fullyExpandedLevels = readInt(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<string>
			name = "ExpandedItems";
			objectNode = selectSingleNode(contextNode, name, null);
			object.expandedItems = readArrayOfString(objectNode);
			
			// xs:string
			name = "DefaultHierarchy";
			object.defaultHierarchy = readString(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	private static DashboardXmlaElementType readXmlaElementType(String value)
	{
		// Recognises Dimension, Level, Hierarchy, Member and Set; null or unknown gives DIMENSION.
		return value == null ? DashboardXmlaElementType.DIMENSION : (value.equals("Dimension") ? DashboardXmlaElementType.DIMENSION : (value.equals("Level") ? DashboardXmlaElementType.LEVEL : (value.equals("Hierarchy") ? DashboardXmlaElementType.HIERARCHY : (value.equals("Member") ? DashboardXmlaElementType.MEMBER : (value.equals("Set") ? DashboardXmlaElementType.SET : DashboardXmlaElementType.DIMENSION)))));
	}

	/**
	 * A filter rule is either numeric or string based, selected by xsi:type.
	 */
	private static XmlaFilterRule readXmlaFilterRuleType(Node contextNode)
	{
		XmlaFilterRule object;
		if (contextNode == null)
			object = null;
		else
		{		
			String typeName = getAttributeNS(contextNode, XSI_URI, "type");
			if (typeName == null)
		        throw new RuntimeException("Invalid abstract node without type, node name: " + contextNode.getLocalName());
		    if (typeName.equals("XmlaNumberFilterRuleType"))
		        object = readXmlaNumberFilterRuleType(contextNode);
		    else if (typeName.equals("XmlaStringFilterRuleType"))
		        object = readXmlaStringFilterRuleType(contextNode);
		    else
		    	throw new RuntimeException("Invalid element type: " + typeName);
		}
		
		return object;
	}

	/**
	 * Wraps an inner Filter, dispatched by xsi:type, with the unique name, data type and element
	 * type of the member it applies to.
	 */
	private static XmlaFilter readXmlaFilterType(Node contextNode)
	{
		XmlaFilter object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new XmlaFilter();
			
			Node objectNode;
			String name = null;
			
			// <FilterType>
			name = "Filter";
			objectNode = selectSingleNode(contextNode, name, null);
			object.filter = readFilterType(objectNode);
			
			// xs:string
			name = "UniqueName";
			object.uniqueName = readString(evaluateXPath(contextNode, name, null));
			
			// DataType (as string)
			name = "DataType";
			object.dataType = readDataType(evaluateXPath(contextNode, name, null));
			
			// XmlaElementType (as string)
			name = "ElementType";
			object.elementType = readXmlaElementType(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "IsDynamic";
			object.isDynamic = readBoolean(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * Reads an XMLA global filter: id, title, selection flags, direct SelectedItem entries, the
	 * data source item and the unique names of dimension, hierarchy, level and measure.
	 */
	private static XmlaGlobalFilter readXmlaGlobalFilterType(Node contextNode)
	{
		XmlaGlobalFilter object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new XmlaGlobalFilter();
			
			Node objectNode;
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			String name = null;
			
			// xs:string
			name = "Id";
			object.id = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Title";
			object.title = readString(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "IsDynamic";
			object.isDynamic = readBoolean(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "AllowMultipleSelection";
			object.allowMultipleSelection = readBoolean(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "AllowEmptySelection";
			object.allowEmptySelection = readBoolean(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<GlobalFilterSelectedItem>
			List<GlobalFilterSelectedItem> selectedItems = new ArrayList<GlobalFilterSelectedItem>();
			objectList = selectNodeList(contextNode, "SelectedItem", null);

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// SelectedItem
				GlobalFilterSelectedItem item;
				item = readGlobalFilterSelectedItemType(itemNode);
				selectedItems.add(item);
			}
			object.selectedItems = selectedItems;
			
			// <BaseDataSourceItemType>
			name = "DataSourceItem";
			objectNode = selectSingleNode(contextNode, name, null);
			object.dataSourceItem = readBaseDataSourceItemType(objectNode);
			
			// xs:string
			name = "DimensionUniqueName";
			object.dimensionUniqueName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "HierarchyUniqueName";
			object.hierarchyUniqueName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "LevelUniqueName";
			object.levelUniqueName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "MeasureUniqueName";
			object.measureUniqueName = readString(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * Reads a hierarchy level; LevelNumber and Cardinality are plain ints that read as 0 when
	 * missing.
	 */
	private static XmlaHierarchyLevel readXmlaHierarchyLevelType(Node contextNode)
	{
		XmlaHierarchyLevel object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new XmlaHierarchyLevel();
			
			Node objectNode;
			String name = null;
			
			// xs:string
			name = "UniqueName";
			object.uniqueName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Caption";
			object.caption = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "UserCaption";
			object.userCaption = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "DimensionUniqueName";
			object.dimensionUniqueName = readString(evaluateXPath(contextNode, name, null));
			
			// DashboardXmlaDimensionEnumType (as string)
			name = "DimensionType";
			object.dimensionType = readXmlaDimensionEnumType(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<string>
			name = "DrillDownElements";
			objectNode = selectSingleNode(contextNode, name, null);
			object.drillDownElements = readArrayOfString(objectNode);
			
			// SortingType (as string)
			name = "Sorting";
			object.sorting = readSortingType(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "FieldSortingByLabel";
			object.fieldSortingByLabel = readBoolean(evaluateXPath(contextNode, name, null));
			
			// <XmlaFilterType>
			name = "XmlaFilter";
			objectNode = selectSingleNode(contextNode, name, null);
			object.xmlaFilter = readXmlaFilterType(objectNode);
			
			// xs:int
			name = "FullyExpandedLevels";
			object.fullyExpandedLevels = readInt(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<string>
			name = "ExpandedItems";
			objectNode = selectSingleNode(contextNode, name, null);
			object.expandedItems = readArrayOfString(objectNode);
			
			// xs:string
			name = "HierarchyUniqueName";
			object.hierarchyUniqueName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:int
			name = "LevelNumber";
			object.levelNumber = readInt(evaluateXPath(contextNode, name, null));
			
			// xs:int
			name = "Cardinality";
			object.cardinality = readInt(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * Reads a hierarchy; Cardinality here is nullable through readInteger, unlike the level reader
	 * where it is a plain int.
	 */
	private static XmlaHierarchy readXmlaHierarchyType(Node contextNode)
	{
		XmlaHierarchy object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new XmlaHierarchy();
			
			Node objectNode;
			String name = null;
			
			// xs:string
			name = "UniqueName";
			object.uniqueName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Caption";
			object.caption = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "UserCaption";
			object.userCaption = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "DimensionUniqueName";
			object.dimensionUniqueName = readString(evaluateXPath(contextNode, name, null));
			
			// DashboardXmlaDimensionEnumType (as string)
			name = "DimensionType";
			object.dimensionType = readXmlaDimensionEnumType(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<string>
			name = "DrillDownElements";
			objectNode = selectSingleNode(contextNode, name, null);
			object.drillDownElements = readArrayOfString(objectNode);
			
			// SortingType (as string)
			name = "Sorting";
			object.sorting = readSortingType(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "FieldSortingByLabel";
			object.fieldSortingByLabel = readBoolean(evaluateXPath(contextNode, name, null));
			
			// <XmlaFilterType>
			name = "XmlaFilter";
			objectNode = selectSingleNode(contextNode, name, null);
			object.xmlaFilter = readXmlaFilterType(objectNode);
			
			// xs:int
			name = "FullyExpandedLevels";
			object.fullyExpandedLevels = readInt(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<string>
			name = "ExpandedItems";
			objectNode = selectSingleNode(contextNode, name, null);
			object.expandedItems = readArrayOfString(objectNode);
			
			// xs:int
			name = "Origin";
			object.origin = readInt(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Description";
			object.description = readString(evaluateXPath(contextNode, name, null));
			
			// xs:int?
			name = "Cardinality";
			object.cardinality = readInteger(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "DisplayFolder";
			object.displayFolder = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "AllMember";
			object.allMember = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "DefaultMember";
			object.defaultMember = readString(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * Reads a measure: names, folder, group, caption, calculated expression, and optional
	 * formatting and conditional formatting.
	 */
	private static XmlaMeasure readXmlaMeasureType(Node contextNode)
	{
		XmlaMeasure object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new XmlaMeasure();
			
			Node objectNode;
			String name = null;
			
			// xs:boolean
			name = "IsHidden";
			object.isHidden = readBoolean(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "UniqueName";
			object.uniqueName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Caption";
			object.caption = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "DisplayFolder";
			object.displayFolder = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "MeasureGroupName";
			object.measureGroupName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "UserCaption";
			object.userCaption = readString(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "IsCalculated";
			object.isCalculated = readBoolean(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Expression";
			object.expression = readString(evaluateXPath(contextNode, name, null));
			
			// <FormattingSpecType>
			name = "Formatting";
			objectNode = selectSingleNode(contextNode, name, null);
			object.formatting = readFormattingSpecType(objectNode);
			
			// <ConditionalFormattingSpecType>
			name = "ConditionalFormatting";
			objectNode = selectSingleNode(contextNode, name, null);
			object.conditionalFormatting = readConditionalFormattingSpecType(objectNode);
		}
		
		return object;
	}

	/**
	 * A numeric rule with its threshold, which is 0.0 when missing or unparsable.
	 */
	private static XmlaNumberFilterRule readXmlaNumberFilterRuleType(Node contextNode)
	{
		XmlaNumberFilterRule object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new XmlaNumberFilterRule();
			
			String name = null;
			
			// DashboardNumberRuleType (as string)
			name = "RuleType";
			object.ruleType = readNumberRuleType(evaluateXPath(contextNode, name, null));
			
			// xs:double
			name = "Value";
			object.value = readDouble(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * Reads an XMLA regular filter: mode, selected values and an optional rule dispatched by
	 * xsi:type.
	 */
	private static XmlaRegularFilter readXmlaRegularFilterType(Node contextNode)
	{
		XmlaRegularFilter object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new XmlaRegularFilter();
			
			Node objectNode;
			NodeList objectList;
			Node itemNode;
			int itemCount, i;
			String name = null;
			
			// FilterEnumType (as string)
			name = "FilterType";
			object.filterType = readFilterEnumType(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<FilterValue>
			objectList = selectNodeList(contextNode, "SelectedValues", "FilterValue");

			itemCount = objectList.getLength();
			for (i = 0; i < itemCount; i++)
			{
				itemNode = objectList.item(i);
				// FilterValue
				FilterValue item;
				item = readFilterValueType(itemNode);
				object.selectedValues.add(item);
			}
			
			// <XmlaFilterRuleType>
			name = "FilterRule";
			objectNode = selectSingleNode(contextNode, name, null);
			object.filterRule = readXmlaFilterRuleType(objectNode);
		}
		
		return object;
	}

	/**
	 * Reads an XMLA set: the shared dimension element fields plus hierarchy name and display
	 * folder.
	 */
	private static XmlaSet readXmlaSetType(Node contextNode)
	{
		XmlaSet object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new XmlaSet();
			
			Node objectNode;
			String name = null;
			
			// xs:string
			name = "UniqueName";
			object.uniqueName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Caption";
			object.caption = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "UserCaption";
			object.userCaption = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "DimensionUniqueName";
			object.dimensionUniqueName = readString(evaluateXPath(contextNode, name, null));
			
			// DashboardXmlaDimensionEnumType (as string)
			name = "DimensionType";
			object.dimensionType = readXmlaDimensionEnumType(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<string>
			name = "DrillDownElements";
			objectNode = selectSingleNode(contextNode, name, null);
			object.drillDownElements = readArrayOfString(objectNode);
			
			// SortingType (as string)
			name = "Sorting";
			object.sorting = readSortingType(evaluateXPath(contextNode, name, null));
			
			// xs:boolean
			name = "FieldSortingByLabel";
			object.fieldSortingByLabel = readBoolean(evaluateXPath(contextNode, name, null));
			
			// <XmlaFilterType>
			name = "XmlaFilter";
			objectNode = selectSingleNode(contextNode, name, null);
			object.xmlaFilter = readXmlaFilterType(objectNode);
			
			// xs:int
			name = "FullyExpandedLevels";
			object.fullyExpandedLevels = readInt(evaluateXPath(contextNode, name, null));
			
			// ArrayOf<string>
			name = "ExpandedItems";
			objectNode = selectSingleNode(contextNode, name, null);
			object.expandedItems = readArrayOfString(objectNode);
			
			// xs:string
			name = "HierarchyUniqueName";
			object.hierarchyUniqueName = readString(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "DisplayFolder";
			object.displayFolder = readString(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * A string rule with its comparison value, which stays null when absent.
	 */
	private static XmlaStringFilterRule readXmlaStringFilterRuleType(Node contextNode)
	{
		XmlaStringFilterRule object;
		if (contextNode == null)
			object = null;
		else
		{		
			object = new XmlaStringFilterRule();
			
			String name = null;
			
			// DashboardStringRuleType (as string)
			name = "RuleType";
			object.ruleType = readStringRuleType(evaluateXPath(contextNode, name, null));
			
			// xs:string
			name = "Value";
			object.value = readString(evaluateXPath(contextNode, name, null));
		}
		
		return object;
	}

	/**
	 * Returns its argument unchanged, so a missing element's null passes straight through to the
	 * field.
	 */
	private static String readString(String value)
	{
		return value;
	}

	/**
	 * Missing, empty or unparsable text gives 0.0. Double.parseDouble trims surrounding
	 * whitespace, so ' 5 ' gives 5.0, and '1e3' gives 1000.0.
	 */
	private static double readDouble(String text)
	{
		if (text == null || text.length() == 0)
			return 0;

		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Null only for missing or empty text; unparsable text such as 'x' still gives 0.0 through
	 * readDouble.
	 */
	private static Double readDoubleObject(String value)
	{
		return value == null || value.length() == 0 ? null : readDouble(value);
	}

	/**
	 * Missing, empty or unparsable text gives 0. Integer.parseInt does not trim or accept
	 * decimals, so ' 5 ' and '3.5' both give 0.
	 */
	private static int readInt(String text)
	{
		if (text == null || text.length() == 0)
			return 0;

		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Null only for missing or empty text; '3.5' gives 0, not null.
	 */
	private static Integer readInteger(String value)
	{
		return value == null || value.length() == 0 ? null : readInt(value);
	}

	/**
	 * Boolean.parseBoolean is true only for the text true in any letter case, so 'TRUE' gives true
	 * while '1', 'yes' and ' true ' with spaces give false.
	 */
	private static boolean readBoolean(String text)
	{
		if (text == null || text.length() == 0)
			return false;

		return Boolean.parseBoolean(text);
	}

	/**
	 * Null only for missing or empty text; any other text becomes TRUE or FALSE by readBoolean.
	 */
	private static Boolean readBooleanObject(String value)
	{
		return value == null || value.length() == 0 ? null : readBoolean(value);
	}

	/**
	 * Parses a UTC timestamp ending in a literal Z, with or without fractional seconds, into a
	 * Calendar set to the zero-offset zone. Missing or empty text gives null, and any parse
	 * failure is logged and also gives null, so a bad date never aborts the dashboard read.
	 */
	private static Calendar readCalendar(String text)
	{
		Calendar result = null;
        if (text != null && text.length() > 0)
		{
			try
			{
			    // The pattern is picked by whether a dot appears, and both patterns require the
			    // trailing Z, so a timestamp with an offset such as +02:00 fails to parse and
			    // yields null.
			    String dateFormat = text.indexOf('.') < 0 ? "yyyy-MM-dd'T'HH:mm:ss'Z'" : "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
			    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			    sdf.setTimeZone(utcTimeZone);

                            // toMilliseconds pads or cuts the fraction to three digits first,
                            // because SimpleDateFormat reads SSS as a plain count: '.5Z' would
                            // otherwise mean 5 ms instead of 500, and '.1234567Z' would add
                            // 1234567 ms.
                            Date date = sdf.parse(toMilliseconds(text.trim()));
			    result = Calendar.getInstance();
			    
			    result.setTime(date);
			    result.setTimeZone(utcTimeZone);
			}
			catch (Exception exc)
			{
				// The exception is logged at debug level and swallowed; callers see only the null
				// result.
				Log.d("ReportPlus", "Failed to parse serialized date: " + text.trim() + ": " + exc, exc);
				result = null;
			}
		}
	
		return result;
	}

	/**
	 * Normalises the fraction between the first dot and the next Z to exactly three digits; text
	 * without a dot, or with no Z after it, is returned unchanged.
	 */
	private static String toMilliseconds(String text)
	{
		int dot = text.indexOf('.');
		int end = dot < 0 ? -1 : text.indexOf('Z', dot);
		if (dot < 0 || end < 0)
			return text;
		// Worked example: fraction '5' becomes '5000', cut to '500', giving '.500Z'; fraction
		// '1234567' is cut to '123', giving '.123Z'.
		String fraction = (text.substring(dot + 1, end) + "000").substring(0, 3);
		return text.substring(0, dot + 1) + fraction + text.substring(end);
	}

	/**
	 * Converts an xs:anyType Value element into a Java value. The element's text is the default
	 * result, replaced only when xsi:type names one of the listed types; a null node gives null.
	 */
	private static Object readObject(Node contextNode)
	{
		Object result;
                if (contextNode == null) {
                    result = null;
                }
                else {
                    String text = getNodeValue(contextNode);
                    result = text;
		
                    String typeName = getAttributeNS(contextNode, XSI_URI, "type");
                    if (typeName != null) {
                        // Type names are compared as literal text including the xsd prefix, so a
                        // value written with another prefix such as xs:int stays a String.
                        if (typeName.equals("xsd:int"))
                            result = readInt(text);
			else if (typeName.equals("xsd:double"))
                            result = readDouble(text);
			else if (typeName.equals("xsd:boolean"))
                            result = readBoolean(text);
			else if (typeName.equals("xsd:dateTime"))
                            result = readCalendar(text);
			
			else if (typeName.equals("ArrayOfString"))
                            result = readArrayOfString(contextNode);
			else if (typeName.equals("EntitiesQueryType"))
                            result = readEntitiesQueryType(contextNode);
			else if (typeName.equals("ExcelRangeType"))
                            result = readExcelRangeType(contextNode);
			
                    }
                }
    
                return result;
	}

	/**
	 * Collects the text of direct children whose local name is string, in document order, whatever
	 * their namespace; a null node gives null, while a node with no string children gives an empty
	 * list.
	 */
	private static List<String> readArrayOfString(Node contextNode)
	{
		List<String> result;
                if (contextNode == null) {
                    result = null;
                }
                else {
                    result = new ArrayList<String>();
		
                    NodeList children = contextNode.getChildNodes();
                    for (int i = 0, len = children.getLength(); i < len; i++) {
                        Node child = children.item(i);
                        if ("string".equals(child.getLocalName())) {
                            String text = getNodeValue(child);
                            if (text != null)
                                result.add(text);
                        }
                    }
                }
    
                return result;
	}

	/**
	 * Returns the text of the first direct child called name, optionally one level further into a
	 * child called item, or null when either is missing. All callers pass a null item, so only one
	 * level is searched.
	 */
	private static String evaluateXPath(Node parentNode, String name, String item)
	{
		Node target = selectSingleNode(parentNode, name, null);
		if (target != null && item != null)
			target = selectSingleNode(target, item, null);
    
		String result;
                if (target == null) {
                    result = null;
                }
                else if (target instanceof Element) {
                    Element element = (Element)target;
                    // getTextContent joins the text of all descendants, so an element with nested
                    // children yields their text run together.
                    result = element.getTextContent();
                }
                else {
                    result = target.toString();
                }
    
                return result;
	}

	/**
	 * Scans only direct children and returns the first whose local name equals name; the ns
	 * argument is not consulted, so a match in any namespace counts, and text and comment nodes
	 * never match because their local name is null.
	 */
	private static Node selectSingleNode(Node contextNode, String name, String ns)
	{
		NodeList list = contextNode.getChildNodes();
    
                Node result = null;
                for (int i = 0, len = list.getLength(); i < len; i++) {
                    Node child = list.item(i);
                    if (name.equals(child.getLocalName())) {
                        result = child;
                        break;
                    }
                }
		return result;
	}

	/**
	 * With a second-level name, finds the first wrapper child named firstLevelName and returns its
	 * children named secondLevelName; without one, returns the direct children named
	 * firstLevelName. A missing wrapper gives an empty list, never null, so callers can loop on
	 * getLength directly.
	 */
	private static NodeList selectNodeList(Node contextNode, String firstLevelName, String secondLevelName)
	{
		String name;
		Node parent;
                if (secondLevelName != null) {
                    name = secondLevelName;
                    parent = selectSingleNode(contextNode, firstLevelName, null);
                }
                else {
                    name = firstLevelName;
		    parent = contextNode;
                }
    
                List<Node> results = new ArrayList<Node>();
                
                // When the wrapper is missing, parent is null and results stays empty.
                if (parent != null) {
                    NodeList list = parent.getChildNodes();
                    for (int i = 0, len = list.getLength(); i < len; i++) {
                        Node child = list.item(i);
                        if (name.equals(child.getLocalName()))
                            results.add(child);
                    }
                }
                
		return new NodeListImpl(results);
	}

	/**
	 * Element nodes give their full descendant text; any other node kind gives null.
	 */
	private static String getNodeValue(Node node)
	{
		String result = null;
		if (node instanceof Element) {
			Element element = (Element)node;
			return element.getTextContent();
		}
		return result;
	}

	/**
	 * Reads the reader to its end in 1024-character chunks. Example: 2500 characters are read as
	 * 1024, 1024 and 452, and the next read returns -1, ending the loop.
	 */
	private static String getStringContents(Reader reader) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		int count = 0;
		char[] buffer = new char[1024];
	
		do
		{
		    count = reader.read(buffer);
		    if (count > 0)
		        sb.append(buffer, 0, count);
		} while (count > 0);
	
		return sb.toString();
	}

	/**
	 * Returns the attribute for an element and null for any other node kind; callers treat both
	 * null and any value they do not list as no usable type.
	 */
	private static String getAttributeNS(Node contextNode, String namespace, String name)
	{
		String result = null;
                if (contextNode instanceof Element) {
                    Element element = (Element)contextNode;
                    result = element.getAttributeNS(namespace, name);
                }

		return result;
	}

	/**
	 * Exposes a plain List as a NodeList so selectNodeList can return a filtered subset;
	 * item(index) outside the range throws IndexOutOfBoundsException instead of returning null as
	 * DOM lists do, so callers loop only up to getLength.
	 */
	static class NodeListImpl implements NodeList
	{
		public NodeListImpl(List<Node> nodeList)
		{
		    this.list = nodeList;
		}
		
		private List<Node> list;

		public Node item(int index)
		{
		    return this.list.get(index);
		}

		public int getLength()
		{
		    return this.list.size();
		}
	}

	/**
	 * Maps prefixes to namespace URIs from the map given at construction.
	 */
	static class NamespaceContextImpl implements NamespaceContext
	{
		public NamespaceContextImpl(Map<String, String> namespaces)
		{
		    this.prefixesMap = namespaces;
		}
		
		private Map<String, String> prefixesMap;
		
		/**
		 * Returns at most one prefix, the one found by getPrefix, or an empty iterator when none
		 * matches.
		 */
		public Iterator getPrefixes(java.lang.String namespaceURI)
		{
		    List<String> prefixes = new ArrayList<String>();
		    String prefix = getPrefix(namespaceURI);
		    
		    if (prefix != null)
		        prefixes.add(prefix);
		
		    return prefixes.iterator();
		}

		/**
		 * Returns the first prefix whose URI equals namespaceURI in the map's iteration order;
		 * when several prefixes share a URI, which one wins depends on that order.
		 */
		public String getPrefix(java.lang.String namespaceURI)
		{
		    for (Map.Entry<String, String> entry: prefixesMap.entrySet()) {
		        if (entry.getValue().equals(namespaceURI))
		            return entry.getKey();
		    }
		    
		    return null;
		}

		/**
		 * A prefix not in the map gives null.
		 */
		public String getNamespaceURI(java.lang.String prefix)
		{
		    return prefixesMap.get(prefix);
		}
	}

}
