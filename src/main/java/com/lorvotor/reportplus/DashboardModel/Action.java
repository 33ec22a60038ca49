package com.lorvotor.reportplus.DashboardModel;

import com.lorvotor.reportplus.DashboardModel.Util.CloneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents action to be executed when a dashboard action trigger is activated 
 * 
 */
public class Action
    implements ICloneable
{
    /**
     * Gets or sets the type of the target. 
     */
    public DashboardActionTargetType type;

    /**
     * Gets or sets the title of the action.
     */
    public String title;

    /**
     * Gets the URL of the content to be displayed. 
     */
    public String url;

    /**
     * Gets the list of parameters that will be passed to the action target. 
     */
    public List<ActionParameter> parameters = new ArrayList<ActionParameter>();

    
    /**
     * Creates a deep copy of current action
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone() already copied every field by reference, so the steps below decide what
        // the copy shares with the original.
        Action clone = (Action) super.clone(); 
        
        clone.type = this.type;
        clone.title = this.title;
        clone.url = this.url;
        // Only the parameter list needs rebuilding; type is an enum and title and url are
        // immutable strings, so sharing them is harmless.
        clone.parameters = CloneUtils.deepCloneList(this.parameters);

        return clone; 
    }
}
