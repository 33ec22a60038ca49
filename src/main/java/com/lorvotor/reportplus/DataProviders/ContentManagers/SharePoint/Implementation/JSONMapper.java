/*
 * Converts SharePoint model objects (content types, fields, views and plain string maps) to and
 * from JSON text using Gson's streaming JsonReader and JsonWriter. Each public static method
 * delegates to one shared mapper instance, and each mapper extends MapperBase, which turns a
 * String into a reader (or a writer into a String) and hands the stream to that subclass's read or
 * write. Content types embed a fields array that is handled by the same FieldsMapper used for
 * standalone field lists, so both share one format. I/O failures surface as unchecked
 * RuntimeException.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.content.ContentValues;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ContentType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Field;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.View;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JSONMapper {

    /**
     * Member names used in the content type and view JSON objects; reading and writing use the
     * same constants, so JSON stored under an old name would no longer match if one is renamed.
     */
    private static final String DOCUMENT_TEMPLATE = "documentTemplate";

    private static final String ATTRIBUTES = "attributes";

    private static final String ORDER_BY = "orderby";

    private static final String FIELDS = "fields";

    /**
     * The mappers hold no fields, so one instance of each is shared by every static call;
     * fieldsMapper is also reused when reading and writing the fields nested inside each content
     * type.
     */
    private static final ContentTypesMapper contentTypesMapper = new ContentTypesMapper();

    private static final FieldsMapper fieldsMapper = new FieldsMapper();

    private static final ViewsMapper viewsMapper = new ViewsMapper();

    private static final AttributesMapMapper attributesMapMapper = new AttributesMapMapper();

    private JSONMapper() {
    }

    public static List<ContentType> contentTypesFromJSONString(String json) {
        return contentTypesMapper.read(json);
    }

    public static String contentTypesToJSONString(List<ContentType> contentTypes) {
        return contentTypesMapper.write(contentTypes);
    }

    public static List<Field> fieldsFromJSONString(String json) {
        return fieldsMapper.read(json);
    }

    public static String fieldsToJSONString(List<Field> fields) {
        return fieldsMapper.write(fields);
    }

    public static List<View> viewsFromJSONString(String json) {
        return viewsMapper.read(json);
    }

    public static String viewsToJSONString(List<View> views) {
        return viewsMapper.write(views);
    }

    public static Map<String, String> attributesMapFromJSONString(String json) {
        return attributesMapMapper.read(json);
    }

    public static String attributesMapToJSONString(Map<String, String> attributesMap) {
        return attributesMapMapper.write(attributesMap);
    }

    /**
     * A null map stores SQL NULL under key; otherwise the column gets the map's JSON object text,
     * which attributesMapFromJSONString reads back into a map.
     */
    public static void putAttributes(ContentValues values, String key, Map<String, String> attributes) {
        if (attributes != null) {
            String json = attributesMapToJSONString(attributes);
            values.put(key, json);
        } else {
            values.putNull(key);
        }
    }

    /**
     * Template for every mapper: the public read and write handle String conversion and exception
     * wrapping, and subclasses implement only the stream-level overloads, which nested mappers can
     * call directly on a shared stream.
     */
    private static abstract class MapperBase<T> {

        public T read(String json) {
            JsonReader reader = new JsonReader(new StringReader(json));
            try {
                // The reader is closed only on the IOException path, and the checked exception is
                // rethrown as RuntimeException so callers need no throws clause.
                return read(reader);
            } catch (IOException e) {
                try {
                    reader.close();
                } catch (Exception e2) {
                }

                throw new RuntimeException(e);
            }
        }

        /**
         * Serializes into an in-memory StringWriter and returns its whole content, for example an
         * empty list gives "[]".
         */
        public String write(T obj) {
            StringWriter writer = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(writer);
            try {
                write(jsonWriter, obj);
                return writer.toString();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        protected abstract T read(JsonReader reader) throws IOException;

        protected abstract void write(JsonWriter writer, T obj) throws IOException;

        /**
         * Returns null for a JSON null and otherwise the string value; Gson's nextString also
         * returns numbers in their string form, so a value of 5 reads as "5".
         */
        protected static String nextStringOrNull(JsonReader reader) throws IOException {
            String value;
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                value = null;
            } else {
                value = reader.nextString();
            }

            return value;
        }

        /**
         * Reads one flat JSON object whose values are strings or nulls, for example
         * {"a":"x","b":null} gives a map with a=x and b=null; a repeated key keeps its last value
         * because of HashMap.put.
         */
        protected static HashMap<String, String> readMap(JsonReader reader) throws IOException {
            HashMap<String, String> result = new HashMap<String, String>();

            reader.beginObject();

            while (reader.hasNext()) {
                String key = reader.nextName();
                String value = nextStringOrNull(reader);

                result.put(key, value);
            }

            reader.endObject();

            return result;
        }

        /**
         * Null map values pass through JsonWriter.value(String), which writes a JSON null that
         * nextStringOrNull turns back into null on reading.
         */
        protected static void writeMap(JsonWriter writer, Map<String, String> map) throws IOException {
            writer.beginObject();

            for (Map.Entry<String, String> entry : map.entrySet())
                writer.name(entry.getKey()).value(entry.getValue());

            writer.endObject();
        }

        /**
         * Reads a JSON array of strings, keeping nulls as null entries and keeping element order.
         */
        protected static List<String> readStringArray(JsonReader reader) throws IOException {
            List<String> result = new ArrayList<String>();

            reader.beginArray();

            while (reader.hasNext())
                result.add(nextStringOrNull(reader));

            reader.endArray();

            return result;
        }

        protected static void writeStringArray(JsonWriter writer, List<String> value) throws IOException {
            writer.beginArray();

            for (String item : value)
                writer.value(item);

            writer.endArray();
        }
    }

    /**
     * Stores a bare string map as a single JSON object with no wrapper.
     */
    private static class AttributesMapMapper extends MapperBase<Map<String, String>> {

        @Override
        protected void write(JsonWriter writer, Map<String, String> attributesMap) throws IOException {
            writeMap(writer, attributesMap);
        }

        @Override
        protected Map<String, String> read(JsonReader reader) throws IOException {
            return readMap(reader);
        }
    }

    private static class ContentTypesMapper extends MapperBase<List<ContentType>> {

        /**
         * Expects a top-level JSON array with one object per content type; "[]" gives an empty
         * list.
         */
        @Override
        protected List<ContentType> read(JsonReader reader) throws IOException {
            List<ContentType> result = new ArrayList<ContentType>();

            reader.beginArray();

            while (reader.hasNext()) {
                ContentType contentType = readContentType(reader);
                result.add(contentType);
            }

            reader.endArray();

            return result;
        }

        @Override
        protected void write(JsonWriter writer, List<ContentType> value) throws IOException {
            writer.beginArray();

            for (ContentType contentType : value)
                writeContentType(writer, contentType);

            writer.endArray();
        }

        /**
         * Reads one content type object whose members may come in any order; members absent from
         * the JSON leave their local as null.
         */
        private static ContentType readContentType(JsonReader reader) throws IOException {
            Map<String, String> attributes = null;
            String documentTemplate = null;
            List<Field> fields = null;

            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals(ATTRIBUTES))
                    attributes = readMap(reader);
                else if (name.equals(DOCUMENT_TEMPLATE))
                    documentTemplate = nextStringOrNull(reader);
                else if (name.equals(FIELDS))
                    fields = fieldsMapper.read(reader);
            }

            reader.endObject();

            // The content type instance comes from its "ID" attribute, so the object must contain
            // an attributes member; documentTemplate and fields are then applied to that instance.
            ContentType result = ContentType.getContentTypeFromId(attributes.get("ID"));
            result.initializeFromSerialization(attributes, documentTemplate);
            result.setFields(fields);

            return result;
        }

        /**
         * Writes attributes, documentTemplate and fields in that fixed order, which
         * readContentType accepts in any order.
         */
        private static void writeContentType(JsonWriter writer, ContentType contentType) throws IOException {
            writer.beginObject();

            writer.name(ATTRIBUTES);
            writeMap(writer, contentType.getAttributes());

            writer.name(DOCUMENT_TEMPLATE).value(contentType.getDocumentTemplate());

            writer.name(FIELDS);
            // Reuses FieldsMapper's stream-level write so the nested fields array matches the
            // format of fieldsToJSONString.
            fieldsMapper.write(writer, contentType.getFields());

            writer.endObject();
        }

    }

    private static class FieldsMapper extends MapperBase<List<Field>> {

        /**
         * Each array element is a flat string map that initializes a new Field; a field has no
         * other JSON members.
         */
        @Override
        protected List<Field> read(JsonReader reader) throws IOException {
            List<Field> result = new ArrayList<Field>();

            reader.beginArray();

            while (reader.hasNext()) {
                Map<String, String> attributes = readMap(reader);

                Field field = new Field();
                field.initializeFromSerialization(attributes);
                result.add(field);
            }

            reader.endArray();

            return result;
        }

        @Override
        protected void write(JsonWriter writer, List<Field> value) throws IOException {
            writer.beginArray();

            for (Field field : value)
                writeMap(writer, field.getAttributes());

            writer.endArray();
        }
    }

    private static class ViewsMapper extends MapperBase<List<View>> {

        @Override
        protected List<View> read(JsonReader reader) throws IOException {
            List<View> result = new ArrayList<View>();

            reader.beginArray();

            while (reader.hasNext()) {
                View view = readView(reader);
                result.add(view);
            }

            reader.endArray();

            return result;
        }

        @Override
        protected void write(JsonWriter writer, List<View> value) throws IOException {
            writer.beginArray();

            for (View view : value)
                writeView(writer, view);

            writer.endArray();
        }

        /**
         * Reads one view object with members in any order; attributes and orderby feed
         * initializeFromSerialization with the field name list, and any missing member is passed
         * as null.
         */
        private static View readView(JsonReader reader) throws IOException {
            Map<String, String> attributes = null;
            List<String> fieldNames = null;
            String orderBy = null;

            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals(ATTRIBUTES))
                    attributes = readMap(reader);
                else if (name.equals(FIELDS))
                    fieldNames = readStringArray(reader);
                else if (name.equals(ORDER_BY))
                    orderBy = nextStringOrNull(reader);
            }

            reader.endObject();

            View result = new View();
            result.initializeFromSerialization(attributes, fieldNames, orderBy);

            return result;
        }

        /**
         * Writes attributes, fields as an array of field names, and orderby, which may be null and
         * is then written as JSON null.
         */
        private static void writeView(JsonWriter writer, View value) throws IOException {
            writer.beginObject();

            writer.name(ATTRIBUTES);
            writeMap(writer, value.getAttributes());

            writer.name(FIELDS);
            writeStringArray(writer, value.getFieldNames());

            writer.name(ORDER_BY);
            writer.value(value.getOrderBy());

            writer.endObject();
        }
    }
}
