/*
 * Stand-in for Google Play services' GoogleAuthException (com.google.android.gms:play-services-auth,
 * an AAR no registry serves as a jar): a Google account token that can't be had.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    private static final long serialVersionUID = 1L;

    public GoogleAuthException(String message) {
        super(message);
    }
}
