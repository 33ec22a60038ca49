/*
 * Integer codes stored in SPExceptionBase and read through getErrorType. GENERIC_ERROR (0) is the
 * base class default. ServiceExceptionFactory maps I/O failures to SERVER_COMMUNICATION_FAILED and
 * configuration failures without a message to GENERIC_APPLICATION_ERROR. The codes run
 * consecutively from 0 to 16.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions;

public class ErrorType {
	public static final int GENERIC_ERROR = 0;
	public static final int GENERIC_APPLICATION_ERROR = 1;
	public static final int ACCESS_FORBIDDEN = 2;
	public static final int SERVER_CONNECT_ERROR = 3;
	public static final int SERVER_CONNECT_TIMEOUT = 4;
	public static final int UNKNOWN_HOST = 5;
	public static final int NO_ROUTE_TO_HOST = 6;
	public static final int SSL_HANDSHAKE_ERROR = 7;
	public static final int INVALID_PORTAL = 8;
	public static final int SERVER_COMMUNICATION_FAILED = 9;
	public static final int SERVER_ERROR = 10;
	public static final int RESPONSE_FORMAT_ERROR = 11;
	public static final int RESPONSE_PROCESSING_ERROR = 12;
	public static final int CONNECTION_ERROR = 13;
	public static final int FILE_UPLOAD_ERROR = 14;
	public static final int UPLOAD_CONFLICT = 15;
	public static final int OBJECT_NOT_FOUND = 16;
}
