/*
 * Converts a dashboard document model (dashboard, widgets, data specs, global filters) into the
 * controls-layer objects that describe queries. It also maps enum values between the dashboard
 * model, the controls layer and the data-provider API. getTabularDashboardItem and
 * getXmlaDashboardItem are the main entry points: each resolves the widget's BaseDataSource, turns
 * the source and its item into controls objects through getCommonDataSource and
 * getCommonDataSourceItem, then converts fields, summarization or XMLA specs, filters,
 * global-filter page bindings and visualization settings. Global filters become PagesItem objects
 * through convertPagesItems, which runs the same data-source conversion for each filter's own
 * item, and widget bindings are matched against that list by dimension name. Composite data
 * sources re-enter the same conversion for each of their datasets.
 */
package com.lorvotor.reportplus.DataLayer.Util;

import com.lorvotor.controls.AggregationType;
import com.lorvotor.controls.BandColor;
import com.lorvotor.controls.ChartVisualizationSettings;
import com.lorvotor.controls.CompositeDataSource;
import com.lorvotor.controls.CompositeDataSourceItem;
import com.lorvotor.controls.CsvDataSourceItem;
import com.lorvotor.controls.CustomVisualizationSettings;
import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.DataType;
import com.lorvotor.controls.DateAggregationType;
import com.lorvotor.controls.DateRuleType;
import com.lorvotor.controls.DependantDataSourceItem;
import com.lorvotor.controls.DropBoxDataSource;
import com.lorvotor.controls.DropBoxDataSourceItem;
import com.lorvotor.controls.DynamicsCrmDataSource;
import com.lorvotor.controls.DynamicsCrmDataSourceItem;
import com.lorvotor.controls.ExcelDataSourceItem;
import com.lorvotor.controls.FacebookDataSource;
import com.lorvotor.controls.FacebookDataSourceItem;
import com.lorvotor.controls.Field;
import com.lorvotor.controls.FilterByValueRule__1;
import com.lorvotor.controls.FilterDateRule;
import com.lorvotor.controls.FilterNumberRule;
import com.lorvotor.controls.FilterParameterBinding;
import com.lorvotor.controls.FilterRule;
import com.lorvotor.controls.FilterStringRule;
import com.lorvotor.controls.FilterTimeRule;
import com.lorvotor.controls.FormattingBandType;
import com.lorvotor.controls.FormattingSpec;
import com.lorvotor.controls.FormattingType;
import com.lorvotor.controls.GaugeVisualizationSettings;
import com.lorvotor.controls.GoogleAnalyticsDataSource;
import com.lorvotor.controls.GoogleAnalyticsDataSourceItem;
import com.lorvotor.controls.GoogleDriveDataSource;
import com.lorvotor.controls.GoogleDriveDataSourceItem;
import com.lorvotor.controls.GridVisualizationSettings;
import com.lorvotor.controls.GridVisualizationStyle;
import com.lorvotor.controls.IResourceItem;
import com.lorvotor.controls.JavaPagesBindingDefinition;
import com.lorvotor.controls.JavaSummarizationSpec;
import com.lorvotor.controls.JavaXmlaSpec;
import com.lorvotor.controls.LocalFileDataSource;
import com.lorvotor.controls.LocalFileDataSourceItem;
import com.lorvotor.controls.MySqlDataSource;
import com.lorvotor.controls.MySqlDataSourceItem;
import com.lorvotor.controls.NegativeFormatType;
import com.lorvotor.controls.NumberRuleType;
import com.lorvotor.controls.ODataDataSource;
import com.lorvotor.controls.ODataDataSourceItem;
import com.lorvotor.controls.OracleDataSource;
import com.lorvotor.controls.OracleDataSourceItem;
import com.lorvotor.controls.PagesBindingDefinition;
import com.lorvotor.controls.PagesBindingOperator;
import com.lorvotor.controls.PagesItem;
import com.lorvotor.controls.PagesJoinBinding;
import com.lorvotor.controls.PagesSelectedField;
import com.lorvotor.controls.PagesSelectedItem;
import com.lorvotor.controls.PostgresDataSource;
import com.lorvotor.controls.PostgresDataSourceItem;
import com.lorvotor.controls.RPDataSource;
import com.lorvotor.controls.RPDictionaryWrapper;
import com.lorvotor.controls.RPJavaListWrapper;
import com.lorvotor.controls.RPJavaUtils;
import com.lorvotor.controls.RPLogger;
import com.lorvotor.controls.ResourceVisualizationSettings;
import com.lorvotor.controls.SSASDataSource;
import com.lorvotor.controls.SSASDataSourceItem;
import com.lorvotor.controls.SSRSDataSource;
import com.lorvotor.controls.SSRSDataSourceItem;
import com.lorvotor.controls.SalesForceDataSource;
import com.lorvotor.controls.SalesForceDataSourceItem;
import com.lorvotor.controls.SharePointDataSource;
import com.lorvotor.controls.SharePointDataSourceItem;
import com.lorvotor.controls.SharePointElement;
import com.lorvotor.controls.SharePointElementList;
import com.lorvotor.controls.SharePointElementListItem;
import com.lorvotor.controls.SharePointElementPeople;
import com.lorvotor.controls.SharePointElementWebSite;
import com.lorvotor.controls.SingleRowVisualizationSettings;
import com.lorvotor.controls.SortingType;
import com.lorvotor.controls.SqlServerDataSource;
import com.lorvotor.controls.SqlServerDataSourceItem;
import com.lorvotor.controls.SsrsReportRenderType;
import com.lorvotor.controls.StringRuleType;
import com.lorvotor.controls.SummarizationField;
import com.lorvotor.controls.SybaseDataSourceItem;
import com.lorvotor.controls.TabularDashboardItem;
import com.lorvotor.controls.TimeRuleType;
import com.lorvotor.controls.TwitterDataSource;
import com.lorvotor.controls.TwitterDataSourceItem;
import com.lorvotor.controls.VisualizationSettings;
import com.lorvotor.controls.WebResourceDataSource;
import com.lorvotor.controls.WebResourceDataSourceItem;
import com.lorvotor.controls.XmlaDashboardItem;
import com.lorvotor.controls.XmlaDimension;
import com.lorvotor.controls.XmlaDimensionType;
import com.lorvotor.controls.XmlaElementType;
import com.lorvotor.controls.XmlaFilter;
import com.lorvotor.controls.XmlaFilterDateRule;
import com.lorvotor.controls.XmlaFilterNumberRule;
import com.lorvotor.controls.XmlaHierarchy;
import com.lorvotor.controls.XmlaHierarchyLevel;
import com.lorvotor.controls.XmlaPagesItem;
import com.lorvotor.controls.XmlaSet;
import com.lorvotor.controls.XmlaSpec;
import com.lorvotor.reportplus.DashboardModel.BaseDataSource;
import com.lorvotor.reportplus.DashboardModel.BaseDataSourceItem;
import com.lorvotor.reportplus.DashboardModel.Binding;
import com.lorvotor.reportplus.DashboardModel.ConditionalFormattingBand;
import com.lorvotor.reportplus.DashboardModel.ConditionalFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DashboardModel.DashboardAggregationType;
import com.lorvotor.reportplus.DashboardModel.DashboardBandColorType;
import com.lorvotor.reportplus.DashboardModel.DashboardBandType;
import com.lorvotor.reportplus.DashboardModel.DashboardBoundValueType;
import com.lorvotor.reportplus.DashboardModel.DashboardDataType;
import com.lorvotor.reportplus.DashboardModel.DashboardDateAggregationType;
import com.lorvotor.reportplus.DashboardModel.DashboardDateRuleType;
import com.lorvotor.reportplus.DashboardModel.DashboardFilterEnumType;
import com.lorvotor.reportplus.DashboardModel.DashboardGlobalFilterBindingOperatorType;
import com.lorvotor.reportplus.DashboardModel.DashboardNegativeFormatType;
import com.lorvotor.reportplus.DashboardModel.DashboardNumberFormattingType;
import com.lorvotor.reportplus.DashboardModel.DashboardNumberRuleType;
import com.lorvotor.reportplus.DashboardModel.DashboardSortingType;
import com.lorvotor.reportplus.DashboardModel.DashboardStringRuleType;
import com.lorvotor.reportplus.DashboardModel.DashboardTimeRuleType;
import com.lorvotor.reportplus.DashboardModel.DashboardXmlaDimensionEnumType;
import com.lorvotor.reportplus.DashboardModel.DashboardXmlaElementType;
import com.lorvotor.reportplus.DashboardModel.DataBasedGlobalFilterBindingTarget;
import com.lorvotor.reportplus.DashboardModel.DataSetItem;
import com.lorvotor.reportplus.DashboardModel.DataSourceBasedGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.DataSpec;
import com.lorvotor.reportplus.DashboardModel.DataSpecBindings;
import com.lorvotor.reportplus.DashboardModel.DateFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.DateGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.DateGlobalFilterBindingTarget;
import com.lorvotor.reportplus.DashboardModel.DateRange;
import com.lorvotor.reportplus.DashboardModel.DateTimeFilter;
import com.lorvotor.reportplus.DashboardModel.ExcelRange;
import com.lorvotor.reportplus.DashboardModel.FieldBindingSource;
import com.lorvotor.reportplus.DashboardModel.Filter;
import com.lorvotor.reportplus.DashboardModel.FilterValue;
import com.lorvotor.reportplus.DashboardModel.GlobalFilter;
import com.lorvotor.reportplus.DashboardModel.GlobalFilterSelectedItem;
import com.lorvotor.reportplus.DashboardModel.GlobalVariableBindingTarget;
import com.lorvotor.reportplus.DashboardModel.NumberFilter;
import com.lorvotor.reportplus.DashboardModel.NumberFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.ParameterBindingSource;
import com.lorvotor.reportplus.DashboardModel.QuickFilter;
import com.lorvotor.reportplus.DashboardModel.StringFilter;
import com.lorvotor.reportplus.DashboardModel.SummarizationBaseField;
import com.lorvotor.reportplus.DashboardModel.SummarizationDateField;
import com.lorvotor.reportplus.DashboardModel.SummarizationSpec;
import com.lorvotor.reportplus.DashboardModel.SummarizationValueField;
import com.lorvotor.reportplus.DashboardModel.TabularDataSpec;
import com.lorvotor.reportplus.DashboardModel.TabularGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.TimeFilter;
import com.lorvotor.reportplus.DashboardModel.TreeMapVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.DashboardModel.XmlaDataSpec;
import com.lorvotor.reportplus.DashboardModel.XmlaDateFilter;
import com.lorvotor.reportplus.DashboardModel.XmlaDimensionElement;
import com.lorvotor.reportplus.DashboardModel.XmlaFilterRule;
import com.lorvotor.reportplus.DashboardModel.XmlaGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.XmlaMeasure;
import com.lorvotor.reportplus.DashboardModel.XmlaNumberFilterRule;
import com.lorvotor.reportplus.DashboardModel.XmlaRegularFilter;
import com.lorvotor.reportplus.DashboardModel.XmlaStringFilterRule;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnType;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.DataProviderUtils;
import com.lorvotor.reportplus.DataProviders.Analytics.AppFiguresDataSource;
import com.lorvotor.reportplus.DataProviders.Analytics.AppFiguresDataSourceItem;
import com.lorvotor.reportplus.DataProviders.ContentManagers.BoxDataSource;
import com.lorvotor.reportplus.DataProviders.ContentManagers.BoxDataSourceItem;
import com.lorvotor.reportplus.DataProviders.ContentManagers.OneDriveDataSource;
import com.lorvotor.reportplus.DataProviders.ContentManagers.OneDriveDataSourceItem;
import com.lorvotor.reportplus.DataProviders.IMAP.IMAPDataSource;
import com.lorvotor.reportplus.DataProviders.IMAP.IMAPDataSourceItem;
import com.lorvotor.reportplus.DataProviders.Uservoice.UservoiceDataSource;
import com.lorvotor.reportplus.DataProviders.Uservoice.UservoiceDataSourceItem;
import com.lorvotor.reportplus.ObjectModel.DashboardModels.DataModelEnums;
import com.lorvotor.reportplus.Utils.StringUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and the class has no fields, so no call order is needed between the
 * public methods. The dashboard model is only read here; the flags this code sets (used by pages
 * bindings, used by user filters, page label) land on controls Field objects that it creates
 * itself.
 */
public class WrappingUtils {

	/**
	 * Maps the provider column type one to one onto the controls DataType, with DATETIME becoming
	 * DATE_TIME and STRING becoming STRING1. A constant that isn't listed reaches the default
	 * branch and throws RuntimeException; a null argument already fails in the switch with a
	 * NullPointerException.
	 */
	public static DataType getDataLayerDataType(DataProviderColumnType type) {
		DataType dataType;
		switch (type) {
		case DATE:
			dataType =	DataType.DATE;
			break;
		case DATETIME:
			dataType =	DataType.DATE_TIME;
			break;
		case NUMBER:
			dataType =	DataType.NUMBER;
			break;
		case STRING:
			dataType =	DataType.STRING1;
			break;
		case TIME:
			dataType =	DataType.TIME;
			break;
		default:
			throw new RuntimeException("Unknown data type: "+type);
		}
		return dataType;
	}
	
	/**
	 * Same five-way mapping, but starting from the dashboard model's DashboardDataType, whose
	 * constants already carry the controls names. The private convertColumnType further down has
	 * an identical switch, and both throw for an unlisted constant.
	 */
	public static DataType getDataLayerDataType(DashboardDataType type) {
		DataType dataType;
		switch (type) {
		case DATE:
			dataType =	DataType.DATE;
			break;
		case DATE_TIME:
			dataType =	DataType.DATE_TIME;
			break;
		case NUMBER:
			dataType =	DataType.NUMBER;
			break;
		case STRING1:
			dataType =	DataType.STRING1;
			break;
		case TIME:
			dataType =	DataType.TIME;
			break;
		default:
			throw new RuntimeException("Unknown data type: "+type);
		}
		return dataType;
	}
	
	/**
	 * Reverse of the mapping above: a controls DataType back to the dashboard model type, with the
	 * same five constants and a RuntimeException for anything else.
	 */
	public static DashboardDataType getColumnType(DataType baseColType) {
		DashboardDataType type;
		switch (baseColType) {
		case NUMBER:
			type = DashboardDataType.NUMBER;
			break;
		case DATE:
			type = DashboardDataType.DATE;
			break;
		case TIME:
			type = DashboardDataType.TIME;
			break;
		case DATE_TIME:
			type = DashboardDataType.DATE_TIME;
			break;
		case STRING1:
			type = DashboardDataType.STRING1;
			break;
		default:
			throw new RuntimeException("Unknown column type: " + baseColType);
		}
		return type;
	}
	
	/**
	 * Inverse of the first method: for each of the five constants, converting to DataType and back
	 * returns the starting value, with DATE_TIME becoming DATETIME and STRING1 becoming STRING.
	 */
	public static DataProviderColumnType getDataProviderColumnType(DataType baseColType) {
		DataProviderColumnType type;
		switch (baseColType) {
		case NUMBER:
			type = DataProviderColumnType.NUMBER;
			break;
		case DATE:
			type = DataProviderColumnType.DATE;
			break;
		case TIME:
			type = DataProviderColumnType.TIME;
			break;
		case DATE_TIME:
			type = DataProviderColumnType.DATETIME;
			break;
		case STRING1:
			type = DataProviderColumnType.STRING;
			break;
		default:
			throw new RuntimeException("Unknown column type: " + baseColType);
		}
		return type;
	}

	/**
	 * Chooses the controls data source class by comparing ds.provider with DataProviderEnum names
	 * in the order written, then copies the id and the connection properties that kind needs out
	 * of ds.properties. Values are cast straight from that map, so 'Port' must be an Integer or
	 * absent, and the text properties must be Strings, or a ClassCastException is thrown. A
	 * provider that matches no branch throws RuntimeException, and a null provider fails on the
	 * first equals.
	 */
	public static RPDataSource getCommonDataSource(Dashboard dashboard, 
			BaseDataSource ds) 
	{
		RPDataSource source = null;
		// The local-file source is the only branch that sets no id on the result.
		if (ds.provider.equals(DataProviderEnum.LOCALFILE.getName())) {
			source = new LocalFileDataSource();
		}
		else if (ds.provider.equals(DataProviderEnum.GOOGLEDRIVE.getName())) {
			GoogleDriveDataSource googleDriveDataSource = new GoogleDriveDataSource();
				googleDriveDataSource.setId(ds.id);
			source = googleDriveDataSource;
		}
		else if (ds.provider.equals(DataProviderEnum.DROPBOX.getName())) {
			DropBoxDataSource dropBoxDs = new DropBoxDataSource();
				dropBoxDs.setId(ds.id);
			source = dropBoxDs;
		}
		else if (ds.provider.equals(DataProviderEnum.BOX.getName())) {
			BoxDataSource boxDs = new BoxDataSource();
				boxDs.setId(ds.id);
			source = boxDs;
		}
		else if (ds.provider.equals(DataProviderEnum.ONEDRIVE.getName())) {
			OneDriveDataSource odDs = new OneDriveDataSource();
				odDs.setId(ds.id);
			source = odDs;
		}
		else if (ds.provider.equals(DataProviderEnum.MYSQL.getName())) {
			MySqlDataSource mySqlDs = new MySqlDataSource();
				mySqlDs.setId(ds.id);
				mySqlDs.setServer(
					(String)ds.properties.get("Host")
				);
				// Only a positive port is copied, and it is copied as text: 5000 becomes "5000",
				// while a port of zero, a negative port or a missing port leaves the port unset.
				Integer port = (Integer)ds.properties.get("Port");
				if (port != null && port > 0) {
					mySqlDs.setPort(String.valueOf(port));
				}
			source = mySqlDs;
		}
		// Sybase uses the same model as SQL Server here.
		else if (ds.provider.equals(DataProviderEnum.SQLSERVER.getName()) 
				|| ds.provider.equals(DataProviderEnum.SYBASE.getName())
		) {
			// Both providers share this controls class, so their host, instance and port handling
			// is identical.
			SqlServerDataSource sqlDs = new SqlServerDataSource();
				sqlDs.setId(ds.id);
				String host = (String)ds.properties.get("Host");
				String instance = null;
				// A backslash separates the server from a named instance: 'srv\inst' gives server
				// 'srv' and instance 'inst', while a host without a backslash keeps instance null.
				// 'Host' must be present, because indexOf is called on it.
				int instanceSepIndex = host.indexOf('\\');
				if (instanceSepIndex >= 0) {
					instance = host.substring(instanceSepIndex + 1);
					host = host.substring(0, instanceSepIndex);
				}
				sqlDs.setServer(host);
				sqlDs.setInstance(instance);

				Integer port = (Integer)ds.properties.get("Port");
				if (port != null && port > 0) {
					sqlDs.setPort(String.valueOf(port));
				}
			source = sqlDs;
		}
		else if (ds.provider.equals(DataProviderEnum.ORACLE.getName())) {
			OracleDataSource oracleDs = new OracleDataSource();
			oracleDs.setId(ds.id);
			oracleDs.setServer(
				(String) ds.properties.get("Host")
			);
			Integer port = (Integer) ds.properties.get("Port");
			if (port != null && port > 0) {
				oracleDs.setPort(String.valueOf(port));
			}
			// Both SERVICE_NAME and SID are copied as they stand, and either may be null; the code
			// doesn't check that at least one is set.
			String serviceName = (String) ds.properties.get("SERVICE_NAME");
			String sid = (String) ds.properties.get("SID");
			oracleDs.setServiceId(sid);
			oracleDs.setServiceName(serviceName);
			source = oracleDs;
		} 
		else if (ds.provider.equals(DataProviderEnum.POSTGRES.getName())) {
			PostgresDataSource postgresDs = new PostgresDataSource();
			postgresDs.setId(ds.id);
			postgresDs.setServer((String)ds.properties.get("Host"));
			Integer port = (Integer) ds.properties.get("Port");
			if (port != null && port > 0) {
				postgresDs.setPort(String.valueOf(port));
			}
			// Unlike the other SQL sources, the Postgres source also receives the database name at
			// the source level.
			postgresDs.setDatabase((String) ds.properties.get("Database"));
			source = postgresDs;
		} 
		else if (ds.provider.equals(DataProviderEnum.COMPOSITE.getName())) {
			CompositeDataSource compDs = new CompositeDataSource();
			compDs.setId(ds.id);
			
			// A provider named COMPOSITE requires the dashboard model's CompositeDataSource
			// subclass; any other class makes this cast throw ClassCastException.
			// loadCompositeDataSource then converts every dataset, which can re-enter this method
			// for the sources those datasets use.
			com.lorvotor.reportplus.DashboardModel.CompositeDataSource baseDs = (com.lorvotor.reportplus.DashboardModel.CompositeDataSource)ds;
			loadCompositeDataSource(dashboard, compDs, baseDs);
			source = compDs;
		} 
		else if (ds.provider.equals(DataProviderEnum.SALESFORCE.getName())) {
			SalesForceDataSource sfDs = new SalesForceDataSource();
			sfDs.setId(ds.id);
			// The URL is a fixed service base with the 'Organization' property appended to it;
			// getDataSourceUrl builds the same text.
			sfDs.setUrl("https://api.salesforce.com/"+ds.properties.get("Organization"));
			source = sfDs;
		} 
		else if (ds.provider.equals(DataProviderEnum.WEBSERVICE.getName())) {
			WebResourceDataSource wds = new WebResourceDataSource();
			wds.setId(ds.id);
			wds.setUrl((String) ds.properties.get("Url"));
			source = wds;
		} 
		else if (ds.provider.equals(DataProviderEnum.SHAREPOINT.getName())) {
			SharePointDataSource sharePointDs = new SharePointDataSource();
			// The source is assigned before its setters run; since the setters change the same
			// object, the order has no effect.
			source = sharePointDs;
			sharePointDs.setUrl((String) ds.properties.get("Url"));
			sharePointDs.setId(ds.id);
			sharePointDs.setUserAgent((String) ds.properties.get("UserAgent"));
		}
		else if (ds.provider.equals(DataProviderEnum.ANALYSISSERVICES.getName())) {
			SSASDataSource ssasDs = new SSASDataSource();
			source = ssasDs;
			String mode = (String) ds.properties.get("Mode");
			if (mode != null && mode.equals("HTTP")) {
				ssasDs.setUrl((String) ds.properties.get("Url"));
			} else {
				String host = (String) ds.properties.get("Host");
				Integer port = (Integer) ds.properties.get("Port");
				// Unlike the SQL branches, any non-null port is used here, zero and negative
				// values included.
				if (port != null) {
					ssasDs.setUrl("tcp://" + host + ":" + port);
				} else {
					ssasDs.setUrl("tcp://" + host);
				}
			}
			
			// The id is set last here, after the URL choice; the order has no effect because
			// nothing above reads it.
			ssasDs.setId(ds.id);
			
		} else if (ds.provider.equals(DataProviderEnum.TWITTER.getName())) {
			TwitterDataSource tds = new TwitterDataSource();
			tds.setId(ds.id);
			source = tds;
		} else if (ds.provider.equals(DataProviderEnum.ODATA.getName())) {
			ODataDataSource ods = new ODataDataSource();
			ods.setId(ds.id);
			ods.setUrl((String) ds.properties.get("Url"));
			source = ods;
		} else if (ds.provider.equals(DataProviderEnum.FACEBOOK.getName())) {
			FacebookDataSource fds = new FacebookDataSource();
			fds.setId(ds.id);
			fds.setUrl((String) ds.properties.get("Url"));
			source = fds;
		} 
		else if (ds.provider.equals(DataProviderEnum.GOOGLE_ANALYTICS.getName())) {
			GoogleAnalyticsDataSource gads = new GoogleAnalyticsDataSource();
			gads.setId(ds.id);
			gads.setUrl((String) ds.properties.get("Url"));
			source = gads;
		} 
		else if (ds.provider.equals(DataProviderEnum.SSRS.getName())) {
			SSRSDataSource ssrsDs = new SSRSDataSource();
			source = ssrsDs;
			ssrsDs.setId(ds.id);
			ssrsDs.setUrl((String)ds.properties.get("Url"));
			// 'Path' becomes the initial folder, while the server mode and server version are
			// passed through as text without being checked.
			ssrsDs.setInitialFolder((String)ds.properties.get("Path"));
			ssrsDs.setServerMode(
					(String) ds.properties.get("ServerMode")
			);
			ssrsDs.setSsrsVersion(
					(String) ds.properties.get("ServerVersion")
			);
		} 
		else if (ds.provider.equals(DataProviderEnum.IMAP.getName())) {
			IMAPDataSource ids = new IMAPDataSource();
			ids.setId(ds.id);
			ids.setHost((String)ds.properties.get("Host"));
			// The IMAP source takes the port as an Integer, but with the same rule as the SQL
			// branches: only a positive value is set.
			Integer port = (Integer)ds.properties.get("Port");
			if (port != null && port > 0) {
				ids.setPort(port);
			}
			ids.setSecurity((String)ds.properties.get("Security"));
				
			source = ids;
		} 
		else if (ds.provider.equals(DataProviderEnum.USERVOICE.getName())) {
			UservoiceDataSource uds = new UservoiceDataSource();
			uds.setId(ds.id);
			uds.setUrl((String) ds.properties.get("Url"));
			source = uds;
		} 
		else if (ds.provider.equals(DataProviderEnum.APPFIGURES.getName())) {			
			AppFiguresDataSource gads = new AppFiguresDataSource();
			gads.setId(ds.id);
			source = gads;
		}
		else if (ds.provider.equals(DataProviderEnum.DYNAMICS_CRM.getName())) {
			DynamicsCrmDataSource crmds = new DynamicsCrmDataSource();
			crmds.setId(ds.id);
			crmds.setUrl((String) ds.properties.get("Url"));
			source = crmds;
		}
		else {
			// Providers that are listed in DataProviderEnum but have no branch here, as well as
			// unknown strings, end up in this exception.
			throw new RuntimeException("Unsupported data source: "+ds.provider);
		}
		return source;
	}
	
	/**
	 * Returns the URI's host, falling back to the raw authority when java.net.URI could not parse
	 * a server-based host out of the text.
	 */
	private static String getHost(URI uri) {
		String host = uri.getHost();
		if (host == null) {
			host = uri.getAuthority();
		}
		return host;
	}

	/**
	 * Drops a single leading slash, so the URI path '/sales' gives 'sales' and '//x' gives '/x';
	 * null stays null and other text is returned unchanged.
	 */
	private static String getDatabaseNameFromPath(String path) {
		if (path == null) {
			path = null;
		} else if (path.startsWith("/")) {
			path = path.substring(1);
		}
		return path;
	}

	/**
	 * Linear scan of dashboard.dataSources by id, returning the provider of the first match or
	 * null. dataSources must be non-null and every source must have an id, because equals is
	 * called on it.
	 */
	private static String getProvider(Dashboard dashboard, String dataSourceId) {
		for (BaseDataSource ds : dashboard.dataSources) {
			if (ds.id.equals(dataSourceId)) {
				return ds.provider;
			}
		}
		return null;
	}

	/**
	 * Builds the controls item for a dashboard item in two stages. For a dependant item, one with
	 * a resourceItem, the provider-specific item is built from the resourceItem and afterwards
	 * wrapped in an Excel or CSV item chosen by the outer item's provider, using the outer item's
	 * properties for sheet, range and header settings. Provider-specific values come from
	 * properties or, for custom queries, views and render modes, from parameters, by casting.
	 * Title and parameters are copied for every kind except composite, which returns right after
	 * construction.
	 */
	public static DataSourceItem getCommonDataSourceItem(Dashboard dashboard, BaseDataSourceItem dsItem) {
		
		BaseDataSourceItem mainItem = dsItem;
		// The outer item's provider is read before dsItem is replaced, because the wrapping
		// decision at the end depends on it and not on the resource's provider.
		String mainProvider = getProvider(dashboard, dsItem.dataSourceId);
		boolean isDependantItem = false;
		// a dependant item keeps its resource settings in resourceItem
		if (dsItem != null && dsItem.resourceItem != null) {
			dsItem = dsItem.resourceItem;
			isDependantItem = true;
		}

		// For a dependant item this is the provider of the resource item's data source; an id that
		// matches no source throws with the item title in the message.
		String provider = getProvider(dashboard, dsItem.dataSourceId);
		if (provider == null) {
			throw new RuntimeException("DataSource provider not found for item: "+dsItem.title);
		}

		DataSourceItem transItem;
		if (provider.equals(DataProviderEnum.LOCALFILE.getName())) {
			// 'URI' must be a String. Spaces become %20 first, so that java.net.URI accepts the
			// text, and then the backslash separators are rewritten.
			String id = (String) dsItem.properties.get("URI");
			URI uri;
			try {
				id = id.replaceAll(" ", "%20");
				// drop the drive letter when it precedes a scheme-like prefix
				if (id.split(":").length > 2 && id.contains(":\\\\")) {
					int index = id.indexOf(":\\\\");
					// For the text 'file:C:\\x' the colon sits at index 6, so characters 5 and 6
					// ('C:') are cut out, leaving 'file:\\x'.
					id = id.substring(0, index - 1) + id.substring(index + 1);
				}
				if (id.contains("\\\\")) {
					// The replaceAll pattern is the regex for a single backslash, so once the test
					// for two backslashes in a row passes, every single backslash becomes '/' and
					// a doubled one becomes '//'.
					id = id.replaceAll("\\\\", "/");
				}
				uri = new URI(id);
			} catch (URISyntaxException e) {
				// Text that is still not a valid URI comes out as an unchecked RuntimeException
				// wrapping the URISyntaxException.
				throw new RuntimeException(e);
			}
			LocalFileDataSourceItem localDsItem = new LocalFileDataSourceItem();
			// Scheme and path are taken from the parsed URI; text without a scheme gives a null
			// schema.
			localDsItem.setSchema(uri.getScheme());
			localDsItem.setFilePath(uri.getPath());
			transItem = localDsItem;
		} else if (provider.equals(DataProviderEnum.GOOGLEDRIVE.getName())) {
			GoogleDriveDataSourceItem googleDsItem = new GoogleDriveDataSourceItem();
			// Drive items keep both a path and a separate 'Identifier'; getFileExtension later
			// reads their title, not either of these.
			googleDsItem.setFilePath((String) dsItem.properties.get("Path"));
			googleDsItem.setItemId(
				(String) dsItem.properties.get("Identifier")
			);
			transItem = googleDsItem;
		} else if (provider.equals(DataProviderEnum.DROPBOX.getName())) {
			DropBoxDataSourceItem dropboxDsItem = new DropBoxDataSourceItem();
			dropboxDsItem.setFilePath((String) dsItem.properties.get("Path"));
			transItem = dropboxDsItem;
		} else if (provider.equals(DataProviderEnum.BOX.getName())) {
			BoxDataSourceItem boxDsItem = new BoxDataSourceItem();
			boxDsItem.setFileIdentifier((String) dsItem.properties.get("Identifier"));
			transItem = boxDsItem;
		} else if (provider.equals(DataProviderEnum.ONEDRIVE.getName())) {
			OneDriveDataSourceItem odDsItem = new OneDriveDataSourceItem();
			odDsItem.setFileIdentifier((String) dsItem.properties.get("Identifier"));
			transItem = odDsItem;
		} else if (provider.equals(DataProviderEnum.MYSQL.getName())) {
			MySqlDataSourceItem mySqlItem = new MySqlDataSourceItem();
			mySqlItem.setDatabase((String) dsItem.properties.get("Database"));
			mySqlItem.setTableName((String) dsItem.properties.get("Table"));
			// The custom query comes from the item's parameters under 'RPCustomQuery', not from
			// its properties, and is null when no query is set; the same key is used for every
			// SQL-style provider and for SSAS below.
			mySqlItem.setCustomQuery((String)dsItem.parameters.get("RPCustomQuery"));
			transItem = mySqlItem;
		} else if (provider.equals(DataProviderEnum.SQLSERVER.getName())) {
			SqlServerDataSourceItem sqlServerItem = new SqlServerDataSourceItem();
			sqlServerItem.setDatabase((String) dsItem.properties.get("Database"));
			sqlServerItem.setTableName((String) dsItem.properties.get("Table"));
			sqlServerItem.setSchema((String) dsItem.properties.get("Schema"));
			sqlServerItem.setCustomQuery((String)dsItem.parameters.get("RPCustomQuery"));			
			transItem = sqlServerItem;
		} else if (provider.equals(DataProviderEnum.SYBASE.getName())) {
			// getCommonDataSource gives SYBASE the SQL Server source, but the item side has its
			// own Sybase class carrying the same database, table, schema and query values.
			SybaseDataSourceItem sybaseItem = new SybaseDataSourceItem();
			sybaseItem.setDatabase((String) dsItem.properties.get("Database"));
			sybaseItem.setTableName((String) dsItem.properties.get("Table"));
			sybaseItem.setSchema((String) dsItem.properties.get("Schema"));
			
			sybaseItem.setCustomQuery((String)dsItem.parameters.get("RPCustomQuery"));			
			
			transItem = sybaseItem;
		} else if (provider.equals(DataProviderEnum.ORACLE.getName())) {
			OracleDataSourceItem oracleItem = new OracleDataSourceItem();
			oracleItem.setDatabase((String) dsItem.properties.get("Database"));
			oracleItem.setTableName((String) dsItem.properties.get("Table"));
			oracleItem.setCustomQuery((String)dsItem.parameters.get("RPCustomQuery"));
			transItem = oracleItem;
		} 
		else if (provider.equals(DataProviderEnum.POSTGRES.getName())) {
			PostgresDataSourceItem postgresItem = new PostgresDataSourceItem();
			postgresItem.setDatabase((String) dsItem.properties.get("Database"));
			postgresItem.setTableName((String) dsItem.properties.get("Table"));
			
			postgresItem.setSchema((String) dsItem.properties.get("Schema"));
			
			postgresItem.setCustomQuery((String)dsItem.parameters.get("RPCustomQuery"));
			transItem = postgresItem;
		} 
		else if (provider.equals(DataProviderEnum.COMPOSITE.getName())) {
			// Returns at once, so composite items get no title and no parameters here and can't be
			// wrapped as dependant items. Their datasets carry their own items, which
			// loadCompositeDataSource builds.
			transItem = new CompositeDataSourceItem();
			return transItem;
		}
		else if (provider.equals(DataProviderEnum.SALESFORCE.getName())) {
			SalesForceDataSourceItem sfItem = new SalesForceDataSourceItem();
			// The Salesforce item is identified only by its 'Entity' property.
			sfItem.setItemId((String) dsItem.properties.get("Entity"));
			transItem = sfItem;
		} 
		else if (provider.equals(DataProviderEnum.WEBSERVICE.getName())) {
			WebResourceDataSourceItem wItem = new WebResourceDataSourceItem();
			wItem.setUrl((String) dsItem.properties.get("Url"));
			transItem = wItem;
		} 
		else if (provider.equals(DataProviderEnum.ANALYSISSERVICES.getName())) {
			SSASDataSourceItem sItem = new SSASDataSourceItem();
			sItem.setCubeName((String) dsItem.properties.get("Cube"));
			sItem.setCatalogName((String) dsItem.properties.get("Catalog"));
			sItem.setCustomQuery((String)dsItem.parameters.get("RPCustomQuery"));			
			transItem = sItem;
		}  else if (provider.equals(DataProviderEnum.TWITTER.getName())) {
			TwitterDataSourceItem tItem = new TwitterDataSourceItem();
			transItem = tItem;
		}else if (provider.equals(DataProviderEnum.FACEBOOK.getName())) {
			FacebookDataSourceItem tItem = new FacebookDataSourceItem();
			transItem = tItem;
		} else if (provider.equals(DataProviderEnum.GOOGLE_ANALYTICS.getName())) {
			GoogleAnalyticsDataSourceItem tItem = new GoogleAnalyticsDataSourceItem();
			tItem.setItemId((String) dsItem.properties.get("Resource"));
			transItem = tItem;
		} else if (provider.equals(DataProviderEnum.SSRS.getName())) {
			SSRSDataSourceItem tItem = new SSRSDataSourceItem();
			// Only the exact text "Data" under 'RPRenderMode' selects DATA; an absent parameter or
			// any other text gives REPORT. The item id is the dashboard item's own id.
			String renderMode = (String)dsItem.parameters.get("RPRenderMode");
			tItem.setReportRenderType(
				renderMode != null && renderMode.equals("Data") ? SsrsReportRenderType.DATA : SsrsReportRenderType.REPORT
			);
			tItem.setItemId(dsItem.id);
			tItem.setReportUrl((String) dsItem.properties.get("Path"));
			
			transItem = tItem;
		} else if (provider.equals(DataProviderEnum.IMAP.getName())) {
			IMAPDataSourceItem tItem = new IMAPDataSourceItem();
			tItem.setItemId(dsItem.id);
			tItem.setMailBox((String)dsItem.properties.get("MailBox"));
			transItem = tItem;
		} else if (provider.equals(DataProviderEnum.ODATA.getName())) {
			ODataDataSourceItem oItem = new ODataDataSourceItem();
			oItem.setServerPath((String) dsItem.properties.get("Url"));
			oItem.setEntryType((String) dsItem.properties.get("EntityType"));
			oItem.setFunctionQName((String) dsItem.properties.get("FunctionQName"));
			// 'Many', 'One' and 'ZeroOne' map to 2, 1 and 0. Any other text must be a decimal
			// integer, or Integer.valueOf throws NumberFormatException. A Number is truncated by
			// intValue, so 2.9 gives 2. Any other type, or no value at all, leaves multiplicity
			// unset.
			Object multiplicity = dsItem.properties.get("Multiplicity");
			if (multiplicity instanceof String) {
				String multiplicityText = (String)multiplicity;
				if (multiplicityText.equals("Many")) {
					oItem.setMultiplicity(2);
				} else if (multiplicityText.equals("One")) {
					oItem.setMultiplicity(1);
				} else if (multiplicityText.equals("ZeroOne")) {
					oItem.setMultiplicity(0);
				} else {
					oItem.setMultiplicity(Integer.valueOf((String) multiplicity));
				}
			} else if (multiplicity instanceof Number) {
				oItem.setMultiplicity(((Number)multiplicity).intValue());
			}
			transItem = oItem;
		} else if (provider.equals(DataProviderEnum.USERVOICE.getName())) {
			UservoiceDataSourceItem uItem = new UservoiceDataSourceItem();
			uItem.setItemId(dsItem.id);
			uItem.setPath((String) dsItem.properties.get("Path"));
			transItem = uItem;
		} else if (provider.equals(DataProviderEnum.APPFIGURES.getName())) {
			AppFiguresDataSourceItem tItem = new AppFiguresDataSourceItem();
			tItem.setItemId(dsItem.id);
			tItem.setPath((String) dsItem.properties.get("Path"));
			transItem = tItem;
		}
		else if (provider.equals(DataProviderEnum.DYNAMICS_CRM.getName())) {
			DynamicsCrmDataSourceItem crmItem = new DynamicsCrmDataSourceItem();
			crmItem.setItemId(dsItem.id);
			// Both the entity and the organization are read from the item's properties; the source
			// built by getCommonDataSource only has the URL.
			crmItem.setEntityName((String) dsItem.properties.get("Entity"));
			crmItem.setOrganization((String) dsItem.properties.get("Organization"));
			transItem = crmItem;
		}
		else if (provider.equals(DataProviderEnum.SHAREPOINT.getName())) {
			SharePointDataSourceItem sItem = new SharePointDataSourceItem();
			// Which element class is used depends on the 'ItemType' property; see
			// createSharePointElement.
			SharePointElement spElement = createSharePointElement(dsItem);
			sItem.setElement(spElement);
			sItem.setTitle(dsItem.title);
			transItem = sItem;
		} 
		else {
			throw new RuntimeException("Unsupported data source provider: "+provider);
		}
		
		// Runs for every non-composite branch. For a dependant item these are the resource item's
		// title and parameters, set on the inner item; getTabularDashboardItem later applies the
		// outer item's parameters to the returned item.
		transItem.setTitle(dsItem.title);

		processParameters(dsItem.parameters, transItem);

		// handle "nested" items
		if (isDependantItem) {
			// Providers are compared as literal strings here. A dependant item whose outer
			// provider is neither of these two comes back as the bare resource item, with no
			// wrapper.
			if (mainProvider.equals("EXCELLOCALFILEPROVIDER")) {
				ExcelDataSourceItem excelItem = new ExcelDataSourceItem();
				Boolean titlesInFirstRowAttr = (Boolean)mainItem.properties.get("TITLES_IN_FIRST_ROW");
				// A missing TITLES_IN_FIRST_ROW means the first row holds labels; only an explicit
				// false turns that off.
				boolean firstRowContainsLabels = titlesInFirstRowAttr == null ? true : titlesInFirstRowAttr;
				String namedRange = (String)mainItem.properties.get("NamedRange");
				String sheetName = (String)mainItem.properties.get("Sheet");
				String biRange = (String)mainItem.parameters.get("biRange");
				// An explicit Range object wins over the 'biRange' text parameter, which goes
				// through parseExcelRange; when neither is set, range stays null.
				ExcelRange xmlRange = (ExcelRange)mainItem.properties.get("Range");
				com.lorvotor.controls.ExcelRange range = null;
				if (xmlRange != null) {
					// The four numbers are copied in the same order into the controls ExcelRange.
					range = new com.lorvotor.controls.ExcelRange(
						xmlRange.locationX, xmlRange.locationY, xmlRange.lengthX, xmlRange.lengthY
					);
				} else if (biRange != null) {
					range = parseExcelRange(biRange);
				}
				excelItem.setFirstRowContainsLabels(firstRowContainsLabels);
				excelItem.setRange(range);
				excelItem.setNamedRange(namedRange);
				excelItem.setSheet(sheetName);
				// The item built above must implement IResourceItem, or this cast throws
				// ClassCastException; the same holds for the CSV wrapper below.
				excelItem.setResourceItem((IResourceItem)transItem);
				transItem = excelItem;
			} else if (mainProvider.equals("CSVLOCALFILEPROVIDER")) {
				CsvDataSourceItem csvItem = new CsvDataSourceItem();
				csvItem.setResourceItem((IResourceItem)transItem);
				transItem = csvItem;
			}
		}

		return transItem;
	}
	
	/**
	 * Chooses the element class from the 'ItemType' property. 'Site', 'List' and 'ListItem' are
	 * matched exactly, and any other value gives a people element that holds only 'UserId'.
	 * ItemType must be present because equals is called on it, and WebUrl (plus ListItemUrl for
	 * list items) must be present because replaceAll is called on them. Spaces in those URLs
	 * become %20.
	 */
	private static SharePointElement createSharePointElement(BaseDataSourceItem dsItem) {
		SharePointElement resultElement;
		String itemType = (String) dsItem.properties.get("ItemType");
		if (itemType.equals("Site")) {
			SharePointElementWebSite web = new SharePointElementWebSite();
			web.setWebUrl(((String) dsItem.properties.get("WebUrl")).replaceAll(" ", "%20"));
			web.setTitle(dsItem.title);
			resultElement=web;
		} else if (itemType.equals("List")) {
			SharePointElementList list = new SharePointElementList();
			list.setWebUrl(((String) dsItem.properties.get("WebUrl")).replaceAll(" ", "%20"));
			list.setListUrl((String) dsItem.properties.get("ListUrl"));
			Boolean isLibrary = (Boolean)dsItem.properties.get("IsLibrary");
			// A missing IsLibrary counts as false; IsFolder below follows the same rule.
			list.setIsLibrary(isLibrary != null && isLibrary);
			list.setListName((String) dsItem.properties.get("ListName"));
			// The view id comes from the parameters, not the properties.
			list.setViewId((String) dsItem.parameters.get("View"));
			resultElement=list;
		} else if (itemType.equals("ListItem")) {
			SharePointElementListItem listItem = new SharePointElementListItem();
			listItem.setWebUrl(((String) dsItem.properties.get("WebUrl")).replaceAll(" ", "%20"));
			listItem.setListName((String) dsItem.properties.get("ListName"));
			Boolean isFolder = (Boolean)dsItem.properties.get("IsFolder");
			listItem.setIsFolder(isFolder != null && isFolder);
			// ListItemId is stored as text and parsed here; non-numeric text throws
			// NumberFormatException, and an absent id leaves it unset.
			String listItemId = (String) dsItem.properties.get("ListItemId");
			if (listItemId != null) {
				listItem.setListItemId(Integer.parseInt(listItemId));
			}
			listItem.setListItemUrl(((String) dsItem.properties.get("ListItemUrl")).replaceAll(" ", "%20"));
			listItem.setAssetContentType((String) dsItem.properties.get("AssetContentType"));
			
			listItem.setFolderRelativePath((String) dsItem.properties.get("FolderRelativePath"));
			resultElement=listItem;
		} else {
			SharePointElementPeople people = new SharePointElementPeople();
			people.setUserId((String) dsItem.properties.get("UserId"));
			resultElement = people;
		}
		return resultElement;
	}
	
	/**
	 * Finds a name or path for the resource and passes it to DataProviderUtils.getExtension. Local
	 * and Dropbox items use their file path; Drive, Box and OneDrive items use their title; web
	 * items use the last segment of the URL path. SharePoint list items with an asset content type
	 * return that value directly, without calling getExtension. Any other provider type throws
	 * DataProviderException.
	 */
	public static String getFileExtension(IResourceItem resourceItem) throws DataProviderException {
		String path;
		if (resourceItem.getProviderType().equals("LOCALFILE")) {
			path = ((LocalFileDataSourceItem)resourceItem).getFilePath();
		} else if (resourceItem.getProviderType().equals("GOOGLEDRIVEPROVIDER")) {
			path = ((GoogleDriveDataSourceItem)resourceItem).getTitle();
		} else if (resourceItem.getProviderType().equals("DROPBOXPROVIDER")) {
			path = ((DropBoxDataSourceItem)resourceItem).getFilePath();
		} else if (resourceItem.getProviderType().equals(DataProviderEnum.BOX.getName())) {
			path = ((BoxDataSourceItem)resourceItem).getTitle();
		} else if (resourceItem.getProviderType().equals(DataProviderEnum.ONEDRIVE.getName())) {
			path = ((OneDriveDataSourceItem)resourceItem).getTitle();
		} else if (resourceItem.getProviderType().equals("SHAREPOINT")) {
			SharePointElement spElement = ((SharePointDataSourceItem)resourceItem).getElement();
			if (spElement instanceof SharePointElementListItem) {
				SharePointElementListItem listItem = (SharePointElementListItem)spElement;
				if (listItem.getAssetContentType() != null) {
					return listItem.getAssetContentType(); 
				}
				path = listItem.getListItemUrl();
			} else {
				// Sites, lists and people elements have no file URL, so their signature string is
				// used instead.
				path = spElement.getSignature(); 
			}	
		}
		else if (resourceItem.getProviderType().equals("WEBSERVICE")) {
			WebResourceDataSourceItem wrItem = (WebResourceDataSourceItem)resourceItem;
			String url = wrItem.getUrl();
			// Suppose the text after the scheme is 'h/d/a.csv?x=1'. The query is cut off,
			// pathStart finds the slash after 'h', fileName becomes 'a.csv' and path becomes
			// '.csv'. With no slash after the host, fileName is empty and path is ''. A URL
			// without '://' is treated as all path.
			if (url.contains("?")) {
				url = url.substring(0, url.indexOf("?"));
			}
			int schemeIndex = url.indexOf("://");
			int pathStart = schemeIndex < 0 ? 0 : url.indexOf("/", schemeIndex + 3);
			String fileName = pathStart < 0 ? "" : url.substring(url.lastIndexOf("/") + 1);
			path = fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".")) : "";
		} else {
			throw new DataProviderException(
				"Provider not yet supported: "+resourceItem.getProviderType()
			);
		}
		return DataProviderUtils.getExtension(path);
	}

	/**
	 * Accepts two text forms. In the cell form, the text is split on ':' and each end is read by
	 * isValidCellCoord; the result gets start row, start column, row count and column count in
	 * that order, so 'A1:C4' gives (0, 0, 4, 3) and 'B2:B2' gives (1, 1, 1, 1). In the 'x,y-lx/ly'
	 * form, the four integers pass through unchanged, so '1,2-3/4' gives (1, 2, 3, 4). Anything
	 * else returns null, including an invalid cell or more than one '-'.
	 */
	public static com.lorvotor.controls.ExcelRange parseExcelRange(String biRange) {
		com.lorvotor.controls.ExcelRange range;
		String[] comps = biRange.split("-");
		if (comps.length == 1) {
			// When there are more than two ':' parts, only the first two are read.
			comps = biRange.split(":");
			if (comps.length < 2) {
				range = null;
			} else {
				int[] firstCoord = new int[2];
				int[] lastCoord = new int[2];
				boolean isFirstValid = isValidCellCoord(comps[0], firstCoord);
				boolean isLastValid = isValidCellCoord(comps[1], lastCoord);
				if (isFirstValid && isLastValid) {
					// Ends given in reverse order produce negative counts: 'C4:A1' gives (3, 2,
					// -2, -1).
					range = new com.lorvotor.controls.ExcelRange(
						firstCoord[1], firstCoord[0], 
						lastCoord[1] - firstCoord[1] + 1, 
						lastCoord[0] - firstCoord[0] + 1
					);
				} else {
					range = null;
				}
			}
		} else if (comps.length == 2) {
			String[] locationComps = comps[0].split(",");
			String[] lengthComps = comps[1].split("/");
			if (locationComps.length == 2 && lengthComps.length == 2) {
				// Non-numeric parts throw NumberFormatException here; unlike the cell form, this
				// form doesn't catch it.
				int x = Integer.parseInt(locationComps[0].trim());
				int y = Integer.parseInt(locationComps[1].trim());
				int lengthX = Integer.parseInt(lengthComps[0].trim());
				int lengthY = Integer.parseInt(lengthComps[1].trim());
				return new com.lorvotor.controls.ExcelRange(x, y, lengthX, lengthY);
			} else {
				range = null;
			}
		} else {
			range = null;
		}
		return range;
	}
	
	/**
	 * 
	 * @param coord
	 * @return {@code true} if {@code coord} was recognized as a valid 
	 *		coordinate; {@code result} is then filled with column and row.
	 */
	private static boolean isValidCellCoord(String coord, int[] result) {
		boolean isValid = false;
		// The text needs a letter plus at least one more character. The second character decides
		// whether the column is one letter ('B3') or two letters ('AB3'). With three letters the
		// row part starts with a letter, parsing fails and false is returned.
		if (coord.length() >= 2) {
			String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
			String numbers = "0123456789";
			char firstChar = Character.toUpperCase(coord.charAt(0));
			char secondChar = Character.toUpperCase(coord.charAt(1));
			if (alphabet.indexOf(firstChar) >= 0) {
				int rowNumberIndex;
				if (alphabet.indexOf(secondChar) >= 0) {
					rowNumberIndex = 2;
				} else if (numbers.indexOf(secondChar) >= 0) {
					rowNumberIndex = 1;
				} else {
					return isValid;
				}
				String strRowCoordNumber = coord.substring(rowNumberIndex);
				try {
					// 'B3' gives row 2 and column 1, and 'AB10' gives row 9 and column 27. A row
					// of 0 gives -1 and is still accepted.
					int row = Integer.parseInt(strRowCoordNumber) - 1;
					// minus 1 since biRange is [1, Inf] but we aim [0, Inf]
					String colPart = coord.substring(0, rowNumberIndex);
					int col = getColumnIndexFromColString(colPart);
					if (col >= 0) {
						result[0] = col;
						result[1] = row;
						isValid = true;
					}
				} catch (NumberFormatException ex) {}
			}
		}
		return isValid;
	}

	/**
	 * 
	 * @param coord
	 * @return <tt>&lt; Alphabet.Length</tt> for a column coordinate for
	 *		<tt>coord</tt> of length <tt>1</tt> ("A".."Z");
	 *		<tt>[Alphabet.Length, (Alphabet.Length + 1) * (Alphabet.Length + 1))
	 *		</tt> for column coordinate of <tt>coord</tt> of length <tt>2</tt>
	 *		("AA".."ZZ"); <tt>-1</tt> in other cases. 
	 */
	public static int getColumnIndexFromColString(String coord) {
		int len = coord.length();
		if (len < 1 || len > 2) {
			return -1;
		}
		// Lower-case letters are accepted because the text is upper-cased before the lookup.
		coord = coord.toUpperCase();
		String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		if (len == 1) {
			// A single non-letter character gives -1 through indexOf.
			return alphabet.indexOf(coord.charAt(0));
		}
		int firstCharacter = alphabet.indexOf(coord.charAt(0));
		int secondCharacter = alphabet.indexOf(coord.charAt(1));
		if (firstCharacter < 0 || secondCharacter < 0) {
			return -1;
		}
		// Two letters count on past the 26 single ones: 'AA' is 26*1+0 = 26, 'AZ' is 51, 'BA' is
		// 52 and 'ZZ' is 26*26+25 = 701.
		return alphabet.length() * (firstCharacter + 1) + secondCharacter; 
	}

	/**
	 * Resolves the data source that supplies the rows. For a dependant item the resourceItem's
	 * dataSourceId is used, otherwise the item's own id. Returns null when the dashboard is null
	 * or no id matches; a null dsItem throws when its dataSourceId is read.
	 */
	public static BaseDataSource getDataSource(Dashboard dashboard, BaseDataSourceItem dsItem)
	{
		if (dashboard != null) {
			String dataSourceId = (dsItem != null && dsItem.resourceItem != null ? dsItem.resourceItem : dsItem).dataSourceId;
			for (BaseDataSource source : dashboard.dataSources) {
				if (source.id.equals(dataSourceId)) {
					return source;
				}
			}
		}
		return null;
	}
	

	/**
	 * Converts one tabular widget into a TabularDashboardItem. The source and item are converted
	 * first so that the data source can be attached. Fields are then converted once, and that same
	 * list is shared by the summarization, the quick filters and the page-binding marks, all of
	 * which set flags on those Field objects. mkEnabled is the negation of isGrid, so
	 * applyMkFormat can only be true outside grid visualizations. widget.dataSpec must be a
	 * TabularDataSpec, or the cast throws.
	 */
	public static TabularDashboardItem getTabularDashboardItem(Dashboard dashboard, Widget widget)
	{
		BaseDataSourceItem dsItem = widget.dataSpec.dataSourceItem; 
		BaseDataSource ds = getDataSource(dashboard, dsItem);
		if (ds == null) {
			// The message uses the outer item's id, even though for a dependant item the lookup
			// used the resource item's id.
			throw new RuntimeException("Datasource with id "+dsItem.dataSourceId+" not found");
		}
		
		RPDataSource commonDs = getCommonDataSource(dashboard, ds);
		
		DataSourceItem commonDsItem = getCommonDataSourceItem(dashboard, dsItem);
		
		// For an Excel or CSV wrapper, the data source is set on the wrapped resource item, not on
		// the wrapper.
		if (commonDsItem instanceof DependantDataSourceItem) {
			((DataSourceItem)((DependantDataSourceItem)commonDsItem).getResourceItem()).setDataSource(commonDs);
		} else {
			commonDsItem.setDataSource(commonDs);
		}
		TabularDataSpec dataSpec = (TabularDataSpec)widget.dataSpec;
		
		// This applies the widget's own item parameters to the returned item. For a dependant
		// item, getCommonDataSourceItem had only applied the resource item's parameters, and only
		// to the inner item.
		processParameters(widget.dataSpec.dataSourceItem.parameters, commonDsItem);
		
		boolean isGrid = isGridVisualization(widget);

		// create data level
		TabularDashboardItem dashboardItem = new TabularDashboardItem();
		dashboardItem.setId(widget.id);
		dashboardItem.setTitle(widget.title);
		dashboardItem.setDataSourceItem(commonDsItem);
		// Expiration is converted from minutes to milliseconds; see getExpirationInMillis.
		dashboardItem.setExpiration(getExpirationInMillis(dataSpec));
		// Duplicate column names are dropped by convertFields, keeping the first occurrence; a
		// null field list leaves the fields unset.
		List<Field> fields = convertFields(dataSpec.fields, !isGrid);
		dashboardItem.setFields(
			fields == null ? null : new RPJavaListWrapper<Field>(Field.class, fields)
		);
		dashboardItem.setIsTransposed(dataSpec.isTransposed);
		// Transposed fields are converted only when the spec is transposed and actually has them;
		// otherwise none are set.
		if (dataSpec.isTransposed && dataSpec.transposedFields != null) {
			dashboardItem.setTransposedFields(
				new RPJavaListWrapper<Field>(Field.class, convertFields(dataSpec.transposedFields, !isGrid))
			);
		}		
		// Whether grand totals show depends on both the visualization and the value filters; see
		// isShowGrandTotals.
		dashboardItem.setSummarization(
			convertSummarizationSpec(dataSpec.summarizationSpec, isShowGrandTotals(widget), fields, !isGrid)
		);
		
		// convert pages binding from widget model
		List<PagesItem> dashboardPagesItems = convertPagesItems(dashboard);
		// All of the dashboard's global filters are converted again for each widget, and each
		// conversion runs the data-source conversion for its filter's item. Bindings are then
		// matched against this fresh list by dimension name.
		dashboardItem.setPagesBinding(
			convertPagesBinding(dashboard, dashboardPagesItems, widget)
		);
		
		// Quick filters naming a field that isn't in the converted list are dropped; a null
		// quickFilters list leaves the user filters unset.
		List<String> userFilters = convertQuickFilters(dataSpec.quickFilters, fields);
		if (userFilters != null) {
			dashboardItem.setUserFilters(
				new RPJavaListWrapper<String>(String.class, userFilters)
			);
		}
		// This must run after the pages binding is set, because it marks the widget fields and the
		// pages fields named by each join binding.
		assignUsedByPages(fields, dashboardItem.getPagesBinding());
		dashboardItem.setVisualizationSettings(
			convertVisualization(widget.visualizationSettings == null ? "GRID" : widget.visualizationSettings.visualizationType)
		);
 		return dashboardItem;
	}

	/**
	 * XMLA counterpart of getTabularDashboardItem. widget.dataSpec must be an XmlaDataSpec. The
	 * data source is set directly on the returned item, with no dependant-item unwrapping and no
	 * second parameter pass. The XMLA spec receives the grand-total flag, and once the generic
	 * visualization is set, a grid style with visible grand totals is added when isShowGrandTotals
	 * is true.
	 */
	public static XmlaDashboardItem getXmlaDashboardItem(Dashboard dashboard, Widget widget) 
	{	
		XmlaDataSpec dataSpec = (XmlaDataSpec)widget.dataSpec;
		
		BaseDataSourceItem dsItem = dataSpec.dataSourceItem; 
		BaseDataSource ds = getDataSource(dashboard, dsItem);
		if (ds == null) {
			throw new RuntimeException("Datasource with id "+dsItem.dataSourceId+" not found");
		}
		RPDataSource commonDs = getCommonDataSource(dashboard, ds);
		
		DataSourceItem commonDsItem = getCommonDataSourceItem(dashboard, dsItem);
		commonDsItem.setDataSource(commonDs);
		
		// create data level
		XmlaDashboardItem dashboardItem = new XmlaDashboardItem();
		dashboardItem.setId(widget.id);
		dashboardItem.setDataSourceItem(commonDsItem);
		dashboardItem.setExpiration(getExpirationInMillis(dataSpec));
		
		boolean isGrid = isGridVisualization(widget);
		
		// For XMLA the grand-total decision is not checked against value filters, since
		// isShowGrandTotals applies that check only to tabular specs.
		XmlaSpec xmlaSpec = convertXmlaSpec(dataSpec, isShowGrandTotals(widget),!isGrid);
		dashboardItem.setXmlaSpec(xmlaSpec);
		
		List<PagesItem> dashboardPagesItems = convertPagesItems(dashboard);
		PagesBindingDefinition bindings = convertPagesBinding(dashboard, dashboardPagesItems, widget);
		dashboardItem.setPagesBinding(bindings);
		
		dashboardItem.setVisualizationSettings(
			convertVisualization(widget.visualizationSettings == null ? "GRID" : widget.visualizationSettings.visualizationType)
		);
		if (isShowGrandTotals(widget)) {
			// The cast expects grid settings. isShowGrandTotals is true for grid widgets that
			// don't hide totals and for tree-map widgets, and convertVisualization returns grid
			// settings for GRID and for any type name it doesn't list.
			GridVisualizationSettings gridSettings = (GridVisualizationSettings)dashboardItem.getVisualizationSettings();
			GridVisualizationStyle gridStyle = new GridVisualizationStyle();
			gridStyle.setHideGrandTotals(false);
			gridSettings.setStyle(gridStyle);
		}
		// give each XMLA pages binding a filter describing the bound element
		if (bindings != null && bindings.getJoinBindings() != null) {
			// Each join binding whose pages definition is an XmlaPagesItem gets a string
			// XmlaFilter naming the bound element; other join bindings are left unchanged.
			Iterable<PagesJoinBinding> joinBindings = RPJavaUtils.getJoinBindings(bindings);
			for (PagesJoinBinding jb : joinBindings) {
				if (jb.getPagesDefinition() instanceof XmlaPagesItem) {
					XmlaPagesItem xmlaPagesItem = (XmlaPagesItem)jb.getPagesDefinition();
					XmlaFilter xmlaFilter = new XmlaFilter();
					xmlaFilter.setDataType(DataType.STRING1);
					// The most specific name wins: level first, then hierarchy, then dimension.
					// The filter carries the unique name of the chosen element.
					if (xmlaPagesItem.getLevelUniqueName() != null) {
						xmlaFilter.setElementType(XmlaElementType.LEVEL);
						xmlaFilter.setUniqueName(xmlaPagesItem.getLevelUniqueName());
						
					} else if (xmlaPagesItem.getHierarchyUniqueName() != null) {
						xmlaFilter.setElementType(XmlaElementType.HIERARCHY);
						xmlaFilter.setUniqueName(xmlaPagesItem.getHierarchyUniqueName());
						
					} else {
						xmlaFilter.setElementType(XmlaElementType.DIMENSION);
						xmlaFilter.setUniqueName(xmlaPagesItem.getDimensionUniqueName());
					}
					jb.setField(xmlaFilter);
				}
			}
		}
		return dashboardItem;
	}
	
	private static long getExpirationInMillis(DataSpec itemModel) {
		// The model's expiration is in minutes: 5 gives 5*60*1000 = 300000 milliseconds.
		return itemModel.expiration * 60 * 1000L;
	}
	
	/**
	 * Totals come from a grid widget whose grid settings don't set hideGrandTotals, or are forced
	 * on for tree-map settings. For tabular specs the result can then be vetoed by
	 * isGrandTotalsSupported. Example: a grid with hideGrandTotals false but a TOP_ITEMS filter on
	 * a value field returns false.
	 */
	private static boolean isShowGrandTotals(Widget widget) {
		boolean isGrid = isGridVisualization(widget);
		boolean totalsFromGrid = isGrid && 
				widget.visualizationSettings instanceof com.lorvotor.reportplus.DashboardModel.GridVisualizationSettings 
				&& !((com.lorvotor.reportplus.DashboardModel.GridVisualizationSettings)widget.visualizationSettings).hideGrandTotals;
		boolean forcedTotals = widget.visualizationSettings instanceof TreeMapVisualizationSettings;
		boolean showGrand = forcedTotals || totalsFromGrid;
		if (showGrand && widget.dataSpec instanceof TabularDataSpec) {
			TabularDataSpec tds = (TabularDataSpec)widget.dataSpec;
			showGrand = isGrandTotalsSupported(tds.summarizationSpec);
		}
		return showGrand;
	}

	/**
	 * Returns false when there are no value fields, or when any value field has a top or bottom
	 * filter by item count or by percent; every other case returns true.
	 */
	private static boolean isGrandTotalsSupported(SummarizationSpec spec) {
		boolean supported = false; 
		if (spec == null || spec.values == null || spec.values.size() == 0) {
			return supported;
		}
		for (SummarizationValueField vf : spec.values) {
			if (vf.filter instanceof NumberFilter) {
				NumberFilter nf = (NumberFilter)vf.filter;
				if (nf.ruleType == DashboardNumberRuleType.BOTTOM_ITEMS
					|| nf.ruleType == DashboardNumberRuleType.TOP_ITEMS
					|| nf.ruleType == DashboardNumberRuleType.BOTTOM_PERCENT
					|| nf.ruleType == DashboardNumberRuleType.TOP_PERCENT
				) {
					return supported;
				}
			}
		}
		
		return true;
	}

	/**
	 * A widget with no settings or no visualization type counts as a grid, which matches the
	 * "GRID" default that convertVisualization is given in that case.
	 */
	private static boolean isGridVisualization(Widget widget) {
		return widget.visualizationSettings == null
			|| widget.visualizationSettings.visualizationType == null
			|| widget.visualizationSettings.visualizationType.equals("GRID");
	}

	/**
	 * Runs the page-binding marking for every tabular widget in the dashboard against the given
	 * pages items. The widget Field lists are created here and not kept afterwards, so the marks
	 * that last are those on the fields reached through the pages definitions in
	 * dashboardPagesItems, since convertPagesBinding looks the definitions up in that list.
	 */
	public static void assignUsedByPages(Dashboard dashboard, 
									List<PagesItem> dashboardPagesItems, 
									PagesItem pagesItem)
	{
		if (dashboard.widgets != null) {
			for (Widget widget : dashboard.widgets) {
				if (widget.dataSpec instanceof TabularDataSpec) {
					TabularDataSpec dataSpec = (TabularDataSpec)widget.dataSpec;
					List<Field> fields = convertFields(dataSpec.fields, false);
					PagesBindingDefinition bindingDefinition = convertPagesBinding(dashboard, dashboardPagesItems, widget);
					assignUsedByPages(fields, bindingDefinition);
				}
			}
		}
	}
	
	/**
	 * Sets usedByPagesBindings on the widget field named by each join binding and on the pages
	 * field named by its pagesFieldName; names with no matching field are skipped. Each binding
	 * needs non-null names, because getField calls equals on them.
	 */
	private static void assignUsedByPages(List<Field> fields, PagesBindingDefinition pagesBinding) {
		if (pagesBinding != null) {
			if (pagesBinding.getUseUrlBinding()) {
				pagesBinding.getUrlPagesDefinition();
			}
			if (pagesBinding.getJoinBindings() != null) {
				Iterable<PagesJoinBinding> joinBindings = RPJavaUtils.getJoinBindings(pagesBinding);
				for (PagesJoinBinding binding : joinBindings) {
					Field dsField = getField(fields, binding.getFieldName());
					if (dsField != null) {
						dsField.setUsedByPagesBindings(true);
					}
					if (binding.getPagesDefinition() != null) {
						Field pagesField = getField(RPJavaUtils.getFields(binding.getPagesDefinition()), binding.getPagesFieldName());
						if (pagesField != null) {
							pagesField.setUsedByPagesBindings(true);
						}
					}
				}
			}
		}
	}

	/**
	 * Null in, null out. Otherwise each model field is converted, and only the first field for
	 * each getColumnName() value is kept, so later duplicates are discarded together with their
	 * formatting and filters. The kept fields follow the input order.
	 */
	private static List<Field> convertFields(
		List<com.lorvotor.reportplus.DashboardModel.Field> fields,
		boolean mkEnabled
	) {
		List<Field> resultFields;
		if (fields == null) {
			resultFields = null;
		} else {
			HashSet<String> addedFields = new HashSet<String>();
			resultFields = new ArrayList<Field>();
			for (com.lorvotor.reportplus.DashboardModel.Field f : fields) {
				Field field = convertFilterSpec(f, mkEnabled);
				if (!addedFields.contains(field.getColumnName())) {
					resultFields.add(field);
					addedFields.add(field.getColumnName());
				}
			}
		}
		return resultFields;
	}
	
	/**
	 * Copies label, name, type, hidden flag, calculated flag and expression, and converts
	 * formatting, sorting and filter. getFormat is never null afterwards, because
	 * convertFormattingSpec returns an empty spec for a null input. fieldType and sorting must be
	 * set, because both are switched on.
	 */
	private static Field convertFilterSpec(com.lorvotor.reportplus.DashboardModel.Field filter, boolean mkEnabled) {
		Field field = new Field();
		field.setFieldLabel(filter.fieldLabel);
		field.setFieldName(filter.fieldName);
		
		field.setFieldType(convertColumnType(filter.fieldType));
		field.setFormat(convertFormattingSpec(filter.formatting, filter.conditionalFormatting, filter.fieldType, mkEnabled));
		field.setIsHidden(filter.isHidden);
		field.setSorting(convertSortingType(filter.sorting));
		field.setRule(convertFilterRule(filter.filter));
		field.setIsCalculated(filter.isCalculated);
		field.setExpression(filter.expression);
		
		return field;
	}
	
	/**
	 * Converts XmlaDimensionElement to Field
	 * @param dimensionElement XmlaDimensionElement with predefined filter
	 * @return Field
	 */
	private static Field convertFilterSpec(XmlaDimensionElement dimensionElement, boolean mkEnabled) {
		Field field = new Field();
		field.setFieldLabel(dimensionElement.caption);
		field.setFieldName(dimensionElement.uniqueName);
		// Without an xmlaFilter the field is a plain string field with no rule. Sorting comes from
		// the element's SortTypeEnum, where null means NONE.
		if (dimensionElement.xmlaFilter != null) {
			field.setFieldType(convertColumnType(dimensionElement.xmlaFilter.dataType));
		} else {
			field.setFieldType(DataType.STRING1);
		}
		field.setSorting(convertSortingType(dimensionElement.sorting));
		if (dimensionElement.xmlaFilter != null) {
			field.setRule(convertFilterRule(dimensionElement.xmlaFilter.filter));
			field.setIsDynamicFilter(dimensionElement.xmlaFilter.isDynamic);
		}
		
		return field;
	}
	
	/**
	 * Returns null for a null list, otherwise the names of the quick filters that match a
	 * converted field, in order. Each matching field is flagged as used by user filters and takes
	 * the quick filter's dynamic setting.
	 */
	private static List<String> convertQuickFilters(List<QuickFilter> quickFilters, List<Field> fields) {
		List<String> userFilters = null;
		if (quickFilters != null) {
			userFilters = new ArrayList<String>();
			for (QuickFilter quickFilter : quickFilters) {
				String fieldName = quickFilter.fieldName;
				Field field = getField(fields, fieldName);
				if (field != null) {
					field.setUsedByUserFilters(true);
					field.setIsDynamicFilter(quickFilter.isDynamic);
					userFilters.add(fieldName);
				}
			}
		}
		return userFilters;
	}
		
	/**
	 * Identical to the public getDataLayerDataType overload for DashboardDataType; an unlisted
	 * constant throws.
	 */
	private static DataType convertColumnType(DashboardDataType type) {
		DataType dataType;
		switch (type) {
		case DATE:
			dataType =	DataType.DATE;
			break;
		case DATE_TIME:
			dataType =	DataType.DATE_TIME;
			break;
		case NUMBER:
			dataType =	DataType.NUMBER;
			break;
		case STRING1:
			dataType =	DataType.STRING1;
			break;
		case TIME:
			dataType =	DataType.TIME;
			break;
		default:
			throw new RuntimeException("Unknown data type: "+type);
		}
		return dataType;
	}
	
	/**
	 * Always returns a new spec. A null model spec gives an empty one, and in that case
	 * conditional formatting and gauge bounds are not copied even when they are given. Number
	 * specs copy digits, grouping, format type and negative style, use '$' when no currency symbol
	 * is set, and enable applyMkFormat only when mkEnabled is true. Date specs fall back to a
	 * type-based default pattern. Other spec subclasses keep only the conditional formatting and
	 * bounds.
	 */
	private static FormattingSpec convertFormattingSpec(com.lorvotor.reportplus.DashboardModel.FormattingSpec spec,
			ConditionalFormattingSpec conditionalFormatting, DashboardDataType fieldType, boolean mkEnabled) {
		
		FormattingSpec newSpec;
		if (spec == null) {
			newSpec = new FormattingSpec();
		} else {
			newSpec = new FormattingSpec();
			
			if (spec instanceof NumberFormattingSpec)
			{
				NumberFormattingSpec nfs = (NumberFormattingSpec)spec;
				newSpec.setApplyMkFormat(mkEnabled && nfs.applyMkFormat);
				newSpec.setCurrencySymbol(nfs.currencySymbol == null ? "$" : nfs.currencySymbol);
				newSpec.setDecimalDigits(nfs.decimalDigits);
				newSpec.setFormatType(convertFormatType(nfs.formatType));
				newSpec.setNegativeFormat(convertNegativeFormatType(nfs.negativeFormat));
				newSpec.setShowGroupingSeparator(nfs.showGroupingSeparator);
			}
			else if (spec instanceof DateFormattingSpec) {
				String dateFormat = ((DateFormattingSpec)spec).dateFormat;
				if (dateFormat == null || dateFormat.length() == 0) {
					// An empty pattern counts as missing, the same as null.
					dateFormat = getDefaultDateFormat(fieldType);
				}
				newSpec.setDateFormat(dateFormat);
				newSpec.setFormatType(FormattingType.DATE);
			}
			newSpec.setConditionalFormattingSpec(convertConditionalFormatting(conditionalFormatting));
			newSpec.setGaugeMinBound(getMinBoundValue(conditionalFormatting));
			newSpec.setGaugeMaxBound(getMaxBoundValue(conditionalFormatting));
		}
		return newSpec;
	}

	/**
	 * Returns SimpleDateFormat patterns. DATE and every type other than DATE_TIME and TIME get the
	 * date-only pattern.
	 */
	private static String getDefaultDateFormat(DashboardDataType type) {
		String format;
		switch (type) {
		case DATE_TIME:
			format = "dd-MMM-yyyy HH:mm";
			break;
		case TIME:
			format = "HH:mm:ss";
			break;
		default:
			format = "dd-MMM-yyyy";
			break;
		}
		return format;
	}

	/**
	 * Only the four formatting types are mapped; any other constant throws, and a null formatType
	 * fails in the switch.
	 */
	private static FormattingType convertFormatType(DashboardNumberFormattingType fType) {
		FormattingType type;
		switch (fType) {
		case NONE:
			type = FormattingType.NONE;
			break;
		case CURRENCY:
			type = FormattingType.CURRENCY;
			break;
		case NUMBER:
			type = FormattingType.NUMBER;
			break;
		case PERCENT:
			type = FormattingType.PERCENT;
			break;
		default:
			throw new RuntimeException("Unknown formatting type: "+fType);
		}
		return type;
	}

	/**
	 * Three negative styles map by name; any other constant throws.
	 */
	private static NegativeFormatType convertNegativeFormatType(DashboardNegativeFormatType nType) {
		NegativeFormatType type;
		switch (nType) {
		case EMPTY:
			type = NegativeFormatType.EMPTY;
			break;
		case MINUS_SIGN:
			type = NegativeFormatType.MINUS_SIGN;
			break;
		case PARENTHESIS:
			type = NegativeFormatType.PARENTHESIS;
			break;
		default:
			throw new RuntimeException("Unknown negative format type: "+nType);
		}
		return type;
	}

	/**
	 * Sorting from the dashboard model; a null value fails in the switch, unlike the SortTypeEnum
	 * overload below.
	 */
	private static SortingType convertSortingType(DashboardSortingType s) {
		SortingType type;
		switch (s) {
		case ASC:
			type = SortingType.ASC;
			break;
		case DESC:
			type = SortingType.DESC;
			break;
		case NONE:
			type = SortingType.NONE;
			break;
		default:
			throw new RuntimeException("Unknown sort type: "+s);
		}
		return type;
	}
	
	/**
	 * Sorting for XMLA dimension elements, where a null sort type means NONE.
	 */
	private static SortingType convertSortingType(DataModelEnums.SortTypeEnum sortType) {
		SortingType type;
		if (sortType == null) {
			type = SortingType.NONE;
		} else {
			switch (sortType) {
			case SortTypeAscending:
				type = SortingType.ASC;
				break;
			case SortTypeDescending:
				type = SortingType.DESC;
				break;
			case SortTypeNone:
				type = SortingType.NONE;
				break;
			default:
				throw new RuntimeException("Unknown sort type: "+sortType);
			}
		}
		return type;
	}
	
	/**
	 * Helper method for converting a {@link FilterValue} list into a {@link FilterNumberRule}
	 * @param filterEmptyValues Specifies whether to filter out empty values
	 * @param allValuesSelected Specifies whether all values are selected
	 * @param filterValueArray FilterValue list
	 * @return {@link FilterNumberRule}
	 */
	private static FilterRule convertNumberRule(boolean filterEmptyValues, boolean allValuesSelected,
			List<FilterValue> filterValueArray) 
	{
		FilterNumberRule newRule = new FilterNumberRule();
		newRule.setFilterEmptyValues(filterEmptyValues);
		newRule.setAllValuesSelected(allValuesSelected);
		newRule.setRuleType(NumberRuleType.NONE);
		// Values are filled in only when specific values are selected; with all values selected,
		// or with a null or empty list, the rule has no values map.
		if (!allValuesSelected && filterValueArray != null && filterValueArray.size() > 0) {
			HashMap<String, Double> map = new HashMap<String, Double>();
			for (FilterValue fv : filterValueArray) {
				Double v;
				// Entries with a null name are skipped silently. A Number value is taken as a
				// double; other values are parsed from their text, so '12.5' gives 12.5, and text
				// that doesn't parse is logged and skipped. A repeated name keeps the last value.
				if (fv.name != null) {
					if (fv.value instanceof Number) {
						Number numeric= (Number)fv.value; 
						map.put(fv.name, numeric.doubleValue());
					} else if (fv.value != null) {
						try {
							v = Double.parseDouble(fv.value.toString());
							map.put(fv.name, v);
						} catch (NumberFormatException e) {
							RPLogger.warning("Failed to parse numeric FilterValue: "+fv.value);
						}
					} else {
						RPLogger.warning("No keyNumber in FilterValue: "+fv.name);
					}
				}
			}
			newRule.setValues(
				new RPDictionaryWrapper<String, Double>(String.class, Double.class, map)
			);
		}
		return newRule;
	}
	
	/**
	 * Helper method for converting a {@link FilterValue} list into a {@link FilterDateRule}
	 * @param filterEmptyValues Specifies whether to filter out empty values
	 * @param allValuesSelected Specifies whether all values are selected
	 * @param filterValueArray FilterValue list
	 * @return {@link FilterDateRule}
	 */
	private static FilterRule convertFilterDateRule(boolean filterEmptyValues, boolean allValuesSelected,
			List<FilterValue> filterValueArray) 
	{
		FilterDateRule newRule = new FilterDateRule();
		newRule.setFilterEmptyValues(filterEmptyValues);
		newRule.setAllValuesSelected(allValuesSelected);
		newRule.setRuleType(DateRuleType.NONE);
		if (!allValuesSelected && filterValueArray != null && filterValueArray.size() > 0) {
			HashMap<String, Calendar> map = new HashMap<String, Calendar>();
			for (FilterValue fv : filterValueArray) {
				Calendar cal;
				if (fv.name != null) {
					// A Calendar value is stored as the same object. A Date is wrapped in a new
					// Calendar in the default time zone and locale. Any other type is logged with
					// its class name and dropped.
					if (fv.value instanceof Calendar) {
						map.put(fv.name, (Calendar)fv.value);
					} else if (fv.value instanceof Date) {
						cal = Calendar.getInstance();						
						cal.setTime((Date)fv.value);
						map.put(fv.name, cal);
					} else {
						RPLogger.warning("No keyDate in FilterValue: "+fv.name
								+ ", value: "+fv.value+"("+(fv.value == null ? "null" : fv.value.getClass().getName())+")");
					}
				}
			}
			newRule.setValues(
				new RPDictionaryWrapper<String, Calendar>(String.class, Calendar.class, map)
			);
		}
		return newRule;
	}
	
	/**
	 * Helper method for converting a {@link FilterValue} list into a {@link FilterTimeRule}
	 * @param filterEmptyValues Specifies whether to filter out empty values
	 * @param allValuesSelected Specifies whether all values are selected
	 * @param filterValueArray FilterValue list
	 * @return {@link FilterTimeRule}
	 */
	private static FilterRule convertFilterTimeRule(boolean filterEmptyValues, boolean allValuesSelected,
			List<FilterValue> filterValueArray) 
	{
		FilterTimeRule newRule = new FilterTimeRule();
		newRule.setFilterEmptyValues(filterEmptyValues);
		newRule.setAllValuesSelected(allValuesSelected);
		newRule.setRuleType(TimeRuleType.NONE);
		if (!allValuesSelected && filterValueArray != null && filterValueArray.size() > 0) {
			HashMap<String, Calendar> map = new HashMap<String, Calendar>();
			for (FilterValue fv : filterValueArray) {
				Calendar cal;
				if (fv.name != null) {
					// Same handling as the date rule: Calendar kept, Date wrapped in a new
					// Calendar, anything else logged and dropped.
					if (fv.value instanceof Calendar) {
						map.put(fv.name, (Calendar)fv.value);
					} else if (fv.value instanceof Date) {
						cal = Calendar.getInstance();						
						cal.setTime((Date)fv.value);
						map.put(fv.name, cal);
					} else {
						RPLogger.warning("No keyDate in FilterValue: "+fv.name);
					}
				}
			}
			newRule.setValues(
				new RPDictionaryWrapper<String, Calendar>(String.class, Calendar.class, map)
			);
		}
		return newRule;
	}

	/**
	 * Helper method for converting a {@link FilterValue} list into a {@link FilterStringRule}
	 * @param filterEmptyValues Specifies whether to filter out empty values
	 * @param allValuesSelected Specifies whether all values are selected
	 * @param filterValueArray FilterValue list
	 * @return {@link FilterStringRule}
	 */
	private static FilterRule convertFilterStringRule(boolean filterEmptyValues, boolean allValuesSelected,
			List<FilterValue> filterValueArray) 
	{
		FilterStringRule newRule = new FilterStringRule();
		newRule.setFilterEmptyValues(filterEmptyValues);
		newRule.setAllValuesSelected(allValuesSelected);
		newRule.setRuleType(StringRuleType.NONE);
		if (!allValuesSelected && filterValueArray != null && filterValueArray.size() > 0) {
			HashMap<String, String> map = new HashMap<String, String>();
			for (FilterValue fv : filterValueArray) {
				if (fv.name != null) {
					// Any non-null value is stored as its toString text; a null value is logged
					// and skipped.
					if (fv.value != null) {
   						map.put(fv.name, fv.value.toString());
					} else {
						RPLogger.warning("No keyString in FilterValue: "+fv.name);
					}
				}
			}
			newRule.setValues(
				new RPDictionaryWrapper<String, String>(String.class, String.class, map)
			);
		}
		return newRule;
	}
	
	/**
	 * Handles two families of filters. For any filterType other than FILTER_BY_RULE, the filter
	 * becomes a value-list rule of the matching class: FILTER_EMPTY_VALUES and ALL_VALUES set the
	 * two flags, and the selected values are passed only for SELECTED_VALUES. For FILTER_BY_RULE
	 * the rule-based converters run, and a string filter is converted only when its value text is
	 * non-empty. A null filter, or a subclass not listed, yields null.
	 */
	private static FilterRule convertFilterRule(Filter filter) {
		FilterRule rule = null;
		if (filter != null && filter.filterType != DashboardFilterEnumType.FILTER_BY_RULE) {
			boolean filterEmptyValues = filter.filterType == DashboardFilterEnumType.FILTER_EMPTY_VALUES;
			boolean allValuesSelected = filter.filterType == DashboardFilterEnumType.ALL_VALUES;
			List<FilterValue> selectedValues = filter.filterType == DashboardFilterEnumType.SELECTED_VALUES ?
					filter.selectedValues : null;
			if (filter instanceof DateTimeFilter) {
				rule = convertFilterDateRule(filterEmptyValues, allValuesSelected, selectedValues);
			} else if (filter instanceof TimeFilter) {
				rule = convertFilterTimeRule(filterEmptyValues, allValuesSelected, selectedValues);
			} else if (filter instanceof NumberFilter) {
				rule = convertNumberRule(filterEmptyValues, allValuesSelected, selectedValues);
			} else if (filter instanceof StringFilter) {
				rule = convertFilterStringRule(filterEmptyValues, allValuesSelected, selectedValues);
			}
		} else if (filter instanceof DateTimeFilter) {
			DateTimeFilter df = (DateTimeFilter)filter;
			// Tabular date filters pass their fiscal-year start month through, while the XMLA path
			// below passes 0.
			rule = convertFilterDateRule(df.ruleType, df.dateFiscalYearStartMonth, df.customDateRange);
		} else if (filter instanceof TimeFilter) {
			TimeFilter tf = (TimeFilter)filter;
			rule = convertFilterTimeRule(tf.ruleType, tf.customTimeRange);
		} else if (filter instanceof NumberFilter) {
			rule = convertNumberRule((NumberFilter) filter);
		} else if (filter instanceof StringFilter && !StringUtils.isNullOrEmpty(((StringFilter)filter).value)) {
			rule = convertStringRule((StringFilter) filter);
		}
		return rule;
	}
	
	/**
	 * Null filter gives null. A date filter becomes a date rule with fiscal start month 0, a
	 * regular filter becomes its own rule, and any other filter kind gives null.
	 */
	private static FilterRule convertFilterRule(com.lorvotor.reportplus.DashboardModel.XmlaFilter filter) {
		FilterRule rule = null;
		if (filter != null) {
			if (filter.filter instanceof XmlaDateFilter) {
				XmlaDateFilter df = (XmlaDateFilter)filter.filter;
				rule = convertFilterDateRule(df.ruleType, 0, df.customDateRange);
			} else if (filter.filter instanceof XmlaRegularFilter) {
				rule = convertXmlaFilterRule(((XmlaRegularFilter)filter.filter).filterRule);
			}
		}
		return rule;
	}

	/**
	 * Rule-based numeric filter, where empty values are always filtered out. The average and
	 * percent flags are set only when a value is present: TOP_PERCENT with value 10 gives rule
	 * TOP, usePercent true, useAverage false and value 10, while ABOVE_AVERAGE becomes ABOVE with
	 * useAverage true. ruleType must be set, because convertNumberRuleType switches on it.
	 */
	private static FilterRule convertNumberRule(NumberFilter filter) {
		DashboardNumberRuleType ruleType = filter.ruleType;
		
		FilterNumberRule newRule = new FilterNumberRule();
		newRule.setFilterEmptyValues(true);
		newRule.setAllValuesSelected(filter.filterType == DashboardFilterEnumType.ALL_VALUES);
		newRule.setRuleType(convertNumberRuleType(ruleType));
		if (filter.value != null) {
			newRule.setUseAverage(
				ruleType == DashboardNumberRuleType.BELOW_AVERAGE 
					|| ruleType == DashboardNumberRuleType.ABOVE_AVERAGE
			);
			newRule.setUsePercent( 
				ruleType == DashboardNumberRuleType.BOTTOM_PERCENT
					|| ruleType == DashboardNumberRuleType.TOP_PERCENT
			);
			newRule.setValue(filter.value);
		}
		
		return newRule;
	}
	
	/**
	 * Empty values are filtered only for FILTER_EMPTY_VALUES; a null ruleType passes through as a
	 * null rule type.
	 */
	private static FilterRule convertStringRule(StringFilter filter) {
		
		FilterStringRule newRule = new FilterStringRule();
		newRule.setAllValuesSelected(filter.filterType == DashboardFilterEnumType.ALL_VALUES);
		newRule.setFilterEmptyValues(filter.filterType == DashboardFilterEnumType.FILTER_EMPTY_VALUES);
	    newRule.setRuleType(convertStringRuleType(filter.ruleType));
	    newRule.setValue(filter.value);
		
		return newRule;
	}
	
	/**
	 * Here allValuesSelected comes from a rule type of NONE, not from a filter type. The numeric
	 * value is narrowed with intValue, so 12.7 becomes 12. Empty values are always filtered out,
	 * and rule subclasses other than number and string return null.
	 */
	private static FilterRule convertXmlaFilterRule(XmlaFilterRule filterRule) {
		FilterByValueRule__1 resultRule = null;
		if (filterRule != null) {
			if (filterRule instanceof XmlaNumberFilterRule) {
				XmlaNumberFilterRule nfr = (XmlaNumberFilterRule)filterRule;
				XmlaFilterNumberRule rule = new XmlaFilterNumberRule();
				resultRule = rule;
				rule.setFilterEmptyValues(true);
				rule.setAllValuesSelected(nfr.ruleType == DashboardNumberRuleType.NONE);
				rule.setRuleType(convertNumberRuleType(nfr.ruleType));
				if (nfr.value != null) {
					DashboardNumberRuleType ruleType = nfr.ruleType;
					rule.setUseAverage(
						ruleType == DashboardNumberRuleType.ABOVE_AVERAGE 
							|| ruleType == DashboardNumberRuleType.BELOW_AVERAGE
					);
					rule.setUsePercent( 
						ruleType == DashboardNumberRuleType.BOTTOM_PERCENT
							|| ruleType == DashboardNumberRuleType.TOP_PERCENT
					);
					rule.setValue(nfr.value.intValue());
				}
			} else if (filterRule instanceof XmlaStringFilterRule) {
				XmlaStringFilterRule sfr = (XmlaStringFilterRule)filterRule;
				FilterStringRule rule = new FilterStringRule();
				resultRule = rule;
				rule.setAllValuesSelected(sfr.ruleType == DashboardStringRuleType.NONE);
				rule.setFilterEmptyValues(true);
				rule.setRuleType(convertStringRuleType(sfr.ruleType));
				rule.setValue(sfr.value);
			}
		}
		return resultRule;
	}
	
	/**
	 * Only ALL_TIME and CUSTOM_RANGE have counterparts; every other time rule type maps to NONE.
	 * From and to are copied only for a custom range that has a range object. A null ruleType
	 * throws in the switch.
	 */
	private static FilterByValueRule__1<Calendar> convertFilterTimeRule(DashboardTimeRuleType ruleType,
			DateRange dateRange) 
	{
		FilterTimeRule newRule = new FilterTimeRule();
		TimeRuleType timeRuleType;
		switch (ruleType) {
		case ALL_TIME:
			timeRuleType = TimeRuleType.ALL_TIME;
			break;
		case CUSTOM_RANGE:
			timeRuleType = TimeRuleType.CUSTOM_RANGE;
			break;
		default:
			timeRuleType = TimeRuleType.NONE;
			break;
		}
		newRule.setRuleType(timeRuleType);
		if (ruleType == DashboardTimeRuleType.CUSTOM_RANGE
				&& dateRange != null) 
		{
			newRule.setFrom(dateRange.from);
			newRule.setTo(dateRange.to);
		}
		return newRule;
	}
	
	/**
	 * The all-values flag follows ALL_TIME, and empty values are always filtered out. From and to
	 * are copied only for a custom range that has a range object. Both tabular date filters (with
	 * their fiscal start month) and XMLA date filters (with 0) come through here.
	 */
	private static FilterByValueRule__1<Calendar> convertFilterDateRule(DashboardDateRuleType ruleType,
			int dateFiscalYearStartMonth, DateRange dateRange) 
	{
		FilterDateRule newRule = new FilterDateRule();
		newRule.setRuleType(convertDateRuleType(ruleType));
		newRule.setDateFiscalYearStartMonth(dateFiscalYearStartMonth);
		newRule.setFilterEmptyValues(true);
		newRule.setAllValuesSelected(ruleType == DashboardDateRuleType.ALL_TIME);
		if (ruleType == DashboardDateRuleType.CUSTOM_RANGE
				&& dateRange != null) 
		{
			newRule.setFrom(dateRange.from);
			newRule.setTo(dateRange.to);
		}
		return newRule;
	}
	
	/**
	 * Unlike convertFilterDateRule, the all-values flag follows the filter type ALL_VALUES rather
	 * than the rule type, and the fiscal start month is fixed at 0.
	 */
	private static FilterByValueRule__1<String> convertXmlaFilterDate(XmlaDateFilter dateFilter) {
		XmlaFilterDateRule newRule = new XmlaFilterDateRule();
		newRule.setRuleType(convertDateRuleType(dateFilter.ruleType));
		newRule.setDateFiscalYearStartMonth(0);
		newRule.setFilterEmptyValues(true);
		newRule.setAllValuesSelected(dateFilter.filterType == DashboardFilterEnumType.ALL_VALUES);
		if (dateFilter.ruleType == DashboardDateRuleType.CUSTOM_RANGE
				&& dateFilter.customDateRange != null) 
		{
			newRule.setFrom(dateFilter.customDateRange.from);
			newRule.setTo(dateFilter.customDateRange.to);
		}
		return newRule;
	}
	
	/**
	 * Builds a parameter binding from a model field's name, type and filter rule; a null field
	 * gives null, and a field without a filter gives a binding with a null rule.
	 */
	public static FilterParameterBinding convertFilterParameterBinding(com.lorvotor.reportplus.DashboardModel.Field field)
	{
		FilterParameterBinding filterParameterBinding;
		if (field == null) {
			filterParameterBinding = null;
		} else {
			filterParameterBinding = new FilterParameterBinding();
			filterParameterBinding.setFieldName(field.fieldName);
			filterParameterBinding.setFieldType(convertColumnType(field.fieldType));
			filterParameterBinding.setRule(convertFilterRule(field.filter));
		}
		return filterParameterBinding;
	}

	/**
	 * Ten rule types map by name; any other constant throws, and a null value fails in the switch.
	 */
	private static DateRuleType convertDateRuleType(DashboardDateRuleType dType) {
		DateRuleType type;
		switch (dType) {
		case ALL_TIME:
			type = DateRuleType.ALL_TIME;
			break;
		case CUSTOM_RANGE:
			type = DateRuleType.CUSTOM_RANGE;
			break;
		case LAST_MONTH:
			type = DateRuleType.LAST_MONTH;
			break;
		case LAST_WEEK:
			type = DateRuleType.LAST_WEEK;
			break;
		case LAST_YEAR:
			type = DateRuleType.LAST_YEAR;
			break;
		case MONTH_TO_DATE:
			type = DateRuleType.MONTH_TO_DATE;	
			break;
		case QUARTER_TO_DATE:
			type = DateRuleType.QUARTER_TO_DATE;
			break;
		case YEAR_TO_DATE:
			type = DateRuleType.YEAR_TO_DATE;
			break;
		case TODAY:
			type = DateRuleType.TODAY;
			break;
		case YESTERDAY:
			type = DateRuleType.YESTERDAY;
			break;
		default:
			throw new RuntimeException("Unknown date filter rule type: "+dType);
		}
		return type;
	}
	
	/**
	 * Pairs collapse into one constant: the value and average variants both become ABOVE or BELOW,
	 * and the item and percent variants become TOP or BOTTOM. Callers keep the distinction through
	 * useAverage and usePercent.
	 */
	private static NumberRuleType convertNumberRuleType(DashboardNumberRuleType nType) {
		NumberRuleType type;
		switch (nType) {
		case ABOVE_AVERAGE:
		case ABOVE_VALUE:
			type = NumberRuleType.ABOVE;
			break;
		case ABOVE_EQUALS_VALUE:
			type = NumberRuleType.ABOVE_OR_EQUAL;
			break;
		case BELOW_AVERAGE:
		case BELOW_VALUE:
			type = NumberRuleType.BELOW;
			break;
		case BELOW_EQUALS_VALUE:
			type = NumberRuleType.BELOW_OR_EQUAL;
			break;
		case BOTTOM_PERCENT:
		case BOTTOM_ITEMS:
			type = NumberRuleType.BOTTOM;
			break;
		case TOP_PERCENT:
		case TOP_ITEMS:
			type = NumberRuleType.TOP;
			break;
		case NONE:
			type = NumberRuleType.NONE;
			break;
		default:
			throw new RuntimeException("Unknown numeric rule type: "+nType);
		}
		return type;
	}
	
	/**
	 * A null rule type maps to null instead of NONE. ENDS_WITH and STARTS_WITH become ENDS and
	 * STARTS; the rest keep their names.
	 */
	private static StringRuleType convertStringRuleType(DashboardStringRuleType tType) {
		StringRuleType type;
		if (tType == null) {
			type = null;
		} else {
			switch (tType) {
			case CONTAINS:
				type = StringRuleType.CONTAINS;
				break;
			case ENDS_WITH:
				type = StringRuleType.ENDS;
				break;
			case STARTS_WITH:
				type = StringRuleType.STARTS;
				break;
			case EQUALS:
				type = StringRuleType.EQUALS;
				break;
			case NOT_CONTAINS:
				type = StringRuleType.NOT_CONTAINS;
				break;
			case NOT_EQUALS:
				type = StringRuleType.NOT_EQUALS;
				break;
			case NONE:
				type = StringRuleType.NONE;
				break;
			default:
				throw new RuntimeException("Unknown string rule type: "+tType);
			}
		}
		return type;
	}
	
	/**
	 * Returns the first calculated field with the given name, or null. name must be non-null,
	 * because equals is called on it.
	 */
	private static Field getCalculatedField(String name, List<Field> targetFields) {
		Field field;
		for (Field f : targetFields) {
			if (f.getIsCalculated() && name.equals(f.getFieldName())) {
				field = f;
				return field;
			}
		}
		field = null;
		return field;
	}
	
	/**
	 * A null spec gives null. Otherwise each band is copied in order, with its type converted; a
	 * band with no color or no value leaves that property unset. Without a bands list the new spec
	 * has no bands.
	 */
	private static com.lorvotor.controls.ConditionalFormattingSpec convertConditionalFormatting(ConditionalFormattingSpec cf) {
		com.lorvotor.controls.ConditionalFormattingSpec newSpec;
		if (cf == null) {
			newSpec = null;
		} else {
			newSpec = new com.lorvotor.controls.ConditionalFormattingSpec();
			List<ConditionalFormattingBand> cfBands = cf.bands;
			if (cfBands != null) {
				ArrayList<com.lorvotor.controls.ConditionalFormattingBand> newBands = new ArrayList<com.lorvotor.controls.ConditionalFormattingBand>();
				for (ConditionalFormattingBand cfBand : cfBands) {
					com.lorvotor.controls.ConditionalFormattingBand newBand = new com.lorvotor.controls.ConditionalFormattingBand();
					if (cfBand.color != null) {
						newBand.setBandColor(convertBandColor(cfBand.color));
					}	
					newBand.setBandType(convertBandType(cfBand.type));
					if (cfBand.value != null) {
						newBand.setValue(cfBand.value);
					}
					newBands.add(newBand);
				}
				newSpec.setBands(
					new RPJavaListWrapper<com.lorvotor.controls.ConditionalFormattingBand>(
						com.lorvotor.controls.ConditionalFormattingBand.class, newBands
					)
				);
			}
		}
		return newSpec;
	}
	
	/**
	 * Colors that aren't listed map to NONE rather than throwing; a null color fails in the
	 * switch, which is why convertConditionalFormatting checks for null first.
	 */
	private static BandColor convertBandColor(DashboardBandColorType fgColorType) {
		BandColor color;
		switch (fgColorType) {
		case BLUE:
			color = BandColor.BLUE;
			break;
		case GRAY:
			color = BandColor.GRAY;
			break;
		case GREEN:
			color = BandColor.GREEN;
			break;
		case RED:
			color = BandColor.RED;
			break;
		case YELLOW:
			color = BandColor.YELLOW;
			break;
		case WHITE:
		    color = BandColor.WHITE;
		    break;
		default:
			color = BandColor.NONE;
			break;
		}
		return color;
	}

	/**
	 * Same color mapping for the ForegroundColorType enum, also falling back to NONE.
	 */
	private static BandColor convertForegroundColor(DataModelEnums.ForegroundColorType bandColorType) {
		BandColor color;
		switch (bandColorType) {
		case BAND_COLOR_BLUE:
			color = BandColor.BLUE;
			break;
		case BAND_COLOR_GRAY:
			color = BandColor.GRAY;
			break;
		case BAND_COLOR_GREEN:
			color = BandColor.GREEN;
			break;
		case BAND_COLOR_RED:
			color = BandColor.RED;
			break;
		case BAND_COLOR_YELLOW:
			color = BandColor.YELLOW;
			break;
		case BAND_COLOR_WHITE:
		    color = BandColor.WHITE;
		    break;
		default:
			color = BandColor.NONE;
			break;
		}
		return color;
	}
	
	/**
	 * Only numeric and percentage bands are mapped; any other band type throws.
	 */
	private static FormattingBandType convertBandType(DashboardBandType bType) {
		FormattingBandType type;
		switch (bType) {
		case NUMBER_VALUE:
			type = FormattingBandType.NUMERIC;
			break;
		case PERCENTAGE:
			type = FormattingBandType.PERCENTAGE;
			break;
		default:
			throw new RuntimeException("Unknown band type: "+bType);
		}
		return type;
	}
	
	/**
	 * A bound counts only when its value type is NUMBER_VALUE; any other bound kind, or a missing
	 * bound, gives a null gauge minimum. getMaxBoundValue below uses the same rule.
	 */
	private static Number getMinBoundValue(ConditionalFormattingSpec cf) {
		return cf != null && cf.minimum != null 
				&& cf.minimum.valueType == DashboardBoundValueType.NUMBER_VALUE
			? cf.minimum.value
			: null;
	}
	
	private static Number getMaxBoundValue(ConditionalFormattingSpec cf) {
		return cf != null && cf.maximum != null 
				&& cf.maximum.valueType == DashboardBoundValueType.NUMBER_VALUE
			? cf.maximum.value
			: null;
	}

	/**
	 * Returns null when spec is null or all three lists are empty; && binds tighter than ||, so
	 * one non-empty list is enough to build a spec. Columns, rows and values are converted against
	 * the widget's converted fields, and both hide-grand-total flags are the negation of
	 * showGrandTotals.
	 */
	private static com.lorvotor.controls.SummarizationSpec convertSummarizationSpec(
			SummarizationSpec spec, boolean showGrandTotals, List<Field> newModelFields, boolean mkEnabled) 
	{
		JavaSummarizationSpec newSpec;
		if (spec == null || isEmptyOrNull(spec.columns)
			&& isEmptyOrNull(spec.rows)
			&& isEmptyOrNull(spec.values)
		) {
			newSpec = null;
		} else {
			newSpec = new JavaSummarizationSpec();
			newSpec.setColumns(
				convertSummarizationFields(spec.columns, newModelFields, mkEnabled)
			);
			newSpec.setRows(
				convertSummarizationFields(spec.rows, newModelFields, mkEnabled)
			);
			newSpec.setValues(
				convertSummarizationFields(spec.values, newModelFields, mkEnabled)
			);
			newSpec.setHideGrandTotalCol(!showGrandTotals);
			newSpec.setHideGrandTotalRow(!showGrandTotals);
		}
		return newSpec;
	}
	
	private static boolean isEmptyOrNull(List<?> list) {
		return list == null || list.size() == 0;
	}

	/**
	 * Always returns a list, empty for null or empty input, with one entry per model field in
	 * order.
	 */
	private static List<com.lorvotor.controls.SummarizationField> convertSummarizationFields(
			List<? extends SummarizationBaseField> fields, List<Field> newModelFields, boolean mkEnabled) {
		List<com.lorvotor.controls.SummarizationField> newFields = new ArrayList<com.lorvotor.controls.SummarizationField>();
		if (!isEmptyOrNull(fields)) {
			for (SummarizationBaseField field : fields) {
				com.lorvotor.controls.SummarizationField newField = new com.lorvotor.controls.SummarizationField();
				if (field.fieldName != null) {
					// the field may be missing from the model fields
					Field f = getField(newModelFields, field.fieldName);
					newField.setField(f);
					if (f != null) {
						// The label is the converted field's label, falling back to its column
						// name when the label is null or empty, and to the model field name when
						// no converted field matches.
						String label = f.getFieldLabel();
						if (StringUtils.isNullOrEmpty(label)) {
							label = f.getColumnName();
						}
						newField.setFieldLabel(label);
					} else {
						newField.setFieldLabel(field.fieldName);
					}
				}
				if (field instanceof SummarizationValueField) {
					SummarizationValueField valueField = (SummarizationValueField)field;
					newField.setAggregationType(convertAggregationType(valueField.aggregationType));
					newField.setExpression(valueField.expression);
					newField.setIsCalculated(valueField.isCalculated);
					newField.setIsHidden(valueField.isHidden);
					// Value formatting is converted as NUMBER, so a date-style spec on a value
					// field with an empty pattern would get the date-only default.
					newField.setFormat(convertFormattingSpec(valueField.formatting,
							valueField.conditionalFormatting, DashboardDataType.NUMBER, mkEnabled));
					newField.setRule(
						convertFilterRule(valueField.filter)
					);
					newField.setSortRule(convertSortingType(valueField.sorting));
					
					// Value fields then overwrite the label chosen above with their own
					// fieldLabel, even when that is null.
					newField.setFieldLabel(valueField.fieldLabel);
				} else if (field instanceof SummarizationDateField) {
					// Date aggregation is set only for date fields; column and row fields of other
					// classes get neither aggregation.
					newField.setDateAggregationType(
							convertDateAggregationType(((SummarizationDateField)field).dateAggregationType)
					);
				}
				newFields.add(newField);
			}
		}
		return newFields;
	}
	
	/**
	 * Returns null when the widget has no bindings object, or when it has neither a non-blank URL
	 * expression nor any join bindings. A URL binding looks up its pages item by globalFilterId;
	 * when both kinds exist, they share one definition object.
	 */
	private static PagesBindingDefinition convertPagesBinding(Dashboard dashboard, List<PagesItem> dashboardPagesItems, Widget widget) {
		
		DataSpecBindings bindings = widget.dataSpec.bindings;
		JavaPagesBindingDefinition pagesBinding;
		if (bindings == null) {
			pagesBinding = null;
		} else {
			pagesBinding = null;
			if (bindings.urlBinding != null 
					&& bindings.urlBinding.urlExpression != null 
					&& bindings.urlBinding.urlExpression.trim().length() > 0) 
			{
				String dimName = bindings.urlBinding.globalFilterId;
				String urlExpression = bindings.urlBinding.urlExpression;
				pagesBinding = new JavaPagesBindingDefinition();
				pagesBinding.setUseUrlBinding(true);
				pagesBinding.setUrlExpression(urlExpression);
				pagesBinding.setUrlPagesDefinition(
					getPagesItem(dashboardPagesItems, dimName)
				);
			}
			if (bindings.bindings != null && bindings.bindings.size() > 0) {
				if (pagesBinding == null) {
					pagesBinding = new JavaPagesBindingDefinition();
				}
				pagesBinding.setJoinBindings(
					convertPagesJoinBindings(bindings.bindings, dashboardPagesItems)
				);
			}
		}
		return pagesBinding;
	}
	
	/**
	 * Creates one PagesJoinBinding per model binding, in order. The source gives the widget-side
	 * name and whether it is a parameter. The target gives the dimension name: '_date' for date
	 * filters, '_variables' for global variables, or the global filter id. The pages definition is
	 * the pages item with that dimension name, or null when there is none.
	 */
	private static List<PagesJoinBinding> convertPagesJoinBindings(
			List<Binding> inputBindings, List<PagesItem> dashboardPagesItems) {
		
		List<PagesJoinBinding> bindings = new ArrayList<PagesJoinBinding>();
		for (Binding expr : inputBindings) {
			PagesJoinBinding binding = new PagesJoinBinding();	
			if (expr.source instanceof FieldBindingSource) {
				binding.setFieldName(((FieldBindingSource)expr.source).fieldName);
				binding.setIsParameter(false);
			} else if (expr.source instanceof ParameterBindingSource) {
				binding.setFieldName(((ParameterBindingSource)expr.source).parameterName);
				binding.setIsParameter(true);
			}
			binding.setOperator(
				convertPagesBindingOperator(expr.operator)
			);
			if (expr.target instanceof DateGlobalFilterBindingTarget) {
				binding.setDimensionName("_date");
				binding.setPagesFieldName(
					((DateGlobalFilterBindingTarget)expr.target).globalFilterFieldName
				);
			} else if (expr.target instanceof GlobalVariableBindingTarget) {
				binding.setDimensionName("_variables");
				binding.setPagesFieldName(
					((GlobalVariableBindingTarget)expr.target).globalVariableName
				);
			} else if (expr.target instanceof DataBasedGlobalFilterBindingTarget) {
				DataBasedGlobalFilterBindingTarget target = (DataBasedGlobalFilterBindingTarget)expr.target;
				binding.setDimensionName(target.globalFilterId);
				binding.setPagesFieldName(target.globalFilterFieldName);
			}
			binding.setPagesDefinition(getPagesItem(dashboardPagesItems, binding.getDimensionName()));
			bindings.add(binding);
		}
		return bindings;
	}
	
	/**
	 * A null operator and any operator other than CONTAINS and BETWEEN map to EQUALS.
	 */
	private static PagesBindingOperator convertPagesBindingOperator(
			DashboardGlobalFilterBindingOperatorType operation) {
		return operation == null ? 
					PagesBindingOperator.EQUALS : 
					operation == DashboardGlobalFilterBindingOperatorType.CONTAINS ?
						PagesBindingOperator.CONTAINS :
						operation == DashboardGlobalFilterBindingOperatorType.BETWEEN ?
							PagesBindingOperator.BETWEEN :
							PagesBindingOperator.EQUALS;
	}

	/**
	 * Returns the first item whose dimension name equals the argument, or null when there is none.
	 * Every item in the list needs a non-null dimension name, because equals is called on it.
	 */
	public static PagesItem getPagesItem(List<PagesItem> items, String dimensionName) {
		PagesItem item;
		for (PagesItem i : items) {
			if (i.getDimensionName().equals(dimensionName)) {
				item = i;
				return item;
			}
		}
		item = null;
		return item;
	}
	
	/**
	 * Keeps the order of the global filters and drops those whose data source can't be resolved;
	 * dimensionIndex counts every filter, dropped ones included.
	 */
	public static List<PagesItem> convertPagesItems(Dashboard dashboard) {
		List<PagesItem> items = new ArrayList<PagesItem>();
		if (dashboard.globalFilters != null) {
			int dimensionIndex = 0;
			for (GlobalFilter mcd : dashboard.globalFilters) {
				PagesItem item = convertPagesItem(dashboard, mcd, dimensionIndex);
				if (item != null) {
					items.add(item);
				}
				dimensionIndex++;
			}
		}
		return items;
	}

	/**
	 * XMLA filters become XmlaPagesItem using the filter's own data source item, and tabular
	 * filters take their data spec's item. Date filters carry only a rule and two fixed date
	 * fields. Data-based filters get their item converted like a widget's and copy their selection
	 * options; a data source that can't be found makes the whole filter return null. The dimension
	 * name is the filter id, or '_date' for a date filter without one.
	 */
	private static PagesItem convertPagesItem(Dashboard dashboard, GlobalFilter globalFilter, int dimensionIndex) 
	{
		PagesItem pagesItem;
		BaseDataSourceItem dataSourceItem = null;
		if (globalFilter instanceof XmlaGlobalFilter) {
			pagesItem = new XmlaPagesItem();
			dataSourceItem = ((XmlaGlobalFilter)globalFilter).dataSourceItem;
		} else {
			pagesItem = new PagesItem();
			if (globalFilter instanceof TabularGlobalFilter) {
				dataSourceItem = ((TabularGlobalFilter)globalFilter).dataSpec.dataSourceItem;
			}
		}
		if (globalFilter instanceof DateGlobalFilter) {
			pagesItem.setIsDateDimension(true);
			pagesItem.setPagerDateRule(convertPagerDateRule((DateGlobalFilter)globalFilter));
		} else {
			pagesItem.setIsDateDimension(false);
			
			BaseDataSource ds = getDataSource(dashboard, dataSourceItem);
			if (ds == null) {
				return null;
			}

			RPDataSource commonDs = getCommonDataSource(dashboard, ds);
			
			DataSourceItem commonDsItem = getCommonDataSourceItem(dashboard, dataSourceItem);
			if (commonDsItem instanceof DependantDataSourceItem) {
				((DataSourceItem)((DependantDataSourceItem)commonDsItem).getResourceItem()).setDataSource(commonDs);
			} else {
				commonDsItem.setDataSource(commonDs);
			}
			pagesItem.setDataSourceItem(commonDsItem);

			// Any non-date filter reaching this point must be data-source based, or this cast
			// throws ClassCastException.
			DataSourceBasedGlobalFilter dsGlobalFilter = ((DataSourceBasedGlobalFilter)globalFilter);
			pagesItem.setAllowEmptySelection(dsGlobalFilter.allowEmptySelection);
			pagesItem.setAllowMultipleSelection(dsGlobalFilter.allowMultipleSelection);
			pagesItem.setIsDynamic(dsGlobalFilter.isDynamic);
		}
		pagesItem.setCatalogTitle(globalFilter.title);
		if (globalFilter.id != null) {
			pagesItem.setDimensionName(globalFilter.id);
		} else if (pagesItem.getIsDateDimension()) {
			pagesItem.setDimensionName("_date");
		}
		if (globalFilter instanceof DataSourceBasedGlobalFilter) {
			List<Field> pagesFields;
			String selectedFieldName; 
			if (globalFilter instanceof TabularGlobalFilter) {
				TabularGlobalFilter tGlobalFilter = (TabularGlobalFilter)globalFilter;
				pagesFields = convertPagesFields(tGlobalFilter);
				selectedFieldName = tGlobalFilter.selectedFieldName;
			} else {
				// for Xmla
				pagesFields = new ArrayList<Field>();
				// XMLA members are described by two string fields, and the caption field is chosen
				// as the label.
				Field uniqueNameField = new Field();
				uniqueNameField.setFieldName("MEMBER_UNIQUE_NAME");
				uniqueNameField.setFieldType(DataType.STRING1);
				Field captionField = new Field();
				captionField.setFieldType(DataType.STRING1);
				captionField.setFieldName("MEMBER_CAPTION");
				pagesFields.add(uniqueNameField);
				pagesFields.add(captionField);
				selectedFieldName = "MEMBER_CAPTION";
			}
			
			pagesItem.setFields(
				new RPJavaListWrapper<Field>(Field.class, pagesFields)
			);
		
			// The selected field is looked up among the pages fields. A name that isn't among them
			// gets a new string field, which is marked as the page label but not added to the
			// field list.
			if (selectedFieldName != null) {
				Field selectedField = getField(pagesFields, selectedFieldName); 
				if (selectedField == null) {
					selectedField = new Field();
					selectedField.setFieldName(selectedFieldName);
					selectedField.setFieldType(DataType.STRING1);
				}
				if (selectedField != null) {
					selectedField.setIsPageLabel(true);
				}
				pagesItem.setSelectedField(selectedField);
			}
			RPJavaUtils.setSelectedItems(pagesItem, 
						convertPagesSelectedItems(
							(DataSourceBasedGlobalFilter)globalFilter, pagesFields
						)
					);
		} else if (globalFilter instanceof DateGlobalFilter) {
			// Date filters expose fixed 'from' and 'to' date fields, which
			// convertDatePagesSelectedItems fills from a custom range.
			List<Field> pagesFields = new ArrayList<Field>();
			Field fromField = new Field();
			fromField.setFieldName("from");
			fromField.setFieldType(DataType.DATE);
			Field toField = new Field();
			toField.setFieldType(DataType.DATE);
			toField.setFieldName("to");
			pagesFields.add(fromField);
			pagesFields.add(toField);
			
			RPJavaUtils.setSelectedItems(pagesItem,
					convertDatePagesSelectedItems((DateGlobalFilter)globalFilter, pagesFields)
				);
		}
	
		if (pagesItem instanceof XmlaPagesItem) {
			XmlaGlobalFilter xgf = (XmlaGlobalFilter)globalFilter;
			XmlaPagesItem xmlaPagesItem = (XmlaPagesItem)pagesItem;
			// The XMLA names are copied after the data-based setup; getXmlaDashboardItem later
			// reads them to build the bound element's filter.
			xmlaPagesItem.setDimensionUniqueName(xgf.dimensionUniqueName);
			xmlaPagesItem.setHierarchyUniqueName(xgf.hierarchyUniqueName);
			xmlaPagesItem.setLevelUniqueName(xgf.levelUniqueName);
		}
		return pagesItem;
	}
	
	/**
	 * Each selection with field values becomes one selected item, with one field per map key in
	 * the map's iteration order. A key not among fields gives a selected field whose field is
	 * null. Dates are written as yyyy-MM-dd in the default time zone, other values with toString,
	 * and null stays null. A null selectedItems list gives an empty list.
	 */
	private static List<PagesSelectedItem> convertPagesSelectedItems(DataSourceBasedGlobalFilter mcd, List<Field> fields) {
		List<PagesSelectedItem> items;
		if (mcd.selectedItems == null) {
			items = new ArrayList<PagesSelectedItem>();
		} else {
			items = new ArrayList<PagesSelectedItem>();
			for (GlobalFilterSelectedItem selection : mcd.selectedItems) {
				if (selection.fieldValues != null) {
					PagesSelectedItem item = new PagesSelectedItem();
					List<PagesSelectedField> selectedFields = new ArrayList<PagesSelectedField>();
					for (String key : selection.fieldValues.keySet()) {
						Object o = selection.fieldValues.get(key);
						Field field = getField(fields, key);
						PagesSelectedField selectedField = new PagesSelectedField();
						selectedField.setField(field);
						if (o instanceof Date) {
			                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			                o = formatter.format((Date)o);
			            }
						selectedField.setValue(
							o == null ? null : o.toString()
						);
						selectedFields.add(selectedField);
					}
					item.setFields(
						new RPJavaListWrapper<PagesSelectedField>(PagesSelectedField.class, selectedFields)
					);
					items.add(item);
				}
			}
		}
		return items;
	}

	/**
	 * Only a CUSTOM_RANGE rule with a range produces a selection: one item with 'from' and 'to' as
	 * yyyy-MM-dd text, where each end that is null gets no value. Other rules give an empty list,
	 * and the rule itself travels through setPagerDateRule.
	 */
	private static List<PagesSelectedItem> convertDatePagesSelectedItems(DateGlobalFilter mcd, List<Field> fields) {
		List<PagesSelectedItem> items;
		if (mcd.ruleType == DashboardDateRuleType.CUSTOM_RANGE && mcd.customDateRange != null) {
			items = new ArrayList<PagesSelectedItem>();
			PagesSelectedItem item = new PagesSelectedItem();
			List<PagesSelectedField> selectedFields = new ArrayList<PagesSelectedField>();
			// field "from"
			Field fromField = getField(fields, "from"); 
			PagesSelectedField selectedFromField = new PagesSelectedField();
			selectedFromField.setField(fromField);
			if (mcd.customDateRange.from != null) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				String fromText = formatter.format(mcd.customDateRange.from.getTime());
				selectedFromField.setValue(fromText);					
			}
			selectedFields.add(selectedFromField);
			// field "to"
			Field toField = getField(fields, "to"); 
			PagesSelectedField selectedToField = new PagesSelectedField();
			selectedToField.setField(toField);
			if (mcd.customDateRange.to != null) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				String toText = formatter.format(mcd.customDateRange.to.getTime());
				selectedToField.setValue(toText);					
			}
			selectedFields.add(selectedToField);					
			item.setFields(
				new RPJavaListWrapper<PagesSelectedField>(PagesSelectedField.class, selectedFields)
			);
			items.add(item);
		} else {
			items = new ArrayList<PagesSelectedItem>();
		}
		return items;
	}

	/**
	 * Prefers the filter's data spec fields, converted with applyMkFormat off. Without them,
	 * fields are inferred from the first selection that has field values: Date gives DATE, Number
	 * gives NUMBER, and everything else, null included, gives STRING1. Later selections are not
	 * examined. The result is an empty list when no selection has values, and null when there are
	 * no selected items at all.
	 */
	private static List<Field> convertPagesFields(TabularGlobalFilter mcd) {
		List<Field> list;
		if (mcd.dataSpec != null && mcd.dataSpec.fields != null && mcd.dataSpec.fields.size() > 0) {
			list = convertFields(mcd.dataSpec.fields, false);
		} else if (mcd.selectedItems != null) {
			list = new ArrayList<Field>();
			for (GlobalFilterSelectedItem selection : mcd.selectedItems) {
				if (selection.fieldValues != null) {
					for (String key : selection.fieldValues.keySet()) {
						Object value = selection.fieldValues.get(key);
						Field field = new Field();
						field.setFieldName(key);
						if (value instanceof Date) {
							field.setFieldType(DataType.DATE);
						} else if (value instanceof Number) {
							field.setFieldType(DataType.NUMBER);
						} else {
							field.setFieldType(DataType.STRING1);
						}
						list.add(field);
					}
					break;
				}
			}
		} else {
			list = null;
		}
		return list;
	}

	/**
	 * A null filter maps to NONE; otherwise the filter's rule type goes through
	 * convertDateRuleType, which throws for unlisted types.
	 */
	private static DateRuleType convertPagerDateRule(DateGlobalFilter dateGlobalFilter) {
		return dateGlobalFilter == null 
			? DateRuleType.NONE
			: convertDateRuleType(dateGlobalFilter.ruleType);
	}
	
	/**
	 * Returns the first field with the given name, or null for a null list or no match; fieldName
	 * must be non-null.
	 */
	private static Field getField(List<Field> fields, String fieldName) {
		if (fields != null) {
			for (Field field : fields) {
				if (fieldName.equals(field.getFieldName())) {
					return field;
				}
			}
		}
		return null;
	}

	/**
	 * Same search over any Iterable, used for the results of RPJavaUtils.getFields; a List
	 * argument resolves to the overload above.
	 */
	private static Field getField(Iterable<Field> fields, String fieldName) {
		if (fields != null) {
			for (Field field : fields) {
				if (fieldName.equals(field.getFieldName())) {
					return field;
				}
			}
		}
		return null;
	}

	/**
	 * A null aggregation maps to null; each of the ten listed types keeps its name, and any other
	 * constant throws.
	 */
	private static AggregationType convertAggregationType(DashboardAggregationType aggType) {
		AggregationType type;
		if (aggType == null) {
			type = null;
		} else {
			switch (aggType) {
			case AUTO:
				type = AggregationType.AUTO;
				break;
			case AVG:
				type = AggregationType.AVG;
				break;
			case COUNT_NON_EMPTY:
				type = AggregationType.COUNT_NON_EMPTY;
				break;
			case COUNT_DISTINCT:
				type = AggregationType.COUNT_DISTINCT;
				break;
			case COUNT_ROWS:
				type = AggregationType.COUNT_ROWS;
				break;
			case MAX:
				type = AggregationType.MAX;
				break;
			case MIN:
				type = AggregationType.MIN;
				break;
			case ST_DEV:
				type = AggregationType.ST_DEV;
				break;
			case SUM:
				type = AggregationType.SUM;
				break;
			case VARIANCE:
				type = AggregationType.VARIANCE;
				break;
			default:
				throw new RuntimeException("Unknown aggregation type: "+aggType);
			}
		}
		return type;
	}

	/**
	 * A null date aggregation maps to null; only minute, hour, day, month and year are mapped, and
	 * any other constant throws.
	 */
	private static DateAggregationType convertDateAggregationType(DashboardDateAggregationType aggType) {
		DateAggregationType type;
		if (aggType == null) {
			type = null;
		} else {
			switch (aggType) {
			case MINUTE:
				type = DateAggregationType.MINUTE;
				break;
			case DAY:
				type = DateAggregationType.DAY;
				break;
			case HOUR:
				type = DateAggregationType.HOUR;
				break;
			case MONTH:
				type = DateAggregationType.MONTH;
				break;
			case YEAR:
				type = DateAggregationType.YEAR;
				break;
			default:
				throw new RuntimeException("Unknown date aggregation type: "+aggType);
			}
		}
		return type;
	}
	
	/**
	 * GRID, MAP, HEAT_MAP, null and any type name not listed give grid settings; CHART, GAUGE,
	 * SINGLE_ROW, IMAGE and JS_EXTENSION each get their own settings class. Names are matched
	 * case-sensitively.
	 */
	private static VisualizationSettings convertVisualization(String visualization) {
		return visualization == null 
					|| visualization.equals("GRID")
					|| visualization.equals("MAP")
					|| visualization.equals("HEAT_MAP")
				? new GridVisualizationSettings()
				: visualization.equals("CHART")
					? new ChartVisualizationSettings()
					: visualization.equals("GAUGE")
						? new GaugeVisualizationSettings()
						: visualization.equals("SINGLE_ROW")
							? new SingleRowVisualizationSettings()
							: visualization.equals("IMAGE")
								? new ResourceVisualizationSettings()
								: visualization.equals("JS_EXTENSION")
									? new CustomVisualizationSettings()
									: new GridVisualizationSettings();
	}

	/**
	 * Copies the join expression and builds one controls DataSetItem per model dataset, each with
	 * its alias and a fully converted model. Each dataset's data source is resolved and converted
	 * here, which can re-enter getCommonDataSource for nested composite sources. Datasets are
	 * converted without grand totals and with applyMkFormat off. A null dataSetItems list leaves
	 * the datasets unset, and a dataset whose source can't be found throws.
	 */
	private static void loadCompositeDataSource(
			Dashboard dashboard, CompositeDataSource compDs,
			com.lorvotor.reportplus.DashboardModel.CompositeDataSource ds) 
	{
		compDs.setJoinExpression(ds.joinExpression);
		List<DataSetItem> srcItems = ds.dataSetItems;
		if (srcItems != null) {
			ArrayList<com.lorvotor.controls.DataSetItem> dataSetItems = new ArrayList<com.lorvotor.controls.DataSetItem>();
			for (DataSetItem datasetSpec : srcItems) {
				com.lorvotor.controls.DataSetItem dsItem = new com.lorvotor.controls.DataSetItem();
				dsItem.setAlias(datasetSpec.alias);
				BaseDataSource referredDs = getDataSource(dashboard, datasetSpec.dataSpec.dataSourceItem);
				if (referredDs == null) {
					String id = datasetSpec.dataSpec.dataSourceItem.dataSourceId;
					throw new RuntimeException("Datasource with id "+id+" not found");
				}
				RPDataSource referredCommonDs = getCommonDataSource(dashboard, referredDs);
				
				DataSourceItem commonDsItem = getCommonDataSourceItem(dashboard, datasetSpec.dataSpec.dataSourceItem);
				// As in the widget path, an Excel or CSV wrapper gets its data source on the inner
				// resource item.
				if (commonDsItem instanceof DependantDataSourceItem) {
					((DataSourceItem)((DependantDataSourceItem)commonDsItem).getResourceItem()).setDataSource(referredCommonDs);
				} else {
					commonDsItem.setDataSource(referredCommonDs);
				}
				if (datasetSpec.dataSpec instanceof XmlaDataSpec) {
					XmlaDashboardItem dashboardItem = new XmlaDashboardItem();
					dashboardItem.setDataSourceItem(commonDsItem);
					// An item signature 'S' with the alias 'orders' gives the id 'S_orders'; the
					// tabular branch below builds its id the same way.
					dashboardItem.setId(commonDsItem.getSignature()+"_"+datasetSpec.alias);
					XmlaSpec xmlaSpec = convertXmlaSpec((XmlaDataSpec)datasetSpec.dataSpec, false, false);
					dashboardItem.setXmlaSpec(xmlaSpec);
					dsItem.setModel(dashboardItem);
				} else {
					TabularDashboardItem dashboardItem = new TabularDashboardItem();
					dashboardItem.setDataSourceItem(commonDsItem);
					dashboardItem.setId(commonDsItem.getSignature()+"_"+datasetSpec.alias);
					Class<Field> fieldClass = Field.class;
					TabularDataSpec dataSpec = (TabularDataSpec)datasetSpec.dataSpec;
					List<Field> fields = convertFields(dataSpec.fields, false);
					dashboardItem.setFields(
						new RPJavaListWrapper<Field>(fieldClass, fields)
					);
					dashboardItem.setIsTransposed(dataSpec.isTransposed);
					dashboardItem.setSummarization(
						convertSummarizationSpec(dataSpec.summarizationSpec, false, fields, false)
					);
					// Unlike the widget path, transposed fields are set whenever they are present,
					// regardless of isTransposed.
					List<Field> transposedFields = convertFields(dataSpec.transposedFields, false);
					if (transposedFields != null) {
						dashboardItem.setTransposedFields(
							new RPJavaListWrapper<Field>(Field.class, transposedFields)
						);
					}
					// Quick filters are converted against this dataset's own fields, so flags land
					// on the fields of the dataset model.
					List<String> quickFilters = convertQuickFilters(dataSpec.quickFilters, fields);
					if (quickFilters != null) {
						dashboardItem.setUserFilters(
							new RPJavaListWrapper<String>(quickFilters)
						);
					}
					dsItem.setModel(dashboardItem);					
				}
				dataSetItems.add(dsItem);
			}
			compDs.setDatasets(
				new RPJavaListWrapper<com.lorvotor.controls.DataSetItem>(dataSetItems)
			);
		}
	}
	
	/**
	 * A null spec gives null. Otherwise measures, columns, rows and filters are each converted
	 * into a list, empty when the model list is null or empty.
	 */
	private static XmlaSpec convertXmlaSpec(XmlaDataSpec spec, boolean showGrandTotals, boolean mkEnabled) {
		JavaXmlaSpec xmlaSpec;
		if (spec == null) {
			xmlaSpec = null; 
		} else {
			xmlaSpec = new JavaXmlaSpec();
			xmlaSpec.setShowGrandTotals(showGrandTotals);
			xmlaSpec.setMeasures(
				convertMeasures(spec.measures, mkEnabled)
			);
			xmlaSpec.setColumns(
                	convertDimensionElements(spec.columns)
            );
            xmlaSpec.setRows(
               	convertDimensionElements(spec.rows)
            );
            xmlaSpec.setFilters(
            	convertDimensionElements(spec.filters)
            );	
		}
		return xmlaSpec;
	}
	
	/**
	 * Classifies a controls element by its class, checked in the order dimension, hierarchy,
	 * level, set; any other class counts as DIMENSION.
	 */
	private static XmlaElementType getXmlaElementType(
			com.lorvotor.controls.XmlaDimensionElement xmlaElement) {
		return xmlaElement instanceof XmlaDimension ? XmlaElementType.DIMENSION :
						xmlaElement instanceof XmlaHierarchy ? XmlaElementType.HIERARCHY :
							xmlaElement instanceof XmlaHierarchyLevel ? XmlaElementType.LEVEL :
								xmlaElement instanceof XmlaSet ? XmlaElementType.SET : 
									XmlaElementType.DIMENSION;
	}
	
	/**
	 * Creates one controls measure per model measure, in order. The caption prefers the user
	 * caption, and a measure counts as calculated when its expression is non-empty. The format
	 * goes through convertFormattingSpec as NUMBER, and when mkEnabled is false, applyMkFormat is
	 * cleared on the resulting format.
	 */
	private static List<com.lorvotor.controls.XmlaMeasure> convertMeasures(List<XmlaMeasure> measures, boolean mkEnabled) {
		List<com.lorvotor.controls.XmlaMeasure> xmlaMeasures = new ArrayList<com.lorvotor.controls.XmlaMeasure>();
        if (measures != null && measures.size() > 0) {
            for (XmlaMeasure measure : measures) {
            	com.lorvotor.controls.XmlaMeasure xmlaMeasure = new com.lorvotor.controls.XmlaMeasure();
                xmlaMeasure.setCaption(measure.userCaption != null ? measure.userCaption : measure.caption);
                xmlaMeasure.setExpression(measure.expression);
                xmlaMeasure.setIsCalculated(measure.expression != null && measure.expression.length() > 0);
                xmlaMeasure.setIsHidden(measure.isHidden);
                xmlaMeasure.setUniqueName(measure.uniqueName);
                xmlaMeasure.setFormat(convertFormattingSpec(measure.formatting, measure.conditionalFormatting, DashboardDataType.NUMBER, mkEnabled));
                if (!mkEnabled && xmlaMeasure.getFormat() != null) {
                    xmlaMeasure.getFormat().setApplyMkFormat(false);
                }
                xmlaMeasures.add(xmlaMeasure);
            }
        }
        return xmlaMeasures;
	}
	
	/**
	 * Builds the controls element that matches each model subclass (dimension, hierarchy, level,
	 * set), copying names, captions, dimension type, filter and drill-down state. Elements of any
	 * other subclass are skipped. Each element's xmlaFilter must be non-null, because
	 * convertXmlaFilter reads from it. Null or empty input gives an empty list.
	 */
	private static List<com.lorvotor.controls.XmlaDimensionElement> convertDimensionElements(List<XmlaDimensionElement> elements) {
        List<com.lorvotor.controls.XmlaDimensionElement> xmlaElements = new ArrayList<com.lorvotor.controls.XmlaDimensionElement>();
        if (elements != null && elements.size() > 0) {
            for (XmlaDimensionElement element : elements) {
            	if (element instanceof com.lorvotor.reportplus.DashboardModel.XmlaDimension) {
            		com.lorvotor.reportplus.DashboardModel.XmlaDimension dimension = (com.lorvotor.reportplus.DashboardModel.XmlaDimension)element;
            		XmlaDimension xmlaDimension = new XmlaDimension();
                    xmlaDimension.setUniqueName(dimension.uniqueName);
                    xmlaDimension.setDimensionUniqueName(dimension.dimensionUniqueName);
                    xmlaDimension.setDefaultHierarchy(dimension.defaultHierarchy);
                    xmlaDimension.setCaption(dimension.caption);
                    xmlaDimension.setDimensionType(
                    		convertXmlaDimensionType(dimension.dimensionType)
                    );
                    setExpandAndDrillDown(xmlaDimension,
    						dimension.drillDownElements,
    						dimension.expandedItems
    				);
                    xmlaDimension.setFullyExpandedLevels(dimension.fullyExpandedLevels);
                    xmlaDimension.setFilter(
                    		convertXmlaFilter(dimension.xmlaFilter, dimension.fieldSortingByLabel, dimension.sorting)
                    );
                    xmlaElements.add(xmlaDimension);
            	}
            	else if (element instanceof com.lorvotor.reportplus.DashboardModel.XmlaHierarchy) {
            		com.lorvotor.reportplus.DashboardModel.XmlaHierarchy hierarchy =
            			(com.lorvotor.reportplus.DashboardModel.XmlaHierarchy)element;
            		XmlaHierarchy xmlaHierarchy = new XmlaHierarchy();
            		xmlaHierarchy.setFilter(
            				convertXmlaFilter(hierarchy.xmlaFilter, hierarchy.fieldSortingByLabel, hierarchy.sorting)
            		);
            		xmlaHierarchy.setFullyExpandedLevels(hierarchy.fullyExpandedLevels);
            		setExpandAndDrillDown(xmlaHierarchy, 
            				hierarchy.drillDownElements,
            				hierarchy.expandedItems
            		);
            		xmlaHierarchy.setUniqueName(hierarchy.uniqueName);
            		xmlaHierarchy.setDimensionUniqueName(hierarchy.dimensionUniqueName);
            		xmlaHierarchy.setDimensionType(
            				convertXmlaDimensionType(hierarchy.dimensionType)
            		);
            		xmlaHierarchy.setAllMember(hierarchy.allMember);
            		// A missing cardinality becomes 0 for hierarchies, while levels pass theirs
            		// through unchanged.
            		xmlaHierarchy.setCardinality(hierarchy.cardinality == null ? 0 : hierarchy.cardinality.intValue());
            		xmlaHierarchy.setCaption(hierarchy.caption);
            		xmlaHierarchy.setDefaultMember(hierarchy.defaultMember);
            		xmlaHierarchy.setDisplayFolder(hierarchy.displayFolder);
            		xmlaElements.add(xmlaHierarchy);
            	}
            	else if (element instanceof com.lorvotor.reportplus.DashboardModel.XmlaHierarchyLevel) {
            		com.lorvotor.reportplus.DashboardModel.XmlaHierarchyLevel level = 
            			(com.lorvotor.reportplus.DashboardModel.XmlaHierarchyLevel)element;
            		XmlaHierarchyLevel xmlaLevel = new XmlaHierarchyLevel();
            		xmlaLevel.setCardinality(level.cardinality);
            		xmlaLevel.setCaption(level.caption);
            		xmlaLevel.setDimensionType(
            				convertXmlaDimensionType(level.dimensionType)
            		);
            		xmlaLevel.setUniqueName(level.uniqueName);
            		xmlaLevel.setDimensionUniqueName(level.dimensionUniqueName);
            		xmlaLevel.setHierarchyUniqueName(level.hierarchyUniqueName);
            		xmlaLevel.setLevelNumber(level.levelNumber);
            		xmlaLevel.setFilter(
            				convertXmlaFilter(level.xmlaFilter, level.fieldSortingByLabel, level.sorting)
            		);
            		setExpandAndDrillDown(xmlaLevel,
            				level.drillDownElements,
            				level.expandedItems
            		);
            		xmlaLevel.setFullyExpandedLevels(level.fullyExpandedLevels);
            		xmlaElements.add(xmlaLevel);
            	}
            	else if (element instanceof com.lorvotor.reportplus.DashboardModel.XmlaSet) {
            		com.lorvotor.reportplus.DashboardModel.XmlaSet set = 
            			(com.lorvotor.reportplus.DashboardModel.XmlaSet)element;
            		XmlaSet xmlaSet = new XmlaSet();
            		xmlaSet.setUniqueName(set.uniqueName);
            		xmlaSet.setDimensionUniqueName(set.dimensionUniqueName);
            		xmlaSet.setHierarchyUniqueName(set.hierarchyUniqueName);
            		xmlaSet.setFilter(
            			convertXmlaFilter(set.xmlaFilter, set.fieldSortingByLabel, set.sorting)
            		);
            		xmlaSet.setDimensionType(
            				convertXmlaDimensionType(set.dimensionType)
            		);
            		xmlaSet.setDisplayFolder(set.displayFolder);
            		xmlaSet.setCaption(set.caption);
            		setExpandAndDrillDown(xmlaSet, set.drillDownElements,
	            			set.expandedItems
            		);
            		xmlaSet.setFullyExpandedLevels(set.fullyExpandedLevels);
            		xmlaElements.add(xmlaSet);
            	}
            }
        }
        return xmlaElements;
    }
	
	/**
	 * Null and every type other than DATE map to REGULAR.
	 */
	private static XmlaDimensionType convertXmlaDimensionType(DashboardXmlaDimensionEnumType type) {
		XmlaDimensionType dimensionType;
		if (type == null) {
			dimensionType = XmlaDimensionType.REGULAR;
		} else {
			switch (type) {
			case DATE:
				dimensionType = XmlaDimensionType.DATE;
				break;
			default:
				dimensionType = XmlaDimensionType.REGULAR;
				break;
			}
		}
		return dimensionType;
	}
	
	/**
	 * Chooses the rule in this order: a regular filter that has a rule; a date filter set to
	 * FILTER_BY_RULE; a SELECTED_VALUES filter, turned into a string value list; an ALL_VALUES
	 * filter, turned into a string rule with all values selected. Otherwise no rule is set. Name,
	 * data type, element type and sorting are copied in every case. filter must be non-null and
	 * its dataType set, because convertColumnType switches on it.
	 */
	private static XmlaFilter convertXmlaFilter(com.lorvotor.reportplus.DashboardModel.XmlaFilter filter,
			boolean sortingByLabel, DashboardSortingType sorting) {
		XmlaFilter xmlaFilter = new XmlaFilter();
		if (filter.filter instanceof XmlaRegularFilter 
			&& ((XmlaRegularFilter)filter.filter).filterRule != null) 
		{
			xmlaFilter.setRule(
				convertXmlaFilterRule(((XmlaRegularFilter)filter.filter).filterRule)
			);
		} else if (filter.filter instanceof XmlaDateFilter 
				&& filter.filter.filterType == DashboardFilterEnumType.FILTER_BY_RULE)
		{
			xmlaFilter.setRule(
					convertXmlaFilterDate((XmlaDateFilter)filter.filter)
			);
		} else if (filter.filter != null 
			&& filter.filter.filterType == DashboardFilterEnumType.SELECTED_VALUES) {
            FilterStringRule newRule = new FilterStringRule();
            newRule.setFilterEmptyValues(false);
            // An empty or missing selection counts as all values selected.
            newRule.setAllValuesSelected(
				filter.filter.selectedValues == null 
					|| filter.filter.selectedValues.size() == 0
			);
            newRule.setRuleType(StringRuleType.NONE);
            if (filter.filter.selectedValues != null 
				&& filter.filter.selectedValues.size() > 0)
            {
                HashMap<String, String> map = new HashMap<String, String>();
                for (FilterValue fv : filter.filter.selectedValues)
                {
                    if (fv.name != null && fv.value != null) {
                        // Selected values are cast to String, so a value of another type throws
                        // ClassCastException; entries missing a name or a value are logged and
                        // skipped.
                        map.put(fv.name, (String)fv.value);
                    } else {
                        RPLogger.warning("No keyString in FilterValue: " + fv.name);
                    }
                }
                newRule.setValues(
					new RPDictionaryWrapper<String, String>(String.class, String.class, map)
				);
            }
            xmlaFilter.setRule(newRule);
		} else if (filter.filter != null 
			&& filter.filter.filterType == DashboardFilterEnumType.ALL_VALUES)
        {
			FilterStringRule newRule = new FilterStringRule();
			newRule.setFilterEmptyValues(false);
            newRule.setAllValuesSelected(true);
            newRule.setRuleType(StringRuleType.NONE);
            xmlaFilter.setRule(newRule);
        }
		xmlaFilter.setUniqueName(filter.uniqueName);
		xmlaFilter.setDataType(
			convertColumnType(filter.dataType)
		);
		xmlaFilter.setElementType(
			convertXmlaElementType(filter.elementType)
		);
		xmlaFilter.setFieldSortingByLabel(sortingByLabel);
		xmlaFilter.setSortRule(
					convertSortingType(sorting)
				);
		return xmlaFilter;
	}
	
	/**
	 * Null and any type not listed map to DIMENSION; HIERARCHY, LEVEL, MEMBER and SET keep their
	 * names.
	 */
	private static XmlaElementType convertXmlaElementType(DashboardXmlaElementType elementType) {
		XmlaElementType type;
		if (elementType == null) {
			type = XmlaElementType.DIMENSION;
		} else {
			switch (elementType) {
			case HIERARCHY:
				type = XmlaElementType.HIERARCHY;
				break;
			case LEVEL:
				type = XmlaElementType.LEVEL;
				break;
			case MEMBER:
				type = XmlaElementType.MEMBER;
				break;
			case SET:
				type = XmlaElementType.SET;
				break;
			default:
				type = XmlaElementType.DIMENSION;
				break;
			}
		}
		return type;
	}
	
	/**
	 * Null lists become empty wrapped lists, so both properties are always set on the element.
	 */
	private static void setExpandAndDrillDown(com.lorvotor.controls.XmlaDimensionElement xmlaElement, 
			List<String> drillDownElements, List<String> expandedItems) {
		if (drillDownElements != null) {
			xmlaElement.setDrillDownElements(
					new RPJavaListWrapper<String>(String.class, drillDownElements)
			);
		} else {
			xmlaElement.setDrillDownElements(
					new RPJavaListWrapper<String>(String.class, new ArrayList<String>())
			);
		}
		if (expandedItems != null) {
			xmlaElement.setExpandedItems(
				new RPJavaListWrapper<String>(String.class, expandedItems)
			);
		} else {
			xmlaElement.setExpandedItems(
					new RPJavaListWrapper<String>(String.class, new ArrayList<String>())
			);
		}
	}
	
	/**
	 * Converts a raw parameter map to string values and always sets the result on the item, even
	 * when it is empty. Null values are logged as errors and left out. Calendar and Date values
	 * are formatted by formatDateParameter, and anything else uses toString. Keys are turned into
	 * text with toString, so two keys with the same text keep the later one in iteration order.
	 */
	private static void processParameters(Map parametersValues, DataSourceItem dsItem) {
		HashMap<String, String> strParametersValues = new HashMap<String, String>();
		if (parametersValues != null) {
			for (Object key : parametersValues.keySet()) {
				Object value = parametersValues.get(key);
				String strValue;
				if (value == null) {
					RPLogger.error("No value for parameter " + key);
					continue;
				} else if (value instanceof Calendar) {
					strValue = formatDateParameter(((Calendar)value).getTime());
				} else if (value instanceof Date) {
					strValue = formatDateParameter((Date)value);
				} else {
					strValue = value.toString();
				}
				strParametersValues.put(key.toString(), strValue);
			}
		}
		dsItem.setParameters(
			new RPDictionaryWrapper<String, String>(String.class, String.class, strParametersValues)
		);
	}
	
	private static String formatDateParameter(Date d) {
		// The pattern ends in a numeric zone offset such as +0100 and uses the JVM's default time
		// zone. A new formatter is built for each call, since SimpleDateFormat isn't thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		return format.format(d);
	}

	public static String getDataSourceUrl(BaseDataSource ds) {
		String url = null;
		String provider = ds.provider;
		if (provider == null ||
				provider.equals("LOCALFILE")
				|| provider.equals("EXCELLOCALFILEPROVIDER")
				|| provider.equals("CSVLOCALFILEPROVIDER")) {
			url = null;
		}
		else if (provider.equals("DROPBOX")) {
			// The Dropbox text embeds the 'DropboxId' property between a custom scheme and a fixed
			// host name.
			String dropboxId = (String)ds.properties.get("DropboxId");
			url = "rpdropbox://"+dropboxId+"@dropbox";
		}
		else if (provider.equals("BOXPROVIDER")) {
			url = "https://www.box.com";
		}
		else if (provider.equals("ONEDRIVEPROVIDER")) {
			url = "https://onedrive.live.com";
		}
		else if (provider.equals("GOOGLEDRIVEPROVIDER")) {
			url = "https://drive.google.com";
		}
		else if (provider.equals("SHAREPOINT")) {
			url = (String) ds.properties.get("Url");
		}
		else if (provider.equals("SQLSERVER")
				|| provider.equals("POSTGRES")
		) {
			String host = (String) ds.properties.get("Host");
			Integer port = (Integer) ds.properties.get("Port");
			// A missing port leaves just the host; Port must be an Integer when present, or the
			// cast above throws.
			String hostAndPort = port == null ? host : host + ":" + port;
			String database = (String) ds.properties.get("Database");
			url = "http://" + hostAndPort 
						+ (database == null ? "" : "/" + database); 
		}
		else if (provider.equals("SYBASE")
				|| provider.equals("MYSQL")
				|| provider.equals("ORACLE")
				|| provider.equals("HIVE")
		) {
			String host = (String) ds.properties.get("Host");
			Integer port = (Integer) ds.properties.get("Port");
			String hostAndPort = port == null ? host : host + ":" + port;
			url = "http://" + hostAndPort;
		}
		else if (provider.equals("ANALYSISSERVICES")) {
			String mode = (String)ds.properties.get("Mode");
			// Here only Mode "Native" builds a tcp URL, and any other mode, null included, returns
			// the 'Url' property; getCommonDataSource decides the other way round, by testing for
			// "HTTP".
			if (mode != null && mode.equals("Native")) {
				String host = (String) ds.properties.get("Host");
				Integer port = (Integer) ds.properties.get("Port");
				String hostAndPort = port == null ? host : host + ":" + port;
				url = "tcp://" + hostAndPort;
			} else {
				url = (String) ds.properties.get("Url");
			}
		}
		else if (provider.equals("SALESFORCE")) {
			String organization = (String) ds.properties.get("Organization");
			url = "https://api.salesforce.com/"+organization;
		}		
		else if (provider.equals("DYNAMICS_CRM")) {
			url = (String) ds.properties.get("Url");
			// A missing or blank 'Url' falls back to a fixed service base.
			if (url==null || url.trim().length()==0) {
				url = "https://crm.dynamics.com";				
			}
		}
		else if (provider.equals("SSRS")) {
			url = (String) ds.properties.get("Url");
		}
		else if (provider.equals("APPFIGURES")) {
			url = "https://api.appfigures.com";
		}
		else if (provider.equals("FLURRY")) {
			String apiAccessCode = (String) ds.properties.get("ApiAccessCode");
			url = "http://api.flurry.com/"+apiAccessCode;
		}
		else if (provider.equals("USERVOICE")) {
			url = (String) ds.properties.get("Url");
		}
		else if (provider.equals("IMAP")) {
			String security = (String) ds.properties.get("Security");
			// Only Security exactly equal to "SSL" selects https; any other value, null included,
			// gives http, followed by the host and, when set, ':' plus the port.
			String schema = security != null && security.equals("SSL")
					? 
					"https" : "http";
			String host = (String) ds.properties.get("Host");
			Integer port = (Integer) ds.properties.get("Port");
			url = schema + "://" + (port == null ? host : host + ":" + port);
		}
		else if (provider.equals("ODATAPROVIDER")
				|| provider.equals("WEBSERVICE"))
		{
			url = (String) ds.properties.get("Url");
		}
		else if (provider.equals("FACEBOOK")) {
			url = "https://api.facebook.com";				
		}
		else if (provider.equals("TWITTER")) {
			url = "https://api.twitter.com";				
		} 
		else if (provider.equals("GOOGLE_ANALYTICS")) {
			url = "https://analytics.google.com";				
		} 		
		return url;
	}
}
