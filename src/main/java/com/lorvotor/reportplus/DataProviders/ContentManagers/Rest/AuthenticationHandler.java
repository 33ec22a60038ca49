/*
 * Builds the OAuth client settings for a cloud provider type. Client ids, keys and secrets are
 * read from the app's string resources through the application context, and the caller gets a keys
 * object back, or null for types without settings.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.Rest;

import com.lorvotor.controls.CloudProviderType;
import com.lorvotor.controls.OAuthKeys;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.R;

public class AuthenticationHandler {

    public static  OAuthKeys resolveKeys(CloudProviderType cloudProviderType){
        OAuthKeys keys;
        switch (cloudProviderType) {
            case GOOGLE_ANALYTICS:
                // The three scopes are joined with "%20", a percent-encoded space, so the result
                // is one space-separated scope list that is already URL-encoded; the Drive case
                // below builds its list the same way.
                String googleAnalyticsScopes = "https://www.googleapis.com/auth/analytics.readonly" + "%20" + //$NON-NLS-1$
                        "https://www.googleapis.com/auth/userinfo.profile" + "%20" + //$NON-NLS-1$ //$NON-NLS-2$
                        "https://www.googleapis.com/auth/userinfo.email";  //$NON-NLS-1$  //$NON-NLS-2$
                keys = new OAuthKeys(App.getContext().getString(R.string.kClientID_GoogleAnalytics), null, null, googleAnalyticsScopes, null);
                break;
            case DROPBOX:
                String dropboxKey = App.getContext().getString(R.string.dropboxAppKey);
                String dropboxSecret = App.getContext().getString(R.string.dropboxAppSecret);
                String dropboxRedirectUrl = "http://localhost";
                // Dropbox fills the first three constructor positions with key, secret and the
                // localhost redirect and passes no scopes, while both Google cases pass only a
                // client id and a scope string.
                keys = new OAuthKeys(dropboxKey, dropboxSecret, dropboxRedirectUrl, null, null);
                break;
            case GOOGLE:
                String googleDriveScopes = "https://www.googleapis.com/auth/drive" + "%20" + //$NON-NLS-1$
                        "https://www.googleapis.com/auth/userinfo.profile" + "%20" + //$NON-NLS-1$ //$NON-NLS-2$
                    "https://www.googleapis.com/auth/userinfo.email"; //$NON-NLS-1$  //$NON-NLS-2$
                keys = new OAuthKeys(App.getContext().getString(R.string.kClientID_GoogleDrive), null, null, googleDriveScopes, null);
                break;
            // Any other provider type yields null, so callers must handle a missing key set.
            default:
                keys = null;
        }
        return keys;
    }

}
