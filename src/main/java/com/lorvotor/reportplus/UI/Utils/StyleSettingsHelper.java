/*
 * Static helpers that turn dashboard model values into display values: enum mappings, theme
 * colors, hex color strings, resource and asset lookups, screen and text measurements, and
 * provider display names. One instance is built when the class loads, from App.getContext(). It
 * holds the Resources, AssetManager, package name, Context and display density, and the static
 * methods read these through helper or _instance. isPhone caches its answer in a static field
 * after its first run. The hex conversions build on convertColorToRGBAHex, the size clamps on
 * resolveSizeForPercentOfScreenSize, and the image-name color lookup on
 * createColorFromBandColorType.
 */
package com.lorvotor.reportplus.UI.Utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DashboardModel.BaseDataSource;
import com.lorvotor.reportplus.DashboardModel.BaseDataSourceItem;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DashboardModel.DashboardBandColorType;
import com.lorvotor.reportplus.DashboardModel.DashboardGaugeViewType;
import com.lorvotor.reportplus.DashboardModel.GlobalFilter;
import com.lorvotor.reportplus.DashboardModel.TabularDataSpec;
import com.lorvotor.reportplus.DashboardModel.TabularGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.XmlaGlobalFilter;
import com.lorvotor.reportplus.ObjectModel.DashboardModels.DataModelEnums;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.Utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Date;

/**
 * Set of static methods for working with styles
 */
public class StyleSettingsHelper {

    // cached result of isPhone(): -1 not yet computed, 1 phone, 0 tablet
    private static int _isPhone = -1;

    /**
     * Shared instance; it is set by createStyleSettingsHelper while helper is initialised. Static
     * initialisers run in textual order, so this null initialiser must stay above helper; placed
     * below it, it would run later and clear the instance that resolveFont and resolveScreenRatio
     * read.
     */
    private static StyleSettingsHelper _instance = null;

    /**
     * Lazily builds the single instance and returns the same object on later calls, so helper and
     * _instance always refer to one object.
     */
    private static StyleSettingsHelper createStyleSettingsHelper(Context context) {
        if (_instance == null) {
            _instance = new StyleSettingsHelper(context);
        }

        return _instance;
    }

    /**
     * Application resources, used for string, layout and display-metric lookups by the static
     * methods.
     */
    private Resources _resources;
    /**
     * Package name passed to getIdentifier so resource names resolve within this app's package.
     */
    private String _packageName;
    /**
     * Asset manager that resolveFont loads typeface files from.
     */
    private AssetManager _assets;
    /**
     * Context that resolveScreenRatio uses to reach the window service.
     */
    Context _context;

    /**
     * Eagerly created at class load, so App.getContext() must already return a usable context the
     * first time any member of this class is touched.
     */
    public static final StyleSettingsHelper helper =
            StyleSettingsHelper.createStyleSettingsHelper(App.getContext());

    /**
     * Pixels per dp for the current display; used to convert between dp and pixels for screen
     * sizes and text padding.
     */
    public float density;

    protected StyleSettingsHelper(Context context) {
        _context = context;
        _assets = context.getAssets();
        _resources = context.getResources();
        _packageName = context.getPackageName();
        density = context.getResources().getDisplayMetrics().density;
        // A zero density is replaced by 1 so that resolveSizeForPercentOfScreenSize never divides
        // by zero.
        if (density == 0) density = 1;
    }

    // gauge //

    public enum GaugeViewType {
        Linear,
        Circular,
        Single,
        Bullet
    }

    /**
     * Maps the model's gauge type onto the view-side enum; null and any type not listed fall back
     * to Single.
     */
    public GaugeViewType resolveGaugeViewType(DashboardGaugeViewType gaugeViewType) {
        GaugeViewType viewType;
        if (gaugeViewType == DashboardGaugeViewType.BULLET_GRAPH) {
            viewType = GaugeViewType.Bullet;
        } else if (gaugeViewType == DashboardGaugeViewType.LINEAR) {
            viewType = GaugeViewType.Linear;
        } else if (gaugeViewType == DashboardGaugeViewType.CIRCULAR) {
            viewType = GaugeViewType.Circular;
        } else if (gaugeViewType == DashboardGaugeViewType.SINGLE_VALUE) {
            viewType = GaugeViewType.Single;
        } else {
            viewType = GaugeViewType.Single;
        }
        return viewType;
    }

    // visualization types //

    public enum VisualizationType {
        /**
         * Produced by resolveVisualization from the model's upper-case visualization names.
         */
        Chart,
        Gauge,
        Funnel,
        SingleRow,
        Image,
        Map,
        JSExtension,
        Grid,
        Treemap
    }

    /**
     * Matching is exact and case-sensitive. A null name is treated as "IMAGE" and gives Image.
     * "MAP" and "HEAT_MAP" both give Map. Any name not listed, such as "gauge" in lower case,
     * gives SingleRow.
     */
    public VisualizationType resolveVisualization(String visString) {
        if (visString == null) {
            // default to image
            visString = "IMAGE";
        }
        if (visString.equals("GAUGE")) {
            return VisualizationType.Gauge;
        }

        if (visString.equals("CHART")) {
            return VisualizationType.Chart;
        }

        if (visString.equals("FUNNEL")) {
            return VisualizationType.Funnel;
        }

        if (visString.equals("IMAGE")) {
            return VisualizationType.Image;
        }

        if (visString.equals("SINGLE_ROW")) {
            return VisualizationType.SingleRow;
        }

        if (visString.equals("MAP") || visString.equals("HEAT_MAP")) {
            return VisualizationType.Map;
        }

        if (visString.equals("GRID")) {
            return VisualizationType.Grid;
        }

        if (visString.equals("TREE_MAP")) {
            return VisualizationType.Treemap;
        }

        if (visString.equals("JS_EXTENSION")) {
            return VisualizationType.JSExtension;
        }

        return VisualizationType.SingleRow;
    }

    /**
     * Takes the shorter screen side in pixels, converts it to dp with density, then multiplies it
     * by percent and truncates. Example: a 1080×1920 screen at density 3 gives 360 dp, and percent
     * 0.5 gives 180.
     */
    public static int resolveSizeForPercentOfScreenSize(double percent) {
        DisplayMetrics dm = helper._resources.getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;

        double smallestSide = Math.min(screenHeight, screenWidth);
        smallestSide = (float) smallestSide / helper.density;

        double result = smallestSide * percent;

        return (int) result;
    }

    // Band Color

    public static int createColorFromBandColorType (DashboardBandColorType bandColorType,
                                                               DashboardTheme theme) {
        // Maps each band type to one of the theme's three conditional-format colors. BLUE and
        // GREEN give cfGreenColor, GRAY and RED give cfRedColor, WHITE and YELLOW give
        // cfYellowColor, NONE gives transparent, and anything else, including null, gives black.
        int result;

        if (bandColorType == DashboardBandColorType.BLUE) {
            result = theme.cfGreenColor;
        } else if (bandColorType == DashboardBandColorType.GRAY) {
            result = theme.cfRedColor;
        } else if (bandColorType == DashboardBandColorType.GREEN) {
            result = theme.cfGreenColor;
        } else if (bandColorType == DashboardBandColorType.NONE) {
            result = Color.TRANSPARENT;
        } else if (bandColorType == DashboardBandColorType.RED) {
            result = theme.cfRedColor;
        } else if (bandColorType == DashboardBandColorType.WHITE) {
            result = theme.cfYellowColor;
        } else if (bandColorType == DashboardBandColorType.YELLOW) {
            result = theme.cfYellowColor;
        } else {
            result = Color.BLACK;
        }

        return result;
    }

    public static int createColorFromColorType (DataModelEnums.ForegroundColorType bandColorType,
                                                DashboardTheme theme) {
        // Same mapping as createColorFromBandColorType but for the foreground enum. Because this
        // is a switch on an enum, a null bandColorType throws NullPointerException instead of
        // reaching the default branch.
        int result;

        switch (bandColorType) {
            case BAND_COLOR_BLUE:
                result = theme.cfGreenColor;
                break;
            case BAND_COLOR_GRAY:
                result = theme.cfRedColor;
                break;
            case BAND_COLOR_GREEN:
                result = theme.cfGreenColor;
                break;
            case BAND_COLOR_NONE:
                result = Color.TRANSPARENT;
                break;
            case BAND_COLOR_RED:
                result = theme.cfRedColor;
                break;
            case BAND_COLOR_WHITE:
                result = theme.cfYellowColor;
                break;
            case BAND_COLOR_YELLOW:
                result = theme.cfYellowColor;
                break;
            default:
                result = Color.BLACK;
                break;
        }

        return result;
    }

    // change color to RGBA
    public static String convertColorToRGBAHex(int color) {

        // Formats the ARGB int as eight upper-case hex digits, then moves the alpha pair from the
        // front to the back. Example: 0x80FF0000 becomes "#80FF0000", so alpha is "80", rgb is
        // "FF0000", and the result is "#FF000080".
        String strColor = String.format("#%08X", (0xFFFFFFFF & color));
        String alpha = strColor.substring(1, 3);
        String rgb = strColor.substring(3, 9);
        return "#" + rgb + alpha;
    }

    // returns a String in RGB Hex format, not including alpha
    public static String convertColorToRGBHex(int color) {

        String rgbaHex = convertColorToRGBAHex(color);
        // Drops the trailing two alpha digits from the RGBA form. Example: 0x80FF0000 gives
        // "#FF0000".
        return rgbaHex.substring(0, rgbaHex.length() - 2);
    }

    /*
        * converts a color in hex format (with or without alpha) to an int
         */
    public static int convertRGBHexToColor(String val) {

        String alpha, rgb;

        // Accepts "#RRGGBB", "#RRGGBBAA" or the same without '#', and rebuilds the string in the
        // "#AARRGGBB" order that Color.parseColor expects. Example: "#FF000080" gives
        // parseColor("#80FF0000"). Without alpha the alpha part is empty, so "FF0000" becomes
        // "#FF0000" and parses as opaque.
        if (val.charAt(0) == '#') {
            alpha = val.substring(7);
            rgb = val.substring(1, 7);
        } else {
            alpha = val.substring(6);
            rgb = val.substring(0, 6);
        }

        return Color.parseColor("#" + alpha + rgb);
    }

    /**
     * Keeps the red, green and blue channels and replaces the alpha entirely with the given 0–255
     * value; the original alpha is not combined with it.
     */
    public static int changeColorAlpha(int color, int alpha) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        return Color.argb(alpha, r, g, b);
    }

    // resource string name -> string
    public static String resolveStringFromIdName(String idName) {
        // Null or empty names give an empty string. Any other name must exist as a string resource
        // in this package, because getIdentifier returns 0 for unknown names and getString(0)
        // throws Resources.NotFoundException.
        if (StringUtils.isNullOrEmpty(idName)) {
            return "";
        }

        int resId = helper._resources.getIdentifier(idName, "string", helper._packageName);

        return helper._resources.getString(resId);
    }

    public static int resolveLayoutId(String layoutIdName) {
        if (StringUtils.isNullOrEmpty(layoutIdName)) {
            return 0;
        }

        // Returns 0 for empty names and for names with no matching layout resource, so callers
        // should check for 0 before inflating.
        return helper._resources.getIdentifier(layoutIdName, "layout", helper._packageName);
    }

    // asset filename -> typeface
    public static Typeface resolveFont(String fontFile) {
        // Builds the typeface from the assets folder under the fonts path from
        // resolveFontAssetPath.
        return Typeface.createFromAsset(_instance._assets, resolveFontAssetPath(fontFile));
    }

    public static String resolveFontAssetPath(String fontFile) {
        // Example: "Title.ttf" becomes "Themes/Fonts/Title.ttf", relative to the assets root.
        return "Themes/Fonts/" + fontFile;
    }

    // Float Manipulation

    public static float restrictFloatSize(float initialValue,
                                          float initialValuePercent,
                                          float maxSize,
                                          float maxSizePercent) {

        // Scales the initial value, caps it at maxSize, then raises it to at least
        // maxSize×maxSizePercent. The floor is applied last, so it wins if it is above maxSize.
        // Example: 200×0.5 = 100, capped to 80, floor 80×0.25 = 20, result 80.
        float smallestSize = maxSize * maxSizePercent;
        float currentSize = initialValue * initialValuePercent;

        currentSize = Math.min(maxSize, currentSize);

        currentSize = Math.max(smallestSize, currentSize);

        return currentSize;
    }

    public static float restrictFloatSizeBasedOnScreenSize(float initialValueScreenSizePercent,
                                                           float maxSize,
                                                           float maxSizePercent) {

        // Same clamp as restrictFloatSize, but the starting size is the given fraction of the
        // screen's shorter side in dp. That value comes back truncated to an int before clamping.
        float smallestSize = maxSize * maxSizePercent;
        float currentSize = resolveSizeForPercentOfScreenSize(initialValueScreenSizePercent);

        currentSize = Math.min(maxSize, currentSize);

        currentSize = Math.max(smallestSize, currentSize);

        return currentSize;
    }

    /**
     * Returns null when FileManager gives no stream, when decoding fails, or when any exception is
     * thrown. Exceptions are reported to Analytics with their message and not rethrown.
     */
    public static Bitmap resolveBitmapFromAssetName(String imageName) {
        Bitmap image = null;

        try {
            InputStream istr = FileManager.openAssetStream(imageName);
            if(istr != null) {
                try {
                    BufferedInputStream bis = new BufferedInputStream(istr);
                    image = BitmapFactory.decodeStream(bis);
                } finally {
                    // Closes the asset stream after decoding, whether or not decodeStream threw.
                    istr.close();
                }
            }
        } catch(Exception e) {
            Analytics.sendAnalyticException(StyleSettingsHelper.class.getSimpleName(), "resolveBitmapFromAssetName", e.getMessage());
        }

        return image;
    }

    // resource id -> string
    public static String resolveStringFromResourceId(int resourceId) {
        return helper._resources.getString(resourceId);
    }

    // Screen Size

    public static double resolveScreenRatio() {
        // Uses the real display size, which includes system bars, so the ratio reflects the full
        // panel. The result is the short side over the long side, so it is at most 1. Example:
        // 1080×1920 gives 0.5625.
        WindowManager wm = (WindowManager) _instance._context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getRealSize(size);

        double width = size.x;
        double height = size.y;

        double largest = Math.max(width, height);
        double smallest = Math.min(width, height);

        return smallest / largest;
    }

    // String Operations

    public static String replaceStringForKey(int sourceStringID, String keyToReplace, String stringToReplace) {
        // Every occurrence of keyToReplace is replaced, since String.replace works on all literal
        // matches and not only the first.
        String sourceString = resolveStringFromResourceId(sourceStringID);

        return replaceStringForKey(sourceString, keyToReplace, stringToReplace);
    }

    public static String replaceStringForKey(int sourceStringID, String keyToReplace, boolean boolValue) {
        String result = resolveStringFromResourceId(sourceStringID);
        // Inserts "true" or "false" in place of the key.
        return result.replace(keyToReplace, String.valueOf(boolValue));
    }

    public static String replaceStringForKey(int sourceStringID, String keyToReplace, int stringIntValue) {
        String sourceString = resolveStringFromResourceId(sourceStringID);

        return replaceStringForKey(sourceString, keyToReplace, stringIntValue);
    }

    public static String replaceStringForKey(int sourceStringID, String keyToReplace, Date dateToReplace) {
        String result = resolveStringFromResourceId(sourceStringID);
        // Inserts the Date's default toString text and not a localised format; use
        // getStringFromDate first if formatted text is needed.
        return result.replace(keyToReplace, dateToReplace.toString());
    }

    public static String replaceStringForKey(String sourceString, String keyToReplace, String stringToReplace) {
        String result = sourceString;
        return result.replace(keyToReplace, stringToReplace);
    }

    public static String replaceStringForKey(String sourceString, String keyToReplace, int stringIntValue) {
        String result = sourceString;
        return result.replace(keyToReplace, String.valueOf(stringIntValue));
    }

    // Data Source Item Resolving

    public static BaseDataSourceItem resolveDataSourceItem(BaseDataSourceItem dataSourceItem) {
        // Prefers the item's linked resourceItem when there is one, otherwise returns the item
        // itself. The argument must not be null.
        BaseDataSourceItem result = dataSourceItem;
        if (dataSourceItem.resourceItem != null) {
            result = dataSourceItem.resourceItem;
        }

        return result;
    }

    /**
     * Only tabular and XMLA filters carry a data source item. Any other filter type, a null
     * filter, or a tabular filter without a dataSpec gives null.
     */
    public static BaseDataSourceItem resolveGlobalFilterDataSourceItem(GlobalFilter globalFilter) {
        BaseDataSourceItem dsItem = null;

        if (globalFilter instanceof TabularGlobalFilter) {
            TabularDataSpec dataSpec = ((TabularGlobalFilter) globalFilter).dataSpec;

            if (dataSpec != null) {
                dsItem = dataSpec.dataSourceItem;
            }
        } else if (globalFilter instanceof XmlaGlobalFilter) {
            dsItem = ((XmlaGlobalFilter)globalFilter).dataSourceItem;
        }

        return dsItem;
    }

    // Date Conversion

    public static String getStringFromDate(Date date) {
        // Android's DateFormat.format is static but is called here through a throwaway instance;
        // the result is month abbreviation, day, year, 12-hour time and the "A" marker in the
        // current locale.
        String dateFormat = "MMM dd, yyyy h:mm A";
        DateFormat format = new DateFormat();
        return format.format(dateFormat, date).toString();
    }

    /**
     * Date only, e.g. month abbreviation, two-digit day and four-digit year.
     */
    public static String getNormalStringFromDate(Date date) {
        String dateFormat = "MMM dd, yyyy";
        DateFormat format = new DateFormat();
        return format.format(dateFormat, date).toString();
    }

    public static boolean isPhone() {

        // Computed once on first call and then served from _isPhone, so later configuration
        // changes do not alter the answer.
        if (_isPhone == -1) {

            // > 6" is a tablet
            DisplayMetrics metrics = App.getContext().getResources().getDisplayMetrics();
            // Pixel counts divided by the physical dpi per axis give inches per side, and the
            // diagonal comes from Pythagoras. Example: 1080×1920 at 420 dpi on both axes gives
            // about 2.57 by 4.57 inches, a 5.24-inch diagonal, so the device counts as a phone.
            double yInches = metrics.heightPixels/metrics.ydpi;
            double xInches = metrics.widthPixels/metrics.xdpi;
            double diagonalInches = Math.sqrt(Math.pow(xInches, 2) + Math.pow(yInches, 2));
            _isPhone = (diagonalInches>6) ? 0: 1;

        }

        return (_isPhone == 1) ? true : false;

    }

    // Data Source Type Conversion

    public static String resolveProvider(BaseDataSourceItem dsItem, Dashboard dashboard) {
        // Linear scan of the dashboard's data sources for the first whose id equals the item's
        // dataSourceId. Returns null when none match. Each data source id must be non-null because
        // equals is called on it.
        String provider = null;
        for (BaseDataSource ds : dashboard.dataSources) {
            if (ds.id.equals(dsItem.dataSourceId)) {
                provider = ds.provider;
                break;
            }
        }

        return provider;
    }

    public static Boolean isLocalFile(String provider) {
        // Null-safe and case-sensitive, unlike getDataSourceNameFromType, which ignores case.
        return provider != null && provider.equals("LOCALFILE");
    }

    public static String getDataSourceNameFromType(String provider) {
        // Case-insensitive lookup of a localised display name for the provider code. Codes not
        // listed are returned unchanged, and a null provider throws on the first equalsIgnoreCase
        // call.
        if (provider.equalsIgnoreCase("EXCEL")) {
            provider = resolveStringFromResourceId(R.string.settings_excel);
        } else if (provider.equalsIgnoreCase("CSV")) {
            provider = resolveStringFromResourceId(R.string.settings_csv);
        } else if (provider.equalsIgnoreCase("SSRS")) {
            provider = resolveStringFromResourceId(R.string.settings_ssrs);
        } else if (provider.equalsIgnoreCase("SHAREPOINT")) {
            provider = resolveStringFromResourceId(R.string.settings_sharePointServer);
        } else if (provider.equalsIgnoreCase("SQLSERVER")) {
            provider = resolveStringFromResourceId(R.string.settings_sqlServer);
        } else if (provider.equalsIgnoreCase("SYBASE")) {
            provider = resolveStringFromResourceId(R.string.settings_sybase);
        } else if (provider.equalsIgnoreCase("ANALYSISSERVICES")) {
            provider = resolveStringFromResourceId(R.string.settings_ssas);
        } else if (provider.equalsIgnoreCase("WEBSERVICE")) {
            provider = resolveStringFromResourceId(R.string.settings_webResource);
        } else if (provider.equalsIgnoreCase("IMAP")) {
            provider = resolveStringFromResourceId(R.string.settings_imap);
        } else if (provider.equalsIgnoreCase("LOCALFILE")) {
            provider = resolveStringFromResourceId(R.string.settings_localfile);
        } else if (provider.equalsIgnoreCase("ODATA")) {
            provider = resolveStringFromResourceId(R.string.settings_odata);
        } else if (provider.equalsIgnoreCase("DROPBOX")) {
            provider = resolveStringFromResourceId(R.string.settings_dropbox);
        } else if (provider.equalsIgnoreCase("MYSQL")) {
            provider = resolveStringFromResourceId(R.string.settings_mysql);
        } else if (provider.equalsIgnoreCase("SALESFORCE")) {
            provider = resolveStringFromResourceId(R.string.settings_salesforce);
        } else if (provider.equalsIgnoreCase("GOOGLEDRIVE")) {
            provider = resolveStringFromResourceId(R.string.settings_googleDrive);
        } else if (provider.equalsIgnoreCase("ORACLE")) {
            provider = resolveStringFromResourceId(R.string.settings_oracle);
        } else if (provider.equalsIgnoreCase("APPFIGURES")) {
            provider = resolveStringFromResourceId(R.string.settings_appFigures);
        } else if (provider.equalsIgnoreCase("POSTGRES")) {
            provider = resolveStringFromResourceId(R.string.settings_postgre);
        } else if (provider.equalsIgnoreCase("HIVE")) {
            provider = resolveStringFromResourceId(R.string.settings_hive);
        } else if (provider.equalsIgnoreCase("TWITTER")) {
            provider = resolveStringFromResourceId(R.string.settings_twitter);
        } else if (provider.equalsIgnoreCase("FLURRY")) {
            provider = resolveStringFromResourceId(R.string.settings_flurry);
        } else if (provider.equalsIgnoreCase("GOOGLE_ANALYTICS")) {
            provider = resolveStringFromResourceId(R.string.settings_googleAnalytics);
        } else if (provider.equalsIgnoreCase("DYNAMICS_CRM")) {
            provider = resolveStringFromResourceId(R.string.settings_dynamics_crm);
        } else if (provider.equalsIgnoreCase("DYNAMICS_CRM")) {
            provider = resolveStringFromResourceId(R.string.settings_userVoice);
        } else if (provider.equalsIgnoreCase("FACEBOOK")) {
            provider = resolveStringFromResourceId(R.string.settings_facebook);
        }

        return provider;
    }

    public static int resolveWidthForText(String text,
                                          float fontSize,
                                          Typeface typeface,
                                          int padding) {
        // Measures with a throwaway TextView built on the application context. setTextSize uses
        // its default unit, scaled pixels.
        TextView textView = new TextView(App.getContext());
        textView.setText(text);
        textView.setTextSize(fontSize);
        textView.setTypeface(typeface);

        // UNSPECIFIED on both axes lets the text take its natural single-line width. Padding is
        // given in dp and converted to pixels with density; for example, padding 8 at density 2
        // adds 16 px.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(measureSpec, measureSpec);

        return textView.getMeasuredWidth() + (int)(StyleSettingsHelper.helper.density * padding);
    }

    public static int resolveHeightForText(String text,
                                           float fontSize,
                                           Typeface typeface,
                                           int width,
                                           int padding) {
        TextView textView = new TextView(App.getContext());
        textView.setText(text);
        textView.setTextSize(fontSize);
        textView.setTypeface(typeface);

        // Width is fixed at exactly the given pixels so the text wraps, and height is
        // unconstrained, so the measured height covers all wrapped lines. Padding in dp is then
        // added as pixels.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthSpec, heightSpec);

        return textView.getMeasuredHeight() + (int)(StyleSettingsHelper.helper.density * padding);
    }

    // derives a band color from color words in the image name; white if none match
    public static int resolveColorFromImageName(String imageName, DashboardTheme theme) {
        // White is returned for a null name or a name with no listed color word.
        int result = Color.WHITE;

        if (imageName != null) {
            // Lowercased so that names like "Red_Flag" match. The first color word in the checked
            // order wins, so "green_red" gives the red result.
            imageName = imageName.toLowerCase();
            if (imageName.contains("red")) {
                result = createColorFromBandColorType(DashboardBandColorType.RED, theme);
            } else if (imageName.contains("green")) {
                result = createColorFromBandColorType(DashboardBandColorType.GREEN, theme);
            } else if (imageName.contains("yellow")) {
                result = createColorFromBandColorType(DashboardBandColorType.YELLOW, theme);
            } else if (imageName.contains("blue")) {
                result = createColorFromBandColorType(DashboardBandColorType.BLUE, theme);
            } else if (imageName.contains("white")) {
                result = createColorFromBandColorType(DashboardBandColorType.WHITE, theme);
            } else if (imageName.contains("gray")) {
                result = createColorFromBandColorType(DashboardBandColorType.GRAY, theme);
            }
        }

        return result;
    }

    // derives an icon shape from the image name when no shape is set yet
    public static DataModelEnums.CFShapeType resolveIconShapeFromImageName(String imageName, DataModelEnums.CFShapeType currentShape) {
        // Derives a shape only when currentShape is null, None or NotSet; any other shape is
        // returned unchanged. A null image name leaves the shape as given, except that null is
        // turned into NotSet at the end.
        DataModelEnums.CFShapeType result = currentShape;

        if (imageName != null) {
            if (result == DataModelEnums.CFShapeType.CFShapeTypeNone || result == null || result == DataModelEnums.CFShapeType.CFShapeTypeNotSet) {
                imageName = imageName.toLowerCase();
                // Directions are tested in the order up, left, down, right, so "arrow_upleft"
                // gives ArrowUp. An arrow name with no direction word leaves the shape unset and
                // falls through to the circle default below.
                if (imageName.contains("arrow") || imageName.contains("triangle")) {
                    if (imageName.contains("up")) {
                        result = DataModelEnums.CFShapeType.CFShapeTypeArrowUp;
                    } else if (imageName.contains("left")) {
                        result = DataModelEnums.CFShapeType.CFShapeTypeArrowLeft;
                    } else if (imageName.contains("down")) {
                        result = DataModelEnums.CFShapeType.CFShapeTypeArrowDown;
                    } else if (imageName.contains("right")) {
                        result = DataModelEnums.CFShapeType.CFShapeTypeArrowRight;
                    }
                } else if (imageName.contains("circle") || imageName.contains("pin")) {
                    result = DataModelEnums.CFShapeType.CFShapeTypeCircle;
                } else if (imageName.contains("middle")) {
                    result = DataModelEnums.CFShapeType.CFShapeTypeDash;
                }

                // Any name that matched no shape word still gets a circle, so a non-null name with
                // an unset shape never comes back as None, NotSet or null.
                if (result == null || result == DataModelEnums.CFShapeType.CFShapeTypeNone || result == DataModelEnums.CFShapeType.CFShapeTypeNotSet) {
                    result = DataModelEnums.CFShapeType.CFShapeTypeCircle;
                }
            }
        }

        // Only reached with null when imageName was null and currentShape was null; callers then
        // get NotSet and never null.
        if (result == null) {
            result = DataModelEnums.CFShapeType.CFShapeTypeNotSet;
        }

        return result;
    }

}
