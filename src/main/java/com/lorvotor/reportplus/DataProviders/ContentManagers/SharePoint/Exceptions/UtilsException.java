package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions;

/**
 * Thrown by the SharePoint utilities for an input they can't convert, such as an unknown LCID.
 */
public class UtilsException extends SPException {
	private static final long serialVersionUID = 1L;

	public UtilsException(String localizedMessage) {
		super(ErrorType.GENERIC_ERROR, localizedMessage);
	}
}
