/*
 * Start-up activity that shows the splash screen, then after a short delay registers the data
 * providers, SQL clients and resource resolvers with DashboardDataManager and the app-wide
 * resolver, and then checks licensing. For an enterprise install it either deletes an expired
 * license and configuration, or shows the validation view group to download a fresh configuration,
 * whose success reloads the configuration and restarts the app. For a non-enterprise user logged
 * in to Pro it starts a license request whose result is ignored. Whenever enterpriseLicensing
 * returns false, onCreate calls App.restartApp.
 */
package com.lorvotor.reportplus.App;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lorvotor.controls.UIApplication;
import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.DataLayer.Engine.Impl.DashboardDataManager;
import com.lorvotor.reportplus.DataLayer.LocalResourceResolver;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.DataProviderResourceResolver;
import com.lorvotor.reportplus.DataProviders.Analytics.AppFiguresConnection;
import com.lorvotor.reportplus.DataProviders.Analytics.GoogleAnalyticsConnection;
import com.lorvotor.reportplus.DataProviders.CRMs.DynamicCrm.DynamicCrmConnection;
import com.lorvotor.reportplus.DataProviders.CRMs.SalesForceDataProvider;
import com.lorvotor.reportplus.DataProviders.ContentManagers.ContentManagerHelper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePointConnection;
import com.lorvotor.reportplus.DataProviders.Csv.CsvDataProvider;
import com.lorvotor.reportplus.DataProviders.Datastores.MySQL.MySQLConnection;
import com.lorvotor.reportplus.DataProviders.Datastores.OData.ODataConnection;
import com.lorvotor.reportplus.DataProviders.Datastores.Oracle.OracleConnection;
import com.lorvotor.reportplus.DataProviders.Datastores.PostgreSQL.PostgreSQLConnection;
import com.lorvotor.reportplus.DataProviders.Datastores.SQLServer.SQLServerConnection;
import com.lorvotor.reportplus.DataProviders.Datastores.SSRS.SSRSConnection;
import com.lorvotor.reportplus.DataProviders.Datastores.Sybase.SybaseConnection;
import com.lorvotor.reportplus.DataProviders.Excel.ExcelDataProvider;
import com.lorvotor.reportplus.DataProviders.IMAP.IMAPConnection;
import com.lorvotor.reportplus.DataProviders.Social.Facebook.FacebookConnection;
import com.lorvotor.reportplus.DataProviders.Social.Twitter.TwitterConnection;
import com.lorvotor.reportplus.DataProviders.Uservoice.UservoiceConnection;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.Utils.ThreadHelper;
import com.lorvotor.reportplus.Utils.ValidateEnterpriseViewGroup;
import com.lorvotor.reportplus.WebService.Enterprise.EnterpriseGetLicenseTask;
import com.lorvotor.reportplus.WebService.WebServiceBase;

public class MainActivity extends Activity {
    /**
     * Delay in milliseconds before provider setup and licensing run, leaving the splash screen up
     * for half a second.
     */
    private static final int SPLASH_TIME_OUT = 500;
    private boolean firstTime = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The UI context and current activity are registered before super.onCreate so helpers
        // reached during creation can find this activity.
        UIApplication.setContext(MainActivity.this);
        App.registerCurrentActivity(this);
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(App.createSplashScreen(App.getContext(), findViewById(R.id.splashScreen)));

        final ValidateEnterpriseViewGroup vg = (ValidateEnterpriseViewGroup) findViewById(R.id.validateViewGroup);
        // The offset is -75 scaled by screen density into physical pixels, for example -150 at
        // density 2.0.
        vg.setOffset((int) (-75 * StyleSettingsHelper.helper.density));
        System.getProperty("java.vm.version");
        // Provider setup and licensing run on a delayed Runnable so the splash screen is drawn
        // first; the else branch only checks licensing and does not register providers again.
        if (firstTime) {
            ThreadHelper.openAfterDelay(new Runnable() {
                @Override
                public void run() {
                    initializeProviders();
                    // False restarts the app; true means a configuration download has started, and
                    // the delegate set in fetchConfig restarts the app when it succeeds.
                    if(!enterpriseLicensing())
                        App.restartApp();
                }
            }, SPLASH_TIME_OUT);
        }
        else
        {
            // only restart if enterpriseLicensing returns false
            if(!enterpriseLicensing())
                App.restartApp();
        }
        firstTime = false;
        App.unhandledExceptionOccurredNeedToUnwind = false;
    }


    /**
     * Returns true only for an enterprise install with an unexpired license, after starting the
     * configuration download. An expired license deletes the downloaded configuration and license
     * and reloads configuration, returning false so the caller restarts; the Pro branch and the
     * case of neither also return false.
     */
    private boolean enterpriseLicensing() {
        boolean licensed = false;
        if (App.isEnterprise()) {
            if (ConfigurationManager.isEnterpriseLicenseExpired()) {
                App.deleteDownloadedConfigAndLicense();
                ConfigurationManager.reloadConfiguration();
            }
            else
            {
                fetchConfig();
                licensed  = true;
            }
        } else if (App.isLoggedInToPro()) // request the license on every app startup
        {
            // Both callbacks are empty and this method does not wait for the task, so the
            // request's outcome never changes the return value.
            EnterpriseGetLicenseTask licenseTask = new EnterpriseGetLicenseTask(new WebServiceBase.WebServiceResultDelegate<Boolean>() {
                @Override
                public void onWebServiceCompleted(Boolean result) {}

                @Override
                public void onWebServiceFailed(Exception ex) {}
            });
            licenseTask.execute();
        }
        return licensed;
    }

    /**
     * The resolver is created and given to App and DashboardDataManager before any provider that
     * takes it, and the same instance later gets the content-manager and server resolvers
     * registered on it.
     */
    public void initializeProviders() {
        UIApplication.setContext(MainActivity.this);
        LocalResourceResolver localResourceResolver = new LocalResourceResolver(MainActivity.this);
        DataProviderResourceResolver resourceResolver = new DataProviderResourceResolver(App.getContext(), localResourceResolver);
        App.setResourceResolver(resourceResolver);
        DashboardDataManager.setDataProviderResourceResolver(resourceResolver);
        ExcelDataProvider excelDataProvider = new ExcelDataProvider(resourceResolver);
        DashboardDataManager.registerDataProvider(excelDataProvider);
        DashboardDataManager.registerDataProvider(new TwitterConnection(this));
        DashboardDataManager.registerDataProvider(new FacebookConnection(this));
        DashboardDataManager.registerDataProvider(new GoogleAnalyticsConnection(this));
        DashboardDataManager.registerDataProvider(new IMAPConnection(this));
        DashboardDataManager.registerDataProvider(new AppFiguresConnection(this));
        DashboardDataManager.registerDataProvider(new DynamicCrmConnection());

        CsvDataProvider csvDataProvider = new CsvDataProvider(resourceResolver);
        DashboardDataManager.registerDataProvider(csvDataProvider);
        // Database engines are registered as SQL clients under their DataProviderEnum name string
        // rather than as data providers.
        SQLServerConnection sqlServerClient = new SQLServerConnection();
        DashboardDataManager.registerSqlClient(DataProviderEnum.SQLSERVER.getName(), sqlServerClient);

        SybaseConnection sybaseClient = new SybaseConnection();
        DashboardDataManager.registerSqlClient(DataProviderEnum.SYBASE.getName(), sybaseClient);

        MySQLConnection mySQLClient = new MySQLConnection();
        DashboardDataManager.registerSqlClient(DataProviderEnum.MYSQL.getName(), mySQLClient);

        OracleConnection oracleClient = new OracleConnection();
        DashboardDataManager.registerSqlClient(DataProviderEnum.ORACLE.getName(), oracleClient);

        PostgreSQLConnection postreSQLConnection = new PostgreSQLConnection();
        DashboardDataManager.registerSqlClient(DataProviderEnum.POSTGRES.getName(), postreSQLConnection);

        ODataConnection odataClient = new ODataConnection();
        DashboardDataManager.registerSqlClient(DataProviderEnum.ODATA.getName(), odataClient);

        SalesForceDataProvider salesForceDataProvider = new SalesForceDataProvider();
        DashboardDataManager.registerDataProvider(salesForceDataProvider);

        UservoiceConnection uservoiceConnection = new UservoiceConnection(MainActivity.this);
        DashboardDataManager.registerDataProvider(uservoiceConnection);

        // Content-manager connections become resource resolvers only, so files stored in them can
        // be opened through the shared resolver; they are not data providers.
        resourceResolver.registerResourceResolver(ContentManagerHelper.createDropboxConnection(MainActivity.this));
        resourceResolver.registerResourceResolver(ContentManagerHelper.createGoogleDriveConnection(MainActivity.this));
        resourceResolver.registerResourceResolver(ContentManagerHelper.createBoxConnection(MainActivity.this));
        resourceResolver.registerResourceResolver(ContentManagerHelper.createOneDriveConnection(MainActivity.this));
        // This one instance is registered both as a resource resolver and as a data provider.
        SSRSConnection ssrsConnection = new SSRSConnection();
        resourceResolver.registerResourceResolver(ssrsConnection);
        DashboardDataManager.registerDataProvider(ssrsConnection);
        SharePointConnection sharePointConnection = ContentManagerHelper.createSharePointConnection();
        resourceResolver.registerResourceResolver(sharePointConnection);
        DashboardDataManager.registerQueryClient(DataProviderEnum.SHAREPOINT.getName(), sharePointConnection);
    }

    /**
     * Shows the validation view group and starts its configuration download. On success the latest
     * config is marked loaded, reloaded and the app restarts; a missing config clears that flag
     * and goes to reloadConfig. The delegate is set before executeGetConfig so its callbacks are
     * in place for the result.
     */
    private void fetchConfig() {
        final ValidateEnterpriseViewGroup vg = (ValidateEnterpriseViewGroup) findViewById(R.id.validateViewGroup);
        vg.setVisibility(View.VISIBLE);
        vg.setValidateEnterpriseDelegate(new ValidateEnterpriseViewGroup.ValidateEnterpriseDelegate() {
            @Override
            public void success() {
                App.loadedLatestConfigFile = true;
                ConfigurationManager.reloadConfiguration();
                App.restartApp();
            }

            @Override
            public void failedToFindLicense(Exception ex) {

            }

            @Override
            public void failedToFindConfig(Exception ex) {
                App.loadedLatestConfigFile = false;
                reloadConfig();
            }
        });
        vg.executeGetConfig();
    }

    /**
     * When configuration must come from the server, an alert offers a retry that closes the popup
     * and calls fetchConfig again, so the user can keep retrying until a download succeeds;
     * otherwise the app restarts with the configuration it already has.
     */
    public void reloadConfig()
    {
        if(ConfigurationManager.MustLoadRemoteConfig())
        {
            PopupHelper.createAlert(findViewById(R.id.validateViewGroup), R.string.failedToLoadConfigLong, R.string.failedToLoadConfig, R.string.retry, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupHelper.closePopup();
                    fetchConfig();
                }
            });
        }
        else
        {
            App.restartApp();
        }
    }

}
