/*
 * Wraps a token response map and exposes its fields through typed getters. It also turns the
 * relative "expires_in" value into an absolute "expirationTime" in seconds. setStore adds that key
 * only when it is missing, and isExpired compares it with the current time.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class TokenObject extends BackingStoreObjectBase {

    public TokenObject(){
        super();
    }

    public TokenObject(HashMap store){
        super(store);
    }

    public HashMap setStore(HashMap value) {
        _store = value;

        // The expiry is derived only when it is missing, so a store that already carries
        // "expirationTime" keeps it. For example, expires_in 3600 read at time 1000 stores 4600.
        if (!(NativeRequestUtility.utility().dictionaryContainsKey(_store, "expirationTime"))) {
            long expirationInSeconds = resolveIntegerForKey("expires_in");
            // A zero expires_in adds no "expirationTime", and isExpired then reports the token as
            // not expired.
            if (expirationInSeconds != 0) {
                _store.put("expirationTime", NativeRequestUtility.utility().getCurrentTimeInSeconds() + expirationInSeconds);
            }
        }

        return value;
    }

    public HashMap getStore() {
        return _store;
    }

    public String getAccessToken() {
        return resolveStringForKey("access_token");
    }

    public String getIDToken() {
        return resolveStringForKey("id_token");
    }

    public String getRefreshToken() {
        return resolveStringForKey("refresh_token");
    }

    public String getTokenType() {
        return resolveStringForKey("token_type");
    }

    public String getResource() {
        return resolveStringForKey("resource");
    }

    public long getExpirationTime() {
        return resolveLongForKey("expirationTime");
    }

    public boolean isExpired() {
        boolean expired = false;

        if (NativeRequestUtility.utility().dictionaryContainsKey(resolveBackingStore(), "expirationTime")) {
            long expirationTime = resolveLongForKey("expirationTime");

            // A stored expiry of zero means the token never expires. The test is strict, so a
            // token whose expiry equals the current second is not yet expired.
            if (expirationTime != 0){
                long timeSeconds = NativeRequestUtility.utility().getCurrentTimeInSeconds();

                if (expirationTime < timeSeconds) {
                    expired = true;
                }
            }
        }

        return expired;
    }

    /**
     * Reads the same "resource" key as getResource.
     */
    public String getEndPoint() {
        return this.resolveStringForKey("resource");
    }



}
