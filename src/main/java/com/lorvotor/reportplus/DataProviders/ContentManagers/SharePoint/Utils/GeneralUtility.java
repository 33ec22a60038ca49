/*
 * Turns raw list field values into display text and builds and reads resource tags. filterString
 * is the entry point: it dispatches on field.getType() to per-type helpers, and those share
 * formatNumber, formatDate and stringFromFileSize. Calculated fields briefly overwrite the Field's
 * type with their ResultType and go back through filterString, so the Field is mutable state
 * shared across that nested call. Separate helpers read the app label and version from the
 * PackageManager. getResourceTag and getUniqueIdFromResourceTag convert between a braced GUID and
 * an "rt:<id>@<11-digit version>" tag. All members are static and the private constructor blocks
 * instances.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.UtilsException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Field;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * General utilities class
 * Is final, and cannot be instantiated, all tools functions are static
 *
 */

public final class GeneralUtility
{
    private final static String LOG_TAG = "Utilities";
    //Constants for the file size string format and the number grouping size
    private final static int NUMBER_OF_BYTES_IN_KB = 0x400;
    /**
     * Grouping in threes turns 1234567 into "1,234,567" in an English locale; formatNumber applies
     * it only when grouping is requested outside edit mode.
     */
    private final static int GROUP_SIZE = 3;

    // Pattern to extract the uniqueId from a wiki reference, e.g.:
    // rt:5ce45c6b-c08c-4121-8b79-b7bde55f2edc@00000000006
    private static final Pattern RTAG_REGEX_PATTERN = Pattern.compile("rt:(.*?)@.*");

    private GeneralUtility ()
    {
        //Empty
    }
    
    //Method to get the application name followed by its version name
    public static String getAppVersion(Context _context) throws PackageManager.NameNotFoundException {
        // Both PackageManager lookups throw NameNotFoundException when the package is not found,
        // and this method passes that on to the caller.
        PackageManager manager = _context.getPackageManager();
        PackageInfo pInfo = manager.getPackageInfo(_context.getPackageName(), 0);
        ApplicationInfo applicationInformation = manager.getApplicationInfo(_context.getPackageName(), 0);

        CharSequence charSequenceAplicationName = manager.getApplicationLabel(applicationInformation);
        String appName = "";
        if (charSequenceAplicationName != null) {
            appName = charSequenceAplicationName.toString();
        }

        String verName = "";
        if (pInfo.versionName != null) {
            verName = pInfo.versionName;
        }

        // A space is inserted only when both parts are non-empty, so "App" with "1.2" gives "App
        // 1.2", and an empty label gives just "1.2".
        String appVer = appName;
        if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(verName)) {
            appVer += " ";
        }

        appVer += verName;
        return appVer;
    }
    
    public static String getVersionName(Context applicationContext) throws PackageManager.NameNotFoundException {
        PackageManager manager = applicationContext.getPackageManager();
        PackageInfo info = manager.getPackageInfo(applicationContext.getPackageName(), 0);

        // A missing versionName yields "" rather than null, so callers can concatenate the result
        // directly.
        String versionName = "";
        if (info.versionName != null) {
            versionName = info.versionName;
        }

        return versionName;
    }
    //Method to format numbers with the correct decimal precision
    public static String formatNumber(double value, String formatType, Field field, Locale local, boolean isGroupedUsed, boolean useForEdition)
    {
        String formatted;
        // Without a format type the value skips locale and decimal handling, so 1234.5 becomes
        // "1234.5".
        if (!TextUtils.isEmpty(formatType) )
        {
            double newValue = value ;
            boolean isPercentage = formatType.equals("Percentage");
            NumberFormat nf;
            // Edit mode uses a plain number format so the editor shows a percentage of 0.25 as
            // "25", with no percent sign.
            if (useForEdition) {
                // In case of edit, numbers are displayed using the locale decimal format.
                if (isPercentage) {
                    // In case it's a percentage, the number is shown multiplying by 100.
                    newValue *= 100.0;
                }

                nf = NumberFormat.getNumberInstance(local);
            }
            else if (isPercentage) {
                // getPercentInstance multiplies by 100 itself, so 0.25 with zero decimals prints
                // as "25%". This is why the raw value is scaled only in the edit branch.
                nf = NumberFormat.getPercentInstance(local);
            } else if (formatType.equals("Currency")) {
                String currencySymbol = getCurrencySymbol(field);
                nf = NumberFormat.getCurrencyInstance(local);
                // The symbols object is built for the default locale. A symbol resolved from the
                // field's LCID replaces only the currency sign; otherwise the default locale's
                // sign stays.
                DecimalFormatSymbols cur = new DecimalFormatSymbols();

                if (!TextUtils.isEmpty(currencySymbol)) {
                    cur.setCurrencySymbol(currencySymbol);
                }

                ((DecimalFormat)nf).setDecimalFormatSymbols(cur);
            } else {
                nf = NumberFormat.getNumberInstance(local);
            }
            // The casts to DecimalFormat depend on the NumberFormat factories returning
            // DecimalFormat instances.
            DecimalFormat df = (DecimalFormat) nf;

            // Minimum and maximum are set equal so the output has exactly the field's decimal
            // count: with 2, 3 prints as "3.00" and 3.456 as "3.46".
            int decimals = field.getDecimals();
            df.setMaximumFractionDigits(decimals);
            df.setMinimumFractionDigits(decimals);

            // Grouping is turned off in edit mode so the edited text carries no group separators.
            if (isGroupedUsed && !useForEdition) {
                df.setGroupingUsed(true);
                df.setGroupingSize(GROUP_SIZE);
            } else {
                df.setGroupingUsed(false);
            }

            formatted = df.format(newValue);
        }else {
            formatted = Double.toString(value);
        }

        return formatted;
    }

    public static String getCurrencySymbol(Field field) {
        // The field's LCID attribute selects the locale whose currency symbol is used. It must be
        // all digits and is parsed as a short.
        String lcid = field.getAttributes().get("LCID");
        String currencySymbol = null;
        if (!TextUtils.isEmpty(lcid) && TextUtils.isDigitsOnly(lcid)) {
            // A value over 32767 makes parseShort throw NumberFormatException, an
            // IllegalArgumentException. Currency.getInstance throws the same type for a locale
            // with no country. Both cases, and UtilsException from the LCID lookup, leave the
            // result null.
            try {
                LcidLocale lcidLocale = new LcidLocale();
                Locale locale = lcidLocale.toLocale(Short.parseShort(lcid));

                Currency currency = Currency.getInstance(locale);
                currencySymbol = currency.getSymbol();
            } catch (IllegalArgumentException | UtilsException e) {
            }
        }

        // Null means no symbol was found; formatNumber then keeps the default symbol.
        return currencySymbol;
    }

    public static String formatDate(String stringToFilter, String format, Resources resources)
    {
        String textToQuit = stringToFilter;
        // A "today" value is replaced by the localized "today" string before any parsing.
        boolean isToday = DateHelper.isTodayString(stringToFilter);

        if (isToday)
        {
            textToQuit = resources.getString(R.string.today);
        }
        else
        {
            Date sourceDate = DateHelper.dateFromSharePointStringDate(stringToFilter);
            if ( sourceDate != null)
            {
                // An empty format passes the same false flag as "DateOnly", while any other
                // format, such as "DateTime", passes true.
                if (TextUtils.isEmpty(format))
                {
                    textToQuit = DateHelper.dateDisplayedString(sourceDate, false);
                }
                else if (format.equals("DateNoYear"))
                {
                    textToQuit = DateHelper.dateToDisplayStringWithoutYear (sourceDate);
                }
                else
                {
                    textToQuit = DateHelper.dateDisplayedString(sourceDate, !format.equals("DateOnly"));
                }
            }
            else
            {
                // A string that does not parse as a date shows as empty rather than as raw text.
                textToQuit = "";
            }
        }
        return textToQuit;
    }

    public static String booleanValue(String stringToFilter, Resources resources)
    {
        String finalText ;
        // Only exactly "1" maps to yes; "0", "true" and every other string map to no. The argument
        // must be non-null.
        if (stringToFilter.equals("1"))
        {
            finalText = resources.getString(R.string.yes);
        }
        else
        {
            finalText =   resources.getString(R.string.no);
        }
        return finalText;
    }

    //Method to get the value for calculated fields filteting the result including the field type.
    private static String getValueForCalculatedField(String stringToFilter, Field field, Resources resources, boolean isGroupedUsed)
    {
        // The ResultType becomes the field type for the nested filterString call, so a result type
        // of "Currency" is routed to currency formatting.
        String formulaType = field.getAttributes().get("ResultType");
        field.setType(formulaType);
        stringToFilter = ParserHelper.getLookUpText(stringToFilter);
        // The nested call passes a null item and useForEdition false, so its item-based branches,
        // such as CrossProjectLink and ImageSize, cannot apply.
        String result =  GeneralUtility.filterString(stringToFilter, field, null, true, false,resources, isGroupedUsed);
        // The type is restored to "Calculated" so later calls on the same Field dispatch back
        // here.
        field.setType("Calculated");
        return result;
    }

    //Method that return a human string that represent the file size ( bytes, KB, MB, GB ).
    public static String stringFromFileSize(Resources resources, double value)
    {
        String finalResult ;
        String auxFmtStr = resources.getString(R.string.file_size_format);
        // Values below 1023 print as whole bytes. From 1023 up the value is divided by 1024, so
        // 1023 shows as "1.0" KB.
        if (value < (NUMBER_OF_BYTES_IN_KB - 1))
        {
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(0);
            finalResult = String.format(auxFmtStr, nf.format(value), resources.getString(R.string.bytes));
        }
        else
        {
            // Every unit above bytes gets exactly one decimal. For example, 1500 becomes 1.46 and
            // prints as "1.5" KB, and 5,000,000 becomes 4882.8 KB, then 4.77 and prints as "4.8"
            // MB.
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(1);
            nf.setMinimumFractionDigits(1);
            value = value / NUMBER_OF_BYTES_IN_KB;
            if ( value < NUMBER_OF_BYTES_IN_KB)
            {
                finalResult = String.format(auxFmtStr, nf.format(value), resources.getString(R.string.KB));
            }
            else
            {
                value = value / NUMBER_OF_BYTES_IN_KB;
                if ( value < NUMBER_OF_BYTES_IN_KB )
                {
                    finalResult = String.format(auxFmtStr, nf.format(value), resources.getString(R.string.MB));
                }
                else
                {
                    // GB is the last unit, so larger sizes show as large GB counts. The format
                    // string receives the number first and the unit second.
                    value = value / NUMBER_OF_BYTES_IN_KB;
                    finalResult = String.format(auxFmtStr, nf.format(value), resources.getString(R.string.GB));
                }
            }
        }
        return finalResult;
    }

    //Method used to extract each string item that need to be treated.
    private static boolean parseMultiValue (String comp, Resources resources, Locale currentLoc, String theLookUpShowFieldFormat, Field field, boolean isGroupedUsed, StringBuffer sb)
    {
        boolean textAdded = false;
        // Empty and single-space components are skipped and return false, so the caller adds no
        // separator for them.
        if ( !comp.equals("") && !comp.equals(" "))
        {
            String compToAppend = comp;
            if (theLookUpShowFieldFormat.equals("DateOnly") || theLookUpShowFieldFormat.equals("DateTime"))
            {
                compToAppend = formatDate(compToAppend, theLookUpShowFieldFormat, resources);
            }
            else if (theLookUpShowFieldFormat.equals("Number"))
            {
                // A value that does not parse as a number is appended unchanged; only parsable
                // values get the field's decimals and grouping.
                try {
                    double value = Double.parseDouble(comp);
                    compToAppend = formatNumber(value, "Number", field, currentLoc, isGroupedUsed, false);
                } catch (NumberFormatException ex) {
                    //There is not need for validation is just to avoid throw exceptions
                }
            }
            textAdded = true;
            sb.append(compToAppend);
        }
        return textAdded;
    }

    //Method to filter the complete multi value.
    private static String filterMultiValue (String stringToFilter, String typeText, Field theField, Resources resources, Locale currentLoc, boolean isGroupedUsed)
    {
        // Fewer than two components leave the input unchanged.
        String result = stringToFilter ; // Default value, in case of error
        boolean isValueAndText = (typeText.equals("LookupMulti")  || typeText.equals("Facilities"));

        //Split the entire string taking int account the required format.
        String [] stringSplit = ParserHelper.splitWithSharePointSeparator(stringToFilter);

        //Validate the number of items retrieve.
        int sizeOfArray = stringSplit.length;

        if (sizeOfArray > 1)
        {
            // Value/text types must split into whole pairs; an odd count yields the localized
            // invalid-value message instead.
            if(isValueAndText && ((sizeOfArray % 2) != 0))
            {
                result = resources.getString(R.string.invalidate_value_parser);
            }
            else
            {
                String formatToLook = "";

                // Only LookupMulti formats its components by the lookup's show field. Facilities
                // and choice values use "" and are appended as plain text.
                if (typeText.equals("LookupMulti"))
                {
                    formatToLook = theField.getLookupShowField();
                }
                StringBuffer sb = new StringBuffer();
                // Pairs step by 2 from index 1 and read only the text parts, so
                // ["1","Alpha","2","Beta"] gives "Alpha, Beta". Choice types step by 1 over every
                // element.
                int counterAdition = (isValueAndText ? 2 : 1 );

                // Value/text pairs only take the text component (odd indexes)
                for (int i = (counterAdition - 1) ; i < sizeOfArray ; i += counterAdition)
                {
                    String auxString = stringSplit[i];
                    boolean isTextAdded = parseMultiValue (auxString, resources, currentLoc, formatToLook, theField, isGroupedUsed, sb);
                    if (isTextAdded)
                    {
                        // The separator follows a component only while another index remains in
                        // the loop.
                        if ((i + counterAdition) < sizeOfArray)
                        {
                            sb.append(", ");
                        }
                    }
                }
                result = sb.toString();
            }
        }
        return result;
    }

    //Filter attachment
    private static String filterAttachments (String stringToFilter)
    {
        String finalResult;

        // "0" means no attachments and displays as empty.
        if (stringToFilter.equals("0"))
        {
            finalResult = "";
        }
        else
        {
            String[] attachments = ParserHelper.splitWithSharePointSeparator(stringToFilter);
            StringBuffer auxText = new StringBuffer();
            for (String attachment : attachments)
            {
                if (!TextUtils.isEmpty(attachment))
                {
                    // Each non-empty entry is reduced to the last path component of its URI, and
                    // null results are dropped.
                    String aux = URIUtils.getLastPathComponentFromURIStr(attachment);
                    if ( aux != null)
                    {
                        // The comma goes before an entry only once text exists, so the result
                        // never ends with a separator.
                        if ( auxText.length() > 0)
                        {
                            auxText.append(", ");
                        }
                        auxText.append(aux);
                    }
                }
            }
            finalResult = auxText.toString();
        }
        return finalResult;
    }

    private static String filterMultiUser(String stringToFilter)
    {
        String[] stringSplit = ParserHelper.splitWithSharePointSeparator(stringToFilter);
        List<String> allUsernamesSplit = new ArrayList<>();

        // Elements are taken in pairs and rejoined with the separator before conversion; with five
        // elements only (0,1) and (2,3) are used, and the last is ignored.
        for (int i = 0 ; i < (stringSplit.length - 1) ; i += 2)
        {
            String stringToEvaluate = ParserHelper.stringCompositionWithSharePointSeparator(stringSplit[i], stringSplit[i+1]);
            String userName = StringHelper.sharePointUserToDisplayString(stringToEvaluate);
            // Pairs that yield an empty name are dropped, and the remaining names are joined with
            // ", ".
            if (!TextUtils.isEmpty(userName))
            {
                allUsernamesSplit.add(userName);
            }
        }
        return StringUtils.join(allUsernamesSplit, ", ");
    }

    private static String filterFile(String stringToFilter, Field field, Resources resources, Locale currentLocale, boolean isGroupedUsed) {
        String result = ParserHelper.getLookUpText(stringToFilter);
        String fieldFormat = field.getLookupShowField();
        // When the show field is empty or "title" in any case, the extracted lookup text is
        // returned as is. Only date and number show fields are reformatted.
        if (!TextUtils.isEmpty(fieldFormat) && !fieldFormat.equalsIgnoreCase("title")) {
            if (fieldFormat.equals("DateOnly") || fieldFormat.equals("DateTime")) {
                result = formatDate(result, fieldFormat, resources);
            } else if (fieldFormat.equals("Number")) {
                try {
                    double value = Double.parseDouble(result);
                    result = formatNumber(value, "Number", field, currentLocale, isGroupedUsed, false);
                } catch (NumberFormatException e) {
                    //There is not need for validation is just to avoid throw exceptions
                }
            }
        }

        return result;
    }

    private static String filterWorkFlow(String stringToFilter, Field field) {
        List<String> choices = field.getChoices();
        if (choices == null) {
            return stringToFilter;
        }

        int selectedChoice;
        try {
            // The value is a zero-based index into the field's choices: "2" with [A, B, C] gives
            // "C".
            selectedChoice = Integer.parseInt(stringToFilter);
        } catch (NumberFormatException e) {
            return stringToFilter;
        }

        // Indexes out of range, non-numeric or overflowing input, and null choices all return the
        // original string.
        if (selectedChoice < 0 || selectedChoice > choices.size() - 1) {
            return stringToFilter ;
        }

        return choices.get(selectedChoice);
    }

    public static String filterNumberCurrencyOrPercentage(String stringToFilter, String type, Field field,
                                                          Locale currentLocale, boolean isGroupedUsed, boolean useForEdition) {
        String numberFormat;
        // The percentage flag is checked first, so a Currency field flagged as a percentage is
        // formatted as a percentage.
        if (field.isPercentage()) {
            numberFormat = "Percentage";
        } else if (type.equals("Currency")) {
            numberFormat = "Currency";
        } else {
            // This covers both Number and AverageRating fields.
            numberFormat = "Number";
        }

        try {
            double doubleField = Double.parseDouble(stringToFilter);
            stringToFilter = formatNumber(doubleField, numberFormat, field, currentLocale, isGroupedUsed, useForEdition);
        } catch (NumberFormatException e) {
            //The type will not be parsed to a valid double.
        }

        return stringToFilter;
    }

    private static String getComputedValue(Field field, String stringToFilter, Resources resources, Item item) {
        // The file-size display attribute becomes a human-readable size; a non-numeric value falls
        // through to null.
        if (field.getAttributeName().equals("ows_FileSizeDisplay")) {
                try {
                    double fileSize = Double.parseDouble(stringToFilter);
                    return GeneralUtility.stringFromFileSize(resources, fileSize);
                } catch (NumberFormatException e) {
                    //The number will not be parsed
                }
        } else if (field.getName().equals("ImageSize") && item != null) {
            // Width is trimmed but height is not, so "640 " and "480" give "640X480". This branch
            // needs an item.
            return item.getAttributes().get("ows_ImageWidth").trim() + "X" + item.getAttributes().get("ows_ImageHeight");
        }

        // Null tells filterString that this computed field was not handled, so it continues with
        // the default branch.
        return null;
    }

    private static String getWorkspaceLink(Field field, String type, Resources resources) {
        // This applies only to empty values: a CrossProjectLink field with a workspace-link
        // attribute shows the localized "no", and every other empty value shows "".
        if (type.equals("CrossProjectLink")) {
            if (field.getAttributes().get("ows_WorkspaceLink") != null) {
                return resources.getString(R.string.no);
            }
        }

        return "";
    }

    public static String filterString(String stringToFilter, Field field , Item item,boolean showCurrencySymbol, boolean useForEdition, Resources resources, boolean isGroupedUsed)
    {
        String type = field.getType();
        String result;
        // "<div></div>" is an empty rich-text body and takes the empty-value path.
        if (!TextUtils.isEmpty(stringToFilter) && !stringToFilter.equals("<div></div>"))
        {
            if (type.equals("User"))
            {
                result = StringHelper.sharePointUserToDisplayString(stringToFilter);
            }
            else if (type.equals("UserMulti"))
            {
                result = filterMultiUser(stringToFilter);
            }
            else if (type.equals("File") || type.equals("Lookup"))
            {
                result = filterFile(stringToFilter, field, resources, Locale.getDefault(), isGroupedUsed);
            }
            else if (type.equals("WorkflowStatus") && TextUtils.isDigitsOnly(stringToFilter))
            {
                result = filterWorkFlow(stringToFilter, field);
            }
            else if (type.equals("LookupMulti") || type.equals("MultiChoice") ||
                     type.equals("Choice")       || type.equals("Facilities"))
            {
                result = filterMultiValue(stringToFilter, type, field, resources, Locale.getDefault(), isGroupedUsed);
            }
            else if (type.equals("DateTime"))
            {
                result = formatDate(stringToFilter,field.getFormat() , resources);
            }
            else if (type.equals("URL"))
            {
                String aux = ParserHelper.urlText(stringToFilter);
                aux = aux.trim();
                // The URL's descriptive text is preferred; when it is blank, the URL value is
                // shown instead.
                if (TextUtils.isEmpty(aux))
                {
                    aux = (ParserHelper.urlValue(stringToFilter));
                }
                else
                {
                    aux = aux.trim();
                }
                result = aux;
            }
            else if (type.equals("Boolean") || type.equals("AllDayEvent") || type.equals("Recurrence"))
            {
                result = GeneralUtility.booleanValue(stringToFilter, resources);
            }
            else if (type.equals("CrossProjectLink") && item != null) {
                result = item.getMeetingWorkspaceName();
                if (TextUtils.isEmpty(result)) {
                    result = resources.getString(R.string.no);
                }
            }
            else if (type.equals("Currency") || type.equals("Number") ||
                     type.equals("AverageRating"))
            {
                // Numbers, currency and ratings are always formatted in display mode with the
                // default locale.
                result = filterNumberCurrencyOrPercentage(stringToFilter, type, field, Locale.getDefault(), isGroupedUsed, false);
            }
            else if (type.equals("Calculated"))
            {
                result = GeneralUtility.getValueForCalculatedField (stringToFilter, field, resources, isGroupedUsed);
            }
            else
            {
                // Computed fields that getComputedValue cannot resolve still reach the attachment
                // check and the trim default below.
                if (type.equals("Computed")) {
                    // Computed fields could have the image size or the file size
                    // If it's neither of them, continue filtering it with the default behavior.
                    result = getComputedValue(field, stringToFilter, resources, item);
                    if (result != null) {
                        return result;
                    }
                }
                if (type.equals("Attachments"))
                {
                    result = GeneralUtility.filterAttachments(stringToFilter);
                }
                else {
                    result = stringToFilter.trim();
                }
            }
        }
        else
        {
            result = getWorkspaceLink(field, type, resources);
        }

        return result;
    }

    public static String getResourceTag(String itemGUID, String itemHiddenVersion) {
        // The first and last characters of the GUID (the braces) are removed, and the version is
        // zero-padded to 11 digits: "{abc}" with "6" gives "rt:abc@00000000006". A non-numeric
        // version throws NumberFormatException.
        return "rt:" + itemGUID.substring(1, itemGUID.length() - 1) + "@" + String.format("%011d", Integer.parseInt(itemHiddenVersion));
    }
    
    public static String[] getRecipients(String list, String pattern) {
        // An empty list gives null, and an empty pattern gives the whole list as one element.
        // Otherwise all whitespace is removed before splitting by the regex: "a, b ,c" with ","
        // gives [a, b, c].
        return StringUtils.isEmpty(list)
            ? null
            : StringUtils.isEmpty(pattern)
            ? new String[]{list}
            : list.replaceAll("\\s+", "").split(pattern);
    }

    public static String getUniqueIdFromResourceTag(String resourceTag) {
        String uniqueId = null;
        if (null != resourceTag) {
            Matcher matcher = RTAG_REGEX_PATTERN.matcher(resourceTag);
            // The whole tag must match, and null or non-matching input returns null. Removing
            // "rt:" and everything from the first "@", then adding braces, reverses
            // getResourceTag: "rt:abc@00000000006" gives "{abc}".
            if (matcher.matches()) {
                uniqueId = resourceTag.replaceAll("rt:", "")
                        .replaceAll("@.*", "");
                uniqueId = "{" + uniqueId + "}";
            }
        }
        return uniqueId;
    }
}
