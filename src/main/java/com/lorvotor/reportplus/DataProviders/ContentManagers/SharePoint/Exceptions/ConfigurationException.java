/*
 * Pairs an ErrorType code with an optional localized message. getLocalizedMessage returns only
 * that field, so it is null when the exception is built from a cause.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions;

public final class ConfigurationException extends SPExceptionBase {
	private static final long serialVersionUID = 1L;
	private String localizedMessage;
	
	public ConfigurationException(int errorId, Throwable cause) {
		super(errorId, cause);
	}

	public ConfigurationException(int errorId, String localizedMessage) {
		super(errorId);
		this.localizedMessage = localizedMessage;
	}
	
	@Override
	public String getLocalizedMessage() {
		return localizedMessage;
	}

}
