/*
 * Connects the app to SharePoint: it downloads files, builds queries, reports column schemas and
 * loads table rows for a SharePoint list, a single list item or a whole site. Each data method
 * first finds the content manager record for the data source's id. It then calls ensureSite to get
 * the stored Site for the element's web URL, or to create one, and passes that site to the service
 * client. loadData expects the SharepointQuery that createQuery returns for the same item.
 * getDashboards and downloadItem need the constructor that takes a record: they read the fields it
 * fills and do not lock the class. getDashboards collects ".rplus" files from the repository list,
 * and downloadItem fetches one of them.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers;

import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.DataType;
import com.lorvotor.controls.ICustomQuery;
import com.lorvotor.controls.IDataColumn;
import com.lorvotor.controls.IResourceItem;
import com.lorvotor.controls.ITableBuilder;
import com.lorvotor.controls.RPJavaListProxy;
import com.lorvotor.controls.SharePointDataSourceItem;
import com.lorvotor.controls.SharePointElement;
import com.lorvotor.controls.SharePointElementList;
import com.lorvotor.controls.SharePointElementListBase;
import com.lorvotor.controls.SharePointElementListItem;
import com.lorvotor.controls.SharePointElementWebSite;
import com.lorvotor.controls.SharepointColumn;
import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.DataLayer.Providers.Api.AccountNotFoundException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IResourceProvider;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.ServiceContext;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.DataManagerContext;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.ModelObjectResolveResult;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.ServiceLocator;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Logic.SyncUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Account;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.AuthenticationMethod;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Field;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsRequest;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ModelObjectType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.View;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Web;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.SharepointItemWrapper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.SharepointQuery;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.AndroidContextLocator;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.FileUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.PathUtils;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.ContentManagerTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardFolderTableObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * Resource provider for SharePoint. Every operation resolves its site through ensureSite, which
 * rebuilds the shared service objects each time it is called, so the loads and the connection test
 * lock the class, whatever instance runs them: one would otherwise replace and shut down the
 * services another is still using.
 */
public class SharePointConnection extends SharePointConnectionHelper implements IResourceProvider {

	/**
	 * Site resolved in the constructor from the record's host name; downloadItem downloads through
	 * it without calling ensureSite again.
	 */
	Site _currentSite;
	/**
	 * Context created once in the constructor and reused by every downloadItem call.
	 */
	ServiceContext _context;
	/**
	 * Record given to the constructor; getDashboards builds the repository URL from its hostName.
	 * It stays null with the no-argument constructor.
	 */
	ContentManagerTableObject _contentManagerTableObject;
	/**
	 * Root web of _currentSite, fetched once in the constructor.
	 */
	Web _web;

	/**
	 * Leaves every field null; openResource, createQuery, getJavaSchema, loadData and
	 * verifyConnection still work because they resolve their own site on each call.
	 */
	public SharePointConnection() {

	}

	/**
	 * Passes a null element to ensureSite, so the site URL is the record's hostName and its title
	 * is the record's name. A missing or nameless account raises AccountNotFoundException out of
	 * the constructor.
	 */
	public SharePointConnection(ContentManagerTableObject contentManagerTableObject)
			throws Exception {
		super();
		_contentManagerTableObject = contentManagerTableObject;

		_context = new ServiceContext();
		_currentSite = ensureSite(contentManagerTableObject, null,
				contentManagerTableObject.name, null);
		_web = ServiceLocator.getServiceClient().getRootWeb(_currentSite,
				_context);

	}

	@Override
	public String getProviderId() {
		return DataProviderEnum.SHAREPOINT.getName();
	}
	
	/**
	 * Returns true only when a site resolves and its root web comes back non-null; any exception,
	 * including a missing account, gives false. The local _context and _web hide the fields, so
	 * this instance's state is left unchanged.
	 */
	public boolean verifyConnection(ContentManagerTableObject contentManagerTableObject) {
		synchronized (SharePointConnection.class) {
			try {
				Site currentSite = ensureSite(contentManagerTableObject, null,
					contentManagerTableObject.name, null);
				ServiceContext _context = new ServiceContext();
				Web _web = ServiceLocator.getServiceClient().getRootWeb(currentSite, _context);
				return _web != null;
			} catch (Exception ex) {
				return false;
			}
		}
	}

	/**
	 * Picks the file URL from the element: the list URL for a list, the item URL for an item. Any
	 * other kind returns null. The file is downloaded into a temp file, one analytics event is
	 * sent and a stream over the file is returned. Every failure inside the try is printed and
	 * yields null.
	 */
	@Override
	public InputStream openResource(IResourceItem dsItem)
			throws DataProviderException {
		synchronized (SharePointConnection.class) {
			SharePointDataSourceItem sharePointChartDataSourceItem = (SharePointDataSourceItem) dsItem;
			SharePointElement dashboardElement = sharePointChartDataSourceItem
					.getElement();
			String sharePointChartFileUrl = null;
			if (dashboardElement.getIsList()) {
				SharePointElementList listElement = (SharePointElementList) sharePointChartDataSourceItem
						.getElement();
				sharePointChartFileUrl = listElement.getListUrl();

			} else if (dashboardElement.getIsItem()) {
				SharePointElementListItem item = (SharePointElementListItem) sharePointChartDataSourceItem
						.getElement();
				sharePointChartFileUrl = item.getListItemUrl();
			} else {
				return null;
			}

			// Looked up before the try, so a missing record reaches the caller as
			// AccountNotFoundException instead of a null stream.
			ContentManagerTableObject contentManagerTableObject = DashboardsSQLiteHelper.ContentManagers
					.getForId(sharePointChartDataSourceItem.getDataSource()
							.getId());
			if (contentManagerTableObject == null)
				throw new AccountNotFoundException(
						App.getContext().getString(R.string.sharepoint_not_found),
						sharePointChartDataSourceItem.getDataSource().getId());

			File rplusFile = null;
			FileInputStream fs;

			try {
				// create a temp file
				File appDir = getDataDir(App.getContext());
				String pendingUpdatesDir = PathUtils
						.getPendingUpdatesDirectory(App.getContext());
				File pendingDir = new File(pendingUpdatesDir);
				// The pending updates directory is deleted before every download.
				FileUtils.deleteDirectory(pendingDir);
				appDir.mkdir();

				// The decoded last path segment is only the title of a newly created site; for
				// example ".../Sales%20Q1.rplus" gives "Sales Q1.rplus".
				String rplusFileName = URLDecoder.decode(PathUtils
						.getLastPathComponent(sharePointChartFileUrl));
				Site currentSite = ensureSite(contentManagerTableObject,
						dashboardElement, rplusFileName, sharePointChartDataSourceItem.getDataSourceId());

				final long queryStartDate = new Date().getTime();

				URI fileUri = new URI(sharePointChartFileUrl);
				// A null suffix makes the name end in ".tmp". A decoded prefix shorter than three
				// characters makes createTempFile throw IllegalArgumentException, which the catch
				// turns into a null result.
				rplusFile = File.createTempFile(URLDecoder
						.decode(PathUtils.getLastPathComponent(sharePointChartFileUrl)),
						null, appDir);

				// get and download the rplusfile
				ServiceContext context = new ServiceContext();
				ServiceLocator.getServiceClient().downloadUrl(fileUri,
						rplusFile.getAbsolutePath(), currentSite, context, 0, null);
			
				final long queryFinishDate = new Date().getTime();
				final long executionDifference = queryFinishDate - queryStartDate;

				// Takes everything from the last dot, dot included; "…/Report.rplus" gives
				// ".rplus". A URL with no dot makes lastIndexOf return -1, substring throws, and
				// the method returns null.
				final String finalExtension = sharePointChartFileUrl.substring(
						sharePointChartFileUrl.lastIndexOf("."),
						sharePointChartFileUrl.length());

				// The map is an anonymous Hashtable subclass whose initializer block adds the two
				// entries.
				Analytics.sendAnalyticEvent("SHAREPOINT DATA SOURCE",
						new Hashtable<String, String>() {
							{
								put("File Extension", finalExtension);
								put("Query Duration", Analytics
										.getAnalyticTimeRange(executionDifference));
							}
						});

				fs = new FileInputStream(rplusFile);
			} catch (Exception e) {
				e.printStackTrace();
				fs = null;
			}

			return fs;
		}
	}

	/**
	 * A list or item element gets a query bound to its SharePoint list: an item query carries the
	 * item id, and a list query carries the view picked by the element's view id. A site element
	 * gets a query with no list. Any other kind throws RuntimeException, and a missing account is
	 * wrapped in one as well.
	 */
	@Override
	public ICustomQuery createQuery(DataSourceItem dataSourceItem,
			List<IDataColumn> columns) {
		synchronized (SharePointConnection.class) {
			ContentManagerTableObject contentManagerTableObject = getContentManagerTableObject(dataSourceItem);
			SharePointDataSourceItem treeNode = (SharePointDataSourceItem) dataSourceItem;

			SharePointElement sharePointElement = treeNode.getElement();
			if (sharePointElement.getIsList() || sharePointElement.getIsItem()) {
				try {
					Site currentSite = ensureSite(contentManagerTableObject,
							sharePointElement, treeNode.getTitle(),((SharePointDataSourceItem) dataSourceItem).getDataSourceId());
					com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list = getSharepointList(currentSite, (SharePointElementListBase) treeNode.getElement());
					if (sharePointElement.getIsItem()) {
						SharePointElementListItem item = (SharePointElementListItem) sharePointElement;
						int itemId = item.getListItemId();
						return new SharepointQuery(list, String.valueOf(itemId),
								columns);
					} else {
						View view = null;
						if (sharePointElement.getIsList()) {
							SharePointElementList listElement = (SharePointElementList) sharePointElement;
							view = getView(list, listElement.getViewId());
						}

						return new SharepointQuery(list, columns, view);
					}
				} catch (AccountNotFoundException ex) {
					throw new RuntimeException(ex);
				}
			}
			else if (sharePointElement.getIsSite()) {
				// Only the columns matter here; loadData's site branch reads nothing else from
				// this query.
				return new SharepointQuery(null, columns, null);

			} else {
				throw new RuntimeException(App.getContext().getString(R.string.sharepoint_lists_only));
			}
		}
	}

	/**
	 * A field becomes a column when the selected view references it or its name is one of the
	 * fixed keys. Example: the view shows Title and Status, and the list has Title, Status,
	 * Created and Budget; the result is Title, Status and Created. The result keeps the list's
	 * field order, not the view's order.
	 */
	@Override
	public List<IDataColumn> getJavaSchema(DataSourceItem dataSourceItem,
			ICustomQuery query) {
		synchronized (SharePointConnection.class) {
			ContentManagerTableObject contentManagerTableObject = getContentManagerTableObject(dataSourceItem);
			SharePointDataSourceItem treeNode = (SharePointDataSourceItem) dataSourceItem;

			SharePointElement sharePointElement = treeNode.getElement();

			if (sharePointElement.getIsList() || sharePointElement.getIsItem()) {
				try {
					Site currentSite = ensureSite(contentManagerTableObject,
							sharePointElement, treeNode.getTitle(), treeNode.getDataSourceId());
					com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list = getSharepointList(currentSite, (SharePointElementListBase) treeNode.getElement());

					List<Field> fields = list.getFields();

					View selectedView = null;
					if (sharePointElement.getIsList()) {
						SharePointElementList listElement = (SharePointElementList) sharePointElement;
						selectedView = getView(list, listElement.getViewId());
					}

					// Item elements never select a view, and getView may find none, so the list's
					// default view is used in those cases.
					if (selectedView == null) {
						selectedView = list.getDefaultView();
					}

					List<String> fieldRefs = selectedView.getFieldNames();

					ArrayList<IDataColumn> columns = new ArrayList<IDataColumn>();

					List<String> fixedKeys = Arrays.asList(new String[] { "Title",
							"Created", "Modified", "Author", "Editor",
							"FileSizeDisplay", "CheckedOutTitle" });

					for (Field field : fields) {
						if (fieldRefs.contains(field.getName())
								|| fixedKeys.contains(field.getName())) {
							IDataColumn column = createMetadataColumn(field);
							columns.add(column);
						}
					}
					return columns;
				} catch (AccountNotFoundException ex) {
					throw new RuntimeException(ex);
				}
			}

			else if (sharePointElement.getIsSite()) {
				// A site yields one row per list (see loadData), so the schema is these six fixed
				// list properties instead of list fields.
				List<IDataColumn> columns = new ArrayList<IDataColumn>();

				columns.add(new SharepointColumn("Title", "Title", "Title",
						DataType.STRING1, "Text"));
				columns.add(new SharepointColumn("Description", "Description",
						"Description", DataType.STRING1, "Text"));
				columns.add(new SharepointColumn("ItemCount", "ItemCount",
						"ItemCount", DataType.NUMBER, "Number"));
				columns.add(new SharepointColumn("LastItemModifiedDate", "Modified",
						"LastItemModifiedDate", DataType.DATE_TIME, "DateTime"));
				columns.add(new SharepointColumn("BaseTemplate", "ServerTemplate",
						"BaseTemplate", DataType.NUMBER, "Number"));
				columns.add(new SharepointColumn("Created", "Created", "Created",
						DataType.DATE_TIME, "DateTime"));
			

				return columns;
			}
			// Reached by any element that is not a list, item or site.
			throw new RuntimeException(App.getContext().getString(R.string.sharepoint_people_not_supported));
		}
	}

	/**
	 * Fills builder according to the element kind: every item of a list across all pages, one item
	 * by id, or one row per list of the site's root web. Service and account failures are rethrown
	 * as RuntimeException.
	 */
	@Override
	public void loadData(DataSourceItem dataSourceItem, ICustomQuery query,
			ITableBuilder builder) {
		synchronized (SharePointConnection.class) {
			ContentManagerTableObject contentManagerTableObject = getContentManagerTableObject(dataSourceItem);
			SharePointDataSourceItem treeNode = (SharePointDataSourceItem) dataSourceItem;

			SharePointElement sharePointElement = treeNode.getElement();

			if (sharePointElement.getIsList()) {
				try {
					// The returned site is not used; the call only sets up the services and stored
					// site before getListItems.
					ensureSite(contentManagerTableObject,
							sharePointElement, treeNode.getTitle(), treeNode.getDataSourceId());

					try {
						ServiceContext context = new ServiceContext();

						GetListItemsRequest request = ((SharepointQuery) query)
								.getListItemsRequest();

						// Each page's items are added in order. A non-null paging token is set on
						// the same request to fetch the next page, and a null token ends the loop.
						while (true) {
							GetListItemsResponse response = ServiceLocator
									.getServiceClient().getListItems(request,
											context);

							// Rebuilt from the query's columns for every page; the same columns
							// apply to each row.
							List<IDataColumn> columns = new RPJavaListProxy<IDataColumn>(
									((SharepointQuery) query).getColumns());

							for (Item listItem : response.getItems()) {
								addRowForItem(builder, listItem, columns);
							}

							if (response.getPagingToken() == null) {
								break;
							} else {
								request.setPagingToken(response.getPagingToken());
							}
						}
					} catch (ServiceException ex) {
						throw new RuntimeException(ex);
					}
				} catch (AccountNotFoundException ex) {
					throw new RuntimeException(ex);
				}
			}
			else if (sharePointElement.getIsItem()) {
				try {
					// this call only ensures that the appropriate current site is set
					ensureSite(contentManagerTableObject,
							sharePointElement, treeNode.getTitle(), treeNode.getDataSourceId());

					try {
						ServiceContext context = new ServiceContext();
						// The list and item id come from the query that createQuery built for this
						// item.
						com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list = ((SharepointQuery) query).getList();
						String itemId = ((SharepointQuery) query).getItemId();
						Item item = ServiceLocator.getServiceClient().getItemById(
								itemId, list, context);
						List<IDataColumn> columns = new RPJavaListProxy<IDataColumn>(
								((SharepointQuery) query).getColumns());
						addRowForItem(builder, item, columns);
					} catch (ServiceException ex) {
						throw new RuntimeException(ex);
					}
				} catch (AccountNotFoundException ex) {
					throw new RuntimeException(ex);
				}
			} else if (sharePointElement.getIsSite()) {

				try {
					Site currentSite = ensureSite(contentManagerTableObject,
							sharePointElement, treeNode.getTitle(), treeNode.getDataSourceId());
					SharePointElementWebSite element = (SharePointElementWebSite) treeNode
							.getElement();
					try {
						ServiceContext context = new ServiceContext();
						// Lists come from the root web of the site, so each list of that web
						// becomes one row.
						Web web = ServiceLocator.getServiceClient().getRootWeb(
								currentSite, context);
						List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List> lists = ServiceLocator.getServiceClient()
								.getListsCollection(web, context);
						List<IDataColumn> columns = new RPJavaListProxy<IDataColumn>(
								((SharepointQuery) query).getColumns());

						for (com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list : lists) {
							addRowForList(builder, list, columns);
						}
					} catch (ServiceException ex) {
						throw new RuntimeException(ex);
					}
				} catch (AccountNotFoundException ex) {
					throw new RuntimeException(ex);
				}
			}else
				throw new RuntimeException(
						App.getContext().getString(R.string.sharepoint_people_not_supported));
		}
	}

	/**
	 * Wraps AccountNotFoundException in RuntimeException because the provider methods that call
	 * this do not declare it.
	 */
	private ContentManagerTableObject getContentManagerTableObject(
			DataSourceItem dataSourceItem) {
		ContentManagerTableObject contentManagerTableObject = DashboardsSQLiteHelper.ContentManagers
				.getForId(dataSourceItem.getDataSource().getId());
		if (contentManagerTableObject == null)
			throw new RuntimeException(
					new AccountNotFoundException(
							App.getContext().getString(
									R.string.sharepoint_not_found),
							dataSourceItem.getDataSource().getId()));

		return contentManagerTableObject;
	}

	/**
	 * Chooses the URL from the element's web URL, or from the record's hostName when the element
	 * is null. Any other element kind returns null before any services are touched. On every other
	 * call it resets the services, then returns the stored site for that URL with its account
	 * refreshed from the account table. When no site is stored, it inserts a new account and a new
	 * site. dataSourceId only labels the AccountNotFoundException.
	 */
	public Site ensureSite(ContentManagerTableObject contentManagerTableObject,
			SharePointElement sharePointElement, String title, String dataSourceId)
			throws AccountNotFoundException {
		String url = null;
		if (sharePointElement != null) {
			if (sharePointElement.getIsList())
				url = ((SharePointElementList) sharePointElement).getWebUrl();
			else if (sharePointElement.getIsItem()) {
				url = ((SharePointElementListItem) sharePointElement)
						.getWebUrl();
			} else if (sharePointElement.getIsSite()) 
			{
				url = ((SharePointElementWebSite) sharePointElement).getWebUrl();
			}
			else
				return null;
		} else
			url = contentManagerTableObject.hostName;

		// These steps run on every call that gets past the URL choice, and always before any
		// dataManager lookup.
		AndroidContextLocator.getInstance().ensureContext(App.getContext());

		SyncUtils.disableOfflineListsAutoSync();
		recreateServices(App.getContext());
		updateServiceReferences();

		Site existingSite;
		try {
			// Spaces are encoded the same way as in the stored site URL, so sites created below
			// are found here.
			existingSite = dataManager.getSite(new URI(url.replaceAll(" ", "%20")));
			if (existingSite != null) {
				AccountTableObject accountTableObject = DashboardsSQLiteHelper.Accounts
						.get(contentManagerTableObject.account);
				if (existingSite.getUrl().toLowerCase()
						.contains(".sharepoint.com")) {
					existingSite.setAuthenticationMethod(AuthenticationMethod
							.fromString("Office 365"));
				}
				// A missing account row throws here; the catch below swallows it and falls through
				// to the check that raises AccountNotFoundException.
				existingSite.getAccount().setDomain(accountTableObject.domain);
				existingSite.getAccount().setUsername(
						accountTableObject.userName);
				existingSite.getAccount().userAgent = contentManagerTableObject.userAgent;
				dataManager.updateAccount(existingSite.getAccount(), accountTableObject.getPassword());
				return existingSite;
			}
		} catch (Exception ex) {

		}
		

		AccountTableObject accountTableObject = DashboardsSQLiteHelper.Accounts
				.get(contentManagerTableObject.account);

		// A new site is created only for an account row with a non-empty user name.
		if (accountTableObject == null || accountTableObject.userName == null
				|| accountTableObject.userName.isEmpty()) {
			throw new AccountNotFoundException(App.getContext().getString(
					R.string.sharepoint_not_found), dataSourceId);
		}

		Account account = new Account(accountTableObject.domain,
				accountTableObject.userName, false);
		dataManager.insertAccount(account, accountTableObject.getPassword());

		// we have credentials saved for this account, return the site
		Site site = new Site();
		site.setTitle(title);
		// Stored with the same space encoding as the lookup above, so the next call finds this
		// site.
		site.setUrl(url.replaceAll(" ", "%20"));
		site.setAccount(account);
		site.setAuthenticationMethod(AuthenticationMethod
				.fromString(contentManagerTableObject.connectionMode));
		site.getAccount().userAgent = contentManagerTableObject.userAgent;

		dataManager.insertSite(site);

		return site;
	}

	public List<SharepointItemWrapper> getDashboards() throws Exception {
		URI uri = new URI(_contentManagerTableObject.hostName
				+ "/"
				+ ConfigurationManager.RPServerRepositoryDataSourceList()
				+ "/");

		ModelObjectResolveResult result = dataManager.resolveQueryItemModelObject(uri,
				DataManagerContext.onlineContext(), ModelObjectType.MODEL_OBJECT_LIST);
		com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List rplusList = (com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List) result
				.getModelObject();

		ArrayList<SharepointItemWrapper> rplusItemsCollection = new ArrayList<SharepointItemWrapper>();

		String repositoryFolder = ConfigurationManager.RPServerRepositoryDataSourceFolder();
		GetListItemsRequest request;
		// Both branches build the same whole-list request; the folder is picked out while scanning
		// below.
		if (repositoryFolder != null && repositoryFolder.length() != 0){
			request = new GetListItemsRequest(rplusList);
		}else{
			request = new GetListItemsRequest(rplusList);
		}

		boolean firstTimeFolder = false;
		
		while (true) {
			GetListItemsResponse response = dataManager.getListItems(
					request, DataManagerContext.onlineContext());
			for (Item listItem : response.getItems()) {
				// While a folder name is still set, root items are only checked for that folder
				// and are never collected. If no page contains the folder, the method returns an
				// empty list.
				if (repositoryFolder != null && repositoryFolder.length() > 0) {
					if (listItem.isFolder() && listItem.getFileName().equals(repositoryFolder)){
						// Switches to a request for the folder's contents and clears the name, so
						// later items are collected instead of matched.
						request = new GetListItemsRequest(listItem, rplusList, null);
						repositoryFolder = null;
						firstTimeFolder = true;
						break;
					}
				}else{
					addRplusItems(listItem, rplusItemsCollection, rplusList, "");
				}
			}
			
			// Restarts the loop with the fresh folder request, skipping the paging step; the old
			// page's token must not be applied to the new request.
			if (firstTimeFolder){
				firstTimeFolder = false;
				continue;
			}

			if (response.getPagingToken() == null) {
				break;
			} else {
				request.setPagingToken(response.getPagingToken());
			}
		}
		return rplusItemsCollection;
	}

	/**
	 * Walks folders depth-first. A folder gets a local folder record, found by its unique id or
	 * created, and its children are visited with that record's id as their parent. A file is
	 * collected only when its type attribute is exactly "rplus"; "RPLUS" is skipped. Top-level
	 * items get parent "".
	 */
	private void addRplusItems(Item existingItem,
			ArrayList<SharepointItemWrapper> rplusItemsCollection,
			com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List rplusList, String parent) throws Exception {
		if (existingItem.isFolder()) {
			GetListItemsRequest folderRequest = new GetListItemsRequest(
					existingItem, rplusList, null);

			while (true) {
				GetListItemsResponse response = dataManager.getListItems(
						folderRequest, DataManagerContext.onlineContext());
				
				String name = existingItem.getFileName();
				String guid = existingItem.getUniqueId();
				
				// Runs once per page of the folder, not once per folder.
				DashboardFolderTableObject folder = DashboardsSQLiteHelper.Folders(true).getForRemoteId(guid);
				String folderId = (folder == null) ? null : folder.id;
				if (folderId == null){
					folderId = DashboardFolderTableObject.createFolder(guid, name, true, null, false);
				}

				for (Item listItem : response.getItems()) {
					// A failing child, including a whole subfolder, is skipped so its siblings are
					// still collected. Failures at this level still reach the caller.
					try {
						addRplusItems(listItem, rplusItemsCollection, rplusList, folderId);
					} catch (Exception e) {
					}
				}

				if (response.getPagingToken() == null) {
					break;
				} else {
					folderRequest.setPagingToken(response.getPagingToken());
				}
			}
		} else {
			String extension = existingItem.getAttributes().get(
					"ows_File_x0020_Type");

			if (extension != null && extension.equals("rplus")) {
				SharepointItemWrapper item = new SharepointItemWrapper();
				item.item = existingItem;
				item.parentFolder = parent;
				rplusItemsCollection.add(item);
			}
		}
	}

	/**
	 * Downloads the file at the item's "ows_EncodedAbsUrl" attribute into a new temp file, using
	 * the site and context from the constructor, and returns an open stream. The caller must close
	 * it. Unlike openResource, failures are thrown instead of returning null.
	 */
	public FileInputStream downloadItem(Item item) throws Exception {
		String fileUrl = item.getAttributes().get("ows_EncodedAbsUrl");

		File rplusFile = null;

		// create a temp file
		File appDir = getDataDir(App.getContext());
		String pendingUpdatesDir = PathUtils
				.getPendingUpdatesDirectory(App.getContext());
		File pendingDir = new File(pendingUpdatesDir);
		// As in openResource, the pending updates directory is deleted before each download.
		FileUtils.deleteDirectory(pendingDir);
		appDir.mkdir();

		URI fileUri = new URI(fileUrl);
		rplusFile = File.createTempFile(
				URLDecoder.decode(PathUtils.getLastPathComponent(fileUrl)),
				null, appDir);

		// get and download the rplusfile
		ServiceLocator.getServiceClient().downloadUrl(fileUri,
				rplusFile.getAbsolutePath(), _currentSite, _context, 0, null);
		
		return new FileInputStream(rplusFile);
	}
}
