/*
 * IOException with no message or cause, so handlers that catch IOException also catch it.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions;

import java.io.IOException;

public class DownloadSizeExceedsLimitException
	extends IOException {
	
	private static final long serialVersionUID = 1L;

	public DownloadSizeExceedsLimitException () {

	}
}
