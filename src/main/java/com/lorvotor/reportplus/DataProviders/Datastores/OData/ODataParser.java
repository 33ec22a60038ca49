/*
 * Fetches an OData service's $metadata on a background thread started by the constructor, then
 * serves the entity schema and, on request, the entity rows. getSchema and getData both
 * synchronize on _notifyObject and wait until the metadata step has finished, so they never read
 * half-filled metadata. Each HTTP step records a failure in _connectionError and the failing stage
 * in _connectionErrorType instead of throwing. Once the flag is set, later steps are skipped.
 * getData reads the data response's own version and content type and hands the body to the parser
 * for version 2, 3 or 4.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.OData;

import android.util.Base64;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.FileUtils;
import com.lorvotor.reportplus.DataProviders.Datastores.OData.OData.ODataMetadataParser;
import com.lorvotor.reportplus.DataProviders.Datastores.OData.OData.ODataVersion2;
import com.lorvotor.reportplus.DataProviders.Datastores.OData.OData.ODataVersion3;
import com.lorvotor.reportplus.DataProviders.Datastores.OData.OData.ODataVersion4;
import com.lorvotor.reportplus.Utils.ThreadHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

public class ODataParser {

    public enum ResponseFormat {ATOMXML, JSON, XML, UNKNOWN}

    /**
     * Stays NONE until a step fails; the other values name the stage that failed, and
     * ODataConnection turns them into messages.
     */
    public enum ConnectionErrorType {NONE, CONNECTION, DATA_FORMAT, ODATA_VERSION, METADATA, RESPONSE}

    private String _url;
    private String _authHeader;
    private String _entity;
    private String _queryFilters;
    private String _username;
    private String _password;
    private ResponseFormat _dataFormat;
    private ResponseFormat _metadataFormat;
    /**
     * Set true by the background task while it holds the lock, so a reader that gets the lock
     * after the task has finished skips wait() instead of waiting for a notify that already
     * happened.
     */
    private Boolean _grabbedMetadata;
    private ArrayList<Map<String, String>> _metadata;
    private final Object _notifyObject = new Object();
    /**
     * Failure flag shared by the metadata and data steps. It is never reset, so after a metadata
     * failure getData returns an empty list.
     */
    private Boolean _connectionError;
    private ConnectionErrorType _connectionErrorType;
    /**
     * Stays "0.0" until a response header supplies a version. The metadata step sets it, and
     * getData replaces it with the data response's version.
     */
    private String _odataVersion;
    /**
     * Null means no select option, and getSchema then returns every metadata entry.
     */
    private String[] _selectFields;

    public ConnectionErrorType getConnectionErrorType() {
        return _connectionErrorType;
    }

    public ODataParser(String url, String entity, String queryFilters, String username, String password) {
        // An empty username or password becomes null, and then no Authorization header is sent.
        username = username != null && username.equals("") ? null : username;
        password = password != null && password.equals("") ? null : password;

        _url = url;
        _entity = entity;
        _queryFilters = queryFilters;
        _username = username;
        _password = password;
        _grabbedMetadata = false;
        _connectionError = false;
        _connectionErrorType = ConnectionErrorType.NONE;
        _odataVersion = "0.0";

        // The metadata request starts at once on a background thread and holds _notifyObject for
        // its whole run, so getSchema and getData block until it ends.
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                synchronized (_notifyObject) {
                    getMetadata();
                    _grabbedMetadata = true;
                    _notifyObject.notifyAll();
                }
            }
        });
    }

    public void setQuerySelectFields(String[] fields) {
        _selectFields = fields;
    }

    /**
     * Returns an empty list when any step, including the earlier metadata step, failed. Returns
     * null when an exception escapes, such as from null query text or an interrupt while waiting.
     */
    public ArrayList<Map<String, String>> getData() {
        synchronized (_notifyObject) {
            try {
                ArrayList<Map<String, String>> returnResults = new ArrayList<Map<String, String>>();

                if (!_grabbedMetadata) {
                    _notifyObject.wait();
                }
                if (!_connectionError) {
                    // Options are appended to the service URL itself, not to the metadata URL.
                    String urlWithFilters = getDataURLWithFilters(_url, _queryFilters);
                    HttpURLConnection httpData = getURLConnection(urlWithFilters);
                    if (_connectionError) {
                        _connectionErrorType = ConnectionErrorType.CONNECTION;
                    } else {
                        _odataVersion = getODataVersion(httpData);
                        if (_connectionError) {
                            _connectionErrorType = ConnectionErrorType.ODATA_VERSION;
                        } else {
                            _dataFormat = getContentType(httpData);
                            if (_connectionError) {
                                _connectionErrorType = ConnectionErrorType.DATA_FORMAT;
                            } else {
                                String dataStr = getDataFromInputStream(httpData);
                                if (_connectionError) {
                                    _connectionErrorType = ConnectionErrorType.RESPONSE;
                                } else {
                                    // Versions must match exactly after the text from ';' on is removed. "1.0" and
                                    // "2.0" share the version 2 parser. Any other value is flagged
                                    // as ODATA_VERSION.
                                    if (_odataVersion.equals("1.0") || _odataVersion.equals("2.0")) {
                                        (new ODataVersion2()).getParsedData(returnResults, dataStr, _dataFormat, _selectFields);
                                    } else if (_odataVersion.equals("3.0")) {
                                        (new ODataVersion3()).getParsedData(returnResults, dataStr, _dataFormat, _selectFields);
                                    } else if (_odataVersion.equals("4.0")) {
                                        (new ODataVersion4()).getParsedData(returnResults, dataStr, _dataFormat, _selectFields);
                                    } else {
                                        // A version header of "4.01", for example, matches no
                                        // branch and lands here.
                                        _connectionError = true;
                                        _connectionErrorType = ConnectionErrorType.ODATA_VERSION;
                                    }
                                }
                            }
                        }
                    }
                }

                return returnResults;

            }
            catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
    }

    /**
     * Without select fields this returns the metadata list itself, which is null if the metadata
     * step failed. With select fields it keeps each entry whose column name is among them, in
     * metadata order: metadata [Name, Price, Id] with select ["Price", "Name"] gives [Name,
     * Price]. A null metadata list with select fields throws inside the try, which sets
     * _connectionError and returns null.
     */
    public ArrayList<Map<String, String>> getSchema() {
        synchronized (_notifyObject) {
            try {
                if (!_grabbedMetadata) {
                    _notifyObject.wait();
                }
                if (_selectFields == null) {
                    return _metadata;
                } else {
                    ArrayList<Map<String, String>> metadataArray = new ArrayList<>();
                    for (int i = 0; i < _metadata.size(); i++) {
                        Map<String, String> metadataItem = _metadata.get(i);
                        for (String selectField : _selectFields) {
                            if (metadataItem.containsKey(selectField)) {
                                metadataArray.add(metadataItem);
                                break;
                            }
                        }
                    }
                    return metadataArray;
                }
            } catch (Exception ex) {
                _connectionError = true;
                ex.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Encodes "username:password" as Base64, using the fields rather than the arguments. The
     * newlines that Base64.DEFAULT inserts are removed so the header stays on one line.
     */
    private String getAuthHeader(String username, String password) {
        String authHeader = null;
        String credentials = _username + ":" + _password;
        final String basicAuthenticationCode = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.DEFAULT).replaceAll("\r?\n", "");
        authHeader = basicAuthenticationCode;
        return authHeader;
    }

    /**
     * Joins the lines without their line breaks. The reader and the connection are closed in
     * finally on both success and failure, and a read error sets _connectionError and returns
     * null.
     */
    private String getDataFromInputStream(HttpURLConnection connection) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            return response.toString();
        } catch (Exception ex) {
            _connectionError = true;
            ex.printStackTrace();
            return null;
        } finally {
            FileUtils.close(in);
            connection.disconnect();
        }
    }

    /**
     * Each option's value is form-encoded on its own. For example, "Products" with
     * "$filter=Price gt 5&$orderby=Price desc" becomes
     * "Products?$filter=Price+gt+5&$orderby=Price+desc".
     */
    private String getDataURLWithFilters(String metadataUrl, String queryFilter) throws Exception {
        String clientUrl = _url;
        // Options are split only where "&$" starts the next one, so an '&' inside a literal stays.
        String[] options = queryFilter.split("&(?=\\$)");
        for (int i = 0; i < options.length; i++) {
            // An option without "=" gives index -1, so the whole option is encoded with no name
            // part; "$top" is appended as "%24top". An empty filter text leaves only a trailing
            // "?".
            int idx = options[i].indexOf("=");
            clientUrl += (i == 0 ? "?" : "&") + options[i].substring(0, idx + 1) + URLEncoder.encode(options[i].substring(idx + 1), "UTF-8");
        }
        return clientUrl;
    }

    private HttpURLConnection getURLConnection(String inputUrl) {
        // The header is built once, on first use, and reused for the metadata and data requests.
        if (_authHeader == null) {
            if (_username != null && _password != null) {
                _authHeader = getAuthHeader(_username, _password);
            }
        }
        HttpURLConnection conn = null;
        try {
            URL url = new URL(inputUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent", "ReportPlus/1.6.37");
            if (_authHeader != null) {
                conn.setRequestProperty("Authorization", _authHeader);
            }

            // getResponseCode sends the request. Any status other than 200, including other 2xx
            // codes, marks a connection error and returns null.
            int responseCode = conn.getResponseCode();

            if (responseCode != 200) {
                _connectionError = true;
                conn = null;
            }
        } catch (Exception ex) {
            _connectionError = true;
            ex.printStackTrace();
            conn = null;
        }

        return conn;
    }

    private ResponseFormat getContentType(HttpURLConnection connection) {
        ResponseFormat returnValue = null;
        // Matching is case-insensitive and by substring, so
        // "application/json;odata.metadata=minimal" gives JSON. A missing or other content type
        // sets the error flag and returns null.
        String contentType = connection.getHeaderField("Content-Type");
        if (contentType == null) {
            _connectionError = true;
        } else if (contentType.toLowerCase().contains("application/atom+xml")) {
            returnValue = ResponseFormat.ATOMXML;
        } else if (contentType.toLowerCase().contains("application/xml")) {
            returnValue = ResponseFormat.XML;
        } else if (contentType.toLowerCase().contains("application/json")) {
            returnValue = ResponseFormat.JSON;
        } else {
            _connectionError = true;
        }
        return returnValue;
    }

    private String getODataVersion(HttpURLConnection connection) {
        String returnValue = null;
        try {
            // DataServiceVersion is read first and OData-Version is the fallback. Text from ';' on
            // is removed, so "2.0;" becomes "2.0".
            String oDataVersion = connection.getHeaderField("DataServiceVersion");
            if (oDataVersion == null) {
                oDataVersion = connection.getHeaderField("OData-Version");
            }
            if (oDataVersion == null) {
                _connectionError = true;
            } else {
                int semicolon = oDataVersion.indexOf(';');
                if (semicolon >= 0) {
                    oDataVersion = oDataVersion.substring(0, semicolon);
                }
                oDataVersion = oDataVersion.trim();
                returnValue = oDataVersion;
            }
        } catch (Exception ex) {
            _connectionError = true;
            ex.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Keeps the URL up to and including its last '/' and appends "$metadata". ".../svc/Products"
     * becomes ".../svc/$metadata", and a URL with no '/' gives just "$metadata".
     */
    private String getMetadataUrl(String serviceUrl) {
        String returnValue = serviceUrl.substring(0, serviceUrl.lastIndexOf("/") + 1);
        returnValue += "$metadata";
        return returnValue;
    }

    /**
     * Runs on the background thread under _notifyObject. Each stage runs only if the previous one
     * left _connectionError false, and a failure sets the matching type: the request sets
     * CONNECTION, the version header ODATA_VERSION, the content type METADATA and the body read
     * RESPONSE. On success the metadata for _entity is parsed into _metadata.
     */
    private void getMetadata() {
        try {
            String metadataURL = getMetadataUrl(_url);
            HttpURLConnection httpMetadata = getURLConnection(metadataURL);
            if (_connectionError) {
                _connectionErrorType = ConnectionErrorType.CONNECTION;
            } else {
                _odataVersion = getODataVersion(httpMetadata);
                if (_connectionError) {
                    _connectionErrorType = ConnectionErrorType.ODATA_VERSION;
                } else {
                    _metadataFormat = getContentType(httpMetadata);
                    if (_connectionError) {
                        _connectionErrorType = ConnectionErrorType.METADATA;
                    } else {
                        String metadataStr = getDataFromInputStream(httpMetadata);
                        if (_connectionError) {
                            _connectionErrorType = ConnectionErrorType.RESPONSE;
                        } else {
                            ODataMetadataParser metadataParser = new ODataMetadataParser(metadataStr, _metadataFormat, _odataVersion, _entity);
                            _metadata = metadataParser.parseMetadata();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            _connectionError = true;
            ex.printStackTrace();
        }
    }
}
