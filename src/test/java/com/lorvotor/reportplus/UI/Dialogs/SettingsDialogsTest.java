/*
 * Runs the settings dialog and the connection setup dialogs end to end under Robolectric. Each
 * test starts the app from MainActivity, taps views found by their visible text, and checks what
 * the dialogs store in DashboardsSQLiteHelper and what they show. The shared helpers find the top
 * page of DialogManager's static dialog or the latest popup window, click the nearest clickable
 * ancestor of a text, and run the main looper for a second so page transitions settle. Tests that
 * need an account prompt import a zipped dashboard, open it in DashboardActivity, wait for a
 * widget's exception view and tap its button before filling in the setup page. Several tests point
 * static URL fields at local test servers and stop those servers in finally blocks.
 */
package com.lorvotor.reportplus.UI.Dialogs;

import static com.lorvotor.reportplus.DataLayer.Engine.Impl.WidgetDataSourcesTest.assertEastSalesByCategory;
import static com.lorvotor.reportplus.UiTestHelper.findAll;
import static com.lorvotor.reportplus.UiTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.box.androidsdk.content.requests.BoxRequestsFile;
import com.lorvotor.controls.CloudFile;
import com.lorvotor.controls.CloudFilesBlock;
import com.lorvotor.controls.CloudProviderType;
import com.lorvotor.controls.CloudProviderTypeUtility;
import com.lorvotor.controls.DropboxRequestBase;
import com.lorvotor.controls.MicrosoftRequestBase;
import com.lorvotor.controls.RPTableManager;
import com.lorvotor.controls.TokenState;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.App.AppVersion;
import com.lorvotor.reportplus.App.DashboardSelector.DashboardSelectorActivity;
import com.lorvotor.reportplus.App.DashboardSelector.DashboardSelectorHomeViewGroup;
import com.lorvotor.reportplus.App.MainActivity;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.Credential;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.dropbox.app.DropboxActivity;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.IMAPTableObject;
import com.lorvotor.reportplus.UI.Dashboard.DashboardActivity;
import com.lorvotor.reportplus.UI.Dashboard.DashboardFileManager;
import com.lorvotor.reportplus.UI.Dashboard.DashboardViewGroup;
import com.lorvotor.reportplus.UI.Dashboard.WidgetProviderExceptionViewGroup;
import com.lorvotor.reportplus.UI.Dashboard.WidgetViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConfigDialogs.FeedBackConfigurationViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConfigDialogs.WidgetAccountsDialogViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogPageViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;
import com.lorvotor.reportplus.UI.Repository.DashboardDownloader;
import com.lorvotor.reportplus.UserProfile.UserProfile;
import com.microsoft.graph.authentication.MSAAuthAndroidAdapter;
import com.microsoft.graph.extensions.GraphServiceClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import drives.DriveServer;
import feedback.FeedbackServer;
import repository.RepositoryServer;

/**
 * The settings dialog and the connection dialogs, reached from the home screen's settings button
 * and from a widget whose data source has no account.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogsTest {
    /**
     * The home screen activity built in setUp; tests and helpers read their strings and the
     * settings button from it.
     */
    private DashboardSelectorActivity home;

    @Before
    public void setUp() {
        // A saved version of this build, so the first resume imports no samples.
        AppVersion.GetCurrent().versionNumber = App.CurrentAppVersionNumber;
        // The save has to happen before MainActivity is built, because setup() below takes the
        // activity through create, start and resume at once.
        AppVersion.GetCurrent().save();
        // The start: the splash registers the data providers, then the home screen opens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs main-looper tasks due within one second, so the splash's posted work has run before
        // its started intent is read on the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The home screen is built from the intent MainActivity started, not a fresh one, and
        // setup() resumes it so its views exist for the helpers.
        home = Robolectric.buildActivity(DashboardSelectorActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        // page() reads this static field, so a dialog left from one test would otherwise become
        // the page the next test taps into.
        DialogManager._dialog = null;
        // Closes any popups the test left open, such as alerts that were never dismissed.
        PopupHelper.closeAppPopups();
    }

    @Test
    public void settingsShowAboutHelpTopicsAndResetTheCache() throws Exception {
        // An empty file in the table cache directory, so the reset's effect can be checked by the
        // file disappearing.
        File cached = new File(RPTableManager.getCacheDir(home), "table.db");
        // The cache directory may not exist yet, and createNewFile needs its parent directory.
        cached.getParentFile().mkdirs();
        // Asserting the file was new ensures the later check that it is gone actually reflects the
        // reset.
        assertTrue(cached.createNewFile());

        openSettings();
        tap(page(), home.getString(R.string.settings_aboutUs));
        // The about text is matched whole, including the version line and the Pro label, so any
        // change to the shown version or edition makes this fail.
        assertNotNull(findText(page(), home.getString(R.string.aboutUs_Text) + "\n\nApp Version: 1.6.37 " + home.getString(R.string.Pro)));
        tap(page(), home.getString(R.string.dialogMgr_back));

        tap(page(), home.getString(R.string.settings_help));
        tap(page(), home.getString(R.string.widgets));
        assertNotNull(findText(page(), home.getString(R.string.widgetsTopic)));
        tap(page(), home.getString(R.string.dialogMgr_back));
        // Two Back taps: the first leaves the topic page, the second leaves the help topic list
        // and returns to the settings page.
        tap(page(), home.getString(R.string.dialogMgr_back));

        tap(page(), home.getString(R.string.resetButton));
        // Reset only asks for confirmation in a popup; the cache is cleared after Delete is tapped
        // there.
        tap(popup(), home.getString(R.string.delete));
        // The check waits for the cache-deleted message rather than asserting at once, and only
        // then looks at the file.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(popup(), home.getString(R.string.cacheDeletedMessage)) != null;
            }
        });
        assertFalse(cached.exists());
    }

    @Test
    public void feedbackIsSentOnceSignedInAndOnlyWithAMessage() throws Exception {
        RepositoryServer repository = RepositoryServer.start(0);
        repository.addUser("ann@example.com", "secret");
        // Both the Pro and the enterprise validation URLs go to the repository server, so signing
        // in checks against the user added above.
        App.RP_PRO_URL = App.RP_ENTERPRISE_VALIDATION_URL = repository.url();
        FeedbackServer server = FeedbackServer.start();
        // Feedback is posted to the local server, whose tickets() list is checked at the end.
        FeedBackConfigurationViewGroup.FEEDBACK_URL = server.url();
        try {
            // Feedback is offered to Pro users: sign in from the settings' Sign in row first.
            openSettings();
            tap(page(), home.getString(R.string.signIn));
            // The sign-in popup's text boxes in view order: the first takes the e-mail, the second
            // the password.
            List<EditText> boxes = findAll(popup(), EditText.class);
            boxes.get(0).setText("ann@example.com");
            boxes.get(1).setText("secret");
            // The dialog's title reads Sign In too; its button signs in.
            for (Button button : findAll(popup(), Button.class)) {
                if (button.getText().toString().equals(home.getString(R.string.signIn))) button.performClick();
            }
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Signed in, the download done and the sync after it back with the profile.
                    return App.isLoggedInToPro() && !DashboardDownloader.isDownloadingDashboards
                            && UserProfile.getProfile(UserProfile.LastSync).lastSavedWith != null;
                }
            });
            // Settings is opened again after sign-in so the settings page is built afresh in the
            // signed-in state.
            openSettings();
            tap(page(), home.getString(R.string.settings_feedback));
            // The e-mail box holds the user's address; with no message the dialog asks for one and sends nothing.
            tap(page(), home.getString(R.string.send));
            assertNotNull(findText(popup(), home.getString(R.string.feedback_validation_error)));
            // The validation alert is dismissed before the message is typed; otherwise popup() and
            // the page would still show the alert.
            tap(popup(), home.getString(R.string.ok));

            // The message box is the page's last text box.
            boxes = findAll(page(), EditText.class);
            EditText message = boxes.get(boxes.size() - 1);
            message.setText("The charts load slowly");
            tap(page(), home.getString(R.string.send));
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return findText(popup(), home.getString(R.string.thank_you_received)) != null;
                }
            });
            // A sent message empties the message box.
            assertEquals("", message.getText().toString());
            // Exactly one ticket: the first Send, made with no message, posted nothing.
            assertEquals(1, server.tickets().size());
            assertEquals("ann@example.com", server.tickets().get(0).getString("email"));
            // The ticket JSON keeps the e-mail at the top level and the message inside the ticket
            // object.
            assertEquals("The charts load slowly", server.tickets().get(0).getJSONObject("ticket").getString("message"));
        } finally {
            // The login cookie is static app state; clearing it keeps later tests signed out, and
            // the finally block stops both servers even when an assertion fails.
            App.setLoginCookie(null);
            repository.stop();
            server.stop();
        }
    }

    @Test
    public void accountsAreAddedEditedAndDeleted() {
        openSettings();
        tap(page(), home.getString(R.string.settings_manageAccounts));
        tap(page(), home.getString(R.string.manageAccountsConfigurationViewGroup_button));
        // Each type call fills the text box that shares a parent with the given label.
        type(page(), R.string.accountSettings_Alias, "Sales DB");
        type(page(), R.string.accountSettings_Domain, "CORP");
        type(page(), R.string.accountSettings_Username, "ann");
        type(page(), R.string.accountSettings_Password, "secret");
        tap(page(), home.getString(R.string.dialogMgr_save));

        // Accounts are looked up by alias, the value typed in the Alias box.
        AccountTableObject account = DashboardsSQLiteHelper.Accounts.get("Sales DB");
        assertEquals("CORP", account.domain);
        assertEquals("ann", account.userName);
        // The stored password field does not contain the plain text, yet getPassword returns the
        // original, so it is stored in an encoded form and decoded on read.
        assertFalse(account.encryptedPassword.contains("secret"));
        assertEquals("secret", account.getPassword());

        // The new row opens the account for editing.
        tap(page(), "Sales DB");
        type(page(), R.string.accountSettings_Password, "hunter2");
        tap(page(), home.getString(R.string.dialogMgr_save));
        // Saving under the same alias replaces the password rather than adding a second account.
        assertEquals("hunter2", DashboardsSQLiteHelper.Accounts.get("Sales DB").getPassword());

        tap(page(), "Sales DB");
        tap(page(), home.getString(R.string.delete));
        // Delete on the account page only asks; the popup's Delete removes the account.
        tap(popup(), home.getString(R.string.delete));
        assertFalse(DashboardsSQLiteHelper.Accounts.objectExists("Sales DB"));
        // The deleted account no longer appears in the account list either.
        assertNull(findText(page(), "Sales DB"));
    }

    @Test
    public void connectionIsVerifiedWithTheRightPasswordOnly() throws Exception {
        // A stored PostgreSQL connection, on the server .ci/run starts, with no account yet.
        DataStoreTableObject store = DataStoreTableObject.createPostgreSQLTableObject();
        // The id is the key that getForId reads back after saving.
        store.id = "sales";
        store.name = "Sales";
        store.hostName = "127.0.0.1";
        store.databaseName = "reportplus";
        // The connection is stored with no account, so the setup page starts unverified.
        DashboardsSQLiteHelper.addOrReplaceDataSource(store);

        openSettings();
        tap(page(), home.getString(R.string.settings_manageConnections));
        tap(page(), "Sales");
        // A first account with the wrong password; verifying with it must fail.
        chooseNewAccount("Wrong", "reportplus", "wrong");
        verify(R.string.connectionFailed);
        // After the failed test the page marks the connection Not verified.
        assertNotNull(findText(page(), home.getString(R.string.notVerified)));

        // A second new account replaces the first as the connection's choice.
        chooseNewAccount("Right", "reportplus", "reportplus");
        verify(R.string.connectionVerified);
        assertNotNull(findText(page(), home.getString(R.string.isVerified)));
        tap(page(), home.getString(R.string.settings_saveBtnText));

        DataStoreTableObject saved = DashboardsSQLiteHelper.DataStores.getForId("sales");
        // The saved connection refers to its account by alias, and the verified flag set by the
        // successful test is stored with it.
        assertEquals("Right", saved.account);
        assertTrue(saved.isVerified);
    }

    @Test
    public void accountRenamedFromTheAccountListStaysTheConnectionsAccount() {
        AccountTableObject account = new AccountTableObject();
        account.alias = "Work";
        account.userName = "reportplus";
        DashboardsSQLiteHelper.Accounts.add(account);
        DataStoreTableObject store = DataStoreTableObject.createPostgreSQLTableObject();
        store.id = "sales";
        store.name = "Sales";
        // The connection refers to the account by its alias.
        store.account = "Work";
        DashboardsSQLiteHelper.addOrReplaceDataSource(store);

        openSettings();
        tap(page(), home.getString(R.string.settings_manageConnections));
        tap(page(), "Sales");
        tap(page(), home.getString(R.string.settings_account));
        // The Work row's Edit button renames the chosen account; Back then leaves the list without a new pick.
        tap((View) findText(page(), "Work").getParent(), home.getString(R.string.edit));
        type(page(), R.string.accountSettings_Alias, "Office");
        tap(page(), home.getString(R.string.dialogMgr_save));
        // The account list shows the new alias after saving.
        assertNotNull(findText(page(), "Office"));
        tap(page(), home.getString(R.string.dialogMgr_back));
        // After Back, the connection page shows Office, so the connection still points at the
        // renamed account.
        assertNotNull(findText(page(), "Office"));
    }

    @Test
    public void newPostgreSqlConnectionIsAddedFromTheDataSourcePicker() {
        openSettings();
        tap(page(), home.getString(R.string.settings_newDataSource));
        tap(page(), home.getString(R.string.settings_datastores));
        tap(page(), home.getString(R.string.settings_postgre));
        // The header confirms the picker opened the PostgreSQL setup page and not another
        // provider's.
        assertEquals(home.getString(R.string.settings_postgre), ((DialogPageViewGroup) page()).getHeaderText());
        type(page(), R.string.settings_dataSourceName, "Reports");
        type(page(), R.string.settings_serverHostname, "127.0.0.1");
        type(page(), R.string.settings_databaseName, "reportplus");
        chooseNewAccount("Reports DB", "reportplus", "reportplus");
        tap(page(), home.getString(R.string.settings_saveBtnText));

        // The new connection is expected to be the only stored data provider, so it is at index 0.
        DataStoreTableObject saved = (DataStoreTableObject) DashboardsSQLiteHelper.getAllDataProviders().get(0);
        assertEquals("127.0.0.1:5432:reportplus", saved.buildLookupName());
        assertEquals("Reports DB", saved.account);
        // Back on the picker, its stored data sources row opens Manage connections, which lists it.
        tap(page(), home.getString(R.string.dialogMgr_back));
        tap(page(), home.getString(R.string.settings_storedDataSources));
        assertEquals(home.getString(R.string.manageConnectionsConfigurationViewGroup_headerText), ((DialogPageViewGroup) page()).getHeaderText());
        // The picker's stored data sources row leads to Manage connections, where the new
        // connection is listed by its name.
        assertNotNull(findText(page(), "Reports"));
    }

    @Test
    public void storedImapConnectionOpensItsSetupDialog() {
        // IMAP connections are stored, and read back, with the other data stores.
        IMAPTableObject mail = IMAPTableObject.createIMAPTableObject();
        mail.id = "mail";
        mail.name = "Mail";
        mail.hostName = "127.0.0.1";
        // The IMAP connection goes through the same addOrReplaceDataSource call as the database
        // connections.
        DashboardsSQLiteHelper.addOrReplaceDataSource(mail);

        openSettings();
        tap(page(), home.getString(R.string.settings_manageConnections));
        tap(page(), "Mail");
        // The IMAP header shows that tapping the row opened the IMAP setup page rather than a
        // database page.
        assertEquals(home.getString(R.string.settings_imap), ((DialogPageViewGroup) page()).getHeaderText());
    }

    @Test
    public void storedOracleConnectionShowsItsServiceName() {
        DataStoreTableObject orders = DataStoreTableObject.createOracleTableObject();
        orders.id = "orders";
        orders.name = "Orders";
        orders.hostName = "127.0.0.1";
        // The service name is set only on the stored object, so finding ORCL on the page shows the
        // setup dialog read it back.
        orders.sidService = "ORCL";
        DashboardsSQLiteHelper.addOrReplaceDataSource(orders);

        openSettings();
        tap(page(), home.getString(R.string.settings_manageConnections));
        tap(page(), "Orders");
        assertNotNull(findText(page(), "ORCL"));
    }

    @Test
    public void widgetWithoutAnAccountAsksForOneAndThenLoads() throws Exception {
        // Seeds the database directly over JDBC with the same host, database, user and password
        // that the account below uses.
        try (Connection connection = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/reportplus", "reportplus", "reportplus");
             Statement statement = connection.createStatement()) {
            // Dropping the table first lets the test run again on the same database.
            statement.execute("DROP TABLE IF EXISTS sales");
            // Quoted column names keep their mixed case.
            statement.execute("CREATE TABLE sales (\"Category\" VARCHAR(20), \"Region\" VARCHAR(10), \"Amount\" INT)");
            // Two of the three rows are East, Fruit 10 and Dairy 4, so the widget filtered to East
            // gets two category rows.
            statement.execute("INSERT INTO sales VALUES ('Fruit', 'East', 10), ('Dairy', 'East', 4), ('Fruit', 'West', 5)");
        }
        // Its PostgreSQL source has no stored connection. Only the widgets over files and PostgreSQL are kept.
        DashboardViewGroup dashboardView = openAccountPrompt(new String(getClass().getResourceAsStream("/dashboards/sales-sources.xml").readAllBytes(), "UTF-8")
                .replaceAll("(?s)<Widget>(?:(?!</Widget>).)*<DataSourceId>(mysql|odata|ssrs|ssas)</DataSourceId>.*?</Widget>", ""), "postgres");
        type(page(), R.string.settings_dataSourceName, "Sales");
        // A new account on the prompt's setup page, matching the JDBC user above.
        chooseNewAccount("Sales DB", "reportplus", "reportplus");
        // Saving closes the setup page and makes the dashboard reload the widget.
        tap(page(), home.getString(R.string.settings_saveBtnText));

        // The dashboard reloads, and the widget sums the East sales by category.
        ITabularData loaded = widgetData(dashboardView, "postgres");
        assertEquals(2, loaded.getRowCount());
        assertEquals("Fruit", loaded.getRowAt(0).getCells().get(0).getValue());
        // Once the connection has an account, no prompt remains for the postgres source.
        assertNull(accountPrompt(dashboardView, "postgres"));
        // The connection is stored under the data source's own id, postgres, with the new
        // account's alias.
        assertEquals("Sales DB", DashboardsSQLiteHelper.DataStores.getForId("postgres").account);
    }

    @Test
    public void oneDriveWidgetSignsInFromItsPromptAndLoads() throws Exception {
        DriveServer oneDrive = DriveServer.start("onedrive-token");
        // The folder and the file have ids of their own; the folder id is listed below, and the
        // file's rows feed the widget.
        oneDrive.addOneDriveItem("01REPORTS", "/Reports", null);
        // East rows Fruit 10, Dairy 4 and Fruit 2 sum to Fruit 12 and Dairy 4; the West Dairy 8
        // row is filtered out.
        oneDrive.addOneDriveItem("01SALESCSV", "/Reports/sales.csv", "Category,Region,Amount\nFruit,East,10\nDairy,East,4\nFruit,East,2\nDairy,West,8\n".getBytes("UTF-8"));
        MicrosoftRequestBase.BASE_URL = oneDrive.url();
        GraphServiceClient.GRAPH_URL = oneDrive.url() + "v1.0/";
        // The sign-in hands out this token, which the drive server accepts.
        MSAAuthAndroidAdapter.ACCESS_TOKEN = "onedrive-token";
        try {
            DashboardViewGroup dashboardView = openAccountPrompt(new String(getClass().getResourceAsStream("/dashboards/sales-cloud.xml").readAllBytes(), "UTF-8")
                    .replaceAll("(?s)<Widget>(?:(?!</Widget>).)*<DataSourceId>(sharepoint|dropbox|googledrive|box)</DataSourceId>.*?</Widget>", ""), "onedrive");
            type(page(), R.string.settings_dataSourceName, "Sales OneDrive");
            tap(page(), home.getString(R.string.authenticate));
            // Authenticate answers on the same page with a success text, with no popup involved.
            assertNotNull(findText(page(), home.getString(R.string.oneDriveConnectSuccess)));
            tap(page(), home.getString(R.string.settings_saveBtnText));
            // Cloud connections are stored in ContentManagers under the data source id, here
            // onedrive, with the typed name.
            assertEquals("Sales OneDrive", DashboardsSQLiteHelper.ContentManagers.getForId("onedrive").name);

            // The dashboard reloads, and the widget sums the East sales of the file by category.
            ITabularData data = widgetData(dashboardView, "onedrive-csv");
            assertEquals(2, data.getRowCount());
            assertEquals("Fruit", data.getRowAt(0).getCells().get(0).getValue());
            // Fruit is 10 plus 2 from the two East Fruit rows, compared with a tolerance since the
            // value is numeric.
            assertEquals(12, ((Number) data.getRowAt(0).getCells().get(1).getValue()).doubleValue(), 0.001);
            // Dairy keeps only its East 4; the West 8 is excluded.
            assertEquals(4, ((Number) data.getRowAt(1).getCells().get(1).getValue()).doubleValue(), 0.001);

            // The same token lists the folder through the app's OneDrive requests.
            final List<CloudFile> files = new ArrayList<>();
            // A Microsoft token state holding only the access token and the Bearer type, with 0
            // passed as its last argument.
            CloudProviderTypeUtility.createFileManagerForTokenState(TokenState.create(CloudProviderType.MICROSOFT, null, "onedrive-token", null, "Bearer", 0))
                    .getFilesInFolder("01REPORTS", new CloudFilesBlock() {
                        @Override
                        public void invoke(ArrayList result) {
                            files.addAll(result);
                        }
                    }, null).execute();
            // The listing arrives asynchronously, so the test waits until the callback has filled
            // the list.
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !files.isEmpty();
                }
            });
            assertEquals("sales.csv", files.get(0).getName());
            // A file's path identifier is its drive item id, not its path.
            assertEquals("01SALESCSV", files.get(0).getPathIdentifier());
        } finally {
            // The finally block stops the server even when an assertion fails.
            oneDrive.stop();
        }
    }

    @Test
    public void boxSignInFromAWidgetLoadsItsCsv() throws Exception {
        DriveServer drives = DriveServer.start("box-token");
        try {
            // The file is stored under this identifier, which the widget's Identifier property is
            // rewritten to below.
            drives.addBoxFile("40960513", "sales.csv", getClass().getResourceAsStream("/data/sales.csv").readAllBytes());
            // Box requests go to the local server.
            BoxRequestsFile.API_URL = drives.url() + "2.0/";
            // The Dropbox CSV widget of sales-cloud.xml, alone and over the same CSV on Box; Box has no account yet.
            DashboardViewGroup dashboardView = openAccountPrompt(new String(getClass().getResourceAsStream("/dashboards/sales-cloud.xml").readAllBytes(), "UTF-8")
                    .replaceAll("(?s)<Widget>\\s*<Id>(?!dropbox-csv<).*?</Widget>", "")
                    .replace("<DataSourceId>dropbox</DataSourceId>", "<DataSourceId>box</DataSourceId>")
                    .replace("<Name>Path</Name><Value xsi:type=\"xsd:string\">/Reports/sales.csv", "<Name>Identifier</Name><Value xsi:type=\"xsd:string\">40960513"), "box");
            type(page(), R.string.settings_dataSourceName, "Sales box");
            // A sign-in while Box can't be reached says it failed; the next one succeeds.
            BoxRequestsFile.API_URL = "http://127.0.0.1:1/2.0/";
            tap(page(), home.getString(R.string.authenticate));
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The failure is reported as text on the setup page, which the test polls for.
                    return findText(page(), home.getString(R.string.boxConnectFailure)) != null;
                }
            });
            // The working address is restored before the second Authenticate.
            BoxRequestsFile.API_URL = drives.url() + "2.0/";
            tap(page(), home.getString(R.string.authenticate));
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return findText(page(), home.getString(R.string.boxConnectSuccess)) != null;
                }
            });
            tap(page(), home.getString(R.string.settings_saveBtnText));

            // The Box widget keeps its dropbox-csv id, and the shared assertion checks its East
            // sales by category.
            assertEastSalesByCategory(widgetData(dashboardView, "dropbox-csv"));
            assertEquals("Sales box", DashboardsSQLiteHelper.ContentManagers.getForId("box").name);
        } finally {
            drives.stop();
        }
    }

    @Test
    public void dropboxSignInFromAWidgetLoadsItsCsv() throws Exception {
        DriveServer drives = DriveServer.start("dropbox-token");
        try {
            drives.addDropboxFile("/Reports/sales.csv", getClass().getResourceAsStream("/data/sales.csv").readAllBytes());
            // Dropbox file downloads go to the local server.
            DropboxRequestBase.CONTENT_URL = drives.url() + "2/";
            // The Dropbox CSV widget of sales-cloud.xml alone; Dropbox has no account yet.
            DashboardViewGroup dashboardView = openAccountPrompt(new String(getClass().getResourceAsStream("/dashboards/sales-cloud.xml").readAllBytes(), "UTF-8")
                    .replaceAll("(?s)<Widget>\\s*<Id>(?!dropbox-csv<).*?</Widget>", ""), "dropbox");
            type(page(), R.string.settings_dataSourceName, "Sales dropbox");
            // The sign-in page saved the token under the typed name, as SignInActivity saves it.
            Credential credential = new Credential(home);
            // The token's expiry is in epoch seconds, an hour after now, so it is still valid when
            // the dialog reads it.
            credential.setRequestToken(TokenState.create(CloudProviderType.DROPBOX, null, "dropbox-token", "refresh-1", "Bearer", System.currentTimeMillis() / 1000 + 3600));
            // The credential is saved under the typed connection name, which Authenticate looks
            // up.
            credential.save("Sales dropbox");
            tap(page(), home.getString(R.string.authenticate));
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return findText(page(), home.getString(R.string.dropboxConnectSuccess)) != null;
                }
            });
            // Popping the dialog reloads the dashboard, so the credential must be under the
            // connection's id while the dialog is still open.
            final List<Boolean> dialogOpenWhenSaved = new ArrayList<>();
            // Records, for each write of the dropbox key, whether the dialog is still open at that
            // moment.
            SharedPreferences.OnSharedPreferenceChangeListener saved = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                    if ("dropbox".equals(key)) {
                        dialogOpenWhenSaved.add(DialogManager._dialog != null);
                    }
                }
            };
            // The listener is on the DriveStorageCredentials preferences, where the credential is
            // written again under the connection's id.
            home.getSharedPreferences("DriveStorageCredentials", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(saved);
            tap(page(), home.getString(R.string.settings_saveBtnText));
            // "[true]" means exactly one write of the dropbox key during Save, made while the
            // dialog was still open.
            assertEquals("[true]", dialogOpenWhenSaved.toString());

            // The reload reads the rows with no further refresh.
            assertEastSalesByCategory(widgetData(dashboardView, "dropbox-csv"));
            // The connection's typed name is stored in ContentManagers under the dropbox id.
            assertEquals("Sales dropbox", DashboardsSQLiteHelper.ContentManagers.getForId("dropbox").name);
        } finally {
            drives.stop();
        }
    }

    @Test
    public void dropboxSignInThatTheUserDeniesSaysItFailed() throws Exception {
        openAccountPrompt(new String(getClass().getResourceAsStream("/dashboards/sales-cloud.xml").readAllBytes(), "UTF-8")
                .replaceAll("(?s)<Widget>\\s*<Id>(?!dropbox-csv<).*?</Widget>", ""), "dropbox");
        type(page(), R.string.settings_dataSourceName, "Sales dropbox");
        // With no saved credential, Authenticate starts the sign-in activity instead of answering
        // at once.
        tap(page(), home.getString(R.string.authenticate));
        // The sign-in page opens after the logout page; the user denies access and Dropbox sends the page back to the redirect URI.
        Activity signIn = Robolectric.buildActivity(DropboxActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        WebView page = findAll(signIn.getWindow().getDecorView(), WebView.class).get(0);
        // Finishing the first loaded page moves the flow on to the sign-in page.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // A page start on the redirect URI with an access_denied error, as sent when the user
        // refuses.
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://localhost/?error=access_denied&error_description=The+user+chose+not+to+give+your+app+access.", null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The denial reaches the setup page as the Dropbox failure text.
                return findText(page(), home.getString(R.string.dropboxConnectFailure)) != null;
            }
        });
    }

    @Test
    public void dataSourcesListOffersAnAccountForADynamicsCrmSource() throws Exception {
        // One grid widget over a crm source whose provider is DYNAMICS_CRM, with no stored
        // connection for it.
        Dashboard dashboard = importDashboard(("<Dashboard xmlns=\"http://www.lorvotor.com/2015/ReportPlus\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
                + "<Title>CRM</Title><FormatVersion>5</FormatVersion><Widgets><Widget><Id>crm</Id><Title>Accounts</Title>"
                + "<DataSpec xsi:type=\"TabularDataSpecType\"><DataSourceItem xsi:type=\"DataSourceItemType\"><Id>crm-item</Id><DataSourceId>crm</DataSourceId>"
                + "<HasTabularData>true</HasTabularData><Properties><Property><Name>Entity</Name><Value xsi:type=\"xsd:string\">account</Value></Property></Properties></DataSourceItem></DataSpec>"
                + "<VisualizationSettings xsi:type=\"GridVisualizationSettingsType\"><VisualizationType>GRID</VisualizationType></VisualizationSettings></Widget></Widgets>"
                + "<DataSources><DataSource xsi:type=\"DataSourceType\"><Id>crm</Id><Provider>DYNAMICS_CRM</Provider></DataSource></DataSources></Dashboard>").getBytes("UTF-8"));

        // The dashboard's data sources button opens this list; Add pushes the source's setup dialog.
        DialogManager.showDialog(home.findViewById(R.id.dashboardSelector), new WidgetAccountsDialogViewGroup(home, dashboard, null));
        idle();
        tap(page(), home.getString(R.string.add));
        assertEquals(home.getString(R.string.settings_dynamics_crm), ((DialogPageViewGroup) page()).getHeaderText());
    }

    // Imports a dashboard as the samples are imported.
    private Dashboard importDashboard(byte[] xml) throws Exception {
        ByteArrayOutputStream rplus = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(rplus)) {
            zip.putNextEntry(new ZipEntry("SerializedDashboard.xml"));
            zip.write(xml);
        }
        return DashboardFileManager.saveDashboard(home, new ByteArrayInputStream(rplus.toByteArray()), "", false, true);
    }

    // Imports the dashboard and opens it; once the widgets over the data source ask for an account, taps the prompt.
    private DashboardViewGroup openAccountPrompt(String xml, final String dataSourceID) throws Exception {
        importDashboard(xml.getBytes("UTF-8"));
        DashboardSelectorHomeViewGroup homeView = home.findViewById(R.id.dashboardSelector);
        homeView.navigateToDashboard(null, DashboardsSQLiteHelper.Dashboards(false).getAll().get(0));
        final DashboardViewGroup dashboardView = Robolectric.buildActivity(DashboardActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get().findViewById(R.id.dashboardRoot);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return accountPrompt(dashboardView, dataSourceID) != null;
            }
        });
        // The prompt's first button opens the setup dialog for the data source.
        findAll(accountPrompt(dashboardView, dataSourceID), Button.class).get(0).performClick();
        idle();
        return dashboardView;
    }

    // Waits for the widget to show data, and gives it.
    private static ITabularData widgetData(final DashboardViewGroup dashboardView, final String widgetId) throws Exception {
        final List<ITabularData> loaded = new ArrayList<>();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (WidgetViewGroup widget : dashboardView._widgets) {
                    if (widget._item.id.equals(widgetId) && widget._visualization.getData() != null) {
                        loaded.add(widget._visualization.getData());
                    }
                }
                return !loaded.isEmpty();
            }
        });
        return loaded.get(0);
    }

    // The account row of a setup dialog picks an account; a new one is picked once saved.
    private void chooseNewAccount(String alias, String user, String password) {
        tap(page(), home.getString(R.string.settings_account));
        tap(page(), home.getString(R.string.manageAccountsConfigurationViewGroup_button));
        type(page(), R.string.accountSettings_Alias, alias);
        type(page(), R.string.accountSettings_Username, user);
        type(page(), R.string.accountSettings_Password, password);
        tap(page(), home.getString(R.string.dialogMgr_save));
        assertNotNull(findText(page(), alias));
    }

    // The connection test runs in the background and answers with an alert.
    private void verify(final int result) throws Exception {
        tap(page(), home.getString(R.string.settings_verifyConnection));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(popup(), home.getString(result)) != null;
            }
        });
        tap(popup(), home.getString(R.string.okay));
    }

    /**
     * Opens the settings page and runs the looper so the dialog is shown before page() is read.
     */
    private void openSettings() {
        tapSettings(home);
        idle();
    }

    /**
     * Taps the settings button: the home screen's second plain tap target, after refresh.
     */
    public static void tapSettings(Activity home) {
        ViewGroup homeScreen = home.findViewById(R.id.dashboardSelector);
        List<View> tapTargets = new ArrayList<>();
        for (int i = 0; i < homeScreen.getChildCount(); i++) {
            View child = homeScreen.getChildAt(i);
            if (child.getClass() == View.class && child.hasOnClickListeners()) {
                tapTargets.add(child);
            }
        }
        tapTargets.get(1).performClick();
    }

    // The exception view a widget shows when its data source has no account.
    private static WidgetProviderExceptionViewGroup accountPrompt(View root, String dataSourceID) {
        for (WidgetProviderExceptionViewGroup prompt : findAll(root, WidgetProviderExceptionViewGroup.class)) {
            if (dataSourceID.equals(prompt.dataSourceID)) {
                return prompt;
            }
        }
        return null;
    }

    // Types into the text box under the label.
    public static void type(View root, int label, String text) {
        ViewGroup editor = (ViewGroup) findText(root, RuntimeEnvironment.getApplication().getString(label)).getParent();
        for (int i = 0; i < editor.getChildCount(); i++) {
            if (editor.getChildAt(i) instanceof EditText) {
                ((EditText) editor.getChildAt(i)).setText(text);
            }
        }
        idle();
    }

    // The page on top of the dialog's stack.
    public static View page() {
        return DialogManager._dialog.getChildAt(DialogManager._dialog.getChildCount() - 1);
    }

    /**
     * The content of the most recently shown popup window, where alerts and confirmations appear.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    // Taps the text's nearest clickable view, as a finger on the row or button would.
    public static void tap(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            fail("no " + text);
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        assertTrue(text + " is enabled", view.isEnabled());
        view.performClick();
        idle();
    }

    // Alert buttons show their titles in capitals.
    private static TextView findText(View root, String text) {
        for (TextView view : findAll(root, TextView.class)) {
            if (text.equalsIgnoreCase(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    // Runs the main looper past the dialog's page transitions.
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
