package com.lorvotor.controls;

/// <summary>
/// This is a callback block that implementors can provide when creating certain types of
/// RequestBase operations that need to handle obtaining information about read and total
/// bytes for either an upload or download type of Request.
/// </summary>
public abstract class SessionRequestProgressUpdateBlock {
	/**
	 * Default does nothing. SessionRequestBase calls it for both upload and download progress.
	 */
	public void invoke(RequestBase request, long bytesComplete, long totalBytes) {
		
	}
}
