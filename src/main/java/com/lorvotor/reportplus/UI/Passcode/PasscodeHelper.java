/*
 * Starts PasscodeActivity with an editor mode and a success action, and checks or stores the
 * passcode. A stored hash takes precedence: once one is saved, the configured default no longer
 * validates. Saving and checking both go through hash, so the two must stay identical for a saved
 * passcode to match.
 */
package com.lorvotor.reportplus.UI.Passcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.R;

import java.security.MessageDigest;

/**
 * Opens the passcode screen and keeps the passcode, stored as a SHA-256 hash in the app's
 * preferences. Until the user sets one, the configuration's default passcode, if any, is the
 * passcode.
 */
public class PasscodeHelper {
    private static final String PREFS_NAME = "rpPasscode";
    private static final String PASSCODE_KEY = "passcode";

    public static void startPassCodeActivity(Activity activity, int successAction, int editorMode) {
        Intent intent = new Intent(activity, PasscodeActivity.class);
        intent.putExtra(PasscodeActivity.PASSCODE_ACTION_ACTIVITY_KEY, editorMode);
        intent.putExtra(PasscodeActivity.PASSCODE_SUCCESS_ACTION, successAction);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
    }

    public static boolean hasPassword(Context context) {
        // True when either a stored hash or a configured default exists.
        return getPreferences(context).contains(PASSCODE_KEY) || ConfigurationManager.HasDefaultPassCode();
    }

    public static boolean isPasswordValid(Context context, String password) {
        String savedHash = getPreferences(context).getString(PASSCODE_KEY, null);

        if (savedHash != null) {
            return savedHash.equals(hash(password));
        }

        // Only reached when nothing is stored; the default is compared as plain text, and password
        // must not be null.
        return password.equals(ConfigurationManager.DefaultPassCode());
    }

    public static void savePassword(Context context, String password) {
        // commit writes synchronously, so a check made right after sees the new hash.
        getPreferences(context).edit().putString(PASSCODE_KEY, hash(password)).commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String hash(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // NO_WRAP keeps the Base64 text on one line, so the stored string and a fresh hash
            // compare equal.
            return Base64.encodeToString(digest.digest(password.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception ex) {
            // Checked exceptions from the digest lookup or the encoding are rethrown unchecked.
            throw new RuntimeException(ex);
        }
    }
}
