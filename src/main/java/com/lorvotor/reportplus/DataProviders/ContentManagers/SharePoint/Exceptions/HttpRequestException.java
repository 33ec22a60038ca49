/*
 * Carries an error type and a cause, plus an optional localized message. ServiceExceptionFactory
 * keeps this exception's error type only when the message is non-null.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions;

public final class HttpRequestException extends SPExceptionBase {
	private static final long serialVersionUID = 1L;
	private String localizedMessage;
	
	public HttpRequestException(int errorId, Throwable cause) {
		super(errorId, cause);
	}
	
	public HttpRequestException(int errorId, String localizedMessage,
							Throwable cause) {
		super(errorId, cause);
		this.localizedMessage = localizedMessage;
	}
	
	@Override
	public String getLocalizedMessage() {
		return localizedMessage;
	}
}
