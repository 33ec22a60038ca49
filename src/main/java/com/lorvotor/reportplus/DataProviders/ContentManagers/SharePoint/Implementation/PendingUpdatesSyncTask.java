package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.net.Uri;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.ServiceContext;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.SharePointServiceClient;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataAdapterException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataManagerException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.SPException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServicePreconditionFailedException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Logic.SyncFileHelper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentMetadata;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentPendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ItemPendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ModelObjectType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.PendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.PendingUpdateState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.UpdateListItemsResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Sync.ItemPendingUpdateProcessingHelper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.FileUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.RecentItemsHelper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.URIUtils;
import com.lorvotor.reportplus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**This class implements the main logic for the synchronization process of pending updates.
*/
class PendingUpdatesSyncTask implements Runnable, ServiceContext.CancellableTask
{
	/**
	 * @var String LOG_TAG constant identifier for logging
	 */
	private static final String LOG_TAG = "PendingUpdatesSyncTask";

	/**
	 * @var SyncManagerImpl syncManagerImpl
	 */
	private final SyncManagerImpl syncManagerImpl;

	/**
	 * @var PendingUpdateProcessingHelper pendingUpdatesSyncHelper
	 */
	private PendingUpdateProcessingHelper pendingUpdatesSyncHelper;
	/**
	 * @var ItemPendingUpdateProcessingHelper itemPendingUpdatesSyncHelper
	 */
	private ItemPendingUpdateProcessingHelper itemPendingUpdatesSyncHelper;

	/**
	 * @var SharePointServiceClient serviceClient
	 */
	private SharePointServiceClient serviceClient;
	/**
	 * @var volatile boolean cancelled
	 */
	private volatile boolean cancelled = false;

	/**
	 * @var DataAdapter dataAdapter
	 */
	private DataAdapter dataAdapter;
	/**
	 * @var String listName
	 */
	private String listName;

	PendingUpdatesSyncTask(SyncManagerImpl syncManagerImpl, DataAdapter dataAdapter,
			SharePointServiceClient serviceClient,
			PendingUpdateProcessingHelper pendingUpdatesSyncHelper,
			ItemPendingUpdateProcessingHelper itemPendingUpdateProcessingHelper,String listName)
	{
		this.syncManagerImpl = syncManagerImpl;
		this.dataAdapter = dataAdapter;
		this.serviceClient = serviceClient;
		this.pendingUpdatesSyncHelper = pendingUpdatesSyncHelper;
		this.itemPendingUpdatesSyncHelper = itemPendingUpdateProcessingHelper;
		this.listName = listName;
	}

	@Override
	public void run()
	{
		syncManagerImpl.uploadStarted(listName);
		// Item updates run before document uploads. An item update can move a pending document
		// update to a new content URI or advance its base version, and the uploads below must see
		// those changes.
		doSyncItems();
		SyncFileHelper.ensureInitialized();

		Uri previousUri = null;
		HashSet<Integer> alreadyProcessed = new HashSet<>();

		List<DocumentPendingUpdate> pendingUpdatesRows =
			getDocumentPendingUpdatesToProcess(alreadyProcessed);

		// The loop also stops as soon as the connection drops. Unprocessed rows stay Pending for
		// the next run.
		while(pendingUpdatesRows.size() > 0 &&
			  ServiceLocator.getNetworkManager().isConnectionEnabled() &&
			  !cancelled)
		{
			DocumentPendingUpdate nextPendingRow =
				getNextPendingRow(pendingUpdatesRows,previousUri);

			previousUri = nextPendingRow.getContentUri();

			int rowId = nextPendingRow.getRowId();

			syncPendingUpdate(nextPendingRow);

			// Rows are re-read from the adapter after every sync. This set keeps each row to one
			// attempt per run. Without it, a row left Pending for auto-retry would be picked again
			// at once and the loop might never end.
			alreadyProcessed.add(rowId);

			pendingUpdatesRows =
				getDocumentPendingUpdatesToProcess(alreadyProcessed);
		}

		syncManagerImpl.uploadFinished(listName);
	}

	/**
	 * Method to return List of documents which are pending and should be processed.
	 * @param alreadyProcessed contains the row ids of the documents processed till now.
	 * @return List of all pending updates remaining to process.
	 */
	private List<DocumentPendingUpdate> getDocumentPendingUpdatesToProcess(
		HashSet<Integer> alreadyProcessed)
	{
		List<PendingUpdate> pendingUpdateRows =
			dataAdapter.getDocumentPendingUpdates(listName,PendingUpdateState.Pending);

		ArrayList<DocumentPendingUpdate> filtered = new ArrayList<DocumentPendingUpdate>();

		for(PendingUpdate pendingUpdate : pendingUpdateRows)
		{

			DocumentPendingUpdate documentPendingUpdate =
				pendingUpdate.getDocumentPendingUpdate();

			int rowId = documentPendingUpdate.getRowId();
			if(!alreadyProcessed.contains(rowId))
			{
				filtered.add(documentPendingUpdate);
			}
		}

		return filtered;
	}

	/**Picks the next document row to sync: the one with the same content URI as the previous row, otherwise the first one.
	 * @return The DocumentPendingUpdate of the document row to upload*/
	private DocumentPendingUpdate getNextPendingRow(List<DocumentPendingUpdate> rows,Uri previousUri)
	{
		for(DocumentPendingUpdate update : rows)
		{
			// Keeps consecutive updates to the same document together. Example: with rows for A,
			// B, A and previous A, the second A is taken before B.
			if(previousUri != null && update.getContentUri().compareTo(previousUri) == 0)
			{
				return update;
			}
		}

		// The caller guarantees the list is non-empty. With no previous URI, or no match for it,
		// the first row wins.
		return rows.get(0);
	}

	/**Synchronizes a DocumentPendingUpdate with the current SharePoint content.
	* @param docPendingUpdate The DocumentPendingUpdate to sync. Listeners are notified before and after
	* the pending update is processed.*/
	private void syncPendingUpdate(DocumentPendingUpdate docPendingUpdate)
	{
		ServiceContext serviceContext = new ServiceContext();

		// Only a row the helper agrees to start is synced and announced. Listeners hear once
		// before the sync and once with the resulting state.
		if(pendingUpdatesSyncHelper.startProcessingPendingUpdate(
			docPendingUpdate.getPendingUpdateRowId(),serviceContext))
		{
			syncManagerImpl.notifySynchronizationItemsChanged(
				pendingUpdatesSyncHelper.getDocumentPendingUpdateBeingProcessed());

			PendingUpdate pendingUpdate = dataAdapter.getPendingUpdate(
				docPendingUpdate.getPendingUpdateRowId());

			if(pendingUpdate.getType() == PendingUpdate.PendingUpdateType.Add)
			{
				docPendingUpdate = doSyncAddPendingUpdate(serviceContext,pendingUpdate);
			}
			else
			{
				docPendingUpdate = doSyncPendingUpdate(serviceContext,pendingUpdate);
			}

			syncManagerImpl.notifySynchronizationItemsChanged(docPendingUpdate);
		}
	}

	private void autoCheckOut(URI url, ServiceContext serviceContext)
			throws ServiceException, DataManagerException
	{
		DataManagerContext dataManagerContext = new DataManagerContext();

		ModelObjectResolveResult result =
				ServiceLocator.getDataManager().resolveQueryItemModelObject(url, dataManagerContext,
						ModelObjectType.MODEL_OBJECT_LIST);

		com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list =
				(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List)result.getModelObject();

		// Check-out only happens for lists that require it. A missing list skips it.
		if(list != null && list.isRequireCheckout())
		{
			Boolean successCheckOut =
					serviceClient.checkOutDocument(list.getWeb(), url.toString(), serviceContext);

			if(!successCheckOut.equals(Boolean.TRUE))
			{
				// a failed check-out is not handled
			}
		}
	}


	private void autoCheckOutIfRequired(ItemPendingUpdate pu, ServiceContext serviceContext)
	{

		Item item = pu.getItem();
		if(item.getList().isRequireCheckout())
		{
			try {
				Boolean successCheckOut =
						serviceClient.checkOutDocument(item.getList().getWeb(), item.getDocumentUrl().toString(), serviceContext);
				if (!successCheckOut.equals(Boolean.TRUE)) {
					// a failed check-out is not handled
				}
			}catch (ServiceException e){
				return;
			} catch (URISyntaxException e) {
				return;
			}
		}
	}

	private void markAsRecent(DocumentPendingUpdate docPu,
			com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List parentList)
	{
		try	{
			Item item = syncManagerImpl.getItemFromDocumentPendingUpdate(docPu, parentList, new DataManagerContext());
			RecentItemsHelper.markRecent(item.getList().getWeb(), item);
		}
		catch (DataManagerException e)	{
			// errors are ignored
		}
	}

	private DocumentPendingUpdate doSyncAddPendingUpdate(ServiceContext serviceContext, PendingUpdate pendingUpdate)
	{
		ItemPendingUpdate itemPendingUpdate = pendingUpdate.getItemPendingUpdate();
		DocumentPendingUpdate docPendingUpdate = pendingUpdate.getDocumentPendingUpdate();
		// An Add needs both the item and the document part. Otherwise null is returned and no
		// state is changed.
		if (itemPendingUpdate == null || docPendingUpdate == null)
		{
			return null;
		}

		String filePath = dataAdapter.getPendingUpdateDocumentPath(docPendingUpdate);
		AddDocumentHelper helper = new AddDocumentHelper(serviceClient);
		DocumentMetadata metadata;

		try
		{
			Item item =itemPendingUpdate.getItem();
			// Without a cached item there is no list to add into. The update fails with
			// not_in_cache and nothing is sent to the server.
			if(item == null) {
				PendingUpdateState newState = PendingUpdateState.Error;
				String message = App.getContext().getString(
						R.string.not_in_cache);
				pendingUpdatesSyncHelper.proccessPendingUpdate(newState, null, message);
				docPendingUpdate.setMessage(message);
				docPendingUpdate.setState(newState);
			}
			else {
				com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List parentList =item.getList();

				metadata = helper.addListDocumentItem(parentList, itemPendingUpdate.getFolder(), filePath, serviceContext);
				pendingUpdatesSyncHelper.proccessPendingUpdate(PendingUpdateState.Finished, metadata, "");
				processDocumentItem(
						pendingUpdatesSyncHelper.getPendingUpdateBeingProcessed());
				// Runs after the state is set to Finished. A failure here can't undo the finished
				// add.
				markAsRecent(docPendingUpdate, parentList);
				docPendingUpdate = pendingUpdatesSyncHelper.getDocumentPendingUpdateBeingProcessed();
			}
		}
		catch(DataManagerException dme)
		{
			handleDataManagerException(dme);
			docPendingUpdate = pendingUpdatesSyncHelper.getDocumentPendingUpdateBeingProcessed();
		}
		catch(ServicePreconditionFailedException e)
		{
			// Conflict when adding: the document already exists on the server. Its current
			// metadata is fetched so the conflict can be resolved. Any failure while fetching
			// turns the result into an Error.
			String message = null;
			PendingUpdateState newState = PendingUpdateState.Conflict;
			message = App.getContext().getString(
				R.string.conflict_add_document,pendingUpdate.getTitle());

			DocumentMetadata documentMetadata = null;
			try
			{
				URI documentURI =
					ContentUriHelper.getDocumentURI(docPendingUpdate.getContentUri());
				Site site = dataAdapter.getSite(documentURI);
				documentMetadata = serviceClient.getDocumentMetadata(documentURI,site,serviceContext);
			}
			catch(URISyntaxException e1)
			{
				newState = PendingUpdateState.Error;
				message = e1.getLocalizedMessage();
			}
			catch(ServiceException e2)
			{
				newState = PendingUpdateState.Error;
				message = App.getContext().getString(R.string.generic_application_error);
			}

			pendingUpdatesSyncHelper.proccessPendingUpdate(newState, documentMetadata, message);
			docPendingUpdate = pendingUpdatesSyncHelper.getDocumentPendingUpdateBeingProcessed();
		}
		catch(ServiceException e)
		{
			pendingUpdatesSyncHelper.proccessPendingUpdate(PendingUpdateState.Error, null,
						e.getLocalizedMessage());
			// The item row is closed only when the document part ended Finished or Canceled. After
			// an Error it stays as it was.
			processDocumentItem(pendingUpdatesSyncHelper.getPendingUpdateBeingProcessed());

			docPendingUpdate = pendingUpdatesSyncHelper.getDocumentPendingUpdateBeingProcessed();
		}

		return docPendingUpdate;
	}

	private void handleDataManagerException(DataManagerException dme)
	{
		String message;
		PendingUpdateState newState;

		if(shouldAutoRetry(dme))
		{
			// A retryable failure puts the row back to Pending. It is not retried in this run
			// because it is already in alreadyProcessed, but a later run picks it up.
			newState = PendingUpdateState.Pending;
			message = App.getContext().getString(
				R.string.pending_update_upload_failed_retry);
		}
		else
		{
			newState = PendingUpdateState.Error;
			message = dme.getLocalizedMessage();
		}

		pendingUpdatesSyncHelper.proccessPendingUpdate(newState,null,message);
	}

	private void processDocumentItem(PendingUpdate pendingUpdate)
	{
		ItemPendingUpdate itemPendingUpdate = pendingUpdate.getItemPendingUpdate();
		DocumentPendingUpdate docPendingUpdate = pendingUpdate.getDocumentPendingUpdate();

		// Start must precede finish for the item row. Both the Finished and Canceled outcomes
		// close it the same way.
		if(docPendingUpdate.getState() == PendingUpdateState.Finished)
		{
			dataAdapter.startProcessingItemPendingUpdate(itemPendingUpdate.getRowId());
			dataAdapter.finishItemPendingUpdate(itemPendingUpdate.getRowId());
		}
		else
			if(docPendingUpdate.getState() == PendingUpdateState.Canceled)
		{
			dataAdapter.startProcessingItemPendingUpdate(itemPendingUpdate.getRowId());
			dataAdapter.finishItemPendingUpdate(itemPendingUpdate.getRowId());
		}
	}

	/**Synchronizes a DocumentPendingUpdate with the current SharePoint content.
	 * @param serviceContext The Context related to the cancellation operation
	 * @param pendingUpdate The PendingUpdate to sync. The local document is opened and uploaded to the
	 * corresponding document URL. */
	private DocumentPendingUpdate doSyncPendingUpdate(ServiceContext serviceContext,
		PendingUpdate pendingUpdate)
	{
		DocumentPendingUpdate docPendingUpdate = pendingUpdate.getDocumentPendingUpdate();

		Uri contentUri = docPendingUpdate.getContentUri();
		URI url;
		try
		{
			// A content URI that can't be turned into a document URL ends the update as an Error
			// before any file is opened.
			url = new URI(ContentUriHelper.getDocumentUrl(contentUri).toString());
		}
		catch(URISyntaxException e)
		{
			String message = App.getContext().getString(R.string.generic_application_error);

			pendingUpdatesSyncHelper.proccessPendingUpdate(PendingUpdateState.Error, null, message);
			return pendingUpdatesSyncHelper.getDocumentPendingUpdateBeingProcessed();
		}

		String filePath = dataAdapter.getPendingUpdateDocumentPath(docPendingUpdate);
		InputStream fileInputStream;
		try
		{
			fileInputStream = getDocumentInputStream(filePath);
		}
		catch(FileNotFoundException e)
		{
			String message = App.getContext().getString(
				R.string.file_not_found_syncing_document);

			pendingUpdatesSyncHelper.proccessPendingUpdate(PendingUpdateState.Error, null, message);
			return pendingUpdatesSyncHelper.getDocumentPendingUpdateBeingProcessed();
		}

		try
		{
			return doSyncPendingUpdate(serviceContext, docPendingUpdate, url, fileInputStream);
		}
		finally
		{
			// The stream is closed whether the upload succeeds, fails or throws.
			FileUtils.close(fileInputStream);
		}
	}

	/**Performs the action of updating a document on SharePoint.
	 * Fetches the site to update from the database then calls the service to send the new document to SharePoint.
	 * @param pendingUpdate     Represents the changes to upload
	 * @param serviceContext    Represents the context to cancel the document upload when it's necessary
	 * @param fileUrl           Represents the URL of the file to upload,
	 * @param fileInputStream   the InputStream of the local document to upload
	 * @return The DocumentPendingUpdate after the document upload in SharePoint
	 * */
	private DocumentPendingUpdate doSyncPendingUpdate(ServiceContext serviceContext,
		DocumentPendingUpdate pendingUpdate, URI fileUrl, InputStream fileInputStream)
	{
		Site site = null;
		site = dataAdapter.getSite(fileUrl);

		String message = null;
		PendingUpdateState newState;
		try
		{
			DocumentMetadata documentMetadata = null;
			// Without a stored site for the URL nothing is uploaded. The error message shows the
			// decoded URL.
			if(site != null)
			{
				String resourceTag = pendingUpdate.getResourceTag();

				// Check-out comes before the upload because lists that require check-out take the
				// upload only on a checked-out document. A DataManagerException from resolving the
				// list ends in handleDataManagerException.
				autoCheckOut(fileUrl, serviceContext);
				documentMetadata = serviceClient.upload(site, fileUrl, resourceTag, fileInputStream,
					true,serviceContext);

				newState = PendingUpdateState.Finished;
			}
			else
			{
				newState = PendingUpdateState.Error;
				message = App.getContext().getString(R.string.no_sites_for_url,
					URIUtils.decode(fileUrl.toString()));
			}

			pendingUpdatesSyncHelper.proccessPendingUpdate(newState,documentMetadata,message);
		}
		catch(ServicePreconditionFailedException e)
		{
			DocumentMetadata documentMetadata = null;
			message = e.getLocalizedMessage();
			newState = PendingUpdateState.Conflict;
			try
			{
				// The upload was rejected because the server copy no longer matches the resource
				// tag. The server's current tag is stored with the Conflict so the conflict can be
				// resolved against it. If the tag can't be fetched, the update becomes an Error.
				String rtag = serviceClient.getResourceTag(fileUrl,site,serviceContext);
				documentMetadata = new DocumentMetadata(rtag,null);
			}
			catch(ServiceException e1)
			{
				newState = PendingUpdateState.Error;
				message = e1.getLocalizedMessage();
			}

			pendingUpdatesSyncHelper.proccessPendingUpdate(newState,documentMetadata,message);
		}
		catch(ServiceException e)
		{
			newState = PendingUpdateState.Error;
			// Error type 15 gets its own message and stays an Error. It never goes through
			// shouldAutoRetry.
			if(e.getErrorType() == ErrorType.UPLOAD_CONFLICT)
			{
				message = App.getContext().getString(R.string.upload_conflict_error);
			}
			else
			{
				if(shouldAutoRetry(e))
				{
					newState = PendingUpdateState.Pending;
					message = App.getContext().getString(
						R.string.pending_update_upload_failed_retry);
				}
				else
				{
					message = e.getLocalizedMessage();
				}
			}

			pendingUpdatesSyncHelper.proccessPendingUpdate(newState, null, message);
		}
		catch(DataManagerException dme)
		{
			handleDataManagerException(dme);
		}

		return pendingUpdatesSyncHelper.getDocumentPendingUpdateBeingProcessed();
	}

	/**Opens the document about to send to SharePoint.
	* @param filePath The location (in the device) of the file to be sent
	* @return InputStream The InputStream of the file*/
	private InputStream getDocumentInputStream(String filePath) throws FileNotFoundException
	{
		File file = new File(filePath);
		return new FileInputStream(file);
	}

	private void doSyncItems()
	{
		HashSet<Integer> alreadyProcessed = new HashSet<>();

		List<ItemPendingUpdate> pendingUpdatesRows =
			getItemPendingUpdatesToProcess(alreadyProcessed);

		while(pendingUpdatesRows.size() > 0 &&
			  ServiceLocator.getNetworkManager().isConnectionEnabled() &&
			  !cancelled)
		{
			// Item updates have no ordering rule, so the first remaining row is taken.
			ItemPendingUpdate nextPendingRow = pendingUpdatesRows.get(0);
			int puId = nextPendingRow.getRowId();

			syncItemPendingUpdate(puId);

			alreadyProcessed.add(puId);

			pendingUpdatesRows = getItemPendingUpdatesToProcess(alreadyProcessed);
		}
	}

	/**
	 * Method to return List of items which are pending and should be processed.
	 * @param alreadyProcessed contains the row ids of the item pending updates processed till now.
	 * @return List of all pending updates remaining to process.
	 */
	private List<ItemPendingUpdate> getItemPendingUpdatesToProcess(
		HashSet<Integer> alreadyProcessed)
	{
		List<ItemPendingUpdate> pendingUpdateRows =
			dataAdapter.getItemPendingUpdates(listName,PendingUpdateState.Pending);

		ArrayList<ItemPendingUpdate> filteredList = new ArrayList<ItemPendingUpdate>();

		for(ItemPendingUpdate itemPendingUpdate : pendingUpdateRows)
		{
			int rowId = itemPendingUpdate.getRowId();
			// Rows locked for edit are left for a later run. Their row ids are not recorded, so
			// they are checked again on each re-read.
			if(!itemPendingUpdate.isLockedForEdit() && !alreadyProcessed.contains(rowId))
			{
				filteredList.add(itemPendingUpdate);
			}
		}

		return filteredList;
	}

	private void syncItemPendingUpdate(int itemPendingUpdateRowId)
	{
		ServiceContext serviceContext = new ServiceContext();

		ItemPendingUpdate pendingUpdate =
			itemPendingUpdatesSyncHelper.startProcessingPendingUpdate(itemPendingUpdateRowId,
					serviceContext);
		// A null result means the row was not started. It is skipped without notifying listeners,
		// but its id is still recorded as processed.
		if(pendingUpdate != null)
		{
			syncManagerImpl.notifySynchronizationItemsChanged(pendingUpdate);

			pendingUpdate = doSyncItemPendingUpdate(serviceContext, pendingUpdate);

			syncManagerImpl.notifySynchronizationItemsChanged(pendingUpdate);
		}
	}

	private ItemPendingUpdate doSyncItemPendingUpdate(ServiceContext serviceContext,
		ItemPendingUpdate pendingUpdate)
	{
		PendingUpdateState newState;
		String message = null;
		String currentVersion = null;
		Item item = pendingUpdate.getItem();
		if(item != null)
		{
			autoCheckOutIfRequired(pendingUpdate, serviceContext);
			// Checked before the list item update on purpose. Only a pending document whose base
			// tag matched the server before this update gets its base version moved forward
			// afterwards, so it keeps matching after the server tag changes.
			boolean needsToUpdateDocumentBaseVersion = needsToUpdateDocumentBaseVersion(item,serviceContext);
			try
			{
				UpdateListItemsResponse response =
						serviceClient.updateListItem(
								item,
								pendingUpdate.getEditedAttributes(),
								serviceContext);

				if(response.isSuccess())
				{
					// Runs before the state becomes Finished, so a rename on the server also moves
					// the pending document update to the new content URI before that document is
					// uploaded.
					updateDocumentNameIfNeeded(item,response);
					newState = PendingUpdateState.Finished;
					// Only advances the base version when the earlier check saw the pending
					// document in step with the server.
					if(needsToUpdateDocumentBaseVersion)
						updateDocumentBaseVersionIfNeeded(item,serviceContext);
				}
				else
					if(response.isConflictError())
				{
					newState = PendingUpdateState.Conflict;
					currentVersion = getCurrentVersionFromResponse(response);
					// A Conflict is kept only when the server's current version is known. Without
					// the "ows_owshiddenversion" attribute there is nothing to compare against, so
					// it becomes an Error.
					if(currentVersion == null)
					{
						newState = PendingUpdateState.Error;
					}
					message = response.getErrorText();
				}
				else
				{
					newState = PendingUpdateState.Error;
					message = response.getErrorText();
				}
			}
			catch(ServiceException e)
			{
				if(shouldAutoRetry(e))
				{
					newState = PendingUpdateState.Pending;
					message = App.getContext().getString(
						R.string.pending_update_upload_failed_retry);
				}
				else
				{
					newState = PendingUpdateState.Error;
					message = e.getLocalizedMessage();
				}
			}
		}
		else
		{
			newState = PendingUpdateState.Error;
			message = App.getContext().getString(R.string.not_in_cache);
		}

		itemPendingUpdatesSyncHelper.proccessPendingUpdate(newState,currentVersion, message);

		return itemPendingUpdatesSyncHelper.getPendingUpdateBeingProcessed();
	}

	// error types 13, 3 and 4 are transient and the update is kept pending for a retry
	private boolean shouldAutoRetry(SPException exception)
	{
		int errorType = exception.getErrorType();
		return
			errorType == ErrorType.CONNECTION_ERROR ||
			errorType == ErrorType.SERVER_CONNECT_ERROR ||
			errorType == ErrorType.SERVER_CONNECT_TIMEOUT;
	}

	/**
	 * needsToUpdateDocumentBaseVersion checks whether the item is a document with a pending document update
	 * 		whose resource tag still matches the one on the server.
	 * @param item 			the Item being synced through the PendingUpdate
	 * @param serviceContext the context used for the service calls
	 * @return true if the base version of the pending document update has to be updated after the item update.
	 */
	private boolean needsToUpdateDocumentBaseVersion(Item item, ServiceContext serviceContext) {
		boolean needsUpdate = false;
		if(item.isDocument()) {
			DocumentPendingUpdate matchingPU = getDocumentUpdateInPendingState(item.getUniqueId());
			if (matchingPU != null && matchingPU.getResourceTag() != null) {
				String serverRT = getServerResourceTag(item, matchingPU.getContentUri(), serviceContext);
				if ( serverRT != null && serverRT.equals(matchingPU.getResourceTag()) )
					needsUpdate = true;
			}
		}
		return needsUpdate;
	}

	/**
	 * getDocumentUpdateInPendingState returns the first pending document update of the given item, or null.
	 * @param itemUniqueId, this is the uniqueId of the Item related to the DocumentPendingUpdate to search for it
	 */
	private DocumentPendingUpdate getDocumentUpdateInPendingState(String itemUniqueId) {
		DocumentPendingUpdate matchingPU = null;
		// Looks across pending document updates of every list, not only listName. Only the first
		// match for the item is returned.
		List<PendingUpdate> puis = dataAdapter.getDocumentPendingUpdates(PendingUpdateState.Pending);
		for (PendingUpdate pu : puis) {
			if (pu.getDocumentPendingUpdate().getItemUniqueId().equals(itemUniqueId)) {
				matchingPU = pu.getDocumentPendingUpdate();
				break;
			}
		}
		return matchingPU;
	}

	/**
	 * getServerResourceTag fetches the server resource tag of the document identified by the given content Uri.
	 * @param item the Item whose site is used for the request.
	 * @param contentUri the content Uri of the DocumentPendingUpdate
	 * @param serviceContext is the context given to handle such resource tag fetching
	 * @return a String with the resource tag or null.
	 */
	private String getServerResourceTag(Item item, Uri contentUri, ServiceContext serviceContext){
		// Any failure gives null. Callers take null as "no matching tag" and skip the base version
		// update.
		String resourceTag = null;
		URI url;

		try 			{ url = new URI(ContentUriHelper.getDocumentUrl(contentUri).toString()); }
		catch(URISyntaxException e)	{ return resourceTag; }

		try 	{ resourceTag =
						serviceClient.getResourceTag(url, item.getList().getWeb().getSite(), serviceContext); }
		catch(ServiceException e) 	{ return resourceTag; }

		return resourceTag;
	}

	/**
	 * updateDocumentBaseVersionIfNeeded sets the base version of the item's pending document update to the
	 * 		current server resource tag of the document.
	 * @param item is the Item associated with the DocumentPendingUpdate to update.
	 * @param serviceContext is the context used for the service calls.
	 */
	private void updateDocumentBaseVersionIfNeeded(Item item, ServiceContext serviceContext){
		DocumentPendingUpdate pu = getDocumentUpdateInPendingState(item.getUniqueId());
		if (pu != null ) {
			String rt = getServerResourceTag(item, pu.getContentUri(), serviceContext);
			if(rt!=null)
				dataAdapter.setDocumentPendingUpdateBaseVersion(pu.getContentUri(), rt);
		}
	}

	private String getCurrentVersionFromResponse(UpdateListItemsResponse response)
	{
		// Null when the response has no row attributes or the version attribute is missing.
		return
			response.getZRowAttributes() != null &&
			response.getZRowAttributes().get("ows_owshiddenversion") != null ?
			response.getZRowAttributes().get("ows_owshiddenversion") :
			null;
	}

	private void updateDocumentNameIfNeeded(Item originalItem,UpdateListItemsResponse response)
	{
		DocumentPendingUpdate pu = getDocumentUpdateInPendingState(originalItem.getUniqueId());
		if(pu == null)
		{
			return;
		}

		Uri currentContentUri = pu.getContentUri();
		Map<String,String> attributes = response.getZRowAttributes();
		if(attributes == null)
		{
			return;
		}

		// A temporary item is built from the server's returned row, so the content URI reflects
		// the server's current name.
		Item item = new Item();
		item.setList(originalItem.getList());
		item.setAttributes(attributes);
		item.loadProperties();

		Uri newContentUri = null;
		try
		{
			newContentUri = ServiceLocator.getDataManager().
					createDocumentContentUri(item);
		}
		catch(URISyntaxException e)
		{
			// Without a valid new URI the pending update keeps its current one.
			return;
		}

		// When the file name or folder changed on the server, the pending document update is moved
		// to the new content URI. Its upload then targets the document as it is now named.
		if(!newContentUri.equals(currentContentUri))
		{
			try
			{
				dataAdapter.updateDocumentPendingUpdateContentUri(currentContentUri, newContentUri);
			}
			catch(DataAdapterException e)
			{
				// errors are ignored
			}
		}
	}

	@Override
	public void cancel()
	{
		// Read by both loops between rows. The volatile flag makes a cancel from another thread
		// seen at the next check.
		cancelled = true;
		// Both helpers are aborted because cancel may arrive during either the item phase or the
		// document phase.
		pendingUpdatesSyncHelper.abortCurrentProcessing();
		itemPendingUpdatesSyncHelper.abortCurrentProcessing();
	}
}
