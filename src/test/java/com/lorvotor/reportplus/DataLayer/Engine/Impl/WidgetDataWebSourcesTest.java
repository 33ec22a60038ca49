/*
 * Robolectric tests that load one saved dashboard and check the rows its widgets compute from each
 * web or mail source. Each test follows the same steps: start a local server and seed it with
 * records, point the provider's static URL or the source's properties at that server, save
 * credentials the way the setup dialogs do, call fetch, then check the grouped rows. The Twitter,
 * AppFigures, Facebook and Google Analytics providers read their endpoints from static fields, and
 * SSLContext.setDefault changes the JVM-wide TLS context. Each test therefore restores that shared
 * state in a finally block so later tests reach the real defaults. setUp gives every test a fresh
 * activity and a newly parsed dashboard.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Impl;

import static com.lorvotor.reportplus.DataLayer.Engine.Impl.WidgetDataSourcesTest.assertRow;
import static com.lorvotor.reportplus.DataProviders.ContentManagers.CloudWidgetDataTest.signInToGoogle;
import static com.lorvotor.reportplus.DataLayer.Engine.Impl.WidgetDataSourcesTest.copyToLocalDirectory;
import static com.lorvotor.reportplus.DataLayer.Engine.Impl.WidgetDataSourcesTest.fetch;
import static com.lorvotor.reportplus.DataLayer.Engine.Impl.WidgetDataSourcesTest.storeConnection;
import static com.lorvotor.reportplus.UiTestHelper.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.lorvotor.reportplus.UI.Dialogs.SettingsDialogsTest.page;
import static com.lorvotor.reportplus.UI.Dialogs.SettingsDialogsTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.GraphRequest;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.DummySSLServerSocketFactory;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.lorvotor.controls.SalesForceDataSourceItem;
import com.lorvotor.reportplus.App.MainActivity;
import com.lorvotor.reportplus.DashboardModel.BaseDataSource;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnType;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataProviders.Analytics.AppFiguresConnection;
import com.lorvotor.reportplus.DataProviders.Analytics.GoogleAnalyticsConnection;
import com.lorvotor.reportplus.DataProviders.ContentManagers.GoogleDrive.GDProgrammaticRead;
import com.lorvotor.reportplus.DataProviders.CRMs.SalesForceConnection;
import com.lorvotor.reportplus.DataProviders.CRMs.Rest.SfOAuthTokens;
import com.lorvotor.reportplus.DataProviders.CRMs.Rest.SfOAuthUtil;
import com.lorvotor.reportplus.DataProviders.Social.Facebook.FacebookConnection;
import com.lorvotor.reportplus.DataProviders.Social.Twitter.TwitterConnection;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.CRMTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.IMAPTableObject;
import com.lorvotor.reportplus.UI.Dashboard.DashboardXmlParser;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.Social.FacebookSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataProviderDialogHelper;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;

import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import appfigures.AppFiguresServer;
import dynamicscrm.DynamicsCrmServer;
import facebook.FacebookServer;
import imap.StartTlsServer;
import googleanalytics.GoogleAnalyticsServer;
import salesforce.SalesforceServer;
import twitter.TwitterServer;
import uservoice.UservoiceServer;

/**
 * Widgets of dashboards/web-sources.xml over the sources that a saved credential or a sign-in
 * reaches: each gets its data from a server on 127.0.0.1 (GreenMail for IMAP, the stand-ins in
 * stubs/servers for the others), or, for the composite source, from two CSV files joined.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetDataWebSourcesTest {

    /**
     * Built fresh in setUp; the Facebook and Google Analytics tests use it as the context for the
     * connection dialogs they drive.
     */
    private MainActivity activity;
    /**
     * Parsed again before each test, so edits made through sourceProperties never carry over to
     * the next test.
     */
    private Dashboard dashboard;

    @Before
    public void setUp() throws Exception {
        // create() runs onCreate; initializeProviders comes after it so the data providers are
        // registered before any fetch.
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        activity.initializeProviders();

        // The whole resource is read into memory and parsed, which yields the dashboard's data
        // sources and widgets.
        dashboard = DashboardXmlParser.parseSerializedDashboard(getClass().getResourceAsStream("/dashboards/web-sources.xml").readAllBytes());
    }

    @Test
    public void compositeSourceJoinsSalesToTargetsByCategory() throws Exception {
        // The two CSV files must be in the local directory before fetch, because the composite
        // source reads them from there.
        copyToLocalDirectory("sales.csv");
        copyToLocalDirectory("targets.csv");
        ITabularData data = fetch(dashboard, "composite");

        // Bakery has a target but no sales, so the inner join leaves it out; each sale row carries
        // its category's target, which the widget takes once (Max).
        assertEquals(3, data.getRowCount());
        // The rows come in descending order of the first number (15, 12, 10), so an ordering
        // change in the engine breaks these index-based checks.
        assertRow(data.getRowAt(0), "Fruit", 15, 12);
        assertRow(data.getRowAt(1), "Dairy", 12, 9);
        assertRow(data.getRowAt(2), "Vegetables", 10, 6);
    }

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF) // GreenMail's imaps server names cipher suites only the JDK's TLS knows
    public void imapMailboxCountsMessagesBySender() throws Exception {
        // Port 0 with dynamicPort lets each server take a free loopback port, read back later
        // through getPort.
        GreenMail mail = new GreenMail(new ServerSetup[]{new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP).dynamicPort(),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS).dynamicPort()});
        mail.start();
        // Started against the plain IMAP server's port, giving the loop a third endpoint that only
        // works after STARTTLS.
        StartTlsServer startTls = StartTlsServer.start(mail.getImap().getPort());
        // The app's mail client trusts GreenMail's test key, as a device trusts a real server's.
        SSLContext platform = SSLContext.getDefault();
        // The trust store is GreenMail's dummy key store, so the client accepts that server's
        // certificate during the handshake.
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(((DummySSLServerSocketFactory) DummySSLServerSocketFactory.getDefault()).getKeyStore());
        SSLContext trusting = SSLContext.getInstance("TLS");
        // Null key managers and a null SecureRandom: the client presents no certificate of its own
        // and uses the default randomness source.
        trusting.init(null, trust.getTrustManagers(), null);
        // setDefault is global to the JVM, which is why the previous context is kept in platform
        // and put back in finally.
        SSLContext.setDefault(trusting);
        try {
            // Login "ann" with password "secret" must match the credentials saved through
            // storeConnection below, or every fetch fails to log in.
            GreenMailUser user = mail.setUser("ann@example.com", "ann", "secret");
            ServerSetup setup = mail.getImap().getServerSetup();
            // Bob sends two of the three messages and Carl sends one, which gives the expected
            // counts of 2 and 1.
            user.deliver(GreenMailUtil.createTextEmail("ann@example.com", "bob@example.com", "Orders", "3", setup));
            user.deliver(GreenMailUtil.createTextEmail("ann@example.com", "carl@example.com", "Invoice", "1", setup));
            user.deliver(GreenMailUtil.createTextEmail("ann@example.com", "bob@example.com", "Returns", "2", setup));

            // Each security choice of the setup dialog, on the port that only it reaches: imaps, a
            // server that serves mail only after STARTTLS, and plain IMAP.
            String[] security = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.imapSecurity);
            // This order must match the order of R.array.imapSecurity, because index i pairs a
            // security mode with its port; the next line checks only that the counts agree.
            int[] ports = {mail.getImaps().getPort(), startTls.port(), mail.getImap().getPort()};
            assertEquals(ports.length, security.length);
            // Saved once here, then updated in each pass of the loop, so every fetch reads the
            // mode and port just written.
            IMAPTableObject store = IMAPTableObject.createIMAPTableObject();
            storeConnection("imap", store, 0, "ann", "secret");
            for (int i = 0; i < ports.length; i++) {
                store.connectionMode = security[i];
                store.port = ports[i];
                // The update has to run before fetch, because the provider reads the connection
                // from the database and not from this object.
                DashboardsSQLiteHelper.DataStores.update(store);
                ITabularData data = fetch(dashboard, "imap");

                // The same two rows are expected for all three modes, so any mode that reaches the
                // mailbox yields identical data.
                assertEquals(2, data.getRowCount());
                assertRow(data.getRowAt(0), "bob@example.com", 2);
                assertRow(data.getRowAt(1), "carl@example.com", 1);
            }
        } finally {
            // These run even when an assertion fails, so later tests get the platform TLS context
            // back and the ports are released.
            SSLContext.setDefault(platform);
            startTls.stop();
            mail.stop();
        }
    }

    @Test
    public void salesforceObjectSumsOpportunityAmountsByStage() throws Exception {
        // The server accepts only the access token "sf-token", which is the access_token carried
        // in the callback URL parsed below.
        SalesforceServer server = SalesforceServer.start("sf-token");
        try {
            // Each field is given as "name type"; the records below supply values in this same
            // order.
            server.addObject("Opportunity", "Id id", "Name string", "StageName string", "Amount currency", "CloseDate date");
            server.addRecord("Opportunity", "006A", "Acme renewal", "Closed Won", 500.0, "2024-03-01");
            server.addRecord("Opportunity", "006B", "Globex pilot", "Prospecting", 200.0, "2024-05-15");
            // A null CloseDate checks that a record with an empty date still counts toward its
            // stage.
            server.addRecord("Opportunity", "006C", "Initech upgrade", "Closed Won", 300.0, null);

            // The tokens as the setup dialog saves them after the sign-in.
            SfOAuthTokens tokens = SfOAuthUtil.parseTokens("https://login.salesforce.com/services/oauth2/success#access_token=sf-token"
                    + "&refresh_token=sf-refresh&instance_url=" + URLEncoder.encode(server.url(), "UTF-8")
                    + "&id=https%3A%2F%2Flogin.salesforce.com%2Fid%2F00D1%2F0051&issued_at=1700000000000&signature=sig");
            // instance_url is URL-encoded into the callback, so the saved tokens send queries to
            // the local server and not to the login host.
            SfOAuthUtil.saveTokens(tokens, RuntimeEnvironment.getApplication());
            ITabularData data = fetch(dashboard, "salesforce");

            // Closed Won adds up to 500 + 300 = 800, and Prospecting is 200 alone.
            assertEquals(2, data.getRowCount());
            assertRow(data.getRowAt(0), "Closed Won", 800);
            assertRow(data.getRowAt(1), "Prospecting", 200);
        } finally {
            server.stop();
        }
    }

    @Test
    public void salesforceQueryWithoutAnAnswerFails() throws Exception {
        // The instance can't be reached when the query is sent.
        SfOAuthUtil.saveTokens(SfOAuthUtil.parseTokens("https://login.salesforce.com/services/oauth2/success#access_token=sf-token"
                + "&refresh_token=sf-refresh&instance_url=" + URLEncoder.encode("http://127.0.0.1:1", "UTF-8")
                + "&id=https%3A%2F%2Flogin.salesforce.com%2Fid%2F00D1%2F0051&issued_at=1700000000000&signature=sig"), RuntimeEnvironment.getApplication());
        // A bare item with only an object id and one numeric column is the least runQuery needs to
        // build a query.
        SalesForceDataSourceItem item = new SalesForceDataSourceItem();
        item.setItemId("Opportunity");
        List<DataProviderColumnMetadata> columns = Collections.singletonList(new DataProviderColumnMetadata("Amount", "Amount", DataProviderColumnType.NUMBER));
        try {
            // The query cannot reach any instance, and the test requires an SQLException here
            // rather than an empty result.
            new SalesForceConnection().runQuery(item, null, columns, null);
            fail("the failed query passed as one without records");
        } catch (SQLException expected) {
        }
    }

    @Test
    public void uservoiceTicketsCountByState() throws Exception {
        // The server signs with this consumer key and secret and accepts only this user token and
        // secret, which are saved to preferences below.
        UservoiceServer server = UservoiceServer.start("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", "uv-token", "uv-secret");
        try {
            // Two tickets are open and one is closed, so the expected counts are open 2 and closed
            // 1.
            server.addRecord("tickets", "id", 1, "ticket_number", 101, "subject", "Export fails", "state", "open",
                    "created_at", "2024/03/05 14:20:00 +0000");
            server.addRecord("tickets", "id", 2, "ticket_number", 102, "subject", "Login loop", "state", "closed",
                    "created_at", "2024/03/06 09:00:00 +0000");
            server.addRecord("tickets", "id", 3, "ticket_number", 103, "subject", "Slow charts", "state", "open",
                    "created_at", "2024/03/07 10:30:00 +0000");
            // This changes the live properties map of the parsed source, so fetch calls the local
            // server; setUp discards the change afterwards.
            sourceProperties("uservoice").put("Url", server.url());

            // The connection and its access token as the setup dialog saves them after the sign-in.
            CRMTableObject connection = CRMTableObject.createUservoiceTableObject();
            // The id "uservoice" also ends the preferences file name written below, which holds
            // the user token for this connection.
            connection.id = "uservoice";
            connection.name = "Support";
            DashboardsSQLiteHelper.CRMs.add(connection);
            // commit writes synchronously, so the tokens are already stored when fetch reads them.
            RuntimeEnvironment.getApplication().getSharedPreferences("UservoiceTokens_uservoice", Context.MODE_PRIVATE).edit()
                    .putString("user_key", "uv-token").putString("user_secret", "uv-secret").commit();
            // The item's updated_after_date parameter holds spaces and a "+", sent and signed encoded.
            ITabularData data = fetch(dashboard, "uservoice");

            assertEquals(2, data.getRowCount());
            assertRow(data.getRowAt(0), "open", 2);
            assertRow(data.getRowAt(1), "closed", 1);
        } finally {
            server.stop();
        }
    }

    @Test
    public void dynamicsCrmOnPremisesSumsOpportunityValueByState() throws Exception {
        // The organization, domain, user and password must match what saveDynamicsConnection
        // stores, or the server refuses the request.
        DynamicsCrmServer server = DynamicsCrmServer.start("Sales", "CORP", "ann", "secret");
        try {
            // Labelled pairs a state code with its label; rows group by the label, so Open is 500
            // + 300 = 800 and Won is 200.
            server.addRecord("opportunity", "name", "Acme renewal", "statecode", new DynamicsCrmServer.Labelled(0, "Open"),
                    "estimatedvalue", 500, "createdon", "2024-03-01T10:00:00-0500");
            server.addRecord("opportunity", "name", "Globex pilot", "statecode", new DynamicsCrmServer.Labelled(1, "Won"),
                    "estimatedvalue", 200, "createdon", "2024-04-02T11:00:00-0500");
            server.addRecord("opportunity", "name", "Initech upgrade", "statecode", new DynamicsCrmServer.Labelled(0, "Open"),
                    "estimatedvalue", 300, "createdon", "2024-05-03T12:00:00-0500");

            saveDynamicsConnection(server.url());
            ITabularData data = fetch(dashboard, "dynamics");

            assertEquals(2, data.getRowCount());
            assertRow(data.getRowAt(0), "Open", 800);
            assertRow(data.getRowAt(1), "Won", 200);
        } finally {
            server.stop();
        }
    }

    @Test
    public void dynamicsCrmUrlWithoutASchemeFailsTheWidgetWithoutCrashing() throws Exception {
        // An exception no thread catches ends the app on a device; here it is only noted.
        final List<Throwable> uncaught = new ArrayList<>();
        // The previous handler is kept so it can be put back in finally and other tests see normal
        // crash handling.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Instead of ending the process, the handler collects every exception that reaches it so
        // the test can check for them afterwards.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            // A host with no scheme, saved exactly as a user might type it into the dialog.
            saveDynamicsConnection("crm.contoso.local");
            try {
                // The failure has to reach the caller as a DataProviderException and not escape on
                // a background thread.
                fetch(dashboard, "dynamics");
                fail("the widget got data");
            } catch (DataProviderException expected) {
            }
            // Only exceptions that reached the default handler before this point are caught here.
            assertEquals(Collections.emptyList(), uncaught);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void twitterSearchSumsRetweetsByUser() throws Exception {
        // The app signs in as itself with its consumer key; no user sign-in.
        TwitterServer server = TwitterServer.start("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        // The static field is shared by every test, so its value is kept and restored in finally.
        String apiUrl = TwitterConnection.TWITTER_API_URL;
        // A first load while the service can't be reached fails; the next one signs in again.
        TwitterConnection.TWITTER_API_URL = "http://127.0.0.1:1/";
        try {
            try {
                fetch(dashboard, "twitter");
                fail("the widget got data");
            } catch (DataProviderException expected) {
            }
            // The field is changed only after the failed load, so the next fetch has to sign in
            // again instead of reusing anything from the first attempt.
            TwitterConnection.TWITTER_API_URL = server.url();
            // The two users give the screen names that the tweets below refer to.
            server.addUser(1, "ann", "Ann", "Mon Jan 01 09:00:00 +0000 2018");
            server.addUser(2, "bob", "Bob", "Tue Jan 02 09:00:00 +0000 2018");
            // Ann's total is 3 + 2 = 5 from tweets 101 and 103. Bob's 1 comes only from 102: 104
            // is in Spanish and 105 lacks "dashboards", and the expected totals leave both out.
            server.addTweet(101, "ann", "Wed Mar 06 10:00:00 +0000 2024", "en", 3, "Loving the ReportPlus dashboards");
            server.addTweet(102, "bob", "Wed Mar 06 11:00:00 +0000 2024", "en", 1, "Dashboards in ReportPlus load slowly");
            server.addTweet(103, "ann", "Wed Mar 06 12:00:00 +0000 2024", "en", 2, "New ReportPlus dashboards for sales");
            server.addTweet(104, "bob", "Wed Mar 06 13:00:00 +0000 2024", "es", 7, "ReportPlus dashboards en casa");
            server.addTweet(105, "bob", "Wed Mar 06 14:00:00 +0000 2024", "en", 9, "ReportPlus exports");
            ITabularData data = fetch(dashboard, "twitter");

            assertEquals(2, data.getRowCount());
            assertRow(data.getRowAt(0), "ann", 5);
            assertRow(data.getRowAt(1), "bob", 1);
        } finally {
            // Restored even on failure so other tests use the real API address.
            TwitterConnection.TWITTER_API_URL = apiUrl;
            server.stop();
        }
    }

    @Test
    public void appFiguresSumsSalesOfTheDateRange() throws Exception {
        AppFiguresServer server = AppFiguresServer.start("ann", "secret");
        String apiUrl = AppFiguresConnection.APPFIGURES_API_URL;
        // The static endpoint now points at the local server until finally restores the saved
        // value.
        AppFiguresConnection.APPFIGURES_API_URL = server.url();
        try {
            server.addProduct(11, "Charts");
            server.addProduct(12, "Maps");
            // Each call gives product, day, units and revenue; March 5 falls outside the widget's
            // range.
            server.addSales(11, "2024-03-01", 10, 9.9);
            server.addSales(12, "2024-03-01", 5, 0);
            server.addSales(11, "2024-03-02", 7, 6.93);
            server.addSales(11, "2024-03-05", 100, 99);

            // The provider type is set before storeConnection so the saved row is recognized as an
            // AppFigures store.
            DataStoreTableObject store = new DataStoreTableObject();
            store.providerType = DataStoreTableObject.AppFiguresProvider;
            storeConnection("appfigures", store, 0, "ann", "secret");
            ITabularData data = fetch(dashboard, "appfigures");

            // The days of the widget's range, March 1 and 2.
            assertEquals(1, data.getRowCount());
            // Units are 10 + 5 + 7 = 22, and revenue is 9.9 + 0 + 6.93 = 16.83; the March 5 sale
            // is excluded.
            assertEquals(22, ((Number) data.getRowAt(0).getCells().get(0).getValue()).doubleValue(), 0.001);
            assertEquals(16.83, ((Number) data.getRowAt(0).getCells().get(1).getValue()).doubleValue(), 0.001);
        } finally {
            AppFiguresConnection.APPFIGURES_API_URL = apiUrl;
            server.stop();
        }
    }

    @Test
    public void facebookPageSumsPostEngagementsOfTheDateRange() throws Exception {
        // Page 2001 and the user's token come from startFacebook, which also redirects the Graph
        // endpoint.
        FacebookServer server = startFacebook();
        try {
            // A second managed page with its own token; none of its values belong in the result.
            server.addPage("2002", "Ann's Garage", "garage-token");
            // The daily March values of page 2001 add up to 12 + 30 = 42. The weekly value, the
            // April day and page 2002's 99 are left out.
            server.addValue("2001", "page_post_engagements", "day", "2024-03-02T08:00:00+0000", 12);
            server.addValue("2001", "page_post_engagements", "day", "2024-03-03T08:00:00+0000", 30);
            server.addValue("2001", "page_post_engagements", "week", "2024-03-03T08:00:00+0000", 42);
            server.addValue("2001", "page_post_engagements", "day", "2024-04-05T08:00:00+0000", 7);
            server.addValue("2002", "page_post_engagements", "day", "2024-03-02T08:00:00+0000", 99);

            // Sign in from the connection dialog; the widget's account is the page picked.
            FacebookSetupViewGroup setup = new FacebookSetupViewGroup(activity);
            // The first Button found in the setup view starts the sign-in against the local Graph
            // server.
            findAll(setup, Button.class).get(0).performClick();
            List<TextView> texts = findAll(setup, TextView.class);
            // The last TextView shows the authorized string only after the sign-in has finished
            // and the token is saved.
            assertEquals(activity.getString(R.string.facebook_authorized), texts.get(texts.size() - 1).getText().toString());
            ITabularData data = fetch(dashboard, "facebook");

            // The daily values of page 2001 in March.
            assertEquals(1, data.getRowCount());
            assertEquals(42, ((Number) data.getRowAt(0).getCells().get(0).getValue()).doubleValue(), 0.001);
        } finally {
            // Reset to this literal address rather than to a saved copy of the previous value.
            GraphRequest.GRAPH_URL = "https://graph.facebook.com/";
            server.stop();
        }
    }

    @Test
    public void facebookWidgetWithAStaleTokenShowsTheGraphError() throws Exception {
        FacebookServer server = startFacebook();
        try {
            // The server was started with "facebook-user-token", so it refuses this saved token
            // when the widget loads.
            RuntimeEnvironment.getApplication().getSharedPreferences(FacebookConnection.PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putString("access_token", "expired-token").putString("user_id", "1001").commit();
            fetch(dashboard, "facebook");
            fail("the widget got data");
        } catch (DataProviderException e) {
            // The Graph error text has to reach the widget unchanged as the exception message.
            assertEquals("Invalid OAuth access token.", e.getMessage());
        } finally {
            GraphRequest.GRAPH_URL = "https://graph.facebook.com/";
            server.stop();
        }
    }

    @Test
    public void dynamicsCrmEntityWithoutPresetColumnsTakesThemFromTheMetadataService() throws Exception {
        DynamicsCrmServer server = DynamicsCrmServer.start("Sales", "CORP", "ann", "secret");
        try {
            // These attributes come from the metadata service, because this entity's widget has no
            // preset columns.
            server.addEntity("account", "name String", "industrycode Picklist", "revenue Money", "createdon DateTime");
            server.addRecord("account", "name", "Acme", "industrycode", new DynamicsCrmServer.Labelled(3, "Retail"), "revenue", 700);
            server.addRecord("account", "name", "Globex", "industrycode", new DynamicsCrmServer.Labelled(5, "Energy"), "revenue", 900);
            // address1_city is not among the declared attributes, so the extra field must not
            // break the load.
            server.addRecord("account", "name", "Initech", "industrycode", new DynamicsCrmServer.Labelled(3, "Retail"), "revenue", 400,
                    "address1_city", "Austin");

            saveDynamicsConnection(server.url());
            ITabularData data = fetch(dashboard, "dynamics-accounts");

            assertEquals(2, data.getRowCount());
            // Retail adds up to 700 + 400 = 1100 and Energy is 900; rows group by the picklist
            // label.
            assertRow(data.getRowAt(0), "Retail", 1100);
            assertRow(data.getRowAt(1), "Energy", 900);
        } finally {
            server.stop();
        }
    }

    /**
     * The Graph API for the user that the Facebook sign-in signs in, managing page 2001.
     */
    private static FacebookServer startFacebook() throws Exception {
        // The user id "1001" and this token are what a sign-in receives; the stale-token test
        // saves the same user id with a different token.
        FacebookServer server = FacebookServer.start("1001", "Ann", "facebook-user-token");
        server.addPage("2001", "Ann's Bakery", "bakery-token");
        // GraphRequest.GRAPH_URL is static, so each caller puts it back in its finally block.
        GraphRequest.GRAPH_URL = server.url();
        return server;
    }

    @Test
    public void googleAnalyticsSumsSessionsByCountry() throws Exception {
        GoogleAnalyticsServer server = GoogleAnalyticsServer.start("ga-token");
        String apiUrl = GoogleAnalyticsConnection.API_URL;
        // The endpoint ends in "?", so the query parameters are appended directly after it.
        GoogleAnalyticsConnection.API_URL = server.url() + "analytics/v3/data/ga?";
        try {
            // Spain is 12 + 8 = 20 and France is 5; the April row and profile 80999's 40 are
            // excluded.
            server.addRow("80123", "2024-03-01", "ga:country", "Spain", "ga:sessions", "12");
            server.addRow("80123", "2024-03-02", "ga:country", "France", "ga:sessions", "5");
            server.addRow("80123", "2024-03-09", "ga:country", "Spain", "ga:sessions", "8");
            // Outside the widget's dates, and another profile's row.
            server.addRow("80123", "2024-04-01", "ga:country", "France", "ga:sessions", "30");
            server.addRow("80999", "2024-03-01", "ga:country", "France", "ga:sessions", "40");
            // Runs the dialog sign-in only after the rows exist, so the first fetch finds them.
            signInToGoogleAnalytics("ga-token");
            ITabularData data = fetch(dashboard, "googleanalytics");

            assertEquals(2, data.getRowCount());
            assertRow(data.getRowAt(0), "Spain", 20);
            assertRow(data.getRowAt(1), "France", 5);
        } finally {
            GoogleAnalyticsConnection.API_URL = apiUrl;
            server.stop();
        }
    }

    @Test
    public void dynamicsCrmQueueRunsTheNextRequestForAHostAfterOneThatThrew() throws Exception {
        // The queue is driven directly to test how it orders requests for a single host key.
        final OperationsQueue queue = new OperationsQueue();
        try {
            // The action throws before it calls the callback; the catch below shows the exception
            // reaches enqueueAndRun's caller.
            queue.enqueueAndRun("crm.example", new OperationsQueue.OperationQueueAction() {
                public void runAction(OperationsQueue.OperationQueueActionCallback callback) {
                    throw new IllegalStateException("no organization");
                }
            });
            fail();
        } catch (IllegalStateException expected) {
        }

        // A one-element array lets the anonymous class on the other thread set the flag.
        final boolean[] ran = {false};
        Thread next = new Thread(new Runnable() {
            public void run() {
                // The same host key as the request that threw, so this action runs only if the
                // queue released that host.
                queue.enqueueAndRun("crm.example", new OperationsQueue.OperationQueueAction() {
                    public void runAction(OperationsQueue.OperationQueueActionCallback callback) {
                        ran[0] = true;
                        // actionCompleted tells the queue the action is done so later requests for
                        // the host can run.
                        callback.actionCompleted();
                    }
                });
            }
        });
        // A daemon thread cannot keep the JVM alive if the queue blocks it forever.
        next.setDaemon(true);
        next.start();
        // join gives up after five seconds; if the queue is still blocked, ran[0] stays false and
        // the assertion fails.
        next.join(5000);
        assertTrue(ran[0]);
    }

    @Test
    public void googleAnalyticsRefusingTheTokenFailsTheWidget() throws Exception {
        GoogleAnalyticsServer server = GoogleAnalyticsServer.start("ga-token");
        String apiUrl = GoogleAnalyticsConnection.API_URL;
        GoogleAnalyticsConnection.API_URL = server.url() + "analytics/v3/data/ga?";
        try {
            // The server accepts only "ga-token", so signing in with this token makes the data
            // request fail.
            signInToGoogleAnalytics("expired-token");
            fetch(dashboard, "googleanalytics");
            fail();
        } catch (DataProviderException e) {
            // The server's error text has to reach the widget unchanged as the exception message.
            assertEquals("Invalid Credentials", e.getMessage());
        } finally {
            GoogleAnalyticsConnection.API_URL = apiUrl;
            server.stop();
        }
    }

    /**
     * Signs in from the widget's prompt: its source's setup dialog, whose Authenticate signs in
     * with a Google account on the device that holds the token; then closes the dialog.
     */
    private void signInToGoogleAnalytics(String token) throws Exception {
        // Clears the connection the app holds, so fetch uses the one this sign-in creates.
        App.setGoogleAnalyticsConnection(null);
        DataProviderDialogHelper.showAccountDialogForProvider(activity.getWindow().getDecorView(), activity, "googleanalytics", dashboard.dataSources, null);
        // Taps the Authenticate button on the page currently shown by the dialog.
        tap(page(), activity.getString(R.string.authenticate));
        // The sign-in handles the activity the tap started and returns the token for the analytics
        // scope.
        signInToGoogle(shadowOf(activity).getNextStartedActivity(), GDProgrammaticRead.ANALYTICS, token);
        // Closing the popups leaves the activity as fetch expects it.
        PopupHelper.closeAppPopups();
    }

    /**
     * Returns the source's live properties map, so a put on it changes the dashboard that the next
     * fetch uses.
     */
    private Map<String, Object> sourceProperties(String id) {
        // A linear search by id; the first match wins.
        for (BaseDataSource source : dashboard.dataSources) {
            if (source.id.equals(id)) {
                return source.properties;
            }
        }
        // An id that no source has fails right away, with that id as the message.
        throw new IllegalArgumentException(id);
    }

    /**
     * The CRM connection to a host with a Windows account, as the setup dialog saves it.
     */
    private static void saveDynamicsConnection(String host) {
        // The account has to be added before the connection, which refers to it only by alias.
        AccountTableObject account = new AccountTableObject();
        account.alias = "dynamics account";
        account.domain = "CORP";
        account.userName = "ann";
        account.setPassword("secret");
        DashboardsSQLiteHelper.Accounts.add(account);
        CRMTableObject connection = CRMTableObject.createDynamicsCRMTableObject();
        connection.id = "dynamics";
        connection.name = "CRM";
        // The host is stored exactly as given, with no scheme added, which the scheme-less test
        // depends on.
        connection.hostName = host;
        connection.account = account.alias;
        DashboardsSQLiteHelper.CRMs.add(connection);
    }
}
