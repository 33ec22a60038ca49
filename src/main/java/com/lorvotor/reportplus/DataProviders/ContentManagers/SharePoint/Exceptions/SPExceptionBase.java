/*
 * Abstract checked exception holding an int error code. Both constructors overwrite the
 * GENERIC_ERROR initializer with errorId, and the value is not checked against ErrorType.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions;

public abstract class SPExceptionBase
	extends Exception {
	
	private static final long serialVersionUID = 1L;
	private int errorType = ErrorType.GENERIC_ERROR;
	
	public SPExceptionBase(int errorId) {
		this.errorType = errorId;
	}
	
	public SPExceptionBase(int errorId, Throwable cause) {
		super(cause);
		this.errorType = errorId;
	}
	
	public final int getErrorType() {
		return errorType;
	}


}
