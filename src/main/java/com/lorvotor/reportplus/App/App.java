package com.lorvotor.reportplus.App;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvotor.reportplus.App.DashboardSelector.DashboardSelectorActivity;
import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.DataProviderResourceResolver;
import com.lorvotor.reportplus.DataProviders.Analytics.GoogleAnalyticsConnection;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.Subscription.GooglePlayPurchaseHelper;
import com.lorvotor.reportplus.UI.Passcode.PasscodeActivity;
import com.lorvotor.reportplus.UI.Passcode.PasscodeEditorViewGroup;
import com.lorvotor.reportplus.UI.Passcode.PasscodeHelper;
import com.lorvotor.reportplus.UI.Utils.FileManager;
import com.lorvotor.reportplus.Utils.ValidateEnterpriseViewGroup;
import com.lorvotor.reportplus.WebService.LoginCookie;
import com.wootric.androidsdk.Wootric;

/**
 * The application: app-wide state (context, current activity, app type, login, server URLs, layout
 * constants) and the start-up that runs before MainActivity, named in the manifest.
 */
public class App extends Application {

    public enum ReportPlusAppType {
        Pro,
        EnterpriseFromPro,
        EnterpriseNative,
        SharepointFromPro,
        SharepointNative
    }

    /**
     * The edition of this build. ConfigurationManager.reloadConfiguration turns it into an
     * enterprise or SharePoint type while a downloaded configuration names a repository.
     */
    public static ReportPlusAppType TYPE = ReportPlusAppType.Pro;

    /**
     * Base URLs of the app's repository server and of the enterprise activation service. Both end
     * with "/", since the tasks append their paths; tests and the start point them at a local
     * stand-in.
     */
    public static String RP_PRO_URL = "https://cloud.example/";
    public static String RP_ENTERPRISE_VALIDATION_URL = "https://activation.example/";

    /**
     * Pre-filled in the Pro sign-in; empty in builds.
     */
    public static String RP_PRO_USERNAME = "";
    public static String RP_PRO_PASSWORD = "";

    public static boolean IS_DEBUG = false;
    public static boolean INSTALL_TEST_DASHBOARDS = false;

    /**
     * Stored through AppVersion: a saved number below 2 makes the home screen upgrade every stored
     * dashboard, and none at all imports the samples.
     */
    public static int CurrentAppVersionNumber = 2;
    public static int CurrentDashboardVersion = 5;

    public static int DashboardFlowLayoutColumns = 12;
    public static int DashboardFlowLayoutRows = 8;
    public static int DashboardFlowLayoutMinNumberOfColumns = 2;
    public static int DashboardFlowLayoutMinNumberOfRows = 2;
    public static int DashboardFlowLayoutBlockStepSize = 2;

    /**
     * Connection and socket timeout of the HTTP clients, in milliseconds, from the configuration.
     */
    public static int timeoutConnection;

    public static boolean unhandledExceptionOccurredNeedToUnwind = false;
    public static boolean loadedLatestConfigFile = false;

    public static Activity _currentActivity;
    private static Context _context;
    private static DataProviderResourceResolver _resourceResolver;
    private static volatile GoogleAnalyticsConnection _googleAnalyticsConnection;
    private static LoginCookie _loginCookie;

    @Override
    public void onCreate() {
        super.onCreate();
        // The process starts with no activity, so the application is the context until one
        // registers.
        _context = getApplicationContext();
        _currentActivity = null;
        TYPE = ReportPlusAppType.Pro;
        ConfigurationManager.reloadConfiguration();
        timeoutConnection = ConfigurationManager.TimeoutInSeconds() * 1000;
        GooglePlayPurchaseHelper.init(this);
    }

    /**
     * The current activity, or the application before any activity registered.
     */
    public static Context getContext() {
        return _currentActivity != null ? _currentActivity : _context;
    }

    public static void registerCurrentActivity(Activity activity) {
        _currentActivity = activity;
    }

    public static boolean isEnterprise() {
        return TYPE != ReportPlusAppType.Pro;
    }

    /**
     * A stored login means signed in, to the Pro server or to the enterprise one.
     */
    public static boolean isLoggedInToPro() {
        return DashboardsSQLiteHelper.RPLogins.currentSignedInUser() != null;
    }

    /**
     * False in offline mode, or when the device has no connected network.
     */
    public static boolean isCurrentlyConnected() {
        if (ReportPlusSettings.getSettings().offlineMode) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Drops the stored login and the session cookie. With backToPro the downloaded configuration
     * and licence go too and the configuration is reloaded, so an enterprise type started from
     * Pro turns back into Pro.
     */
    public static void signOut(boolean backToPro) {
        DashboardsSQLiteHelper.RPLogins.deleteAll();
        _loginCookie = null;

        if (backToPro) {
            deleteDownloadedConfigAndLicense();
            ConfigurationManager.reloadConfiguration();
        }
    }

    public static void deleteDownloadedConfigAndLicense() {
        FileManager.getConfigFile(true).delete();
        FileManager.getLicenseFile(true).delete();
    }

    /**
     * Opens the home screen in a fresh task and ends the current activity. When a passcode is on
     * or mandatory, the passcode screen comes first and opens the home screen once the code is
     * entered (or set, when none is known yet).
     */
    public static void restartApp() {
        Activity activity = _currentActivity;
        Intent intent;

        if (ReportPlusSettings.getSettings().enablePassCode || ConfigurationManager.PassCodeMandatory()) {
            intent = new Intent(activity, PasscodeActivity.class);
            intent.putExtra(PasscodeActivity.PASSCODE_ACTION_ACTIVITY_KEY, PasscodeHelper.hasPassword(activity) ?
                    PasscodeEditorViewGroup.PASSCODE_EDITOR_MODE_LOGIN : PasscodeEditorViewGroup.PASSCODE_EDITOR_MODE_NEW);
            intent.putExtra(PasscodeActivity.PASSCODE_SUCCESS_ACTION, PasscodeActivity.PassCodeSuccessAction_DirectToMainScreen);
        } else {
            intent = new Intent(activity, DashboardSelectorActivity.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The splash is built in code: the product logo in the middle and, over it, the hidden
     * enterprise validation view that MainActivity shows while it fetches the configuration.
     */
    public static View createSplashScreen(Context context, View splashScreen) {
        FrameLayout layout = new FrameLayout(context);
        layout.setId(R.id.splashScreen);
        layout.setBackgroundColor(Color.WHITE);

        ImageView logo = new ImageView(context);
        logo.setImageResource(isEnterprise() ? R.drawable.enterprise_logo : R.drawable.pro_logo);
        layout.addView(logo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        ValidateEnterpriseViewGroup validateViewGroup = new ValidateEnterpriseViewGroup(context);
        validateViewGroup.setId(R.id.validateViewGroup);
        validateViewGroup.setVisibility(View.INVISIBLE);
        layout.addView(validateViewGroup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        return layout;
    }

    public static DataProviderResourceResolver getResourceResolver() {
        return _resourceResolver;
    }

    public static void setResourceResolver(DataProviderResourceResolver resourceResolver) {
        _resourceResolver = resourceResolver;
    }

    public static GoogleAnalyticsConnection getGoogleAnalyticsConnection() {
        return _googleAnalyticsConnection;
    }

    public static void setGoogleAnalyticsConnection(GoogleAnalyticsConnection googleAnalyticsConnection) {
        _googleAnalyticsConnection = googleAnalyticsConnection;
    }

    public static LoginCookie getLoginCookie() {
        return _loginCookie;
    }

    public static void setLoginCookie(LoginCookie loginCookie) {
        _loginCookie = loginCookie;
    }

    public static String getDeviceDescription() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getUniqueDeviceID() {
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Offers the in-app survey over the activity that shows the view.
     */
    public static void startSurvey(View view) {
        Wootric.init((Activity) view.getContext()).survey();
    }
}
