/*
 * Same shape as ServiceMovedException: GENERIC_ERROR, the url kept as the localized message, and
 * the location returned by getLocation. Being a separate type lets handlers catch the two cases
 * apart.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions;

public final class ServiceTemporarilyMovedException
	extends ServiceException {
	
	private static final long serialVersionUID = 1L;
	private String location;

	public ServiceTemporarilyMovedException(String url, String location) {
		super(ErrorType.GENERIC_ERROR, url);
		this.location = location;
	}

	public String getLocation() {
		return location;
	}
}
