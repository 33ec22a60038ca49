/*
 * Wraps an option's value as a string, stored as given.
 */
package com.lorvotor.reportplus.DataProviders.CRMs.DynamicCrm;

public class DCRMAttributeOptionValue {
    
    String value;
    
    public DCRMAttributeOptionValue(String optionValue)
    {
        value = optionValue;
    }
}
