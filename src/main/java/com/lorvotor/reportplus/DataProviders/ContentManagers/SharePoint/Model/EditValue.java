package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import java.util.Arrays;
import java.util.Collections;

/**
 * Static helpers that map a Field's type string to the kind of value an editor must hold.
 */
public abstract class EditValue {

    private static final String DATETIME = "DateTime";
    private static final String MULTICHOICE = "MultiChoice";

    /**
     * List of field types that indicate numbers
     */
    private static final java.util.List<String> numberFieldTypes;

    /**
     * List of field types that indicate booleans
     */
    private static final java.util.List<String> booleanFieldTypes;

    /**
     * List of field types that indicate a choice
     */
    private static final java.util.List<String> choiceFieldTypes;

    static {
        numberFieldTypes = Collections.unmodifiableList(Arrays.asList(
                "Currency",
                "Number",
                "AverageRating",
                "RatingCount"
        ));

        booleanFieldTypes = Collections.unmodifiableList(Arrays.asList(
                "Boolean",
                "AllDayEvent",
                "CrossProjectLink",
                "Recurrence"
        ));

        choiceFieldTypes = Collections.unmodifiableList(Arrays.asList(
                "Choice",
                "MultiChoice"
        ));
    }

    public enum Type {
        /**
         * Represents a string value
         */
        String,

        /**
         * Represents a date/time value
         */
        Date,

        /**
         * Represents an integer
         */
        Integer,

        /**
         * Represents a double value
         */
        Double,

        /**
         * Represents a boolean value
         */
        Boolean,

        /**
         * Represents a collection of string values (multi-select choice, etc.)
         */
        StringArray,

        /**
         * Represents a user value
         */
        User,

        /**
         * Represents something we don't handle yet...
         */
        Unsupported
    }

    /**
     * Determines the value type that the {@link Field} will require
     *
     * @return a {@link Type} value indicating the type of variable that will hold the resulting value
     */
    public static Type valueType(Field field) {
        // Order matters: the first matching test wins. Numeric types such as Currency pass
        // isString before any number test, so they yield String. Choice and MultiChoice yield
        // StringArray. isInteger, isDouble and isUser always return false, so Integer, Double and
        // User are never produced here.
        return (
                isString(field) ? Type.String : (
                        isDate(field) ? Type.Date : (
                                isInteger(field) ? Type.Integer : (
                                        isDouble(field) ? Type.Double : (
                                                isBoolean(field) ? Type.Boolean : (
                                                        isChoice(field) ? Type.StringArray : (
                                                                isUser(field) ? Type.User : Type.Unsupported
                                                        )
                                                )
                                        )
                                )
                        )
                )
        );
    }


    public static boolean isSingleLine(Field field) {
        return (
                field.getType().equalsIgnoreCase("Text")
        );
    }

    public static boolean isMultiLine(Field field) {
        // Rich text counts as multi-line whatever its type string is.
        return (
                field.getType().equalsIgnoreCase("Note") ||
                        field.isRichText()
        );
    }

    public static boolean isFile(Field field) {
        return (
                field.getType().equalsIgnoreCase("File")
        );
    }

    /**
     * Determines if the specified {@link Field}'s type is a number type
     *
     * @param field {@link Field} to inspect
     * @return boolean value indicating if the {@link Field}'s type is a number type
     */
    public static boolean isNumeric(Field field) {
        // The match is case-sensitive, unlike isSingleLine and isDate, so "currency" is not
        // numeric.
        return (
                numberFieldTypes.contains(field.getType())
        );
    }

    private static boolean isComputed(Field field) {
        // The argument order tolerates a null type. Other checks call getType() directly.
        // Field.initializeFromSerialization stores an empty string for a missing Type, so fields
        // from that path never reach them with null.
        return (
                FieldType.Computed.getName().equalsIgnoreCase(field.getType())
        );
    }

    private static boolean isSingleOrMultiLine(Field field) {
        return (
                isSingleLine(field) ||
                        isMultiLine(field)
        );
    }

    public static boolean isString(Field field) {
        return (
                isSingleOrMultiLine(field) ||
                        isFile(field) ||
                        isNumeric(field) ||
                        isComputed(field)
        );
    }

    public static boolean isDate(Field field) {
        return (
                field.getType().equalsIgnoreCase(
                        DATETIME
                )
        );
    }

    public static boolean isInteger(Field field) {
        return (
                false
        );
    }

    public static boolean isDouble(Field field) {
        return (
                false
        );
    }

    public static boolean isBoolean(Field field) {
        // Case-sensitive lookup in the fixed list.
        return (
                booleanFieldTypes.contains(field.getType())
        );
    }

    public static boolean isChoice(Field field) {
        // Case-sensitive. A MultiChoice field passes both this and isMultiChoice.
        return (
                choiceFieldTypes.contains(field.getType())
        );
    }

    public static boolean isMultiChoice(Field field) {
        // Exact, case-sensitive match on MultiChoice.
        return field.getType().equals(MULTICHOICE);
    }

    public static boolean isUser(Field field) {
        return (
                false
        );
    }
}
