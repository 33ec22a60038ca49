/*
 * Keeps local copies of shared documents in per-share folders under the app's external files
 * directory and pushes local edits back through the data manager. storeDocumentInSharedFolder
 * copies a downloaded file into its folder, writes a JSON metadata file beside that folder and
 * starts FileObservers on both; SyncFileObserver then calls fileChanged or folderChanged, which
 * compare the file's modification time with the stored one and upload when it is newer. The
 * observers map and the initialized flag are shared static state, touched only from the
 * synchronized public methods. initialize rescans existing folders on first use and again only
 * after shutdown clears the flag.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Logic;

import android.net.Uri;
import android.os.Environment;
import android.os.FileObserver;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataManagerException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.SyncFileException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.ServiceLocator;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.SharedFileMetadata;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.AndroidContextLocator;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.FileUtils;
import com.lorvotor.reportplus.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public final class SyncFileHelper {

    private static final String LOG_TAG = "SyncFileHelper";

    /**
     * Maps absolute paths to their active observers; the entry is needed to stop watching later
     * and keeps each observer reachable so it is not garbage-collected while watching.
     */
    private static Map<String, FileObserver> observers = new HashMap<>();

    /**
     * 1 * 1000 * 3600 * 24 = 86,400,000 ms, well inside int range; checkIfExpired adds it to a
     * file's last-modified time.
     */
    private static final int EXPIRATION_TIME_MILLISECS = 1  * 1000 * 3600 * 24; // 1  days expiration time for all files



    private SyncFileHelper() {
    }

    /**
     * Registered before starting so stopObservingFile can find it. Callers stop any observer for
     * the same path first, since put replaces the map entry without stopping the earlier observer.
     */
    private static void startObservingFile(String filePath, boolean isFolder) {
        FileObserver observer = new SyncFileObserver(filePath, isFolder);
        observers.put(filePath, observer);
        observer.startWatching();
    }

    private static void stopObservingFile(String filePath) {
        FileObserver observer = observers.get(filePath);
        if (observer != null) {
            observer.stopWatching();
            observers.remove(filePath);
        }
    }

    // Pushes the update and sets the file metadata
    private static void insertPendingUpdate(File filePath, SharedFileMetadata metadata)
            throws IOException, DataManagerException {
        // The file is copied to a temporary snapshot while an exclusive channel lock is held, and
        // the lock is released before the upload, so the network call works from a stable copy
        // without blocking other writers.
        RandomAccessFile randomAccessFile = null;
        FileLock lockFile = null;
        FileInputStream inputStream = null;
        File tempFile;
        try {
            randomAccessFile = new RandomAccessFile(filePath, "rw");
            lockFile = randomAccessFile.getChannel().lock();
            inputStream = new FileInputStream(filePath);
            tempFile = FileUtils.getTemporalPendingUpdateFile(inputStream);
        } finally {
            FileUtils.close(inputStream);
            // Runs even if the snapshot fails; the input stream is closed before the lock is
            // released.
            closeLock(lockFile, randomAccessFile);
        }
        // The stored timestamp advances only after editDocument returns; if it throws, the
        // metadata keeps the older time, so the next check sees the file as still modified and
        // tries the upload again.
        ServiceLocator.getDataManager().editDocument(metadata.getContentUri(), tempFile);
        metadata.setLastModifiedDate(new Date(filePath.lastModified()));
        saveMetadataForFile(filePath, metadata);
    }

    private static void closeLock(FileLock lockFile, RandomAccessFile randomAccessFile)
            throws IOException {
        FileUtils.releaseLock(lockFile);
        FileUtils.close(randomAccessFile);
    }

    /**
     * Steps run in a fixed order: the file and folder observers are stopped before the copy so the
     * copy's own write is not handled as a local edit, the metadata records the copy's own
     * modification time so the later comparison sees no change, and only then are both observers
     * restarted. Throws SyncFileException when external storage is not mounted and returns the
     * absolute path of the stored copy.
     */
    public static synchronized String storeDocumentInSharedFolder(Uri contentUri, String tempFilePath,
            String sharedFolder, String shareName)
            throws SyncFileException, IOException {
        initialize();
        // MEDIA_MOUNTED means read/write access; a read-only mount fails this check.
        if (!isExternalStorageWritable()) {
            throw new SyncFileException(App.getContext().getString(R.string.external_storage_not_available));
        }


        File parent = createSharedDir(sharedFolder);

        File file = new File(parent, shareName);


        stopObservingFile(file.getAbsolutePath());
        stopObservingFile(parent.getAbsolutePath());



        RandomAccessFile randomAccessFile = null;
        FileLock lockFile = null;


        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            lockFile = randomAccessFile.getChannel().lock();
            FileUtils.copyToFile(tempFilePath, file);
        } finally {
            closeLock(lockFile, randomAccessFile);
        }
        SharedFileMetadata metadata = new SharedFileMetadata();
        metadata.setFileName(shareName);
        metadata.setContentUri(contentUri);
        metadata.setLastModifiedDate(new Date(file.lastModified()));
        saveMetadataForFile(file, metadata);
        startObservingFile(file.getAbsolutePath(), false);
        startObservingFile(parent.getAbsolutePath(), true);
        return file.getAbsolutePath();

    }

    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Resolves sharedFolder under the app-specific external files directory, which is null when
     * shared storage is unavailable, and creates it along with any missing parents; an existing
     * directory is reused.
     */
    private static File createSharedDir(String sharedFolder) throws IOException, SyncFileException {
        File baseDir = AndroidContextLocator.getInstance().getContext().getExternalFilesDir(null);
        if (baseDir == null) {
            throw new SyncFileException(App.getContext().getString(R.string.error_using_external_storage));
        }

        baseDir = new File(baseDir, sharedFolder);

        FileUtils.createIntermediateDirs(baseDir);


        // Whatever createIntermediateDirs did, the directory must exist afterwards, otherwise the
        // call fails with SyncFileException.
        if (!baseDir.exists() && !baseDir.mkdir()) {
            throw new SyncFileException(App.getContext().getString(R.string.error_using_external_storage));
        }

        return baseDir;
    }

    /**
     * The metadata lives beside the share folder, not inside it: for base/share1/report.xlsx this
     * gives base/share1.metadata, so one metadata file serves the whole folder.
     */
    private static File getMetadataFileFor(File localPath) {
        File parent = localPath.getParentFile();
        String metadataFileName = parent.getName() + ".metadata";
        return new File(parent.getParentFile(), metadataFileName);
    }

    /**
     * Overwrites any earlier metadata with the JSON string; loadMetadata reads back only the first
     * line, so toJSONString output must not contain line breaks.
     */
    private static void saveMetadataForFile(File filePath, SharedFileMetadata metadata)
            throws IOException {
        File metadataFile = getMetadataFileFor(filePath);
        BufferedWriter writer =
                new BufferedWriter(new OutputStreamWriter(new FileOutputStream(metadataFile), "UTF-8"));
        try {
            writer.write(metadata.toJSONString());
        } finally {
            writer.close();
        }
    }

    private static SharedFileMetadata loadMetadataForFile(File filePath) throws IOException {
        File metadataFile = getMetadataFileFor(filePath);
        return loadMetadata(metadataFile);
    }

    private static SharedFileMetadata loadMetadataForDir(File folderPath) throws IOException {
        // Same naming as getMetadataFileFor but starting from the folder itself: base/share1 maps
        // to base/share1.metadata.
        File metadataFile = new File(folderPath.getParent(), folderPath.getName() + ".metadata");
        return loadMetadata(metadataFile);
    }

    private static SharedFileMetadata loadMetadata(File metadataFile) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(metadataFile), "UTF-8"));
        try {
            // readLine returns null for an empty metadata file, and that null is passed on to
            // fromJSONString unchanged.
            return SharedFileMetadata.fromJSONString(reader.readLine());
        } finally {
            FileUtils.close(reader);
        }
    }

    /**
     * Compares the file's current modification time with the one recorded at the last download or
     * upload, and only a strictly newer time triggers insertPendingUpdate. Read or upload failures
     * are dropped here and the metadata stays as it was, so the same change is checked again on
     * the next event or initialization.
     */
    private static void checkIfModified(File filePath) {
        try {
            SharedFileMetadata metadata = loadMetadataForFile(filePath);
            //inserts an update if the file has pending changes
            if ((new Date(filePath.lastModified())).compareTo(metadata.getLastModifiedDate()) > 0) {
                insertPendingUpdate(filePath, metadata);
            }
        } catch (DataManagerException | IOException e) {
        }
    }

    /**
     * Picks the document inside a share folder; listFiles gives no defined order, and null is
     * returned when no entry passes the name check.
     */
    private static File getContentFile(File sharedFolder) {
        File[] files = sharedFolder.listFiles();
        for (File file : files) {
            if (file.getName() != "metadata") {
                return file;
            }
        }
        return null;
    }

    /**
     * A file counts as expired once more than EXPIRATION_TIME_MILLISECS has passed since its last
     * modification. For example, a file last written 25 hours ago is past the 24-hour limit, so
     * the file, its metadata file and its folder are deleted; the folder delete only succeeds if
     * the folder is then empty.
     */
    private static boolean checkIfExpired(File filePath) {
        Date expirationDate = new Date(filePath.lastModified() + EXPIRATION_TIME_MILLISECS);
        if ((new Date()).compareTo(expirationDate) > 0) {
            File parent = filePath.getParentFile();
            File metadataFile = getMetadataFileFor(filePath);
            boolean result = filePath.delete();
            result &= metadataFile.delete();
            result &= parent.delete();
            // Expired files are reported as such even if the cleanup failed
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reset by shutdown, so the next storeDocumentInSharedFolder or ensureInitialized call
     * rescans.
     */
    private static boolean initialized = false;

    private static void initialize() {
        if (initialized) {
            return;
        }
        // The flag is set before the scan, so when external storage is missing the scan is not
        // retried until shutdown resets it.
        initialized = true;
        File baseDir = AndroidContextLocator.getInstance().getContext().getExternalFilesDir(null);

        if (baseDir == null) {
            return;
        }

        // Each subfolder holds one shared document. Pending local changes are uploaded before the
        // expiry check, so edits reach the server before an expired copy is deleted; only
        // unexpired files are watched again.
        File sharedFolders[] = baseDir.listFiles();
        for (File sharedFolder : sharedFolders) {
            //each sharedFolder ommit metadata files which are in the folder
            if (sharedFolder.isDirectory()) {
                File filePath = getContentFile(sharedFolder);
                if (filePath != null) {
                    checkIfModified(filePath);
                    if (!checkIfExpired(filePath)) {
                        startObservingFile(filePath.getAbsolutePath(), false);
                        startObservingFile(sharedFolder.getAbsolutePath(), true);

                    }
                }
            }
        }
    }

    public static synchronized void ensureInitialized() {
        initialize();
    }

    /**
     * Entry point for SyncFileObserver after a write is closed; being synchronized, it cannot
     * overlap a store or another check.
     */
    public static synchronized void fileChanged(String filePath) {
        checkIfModified(new File(filePath));
    }

    /**
     * A MOVED_TO event in a watched folder can place a new file under the watched name, so the
     * file named in the folder's metadata gets a fresh observer and is then checked for changes.
     * An IOException, such as unreadable metadata, leaves the observers unchanged.
     */
    public static synchronized void folderChanged(String folderPath) {


        try {
            SharedFileMetadata metadata = loadMetadataForDir(new File(folderPath));
            File file = new File(folderPath, metadata.getFileName());
            // stop Observing different file with same name
            String filePath = file.getAbsolutePath();

            stopObservingFile(filePath);
            startObservingFile(filePath, false);
            checkIfModified(file);

        } catch (IOException ignore) {

        }

    }

    public static synchronized void shutdown() {
        initialized = false;
        // The keys are copied first because stopObservingFile removes entries from observers, and
        // removing them while iterating its key set directly would throw
        // ConcurrentModificationException.
        List<String> keys = new ArrayList<>();
        keys.addAll(observers.keySet());
        for (String key : keys) {
            stopObservingFile(key);
        }
    }
}
