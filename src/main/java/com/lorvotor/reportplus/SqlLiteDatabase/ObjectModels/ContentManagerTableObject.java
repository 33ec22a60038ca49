/*
 * Models document-storage providers such as SharePoint and cloud drives, adding connection mode,
 * SSL level and user agent to the base provider fields. Static factories preset the provider type,
 * and only the SharePoint factory also fills in a default mode and SSL level. copyObjectTo extends
 * the base copy, and buildLookupName replaces it with a host-or-name key.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels;

public class ContentManagerTableObject extends DataProviderTableObject {
    public String connectionMode;
    /**
     * Default connection mode that the SharePoint factory below copies into each new instance.
     */
    public static String SharePointDefaultConnectionMode = "Windows Based";

    public String sslLevel;
    public static String SharePointDefaultSSLLevel="Negotiated";
    public String userAgent;

    @Override
    public String buildLookupName() {
        // Falls back to the lowercased display name when the host is null or empty, so name must
        // be set in that case: hostName null and name "Docs" give "docs".
        String result = this.hostName!=null?this.hostName.toLowerCase():"";
        if (result.equals("")) {
            result = this.name.toLowerCase();
        }
        return result;
    }

    @Override
    public void copyObjectTo(DataProviderTableObject destinationObject) {
        super.copyObjectTo(destinationObject);
        // Other destination types get only the base fields copied by the super call.
        if (destinationObject !=null && destinationObject instanceof ContentManagerTableObject) {
            ContentManagerTableObject contentManagerTableObject = (ContentManagerTableObject) destinationObject;
            contentManagerTableObject.connectionMode = this.connectionMode;
            contentManagerTableObject.userAgent =this.userAgent;
            contentManagerTableObject.sslLevel =this.sslLevel;
        }
    }

    /**
     * This is the only factory here that presets connection mode and SSL level; the drive
     * factories leave both null.
     */
    public static ContentManagerTableObject createSharePointContentManager(){
        ContentManagerTableObject contentManagerTableObject = new ContentManagerTableObject();
        contentManagerTableObject.connectionMode = SharePointDefaultConnectionMode;
        contentManagerTableObject.sslLevel = SharePointDefaultSSLLevel;
        contentManagerTableObject.providerType = SharePointCMProvider;
        return contentManagerTableObject;
    }

    public static ContentManagerTableObject createGoogleDriveContentManager(){
        ContentManagerTableObject contentManagerTableObject = new ContentManagerTableObject();
        contentManagerTableObject.providerType = GoogleDriveProvider;
        return contentManagerTableObject;
    }

    public static ContentManagerTableObject createDropboxContentManager(){
        ContentManagerTableObject contentManagerTableObject = new ContentManagerTableObject();
        contentManagerTableObject.providerType = DropboxProvider;
        return contentManagerTableObject;
    }

    public static ContentManagerTableObject createBoxContentManager() {
        ContentManagerTableObject contentManagerTableObject = new ContentManagerTableObject();
        contentManagerTableObject.providerType = BoxProvider;
        return contentManagerTableObject;
    }

    public static ContentManagerTableObject createOneDriveContentManager() {
        ContentManagerTableObject contentManagerTableObject = new ContentManagerTableObject();
        contentManagerTableObject.providerType = OneDriveProvider;
        return contentManagerTableObject;
    }
}
