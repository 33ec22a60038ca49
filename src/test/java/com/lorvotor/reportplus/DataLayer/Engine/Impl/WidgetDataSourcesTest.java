/*
 * Fetches the same sales widget from each kind of data source through DashboardDataManager and
 * checks that every path gives the East sums by category. The sources are Excel files, CSV,
 * PostgreSQL, MariaDB, an OData service, a report server and a cube server. The three HTTP servers
 * are started once for the class and shared by every test. Before each test, setUp registers the
 * providers and re-parses the dashboard with the live server URLs. Each test then puts its source
 * in place, as a local file, a fresh table or a stored connection from storeConnection, before
 * calling fetch. Without a stored connection, a database widget raises AccountNotFoundException
 * instead.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.reportplus.App.MainActivity;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDashboardDataManager;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDataRow;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.DataLayer.Providers.Api.AccountNotFoundException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataSourceAuthenticationException;
import com.lorvotor.reportplus.DataLayer.Util.WrappingUtils;
import com.lorvotor.reportplus.DataProviders.Datastores.PostgreSQL.PostgreSQLConnection;
import com.lorvotor.reportplus.DataProviders.Datastores.SSRS.SSRSConnection;
import com.lorvotor.reportplus.DataProviders.Excel.ExcelDataProvider;
import com.lorvotor.reportplus.DataProviders.XLSX.XLSXBook;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;
import com.lorvotor.reportplus.UI.Dashboard.DashboardXmlParser;
import com.lorvotor.reportplus.UI.Utils.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import odata.ODataServer;
import ssas.SSASServer;
import ssrs.SSRSServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each widget of dashboards/sales-sources.xml sums Amount by Category for the East region, largest
 * sum first, over one source. The database servers are the ones .ci/run starts on 127.0.0.1:
 * PostgreSQL on 5432 and MariaDB on 3306, with user, password and database "reportplus". The OData
 * service, report server and cube server are the stand-ins in stubs/servers; their URLs replace the
 * dashboard's "http://odata/" and "http://ssrs/ReportServer", and the cube server's port is its
 * stored connection's.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetDataSourcesTest {
    /**
     * The servers, the JDBC connections and the stored accounts all use these values. Tests pass
     * "wrong" as the password to make a server refuse the account.
     */
    private static final String DB_USER = "reportplus";
    private static final String DB_PASSWORD = "reportplus";
    private static final String DB_NAME = "reportplus";
    /**
     * The columns are Category, Region and Amount. The East rows (Fruit 10, Vegetables 7, Dairy 4)
     * are exactly what assertEastSalesByCategory expects. If the West rows were not filtered out,
     * Dairy would sum to 12 and come first.
     */
    private static final Object[][] SALES = {
            {"Fruit", "East", 10}, {"Fruit", "West", 5}, {"Vegetables", "East", 7},
            {"Vegetables", "West", 3}, {"Dairy", "East", 4}, {"Dairy", "West", 8}};

    /**
     * These are static because they are started in startServers and stopped in stopServers, once
     * for all tests in the class.
     */
    private static ODataServer odata;
    private static SSRSServer ssrs;
    private static SSASServer ssas;

    /**
     * The dashboard is re-parsed in setUp, so a test that alters its own copy does not affect
     * other tests.
     */
    private Dashboard dashboard;

    @BeforeClass
    public static void startServers() throws Exception {
        // Each server accepts only this user and password, which is what makes the refused-account
        // tests fail to connect.
        odata = ODataServer.start(DB_USER, DB_PASSWORD);
        // In reverse, so that only the service's $orderby puts the grid's rows largest first.
        Object[][] rows = new Object[SALES.length][];
        // Row i takes SALES[5 - i]. For example, i = 0 takes Dairy/West/8 with Id 1, and i = 5
        // takes Fruit/East/10 with Id 6. The East rows therefore arrive as Dairy, Vegetables,
        // Fruit, which is smallest first.
        for (int i = 0; i < SALES.length; i++) {
            Object[] sale = SALES[SALES.length - 1 - i];
            rows[i] = new Object[]{i + 1, sale[0], sale[1], sale[2]};
        }
        // The names and Edm types are parallel arrays in the same order as each row: Id, Category,
        // Region, Amount.
        odata.addEntitySet("Sales", "Sale", new String[]{"Id", "Category", "Region", "Amount"},
                new String[]{"Edm.Int32", "Edm.String", "Edm.String", "Edm.Int32"}, rows);
        ssrs = SSRSServer.start(DB_USER, DB_PASSWORD);
        // The report rows are SALES as listed. The Region parameter named here is what
        // ssrsReportForTheEastSumsSalesByCategory relies on to keep only the East rows.
        ssrs.addReport("/Sales/Sales by region", new String[]{"Region", "String"}, new String[]{"Category", "Region", "Amount"}, SALES);
        ssas = SSASServer.start(DB_USER, DB_PASSWORD);
        // The three unique names map, in order, onto the Category, Region and Amount values of
        // each SALES row.
        ssas.setCube("Shop", "Sales", new String[]{"[Product].[Category]", "[Store].[Region]", "[Measures].[Amount]"}, SALES);
    }

    @AfterClass
    public static void stopServers() throws Exception {
        odata.stop();
        ssrs.stop();
        ssas.stop();
    }

    @Before
    public void setUp() throws Exception {
        // The providers are registered as the app registers them at start.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        activity.initializeProviders();

        String xml = new String(getClass().getResourceAsStream("/dashboards/sales-sources.xml").readAllBytes(), "UTF-8");
        // Only the OData and report server addresses are rewritten in the XML. The cube server is
        // reached through the host and port its stored connection holds.
        dashboard = DashboardXmlParser.parseSerializedDashboard(
                xml.replace("http://odata/", odata.url()).replace("http://ssrs/ReportServer", ssrs.url()).getBytes("UTF-8"));
    }

    @Test
    public void xlsxWorkbookSumsEastSalesByCategory() throws Exception {
        // The file is copied into FileManager's local directory before fetch, where the widget's
        // source looks for it.
        copyToLocalDirectory("sales.xlsx");
        assertEastSalesByCategory(fetch(dashboard, "xlsx"));
    }

    @Test
    public void xlsWorkbookSumsEastSalesByCategory() throws Exception {
        copyToLocalDirectory("sales.xls");
        assertEastSalesByCategory(fetch(dashboard, "xls"));
    }

    @Test
    public void xlsxWorkbookReadsRichTextAndTypedDatesOf1904DateSystem() throws Exception {
        // Excel for Mac may save in the 1904 date system; writers may mark numbers t="n" and keep
        // a string with formatted parts as runs. 43844 is 2024-01-15 in the 1904 system.
        File file = new File(FileManager.getLocalDirectory(), "mac.xlsx");
        file.getParentFile().mkdirs();
        // This is a minimal workbook. workbook.xml turns on date1904, and the rels file maps rId1
        // to sheet1. Style index 1 uses the built-in date format 14. Shared string 0 is two runs
        // that must be joined into "East side". Cell B1 uses style 1 and is typed t="n".
        String[][] parts = {
                {"xl/workbook.xml", "<workbook><workbookPr date1904=\"1\"/><sheets><sheet name=\"S\" r:id=\"rId1\"/></sheets></workbook>"},
                {"xl/_rels/workbook.xml.rels", "<Relationships><Relationship Id=\"rId1\" Target=\"worksheets/sheet1.xml\"/></Relationships>"},
                {"xl/styles.xml", "<styleSheet><cellXfs><xf numFmtId=\"0\"/><xf numFmtId=\"14\"/></cellXfs></styleSheet>"},
                {"xl/sharedStrings.xml", "<sst><si><r><rPr><b/></rPr><t>East</t></r><r><t> side</t></r></si></sst>"},
                {"xl/worksheets/sheet1.xml", "<worksheet><sheetData><row r=\"1\"><c r=\"A1\" t=\"s\"><v>0</v></c>"
                        + "<c r=\"B1\" s=\"1\" t=\"n\"><v>43844</v></c></row></sheetData></worksheet>"}};
        // The try block closes the zip before XLSXBook opens the file, so every entry is complete
        // on disk.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String[] part : parts) {
                zip.putNextEntry(new ZipEntry(part[0]));
                zip.write(part[1].getBytes("UTF-8"));
            }
        }
        XLSXBook book = new XLSXBook(file.getPath());
        // The first row returned is the sheet's row 1, the only row written.
        List<Object> row = ExcelDataProvider.loadData(book, book.getSheetAtIndex(0), null, -1).getRows().get(0);
        assertEquals("East side", row.get(0));
        // The same serial read in the 1900 date system would land 1462 days earlier, so this value
        // shows that date1904 was honored.
        assertEquals("2024-01-15", row.get(1));
    }

    @Test
    public void csvFileSumsEastSalesByCategory() throws Exception {
        copyToLocalDirectory("sales.csv");
        assertEastSalesByCategory(fetch(dashboard, "csv"));
    }

    @Test
    public void csvFileWithTextAfterTheSampledRowsSumsItsNumbers() throws Exception {
        // The first 500 rows make Amount a number column; a later row holds text there.
        StringBuilder csv = new StringBuilder("Category,Region,Amount\n");
        // The 500 rows of "Fruit,East,1" sum to 500. The "n/a" row adds nothing to Fruit, and
        // Dairy contributes 4, so the two rows are ordered Fruit before Dairy, largest first.
        for (int i = 0; i < 500; i++) {
            csv.append("Fruit,East,1\n");
        }
        csv.append("Fruit,East,n/a\nDairy,East,4\n");
        // This overwrites any sales.csv an earlier test left in the local directory.
        File file = new File(FileManager.getLocalDirectory(), "sales.csv");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), csv.toString().getBytes("UTF-8"));
        ITabularData data = fetch(dashboard, "csv");

        assertEquals(2, data.getRowCount());
        assertRow(data.getRowAt(0), "Fruit", 500);
        assertRow(data.getRowAt(1), "Dairy", 4);
    }

    @Test
    public void postgresTableSumsEastSalesByCategory() throws Exception {
        // Quoted, so PostgreSQL keeps the names' case.
        createSalesTable("org.postgresql.Driver", "jdbc:postgresql://127.0.0.1:5432/" + DB_NAME,
                "CREATE TABLE sales (\"Category\" VARCHAR(20), \"Region\" VARCHAR(10), \"Amount\" INT)");
        // The id "postgres" must match the dashboard's data source id, so that the widget finds
        // this connection and its account.
        storeConnection("postgres", DataStoreTableObject.createPostgreSQLTableObject(), 5432, DB_PASSWORD);
        assertEastSalesByCategory(fetch(dashboard, "postgres"));

        // A rule keeps the two largest amounts among the East sales.
        String xml = new String(getClass().getResourceAsStream("/dashboards/sales-sources.xml").readAllBytes(), "UTF-8")
                .replace("<Field><FieldName>Amount</FieldName><FieldType>Number</FieldType></Field>", "<Field><FieldName>Amount</FieldName><FieldType>Number</FieldType>"
                        + "<Filter xsi:type=\"NumberFilterType\"><FilterType>FilterByRule</FilterType><RuleType>TopItems</RuleType><Value>2</Value></Filter></Field>");
        ITabularData data = fetch(DashboardXmlParser.parseSerializedDashboard(xml.getBytes("UTF-8")), "postgres");
        assertEquals(2, data.getRowCount());
        assertRow(data.getRowAt(0), "Fruit", 10);
        assertRow(data.getRowAt(1), "Vegetables", 7);
    }

    @Test
    public void postgresTableFiltersEastSalesByDay() throws Exception {
        // The default on Day gives every inserted row 2024-05-06, because createSalesTable inserts
        // only three values. Every sale therefore falls inside the May range and the sums stay the
        // same.
        createSalesTable("org.postgresql.Driver", "jdbc:postgresql://127.0.0.1:5432/" + DB_NAME,
                "CREATE TABLE sales (\"Category\" VARCHAR(20), \"Region\" VARCHAR(10), \"Amount\" INT, \"Day\" DATE DEFAULT DATE '2024-05-06')");
        storeConnection("postgres", DataStoreTableObject.createPostgreSQLTableObject(), 5432, DB_PASSWORD);
        // The widgets also keep only the sales of May 2024, by a rule on Day.
        String xml = new String(getClass().getResourceAsStream("/dashboards/sales-sources.xml").readAllBytes(), "UTF-8")
                .replace("<Field><FieldName>Amount</FieldName>", "<Field><FieldName>Day</FieldName><FieldType>Date</FieldType><Filter xsi:type=\"DateTimeFilterType\">"
                        + "<FilterType>FilterByRule</FilterType><RuleType>CustomRange</RuleType><CustomDateRange><From>2024-05-01T00:00:00Z</From><To>2024-05-31T00:00:00Z</To></CustomDateRange>"
                        + "</Filter></Field><Field><FieldName>Amount</FieldName>");
        assertEastSalesByCategory(fetch(DashboardXmlParser.parseSerializedDashboard(xml.getBytes("UTF-8")), "postgres"));
    }

    @Test
    public void postgresQueryColumnsAreListedOnceForAnyNumberOfRows() throws Exception {
        createSalesTable("org.postgresql.Driver", "jdbc:postgresql://127.0.0.1:5432/" + DB_NAME,
                "CREATE TABLE sales (\"Category\" VARCHAR(20), \"Region\" VARCHAR(10), \"Amount\" INT)");
        storeConnection("postgres", DataStoreTableObject.createPostgreSQLTableObject(), 5432, DB_PASSWORD);
        DataSourceItem item = null;
        // If several widgets have this id, the last match wins; if none does, item stays null.
        for (Widget widget : dashboard.widgets) {
            if (widget.id.equals("postgres")) {
                item = WrappingUtils.getTabularDashboardItem(dashboard, widget).getDataSourceItem();
            }
        }
        // The table's six rows, then none.
        for (String query : new String[]{"SELECT * FROM sales", "SELECT * FROM sales WHERE false"}) {
            List<String> names = new ArrayList<>();
            for (DataProviderColumnMetadata column : new PostgreSQLConnection().getDataSourceItemMetadata(item, query)) {
                names.add(column.getFieldId());
            }
            assertEquals(Arrays.asList("Category", "Region", "Amount"), names);
        }
    }

    @Test
    public void mariaDbTableSumsEastSalesByCategory() throws Exception {
        // MariaDB is reached through the Drizzle driver with a jdbc:mysql:thin URL. Names are left
        // unquoted here.
        createSalesTable("org.drizzle.jdbc.DrizzleDriver", "jdbc:mysql:thin://127.0.0.1:3306/" + DB_NAME,
                "CREATE TABLE sales (Category VARCHAR(20), Region VARCHAR(10), Amount INT)");
        storeConnection("mysql", DataStoreTableObject.createMySqlObject(), 3306, DB_PASSWORD);
        assertEastSalesByCategory(fetch(dashboard, "mysql"));
    }

    @Test
    public void odataEntitySetSumsEastSalesByCategory() throws Exception {
        // The port is 0 because the service address comes from the URL put into the dashboard in
        // setUp.
        storeConnection("odata", DataStoreTableObject.createODataObject(), 0, DB_PASSWORD);
        assertEastSalesByCategory(fetch(dashboard, "odata"));
    }

    @Test
    public void odataGridListsEastSalesLargestFirst() throws Exception {
        // The service filters (Region contains "as") and sorts: the query carries $filter and $orderby.
        storeConnection("odata", DataStoreTableObject.createODataObject(), 0, DB_PASSWORD);
        // Only the label cell is checked, so this test proves the row order, not the sums.
        ITabularData data = fetch(dashboard, "odata-grid");
        assertEquals(3, data.getRowCount());
        assertEquals("Fruit", data.getRowAt(0).getCells().get(0).getValue());
        assertEquals("Vegetables", data.getRowAt(1).getCells().get(0).getValue());
        assertEquals("Dairy", data.getRowAt(2).getCells().get(0).getValue());
    }

    @Test
    public void odataServiceRefusingTheAccountFailsTheWidget() throws Exception {
        // The server refuses the account. The manager reports the failure through
        // widgetDataRequestFailed, and fetchTogether rethrows it as the DataProviderException
        // caught below.
        storeConnection("odata", DataStoreTableObject.createODataObject(), 0, "wrong");
        try {
            fetch(dashboard, "odata");
            fail();
        } catch (DataProviderException e) {
            assertEquals("Could not connect to the OData service.", e.getMessage());
        }
    }

    @Test
    public void ssrsReportForTheEastSumsSalesByCategory() throws Exception {
        // The report's Region parameter, not a widget filter, keeps the East rows.
        storeConnection("ssrs", DataStoreTableObject.createReportingServicesTableObject(), 0, DB_PASSWORD);
        assertEastSalesByCategory(fetch(dashboard, "ssrs"));
    }

    @Test
    public void ssrsConnectionTestSignsInWithTheAccount() {
        // The setup dialog's server field holds the host, without scheme or path.
        String host = ssrs.url().replaceFirst("^http://", "").replaceFirst("/ReportServer$", "");
        DataStoreTableObject store = storeConnection("ssrs", DataStoreTableObject.createReportingServicesTableObject(), 0, DB_PASSWORD);
        store.hostName = host;
        assertTrue(new SSRSConnection().verifyConnection(store));
        // A separate id gives this store its own "ssrs-wrong account", so it does not clash with
        // the correct one stored above.
        store = storeConnection("ssrs-wrong", DataStoreTableObject.createReportingServicesTableObject(), 0, "wrong");
        store.hostName = host;
        assertFalse(new SSRSConnection().verifyConnection(store));
    }

    @Test
    public void ssasCubeSumsEastSalesByCategory() throws Exception {
        storeConnection("ssas", DataStoreTableObject.createAnalysisServicesTableObject(), ssas.port(), DB_PASSWORD);
        assertEastSalesByCategory(fetch(dashboard, "ssas"));
    }

    @Test
    public void ssasCalculatedMeasureShowsInItsFormat() throws Exception {
        storeConnection("ssas", DataStoreTableObject.createAnalysisServicesTableObject(), ssas.port(), DB_PASSWORD);
        // A calculated measure, twice the amount, formatted as currency with two decimals.
        String xml = new String(getClass().getResourceAsStream("/dashboards/sales-sources.xml").readAllBytes(), "UTF-8")
                .replace("<Caption>Amount</Caption></XmlaMeasure>", "<Caption>Amount</Caption></XmlaMeasure><XmlaMeasure><UniqueName>[Measures].[Twice]</UniqueName><Caption>Twice</Caption>"
                        + "<Expression>[Amount]*2</Expression><Formatting xsi:type=\"NumberFormattingSpecType\"><FormatType>Currency</FormatType><DecimalDigits>2</DecimalDigits></Formatting></XmlaMeasure>");
        ITabularData data = fetch(DashboardXmlParser.parseSerializedDashboard(xml.getBytes("UTF-8")), "ssas");
        assertRow(data.getRowAt(0), "Fruit", 10, 20);
        assertEquals("$20.00", data.getRowAt(0).getCells().get(2).getFormattedValue());
    }

    @Test
    public void ssasServerRefusingTheAccountAsksForCredentials() throws Exception {
        // A connection signed in by another test would otherwise be reused.
        DashboardDataManager.discardPooledConnections("ssas");
        storeConnection("ssas", DataStoreTableObject.createAnalysisServicesTableObject(), ssas.port(), "wrong");
        try {
            fetch(dashboard, "ssas");
            fail();
        } catch (DataSourceAuthenticationException e) {
            // The widget shows the credentials prompt.
            assertEquals("Could not sign in to 127.0.0.1 as \\reportplus.", e.getMessage());
        }
    }

    @Test
    public void tableWithoutAStoredConnectionAsksForTheAccount() throws Exception {
        try {
            fetch(dashboard, "postgres");
            fail();
        } catch (AccountNotFoundException e) {
            // The widget shows the credentials prompt for this data source.
            assertEquals("postgres", e.dataSourceID);
            assertEquals("No account is set up for PostgreSQL.", e.getMessage());
        }
    }

    @Test
    public void connectionTestPassesWithTheRightPassword() {
        DataStoreTableObject store = storeConnection("postgres", DataStoreTableObject.createPostgreSQLTableObject(), 5432, DB_PASSWORD);
        PostgreSQLConnection connection = new PostgreSQLConnection();
        assertTrue(connection.verifyConnection(store));
        assertNull(connection.lastError);
    }

    /**
     * The expected rows are the East rows of SALES, sorted by sum from largest to smallest.
     */
    public static void assertEastSalesByCategory(ITabularData data) {
        assertEquals(3, data.getRowCount());
        assertRow(data.getRowAt(0), "Fruit", 10);
        assertRow(data.getRowAt(1), "Vegetables", 7);
        assertRow(data.getRowAt(2), "Dairy", 4);
    }

    /**
     * The row's label, then its values in the following columns.
     */
    public static void assertRow(IDataRow row, String label, double... values) {
        // Cell 0 is the label, and the numbers start at cell 1. Values are compared as doubles
        // with a tolerance of 0.001, so integer and floating cells both pass.
        assertEquals(label, row.getCells().get(0).getValue());
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], ((Number) row.getCells().get(i + 1).getValue()).doubleValue(), 0.001);
        }
    }

    /**
     * Asks the data manager for the widget's data and waits for its answer on the main looper.
     */
    public static ITabularData fetch(Dashboard dashboard, String widgetId) throws Exception {
        // With a single widget id, the result array has one element.
        return fetchTogether(dashboard, widgetId)[0];
    }

    /**
     * Asks one data manager for the widgets' data all at once, as an opened dashboard does, and
     * waits for every answer on the main looper; the first failure is thrown.
     */
    public static ITabularData[] fetchTogether(Dashboard dashboard, String... widgetIds) throws Exception {
        // These arrays run parallel to widgetIds. Each callback writes only its own index, which
        // lets the wait loop below tell the widgets apart.
        final ITabularData[] result = new ITabularData[widgetIds.length];
        final Exception[] error = new Exception[widgetIds.length];
        // A single manager serves every request, as it would for one opened dashboard.
        DashboardDataManager manager = new DashboardDataManager(RuntimeEnvironment.getApplication());
        for (int i = 0; i < widgetIds.length; i++) {
            final int index = i;
            manager.getDataForWidget(dashboard, widgetIds[i], new WidgetDataContext(true), new IDashboardDataManager.IWidgetDataCallback() {
                @Override
                public void widgetDataReady(String widgetName, ITabularData data) {
                    result[index] = data;
                }

                @Override
                public void widgetDataRequestFailed(String widgetName, Exception exception) {
                    error[index] = exception;
                }
            });
        }
        // The 60-second deadline is shared by all widgets, not set per widget. A widget still
        // unanswered at the deadline leaves both its result and its error null, and null is
        // returned for it.
        long deadline = System.currentTimeMillis() + 60000;
        for (int i = 0; i < widgetIds.length; i++) {
            // Idling the main looper every 20 ms runs the callbacks that the manager posts back to
            // it.
            while (result[i] == null && error[i] == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Errors are checked in widget order, so the first failed widget's exception is thrown
        // even if others succeeded.
        for (Exception e : error) {
            if (e != null) {
                throw e;
            }
        }
        return result;
    }

    static void copyToLocalDirectory(String name) throws Exception {
        File target = new File(FileManager.getLocalDirectory(), name);
        target.getParentFile().mkdirs();
        // Resources come from /data/ and replace any file of the same name already in the local
        // directory.
        try (InputStream in = WidgetDataSourcesTest.class.getResourceAsStream("/data/" + name)) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void createSalesTable(String driver, String url, String createTable) throws Exception {
        // Loading the driver class registers it, so that DriverManager can open the URL.
        Class.forName(driver);
        try (Connection connection = DriverManager.getConnection(url, DB_USER, DB_PASSWORD);
             Statement statement = connection.createStatement()) {
            // Dropping the table first means each test starts from exactly the six SALES rows.
            statement.execute("DROP TABLE IF EXISTS sales");
            statement.execute(createTable);
            // The insert has three placeholders, so any extra column, such as Day, takes its
            // default.
            try (PreparedStatement insert = connection.prepareStatement("INSERT INTO sales VALUES (?, ?, ?)")) {
                for (Object[] sale : SALES) {
                    insert.setString(1, (String) sale[0]);
                    insert.setString(2, (String) sale[1]);
                    insert.setInt(3, (Integer) sale[2]);
                    insert.executeUpdate();
                }
            }
        }
    }

    /**
     * This overload uses the shared DB_USER, so callers vary only the password.
     */
    private static DataStoreTableObject storeConnection(String id, DataStoreTableObject store, int port, String password) {
        return storeConnection(id, store, port, DB_USER, password);
    }

    /**
     * Stores the connection under the id of the dashboard's data source, as the connection
     * dialogs store one, with its account.
     */
    static DataStoreTableObject storeConnection(String id, DataStoreTableObject store, int port, String user, String password) {
        // The account is stored first, under the alias "<id> account", and the store refers to it
        // by that alias.
        AccountTableObject account = new AccountTableObject();
        account.alias = id + " account";
        account.userName = user;
        account.setPassword(password);
        DashboardsSQLiteHelper.Accounts.add(account);

        // The id matches the dashboard's data source id. Host, port and database are where the
        // widget will connect.
        store.id = id;
        store.hostName = "127.0.0.1";
        store.port = port;
        store.databaseName = DB_NAME;
        store.account = account.alias;
        DashboardsSQLiteHelper.DataStores.add(store);
        return store;
    }
}
