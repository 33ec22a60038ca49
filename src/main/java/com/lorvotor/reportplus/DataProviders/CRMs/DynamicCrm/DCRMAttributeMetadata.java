/*
 * Holds metadata for one CRM attribute. The constructor stores the logical name and the raw type
 * string, then classifies that string into the nested enum so callers can branch on a type code
 * instead of comparing strings. The remaining public fields are not set here and stay null until a
 * caller fills them.
 */
package com.lorvotor.reportplus.DataProviders.CRMs.DynamicCrm;

import java.util.ArrayList;

public class DCRMAttributeMetadata {
    
    /**
     * Type codes produced by getTypeCodeForType; DCRMUNKNOWNAttributeMetadata is the fallback for
     * any string that matches none of the others.
     */
    public enum DCRMAttributeMetadataType {
        DCRMUNKNOWNAttributeMetadata,
        DCRMBigIntAttributeMetadata,
        DCRMBooleanAttributeMetadata,
        DCRMBooleanOptionSetMetadata,
        DCRMDateTimeAttributeMetadata,
        DCRMDecimalAttributeMetadata,
        DCRMDoubleAttributeMetadata,
        DCRMIntegerAttributeMetadata,
        DCRMLookupAttributeMetadata,
        DCRMMemoAttributeMetadata,
        DCRMMoneyAttributeMetadata,
        DCRMPicklistAttributeMetadata,
        DCRMStateAttributeMetadata,
        DCRMStatusAttributeMetadata,
        DCRMStringAttributeMetadata,
        DCRMFloatAttributeMetadata
    };

    //    Raw metadata type name, mapped to a type code by getTypeCodeForType
    public String metadataType;
    /**
     * Derived once in the constructor; reassigning metadataType later does not update it.
     */
    public DCRMAttributeMetadataType metadataTypeCode;
    public Boolean valueForRead;
    public String logicalName;
    public String attributeOf;
    public String attributeType;
    /**
     * Option list for the attribute; left null by the constructor, so readers must handle an
     * absent list.
     */
    public ArrayList<DCRMAttributeOption> options;
    
    /**
     * metadataType must be assigned before the type code is computed, because the mapping is given
     * that field; a null type makes equalsIgnoreCase throw NullPointerException.
     */
    public DCRMAttributeMetadata(String name, String type) {
        logicalName = name;
        metadataType = type;
        metadataTypeCode = getTypeCodeForType(metadataType);
    }
    
    /**
     * Compares the string against each known name ignoring case and returns the first match, e.g.
     * "picklistattributemetadata" yields DCRMPicklistAttributeMetadata; surrounding spaces are not
     * trimmed, so " StringAttributeMetadata" falls through to the unknown code.
     */
    DCRMAttributeMetadataType getTypeCodeForType(String type)
    {
        DCRMAttributeMetadataType aType = DCRMAttributeMetadataType.DCRMUNKNOWNAttributeMetadata;
        if ( type.equalsIgnoreCase("BigIntAttributeMetadata") ) aType =  DCRMAttributeMetadataType.DCRMBigIntAttributeMetadata;
        else if ( type.equalsIgnoreCase("BooleanAttributeMetadata") ) aType =  DCRMAttributeMetadataType.DCRMBooleanAttributeMetadata;
        else if ( type.equalsIgnoreCase("BooleanOptionSetMetadata") ) aType =  DCRMAttributeMetadataType.DCRMBooleanOptionSetMetadata;
        else if ( type.equalsIgnoreCase("DateTimeAttributeMetadata") ) aType =  DCRMAttributeMetadataType.DCRMDateTimeAttributeMetadata;
        else if ( type.equalsIgnoreCase("DecimalAttributeMetadata") ) aType =  DCRMAttributeMetadataType.DCRMDecimalAttributeMetadata;
        else if ( type.equalsIgnoreCase("DoubleAttributeMetadata") ) aType =  DCRMAttributeMetadataType.DCRMDoubleAttributeMetadata;
        else if ( type.equalsIgnoreCase("IntegerAttributeMetadata") ) aType =  DCRMAttributeMetadataType.DCRMIntegerAttributeMetadata;
        else if ( type.equalsIgnoreCase("LookupAttributeMetadata") ) aType =  DCRMAttributeMetadataType.DCRMLookupAttributeMetadata;
        else if ( type.equalsIgnoreCase("MemoAttributeMetadata") ) aType =  DCRMAttributeMetadataType.DCRMMemoAttributeMetadata;
        else if ( type.equalsIgnoreCase("MoneyAttributeMetadata") ) aType =  DCRMAttributeMetadataType.DCRMMoneyAttributeMetadata;
        else if ( type.equalsIgnoreCase("PicklistAttributeMetadata") ) aType =  DCRMAttributeMetadataType.DCRMPicklistAttributeMetadata;
        else if ( type.equalsIgnoreCase("StateAttributeMetadata") ) aType =  DCRMAttributeMetadataType.DCRMStateAttributeMetadata;
        else if ( type.equalsIgnoreCase("StatusAttributeMetadata") ) aType =  DCRMAttributeMetadataType.DCRMStatusAttributeMetadata;
        else if ( type.equalsIgnoreCase("StringAttributeMetadata") ) aType =  DCRMAttributeMetadataType.DCRMStringAttributeMetadata;
        else if ( type.equalsIgnoreCase("FloatAttributeMetadata") ) aType =  DCRMAttributeMetadataType.DCRMFloatAttributeMetadata;
        
        return aType;
    }
}
