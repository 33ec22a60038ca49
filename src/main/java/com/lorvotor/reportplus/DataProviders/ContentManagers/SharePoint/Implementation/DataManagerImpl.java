/*
 * Combines a local data adapter, a SharePoint service client and a sync manager behind one
 * DataManager facade, so callers read and edit SharePoint sites, webs, lists and items through a
 * single object. Several reads are cache-first: unless the context forces online, the adapter is
 * asked first, a miss returns null when the context forces offline, and otherwise the server is
 * called and its answer is written back through the adapter. resolveQueryItemModelObject turns a
 * SharePoint URL into a web, list or item by asking the server for the owning web and then
 * splitting the remaining path into a list name and an item path. Updating an account or deleting
 * a site also invalidates the HTTP clients kept for the affected sites. Document edits, uploads
 * and item edits made through updateListItem are queued in the sync manager, and successful
 * check-in and check-out calls notify the registered item listeners with a reloaded item.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.HttpClientManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.SharePointServiceClient;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataAdapterException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataManagerException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceExceptionFactory;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceMovedException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceTemporarilyMovedException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Logic.SyncUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Account;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentContentType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentPendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Element;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsRequest;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ItemDTO;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ItemPendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ListSyncState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ModelObjectType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.PendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.QueryRequest;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.QueryResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.RecentWeb;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.SyncListUploadState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.UpdateListItemsResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Web;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.WebAndListCollection;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Security.SensitiveInfoManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.AndroidContextLocator;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.CollectionUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.Constants;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.PathUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.URIUtils;
import com.lorvotor.reportplus.R;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements DataManager by delegating to the six collaborators handed to the constructor; the
 * only state it owns itself is the item listener list, while site, account, list and
 * pending-update data lives in the adapter and the sync manager.
 */
public final class DataManagerImpl implements DataManager {

    /**
     * Path segment that marks a generic list, as opposed to a document library, in a resolved URL;
     * parseUrl compares it case-sensitively against the first remaining component.
     */
    private static final String LISTS = "lists";
    /**
     * Query parameter key whose value resolveQueryItemModelObject passes on as the item id.
     */
    private static final String ID = "id";
    /**
     * Query parameter key; its mere presence makes resolveInitializationChecks stop resolution
     * with UNKNOWN_OBJECT_TYPE.
     */
    private static final String ACCOUNT_NAME = "accountname";
    /**
     * Copy-on-write list, so notifyItemStateChanged iterates a snapshot; a listener that adds or
     * removes listeners while being notified does not disturb the loop or cause a
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<ItemListener> itemListeners = new CopyOnWriteArrayList<>();

    /**
     * Local store for sites, accounts, webs, lists, cached items and pending updates; every
     * cache-first read asks it before the service client.
     */
    private DataAdapter dataAdapter;
    /**
     * Remote calls; its ServiceException failures are wrapped into DataManagerException throughout
     * this class.
     */
    private SharePointServiceClient serviceClient;
    private CacheManager cacheManager;
    private SyncManager syncManager;
    private HttpClientManager httpClientManager;
    private SensitiveInfoManager sensitiveInfoManager;

    /**
     * Only stores the references; none are checked for null, so a missing collaborator shows up as
     * a failure at the first call that uses it.
     */
    public DataManagerImpl(DataAdapter dataAdapter, SharePointServiceClient serviceClient, CacheManager cacheManager, SyncManager syncManager, HttpClientManager httpClientManager, SensitiveInfoManager sensitiveInfoManager) {
        this.dataAdapter = dataAdapter;
        this.serviceClient = serviceClient;
        this.cacheManager = cacheManager;
        this.syncManager = syncManager;
        this.httpClientManager = httpClientManager;
        this.sensitiveInfoManager = sensitiveInfoManager;
    }

    @Override
    public void testConnection(Site site, DataManagerContext dataManagerContext) throws DataManagerException {
        try {
            // The first attempt keeps the site's own scheme; only a failure whose cause is a
            // ServiceMovedException leads to a second attempt.
            testConnectionFixedScheme(site, dataManagerContext);
        }
        catch (DataManagerException ex) {
            String siteAddress = site.getUrl();
            // Retry over https when a plain http site reports it has moved
            if (ex.getCause() instanceof ServiceMovedException && siteAddress.startsWith("http:")) {
                siteAddress = siteAddress.replaceFirst("http", "https");
                site.setUrl(siteAddress);
                testConnectionFixedScheme(site, dataManagerContext);
            } else {
                // Any other failure, including a moved site that is already on https, is rethrown
                // without a retry.
                throw ex;
            }
        }
    }

    /**
     * Works on a copy so the fixed test row id from Constants does not overwrite the caller's
     * site. The returned root web is discarded because only success or a ServiceException matters,
     * and unlike getRootWeb nothing is written to the cache.
     */
    private void testConnectionFixedScheme(Site site, DataManagerContext dataManagerContext) throws DataManagerException {
        Site testSite = new Site(site);
        testSite.setRowId(Constants.TEST_CONNECTION_SITE_ROW_ID);
        try {
            serviceClient.getRootWeb(testSite, dataManagerContext);
        } catch (ServiceException ex) {
            throw new DataManagerException(ex);
        }
    }

    /**
     * Returns the site's root web, reading the adapter first unless forceOnline is set. A cache
     * miss with forceOffline returns null; otherwise the server answer is saved through
     * saveRootWeb before it is returned, so the next non-forced call can be served locally. A
     * failed save is reported as GENERIC_ERROR even though the fetch itself succeeded, and the
     * fetched web is then not returned.
     */
    @Override
    public Web getRootWeb(Site site, DataManagerContext context) throws DataManagerException {
        if (context.isForceOnline() == false) {
            // Give a try to the cache
            Web wLocal = this.dataAdapter.getRootWeb(site);
            if (wLocal != null) {
                return wLocal;
            }

            // forceOffline is only consulted inside this branch, so a context with forceOnline set
            // always reaches the server.
            if (context.isForceOffline()) {
                return null;
            }
        }

        Web w;
        try {
            w = serviceClient.getRootWeb(site, context);
        } catch (ServiceException ex) {
            throw new DataManagerException(ex);
        }

        // Put the web on the cache
        try {
            this.dataAdapter.saveRootWeb(w, site);
        } catch (DataAdapterException ex) {
            throw new DataManagerException(ErrorType.GENERIC_ERROR, ex.getLocalizedMessage(), ex);
        }

        return w;
    }

    /**
     * Plain site search, used by query as the fallback when the full search reports a temporary
     * move.
     */
    private QueryResponse basicQuery(Web web, QueryRequest queryRequest, DataManagerContext context) throws DataManagerException {
        try {
            return serviceClient.basicSiteSearch(web, queryRequest, context);
        } catch (ServiceException ex) {
            throw new DataManagerException(ex);
        }
    }

    /**
     * Runs a search. A request without a web is bound to the root web of the first stored site,
     * and that web is written back into the request, so the caller's request object changes; with
     * no stored sites it throws GENERIC_ERROR with the query_no_sites message. The full search is
     * tried first, a ServiceTemporarilyMovedException switches to basicQuery with the same web and
     * request, and other service failures are wrapped.
     */
    @Override
    public QueryResponse query(QueryRequest queryRequest, DataManagerContext context) throws DataManagerException {
        Web web = queryRequest.getWeb();

        // Choose which site and web use if not specified
        if (web == null) {
            List<Site> sites = getSiteCollection();
            if (sites != null && sites.size() > 0) {
                // Only the first site in the adapter's order is used; no other site is tried if
                // this one fails.
                Site site = sites.get(0);
                web = getRootWeb(site, context);
                queryRequest.setWeb(web);
            } else {
                throw new DataManagerException(ErrorType.GENERIC_ERROR, App.getContext().getString(R.string.query_no_sites));
            }
        }

        QueryResponse queryResponse = null;
        try {
            queryResponse = serviceClient.fullSiteSearch(web, queryRequest, context);
        }
        catch (ServiceTemporarilyMovedException ex) {
            queryResponse = basicQuery(web, queryRequest, context);
        } catch (ServiceException ex) {
            throw new DataManagerException(ex);
        }
        return queryResponse;
    }

    /**
     * Linear scan comparing listNameToFind with each list's URL name, ignoring case; the first
     * match wins, and null means no list matched, which resolveListOrItem turns into NOT_FOUND.
     */
    private com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List findList(List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List> lists, String listNameToFind) {
        for (com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list: lists) {
            String urlName = list.getUrlName();
            if (listNameToFind.equalsIgnoreCase(urlName)) {
                return list;
            }
        }
        return null;
    }

    /**
     * Asks the server for the web at webBaseUrl through a request Web that carries only the URL
     * and the site. A non-null result is cached with saveWeb before it is returned; a null result
     * is returned as is and nothing is stored. Adapter failures become GENERIC_ERROR.
     */
    private Web getWebWithUrl(Site site, String webBaseUrl, DataManagerContext context) throws DataManagerException {
        Web webRequest = new Web();
        webRequest.setUrl(webBaseUrl);
        webRequest.setSite(site);

        Web web;
        try {
            web = serviceClient.getWeb(null, webRequest, context);
        } catch (ServiceException ex) {
            throw new DataManagerException(ex);
        }

        // Attempt to save the new web into the cache
        if (web != null) {
            try {
                this.dataAdapter.saveWeb(web, site);
            } catch (DataAdapterException ex) {
                throw new DataManagerException(ErrorType.GENERIC_ERROR, ex.getLocalizedMessage(), ex);
            }
        }
        return web;
    }

    /**
     * Asks the server which web contains the page at url, using web as the entry point;
     * resolveQueryItemModelObject passes the root web here.
     */
    private String getWebUrl(Web web, String url, DataManagerContext context) throws DataManagerException {
        try {
            return serviceClient.getWebUrlFromPageUrl(web, url, context);
        } catch (ServiceException ex) {
            throw new DataManagerException(ex);
        }

    }

    /**
     * Reuses the already loaded root web when the site URL, after URIUtils.removeEndSlash, equals
     * webUrl ignoring case; any other web costs a server call that also caches the result.
     */
    private Web getWebWithUrl(Site site, String webUrl, Web rootWeb, DataManagerContext context) throws DataManagerException {
        String siteUrl = URIUtils.removeEndSlash(site.getUrl());

        // If the urls are different, query the server
        // Otherwise the request is over the rootWeb
        return siteUrl.equalsIgnoreCase(webUrl) ? rootWeb : getWebWithUrl(site, webUrl, context);
    }

    /**
     * Splits a URL into the list part and the item path below the web. After the web's own
     * components are dropped, the first remaining component names the list; when it is "lists",
     * the list is a generic list rather than a document library, and the next component is the
     * name. Example: web path "host/sites/a" and clearUrl "host/sites/a/lists/tasks/x" leave
     * ["lists","tasks","x"], giving list name "tasks", components ["tasks","x"] and
     * isDocumentLibrary false. The list name stays at index 0 of the returned components.
     */
    private ParsedElements parseUrl(String webUrl, String clearUrl, String url) throws DataManagerException {
        String[] urlToResolveComponents = urlComponentWithoutWebPath(webUrl, clearUrl);

        List<String> urlToResolveComponentsList = new ArrayList<>(Arrays.asList(urlToResolveComponents));
        String urlCleanWithAspx = URIUtils.clearSharePointUrl(url, false);
        // With no slash, lastIndexOf gives -1, and substring(0) takes the whole string as the last
        // component.
        int endIndex = urlCleanWithAspx.lastIndexOf("/");
        String lastComponent = urlCleanWithAspx.substring(endIndex + 1, urlCleanWithAspx.length());
        String aspxComponent = null;
        // Only a last component that URIUtils.isAspxItem accepts is kept; anything else leaves
        // aspxComponent null.
        if (URIUtils.isAspxItem(lastComponent)) {
            aspxComponent = lastComponent;
        }

        boolean isDocumentLibrary = true;

        String listName = urlToResolveComponentsList.get(0);
        if (LISTS.equals(listName)) {
            isDocumentLibrary = false;
            // A URL that ends right after "lists" has no list name and is rejected before
            // remove(0) could leave an empty list for get(0).
            if (urlToResolveComponentsList.size() <= 1) {
                throw new DataManagerException(ErrorType.GENERIC_ERROR, App.getContext().getString(R.string.invalid_sharepoint_url));
            }
            urlToResolveComponentsList.remove(0);
            listName = urlToResolveComponentsList.get(0);
        }

        return new ParsedElements(urlToResolveComponentsList, isDocumentLibrary, listName, aspxComponent);
    }

    /**
     * Resolves an item by its id after reloading the list metadata from the server, bypassing any
     * cached list; a list the server does not return yields a null item.
     */
    private Item getItemElementWithId(String itemId, com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list, DataManagerContext context) throws DataManagerException {
        list = loadAllListMetadataOnline(list, context);
        if (list == null) {
            return null;
        }
        return getItemById(itemId, list, context);
    }

    /**
     * Resolves an item from its path under the list. The aspx page name, when present, is appended
     * to the path components, which changes the ParsedElements list, and the joined path is looked
     * up as a file reference. The URL base comes from the list passed in, while the lookup uses
     * the freshly loaded list.
     */
    private Item getItemElementWithoutId(ParsedElements parsedElements, com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list, DataManagerContext context) throws DataManagerException {
        com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List fullList = loadAllListMetadataOnline(list, context);
        if (fullList == null) {
            return null;
        }
        if (parsedElements.getAspxComponent() != null) {
            parsedElements.getComponentsList().add(parsedElements.getAspxComponent());
        }
        String clearListUrl = URIUtils.clearSharePointUrl(list.getUrl(), true);
        return findItemByUrl(clearListUrl, fullList, parsedElements.getComponentsList(), context);
    }

    /**
     * Joins the list URL and the item components with PathUtils.appendPathComponents and drops
     * everything after the first "?", so "host/lib/folder/a.docx?web=1" becomes
     * "host/lib/folder/a.docx", before asking the server for the item with that file reference.
     */
    private Item findItemByUrl(String listUrl, com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list, List<String> itemUrlComponent, DataManagerContext context) throws DataManagerException {

        String itemFileRef = PathUtils.appendPathComponents(listUrl, itemUrlComponent);
        String[] queryComp = itemFileRef.split("\\?");
        if (queryComp.length > 1) {
            itemFileRef = queryComp[0];
        }

        try {
            return serviceClient.getItemByFileRef(itemFileRef, list, context);
        } catch (ServiceException e) {
            throw new DataManagerException(e);
        }
    }

    /**
     * Early exits for URL resolution: an unknown site gives SITE_NOT_FOUND, and a URL with an
     * "accountname" query parameter gives UNKNOWN_OBJECT_TYPE, each with a localized message. Null
     * means resolution continues.
     */
    private ModelObjectResolveResult resolveInitializationChecks(Site site, Map<String, String> queryParameters) throws DataManagerException {
        if (site == null) {
            return new ModelObjectResolveResult(ModelObjectResolveResult.ResultCode.SITE_NOT_FOUND, App.getContext().getString(R.string.invalid_portal));
        }
        if (queryParameters.containsKey(ACCOUNT_NAME)) {
            return new ModelObjectResolveResult(ModelObjectResolveResult.ResultCode.UNKNOWN_OBJECT_TYPE, App.getContext().getString(R.string.resolve_unknown_object));
        }
        return null;
    }

    /**
     * Chooses between a list and an item inside the matched web. The web's lists are always
     * fetched from the server, which also caches them again. An id in the query wins and is
     * resolved as an item. Otherwise, unless a list was requested, any remaining path component,
     * or an aspx page in a document library, makes it an item looked up by URL, and everything
     * else resolves to the list itself. Example: ".../lists/tasks" without an id leaves no
     * components after the list name is removed and yields the list.
     */
    private ModelObjectResolveResult resolveListOrItem(Web matchedWeb, String itemId, ParsedElements parsedElements, DataManagerContext context, ModelObjectType objectType) throws DataManagerException {
        ModelObjectResolveResult modelObjectResolveResult;
        List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List> lists = getListCollectionOnLine(matchedWeb, context);
        // Hidden lists are removed before the name lookup, so a URL naming a hidden list resolves
        // to NOT_FOUND.
        lists = CollectionUtils.getListsWithoutHiddenElements(lists);
        com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list = findList(lists, parsedElements.getListName());

        if (list == null) {
            return new ModelObjectResolveResult(ModelObjectResolveResult.ResultCode.NOT_FOUND);
        }

        if (!TextUtils.isEmpty(itemId)) {
            Item item = getItemElementWithId(itemId, list, context);
            // checkElementType maps a requested type other than item or unknown to NOT_FOUND; a
            // null item from the lookup is still wrapped as a result.
            return checkElementType(objectType, ModelObjectType.MODEL_OBJECT_ITEM, item);

        } else if (objectType != ModelObjectType.MODEL_OBJECT_LIST &&
                ((parsedElements.getComponentsList().size() != 0) ||
                        (parsedElements.isDocumentLibrary() && parsedElements.getAspxComponent() != null))) {
            if (objectType == ModelObjectType.MODEL_OBJECT_LIST) {
                modelObjectResolveResult = new ModelObjectResolveResult(ModelObjectResolveResult.ResultCode.NOT_FOUND);
            } else {
                Item item = getItemElementWithoutId(parsedElements, list, context);
                modelObjectResolveResult = new ModelObjectResolveResult(item);
            }
        } else {
            modelObjectResolveResult = checkElementType(objectType, ModelObjectType.MODEL_OBJECT_LIST, list);
        }

        return modelObjectResolveResult;
    }


    /**
     * Drops as many leading "/"-separated components from the URL as the web path has, without
     * comparing their text. Example: web path "host/sites/a" (3 components) and URL
     * "host/sites/a/docs/f.txt" (5 components) give ["docs","f.txt"]. A URL with no more
     * components than the web path throws GENERIC_ERROR with the invalid_sharepoint_url message.
     */
    private String[] urlComponentWithoutWebPath(String webPath, String urlWithoutScheme) throws DataManagerException {
        String[] webUrlComponents = webPath.split("/");
        int urlShifts = webUrlComponents.length;
        String[] urlToResolveComponents = urlWithoutScheme.split("/");
        if (urlShifts >= urlToResolveComponents.length) {
            throw new DataManagerException(ErrorType.GENERIC_ERROR, App.getContext().getString(R.string.invalid_sharepoint_url));
        }
        return Arrays.copyOfRange(urlToResolveComponents, urlShifts, urlToResolveComponents.length);
    }

    /**
     * Decides whether the URL designates the web itself. Equal cleaned URLs match. Otherwise, a
     * URL that passes URIUtils.containsShareplusForms matches only when exactly one component
     * follows the web path and that component is an aspx item, such as a page directly under the
     * web. Any other difference does not match, and the component split can throw for a URL that
     * is no longer than the web path.
     */
    private boolean urlIsMatchedWeb(String clearUrl, String clearWebUrl, String url) throws DataManagerException {
        boolean matched = true;

        if (!clearUrl.equals(clearWebUrl)) {
            //A web url may contain aspx component which is a sharepoint page.
            String urlWithoutScheme = URIUtils.getUrlWithoutScheme(url.toLowerCase(Locale.getDefault()));
            if (URIUtils.containsShareplusForms(urlWithoutScheme)) {
                String[] urlToResolveComponents = urlComponentWithoutWebPath(clearWebUrl, urlWithoutScheme);
                if (urlToResolveComponents.length == 1) {
                    // Look for an aspx file
                    return URIUtils.isAspxItem(urlToResolveComponents[0]);
                }
            }
            matched = false;
        }

        return matched;
    }

    /**
     * A requested type of MODEL_OBJECT_UNKNOWN accepts whatever element was found; any other
     * requested type must equal modelType, or the result is NOT_FOUND. A null element is wrapped
     * as is rather than reported as NOT_FOUND.
     */
    private ModelObjectResolveResult checkElementType(ModelObjectType expectedType, ModelObjectType modelType, Element element) {
        return (expectedType != ModelObjectType.MODEL_OBJECT_UNKNOWN &&
                    expectedType != modelType ?
                        new ModelObjectResolveResult(ModelObjectResolveResult.ResultCode.NOT_FOUND) :
                            new ModelObjectResolveResult(element));
    }

    /**
     * Resolves a SharePoint URL to a web, list or item. The site comes from the adapter by URI,
     * the root web may come from cache, and the owning web URL always comes from the server. A URL
     * equal to the root web returns the root web; a request for a web, or a URL that is the
     * matched web or one of its aspx pages, returns that web. Otherwise the path below the web is
     * parsed, its first component, which parseUrl set to the list name, is removed, and the "id"
     * query parameter decides between lookup by id and lookup by path.
     */
    @Override
    public ModelObjectResolveResult resolveQueryItemModelObject(URI url, DataManagerContext context, ModelObjectType objectType) throws DataManagerException {
        Site site = dataAdapter.getSite(url);
        Map<String, String> queryParameters = URIUtils.getQueryMap(url);
        ModelObjectResolveResult resolveResult = resolveInitializationChecks(site, queryParameters);

        if (resolveResult != null) {
            return resolveResult;
        }

        Web rootWeb = getRootWeb(site, context);
        String webUrl = getWebUrl(rootWeb, url.toString(), context);

        // The owning web URL is lowercased with the default locale before its scheme is removed,
        // while the requested URL and the root web URL go through URIUtils.clearSharePointUrl; the
        // three forms are then compared with case-sensitive equals.
        String clearWebUrl = URIUtils.getUrlWithoutScheme(webUrl.toLowerCase(Locale.getDefault()));
        String clearUrl = URIUtils.clearSharePointUrl(url.toString(), true);

        String clearRootWebUrl = URIUtils.clearSharePointUrl(rootWeb.getUrl(), true);

        // The root web is the answer only when the requested URL, the root web URL and the owning
        // web URL all agree, which skips getWebWithUrl entirely.
        if (clearRootWebUrl.equals(clearUrl) && clearUrl.equals(clearWebUrl)) {
            return checkElementType(objectType, ModelObjectType.MODEL_OBJECT_WEB, rootWeb);
        }

        Web matchedWeb = getWebWithUrl(site, webUrl, rootWeb, context);
        if (objectType == ModelObjectType.MODEL_OBJECT_WEB || urlIsMatchedWeb(clearUrl, clearWebUrl, url.toString())) {
            return checkElementType(objectType, ModelObjectType.MODEL_OBJECT_WEB, matchedWeb);
        }
        if (objectType == ModelObjectType.MODEL_OBJECT_WEB) {
            return new ModelObjectResolveResult(ModelObjectResolveResult.ResultCode.NOT_FOUND);
        }

        // The lowercased web path and the cleaned URL are used for splitting, while the raw URL is
        // used to find the aspx page name.
        ParsedElements parsedElements = parseUrl(clearWebUrl, clearUrl, url.toString());
        // Remove the webBaseName element from the list
        parsedElements.getComponentsList().remove(0);

        // queryParameters.get returns null when there is no id, which resolveListOrItem treats
        // like an empty id through TextUtils.isEmpty.
        resolveResult = resolveListOrItem(matchedWeb, queryParameters.get(ID), parsedElements, context, objectType);

        return resolveResult;
    }


    /**
     * Loads list items without laying pending edits over them. The request's list is first
     * replaced by a fully loaded copy, so the caller's request object changes; then, unless
     * forceOnline is set, the adapter's offline items are used if present. A cache miss goes to
     * the server even when forceOffline is set. Adapter read failures become GENERIC_ERROR with
     * the offline_data_error message, and the fetched items are not written to the cache here.
     */
    private GetListItemsResponse getListItemsWithoutEdit(GetListItemsRequest getListItemsRequest, DataManagerContext context) throws DataManagerException {
        // Make sure we have the list will all the metadata information
        com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list = getListItemsRequest.getList();
        list = loadAllListMetadata(list, context);
        if (list == null) {
            return null;
        }

        getListItemsRequest.setList(list);

        if (context.isForceOnline() == false) {
            // Try to provide a response from the local cache.
            try {
                GetListItemsResponse offlineResponse = this.dataAdapter.getListOfflineItems(getListItemsRequest);
                if (offlineResponse != null) {
                    return offlineResponse;
                }
            } catch (DataAdapterException ex) {
                throw new DataManagerException(ErrorType.GENERIC_ERROR, App.getContext().getString(R.string.offline_data_error), ex);
            }
        }

        // Otherwise, query the server
        GetListItemsResponse getListItemsResponse;
        try {
            // A request that names a folder item is served by the folder call; otherwise the whole
            // list is requested.
            if (getListItemsRequest.getFolderItem() == null) {
                getListItemsResponse = serviceClient.getListItems(getListItemsRequest, context);
            } else {
                getListItemsResponse = serviceClient.getListItemsByFolder(getListItemsRequest, context);
            }
        } catch (ServiceException e) {
            throw new DataManagerException(e);
        }

        return getListItemsResponse;
    }

    /**
     * Returns list items with local pending updates laid over them. The list's pending updates are
     * put into a map keyed by item id, so a later entry for the same id replaces an earlier one.
     * Each response item with a matching entry that carries an ItemPendingUpdate is replaced in
     * place by the locally stored item, so the response's item list must be mutable. A null
     * response from the load step is passed through as null.
     */
    @Override
    public GetListItemsResponse getListItems(GetListItemsRequest getListItemsRequest, DataManagerContext context) throws DataManagerException {
        GetListItemsResponse response;
        response = getListItemsWithoutEdit(getListItemsRequest, context);

        if (response == null) {
            return null;
        }

        Map<String, PendingUpdate> updatedItems = new HashMap<>();
        List<PendingUpdate> pendingUpdates = this.dataAdapter.getPendingUpdatesForList(getListItemsRequest.getList());
        // The adapter may return null here; that is treated the same as an empty list of pending
        // updates.
        if(pendingUpdates != null) {
            for (PendingUpdate pu : pendingUpdates) {
                updatedItems.put(pu.getItemId(), pu);
            }
        }

        // The map size is part of the loop condition, so a list without pending updates skips the
        // scan entirely.
        for (int i = 0; updatedItems.size() > 0 && i < response.getItems().size(); ++i) {
                Item item = response.getItems().get(i);
                PendingUpdate pendingUpdate = updatedItems.get(item.getUniqueId());
                if (pendingUpdate != null) {
                    // Replace the response item by the item we have on the local cache where we store pending updates.
                    // So we always have the latest item information,
                    if(pendingUpdate.getItemPendingUpdate() != null) {
                        response.getItems().set(i, pendingUpdate.getItemPendingUpdate().getItem());
                    }
                    // remove the item from the updated items map, so we don't have to query that item in the list.
                    updatedItems.remove(item.getID());
                }
        }

        return response;
    }

    /**
     * Same as the folder overload with a null folder item, which selects the non-folder server
     * call.
     */
    @Override
    public List<ItemDTO> getListItemsUsingCache(String listName, DataManagerContext context) throws DataManagerException {
        return getListItemsUsingCache(listName, context, null);
    }

    /**
     * Returns item DTOs for a list identified by name, reading the adapter's item cache first
     * unless forceOnline is set. forceOffline is checked after that branch, so it returns null on
     * a cache miss, and also whenever forceOnline and forceOffline are both set. On the server
     * path the list must already be known to the adapter; its metadata is loaded, the items are
     * fetched, by folder when one is given, saved raw to the cache together with the folder item,
     * and converted to DTOs. A null name, an unknown list or missing metadata returns null.
     */
    @Override
    public List<ItemDTO> getListItemsUsingCache(String listName, DataManagerContext context, Item folderItem) throws DataManagerException {
        if (listName == null) {
            return null;
        }

        List<Item> responseItems;

        if (context.isForceOnline() == false) {
            // Try to find the items on the cache
            List<ItemDTO> cacheItems = this.dataAdapter.getListCacheItems(listName, folderItem);
            if (cacheItems != null) {
                return cacheItems;
            }
        }
        if (context.isForceOffline()) {
            return null;
        }

        // Otherwise query the server
        com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list = this.dataAdapter.getList(listName);
        if (list == null) {
            return null;
        }

        // Load the list meta data
        com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List fullList = loadAllListMetadata(list, context);
        if (fullList == null) {
            return null;
        }

        GetListItemsResponse getListItemsResponse;
        try {
            if (folderItem == null) {
                getListItemsResponse = serviceClient.getListItems(GetListItemsRequest.Builder.newWithList(fullList, null).build(), context);
            } else {
                getListItemsResponse = serviceClient.getListItemsByFolder(GetListItemsRequest.Builder.newWithList(fullList, folderItem).build(), context);
            }
        } catch (ServiceException e) {
            throw new DataManagerException(e);
        }

        responseItems = getListItemsResponse.getItems();

        // Store the items on the cache
        this.dataAdapter.saveListCacheItems(list, responseItems, folderItem);

        // Return the dtos
        List<ItemDTO> itemDtos = new ArrayList<>();
        for (Item item : responseItems) {
            itemDtos.add(item.getItemDTO());
        }
        return itemDtos;
    }

    /**
     * Reads only the adapter: an unknown list name gives null, and no server call is made whatever
     * the context says.
     */
    @Override
    public Item getListItemUsingCache(String listName, String itemId, DataManagerContext dataManagerContext) throws DataManagerException {
        com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list = this.dataAdapter.getList(listName);
        if (list == null) {
            return null;
        }

        return this.dataAdapter.getListCacheItem(list, itemId);
    }

    /**
     * Server lookup of a single item by id, bypassing the local cache.
     */
    private Item getItemById(String listId, com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list, DataManagerContext context) throws DataManagerException {
        try {
            return serviceClient.getItemById(listId, list, context);
        } catch (ServiceException e) {
            throw new DataManagerException(e);
        }
    }

    /**
     * Only items that are documents and whose content type is a DocumentContentType are recorded;
     * null and other items are ignored without error.
     */
    @Override
    public void markDocumentAsRecent(Item item) {
        if (item == null || !item.isDocument() || !(item.getContentType() instanceof DocumentContentType)) {
            return;
        }
        this.dataAdapter.markDocumentAsRecent(item);
    }

    @Override
    public Cursor getRecentDocuments() {
        return this.dataAdapter.getRecentDocuments();
    }


    /**
     * Looks up an item by list name. The list must be known locally, its metadata is loaded, and
     * the private getItem then tries the local copy before the server. Unknown lists return null.
     */
    @Override
    public Item getItem(String listName, String itemID, DataManagerContext context) throws DataManagerException {
        Item item;

        com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list = this.dataAdapter.getList(listName);
        if (list == null) {
            return null;
        }

        // Load the list meta data
        list = loadAllListMetadata(list, context);
        item = getItem(list, itemID, context);
        return item;
    }

    /**
     * Returns a list with all metadata loaded. Unless forceOnline is set, the list passed in is
     * returned if it is already complete, and after that a stored copy found by web and name if
     * that copy is complete. Otherwise, even under forceOffline, the server is asked and its
     * answer is stored.
     */
    @Override
    public com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List loadAllListMetadata(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list, DataManagerContext context) throws DataManagerException {
        if (!context.isForceOnline()) {
            if (list.isAllMetadataLoaded()) {
                return list;
            }
            com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List local = this.dataAdapter.getList(list.getWeb(), list.getName());
            if (local != null && local.isAllMetadataLoaded()) {
                return local;
            }
        }

        return loadAllListMetadataOnline(list, context);
    }

    /**
     * Fetches full metadata by the list's web and name and saves the result with saveList, so
     * later loadAllListMetadata calls can find a complete local copy; a null server answer is
     * returned without saving.
     */
    private com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List loadAllListMetadataOnline(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list, DataManagerContext context) throws DataManagerException {
        com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List resultList;
        try {
            resultList = serviceClient.loadAllListMetadata(list.getWeb(), list.getName(), context);
        } catch (ServiceException e) {
            throw new DataManagerException(e);
        }
        if (resultList == null) {
            return null;
        }
        this.dataAdapter.saveList(resultList);

        return resultList;
    }

    @Override
    public List<Account> getAccountCollection() {
        return dataAdapter.getAccountCollection();
    }

    @Override
    public Account getAccountWithId(int accountId) {
        return dataAdapter.getAccountWithId(accountId);
    }

    @Override
    public Account getAccountWithAlias(String alias) {
        return dataAdapter.getAccountWithAlias(alias);
    }

    @Override
    public Account getDefaultAccount() {
        return dataAdapter.getDefaultAccount();
    }

    /**
     * Stores the account, then derives a password reference from its row id and saves the account
     * again with that reference. The insert comes first because getRowId is read only after
     * insertAccount has run. A null password is stored as an empty string, so every account
     * inserted here gets a reference.
     */
    @Override
    public void insertAccount(Account account, String password) {
        dataAdapter.insertAccount(account);

        password = password == null ? "" : password;
        String passwordRef = sensitiveInfoManager.toRef(account.getRowId(), password);
        account.setPasswordRef(passwordRef);
        dataAdapter.updateAccount(account);
    }

    /**
     * Updates a stored account. A null account, or one with a row id of zero or less, is rejected
     * with the account_update_failed message. A null password keeps the existing reference,
     * whereas an empty string replaces it. After saving, the HTTP clients of every site that uses
     * this account are invalidated.
     */
    @Override
    public void updateAccount(Account account, String password) throws DataManagerException {
        Context context = AndroidContextLocator.getInstance().getContext();

        if (account == null || account.getRowId() <= 0) {
            throw new DataManagerException(ErrorType.GENERIC_ERROR, context.getString(R.string.account_update_failed));
        }

        if (password != null) {
            String passwordRef = sensitiveInfoManager.toRef(account.getRowId(), password);
            account.setPasswordRef(passwordRef);
        }

        dataAdapter.updateAccount(account);

        // Clean up the http client sites related with this account.
        // The new account info might invalidate the previous ones
        invalidateHttpClients(account.getRowId());
    }

    /**
     * Marks the account as validated and saves it; an unknown row id is ignored.
     */
    @Override
    public void setAccountValidated(int rowId) {
        Account account = dataAdapter.getAccountWithId(rowId);
        if (account != null) {
            account.setValidated(true);
            dataAdapter.updateAccount(account);
        }
    }

    /**
     * Walks every stored site and invalidates the HTTP client of each site whose account has the
     * given row id; sites without an account are skipped.
     */
    private void invalidateHttpClients(int accountRowId) {
        List<Site> sites = dataAdapter.getSiteCollection();
        for (Site site: sites) {
            Account account = site.getAccount();
            if (account != null && account.getRowId() == accountRowId) {
                httpClientManager.invalidate(site.getRowId());
            }
        }
    }

    @Override
    public void insertSite(Site site) {
        dataAdapter.insertSite(site);
    }

    @Override
    public void updateSite(Site site) {
        dataAdapter.updateSite(site);
    }

    /**
     * Removes the site from the adapter and then drops any HTTP client kept for the same row id.
     */
    @Override
    public void deleteSite(int siteRowId) {
        dataAdapter.deleteSite(siteRowId);
        httpClientManager.invalidate(siteRowId);
    }

    @Override
    public List<Site> getSiteCollection() {
        return dataAdapter.getSiteCollection();
    }

    @Override
    public Site getSite(int siteRowId) {
        return dataAdapter.getSite(siteRowId);
    }

    @Override
    public Site getSite(URI uri) {
        return dataAdapter.getSite(uri);
    }

    /**
     * Fetches the child webs from the server, sorts them with CollectionUtils and caches the
     * sorted list under the parent web. An adapter failure becomes GENERIC_ERROR, and the fetched
     * webs are then not returned.
     */
    @Override
    public List<Web> getWebCollectionOnLine(Web web, DataManagerContext context) throws DataManagerException {
        List<Web> webs;
        try {
            webs = serviceClient.getWebCollection(web, context);
        } catch (ServiceException e) {
            throw new DataManagerException(e);
        }

        CollectionUtils.sortCollectionOfElements(webs);

        // Cache the webs list
        try {
            this.dataAdapter.saveWebCollection(web, webs);
        } catch (DataAdapterException ex) {
            throw new DataManagerException(ErrorType.GENERIC_ERROR, ex.getLocalizedMessage(), ex);
        }

        return webs;
    }

    /**
     * Fetches the web's lists from the server, sorts and caches them, and then attaches each
     * list's sync state, read from the adapter by list name. Hidden lists are kept here;
     * getWebAndListCollection and resolveListOrItem filter them out themselves. Adapter failures
     * become GENERIC_ERROR.
     */
    @Override
    public List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List> getListCollectionOnLine(Web web, DataManagerContext context) throws DataManagerException {
        List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List> lists;
        try {
            lists = serviceClient.getListsCollection(web, context);
        } catch (ServiceException e) {
            throw new DataManagerException(e);
        }

        CollectionUtils.sortCollectionOfElements(lists);

        // Cache the lists list
        try {
            dataAdapter.saveListCollection(web, lists);
            for (com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list : lists) {
                list.setSyncState(dataAdapter.getListSyncState(list.getName()));
            }
        } catch (DataAdapterException ex) {
            throw new DataManagerException(ErrorType.GENERIC_ERROR, ex.getLocalizedMessage(), ex);
        }

        return lists;
    }

    /**
     * Adapter lookup by name only; no server call and no metadata loading.
     */
    @Override
    public com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List getList(String name) {
        return (dataAdapter.getList(name));
    }


    /**
     * Returns the child webs and the lists of a web. With forceOnline both come from the server.
     * Otherwise each is read from the adapter and fetched from the server on a miss, and under
     * forceOffline a miss on either one returns null for the whole result. Hidden lists are then
     * removed and both collections are sorted, so cached and fetched data come back ordered the
     * same way.
     */
    @Override
    public WebAndListCollection getWebAndListCollection(Web web, DataManagerContext context) throws DataManagerException {

        List<Web> webs;
        List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List> lists;

        if (context.isForceOnline()) {
            webs = getWebCollectionOnLine(web, context);
            lists = getListCollectionOnLine(web, context);
        } else {
            // Try to load the webs and lists from cache
            webs = this.dataAdapter.getWebCollection(web);
            if (webs == null) {
                if (context.isForceOffline()) {
                    return null;
                }
                webs = getWebCollectionOnLine(web, context);
            }

            lists = this.dataAdapter.getListCollection(web);
            if (lists == null) {
                if (context.isForceOffline()) {
                    return null;
                }
                lists = getListCollectionOnLine(web, context);
            }
        }

        lists = CollectionUtils.getListsWithoutHiddenElements(lists);
        CollectionUtils.sortCollectionOfElements(webs);
        CollectionUtils.sortCollectionOfElements(lists);

        return new WebAndListCollection(webs, lists);
    }

    @Override
    public void markWebAsRecent(Web web) {
        dataAdapter.markWebAsRecent(web);
    }

    @Override
    public List<RecentWeb> getRecentWebs(int amount) {
        return dataAdapter.getRecentWebs(amount);
    }

    @Override
    public Web getWeb(String guid) {
        return dataAdapter.getWeb(guid);
    }

    @Override
    public String download(Item item, DataManagerContext context, int maxSize) throws DataManagerException {
        return syncManager.download(item, context, maxSize);
    }

    @Override
    public String download(Item item, DataManagerContext context) throws DataManagerException {
        return download(item, context, 0);
    }

    @Override
    public String getCachedDocumentPath(Uri contentUri) {
        return dataAdapter.getCachedDocumentPath(contentUri);
    }

    /**
     * Queues the edited file at tmpPath as a pending update for the document; the only difference
     * from replaceDocument is the true flag passed to insertPendingUpdate.
     */
    @Override
    public void editDocument(Uri contentUri, File tmpPath) throws DataManagerException {
        syncManager.insertPendingUpdate(contentUri, tmpPath, true);
    }

    @Override
    public void replaceDocument(Uri contentUri, File tmpPath) throws  DataManagerException {
        syncManager.insertPendingUpdate(contentUri, tmpPath, false);
    }

    /**
     * The only place this class uses cacheManager; ContentUriHelper builds the content URI from it
     * and the item.
     */
    @Override
    public Uri createDocumentContentUri(Item item) throws URISyntaxException {
        return ContentUriHelper.createDocumentContentUri(cacheManager, item);
    }

    /**
     * Unlike synchronize, which calls the sync manager directly, this goes through
     * SyncUtils.triggerSyncRefresh.
     */
    @Override
    public void startSync() {
        SyncUtils.triggerSyncRefresh();
    }

    @Override
    public void synchronize() {
        syncManager.synchronize();
    }

    @Override
    public void stopSynchronization() {
        syncManager.stopSynchronization();
    }

    @Override
    public boolean isSyncProcessing() {
        return syncManager.isSyncProcessing();
    }

    @Override
    public boolean isSyncProcessingAllLists() {
        return syncManager.isSyncProcessingAllLists();
    }

    @Override
    public boolean synchronizeList(String listName) {
        return syncManager.synchronizeList(listName);
    }

    @Override
    public void addSyncObserver(SyncObserver observer) {
        syncManager.addSyncObserver(observer);
    }

    @Override
    public void removeSyncObserver(SyncObserver observer) {
        syncManager.removeSyncObserver(observer);
    }

    @Override
    public List<DocumentPendingUpdate> getDocumentPendingUpdateItems() {
        return syncManager.getDocumentPendingUpdateItems();
    }

    @Override
    public List<PendingUpdate> getPendingUpdates() {
        return this.dataAdapter.getPendingUpdates();
    }

    @Override
    public List<PendingUpdate> getPendingUpdatesForList(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list) {
        return dataAdapter.getPendingUpdatesForList(list);
    }

    @Override
    public void addOnSynchronizationItemsChanged(OnPendingUpdateChangeListener listener) {
        syncManager.addOnPendingUpdateItemsChanged(listener);
    }

    @Override
    public void removeOnSynchronizationItemsChanged(OnPendingUpdateChangeListener listener) {
        syncManager.removeOnPendingUpdateItemsChanged(listener);
    }

    @Override
    public boolean discardDocumentPendingUpdate(Uri contentUri) {
        return syncManager.discardDocumentPendingUpdate(contentUri);
    }

    @Override
    public boolean cancelDocumentPendingUpdateProcessing(Uri contentUri) {
        return syncManager.cancelDocumentPendingUpdateProcessing(contentUri);
    }

    @Override
    public boolean keepLocalDocumentPendingUpdateVersion(Uri contentUri) {
        return syncManager.keepLocalDocumentPendingUpdateVersion(contentUri);
    }

    @Override
    public boolean retryDocumentPendingUpdateProcessing(Uri contentUri) {
        return syncManager.retryDocumentPendingUpdateProcessing(contentUri);
    }

    @Override
    public boolean discardPendingUpdate(PendingUpdate pu) {
        return syncManager.discardPendingUpdate(pu);
    }

    @Override
    public boolean cancelPendingUpdateProcessing(PendingUpdate pu) {
        return syncManager.cancelPendingUpdateProcessing(pu);
    }

    @Override
    public boolean keepLocalPendingUpdateVersion(PendingUpdate pu) {
        return syncManager.keepLocalPendingUpdateVersion(pu);
    }

    @Override
    public boolean retryPendingUpdateProcessing(PendingUpdate pu) {
        return syncManager.retryPendingUpdateProcessing(pu);
    }

    @Override
    public boolean enableListSync(String listName) {
        return syncManager.enableListSync(listName);
    }

    @Override
    public boolean disableListSync(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list) {
        return syncManager.disableListSync(list);
    }

    @Override
    public ListSyncState getListSyncState(String listName) {
        return this.dataAdapter.getListSyncState(listName);
    }

    @Override
    public void addOnListSyncStateChanged(OnListSyncStateChangedListener listener) {
        syncManager.addOnListSyncStateChanged(listener);
    }

    @Override
    public void removeOnListSyncStateChanged(OnListSyncStateChangedListener listener) {
        syncManager.removeOnListSyncStateChanged(listener);
    }

    /**
     * Stops the sync manager first, then cleans up every HTTP client, and shuts the adapter down
     * last.
     */
    @Override
    public void shutdown() {
        this.syncManager.shutdown();
        this.httpClientManager.cleanupAllClients();
        this.dataAdapter.shutdown();
    }

    /**
     * Server check-out of the file at fileUrl in the given web; a ServiceException becomes a
     * DataManagerException.
     */
    private boolean checkOutDocument(Web web, String fileUrl, DataManagerContext context) throws DataManagerException {
        try {
            return serviceClient.checkOutDocument(web, fileUrl, context);
        } catch (ServiceException e) {
            throw new DataManagerException(e);
        }
    }

    private boolean undoCheckOut(Web web, String fileUrl, DataManagerContext context) throws DataManagerException {
        try {
            return serviceClient.undoCheckOut(web, fileUrl, context);
        } catch (ServiceException e) {
            throw new DataManagerException(e);
        }
    }

    /**
     * Checks the document in. On success with keepDocumentCheckedOut, a sync is fired for the
     * list, and the document is checked out again through checkOutDocument(Item, ...), which
     * notifies listeners and fires the sync a second time if it succeeds. The returned value is
     * then the check-out result, so false can mean the check-in succeeded but the new check-out
     * did not. On plain success the item is reloaded and listeners are notified before the sync. A
     * false check-in changes nothing.
     */
    @Override
    public boolean checkInDocument(Item item, String comment, boolean keepDocumentCheckedOut, DataManagerContext context) throws DataManagerException {
        boolean result;
        try {
            result = serviceClient.checkInDocument(item, comment, context);

            if (result && keepDocumentCheckedOut) {
                // Make sure we mark the item for syncing and call checkOutDocument
                fireListSyncIfNeeded(item);
                result = checkOutDocument(item, context);
            }
            // Otherwise, if check in was successful, notify changes
            else if (result) {
                // true makes notifyItemStateChanged fetch the item again from the server, so
                // listeners get its state after the check-in.
                notifyItemStateChanged(item, context, true);
                fireListSyncIfNeeded(item);
            }
        } catch (ServiceException e) {
            throw new DataManagerException(e);
        }
        return result;
    }

    /**
     * Checks the document out by its URL in the web of the item's list. On success the item is
     * reloaded from the server, listeners are notified, and a sync is fired if the list has a sync
     * state.
     */
    @Override
    public boolean checkOutDocument(Item item, DataManagerContext context) throws DataManagerException {
        String docUrl = getDocUrlStr(item);
        boolean result = checkOutDocument(item.getList().getWeb(), docUrl, context);
        if (result) {
            notifyItemStateChanged(item, context, true);
            fireListSyncIfNeeded(item);
        }
        return result;
    }

    /**
     * Converts the item's document URI to a string; a URISyntaxException is wrapped as a generic
     * application error inside a DataManagerException.
     */
    private String getDocUrlStr(Item item) throws DataManagerException {
        String docUrl;
        try {
            docUrl = item.getDocumentUrl().toString();
        } catch (URISyntaxException e) {
            throw new DataManagerException(ServiceExceptionFactory.newGenericAppErrorServiceException(e));
        }
        return docUrl;
    }

    /**
     * Only lists with a stored sync state are synced; other lists are left alone.
     */
    private void fireListSyncIfNeeded(Item item) {
        String listName = item.getList().getName();
        if (getListSyncState(listName) != null) {
            syncManager.fireListSync(listName);
        }
    }

    /**
     * Undoes a check-out; on success it reloads the item and notifies listeners like
     * checkOutDocument, then fires a sync for lists with a sync state.
     */
    @Override
    public boolean undoCheckOut(Item item, DataManagerContext context) throws DataManagerException {
        String docUrl = getDocUrlStr(item);
        boolean result = undoCheckOut(item.getList().getWeb(), docUrl, context);
        if (result) {
            notifyItemStateChanged(item, context, true);
            fireListSyncIfNeeded(item);
        }
        return result;
    }

    /**
     * Does not contact the server: the attribute changes are queued by the sync manager as a
     * pending item edit.
     */
    @Override
    public void updateListItem(Item item, Map<String, Object> updateAttributes) throws DataManagerException {
        syncManager.insertItemPendingEdit(item, updateAttributes);
    }

    @Override
    public boolean keepLocalItemPendingUpdateVersion(int updateId) {
        return syncManager.keepLocalItemPendingUpdateVersion(updateId);
    }

    @Override
    public boolean discardItemPendingUpdate(int updateId) {
        return syncManager.discardItemPendingUpdate(updateId);
    }

    @Override
    public boolean cancelItemPendingUpdateProcessing(int updateId) {
        return syncManager.cancelItemPendingUpdateProcessing(updateId);
    }

    @Override
    public boolean retryItemPendingUpdateProcessing(int updateId) {
        return syncManager.retryItemPendingUpdateProcessing(updateId);
    }

    /**
     * A listener that is already registered is not added again, so one registration gives one
     * callback per notification.
     */
    @Override
    public void addItemStateChangeListener(ItemListener listener) {
        if (!itemListeners.contains(listener)) {
            itemListeners.add(listener);
        }
    }

    @Override
    public void removeItemStateChangeListener(ItemListener listener) {
        itemListeners.remove(listener);
    }

    /**
     * Notifies every registered listener. With reloadItem, the item is first fetched again from
     * the server by id, so listeners see the server's state, and a null reload result means no
     * listener is called. An exception thrown by a listener stops the remaining notifications and
     * propagates to the caller of the check-in or check-out method.
     */
    private void notifyItemStateChanged(Item item, DataManagerContext context, boolean reloadItem) throws DataManagerException {
        Item updatedItem = item;

        if (reloadItem) {
            updatedItem = getItemById(item.getID(), item.getList(), context);
        }

        if (updatedItem != null) {
            for (ItemListener listener : itemListeners) {
                listener.onItemStateChanged(updatedItem);
            }
        }
    }

    /**
     * Returns the sync manager's queue of lists waiting to be downloaded.
     */
    @Override
    public List<SyncListQueueItem> getListsToDownload() {
        return this.syncManager.getSyncListQueueItems();
    }

    /**
     * Registers the listener with the sync manager and returns the collection of items that the
     * sync manager hands back.
     */
    @Override
    public Collection<Item> addOnListSyncDownloadProgress(OnListSyncDownloadProgressListener listener) {
        return syncManager.addOnListSyncDownloadProgress(listener);
    }

    @Override
    public void removeOnListSyncDownloadProgress(OnListSyncDownloadProgressListener listener) {
        syncManager.removeOnListSyncDownloadProgress(listener);
    }

    @Override
    public void addOnItemSyncDownloadProgressListener(OnItemSyncDownloadProgressListener listener) {
        syncManager.addOnItemSyncDownloadProgressListener(listener);
    }

    @Override
    public void removeOnItemSyncDownloadProgressListener(OnItemSyncDownloadProgressListener listener) {
        syncManager.removeOnItemSyncDownloadProgressListener(listener);
    }

    /**
     * Returns the adapter's copy of the item when there is one; otherwise it fetches the item from
     * the server by id, and that result is not written to the cache.
     */
    private Item getItem(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list, String itemID, DataManagerContext context) throws DataManagerException {
        // First look on the local cache. That includes pending edits
        Item item = dataAdapter.getOfflineItem(list, itemID);
        // If its not there, goes get it on line.
        if (item == null) {
            try {
                item = serviceClient.getItemById(itemID, list, context);
            } catch (ServiceException e) {
                throw new DataManagerException(e);
            }
        }
        return item;
    }

    /**
     * Returns an item ready for editing. The list must be known locally, and its metadata is
     * loaded. A pending update that the adapter holds locked for edit is preferred; otherwise the
     * current item, local or from the server, is wrapped in a new ItemPendingUpdate with null as
     * its second argument. Adapter failures become GENERIC_ERROR, and an unknown list or a missing
     * item returns null.
     */
    @Override
    public ItemPendingUpdate resolveItemForEdit(String listName, String itemID, DataManagerContext context) throws DataManagerException {
        com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list = this.dataAdapter.getList(listName);
        if (list == null) {
            return null;
        }

        // Load the list meta data
        list = loadAllListMetadata(list, context);
        ItemPendingUpdate pui;
        try {
            pui = this.dataAdapter.getItemPendingUpdateLockedForEdit(itemID, list);
        } catch (DataAdapterException e) {
            throw new DataManagerException(ErrorType.GENERIC_ERROR, e.getLocalizedMessage(), e);
        }
        if (pui == null) {
            // No pending edit was found. Return a ItemPendingUpdate with the item obtained from getItem.
            Item item = getItem(list, itemID, context);
            if (item == null) {
                return null;
            }
            pui = new ItemPendingUpdate(item, null);
        }
        return pui;
    }

    /**
     * Creates the item directly on the server, bypassing the pending-update queue; addItem, by
     * contrast, only records the new item through the adapter.
     */
    @Override
    public UpdateListItemsResponse addListItem(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list, String contentTypeId, Map<String, Object> attributes, String folderPath, DataManagerContext context) throws DataManagerException {
        try {
            return serviceClient.addListItem(list, contentTypeId, attributes, folderPath, context);
        } catch (ServiceException e) {
            throw new DataManagerException(e);
        }
    }

    /**
     * Deletes the item on the server right away; nothing is queued or removed from the local cache
     * here.
     */
    @Override
    public UpdateListItemsResponse deleteListItem(Item item, DataManagerContext context) throws DataManagerException {
        UpdateListItemsResponse response = null;
        try {
            response = serviceClient.deleteListItem(item, context);
        } catch (ServiceException e) {
            throw new DataManagerException(e);
        }
        return response;
    }

    @Override
    public void fireListSync(String listName) {
        syncManager.fireListSync(listName);
    }

    @Override
    public boolean isListBeingProcessed(String listName) {
        return syncManager.isListBeingProcessed(listName);
    }

    /**
     * Offline support is tied to the list having a sync state; a null state means it is disabled.
     */
    @Override
    public boolean isOfflineSupportEnabled(String listName) {
        return getListSyncState(listName) != null;
    }

    /**
     * Records the new item locally through the adapter and returns its pending update; no server
     * call is made here.
     */
    @Override
    public PendingUpdate addItem(String listName, String folder, String contentTypeId, Map<String, Object> attributes) {
        return this.dataAdapter.addItem(listName, folder, contentTypeId, attributes);
    }

    @Override
    public void editItem(int pendingUpdateId, Map<String, Object> attributes) {
        this.dataAdapter.editItem(pendingUpdateId, attributes);
    }

    /**
     * Queues the file as a pending document add and then marks the list's web as recent; if
     * queuing throws, the web is not marked.
     */
    @Override
    public PendingUpdate addDocument(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List workingList, String fileRef, String contentTypeId, String filePath, String fileName) throws DataManagerException {
        PendingUpdate pu = this.syncManager.insertDocumentPendingAdd(workingList, fileRef, contentTypeId, filePath, fileName);
        // Mark the web as recent
        markWebAsRecent(workingList.getWeb());
        return pu;
    }

    @Override
    public void unlockItemPendingUpdate(int pendingUpdateId) {
        dataAdapter.unlockItemPendingUpdate(pendingUpdateId);
    }

    @Override
    public void loadSyncListDownloadState(List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List> lists) {
        this.syncManager.loadSyncListDownloadState(lists);
    }

    @Override
    public void deletePreConfiguredAccounts(Account keepAccount) {
        dataAdapter.deletePreConfiguredAccounts(keepAccount);
    }

    @Override
    public SyncListUploadState getUploadStateForList(String listName) {
        return dataAdapter.getUploadStateForList(listName);
    }

    @Override
    public void transformPendingAddIntoPendingEdit(PendingUpdate pendingUpdate) throws DataManagerException {
        syncManager.transformPendingAddIntoPendingEdit(pendingUpdate);
    }
}
