/*
 * Uploads a local file into a folder of a SharePoint list. It resolves the target URL from the
 * list, the folder path and the file's last path component, then passes the list's site and the
 * file to the service client's upload call.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.text.TextUtils;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.ServiceContext;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.SharePointServiceClient;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataManagerException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceExceptionFactory;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentMetadata;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.PathUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class AddDocumentHelper {
    private SharePointServiceClient serviceClient;

    public AddDocumentHelper(SharePointServiceClient serviceClient) {
        this.serviceClient = serviceClient;
    }
    /**
     * Returns null without contacting the service when filePath is empty or no file exists at that
     * path. Otherwise it returns whatever metadata the upload produces.
     */
    public final DocumentMetadata addListDocumentItem(List list, String pathToFolder, String filePath, ServiceContext context) throws DataManagerException, ServiceException {
        DocumentMetadata serviceMetadata = null;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                Site site = list.getWeb().getSite();
                // Keeps the local file's name, so the uploaded document takes the same name inside
                // pathToFolder.
                String fileName = PathUtils.getLastPathComponent(filePath);
                URI targetLocation;

                try {
                    targetLocation = list.getDocumentUrl(pathToFolder, fileName);
                } catch (URISyntaxException e) {
                    // A malformed target URL is reported as a DataManagerException that wraps a
                    // generic application error, so callers only need to handle the two declared
                    // exception types.
                    throw new DataManagerException(ServiceExceptionFactory.newGenericAppErrorServiceException(e));
                }

                serviceMetadata = serviceClient.upload(site, targetLocation, null, file, false, context);
            }
        }
        return serviceMetadata;
    }
}
