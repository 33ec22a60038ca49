/*
 * Coordinates per-list synchronisation with the remote document service and on-demand document
 * downloads. Each list sync request is queued against a per-list process that runs a chain of
 * tasks on separate executors: upload of pending updates, then fetching changes since the stored
 * token, then, for libraries, downloading documents. The task callbacks re-enter this class to
 * advance the chain. The request and process maps, the full-sync helper and the shutdown flag are
 * guarded by this object's monitor. Listener events are posted to a single-thread executor so they
 * arrive in order and off the caller's thread, and shutdown cancels tasks, releases every waiter
 * and stops all executors.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.net.Uri;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.ServiceContext;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.SharePointServiceClient;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataAdapterException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataManagerException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentMetadata;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentPendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ItemPendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ListSyncState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.PendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.PendingUpdateState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.SyncListSummaryState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.SyncListUploadState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Sync.DownloadLibraryDocumentsTask;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Sync.GetChangesSinceTokenTask;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Sync.ItemPendingUpdateProcessingHelper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.CollectionUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.FileUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.Predicate;
import com.lorvotor.reportplus.R;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements the two task callback interfaces itself, so every task started here reports back
 * through the synchronized callback methods below, which move the list on to its next step.
 */
public final class SyncManagerImpl implements SyncManager, GetChangesSinceTokenTask.Callback, DownloadLibraryDocumentsTask.Callback {

    private static final String LOG_TAG = "SyncManager";
    /**
     * Up to three lists can fetch changes at once and up to three can download documents at once,
     * while uploads use their own single-thread executor.
     */
    private static final int THREAD_POOL_SIZE = 3;
    /**
     * Read and written only under the monitor; once set, the public fire methods and every task
     * callback return early without touching the maps.
     */
    private boolean shutdown;
    private DataAdapter dataAdapter;
    private SharePointServiceClient serviceClient;
    private CacheManager cacheManager;

    /**
     * All four listener lists are copy-on-write, so the notification thread can iterate them while
     * other threads add or remove listeners.
     */
    private List<SyncObserver> syncObservers;
    private List<OnPendingUpdateChangeListener> synchronizationItemsListeners;
    private List<OnListSyncDownloadProgressListener> listSyncDownloadProgressListeners;
    private List<OnItemSyncDownloadProgressListener> itemSyncDownloadProgressListeners;

    /**
     * These helpers are handed to every upload task and are also called directly by the cancel
     * methods, so cancelling reaches the upload that is currently running.
     */
    private PendingUpdateProcessingHelper pendingUpdatesSyncHelper;
    private ItemPendingUpdateProcessingHelper itemPendingUpdatesSyncHelper;

    /**
     * Outstanding sync requests per list; the entry is removed by finishList once no request for
     * that list remains.
     */
    private Map<String, ListSyncRequests> requestsByListName = new HashMap<>();
    /**
     * One process per list from queuing until finishList removes it; the map going from empty to
     * one entry and back to empty drives the sync-started and sync-finished events.
     */
    private Map<String, ListSyncProcess> processesByListName = new HashMap<>();

    /**
     * A single thread delivers every listener event in submission order, so started, queued,
     * finished and dequeued events for a list never overtake each other.
     */
    private ExecutorService notificationsExecutor = Executors.newFixedThreadPool(1);
    /**
     * Uploads of pending updates run one at a time across all lists; a list waiting here has not
     * yet stamped its startedTimestamp.
     */
    private ExecutorService uploadExecutor = Executors.newFixedThreadPool(1);
    private ExecutorService getChangesExecutor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    private ExecutorService downloadDocsExecutor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);

    /**
     * Receives only the enable and disable events, which are posted to the notification executor.
     */
    private CopyOnWriteArrayList<OnListSyncStateChangedListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Tracks the run started by synchronize(): whether it is active, which requests belong to it
     * and the latch its caller waits on.
     */
    private FullSyncProcessHelper fullSyncProcessHelper = new FullSyncProcessHelper();

    /**
     * Documents currently fetched by download(), keyed by item key, updated under the monitor so a
     * newly registered progress listener can be told which downloads are already in flight.
     */
    private Map<String, Item> documentsBeingDownloaded = new HashMap<>();

    public SyncManagerImpl(DataAdapter dataAdapter, SharePointServiceClient serviceClient, CacheManager cacheManager) {
        this.dataAdapter = dataAdapter;
        this.serviceClient = serviceClient;
        this.cacheManager = cacheManager;
        syncObservers = new CopyOnWriteArrayList<>();
        synchronizationItemsListeners = new CopyOnWriteArrayList<>();
        listSyncDownloadProgressListeners = new CopyOnWriteArrayList<>();
        itemSyncDownloadProgressListeners = new CopyOnWriteArrayList<>();
        pendingUpdatesSyncHelper = new PendingUpdateProcessingHelper(dataAdapter);
        itemPendingUpdatesSyncHelper = new ItemPendingUpdateProcessingHelper(dataAdapter);
        // Runs before any task can be fired, so pending updates still recorded as Processing are
        // put into an error state with a recovery message and have to be retried before they are
        // uploaded again.
        runRecovery(dataAdapter);
    }

    @Override
    public synchronized void fireListSync(String listName) {
        if (shutdown) {
            return;
        }

        internalFireListSync(listName);
    }

    @Override
    public boolean synchronizeList(String listName) {
        ListSyncRequest request;
        synchronized (this) {
            if (shutdown) {
                return false;
            }

            request = internalFireListSync(listName);
        }

        // The wait happens outside the monitor because every callback that finishes a list is
        // synchronized; waiting while holding the lock would block the very callback that releases
        // the latch. The latch is counted down when this request is finished by finishList,
        // removed by stopSynchronization or released by shutdown.
        try {
            request.latch.await();
            synchronized (this) {
                return !shutdown;
            }
        } catch (InterruptedException e) {
            return false;
        }
    }

    /**
     * Callers must hold the monitor. A request is always added; a process and its queued event are
     * created only for a list that has none, and only a new process starts the task chain.
     */
    private ListSyncRequest internalFireListSync(String listName) {
        ListSyncRequest request = addRequest(listName);
        boolean newProcess = false;
        ListSyncProcess process = this.processesByListName.get(listName);
        if (process == null) {
            newProcess = true;
            process = new ListSyncProcess();
            process.listName = listName;
            // Get a reference for the anonymous class to work.
            //noinspection ConstantConditions
            final SyncListSummaryState state = process.syncListSummaryState;
            this.processesByListName.put(listName, process);
            // The first queued list also marks the start of the overall sync processing.
            if (processesByListName.size() == 1) {
                notificationsExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        notifySyncStarted();
                        notifyListQueuedForSync(listName, state);
                    }
                });
            } else {
                notificationsExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        notifyListQueuedForSync(listName, state);
                    }
                });
            }
        }

        // For an existing process, a request arriving during an upload or a change fetch is simply
        // picked up later, because it is newer than startedTimestamp; only a running document
        // download is cancelled, since that download would otherwise use data fetched before this
        // request.
        if (newProcess) {
            fireFirstSyncTask(listName);
        } else if (process.currentTaskId == ListSyncProcessCurrentTaskId.DOWNLOAD_DOCUMENTS) {
            process.cancelTask();
        }

        return request;
    }

    /**
     * Uploads come first when the list has any Pending item or document update; for example, 2
     * item updates and 0 document updates give 2, so the upload task runs and startedTimestamp is
     * set later by uploadStarted.
     */
    private void fireFirstSyncTask(String listName) {
        int pendingUpdates = dataAdapter.getItemPendingUpdates(listName, PendingUpdateState.Pending).size() + dataAdapter.getDocumentPendingUpdates(listName, PendingUpdateState.Pending).size();
        if (pendingUpdates > 0) {
            firePendingUpdatesSyncTask(listName);
        } else {
            ListSyncProcess process = this.processesByListName.get(listName);
            // Every request made at or before this instant counts as served by this run when
            // finishList releases requests.
            process.startedTimestamp = System.currentTimeMillis();
            fireGetChangesSinceTokenTask(listName);
        }
    }

    /**
     * Callers hold the monitor; the task reports back through uploadStarted and uploadFinished.
     */
    private void firePendingUpdatesSyncTask(String listName) {
        PendingUpdatesSyncTask task = new PendingUpdatesSyncTask(this, dataAdapter, serviceClient, pendingUpdatesSyncHelper, itemPendingUpdatesSyncHelper, listName);
        ListSyncProcess listSyncProcess = this.processesByListName.get(listName);
        listSyncProcess.currentTask = task;
        listSyncProcess.currentTaskId = ListSyncProcessCurrentTaskId.UPLOAD;
        uploadExecutor.execute(task);
    }

    /**
     * Stamped when the upload actually starts rather than when it was queued, so requests made
     * while the list waited behind another list's upload are still served by this run.
     */
    public synchronized void uploadStarted(String listName) {
        if (shutdown) {
            return;
        }

        ListSyncProcess process = this.processesByListName.get(listName);
        // Assumes a process exists for the list; the task is only created after the process is put
        // in the map.
        process.startedTimestamp = System.currentTimeMillis();
    }

    /**
     * A list with no download sync state (offline support not enabled) only needed its uploads, so
     * it is finished without a list-finished event; otherwise changes are fetched next.
     */
    public synchronized void uploadFinished(String listName) {
        if (shutdown) {
            return;
        }

        if (dataAdapter.getListSyncState(listName) != null) {
            fireGetChangesSinceTokenTask(listName);
        } else {
            finishList(false, listName);
        }
    }

    @Override
    public synchronized void getChangesSinceTokenStarted(String listName) {
        if (shutdown) {
            return;
        }

        final ListSyncProcess process = this.processesByListName.get(listName);
        final SyncListSummaryState syncListDownloadState = new SyncListSummaryState(SyncListSummaryState.SyncListState.ProcessingItems);
        process.syncListSummaryState = syncListDownloadState;

        // Reported for each list when its items start being processed.
        notificationsExecutor.execute(new Runnable() {
            @Override
            public void run() {
                notifyListSyncStarted(process.listName, syncListDownloadState);
            }
        });
    }

    @Override
    public synchronized void getChangesSinceTokenFinished(String listName, boolean success, final com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List fullList) {
        if (shutdown) {
            return;
        }

        final ListSyncProcess process = this.processesByListName.get(listName);
        ListSyncRequests requests = this.requestsByListName.get(listName);
        if (success && fullList.isLibrary() && requests.shouldDownloadDocuments(process.startedTimestamp)) {
            fireDownloadDocumentsTask(fullList, process);
        } else {
            finishList(true, listName);
        }
    }

    /**
     * Callers hold the monitor. The event and the process each get their own ProcessingDocuments
     * summary instance, so listeners never hold the object stored in the process.
     */
    private void fireDownloadDocumentsTask(final com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List fullList, ListSyncProcess process) {
        notificationsExecutor.execute(new Runnable() {
            @Override
            public void run() {
                notifyListSyncDocumentsStarted(fullList.getName(), new SyncListSummaryState(SyncListSummaryState.SyncListState.ProcessingDocuments));
            }
        });
        DownloadLibraryDocumentsTask task = new DownloadLibraryDocumentsTask(dataAdapter, fullList, this);
        process.currentTask = task;
        process.currentTaskId = ListSyncProcessCurrentTaskId.DOWNLOAD_DOCUMENTS;
        process.syncListSummaryState = new SyncListSummaryState(SyncListSummaryState.SyncListState.ProcessingDocuments);
        downloadDocsExecutor.execute(task);
    }

    @Override
    public synchronized void documentsDownloadFinished(String listName) {
        if (shutdown) {
            return;
        }

        finishList(true, listName);
    }

    /**
     * Callers hold the monitor. Stores and reports the final summary, releases requests served by
     * this run, then either removes the list or restarts its chain for newer requests, and finally
     * updates the full-sync accounting.
     */
    private void finishList(boolean fireFinishEvent, String listName) {
        final String listName1 = listName;
        final ListSyncProcess listSyncProcess = this.processesByListName.get(listName);
        // Computed from the adapter's stored download and upload state, so it reflects what this
        // run persisted.
        final SyncListSummaryState finishedState = this.getSyncListFinishedState(listName);
        listSyncProcess.syncListSummaryState = finishedState;
        if (fireFinishEvent) {
            notificationsExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    notifyListSyncFinished(listName1, finishedState);
                }
            });
        }

        ListSyncRequests requests = this.requestsByListName.get(listName);
        // With startedTimestamp 1000 and requests at 900, 1000 and 1200, the first two are
        // released and their waiters wake, while 1200 stays and sends the list back to
        // fireFirstSyncTask.
        Collection<ListSyncRequest> removed = requests.finishAllOlderThan(listSyncProcess.startedTimestamp);

        int remaining = requests.requestsForList.size();
        if (remaining == 0) {
            this.requestsByListName.remove(listName);
            this.processesByListName.remove(listName);
            // The last list leaving the queue ends the overall sync, so the finished event follows
            // the list's dequeued event on the same runnable.
            if (this.processesByListName.size() == 0) {
                notificationsExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        notifyListDequeuedFromSync(listName1, finishedState);
                        notifySyncFinished();
                    }
                });
            } else {
                notificationsExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        notifyListDequeuedFromSync(listName1, finishedState);
                    }
                });
            }
        } else {
            fireFirstSyncTask(listName);
        }

        // Only requests released here count toward the full sync; when none of its requests
        // remain, synchronize() is released.
        if (fullSyncProcessHelper.active) {
            remaining = fullSyncProcessHelper.removeFinishedRequests(removed);
            if (remaining == 0) {
                finishFullSync();
            }
        }
    }

    /**
     * Callers hold the monitor; counting down the latch wakes the thread blocked in synchronize().
     */
    private void finishFullSync() {
        notificationsExecutor.execute(new Runnable() {
            @Override
            public void run() {
                notifySyncAllListsFinished();
            }
        });
        fullSyncProcessHelper.active = false;
        fullSyncProcessHelper.latch.countDown();
    }

    /**
     * The request is stamped with the current time, which finishList and shouldDownloadDocuments
     * compare against the process's startedTimestamp.
     */
    private ListSyncRequest addRequest(String listName) {
        ListSyncRequests requests = this.requestsByListName.get(listName);
        if (requests == null) {
            requests = new ListSyncRequests();
            this.requestsByListName.put(listName, requests);
        }

        ListSyncRequest request = new ListSyncRequest();
        request.listName = listName;
        request.timestamp = System.currentTimeMillis();
        requests.addRequest(request);
        return request;
    }

    /**
     * Callers hold the monitor; the task reports back through getChangesSinceTokenStarted and
     * getChangesSinceTokenFinished.
     */
    private void fireGetChangesSinceTokenTask(String listName) {
        GetChangesSinceTokenTask task = new GetChangesSinceTokenTask(dataAdapter, serviceClient, listName, this);
        ListSyncProcess listSyncProcess = this.processesByListName.get(listName);
        listSyncProcess.currentTask = task;
        listSyncProcess.currentTaskId = ListSyncProcessCurrentTaskId.GET_CHANGES_SINCE_TOKEN;
        getChangesExecutor.execute(task);
    }

    @Override
    public synchronized boolean isListBeingProcessed(String listName) {
        ListSyncProcess process = this.processesByListName.get(listName);
        return (process != null);
    }

    @Override
    public void synchronize() {
        CountDownLatch latch = fireSyncForAllLists();
        if (latch != null) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Returns null when shut down, when a full sync is already active (a second caller does not
     * join it) or when no list needs syncing.
     */
    private synchronized CountDownLatch fireSyncForAllLists() {
        CountDownLatch latch = null;
        if (!shutdown && !fullSyncProcessHelper.active) {
            Collection<String> lists = getAllListsToSync();
            if (lists.size() != 0) {
                notificationsExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        notifySyncAllListsStarted();
                    }
                });
                fullSyncProcessHelper.active = true;
                fullSyncProcessHelper.latch = new CountDownLatch(1);
                for (String listName : lists) {
                    ListSyncRequest request = internalFireListSync(listName);
                    fullSyncProcessHelper.requests.add(request);
                }
                latch = fullSyncProcessHelper.latch;
            }
        }

        return latch;
    }

    /**
     * Offline-enabled lists come first, then lists that only have Pending updates; the linked set
     * drops duplicates and keeps that order, and a list without offline support only runs its
     * upload step.
     */
    private Collection<String> getAllListsToSync() {
        LinkedHashSet<String> listsToSync = new LinkedHashSet<>();
        for (com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list : dataAdapter.getListsWithOfflineSupport()) {
            listsToSync.add(list.getName());
        }
        List<PendingUpdate> pus = dataAdapter.getPendingUpdates();
        for (PendingUpdate pendingUpdate : pus) {
            if (pendingUpdate.getState() == PendingUpdateState.Pending) {
                listsToSync.add(pendingUpdate.getListName());
            }
        }

        return listsToSync;
    }

    @Override
    public synchronized void stopSynchronization() {
        if (shutdown || !fullSyncProcessHelper.active) {
            return;
        }

        for (ListSyncRequest request : fullSyncProcessHelper.requests) {
            ListSyncRequests requests = this.requestsByListName.get(request.listName);
            requests.removeRequest(request);
            ListSyncProcess process = this.processesByListName.get(request.listName);
            if (requests.requestsForList.size() == 0) {
                process.cancelTask();
            }
        }
        fullSyncProcessHelper.requests.clear();
        // Ends the full sync right away, even though cancelled processes have not yet reported
        // back.
        finishFullSync();
    }

    @Override
    public void addOnListSyncStateChanged(OnListSyncStateChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeOnListSyncStateChanged(OnListSyncStateChangedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public synchronized boolean enableListSync(String listName) {
        boolean enableList = false;
        if (!shutdown) {
            com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list = dataAdapter.getList(listName);
            if (list != null) {
                enableList = dataAdapter.enableListSync(listName);
                if (enableList) {
                    if (fullSyncProcessHelper.active) {
                        ListSyncRequest request = internalFireListSync(listName);
                        fullSyncProcessHelper.requests.add(request);
                    }

                    notificationsExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (OnListSyncStateChangedListener listener : listeners) {
                                listener.onListSyncEnabled(listName);
                            }
                        }
                    });
                }
            }
        }

        return enableList;
    }

    @Override
    public synchronized boolean disableListSync(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list) {
        boolean disabled = false;
        if (!shutdown) {
            disabled = dataAdapter.disableListSync(list);
            if (disabled) {
                final String listName = list.getName();
                ListSyncProcess process = this.processesByListName.get(listName);
                // A process with no task or one already cancelled has NONE, so cancelTask is a
                // no-op for it.
                if (process != null && process.currentTaskId != ListSyncProcessCurrentTaskId.UPLOAD) {
                    // Running upload tasks are left to finish; any other task is cancelled.
                    process.cancelTask();
                }

                notificationsExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (OnListSyncStateChangedListener listener : listeners) {
                            listener.onListSyncDisabled(listName);
                        }
                    }
                });
            }
        }

        return disabled;
    }

    /**
     * The map is updated under the monitor so it stays consistent with
     * addOnListSyncDownloadProgress, while listeners are called on the notification thread.
     */
    private void notifyItemSyncDocumentStarted(final Item item) {
        synchronized (this) {
            documentsBeingDownloaded.put(item.getKey(), item);
        }
        notificationsExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (OnItemSyncDownloadProgressListener itemSyncListener : itemSyncDownloadProgressListeners) {
                    itemSyncListener.onItemSyncDocumentStarted(item);
                }
            }
        });
    }

    private void notifyItemSyncDocumentFinished(final Item item) {
        synchronized (this) {
            documentsBeingDownloaded.remove(item.getKey());
        }
        notificationsExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (OnItemSyncDownloadProgressListener itemSyncListener : itemSyncDownloadProgressListeners) {
                    itemSyncListener.onItemSyncDocumentFinished(item);
                }
            }
        });
    }

    @Override
    public synchronized List<SyncListQueueItem> getSyncListQueueItems() {
        List<SyncListQueueItem> listQueue = new ArrayList<>();
        List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List> lists = dataAdapter.getListsWithOfflineSupport();
        for (com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list : lists) {
            listQueue.add(new SyncListQueueItem(list, getSyncListSummaryState(list.getName())));
        }

        return listQueue;
    }

    @Override
    public String download(final Item item, DataManagerContext context, int maxSize) throws DataManagerException {
        final URI itemUrl;
        final Uri docUri;
        try {
            itemUrl = item.getDocumentUrl();
            docUri = ContentUriHelper.createDocumentContentUri(cacheManager, item);
        } catch (URISyntaxException e) {
            throw new DataManagerException(ErrorType.GENERIC_APPLICATION_ERROR, App.getContext().getString(R.string.generic_application_error), e);
        }

        // An edited local copy always takes precedence, even over a newer server version.
        String editedDocPath = dataAdapter.getEditedDocumentPath(docUri);
        if (editedDocPath != null) {
            return editedDocPath;
        }

        com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list = item.getList();
        if (ListSyncState.isInItemsSynchronizedState(dataAdapter.getListSyncState(list.getName()))
                && !dataAdapter.itemMustDownload(item)) {
            // Retrieve document from cache.
            String cachedDocPath = dataAdapter.getCachedDocumentPath(docUri);
            if (cachedDocPath != null) {
                return cachedDocPath;
            }
        }

        // Download document from server because document is not in cache.
        if (!ServiceLocator.getNetworkManager().isConnectionEnabled()) {
            throw new DataManagerException(new ServiceException(ErrorType.CONNECTION_ERROR, App.getContext().getString(R.string.no_data_connection)));
        }

        // The started and finished events bracket the download; the finally block sends the
        // finished event on success and on every failure.
        notifyItemSyncDocumentStarted(item);
        try {
            editedDocPath = processDownload(item, itemUrl, docUri, context, maxSize);
        } catch (ServiceException e) {
            // Failures are recorded against the item before the exception is rethrown, wrapped in
            // DataManagerException.
            handleDocumentDownloadFailure(item, context);
            throw new DataManagerException(e);
        } catch (DataAdapterException e) {
            handleDocumentDownloadFailure(item, context);
            throw new DataManagerException(ErrorType.GENERIC_APPLICATION_ERROR, App.getContext().getString(R.string.generic_application_error), e);
        } finally {
            notifyItemSyncDocumentFinished(item);
        }

        return editedDocPath;
    }

    /**
     * A cancelled context records nothing, so a download the user cancelled is not stored as a
     * failed download.
     */
    private void handleDocumentDownloadFailure(Item item, DataManagerContext context) {
        if (!context.isCancelled()) {
            try {
                dataAdapter.handleDocumentDownloadOutcome(false, item);
            } catch (DataAdapterException e) {
                // Do nothing, since we are already notifying the user there was an error by throwing an exception.
            }
        }
    }

    /**
     * Downloads into a temporary file, sending the cached copy's ETag when there is one. A
     * not-modified reply keeps the cached path and records success; otherwise the adapter stores
     * the file and returns the new cache path. The temp file is deleted in finally, so only what
     * the adapter stored outlives this call.
     */
    private String processDownload(Item item, URI itemUrl, Uri docUri, DataManagerContext context, int maxSize) throws DataManagerException, ServiceException, DataAdapterException {
        File tmpFile = FileUtils.createTempFile("download");
        try {
            String cachedDocPath = dataAdapter.getCachedDocumentPath(docUri);
            String tmpFilePath = tmpFile.getAbsolutePath();
            String etag = null;
            // A null or empty path both count as not cached, so no ETag is sent and the server
            // returns the full document.
            boolean isCached = !StringUtils.isEmpty(cachedDocPath);
            if (isCached) {
                DocumentMetadata documentMetadata = dataAdapter.getDocumentMetadata(cachedDocPath);
                if (documentMetadata != null) {
                    etag = documentMetadata.getETag();
                }
            }

            DocumentResponse response = serviceClient.downloadUrl(itemUrl, tmpFilePath, item.getList().getWeb().getSite(), context, maxSize, etag);
            if (response.isNotModified()) {
                dataAdapter.handleDocumentDownloadOutcome(true, item);
                return cachedDocPath;
            } else {
                return dataAdapter.storeDownloadedDocumentInCache(item, tmpFilePath, response.getDocumentMetadata());
            }
        } finally {
            FileUtils.deleteIfExists(tmpFile);
        }
    }


    @Override
    public void insertItemPendingEdit(Item item, Map<String, Object> updateAttributes) throws DataManagerException {
        ItemPendingUpdate pu;
        try {
            pu = dataAdapter.saveItemPendingUpdate(item, updateAttributes);
        } catch (DataAdapterException e) {
            throw new DataManagerException(ErrorType.GENERIC_ERROR, e.getLocalizedMessage());
        }

        notifyItemPendingUpdateStateChange(pu);
        fireListSync(item.getList().getName());
    }

    @Override
    public PendingUpdate insertDocumentPendingAdd(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list, String folder, String contentTypeId, String filePath, String fileName) throws DataManagerException {
        PendingUpdate pu;
        try {
            pu = dataAdapter.addDocument(list, folder, contentTypeId, filePath, fileName);
        } catch (DataAdapterException e) {
            throw new DataManagerException(ErrorType.GENERIC_ERROR, e.getMessage(), e);
        }

        notifySynchronizationItemsChanged(pu.getDocumentPendingUpdate());
        fireListSync(list.getName());
        return pu;
    }

    @Override
    public boolean keepLocalItemPendingUpdateVersion(int rowId) {
        ItemPendingUpdate ipu = dataAdapter.getItemPendingUpdate(rowId);
        boolean resolved = dataAdapter.resolveItemPendingUpdateConflict(rowId);
        if (resolved) {
            ipu.setState(PendingUpdateState.Pending);
            notifySynchronizationItemsChanged(ipu);
            fireListSync(ipu.getItem().getList().getName());
        }

        return resolved;
    }

    @Override
    public boolean discardItemPendingUpdate(int rowId) {
        ItemPendingUpdate ipu = dataAdapter.getItemPendingUpdate(rowId);
        boolean result = dataAdapter.discardItemPendingUpdate(rowId);
        if (result) {
            ipu.setState(PendingUpdateState.Canceled);
            notifySynchronizationItemsChanged(ipu);
        }

        return result;
    }

    @Override
    public boolean cancelItemPendingUpdateProcessing(int rowId) {
        return itemPendingUpdatesSyncHelper.cancelPendingUpdateProcessing(rowId);
    }

    @Override
    public boolean retryItemPendingUpdateProcessing(int rowId) {
        ItemPendingUpdate ipu = dataAdapter.getItemPendingUpdate(rowId);
        boolean found = dataAdapter.retryItemPendingUpdateProcessing(rowId);
        if (found) {
            ipu.setState(PendingUpdateState.Pending);
            fireListSync(ipu.getItem().getList().getName());
            notifySynchronizationItemsChanged(ipu);
        }

        return found;
    }

    /**
     * Unlike notifySynchronizationItemsChanged, this delivers the event on the notification thread
     * rather than the caller's.
     */
    private void notifyItemPendingUpdateStateChange(final ItemPendingUpdate ipu) {
        notificationsExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (OnPendingUpdateChangeListener listener : synchronizationItemsListeners) {
                    listener.onPendingUpdateItemsChanged(ipu);
                }
            }
        });
    }

    /**
     * Called from the constructor with the same adapter. Document updates are located by content
     * URI and item updates by row id, each given a recovery error message.
     */
    private void runRecovery(DataAdapter dataAdapter) {
        List<PendingUpdate> brokenDocumentsPUs = dataAdapter.getDocumentPendingUpdates(PendingUpdateState.Processing);
        for (PendingUpdate pendingUpdate : brokenDocumentsPUs) {
            DocumentPendingUpdate docPendingUpdate = pendingUpdate.getDocumentPendingUpdate();
            dataAdapter.updateDocumentPendingUpdateWithErrorState(docPendingUpdate.getContentUri(), App.getContext().getString(R.string.upload_document_attempt_failed_recovery));
        }

        List<ItemPendingUpdate> brokenPropertiesPUs = dataAdapter.getItemPendingUpdates(PendingUpdateState.Processing);
        for (ItemPendingUpdate pendingUpdate : brokenPropertiesPUs) {
            dataAdapter.updateItemPendingUpdateWithErrorState(pendingUpdate.getRowId(), App.getContext().getString(R.string.upload_item_attempt_failed_recovery));
        }
    }

    @Override
    public void insertPendingUpdate(Uri contentUri, File tmpFile, boolean versioned) throws DataManagerException {
        // Reuse the oldest existing pending update for this document, if any.
        DocumentPendingUpdate pendingUpdate = dataAdapter.getOldestDocumentPendingUpdate(contentUri);
        // A brand-new update only carries the content URI; the adapter fills in the rest when
        // inserting it.
        if (pendingUpdate == null) {
            pendingUpdate = new DocumentPendingUpdate();
            pendingUpdate.setContentUri(contentUri.toString());
        }

        try {
            dataAdapter.insertDocumentPendingUpdate(pendingUpdate, tmpFile, versioned);
        } catch (DataAdapterException e) {
            throw new DataManagerException(ErrorType.GENERIC_APPLICATION_ERROR, App.getContext().getString(R.string.generic_application_error), e);
        }

        // Only a pending update left in Pending state is notified and triggers a list sync.
        if (pendingUpdate.getState() == PendingUpdateState.Pending) {
            notifySynchronizationItemsChanged(pendingUpdate);
            fireListSync(pendingUpdate.getListName());
        }
    }

    @Override
    public void transformPendingAddIntoPendingEdit(PendingUpdate pendingUpdate) throws DataManagerException {
        DocumentPendingUpdate docPu = pendingUpdate.getDocumentPendingUpdate();
        ItemPendingUpdate itemPu = pendingUpdate.getItemPendingUpdate();
        Item item = itemPu.getItem();
        if (item == null) {
            String message = App.getContext().getString(R.string.not_in_cache);
            dataAdapter.updateDocumentPendingUpdateWithErrorState(docPu, message);
        } else {
            com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list = itemPu.getItem().getList();
            item = getItemFromDocumentPendingUpdate(docPu, list, new DataManagerContext());

            PendingUpdate pendingUpdateTransformed;
            try {
                pendingUpdateTransformed = dataAdapter.transformPendingAddIntoPendingEdit(pendingUpdate, item);
            } catch (DataAdapterException e) {
                // TODO Replace by message for users.
                throw new DataManagerException(ErrorType.GENERIC_ERROR, e.getLocalizedMessage(), e);
            }

            PendingUpdateState currentState = pendingUpdateTransformed.getState();
            if (currentState == PendingUpdateState.Pending) {
                notifySynchronizationItemsChangedAndFireListSync(pendingUpdateTransformed);
            }
        }
    }

    /**
     * Either part may be null; each present part gets its own event and the list is synced once.
     */
    private void notifySynchronizationItemsChangedAndFireListSync(PendingUpdate pendingUpdate) {
        DocumentPendingUpdate docPendingUpdateTransformed = pendingUpdate.getDocumentPendingUpdate();
        if (docPendingUpdateTransformed != null) {
            notifySynchronizationItemsChanged(docPendingUpdateTransformed);
        }
        ItemPendingUpdate itemPendingUpdateTransformed = pendingUpdate.getItemPendingUpdate();
        if (itemPendingUpdateTransformed != null) {
            notifySynchronizationItemsChanged(itemPendingUpdateTransformed);
        }
        fireListSync(pendingUpdate.getListName());
    }

    @Override
    public List<DocumentPendingUpdate> getDocumentPendingUpdateItems() {
        List<DocumentPendingUpdate> pendingUpdates = dataAdapter.getDocumentPendingUpdateItems();
        DocumentPendingUpdate processing = CollectionUtils.getFirst(pendingUpdates, new Predicate<DocumentPendingUpdate>() {
            @Override
            public boolean apply(DocumentPendingUpdate pu) {
                return pu.getState() == PendingUpdateState.Processing;
            }
        });

        if (processing != null) {
            pendingUpdates.remove(processing);
            pendingUpdates.add(0, processing);
        }

        return pendingUpdates;
    }

    /**
     * Turns the content URI into the document's online URL and asks the server for the item whose
     * file reference is that URL's path; a null answer becomes OBJECT_NOT_FOUND.
     */
    public Item getItemFromDocumentPendingUpdate(DocumentPendingUpdate docPu, com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list, DataManagerContext context) throws DataManagerException {
        Uri onlineDocumentUri = ContentUriHelper.getDocumentUrl(docPu.getContentUri());
        URI onlineDocumentURI = URI.create(onlineDocumentUri.toString());
        Item itemFromServer;
        try {
            itemFromServer = serviceClient.getItemByFileRef(onlineDocumentURI.getPath(), list, context);
        } catch (ServiceException serviceException) {
            throw new DataManagerException(serviceException);
        }

        if (itemFromServer == null) {
            throw new DataManagerException(ErrorType.OBJECT_NOT_FOUND, App.getContext().getString(R.string.generic_application_error));
        }
        return itemFromServer;
    }

    @Override
    public boolean discardDocumentPendingUpdate(Uri contentUri) {
        boolean result = dataAdapter.discardDocumentPendingUpdate(contentUri);
        if (result) {
            notifySynchronizationItemsChanged(new DocumentPendingUpdate(contentUri, PendingUpdateState.Canceled, null));
        }

        return result;
    }

    @Override
    public boolean cancelDocumentPendingUpdateProcessing(Uri contentUri) {
        return pendingUpdatesSyncHelper.cancelPendingUpdateProcessing(contentUri);
    }

    @Override
    public boolean retryDocumentPendingUpdateProcessing(Uri contentUri) {
        boolean found = dataAdapter.retryDocumentPendingUpdateProcessing(contentUri);
        if (found) {
            notifySynchronizationItemsChanged(new DocumentPendingUpdate(contentUri, PendingUpdateState.Pending, null));
            String listName = CacheManagerImpl.getListNameFromContentUri(contentUri);
            fireListSync(listName);
        }

        return found;
    }

    @Override
    public boolean keepLocalDocumentPendingUpdateVersion(Uri contentUri) {
        boolean resolved = dataAdapter.resolveDocumentPendingUpdateConflict(contentUri);
        if (resolved) {
            notifySynchronizationItemsChanged(new DocumentPendingUpdate(contentUri, PendingUpdateState.Pending, null));
            String listName = CacheManagerImpl.getListNameFromContentUri(contentUri);
            fireListSync(listName);
        }

        return resolved;
    }

    @Override
    public boolean discardPendingUpdate(PendingUpdate pendingUpdate) {
        boolean discarded = false;
        ItemPendingUpdate item = pendingUpdate.getItemPendingUpdate();
        if (item != null) {
            if (dataAdapter.discardItemPendingUpdate(item.getRowId())) {
                discarded = true;
                item.setState(PendingUpdateState.Canceled);
                notifySynchronizationItemsChanged(item);
            }
        }

        DocumentPendingUpdate doc = pendingUpdate.getDocumentPendingUpdate();
        if (doc != null) {
            if (dataAdapter.discardDocumentPendingUpdate(doc.getContentUri())) {
                discarded = true;
                doc.setState(PendingUpdateState.Canceled);
                notifySynchronizationItemsChanged(doc);
            }
        }

        return discarded;
    }

    @Override
    public boolean cancelPendingUpdateProcessing(PendingUpdate pendingUpdate) {
        boolean canceled = false;
        ItemPendingUpdate item = pendingUpdate.getItemPendingUpdate();
        if (item != null) {
            if (itemPendingUpdatesSyncHelper.cancelPendingUpdateProcessing(item.getRowId())) {
                canceled = true;
            }
        }

        DocumentPendingUpdate doc = pendingUpdate.getDocumentPendingUpdate();
        if (doc != null) {
            if (pendingUpdatesSyncHelper.cancelPendingUpdateProcessing(doc.getContentUri())) {
                canceled = true;
            }
        }

        return canceled;
    }

    @Override
    public boolean retryPendingUpdateProcessing(PendingUpdate pendingUpdate) {
        boolean retry = false;
        ItemPendingUpdate item = pendingUpdate.getItemPendingUpdate();
        if (item != null) {
            if (item.getState() == PendingUpdateState.Error) {
                if (dataAdapter.retryItemPendingUpdateProcessing(item.getRowId())) {
                    retry = true;
                    item.setState(PendingUpdateState.Pending);
                    notifySynchronizationItemsChanged(item);
                }
            }
        }

        DocumentPendingUpdate doc = pendingUpdate.getDocumentPendingUpdate();
        if (doc != null) {
            if (doc.getState() == PendingUpdateState.Error) {
                if (dataAdapter.retryDocumentPendingUpdateProcessing(doc.getContentUri())) {
                    retry = true;
                    doc.setState(PendingUpdateState.Pending);
                    notifySynchronizationItemsChanged(doc);
                }
            }
        }

        if (retry) {
            fireListSync(pendingUpdate.getListName());
        }

        return retry;
    }

    @Override
    public boolean keepLocalPendingUpdateVersion(PendingUpdate pendingUpdate) {
        boolean resolved = false;

        ItemPendingUpdate item = pendingUpdate.getItemPendingUpdate();
        if (item != null) {
            if (resolveOrRetryItemPendingUpdate(item)) {
                resolved = true;
                item.setState(PendingUpdateState.Pending);
                notifySynchronizationItemsChanged(item);
            }
        }

        DocumentPendingUpdate doc = pendingUpdate.getDocumentPendingUpdate();
        if (doc != null) {
            if (resolveOrRetryDocumentPendingUpdate(doc)) {
                resolved = true;
                doc.setState(PendingUpdateState.Pending);
                notifySynchronizationItemsChanged(doc);
            }
        }

        if (resolved) {
            fireListSync(pendingUpdate.getListName());
        }

        return resolved;
    }


    /**
     * && binds tighter than ||, so a Conflict update is resolved, an Error update is retried, and
     * any other state returns false without calling the adapter.
     */
    private boolean resolveOrRetryItemPendingUpdate(ItemPendingUpdate item) {
        return item.getState() == PendingUpdateState.Conflict && dataAdapter.resolveItemPendingUpdateConflict(item.getRowId()) ||
                item.getState() == PendingUpdateState.Error && dataAdapter.retryItemPendingUpdateProcessing(item.getRowId());
    }

    /**
     * Same state dispatch as for items, keyed by content URI instead of row id.
     */
    private boolean resolveOrRetryDocumentPendingUpdate(DocumentPendingUpdate doc) {
        return doc.getState() == PendingUpdateState.Conflict && dataAdapter.resolveDocumentPendingUpdateConflict(doc.getContentUri()) ||
                doc.getState() == PendingUpdateState.Error && dataAdapter.retryDocumentPendingUpdateProcessing(doc.getContentUri());
    }

    @Override
    public void addSyncObserver(SyncObserver observer) {
        syncObservers.add(observer);
    }

    @Override
    public void removeSyncObserver(SyncObserver observer) {
        syncObservers.remove(observer);
    }

    /**
     * Runs the listeners on the caller's thread, unlike the events posted to the notification
     * executor.
     */
    public void notifySynchronizationItemsChanged(DocumentPendingUpdate dpu) {
        for (OnPendingUpdateChangeListener listener : synchronizationItemsListeners) {
            listener.onPendingUpdateItemsChanged(dpu);
        }
    }

    public void notifySynchronizationItemsChanged(ItemPendingUpdate ipu) {
        for (OnPendingUpdateChangeListener listener : synchronizationItemsListeners) {
            listener.onPendingUpdateItemsChanged(ipu);
        }
    }

    @Override
    public void addOnPendingUpdateItemsChanged(OnPendingUpdateChangeListener listener) {
        synchronizationItemsListeners.add(listener);
    }

    @Override
    public void removeOnPendingUpdateItemsChanged(OnPendingUpdateChangeListener listener) {
        synchronizationItemsListeners.remove(listener);
    }

    @Override
    public void shutdown() {
        synchronized (this) {
            this.shutdown = true;
            for (ListSyncProcess process : this.processesByListName.values()) {
                process.cancelTask();
            }

            // Releases threads blocked in synchronizeList().
            for (ListSyncRequests requests : this.requestsByListName.values()) {
                for (ListSyncRequest request : requests.requestsForList) {
                    request.latch.countDown();
                }
            }

            if (fullSyncProcessHelper.active) {
                fullSyncProcessHelper.latch.countDown();
            }

            uploadExecutor.shutdownNow();
            getChangesExecutor.shutdownNow();
            downloadDocsExecutor.shutdownNow();
            notificationsExecutor.shutdownNow();
        }

        // The wait happens outside the monitor so running tasks can still enter the synchronized
        // callbacks, see the flag and return; each executor gets up to five seconds.
        try {
            uploadExecutor.awaitTermination(5, TimeUnit.SECONDS);
            getChangesExecutor.awaitTermination(5, TimeUnit.SECONDS);
            downloadDocsExecutor.awaitTermination(5, TimeUnit.SECONDS);
            notificationsExecutor.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private void notifySyncStarted() {
        for (SyncObserver so : syncObservers) {
            so.onSyncProcessingStarted();
        }
    }

    private void notifySyncFinished() {
        for (SyncObserver so : syncObservers) {
            so.onSyncProcessingFinished();
        }
    }

    private void notifySyncAllListsStarted() {
        for (SyncObserver so : syncObservers) {
            so.onSyncAllListsProcessingStarted();
        }
    }

    private void notifySyncAllListsFinished() {
        for (SyncObserver so : syncObservers) {
            so.onSyncAllListsProcessingFinished();
        }
    }

    /**
     * Runs on the notification thread; the offline flag is looked up at delivery time and written
     * into the state before listeners see it.
     */
    private void notifyListQueuedForSync(String listName, SyncListSummaryState state) {
        boolean isOfflineSupportEnabled = (dataAdapter.getListSyncState(listName) != null);
        state.setOfflineSupportEnabled(isOfflineSupportEnabled);
        for (OnListSyncDownloadProgressListener listSyncListener : listSyncDownloadProgressListeners) {
            listSyncListener.onListQueuedForSync(listName, state);
        }
    }

    private void notifyListSyncStarted(String listName, SyncListSummaryState syncListDownloadState) {
        for (OnListSyncDownloadProgressListener listSyncListener : listSyncDownloadProgressListeners) {
            listSyncListener.onListSyncStarted(listName, syncListDownloadState);
        }
    }

    private void notifyListSyncDocumentsStarted(String listName, SyncListSummaryState syncListDownloadState) {
        for (OnListSyncDownloadProgressListener listSyncListener : listSyncDownloadProgressListeners) {
            listSyncListener.onListSyncDocumentsStarted(listName, syncListDownloadState);
        }
    }

    private void notifyListSyncFinished(String listName, SyncListSummaryState syncListDownloadState) {
        for (OnListSyncDownloadProgressListener listSyncListener : listSyncDownloadProgressListeners) {
            listSyncListener.onListSyncFinished(listName, syncListDownloadState);
        }
    }

    private void notifyListDequeuedFromSync(String listName, SyncListSummaryState syncListDownloadState) {
        for (OnListSyncDownloadProgressListener listSyncListener : listSyncDownloadProgressListeners) {
            listSyncListener.onListDequeuedFromSync(listName, syncListDownloadState);
        }
    }

    @Override
    public synchronized Collection<Item> addOnListSyncDownloadProgress(OnListSyncDownloadProgressListener listener) {
        listSyncDownloadProgressListeners.add(listener);
        return new ArrayList<Item>(documentsBeingDownloaded.values());
    }

    @Override
    public void removeOnListSyncDownloadProgress(OnListSyncDownloadProgressListener listener) {
        listSyncDownloadProgressListeners.remove(listener);
    }

    @Override
    public void addOnItemSyncDownloadProgressListener(OnItemSyncDownloadProgressListener listener) {
        itemSyncDownloadProgressListeners.add(listener);
    }

    @Override
    public void removeOnItemSyncDownloadProgressListener(OnItemSyncDownloadProgressListener listener) {
        itemSyncDownloadProgressListeners.remove(listener);
    }

    /**
     * A running process supplies its live summary; an idle list gets one computed from stored
     * state.
     */
    private synchronized SyncListSummaryState getSyncListSummaryState(String listName) {
        SyncListSummaryState syncListDownloadState;
        ListSyncProcess process = this.processesByListName.get(listName);
        if (process == null) {
            syncListDownloadState = this.getSyncListFinishedState(listName);
        } else {
            syncListDownloadState = process.syncListSummaryState;
        }

        return syncListDownloadState;
    }

    /**
     * With no download state, upload errors give FinishedError and otherwise
     * OfflineSupportNotEnabled. With download state but no sync date the list is Pending. After a
     * sync, upload or download errors give FinishedError; pending uploads or fewer items in sync
     * than in the list, such as 40 of 50, give PartialOk; else FinishedOk.
     */
    private SyncListSummaryState getSyncListFinishedState(String listName) {
        ListSyncState downState = dataAdapter.getListSyncState(listName);
        SyncListUploadState upState = dataAdapter.getUploadStateForList(listName);
        int downloadErrorCount = 0;
        int pendingToDownloadCount = 0;
        int itemsInSync = 0;
        boolean isOfflineSupportEnabled = (downState != null);
        SyncListSummaryState.SyncListState state = SyncListSummaryState.SyncListState.FinishedOk;
        if (downState == null) {
            // No download state for the list
            if (upState.hasErrors()) {
                state = SyncListSummaryState.SyncListState.FinishedError;
            } else {
                state = SyncListSummaryState.SyncListState.OfflineSupportNotEnabled;
            }
        } else {
            downloadErrorCount = downState.getListDownloadErrorCount();
            pendingToDownloadCount = downState.getListMustDownloadCount();
            itemsInSync = downState.getItemsInSync();
            if (downState.getSyncDate() == null) {
                state = SyncListSummaryState.SyncListState.Pending;
            } else {
                if (upState.hasErrors() || downState.getListDownloadErrorCount() > 0) {
                    state = SyncListSummaryState.SyncListState.FinishedError;
                } else if (upState.hasPending() || downState.getItemsInSync() < downState.getListItemsCount()) {
                    state = SyncListSummaryState.SyncListState.PartialOk;
                }
            }
        }

        // The upload counts always come from the upload state, while the download counts stay zero
        // when the list has no download state.
        SyncListSummaryState summary = new SyncListSummaryState(state, upState.getErrorCount(), downloadErrorCount, upState.getPendingCount(), upState.getPendingAddCount(), pendingToDownloadCount, itemsInSync);
        summary.setOfflineSupportEnabled(isOfflineSupportEnabled);
        return summary;
    }

    @Override
    public void loadSyncListDownloadState(List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List> lists) {
        for (com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list : lists) {
            list.setSyncSummaryState(getSyncListSummaryState(list.getName()));
        }
    }

    @Override
    public synchronized boolean isSyncProcessing() {
        return processesByListName.size() > 0;
    }

    @Override
    public synchronized boolean isSyncProcessingAllLists() {
        return fullSyncProcessHelper.active;
    }

    public enum SyncManagerState {
        Idle,
        Running,
        StopRequested,
        Shutdown
    }

    /**
     * Identifies what currentTask is; NONE means no task is set, either before the first task or
     * after a cancel.
     */
    private enum ListSyncProcessCurrentTaskId {
        NONE,
        UPLOAD,
        GET_CHANGES_SINCE_TOKEN,
        DOWNLOAD_DOCUMENTS
    }

    /**
     * Accessed only under the outer monitor; requests holds the full sync's requests that have not
     * yet been released.
     */
    private static class FullSyncProcessHelper {
        private boolean active;
        private ArrayList<ListSyncRequest> requests = new ArrayList<>();
        private CountDownLatch latch;

        /**
         * Returns how many requests of the full sync remain; zero means every list in it has been
         * served or stopped.
         */
        int removeFinishedRequests(Collection<ListSyncRequest> finishedRequests) {
            // Note this is O(n^2).
            requests.removeAll(finishedRequests);
            return requests.size();
        }
    }

    /**
     * All requests for one list that are not yet released; accessed only under the outer monitor.
     */
    private static class ListSyncRequests {
        private ArrayList<ListSyncRequest> requestsForList = new ArrayList<>();

        void addRequest(ListSyncRequest request) {
            requestsForList.add(request);
        }

        /**
         * Iterates over a copy because removeRequest changes the list. A request is released if
         * made at or before startedTimestamp, or if its timestamp lies after the current time.
         */
        Collection<ListSyncRequest> finishAllOlderThan(long startedTimestamp) {
            ArrayList<ListSyncRequest> removed = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (ListSyncRequest request : new ArrayList<>(requestsForList)) {
                if (request.timestamp <= startedTimestamp || request.timestamp > now) {
                    removeRequest(request);
                    removed.add(request);
                }
            }

            return removed;
        }

        /**
         * Removing a request always counts down its latch, so its synchronizeList caller wakes.
         */
        void removeRequest(ListSyncRequest request) {
            requestsForList.remove(request);
            request.latch.countDown();
        }

        /**
         * A request made after the given time means the list's data may be stale for that caller.
         */
        boolean existsNewer(long timestamp) {
            for (ListSyncRequest request : requestsForList) {
                if (request.timestamp > timestamp) {
                    return true;
                }
            }

            return false;
        }

        /**
         * False when no request remains or when any request is newer than the run's start, so a
         * stale run skips documents and goes round again.
         */
        boolean shouldDownloadDocuments(long startedTimestamp) {
            return requestsForList.size() > 0 && !existsNewer(startedTimestamp);
        }
    }

    /**
     * Accessed only under the outer monitor; syncListSummaryState is what listeners and queue
     * items see while the list is being processed.
     */
    private static class ListSyncProcess {
        private ServiceContext.CancellableTask currentTask;
        private String listName;
        private ListSyncProcessCurrentTaskId currentTaskId = ListSyncProcessCurrentTaskId.NONE;
        private SyncListSummaryState syncListSummaryState = new SyncListSummaryState(SyncListSummaryState.SyncListState.Pending);
        /**
         * Zero until uploadStarted or fireFirstSyncTask stamps it for the current run.
         */
        private long startedTimestamp;

        /**
         * A no-op when nothing is running; clearing the fields makes a second cancel a no-op too.
         */
        void cancelTask() {
            if (currentTask != null) {
                currentTask.cancel();
                currentTask = null;
                currentTaskId = ListSyncProcessCurrentTaskId.NONE;
            }

        }
    }

    /**
     * Latch count is 1: a request is released by finishList, by stopSynchronization or by
     * shutdown.
     */
    private static class ListSyncRequest {
        private String listName;
        /**
         * Milliseconds at creation, compared with the process's startedTimestamp to decide whether
         * this run served the request.
         */
        private long timestamp;
        private CountDownLatch latch = new CountDownLatch(1);

    }
}
