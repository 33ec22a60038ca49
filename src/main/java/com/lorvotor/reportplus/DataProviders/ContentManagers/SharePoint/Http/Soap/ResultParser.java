/*
 * Contract for turning a response stream into a typed result, failing with an IOException or a
 * ServiceException.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;

import java.io.IOException;
import java.io.InputStream;

public interface ResultParser<R> {

    R parseFromStream(InputStream is) throws IOException, ServiceException;

}
