package com.lorvotor.reportplus.DashboardModel;

/**
 * Represents parameter to be passed from the dashboard to the action's target 
 * 
 */
public class ActionParameter
        implements ICloneable {
    /**
     * Defines action parameters namespace, e.g. this should be 'filter' for a global filter parameter
     */
    public String namespace;

    /**
     * Defines the name of the parameter. Depending on the parameter type this could be name of the column, filter or variable
     */
    public String name;

    /**
     * Gets or sets the type of the parameter. 
     */
    public DashboardActionParameterSourceType type;

    /**
     * Defines parameter value. This applies only for source type Literal
     */
    public String value;

    /**
     * Creates a deep copy of current action parameter
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Every field is an enum or an immutable String, so the field copy from Object.clone()
        // already gives an independent parameter.
        ActionParameter clone = (ActionParameter) super.clone();

        clone.namespace = this.namespace;
        clone.name = this.name;
        clone.type = this.type;
        // value is only meaningful when type is LITERAL, but it is copied for every source type.
        clone.value = this.value;
        return clone;
    }
}
