/*
 * Loads a property-list configuration into one static hashtable and reads typed settings from it
 * by slash-separated key paths such as "Features/Passcode/Settings/MustUsePasscode".
 * reloadConfiguration is the entry point: it chooses the downloaded config file if one exists,
 * otherwise the native one, then adjusts App.TYPE and sets the SSL trust mode. It then seeds
 * accounts and data sources into the SQLite helper and resets and reloads dashboard themes. Every
 * accessor reads _configSettings through getObjectForKeyPath, so reloadConfiguration must run
 * before any accessor. Boolean and number accessors unbox the raw value, so a missing key gives a
 * NullPointerException rather than a default.
 */
package com.lorvotor.reportplus.Configuration;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.License.LicenseManager;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.ContentManagerTableObject;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Utils.FileManager;
import com.lorvotor.reportplus.Utils.Parsers.PlistParser;
import com.lorvotor.reportplus.Utils.SSL.SSLUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

/**
 * Holds only static state and static methods; the parsed configuration is shared process-wide and
 * replaced as a whole on each reload.
 */
public class ConfigurationManager {
    /**
     * Public and mutable default subject template; it is declared here but not read anywhere in
     * this class.
     */
    public static String EmailSubjectTemplate = "[DashboardTitle]";

    public static String EmailBodyTemplate = "[Default]";

    /**
     * Root dictionary of the parsed plist; null until reloadConfiguration runs, and reassigned on
     * every reload.
     */
    private static Hashtable<String, Object> _configSettings = null;

    /**
     * Order matters: the config is parsed first, then the app type and SSL mode are set, then
     * accounts, then data sources (which look up accounts by name), then themes.
     */
    public static void reloadConfiguration() {
        //ensure a native config file exists
        FileManager.ensureNativeConfigFile();

        //location of the downloaded config file
        File configFileLocation = FileManager.getConfigFile(true);

        // Decides the SSL trust mode below; it stays false unless one of the Pro or
        // EnterpriseNative branches sets it.
        boolean open = false;

        //load the correct config file
        if (configFileLocation.exists()) {
            // A downloaded config takes precedence over the native one whenever the file exists.
            _configSettings = PlistParser.parseFile(configFileLocation);

            // Runs only while TYPE is exactly Pro; a type already promoted by an earlier reload is
            // left as it is here, and open stays false.
            if(App.TYPE == App.ReportPlusAppType.Pro) {
                String repositoryUrl = RPServerRepositoryURL();
                String dataSourceName = RPServerRepositoryDataSourceName();

                // The repository URL wins over the data source name. For example, URL "" and name
                // "X" gives SharepointFromPro, and a non-empty URL gives EnterpriseFromPro
                // whatever the name is.
                if((repositoryUrl != null && !repositoryUrl.isEmpty()) || (dataSourceName != null && !dataSourceName.isEmpty())) {
                    if(repositoryUrl != null && !repositoryUrl.isEmpty()) {
                        App.TYPE = App.ReportPlusAppType.EnterpriseFromPro;
                    } else {
                        App.TYPE = App.ReportPlusAppType.SharepointFromPro;
                    }
                } else {
                    App.TYPE = App.ReportPlusAppType.Pro;
                }

                // Any Pro-derived type loaded from a downloaded config uses open SSL mode.
                open = true;
            }
        } else {
            // The native config is used when nothing was downloaded; the branches below undo a
            // promotion from Pro made by an earlier downloaded config.
            _configSettings = PlistParser.parseFile(FileManager.getConfigFile(false));

            //We can also change back the app type back if needed
            if(App.TYPE == App.ReportPlusAppType.SharepointFromPro) {
                App.TYPE = App.ReportPlusAppType.Pro;
            } else if(App.TYPE == App.ReportPlusAppType.EnterpriseFromPro) {
                App.TYPE = App.ReportPlusAppType.Pro;
            } else if(App.TYPE == App.ReportPlusAppType.SharepointNative) {
                //SharePoint native keeps the closed mode
            } else if(App.TYPE == App.ReportPlusAppType.EnterpriseNative) {
                // Among the native types, only EnterpriseNative switches to open SSL mode; every
                // other type keeps the closed mode.
                open = true;
            }
        }

        // Set before accounts and data sources are built, so later network use from this config
        // sees the chosen trust mode.
        SSLUtils.setTrustManager(open ? SSLUtils.SSLMode.Open : SSLUtils.SSLMode.Closed, App.getContext());

        // Accounts must exist before buildDataSourcesFromConfig, which fetches them by name to
        // attach a SharePoint user agent.
        buildAccountsFromConfig();
        buildDataSourcesFromConfig();

        loadCustomThemes();
    }

    /**
     * Returns false when a native license file exists. Otherwise it checks the downloaded license
     * and treats a missing, unloadable or failing file as expired.
     */
    public static boolean isEnterpriseLicenseExpired() {
        boolean isExpired = false;

        //Ensure a native license file exists
        FileManager.ensureNativeLicenseFile();

        //A native license file means the license is not expired
        File licenseFile = FileManager.getLicenseFile(false);

        // A null or absent native license file is the only case that leads to checking the
        // downloaded license.
        if(licenseFile == null || !licenseFile.exists()) {
            File downloadedLicenseFile = FileManager.getLicenseFile(true);

            //check the downloaded license file
            if(downloadedLicenseFile.exists()) {
                LicenseManager manager = new LicenseManager();

                try {
                    if (manager.loadLicense(downloadedLicenseFile)) {
                        Date expirationDate = manager.getExpirationDate();

                        // Expired only when a date exists and is already past; for example, a
                        // license loaded with no expiration date counts as not expired.
                        return expirationDate != null && expirationDate.before(new Date());
                    }
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Reached when the downloaded file is missing, loadLicense returns false, or loading
            // throws.
            isExpired = true;
        }

        return isExpired;
    }

    /**
     * Unchecked cast; a value that is not a Hashtable throws ClassCastException, and a missing key
     * returns null.
     */
    private static Hashtable<String, Object> getDictionaryForKey(String key, Hashtable<String, Object> dictionary)
    {
        return (Hashtable<String, Object>)dictionary.get(key);
    }

    private static Object getObjectForKeyPath(String keyPath) {
        return getObjectForKeyPath(_configSettings, keyPath);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Object getObjectForKeyPath(Hashtable<String, Object> currentDictionary, String keyPath)
    {
        // Every segment except the last selects a nested dictionary. If an intermediate key is
        // missing, the next lookup is made on null and throws a NullPointerException.
        String[] keys = keyPath.split("/");

        // go through looking for dictionaries
        for (int i = 0; i < keys.length - 1; i++)
        {
            currentDictionary = getDictionaryForKey(keys[i], currentDictionary);

        }

        // return the object
        return currentDictionary.get(keys[keys.length - 1]);
    }

    /**
     * Unboxes directly, so an absent key or an absent intermediate node throws instead of
     * returning false.
     */
    private static boolean getBoolForKeyPath(String keyPath) {
        return (Boolean)getObjectForKeyPath(keyPath);
    }

    private static String getStringForKeyPath(String keyPath) {
        return (String)getObjectForKeyPath(keyPath);
    }

    /**
     * Reads from a caller-supplied dictionary instead of the loaded configuration, which lets a
     * plist be inspected before it is installed.
     */
    private static String getStringForKeyPath(Hashtable<String, Object> dictionary, String keyPath) {
        return (String)getObjectForKeyPath(dictionary, keyPath);
    }

    private static Number getNumberForKeyPath(String keyPath) {
        return (Number)getObjectForKeyPath(keyPath);
    }

    @SuppressWarnings("rawtypes")
    private static ArrayList getArrayForKeyPath(String keyPath) {
        return (ArrayList)getObjectForKeyPath(keyPath);
    }

    private static Hashtable<String, Object> getDictionaryForKeyPath(String keyPath) {
        return (Hashtable<String, Object>)getObjectForKeyPath(keyPath);
    }

    //general settings
    @SuppressWarnings("unused")
    public static String configurationUrl()
    {
        return getStringForKeyPath("ConfigManager/ConfigurationURL");
    }

    @SuppressWarnings("unused")
    private static String enterpriseServer()
    {
        return getStringForKeyPath("Repository/RPServerRepositoryURL");
    }

    //Data source settings
    private static boolean dataSourceEnabled(String dataSource)
    {
        // Builds the path from the provider key; for example, "SQLSERVER" reads
        // ProvidersConfig/SQLSERVER/Enabled.
        return getBoolForKeyPath("ProvidersConfig/" + dataSource + "/Enabled");
    }

    public static boolean PassCodeMandatory()
    {
        return getBoolForKeyPath("Features/Passcode/Settings/MustUsePasscode");
    }

    //Repository settings
    public static String RPServerRepositoryURL()
    {
        return RPServerRepositoryURL(_configSettings);
    }

    @SuppressWarnings("unused")
    public static String RPServerRepositoryURL(Hashtable<String, Object> dictionary)
    {
        return getStringForKeyPath(dictionary, "Repository/RPServerRepositoryURL");
    }

    @SuppressWarnings("unused")
    public static String RPServerRepositoryAccount()
    {
        // Falls back to the localized RPServerAccount string resource when the key is missing or
        // empty.
        String val = getStringForKeyPath("Repository/RPServerRepositoryAccount");

        if (val == null || val.isEmpty()) {
            val = App.getContext().getString(R.string.RPServerAccount);
        }

        return val;
    }

    public static String RPServerRepositoryDataSourceName()
    {
        return RPServerRepositoryDataSourceName(_configSettings);
    }

    @SuppressWarnings("unused")
    public static String RPServerRepositoryDataSourceName(Hashtable<String, Object> dictionary)
    {
        return getStringForKeyPath(dictionary, "Repository/DataSourceName");
    }

    @SuppressWarnings("unused")
    public static String RPServerRepositoryDataSourceList()
    {
        return getStringForKeyPath("Repository/List");
    }

    @SuppressWarnings("unused")
    public static String RPServerRepositoryDataSourceFolder()
    {
        return getStringForKeyPath("Repository/Folder");
    }

    public static ContentManagerTableObject getRepositorySharePointTableObject()
    {
        String dataSourceKey = RPServerRepositoryDataSourceName();
        // Resolves the configured repository data source name against the name field of the stored
        // content managers.
        return DashboardsSQLiteHelper.ContentManagers.getForField("name", dataSourceKey);
    }

    public static String RepositoryList()
    {
        return getStringForKeyPath("Repository/List");
    }

    public static String RepositoryFolder()
    {
        return getStringForKeyPath("Repository/Folder");
    }

    @SuppressWarnings("unused")
    public static boolean RepositoryReadOnly() { return getBoolForKeyPath("Repository/ReadOnly"); }

    // E-mail Image Feature
    public static boolean EmailImageAllowed()
    {
        return getBoolForKeyPath("Features/EmailImage/Enabled");
    }

    public static String EmailImageSubject()
    {
        return getStringForKeyPath("Features/EmailImage/Settings/Subject");
    }

    public static String EmailImageBody()
    {
        return getStringForKeyPath("Features/EmailImage/Settings/Body");
    }

    public static boolean EmailImageBodyIsHTML()
    {
        return getBoolForKeyPath("Features/EmailImage/Settings/BodyIsHTML");
    }

    public static String EmailImageBCC()
    {
        return getStringForKeyPath("Features/EmailImage/Settings/BCC");
    }

    public static String EmailImageCC()
    {
        return getStringForKeyPath("Features/EmailImage/Settings/CC");
    }

    // E-mail Dashboard Feature
    public static boolean EmailDashboardAllowed()
    {
        return getBoolForKeyPath("Features/EmailDashboard/Enabled");
    }

    public static String EmailDashboardSubject()
    {
        return getStringForKeyPath("Features/EmailDashboard/Settings/Subject");
    }

    public static String EmailDashboardBody()
    {
        return getStringForKeyPath("Features/EmailDashboard/Settings/Body");
    }

    public static boolean EmailDashboardBodyIsHTML()
    {
        return getBoolForKeyPath("Features/EmailDashboard/Settings/BodyIsHTML");
    }

    public static String EmailDashboardBCC()
    {
        return getStringForKeyPath("Features/EmailDashboard/Settings/BCC");
    }

    public static String EmailDashboardCC()
    {
        return getStringForKeyPath("Features/EmailDashboard/Settings/CC");
    }

    // Features
    public static boolean ExportDashboardAllowed()
    {
        return getBoolForKeyPath("Features/ExportDashboard/Enabled");
    }

    public static int TimeoutInSeconds()
    {
        // intValue truncates any fractional value; for example, 30.9 seconds becomes 30.
        return getNumberForKeyPath("Features/GlobalSettings/Settings/ConnectionTimeout").intValue();
    }

    //Data source availability
    @SuppressWarnings("unused")
    public static boolean AllowFlurry()
    {
        return dataSourceEnabled("FLURRY");
    }

    @SuppressWarnings("unused")
    public static boolean AllowGoogleAnalytics()
    {
        return dataSourceEnabled("GOOGLE_ANALYTICS");
    }

    @SuppressWarnings("unused")
    public static boolean AllowSalesForce()
    {
        return dataSourceEnabled("SALESFORCE");
    }

    @SuppressWarnings("unused")
    public static boolean AllowSSRS()
    {
        return dataSourceEnabled("SSRS");
    }

    @SuppressWarnings("unused")
    public static boolean AllowSharePoint()
    {
        return dataSourceEnabled("SHAREPOINT");
    }

    @SuppressWarnings("unused")
    public static boolean AllowSQLServer()
    {
        return dataSourceEnabled("SQLSERVER");
    }

    @SuppressWarnings("unused")
    public static boolean AllowSybase()
    {
        return dataSourceEnabled("SYBASE");
    }

    @SuppressWarnings("unused")
    public static boolean AllowSSAS()
    {
        return dataSourceEnabled("ANALYSISSERVICES");
    }

    @SuppressWarnings("unused")
    public static boolean AllowWebService()
    {
        return dataSourceEnabled("WEBSERVICE");
    }

    @SuppressWarnings("unused")
    public static boolean AllowLocalFile()
    {
        return dataSourceEnabled("LOCALFILE");
    }

    @SuppressWarnings("unused")
    public static boolean AllowODataProvider()
    {
        return dataSourceEnabled("ODATAPROVIDER");
    }

    @SuppressWarnings("unused")
    public static boolean AllowDropBoxProvider()
    {
        return dataSourceEnabled("DROPBOXPROVIDER");
    }

    @SuppressWarnings("unused")
    public static boolean AllowBoxProvider()
    {
        return dataSourceEnabled("BOXPROVIDER");
    }

    @SuppressWarnings("unused")
    public static boolean AllowOneDriveProvider()
    {
        return dataSourceEnabled("ONEDRIVEPROVIDER");
    }

    @SuppressWarnings("unused")
    public static boolean AllowIMAP()
    {
        return dataSourceEnabled("IMAP");
    }

    @SuppressWarnings("unused")
    public static boolean AllowMySQL()
    {
        return dataSourceEnabled("MYSQL");
    }

    @SuppressWarnings("unused")
    public static boolean AllowGoogleDrive()
    {
        return dataSourceEnabled("GOOGLEDRIVEPROVIDER");
    }

    @SuppressWarnings("unused")
    public static boolean AllowAppFigures()
    {
        return dataSourceEnabled("APPFIGURES");
    }

    @SuppressWarnings("unused")
    public static boolean AllowPostGres()
    {
        return dataSourceEnabled("POSTGRES");
    }

    @SuppressWarnings("unused")
    public static boolean AllowHive()
    {
        return dataSourceEnabled("HIVE");
    }

    @SuppressWarnings("unused")
    public static boolean AllowDynamicsCRM()
    {
        return dataSourceEnabled("DYNAMICS_CRM");
    }

    @SuppressWarnings("unused")
    public static boolean AllowTwitter()
    {
        return dataSourceEnabled("TWITTER");
    }

    @SuppressWarnings("unused")
    public static boolean AllowUserVoice()
    {
        return dataSourceEnabled("USERVOICE");
    }

    @SuppressWarnings("unused")
    public static boolean AllowFacebook()
    {
        return dataSourceEnabled("FACEBOOK");
    }

    @SuppressWarnings("unused")
    public static boolean AllowOracle()
    {
        return dataSourceEnabled("ORACLE");
    }

    @SuppressWarnings("unused")
    public static boolean AllowComposite()
    {
        return dataSourceEnabled("COMPOSITE");
    }

    // Passcode settings
    public static boolean HasDefaultPassCode()
    {
        // Depends on DefaultPassCode, so it throws the same way when the passcode key is absent.
        return DefaultPassCode() != null;
    }

    public static String DefaultPassCode()
    {
        // Zero means no default passcode. Any other value must have four characters as a decimal
        // string: 1234 gives "1234", while 123 (as in a configured 0123) gives "123", which is
        // rejected as null.
        int num = getNumberForKeyPath("Features/Passcode/Settings/DefaultPasscode").intValue();

        String passcode = null;

        if(num != 0) {
            passcode = Integer.toString(num);

            if(passcode.length() != 4) {
                passcode = null;
            }
        }

        return passcode;
    }

    // Dashboard admin settings (delete, update, and add)
    private static boolean dashboardAdmin(String action)
    {
        // The action name is appended to the path; for example, "DashboardsAllowDelete" reads
        // Features/DashboardsAdmin/Settings/DashboardsAllowDelete.
        return getBoolForKeyPath("Features/DashboardsAdmin/Settings/" + action);
    }

    private static boolean DashboardsAdminEnabled()
    {
        return getBoolForKeyPath("Features/DashboardsAdmin/Enabled");
    }

    public static boolean AllowDeleteOfDashboards()
    {
        // Needs both the master Enabled flag and the specific action flag. Short-circuiting skips
        // the action key when admin is disabled, so a missing action key only throws when admin is
        // enabled.
        return (DashboardsAdminEnabled() && dashboardAdmin("DashboardsAllowDelete"));
    }

    public static boolean AllowUpdateOfDashboards()
    {
        return (DashboardsAdminEnabled() && dashboardAdmin("DashboardsAllowUpdate"));
    }

    public static boolean AllowAddingOfDashboards()
    {
        return (DashboardsAdminEnabled() && dashboardAdmin("DashboardsAllowAdd"));
    }

    // Datasource admin settings
    @SuppressWarnings("unused")
    private static boolean DataSourceAdminEnabled()
    {
        return getBoolForKeyPath("Features/DataSourcesAdmin/Enabled");
    }

    @SuppressWarnings("unused")
    private static boolean dataSourceAdmin(String action)
    {
        return getBoolForKeyPath("Features/DataSourcesAdmin/Settings/" + action);
    }

    @SuppressWarnings("unused")
    public static boolean AllowAddingOfDataSources()
    {
        // Same two-level rule as the dashboard admin checks: the feature flag must be true before
        // the action flag is read.
        return (DataSourceAdminEnabled() && dataSourceAdmin("AllowAdd"));
    }

    @SuppressWarnings("unused")
    public static boolean AllowUpdatingOfDataSources()
    {
        return (DataSourceAdminEnabled() && dataSourceAdmin("AllowUpdate"));
    }

    @SuppressWarnings("unused")
    public static boolean AllowDeletingOfDataSources()
    {
        return (DataSourceAdminEnabled() && dataSourceAdmin("AllowDelete"));
    }

    public static int PassCodeLockInactivityTime()
    {
        // Clamps to at least 1; for example, both 0 and -1 return 1.
        int inactivityTime = getNumberForKeyPath("Features/Passcode/Settings/PasscodeLockInactivityTime").intValue();

        if(inactivityTime < 1) {
            return 1;
        }

        return inactivityTime;
    }

    public static boolean useInactivityTimer()
    {
        // Reads the same key as PassCodeLockInactivityTime but without clamping: -1 disables the
        // timer, and 0 still enables it even though the lock time then reports 1.
        int timerTime = getNumberForKeyPath("Features/Passcode/Settings/PasscodeLockInactivityTime").intValue();

        return (timerTime >= 0);
    }

    @SuppressWarnings("unchecked")
    public static void buildAccountsFromConfig()
    {
        // Entries are treated as string-to-string maps; a missing Accounts key returns null and
        // nothing is added.
        ArrayList<Hashtable<String, String>> listOfDefaultAccounts = getArrayForKeyPath("Accounts");

        if(listOfDefaultAccounts != null) {
            for (int i = 0; i < listOfDefaultAccounts.size(); i++) {
                // Each entry needs a Name value, because the comparison below calls equals on it.
                Hashtable<String, String> persistedAccount = listOfDefaultAccounts.get(i);

                String alias;

                //the default "No Credentials Account" alias is localized
                if(persistedAccount.get("Name").equals("No Credentials Account")) {
                    alias = App.getContext().getResources().getString(R.string.accountSettings_NoCredentialsAccount);
                } else {
                    alias = persistedAccount.get("Name");
                }

                // An account already stored under the alias is left unchanged, so repeated reloads
                // add each account once, and within one list the first entry with a given alias
                // wins.
                if (DashboardsSQLiteHelper.Accounts.objectExists(alias)) {
                    continue;
                }

                AccountTableObject newTableObject = new AccountTableObject();
                newTableObject.domain = persistedAccount.get("Domain");
                // The password goes through the setter instead of a direct field assignment like
                // the other fields.
                newTableObject.setPassword(persistedAccount.get("Password"));
                newTableObject.userName = persistedAccount.get("Username");
                newTableObject.alias = alias;
                DashboardsSQLiteHelper.Accounts.add(newTableObject);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static void buildDataSourcesFromConfig()
    {
        ArrayList<Hashtable<String, String>> listOfDefaultDataSources = getArrayForKeyPath("DataSources");

        if(listOfDefaultDataSources != null) {
            for (int i = 0; i < listOfDefaultDataSources.size(); i++) {
                Hashtable<String, String> persistedAccount = listOfDefaultDataSources.get(i);
                String dataSourceKey = persistedAccount.get("Name");
                String provider = persistedAccount.get("Provider");
                String URL = persistedAccount.get("URL");
                String accountName = persistedAccount.get("AccountName");

                // Unlike accounts, data sources are added or replaced, so each reload overwrites
                // stored data sources with the configured values.
                DashboardsSQLiteHelper.addOrReplaceDataSourceFromPersistence(dataSourceKey, provider, URL, accountName);

                // Provider must be present; a null provider throws here.
                if (provider.equalsIgnoreCase("SHAREPOINT")) {
                    String userAgent = persistedAccount.get("UserAgent");

                    if (userAgent != null) {
                        // Only the in-memory account returned by Accounts.get gets the user agent;
                        // no save call follows in this method.
                        AccountTableObject accountTableObject = DashboardsSQLiteHelper.Accounts.get(accountName);

                        if (accountTableObject != null) {
                            accountTableObject.userAgent = userAgent;
                        }
                    }
                }
            }
        }
    }

    // Config Manager Settings
    public static boolean AllowsCustomConfigURL() {
        // Always false; no configuration key is consulted.
        return false;
    }

    public static boolean MustLoadRemoteConfig() {
        return getBoolForKeyPath("ConfigManager/MustLoadRemoteConfig");
    }

    // Version Handling Settings
    public static boolean VersionHandleEnabled ()
    {
        return getBoolForKeyPath("VersionHandle/Enabled");
    }

    @SuppressWarnings("unused")
    public static String VersionHandleDeferBlockToTimeSpan ()
    {
        return getStringForKeyPath("VersionHandle/Settings/DeferBlockToTimeSpan");
    }

    @SuppressWarnings("unused")
    public static boolean VersionHandleImmediateBlock ()
    {
        return getBoolForKeyPath("VersionHandle/Settings/ImmediateBlock");
    }

    @SuppressWarnings("unused")
    public static String VersionHandleLastVersion ()
    {
        return getStringForKeyPath("VersionHandle/Settings/LastVersion");
    }

    @SuppressWarnings("unused")
    public static String VersionHandleUrl ()
    {
        return getStringForKeyPath("VersionHandle/Settings/URL");
    }

    private static void loadCustomThemes() {
        // Clears all theme state first, so a config without a DashboardTheming section leaves no
        // themes from an earlier reload.
        DashboardTheme.setCustomThemesList(null);
        DashboardTheme.setCustomDefaultTheme(null);
        DashboardTheme.addCustomThemes(null);

        // Proceeds only when the DashboardTheming node exists; a missing Settings node below it
        // would still make the string lookups throw.
        if (getDictionaryForKeyPath("Features/DashboardTheming") != null)
        {
            String theme = defaultTheme();
            if (theme != null) {
                DashboardTheme.setCustomDefaultTheme(theme);
            }

            theme = themesList();
            if (null != theme)
            {
                // Comma-separated names are split and trimmed; for example, "Dark, Light ,Blue"
                // becomes Dark, Light and Blue.
                String[] themes = theme.split(",");

                for(int i = 0; i < themes.length; i++) {
                    themes[i] = themes[i].trim();
                }

                DashboardTheme.setCustomThemesList(themes); 
            }

            // Each custom theme is passed on as a raw dictionary, so their structure is
            // interpreted by DashboardTheme.
            ArrayList<Hashtable<String, Object>> themesList = customThemes();
            if (themesList != null)
            {
                DashboardTheme.addCustomThemes(themesList);
            }
        }
    }

    public static String defaultTheme()
    {
      return getStringForKeyPath("Features/DashboardTheming/Settings/DefaultTheme");
    }

    public static String themesList() {
        return getStringForKeyPath("Features/DashboardTheming/Settings/ThemesList");
    }

    public static ArrayList<Hashtable<String, Object>> customThemes()
    {
        // Unchecked conversion from the raw list; the element type is not verified, so a wrongly
        // shaped entry only fails when it is used.
        return getArrayForKeyPath("Features/DashboardTheming/Settings/Themes");
    }
}
