package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentMetadata;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsRequest;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsSinceTokenRequest;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsSinceTokenResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.QueryRequest;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.QueryResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.UpdateListItemsResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Web;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.util.Map;

/**
 * This interface defines all operations needed to connect to a SharePoint server
 */
public interface SharePointServiceClient {
    /**
     * Retrieves the web collection of the specified <code>parentWeb</code>
     *
     * @param parentWeb the parent web
     * @return the web collection
     * @throws ServiceException
     */
    java.util.List<Web> getWebCollection(Web parentWeb, ServiceContext context) throws ServiceException;

    /**
     * Retrieves the root web for the specified <code>site</code>
     *
     * @param site the site owner of the web
     * @return the root web of the specified <code>site</code>
     * @throws ServiceException
     */
    Web getRootWeb(Site site, ServiceContext context) throws ServiceException;

    /**
     * Retrieves the specified <code>web</code>
     *
     * @param webUrl  the web URL
     * @param context the service context
     * @return the loaded web
     * @throws ServiceException
     */
    Web getWeb(String webUrl, Web rootWeb, ServiceContext context) throws ServiceException;

    /**
     * Resolves the URL of the web a page URL belongs to, relative to the given root web.
     */
    String getWebUrlFromPageUrl(Web rootWeb, String pageUrl, ServiceContext context) throws ServiceException;

    /**
     * Retrieves the list collection of the specified <code>parentWeb</code>
     *
     * @param parentWeb the parent web
     * @param context   the service context
     * @return the list collection
     * @throws ServiceException
     */
    java.util.List<List> getListsCollection(Web parentWeb, ServiceContext context) throws ServiceException;

    /**
     * Uploads a file to the specified <code>site</code>
     *
     * @param site                the target site
     * @param documentRelativeUri the document URI
     * @param parentFolderId      the parent folder id
     * @param fileToUpload        the file to upload
     * @param overwrite           whether an existing document is overwritten
     * @param context             the service context
     * @return the uploaded document metadata
     * @throws ServiceException
     */
    DocumentMetadata upload(Site site, URI documentRelativeUri, String parentFolderId, File fileToUpload, boolean overwrite, ServiceContext context) throws ServiceException;

    /**
     * Stream form of the upload above; the other parameters mean the same.
     */
    DocumentMetadata upload(Site site, URI documentRelativeUri, String parentFolderId, InputStream fileToUpload, boolean overwrite, ServiceContext context) throws ServiceException;

    /**
     * Searches within the given web; the result carries status, paging data and the matching
     * items.
     */
    QueryResponse basicSiteSearch(Web site, QueryRequest queryRequest, ServiceContext context) throws ServiceException;

    /**
     * Takes the same request and returns the same response type as basicSiteSearch.
     */
    QueryResponse fullSiteSearch(Web site, QueryRequest queryRequest, ServiceContext context) throws ServiceException;

    /**
     * Returns the resource tag of the document at documentRelativeUri within site.
     */
    String getResourceTag(URI documentRelativeUri, Site site, ServiceContext context) throws ServiceException;

    /**
     * Downloads a document from a known source
     *
     * @param documentRelativeUri the document URI
     * @param sourceUri           the source original URI
     * @param site                the site owning the document
     * @param context             the configuration for the service calls
     * @param connectTimeout      the connection timeout
     * @param userAgent           the user agent
     * @return the document response
     * @throws ServiceException
     */
    DocumentResponse downloadUrl(URI documentRelativeUri, String sourceUri, Site site, ServiceContext context, int connectTimeout, String userAgent) throws ServiceException;

    /**
     * Returns metadata only; use downloadUrl for the content.
     */
    DocumentMetadata getDocumentMetadata(URI documentRelativeUri, Site site, ServiceContext context) throws ServiceException;

    /**
     * Looks up an item in the given list by its id.
     */
    Item getItemById(String fileId, List list, ServiceContext context) throws ServiceException;

    /**
     * Looks up an item in the given list by its file reference.
     */
    Item getItemByFileRef(String fileRef, List list, ServiceContext context) throws ServiceException;

    /**
     * Loads the metadata of the list with listId within the given web.
     */
    List loadAllListMetadata(Web web, String listId, ServiceContext context) throws ServiceException;

    /**
     * Returns one page of items; a non-null next-page position in the response requests the
     * following page.
     */
    GetListItemsResponse getListItems(GetListItemsRequest request, ServiceContext context) throws ServiceException;

    /**
     * Returns changes since the request's token; check the needs-full-sync flag before applying
     * them.
     */
    GetListItemsSinceTokenResponse getListItemsSinceToken(GetListItemsSinceTokenRequest request, ServiceContext context) throws ServiceException;

    /**
     * Same request and response types as getListItems, scoped by folder.
     */
    GetListItemsResponse getListItemsByFolder(GetListItemsRequest request, ServiceContext context) throws ServiceException;

    /**
     * Sets the given field values on an existing item; failures can come back as an error code in
     * the response.
     */
    UpdateListItemsResponse updateListItem(Item item, Map<String, Object> values, ServiceContext context) throws ServiceException;

    /**
     * Adds an item with the given values to the list.
     */
    UpdateListItemsResponse addListItem(List list, String destinationUrl, Map<String, Object> values, String documentPathUrl, ServiceContext context) throws ServiceException;

    UpdateListItemsResponse deleteListItem(Item item, ServiceContext context) throws ServiceException;

    /**
     * The boolean reports whether the check-out succeeded.
     */
    boolean checkOutDocument(Web web, String fileRef, ServiceContext context) throws ServiceException;

    boolean undoCheckOut(Web web, String fileRef, ServiceContext context) throws ServiceException;

    /**
     * Checks in the item's document with the given comment; the boolean reports the outcome.
     */
    boolean checkInDocument(Item item, String comment, ServiceContext context) throws ServiceException;

}
