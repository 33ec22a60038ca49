/*
 * Base for service exceptions that pair an ErrorType code with a localized message.
 * getLocalizedMessage is final and returns only that field, never the cause's message.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions;

public class SPException extends SPExceptionBase {
	private static final long serialVersionUID = 1L;
	private String localizedMessage;
	
	/**
	 * Reads the private field directly rather than through getLocalizedMessage and chains the
	 * source as the cause, so wrapping keeps both type and message.
	 */
	public SPException(SPException spException) {
		this(spException.getErrorType(), spException.localizedMessage, spException);
	}
	
	public SPException(int errorId, String localizedMessage) {
		this(errorId, localizedMessage, null);
	}
	
	public SPException(int errorId, String localizedMessage, Exception cause) {
		super(errorId, cause);
		this.localizedMessage = localizedMessage;
	}

	/**
	 * Returns the detail message for this SPException
	 * or null if none was provided.
	 */
	@Override
	public final String getLocalizedMessage() {
		return localizedMessage;
	}

}
