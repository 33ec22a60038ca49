package com.lorvotor.controls;

/** 
 * Class with helper methods for working with Pivot Grid / Pivot Data Selector with Xmla data source.
 */
public class XmlaHelper
{
    /** 
     * Gets the hierarchy unique name for the field if it is of Xmla type.
     * 
     * @param field The field to calculate the hierarchy unique name for.
     */
    public static String getHierarchyUniqueNameForField(XmlaDimensionElement field)
    {
        String result = null;
        // All four types extend XmlaDimensionElement directly, so at most one cast succeeds and
        // the order of the checks does not change the result.
        XmlaDimension dim = (XmlaDimension) Caster.dynamicCast(field, XmlaDimension.class);
        XmlaHierarchy hier = (XmlaHierarchy) Caster.dynamicCast(field, XmlaHierarchy.class);
        XmlaHierarchyLevel level = (XmlaHierarchyLevel) Caster.dynamicCast(field, XmlaHierarchyLevel.class);
        XmlaSet set = (XmlaSet) Caster.dynamicCast(field, XmlaSet.class);
        if (dim != null)
        {
            // A dimension reports its default hierarchy, not its own unique name. The result is
            // null if that was never set.
            result = dim.getDefaultHierarchy();
        }
        else if (hier != null)
        {
            result = hier.getUniqueName();
        }
        else if (level != null)
        {
            result = level.getHierarchyUniqueName();
        }
        else if (set != null)
        {
            result = set.getHierarchyUniqueName();
        }
        else
        {
            // A plain XmlaDimensionElement gives an empty string. A matching subtype with no name
            // set gives null instead.
            result = "";
        }

        return result;
    }

    /** 
     * Gets the dimension unique name for the field if it is of Xmla type.
     * 
     * @param field The field to calculate the dimension unique name for.
     */
    public static String getDimensionUniqueNameForField(XmlaDimensionElement field)
    {
        String result = null;
        XmlaDimension dim = (XmlaDimension) Caster.dynamicCast(field, XmlaDimension.class);
        // A dimension is its own dimension, so its unique name is used. Every other element stores
        // its parent dimension's name.
        if (dim != null)
        {
            result = dim.getUniqueName();
        }
        else
        {
            result = field.getDimensionUniqueName();
        }

        return result;
    }

}
