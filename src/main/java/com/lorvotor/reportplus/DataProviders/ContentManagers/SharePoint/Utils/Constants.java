/*
 * Holds shared values for the SharePoint content code: URL prefixes and custom schemes, numeric
 * limits for previews, progress and recent lists, the platform charset name, and a list of page
 * extensions.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Application constants
 */
public final class Constants {
    private Constants() {
    }

    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";

    public static final String SPLUS_SCHEME = "splus";
    public static final String SPLUSS_SCHEME = "spluss";

    public static final int HUNDRED_PERCENT = 100;
    public static final int THOUSAND = 1000;
    public static final int PREVIEW_ROW_LIMIT = 10;

    public static final int TEST_CONNECTION_SITE_ROW_ID = -1;

    public static final int PROGRESS_COMPLETE = 100;

    /**
     * Computed once when the class loads from the platform default charset; FileUtils uses it as
     * the encoding name when reading raw text.
     */
    public static final String DEFAULT_ENCODING = Charset.defaultCharset().displayName();
    public static final String URI_PATH_SEPARATOR = "/";

    public static final String UTILITIES_LOG_TAG = "utilities";

    public static final int RECENT_DOCUMENTS_ITEMS_COUNT = 12;
    public static final int RECENT_SITES_ITEMS_COUNT = 6;

    /**
     * Wrapped as unmodifiable, so add or remove calls on this shared list throw
     * UnsupportedOperationException.
     */
    public static final List<String> INVALID_URL_EXTENSIONS = Collections.unmodifiableList(Arrays.asList("aspx", "asp", "html", "htm"));
}
