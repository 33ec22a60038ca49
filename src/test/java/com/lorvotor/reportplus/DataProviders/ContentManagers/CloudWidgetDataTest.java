/*
 * Checks that each cloud-backed widget of a sales dashboard produces the East sales totals by
 * category, with SharePoint, Dropbox, Google Drive, Box and OneDrive all served by local HTTP
 * servers. setUp starts both servers and fills them from SALES and the data/ resources. It then
 * points the client libraries' static base URLs at the servers, registers the app's providers
 * through MainActivity, and parses the dashboard XML with its SharePoint host rewritten to the
 * running server. Each test first stores a connection row under the id the dashboard's data source
 * uses, plus a token or credential for the drives. It then calls fetch with a widget id, so the
 * stored id and name must match what the widget looks up.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers;

import static com.lorvotor.reportplus.DataLayer.Engine.Impl.WidgetDataSourcesTest.assertEastSalesByCategory;
import static com.lorvotor.reportplus.DataLayer.Engine.Impl.WidgetDataSourcesTest.assertRow;
import static com.lorvotor.reportplus.UI.Dialogs.SettingsDialogsTest.page;
import static com.lorvotor.reportplus.UI.Dialogs.SettingsDialogsTest.tap;
import static com.lorvotor.reportplus.UI.Dialogs.SettingsDialogsTest.type;
import static com.lorvotor.reportplus.UiTestHelper.waitFor;
import static http.HttpAnswers.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.box.androidsdk.content.auth.BoxAuthentication;
import com.box.androidsdk.content.requests.BoxRequestsFile;
import com.lorvotor.controls.CloudProviderType;
import com.lorvotor.controls.DropboxRequestBase;
import com.lorvotor.controls.GoogleRequestBase;
import com.lorvotor.controls.TokenState;
import com.lorvotor.reportplus.App.MainActivity;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.DataLayer.Engine.Impl.WidgetDataSourcesTest;
import com.lorvotor.reportplus.DataLayer.Providers.Api.AccountNotFoundException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.Credential;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.dropbox.DropboxRequests;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.gdrive.app.GoogleDriveActivity;
import com.lorvotor.reportplus.DataProviders.ContentManagers.GoogleDrive.GDProgrammaticRead;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Config.ConfigProcessResult.ConfigProcessState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Config.ConfigurationService;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.AndroidContextLocator;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.ContentManagerTableObject;
import com.lorvotor.reportplus.UI.Dashboard.DashboardXmlParser;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataProviderDialogHelper;
import com.microsoft.graph.authentication.MSAAuthAndroidAdapter;
import com.microsoft.graph.extensions.GraphServiceClient;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import drives.DriveServer;
import sharepoint.SharePointServer;

/**
 * Each widget of dashboards/sales-cloud.xml sums Amount by Category for the East region over a
 * file or list kept in the cloud: a SharePoint list, a workbook in a SharePoint library, and files
 * on Dropbox, Google Drive and Box, opened with the account's saved credential or one signed in
 * from the widget's prompt (the OneDrive one signs in from its prompt in SettingsDialogsTest). The
 * servers are the stand-ins in stubs/servers.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudWidgetDataTest {
    /**
     * Rows of Category, Region and Amount. The East rows give Fruit 10, Vegetables 7 and Dairy 4,
     * the totals the widgets are checked against; the six rows also make the Sales list count that
     * the site widget reports.
     */
    private static final String[][] SALES = {
            {"Fruit", "East", "10"}, {"Fruit", "West", "5"}, {"Vegetables", "East", "7"},
            {"Vegetables", "West", "3"}, {"Dairy", "East", "4"}, {"Dairy", "West", "8"}};
    /**
     * The one access token DriveServer is started with; the Dropbox, Google Drive and Box tokens
     * saved by the tests carry it, and the redirect test checks that it never reaches another
     * host.
     */
    private static final String TOKEN = "drive-access-token";

    /**
     * Started in setUp on a fresh port each time, so the dashboard XML is rewritten to its url().
     */
    private SharePointServer sharePoint;
    private DriveServer drives;
    private MainActivity activity;
    private Dashboard dashboard;

    @Before
    public void setUp() throws Exception {
        // The site path plus a domain-qualified user and password; storeSharePointConnection
        // rebuilds that account from domain, user name and a given password, so only "secret"
        // signs in.
        sharePoint = SharePointServer.start("/sites/sales", "CONTOSO\\ann", "secret");
        // The two Computed fields are what sharePointListItemGivesItsOwnRow reads back as columns
        // 3 and 4.
        SharePointServer.SpList list = sharePoint.addList("Sales")
                .addField("Category", "Text").addField("Region", "Choice").addField("Amount", "Number")
                .addField("LinkTitle", "Computed").addField("FileSizeDisplay", "Computed");
        // The default view (true), ordered by ID, lists every column the list widgets read.
        list.addView("All Items", true, "<OrderBy><FieldRef Name=\"ID\"/></OrderBy>", 30, "Title", "Category", "Region", "Amount", "LinkTitle", "FileSizeDisplay");
        for (String[] sale : SALES) {
            // Title and LinkTitle are "Category Region", for example "Dairy East", and every item
            // reports a FileSizeDisplay of 2048, which the row widget shows as 2.0 (2048 / 1024).
            list.addItem("Title", sale[0] + " " + sale[1], "Category", sale[0], "Region", sale[1], "Amount", sale[2],
                    "LinkTitle", sale[0] + " " + sale[1], "FileSizeDisplay", "2048");
        }
        // One workbook in the library, so the site widget counts 1 item for Shared Documents.
        sharePoint.addLibrary("Shared Documents").addDocument("sales.xlsx", read("sales.xlsx"));

        // The drive server accepts only requests carrying TOKEN.
        drives = DriveServer.start(TOKEN);
        drives.addDropboxFile("/Reports/sales.csv", read("sales.csv"));
        // Google and Box files are addressed by the given ids, Dropbox by path; the widgets in
        // sales-cloud.xml name these same keys.
        drives.addGoogleFile("1sAlEsXlSx", "sales.xlsx", read("sales.xlsx"));
        drives.addBoxFile("40960512", "sales.xlsx", read("sales.xlsx"));
        // Each client's static base URL is redirected to the local server, with that API's version
        // prefix appended.
        DropboxRequestBase.CONTENT_URL = drives.url() + "2/";
        GoogleRequestBase.BASE_URL = drives.url();
        BoxRequestsFile.API_URL = drives.url() + "2.0/";

        // The providers are registered as the app registers them at start.
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        activity.initializeProviders();

        String xml;
        // The resource is read whole and the SharePoint host replaced before parsing, because the
        // server's port differs on each run.
        try (InputStream in = getClass().getResourceAsStream("/dashboards/sales-cloud.xml")) {
            xml = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("http://sharepoint.test/sites/sales", sharePoint.url());
        }
        dashboard = DashboardXmlParser.parseSerializedDashboard(xml.getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        // Both servers are stopped so the next setUp can start new ones with fresh contents.
        sharePoint.stop();
        drives.stop();
    }

    @Test
    public void sharePointListSumsEastSalesByCategory() throws Exception {
        // Every SharePoint widget test stores the connection first, since fetch resolves it from
        // the database under the id "sharepoint".
        storeSharePointConnection("secret");
        assertEastSalesByCategory(fetch("sharepoint-list"));
    }

    @Test
    public void sharePointWorkbookSumsEastSalesByCategory() throws Exception {
        storeSharePointConnection("secret");
        assertEastSalesByCategory(fetch("sharepoint-xlsx"));
    }

    @Test
    public void sharePointListItemGivesItsOwnRow() throws Exception {
        storeSharePointConnection("secret");
        ITabularData data = fetch("sharepoint-row");
        // The row widget points at a single item, the Dairy East one.
        assertEquals(1, data.getRowCount());
        assertEquals("Dairy", data.getRowAt(0).getCells().get(0).getValue());
        assertEquals("East", data.getRowAt(0).getCells().get(1).getValue());
        // A Computed text column keeps its text; the file size is shown in KB.
        assertEquals("Dairy East", data.getRowAt(0).getCells().get(3).getValue());
        // 2048 bytes shown as kilobytes: 2048 / 1024 = 2.0.
        assertEquals(2.0, ((Number) data.getRowAt(0).getCells().get(4).getValue()).doubleValue(), 0);
    }

    @Test
    public void sharePointSiteListsItsListsAsRows() throws Exception {
        storeSharePointConnection("secret");
        ITabularData data = fetch("sharepoint-site");
        // One row per list or library on the site: Sales with its 6 items, then Shared Documents
        // with its 1 workbook.
        assertEquals(2, data.getRowCount());
        assertRow(data.getRowAt(0), "Sales", SALES.length);
        assertRow(data.getRowAt(1), "Shared Documents", 1);
    }

    @Test
    public void sharePointWidgetsLoadTogetherOverOneConnection() throws Exception {
        storeSharePointConnection("secret");
        // An opened dashboard loads its widgets side by side, over the one registered connection;
        // it is refreshed a few times, since the loads overlap differently each time.
        for (int refresh = 0; refresh < 5; refresh++) {
            // fetchTogether returns the data in the order of the widget ids given, which the
            // indices below rely on.
            ITabularData[] data = WidgetDataSourcesTest.fetchTogether(dashboard, "sharepoint-list", "sharepoint-xlsx", "sharepoint-row", "sharepoint-site");
            assertEastSalesByCategory(data[0]);
            assertEastSalesByCategory(data[1]);
            assertEquals("Dairy", data[2].getRowAt(0).getCells().get(0).getValue());
            assertEquals(2, data[3].getRowCount());
        }
    }

    @Test
    public void sharePointConnectionTestFollowsTheAccountsPassword() {
        // verifyConnection is given the stored content manager each time and reads the account by
        // its alias.
        SharePointConnection connection = new SharePointConnection();
        // storeSharePointConnection deletes and re-adds the account under the same alias, so the
        // second call sees the corrected password.
        assertFalse(connection.verifyConnection(storeSharePointConnection("wrong")));
        // Once the account's password is corrected, the same site connects with it.
        assertTrue(connection.verifyConnection(storeSharePointConnection("secret")));
    }

    @Test
    public void sharePointItemKeepsItsAuxiliaryBody() {
        // The attributes map must be set before getBody can read "_auxBody" from it.
        Item item = new Item();
        item.setAttributes(new HashMap<>());
        item.getAttributes().put("_auxBody", "Call Ann back");
        assertEquals("Call Ann back", item.getBody());
    }

    @Test
    public void sharePointConfigurationsNamingEachOtherLoadEachOnce() throws Exception {
        // Two remote configuration files, each naming the other as the next one to load.
        SharePointServer configServer = SharePointServer.start("/config", null, null);
        // The config server is stopped in finally so a failed assertion does not leave its port
        // open.
        try {
            SharePointServer.SpList library = configServer.addLibrary("Config");
            // first.plist names second.plist and second.plist names first.plist, forming a cycle
            // of two.
            String first = configServer.url() + "/Config/first.plist";
            library.addDocument("first.plist", configNaming(configServer.url() + "/Config/second.plist"));
            library.addDocument("second.plist", configNaming(first));
            // The service reaches Android through this locator, so the context is set before it is
            // built.
            AndroidContextLocator.getInstance().ensureContext(activity.getApplicationContext());
            // No section managers: only the chain of downloads is followed.
            ConfigurationService service = new ConfigurationService(Collections.emptyList());
            // Initializing with a file that names a remote URL leaves the service in
            // LOAD_REMOTE_CONFIG, ready for loadRemoteConfig.
            assertEquals(ConfigProcessState.LOAD_REMOTE_CONFIG, service.initialize(new ByteArrayInputStream(configNaming(first))).getState());
            // Run on another thread with a 20 second bound, so a service that kept following the
            // cycle ends in a timeout instead of hanging the test.
            assertEquals(ConfigProcessState.FINISHED_OK,
                    Executors.newSingleThreadExecutor().submit(service::loadRemoteConfig).get(20, TimeUnit.SECONDS).getState());
        } finally {
            configServer.stop();
        }
    }

    @Test
    public void dropboxCsvSumsEastSalesByCategory() throws Exception {
        // Stored under id "dropbox", the id the dropbox-csv widget's data source uses.
        storeContentManager(ContentManagerTableObject.createDropboxContentManager(), "dropbox", "Sales dropbox");
        // Saved under the connection's id, as the Dropbox sign-in saves it.
        new DropboxRequests(activity).setTokenState("dropbox", token(CloudProviderType.DROPBOX));
        // The CSV is downloaded with the saved token and summed like the SharePoint list.
        assertEastSalesByCategory(fetch("dropbox-csv"));
    }

    @Test
    public void dropboxDownloadRedirectedToAnotherHostGoesWithoutTheToken() throws Exception {
        storeContentManager(ContentManagerTableObject.createDropboxContentManager(), "dropbox", "Sales dropbox");
        new DropboxRequests(activity).setTokenState("dropbox", token(CloudProviderType.DROPBOX));
        // The content host sends the download on to a link on another host (localhost), which
        // serves the file without a token and notes the Authorization it is sent.
        final byte[] csv = read("sales.csv");
        // Authorization headers seen by the redirect target; null where none was sent.
        final List<String> sent = new ArrayList<>();
        // Port 0 lets the system pick a free port, read back with getAddress().
        final HttpServer content = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        content.createContext("/2/files/download", exchange -> {
            exchange.getResponseHeaders().set("Location", "http://localhost:" + content.getAddress().getPort() + "/link/sales.csv");
            // A 302 with an empty body, as only the Location header matters.
            send(exchange, 302, null, new byte[0]);
        });
        content.createContext("/link/", exchange -> {
            sent.add(exchange.getRequestHeaders().getFirst("Authorization"));
            send(exchange, 200, "application/octet-stream", csv);
        });
        content.start();
        // Only the content URL is moved to this server; other Dropbox calls still go to
        // DriveServer.
        DropboxRequestBase.CONTENT_URL = "http://127.0.0.1:" + content.getAddress().getPort() + "/2/";
        try {
            assertEastSalesByCategory(fetch("dropbox-csv"));
            // A non-empty list proves that the redirect was actually followed.
            assertFalse(sent.isEmpty());
            // The list is printed on failure, showing which Authorization values reached the other
            // host.
            assertFalse(sent.toString(), sent.contains("Bearer " + TOKEN));
        } finally {
            // stop(0) closes at once without waiting for open exchanges.
            content.stop(0);
        }
    }

    @Test
    public void dropboxDownloadAnsweredWithSeeOtherFetchesTheResultWithAGet() throws Exception {
        storeContentManager(ContentManagerTableObject.createDropboxContentManager(), "dropbox", "Sales dropbox");
        new DropboxRequests(activity).setTokenState("dropbox", token(CloudProviderType.DROPBOX));
        // The download is a POST; the content host answers it with a 303 to the file, which
        // notes the method it is asked with.
        final byte[] csv = read("sales.csv");
        final List<String> methods = new ArrayList<>();
        final HttpServer content = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        content.createContext("/2/files/download", exchange -> {
            // A relative Location, resolved against the content host.
            exchange.getResponseHeaders().set("Location", "/result/sales.csv");
            // A 303 answer to the download POST.
            send(exchange, 303, null, new byte[0]);
        });
        content.createContext("/result/", exchange -> {
            // Records the method of each request that follows the 303.
            methods.add(exchange.getRequestMethod());
            send(exchange, 200, "application/octet-stream", csv);
        });
        content.start();
        DropboxRequestBase.CONTENT_URL = "http://127.0.0.1:" + content.getAddress().getPort() + "/2/";
        try {
            assertEastSalesByCategory(fetch("dropbox-csv"));
            assertFalse(methods.isEmpty());
            // After a 303 the follow-up must be a GET, so no POST may appear among the recorded
            // methods.
            assertFalse(methods.toString(), methods.contains("POST"));
        } finally {
            content.stop(0);
        }
    }

    @Test
    public void googleDriveWorkbookSumsEastSalesByCategory() throws Exception {
        // The connection's name "Sales drive" is the key the credential is saved under below.
        storeContentManager(ContentManagerTableObject.createGoogleDriveContentManager(), "googledrive", "Sales drive");
        // Saved under the connection's name, as GoogleDriveActivity saves it.
        Credential credential = new Credential(activity);
        // The token must be set before save, because save stores the credential as it stands.
        credential.setRequestToken(token(CloudProviderType.GOOGLE));
        credential.save("Sales drive");
        assertEastSalesByCategory(fetch("googledrive-xlsx"));
    }

    @Test
    public void googleDriveSignInFromThePromptOpensACsvFile() throws Exception {
        // A CSV added just for this test, read by the googledrive-csv widget.
        drives.addGoogleFile("1sAlEsCsV", "sales.csv", read("sales.csv"));
        // The widget's prompt opens its source's setup dialog, whose Authenticate signs in with a
        // Google account on the device; Save stores the connection.
        DataProviderDialogHelper.showAccountDialogForProvider(activity.getWindow().getDecorView(), activity, "googledrive", dashboard.dataSources, null);
        // The name typed here becomes the connection name that save stores and that the credential
        // is keyed by.
        type(page(), R.string.settings_dataSourceName, "Sales drive");
        tap(page(), activity.getString(R.string.authenticate));
        // Authenticate started GoogleDriveActivity; it is built from that intent so its sign-in
        // flow runs.
        Activity signIn = Robolectric.buildActivity(GoogleDriveActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // GoogleDriveActivity in turn started GDProgrammaticRead, which signInToGoogle answers
        // with TOKEN for the Drive scope.
        signInToGoogle(shadowOf(signIn).getNextStartedActivity(), GDProgrammaticRead.DRIVE, TOKEN);
        tap(page(), activity.getString(R.string.settings_saveBtnText));
        // Save stored the connection under the data source's id with the name typed above.
        assertEquals("Sales drive", DashboardsSQLiteHelper.ContentManagers.getForId("googledrive").name);
        assertEastSalesByCategory(fetch("googledrive-csv"));
    }

    @Test
    public void boxWorkbookSumsEastSalesByCategory() throws Exception {
        storeContentManager(ContentManagerTableObject.createBoxContentManager(), "box", "Sales box");
        // The Box sign-in hands its information to the connection, which saves it under the name.
        BoxAuthentication.BoxAuthenticationInfo info = new BoxAuthentication.BoxAuthenticationInfo();
        // A token TOKEN that expires 3600 seconds after it is read.
        info.createFromJson("{\"access_token\": \"" + TOKEN + "\", \"refresh_token\": \"box-refresh\", \"expires_in\": 3600}");
        BoxConnection connection = new BoxConnection(activity);
        connection.onAuthCreated(info);
        // saveToken stores the information under the connection's name and reports success.
        assertTrue(connection.saveToken("Sales box"));
        assertEastSalesByCategory(fetch("box-xlsx"));
    }

    @Test
    public void oneDriveRefusesAWrongTokenAndTheWidgetSaysSo() throws Exception {
        drives.addOneDriveItem("01SALESCSV", "/Reports/sales.csv", read("sales.csv"));
        // The Graph client's static base URL is moved to the local server, with its version
        // prefix.
        GraphServiceClient.GRAPH_URL = drives.url() + "v1.0/";
        storeContentManager(ContentManagerTableObject.createOneDriveContentManager(), "onedrive", "Sales OneDrive");
        // The sign-in completes with a token the drive doesn't accept.
        MSAAuthAndroidAdapter.ACCESS_TOKEN = "wrong-token";
        try {
            fetch("onedrive-csv");
            // Reaching this line means the fetch succeeded with a rejected token.
            fail();
        } catch (DataProviderException e) {
            // The message names the item id and the provider, as the widget shows it.
            assertEquals("Unable to open the 01SALESCSV resource from ONEDRIVEPROVIDER.", e.getMessage());
        }
    }

    @Test
    public void driveFileWithoutASavedCredentialAsksForTheAccount() throws Exception {
        // Only the connection row is stored; no token is saved for "dropbox".
        storeContentManager(ContentManagerTableObject.createDropboxContentManager(), "dropbox", "Sales dropbox");
        try {
            // fetch must throw before any download, because there is no credential to send.
            fetch("dropbox-csv");
            fail();
        } catch (AccountNotFoundException e) {
            // The widget shows the credentials prompt for this data source.
            assertEquals("dropbox", e.dataSourceID);
        }
    }

    /**
     * Answers the Google sign-in (GDProgrammaticRead) started with the intent: the device holds the
     * account with the token its authenticator gives for the scope, and the account chooser
     * returns it. Waits until the sign-in has finished.
     */
    public static void signInToGoogle(Intent signIn, String scope, String token) throws Exception {
        // A Google-type account added to the shadow AccountManager so that the chooser can return
        // it.
        Account account = new Account("ann@gmail.com", "com.google");
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        shadowOf(accounts).addAccount(account);
        // The authenticator's token for the scope is stored with the "oauth2:" prefix, the auth
        // token type the sign-in asks for.
        accounts.setAuthToken(account, "oauth2:" + scope, token);
        // setup runs the sign-in activity up to the point where it starts the account chooser.
        final GDProgrammaticRead read = Robolectric.buildActivity(GDProgrammaticRead.class, signIn).setup().get();
        // Answers the chooser it started with RESULT_OK and the account's name, as the system
        // chooser would.
        shadowOf(read).receiveResult(shadowOf(read).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name));
        // The sign-in finishes itself once it has the token.
        waitFor(read::isFinishing);
    }

    private static TokenState token(CloudProviderType provider) {
        // Expiry is in epoch seconds, one hour ahead, so the token is never treated as expired
        // during a test; the refresh token is present but never used by these tests.
        return TokenState.create(provider, null, TOKEN, "refresh-1", "Bearer", System.currentTimeMillis() / 1000 + 3600);
    }

    /**
     * Stores the SharePoint connection under the id of the dashboard's data source, with a Windows
     * account, as the connection dialog stores one.
     */
    private ContentManagerTableObject storeSharePointConnection(String password) {
        // A Windows account made of domain, user name and password; the content manager refers to
        // it only by its alias.
        AccountTableObject account = new AccountTableObject();
        account.alias = "Ann at Contoso";
        account.userName = "ann";
        account.domain = "CONTOSO";
        account.setPassword(password);
        // Deleting first lets the password test store the account twice under the same alias.
        DashboardsSQLiteHelper.Accounts.delete(account.alias);
        DashboardsSQLiteHelper.Accounts.add(account);
        ContentManagerTableObject contentManager = ContentManagerTableObject.createSharePointContentManager();
        // hostName is the running server's URL, which changes with each run.
        contentManager.hostName = sharePoint.url();
        // The link from connection to account is the alias string.
        contentManager.account = account.alias;
        // The id "sharepoint" and the name are those the dashboard's SharePoint data sources look
        // up.
        return storeContentManager(contentManager, "sharepoint", "Sales site");
    }

    /**
     * Sets id and name and writes the row, replacing any earlier row stored by the same test.
     */
    private static ContentManagerTableObject storeContentManager(ContentManagerTableObject contentManager, String id, String name) {
        contentManager.id = id;
        contentManager.name = name;
        DashboardsSQLiteHelper.ContentManagers.addOrReplace(contentManager);
        return contentManager;
    }

    /**
     * Loads one widget of the dashboard parsed in setUp through the shared WidgetDataSourcesTest
     * helper.
     */
    private ITabularData fetch(String widgetId) throws Exception {
        return WidgetDataSourcesTest.fetch(dashboard, widgetId);
    }

    /**
     * A remote configuration file whose configuration URL names the next one to load.
     */
    private static byte[] configNaming(String nextUrl) {
        // A plist with a ConfigManager dictionary whose ConfigurationURL is the next file to load.
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict><key>ConfigManager</key><dict>"
                + "<key>ConfigurationURL</key><string>" + nextUrl + "</string></dict></dict></plist>").getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] read(String name) throws Exception {
        // Reads a whole resource from /data; a missing name gives a null stream and the read
        // fails.
        try (InputStream in = CloudWidgetDataTest.class.getResourceAsStream("/data/" + name)) {
            return in.readAllBytes();
        }
    }
}
