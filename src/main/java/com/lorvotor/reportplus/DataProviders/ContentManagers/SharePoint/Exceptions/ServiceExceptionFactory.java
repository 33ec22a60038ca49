/*
 * Static helpers that turn lower-level failures into ServiceException, setting the error type and
 * taking message text from string resources through App.getContext(). The private constructor
 * stops instantiation.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.R;

import java.io.IOException;

public final class ServiceExceptionFactory {
	private ServiceExceptionFactory() {
		
	}

	public static ServiceException newServiceException(IOException exception) {
		return new ServiceException(ErrorType.SERVER_COMMUNICATION_FAILED,
				App.getContext().getString(R.string.server_communication_failed), exception);
	}
	
	public static ServiceException newServiceException(InterruptedException ex) {
		// The interrupt is not kept as the cause and the message is null, so the result's
		// getLocalizedMessage returns null.
		return new ServiceException(ErrorType.GENERIC_ERROR, null);
	}
	
	public static ServiceException newGenericAppErrorServiceException(Exception exception) {
		return new ServiceException(ErrorType.GENERIC_APPLICATION_ERROR,
				App.getContext().getString(R.string.generic_application_error), exception);
	}
	
	/**
	 * A message already on the configuration exception is reused with GENERIC_ERROR. Otherwise the
	 * generic application error string and type are used.
	 */
	public static ServiceException newServiceException(ConfigurationException exception) {
		if(exception.getLocalizedMessage() != null) {
			return new ServiceException(ErrorType.GENERIC_ERROR, exception.getLocalizedMessage(), exception);
		} else {
			return new ServiceException(ErrorType.GENERIC_APPLICATION_ERROR,
					App.getContext().getString(R.string.generic_application_error), exception);
		}
	}
	
	/**
	 * The request's own error type survives only when it has a message. Without one, both type and
	 * text become server-communication-failed.
	 */
	public static ServiceException newServiceException(HttpRequestException exception) {
		String localizedMessage = exception.getLocalizedMessage();
		if(localizedMessage != null) {
			return new ServiceException(exception.getErrorType(), localizedMessage, exception);
		}
		else {
			return new ServiceException(ErrorType.SERVER_COMMUNICATION_FAILED,
					App.getContext().getString(R.string.server_communication_failed), exception);
		}
	
	}
		
}
