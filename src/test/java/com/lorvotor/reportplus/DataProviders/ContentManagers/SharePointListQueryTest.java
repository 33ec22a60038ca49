package com.lorvotor.reportplus.DataProviders.ContentManagers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorvotor.controls.DataFilter;
import com.lorvotor.controls.DataRequirementKind;
import com.lorvotor.controls.DataRequirements;
import com.lorvotor.controls.DataSorting;
import com.lorvotor.controls.DataType;
import com.lorvotor.controls.ExpressionInfo;
import com.lorvotor.controls.IDataColumn;
import com.lorvotor.controls.IDataTransformation;
import com.lorvotor.controls.RPJavaListWrapper;
import com.lorvotor.controls.RetrieveTransformation;
import com.lorvotor.controls.SharePointDataSource;
import com.lorvotor.controls.SharePointDataSourceItem;
import com.lorvotor.controls.SharePointElementList;
import com.lorvotor.controls.SharepointQueryBuilder;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.FieldRefElement;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsRequest;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.SharepointQuery;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.ContentManagerTableObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The list items request that a widget over a SharePoint list asks for, built by the SHAREPOINT
 * query builder through SharePointConnection against a SharePoint site that answers the web, list
 * and view calls.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePointListQueryTest {
    private static final String VIEW_ID = "{7A1E9D12-3B0C-4C7D-9A51-0F6E2B8C4D10}";

    private HttpServer server;
    private String siteUrl;
    private final List<String> soapActions = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            while (in.read() != -1) {
            }
            String action = exchange.getRequestHeaders().getFirst("SOAPAction");
            action = action.substring(action.lastIndexOf('/') + 1);
            soapActions.add(action);
            byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + REPLIES.get(action).replace("SITE", siteUrl)
                    + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        siteUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/sites/sales";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void sortedFilteredWidgetAsksForItsFieldsInItsOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        App.registerCurrentActivity(activity);

        AccountTableObject account = new AccountTableObject();
        account.alias = "Ann at Contoso";
        account.userName = "ann";
        account.domain = "CONTOSO";
        account.setPassword("secret");
        DashboardsSQLiteHelper.Accounts.add(account);
        ContentManagerTableObject contentManager = ContentManagerTableObject.createSharePointContentManager();
        contentManager.name = "Sales site";
        contentManager.hostName = siteUrl;
        contentManager.account = account.alias;
        DashboardsSQLiteHelper.ContentManagers.add(contentManager);

        SharePointDataSource dataSource = new SharePointDataSource();
        dataSource.setId(contentManager.id);
        SharePointElementList element = new SharePointElementList();
        element.setWebUrl(siteUrl);
        element.setListName("{5D2C6B4E-8F1A-4E3B-B7C9-2A6D0E1F3C58}");
        element.setViewId(VIEW_ID);
        SharePointDataSourceItem item = new SharePointDataSourceItem();
        item.setTitle("Orders");
        item.setDataSource(dataSource);
        item.setElement(element);

        SharePointConnection connection = new SharePointConnection();
        // The schema holds the view's fields and the fixed ones, each a column of the list.
        List<IDataColumn> schema = connection.getJavaSchema(item, null);
        Map<String, IDataColumn> columns = new HashMap<>();
        for (IDataColumn column : schema) {
            columns.put(column.getColumnName(), column);
        }
        assertEquals(DataType.NUMBER, columns.get("Amount").getColumnType());
        assertFalse(columns.containsKey("Internal"));

        RPJavaListWrapper<IDataColumn> required = new RPJavaListWrapper<>(
                java.util.Arrays.asList(columns.get("Region"), columns.get("Amount")));
        RetrieveTransformation retrieve = new RetrieveTransformation(item, required, required);
        retrieve.getFilterBy().add(new DataFilter("Region", new ExpressionInfo(null, DataType.STRING1)));
        retrieve.getOrderBy().add(new DataSorting("Amount", false, true));
        retrieve.getOrderBy().add(new DataSorting("Region", false, false));
        DataRequirements requirements = new DataRequirements(DataRequirementKind.WIDGET_DATA);
        requirements.getTransformations().add((IDataTransformation) retrieve);

        SharepointQueryBuilder builder = new SharepointQueryBuilder(connection);
        assertTrue(builder.canResolve(new DataSorting("Amount", false, true)));
        assertFalse(builder.canResolve(new DataFilter("Region", new ExpressionInfo(null, DataType.STRING1))));
        SharepointQuery query = (SharepointQuery) builder.build(requirements);

        GetListItemsRequest request = query.getListItemsRequest();
        assertEquals("Orders", request.getList().getTitle());
        assertEquals(VIEW_ID, request.getView().getName());
        List<String> viewFields = new ArrayList<>();
        for (FieldRefElement field : request.getViewFields()) {
            viewFields.add(field.getName());
        }
        assertEquals(java.util.Arrays.asList("Region", "Amount"), viewFields);
        List<FieldRefElement> order = request.getOrderBy().getFieldRefs();
        assertEquals(2, order.size());
        assertEquals("Amount", order.get(0).getName());
        assertFalse(order.get(0).isAscending());
        assertEquals("Region", order.get(1).getName());
        assertTrue(order.get(1).isAscending());
        assertTrue(soapActions.contains("GetList") && soapActions.contains("GetView"));
    }

    private static final Map<String, String> REPLIES = new HashMap<>();

    static {
        REPLIES.put("GetWeb", "<GetWebResponse xmlns=\"http://schemas.microsoft.com/sharepoint/soap/\"><GetWebResult>"
                + "<Web Title=\"Sales\" Url=\"SITE\" Description=\"\" Id=\"{0C5E1B7A-6D2F-4A8B-9E3C-71F4D2A0B6E9}\"/>"
                + "</GetWebResult></GetWebResponse>");
        REPLIES.put("GetList", "<GetListResponse xmlns=\"http://schemas.microsoft.com/sharepoint/soap/\"><GetListResult>"
                + "<List ID=\"{5D2C6B4E-8F1A-4E3B-B7C9-2A6D0E1F3C58}\" Name=\"{5D2C6B4E-8F1A-4E3B-B7C9-2A6D0E1F3C58}\""
                + " Title=\"Orders\" DefaultViewUrl=\"/sites/sales/Lists/Orders/AllItems.aspx\" BaseType=\"0\""
                + " ServerTemplate=\"100\" ItemCount=\"3\"><Fields>"
                + "<Field ID=\"{fa564e0f-0c70-4ab9-b863-0177e6ddd247}\" Name=\"Title\" StaticName=\"Title\" DisplayName=\"Title\" Type=\"Text\"/>"
                + "<Field ID=\"{2b1c7e44-9a3d-4f0e-8c61-5d7a0f3b9e12}\" Name=\"Region\" StaticName=\"Region\" DisplayName=\"Region\" Type=\"Choice\">"
                + "<CHOICES><CHOICE>East</CHOICE><CHOICE>West</CHOICE></CHOICES></Field>"
                + "<Field ID=\"{6e0d3a91-4c2b-4d8f-a7e5-1b9c0f2d6a34}\" Name=\"Amount\" StaticName=\"Amount\" DisplayName=\"Amount\" Type=\"Number\"/>"
                + "<Field ID=\"{9d3f1c27-5e8a-4b60-b2d4-7c0e6a1f8b53}\" Name=\"Internal\" StaticName=\"Internal\" DisplayName=\"Internal\" Type=\"Text\"/>"
                + "</Fields></List></GetListResult></GetListResponse>");
        REPLIES.put("GetListContentTypes", "<GetListContentTypesResponse xmlns=\"http://schemas.microsoft.com/sharepoint/soap/\">"
                + "<GetListContentTypesResult><ContentTypes/></GetListContentTypesResult></GetListContentTypesResponse>");
        REPLIES.put("GetViewCollection", "<GetViewCollectionResponse xmlns=\"http://schemas.microsoft.com/sharepoint/soap/\">"
                + "<GetViewCollectionResult><Views><View Name=\"" + VIEW_ID + "\" DisplayName=\"All Items\" DefaultView=\"TRUE\"/>"
                + "</Views></GetViewCollectionResult></GetViewCollectionResponse>");
        REPLIES.put("GetView", "<GetViewResponse xmlns=\"http://schemas.microsoft.com/sharepoint/soap/\"><GetViewResult>"
                + "<View Name=\"" + VIEW_ID + "\" DisplayName=\"All Items\" DefaultView=\"TRUE\">"
                + "<ViewFields><FieldRef Name=\"Region\"/><FieldRef Name=\"Amount\"/></ViewFields></View>"
                + "</GetViewResult></GetViewResponse>");
    }
}
