package com.lorvotor.controls;

import java.util.HashMap;

/**
* Receives delegate messages from a session task.
*/
public interface SessionDelegate
{

				/**
				* Notifies that the session task failed with an error.
				*/
				void sessionFailedWithError(SessionTask sessionTask, CloudError error);
		/**
		* Notify that the session task completed.
		*/
		void sessionComplete(SessionTask sessionTask, Object data);
		/**
		* Notify that download progess was updated.
		*/
		void sessionDownloadUpdate(SessionTask sessionTask, long totalBytesReceived, long totalBytesExpectedToReceive);
		/**
		* Notify that upload progress was updated.
		*/
		void sessionUploadUpdate(SessionTask sessionTask, long totalBytesSent, long totalBytesExpectedToSend);
		/**
		* Notify that a file has been downloaded to path.
		*/
		void sessionFileDownloaded(SessionTask sessionTask, String path);
		/**
		* Notify that a session needs a username to respond to a security challenge.
		*/
		String resolveChallengeUsername();
		/**
		* Notify that a session needs a password to respond to a security challenge.
		*/
		String resolveChallengePassword();
		/**
		* Notify that response headers have been returned for examination.
		*/
		boolean processHeaders(int statusCode, HashMap responseHeaders);
}
