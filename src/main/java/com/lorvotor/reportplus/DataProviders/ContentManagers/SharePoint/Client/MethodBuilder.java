/*
 * Serializes one list-item command (New, Update or Delete) as a sequence of XML Field elements
 * written to a caller's Writer. The static factories pick the command and item id, and hand the
 * constructor the caller's field values plus, for existing items, the server's attributes. getCmd
 * gives the command word and writeMethodBody the body. While writing, each value passes through
 * toString, which joins ArrayList entries and formats dates through formatDate, whose all-day rule
 * reads both maps. Only keys that match a field of the content type reach the output, apart from
 * ID and the delete-only FileRef.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import android.text.TextUtils;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ContentType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Field;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ListTemplate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.CollectionUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.DateHelper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.ParserHelper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.StringHelper;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public final class MethodBuilder {

    /**
     * Command kinds; getValue returns the word that getCmd exposes.
     */
    private enum CmdType {

        New("New"),

        Update("Update"),

        Delete("Delete");

        private final String value;


        CmdType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Key under which the constructor stores the item id; writeMethodBody writes it without
     * checking the content type.
     */
    private static final String FIELD_ID = "ID";

    private CmdType mCmdType;
    private ContentType mContentType;
    /**
     * Values to send, keyed by field name; a private copy, so removing LinkFilename in
     * writeMethodBody leaves the caller's map as it was.
     */
    private Map<String, Object> mFieldValues;
    /**
     * Item attributes as last read from the server, looked up by ows_-prefixed names for
     * owshiddenversion and the all-day fallback; empty for new items.
     */
    private Map<String, String> mServerFieldValues;
    private String mFolderPath;

    private MethodBuilder(CmdType cmdType, String itemId, ContentType contentType,
                          Map<String, Object> fieldValues, Map<String, String> serverFieldValues, String folderPath) {

        this.mCmdType = cmdType;
        this.mFolderPath = folderPath;
        this.mContentType = contentType;
        if (fieldValues != null) {
            this.mFieldValues = new HashMap<>(fieldValues);
        } else {
            this.mFieldValues = new HashMap<>();
        }
        if (serverFieldValues != null) {
            this.mServerFieldValues = new HashMap<>(serverFieldValues);
        } else {
            this.mServerFieldValues = new HashMap<>();
        }
        // Put after copying, so the id always replaces any ID entry the caller supplied; for
        // addMethod the id is the literal "New".
        mFieldValues.put(FIELD_ID, itemId);
    }


    public String getCmd() {
        return mCmdType.getValue();
    }

    public void writeMethodBody(Writer writer) throws IOException {
        List<Field> contentTypeFields = mContentType.getFields();
        boolean isDeleteCmd = mCmdType.equals(CmdType.Delete);
        // Removed before the loop so LinkFilename is never sent, even when the content type
        // defines it.
        mFieldValues.remove("LinkFilename");
        // HashMap iteration order is unspecified, so the Field elements come out in no fixed
        // order.
        for (Map.Entry<String, Object> entry : mFieldValues.entrySet()) {
            String key = entry.getKey();
            Object entryValue = entry.getValue();
            if (key.equals(FIELD_ID)) {
                writeFieldElement(writer, key, (String) entryValue);
            } else if (isDeleteCmd && key.equals("FileRef")) {
                writeFieldElement(writer, key, (String) entryValue);
            } else {
                // Keys with no matching content-type field produce no output.
                Field field = CollectionUtils.getField(key, contentTypeFields);

                if (field != null) {
                    String value = toString(entryValue, field);

                    // For a rename, FileRef and, for non-folders, BaseName are written ahead of
                    // FileLeafRef itself.
                    if (key.equals("FileLeafRef"))
                        writeFileRefModified(writer, value);

                    writeFieldElement(writer, key, value);
                }
            }
        }
        // Only updates carry the version the server last reported; it is left out when absent or
        // empty and is appended without XML escaping.
        if (mCmdType.equals(CmdType.Update)) {
            String hiddenVersion = mServerFieldValues.get("ows_owshiddenversion");
            if (!TextUtils.isEmpty(hiddenVersion)) {
                writer.append("<Field Name=\"owshiddenversion\">").append(hiddenVersion).append("</Field>");
            }
        }
    }

    private void writeFileRefModified(Writer writer, String value) throws IOException {
        // For mFolderPath "/Docs" and value "a.txt" this yields "/Docs/a.txt".
        String fileRefValue = mFolderPath + "/" + value;
        writeFieldElement(writer, "FileRef", fileRefValue);

        if (!mContentType.isFolder()) {
            writeFieldElement(writer, "BaseName", StringHelper.deletePathExtension(value));
        }
    }

    /**
     * A null value writes nothing at all; name and value are both XML-escaped, so "a<b" becomes
     * "a&lt;b".
     */
    private void writeFieldElement(Writer writer, String name, String value) throws IOException {
        if (value != null) {
            writer.append("<Field Name=\"").append(StringEscapeUtils.escapeXml(name)).append("\">");
            writer.append(StringEscapeUtils.escapeXml(value));
            writer.append("</Field>");
        }
    }

    /**
     * The all-day format can apply only to EventDate and EndDate on event lists; every other date
     * uses the one-argument formatter.
     */
    private String formatDate(Date date, Field field) {
        boolean isEvent = mContentType.getList().getTemplate() == ListTemplate.SPListTemplateEvents;
        /* The all-day flag comes from the new field values if present,
        * otherwise from the server's current values of the item
        * */
        if (isEvent && (field.getName().equals("EventDate") || field.getName().equals("EndDate"))) {
            boolean isAllDay = false;
            Object allDayObj = mFieldValues.get("fAllDayEvent");
            // Only a Boolean counts here; a String such as "true" is ignored and the server value
            // decides.
            if (allDayObj != null && allDayObj instanceof Boolean) {
                isAllDay = (Boolean) allDayObj;
            } else if (mServerFieldValues.size() > 0) {
                String allDayStr = mServerFieldValues.get("ows_fAllDayEvent");
                // The server marks all-day with "1"; any other value, or none, means false.
                isAllDay = "1".equals(allDayStr);
            }
            if (isAllDay) {
                return DateHelper.sharePointStringDateFromDate(date, false);
            }
        }

        return DateHelper.sharePointStringDateFromDate(date);
    }

    private String valueToString(Object obj, Field field) {
        String result;
        if (obj instanceof Date) {
            Date date = (Date) obj;
            result = formatDate(date, field);
        } else {
            result = ParserHelper.serializeValueObject(obj);
        }
        return result;
    }

    /**
     * Joins with ";#": entries serializing to "a", "b" and "c" give "a;#b;#c"; an empty list gives
     * "", which still writes an empty element.
     */
    private String arrayToString(ArrayList<?> array, Field field) {
        String result = "";
        boolean empty = true;

        for (Object obj : array) {
            String value = valueToString(obj, field);

            if (!empty) {
                result = result.concat(";#" + value);
            } else {
                result = result.concat(value);
                empty = false;
            }
        }
        return result;
    }

    private String toString(Object obj, Field field) {
        String result;

        // Only an ArrayList is joined; other collection types go to valueToString as a single
        // object.
        if (obj instanceof ArrayList) {
            ArrayList<?> array = (ArrayList) obj;
            result = arrayToString(array, field);
        } else {
            result = valueToString(obj, field);
        }

        return result;
    }

    /**
     * Uses the content type the list resolves for itemContentTypeId and passes no server values,
     * so no owshiddenversion is sent.
     */
    public static MethodBuilder addMethod(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list, String itemContentTypeId, Map<String, Object> fieldValues, String folderPath) {
        return new MethodBuilder(CmdType.New, "New", list.getContentType(itemContentTypeId), fieldValues, null, folderPath);
    }

    /**
     * The item's attributes become the server values, which supply owshiddenversion and the
     * all-day fallback.
     */
    public static MethodBuilder updateMethod(Item item, Map<String, Object> fieldValues) {
        return new MethodBuilder(CmdType.Update, item.getID(), item.getContentType(), fieldValues, item.getAttributes(), item.getFolderPath());
    }

    public static MethodBuilder deleteMethod(Item item) {
        Map<String, Object> fieldValues = null;
        // Only documents with a non-empty file ref send FileRef, converted by
        // StringHelper.sharePointLookupText; any other item sends just its ID.
        if (item.isDocument()) {
            String fileRef = item.getFileRef();
            if (!TextUtils.isEmpty(fileRef)) {
                fileRef = StringHelper.sharePointLookupText(fileRef);
                fieldValues = new HashMap<>();
                fieldValues.put("FileRef", fileRef);
            }
        }
        return new MethodBuilder(CmdType.Delete, item.getID(), item.getContentType(), fieldValues, item.getAttributes(), item.getFolderPath());
    }

}
