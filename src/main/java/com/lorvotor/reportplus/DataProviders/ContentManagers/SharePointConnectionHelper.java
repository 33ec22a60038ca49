/*
 * Builds the SharePoint service graph and converts SharePoint model objects into typed table rows.
 * recreateServices creates the cache, data adapter, network, HTTP, authentication and proxied
 * service-client instances, then installs them in ServiceLocator. updateServiceReferences copies
 * the latest instances into the instance fields, so it only has useful values after
 * recreateServices has run. Path helpers take a slash-separated path, walk from the root web
 * through nested webs to a list and then an item, and match titles case-insensitively. Column
 * helpers map Field metadata to SharepointColumn data types, and the row helpers turn raw
 * attribute strings into typed values, one per column, for an ITableBuilder.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers;

import android.content.Context;
import android.text.TextUtils;

import com.lorvotor.controls.DataType;
import com.lorvotor.controls.IDataColumn;
import com.lorvotor.controls.ISharepointColumn;
import com.lorvotor.controls.ITableBuilder;
import com.lorvotor.controls.JavaSharepointClientBase;
import com.lorvotor.controls.RPJavaListWrapper;
import com.lorvotor.controls.SharePointElementListBase;
import com.lorvotor.controls.SharepointColumn;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.AuthenticationManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.HttpClientManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.ServiceContext;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.SharePointServiceClient;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.SharePointServiceClientImpl;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Config.ConfigurationService;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataManagerException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.CacheManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.CacheManagerImpl;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.DataAdapter;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.DataAdapterImpl;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.DataManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.DataManagerContext;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.DataManagerImpl;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.NetworkManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.NetworkManagerImpl;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.ServiceLocator;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.SiteValidatorImpl;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.SyncManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.SyncManagerImpl;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Element;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Field;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsRequest;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.View;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Web;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Security.SensitiveInfoManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Security.SensitiveInfoManagerImpl;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.ConverterUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.DateHelper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.ParserHelper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.PathUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.StringHelper;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class that represents a connection to a SharePoint site.
 */
public abstract class SharePointConnectionHelper extends JavaSharepointClientBase {
  protected static final int PARAMETER_MAXROWS_DEFAULT = 5000;

  /**
   * Set by updateServiceReferences from lastHttpClientManager, so it is null until both
   * recreateServices and updateServiceReferences have run.
   */
  protected HttpClientManager httpClientManager;
  protected DataAdapter dataAdapter;

  /**
   * Absolute path of getDataDir, the same directory recreateServices passes to the cache manager
   * and data adapter.
   */
  protected String cachePath;
  protected DataManager dataManager;
  /**
   * Kept so a delegate can be installed later; the service-client proxy sends every call through
   * this handler.
   */
  protected SPServiceClientInvocationHandler serviceClientInvocationHandler;
  protected SharePointServiceClientImpl serviceClientImpl;

  /**
   * Instances built by the most recent recreateServices call; they sit here until
   * updateServiceReferences publishes the adapter and HTTP manager into the working fields.
   */
  protected NetworkManager lastNetworkManager;
  protected HttpClientManager lastHttpClientManager;
  protected DataAdapter lastDataAdapter;

  /**
   * Only builds the path to a "sharepoint" folder under the application data directory;
   * constructing a File does not create the folder on disk.
   */
  public File getDataDir(Context context) {
    String applicationStorageDirectory = PathUtils.getDataDirectory(context);
    return new File(applicationStorageDirectory + File.separator + "sharepoint");
  }

  /**
   * Gets the items of the given list
   * @param site The parent site
   * @param pseudoPath Path "path0/path1/...pathN", where N is the path to the list
   * @param includeItemTitle Specifies whether the item title should be included in the path
   * @throws DataManagerException
   */
  protected List<Item> getListItems(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site site, String pseudoPath, boolean includeItemTitle)
    throws DataManagerException
  {
    // Uses the online context; the overload below does the work.
    return this.getListItems(site, pseudoPath, includeItemTitle, DataManagerContext.onlineContext());
  }
  /**
   * Gets the items of the given list
   * @param site The parent site
   * @param pseudoPath Path "path0/path1/...pathN", where N is the path to the list
   * @param includeItemTitle Specifies whether the item title should be included in the path
   * @throws DataManagerException
   */
  protected List<Item> getListItems(Site site, String pseudoPath, boolean includeItemTitle, DataManagerContext context)
      throws DataManagerException
  {
    // Counts the trailing path parts that are not webs: the list alone, or the list plus the item
    // title. Example: "Sales/Team/Tasks/Item1" with includeItemTitle true splits into 4 parts, so
    // the loop walks webs Sales and Team, and the list is "Tasks".
    int substractTitleComps = includeItemTitle ? 2 : 1;

    String[] comps = pseudoPath.split("/");

    // root web to start from
    DataManager dm = ServiceLocator.getDataManager();
    Web parentWeb = dm.getRootWeb(site, context);
    // navigate to web hierarchy
    for (int i = 0; i < comps.length - substractTitleComps; i++) {
      List<Web> webs = dm.getWebAndListCollection(parentWeb, context).getWebs();
      // Each step looks for the next title only among the child webs of the current web; a missing
      // title yields null, and that null is passed on as the next parent.
      parentWeb = this.getElement(webs, comps[i]);
    }
    // iterate through lists of the web
    List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List> lists = dm.getWebAndListCollection(parentWeb, context).getLists();
    // If the path has fewer parts than substractTitleComps, this index is negative and an
    // ArrayIndexOutOfBoundsException is thrown. For example, a single part with includeItemTitle
    // true gives 1 - 2 = -1.
    com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list = this.getElement(lists, comps[comps.length - substractTitleComps]);
    // The request sets only the list; its other two arguments are null.
    return dm.getListItems(new GetListItemsRequest(null, list, null), context).getItems();
  }

  /**
   * Gets the element with the given title, or null if there is none.
   */
  protected <T extends Element> T getElement(List<T> elements, String title) {
    // The comparison lower-cases both sides, so "Tasks" matches "tasks". When titles repeat, the
    // first match in list order wins.
    for (T element : elements) {
      if (element.getTitle().toLowerCase().equals(title.toLowerCase())) {
        return element;
      }
    }
    return null;
  }

  /**
   * Gets item with the given path
   * @param site The parent site
   * @param pseudoPath Path "path0/path1/...pathN", where N is the path to the wanted item
   * @throws DataManagerException
   */
  protected Item getItem(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site site, String pseudoPath)
          throws DataManagerException
  {
    return this.getItem(site, pseudoPath, DataManagerContext.onlineContext());
  }
  /**
   * Gets item with the given path
   * @param site The parent site
   * @param pseudoPath Path "path0/path1/...pathN", where N is the path to the wanted item
   * @throws DataManagerException
   */
  protected Item getItem(Site site, String pseudoPath, DataManagerContext context) throws DataManagerException {
    String[] comps = pseudoPath.split("/");

    // Passes true so the last path part is treated as the item title and the part before it as the
    // list.
    List<Item> items = this.getListItems(site, pseudoPath, true, context);
    // The item is chosen by title from the full item collection of the list, using the same
    // case-insensitive match.
    return this.getElement(items, comps[comps.length-1]);
  }

  /**
   * Gets the SharePoint list inside the given site corresponding to the given Lorvotor SharePoint list.
   */
  protected com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List getSharepointList(Site site, SharePointElementListBase elementList) {
    try {
      // Goes through the locator client, which is the proxy that recreateServices installed, so
      // any delegate on the invocation handler also sees these calls.
      SharePointServiceClient client = ServiceLocator.getServiceClient();
      ServiceContext context = new ServiceContext();
      Web web = client.getRootWeb(site, context);
      return ServiceLocator.getServiceClient()
              .loadAllListMetadata(web, elementList.getListName(), context);

    } catch (ServiceException exc) {
      // The checked ServiceException is rethrown unchecked, so callers of this method do not
      // declare it.
      throw new RuntimeException(exc);
    }
  }

  protected static String getDisplayName(Field field) {
    // Reads the raw "DisplayName" attribute from the field's attribute map, not a dedicated
    // getter.
    return field.getAttributes().get("DisplayName");
  }

  protected IDataColumn createMetadataColumn(Field field) {
    SharepointColumn col;

    // DateTime fields are handled here because getDataType would always return DATE_TIME for them;
    // a Format of "DateOnly" narrows the type to DATE. The HTML-stripping flag is set only for
    // non-date fields.
    if (field.getType().equals("DateTime")) {
      boolean dateOnly = "DateOnly".equals(field.getFormat());

      col = new SharepointColumn(field.getName(), getDisplayName(field), field.getAttributeName(),
              dateOnly ? DataType.DATE : DataType.DATE_TIME, field.getType());
    } else {
      col = new SharepointColumn(field.getName(), getDisplayName(field), field.getAttributeName(),
          getDataType(field), field.getType());

      col.setRemoveHtmlTags(field.isHtmlField());
    }

    return col;
  }

  protected static DataType getDataType(Field field) {
    String spType = field.getType();

    // FileSizeDisplay is a Computed field that holds a byte count, so it is the one Computed field
    // mapped to NUMBER. Examples: "Currency" gives NUMBER, and "Choice" falls through to STRING1.
    if (spType.equals("Computed") && field.getName().equals("FileSizeDisplay")) {
      return DataType.NUMBER;
    } else if (spType.equals("DateTime")) {
      return DataType.DATE_TIME;
    } else if (spType.equals("Number") || spType.equals("Integer") || spType.equals("Currency")) {
      return DataType.NUMBER;
    } else {
      return DataType.STRING1;
    }
  }

  /**
   * Construction order follows the dependencies. The cache manager feeds the data adapter, the
   * adapter feeds the site validator, the HTTP manager feeds authentication, and all of them feed
   * the service client, sync manager and data manager.
   */
  protected void recreateServices(Context context) {
    File dataDir = this.getDataDir(context);

    CacheManager cacheManager = new CacheManagerImpl(dataDir.getAbsolutePath());

    DataAdapterImpl dataAdapter = new DataAdapterImpl(context, dataDir.getAbsolutePath(), cacheManager);
    lastDataAdapter = dataAdapter;

    // Uses App.getContext() rather than the context argument.
    NetworkManager networkManager = new NetworkManagerImpl(App.getContext());
    lastNetworkManager = networkManager;

    SensitiveInfoManager sensitiveInfoManager = new SensitiveInfoManagerImpl();
    HttpClientManager httpClientManager =
            new HttpClientManager(new SiteValidatorImpl(dataAdapter), sensitiveInfoManager);
    lastHttpClientManager = httpClientManager;

    AuthenticationManager authenticationManager =
            new AuthenticationManager(httpClientManager, sensitiveInfoManager);

    this.serviceClientImpl =
            new SharePointServiceClientImpl(httpClientManager, authenticationManager, networkManager);

    // SyncManager and DataManager hold the proxy, not the implementation, so setDelegate can
    // redirect their service calls later without rebuilding them.
    this.serviceClientInvocationHandler = new SPServiceClientInvocationHandler(this.serviceClientImpl);
    SharePointServiceClient serviceClient =
            (SharePointServiceClient) Proxy.newProxyInstance(SharePointServiceClient.class.getClassLoader(),
                    new Class[] { SharePointServiceClient.class },
                    this.serviceClientInvocationHandler);

    SyncManager syncManager = new SyncManagerImpl(dataAdapter, serviceClient, cacheManager);

    DataManagerImpl dataManager = new DataManagerImpl(
            dataAdapter,
            serviceClient,
            cacheManager,
            syncManager,
            httpClientManager,
            sensitiveInfoManager);

    // Replaces the locator's shared instances; the configuration managers are read from the
    // locator before it is reconfigured and then passed to the new ConfigurationService.
    ServiceLocator.configure(
            networkManager,
            dataManager,
            serviceClient,
            httpClientManager,
            authenticationManager,
            sensitiveInfoManager,
            new ConfigurationService(ServiceLocator.getConfigurationServiceManagers()));

    // Runs after the locator has been reconfigured, on the newly created HTTP manager.
    httpClientManager.cleanupAllClients();
  }

  /**
   * Reads the last* fields, so it must follow recreateServices; otherwise the adapter and HTTP
   * manager become null. The data manager is taken from the locator instead.
   */
  protected void updateServiceReferences() {
    this.dataManager = ServiceLocator.getDataManager();
    this.dataAdapter = this.lastDataAdapter;
    this.cachePath = this.getDataDir(App.getContext()).getAbsolutePath();
    this.httpClientManager = this.lastHttpClientManager;
  }

  /**
   * Produces exactly one value per column, in column order. Columns that are not SharePoint
   * columns get null, so the row width always equals columns.size(). Item attributes are looked up
   * by the column's internal name.
   */
  protected void addRowForItem(ITableBuilder builder, Item item, List<IDataColumn> columns) {
    Map<String, String> attrs = item.getAttributes();

    List<Object> row = new ArrayList<>();
    int columnsCount = columns.size();
    for (int c = 0; c < columnsCount; c++) {
      Object col = columns.get(c);
      if (col instanceof ISharepointColumn) {
        ISharepointColumn spCol = (ISharepointColumn) col;

        row.add(getFieldValue(item, spCol, attrs.get(spCol.getInternalName())));
      } else {
        row.add(null);
      }
    }
    builder.addRow(new RPJavaListWrapper<>(row));
  }
  protected void addRowForList(ITableBuilder builder,
                               com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list,
                               List<IDataColumn> columns) {
    Map<String, String> attrs = list.getAttributes();

    List<Object> row = new ArrayList<>();
    int columnsCount = columns.size();
    for (int c = 0; c < columnsCount; c++) {
      Object col = columns.get(c);
      if (col instanceof ISharepointColumn) {
        ISharepointColumn spCol = (ISharepointColumn) col;

        // Unlike addRowForItem, list attributes are looked up by column name rather than internal
        // name.
        row.add(getFieldValue(list, spCol, attrs.get(spCol.getColumnName())));
      } else {
        row.add(null);
      }
    }
    builder.addRow(new RPJavaListWrapper<>(row));
  }

  protected static Object getFieldValue(Item item, ISharepointColumn spCol, String value) {
    // A missing raw attribute gives null even for the created, modified, author and editor columns
    // below.
    if (value == null) {
      return null;
    }

    String colName = spCol.getInternalName();
    // These four columns take their values from the item's own parsed properties rather than from
    // the raw attribute string.
    if (colName.equals("ows_Created")) {
      return getCalendar(item.getCreatedDate());
    }
    if (colName.equals("ows_Modified")) {
      return getCalendar(item.getModifiedDate());
    }
    if (colName.equals("ows_Author")) {
      return item.getCreatedBy();
    }
    if (colName.equals("ows_Editor")) {
      return item.getModifiedBy();
    }

    return getFieldValue(spCol, value);
  }
  protected static Object getFieldValue(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list,
                                        ISharepointColumn spCol, String value) {
    if (value == null) {
      return null;
    }

    // A list has no special columns, so non-null values go straight to the generic conversion.
    return getFieldValue(spCol, value);
  }
  /**
   * The source type is checked before the column's data type, so a Boolean, User, Lookup or URL
   * field, or the Computed FileSizeDisplay field, is converted by its source type whatever DataType
   * it was given.
   */
  protected static Object getFieldValue(ISharepointColumn spCol, String value) {
    String colName = spCol.getColumnName();
    // The column must be a concrete SharepointColumn; any other ISharepointColumn implementation
    // causes a ClassCastException.
    String sourceType = ((SharepointColumn) spCol).getSourceType();

    if (sourceType.equals("Boolean")) {
      // Boolean fields become the strings "Yes" or "No", not Boolean objects.
      return ConverterUtils.fieldProperty2Boolean(value) ? "Yes" : "No";
    }
    else if (sourceType.equals("User")) {
      return StringHelper.sharePointUserToDisplayString(value);
    }
    else if (sourceType.equals("Calculated") || sourceType.equals("Lookup")) {
      return StringHelper.sharePointLookupText(value);
    }
    else if (sourceType.equals("Computed") && colName.equals("FileSizeDisplay")) {
      // The Computed FileSizeDisplay column is divided by 1024. Example: "2048"
      // gives 2.0. Text that does not parse gives null.
      Number n = parseNumber(value);
      return n == null ? null : n.doubleValue() / 1024.0;
    }
    else if (sourceType.equals("URL")) {
      // Prefers the trimmed display text of a URL field and falls back to its address part when
      // the text is empty.
      String url = ParserHelper.urlText(value).trim();
      return TextUtils.isEmpty(url) ? ParserHelper.urlValue(value) : url.trim();
    }
    else {
      // Although default is written first, it applies only to column types not matched by the
      // cases below, such as STRING1. It strips HTML only when the column was flagged as an HTML
      // field.
      switch (spCol.getColumnType()) {
        default:
          return spCol.getRemoveHtmlTags() ? ParserHelper.flattenHTML(value) : value;
        case NUMBER:
          // Empty text gives null, and text that does not parse as a double also gives null
          // through parseNumber.
          return !TextUtils.isEmpty(value) ? parseNumber(value) : null;
        case DATE:
        case DATE_TIME:
        case TIME:
          Calendar calendar = getCalendar(DateHelper.dateFromSharePointStringDate(value, true));
          // A DATE column has its hour, minute and second set to zero while milliseconds keep
          // their value; DATE_TIME and TIME keep the full parsed time.
          if (spCol.getColumnType() == DataType.DATE) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
          }
          return calendar;
      }
    }
  }

  /**
   * Unlike getElement, the view name match is exact and case-sensitive; a null name or no match
   * returns null.
   */
  protected static View getView(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list, String viewName) {
    if (viewName != null) {
      for (View v : list.getViews()) {
        if (viewName.equals(v.getName())) {
          return v;
        }
      }
    }
    return null;
  }

  private static Calendar getCalendar(Date date) {
    // The calendar uses the default time zone and locale, so the same Date can show different
    // fields on different devices.
    Calendar c = Calendar.getInstance();
    c.setTime(date);
    return c;
  }

  /**
   * Returns a Double, or null when Double.parseDouble rejects the text; that method also accepts
   * forms such as "1e3" and surrounding whitespace.
   */
  private static Number parseNumber(String value) {
    Double d = null;
    try {
      d = Double.parseDouble(value);
    } catch (NumberFormatException ignore) { }
    return d;
  }

  /**
   * Backs the SharePointServiceClient proxy. Each call goes either to the wrapped implementation
   * or to an installed delegate.
   */
  protected static class SPServiceClientInvocationHandler implements InvocationHandler {
    private final SharePointServiceClient target;
    private InvocationHandler delegate;

    public SPServiceClientInvocationHandler(SharePointServiceClient target) {
      this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      try {
        // With no delegate the call is made reflectively on the target; once a delegate is set it
        // receives every call and the target is reached only if the delegate forwards to it.
        return this.delegate == null ? method.invoke(this.target, args) : delegate.invoke(proxy, method, args);
      }
      catch (InvocationTargetException ex) {
        // Unwraps the reflective wrapper so proxy callers see the original exception, such as a
        // declared ServiceException, instead of InvocationTargetException.
        throw ex.getCause();
      }
    }

    /**
     * Passing null restores direct calls to the target.
     */
    public void setDelegate(InvocationHandler delegate) {
      this.delegate = delegate;
    }
  }
}
