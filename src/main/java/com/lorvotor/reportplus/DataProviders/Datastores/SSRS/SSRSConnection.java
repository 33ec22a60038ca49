/*
 * Connects to a report server with NTLM credentials taken from stored accounts, and serves its
 * reports both as tabular data and as rendered documents. Every data path goes through
 * getDownloadResponse, which looks up the data store and account, fetches the report's parameter
 * types when parameters are present, and requests the report rendered in a given format. getSchema
 * and getData both request the CSV rendering. getSchema infers column types from a sample of up to
 * 500 rows, and getData converts each cell by the column types of the schema it is handed,
 * matching columns by position. openResource requests the PDF rendering and hands back the raw
 * response stream, while verifyConnection only checks that the server root answers with HTTP 200.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.SSRS;

import android.os.StrictMode;

import com.csvreader.CsvReader;
import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.ICustomQuery;
import com.lorvotor.controls.IDataColumn;
import com.lorvotor.controls.IDataRequirements;
import com.lorvotor.controls.IResourceItem;
import com.lorvotor.controls.InferTypesResult;
import com.lorvotor.controls.InferTypesResultColumn;
import com.lorvotor.controls.InferTypesTool;
import com.lorvotor.controls.RPDictionaryWrapper;
import com.lorvotor.controls.RPJavaListProxy;
import com.lorvotor.controls.RPJavaListWrapper;
import com.lorvotor.controls.RPJavaUtils;
import com.lorvotor.controls.SSRSDataSourceItem;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataLayer.Providers.Api.AccountNotFoundException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderResultCell;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProvider;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProviderResultData;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IResourceProvider;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.DataProviderUtils;
import com.lorvotor.reportplus.DataLayer.Util.WrappingUtils;
import com.lorvotor.reportplus.DataProviders.Csv.CsvSourceInMemoryData;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import net.maxters.android.ntlm.NTLM;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Each public call resolves its own credentials from the account store and opens its own HTTP
 * client, so an instance holds no open connection between calls.
 */
public class SSRSConnection implements IResourceProvider, IDataProvider {
    public String lastError = null;

    public SSRSConnection() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Builds the server's ReportServer URL from the stored host name and returns true only when an
     * NTLM-authenticated GET to it answers 200. A missing account, a non-200 status or any
     * exception yields false rather than an error.
     */
    public Boolean verifyConnection(DataStoreTableObject reportingServicesObject) {
        Boolean connected = false;

        try {
            AccountTableObject account = DashboardsSQLiteHelper.Accounts.get(reportingServicesObject.account);
            if (account == null) {
                return false;
            }

            String url = reportingServicesObject.hostName;
            String lowerCaseUrl = url.toLowerCase();
            if (!lowerCaseUrl.startsWith("http://") && !lowerCaseUrl.startsWith("https://"))
                url = "http://" + url;

            if (!url.endsWith("/"))
                url += "/ReportServer";
            else
                url += "ReportServer";

            // Null account fields become empty strings, so NTLM setup always receives non-null
            // credentials.
            String domain = (account.domain == null) ? "" : account.domain;
            String userName = (account.userName == null) ? "" : account.userName;
            String password = (account.getPassword() == null) ? "" : account.getPassword();

            HttpGet httpGet = new HttpGet(url);
            DefaultHttpClient httpclient = new DefaultHttpClient();

            NTLM.setNTLM(httpclient, userName, password, domain, null, 0);
            HttpResponse response = httpclient.execute(httpGet);
            connected = response.getStatusLine() != null && response.getStatusLine().getStatusCode() == 200;
        } catch (Exception exc) {
            connected = false;
        }

        return connected;
    }

    /**
     * Fetches the report's properties export and returns a map from each report parameter's name
     * to its DataType text, which getDownloadResponse uses to spot boolean parameters. The name is
     * the first attribute of each ReportParameter element. The type is null when no DataType child
     * exists, and a repeated name keeps the last type seen. A body that does not start with an XML
     * declaration is raised as a DataProviderException.
     */
    private HashMap<String, String> parseParameters(String definitionUrl, String userName, String password, String domain) throws Exception {
        HttpGet httpGet = new HttpGet(definitionUrl);
        DefaultHttpClient httpClient = new DefaultHttpClient();

        NTLM.setNTLM(httpClient, userName, password, domain, null, 0);
        HttpResponse response = httpClient.execute(httpGet);

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
        String responseXml = "";
        String bufferString;
        // Lines are joined without separators, so line breaks in the body are dropped before
        // parsing.
        while ((bufferString = bufferedReader.readLine()) != null) {
            responseXml += bufferString;
        }
        // Strips control characters, including tabs, and any byte-order mark,
        // so the "<?xml" prefix check sees the declaration as the first characters.
        responseXml = responseXml.replaceAll("[\\x00-\\x1f\\x7f\\ufeff]", "");
        if (!responseXml.startsWith("<?xml")) {
            throw new DataProviderException(App.getContext().getString(R.string.ssrs_bad_parameters_return));
        }
        // Doctype declarations are refused where the parser supports that feature, and entity
        // references are not expanded, so the parse works only on the response's own elements.
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // the platform parser may not support this feature
        }
        documentBuilderFactory.setExpandEntityReferences(false);
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        Document responseDocument = documentBuilder.parse(new InputSource(new StringReader(responseXml)));
        XPath xPath = XPathFactory.newInstance().newXPath();
        // The path is anchored at the root Report element, so parameters nested anywhere else are
        // not picked up.
        NodeList reportParameters = (NodeList) xPath.evaluate("/Report/ReportParameters/ReportParameter", responseDocument, XPathConstants.NODESET);

        HashMap<String, String> parameterDefinitions = new HashMap<>();

        for (int i = 0; i < reportParameters.getLength(); i++) {
            Node nodeItem = reportParameters.item(i);

            String nodeName = nodeItem.getAttributes().item(0).getNodeValue();
            String nodeType = null;
            for (int j = 0; j < nodeItem.getChildNodes().getLength(); j++) {
                if (nodeItem.getChildNodes().item(j).getNodeName().equals("DataType")) {
                    nodeType = nodeItem.getChildNodes().item(j).getTextContent();
                    break;
                }
            }

            parameterDefinitions.put(nodeName, nodeType);
        }

        return parameterDefinitions;
    }

    /**
     * Resolves the credentials for the item's data store and issues the render request for the
     * report in reportFormat, returning the raw response for the caller to check. Throws
     * AccountNotFoundException when the data store or its account is gone. The parameter-type
     * lookup adds a second request only when the item carries a dictionary of parameters.
     */
    private HttpResponse getDownloadResponse(SSRSDataSourceItem dataSourceItem, String reportFormat) throws Exception {
        DataStoreTableObject dataStoreTableObject = DashboardsSQLiteHelper.DataStores.getForId(dataSourceItem.getDataSource().getId());
        if (dataStoreTableObject == null)
            throw new AccountNotFoundException(String.format(App.getContext().getString(R.string.account_not_found), DataProviderEnum.SSRS.getName()), dataSourceItem.getDataSource().getId());

        AccountTableObject account = DashboardsSQLiteHelper.Accounts.get(dataStoreTableObject.account);
        // A missing account is reported the same way as a missing data store.
        if (account == null)
            throw new AccountNotFoundException(String.format(App.getContext().getString(R.string.account_not_found), DataProviderEnum.SSRS.getName()), dataSourceItem.getDataSource().getId());

        String domain = (account.domain == null) ? "" : account.domain;
        String userName = (account.userName == null) ? "" : account.userName;
        String password = (account.getPassword() == null) ? "" : account.getPassword();

        String url = dataSourceItem.getDataSource().getFriendlyServerUrl() + "/Pages/Report.aspx?";
        String definitionUrl = dataSourceItem.getDataSource().getFriendlyServerUrl().toLowerCase().replace("reportserver", "reports") + "/Pages/Report.aspx?";
        // The render URL's query starts with the encoded report path itself, unnamed, and
        // parameters follow as "&name=value" pairs.
        url += URLEncoder.encode(dataSourceItem.getReportUrl(), "utf-8");
        definitionUrl += "ItemPath=" + URLEncoder.encode(dataSourceItem.getReportUrl(), "utf-8");
        definitionUrl += "&SelectedTabId=PropertiesTab&SelectedSubTabId=GenericPropertiesTab&Export=true";

        if (dataSourceItem.getParameters() instanceof RPDictionaryWrapper) {
            HashMap<String, String> parameterSchema = parseParameters(definitionUrl, userName, password, domain);

            RPDictionaryWrapper parameterWrapper = (RPDictionaryWrapper) dataSourceItem.getParameters();
            RPJavaListWrapper<String> keys = (RPJavaListWrapper<String>) parameterWrapper.getKeys();

            for (int i = 0; i < keys.getCount(); i++) {
                String parameterKey = keys.getItem(i);

                // RPRenderMode is skipped, so it never reaches the server as a report parameter.
                if (parameterKey.equals("RPRenderMode"))
                    continue;

                // Boolean parameters are sent as true only when the stored value prints as "1.0",
                // so 1.0 gives "=true" and 0.0 or anything else gives "=false". When the schema is
                // empty, every value takes the encoded branch instead.
                if (parameterSchema.size() > 0 && "boolean".equalsIgnoreCase(parameterSchema.get(parameterKey)))
                    url += "&" + parameterKey + "=" + ((parameterWrapper.getItem(parameterKey).toString().equals("1.0")) ? "true" : "false");
                else
                    url += "&" + parameterKey + "=" + URLEncoder.encode(parameterWrapper.getItem(parameterKey).toString(), "utf-8");
            }
        }

        // The format pair is appended last, so every parameter pair is followed by an ampersand
        // and qualifies for the lookahead in the cleanup below. For example,
        // "&Year=2020.0&rs%3AFormat=CSV" becomes "&Year=2020&rs%3AFormat=CSV", while "2020.05" is
        // left alone.
        url += "&rs%3AFormat=" + reportFormat;

        // drop a trailing ".0" from numeric parameter values
        url = url.replaceAll("=(-?\\d+)\\.0(?=&)", "=$1");

        HttpGet httpGet = new HttpGet(url);
        DefaultHttpClient httpclient = new DefaultHttpClient();

        // Each request builds its own client with the NTLM credentials, and no client is shared
        // between calls.
        NTLM.setNTLM(httpclient, userName, password, domain, null, 0);
        return httpclient.execute(httpGet);
    }

    @Override
    public String getProviderId() {
        // The provider id is the SSRS entry's name, the same name placed into the
        // account-not-found messages.
        return DataProviderEnum.SSRS.getName();
    }

    /**
     * Downloads the CSV rendering and infers a column type and date format per header from up to
     * 500 data rows. Returns an empty list when the server does not answer 200 or the export has
     * no headers. AccountNotFoundException passes through unchanged, while any other failure is
     * wrapped in a DataProviderException.
     */
    @Override
    public List<DataProviderColumnMetadata> getSchema(DataSourceItem dsItem, ICustomQuery customQuery) throws DataProviderException {
        SSRSDataSourceItem dataSourceItem = (SSRSDataSourceItem) dsItem;
        List<DataProviderColumnMetadata> columns;
        CsvReader csvReader = null;

        try {
            HttpResponse response = getDownloadResponse(dataSourceItem, "CSV");
            if (response.getStatusLine() == null || response.getStatusLine().getStatusCode() != 200)
                return new ArrayList<>();

            csvReader = new CsvReader(response.getEntity().getContent(), Charset.defaultCharset());
            csvReader.setEscapeMode(CsvReader.ESCAPE_MODE_DOUBLED);
            boolean readResult = csvReader.readHeaders();
            if (!readResult || csvReader.getHeaderCount() == 0)
                return new ArrayList<>();

            int headerCount = csvReader.getHeaderCount();
            List<String> columnNames = new ArrayList<>();
            for (int h = 0; h < headerCount; h++) {
                String header = csvReader.getHeader(h);
                // Blank headers get 1-based placeholder names, so an unnamed third column becomes
                // "COL 3".
                if (header == null || header.length() == 0) {
                    header = "COL " + (h + 1);
                }

                columnNames.add(header);
            }

            List<List<String>> data = new ArrayList<>();
            int rowIndex = 0;
            int rowsToExplore = 500;
            // readRecord runs before the count test, so once 500 rows are kept, one more record is
            // read and dropped before the loop ends. The sample never exceeds 500 rows.
            while (csvReader.readRecord() && rowIndex < rowsToExplore) {
                List<String> rowData = new ArrayList<>();
                // Each sampled row takes exactly headerCount values, read by position.
                for (int i = 0; i < headerCount; i++) {
                    rowData.add(csvReader.get(i));
                }

                data.add(rowData);
                rowIndex++;
            }

            CsvSourceInMemoryData inMemoryData = new CsvSourceInMemoryData(columnNames, data);
            InferTypesResult result = InferTypesTool.inferTypes(inMemoryData, rowsToExplore, null);


            // Inferred columns come back in the order of the sampled columns, so the running index
            // col pairs each result with its header name.
            List<InferTypesResultColumn> inferredColumns = (List<InferTypesResultColumn>) new RPJavaListProxy(result.getColumns());

            columns = new ArrayList<>();
            int col = 0;
            for (InferTypesResultColumn c : inferredColumns) {
                DataProviderColumnMetadata colMetadata = new DataProviderColumnMetadata(inMemoryData.getColumnName(col++), WrappingUtils.getDataProviderColumnType(c.getType()));
                colMetadata.setDateFormat(c.getDateFormat());
                columns.add(colMetadata);
            }

            csvReader.close();
        } catch (AccountNotFoundException ex) {
            throw ex;
        } catch (Exception e) {
            throw new DataProviderException(e);
        } finally {
            if (csvReader != null)
                csvReader.close();
        }

        return columns;
    }

    /**
     * Streams the whole CSV rendering into resultData, one row per record, converting cells by the
     * schema supplied in requirements rather than inferring types again. A non-200 answer or an
     * export without headers adds no rows and returns normally. The header row is read only to
     * move past it.
     */
    @Override
    public void getData(IDataRequirements requirements, IDataProviderResultData resultData) throws DataProviderException {
        SSRSDataSourceItem dataSourceItem = (SSRSDataSourceItem) DataProviderUtils.getDataSourceItem(requirements);
        List<IDataColumn> schema = DataProviderUtils.getSchema(requirements);
        CsvReader csvReader = null;

        try {
            List<IDataColumn> columns = schema;

            HttpResponse response = getDownloadResponse(dataSourceItem, "CSV");
            if (response.getStatusLine() == null || response.getStatusLine().getStatusCode() != 200)
                return;

            csvReader = new CsvReader(response.getEntity().getContent(), Charset.defaultCharset());
            csvReader.setEscapeMode(CsvReader.ESCAPE_MODE_DOUBLED);
            boolean readResult = csvReader.readHeaders();
            if (!readResult)
                return;

            Matcher doubleBackslashesMatcher = Pattern.compile("\\\\", Pattern.LITERAL).matcher("");
            String backslashReplacement = Matcher.quoteReplacement("\\");


            // The loop runs over the schema's column count, not the CSV header count, so the
            // schema must list the report's columns in export order.
            int colCount = columns.size();
            while (csvReader.readRecord()) {
                List<DataProviderResultCell> cells = new ArrayList<>();
                for (int col = 0; col < colCount; col++) {
                    String csvValue = csvReader.get(col);
                    Object cellValue = csvValue;
                    if (csvValue == null)
                        continue;

                    IDataColumn dataColumn = columns.get(col);

                    // Any column type not listed below keeps the raw CSV text as its cell value.
                    switch (dataColumn.getColumnType()) {
                        case DATE:
                        case TIME:
                        case DATE_TIME:
                            // Blank or whitespace-only date, time and number values become null
                            // cells instead of parse errors. Other text is parsed with the
                            // column's inferred date format, or as a double, and a malformed
                            // number ends the whole read as a DataProviderException.
                            cellValue = (csvValue.trim().length() == 0) ? null : RPJavaUtils.parse(csvValue, dataColumn.getDateFormat(), null);
                            break;
                        case NUMBER:
                            cellValue = (csvValue.trim().length() == 0) ? null : Double.parseDouble(csvValue);
                            break;
                        // String cells collapse each doubled backslash to one, so the text C:\\dir
                        // arrives as C:\dir. The indexOf check skips the matcher for values with
                        // no backslash, and the single matcher is reset per value instead of being
                        // compiled per cell.
                        case STRING1:
                            if (csvValue.indexOf('\\') >= 0) {
                                doubleBackslashesMatcher.reset(csvValue);
                                cellValue = doubleBackslashesMatcher.replaceAll(backslashReplacement);
                            }
                            break;
                    }

                    cells.add(new DataProviderResultCell(cellValue));
                }

                resultData.addRow(cells);
            }

            csvReader.close();
        } catch (AccountNotFoundException ex) {
            throw ex;
        } catch (Exception e) {
            throw new DataProviderException(e);
        } finally {
            if (csvReader != null)
                csvReader.close();
        }
    }

    /**
     * Returning false means no filter is applied, and getData downloads and returns the whole CSV
     * rendering every time.
     */
    @Override
    public boolean supportsFiltering() {
        return false;
    }

    /**
     * Requests the PDF rendering and returns the response body stream when the server answers 200.
     * It returns null for any other status or any failure, printing the stack trace instead of
     * throwing. The returned stream is the live HTTP content, so the caller reads it and closes
     * it.
     */
    @Override
    public InputStream openResource(IResourceItem dsItem) throws DataProviderException {
        HttpResponse httpResponse;
        InputStream stream = null;
        SSRSDataSourceItem dataSourceItem = (SSRSDataSourceItem) dsItem;

        try {
            httpResponse = getDownloadResponse(dataSourceItem, "PDF");
            if (httpResponse.getStatusLine() != null && httpResponse.getStatusLine().getStatusCode() == 200) {
                stream = httpResponse.getEntity().getContent();
            }
            return stream;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stream;
    }
}
