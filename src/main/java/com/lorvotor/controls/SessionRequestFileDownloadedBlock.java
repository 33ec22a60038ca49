package com.lorvotor.controls;

/// <summary>
/// This is a callback block that implementors can provide when creating certain types of
/// RequestBase operations that need to handle obtaining the downloaded File.
/// </summary>
public abstract class SessionRequestFileDownloadedBlock {

	/**
	 * Default does nothing. Override it to receive the downloaded file's location.
	 */
	public void invoke(RequestBase request, String fileLocation) {
	}
}
