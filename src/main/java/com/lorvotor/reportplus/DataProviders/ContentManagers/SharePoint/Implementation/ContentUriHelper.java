package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.AndroidContextLocator;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.PathUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.URIUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

/**
 * Handles {@code content} scheme based uris.
 * These methods convert a document url into a content uri and vice versa.
 */
public final class ContentUriHelper {

    /**
     * Holds only static helpers, so the constructor is private to prevent instances.
     */
    private ContentUriHelper() {

    }

    /**
     * This is the "complement" method to the {@link #createDocumentContentUri(CacheManager, Item) createDocumentContentUri}.
     * It converts a {@code content://} scheme based uri into a document url.
     * Note that this method makes no validation so it will fail if the {@code contentUri} is not
     * actually a content uri.
     *
     * @param contentUri a content uri to convert
     *
     * @return the http based uri
     */
    public static Uri getDocumentUrl(Uri contentUri) {
        Uri.Builder docUriBuilder = Uri.EMPTY.buildUpon();
        List<String> pathSegments = contentUri.getPathSegments();
        // Fewer than two path segments makes get throw IndexOutOfBoundsException.
        docUriBuilder.scheme(pathSegments.get(0));
        // Set as an encoded authority so a port such as ":8080" is kept as written and not
        // re-escaped.
        docUriBuilder.encodedAuthority(pathSegments.get(1));

        // Only path segments are copied, so any query or fragment on the content uri is dropped.
        // appendPath re-encodes each decoded segment.
        for (int i = 2; i < pathSegments.size(); i++) {
            docUriBuilder.appendPath(pathSegments.get(i));
        }

        return docUriBuilder.build();
    }

    /**
     * This is the "complement" method to the {@link #createDocumentContentUri(CacheManager, Item) createDocumentContentUri}.
     * It converts a {@code content://} scheme based uri into a document {@link URI}.
     * Note that this method makes no validation so it will fail if the {@code contentUri} is not
     * actually a content uri.
     *
     * @param contentUri a content uri to convert
     *
     * @return the http based uri
     *
     * @throws URISyntaxException in case where the content url cannot be converted into a uri instance
     */
    public static URI getDocumentURI(Uri contentUri)
            throws URISyntaxException {

        Uri documentUri = getDocumentUrl(contentUri);
        // Uri.toString gives the encoded form, which is what the URI parser expects.
        return new URI(documentUri.toString());
    }

    private static String getContentUriAuthority() {
        Context context = AndroidContextLocator.getInstance().getContext();
        // The authority is the package name plus ".provider", so a package x.y gives
        // "x.y.provider". Every content uri built here carries it.
        return context.getPackageName() + ".provider";
    }

    /**
     * Creates and stores a cache path for a document represented by the parameter {@code sourceItem}.
     *
     * @param cacheManager the reference to the {@link CacheManager} that will store the cache path
     * @param sourceItem   the item to be downloaded
     *
     * @return a content uri to handle the stored document
     *
     * @throws URISyntaxException when the document url cannot be handled
     */
    public static Uri createDocumentContentUri(CacheManager cacheManager, Item sourceItem)
            throws URISyntaxException {

        // The result is built from the builder returned by storeCachePath, so anything the cache
        // manager adds to the path ends up in the uri.
        URI documentUri = sourceItem.getDocumentUrl();
        Uri.Builder documentUriBuilder = ContentUriHelper.getDocumentUriBuilder(documentUri);
        return cacheManager.storeCachePath(documentUriBuilder, sourceItem).build();
    }

    public static Uri createDocumentContentUri(CacheManager cacheManager, URI documentUrl,
                                               com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List sourceList,
                                               String uniqueId)
            throws URISyntaxException {

        // Same layout as the Item overload, but the cache path is keyed by list and uniqueId, not
        // by an item.
        Uri.Builder documentUriBuilder = ContentUriHelper.getDocumentUriBuilder(documentUrl);
        return cacheManager.storeCachePath(documentUriBuilder, sourceList, uniqueId).build();
    }

    public static Uri createDocumentAddPendintUpdateContentUri(CacheManager cacheManager,
                                                              com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list,
                                                              String folderPath, String fileName)
            throws URISyntaxException {

        // Builds the same content uri layout as getDocumentUriBuilder, inline. The document url is
        // the web's root URI with its path replaced by folderPath/fileName.
        String authority = ContentUriHelper.getContentUriAuthority();
        String pathSegment = PathUtils.appendPathComponents(folderPath, fileName);
        URI rootURI = list.getWeb().getRootURI();
        URI documentUri = URIUtils.setPath(rootURI, pathSegment);
        String scheme = documentUri.getScheme();
        String path = documentUri.getRawAuthority();
        String fullPath = PathUtils.appendPathComponents(scheme, path, documentUri.getPath());
        // "content" here equals ContentResolver.SCHEME_CONTENT used in getDocumentUriBuilder. Both
        // must agree or getDocumentUrl cannot reverse the uri.
        Uri.Builder docUriBuilder = Uri.EMPTY.buildUpon().scheme("content").authority(authority).path(fullPath);
        // The cache entry is keyed by the relative pathSegment, not by the full document url.
        return cacheManager.storeDocumentAddCachePath(docUriBuilder, list, pathSegment).build();
    }

    /**
     * Creates a builder for the document represented by {@code documentUrl}.
     * The builder has the following structure:
     * <ul>
     * <li>{@code content} - the scheme portion</li>
     * <li>the {@link #getContentUriAuthority() app package name}</li>
     * <li>the document url scheme</li>
     * <li>the document url raw authority (port included)</li>
     * <li>the remaining document url segments</li>
     * </ul>
     *
     * @param documentUrl the document url that will be used to build the uri
     *
     * @return the builder that can be then refined to create a full blown uri
     */
    private static Uri.Builder getDocumentUriBuilder(URI documentUrl) {

        String authority = ContentUriHelper.getContentUriAuthority();
        String scheme = documentUrl.getScheme();
        String path = documentUrl.getRawAuthority();
        String fullPath = PathUtils.appendPathComponents(scheme, path, documentUrl.getPath());

        return Uri.EMPTY.buildUpon()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authority)
                .path(fullPath);
    }
}
