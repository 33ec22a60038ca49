package com.lorvotor.reportplus.DataLayer.Providers.Api;

/**
 * The field ID, name and type are fixed at construction; only the date format can change
 * afterwards.
 */
public class DataProviderColumnMetadata {
    /**
     * Creates a metadata object
     * @param fieldId the unique field name used to request a column from the provider's data
     * @param fieldName the display name of the field
     * @param dataType the field's data type
     */
    public DataProviderColumnMetadata(String fieldId, String fieldName, DataProviderColumnType dataType) {
        this.fieldId = fieldId;
        this.fieldName = fieldName;
        this.dataType = dataType;
    }

    public DataProviderColumnMetadata(String fieldName, DataProviderColumnType dataType) {
        // The display name doubles as the field ID, so both getters return the same string.
        this(fieldName, fieldName, dataType);
    }

    public DataProviderColumnType getDataType() {
        return dataType;
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getDateFormat() {
        // Null unless setDateFormat has been called, since no constructor sets it.
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    private String fieldId;
    private String fieldName;
    private DataProviderColumnType dataType;
    private String dateFormat;
}
