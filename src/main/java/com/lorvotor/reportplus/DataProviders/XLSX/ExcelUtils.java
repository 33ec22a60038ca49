/*
 * Classifies spreadsheet number formats as dates or times, from either a custom format code or a
 * built-in numFmtId, and maps built-in time ids to SimpleDateFormat patterns.
 */
package com.lorvotor.reportplus.DataProviders.XLSX;

public class ExcelUtils {
    /**
     * Bracketed sections such as [Red] and backslash-escaped characters are removed before the
     * date-letter search, so their letters don't count; the lazy .+? stops each match at the first
     * closing bracket.
     */
    static String formatCodePatternBrackets = "\\[.+?\\]";
    static String formatCodePatternEsc = "\\\\.";

    public static boolean isCustomDateFormatCellStyle(String formatCode) {
        boolean result = false;
        if (formatCode !=null) {
            String stripped = formatCode.replaceAll(formatCodePatternEsc, "").replaceAll(formatCodePatternBrackets, "");
            // The check is lower-case only: "dd/mm/yyyy" counts as a date, while "[Red]0.00"
            // strips to "0.00" and does not.
            if (stripped.contains("y") || stripped.contains("m") || stripped.contains("d") || stripped.contains("h"))
                result = true;

        }
        return result;
    }

    public static boolean isStandardDateFormatCellStyle(int numFmtId){
        return (numFmtId >= 14 && numFmtId <= 22) || numFmtId == 27 || numFmtId == 30 || numFmtId == 36 || numFmtId == 50 || numFmtId == 57;
    }

    /**
     * Ids 18 to 22 belong both to this set and to the date set above.
     */
    public static boolean isStandardDateTimeFormatCellStyle(int numFmtId){
        return (numFmtId >= 18 && numFmtId <= 22) || (numFmtId >= 45 && numFmtId <= 47);

    }
    /**
     * Any id not listed, such as 20, falls through to "hh:mm".
     */
    public static String getStandarDateTimeFormatForId(int numFmtId){
        String s;
        switch (numFmtId) {
            case 18:
                s = "hh:mm a";
                break;
            case 19:
                s = "hh:mm:ss a";
                break;
            case 21:
            case 46:
                s = "hh:mm:ss";
                break;
            case 22:
                s = "MM/dd/yy hh:mm";
                break;
            case 45:
            case 47:
                s = "mm:ss";
                break;
            default:
                s = "hh:mm";
                break;
        }
        return s;
    }
    public static boolean isTimeFormatWithDate(int numFmtId){
        return numFmtId==22;
    }
}
