/*
 * Keeps a local file cache under one root folder, laid out as
 * root/webId/listName/itemId/version/fileName, where version is a number or "no-version". A JSON
 * metadata file sits beside each document. Content URIs carry the web id, list name and item id as
 * query parameters; the storeCachePath methods write them and the lookup and delete methods read
 * them back to rebuild directory paths. storeInCache clears an item's directory, moves a
 * downloaded temp file into the version directory taken from the resource tag, and writes the
 * metadata. The root directory is created whenever a web-level path is computed.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.net.Uri;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataAdapterException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentMetadata;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Web;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.FileUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.PathUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.URIUtils;
import com.lorvotor.reportplus.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class CacheManagerImpl implements CacheManager {

    private final static String LOG_TAG = "CacheManager";

    /**
     * Query parameter names shared by the methods that write content URIs and the methods that
     * read them, so the two sides must keep matching.
     */
    private final static String WEB_ID = "webId";
    private final static String LIST_NAME = "listName";
    private final static String ITEM_ID = "itemId";
    private final static String PENDING_UPDATE_PATH = "pendingUpdatePath";
    /**
     * Subdirectory name used for NO_VERSION, and one that getLatestVersionSubDir prefers over any
     * numbered version.
     */
    private static final String NO_VERSION_SUBDIR_NAME = "no-version";

    private static final String METADATA_EXTENSION = ".metadata";

    private String cacheFolder;

    public CacheManagerImpl(String cacheFolder) {
        this.cacheFolder = cacheFolder;
    }

    @Override
    public String getCachePathForDocument(Uri contentUri, int serviceVersion) {
        String fileName = URIUtils.getFileName(contentUri);
        String webId = contentUri.getQueryParameter(WEB_ID);
        String listName = contentUri.getQueryParameter(LIST_NAME);
        String itemId = contentUri.getQueryParameter(ITEM_ID);

        String itemCachePath = getCachePathForItem(webId, listName, itemId, serviceVersion);

        return PathUtils.appendPathComponent(itemCachePath, fileName);
    }

    private String getCachePathForItem(String webId, String listName, String itemId, int serviceVersion) {

        // For example, web "w", list "Docs", item "i1" and version 7 give root/w/Docs/i1/7; with
        // NO_VERSION the last part is "no-version".
        String subdirName = serviceVersion != NO_VERSION ? String.valueOf(serviceVersion) : NO_VERSION_SUBDIR_NAME;
        return PathUtils.appendPathComponents(getCachePathForList(webId, listName), itemId, subdirName);
    }

    /**
     * Throws an unchecked exception when directory creation is requested and mkdirs fails.
     */
    private String getRootDataPath(boolean createIntermediateDirs) {
        File rootDataDir = new File(cacheFolder);
        if (createIntermediateDirs && !rootDataDir.exists()) {
            if (!rootDataDir.mkdirs()) {
                throw new RuntimeException();
            }
        }

        return rootDataDir.getAbsolutePath();
    }

    @Override
    public boolean deleteFilesCacheForWeb(Web web) {
        File webCacheDir = new File(getCachePathForWeb(web));
        return FileUtils.deleteDirectory(webCacheDir);
    }

    @Override
    public boolean deleteFilesCacheForList(List list) {
        // Goes through the Web record's GUID, which gives the same path as the id-based overload
        // used by URI lookups.
        String cachePathForList = getCachePathForList(list.getWeb(), list.getName());
        File listCacheDir = new File(cachePathForList);

        return FileUtils.deleteDirectory(listCacheDir);
    }

    private String getCachePathForList(Web webRecord, String listName) {
        String webCachePath = getCachePathForWeb(webRecord);
        return PathUtils.appendPathComponents(webCachePath, listName);
    }

    private String getCachePathForList(String webId, String listName) {
        String webCachePath = getCachePathForWebId(webId);
        return PathUtils.appendPathComponents(webCachePath, listName);
    }

    private String getCachePathForWeb(Web webRecord) {
        String webId = webRecord.getGuid();

        return getCachePathForWebId(webId);
    }

    /**
     * Every path derived from a web id passes through here, so the root folder is created as a
     * side effect even for lookups and deletes.
     */
    private String getCachePathForWebId(String webId) {
        String rootDataPath = getRootDataPath(true);

        // A web id containing '/' after its first character is URI-encoded so that it forms a
        // single directory name. A '/' only at index 0 does not trigger this.
        if (webId != null && webId.indexOf('/') > 0) {
            webId = android.net.Uri.encode(webId);
        }

        return PathUtils.appendPathComponent(rootDataPath, webId);
    }

    /**
     * Joins the name onto the root folder directly, without creating any directories.
     */
    @Override
    public String getCachePathForDatabaseFile(String databaseFileName) {
        return PathUtils.appendPathComponent(cacheFolder, databaseFileName);
    }

    @Override
    public Uri.Builder storeCachePath(Uri.Builder contentUriBuilder, Item item) {
        List list = item.getList();
        // The item's unique id becomes the itemId parameter and, through it, the item's directory
        // name.
        String cachePathFragment = item.getUniqueId();

        return storeCachePath(contentUriBuilder, list, cachePathFragment);
    }

    @Override
    public Uri.Builder storeCachePath(Uri.Builder contentUriBuilder, List list, String cachePathFragment) {
        contentUriBuilder
                .appendQueryParameter(WEB_ID, list.getWeb().getGuid())
                .appendQueryParameter(LIST_NAME, list.getName())
                .appendQueryParameter(ITEM_ID, cachePathFragment);

        return contentUriBuilder;
    }

    @Override
    public Uri.Builder storeDocumentAddCachePath(Uri.Builder contentUriBuilder, List list, String pendingUpdatePath) {
        contentUriBuilder
                .appendQueryParameter(WEB_ID, list.getWeb().getGuid())
                .appendQueryParameter(LIST_NAME, list.getName())
                .appendQueryParameter(PENDING_UPDATE_PATH, pendingUpdatePath);

        return contentUriBuilder;
    }

    /**
     * Throws FileNotFoundException when the item directory is missing or holds no usable version
     * subdirectory.
     */
    @Override
    public String getCachePathForDocumentLatestVersion(Uri contentUri) throws FileNotFoundException {
        String webId = contentUri.getQueryParameter(WEB_ID);
        String listName = contentUri.getQueryParameter(LIST_NAME);
        String itemId = contentUri.getQueryParameter(ITEM_ID);

        String itemCachePath = getCachePathForList(webId, listName);
        itemCachePath = PathUtils.appendPathComponents(itemCachePath, itemId);

        String latestVersionSubdirName = getLatestVersionSubDir(itemCachePath);

        // Takes the file name from the URI path's last component.
        String fileName = PathUtils.getLastPathComponent(contentUri.getPath());

        return PathUtils.appendPathComponents(itemCachePath, latestVersionSubdirName, fileName);
    }

    public static String getFileNameFromContentUri(Uri contentUri) {
        return PathUtils.getLastPathComponent(contentUri.getPath());
    }

    public static String getUniqueIdFromContentUri(Uri contentUri) {
        return contentUri.getQueryParameter(ITEM_ID);
    }

    public static String getListNameFromContentUri(Uri contentUri) {
        return contentUri.getQueryParameter(LIST_NAME);
    }

    public static String getPendingUpdatePathFromContentUri(Uri contentUri) {
        return contentUri.getQueryParameter(PENDING_UPDATE_PATH);
    }

    /**
     * An unversioned directory wins as soon as the scan meets it, whatever numbered directories
     * exist. Otherwise the highest numeric name wins: entries "3", "12" and "tmp" give "12", with
     * "tmp" skipped because it does not parse.
     */
    private String getLatestVersionSubDir(String itemCachePath) throws FileNotFoundException {
        int latestVersion = -1;
        File itemCacheDir = new File(itemCachePath);
        File[] versionCacheDirs = itemCacheDir.listFiles();
        // listFiles returns null when the path is not a readable directory, and that case is
        // reported as a missing file.
        if (versionCacheDirs == null) {
            throw new FileNotFoundException();
        }

        for (File versionDir : versionCacheDirs) {
            String name = versionDir.getName();
            if (NO_VERSION_SUBDIR_NAME.equals(name))  {
                return name;
            }

            try {
                int version = Integer.parseInt(name);
                if (version > latestVersion) {
                    latestVersion = version;
                }
            } catch (NumberFormatException ignored) { }
        }

        // No entry parsed as a non-negative number, so there is nothing to return.
        if (latestVersion == -1) {
            throw new FileNotFoundException();
        }

        return String.valueOf(latestVersion);
    }

    @Override
    public boolean deleteFilesCacheForItem(Uri contentUri) {
        String webId = contentUri.getQueryParameter(WEB_ID);
        String listName = contentUri.getQueryParameter(LIST_NAME);
        String itemUniqueId = contentUri.getQueryParameter(ITEM_ID);

        return deleteFilesCacheForItem(webId, listName, itemUniqueId);
    }

    @Override
    public boolean deleteFilesCacheForItem(List listRecord, String itemUniqueId) {
        String webId = listRecord.getWeb().getGuid();
        String listName = listRecord.getName();

        return deleteFilesCacheForItem(webId, listName, itemUniqueId);
    }

    /**
     * Returns true when the item directory does not exist, so deleting an item that was never
     * cached counts as success.
     */
    private boolean deleteFilesCacheForItem(String webId, String listName, String itemUniqueId) {
        boolean result = true;

        String itemCachePath = getCachePathForList(webId, listName);
        itemCachePath = PathUtils.appendPathComponents(itemCachePath, itemUniqueId);

        if (FileUtils.exists(itemCachePath)) {
            File itemDir = new File(itemCachePath);
            result = FileUtils.deleteDirectory(itemDir);
        }

        return result;
    }

    /**
     * Moves the temp file into the cache and returns its final path. The temp file is renamed
     * rather than copied, so it no longer exists at tempFilePath afterwards.
     */
    @Override
    public String storeInCache(Uri contentUri, String tempFilePath, DocumentMetadata documentMetadata) throws DataAdapterException {
        // Delete all files in the item and then save the file in the item dir
        deleteFilesCacheForItem(contentUri);

        // A null resource tag stores the document under "no-version". A non-null tag must carry a
        // version, or a DataAdapterException is thrown.
        String documentServiceResourceTag = documentMetadata.getResourceTag();
        int serviceVersion = NO_VERSION;
        if (documentServiceResourceTag != null) {
            serviceVersion = getVersionFromResourceTag(documentServiceResourceTag);
        }

        String finalFilePath = getCachePathForDocument(contentUri, serviceVersion);
        File finalFile = new File(finalFilePath);
        try {
            FileUtils.createIntermediateDirs(finalFile);
        } catch (IOException e) {
            throw new DataAdapterException(App.getContext().getString(R.string.generic_application_error), e);
        }

        File tempFile = new File(tempFilePath);
        // renameTo can fail, for example when the two paths are on different file systems. That is
        // reported as a DataAdapterException after the item's old cache has already been deleted.
        if (!tempFile.renameTo(finalFile)) {
            throw new DataAdapterException(App.getContext().getString(R.string.generic_application_error));
        }

        // The metadata goes in the same version directory, named after the document with
        // ".metadata" added.
        storeDocumentMetadata(documentMetadata, finalFilePath);

        return finalFilePath;
    }

    private int getVersionFromResourceTag(String documentServiceResourceTag) throws DataAdapterException {
        String[] components = StringUtils.split(documentServiceResourceTag, '@');
        if (components.length < 2) {
            throw new DataAdapterException(App.getContext().getString(R.string.generic_application_error));
        }

        int version;
        try {
            version = Integer.parseInt(components[1]);
        } catch (NumberFormatException e) {
            throw new DataAdapterException(App.getContext().getString(R.string.generic_application_error));
        }

        return version;
    }

    /**
     * Writes {"ResourceTag": ..., "ETag": ...} to the metadata file. A JSON or IO failure only
     * leaves the file unwritten, and storeInCache still returns the document path.
     */
    private void storeDocumentMetadata(DocumentMetadata documentMetadata, String finalFilePath) {
        String metadataFilePath = getDocumentMetadataFilePath(finalFilePath);
        File metadataFile = new File(metadataFilePath);
        JSONObject metadataJson = new JSONObject();
        try {
            metadataJson.put("ResourceTag", documentMetadata.getResourceTag());
            metadataJson.put("ETag", documentMetadata.getETag());
        } catch (JSONException je) {
            return;
        }

        try {
            FileUtils.createIntermediateDirs(metadataFile);
            // Uses the platform default charset, so any code that reads the file back must decode
            // it with the same charset.
            org.apache.commons.io.FileUtils.writeStringToFile(metadataFile, metadataJson.toString(), Charset.defaultCharset());
        } catch (IOException e) {
        }
    }

    @Override
    public String getDocumentMetadataFilePath(String itemDocumentPath) {
        return itemDocumentPath.concat(METADATA_EXTENSION);
    }

}
