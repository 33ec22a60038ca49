/*
 * Settings for showing an image taken from data: one column holds the picture URL and another
 * optionally holds the content type. getColumnNameReferences returns the names of whichever of
 * these columns are set, and getVisualizationType always reports the fixed IMAGE name. Content
 * mode, zoom and the content-type discovery flag are plain stored values.
 */
package com.lorvotor.controls;

public class ResourceVisualizationSettings extends VisualizationSettings {

    

    /**
    Identifier that can be used to associate the settings to data visualizations.
    */
    public static final String VisualizationName = "IMAGE";
    @Override
    public  String getVisualizationType() {
        // Returns the constant above rather than a field, so every instance reports the same type.
        return VisualizationName;
    }


    private ContentMode _contentMode;
    private boolean _zoomEnabled;
    private String _pictureUrlColumn;
    private String _contentTypeColumn;
    private boolean _mustCalculateContentType;

    @Override
    public IList__1<String> getColumnNameReferences() {
        // A set keeps one entry when both properties name the same column. Example: picture column
        // "Url" and content type column "Url" yield ["Url"].
        HashSet__1<String> result = new HashSet__1<String>(new TypeInfo(String.class));

        // Null or empty column names are skipped, so with nothing configured the result is an
        // empty list.
        if(!StringHelper.isNullOrEmpty(this.getPictureUrlColumn()) && !result.contains(this.getPictureUrlColumn()))
            result.add(this.getPictureUrlColumn());

        if(!StringHelper.isNullOrEmpty(this.getContentTypeColumn()) && !result.contains(this.getContentTypeColumn()))
            result.add(this.getContentTypeColumn());

        // Converts the collected set into a list to match the declared return type.
        return EnumerableLinq.<String>toList(new TypeInfo(String.class), result);
    }
    
    /**
     * 
     * Decides in which mode to show the image.
     * 
    */
     public ContentMode setContentMode(ContentMode value) { 
        _contentMode = value;
        return value;
    }
     public ContentMode getContentMode()  { 
        return _contentMode;
    }
    
    public boolean setZoomEnabled(boolean value) {
        _zoomEnabled = value;
        return value;
    }
     public boolean getZoomEnabled()  { 
        return _zoomEnabled;
    }
    
    public String setPictureUrlColumn(String value)  { 
        _pictureUrlColumn = value;
        return value;
    }
     public String getPictureUrlColumn()  { return _pictureUrlColumn; }
    
    
    public String setContentTypeColumn(String value)  { 
        _contentTypeColumn = value;
        return value;
    }
     public String getContentTypeColumn()  { return _contentTypeColumn; }
    
    /**
     Determines if the content type needs to be discovered.
    */
     public boolean setMustCalculateContentType(boolean value) {
        _mustCalculateContentType = value;
        return value;
    }
     public boolean getMustCalculateContentType()  { return _mustCalculateContentType; }
    
}
