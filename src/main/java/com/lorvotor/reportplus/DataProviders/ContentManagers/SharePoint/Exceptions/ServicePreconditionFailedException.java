/*
 * ServiceException with GENERIC_ERROR whose localized message is the url passed in, with no cause.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions;

public class ServicePreconditionFailedException
	extends ServiceException {

	private static final long serialVersionUID = 1L;

	public ServicePreconditionFailedException(String url) {
		super(ErrorType.GENERIC_ERROR, url);
	}

}
