/*
 * SPException fixed to GENERIC_ERROR. It takes only the localized message, has no cause, and is
 * not final.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions;

public class SyncFileException extends SPException {
	private static final long serialVersionUID = 1L;
	
	public SyncFileException(String localizedMesage) {
		super(ErrorType.GENERIC_ERROR, localizedMesage);
	}
}
