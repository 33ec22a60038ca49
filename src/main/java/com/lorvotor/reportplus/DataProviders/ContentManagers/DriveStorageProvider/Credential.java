package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvotor.controls.NativeRequestUtility;
import com.lorvotor.controls.TokenState;

/**
 * The OAuth token of a cloud drive account, saved in the app's preferences as the token state's
 * JSON under an id.
 */
public class Credential {
    private static final String PREFERENCES_NAME = "DriveStorageCredentials";

    private final Context context;
    private TokenState requestToken;

    public Credential(Context context) {
        this.context = context;
    }

    public TokenState getRequestToken() {
        return requestToken;
    }

    public void setRequestToken(TokenState requestToken) {
        this.requestToken = requestToken;
    }

    public boolean hasSavedCredential(String id) {
        return getPreferences().contains(id);
    }

    /**
     * Loads the token saved under id; with none saved, the token becomes null.
     */
    public void read(String id) {
        String json = getPreferences().getString(id, null);
        requestToken = json == null ? null : TokenState.loadFromJSON(NativeRequestUtility.utility().jsonFromString(json));
    }

    /**
     * Saves the token under id; a null token removes what is saved there.
     */
    public void save(String id) {
        if (requestToken == null) {
            clear(id);
        } else {
            getPreferences().edit().putString(id, requestToken.getJSONString()).commit();
        }
    }

    public void clear(String id) {
        getPreferences().edit().remove(id).commit();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
