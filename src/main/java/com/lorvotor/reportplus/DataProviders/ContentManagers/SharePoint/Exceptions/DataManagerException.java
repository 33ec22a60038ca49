/*
 * SPException subtype. The wrapping constructor copies the other exception's error type and
 * localized message and chains it as the cause.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions;

public class DataManagerException extends SPException {
	private static final long serialVersionUID = 1L;
	
	public DataManagerException(int errorType, String localizedMessage, Exception cause) {
		super(errorType, localizedMessage, cause);
	}
	
	public DataManagerException(int errorType, String localizedMessage) {
		super(errorType, localizedMessage);
	}
	
	public DataManagerException(SPException exception) {
		super(exception);
	}

}
