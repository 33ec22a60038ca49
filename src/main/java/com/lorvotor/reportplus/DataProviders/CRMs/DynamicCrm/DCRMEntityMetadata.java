/*
 * Holds one entity's schema: its attribute list and many-to-one relationships, both set by callers
 * after construction, plus lookups that scan those lists. Field ids of the form name@suffix
 * resolve to attributes through their logical name part.
 */
package com.lorvotor.reportplus.DataProviders.CRMs.DynamicCrm;

import java.util.ArrayList;

public class DCRMEntityMetadata {
    
    public String logicalName;
    public String primaryKey;
    public String primaryField;
    public String userLocLabelLabel;
    private ArrayList<DCRMAttributeMetadata> _attributes;
    /**
     * Null, not false, until setAttributes runs; getAttributesLoaded returns that null, which
     * throws if unboxed.
     */
    private Boolean _attributesLoaded;
    private ArrayList<DCRMManyToOneRelationship> _manyToOneRelationships;
    
    public ArrayList<DCRMAttributeMetadata> getAttributes()
    {
        return _attributes;
    }
    
    public ArrayList getManyToOneRelationships()
    {
        return _manyToOneRelationships;
    }

    public Boolean getAttributesLoaded() {
        return _attributesLoaded;
    }
    
    public DCRMEntityMetadata (String name)
    {
        logicalName = name;
    }
    
    public void setAttributes(ArrayList attributes)
    {
        _attributesLoaded = true;
        _attributes = attributes;
    }
    
    public void setManyToOneRelationships(ArrayList<DCRMManyToOneRelationship> mtos)
    {
        _manyToOneRelationships = mtos;
    }
    
    /**
     * Scans the whole list and returns the last attribute whose logical name matches, so a later
     * duplicate wins; returns null when no list is set or nothing matches.
     */
    public DCRMAttributeMetadata attributeForLogicalName(String logicalName)
    {
        ArrayList<DCRMAttributeMetadata> foundAttributes = new ArrayList();
        if ( _attributes != null )
        {
            for ( DCRMAttributeMetadata attributeMetadata : _attributes )
            {
                if ( attributeMetadata.logicalName.equals(logicalName) )
                    foundAttributes.add(attributeMetadata);
            }
            if ( foundAttributes.size() != 0 )
                return foundAttributes.get(foundAttributes.size()-1);
            else
                return null;
        }
        else
            return null;
    }
    
    public DCRMAttributeMetadata attributeForFieldId(String fieldId)
    {
        return attributeForLogicalName(logicalNameForFieldId(fieldId));
    }
    
    /**
     * Splits on '@' and keeps the first part only when there are exactly two parts: "name@x" gives
     * "name", while "a@b@c" and "plain" come back whole, and so does "name@", because split drops
     * the trailing empty part.
     */
    public static String logicalNameForFieldId(String fieldId)
    {
        String[] strings = fieldId.split("@");
        if ( strings.length == 2 )
            return strings[0];
        else
            return fieldId;
    }
    
    /**
     * Same last-match rule as the attribute lookup, compared on referencingAttribute; null when no
     * relationships are set or none match.
     */
    public DCRMManyToOneRelationship manyToOneRelationshipForAttribute(String attribute)
    {
        ArrayList<DCRMManyToOneRelationship> foundRelationships = new ArrayList();
        if ( _manyToOneRelationships != null )
        {
            for ( DCRMManyToOneRelationship manyToOneRelationship : _manyToOneRelationships )
            {
                if ( manyToOneRelationship.referencingAttribute.equals(attribute) )
                    foundRelationships.add(manyToOneRelationship);
            }
            if ( foundRelationships.size() != 0 )
                return foundRelationships.get(foundRelationships.size()-1);
            else
                return null;
        }
        else
            return null;
    }
}
