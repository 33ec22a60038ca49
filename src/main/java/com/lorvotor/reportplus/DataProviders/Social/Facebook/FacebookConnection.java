/*
 * Reads Facebook page insight metrics through the Graph API and returns them as typed columns and
 * rows. requestAuthorization restores a token saved in shared preferences into the SDK's current
 * access token, or shows the login screen, whose callback saves the new token and notifies a
 * FacebookEvents listener. getSchema switches the current token to a page token with
 * UpdateTokenForPageAccess, then reads one insights response to derive column types. getData
 * requests the same insights path over a since/until window limited to 90 days and adds one row
 * per value entry. Every Graph request runs with executeAndWait, and callback results leave
 * through one-element arrays, with errors rethrown afterwards as DataProviderException.
 */
package com.lorvotor.reportplus.DataProviders.Social.Facebook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.FacebookDataSourceItem;
import com.lorvotor.controls.ICustomQuery;
import com.lorvotor.controls.IDataRequirements;
import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataLayer.Providers.Api.AccountNotFoundException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnType;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderResultCell;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProvider;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProviderResultData;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.DataProviderUtils;
import com.lorvotor.reportplus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookConnection implements IDataProvider {

    /**
     * Replaced with a new manager each time the login screen is shown; being static, it is shared
     * by every instance of this class.
     */
    public static CallbackManager facebookCallbackManager = null;
    /**
     * Preferences file holding the saved login token; onSuccess writes and loadTokens reads the
     * same five keys, so the key names must match in both places.
     */
    public static final String PREFS_NAME = "rpFacebookTokens";

    /**
     * Listener told the outcome of an interactive login; when left null, a successful login is
     * still saved but nobody is notified.
     */
    public FacebookEvents callback;

    private Context _context = null;
    /**
     * Non-null only after a successful login or after loadTokens found a non-empty saved access
     * token; getSchema treats null as a missing account.
     */
    private FacebookToken _facebookToken = null;
    /**
     * Requested at login and also attached to a token rebuilt from preferences, because the
     * granted permissions are not saved with it.
     */
    private List<String> _readPermissions;
    private HashMap<String, AccessToken> _pageTokens;
    /**
     * The user token as first seen by UpdateTokenForPageAccess, kept so later calls can switch
     * back from a page token before listing pages again.
     */
    private String _userToken;

    public interface FacebookEvents {
        void onReceivedAuthorization(FacebookConnection facebookConnection, Boolean success, String errorMessage);
    }

    public FacebookConnection(Context context) {
        _context = context;
        _readPermissions = Arrays.asList("email", "public_profile", "read_insights", "user_friends");
        _pageTokens = new HashMap<String, AccessToken>();

        // Initializes the SDK with the application context before any token or request call made
        // by this class.
        FacebookSdk.sdkInitialize(_context.getApplicationContext());

        // graph requests are executed synchronously on the calling thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // permitAll drops every thread policy check for the calling thread, so blocking network
        // calls on it raise no StrictMode violation.
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Starts the authorization process.
     */
    public void requestAuthorization(Boolean displayLogin) {

        // Restores a saved token first, so the expiry check below sees it.
        if (tokensExist()) {
            loadTokens();
        }

        // The refresh runs asynchronously; this method returns without waiting for it.
        if (AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken().isExpired()) {
            AccessToken.refreshCurrentAccessTokenAsync();
        }

        // With displayLogin false the method only restores saved state, which is how getSchema
        // uses it.
        if (displayLogin) {
            showLoginActivity();
        }
    }

    /**
     * Displays the login activity.
     */
    private void showLoginActivity() {
        // A fresh manager and callback are registered on each login display; the outcome arrives
        // in FacebookConnectionCallback.
        facebookCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookConnectionCallback());
        // The cast requires the context given to the constructor to be an Activity whenever login
        // is shown.
        LoginManager.getInstance().logInWithReadPermissions((Activity) _context, _readPermissions);
    }

    /**
     * Indicates if tokens already exist.
     * @return True if tokens exist, False otherwise.
     */
    private Boolean tokensExist() {
        SharedPreferences settings = _context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // True even when the stored value is empty; loadTokens checks the length separately.
        return settings.contains("access_token");
    }

    /**
     * Loads the token if it exists.
     */
    private void loadTokens() {
        if (tokensExist()) {
            // Cleared first, so a saved but empty token leaves _facebookToken null instead of
            // keeping an older one.
            _facebookToken = null;
            SharedPreferences settings = _context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (settings.getString("access_token", "").length() > 0) {
                _facebookToken = new FacebookToken();
                _facebookToken.setAccessToken(settings.getString("access_token", ""));
                _facebookToken.setUserID(settings.getString("user_id", ""));
                // The source is stored as an enum ordinal by onSuccess; ordinal 1 is used when the
                // key is absent.
                _facebookToken.setAccessTokenSource(AccessTokenSource.values()[settings.getInt("token_source", 1)]);
                // A missing expiration or refresh time becomes 0 ms since the epoch.
                _facebookToken.setExpirationTime(new Date(settings.getLong("expiration_time", 0)));
                _facebookToken.setLastRefreshTime(new Date(settings.getLong("refresh_time", 0)));

                // set the current access token
                AccessToken.setCurrentAccessToken(new AccessToken(_facebookToken.getAccessToken(), _context.getString(R.string.app_id), _facebookToken.getUserID(), _readPermissions, null, _facebookToken.getAccessTokenSource(), _facebookToken.getExpirationTime(), _facebookToken.getLastRefreshTime()));
            }
        }
    }

    /**
     * Limits the "since" date to the given number of days relative to the "until" date.
     * @param since Starting date as a formatted date string
     * @param until Ending date as a formatted date string
     * @param difference The number of days to add to the "until" date
     * @return The new "since" date after limit imposed, or null if the dates can't be parsed
     */
    private String imposeDateLimit(String since, String until, int difference) {
        SimpleDateFormat formatter;
        // Chosen by whether since contains "T": with it, date, time and zone offset; without it,
        // date only. until is parsed by the same formatter, so both strings must use the same
        // form.
        if (since.contains("T")) {
            formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        }
        else {
            formatter = new SimpleDateFormat("yyyy-MM-dd");
        }
        Date dateSince;
        Date dateUntil;
        Date stagingDate = new Date();

        try {
            dateSince = formatter.parse(since);
            dateUntil = formatter.parse(until);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        Calendar c = Calendar.getInstance();
        c.setTime(dateUntil);
        // Moves until by difference days; with -90 the cutoff lands 90 days before until.
        c.add(Calendar.DATE, difference);
        stagingDate.setTime(c.getTime().getTime());

        // A since at or before the cutoff is replaced by the cutoff: a since 120 days before until
        // becomes 90 days before, while one 30 days before is kept unchanged.
        if (!dateSince.after(stagingDate)) {
            // Formatted with the input's own pattern, so a date-only input stays date-only.
            since = formatter.format(stagingDate);
        }

        return since;
    }

    /**
     * Converts simple dates to UNIX time stamps.
     * @param date The simple date
     * @return The UNIX time stamp, or -1 if the date can't be parsed
     */
    private long stringDateToTimestamp(String date) {
        SimpleDateFormat formatter;
        // Same format choice as imposeDateLimit, so both accept the same date strings.
        if (date.contains("T")) {
            formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        }
        else {
            formatter = new SimpleDateFormat("yyyy-MM-dd");
        }

        Date convertedDate;

        try {
            // A date-only string is parsed as midnight in the formatter's default time zone.
            convertedDate = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }

        // Milliseconds are truncated to whole seconds: 1500000000999 ms gives 1500000000.
        return convertedDate.getTime()/1000;
    }

    /**
     * Facebook call back
     */
    public class FacebookConnectionCallback implements FacebookCallback<LoginResult> {
        /**
         * Copies the SDK token fields, saves them under the keys loadTokens reads, then reports
         * success to the listener.
         */
        public void onSuccess(LoginResult loginResults) {
            _facebookToken = new FacebookToken();
            _facebookToken.setAccessToken(loginResults.getAccessToken().getToken());
            _facebookToken.setUserID(loginResults.getAccessToken().getUserId());
            _facebookToken.setAccessTokenSource(loginResults.getAccessToken().getSource());
            _facebookToken.setExpirationTime(loginResults.getAccessToken().getExpires());
            _facebookToken.setLastRefreshTime(loginResults.getAccessToken().getLastRefresh());

            // store the token
            SharedPreferences settings = _context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("access_token", _facebookToken.getAccessToken());
            editor.putString("user_id", _facebookToken.getUserID());
            // Stored as the enum ordinal, which loadTokens turns back with values().
            editor.putInt("token_source", _facebookToken.getAccessTokenSource().ordinal());
            editor.putLong("expiration_time", _facebookToken.getExpirationTime().getTime());
            editor.putLong("refresh_time", _facebookToken.getLastRefreshTime().getTime());
            // commit writes synchronously, so the values are stored before the listener below
            // runs.
            editor.commit();

            if (callback != null) {
                callback.onReceivedAuthorization(FacebookConnection.this, true, null);
            }
        }

        /**
         * Cancel and error both report failure; only an error carries a message.
         */
        public void onCancel() {
            if (callback != null) {
                callback.onReceivedAuthorization(FacebookConnection.this, false, null);
            }
        }

        public void onError(FacebookException error) {
            if (callback != null) {
                callback.onReceivedAuthorization(FacebookConnection.this, false, error.getMessage());
            }
        }
    }

    @Override
    public String getProviderId() {
        return DataProviderEnum.FACEBOOK.getName();
    }

    @Override
    public boolean supportsFiltering()
    {
        return false;
    }

    /**
     * Updates the user token by converting it to a page token
     * so access to the page can be had
     * @param account Id of Facebook page
     * @throws DataProviderException
     */
    public void UpdateTokenForPageAccess(final String account) throws DataProviderException {
        // set the current access token to ensure access to the page
        if (_userToken == null) {
            // First call: the current token is still the user token, so it is saved for later
            // calls.
            _userToken = AccessToken.getCurrentAccessToken().getToken();
        }
        else {
            // Later calls: the current token may be a page token set by an earlier call, so the
            // saved user token is put back, keeping the current token's other fields, before
            // /me/accounts is listed.
            AccessToken token = new AccessToken(_userToken, AccessToken.getCurrentAccessToken().getApplicationId(), AccessToken.getCurrentAccessToken().getUserId(), AccessToken.getCurrentAccessToken().getPermissions(), AccessToken.getCurrentAccessToken().getDeclinedPermissions(), AccessToken.getCurrentAccessToken().getSource(), AccessToken.getCurrentAccessToken().getExpires(), AccessToken.getCurrentAccessToken().getLastRefresh());
            AccessToken.setCurrentAccessToken(token);
        }
        // One-element arrays let the callback, which can only capture effectively final locals,
        // hand its results back to this method.
        final String[] pageToken = {null};
        final String[] lastError = {null};

        String graphPath = "/me/accounts";
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(), graphPath,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        if (response.getError() != null) {
                            lastError[0] = response.getError().getErrorMessage();
                        } else {
                            try {
                                JSONArray columns = new JSONObject(response.getRawResponse()).getJSONArray("data");
                                for (int i = 0; i < columns.length(); i++) {
                                    JSONObject childObject = columns.getJSONObject(i);
                                    // Picks the entry whose id equals account and takes that
                                    // page's access token; the loop stops at the first match.
                                    if (childObject.get("id").equals(account)) {
                                        pageToken[0] = childObject.getString("access_token");
                                        break;
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed response is only printed, leaving pageToken[0] null,
                                // which is reported after the request.
                                e.printStackTrace();
                            }
                        }
                    }
                }
        );

        // Blocks until the callback above has run, so pageToken and lastError are filled when read
        // below.
        request.executeAndWait();

        // A Graph error takes precedence; with no error and no matching page, a not-found message
        // is thrown instead.
        if (lastError[0] != null) {
            throw new DataProviderException(lastError[0]);
        }
        if (pageToken[0] == null) {
            throw new DataProviderException(App.getContext().getString(R.string.facebook_not_found));
        }

        // set the current access token
        AccessToken token = new AccessToken(pageToken[0], AccessToken.getCurrentAccessToken().getApplicationId(), AccessToken.getCurrentAccessToken().getUserId(), AccessToken.getCurrentAccessToken().getPermissions(), AccessToken.getCurrentAccessToken().getDeclinedPermissions(), AccessToken.getCurrentAccessToken().getSource(), AccessToken.getCurrentAccessToken().getExpires(), AccessToken.getCurrentAccessToken().getLastRefresh());
        // The page token becomes current with the same application, user, permissions, source and
        // expiry, so later requests built on the current token act as that page.
        AccessToken.setCurrentAccessToken(token);
    }

    @Override
    public List<DataProviderColumnMetadata> getSchema(DataSourceItem dsItem, ICustomQuery customQuery) throws DataProviderException {

        // Restores a saved token without showing login; _facebookToken is set only if a token was
        // saved or a login already succeeded.
        requestAuthorization(false);

        if (_facebookToken != null) {
            FacebookDataSourceItem facebookDataSourceItem = (FacebookDataSourceItem) dsItem;

            final List<DataProviderColumnMetadata> schema = new ArrayList<DataProviderColumnMetadata>();

            // metric_period holds two parts joined by "/": the first extends the Graph path, the
            // second is sent as the period parameter; "m/p" gives path account/insights/m with
            // period p.
            final String[] period = facebookDataSourceItem.getParameter("metric_period").split("/");
            final String object = facebookDataSourceItem.getParameter("account");

            final String[] lastError = {null};

            String graphPath = object+"/insights/"+period[0];
            // Must run before the request is built, because newGraphPathRequest takes whichever
            // token is current at that moment.
            UpdateTokenForPageAccess(object);
            GraphRequest request = GraphRequest.newGraphPathRequest(
                    AccessToken.getCurrentAccessToken(), graphPath,
                    new GraphRequest.Callback() {
                        public void onCompleted(GraphResponse response) {
                            if (response.getError() != null) {
                                lastError[0] = response.getError().getErrorMessage();
                            } else {
                                try {
                                    JSONArray columns = new JSONObject(response.getRawResponse()).getJSONArray("data");
                                    // Column types come only from the first values entry of the
                                    // first data element.
                                    JSONObject jsonObject = columns.getJSONObject(0);
                                    JSONArray values = jsonObject.getJSONArray("values");
                                    JSONObject valuesObject = values.getJSONObject(0);

                                    Iterator<?> keys = valuesObject.keys();

                                    while (keys.hasNext()) {
                                        String key = (String) keys.next();
                                        // end_time becomes a DATE column; value is a NUMBER only
                                        // when the JSON holds an Integer, otherwise a STRING; any
                                        // other key is a STRING. Columns follow the JSON object's
                                        // key order.
                                        if (key.toLowerCase().equals("end_time")) {
                                            schema.add(new DataProviderColumnMetadata(key, DataProviderColumnType.DATE));
                                        }
                                        else {
                                            if (key.toLowerCase().equals("value")) {
                                                if (valuesObject.get(key) instanceof Integer) {
                                                    schema.add(new DataProviderColumnMetadata(key, DataProviderColumnType.NUMBER));
                                                }
                                                else {
                                                    schema.add(new DataProviderColumnMetadata(key, DataProviderColumnType.STRING));
                                                }
                                            }
                                            else {
                                                schema.add(new DataProviderColumnMetadata(key, DataProviderColumnType.STRING));
                                            }
                                        }
                                    }

                                } catch (JSONException e) {
                                    // A parse failure is reported as an error.
                                    e.printStackTrace();
                                    // Columns added before the failure stay in the list, but the
                                    // error is thrown after the wait, so that partial schema is
                                    // never returned.
                                    lastError[0] = e.toString();
                                }
                            }
                        }
                    }
            );

            Bundle parameters = new Bundle();
            parameters.putString("period", period[1]);
            request.setParameters(parameters);

            request.executeAndWait();

            if (lastError[0] != null) {
                throw new DataProviderException(lastError[0]);
            }

            return schema;
        }
        else {
            // Without a restored or newly obtained token, the data source's id is reported as the
            // missing account.
            throw new AccountNotFoundException(App.getContext().getString(R.string.facebook_not_found), dsItem.getDataSource().getId());
        }
    }

    @Override
    public void getData(IDataRequirements requirements, IDataProviderResultData resultData) throws DataProviderException {

        final IDataProviderResultData finalResultData = resultData;
        // Unlike getSchema, no authorization or token switch happens here; the request uses
        // whichever token is current when it is built.
        final DataSourceItem dsItem = DataProviderUtils.getDataSourceItem(requirements);
        FacebookDataSourceItem facebookDataSourceItem = (FacebookDataSourceItem) dsItem;

        final String[] period = facebookDataSourceItem.getParameter("metric_period").split("/");
        final String object = facebookDataSourceItem.getParameter("account");
        final String since = facebookDataSourceItem.getParameter("since");
        final String until = facebookDataSourceItem.getParameter("until");
        // Limits the window to at most 90 days before until; the result is sent as the since
        // parameter.
        String newSince = imposeDateLimit(since, until, -90);

        final String[] lastError = {null};
        // Start time for the query duration sent to analytics.
        final long lStartTime = new Date().getTime();

        String graphPath = object+"/insights/"+period[0];
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(), graphPath,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        int totalRows = 0;
                        long lEndTime = new Date().getTime();
                        // Measured inside the callback, so the duration covers the whole request
                        // round trip.
                        final long executionDifference = lEndTime - lStartTime;

                        if (response.getError() != null) {
                            lastError[0] = response.getError().getErrorMessage();
                        } else {
                            try {
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

                                JSONObject jsonObject = new JSONObject(response.getRawResponse());
                                JSONArray data = jsonObject.getJSONArray("data");
                                // An empty data array throws here. The catch below reports it
                                // as an error.
                                JSONObject valuesObject = data.getJSONObject(0);
                                // A first data element without values is reported as no data; the
                                // early return also skips the analytics event.
                                if (!valuesObject.has("values")) {
                                    lastError[0] = App.getContext().getString(R.string.noData);
                                    return;
                                }
                                JSONArray values = valuesObject.getJSONArray("values");
                                for (int i = 0; i < values.length(); i++) {
                                    // One row per values entry, its cells in the entry's key
                                    // order, using the same type rules as getSchema.
                                    ArrayList<DataProviderResultCell> row = new ArrayList<DataProviderResultCell>();
                                    JSONObject item = values.getJSONObject(i);
                                    Iterator<?> keys = item.keys();

                                    while (keys.hasNext()) {
                                        String key = (String) keys.next();

                                        if (key.toLowerCase().equals("end_time")) {
                                            Calendar calendar = Calendar.getInstance();
                                            // end_time must match the date-time pattern with a
                                            // zone offset; a parse failure lands in the catch
                                            // below.
                                            calendar.setTime(formatter.parse(item.getString(key)));
                                            row.add(new DataProviderResultCell(calendar, item.getString(key)));
                                        }
                                        else {
                                            if (key.toLowerCase().equals("value")) {
                                                if (item.get(key) instanceof  Integer) {
                                                    row.add(new DataProviderResultCell(Integer.valueOf(item.getInt(key)), item.getString(key)));
                                                }
                                                else {
                                                    row.add(new DataProviderResultCell(item.getString(key), item.getString(key)));
                                                }
                                            }
                                            else{
                                                row.add(new DataProviderResultCell(item.getString(key), item.getString(key)));
                                            }
                                        }
                                    }
                                    // Rows already added stay in resultData if a later entry
                                    // fails, and the error is still thrown after the request.
                                    totalRows++;
                                    finalResultData.addRow(row);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                                lastError[0] = e.toString();
                            }
                            // Sent whenever the response carried no Graph error, including after a
                            // parse failure; the row count then covers only rows added before it.
                            final int finalTotalRows = totalRows;
                            Analytics.sendAnalyticEvent("FACEBOOK DATA SOURCE", new Hashtable<String,String>() {{
                                put("Row Count",String.valueOf(finalTotalRows));
                                put("Query Duration", Analytics.getAnalyticTimeRange(executionDifference));
                            }});
                        }
                    }
                }
        );

        Bundle parameters = new Bundle();
        parameters.putString("period", period[1]);
        // since and until are sent as Unix seconds, converted from the item's date strings.
        parameters.putString("since", String.valueOf(stringDateToTimestamp(newSince)));
        parameters.putString("until", String.valueOf(stringDateToTimestamp(until)));
        request.setParameters(parameters);

        request.executeAndWait();

        // Errors recorded in the callback surface only here, after the request has finished.
        if (lastError[0] != null) {
            throw new DataProviderException(lastError[0]);
        }
    }
}
