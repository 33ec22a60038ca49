/*
 * Builds and caches the colours, fonts, sizes and spacing a dashboard is drawn with, read either
 * from bundled plist files or from caller-supplied tables. A caller asks loadTheme(String), which
 * maps the requested name onto a known name, then checks the custom themes, then the static cache,
 * and only then parses "Themes/<name> Theme.plist", builds the theme with loadTheme(Hashtable) and
 * caches it. Every key missing from a table is copied from the cached "The Blues" theme, so
 * results depend on whether that theme was loaded earlier. Typefaces are resolved lazily, on first
 * request, from the stored font file names.
 */
package com.lorvotor.reportplus.UI.Dashboard;

import android.graphics.Typeface;

import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.BrushPalette;
import com.lorvotor.graphics.SolidColorBrush;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.Utils.Parsers.PlistParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Fields are public and mutable and are filled only by loadTheme(Hashtable); font sizes are read
 * from the table as Integer and widened to float.
 */
public class DashboardTheme {
    /**
     * Taken from the table's "Name" key; addCustomThemes also uses it as the lookup key, so two
     * custom tables with the same Name leave only the later one.
     */
    public String name;
    /**
     * Colour fields hold ints produced by StyleSettingsHelper.convertRGBHexToColor from hex
     * strings in the table.
     */
    public int dashboardBackgroundColor;
    public int widgetBackgroundColor;
    public int foregroundColor;
    public int outlineColor;
    public int gridAltRowColor;
    public int singleRowSideBarColor;
    public int singleRowBackgroundColor;
    /**
     * When a table has no "Palette" key this refers to the backup theme's palette object itself,
     * so both themes then share one brush list.
     */
    public BrushPalette palette;
    public int cfRedColor;
    public int cfGreenColor;
    public int cfYellowColor;
    /**
     * Font file fields already carry the ".ttf" suffix that loadTheme(Hashtable) appends to the
     * table value.
     */
    public String copyBoldFontFile;
    public float headerFontSize;
    public String copyFontFile;
    public float copyFontSize;
    public float gaugeFontSize;
    public String valueFontFile;
    public float valueFontSizeLarge;
    public float valueFontSizeMedium;
    public float valueFontSizeSmall;
    public int dashboardPaddingLeft;
    public int dashboardPaddingTop;
    public int dashboardPaddingRight;
    public int dashboardPaddingBottom;
    public int widgetPaddingLeft;
    public int widgetPaddingTop;
    public int widgetPaddingRight;
    public int widgetPaddingBottom;
    public int widgetMarginLeft;
    public int widgetMarginTop;
    public int widgetMarginRight;
    public int widgetMarginBottom;
    public int widgetShadowSize;

    /**
     * Cached on the first call; if resolveFont returns null the field stays null and resolution is
     * retried on the next call.
     */
    Typeface _valueTypeface;
    public Typeface getValueTypeface(){
        if(_valueTypeface == null){
            _valueTypeface = StyleSettingsHelper.resolveFont(valueFontFile);
        }

        return _valueTypeface;
    }

    Typeface _copyTypeface;
    public Typeface getCopyTypeface(){
        if(_copyTypeface == null){
            _copyTypeface = StyleSettingsHelper.resolveFont(copyFontFile);
        }

        return _copyTypeface;
    }

    /**
     * Backs getCopyBoldTypeface, resolved from copyBoldFontFile rather than from any
     * header-specific file.
     */
    Typeface _headerTypeface;
    public Typeface getCopyBoldTypeface(){
        if(_headerTypeface == null){
            _headerTypeface = StyleSettingsHelper.resolveFont(copyBoldFontFile);
        }

        return _headerTypeface;
    }



    /**
     * Cache of themes built from plist files, keyed by the resolved theme name; it is static,
     * shared by all callers, and entries are never removed here.
     */
    private static HashMap<String, DashboardTheme> _themeLookup = new HashMap<String, DashboardTheme>();

    private static String[] _customThemesList;
    private static String _customDefaultTheme;
    /**
     * Null unless addCustomThemes received a non-empty list; loadTheme(String) checks it before
     * the file cache on every call.
     */
    private static HashMap<String, DashboardTheme> _customThemeLookup;

    //optional (if not set will list the themes in the default set)
    public static void setCustomThemesList(String[] themesList){
        _customThemesList = themesList;
    }

    //optional (if not set will use themes default as default theme )
    public static void setCustomDefaultTheme(String defaultTheme){
        _customDefaultTheme = defaultTheme;
    }

    /**
     * Replaces the entire custom set on each call rather than merging; a null or empty list clears
     * it, so custom names then fall through to the plist path.
     */
    public static void addCustomThemes(List<Hashtable<String, Object>> customThemes){
        if(customThemes != null && customThemes.size() != 0){

            _customThemeLookup = new HashMap<String, DashboardTheme>();

            for(Hashtable<String, Object> lookup : customThemes){
                // Each custom table is built with the same backup rules as a plist theme, so
                // missing keys come from the cached "The Blues" if present.
                DashboardTheme theme = DashboardTheme.loadTheme(lookup);
                _customThemeLookup.put(theme.name, theme);
            }

        }else{
            _customThemeLookup = null;
        }
    }



    /**
     * A custom list, when set, replaces the built-in names entirely, and the same array is
     * returned to the caller.
     */
    public static String[] resolveAllThemeNames(){
        if(_customThemesList != null){
            return _customThemesList;
        }

        String[] themeTitles = new String[]{"The Blues","Sky","Admirable","Steel","Coral Reef","Tropical Island","Miami Day","Indigo","Amethyst","Empowered","Hot Air Balloon","Rocky Mountain","Lemon Lime Light","Traffic Light","Plum Pudding","Earth","Tans","Circus","Vintage Clay","The Board","Chocolate Bar","Dark","Blackberry","Lemon Lime Dark","Miami Night"};

        return themeTitles;
    }

    /**
     * The custom default is returned as is, without checking that it appears in the name list.
     */
    public static String defaultThemeName(){
        if(_customDefaultTheme != null){
            return _customDefaultTheme;
        }

        return "The Blues";
    }

    /**
     * Example with no custom list: "Dark" is in the list and comes back unchanged, "Neon" is not
     * and becomes "The Blues", and null or "" also becomes "The Blues".
     */
    public static String resolveThemeName(String name){
        if(name == null || name.length() == 0){
            name = defaultThemeName();
        }else{
            List<String> themeTitles = Arrays.asList(resolveAllThemeNames());
            if(!themeTitles.contains(name)){
                name = defaultThemeName();
            }
        }

        return name;
    }

    /**
     * The name is resolved first, so an unknown name never reaches the file system and instead
     * loads the default theme.
     */
    public static DashboardTheme loadTheme(String themeName){
        themeName = resolveThemeName(themeName);

        if(_customThemeLookup != null && _customThemeLookup.containsKey(themeName)){
            return _customThemeLookup.get(themeName);

        }else if(_themeLookup.containsKey(themeName)){
            return _themeLookup.get(themeName);
        }else {
            DashboardTheme dt = null;
            // For "Dark" this gives "Themes/Dark Theme.plist"; the file name is built directly
            // from the resolved name.
            String path = "Themes/" + themeName + " Theme.plist";
            Hashtable<String, Object> lookup = PlistParser.parseFile(path);

            // A null parse result is taken as a failed load, and the built-in default file is read
            // in its place.
            if (lookup == null) {
                //if issue with loading theme specified - load default
                path = "Themes/The Blues Theme.plist";
                lookup = PlistParser.parseFile(path);
            }

            dt = DashboardTheme.loadTheme(lookup);
            // The theme is cached under the requested name even when the fallback file supplied
            // its content, so later requests for that name reuse it without parsing again.
            _themeLookup.put(themeName, dt);

            return dt;
        }
    }

    /**
     * Copies each recognised key from the table into a new theme, converting hex strings to
     * colours and Integers to sizes; every absent or null key takes the backup theme's value
     * instead.
     */
    public static DashboardTheme loadTheme(Hashtable<String, Object> lookup){

        DashboardTheme theme = new DashboardTheme();
        String backupThemeName = "The Blues";

        DashboardTheme backupTheme = null;
        // The backup is the cached "The Blues" only if it has already been loaded; otherwise it is
        // a fresh instance, so missing keys yield 0 for numbers and null for strings and palette.
        // This is always the case while "The Blues" itself is first being built.
        if(_themeLookup.containsKey(backupThemeName)){
            backupTheme = _themeLookup.get(backupThemeName);
        }else{
            backupTheme = new DashboardTheme();
        }

        // Name is read without a presence check, so a table without "Name" produces a theme whose
        // name is null.
        theme.name = (String)lookup.get("Name");

        if(keyExists(lookup, "DashboardBackgroundColor")){
            theme.dashboardBackgroundColor = getColor(lookup.get("DashboardBackgroundColor"));
        }else{
            theme.dashboardBackgroundColor = backupTheme.dashboardBackgroundColor;
        }

        if(keyExists(lookup, "WidgetBackgroundColor")){
            theme.widgetBackgroundColor = getColor(lookup.get("WidgetBackgroundColor"));
        }else{
            theme.widgetBackgroundColor = backupTheme.widgetBackgroundColor;
        }

        if(keyExists(lookup, "ForegroundColor")){
            theme.foregroundColor = getColor(lookup.get("ForegroundColor"));
        }else{
            theme.foregroundColor = backupTheme.foregroundColor;
        }

        if(keyExists(lookup, "OutlineColor")){
            theme.outlineColor = getColor(lookup.get("OutlineColor"));
        }else{
            theme.outlineColor = backupTheme.outlineColor;
        }

        if(keyExists(lookup, "GridAltRowColor")){
            theme.gridAltRowColor = getColor(lookup.get("GridAltRowColor"));
        }else{
            theme.gridAltRowColor = backupTheme.gridAltRowColor;
        }

        if(keyExists(lookup, "SingleRowSideBarColor")){
            theme.singleRowSideBarColor = getColor(lookup.get("SingleRowSideBarColor"));
        }else{
            theme.singleRowSideBarColor = backupTheme.singleRowSideBarColor;
        }

        if(keyExists(lookup, "SingleRowBackgroundColor")){
            theme.singleRowBackgroundColor = getColor(lookup.get("SingleRowBackgroundColor"));
        }else{
            theme.singleRowBackgroundColor = backupTheme.singleRowBackgroundColor;
        }

        // Each palette entry must be a hex string; it is turned into a SolidColorBrush and
        // appended, in table order, to the list returned by getBrushes.
        if(keyExists(lookup, "Palette")){
            theme.palette = new BrushPalette();

            ArrayList<Object> palette = (ArrayList<Object>)lookup.get("Palette");

            List<Brush> brushes = theme.palette.getBrushes();

            for(Object val: palette) {
                Integer intVal = new Integer(getColor(val));
                SolidColorBrush brush = new SolidColorBrush(intVal.intValue());
                brushes.add(brush);
            }

        }else{
            theme.palette = backupTheme.palette;
        }

        // PaletteCF is a nested table, and each of Red, Yellow and Green falls back to the backup
        // separately, so a table giving only Red keeps the backup's yellow and green.
        if(keyExists(lookup, "PaletteCF")){
            Hashtable<String, Object> cf = (Hashtable<String, Object>)lookup.get("PaletteCF");

            if(keyExists(cf, "Red")){
                theme.cfRedColor = getColor(cf.get("Red"));
            }else{
                theme.cfRedColor = backupTheme.cfRedColor;
            }

            if(keyExists(cf, "Yellow")){
                theme.cfYellowColor = getColor(cf.get("Yellow"));
            }else{
                theme.cfYellowColor = backupTheme.cfYellowColor;
            }

            if(keyExists(cf, "Green")){
                theme.cfGreenColor = getColor(cf.get("Green"));
            }else{
                theme.cfGreenColor = backupTheme.cfGreenColor;
            }

        }else{
            theme.cfRedColor = backupTheme.cfRedColor;
            theme.cfYellowColor = backupTheme.cfYellowColor;
            theme.cfGreenColor = backupTheme.cfGreenColor;
        }

        if(keyExists(lookup, "CopyBoldFontFile")){
            theme.copyBoldFontFile = (String)lookup.get("CopyBoldFontFile") + ".ttf";
        }else{
            theme.copyBoldFontFile = backupTheme.copyBoldFontFile;
        }

        if(keyExists(lookup, "HeaderFontSize")){
            // The value must be an Integer; any other number type in the table causes a
            // ClassCastException at this cast.
            theme.headerFontSize = ((Integer) lookup.get("HeaderFontSize")).intValue();
        }else{
            theme.headerFontSize = backupTheme.headerFontSize;
        }

        if(keyExists(lookup, "CopyFontFile")){
            theme.copyFontFile = (String)lookup.get("CopyFontFile") + ".ttf";
        }else{
            theme.copyFontFile = backupTheme.copyFontFile;
        }

        if(keyExists(lookup, "CopyFontSize")){
            theme.copyFontSize = ((Integer)lookup.get("CopyFontSize")).intValue();
        }else{
            theme.copyFontSize = backupTheme.copyFontSize;
        }

        if(keyExists(lookup, "GaugeFontSize")){
            theme.gaugeFontSize = ((Integer)lookup.get("GaugeFontSize")).intValue();
        }else{
            theme.gaugeFontSize = backupTheme.gaugeFontSize;
        }

        if(keyExists(lookup, "ValueFontFile")){
            theme.valueFontFile = (String)lookup.get("ValueFontFile") + ".ttf";
        }else{
            theme.valueFontFile = backupTheme.valueFontFile;
        }

        if(keyExists(lookup, "ValueFontSizeL")){
            theme.valueFontSizeLarge = ((Integer)lookup.get("ValueFontSizeL")).intValue();
        }else{
            theme.valueFontSizeLarge = backupTheme.valueFontSizeLarge;
        }

        if(keyExists(lookup, "ValueFontSizeM")){
            theme.valueFontSizeMedium = ((Integer)lookup.get("ValueFontSizeM")).intValue();
        }else{
            theme.valueFontSizeMedium = backupTheme.valueFontSizeMedium;
        }

        if(keyExists(lookup, "ValueFontSizeS")){
            theme.valueFontSizeSmall = ((Integer)lookup.get("ValueFontSizeS")).intValue();
        }else{
            theme.valueFontSizeSmall = backupTheme.valueFontSizeSmall;
        }

        // A single value is applied to all four sides of the dashboard padding.
        if(keyExists(lookup, "AndroidDashboardPadding")){
            theme.dashboardPaddingLeft = (Integer)lookup.get("AndroidDashboardPadding");
            theme.dashboardPaddingTop = (Integer)lookup.get("AndroidDashboardPadding");
            theme.dashboardPaddingRight = (Integer)lookup.get("AndroidDashboardPadding");
            theme.dashboardPaddingBottom = (Integer)lookup.get("AndroidDashboardPadding");
        }else{
            theme.dashboardPaddingLeft = backupTheme.dashboardPaddingLeft;
            theme.dashboardPaddingTop = backupTheme.dashboardPaddingTop;
            theme.dashboardPaddingRight = backupTheme.dashboardPaddingRight;
            theme.dashboardPaddingBottom = backupTheme.dashboardPaddingBottom;
        }

        // Example: WidgetPadding 10 gives 10 on the left, right and bottom and 5 on top; integer
        // division means 7 gives 3 on top.
        if(keyExists(lookup, "WidgetPadding")){
            theme.widgetPaddingLeft = (Integer)lookup.get("WidgetPadding");
            theme.widgetPaddingTop = ((Integer) lookup.get("WidgetPadding")).intValue() / 2;
            theme.widgetPaddingRight = (Integer)lookup.get("WidgetPadding");
            theme.widgetPaddingBottom = (Integer)lookup.get("WidgetPadding");
        }else{
            theme.widgetPaddingLeft = backupTheme.widgetPaddingLeft;
            theme.widgetPaddingTop = backupTheme.widgetPaddingTop;
            theme.widgetPaddingRight = backupTheme.widgetPaddingRight;
            theme.widgetPaddingBottom = backupTheme.widgetPaddingBottom;
        }

        if(keyExists(lookup, "WidgetShadowSize")){
            theme.widgetShadowSize = (Integer)lookup.get("WidgetShadowSize");
        }else{
            theme.widgetShadowSize = backupTheme.widgetShadowSize;
        }

        // A single value is applied to all four widget margins, with no halving on any side,
        // unlike widget padding.
        if(keyExists(lookup, "WidgetMargin")){
            theme.widgetMarginLeft = (Integer)lookup.get("WidgetMargin");
            theme.widgetMarginTop = (Integer)lookup.get("WidgetMargin");
            theme.widgetMarginRight = (Integer)lookup.get("WidgetMargin");
            theme.widgetMarginBottom = (Integer)lookup.get("WidgetMargin");
        }else{
            theme.widgetMarginLeft = backupTheme.widgetMarginLeft;
            theme.widgetMarginTop = backupTheme.widgetMarginTop;
            theme.widgetMarginRight = backupTheme.widgetMarginRight;
            theme.widgetMarginBottom = backupTheme.widgetMarginBottom;
        }

        return theme;
    }

    /**
     * The value is cast to String before conversion, so a non-string colour entry causes a
     * ClassCastException.
     */
    private static int getColor(Object obj){
        String val = (String)obj;
        return StyleSettingsHelper.convertRGBHexToColor(val);
    }

    /**
     * Treats a key that is present but mapped to null the same as an absent key, so such a key
     * also falls back to the backup theme.
     */
    private static boolean keyExists(Hashtable<String, Object> lookup, String key){
        return lookup.containsKey(key) && lookup.get(key) != null;
    }
}
