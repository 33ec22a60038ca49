package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.HttpConstants;
import com.lorvotor.reportplus.R;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public final class URIUtils {

    private static final String LOG_TAG = "URIUtils";

    public static final String SCHEME_SEPARATOR = "://";

    private static final String ASPX = ".aspx";
    private static final String ASPX_WITH_QUERY = ".aspx?";

    private static final String FORMS = "/forms/";

    private static final String[] SHAREPOINT_URL_COMPONENTS_REMOVABLE = {
            "/_layouts/",
            "/_vti_bin/",
    };

    private URIUtils()
    {
    }

    /**
     * The URI constructor rejects a relative path when a host is present, so a leading "/" is
     * added; an empty path becomes "/". Query and fragment are dropped.
     */
    public static URI setPath(URI uri, String path) throws URISyntaxException{
        String absPath = path;
        if(absPath != null && absPath.indexOf("/") != 0){
            absPath = "/" + absPath;
        }

        return new URI(
                uri.getScheme(),
                uri.getUserInfo(),
                uri.getHost(),
                uri.getPort(),
                absPath,
                null,
                null);
    }
    /**
     * Takes path from uri, appends given relative path to it and sets it to original uri
     * @param uri
     * @param pathToAppend
     * @return a modified copy of uri given as parameter
     * @throws java.net.URISyntaxException
     */
    public static URI appendPath(URI uri, String pathToAppend) throws URISyntaxException {
        // Query and fragment are not kept, because setPath discards them.
        String tmpPath = uri.getPath();
        if(tmpPath == null){
            tmpPath = "";
        }
        tmpPath = PathUtils.appendPathComponent(tmpPath, pathToAppend);

        return setPath(uri, tmpPath);
    }

    public static URI parseURI(String url) throws URISyntaxException
    {
        // Path, query and fragment are taken as written. Characters that URI would reject are
        // quoted, while existing escapes and separators are kept, so text that Uri accepts but
        // URI would reject can still be parsed.
        Uri androidUri = Uri.parse(url);

        final String authority = new URI(
                null,
                androidUri.getUserInfo(),
                androidUri.getHost(),
                androidUri.getPort(),
                null,
                null,
                null).toString();

        final StringBuilder sb = new StringBuilder();
        if (androidUri.getScheme() != null) {
            sb.append(androidUri.getScheme()).append(':');
        }
        sb.append(authority);
        appendEncodedPart(sb, "", androidUri.getEncodedPath());
        appendEncodedPart(sb, "?", androidUri.getEncodedQuery());
        appendEncodedPart(sb, "#", androidUri.getEncodedFragment());

        return new URI(sb.toString());
    }

    private static void appendEncodedPart(StringBuilder sb, String prefix, String encodedPart) {
        if (encodedPart != null) {
            sb.append(prefix).append(Uri.encode(encodedPart, "%/?@!$&'()*+,;=:"));
        }
    }

    public static String getUrlWithoutScheme(final String uriStr)
    {
        final String[] schemeAndPath = uriStr.split(SCHEME_SEPARATOR);

        String ret;

        if (schemeAndPath.length == 2)
        {
            ret = schemeAndPath[1];
        }
        else
        {
            ret = uriStr;
        }

        return ret;
    }

    public static String getLastPathComponentFromURIStr(
            final String uriStr
    )
    {
        String lastComponent = null;

        try
        {
            final URI uri = new URI(uriStr);

            // split drops trailing empty strings, so "/a/b/" gives "b" and a path of "/" leaves
            // null. A string URI cannot parse also gives null.
            final String[] segments = uri.getPath().split("/");

            if (segments.length > 0)
            {
                lastComponent = segments[segments.length - 1];
            }
        }
        catch (final URISyntaxException ignored)
        {
        }

        return lastComponent;
    }

    public static String getExtensionFromURIStr(
            final String uriStr
    )
    {
        final String lastComponent = getLastPathComponentFromURIStr(uriStr);

        if (!TextUtils.isEmpty(lastComponent))
        {
            // Returns the text after the last period: "x.tar.gz" gives "gz", ".hidden" gives
            // "hidden", and "README" gives null.
            final String[] components = lastComponent.split("\\.");

            if (components.length > 1)
            {
                return components[components.length - 1];
            }
        }

        return null;
    }

    public static boolean hasScheme(final String uriStr)
    {
        final Uri uri = Uri.parse(uriStr);

        return !TextUtils.isEmpty(uri.getScheme());
    }

    public static String getScheme(final String uriStr)
    {
        final Uri uri = Uri.parse(uriStr);

        return uri.getScheme();
    }

    /**
     * Checks if the first URI is a child of the second uri.
     * Returns true even if the candidate child uri equals the candidate parent.
     *
     * @param uri
     *            Candidate child uri.
     * @param candidateParent
     *            Candidate parent uri.
     * @return Whether the first uri is a child of second uri.
     */
    public static boolean isURIChildOf(URI uri, URI candidateParent)
    {
        uri = normalizeForParentCheck(uri);
        candidateParent = normalizeForParentCheck(candidateParent);

        int index = uri.toString().toLowerCase(Locale.getDefault())
                .indexOf(candidateParent.toString().toLowerCase(Locale.getDefault()));
        return index == 0;
    }

    /**
     * Appends a trailing slash to the uri path and sets default port if the
     * URI uses a protocol, e.g. http or https.
     *
     * @param uri
     *            The uri for which to get the normalized version.
     * @return The uri normalized.
     */
    private static URI normalizeForParentCheck(URI uri)
    {
        // An implicit default port is filled in so it compares equal to an explicit one. User
        // info, query and fragment are dropped.
        int port = uri.getPort();
        String scheme = uri.getScheme();

        if (port == -1 && scheme != null)
        {
            port = getDefaultPort(scheme);
        }

        // Get uri path (and add slash to uri)
        String path = uri.getPath();

        if (path == null)
        {
            path = "/";
        }
        else if (!path.endsWith("/"))
        {
            path = path + "/";
        }

        URI parent;

        try
        {
            parent = new URI(scheme, null, uri.getHost(), port, path, null, null);
        }
        catch (URISyntaxException e)
        {
            // fall back to the original uri
            parent = uri;
        }

        return parent;
    }

    /**
     * Gets default port for the given URL protocol for when none is
     * specified.
     *
     * @param protocol
     *            The URL protocol.
     * @return The default port for the given protocol.
     */
    private static int getDefaultPort(String protocol) {
        // -1 means undefined to the URI constructor. Any scheme other than http or https keeps it.
        int port = -1;

        if (protocol.equalsIgnoreCase("http")) {
            port = HttpConstants.HTTP_DEFAULT_PORT;
        } else if (protocol.equalsIgnoreCase("https")) {
            port = HttpConstants.HTTPS_DEFAULT_PORT;
        }

        return port;
    }

    public static String getFileName(Uri uri){
        return PathUtils.getLastPathComponent(uri.getPath());
    }

    public static void openURLInBrowser(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {

            context.startActivity(intent);
        }
        catch(Exception e) {
            //no Webrowser default, show chooser.
            Intent choser = Intent.createChooser(intent,
                    context.getResources().getString(R.string.intent_open_title));

            context.startActivity(choser);
        }
    }

    /**
     * Get a stringyfied map from a query, with lowercased keys
     * @param query
     * @return
     */
    public static Map<String,String> getQueryMap( URI query){
        final List<NameValuePair> parameters = URLEncodedUtils.parse(query, Constants.DEFAULT_ENCODING);

        Map<String,String> map = new HashMap<String, String>();

        for(NameValuePair keyValue :parameters){
            // Keys are lowercased. When a name repeats, the last value wins.
            map.put( keyValue.getName().toLowerCase(Locale.getDefault()), keyValue.getValue());
        }

        return map;
    }

    private static String removeDefaultHttpAndHttpsPort(String url){
        String resultUrl = url;
        // only strip the port where it ends the authority, so that e.g. :8080 stays intact
        if(url.startsWith("https://")) {
            resultUrl = resultUrl.replaceFirst(":443(?=[/?#]|$)", "");
        } else if(url.startsWith("http://")) {
            resultUrl = resultUrl.replaceFirst(":80(?=[/?#]|$)", "");
        }

        return resultUrl;
    }

    /*
    * Decodes the URL keeping the + character intact
     */
    private static String decodeUrlKeepingPlusCharacters(String url){
        String urlToReturn = url;
        // URLDecoder turns '+' into a space, so '+' is escaped to %2B first and decodes back to
        // '+'.
        String urlEncoded = url.replace("+", "%2B");

        try {
            urlToReturn = URLDecoder.decode(urlEncoded, Constants.DEFAULT_ENCODING);
        } catch (UnsupportedEncodingException e) {
            // Do nothing as the URL won't be decoded
        }

        return urlToReturn;
    }

    public static String clearSharePointUrl(String url, boolean removeAspx) {

        // The ports must be removed first, because the check relies on the scheme prefix that is
        // stripped next. The result never keeps a scheme when "://" appears once.
        String urlToReturn = removeDefaultHttpAndHttpsPort(url);

        // Ensure lowercase scheme, host and path
        String urlWithoutScheme = URIUtils.getUrlWithoutScheme(urlToReturn.toLowerCase(Locale.getDefault()));

        // Decode URL including + character
        urlToReturn = decodeUrlKeepingPlusCharacters(urlWithoutScheme);

        for (String blackComponent : SHAREPOINT_URL_COMPONENTS_REMOVABLE) {
            int blackComponentIndex = urlToReturn.indexOf(blackComponent);
            if (blackComponentIndex > -1) {
                urlToReturn = urlToReturn.substring(0, blackComponentIndex);
                return removeEndSlash(urlToReturn);
            }
        }

        boolean isAspxItem = false;
        int endIndex = urlToReturn.lastIndexOf("/");

        if (endIndex > -1) {
            // The last component keeps its leading slash.
            final String lastComponent = urlToReturn.substring(endIndex, urlToReturn.length());
            isAspxItem = isAspxItem(lastComponent);
        }

        if (isAspxItem) {
            int formIndex = urlToReturn.lastIndexOf(FORMS);
            int listIndex = urlToReturn.lastIndexOf("/lists");

            // This cuts at "/forms/" unless it is directly preceded by "/lists" or a later
            // "/lists" exists. Example: "host/s/docs/forms/all.aspx" gives "host/s/docs".
            // Otherwise, with removeAspx, "host/s/home.aspx" gives "host/s".
            if (formIndex > -1 && listIndex < formIndex && (listIndex != formIndex - "/lists".length())) {
                urlToReturn = urlToReturn.substring(0, formIndex);
            } else if (removeAspx) {
                urlToReturn = urlToReturn.substring(0, endIndex);
            }
        }

        urlToReturn = removeEndSlash(urlToReturn);

        return urlToReturn;
    }

    public static boolean containsShareplusForms(String urlPath){
        // Case-sensitive; callers pass lowercased text.
        return urlPath.contains(FORMS);
    }

    public static boolean isAspxItem(String lastComponent) {
        return lastComponent.endsWith(ASPX) || lastComponent.contains(ASPX_WITH_QUERY);
    }

    public static String removeEndSlash(String url) {
        // Removes only one trailing slash, so "a//" gives "a/".
        if (url.endsWith("/")) {
            url = url.substring(0, url.length()-1);
        }

        return url;
    }

    public static String decode(String uri){
        String ret = uri;

        try {
            // Unlike decodeUrlKeepingPlusCharacters, '+' becomes a space here.
            ret = URLDecoder.decode(ret, Constants.DEFAULT_ENCODING);
        } catch (UnsupportedEncodingException e) {
            // Do nothing as the URL won't be decoded
        }

        return ret;
    }

    public static String appendParameter(String url, String parameter){
        String retUrl = url;

        // Example: "a?x=1" gives "a?x=1&y=2". The parameter is not encoded.
        if(retUrl.contains("?")){
            retUrl += "&";
        }else{
            retUrl += "?";
        }

        retUrl += parameter;

        return  retUrl;
    }
}
