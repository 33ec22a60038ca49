package com.lorvotor.reportplus.DashboardModel;

import com.lorvotor.reportplus.DashboardModel.Util.CloneUtils;

import java.util.ArrayList;
import java.util.List;

/// <summary>
/// Represents model defining all actions to be executed upon a specific trigger 
/// </summary>
public class ActionsModel
    implements ICloneable
{
    /// <summary>
    /// Gets or sets trigger that will invoke the actions 
    /// </summary>
    public DashboardActionTriggerType trigger;

    /// <summary>
    /// Gets the list of actions to be executed 
    /// </summary>
    public List<Action> actions = new ArrayList<Action>();

    /// <summary>
    /// Creates a deep copy of current actions model 
    /// </summary>
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // The trigger is an enum and can be shared; only the action list needs its own copy.
        ActionsModel clone = (ActionsModel) super.clone(); 
        
        clone.trigger = this.trigger;
        // Each action goes through its own clone, which in turn rebuilds its parameter list.
        clone.actions = CloneUtils.deepCloneList(this.actions);

        return clone; 
    }
}
