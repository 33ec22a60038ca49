/*
 * Checked exception built from a cause, a description or both. It sits outside the SPExceptionBase
 * hierarchy, so it carries no error type.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions;

public class DataAdapterException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataAdapterException(Throwable throwable) {
		super(throwable);
	}
	
	public DataAdapterException(String description) {
		super(description);
	}
	
	public DataAdapterException(String description, Throwable throwable) {
		super(description, throwable);
	}
	
}
