package com.lorvotor.reportplus.DashboardModel;

/**
 * Represents dashboard do it yourself visualization settings 
 * 
 */
public class DIYVisualizationSettings
    extends VisualizationSettings
{
    /**
     * Gets the title of the web view 
     */
    public String title;

    /**
     * Gets the URL of the content to be displayed 
     */
    public String url;

    /**
     * Creates a deep copy of current DIY visualization settings 
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Fields declared in VisualizationSettings are handled by super.clone(); title and url are
        // immutable strings.
        DIYVisualizationSettings clone = (DIYVisualizationSettings) super.clone(); 
        
        clone.title = this.title;
        clone.url = this.url;

        return clone; 
    }
}
