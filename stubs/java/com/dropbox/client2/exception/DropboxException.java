/*
 * Stand-in for the Dropbox Android SDK v1's DropboxException (com.dropbox.client2), which no
 * registry serves: a failed Dropbox API call.
 */
package com.dropbox.client2.exception;

public class DropboxException extends Exception {
    private static final long serialVersionUID = 1L;

    public DropboxException(String message) {
        super(message);
    }

    public DropboxException(Throwable cause) {
        super(cause);
    }
}
