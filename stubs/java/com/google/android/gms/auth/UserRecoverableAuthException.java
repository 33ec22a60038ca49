/*
 * Stand-in for Google Play services' UserRecoverableAuthException (com.google.android.gms:play-services-auth,
 * an AAR no registry serves as a jar): a token the user must first consent to, through the intent. The
 * GoogleAuthUtil stand-in asks for no consent, so it isn't thrown here.
 */
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private static final long serialVersionUID = 1L;
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
