package com.lorvotor.reportplus.DashboardModel;

/**
 * Represents dashboard iFrame settings applicable for smart objects and URL visualizations 
 * 
 */
public class AssetVisualizationSettings
    extends VisualizationSettings
{
    /**
     * Gets the content display mode 
     */
    public DashboardContentModeType contentMode;

    /**
     * Gets the value indicating if user can zoom in content, applicable for smart objects 
     */
    public boolean zoomEnabled;

    /**
     * Gets the name of the url column within the data source, applicable for url data bound widget 
     */
    public String urlColumn;

    /**
     * Creates a deep copy of current asset visualization settings 
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Fields declared in VisualizationSettings are handled by super.clone(); this method adds
        // only the asset fields.
        AssetVisualizationSettings clone = (AssetVisualizationSettings) super.clone(); 
        
        clone.contentMode = this.contentMode;
        clone.zoomEnabled = this.zoomEnabled;
        // contentMode, zoomEnabled and urlColumn are an enum, a primitive and a String, so plain
        // assignment is enough.
        clone.urlColumn = this.urlColumn;

        return clone; 
    }
}
