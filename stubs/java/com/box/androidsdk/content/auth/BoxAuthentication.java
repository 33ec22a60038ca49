/*
 * Stand-in for the Box Android SDK's BoxAuthentication (com.box:box-android-sdk, an AAR no
 * registry serves as a jar): the listener of a session's sign-in events, and the saved sign-in
 * information, kept as JSON whose "access_token" authorizes the API calls.
 */
package com.box.androidsdk.content.auth;

import org.json.JSONException;
import org.json.JSONObject;

public class BoxAuthentication {

    public interface AuthListener {
        void onRefreshed(BoxAuthenticationInfo info);

        void onAuthCreated(BoxAuthenticationInfo info);

        void onAuthFailure(BoxAuthenticationInfo info, Exception ex);

        void onLoggedOut(BoxAuthenticationInfo info, Exception ex);
    }

    public static class BoxAuthenticationInfo {
        private JSONObject json = new JSONObject();

        /**
         * Text that isn't a JSON object throws IllegalArgumentException.
         */
        public void createFromJson(String jsonString) {
            try {
                json = new JSONObject(jsonString);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        public String toJson() {
            return json.toString();
        }

        public String accessToken() {
            return json.optString("access_token", null);
        }
    }
}
